package emo.text.layout;

import emo.text.font.GraphicsContext;
import emo.text.model.FormulaNode;

/**
 * 公式模板中的一个槽（F）：其中的各行上下排列。leftWidth、rightWidth 为基线上、下的尺寸，
 * 模板用 setTopInset、setBottomInset 给出槽在排版方向前、后留出的空白（如括号的宽度）。
 */
public class TextGroup extends LayoutBlock {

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

	@Override
	public void setTopInset(int inset) {
		setTopInset((float) inset);
	}

	@Override
	public void setBottomInset(int inset) {
		setBottomInset((float) inset);
	}

	/**
	 * 各行中最宽的一行。
	 */
	@Override
	public float getContentWidth() {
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
		float childY = y + top;
		for (LayoutNode n = getFirstChild(); n != null; n = n.getNextSibling()) {
			n.paint(gc, x + left + topInset, childY, fontSize);
			childY += n.getHeight();
		}
	}
}
