/*
 * Answers menu requests for an education add-on by standing in front of another PropertySource.
 * Lookups of menu data, actions, custom items, properties, item insertion and commands for IDs
 * 0x4000 to 0x5fff are handled here, while other IDs and the remaining PropertySource calls go to
 * the delegate set by load. Item data below 0x5800 comes from one ResourceTable shared by every
 * instance. Data from 0x5800 to 0x5fff comes from a per-level table that load builds once per
 * level, either from a built-in resource or, at level 3 and above, from a plugin reached through
 * MenuPluginLoader. Saved user choices live in static tables keyed by the level key, so instances
 * that resolve to the same key see the same choices. For the formula palette items, getProperty
 * turns a computed Dimension into a single symbol or into a template string from the static
 * builders, whose characters are first mapped through SymbolMap.
 */
package emo.edu;

import emo.ebeans.BinaryHandle;
import emo.ebeans.Menu;
import emo.ebeans.MenuItemButton;
import emo.ebeans.data.ActionItem;
import emo.ebeans.data.MenuBase;
import emo.ebeans.data.MenuItemData;
import emo.ebeans.data.MenuPluginLoader;
import emo.ebeans.data.PropertySource;
import emo.ebeans.data.ResourceDecoder;
import emo.ebeans.data.ResourceTable;
import emo.edu.menu.LabelledRowPanel;
import emo.edu.menu.PagedMenuBar;
import emo.equation.dialog.symbol.SymbolMap;
import app.format.symbols.SymbolTable;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * 教育版菜单数据源，实现了 PropertySource 接口，用于提供教育版菜单的数据
 */
public class EduMenu extends MenuBase implements PropertySource {

    /**
     * Built on the first load and then reused by all instances and levels. getMenuData reads IDs
     * 0x4000 to 0x57ff from it, so it must exist before any such lookup.
     */
    static ResourceTable eduCache;
    /**
     * Maps the level, boxed as an Integer, to the ResourceTable built for it, so each level's
     * resource or plugin data is decoded once and later instances at that level reuse it. It is
     * keyed by level, not by the key field, so two levels with equal keys still get separate
     * tables.
     */
    static Hashtable dataCaches;
    /**
     * Maps each key value to its selections table. setSelection creates it when the first choice
     * is stored, and load reads it to pick up choices that any earlier instance with the same key
     * saved.
     */
    static Hashtable selectionsByKey;

    /**
     * This instance's view of the shared table for its key. It is null until some table exists for
     * that key; while it is null, getSelection returns null and setSelection creates a table only
     * when it has a value to store.
     */
    private Hashtable selections;
    /**
     * Receives every request this class does not answer itself. load replaces it only with a
     * non-null argument, so a later load with null keeps the current delegate.
     */
    private PropertySource delegate;

    /**
     * For levels below 3 this is the level itself as an Integer. Otherwise it is whatever
     * emo.system.ResourceTable resolves, and selectionsByKey is indexed by it.
     */
    private Object key;
    /**
     * Starts at 0, and load compares against it before doing anything. A fresh instance loaded
     * with level 0 and a null source therefore returns at once, with no delegate, tables or key
     * set.
     */
    private int level;
    /**
     * Table for IDs 0x5800 to 0x5fff at the current level, taken from dataCaches by load. All
     * instances at the same level hold the same object.
     */
    private ResourceTable levelData;

    /**
     * 构造菜单数据源
     *
     * @param who 数据源
     */
    public EduMenu(PropertySource who, int level) {
        // All setup happens in load, so construction and a later change of level or delegate
        // follow the same path, including its early return.
        load(who, level);
    }

    public void load(PropertySource who, int level) {
        // Nothing to do when the level is unchanged and no new delegate is given, because the
        // tables and selections picked last time still match.
        if (level == this.level && (who == null || who == delegate))
            return;

        if (who != null)
            delegate = who;

        this.level = level;

        // The shared table is built once from the built-in eduData resource, with key -1 and 1024
        // * 16 = 16384 as its third argument. Later loads reuse it whatever their level.
        if (eduCache == null)
            eduCache = new ResourceTable(-1, (byte[]) ResourceDecoder.readResource("/emo/edu/rs/eduData", 0), 1024 * 16);

        // The boxed level serves twice: as the selection key for low levels and as the dataCaches
        // key for every level.
        Integer level0 = level;
        // Levels below 3, negative ones included, key their selections by the level itself, so
        // levels 0, 1 and 2 each keep separate choices. From 3 upward the key is whatever the
        // registry lookup returns, so two levels that resolve to equal values share one selections
        // table.
        key = level < 3 ? level0 : emo.system.ResourceTable.resolveValue(null, level, 0, false);

        // Picks up any choices already saved under this key, possibly by another instance. When
        // none exist, selections becomes null and stays so until setSelection stores a value.
        selections = selectionsByKey != null ? ((Hashtable) selectionsByKey.get(key)) : null;

        Object dataCache = dataCaches != null ? dataCaches.get(level0) : null;
        // The resource read and plugin calls below run only the first time a level is loaded,
        // because the result is cached under the level.
        if (dataCache == null) {
            Object eduData = null;
            // This local shadows the key field. It becomes the first argument of the new
            // ResourceTable: -1 for built-in data, or the plugin value when the plugin supplies
            // the data.
            int key = -1;

            // Level 2 has its own built-in resource. Levels 0 and 1 fall through to
            // the default below.
            if (level == 2) {
                // If this read yields null, the check further down still falls back to the default
                // resource.
                eduData = ResourceDecoder.readResource("/emo/edu/rs/pgEduData", 0);
            } else if (level >= 3) {
                // From level 3 upward the data may come from a plugin found through the registry.
                Object eduClass = emo.system.ResourceTable.resolveValue(null, level, 3, false);

                // Without a registered value for this level the plugin path is skipped, and the
                // default resource is used.
                if (eduClass != null) {
                    // The first dispatch call, with code 76 and the name edu_data, must return
                    // non-null before the data itself is requested. Its result is passed on as the
                    // argument of the second call, code 17, which returns the data.
                    Object lock = MenuPluginLoader.dispatchCall(76, eduClass, "edu_data");
                    if (lock != null) {
                        eduData = MenuPluginLoader.dispatchCall(17, eduClass, lock);
                        // The registry value is cast to Integer, so a non-Integer value here
                        // throws ClassCastException. The value becomes the key of the table built
                        // below.
                        key = (Integer) eduClass;
                    }
                }
            }

            // Reached for levels 0 and 1, for negative levels, and whenever the level 2 read or
            // the plugin yields nothing. The key is reset because it may already hold the plugin
            // value from a call whose second dispatch returned null.
            if (eduData == null) {
                eduData = ResourceDecoder.readResource("/emo/edu/rs/wpEduData", 0);
                key = -1;
            }

            // Per-level tables get 1024 * 22 = 22528 as the third argument, against 16384 for the
            // shared table.
            dataCache = new ResourceTable(key, (byte[]) eduData, 1024 * 22);
            if (dataCaches == null)
                dataCaches = new Hashtable();
            // The table is stored under the level even when it came from the default resource.
            // While that entry exists, the plugin is not asked again for this level.
            dataCaches.put(level0, dataCache);
        }
        // Set last, once dataCaches is known to hold a table for this level, whether found or just
        // built.
        levelData = (ResourceTable) dataCache;
    }

    /**
     * 在教育插件包中获取指定类型的扩展面板，level < 3 时返回 null
     *
     * @param type 面板类型索引号
     */
    public Object getPanel(int type) {
        // Levels below 3 get null without consulting the registry or any plugin.
        if (level < 3)
            return null;

        // The registry is queried on every call rather than remembered from load, so the answer
        // follows the registry's current value for this level.
        Object eduClass = emo.system.ResourceTable.resolveValue(null, level, 3, false);
        // The plugin receives an array holding the name edu_panel and the boxed panel type. A null
        // registry value gives null, and otherwise the plugin's result is returned as is.
        return eduClass != null ? MenuPluginLoader.dispatchCall(-187, eduClass, new Object[] {"edu_panel", type}) : null;
    }

    /**
     * 获取当前保存的用户选择
     *
     * @param key 唯一标识用户选择项的键值，例如菜单项ID
     */
    public Object getSelection(int key) {
        if (selections != null) {
            Object data = selections.get(key);
            // Only int[] selections are returned, and as a copy, so callers cannot change the
            // stored array. Any other stored object reads as null here, even though setSelection
            // accepts it.
            return data instanceof int[] ? ((int[]) data).clone() : null;
        }
        return null;
    }

