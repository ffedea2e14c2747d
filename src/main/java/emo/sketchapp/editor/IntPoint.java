/*
 * A mutable pair of int coordinates, both 0 until they are set.
 */
package emo.sketchapp.editor;

/**
 * 整数坐标点
 */
public class IntPoint
{
    private int xPos;
    private int yPos;

    public void setXPos(int v) {
        this.xPos = v;
    }

    public int getXPos() {
        return this.xPos;
    }

    public int getYPos() {
        return this.yPos;
    }

    public void setYPos(int v) {
        this.yPos = v;
    }
}
