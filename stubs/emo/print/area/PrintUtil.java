// Stand-in for the print areas of the word processor's documents: printing and the word processor
// are not here, so no document has a print area set.
package emo.print.area;

import emo.wp.doc.TextSheet;

public class PrintUtil {

    public static PrintRange getPrintArea(int sheetId, TextSheet sheet) {
        return null;
    }
}
