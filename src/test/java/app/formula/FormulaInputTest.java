/*
 * Tests FormulaInput.insertFormulaTemplate on a fresh two-character document, mostly by counting
 * formula and item markers in the text it leaves. Each template is chosen by a Dimension whose
 * width is the group and whose height is the item. The dialog and prompt tests answer a window
 * while the insert call runs: one polls windows from a second thread, the other uses a toolkit
 * window listener.
 */
package app.formula;

import static org.junit.Assert.assertEquals;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.Test;

import emo.common.formula.FormulaChars;
import emo.doc.model.AttributeWriter;
import emo.formula.control.dialog.MatrixDialog;
import emo.text.control.DocumentContext;
import emo.text.model.AttrSet;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;

public class FormulaInputTest {

	/**
	 * Counts hits of part in text, overlapping ones included, because each search resumes one
	 * character after the last hit; count("aaa", "aa") is 2.
	 */
	private static int count(String text, String part) {
		int n = 0;
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
			n++;
		}
		return n;
	}

	private static DocumentContext document() {
		DocumentContext dc = new DocumentContext();
		// The selection is put at 1, 1, between the x and the newline.
		dc.getDocument().insertString(0, "x\n", new AttrSet());
		dc.select(1, 1);
		return dc;
	}

	@Test
	public void matrixTemplateWritesOneFormulaWithAnItemPerCell() {
		DocumentContext dc = document();
		dc.getDocument().getRoot().getHost().getDocumentState().setSaveConfirmed(true);
		// group 7, item 2: a 2 by 2 matrix
		FormulaInput.insertFormulaTemplate(dc, new Dimension(7, 2));
		DocumentEditor editor = dc.getDocument();
		String text = editor.textOf(0, editor.getLength());
		// One formula mark for the whole matrix, and an item start and an item end for each of its
		// four cells.
		assertEquals(1, count(text, FormulaChars.FORMULA_MARK));
		assertEquals(4, count(text, FormulaChars.ITEM_START));
		assertEquals(4, count(text, FormulaChars.ITEM_END));
	}

	@Test
	public void templatesKeepTheFormulaAttributes() {
		// group 1 item 1 a matrix; groups 2 and 3 item 1 scripts, the second over a sum sign
		int[][] templates = { { 1, 1, 11 }, { 2, 1, 12 }, { 3, 1, 12 } };
		// Builds a new document for each row, so marks from one template never reach the next
		// row's search.
		for (int[] t : templates) {
			DocumentContext dc = document();
			dc.getDocument().getRoot().getHost().getDocumentState().setSaveConfirmed(true);
			FormulaInput.insertFormulaTemplate(dc, new Dimension(t[0], t[1]));
			DocumentEditor editor = dc.getDocument();
			AttributeWriter writer = editor.getAttributeWriter();
			// Finds the first formula mark in the text and reads the node at that offset.
			FormulaNode mark = editor.getNode((long) editor.textOf(0, editor.getLength()).indexOf(FormulaChars.FORMULA_MARK));
			assertEquals(10002, writer.typeOf(mark));
			assertEquals(t[2], writer.getTemplateType(mark.getId()));
			// Each child id is turned into an offset by markerOffset before its node is looked up.
			for (int child : writer.getChildren(mark)) {
				assertEquals(10003, writer.typeOf(editor.getNode(editor.markerOffset(child))));
			}
		}
	}

	@Test
	public void differentialTemplateWritesThePartialSign() {
		DocumentContext dc = document();
		dc.getDocument().getRoot().getHost().getDocumentState().setSaveConfirmed(true);
		// group 4, item 102: a radical holding "\\partial" turned into its sign, then x
		FormulaInput.insertFormulaTemplate(dc, new Dimension(4, 102));
		DocumentEditor editor = dc.getDocument();
		String text = editor.textOf(0, editor.getLength());
		assertEquals(1, count(text, FormulaChars.FORMULA_MARK));
		assertEquals(1, count(text, "\u2202x"));
	}

	@Test
	public void matrixDialogWritesTheChosenRowsAndColumns() throws Exception {
		final DocumentContext dc = document();
		dc.getDocument().getRoot().getHost().getDocumentState().setSaveConfirmed(true);
		// chooses 2 rows and 3 columns in the dialog as soon as it shows
		Thread answer = new Thread() {
			public void run() {
				// Polls up to 200 times, 50 ms apart, which is about ten seconds, and then ends
				// without answering.
				for (int i = 0; i < 200; i++) {
					for (Window w : Window.getWindows()) {
						if (w instanceof MatrixDialog && w.isShowing()) {
							final MatrixDialog d = (MatrixDialog) w;
							// The spinners and the button are touched on the event thread, not on
							// this polling thread.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									// Relies on the rows spinner coming before the columns spinner
									// in the dialog's component tree.
									JSpinner[] fields = spinners(d.getContentPane());
									fields[0].setValue(2);
									fields[1].setValue(3);
									d.okButton.doClick();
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
		// Started before the insert call, so it is already polling while the call runs on this
		// thread.
		answer.start();
		// group 7, item 11: the matrix dialog
		FormulaInput.insertFormulaTemplate(dc, new Dimension(7, 11));
		// Waits until the thread has found the dialog or given up.
		answer.join();
		DocumentEditor editor = dc.getDocument();
		String text = editor.textOf(0, editor.getLength());
		assertEquals(1, count(text, FormulaChars.FORMULA_MARK));
		// 2 rows times 3 columns gives six item starts.
		assertEquals(6, count(text, FormulaChars.ITEM_START));
	}

	private static JSpinner[] spinners(Container c) {
		java.util.ArrayList<JSpinner> found = new java.util.ArrayList<JSpinner>();
		collect(c, found);
		return found.toArray(new JSpinner[0]);
	}

	/**
	 * Walks depth first; a JSpinner is collected but not searched inside, so its own child
	 * components are never added.
	 */
	private static void collect(Container c, java.util.ArrayList<JSpinner> found) {
		for (Component k : c.getComponents()) {
			if (k instanceof JSpinner) {
				found.add((JSpinner) k);
			} else if (k instanceof Container) {
				collect((Container) k, found);
			}
		}
	}

	/**
	 * A sixty-second limit, so a prompt left unanswered fails the test instead of hanging it.
	 */
	@Test(timeout = 60000)
	public void cancellingTheSavePromptInsertsNothing() throws Exception {
		// Unlike the other tests, this one does not call setSaveConfirmed.
		DocumentContext dc = document();
		// answers the save prompt (yes, no or cancel, about the document type) with cancel (2) when
		// it opens: by then the dialog has handled its own "shown" event, which clears an answer
		// given before it; other windows are left alone
		AWTEventListener answer = new AWTEventListener() {
			public void eventDispatched(AWTEvent e) {
				Window w = ((WindowEvent) e).getWindow();
				// Acts only on a dialog whose first content component is a JOptionPane, and then
				// only when the pane is yes/no/cancel and its message contains the given text.
				if (e.getID() == WindowEvent.WINDOW_OPENED && w instanceof JDialog
						&& ((JDialog) w).getContentPane().getComponentCount() > 0
						&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					if (pane.getOptionType() == JOptionPane.YES_NO_CANCEL_OPTION
							&& String.valueOf(pane.getMessage()).contains("\u79d1\u6280\u6587\u6863")) {
						pane.setValue(Integer.valueOf(2));
					}
				}
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(answer, AWTEvent.WINDOW_EVENT_MASK);
		try {
			FormulaInput.insertFormulaTemplate(dc, new Dimension(7, 2));
		} finally {
			// Removed in finally, so the listener does not stay on the shared toolkit for later
			// tests.
			Toolkit.getDefaultToolkit().removeAWTEventListener(answer);
		}
		// Cancelling must leave the document exactly as document() built it.
		assertEquals("x\n", dc.getDocument().textOf(0, dc.getDocument().getLength()));
	}
}
