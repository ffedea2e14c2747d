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

	/**
	 * Counts pixels in [x0, x1) by [y0, y1) whose blue channel is below 128. On the white
	 * background that is the black ink.
	 */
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

	/**
	 * First column from the left with ink in row y; the image width when the row has none.
	 */
	private static int leftmost(BufferedImage image, int y) {
		int x = 0;
		while (x < image.getWidth() && (image.getRGB(x, y) & 0xff) >= 128) {
			x++;
		}
		return x;
	}

	/** Writes a template into "x\n", lays out the formula row it opens and returns its view. */
	private static EquationRootView layOut(Dimension template) {
		final DocumentContext dc = new DocumentContext();
		DocumentEditor editor = dc.getDocument();
		editor.insertString(0, "x\n", new AttrSet());
		editor.getRoot().getHost().getDocumentState().setSaveConfirmed(true);
		// This puts the caret after "x", before the line break, so the template is written there.
		dc.select(1, 1);
		FormulaInput.insertFormulaTemplate(dc, template);
		// The formula starts at its start mark; layout and views begin there.
		long start = editor.textOf(0, editor.getLength()).indexOf(SymbolTable.START_MARK);
		// Kind 21 gives the formula row view.
		EquationRootView root = (EquationRootView) GraphicsFactory.createView(editor.getNode(start), (short) 21, editor);
		// The row above the formula returns dc as its context.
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
		// This lays out from the formula's start mark to the document's end; a result other than 0
		// fails here.
		assertEquals(0, root.layoutHorizontal(editor, params, new LayoutOptions(), new LayoutContext(),
				editor.getNode(0L), 0, 0, 0, 500, (byte) 0, 0, 0, start, editor.getLength(), 0, true, 0, true));
		return root;
	}

	/**
	 * Paints the formula at twice its size on white, where the painter before it left white: the
	 * formula, with no colour of its own, paints in black.
	 */
	private static BufferedImage paint(EquationRootView root) {
		// Twice the size, rounded down, plus 2 pixels of slack. For example, a width of 10.4 gives
		// 22.
		int w = (int) (2 * root.getWidth()) + 2, h = (int) (2 * root.getHeight()) + 2;
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.setClip(0, 0, w, h);
		// The last argument is the scale, 2, matching the image size.
		root.paint(GraphicsFactory.create(g), 0, 0, 2);
		return image;
	}

	/**
	 * Depth-first, pre-order: the first radical found, or null when there is none.
	 */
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
		BufferedImage image = paint(root);
		int w = image.getWidth(), h = image.getHeight();
		// The 2 extra pixels start the box below the radicand's top edge, so ink counted there
		// lies under the bar.
		int left = (int) (2 * radicand.getOffsetX()), top = (int) (2 * radicand.getOffsetY()) + 2;
		assertTrue(dark(image, 0, 0, left, h) > 10);
		assertTrue(dark(image, left, top, w, h) > 10);
		// the sign is drawn unbroken: every column from its start to the radicand has ink
		int x = 0;
		// With no ink at all, x runs past the width and getRGB throws.
		while (dark(image, x, 0, x + 1, h) == 0) {
			x++;
		}
		for (; x < left; x++) {
			assertTrue(dark(image, x, 0, x + 1, h) > 0);
		}
	}

	@Test
	public void aRadicalMovedIntoAnItemKeepsItsItem() {
		// group 1 item 112 converts {-b\u00b1\u221a{b^2 -4ac} }/2a: the radical is written first and
		// then moved into the numerator
		NthRoot radical = findRadical(layOut(new Dimension(1, 112)));
		assertTrue(radical.getFirstChild() instanceof TextGroup);
		assertTrue(radical.getWidth() > radical.getFirstChild().getWidth());
	}

	@Test
	public void aFractionHasItsNumeratorOverTheBarOverItsDenominator() {
		// group 1 item 108 converts 1/2 through linear input
		EquationRootView root = layOut(new Dimension(1, 108));
		Fraction fraction = (Fraction) root.getFirstChild();
		LayoutNode num = fraction.getFirstChild(), den = num.getNextSibling();
		// Strictly less: a gap for the bar is left between the two parts.
		assertTrue(num.getTop() + num.getHeight() < den.getTop());
		// the bar: a dark row across the fraction in the gap between the two
		BufferedImage image = paint(root);
		// Scaled by 2; the 1 skips the numerator's last pixel row.
		int top = (int) (2 * (num.getTop() + num.getHeight())) + 1, bottom = (int) (2 * den.getTop());
		int w = (int) (2 * fraction.getWidth());
		// At least w dark pixels, as many as one full row across the fraction.
		assertTrue(dark(image, 0, top, w, bottom) >= w);
	}

	@Test
	public void aScriptIsRaisedOrLoweredAndTheLimitsOfASumStandAboveAndBelowIt() {
		// group 2 item 100 writes x with the superscript 2
		Script script = (Script) layOut(new Dimension(2, 100)).getFirstChild();
		TextGroup base = (TextGroup) script.getFirstChild(), sup = (TextGroup) base.getNextSibling();
		assertTrue(sup.getTop() + sup.getHeight() < base.getTop() + base.leftWidth);
		assertTrue(sup.getLeft() >= base.getWidth());
		assertTrue(sup.getHeight() < base.getHeight());
		// group 3 item 101 converts \u2211^{n}_{i=1}{x_i }: n above the sign, i=1 below it
		script = (Script) layOut(new Dimension(3, 101)).getFirstChild();
		base = (TextGroup) script.getFirstChild();
		sup = (TextGroup) base.getNextSibling();
		TextGroup sub = (TextGroup) sup.getNextSibling();
		assertTrue(sup.getTop() + sup.getHeight() <= base.getTop());
		assertTrue(sub.getTop() >= base.getTop() + base.getHeight());
		// Both limits start within the sign's width, so they stand over and under it, not beside
		// it.
		assertTrue(sup.getLeft() < base.getLeft() + base.getWidth() && sub.getLeft() < base.getLeft() + base.getWidth());
	}

	@Test
	public void theIntersectionTemplateDrawsItsSignWithItsLimitsAndItsBody() {
		// group 3 item 106 converts \cap ^{n}_{i=1}{X_i }: the code's text \u2229 is the base of
		// the limits, as \u220f is in item 105, and X_i stands right of it
		EquationRootView root = layOut(new Dimension(3, 106));
		Script script = (Script) root.getFirstChild();
		LayoutNode base = script.getFirstChild(), sup = base.getNextSibling(), sub = sup.getNextSibling();
		LayoutNode body = sub.getNextSibling();
		assertTrue(sup.getTop() + sup.getHeight() <= base.getTop());
		assertTrue(sub.getTop() >= base.getTop() + base.getHeight());
		// painted at twice the size: the sign between its limits, the body right of it
		BufferedImage image = paint(root);
		int top = (int) (2 * base.getTop()), bottom = (int) (2 * (base.getTop() + base.getHeight()));
		// Ink in the band between the limits, within the sign's width.
		assertTrue(dark(image, 0, top, (int) (2 * base.getWidth()), bottom) > 10);
		assertTrue(dark(image, (int) (2 * body.getLeft()), 0, image.getWidth(), image.getHeight()) > 10);
	}

	@Test
	public void aMatrixStandsInRowsAndColumnsInItsBrackets() {
		// group 7 item 100 converts a 2 by 2 matrix in round brackets
		EquationRootView root = layOut(new Dimension(7, 100));
		BracketBorder brackets = (BracketBorder) root.getFirstChild();
		Matrix matrix = (Matrix) brackets.getFirstChild().getFirstChild().getFirstChild();
		LayoutNode a11 = matrix.getFirstChild(), a12 = a11.getNextSibling(), a21 = a12.getNextSibling();
		assertTrue(a11.getLeft() + a11.getWidth() < a12.getLeft() && a11.getTop() == a12.getTop());
		assertTrue(a11.getTop() + a11.getHeight() < a21.getTop() && a11.getLeft() == a21.getLeft());
		// the brackets are round, not bars: at their middle they bulge out left of their ends
		BufferedImage image = paint(root);
		// Row 2 is near the top. A bar would give the same leftmost column at both rows.
		assertTrue(leftmost(image, image.getHeight() / 2) < leftmost(image, 2));
	}
}
