/*
 * Drives the modal BracketTypeDialog on the Swing event thread. open creates it with invokeLater,
 * which returns at once, then polls the open windows every 50 ms for up to 200 rounds (10 s) until
 * one shows; it returns null if none does. find searches the component tree depth first for the
 * BracketPicker. One test picks a cell and presses OK, then checks the bracket kinds on the
 * formula node. The other checks that each picker cell maps from its two side sizes back to its
 * own index.
 */
package emo.bracket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import emo.common.formula.FormulaChars;
import emo.doc.model.AttributeWriter;
import emo.ebeans.Theme;
import emo.text.control.DocumentContext;
import emo.text.model.AttrSet;
import emo.text.model.DocumentEditor;

public class BracketTypeDialogTest {

	@BeforeClass
	public static void applyTheSkin() {
		Theme.applyLookAndFeel(-1);
	}

	/** Opens the modal dialog on the event thread and returns it once it shows. */
	private static BracketTypeDialog open(final DocumentContext dc, final long offset) throws Exception {
		// One-element array the polling loop fills in; it stays null if no dialog shows in time.
		final BracketTypeDialog[] shown = new BracketTypeDialog[1];
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new BracketTypeDialog((Frame) null, dc, offset, null);
			}
		});
		for (int i = 0; i < 200 && shown[0] == null; i++) {
			Thread.sleep(50);
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				if (w instanceof BracketTypeDialog && w.isShowing()) {
					shown[0] = (BracketTypeDialog) w;
				}
			}
		}
		return shown[0];
	}

	private static BracketPicker find(java.awt.Container c) {
		for (java.awt.Component k : c.getComponents()) {
			if (k instanceof BracketPicker) {
				return (BracketPicker) k;
			}
			if (k instanceof java.awt.Container) {
				BracketPicker p = find((java.awt.Container) k);
				if (p != null) {
					return p;
				}
			}
		}
		return null;
	}

	@Test
	public void okWritesTheChosenBracketSidesAndKeepsTheRestOfTheText() throws Exception {
		DocumentContext dc = new DocumentContext();
		dc.getDocument().insertString(0, "xy\n", new AttrSet());
		// Offset 1 falls between "x" and "y".
		final BracketTypeDialog dialog = open(dc, 1);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// cell 20 is an open bracket of kind 5 with a close bracket of kind 6
				find(dialog.getContentPane()).getSelection().setSelectedIndex(20);
				dialog.okButton.doClick();
			}
		});
		DocumentEditor editor = dc.getDocument();
		AttributeWriter writer = editor.getAttributeWriter();
		// The formula mark character finds the inserted node, which carries the left and right
		// bracket kinds.
		long mark = editor.textOf(0, editor.getLength()).indexOf(FormulaChars.FORMULA_MARK);
		assertEquals(5, writer.getLeftType(editor.getNode(mark)));
		assertEquals(6, writer.getRightType(editor.getNode(mark)));
		// The text after the insertion point, "y\n", is still at the end.
		assertTrue(editor.textOf(0, editor.getLength()).endsWith("y\n"));
	}

	@Test
	public void everyCellMapsBackFromItsBracketSides() throws Exception {
		final BracketTypeDialog dialog = open(new DocumentContext(), 0);
		final BracketPicker[] picker = new BracketPicker[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				picker[0] = find(dialog.getContentPane());
			}
		});
		CellIcon[] cells = picker[0].getCellIcons();
		for (int i = 0; i < cells.length; i++) {
			// getSizes gives the left and right sides, and typeIndex must map them back to the
			// cell's index i.
			int[] sides = cells[i].getSizes();
			assertEquals("cell " + i, i, picker[0].typeIndex(sides[0], sides[1]));
		}
		// This dialog is never confirmed, so it is disposed here.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.dispose();
			}
		});
	}
}
