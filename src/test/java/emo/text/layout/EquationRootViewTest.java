package emo.text.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

import app.format.symbols.SymbolTable;
import app.formula.FormulaInput;
import emo.core.layout.GraphicsFactory;
import emo.core.layout.style.StyleInfo;
import emo.text.control.DocumentContext;
import emo.text.model.AttrSet;
import emo.text.model.DocumentEditor;

public class EquationRootViewTest {

	private static int dark(BufferedImage image, int x0, int y0, int x1, int y1) {
		int n = 0;
		for (int x = x0; x < x1; x++) {
			for (int y = y0; y < y1; y++) {
				if ((image.getRGB(x, y) & 0xff) < 128) {
					n++;
				}
			}
		}
		return n;
	}

	/** Writes a template into "x\n", lays out the formula row it opens and returns its view. */
	private static EquationRootView layOut(Dimension template) {
		final DocumentContext dc = new DocumentContext();
		DocumentEditor editor = dc.getDocument();
		editor.insertString(0, "x\n", new AttrSet());
		editor.getRoot().getHost().getDocumentState().setSaveConfirmed(true);
		dc.select(1, 1);
		FormulaInput.insertFormulaTemplate(dc, template);
		long start = editor.textOf(0, editor.getLength()).indexOf(SymbolTable.START_MARK);
		EquationRootView root = (EquationRootView) GraphicsFactory.createView(editor.getNode(start), (short) 21, editor);
		LayoutNode line = new LayoutNode() {
			public Object getContext() {
				return dc;
			}
		};
		line.setRoot(editor);
		line.appendChild(root);
		LayoutParams params = new LayoutParams();
		params.styleInfo = new StyleInfo();
		params.blockStyle = new StyleInfo();
		assertEquals(0, root.layoutHorizontal(editor, params, new LayoutOptions(), new LayoutContext(),
				editor.getNode(0L), 0, 0, 0, 500, (byte) 0, 0, 0, start, editor.getLength(), 0, true, 0, true));
		return root;
	}

	private static NthRoot findRadical(LayoutNode n) {
		if (n instanceof NthRoot) {
			return (NthRoot) n;
		}
		NthRoot found = null;
		for (LayoutNode c = n.getFirstChild(); c != null && found == null; c = c.getNextSibling()) {
			found = findRadical(c);
		}
		return found;
	}

	@Test
	public void aRadicalLaysOutAndPaintsItsSignAndText() {
		// group 1 item 106 writes the sample "\u221a2" through linear input: a radical over the text 2
		EquationRootView root = layOut(new Dimension(1, 106));
		NthRoot radical = (NthRoot) root.getFirstChild();
		LayoutNode radicand = radical.getFirstChild();
		assertTrue(radicand.getFirstChild().getFirstChild().getWidth() > 0);
		// painted at twice the size: the sign left of the radicand, the 2 under its bar
		int w = (int) (2 * root.getWidth()) + 2, h = (int) (2 * root.getHeight()) + 2;
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.BLACK);
		g.setClip(0, 0, w, h);
		root.paint(GraphicsFactory.create(g), 0, 0, 2);
		int left = (int) (2 * radicand.getOffsetX()), top = (int) (2 * radicand.getOffsetY()) + 2;
		assertTrue(dark(image, 0, 0, left, h) > 10);
		assertTrue(dark(image, left, top, w, h) > 10);
	}

	@Test
	public void aRadicalMovedIntoAnItemKeepsItsItem() {
		// group 1 item 112 converts {-b\u00b1\u221a{b^2 -4ac} }/2a: the radical is written first and
		// then moved into the numerator
		NthRoot radical = findRadical(layOut(new Dimension(1, 112)));
		assertTrue(radical.getFirstChild() instanceof TextGroup);
		assertTrue(radical.getWidth() > radical.getFirstChild().getWidth());
	}
}
