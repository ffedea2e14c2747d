package emo.formula;

import emo.common.CellRange;
import emo.ss.model.AttributeStore;

/**
 * Reads range text such as "A1:C3,E5" or "$A$1:$B$2" (a sheet name before "!" is allowed)
 * into cell ranges with zero-based rows and columns.
 */
public class RangeParser {

    /**
     * The ranges of the text, or an empty array when a part of it is no range.
     */
    public static CellRange[] parse(AttributeStore book, String text, Object settings) {
        // Empty text still splits into one empty part, and that part fails parseCell, so the
        // result is an empty array.
        String[] parts = text.split(",");
        CellRange[] ranges = new CellRange[parts.length];
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            // Only the text after the last "!" is read, so the sheet name is dropped.
            int bang = part.lastIndexOf('!');
            if (bang >= 0) {
                part = part.substring(bang + 1);
            }
            int colon = part.indexOf(':');
            int[] start = parseCell(colon < 0 ? part : part.substring(0, colon));
            int[] end = colon < 0 ? start : parseCell(part.substring(colon + 1));
            if (start == null || end == null) {
                return new CellRange[0];
            }
            // min and max order the corners, so "C3:A1" gives the same range as "A1:C3".
            ranges[i] = new CellRange(Math.min(start[0], end[0]), Math.min(start[1], end[1]),
                    Math.max(start[0], end[0]), Math.max(start[1], end[1]));
        }
        return ranges;
    }

    // "B3" gives {2, 1}; null when the text is no cell reference.
    private static int[] parseCell(String text) {
        String ref = text.replace("$", "").toUpperCase();
        int i = 0;
        int column = 0;
        while (i < ref.length() && ref.charAt(i) >= 'A' && ref.charAt(i) <= 'Z') {
            // Letters count in base 26 with A as 1, so "AB" is 1*26+2 = 28, which is zero-based
            // column 27.
            column = column * 26 + (ref.charAt(i) - 'A' + 1);
            i++;
        }
        // Needs one to three letters followed by at least one more character.
        if (i == 0 || i == ref.length() || i > 3) {
            return null;
        }
        int row;
        try {
            row = Integer.parseInt(ref.substring(i));
        } catch (NumberFormatException e) {
            return null;
        }
        // Rows start at 1, so "A0" and negative rows are rejected.
        if (row < 1) {
            return null;
        }
        return new int[] {row - 1, column - 1};
    }
}
