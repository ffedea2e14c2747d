// Stand-in for the word processor's sheet of a text document (the document model its objects and
// hyperlinks belong to): the word processor is not here, so it is an empty unit.
package emo.wp.doc;

import emo.doc.AngleUnit;

public class TextSheet {

    private final AngleUnit sheetContext = new AngleUnit();

    public AngleUnit getSheetContext() {
        return sheetContext;
    }
}
