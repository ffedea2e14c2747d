/*
 * Opens the recognize dialog with invokeLater and polls the open windows until it shows. Then, on
 * the event thread, it finds the dialog's input field and Add button, types a function name, and
 * checks the button states and that the name reaches TexStore.
 */
package emo.tex.symbols;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import emo.ebeans.BaseDialog;
import emo.ebeans.KeyHandlerComponent;
import emo.ebeans.Theme;

public class RecognizeDialogTest {

	/**
	 * A depth-first search that returns the first match, or null when nothing matches. When text
	 * is given it casts the match to AbstractButton, so text is passed only for button types.
	 */
	private static Component find(Container c, Class<?> type, String text) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText()))) {
				return k;
			}
			if (k instanceof Container) {
				Component found = find((Container) k, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void aFunctionNameTypedInTheFieldIsAdded() throws Exception {
		Theme.applyLookAndFeel(-1);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new RecognizeDialog((BaseDialog) null, true);
			}
		});
		RecognizeDialog shown = null;
		// Polls up to 200 times at 50 ms each, about 10 s in all.
		for (int i = 0; i < 200 && shown == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				if (w instanceof RecognizeDialog && w.isShowing()) {
					shown = (RecognizeDialog) w;
				}
			}
		}
		final RecognizeDialog dialog = shown;
		final boolean[] seen = new boolean[3];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				KeyHandlerComponent field = (KeyHandlerComponent) find(dialog.getContentPane(), KeyHandlerComponent.class, null);
				AbstractButton add = (AbstractButton) find(dialog.getContentPane(), AbstractButton.class, "添加(A)");
				// the field lies in the dialog, under its label
				seen[0] = field.getX() + field.getWidth() <= field.getParent().getWidth();
				// typing a name into the empty list's field enables Add, and so do the buttons' rules
				field.setText("erf");
				// setText fires no key event, so a key release is dispatched to run the field's
				// key handling.
				field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_F, 'f'));
				seen[1] = add.isEnabled();
				dialog.updateButtons();
				seen[2] = add.isEnabled();
				add.doClick();
				dialog.dispose();
			}
		});
		assertTrue(seen[0]);
		assertTrue(seen[1]);
		assertTrue(seen[2]);
		assertTrue(TexStore.getFunctions().contains("erf"));
		// Removes the name again so that TexStore holds no test entry afterwards.
		TexStore.removeFunction("erf");
	}
}
