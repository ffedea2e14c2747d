/*
 * Lays out a custom scroll pane made of a RenderTarget viewport, two ScrollBar instances, optional
 * row and column headers and three corner components, each registered under a string key through
 * addLayoutComponent. layoutContainer starts from the pane's interior and shrinks it step by step:
 * the column header comes off the top, the row header off the left, then the viewport border
 * insets, then the bar strips. It decides whether each bar shows from policies read from the
 * ScrollPane on every call, and from comparing the viewport's content size with its extent. When a
 * bar's visibility changes, it calls onScroll on the PageView view and rereads the content size,
 * and it keeps the last visibility in fields so the next pass can detect a change.
 * minimumLayoutSize and preferredLayoutSize reread the same policies and add up component sizes.
 */
package emo.sketchapp.scroll;

import emo.sketchapp.editor.PageView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.Scrollable;
import javax.swing.border.Border;

/**
 * Implements ScrollPaneConstants so the header and corner key constants can be used unqualified in
 * addLayoutComponent.
 */
public class ScrollLayout implements LayoutManager, ScrollPaneConstants {

    private RenderTarget viewport;
    private ScrollBar verticalScrollBar;
    private ScrollBar horizontalScrollBar;
    private JComponent viewButton;
    private JPanel pageButtonBar;
    /**
     * Bar visibility chosen by the previous layoutContainer pass; compared with the new decision
     * to detect a change that needs the view notified, then overwritten at the end of the pass.
     */
    private boolean verticalScrollBarVisible;
    private boolean horizontalScrollBarVisible;

    // scroll bar policies: 0 = as needed, 1 = never, 2 = always
    protected int verticalBarPolicyTemp = 2;

    /**
     * Both policy fields are overwritten from the ScrollPane at the start of every layout and size
     * call, so the initial value of 2 only holds until the first such call.
     */
    protected int horizontalBarPolicyTemp = 2;

    private RenderTarget rowHeader;
    private RenderTarget columnHeader;

    /**
     * A visible corner takes the cell where a header strip meets a bar strip; when a visible upper
     * corner is absent, the column header widens into that cell instead.
     */
    private Component lowerRightCorner;
    private Component upperLeftCorner;
    private Component upperRightCorner;
    
    /**
     * Each key maps to one slot, and adding under an occupied key first removes the previous
     * component from its parent via replaceComponent. A component of the wrong type for its key
     * fails the cast with ClassCastException, an unknown key throws IllegalArgumentException, and
     * key must be non-null because equals is called on it.
     */
    public void addLayoutComponent(String key, Component c) {
        if (key.equals("Viewport")) {
            viewport = (RenderTarget)replaceComponent(viewport, c);
        }else if (key.equals("VSB")) {
            verticalScrollBar = (ScrollBar)replaceComponent(verticalScrollBar, c);
        }else if (key.equals("HSB")) {
            horizontalScrollBar = (ScrollBar)replaceComponent(horizontalScrollBar, c);
        }else if (key.equals("ViewButton")) {
            viewButton = (JComponent)replaceComponent(viewButton, c);
        }else if (key.equals("PageButtonBar")) {
            pageButtonBar = (JPanel)replaceComponent(pageButtonBar, c);
        }else if (key.equals(ROW_HEADER)) {
            rowHeader = (RenderTarget)replaceComponent(rowHeader, c);
        }else if (key.equals(COLUMN_HEADER)) {
            columnHeader = (RenderTarget)replaceComponent(columnHeader, c);
        }else if (key.equals(LOWER_RIGHT_CORNER)) {
            lowerRightCorner = replaceComponent(lowerRightCorner, c);
        }else if (key.equals(UPPER_LEFT_CORNER)) {
            upperLeftCorner = replaceComponent(upperLeftCorner, c);
        }else if (key.equals(UPPER_RIGHT_CORNER)) {
            upperRightCorner = replaceComponent(upperRightCorner, c);
        }else { 
            throw new IllegalArgumentException("invalid layout key " + key);
        }
    }

