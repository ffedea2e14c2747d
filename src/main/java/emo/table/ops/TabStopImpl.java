/*
 * Holds one tab stop's position, alignment and leader, and converts the stored position to other
 * units; case 3 returns it unchanged.
 */
package emo.table.ops;

import emo.model.tab.TabStop;

/**
 * A tab stop as unpacked from a paragraph's packed tab stop array.
 */
public class TabStopImpl implements TabStop {

    private float position;
    private int alignment;
    private int leader;

    public float getPosition() {
        return position;
    }

    /**
     * Example with position 36: unit 1 gives 36/72*2.54 = 1.27, unit 2 gives 12.7, unit 4 gives 3,
     * and any other unit gives 0.5.
     */
    public float getPosition(int unit) {
        switch (unit) {
            case 1:
                return position / 72f * 2.54f;
            case 2:
                return position / 72f * 25.4f;
            case 3:
                return position;
            case 4:
                return position / 12f;
            default:
                return position / 72f;
        }
    }

    public void setPosition(float position) {
        this.position = position;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getLeader() {
        return leader;
    }

    public void setLeader(int leader) {
        this.leader = leader;
    }
}
