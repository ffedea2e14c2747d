/*
 * Tests the menu bar's Menu, its MenuItemButton items and the PopupItem context menu by driving
 * them with synthetic mouse events and direct processClick calls on the event dispatch thread.
 * Each item is built from an action that appends its name to the shared ran list, so every test
 * ends by checking which actions ran and in what order. Tests that need a shown window build a
 * JFrame inside invokeAndWait, wait for the event queue to go idle, and dispose the frame in a
 * finally block.
 */
package emo.ebeans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.FlowLayout;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import emo.ebeans.data.MenuItemData;

public class MenuTest {

    static {
        new MouseEvent(new javax.swing.JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false);
    }

    /**
     * Names of the actions that ran, in the order they ran; JUnit makes a new instance for each
     * test, so every test starts with it empty.
     */
    private final List<String> ran = new ArrayList<String>();

    /**
     * The action's only effect is to record its name in ran, which lets a test see whether an item
     * fired and in which order.
     */
    private AbstractAction action(final String name) {
        return new AbstractAction(name) {
            public void actionPerformed(ActionEvent e) {
                ran.add(name);
            }
        };
    }

    /** Presses and releases the left button on c, as a user's click. */
    private static void click(java.awt.Component c) {
        // The press carries BUTTON1_DOWN_MASK and the release carries no modifiers, because the
        // button is no longer down once released; both land at (5, 5), inside c, and dispatchEvent
        // handles them at once on the calling thread.
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
            c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
                    id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        }
    }

    @Test
    public void pickingAnItemOfAnOpenMenuRunsItsActionAndClosesTheMenu() throws Exception {
        // The skin is applied before any component is built, so the menus and items take their
        // look from it.
        Theme.applyLookAndFeel(-1);
        // One-element arrays let the anonymous Runnable, which can only capture final locals, hand
        // back what it builds on the event thread.
        final Menu[] menu = new Menu[1];
        final MenuItemButton[] items = new MenuItemButton[2];
        final JFrame[] frame = new JFrame[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame[0] = new JFrame();
                frame[0].getContentPane().setLayout(new FlowLayout());
                menu[0] = new Menu("文件", 'F');
                items[0] = menu[0].addAction(action("open"));
                items[1] = menu[0].addAction(action("save"));
                frame[0].getContentPane().add(menu[0]);
                // a drop-down list (as in the calculator's dialog) brings Swing's popup mouse grabber
                frame[0].getContentPane().add(new JComboBox<String>());
                frame[0].setSize(200, 150);
                frame[0].setVisible(true);
            }
        });
        // Waits until the event queue is empty, so the frame's own show events are handled before
        // the menu is opened.
        new Robot().waitForIdle();
        try {
            // Picking save first and then open proves each click runs the clicked item, not the
            // first one; the second round also proves the menu opens again after it closed.
            for (final MenuItemButton item : new MenuItemButton[] {items[1], items[0]}) {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        // The click opens the popup, so the item becomes showing; clicking the
                        // item must run its action, hide the popup and bring the selection path
                        // back to depth 0.
                        click(menu[0]);
                        assertTrue(item.isShowing());
                        click(item);
                        assertFalse(menu[0].getPopupMenu().isShowing());
                        assertEquals(0, MenuSelectionController.pathDepth);
                    }
                });
            }
            assertEquals("[save, open]", ran.toString());
        } finally {
            // Disposing in finally closes the window even when an assertion fails, so no leftover
            // frame reaches the later tests.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    frame[0].dispose();
                }
            });
        }
    }

    @Test
    public void pressingAMenuOpensItsPopupAndPressingItAgainClosesIt() throws Exception {
        Theme.applyLookAndFeel(-1);
        final Menu[] menu = new Menu[1];
        final JFrame[] frame = new JFrame[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame[0] = new JFrame();
                frame[0].getContentPane().setLayout(new FlowLayout());
                menu[0] = new Menu("文件", 'F');
                menu[0].addAction(action("open"));
                frame[0].getContentPane().add(menu[0]);
                frame[0].setSize(200, 150);
                frame[0].setVisible(true);
            }
        });
        // the frame's own events (shown, moved) would close a menu opened before them
        new Robot().waitForIdle();
        try {
            // The first press and release must open the popup and the second must close it; unlike
            // click, both events here carry BUTTON1_DOWN_MASK.
            for (final boolean open : new boolean[] {true, false}) {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                            menu[0].dispatchEvent(new MouseEvent(menu[0], id, System.currentTimeMillis(),
                                    InputEvent.BUTTON1_DOWN_MASK, 10, 10, 1, false, MouseEvent.BUTTON1));
                        }
                        assertEquals(open, menu[0].getPopupMenu().isShowing());
                    }
                });
            }
        } finally {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    frame[0].dispose();
                }
            });
        }
        // Opening and closing the menu must not pick its item.
        assertTrue(ran.isEmpty());
    }

    @Test
    public void aDisabledItemDoesNotRunItsAction() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Menu menu = new Menu("编辑", 'E');
                MenuItemButton item = menu.addAction(action("paste"));
                // Disabling the action disables the button, as the next assertion checks, so the
                // click that follows must not run it.
                item.getAction().setEnabled(false);
                item.processClick(1, 1, 1, 0);
                assertFalse(item.isEnabled());
            }
        });
        assertTrue(ran.isEmpty());
    }

    @Test
    public void aCheckItemMadeFromItemDataFlipsItsCheckWhenPicked() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Menu view = new Menu("视图", 'V');
                // type 257: a check item that starts checked; 0: a plain item
                MenuItemButton ruler = (MenuItemButton) MenuItemData.createMenuItem("标尺", action("ruler"), 257, 0, 'R');
                MenuItemButton status = (MenuItemButton) MenuItemData.createMenuItem("状态栏", action("status"), 0, 0, 'S');
                view.addItems(new Object[] { ruler, null, status });
                // the null between the two items becomes a separator
                assertEquals(3, view.countItems());
                assertTrue(ruler.isSelected());
                assertEquals('R', ruler.getMnemonic());

                // Each pick flips the check item, from checked to unchecked and back; the plain
                // item stays unselected, yet all three picks run their actions.
                ruler.processClick(1, 1, 1, 0);
                assertFalse(ruler.isSelected());
                ruler.processClick(1, 1, 1, 0);
                assertTrue(ruler.isSelected());
                status.processClick(1, 1, 1, 0);
                assertFalse(status.isSelected());
            }
        });
        assertEquals("[ruler, ruler, status]", ran.toString());
    }

    @Test
    public void aContextMenuShownOverAWindowRunsThePickedItem() throws Exception {
        final JFrame[] frame = new JFrame[1];
        final PopupItem[] popup = new PopupItem[1];
        final MenuItemButton[] items = new MenuItemButton[2];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame[0] = new JFrame();
                frame[0].setSize(300, 200);
                frame[0].setVisible(true);
            }
        });
        // as under a user's right click, the window is the active one (a frame that an earlier test
        // disposed leaves the program inactive until one of its windows gains the focus)
        for (int i = 0; i < 100 && !frame[0].isFocused(); i++) {
            // Waits at most 100 × 20 ms = 2 s for the frame to gain focus, then goes on either
            // way.
            Thread.sleep(20);
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                popup[0] = new PopupItem();
                items[0] = popup[0].addAction(action("copy"));
                items[1] = popup[0].addAction(action("paste"));
                popup[0].showAt(frame[0].getContentPane(), 20, 20);
            }
        });
        try {
            // showAt selects the popup on a later turn of the event queue
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // A non-null parent shows that showAt placed the popup into a container.
                    assertTrue(popup[0].getParent() != null);
                    items[1].processClick(1, 1, 1, 0);
                }
            });
            assertEquals("[paste]", ran.toString());
        } finally {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    frame[0].dispose();
                }
            });
        }
    }
}
