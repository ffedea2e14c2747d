package emo.system;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;

/**
 * A component that things are dragged from and dropped on, registered with ComponentRegistry: it
 * makes the data to drag and is told how the drag goes (DragSourceHandler).
 */
public interface DragHost {

    /**
     * Makes the data when a drag gesture starts on this component.
     */
    Transferable createTransferable(DragGestureEvent e);

    /** Answers a query (0x10e: the cursor to drag with) for the drag at the given point. */
    Object queryContent(int type, Object arg1, Object arg2);

    /**
     * Called when the drag ends, whether or not the drop succeeded.
     */
    void onDragEnd(DragSourceDropEvent e);

    /**
     * Called as the drag moves over possible targets.
     */
    void onDragMotion(DragSourceDragEvent e);
}
