/*
 * Shows the buttons of a menu's groups as one grid of 20-pixel cells, only a few rows tall, with a
 * column of previous, next and drop buttons at the right edge. The constructor reads row lengths
 * and row counts from the ActionItem data and resolves each group's buttons into rowComponents.
 * doLayout places every button row by row, shifted up by scrollOffset rows. Previous and next move
 * scrollOffset by one row, drop opens a LabelledRowPanel popup of all groups, and a button click
 * coming back from that popup scrolls the grid to the matching item.
 */
package emo.edu.menu;

import emo.ebeans.Theme;
import emo.ebeans.GraphicsUtil;
import emo.ebeans.PopupItem;
import emo.ebeans.data.ActionItem;
import emo.ebeans.ImageButton;
import emo.ebeans.MenuItemButton;
import emo.edu.EduMenu;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This file, <code>PagedMenuBar</code>, implements a scrollable grid of menu item buttons
 * with previous, next and drop buttons.
 * 
 * @see EduMenu
 * @see LabelledRowPanel
 */
public class PagedMenuBar extends ComponentLayoutPanel implements ActionListener {

    /**
     * Previous button.
     */
    ImageButton prevButton;

    /**
     * Next button.
     */
    ImageButton nextButton;

    /**
     * Drop button.
     */
    ImageButton dropButton;

    /**
     * Owner menu.
     */
    EduMenu owner;

    /**
     * Menu items.
     */
    Object[] items;

    /**
     * Row components.
     */
    Object[][] rowComponents;

    /**
     * Scroll offset (first visible row index).
     */
    private int scrollOffset;

    /**
     * Row count in horizontal orientation.
     */
    private int pageCount;

    /**
     * Items per row (when HORIZONTAL).
     */
    private int itemsPerRow;

    /**
     * Row count in vertical orientation.
     */
    private int pageCountVertical;

    /**
     * Items per row (when VERTICAL).
     */
    private int itemsPerColumn;

    /**
     * Number of rows visible when horizontal.
     */
    private static final int VISIBLE_COUNT_H = 3;

    /**
     * Number of rows visible when vertical.
     */
    private static final int VISIBLE_COUNT_V = 5;

    /**
     * Create an <code>PagedMenuBar</code>.
     */
    public PagedMenuBar(EduMenu owner, Object data) {

        this.owner = owner;

        if(data instanceof ActionItem) {
            ActionItem temp = (ActionItem)
                                  data;
            Object itemData = temp.data;
            // low byte of values[1]: items per row horizontally, the rest: items per row vertically
            if((temp.flags & 0x8000) != 0 && itemData instanceof int[]) {
                int[] values = (int[])
                                   itemData;
                // For example values {25, 0x0508} give itemsPerRow 8, itemsPerColumn 5, pageCount
                // (25 + 7) / 8 = 4 and pageCountVertical (25 + 4) / 5 = 5; the divisions round up
                // so a partly filled last row still counts.
                itemsPerRow = (values[1]
                               & 0xFF);
                itemsPerColumn = values[1] >> 8;
                pageCount = (values[0] + itemsPerRow - 1) / itemsPerRow;
                // A vertical row length of 0 or 1 leaves a row count of 1 instead of dividing.
                pageCountVertical = (itemsPerColumn > 1)
                                    ? (values[0] + itemsPerColumn - 1) / itemsPerColumn : 1;
            }
        }

        // Without the 0x8000 flag or int[] data, the row lengths and row counts stay 0.
        items = owner.getItemValues(data, 0);
        int len = items.length;
        rowComponents = new Object[len][];

        // rowComponents is index-aligned with items; entries that are not ActionItem groups stay
        // null and are skipped both in layout and in the scroll search.
        for(int i = 0; i < len; i++) {
            Object obj = items[i];
            if(obj instanceof ActionItem) {
                rowComponents[i] = owner
                                   .resolveItems(owner
                                                 .getItemValues(obj, 0), 336855041, false);
            }
        }

        // The three control buttons report to this panel, which tells them apart by identity in
        // actionPerformed.
        add(prevButton = new ImageButton(65));
        prevButton.addActionListener(this);

        add(nextButton = new ImageButton(64));
        nextButton.addActionListener(this);

        add(dropButton = new DropButton());
        dropButton.addActionListener(this);
    }

