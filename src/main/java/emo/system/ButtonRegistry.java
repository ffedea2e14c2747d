/*
 * Holds the state of 714 numbered actions: a button object once one has been built, and until then
 * a pending int of flag bits that the same setters update in its place. A 2856-byte resource gives
 * each action base flags. These seed a button when getButton is called with the high bit set, and
 * they also drive the mask-based bulk updates. Most setters skip building a button when the new
 * value is a null, false or zero default, so unused actions stay as plain ints. initDefaults seeds
 * the start-up state, and activate or dispatchCommand run or follow up actions through their
 * buttons.
 */
package emo.system;

import emo.ebeans.BinaryHandle;
import emo.ebeans.Theme;
import emo.fonts.FontList;
import emo.graphics.arrow.ArrowTool;
import emo.graphics.arrow.ArrowUpdater;
import emo.app.AppContext;
import emo.calc.settings.CalcSettings;
import emo.resource.control.PrefKeys;
import emo.sketchapp.menu.ZoomRegistry;
import emo.ss.model.command.SheetCommands;

import java.awt.Color;

public class ButtonRegistry {

    /**
     * Indexed by action number; an entry stays null until getButton builds it, and the state of an
     * empty slot lives in pendingFlags.
     */
    static BinaryHandle[] buttons = new BinaryHandle[714];
    /** The buttons of the commands, by action (the same table as buttons). */
    public static BinaryHandle[] commandStates = buttons;
    /**
     * Flag bits for actions with no button yet. Zero means enabled to isActionEnabled, and the
     * value is handed to the button's constructor when it is built, after which the per-key
     * methods read the button instead.
     */
    private static int pendingFlags[] = new int[714];
    /**
     * Cache for the negative ids -76 to -2, stored at value + 76; other ids at or above 714 as a
     * char get a fresh, uncached button on each call.
     */
    private static BinaryHandle[] extraButtons = new BinaryHandle[75];
    /**
     * Static per-action flags read once from the resource. They are passed to each new button and
     * tested by updateFlagsByMask and setFlagsByMask for actions without a button.
     */
    private static int baseFlags[];
    /**
     * Last percent sent by setZoomPercent, so an unchanged zoom does not resend the text; 0 means
     * nothing has been sent.
     */
    private static int lastPercent;

    static {
        // one little-endian int of flags per action
        byte[] raw = MenuProvider.readResource(null, "/emo/A01o/actionFlag", 2856);
        baseFlags = new int[714];
        for (int off = 0; off < 714; off++) {
            int b0 = raw[off * 4] & 0xff;
            int b1 = raw[off * 4 + 1] & 0xff;
            int b2 = raw[off * 4 + 2] & 0xff;
            int b3 = raw[off * 4 + 3] & 0xff;
            // Low byte first: bytes 01 00 00 80 give 0x80000001.
            baseFlags[off] = b3 << 24 | b2 << 16 | b1 << 8 | b0;
        }
    }

    /**
     * Looks up by the low 16 bits of value. Any bit above 15, such as the high bit, asks for a
     * missing button to be built, while a plain index returns null when none exists, so callers
     * pass key | 0x80000000 whenever they need a non-null result.
     */
    public static BinaryHandle getButton(int value) {
        char ch = (char) value;
        // Negative values land here because the char cast turns -2 into 65534; -2 maps to offset
        // 74 and -76 to offset 0, while -1 gives offset 75 and an uncached button.
        if (ch >= 714) {
            int offset = value + 75 + 1;
            if (offset >= 0 && offset < 75) {
                BinaryHandle btn = extraButtons[offset];
                if (btn == null) {
                    btn = extraButtons[offset] = new ControlButton(value, 1744830464, 0);
                }
                return btn;
            } else {
                return new ControlButton(value, 1744830464, 0);
            }
        }
        BinaryHandle btn = buttons[ch];
        // buttons are only created when the high bit requests it
        if (btn == null && value != ch) {
            btn = buttons[ch] = new ControlButton(ch, baseFlags[ch], pendingFlags[ch]);
        }
        return btn;
    }

