/*
 * Implements a drop-down menu button whose child items live in a lazily created MenuContainer
 * popup: add, remove and query calls are sent to that popup rather than to the button itself.
 * Showing the popup notifies an action listener, then places the popup at a packed offset from
 * computePopupLocation. Key events are handled against MenuSelectionController's shared selected
 * path. The nearest enabled Menu in that path turns each key into moveSelection, moveInPath or
 * navigate codes. Disposal tears down the popup and its items recursively, and an inner accessible
 * context reports popup children and path-based selection.
 */
package emo.ebeans;

import emo.ebeans.data.DockPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.MenuElement;
import javax.swing.SwingConstants;

/**
 * 系统的下拉菜单
 */
public class Menu extends MenuItemButton {

	/**
	 * Null until ensurePopup first runs. Both dispose and disposeChildren set it back to null.
	 */
	MenuContainer popupMenu;
	/**
	 * Told about popup visibility changes: command id 1 when showing, 0 when hiding.
	 */
	protected ActionListener actionListener;
	/**
	 * In computePopupLocation, non-zero high 16 bits block the bottom-pinned and
	 * full-screen-height fallbacks. A positive low short becomes the alignment when the popup
	 * height must be reduced.
	 */
	private int popupFlags;
		
	public Menu() {
		super(null,  null);
	}

	public Menu(String text, int width, int shortcut) {
		super(text, null, width, shortcut);
	}

	public Menu(String text, Icon icon, char mnemonic) {
		super(text, icon);
		if (mnemonic != '\0') {
			setMnemonic(mnemonic);
		}
	}
	
	public Menu(String text, char mnemonic) {
		this(text, null, mnemonic);
	}
	
	@Override
	protected String getNameSuffix() {
		return ".C01";
	}
	
	@Override
	public void refresh() {
		// Uses the same code 2 that processKeyEvent sends to a submenu on the right arrow key.
		moveSelection(2);
	}
	
	@Override
	public void updateUI() {
		// The popup is a separate component, so it has to be restyled here as well.
		setUI(MenuUIFactory.menuUI);
		if (popupMenu != null) {
			popupMenu.updateUI();
		}
	}
	
	@Override
	public boolean isSelected() {
		return model.isSelected();
	}

	/**
	 * 重载设置选定状态的方法
	 */
	@Override
	public void setSelected(boolean entered) {
		// Accessibility listeners are notified only on a real change, with SELECTED as the removed
		// or added value.
		if (entered != model.isSelected()) {
			if (accessibleContext != null) {
				accessibleContext.firePropertyChange(
					AccessibleContext.ACCESSIBLE_STATE_PROPERTY,
					(entered ? null : AccessibleState.SELECTED),
					(entered ? AccessibleState.SELECTED : null));
			}
			model.setSelected(entered);
		}
	}
	
	/**
	 * 删除特定位置的组件
	 */
	protected void removeAt(int index) {
		// Goes straight to the superclass, because this class's remove(int) acts on the popup
		// instead.
		super.remove(index);
	}
	
	/**
	 * 设置弹出菜单的对齐方式
	 */
	public void setAlignment(int a) {
		// The low two bits of extraFlags hold the alignment, and all other bits are kept. For
		// example, extraFlags 0x812 with a = 5 becomes 0x811.
		extraFlags = (extraFlags & ~3) | (a & 3);
	}
	
	/**
	 * 位于菜单容器中的菜单不可获取焦点
	 */
	@Override
	public boolean isFocusable() {
		if (getMenuContainer() instanceof MenuContainer) {
			return false;
		}
		return super.isFocusable();
	}
	
	/**
	 * 设置监听器
	 */
	public void setActionListener(ActionListener l) {
		actionListener = l;
	}

	/**
	 * 判断子菜单是否可见
	 */
	public boolean isPopupVisible() {
		// Style bit 0x8000 reports visible without touching the popup. Otherwise this call creates
		// the popup as a side effect.
		if ((styleFlags & 0x8000) != 0) {
			return true;
		}
		ensurePopup();
		return popupMenu.isVisible();
	}
	
