package emo.office.sheetwrap;

import emo.office.document.DocumentModel;
import emo.office.print.PrintInformation;

/**
 * Stand-in for the spreadsheet engine's sheet model: no spreadsheet engine is
 * here; it carries only the print information and the sheet's document that
 * printing reads.
 */
public class SheetModel {

    private PrintInformation printInformation = new PrintInformation();
    private DocumentModel sheetDocument = new DocumentModel();

    public PrintInformation getPrintInformation() {
        return printInformation;
    }

    public DocumentModel getSheetDocument() {
        return sheetDocument;
    }
}
