/*
 * Draws a pattern brush clipped to a region, taking both objects by index from the player's object
 * table.
 */
package emo.image.plugin.wmf;

import java.awt.Graphics2D;

/**
 * 绘制用户图案
 */
public class PatternDrawCommand extends RecordCommand {

    int objectIndex,clipIndex;

    public PatternDrawCommand(int objectIndex,int clipIndex){
        this.objectIndex=objectIndex;
        this.clipIndex=clipIndex;
    }

    @Override
    public void execute(Graphics2D g, MetaPlayer player) {
        // A wrong object type at either index draws nothing, and an index outside the array
        // throws.
        MetaObject object = player.getObjects()[objectIndex];
        if (!(object instanceof PatternBrushObject)){
            return;
        }
        PatternBrushObject po=(PatternBrushObject)object;

        MetaObject clipObject =player.getObjects()[clipIndex];
        if (!(clipObject instanceof ClipRegionObject)){
            return;
        }
        ClipRegionObject co=(ClipRegionObject)clipObject;
        // The clip is selected before drawing so that the pattern is confined to it.
        player.selectClip(co);
        drawPattern(po.createBrush(player),g,player);
    }
}
