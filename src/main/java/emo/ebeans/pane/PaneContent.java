package emo.ebeans.pane;

import javax.swing.JComponent;

/**
 * The content of a task pane: shown in the pane, sized by it and released when the pane closes.
 */
public interface PaneContent
{
    /**
     * The component that the pane adds and sizes.
     */
    JComponent asComponent();

    /** The height that the content needs. */
    int computeHeight(int width);

    /**
     * Called when the pane closes.
     */
    void release();

    void activate();

    Object getExtra(int id, Object value);
}
