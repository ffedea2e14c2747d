package emo.system;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;

/**
 * Makes the transfer of gallery items being dragged: a file list flavor whose list holds the
 * indices of the items, then the data of the gallery they come from.
 */
public class DragHelper {

    public static final DragHelper INSTANCE = new DragHelper();

    /** The transfer of the drag in progress; null once the drag has ended. */
    private Transferable current;

    /** Makes the transfer of the items; (null, null) ends the drag. */
    public Transferable makeTransferable(int[] indices, Object[] data) {
        // Null indices end the drag whatever data is given.
        if (indices == null) {
            current = null;
            return null;
        }
        final ArrayList<Object> list = new ArrayList<Object>();
        // The list holds the indices array at position 0 and the gallery data at 1, not files,
        // despite the flavor.
        list.add(indices);
        list.add(data);
        // Only the latest transfer is kept; each one returns its own list every time it is asked.
        current = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {DataFlavor.javaFileListFlavor};
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.javaFileListFlavor.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                // Any other flavor throws, as the Transferable contract requires.
                if (!isDataFlavorSupported(flavor))
                    throw new UnsupportedFlavorException(flavor);
                return list;
            }
        };
        return current;
    }
}
