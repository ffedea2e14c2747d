package emo.sketchapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

import emo.ebeans.Menu;
import emo.sketchapp.editor.PageView;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.editor2.EditContext;
import emo.sketchapp.geoobj.SketchShape;
import emo.sketchapp.geoobj.SketchUtils;
import emo.system.AppState;
import emo.system.ControlSystem;

/**
 * The sketch's entries that plugin.txt declares, used on the launched frame's menu bar and tool bar
 * (FrameEntries): a tool entry, then clicks on the page, draw a point, a segment, a circle or an
 * ellipse; the undo and redo entries take the last one away and bring it back; select all (with the
 * point tool on) and delete take the points away; the page shows which points are selected.
 */
public class SketchEntriesTest {

    /**
     * The three fields are set by openSketch on the event thread and read by every test after it.
     */
    private PageView view;
    private SketchController controller;
    private EditContext doc;

    private void openSketch() throws Exception {
        // The launch runs in its own event-thread task, so the second task reads AppState.current
        // only once the new window is set.
        SwingUtilities.invokeAndWait(() -> ControlSystem.launchAction(1073741824));
        SwingUtilities.invokeAndWait(() -> {
            SketchPanel panel = (SketchPanel) AppState.current.handler;
            view = panel.getEditorPane();
            controller = panel.getController();
            doc = controller.getDocument();
        });
    }

    private List<SketchShape> shapes() {
        return FrameEntries.shapes(doc);
    }

    /** Clicks the page at the points; gives the shapes that this adds. */
    private List<SketchShape> draw(int... xy) throws Exception {
        // The shapes already in the sketch are kept so that only the ones the clicks add are
        // returned.
        List<SketchShape> before = shapes();
        // xy holds x, y pairs; an odd count throws at xy[i + 1].
        for (int i = 0; i < xy.length; i += 2) {
            FrameEntries.click(view, xy[i], xy[i + 1], MouseEvent.BUTTON1);
        }
        List<SketchShape> added = shapes();
        // removeAll goes by equals, so a shape equal to one already there is not counted as added.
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
        BufferedImage image = FrameEntries.paint(view);
        // Five pixels in one column, y - 2 to y + 2, are checked; the point must lie at least 2
        // pixels inside the picture or getRGB throws.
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
        FrameEntries.bar("自由点");
        // One click with the point tool adds exactly one shape, placed where the page was clicked
        // (within half a pixel).
        List<SketchShape> added = draw(140, 90);
        assertEquals(1, added.size());
        assertTrue(SketchUtils.isPrimitiveType(added.get(0).getStyleId()));
        assertEquals(140, added.get(0).getX(), 0.5);
        assertEquals(90, added.get(0).getY(), 0.5);
        ControlSystem.getMainFrame().dispose();
    }

    @Test
    public void segmentEntryThenTwoClicksDrawASegment() throws Exception {
        openSketch();
        FrameEntries.menu("工具(T)", "两点线段");
        List<SketchShape> added = draw(40, 300, 200, 320);
        // Two clicks add three shapes: the two end points and the segment, which is the only one
        // of style 65536.
        assertEquals(3, added.size());
        assertEquals(1, count(added, 65536));
        // the segment is drawn in the line colour: its middle is not white
        assertTrue(paintedNear(120, 310));
        ControlSystem.getMainFrame().dispose();
    }

    @Test
    public void circleEntryThenTwoClicksDrawACircle() throws Exception {
        openSketch();
        FrameEntries.bar("两点圆");
        List<SketchShape> added = draw(320, 140, 360, 140);
        assertEquals(3, added.size());
        assertEquals(1, count(added, 262144));
        ControlSystem.getMainFrame().dispose();
    }

