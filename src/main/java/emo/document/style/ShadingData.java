package emo.document.style;

/**
 * The shading of a table cell range.
 */
public class ShadingData {

    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
