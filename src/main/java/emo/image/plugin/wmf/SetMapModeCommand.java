/*
 * Hands the stored mapping mode to the player when the command is replayed.
 */
package emo.image.plugin.wmf;

import java.awt.Graphics2D;

/**
 * 设置映射模式
 */
public class SetMapModeCommand extends RecordCommand {

    private int mode;

    public SetMapModeCommand(int mode){
        this.mode=mode;
    }

    @Override
    public void execute(Graphics2D g, MetaPlayer player) {
        player.setMapMode(mode);
    }
}
