/*
 * Builds a menu entry or popup that can carry a split arrow section, keeping its behaviour in
 * three bit sets: menuState set by the constructors, plus extraFlags and styleFlags. showAt
 * attaches the popup beside a component, or re-clamps it inside its parent, and then queues run on
 * the event thread. run either hands the item to MenuSelectionController for selection or hides it
 * and removes it from its container. processClick and hitTestArrow split clicks between the body
 * and the arrow, and paintBorder fills those same two parts from the flags.
 */
package emo.ebeans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

public class PopupItem extends Menu implements Runnable {
	/**
	 * Bit 0x100 of bits decides whether the caption is passed to super as text (otherwise null is
	 * passed), bit 0x08 adds the caption as a tooltip, and bit 0x10000 makes the item focusable
	 * with traversal keys.
	 */
	public PopupItem(String caption, int flags, int bits, int itemFlags) {
		super((bits & 0x100) == 0 ? null : caption, itemFlags, bits);
		menuState = flags;
		if (caption != null && (bits & 0x08) != 0) setToolTipText(caption);
		if ((bits & 0x10000) != 0) {
			setFocusTraversalKeysEnabled(true);
			setFocusable(true);
		}
	}

	/**
	 * The short cast makes the low 16 bits of size the height, and the high 16 bits go to
	 * packedPreferredSize; size 0x00280014 gives height 20 and packedPreferredSize 40.
	 */
	public PopupItem(Component anchor, int x, int y, int size, int extra) {
		this.anchor = anchor;
		menuState = 13;
		extraFlags = extra | 0x02000 | 0x0400;
		setBounds(x, y, 0, (short) size);
		packedPreferredSize = size >> 16;
	}

	public PopupItem(String caption, int state) {
		menuState = state;
		// Only the low byte of state is compared: 13 gives extraFlags 0x480, any other value gives
		// 0x80.
		extraFlags |= ((byte) state) == 13 ? 0x0480 : 0x80;
		setText(caption);
	}

	/**
	 * When the low byte of state is 13, state is kept whole; otherwise its upper bits are read as
	 * options and then dropped.
	 */
	public PopupItem(Icon icon, String caption, int state) {
		int defflags = 0x4008;
		if (((byte) state) != 13) {
			if ((state & 0x0100) != 0) {
				// The top 16 bits are a size: a low byte of 1 switches the defaults to 0x88, and
				// any other value is repacked with its high byte moved to bit 16, so state
				// 0x03050100 gives size 0x0305 and packedPreferredSize 0x30005.
				int size = state >>> 16;
				if (((byte) size) == 1) {
					defflags = 0x88;
				}
				else packedPreferredSize = (size & 0xFF) | ((size >>> 8) << 16);
			}
			// Bit 0x20 also sets styleFlags 0x20000000, which moves the arrow strip to the bottom
			// edge in paintBorder and hitTestArrow.
			if ((state & 0x20) != 0) {
				defflags &= ~0x4000;
				styleFlags |= 0x20000000;
				setText(caption);
			}
			// Bits 8 and up are cleared, so the size and the 0x100 option never reach menuState,
			// while 0x20 and the lower bits stay.
			state &= 255;
		}
		menuState = state;
		extraFlags = defflags;
		setIcon(icon);
		if (caption != null) setToolTipText(caption);
	}

	public PopupItem(int state) {
		menuState = state;
		extraFlags = 0x2480;
	}

	public PopupItem() {
		menuState = 13;
		extraFlags = 0x0400;
	}

	@Override
	protected String getNameSuffix() {
		return (extraFlags & 0x200) == 0 ? ".C03" : ".C04";
	}

	@Override
	protected Color getDefaultForeground() {
		// The short cast tests bit 15 of menuState: when it is clear and the item is outside a
		// popup, the active theme colours apply; otherwise the inactive ones do.
		if (((short) menuState) >= 0 && !isInPopup()) return Theme.activeForeground;
		return Theme.inactiveForeground;
	}
	@Override
	protected Color getDefaultBackground() {
		if (((short) menuState) >= 0 && !isInPopup()) return Theme.activeBackground;
		return Theme.inactiveBackground;
	}

