/*
 * Holds a text element's character format as pairs of a value field and a matching Set flag.
 * Private put helpers write the value and raise the flag together, and the public setters, several
 * of them aliases for the same attribute, go through them or do the same inline. clear lowers the
 * flags but keeps the values, so a getter still returns the old value once the attribute is unset.
 * The four underline kinds share one type field, from which getUnderline and getDoubleUnderline
 * derive their results. flags, asianFontSize and markColor have no Set flag.
 */
package emo.fonts;

import java.awt.Color;

import emo.api.attr.FillSpec;
import emo.text.model.AttrSet;

/**
 * The character format of a text element: each attribute with the flag that tells whether it is
 * set (an unset attribute is inherited).
 */
public class ElementStyle extends AttrSet implements Cloneable, FillSpec {
    private String fontFamily;
    private String asianFontFamily;
    private String complexFontName;
    /**
     * Read back both by getFontStyle and, widened to int, by getFontType.
     */
    private byte fontStyle;
    private float fontSize;
    private int complexFontStyle;
    private double complexFontSize;
    private Color foreground;
    /**
     * One field for every underline kind, so setting one kind replaces another; see
     * setUnderlineKind.
     */
    private int underlineType;
    private Color underlineColor;
    /**
     * Written by setMarkMode as the emphasis mark's kind.
     */
    private int dot;
    private byte strikeThrough;
    private byte doubleStrikeThrough;
    private byte superscript;
    private byte subscript;
    private byte shadow;
    private byte outline;
    private byte emboss;
    private byte engrave;
    private byte smallCaps;
    private byte allCaps;
    private byte hidden;
    private float characterScale;
    private int characterSpacingType;
    /**
     * Written by setSpacing and read by getSpacing.
     */
    private float characterSpacing;
    private int characterPositionType;
    private float characterPosition;
    private float kerning;
    private int snapToGrid;
    /**
     * Each flag becomes true once its value is stored, even when the value is 0 or null, and only
     * clear makes it false again.
     */
    private boolean fontFamilySet;
    private boolean asianFontFamilySet;
    private boolean complexFontNameSet;
    private boolean fontStyleSet;
    private boolean fontSizeSet;
    private boolean complexFontStyleSet;
    private boolean complexFontSizeSet;
    private boolean foregroundSet;
    private boolean underlineTypeSet;
    private boolean underlineColorSet;
    private boolean dotSet;
    private boolean strikeThroughSet;
    private boolean doubleStrikeThroughSet;
    private boolean superscriptSet;
    private boolean subscriptSet;
    private boolean shadowSet;
    private boolean outlineSet;
    private boolean embossSet;
    private boolean engraveSet;
    private boolean smallCapsSet;
    private boolean allCapsSet;
    private boolean hiddenSet;
    private boolean characterScaleSet;
    private boolean characterSpacingTypeSet;
    private boolean characterSpacingSet;
    private boolean characterPositionTypeSet;
    private boolean characterPositionSet;
    private boolean kerningSet;
    private boolean snapToGridSet;
    /**
     * A plain int with no Set flag; clear leaves it as it is.
     */
    private int flags;
    /**
     * Has no Set flag and is not reset by clear; the getter narrows it to float.
     */
    private double asianFontSize;
    /**
     * Stored by setMarkColor with no Set flag, unlike the dot it goes with.
     */
    private Color markColor;

    /** A style with nothing set. */
    public ElementStyle() {
        // Every flag stays false and every value keeps its Java default, such as null or 0.
        this(false);
    }

    /** A style with nothing set; with defaults, it starts from the default font. */
    public ElementStyle(boolean defaults) {
        if (defaults) {
            // A default style reports exactly these three attributes as set: family "Dialog", size
            // 12 and black.
            putFontFamily("Dialog");
            setFontSize(12f);
            putForeground(Color.black);
        }
    }

    public static ElementStyle createDefault() {
        return new ElementStyle(true);
    }

    /** A copy of the style with every format value it holds. */
    public Object clone() {
        try {
            // The copy refers to the same String and Color objects as this style, and those
            // objects cannot be changed.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // null is returned only if super.clone throws.
            return null;
        }
    }

    /** The format values are the style's own fields, so a copy shares none of them: nothing to do. */
    public void detach() {
    }

