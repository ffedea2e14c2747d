package emo.system;

import java.awt.Color;

/**
 * The default styles of new objects (line, border, mark and shadow), and the style state of the
 * active view that the menus and toolbars read.
 */
public class DefaultStyles {
    /** The style state of the active view (one object under the three names). */
    public static DefaultStyles instance = new DefaultStyles();
    /**
     * current and defaults start as the same object as instance; apply(DefaultStyles) and refresh
     * move only current, so instance and defaults stay on the first object.
     */
    public static DefaultStyles current = instance;
    public static DefaultStyles defaults = instance;

    public static Color lineColor = Color.black;
    public static Color borderColor = Color.black;
    public static int lineWidth = 1;
    public static int borderWidth = 1;
    public static int shadowIndex;
    public static int markMode;
    public static int savedMarkMode;
    public static Color markColor = Color.black;
    public static Color savedMarkColor = Color.black;
    public static boolean limitedMode;
    public static boolean toolsEnabled = true;
    public static boolean pluginsEnabled = true;
    public static boolean isDefault = true;
    public static int kind;
    public static int defaultRange;
    public static int alternateRange;
    static int selected;
    static int styleFlags;
    static int lastCode;

    public int mode;
    public boolean readOnly;
    public boolean hidden;
    public float zoom = 1.0f;
    public boolean borderShown;
    public int fillIndex;
    public Color shadowColor = Color.gray;
    public boolean modified;
    public boolean taskRequested;
    public boolean busy;
    public int level;
    public int defaultValue;
    public int defaultColor;
    public String defaultText = "";

    /**
     * apply(int) and select(int) set the same selected index, so whichever runs last wins.
     */
    public static void apply(int index) {
        selected = index;
    }

    public static void apply(DefaultStyles styles) {
        current = styles;
    }

    public static void refresh(DefaultStyles styles) {
        current = styles;
        // The styles that become current are marked unmodified.
        styles.modified = false;
    }

    public static void select(int index) {
        selected = index;
    }

    public static void handleCode(int code) {
        lastCode = code;
    }

    public static void applyStyleFlags(int flags) {
        // Flags only accumulate: this class sets bits and never clears them.
        styleFlags |= flags;
    }

    /** The text of a default value: the value itself, or empty for none. */
    public static String resolveDefault(String value) {
        return value != null ? value : "";
    }
}
