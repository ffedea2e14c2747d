package emo.text.style;

/**
 * The character effects that text is measured and drawn with.
 */
public class TextStyle {

    /**
     * Each byte field takes the small codes listed on it; codes outside those lists are given no
     * meaning here.
     */
    public byte fontType;
    public String fontFamily;
    /** 0 none, 1 single, 2 double */
    public byte underline;
    /** 0 normal, 1 superscript, 2 subscript */
    public byte script;
    public byte scriptType;
    public boolean strikethrough;
    /** 0 none, 2 emboss, 3 engrave */
    public byte effect;
    /** 0 none, 1 outline, 2 shadow */
    public byte outline;
    public byte emphasisMark;
    public byte spacingMode;
    public float baselineOffset;
    public float lineGap;
}
