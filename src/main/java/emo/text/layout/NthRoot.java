/*
 * Lays out and draws a radical sign around either one child, the radicand, or the first two
 * children, an index followed by the radicand. Each of the three layout passes runs the parent
 * pass first, derives gaps from unitSize, places the children, and sets leftWidth, rightWidth and
 * the block size. Each pass then rebuilds the three strokes from the rule thickness.
 * formatChildren fixes the width and derives the height from the split extent, while
 * justifyChildren and alignChildren fix the height and derive the width. drawSymbol reads the
 * stored child positions and strokes, so a layout pass must run before painting.
 */
package emo.text.layout;

import emo.text.font.GraphicsContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutOptions;
import emo.text.model.FormulaNode;
import emo.text.model.DocumentEditor;

import java.awt.RenderingHints;
import java.awt.Stroke;

/**
 * 根号
 *
 */
public class NthRoot extends BaseDivision {

	/**
	 * Three-quarters of the rule thickness; draws the short first stroke of the sign.
	 */
	private Stroke thickStroke;
	/**
	 * One and a half times the rule thickness; draws the descending stroke.
	 */
	private Stroke dashedStroke;
	/**
	 * Full rule thickness; draws the rising stroke and the bar.
	 */
	private Stroke thinStroke;

    public NthRoot(FormulaNode node) {
        super(node);
    }
	
	@Override
	public int getTypeId() {
		return 58;
	}

	@Override
	String getTypeName() {
		return "T_NthRoot";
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

		// All metrics are fractions of unitSize. With unitSize 20 the values are exp0Space 2,
		// rootExpWidth 5, rootExpHeight 5, rootWidth 12, rootLineSpace 1 and both outer gaps 2.
		float exp0Space = unitSize * 0.1f;
		float rootExpWidth = unitSize * 0.25f;
		float rootExpHeight = unitSize * 0.25f;
		float rootWidth = exp0Space + rootExpWidth + rootExpHeight;
		float rootLineSpace = unitSize * 0.05f;
		float exp1SpaceUp = unitSize * 0.1f;
		float exp1SpaceLeft = unitSize * 0.1f;

		// With unitSize 20 and a radicand 30 wide, the width is 30 + 12 + 4 + 1 = 47. The radicand
		// sits at left 15 and top 3, inside the sign and under its bar.
		if (childCount == 1) {
			TextGroup num = ( TextGroup ) getFirstChild();
			// Adding the gap and the rule thickness to the first part leaves room above the
			// radicand for the bar.
			leftWidth = num.leftWidth + exp1SpaceLeft + rootLineSpace;
			rightWidth = num.rightWidth;
			width = num.getWidth() + rootWidth + 2 * exp1SpaceUp + rootLineSpace;
			num.setLeft(rootWidth + exp1SpaceUp + rootLineSpace);
			num.setTop(exp1SpaceLeft + rootLineSpace);
		} else {
			TextGroup[] exps = new TextGroup[] {
					// 指数与被开方数
					( TextGroup ) getFirstChild(), ( TextGroup ) getFirstChild().getNextSibling()
			};

			leftWidth = exps[ 1 ].leftWidth + exp1SpaceLeft + rootLineSpace;
			rightWidth = exps[ 1 ].rightWidth;

			// 根号 \
			float rf1x = getHeight() / 4;
			// A positive t means the index is taller than a quarter of the height, so the extent
			// grows by t and the radicand moves down by t. Otherwise the index is lowered by -t.
			// For example, a quarter height of 5 and an index height of 8 give t = 3 and a
			// radicand top of 3 + 2 + 1 = 6.
			float t = exps[ 0 ].getHeight() - rf1x;
			if (t > 0) {
				leftWidth += t;
				exps[ 0 ].setTop(0);
				exps[ 1 ].setTop(t + exp1SpaceLeft + rootLineSpace);
			} else {
				exps[ 0 ].setTop(-t);
				exps[ 1 ].setTop(exp1SpaceLeft + rootLineSpace);
			}

			// 指数 /
			if (exps[ 0 ].getWidth() > rootExpHeight) {
				width = exps[ 0 ].getWidth() + exps[ 1 ].getWidth() + exp0Space + rootExpWidth + 2 * exp1SpaceUp + rootLineSpace;
				exps[ 0 ].setLeft(0);
				exps[ 1 ].setLeft(exps[ 0 ].getWidth() + exp0Space + rootExpWidth + exp1SpaceUp + rootLineSpace);
			} else {
				width = exps[ 1 ].getWidth() + rootWidth + 2 * exp1SpaceUp + rootLineSpace;
				exps[ 0 ].setLeft(rootExpHeight - exps[ 0 ].getWidth());
				exps[ 1 ].setLeft(rootWidth + exp1SpaceUp + rootLineSpace);
			}
		}
		// Height is always derived from the split extent in this pass, whatever the orientation.
		height = leftWidth + rightWidth;
		
		// Strokes depend on unitSize, so every pass rebuilds them.
		thickStroke = emo.graphics.util.Strokes.createStroke(rootLineSpace * 0.75f);
		dashedStroke = emo.graphics.util.Strokes.createStroke(rootLineSpace * 1.5f, 1, 1);
		thinStroke = emo.graphics.util.Strokes.createStroke(rootLineSpace);
	}
	
