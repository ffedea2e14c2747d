package emo.edu.menu;

import emo.ebeans.GraphicsUtil;
import emo.ebeans.data.ActionItem;
import emo.ebeans.Menu;
import emo.edu.EduMenu;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;

/**
 * This file, <code>MenuCell</code>, implements a menu cell that lays out its item
 * buttons in a flow. A right click opens a {@link ContextMenu} for choosing the
 * shown items.
 * @see EduMenu
 */
public class MenuCell extends ComponentLayoutPanel implements ActionListener {

    /**
     * Cached items.
     */
    private Object[] cachedItems;

    /**
     * Cached widths.
     */
    private int[] cachedWidths;

    /**
     * Selected state.
     */
    private int[] selection;

    /**
     * Owner menu.
     */
    EduMenu owner;

    /**
     * Menu ID.
     */
    int menuId;

    /**
     * Create an <code>MenuCell</code>.
     */
    public MenuCell(EduMenu menu, int id) {

        owner = menu;
        menuId = id;
        
        setBorder(BorderFactory.createEtchedBorder());
        enableEvents(16);

    }

    /**
     * Handle mouse events, used to pop up the context menu.
     * @see #actionPerformed(java.awt.event.ActionEvent)
     * @see ContextMenu
     */
    @Override
    protected void processMouseEvent(MouseEvent event) {// 弹出右键盘菜单

        super.processMouseEvent(event);
        // 501 is MOUSE_PRESSED.
        if(event.getID() == 501) {
            if(GraphicsUtil.isRightButton(event)) {
                new ContextMenu(owner, selection, this)
                        .showAt(this, event.getX(), event.getY());
            }
        }
    }

    /**
     * Handle menu operations (a mouse event opens the context menu, an int[] is its result)
     * @see #processMouseEvent(java.awt.event.MouseEvent)
     */
    public void actionPerformed(ActionEvent event) {
        Object src = event.getSource();
        int[] selState = selection;

        if(src instanceof MouseEvent) {
     
            MouseEvent temp = (MouseEvent) src;
            new ContextMenu(owner, selState, this)
                    .showAt((Component) temp.getSource(), temp.getX(), temp.getY());
        }
        else if(src instanceof int[]) { // context menu result
            // ID 0 passes null, clearing the stored selection; on success the cache is dropped and
            // children disposed so the next size rebuilds.
            if(owner.setSelection(menuId, (event.getID() == 0) ? null : src)) { // selection
                // is invalid now

                selection = null;
                cachedItems = null;

                Menu.disposeChildren(this);
                revalidate();

            }
        }
    }

    /**
     * Do paint.
     */
    @Override
    public void paint(Graphics g) {

        super.paint(g);
        
    }

    /**
     * Return calculated preferred size, start flow layout algorithm.
     * @see Component#getPreferredSize()
     */
    @Override
    public Dimension getPreferredSize() {

        Object[] items = cachedItems;
        if(items == null) {
            ActionItem item = (ActionItem)
                                  owner
                                  .getMenuData(menuId, 0);
            Object state = owner.getSelection(menuId);
            Object data = state != null ? state : (item.data);

            if(data instanceof int[]) {
                int[] temp = (int[]) data;
                // The 0x8000 form keeps two leading layout values; only the rest are item ids.
                if(state == null && (item.flags & 0x8000) != 0) { // only the ITEMS is
                    // counted

                    temp = new int[temp.length - 2];
                    System.arraycopy(data, 2, temp, 0, temp.length);
                    data = temp;
                }
                selection = temp;
                // Set only when the data is an int[] list, so there is a selection for the context
                // menu.
                putClientProperty(".", this);
            }

            items = owner
                    .resolveItems(owner.getItemValues(data, 0), 1, false);
            cachedItems = items;
            cachedWidths = null;
        }

        int count = items.length;
        if(count > 0) {
            if(cachedWidths == null) {
                cachedWidths = new int[count];
            }
            // Flow measured against a width of 185 with a 5-pixel spacing.
            Dimension dim = measureFlow(items, cachedWidths, 5, 185, 0, 0, true,
                                        null);
            dim.width += 4;
            return dim;
        }

        // An empty cell keeps a 4-pixel width for the border.
        return new Dimension(4, 0);
    }

    /**
     * Perform layout.
     */
    @Override
    public void doLayout() {
        if(cachedItems != null) {
            layoutFlow(cachedItems, cachedWidths, 2, 2, 0, 0, getWidth() - 2);
        }
    }
}
