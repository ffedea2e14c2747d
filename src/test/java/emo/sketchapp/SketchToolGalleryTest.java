package emo.sketchapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

import emo.gallery.ExportHelper;
import emo.gallery.ResourceBrowser;
import emo.gallery.ResourceListPanel;
import emo.sketchapp.dialog.util.TextInputDialog;
import emo.sketchapp.editor.PageView;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.geoobj.SketchShape;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.pointtool.util.ToolMenuManager;
import emo.sketchapp.script.ScriptViewDialog;
import emo.system.AppState;
import emo.system.ControlSystem;

/**
 * A tool saved into the gallery and built again, in a launched sketch: the gallery stands beside
 * the desktop; with its section opened and two points and their segment selected, 工具 → 创建新工具
 * with a name adds the tool to the section with its thumbnail; with the tool selected there,
 * 工具 → 显示脚本视图 lists its steps and 所有步骤 builds its segment on two other selected points;
 * a double-click on its picture makes copies of its objects on the page.
 */
public class SketchToolGalleryTest {
    static { new MouseEvent(new JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false); }

    /** The menu 工具(T) of the sketch's menu bar. */
    private static final String TOOLS = "\u5de5\u5177(T)";

    private SketchController controller;
    private PageView view;
    private ResourceListPanel section;
    /**
     * The page's shapes just after launch has cleared it; added() leaves them out, and close takes
     * the page back to them.
     */
    private List<SketchShape> before;

