/*
 * Checks that SizeSettingsDialog refuses a size above its range. A watcher thread polls the
 * windows every 50 ms, up to 200 times, for a showing JDialog whose first content is a
 * JOptionPane. It records that the warning appeared and closes it by setting its value on the
 * event thread. The dialog is built, shown, filled with 5000 and confirmed inside invokeAndWait.
 * The test then joins the watcher and checks both the warning and that the dialog is still
 * displayable.
 */
package emo.bracket;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import emo.ebeans.KeyHandlerComponent;

public class SizeSettingsDialogTest {

	/**
	 * Returns the first KeyHandlerComponent depth first, or null.
	 */
	private static KeyHandlerComponent firstField(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof KeyHandlerComponent) {
				return (KeyHandlerComponent) k;
			}
			if (k instanceof Container) {
				KeyHandlerComponent f = firstField((Container) k);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	@Test
	public void aSizeOutOfRangeIsRefused() throws Exception {
		final boolean[] warned = new boolean[1];
		// closes the warning as soon as it shows
		Thread answer = new Thread() {
			public void run() {
				for (int i = 0; i < 200; i++) {
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing()
								&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
							final JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
							// warned is written on the watcher thread and read only after join(),
							// so the main thread sees the write.
							warned[0] = true;
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									// Setting a value ends the option pane's modal wait, so
									// doClick can return and invokeAndWait finishes.
									pane.setValue(Integer.valueOf(0));
								}
							});
							return;
						}
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		answer.start();
		final SizeSettingsDialog[] dialog = new SizeSettingsDialog[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog[0] = new SizeSettingsDialog(null, false,
						new float[] { 1f, 0.58f, 0.42f, 1.5f, 1f, 1.5f, 1.5f });
				dialog[0].setVisible(true);
				// the largest size is 1638 percent
				firstField(dialog[0].getContentPane()).setText("5000");
				dialog[0].okButton.doClick();
			}
		});
		// If no warning shows within about 10 s, the watcher ends with warned still false and the
		// assertion fails.
		answer.join();
		assertTrue(warned[0]);
		// the dialog stays open for the size to be corrected
		assertTrue(dialog[0].isDisplayable());
	}
}