    /**
     * 保存当前用户选择
     *
     * @param key   唯一标识用户选择项的键值，例如菜单项ID
     * @param value 需要保存的用户选择对象，null值表示清除用户选择
     */
    public boolean setSelection(int key, Object value) {
        if (value != null) {
            // Type 0 gives the item's default ActionItem. A value equal to its default data is
            // turned into null, so choosing the default clears the saved selection instead of
            // storing a copy of it.
            Object defaultItem = getMenuData(key, 0);
            if (defaultItem instanceof ActionItem) {
                ActionItem item = (ActionItem) defaultItem;
                if (value instanceof int[] && item.data instanceof int[]) {
                    int[] data = (int[]) item.data;
                    int[] values = (int[]) value;
                    // With flag 0x8000 the first two entries of the default int[] are skipped
                    // before comparing. This matches getItemValues, which starts at index 2 for
                    // such items.
                    int offset = ((item.flags & 0x8000) != 0) ? 2 : 0;
                    int i = values.length;
                    // Arrays whose length differs from the compared part of the default can never
                    // match, so they are stored as given.
                    if (i == data.length - offset) {
                        // Counts down from the end, and i finishes at -1 only if every pair
                        // matched. Example: default {7, 9, 3, 4} with 0x8000 and value {3, 4}
                        // gives offset 2 and lengths 2 and 2; values[1] against data[3] and
                        // values[0] against data[2] both match, so i ends at -1 and the value is
                        // cleared. An empty value against a default whose length equals the offset
                        // also clears.
                        while (i-- > 0)
                            if (values[i] != data[i + offset])
                                break;
                        if (i < 0)
                            value = null;
                    }
                } else {
                    // Non-array values, or an int[] against default data of another type, are
                    // compared with ActionItem.deepEquals against the whole default data, with no
                    // offset.
                    if (ActionItem.deepEquals(value, item.data))
                        value = null;
                }
            }
        }

        if (selections == null) {
            // Clearing when no table exists has nothing to remove, so it reports no change without
            // creating any table.
            if (value == null)
                return false;
            // A new table is registered at once, so other instances with the same key that load
            // later find it.
            selections = new Hashtable();
            if (selectionsByKey == null)
                selectionsByKey = new Hashtable();
            // this.key is required here because the int parameter named key shadows the field in
            // this method.
            selectionsByKey.put(this.key, selections);
        }

        if (value == null) {
            // Returns true only when a saved choice existed and was removed. Clearing a key that
            // was not stored returns false.
            if (selections.remove(key) != null) {
                return true;
            }
        } else {
            // put returns the value it replaced, so the result is true when deepEquals finds the
            // new value differs from it. Storing an equal value again returns false, although the
            // entry is still replaced by the new object.
            if (!ActionItem.deepEquals(value, selections.put(key, value))) {
                return true;
            }
        }
        // false means the saved selections did not change.
        return false;
    }

    /**
     * 调用 PropertySource 接口的同名接口方法,  获取指定动作 ID 所对应的快捷键设置.
     *
     * @param actionId 动作的 ID
     * @param arg      附加参数
     */
    public KeyStroke getAccelerator(int actionId, int arg) {
        // Accelerators for every action ID, the education range included, come from the delegate.
        return delegate.getAccelerator(actionId, arg);
    }

    /**
     * 获取菜单项 ActionItem 中指定的动作 @see emo.ebeans.data.ActionItem
     *
     * @param actionId 动作的 ID
     */
    public Action getAction(int actionId) {
        // The cast keeps only the low 16 bits, so an ID such as 0x14018 is treated as 0x4018 and
        // served by EduButton, which still receives the full value. IDs whose low half is 0x8000
        // or more become negative and go to the delegate.
        if ((short) actionId >= 0x4000 && (short) actionId <= 0x5fff) {
            return EduButton.getButton(actionId);
        }
        return delegate.getAction(actionId);
    }

    /**
     * 调用 PropertySource 接口的同名接口方法,  获取自定义组件
     *
     * @param key         菜单项 ID
     * @param data        菜单项 MenuItemData
     * @param text        菜单项上的文本字符串
     * @param icon        菜单项指定的图标
     * @param action      菜单项默认动作
     * @param showOptions 要显示的选项
     */
    public Component getCustomItem(int key, Object data, String text, Icon icon, Action action, int showOptions) {
        // Unlike getAction, this range test uses the full int, so an ID such as 0x14000 goes to
        // the delegate.
        if (key >= 0x4000 && key <= 0x5fff) {
            // Inside the education range only items whose low four flag bits equal 15 get a
            // PagedMenuBar, and every other item gets null. For these keys data must be a
            // MenuItemData, or the cast throws ClassCastException.
            if ((((MenuItemData) data).flags & 0xf) == 15)
                return new PagedMenuBar(this, data);
        } else
            return delegate.getCustomItem(key, data, text, icon, action, showOptions);
        return null;
    }

    /**
     * 调用 PropertySource 接口的同名接口方法,  获取父菜单的标志
     */
    public int getFlag() {
        return delegate.getFlag();
    }

    /**
     * 调用 PropertySource 接口的同名接口方法,  获取指定图标 ID 所对应的图标
     *
     * @param iconId 图标的 ID
     */
    public Icon getIcon(int iconId) {
        return delegate.getIcon(iconId);
    }

    /**
     * 查询信息
     */
    public Object getInfo(int info, Object pos) {
        return delegate.getInfo(info, pos);
    }

    /**
     * 获取 MenuData
     *
     * @param key  ID
     * @param type 指定生成组件或动作的类型
     */
    public Object getMenuData(int key, int type) {
        if (key >= 0x4000 && key <= 0x5fff) {
            // IDs 0x4000 to 0x57ff come from the shared table and 0x5800 to 0x5fff from this
            // level's table, so only the upper part changes with the level. Example: 0x5801 is
            // read from levelData and 0x4010 from eduCache. This instance is passed as the source
            // argument in both cases.
            return key < 0x5800 ? eduCache.resolveValue(this, key, type) : levelData.resolveValue(this, key, type);
        }
        return delegate.getMenuData(key, type);
    }

    /**
     * 获取属性数据
     *
     * @param propertyClass 根据此参数选择所要获取的属性
     * @param key           MenuData 的 ID
     * @param type          生成组件或动作的类型
     * @param referKey      参考的主项 ID
     */
    public Object getProperty(int propertyClass, int key, int type, int referKey) {
        // Like getAction, this test looks only at the low 16 bits, while the narrower ranges below
        // compare the full key. A key such as 0x14002 passes here, matches neither range, and
        // returns null.
        if ((short) key >= 0x4000 && (short) key <= 0x5fff) {
            // Only property classes 0 and 4 have content. Any other class for an education key
            // returns null without asking the delegate.
            if (propertyClass == 4 || propertyClass == 0) {
                // The Dimension serves as a pair of indexes rather than a size: width picks the
                // palette row or template family, and height picks the entry within it. The
                // mnemonic comes from the item that getMenuData returns with type as its ID and
                // referKey as its type.
                Dimension dim = EduButton.computeSize(key, type, ((MenuItemData) getMenuData(type, referKey)).mnemonic);
                // For 0x4002 to 0x4007, the palette character at [width][height] is mapped through
                // lookupSymbol. The result is null when SymbolMap has no entry for that character,
                // and an index outside the palette throws ArrayIndexOutOfBoundsException.
                if (0x4002 <= key && key <= 0x4007)
                    return lookupSymbol(String.valueOf(SymbolTable.SYMBOL_PALETTE[dim.width][dim.height]));
                else if (0x4008 <= key && key <= 0x4010) {
                    String format = null;
                    // For 0x4008 to 0x4010, widths 0 to 8 each choose one builder and height is
                    // its index; any other width leaves format null. Example: width 7 and height 2
                    // give matrixFormat(2), the two-by-two grid.
                    switch (dim.width) {
                        case 0:
                            format = bracketFormat(dim.height);
                            break;
                        case 1:
                            format = fractionFormat(dim.height);
                            break;
                        case 2:
                            format = scriptFormat(dim.height);
                            break;
                        case 3:
                            format = bigOperatorFormat(dim.height);
                            break;
                        case 4:
                            format = integralFormat(dim.height);
                            break;
                        case 5:
                            format = decorationFormat(dim.height);
                            break;
                        case 6:
                            format = arrowFormat(dim.height);
                            break;
                        case 7:
                            format = matrixFormat(dim.height);
                            break;
                        case 8:
                            format = boxFormat(dim.height);
                            break;
                    }
                    return format;
                }
            }
            // Education keys outside both ranges end here. Within the ranges, a builder with no
            // case for the index also gives null.
            return null;
        }
        // Only keys whose low 16 bits fall outside 0x4000 to 0x5fff reach the delegate from this
        // method.
        return delegate.getProperty(propertyClass, key, type, referKey);
    }

