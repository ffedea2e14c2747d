package emo.office.controls;

import emo.ebeans.MenuItemButton;

import javax.swing.Icon;

/**
 * A menu item that shows only an icon and stands for the command with the given id.
 */
public class IconMenuItem extends MenuItemButton {

    public IconMenuItem(Icon icon, int command, int first, int last) {
        super(null, icon);
        // The item has no text, only the icon; itemIndex holds the command id.
        itemIndex = command;
    }
}
