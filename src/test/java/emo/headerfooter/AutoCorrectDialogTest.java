package emo.headerfooter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import emo.system.ControlSystem;
import emo.system.config.autocorrect.AutoCorrectData;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The AutoCorrect dialog: an AutoText entry added on its page is stored on OK, and not on Cancel;
 * an empty entry is not added.
 */
public class AutoCorrectDialogTest {

	private AutoCorrectDialog dialog;
	private int appType = ControlSystem.appType;

	@After
	public void tearDown() throws Exception {
		ControlSystem.appType = appType;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (dialog != null)
					dialog.dispose();
			}
		});
	}

	private static <T> List<T> all(Component c, Class<T> type, List<T> out) {
		if (type.isInstance(c))
			out.add(type.cast(c));
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				all(k, type, out);
		return out;
	}

	/** Opens the dialog of a text document on its AutoText page, types entry and presses Add. */
	private void addEntry(final String entry) throws Exception {
		ControlSystem.appType = 1;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog = new AutoCorrectDialog((java.awt.Frame) null, false, 2);
				AutoTextPanel page = all(dialog.getContentPane(), AutoTextPanel.class,
						new ArrayList<AutoTextPanel>()).get(0);
				page.textField.setText(entry);
				for (AbstractButton b : all(page, AbstractButton.class, new ArrayList<AbstractButton>()))
					if ("添加".equals(b.getText()))
						b.doClick();
			}
		});
	}

	private void press(final boolean ok) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				(ok ? dialog.okButton : dialog.cancelButton).doClick();
			}
		});
	}

	@Test
	public void addedEntryIsStoredOnOk() throws Exception {
		addEntry("此致敬礼");
		press(true);
		assertTrue(AutoCorrectData.getAutoTextEntries(false).contains("此致敬礼"));
		AutoCorrectData.deleteAutoTextEntry("此致敬礼");
	}

	@Test
	public void cancelStoresNothing() throws Exception {
		addEntry("顺颂商祺");
		press(false);
		assertFalse(AutoCorrectData.getAutoTextEntries(false).contains("顺颂商祺"));
	}

	@Test
	public void emptyEntryIsNotAdded() throws Exception {
		int before = AutoCorrectData.getAutoTextEntries(false).size();
		addEntry("  ");
		press(true);
		assertTrue(AutoCorrectData.getAutoTextEntries(false).size() == before);
	}
}
