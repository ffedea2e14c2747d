/*
 * Builds a popup panel from a list of groups. For each ActionItem group it resolves the member
 * components, adds them to itself and measures their widths. A second pass stacks the kept groups
 * vertically, each under a 20-pixel label band, and flows each group's components with layoutFlow.
 * The constructor records each band's top in rowTops and its text in labels, and paint draws the
 * bands at those same positions, so both arrays stay index-aligned with the data array. The widest
 * wrapped row of any group sets the flow width for every group.
 */
package emo.edu.menu;

import emo.ebeans.Theme;
import emo.ebeans.GraphicsUtil;
import emo.ebeans.data.ActionItem;
import emo.ebeans.MenuItemButton;
import emo.edu.EduMenu;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionListener;

/**
 * This file, <code>LabelledRowPanel</code>, implements a panel that shows the items
 * of each group under a label row.
 *
 * @see PagedMenuBar
 * @see EduMenu
 */
public class LabelledRowPanel extends ComponentLayoutPanel {

    /**
     * Row labels.
     */
    private String[] labels;

    /**
     * Row top positions.
     */
    private int[] rowTops;

    /**
     * Create an <code>LabelledRowPanel</code>.
     */
    public LabelledRowPanel(EduMenu menu, Object[] data, ActionListener actionListener, Object listener) {

        int len = data.length;
        labels = new String[len];

        Object[][] itemComponents = new Object[len][];
        int[][] itemSizes = new int[len][];

        int maxWidth = 0;
        int itemPerRow;

        for(int i = 0; i < len; i++) {
            Object obj = data[i];
            if(obj instanceof ActionItem) {
                ActionItem item = (ActionItem)
                                      obj;

                Object[] temp = menu
                                    .resolveItems(menu
                                                  .getItemValues(obj, 0), 1, false);
                int num = temp.length;
                if(num != 0) {
                    int[] comSizes = new int[num];
                    // A row wraps after 12 components unless the group carries flag 0x8000, in
                    // which case the second int of its data array gives the count.
                    itemPerRow = 12;

                    if((item.flags & 0x8000) != 0) {
                        itemPerRow = ((int[])
                                          (item.data))[1];
                    }

                    int rowWidth = 0, compPerRow = 0, maxRowWidth = 0;
                    for(int j = 0; j < num; j++) {
                        Object temColl = temp[j];
                        if(!(temColl instanceof Component)) {
                            continue;
                        }
                        Component comp = (Component)
                                             temColl;

                        if(comp instanceof MenuItemButton) {
                            // When a listener is given, only buttons of the first group receive it
                            // through applyProperty(-2, ...) and actionListener is attached to
                            // none of them; without one, every button gets actionListener.
                            if(listener != null) {
                                if(i == 0) {
                                    ((MenuItemButton) comp).applyProperty(-2, listener);
                                }
                            }
                            else if(actionListener != null) {
                                ((MenuItemButton) comp).addActionListener(actionListener);
                            }
                        }

                        add(comp);

                        Dimension dim = comp.getPreferredSize();
                        int w = dim.width;
                        // Components with no preferred width keep a zero size entry and do not
                        // count toward the items in a row.
                        if(w > 0) {
                            // width in the low word, height in the high word
                            comSizes[j] = w | (dim.height << 16);
                            rowWidth += w;
                            if(rowWidth > maxRowWidth) {
                                maxRowWidth = rowWidth;
                            }

                            // Row width is simulated here only to find the widest row; for example
                            // three 20-pixel buttons with two per row give rows of 40 and 20, so
                            // maxRowWidth is 40.
                            if(++compPerRow >= itemPerRow) {
                                rowWidth = 0;
                                compPerRow = 0;
                            }
                        }
                    }

                    // A group whose components all have zero width keeps a null label and size
                    // array and is skipped in layout and paint, though its components were already
                    // added.
                    if(maxRowWidth > 0) {
                        itemComponents[i] = temp;
                        itemSizes[i] = comSizes;
                        labels[i] = item.getLabel(0);
                        if(maxRowWidth > maxWidth) {
                            maxWidth = maxRowWidth;
                        }
                    }
                }
            }
        }

        int currentY = 0;
        rowTops = new int[len];

        int adjustedWidth, max = 0;
        for(int i = 0; i < len; i++) {
            int[] sizes = itemSizes[i];
            if(sizes == null) {
                continue;
            }
            // Each kept group takes a 20-pixel label band at its top before its components start.
            rowTops[i] = currentY;
            currentY += 20;
            adjustedWidth = layoutFlow(itemComponents[i], sizes, 2, currentY, 0,
                                       0, maxWidth + 2);
            // layoutFlow returns the bottom y in the high 16 bits and the used width in the low 16
            // bits, which the char cast reads.
            currentY = adjustedWidth >> 16;
            if(max < (char)
                         adjustedWidth) {
                max = (char)
                          adjustedWidth;
            }
        }

        setPreferredSize(new Dimension(max + 2, currentY + 2));

    }

    /**
     * Paint labels.
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);
        int width = getWidth();
        int i = labels.length;

        // Each kept group's band is drawn at the top recorded by the constructor, with the text 4
        // pixels below the band top.
        while(i-- > 0) {
            if(labels[i] != null) {
                g.setColor(Theme.labelBackground);
                g.fillRect(0, rowTops[i], width - 1, 20);
                g.setColor(Theme.labelForeground);
                GraphicsUtil.drawString(g, labels[i], 2,
                                        rowTops[i] + 4, Theme.labelFont, 0);
            }
        }
    }
}
