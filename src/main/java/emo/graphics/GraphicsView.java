package emo.graphics;

import emo.graphics.arrow.ViewHolder;

import javax.swing.JComponent;

/**
 * A component that shows the drawing objects of a view holder in a mode, and tells whether
 * text is being edited in them.
 */
public class GraphicsView extends JComponent implements emo.api.draw.DrawContext, emo.api.draw.DrawState {

    private static final long serialVersionUID = 1L;

    private ViewHolder viewHolder;
    private Object owner;
    private int mode;

    /**
     * Leaves holder, owner and mode unset; a subclass supplies the holder by setViewHolder or by
     * overriding getViewHolder.
     */
    protected GraphicsView() {
    }

    public GraphicsView(ViewHolder viewHolder, Object owner, int mode) {
        this.viewHolder = viewHolder;
        this.owner = owner;
        this.mode = mode;
    }

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    protected void setViewHolder(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    /**
     * True when text is being edited in one of the selected objects.
     */
    public boolean isEditingText() {
        // Goes through getViewHolder so a subclass's holder is used; false when there is no holder
        // or no state.
        ViewHolder holder = getViewHolder();
        return holder != null && holder.getState() != null && holder.getState().isTextEditing();
    }
}
