/*
 * Holds a slide document's pages, its layout order, its show settings, its page size and its zoom.
 * The layout order is a list of ids, and the Layout objects live in the bound unit under those
 * ids, so getLayout turns an order position into an id and then into an object. The constructor
 * makes sure layout 0 exists and puts it first, and nextLayoutId is kept above every id added to
 * the order. Adding or removing a page or layout sets modified, and fireEvent sends an event to
 * each registered listener.
 */
package emo.sheet.data;

import emo.doc.AngleUnit;
import emo.sheet.event.SheetEvent;
import emo.sheet.event.SheetListener;
import emo.sheet.model.FooterLayout;
import emo.sheet.model.HeaderLayout;
import emo.sheet.model.Layout;
import emo.sheet.model.NamedLayout;
import emo.sheet.model.Page;
import emo.sheet.view.TextTool;
import emo.text.control.DocumentContext;
import emo.text.model.DocumentEditor;

import java.awt.Color;
import java.util.ArrayList;

/**
 * A slide document: its pages in order with the current and selected ones, the ids of its
 * layouts (the layouts themselves are objects of the unit), its named layouts, header and
 * footer, its custom shows, the page size and zoom, and the show settings.
 */
public class Sheet {

    /** The kind under which the unit keeps the layouts, by layout id. */
    private static final int LAYOUTS = 70;

    /**
     * Replaced by attach; getLayout always reads from whichever unit is bound at the time of the
     * call.
     */
    private AngleUnit unit;
    private String name;
    private final ArrayList<Page> pages = new ArrayList<Page>();
    /**
     * Each entry is a layout id, the key into the unit, not a position; the list order is the
     * layout order.
     */
    private final ArrayList<Integer> layoutIds = new ArrayList<Integer>();
    private final ArrayList<NamedLayout> namedLayouts = new ArrayList<NamedLayout>();
    private final ArrayList<SheetListener> listeners = new ArrayList<SheetListener>();
    private final CustomShowList customShows = new CustomShowList();
    private HeaderLayout headerLayout;
    private FooterLayout footerLayout;
    private TextTool textTool;
    private DocumentEditor textModel;
    private final DocumentContext pane = new DocumentContext();
    /**
     * Starts at 1 because the constructor takes id 0.
     */
    private int nextLayoutId;
    private int currentIndex;
    /**
     * Null means the selection is just the current page.
     */
    private Page[] selectedPages;
    private int customShowIndex = -1;
    private int showMode;
    private int viewMode;
    private int displayIndex;
    private int fromPage = -1;
    private int toPage = -1;
    private boolean looping;
    private boolean narrationOff;
    private boolean animationOff;
    private boolean manualAdvance;
    private Color penColor;
    private int penColorIndex = -1;
    private int pageWidth;
    private int pageHeight;
    private boolean locked;
    private int zoom = 100;
    /**
     * Set to true by insertPage, removePage, addLayout and deleteLayouts; only setModified clears
     * it.
     */
    private boolean modified;

    public Sheet(AngleUnit unit, String name) {
        this.unit = unit;
        this.name = name;
        // A sheet has layout 0 from the start: the unit's, or a blank one.
        if (unit.getObject(LAYOUTS, 0) == null) {
            unit.setObject(LAYOUTS, 0, new Layout(0, false, null));
        }
        layoutIds.add(0);
        nextLayoutId = 1;
    }

    /**
     * Binds the sheet to the unit its pages and layouts were loaded into.
     */
    public void attach(AngleUnit unit) {
        // The order and nextLayoutId are not rebuilt here, so the new unit must hold a layout for
        // every id already in the order.
        this.unit = unit;
    }

    public AngleUnit getAttributes() {
        return unit;
    }

    public String getName() {
        return name;
    }

    /**
     * The pane the sheet's text is edited in.
     */
    public DocumentContext getPane() {
        return pane;
    }

    public TextTool getTextTool() {
        return textTool;
    }

