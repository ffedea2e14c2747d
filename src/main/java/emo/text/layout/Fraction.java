package emo.text.layout;

import emo.text.font.GraphicsContext;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutOptions;
import emo.text.layout.LayoutParams;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;

import java.awt.Stroke;

/**
 * 分式：分子在上、分母在下，分数线居中于数学轴上。
 * The stack kind (stackType) 1 and 2 are the slashed fractions: the numerator, a slash and the
 * denominator side by side, the kind 1 one skewed (the numerator raised and the denominator
 * lowered by the axis height). The other kinds stack their items centred, with the bar only for
 * kind 0; a single item stands alone.
 */
public class Fraction extends BaseDivision {

	/**
	 * The axis, gap and bar all scale with unitSize: for 20 the axis is 3.6 above the baseline,
	 * the gap 2, the bar 1 thick and the slash 6 wide.
	 */
	private float axis;
	private float gap;
	private float bar;
	private int kind;

	public Fraction(FormulaNode node) {
		super(node);
	}

	@Override
	public int getTypeId() {
		return 51;
	}

	@Override
	String getTypeName() {
		return "T_Fraction";
	}

	@Override
	public void formatChildren(DocumentEditor mtd, LayoutParams params,
							   LayoutOptions opts, LayoutContext ctx,
							   FormulaNode c, float availableSize, float maxTopAscent,
							   byte parentType, int invisibleHeight,
							   long sSpan, long eSpan, long lastSplit,
							   int leadingSpace, boolean rootSelectable, int alignCode) {
		super.formatChildren(mtd, params, opts, ctx, c, availableSize, maxTopAscent, parentType,
				invisibleHeight, sSpan, eSpan, lastSplit, leadingSpace, rootSelectable, alignCode);

		// Read after super.formatChildren and kept in a field, because drawSymbol decides by it
		// whether and how to draw a line.
		kind = mtd.getAttributeWriter().stackType(getObject());
		axis = unitSize * 0.18f;
		gap = unitSize * 0.1f;
		bar = unitSize * 0.05f;
		// The first child is the numerator; without a second child the single item stands alone at
		// the origin.
		TextGroup num = (TextGroup) getFirstChild();
		TextGroup den = (TextGroup) num.getNextSibling();
		if (den == null) {
			width = num.getWidth();
			leftWidth = num.leftWidth;
			rightWidth = num.rightWidth;
			num.setLeft(0);
			num.setTop(0);
		} else if (kind == 1 || kind == 2) {
			// 斜分式：分子、斜线、分母依次排开
			float shift = kind == 1 ? axis : 0;
			// Must match the unitSize * 0.3f that drawSymbol uses for the slash.
			float slash = unitSize * 0.3f;
			// For kind 1 and unitSize 20, leftWidth is the larger of num.leftWidth + 3.6 and
			// den.leftWidth - 3.6.
			leftWidth = Math.max(num.leftWidth + shift, den.leftWidth - shift);
			rightWidth = Math.max(num.rightWidth - shift, den.rightWidth + shift);
			width = num.getWidth() + slash + den.getWidth();
			num.setLeft(0);
			num.setTop(leftWidth - shift - num.leftWidth);
			den.setLeft(num.getWidth() + slash);
			den.setTop(leftWidth + shift - den.leftWidth);
		} else {
			// 分子的底、分母的顶各离分数线一个间距，分数线比两者各长出一个间距
			leftWidth = axis + bar / 2 + gap + num.getHeight();
			rightWidth = den.getHeight() + gap + bar / 2 - axis;
			width = Math.max(num.getWidth(), den.getWidth()) + 2 * gap;
			num.setLeft((width - num.getWidth()) / 2);
			num.setTop(0);
			den.setLeft((width - den.getWidth()) / 2);
			// The bar's centre is leftWidth - axis from the top, so this is half the bar and one
			// gap below it.
			den.setTop(leftWidth - axis + bar / 2 + gap);
		}
		height = leftWidth + rightWidth;
	}

	/**
	 * Runs under paint's fontSize scale, so it draws in layout units. The previous stroke is
	 * restored at the end.
	 */
	@Override
	void drawSymbol(GraphicsContext gc, float x, float y, float fontSize) {
		super.drawSymbol(gc, x, y, fontSize);
		// A single item, or any kind other than 0, 1 or 2, draws no line.
		if (childCount < 2 || kind != 0 && kind != 1 && kind != 2) {
			return;
		}
		x += offsetX;
		y += offsetY;
		// The stroke is set on the shared context, so the previous one must be put back.
		Stroke oldstroke = gc.getStroke();
		gc.setStroke(emo.graphics.util.Strokes.createStroke(bar));
		if (kind == 0) {
			// The bar lies axis above the baseline and spans the whole width, so it overhangs each
			// item by a gap.
			emo.graphics.util.SharedShapes.line.setLine(x, y + leftWidth - axis, x + width, y + leftWidth - axis);
		} else {
			float left = x + getFirstChild().getWidth() + gap;
			// Runs bottom-left to top-right, inset by a gap on each side; for unitSize 20 it spans
			// 6 - 4 = 2 across.
			emo.graphics.util.SharedShapes.line.setLine(left, y + height - gap, left + unitSize * 0.3f - 2 * gap, y + gap);
		}
		gc.draw(emo.graphics.util.SharedShapes.line);
		gc.setStroke(oldstroke);
	}
}
