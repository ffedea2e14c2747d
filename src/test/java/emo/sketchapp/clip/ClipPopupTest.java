package emo.sketchapp.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import emo.sketchapp.FrameEntries;
import emo.sketchapp.SketchPanel;
import emo.sketchapp.editor.PageView;
import emo.sketchapp.editor2.EditContext;
import emo.sketchapp.geoobj.SketchShape;
import emo.system.AppState;
import emo.system.ControlSystem;

/**
 * In a launched sketch a point is put with the tool bar's point tool by a click on the page view,
 * which leaves it selected, and the select tool is taken (a click on the selected point would
 * deselect it); a right click on the point shows the sketch's popup, whose copy
 * and paste entries make a second point, and whose cut entry takes the point away and paste brings
 * it back (FrameEntries).
 */
public class ClipPopupTest {
    static { new MouseEvent(new JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false); }

    /**
     * Both are set by selectNewPoint, so every test must call it first.
     */
    private EditContext doc;
    private PageView view;

    private List<SketchShape> shapes() {
        return FrameEntries.shapes(doc);
    }

    /** Opens the sketch, puts a point at (x, y), selected, and takes the select tool; gives the point. */
    private SketchShape selectNewPoint(int x, int y) throws Exception {
        SwingUtilities.invokeAndWait(() -> ControlSystem.launchAction(1073741824));
        // Lets whatever the launch queued on the event thread finish before the panel is read.
        SwingUtilities.invokeAndWait(() -> { });
        // The launched handler is taken to be a SketchPanel.
        SketchPanel panel = (SketchPanel) AppState.current.handler;
        doc = panel.getController().getDocument();
        view = panel.getEditorPane();
        // Snapshot taken before the click, so that after removeAll only the new shape is left.
        List<SketchShape> before = shapes();
        // Toolbar tools are picked by their label text.
        FrameEntries.bar("\u81ea\u7531\u70b9");
        FrameEntries.click(view, x, y, MouseEvent.BUTTON1);
        FrameEntries.bar("\u9009\u62e9");
        List<SketchShape> added = shapes();
        added.removeAll(before);
        assertEquals(1, added.size());
        // The new shape must be the whole selection, or the popup's entries would act on more than
        // the point.
        assertEquals(added, panel.getController().toObjects(panel.getController().getElements()));
        return added.get(0);
    }

    @Test
    public void copyThenPasteMakesASecondPoint() throws Exception {
        SketchShape point = selectNewPoint(100, 100);
        int count = shapes().size();
        FrameEntries.popup(view, 100, 100, "\u590d\u5236(C)");
        FrameEntries.popup(view, 100, 100, "\u7c98\u8d34(P)");
        List<SketchShape> after = shapes();
        assertEquals(count + 1, after.size());
        assertTrue(after.contains(point));
        // The copy is taken as the last shape, which relies on paste appending at the end.
        SketchShape copy = after.get(after.size() - 1);
        assertEquals(point.getStyleId(), copy.getStyleId());
        // Each test launches its own sketch and closes its main frame here.
        ControlSystem.getMainFrame().dispose();
    }

    @Test
    public void cutTakesThePointAwayAndPasteBringsItBack() throws Exception {
        // A different spot from the other test, so a leftover point from it is not hit.
        SketchShape point = selectNewPoint(420, 260);
        int count = shapes().size();
        FrameEntries.popup(view, 420, 260, "\u526a\u5207(T)");
        assertEquals(count - 1, shapes().size());
        assertFalse(shapes().contains(point));
        FrameEntries.popup(view, 420, 260, "\u7c98\u8d34(P)");
        List<SketchShape> after = shapes();
        assertEquals(count, after.size());
        SketchShape back = after.get(after.size() - 1);
        // The pasted point is compared by position within half a unit, not as the same object.
        assertEquals(point.getX(), back.getX(), 0.5);
        assertEquals(point.getY(), back.getY(), 0.5);
        ControlSystem.getMainFrame().dispose();
    }
}
