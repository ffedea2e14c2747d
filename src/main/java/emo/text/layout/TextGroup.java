/*
 * Lays out a formula slot as a stack of lines and paints them. formatChildren reads from just
 * after the slot's start marker and fills the current line with text atoms and nested templates.
 * It closes the line at each '\020' or at the end marker, then formats and arranges it. The slot's
 * width comes from the widest line and its baseline from the first line.
 */
package emo.text.layout;

import emo.core.layout.GraphicsFactory;
import emo.core.layout.LayoutFlags;
import emo.text.font.GraphicsContext;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;
import emo.text.view.TextAtom;

/**
 * 公式模板中的一个槽（F）：其中的各行上下排列。leftWidth、rightWidth 为基线上、下的尺寸，
 * 模板用 setTopInset、setBottomInset 给出槽在排版方向前、后留出的空白（如括号的宽度）。
 */
public class TextGroup extends LayoutBlock {

	/**
	 * Space before the lines in the layout direction; paintChildren shifts every line right by
	 * this amount.
	 */
	private float topInset;

	private float bottomInset;

	public TextGroup(FormulaNode node) {
		super(node);
	}

	@Override
	String getTypeName() {
		return "F";
	}

	public boolean isSingleChild() {
		return getChildCount() == 1;
	}

	public void setTopInset(float inset) {
		topInset = inset;
	}

	public void setBottomInset(float inset) {
		bottomInset = inset;
	}

	/**
	 * The int overloads only widen to float, so both setter forms write the same field.
	 */
	@Override
	public void setTopInset(int inset) {
		setTopInset((float) inset);
	}

	@Override
	public void setBottomInset(int inset) {
		setBottomInset((float) inset);
	}

	/**
	 * 槽从起始标记开始，即从第一行开始。
	 */
	@Override
	public long getStartOffset(DocumentEditor doc) {
		// Needs formatChildren to have created at least one line, otherwise there is no first
		// child.
		return getFirstChild().getStartOffset(doc);
	}

	/**
	 * 排 start 处起始标记之后的槽：文字与其中的模板依次排入行中，每个 '\020' 之后另起一行，
	 * 遇到槽的结束标记（10005）为止，结束标记是最后一行的末一个子结点。各行上下排列，槽的基线取
	 * 第一行的基线。
	 */
	@Override
	void formatChildren(DocumentEditor doc, LayoutParams params, LayoutOptions opts,
			LayoutContext ctx, FormulaNode c, float availableSize, float maxTopAscent,
			byte parentType, int invisibleHeight, long sSpan, long start, long lastSplit,
			int leadingSpace, boolean rootSelectable, int alignCode) {
		LineChartElement line = null;
		// start is the position of the start marker itself, so the slot's content begins one
		// position after it.
		long lineStart = start + 1;
		boolean end = false;
		for (long pos = lineStart; !end && pos < doc.getLength();) {
			// line is null on the first pass or after a break has closed a line; a new line then
			// opens at pos and counts as a child.
			if (line == null) {
				line = new LineChartElement(doc.getNode(pos));
				addElement(line);
				childCount++;
				lineStart = pos;
			}
			FormulaNode node = doc.getFormulaAt(pos);
			end = doc.getAttributeWriter().typeOf(node) == 10005;
			boolean lineEnd = end || doc.charAt(pos) == '\020';
			// Line breaks and the end marker never become views; they take the text path below as
			// one-character atoms, which makes them each line's last child.
			LayoutNode view = lineEnd ? null : ViewFactory.create(doc, node);
			if (view != null) {
				// 槽中的模板
				line.addElement(view);
				((LayoutBlock) view).formatChildren(doc, params, opts, ctx, c, availableSize, maxTopAscent,
						parentType, invisibleHeight, sSpan, pos, lastSplit, leadingSpace, rootSelectable, alignCode);
				// A nested template uses every position up to its end offset and leaves the line
				// open, so any text after it goes on the same line.
				pos = view.getEndOffset(doc);
				continue;
			}
			// A text atom ends at the end of the run or at the next '\020', whichever comes first;
			// at a line end it is one character. Example: run 5..12 with '\020' at 9 gives atom
			// 5..9, and then 9..10 closes the line.
			long atomEnd = pos + 1;
			if (!lineEnd) {
				long runEnd = doc.getEnd(pos);
				while (atomEnd < runEnd && doc.charAt(atomEnd) != '\020') {
					atomEnd++;
				}
			}
			TextAtom atom = (TextAtom) GraphicsFactory.createAtom(node, (short) 0, doc);
			LayoutFlags.layoutText(doc, params, opts, ctx, c, line, atom, 0, 0, availableSize, availableSize,
					parentType, 0, pos, atomEnd, sSpan, 0, true, doc.getOffset(pos));
			pos = atomEnd;
			if (lineEnd) {
				// Clearing line afterwards makes the next position open a new line.
				line.formatChildren(doc, params, opts, ctx, c, availableSize, maxTopAscent, parentType,
						invisibleHeight, sSpan, lineStart, lastSplit, leadingSpace, rootSelectable, alignCode);
				line.arrangeForward();
				line = null;
			}
		}
		LayoutBlock first = (LayoutBlock) getFirstChild();
		width = getContentWidth();
		leftWidth = first.leftWidth;
		rightWidth = -leftWidth;
		for (LayoutNode n = first; n != null; n = n.getNextSibling()) {
			rightWidth += n.getHeight();
		}
	}

	/**
	 * 各行中最宽的一行。
	 */
	@Override
	public float getContentWidth() {
		// Gives 0 when the slot has no lines.
		float w = 0;
		for (LayoutNode n = getFirstChild(); n != null; n = n.getNextSibling()) {
			w = Math.max(w, n.getWidth());
		}
		return w;
	}

	@Override
	public float getContentHeight() {
		return leftWidth + rightWidth;
	}

	@Override
	void paintChildren(GraphicsContext gc, float x, float y, float fontSize) {
		// 各行从槽的左上角加上前方空白处依次向下排列
		float childY = y + offsetY;
		// Each line's top is the previous top plus that line's height, the same heights that
		// formatChildren adds up.
		for (LayoutNode n = getFirstChild(); n != null; n = n.getNextSibling()) {
			n.paint(gc, x + offsetX + topInset, childY, fontSize);
			childY += n.getHeight();
		}
	}
}