	@Override
	public void justifyChildren(DocumentEditor mtd, LayoutParams params,
								LayoutOptions opts, LayoutContext ctx,
								FormulaNode c, float availableSize, float maxTopAscent,
								byte parentType, int invisibleHeight,
								long sSpan, long eSpan, long lastSplit,
								int leadingSpace, boolean rootSelectable, int alignCode) {
		super.justifyChildren(mtd, params, opts, ctx, c, availableSize, maxTopAscent, parentType, invisibleHeight,
				sSpan, eSpan, lastSplit, leadingSpace, rootSelectable, alignCode);
		
		float exp0Space = unitSize * 0.1f;
		float rootExpWidth = unitSize * 0.25f;
		float rootExpHeight = unitSize * 0.25f;
		float rootRight = exp0Space + rootExpWidth + rootExpHeight;
		float rootLineSpace = unitSize * 0.05f;
		float exp1SpaceUp = unitSize * 0.1f;
		float exp1SpaceRight = unitSize * 0.1f;

		if (childCount == 1) {
			TextGroup num = ( TextGroup ) getFirstChild();
			leftWidth = num.leftWidth + exp1SpaceRight + rootLineSpace;
			rightWidth = num.rightWidth;
			// Transposed single-child case: the sign runs along the top, the radicand sits beneath
			// it at left 0, and the extra gaps go into the height.
			height = num.getHeight() + rootRight + 2 * exp1SpaceUp + rootLineSpace;
			num.setTop(rootRight + exp1SpaceUp + rootLineSpace);
			num.setLeft(0);
		} else {
			TextGroup[] exps = new TextGroup[] {
					// 指数与被开方数
					( TextGroup ) getFirstChild(), ( TextGroup ) getFirstChild().getNextSibling()
			};
			leftWidth = exps[ 1 ].leftWidth + exp1SpaceRight + rootLineSpace;
			rightWidth = exps[ 1 ].rightWidth;

			// 根号 \
			float rf1x = getWidth() / 4;
			float t = exps[ 0 ].getWidth() - rf1x;
			if (t > 0) {
				leftWidth += t;
				// With t > 0 the index is flush with the right edge. In the else branch t is zero
				// or negative, which shifts the index further left.
				exps[ 0 ].setLeft(getWidth() - exps[ 0 ].getWidth());
				exps[ 1 ].setLeft(0);
			} else {
				exps[ 0 ].setLeft(getWidth() - exps[ 0 ].getWidth() + t);
				exps[ 1 ].setLeft(0);
			}

			// 指数 /
			if (exps[ 0 ].getHeight() > rootExpHeight) {
				height = exps[ 0 ].getHeight() + exps[ 1 ].getHeight() + exp0Space + rootExpWidth + 2 * exp1SpaceUp + rootLineSpace;
				exps[ 0 ].setTop(0);
				exps[ 1 ].setTop(exps[ 0 ].getHeight() + exp0Space + rootExpWidth + exp1SpaceUp + rootLineSpace);
			} else {
				height = exps[ 1 ].getHeight() + rootRight + 2 * exp1SpaceUp + rootLineSpace;
				exps[ 0 ].setTop(rootExpHeight - exps[ 0 ].getHeight());
				exps[ 1 ].setTop(rootRight + exp1SpaceUp + rootLineSpace);
			}
		}
		width = leftWidth + rightWidth;

		thickStroke = emo.graphics.util.Strokes.createStroke(rootLineSpace * 0.75f);
		dashedStroke = emo.graphics.util.Strokes.createStroke(rootLineSpace * 1.5f, 1, 1);
		thinStroke = emo.graphics.util.Strokes.createStroke(rootLineSpace);
	}

