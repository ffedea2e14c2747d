package emo.image.plugin.wmf;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;

/**
 * One record of a metafile, replayed on a player.
 */
public abstract class RecordCommand {

    /** Binary raster operation R2_COPYPEN. */
    static final int R2_COPYPEN = 13;

    public abstract void execute(Graphics2D g, MetaPlayer player);

    /**
     * Fills the current clip of the player with the brush.
     */
    protected void drawPattern(Brush brush, Graphics2D g, MetaPlayer player) {
        if (player.getClip() == null) {
            // With no clip set, nothing is filled.
            return;
        }
        g.setPaint(brush.getPaint());
        g.fill(player.getClip());
    }

    /**
     * Sets the raster operation: copy draws over, any other is drawn as XOR.
     */
    protected void setRop2(Graphics2D g, int rop) {
        if (rop == R2_COPYPEN) {
            g.setPaintMode();
            // Any composite set earlier is replaced with plain source-over as well.
            g.setComposite(AlphaComposite.SrcOver);
        } else {
            // XOR against white: drawing the same shape twice restores the pixels.
            g.setXORMode(java.awt.Color.white);
        }
    }
}
