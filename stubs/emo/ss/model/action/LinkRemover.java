// Stand-in for the spreadsheet engine's removal of a cell's hyperlink: cell hyperlinks are not
// here, so it does nothing.
package emo.ss.model.action;

import emo.ss.model.Sheet;

public class LinkRemover {

    public static void removeLink(Sheet sheet, int row, int column) {
    }
}
