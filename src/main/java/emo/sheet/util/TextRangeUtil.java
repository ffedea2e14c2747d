package emo.sheet.util;

import emo.text.model.DocumentEditor;

import javax.swing.text.Element;

/**
 * Finds the text of pages in the outline text of a sheet, where each page is one paragraph.
 */
public class TextRangeUtil {

    /**
     * The first and the last offset (both inclusive) of the paragraphs of the pages from to to,
     * or null when there is no text or the pages are not in it.
     */
    public static long[] getRange(DocumentEditor text, int from, int to) {
        if (text == null) {
            return null;
        }
        Element root = text.getDefaultRootElement();
        // Out-of-range or reversed page numbers give null rather than an exception from
        // getElement.
        if (from < 0 || to < from || to >= root.getElementCount()) {
            return null;
        }
        // End offsets are exclusive, hence the -1. For example, paragraphs 0..10 and 10..25 for
        // pages 0 to 1 give {0, 24}.
        return new long[] {root.getElement(from).getStartOffset(), root.getElement(to).getEndOffset() - 1};
    }
}