    /** Unsets every attribute. */
    public void clear() {
        // Only the flags are lowered: after setFontSize(10) and clear, isFontSizeSet is false but
        // getFontSize still returns 10.
        fontFamilySet = false;
        asianFontFamilySet = false;
        complexFontNameSet = false;
        fontStyleSet = false;
        fontSizeSet = false;
        complexFontStyleSet = false;
        complexFontSizeSet = false;
        foregroundSet = false;
        underlineTypeSet = false;
        underlineColorSet = false;
        dotSet = false;
        strikeThroughSet = false;
        doubleStrikeThroughSet = false;
        superscriptSet = false;
        subscriptSet = false;
        shadowSet = false;
        outlineSet = false;
        embossSet = false;
        engraveSet = false;
        smallCapsSet = false;
        allCapsSet = false;
        hiddenSet = false;
        characterScaleSet = false;
        characterSpacingTypeSet = false;
        characterSpacingSet = false;
        characterPositionTypeSet = false;
        characterPositionSet = false;
        kerningSet = false;
        snapToGridSet = false;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public boolean isFontFamilySet() {
        return fontFamilySet;
    }

    /**
     * Each put helper writes the value and its flag together, so no setter can leave the two out
     * of step.
     */
    private void putFontFamily(String value) {
        fontFamily = value;
        fontFamilySet = true;
    }

    public String getAsianFontFamily() {
        return asianFontFamily;
    }

    public boolean isAsianFontFamilySet() {
        return asianFontFamilySet;
    }

    private void putAsianFontFamily(String value) {
        asianFontFamily = value;
        asianFontFamilySet = true;
    }

    public String getComplexFontName() {
        return complexFontName;
    }

    public boolean isComplexFontNameSet() {
        return complexFontNameSet;
    }

    private void putComplexFontName(String value) {
        complexFontName = value;
        complexFontNameSet = true;
    }

    public byte getFontStyle() {
        return fontStyle;
    }

    public boolean isFontStyleSet() {
        return fontStyleSet;
    }

    public float getFontSize() {
        return fontSize;
    }

    public boolean isFontSizeSet() {
        return fontSizeSet;
    }

    private void putFontSize(float value) {
        fontSize = value;
        fontSizeSet = true;
    }

    public int getComplexFontStyle() {
        return complexFontStyle;
    }

    public boolean isComplexFontStyleSet() {
        return complexFontStyleSet;
    }

    public double getComplexFontSize() {
        return complexFontSize;
    }

    public boolean isComplexFontSizeSet() {
        return complexFontSizeSet;
    }

    public boolean isForegroundSet() {
        return foregroundSet;
    }

    private void putForeground(Color value) {
        foreground = value;
        foregroundSet = true;
    }

    public int getUnderlineType() {
        return underlineType;
    }

    public boolean isUnderlineTypeSet() {
        return underlineTypeSet;
    }

    private void putUnderlineType(int value) {
        underlineType = value;
        underlineTypeSet = true;
    }

    public Color getUnderlineColor() {
        return underlineColor;
    }

    public boolean isUnderlineColorSet() {
        return underlineColorSet;
    }

    public int getDot() {
        return dot;
    }

    public boolean isDotSet() {
        return dotSet;
    }

    private void putDot(int value) {
        dot = value;
        dotSet = true;
    }

    public boolean isStrikeThroughSet() {
        return strikeThroughSet;
    }

    private void putStrikeThrough(byte value) {
        strikeThrough = value;
        strikeThroughSet = true;
    }

    public byte getDoubleStrikeThrough() {
        return doubleStrikeThrough;
    }

    public boolean isDoubleStrikeThroughSet() {
        return doubleStrikeThroughSet;
    }

    private void putDoubleStrikeThrough(byte value) {
        doubleStrikeThrough = value;
        doubleStrikeThroughSet = true;
    }

    public byte getSuperscript() {
        return superscript;
    }

    public boolean isSuperscriptSet() {
        return superscriptSet;
    }

    private void putSuperscript(byte value) {
        superscript = value;
        superscriptSet = true;
    }

    public byte getSubscript() {
        return subscript;
    }

    public boolean isSubscriptSet() {
        return subscriptSet;
    }

    private void putSubscript(byte value) {
        subscript = value;
        subscriptSet = true;
    }

    public byte getShadow() {
        return shadow;
    }

    public boolean isShadowSet() {
        return shadowSet;
    }

    private void putShadow(byte value) {
        shadow = value;
        shadowSet = true;
    }

    public byte getOutline() {
        return outline;
    }

    public boolean isOutlineSet() {
        return outlineSet;
    }

    public byte getEmboss() {
        return emboss;
    }

    public boolean isEmbossSet() {
        return embossSet;
    }

    private void putEmboss(byte value) {
        emboss = value;
        embossSet = true;
    }

    public byte getEngrave() {
        return engrave;
    }

    public boolean isEngraveSet() {
        return engraveSet;
    }

    public byte getSmallCaps() {
        return smallCaps;
    }

    public boolean isSmallCapsSet() {
        return smallCapsSet;
    }

    public byte getAllCaps() {
        return allCaps;
    }

    public boolean isAllCapsSet() {
        return allCapsSet;
    }

    public byte getHidden() {
        return hidden;
    }

    public boolean isHiddenSet() {
        return hiddenSet;
    }

    private void putHidden(byte value) {
        hidden = value;
        hiddenSet = true;
    }

    public float getCharacterScale() {
        return characterScale;
    }

    public boolean isCharacterScaleSet() {
        return characterScaleSet;
    }

    public int getCharacterSpacingType() {
        return characterSpacingType;
    }

    public boolean isCharacterSpacingTypeSet() {
        return characterSpacingTypeSet;
    }

    public boolean isCharacterSpacingSet() {
        return characterSpacingSet;
    }

    public int getCharacterPositionType() {
        return characterPositionType;
    }

    public boolean isCharacterPositionTypeSet() {
        return characterPositionTypeSet;
    }

    public float getCharacterPosition() {
        return characterPosition;
    }

    public boolean isCharacterPositionSet() {
        return characterPositionSet;
    }

    public float getKerning() {
        return kerning;
    }

    public boolean isKerningSet() {
        return kerningSet;
    }

    public int getSnapToGrid() {
        return snapToGrid;
    }

    public boolean isSnapToGridSet() {
        return snapToGridSet;
    }

    public void setFontName(String name) {
        putFontFamily(name);
    }

    /**
     * setEastAsianFont and setEastAsianFontName are aliases that both store the Asian font family.
     */
    public void setEastAsianFont(String name) {
        putAsianFontFamily(name);
    }

    public void setEastAsianFontName(String name) {
        putAsianFontFamily(name);
    }

    /**
     * setComplexFont and setComplexFontName are aliases for the same field.
     */
    public void setComplexFont(String name) {
        putComplexFontName(name);
    }

    public void setComplexFontName(String name) {
        putComplexFontName(name);
    }

    public void setFontSize(float size) {
        putFontSize(size);
    }

    public void setFontSize(double size) {
        // The double is narrowed to float: 10.5 stays exact, while 1.0/3 loses precision.
        setFontSize((float) size);
    }

    public void setFontStyle(byte style) {
        // The value and flag are written inline here instead of through a put helper.
        fontStyle = style;
        fontStyleSet = true;
    }

    public void setSpacing(float spacing) {
        // Stored in characterSpacing, which getSpacing returns.
        characterSpacing = spacing;
        characterSpacingSet = true;
    }

    public void setCharacterPosition(float position) {
        characterPosition = position;
        characterPositionSet = true;
    }

    public void setColor(Color color) {
        putForeground(color);
    }

    public void setStrikethrough(byte on) {
        putStrikeThrough(on);
    }

    public void setDoubleStrikethrough(byte on) {
        putDoubleStrikeThrough(on);
    }

    public void setSuperscript(byte on) {
        putSuperscript(on);
    }

    public void setSubscript(byte on) {
        putSubscript(on);
    }

    public void setShadow(byte on) {
        putShadow(on);
    }

    public void setEmboss(byte on) {
        putEmboss(on);
    }

    public void setHidden(byte on) {
        putHidden(on);
    }

    /** Underline types: 0 none, 1 single, 2 double, 3 dotted, 4 wavy. */
    private void setUnderlineKind(int kind, byte on) {
        // Turning a kind on replaces any other kind. Turning it off clears the type only when this
        // kind is current: with a double underline, setUnderline(0) leaves type 2.
        if (on != 0) {
            putUnderlineType(kind);
        } else if (underlineType == kind) {
            // Type 0 is stored through the put helper, so "no underline" stays marked as set
            // instead of being inherited.
            putUnderlineType(0);
        }
    }

    public void setUnderline(byte on) {
        setUnderlineKind(1, on);
    }

    public void setDoubleUnderline(byte on) {
        setUnderlineKind(2, on);
    }

    public void setDottedUnderline(byte on) {
        setUnderlineKind(3, on);
    }

    public void setWavyUnderline(byte on) {
        setUnderlineKind(4, on);
    }

    /** The emphasis mark: its kind (the dot) and colour. */
    public void setMarkMode(int mode) {
        // The mode is stored as the dot value and raises dotSet.
        putDot(mode);
    }

    public void setMarkColor(Color color) {
        markColor = color;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public float getSpacing() {
        return characterSpacing;
    }

    public Color getColor() {
        return foreground;
    }

    public byte getStrikethrough() {
        return strikeThrough;
    }

    public byte getUnderline() {
        // Only type 1 gives 1; a dotted underline (3) gives 0 here and in getDoubleUnderline.
        return (byte) (underlineType == 1 ? 1 : 0);
    }

    public byte getDoubleUnderline() {
        return (byte) (underlineType == 2 ? 1 : 0);
    }

    public int getFontType() {
        // The byte is widened with its sign, so a stored (byte) 0x80 gives -128.
        return fontStyle;
    }

    public float getAsianFontSize() {
        return (float) asianFontSize;
    }

    public void setAsianFontSize(double size) {
        // No flag records this value, so isSet checks cannot tell whether it was given.
        asianFontSize = size;
    }
}
