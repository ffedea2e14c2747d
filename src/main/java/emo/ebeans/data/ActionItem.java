package emo.ebeans.data;

import emo.ebeans.FontSpec;
import emo.ebeans.IconMenu;
import emo.ebeans.Menu;
import emo.ebeans.MenuItemButton;
import emo.ebeans.PopupItem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JPanel;

public class ActionItem extends MenuItemData implements ActionListener
{
    // ActionListener, Integer menu id, or item list (short[], int[] or Object[])
    public Object data;

    public static ActionItem createItem(int align, int icon, int flags, String text, int key, int keyopt, Object data) {
        ActionItem item;
        item = new ActionItem();
        item.actionCode = (short)align;
        item.iconId = (short)icon;
        item.flags = flags | 8;
        item.value = text;
        item.keyChar = (char)(item.offset = key & 0xff);
        item.mnemonic = (char)(key >> 8);
        item.options = (short)keyopt;
        item.data = data;
        return item;
    }

    @Override
    protected Component buildComponent(int buttonType, String iconName, Icon icon, int layout) {
        Menu menu = null;
        if ((layout & 2) == 0) {
            switch (buttonType) {
                case 9:
                case 10:
                case 13:
                    int itemHeight = (layout >>> 16);
                    if (itemHeight == 0 && (flags & 0x40000000) != 0) {
                        itemHeight = getNumber('\u0005');
                    }
                    if (buttonType == 9) {
                        buttonType = (iconName != null && icon != null) ? 32 : 1;
                    } else {
                        buttonType = (buttonType == 10) ? 2 : 14;
                        if (iconName != null && icon != null) {
                            buttonType |= 0x20;
                        }
                    }
                    menu = new PopupItem(icon, iconName,
                        itemHeight > 0 ? (buttonType | 0x100 | (itemHeight << 16)) : buttonType);
                    break;
                case 11:
                    menu = new IconMenu(icon);
                    break;
                case 12:
                    int fontId = iconId;
                    if (fontId <= 0) {
                        Object value = context.getProperty(11, actionCode, itemId, layout);
                        if (value instanceof Integer) {
                            fontId = ((Integer)value).intValue();
                        }
                    }
                    menu = new FontSpec(null, null, fontId);
                    break;
                default:
                    break;
            }
        }
        if (menu == null) {
            if ((layout & 2) != 0) {
                menu = new Menu(iconName, icon, '\0');
                if (layout == 3) {
                    menu.styleFlags |= 0x80;
                }
            } else if (iconName == null && icon != null) {
                menu = new PopupItem(icon, null, 1);
            } else if ((layout & 1) == 0) {
                menu = new PopupItem(iconName, 33, 768, 0);
            } else {
                menu = new PopupItem(iconName, 32, 448, 0);
                if (icon != null) {
                    menu.setIcon(icon);
                }
            }
        }
        return menu;
    }

    public void actionPerformed(ActionEvent ev) {
        Object value = data;
        if (value instanceof ActionListener) {
            ((ActionListener)value).actionPerformed(ev);
            return;
        }
        Container component = (Container)ev.getSource();
        short options = (short)ev.getID();
        if (options != 0) {
            if (value instanceof Integer) {
                int id = ((Integer)value).intValue();
                Object menuData = context.getMenuData(id, 0);
                if (menuData instanceof ActionItem && menuData != this) {
                    // delegate to the item the id refers to
                    ((ActionItem)menuData).actionPerformed(ev);
                    return;
                }
            }
        } else {
            Menu.disposeChildren(component);
        }
        if (!(value instanceof short[]) && !(value instanceof int[]) && !(value instanceof Object[])) {
            context.process((Menu)component, (value != null) ? value : this, options);
            return;
        }

        if (options == 0) {
            return;
        }
        int rtl = 2;
        if ((flags & 0xf) == 8 && component instanceof Menu) {
            if ((((Menu)component).styleFlags & 0x80) != 0) {
                rtl = 3;
            } else if (component.getParent() instanceof ComponentGroupPanel) {
                rtl = 2 + (context.getFlag() << 20);
            }
        }
        if ((flags & 0x8000) != 0) {
            if (value instanceof short[]) {
                short[] data = (short[])value;
                layoutGrid(component, data[0], data[1], 0, value, context, rtl);
                return;
            } else if (value instanceof int[]) {
                int[] data = (int[])value;
                layoutGrid(component, data[0], data[1], 0, value, context, rtl);
                return;
            } else if (value instanceof Object[]) {
                Object[] data = (Object[])value;
                layoutGrid(component, ((Integer)data[0]).intValue(), ((Integer)data[1]).intValue(),
                    0, value, context, rtl);
                return;
            }
        }
        applyItems(component, resolveValues(value, context, rtl));
    }

