/*
 * Shared borders: a gray one-pixel dashed focus border, and gray line borders for focused cells
 * and popups.
 */
package emo.ebeans;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * The borders of the skin.
 */
public class SkinBorders {
    public static Border focusBorder = BorderFactory.createDashedBorder(Color.GRAY, 1, 1);
    public static Border focusCellBorder = BorderFactory.createLineBorder(Color.GRAY);
    public static Border popupBorder = BorderFactory.createLineBorder(Color.GRAY);
}
