package emo.text.view;

import emo.text.layout.LayoutParams;

/**
 * What a view shows besides its text: the element type (17 is a formula object), its layout
 * parameters and its decoration.
 */
public class ElementInfo {

	private int type;
	/**
	 * Each instance gets its own LayoutParams, so params is never null; decoration starts as null.
	 */
	private LayoutParams params = new LayoutParams();
	private Decoration decoration;

	public int getType() {
		return type;
	}

	public LayoutParams getParams() {
		return params;
	}

	public Decoration getDecoration() {
		return decoration;
	}
}