	@Override
	public void alignChildren(DocumentEditor mtd, LayoutParams params,
							  LayoutOptions opts, LayoutContext ctx,
							  FormulaNode c, float availableSize, float maxTopAscent,
							  byte parentType, int invisibleHeight,
							  long sSpan, long eSpan, long lastSplit,
							  int leadingSpace, boolean rootSelectable, int alignCode) {
		super.alignChildren(mtd, params, opts, ctx, c, availableSize, maxTopAscent, parentType, invisibleHeight,
				sSpan, eSpan, lastSplit, leadingSpace, rootSelectable, alignCode);
		
		float exp0Space = unitSize * 0.1f;
		float rootExpWidth = unitSize * 0.25f;
		float rootExpHeight = unitSize * 0.25f;
		float rootRight = exp0Space + rootExpWidth + rootExpHeight;
		float rootLineSpace = unitSize * 0.05f;
		float exp1SpaceUp = unitSize * 0.1f;
		float exp1SpaceRight = unitSize * 0.1f;

		if (childCount == 1) {
			TextGroup num = ( TextGroup ) getFirstChild();
			leftWidth = num.leftWidth + exp1SpaceRight + rootLineSpace;
			rightWidth = num.rightWidth;
			height = num.getHeight() + rootRight + 2 * exp1SpaceUp + rootLineSpace;
			// Single child placed near the top-left, inside the gaps, leaving the sign's space at
			// the bottom.
			num.setLeft(exp1SpaceRight + rootLineSpace);
			num.setTop(exp1SpaceUp);
		} else {
			TextGroup[] exps = new TextGroup[] {
					// 指数与被开方数
					( TextGroup ) getFirstChild(), ( TextGroup ) getFirstChild().getNextSibling()
			};
			leftWidth = exps[ 1 ].leftWidth + exp1SpaceRight + rootLineSpace;
			rightWidth = exps[ 1 ].rightWidth;

			// 根号 \
			float rf1x = getWidth() / 4;
			float t = exps[ 0 ].getWidth() - rf1x;
			if (t > 0) {
				leftWidth += t;
				exps[ 0 ].setLeft(0);
				exps[ 1 ].setLeft(t + exp1SpaceRight + rootLineSpace);
			} else {
				exps[ 0 ].setLeft(-t);
				exps[ 1 ].setLeft(exp1SpaceRight + rootLineSpace);
			}

			// 指数 /
			if (exps[ 0 ].getHeight() > rootExpHeight) {
				height = exps[ 0 ].getHeight() + exps[ 1 ].getHeight() + exp0Space + rootExpWidth + 2 * exp1SpaceUp + rootLineSpace;
				// Index bottom-aligned with the block; drawSymbol's orientation 3 branch checks
				// this placement to choose the start height.
				exps[ 0 ].setTop(height - exps[ 0 ].getHeight());
				exps[ 1 ].setTop(exp1SpaceUp);
			} else {
				height = exps[ 1 ].getHeight() + rootRight + 2 * exp1SpaceUp + rootLineSpace;
				// Index raised by rootExpHeight above the bottom edge.
				exps[ 0 ].setTop(height - exps[ 0 ].getHeight() - rootExpHeight);
				exps[ 1 ].setTop(exp1SpaceUp);
			}
		}
		width = leftWidth + rightWidth;

		thickStroke = emo.graphics.util.Strokes.createStroke(rootLineSpace * 0.75f);
		dashedStroke = emo.graphics.util.Strokes.createStroke(rootLineSpace * 1.5f, 1, 1);
		thinStroke = emo.graphics.util.Strokes.createStroke(rootLineSpace);
	}

