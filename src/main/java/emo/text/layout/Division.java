/*
 * Concrete division layout block that adds only its type id 54 and type name.
 */
package emo.text.layout;

import emo.text.model.FormulaNode;

public class Division extends BaseDivision {

	public Division(FormulaNode node) {
		super(node);
	}

	@Override
	public int getTypeId() {
		return 54;
	}
	
	@Override
	String getTypeName() {
		return "T_Division";
	}
}
