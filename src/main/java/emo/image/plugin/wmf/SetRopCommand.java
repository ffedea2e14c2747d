/*
 * Applies the stored raster operation directly to the Graphics2D, not to the player.
 */
package emo.image.plugin.wmf;

import java.awt.Graphics2D;

/**
 * 设置栅格操作码
 */
public class SetRopCommand extends RecordCommand {

    private int rop;

    public SetRopCommand(int rop){
        this.rop=rop;
    }

    @Override
    public void execute(Graphics2D g, MetaPlayer player) {
        setRop2(g,rop);
    }
}