    public DocumentEditor getTextModel() {
        return textModel;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    // ---- listeners ----

    public void addListener(SheetListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SheetListener listener) {
        listeners.remove(listener);
    }

    public void fireEvent(SheetEvent event) {
        // The loop runs over a copy, so a listener may add or remove listeners during the event
        // without breaking the iteration.
        for (SheetListener l : new ArrayList<SheetListener>(listeners)) {
            l.sheetChanged(event);
        }
    }

    // ---- pages ----

    public int getPageCount() {
        return pages.size();
    }

    public Page getPage(int index) {
        return pages.get(index);
    }

    public Page[] getPages() {
        // The array is new, so changing it leaves the page list alone; the Page objects themselves
        // are shared.
        return pages.toArray(new Page[pages.size()]);
    }

    /**
     * The page at the index, or null when there is none.
     */
    public Page findPage(int index) {
        // Out-of-range indexes, including negative ones, give null, whereas getPage throws.
        return index >= 0 && index < pages.size() ? pages.get(index) : null;
    }

    public void appendPage(Page page) {
        // This goes through insertPage, so an appended page also gets the default layout and sets
        // modified.
        insertPage(pages.size(), page);
    }

    /**
     * Puts the page at the index; a page with no layout yet takes layout 0.
     */
    public void insertPage(int index, Page page) {
        // getLayout(0) is the layout at position 0 of the order, which holds id 0 until the order
        // is changed.
        if (page.getLayout() == null) {
            page.setLayout(getLayout(0));
        }
        // The index may range from 0 to the page count inclusive. currentIndex is not shifted, so
        // it may now point at a different page.
        pages.add(index, page);
        modified = true;
    }

    public void removePage(int index) {
        // currentIndex and selectedPages are left as they are, so a removed page that is still
        // selected gets index -1 in getSelectedIndexes.
        pages.remove(index);
        modified = true;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public Page getCurrentPage() {
        return findPage(currentIndex);
    }

    public Page[] getSelectedPages() {
        // The fallback array holds null when currentIndex is out of range.
        return selectedPages != null ? selectedPages : new Page[] { getCurrentPage() };
    }

    public void setSelectedItems(Page[] pages) {
        selectedPages = pages;
    }

    /**
     * The indexes of the selected pages.
     */
    public int[] getSelectedIndexes() {
        Page[] selected = getSelectedPages();
        int[] indexes = new int[selected.length];
        for (int i = 0; i < selected.length; i++) {
            // indexOf gives -1 for a selected page that is no longer in the list.
            indexes[i] = pages.indexOf(selected[i]);
        }
        return indexes;
    }

    // ---- layouts ----

    public int getLayoutCount() {
        return layoutIds.size();
    }

    public Layout getLayout(int index) {
        // Example: after addLayout(0, 5), getLayout(0) reads the object stored under id 5.
        return (Layout) unit.getObject(LAYOUTS, layoutIds.get(index));
    }

    public int nextLayoutId() {
        // The id is returned before the counter advances: on a new sheet the first call gives 1
        // and the next gives 2.
        return nextLayoutId++;
    }

    /**
     * Puts the layout with the id at the position in the layout order.
     */
    public void addLayout(int position, int layoutId) {
        layoutIds.add(position, layoutId);
        // Example: with nextLayoutId at 1, addLayout(1, 7) raises it to 8, so nextLayoutId() does
        // not give out 7 again; an id already in the order is not checked for.
        nextLayoutId = Math.max(nextLayoutId, layoutId + 1);
        modified = true;
    }

    /**
     * Adds a copy of the layout at the index right after it, under a new id.
     */
    public void insertLayoutAfter(int index) {
        int id = nextLayoutId();
        // The copy is stored in the unit before its id enters the order. On a new sheet,
        // insertLayoutAfter(0) stores a copy under id 1, and the order becomes [0, 1].
        unit.setObject(LAYOUTS, id, getLayout(index).copy());
        addLayout(index + 1, id);
    }

    public void deleteLayouts(int[] indexes) {
        // The sort works on a clone, so the caller's array keeps its order.
        int[] order = indexes.clone();
        java.util.Arrays.sort(order);
        // Removing from the highest index down keeps the lower indexes valid. For example, {0, 2}
        // on [a, b, c] removes c and then a, leaving [b]. Only the ids leave the order; the layout
        // objects stay in the unit.
        for (int i = order.length - 1; i >= 0; i--) {
            layoutIds.remove(order[i]);
        }
        modified = true;
    }

    public int getNamedLayoutCount() {
        return namedLayouts.size();
    }

    public NamedLayout getNamedLayout(int index) {
        return namedLayouts.get(index);
    }

    public HeaderLayout getHeaderLayout() {
        return headerLayout;
    }

    public FooterLayout getFooterLayout() {
        return footerLayout;
    }

    // ---- the show ----

    public CustomShowList getCustomShows() {
        return customShows;
    }

    public int getCustomShowIndex() {
        return customShowIndex;
    }

    public void setCustomShowIndex(int index) {
        customShowIndex = index;
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public int getViewMode() {
        return viewMode;
    }

    public int getDisplayIndex() {
        return displayIndex;
    }

    public int getFromPage() {
        return fromPage;
    }

    public int getToPage() {
        return toPage;
    }

    public boolean isLooping() {
        return looping;
    }

    public boolean isNarrationOff() {
        return narrationOff;
    }

    public boolean isAnimationOff() {
        return animationOff;
    }

    public boolean isManualAdvance() {
        return manualAdvance;
    }

    public void setDisplayIndex(int displayIndex) {
        this.displayIndex = displayIndex;
    }

    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
    }

    public void setToPage(int toPage) {
        this.toPage = toPage;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setNarrationOff(boolean narrationOff) {
        this.narrationOff = narrationOff;
    }

    public void setAnimationOff(boolean animationOff) {
        this.animationOff = animationOff;
    }

    public void setManualAdvance(boolean manualAdvance) {
        this.manualAdvance = manualAdvance;
    }

    public Color getPenColor() {
        return penColor;
    }

    public void setPenColor(Color color) {
        penColor = color;
    }

    public int getPenColorIndex() {
        return penColorIndex;
    }

    public void setPenColorIndex(int index) {
        penColorIndex = index;
    }

    // ---- page size and zoom ----

    public int getPageWidth() {
        return pageWidth;
    }

    public void setPageWidth(int width) {
        pageWidth = width;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public void setPageHeight(int height) {
        pageHeight = height;
    }

    public void setPageSize(int height, int width, boolean locked) {
        // Height comes first in the argument list, then width.
        this.pageHeight = height;
        this.pageWidth = width;
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getZoom() {
        return zoom;
    }

    public void setScale(int zoom) {
        this.zoom = zoom;
    }
}
