package emo.wp.model;

import emo.doc.model.AreaRef;
import emo.text.model.DocumentEditor;

/**
 * Helpers on text positions. The top four bits of a position give its kind (0 the body, 1 a
 * header, 2 a footer, 3 a note, 4 a comment); the bits under them give the offset.
 */
public class CharUtil {

    /**
     * The top four bits of a position; the kind codes and the offset never overlap.
     */
    private static final long KIND_MASK = 0xF000000000000000L;

    public static long getPositionKind(long position) {
        // Keeps the kind bits in place. A header position 0x1000000000000005 gives
        // 0x1000000000000000.
        return position & KIND_MASK;
    }

    public static long getSectionType(long position) {
        // The unsigned shift moves the kind into 0 to 15 without sign extension.
        return (position & KIND_MASK) >>> 60;
    }

    public static int getCharType(long position) {
        return (int) ((position & KIND_MASK) >>> 60);
    }

    /**
     * The index of the section, the paragraph element, that the position lies in.
     */
    public static int getSectionIndex(DocumentEditor editor, long position) {
        // Clears the kind bits so that only the offset is looked up.
        return editor.getElementIndex(position & ~KIND_MASK, true);
    }

    /**
     * Whether the header or footer area of the given section is taken over from the section before
     * it; no section here carries such a link, so each area is its own.
     */
    public static boolean isInherited(Object context, int area, int section) {
        return false;
    }

    /**
     * An area over the whole text of the given source, when it is a document; else an empty area.
     */
    public static AreaRef createArea(int kind, Object source) {
        if (source instanceof DocumentEditor) {
            DocumentEditor editor = (DocumentEditor) source;
            // The area spans offset 0 to the text length, with the text copied out of that range.
            long length = editor.getLength(0);
            return new AreaRef(kind, 0, length, editor.textOf(0, length), editor.getDocument());
        }
        // A source that is not a document gives a zero-length area with no text and no document.
        return new AreaRef(kind, 0, 0, "", null);
    }
}
