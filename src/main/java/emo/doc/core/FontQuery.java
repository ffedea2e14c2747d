package emo.doc.core;

import emo.doc.AngleUnit;
import emo.text.control.DocumentContext;
import emo.text.model.DocumentEditor;

/**
 * Questions asked of a document before text is put in: whether it takes input, whether an
 * offset lies inside its text, what kind of text runs at the caret and which sheet holds it.
 */
public class FontQuery {

    public static boolean canInsert(DocumentContext dc) {
        return dc.isEditable();
    }

    public static boolean isInRange(DocumentContext dc, long offset, long base) {
        // Both ends count: with base 100 and length 20, offsets 100 to 120 are in range.
        return offset >= base && offset <= base + dc.getDocument().getLength(base);
    }

    public static int getType(DocumentEditor editor) {
        return editor.getCurrentType();
    }

    public static int getSheetIndex(DocumentEditor editor) {
        // This is the id of the document's unit.
        return editor.getDocument().getIndex();
    }

    public static String getSheetName(DocumentEditor editor) {
        AngleUnit document = editor.getDocument();
        // Null when the document has no book.
        return document.getBook() != null ? document.getBook().getName() : null;
    }
}