    /**
     * Depth-first; the first ResourceListPanel found, or null.
     */
    private static ResourceListPanel section(Container c) {
        for (Component child : c.getComponents()) {
            ResourceListPanel found = child instanceof ResourceListPanel ? (ResourceListPanel) child
                    : child instanceof Container ? section((Container) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the gallery's section at (x, y) as the mouse does: a press, a release and the click. */
    private void clickSection(int x, int y, int count) throws Exception {
        // Dispatched straight to the section on the event thread, so its listeners have run when
        // this returns. The release carries no button mask, as the button is up by then. count
        // goes with all three events, so 2 gives a double-click's.
        SwingUtilities.invokeAndWait(() -> {
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                section.dispatchEvent(new MouseEvent(section, id, System.currentTimeMillis(),
                        id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK, x, y, count, false,
                        MouseEvent.BUTTON1));
            }
        });
    }

    /** A sketch launched on a clear page (what earlier tests left on it, as it stays open, taken away), its section empty and open. */
    private void launch() throws Exception {
        SwingUtilities.invokeAndWait(() -> ControlSystem.launchAction(1073741824));
        SketchPanel panel = (SketchPanel) AppState.current.handler;
        controller = panel.getController();
        view = panel.getEditorPane();
        FrameEntries.takeAway(controller, new ArrayList<>());
        // Taken after the clearing, so it holds only what that left.
        before = FrameEntries.shapes(controller.getDocument());
        section = section(ControlSystem.getMainFrame().getContentPane());
        empty();
    }

    /** Takes the section's items away. */
    private void empty() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ResourceBrowser gallery = section.getOwner();
            Object[] list = gallery.loadCache(section.getResourceId());
            // Removes item 0 until the int[] at index 7 of the list is empty, going on each time
            // with the list removeItem returns.
            while (((int[]) list[7]).length > 0) {
                list = gallery.removeItem(section.getResourceId(), list, 0);
            }
            section.setData(list);
        });
    }

    /** With the select tool, a click on an empty spot, then on each of the places. */
    private void select(int... xy) throws Exception {
        FrameEntries.bar("\u9009\u62e9");
        // Clicking the empty spot first drops any earlier selection.
        FrameEntries.click(view, 990, 660, MouseEvent.BUTTON1);
        // Places come in x, y pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < xy.length; i += 2) {
            FrameEntries.click(view, xy[i], xy[i + 1], MouseEvent.BUTTON1);
        }
    }

    private List<SketchShape> added() {
        List<SketchShape> added = FrameEntries.shapes(controller.getDocument());
        // removeAll matches by equals; the rest keep the order they were made in.
        added.removeAll(before);
        return added;
    }

    /** Two points put with the point tool at the places, then selected: the two shapes. */
    private List<SketchShape> points(int x0, int y0, int x1, int y1) throws Exception {
        FrameEntries.bar("\u81ea\u7531\u70b9");
        FrameEntries.click(view, x0, y0, MouseEvent.BUTTON1);
        FrameEntries.click(view, x1, y1, MouseEvent.BUTTON1);
        List<SketchShape> added = added();
        select(x0, y0, x1, y1);
        // The two points are the last two shapes made.
        return added.subList(added.size() - 2, added.size());
    }

    /** 工具 → 显示脚本视图, shown. */
    private JDialog scriptView() throws Exception {
        FrameEntries.menu(TOOLS, "\u663e\u793a\u811a\u672c\u89c6\u56fe");
        return SketchDialogsTest.showing(ScriptViewDialog.class);
    }

    /** The one shape built last is a segment on the points, drawn through (x, y) between them. */
    private void checkSegmentOn(List<SketchShape> points, int x, int y) throws Exception {
        List<SketchShape> added = added();
        SketchShape built = added.get(added.size() - 1);
        // The points must be the two shapes made just before the segment.
        assertEquals(points, added.subList(added.size() - 3, added.size() - 1));
        assertEquals(65536, built.getStyleId());
        assertEquals(points, built.getChildren());
        assertTrue(FrameEntries.paintedNear(FrameEntries.paint(view), x, y));
    }

    @After
    public void close() throws Exception {
        // Leaves the section empty and closed and the page as launch left it, as the sketch stays
        // open for later tests.
        empty();
        if (ExportHelper.isColumnSelected()) {
            clickSection(5, 5, 1);
        }
        FrameEntries.takeAway(controller, before);
        FrameEntries.close(controller);
    }

    @Test
    public void aSavedToolIsListedAndBuiltOnOtherPointsByTheScriptView() throws Exception {
        launch();
        // the gallery's section, closed, on the right of the desktop
        Rectangle desktop = ControlSystem.getDesktop().getBounds();
        Rectangle bounds = SwingUtilities.convertRectangle(section.getParent(), section.getBounds(),
                ControlSystem.getDesktop());
        assertTrue(section.isShowing() && section.getWidth() > 0);
        // The section starts at or right of the desktop's right edge.
        assertTrue(bounds.x >= desktop.width);
        // A height of 20 is the section closed; the click at 5, 5 opens it.
        assertEquals(20, section.getHeight());
        clickSection(5, 5, 1);

        // two points and their segment, selected
        FrameEntries.bar("\u4e24\u70b9\u7ebf\u6bb5");
        SwingUtilities.invokeAndWait(() -> {
            // A drag with the segment tool from 100, 500 to 200, 550 makes both points and the
            // segment.
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 100,
                    500, 1, false, MouseEvent.BUTTON1));
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 200,
                    550, 0, false, MouseEvent.BUTTON1));
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, 200, 550, 1, false,
                    MouseEvent.BUTTON1));
        });
        // Both ends and the midpoint 150, 525 select the three shapes.
        select(100, 500, 200, 550, 150, 525);
        assertEquals(3, controller.getElements().size());
        FrameEntries.menu(TOOLS, "\u521b\u5efa\u65b0\u5de5\u5177");
        JDialog name = SketchDialogsTest.showing(TextInputDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            SketchDialogsTest.all(name.getContentPane(), JTextComponent.class, new ArrayList<>()).get(0).setText("ab");
            SketchDialogsTest.button(name.getContentPane(), "\u786e\u5b9a").doClick();
        });
        // the entry goes on once the name's dialog is closed
        SwingUtilities.invokeAndWait(() -> { });
        // the section shows one picture: its thumbnail, the segment drawn on white
        assertEquals(20 + 35 + 4, section.getHeight());
        BufferedImage shown = FrameEntries.paint(section);
        List<Integer> cell = new ArrayList<>();
        for (int x = 0; x < 48; x++) {
            for (int y = 20; y < 55; y++) {
                cell.add(shown.getRGB(x, y));
            }
        }
        assertTrue(cell.contains(Color.white.getRGB()));
        // The colour at 100, 40 is the section's background beside the cell; a pixel that is
        // neither it nor white is the drawn segment.
        assertTrue(cell.stream().anyMatch(rgb -> rgb != Color.white.getRGB() && rgb != shown.getRGB(100, 40)));

        // the tool selected in the gallery; on two other selected points, 下一步骤 builds it step by step
        clickSection(24, 37, 1);
        List<SketchShape> points = points(300, 500, 420, 580);
        JDialog script = scriptView();
        try {
            // One press per step: point, point, segment.
            for (int i = 0; i < 3; i++) {
                SwingUtilities.invokeAndWait(() -> SketchDialogsTest.button(script.getContentPane(),
                        "\u4e0b\u4e00\u6b65\u9aa4").doClick());
            }
        } finally {
            SwingUtilities.invokeAndWait(() -> script.dispose());
        }
        // 360, 540 is the midpoint of 300, 500 and 420, 580.
        checkSegmentOn(points, 360, 540);

        // the tool is as saved: its steps listed with its own places, and 所有步骤 builds it on two more
        points = points(560, 500, 680, 580);
        JDialog again = scriptView();
        try {
            SwingUtilities.invokeAndWait(() -> {
                JList<?> steps = SketchDialogsTest.all(again.getContentPane(), JList.class, new ArrayList<>()).get(0);
                assertEquals(3, steps.getModel().getSize());
                // The steps keep the saved places, not those of the new points.
                assertTrue(steps.getModel().getElementAt(0).toString().startsWith("\u70b9-> x=100.0y=500.0"));
                assertTrue(steps.getModel().getElementAt(1).toString().startsWith("\u70b9-> x=200.0y=550.0"));
                assertTrue(steps.getModel().getElementAt(2).toString().startsWith("\u7ebf\u6bb5->"));
                SketchDialogsTest.button(again.getContentPane(), "\u6240\u6709\u6b65\u9aa4").doClick();
            });
        } finally {
            SwingUtilities.invokeAndWait(() -> again.dispose());
        }
        // 620, 540 is the midpoint of 560, 500 and 680, 580.
        checkSegmentOn(points, 620, 540);
    }

    @Test
    public void aDoubleClickOnASavedToolsPictureMakesItsObjectsOnThePage() throws Exception {
        launch();
        if (!ExportHelper.isColumnSelected()) {
            clickSection(5, 5, 1);
        }
        // two points and their segment, selected, saved as a tool (工具 → 创建新工具 with a name)
        FrameEntries.bar("\u4e24\u70b9\u7ebf\u6bb5");
        // Two clicks, not a drag, make the two points and the segment.
        FrameEntries.click(view, 600, 100, MouseEvent.BUTTON1);
        FrameEntries.click(view, 700, 150, MouseEvent.BUTTON1);
        select(600, 100, 700, 150, 650, 125);
        SwingUtilities.invokeAndWait(() -> ToolMenuManager.getInstance().copyToClipboard("ab"));

        // a click on its picture selects it, a second click makes it a double-click
        clickSection(24, 37, 1);
        clickSection(24, 37, 2);
        List<SketchShape> added = added();
        // The three saved shapes and the three copies.
        assertEquals(6, added.size());
        // two points and a segment, drawn beside the saved ones
        List<SketchShape> copies = added.subList(3, 6);
        assertTrue(SketchUtils.isPrimitiveType(copies.get(0).getStyleId()));
        assertTrue(SketchUtils.isPrimitiveType(copies.get(1).getStyleId()));
        assertEquals(65536, copies.get(2).getStyleId());
        BufferedImage shown = FrameEntries.paint(view);
        for (SketchShape point : copies.subList(0, 2)) {
            assertTrue(FrameEntries.paintedNear(shown, (int) point.getX(), (int) point.getY()));
            // Neither copy stands at a saved point's x.
            assertTrue(point.getX() != 600 && point.getX() != 700);
        }

        // This one entry takes all three copies away, leaving the saved three.
        FrameEntries.menu("\u7f16\u8f91(E)", "\u64a4\u9500");
        assertEquals(3, added().size());
    }
}
