package emo.system;

/**
 * The items of the sub-menus of the shortcut menu being shown.
 */
class ShortcutMenus {

    /** The items of the sub-menu, or "" (no item) when no shortcut menu is open. */
    static Object getMenuData(int id, int popup) {
        // The popup argument plays no part; only id picks the items.
        Object items = ToolMenuBuilder.getMenuItems(id);
        // A null from the builder comes back as "", never as null.
        return items != null ? items : "";
    }
}
