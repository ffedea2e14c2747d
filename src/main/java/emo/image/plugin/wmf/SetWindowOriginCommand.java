/*
 * Sets the player's window origin when the command is replayed.
 */
package emo.image.plugin.wmf;

import java.awt.Graphics2D;

/**
 * 设置窗口原点
 */
public class SetWindowOriginCommand extends RecordCommand {

    private int y;

	private int x;

	/**
	 * The arguments arrive as y then x but are passed on as x then y.
	 */
	public SetWindowOriginCommand(int y,int x){
        this.y=y;
        this.x =x;
    }

    @Override
    public void execute(Graphics2D g, MetaPlayer player) {
        player.setWindowOrigin(x,y);
    }
}
