package emo.edu.menu;

import emo.ebeans.PopupItem;
import emo.ebeans.data.MenuItemData;
import emo.ebeans.MenuItemButton;
import emo.edu.EduMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This file, <code>ContextMenu</code>, implements a popup menu with a check box
 * for each item and a reset item.
 * 
 * @see PopupItem
 * @see EduMenu
 * @see MenuItemButton
 * @see ActionListener
 */
public class ContextMenu extends PopupItem implements ActionListener {

	/**
	 * Menu items.
	 */
    private MenuItemButton[] buttons;

    /**
     * Owner menu (EduMenu).
     */
    private EduMenu owner;

    /**
     * Action listener.
     */
    private ActionListener callback;

    /**
     * Selected state.
     */
    private int[] state;

    /**
     * Create an <code>ContextMenu</code>.
     */
    public ContextMenu(EduMenu menu, int[] state, ActionListener listener) {

        super(13);

        extraFlags |= 0x20;

        owner = menu;
        callback = listener;

        // A copy is toggled, so the caller's array changes only through the callback.
        this.state = state.clone();
        setActionListener(this);

    }

    /**
     * Handle actions.
     */
    public void actionPerformed(ActionEvent event) {

        Object src = event.getSource();
        int[] selState = state;
        int count = selState.length;

        if(src != this) {
            
            // Goes up to count inclusive; index count is the reset item.
            for(int i = 0; i <= count; i++) {
                if(buttons[i] == src) {
                    if(i < count) {
                        // the high bit marks an unchecked item
                        selState[i] ^= 0x80000000;
                    }
                    else {
                        // A null button array makes the closing callback report ID 0, which asks
                        // for a reset.
                        buttons = null;
                        moveSelection(-2);
                    }
                    break;
                }
            }

        }
        else if(event.getID() == 0) {
            // ID 0 from the popup means it closed; the callback gets the state and 1 when kept, 0
            // after a reset.
            callback.actionPerformed(new ActionEvent(state,
                                                     (buttons != null) ? 1 : 0, null));
            buttons = null;
        }
        else {
            // Any other ID from the popup builds the buttons when it opens, one slot extra for the
            // reset item.
            buttons = new MenuItemButton[count + 1];
            for(int i = 0; i < count; i++) {
                int min = selState[i];
                Object data = owner.getMenuData((short) min, 0);
                if(data instanceof MenuItemData) {
                    addButton(i,
                              data,
                              (min >= 0) || (min == (short) min));
                }
            }
            addSeparator();
            addButton(count, null, false);
        }
    }

    /**
     * Add menu item button; a null data adds the reset item.
     */
    private void addButton(int index, Object data, boolean enabled) {

        MenuItemButton button;

        if(data == null) {
            button = MenuItemButton.obtainWithToolTip("重新设置(R)", null,
                    null, 82, 16, 4);
        }
        else {
            button = ((MenuItemData) data).createCheckBox(owner, enabled);
        }
        buttons[index] = button;
        button.setEnabled(true);
        button.addActionListener(this);
        add(button);
    }
}
