/*
 * Adapts one Sheet to several API interfaces by forwarding calls to the sheet, its text tool, its
 * pane and its attributes. Page and layout results are wrapped in new SheetItemWrapper or
 * SheetHandle objects on each call. Methods that change pages, layouts or styles update the model,
 * often reset the current index and clear the selection, and then fire a SheetEvent whose numeric
 * code tells listeners what changed. Custom shows and show settings can be snapshotted and put
 * back through the paired capture/restore and get/apply format-state methods. Clipboard methods
 * build ClipItems from ranges of pages and hand the first clipboard entry to the paste or link
 * helpers.
 */
package emo.sheet.control;

import emo.common.io.file.FileChecker;
import emo.common.dialog.DialogLauncher;
import emo.common.page.PageSetup;
import emo.sheet.model.FooterLayout;
import emo.sheet.model.HeaderLayout;
import emo.sheet.model.Layout;
import emo.sheet.model.Page;
import emo.sheet.model.NamedLayout;
import emo.chart.model.ChartInfo;
import emo.api.view.SelectionModel;
import emo.ui.dialog.ParentDialog;
import emo.sheet.util.TextRangeUtil;
import emo.draw.util.ColorResolver;
import emo.sheet.util.ViewFlags;
import emo.sheet.event.SheetListener;
import emo.sheet.event.SheetEvent;
import emo.sheet.transfer.ClipFactory;
import emo.sheet.transfer.ClipAssistant;
import emo.sheet.transfer.PasteHandler;
import emo.sheet.data.CustomShow;
import emo.sheet.data.CustomShowList;
import emo.image.util.ImageUtil;
import emo.sheet.data.Sheet;
import emo.sheet.view.PageActions;
import emo.sheet.view.TextTool;
import emo.sheet.view.UpdateScope;
import emo.graphics.grid.GridSettings;
import emo.doc.AngleUnit;
import emo.app.AppContext;
import emo.text.model.Attributes;
import emo.link.ClipBoard;
import emo.link.ClipItem;
import emo.link.transfer.LinkHandler;
import emo.link.transfer.LinkHandlers;
import emo.link.transfer.LinkData;
import emo.api.sheet.StyleSource;
import emo.api.sheet.NamedItem;
import emo.api.sheet.SheetState;
import emo.qZ13.sheetwrap.SheetViewer;
import emo.api.sheet.FormatState;
import emo.api.sheet.PageItem;
import emo.api.sheet.ItemStyle;
import emo.api.sheet.SheetControl;
import emo.api.sheet.SelectionInfo;
import emo.api.sheet.SheetEditor;
import emo.api.sheet.SelectionModelHandle;
import emo.api.sheet.PageRange;
import emo.api.sheet.ItemHandle;
import emo.api.core.CalcHelper;
import emo.api.format.ItemFormat;
import emo.ss.model.clip.ClipFormatUtil;
import emo.system.MessageBox;
import emo.system.DocumentUpdater;
import emo.system.dispatch.HelpAction;
import emo.richtext.model.RichTextContainer;
import emo.shared.text.TextExtractor;
import emo.text.control.DocumentContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SheetController implements SheetControl, StyleSource, SheetEditor, SheetViewer {

    /**
     * The only state: every method reads or changes this sheet, and in the shown code it is set
     * only by the constructor.
     */
    private Sheet sheet;

    /**
     * No null check is made, so a null sheet fails on the first method that uses it.
     */
    public SheetController ( Sheet sheet ) {
        this.sheet = sheet;
    }

    /**
     * Returns at once when the sheet has no text tool. Commands 0, 3 and 4 run through
     * executeCommand with true, 5, 7 and 8 through executeAction, and 9 resets the view; any other
     * number is ignored.
     */
    public void dispatchCommand ( int command ) {
        if ( sheet.getTextTool() == null ) return;
        switch ( command ) {
            case 0:
            case 3:
            case 4:
                sheet.getTextTool().executeCommand ( command, true );
                break;
            case 5:
            case 7:
            case 8:
                sheet.getTextTool().executeAction ( command );
                break;
            case 9:
                sheet.getTextTool().resetView();
                break;
        }
    }

    /**
     * Returns null when the sheet has no custom show list. Otherwise each show's name and page
     * indexes go into a new entry at the same position, so restoreState rebuilds them in the same
     * order.
     */
    public SheetState captureState() {
        CustomShowList items = sheet.getCustomShows();
        if ( items == null ) return null;
        SheetStateList stateList = new SheetStateList();
        for (int i = 0; i < items.size(); i++) {
            String name = items.get ( i ).getName();
            int[] counts = items.get ( i ).getPageIndexes();
            SheetStateEntry entry = new SheetStateEntry();
            entry.setName ( name );
            entry.setPageIndexes ( counts );
            stateList.insert ( entry, i );
        }
        return stateList;
    }

    /**
     * The cast accepts only the SheetStateList built by captureState. The count is read before
     * clearing because the list shrinks as it goes, and index 0 is removed each time because later
     * items shift down: with 3 shows, remove(0) runs three times. New CustomShow objects are then
     * inserted in snapshot order.
     */
    public void restoreState ( SheetState state ) {
        SheetStateList stateList = ( SheetStateList ) state;
        CustomShowList items = sheet.getCustomShows();
        int itemCount = items.size();
        for (int i = 0; i < itemCount; i++) {
            items.remove ( 0 );
        }
        for (int i = 0; i < stateList.size(); i++) {
            int[] counts = stateList.get ( i ).getPageIndexes();
            String name = stateList.get ( i ).getName();
            CustomShow item = new CustomShow();
            item.setName ( name );
            item.setPageIndexes ( counts );
            items.insert ( item, i );
        }
    }

    /**
     * Returns null when the sheet has no page at that index; otherwise a new wrapper is built on
     * each call.
     */
    public PageItem getPageAt ( int pageIndex ) {
        Page page = sheet.getPage ( pageIndex );
        if ( page == null ) return null;
        return new SheetItemWrapper ( page );
    }

    public PageItem getCurrentPage() {
        Page page = sheet.getCurrentPage();
        if ( page == null ) return null;
        return new SheetItemWrapper ( page );
    }

    public int getPageCount() {
        return sheet.getPageCount();
    }

    /**
     * The pane's edit ends before the page list changes. With existing pages the new page copies
     * the current page's layout and uses insert flag 2. On an empty sheet it takes the sheet's
     * first layout with flag 0. The new page's index is the old count, so with 4 pages it becomes
     * page 4 and then the current page. The selection is cleared before event 103 is fired.
     */
    public PageItem appendPage() {
        sheet.getPane().endEdit();
        int pageCount = sheet.getPageCount();
        int insertFlag;
        Layout sourceItem;
        if ( pageCount != 0 ) {

            insertFlag = 2;
            int currentIndex = sheet.getCurrentIndex();
            sourceItem = sheet.getPage ( currentIndex ).getLayout();
        } else {

            insertFlag = 0;
            sourceItem = sheet.getLayout ( 0 );
        }

        Page newPage = new Page();
        sheet.appendPage ( newPage );
        // A title layout is swapped for its linked layout only when pages already existed. On an
        // empty sheet the first page keeps the title layout.
        if ( sourceItem.isTitleLayout() && insertFlag != 0 ) {
            sourceItem = sourceItem.getLinked();
        }

        newPage.setLayout ( sourceItem );
        newPage.initialize ( pageCount, insertFlag, true );
        sheet.setCurrentIndex ( pageCount );
        sheet.setSelectedItems ( null );
        SheetEvent event = new SheetEvent ( sheet, 103 );
        sheet.fireEvent ( event );
        return new SheetItemWrapper ( newPage );
    }

    /**
     * Works like appendPage but places the page at pageIndex and makes that index current. The
     * layout still comes from the page that was current before the insert. pageIndex is passed to
     * the sheet unchecked.
     */
    public PageItem insertPage ( int pageIndex ) {
        sheet.getPane().endEdit();
        int insertFlag;
        Layout sourceItem;
        if ( sheet.getPageCount() != 0 ) {
            insertFlag = 2;
            int currentIndex = sheet.getCurrentIndex();
            sourceItem = sheet.getPage ( currentIndex ).getLayout();
        } else {
            insertFlag = 0;
            sourceItem = sheet.getLayout ( 0 );
        }

        Page newPage = new Page();
        sheet.insertPage ( pageIndex, newPage );
        if ( sourceItem.isTitleLayout() && insertFlag != 0 ) {
            sourceItem = sourceItem.getLinked();
        }

        newPage.setLayout ( sourceItem );
        newPage.initialize ( pageIndex, insertFlag, true );
        sheet.setCurrentIndex ( pageIndex );
        sheet.setSelectedItems ( null );
        SheetEvent event = new SheetEvent ( sheet, 103 );
        sheet.fireEvent ( event );
        return new SheetItemWrapper ( newPage );
    }

    /**
     * The pane's edit is cancelled before the bounds check, so even an out-of-range index, which
     * returns silently, drops the edit in progress. The page that becomes current is chosen from
     * the old count, as traced below.
     */
    public void removePage ( int pageIndex ) {
        sheet.getPane().cancelEdit();
        int pageCount = sheet.getPageCount();
        if ( pageCount <= 0 || pageIndex < 0 || pageIndex >= pageCount ) {
            return;
        }
        int newActive;
        // Removing the only page leaves no current page (-1). Removing page 0 keeps index 0, which
        // is now the former page 1. Otherwise the previous page becomes current: removing index 3
        // of 5 makes index 2 current.
        if ( pageCount == 1 ) {
            newActive = -1;
        } else {
            if ( pageIndex == 0 ) {
                newActive = 0;
            } else {
                newActive = pageIndex - 1;
            }
        }
        // The removed index is recorded before removal so that event 104 can report it.
        int[] indexes = new int[]{pageIndex};
        sheet.removePage ( pageIndex );
        sheet.setCurrentIndex ( newActive );
        sheet.setSelectedItems ( null );

        SheetEvent event = new SheetEvent ( sheet, 104 );
        event.setIndexes ( indexes );
        sheet.fireEvent ( event );
    }

    public void selectItem ( int index ) {
        focusItem ( index );
    }

    /**
     * The event takes the selected indexes before the current index changes, so listeners of event
     * 105 receive the selection as it was. The index is not range-checked.
     */
    public void focusItem ( int index ) {
        SheetEvent event = new SheetEvent ( sheet, 105 );
        event.setIndexes ( sheet.getSelectedIndexes() );
        sheet.setCurrentIndex ( index );
        sheet.fireEvent ( event );
    }

    /**
     * Needs a text tool on the sheet, and returns a new adapter on each call.
     */
    public SelectionModelHandle getSelectionModel() {
        SelectionModel model = sheet.getTextTool().getSelectionModel();
        return new SelectionAdapter ( sheet, model );
    }

    /**
     * The custom show name is set only when the active index falls inside the name array, so a
     * negative index leaves it unset. Attribute 16058 decides whether the pen is stored as an
     * index or as a colour. The sheet's page range is converted to zero-based: sheet page 1
     * becomes 0.
     */
    public FormatState getFormatState() {
        ViewStateData state = new ViewStateData();
        int activeIndex = sheet.getCustomShowIndex();
        String[] names = sheet.getCustomShows().getNames();
        if ( names != null && activeIndex >= 0 && names.length > activeIndex ) {
            state.setCustomShowName ( names[activeIndex] );
        }
        state.setShowMode ( sheet.getShowMode() );
        if ( Attributes.isSet ( Attributes.getValue ( sheet.getAttributes(), 16058 ) ) ) {
            state.setPenColorIndex ( sheet.getPenColorIndex() );
        } else {
            state.setPenColor ( sheet.getPenColor() );
        }
        state.setFromPage ( sheet.getFromPage() - 1 );
        state.setToPage ( sheet.getToPage() - 1 );

        state.setLooping ( sheet.isLooping() );
        state.setNarrationOff ( sheet.isNarrationOff() );
        state.setAnimationOff ( sheet.isAnimationOff() );

        state.setManualAdvance ( sheet.isManualAdvance() );
        state.setDisplayIndex ( sheet.getDisplayIndex() );
        return state;
    }

    /**
     * The cast accepts only the ViewStateData built by getFormatState.
     */
    public void applyFormatState ( FormatState formatState ) {
        ViewStateData state = ( ViewStateData ) formatState;
        CustomShowList items = sheet.getCustomShows();
        String name = state.getCustomShowName();
        if ( name != null ) {

            // Names match case-insensitively and the first match wins. If no show matches, the
            // sheet keeps its current custom show index.
            for (int i = 0; i < items.size(); i++) {
                if ( name.equalsIgnoreCase ( items.get ( i ).getName() ) ) {
                    sheet.setCustomShowIndex ( i );
                    break;
                }
            }
        }

        sheet.setShowMode ( state.getShowMode() );
        // A null colour means the snapshot held an index. An explicit colour also sets the index
        // to -1, so the two do not both stay active.
        if ( state.getPenColor() == null ) {

            sheet.setPenColorIndex ( state.getPenColorIndex() );
        } else {
            sheet.setPenColor ( state.getPenColor() );
            sheet.setPenColorIndex ( -1 );
        }

        // the format state keeps the page range zero-based
        sheet.setFromPage ( state.getFromPage() + 1 );
        sheet.setToPage ( state.getToPage() + 1 );

        sheet.setLooping ( state.isLooping() );
        sheet.setNarrationOff ( state.isNarrationOff() );
        sheet.setAnimationOff ( state.isAnimationOff() );

        sheet.setManualAdvance ( state.isManualAdvance() );
        sheet.setDisplayIndex ( state.getDisplayIndex() );
    }

    /**
     * Returns null when the sheet has no named layout at that index.
     */
    public ItemHandle getColumnAt ( int index ) {
        NamedLayout column = sheet.getNamedLayout ( index );
        if ( column == null ) return null;
        return new SheetItemWrapper ( column );
    }

    public int getItemCount() {
        return sheet.getNamedLayoutCount();
    }

    /**
     * When a layout has a linked layout, the linked one is returned instead of the layout at the
     * index.
     */
    public ItemHandle getCellAt ( int index ) {
        Layout cell = sheet.getLayout ( index );
        if ( cell == null ) return null;

        if ( cell.hasLinked() && cell.getLinked() != null ) {

            cell = cell.getLinked();
        }

        return new SheetItemWrapper ( cell );
    }

    /**
     * Counts layouts that are not named: 7 layouts with 5 named gives 2.
     */
    public int getExtraCount() {
        return sheet.getLayoutCount() - sheet.getNamedLayoutCount();
    }

    public ItemHandle getHeaderPage() {
        HeaderLayout header = sheet.getHeaderLayout();
        if ( header == null ) return null;
        return new SheetItemWrapper ( header );
    }

    public ItemHandle getFooterPage() {
        FooterLayout footer = sheet.getFooterLayout();
        if ( footer == null ) return null;
        return new SheetItemWrapper ( footer );
    }

    /**
     * Inserts a layout after the index, fires event 110 and then runs the page actions' insert
     * follow-up.
     */
    public void deleteItemAt ( int index ) {
        sheet.insertLayoutAfter ( index );

        sheet.fireEvent ( new SheetEvent ( sheet, 110 ) );
        sheet.getTextTool().getPageActions().afterInsert();
    }

    /**
     * Acts only when a layout exists at the index and its type is 0. It then inserts after it like
     * deleteItemAt but runs the copy follow-up; any other layout leaves the sheet and listeners
     * untouched.
     */
    public void deleteIfEmpty ( int index ) {
        Layout item = sheet.getLayout ( index );
        if ( item != null && item.getType() == 0 ) {
            sheet.insertLayoutAfter ( index );
            sheet.fireEvent ( new SheetEvent ( sheet, 110 ) );
            sheet.getTextTool().getPageActions().afterCopy();
        }
    }

    /**
     * Removes the single layout at the index, wrapped in a one-element array, and then runs the
     * delete follow-up.
     */
    public void deleteItems ( int index ) {
        sheet.deleteLayouts ( new int[]{index} );
        sheet.fireEvent ( new SheetEvent ( sheet, 110 ) );
        sheet.getTextTool().getPageActions().afterDelete();
    }

    /**
     * Clones the chart info at itemIndex on the given page, so later changes to that page's own
     * chart info do not reach the targets. Both indexes must be valid because the clone happens
     * before any branch is taken.
     */
    public void applyStyle ( int pageIndex, int itemIndex, boolean all ) {
        ChartInfo style = ( ChartInfo ) sheet.getPage ( pageIndex ).getChartInfos()[itemIndex].clone();
        // With all set, layouts and non-customized pages are updated only in view modes 0, 3 and
        // 5. Event 114 with scope All is still fired in every mode. Without all, only modes 0 and
        // 3 change the one page and fire with scope Select; other modes do nothing.
        if ( all ) {
            if ( sheet.getViewMode() == 0 || sheet.getViewMode() == 3 || sheet.getViewMode() == 5 ) {
                for (int i = 0; i < sheet.getLayoutCount(); i++) {
                    sheet.getLayout ( i ).applyChartInfo ( style );
                }


                int pageCount = sheet.getPageCount();
                for (int i = 0; i < pageCount; i++) {
                    Page page = sheet.getPage ( i );
                    // Customized pages keep their own chart info when the style is applied to
                    // everything.
                    if ( page.isCustomized() ) continue;
                    page.applyChartInfo ( style );
                }
            }

            SheetEvent event = new SheetEvent ( sheet, 114 );
            event.setScope ( UpdateScope.All );
            sheet.fireEvent ( event );
        } else if ( sheet.getViewMode() == 0 || sheet.getViewMode() == 3 ) {
            sheet.getPage ( pageIndex ).applyChartInfo ( style );

            SheetEvent event = new SheetEvent ( sheet, 114 );
            event.setScope ( UpdateScope.Select );
            sheet.fireEvent ( event );
        }
    }

    /**
     * Makes the page current before scrolling its text tool to the given row and column.
     */
    public void selectAndScroll ( int index, int row, int column ) {
        focusItem ( index );
        ColorResolver.scrollTo ( sheet.getTextTool(), row, column );
    }

    /**
     * Collects count pages from start: start 2 and count 3 gives pages 2, 3 and 4. Creates a clip
     * item with type 0, where cutItems passes 1.
     */
    public void copyItems ( int start, int count ) {
        Page[] pages = new Page[count];
        for (int i = 0; i < count; i++) {
            pages[i] = sheet.getPage ( i + start );
        }
        ClipItem item = ClipFactory.getInstance().createClipItem ( pages, sheet, 0 );

        // The text range spans the same pages. Plain text is added only when a range is found, so
        // the clip may carry page data alone.
        long[] range = TextRangeUtil.getRange ( sheet.getTextModel(), start, start + count - 1 );
        if ( range != null ) {
            String text = TextExtractor.extract ( sheet.getTextModel(), new long[]{range[0], range[1]} ).toString();

            item.setData ( ClipItem.TEXT_DATAFLAVOR, text );
        }

        // A copy is marked as link-pasteable and not cut; cutItems sets neither the link flag nor
        // the text.
        item.setCanPasteLink ( true );
        item.getAssistant().setPageData ( true );
        item.setCut ( false );


        ClipFormatUtil.addFormats ( item, null, 8 );
        item.setDelayFlag ( true );
        ClipBoard.addClip ( item );
    }

    /**
     * Makes the page at index current first, then pastes the first clipboard entry; an empty
     * clipboard does nothing.
     */
    public void pasteItems ( int index, boolean flag ) {
        focusItem ( index );

        if ( ClipBoard.getClipItem ( 0 ) != null ) {
            PasteHandler.getInstance().paste ( sheet.getPane(), ClipBoard.getClipItem ( 0 ), sheet, false );
        }
    }

    public void cutItems ( int start, int count ) {
        int currentIndex = sheet.getCurrentIndex();
        // When the current page lies inside the cut range, focus moves to the page before it. With
        // start 0 it moves to index 0, or to -1 when no pages remain.
        if ( currentIndex >= start && currentIndex <= start + count - 1 ) {
            focusItem ( start > 0 || count >= sheet.getPageCount() ? start - 1 : 0 );
        }
        // The clip item is built before any page is removed, while the pages are still in the
        // sheet.
        Page[] pages = new Page[count];
        for (int i = 0; i < count; i++) {
            pages[i] = sheet.getPage ( i + start );
        }
        ClipItem item = ClipFactory.getInstance().createClipItem ( pages, sheet, 1 );

        int[] indexes = new int[count];
        // Each pass removes at start because later pages shift down, while indexes records the
        // original positions: start 2 and count 3 removes at 2 three times and reports {2, 3, 4}
        // in event 104.
        for (int i = start; i < start + count; i++) {
            sheet.removePage ( start );
            indexes[i - start] = i;
        }

        SheetEvent event = new SheetEvent ( sheet, 104 );
        event.setIndexes ( indexes );
        sheet.fireEvent ( event );

        item.getAssistant().setPageData ( true );
        item.setCut ( true );


        ClipFormatUtil.addFormats ( item, null, 8 );
        item.setDelayFlag ( true );
        ClipBoard.addClip ( item );
    }

    /**
     * Does nothing when the clipboard is empty, when no link handler exists for the clip's source
     * object type, or when the handler makes no link. The pane is passed as both the second and
     * third argument of insertLink.
     */
    public void pasteLink ( int index, boolean flag ) {
        focusItem ( index );
        ClipItem clipItem = ClipBoard.getClipItem ( 0 );
        if ( clipItem != null ) {
            LinkHandler handler = LinkHandlers.getHandler ( clipItem.getSourceObjectType() );
            if ( handler == null ) return;
            LinkData link = handler.createLink ( clipItem, -1 );
            if ( link == null ) return;
            sheet.getAttributes().getRoot().getLinkManager().insertLink ( sheet.getAttributes(), sheet.getPane(), sheet.getPane(), link, -1L, "\u7c98\u8d34\u94fe\u63a5" );
        }
    }

    /**
     * Any mode other than 0 is a link paste. In mode 0, options 0 and 1 differ only in the last
     * argument passed to the paste helper. Option 2 pastes as a picture, and any other option
     * falls back to an ordinary paste.
     */
    public void pasteSpecial ( int index, int mode, int option ) {
        focusItem ( index );
        ClipItem clipItem = ClipBoard.getClipItem ( 0 );
        if ( mode == 0 ) {
            PasteHandler paster = PasteHandler.getInstance();
            DocumentContext context = ColorResolver.findActiveDocument();
            switch ( option ) {
                case 0:
                    if ( clipItem == null ) break;
                    // An active document context takes the paste directly; without one the clip's
                    // own assistant drives a paste into the pane.
                    if ( context != null ) paster.pasteIntoContext ( context, sheet, clipItem, -1, 0 );
                    else {
                        ClipAssistant assistant = clipItem.getAssistant();
                        paster.pasteWithAssistant ( sheet.getPane(), clipItem, assistant, sheet, -1, 0 );
                    }
                    break;
                case 1:
                    if ( clipItem == null ) break;
                    if ( context != null ) paster.pasteIntoContext ( context, sheet, clipItem, -1, 1 );
                    else {
                        ClipAssistant assistant = clipItem.getAssistant();
                        paster.pasteWithAssistant ( sheet.getPane(), clipItem, assistant, sheet, -1, 1 );
                    }
                    break;
                case 2:
                    paster.pasteAsPicture ( sheet.getPane(), clipItem, sheet );
                    break;
                default:
                    pasteItems ( index, true );
            }
        } else {
            pasteLink ( index, true );
        }
    }

    /**
     * Clears the item at the index, then refreshes the page actions with 1 and false.
     */
    public void clearItem ( int index ) {
        ColorResolver.clearAt ( sheet, index );
        sheet.getTextTool().getPageActions().refresh ( 1, false );
    }

    /**
     * The page is not checked for null before being wrapped.
     */
    public ItemStyle getItemStyle ( int index ) {
        return new SheetItemWrapper ( sheet.getPage ( index ) ).getStyle();
    }

    /**
     * With all set, every page receives the style through its wrapper. Event 113 is fired in both
     * cases.
     */
    public void setItemStyle ( int index, ItemStyle style, boolean all ) {
        if ( all ) {
            for (int i = 0; i < sheet.getPageCount(); i++) {
                getPageAt ( i ).setStyle ( style );
            }
        } else {
            getPageAt ( index ).setStyle ( style );
        }
        SheetEvent event = new SheetEvent ( sheet, 113 );
        sheet.fireEvent ( event );
    }

    public ItemFormat getItemFormat ( int index ) {
        return getPageAt ( index ).getFormat();
    }

    /**
     * Unlike setItemStyle, no event is fired after the format changes.
     */
    public void setItemFormat ( int index, ItemFormat format, boolean all ) {
        if ( all ) {
            PageItem[] items = getAllItems();
            for (PageItem item : items) {
                item.setFormat ( format );
            }
        } else {
            getPageAt ( index ).setFormat ( format );
        }
    }

    /**
     * Applies the imported layout to every page in the sheet.
     */
    public void importFile ( String path ) {
        importFileInto ( path, sheet.getPages() );
    }

    /**
     * An invalid file shows message w10612 and stops. If the loaded file holds more than one named
     * layout, the question q50959 is asked, and an answer of 0 stops the import.
     */
    public void importFileInto ( String path, Page[] pages ) {
        File file = new File ( path );
        if ( !FileChecker.isValid ( file ) ) {
            MessageBox.show ( "w10612" );
            return;
        }
        AngleUnit angleUnit = AppContext.loadFile ( file );
        Sheet loaded = ImageUtil.createSheet ( angleUnit );
        loaded.attach ( angleUnit );
        if ( loaded.getNamedLayoutCount() > 1 ) {
            if ( MessageBox.show ( "q50959" ) == 0 )
                return;
        }
        // Only the loaded file's first layout is copied. It gets a fresh id from the sheet and is
        // added after the current last layout.
        Layout sourceItem = loaded.getLayout ( 0 );
        AngleUnit currentUnit = sheet.getAttributes();
        Layout copiedItem = null;
        int newIndex = sheet.nextLayoutId();
        copiedItem = ImageUtil.copyLayout ( sourceItem, currentUnit, newIndex );
        int itemCount = sheet.getLayoutCount();
        sheet.addLayout ( itemCount, newIndex );
        // A linked layout is copied to the next position so the pair stays adjacent: with 6
        // layouts, the copy goes at 6 and its linked copy at 7. The two copies are then linked to
        // each other.
        if ( sourceItem.hasLinked() && sourceItem.getLinked() != null ) {
            itemCount++;
            int nextIndex = sheet.nextLayoutId();
            Layout nextCopy = ImageUtil.copyLayout ( sourceItem.getLinked(), currentUnit, nextIndex );
            sheet.addLayout ( itemCount, nextIndex );

            copiedItem.setLinked ( nextCopy );
            nextCopy.setLinked ( copiedItem );
        }

        Layout target = copiedItem;
        // Each page gets the first copy, not its linked partner. Event 101 with scope All follows.
        for (int i = 0; i < pages.length; i++) {
            pages[i].applyLayout ( target );
        }

        SheetEvent event = new SheetEvent ( sheet, 101 );
        event.setScope ( UpdateScope.All );
        sheet.fireEvent ( event );
    }

    /**
     * An itemIndex outside the named layouts changes nothing and fires no event. Applying to all
     * pages uses scope All; applying to one page uses scope Select.
     */
    public void applyColumn ( int pageIndex, int itemIndex, boolean all ) {
        int itemCount = sheet.getNamedLayoutCount();
        if ( itemIndex >= 0 && itemIndex < itemCount ) {
            NamedLayout column = sheet.getNamedLayout ( itemIndex );
            if ( all ) {
                for (int i = 0; i < sheet.getPageCount(); i++) {
                    sheet.getPage ( i ).applyLayout ( column );
                }
                SheetEvent event = new SheetEvent ( sheet, 101 );
                event.setScope ( UpdateScope.All );
                sheet.fireEvent ( event );
            } else {
                sheet.getPage ( pageIndex ).applyLayout ( column );
                SheetEvent event = new SheetEvent ( sheet, 101 );
                event.setScope ( UpdateScope.Select );
                sheet.fireEvent ( event );
            }
        }
    }

    public int getSheetIndex() {
        return sheet.getAttributes().getIndex();
    }

    /**
     * Returns a new DialogLauncher built with 2 on each call.
     */
    public CalcHelper createCalcHelper() {
        return new DialogLauncher ( 2 );
    }

    public String getName() {
        return sheet.getName();
    }

    /**
     * An active parent dialog overrides the sheet's view mode with 4.
     */
    public int getEditMode() {
        ParentDialog parent = sheet.getTextTool().getParentDialog();
        if ( parent != null && parent.isActive() ) {
            return 4;
        }
        return sheet.getViewMode();
    }

    public int getSelectedIndex() {
        return sheet.getTextTool().getSelectedIndex();
    }

    public void setActiveIndex ( int index ) {
        sheet.getTextTool().setActiveIndex ( index );
    }

    public SheetViewer asViewer() {
        return this;
    }

    /**
     * The new page goes just after the current one: current 2 gives index 3.
     */
    public PageItem insertAfterCurrent() {
        return insertPage ( sheet.getCurrentIndex() + 1 );
    }

    public PageItem findItem ( int index ) {
        Page page = sheet.findPage ( index );
        if ( page == null ) return null;
        return new SheetItemWrapper ( page );
    }

    /**
     * Returns null when the sheet has no page array; otherwise one new wrapper per page, in page
     * order.
     */
    public PageItem[] getAllItems() {
        Page[] pages = sheet.getPages();
        if ( pages != null ) {
            PageItem[] items = new PageItem[pages.length];
            for (int i = 0; i < items.length; i++) {
                items[i] = new SheetItemWrapper ( pages[i] );
            }
            return items;
        }
        return null;
    }

    public StyleSource asStyleSource() {
        return this;
    }

    public void setName ( String name ) {
    }

    public boolean isLocked() {
        return sheet.isLocked();
    }

    /**
     * Page sizes are stored as whole thousandths, so 8500 reads as 8.5.
     */
    public double getWidth() {
        return ( double ) sheet.getPageWidth() / 1000;
    }

    public double getHeight() {
        return ( double ) sheet.getPageHeight() / 1000;
    }

    /**
     * These page setup methods all go through the PageSetup instance for the sheet's root and
     * attributes with type 2.
     */
    public String getCellText() {
        AngleUnit angleUnit = sheet.getAttributes();
        return PageSetup.getInstance ( angleUnit.getRoot(), angleUnit, 2 ).getText();
    }

    public int getCellType() {
        AngleUnit angleUnit = sheet.getAttributes();
        return PageSetup.getInstance ( angleUnit.getRoot(), angleUnit, 2 ).getType();
    }

    public int getZoom() {
        return sheet.getZoom();
    }

    /**
     * Resizes and fires event 125 only when the lock flag actually changes.
     */
    public void setLocked ( boolean locked ) {
        if ( locked != sheet.isLocked() ) {
            sheet.setPageSize ( sheet.getPageHeight(), sheet.getPageWidth(), locked );
            SheetEvent event = new SheetEvent ( sheet, 125 );
            sheet.fireEvent ( event );
        }
    }

    /**
     * The value is scaled by 1000 and truncated: 8.5 stores 8500, and 8.5004 also stores 8500.
     * Event 125 follows.
     */
    public void setWidth ( double value, int unit ) {
        sheet.setPageWidth ( ( int ) ( value * 1000 ) );
        SheetEvent event = new SheetEvent ( sheet, 125 );
        sheet.fireEvent ( event );
    }

    public void setHeight ( double value, int unit ) {
        sheet.setPageHeight ( ( int ) ( value * 1000 ) );
        SheetEvent event = new SheetEvent ( sheet, 125 );
        sheet.fireEvent ( event );
    }

    public void setCellText ( String text ) {
        AngleUnit angleUnit = sheet.getAttributes();
        // The text is parsed by PageSetup before being stored.
        PageSetup.getInstance ( angleUnit.getRoot(), angleUnit, 2 ).setText ( PageSetup.parse ( text ) );
    }

    /**
     * The request is compared directly with getOrientation, which returns only 0 or 1, so any
     * other value counts as a change. A change sets the page size from the current width and
     * height, keeps the lock state and fires event 125.
     */
    public void setOrientation ( int orientation ) {
        if ( orientation != getOrientation() ) {
            int height = sheet.getPageHeight();
            int width = sheet.getPageWidth();
            sheet.setPageSize ( width, height, isLocked() );
            SheetEvent event = new SheetEvent ( sheet, 125 );
            sheet.fireEvent ( event );
        }
    }

    public int getOrientation() {
        // A square page counts as 1, as does a page with height 11000 and width 8500; only a wider
        // page gives 0.
        return sheet.getPageHeight() >= sheet.getPageWidth() ? 1 : 0;
    }

    public void setAlignment ( int alignment ) {
        AngleUnit angleUnit = sheet.getAttributes();
        // The cast keeps only the low byte, so values outside -128 to 127 wrap.
        PageSetup.getInstance ( angleUnit.getRoot(), angleUnit, 2 ).setAlignment ( ( byte ) alignment );
    }

    public void setScale ( int scale ) {
        sheet.setScale ( scale );
    }

    /**
     * A negative index means after the last layout: with 5 layouts the new one goes after 4, at 5.
     */
    public NamedItem insertNamedItem ( String name, int index ) {
        PageActions handler = sheet.getTextTool().getPageActions();
        if ( index < 0 ) {
            index = sheet.getLayoutCount() - 1;
        }
        sheet.insertLayoutAfter ( index );

        sheet.fireEvent ( new SheetEvent ( sheet, 110 ) );
        handler.afterInsert();

        // When the layout after the insert point is a title layout, the one after it is named
        // instead. The cast requires that layout to be a NamedLayout.
        Layout item = sheet.getLayout ( index + 1 );
        if ( item.isTitleLayout() ) {
            item = sheet.getLayout ( index + 2 );
        }
        ( ( NamedLayout ) item ).setName ( name );
        return new SheetHandle ( ( NamedLayout ) item );
    }

    /**
     * Lists the text of type-0 layouts in layout order; other types are skipped.
     */
    public String[] getItemNames() {
        int itemCount = sheet.getLayoutCount();
        List list = new ArrayList();
        for (int i = 0; i < itemCount; i++) {
            if ( sheet.getLayout ( i ).getType() == 0 ) {
                list.add ( sheet.getLayout ( i ).textOf() );
            }
        }
        return ( String[] ) list.toArray ( new String[0] );
    }

    public int getSize() {
        return sheet.getNamedLayoutCount();
    }

    public NamedItem getItemByIndex ( int index ) {
        NamedLayout item = sheet.getNamedLayout ( index );
        if ( item != null ) return new SheetHandle ( item );
        return null;
    }

    /**
     * Matches case-sensitively, and the first match wins. The position found in getItemNames is
     * used as the named-layout index, so the two sequences must line up. Returns null when nothing
     * matches.
     */
    public NamedItem getItemByName ( String name ) {
        String[] names = getItemNames();
        for (int i = 0; i < names.length; i++) {
            if ( name.equals ( names[i] ) ) {
                return getItemByIndex ( i );
            }
        }
        return null;
    }

    public String getItemName ( int index ) {
        NamedLayout item = sheet.getNamedLayout ( index );
        if ( item != null ) return item.textOf();
        return null;
    }

    /**
     * A negative index means after the last layout. The layout is inserted and event 110 fired
     * before the path is checked, so a path that is not an existing regular file still leaves the
     * inserted layout and returns false.
     */
    public boolean openFile ( String path, int index ) {
        if ( index < 0 ) {
            index = sheet.getLayoutCount() - 1;
        }
        sheet.insertLayoutAfter ( index );

        sheet.fireEvent ( new SheetEvent ( sheet, 110 ) );
        PageActions handler = sheet.getTextTool().getPageActions();
        File file = new File ( path );
        if ( file.exists() && file.isFile() ) {
            handler.insertFromFile ( file );
            return true;
        }
        return false;
    }

    public SheetEditor asEditor() {
        return this;
    }

    public SelectionInfo getSelectionAdapter() {
        return new SelectionAdapter ( sheet, sheet.getTextTool().getSelectionModel() );
    }

    public void rebuildIndex() {
        AngleUnit angleUnit = sheet.getAttributes();
        DocumentUpdater.rebuild ( angleUnit.getRoot(), angleUnit );
    }

    public boolean isNameValid ( String name ) {
        AngleUnit angleUnit = sheet.getAttributes();
        // Only a result of 0 from the validator counts as valid; any other code gives false.
        if ( DocumentUpdater.validateName ( angleUnit.getRoot(), angleUnit, name ) == 0 ) {
            return true;
        }
        return false;
    }

    /**
     * Without a text tool these setters do nothing and the getters report true.
     */
    public void setAutoRecalc ( boolean flag ) {
        TextTool tool = sheet.getTextTool();
        if ( tool != null ) {
            tool.setAutoRecalc ( flag );
        }
    }

    public boolean isAutoRecalc() {
        TextTool tool = sheet.getTextTool();
        if ( tool != null ) {
            return tool.isAutoRecalc();
        }
        return true;
    }

    public void setPrintable ( boolean flag ) {
        TextTool tool = sheet.getTextTool();
        if ( tool != null ) {
            tool.setPrintable ( flag );
        }
    }

    public boolean isPrintable() {
        TextTool tool = sheet.getTextTool();
        if ( tool != null ) {
            return tool.isPrintable();
        }
        return true;
    }

    public void openHelp() {
        new HelpAction().run();
    }

    /**
     * Wraps the sheet's selected pages in a new selection handle.
     */
    public PageRange getSelectedCells() {
        Page[] pages = sheet.getSelectedPages();
        PageItem[] items = new PageItem[pages.length];
        for (int i = 0; i < pages.length; i++) {
            items[i] = new SheetItemWrapper ( pages[i] );
        }
        return new SelectionHandle ( items, sheet );
    }

    /**
     * Maps the pair to a grid mode: 0 for neither, 1 for horizontal only, 2 for vertical only and
     * 3 for both.
     */
    public void setGridLines ( boolean horizontal, boolean vertical ) {
        int mode = 0;
        if ( horizontal && !vertical ) {
            mode = 1;
        }
        if ( !horizontal && vertical ) {
            mode = 2;
        }
        if ( horizontal && vertical ) {
            mode = 3;
        }
        GridSettings.setGridMode ( sheet.getAttributes(), mode );
    }

    public PageRange createSelection ( PageItem[] items ) {
        return new SelectionHandle ( items, sheet );
    }

    /**
     * Adding a listener also marks the sheet modified; removing one does not.
     */
    public void attachListener ( SheetListener listener ) {
        sheet.addListener ( listener );
        sheet.setModified ( true );
    }

    public void detachListener ( SheetListener listener ) {
        sheet.removeListener ( listener );
    }

    public void setModified ( boolean modified ) {
        sheet.setModified ( modified );
    }

    /**
     * The same choice goes to the text tool's document and secondary contexts and to the sheet's
     * rich text contexts 10 and 14: DEFAULT_FLAGS when visible, an empty array when hidden. Marks
     * are turned on exactly when the grid is hidden.
     */
    public void setGridVisible ( boolean visible ) {
        DocumentContext context = sheet.getTextTool().getDocument();
        if ( visible ) {
            context.getProperties().setFlags ( ViewFlags.DEFAULT_FLAGS );
        } else {
            context.getProperties().setFlags ( new int[0] );
        }
        context = sheet.getTextTool().getSecondaryContext();
        if ( visible ) {
            context.getProperties().setFlags ( ViewFlags.DEFAULT_FLAGS );
        } else {
            context.getProperties().setFlags ( new int[0] );
        }
        context = RichTextContainer.getContext ( sheet.getAttributes(), 10 );
        if ( visible ) {
            context.getProperties().setFlags ( ViewFlags.DEFAULT_FLAGS );
        } else {
            context.getProperties().setFlags ( new int[0] );
        }
        context = RichTextContainer.getContext ( sheet.getAttributes(), 14 );
        if ( visible ) {
            context.getProperties().setFlags ( ViewFlags.DEFAULT_FLAGS );
        } else {
            context.getProperties().setFlags ( new int[0] );
        }
        ImageUtil.setMarksEnabled ( !visible );
    }

    /**
     * Returns the sheet's text tool as it stands, which may be null.
     */
    public TextTool getViewModel() {
        return sheet.getTextTool();
    }
}
