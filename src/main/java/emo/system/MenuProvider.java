/*
 * Supplies a menu system with the data for one menu level: accelerator tables, actions, icons,
 * item data, labels, custom components and dynamic properties, each looked up by item id. Most
 * lookups route by the id's low 16 bits read as a signed short: ids from 32512 go to registered
 * overrides and then the static fallback source; ids from 28672 go to the application context of a
 * level or plugin; ids from 24576 go to the plugin loader for menu data; lower ids go to the
 * built-in resource table, the button registry or the image loader. setAccelerators fills the
 * inherited key tables and the menu level, which processKey, getFlag and most lookups then read.
 * The default key tables, default menu table and override map are static, so all instances share
 * them.
 */
package emo.system;

import emo.print.core.setup.SetupLabels;
import emo.print.core.preview.PreviewLabels;
import emo.office.controls.IconMenuItem;
import emo.office.shapes.styles.StyleItems;
import emo.office.view.ViewSettings;
import emo.office.border.BorderItems;
import emo.office.processor.ProcessorB;
import emo.ebeans.Theme;
import emo.ebeans.BinaryHandle;
import emo.ebeans.GraphicsUtil;
import emo.ebeans.data.ResourceTable;
import emo.ebeans.data.ResourceDecoder;
import emo.ebeans.data.AcceleratorSource;
import emo.ebeans.data.MenuPluginLoader;
import emo.ebeans.data.MenuItemData;
import emo.ebeans.data.PropertySource;
import emo.ebeans.MenuItemButton;
import emo.ebeans.Menu;
import emo.ebeans.MenuItems;
import emo.ebeans.CountIcon;
import emo.graphics.MeasureValue;
import emo.graphics.objects.DrawingObject;
import emo.ui.palette.PaletteTable;
import emo.common.LabelSource;
import emo.common.Options;
import emo.calc.settings.CalcSettings;
import emo.sketchapp.SketchPanel;
import emo.ss.edit.EditEvent;
import emo.ss.model.ColorPalette;
import emo.runtime.config.env.Environment;
import emo.table.menu.TableItems;
import emo.text.control.DocumentContext;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * The MenuProvider class provides menu data, actions, icons and accelerators for one menu level.
 */
public class MenuProvider extends AcceleratorSource implements PropertySource {
    /**
     * Source consulted for ids from 32512 when no override answers; process, getCustomItem and
     * getProperty also hand such ids to it. Being static, one value serves every instance.
     */
    public static PropertySource fallback;
    /**
     * Single badge icon shared by all instances; getProperty creates it on first request and
     * refreshes it on every later one instead of allocating a new icon.
     */
    private static CountIcon recentIcon;
    /**
     * Default accelerator bytes, read once by the first setAccelerators call that gets no usable
     * tables; detachAccelerators and matchesAccelerators compare against it.
     */
    private static byte[] defaultKeyData;
    /**
     * Character table read together with defaultKeyData and handed out with it.
     */
    private static char[] defaultKeyChars;
    /**
     * Registered overrides keyed by id << 16 | type; stays null until the first registerOverride
     * call, so readers check for null first.
     */
    private static Hashtable overrides;
    /**
     * Built-in menu table loaded by the first constructor and shared by all instances; getMenuData
     * and getLabel end their lookups here.
     */
    static ResourceTable defaultData;

    /**
     * Level given to setAccelerators, 0 until then. Levels 0 to 2 get their own flag bit; levels
     * from 3 take accelerators, menu tables and plugin objects from the resource table.
     */
    private int menuLevel;

    /**
     * Registers an object for an id of 32512 and above; the type selects icon (0), action (1) or menu data (9).
     */
    public static void registerOverride(int type, int id, Object value) {
        // Null values and ids below 32512 are dropped without notice, because lookups only consult
        // the map for ids from 32512.
        if (value != null && id >= 32512) {
            if (overrides == null) {
                overrides = new Hashtable<>();
            }
            // Packing id and type into one key lets icons, actions and menu data for the same id
            // coexist; e.g. id 32600 with type 1 becomes 32600 << 16 | 1. A second registration
            // with the same id and type replaces the first.
            overrides.put(id << 16 | type, value);
        }
    }

    /**
     * Reads a resource of the program (at least size bytes), or null when it is not there.
     */
    public static byte[] readResource(Object loader, String name, int size) {
        // The size is moved into the upper 16 bits of the value handed to the decoder; a size of 0
        // passes 0.
        return (byte[]) ResourceDecoder.readResource(name, size << 16);
    }

    public MenuProvider() {
        // Only the first instance reads the table; later instances reuse the static copy.
        if (defaultData == null)
            defaultData = new ResourceTable(-1, readResource(null, "/emo/A01o/menuData", 0), 0);
    }

    /**
     * Picks the accelerator tables in this order: the given arrays, the tables stored for the
     * level (levels 3 and up only), then the shared defaults. Afterwards it fills the inherited
     * fields that processKey and findAccelerator read.
     */
    public void setAccelerators(byte[] keyData, char[] keyChars, int level, boolean copy) {
        menuLevel = level;
        // For levels 3 and up, if either array is missing both are replaced by the level's entries
        // of kinds 10 and 11, so a lone given array is discarded.
        if (level >= 3 && (keyData == null || keyChars == null)) {
            keyData = (byte[]) emo.system.ResourceTable.resolveValue(null, level, 10, null);
            keyChars = (char[]) emo.system.ResourceTable.resolveValue(null, level, 11, null);
        }
        if (keyData == null || keyChars == null) {
            // Both default arrays are loaded together the first time, so later calls only reuse
            // them.
            if (defaultKeyData == null) {
                defaultKeyData = readResource(null, "/emo/A01o/accelerator", itemSize * 2);
                defaultKeyChars = toChars(readResource(null, "/emo/A01o/menuAccelerator", 0), null, 0);
            }
            keyData = defaultKeyData;
            keyChars = defaultKeyChars;
        }
        // Cloning lets the caller change these tables without altering the shared default or level
        // arrays that other providers may hold.
        if (copy) {
            keyData = keyData.clone();
            keyChars = keyChars.clone();
        }
        this.keyData = keyData;
        keyDataLength = keyData.length;
        this.keyChars = keyChars;
        keyCharsLength = keyChars.length;
        // The level count sits in the low 7 bits of the second byte and is capped at 3; e.g. a
        // byte of 0x85 gives 5, stored as 3. keyData needs at least two bytes.
        int levels = keyData[1] & 0x7f;
        if (levels > 3) {
            levels = 3;
        }
        levelCount = levels;
        // A level inside the table range is kept; otherwise level 1 is used when the table has
        // more than one level, else 0. E.g. level 4 with 3 levels gives 1, and level 2 with 1
        // level gives 0.
        currentLevel = level < levels ? level : levels > 1 ? 1 : 0;
    }

    /**
     * Copies the accelerator tables if they are still the shared default ones.
     */
    public void detachAccelerators() {
        // Works out which shared array setAccelerators would have used: the level's table of kind
        // 10 for levels 3 and up when present, otherwise the defaults.
        Object levelData = null;
        if (menuLevel >= 3) {
            levelData = emo.system.ResourceTable.resolveValue(null, menuLevel, 10, null);
        }
        // This is an identity check, not a content check. Only when keyData is still that shared
        // array are both arrays cloned, on the assumption that keyChars came from the same source.
        if (keyData == (levelData == null ? defaultKeyData : levelData)) {
            keyData = keyData.clone();
            keyChars = keyChars.clone();
        }
    }

