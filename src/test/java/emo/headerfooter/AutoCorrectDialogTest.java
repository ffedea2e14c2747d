package emo.headerfooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import emo.ebeans.TabbedPane;
import emo.ebeans.Theme;
import emo.tex.symbols.TexFunctionPanel;
import emo.tex.symbols.TexStore;
import emo.system.ControlSystem;
import emo.system.config.autocorrect.AutoCorrectData;
import emo.system.config.autocorrect.RowSearch;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The AutoCorrect dialog, with the skin applied and clicked with the mouse: an AutoText entry
 * added on its page is stored on OK, and not on Cancel; an empty entry is not added; a word and
 * its replacement added on the first page are in the lexicon on OK; opened on the math page it
 * shows that page's panel, and a TeX code typed there is added to its table; a long table scrolls.
 */
public class AutoCorrectDialogTest {

	private AutoCorrectDialog dialog;
	private int appType = ControlSystem.appType;

	@BeforeClass
	public static void applyTheSkin() {
		Theme.applyLookAndFeel(-1);
	}

	@After
	public void tearDown() throws Exception {
		ControlSystem.appType = appType;
		AutoCorrectData.getLexicon().clear();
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

	private <T> T find(Class<T> type, int i) {
		return all(dialog.getContentPane(), type, new ArrayList<T>()).get(i);
	}

	private AbstractButton button(String text) {
		for (AbstractButton b : all(dialog.getContentPane(), AbstractButton.class, new ArrayList<AbstractButton>()))
			if (text.equals(b.getText()) && b.isShowing())
				return b;
		return null;
	}

	/**
	 * A press and release of the left mouse button at the middle of r of c, sent to the dialog's
	 * window, which passes it to the component shown there as it does a user's click.
	 */
	private void click(final Component c, final Rectangle r) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Point p = SwingUtilities.convertPoint(c, r.x + r.width / 2, r.y + r.height / 2, dialog);
				for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
					dialog.dispatchEvent(new MouseEvent(dialog, id, System.currentTimeMillis(),
							InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
			}
		});
		// and what the click changed is laid out, as the user sees it
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	private void click(Component c) throws Exception {
		click(c, new Rectangle(c.getSize()));
	}

	/** Opens the dialog of a text document on the page tab (0, 1 or 3) with the mouse. */
	private void open(int tab) throws Exception {
		ControlSystem.appType = 1;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog = new AutoCorrectDialog((java.awt.Frame) null, false, 0);
			}
		});
		TabbedPane tabs = find(TabbedPane.class, 0);
		click(tabs, tabs.getBoundsAt(tab));
	}

	/** Opens the AutoText page, types entry and clicks Add. */
	private void addEntry(String entry) throws Exception {
		open(3);
		find(AutoTextPanel.class, 0).textField.setText(entry);
		for (String text : new String[] { "删除", "添加" }) {
			// the whole button shows on the page, so a click anywhere on it hits it
			assertEquals(button(text).getSize(), button(text).getVisibleRect().getSize());
		}
		click(button("添加"));
	}

	@Test
	public void addedEntryIsStoredOnOk() throws Exception {
		addEntry("此致敬礼");
		click(dialog.okButton);
		assertTrue(AutoCorrectData.getAutoTextEntries(false).contains("此致敬礼"));
		AutoCorrectData.deleteAutoTextEntry("此致敬礼");
	}

	@Test
	public void cancelStoresNothing() throws Exception {
		addEntry("顺颂商祺");
		click(dialog.cancelButton);
		assertFalse(AutoCorrectData.getAutoTextEntries(false).contains("顺颂商祺"));
	}

	@Test
	public void emptyEntryIsNotAdded() throws Exception {
		int before = AutoCorrectData.getAutoTextEntries(false).size();
		addEntry("  ");
		click(dialog.okButton);
		assertTrue(AutoCorrectData.getAutoTextEntries(false).size() == before);
	}

	@Test
	public void aWordAndItsReplacementAreInTheLexiconOnOk() throws Exception {
		open(0);
		find(Tables.class, 0).tableField.setText("teh");
		all(find(Tables.class, 0), JTextField.class, new ArrayList<JTextField>()).get(1).setText("the");
		click(button("添加"));
		click(dialog.okButton);
		assertEquals(Arrays.asList(Arrays.asList("teh", "the")), AutoCorrectData.getLexicon());
	}

	@Test
	public void opensOnTheMathPage() throws Exception {
		ControlSystem.appType = 1;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog = new AutoCorrectDialog((java.awt.Frame) null, false, 1);
			}
		});
		assertEquals(1, find(TabbedPane.class, 0).getSelectedIndex());
		Component code = find(TexFunctionPanel.class, 0).ktfTexCode;
		assertTrue(code.isShowing() && code.getWidth() > 0);
	}

	/** Types the text into the field key by key, as the keyboard does. */
	private void type(final Component field, String text) throws Exception {
		for (final char ch : text.toCharArray())
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
							KeyEvent.VK_UNDEFINED, ch));
				}
			});
	}

	@Test
	public void aTexCodeTypedOnTheMathPageIsAdded() throws Exception {
		open(1);
		TexFunctionPanel panel = find(TexFunctionPanel.class, 0);
		// the table starts with the codes that come with the program
		JTable table = all(panel, JTable.class, new ArrayList<JTable>()).get(0);
		assertTrue(table.getRowCount() > 0);
		type(panel.ktfTexCode, "\\mydelta");
		type(all(panel, JTextField.class, new ArrayList<JTextField>()).get(1), "md");
		try {
			click(button("添加(A)"));
			int row = 0;
			while (row < table.getRowCount() && !"\\mydelta".equals(table.getValueAt(row, 0)))
				row++;
			assertEquals("md", table.getValueAt(row, 1));
			assertEquals(row, table.getSelectedRow());
		} finally {
			TexStore.removeEntry("\\mydelta");
		}
	}

	@Test
	public void theAutoFormatPageShowsTheOptionsConfirmedBefore() throws Exception {
		ControlSystem.appType = 1;
		RowSearch.setShowAutoTextTip(true);
		try {
			for (int i = 0; i < 2; i++) {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						dialog = new AutoCorrectDialog((java.awt.Frame) null, false, 2);
					}
				});
				if (i == 0)
					click(button("标题"));
				assertTrue(button("标题").isSelected());
				click(dialog.okButton);
			}
			// and the auto-text page, built with it, keeps its option too
			assertTrue(RowSearch.isShowAutoTextTip());
		} finally {
			RowSearch.setApplyHeadingFlag(false);
			RowSearch.setShowAutoTextTip(false);
		}
	}

	@Test
	public void aLongTableScrollsWithItsScrollBar() throws Exception {
		for (int i = 0; i < 30; i++)
			AutoCorrectData.addLexiconEntry("w" + i, "word " + i);
		open(0);
		JScrollBar bar = find(JScrollPane.class, 0).getVerticalScrollBar();
		assertTrue(bar.isShowing() && bar.getWidth() > 0);
		// the arrow at the bottom of the bar
		click(bar, new Rectangle(0, bar.getHeight() - bar.getWidth(), bar.getWidth(), bar.getWidth()));
		assertTrue(bar.getValue() > 0);
	}
}
