package emo.export.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import emo.ebeans.ECheckBox;
import emo.ebeans.ERadioButton;
import emo.ebeans.Theme;
import emo.send.config.SendSettings;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The send format dialog: the chosen format and "send the current document only" are taken on
 * OK; the template mode offers its three formats; in the data mode the no-prompt box is offered only for formats of the common list.
 */
public class ExportFormatDialogTest {

	private ExportFormatDialog dialog;

	@BeforeClass
	public static void applyTheSkin() {
		Theme.applyLookAndFeel(-1);
	}

	@After
	public void tearDown() throws Exception {
		// Each test leaves a dialog open, as it is not modal; it is disposed on the event thread
		// after each test.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (dialog != null)
					dialog.dispose();
			}
		});
	}

	private void open(final int mode) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// not modal, so the constructor's show() returns
				dialog = new ExportFormatDialog(null, false, mode);
			}
		});
	}

	/**
	 * Depth-first in component order, so index i in option() and box() is the i-th such component
	 * as laid out.
	 */
	private static <T> List<T> all(Component c, Class<T> type, List<T> out) {
		if (type.isInstance(c))
			out.add(type.cast(c));
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				all(k, type, out);
		return out;
	}

	private ERadioButton option(int i) {
		return all(dialog.getContentPane(), ERadioButton.class, new ArrayList<ERadioButton>()).get(i);
	}

	private ECheckBox box(int i) {
		return all(dialog.getContentPane(), ECheckBox.class, new ArrayList<ECheckBox>()).get(i);
	}

	@Test
	public void chosenFormatAndCurrentDocumentAreTakenOnOk() throws Exception {
		// Reset first, so the assertion on isSendCurrentOnly shows that OK set it and not an
		// earlier test.
		SendSettings.setSendCurrentOnly(false);
		open(0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// the Microsoft Office formats, the current document only, and no more prompting
				option(1).doClick();
				box(0).setSelected(true);
				box(1).setSelected(true);
				dialog.okButton.doClick();
			}
		});
		assertTrue(dialog.isConfirmed());
		assertEquals(1, dialog.getSelectedIndex());
		assertTrue(SendSettings.isSendCurrentOnly());
		// OK hides the dialog and keeps the choice readable afterwards.
		assertFalse(dialog.isVisible());
	}

	@Test
	public void templateModeOffersItsThreeFormats() throws Exception {
		// the template mode has no fourth and fifth option to disable
		open(100);
		final int[] count = new int[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Counted on the event thread, where the dialog was built.
				count[0] = all(dialog.getContentPane(), ERadioButton.class, new ArrayList<ERadioButton>()).size();
				option(2).doClick();
				dialog.okButton.doClick();
			}
		});
		assertEquals(3, count[0]);
		assertEquals(2, dialog.getSelectedIndex());
		assertTrue(dialog.isConfirmed());
	}

	@Test
	public void dataModeOffersNoPromptOnlyForCommonFormats() throws Exception {
		open(101);
		final boolean[] enabled = new boolean[3];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// options of mode 101: eio, eio (sheet), XML, CSV, PDF; only eio and PDF are in the
				// common list
				option(3).doClick();
				// CSV is not in the common list, so the no-prompt box is disabled.
				enabled[0] = box(0).isEnabled();
				option(0).doClick();
				// eio is in the common list, so the box is enabled again.
				enabled[1] = box(0).isEnabled();
				option(2).doClick();
				// XML is not in the common list, so the box is disabled again.
				enabled[2] = box(0).isEnabled();
			}
		});
		assertFalse(enabled[0]);
		assertTrue(enabled[1]);
		assertFalse(enabled[2]);
		// OK was never pressed, so nothing is confirmed.
		assertFalse(dialog.isConfirmed());
	}
}
