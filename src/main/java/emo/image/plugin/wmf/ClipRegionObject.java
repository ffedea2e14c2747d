package emo.image.plugin.wmf;

import java.awt.Shape;

/**
 * A region object that clips the drawing.
 */
public class ClipRegionObject extends MetaObject {

    /**
     * Held as given; MetaPlayer.selectClip makes it the clip.
     */
    private Shape region;

    public ClipRegionObject(Shape region) {
        this.region = region;
    }

    public Shape getRegion() {
        return region;
    }
}
