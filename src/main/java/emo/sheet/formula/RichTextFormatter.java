package emo.sheet.formula;

import emo.doc.model.AreaRef;

/**
 * Plain text of the rich text held in a cell.
 */
public class RichTextFormatter {

    /**
     * The area must not be null; its text is returned as it is.
     */
    public static String toText(AreaRef area) {
        return area.getText();
    }
}
