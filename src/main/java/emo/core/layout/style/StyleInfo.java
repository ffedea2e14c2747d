package emo.core.layout.style;

/**
 * The style a block is laid out with: its style kind and its display type (14, 16 and 26 are laid
 * out without per-node preparation).
 */
public class StyleInfo {

	public int kind;

	/**
	 * Read and written directly, as there are no accessors.
	 */
	public int displayType;
}
