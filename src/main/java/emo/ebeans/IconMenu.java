/*
 * Menu built from an icon alone, passing null text to Menu.
 */
package emo.ebeans;

import javax.swing.Icon;

/**
 * 只显示图标的下拉菜单
 */
public class IconMenu extends Menu {
	public IconMenu(Icon icon) {
		super(null, icon, '\0');
	}
}
