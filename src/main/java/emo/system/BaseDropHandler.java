/*
 * Drives a component's drag and drop through methods that subclasses override. A drag starts only
 * when createTransferable returns a non-null transferable. The handler then records the source
 * component and a DragItem for that data, and it is the drag's source listener until dragDropEnd
 * or release clears them. On the target side, dragEnter and dragOver accept or reject by
 * canImport. A drop is first accepted, then importData runs, and its result completes the drop.
 * With the defaults (no flavors, no transferable, importData false), nothing is dragged and every
 * drop is rejected.
 */
package emo.system;

import emo.graphics.TargetView;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;

import javax.swing.JComponent;

/**
 * The drag and drop of a component: a drag that starts in it carries the data its handler
 * makes, a drop into it is taken when the handler can import the data.
 */
public abstract class BaseDropHandler implements DragSourceListener, DragGestureListener {

    /**
     * Set only while a drag that started here is in progress, and null otherwise.
     */
    private JComponent dragSource;
    private DragItem dragData;

    public abstract JComponent getComponent();

    public abstract TargetView getTarget();

    public DataFlavor[] getDataFlavors() {
        // An empty array makes canImportTransfer false, so drops are refused until a subclass
        // lists flavors.
        return new DataFlavor[0];
    }

    /**
     * Whether the drop of data of the type is taken.
     */
    public boolean acceptEvent(int type, Object src, DropTargetDropEvent evt) {
        return true;
    }

    /**
     * The data of the flavor, or null when it cannot be read.
     */
    public Object getTransferData(Transferable t, DataFlavor flavor) {
        // Any failure, such as an unsupported flavor or an I/O error, becomes null, so callers
        // must check for null.
        try {
            return t.getTransferData(flavor);
        } catch (Exception e) {
            return null;
        }
    }

    public Transferable createTransferable(DragGestureEvent dge) {
        return null;
    }

    public JComponent getDragSource() {
        return dragSource;
    }

    public DragItem getDragData() {
        return dragData;
    }

    public boolean canImport(Point pos, Transferable t) {
        return canImportTransfer(t);
    }

    public boolean canImportTransfer(Transferable t) {
        // Returns true at the first listed flavor the transferable supports.
        for (DataFlavor f : getDataFlavors()) {
            if (t.isDataFlavorSupported(f)) {
                return true;
            }
        }
        return false;
    }

    public boolean importData(DropTargetDropEvent evt) {
        return false;
    }

    /**
     * Takes the drop when the data can be imported.
     */
    public boolean drop(DropTargetDropEvent evt) {
        // Rejecting here keeps importData from ever seeing data that no listed flavor can read.
        if (!canImport(evt.getLocation(), evt.getTransferable())) {
            evt.rejectDrop();
            return false;
        }
        // The drop must be accepted before its data is read; dropComplete then reports
        // importData's outcome.
        evt.acceptDrop(evt.getDropAction());
        boolean done = importData(evt);
        evt.dropComplete(done);
        return done;
    }

    public int getSourceActions() {
        return DnDConstants.ACTION_COPY_OR_MOVE;
    }

    public Object handleMessage(int what, Object param1, Object param2) {
        return null;
    }

    public void release() {
        dragSource = null;
        dragData = null;
    }

    public void dragGestureRecognized(DragGestureEvent dge) {
        Transferable t = createTransferable(dge);
        // With the default null transferable, no drag starts and both fields keep their values.
        if (t != null) {
            dragSource = getComponent();
            dragData = new DragItem(t);
            dge.startDrag(null, t, this);
        }
    }

    public void dragEnter(DropTargetDragEvent dtde) {
        if (canImport(dtde.getLocation(), dtde.getTransferable())) {
            dtde.acceptDrag(dtde.getDropAction());
        } else {
            dtde.rejectDrag();
        }
    }

    public void dragOver(DropTargetDragEvent dtde) {
        // Rechecked on every move, since an overriding canImport may depend on the pointer
        // position.
        dragEnter(dtde);
    }

    public void dragExit(DropTargetEvent dte) {
    }

    public void dragEnter(DragSourceDragEvent dsde) {
    }

    public void dragOver(DragSourceDragEvent dsde) {
    }

    public void dropActionChanged(DragSourceDragEvent dsde) {
    }

    public void dragExit(DragSourceEvent dse) {
    }

    /**
     * The drag that started here is over.
     */
    public void dragDropEnd(DragSourceDropEvent dsde) {
        dragSource = null;
        dragData = null;
    }
}
