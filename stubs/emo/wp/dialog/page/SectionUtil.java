// Stand-in for the word processor's section settings: the word processor is not here, so the
// section border is given back as it came.
package emo.wp.dialog.page;

import emo.wp.doc.TextSheet;
import ui.listcell.SectionBorderAttribute;

public class SectionUtil {

    public static SectionBorderAttribute fillSection(SectionBorderAttribute border, TextSheet sheet, long section) {
        return border;
    }
}
