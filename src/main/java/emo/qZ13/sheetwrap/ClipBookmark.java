package emo.qZ13.sheetwrap;

import emo.common.CellRange;
import emo.ss.model.AttributeStore;
import emo.ss.model.Sheet;

/**
 * Copied or cut cells on the clipboard: the ranges of the source sheets of a book, and the
 * sheet and range they go to.
 */
public class ClipBookmark implements ClipContent {

	/**
	 * The arrays are kept and returned as given, not copied, so changes made through a caller's
	 * array show here.
	 */
	private AttributeStore sourceBook;
	private Sheet[] sourceSheets;
	private CellRange[] ranges;
	private Sheet targetSheet;
	private CellRange targetRange;
	/**
	 * True for cut cells, false for copied ones.
	 */
	private boolean cut;

	public ClipBookmark(AttributeStore sourceBook, Sheet[] sourceSheets, CellRange[] ranges,
			Sheet targetSheet, CellRange targetRange, boolean cut) {
		this.sourceBook = sourceBook;
		this.sourceSheets = sourceSheets;
		this.ranges = ranges;
		this.targetSheet = targetSheet;
		this.targetRange = targetRange;
		this.cut = cut;
	}

	public AttributeStore getSourceBook() {
		return sourceBook;
	}

	public Sheet[] getSourceSheets() {
		return sourceSheets;
	}

	public CellRange[] getRanges() {
		return ranges;
	}

	public Sheet getTargetSheet() {
		return targetSheet;
	}

	public CellRange getTargetRange() {
		return targetRange;
	}

	public boolean isCut() {
		return cut;
	}
}
