package emo.runtime.config.env;

import emo.ebeans.BinaryHandle;
import emo.ebeans.Menu;
import emo.ebeans.MenuItemButton;
import emo.graphics.arrow.ViewHolder;
import emo.graphics.objects.DrawingObject;
import emo.ui.palette.PaletteTable;

import javax.swing.Action;

/**
 * The state of the active view that the menus, toolbars and commands read: what the selection
 * holds (each kind's info is -1 when the selection has none of it), the document's type and
 * the command mode.
 */
public class Environment {
    /**
     * -1 means no active id. setCurrentState sets it and reset restores -1.
     */
    public static int activeId = -1;
    public static int activeLevel;
    public static int activeViews;
    public static int docId = -1;
    public static int docType;
    /**
     * editMode, licenseId and runMode start at -1, and nothing in this class changes them.
     */
    public static int editMode = -1;
    public static int licenseId = -1;
    public static int mode;
    public static int modeFlags;
    public static int productMode;
    public static int runMode = -1;
    public static int selectionType;
    public static int stateMask;
    public static int penColor;
    /**
     * -1 means no index. setIndex sets it and reset restores -1.
     */
    public static int index = -1;
    public static boolean modeChanged;
    public static boolean modified;
    /**
     * Derived from selectedIds by setSelection. Writing either field directly lets the two
     * disagree.
     */
    public static boolean objectSelected;
    public static boolean readOnly;
    /**
     * Null or empty both mean nothing is selected.
     */
    public static int[] selectedIds;
    public static Object selectionKey;
    /**
     * Public mutable fields, shared by all code that reads the environment; anyone may replace
     * them.
     */
    public static SelectionInfo selectionInfo = new SelectionInfo();
    public static SheetOptions options = new SheetOptions();
    /**
     * No instance is created here, so this stays null until assigned.
     */
    public static DocumentState activeDocument;
    public static IndexState selection = new IndexState();
    public static IndexState fillSource = new IndexState();

    /** What the selection allows and holds. */
    public static class SelectionInfo {
        /**
         * A new SelectionInfo starts editable and with an empty range; every other flag starts
         * false.
         */
        public boolean editable = true;
        public boolean arrangeable;
        public boolean editing;
        public boolean protectedRange;
        public boolean emptyRange = true;
        public boolean inline;
        public boolean groupSelected;
        public boolean textSelection;
        public boolean print;
        public boolean spill;
        public boolean visibleFlag;

        public boolean canEdit() {
            return editable;
        }

        public boolean canArrange() {
            return arrangeable;
        }

        public boolean isEditing() {
            return editing;
        }

        public boolean isProtected() {
            return protectedRange;
        }

        public boolean isEmptyRange() {
            return emptyRange;
        }

        public boolean isInline() {
            return inline;
        }

        public boolean isGroupSelected() {
            return groupSelected;
        }

        public boolean hasTextSelection() {
            return textSelection;
        }

        public boolean hasPrint() {
            return print;
        }

        public boolean hasSpill() {
            return spill;
        }

        public boolean isVisibleFlag() {
            return visibleFlag;
        }
    }

    /** The calculation and display options of the active sheet. */
    public static class SheetOptions {
        /**
         * Automatic calculation, showing the grid and grid availability start on; the format codes
         * start at 0.
         */
        public boolean autoCalculate = true;
        public boolean iterationEnabled;
        public boolean precisionAsDisplayed;
        public boolean showGrid = true;
        public boolean gridAvailable = true;
        public boolean extendedFormatEnabled;
        public int dateTimeFormat;
        public int blankCellMode;
        public int numberFormat;

        public boolean isAutoCalculate() {
            return autoCalculate;
        }

        public boolean isIterationEnabled() {
            return iterationEnabled;
        }

        public boolean isPrecisionAsDisplayed() {
            return precisionAsDisplayed;
        }

        public boolean isShowGrid() {
            return showGrid;
        }

        public boolean canShowGrid() {
            return gridAvailable;
        }

        public boolean isExtendedFormatEnabled() {
            return extendedFormatEnabled;
        }

        public int getDateTimeFormat() {
            return dateTimeFormat;
        }

        public int getBlankCellMode() {
            return blankCellMode;
        }

        public int getNumberFormat() {
            return numberFormat;
        }
    }

    /** The state of the active document: locked, editable, being edited. */
    public static class DocumentState {
        public boolean locked;
        /**
         * A new DocumentState starts editable, not locked and not being edited.
         */
        public boolean editable = true;
        public boolean editing;

        public boolean isLocked() {
            return locked;
        }

        public boolean canEdit() {
            return editable;
        }

        public boolean isEditing() {
            return editing;
        }
    }

    /** The current index of a list of choices (the selected colour, the fill). */
    public static class IndexState {
        public int index;

        /**
         * Both getters return the same index; which one a caller uses depends on what the state
         * stands for.
         */
        public int getCurrentIndex() {
            return index;
        }

