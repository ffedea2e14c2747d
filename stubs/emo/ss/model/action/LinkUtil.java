// Stand-in for the spreadsheet engine's hyperlink format of a cell: cell hyperlinks are not here,
// so it does nothing.
package emo.ss.model.action;

import emo.ss.model.Sheet;

public class LinkUtil {

    public static void applyLink(Sheet sheet, int row, int column, boolean on) {
    }
}