	protected int iconIndex;
	public void setIconIndex(int index) {
		iconIndex = index;
	}

	@Override
	public javax.swing.Icon getIcon() {
		// A positive index is offset by Theme.iconIndexOffset and resolved through FocusManager on
		// every call, overriding any icon given to setIcon; 0 or a negative index falls back to
		// that icon.
		if (iconIndex > 0) return (Icon) FocusManager.dispatchToManager(null, iconIndex + Theme.iconIndexOffset, null);
		return super.getIcon();
	}

	@Override
	public void updateUI() {
		setUI(SkinRegistry.popupMenuUi);
	}

	@Override
	public void setEnabled(boolean b) {
		// A model with its top flag bit set keeps the item disabled whatever b is. Otherwise an
		// item with menuState 0x02 set and 0x80 clear ignores the call unless styleFlags has
		// 0x400.
		if (itemModel != null && (itemModel.flags & 0x80000000) != 0) {
			super.setEnabled(false);
		}
		else if ((styleFlags & 0x400) != 0 || (menuState & 0x82) != 0x02) super.setEnabled(b);
	}

	@Override
	public void setPopupVisible(boolean b) {
		if ((isEnabled() || (menuState & 0x02) > 0) && b != isPopupVisible()) {
			// a disabled item with an arrow is enabled for the duration of the change
			boolean reenable = (menuState & 0x02) > 0 && ((!isEnabled()));
			if (reenable) setEnabled(true);
			// With extraFlags 0x200, pathFlags follows MenuManager activation. Showing clears 0x08
			// and 0x10, and deactivates if 0x08 was set. Hiding clears 0x04 and deactivates if it
			// was set; if 0x01 is set, it marks 0x08 and activates.
			if ((extraFlags & 0x200) != 0) {
				int status = pathFlags;
				if (b) {
					pathFlags &= ~0x18;
					if ((status & 0x08) != 0) MenuManager.setActive(false);
				}
				else {
					pathFlags &= ~0x04;
					if ((status & 0x04) != 0) MenuManager.setActive(false);
					if ((status & 0x01) != 0) {
						pathFlags |= 0x08;
						MenuManager.setActive(true);
					}
				}
			}

			super.setPopupVisible(b);
			if (reenable) setEnabled(false);

			if (!b) clearChildren();
			repaint();
		}
	}

	/**
	 * Empty hook that run calls just before it hides and removes the item.
	 */
	protected void beforeHide() { }

	@Override
 	protected void paintBorder(Graphics g) {
 		// Items with bit 15 of menuState set use the superclass border. Disabled items, and items
 		// whose low state byte is 13, draw nothing unless they have an arrow (bit 0x02).
 		if (((short) menuState) < 0) {
 			super.paintBorder(g);
 			return;
 		}
 		if (!isEnabled() || ((byte) menuState) == 13) {
 			if ((menuState & 0x02) == 0) return;
 		}

		int W = getWidth();
		int H = getHeight();

		// 1: body and arrow part, -1: body only, 0: nothing
		int pressed = 0;
		// Pressed styling comes from styleFlags 0x108, from focus with extraFlags 0x800000, or
		// from 0x02 without 0x40. Without an arrow it fills the whole item; with one, both parts
		// are marked when the item is enabled or 0x108 forces it. Otherwise a toggled pressable
		// item (0x20000) marks the body only.
		if (((styleFlags & 0x108) != 0) || (((extraFlags & 0x800000) != 0) && hasFocus()) || ((styleFlags & 0x42) == 2)) {
			if ((menuState & 0x02) == 0) {
				GraphicsUtil.fillRegion(g, 0, 0, W, H, Theme.borderColor);
				return;
			}
			if (isEnabled() || (styleFlags & 0x108) != 0) pressed = 1;
		}
		else if ((styleFlags & 0x20000) != 0 && isPressable()) pressed = -1;
		if (pressed != 0) {
			// The arrow is a 9-pixel strip, at the bottom with styleFlags 0x20000000 and at the
			// right otherwise; for a 60 by 20 item the body is 51 by 20 and the arrow covers x 51
			// to 59.
			if ((styleFlags & 0x20000000) != 0) {
				int h = 9;
				GraphicsUtil.fillRegion(g, 0, 0, W, H - h, Theme.borderColor);
				if (pressed > 0) {
					GraphicsUtil.fillRegion(g, 0, H - h - 1, W, h, Theme.borderColor);
				}
			}
			else {
				GraphicsUtil.fillRegion(g, 0, 0, W - 9, H, Theme.borderColor);
				if (pressed > 0) {
					GraphicsUtil.fillRegion(g, W - 9, 0, 9, H, Theme.borderColor);
				}
			}
		}
	}

