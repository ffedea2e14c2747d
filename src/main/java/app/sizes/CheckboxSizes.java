/*
 * Declares gaps, margins and widths for inputs, labels, boxes and buttons; HGAP and VGAP are both
 * 10, and BUTTON_WIDTH and OPTION_WIDTH are both 80.
 */
package app.sizes;

public interface CheckboxSizes {
	public static final int MARGIN = 5;
	public static final int VGAP = 10;
	public static final int INPUT_WIDTH = 200;
	public static final int LABEL_WIDTH = 120;
	public static final int BOX_SIZE = 15;
	public static final int BUTTON_WIDTH = 80;
	public static final int HGAP = 10;
	public static final int OPTION_WIDTH = 80;
}