	/**
	 * 设置子菜单的显示与隐藏
	 */
	public void setPopupVisible(boolean visible) {
		// If flag 0x8000 makes this report true, a request to show does nothing.
		if (!isEnabled() || visible == isPopupVisible()) {
			return;
		}

		ensurePopup();
		
		// Falls back to the item model when it is itself a listener. The event carries an empty
		// command string.
		ActionListener al = actionListener;
		if (al == null && itemModel instanceof ActionListener) {
			al = (ActionListener) itemModel;
		}
		if (al != null) {
			al.actionPerformed(new ActionEvent(this, visible ? 1 : 0, ""));
		}
		// A show request while the menu is not on screen takes the hide branch.
		if (visible && isShowing()) {
			onPopupVisibilityChanged(true);
			int loc = computePopupLocation();
			if (menuState == -499) {
				popupMenu.setPreferredSize(new Dimension(1, 1));
			}
			// The short cast gives the signed x offset from the low 16 bits, and the arithmetic
			// shift gives the signed y offset. For example, 0x0013FFFC gives x -4 and y 19.
			popupMenu.showAt(this, (short) loc, loc >> 16);
		} else {
			onPopupVisibilityChanged(false);
			if (popupMenu != null) {
				popupMenu.setVisible(false);
			}
		}
	}

	/**
	 * Called with true just before showing and with false just before hiding. The default does
	 * nothing.
	 */
	protected void onPopupVisibilityChanged(boolean visible) {}
	
	public void setPopupFlags(int flags) {
		this.popupFlags = flags;
	}

	/**
	 * 根据现有菜单的信息计算最佳的弹出菜单位置
	 * @return 应用弹出的菜单位置，高 16 位为纵向位置，低 16 为横向位置
	 */
	protected int computePopupLocation() {
		MenuContainer mc = getPopupMenu();
		int width = getWidth();
		int height = getHeight();
		// A laid-out height with zero width falls back to packedPreferredSize for the width.
		if (height > 0 && width == 0) {
			width = packedPreferredSize;
		}
		int alignInfo = 0;
		if (menuState == 3853) {
			Component c = getMenuComponent();
			if (c != null) {
				alignInfo = -1;	
				width = c.getWidth();
				height = c.getHeight();
			}
		}
		// The popup size comes packed, with height in the upper 32 bits and width in the lower 32.
		long p = mc.getScreenBounds();
		int pHeight = (int)(p >> 32);
		int pWidth = (int)p;
		// 默认向下展开
		Point loc = getLocationOnScreen();
		int lx = loc.x; // 左位置
		int ly = loc.y; // 上位置
		// Chooses the screen under the menu's horizontal centre. Its insets are then trimmed to
		// get the usable box sl, st, sr, sb.
		int index = emo.ebeans.KeyboardState.getScreenIndex(lx + width / 2 - 1, 0);
		Rectangle bounds = emo.ebeans.KeyboardState.getScreenBoundsAt(index);
		Insets ins = emo.ebeans.KeyboardState.getScreenInsets(index, this);
		int sl = bounds.x + ins.left; // 有效区域左边
		int st = bounds.y + ins.top; // 上边
		int sr = bounds.width + bounds.x - ins.right; // 右边
		int sb = bounds.y + bounds.height - ins.bottom; // 下边
		// 优先 1：判断上侧显示还是下侧显示
		short yAdd = 0;
		int bOffset = 0;
		Container parent = getParent();
		// When docked, yAdd is +1 with style bit 0x200 and -1 otherwise. Any non-zero yAdd
		// disables the bottom-pinned and full-height fallbacks.
		if (parent instanceof DockPanel) {
			yAdd = (short)((styleFlags & 0x200) != 0 ? 1 : -1); 
		}
		// A non-zero bOffset means side placement: the popup opens beside the menu rather than
		// below it.
		if (yAdd > 0 || parent instanceof MenuContainer || ((extraFlags & 0x800) != 0)) {
			bOffset = height;
		}
		// XOR swaps the offset. With ly 100 and height 20, bOffset 20 gives a top of 99 (beside
		// the menu), and bOffset 0 gives 119 (below it).
		int hresult = ly + (bOffset ^ height) - 1;
		if (hresult < st) {
			hresult = st;
		}
		int spaceHLower = sb - hresult;
		if (pHeight > spaceHLower) {
			// Bottom anchor for placing the popup upward, clamped inside the usable screen height.
			int sHLower = ly + bOffset;
			if (ly < st) {
				sHLower = st;
			} else if (ly >= sb) {
				sHLower = sb - 1;
			}
			int spaceHUpper = sb - st;
			// 上方空间足够
			if (sHLower > st + pHeight) {
				hresult = sHLower - pHeight + 1;
			} else if (yAdd == 0 && spaceHUpper > pHeight && (popupFlags >> 16) == 0) { // 屏幕高度足够
				// The popup is pinned to the usable bottom edge. alignInfo 1 then forces the
				// horizontal offset to the menu width so the popup sits beside the menu.
				hresult = sb - pHeight;
				alignInfo = 1;
			} else { // 需要调节
				// Uses the larger of the space above and below. A PopupItem with a non-negative
				// low short of menuState may use the whole screen height instead.
				int len = Math.max(sHLower - st, spaceHLower);
				if (yAdd == 0 && (popupFlags >> 16) == 0 && this instanceof PopupItem
					&& (short) menuState >= 0) {
					len = spaceHUpper;
				}
				int measured = mc.measureHeight(null, true, -1, len, null); // 在限定高度下菜单的实际高度
				if (len == spaceHUpper) {
					hresult = sb - measured;
				} else if (len > spaceHLower) {
					hresult = sHLower - measured;
				}
				if ((short) popupFlags > 0) {
					alignInfo = (short) popupFlags;
				}
			}
		}
		
		// 优先 2：横向位置
		int herWidth = 0;
		// alignInfo -1, used for menuState 3853, does not move the popup beside the menu.
		if (bOffset != 0 || alignInfo > 0) {
			herWidth = width;
		}
		int wresult = lx + herWidth;
		if (wresult < sl) {
			wresult = sl;
		}
		int spaceWRight = sr - wresult;
		boolean underFlip = false;
		// 计算向左展开时的左侧位置
		int lRevert = lx - pWidth + (herWidth ^ width);
		if (lRevert > sr - pWidth) {
			lRevert = sr - pWidth;
		}
		// Under a flipped parent the popup flips whenever the right side is too narrow or the left
		// position fits. Otherwise it flips only when style 0x10000 forces it, or when right fails
		// and left fits.
		if (parent instanceof MenuContainer && ((MenuContainer) parent).flipped) {
			if (pWidth > spaceWRight || lRevert >= sl) {
				underFlip = true;
				wresult = lRevert;
			}
		} else if ((styleFlags & 0x10000) != 0 || pWidth > spaceWRight && lRevert >= sl) {
			underFlip = true;
			wresult = lRevert < sl ? sl : lRevert;
		}
		mc.flipped = underFlip;

		// The char cast keeps a negative x offset within the low 16 bits. For example, dy 19 and
		// dx -4 give 0x0013FFFC.
		return ((hresult - ly) << 16) | (char) (wresult - lx); // 横向偏移可能为负数，需要清除高位
	}

