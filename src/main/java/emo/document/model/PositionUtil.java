package emo.document.model;

import emo.doc.model.FontSource;
import emo.text.model.DocumentEditor;

/**
 * Positions in a document's text: the paragraph around a position, and whether a position can
 * be edited.
 */
public class PositionUtil {

    /**
     * Whether the position lies in the document's text.
     */
    public static boolean isEditablePosition(DocumentEditor editor, long position) {
        // Valid positions run from 0 to length - 1, so the position at the very end of the text is
        // not editable.
        return position >= 0 && position < editor.getLength(0L);
    }

    /**
     * The start of the paragraph that holds the position: just after the line break before it.
     */
    public static long getStart(FontSource source, long position) {
        long start = position;
        // Steps back one character at a time, stopping at 0 or after a break; a position just
        // after a break is its own start.
        while (start > 0 && !"\n".equals(source.getText(start - 1, 1))) {
            start--;
        }
        return start;
    }

    /**
     * The end of the paragraph that holds the position: its line break, or the end of the text.
     */
    public static long getEnd(FontSource source, long position) {
        long length = source.getLength(0L);
        long end = position;
        // Stops on the break, so the end is the break's own position; with no break it is the text
        // length.
        while (end < length && !"\n".equals(source.getText(end, 1))) {
            end++;
        }
        return end;
    }
}
