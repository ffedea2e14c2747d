package emo.text.core;

/**
 * A selected range of the document, from one offset to another.
 */
public class SelectionRange {

	private long from;
	private long to;

	/**
	 * From and to are kept as given, so from may exceed to.
	 */
	public SelectionRange(long from, long to) {
		this.from = from;
		this.to = to;
	}

	public long getFrom() {
		return from;
	}

	public long getTo() {
		return to;
	}
}
