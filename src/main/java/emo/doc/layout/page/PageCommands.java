package emo.doc.layout.page;

import emo.doc.layout.MeasureUtil;
import emo.doc.layout.size.SizeHelper;
import emo.insert.settings.ViewSettings;
import emo.text.control.DocumentContext;

/**
 * Turns the pages of a text view in paged mode.
 */
public class PageCommands {

    /** Goes step pages forward or back; a step of 8 goes to the last or the first page. */
    public static void turnPage(DocumentContext txc, boolean forward, int step) {
        int page;
        // 8 jumps to an end: the last page is count - 1 and the first is 0.
        if (step == 8) {
            page = forward ? MeasureUtil.getPageCount(txc) - 1 : 0;
        } else {
            // Other steps move from the current page, e.g. page 3 back 1 gives 2. goToPage gets
            // the number as computed.
            page = ViewSettings.getInstance().getCurrentPage() + (forward ? step : -step);
        }
        txc.getController().goToPage(txc, page, SizeHelper.getZoomPercent(txc));
    }
}
