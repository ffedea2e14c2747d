/*
 * Fits the view inside a RenderTarget viewport. Preferred size comes from the view, or from a
 * Scrollable view's preferred viewport size. layoutContainer sets the viewport's content size and
 * view position instead of the view's bounds. It widens content to the viewport on axes a
 * Scrollable tracks, clamps the position so the extent stays within the content, and stretches a
 * non-Scrollable view to a larger viewport on an axis scrolled to 0.
 */
package emo.sketchapp.scroll;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;

import javax.swing.Scrollable;

public class ViewportLayout implements LayoutManager {

    public void addLayoutComponent(String name, Component c) {}

    public void removeLayoutComponent(Component c) {}

    public Dimension preferredLayoutSize(Container parent){
        Component view = ((RenderTarget)parent).getView();
        if (view == null) {
            return new Dimension(0, 0);
        }else if (view instanceof Scrollable) {
            return ((Scrollable)view).getPreferredScrollableViewportSize();
        }else {
            return view.getPreferredSize();
        }
    }

    /**
     * A fixed 4x4 minimum, whatever the view.
     */
    public Dimension minimumLayoutSize(Container parent){
        return new Dimension(4, 4);
    }

    public void layoutContainer(Container parent){
        RenderTarget vp = (RenderTarget)parent;
        Component view = vp.getView();
        if (view == null) {
            return;
        }

        Scrollable scrollableView = null;
        if (view instanceof Scrollable) {
            scrollableView = (Scrollable)view;
        }

        Dimension viewSize = view.getPreferredSize();
        if (viewSize == null) {
            return;
        }

        Dimension vpSize = parent.getSize();
        Dimension extentSize = vp.toExtentSize(vpSize);

        Dimension newViewSize = new Dimension(viewSize);

        if (scrollableView != null) {
          if (scrollableView.getScrollableTracksViewportWidth()) {
             newViewSize.width = vpSize.width;
          }
          if (scrollableView.getScrollableTracksViewportHeight()) {
             newViewSize.height = vpSize.height;
          }
        }

        Point viewPosition = vp.getViewPosition();

        // Example: content 1000 wide, extent 400, position 700: 700 + 400 > 1000, so x becomes
        // 600. Content narrower than the extent pins x at 0.
        if (viewPosition.x + extentSize.width > newViewSize.width) {
            viewPosition.x = Math.max(0, newViewSize.width - extentSize.width);
        }
        if (viewPosition.y + extentSize.height > newViewSize.height) {
            viewPosition.y = Math.max(0, newViewSize.height - extentSize.height);
        }

        if (scrollableView == null) {
            if ((viewPosition.x == 0) && (vpSize.width > viewSize.width)) {
                newViewSize.width = vpSize.width;
            }

            if ((viewPosition.y == 0) && (vpSize.height > viewSize.height)) {
                newViewSize.height = vpSize.height;
            }
        }

        vp.setViewPosition(viewPosition);
        vp.setContentSize(newViewSize);
    }

}
