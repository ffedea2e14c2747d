/*
 * Menu UI whose left press on an enabled menu runs the normal button handling, then toggles the
 * popup: moveSelection(-2) closes a visible popup and moveSelection(2) opens it.
 */
package emo.ebeans;

import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicButtonListener;

/**
 * 下拉菜单的界面：左键按下菜单时打开其弹出菜单，已打开时关闭
 */
class MenuUIFactory {
	static final MenuItemUI menuUI = new MenuItemUI() {
		@Override
		protected BasicButtonListener createButtonListener(AbstractButton b) {
			return new BasicButtonListener(b) {
				@Override
				public void mousePressed(MouseEvent e) {
					super.mousePressed(e);
					Menu m = (Menu) e.getSource();
					if (m.isEnabled() && SwingUtilities.isLeftMouseButton(e)) {
						// 不经 handleSelectionKey（键盘选择，关闭后焦点留在菜单上）：关闭时焦点回到打开前的所有者
						m.moveSelection(m.isPopupVisible() ? -2 : 2);
					}
				}
			};
		}
	};
}
