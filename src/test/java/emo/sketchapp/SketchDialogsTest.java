package emo.sketchapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

import emo.common.MathConstants;
import emo.sketchapp.animation.PropertyDialog;
import emo.sketchapp.dialog.CalcInputField;
import emo.sketchapp.dialog.FormulaInputDialog;
import emo.sketchapp.dialog.MotionControlDialog;
import emo.sketchapp.dialog.ParamEditDialog;
import emo.sketchapp.editor.PageView;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.geoobj.SketchShape;
import emo.sketchapp.measure.FormulaUtil;
import emo.sketchapp.measure.GeometryUtil;
import emo.sketchapp.transform.RotateDialog;
import emo.sketchapp.transform.ScaleDialog;
import emo.sketchapp.transform.TranslateDialog;
import emo.system.AppState;
import emo.system.ControlSystem;

/**
 * The sketch's dialogs, opened in a launched sketch by their entries on the frame's menu bar
 * (FrameEntries): parameter 28769, calculation 28730, new function 28774, translate 28716, rotate
 * 28717 (about the centre marked by 变换 → 标记中心), dilate 28718 (with them the tool bar's rotate
 * and scale tools, a point dragged about that centre), properties 28683, the animation button 28675
 * and the animate command 28691.
 * Each is filled as a user fills it and confirmed, and the sketch shows the change. A second launch
 * in the same run keeps the sketch already open, so each test works at its own place.
 */
public class SketchDialogsTest {
    static { new MouseEvent(new JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false); }

    /** The menus 工具(T), 变换 and 动画 of the sketch's menu bar. */
    private static final String TOOLS = "\u5de5\u5177(T)", TRANSFORM = "\u53d8\u6362", ANIMATION = "\u52a8\u753b";

    private SketchController controller;

    /** Marks the selected point as the centre of a rotation or dilation (变换 → 标记中心). */
    private static void markCentre() throws Exception {
        FrameEntries.menu(TRANSFORM, "\u6807\u8bb0\u4e2d\u5fc3");
    }

