/*
 * A node of the layout tree: it links to its parent and keeps its children as a doubly linked list
 * of siblings, which appendChild and removeChild maintain. Its document position comes from the
 * formula node it stands for, and the editor to resolve it against is found by walking up parents
 * to the first node that has its own document. Position and size are plain fields reached through
 * several equivalent accessor names. Hit testing, caret stepping, painting and spacing here are
 * simple defaults for subclasses such as Fraction to override.
 */
package emo.text.layout;

import emo.text.font.GraphicsContext;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;
import emo.text.model.TextDocument;
import emo.text.view.HitRect;

/**
 * 版面树中的一个结点：父结点、子结点链、兄弟结点，以及在父结点中的位置和大小。
 * 结点对应文档中的一个公式结点，起止位置取自该公式结点。
 */
public abstract class LayoutNode {

	/**
	 * firstChild, lastChild and the sibling links form one doubly linked list; appendChild and
	 * removeChild keep all four ends consistent, and getChildCount and removal rely on that.
	 */
	private LayoutNode parent;
	private LayoutNode firstChild;
	private LayoutNode lastChild;
	private LayoutNode prevSibling;
	private LayoutNode nextSibling;
	private LayoutNode link;
	private LayoutNode source;

	// 根结点所在的文档，子结点取父结点的
	private DocumentEditor document;

	/**
	 * Start and end offsets are read from this node, so it must be set before getStartOffset or
	 * getEndOffset is called, or they throw NullPointerException.
	 */
	protected FormulaNode formulaNode;

	protected float width;
	protected float height;
	// 在父结点中的位置：x、left 与 offsetX 是同一个位置的不同名字，y、top 与 offsetY 亦然
	protected float offsetX;
	protected float offsetY;
	private int layoutType;
	private short role;
	/**
	 * The four insets are set in the order top, left, bottom, right by setInsets; the right inset
	 * is read back through getTrailingInset.
	 */
	private int leftInset;
	private int rightInset;
	private int topInset;
	private int bottomInset;

	public LayoutNode() {
	}

	public LayoutNode(FormulaNode node) {
		this.formulaNode = node;
	}

	public DocumentEditor getRoot() {
		// A node with its own document answers itself; otherwise it asks its parent, so a child
		// two levels under a root holding editor D returns D. A top node with no document gives
		// null.
		if (document != null || parent == null) {
			return document;
		}
		return parent.getRoot();
	}

	public void setRoot(DocumentEditor document) {
		this.document = document;
	}

	/**
	 * 文档上下文（DocumentContext），没有时为 null。
	 */
	public Object getContext() {
		// Each node defers to its parent, so the topmost node decides; in this class the topmost
		// gives null.
		return parent == null ? null : parent.getContext();
	}

	public FormulaNode getFormulaNode() {
		return formulaNode;
	}

	public FormulaNode getObject() {
		return formulaNode;
	}

	public FormulaNode getNode() {
		return formulaNode;
	}

	public void setFormulaNode(FormulaNode node) {
		this.formulaNode = node;
	}

	/**
	 * 结点种类：50 为公式根，56 为公式中的行。
	 */
	public int getType() {
		// Subclasses set the kind by overriding getTypeId, as Fraction does with 51; the base
		// class gives 0.
		return getTypeId();
	}

	public int getTypeId() {
		return 0;
	}

	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(short layoutType) {
		this.layoutType = layoutType;
	}

	public void setRole(short role) {
		this.role = role;
	}

	/**
	 * 向上找到公式根（种类 50）的结点，没有时为最上层结点。
	 */
	public LayoutNode getRootNode() {
		LayoutNode n = this;
		// Stops at the first node of kind 50, this one included, or at the top node when no
		// ancestor is of kind 50.
		while (n.getType() != 50 && n.parent != null) {
			n = n.parent;
		}
		return n;
	}

	public LayoutNode getParent() {
		return parent;
	}

	public void setParent(LayoutNode parent) {
		this.parent = parent;
	}

	public LayoutNode getFirstChild() {
		return firstChild;
	}

	public LayoutNode firstChild() {
		return firstChild;
	}

