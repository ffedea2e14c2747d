/*
 * Declares label, field and dialog widths; FIELD_WIDTH and DIALOG_WIDTH are both 200.
 */
package app.sizes;

public interface SearchSizes {
	public static final int LABEL_WIDTH = 80;
	public static final int FIELD_WIDTH = 200;
	public static final int DIALOG_WIDTH = 200;
}
