/*
 * Keeps the menu bar and docked bars: it binds document keys to stored bar states, switches among
 * five saved flag sets and answers item queries by id. Ids fall in ranges: 0 to 53 are built-in,
 * 54 up to customEnd are the plugin items of barItems, customEnd up to extraEnd are the user bar's
 * names, and from extraEnd are the slots handed out by allocSlot; ids of 2048 and above go through
 * the active bar's getId first. The constructor reads the per-set flag arrays from the BarData
 * file and saveAll writes them back. Both point dataFile at an open DataFile for the duration,
 * since readShort and writeValue act on it. switchBar and selectTab change which bar and set are
 * live, and switchBarSet swaps the inherited flag arrays to match before docks are refreshed. The
 * bars, bindings and plugin items are static, so they are shared across instances.
 */
package emo.system;

import emo.storage.lz77.files.DataFile;
import emo.storage.lz77.files.UserDirs;
import emo.ebeans.PopupItem;
import emo.ebeans.MenuItemButton;
import emo.ebeans.data.ArrayMerger;
import emo.ebeans.data.DataTable;
import emo.ebeans.data.DockPanel;
import emo.ebeans.data.MenuItemData;
import emo.ebeans.data.MenuPluginLoader;
import emo.ebeans.data.ActionItem;
import emo.ebeans.data.ResourceDecoder;
import emo.common.BarKey;
import emo.macro.codegen.EventNotifier;
import emo.runtime.config.env.Environment;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Acts as the ActionListener of its own refresh timer and of the menu item buttons;
 * actionPerformed tells them apart.
 */
public class ToolBarManager extends ArrayMerger implements ActionListener {

    /**
     * The bar whose page and flags are live; switchBar sets it, and lookups of ids from 2048 up go
     * through it.
     */
    public static PersistentState activeBar;
    /**
     * The bar loaded for the first key switchBar sees; it is the fallback for a null key, for a
     * binding with no bar and for closeBar's unmatched keys.
     */
    public static PersistentState mainBar;
    /**
     * Keys matched by identity (==) and parallel to bindBars; a null entry in bindBars means that
     * key shows the main bar.
     */
    private static Object[] bindKeys;
    private static PersistentState[] bindBars;
    /**
     * Last page index given to setCurrentIndex; switchBar reuses it when called with a negative
     * index.
     */
    private static int lastIndex;
    /**
     * Plugin items, where entry n belongs to slot n + 54. Field 0 is the label, 1 and 6 are
     * resolved lazily by getItemData, 2 is the enabling value, 3 the flag word, 4 the lookup name
     * and 5 the source passed to the plugin calls.
     */
    public static Object[][] barItems;
    protected static int itemCount;
    /**
     * The values and shorts read from the file, plus a third entry the plugin call may fill;
     * saveAll writes back entries 0 and 1.
     */
    protected static Object[] savedData;
    /**
     * Index 0 to 4 of the flag set in use; its bits 1, 2 and 4 each add applyFlags calls in
     * refreshFlags.
     */
    public static int currentSet;
    /**
     * One bit per set, turned on at that set's first switchBarSet visit, when its flags are built
     * rather than restored.
     */
    private static int initFlags;
    public PersistentState userBar;
    /**
     * End of the user-bar range; from here up, an id is its customSlots index plus extraEnd.
     */
    public int extraEnd;
    /**
     * The DataFile open during the constructor's read and saveAll's write, null otherwise.
     */
    private Object dataFile;
    /**
     * Per set, five int arrays in the order switchBarSet restores them: enabled, checked, slot,
     * count and visible flags.
     */
    private int[][][] barSets;
    /**
     * Values of the slots handed out by allocSlot; 0 marks a free entry.
     */
    private int[] customSlots;
    private Object[] pendingData;
    private Container parentContainer;
    /**
     * When set, the next selectTab applies modifyFlags(15, -9) and clears it.
     */
    boolean needsRefresh;
    private boolean compatibleMode;
    /**
     * Created by the first scheduleRefresh; it fires once, 80 ms after its last restart.
     */
    private Timer refreshTimer;

