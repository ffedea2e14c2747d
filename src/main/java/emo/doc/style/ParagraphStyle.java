/*
 * Holds one style's settings, all passed to the constructor and only read afterwards. Its
 * composite parts are other attribute objects, so a style ties together font, border, shading and
 * paragraph settings without working out any value itself.
 */
package emo.doc.style;

import emo.doc.paragraph.ParagraphAttribute;
import emo.fonts.ElementStyle;
import ui.listcell.BorderAttribute2;
import ui.listcell.ShadingAttribute2;

/**
 * A named paragraph or character style: its type, base and next style, template and update
 * flags (2 is on), its font, border, shading and paragraph attributes and its packed tab stops.
 */
public class ParagraphStyle {

    private int styleType;
    /**
     * Base and next styles are kept only as names, and this class never looks them up as style
     * objects.
     */
    private String baseStyleName;
    private String nextStyleName;
    private int addToTemplate;
    private int autoUpdate;
    /**
     * The font, border, shading and paragraph attribute objects are held as passed, with no copy,
     * and this class does not check any of them for null.
     */
    private ElementStyle fontAttribute;
    private BorderAttribute2 borderAttribute;
    private ShadingAttribute2 shadingAttribute;
    private ParagraphAttribute paragraphAttribute;
    /**
     * Tab stops are kept as one packed short array. The same array object is stored and returned,
     * so writes through the returned array change this style.
     */
    private short[] tabStops;

    public ParagraphStyle(int styleType, String baseStyleName, String nextStyleName, int addToTemplate,
            int autoUpdate, ElementStyle fontAttribute, BorderAttribute2 borderAttribute,
            ShadingAttribute2 shadingAttribute, ParagraphAttribute paragraphAttribute, short[] tabStops) {
        this.styleType = styleType;
        this.baseStyleName = baseStyleName;
        this.nextStyleName = nextStyleName;
        this.addToTemplate = addToTemplate;
        this.autoUpdate = autoUpdate;
        this.fontAttribute = fontAttribute;
        this.borderAttribute = borderAttribute;
        this.shadingAttribute = shadingAttribute;
        this.paragraphAttribute = paragraphAttribute;
        this.tabStops = tabStops;
    }

    public int getStyleType() {
        return styleType;
    }

    public String getBaseStyleName() {
        return baseStyleName;
    }

    public String getNextStyleName() {
        return nextStyleName;
    }

    public int getAddToTemplate() {
        return addToTemplate;
    }

    public int getAutoUpdate() {
        return autoUpdate;
    }

    public ElementStyle getFontAttribute() {
        return fontAttribute;
    }

    public BorderAttribute2 getBorderAttribute() {
        return borderAttribute;
    }

    public ShadingAttribute2 getShadingAttribute() {
        return shadingAttribute;
    }

    public ParagraphAttribute getParagraphAttribute() {
        return paragraphAttribute;
    }

    public short[] getTabStops() {
        return tabStops;
    }
}