    //嵌套公式模板
    public static String bracketFormat(int index) {
        // In these templates {} is an empty slot, ^{} and _{} are the upper and lower slots, and
        // these two looked-up characters mark where a delimited group opens and closes. Each case
        // places its left delimiter after leftBrace and its right delimiter after rightBrace.
        // Example: case 0 yields leftBrace + "({}" + rightBrace + ")".
        String leftBrace = (String) lookupSymbol(String.valueOf((char) 0x251c)); //嵌套公式左模板左大括号
        // Each lookup in the builders falls back to the raw character when SymbolMap has no row
        // for it, so a template always gets some character in that place.
        if (leftBrace == null) leftBrace = "\u251c";
        String rightBrace = (String) lookupSymbol(String.valueOf((char) 0x2524)); //嵌套公式左模板右大括号
        if (rightBrace == null) rightBrace = "\u2524";
        // Indexes 0 to 34 are empty templates and 100 to 104 are ready-made expressions. Any other
        // index falls through to the null at the end.
        switch (index) {
            case 0://带小括号的模板
                return leftBrace + "({}" + rightBrace + ")";
            case 1://带中括号的模板
                return leftBrace + "[{}" + rightBrace + "]";
            case 2://带大括号的模板
                return leftBrace + "{{}" + rightBrace + "}";

            case 3://带尖括号的模板
                String lAngle = (String) lookupSymbol(String.valueOf((char) 0x2329));
                if (lAngle == null) lAngle = String.valueOf((char) 0x2329); //左尖括号
                String rAngle = (String) lookupSymbol(String.valueOf((char) 0x232a));
                if (rAngle == null) rAngle = String.valueOf((char) 0x232a); //右尖括号
                return leftBrace + lAngle + "{}" + rightBrace + rAngle;

            case 4://带单竖线的模板
                return leftBrace + "|{}" + rightBrace + "|";

            case 5://带双竖线的模板
                String verticalBar = (String) lookupSymbol(String.valueOf((char) 0x2016));
                if (verticalBar == null) verticalBar = String.valueOf((char) 0x2016); //双竖线
                return leftBrace + verticalBar + "{}" + rightBrace + verticalBar;

            case 6://带下取整符号的模板
                String floor0 = (String) lookupSymbol(String.valueOf((char) 0x230a));
                if (floor0 == null) floor0 = String.valueOf((char) 0x230a);//左下取整符号
                String floor1 = (String) lookupSymbol(String.valueOf((char) 0x230b));
                if (floor1 == null) floor1 = String.valueOf((char) 0x230b);//右下取整符号
                return leftBrace + floor0 + "{}" + rightBrace + floor1;

            case 7://带上取整符号的模板
                String ceil0 = (String) lookupSymbol(String.valueOf((char) 0x2308));
                if (ceil0 == null) ceil0 = String.valueOf((char) 0x2308);//左上取整符号
                String ceil1 = (String) lookupSymbol(String.valueOf((char) 0x2309));
                if (ceil1 == null) ceil1 = String.valueOf((char) 0x2309);//右上取整符号
                return leftBrace + ceil0 + "{}" + rightBrace + ceil1;

            case 8://左闭右开的模板 [ )
                return leftBrace + "[{}" + rightBrace + ")";
            case 9://左开右闭的模板 ( ]
                return leftBrace + "({}" + rightBrace + "]";
            case 10://左单竖线右尖括号的模板
                rAngle = (String) lookupSymbol(String.valueOf((char) 0x232a));
                if (rAngle == null) rAngle = String.valueOf((char) 0x232a); //右尖括号
                return leftBrace + "|{}" + rightBrace + rAngle;
            case 11://左尖括号右单竖线的模板
                lAngle = (String) lookupSymbol(String.valueOf((char) 0x2329));
                if (lAngle == null) lAngle = String.valueOf((char) 0x2329); //左尖括号
                return leftBrace + lAngle + "{}" + rightBrace + "|";
            case 12://方括号 [ [ 的模板
                return leftBrace + "[{}" + rightBrace + "[";
            case 13://方括号 ] ] 的模板
                return leftBrace + "]{}" + rightBrace + "]";
            case 14://方括号 ] [ 的模板
                return leftBrace + "]{}" + rightBrace + "[";
            case 15://带双方括号的模板
                String superSquare = (String) lookupSymbol(String.valueOf((char) 0x27e6));
                if (superSquare == null) superSquare = String.valueOf((char) 0x27e6);
                String superSquare1 = (String) lookupSymbol(String.valueOf((char) 0x27e7));
                if (superSquare1 == null) superSquare1 = String.valueOf((char) 0x27e7);
                return leftBrace + superSquare + "{}" + rightBrace + superSquare1;
            // Cases 16 to 29 put a delimiter on one side only, with '.' in the other delimiter
            // position. So 16 has '(' on the left and '.' on the right, and 17 the reverse.
            case 16://带小括号的模板
                return leftBrace + "({}" + rightBrace + ".";
            case 17://带小括号的模板
                return leftBrace + ".{}" + rightBrace + ")";
            case 18://带中括号的模板
                return leftBrace + "[{}" + rightBrace + ".";
            case 19://带中括号的模板
                return leftBrace + ".{}" + rightBrace + "]";
            case 20://带大括号的模板
                return leftBrace + "{{}" + rightBrace + ".";
            case 21://带大括号的模板
                return leftBrace + ".{}" + rightBrace + "}";

            case 22://带尖括号的模板
                lAngle = (String) lookupSymbol(String.valueOf((char) 0x2329));
                if (lAngle == null) lAngle = String.valueOf((char) 0x2329); //左尖括号
                return leftBrace + lAngle + "{}" + rightBrace + ".";
            case 23://带尖括号的模板
                rAngle = (String) lookupSymbol(String.valueOf((char) 0x232a));
                if (rAngle == null) rAngle = String.valueOf((char) 0x232a); //右尖括号
                return leftBrace + ".{}" + rightBrace + rAngle;
            case 24://带单竖线的模板
                return leftBrace + "|{}" + rightBrace + ".";
            case 25://带单竖线的模板
                return leftBrace + ".{}" + rightBrace + "|";
            case 26://带双竖线的模板
                verticalBar = (String) lookupSymbol(String.valueOf((char) 0x2016));
                if (verticalBar == null) verticalBar = String.valueOf((char) 0x2016); //双竖线
                return leftBrace + verticalBar + "{}" + rightBrace + ".";

            case 27://带双竖线的模板
                verticalBar = (String) lookupSymbol(String.valueOf((char) 0x2016));
                if (verticalBar == null) verticalBar = String.valueOf((char) 0x2016); //双竖线
                return leftBrace + ".{}" + rightBrace + verticalBar;

            case 28://带双方括号的模板
                superSquare = (String) lookupSymbol(String.valueOf((char) 0x27e6));
                if (superSquare == null) superSquare = String.valueOf((char) 0x27e6);
                return leftBrace + superSquare + "{}" + rightBrace + ".";

            case 29://带双方括号的模板
                superSquare1 = (String) lookupSymbol(String.valueOf((char) 0x27e7));
                if (superSquare1 == null) superSquare1 = String.valueOf((char) 0x27e7);
                return leftBrace + ".{}" + rightBrace + superSquare1;

            case 30://带尖括号的模板
                lAngle = (String) lookupSymbol(String.valueOf((char) 0x2329));
                if (lAngle == null) lAngle = String.valueOf((char) 0x2329); //左尖括号
                rAngle = (String) lookupSymbol(String.valueOf((char) 0x232a));
                if (rAngle == null) rAngle = String.valueOf((char) 0x232a); //右尖括号
                // Two groups are chained: the first has the left angle and '.', the second has '.'
                // and the right angle, giving one slot in each.
                return leftBrace + lAngle + "{}" + rightBrace + "." + leftBrace + ".{}" + rightBrace + rAngle;

            case 31://上括住
                // Cases 31 to 34 use no delimiter markers. Each is a brace character followed by a
                // main slot, then an upper slot in 31 and 33 or a lower slot in 32 and 34.
                String topBrace = (String) lookupSymbol(String.valueOf((char) 0x23de));
                if (topBrace == null) topBrace = String.valueOf((char) 0x23de); //上括住的括号符号
                return topBrace + "{}^{}";
            case 32://下括住
                String bottomBrace = (String) lookupSymbol(String.valueOf((char) 0xfe38));
                if (bottomBrace == null) bottomBrace = String.valueOf((char) 0xfe38); //下括住
                return bottomBrace + "{}_{}";
            case 33://上中括住
                topBrace = (String) lookupSymbol(String.valueOf((char) 0xfe39));
                if (topBrace == null) topBrace = String.valueOf((char) 0xfe39); //上中括住
                return topBrace + "{}^{}";
            case 34://下中括住
                bottomBrace = (String) lookupSymbol(String.valueOf((char) 0xfe3a));
                if (bottomBrace == null) bottomBrace = String.valueOf((char) 0xfe3a); //下中括住
                return bottomBrace + "{}_{}";

            case 100://绝对值 |AB|
                // From 100 on, the slots are pre-filled with sample content, such as AB or x
                // between the bars.
                return leftBrace + "|{AB}" + rightBrace + "|";
            case 101://绝对值 |x|
                return leftBrace + "|{x}" + rightBrace + "|";
            case 102://左大括号两行堆栈
                // The grid marker from matrixFormat is reused inside a one-sided brace group. @
                // separates rows, so {}@{} is two rows here and {}@{}@{} in 103 is three.
                String stackBox = (String) lookupSymbol(String.valueOf((char) 0x2593));
                if (stackBox == null) stackBox = "\u2593";
                return leftBrace + "{{" + stackBox + "{{}@{}} } " + rightBrace + ".";
            case 103://左大括号三行堆栈
                stackBox = (String) lookupSymbol(String.valueOf((char) 0x2593));
                if (stackBox == null) stackBox = "\u2593";
                return leftBrace + "{{" + stackBox + "{{}@{}@{}} } " + rightBrace + ".";
            case 104://集合 {x∈R | x≤5}
                // One group ends in '.' and the next starts with '.', so the left brace opens the
                // part holding x∈R and the right brace closes the part holding x≤5.
                return leftBrace + "{{x\u2208R}" + rightBrace + "." + leftBrace + ".{x\u22645}" + rightBrace + "}";
        }
        // Indexes with no case return null, which getProperty passes back unchanged.
        return null;
    }