    public ToolBarManager(Container container) {
        super(ControlSystem.menuProvider);
        // The bar layout table comes from a bundled resource; 66 is also the state code
        // executeCommand uses for ids with no case of their own.
        table = new DataTable(-1, ResourceDecoder.readChars("/emo/A01o/barCompose", true));
        defaultCode = 66;

        // A manager made while another's main bar exists empties that bar's owner and forgets both
        // bars, so the first switchBar here loads a fresh main bar.
        if (mainBar != null) {
            mainBar.owner.resize(0);
            mainBar = null;
            activeBar = null;
        }

        initContainer(container);
        // The menu bar (panel 0) shows at the top; the places of the other built-in bars are in
        // the bar table, which is not here.
        setSlotFlags(0, 0x104);
        Object[] values = null;
        short[] shorts = null;
        barSets = new int[5][][];
        initFlags = 0;
        // The file name depends on StartupConfig flag 0x02, the same bit that makes
        // scheduleFlagRefresh do nothing; saveAll builds the same path.
        File barFile = new File(UserDirs.dataDir().concat((StartupConfig.flags & 0x02) == 0 ? "BarData" : "BarData_applet"));
        
        if (barFile.exists()) {
            DataFile file = null;
            try {
                // dataFile must be set before readObject, because readShort reads through it. The
                // order is values, shorts, then five sets, matching what saveAll writes; an
                // exception stops the read and leaves later sets null.
                dataFile = file = new DataFile(barFile, "r");
                values = (Object[]) readObject();
                shorts = (short[]) readObject();
                for (int i = 0; i < 5; i++) {
                    barSets[i] = (int[][]) readObject();
                }
            } catch (Exception ignored) {
            }
            // The file is closed whether or not the read succeeded, and dataFile is cleared so it
            // only ever refers to an open file.
            if (file != null) {
                dataFile = null;
                try {
                    file.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Plugin items load only under StartupConfig flag 0x10, the flag getCustomValue also
        // checks; without it itemCount keeps its static value, 0 in a fresh run.
        if ((StartupConfig.flags & 0x10) != 0) {
            loadBarData(values, shorts);
        }
        // With no user bar yet, the user range is empty: customEnd and extraEnd start equal, e.g.
        // 12 plugin items give both 66.
        customEnd = itemCount + 54;
        extraEnd = customEnd;
    }

    /**
     * Copies page i of the active bar into the menu provider and records i both here and as the
     * active application index, which getItemValue uses for a negative page.
     */
    protected void setCurrentIndex(int i) {
        activeBar.readPageTo(ControlSystem.menuProvider, i, false);
        lastIndex = ControlSystem.activeAppIndex = i;
    }

    /**
     * Picks the bar for the key o: null means the main bar, a PersistentState is used as given,
     * a known key maps to its bound bar and the main bar's own key to the main bar. An unknown
     * key is loaded and appended to the bindings. Returns true only when the active bar changed.
     */
    protected boolean switchBar(Object o, int i, boolean z) {
        PersistentState bar = null;
        PersistentState main = mainBar;
        boolean hasMain = false;
        int count = 0;
        Object[] keys = bindKeys;
        
        // With no main bar yet, any key is loaded and becomes the main bar.
        if (main != null) {
            hasMain = true;
            if (o == null) {
                bar = main;
            } else if (o instanceof PersistentState) {
                bar = (PersistentState) o;
            } else if (keys != null) {
                count = keys.length;
                for (int k = 0; k < count; k++) {
                    if (keys[k] == o) {
                        bar = bindBars[k];
                        if (bar == null) {
                            bar = main;
                        }
                        break;
                    }
                }
            }
            // A key identical to the main bar's store resolves to the main bar without being
            // bound.
            if (bar == null && main.store == o) {
                bar = main;
            }
        }

        if (bar == null) {
            BarKey key = (BarKey) o;
            // Option 0x2000 stops loading further bars: the key is bound with a null bar and shows
            // the main bar.
            if (main == null || (ControlSystem.options & 0x2000) == 0) {
                bar = PersistentState.load(this, key, main);
            }
            if (main == null) {
                mainBar = bar;
            } else {
                // Appending copies both arrays into ones a slot longer; with two bindings, the new
                // key and bar go to index 2.
                bindKeys = new Object[count + 1];
                bindKeys[count] = key;
                PersistentState[] oldBars = bindBars;
                bindBars = new PersistentState[count + 1];
                bindBars[count] = bar;
                if (count > 0) {
                    System.arraycopy(keys, 0, bindKeys, 0, count);
                    System.arraycopy(oldBars, 0, bindBars, 0, count);
                }
                if (bar == null) {
                    bar = main;
                }
            }
        }

        PersistentState active = activeBar;
        // The outgoing bar is closed with saving before the new page and set are put up. Old items
        // are passed only when a previous bar existed under a main bar, so switchBarSet can
        // refresh just the changed positions.
        if (active != bar) {
            if (active != null) {
                closeBar(active, true);
            }
            activeBar = bar;
            setCurrentIndex(i < 0 ? lastIndex : i);
            switchBarSet(hasMain, z, bar.items, hasMain && active != null ? active.items : null);
            return true;
        }
        return false;
    }

    /**
     * Saves the bar behind o (a bar, a bound key or the main bar's store) and returns save's
     * result, or 0 when nothing matches or the bar is marked removed; setItemValue treats a
     * negative result as a failed save.
     */
    protected int closeBar(Object o, boolean z) {
        PersistentState bar = null;
        
        if (o instanceof PersistentState) {
            bar = (PersistentState) o;
        } else {
            // Scans bindKeys from the end by identity; a miss, or a key bound to no bar, falls
            // back to the main bar only when o is its store.
            lookup: {
                if (o != null && bindKeys != null) {
                    int length = bindKeys.length;
                    do {
                        if (length-- <= 0) {
                            break lookup;
                        }
                    } while (bindKeys[length] != o);
                    bar = bindBars[length];
                }
            }
            if (bar == null) {
                bar = mainBar;
                if (bar.store != o) {
                    return 0;
                }
            }
        }

        // Flag 0x4000, set by removeBar, keeps a removed bar from being saved.
        if ((bar.stateFlags & 0x4000) != 0) {
            return 0;
        }
        
        // With z the live flags are first synced into the bar; option 0x80 then makes save run
        // with false.
        if (z) {
            bar.syncWith(currentSet, true);
            if ((ControlSystem.options & 0x80) != 0) {
                z = false;
            }
        }
        return bar.save(z);
    }

    /**
     * Rebinds key to bar, switches to it (a null bar switches to the main bar, keeping the last
     * page) and saves it; a key not bound does nothing.
     */
    protected void replaceBar(BarKey key, PersistentState bar) {
        if (bindKeys != null) {
            int length = bindKeys.length;
            do {
                if ((length--) <= 0) {
                    return;
                }
            } while (bindKeys[length] != key);
            
            bindBars[length] = bar;
            switchBar(bar, -1, false);
            
            if (bar != null) {
                closeBar(bar, true);
            }
        }
    }

    /**
     * Drops the binding for key. Its bar is marked 0x4000 so closeBar skips it, and each positive
     * id it holds is freed in every set; removing the last binding leaves both arrays null rather
     * than empty.
     */
    protected void removeBar(BarKey key) {
        Object[] keys = bindKeys;
        if (keys != null) {
            int length = keys.length;
            for (int i = 0; i < length; i++) {
                if (keys[i] == key) {
                    PersistentState bar = bindBars[i];
                    if (bar != null) {
                        bar.stateFlags |= 0x4000;
                        int[] ids = bar.ids;
                        if (ids != null) {
                            int length1 = ids.length;
                            while (length1-- > 0) {
                                int id = ids[length1];
                                if (id > 0) {
                                    freeSlot(id, false);
                                }
                            }
                        }
                    }
                    
                    if (length == 1) {
                        bindKeys = null;
                        bindBars = null;
                    } else {
                        bindKeys = (Object[]) removeAt(keys, i, -1);
                        bindBars = (PersistentState[]) removeAt(bindBars, i, -1);
                    }
                    return;
                }
            }
        }
    }

    public void attachContainer(Container container, boolean z) {
        if (z && container == null) {
            Container parent = parentContainer;
        }
    }

    @Override
    protected int handleEvent(int i, int i1, int i2, int i3, int i4) {
        return 0;
    }

    protected void resetState() {
    }

    /**
     * Edge coordinate of dock area i: 0 uses y plus topOffset, 1 uses x, 3 uses x plus rightInset,
     * any other uses y.
     */
    protected int getItemPosition(int i) {
        switch (i) {
            case 0:
                return getDockArea(i).getY() + topOffset;
            case 1:
                return getDockArea(i).getX();
            case 3:
                return getDockArea(i).getX() + rightInset;
            default:
                return getDockArea(i).getY();
        }
    }

    public boolean selectTab(int i) {
        // A positive i ORs bits into the set index, zero or negative ANDs them, so a complement
        // clears bits: from set 1, selectTab(2) gives 3 and selectTab(~1) gives 0. Results of 5 or
        // more, or no change, are refused.
        int newSet = (i > 0) ? (currentSet | i) : (currentSet & i);
        
        if (newSet < 5 && currentSet != newSet) {
            setLocked(true);
            // Live flags are stored into the old set before switching, and the old slot array is
            // kept so bits can carry over.
            activeBar.syncWith(currentSet, true);
            int[] oldFlags = slotFlags;
            currentSet = newSet;
            switchBarSet(false, false, null, null);
            
            int index = (oldFlags != null) ? oldFlags.length : 0;
            while (index-- > 0) {
                // Bits 0x1b1 of each slot (among them 0x20, disabled, and 0x100, pinned) follow it
                // into the new set, and the other bits come from the new set: old 0x121 with new
                // 0x004 gives 0x125.
                int oldFlag = getFlag(slotFlags, index);
                int newFlag = oldFlag & ~0x1b1 | (oldFlags[index] & 0x1b1);
                if (oldFlag != newFlag) {
                    slotFlags = putFlag(slotFlags, index, newFlag);
                }
            }
            
            if (needsRefresh) {
                modifyFlags(15, -9);
                needsRefresh = false;
            }
            
            refreshItem(15);
            refreshItems();
            requestLayout(1);
            return true;
        }
        return false;
    }

    /**
     * Makes set currentSet live: currentBar and the inherited flag arrays point at its saved
     * arrays or are built, slots past extraEnd are cleared, the active bar is synced and, under a
     * main bar, docks are refreshed. stateFlags bit 4 is held during the call.
     */
    private void switchBarSet(boolean hasMain, boolean refresh, Object[] newItems, Object[] oldItems) {
        int set = currentSet;
        int[][] saved = currentBar = barSets[set];
        
        // the first visit of a set builds its flags, later visits restore them
        if ((initFlags & (1 << set)) == 0) {
            initFlags |= (1 << set);
            rebuildIndex();
            stateFlags |= 4;
            
            if (set == 0) {
                // Only set 0's first visit installs the plugin items: each gets its item flags at
                // slot i + 54 and, when field 8 marks it, its slot restored in all sets.
                for (int i = 0; i < itemCount; i++) {
                    Object[] item = barItems[i];
                    if (item != null) {
                        int slot = i + 54;
                        int flags = (Integer) item[3];
                        // Bit 0x10000 also sets 0x100000, which below forces 0x4000 into the
                        // applied bits.
                        if ((flags & 0x10000) != 0) {
                            flags |= 0x100000;
                        }
                        
                        itemFlags = putFlag(itemFlags, slot, (flags & 0xfff000) | 0x40000000);
                        
                        if (item[8] != null) {
                            item[8] = null;
                            // checkedFlags and slotFlags are placed in currentBar so restoreSlot
                            // works on the live arrays through barSets; they are read back in case
                            // it replaced them.
                            currentBar[1] = checkedFlags;
                            currentBar[2] = slotFlags;
                            restoreSlot(slot, barSets);
                            checkedFlags = currentBar[1];
                            slotFlags = currentBar[2];
                            
                            // Flags 0x10000022 give bits 1 (from bits 28 and 29), no high mask
                            // since bit 2 is set, and no 0x4000 since 0x20 is set without
                            // 0x100000; flags 0 give 0xffffc000.
                            int bits = flags >> 28 & 3;
                            if ((flags & 2) == 0) {
                                bits |= 0xffff8000;
                            }
                            if ((flags & 0x20) == 0 || (flags & 0x100000) != 0) {
                                bits |= 0x4000;
                            }
                            
                            applyFlags(slot, bits, 0);
                            // The slot is pinned (0x100) and keeps flags 2 and 4 from the item.
                            slotFlags = putFlag(slotFlags, slot, (flags & 6) | 0x100);
                        }
                    }
                }
                modifyFlags(48, 262144);
            }
            
            currentBar[1] = checkedFlags;
            currentBar[2] = slotFlags;
        } else {
            enabledFlags = saved[0];
            checkedFlags = saved[1];
            slotFlags = saved[2];
            countFlags = saved[3];
            visibleFlags = saved[4];
        }
        
        // Entries at extraEnd and above are zeroed on every set switch.
        int end = extraEnd;
        int[] flagsArr = slotFlags;
        if (flagsArr != null) {
            int length = flagsArr.length;
            while (length-- > end) {
                flagsArr[length] = 0;
            }
        }
        
        activeBar.syncWith(set, false);
        // If currentBar is no longer the array read from barSets, it is stored back so later
        // visits restore it.
        if (saved != currentBar) {
            barSets[set] = currentBar;
        }
        
        resize(end);
        
        if (hasMain) {
            if (refresh) {
                updateEnabled(-1);
            } else if (oldItems != newItems) {
                int n1 = (oldItems != null) ? oldItems.length : 0;
                int n2 = (newItems != null) ? newItems.length : 0;
                int count = (n1 > n2) ? n1 : n2;
                if (count > 54) {
                    count = 54;
                }
                
                while (count-- > 0) {
                    Object o = (count < n1 ? oldItems[count] : null);
                    Object o1 = (count < n2 ? newItems[count] : null);
                    if (o1 != o && isShown(count) && !ActionItem.deepEquals(o1, o)) {
                        updateEnabled(count);
                    }
                }
            }
            requestLayout(1);
        }
        
        // -5 is ~4, which clears the bit set at the start.
        stateFlags &= -5;
    }

    @Override
    protected void refreshFlags() {
        // Two calls always run; bits 1, 2 and 4 of currentSet each add their own, so set 3 runs
        // the first two groups.
        applyFlags(0, 0, 4);
        applyFlags(48, 16386, 4);
        
        if ((currentSet & 1) != 0) {
            applyFlags(18, -1, 4);
            applyFlags(23, -1, 36);
        }
        if ((currentSet & 2) != 0) {
            applyFlags(36, 16384, 4);
        }
        if ((currentSet & 4) != 0) {
            applyFlags(50, 16384, 4);
            applyFlags(10, 0, 4);
            applyFlags(6, 16386, 4);
        }
    }

    @Override
    protected boolean scheduleFlagRefresh() {
        // Under StartupConfig flag 0x02 nothing is scheduled and false is returned; otherwise
        // stateFlags 0x10 marks the pending update.
        if ((StartupConfig.flags & 2) != 0) {
            return false;
        }
        
        stateFlags |= 0x10;
        StateDispatcher.scheduleUpdateFlags(4096);
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The refresh timer and the menu buttons share this listener; any other source is taken to
        // be a MenuItemButton.
        Object source = event.getSource();
        if (source instanceof Timer) {
            refreshItems();
            return;
        }
        
        MenuItemButton button = (MenuItemButton) source;
        int index = button.itemIndex;
        
        // Button indexes 1, 4 and 6 act on AppState directly; all others are dispatched as popup
        // items with the event id.
        if (index == 1) {
            AppState.activateMain();
        } else if (index == 4) {
            if (AppState.current != null) {
                AppState.current.setSelected(true);
            }
        } else if (index == 6) {
            AppState.closeFrame(AppState.current);
        } else {
            DrawContext.dispatchAction((PopupItem) button, null, event.getID());
        }
    }

    public void scheduleRefresh() {
        // Restarting the one-shot timer merges calls: a run of calls less than 80 ms apart yields
        // a single refreshItems.
        if (refreshTimer == null) {
            refreshTimer = new Timer(80, this);
            refreshTimer.setRepeats(false);
        }
        refreshTimer.restart();
    }

    public void refreshItems() {
        // These are the ids commandState derives from selection, document and registry, except 15,
        // which selectTab refreshes on its own, plus 28.
        refreshItem(35);
        refreshItem(13);
        refreshItem(9);
        refreshItem(3);
        refreshItem(28);
        refreshItem(46);
        refreshItem(41);
        refreshItem(51);
        refreshItem(43);
        refreshItem(45);
        refreshItem(14);
        refreshItem(50);
        refreshItem(52);
        refreshItem(53);
    }

    /**
     * Makes the bar of the document the active one, on the menu page of the application mode
     * (ControlSystem.mode: the active window's); true when the active bar changed.
     */
    public boolean prepare(BarKey key, int mode, boolean refresh) {
        return switchBar(key, mode, refresh);
    }

    /** Turns to the menu page of the application mode, when the document's bar stays. */
    public void switchMode(int mode) {
        setCurrentIndex(mode);
    }

    /** Brings the docked panels up to the page: -2 takes down, -1 refills, -3 puts up (updateEnabled). */
    public void update(int what) {
        updateEnabled(what);
    }

    /** The items of the menu that lists the bars. */
    public Object getMenuData(int popup) {
        return buildItemList(popup);
    }

    public boolean isVisibleAt(int id) {
        // True only when the id has a dock and that dock is visible.
        DockPanel dock = getDock(id);
        return dock != null && dock.isVisible();
    }

    public void setVisible(int id, boolean visible) {
        // Bit 4 is the shown bit isShown tests; its complement is passed to hide, the same form
        // setItemEnabled uses for 0x20.
        modifyFlags(id, visible ? 4 : ~4);
    }

    // The items as the cell API (emo.cell.ref) sees them.

    public void releaseItem(int id) {
        freeSlot(id, false);
    }

    public boolean isItemDisabled(int id) {
        return !isItemEnabled(id);
    }

    /** Slot flag 0x20 disables an item (isItemEnabled). */
    public void setItemEnabled(int id, boolean enabled) {
        modifyFlags(id, enabled ? ~0x20 : 0x20);
    }

    /** An item kept on its bar (slot flag 0x100, isPinned) is read-only. */
    public void setItemReadOnly(int id, boolean readOnly) {
        setSlot(id, readOnly ? 0x100 : 0, 0x100);
    }

    public void hideItem(int id) {
        setVisible(id, false);
    }

    public boolean isCompatibleMode() {
        return compatibleMode;
    }

    public void setCompatibleMode(boolean compatible) {
        compatibleMode = compatible;
    }

    @Override
    public boolean isShown(int i) {
        // Ids from 2048 are translated by the active bar before the flag test.
        if (i >= 2048) {
            i = activeBar.getId(i);
        }
        return testFlags(i, 4) != 0;
    }

    @Override
    protected void notifyChange(int i, int i1, int i2) {
        // Changes for id 48 are dropped here and never reach the base class.
        if (i2 == 48) {
            return;
        }
        super.notifyChange(i, i1, i2);
    }

    @Override
    public void executeCommand(int i, boolean z) {
        // Showing a built-in item with no label does nothing; this form always notifies
        // EventNotifier.
        if (z && i < 54) {
            String s = getString(i);
            if (s == null || s.length() == 0) {
                return;
            }
        }
        executeCommand(i, z, true);
    }

    public void executeCommand(int i, boolean z, boolean z1) {
        // Id 35 only schedules the delayed refresh: no base command, state flag, status or
        // notification follows.
        if (i == 35) {
            scheduleRefresh();
            return;
        }
        
        if (i >= 2048) {
            i = activeBar.getId(i);
        }
        
        super.executeCommand(i, z);
        int code;
        
        // The state code for ButtonRegistry depends on the id; ids without a case use 66, the
        // default code set in the constructor.
        switch (i) {
            case 5:
                code = 68;
                break;
            case 6:
            case 9:
            case 10:
            case 13:
                code = 67;
                break;
            case 14:
                code = 251;
                break;
            case 23:
                code = 69;
                break;
            case 26:
                code = 179;
                break;
            case 32:
                code = 71;
                break;
            case 33:
                code = 70;
                break;
            case 34:
                code = 72;
                break;
            case 37:
                if (!z) {
                    ButtonRegistry.setCount(510, -1);
                }
                ButtonRegistry.setChecked(291, z);
                code = 66;
                break;
            default:
                code = 66;
                break;
        }
        
        ButtonRegistry.setStateFlag(code, i, z);
        
        // Turning an item off dispatches a status with the id in the high half: id 5 gives
        // 0x50028.
        if (!z) {
            StateDispatcher.dispatchStatus((i << 16) | 0x28, null);
        }
        
        if (z1) {
            EventNotifier.notifyCommand(i, z);
        }
    }

    @Override
    protected int commandState(int i) {
        // Option 0x20 makes every id return 0.
        if ((ControlSystem.options & 0x20) != 0) {
            return 0;
        }
        
        // In limited mode the ten listed ids return 8 and all others except 15 return 0.
        if (DefaultStyles.limitedMode && i != 15) {
            boolean hidden = (i == 13 || i == 9 || i == 46 || i == 3 || 
                            i == 35 || i == 14 || i == 41 || i == 51 || 
                            i == 43 || i == 45);
            return hidden ? 8 : 0;
        }
        
        // Otherwise each listed id returns -9 (~8) when its condition holds and 8 when not;
        // unlisted ids return 0.
        switch (i) {
            case 3: {
                ApplicationContext w;
                return (Environment.selectionType == 32 || (w = StateDispatcher.currentHandler()) != null && w.getApplicationInfo(5, null) != null) ? -9 : 8;
            }
            case 9:
                return Environment.selectionType == 64 ? -9 : 8;
            case 13:
                return Environment.selectionType == 8 ? -9 : 8;
            case 14:
                return ButtonRegistry.isAvailable(0x253) ? -9 : 8;
            case 15:
                return ButtonRegistry.isAvailable(0xbc) ? -9 : 8;
            case 35:
                return ButtonRegistry.isAvailable(0x51) ? -9 : 8;
            case 41:
                return Environment.activeDocument != null && !Environment.activeDocument.isLocked() && Environment.activeDocument.canEdit() && !Environment.activeDocument.isEditing() ? -9 : 8;
            case 43:
                return DefaultStyles.toolsEnabled ? -9 : 8;
            case 45:
                return Environment.selectionType == 8388608 ? -9 : 8;
            case 46: {
                ApplicationContext w = StateDispatcher.currentHandler();
                // The current handler is asked with the id in the high half: for 46, (46 << 16) |
                // 0x10 = 0x2E0010.
                return (w != null && w.getApplicationInfo((i << 16) | 0x10, null) != null) ? -9 : 8;
            }
            case 50:
                return ButtonRegistry.isAvailable(0x296) ? -9 : 8;
            case 51:
                return Environment.activeDocument != null && !Environment.activeDocument.isLocked() && Environment.activeDocument.isEditing() ? -9 : 8;
            case 52:
                return AppState.findFrame(ControlSystem.activeWindow()) != null ? -9 : 8;
            case 53:
                return DefaultStyles.pluginsEnabled ? -9 : 8;
            default:
                return 0;
        }
    }

    @Override
    public boolean isItemEnabled(int i) {
        // In view mode 2 only ids 0 and 36 stay enabled.
        if (AppState.viewMode == 2 && i != 36 && i != 0) {
            return false;
        }
        
        int flags = getFlag(slotFlags, i);
        // Slot flag 0x20 disables any id, even 31 and 48, which are otherwise always enabled; 5,
        // 11 and 19 never are.
        if ((flags & 0x20) != 0) {
            return false;
        }
        
        switch (i) {
            case 5:
            case 11:
                return false;
            case 19:
                return false;
            case 31:
                return true;
            case 48:
                return true;
            default:
                // Unpinned ids are enabled. For pinned ones, built-ins and user-bar ids are
                // enabled, plugin items follow their field 2, and allocSlot ids follow the active
                // bar's flag 1.
                if ((flags & 0x100) != 0) {
                    if (i < 54) {
                        return true;
                    }
                    
                    if (i < customEnd) {
                        Object o = getItemData(i, 2);
                        if (o != null) {
                            int value = (Integer) o;
                            // Value 4095 ties the item to a page: it is enabled only when the last
                            // page index is 3 or more and equals the page resolved from the item's
                            // source. Any other value disables the item when it shares a bit with
                            // context.getFlag(), e.g. 0x4 against 0x6.
                            if (value == 4095) {
                                if (lastIndex < 3) {
                                    return false;
                                }
                                if (ResourceTable.resolveIndex(getItemData(i, 5)) != lastIndex) {
                                    return false;
                                }
                            } else if ((context.getFlag() & value) != 0) {
                                return false;
                            }
                            return true;
                        }
                        return false;
                    }
                    
                    if (i < extraEnd) {
                        return true;
                    }
                    
                    return activeBar.queryFlag(i, 1);
                }
                return true;
        }
    }

    @Override
    public boolean canClose(int i) {
        // These ids can never be closed; others follow the base class.
        switch (i) {
            case 32:
            case 33:
            case 35:
            case 36:
            case 44:
            case 46:
            case 50:
            case 52:
                return false;
            default:
                return super.canClose(i);
        }
    }

    @Override
    protected boolean hasMoreButton(int i) {
        // Nothing during loading or from customEnd up; built-ins get the button except 36 and 50,
        // and plugin items only with field 2 equal to 4095.
        if (!loading && i < customEnd) {
            if (i < 54) {
                if (i != 36 && i != 50) {
                    return true;
                }
                return false;
            }
            
            Object o = getItemData(i, 2);
            if (o != null && ((Integer) o).intValue() == 4095) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected short readShort() throws IOException {
        // Works only while dataFile is open; otherwise the null field makes the call throw
        // NullPointerException.
        return ((DataFile) dataFile).readShort();
    }

    @Override
    protected void writeValue(int i) throws IOException {
        ((DataFile) dataFile).writeShort(i);
    }

    @Override
    public void saveAll(int i, Object o) {
        // Only a negative i saves. The main bar is saved first, option 0x1000 stops there, and the
        // file is written only when stateFlags bits 0x3 mark changes.
        if (i >= 0) {
            return;
        }
        
        closeBar(mainBar, true);
        if ((ControlSystem.options & 0x1000) != 0) {
            return;
        }
        
        setLocked(false);
        if ((stateFlags & 0x3) == 0) {
            return;
        }
        
        File file = new File(UserDirs.dataDir().concat((StartupConfig.flags & 0x02) == 0 ? "BarData" : "BarData_applet"));
        DataFile data = null;
        
        try {
            // The file is truncated and rewritten in the constructor's read order: the two saved
            // entries, then five sets, with a null set written as one null object.
            dataFile = data = new DataFile(file, "rw");
            data.setLength(0L);
            
            if (savedData == null) {
                writeObject(null);
                writeObject(null);
            } else {
                writeObject(savedData[0]);
                writeObject(savedData[1]);
            }
            
            for (int i1 = 0; i1 < 5; i1++) {
                int[][] set = barSets[i1];
                if (set != null) {
                    int[] counts = set[1];
                    int[] enabled = set[0];
                    int[] keep1 = counts;
                    int[] keep0 = enabled;
                    
                    // slots past the custom items are written without their runtime entries
                    if (enabled != null && counts != null) {
                        int changed = 0;
                        int length = counts.length;
                        
                        while (length-- > customEnd) {
                            // The first nonzero entry clones both arrays. The clones keep the
                            // runtime entries and are put back after writing, replacing
                            // enabledFlags and checkedFlags where those were the originals, so
                            // only the stripped originals reach the file.
                            if (counts[length] != 0) {
                                if (changed == 0) {
                                    changed = 1;
                                    keep1 = counts.clone();
                                    keep0 = enabled.clone();
                                    if (enabledFlags == enabled) {
                                        enabledFlags = keep0;
                                    }
                                    if (checkedFlags == counts) {
                                        checkedFlags = keep1;
                                    }
                                }
                                counts = updateSlot(-1, length, counts, enabled);
                            }
                        }
                        set[1] = counts;
                    }
                    
                    // The markers 9 and 5 precede the set's five arrays; array 0 goes through
                    // writeObject as it is.
                    writeValue(9);
                    writeValue(5);
                    
                    for (int i2 = 0; i2 < 5; i2++) {
                        int[] arr = set[i2];
                        if (arr != null && i2 != 0) {
                            int length = arr.length;
                            // Other arrays are cut at customEnd and trailing zeros, and each value
                            // is written high half first: {3, 0, 7, 0, 0} becomes 8, 3, then 0, 3,
                            // 0, 0, 0, 7. An array left empty is written as null.
                            if (length > customEnd) {
                                length = customEnd;
                            }
                            while (length > 0 && arr[length - 1] == 0) {
                                length--;
                            }
                            if (length > 0) {
                                writeValue(8);
                                writeValue(length);
                                for (int i3 = 0; i3 < length; i3++) {
                                    int v = arr[i3];
                                    writeValue(v >> 16);
                                    writeValue(v);
                                }
                                continue;
                            }
                            arr = null;
                        }
                        writeObject(arr);
                    }
                    
                    set[1] = keep1;
                    set[0] = keep0;
                } else {
                    writeObject(null);
                }
            }
            
            data.flush();
        } catch (Exception ignored) {
        }
        
        if (data != null) {
            dataFile = null;
            try {
                data.close();
            } catch (Exception ignored) {
            }
        }
        
        // -4 is ~3, so the change bits are cleared even when writing failed.
        stateFlags &= -4;
    }

    @Override
    public String getString(int i) {
        String s = null;
        
        // Id 0 has a fixed label; other built-ins use the base string.
        if (i < 54) {
            if (i == 0) {
                return "蓝鲸 菜单";
            }
            s = super.getString(i);
            if (s != null) {
                return s;
            }
        } else if (i < customEnd) {
            s = (String) getItemData(i, 0);
        } else if (i < extraEnd) {
            // User-bar names are indexed from customEnd; ids from extraEnd are looked up on the
            // active bar by their allocSlot value.
            if (userBar != null) {
                s = userBar.names[i - customEnd];
            }
        } else {
            s = activeBar.getString(getSlotValue(i));
        }
        
        // Never returns null; a missing name becomes an empty string.
        return (s != null) ? s : "";
    }

    public String getLabel(int i, int i1) {
        return ControlSystem.menuProvider.getLabel(i, i1);
    }

    @Override
    public Object getCustomValue(int i, int i1, int i2) {
        // Only with plugins loaded (flag 0x10) and for ids 0 to 63. With i2 > 0 a value stored on
        // the active bar under i | 0x4000 wins; otherwise the plugin is called with i << 8 | 0xd,
        // e.g. 0x30d for id 3.
        if ((StartupConfig.flags & 0x10) != 0 && i >= 0 && i < 64) {
            if (i2 > 0 && activeBar != null) {
                Object o = activeBar.getItemValue(i | 0x4000, i1, 2);
                if (o != null) {
                    return o;
                }
            }
            return MenuPluginLoader.dispatchCall(i << 8 | 0xd, null, null);
        }
        return null;
    }

    @Override
    public Object getItemValue(int i, int i1, int i2) {
        // A negative page index means the active application's.
        if (i1 < 0) {
            i1 = ControlSystem.activeAppIndex;
        }
        
        // For i2 > 0 the active bar's own value wins; if it has none, i2 drops to 0 for the rest.
        if (i2 > 0 && i < 8192) {
            Object o = activeBar.getItemValue(i, i1, 2);
            if (o != null) {
                return o;
            }
            i2 = 0;
        }
        
        // Built-ins on pages 3 and up are read from the page's resources first; plugin items
        // return field 1 or 6, and ids from 16384 become custom values with that offset removed.
        if (i < 54) {
            if (i1 >= 3) {
                Object o = loadItemValue(i, i1, i2);
                if (o != null) {
                    return o;
                }
            }
        } else {
            if (i < customEnd) {
                return getItemData(i, (i2 == 0 ? 1 : 6));
            }
            if (i >= 16384) {
                return getCustomValue(i - 16384, i1, i2);
            }
        }
        
        return super.getItemValue(i, i1, i2);
    }

    @Override
    public boolean setItemValue(int i, Object o, int i1) {
        PersistentState bar = activeBar;
        
        // Ids from 16384 go to the active bar and return true; ids 8192 to 16383 index bar.values
        // from 0 and return false, and a different array returned by the base setter replaces
        // bar.values.
        if (i >= 8192) {
            if (i >= 16384) {
                bar.setItemValue(i, o, i1);
                return true;
            }
            Object result = setItemValue(bar.values, i - 8192, o, 1);
            if (result != this) {
                bar.values = (Object[]) result;
            }
            return false;
        }
        
        // Clearing an id below 64 also clears its i | 0x4000 value, which getCustomValue reads.
        if (o == null && i >= 0 && i < 64) {
            bar.setItemValue(i | 0x4000, null, i1);
        }
        
        if (!bar.setItemValue(i, o, i1)) {
            return false;
        }
        
        // Unless keepActive, the bar is saved at once; a negative result for a bar other than the
        // main one rebinds its store to no bar, so the main bar shows.
        if (!keepActive && closeBar(bar, true) < 0) {
            if (bar != mainBar) {
                replaceBar(bar.store, null);
            }
        }
        
        return true;
    }

    public void updateItem(int i) {
        activeBar.release(i);
    }

    @Override
    protected JComponent createView() {
        return ErrorHandler.createPanel();
    }

    public int lookupItem(String s, int i) {
        PersistentState bar = activeBar;
        // Flag 4 allocates on the user bar, which is created on first use.
        if ((i & 4) != 0) {
            bar = userBar;
            if (bar == null) {
                bar = userBar = new PersistentState(this, null, null);
            }
        }
        return bar.allocate(s, i);
    }

    public void insertItem(int i) {
        // Only ids at or past extraEnd are inserted: extraEnd rises by one, and every set's five
        // arrays, then the inherited ones, are shifted at i.
        if (i < extraEnd) {
            return;
        }
        
        extraEnd++;
        setLocked(false);
        int[][][] sets = barSets;
        int count = (sets != null) ? sets.length : 0;
        
        for (int k = 0; k < count; k++) {
            int[][] set = sets[k];
            if (set != null) {
                int[] enabled = set[0];
                int[] counts = set[1];
                if (enabled != null && counts != null) {
                    shiftSlots(enabled, 0, i, -1);
                    shiftSlots(set, 1, i, 1);
                    shiftSlots(set, 2, i, 0);
                    shiftSlots(set, 3, i, 0);
                    shiftSlots(set, 4, i, 0);
                }
            }
        }
        
        shiftSlots(null, 0, i, 0);
        shiftSlots(null, -1, i, 0);
        // The live arrays are reread from the current set after shifting.
        currentBar = barSets[currentSet];
        checkedFlags = currentBar[1];
        slotFlags = currentBar[2];
        countFlags = currentBar[3];
        visibleFlags = currentBar[4];
        
        PersistentState h = mainBar;
        // Each bar gets bumpIds once; the loop skips the main bar even when it is also bound.
        h.bumpIds();
        int index = (bindBars != null) ? bindBars.length : 0;
        
        while (index-- > 0) {
            PersistentState bar = bindBars[index];
            if (h != bar && bar != null) {
                bar.bumpIds();
            }
        }
    }

    public void updateEnabled(int i) {
        if (i < 0) {
            // Below -1 only pinned, shown slots are touched: -2 takes down docks of disabled
            // items, and other values put up docks for enabled items that have none.
            if (i < -1) {
                int length = slotFlags.length;
                while (length-- > 0) {
                    int flags = slotFlags[length];
                    if ((flags & 0x100) != 0 && (flags & 0x4) != 0) {
                        boolean valid = (i == -2)
                                ? (getDock(length) != null && !isItemEnabled(length))
                                : (getDock(length) == null && isItemEnabled(length));
                        if (valid) {
                            setEnabled(length, (flags & 0x20) == 0);
                        }
                    }
                }
                return;
            }
            
            // -1 refreshes every id up to the length of checkedFlags.
            int length = checkedFlags.length;
            while (length-- > 0) {
                updateEnabled(length);
            }
            return;
        }
        
        // A single id refreshes its dock, with ids from 2048 translated first.
        DockPanel dock = getDock(i < 2048 ? i : activeBar.getId(i));
        if (dock != null) {
            dock.refresh();
        }
    }

    Object buildItemList(int i) {
        int[] ids = activeBar.ids;
        int count1 = (ids != null) ? ids.length : 0;
        int[] userIds = (userBar != null) ? userBar.ids : null;
        int userCount = (userIds != null) ? userIds.length : 0;
        int customCount = customEnd - 54;
        int total = count1 + customCount + userCount + 54;
        int[] list = new int[total];
        
        // The list has 54 built-in positions, then custom items, user ids and active-bar ids;
        // entries left at 0 become empty table.
        int k = customCount;
        // Custom items with neither flag 0x20000 nor 0x80000 (655360 = 0xA0000) keep their own
        // slot position.
        while (k-- > 0) {
            int slot = k + 54;
            if (hasItem(slot) && testFlags(slot, 655360) == 0) {
                list[k + 54] = slot;
            }
        }
        
        // For the application resolved from the fixed package name only custom items are listed.
        // Otherwise user and active-bar ids follow them, and sixteen built-ins fill positions 0 to
        // 15 in a fixed order, leaving 16 to 53 empty.
        if (ControlSystem.activeAppIndex != ResourceTable.resolveIndex("com.evermore.sketch")) {
            if (userCount > 0) {
                System.arraycopy(userIds, 0, list, 54 + customCount, userCount);
            }
            if (count1 > 0) {
                System.arraycopy(ids, 0, list, 54 + customCount + userCount, count1);
            }
            
            int p = 0;
            list[p++] = 1;
            list[p++] = 2;
            list[p++] = 37;
            list[p++] = 6;
            list[p++] = 40;
            list[p++] = 23;
            list[p++] = 9;
            list[p++] = 10;
            list[p++] = 43;
            list[p++] = 42;
            list[p++] = 28;
            list[p++] = 13;
            list[p++] = 39;
            list[p++] = 34;
            list[p++] = 31;
            list[p++] = 49;
        }
        
        Object[] result = new Object[total];
        for (int k2 = 0; k2 < total; k2++) {
            // Entries are narrowed to short, and only positive, enabled ones become items. The
            // code holds the id in the high half with 257 when shown and 1 otherwise: shown id 37
            // gives 0x250101.
            short s = (short) list[k2];
            if (s > 0 && isItemEnabled(s)) {
                result[k2] = MenuItemData.createMenuItem(
                        getString(s),
                        context.getAction(66),
                        (s << 16) | (isShown(s) ? 257 : 1),
                        i,
                        0
                );
            } else {
                result[k2] = "";
            }
        }
        return result;
    }

    public boolean hasItem(int i) {
        // Built-ins count when they have a label, plugin items when present, and higher ids when
        // the active bar has allocated them.
        if (i < 54) {
            String s = getString(i);
            if (s != null && s.length() != 0) {
                return true;
            }
            return false;
        }
        
        if (i < customEnd) {
            if (getItemData(i, -1) != null) {
                return true;
            }
            return false;
        }
        
        return activeBar.isAllocated(i);
    }

    public int allocSlot(int i) {
        // Stores i in the first free (0) entry, growing the array by one when none is free, and
        // returns index plus extraEnd: with {5, 0, 7} and extraEnd 60, i goes to index 1 and 61 is
        // returned.
        int[] slots = customSlots;
        int index = 0;
        
        if (slots == null) {
            slots = customSlots = new int[1];
        } else {
            int length = slots.length;
            while (index < length && slots[index] != 0) {
                index++;
            }
            if (index == length) {
                int[] old = slots;
                slots = customSlots = new int[length + 1];
                System.arraycopy(old, 0, slots, 0, length);
            }
        }
        
        slots[index] = i;
        return index + extraEnd;
    }

    public void freeSlot(int i, boolean z) {
        // Ids outside the allocSlot range are ignored; a freed slot is cleared in every set.
        int index = i - extraEnd;
        int[] slots = customSlots;
        
        if (slots != null && index >= 0 && index < slots.length) {
            slots[index] = 0;
            clearSlot(i, barSets, z);
        }
    }

    public int getSlotValue(int i) {
        // 0 for ids outside the range and for a free entry.
        int index = i - extraEnd;
        int[] slots = customSlots;
        if (slots != null && index >= 0 && index < slots.length) {
            return slots[index];
        }
        return 0;
    }

    public Object loadIcon(Object o, int i, int i1) {
        // The plugin first names a page index for the source; with one, that page's kind 9
        // resource table is used, without one the plugin returns a table itself. The value is read
        // at (i, i1).
        Object index = MenuPluginLoader.dispatchCall(0x4b, o, null);
        Object table;
        
        if (index == null) {
            table = MenuPluginLoader.dispatchCall(0x4e, o, null);
        } else {
            table = ResourceTable.resolveValue(null, (Integer) index, 9, null);
        }
        
        if (table != null) {
            return ((DataTable) table).readValue(i, i1);
        }
        return null;
    }

    public Object getItemData(int i, int i1) {
        if (barItems != null) {
            // Ids map to barItems by subtracting 54; a negative i1 returns the whole item.
            i -= 54;
            if (i >= 0 && i < barItems.length) {
                Object[] item = barItems[i];
                if (item != null) {
                    if (i1 < 0) {
                        return item;
                    }
                    if (i1 < 9) {
                        Object o = item[i1];
                        // Fields 1 and 6 hold a resource id until first read. Field 1 reads the
                        // table at offset 0 and field 6 at -1; a field 6 found there is returned
                        // without caching.
                        if (o instanceof Integer && (i1 == 1 || i1 == 6)) {
                            Object o1 = item[5];
                            int offset = (i1 == 1) ? 0 : -1;
                            Object o2 = loadIcon(o1, (Integer) o, offset);
                            
                            if (o2 != null) {
                                if (i1 == 6) {
                                    return o2;
                                }
                            } else {
                                // With no table value, the source's application handler is asked
                                // with 0xffff1040 for field 1 or 0xffff103f for field 6, given the
                                // item's name.
                                Object o3 = MenuPluginLoader.dispatchCall(0x4b, o1, null);
                                ApplicationContext w;
                                if (o3 != null && (w = StateDispatcher.getHandler(null, (Integer) o3)) != null) {
                                    o2 = w.getApplicationInfo(0xffff0000 | (0x1040 + offset), item[4]);
                                }
                            }
                            
                            // Field 6 falls back to field 1's value. The result, null included,
                            // replaces the id, so a failed lookup is not retried.
                            if (o2 == null && i1 != 1) {
                                o2 = getItemData(i + 54, 1);
                            }
                            item[i1] = o2;
                            return o2;
                        }
                        return o;
                    }
                }
            }
        }
        return null;
    }

    public Object loadItemValue(int i, int i1, int i2) {
        // Resolves a value for built-in id i on page i1 and caches it in a 108-entry array on the
        // page's resource table.
        ResourceTable res = (ResourceTable) ResourceTable.resolveValue(null, i1, -3, null);
        if (res != null) {
            // i2 0 uses entry i, and every other i2 shares entry i + 54.
            int slot = i + ((i2 == 0) ? 0 : 54);
            Object[] extra = res.extraValues;
            
            // the cache array itself marks a value known to be missing
            if (extra != null) {
                Object cached = extra[slot];
                if (cached != null) {
                    return cached == extra ? null : cached;
                }
            }

            // Nothing is computed or cached without a handler for the page.
            ApplicationContext w = StateDispatcher.getHandler(null, i1);
            if (w != null) {
                // Resource kind 24 maps ids to rows, which are read from the kind 9 table in
                // column i2. Failing that, the handler is asked with (i << 16) | (0x1040 + i2),
                // e.g. 0x71041 for id 7 with i2 1, and a nonzero i2 finally falls back to the i2 0
                // value.
                Object value = res.getValue(null, 24);
                if (value != null) {
                    value = ((Object[]) value)[i];
                }
                
                if (value instanceof Integer) {
                    Object o2 = res.getValue(null, 9);
                    value = (o2 != null) ? ((DataTable) o2).readValue(((Integer) value).intValue(), i2) : null;
                }
                
                if (value == null) {
                    value = w.getApplicationInfo((i << 16) | (0x1040 + i2), null);
                    if (value == null && i2 != 0) {
                        value = loadItemValue(i, i1, 0);
                    }
                }
                
                if (extra == null) {
                    res.extraValues = extra = new Object[108];
                }
                
                extra[slot] = (value == null) ? extra : value;
                return value;
            }
        }
        return null;
    }

    public int findItemIndex(Object o, String s) {
        // With no source, names are matched over ids below extraEnd, plugin items by field 4
        // before their label, then over the active bar's ids; -1 when none match.
        if (o == null) {
            for (int i = 0; i < extraEnd; i++) {
                String name = null;
                if (i >= 54 && i < customEnd) {
                    name = (String) getItemData(i, 4);
                }
                if (name == null) {
                    name = getString(i);
                }
                if (name.equals(s)) {
                    return i;
                }
            }
            
            int[] ids = activeBar.ids;
            int count = (ids != null) ? ids.length : 0;
            
            for (int i = 0; i < count; i++) {
                int id = ids[i];
                if (id > 0 && getString(id).equals(s)) {
                    return id;
                }
            }
            return -1;
        }
        
        // With a source, plugin items are searched from the end for a matching source (field 5)
        // and name (field 4), and the slot n + 54 is returned.
        if (barItems != null) {
            int length = barItems.length;
            Object[] item;
            do {
                if (length-- <= 0) {
                    return -1;
                }
                item = barItems[length];
            } while (item == null || !o.equals(item[5]) || !s.equals(item[4]));
            
            return length + 54;
        }
        return -1;
    }

    private void loadBarData(Object[] values, short[] shorts) {
        // Does nothing once barItems is set, and since barItems is static, that also holds for
        // later managers.
        if (barItems != null) {
            return;
        }
        
        Object[] data = new Object[3];
        data[0] = values;
        data[1] = shorts;
        savedData = data;
        
        // The plugin builds the items from the saved values and shorts; null leaves no plugin
        // items and drops savedData. A third entry left by the call marks the data changed, so
        // saveAll writes the file.
        Object[][] items = (Object[][]) MenuPluginLoader.dispatchCall(13835, null, savedData);
        if (items == null) {
            savedData = null;
            return;
        }
        
        if (savedData[2] != null) {
            stateFlags |= 0x3;
        }
        
        barItems = items;
        int i = itemCount = items.length;
        Object lastSource = null;
        Object table = null;
        
        while (i-- > 0) {
            Object[] item = items[i];
            // Items without a String label get one from their source's table by the id in field 1;
            // the table is fetched again only when the source differs, by identity, from the
            // previous item's. A missing table or entry gives an empty label, which also becomes
            // the name when field 4 holds no String.
            if (item != null && !(item[0] instanceof String)) {
                String s = "";
                Object labelId = item[1];
                if (labelId instanceof Integer) {
                    Object source = item[5];
                    if (lastSource != source) {
                        Object index = MenuPluginLoader.dispatchCall(0x4b, source, null);
                        if (index == null) {
                            table = MenuPluginLoader.dispatchCall(0x4e, source, null);
                        } else {
                            table = ResourceTable.resolveValue(null, (Integer) index, 9, null);
                        }
                        lastSource = source;
                    }
                    
                    if (table != null && (s = ((DataTable) table).getString((Integer) labelId)) == null) {
                        s = "";
                    }
                }
                
                item[0] = s;
                if (!(item[4] instanceof String)) {
                    item[4] = s;
                }
            }
        }
    }
}
