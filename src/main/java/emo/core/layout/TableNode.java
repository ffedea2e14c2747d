package emo.core.layout;

import emo.text.model.FormulaNode;

/**
 * The layout node of a table; nodes inside a table find it by walking up their parents.
 */
public class TableNode extends CompositeNode {

	/**
	 * Built like RowView and LineView, from the formula node it stands for.
	 */
	public TableNode(FormulaNode node) {
		super(node);
	}
}
