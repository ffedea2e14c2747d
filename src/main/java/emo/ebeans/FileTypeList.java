package emo.ebeans;

import java.awt.Container;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Single-selection list of a dialog shown in a scroll pane of width by height.
 */
public class FileTypeList extends JList {

    /**
     * Made on the first initLayout and reused after.
     */
    private JScrollPane scroller;
    private int listWidth;
    private int listHeight;
    private JLabel label;

    /** With layout false the caller finishes it with initLayout (after setting a renderer). */
    public FileTypeList(DefaultListModel model, int width, int height, boolean layout) {
        super(model);
        init(width, height, layout);
    }

    public FileTypeList(Object[] items, int width, int height, boolean layout) {
        super(items);
        init(width, height, layout);
    }

    public FileTypeList(Vector items, int width, int height, boolean layout) {
        super(items);
        init(width, height, layout);
    }

    private void init(int width, int height, boolean layout) {
        listWidth = width;
        listHeight = height;
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        if (layout)
            initLayout();
    }

    /** Puts the list into its scroll pane. */
    public void initLayout() {
        // Created once, so later calls only resize it.
        if (scroller == null)
            scroller = new JScrollPane(this);
        scroller.setSize(listWidth, listHeight);
    }

    public void placeIn(Container parent, int x, int y) {
        // Called here so a list built with layout false still gets its scroll pane.
        initLayout();
        // The scroll pane, not the list, is what goes into the parent.
        GraphicsUtil.addComponent(scroller, parent, x, y, listWidth, listHeight);
    }

    /**
     * Adds the label (if any) at x, y and the list below it (labelWidth further right when it is
     * not negative).
     */
    public void placeIn(Container parent, int x, int y, JLabel label, int labelWidth, BaseDialog dialog) {
        if (label != null) {
            // The label is 20 high and as wide as it prefers.
            GraphicsUtil.addComponent(label, parent, x, y, 0, 20);
            // Kept so setEnabled enables and disables the label with the list.
            this.label = label;
            label.setLabelFor(this);
            // A negative labelWidth puts the list 20 below the label; otherwise it starts
            // labelWidth to the right on the same row.
            if (labelWidth < 0)
                y += 20;
            else
                x += labelWidth;
        }
        placeIn(parent, x, y);
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        if (label != null)
            label.setEnabled(b);
    }

    public void setVisible(boolean b) {
        super.setVisible(b);
        // The scroll pane is what sits in the parent, so it is shown and hidden with the list.
        if (scroller != null)
            scroller.setVisible(b);
    }
}