    /**
     * Runs the action through its button's actionPerformed with no event, building the button if
     * needed. When the action is disabled it does nothing and returns false.
     */
    public static boolean activate(int value) {
        if (isActionEnabled(value)) {
            BinaryHandle btn = getButton(0x80000000 | value);
            btn.actionPerformed(null);
            return true;
        }
        return false;
    }

    /**
     * Like activate but calls perform, with action as perform's second argument and 1 as its last,
     * so an action of 1 reaches perform as item -1 and skips the menu data lookup.
     */
    public static boolean activateWith(int itemId, int action) {
        if (isActionEnabled(itemId)) {
            BinaryHandle btn = getButton(0x80000000 | itemId);
            btn.perform(itemId, action, 1);
            return true;
        }
        return false;
    }

    /**
     * Shows the zoom as percent text in field 7 of the button at index depth, skipping the update
     * when the rounded percent equals the last one sent; zoom 0 only clears that memory so the
     * next real value is sent.
     */
    public static void setZoomPercent(int depth, float zoom) {
        if (zoom == 0.0f) {
            lastPercent = 0;
            return;
        }
        // Rounds half up: 1.25 gives 125.5 before truncation, so the text is 125%.
        int percent = (int) (zoom * 100.0f + 0.5);
        if (percent != lastPercent) {
            lastPercent = percent;
            setProperty(depth, 7, -1, Integer.toString(percent).concat("%"));
        }
    }

    public static void setItemValue(int key, Object value) {
        setProperty(key, 7, -1, value);
    }

    /**
     * Sets field 7 to entry value of the button's option array, fetched once from the menu
     * provider as property 6 and cached under "data". A value outside the array, or a missing
     * array, sets null instead.
     */
    public static void setItemDataIndex(int key, int index, int value) {
        BinaryHandle btn = buttons[key];
        Object[] data = null;
        if (btn == null) {
            // A negative value would only clear the field, so an unbuilt button is left unbuilt.
            if (value < 0) {
                return;
            }
            btn = getButton(key | 0x80000000);
        } else {
            data = (Object[]) btn.getValue("data");
        }
        if (data == null) {
            data = (Object[]) ControlSystem.menuProvider.getProperty(6, key, index, 0);
            if (data != null) {
                btn.putValue("data", data);
            }
        }
        btn.setProperty(7, -1, value >= 0 && data != null && value < data.length ? data[value] : null);
    }

    /**
     * Builds the button only for a non-null value, so clearing a field of an unbuilt action does
     * nothing.
     */
    public static void setProperty(int key, int field, int row, Object value) {
        BinaryHandle btn = buttons[key];
        if (btn == null) {
            if (value == null) {
                return;
            }
            btn = getButton(key | 0x80000000);
        }
        btn.setProperty(field, row, value);
        // Action 294 also pushes its text to the zoom slider, so its value must then be a String
        // for the cast to pass.
        if (key == 294) {
            if (ZoomRegistry.getSlider() != null) {
                ZoomRegistry.getSlider().setZoomFromText((String) value);
            }
        }
    }

    public static Object getProperty(int key, int field) {
        return key < 0 || buttons[key] == null ? null : buttons[key].getProperty(field);
    }

    /**
     * Like the other setters below, returns early for a false request on an unbuilt action instead
     * of building a button just to clear it.
     */
    public static void setStateFlag(int key, int flag, boolean enabled) {
        BinaryHandle btn = buttons[key];
        if (btn == null) {
            if (!enabled) return;
            btn = getButton(key | 0x80000000);
        }
        btn.setChecked(flag, enabled);
    }

    /**
     * A negative key goes straight to getButton, which serves the cached negative ids; a
     * non-negative key is looked up without building, and a count of 0 leaves an unbuilt action
     * alone.
     */
    public static void setCount(int key, int count) {
        BinaryHandle btn = key >= 0 ? buttons[key] : getButton(key);
        if (btn == null) {
            if (count == 0) {
                return;
            }
            btn = getButton(key | 0x80000000);
        }
        btn.setCount(count);
    }

    public static void setChecked(int key, boolean checked) {
        BinaryHandle btn = key < 0 ? getButton(key) : buttons[key];
        if (btn == null) {
            if (!checked) return;
            btn = getButton(key | 0x80000000);
        }
        btn.setSelected(checked);
    }

