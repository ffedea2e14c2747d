/*
 * Holds a text run's formatting values, set once by the constructor and returned unchanged by the
 * accessors.
 */
package emo.doc.element.run;

import emo.doc.AttrStore;

import java.awt.Color;

/**
 * 文字片段的排版属性：文字、对齐、字距、颜色、字体及字号
 */
public class RunProperties {
    private String text;
    private int justify;
    private float spacing;
    private Color color;
    private String fontName;
    private float fontSize;

    public RunProperties(String text, int justify, float spacing, Color color, String fontName, float fontSize) {
        this.text = text;
        this.justify = justify;
        this.spacing = spacing;
        this.color = color;
        this.fontName = fontName;
        this.fontSize = fontSize;
    }

    public String text() {
        return text;
    }

    public int justify() {
        return justify;
    }

    public float spacing() {
        return spacing;
    }

    /**
     * 片段自己的颜色，没有时为null
     */
    public Color color(AttrStore store) {
        // The store is not read; the constructor's color comes back as given, null included.
        return color;
    }

    public String fontName(AttrStore store) {
        // The font name likewise ignores the store and returns the constructor's value.
        return fontName;
    }

    public float fontSize(AttrStore store) {
        // So does the font size, whatever store is passed.
        return fontSize;
    }
}
