/*
 * Opens OptionsDialog on the event thread, finds its controls by walking the component tree,
 * changes them and presses OK or Cancel, then checks the static values in CalcSettings. Most tests
 * that change a setting put back the value read before they started. When OK raises a modal
 * confirmation, the test thread presses a button on it through answer, which polls the open
 * windows, instead of blocking on the dialog.
 */
package emo.file.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import emo.calc.settings.CalcSettings;
import emo.ebeans.AngleDial;
import emo.ebeans.CheckBox;
import emo.ebeans.ComboChooser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The Options dialog of a text document: a setting changed on the edit tab holds after OK and not
 * after Cancel; a changed undo count is confirmed first, and answered Cancel the dialog stays open
 * on the edit tab with nothing saved.
 */
public class OptionsDialogTest {

	/**
	 * The exact text of the check box that the edit-tab tests flip; box matches on it character
	 * for character.
	 */
	private static final String REPLACE = "\u8f93\u5165\u5185\u5bb9\u66ff\u6362\u6240\u9009\u5185\u5bb9(T)";

	/**
	 * The exact text of the label whose labelFor is the image layout chooser.
	 */
	private static final String IMAGE_PASTE = "\u56fe\u7247\u63d2\u5165/\u7c98\u8d34\u65b9\u5f0f(I):";

	/**
	 * Assigned on the event thread and read by the test thread; tearDown disposes of whichever
	 * dialog the test left behind.
	 */
	private OptionsDialog dialog;