    /**
     * True only for a built button whose isChecked reports true; dispatchCommand and ControlButton
     * use it as the checked state.
     */
    public static boolean isAvailable(int key) {
        return buttons[key] != null && buttons[key].isChecked() ? true : false;
    }

    public static int getState(int key) {
        return buttons[key] != null ? buttons[key].getState() : 0;
    }

    public static void setItemSpec(int key, int count, int labelIndex) {
        BinaryHandle btn = key >= 0 ? buttons[key] : getButton(key);
        if (btn == null) {
            if (labelIndex == 0) {
                return;
            }
            btn = getButton(key | 0x80000000);
        }
        btn.setRange(labelIndex, count);
    }

    public static void setRange(int key, int index) {
        BinaryHandle btn = key >= 0 ? buttons[key] : getButton(key);
        if (btn == null) {
            if (index == 0) {
                return;
            }
            btn = getButton(key | 0x80000000);
        }
        btn.setRange(index, -1);
    }

    /**
     * Returns all bits when bitIndex is negative, otherwise one bit: bits 0b1010 with bitIndex 1
     * give 1, and with bitIndex 2 give 0.
     */
    public static int getBits(int key, int bitIndex) {
        BinaryHandle btn = key >= 0 ? buttons[key] : getButton(key);
        if (btn == null) {
            return 0;
        }
        int bits = btn.getBits();
        return bitIndex < 0 ? bits : bits >> bitIndex & 1;
    }

    /**
     * id packs the button index in its low 16 bits and the row in the high bits, so 0x00030005
     * sets field 0 of row 3 on button 5; unbuilt buttons and buttons without a handle are skipped.
     */
    public static void setTextById(int id, String text) {
        BinaryHandle btn = buttons[id & 65535];
        if (btn != null && btn.handle != null) {
            btn.setProperty(0, id >> 16, text);
        }
    }

    public static void putValue(int key, String field, Object value) {
        getButton(key | 0x80000000).putValue(field, value);
    }

    public static Object getButtonValue(int key, String field) {
        return buttons[key] != null ? buttons[key].getValue(field) : null;
    }

    /**
     * For a built button its whole state must be zero; for an unbuilt one only the pending bits
     * inside mask are tested.
     */
    public static boolean isEnabledMasked(int key, int mask) {
        int flags = buttons[key] != null ? buttons[key].state : pendingFlags[key] & mask;
        return flags == 0 ? true : false;
    }

    /**
     * An unbuilt action counts as enabled only while it has no pending bits, so any positive value
     * given to setEnabledFlags, such as the 2 used in initDefaults, makes it report disabled.
     */
    public static boolean isActionEnabled(int key) {
        if (buttons[key] != null) {
            return buttons[key].isEnabled();
        }
        return pendingFlags[key] == 0 ? true : false;
    }

    /**
     * This and the methods down to updateState forward their arguments unchanged to the method
     * they call.
     */
    public static boolean isEnabled(int key) {
        return isActionEnabled(key);
    }

    public static boolean isEnabled3(int key) {
        return isActionEnabled(key);
    }

    public static void setActionEnabled(int key, boolean enabled) {
        setEnabled(key, enabled);
    }

    public static void setEnabled2(int key, boolean enabled) {
        setEnabled(key, enabled);
    }

    public static void setEnabled2(int key, int value) {
        setEnabledFlags(key, value);
    }

    public static Object getValue(int key, String field) {
        return getButtonValue(key, field);
    }

    public static Object getNamedValue(int key, String field) {
        return getButtonValue(key, field);
    }

    /** Selects item index of a choice command. */
    public static void setCheckedValue(int key, int index) {
        setRange(key, index);
    }

    /** Selects item index of a choice command (61) and mirrors it on the buttons. */
    public static void updateState(int key, int index) {
        setRange(key, index);
    }

    /** Checks or unchecks item index of a command group (66 to 74). */
    public static void updateState(int key, int index, boolean checked) {
        setStateFlag(key, index, checked);
    }

    /**
     * Ids below -1 are the cached negative buttons and are enabled directly; otherwise enabling
     * clears bit 0 through the mask 0xfffffffe and disabling sets it.
     */
    public static void setEnabled(int key, boolean enabled) {
        if (key < -1) {
            getButton(key).setEnabled(enabled);
            return;
        }
        setEnabledFlags(key, enabled ? 0xfffffffe : 1);
    }

