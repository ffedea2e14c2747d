package emo.doc.list.numbering;

/**
 * One level of a numbered or bulleted list: how its number is formed and placed, where it starts
 * and restarts, and the style the level is shown in. A level is a plain Arabic number from 1 with
 * no indent and no linked style until a style is set.
 */
public class NumberingLevel implements emo.api.table.CellItem {

    private byte numberType;
    /**
     * Empty arrays rather than null, so the lengths of a fresh level can be read.
     */
    private char[] formatChars = new char[0];
    private short[] fontAttributes = new short[0];
    private byte alignment;
    private byte followChar;
    /**
     * Defaults: numbering starts at 1, the size is 100 percent and no style is linked (-1).
     */
    private int startValue = 1;
    private byte restartLevel;
    private boolean restartAfterLevel;
    private boolean legalFormat;
    private boolean standardStyle = true;
    private boolean tabIgnored = true;
    private float leftIndent;
    private float hangingIndent;
    private float tabPosition;
    private int sizePercent = 100;
    private int linkedStyleId = -1;
    /**
     * A non-null path is what makes the level a picture bullet.
     */
    private String picturePath;
    private boolean absolutePath;
    private Object style;

    public byte getNumberType() {
        return numberType;
    }

    /**
     * Returns the array itself, so a caller's changes show in the level.
     */
    public char[] getFormatChars() {
        return formatChars;
    }

    public short[] getFontAttributes() {
        return fontAttributes;
    }

    public byte getAlignment() {
        return alignment;
    }

    public byte getFollowChar() {
        return followChar;
    }

    public int getStartValue() {
        return startValue;
    }

    public boolean isRestartAfterLevel() {
        return restartAfterLevel;
    }

    public byte getRestartLevel() {
        return restartLevel;
    }

    public boolean isLegalFormat() {
        return legalFormat;
    }

    public boolean isStandardStyle() {
        return standardStyle;
    }

    public boolean isTabIgnored() {
        return tabIgnored;
    }

    /**
     * Where the text of the level starts.
     */
    public float getLeftIndent() {
        return leftIndent;
    }

    public float getHangingIndent() {
        return hangingIndent;
    }

    /**
     * Where the number stands: the left indent less the hanging indent.
     */
    public float getNumberPosition() {
        // Left indent 36 with hanging indent 18 puts the number at 18. A hanging indent larger
        // than the left indent gives a negative position.
        return leftIndent - hangingIndent;
    }

    public float getTabPosition() {
        return tabPosition;
    }

    public int getSizePercent() {
        return sizePercent;
    }

    /**
     * The id of the paragraph style linked to the level, -1 for none.
     */
    public int getLinkedStyleId() {
        return linkedStyleId;
    }

    public boolean isPictureBullet() {
        return picturePath != null;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public boolean isAbsolutePath() {
        return absolutePath;
    }

    public Object getStyle() {
        return style;
    }

    /**
     * Any object is accepted; the level does not look inside it.
     */
    public void setStyle(Object style) {
        this.style = style;
    }
}
