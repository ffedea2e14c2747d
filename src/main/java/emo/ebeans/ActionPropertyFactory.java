/*
 * Returns the menu item itself as the PropertyChangeListener, so no separate listener object is
 * made.
 */
package emo.ebeans;

import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * 动作属性变化的监听器：菜单项自身按动作的属性更新
 */
class ActionPropertyFactory {
	static PropertyChangeListener createListener(MenuItemButton item, Action a) {
		return item;
	}
}
