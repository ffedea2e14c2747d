/*
 * Lays out one panel per ActionItem of the source data inside a viewport panel and scrolls them by
 * a pixel offset when their total length exceeds the toolbar. buildItems creates the panels once.
 * doLayout measures them along the current axis, decides whether a 10-pixel arrow strip is needed
 * at either end, clamps scrollOffset and positions everything. Hovering an arrow starts a Swing
 * timer whose ticks move the offset and revalidate. Each arrow state packs its position in the
 * high 16 bits and a hover flag in the low 16 bits, with 0 meaning hidden.
 */
package emo.edu.menu;

import emo.ebeans.Theme;
import emo.ebeans.BasePanel;
import emo.ebeans.GraphicsUtil;
import emo.ebeans.data.ActionItem;
import emo.ebeans.MenuItemButton;
import emo.edu.EduMenu;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Timer;

/**
 * This file, <code>ScrollingToolbar</code>, implements a toolbar whose panels scroll
 * with arrow buttons at both ends when they do not fit.
 */
public class ScrollingToolbar extends BasePanel implements ActionListener {

    /**
     * Button position.
     */
    public int position;
    /**
     * Item count.
     */
    private int itemCount;
    /**
     * Components.
     */
    private Component[] components;
    /**
     * Owner menu.
     */
    private EduMenu owner;
    /**
     * Item data.
     */
    private Object source;
    /**
     * Viewport panel.
     */
    private BasePanel contentPanel;
    /**
     * Start arrow state (high word=position, low=hover flag).
     */
    private int startArrowState;
    /**
     * End arrow state (high word=position, low=hover flag).
     */
    private int endArrowState;
    /**
     * Scroll offset.
     */
    private int scrollOffset;
    /**
     * Repeat timer.
     */
    private Timer repeatTimer;
    /**
     * Currently pressed arrow state (high word=position, low=pressed flag).
     */
    private int pressedArrowState;

    /**
     * Create an <code>ScrollingToolbar</code>.
     */
    public ScrollingToolbar(EduMenu menu, int pos, Object data) {
        // Only the inputs are stored here; the panels are created later in buildItems.
        position = pos;
        owner = menu;
        source = data;
    }

    /**
     * Reset the scroll offset and build the item components once.
     */
    protected void buildItems() {
        // Every call restarts scrolling at the first panel, but the panels are created only on the
        // first call with a non-null source.
        scrollOffset = 0;
        if(components != null || source == null) {
            return;
        }
        contentPanel = new BasePanel();
        add(contentPanel);

        Object[] temp = owner.getItemValues(source, 0);
        itemCount = temp.length;
        components = new Component[itemCount];

        // Entries that are not ActionItems leave a null slot that doLayout skips.
        for(int i = 0; i < itemCount; i++) {
            Object obj = temp[i];
            if(obj instanceof ActionItem) {
                ActionItem item = (ActionItem)
                                      obj;
                Component comp = null;
                // A panel supplied by the owner for the item id is used as is; otherwise a
                // LabeledComponentPanel is created, and any LabeledComponentPanel, supplied or
                // new, is initialised with the item.
                obj = owner.getPanel(item.itemId);
                if(obj instanceof Component) {
                    comp = (Component)
                               obj;
                }
                if(comp == null) {
                    comp = new LabeledComponentPanel();
                }
                if(comp instanceof LabeledComponentPanel) {
                    ((LabeledComponentPanel) comp).init(owner, item.itemId, item);
                }

                // Panels live inside contentPanel, so their bounds in doLayout are relative to the
                // viewport and may start at a negative offset.
                components[i] = comp;
                contentPanel.add(comp);
            }
        }

        // Mask 48 enables both mouse and mouse motion events (16 plus 32), so the hover handling
        // below receives them.
        enableEvents(48L);
    }

    /**
     * Handle Timer events.
     */
    public void actionPerformed(ActionEvent event) {
        if(event.getSource() instanceof Timer) {
            if(pressedArrowState == startArrowState) {
                // Scrolling back from 10 or less jumps to -5, which doLayout turns into 0 while
                // hiding the start arrow; scrolling forward from 0 jumps to 15, covering 5 pixels
                // plus the 10-pixel start arrow that appears once the offset is positive.
                scrollOffset = (scrollOffset <= 10) ? -5 : (scrollOffset - 5);
            }
            else {
                scrollOffset = (scrollOffset == 0) ? 15 : (scrollOffset + 5);
            }
            // revalidate leads to doLayout, which clamps the new offset and may hide an arrow and
            // stop this timer.
            revalidate();
        }
    }

