/*
 * Lays out a RenderTarget viewport and two ScrollBars through ScrollLayout and keeps them in step.
 * A viewport change triggers syncScrollBars, which reloads each bar's range without notifying. A
 * bar model change moves the PageView origin to the model's pixel offset and moves the viewport to
 * the model's value. Wheel turns step the vertical bar, or the horizontal one when the vertical is
 * absent or hidden, through ScrollBarUI. setVerticalRange and setHorizontalRange adjust a bar's
 * range silently and relayout it, and refreshLayout forces a full reset.
 */
package emo.sketchapp.scroll;

import emo.graphics.arrow.InteractionGuard;
import emo.sketchapp.editor.PageView;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ScrollPane extends JComponent
{
    private static final long serialVersionUID = 1L;
    private int leftInset = 2;
    private int topInset = 2;
    private ScrollBar verticalBar;
    private ScrollBar horizontalBar;
    private RenderTarget viewport;
    public static final int SCROLLBAR_AS_NEEDED = 0;
    public static final int SCROLLBAR_ALWAYS = 1;
    public static final int SCROLLBAR_NEVER = 2;
    public static boolean layoutDebug;

    private boolean wheelEnabled = true;
    protected Component lowerRightCorner;
    protected Component upperLeftCorner;
    protected Component upperRightCorner;
    protected ChangeListener viewportListener;
    private ChangeListener verticalListener;
    private ChangeListener horizontalListener;
    private MouseWheelListener wheelListener;

    /**
     * Bars start at value 0, extent 10 and range 0–100 until syncScrollBars replaces those
     * numbers. The view must be a PageView, since the listeners and syncScrollBars cast it.
     */
    public ScrollPane(Component view, int p1, int p2) {
        setLayout(new ScrollLayout());
        horizontalBar = new ScrollBar(ScrollBar.HORIZONTAL, 0, 10, 0, 100);
        verticalBar = new ScrollBar(ScrollBar.VERTICAL, 0, 10, 0, 100);
        viewport = new RenderTarget();
        viewport.setView(view);
        add(viewport, "Viewport");
        add(verticalBar, "VSB");
        add(horizontalBar, "HSB");
        // Listeners are installed after the viewport and bars exist because they attach to those
        // objects and their models.
        installListeners();
        setOpaque(false);
    }

    private void installListeners() {
        viewportListener = createViewportListener();
        viewport.addChangeListener(viewportListener);
        verticalListener = createVerticalListener();
        verticalBar.getModel().addChangeListener(verticalListener);
        horizontalListener = createHorizontalListener();
        horizontalBar.getModel().addChangeListener(horizontalListener);
        wheelListener = createWheelListener();
        addMouseWheelListener(wheelListener);
    }

    protected ChangeListener createViewportListener() {
        return new ViewportChangeListener();
    }

    protected ChangeListener createVerticalListener() {
        return new VerticalSyncListener();
    }

    protected ChangeListener createHorizontalListener() {
        return new HorizontalSyncListener();
    }

    protected MouseWheelListener createWheelListener() {
        return new WheelListener();
    }

    public int getLeftInset() {
        return leftInset;
    }

    public int getTopInset() {
        return topInset;
    }

    /**
     * Always null: the pane has no viewport border.
     */
    public Border getViewportBorder() {
        return null;
    }

    public ScrollBar getVerticalBar() {
        return verticalBar;
    }

    public ScrollBar getHorizontalBar() {
        return horizontalBar;
    }

    /**
     * An unknown key throws before the corner is stored or added.
     */
    public void setCorner(String key, Component corner) {
        if (key.equals("LOWER_RIGHT_CORNER")) {
            lowerRightCorner = corner;
        }
        else if (key.equals("UPPER_LEFT_CORNER")) {
            upperLeftCorner = corner;
        }
        else if (key.equals("UPPER_RIGHT_CORNER")) {
            upperRightCorner = corner;
        }
        else {
            throw new IllegalArgumentException("invalid corner key");
        }
        add(corner, key);
    }

    public Component getCorner(String key) {
        if (key.equals("LOWER_RIGHT_CORNER")) {
            return lowerRightCorner;
        }
        else if (key.equals("UPPER_LEFT_CORNER")) {
            return upperLeftCorner;
        }
        else if (key.equals("UPPER_RIGHT_CORNER")) {
            return upperRightCorner;
        }
        else {
            return null;
        }
    }

    /**
     * On the reset path each bar gets value 0, extent equal to the viewport size and maximum equal
     * to the content size. A 400-pixel-high viewport over 1200-pixel content gives values (0, 400,
     * 0, 1200) and a block increment of 400. Otherwise value, extent and maximum are kept, and
     * minimum is forced to 0.
     */
    public void syncScrollBars() {
        if (viewport != null) {
            Dimension viewportSize = viewport.getSize();
            Dimension viewSize = viewport.getContentSize();
            ((PageView) (viewport.getView())).getVisibleOffset();
            if (verticalBar != null) {
                if (viewport.needsReset() || verticalBar.isAdjusting()) {
                    int extent = viewportSize.height;
                    int maximum = viewSize.height;
                    // setValues does not notify, so this resync does not run the sync listeners or
                    // scroll the view.
                    verticalBar.setValues(0, extent, 0, maximum);
                    verticalBar.setBlockIncrement(extent);
                }
                else {
                    int extent = verticalBar.getModel().getExtent();
                    int maximum = verticalBar.getMaximum();
                    int value = verticalBar.getValue();
                    verticalBar.setValues(value, extent, 0, maximum);
                    verticalBar.setBlockIncrement(extent);
                }
            }
            if (horizontalBar != null) {
                if (viewport.needsReset() || horizontalBar.isAdjusting()) {
                    int extent = viewportSize.width;
                    int maximum = viewSize.width;
                    horizontalBar.setValues(0, extent, 0, maximum);
                    horizontalBar.setBlockIncrement(extent);
                }
                else {
                    int extent = horizontalBar.getModel().getExtent();
                    int maximum = horizontalBar.getMaximum();
                    int value = horizontalBar.getValue();
                    horizontalBar.setValues(value, extent, 0, maximum);
                    horizontalBar.setBlockIncrement(extent);
                }
            }
            // Cleared only after both bars are handled, so one reset applies to both axes.
            viewport.setNeedsReset(false);
        }
    }

    public boolean isWheelEnabled() {
        return wheelEnabled;
    }

    public RenderTarget getViewport() {
        return viewport;
    }

    public void clearComponents() {
        removeAll();
        verticalBar = null;
        horizontalBar = null;
        viewport = null;
        lowerRightCorner = null;
        upperLeftCorner = null;
        upperRightCorner = null;
        viewportListener = null;
        verticalListener = null;
        horizontalListener = null;
        wheelListener = null;
    }
    
    /**
     * 设置滚动轴正负两个方向的容量
     */
    public void setVerticalRange(int offset, int size) {
        // dragOffset is set first, which may raise maximum to dragOffset + extent; then maximum is
        // set to size, clamping extent and value. Neither step notifies, so only the bar's UI
        // layout is refreshed. With extent 10, offset 50 and size 200, maximum ends at 200.
        RangeModel range = verticalBar.getModel();
        range.setDragOffset(offset);
        range.setMaximumSilently(size);
        verticalBar.getUI().layoutContainer(verticalBar);
    }
    
    /**
     * 设置滚动轴正负两个方向的容量
     */
    public void setHorizontalRange(int offset, int size) {
        // Same steps as setVerticalRange, applied to the horizontal model.
        RangeModel range = horizontalBar.getModel();
        range.setDragOffset(offset);
        range.setMaximumSilently(size);
        horizontalBar.getUI().layoutContainer(horizontalBar);
    }
    
    /**
     * 重置滚动范围
     */
    public void refreshLayout() {
        // Setting needsReset routes syncScrollBars to its reset path, putting both bars back at
        // value 0 before they are laid out again.
        viewport.setNeedsReset(true);
        syncScrollBars();
        horizontalBar.getUI().layoutContainer(horizontalBar);
        verticalBar.getUI().layoutContainer(verticalBar);
    }

    public class VerticalSyncListener implements ChangeListener
    {
        /**
         * Skips changes while the model is adjusting. Otherwise the view's origin takes the
         * model's offset as its y and keeps its x, the viewport's y takes the model's value, and
         * the bar's adjusting flag is cleared so the next sync keeps its range.
         */
        public void stateChanged(ChangeEvent e) {
            if (viewport != null) {
                RangeModel range = (RangeModel) e.getSource();
                Point advancePoint = viewport.getViewPosition();
                if (!range.getValueIsAdjusting()) {
                    PageView pv = (PageView)viewport.getView();
                    Point2D pt = pv.getOrigin();
                    pt.setLocation(pt.getX(), range.getOffset());
                    pv.scrollToPoint(pt);
                    advancePoint.y = range.getValue();
                    viewport.setViewPosition(advancePoint);
                    verticalBar.setAdjusting(false);
                    repaint();
                }
            }
        }
    }

    public class HorizontalSyncListener implements ChangeListener
    {
        /**
         * Mirror of VerticalSyncListener for the x axis.
         */
        public void stateChanged(ChangeEvent e) {
            if (viewport != null) {
                RangeModel range = (RangeModel) e.getSource();
                Point advancePoint = viewport.getViewPosition();
                if (!range.getValueIsAdjusting()) {
                    PageView pv = (PageView)viewport.getView();
                    Point2D pt = pv.getOrigin();
                    pt.setLocation(range.getOffset(), pt.getY());
                    pv.scrollToPoint(pt);
                    advancePoint.x = range.getValue();
                    viewport.setViewPosition(advancePoint);
                    horizontalBar.setAdjusting(false);
                    repaint();
                }
            }
        }
    }

    public class ViewportChangeListener implements ChangeListener
    {
        public void stateChanged(ChangeEvent e) {
            syncScrollBars();
        }
    }

    protected class WheelListener implements MouseWheelListener
    {
        public void mouseWheelMoved(MouseWheelEvent e) {
            // Nothing happens while blocked, while the wheel is disabled, or for a zero scroll
            // amount.
            if (InteractionGuard.isBlocked()) {
                return;
            }
            if (!isWheelEnabled()) {
                return;
            }
            if (e.getScrollAmount() == 0) {
                return;
            }
            // Exact equality means only a Ctrl-only wheel turn takes this branch, and it returns
            // without scrolling; Ctrl combined with another modifier scrolls normally.
            if (e.getModifiers() == MouseWheelEvent.CTRL_MASK) {
                RenderTarget vc = getViewport();
                if (vc != null) {
                    vc.getView();
                }
                return;
            }
            ScrollBar vsb = getVerticalBar();
            if (vsb == null || !vsb.isVisible()) {
                vsb = getHorizontalBar();
                if (vsb == null || !vsb.isVisible()) {
                    return;
                }
            }
            // Only the sign of the rotation is kept, as -1 or 1, and the event's scroll amount is
            // passed alongside it; block scrolls are ignored.
            int units = e.getWheelRotation() < 0 ? -1 : 1;
            if (e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
                ScrollBarUI.setScrollValueOf(vsb, units, e.getScrollAmount());
            }
        }
    }
}
