/*
 * Makes the stored brush the player's selected object when the command is replayed.
 */
package emo.image.plugin.wmf;

import java.awt.Graphics2D;

/**
 * 选择画刷
 */
public class SelectBrushCommand extends RecordCommand {

    private Brush brush;

    public SelectBrushCommand(Brush brush) {
        this.brush=brush;
    }

    @Override
    public void execute(Graphics2D g, MetaPlayer player){
        player.selectObject(brush);
    }
}