    //分数等公式模板
    public static String fractionFormat(int index) {
        // There is no case 3, so index 3 returns null like any unlisted index.
        switch (index) {
            case 0://水平分式
                // The only template in this builder with no leading symbol; the slash stands
                // between two slots.
                return "{}/{}";

            case 1:
                // Cases 1, 2 and 4 put a bar character before two slots, so the operator comes
                // first and both of its parts follow.
                String horizonalBar = (String) lookupSymbol(String.valueOf((char) 0x2013));
                if (horizonalBar == null) horizonalBar = "\u2013"; //水平分式
                return horizonalBar + "{}{}";
            case 2:
                String verticalBar = (String) lookupSymbol(String.valueOf((char) 0xff0f));
                if (verticalBar == null) verticalBar = "\uff0f"; //分数线
                return verticalBar + "{}{}";
            case 4:
                String frac1 = (String) lookupSymbol(String.valueOf((char) 0x2215));
                if (frac1 == null) frac1 = "\u2215"; //斜线分式 "/"
                return frac1 + "{}{}";
            case 5://二次开方（√ ）
                String sqrt = (String) lookupSymbol(String.valueOf((char) 0x221a));
                if (sqrt == null) sqrt = "\u221a"; //Radical root expression square "√"
                return sqrt + "{}";
            case 6://根式
                // Case 6 differs from 5 only by the empty [] placed before the slot.
                sqrt = (String) lookupSymbol(String.valueOf((char) 0x221a));
                if (sqrt == null) sqrt = "\u221a"; //Radical root expression square "√"
                return sqrt + "[]{}";
            case 7://代表符号
                String symbol = (String) lookupSymbol(String.valueOf((char) 0x3012));
                if (symbol == null) symbol = "\u3012";
                return symbol + "{}";
            case 8://代表符号，两个参数
                symbol = (String) lookupSymbol(String.valueOf((char) 0x3012));
                if (symbol == null) symbol = "\u3012";
                return symbol + "{}{}";

            case 100:         //π / 6
                // Cases 100 to 112 are fixed expressions. Spaces such as the one before /6 are
                // part of the returned text.
                String pi = (String) lookupSymbol(String.valueOf((char) 0x03c0));
                if (pi == null) pi = "\u03c0"; //圆周率 "pi"
                return "" + pi + " /6";
            case 101:         //π / 4
                pi = (String) lookupSymbol(String.valueOf((char) 0x03c0));
                if (pi == null) pi = "\u03c0"; //圆周率 "pi"
                return "" + pi + " /4";
            case 102:         //π / 3
                pi = (String) lookupSymbol(String.valueOf((char) 0x03c0));
                if (pi == null) pi = "\u03c0"; //圆周率 "pi"
                return "" + pi + " /3";
            case 103:         //π / 2
                pi = (String) lookupSymbol(String.valueOf((char) 0x03c0));
                if (pi == null) pi = "\u03c0"; //圆周率 "pi"
                return "" + pi + " /2";
            case 104:          //2 π / 3
                pi = (String) lookupSymbol(String.valueOf((char) 0x03c0));
                if (pi == null) pi = "\u03c0"; //圆周率 "pi"
                return "2" + pi + " /3";
            case 105:         //5 π / 6
                pi = (String) lookupSymbol(String.valueOf((char) 0x03c0));
                if (pi == null) pi = "\u03c0"; //圆周率 "pi"
                return "5" + pi + " /6";

            case 106:       //√2
                String root = (String) lookupSymbol(String.valueOf((char) 0x221a));
                if (root == null) root = "\u221a"; //Radical root expression square "√"
                return "" + root + "{2}";
            case 107:        //√3
                root = (String) lookupSymbol(String.valueOf((char) 0x221a));
                if (root == null) root = "\u221a"; //Radical root expression square "√"
                return "" + root + "{3}";
            case 108:        //  1/2
                return "1/2";
            case 109:       //√2 /2
                root = (String) lookupSymbol(String.valueOf((char) 0x221a));
                if (root == null) root = "\u221a"; //Radical root expression square "√"
                return "" + root + "{2}/2";
            case 110:       //√3 /2
                root = (String) lookupSymbol(String.valueOf((char) 0x221a));
                if (root == null) root = "\u221a"; //Radical root expression square "√"
                return "" + root + "{3}/2";
            case 111:       //开方 √(a^2+b^2)
                root = (String) lookupSymbol(String.valueOf((char) 0x221a));
                if (root == null) root = "\u221a"; //Radical root expression square "√"
                return "" + root + "{a^2 +b^2 } ";
            case 112:       //开方 (-b+√(b^2-4ac)) /2a
                root = (String) lookupSymbol(String.valueOf((char) 0x221a));
                if (root == null) root = "\u221a"; //Radical root expression square "√"
                // The numerator is wrapped in braces, so the whole -b plus root group, root
                // included, is one part before /2a.
                return "" + "{-b+" + root + "{b^2 -4ac} }/2a ";
        }
        return null;
    }

    //上下标等公式模板
    public static String scriptFormat(int index) {
        // Cases 6 to 8 and 12 to 14 return the same strings, and 9 to 11 carry no base marker,
        // starting directly with ^ or _. Indexes 0 to 5 have no case and return null.
        switch (index) {
            case 6: //上标模板
                String superScript = (String) lookupSymbol(String.valueOf((char) 0x25a0));
                if (superScript == null) superScript = "\u25a0";
                return superScript + "{}^{}";
            case 7: //下标模板
                String subScript = (String) lookupSymbol(String.valueOf((char) 0x25a0));
                if (subScript == null) subScript = "\u25a0";
                return subScript + "{}_{}";
            case 8: //上下标模板
                String scripts = (String) lookupSymbol(String.valueOf((char) 0x25a0));
                if (scripts == null) scripts = "\u25a0";
                return scripts + "{}^{}_{}";

            case 9://上标模板
                return "^{}";
            case 10://下标模板
                return "_{}";
            case 11://上下标模板
                return "^{}_{}";

            case 12://上标模板
                superScript = (String) lookupSymbol(String.valueOf((char) 0x25a0));
                if (superScript == null) superScript = "\u25a0";
                return superScript + "{}^{}";

            case 13://下标模板
                subScript = (String) lookupSymbol(String.valueOf((char) 0x25a0));
                if (subScript == null) subScript = "\u25a0";
                return subScript + "{}_{}";

            case 14://上下标模板
                scripts = (String) lookupSymbol(String.valueOf((char) 0x25a0));
                if (scripts == null) scripts = "\u25a0";
                return scripts + "{}^{}_{}";

            case 100:         //平方 x^2
                // Cases 100 to 109 return literal expressions with the exponent or subscript
                // already filled in.
                return "x^2";
            case 101:         //平方 y^2
                return "y^2";
            case 102:         //平方 a^2
                return "a^2";
            case 103:         //平方 b^2
                return "b^2";

            case 104:        //下标 X_i
                return "X_i";
            case 105:        //下标 Y_i
                return "Y_i";
            case 106:       //下标 x_i
                return "x_i";
            case 107:       //下标 y_i
                return "y_i";

            case 108://数学标识符μ_x
                subScript = (String) lookupSymbol(String.valueOf((char) 0x03bc));
                // The fallbacks for 108 and 109 are the Greek letters written directly in the
                // source, the same characters that are looked up.
                if (subScript == null) subScript = "μ";
                return subScript + " _x";
            case 109://数学标识符σ_x
                subScript = (String) lookupSymbol(String.valueOf((char) 0x03c3));
                if (subScript == null) subScript = "σ";
                return subScript + " _x";
        }
        return null;
    }

