package emo.system;

import emo.ebeans.Menu;
import emo.ebeans.data.MenuItemData;

/**
 * The menus that all kinds of document share: their labels come from the main menu table and
 * their items from the bars' item lists.
 */
class CommonMenus {

    /** Adds the items listed for the menu id. */
    static void addItems(Menu menu, int id) {
        // The bar manager's item values for the id, resolved through the menu provider; a null
        // result leaves the menu as it was.
        Object[] items = MenuItemData.resolveValues(ControlSystem.toolBarManager.getItemValue(id, -1, 0), ControlSystem.menuProvider, 0);
        if (items != null) {
            menu.addItems(items);
        }
    }

    static String getLabel(int id, int flags) {
        return MenuProvider.defaultData.getString(id, flags);
    }
}
