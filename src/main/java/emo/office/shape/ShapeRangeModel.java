package emo.office.shape;

/**
 * A range of shapes of a slide, and whether they are placed relative to one
 * another.
 */
public class ShapeRangeModel {

    /**
     * False until set, and only setRelative changes it.
     */
    private boolean relative;

    public void setRelative(boolean relative) {
        this.relative = relative;
    }

    public boolean isRelative() {
        return relative;
    }
}
