/*
 * Keeps a bitmap pattern; createBrush wraps it in a TexturePaint anchored at the origin at the
 * bitmap's own size, so an 8×8 pattern repeats every 8 pixels.
 */
package emo.image.plugin.wmf;

import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/**
 * A brush object that fills with a repeated bitmap pattern.
 */
public class PatternBrushObject extends MetaObject {

    private BufferedImage pattern;

    public PatternBrushObject(BufferedImage pattern) {
        this.pattern = pattern;
    }

    public Brush createBrush(MetaPlayer player) {
        return new Brush(new TexturePaint(pattern,
                new Rectangle(0, 0, pattern.getWidth(), pattern.getHeight())));
    }
}
