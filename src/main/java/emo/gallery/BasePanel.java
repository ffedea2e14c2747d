package emo.gallery;

import java.awt.Color;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Section of the resource browser: a 20 pixel title bar that opens and closes the section, and
 * below it the content a subclass draws. The section starts closed; opening it loads the data.
 */
public abstract class BasePanel extends JComponent implements ActionListener {

    protected ResourceBrowser owner;
    protected String title;
    /** The resource group the section shows. */
    protected int groupId;
    /** The kind of data the section holds, set by the subclass. */
    protected int kind;
    /**
     * A section starts closed, showing only its 20 pixel title bar.
     */
    protected boolean collapsed = true;
    protected boolean editing;
    protected boolean loadFailed;
    /** Height of the section: the title bar alone while it is closed. */
    protected int contentHeight = 20;

    public BasePanel(ResourceBrowser owner, String title, int groupId) {
        this.owner = owner;
        this.title = title;
        this.groupId = groupId;
        // Mouse events are enabled so processMouseEvent receives clicks without a registered
        // listener.
        enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK);
    }

    /** Loads the data the section shows. */
    protected abstract void reloadData();

    public void paint(Graphics g) {
        int w = getWidth();
        g.setColor(getBackground() != null ? getBackground() : Color.lightGray);
        g.fillRect(0, 0, w, 20);
        g.setColor(Color.gray);
        g.drawLine(0, 19, w, 19);
        g.setColor(getForeground() != null ? getForeground() : Color.black);
        // An arrow pointing right for a closed section, down for an open one.
        if (collapsed)
            g.fillPolygon(new int[] {5, 10, 5}, new int[] {5, 10, 15}, 3);
        else
            g.fillPolygon(new int[] {3, 13, 8}, new int[] {7, 7, 12}, 3);
        if (title != null) {
            g.setFont(getFont());
            FontMetrics fm = g.getFontMetrics();
            // Centres the title's ascent and descent in the 20 pixel bar, 18 pixels in to leave
            // room for the arrow.
            g.drawString(title, 18, (20 + fm.getAscent() - fm.getDescent()) / 2);
        }
        // Painted after the title bar, so child components draw over it.
        super.paint(g);
    }

    /** A click on the title bar opens or closes the section. */
    public void processMouseEvent(MouseEvent e) {
        super.processMouseEvent(e);
        // Only clicks in the title bar count. Once loadFailed is set, the section stays as it is.
        if (e.getID() == MouseEvent.MOUSE_CLICKED && e.getY() < 20 && !loadFailed) {
            collapsed = !collapsed;
            // Each opening loads the data again; closing shrinks the section back to the title
            // bar.
            if (!collapsed)
                reloadData();
            else
                contentHeight = 20;
            doLayout();
            Container parent = getParent();
            if (parent != null) {
                // The parent is laid out and repainted so the other sections follow the new size.
                parent.doLayout();
                parent.repaint();
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
    }

    /** Clears the selection of the section. */
    public void clearSelection() {
    }

    /** Forgets the item pressed last. */
    protected void clearPressed() {
    }

    /** Releases the section. */
    public void dispose() {
        owner = null;
    }
}