	@Override
	public void menuSelectionChanged(boolean isIncluded) {
		super.menuSelectionChanged(isIncluded);
		// Queues run once selection leaves an item whose low state byte is 13; unless a showAt
		// layout is still pending, run then hides and removes the item.
		if (!isIncluded && ((byte)menuState) == 13) SwingUtilities.invokeLater(this);
	}

	@Override
	public java.awt.Component getMenuComponent() {
		return anchor;
	}

	private Component anchor;
	/**
	 * Set by showAt so the next run selects the popup instead of hiding it; run clears it first.
	 */
	protected boolean layoutPending;
	// With a component, attaches this popup to the layered pane or window that holds it;
	// without one, clamps the current bounds to the area visible in the parent.
	public void showAt(java.awt.Component component, int x, int y) {
		java.awt.Container container;
		if (component != null) {
			java.awt.Component comp, possibleComp = component;
			{
				comp = possibleComp;
				// Walks up to the nearest root pane or window. A root pane inside a JInternalFrame
				// is skipped so the outer pane is used, and a root pane outside any Window leaves
				// possibleComp null, so the method returns without showing.
				while (comp != null) {
					if (comp instanceof javax.swing.JRootPane) {
						javax.swing.JRootPane pane = (javax.swing.JRootPane) comp;
						container = pane.getParent();
						if (container instanceof javax.swing.JInternalFrame) {
							comp = comp.getParent();
							continue;
						}
						container = pane.getLayeredPane();
						do {
							container = container.getParent();
						} while ((!(container instanceof java.awt.Window)) && container != null);
						comp = null;
						possibleComp = container == null ? null : pane.getLayeredPane();
						break;
					}
					else if (comp instanceof java.awt.Window ) {
						possibleComp = comp;
						break;
					}
					comp = comp.getParent();
				}
			}
			if (possibleComp == null) return;
			anchor = component;
			Point pt = new Point(x, y);
			// The point passes through screen coordinates because the anchor and the target
			// container differ. The popup starts with width 0, and its height is the anchor's
			// height only when menuState is exactly 3853.
			javax.swing.SwingUtilities.convertPointToScreen(pt, component);
			javax.swing.SwingUtilities.convertPointFromScreen(pt, possibleComp);
			setBounds(pt.x, pt.y, 0, menuState == 3853 ? component.getHeight(): 0);
			if (possibleComp instanceof javax.swing.JLayeredPane) {
                ((javax.swing.JLayeredPane) possibleComp).add(this, javax.swing.JLayeredPane.POPUP_LAYER, 0);
			}
			else ((java.awt.Container) possibleComp).add(this);
		}
		else {
			container = getParent();
			if (container == null) return; // already removed.
			container = container.getParent();
			if (container != null) {
				int H = getHeight();
				if (H > 0) {
					// The parent's negated y is the top of the visible area. Parent y -30 and
					// container height 200 give the range 30 to 230, so a popup at y 10 with
					// height 50 becomes y 30 with height 30.
					int minY = -getParent().getY();
					int maxY = minY + container.getHeight();
					int y1 = getY();
					int y2 = y1 + H;
					minY = y1 < minY ? minY : (y1 > maxY ? maxY: y1);
					maxY = y2 < minY ? minY : (y2 > maxY ? maxY : y2);
					setBounds(getX(), minY, 0, maxY - minY);
				}
			}
		}
		// Both branches defer to the event queue, so the bounds and the parent are settled before
		// run acts.
		layoutPending = true;
		SwingUtilities.invokeLater(this);
	}

