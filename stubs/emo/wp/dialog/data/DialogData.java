// Stand-in for the word processor's dialog data (what its format dialogs start from): the word
// processor is not here, so the dialogs start from their defaults: no character format, a list
// data of three empty entries, no page data and style index 0.
package emo.wp.dialog.data;

import java.util.List;
import java.util.Vector;

import emo.fonts.ElementStyle;
import emo.graphics.arrow.ViewHolder;
import emo.text.control.DocumentContext;

public class DialogData {

    public static ElementStyle getCellData(ViewHolder view) {
        return null;
    }

    public static List buildData(ViewHolder view) {
        Vector data = new Vector();
        data.setSize(3);
        return data;
    }

    public static List buildPageData(DocumentContext context) {
        return new Vector();
    }

    public static Integer getIndex(DocumentContext context) {
        return Integer.valueOf(0);
    }
}
