package emo.text.layout;

/**
 * A rectangle of the layout: left and top corner, width and height.
 */
public class Bounds {

    public float left;
    public float top;
    public float width;
    public float height;

    public void setBounds(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public boolean contains(float x, float y) {
        // The left and top edges are inside, the right and bottom are not. A zero or negative
        // width or height contains no point.
        return x >= left && x < left + width && y >= top && y < top + height;
    }
}
