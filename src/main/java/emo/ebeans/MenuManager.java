/*
 * Holds the popup-button menu flag and creates, on first request, one JPanel that is then reused
 * as the extra popup component.
 */
package emo.ebeans;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * 弹出按钮的菜单状态，以及弹出菜单末尾附加的组件
 */
class MenuManager {
	static boolean active;
	private static Component extraComponent;

	static void setActive(boolean b) {
		active = b;
	}

	static Component getExtraComponent() {
		if (extraComponent == null) {
			extraComponent = new JPanel();
		}
		return extraComponent;
	}
}
