package emo.ebeans.data;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.io.IOException;
import java.lang.reflect.Array;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Model of the tool bars of a window and store of their state. It keeps flag tables by slot
 * (enabled, checked, slot, count, visible and item flags), the docked panels by id with their
 * level, position and floating size in four dock areas round the window, and reads and writes
 * arrays and objects as a stream of shorts through readShort and writeValue (writeShort), which
 * a subclass backs with a file or a buffer.
 */
public class ArrayMerger {

    /** Dock areas: 0 top, 1 left, 2 bottom, 3 right. */
    private static final String[] SIDES = {BorderLayout.NORTH, BorderLayout.WEST, BorderLayout.SOUTH,
            BorderLayout.EAST};

    protected PropertySource context;
    /** Source of the icons of the panels. */
    public PropertySource icons;
    /** The manager this state belongs to. */
    public ArrayMerger owner;
    protected DataTable table;
    protected int defaultCode;

    public int[][] currentBar;
    public int customEnd;
    public int[] enabledFlags;
    public int[] checkedFlags;
    public int[] slotFlags;
    public int[] countFlags;
    public int[] visibleFlags;
    public int[] itemFlags;
    public int stateFlags;
    public int dirtyFlags;
    public boolean keepActive;
    public boolean loading;
    protected int rightInset;
    protected int topOffset;
    public int idOffset;
    /** The panel that cannot be made to float, -1 for none. */
    public int fixedId = -1;

    public Object[] rootEntries;
    public Object[] items;
    public Object[] values;
    public int[][] tagMaps;
    public int[] flagTags;
    public int[] keyTags;
    public int[] valueTags;
    public int[] baseTags;

    private JComponent[] dockAreas;
    /**
     * Starts empty, so getDock gives null for every id until a panel is registered.
     */
    private Object[] panels = new Object[0];
    private int[] positions;
    /**
     * Holds level + 1, so a floating panel (-1) stores 0, the same as an id with no entry.
     */
    private int[] levels;
    private int[] floatSizes;
    /**
     * Read only for a level that has no dock area.
     */
    private int[] levelSizes = new int[4];
    private Object dragPanel;
    private boolean locked;

    public ArrayMerger(PropertySource context) {
        this.context = context;
        // Icons come from the context and the owner is this object until someone sets them.
        this.icons = context;
        this.owner = this;
    }

    // ---- arrays

    /**
     * A copy of array (an array of any type) with count empty elements put in at index, or -count
     * elements taken out there when count is negative.
     */
    public static Object growArray(Object array, int index, int count) {
        // A null array counts as an empty Object array.
        int len = array == null ? 0 : Array.getLength(array);
        Class type = array == null ? Object.class : array.getClass().getComponentType();
        // Taking out more than there is gives an empty array.
        int n = Math.max(0, len + count);
        Object result = Array.newInstance(type, n);
        if (array != null) {
            // For index 2, count 3 on 5 elements the result has 8, elements 2..4 moving to 5..7.
            // For index 1, count -2 it has 3: elements 0, 3, 4.
            int head = Math.min(index, Math.min(len, n));
            System.arraycopy(array, 0, result, 0, head);
            // An index past the end puts the empty elements at the end.
            if (count >= 0)
                System.arraycopy(array, head, result, head + count, len - head);
            else if (index - count < len)
                System.arraycopy(array, index - count, result, index, len - index + count);
        }
        return result;
    }

    public static Object removeAt(Object array, int index, int count) {
        // The sign of count is ignored; |count| elements are always taken out.
        return growArray(array, index, count < 0 ? count : -count);
    }

