package emo.system;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.KeyboardFocusManager;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.InvalidDnDOperationException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * The components that take part in drag and drop, with their handlers, the flavors they exchange
 * and the state of the drag in progress.
 */
public class ComponentRegistry {
    /** The flavor of the program's own objects; clipFlavor is that of gallery clips. */
    public static final DataFlavor customFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType
            + ";class=java.lang.Object", "object");
    /**
     * The class parameter keeps this flavor unequal to customFlavor, so a clip and a plain object
     * transfer never match each other.
     */
    public static final DataFlavor clipFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType
            + ";class=" + SecondaryTransfer.class.getName(), "clip");
    /** The flavors that a document accepts when something is dropped on it. */
    public static final DataFlavor[] flavors = {customFlavor, DataFlavor.javaFileListFlavor, DataFlavor.stringFlavor};
    public static Cursor defaultCursor = Cursor.getDefaultCursor();
    /** The modifiers of the drag gesture in progress. */
    public static int dragModifiers;

    /**
     * This list is in registration order; getActiveComponent takes the last entry that is still
     * registered.
     */
    private static final List<ComponentRegistry> registered = new ArrayList<ComponentRegistry>();
    private static boolean pending;
    private final Object component;
    private final Object handler;

    /** A transfer of the program's own objects. */
    public static class PrimaryTransfer implements Transferable {
        private Object data;

        public PrimaryTransfer(Object data) {
            this.data = data;
        }

        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] {customFlavor};
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            // Only customFlavor is offered; getTransferData throws for any other flavor.
            return customFlavor.equals(flavor);
        }

        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            return data;
        }

        /**
         * After clear, the transfer hands out null.
         */
        public void clear() {
            data = null;
        }
    }

    /** A transfer of gallery clips. */
    public static class SecondaryTransfer implements Transferable {
        private Object data;

        public SecondaryTransfer(Object data) {
            this.data = data;
        }

        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] {clipFlavor};
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            // Only clipFlavor is offered; getTransferData throws for any other flavor.
            return clipFlavor.equals(flavor);
        }

        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            return data;
        }

        public void clear() {
            data = null;
        }
    }

    /**
     * Registers a component and the handler of its drags and drops: a drag starts from the
     * component of a DragHost (the gallery's sections), and a drop on the component of a
     * BaseDropHandler (the sketch's page) goes to that handler, which tells whether it took it.
     */
    public ComponentRegistry(Object component, Object handler) {
        this.component = component;
        this.handler = handler;
        registered.add(this);
        if (handler instanceof DragHost) {
            // For either kind of handler the component has to be an AWT Component, or the cast
            // throws.
            DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer((Component) component,
                    DnDConstants.ACTION_COPY_OR_MOVE, new DragSourceHandler((DragHost) handler));
        }
        if (handler instanceof BaseDropHandler) {
            final BaseDropHandler drops = (BaseDropHandler) handler;
            new DropTarget((Component) component, DnDConstants.ACTION_COPY_OR_MOVE, new DropTargetAdapter() {
                public void dragEnter(DropTargetDragEvent e) {
                    drops.dragEnter(e);
                }

                public void dragOver(DropTargetDragEvent e) {
                    drops.dragOver(e);
                }

                public void dragExit(DropTargetEvent e) {
                    drops.dragExit(e);
                }

                public void drop(DropTargetDropEvent e) {
                    boolean done = drops.drop(e);
                    // BaseDropHandler.drop already completes or rejects the drop, so this second
                    // dropComplete may throw; the throw is caught below.
                    try {
                        e.dropComplete(done);
                    } catch (InvalidDnDOperationException ended) {
                        // the handler rejected the drop or completed it itself
                    }
                }
            });
        }
    }

    public void dispose() {
        // The drag recognizer and drop target stay on the component; only the lookups of this
        // class forget it.
        registered.remove(this);
    }

    /** The registered component that has the focus, or null. */
    public static JComponent getFocusedComponent() {
        java.awt.Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        for (ComponentRegistry r : registered) {
            // The match is by identity: when a child of a registered component has the focus, this
            // gives null.
            if (r.component == focus) {
                return (JComponent) focus;
            }
        }
        return null;
    }

    /** The component of the last registration still alive, or null. */
    public static JComponent getActiveComponent() {
        // Null when nothing is registered, or when the last component is not a JComponent.
        Object c = registered.isEmpty() ? null : registered.get(registered.size() - 1).component;
        return c instanceof JComponent ? (JComponent) c : null;
    }

    /** Whether a drag of the program's own content is in progress. */
    public static boolean isActive() {
        return pending;
    }

    public static void setPending(boolean on) {
        pending = on;
    }

    /** Passes a drag event to the handlers; none answers here, so the caller's defaults apply. */
    public static Object dispatch(int code, Object event, Object data) {
        return null;
    }

    /** The gallery clip that the transfer holds, or null. */
    public static Object queryContent(int kind, Object owner, Transferable t) {
        // Only clip transfers count; a null transfer, another flavor or a failed read gives null.
        if (t == null || !t.isDataFlavorSupported(clipFlavor)) {
            return null;
        }
        try {
            return t.getTransferData(clipFlavor);
        } catch (Exception e) {
            return null;
        }
    }
}