	private void ensurePopup() {
		if (popupMenu == null) {
			popupMenu = MenuContainer.create(this);
		}
	}

	/**
	 * 添加多个菜单菜单项
	 */
	public boolean addItems(Object[] comps) {
		// Despite its name, this becomes true when an entry is neither null, a Component nor the
		// "" literal.
		boolean nullCount = false;
		// Set to -1 until the first component is added, so leading null entries add no separator.
		// Runs of null entries collapse into one separator. For example, a, null, null, b becomes
		// a, separator, b.
		int shouldSep = -1;
		for (Object o : comps) {
			if (o == null) {
				if (shouldSep == 0) {
					shouldSep = 1;
				}
			} else if (o instanceof Component) {
				// Items carrying extra flag 0x8000 are disposed instead of added.
				if (o instanceof MenuItemButton && (((MenuItemButton) o).extraFlags & 0x8000) != 0) {
					((MenuItemButton) o).dispose();
				} else {
					if (shouldSep > 0) {
						addSeparator();
					}
					shouldSep = 0;
					add((Component) o);
				}
			} else if (o != "") {
				nullCount = true;
			}
		}
		return nullCount;
	}

	/**
	 * 向菜单添加组件
	 */
	@Override
	public Component add(Component comp) {
		// The accessible parent is this menu, even though the component is placed in the popup.
		if (comp instanceof JComponent) {
			AccessibleContext ac = ((JComponent) comp).getAccessibleContext();
			if (ac != null) {
				ac.setAccessibleParent(this);
			}
		}
		// A JPanel sets style 0x100000, which processKeyEvent's left and right handling checks.
		// Any non-item component sets extra flag 0x10.
		if (!(comp instanceof MenuItemButton)) {
			if (comp instanceof JPanel) {
				styleFlags |= 0x100000;
			}
			extraFlags |= 0x10;
		}
		// 添加到内部弹出菜单中
		if (comp != null) {
			ensurePopup();
			popupMenu.add(comp);
		}
		return comp;
	}
	
	/**
	 * 向菜单的指定位置添加组件
	 */
	@Override
	public Component add(Component comp, int index) {
		if (comp instanceof JComponent) {
			AccessibleContext ac = ((JComponent) comp).getAccessibleContext();
			if (ac != null) {
				ac.setAccessibleParent(this);
			}
		}
		ensurePopup();
		popupMenu.add(comp, index);
		return comp;
	}

