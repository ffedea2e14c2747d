package emo.core.layout;

import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutNode;
import emo.text.layout.LayoutOptions;
import emo.text.layout.LayoutParams;
import emo.text.model.FormulaNode;

/**
 * One laid-out line of a paragraph: it holds the rows and formula roots placed on the line.
 */
public class LineView extends CompositeNode {

	private int displayMode;

	public LineView(FormulaNode node) {
		super(node);
	}

	public int getDisplayMode() {
		return displayMode;
	}

	/**
	 * Ends the layout of the line: its height is the tallest of its children and its width the
	 * sum of theirs, and it is no longer pending.
	 */
	public void finishLayout(LayoutParams params, LayoutOptions options, LayoutContext context,
			RowContext row, float availableWidth, short mode, boolean wrap) {
		// Children sit side by side, so widths add up and the height is the tallest child. With no
		// children both stay 0.
		float w = 0, h = 0;
		for (LayoutNode c = getFirstChild(); c != null; c = c.getNextSibling()) {
			w += c.getWidth();
			h = Math.max(h, c.getHeight());
		}
		width = w;
		height = h;
		// Cleared only after width and height hold their final values.
		pending = false;
	}
}
