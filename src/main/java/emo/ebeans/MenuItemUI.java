/*
 * Paints and sizes menu items through one shared UI instance. Items whose container is a
 * MenuContainer stretch to the popup's width. Items shown in a popup get a check mark when a check
 * style (flags 0x30) is set and they are selected. A left release on an item in a MenuContainer is
 * executed by MenuSelectionController instead of the button model.
 */
package emo.ebeans;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * 菜单项的界面：绘制文字和图标，并测量菜单项的尺寸；弹出菜单中的菜单项在左键释放时由菜单选择
 * 控制器处理，关闭整个菜单路径后执行
 */
public class MenuItemUI extends BasicButtonUI {
	static final MenuItemUI sharedInstance = new MenuItemUI();

	/**
	 * 测量菜单项，返回宽度（低 16 位）和高度（高 16 位）
	 */
	int measure(MenuItemButton item) {
		Dimension d = getPreferredSize(item);
		// Width goes in the low 16 bits and height in the high 16; e.g. 120 by 22 gives 120 | 22
		// << 16 = 1441912, and a null size gives 0.
		return d == null ? 0 : d.width | (d.height << 16);
	}

	/**
	 * 弹出菜单中的菜单项横向铺满弹出菜单（其 BoxLayout 不把菜单项拉宽到最大尺寸以外）
	 */
	@Override
	public Dimension getMaximumSize(JComponent c) {
		Dimension d = super.getMaximumSize(c);
		if (((MenuItemButton) c).getMenuContainer() instanceof MenuContainer) {
			// Short.MAX_VALUE lets the popup's BoxLayout stretch the item across the full popup
			// width.
			d.width = Short.MAX_VALUE;
		}
		return d;
	}

	/**
	 * 弹出菜单中选中的复选项在图标栏画勾
	 */
	@Override
	public void paint(Graphics g, JComponent c) {
		super.paint(g, c);
		MenuItemButton item = (MenuItemButton) c;
		if (item.isInPopup() && (item.styleFlags & 0x30) != 0 && item.isSelected()) {
			int y = c.getHeight() / 2;
			g.setColor(Theme.itemForeground);
			for (int i = 0; i < 2; i++) {
				// Two passes one pixel apart draw a tick two pixels thick, from (3, y-1) down to
				// (6, y+2) and up to (12, y-4).
				g.drawLine(3, y - 1 + i, 6, y + 2 + i);
				g.drawLine(6, y + 2 + i, 12, y - 4 + i);
			}
		}
	}

	@Override
	protected BasicButtonListener createButtonListener(AbstractButton b) {
		return new BasicButtonListener(b) {
			@Override
			public void mouseReleased(MouseEvent e) {
				MenuItemButton item = (MenuItemButton) e.getSource();
				boolean inPopup = item.getMenuContainer() instanceof MenuContainer && SwingUtilities.isLeftMouseButton(e);
				if (inPopup) {
					// Disarming before super.mouseReleased stops the model firing the action, so
					// only the controller runs it.
					item.setArmed(false); // 按钮模型不再执行，由控制器执行一次
				}
				super.mouseReleased(e);
				if (inPopup) {
					MenuSelectionController.handleMouseRelease(item, e, true);
				}
			}
		};
	}
}
