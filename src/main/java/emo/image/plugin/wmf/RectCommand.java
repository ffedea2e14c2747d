/*
 * Replays a rectangle record through the player.
 */
package emo.image.plugin.wmf;

import java.awt.Graphics2D;

/**
 * 绘制矩形
 */
public class RectCommand extends RecordCommand {

    private int right;
	private int bottom;
	private int left;
	private int top;

    /**
     * The constructor takes right, bottom, left, top, but drawRectangle receives left, top, right,
     * bottom.
     */
    public RectCommand(int right,int bottom,int left,int top){
        this.right=right;
        this.bottom=bottom;
        this.left=left;
        this.top=top;
    }

    @Override
    public void execute(Graphics2D g, MetaPlayer  player){
        player.drawRectangle(left,top,right,bottom);
    }
}