	public void run() {
		if (layoutPending) {
			layoutPending = false;
			// Selection happens only when FocusManager flags lack 0x0800 or have 0x02; otherwise
			// the code falls through and the popup is hidden at once.
			if ((FocusManager.flags & 0x0800) == 0 || (FocusManager.flags & 0x02) != 0) {
				MenuSelectionController.selectMenu(this);
				return;
			}
		}
		beforeHide();
		// A menuState whose low 16 bits equal 0x7F0D stays visible and attached.
		if ((char) menuState != '\u7f0d') {
			setVisible(false);
			java.awt.Container container = getParent();
			if (container != null) {
				container.remove(this);
				getUI().uninstallUI(this);
			}
		}
	}

    @Override
    public int getPreferredSpan(boolean vertical) {
        // Only menuState bit 0x20 counts, on either axis.
        if ((menuState & 0x20) != 0) return 1;
        return 0;
    }

	public boolean addItems(Object[] comps) {
		// Returns true only when super accepted the items and extraFlags has 0x200, after
		// MenuManager's extra component has been appended; without 0x200 it returns false even if
		// the items were added.
		if (super.addItems(comps) && (extraFlags & 0x200) != 0) {
			add(MenuManager.getExtraComponent());
			return true;
		}
		return false;
	}

	@Override
	public void applyProperty(int key, Object value) {
		// Keys 8 and 2 toggle the pressed bit 0x20000 only when styleFlags has 0x1000, and they
		// never reach super. The value counts as pressed only if it is the Boolean.TRUE instance,
		// and key 2 also copies it to the action's pressed property.
		if (key == 8 || key == 2) {
			if ((styleFlags & 0x1000) != 0) {
				int flag = value == Boolean.TRUE ? 0x20000 : 0;
				if ((styleFlags & 0x020000) != flag) {
					styleFlags ^= 0x020000;
					repaint();
					if (key == 2 && action != null) {
						action.putValue("pressed", value);
					}
				}
			}
		}
		else super.applyProperty(key, value);
	}

	@Override
	public Object getProperty(int key) {
		if (key == 8) return (styleFlags & 0x020000) != 0 ? Boolean.TRUE : null;
		return super.getProperty(key);
	}

	@Override
	protected int processClick(int x, int y, int clicks, int args) {
		// Only arrow items with a non-negative x are handled, and only clicks off the arrow act;
		// every other click returns 0.
		if ((menuState & 0x02) != 0 && x >= 0) {
			int pos = hitTestArrow(x, y);
			// a click beside the arrow toggles a pressable item and fires its action
			if (pos == 0) {
				if (action != null && !action.isEnabled()) return 0;
				// A negative args value returns 0x10000000 before any selection, toggle or action
				// takes place.
				if (args < 0) return 0x10000000;

				moveSelection(-3);
				// flag hands the new pressed state to fireAction: 1 when the toggle left 0x20000
				// set, 0 otherwise or for items that are not pressable.
				int flag = 0;
				if ((styleFlags & 0x1000) > 0) {
					styleFlags ^= 0x020000;
					if ((styleFlags & 0x020000) != 0) flag = 1;
					repaint();
			    }
				fireAction(new java.awt.event.ActionEvent(this, 0, getText()), flag, 3);
			}
		}
		return 0;
	}

	// moused-on arrow: 1 on the arrow, 0 elsewhere, -1 for items without an arrow
	protected int hitTestArrow(int x, int y) {
		// Only items with menuState bit 0x02 set and bit 0x01 clear have an arrow. As a side
		// effect, styleFlags bit 4 is cleared on a hit and set on a miss; the bottom strip tested
		// is 8 pixels high and the side strip is 9 pixels wide.
		if ((menuState & 3) == 2) {
			if ((styleFlags & 0x20000000) != 0) {
				y -= getHeight() - 8;
				if (y >= 0 && y < 8 && x >= 0 && x < getWidth()) {
					styleFlags &= ~4;
					return 1;
				}
			}
			else {
				x -= getWidth() - 9;
				if (x >= 0 && x < 9 && y >= 0 && y < getHeight()) {
					styleFlags &= ~4;
					return 1;
				}
			}
			styleFlags |= 4;
			return 0;
		}
		return -1;
	}
}
