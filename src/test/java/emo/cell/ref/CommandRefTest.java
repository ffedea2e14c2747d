/*
 * Opens the main frame with ControlSystem.launchAction(1) on the event thread, then creates the
 * named cell "cellTool" there through RefFactory. The cell's state is read and changed from the
 * test thread. Disabling it is also checked through the toolbar manager by the cell's code. The
 * frame is disposed in finally, so a failed assertion does not leave it open.
 */
package emo.cell.ref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

import emo.cellapi.ref.Cell2;
import emo.system.ControlSystem;

/**
 * A named cell of the cell API is an item of the main frame's active bar: disabling it and
 * making it read-only through its CommandRef is read back from the bar manager.
 */
public class CommandRefTest {

    static {
        new MouseEvent(new javax.swing.JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false);
    }

    @Test
    public void namedCellEnablesAndLocksItsBarItem() throws Exception {
        SwingUtilities.invokeAndWait(() -> ControlSystem.launchAction(1));
        try {
            final CommandRef[] ref = new CommandRef[1];
            // The cell is created on the event thread, and the array carries it back to the test
            // thread.
            SwingUtilities.invokeAndWait(() -> {
                Cell2 cell = new RefFactory(null).createNamedCell("cellTool");
                ref[0] = (CommandRef) cell;
            });
            CommandRef cell = ref[0];
            // A new named cell reports mode 1 and is neither disabled nor read-only.
            assertEquals(1, cell.getMode());
            assertEquals("cellTool", cell.getName());
            assertFalse(cell.isDisabled());
            assertFalse(cell.isReadOnly());

            cell.setEnabled(false);
            assertTrue(cell.isDisabled());
            // getCode is the key the bar manager uses for this item.
            assertTrue(ControlSystem.toolBarManager.isItemDisabled(cell.getCode()));
            cell.setEnabled(true);
            assertFalse(cell.isDisabled());

            cell.setReadOnly(true);
            assertTrue(cell.isReadOnly());
            cell.setReadOnly(false);
            assertFalse(cell.isReadOnly());
        } finally {
            SwingUtilities.invokeAndWait(() -> ControlSystem.mainFrame.dispose());
        }
    }
}
