/*
 * Passes the stored background mode to the player when the command is replayed.
 */
package emo.image.plugin.wmf;

import java.awt.Graphics2D;

/**
 * 设置背景模式
 */
public class SetBkModeCommand extends RecordCommand {

    private int bkMode;

    public SetBkModeCommand(int bkMode){
        this.bkMode=bkMode;
    }

    @Override
    public void execute(Graphics2D g, MetaPlayer player) {
        player.setBkMode(bkMode);
    }
}
