package emo.ss.model.text;

import emo.ss.model.AttributeStore;
import emo.ss.model.Sheet;

/**
 * The text of a sheet element and the prefix and suffix shown around it, kept in the book's
 * attributes under the sheet's id (group 2, keys 0 text, 1 prefix, 2 suffix).
 */
public class TextAffixUtil {

    public static void setText(AttributeStore book, Sheet sheet, String text, boolean append) {
        // Appending when there is no text yet stores the new text alone.
        String old = getText(book, sheet);
        book.setAttribute(2, sheet.getId(), 0, append && old != null ? old + text : text);
    }

    public static String getText(AttributeStore book, Sheet sheet) {
        return (String) book.getAttribute(2, sheet.getId(), 0);
    }

    /**
     * Sets the prefix (index 0) and the suffix (index 1); a null removes it.
     */
    public static void setAffixes(AttributeStore book, Sheet sheet, String[] affixes) {
        // affixes needs at least two entries, or this throws ArrayIndexOutOfBoundsException.
        book.setAttribute(2, sheet.getId(), 1, affixes[0]);
        book.setAttribute(2, sheet.getId(), 2, affixes[1]);
    }

    public static String getPrefixedText(AttributeStore book, Sheet sheet) {
        // The prefix comes before the text; any part not set reads as empty.
        return affix(book, sheet, 1) + affix(book, sheet, 0);
    }

    public static String getSuffixedText(AttributeStore book, Sheet sheet) {
        return affix(book, sheet, 0) + affix(book, sheet, 2);
    }

    private static String affix(AttributeStore book, Sheet sheet, int key) {
        Object value = book.getAttribute(2, sheet.getId(), key);
        // A missing attribute becomes empty, so the joined text never contains "null".
        return value != null ? (String) value : "";
    }
}
