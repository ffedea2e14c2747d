/*
 * Popup container of a Menu: create lays it out vertically with the menu as invoker, and updateUI
 * gives it the SkinPopupMenuUi. showAt shows it and at once clears Swing's selected path, with
 * leavingSwingPath set so the notification from that clear is ignored. Other path notifications
 * are passed to the owning Menu's setPopupVisible. findMnemonicMatch selects children by key, and
 * dispose hides the container and detaches it from its menu.
 */
package emo.ebeans;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Arrays;

import javax.swing.BoxLayout;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * 菜单的弹出容器，由 SkinPopupMenuUi 绘制
 */
public class MenuContainer extends JPopupMenu {
	/** 向左展开时为 true，子菜单随之向左展开 */
	boolean flipped;
	/** 图标栏的宽度 */
	int gutterWidth = 24;
	/** 正从 Swing 的选择路径移出，这次通知不隐藏 */
	private boolean leavingSwingPath;

	/**
	 * 创建菜单的弹出容器
	 */
	static MenuContainer create(Menu menu) {
		MenuContainer mc = new MenuContainer();
		mc.setLayout(new BoxLayout(mc, BoxLayout.Y_AXIS));
		mc.setInvoker(menu);
		return mc;
	}

	@Override
	public void updateUI() {
		setUI(SkinPopupMenuUi.instance);
	}

	/**
	 * 弹出容器所属的菜单
	 */
	public Component getMenuComponent() {
		return getInvoker();
	}

	/**
	 * 进入选择路径时由所属菜单显示，离开时由所属菜单隐藏（如 JPopupMenu 之于 JMenu），菜单的监听器随之
	 * 释放菜单项；显示时 JPopupMenu 把自己放入 Swing 的选择路径，那次通知不再显示
	 */
	@Override
	public void menuSelectionChanged(boolean isIncluded) {
		if (leavingSwingPath) {
			return;
		}
		// Showing is asked for only when this popup is not already in the selected path, so the
		// notification Swing sends when it adds this popup itself does not request another show.
		if (isIncluded && getInvoker() instanceof Menu
				&& !Arrays.asList(MenuSelectionManager.defaultManager().getSelectedPath()).contains(this)) {
			((Menu) getInvoker()).setPopupVisible(true);
		} else if (!isIncluded && getInvoker() instanceof Menu) {
			((Menu) getInvoker()).setPopupVisible(false);
		}
		super.menuSelectionChanged(isIncluded);
	}

	/**
	 * 在菜单的相对位置显示；选择路径由 MenuSelectionController 管理，JPopupMenu 显示时放入 Swing
	 * 选择路径的自己随即移出，否则 Swing 弹出菜单的鼠标拦截会吞掉菜单项的点击
	 */
	void showAt(Menu menu, short x, int y) {
		show(menu, x, y);
		// The flag is set before clearing because clearSelectedPath notifies this popup with
		// isIncluded false, which would otherwise make the menu hide it right after it is shown.
		leavingSwingPath = true;
		MenuSelectionManager.defaultManager().clearSelectedPath();
		leavingSwingPath = false;
	}

	/**
	 * 首选尺寸：高 32 位为高度，低 32 位为宽度
	 */
	long getScreenBounds() {
		Dimension d = getPreferredSize();
		// Height is widened to long before the shift so it fills the high 32 bits; for a 200 by
		// 120 preferred size the result is (120L << 32) | 200.
		return ((long) d.height << 32) | d.width;
	}

	/**
	 * 在限定高度下菜单的实际高度
	 */
	int measureHeight(Object from, boolean fit, int start, int maxHeight, Object to) {
		int h = getPreferredSize().height;
		// Clamps only when fit is set and maxHeight is not negative, and stores the clamp as the
		// preferred height, so later size queries see it; preferred 600 with a maximum of 400
		// gives 400.
		if (fit && maxHeight >= 0 && h > maxHeight) {
			h = maxHeight;
			setPreferredSize(new Dimension(getPreferredSize().width, h));
		}
		return h;
	}

	/**
	 * 子元素，索引越界时为 null
	 */
	MenuElement getElement(int index) {
		MenuElement[] subs = getSubElements();
		return index >= 0 && index < subs.length ? subs[index] : null;
	}

	/**
	 * 键盘移动前的处理，返回 true 时由菜单移动选择
	 */
	boolean selectInPath(MenuElement[] path, int code) {
		return true;
	}

	/**
	 * 从当前项之后查找助记符匹配的菜单项并选中，普通菜单项同时执行
	 */
	boolean findMnemonicMatch(int key, MenuElement current) {
		MenuElement[] subs = getSubElements();
		int len = subs.length;
		int start = 0;
		// The search starts just after current, or at 0 when current is not a child.
		for (int i = 0; i < len; i++) {
			if (subs[i] == current) {
				start = i + 1;
				break;
			}
		}
		for (int n = 0; n < len; n++) {
			// The modulo wraps around so each child is tried once, current last; with 5 children
			// and current at 3 the order is 4, 0, 1, 2, 3.
			MenuElement me = subs[(start + n) % len];
			if (!(me instanceof MenuItemButton)) {
				continue;
			}
			MenuItemButton mi = (MenuItemButton) me;
			if (mi.isVisible() && mi.isEnabled() && mi.getMnemonic() == key) {
				// A submenu is only selected with moveSelection(2); a plain item is selected with
				// moveSelection(0) and then activated through the controller.
				if (mi instanceof Menu) {
					mi.moveSelection(2);
				} else {
					mi.moveSelection(0);
					MenuSelectionController.instance.activateCurrentElement();
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * 释放弹出容器
	 */
	void dispose() {
		setVisible(false);
		// After this getMenuComponent returns null.
		setInvoker(null);
	}
}
