/*
 * Holds a group of components in a dock panel that cannot be closed, shows no more button and
 * always reports itself pinned, with children taken from components2 rather than the base panel's
 * own list. setComponents installs a new pair of arrays or, given null, detaches and clears both
 * current sets, then revalidates, packs the floating window when the orientation is negative, and
 * repaints; with nothing installed, null is ignored.
 */
package emo.ebeans.data;

import emo.ebeans.GraphicsUtil;

import java.awt.Component;
import java.awt.Graphics;

public class ComponentGroupPanel extends DockPanel
{
    protected Component[] components2;

    public ComponentGroupPanel(int panelId, ArrayMerger context, int orient, int level) {
        super(panelId, context, orient, level);
        layoutFlags |= 8;
    }

    @Override
    public String getName() {
        return ".T0";
    }

    @Override
    protected DockPanel cloneAt(int orient) {
        ComponentGroupPanel panel;
        panel = new ComponentGroupPanel(panelId, host, orient, level);
        // The copy shares these array references, so changing an element in one panel's array
        // shows in the other as well.
        panel.components2 = components2;
        panel.extraComponents = extraComponents;
        return panel;
    }

    @Override
    protected boolean canClose() {
        return false;
    }

    @Override
    protected boolean hasMoreButton() {
        return false;
    }

    @Override
    public boolean isPinned() {
        return true;
    }

    @Override
    public void reset() {
        components2 = null;
        super.reset();
    }

    @Override
    protected void drawFrame(Graphics g) {
        if (orientation < 0) {
            GraphicsUtil.drawPanelBorder(g, this, 2);
        }
    }

    @Override
    protected Component[] getChildComponents() {
        return components2;
    }

    public void setComponents(Component[] components, Component[] secondComponents) {
        if (components != null) {
            components2 = components;
            setExtraComponents(secondComponents);
        } else if (components2 == null) {
            return;
        } else {
            removeComponents(components2);
            removeComponents(extraComponents);
            components2 = null;
            extraComponents = null;
        }
        revalidate();
        if (orientation < 0) {
            floatWindow.pack();
        }
        repaint();
    }

    /**
     * Walks the array from the end and skips null entries and components whose parent is no longer
     * this panel, so a stale array leaves other containers untouched.
     */
    private void removeComponents(Component[] components) {
        if (components != null) {
            Component comp;
            int i = components.length;
            while (i-- > 0) {
                comp = components[i];
                // only remove components still attached to this panel
                if (comp != null && comp.getParent() == this) {
                    remove(comp);
                }
            }
        }
    }
}