    //大型运算符等公式模板
    public static String bigOperatorFormat(int index) {
        String symbolBox = (String) lookupSymbol(String.valueOf((char) 0x2568));
        if (symbolBox == null) symbolBox = "\u2568";

        String symbolBox1 = (String) lookupSymbol(String.valueOf((char) 0x255e));
        // symbolBox1 is inserted between the operator and its limits in the forms whose comments
        // say 带标记.
        if (symbolBox1 == null) symbolBox1 = "\u255e";

        switch (index) {
            // Each operator has five forms in this order: bare, lower limit, both limits, marker
            // with lower limit, marker with both limits. Indexes 0 to 4 are the sum, 5 to 9 the
            // product, 10 to 14 the coproduct and 15 to 19 the intersection. Example: index 7 is 7
            // - 5 = 2 into the product block, so it is the product with both limits.
            case 0://大型求和运算符
                String symbolSum = (String) lookupSymbol(String.valueOf((char) 0x2211));
                if (symbolSum == null) symbolSum = "\u2211"; //求和
                return symbolSum + "{}";
            case 1://带下标的大型求和运算符
                symbolSum = (String) lookupSymbol(String.valueOf((char) 0x2211));
                if (symbolSum == null) symbolSum = "\u2211"; //求和
                // In _{}{} the first slot is the lower limit and the second the operand; ^{}_{}{}
                // puts the upper limit before them.
                return symbolSum + "_{}{}";
            case 2://带上下标的大型求和运算符
                symbolSum = (String) lookupSymbol(String.valueOf((char) 0x2211));
                if (symbolSum == null) symbolSum = "\u2211"; //求和
                return symbolSum + "^{}_{}{}";

            case 3://带标记和下标的大型求和运算符
                symbolSum = (String) lookupSymbol(String.valueOf((char) 0x2211));
                if (symbolSum == null) symbolSum = "\u2211"; //求和
                return symbolSum + symbolBox1 + "_{}{}";

            case 4://带标记和上下标的大型求和运算符
                symbolSum = (String) lookupSymbol(String.valueOf((char) 0x2211));
                if (symbolSum == null) symbolSum = "\u2211"; //求和
                return symbolSum + symbolBox1 + "^{}_{}{}";


            case 5://大型累乘运算符
                String symbolPai = (String) lookupSymbol(String.valueOf((char) 0x220f));
                if (symbolPai == null) symbolPai = "\u220f"; //累乘
                return symbolPai + "{}";
            case 6://带下标累乘运算符
                symbolPai = (String) lookupSymbol(String.valueOf((char) 0x220f));
                if (symbolPai == null) symbolPai = "\u220f"; //累乘
                return symbolPai + "_{}{}";
            case 7://带上下标累乘运算符
                symbolPai = (String) lookupSymbol(String.valueOf((char) 0x220f));
                if (symbolPai == null) symbolPai = "\u220f"; //累乘
                return symbolPai + "^{}_{}{}";

            case 8://带标记和下标累乘运算符
                symbolPai = (String) lookupSymbol(String.valueOf((char) 0x220f));
                if (symbolPai == null) symbolPai = "\u220f"; //累乘
                return symbolPai + symbolBox1 + "_{}{}";

            case 9://带标记和上下标累乘运算符
                symbolPai = (String) lookupSymbol(String.valueOf((char) 0x220f));
                if (symbolPai == null) symbolPai = "\u220f"; //累乘
                return symbolPai + symbolBox1 + "^{}_{}{}";

            case 10://大型余积运算符
                String symbolVee = (String) lookupSymbol(String.valueOf((char) 0x2210));
                if (symbolVee == null) symbolVee = String.valueOf((char) 0x2210);
                return symbolVee + "{}";
            case 11://带下标余积运算符
                symbolVee = (String) lookupSymbol(String.valueOf((char) 0x2210));
                if (symbolVee == null) symbolVee = String.valueOf((char) 0x2210);
                return symbolVee + "_{}{}";
            case 12://带上下标余积运算符
                symbolVee = (String) lookupSymbol(String.valueOf((char) 0x2210));
                if (symbolVee == null) symbolVee = String.valueOf((char) 0x2210);
                return symbolVee + "^{}_{}{}";

            case 13://带标记和下标余积运算符
                symbolVee = (String) lookupSymbol(String.valueOf((char) 0x2210));
                if (symbolVee == null) symbolVee = String.valueOf((char) 0x2210);
                return symbolVee + symbolBox1 + "_{}{}";
            case 14://带标记和上下标余积运算符
                symbolVee = (String) lookupSymbol(String.valueOf((char) 0x2210));
                if (symbolVee == null) symbolVee = String.valueOf((char) 0x2210);
                return symbolVee + symbolBox1 + "^{}_{}{}";

            case 15://大型交运算符
                String symbolCap = (String) lookupSymbol(String.valueOf((char) 0x2229));
                if (symbolCap == null) symbolCap = "\u2229"; //交集
                return symbolCap + "{}";
            case 16://带下标的大型交运算符
                symbolCap = (String) lookupSymbol(String.valueOf((char) 0x2229));
                if (symbolCap == null) symbolCap = "\u2229"; //交集
                return symbolCap + "_{}{}";
            case 17://带上下标的大型交运算符
                symbolCap = (String) lookupSymbol(String.valueOf((char) 0x2229));
                if (symbolCap == null) symbolCap = "\u2229"; //交集
                return symbolCap + "^{}_{}{}";

            case 18://带标记和下标的大型交运算符
                symbolCap = (String) lookupSymbol(String.valueOf((char) 0x2229));
                if (symbolCap == null) symbolCap = "\u2229"; //交集
                return symbolCap + symbolBox1 + "_{}{}";

            case 19://带标记和上下标的大型交运算符
                symbolCap = (String) lookupSymbol(String.valueOf((char) 0x2229));
                if (symbolCap == null) symbolCap = "\u2229"; //交集
                return symbolCap + symbolBox1 + "^{}_{}{}";

            case 100:        //极限 x→a
                // Cases 100 to 108 are filled examples. Case 100 is the subscript x→a rather than
                // an operator.
                String arrow = (String) lookupSymbol(String.valueOf((char) 0x2192));
                if (arrow == null) arrow = "\u2192"; //向右的箭号
                return "x" + arrow + " a";
            case 101:        //常用数学标识符
                symbolSum = (String) lookupSymbol(String.valueOf((char) 0x2211));
                if (symbolSum == null) symbolSum = "\u2211"; //求和
                return symbolSum + "^{n}_{i=1}{x_i } ";
            case 102:     //常用数学标识符
                symbolSum = (String) lookupSymbol(String.valueOf((char) 0x2211));
                if (symbolSum == null) symbolSum = "\u2211"; //求和
                return symbolSum + "^{n}_{i=1}{x_i^2 } ";
            case 103:
                symbolSum = (String) lookupSymbol(String.valueOf((char) 0x2211));
                if (symbolSum == null) symbolSum = "\u2211"; //求和
                return symbolSum + "^{n}_{i=1}{(x_i -x)^2 } ";
            case 104:
                symbolSum = (String) lookupSymbol(String.valueOf((char) 0x2211));
                if (symbolSum == null) symbolSum = "\u2211"; //求和
                return symbolSum + "^{n}_{i=1}{a_i } ";
            case 105:
                symbolPai = (String) lookupSymbol(String.valueOf((char) 0x220f));
                if (symbolPai == null) symbolPai = "\u220f"; //累乘
                return symbolPai + "^{n}_{i=1}{a_i } ";
            case 106:
                symbolCap = (String) lookupSymbol(String.valueOf((char) 0x2229));
                if (symbolCap == null) symbolCap = "\u2229"; //交集
                return symbolCap + "^{n}_{i=1}{X_i } ";
            case 107:
                symbolCap = (String) lookupSymbol(String.valueOf((char) 0x2229));
                if (symbolCap == null) symbolCap = "\u2229"; //交集
                return symbolCap + "^{n}_{i=1}{A_i } ";
            case 108:
                String symbolCup = (String) lookupSymbol(String.valueOf((char) 0x222a));
                if (symbolCup == null) symbolCup = "\u222a"; //并集
                return symbolCup + "^{n}_{i=1}{A_i } ";
        }
        return null;
    }

    //积分等公式模板
    public static String integralFormat(int index) {
        String symbolBox = (String) lookupSymbol(String.valueOf((char) 0x2568));
        // symbolBox is placed between the integral sign and its limits in the forms whose comments
        // say 带标记.
        if (symbolBox == null) symbolBox = "\u2568";

        String symbolBox1 = (String) lookupSymbol(String.valueOf((char) 0x255e));
        if (symbolBox1 == null) symbolBox1 = "\u255e";

        switch (index) {
            // From 6 upward, each integral has three forms in order: bare, marker with lower
            // limit, lower limit only. Indexes 0 to 5 differ: 1 and 2 carry both limits, and 3
            // returns the same string as 0. Example: 13 is 12 + 1, the contour integral with
            // marker and lower limit.
            case 0: //积分运算符
                String symbolInteger = (String) lookupSymbol(String.valueOf((char) 0x222b));
                if (symbolInteger == null) symbolInteger = "\u222b";//积分号
                return symbolInteger + "{}";

            case 1: //带标记和上下限的积分运算符
                symbolInteger = (String) lookupSymbol(String.valueOf((char) 0x222b));
                if (symbolInteger == null) symbolInteger = "\u222b";//积分号
                return symbolInteger + symbolBox + "^{}_{}{}";

            case 2: //带上下限的积分运算符
                symbolInteger = (String) lookupSymbol(String.valueOf((char) 0x222b));
                if (symbolInteger == null) symbolInteger = "\u222b";//积分号
                return symbolInteger + "^{}_{}{}";

            case 3:
                symbolInteger = (String) lookupSymbol(String.valueOf((char) 0x222b));
                if (symbolInteger == null) symbolInteger = "\u222b";//积分号
                return symbolInteger + "{}";

            case 4: //带标记和下标的积分运算符
                symbolInteger = (String) lookupSymbol(String.valueOf((char) 0x222b));
                if (symbolInteger == null) symbolInteger = "\u222b";//积分号
                return symbolInteger + symbolBox + "_{}{}";
            case 5: //带下标的积分运算符
                symbolInteger = (String) lookupSymbol(String.valueOf((char) 0x222b));
                if (symbolInteger == null) symbolInteger = "\u222b";//积分号
                return symbolInteger + "_{}{}";

            case 6: //二重积分运算符
                String doubleIntegral = (String) lookupSymbol(String.valueOf((char) 0x222c));
                if (doubleIntegral == null) doubleIntegral = String.valueOf((char) 0x222c);
                return doubleIntegral + "{}";
            case 7:
                doubleIntegral = (String) lookupSymbol(String.valueOf((char) 0x222c));
                if (doubleIntegral == null) doubleIntegral = String.valueOf((char) 0x222c);
                return doubleIntegral + symbolBox + "_{}{}";
            case 8:
                doubleIntegral = (String) lookupSymbol(String.valueOf((char) 0x222c));
                if (doubleIntegral == null) doubleIntegral = String.valueOf((char) 0x222c);
                return doubleIntegral + "_{}{}";

            case 9: //三重积分运算符
                String tripleIntegral = (String) lookupSymbol(String.valueOf((char) 0x222d));
                if (tripleIntegral == null) tripleIntegral = String.valueOf((char) 0x222d);
                return tripleIntegral + "{}";
            case 10:
                tripleIntegral = (String) lookupSymbol(String.valueOf((char) 0x222d));
                if (tripleIntegral == null) tripleIntegral = String.valueOf((char) 0x222d);
                return tripleIntegral + symbolBox + "_{}{}";
            case 11:
                tripleIntegral = (String) lookupSymbol(String.valueOf((char) 0x222d));
                if (tripleIntegral == null) tripleIntegral = String.valueOf((char) 0x222d);
                return tripleIntegral + "_{}{}";

            case 12: //环路积分运算符
                String loop = (String) lookupSymbol(String.valueOf((char) 0x222e));
                if (loop == null) loop = "\u222e"; //环路积分
                return loop + "{}";

            case 13:
                loop = (String) lookupSymbol(String.valueOf((char) 0x222e));
                if (loop == null) loop = "\u222e"; //环路积分
                return loop + symbolBox + "_{}{}";
            case 14:
                loop = (String) lookupSymbol(String.valueOf((char) 0x222e));
                if (loop == null) loop = "\u222e"; //环路积分
                return loop + "_{}{}";

            case 15://曲面积分运算符
                String hugeSurface = (String) lookupSymbol(String.valueOf((char) 0x222f));
                if (hugeSurface == null) hugeSurface = String.valueOf((char) 0x222f); //曲面积分
                return hugeSurface + "{}";

            case 16:
                hugeSurface = (String) lookupSymbol(String.valueOf((char) 0x222f));
                if (hugeSurface == null) hugeSurface = String.valueOf((char) 0x222f); //曲面积分
                return hugeSurface + symbolBox + "_{}{}";
            case 17:
                hugeSurface = (String) lookupSymbol(String.valueOf((char) 0x222f));
                if (hugeSurface == null) hugeSurface = String.valueOf((char) 0x222f); //曲面积分
                return hugeSurface + "_{}{}";
            case 18: //体积分运算符
                String hugeCube = (String) lookupSymbol(String.valueOf((char) 0x2230));
                if (hugeCube == null) hugeCube = String.valueOf((char) 0x2230); //体积分
                return hugeCube + "{}";

            case 19:
                hugeCube = (String) lookupSymbol(String.valueOf((char) 0x2230));
                if (hugeCube == null) hugeCube = String.valueOf((char) 0x2230); //体积分
                return hugeCube + symbolBox + "_{}{}";
            case 20:
                hugeCube = (String) lookupSymbol(String.valueOf((char) 0x2230));
                if (hugeCube == null) hugeCube = String.valueOf((char) 0x2230); //体积分
                return hugeCube + "_{}{}";

            case 21://逆时针环路积分运算符
                String hugeSame = (String) lookupSymbol(String.valueOf((char) 0x2233));
                if (hugeSame == null) hugeSame = String.valueOf((char) 0x2233); //逆时针环路积分
                return hugeSame + "{}";

            case 22:
                hugeSame = (String) lookupSymbol(String.valueOf((char) 0x2233));
                if (hugeSame == null) hugeSame = String.valueOf((char) 0x2233); //逆时针环路积分
                return hugeSame + symbolBox + "_{}{}";

            case 23:
                hugeSame = (String) lookupSymbol(String.valueOf((char) 0x2233));
                if (hugeSame == null) hugeSame = String.valueOf((char) 0x2233); //逆时针环路积分
                return hugeSame + "_{}{}";

            case 24://顺时针环路积分运算符
                String till = (String) lookupSymbol(String.valueOf((char) 0x2232));
                if (till == null) till = String.valueOf((char) 0x2232); //顺时针环路积分
                return till + "{}";
            case 25:
                till = (String) lookupSymbol(String.valueOf((char) 0x2232));
                if (till == null) till = String.valueOf((char) 0x2232); //顺时针环路积分
                return till + symbolBox + "_{}{}";
            case 26:
                till = (String) lookupSymbol(String.valueOf((char) 0x2232));
                if (till == null) till = String.valueOf((char) 0x2232); //顺时针环路积分
                return till + "_{}{}";
            case 100://微分符号 dx
                // Cases 100 to 105 are differential and increment prefixes. From 102 on, a space
                // separates the looked-up symbol from the variable.
                return "dx";
            case 101://微分符号 dy
                return "dy";
            case 102://偏微分符号 ∂x
                String partial = (String) lookupSymbol(String.valueOf((char) 0x2202));
                if (partial == null) partial = String.valueOf((char) 0x2202);
                return partial + " x";
            case 103://偏微分符号 ∂y
                partial = (String) lookupSymbol(String.valueOf((char) 0x2202));
                if (partial == null) partial = String.valueOf((char) 0x2202);
                return partial + " y";
            case 104://增量符号 Δx
                String delta = (String) lookupSymbol(String.valueOf((char) 0x0394));
                if (delta == null) delta = String.valueOf((char) 0x0394);
                return delta + " x";
            case 105://增量符号 Δy
                delta = (String) lookupSymbol(String.valueOf((char) 0x0394));
                if (delta == null) delta = String.valueOf((char) 0x0394);
                return delta + " y";
        }
        return null;
    }

