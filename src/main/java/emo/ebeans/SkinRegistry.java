/*
 * Popup buttons use the same shared MenuItemUI instance as menu items.
 */
package emo.ebeans;

/**
 * 弹出按钮的界面
 */
class SkinRegistry {
	static final MenuItemUI popupMenuUi = MenuItemUI.sharedInstance;
}