    /** a followed by b; either may be null. */
    public static Object[] merge(Object[] a, Object[] b) {
        // One of the inputs itself is returned when the other is empty, so the result may share
        // storage with a or b; both empty gives b.
        if (a == null || a.length == 0)
            return b;
        if (b == null || b.length == 0)
            return a;
        Object[] r = new Object[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /**
     * A copy of entries with value at index, entries holding records of recordSize elements.
     * Returns this when nothing changes, and null when the table is left empty; a null value takes
     * out the record holding index (for records of one element, the element is cleared).
     */
    protected Object putEntry(Object[] entries, int index, Object value, int recordSize) {
        int len = entries == null ? 0 : entries.length;
        Object old = index < len ? entries[index] : null;
        // this is the no-change answer; setItemValue tests for it by identity.
        if (old == value || (value != null && value.equals(old)))
            return this;
        Object[] a;
        if (value == null) {
            // The whole record holding index goes: index 5 with records of 3 takes out elements
            // 3..5.
            if (recordSize > 1)
                a = (Object[]) growArray(entries, index - index % recordSize, -recordSize);
            else {
                // entries is not null here: a null value into a null table returned this above.
                a = entries.clone();
                a[index] = null;
            }
            for (Object o : a) {
                if (o != null)
                    return a;
            }
            // A table left all null becomes null.
            return null;
        }
        // Grown to whole records: index 7 with records of 3 makes 9 elements.
        int n = Math.max(len, (index / recordSize + 1) * recordSize);
        a = new Object[n];
        if (entries != null)
            System.arraycopy(entries, 0, a, 0, len);
        a[index] = value;
        return a;
    }

    protected Object setItemValue(Object[] entries, int index, Object value, int recordSize) {
        return putEntry(entries, index, value, recordSize);
    }

    protected int readEntry(int[] table, int index) {
        // A null table or an index out of range reads 0, so a missing table is all zeros.
        return table != null && index >= 0 && index < table.length ? table[index] : 0;
    }

    /** table with value at index, grown when needed; changed in place when it fits. */
    protected int[] writeEntry(int[] table, int index, int value) {
        int len = table == null ? 0 : table.length;
        if (index >= len) {
            // 0 past the end is not stored, since it reads 0 anyway.
            if (value == 0)
                return table;
            int[] t = new int[index + 1];
            if (table != null)
                System.arraycopy(table, 0, t, 0, len);
            table = t;
        }
        // Written in place when it fits, so a currentBar row that is the same array sees the
        // change. A grown table is a new array the set no longer holds.
        table[index] = value;
        return table;
    }

    protected int getFlag(int[] table, int index) {
        return readEntry(table, index);
    }

    protected int[] putFlag(int[] table, int index, int value) {
        return writeEntry(table, index, value);
    }

    // ---- slot flags

    /** A positive value is ORed into the slot's flags, any other value ANDed. */
    protected void modifyFlags(int slot, int value) {
        int f = readEntry(slotFlags, slot);
        // Clearing is done by passing the complement, as executeCommand passes ~4; a value of 0
        // clears every flag.
        slotFlags = writeEntry(slotFlags, slot, value > 0 ? f | value : f & value);
        refreshItem(slot);
    }

    /** With a value the flags are set on the slot and the value kept as its visible state; 0 clears them. */
    protected void applyFlags(int slot, int value, int flags) {
        int f = readEntry(slotFlags, slot);
        if (value != 0) {
            slotFlags = writeEntry(slotFlags, slot, f | flags);
            visibleFlags = writeEntry(visibleFlags, slot, value);
        } else {
            // visibleFlags is left as it is, so the place is kept for when the flags are set
            // again. Unlike modifyFlags, this puts no panel up or down.
            slotFlags = writeEntry(slotFlags, slot, f & ~flags);
        }
    }

    protected int testFlags(int slot, int mask) {
        return readEntry(slotFlags, slot) & mask;
    }

    public int testOption(int id, int mask) {
        return readEntry(itemFlags, id) & mask;
    }

    public void setSlot(int id, int value, int mask) {
        int f = readEntry(slotFlags, id);
        // Only the bits in mask change; value bits outside it are ignored.
        slotFlags = writeEntry(slotFlags, id, (f & ~mask) | (value & mask));
    }

    protected void setSlotFlags(int id, int flags) {
        slotFlags = writeEntry(slotFlags, id, flags);
    }

    /** Slot flag 0x100 marks a slot kept on the bar. */
    public boolean isPinned(int id) {
        return (readEntry(slotFlags, id) & 0x100) != 0;
    }

    public boolean isSet(int id) {
        return (readEntry(checkedFlags, id) & 1) != 0;
    }

    public void setEnabled(int slot, boolean enabled) {
        int f = readEntry(enabledFlags, slot);
        // Bit 1 set means disabled, so a slot with no entry is enabled.
        enabledFlags = writeEntry(enabledFlags, slot, enabled ? f & ~1 : f | 1);
        refreshItem(slot);
    }

    public boolean isItemEnabled(int slot) {
        return (readEntry(enabledFlags, slot) & 1) == 0;
    }

    public boolean isShown(int slot) {
        return testFlags(slot, 4) != 0;
    }

    protected int commandState(int slot) {
        return readEntry(checkedFlags, slot);
    }

    /** Clears slot in the tables of every set (only the current one unless all). */
    protected void clearSlot(int slot, int[][][] sets, boolean all) {
        for (int s = 0; s < sets.length; s++) {
            int[][] set = sets[s];
            // Sets are matched to currentBar by identity.
            if (set == null || (!all && set != currentBar))
                continue;
            for (int[] t : set) {
                // A table too short for slot already reads 0 there.
                if (t != null && slot < t.length)
                    t[slot] = 0;
            }
        }
    }

    /** Fills the slot of the current tables that is empty from the first set. */
    protected void restoreSlot(int slot, int[][][] sets) {
        int[][] first = sets.length > 0 ? sets[0] : null;
        // Nothing to do when the first set is the current one.
        if (first == null || currentBar == null || first == currentBar)
            return;
        for (int k = 0; k < currentBar.length && k < first.length; k++) {
            if (readEntry(currentBar[k], slot) == 0)
                currentBar[k] = writeEntry(currentBar[k], slot, readEntry(first[k], slot));
        }
    }

    /** counts made length long, its entries for disabled slots cleared. */
    protected int[] updateSlot(int slot, int length, int[] counts, int[] enabled) {
        int[] r = new int[length];
        for (int i = 0; i < length; i++) {
            // A negative slot keeps every enabled slot; otherwise only that slot may be non-zero.
            if ((slot < 0 || slot == i) && (readEntry(enabled, i) & 1) == 0)
                r[i] = readEntry(counts, i);
        }
        return r;
    }

    /**
     * Shifts the entries of a flag table from index on by delta places (clearing what falls off);
     * delta 0 clears the entry at index. table is a table, or a set of tables of which table k is
     * shifted (all of them when k is negative); null stands for the current set.
     */
    protected void shiftSlots(Object table, int k, int index, int delta) {
        if (table == null)
            table = currentBar;
        if (table instanceof int[][]) {
            int[][] set = (int[][]) table;
            for (int i = 0; i < set.length; i++) {
                if (k < 0 || k == i)
                    shiftTable(set[i], index, delta);
            }
        } else if (table instanceof int[]) {
            shiftTable((int[]) table, index, delta);
        }
    }

    private static void shiftTable(int[] table, int index, int delta) {
        // Entries past the end read 0, so there is nothing to shift.
        if (table == null || index >= table.length)
            return;
        if (delta > 0) {
            // [a,b,c,d,e] from index 1 by 2 gives [a,0,0,b,c]; d and e fall off. A delta as long
            // as the rest just clears it.
            if (delta < table.length - index)
                System.arraycopy(table, index, table, index + delta, Math.max(0, table.length - index - delta));
            for (int i = index; i < index + delta && i < table.length; i++)
                table[i] = 0;
        } else if (delta < 0) {
            // [a,b,c,d,e] from index 1 by -2 gives [a,d,e,0,0].
            if (-delta < table.length - index)
                System.arraycopy(table, index - delta, table, index, Math.max(0, table.length - index + delta));
            for (int i = Math.max(index, table.length + delta); i < table.length; i++)
                table[i] = 0;
        } else {
            table[index] = 0;
        }
    }

    /**
     * Starts the live tables of the current set from its stored ones (read from the bar file),
     * else from the live ones.
     */
    protected void rebuildIndex() {
        // Only a set of exactly 5 rows counts as stored.
        int[][] set = currentBar != null && currentBar.length == 5 ? currentBar
                : new int[][] {enabledFlags, checkedFlags, slotFlags, countFlags, visibleFlags};
        // Copies, so edits to the live tables leave the set they came from unchanged; currentBar
        // then holds the live arrays themselves.
        currentBar = new int[][] {copy(set[0]), copy(set[1]), copy(set[2]), copy(set[3]), copy(set[4])};
        enabledFlags = currentBar[0];
        checkedFlags = currentBar[1];
        slotFlags = currentBar[2];
        countFlags = currentBar[3];
        visibleFlags = currentBar[4];
    }

    private static int[] copy(int[] a) {
        return a == null ? null : a.clone();
    }

    /** Makes the flag tables length slots long. */
    public void resize(int length) {
        enabledFlags = fit(enabledFlags, length);
        checkedFlags = fit(checkedFlags, length);
        slotFlags = fit(slotFlags, length);
        countFlags = fit(countFlags, length);
        visibleFlags = fit(visibleFlags, length);
        // values is only ever cut down here, never grown.
        if (values != null && values.length > length) {
            Object[] v = new Object[length];
            System.arraycopy(values, 0, v, 0, length);
            values = v;
        }
    }

    private static int[] fit(int[] a, int length) {
        // A table of another length becomes a new array, cut or padded with zeros, and no longer
        // the currentBar row.
        if (a != null && a.length == length)
            return a;
        int[] r = new int[length];
        if (a != null)
            System.arraycopy(a, 0, r, 0, Math.min(length, a.length));
        return r;
    }

    /** Saves the state; this base keeps no store of its own. */
    public void saveAll(int mode, Object target) {
    }

    protected void refreshFlags() {
    }

    protected boolean scheduleFlagRefresh() {
        return false;
    }

    // ---- items and values

    public String getString(int id) {
        return table != null ? table.getString(id) : null;
    }

    public String getName(int id) {
        return getString(id);
    }

    public Object getItemValue(int id, int page, int mode) {
        return id >= 0 && values != null && id < values.length ? values[id] : null;
    }

    public Object getCustomValue(int id, int page, int mode) {
        return getItemValue(id, page, mode);
    }

    /** Stores o for id; returns whether it changed. */
    public boolean setItemValue(int id, Object o, int page) {
        Object r = putEntry(values, id, o, 1);
        // No change: values keeps its array.
        if (r == this)
            return false;
        values = (Object[]) r;
        return true;
    }

    public Object resolveObject(int id, int page, int mode) {
        return getItemValue(id, page, mode);
    }

    public boolean storeObject(int id, Object value, int page) {
        return setItemValue(id, value, page);
    }

    /**
     * The components of the panel of id: its items of the active page resolved through the menu
     * source, as menus on the menu bar (panel 0) and as buttons on a bar (upright at the sides).
     */
    public Object[] getItems(int id) {
        DockPanel dock = getDock(id);
        // Mode 2 for the menu bar, 1 for a bar at a side (odd level), 0 otherwise, an unregistered
        // id included.
        return MenuItemData.resolveValues(getItemValue(id, -1, 1), context,
                dock instanceof ComponentGroupPanel ? 2 : dock != null ? dock.getLevel() & 1 : 0);
    }

    /** Shows (on) or hides the panel of id. */
    public void executeCommand(int id, boolean on) {
        // ~4 clears flag 4 through the AND branch of modifyFlags, which then puts the panel up or
        // down.
        modifyFlags(id, on ? 4 : ~4);
    }

    protected int handleEvent(int id, int a, int b, int c, int d) {
        return 0;
    }

    protected void notifyChange(int id, int a, int b) {
        refreshItem(id);
    }

    public boolean canClose(int id) {
        return true;
    }

    protected boolean hasMoreButton(int id) {
        return false;
    }

    // ---- docking

    /** Puts the four dock areas round the edges of container; each lays its panels out. */
    protected void initContainer(Container container) {
        dockAreas = new JComponent[4];
        LayoutManager layout = container.getLayout();
        for (int i = 0; i < 4; i++) {
            dockAreas[i] = new JPanel(new LevelLayout(i));
            // In BorderLayout the areas go to the edges in SIDES order; any other layout just gets
            // them added 0 to 3.
            if (layout instanceof BorderLayout)
                container.add(dockAreas[i], SIDES[i]);
            else
                container.add(dockAreas[i]);
        }
    }

    protected JComponent createView() {
        return new JPanel();
    }

    public JComponent getDockArea(int level) {
        return dockAreas != null && level >= 0 && level < 4 ? dockAreas[level] : null;
    }

    /**
     * Registers panel under id in level (-1 floating). A null panel takes out the one of that
     * level, so a panel that leaves its place for the other (docked or floating) keeps that one.
     */
    public void registerPanel(Object panel, int id, int level) {
        // Docked at level 2 the entry is 3; a null for level -1 compares 0 with 3 and leaves the
        // docked panel in place.
        if (panel == null && readEntry(levels, id) != level + 1)
            return;
        // The new places are null, so ids between stay without a panel.
        if (id >= panels.length)
            panels = (Object[]) growArray(panels, panels.length, id + 1 - panels.length);
        panels[id] = panel;
        levels = writeEntry(levels, id, level + 1);
    }

    @SuppressWarnings("unchecked")
    public <T> T getDock(int id) {
        // The cast is not checked here; a wrong T fails with ClassCastException where the caller
        // uses it.
        return id >= 0 && id < panels.length ? (T) panels[id] : null;
    }

    /** Makes panel the one being dragged and returns it. */
    public <T> T setDragPanel(T panel) {
        dragPanel = panel;
        return panel;
    }

    public boolean canExchange(int level, int id) {
        return !locked && getDockArea(level) != null && id != fixedId;
    }

    /** The dock area under the screen point p, or level when there is none. */
    public int findDropLevel(int level, Point p, int id, int current, int flags) {
        for (int i = 0; i < 4; i++) {
            JComponent area = getDockArea(i);
            // Only showing areas count; the first area in order 0 to 3 that holds the point wins.
            if (area != null && area.isShowing()) {
                Point q = new Point(p);
                SwingUtilities.convertPointFromScreen(q, area);
                if (area.contains(q))
                    return i;
            }
        }
        return level;
    }

    /** Moves panel id along its level to pos + delta. */
    public void dragInLevel(int level, int id, int pos, int size, int delta) {
        // A position never goes below 0.
        setPosition(id, Math.max(0, pos + delta));
        requestLayout(level);
    }

    public void releaseLevel(int level, int index) {
        requestLayout(level);
    }

    public int getPosition(int id) {
        return readEntry(positions, id);
    }

    public void setPosition(int id, int pos) {
        positions = writeEntry(positions, id, pos);
    }

    public int getFloatSize(int id) {
        return readEntry(floatSizes, id);
    }

    public void setFloatSize(int id, short size) {
        floatSizes = writeEntry(floatSizes, id, size);
    }

    public int getLevelSize(int level) {
        JComponent area = getDockArea(level);
        // Thickness across the edge: height for top and bottom, width for the sides.
        if (area != null)
            return (level & 1) == 0 ? area.getHeight() : area.getWidth();
        return levelSizes[level & 3];
    }

    public void setPanelVisible(int id, boolean visible) {
        executeCommand(id, visible);
    }

    /** Records the docking state of panel id and lays its level out again. */
    public void updateState(int id, int state) {
        // The state goes in the low 8 bits; higher item flags are kept.
        itemFlags = writeEntry(itemFlags, id, (readEntry(itemFlags, id) & ~0xff) | (state & 0xff));
        // An id with no level, or a floating one, reads 0 and gives -1, which lays out every area.
        requestLayout(readEntry(levels, id) - 1);
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** The next (dir >= 0) or previous registered panel after from that shows. */
    public Container findNextContainer(Component from, int dir) {
        int n = panels.length;
        int start = -1;
        for (int i = 0; i < n; i++) {
            if (panels[i] == from)
                start = i;
        }
        for (int k = 1; k <= n; k++) {
            // Wraps round; + 2n keeps the remainder from going negative. With 4 panels and from
            // not found, dir >= 0 starts at 0 and dir < 0 at 3. A found from is tried last.
            int i = ((start < 0 ? (dir >= 0 ? -1 : 0) : start) + (dir >= 0 ? k : -k) + 2 * n) % n;
            if (panels[i] instanceof Container && ((Container) panels[i]).isShowing())
                return (Container) panels[i];
        }
        return null;
    }

    /**
     * Puts the panel of slot up when the slot is shown (flag 4) and enabled on the active page,
     * in the dock area or floating as its place (visibleFlags) says, and takes it down otherwise.
     * Panel 0 is the menu bar.
     */
    protected void refreshItem(int slot) {
        DockPanel dock = getDock(slot);
        // Nothing to do when a panel exists exactly when the slot should show.
        if (dockAreas == null || (dock != null) == (isShown(slot) && isItemEnabled(slot)))
            return;
        // A panel that should not show is taken down.
        if (dock != null) {
            dock.reset();
            return;
        }
        int place = readEntry(visibleFlags, slot);
        // A negative place floats; otherwise its low two bits pick the dock area, so 0x4002 is the
        // bottom on a new row.
        int level = place < 0 ? -1 : place & 3;
        dock = slot == 0 ? new ComponentGroupPanel(0, this, level, place & 3)
                : new DockPanel(slot, this, level, place & 3);
        dock.refresh();
    }

    protected void requestLayout(int level) {
        JComponent area = getDockArea(level);
        // Level -1 or an unknown level lays out every area.
        if (area != null) {
            area.revalidate();
            area.repaint();
        } else if (dockAreas != null) {
            for (JComponent a : dockAreas) {
                a.revalidate();
                a.repaint();
            }
        }
    }

    /**
     * Lays the panels of a dock area out in rows (columns at the sides): a panel goes on a new
     * row when its place has flag 0x4000 or the row is full. A bar is as long as its items; the
     * menu bar takes the whole row and wraps its menus.
     */
    private class LevelLayout implements LayoutManager {
        private final int level;

        LevelLayout(int level) {
            this.level = level;
        }

        public void addLayoutComponent(String name, Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
        }

        public Dimension minimumLayoutSize(Container area) {
            return preferredLayoutSize(area);
        }

        public Dimension preferredLayoutSize(Container area) {
            int size = arrange(area, false);
            // arrange gives across << 16 | along, and (char) takes the low 16 bits: along 300,
            // across 24 makes a top area 300 by 24.
            return (level & 1) == 0 ? new Dimension((char) size, size >>> 16)
                    : new Dimension(size >>> 16, (char) size);
        }

        public void layoutContainer(Container area) {
            arrange(area, true);
        }

        /** Places the panels when place is set; returns the size used, across << 16 | along. */
        private int arrange(Container area, boolean place) {
            boolean upright = (level & 1) != 0;
            int room = upright ? area.getHeight() : area.getWidth();
            // An area not yet sized gets 32767, so preferred sizes put everything on one row.
            if (room <= 0)
                room = Short.MAX_VALUE;
            int along = 0, across = 0, row = 0, longest = 0;
            for (Component c : area.getComponents()) {
                // Hidden components and other kinds take no room.
                if (!(c instanceof DockPanel) || !c.isVisible())
                    continue;
                DockPanel panel = (DockPanel) c;
                int[] sizes = null;
                int size;
                if (panel.isPinned()) {
                    size = panel.computePreferredSize(null, room);
                    // A pinned panel takes the whole row length when the room is known.
                    size = (size & 0xffff0000) | (room < Short.MAX_VALUE ? room : (char) size);
                } else {
                    sizes = panel.computeSizes(level & 1);
                    size = panel.measure(level & 1, sizes, true);
                }
                // The low 16 bits are the length, the high ones the thickness.
                int length = (char) size, thickness = size >>> 16;
                boolean newRow = (readEntry(visibleFlags, panel.getId()) & 0x4000) != 0;
                // The first panel of a row is never moved down, even when longer than the room.
                if (along > 0 && (along + length > room || newRow)) {
                    // The next row starts past the thickest panel of this one.
                    across += row;
                    along = row = 0;
                }
                if (place) {
                    if (upright)
                        panel.setBounds(across, along, thickness, length);
                    else
                        panel.setBounds(along, across, length, thickness);
                    if (sizes != null)
                        panel.layoutItems(sizes);
                }
                along += length;
                row = Math.max(row, thickness);
                // The longest row is the preferred length.
                longest = Math.max(longest, along);
            }
            return (across + row) << 16 | longest;
        }
    }

    // ---- stream

    protected short readShort() throws IOException {
        throw new IOException("no stream to read");
    }

    protected void writeShort(int value) throws IOException {
        throw new IOException("no stream to write");
    }

    protected void writeValue(int value) throws IOException {
        writeShort(value);
    }

    private int readInt() throws IOException {
        // High short first; the low one is masked so its sign does not spread: 0x0001 and 0x8000
        // give 0x00018000.
        return (readShort() << 16) | (readShort() & 0xffff);
    }

    private void writeInt(int v) throws IOException {
        // High half first, the order readInt reads.
        writeValue(v >> 16);
        writeValue(v);
    }

    public Object readArray() throws IOException {
        return readObject();
    }

    public void writeArray(Object array) throws IOException {
        writeObject(array);
    }

    /**
     * Writes o: null, an Integer, Long, Short, Boolean, Character or String, or an array of int,
     * short, byte, char, String, int[] or Object. Tags 8 and 9 are the rows and sets of bar flags
     * that ToolBarManager.saveAll writes itself.
     */
    public void writeObject(Object o) throws IOException {
        if (o == null) {
            writeValue(0);
        } else if (o instanceof Integer) {
            writeValue(1);
            writeInt((Integer) o);
        } else if (o instanceof String) {
            String s = (String) o;
            writeValue(2);
            writeInt(s.length());
            for (int i = 0; i < s.length(); i++)
                writeValue(s.charAt(i));
        } else if (o instanceof int[]) {
            int[] a = (int[]) o;
            writeValue(3);
            writeInt(a.length);
            for (int v : a)
                writeInt(v);
        } else if (o instanceof short[]) {
            short[] a = (short[]) o;
            writeValue(4);
            writeInt(a.length);
            for (short v : a)
                writeValue(v);
        } else if (o instanceof Long) {
            long v = (Long) o;
            writeValue(14);
            // High int first; reading masks the low int against sign extension.
            writeInt((int) (v >> 32));
            writeInt((int) v);
        } else if (o instanceof Boolean) {
            writeValue(15);
            writeValue((Boolean) o ? 1 : 0);
        } else if (o instanceof Character) {
            writeValue(10);
            writeValue((Character) o);
        } else if (o instanceof Short) {
            writeValue(11);
            writeValue((Short) o);
        } else if (o instanceof byte[]) {
            byte[] a = (byte[]) o;
            writeValue(12);
            writeInt(a.length);
            for (byte v : a)
                writeValue(v);
        } else if (o instanceof char[]) {
            char[] a = (char[]) o;
            writeValue(13);
            writeInt(a.length);
            for (char v : a)
                writeValue(v);
        } else if (o instanceof Object[]) {
            Object[] a = (Object[]) o;
            // Tags 5 and 7 bring back a String[] and int[][]; any other Object array comes back as
            // Object[].
            writeValue(o instanceof String[] ? 5 : o instanceof int[][] ? 7 : 6);
            writeInt(a.length);
            for (Object v : a)
                writeObject(v);
        } else {
            throw new IOException("cannot write " + o.getClass().getName());
        }
    }

    public Object readObject() throws IOException {
        int tag = readShort();
        int n;
        switch (tag) {
        case 0:
            return null;
        case 1:
            return Integer.valueOf(readInt());
        case 2: {
            n = readInt();
            char[] c = new char[n];
            for (int i = 0; i < n; i++)
                c[i] = (char) readShort();
            return new String(c);
        }
        case 3: {
            n = readInt();
            int[] a = new int[n];
            for (int i = 0; i < n; i++)
                a[i] = readInt();
            return a;
        }
        case 4: {
            n = readInt();
            short[] a = new short[n];
            for (int i = 0; i < n; i++)
                a[i] = readShort();
            return a;
        }
        case 5:
        case 6:
        case 7: {
            n = readInt();
            Object[] a = tag == 5 ? new String[n] : tag == 7 ? new int[n][] : new Object[n];
            for (int i = 0; i < n; i++)
                a[i] = readObject();
            return a;
        }
        // Unlike tag 3, the length is a short.
        case 8: {
            // a row of a bar set as saveAll writes it: a short length, then the ints
            int[] a = new int[readShort()];
            for (int i = 0; i < a.length; i++)
                a[i] = readInt();
            return a;
        }
        // Each row is a full tagged object (8, 3, or 0 for null) and is cast to int[].
        case 9: {
            // a bar set: a short count, then its rows
            int[][] a = new int[readShort()][];
            for (int i = 0; i < a.length; i++)
                a[i] = (int[]) readObject();
            return a;
        }
        case 14:
            return Long.valueOf(((long) readInt() << 32) | (readInt() & 0xffffffffL));
        case 15:
            return Boolean.valueOf(readShort() != 0);
        case 10:
            return Character.valueOf((char) readShort());
        case 11:
            return Short.valueOf(readShort());
        case 12: {
            n = readInt();
            byte[] a = new byte[n];
            for (int i = 0; i < n; i++)
                a[i] = (byte) readShort();
            return a;
        }
        case 13: {
            n = readInt();
            char[] a = new char[n];
            for (int i = 0; i < n; i++)
                a[i] = (char) readShort();
            return a;
        }
        default:
            // Any other tag, a stream out of step included, ends the read with an IOException.
            throw new IOException("bad data");
        }
    }
}