    /**
     * Bar visibility may be decided up to three times in one pass, because reserving one bar
     * shrinks the extent and can make the other bar necessary.
     */
    public void layoutContainer(Container parent){
        ScrollPane sp = (ScrollPane) parent;

        // Policies are reread from the pane on every pass, so a policy change takes effect at the
        // next layout.
        verticalBarPolicyTemp = sp.getLeftInset();

        horizontalBarPolicyTemp = sp.getTopInset();

        Rectangle availR = sp.getBounds();
        // Layout is skipped only when both dimensions are non-positive; a pane with a single zero
        // dimension still goes through the full pass.
        if (availR == null || (availR.width <= 0 && availR.height <= 0)) {
            return;
        }

        availR.y = 0;
        availR.x = 0;

        // Children are placed relative to the pane, so the origin becomes the top-left inset
        // rather than the pane's location in its parent. Example: bounds of 800x600 with insets of
        // 2 on each side give availR at (2,2), sized 796x596.
        Insets insets = parent.getInsets();
        availR.x = insets.left;
        availR.y = insets.top;
        availR.width -= insets.left + insets.right;
        availR.height -= insets.top + insets.bottom;
        
        // Set true and never changed, so the true branches below are the ones taken: row header on
        // the left, vertical bar on the right.
        boolean expandViewPort = true;

        // Get the column header's height and adjust the inner area's height
        Rectangle colHeadR = new Rectangle(0, availR.y, 0, 0);
        if (columnHeader != null && columnHeader.isVisible()) {
            int colHeadHeight = columnHeader.getPreferredSize().height;
            colHeadR.height = colHeadHeight;
            availR.y += colHeadHeight;
            availR.height -= colHeadHeight;
        }

        // Get the row header's width and adjust the inner area's width.
        Rectangle rowHeadR = new Rectangle(0, 0, 0, 0);
        if (rowHeader != null && rowHeader.isVisible()) {
            int rowHeadWidth = rowHeader.getPreferredSize().width;
            rowHeadR.width = rowHeadWidth;
            availR.width -= rowHeadWidth;
            if (expandViewPort) {
                rowHeadR.x = availR.x;
                availR.x += rowHeadWidth;
            }else {
                rowHeadR.x = availR.x + availR.width;
            }
        }

        // Get the viewport's border insets  in case there's a view border
        Insets vpbi;
        // The viewport border is not a component; its insets are only reserved around availR, and
        // vpbi is kept so bars and headers are placed outside the border instead of flush with the
        // view.
        Border vpBorder = sp.getViewportBorder();
        if (vpBorder != null) {
            vpbi = vpBorder.getBorderInsets(parent);
            availR.x += vpbi.left;
            availR.y += vpbi.top;
            availR.width -= (vpbi.left + vpbi.right);
            availR.height -= (vpbi.top + vpbi.bottom);
        }else {
            vpbi = new Insets(0, 0, 0, 0);
        }
        
        Component view = viewport != null ? viewport.getView() : null;
        // viewMinSize holds the viewport's content size and viewPrefSize the extent that availR
        // yields; throughout the pass, a bar is needed when content is larger than extent along
        // its axis.
        Dimension viewMinSize = viewport.getContentSize();
        Dimension viewPrefSize = viewport != null ? viewport.toExtentSize(availR.getSize()) : new Dimension(0, 0);
        Scrollable sv = null;
        boolean viewTracksViewportWidth = false;
        boolean viewTracksViewportHeight = false;

        if (view instanceof Scrollable) {
            sv = (Scrollable) view;
            viewTracksViewportWidth = sv.getScrollableTracksViewportWidth();
            viewTracksViewportHeight = sv.getScrollableTracksViewportHeight();
        }

        // vsbR starts at the top of the border, vpbi.top above availR.y, so the bar spans the
        // border as well as the view.
        Rectangle vsbR = new Rectangle(0, availR.y - vpbi.top, 0, 0);
        boolean vsbNeeded;
        if (verticalBarPolicyTemp == 2) {
            vsbNeeded = true;
        }else if (verticalBarPolicyTemp == 1) {
            vsbNeeded = false;
        }else { 
            // The as-needed vertical test allows 2 pixels of slack: content 502 high in an extent
            // of 500 gets no bar, while 503 gets one. The horizontal test below has no slack.
            vsbNeeded = !viewTracksViewportHeight && (viewMinSize.height > viewPrefSize.height + 2);
        }
        // Reserving the bar narrows availR, so the extent is recomputed before the horizontal
        // decision compares against it.
        if (verticalScrollBar != null && vsbNeeded) {
            layoutVerticalBar(true, availR, vsbR, vpbi, expandViewPort);
            viewPrefSize = viewport.toExtentSize(availR.getSize());
        }
        
        // When the vertical decision differs from the last pass and the horizontal policy is
        // as-needed, the view receives the new area through onScroll and the content size is
        // reread. This path requires the view to be a PageView.
        if (vsbNeeded != verticalScrollBarVisible) {
            if (horizontalBarPolicyTemp == 0) {
                 ((PageView)viewport.getView()).onScroll(availR.width, availR.height); 
             }  
            viewMinSize = viewport.getContentSize();
        }    
        
        Rectangle hsbR = new Rectangle(availR.x - vpbi.left, 0, 0, 0);
        boolean hsbNeeded;
        if (horizontalBarPolicyTemp == 2) {
            hsbNeeded = true;
        }else if (horizontalBarPolicyTemp == 1) {
            hsbNeeded = false;
        }else { 
            hsbNeeded = !viewTracksViewportWidth &&
                (viewMinSize.width > viewPrefSize.width);
        }
        // Same notification for a change in the horizontal decision, done before the bar is laid
        // out so the content size used in the later checks is current.
        if (hsbNeeded != horizontalScrollBarVisible) {
            if (horizontalBarPolicyTemp == 0) {
                 ((PageView)viewport.getView()).onScroll(availR.width, availR.height); 
             }  
            viewMinSize = viewport.getContentSize();
        }
        if (horizontalScrollBar != null && hsbNeeded) {
            layoutHorizontalBar(true, availR, hsbR, vpbi);
            if (hsbNeeded != horizontalScrollBarVisible) {
                if (horizontalBarPolicyTemp == 0) {
                    ((PageView)viewport.getView()).onScroll(availR.width, availR.height); 
                 }  
                viewMinSize = viewport.getContentSize();
            }
            
            // Taking the horizontal bar's height off availR can push content past the shorter
            // extent. Example: content 601 high with extent 600 failed the first test (601 > 602
            // is false); if the bar cuts the extent to 584, 601 > 584 adds the vertical bar here,
            // since this recheck has no slack.
            if ((verticalScrollBar != null) && (!vsbNeeded)
                        && (verticalBarPolicyTemp != 1)) {
                Dimension ps = viewport.toExtentSize(availR.getSize());
                vsbNeeded = viewMinSize.height > ps.height;
                if (vsbNeeded){
                    layoutVerticalBar(true, availR, vsbR, vpbi, expandViewPort);
                }
            }
        }
        
        // Unlike the earlier notifications, this one does not depend on the horizontal policy.
        if (vsbNeeded != verticalScrollBarVisible) {
            ((PageView)viewport.getView()).onScroll(availR.width, availR.height);
        }            
        // For a Scrollable view, the tracking flags are read again after setBounds so each
        // as-needed bar is reconsidered with the values the view reports at the new size.
        if (viewport != null) {
            viewport.setBounds(availR);
            if (sv != null) {
                Dimension extent = viewport.toExtentSize(availR.getSize());

                boolean oldHSBNeeded = hsbNeeded;
                boolean oldVSBNeeded = vsbNeeded;
                viewTracksViewportWidth = sv.getScrollableTracksViewportWidth();
                viewTracksViewportHeight = sv.getScrollableTracksViewportHeight();
                if (verticalScrollBar != null && verticalBarPolicyTemp == 0) {
                    boolean newVSBNeeded = !viewTracksViewportHeight && (viewMinSize.height > extent.height);
                    if (newVSBNeeded != vsbNeeded) {
                        vsbNeeded = newVSBNeeded;
                        // Passing false gives the bar's width back to availR, undoing an earlier
                        // reservation when the bar is no longer needed.
                        layoutVerticalBar(
                            vsbNeeded, availR, vsbR, vpbi, expandViewPort);
                        extent = viewport.toExtentSize(availR.getSize());
                    }
                }
                if (horizontalScrollBar != null && horizontalBarPolicyTemp == 0) {
                    boolean newHSBbNeeded = !viewTracksViewportWidth && (viewMinSize.width > extent.width);
                    if (newHSBbNeeded != hsbNeeded) {
                        hsbNeeded = newHSBbNeeded;
                        layoutHorizontalBar(
                            hsbNeeded, availR, hsbR, vpbi);
                        
                        if ((verticalScrollBar != null) &&
                            (!vsbNeeded) &&
                            (verticalBarPolicyTemp != 1)) {
                            Dimension ps = viewport.toExtentSize(availR.getSize());
                            vsbNeeded = viewMinSize.height > ps.height;
                            if (vsbNeeded) {
                                layoutVerticalBar(true, availR,vsbR, vpbi, expandViewPort);
                            }
                        }
                    }
                }
                
                // The viewport is resized a second time only when a decision changed, since only
                // then has availR moved.
                if (oldHSBNeeded != hsbNeeded || oldVSBNeeded != vsbNeeded) {

                    viewport.setBounds(availR);
                }
            }
        }
        
        // Strips are lengthened by the border insets so the bars and row header run the full
        // length of the bordered viewport.
        vsbR.height = availR.height + vpbi.top + vpbi.bottom;
        hsbR.width = availR.width + vpbi.left + vpbi.right;
        rowHeadR.height = availR.height + vpbi.top + vpbi.bottom;

        if (expandViewPort) {
            // ncWidth extends the column header over the bar and row-header cells when no visible
            // corner occupies them. Example: view 600 wide, no border, bar 16, row header 40 and
            // no corners give a column header 656 wide.
            int ncWidth = (upperRightCorner != null && upperRightCorner.isVisible()) ? 0 : vsbR.width;
            ncWidth += (upperLeftCorner != null && upperLeftCorner.isVisible()) ? 0 : rowHeadR.width;
            colHeadR.width = availR.width + vpbi.left + vpbi.right + ncWidth;
        }else {
            int ncWidth = (upperRightCorner != null && upperRightCorner.isVisible()) ? 0 : rowHeadR.width;
            ncWidth += (upperLeftCorner != null && upperLeftCorner.isVisible()) ? 0 : vsbR.width;
            colHeadR.width = availR.width + vpbi.left + vpbi.right + ncWidth;
        }

        rowHeadR.y = availR.y - vpbi.top;
        if (expandViewPort) {
            // With no visible upper-left corner, the column header starts at the row header's x,
            // spanning above it.
            colHeadR.x = upperLeftCorner != null && upperLeftCorner.isVisible() ? availR.x - vpbi.left : rowHeadR.x;
        }else {
            colHeadR.x = upperLeftCorner != null && upperLeftCorner.isVisible() ? availR.x - vpbi.left : vsbR.x;
        }
        if (rowHeader!=null)
        	rowHeader.setBounds(rowHeadR);

        if (columnHeader!=null)
        	columnHeader.setBounds(colHeadR);
        
        // A bar that is not needed is hidden rather than given empty bounds, so it keeps its
        // previous bounds while invisible.
        if (verticalScrollBar != null) {
            if (vsbNeeded) {
                verticalScrollBar.setVisible(true);
                verticalScrollBar.setBounds(vsbR);
            }else {
                verticalScrollBar.setVisible(false);
            }
        }

        if (horizontalScrollBar != null) {
            if (hsbNeeded) {
                horizontalScrollBar.setVisible(true);
                horizontalScrollBar.setBounds(hsbR);
            }else {
                horizontalScrollBar.setVisible(false);
            }
        }
        // Corners reuse the strip coordinates: lower-right takes the vertical bar's x and width
        // and the horizontal bar's y and height. This layout positions corners but never changes
        // their visibility.
        if (lowerRightCorner != null && lowerRightCorner.isVisible()) {
            lowerRightCorner.setBounds(expandViewPort ? vsbR.x : rowHeadR.x, hsbR.y, expandViewPort ? vsbR.width : rowHeadR.width, hsbR.height);
        }
        if (upperLeftCorner != null && upperLeftCorner.isVisible()) {
            upperLeftCorner.setBounds(expandViewPort ? rowHeadR.x : vsbR.x, colHeadR.y, expandViewPort ? rowHeadR.width : vsbR.width, colHeadR.height);
        }
        if (upperRightCorner != null && upperRightCorner.isVisible()) {
            upperRightCorner.setBounds(expandViewPort ? vsbR.x : rowHeadR.x, colHeadR.y, expandViewPort ? vsbR.width : rowHeadR.width, colHeadR.height);
        }
        // Stored last so the next pass can compare its decisions against this one.
        verticalScrollBarVisible = vsbNeeded;
        horizontalScrollBarVisible = hsbNeeded;

    }

