package emo.core.layout;

import emo.text.model.FormulaNode;

/**
 * A row of text on a line, made of layout units chained one after another.
 */
public class RowView extends CompositeNode {

	private LayoutUnit firstUnit;
	private LayoutUnit lastUnit;

	public RowView(FormulaNode node) {
		super(node);
	}

	public LayoutUnit getFirstUnit() {
		return firstUnit;
	}

	public void addUnit(LayoutUnit unit) {
		// An empty row has no last unit, so the first unit added becomes the head of the chain.
		if (lastUnit == null) {
			firstUnit = unit;
		} else {
			lastUnit.next = unit;
		}
		lastUnit = unit;
	}
}
