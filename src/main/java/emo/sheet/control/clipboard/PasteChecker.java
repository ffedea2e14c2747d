package emo.sheet.control.clipboard;

/**
 * Tells whether pasted content may go into a workbook.
 */
public class PasteChecker {
    private final Object book;

    public PasteChecker(Object book) {
        this.book = book;
    }

    /** Whether the ranges of the source sheets may be pasted into the book: any source may. */
    public boolean canPaste(Object sourceBook, Object sourceSheets, Object ranges) {
        // Only a missing book refuses. The source and the ranges do not matter.
        return book != null;
    }

    /** Nothing pasted is refused for its kind. */
    public static boolean isRejected(Object object) {
        // Always false, so no content is held back for its kind.
        return false;
    }
}