    /**
     * Adds up the pane insets, the viewport's minimum size and the border insets, then the row
     * header and vertical bar across and the column header and horizontal bar down, taking the
     * maximum on the other axis. A bar counts unless its policy is 1, even when it is only shown
     * as needed.
     */
    public Dimension minimumLayoutSize(Container parent){
        ScrollPane scrollPane = (ScrollPane)parent;

        verticalBarPolicyTemp = scrollPane.getLeftInset();

        horizontalBarPolicyTemp = scrollPane.getTopInset();

        Dimension viewportSize = new Dimension(0, 0);
        Insets insets = parent.getInsets();
        viewportSize.width = insets.left + insets.right;
        viewportSize.height = insets.top + insets.bottom;
        if (viewport != null) {
            Dimension size = viewport.getMinimumSize();
            viewportSize.width += size.width;
            viewportSize.height += size.height;
        }
        // Add the viewport's insets.
        Border vpBorder = scrollPane.getViewportBorder();
        if (vpBorder != null) {
            Insets vpbi = vpBorder.getBorderInsets(parent);
            viewportSize.width += vpbi.left + vpbi.right;
            viewportSize.height += vpbi.top + vpbi.bottom;
        }

        if (rowHeader != null && rowHeader.isVisible()) {
            Dimension size = rowHeader.getMinimumSize();
            viewportSize.width += size.width;
            viewportSize.height = Math.max(viewportSize.height, size.height);
        }
        if (columnHeader != null && columnHeader.isVisible()) {
            Dimension size = columnHeader.getMinimumSize();
            viewportSize.width = Math.max(viewportSize.width, size.width);
            viewportSize.height += size.height;
        }
        if (verticalScrollBar != null &&
            verticalBarPolicyTemp != 1) {
            Dimension size = verticalScrollBar.getMinimumSize();
            viewportSize.width += size.width;
            viewportSize.height = Math.max(viewportSize.height, size.height);
        }
        if (horizontalScrollBar != null &&
            horizontalBarPolicyTemp != 1) {
            Dimension size = horizontalScrollBar.getMinimumSize();
            viewportSize.width = Math.max(viewportSize.width, size.width);
            viewportSize.height += size.height;
        }
        return viewportSize;
    }
    