    //装饰符等公式模板
    public static String decorationFormat(int index) {

        String symbolHat = (String) lookupSymbol(String.valueOf((char) 0x2534));
        // The two markers select the placement: 0 to 5 and 12 to 17 use symbolHat, while 6 to 11
        // and 18 to 23 use symbolBar. Each result is the accent character, then the marker, then
        // one slot.
        if (symbolHat == null) symbolHat = "\u2534";

        String symbolBar = (String) lookupSymbol(String.valueOf((char) 0x252c));
        if (symbolBar == null) symbolBar = "\u252c";

        switch (index) {
            // 6 to 11 repeat the accents of 0 to 5 with the other marker, and 18 to 23 pair with
            // 12 to 17 the same way, except 22, whose accent differs from 16's.
            case 0://横线
                String symbol = (String) lookupSymbol(String.valueOf((char) 0x2015));
                if (symbol == null) symbol = "\u2015"; //横线 U+2015
                return symbol + symbolHat + "{}";

            case 1://向右鱼叉箭头
                symbol = (String) lookupSymbol(String.valueOf((char) 0x21c0));
                if (symbol == null) symbol = String.valueOf((char) 0x21c0);
                return symbol + symbolHat + "{}";

            case 2://向左鱼叉箭头
                symbol = (String) lookupSymbol(String.valueOf((char) 0x21bd));
                if (symbol == null) symbol = String.valueOf((char) 0x21bd);
                return symbol + symbolHat + "{}";

            case 3://向右箭头
                symbol = (String) lookupSymbol(String.valueOf((char) 0x2192));
                if (symbol == null) symbol = String.valueOf((char) 0x2192);
                return symbol + symbolHat + "{}";

            case 4://向左箭头
                symbol = (String) lookupSymbol(String.valueOf((char) 0x2190));
                if (symbol == null) symbol = String.valueOf((char) 0x2190);
                return symbol + symbolHat + "{}";

            case 5://左右箭头
                symbol = (String) lookupSymbol(String.valueOf((char) 0x2194));
                if (symbol == null) symbol = String.valueOf((char) 0x2194);
                return symbol + symbolHat + "{}";

            case 6://横线
                symbol = (String) lookupSymbol(String.valueOf((char) 0x2015));
                if (symbol == null) symbol = "\u2015"; //横线 U+2015
                return symbol + symbolBar + "{}";

            case 7://向右鱼叉箭头
                symbol = (String) lookupSymbol(String.valueOf((char) 0x21c0));
                if (symbol == null) symbol = String.valueOf((char) 0x21c0);
                return symbol + symbolBar + "{}";

            case 8://向左鱼叉箭头
                symbol = (String) lookupSymbol(String.valueOf((char) 0x21bd));
                if (symbol == null) symbol = String.valueOf((char) 0x21bd);
                return symbol + symbolBar + "{}";

            case 9://向右箭头
                symbol = (String) lookupSymbol(String.valueOf((char) 0x2192));
                if (symbol == null) symbol = String.valueOf((char) 0x2192);
                return symbol + symbolBar + "{}";

            case 10://向左箭头
                symbol = (String) lookupSymbol(String.valueOf((char) 0x2190));
                if (symbol == null) symbol = String.valueOf((char) 0x2190);
                return symbol + symbolBar + "{}";

            case 11://左右箭头
                symbol = (String) lookupSymbol(String.valueOf((char) 0x2194));
                if (symbol == null) symbol = String.valueOf((char) 0x2194);
                return symbol + symbolBar + "{}";

            case 12://点
                symbol = (String) lookupSymbol(String.valueOf((char) 0x02d9));
                if (symbol == null) symbol = String.valueOf((char) 0x02d9);
                return symbol + symbolHat + "{}";

            case 13://双点
                symbol = (String) lookupSymbol(String.valueOf((char) 0x0308));
                if (symbol == null) symbol = String.valueOf((char) 0x0308);
                return symbol + symbolHat + "{}";

            case 14://三点
                symbol = (String) lookupSymbol(String.valueOf((char) 0x20db));
                if (symbol == null) symbol = String.valueOf((char) 0x20db);
                return symbol + symbolHat + "{}";

            case 15://四点
                symbol = (String) lookupSymbol(String.valueOf((char) 0x20dc));
                if (symbol == null) symbol = String.valueOf((char) 0x20dc);
                return symbol + symbolHat + "{}";

            case 16:
                symbol = (String) lookupSymbol(String.valueOf((char) 0x02d8));
                if (symbol == null) symbol = String.valueOf((char) 0x02d8);
                return symbol + symbolHat + "{}";

            case 17:
                symbol = (String) lookupSymbol(String.valueOf((char) 0x007e));
                if (symbol == null) symbol = String.valueOf((char) 0x007e);
                return symbol + symbolHat + "{}";

            case 18:
                symbol = (String) lookupSymbol(String.valueOf((char) 0x02d9));
                if (symbol == null) symbol = String.valueOf((char) 0x02d9);
                return symbol + symbolBar + "{}";

            case 19:
                symbol = (String) lookupSymbol(String.valueOf((char) 0x0308));
                if (symbol == null) symbol = String.valueOf((char) 0x0308);
                return symbol + symbolBar + "{}";

            case 20:
                symbol = (String) lookupSymbol(String.valueOf((char) 0x20db));
                if (symbol == null) symbol = String.valueOf((char) 0x20db);
                return symbol + symbolBar + "{}";

            case 21:
                symbol = (String) lookupSymbol(String.valueOf((char) 0x20dc));
                if (symbol == null) symbol = String.valueOf((char) 0x20dc);
                return symbol + symbolBar + "{}";

            case 22:
                symbol = (String) lookupSymbol(String.valueOf((char) 0x2312));
                if (symbol == null) symbol = String.valueOf((char) 0x2312);
                return symbol + symbolBar + "{}";
            case 23:
                symbol = (String) lookupSymbol(String.valueOf((char) 0x007e));
                if (symbol == null) symbol = String.valueOf((char) 0x007e);
                return symbol + symbolBar + "{}";

            case 100://X 横线
                // Cases 100 to 103 pre-fill the slot with X, Y, a or b, each with symbolHat.
                String overBar = (String) lookupSymbol(String.valueOf((char) 0x2015));
                if (overBar == null) overBar = "\u2015"; //横线 U+2015
                return overBar + symbolHat + "{X}";
            case 101://Y 横线
                overBar = (String) lookupSymbol(String.valueOf((char) 0x2015));
                if (overBar == null) overBar = "\u2015"; //横线 U+2015
                return overBar + symbolHat + "{Y}";
            case 102://向量 a
                String symbolVec = (String) lookupSymbol(String.valueOf((char) 0x21c0));
                if (symbolVec == null) symbolVec = String.valueOf((char) 0x21c0);
                return symbolVec + symbolHat + "{a}";
            case 103://向量 b
                symbolVec = (String) lookupSymbol(String.valueOf((char) 0x21c0));
                if (symbolVec == null) symbolVec = String.valueOf((char) 0x21c0);
                return symbolVec + symbolHat + "{b}";
        }
        return null;
    }

