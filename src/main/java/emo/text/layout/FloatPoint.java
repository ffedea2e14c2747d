package emo.text.layout;

/**
 * A point with float coordinates, handed out by GraphicsFactory.obtainPoint and handed back with
 * recycle once its coordinates are read.
 */
public class FloatPoint {

    /**
     * Read directly by callers before the point is handed back with recycle.
     */
    public float x;

    public float y;

    /** Hands the point back; it starts again at 0, 0. */
    public void recycle() {
        x = y = 0;
    }
}