    /**
     * Starts from the viewport's preferred size plus headers and border. A bar with policy 2 is
     * added outright; an as-needed bar is added only when the content size exceeds the preferred
     * size on its axis and a Scrollable view does not track the viewport there. Example: preferred
     * 400x300 with content 400x500 adds the vertical bar's preferred width.
     */
    public Dimension preferredLayoutSize(Container parent){
        ScrollPane scrollPane = (ScrollPane)parent;

        verticalBarPolicyTemp = scrollPane.getLeftInset();

        horizontalBarPolicyTemp = scrollPane.getTopInset();

        Dimension viewportSize = new Dimension(0, 0);
        Insets insets = parent.getInsets();
        viewportSize.width = insets.left + insets.right;
        viewportSize.height = insets.top + insets.bottom;

        Dimension viewPrefSize = null;
        Dimension extentSize = null;
        Component view = null;
        if (viewport != null) {
            viewPrefSize = viewport.getPreferredSize();
            extentSize = viewport.getContentSize();
            view = viewport.getView();
        }
        if (viewPrefSize != null) {
            viewportSize.width += viewPrefSize.width;
            viewportSize.height += viewPrefSize.height;
        }

        Border vpBorder = scrollPane.getViewportBorder();
        if (vpBorder != null) {
            Insets vpbi = vpBorder.getBorderInsets(parent);
            viewportSize.width += vpbi.left + vpbi.right;
            viewportSize.height += vpbi.top + vpbi.bottom;
        }
        if (rowHeader != null && rowHeader.isVisible()) {
            int rowHeaderWidth = rowHeader.getPreferredSize().width;
            viewportSize.width += rowHeaderWidth;
        }
        if (columnHeader != null && columnHeader.isVisible()) {
            int colHeaderHeight = columnHeader.getPreferredSize().height;
            viewportSize.height += colHeaderHeight;
        }

        if (verticalScrollBar != null &&
            verticalBarPolicyTemp != 1) {
            if (verticalBarPolicyTemp == 2) {
                viewportSize.width += verticalScrollBar.getPreferredSize().width;
            }else if (extentSize != null && viewPrefSize != null) {
               boolean canScroll = true;
               if (view instanceof Scrollable) {
                  canScroll = !(((Scrollable)view).
                            getScrollableTracksViewportHeight());
               }
               if (canScroll && (extentSize.height > viewPrefSize.height)) {
                   viewportSize.width += verticalScrollBar.getPreferredSize().width;
               }
            }
        }

        if (horizontalScrollBar != null &&
            horizontalBarPolicyTemp != 1) {
            if (horizontalBarPolicyTemp == 2) {
                viewportSize.height += horizontalScrollBar.getPreferredSize().height;
            }else if (extentSize != null && viewPrefSize != null) {
               boolean canScroll = true;
               if (view instanceof Scrollable) {
                   canScroll = !(((Scrollable)view).getScrollableTracksViewportWidth());
               }
               if (canScroll && (extentSize.width > viewPrefSize.width)) {
                   viewportSize.height += horizontalScrollBar.getPreferredSize().height;
               }
            }
        }
        return viewportSize;
    }
    
