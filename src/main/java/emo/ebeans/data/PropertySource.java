package emo.ebeans.data;

import emo.ebeans.Menu;
import emo.ebeans.MenuItemButton;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Source of the menus of a program: the data, actions, icons, accelerators and properties of
 * its menu items.
 */
public interface PropertySource {

    /**
     * The accelerator of an action under the given modifiers.
     */
    KeyStroke getAccelerator(int actionId, int modifiers);

    Action getAction(int actionId);

    /**
     * Receives everything an item is made from: id, data, text, icon, action and flags.
     */
    Component getCustomItem(int id, Object data, String text, Icon icon, Action action, int flags);

    int getFlag();

    Icon getIcon(int id);

    Object getInfo(int info, Object param);

    Object getMenuData(int id, int type);

    Object getProperty(int type, int id, int itemId, int flags);

    /**
     * Whether the given bit is set for the item.
     */
    boolean getSelected(int id, int itemId, int bit);

    /** Fills a menu from an item's data. */
    void process(Menu target, Object data, int style);

    /** Sets a property of an item made from the data. */
    void setProperty(MenuItemButton target, int key, int type, int other, int index);
}
