/*
 * Provides the base for formula layout blocks, which hold child nodes and handle size,
 * hit-testing, caret bounds and painting for them. The block's extent along one axis is stored as
 * two parts, leftWidth and rightWidth. Orientations 0 and 1 add them into height, and other
 * orientations add them into width, so subclasses set those two fields in their layout passes and
 * the size getters derive the total. Queries first map a character or point to a child index. A
 * non-negative index delegates to that child, and a negative one falls back to the block's own
 * edges.
 */
package emo.text.layout;

import emo.core.layout.CompositeNode;
import emo.core.layout.style.StyleInfo;
import emo.core.layout.style.StyledElement;
import emo.text.font.GraphicsContext;
import emo.text.layout.BreakResult;
import emo.text.layout.LayoutParams;
import emo.text.layout.Bounds;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutOptions;
import emo.text.layout.LayoutNode;
import emo.text.model.FormulaNode;
import emo.text.model.AttrSet;
import emo.text.model.DocumentEditor;

import java.awt.geom.Rectangle2D;

public abstract class LayoutBlock extends CompositeNode implements StyledElement {
	
	protected boolean visible = true;
	
	/**
	 * Must not exceed the children reachable from getFirstChild, because indices below it go
	 * straight to LayoutUtil.advance.
	 */
	int childCount;

	/**
	 * 版式绘图用，实际尺寸
	 */
	float leftWidth;
	/**
	 * Second part of the split extent. Together with leftWidth it gives the height (orientations 0
	 * and 1) or the width (other orientations), and getAscentRatio returns leftWidth's share of
	 * the sum.
	 */
	float rightWidth;

	/**
	 * Only stored and returned through setLevel and getLevel.
	 */
	private int level;

	// 版式绘图用
	private StyleInfo styleInfo;
	
	// 版式计算的相对位置
	Bounds tempBounds = new Bounds();

	Rectangle2D.Float bounds = new Rectangle2D.Float();

	/**
	 * Base length from which subclasses scale their gaps and rule thickness, for example a factor
	 * of 0.05 for the radical's line thickness.
	 */
	float unitSize;	
	

    public LayoutBlock(FormulaNode node) {
        super(node);
    }

    @Override
    public void setFormulaNode(FormulaNode node) {
        this.formulaNode = node;
    }

	@Override
	public long getEndOffset(DocumentEditor x) {
		return getLastChild().getEndOffset(x);
	}

	@Override
	public long getStartOffset(DocumentEditor x) {
		// The block's start is one offset before its first child's start.
		return getFirstChild().getStartOffset(x) - 1;
	}

	@Override
	public void dispose() {
		
	}
	
	@Override
	public Object getData() {
		return null;
	}

	@Override
	public int getLevel() {
		return level;
	}
	
