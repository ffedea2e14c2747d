package emo.pdf.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import emo.ebeans.Theme;
import emo.sketchapp.FrameEntries;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The PDF export progress dialog, its Cancel (Close) button clicked at its middle: at the end of
 * the export Cancel becomes Close and the Open button shows; cancelling before the end tells the
 * abort listeners, closing after it does not;
 * opening the file where no PDF viewer is known shows the dialog's message.
 */
public class PdfExportDialogTest {

	/**
	 * Set on the event thread in open(); the test thread reads it only after invokeAndWait has
	 * returned.
	 */
	private PdfExportDialog dialog;
	/**
	 * Counted on the event thread; each test reads it after the click's invokeAndWait, so any
	 * count from the click is already in.
	 */
	private int aborts;

	@BeforeClass
	public static void applyTheSkin() {
		// Applied once, before any dialog is built, so every test's components take the same skin.
		Theme.applyLookAndFeel(-1);
	}

	private void open() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The progress runs from 0 to 10: setProgress(10) is the end of the export, while
				// 3 or 5 is not.
				dialog = new PdfExportDialog((java.awt.Frame) null, false, 0, 10, new File("out.pdf"));
				dialog.addAbortListener(new AbortListener2() {
					public void abort(Object source) {
						aborts++;
					}
				});
				dialog.setVisible(true);
			}
		});
	}

	/** The button with the text in c, or null. */
	private static AbstractButton button(Component c, String text) {
		if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
			return (AbstractButton) c;
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				AbstractButton b = button(k, text);
				if (b != null)
					return b;
			}
		return null;
	}

	/**
	 * A press and release of the left mouse button at the middle of the cancel (close) button,
	 * sent to the dialog's window, which passes it to the component shown there as it does a
	 * user's click, once the dialog has the keyboard focus and takes input.
	 */
	private void clickCancel() throws Exception {
		FrameEntries.awaitInput(dialog.cancelButton, dialog);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Component b = dialog.cancelButton;
				// The event goes to the dialog, so the middle of the button is given in the
				// dialog's coordinates for the dialog to pass on to the component under it.
				Point p = SwingUtilities.convertPoint(b, b.getWidth() / 2, b.getHeight() / 2, dialog);
				for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
					dialog.dispatchEvent(new MouseEvent(dialog, id, System.currentTimeMillis(),
							InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	@Test
	public void finishedExportOffersOpenAndCloses() throws Exception {
		open();
		final String[] cancelText = new String[1];
		final boolean[] openShown = new boolean[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.setProgress(5);
				// Reaching 10, the top given to the constructor, turns Cancel into Close and shows
				// the Open button.
				dialog.setProgress(10);
				cancelText[0] = dialog.cancelButton.getText();
				AbstractButton open = button(dialog.getContentPane(), "\u6253\u5f00\u6587\u4ef6");
				// beside Close, not over it
				openShown[0] = open.isVisible() && open.getX() + open.getWidth() < dialog.cancelButton.getX();
			}
		});
		clickCancel();
		assertEquals("\u5173\u95ed", cancelText[0]);
		assertTrue(openShown[0]);
		// Closing after the end must not reach the abort listeners.
		assertEquals(0, aborts);
		assertFalse(dialog.isVisible());
	}

	@Test
	public void cancelBeforeTheEndAbortsTheExport() throws Exception {
		open();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.setProgress(3);
			}
		});
		clickCancel();
		assertEquals(1, aborts);
		assertFalse(dialog.isVisible());
	}

	@Test
	public void openingWithNoViewerShowsTheMessage() throws Exception {
		open();
		// the message is modal, so the click is not waited for
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dialog.setProgress(10);
				button(dialog.getContentPane(), "\u6253\u5f00\u6587\u4ef6").doClick();
			}
		});
		JOptionPane shown = null;
		// Polls up to 100 times at 50 ms, about 5 seconds, for the modal message to show.
		for (int i = 0; i < 100 && shown == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				for (Component c : w.isShowing() && w instanceof JDialog ? ((JDialog) w).getContentPane().getComponents()
						: new Component[0])
					if (c instanceof JOptionPane)
						shown = (JOptionPane) c;
		}
		assertTrue(shown != null);
		assertEquals("w10131", shown.getMessage());
		// Disposing the message ends its modal loop, which frees the event thread still held in
		// doClick.
		SwingUtilities.getWindowAncestor(shown).dispose();
	}
}