    @Test
    public void undoAndRedoEntriesTakeTheLastShapeAwayAndBringItBack() throws Exception {
        openSketch();
        // Taken before the tool entry, so the undo is checked against the sketch as it was before
        // the point.
        List<SketchShape> before = shapes();
        FrameEntries.menu("工具(T)", "自由点");
        List<SketchShape> point = draw(260, 60);
        FrameEntries.menu("编辑(E)", "撤销");
        // The lists are compared in order, so the undo must leave the earlier shapes in their
        // places.
        assertEquals(before, shapes());
        FrameEntries.bar("重做");
        // Redo brings back the same point, not a copy, and nothing else.
        assertTrue(shapes().containsAll(point));
        assertEquals(before.size() + 1, shapes().size());
        ControlSystem.getMainFrame().dispose();
    }

    @Test
    public void ellipseEntryThenThreeClicksDrawAnEllipse() throws Exception {
        openSketch();
        // foci (500, 260) and (580, 260), a point on it at (540, 310): semi-axes 64 and 50
        FrameEntries.menu("工具(T)", "椭圆");
        List<SketchShape> added = draw(500, 260, 580, 260, 540, 310);
        assertEquals(1, count(added, 262147));
        // its top, where no point stands, is drawn
        assertTrue(paintedNear(540, 210));
        ControlSystem.getMainFrame().dispose();
    }

    @Test
    public void selectAllPointsThenDeleteEntriesTakeTheNewPointsAway() throws Exception {
        openSketch();
        FrameEntries.bar("自由点");
        List<SketchShape> points = draw(60, 200, 60, 240);
        assertEquals(2, points.size());
        FrameEntries.menu("编辑(E)", "全选(A)");
        // with the point tool on, select all selects the points, not only the last one put
        assertTrue(controller.toObjects(controller.getElements()).containsAll(points));
        FrameEntries.menu("编辑(E)", "删除(D)");
        assertFalse(shapes().contains(points.get(0)) || shapes().contains(points.get(1)));
        ControlSystem.getMainFrame().dispose();
    }

    /** Whether the page shows the ring of a selected point round the point at (x, y). */
    private boolean ringAt(int x, int y) throws Exception {
        // A point is 6 pixels right of its centre: clear of the point's own dot, on its ring.
        return paintedNear(x + 6, y);
    }

    @Test
    public void selectedPointsShowTheirSelection() throws Exception {
        openSketch();
        FrameEntries.bar("自由点");
        List<SketchShape> points = draw(700, 120, 760, 120);
        assertEquals(2, points.size());
        // the point just put is the one selected
        assertFalse(ringAt(700, 120));
        assertTrue(ringAt(760, 120));
        FrameEntries.menu("编辑(E)", "全选(A)");
        assertTrue(ringAt(700, 120) && ringAt(760, 120));
        // a click on the empty page with the select tool deselects them
        FrameEntries.bar("选择");
        // (730, 160) is between and below the two points, clear of both.
        FrameEntries.click(view, 730, 160, MouseEvent.BUTTON1);
        assertFalse(ringAt(700, 120) || ringAt(760, 120));
        ControlSystem.getMainFrame().dispose();
    }

    @Test
    public void aMenuOfTheMenuBarShowsItsEntriesOnceEachTimeItOpens() throws Exception {
        openSketch();
        Menu edit = FrameEntries.barMenu("编辑(E)");
        List<Integer> counts = new ArrayList<>();
        // opened and closed by a second click, twice; then closed by picking 全选 and opened again
        for (int i = 0; i < 3; i++) {
            if (i == 2) {
                FrameEntries.menu("编辑(E)", "全选(A)");
            }
            // The first click at (5, 5) opens the menu and the second, after the count, closes it.
            FrameEntries.click(edit, 5, 5, MouseEvent.BUTTON1);
            // The count is read on the event thread once the popup is open; entries added again on
            // a later opening would raise it.
            SwingUtilities.invokeAndWait(() -> counts.add(edit.getPopupMenu().getComponentCount()));
            FrameEntries.click(edit, 5, 5, MouseEvent.BUTTON1);
        }
        assertEquals(counts.get(0), counts.get(1));
        assertEquals(counts.get(0), counts.get(2));
        ControlSystem.getMainFrame().dispose();
    }
}
