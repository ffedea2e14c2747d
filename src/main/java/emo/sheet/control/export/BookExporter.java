package emo.sheet.control.export;

import emo.qZ13.sheetwrap.TableExporter;
import emo.ss.model.AttributeStore;

/**
 * Exports the sheets of a book to a file (none given: chosen on export), all sheets or the
 * active one.
 */
public class BookExporter implements TableExporter {

	/**
	 * A null path leaves the file to be chosen on export. allSheets false exports only the active
	 * sheet.
	 */
	private String path;
	private AttributeStore book;
	private boolean allSheets;

	public BookExporter(String path, AttributeStore book, boolean allSheets) {
		this.path = path;
		this.book = book;
		this.allSheets = allSheets;
	}
}
