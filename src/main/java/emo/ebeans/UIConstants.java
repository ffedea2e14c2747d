package emo.ebeans;

import java.awt.Font;

/**
 * Holds no font of its own: DIALOG_FONT is the very object Theme holds.
 */
public class UIConstants {

    /** The font of the dialogs (Theme's). */
    public static final Font DIALOG_FONT = Theme.DIALOG_FONT;
}
