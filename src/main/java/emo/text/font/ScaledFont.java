package emo.text.font;

import java.awt.Font;

/**
 * A font as the text layout uses it, with the layout flags drawn with it.
 */
public class ScaledFont extends Font {

    public int flags;

    public ScaledFont(Font font, int flags) {
        // Copies the given font through Font's copy constructor. flags is public and may be
        // changed later.
        super(font);
        this.flags = flags;
    }
}
