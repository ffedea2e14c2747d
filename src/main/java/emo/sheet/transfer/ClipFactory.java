package emo.sheet.transfer;

import emo.link.ClipBoard;
import emo.link.ClipItem;
import emo.sheet.data.Sheet;
import emo.sheet.model.Page;

/**
 * Makes clip items of the pages of a sheet: the pages go in under PAGE_DATAFLAVOR, with an
 * assistant that names the sheet they came from.
 */
public class ClipFactory {

    /** The flavor under which the copied pages are kept. */
    public static final int PAGE_DATAFLAVOR = 4;

    /**
     * Created eagerly, so every caller gets this one instance.
     */
    private static final ClipFactory instance = new ClipFactory();

    public static ClipFactory getInstance() {
        return instance;
    }

    /**
     * A clip item of the pages; mode 0 copies, 1 cuts.
     */
    public ClipItem createClipItem(Page[] pages, Sheet sheet, int mode) {
        ClipItem item = ClipBoard.createClipItem();
        // The array is cloned so later changes to the caller's array do not reach the clipboard;
        // the Page objects are shared.
        item.setData(PAGE_DATAFLAVOR, pages.clone());
        // The sheet id is always 0 here; only the name comes from the sheet.
        item.setAssistant(new ClipAssistant(sheet.getName(), 0));
        // Any mode other than 1 counts as a copy.
        item.setCut(mode == 1);
        return item;
    }
}
