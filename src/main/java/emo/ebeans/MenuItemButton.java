/*
 * A Swing button that serves as a menu item, a toolbar-style button or a check/toggle entry, with
 * behaviour chosen by bits in styleFlags and extraFlags. Items come from the constructors or from
 * obtain, which reuses instances that dispose pushed onto a static pool of 25. An item model or
 * owner pushes values in through applyProperty. Mouse, key and activation input runs through
 * processClick, performActivation or processKeyEvent into fireActionPerformed and then fireAction,
 * which calls the Action first and then the other listeners. Selection is kept as a path in
 * MenuSelectionController, built by moveSelection; pathFlags, lastActionEvent and the pool are
 * shared by every instance.
 */
package emo.ebeans;

import emo.ebeans.data.DockPanel;
import emo.ebeans.data.Measurable;
import emo.ebeans.data.MenuItemData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MenuItemButton extends AbstractButton
	implements Accessible, Measurable, MenuElement, PropertyChangeListener
{
	/**
	 * When set, this supplies the tooltip and the text and icon lookups in applyProperty, and its
	 * flag 0x80000000 makes setEnabled force the item disabled.
	 */
	public MenuItemData itemModel;
	/**
	 * Shared by all items: bit 2 is set by activateInPath and cleared by navigate once the
	 * selection has moved; bit 0x20 is set by moveSelection(-3) when a selection path exists.
	 */
	public static int pathFlags;
	/**
	 * Set by obtainForAction, bindAction and obtainWithToolTip; applyProperty case 10 compares it
	 * with an index or uses it as a bit position in a mask.
	 */
	public int itemIndex;
	/**
	 * Reset to 0 by obtain; the value 32525 makes isInPopup false and stops moveSelection from
	 * walking up to the root.
	 */
	protected int menuState;

	/**
	 * Bits used here: 8 tooltip set, 0x80 alternate font, 0x100 accepts text updates, 0x8000
	 * collapsed to zero size, 0x10000 keyboard focusable, 0x20000 Enter/Space press pending or
	 * forced enable in obtain, 0x800000 navigate hands off to focus traversal.
	 */
	public int extraFlags;
	/**
	 * Holds the event being delivered only while fireAction runs, and is reset to null in its
	 * finally block.
	 */
	public static ActionEvent lastActionEvent;

	/**
	 * Bit 0x10000000 marks a fireAction in progress and also keeps dispose from pooling the item;
	 * 0x4000 selects button style, 0x10/0x20 toggle behaviour, 0x200 measuring.
	 */
	public int styleFlags;

	protected Object dataValue;
	protected Object clientValue;
	/**
	 * Kept separately because BinaryHandle actions are never handed to AbstractButton.setAction,
	 * so super.getAction would not see them.
	 */
	protected Action action;
	/**
	 * Background the cached disabled icon was made for; a different background forces
	 * getDisabledIcon to rebuild it.
	 */
	protected Color cachedBackground;
	protected Icon cachedDisabledIcon;
	/**
	 * Width in the low 16 bits and height in the high 16, 0 meaning unset; for example 80x20 packs
	 * to 80 | (20 << 16) = 1310800.
	 */
	protected int packedPreferredSize;


	/**
	* Creates an item with no text or icon in it.
	*/
	public MenuItemButton() {
		this(null, null);
		setRequestFocusEnabled(false);
	}

	/**
	* Creates an item with text and an icon.
	* @param text the text of the item
	* @param icon the icon of the item
	*/
	public MenuItemButton(String text, Icon icon, int styleFlagsLowBits, int style2) {
		this(text, null);
		styleFlags = styleFlagsLowBits;
		extraFlags = style2;
		if (icon != null) setIcon(icon);
	}

	/**
	 * All other constructors route here; the model is installed before init applies text, icon and
	 * UI.
	 */
	public MenuItemButton(String text, Icon icon) {
		setModel(new DefaultButtonModel());
		setFocusTraversalKeysEnabled(false);
		enableInputMethods(false);
		init(text, icon);
	}

	/** Creates an item with the specified text in it.
	 * @param text the text of the Button
	 */
	public MenuItemButton(String text) {
		this(text, null);
	}

	public MenuItemButton(String text, char mnemonic) {
		this(text, null);
		setMnemonic(mnemonic);
 	}

	/**
	 * Style 32 is bit 0x20, which makes the item checkable for applyProperty case 2 and
	 * fireActionPerformed. A pooled item can come back disabled, hence the explicit enable.
	 */
	public static MenuItemButton createButton(String title, Icon icon, char mnemonic, boolean selected) {


		MenuItemButton btn = obtain(title, icon, 32, 0);
		btn.setMnemonic(mnemonic);
		btn.setSelected(selected);
		if (!btn.isEnabled()) {
			btn.setEnabled(true);
		}
		return btn;
	}

	public void setMnemonic(char ch) {
		super.setMnemonic(ch);
	}

	/**
	* Condems this object garbage. Disconnects from all the objects and
	* tries to insert into the pool.
	*/
	public void dispose() {
		// Severs every outside reference so a pooled item holds nothing of its previous owner.
		if (accessibleContext != null)
			accessibleContext.setAccessibleParent(null);

		cachedBackground = null;
		cachedDisabledIcon = null;
		itemModel = null;
		accelerator = null;
		dataValue = null;
		clientValue = null;
		setAction(null);

		// The listener array holds class/listener pairs, the class at even indexes; only action
		// listeners are removed, so the accessibility change listener stays.
		Object[] list = listenerList.getListenerList();
		for (int i = list.length - 2; i >= 0; i -= 2) {
			if (list[i] == ActionListener.class)
				listenerList.remove(ActionListener.class, (ActionListener)list[i+1]);
		}

		// Only exact MenuItemButton instances are pooled, and none while their own fireAction is
		// running. The icon is cleared through super to skip the scaling in setIcon.
		if ((getClass() == MenuItemButton.class) && (poolSize < 25)) {
			if ((styleFlags & 0x10000000) != 0) return;

			if (itemPool == null) {
				itemPool = new MenuItemButton[25];
				poolSize = 0;
			}
			itemPool[poolSize++] = this;
			if (getIcon() != null) super.setIcon(null);
		}
	}


	/**
	 * poolSize counts the filled slots of itemPool, which is used as a stack: dispose pushes and
	 * obtain pops the top.
	 */
	protected static int poolSize;
	protected static MenuItemButton[] itemPool;

	/**
	 * Reuses the most recently disposed item, resetting flags, state, arming, size cache, font,
	 * text, icon, mnemonic and selection; otherwise builds a new one. It enables a reused item
	 * only when style2 has 0x20000.
	 */
	public static MenuItemButton obtain(String title, Icon icon,
	int styleFlagsLowBits, int style2) {
		if (poolSize > 0) {
			MenuItemButton obj = itemPool[--poolSize];
			itemPool[poolSize] = null;

			obj.styleFlags = styleFlagsLowBits;
			obj.extraFlags = style2;
			obj.menuState = 0;
			obj.setArmed(false);
			obj.packedPreferredSize = 0;
			// Clearing the font lets getFont fall back to the theme fonts again.
			if (obj.isFontSet()) obj.setFont(null);
			obj.setText(title);
			obj.setIcon(icon);
			obj.setMnemonic(0);
			obj.setSelected(false);
			if (((style2 & 0x20000) != 0) && !obj.isEnabled())
				obj.setEnabled(true);
			return obj;
		}
		return new MenuItemButton(title, icon, styleFlagsLowBits, style2);
	}


	/**
	 * An Action goes through setAction, which syncs enablement from it; a plain listener is added
	 * and the item forced enabled.
	 */
	public static MenuItemButton obtainForAction(String title, char mnemonic, int action, ActionListener l) {
		MenuItemButton item = obtain(title, null, 0, 0);
		item.setMnemonic(mnemonic);
		item.itemIndex = action;

		if (l instanceof Action) {
			item.setAction((Action)l);
		} else {
			item.addActionListener(l);
			if (!item.isEnabled()) item.setEnabled(true);
		}
		return item;
	}

	/**
	 * An item showing text with a tool tip that runs the action; itemIndex is its index for the owner.
	 */
	public static MenuItemButton create(String text, String toolTip, int itemIndex, Action action) {
		MenuItemButton item = obtainForAction(text, '\0', itemIndex, action);
		item.setToolTipText(toolTip);
		return item;
	}

	/**
	 * The low byte of c is the mnemonic and the rest the item index; for example c = (5 << 8) |
	 * 'F' = 1350 gives mnemonic 'F' and itemIndex 5. A title sets extraFlags 0x100, and with bit 8
	 * also set and no tooltip the title becomes the tooltip.
	 */
	public static MenuItemButton obtainWithToolTip(String title, Icon icon, String toolTip, int c, int styleFlagsLowBits, int style2) {
		MenuItemButton obj;
		if (title != null) {
			style2 |= 0x100;
			if ((toolTip == null) && (style2 & 8) != 0) toolTip = title;
		}
		obj = obtain(title, icon, styleFlagsLowBits, style2);
		if (!obj.isEnabled()) obj.setEnabled(true);
		// the low byte carries the mnemonic, the rest the item index
		if ((byte)c != 0) {
			obj.setMnemonic((byte)c);
		}
		obj.itemIndex = (c >> 8);
		if (toolTip != null) {
			obj.setToolTipText(toolTip);
		}

		return obj;
	}


	/**
	 * Inside a MenuContainer the name is the suffix plus the selection depth beyond the container,
	 * one more when the root item has extraFlags 0x200; e.g. pathDepth 3 and container depth 1
	 * give ".C002". A negative difference returns the bare suffix. Elsewhere the parent's name is
	 * prefixed only if it starts with ".T".
	 */
	public String getName() {
		Container container = getParent();
		String nameSuffix = getNameSuffix();

		if (container instanceof MenuContainer) {
			if (nameSuffix == null) return nameSuffix;
			int pathDepth = MenuSelectionController.pathDepth;
			int depthOfContainer = MenuSelectionController.getDepthOf(container);

			pathDepth -= depthOfContainer;
			if (pathDepth < 0) return nameSuffix;
			MenuElement rootElement;
			if (
				(rootElement = MenuSelectionController.instance.getRootElement()) instanceof MenuItemButton
				&& (((MenuItemButton)rootElement).extraFlags & 0x200) != 0)
				pathDepth++;

			return nameSuffix.concat(Integer.toString(pathDepth));
		}
		if (container == null) return nameSuffix;
		String prefixCompos = container.getName();
		if ((prefixCompos == null) || !prefixCompos.startsWith(".T")) return nameSuffix;
		return prefixCompos.concat(nameSuffix);
	}

	/**
	 * Picks one of four codes: button style with extraFlags 0x1000, button style, checkable, or
	 * plain.
	 */
	protected String getNameSuffix() {
		if ((styleFlags & 0x4000) != 0) {
			return (extraFlags & 0x1000) != 0 ? ".B15" : ".C02";
		}
		return (styleFlags & 0x20) == 0 ? ".C00" : ".C08";
	}


	/**
	 * Applies one property code from an owner or model. Changes to text or collapsed state set
	 * ret, and the parent is then told to re-lay out: a DockPanel repositions, an ActionListener
	 * parent gets actionPerformed(null), with any exception it throws ignored.
	 */
	public void applyProperty(int property, Object value) {
		int ret = 0;

		switch (property) {
			// For a Menu the value is stored and returned by getProperty(-2); otherwise it must be
			// an ActionListener and is added.
			case -2:
				if (this instanceof Menu) {
					clientValue = value;
				} else {
					addActionListener((ActionListener)value);
				}
				return;
			case -1:
				repaint();
				return;
			case 0:
				// Text is taken only when extraFlags has 0x100. With a model and a null value the
				// text comes from model property 0 and is skipped when unchanged; the size cache
				// is cleared so the next layout measures again.
				if ((extraFlags & 0x100) != 0) {
					if (itemModel != null) {
						packedPreferredSize = 0;
						if (value == null) {
							value = itemModel.getProperty(property);
							if (value == null) return;
							if (value.equals(getText())) return;
						}
					}
					setText((String)value);
					ret = 1;
				}
				break;
			case 1:
				cachedDisabledIcon = null;
				setIcon((Icon)value);
				return;
			case 2:
				// Only checkable items react. When the model has flag 0x200000 the item reloads
				// through the default branch: 65549 is 0x1000D, whose low 16 bits are 13 like the
				// unselected code, but the model lookups use different keys.
				if ((styleFlags & 0x20) != 0) {
					boolean select = (value == Boolean.TRUE);
					setSelected(select);
					if ((itemModel != null) && ((itemModel.flags & 0x200000) != 0)) {
						applyProperty(select ? 65549 : 13, null);
					}
				}
				return;
			case 3:
				setEnabled(value == Boolean.TRUE);
				return;
			case 9:
				if (dataValue != value) {
					dataValue = value;
					repaint();
				}
				return;
			case 10:
				// Sets or clears the collapse bit 0x8000. A negative Integer is a bit mask over
				// item indexes, so 0x80000004 collapses the item with itemIndex 2; a non-negative
				// one collapses only the matching index; any other non-null value collapses the
				// item.
				if ((styleFlags & 0x800) != 0) {
					int newExtra = extraFlags & ~0x8000;
					if (value instanceof Integer) {
						int code = (Integer)value;
						if (code < 0) {
							if ((code & (1 << itemIndex)) != 0) newExtra |= 0x8000;
						} else {
							if (code == itemIndex) newExtra |= 0x8000;
						}
					} else if (value != null) {
						newExtra |= 0x8000;
					}
					if (newExtra != extraFlags) {
						extraFlags = newExtra;
						ret = 1;
					}
				}
				break;
			default:
				// Handles codes whose low 16 bits are 13: text and key-char mnemonic from the
				// model, reformatted with no mnemonic when styleFlags has 0x40000000, then an icon
				// from the code plus 256.
				if (((short)property != 13) || (itemModel == null)) {
					break;
				}
				if ((extraFlags & 0x100) != 0 && (value = itemModel.getProperty(property)) != null) {
					String text = (String)value;
					char mnemonic;
					mnemonic = itemModel.keyChar;
					if ((styleFlags & 0x40000000) != 0) {
						text = GraphicsUtil.formatLabel(text, 3);
						mnemonic = 0;
					}
					setText(text);
					ret = 1;
					packedPreferredSize = 0;
					if (mnemonic != 0)
						setMnemonic((int)mnemonic);
				}
				if ((value = itemModel.getProperty(property + 256)) != null) {
					cachedDisabledIcon = null;
					setIcon((Icon)value);
				}
			}
		if (ret != 0) {
			Container container = getParent();
			if (container instanceof DockPanel) {
				((DockPanel)container).reposition();

			} else if (container instanceof ActionListener) {
				try {
					((ActionListener)container).actionPerformed(null);
				} catch (Throwable t) {
				};
			}
		}
	}

	/**
	 * Only codes 9 and -2 are stored; every other code yields null.
	 */
	public Object getProperty(int property) {
		if (property == 9) {
			return dataValue;
		}
		if (property == -2) {
			return clientValue;
		}
		return null;
	}

	/**
	 * Stores the size packed instead of calling super, so both dimensions must fit in 16 bits;
	 * null clears it.
	 */
	public void setPreferredSize(Dimension size) {
		packedPreferredSize = (size == null ? 0 : size.width | (size.height << 16));
	}

	public void setPackedPreferredSize(int halfWidth, int height) {
		packedPreferredSize =
			halfWidth | (height << 16);
	}

	public boolean isPreferredSizeSet() {
		if (packedPreferredSize != 0) return true;
		return false;
	}

	/**
	 * A collapsed item reports 0x0. A packed size goes through getPackedSize, which may fill a
	 * missing width by measuring; the char cast reads the low 16 bits unsigned.
	 */
	public Dimension getPreferredSize() {
		if ((extraFlags & 0x8000) != 0) return new Dimension(0, 0);
		if (packedPreferredSize != 0) {
			int packed = getPackedSize();
			return new Dimension((char)packed, packed >> 16);
		}
		return super.getPreferredSize();
	}

	/**
	 * Sets the tooltip string.  The tooltip is
	 * displayed when the cursor lingers over the component.
	 *
	 */
	public void setToolTipText(String text) {
		// Writes the client property directly instead of calling JComponent.setToolTipText, so
		// ToolTipManager is not registered; tooltip mouse handling instead goes to KeyHandler when
		// bit 8 is set.
		extraFlags |= 8;
		putClientProperty(TOOL_TIP_TEXT_KEY, text);
	}

	public String getToolTipText() {
		// A model always wins, even when its property 0 is null.
		if (itemModel != null) return (String)itemModel.getProperty(0);
		if ((extraFlags & 8) == 0) return null;
		return super.getToolTipText();
	}

	/**
	 * Rebuilt when missing or when the background has changed; if no disabled form can be made,
	 * the normal icon is used.
	 */
	public Icon getDisabledIcon() {
		if ((cachedDisabledIcon == null)
			|| !cachedBackground.equals(getBackground())
		) {
			Icon ename = getIcon();
			cachedDisabledIcon = GraphicsUtil.createDisabledIcon(this, ename);
			cachedBackground = getBackground();
			if (cachedDisabledIcon == null) cachedDisabledIcon = ename;
		}
		return cachedDisabledIcon;
	}

	/**
	* Returns the font set for this button. If no font
	* was explicitly set, returns the default font.
	*/
	public Font getFont() {
		return isFontSet() ?
			super.getFont() :
			(extraFlags & 0x80) > 0 ?
				Theme.alternateItemFont :
				Theme.itemFont;
	}

	/**
	 * A negative argument is an AND mask that clears its zero bits, for example ~0x10000000; a
	 * non-negative one is ORed in. Repaint is skipped while FocusManager.flags has 0x4000.
	 */
	public void setStyleFlags(int flagsToSet) {
		if (flagsToSet < 0) {
			styleFlags &= flagsToSet;
		} else {
			styleFlags |= flagsToSet;
		}
		if ((FocusManager.flags & 0x4000) == 0) {
			repaint();
		}
	}

	/**
	 * Added as a plain listener, so unlike setAction it does not sync enablement from the Action.
	 */
	public void bindAction(Action action, int action_code) {
		itemIndex = action_code;
		addActionListener(action);
	}

	/**
	 * BinaryHandle actions register this item with the handle and are added as listeners,
	 * bypassing AbstractButton's action machinery; other actions go to super.setAction. An old
	 * non-handle action is detached lazily: super.setAction(null) runs only when the new action is
	 * a handle or null.
	 */
	public void setAction(Action a) {
		Action oldAction = action;
		if (a != oldAction) {
			boolean lazyAction = false;
			if (oldAction != null) {
				if (oldAction instanceof BinaryHandle) {
					((BinaryHandle)oldAction).removeComponent(this);
					action = null;
					removeActionListener(oldAction);
				} else {
					lazyAction = true; //be lazy
				}
			}
			if (a != null && a instanceof BinaryHandle) {
				if (lazyAction) super.setAction(null);

				((BinaryHandle)a).addComponent(this);
				addActionListener(a);
				setEnabled(a.isEnabled());
			} else if (lazyAction || (a != null)) {
				super.setAction(a);
			}
			action = a;
		}
	}

	public Action getAction() {
		return (action instanceof BinaryHandle) ? action : super.getAction();
	}

	/**
	 * False when disabled, when FocusManager blocks mouse input, or when any Action among the
	 * listeners is disabled.
	 */
	protected boolean hasEnabledActionListener() {
		if (!isEnabled() || FocusManager.shouldBlockMouse(this, null, 0)) {
			return false;
		}
		Object[] list = listenerList.getListenerList();
		int i = list.length - 2;
		while (i >= 0) {
			if ((list[i] == ActionListener.class)
				&& (list[i+1] instanceof Action)
				&& !((Action)list[i+1]).isEnabled()) return false;
			i -= 2;
		}
		return true;
	}

	/**
	* Initializes button properties to their default values.
	* @param text the text of the Button
	* @param icon the Icon image to display on the Button
	*/
	protected void init(String text, Icon icon) {
		if (text != null) {
			setText(text);
		}
		if (icon != null) {
			setIcon(icon);
		}
		setBorderPainted(false);
		setFocusPainted(false);
		setHorizontalTextPosition(SwingConstants.TRAILING);
		setHorizontalAlignment(SwingConstants.LEADING);
		setFocusTraversalKeysEnabled(false);
		setRequestFocusEnabled(false);
		updateUI();
	}

	protected Component getMenuComponent() {
		return null;
	}

	/**
	 * Font sizes 12 to 18 map to the standard 16; others are used as they are, so 14 gives 16 and
	 * 20 gives 20.
	 */
	protected final int getDefaultIconSize() {
		int size = getFont().getSize();
		if ((size == 12) || ((size >= 12) && (size <= 18))) size = 16;
		return size;
	}

	/**
	 * Scales the icon to the font-derived size unless extraFlags has any of 0x5080; at size 16 it
	 * is left as given.
	 */
	public void setIcon(Icon icon) {
		if (icon != null
			&& ((extraFlags & 0x5080) == 0)
		) {
			int size = getDefaultIconSize();
			if (size != 16) icon = GraphicsUtil.scaleIcon(icon, size, size, this);
		}
		super.setIcon(icon);
	}

	/**
	 * When the event is consumed, the item cannot take focus, or MenuSelectionController handles
	 * it, only a press is still passed to the tooltip handler.
	 */
	protected void processMouseEvent(MouseEvent event) {
		if (event.isConsumed()
			|| !FocusManager.canFocus(this)
			|| MenuSelectionController.dispatchMouse(this, event)
		) {
			if ((extraFlags & 8) != 0) {
				if (event.getID() == MouseEvent.MOUSE_PRESSED) KeyHandler.processToolTipMouse(event);
			}
			return;
		}
		processMouseEventInternal(event);
	}

	protected void processMouseEventInternal(MouseEvent event) {
		super.processMouseEvent(event);

		if ((extraFlags & 8) != 0)
			KeyHandler.processToolTipMouse(event);
	}

	/**
	 * With extraFlags 0x800000 the selection is dropped and focus moves on instead. Otherwise the
	 * next item is activated; a result of 0, or a target that is not an enabled Menu, or one with
	 * 0x100000, clears the selection through moveSelection(-2), while a positive result opens it
	 * with moveSelection(2).
	 */
	protected void navigate(int increment) {
		if ((extraFlags & 0x800000) != 0) {
			MenuSelectionController.setCurrentItem(null, 0);
			transferFocus();
			return;
		}
		Container menu = getParent();
		MenuItemButton item = MenuSelectionController.findNextItem(menu, this, increment, styleFlags & 0x200);
		if ((item == null) || (item == this)) return;
		int tryTransfer = item.activateInPath(false);

		if (tryTransfer >= 0) {
			if ((tryTransfer <= 0) || !item.isEnabled() || !(item instanceof Menu) || ((item.styleFlags & 0x100000) != 0)) {
				item.moveSelection(-2);
			} else {
				item.moveSelection(2);
			}
			pathFlags &= ~2;
		}
	}

	/**
	 * Returns -1 unless this item is outside a popup and a sibling with the same parent holds the
	 * focus. The policy is 0x40000 under another root, plus 0x100000 when that root has 0x100000
	 * or, with setSolid, menuState bit 2; without a root it copies the current item's 0x40000 bit.
	 */
	protected int activateInPath(boolean setSolid) {
		if (!isInPopup()) {
			int policy = 0;
			MenuElement menuConvertable = null;
			Component focusee = null;
			if ((menuConvertable = MenuSelectionController.instance.getRootElement()) != null) {
				if (menuConvertable != this) {
					focusee = menuConvertable.getComponent();
					policy = 0x40000;
					if ((menuConvertable instanceof MenuItemButton)
						&& (((((MenuItemButton)menuConvertable).styleFlags & 0x100000) != 0)
							|| setSolid && (((MenuItemButton)menuConvertable).menuState & 2) != 0)
					) {
						policy |= 0x100000;
					}
				}
			} else {
				focusee = MenuSelectionController.currentItem;
				if (focusee != null) policy = MenuSelectionController.currentItem.styleFlags & 0x40000;
			}
			if ((focusee != null) && (focusee.getParent() == getParent())) {
				pathFlags |= 2;
				MenuSelectionController.setCurrentItem(this, policy);
				return policy;
			}
		}
		MenuSelectionController.setCurrentItem(null, 0);
		return -1;
	}

	protected void processFocusEvent(FocusEvent event) {
		super.processFocusEvent(event);
		// Repaints so a focus indicator is erased when focus leaves.
		if ((event.getID() == FocusEvent.FOCUS_LOST) && isFocusPainted()) {
			repaint();
		}
	}

	public void updateUI() {
		setUI(MenuItemUI.sharedInstance);
	}

	public Color getForeground() {
		return isForegroundSet() ? super.getForeground() : getDefaultForeground();
	}

	protected Color getDefaultForeground() {
		// Button-style items outside a popup take the button foreground; all others the item
		// foreground.
		return ((styleFlags & 0x4000) == 0) || isInPopup() ? Theme.itemForeground : Theme.buttonForeground;
	}

	public Color getBackground() {
		return isBackgroundSet() ? super.getBackground() : getDefaultBackground();
	}

	protected Color getDefaultBackground() {
		return Theme.itemBackground;
	}

	/**
	 * Sets the armed state of the button.
	 *
	 * @param b true to arm the button so it can be selected
	 */
	public void setArmed(boolean b) {
		// Accessibility listeners are notified only on a real change and only once the context
		// exists.
		if (b != model.isArmed()) {
			if (accessibleContext != null) {
				accessibleContext.firePropertyChange(
				AccessibleContext.ACCESSIBLE_STATE_PROPERTY,
				b ? null : AccessibleState.ARMED, b ? AccessibleState.ARMED : null);
			}
			model.setArmed(b);
		}
	}

	/**
	 * Returns whether the item is armed
	 * @return true if the item is armed, and false otherwise
	 *
	 */
	public boolean isArmed() {
		return model.isArmed();
	}

	/**
	* Enables or disables the button.
	*/
	public void setEnabled(boolean b) {
		// The model's flag 0x80000000 overrides any enable; disabling also disarms.
		if (b && (itemModel != null) && ((itemModel.flags & 0x80000000) != 0)) {
			b = false;
		}
		if (!b) setArmed(false);
		super.setEnabled(b);
	}

	public void setKeyboardFocusable(boolean b) {
		// Bit 0x10000 gates the arrow, Enter and Space handling in processKeyEvent.
		extraFlags = (b ? (extraFlags | 0x10000) : (extraFlags & ~0x10000));
		setFocusTraversalKeysEnabled(b);
		setFocusable(b);
	}

	/**
	 * Only stored and returned; no key binding is registered by this class.
	 */
	private KeyStroke accelerator;

	/**
	* Set the keystroke that will activate the item
	* @param KeyStrokeObject
	*/
	public void setAccelerator(KeyStroke KeyStrokeObject) {
		accelerator = KeyStrokeObject;
	}

	/**
	 * For toggle items (0x30) the code is 1 when 0x1000 is set or the item is unselected, so a
	 * selected check item without 0x1000 turns off; with 0x400 and 0x4000 and a null event it
	 * becomes 2 and stays selected. For button-style items with 0x2000 the event ID's high 16 bits
	 * are carried into the code.
	 */
	protected void fireActionPerformed(ActionEvent event) {
		int actionCode = 0;
		int param = styleFlags;

		if ((param & 0x30) != 0) {
			if (((param & 0x1000) != 0) || !isSelected()) actionCode = 1;

			if (((param & 0x400) > 0) && ((param & 0x4000) != 0) && (event == null) && (actionCode == 0)) actionCode = 2;
			setSelected(actionCode != 0);
		}

		if (((param & 0x4000) != 0)
			&& (event != null)
			&& ((param & 0x2000) != 0)
		) {
			int tracked = event.getID() >> 16;
			if (tracked > 0) actionCode |= (tracked << 16);
		}

		fireAction(event, actionCode, 3);
	}

	/**
	 * Handles a mouse release on the item: inside it (x >= 0) the menu closes and the item's
	 * action runs. A negative args only asks whether the item would react.
	 */
	protected int processClick(int x, int y, int clicks, int args) {
		if (args < 0 || x < 0 || this instanceof Menu) return 0;
		moveSelection(-3);
		fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getText()));
		return 0;
	}

	/**
	 * The in-progress bit makes a nested call on the same item dispatch nothing. The Action runs
	 * first, after a model toggle unless the code is 2; listeners then run in reverse registration
	 * order, skipping that Action. The code becomes the event ID, and an event from another source
	 * is replaced. The finally block undoes only what this call set and clears the saved path.
	 */
	protected void fireAction(ActionEvent event, int actionCode, int dispatchMode) {
		int styleFlagsHighBits = styleFlags & 0x10000000;
		Action localAction = null;
		Object token = FocusManager.dispatchToManager(null, 15, null);
		try {
			if (styleFlagsHighBits != 0) {
				dispatchMode = 0;
			} else {
				styleFlags |= 0x10000000;
			}
			if ((dispatchMode & 1) != 0) {
				localAction = getAction();
				if ((localAction != null) && isEnabled()) {
					if ((itemModel != null)
						&& (actionCode != 2)
					) {
						itemModel.toggle(localAction, -1);
					}
					localAction.actionPerformed(lastActionEvent = new ActionEvent(this, actionCode, getText()));
				}
			}

			if ((dispatchMode & 2) != 0) {
				Object[] listeners = listenerList.getListenerList();
				int i = listeners.length - 2;
				while (i >= 0) {
					if (listeners[i] == ActionListener.class) {
						if (localAction != listeners[i + 1]) {
							if ((event == null) || (event.getSource() != this))
								event = new ActionEvent(this, actionCode, getText());
							ActionListener actionListener = (ActionListener)listeners[i + 1];
							lastActionEvent = event;
							actionListener.actionPerformed(event);
						}
					}
					i -= 2;
				}
			}

		} finally {
			if (styleFlagsHighBits == 0) setStyleFlags(~0x10000000);
			lastActionEvent = null;
			if (token != null) FocusManager.dispatchToManager(null, 16, null);
			MenuSelectionController.clearSavedPath();
		}
	}

	/**
	* Returns the accelerator KeyStroke object
	*/
	public KeyStroke getAccelerator() {
		return accelerator;
	}

	protected void configurePropertiesFromAction(Action a) {
		// AbstractAction::isEnabled defaults to true, we do it a little
		// differently here be careful to not modify the enabled state from
		// the Action.
		setEnabled((a == null) || a.isEnabled());
	}

	//
	//  Managing the Action
	//

	/**
	 * Factory method which creates the <code>PropertyChangeListener</code>
	 * used to update the menu item as change to the <code>Action</code> occur.
	 *
	 * @param a  Action to use in creating the listener
	 * @return The property change listener for the given action
	 * @see #setAction
	 */
	protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
		return ActionPropertyFactory.createListener(this, a);
	}

	/**
	 * This methed updates menu item properities when a property
	 * for the accociated <code>Action</code> changes.  This method
	 * updates the name, enablement, icon and mnemonic of the menu item to
	 * match the new values of the corresponding keys in the
	 * <code>Action</code>.
	 *
	 * @see Action
	 */
	public void propertyChange(PropertyChangeEvent e) {
		// Only these four Action keys are mirrored; other property names are ignored.
		String propertyName = e.getPropertyName();
		Object anyObject = e.getNewValue();
		if (propertyName.equals("Name")) {
			String name = (String)anyObject;
			setText(name);
			repaint();
		} else if (propertyName.equals("enabled")) {
			Boolean enabledState = (Boolean)anyObject;
			setEnabled(enabledState.booleanValue());
			repaint();
		} else if (propertyName.equals("SmallIcon")) {
			setIcon((Icon)anyObject);
			invalidate();
			repaint();
		} else if (propertyName.equals("MnemonicKey")) {
			setMnemonic(((Integer)anyObject).intValue());
			invalidate();
			repaint();
		}
	}

	// MenuElement interface
	public void processMouseEvent(MouseEvent mouseEvent, MenuElement[] path, MenuSelectionManager manager) {
	}
	public void processKeyEvent(KeyEvent event, MenuElement[] path, MenuSelectionManager manager) {
	}
	/**
	 * Arming follows whether the item is in the selected path.
	 */
	public void menuSelectionChanged(boolean isIncluded) {
		setArmed(isIncluded);
	}

	public MenuElement[] getSubElements() {
		return MenuSelectionController.emptyPath;
	}

	public Component getComponent() {
		return this;
	}

	/**
	 * Steps past a plain JPanel wrapper, though not a DockPanel, to reach the enclosing menu.
	 */
	protected Container getMenuContainer() {
		Container container = getParent();
		if ((container instanceof JPanel) && !(container instanceof DockPanel)) container = container.getParent();
		return container;
	}

	protected boolean isInPopup() {
		if ((menuState != 32525) && (getMenuContainer() instanceof MenuElement)) return true;
		return false;
	}

	public boolean isStandaloneItem() {
		if (((extraFlags & 0x200) != 0) && !(getMenuContainer() instanceof MenuContainer)) {
			return true;
		}
		return false;
	}

	public static void selectItem(MenuItemButton item, int transferFlags) {
		if (item == null) {
			MenuSelectionController.clearSelection();
		} else {
			item.moveSelection(transferFlags);
		}
	}

	/**
	 * Moves the menu selection to or relative to this item.
	 * @param cursorPosition the kind of selection move
	 */
	public void moveSelection(int cursorPosition) {
		Container container = null;
		int pathLength = 0;
		MenuElement[] newPath = null;

		if (cursorPosition == -3) {
			if (MenuSelectionController.pathDepth > 0) pathFlags |= 0x20;
			cursorPosition = -2;
		}

		if (cursorPosition == -2) {
			MenuSelectionController.clearSelection();
			return;
		}

		int depth = MenuSelectionController.pathDepth;
		if ((cursorPosition <= 1) && (depth > 0)) {
			container = getMenuContainer();
			MenuElement[] selPath = MenuSelectionController.instance.selectedPath;
			int myIndex = depth;
			while (myIndex-- > 0) {
				MenuElement element = selPath[myIndex];
				if (element != this && element != container) continue;
				switch (cursorPosition) {
					case -1:
						if (element != this) myIndex++;
						pathLength = myIndex;
						if (pathLength == depth) return;
						newPath = new MenuElement[pathLength];
						break;
					case 1:
						if (element == this) {
							myIndex += 2;
							if (myIndex == depth) return;
							if (myIndex < depth) newPath = new MenuElement[myIndex];
						}
						break;
					default:
						myIndex++;
						pathLength = myIndex;
						if (element != this)
							pathLength++;
						else if (pathLength == depth)
							return;
						newPath = new MenuElement[pathLength];
						if (element != this) newPath[myIndex] = this;
						break;
				}
				if (newPath != null) {
					System.arraycopy(selPath, 0, newPath, 0, myIndex);
					MenuSelectionController.instance.setSelectedPath(newPath);
				}
				break;
			}
		}

		// When no cut was made, or the code is above 1, the path is rebuilt from the root by
		// walking parents or a MenuContainer's menu component, skipping JPanel wrappers and
		// inserting at the front.
		if (newPath == null) {
			Vector<MenuElement> path = new Vector<MenuElement>();
			// path to the root
			if (menuState != 32525) {
				Component comp = this;
				while (comp instanceof MenuElement) {
					if (comp instanceof MenuContainer) {
						comp = ((MenuContainer)comp).getMenuComponent();
					} else {
						comp = comp.getParent();
					}
					if (comp instanceof JPanel) comp = comp.getParent();

					if ((comp != null) && (comp instanceof MenuElement)) {
						path.insertElementAt((MenuElement)comp, 0);
					}
				}
			}

			// activate the current one
			if (cursorPosition != -1) path.add(this);
			setSelectionPath(path, cursorPosition);
		}

		// Registers this item as the pending submenu after a 300 timer delay.
		if (cursorPosition == -4) {
			MenuSelectionController.scheduleSubmenuTimer(300, 1);
			MenuSelectionController.pendingSubmenu = this;
		}
	}

	protected void setSelectionPath(Vector<MenuElement> path, int cursorPosition) {
		int pathLength = path.size();
		MenuElement[] newPath = new MenuElement[pathLength];
		path.copyInto(newPath);
		MenuSelectionController.instance.setSelectedPath(newPath);
	}


	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new MenuItemAccessibleContext();
		}
		return accessibleContext;
	}

	/**
	 * Only button-style items that accept text updates report a span of 1.
	 */
	public int getPreferredSpan(boolean vert) {
		if (((styleFlags & 0x4000) != 0)
			&& ((extraFlags & 0x100) != 0)
		) return 1;

		return 0;
	}

	/**
	 * Returns a stored width unchanged; otherwise the UI measures the item. With nothing stored
	 * the measured value is returned as is; with only a height stored, the measured low 16 bits
	 * become the width and are cached.
	 */
	public int getPackedSize() {
		if ((extraFlags & 0x8000) != 0) return 0;

		int packed = packedPreferredSize;
		if ((char)packed > 0) return packed;

		int sizeHeight = ((MenuItemUI)ui).measure(this);
		if (packed == 0) return sizeHeight;
		return packedPreferredSize = packed | (char)sizeHeight;
	}

	/**
	 * Bit 0x200 is also what navigate passes to findNextItem.
	 */
	public void setMeasuring(boolean handled) {
		styleFlags = handled ? (styleFlags | 0x200) : (styleFlags & ~0x200);
	}


	/**
	 * Goes through fireActionPerformed, so a toggle item also flips its selection.
	 */
	public void refresh() {
		fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
	}


	/**
	 * Plain items close the menu before clicking unless an Enter/Space press is pending; toggle
	 * items, or ones whose Action has an "ignore" value, click with the menu left open and may
	 * stay armed.
	 */
	protected void handleClick(boolean armNotConsume) {
		if (((styleFlags & 0x10) == 0)
				&& ((action == null) || (action.getValue("ignore") == null))) {
			if ((extraFlags & 0x20000) == 0) {
				moveSelection(-3);
				doClick(0);
			}
		} else {
			doClick(0);
			if (armNotConsume) setArmed(true);
		}
	}

	/**
	 * A negative ch only reports 0x10000000. For button-style items with 0x2000 the event ID packs
	 * state and key: stateMask 1 and 'a' give 1 | (97 << 16) | 1001, from which
	 * fireActionPerformed recovers 97.
	 */
	protected int performActivation(int primitiveId, int pointX, int stateMask, int ch) {
		if (ch < 0) return 0x10000000;

		if ((styleFlags & 0x4000) == 0) {
			handleClick(true);
		} else {
			int event_code;
			if (isInPopup()) moveSelection(-3);

			if  ((primitiveId >= 0)
				&& ((styleFlags & 0x400) > 0)
				&& ((stateMask & 1) == 0)
			) { //direct, only not when Shift-pressed
				fireActionPerformed(null);
				return 0;
			} else {

				if ((styleFlags & 0x2000) != 0) {
					event_code = stateMask | (ch << 16) | ActionEvent.ACTION_PERFORMED;
				} else {
					event_code = ActionEvent.ACTION_PERFORMED;
				}
			}
			fireActionPerformed(new ActionEvent(this, event_code, getText()));
		}
		return 0;
	}


	/**
	 * Non-button items use the default border unless a key press is pending. Button-style items
	 * draw nothing with 0x800000, an inset rectangle with extraFlags 0x20000000, or otherwise the
	 * theme border when highlighted, selected and pressable, or enabled with bit 2 but not 0x40.
	 */
	protected void paintBorder(Graphics g) {
		int flags = styleFlags;
		if ((flags & 0x4000) == 0) {
			if ((extraFlags & 0x20000) == 0) super.paintBorder(g);
			return;
		}
		if ((flags & 0x800000) != 0) return;
		if ((extraFlags & 0x20000000) != 0) {
			g.setColor(Theme.borderColor);
			g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
		} else if (((flags & 0x10000108) != 0) || ((flags & 3) == 3) || isSelected() && isPressable() || ((flags & 0x42) == 2) && isEnabled()) {
			GraphicsUtil.drawBorder(g, 0, 0, getWidth(), getHeight(), isEnabled() ? Theme.borderColor : Theme.disabledBorderColor);
		}
	}

	protected boolean isPressable() {
		// Enabled items are pressable; disabled ones only if the model has no property -1.
		return isEnabled() ? true : (itemModel == null ? true : itemModel.getProperty(-1) == null);
	}


	protected void processKeyEvent(KeyEvent event) {
		// Only keyboard-focusable button-style items handle keys here: arrows move focus back or
		// forward, and Enter or Space arms on press and fires on release. A release with a pending
		// press is consumed whatever the key.
		if (((styleFlags & 0x4000) != 0) && ((extraFlags & 0x10000) != 0)) {
			int keyCode = event.getKeyCode();
			int code_oid = event.getID();

			if ((code_oid == KeyEvent.KEY_PRESSED) && ((event.getModifiers() & KeyEvent.ALT_MASK) == 0)) {
				switch (keyCode) {
					case KeyEvent.VK_LEFT:
					case KeyEvent.VK_UP:
						GraphicsUtil.moveFocus(null, this, 0);
						return;
					case KeyEvent.VK_RIGHT:
					case KeyEvent.VK_DOWN:
						GraphicsUtil.moveFocus(null, this, 1);
						return;
					case KeyEvent.VK_ENTER:
					case KeyEvent.VK_SPACE:
						extraFlags |= 0x20000;
						break;
				}
			} else if ((code_oid == KeyEvent.KEY_RELEASED) && ((extraFlags & 0x20000) != 0)) {
				extraFlags &= ~0x20000;
				switch (keyCode) {
					case KeyEvent.VK_ENTER:
					case KeyEvent.VK_SPACE:
						fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getText()));
						return;
				}
				return;
			}
		}
		super.processKeyEvent(event);
	}


	/**
	 * Registered as a change listener on its own button, so every model change reports a
	 * visible-data change.
	 */
	protected class MenuItemAccessibleContext extends AccessibleAbstractButton
		implements ChangeListener {
		MenuItemAccessibleContext() {
			super();
			MenuItemButton.this.addChangeListener(this);
		}

		public AccessibleRole getAccessibleRole() {
			return AccessibleRole.MENU_ITEM;
		}

		public void stateChanged(ChangeEvent e) {
			firePropertyChange(AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY, Boolean.FALSE, Boolean.TRUE);
		}
	}
}