    /**
     * Compares by identity and clears only the first matching slot; a component that was never
     * registered is ignored.
     */
    public void removeLayoutComponent(Component c){
        if (c == viewport) {
            viewport = null;
        }else if (c == verticalScrollBar) {
            verticalScrollBar = null;
        }else if (c == horizontalScrollBar) {
            horizontalScrollBar = null;
        }else if (c == viewButton) {
            viewButton = null;
        }else if (c == pageButtonBar) {
            pageButtonBar = null;
        }else if (c == rowHeader) {
            rowHeader = null;
        }else if (c == columnHeader) {
            columnHeader = null;
        }else if (c == lowerRightCorner) {
            lowerRightCorner = null;
        }else if (c == upperLeftCorner) {
            upperLeftCorner = null;
        }else if (c == upperRightCorner) {
            upperRightCorner = null;
        }
    }
    
    /**
     * Removes the outgoing component from its parent unless it is the same object being added, so
     * re-adding a component under its own key leaves it in place.
     */
    protected Component replaceComponent(Component out, Component in) {
        if (out != null && out != in) {
            Container parent = out.getParent();
            parent.remove(out);        
        }
        return in;
    }
    
    /**
     * Mutates availR and vsbR in place. With visible true, it takes the bar's width off availR and
     * puts the bar just past the right border inset, or before the left inset with availR shifted
     * right when expandViewPort is false. Example: availR x 42, width 600, bar 16, right inset 1
     * give width 584 and vsbR.x 627. With false it only adds the width back.
     */
    private void layoutVerticalBar(boolean visible, Rectangle availR, Rectangle vsbR, Insets vpbi, boolean expandViewPort){
        int vsbWidth = verticalScrollBar.getPreferredSize().width;

        if (visible) {
            availR.width -= vsbWidth;
            vsbR.width = vsbWidth;
            if (expandViewPort) {
                vsbR.x = availR.x + availR.width + vpbi.right;
            }else {
                vsbR.x = availR.x - vpbi.left;
                availR.x += vsbWidth;
            }
        }else {
            availR.width += vsbWidth;
        }
    }
    
    /**
     * Same for the bottom bar, which sits below availR past the bottom border inset; a false call
     * adds the height back, so it should follow a true call to keep availR within the pane.
     */
    private void layoutHorizontalBar(boolean visible, Rectangle availR, Rectangle hsbR, Insets vpbi){
        int hsbHeight = horizontalScrollBar.getPreferredSize().height;
        if (visible) {
            availR.height -= hsbHeight;
            hsbR.y = availR.y + availR.height + vpbi.bottom;
            hsbR.height = hsbHeight;
        }else {
            availR.height += hsbHeight;
        }
    }

}
