package emo.sheet.model;

/**
 * The layout of the footers of the pages.
 */
public class FooterLayout extends Layout {

    public FooterLayout(String text) {
        // Type 2 marks footers, and a footer is never a title layout.
        super(2, false, text);
    }
}
