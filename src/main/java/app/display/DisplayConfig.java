/*
 * Holds fixed display settings as public static final fields; primitive and String constants like
 * these are inlined into the classes that read them, so an edit here needs those classes
 * recompiled.
 */
package app.display;

public class DisplayConfig {

    public static final String DEFAULT_DIRECTION = "East";
    public static final int COLUMN_COUNT = 2;
    public static final int ROW_HEIGHT = 36;
    public static final int CELL_HEIGHT = 36;
    public static final int TIMEOUT_MS = 500;
    public static final int LINE_HEIGHT = 36;
    public static final int MIN_WIDTH = 30;
    public static final int TILE_HEIGHT = 36;
    public static final int MIN_HEIGHT = 30;
    public static final int ICON_SIZE = 36;
    public static final int REFRESH_RATE = 60;
    public static final int MAX_WIDTH = 300;
}
