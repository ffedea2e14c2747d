package emo.sketchapp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import emo.ebeans.FocusManager;
import emo.ebeans.Menu;
import emo.ebeans.MenuContainer;
import emo.ebeans.MenuItemButton;
import emo.ebeans.data.DockPanel;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.editor2.EditContext;
import emo.sketchapp.geoobj.SketchShape;
import emo.system.ControlSystem;

/**
 * The main frame's own entries, found by their labels and clicked with the mouse (a press and a
 * release on them) as a user clicks them: a menu of the docked menu bar, then its entry in the popup
 * that shows; a button of a docked bar; a right click on the page, then an entry of its popup. (A
 * press on a menu and a release on its entry does not run it: the window system gives that release
 * to the pressed menu, and the focus manager drops a release whose press it did not see.) An
 * entry runs later on the event thread, since a dialog that it opens may be modal; each call
 * returns once the events before it are handled.
 */
public final class FrameEntries {

    /**
     * Depth first in component order, so the first showing match wins.
     */
    private static <T extends Component> T find(Container c, Class<T> type, String label, Predicate<T> where) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && child.isShowing() && label.equals(((AbstractButton) child).getText())
                    && where.test(type.cast(child))) {
                return type.cast(child);
            }
            T found = child instanceof Container ? find((Container) child, type, label, where) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The first showing entry with the label, read on the event thread once the window system's
     * events so far are handled (a launched frame docks its bars, and is resized, which closes an
     * open menu, a moment after it shows): on the frame's docked panels (a menu of the menu bar, or
     * a bar's button), or in a shown menu.
     */
    private static <T extends Component> T entry(Class<T> type, String label, boolean inMenu) throws Exception {
        // Lets the window system's pending events be handled first, so the bars are docked and a
        // menu closed by the frame's resize is not found still open.
        new Robot().waitForIdle();
        // In a menu, an entry counts only inside a MenuContainer; otherwise only inside a
        // DockPanel, and a Menu counts only when a Menu is asked for, so a bar button and a menu
        // with the same label are not mistaken for each other.
        Predicate<T> where = b -> inMenu ? SwingUtilities.getAncestorOfClass(MenuContainer.class, b) != null
                : SwingUtilities.getAncestorOfClass(DockPanel.class, b) != null && (type == Menu.class) == b instanceof Menu;
        Object[] found = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            // A menu entry may sit in any window, since a popup can be a window of its own; the
            // frame's own entries are looked for only in the main frame.
            for (Window w : inMenu ? Window.getWindows() : new Window[] {ControlSystem.getMainFrame()}) {
                // The first window that gives a match keeps it, and later windows cannot replace
                // it.
                found[0] = found[0] != null ? found[0] : find(w, type, label, where);
            }
        });
        if (found[0] == null) {
            throw new AssertionError("no entry " + label);
        }
        return type.cast(found[0]);
    }

    private static MouseEvent mouse(Component c, int id, int x, int y, int button) {
        // A release carries no button-down mask, since the button is up once it ends.
        int mask = id == MouseEvent.MOUSE_RELEASED ? 0
                : button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
        // Only a right click is marked as the popup trigger.
        return new MouseEvent(c, id, System.currentTimeMillis(), mask, x, y, 1, button == MouseEvent.BUTTON3, button);
    }

    /** Clicks the entry with the left button. */
    private static void click(Component c) throws Exception {
        click(c, c.getWidth() / 2, c.getHeight() / 2, MouseEvent.BUTTON1);
    }

    /** The menu of the frame's menu bar. */
    public static Menu barMenu(String label) throws Exception {
        return entry(Menu.class, label, false);
    }

    /** Clicks the menu of the frame's menu bar, then its entry in the popup that shows. */
    public static void menu(String menu, String entry) throws Exception {
        click(barMenu(menu));
        click(entry(MenuItemButton.class, entry, true));
    }

    /** Clicks the button of a bar docked on the frame. */
    public static void bar(String label) throws Exception {
        click(entry(MenuItemButton.class, label, false));
    }

    /**
     * Waits, as a user waits before a click or a key, until the program takes input at the
     * component: it shows, the keyboard focus is within the focus component where one is given
     * (where typed keys or a prompt's click go; the window system gives it a moment after a window
     * opens or closes), and the focus manager drops no input (no wait cursor, no keys held back).
     * The test display has no window manager, which on a desktop gives the focus back to the window
     * below one that closes: at times the closing of a prompt leaves no window with the focus, and
     * then the focus window gets it back here, at the component that last had it.
     */
    public static void awaitInput(Component c, Component focus) throws Exception {
        boolean[] takes = new boolean[1];
        // Up to 200 tries at 50 ms, about 10 seconds, before giving up.
        for (int i = 0; i < 200; i++) {
            SwingUtilities.invokeAndWait(() -> {
                KeyboardFocusManager keyboard = KeyboardFocusManager.getCurrentKeyboardFocusManager();
                Component owner = keyboard.getFocusOwner();
                // The focus component may be a window itself, or a component within one.
                Window window = focus == null || focus instanceof Window ? (Window) focus
                        : SwingUtilities.getWindowAncestor(focus);
                Component last = window != null && window.isShowing() ? window.getMostRecentFocusOwner() : null;
                // With no focused window, the window's last focus owner asks for the focus again;
                // the check below sees the result on a later try.
                if (keyboard.getFocusedWindow() == null && last != null) {
                    last.requestFocus();
                }
                // Every part must hold at once: the component shows, the focus is within the focus
                // component where one is given, and no input is being dropped.
                takes[0] = c.isShowing() && (focus == null || owner != null && SwingUtilities.isDescendingFrom(owner, focus))
                        && !FocusManager.isBusyEvent(null) && !FocusManager.isKeySuppressed(null);
            });
            if (takes[0]) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no input taken at " + c);
    }

    /**
     * Clicks the component at (x, y) with the given button, once the program takes input, later on
     * the event thread.
     */
    public static void click(Component c, int x, int y, int button) throws Exception {
        awaitInput(c, null);
        // invokeLater, because a modal dialog opened by the click would block an invokeAndWait
        // until the dialog closes.
        SwingUtilities.invokeLater(() -> {
            c.dispatchEvent(mouse(c, MouseEvent.MOUSE_PRESSED, x, y, button));
            c.dispatchEvent(mouse(c, MouseEvent.MOUSE_RELEASED, x, y, button));
        });
        // Returns once the events queued before it are handled; a modal dialog opened by the click
        // runs its own event loop, which still runs this empty task.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** The sketch's shapes, in the order they were put in. */
    public static List<SketchShape> shapes(EditContext doc) {
        List<SketchShape> list = new ArrayList<>();
        // No selection gives an empty list.
        if (doc.getSelection() != null) {
            for (Object o : doc.getSelection()) {
                list.add((SketchShape) o);
            }
        }
        return list;
    }

    /** Right-clicks the component at (x, y), then clicks the entry of the popup that shows. */
    public static void popup(Component c, int x, int y, String entry) throws Exception {
        click(c, x, y, MouseEvent.BUTTON3);
        click(entry(MenuItemButton.class, entry, true));
    }

    /** Clicks the menu of the frame's menu bar, then its submenu, then the submenu's entry. */
    public static void menu(String menu, String submenu, String entry) throws Exception {
        click(barMenu(menu));
        click(entry(Menu.class, submenu, true));
        click(entry(MenuItemButton.class, entry, true));
    }

    /** Closes the launched frame; its sketch stays open for the next test, with its animations stopped. */
    public static void close(SketchController controller) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The animations are stopped before the frame goes, since the sketch stays open for
            // the next test.
            controller.getMoveHandler().stopAll();
            ControlSystem.getMainFrame().dispose();
        });
    }

    /** Right-clicks the component at (x, y), then clicks the submenu of the popup that shows, then its entry. */
    public static void popup(Component c, int x, int y, String submenu, String entry) throws Exception {
        click(c, x, y, MouseEvent.BUTTON3);
        click(entry(Menu.class, submenu, true));
        click(entry(MenuItemButton.class, entry, true));
    }

    /** The page painted, so that every object works out where it is: the picture. */
    public static BufferedImage paint(Component view) throws Exception {
        // The view's size is read on the calling thread; a zero width or height makes the image
        // constructor throw.
        BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            Graphics g = image.getGraphics();
            view.paint(g);
            g.dispose();
        });
        return image;
    }

    /** Whether the picture shows something other than the page's white ground within 2 of (x, y). */
    public static boolean paintedNear(BufferedImage image, int x, int y) {
        // Checks a 5 x 5 square, so a point within 2 of the image's edge throws out of bounds.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                if (image.getRGB(x + dx, y + dy) != Color.white.getRGB()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Takes away, in one removal and with nothing selected, the shapes that the sketch gained since
     * before, and the page's marks and the motions that name them, as 删除 does.
     */
    public static void takeAway(SketchController controller, List<SketchShape> before) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            List<SketchShape> added = shapes(controller.getDocument());
            // removeAll leaves only the shapes not in before.
            added.removeAll(before);
            // The selection is cleared before the removal, so no removed shape stays selected.
            controller.clearSelection();
            // Each call gets its own copy, so no call sees changes another makes to the list.
            controller.getDocument().createRemoveEdit(new ArrayList<>(added));
            controller.getMoveHandler().removeObjects(new ArrayList<>(added));
            controller.getDragState().clearReferences(new ArrayList<>(added));
        });
    }

    /**
     * Closes the sketch's motion console, where one is open, as its window's close box does (so the
     * sketch hears of it); disposing the frame alone would leave the sketch, which stays open,
     * taking the console for shown.
     */
    public static void closeConsole(SketchController controller) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Window console = controller.getFloatingPanel();
            if (console != null) {
                // WINDOW_CLOSING runs the console's window listeners, which is how the sketch
                // hears of the close; disposing the window would not run them.
                console.dispatchEvent(new WindowEvent(console, WindowEvent.WINDOW_CLOSING));
            }
        });
    }
}