    /**
     * This polls up to 100 times, 50 ms apart (about 5 s), because a dialog opened from a menu may
     * appear only after later events. If two windows of the type are showing, it returns whichever
     * Window.getWindows lists first.
     */
    static <T extends Window> T showing(Class<T> type) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * This walks depth first in component order and keeps only showing components, so callers can
     * pick fields by index. Results are appended to out, which is returned.
     */
    static <T extends Component> List<T> all(Container c, Class<T> type, List<T> out) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && child.isShowing()) {
                out.add(type.cast(child));
            }
            if (child instanceof Container) {
                all((Container) child, type, out);
            }
        }
        return out;
    }

    /**
     * The match is exact, so a caption's mnemonic suffix must be part of text, and text must not
     * be null. The first showing match in tree order wins.
     */
    static AbstractButton button(Container c, String text) {
        for (AbstractButton b : all(c, AbstractButton.class, new ArrayList<>())) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private SketchPanel launch() throws Exception {
        // The launch runs to completion on the event thread before the handler is read. The cast
        // fails if the current handler is not a SketchPanel.
        SwingUtilities.invokeAndWait(() -> ControlSystem.launchAction(1073741824));
        SketchPanel panel = (SketchPanel) AppState.current.handler;
        controller = panel.getController();
        return panel;
    }

    /**
     * Puts a point with the point tool where the page is clicked, which leaves it the one selected,
     * then takes the select tool (a click on the selected point would deselect it).
     */
    private SketchShape selectedPoint(SketchPanel panel, int x, int y) throws Exception {
        FrameEntries.bar("\u81ea\u7531\u70b9");
        FrameEntries.click(panel.getEditorPane(), x, y, MouseEvent.BUTTON1);
        FrameEntries.bar("\u9009\u62e9");
        // This fails if the click left more or fewer than one element selected, for example when
        // it hit a shape already at that place.
        List<?> selected = controller.toObjects(controller.getElements());
        assertEquals(1, selected.size());
        return (SketchShape) selected.get(0);
    }

    /**
     * Presses the left button on the page at the first point, drags through the others and
     * releases it at the last.
     */
    private static void drag(PageView view, int... xy) throws Exception {
        // All events go in one event-thread task, so nothing else is dispatched between the press
        // and the release.
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < xy.length; i += 2) {
                // The first pair is the press and every later pair a drag. The release repeats the
                // last pair. An odd number of values throws at xy[i + 1].
                int id = i == 0 ? MouseEvent.MOUSE_PRESSED : MouseEvent.MOUSE_DRAGGED;
                view.dispatchEvent(new MouseEvent(view, id, 0, InputEvent.BUTTON1_DOWN_MASK, xy[i], xy[i + 1], 1,
                        false, MouseEvent.BUTTON1));
            }
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, xy[xy.length - 2],
                    xy[xy.length - 1], 1, false, MouseEvent.BUTTON1));
        });
    }

    /** The one shape that the dialog put into the sketch, read once the page has been painted. */
    private SketchShape added(List<?> before) throws Exception {
        // Each empty task waits until every event posted before it has run. The second one also
        // covers events posted while the first batch was running.
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
        // removeAll works on a copy, so the document's selection is left as it was.
        List<Object> added = new ArrayList<>(controller.getDocument().getSelection());
        added.removeAll(before);
        assertEquals(1, added.size());
        return (SketchShape) added.get(0);
    }

    @After
    public void close() throws Exception {
        // The console is closed before the sketch itself.
        FrameEntries.closeConsole(controller);
        FrameEntries.close(controller);
    }

    @Test
    public void parameterDialogMakesAParameterWithTheValue() throws Exception {
        launch();
        FrameEntries.menu(TOOLS, "\u65b0\u5efa\u53c2\u6570");
        JDialog dialog = showing(ParamEditDialog.class);
        assertEquals("\u65b0\u5efa\u53c2\u6570", dialog.getTitle());
        SwingUtilities.invokeAndWait(() -> {
            List<JTextComponent> fields = all(dialog.getContentPane(), JTextComponent.class, new ArrayList<>());
            fields.get(0).setText("a");
            fields.get(1).setText("2.5");
            button(dialog.getContentPane(), "\u786e\u5b9a").doClick();
        });
        // The new object is expected first among the controller's elements.
        SketchShape param = (SketchShape) controller.toObjects(controller.getElements()).get(0);
        assertEquals(458752, param.getStyleId());
        assertEquals("a", param.getStrokeColorRef().getText());
        assertEquals(2.5, param.getLineWidth(), 1e-9);
    }

    @Test
    public void calculationDialogMakesAMeasureShowingTheResult() throws Exception {
        launch();
        FrameEntries.menu(TOOLS, "\u65b0\u5efa\u8ba1\u7b97");
        JDialog dialog = showing(FormulaInputDialog.class);
        assertEquals("\u65b0\u5efa\u8ba1\u7b97", dialog.getTitle());
        // typed on the dialog's keypad, whose keys are wide enough to show their captions
        SwingUtilities.invokeAndWait(() -> {
            for (String key : new String[] {"2", "*", "(", "3", "+", "4", ")", "\u786e\u5b9a"}) {
                AbstractButton b = button(dialog.getContentPane(), key);
                java.awt.Insets in = b.getInsets();
                // A key too narrow for its caption fails the test with the caption as the message.
                // The width is measured inside the button's insets.
                assertTrue(key, b.getFontMetrics(b.getFont()).stringWidth(key) <= b.getWidth() - in.left - in.right);
                b.doClick();
            }
        });
        SketchShape calculation = (SketchShape) controller.toObjects(controller.getElements()).get(0);
        assertEquals(458767, calculation.getStyleId());
        assertEquals("2*(3+4) = 14.00", FormulaUtil.formatMeasure(calculation)[0]);
    }

    @Test
    public void calculationDialogKeepsOkOffForPiTypedTwice() throws Exception {
        launch();
        FrameEntries.menu(TOOLS, "\u65b0\u5efa\u8ba1\u7b97");
        JDialog dialog = showing(FormulaInputDialog.class);
        // The lambda cannot assign locals, so it writes here on the event thread. The values are
        // read after invokeAndWait returns.
        boolean[] ok = new boolean[2];
        // p types π: one π is a number, ππ is none, so OK goes off
        SwingUtilities.invokeAndWait(() -> {
            CalcInputField field = all(dialog.getContentPane(), CalcInputField.class, new ArrayList<>()).get(0);
            for (int i = 0; i < 2; i++) {
                // The press and the typed event are both sent, as a real keystroke would send
                // them. They are handed to processKeyEvent directly, bypassing focus.
                field.processKeyEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_P, 'p'));
                field.processKeyEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'p'));
                ok[i] = button(dialog.getContentPane(), "\u786e\u5b9a").isEnabled();
            }
            // Cancelling closes the dialog without adding a calculation.
            button(dialog.getContentPane(), "\u53d6\u6d88").doClick();
        });
        assertTrue(ok[0]);
        assertFalse(ok[1]);
    }

    /** The dark (text) pixels of the image in the rectangle. */
    static int dark(BufferedImage image, int x, int y, int width, int height) {
        int n = 0;
        for (int i = x; i < x + width; i++) {
            for (int j = y; j < y + height; j++) {
                Color c = new Color(image.getRGB(i, j));
                // Only pixels with all three channels below 128 count; alpha is ignored. The
                // rectangle must lie inside the image, or getRGB throws.
                n += c.getRed() < 128 && c.getGreen() < 128 && c.getBlue() < 128 ? 1 : 0;
            }
        }
        return n;
    }

    /** Whether the page shows something other than its white ground at (x, y). */
    private static boolean painted(SketchPanel panel, double x, double y) throws Exception {
        BufferedImage image = FrameEntries.paint(panel.getEditorPane());
        // The 3×3 pixels round the rounded point are checked, so a line passing within one pixel
        // still counts.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                if (image.getRGB((int) Math.round(x) + dx, (int) Math.round(y) + dy) != Color.white.getRGB()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void newFunctionDialogMakesAFunctionShowingItsExpression() throws Exception {
        SketchPanel panel = launch();
        // untouched keeps the first list even after before is reassigned. That lets the cleanup
        // remove everything this test added.
        List<SketchShape> before = FrameEntries.shapes(controller.getDocument()), untouched = before;
        FrameEntries.menu(TOOLS, "\u65b0\u5efa\u51fd\u6570");
        JDialog dialog = showing(FormulaInputDialog.class);
        assertEquals("\u65b0\u5efa\u51fd\u6570", dialog.getTitle());
        assertTrue(dialog.getWidth() > 0 && dialog.getHeight() > 0);
        SwingUtilities.invokeAndWait(() -> {
            for (String key : new String[] {"x", "^", "2", "\u786e\u5b9a"}) {
                button(dialog.getContentPane(), key).doClick();
            }
        });
        SketchShape function = (SketchShape) controller.toObjects(controller.getElements()).get(0);
        assertEquals(458768, function.getStyleId());
        // named f, or the next free name where another test made a function before
        String shown = FormulaUtil.formatMeasure(function)[0];
        // This accepts any one-letter name from f to z.
        assertTrue(shown, shown.matches("[f-z]\\(x\\) = x\\^2"));
        // its graph, over the x axis of its coordinate system: the origin and the unit point
        SketchShape graph = graphAdded(before);
        StyledObject axis = (StyledObject) ((StyledObject) graph.getChildren().get(1)).getChildren().get(0);
        StyledObject origin = (StyledObject) axis.getChildren().get(0);
        StyledObject unit = (StyledObject) axis.getChildren().get(1);
        // The origin's page coordinates are read through getOpacity and getRotation, the same
        // members used for the unit point below.
        double ox = origin.getOpacity(), oy = origin.getRotation(), u = MathConstants.PIXELS_PER_CM;
        // the parabola y = x^2, symmetric about the y axis, with its vertex at the origin; the unit
        // point, placed when the page is painted, one centimetre right of the origin (the grid of
        // the coordinate system taken away by 方形网格, so that only the graph and axes are painted)
        FrameEntries.menu(TOOLS, "\u65b9\u5f62\u7f51\u683c");
        // On y = x^2, x = 2 gives y = 4, drawn 4u above the origin. The points at x = ±2 and x = 1
        // lie on the curve. (-1, 3) and (1, -1) do not, so they must stay white.
        assertTrue(painted(panel, ox + 2 * u, oy - 4 * u));
        assertEquals(ox + u, unit.getOpacity(), 0.01);
        assertEquals(oy, unit.getRotation(), 0.01);
        assertTrue(painted(panel, ox - 2 * u, oy - 4 * u));
        assertTrue(painted(panel, ox + u, oy - u));
        assertFalse(painted(panel, ox - u, oy - 3 * u));
        assertFalse(painted(panel, ox + u, oy + u));
        // the new function shows as selected: the frame round its label
        Rectangle frame = FormulaUtil.getSelectionRect(controller.wrapNode(function), 1, 1, new Point2D.Double());
        assertTrue(painted(panel, frame.x, frame.y + frame.height / 2));
        // and its text stands in that frame, none of it over the frame's top
        BufferedImage page = FrameEntries.paint(panel.getEditorPane());
        assertTrue(dark(page, frame.x + 1, frame.y + 1, frame.width - 2, frame.height - 2) > 20);
        assertEquals(0, dark(page, frame.x, frame.y - 8, frame.width, 7));
        // the new function is selected, and its graph drawn: the entry opens the dialog again, where
        // it stood, its window made there (one made in the screen's corner and moved at once may be
        // reported back in the corner where no window manager runs, and kept there); there
        // 坐标系 极坐标系 and f(θ) = 2 give the circle of radius 2 cm about the origin, θ turning up
        // from the x axis
        before = FrameEntries.shapes(controller.getDocument());
        Point[] made = new Point[1];
        // This records where the dialog's window stood at its first hierarchy event once
        // displayable, which is where it was made. Only the first such event counts, because
        // made[0] is set once.
        AWTEventListener making = e -> {
            if (e.getSource() instanceof FormulaInputDialog && made[0] == null && ((Window) e.getSource()).isDisplayable()) {
                made[0] = ((Window) e.getSource()).getLocation();
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(making, AWTEvent.HIERARCHY_EVENT_MASK);
        FrameEntries.menu(TOOLS, "\u65b0\u5efa\u51fd\u6570");
        JDialog again = showing(FormulaInputDialog.class);
        // The listener is removed as soon as the dialog shows, so later dialogs do not overwrite
        // the recorded place.
        Toolkit.getDefaultToolkit().removeAWTEventListener(making);
        // The first dialog's location stays readable after it was confirmed and closed.
        assertEquals(dialog.getLocation(), made[0]);
        assertEquals(dialog.getLocation(), again.getLocation());
        SwingUtilities.invokeAndWait(() -> {
            // The item is selected in every combo box that offers it.
            for (JComboBox<?> combo : all(again.getContentPane(), JComboBox.class, new ArrayList<>())) {
                for (int i = 0; i < combo.getItemCount(); i++) {
                    if ("\u6781\u5750\u6807\u7cfb".equals(combo.getItemAt(i))) {
                        combo.setSelectedIndex(i);
                    }
                }
            }
            for (String key : new String[] {"2", "\u786e\u5b9a"}) {
                button(again.getContentPane(), key).doClick();
            }
        });
        graph = graphAdded(before);
        origin = (StyledObject) ((StyledObject) ((StyledObject) graph.getChildren().get(1)).getChildren().get(0)).getChildren().get(0);
        ox = origin.getOpacity();
        oy = origin.getRotation();
        // The angles are in radians, and the y term is subtracted because the page's y grows
        // downward. At t = 0 the point is (ox + 2u, oy); at t = π/2 it would be (ox, oy - 2u).
        for (double t : new double[] {0, 1, 2.5, 4}) {
            Point2D p = GeometryUtil.pointAlong(t, controller.wrapNode(graph), null);
            assertEquals(ox + 2 * u * Math.cos(t), p.getX(), 0.01);
            assertEquals(oy - 2 * u * Math.sin(t), p.getY(), 0.01);
        }
        // At 45° the circle of radius 2u passes through (ox + √2·u, oy - √2·u), because 2·cos 45°
        // = √2.
        assertTrue(painted(panel, ox + Math.sqrt(2) * u, oy - Math.sqrt(2) * u));
        // the functions, their graphs and coordinate system taken away, so that no system (and grid)
        // is left on the page for the tests after
        FrameEntries.takeAway(controller, untouched);
    }

    /** The function graph among the shapes that were added since before. */
    private SketchShape graphAdded(List<SketchShape> before) {
        List<SketchShape> added = FrameEntries.shapes(controller.getDocument());
        added.removeAll(before);
        SketchShape graph = null;
        for (SketchShape o : added) {
            // If several added shapes have this style id, the last one wins. If none has it, the
            // result is null and the caller's getChildren fails.
            graph = o.getStyleId() == 655360 ? o : graph;
        }
        return graph;
    }

    @Test
    public void translateDialogPutsTheImageWhereTheOffsetsSay() throws Exception {
        SketchPanel panel = launch();
        selectedPoint(panel, 100, 200);
        // This snapshot is taken before the dialog opens, so added() can tell the one new image
        // apart from what was already selected.
        List<?> before = new ArrayList<>(controller.getDocument().getSelection());
        FrameEntries.menu(TRANSFORM, "\u5e73\u79fb");
        JDialog dialog = showing(TranslateDialog.class);
        assertEquals("\u5e73\u79fb", dialog.getTitle());
        // 直角坐标: 2 cm to the right, 1 cm up
        SwingUtilities.invokeAndWait(() -> {
            button(dialog.getContentPane(), "\u76f4\u89d2\u5750\u6807(S)").doClick();
            List<JTextComponent> fields = all(dialog.getContentPane(), JTextComponent.class, new ArrayList<>());
            fields.get(0).setText("2");
            fields.get(1).setText("1");
            button(dialog.getContentPane(), "\u5e73\u79fb(T)").doClick();
        });
        SketchShape image = added(before);
        // 2 cm right adds 2·PIXELS_PER_CM to x. 1 cm up subtracts PIXELS_PER_CM from y, since the
        // page's y points down.
        assertEquals(100 + 2 * MathConstants.PIXELS_PER_CM, image.getX(), 0.01);
        assertEquals(200 - MathConstants.PIXELS_PER_CM, image.getY(), 0.01);
    }

    @Test
    public void rotateDialogTurnsThePointAboutTheMarkedCentre() throws Exception {
        SketchPanel panel = launch();
        selectedPoint(panel, 300, 300);
        markCentre();
        SketchShape point = selectedPoint(panel, 400, 300);
        // the rotate tool turns the point, dragged round the centre in steps, by the angle that the
        // mouse turned: a quarter turn
        FrameEntries.bar("\u65cb\u8f6c");
        // The centre is (300, 300). Every step lies about 100 px from it: (387, 250) and (350,
        // 213) are each √10069 ≈ 100.3 px away. The last step, (300, 200), is a quarter turn up
        // from (400, 300).
        drag(panel.getEditorPane(), 400, 300, 387, 250, 350, 213, 300, 200);
        FrameEntries.bar("\u9009\u62e9");
        assertEquals(300, point.getX(), 0.01);
        assertEquals(200, point.getY(), 0.01);
        List<?> before = new ArrayList<>(controller.getDocument().getSelection());
        FrameEntries.menu(TRANSFORM, "\u65cb\u8f6c");
        JDialog dialog = showing(RotateDialog.class);
        assertEquals("\u65cb\u8f6c", dialog.getTitle());
        // a quarter turn, in the angle unit that the dialog shows (a new function turns the sketch to radians)
        SwingUtilities.invokeAndWait(() -> {
            boolean degrees = false;
            for (JLabel label : all(dialog.getContentPane(), JLabel.class, new ArrayList<>())) {
                degrees |= "\u5ea6".equals(label.getText());
            }
            all(dialog.getContentPane(), JTextComponent.class, new ArrayList<>()).get(0)
                    .setText(degrees ? "90" : String.valueOf(Math.PI / 2));
            button(dialog.getContentPane(), "\u65cb\u8f6c(R)").doClick();
        });
        SketchShape image = added(before);
        // anticlockwise as the page shows it (its y axis points down)
        assertEquals(200, image.getX(), 0.01);
        assertEquals(300, image.getY(), 0.01);
    }

    @Test
    public void dilateDialogStretchesThePointFromTheMarkedCentre() throws Exception {
        SketchPanel panel = launch();
        selectedPoint(panel, 500, 400);
        markCentre();
        SketchShape point = selectedPoint(panel, 560, 420);
        // the scale tool moves the point, dragged in steps along its ray from the centre, as far
        // as the mouse went: twice as far from the centre
        FrameEntries.bar("\u7f29\u653e");
        // The drag runs from (560, 420), which is (60, 20) from the centre (500, 400), to (620,
        // 440), which is (120, 40). The steps between stay near that ray, so the end doubles the
        // distance.
        drag(panel.getEditorPane(), 560, 420, 580, 427, 600, 433, 620, 440);
        FrameEntries.bar("\u9009\u62e9");
        assertEquals(620, point.getX(), 0.01);
        assertEquals(440, point.getY(), 0.01);
        List<?> before = new ArrayList<>(controller.getDocument().getSelection());
        FrameEntries.menu(TRANSFORM, "\u7f29\u653e");
        JDialog dialog = showing(ScaleDialog.class);
        assertEquals("\u7f29\u653e", dialog.getTitle());
        // the ratio 3 : 2
        SwingUtilities.invokeAndWait(() -> {
            List<JTextComponent> fields = all(dialog.getContentPane(), JTextComponent.class, new ArrayList<>());
            fields.get(0).setText("3");
            fields.get(1).setText("2");
            button(dialog.getContentPane(), "\u7f29\u653e(D)").doClick();
        });
        SketchShape image = added(before);
        // The ratio 3 : 2 scales by 1.5 about the centre (500, 400). The vector (120, 40) to the
        // dragged point becomes (180, 60), which gives (680, 460).
        assertEquals(680, image.getX(), 0.01);
        assertEquals(460, image.getY(), 0.01);
    }

    @Test
    public void propertiesDialogLabelsTheSelectedPoint() throws Exception {
        SketchPanel panel = launch();
        SketchShape point = selectedPoint(panel, 150, 120);
        FrameEntries.menu("\u7f16\u8f91(E)", "\u5c5e\u6027");
        JDialog dialog = showing(PropertyDialog.class);
        // The title includes the point's own count, so it depends on how many points the sketch
        // has made.
        assertEquals("\u70b9# " + point.getCount() + "\u7684\u5c5e\u6027", dialog.getTitle());
        SwingUtilities.invokeAndWait(() -> {
            JTabbedPane tabs = all(dialog.getContentPane(), JTabbedPane.class, new ArrayList<>()).get(0);
            // The tab is found by its title, not by its position.
            tabs.setSelectedIndex(tabs.indexOfTab("\u6807\u7b7e"));
            all(dialog.getContentPane(), JTextComponent.class, new ArrayList<>()).get(0).setText("P");
            button(dialog.getContentPane(), "\u786e\u5b9a").doClick();
        });
        assertEquals("P", point.getStrokeColorRef().getText());
    }

    /** Drags a segment from (100, y) to (300, y) with the segment tool, puts a point on it. */
    private SketchShape selectedPointOnSegment(SketchPanel panel, int y) throws Exception {
        PageView view = panel.getEditorPane();
        FrameEntries.bar("\u4e24\u70b9\u7ebf\u6bb5");
        SwingUtilities.invokeAndWait(() -> {
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                    100, y, 1, false, MouseEvent.BUTTON1));
            // The drag carries a click count of 0, as the mouse moving with the button held would.
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK,
                    300, y, 0, false, MouseEvent.BUTTON1));
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, 300, y, 1, false,
                    MouseEvent.BUTTON1));
        });
        // x = 150 falls inside the segment just drawn from 100 to 300.
        SketchShape point = selectedPoint(panel, 150, y);
        assertEquals(1, point.getStyleId());
        return point;
    }

    /** After half a second of animation the point has moved along its segment. */
    private static void assertMovedAlong(SketchShape point, int y) throws Exception {
        // After the wait, a flush of the event thread lets the animation's queued updates run
        // before the point is read.
        Thread.sleep(500);
        SwingUtilities.invokeAndWait(() -> { });
        // The point must be more than 1 px from where it was put, still between the segment's
        // ends, and still on its line.
        assertNotEquals(150, point.getX(), 1);
        assertTrue(point.getX() > 100 && point.getX() < 300);
        assertEquals(y, point.getY(), 0.01);
    }

    @Test
    public void animationButtonMovesThePointAlongItsSegment() throws Exception {
        SketchPanel panel = launch();
        // Each animation test uses its own height, because the sketch stays open across tests.
        SketchShape point = selectedPointOnSegment(panel, 500);
        FrameEntries.menu(ANIMATION, ANIMATION);
        JDialog dialog = showing(PropertyDialog.class);
        SwingUtilities.invokeAndWait(() -> button(dialog.getContentPane(), "\u786e\u5b9a").doClick());
        SketchShape button = (SketchShape) controller.toObjects(controller.getElements()).get(0);
        assertEquals(917505, button.getStyleId());
        // a click on the button's face, right of its switch, runs the animation
        FrameEntries.bar("\u9009\u62e9");
        FrameEntries.click(panel.getEditorPane(), (int) button.getX() + 30, (int) button.getY() + 16, MouseEvent.BUTTON1);
        assertMovedAlong(point, 500);
    }

    @Test
    public void animateCommandShowsTheMotionPanelAndMovesThePoint() throws Exception {
        SketchPanel panel = launch();
        SketchShape point = selectedPointOnSegment(panel, 600);
        FrameEntries.menu(ANIMATION, "\u5f00\u59cb\u6216\u7ed3\u675f\u8fd0\u52a8");
        assertEquals("\u8fd0\u52a8\u63a7\u5236\u53f0", showing(MotionControlDialog.class).getTitle());
        assertMovedAlong(point, 600);
    }
}
