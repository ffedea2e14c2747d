package emo.richtext.model;

/**
 * A piece of rich text taken into a clip; its flags tell what it holds besides plain text.
 */
public class TextNode {

    /** The text holds embedded objects. */
    public static final int OBJECTS = 2;
    /** The text holds fields. */
    public static final int FIELDS = 4;
    /** The text holds notes. */
    public static final int NOTES = 8;

    /**
     * Each flag is one bit, so flags combine: 6 means both objects and fields.
     */
    protected int flags;

    public boolean hasFlag(int flag) {
        // True if any bit of flag is set, so passing OBJECTS | FIELDS asks whether either is set.
        return (flags & flag) != 0;
    }

    public boolean hasObjects() {
        return hasFlag(OBJECTS);
    }

    public boolean hasFields() {
        return hasFlag(FIELDS);
    }

    public boolean hasNotes() {
        return hasFlag(NOTES);
    }
}
