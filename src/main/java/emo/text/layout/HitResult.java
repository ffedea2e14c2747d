package emo.text.layout;

/**
 * The bounds that a hit in a layout falls in, relative to the node that was hit.
 */
public class HitResult {

    public float x;
    public float y;
    public float width;
    public float height;

    /**
     * Overwrites all four fields, so one instance can be reused for every hit.
     */
    public void set(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