	@Override
	void drawSymbol(GraphicsContext gc, float x, float y, float fontSize) {
		super.drawSymbol(gc, x, y, fontSize);
		x += offsetX;
		y += offsetY;
		
		gc.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		// Saved so the caller's stroke is restored after the four strokes; antialiasing, by
		// contrast, is switched off at the end.
		Stroke oldstroke = gc.getStroke();

		float exp0Space = unitSize * 0.1f;
		float rootExpWidth = unitSize * 0.25f;
		float rootExpHeight = unitSize * 0.25f;
		float rootLineSpace = unitSize * 0.05f;

		if (orientation != 0 && orientation != 1) {
			if (orientation == 2) {
				// 根号开口向下
				float rootSize, rootOffset, startY, startX;
				// Single child: the sign spans the full width and starts 20% across, half a rule
				// thickness inside the top.
				if (childCount == 1) {
					rootSize = getWidth();
					rootOffset = 0;
					startY = y + rootLineSpace / 2;
					startX = x + getWidth() * 0.2f;
				} else {
					TextGroup[] exps = new TextGroup[] { // 指数与被开方数
							( TextGroup ) getFirstChild(), ( TextGroup ) getFirstChild().getNextSibling()
					};
					rootSize = exps[ 1 ].getWidth() + unitSize * 0.1f + rootLineSpace;
					rootOffset = getWidth() - rootSize;
					// Recognises justifyChildren's t > 0 placement by exact comparison of the
					// index's left edge, and starts relative to the sign's offset.
					startX = exps[ 0 ].getLeft() == width - exps[ 0 ].getWidth()
							? x + rootOffset + rootSize * 0.2f : x + rootSize * 0.2f;
					// Index top 0 comes from justifyChildren's tall-index branch, so the start
					// drops to the index bottom minus the hook slot.
					startY = exps[ 0 ].getTop() == 0
							? y + exps[ 0 ].getHeight() - rootExpHeight + rootLineSpace / 2 : y + rootLineSpace / 2;
				}

				float hookX = x + rootOffset + rootSize * 0.3f;
				float hookY = startY + exp0Space;
				emo.graphics.util.SharedShapes.line.setLine(startX, startY, hookX, hookY);
				gc.setStroke(thickStroke);
				gc.draw(emo.graphics.util.SharedShapes.line);

				float valleyX = x + rootLineSpace;
				float valleyY = hookY + rootExpWidth;
				// The next segment starts a third of the rule thickness further along the sign's
				// axis; the valley-to-peak segment uses a fifth.
				emo.graphics.util.SharedShapes.line.setLine(hookX, hookY + rootLineSpace / 3, valleyX, valleyY);
				gc.setStroke(dashedStroke);
				gc.draw(emo.graphics.util.SharedShapes.line);

				float peakX = x + width - rootOffset + rootLineSpace / 2;
				float peakY = valleyY + rootExpHeight;
				emo.graphics.util.SharedShapes.line.setLine(valleyX, valleyY + rootLineSpace / 5, peakX, peakY);
				gc.setStroke(thinStroke);
				gc.draw(emo.graphics.util.SharedShapes.line);

				// The bar runs along the height to the bottom edge, half a rule thickness inside.
				emo.graphics.util.SharedShapes.line.setLine(peakX, peakY, peakX, y + height - rootLineSpace / 2);
				gc.setStroke(thinStroke);
				gc.draw(emo.graphics.util.SharedShapes.line);
			} else {
				// 根号开口向上
				float rootSize, rootOffset, startY, startX;
				// Mirror of orientation 2: the start is 80% across and near the bottom edge, and
				// the sign's segments run upward.
				if (childCount == 1) {
					rootSize = getWidth();
					rootOffset = 0;
					startY = y + height - rootLineSpace / 2;
					startX = x + getWidth() * 0.8f;
				} else {
					TextGroup[] exps = new TextGroup[] { // 指数与被开方数
							( TextGroup ) getFirstChild(), ( TextGroup ) getFirstChild().getNextSibling()
					};
					rootSize = exps[ 1 ].getWidth() + unitSize * 0.1f + rootLineSpace;
					rootOffset = getWidth() - rootSize;
					startX = exps[ 0 ].getLeft() == 0 ? x + rootOffset + rootSize * 0.8f : x + rootSize * 0.8f;
					// Adds rootExpHeight unless the index sits where alignChildren's short-index
					// branch puts it.
					startY = y + height - exps[ 0 ].getHeight() - rootLineSpace / 2
							+ (exps[ 0 ].getTop() == height - exps[ 0 ].getHeight() - rootExpHeight ? 0 : rootExpHeight);
				}

				float hookX = x + rootOffset + rootSize * 0.7f;
				float hookY = startY - exp0Space;
				emo.graphics.util.SharedShapes.line.setLine(startX, startY, hookX, hookY);
				gc.setStroke(thickStroke);
				gc.draw(emo.graphics.util.SharedShapes.line);

				float valleyX = x + width - rootLineSpace;
				float valleyY = hookY - rootExpWidth;
				emo.graphics.util.SharedShapes.line.setLine(hookX, hookY - rootLineSpace / 3, valleyX, valleyY);
				gc.setStroke(dashedStroke);
				gc.draw(emo.graphics.util.SharedShapes.line);

				float peakX = x + rootOffset - rootLineSpace / 2;
				float peakY = valleyY - rootExpHeight;
				emo.graphics.util.SharedShapes.line.setLine(valleyX, valleyY - rootLineSpace / 5, peakX, peakY);
				gc.setStroke(thinStroke);
				gc.draw(emo.graphics.util.SharedShapes.line);

				emo.graphics.util.SharedShapes.line.setLine(peakX, peakY, peakX, y + rootLineSpace / 2);
				gc.setStroke(thinStroke);
				gc.draw(emo.graphics.util.SharedShapes.line);
			}
		} else { // 根号 /
			float rootSize, rootOffset, startX, startY;
			// With unitSize 20, one child, height 40 and x = y = 0, the points are start (0.5,
			// 32), hook (2.5, 28), valley (7.5, 39) and peak (12.5, 0.5). The bar then runs to
			// width - 0.5.
			if (childCount == 1) {
				rootSize = getHeight();
				rootOffset = 0;
				startX = x + rootLineSpace / 2;
				startY = y + getHeight() * 0.8f;
			} else {
				TextGroup[] exps = new TextGroup[] { // 指数与被开方数
						( TextGroup ) getFirstChild(), ( TextGroup ) getFirstChild().getNextSibling()
				};
				rootSize = exps[ 1 ].getHeight() + unitSize * 0.1f + rootLineSpace;
				rootOffset = getHeight() - rootSize;
				// Index left 0 marks formatChildren's wide-index branch, so the start moves right
				// to the index's right edge minus the hook slot.
				startX = exps[ 0 ].getLeft() == 0
						? x + exps[ 0 ].getWidth() - rootExpHeight + rootLineSpace / 2 : x + rootLineSpace / 2;
				// Index top 0 marks formatChildren's t > 0 branch, so the start is measured within
				// the radicand's span rather than the full height.
				startY = exps[ 0 ].getTop() == 0 ? y + rootOffset + rootSize * 0.8f : y + getHeight() * 0.8f;
			}

			float hookX = startX + exp0Space;
			float hookY = y + rootOffset + rootSize * 0.7f;
			emo.graphics.util.SharedShapes.line.setLine(startX, startY, hookX, hookY);
			gc.setStroke(thickStroke);
			gc.draw(emo.graphics.util.SharedShapes.line);

			float valleyX = hookX + rootExpWidth;
			float valleyY = y + rootOffset + rootSize - rootLineSpace;
			emo.graphics.util.SharedShapes.line.setLine(hookX + rootLineSpace / 3, hookY, valleyX, valleyY);
			gc.setStroke(dashedStroke);
			gc.draw(emo.graphics.util.SharedShapes.line);

			float peakX = valleyX + rootExpHeight;
			float peakY = y + rootOffset + rootLineSpace / 2;
			emo.graphics.util.SharedShapes.line.setLine(valleyX + rootLineSpace / 5, valleyY, peakX, peakY);
			gc.setStroke(thinStroke);
			gc.draw(emo.graphics.util.SharedShapes.line);

			emo.graphics.util.SharedShapes.line.setLine(peakX, peakY, x + width - rootLineSpace / 2, peakY);
			gc.setStroke(thinStroke);
			gc.draw(emo.graphics.util.SharedShapes.line);
		}

		// Restores the saved stroke before the antialiasing hint is switched off.
		gc.setStroke(oldstroke);
		gc.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);
	}
}
