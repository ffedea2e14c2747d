package emo.sheet.model;

/**
 * The layout of the headers of the pages.
 */
public class HeaderLayout extends Layout {

    public HeaderLayout(String text) {
        // Type 1 marks headers, and a header is never a title layout.
        super(1, false, text);
    }
}
