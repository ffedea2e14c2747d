// Stand-in for the slide engine's paste: there is no page content engine here, so every way of
// pasting (normal, into a text context, with the clip's assistant, as a picture) puts the copied
// pages of the clip item (ClipFactory.PAGE_DATAFLAVOR) into the sheet after its current page.
package emo.sheet.transfer;

import emo.link.ClipItem;
import emo.sheet.data.Sheet;
import emo.sheet.model.Page;
import emo.text.control.DocumentContext;

public class PasteHandler {

    private static final PasteHandler instance = new PasteHandler();

    public static PasteHandler getInstance() {
        return instance;
    }

    public void paste(Object pane, ClipItem item, Sheet sheet, boolean link) {
        insertPages(item, sheet, -1);
    }

    public void pasteIntoContext(DocumentContext context, Sheet sheet, ClipItem item, int index, int option) {
        insertPages(item, sheet, index);
    }

    public void pasteWithAssistant(Object pane, ClipItem item, ClipAssistant assistant, Sheet sheet, int index,
            int option) {
        insertPages(item, sheet, index);
    }

    public void pasteAsPicture(Object pane, ClipItem item, Sheet sheet) {
        insertPages(item, sheet, -1);
    }

    // index -1: after the current page.
    private void insertPages(ClipItem item, Sheet sheet, int index) {
        Page[] pages = (Page[]) item.getData(ClipFactory.PAGE_DATAFLAVOR);
        if (pages == null) {
            return;
        }
        int at = index < 0 ? sheet.getCurrentIndex() + 1 : index;
        for (int i = 0; i < pages.length; i++) {
            Page page = new Page();
            page.applyLayout(pages[i].getLayout());
            page.applyChartInfo(pages[i].getChartInfos()[0]);
            sheet.insertPage(at + i, page);
        }
        sheet.setCurrentIndex(at + pages.length - 1);
    }
}
