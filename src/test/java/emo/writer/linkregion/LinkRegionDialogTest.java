package emo.writer.linkregion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import emo.document.model.link.LinkRegionData;
import emo.ebeans.AngleDial;
import emo.ebeans.ComboChooser;
import emo.ss.formula.UnitConverter;
import emo.calc.settings.CalcSettings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The link region dialog: a new position and margin reach the data and the editor window on OK;
 * a position that is no length keeps the dialog open and the data unchanged.
 */
public class LinkRegionDialogTest {

	/**
	 * JUnit makes a new test instance per test, so every test gets a fresh frame.
	 */
	private EditorFrame frame = new EditorFrame();
	private LinkRegionDialog dialog;

	@After
	public void tearDown() throws Exception {
		// The dialog is disposed on the event thread; it is null when open() never built one.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (dialog != null)
					dialog.dispose();
			}
		});
	}

	private LinkRegionData data() {
		LinkRegionData d = new LinkRegionData();
		// Margins start at 0, so the top margin set below is the only change.
		d.topMargin = d.bottomMargin = d.leftMargin = d.rightMargin = 0f;
		return d;
	}

	private void open(final LinkRegionData data) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// not modal, so the constructor's show() returns
				dialog = new LinkRegionDialog(frame, false, data);
			}
		});
	}

	private static void find(Component c, Class<?> type, List<Object> out) {
		if (type.isInstance(c))
			out.add(c);
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				find(k, type, out);
	}

	/**
	 * The index-th component of the type in depth-first order; this throws when there are fewer.
	 */
	private Object part(Class<?> type, int index) {
		List<Object> out = new ArrayList<Object>();
		find(dialog.getContentPane(), type, out);
		return out.get(index);
	}

	@Test
	public void newPositionAndMarginReachTheEditorOnOk() throws Exception {
		final LinkRegionData data = data();
		open(data);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// horizontal: 居中; top margin: 2 display units
				((ComboChooser) part(ComboChooser.class, 0)).setSelectedIndex(1);
				((AngleDial) part(AngleDial.class, 0)).setValue(2.0);
				dialog.okButton.doClick();
			}
		});
		assertEquals(1, data.horizontalIndex);
		assertEquals(1, frame.horizontalMode);
		// In point units, 2 is kept as is. Otherwise it is converted from display units and
		// rounded to two decimals, e.g. 0.7056 gives 0.71.
		float expected = CalcSettings.isPointUnit() ? 2f
				: Math.round(UnitConverter.fromDisplay(CalcSettings.getUnitType(), 2f) * 100) / 100f;
		assertEquals(expected, data.topMargin, 0.001f);
		assertTrue(data.changed);
		// The frame's store is given the same data object, not a copy made by the dialog.
		assertSame(data, frame.dataStore.linkRegion);
		assertFalse(dialog.isVisible());
	}

	@Test
	public void positionThatIsNoLengthKeepsTheDialogOpen() throws Exception {
		final LinkRegionData data = data();
		open(data);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ComboChooser horizontal = (ComboChooser) part(ComboChooser.class, 0);
				horizontal.setSelectedIndex(2);
				// The text replaces the chosen entry with something that is not a length.
				horizontal.editor.setText("abc");
			}
		});
		// OK shows the range warning (modal), so it runs later on the event thread and the
		// warning is closed from here
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dialog.okButton.doClick();
			}
		});
		assertTrue(closeWarning());
		// This waits until the event thread has handled everything queued before it, including the
		// rest of the OK click after the warning closed.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertFalse(data.changed);
		assertNull(frame.dataStore.linkRegion);
		assertTrue(dialog.isVisible());
	}

	/** Waits for a shown message box and closes it; false when none came within 10 s. */
	static boolean closeWarning() throws Exception {
		// 200 tries of 50 ms each, 10 s in all.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				// Only a shown JDialog holding a JOptionPane counts, so the link region dialog
				// itself is never closed here.
				if (w instanceof JDialog && w.isShowing()) {
					List<Object> panes = new ArrayList<Object>();
					find(((JDialog) w).getContentPane(), JOptionPane.class, panes);
					if (!panes.isEmpty()) {
						final JDialog box = (JDialog) w;
						// The box is closed on the event thread, without waiting, so this thread
						// never blocks on the modal loop.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								box.setVisible(false);
								box.dispose();
							}
						});
						return true;
					}
				}
			}
			Thread.sleep(50);
		}
		return false;
	}
}
