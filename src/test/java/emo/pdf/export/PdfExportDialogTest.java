package emo.pdf.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.AbstractButton;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The PDF export progress dialog: at the end of the export Cancel becomes Close and the Open
 * button shows; cancelling before the end tells the abort listeners, closing after it does not.
 */
public class PdfExportDialogTest {

	private PdfExportDialog dialog;
	private int aborts;

	private void open() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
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

	/** Whether a button with the text is shown in c. */
	private static boolean shown(Component c, String text) {
		if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
			return c.isVisible();
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				if (shown(k, text))
					return true;
		return false;
	}

	@Test
	public void finishedExportOffersOpenAndCloses() throws Exception {
		open();
		final String[] cancelText = new String[1];
		final boolean[] openShown = new boolean[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.setProgress(5);
				dialog.setProgress(10);
				cancelText[0] = dialog.cancelButton.getText();
				openShown[0] = shown(dialog.getContentPane(), "\u6253\u5f00\u6587\u4ef6");
				dialog.cancelButton.doClick();
			}
		});
		assertEquals("\u5173\u95ed", cancelText[0]);
		assertTrue(openShown[0]);
		assertEquals(0, aborts);
		assertFalse(dialog.isVisible());
	}

	@Test
	public void cancelBeforeTheEndAbortsTheExport() throws Exception {
		open();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.setProgress(3);
				dialog.cancelButton.doClick();
			}
		});
		assertEquals(1, aborts);
		assertFalse(dialog.isVisible());
	}
}