    /**
     * A positive value ORs bits in, while a zero or negative value ANDs as a mask. That is why
     * enabling passes 0xfffffffe: it is negative and clears only bit 0. Built buttons get the same
     * value through their own setEnabledFlags.
     */
    public static void setEnabledFlags(int key, int value) {
        if (buttons[key] != null) {
            buttons[key].setEnabledFlags(value);
        } else if (value > 0) {
            pendingFlags[key] |= value;
        } else {
            pendingFlags[key] &= value;
        }
    }

    /**
     * Same pending-bit rule as setEnabledFlags, but built buttons receive the value through
     * setFlags.
     */
    public static void setFlags(int key, int value) {
        if (buttons[key] != null) {
            buttons[key].setFlags(value);
        } else if (value > 0) {
            pendingFlags[key] |= value;
        } else {
            pendingFlags[key] &= value;
        }
    }


    /**
     * Seeds start-up state: counts, checks and properties, plus flag 2 on a fixed set of actions,
     * with more for layout mode 1 and theme variant 1. Values read from AppContext and
     * HelpTextResources choose between alternatives.
     */
    protected static void initDefaults() {
        setCount(221, PrefKeys.getDefaultLevel());
        if (ControlSystem.layoutMode == 1) {
            setEnabledFlags(84, 2);
            setEnabledFlags(279, 2);
            setEnabledFlags(280, 2);
            setEnabledFlags(281, 2);
            setEnabledFlags(187, 2);
            setEnabledFlags(188, 2);
            setEnabledFlags(189, 2);
            setEnabledFlags(343, 2);
            setEnabledFlags(553, 2);
            setEnabledFlags(176, 2);
            setEnabledFlags(177, 2);
        }
        setEnabledFlags(24, 2);
        setEnabledFlags(338, 2);
        setEnabledFlags(340, 2);
        setEnabledFlags(54, 2);
        setProperty(429, 9, -1, Color.gray);
        setProperty(297, 17, -1, Boolean.TRUE);
        setEnabledFlags(511, 2);
        setEnabledFlags(463, 2);
        setEnabledFlags(464, 2);
        setEnabledFlags(426, 2);
        Object o = AppContext.get(0, 3, 11);
        // Falls back to an empty array when the stored recent list is not an Object[].
        ButtonRegistry.putValue(297, "recentList", o instanceof Object[] ? o : new Object[0]);
        String names[] = FontList.getFontNames();
        int s = names.length;
        int idx = s;
        // rotate so that the names after the last one starting with a plain character come first
        while (idx-- > 0) {
            if (names[idx].length() > 0 && names[idx].charAt(0) <= 'z') {
                idx++;
                s -= idx;
                if (s > 0) {
                    String tmp[] = names;
                    names = new String[s + idx];
                    System.arraycopy(tmp, idx, names, 0, s);
                    System.arraycopy(tmp, 0, names, s, idx);
                }
                break;
            }
        }

        ButtonRegistry.putValue(297, "data", names);
        setEnabledFlags(512, 2);

        MenuProvider.initColors();
        DefaultStyles.apply(-1);

        ButtonRegistry.setCount(61, Theme.defaultCount);
        setEnabledFlags(69, 2);
        setEnabledFlags(72, 2);
        setEnabledFlags(70, 2);
        setEnabledFlags(71, 2);
        setEnabledFlags(74, 2);
        if (Theme.variant == 1) {
            setEnabledFlags(655, 2);
            setEnabledFlags(692, 2);
        }
        setChecked(528, true);
        setChecked(75, CalcSettings.getPrecision());
        setChecked(76, CalcSettings.getScale());
        o = AppContext.get(0, 6, 15);
        setProperty(646, 10, -1, Boolean.TRUE);
        // Bit 4 of help-text property 17 decides which of actions 657 and 281 gets field 10 set;
        // the other is passed null, which leaves it unbuilt if it is.
        boolean flag = (Integer.valueOf(HelpTextResources.getProperty(17)).intValue() & 4) != 0;
        setProperty(657, 10, -1, flag ? null : Boolean.TRUE);
        setProperty(281, 10, -1, flag ? Boolean.TRUE : null);
        // o was read from AppContext before field 10 was set above; the value 2 turns on mode flag
        // 0.
        if (o instanceof Integer && ((Integer) o).intValue() == 2) {
            StateDispatcher.setModeFlag(0, true);
        }
        StateDispatcher.setModeFlag(2, true);
    }


