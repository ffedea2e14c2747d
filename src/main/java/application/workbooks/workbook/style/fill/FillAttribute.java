/*
 * A plain holder of public fill settings with no logic. Most values have a matching boolean ending
 * in Set that tells whether the value was given, so readers must check that flag and not the value
 * itself, since 0, false and null are also valid-looking defaults.
 */
package application.workbooks.workbook.style.fill;

import java.awt.Color;

/**
 * The fill of a shape or chart part as the macro API sees it: each value with the flag that tells
 * whether it was set.
 */
public class FillAttribute {
    /**
     * Starts at -1, while the other int fields start at 0.
     */
    public int fillTypeIndex = -1;
    public boolean fillTypeSet;
    public boolean hasColor;
    public Color textureColor;
    public boolean textureSet;
    public boolean auto;
    public boolean autoSet;
    public int transValue;
    public boolean transValueSet;
    public Color gradientColor1;
    public boolean gradientColor1Set;
    public Color gradientColor2;
    public boolean gradientColor2Set;
    public int gradientColorValue;
    public boolean gradientColorValueSet;
    public int presetGradientIndex;
    public boolean presetGradientSet;
    public int gradientColorTypeIndex;
    public boolean gradientColorTypeSet;
    public int gradientStyleIndex;
    public boolean gradientStyleSet;
    public int gradientTextureIndex;
    public boolean gradientTextureSet;
    public int textureIndex;
    public boolean textureIndexSet;
    public String otherTexturePath;
    public boolean otherTexturePathSet;
    public int patternIndex;
    public boolean patternIndexSet;
    public Color patternBackground;
    public boolean patternBackgroundSet;
    public Color patternForeground;
    public boolean patternForegroundSet;
    public String picturePath;
    public boolean picturePathSet;
}
