package emo.ebeans;

/**
 * 下拉菜单的界面
 */
class MenuUIFactory {
	static final MenuItemUI menuUI = MenuItemUI.sharedInstance;
}
