package emo.system;

import java.awt.datatransfer.Transferable;

/**
 * The data of a drag that started in a component.
 */
public class DragItem {

    /**
     * Fixed when the item is made; it cannot be replaced later.
     */
    private final Transferable data;

    public DragItem(Transferable data) {
        this.data = data;
    }
}
