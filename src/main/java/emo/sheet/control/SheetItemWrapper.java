package emo.sheet.control;

import emo.api.format.ItemFormat;
import emo.api.sheet.ItemStyle;
import emo.api.sheet.PageItem;
import emo.sheet.model.Layout;
import emo.sheet.model.Page;

/**
 * A page or a layout of a sheet as the API hands it out. The style of a page is its colour
 * scheme, its format the layout it is laid out by.
 */
public class SheetItemWrapper implements PageItem {

    private Page page;
    private Layout layout;

    public SheetItemWrapper(Page page) {
        this.page = page;
    }

    /**
     * Built this way there is no page, and the style and format methods need one.
     */
    public SheetItemWrapper(Layout layout) {
        this.layout = layout;
    }

    public ItemStyle getStyle() {
        // Only the first of the page's chart infos counts as its style.
        return new ItemStyle(page.getChartInfos()[0]);
    }

    /**
     * The page takes the scheme as its own.
     */
    public void setStyle(ItemStyle style) {
        page.applyChartInfo(style.getScheme());
        // The page is marked customized only after the scheme is applied.
        page.setCustomized(true);
    }

    public ItemFormat getFormat() {
        return new ItemFormat(page.getLayout());
    }

    public void setFormat(ItemFormat format) {
        page.applyLayout(format.getLayout());
    }
}