	@Override
	public StyleInfo getStyleInfo() {
		return styleInfo;
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	@Override
	public void setLevel(int level) {
		this.level = level;
	}	
	 
	@Override
	public void setStyleInfo(StyleInfo styleInfo) {
		this.styleInfo = styleInfo;
	}

	/**
	 * For orientations 0 and 1 the height is recomputed from the two parts and cached in the
	 * field, so leftWidth 6 and rightWidth 4 give 10. Other orientations return whatever a layout
	 * pass stored.
	 */
	@Override
	public float getHeight() {
		// 方向为 0、1 时，高度由上下两部分之和决定
		if (orientation != 0 && orientation != 1) {
			return height;
		} else {
			return height = leftWidth + rightWidth;
		}	
	}
	
	/**
	 * Mirror of getHeight: only orientations other than 0 and 1 derive width from the two parts.
	 */
	@Override
	public float getWidth() {
		// 方向为 2、3 时，宽度由两部分之和决定
		if (orientation != 0 && orientation != 1) {
			return width = leftWidth + rightWidth;
		} else {
			return width;
		}	
	}
	
	/**
	 * The start argument is not used. With leftWidth 6 and rightWidth 4 the ratio is 0.6.
	 */
	@Override
	public float getAscentRatio(int start) {
		return (leftWidth) / (leftWidth + rightWidth);
	}
	
	/**
	 * The symbol and border are drawn in font-size-scaled space, and the reciprocal scale is
	 * applied before painting children, so children receive unscaled coordinates plus the fontSize
	 * to scale themselves.
	 */
	@Override
	public void paint(GraphicsContext gc, float x, float y, float fontSize) {
		gc.scale(fontSize, fontSize);
		drawSymbol(gc, x, y, fontSize);
		paintBorder(gc, x, y, fontSize);
		gc.scale(1 / fontSize, 1 / fontSize);
       	paintChildren(gc, x, y, fontSize);
	}
	
	abstract void paintChildren(GraphicsContext gc, float x, float y, float fontSize);

	void drawSymbol(GraphicsContext gc, float x, float y, float fontSize) {
		// empty for sub class to implement
	}

	void paintBorder(GraphicsContext gc, float x, float y, float fontSize) {
		// empty for sub class to implement
	}
	
	/**
	 * findBlockIndex gives a child index or a negative code. For a child, that child fills the
	 * bounds and this block then adds its own offset. For a negative code, the block builds edge
	 * bounds itself.
	 */
	@Override
	public synchronized Bounds getCharBounds(long sChar, boolean isLeft, Bounds n_retbounds) {
		int sp = LayoutUtil.findBlockIndex(getRoot(), this, sChar);
		return sp >= 0
				? expandBounds(sp, LayoutUtil.advance(this, sp).getCharBounds(sChar, isLeft, n_retbounds)) 
				: expandBounds(sp, n_retbounds);
	}

	/**
	 * Always shifts by this block's offset. For a negative sp in orientation 0 or 1, -2 moves the
	 * caret to the right edge, and any other negative code spans the full width. For example,
	 * offsetX 5 and width 30 with sp -2 shift left by 35. In orientation 2 with -2, or in
	 * orientation 3 with -1, the caret moves to the bottom edge; otherwise it spans the full
	 * height.
	 */
	Bounds expandBounds(int sp, Bounds n_retbounds) {
		n_retbounds.left += offsetX;
		n_retbounds.top += offsetY;
		if (sp < 0) {
			if (orientation != 0 && orientation != 1) {
				if (orientation == 2 && sp == -2 
						|| orientation == 3 && sp == -1) {
					n_retbounds.top += getHeight();
				} else {
					n_retbounds.height = getHeight();
				}
				n_retbounds.width = getWidth();
			} else {
				if (sp == -2) { // 最后一个
					n_retbounds.left += getWidth();
				} else {
					n_retbounds.width = getWidth();
				}
				n_retbounds.height = getHeight();
			}
		}
		return n_retbounds;
	}

	@Override
	public long getOffsetAt(float x, float y, boolean[] flags, boolean isEdit) {
		// Converts to block-local coordinates so they match the children's left and top values.
		x -= offsetX;
		y -= offsetY;
		int sp = childIndexAt(x, y);
		// A point inside no child resolves to the block's end or start by halves. Orientation 2
		// uses the lower half as the end side, orientation 3 the upper half, and the others the
		// right half. For example, width 40 and local x 25 give the end offset.
		if (sp == -1) {
			boolean isAfter;
			if (orientation != 0 && orientation != 1) {
				isAfter = orientation == 2 ? y >= getHeight() / 2 : y < getHeight() / 2;
			} else {
				isAfter = x >= getWidth() / 2;
			}
			return isAfter ? getEndOffset(getRoot()) : getStartOffset(getRoot());
		} else {
			return LayoutUtil.advance(this, sp).getOffsetAt(x, y, flags, isEdit);
		}
	}
	
	/**
	 * Linear scan where the first child containing the point wins, so overlapping children resolve
	 * to the lower index.
	 */
	int childIndexAt(float x, float y) {
		for (int i = 0; i < childCount; i++) {
			if (childBounds(i).contains(x, y)) {
				return i;
			}
		}
		// 不在任何子节点内
		return -1;
	}

	/**
	 * Returns the shared tempBounds object, which the next call overwrites. Callers that need two
	 * results at once must copy the first.
	 */
	public Bounds childBounds(int i) {
		LayoutNode child = LayoutUtil.advance(this, i);
		tempBounds.setBounds(child.getLeft(), child.getTop(),
            child.getWidth(), child.getHeight());
		return tempBounds;
	}
	
	@Override
	public int getChildCount() {
		// childCount is a plain field, not counted from the sibling chain; subclasses keep it in
		// step with their children.
		return childCount;
	}
	
	abstract String getTypeName();
	
	/**
	 * Default no-op for the first of three layout passes, formatChildren, justifyChildren and
	 * alignChildren. Subclasses override these to place children and set leftWidth and rightWidth.
	 */
	void formatChildren(DocumentEditor doc, LayoutParams params,
					 LayoutOptions opts, LayoutContext ctx,
					 FormulaNode c, float availableSize, float maxTopAscent,
					 byte parentType, int invisibleHeight,
					 long sSpan, long eSpan, long lastSplit,
					 int leadingSpace, boolean rootSelectable, int alignCode) {
	}

	void justifyChildren(DocumentEditor doc, LayoutParams params,
					  LayoutOptions opts, LayoutContext ctx,
					  FormulaNode c, float availableSize, float maxTopAscent,
					  byte parentType, int invisibleHeight,
					  long sSpan, long eSpan, long lastSplit,
					  int leadingSpace, boolean rootSelectable, int alignCode) {
	}

	void alignChildren(DocumentEditor doc, LayoutParams params,
						LayoutOptions opts, LayoutContext ctx,
						FormulaNode c, float availableSize, float maxTopAscent,
						byte parentType, int invisibleHeight,
						long sSpan, long eSpan, long lastSplit,
						int leadingSpace, boolean rootSelectable, int alignCode) {

	}
	
	public void locateRange(DocumentEditor mtd, long[] size, long start, long end) {
		int sSpan = LayoutUtil.findBlockIndex(mtd, this, start);
		// A code of -2 maps to the last child and any other negative code to the first child. With
		// three children, start at -1 and end at -2 cover indices 0 through 2.
		int si = sSpan == -2 ? getChildCount() - 1 : Math.max(0, sSpan);
		int eSpan = LayoutUtil.findBlockIndex(mtd, this, end);
		int ei = eSpan == -2 ? getChildCount() - 1 : Math.max(0, eSpan);
		LayoutNode child = LayoutUtil.advance(this, si);
		for (int i = si; i <= ei; i++, child = child.getNextSibling()) {
			// Stops early if the sibling chain is shorter than the index range.
			if (child == null) {
				break;
			}
			if (child instanceof LayoutBlock) {
				(( LayoutBlock ) child).locateRange(mtd, size, start, end);
                // The walk ends as soon as a nested call leaves size[0] at 100.
                if (size[0] == 100L) {
					break;
				}
			}
		}
	}

	/************************* 版式布局方式 start ************************/
	
	@Override
	protected int getBreakWeight(LayoutContext ctx,
						 LayoutOptions opts, LayoutParams params,
						 boolean isInlineFormula) {
		// Blocks report zero break weight and zero minimum span, and the three break queries below
		// return null.
		return 0;
	}
	
	@Override
	protected float getMinimumSpan(LayoutParams params, LayoutOptions opts, LayoutContext ctx) {
		return 0;
	}
	
	@Override
	protected LayoutNode breakNode(LayoutParams params, LayoutOptions opts,
			LayoutContext ctx, float maxWidth, short pageBreakOption,
			boolean useNewBlock) {
		return null;
	}

	@Override
	protected BreakResult findFirstBreak(LayoutParams params,
			LayoutOptions opts, LayoutContext ctx, float maxWidth) {
		return null;
	}

	@Override
	protected BreakResult findLastBreak(LayoutParams params,
			LayoutOptions opts, LayoutContext ctx, float maxWidth) {
		return null;
	}

	/**
	 * Depth-first walk over nested LayoutBlock children only. Non-block children and anything
	 * beneath them are not visited.
	 */
	public void applyToChildren(LayoutNode toApply, LayoutParams params, LayoutContext ctx) {
		for (LayoutNode node = getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof LayoutBlock) {
				// Calls the inherited CompositeNode.applyTo with the nested block as the target,
				// then recurses into that block.
				super.applyTo(node, params, ctx);
				(( LayoutBlock ) node).applyToChildren(node, params, ctx);
			}
		}
	}

	/************************* 版式布局方式 end **************************/

	@Override
	public void paintRange(GraphicsContext gc, float x, float y, float fontSize,
								long start, long end, AttrSet formulaStyle) {
	}

	/**
	 * Both paintRange and paintAt do nothing here; drawing goes through paint.
	 */
	@Override
	public void paintAt(GraphicsContext gc, float x, float y, float fontSize, AttrSet formulaStyle) {
	}
}
