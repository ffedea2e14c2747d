package emo.qZ13.sheetwrap;

import emo.ss.model.Sheet;

/**
 * The table element of one sheet.
 */
public class SheetElement extends ElementProxy implements TableElement {

	/**
	 * The sheet is handed to ElementProxy; this class adds nothing else.
	 */
	public SheetElement(Sheet item) {
		super(item);
	}
}
