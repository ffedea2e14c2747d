/*
 * Holds a run's length, fixed at construction and read by getLength.
 */
package emo.doc.model;

/**
 * 段落中的一个文字片段
 */
public class LeafElement {
    private int length;

    public LeafElement(int length) {
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
