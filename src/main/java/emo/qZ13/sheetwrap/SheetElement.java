package emo.qZ13.sheetwrap;

import emo.ss.model.Sheet;

/**
 * The table element of one sheet.
 */
public class SheetElement implements TableElement {

	private Sheet item;

	public SheetElement(Sheet item) {
		this.item = item;
	}
}
