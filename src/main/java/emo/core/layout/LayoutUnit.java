package emo.core.layout;

import emo.text.model.DocumentEditor;

/**
 * A piece of a row (a word or an object) with its kind and the offset it starts at.
 */
public class LayoutUnit {

	/**
	 * Package-private so that RowView.addUnit can chain units directly; null on the last unit of a
	 * row.
	 */
	LayoutUnit next;
	private int type;
	private long startOffset;

	public LayoutUnit(int type, long startOffset) {
		this.type = type;
		this.startOffset = startOffset;
	}

	public LayoutUnit getNext() {
		return next;
	}

	public int getType() {
		return type;
	}

	public long getStartOffset(DocumentEditor editor) {
		return startOffset;
	}
}
