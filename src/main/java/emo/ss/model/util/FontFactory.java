package emo.ss.model.util;

/**
 * Sheet helpers: the default fonts, the kind of a sheet, and arithmetic on cell rectangles given
 * as column (x), row (y), width and height.
 */
public class FontFactory {

    public static final String DEFAULT_WESTERN_FONT = "Times New Roman";
    public static final String DEFAULT_EAST_ASIAN_FONT = "宋体";

    /**
     * 0 for a worksheet; every sheet here is one.
     */
    public static int getSheetKind(int sheetId) {
        return 0;
    }

    /**
     * The absolute area reference of a rectangle, for example "$A$1:$C$2" for column 0, row 0,
     * width 3 and height 2.
     */
    public static String toAreaString(int column, int row, int width, int height) {
        // Width and height should be at least 1; a width of 0 names the column before the start.
        return "$" + columnName(column) + "$" + (row + 1) + ":$" + columnName(column + width - 1)
                + "$" + (row + height);
    }

    private static String columnName(int column) {
        String name = "";
        // Bijective base 26, for example column 27: c = 28 gives 'B', then c = 1 gives 'A', so
        // "AB".
        for (int c = column + 1; c > 0; c = (c - 1) / 26) {
            name = (char) ('A' + (c - 1) % 26) + name;
        }
        return name;
    }

    /**
     * The smallest rectangle that holds both, as {x, y, width, height}.
     */
    public static int[] union(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        int x = Math.min(x1, x2);
        int y = Math.min(y1, y2);
        // For example, (0, 0, 2, 2) and (3, 1, 1, 1) give {0, 0, 4, 2}.
        return new int[] {x, y, Math.max(x1 + w1, x2 + w2) - x, Math.max(y1 + h1, y2 + h2) - y};
    }

    public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // Edges are exclusive: (0, 0, 2, 2) and (2, 0, 1, 1) only touch and do not intersect.
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    /**
     * Whether the first rectangle lies wholly inside the second.
     */
    public static boolean isInside(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x1 >= x2 && y1 >= y2 && x1 + w1 <= x2 + w2 && y1 + h1 <= y2 + h2;
    }
}
