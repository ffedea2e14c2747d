package emo.graphics.style;

/**
 * The arrow heads of a line: type and size at its start and at its end.
 */
public class ArrowStyle {

    private int startArrowType;
    private int startArrowSize;
    private int endArrowType;
    private int endArrowSize;

    /**
     * Start type, start size, end type, end size. The values are stored as given.
     */
    public ArrowStyle(int startArrowType, int startArrowSize, int endArrowType, int endArrowSize) {
        this.startArrowType = startArrowType;
        this.startArrowSize = startArrowSize;
        this.endArrowType = endArrowType;
        this.endArrowSize = endArrowSize;
    }

    public int getStartArrowType() {
        return startArrowType;
    }

    public int getStartArrowSize() {
        return startArrowSize;
    }

    public int getEndArrowType() {
        return endArrowType;
    }

    public int getEndArrowSize() {
        return endArrowSize;
    }
}
