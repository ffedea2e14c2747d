package emo.graphics;

import emo.system.BaseDropHandler;
import emo.system.ComponentRegistry;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.JComponent;

/**
 * The drag and drop of a view while a component is dragged: the drop takes the dragged
 * component's data for the owner's target.
 */
public class DragDelegate extends BaseDropHandler {

    private JComponent view;
    private BaseDropHandler owner;

    public DragDelegate(JComponent view, BaseDropHandler owner) {
        this.view = view;
        this.owner = owner;
    }

    public JComponent getComponent() {
        return view;
    }

    /**
     * Drops go to the owner's target, not to this delegate's view.
     */
    public TargetView getTarget() {
        return owner.getTarget();
    }

    public DataFlavor[] getDataFlavors() {
        return ComponentRegistry.flavors;
    }

    /**
     * The drop succeeds only when the transfer yields data in the registry's custom flavor.
     */
    public boolean importData(DropTargetDropEvent evt) {
        return getTransferData(evt.getTransferable(), ComponentRegistry.customFlavor) != null;
    }

    /**
     * The view and owner references are dropped; the delegate cannot be used afterwards.
     */
    public void release() {
        super.release();
        view = null;
        owner = null;
    }
}