    /**
     * ANDs mask into each action's state, or into its pending bits when unbuilt, so callers pass
     * the complement of the bits to clear.
     */
    public static void clearFlags(int mask) {
        for (int i = 714; i-- > 0;) {
            BinaryHandle btn = buttons[i];
            if (btn != null) {
                btn.state &= mask;
            } else {
                pendingFlags[i] &= mask;
            }
        }
    }

    public static void addFlags(int bit) {
        for (int i = 714; i-- > 0;) {
            BinaryHandle btn = buttons[i];
            if (btn != null) {
                btn.state |= bit;
            } else {
                pendingFlags[i] |= bit;
            }
        }
    }

    public static void addFlagsForChars(String chars, int bit) {
        int i = chars.length();
        while (i-- > 0) {
            char ch = chars.charAt(i);
            BinaryHandle btn = buttons[ch];
            if (btn != null) {
                btn.state |= bit;
            } else {
                pendingFlags[ch] |= bit;
            }
        }
    }

    /**
     * A negative value is applied as an AND mask, clearing its zero bits, and a non-negative one
     * as OR, for each listed action.
     */
    public static void updateFlagsForChars(String chars, int value) {
        int i = chars.length();
        while (i-- > 0) {
            char ch = chars.charAt(i);
            BinaryHandle btn = buttons[ch];
            if (btn != null) {
                btn.state = value < 0 ? btn.state & value : btn.state | value;
            } else if (value < 0) {
                pendingFlags[ch] &= value;
            } else {
                pendingFlags[ch] |= value;
            }
        }
    }

    /**
     * Touches only actions whose static flags share a bit with mask, using the button's flags when
     * built and baseFlags otherwise, with the same sign rule as updateFlagsForChars.
     */
    public static void updateFlagsByMask(int mask, int value) {
        for (int i = 714; i-- > 0;) {
            BinaryHandle btn = buttons[i];
            if (btn != null) {
                if ((btn.flags & mask) != 0) {
                    btn.state = value < 0 ? btn.state & value : btn.state | value;
                }
            } else if ((baseFlags[i] & mask) != 0) {
                if (value < 0) {
                    pendingFlags[i] &= value;
                } else {
                    pendingFlags[i] |= value;
                }
            }
        }
    }

    /**
     * Sets value's bits on actions whose static flags match mask and clears them on all the
     * others, so every action ends with those bits decided by mask.
     */
    public static void setFlagsByMask(int mask, int value) {
        for (int i = 714; i-- > 0;) {
            BinaryHandle btn = buttons[i];
            if (btn != null) {
                btn.state = (btn.flags & mask) == 0 ? btn.state & ~value : btn.state | value;
            } else if ((baseFlags[i] & mask) == 0) {
                pendingFlags[i] &= ~value;
            } else {
                pendingFlags[i] |= value;
            }
        }
    }


    /**
     * Acts only on a checked action: unchecks it first, then runs the follow-up for 353 and 360,
     * 386, 690 or 288, while other actions are just unchecked.
     */
    public static void dispatchCommand(int action) {
        if (!isAvailable(action)) {
            return;
        }
        setChecked(action, false);
        switch (action) {
            case 353:
            case 360:
                StateDispatcher.loadObject(11).tryHandle(action, 0, null);
                break;
            case 386:
                ArrowUpdater.update(ControlSystem.getActiveView(), false);
                break;
            case 690:
                ArrowTool.setVisible(false);
                break;
            case 288:
                SheetCommands.reset();
                if (ControlSystem.getActiveView() != null) {
                    ControlSystem.getActiveView().setMode(0);
                }
                break;
        }

    }

    /**
     * Returns the table itself, the same array as commandStates.
     */
    public static BinaryHandle[] getButtons() {
        return buttons;
    }
}
