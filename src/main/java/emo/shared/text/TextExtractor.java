package emo.shared.text;

import emo.text.model.DocumentEditor;

/**
 * Reads plain text out of a document.
 */
public class TextExtractor {

    public static String getText(DocumentEditor editor, long start, long length) {
        return editor.textOf(start, length);
    }

    /**
     * The text from range[0] up to range[1], the end included.
     */
    public static String extract(DocumentEditor editor, long[] range) {
        // The end is inclusive: range {3, 7} reads 5 characters starting at 3.
        return editor.textOf(range[0], range[1] - range[0] + 1);
    }
}
