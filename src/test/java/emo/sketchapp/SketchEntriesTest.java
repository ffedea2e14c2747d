package emo.sketchapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import emo.ebeans.Menu;
import emo.ebeans.data.MenuItemData;
import emo.ebeans.data.MenuPluginLoader;
import emo.sketchapp.editor.PageView;
import emo.sketchapp.editor2.EditContext;
import emo.sketchapp.geoobj.SketchShape;
import emo.system.AppState;
import emo.system.ControlSystem;
import emo.system.ResourceTable;

/**
 * The sketch's entries that plugin.txt declares, built as the frame builds them (the sketch's menu
 * bar is item 0 while the sketch is the active page, its tool bar is the plug-in bar that the bar
 * manager loads) and clicked: a tool entry, then clicks on the page, draw a point, a segment, a
 * circle or an ellipse; the undo and redo entries take the last one away and bring it back.
 */
public class SketchEntriesTest {

    private PageView view;
    private EditContext doc;

    private void openSketch() throws Exception {
        SwingUtilities.invokeAndWait(() -> ControlSystem.launchAction(1073741824));
        SwingUtilities.invokeAndWait(() -> {
            SketchPanel panel = (SketchPanel) AppState.current.handler;
            view = panel.getEditorPane();
            doc = panel.getController().getDocument();
        });
    }

