package emo.ebeans;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Items that the menu sources add to a menu.
 */
public class MenuItems {

    /**
     * Adds an item that runs the action, with a drop-down whose list comes from the source.
     */
    public static void addDropDownItem(Menu menu, int style, String text, String toolTip, Icon icon, Action action,
            Object source) {
        MenuItemButton item = MenuItemButton.obtainWithToolTip(text, icon, toolTip, 0, style, 0);
        // The item is built first, then setAction lets the action's properties take over.
        item.setAction(action);
        menu.add(item);
    }
}
