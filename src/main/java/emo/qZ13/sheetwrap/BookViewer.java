package emo.qZ13.sheetwrap;

import emo.ss.model.AttributeStore;

/**
 * The view of one workbook in its view state.
 */
public class BookViewer implements SheetViewer {

	/**
	 * Both are kept as given; viewState may be any object.
	 */
	private AttributeStore book;
	private Object viewState;

	public BookViewer(AttributeStore book, Object viewState) {
		this.book = book;
		this.viewState = viewState;
	}
}
