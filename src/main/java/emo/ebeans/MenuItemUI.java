package emo.ebeans;

import java.awt.Dimension;

import javax.swing.plaf.basic.BasicButtonUI;

/**
 * 菜单项的界面：绘制文字和图标，并测量菜单项的尺寸
 */
public class MenuItemUI extends BasicButtonUI {
	static final MenuItemUI sharedInstance = new MenuItemUI();

	/**
	 * 测量菜单项，返回宽度（低 16 位）和高度（高 16 位）
	 */
	int measure(MenuItemButton item) {
		Dimension d = getPreferredSize(item);
		return d == null ? 0 : d.width | (d.height << 16);
	}
}
