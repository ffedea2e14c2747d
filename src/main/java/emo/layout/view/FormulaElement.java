package emo.layout.view;

import emo.text.view.ElementInfo;

/**
 * The element information of a formula object (type 17): whether it sits inline in the text.
 */
public class FormulaElement extends ElementInfo {

	/**
	 * Starts true and nothing in this class changes it.
	 */
	private boolean inline = true;

	public boolean isInline() {
		return inline;
	}
}
