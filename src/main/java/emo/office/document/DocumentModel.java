package emo.office.document;

import emo.doc.AngleUnit;
import emo.office.print.PrintContext;

/**
 * A document: its unit of content and its print context.
 */
public class DocumentModel {

    private final AngleUnit unit = new AngleUnit();
    private final PrintContext printContext = new PrintContext();

    public AngleUnit getUnit() {
        return unit;
    }

    public PrintContext getPrintContext() {
        return printContext;
    }
}
