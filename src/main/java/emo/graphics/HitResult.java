package emo.graphics;

import emo.graphics.objects.DrawingObject;

/**
 * What a hit test found: the id of the object under the point and the object.
 */
public class HitResult {

    /**
     * Copied from the object when the hit is made.
     */
    private final int id;
    private final DrawingObject node;
    /**
     * Not set by the constructor; stays 0 until setMode.
     */
    private int mode;

    public HitResult(int id, DrawingObject node) {
        this.id = id;
        this.node = node;
    }

    public int getId() {
        return id;
    }

    public DrawingObject getNode() {
        return node;
    }

    /**
     * The mode the hit is handled in (a drag of the hit object sets its own).
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