	/**
	 * The content block of a template: its first child.
	 */
	public LayoutNode getBlock() {
		return firstChild;
	}

	public LayoutNode getLastChild() {
		return lastChild;
	}

	public LayoutNode getNext() {
		return nextSibling;
	}

	public LayoutNode getPrevious() {
		return prevSibling;
	}

	public LayoutNode getNextSibling() {
		return nextSibling;
	}

	public LayoutNode nextSibling() {
		return nextSibling;
	}

	public LayoutNode next() {
		return nextSibling;
	}

	public LayoutNode nextNode() {
		return nextSibling;
	}

	public LayoutNode getPrevSibling() {
		return prevSibling;
	}

	public int getChildCount() {
		// Walks the whole sibling list, so the cost grows with the number of children.
		int n = 0;
		for (LayoutNode c = firstChild; c != null; c = c.nextSibling) {
			n++;
		}
		return n;
	}

	public void appendChild(LayoutNode child) {
		// Only the child's own links and this list's tail are rewritten, so a child still in
		// another parent's list must be taken out with removeChild first, or that list keeps
		// pointing at it.
		child.parent = this;
		child.nextSibling = null;
		child.prevSibling = lastChild;
		if (lastChild == null) {
			firstChild = child;
		} else {
			lastChild.nextSibling = child;
		}
		lastChild = child;
	}

	/**
	 * 从子结点链中取下 child；dispose 为 true 时同时释放它。
	 */
	public void removeChild(LayoutNode child, boolean dispose) {
		// The child must belong to this node: its sibling links decide which of this node's ends
		// move, so removing the only child leaves both firstChild and lastChild null.
		if (child.prevSibling == null) {
			firstChild = child.nextSibling;
		} else {
			child.prevSibling.nextSibling = child.nextSibling;
		}
		if (child.nextSibling == null) {
			lastChild = child.prevSibling;
		} else {
			child.nextSibling.prevSibling = child.prevSibling;
		}
		child.parent = null;
		child.prevSibling = null;
		child.nextSibling = null;
		// Disposal comes after unlinking, so the child is already detached from the tree when
		// dispose runs.
		if (dispose) {
			child.dispose();
		}
	}

	public void dispose() {
	}

	public LayoutNode getLink() {
		return link;
	}

	public void setLink(LayoutNode link) {
		this.link = link;
	}

	/**
	 * The node this one continues (the link of a node split across lines points back here).
	 */
	public void setSource(LayoutNode source) {
		this.source = source;
	}

	public long getStartOffset(DocumentEditor editor) {
		return formulaNode.getStart(editor);
	}

	public long getEndOffset(DocumentEditor editor) {
		return formulaNode.getEnd(editor);
	}

	public long getStartOffset(TextDocument seq) {
		// The document must also be a DocumentEditor, or the cast throws ClassCastException.
		return getStartOffset((DocumentEditor) seq);
	}

	public long getEndOffset(TextDocument seq) {
		return getEndOffset((DocumentEditor) seq);
	}

	public long getStart(DocumentEditor editor) {
		return getStartOffset(editor);
	}

	public long getEnd(DocumentEditor editor) {
		return getEndOffset(editor);
	}

	public long startIn(DocumentEditor editor) {
		return getStartOffset(editor);
	}

	public long endIn(DocumentEditor editor) {
		return getEndOffset(editor);
	}

	public int getX() {
		// Truncates toward zero: an offset of 3.7 gives 3 and -0.5 gives 0.
		return (int) offsetX;
	}

	public int getY() {
		return (int) offsetY;
	}

	/**
	 * An int argument picks this overload and a float the one below; both write the same offsetX.
	 */
	public void setX(int x) {
		offsetX = x;
	}

	public void setY(int y) {
		offsetY = y;
	}

	public void setX(float x) {
		offsetX = x;
	}

	public void setY(float y) {
		offsetY = y;
	}

	public void setLocation(float x, float y) {
		offsetX = x;
		offsetY = y;
	}

	public float getLeft() {
		return offsetX;
	}

	public float getTop() {
		return offsetY;
	}

	public void setLeft(float left) {
		offsetX = left;
	}

	public void setTop(float top) {
		offsetY = top;
	}

