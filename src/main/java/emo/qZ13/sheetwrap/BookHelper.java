package emo.qZ13.sheetwrap;

import emo.ss.model.AttributeStore;

/**
 * The sheet helper of one workbook.
 */
public class BookHelper implements SheetHelper {

	/**
	 * Kept as given; a null book is not checked.
	 */
	private AttributeStore book;

	public BookHelper(AttributeStore book) {
		this.book = book;
	}
}