	/**
	 * 根据传入的 Action 创建对应的菜单项，将其添加到菜单当中，并返回菜单项
     */
	public MenuItemButton addAction(Action a) {
		// The action is bound after creation, so subclasses can override createMenuItem to change
		// the item type.
		MenuItemButton button = createMenuItem(a);
		button.setAction(a);
		add(button);
		return button;
	}

	/**
	 * 根据传入的 Action 配置一个默认的菜单项
	 */
	protected MenuItemButton createMenuItem(Action a) {
		MenuItemButton b = new MenuItemButton((String) a.getValue(Action.NAME), (Icon) a.getValue(Action.SMALL_ICON));
		b.setHorizontalTextPosition(SwingConstants.RIGHT);
		b.setVerticalTextPosition(SwingConstants.CENTER);
		b.setEnabled(a.isEnabled());
		return b;
	}
	
	/**
	 * 添加分隔符
	 */
	public void addSeparator() {
		ensurePopup();
		popupMenu.addSeparator();
	}
	
	/**
	 * 获取指定索引的菜单项
	 */
	public MenuItemButton getMenuItem(int index) {
		// Negative indexes and non-item components such as separators or panels give null.
		if (index < 0) {
			return null;
		}
		Component c = getPopupComponent(index);
		if (c instanceof MenuItemButton) {
			return (MenuItemButton) c;
		}
		return null;
	}
	
	/**
	 * 获取附加的组件计数
	 */
	public int countItems() {
		return getPopupComponentCount();
	}

	/**
	 * 覆写父类方法，使其不从父类中移除
	 */
	@Override
	public void remove(int pos) {
		// Removing anything is a no-op before the popup exists.
		if (popupMenu != null) {
			popupMenu.remove(pos);
		}
	}

	/**
	 * 覆盖父类方法，使其不从父类中移除组件
	 */
	@Override
	public void remove(Component comp) {
		if (popupMenu != null) {
			popupMenu.remove(comp);
		}
	}

	/**
	 * 覆盖父类方法，删除菜单中的全部组件
	 */
	@Override
	public void removeAll() {
		if (popupMenu != null) {
			popupMenu.removeAll();
		}
	}

	/**
	 * 获取弹出菜单的组件个数
	 */
	public int getPopupComponentCount() {
		return popupMenu != null ? popupMenu.getComponentCount() : 0;
	}
	
	/**
	 * 从内部弹出菜单中获取特定的组件
	 */
	public Component getPopupComponent(int index) {
		return popupMenu != null ? popupMenu.getComponent(index) : null;
	}
	
	/**
	 * 获取弹出菜单中的全部组件
	 */
	public Component[] getPopupComponents() {
		return popupMenu != null ? popupMenu.getComponents() : new Component[0];
	}