    /**
     * Returns true only when the current key bytes equal the reference table byte for byte and
     * both have the same length.
     */
    public boolean matchesAccelerators(byte[] data) {
        if (data == null && menuLevel >= 3) {
            data = (byte[]) emo.system.ResourceTable.resolveValue(null, menuLevel, 10, null);
        }
        byte[] current = this.keyData;
        // The assignment inside the condition falls back to the default table when no other
        // reference exists; if the defaults were never loaded the result is false.
        if (data != null || (data = defaultKeyData) != null) {
            int length = current.length;
            if (length == data.length) {
                for (int i = 0; i < length; i++) {
                    if (current[i] != data[i]) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Gives levels 0, 1 and 2 the bits 1, 2 and 4 and every other level 2048. createMenuComponent
     * hides an item whose flag bits contain this value, and getInfo shifts it left by 5 to build a
     * default popup mask.
     */
    public int getFlag() {
        if (menuLevel < 3) {
            return 1 << menuLevel;
        }
        return 2048;
    }

    /**
     * Delegates to the inherited search with lookup kind 0, no name and this provider's level.
     */
    public javax.swing.KeyStroke getAccelerator(int keyCode, int modifiers) {
        return (KeyStroke) findAccelerator(0, keyCode, modifiers, null, menuLevel, false);
    }

    /**
     * Runs the command stored in the key table at the given offset: the command id is at offset +
     * 1 and, for kind 0, its argument is at offset + 3. The result is 1 when the key was consumed,
     * 0 when it was not handled, and 2 when a command was found but its action was disabled or
     * could not run.
     */
    @Override
    public int processKey(Component component, int id, int base, int offset, int kind, int source, int mode) {
        // A pending edit in the focused component is finished first, so the command works on
        // committed content.
        if (component instanceof DocumentContext) {
            ((DocumentContext) component).commit();
        } else if (component instanceof EditEvent) {
            ((EditEvent) component).finishEditing();
        } else if (component instanceof MeasureValue) {
            JComponent editor = ((MeasureValue) component).getEditor();
            if (editor instanceof DocumentContext) {
                ((DocumentContext) editor).commit();
            }
        }
        // Because && binds before ||, this reads as (source 0 and busy) or an open modal window or
        // (mode 0 and button 187 in a non-zero state). In that state only id 633 is reported as
        // consumed.
        if (source == 0 && StateDispatcher.busy || MainFrame.getModalCount() != 0
                || mode == 0 && ButtonRegistry.getState(187) != 0) {
            if (id == 633) {
                return 1;
            }
            return 0;
        }
        // Set only in mode 0 while the command bar has focus; several kinds below do nothing
        // without it.
        int focused = mode == 0 && MainFrame.commandBar.isFocused() ? 1 : 0;
        if (kind == 0) {
            // performing is set during a kind 0 command, so a key that arrives while a command
            // runs is ignored instead of starting a second one.
            if (performing != 0) {
                return 0;
            }
            short command = (short) getKeyChar(offset + 1);
            // Without command bar focus only the commands 0, 1, 280, 189, 63 and 187 are allowed
            // through.
            if (focused == 0 && command != 0 && command != 1 && command != 280 && command != 189 && command != 63
                    && command != 187) {
                return 0;
            }
            Action action = getAction(command);
            if (action instanceof BinaryHandle && action.isEnabled()) {
                short argument = (short) getKeyChar(offset + 3);
                try {
                    // The flag is cleared in finally so that an exception in the command cannot
                    // leave all later kind 0 keys blocked.
                    performing = 1;
                    ((BinaryHandle) getAction(command)).perform(command, argument, 0);
                } finally {
                    performing = 0;
                }
                return 1;
            }
            return 2;
        }
        // Kind 6 posts a KEY_TYPED event (id 400) carrying the table character, so the focused
        // component receives it later through the event queue.
        if (kind == 6 && focused != 0) {
            Toolkit.getDefaultToolkit().getSystemEventQueue()
                    .postEvent(new KeyEvent(component, 400, 0L, 0, 0, getKeyChar(offset + 1)));
            return 1;
        }
        // Kind 2 needs the focus flag, a non-iconified current window and no modal dialog; the
        // handler receives 0x13 with the character in the upper 16 bits, and a null answer falls
        // through to 0.
        if (kind == 2 && focused != 0 && AppState.current != null && !AppState.current.isIcon()
                && AppState.modalDialog == null) {
            ApplicationContext handler = StateDispatcher.currentHandler();
            if (handler != null && handler.getApplicationInfo(0x13 | getKeyChar(offset + 1) << 16, component) != null) {
                return 1;
            }
        } else if (kind != 1 && kind != 3) {
            if (focused == 0) {
                return 0;
            }
            if (kind == 7) {
                if (!ButtonRegistry.isEnabled(297)) {
                    return 2;
                }
                // The argument comes from the inherited getCommandArgument for this base and
                // offset.
                StateDispatcher.loadObject(12).handleItem(297, 0, getCommandArgument(base, offset));
                return 1;
            }
            if (kind == 5) {
                if (!ButtonRegistry.isEnabled(187)) {
                    return 2;
                }
                StateDispatcher.loadObject(5).handleItem(187, getKeyChar(offset + 1), null);
                return 1;
            }
            if (kind == 8) {
                if (!ButtonRegistry.isEnabled(295)) {
                    return 2;
                }
                StateDispatcher.loadObject(12).handleItem(295, getKeyChar(offset + 1), null);
                return 1;
            }
            if (kind == 16) {
                // The action is checked only for a positive character; with no action found, the
                // item is still handed on and the key counts as consumed.
                char c = getKeyChar(offset + 1);
                if (c > '\0') {
                    Action action = getAction(c);
                    if (action != null && !action.isEnabled()) {
                        return 2;
                    }
                }
                StateDispatcher.loadObject(3).handleItem(95, -1, getCommandArgument(base, offset));
                return 1;
            }
            if (kind == 17) {
                char c = getKeyChar(offset + 1);
                // The plugin loader maps the command argument to an index. getInfo then reads the
                // key 0x47 | (index | 0x4000) << 8 as a plugin id; e.g. index 5 gives 0x400547,
                // which getInfo resolves as plugin 5.
                Object index = MenuPluginLoader.dispatchCall(73, getCommandArgument(base, offset), null);
                if (index instanceof Integer) {
                    Object info = getInfo(0x47 | (((Integer) index).intValue() | 0x4000) << 8, (int) c);
                    if (info instanceof MenuItemData) {
                        Action action = ((MenuItemData) info).getAction();
                        if (action != null && action.isEnabled()) {
                            // Actions with a binary handle get the character as argument; other
                            // actions get a plain actionPerformed call with no event.
                            if (action instanceof BinaryHandle) {
                                ((BinaryHandle) action).perform(-1, c, 0);
                            } else {
                                action.actionPerformed(null);
                            }
                            return 1;
                        }
                    }
                }
                return 2;
            }
        } else {
            // Kinds 1 and 3 switch on the table value. Every listed value is reported as consumed
            // even when its condition fails; unlisted values fall through to 0.
            int value = getKeyChar(offset + 1);
            switch (value) {
                case 567:
                    if (AppState.appType == 0) {
                        ToolBarManager bars = ControlSystem.toolBarManager;
                        bars.setVisible(1, !bars.isShown(1));
                    }
                    return 1;
                case 599:
                case 627:
                case 628:
                case 629:
                case 630:
                case 631:
                case 632:
                case 633:
                case 885:
                    if (focused != 0) {
                        MainFrame.commandBar.execute(value);
                    }
                    return 1;
                case 2100:
                    // 2100 - 2097 gives 3, so the availability check uses 3 | 0x200 = 0x203 and a
                    // successful check switches to view 3.
                    value -= 2097;
                    if (ControlSystem.mode != 1 && AppState.appType == 0 && AppState.isAvailable(value | 0x200)
                            && (value == 0 || !DocumentUpdater.isBusy(null)) && ToolMenuBuilder.getInstance() == null) {
                        ControlSystem.viewSwitcher.switchTo(value);
                    }
                    return 1;
                default:
                    break;
            }
        }
        return 0;
    }

    /**
     * The low 16 bits, read as a signed short, select the range. For ids from 28672, any upper
     * bits of itemId carry a plugin id.
     */
    public Action getAction(int itemId) {
        short id = (short) itemId;
        if (id >= 32512) {
            if (overrides != null) {
                // A String override names an action that the plugin loader resolves on every call;
                // unlike getIcon, the result is not stored back.
                Object usr = overrides.get(itemId << 16 | 1);
                if (usr instanceof String)
                    usr = MenuPluginLoader.dispatchCall(-255, null, usr);
                if (usr instanceof Action) return (Action) usr;
            }
            if (fallback != null) return fallback.getAction(itemId);
            return null;
        }
        if (id >= 28672) {
            int index = menuLevel;

            // Upper bits are present, so bits 16 to 28 give the plugin id. A plugin with no level
            // index supplies the action itself; otherwise the lookup goes through that level's
            // context.
            if (id != itemId) {

                // 检查插件索引
                int pluginId = ((itemId >> 16) & 0x1fff);
                Object checkPlugin = MenuPluginLoader.dispatchCall(75, pluginId, null);
                if (checkPlugin == null) {

                    // 从插件加载器获取
                    return (Action) MenuPluginLoader.dispatchCall((id << 8) | 1, pluginId, null);
                }

                // 获取插件资源等级
                index = ((Integer) checkPlugin).intValue();
            }
            // The full itemId, upper bits included, is passed to the context with kind 4162.
            return (Action) invokeProvider(index, 4162, itemId, null);
        }
        // Ids below 28672, including negative shorts, are looked up in the button registry with
        // the sign bit set.
        return ButtonRegistry.getButton(itemId | 0x80000000);
    }

    /**
     * Ids 66 to 72, 179, 251 and 291 are selected when the toolbar for the bit is both shown and
     * enabled; 418 asks the current handler; all others test the bit in the registry state, and an
     * exception there reads as not selected.
     */
    public boolean getSelected(int menuItemId, int itemId, int bit) {
        switch (menuItemId) {
        case 66:
        case 67:
        case 68:
        case 69:
        case 70:
        case 71:
        case 72:
        case 179:
        case 251:
        case 291:
            if (ControlSystem.toolBarManager.isShown(bit) && ControlSystem.toolBarManager.isItemEnabled(bit)) return true;
            return false;

        default:
            if (itemId == 418) {
                ApplicationContext handler = StateDispatcher.currentHandler();
                if (handler != null && handler.getApplicationInfo(0xa | itemId << 16, null) != null)
                    return true;
                return false;
            }
            try {
                if ((ButtonRegistry.getState(menuItemId) & 1 << bit) != 0) {
                    return true;
                }
                return false;
            } catch (Exception ex) {
                return false;
            }
        }
    }

    /**
     * Negative ids build generated lists; ids from 32512 try overrides and the fallback; ids from
     * 24576 try contexts and plugins; whatever is still unresolved comes from the built-in table.
     */
    public Object getMenuData(int menuItemId, int popup) {
        if (menuItemId < 0) {
            // Bits 7 to 14 of the low 15 bits select a group. E.g. -20477 has low 15 bits 12291,
            // group 96 and low 7 bits 3, so the item gets base 1463 + 3 = 1466.
            int itemId = menuItemId & 0x7fff;
            int visibleMask = -1;
            int group = itemId >> 7;
            int pickBase = 513;
            int hideMask = 0;
            int base;
            // Groups 98 to 102 share bases with 114 to 118. Groups without an explicit visible
            // mask get defaults below, chosen by bit 0x10 of the group.
            switch (group) {
            case 96:
                base = 1463;
                break;
            case 97:
                base = 1398;
                break;
            case 98:
            case 114:
                base = 1318;
                break;
            case 99:
            case 115:
                base = 1350;
                break;
            case 100:
            case 116:
                base = 1426;
                break;
            case 101:
            case 117:
                base = 1529;
                break;
            case 102:
            case 118:
                base = 1378;
                break;
            case 103:
                hideMask = 4091;
                base = 1306;
                visibleMask = 362;
                pickBase = 1539;
                break;
            case 112:
                base = 1454;
                visibleMask = 440;
                pickBase = 515;
                break;
            case 119:
                hideMask = 4091;
                base = 1306;
                visibleMask = 358;
                pickBase = 515;
                break;
            case 128:
                base = 1489;
                visibleMask = 418;
                pickBase = 515;
                break;
            default:
                // Ids outside the listed groups are matched exactly; e.g. -4096 has group 224 and
                // lands here.
                switch (menuItemId) {
                case -4096:
                    return createImportItems(menuItemId, 27, 0, 0);
                case -4095:
                    return createImportItems(menuItemId, 29, 123, 97);
                case -4094:
                    return createImportItems(menuItemId, 30, 0, 65);
                case -4093:
                    return createImportItems(-1, 31, -1, 0);
                case -4092:
                    return createImportItems(-1, 32, -1, 0);
                case -20:
                    if (AppState.appType == -1) {
                        return new short[]{};
                    }
                    if (AppState.appType != 1 && AppState.appType != 3) {
                        return new short[]{};
                    }
                    return new short[]{};
                case -6:
                    return ControlSystem.toolBarManager.getMenuData(popup);
                case -5:
                case -4:
                    return ShortcutMenus.getMenuData(menuItemId, popup);
                case -3:
                    return AppState.getMenuData(popup);
                case -2:
                    return RecentFiles.instance.createMenuItems(popup);
                case -1:
                    return null;
                default: {
                    ApplicationContext handler = null;
                    // Ids below -28672 take the first handler of the document group found in bits
                    // 8 to 11; others use the current handler.
                    if (menuItemId < -28672) {
                        ApplicationContext[] handlers = DocumentUpdater.getHandlers(menuItemId >> 8 & 0xf);
                        if (handlers.length > 0) {
                            handler = handlers[0];
                        }
                    } else {
                        handler = StateDispatcher.currentHandler();
                    }
                    Object searchItem = null;
                    if (handler != null)
                        searchItem = handler.getApplicationInfo(7 | menuItemId << 16, null);
                    // The tool menu builder is tried only when the handler gives nothing; an empty
                    // string is returned when neither has items.
                    if (searchItem == null && (searchItem = ToolMenuBuilder.getMenuItems(menuItemId)) == null) {
                        return "";
                    }
                    return searchItem;
                }
                }
            }
            // Groups 112 to 119 without an explicit mask get 357 with pick base 515, and the
            // others get 361 with 1539. Only groups 103 and 119 have a hide mask, so only they can
            // be hidden by bits of popup >> 5.
            if (visibleMask < 0) {
                if ((group & 0x10) == 0) {
                    visibleMask = 361;
                    pickBase = 1539;
                } else {
                    visibleMask = 357;
                    pickBase = 515;
                }
            } else if ((hideMask & popup >> 5) != 0) {
                return "";
            }
            // Popup bit 0x10 asks for the provider itself rather than a built item.
            if ((popup & 0x10) != 0) return this;

            // The item is created from the group's masks with index base plus the low 7 bits of
            // the id, and is bound to this provider so that later callbacks return here.
            MenuItemData defaultColor = MenuItemData.createItem(visibleMask, base + (menuItemId & 0x7f), pickBase, null, 0, hideMask);
            defaultColor.setItemId(menuItemId);
            defaultColor.context = this;
            return defaultColor;
        }

        // ids from 32512 up may be registered overrides
        if (menuItemId >= 32512) {
            if (overrides != null) {
                Object searchItem = overrides.get(menuItemId << 16 | 9);
                if (searchItem != null) return searchItem;
            }
            // Without an override or fallback the id continues to the range checks below; since it
            // is also above 28672, resolveData is tried next.
            if (fallback != null) return fallback.getMenuData(menuItemId, popup);
        }
        // Ids from 28672 resolve through the level's context and plugin. For 24576 to 28671 the
        // plugin loader gets key id << 8 | 0xC7, unless popup bit 0x20000 asks for a placeholder
        // such as "(\6018)" for 24600.
        if (menuItemId >= 24576) {
            Object searchItem;
            if (menuItemId >= 28672) {
                searchItem = resolveData(menuLevel, null, menuItemId, popup);
            } else {
                if (((popup >> 5) & 0x1000) != 0)
                    return new StringBuilder("(\\").append(Integer.toHexString(menuItemId)).append(')').toString();
                searchItem = MenuPluginLoader.dispatchCall((menuItemId << 8) | 0x47 | 0x80, null, null);
            }
            if (searchItem != null) return searchItem;
        }
        // Anything still unresolved, and every id below 24576, falls back to the built-in table.
        return defaultData.resolveValue(this, menuItemId, popup);
    }

    /**
     * Builds one entry per table row, each an empty string unless filled. With target -1 the entry
     * is the row's item data; otherwise it is a button whose index is the row key plus offset and
     * whose action is actionId, or the item's own action when actionId is negative.
     */
    private Object createImportItems(int target, int resourceKind, int actionId, int offset) {
        // Without feature bit 0x40 no rows are listed and an empty string is returned.
        if ((MainFrame.features & 0x40) == 0) {
            return "";
        }
        int count = emo.system.ResourceTable.loadTable();
        Object[] items = new Object[count];
        for (int index = 0; index < count; index++) {
            items[index] = "";
            // Addition binds before the shift, so row 2 gives (2 + 16384) << 16 = 0x40020000.
            int level = index + 16384 << 16;
            // The row equal to this provider's own level key is left empty unless target is -1.
            if (level != menuLevel || target != -1) {
                Object key = emo.system.ResourceTable.resolveValue(null, level, resourceKind, this);
                if (key != null) {
                    MenuItemData info = (MenuItemData) getInfo(index << 8 | 0x47, key);
                    if (info != null) {
                        if (target == -1) {
                            items[index] = info;
                        } else {
                            MenuItemButton button = MenuItemButton.create(info.getLabel(0), info.description, level + offset,
                                    actionId < 0 ? info.getAction() : getAction(actionId));
                            button.setIcon(info.getIcon(this, 0, 0, null));
                            items[index] = button;
                        }
                    }
                }
            }
        }
        return items;
    }

    /**
     * lookupId below 0 uses a table supplied for the plugin object. Otherwise the level's context
     * is asked with kind 4161 and, for levels 3 and up, the level's own table (kind 8) is tried,
     * falling back to its plugin object (kind 3). The last argument is passed on to resolveValue;
     * callers pass popup flags there.
     */
    private Object resolveData(int lookupId, Object pluginObject, int id, int menuItemId) {
        Object searchItem = null;
        if (lookupId < 0) {
            ResourceTable data = (ResourceTable) MenuPluginLoader.dispatchCall(77, pluginObject, null);
            // The entry count bounds the id, so an id beyond the table yields null instead of a
            // lookup.
            if (data != null && id < data.entryCount)
                searchItem = data.resolveValue(this, id, menuItemId);
        } else {
            searchItem = invokeProvider(lookupId, 4161, id, null);
            if (searchItem == null && lookupId >= 3) {
                ResourceTable data = (ResourceTable) emo.system.ResourceTable.resolveValue(null, lookupId, 8, null);
                if (data != null && id < data.entryCount)
                    searchItem = data.resolveValue(this, id, menuItemId);
                if (searchItem == null && pluginObject == null) {
                    pluginObject = emo.system.ResourceTable.resolveValue(null, lookupId, 3, null);
                }
            }
        }

        // When nothing else answered, the plugin object is asked with key id << 8 | 0x47.
        if ((searchItem == null) && (pluginObject != null)) {

            // 获取插件的条目数据
            searchItem = MenuPluginLoader.dispatchCall((id << 8) | 0x47, pluginObject, null);
        }
        return searchItem;
    }

    public String getLabel(int menuItemId, int popup) {
        // Labels come only from the built-in table, whatever the id range.
        return defaultData.getString(menuItemId, popup);
    }

    /**
     * Creates the component of a menu item; the high 16 bits of the id may carry level and style flags.
     */
    public Object createMenuComponent(int id, int popup) {
        // A value that fits in a short has no flags. Otherwise the upper 16 bits are flags: with
        // level 1 (flag 2), id 0x20064 returns an empty string, while with level 0 the same id
        // gives style 0 and item 100.
        int style;
        if (id == (short) id) {
            style = 0;
        } else {
            int flags = id >> 16;
            if ((flags & getFlag()) != 0) {
                return "";
            }
            style = flags & 0x3000;
            id = (short) id;
        }
        Object menuData = getMenuData(id, popup);
        // Only item data is turned into a component; strings, arrays and null are returned
        // unchanged.
        if (menuData instanceof MenuItemData) {
            return ((MenuItemData) menuData).createComponent(this, popup, style);
        }
        return menuData;
    }

    /**
     * Follows the same ranges as getAction, but overrides use type 0, so the key is itemId << 16
     * alone.
     */
    public Icon getIcon(int itemId) {
        short id = (short) itemId;
        if (id >= 32512) {
            if (overrides != null) {
                Integer key = Integer.valueOf(itemId << 16);
                Object usr = overrides.get(key);
                // A String override is resolved once through the plugin loader, and an Icon result
                // replaces it in the map so later calls skip the resolution.
                if (usr instanceof String) {
                    usr = MenuPluginLoader.dispatchCall(-256, null, usr);
                    if (usr instanceof Icon) overrides.put(key, usr);
                }
                if (usr instanceof Icon) return (Icon) usr;
            }
            if (fallback != null) return fallback.getIcon(itemId);
            return null;
        }

        if (id >= 28672) {
            int index = menuLevel;

            // Upper bits carry a plugin id in bits 16 to 28; a plugin without a level index
            // supplies the icon itself.
            if (id != itemId) {

                // 检查插件索引
                int pluginId = ((itemId >> 16) & 0x1fff);
                Object checkPlugin = MenuPluginLoader.dispatchCall(75, pluginId, null);
                if (checkPlugin == null) {

                    // 从插件加载器获取
                    return (Icon) MenuPluginLoader.dispatchCall((id << 8) | 0, pluginId, null);
                }

                // 获取插件资源等级
                index = ((Integer) checkPlugin).intValue();
            }

            // Unlike getAction, only the truncated short id reaches the context, with kind 4163.
            return (Icon) invokeProvider(index, 4163, id, null);
        }
        return ImageLoader.getIcon(id); // 自身图标
    }

    /**
     * The icon is fetched only for a non-negative icon id, the index is shifted left by 8, flag
     * bit 4 is always added, and the action is looked up by id.
     */
    private MenuItemButton createItem(int iconId, String text, String toolTip, int index, int actionId, int style,
            int flags) {
        MenuItemButton button = MenuItemButton.obtainWithToolTip(text, iconId >= 0 ? getIcon(iconId) : null, toolTip,
                index << 8, style, flags | 4);
        button.setAction(getAction(actionId));
        return button;
    }

    /**
     * Fills a drop-down menu view for the item data's id. Item 0 and data that is not item data
     * add nothing.
     */
    public void process(Menu view, Object data, int item) {
        if (item == 0) return;
        if (data instanceof MenuItemData) {
            int id = ((MenuItemData) data).getItemId();
            switch (id) {
            // The drop-down uses action 49; its data is the active context's answer when that
            // context exists and button 49 is enabled, otherwise this provider.
            case 47: {
                Object result = this;
                ApplicationContext handler = ControlSystem.getActiveContext();
                if (handler != null && ButtonRegistry.isEnabled(49)) {
                    result = handler.getApplicationInfo(id << 16 | 0x14, null);
                }
                MenuItems.addDropDownItem(view, 24, "", "", Theme.splitIcon, getAction(49), result);
                return;
            }
            case 48: {
                Object result = this;
                ApplicationContext handler = ControlSystem.getActiveContext();
                if (handler != null && ButtonRegistry.isEnabled(50)) {
                    result = handler.getApplicationInfo(id << 16 | 0x14, null);
                }
                MenuItems.addDropDownItem(view, 24, "", "", null, getAction(50), result);
                return;
            }
            // Three fixed buttons, for items 374 to 376, come first, followed by one button per
            // table row when feature bit 0x40 is set. Row buttons take their tooltip (kind 1) and
            // icon (kind 22) from the table, use action 283 and get the row key plus one as item
            // index; e.g. the first row gets 0x40000001.
            case 373: {
                int itemCount = 3;
                if ((MainFrame.features & 0x40) != 0)
                    itemCount += emo.system.ResourceTable.loadTable();
                for (int i = 0; i < itemCount; i++) {
                    MenuItemButton result;
                    if (i >= 3) {
                        int importIndex = i - 3 + 16384 << 16;
                        Object toolTip = emo.system.ResourceTable.resolveValue(null, importIndex, 1, this);
                        result = MenuItemButton.obtainWithToolTip(null,
                                (Icon) emo.system.ResourceTable.resolveValue(null, importIndex, 22, this), (String) toolTip, 0,
                                16384, 136);
                        result.setAction(getAction(283));
                        result.itemIndex = importIndex + 1;
                    } else if (i < 3) {
                        // The fixed items must resolve to item data with a button component, or
                        // the casts fail.
                        result = (MenuItemButton) ((MenuItemData) getMenuData(374 + i, 1)).createComponent(this, 1, 0);
                    } else {
                        result = (MenuItemButton) ((MenuItemData) getMenuData(1236, 1)).createComponent(this, 1, 0);
                    }
                    result.setPackedPreferredSize(31, 22);
                    view.add(result);
                }
                return;
            }
            case 406: {
                // saved is the current spacing plus 2 while the format state is active, and -1
                // otherwise, so nothing is selected when inactive.
                int saved = FormatState.current.active ? FormatState.spacing + 2 : -1;
                int value = 4;
                for (int i = 0; i < 8; i++) {
                    // i maps to index 0, 1, 2, 3, 5, 9, 11, 13. With value = index + 4, the items
                    // carry values 4, 5, 6, 7, 9, 13, 15 and 17, and icons 1147 + index.
                    int index = i < 4 ? i : i == 4 ? 5 : i == 5 ? 9 : i == 6 ? 11 : 13;
                    int itemIndex = 1147 + index;
                    value = index + 4;
                    MenuItemButton result = createItem(itemIndex, null, GraphicsUtil.format("", index + 2), value, 299,
                            16416, 128);
                    result.setPackedPreferredSize(103, 16);
                    // A saved value of 2 selects the first item in addition to the exact match.
                    result.setSelected((saved == value) || ((i == 0) && (saved == 2)));
                    view.add(result);
                }
                // The trailing item takes the last value plus one, 18. It is selected below when
                // saved is one of the listed values, none of which belongs to the eight items.
                MenuItemButton result = createItem(-1, "", "", value + 1, 299, 16384, 288);
                result.setMnemonic('O');
                view.add(result);
                if ((saved == 3) || (saved == 8) || (saved == 10) || (saved == 11) || (saved == 12) || (saved == 14) || (saved == 16) || (saved == 18) || (saved == 19)) {
                    result.setSelected(true);
                }
                view.addSeparator();

                // A submenu filled by the environment is appended after a separator, and style
                // flags are set on the view first.
                Menu m = new Menu("", 0, 0x40004);
                m.setMnemonic('U');
                m.setIcon(getIcon(4004));
                Environment.fillOptionsMenu(m);
                view.styleFlags |= 0x10;
                view.setStyleFlags(0x00100000);
                view.add(m);
                return;
            }
            case 444:
            case 445:
            case 446:
                ProcessorB.addItems(view, id, 2, 4, ControlSystem.appKind);
                return;
            case 464:
                Environment.fillColorMenu(view);
                if (SketchPanel.getActivePanel() != null)
                    SketchPanel.getActivePanel().getController().getMenuHelper().extendMenu(view, id);
                return;
            case 467:
                Environment.fillColorMenu(view);
                return;
            case 468:
                Environment.fillLineStyleMenu(view);
                return;
            case 469:
                Environment.fillStateMenu(view, ButtonRegistry.getButton(323), "", FormatState.fillState);
                return;
            case 470:
                Environment.fillStateMenu(view, ButtonRegistry.getButton(324), "", FormatState.lineState);
                return;
            case 478:
                Environment.fillArrowMenu(view);
                return;
            case 565:
                Environment.fillColorMenu(view);
                if (SketchPanel.getActivePanel() != null)
                    SketchPanel.getActivePanel().getController().getMenuHelper().extendMenu(view, id);
                return;
            case 568: {
                int flag = Environment.options.getDateTimeFormat();
                // Thirteen format items with icons 135 onward and action 367; the one matching the
                // current format is selected.
                for (int j = 0; j < 13; j++) {
                    String text = PreviewLabels.DATE_TIME_FORMATS[j];
                    MenuItemButton result = createItem(135 + j, text, text, j, 367, 16416, 2432);
                    result.setPackedPreferredSize(153, 16);
                    if (flag == j) result.setSelected(true);
                    // Items 9 to 12 stay enabled only if the extended formats are allowed; items
                    // already disabled are left as they are.
                    if (j >= 9 && result.isEnabled()) result.setEnabled(Environment.options.isExtendedFormatEnabled());
                    view.add(result);
                }
                view.setStyleFlags(1048576);
                view.addSeparator();
                MenuItemButton result = createItem(-1, "", "", 64, 367, 16384, 288);
                result.setMnemonic('M');
                view.add(result);
                // The trailing item with index 64 is disabled when the active view's editor is
                // read-only.
                if (ControlSystem.getActiveView() != null && ControlSystem.getActiveView().getEditor() != null
                        && ControlSystem.getActiveView().getEditor().isReadOnly()) {
                    result.setEnabled(false);
                }
                if (SketchPanel.getActivePanel() != null)
                    SketchPanel.getActivePanel().getController().getMenuHelper().extendMenu(view, id);
                return;
            }
            case 569: {
                int flag = Environment.options.getBlankCellMode();
                // Eight options with icons 123 onward and action 368, selected by the current
                // blank-cell mode.
                for (int j = 0; j < 8; j++) {
                    MenuItemButton result = createItem(123 + j, null, PreviewLabels.BLANK_CELL_OPTIONS[j], j, 368, 16416, 128);
                    result.setPackedPreferredSize(110, 14);
                    if (flag == j) result.setSelected(true);
                    view.add(result);
                }
                view.setStyleFlags(1048576);
                if (SketchPanel.getActivePanel() != null)
                    SketchPanel.getActivePanel().getController().getMenuHelper().extendMenu(view, id);
                return;
            }
            case 570: {
                int flag = Environment.options.getNumberFormat();
                // Eleven options with icons 106 onward and action 369, followed by a trailing item
                // with index 64 after a separator.
                for (int j = 0; j < 11; j++) {
                    MenuItemButton result = createItem(106 + j, null, PreviewLabels.NUMBER_FORMATS[j], j, 369, 16416, 128);
                    result.setPackedPreferredSize(110, 16);
                    if (flag == j) result.setSelected(true);
                    view.add(result);
                }
                view.addSeparator();
                MenuItemButton result = createItem(-1, "", "", 64, 369, 16416, 288);
                result.setMnemonic('M');
                view.add(result);
                view.setStyleFlags(1048576);
                if (SketchPanel.getActivePanel() != null)
                    SketchPanel.getActivePanel().getController().getMenuHelper().extendMenu(view, id);
                return;
            }
            case 571:
                Environment.fillAlignMenu(view);
                return;
            case 572:
                Environment.fillIndentMenu(view);
                return;
            case 660:
                Environment.fillBorderMenu(view);
                return;
            case 674:
                Environment.fillPatternMenu(view);
                return;
            case 677:
                Environment.fillShadowMenu(view);
                return;
            case 686:
                Environment.fillEffectsMenu(view);
                return;
            case 713:
                BorderItems.addBorderItems(view, getAction(468));
                return;
            case 822:
                Environment.fillOrderMenu(view);
                return;
            case 848:
                Environment.fillColorMenu(view);
                return;
            case 1025:
                ToolMenuBuilder.paintItem(view, id);
                return;
            case 1250:
                Environment.fillSymbolMenu(view);
                return;
            default: {
                // Ids from 32512 go to the fallback when one is set. Ids below 28672 use this
                // provider's level only when it is below 3, and higher ids use the level index
                // registered for the item's plugin.
                if ((id >= 32512) && (fallback != null)) {
                    fallback.process(view, data, id);
                    return;
                }

                // 解析来源信息
                int index = -1;
                if (id < 28672) {
                    if (menuLevel < 3) index = menuLevel;
                } else {
                    int pluginId = ((MenuItemData) data).getLookupId();
                    if (pluginId > 0) {

                        // 检查插件索引
                        Object checkPlugin = MenuPluginLoader.dispatchCall(75, pluginId & 0x1fff, null);
                        if (checkPlugin != null) index = ((Integer) checkPlugin).intValue();
                    }
                }

                if (index >= 0) {
                    // The context answers kind 4165. Its result is converted by resolveValue: a
                    // component is added directly and an array is added as items, while any other
                    // result falls through.
                    Object result = invokeProvider(index, 4165, id, data);
                    if (result != null) {
                        Object component = MenuItemData.resolveValue(result, this, 2, 0);
                        if (component instanceof Component) {
                            view.add((Component) component);
                            return;
                        }
                        if (component instanceof Object[]) {
                            view.addItems((Object[]) component);
                            return;
                        }
                    }
                }

                // 使用通用功能
                if (id < 28672) CommonMenus.addItems(view, id);
                return;
            }
            }
        }
    }

    /**
     * Returns a dedicated component for a few fixed ids. Other ids go to the fallback (from 32512)
     * or to a level context with kind 4166, which receives data, text, icon and action in an
     * array; null means no custom component. For ids from 28672, data must be item data, or the
     * cast fails.
     */
    public Component getCustomItem(int id, Object data, String text, Icon icon, Action action, int flags) {
        switch (id) {
            case 389:
                return new IconMenuItem(icon, 191, -1, -1);
            case 390:
                return new IconMenuItem(icon, 121, -1, -1);
            case 391:
                return new IconMenuItem(icon, 292, 1, 7);
            case 717:
                return BorderItems.createItem(action, text);
            case 797:
                return new IconMenuItem(icon, 294, -1, -1);
            case 1173:
                return ViewSettings.createItem(action, text);
            case 1241:
                return TableItems.createItem(action, text);
            case 1321:
                return StyleItems.createItem(action, text);
            default: {
                if (id >= 32512 && fallback != null) {
                    return fallback.getCustomItem(id, data, text, icon, action, flags);
                }
                int index = -1;
                if (id < 28672) {
                    if (menuLevel < 3) {
                        index = menuLevel;
                    }
                } else {
                    int pluginId = ((MenuItemData) data).getLookupId();
                    if (pluginId > 0) {
                        Object checkPlugin = MenuPluginLoader.dispatchCall(75, pluginId & 0x1fff, null);
                        if (checkPlugin != null) {
                            index = (Integer) checkPlugin;
                        }
                    }
                }
                if (index >= 0) {
                    Object result = invokeProvider(index, 4166, id, new Object[]{data, text, icon, action});
                    if (result instanceof Component) {
                        return (Component) result;
                    }
                }
                return null;
            }
        }
    }

    /**
     * Ids 66, 169 and 1255 lose their action and are disabled while the theme is restricted. The
     * next ids copy option values into the check state of related buttons. Ids from 28672 with a
     * plugin lookup id forward the button to that plugin's level with kind 4167.
     */
    public void setProperty(MenuItemButton b, int type, int id, int prop, int extra) {
        switch (id) {
            case 66:
            case 169:
            case 1255:
                if (Theme.restricted != 0) {
                    b.setAction(null);
                    b.setEnabled(false);
                }
                return;

            case 580:
                ButtonRegistry.setChecked(379, Environment.options.isAutoCalculate());
                return;

            case 640:
                ButtonRegistry.setChecked(421, Environment.options.isIterationEnabled());
                return;

            case 645:
                ButtonRegistry.setChecked(422, Environment.options.isPrecisionAsDisplayed());
                return;

            case 667:
                ButtonRegistry.setChecked(435, Environment.options.isShowGrid());
                ButtonRegistry.setChecked(436, Environment.options.isShowGrid());
                ButtonRegistry.setEnabled(436, Environment.options.canShowGrid());
                return;

            default: {
                int index;
                if (id >= 28672 && b.itemModel != null && (index = b.itemModel.getLookupId()) > 0) {
                    Object lookupResult = MenuPluginLoader.dispatchCall(75, index & 0x1fff, null);
                    if (lookupResult != null) {
                        invokeProvider((Integer) lookupResult, 4167, id, b);
                    }
                }
                return;
            }
        }
    }

    /**
     * Dispatches on the property type: 6 gives string lists, 5 icons, 0 labels, 14 fixed names, 11
     * a width, 15 palette data, 10 button properties, and -1 this provider unless the application
     * kind is 0. Other types give null.
     */
    public Object getProperty(int type, int id, int itemId, int flags) {
        // The fallback answers only when both id and itemId are 32512 or more.
        if (id >= 32512 && itemId >= 32512 && fallback != null) {
            return fallback.getProperty(type, id, itemId, flags);
        }
        if (type == 6) {
            switch (id) {
                case 18:
                case 19:
                    return ControlSystem.undoManager.getHistory(id == 18);
                case 298:
                    return ControlSystem.appKind != 2 ? PreviewLabels.ITEM_NAMES : SetupLabels.ITEM_NAMES;
                default: {
                    ApplicationContext handler = StateDispatcher.currentHandler();
                    if (handler != null) {
                        return handler.getApplicationInfo(8 | itemId << 16, null);
                    }
                    return null;
                }
            }
        }
        if (type == 5) {
            if (id == 297) {
                if (recentIcon == null) {
                    recentIcon = new CountIcon();
                }
                // The badge is drawn from icon 205, a setting value and the length of the
                // recentList of action 297; that action must exist and hold an array there.
                recentIcon.update(getIcon(205), CalcSettings.getValue(),
                        ((Object[]) getAction(id).getValue("recentList")).length);
                return recentIcon;
            }
            ApplicationContext handler = StateDispatcher.currentHandler();
            if (handler != null) {
                return handler.getApplicationInfo(9 | itemId << 16, null);
            }
            return null;
        }
        if (type == 0) {
            if (itemId < 0) {
                // Negative item ids take common labels by their low 15 bits; others build a
                // dynamic label with flag bit 8 cleared.
                return CommonMenus.getLabel(itemId & 0x7fff, flags);
            }
            return getDynamicLabel(itemId, id, flags & ~8);
        }
        if (type == 14) {
            if (itemId == 21) {
                return "Undo";
            }
            if (itemId == 22) {
                return "Redo";
            }
            return null;
        }
        if (type == 11) {
            // The width is the widest entry of the type 6 list plus 20, then scaled; e.g. a widest
            // entry of 80 gives scaleWidth(100), and a missing list gives scaleWidth(20).
            String[] property = (String[]) getProperty(6, id, itemId, flags);
            int width = 0;
            if (property != null) {
                int length = property.length;
                while (length-- > 0) {
                    int textWidth = GraphicsUtil.stringWidth(property[length], Theme.menuFont, 0, 0);
                    if (textWidth > width) {
                        width = textWidth;
                    }
                }
            }
            return ColorPalette.scaleWidth(width + 20);
        }
        if (type == 15) {
            ApplicationContext handler = StateDispatcher.currentHandler();
            if (handler != null) {
                Object applicationInfo = handler.getApplicationInfo(0x15 | itemId << 16, null);
                if (applicationInfo != null) {
                    return applicationInfo;
                }
            }
            switch (itemId) {
                case 464:
                    return Theme.paletteProperty;
                default:
                    return null;
            }
        }
        if (type == 10) {
            // Ids from 714 ask their own action when it has a binary handle; lower ids read the
            // registry.
            if (id >= 714) {
                Action action = getAction(id);
                return action instanceof BinaryHandle ? ((BinaryHandle) action).getProperty(type) : null;
            }
            return ButtonRegistry.getProperty(id, type);
        }
        if (type == -1) {
            return ControlSystem.appKind == 0 ? null : this;
        }
        return null;
    }

    /**
     * Asks the application context of the given level for information of the given kind.
     */
    private Object invokeProvider(int level, int kind, int id, Object argument) {
        // The id goes into the upper 16 bits and the kind into the lower 16, e.g. id 30000 with
        // kind 4161 gives 30000 << 16 | 4161. A negative level or a level without a handler gives
        // null.
        if (level >= 0) {
            ApplicationContext handler = StateDispatcher.getHandler(null, level);
            if (handler != null) {
                return handler.getApplicationInfo(id << 16 | kind, argument);
            }
        }
        return null;
    }

    /**
     * The call is chosen by the low byte of menuItemId and the parameter's type. This provider as
     * parameter gives level data; low byte 71 gives item data; -2 gives an accelerator; 9 gives a
     * label; other low bytes except -1 go to the plugin loader; -1 with a Long or String parameter
     * resolves a packed item key.
     */
    public Object getInfo(int menuItemId, Object paramater) {
        if (paramater == this) {
            int index = menuLevel;
            // A negative id asks for the level number itself; levels below 3 have no plugin object
            // and give null.
            if (menuItemId < 0) return index;
            if (index < 3) return null;
            return emo.system.ResourceTable.resolveValue(null, index, 3, null);
        }
        if ((byte) menuItemId == 71) {
            int index = menuItemId >> 8;
            int level;
            Object key;
            // Bit 0x4000 marks the low 13 bits as a plugin id with no level. Otherwise the bits
            // index a table row, and a row without a plugin object gives null.
            if ((index & 0x4000) != 0) {
                int pluginId = index & 0x1fff;
                level = -1;
                key = pluginId;
            } else {
                level = index + 16384 << 16;
                key = emo.system.ResourceTable.resolveValue(null, level, 3, null);
                if (key == null) {
                    return null;
                }
            }
            Object data = MenuPluginLoader.dispatchCall(71, key, paramater);
            // If the plugin returns nothing, a numeric parameter is used directly as the item id.
            if (data == null && paramater instanceof Number) {
                data = paramater;
            }
            if (data instanceof Number) {
                short id = ((Number) data).shortValue();
                // Ids below 24576 come from getMenuData and ids from 28672 from resolveData; a
                // number between the two stays a number and ends as null.
                if (id < 24576) {
                    data = getMenuData(id, 0);
                } else if (id >= 28672) {
                    if (level < 0) {
                        Object checkPlugin = MenuPluginLoader.dispatchCall(75, key, null);
                        if (checkPlugin != null) {
                            level = (Integer) checkPlugin;
                        }
                    }
                    data = resolveData(level, key, id, 0);
                }
            }
            // Binding the item to this provider lets later callbacks from the item reach it.
            if (data instanceof MenuItemData) {
                ((MenuItemData) data).context = this;
                return data;
            }
            return null;
        }
        if ((byte) menuItemId == -2) {
            String name = (String) MenuPluginLoader.dispatchCall(74, paramater, null);
            if (name != null) {
                // The name from the plugin loader is searched as accelerator kind 17, together
                // with the upper bits of menuItemId.
                return findAccelerator(17, menuItemId >> 8, 0, name, menuLevel, false);
            }
            return null;
        }
        if ((byte) menuItemId == 9) {
            int index = menuItemId >> 8;
            // The parameter must be an Integer. Ids from 28672 take the label of the item data
            // found through the low byte 71 path; lower ids ask the level of plugin index & 0x1fff
            // with kind 4164.
            int id = (Integer) paramater;
            if (id >= 28672) {
                Object info = getInfo(0x47 | index << 8, id);
                return info != null ? ((MenuItemData) info).getLabel(0) : null;
            }
            return invokeProvider(emo.system.ResourceTable.resolveIndex(Integer.valueOf(index & 0x1fff)), 4164, id, null);
        }
        if ((byte) menuItemId != -1) {
            return MenuPluginLoader.dispatchCall(menuItemId, null, paramater);
        }
        if (paramater instanceof Long) {
            // The low 16 bits of the Long are the id, bits 16 to 27 a visibility mask, bits 32 to
            // 44 a plugin lookup id and bit 45 a plugin flag. A negative menuItemId takes its
            // popup from the level flag; e.g. level 1 gives 2 << 5 = 64, so a mask of 2 hides the
            // item while a mask of 1 shows it.
            int popup = menuItemId >= 0 ? menuItemId >> 8 : getFlag() << 5;
            long checkLong = (Long) paramater;
            int high = (int) (checkLong >> 32);
            int pluginLookupId = high & 0x1fff;
            int lookupId = 0;
            // The cast binds before the shift, so the mask is read from the low 32 bits.
            int subId = (int) checkLong >> 16 & 0xfff;
            // A mask of 4095 limits the item to its own plugin's level, which must be 3 or more
            // and equal this provider's level.
            if (subId == 4095) {
                if (menuLevel < 3) {
                    return "";
                }
                lookupId = emo.system.ResourceTable.resolveIndex(Integer.valueOf(pluginLookupId));
                if (lookupId != menuLevel) {
                    return "";
                }
            } else if ((subId & popup >> 5) != 0) {
                return "";
            }
            short id = (short) (int) checkLong;
            if (id < 24576) {
                return getMenuData(id, popup);
            }
            if (id < 28672) {
                // Plugin-flagged ids from 24576 to 28671 go straight to the plugin unless popup
                // bit 0x1000 asks for a placeholder, which getMenuData then builds.
                if ((high & 0x2000) != 0 && (popup >> 5 & 0x1000) == 0) {
                    return MenuPluginLoader.dispatchCall(id << 8 | 0x47, pluginLookupId, null);
                }
                return getMenuData(id, popup);
            }
            // A lookup id still 0 is replaced by the plugin's level index, or -1 when none exists,
            // so resolveData then uses the plugin's own table.
            if (lookupId == 0) {
                Object checkPlugin = MenuPluginLoader.dispatchCall(75, pluginLookupId, null);
                lookupId = checkPlugin != null ? ((Integer) checkPlugin).intValue() : -1;
            }
            return resolveData(lookupId, pluginLookupId, id, popup);
        }
        if (paramater instanceof String) {
            String key = (String) paramater;
            if (key.length() == 0) {
                return "";
            }
            // The upper bits above bit 13 of menuItemId serve as the popup mask for string keys.
            int popup = menuItemId >> 13;
            // a leading '\0' marks a packed key: level flags, lookup id, then the name
            if (key.charAt(0) == '\0') {
                // A packed key must be at least three characters long: mask, index with the plugin
                // flag in bit 0x2000, then the name; it is filtered the same way as the Long form.
                int subId = key.charAt(1) & 0xfff;
                char ch = key.charAt(2);
                int index = ch & 0x1fff;
                if (subId == 4095) {
                    if (menuLevel < 3 || emo.system.ResourceTable.resolveIndex(Integer.valueOf(index)) != menuLevel) {
                        return "";
                    }
                } else if ((subId & popup) != 0) {
                    return "";
                }
                paramater = key = key.substring(3);
                if ((ch & 0x2000) != 0) {
                    paramater = index;
                }
            }
            // Popup bit 0x1000 gives the name in parentheses instead of resolving it.
            if ((popup & 0x1000) != 0) {
                return new StringBuilder("(").append(key).append(')').toString();
            }
            // This is a reference comparison: the parameter is still the name unless the plugin
            // flag replaced it with the index, which selects plugin call 71 with that index.
            if (paramater == key) {
                return MenuPluginLoader.dispatchCall(199, null, key);
            }
            return MenuPluginLoader.dispatchCall(71, paramater, key);
        }
        return null;
    }

    /**
     * Builds labels whose text follows current state: undo and redo names, a registry value,
     * border text, color labels through getColorLabel, the label text of one selected drawing
     * object, and the status text. Any other id asks the current handler with kind 0x19 and
     * accepts only a String.
     */
    private String getDynamicLabel(int id, int buttonId, int flags) {
        switch (id) {
            case 21:
            case 22:
                return ControlSystem.undoManager.getPresentationName(id == 21);
            case 377: {
                // Only a String value is used; anything else gives an empty label.
                Object value = ButtonRegistry.getValue(14, "special");
                return value instanceof String ? "".concat((String) value) : "";
            }
            case 406: {
                // Flags 5 skip the border text.
                if (flags == 5) {
                    return "";
                }
                // A zero width resets the border state to width 2 with no color.
                if (FormatState.borderWidth == 0) {
                    FormatState.borderColor = null;
                    FormatState.borderWidth = 2;
                }
                String s = FormatState.borderColor == null ? "" : null;
                if (s == null) {
                    // Black is mapped to the first palette color, whose name is then found by the
                    // loop.
                    if (FormatState.borderColor == Color.black) {
                        FormatState.borderColor = PaletteTable.COLORS[0];
                    }
                    for (int i = 0; i < 40; i++) {
                        // Colors are compared by reference, so only the palette's own instances
                        // get a name; any other color falls through to the RGB text.
                        if (PaletteTable.COLORS[i] == FormatState.borderColor) {
                            s = PaletteTable.COLOR_NAMES[i];
                            break;
                        }
                    }
                }
                if (s == null) {
                    s = new StringBuilder("RGB(").append(FormatState.borderColor.getRed()).append(",")
                            .append(FormatState.borderColor.getGreen()).append(",")
                            .append(FormatState.borderColor.getBlue()).append(")").toString();
                }
                String s1 = GraphicsUtil.format("", FormatState.borderWidth);
                return new StringBuilder("").append(s).append(" ").append(s1).append(")").toString();
            }
            case 464:
                // Each color item passes a default index, and 469 and 470 also pass text for
                // non-color values; see getColorLabel for how these are used.
                return getColorLabel(id, 42, null, buttonId, flags);
            case 467:
                return getColorLabel(id, 42, null, buttonId, flags);
            case 468:
                return getColorLabel(id, 40, null, buttonId, flags);
            case 469:
                return getColorLabel(id, 40, "", buttonId, flags);
            case 470:
                return getColorLabel(id, 40, "", buttonId, flags);
            case 565:
                return getColorLabel(id, 42, null, buttonId, flags);
            case 660:
                return getColorLabel(id, -1, null, buttonId, flags);
            case 686:
                return getColorLabel(id, 40, null, buttonId, flags);
            case 822:
                return getColorLabel(id, 296, null, buttonId, flags);
            case 848:
                return getColorLabel(id, 42, null, buttonId, flags);
            case 1109:
            case 1110:
            case 1111:
            case 1112:
            case 1113:
            case 1114:
            case 1115:
            case 1116: {
                DrawingObject[] objects = ControlSystem.getActiveView().getSelectedObjects();
                // Only a selection of exactly one object whose content is a label source gives
                // text, read at position id - 1109; anything else gives an empty string.
                if (objects != null && objects.length == 1) {
                    DrawingObject object = objects[0];
                    if (object.getContent() instanceof LabelSource) {
                        return ((LabelSource) object.getContent()).getText(id - 1109);
                    }
                }
                return "";
            }
            case 1295:
                return AppState.getStatusText();
            default: {
                ApplicationContext handler = StateDispatcher.currentHandler();
                if (handler != null) {
                    Object applicationInfo = handler.getApplicationInfo(0x19 | id << 16, null);
                    if (applicationInfo instanceof String) {
                        return (String) applicationInfo;
                    }
                }
                return null;
            }
        }
    }

    /**
     * Loads the color options 12 to 15 into the color values of the registry buttons and sets
     * fixed colors for buttons 522 and 651. Integer options pass through the palette conversion,
     * while other option values are stored as they are.
     */
    public static void initColors() {
        Object o = Options.get(0, 3, 12);
        ButtonRegistry.putValue(320, "color", o instanceof Integer ? ColorPalette.toColor(((Integer) o).intValue()) : o);
        Object o1 = Options.get(0, 3, 15);
        Color color;
        // Option 15: 0 gives no color, an absent value gives yellow, and any other non-integer
        // gives no color.
        if (o1 instanceof Integer) {
            int value = (Integer) o1;
            color = value == 0 ? null : ColorPalette.toColor(value);
        } else if (o1 == null) {
            color = Color.yellow;
        } else {
            color = null;
        }
        ButtonRegistry.putValue(321, "color", color);
        Color color1 = Theme.highlightColor;
        ButtonRegistry.putValue(522, "color", color1);
        ButtonRegistry.putValue(651, "color", new Color(192, 192, 192));
        Object o2 = Options.get(0, 3, 13);
        // Option 13 replaces the theme highlight color only when it is an integer: 0 clears it and
        // sets mode -1, while a color sets mode 1 only for black and -1 otherwise.
        if (o2 instanceof Integer) {
            int value = (Integer) o2;
            if (value == 0) {
                color1 = null;
                FormatState.highlightMode = -1;
            } else {
                color1 = ColorPalette.toColor(value);
                FormatState.highlightMode = color1.equals(Color.black) ? 1 : -1;
            }
        }
        ButtonRegistry.putValue(322, "color", color1);
        Object o3 = Options.getInstance().get(0, 3, 14);
        // The mark color is always reset to red, whatever the options say.
        FormatState.current.markColor = Color.RED;
        ButtonRegistry.putValue(366, "color", o3 instanceof Integer ? ColorPalette.toColor(((Integer) o3).intValue()) : o3);
    }

    /**
     * Builds a label with the name or RGB value of the color currently set on a button.
     */
    private String getColorLabel(int id, int colorIndex, String fallbackText, int buttonId, int flags) {
        Color color = null;
        // A button without a value under the empty key and flags other than 5 give a color name;
        // otherwise index 256 keeps the plain label.
        if (flags != 5 && ButtonRegistry.getValue(buttonId, "") == null) {
            Object value = ButtonRegistry.getProperty(buttonId, 9);
            if (value instanceof Color) {
                color = (Color) value;
                Color[] colors = PaletteTable.COLORS;
                // Defaults below 256 become 41 when no palette entry matches, but 296 stays and
                // later gives RGB text.
                if (colorIndex < 256) {
                    colorIndex = 41;
                }
                for (int i = 0; i < 40; i++) {
                    if (color.equals(colors[i])) {
                        colorIndex = i;
                        break;
                    }
                }
            } else if (value == Boolean.TRUE) {
                colorIndex = 40;
            } else if (value != null && fallbackText != null) {
                colorIndex = -1;
            } else {
                // With no color, the default is narrowed to a byte: 42 and 40 stay, -1 stays, and
                // 296 becomes 40.
                colorIndex = (byte) colorIndex;
            }
        } else {
            colorIndex = 256;
        }
        // A negative index returns the fallback text, which may be null.
        if (colorIndex < 0) {
            return fallbackText;
        }
        String label = getLabel(id, 1024);
        if (label != null) {
            // Indexes 0 to 39 add the palette name in parentheses, and 40 to 255 add empty
            // parentheses. From 256, a color gives RGB text, e.g. "label(RGB(10,20,30))", and no
            // color gives the label alone.
            if (colorIndex < 256) {
                return new StringBuilder(String.valueOf(label)).append('(')
                        .append(colorIndex < 40 ? PaletteTable.COLOR_NAMES[colorIndex]
                        : colorIndex == 40 ? "" : colorIndex == 41 ? "" : "").append(')').toString();
            }
            if (color == null) {
                return label;
            }
            return new StringBuilder(String.valueOf(label)).append("(RGB(").append(color.getRed()).append(',')
                    .append(color.getGreen()).append(',').append(color.getBlue()).append("))").toString();
        }
        return null;
    }
}