	/**
	 * 在父结点中沿排版方向的位置。
	 */
	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getContentWidth() {
		return getWidth();
	}

	public float getContentHeight() {
		return getHeight();
	}

	/**
	 * 基线以上部分占高度（axis 为 1）或宽度（axis 为 0）的比例。
	 */
	public float getBaselineRatio(int axis) {
		// By default the whole node counts as lying above the baseline, on either axis.
		return getAscentRatio(axis);
	}

	public float getAscentRatio(int axis) {
		return 1;
	}

	public float getAlignment(int axis) {
		return getBaselineRatio(axis);
	}

	public boolean intersects(float x, float y, float w, float h) {
		float l = offsetX, t = offsetY;
		// The comparisons are strict, so rectangles that only share an edge do not meet: a node at
		// left 10 and width 5 does not intersect a query starting at x 15.
		return x < l + getWidth() && x + w > l && y < t + getHeight() && y + h > t;
	}

	public void paint(GraphicsContext g, float x, float y, float scale) {
	}

	public void paintRange(GraphicsContext g, float x, float y, float scale, long start, long end,
			emo.text.model.AttrSet style) {
	}

	public void paintAt(GraphicsContext g, float x, float y, float scale, emo.text.model.AttrSet style) {
	}

	/**
	 * 点 (x, y) 处的文档位置；flags[0] 为 true 时插入点靠后一侧。
	 */
	public long getOffsetAt(float x, float y, boolean[] flags, boolean isEdit) {
		DocumentEditor editor = getRoot();
		// Only x matters here: for width 20, x 10 lands in the right half, sets the flag and gives
		// the end offset; x 9 gives the start.
		flags[0] = x >= getWidth() / 2;
		return flags[0] ? getEndOffset(editor) : getStartOffset(editor);
	}

	public long getPositionAt(float x, float y, boolean[] flags, boolean isEdit) {
		return getOffsetAt(x, y, flags, isEdit);
	}

	/**
	 * 从 pos 向后（forward）或向前移动一个位置。
	 */
	public long seekOffset(long pos, boolean forward, boolean inclusive, boolean[] flags, boolean equal) {
		DocumentEditor editor = getRoot();
		long start = getStartOffset(editor), end = getEndOffset(editor);
		// -1 asks for the last position, end - 1, with the caret on the leading side; -2 asks for
		// the start with it on the trailing side.
		if (pos == -1L) {
			flags[0] = false;
			return end - 1;
		}
		if (pos == -2L) {
			flags[0] = true;
			return start;
		}
		// An ordinary step leaves flags as they were and clamps to the node's range: with start 4
		// and end 9, moving forward from 9 stays at 9 and moving back from 4 stays at 4.
		return forward ? Math.min(pos + 1, end) : Math.max(pos - 1, start);
	}

	public long seekPosition(long pos, boolean forward, boolean inclusive, boolean[] flags, boolean equal) {
		return seekOffset(pos, forward, inclusive, flags, equal);
	}

	public HitRect getCaretRect(int index) {
		return null;
	}

	public Bounds getCharBounds(long offset, boolean isLeft, Bounds bounds) {
		// The bounds passed in are returned unchanged.
		return bounds;
	}

	// 行间距：本行之前、之后，以及行首、行尾的额外空白
	public Object getSpacing() {
		return null;
	}

	public float getTopSpacing() {
		return 0;
	}

	public float getBottomSpacing() {
		return 0;
	}

	public float getStartSpacing() {
		return 0;
	}

	public float getEndSpacing() {
		return 0;
	}

	public int getTopInset() {
		return topInset;
	}

	public int getBottomInset() {
		return bottomInset;
	}

	public int getTrailingInset() {
		return rightInset;
	}

	public void setLeftInset(int inset) {
		leftInset = inset;
	}

	public void setRightInset(int inset) {
		rightInset = inset;
	}

	public void setTopInset(int inset) {
		topInset = inset;
	}

	public void setBottomInset(int inset) {
		bottomInset = inset;
	}

	public void setInsets(int top, int left, int bottom, int right) {
		topInset = top;
		leftInset = left;
		bottomInset = bottom;
		rightInset = right;
	}
}
