/*
 * Gives a custom ScrollBar its painting, its arrow buttons and its layout, acting as both the
 * bar's UI delegate and its LayoutManager. installUI creates the track and thumb rectangles, adds
 * the two arrow buttons and makes this object the layout, then attaches mouse, model and property
 * listeners and a repeat timer. Each model change re-runs layoutContainer, which places the
 * buttons, the track and the thumb; setThumbBounds repaints only the area the thumb moved across.
 * paint fills the track, adds an optional highlight and draws the thumb on top. While
 * valueAdjusting is set, layout is skipped, so the thumb stays where it is until the flag is
 * cleared.
 */
package emo.sketchapp.scroll;

import emo.ebeans.Theme;
import emo.ebeans.GraphicsUtil;
import emo.ebeans.ImageButton;
import emo.ss.ui.scroll.ArrowButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoundedRangeModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * 滚动条扩展ui
 */
public class ScrollBarUI extends ComponentUI implements LayoutManager {
    static int unitIncrement = 10;
    /**
     * Step used by scrollByIncrement to predict the value after one block scroll.
     */
    static int blockIncrement = 10;

    private JButton increaseButton;
    private JButton decreaseButton;
    /**
     * Written by layout through setThumbBounds and read by paint; a zero-sized rectangle means no
     * thumb is shown.
     */
    protected Rectangle thumbRect;
    /**
     * Span between the two arrow buttons, recomputed on each layout.
     */
    protected Rectangle trackRect;
    /**
     * Read from UIManager in installDefaults; layout clamps the thumb length between the minimum
     * and maximum sizes.
     */
    protected Dimension minimumThumbSize;
    protected Dimension maximumThumbSize;
    private Color trackHighlightColor;
    private ScrollBar scrollBar;
    private boolean allowsAbsolutePositioning;

    /**
     * Read by paintTrack to choose which side of the thumb, if any, gets the highlight colour.
     */
    protected int trackHighlightMode;
    protected static final int HIGHLIGHT_NONE = 0;
    protected static final int HIGHLIGHT_BEFORE_THUMB = 1;
    protected static final int HIGHLIGHT_AFTER_THUMB = 2;

    protected SliderMouseHandler trackMouseHandler;
    protected ArrowMouseHandler buttonMouseHandler;
    protected ModelChangeHandler modelChangeListener;
    protected PropertyChangeListener propertyChangeListener;

    protected ScrollRepeatListener scrollTimerAction;
    /**
     * Fires ScrollRepeatListener every 60 ms after a first delay of 400 ms.
     */
    protected Timer autoScrollTimer;

    private static final int AUTO_SCROLL_DELAY = 60;

    /**
     * While true, layoutContainer returns early; paintThumb also receives it as a drawing flag.
     */
    protected boolean valueAdjusting;
    private boolean inverted;
    /**
     * Value that scrollByIncrement expects the bar to reach, stored before the model is stepped.
     */
    private int pendingValue;
    private boolean thumbHovered;

    /**
     * Created on first use by getHelper, so it may be null until a tool tip is needed.
     */
    private ToolTipWindow helper;

    /**
     * Re-reads the highlight colour and re-applies the theme background to both buttons; the tool
     * tip window is refreshed only if it already exists.
     */
    public void refreshColors() {
        updateTrackHighlightColor();
        increaseButton.setBackground(Theme.controlBackground);
        decreaseButton.setBackground(Theme.controlBackground);

        if (helper != null) {
            this.helper.refreshBackground();
        }
    }

    private void updateTrackHighlightColor() {
        trackHighlightColor = UIManager.getColor("ScrollBar.trackHighlight");
    }

    public static ComponentUI createUI(JComponent c) {
        return new BasicScrollBarUI();
    }

    /**
     * The rectangles must exist before installDefaults adds children and layout can run, and the
     * buttons must exist before installListeners attaches handlers to them.
     */
    @Override
    public void installUI(JComponent c) {
        scrollBar = (ScrollBar) c;
        thumbRect = new Rectangle(0, 0, 0, 0);
        trackRect = new Rectangle(0, 0, 0, 0);
        installDefaults();
        installKeyboardActions();
        installListeners();
        installExtras();
    }

