package emo.undo;

/**
 * A change of a model: its type (11 changes every child) and the text offset it happened at.
 */
public class AttributeValue {

    private final int type;
    private final int offset;

    /**
     * Immutable: type and offset are fixed at construction.
     */
    public AttributeValue(int type, int offset) {
        this.type = type;
        this.offset = offset;
    }

    public int getType() {
        return type;
    }

    public int getOffset() {
        return offset;
    }
}
