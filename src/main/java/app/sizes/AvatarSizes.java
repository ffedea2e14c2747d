/*
 * Declares BORDER, LIST_WIDTH and ROW_GAP, each with the same value as in ListItemSizes.
 */
package app.sizes;

public interface AvatarSizes {
	public static final int BORDER = 4;
	public static final int LIST_WIDTH = 260;
	public static final int ROW_GAP = 6;
}