    /**
     * Paint arrow buttons.
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);

        if(isVertical()) {
            for(int i = 0; i < 2; i++) {
                // A state of 0 means the arrow is hidden; any other state draws a 10-pixel strip
                // at the position held in its high word.
                int state = (i == 0) ? startArrowState : endArrowState;
                if(state == 0) {
                    continue;
                }
                int offset = state >> 16;
                int w = getWidth();
                // The low 16 bits are the hover flag, which selects the highlight colours.
                g.setColor(((short)
                                state != 0) ? Theme.highlight : Theme.background);
                g.fillRect(1, offset + 1, w - 1, 9);
                g.setColor(((short)
                                state != 0) ? Theme.highlightBorder : Theme.borderColor);
                g.drawRect(0, offset, w - 1, 9);
                g.setColor(Color.black);
                GraphicsUtil.drawArrow(g, offset + 3, (w >> 1), 4,
                                       (state == startArrowState) ? 1 : 0, null);
            }
        }
        else {
            for(int i = 0; i < 2; i++) {
                int state = (i == 0) ? startArrowState : endArrowState;
                if(state == 0) {
                    continue;
                }
                int offset = state >> 16;
                int h = getHeight();
                g.setColor(((short)
                                state != 0) ? Theme.highlight : Theme.background);
                g.fillRect(offset + 1, 1, 9, h - 1);
                g.setColor(((short)
                                state != 0) ? Theme.highlightBorder : Theme.borderColor);
                g.drawRect(offset, 0, 9, h - 1);
                g.setColor(Color.black);

                GraphicsUtil.drawArrow(g, offset + 3, (h >> 1), 4,
                                       (state == startArrowState) ? 3 : 2, null);
            }
        }
    }

    /**
     * Handle mouse events.
     */
    @Override
    protected void processMouseEvent(MouseEvent event) {
        super.processMouseMotionEvent(event);
        // On exit the motion handler runs with a null event, which counts as no hit on both arrows
        // and so clears the hover flags and stops the timer.
        if(event.getID() == event.MOUSE_EXITED) {
            processMouseMotionEvent(null);
        }
    }

    /**
     * Handle mouse motion events, updating the arrow hover state and the repeat timer.
     */
    @Override
    protected void processMouseMotionEvent(MouseEvent event) {
        if(event != null) {
            super.processMouseMotionEvent(event);
            // Drags are passed on but do not change the arrow hover state.
            if(event.getID() == event.MOUSE_DRAGGED) {
                return;
            }
        }

        // Nothing is done when both arrows are hidden or while MenuItemButton.pathFlags has a bit
        // of 0x180 set.
        if((startArrowState | endArrowState) != 0 && (MenuItemButton.pathFlags & 0x180) == 0) {
            boolean isVertical = isVertical();

            for(int i = 0; i < 2; i++) {
                int state = (i == 0) ? startArrowState : endArrowState;
                if(state == 0) {
                    continue;
                }
                // A null event gives coordinates of -1, which fall outside every arrow.
                int x = (event != null) ? event.getX() : -1;
                int y = (event != null) ? event.getY() : -1;
                int pos = state >> 16;
                int hit;
                if(isVertical) {
                    // The hit area is the 10-pixel band starting at the arrow position, across the
                    // full toolbar width.
                    hit = (y >= pos && x >= 0) && (y <
                                                   (pos + 10) && x < getWidth()) ? 1 : 0;
                }
                else {
                    hit = (x >= pos && y >= 0) && (x <
                                                   (pos + 10) && y < getHeight()) ? 1 : 0;
                }
                // The state changes only when the hover flag differs, so repeated moves within the
                // same arrow leave the running timer alone.
                if((short)
                        state != hit) {
                    int newState = (pos << 16) | hit;
                    if(i == 0) {
                        startArrowState = newState;
                    }
                    else {
                        endArrowState = newState;
                    }

                    if(isVertical) {
                        repaint(0, pos, getWidth(), 10);
                    }
                    else {
                        repaint(pos, 0, 10, getHeight());
                    }

                    if(hit != 0) {
                        if(repeatTimer == null) {
                            // The first tick comes after the 500 ms initial delay and later ticks
                            // every 20 ms, because setDelay changes only the repeat delay.
                            repeatTimer = new Timer(500, this);
                            repeatTimer.setDelay(20);
                        }
                        else {
                            repeatTimer.stop();
                        }
                        repeatTimer.start();

                        // pressedArrowState records which arrow drives the timer; each tick
                        // compares it with startArrowState to choose the direction.
                        pressedArrowState = newState;
                    }
                    else if(repeatTimer != null) {
                        // Leaving an arrow discards the timer entirely, and a later hover creates
                        // a new one.
                        repeatTimer.stop();
                        repeatTimer = null;
                        pressedArrowState = 0;
                    }
                }
            }
        }
    }