	/**
	 * 判断弹出菜单是否包含特定的组件，包括子菜单
	 */
	public boolean containsDeep(Component comp) {
		// Recurses into nested Menu popups, and also matches this menu itself or its popup.
		if (comp == this) {
			return true;
		}
		if (comp == popupMenu) {
			return true;
		}
		int count = getPopupComponentCount();
		Component[] subs = getPopupComponents();
		for (int i = 0; i < count; i++) {
			Component m = subs[i];
			if (m == comp) {
				return true;
			}
			if (m instanceof Menu && ((Menu) m).containsDeep(comp)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 获取菜单的内部菜单
	 */
	public MenuContainer getPopupMenu() {
		// Unlike the getPopupComponent methods, this creates the popup if it is missing.
		ensurePopup();
		return popupMenu;
	}

	/**
	 * 重载父类方法
	 */
	@Override
	public void menuSelectionChanged(boolean isIncluded) {
		// The previous state comes from style bit 0x08, not from the model. Focus moves only when
		// that bit differs from the new state.
		boolean old = (styleFlags & 0x08) != 0;
		setSelected(isIncluded);
		if (isIncluded != old && isFocusable()) {
			MenuSelectionController.changeFocus(this, ((extraFlags & 0x10000) != 0 ? 0 : 1), isIncluded);
		}
	}
	
	/**
	 * 重载父类方法
	 */
	@Override
	public MenuElement[] getSubElements() {
		// Without a popup, the shared empty path is returned, so walking the path never creates
		// one.
		return popupMenu == null ? MenuSelectionController.emptyPath : new MenuElement[] {popupMenu};
	}
	
	@Override
	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new AccessibleMenu();
		}
		return accessibleContext;
	}

	/**
	 * 处理键盘选择的情况
	 */
	protected void handleSelectionKey(int keyCode) {
		// While the popup is open, only code 0 acts, clearing the global selection. While it is
		// closed, a non-zero code focuses the menu, moves the selection and marks the controller
		// suppressed.
		if (isPopupVisible()) {
			if (keyCode == 0) {
				MenuSelectionController.clearSelection();
			}
		} else if (keyCode != 0) {
			requestFocus();
			moveSelection(keyCode);
			MenuSelectionController.markSuppressed();
		}
	}
	
	/**
	 * Searches from the deepest end and delegates to the nearest popup container. With no
	 * container it returns true, so callers continue with moveInPath.
	 */
	private boolean selectInPath(MenuElement[] path, int code) {
		int count = path.length;
		while (count-- > 0) {
			if (path[count] instanceof MenuContainer) {
				return ((MenuContainer) path[count]).selectInPath(path, code);
			}
		}
		return true;
	}

	/**
	 * 菜单项、弹出菜单项的快捷键处理入口，在此对其进行统一的控制
	 */
	@Override
	protected void processKeyEvent(KeyEvent e) {
		MenuSelectionController mc = MenuSelectionController.instance;
		int keyCode = e.getKeyCode();
		// menuState -499 uses modifier value -1, so no later modifier equality check can match.
		int mod = menuState == -499 ? -1 : e.getModifiers();
		int id = e.getID();
		if (id == KeyEvent.KEY_PRESSED && mc.processKeyPress(e)) {
			e.consume();
			return;
		}
		// A standalone menu, with extra flag 0x10000 and not inside a popup, opens on an
		// unmodified up or down press and passes other keys to default handling.
		if ((extraFlags & 0x10000) != 0 && !isPopupVisible() && !isInPopup()) {
			if (mod == 0 && (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN)) {
				e.consume();
				if (id == KeyEvent.KEY_PRESSED) {
					moveSelection(2);
				}
			} else {
				super.processKeyEvent(e);
			}
			return;
		}
		// With no popup active, the event is returned unconsumed and not processed further.
		if (!mc.isOtherPopupActive(null)) {
			return;
		} else if (keyCode == KeyEvent.VK_TAB
			&& (id != KeyEvent.KEY_PRESSED || !(mod == 0 || mod == 1))) { // 屏蔽其他情况下的 Tab 键
			e.consume();
			return;
		} else if (keyCode == KeyEvent.VK_ALT || keyCode == KeyEvent.VK_F1
				|| (keyCode == KeyEvent.VK_F10 && mod == 0)) {
			if (menuState != -499 && id == KeyEvent.KEY_PRESSED) {
				MenuSelectionController.clearSelection();
			}
			e.consume();
			return;
		} else if (menuState == -499) {
			super.processKeyEvent(e);
			return;
		}
		e.consume();
		// Only key presses act, and only on a menu that is enabled, has menuState bit 0x02, or is
		// a FontSpec.
		if (id != KeyEvent.KEY_PRESSED
			|| !(isEnabled() || (menuState & 0x02) > 0 || this instanceof FontSpec)) {
			return;
		}
		int count = MenuSelectionController.pathDepth;
		if (count <= 1) { // 路径中至少需要两个元素
			return;
		}
		MenuElement[] path = mc.selectedPath;
		Menu menu = this;
		// 首先找到自己处于当前路径中的父菜单对象
		MenuElement sub = path[count - 1]; // 子项
		// Walks up from the parent of the deepest element to the nearest enabled Menu. If that
		// menu is not this one, it handles the event instead.
		for (int i = count - 2; i >= 0; i--) {
			if (path[i] instanceof Menu) {
				menu = (Menu) path[i];
				if (menu.isEnabled()) {
					if (menu != this) {
						menu.processKeyEvent(e);
						return;
					}
					break;
				}
			}
		}
		Menu sm = sub instanceof Menu ? (Menu) sub : null;
		Menu tm = path[0] instanceof Menu ? (Menu) path[0] : null;
		switch (keyCode) {
		case KeyEvent.VK_ENTER:
			if (!(sub instanceof FontSpec) || sm.isEnabled()) {
				mc.activateCurrentElement();
			}
			return;
		case KeyEvent.VK_ESCAPE:
			if (menu.isInPopup()) {
				menu.moveSelection(0);
			} else {
				menu.moveSelection(-2);
			}
			return;
		// Falls through to the Tab case with Shift set, so Backspace moves backward.
		case KeyEvent.VK_BACK_SPACE:
			mod = 1; // 退格键按反向移动处理
		case KeyEvent.VK_TAB:
			boolean isShift = mod != 0;
			if (selectInPath(path, isShift ? KeyEvent.VK_UP : KeyEvent.VK_DOWN)) {
				menu.moveInPath(path, count, isShift ? -1 : 1);
			}
			break;
		case KeyEvent.VK_UP:
		case KeyEvent.VK_DOWN:
			// A PopupItem with a non-negative low short of menuState handles the key itself. Other
			// cases step by ±3 through the parent.
			if (sub instanceof PopupItem && (short) sm.menuState >= 0
				&& (!(sub instanceof FontSpec) || sm.isEnabled())) {
				sm.moveSelection(1);
			} else if (selectInPath(path, keyCode)) {
				menu.moveInPath(path, count, keyCode == KeyEvent.VK_UP ? -3 : 3);
			}
			break;
		case KeyEvent.VK_LEFT:
			// Unless the menu holds panels, a top-level menu without extra flag 0x400 goes to the
			// previous menu. A nested menu collapses with moveSelection(0).
			if ((menu.styleFlags & 0x100000) == 0) {
				if (!menu.isInPopup() && (menu.extraFlags & 0x400) == 0) {
					menu.navigate(-2);
					break;
				}
				if (tm != menu) {
					menu.moveSelection(0);
					break;
				}
			}
			if ((menu.extraFlags & 0x400) == 0) {
				menu.moveInPath(path, count, -2);
			}
			break;
		case KeyEvent.VK_HOME:
			if (selectInPath(path, keyCode)) {
				menu.moveInPath(path, count, 0);
			}
			break;
		case KeyEvent.VK_END:
			if (selectInPath(path, keyCode)) {
				menu.moveInPath(path, count, 5);
			}
			break;
		case KeyEvent.VK_RIGHT:
			// With no enabled submenu selected, the top-level menu moves to its next sibling. A
			// selected submenu opens instead.
			if (tm != null && (sm == null || !sm.isEnabled())
				&& (menu.styleFlags & 0x100000) == 0) {
				tm.navigate(2);
			} else if (sub instanceof PopupItem && (short) sm.menuState < 0
				|| !(sub instanceof PopupItem) && sub instanceof Menu) {
				sm.moveSelection(2);
			} else if ((menu.extraFlags & 0x400) == 0) {
				menu.moveInPath(path, count, 2);
			}
			break;
		}
	}

	/**
	 * 对父菜单执行移动命令
	 */
	protected void moveInPath(MenuElement[] path, int size, int dir) {
		// The direction codes come from processKeyEvent: 0 for Home, 5 for End, ±1 for Tab, ±3 for
		// up and down, and ±2 for left and right.
		Menu parentMenu = this;
		MenuElement parent = path[size - 1];
		// 自己是个底层对象
		if (parent == this) {
			// When the path ends at this menu, index size-2 holds its container, so the parent
			// menu is searched for from size-3 downward.
			for (int i = size - 3; i >= 0; i--) {
				if (path[i] instanceof Menu) {
					parentMenu = (Menu) path[i];
					break;
				}
			}
			if (parentMenu == this) {
				return;
			}
		}
		// 检查内置的面板，如果要弹出，内置的面板也需要对其进行判断
		MenuContainer pm = parentMenu.getPopupMenu();
		int len = pm.getComponentCount();
		// Any showing panel in the popup takes over navigation through findNextItem, and the
		// normal sub-element movement is skipped.
		while (len-- > 0) {
			Component c = pm.getComponent(len);
			if (!c.isShowing() || !(c instanceof JPanel)) {
				continue;
			}
			MenuItemButton mi = MenuSelectionController.findNextItem(pm, null, dir, 0);
			if (mi != null) {
				mi.moveSelection(0);
			}
			return;
		}
		MenuElement[] children = pm.getSubElements();
		len = children.length;
		if (len == 0) {
			return;
		}
		int index;
		// End, or moving up while the path ends at the popup itself, selects the last child. Home,
		// or a path ending at the popup, selects the first.
		if (dir == 5 || ((dir == -3 || dir == -1) && (parent instanceof MenuContainer))) {
			if ((index = parentMenu.wrapIndex(len, len, -1)) < 0) {
				index = 125;
			}
		} else if (dir == 0 || (parent instanceof MenuContainer)) {
			if ((index = parentMenu.wrapIndex(len, -1, 1)) < 0) {
				index = 0;
			}
		} else {
			// If the current child is not found, count ends at -1 and findNextIndex starts from
			// the first or last child.
			int count = len;
			while (count-- > 0) { // 查找索引
				if (parent == children[count]) {
					break;
				}
			}
			if ((index = findNextIndex(count, dir, children)) < 0) {
				return;
			}
			index += len;
		}
		// For example, with 4 children, current index 3 and dir 3, the index wraps to 0, becomes
		// 4, and 6 is passed.
		parentMenu.moveSelection(index + 2);
	}
	
	/**
	 * 寻找下一次索引
	 */
	private int findNextIndex(int start, int dir, MenuElement[] children) {
		// A step past either end wraps around. For example, 4 children, start 0 and dir -3 give 3.
		int index, len = children.length;
		if (dir >= 0) {
			if ((index = wrapIndex(len, start, 1)) < 0) {
				index = wrapIndex(len, -1, 1);
			}
		} else {
			if ((index = wrapIndex(len, start, -1)) < 0) {
				index = wrapIndex(len, len, -1);
			}
		}
		return index < 0 ? 0 : index;
	}

	/**
	 * Gives -1 for a step outside 0 to length-1, and leaves any wrap-around to the caller.
	 */
	private int wrapIndex(int length, int start, int delta) {
		int next = start + delta;
		if (next < 0 || next >= length) {
			next = -1;
		}
		return next;
	}
	
	/*
	 * 重写路径方法
	 */
	@Override
	protected void setSelectionPath(Vector path, int depth) {
		// A positive depth appends the popup and, if it is visible, its element at depth-2.
		MenuContainer pm = null;
		if (depth > 0) {
			pm = getPopupMenu();
			path.add(pm);
			// 增加选中元素，当弹出菜单可见时
			MenuElement me;
			if (pm.isVisible() && (me = pm.getElement(depth - 2)) != null) {
				path.add(me);
			}
		}
		int len = path.size();
		// When the popup is hidden and this menu is second to last, the superclass first sees the
		// shorter path. The element at depth-2 is then appended before the second superclass call.
		if (depth >= 2 && len >= 2 && !isPopupVisible() && path.get(len - 2) == this) {
			super.setSelectionPath(path, depth);
			MenuElement me = pm.getElement(depth - 2);
			if (me == null) {
				return;
			}
			path.add(me);
		}
		super.setSelectionPath(path, depth);
	}

	/**
	 * 覆写返回相应的尺寸类型
	 */
	protected int getSizeType(int pWidth, int pHeight, int pBorder, int flag) {
		// Returns 0 whatever the arguments.
		return 0;
	}
	
	/**
	 * 清除子部件信息
	 */
	protected void clearChildren() {
		// Extra flag 0x2000 disposes the whole menu when the low byte of menuState is 13,
		// otherwise only its children and popup. Without that flag, menuState bit 8 empties the
		// popup but keeps the popup object.
		if ((extraFlags & 0x2000) != 0) {
			if ((byte) menuState == 13) {
				dispose();
			} else {
				disposeChildren(this);
			}
		} else if ((menuState & 8) != 0) {
			// 释放内部弹出菜单
			MenuContainer pm = popupMenu;
			if (pm != null) {
				int len = pm.getComponentCount();
				while (len-- > 0) {
					Component c = pm.getComponent(len);
					if (c instanceof JPanel) {
						((JPanel) c).removeAll();
					}
				}
				pm.removeAll();
			}
		}
	}

	/**
	 * 释放菜单控件的资源
	 */
	@Override
	public void dispose() {
		// The superclass is disposed first, then the children. disposeChildren also drops and
		// disposes the popup.
		super.dispose();
		disposeChildren(this);
		actionListener = null;
		if (popupMenu != null) {
			popupMenu.dispose();
			popupMenu = null;
		}
	}
	
	/**
	 * 释放菜单项的资源
	 */
	public static void disposeChildren(Container cont) {
		// The popup reference is cleared before the walk, so a second call on the same Menu
		// returns early.
		Container p = cont;
		// 释放其子菜单
		if (cont instanceof Menu) {
			Menu m = (Menu) cont;
			if ((p = m.popupMenu) == null) {
				return; // 已经移除过的组件不再移除
			}
			m.popupMenu.setVisible(false);
			m.popupMenu.dispose();
			m.popupMenu = null;
		}
		int len = p.getComponentCount();
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				Component c = p.getComponent(i);
				if (c instanceof MenuItemButton) {
					MenuItemButton mi = (MenuItemButton) c;
					// Items carrying extra flag 0x2000000 are not disposed, though they are still
					// removed by the final removeAll.
					if ((mi.extraFlags & 0x2000000) == 0) {
						mi.dispose();
					}
				} else {
					// Panels are recursed into only when the container is a Menu's popup.
					if (cont != p && (c instanceof JPanel)) {
						disposeChildren((Container) c);
					}
					if (c instanceof BasePanel) {
						((BasePanel) c).removeAll();
					}
				}
			}
			p.removeAll();
		}
	}

	/**
	 * Selection state is read from the controller's global selected path, not from the popup.
	 */
	protected class AccessibleMenu extends MenuItemAccessibleContext implements
			AccessibleSelection {
		protected AccessibleMenu() {
			super();
		}

		@Override
		public int getAccessibleChildrenCount() {
			Component[] subs = getPopupComponents();
			int res = 0;
			// Counts only Accessible components. For example, popup components A, X, B with X not
			// Accessible give 2.
			for (int i = subs.length; i-- > 0;) {
				res += subs[i] instanceof Accessible ? 1 : 0;
			}
			return res;
		}

		@Override
		public Accessible getAccessibleChild(int i) {
			Component[] subs = getPopupComponents();
			int count = 0;
			int len = subs.length;
			for (int j = 0; j < len; j++) {
				if (subs[j] instanceof Accessible) {
					if (count == i) {
						// Re-parents each child returned to this menu, because it is physically
						// held by the popup.
						if (subs[j] instanceof JComponent) {
							((Accessible) subs[j]).getAccessibleContext()
									.setAccessibleParent(Menu.this);
						}
						return (Accessible) subs[j];
					}
					count++;
				}
			}
			return null;
		}

		@Override
		public AccessibleRole getAccessibleRole() {
			return AccessibleRole.MENU;
		}
		
		/**
		 * Returns 1 only when this menu is in the path with some element after it.
		 */
		public int getAccessibleSelectionCount() {
			MenuElement[] path = MenuSelectionController.getInstance().selectedPath;
			int depth = MenuSelectionController.pathDepth;
			for (int i = 0; i < depth; i++) {
				if (path[i] == Menu.this && i + 1 < depth) {
					return 1;
				}
			}
			return 0;
		}

		@Override
		public AccessibleSelection getAccessibleSelection() {
			return this;
		}

		public Accessible getAccessibleSelection(int i) {
			if (i < 0 || i >= countItems()) {
				return null;
			}
			// 根据路径查找选中的菜单项
			MenuElement[] path = MenuSelectionController.getInstance().selectedPath;
			int depth = MenuSelectionController.pathDepth;
			// Once the index passes the bounds check, it is otherwise ignored: the first item
			// after this menu in the path is returned.
			for (int idx = 0; idx < depth; idx++) {
				if (path[idx] == Menu.this) {
					while (++idx < depth) {
						if (path[idx] instanceof MenuItemButton) {
							return (Accessible) path[idx];
						}
					}
					break;
				}
			}
			return null;
		}
		
		public boolean isAccessibleChildSelected(int i) {
			// 根据路径查找选中的菜单项
			MenuElement[] path = MenuSelectionController.getInstance().selectedPath;
			int depth = MenuSelectionController.pathDepth;
			MenuItemButton mi = getMenuItem(i);
			for (int idx = 0; idx < depth; idx++) {
				if (path[idx] == mi) {
					return true;
				}
			}
			return false;
		}

		public void addAccessibleSelection(int i) {
			if (i < 0 || i >= countItems()) {
				return;
			}
			MenuItemButton c = getMenuItem(i);
			if (c != null) {
				if (c instanceof Menu) {
					// Submenus are opened. Plain items are clicked and the menus are then
					// dismissed with code -2.
					c.moveSelection(0);
				} else {
					c.doClick();
					c.moveSelection(-2);
				}
			}
		}

		public void removeAccessibleSelection(int i) {
			if (i < 0 || i >= countItems()) {
				return;
			}
			MenuItemButton c = getMenuItem(i);
			if (c != null && c instanceof Menu) {
				if (!((Menu) c).isSelected()) {
					return;
				}
				// 删除最后一个选中项
				int index = MenuSelectionController.pathDepth - 2;
				if (index < 0) {
					return;
				}
				MenuSelectionController mc = MenuSelectionController.getInstance();
				MenuElement[] path = new MenuElement[index];
				System.arraycopy(mc.selectedPath, 0, path, 0, index);
				mc.setSelectedPath(path);
			}
		}
		
		public void clearAccessibleSelection() {
			MenuElement[] path = MenuSelectionController.getInstance().selectedPath;
			int depth = MenuSelectionController.pathDepth;
			int i = 0;
			while (i < depth) {
				// Cuts the path just after this menu and appends its popup, so the menu stays open
				// with nothing selected. For example, bar, M, popup, item becomes bar, M, popup.
				if (path[i++] == Menu.this) {
					MenuElement[] sel = new MenuElement[i + 1];
					System.arraycopy(path, 0, sel, 0, i);
					sel[i] = getPopupMenu(); // 选中弹出菜单
					MenuSelectionController.getInstance().setSelectedPath(sel);
				}
			}
		}
		
		/**
		 * Does nothing.
		 */
		public void selectAllAccessibleSelection() {}
	}
	
}
