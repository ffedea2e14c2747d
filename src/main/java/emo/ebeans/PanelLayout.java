/*
 * Gives each component of the parent the same width and the full inner height between the vertical
 * gaps. preferredLayoutSize adds up the preferred widths with gaps and takes the tallest height.
 * The minimum size is the same as the preferred one, and both gaps start at 0.
 */
package emo.ebeans;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the components of a panel side by side across its width, each as high as the panel,
 * with a horizontal gap between and around them and a vertical gap above and below.
 */
public class PanelLayout implements LayoutManager {

    private int horizontalGap;

    private int verticalGap;

    public void setHorizontalGap(int gap) {
        horizontalGap = gap;
    }

    public void setVerticalGap(int gap) {
        verticalGap = gap;
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int n = parent.getComponentCount();
        // Returning on an empty parent avoids dividing by zero below.
        if (n == 0) {
            return;
        }
        // The n + 1 gaps sit before, between and after the components; e.g. width 300, no insets,
        // gap 4, 3 components gives (300 - 16) / 3 = 94. Integer division leaves any remainder
        // unused at the right.
        int width = (parent.getWidth() - in.left - in.right - horizontalGap * (n + 1)) / n;
        int height = parent.getHeight() - in.top - in.bottom - verticalGap * 2;
        int x = in.left + horizontalGap;
        for (int i = 0; i < n; i++) {
            Component c = parent.getComponent(i);
            c.setBounds(x, in.top + verticalGap, width, height);
            x += width + horizontalGap;
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        // It starts with one gap and adds one after each component, matching the n + 1 gaps of
        // layoutContainer.
        int width = in.left + in.right + horizontalGap;
        int height = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Dimension d = parent.getComponent(i).getPreferredSize();
            width += d.width + horizontalGap;
            height = Math.max(height, d.height);
        }
        return new Dimension(width, height + in.top + in.bottom + verticalGap * 2);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }
}
