package emo.sketchapp.scroll;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The viewport of a ScrollPane: it holds the view and keeps the scroll position and the size of
 * the content; the view reads the position and paints itself shifted by it. Listeners are told
 * when the position or the content size changes.
 */
public class RenderTarget extends JComponent {

    private static final long serialVersionUID = 1L;

    private Component view;
    private final Point scrollPosition = new Point();
    private Dimension contentSize;
    private boolean needsReset;

    public RenderTarget() {
        setLayout(new ViewportLayout());
    }

    public void setView(Component view) {
        // Only one child is kept: the old view is removed before the new one is added.
        removeAll();
        this.view = view;
        if (view != null) {
            add(view);
        }
        // The flag stays set until setNeedsReset(false); listeners are told even when the same
        // view is set again.
        needsReset = true;
        fireStateChanged();
        revalidate();
        repaint();
    }

    /**
     * The layout sets the scroll position and content size; the view then takes the viewport's
     * area, since it paints itself shifted by the position.
     */
    public void doLayout() {
        super.doLayout();
        if (view != null) {
            view.setBounds(0, 0, getWidth(), getHeight());
        }
    }

    public Component getView() {
        return view;
    }

    public Point getViewPosition() {
        // A copy, so a caller cannot move the position without the listeners being told.
        return new Point(scrollPosition);
    }

    public void setViewPosition(Point p) {
        // p must not be null; an equal position fires nothing.
        if (!scrollPosition.equals(p)) {
            scrollPosition.setLocation(p);
            fireStateChanged();
            repaint();
        }
    }

    /**
     * The size of the content, or the preferred size of the view while none was set.
     */
    public Dimension getContentSize() {
        if (contentSize != null) {
            // A copy; the stored size changes only through setContentSize.
            return new Dimension(contentSize);
        }
        return view != null ? view.getPreferredSize() : new Dimension(0, 0);
    }

    public void setContentSize(Dimension size) {
        // size must not be null; it is copied, and an equal size fires nothing.
        if (contentSize == null || !contentSize.equals(size)) {
            contentSize = new Dimension(size);
            fireStateChanged();
        }
    }

    /**
     * The extent that a size of the viewport shows of the content; the view is not scaled, so
     * it is the same size.
     */
    public Dimension toExtentSize(Dimension size) {
        return new Dimension(size);
    }

    public boolean needsReset() {
        return needsReset;
    }

    public void setNeedsReset(boolean needsReset) {
        this.needsReset = needsReset;
    }

    public void addChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }

    protected void fireStateChanged() {
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
            l.stateChanged(e);
        }
    }
}
