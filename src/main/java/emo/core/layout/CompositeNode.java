/*
 * Keeps the geometry and mode state of a layout node whose children are appended through the
 * inherited LayoutNode child list. Size queries by axis are answered from the node's own width and
 * height. The line-breaking hooks have defaults that never split the node: a break weight of 0, a
 * minimum span equal to its width, breakNode returning the node itself and no first or last break.
 * Document offsets come from the node returned by getRootNode, using the editor passed in, not
 * from state held here.
 */
package emo.core.layout;

import java.awt.geom.Rectangle2D;

import emo.spacing.SpacingInfo;
import emo.text.font.GraphicsContext;
import emo.text.layout.BreakResult;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutNode;
import emo.text.layout.LayoutOptions;
import emo.text.layout.LayoutParams;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;
import emo.text.view.ElementInfo;
import emo.text.view.HitRect;

/**
 * A layout node that holds child nodes laid out along one axis (a row or a column): the sizes
 * above and below the baseline, the margins, and the span the children take together.
 */
public abstract class CompositeNode extends LayoutNode {

	// 0 and 1 lay out horizontally, 2 and 3 vertically
	protected int orientation;
	protected int direction;
	protected int writingMode;
	protected int editMode;
	protected int seekMode;
	protected short phase;

	protected float contentHeight;
	protected float fontScale;
	protected float ascent;
	protected float descent;
	protected float sumWidth;
	protected float sumHeight;
	protected float alignOffset;
	protected float marginX;
	protected float marginY;
	protected float overhang;
	protected float clipTop;
	protected float clipBottom;
	protected float clipStart;
	protected float clipEnd;
	public float offset;
	public float extent;

	protected boolean hidden;
	protected boolean initialized;
	protected boolean forceClip;
	protected boolean pending;

	/**
	 * Static, so one drawer serves every composite node of every subclass.
	 */
	protected static final BorderDrawer drawer = new BorderDrawer();

	protected LayoutNode overlay;
	protected Rectangle2D.Float highlightRect = new Rectangle2D.Float();
	protected HitRect hitRect = new HitRect();

	private ElementInfo elementInfo;
	private int length;
	private int startOffset;
	private int limitOffset;

	public CompositeNode(FormulaNode node) {
		super(node);
	}

	public void addElement(LayoutNode node) {
		appendChild(node);
	}

	public int getNodeCount() {
		return getChildCount();
	}

	public LayoutNode getFirstNode() {
		return getFirstChild();
	}

	public void setPhase(short phase) {
		this.phase = phase;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setStartOffset(int startOffset) {
		this.startOffset = startOffset;
	}

	public void setLimitOffset(int limitOffset) {
		this.limitOffset = limitOffset;
	}

	public void setMargins(float marginX, float marginY) {
		this.marginX = marginX;
		this.marginY = marginY;
	}

	public ElementInfo getElementInfo() {
		return elementInfo;
	}

	/**
	 * Returns the orientation code narrowed to short, not an alignment worked out from the
	 * children.
	 */
	public short getAlign() {
		return (short) orientation;
	}

	public float getOverhang() {
		return overhang;
	}

	/**
	 * The size along an axis: 0 is the width, 1 the height.
	 */
	public float getSpan(byte axis) {
		// Any axis other than 0 yields the height, so axis 2 also returns the height.
		return axis == 0 ? getWidth() : getHeight();
	}

	public float getExtent(byte axis) {
		return getSpan(axis);
	}

	/**
	 * Where the baseline lies along an axis, from the leading edge.
	 */
	public float getAlignOffset(byte axis) {
		// The axis is ignored: both axes share the single alignOffset value.
		return alignOffset;
	}

	public long getRootStart(DocumentEditor editor) {
		// Start and end come from the root node, so a nested node reports the range of the whole
		// tree it belongs to.
		return getRootNode().getStartOffset(editor);
	}

	public long getRootEnd(DocumentEditor editor) {
		return getRootNode().getEndOffset(editor);
	}

	/**
	 * Paints the spacing marks a child carries; the layout here draws none.
	 */
	protected void paintChildSpacing(GraphicsContext g, float x, float y, float scale,
			SpacingInfo spacing, float before, float after) {
	}

	public void applyTo(LayoutNode node, LayoutParams params, LayoutContext ctx) {
	}

	protected int getBreakWeight(LayoutContext ctx, LayoutOptions opts, LayoutParams params,
			boolean isInlineFormula) {
		return 0;
	}

	/**
	 * With no break points, the narrowest this node can be is its full width; a node 40 wide
	 * reports 40.
	 */
	protected float getMinimumSpan(LayoutParams params, LayoutOptions opts, LayoutContext ctx) {
		return getSpan((byte) 0);
	}

	protected LayoutNode breakNode(LayoutParams params, LayoutOptions opts, LayoutContext ctx,
			float maxWidth, short pageBreakOption, boolean useNewBlock) {
		// Returns the node unchanged, so it is kept whole even when it is wider than maxWidth.
		return this;
	}

	protected BreakResult findFirstBreak(LayoutParams params, LayoutOptions opts, LayoutContext ctx,
			float maxWidth) {
		// No break is offered here, so callers get null.
		return null;
	}

	protected BreakResult findLastBreak(LayoutParams params, LayoutOptions opts, LayoutContext ctx,
			float maxWidth) {
		return null;
	}
}