    private static AbstractButton find(Object[] items, String label) {
        for (Object o : items) {
            if (o instanceof AbstractButton && label.equals(((AbstractButton) o).getText())) {
                return (AbstractButton) o;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    /** Opens the menu of the sketch's menu bar and gives its entry. */
    private static AbstractButton menuEntry(String menu, String label) {
        Object bar = ControlSystem.toolBarManager.getItemValue(0, ResourceTable.resolveIndex("com.evermore.sketch"), 0);
        Menu m = (Menu) find(MenuItemData.resolveValues(bar, ControlSystem.menuProvider, 2), menu);
        m.setPopupVisible(true);
        return find(m.getPopupMenu().getComponents(), label);
    }

    /** The button of the sketch's tool bar. */
    private static AbstractButton barButton(String label) {
        Object[][] bars = (Object[][]) MenuPluginLoader.dispatchCall(54 << 8 | 11, null, new Object[3]);
        return find(MenuItemData.resolveValues(bars[0][1], ControlSystem.menuProvider, 0), label);
    }

    private List<SketchShape> shapes() {
        List<SketchShape> list = new ArrayList<>();
        if (doc.getSelection() != null) {
            for (Object o : doc.getSelection()) {
                list.add((SketchShape) o);
            }
        }
        return list;
    }

    private static void click(Supplier<AbstractButton> entry) throws Exception {
        SwingUtilities.invokeAndWait(() -> entry.get().doClick());
    }

    /** Clicks the entry, then the page at the points; gives the shapes that this adds. */
    private List<SketchShape> draw(Supplier<AbstractButton> entry, int... xy) throws Exception {
        List<SketchShape> before = shapes();
        click(entry);
        for (int i = 0; i < xy.length; i += 2) {
            MouseEvent press = new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                    xy[i], xy[i + 1], 1, false, MouseEvent.BUTTON1);
            MouseEvent release = new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, xy[i], xy[i + 1], 1, false,
                    MouseEvent.BUTTON1);
            SwingUtilities.invokeAndWait(() -> {
                view.dispatchEvent(press);
                view.dispatchEvent(release);
            });
        }
        List<SketchShape> added = shapes();
        added.removeAll(before);
        return added;
    }

    private static int count(List<SketchShape> shapes, int styleId) {
        int n = 0;
        for (SketchShape s : shapes) {
            if (s.getStyleId() == styleId) {
                n++;
            }
        }
        return n;
    }

    /** Whether the page shows something other than its white ground near (x, y). */
    private boolean paintedNear(int x, int y) throws Exception {
        BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            Graphics g = image.getGraphics();
            view.paint(g);
            g.dispose();
        });
        for (int dy = -2; dy <= 2; dy++) {
            if (image.getRGB(x, y + dy) != Color.white.getRGB()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pointEntryThenAClickPutsAPointThere() throws Exception {
        openSketch();
        List<SketchShape> added = draw(() -> barButton("自由点"), 140, 90);
        assertEquals(1, added.size());
        assertEquals(140, added.get(0).getX(), 0.5);
        assertEquals(90, added.get(0).getY(), 0.5);
        ControlSystem.getMainFrame().dispose();
    }

    @Test
    public void segmentEntryThenTwoClicksDrawASegment() throws Exception {
        openSketch();
        List<SketchShape> added = draw(() -> menuEntry("工具(T)", "两点线段"), 40, 300, 200, 320);
        assertEquals(3, added.size());
        assertEquals(1, count(added, 65536));
        // the segment is drawn in the line colour: its middle is not white
        assertTrue(paintedNear(120, 310));
        ControlSystem.getMainFrame().dispose();
    }

    @Test
    public void circleEntryThenTwoClicksDrawACircle() throws Exception {
        openSketch();
        List<SketchShape> added = draw(() -> barButton("两点圆"), 300, 200, 340, 200);
        assertEquals(3, added.size());
        assertEquals(1, count(added, 262144));
        ControlSystem.getMainFrame().dispose();
    }

    @Test
    public void undoAndRedoEntriesTakeTheLastShapeAwayAndBringItBack() throws Exception {
        openSketch();
        List<SketchShape> before = shapes();
        List<SketchShape> point = draw(() -> menuEntry("工具(T)", "自由点"), 260, 60);
        click(() -> menuEntry("编辑(E)", "撤销"));
        assertEquals(before, shapes());
        click(() -> barButton("重做"));
        assertTrue(shapes().containsAll(point));
        assertEquals(before.size() + 1, shapes().size());
        ControlSystem.getMainFrame().dispose();
    }

    @Test
    public void ellipseEntryThenThreeClicksDrawAnEllipse() throws Exception {
        openSketch();
        // foci (500, 260) and (580, 260), a point on it at (540, 310): semi-axes 64 and 50
        List<SketchShape> added = draw(() -> menuEntry("工具(T)", "椭圆"), 500, 260, 580, 260, 540, 310);
        assertEquals(1, count(added, 262147));
        // its top, where no point stands, is drawn
        assertTrue(paintedNear(540, 210));
        ControlSystem.getMainFrame().dispose();
    }

    /** The menu of the frame's menu bar with the label. */
    private static Menu frameMenu(Container c, String label) {
        for (Component child : c.getComponents()) {
            Menu m = child instanceof Menu && label.equals(((Menu) child).getText()) ? (Menu) child
                    : child instanceof Container ? frameMenu((Container) child, label) : null;
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    /** A user's left click: press and release on the component. */
    private static void press(Component c) {
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
            c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
                    id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        }
    }

    @Test
    public void aMenuOfTheMenuBarShowsItsEntriesOnceEachTimeItOpens() throws Exception {
        openSketch();
        new Robot().waitForIdle();
        List<Integer> counts = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            Menu edit = frameMenu(ControlSystem.getMainFrame(), "编辑(E)");
            // opened, closed by a second click, opened, closed by picking 全选, opened
            press(edit);
            counts.add(edit.getPopupMenu().getComponentCount());
            press(edit);
            press(edit);
            counts.add(edit.getPopupMenu().getComponentCount());
            press(find(edit.getPopupMenu().getComponents(), "全选(A)"));
            assertEquals(false, edit.isPopupVisible());
            press(edit);
            counts.add(edit.getPopupMenu().getComponentCount());
            press(edit);
        });
        assertEquals(counts.get(0), counts.get(1));
        assertEquals(counts.get(0), counts.get(2));
        ControlSystem.getMainFrame().dispose();
    }
}