    //箭头等公式模板
    public static String arrowFormat(int index) {
        switch (index) {
            // Arrows come in threes: upper label, lower label, then both. No cases exist for 12 to
            // 17, so those return null.
            case 0://向右箭头
                String rightArrow = (String) lookupSymbol(String.valueOf((char) 0x2192));
                if (rightArrow == null) rightArrow = String.valueOf((char) 0x2192);
                return rightArrow + "^{}";
            case 1:
                rightArrow = (String) lookupSymbol(String.valueOf((char) 0x2192));
                if (rightArrow == null) rightArrow = String.valueOf((char) 0x2192);
                return rightArrow + "_{}";
            case 2:
                rightArrow = (String) lookupSymbol(String.valueOf((char) 0x2192));
                if (rightArrow == null) rightArrow = String.valueOf((char) 0x2192);
                return rightArrow + "^{}_{}";

            case 3://向左箭头
                String leftArrow = (String) lookupSymbol(String.valueOf((char) 0x2190));
                if (leftArrow == null) leftArrow = String.valueOf((char) 0x2190);
                return leftArrow + "^{}";
            case 4:
                leftArrow = (String) lookupSymbol(String.valueOf((char) 0x2190));
                if (leftArrow == null) leftArrow = String.valueOf((char) 0x2190);
                return leftArrow + "_{}";
            case 5:
                leftArrow = (String) lookupSymbol(String.valueOf((char) 0x2190));
                if (leftArrow == null) leftArrow = String.valueOf((char) 0x2190);
                return leftArrow + "^{}_{}";

            case 6://双向箭头
                String leftRightArrow = (String) lookupSymbol(String.valueOf((char) 0x2194));
                if (leftRightArrow == null) leftRightArrow = String.valueOf((char) 0x2194);
                return leftRightArrow + "^{}";
            case 7://双向箭头
                leftRightArrow = (String) lookupSymbol(String.valueOf((char) 0x2194));
                if (leftRightArrow == null) leftRightArrow = String.valueOf((char) 0x2194);
                return leftRightArrow + "_{}";
            case 8:
                leftRightArrow = (String) lookupSymbol(String.valueOf((char) 0x2194));
                if (leftRightArrow == null) leftRightArrow = String.valueOf((char) 0x2194);
                return leftRightArrow + "^{}_{}";

            case 9://左右成对箭头
                String pairedArrows = (String) lookupSymbol(String.valueOf((char) 0x21c4));
                if (pairedArrows == null) pairedArrows = String.valueOf((char) 0x21c4);
                return pairedArrows + "^{}";
            case 10://左右成对箭头
                pairedArrows = (String) lookupSymbol(String.valueOf((char) 0x21c4));
                if (pairedArrows == null) pairedArrows = String.valueOf((char) 0x21c4);
                return pairedArrows + "_{}";
            case 11:
                pairedArrows = (String) lookupSymbol(String.valueOf((char) 0x21c4));
                if (pairedArrows == null) pairedArrows = String.valueOf((char) 0x21c4);
                return pairedArrows + "^{}_{}";

            case 18://成对鱼叉箭头
                String harpoon = (String) lookupSymbol(String.valueOf((char) 0x21cc));
                if (harpoon == null) harpoon = String.valueOf((char) 0x21c4);
                return harpoon + "^{}";
            case 19:
                harpoon = (String) lookupSymbol(String.valueOf((char) 0x21c4));
                if (harpoon == null) harpoon = String.valueOf((char) 0x21c4);
                return harpoon + "_{}";
        }
        return null;
    }

    //矩阵等公式模板
    public static String matrixFormat(int index) {
        String symbolbox0 = (String) lookupSymbol(String.valueOf((char) 0x2593));
        // symbolbox0 opens every grid. Inside its braces, & separates cells within a row and @
        // starts a new row, as case 0 (1×2) and case 1 (2×1) show.
        if (symbolbox0 == null) symbolbox0 = "\u2593";

        switch (index) {
            case 0: //1*2 分散式
                return symbolbox0 + "{{}&{}}";
            case 1: //2*1 堆栈式
                return symbolbox0 + "{{}@{}}";
            case 2: //2*2
                return symbolbox0 + "{{}&{}@{}&{}}";
            case 3://一维向量向右拓展
                return symbolbox0 + "{{}&{}&{}}";
            case 4://一维向量向下拓展
                return symbolbox0 + "{{}@{}@{}}";
            case 5://3*3
                // Example: case 5 is three rows of three empty cells, with two & in each row and
                // two @ between rows.
                return symbolbox0 + "{{}&{}&{}@{}&{}&{}@{}&{}&{}}";
            case 6://一维向量向右拓展
                return symbolbox0 + "{{}&{}&{}&{}}";
            case 7://一维向量向下拓展
                return symbolbox0 + "{{}@{}@{}@{}}";
            case 8://4*4
                return symbolbox0 + "{{}&{}&{}&{}@{}&{}&{}&{}@{}&{}&{}&{}@{}&{}&{}&{}}";

            case 100:         //2*2 矩阵（圆括号）
                // Cases 100 to 105 nest a filled grid inside a bracket group: parentheses for the
                // matrices in 100 to 102 and single bars for the determinants in 103 to 105.
                String leftBrace = (String) lookupSymbol(String.valueOf((char) 0x251c));
                if (leftBrace == null) leftBrace = String.valueOf((char) 0x251c);

                String rightBrace = (String) lookupSymbol(String.valueOf((char) 0x2524));
                if (rightBrace == null) rightBrace = String.valueOf((char) 0x2524);
                return leftBrace + "({" + symbolbox0 + "{{a_11 }&{a_12 }@{a_21 }&{a_22 }} }" + rightBrace + ") ";

            case 101:        //3*3 矩阵（圆括号）
                leftBrace = (String) lookupSymbol(String.valueOf((char) 0x251c));
                if (leftBrace == null) leftBrace = String.valueOf((char) 0x251c);

                rightBrace = (String) lookupSymbol(String.valueOf((char) 0x2524));
                if (rightBrace == null) rightBrace = String.valueOf((char) 0x2524);
                return leftBrace + "({" + symbolbox0 + "{{a_11 }&{a_12 }&{a_13 }@{a_21 }&{a_22 }&{a_23 }@{a_31 }&{a_32 }&{a_33 }} }" + rightBrace + ") ";
            case 102:          //m*n 矩阵（圆括号）
                leftBrace = (String) lookupSymbol(String.valueOf((char) 0x251c));
                if (leftBrace == null) leftBrace = String.valueOf((char) 0x251c);

                rightBrace = (String) lookupSymbol(String.valueOf((char) 0x2524));
                if (rightBrace == null) rightBrace = String.valueOf((char) 0x2524);

                String hEllipsis = (String) lookupSymbol(String.valueOf((char) 0x22ef));
                if (hEllipsis == null) hEllipsis = String.valueOf((char) 0x22ef);//横省略号

                String vEllipsis = (String) lookupSymbol(String.valueOf((char) 0x22ee));
                if (vEllipsis == null) vEllipsis = String.valueOf((char) 0x22ee);//竖省略号

                String dEllipsis = (String) lookupSymbol(String.valueOf((char) 0x22f1));
                if (dEllipsis == null) dEllipsis = String.valueOf((char) 0x22f1);//斜省略号
                // For m×n the corner cells are named, and the gaps use the horizontal, vertical
                // and diagonal ellipsis characters, giving three rows of three cells.
                return leftBrace + "({" + symbolbox0 + "{{a_11 }&{" + hEllipsis + " }&{a_1n }@{" + vEllipsis + " }&{" + dEllipsis + " }&{" + vEllipsis + " }@{a_m1 }&{" + hEllipsis + " }&{a_mn }} }" + rightBrace + ") ";
            case 103:          //2*2 行列式
                leftBrace = (String) lookupSymbol(String.valueOf((char) 0x251c));
                if (leftBrace == null) leftBrace = String.valueOf((char) 0x251c);

                rightBrace = (String) lookupSymbol(String.valueOf((char) 0x2524));
                if (rightBrace == null) rightBrace = String.valueOf((char) 0x2524);
                return leftBrace + "|{" + symbolbox0 + "{{a_11 }&{a_12 }@{a_21 }&{a_22 }} }" + rightBrace + "| ";
            case 104:            //3*3 行列式
                leftBrace = (String) lookupSymbol(String.valueOf((char) 0x251c));
                if (leftBrace == null) leftBrace = String.valueOf((char) 0x251c);

                rightBrace = (String) lookupSymbol(String.valueOf((char) 0x2524));
                if (rightBrace == null) rightBrace = String.valueOf((char) 0x2524);
                return leftBrace + "|{" + symbolbox0 + "{{a_11 }&{a_12 }&{a_13 }@{a_21 }&{a_22 }&{a_23 }@{a_31 }&{a_32 }&{a_33 }} }" + rightBrace + "| ";
            case 105:          //m*n 行列式
                leftBrace = (String) lookupSymbol(String.valueOf((char) 0x251c));
                if (leftBrace == null) leftBrace = String.valueOf((char) 0x251c);

                rightBrace = (String) lookupSymbol(String.valueOf((char) 0x2524));
                if (rightBrace == null) rightBrace = String.valueOf((char) 0x2524);

                hEllipsis = (String) lookupSymbol(String.valueOf((char) 0x22ef));
                if (hEllipsis == null) hEllipsis = String.valueOf((char) 0x22ef);//横省略号

                vEllipsis = (String) lookupSymbol(String.valueOf((char) 0x22ee));
                if (vEllipsis == null) vEllipsis = String.valueOf((char) 0x22ee);//竖省略号

                dEllipsis = (String) lookupSymbol(String.valueOf((char) 0x22f1));
                if (dEllipsis == null) dEllipsis = String.valueOf((char) 0x22f1);//斜省略号
                return leftBrace + "|{" + symbolbox0 + "{{a_11 }&{" + hEllipsis + " }&{a_1n }@{" + vEllipsis + " }&{" + dEllipsis + " }&{" + vEllipsis + " }@{a_m1 }&{" + hEllipsis + " }&{a_mn }} }" + rightBrace + "| ";
        }
        return null;
    }

