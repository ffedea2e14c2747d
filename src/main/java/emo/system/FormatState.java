package emo.system;

import java.awt.Color;

/**
 * The format choices that the format menus show and keep: border colour and width, fill and line
 * state, highlight mode and spacing, and the current mark.
 */
public class FormatState {
    public static FormatState current = new FormatState();
    public static Color borderColor = Color.black;
    public static int borderWidth = 1;
    public static int fillState;
    public static int lineState;
    /**
     * Starts at -1, unlike the other states, which start at 0.
     */
    public static int highlightMode = -1;
    public static int spacing;

    public boolean active;
    /**
     * Each instance starts with red, while DefaultStyles.markColor starts black.
     */
    public Color markColor = Color.red;
}
