/*
 * Holds shading settings with no set flags: apply type and texture index start at -1, the colours
 * at null, and each setter stores its value unchecked.
 */
package ui.listcell;

import java.awt.Color;

/**
 * Shading settings: what it applies to, the texture index and the fore and back colours.
 */
public class ShadingAttribute2 {

    /**
     * Without flags, a field set to -1 or null reads the same as one never set.
     */
    private int applyType = -1;
    private int textureIndex = -1;
    private Color foreground;
    private Color background;

    public int getApplyType() {
        return applyType;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    public int getTextureIndex() {
        return textureIndex;
    }

    public void setTextureIndex(int textureIndex) {
        this.textureIndex = textureIndex;
    }

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background = background;
    }
}