    //方框等公式模板
    public static String boxFormat(int index) {
        switch (index) {
            // Each index wraps a single slot with a different box character. Only 0 to 4 exist.
            case 0:
                String box1 = (String) lookupSymbol(String.valueOf((char) 0x250d));
                if (box1 == null) box1 = "\u250d";
                return box1 + "{}";
            case 1:
                box1 = (String) lookupSymbol(String.valueOf((char) 0x2511));
                if (box1 == null) box1 = "\u2511";
                return box1 + "{}";
            case 2:
                box1 = (String) lookupSymbol(String.valueOf((char) 0x2515));
                if (box1 == null) box1 = "\u2515";
                return box1 + "{}";
            case 3:
                box1 = (String) lookupSymbol(String.valueOf((char) 0x251b));
                if (box1 == null) box1 = "\u251b";
                return box1 + "{}";
            case 4:
                box1 = (String) lookupSymbol(String.valueOf((char) 0x25a1));
                if (box1 == null) box1 = "\u25a1";
                return box1 + "{}";
        }
        return null;
    }

    private static Object lookupSymbol(final String key) {
        // The list is fetched from SymbolMap and scanned from the start on every call, and the
        // builders above make several calls per template.
        Vector SYMBOLS = SymbolMap.getSymbols();
        for (int i = 0; i < SYMBOLS.size(); i++) {
            Vector item = (Vector) SYMBOLS.get(i);
            // Null rows are skipped. In each row, index 1 holds the character being searched for
            // and index 0 the value returned.
            if (item != null) {
                // The first matching row wins. A null result means no row matched, and the
                // builders then use the raw character.
                if (item.get(1).equals(key)) {
                    return item.get(0);
                }
            }
        }
        return null;
    }

    /**
     * 获取指定组件或动作的状态
     *
     * @param key       MenuData 的ID
     * @param type      生成组件或动作的类型
     * @param referKey  参考的主项 ID
     * @return 是否是Selected状态
     */
    public boolean getSelected(int key, int type, int referKey) {
        return delegate.getSelected(key, type, referKey);
    }

    /**
     * 将指定菜单项存放到组件中进行显示,包括插入到菜单或插入到工具条中
     *
     * @param target  菜单或者工具栏
     * @param data    MenuItemData 对象或菜单项 ID 数组
     * @param style   插入的额外样式，为 0 时不处理
     */
    public void process(Menu target, Object data, int style) {
        // A zero style means nothing is inserted, whatever the data.
        if (style == 0) {
            return;
        }

        if (data instanceof MenuItemData) {
            int menuId = ((MenuItemData) data).getItemId();
            // Items outside 0x4000 to 0x5fff go to the delegate. An item inside that range adds
            // nothing here.
            if (menuId < 0x4000 || menuId > 0x5fff) {
                delegate.process(target, data, style);
                return;
            }
        } else if (data instanceof int[]) {
            // An ID array is inserted as a labelled row: getItemValues skips its first two entries
            // and resolves the rest to items. Data that is neither a MenuItemData nor an int[] is
            // ignored.
            Object[] children = getItemValues(data, 2);
            target.add(new LabelledRowPanel(this, children, null, target.getProperty(-2)));
        }
    }

    /**
     * 调用代理数据源的同名方法设置菜单项的属性
     *
     * @param target 菜单项按钮
     * @param key    菜单项 ID
     * @param type   生成组件或动作的类型
     * @param other  附加参数
     * @param index  附加参数
     */
    public void setProperty(MenuItemButton target, int key, int type, int other, int index) {
        delegate.setProperty(target, key, type, other, index);
    }

    /**
     * 将菜单项数据转换为组件列表，组件原样保留，其他元素为 null
     *
     * @param items    组件列表或者菜单项数据
     * @param capacity 传给菜单项数据生成组件时的容量
     * @param display  为 true 时以类型 0 生成组件，否则以类型 3 生成
     * @return 组件列表
     */
    public Object[] resolveItems(Object[] items, int capacity, boolean display) {
        int n = items.length;
        Object[] components = new Object[n];
        // The result has the same length and order as items, so positions line up with the input.
        // Entries that are neither MenuItemData nor Component, null included, leave a null slot.
        for (int i = 0; i < n; i++) {
            Object item = items[i];
            if (item instanceof MenuItemData) {
                // Type 0 is used when display is true and type 3 otherwise, and this instance is
                // the source the component is built with.
                components[i] = ((MenuItemData) item).createComponent(this, capacity, display ? 0 : 3);
            } else if (item instanceof Component) {
                components[i] = item;
            }
        }
        return components;
    }

    /**
     * 获取数组的值
     * @param menuData 主菜单数据
     * @param limit    跳过的前导元素个数
     * @return 数组
     */
    public Object[] getItemValues(Object menuData, int limit) {
        Object itemValue = menuData;
        // An ActionItem stands for its data. When that data is an Integer, it is an ID that is
        // looked up once more, and an ActionItem found there supplies the array instead.
        if (itemValue instanceof ActionItem) {
            ActionItem actionItem = (ActionItem) itemValue;
            itemValue = actionItem.data;
            if (itemValue instanceof Integer) {
                itemValue = getMenuData(((Integer) itemValue).intValue(), 0);
                if (itemValue instanceof ActionItem) {
                    actionItem = (ActionItem) itemValue;
                    itemValue = actionItem.data;
                }
            }
            // The flag is read from the last ActionItem reached. With 0x8000 set, limit becomes 2
            // whatever the caller passed, which is the same offset setSelection skips.
            if ((actionItem.flags & 0x8000) != 0)
                limit = 2;
        }

        short sElement[] = null;
        int iElement[] = null;
        Object objElement[] = null;
        int arrLen = 0;
        // Only short[], int[] and Object[] give entries. Anything else leaves arrLen at 0.
        if (itemValue instanceof short[])
            arrLen = (sElement = (short[]) itemValue).length;
        else if (itemValue instanceof int[])
            arrLen = (iElement = (int[]) itemValue).length;
        else if (itemValue instanceof Object[])
            arrLen = (objElement = (Object[]) itemValue).length;

        // arrLen must be at least limit, or the size is negative and NegativeArraySizeException is
        // thrown. Example: {0x4002, 0x4003, 0x4010} with limit 2 gives one slot, filled from index
        // 2.
        Object temp[] = new Object[arrLen - limit];
        for (int idx = limit; idx < arrLen; idx++) {
            // For short and int arrays, an entry of -1 leaves itemValue as it was: the previous
            // slot's result, or the array itself when it is the first entry read.
            int elementId;
            if (sElement != null) {
                elementId = sElement[idx];
            } else if (iElement != null) {
                elementId = iElement[idx];
            } else {
                // Object entries that are not Numbers get -1, so each passes through unchanged as
                // its own result.
                itemValue = objElement[idx];
                elementId = (itemValue instanceof Number) ? ((Number) itemValue).intValue() : -1;
            }

            // 元素为 -1 时保留当前值
            if (elementId != -1) {
                // Negative values that do not fit in a short, such as 0x80004010, become the empty
                // string. -1 never reaches this test.
                if (elementId < 0 && elementId != (short) elementId) {
                    itemValue = "";
                } else {
                    // Only the low 16 bits, sign-extended, select the item. IDs in the education
                    // range are answered here and others go to the delegate. Example: 0x10004010
                    // looks up 0x4010.
                    itemValue = getMenuData((short) elementId, 0);
                    if (itemValue instanceof MenuItemData) {
                        MenuItemData itemData = (MenuItemData) itemValue;
                        if (elementId != (short) elementId) {
                            // 高 16 位携带的附加选项位
                            short options = (short) ((elementId >> 16) & 0x3000);
                            // Bits 28 and 29 of the entry become bits 12 and 13 of the options,
                            // and other high bits are dropped. Example: 0x10004010 >> 16 is
                            // 0x1000, and 0x1000 & 0x3000 is 0x1000, which is ORed into the item's
                            // options.
                            if (options != 0) {
                                // The bits are merged into the options already set on the item,
                                // and the returned item is changed in place.
                                itemData.options = (short) (options | itemData.options);
                            }
                        }
                    }
                }
            }

            // Results that are not MenuItemData are stored exactly as getMenuData returned them,
            // null included.
            temp[idx - limit] = itemValue;
        }
        return temp;
    }

    /**
     * 根据命令号执行对应的动作
     * @param comp      component
     * @param commandId 命令号
     * @param arg1      附加参数
     * @param arg2      附加参数
     * @return 1 已执行，2 动作不可用，-1 未处理
     */
    @Override
    public int handleCommand(Component comp, int commandId, int arg1, int arg2) {
        // Each handled command maps to an action ID and a second ID passed on to that action.
        // Example: 1353 looks up action 0x401b and performs it with 0x401d. Unlisted commands
        // return -1.
        switch (commandId) {
            case 1085:
                return performAction(0x4018, 0x41fa);
            case 1353:
                return performAction(0x401b, 0x401d);
            case 1356:
                return performAction(0x4001, 0x401c);
            case 1363:
                return performAction(0x4000, 0x401b);
            case 1584:
                return performAction(0x4000, 0x400b);
            default:
                return -1;
        }
    }

    /**
     * 执行动作
     * @param id1 id1
     * @param id2 id2
     */
    private int performAction(int id1,int id2) {
        // Every ID passed here lies in 0x4000 to 0x5fff, so getAction routes it to
        // EduButton.getButton rather than to the delegate.
        Action action = getAction(id1);
        // A null action, one that is not a BinaryHandle, or a disabled one all give 2, and nothing
        // is performed. The third argument to perform is 0 on every call.
        if(action instanceof BinaryHandle && action.isEnabled()) {
            ((BinaryHandle) action).perform(id1, id2, 0);
            return 1;
        }
        return 2;
    }
}