    /**
     * The track is painted first so that the thumb is drawn over it.
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        paintTrack(g, c, getTrackBounds());
        paintThumb(g, c, getThumbBounds());
    }

    public Rectangle getTrackBounds() {
        return trackRect;
    }

    protected Rectangle getThumbBounds() {
        return thumbRect;
    }

    /**
     * Fills the whole track with the tint, then overlays the highlight on one side according to
     * trackHighlightMode.
     */
    protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
        g.setColor(Theme.scrollTrackTint);
        g.fillRect(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height);
        if (trackHighlightMode == HIGHLIGHT_BEFORE_THUMB) {
            paintHighlightBeforeThumb(g);
        } else if (trackHighlightMode == HIGHLIGHT_AFTER_THUMB) {
            paintHighlightAfterThumb(g);
        }
    }

    protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
        GraphicsUtil.paintScrollThumb((Graphics2D) g, thumbBounds, scrollBar.getOrientation(), inverted, valueAdjusting);
    }

    /**
     * For a vertical bar, fills from the bottom of the decrease button down to the top of the
     * thumb, across the width inside the insets.
     */
    protected void paintHighlightBeforeThumb(Graphics g) {
        Insets insets = scrollBar.getInsets();
        Rectangle thumbBounds = getThumbBounds();
        g.setColor(trackHighlightColor);
        if (scrollBar.getOrientation() == SwingConstants.VERTICAL) {
            int x = insets.left, y = decreaseButton.getY() + decreaseButton.getHeight(), width = scrollBar.getWidth() - (insets.left + insets.right), height = thumbBounds.y - y;
            g.fillRect(x, y, width, height);
        } else {
            int x = decreaseButton.getX() + decreaseButton.getHeight(), y = insets.top, width = thumbBounds.x - x, height = scrollBar.getHeight() - (insets.top + insets.bottom);
            g.fillRect(x, y, width, height);
        }
    }

    /**
     * For a vertical bar, fills from the bottom of the thumb down to the top of the increase
     * button; a horizontal bar fills from the thumb's right edge to the increase button.
     */
    protected void paintHighlightAfterThumb(Graphics g) {
        Insets insets = scrollBar.getInsets();
        Rectangle thumbBounds = getThumbBounds();
        g.setColor(trackHighlightColor);
        if (scrollBar.getOrientation() == SwingConstants.VERTICAL) {
            int x = insets.left, y = thumbBounds.y + thumbBounds.height, width = scrollBar.getWidth() - (insets.left + insets.right), height = increaseButton.getY() - y;
            g.fillRect(x, y, width, height);
        } else {
            int x = thumbBounds.x + thumbBounds.width, y = insets.top, width = increaseButton.getX() - x, height = scrollBar.getHeight() - (insets.top + insets.bottom);
            g.fillRect(x, y, width, height);
        }
    }

    /**
     * Undoes installUI: border, key bindings and listeners go first, then the buttons and the
     * layout are removed and the references are dropped.
     */
    @Override
    public void uninstallUI(JComponent c) {
        uninstallBorder();
        uninstallKeyboardActions();
        uninstallListeners();
        uninstallKeyBindings();
        c.remove(increaseButton);
        c.remove(decreaseButton);
        c.setLayout(null);
        c.removeAll();
        thumbRect = null;
        scrollBar = null;
        increaseButton = null;
        decreaseButton = null;
    }

    protected void uninstallBorder() {
        LookAndFeel.uninstallBorder(scrollBar);
    }

    protected void installKeyboardActions() {
    }

    protected void uninstallKeyboardActions() {
    }

    protected void installExtras() {
    }

    /**
     * The timer is stopped before the handlers are removed; the button removals are guarded
     * because either button may be null.
     */
    protected void uninstallListeners() {
        autoScrollTimer.stop();
        autoScrollTimer = null;
        if (decreaseButton != null)
            decreaseButton.removeMouseListener(buttonMouseHandler);
        if (increaseButton != null)
            increaseButton.removeMouseListener(buttonMouseHandler);
        scrollBar.getModel().removeChangeListener(modelChangeListener);
        scrollBar.removeMouseListener(trackMouseHandler);
        scrollBar.removeMouseMotionListener(trackMouseHandler);
        scrollBar.removePropertyChangeListener(propertyChangeListener);
    }

    protected void uninstallKeyBindings() {
        SwingUtilities.replaceUIInputMap(scrollBar, JComponent.WHEN_FOCUSED, null);
        SwingUtilities.replaceUIActionMap(scrollBar, null);
    }

    /**
     * A missing allowsAbsolutePositioning default counts as false, and the highlight always starts
     * as HIGHLIGHT_NONE.
     */
    protected void installDefaults() {

        minimumThumbSize = (Dimension) UIManager.get("ScrollBar.minimumThumbSize");
        maximumThumbSize = (Dimension) UIManager.get("ScrollBar.maximumThumbSize");
        Boolean absB = (Boolean) UIManager.get("ScrollBar.allowsAbsolutePositioning");
        allowsAbsolutePositioning = (absB != null) ? absB.booleanValue() : false;
        trackHighlightMode = HIGHLIGHT_NONE;

        // 创建滚动条两端的按钮
        switch (scrollBar.getOrientation()) {
            case SwingConstants.VERTICAL:
                increaseButton = createIncreaseButton(SwingConstants.SOUTH);
                decreaseButton = createDecreaseButton(SwingConstants.NORTH);
                break;

            case SwingConstants.HORIZONTAL:
                increaseButton = createIncreaseButton(SwingConstants.EAST);
                decreaseButton = createDecreaseButton(SwingConstants.WEST);
                break;
        }
        increaseButton.setBackground(Theme.controlBackground);
        decreaseButton.setBackground(Theme.controlBackground);

        // Setting this object as the layout routes every revalidation of the bar to
        // layoutContainer below.
        scrollBar.setLayout(this);
        scrollBar.add(increaseButton);
        scrollBar.add(decreaseButton);
        // Re-applies the current enabled state now that the buttons have been added.
        scrollBar.setEnabled(scrollBar.isEnabled());
        scrollBar.setOpaque(true);
        updateTrackHighlightColor();
        LookAndFeel.installBorder(scrollBar, "ScrollBar.border");
    }

    //滚动条的长度
    @Override
    public Dimension getPreferredSize(JComponent c) {
        if (scrollBar.getOrientation() == SwingConstants.VERTICAL) {
            return new Dimension(16, 48);
        } else {
            return new Dimension(48, 16);
        }
    }

    @Override
    public Dimension getMaximumSize(JComponent c) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    protected JButton createIncreaseButton(int orientation) {
        return ImageButton.createArrowButton(orientation);
    }

    protected JButton createDecreaseButton(int orientation) {
        return ImageButton.createArrowButton(orientation);
    }

    //滚动条的拖动事件
    protected void installListeners() {
        trackMouseHandler = new SliderMouseHandler(this);
        buttonMouseHandler = new ArrowMouseHandler(this);
        modelChangeListener = new ModelChangeHandler();
        propertyChangeListener = new PropertyChangeHandler();
        if (increaseButton != null)
            increaseButton.addMouseListener(buttonMouseHandler);
        if (decreaseButton != null)
            decreaseButton.addMouseListener(buttonMouseHandler);
        scrollBar.addMouseListener(trackMouseHandler);
        scrollBar.addMouseMotionListener(trackMouseHandler);
        scrollBar.getModel().addChangeListener(modelChangeListener);
        scrollBar.addPropertyChangeListener(propertyChangeListener);
        scrollTimerAction = new ScrollRepeatListener(this);
        autoScrollTimer = new Timer(AUTO_SCROLL_DELAY, scrollTimerAction);
        autoScrollTimer.setInitialDelay(400);
    }

    protected Dimension getMinimumThumbSize() {
        return minimumThumbSize;
    }

    protected Dimension getMaximumThumbSize() {
        return maximumThumbSize;
    }

    /**
     * Example: moving the thumb from (0,10,16,30) to (0,20,16,30) gives minY 10 and maxY 50, so
     * the strip (0,10,16,40) is repainted, covering both the old and the new position.
     */
    protected void setThumbBounds(int x, int y, int width, int height) {
        // If the thumbs bounds haven't changed, there is no point in
        // repainting.
        if (thumbRect.x != x || thumbRect.y != y ||
                thumbRect.width != width || thumbRect.height != height) {
            int minX = Math.min(x, thumbRect.x);
            int minY = Math.min(y, thumbRect.y);
            int maxX = Math.max(x + width, thumbRect.x + thumbRect.width);
            int maxY = Math.max(y + height, thumbRect.y + thumbRect.height);

            // Repaint the union of the old and the new thumb bounds.
            thumbRect.setBounds(x, y, width, height);
            scrollBar.repaint(minX, minY, maxX - minX, maxY - minY);
        }
    }

    public void addLayoutComponent(String name, Component child) {
    }

    /**
     * Skipped while the value is being adjusted, so changes to the model during that time do not
     * move the thumb. The horizontal case falls through to the default break.
     */
    public void layoutContainer(Container scrollBarContainer) {
        if (valueAdjusting) {
            return;
        }
        ScrollBar scrollBar = (ScrollBar) scrollBarContainer;
        switch (scrollBar.getOrientation()) {
            case SwingConstants.VERTICAL:
                layoutVertical(scrollBar);
                break;

            case SwingConstants.HORIZONTAL:
                layoutHorizontal(scrollBar);

            default:
                break;
        }
    }

    /**
     * Example with a bar of 16×200, no insets and 16-pixel buttons: trackH is 168. With min 0, max
     * 100, extent 20 and value 40, thumbH is 168×0.2 = 33 after truncation, if the UIManager
     * limits allow it, and thumbY is (int)(0.5 + 135×40/80) + 16 = 84.
     */
    protected void layoutVertical(ScrollBar sb) {
        Dimension sbSize = sb.getSize();
        Insets sbInsets = sb.getInsets();

        /*
         * Width and left edge of the buttons and thumb.
         */
        int itemW = sbSize.width - (sbInsets.left + sbInsets.right);
        int itemX = sbInsets.left;

        /*
         * decrButtonH and incrButtonH are the heights of the decrease and
         * increase buttons. All units in pixels.
         */
        int decrButtonH = decreaseButton.getPreferredSize().height;
        int decrButtonY = sbInsets.top;
        int incrButtonH = increaseButton.getPreferredSize().height;
        int incrButtonY = sbSize.height - (sbInsets.bottom + incrButtonH);

        final float trackH = sbSize.height - (sbInsets.top + sbInsets.bottom + decrButtonH + incrButtonH);

        /*
         * Compute the height and origin of the thumb.   The case
         * where the thumb is at the bottom edge is handled specially, to avoid
         * floating point roundoff errors.
         */
        float min = sb.getModel().getMinimum();
        float extent = sb.getModel().getExtent();
        float range = sb.getModel().getMaximum() - min;
        float value = sb.getModel().getValue();

        // An empty or negative range gives the largest allowed thumb; otherwise the thumb length
        // is proportional to extent/range.
        int thumbH = (range <= 0) ? getMaximumThumbSize().height : (int) (trackH * (extent / range));
        thumbH = Math.max(thumbH, getMinimumThumbSize().height);
        thumbH = Math.min(thumbH, getMaximumThumbSize().height);

        int thumbY = incrButtonY - thumbH;
        // Only values short of max−extent are scaled. At the end, the thumb sits flush against the
        // increase button, which avoids rounding error; in the example, thumbY is 184−33 = 151.
        if (sb.getModel().getValue() < (sb.getModel().getMaximum() - sb.getModel().getExtent())) {
            thumbY = (int) (0.5f + (trackH - thumbH) * ((value - min) / (range - extent))) + (decrButtonY + decrButtonH);
        }

        /*
         * If the buttons don't fit, allocate half of the available space to
         * each of them.
         */
        int sbAvailableHeight = sbSize.height - (sbInsets.top + sbInsets.bottom);
        int buttonsHeight = decrButtonH + incrButtonH;
        // Example: 20 available pixels against 32 needed for the buttons gives each button 10, and
        // the increase button moves up to sit at the bottom edge.
        if (sbAvailableHeight < buttonsHeight) {
            decrButtonH = incrButtonH = sbAvailableHeight / 2;
            incrButtonY = sbSize.height - (sbInsets.bottom + incrButtonH);
        }

        // 设置上下 两个小箭头得位置
        decreaseButton.setBounds(itemX, decrButtonY, itemW, decrButtonH);
        increaseButton.setBounds(itemX, incrButtonY, itemW, incrButtonH);

        // Computed after any halving, so the track always spans exactly the gap between the
        // buttons.
        trackRect.setBounds(itemX, decrButtonY + decrButtonH, itemW, incrButtonY - (decrButtonY + decrButtonH));

        /* If the thumb is as big as the track then we shouldn't allow any
         * dragging.
         */
        if (thumbH > (int) trackH) {
            setThumbBounds(0, 0, 0, 0);
        } else {
            // Make sure thumb does not encroach on buttons
            if ((thumbY + thumbH) > incrButtonY) {
                thumbY = incrButtonY - thumbH;
            }
            // Thumb is at top
            if (thumbY < decrButtonY + decrButtonH) {
                thumbY = decrButtonY + decrButtonH + 1;
            }
            setThumbBounds(itemX, thumbY, itemW, thumbH);
        }
    }

    /**
     * Mirrors layoutVertical along the x axis: the arrow-button widths replace their heights, and
     * the thumb fills the bar's height inside the insets.
     */
    protected void layoutHorizontal(ScrollBar sb) {
        Dimension sbSize = sb.getSize();
        Insets sbInsets = sb.getInsets();

        /*
         * Height and top edge of the buttons and thumb.
         */
        int itemH = sbSize.height - (sbInsets.top + sbInsets.bottom);
        int itemY = sbInsets.top;

        /*
         * decrButtonW and incrButtonW are the widths of the decrease and
         * increase buttons. All units in pixels.
         */
        int decrButtonW = decreaseButton.getPreferredSize().width;
        int decrButtonX = sbInsets.left;
        int incrButtonW = increaseButton.getPreferredSize().width;
        int incrButtonX = sbSize.width - (sbInsets.right + incrButtonW);

        final float trackW = sbSize.width - (sbInsets.left + sbInsets.right + decrButtonW + incrButtonW);

        /*
         * Compute the width and origin of the thumb.   The case
         * where the thumb is at the right edge is handled specially, to avoid
         * floating point roundoff errors.
         */
        float min = sb.getModel().getMinimum();
        float extent = sb.getModel().getExtent();
        float range = sb.getModel().getMaximum() - min;
        float value = sb.getModel().getValue();

        // Same proportion as the vertical case: trackW×extent/range, clamped to the width limits
        // of the thumb.
        int thumbW = (range <= 0) ? getMaximumThumbSize().width : (int) (trackW * (extent / range));
        thumbW = Math.max(thumbW, getMinimumThumbSize().width);
        thumbW = Math.min(thumbW, getMaximumThumbSize().width);

        int thumbX = incrButtonX - thumbW;
        // At the last value the thumb is pinned against the increase button instead of being
        // scaled.
        if (sb.getModel().getValue() < (sb.getModel().getMaximum() - sb.getModel().getExtent())) {
            thumbX = (int) (0.5f + (trackW - thumbW) * ((value - min) / (range - extent))) + (decrButtonX + decrButtonW);
        }

        /*
         * If the buttons don't fit, allocate half of the available space to
         * each of them.
         */
        int sbAvailableWidth = sbSize.width - (sbInsets.left + sbInsets.right);
        int buttonsWidth = decrButtonW + incrButtonW;
        // If both buttons do not fit, each gets half of the available width.
        if (sbAvailableWidth < buttonsWidth) {
            decrButtonW = incrButtonW = sbAvailableWidth / 2;
            incrButtonX = sbSize.width - (sbInsets.right + incrButtonW);
        }

        decreaseButton.setBounds(decrButtonX, itemY, decrButtonW, itemH);
        increaseButton.setBounds(incrButtonX, itemY, incrButtonW, itemH);

        /* Update the trackRect field.
         */
        int trackLeft = decrButtonX + decrButtonW;
        int trackRight = incrButtonX;
        trackRect.setBounds(trackLeft, itemY, trackRight - trackLeft, itemH);

        /* If the thumb is as big as the track then we shouldn't allow any
         * dragging.
         */
        if (thumbW > (int) trackW) {
            setThumbBounds(0, 0, 0, 0);
        } else {
            // Make sure thumb does not encroach on buttons
            if ((thumbX + thumbW) > incrButtonX) {
                thumbX = incrButtonX - thumbW;
            }
            // Thumb is at left
            if (thumbX < decrButtonX + decrButtonW) {
                thumbX = decrButtonX + decrButtonW + 1;
            }
            setThumbBounds(thumbX, itemY, thumbW, itemH);
        }
    }

    /**
     * Delegates to ComponentUI.getMinimumSize, which by default returns the preferred size.
     */
    public Dimension minimumLayoutSize(Container scrollBarContainer) {
        return getMinimumSize((JComponent) scrollBarContainer);
    }

    public Dimension preferredLayoutSize(Container scrollBarContainer) {
        return getPreferredSize((JComponent) scrollBarContainer);
    }

    public void removeLayoutComponent(Component child) {
    }

    public ScrollBar getScrollBar() {
        return scrollBar;
    }

    public void setInverted(boolean i) {
        inverted = i;
    }

    public boolean isInverted() {
        return inverted;
    }

    /**
     * Keeps the delegate in step when the bar's model, orientation or component orientation
     * changes.
     */
    public class PropertyChangeHandler implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent e) {
            String propertyName = e.getPropertyName();
            if ("model".equals(propertyName)) {
                BoundedRangeModel oldModel = (BoundedRangeModel) e.getOldValue();
                BoundedRangeModel newModel = (BoundedRangeModel) e.getNewValue();
                // The listener moves from the old model to the new one so that layout keeps
                // following the model that is current.
                oldModel.removeChangeListener(modelChangeListener);
                newModel.addChangeListener(modelChangeListener);
                scrollBar.repaint();
                scrollBar.revalidate();
            } else if ("orientation".equals(propertyName)) {
                //使滚动条跟随orientation改变方向
                Integer o = (Integer) e.getNewValue();
                // Arrow directions are updated only for buttons that are ArrowButton instances;
                // other buttons keep their direction.
                if (increaseButton instanceof ArrowButton) {
                    ArrowButton button = (ArrowButton) increaseButton;
                    button.setDirection(o == SwingConstants.HORIZONTAL ? SwingConstants.EAST : SwingConstants.SOUTH);
                }
                if (decreaseButton instanceof ArrowButton) {
                    ArrowButton button = (ArrowButton) decreaseButton;
                    button.setDirection(o == SwingConstants.HORIZONTAL ? SwingConstants.WEST : SwingConstants.NORTH);
                }
            } else if ("componentOrientation".equals(propertyName)) {
                ComponentOrientation o = scrollBar.getComponentOrientation();
                increaseButton.setComponentOrientation(o);
                decreaseButton.setComponentOrientation(o);

            }
        }
    }

    /**
     * Each change to value, extent or range lays the bar out again, which moves the thumb and
     * repaints it through setThumbBounds.
     */
    protected class ModelChangeHandler implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            layoutContainer(scrollBar);
        }
    }

    public JButton getDecreaseButton() {
        return decreaseButton;
    }

    public JButton getIncreaseButton() {
        return increaseButton;
    }

    public boolean isAllowsAbsolutePositioning() {
        return allowsAbsolutePositioning;
    }

    public Timer getAutoScrollTimer() {
        return autoScrollTimer;
    }

    public ScrollRepeatListener getScrollTimerAction() {
        return scrollTimerAction;
    }

    public void setValueAdjusting(boolean valueAdjusting) {
        this.valueAdjusting = valueAdjusting;
    }

    public boolean isValueAdjusting() {
        return valueAdjusting;
    }

    public SliderMouseHandler getTrackMouseHandler() {
        return trackMouseHandler;
    }

    public void setPendingValue(int pendingValue) {
        this.pendingValue = pendingValue;
    }

    public int getPendingValue() {
        return pendingValue;
    }

    public void setThumbHovered(boolean thumbHovered) {
        this.thumbHovered = thumbHovered;
    }

    public boolean isThumbHovered() {
        return thumbHovered;
    }

    /**
     * Delegates to the bar's own UI so that the step runs under that UI's lock.
     */
    static void setScrollValueOf(ScrollBar scrollBar, int direction, int p) {
        scrollBar.getUI().setScrollValue(direction);
    }
    /**
     * Sets the direction on the bar, steps the model, then sets the direction back to -2, all
     * while holding the bar's monitor.
     */
    protected void setScrollValue(int direction) {
        synchronized (scrollBar) {
            scrollBar.setDirection(direction);
            scrollBar.getModel().stepValue(direction);
            scrollBar.setDirection(-2);
        }
    }

    /**
     * Example: at value 50 with direction 1, pendingValue becomes 60 before the model is stepped.
     * Only the track area is repainted afterwards.
     */
    public void scrollByIncrement(final int direction) {
        synchronized (scrollBar) {
            pendingValue = scrollBar.getValue() + (direction > 0 ? blockIncrement : (-1 * blockIncrement));
            scrollBar.getModel().stepValue(direction);
            final Rectangle r = getTrackBounds();
            scrollBar.repaint(r.x, r.y, r.width, r.height);
        }
    }

    /**
     * Creates the tool tip window on first call and returns the same instance after that.
     */
    public ToolTipWindow getHelper() {
        if (helper == null) {
            helper = new ToolTipWindow(this);
        }
        return helper;
    }
}
