package emo.ebeans;

import java.awt.Color;

import javax.swing.Action;

/**
 * Adds the colour buttons of the menus.
 */
public class MenuHelper {

    /**
     * Adds a button that runs the action for the colour, shown on the given background.
     */
    public static void addButton(Menu menu, int style, String text, String toolTip, Color background, Action action,
            Color color) {
        MenuItemButton item = MenuItemButton.obtainWithToolTip(text, null, toolTip, 0, style, 0);
        item.setAction(action);
        // The text is set again after setAction, because setAction replaces a button's text with
        // the action's name.
        item.setText(text);
        item.setBackground(background);
        item.setForeground(color);
        menu.add(item);
    }
}
