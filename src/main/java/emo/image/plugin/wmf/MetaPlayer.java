package emo.image.plugin.wmf;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.List;

/**
 * Replays the records of a metafile on a graphics: keeps the object table, the selected brush,
 * the clip, the background and mapping modes and the window origin.
 */
public class MetaPlayer {

    private Graphics2D graphics;
    private MetaObject[] objects;
    private Brush brush;
    private Shape clip;
    private int bkMode;
    private int mapMode;
    private int originX, originY;

    public MetaPlayer(Graphics2D graphics, int objectCount) {
        this.graphics = graphics;
        // The object table has a fixed size of objectCount slots.
        this.objects = new MetaObject[objectCount];
    }

    /** Runs the records in order. */
    public void play(List<RecordCommand> records) {
        for (RecordCommand record : records) {
            // Records share one graphics, so paint, composite or XOR mode left by one record stays
            // for the next.
            record.execute(graphics, this);
        }
    }

    public MetaObject[] getObjects() {
        return objects;
    }

    public void selectObject(Brush brush) {
        this.brush = brush;
    }

    public void selectClip(ClipRegionObject region) {
        clip = region.getRegion();
    }

    public Shape getClip() {
        return clip;
    }

    public void setBkMode(int mode) {
        bkMode = mode;
    }

    public void setMapMode(int mode) {
        mapMode = mode;
    }

    public void setWindowOrigin(int x, int y) {
        originX = x;
        originY = y;
    }

    /**
     * Fills the rectangle, in window coordinates, with the selected brush.
     */
    public void drawRectangle(int left, int top, int right, int bottom) {
        // With no brush selected the record draws nothing.
        if (brush == null) {
            return;
        }
        AffineTransform saved = graphics.getTransform();
        // The window origin is subtracted, so the origin point lands at device 0,0.
        graphics.translate(-originX, -originY);
        graphics.setPaint(brush.getPaint());
        // Corners may come in either order: left 10, right 4 fills from x 4 with width 6.
        graphics.fillRect(Math.min(left, right), Math.min(top, bottom),
                Math.abs(right - left), Math.abs(bottom - top));
        // Restoring the transform keeps the origin shift from reaching later records.
        graphics.setTransform(saved);
    }
}