        public int getFillIndex() {
            return index;
        }
    }

    /**
     * reset does not touch these, so they keep their values until set again.
     */
    public static int cellInfo = -1;
    public static int chartInfo = -1;
    public static int curveInfo = -1;
    public static int drawInfo = -1;
    public static int fieldInfo = -1;
    public static int formulaInfo = -1;
    public static int frameInfo = -1;
    public static int headerInfo = -1;
    public static int imageInfo = -1;
    public static int linkInfo = -1;
    public static int mergeInfo = -1;
    public static int noteInfo = -1;
    public static int outlineInfo = -1;
    public static int pivotInfo = -1;
    public static int rangeInfo = -1;
    public static int rulerInfo = -1;
    public static int sheetInfo = -1;
    public static int specialInfo = -1;
    public static int tableInfo = -1;
    public static int textInfo = -1;

    /**
     * Always true here.
     */
    public static boolean isEnabled() {
        return true;
    }

    /**
     * Always true here.
     */
    public static boolean isExportEnabled() {
        return true;
    }

    public static void setMode(int m) {
        mode = m;
        // Marked on every call, even when the mode does not change; only reset clears it.
        modeChanged = true;
    }

    public static void resetMode() {
        // Unlike reset, this raises modeChanged.
        setMode(0);
    }

    public static void setCurrentState(int id, int type) {
        activeId = id;
        // Sets the active id and the mode, and marks the mode as changed.
        setMode(type);
    }

    public static void setIndex(int i) {
        index = i;
    }

    public static void setPenColor(int color) {
        penColor = color;
    }

    /** The selected objects' ids and the key of the selection, or null for none. */
    public static void setSelection(int[] ids, Object key) {
        selectedIds = ids;
        selectionKey = key;
        // An empty array counts as no selection, the same as null.
        objectSelected = ids != null && ids.length > 0;
    }

    /** The environment of the running program. */
    public static final Environment current = new Environment();

    /**
     * Takes the selection of the view holder as the selection of the environment.
     */
    public void attachModel(ViewHolder holder) {
        DrawingObject[] objects = holder.getSelectedObjects();
        // A null array from the holder becomes an empty selection; a null element in it throws.
        int[] ids = new int[objects == null ? 0 : objects.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = objects[i].getId();
        }
        // Writes the static selection, which every instance shares.
        setSelection(ids, holder.getSelectionKey());
    }

    public static void clearSelection() {
        setSelection(null, null);
    }

    /** Back to no selection and no command mode. */
    public static void reset() {
        // Clears selectedIds, selectionKey and objectSelected together through setSelection.
        clearSelection();
        activeId = -1;
        index = -1;
        // Set directly rather than through setMode, so modeChanged is not raised and ends false.
        mode = 0;
        modeChanged = false;
    }

    // The drop-down menus of the format buttons: MenuProvider.process fills them when they open.

    /**
     * The colour menus: the 40 palette colours, each running the menu's action with its palette
     * index (the index the colour commands read).
     */
    public static void fillColorMenu(Menu menu) {
        Action action = menu.getAction();
        // Exactly 40 items, so COLOR_NAMES and COLORS must each hold at least 40 entries.
        for (int i = 0; i < 40; i++) {
            // Item i runs the action with palette index i.
            MenuItemButton item = MenuItemButton.create(null, PaletteTable.COLOR_NAMES[i], i, action);
            item.setBackground(PaletteTable.COLORS[i]);
            // Each item is a 16 by 16 colour swatch.
            item.setPackedPreferredSize(16, 16);
            menu.add(item);
        }
    }

    /** The states that the button lists (its "data" names), the current one selected. */
    public static void fillStateMenu(Menu menu, BinaryHandle button, String toolTip, int state) {
        Object data = button.getValue("data");
        // A missing value or one that is not an array adds no items.
        if (data instanceof Object[]) {
            Object[] names = (Object[]) data;
            for (int i = 0; i < names.length; i++) {
                // Each name must be a String, or the cast throws.
                MenuItemButton item = MenuItemButton.create((String) names[i], toolTip, i, button);
                // A state of -1 or one past the end leaves no item selected.
                item.setSelected(i == state);
                menu.add(item);
            }
        }
    }

    // The items of these drop-downs all come from their menu data: nothing is added here.

    public static void fillOptionsMenu(Menu menu) {
    }

    public static void fillLineStyleMenu(Menu menu) {
    }

    public static void fillArrowMenu(Menu menu) {
    }

    public static void fillAlignMenu(Menu menu) {
    }

    public static void fillIndentMenu(Menu menu) {
    }

    public static void fillBorderMenu(Menu menu) {
    }

    public static void fillPatternMenu(Menu menu) {
    }

    public static void fillShadowMenu(Menu menu) {
    }

    public static void fillEffectsMenu(Menu menu) {
    }

    public static void fillOrderMenu(Menu menu) {
    }

    public static void fillSymbolMenu(Menu menu) {
    }
}