    /**
     * Handle button actions.
     */
    public void actionPerformed(ActionEvent event) {
        Object src = event.getSource();
        int i;

        if(src == prevButton) {
            if(scrollOffset > 0) {
                scrollOffset--;
                doLayout();
            }

        }
        else if(src == nextButton) {
            // Scrolling stops once the last row reaches the bottom visible slot; with 4 rows and 3
            // visible the offset can reach 1.
            if(scrollOffset < (isVertical()
                               ? pageCountVertical - VISIBLE_COUNT_V : pageCount - VISIBLE_COUNT_H)) {
                scrollOffset++;
                doLayout();
            }

        }
        else if(src == dropButton) {
            // Passing this as the action listener makes clicks on the popup's buttons come back
            // here through the MenuItemButton branch below.
            LabelledRowPanel panel = new LabelledRowPanel(owner, items, this, null);
            PopupItem popup = new PopupItem(this, 0,
                                            64, 0, 0);

            popup.add(panel);
            add(popup);

            popup.showAt(null, 0, 0);
        }
        else if(src instanceof MenuItemButton) {
            MenuItemButton item = (MenuItemButton)
                                      src;
            if(item.itemModel == null) {
                return;
            }
            // The match is made by item id, so a click on a popup button finds the grid button for
            // the same item.
            short id = item.itemModel.itemId;
            int visibleRows = isVertical() ? VISIBLE_COUNT_V : VISIBLE_COUNT_H;

            // scroll so that the button with the same item id becomes visible
            for(i = 0; i < items.length; i++) {
                Object[] components = rowComponents[i];
                if(components != null) {
                    for(int j = 0; j < components.length; j++) {
                        MenuItemButton btn = (MenuItemButton)
                                                 components[j];
                        if(btn == null || btn.itemModel.itemId != id) {
                            continue;
                        }

                        // y is the button's top as last laid out, already shifted by scrollOffset,
                        // and each row of scrolling moves it by 20; for example y = -40 at offset
                        // 3 scrolls back to offset 1, where y becomes 0.
                        int y = btn.getY();
                        if(y < 0) {
                            while(scrollOffset > 0 && y < 0) {
                                scrollOffset--;
                                y += 20;
                            }
                            doLayout();

                            return;
                        }

                        // Forward scrolling is capped by the horizontal row count and stops once y
                        // is no lower than the bottom of the visible rows.
                        if(y > 20 * visibleRows) {
                            while(scrollOffset < pageCount - visibleRows && y > 20 * visibleRows) {
                                scrollOffset++;
                                y -= 20;
                            }
                            doLayout();
                            return;
                        }

                        // The first button with a matching id ends the search even when no
                        // scrolling is needed.
                        return;
                    }
                }

            }
        }
    }

    /**
     * Panel preferred size: one row of items plus the scroll buttons,
     * three rows high when horizontal and five rows high when vertical.
     */
    @Override
    public Dimension getPreferredSize() {
        // Width is one row of 20-pixel cells plus 16 for the button column and a 4-pixel margin,
        // so 8 per row gives 180; height is the visible rows times 20 plus 4, which is 64
        // horizontal or 104 vertical.
        if(isVertical()) {
            return new Dimension(itemsPerColumn * 20 + 16 + 4, VISIBLE_COUNT_V * 20 + 4);
        }
        return new Dimension(itemsPerRow * 20 + 16 + 4, VISIBLE_COUNT_H * 20 + 4);
    }

    /**
     * Paint background and contents.
     */
    @Override
    public void paint(Graphics g) {
        // The background is filled before super.paint so the child buttons draw over it.
        g.setColor(Theme.background);
        g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
        super.paint(g);
    }

    /**
     * Lay out the scroll buttons and the item buttons.
     */
    @Override
    public void doLayout() {
        boolean vertical = isVertical();
        int width = getWidth();

        // The control column sits 18 pixels from the right edge, and next and drop are placed
        // lower in vertical mode, where the panel is 104 pixels high instead of 64.
        prevButton.setBounds(width - 18, 1, 16, 21);

        if(vertical) {
            nextButton.setBounds(width - 18, 64, 16, 21);
            dropButton.setBounds(width - 18, 85, 16, 21);
        }
        else {
            nextButton.setBounds(width - 18, 22, 16, 21);
            dropButton.setBounds(width - 18, 43, 16, 21);
        }

        int x = 2;
        int y = 2;

        int currentRow = 0;
        int itemsInRow = 0;

        int itemsPerPage = vertical ? itemsPerColumn : itemsPerRow;
        for(int i = 0; i < items.length; i++) {
            Object[] components = rowComponents[i];
            if(components != null) {
                for(int j = 0; j < components.length; j++) {
                    Component comp = (Component)
                                         components[j];
                    if(comp == null) {
                        continue;
                    }

                    // Each button is made a child of this panel before it is placed, so layout
                    // also handles buttons not yet added.
                    if(comp.getParent() != this) {
                        add(comp);
                    }

                    // Cells wrap after itemsPerPage buttons, and the count runs on across groups,
                    // so a new group continues the current row instead of starting a new one.
                    if(++itemsInRow > itemsPerPage) {
                        x = 2;
                        itemsInRow = 1;
                        y += 20;
                        currentRow++;
                    }
                    // Rows above the offset get negative y; for example offset 2 puts the third
                    // row, laid out at 42, at y = 2.
                    comp.setBounds(x, y - scrollOffset * 20, 20, 20);

                    x += 20;
                }

            }
        }

        // The enabled states follow the same limits that actionPerformed checks before scrolling.
        prevButton.setEnabled(scrollOffset > 0);

        if(vertical) {
            nextButton.setEnabled(scrollOffset < pageCountVertical - VISIBLE_COUNT_V);
        }
        else {
            nextButton.setEnabled((scrollOffset < pageCount - VISIBLE_COUNT_H));
        }
    }

    /**
     * Built-in Drop button. (A button with two lines and a triangle)
     * @see LabelledRowPanel
     */
    static class DropButton extends ImageButton {

        DropButton() {
            super(16777280);
        }

        /**
         * Override paint.
         */
        @Override
        public void paint(Graphics g) {
            // Draws two short horizontal lines near the top and then an arrow from GraphicsUtil
            // below them, over the base ImageButton look.
            super.paint(g);
            int width = getWidth(), height = getHeight();
            int i = 4;
            g.setColor(Color.black);
            g.drawLine(6, 5, 10, 5);
            g.drawLine(6, 8, 10, 8);
            GraphicsUtil.drawArrow(g, ((height - i) >> 1) + 3, (width >> 1), i, 0,
                                   Color.white);
        }
    }
}