    /**
     * Do layout.
     */
    @Override
    public void doLayout() {
        if(components == null) {
            return;
        }

        boolean vertical = isVertical();

        // sizes holds each panel's preferred length along the scroll axis; null slots stay 0.
        int[] sizes = new int[itemCount];
        int total = 0;
        int size = 0;

        for(int i = 0; i < itemCount; i++) {
            Component comp = components[i];
            if(comp == null) {
                continue;
            }
            Dimension d = comp.getPreferredSize();

            size = vertical ? d.height : d.width;
            total += size;
            sizes[i] = size;
        }

        size = vertical ? getHeight() : getWidth();
        // Two pixels of margin at each end are taken from the usable length.
        int visibleSize = size - 4;

        int start = 2;
        // Scrolling is needed only when the toolbar is shorter than the panels' total; for example
        // with total 300 and width 200 at offset 0 the start arrow is hidden, visibleSize is 196,
        // and since 196 < 300 the end arrow goes at 2 + 196 - 10 = 188 and the viewport shrinks to
        // 186.
        if(size < total) {
            if(scrollOffset <= 0) {
                startArrowState = 0;
                scrollOffset = 0;
            }
            else {
                // A positive offset shows the start arrow at 2, keeping its hover flag, and the
                // viewport then starts 10 pixels later.
                startArrowState = start << 16 | (short) startArrowState;
                start += 10;
                visibleSize -= 10;
            }

            // The offset is clamped so the last panel ends at the viewport's end; for example
            // total 300, visibleSize 186 and offset 150 become offset 114, after which the end
            // arrow is hidden.
            if(scrollOffset > 0 && visibleSize >= total - scrollOffset) {
                scrollOffset = total - visibleSize;
            }

            if(visibleSize >= total -
                    scrollOffset) {
                endArrowState = 0;
            }
            else {
                // The end arrow takes the last 10 pixels of the viewport span and keeps its hover
                // flag.
                endArrowState = (start + visibleSize - 10
                                 << 16) |
                                (short) endArrowState;
                visibleSize -= 10;
            }

            // The timer stops once the arrow being held has been hidden, for example when
            // scrolling back reaches offset 0.
            if(repeatTimer != null && ((startArrowState == 0
                                        && pressedArrowState !=
                                        endArrowState) || (endArrowState == 0
                                                && pressedArrowState !=
                                                startArrowState))) {
                repeatTimer.stop();
                repeatTimer = null;
                pressedArrowState = 0;
            }

        }
        else {
            // When everything fits, both arrows are hidden and the offset is reset.
            scrollOffset = 0;
            startArrowState = endArrowState = 0;
        }

        if(vertical) {
            contentPanel.setBounds(0, start, getWidth(), visibleSize);
            // Panels are placed end to end starting at -scrollOffset, so the first scrollOffset
            // pixels fall before the viewport start.
            int pos = -scrollOffset;
            // The cross-axis size leaves a 2-pixel margin on each side.
            int h = getWidth() - 4;
            for(size = 0; size < itemCount; size++) {
                Component comp = components[size];
                if(comp != null) {
                    comp.setBounds(2, pos, h, sizes[size]);
                    pos += sizes[size];
                }
            }
        }
        else {
            contentPanel.setBounds(start, 0, visibleSize, getHeight());
            int pos = -scrollOffset;
            int h = getHeight() - 4;
            for(size = 0; size < itemCount; size++) {
                Component comp = components[size];
                if(comp != null) {
                    comp.setBounds(pos, 2, sizes[size], h);
                    pos += sizes[size];
                }
            }
        }
    }

    /**
     * Clear items.
     */
    @Override
    public void clearItems() {
        if(components != null) {
            for(int i = components.length; i-- > 0; ) {
                Component comp = components[i];
                // Each BasePanel child clears its own items before the viewport drops all of its
                // children.
                if(comp instanceof BasePanel) {
                    ((BasePanel)
                         comp).clearItems();
                }
            }
            contentPanel.removeAll();
        }
    }

    /**
     * Whether vertical.
     */
    protected boolean isVertical() {
        // The orientation comes from the nearest TabbedToolPanel ancestor, and with none the
        // layout is horizontal.
        for(Component comp = this; comp != null; comp = comp.getParent()) {
            if(comp instanceof TabbedToolPanel) {
                return ((TabbedToolPanel)
                            comp).vertical;
            }
        }
        return false;
    }
}