	@After
	public void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (dialog != null)
					dialog.dispose();
			}
		});
	}

	/** Opens the dialog (mode 1, a text document) on the edit tab, not modal. */
	private void open() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog = new OptionsDialog(null, false, 1, null, OptionsDialog.TAB_EDIT);
			}
		});
	}

	/**
	 * Depth-first collection of every component of the given type, starting with c itself; returns
	 * the list it was given, now filled.
	 */
	private static <T> List<T> all(Component c, Class<T> type, List<T> out) {
		if (type.isInstance(c))
			out.add(type.cast(c));
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				all(k, type, out);
		return out;
	}

	/**
	 * Fails the test with an AssertionError when no check box carries the text.
	 */
	private CheckBox box(String text) {
		for (CheckBox b : all(dialog.getContentPane(), CheckBox.class, new ArrayList<CheckBox>()))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no box " + text);
	}

	/**
	 * Blocks the test thread until r has run on the event thread; an exception thrown in r reaches
	 * the test wrapped by invokeAndWait.
	 */
	private void run(final Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@Test
	public void settingChangedOnTheEditTabHoldsAfterOk() throws Exception {
		final boolean before = CalcSettings.isReplaceSelection();
		open();
		run(new Runnable() {
			public void run() {
				box(REPLACE).setSelected(!before);
				dialog.okButton.doClick();
			}
		});
		assertEquals(!before, CalcSettings.isReplaceSelection());
		assertFalse(dialog.isVisible());
		CalcSettings.setReplaceSelection(before);
	}

	@Test
	public void sketchWindowGetsTheGeneralTabAndClosesOnOk() throws Exception {
		final boolean[] edit = new boolean[1];
		run(new Runnable() {
			public void run() {
				// as the sketch editor's command 85 opens it (there modal)
				dialog = new OptionsDialog(null, false);
				// The first tabbed pane found is taken to be the dialog's own; the edit tab is
				// expected to be disabled for this constructor.
				edit[0] = all(dialog.getContentPane(), emo.ebeans.TabbedPane.class,
						new ArrayList<emo.ebeans.TabbedPane>()).get(0).isEnabledAt(OptionsDialog.TAB_EDIT);
				dialog.okButton.doClick();
			}
		});
		assertFalse(edit[0]);
		assertFalse(dialog.isVisible());
	}

	@Test
	public void sketchWindowAfterTheChineseLayoutTabOpensOnTheGeneralTab() throws Exception {
		final int[] selected = new int[1];
		run(new Runnable() {
			public void run() {
				// a text document's dialog closed on its last tab, the Chinese layout
				dialog = new OptionsDialog(null, false, 1, null, 7);
				dialog.cancelButton.doClick();
				dialog.dispose();
				dialog = new OptionsDialog(null, false);
				selected[0] = all(dialog.getContentPane(), emo.ebeans.TabbedPane.class,
						new ArrayList<emo.ebeans.TabbedPane>()).get(0).getSelectedIndex();
			}
		});
		// A dialog built with the two-argument constructor is expected to open on the general tab
		// even though the dialog closed before it was left on tab 7.
		assertEquals(OptionsDialog.TAB_GENERAL, selected[0]);
	}

	@Test
	public void autoCanvasStoredOnStaysOnAfterOkInMode3() throws Exception {
		final boolean before = CalcSettings.isAutoCanvas();
		CalcSettings.setAutoCanvas(true);
		try {
			run(new Runnable() {
				public void run() {
					dialog = new OptionsDialog(null, false, 3, null, OptionsDialog.TAB_GENERAL);
					dialog.okButton.doClick();
				}
			});
			assertTrue(CalcSettings.isAutoCanvas());
		} finally {
			CalcSettings.setAutoCanvas(before);
		}
	}

	@Test
	public void imageLayoutChangedInMode3HoldsAfterOk() throws Exception {
		final int before = CalcSettings.getSecondaryImageLayoutMode();
		// Always differs from the stored value: 1 becomes 2, and anything else becomes 1.
		final int chosen = before == 1 ? 2 : 1;
		try {
			run(new Runnable() {
				public void run() {
					dialog = new OptionsDialog(null, false, 3, null, OptionsDialog.TAB_EDIT);
					for (JLabel l : all(dialog.getContentPane(), JLabel.class, new ArrayList<JLabel>()))
						if (IMAGE_PASTE.equals(l.getText()))
							((ComboChooser) l.getLabelFor()).setSelectedIndex(chosen);
					dialog.okButton.doClick();
				}
			});
			assertEquals(chosen, CalcSettings.getSecondaryImageLayoutMode());
		} finally {
			CalcSettings.setSecondaryImageLayoutMode(before);
		}
	}

	@Test
	public void cancelKeepsTheOldValue() throws Exception {
		final boolean before = CalcSettings.isReplaceSelection();
		open();
		run(new Runnable() {
			public void run() {
				box(REPLACE).setSelected(!before);
				dialog.cancelButton.doClick();
			}
		});
		assertEquals(before, CalcSettings.isReplaceSelection());
	}

	@Test
	public void changedUndoCountAnsweredCancelKeepsTheDialogOpen() throws Exception {
		final int before = CalcSettings.getUndoCount(1);
		// Always differs from the stored count: 30 becomes 31, and anything else becomes 30.
		final int typed = before == 30 ? 31 : 30;
		open();
		run(new Runnable() {
			public void run() {
				all(dialog.getContentPane(), AngleDial.class, new ArrayList<AngleDial>()).get(0).setValue(typed);
			}
		});
		// OK asks to confirm the new undo count (modal), so it runs later and the question is
		// answered from here
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dialog.okButton.doClick();
			}
		});
		// Index 2, the third button in component order, is the one this test treats as Cancel;
		// true means a confirmation did appear.
		assertTrue(answer(2));
		// An empty task that returns only after the events queued so far, including the queued
		// button press, have been processed.
		run(new Runnable() {
			public void run() {
			}
		});
		assertTrue(dialog.isVisible());
		assertEquals(before, CalcSettings.getUndoCount(1));
	}

	/** Waits for a shown message box and presses its button number index; false when none came. */
	static boolean answer(final int index) throws Exception {
		// 200 tries, 50 ms apart, wait about ten seconds in total for the message box.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				// Only a dialog that contains a JOptionPane counts, so the Options dialog itself,
				// which is also a JDialog, is skipped.
				if (w instanceof JDialog && w.isShowing()
						&& !all(((JDialog) w).getContentPane(), JOptionPane.class, new ArrayList<JOptionPane>()).isEmpty()) {
					final List<JButton> buttons = all(((JDialog) w).getContentPane(), JButton.class, new ArrayList<JButton>());
					// The click is queued on the event thread rather than done from the test
					// thread.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							buttons.get(index).doClick();
						}
					});
					return true;
				}
			}
			Thread.sleep(50);
		}
		return false;
	}
}
