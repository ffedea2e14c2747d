package emo.ebeans;

import java.awt.Font;

public class UIConstants {

    public static final Font DIALOG_FONT = new Font("Dialog", Font.PLAIN, 12);
}
