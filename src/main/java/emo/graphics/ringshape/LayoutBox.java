package emo.graphics.ringshape;

/**
 * The box a view is laid out in: position, size, and the ascent and descent of its content
 * about the baseline.
 */
public class LayoutBox {

    public float x;
    public float y;
    public float width;
    public float height;
    /**
     * Ascent lies above the baseline and descent below it.
     */
    public float ascent;
    public float descent;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Clears the box once its owner is done with it.
     */
    public void release() {
        // After this call the box has no place and no size until it is laid out again.
        x = y = width = height = ascent = descent = 0;
    }
}
