/*
 * Holds a width and a height, both set only by the constructor and read back through two getters.
 */
package emo.ss.model;

/**
 * 嵌在文字中的表格对象的大小
 */
public class SheetObject {
    private float width;
    private float height;

    public SheetObject(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
