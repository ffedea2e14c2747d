/*
 * Holds a marked region's type, enabled flag, name, and start, middle and end positions. All are
 * set only by the constructor, which stores the positions as given without checking their order.
 */
package emo.doc.range.mark;

/**
 * 有起点、中点和终点的标记区域
 */
public class BoundedRange {
    private int type;
    /**
     * The enabled flag is stored and reported only; nothing in this class acts on it.
     */
    private boolean enabled;
    private String name;
    private long start;
    private long middle;
    private long end;

    public BoundedRange(int type, boolean enabled, String name, long start, long middle, long end) {
        this.type = type;
        this.enabled = enabled;
        this.name = name;
        this.start = start;
        this.middle = middle;
        this.end = end;
    }

    public int getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }

    public long getStart() {
        return start;
    }

    public long getMiddle() {
        return middle;
    }

    public long getEnd() {
        return end;
    }
}
