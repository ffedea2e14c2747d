package emo.text.font;

import emo.text.style.TextStyle;

/**
 * The metrics of a scaled font, with the line heights that a text style gives it.
 */
public class TextMetrics extends FontInfo {

    public TextMetrics(ScaledFont font) {
        super(font);
    }

    /**
     * The height of a line of text in the style; super- and subscript text sits in a smaller
     * font, scaled by FontFileParseKit.SCRIPT.
     */
    public float getHeight(TextStyle style) {
        // script indexes SCRIPT, so it must be 0 to 3 or the lookup throws. For example, height 20
        // with script 1 gives 12.
        return style.script == 0 ? getHeight() : getHeight() * FontFileParseKit.SCRIPT[style.script];
    }

    /**
     * The height of the text and the style's gap to the next line.
     */
    public float getLineHeight(TextStyle style) {
        float height = getHeight(style);
        if (style.spacingMode > 0) {
            // Adds height divided by 3.6: a height of 20 becomes about 25.56. A negative lineGap
            // adds its size as well.
            height += height / 3.6f;
        }
        return height + Math.abs(style.lineGap);
    }
}