    public static void layoutGrid(Container component, int rowcount, int columns, int offset, Object value, PropertySource context, int rtl) {
        if (rowcount < columns) {
            context.process((Menu)component, value, 1);
            return;
        }
        Object buttonProps = ((Menu)component).getProperty(-2);
        int rows = (rowcount + columns - 1) / columns;
        JPanel panel = new JPanel(null);
        panel.setOpaque(false);
        panel.setPreferredSize(new Dimension(columns * 23 + 6, rows * 22 + 6));
        component.add(panel);
        Component button;
        Object data;
        for (int i = 0; i < rowcount; i++) {
            if (value instanceof Component[]) {
                button = ((Component[])value)[i];
            } else {
                if (value instanceof Object[]) {
                    // first two entries hold the count and the columns
                    data = ((Object[])value)[i + 2];
                } else {
                    data = context.getMenuData(value instanceof short[] ? (int)((short[])value)[i + 2]
                        : value instanceof int[] ? ((int[])value)[i + 2] : offset + i, 1);
                }
                button = (Component)resolveValue(data, context, 1, 0);
            }
            button.setBounds((i % columns) * 23 + 3, (i / columns) * 22 + 3, 23, 22);
            panel.add(button);
            if (buttonProps != null && button instanceof MenuItemButton) {
                ((MenuItemButton)button).applyProperty(-2, buttonProps);
            }
        }
    }

    public static void applyItems(Container component, Object[] value) {
        if (component instanceof Menu) {
            ((Menu)component).addItems(value);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        return (obj instanceof ActionItem && super.equals(obj) && deepEquals(data, ((ActionItem)obj).data));
    }

    @Override
    public boolean isSameItem(MenuItemData obj, int depth) {
        if (obj == this) {
            return true;
        }
        return (obj instanceof ActionItem && super.isSameItem(obj, depth)
            && deepEquals(data, ((ActionItem)obj).data));
    }

    public static boolean deepEquals(Object val1, Object val2) {
        if (val1 == val2) {
            return true;
        }
        int i, length;
        if (val1 instanceof short[]) {
            if (val2 instanceof short[]) {
                short[] a1 = (short[])val1;
                short[] a2 = (short[])val2;
                length = a1.length;
                if (a2.length == length) {
                    for (i = 0; i < length; i++) {
                        if (a1[i] != a2[i]) {
                            return false;
                        }
                    }
                    return true;
                }
            }
        } else if (val1 instanceof int[]) {
            if (val2 instanceof int[]) {
                int[] a1 = (int[])val1;
                int[] a2 = (int[])val2;
                length = a1.length;
                if (a2.length == length) {
                    for (i = 0; i < length; i++) {
                        if (a1[i] != a2[i]) {
                            return false;
                        }
                    }
                    return true;
                }
            }
        } else if (val1 instanceof Object[]) {
            if (val2 instanceof Object[]) {
                Object[] a1 = (Object[])val1;
                Object[] a2 = (Object[])val2;
                length = a1.length;
                if (a2.length == length) {
                    for (i = 0; i < length; i++) {
                        if ((val1 = a1[i]) != a2[i]
                            && (val1 == null || !val1.equals(a2[i]))) {
                            return false;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    // converts an Object[] of Integer/Short values into a short[] or int[]
    public static Object compactArray(Object val) {
        if (val instanceof Object[]) {
            Object[] visual = (Object[])val;
            int length = visual.length;
            Object[] objs = visual;
            boolean ints = false;
            int i = length;
            int m;
            Object item;
            while (i-- > 0) {
                if ((item = objs[i]) != null) {
                    if (item instanceof Integer) {
                        m = ((Integer)item).intValue();
                        if (m != (char)m && m != (short)m) {
                            ints = true;
                        }
                        continue;
                    } else if (item instanceof Short) {
                        continue;
                    }
                    return visual;
                }
            }
            short[] svalues = null;
            int[] ivalues = null;
            if (ints) {
                ivalues = new int[length];
                val = ivalues;
            } else {
                svalues = new short[length];
                val = svalues;
            }
            i = length;
            while (i-- > 0) {
                if ((item = objs[i]) instanceof Integer) {
                    m = ((Integer)item).intValue();
                } else {
                    m = (char)((item == null) ? -1 : ((Short)item).intValue());
                }
                if (svalues != null) {
                    svalues[i] = (short)m;
                } else {
                    ivalues[i] = m;
                }
            }
        }
        return val;
    }
}
