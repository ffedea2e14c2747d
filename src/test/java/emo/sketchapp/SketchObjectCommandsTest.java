package emo.sketchapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

import emo.common.MathConstants;
import emo.ebeans.AngleDial;
import emo.ebeans.Menu;
import emo.sketchapp.animation.PropertyDialog;
import emo.sketchapp.dialog.LabelDialog;
import emo.sketchapp.editor.PageView;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.geoobj.SketchShape;
import emo.sketchapp.measure.GeometryUtil;
import emo.sketchapp.transform.TranslateDialog;
import emo.system.AppState;
import emo.system.ControlSystem;

/**
 * The sketch's commands on its objects, used in a launched sketch through the frame's menu bar and
 * page popup (FrameEntries): the coordinate systems of 工具 → 组合, their axis properties and the snap 吸附, the labels of
 * several points, showing and hiding the labels of the selected objects, hiding, showing and locking objects (the lock's
 * entry checked while on), the mirror mark and reflection, the vector
 * mark and translation, and the animation's reverse, stop and speed entries and its two-way and free motion. The sketch
 * stays open across tests, so each works at its own place, on the right of the page.
 */
public class SketchObjectCommandsTest {
    static { new MouseEvent(new JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false); }

    /** The menus 编辑(E), 工具(T), 变换, 动画 and 格式(O) of the sketch's menu bar. */
    private static final String EDIT = "\u7f16\u8f91(E)", TOOLS = "\u5de5\u5177(T)", TRANSFORM = "\u53d8\u6362",
            ANIMATION = "\u52a8\u753b", FORMAT = "\u683c\u5f0f(O)";

    private SketchController controller;
    private PageView view;
    private List<SketchShape> before;

    private void launch() throws Exception {
        SwingUtilities.invokeAndWait(() -> ControlSystem.launchAction(1073741824));
        SketchPanel panel = (SketchPanel) AppState.current.handler;
        controller = panel.getController();
        view = panel.getEditorPane();
        before = FrameEntries.shapes(controller.getDocument());
    }

    /**
     * Puts a point with the point tool where the page is clicked, which leaves it the one selected,
     * then takes the select tool (a click on the selected point would deselect it).
     */
    private SketchShape selectedPoint(int x, int y) throws Exception {
        FrameEntries.bar("\u81ea\u7531\u70b9");
        FrameEntries.click(view, x, y, MouseEvent.BUTTON1);
        FrameEntries.bar("\u9009\u62e9");
        List<?> selected = controller.toObjects(controller.getElements());
        assertEquals(1, selected.size());
        return (SketchShape) selected.get(0);
    }

    /** Clicks a moving shape where it stands when the click comes, as a user's eye follows it. */
    private void clickMoving(SketchShape shape) throws Exception {
        FrameEntries.awaitInput(view, null);
        SwingUtilities.invokeAndWait(() -> {
            int x = (int) shape.getX();
            int y = (int) shape.getY();
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y,
                    1, false, MouseEvent.BUTTON1));
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false,
                    MouseEvent.BUTTON1));
        });
    }

    /**
     * Presses the left button at the first point, drags through the others and releases it at the
     * last.
     */
    private void drag(int... xy) throws Exception {
        int n = xy.length;
        SwingUtilities.invokeAndWait(() -> {
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                    xy[0], xy[1], 1, false, MouseEvent.BUTTON1));
            for (int i = 2; i < n; i += 2) {
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK,
                        xy[i], xy[i + 1], 0, false, MouseEvent.BUTTON1));
            }
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, xy[n - 2], xy[n - 1], 1, false,
                    MouseEvent.BUTTON1));
        });
    }

    /** Drags a segment from (x0, y0) to (x1, y1) with the segment tool, then takes the select tool. */
    private void segment(int x0, int y0, int x1, int y1) throws Exception {
        FrameEntries.bar("\u4e24\u70b9\u7ebf\u6bb5");
        drag(x0, y0, x1, y1);
        FrameEntries.bar("\u9009\u62e9");
    }

    /** What a click with the select tool at (x, y) selects. */
    private List<?> clickSelects(int x, int y) throws Exception {
        FrameEntries.click(view, x, y, MouseEvent.BUTTON1);
        return controller.toObjects(controller.getElements());
    }

    /** Nothing stays selected once the page is clicked where nothing stands. */
    private void deselect() throws Exception {
        FrameEntries.click(view, 990, 20, MouseEvent.BUTTON1);
    }


    /** The one shape that the command put into the sketch, read once the page has been painted. */
    private SketchShape added(List<SketchShape> before) throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        List<SketchShape> added = FrameEntries.shapes(controller.getDocument());
        added.removeAll(before);
        assertEquals(1, added.size());
        return added.get(0);
    }

    @After
    public void close() throws Exception {
        FrameEntries.takeAway(controller, before);
        FrameEntries.closeConsole(controller);
        FrameEntries.close(controller);
    }

    @Test
    public void coordinateSystemEntriesJoinTheTwoAxesAndSnapPutsADraggedPointOnTheGrid() throws Exception {
        launch();
        FrameEntries.menu(TOOLS, "\u7ec4\u5408", "\u6781\u5750\u6807\u7cfb");
        StyledObject system = controller.getDocument().getCurrentModel();
        assertEquals(524292, system.getStyleId());
        // the system holds its two axes, x and y
        assertEquals(524288, ((StyledObject) system.getChildren().get(0)).getStyleId());
        assertEquals(524289, ((StyledObject) system.getChildren().get(1)).getStyleId());
        FrameEntries.menu(TOOLS, "\u7ec4\u5408", "\u65b9\u578b\u5750\u6807\u7cfb");
        assertEquals(524290, system.getStyleId());
        // the axes are numbered at their ticks: 1 and 2 under the x axis one and two units right
        // of the origin (none halfway between), 2 left of the y axis two units up
        StyledObject o = (StyledObject) ((StyledObject) system.getChildren().get(0)).getChildren().get(0);
        int ox = (int) o.getOpacity(), oy = (int) o.getRotation(), u = (int) MathConstants.UNIT_SCALE;
        // (its grid taken away by 方形网格, so that only the numbers stand there)
        FrameEntries.menu(TOOLS, "\u65b9\u5f62\u7f51\u683c");
        BufferedImage page = FrameEntries.paint(view);
        assertTrue(FrameEntries.paintedNear(page, ox + u, oy + 11) && FrameEntries.paintedNear(page, ox + 2 * u, oy + 11));
        assertFalse(FrameEntries.paintedNear(page, ox + 3 * u / 2, oy + 11));
        assertTrue(FrameEntries.paintedNear(page, ox - 8, oy - 2 * u));
        // with snap on, a dragged point lands on a grid point near where it is dropped (the grid
        // is a centimetre, a fraction of a pixel off the mouse's whole pixels), with it off it goes
        // just as far as the mouse (the grid shown again by 方形网格)
        FrameEntries.menu(TOOLS, "\u65b9\u5f62\u7f51\u683c");
        SketchShape point = selectedPoint(850, 60);
        FrameEntries.menu(TOOLS, "\u5438\u9644");
        drag(850, 60, 897, 97);
        assertTrue(point.getX() != 897 || point.getY() != 97);
        assertEquals(897, point.getX(), 30);
        assertEquals(97, point.getY(), 30);
        // a grid point is a whole number of the axes' units from the origin, and the unit is the
        // centimetre that the axes are drawn in
        StyledObject xAxis = (StyledObject) system.getChildren().get(0);
        StyledObject origin = (StyledObject) xAxis.getChildren().get(0);
        double unit = ((StyledObject) xAxis.getChildren().get(1)).getRadius();
        assertEquals(MathConstants.UNIT_SCALE, unit, 0.01);
        assertEquals(0, Math.IEEEremainder(point.getX() - origin.getOpacity(), unit), 0.01);
        assertEquals(0, Math.IEEEremainder(point.getY() - origin.getRotation(), unit), 0.01);
        // dragged again by (80, 40) in steps shorter than half the grid's, it lands on the grid
        // point nearest to where the mouse is released
        float x = point.getX(), y = point.getY();
        int[] steps = new int[18];
        for (int i = 0; i < 18; i += 2) {
            steps[i] = (int) x + 5 * i;
            steps[i + 1] = (int) y + 5 * i / 2;
        }
        drag(steps);
        float[] node = GeometryUtil.snapPoint(x + 80, y + 40, controller, true, null);
        assertEquals(node[0], point.getX(), 0.01);
        assertEquals(node[1], point.getY(), 0.01);
        assertEquals(2 * unit, point.getX() - x, 0.01);
        assertEquals(unit, point.getY() - y, 0.01);
        FrameEntries.menu(TOOLS, "\u5438\u9644");
        x = point.getX();
        y = point.getY();
        drag((int) x, (int) y, 861, 53);
        assertEquals(x + 861 - (int) x, point.getX(), 0.01);
        assertEquals(y + 53 - (int) y, point.getY(), 0.01);
        // the x axis's properties show its tick height as set (1.3 mm until set); 20 mm below the
        // axis (下方) moves its numbers 20 down, and in π units they stand every π/2 (none at π/4)
        FrameEntries.click(view, ox + u / 2, oy - u, MouseEvent.BUTTON1);
        FrameEntries.click(view, ox + u / 2, oy, MouseEvent.BUTTON1);
        FrameEntries.menu(EDIT, "\u5c5e\u6027");
        JDialog dialog = SketchDialogsTest.showing(PropertyDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            JTabbedPane tabs = SketchDialogsTest.all(dialog.getContentPane(), JTabbedPane.class,
                    new ArrayList<>()).get(0);
            tabs.setSelectedIndex(tabs.indexOfTab("\u5750\u6807\u8f74\u5c5e\u6027"));
            AngleDial height = SketchDialogsTest.all(dialog.getContentPane(), AngleDial.class,
                    new ArrayList<>()).get(0);
            assertEquals("1.3\u6beb\u7c73", height.getTextField().getText());
            height.setValue(20.0);
            SketchDialogsTest.all(dialog.getContentPane(), JComboBox.class, new ArrayList<>()).get(0)
                    .setSelectedIndex(2);
            SketchDialogsTest.button(dialog.getContentPane(), "X\u8f74\u4ee5\u03c0\u4e3a\u5355\u4f4d(U)").doClick();
            SketchDialogsTest.button(dialog.getContentPane(), "\u786e\u5b9a").doClick();
        });
        // (the grid taken away again)
        FrameEntries.menu(TOOLS, "\u65b9\u5f62\u7f51\u683c");
        page = FrameEntries.paint(view);
        int half = (int) (Math.PI * u / 2);
        assertTrue(FrameEntries.paintedNear(page, ox + half, oy + 31) && FrameEntries.paintedNear(page, ox + 2 * half, oy + 31));
        assertFalse(FrameEntries.paintedNear(page, ox + half, oy + 11));
        assertFalse(FrameEntries.paintedNear(page, ox + half / 2, oy + 31));
    }

    @Test
    public void squareGridEntryShowsTheGridUntilChosenAgainAndAPolarSystemDrawsCirclesAndRays() throws Exception {
        launch();
        // 方形网格 on an empty page puts in a square system whose grid lines run every unit: one
        // passes 3 units left of the origin, none halfway between two
        FrameEntries.menu(TOOLS, "\u65b9\u5f62\u7f51\u683c");
        StyledObject system = controller.getDocument().getCurrentModel();
        assertEquals(524290, system.getStyleId());
        StyledObject o = (StyledObject) ((StyledObject) system.getChildren().get(0)).getChildren().get(0);
        double ox = o.getOpacity(), oy = o.getRotation(), u = MathConstants.UNIT_SCALE;
        double a = Math.toRadians(52.5), b = Math.toRadians(60);
        int[] line = {(int) Math.round(ox - 3 * u), (int) Math.round(oy - 1.5 * u)};
        int[] cell = {(int) Math.round(ox - 2.5 * u), line[1]};
        int[] circle = {(int) Math.round(ox + 2 * u * Math.cos(a)), (int) Math.round(oy - 2 * u * Math.sin(a))};
        int[] ray = {(int) Math.round(ox + 2.5 * u * Math.cos(b)), (int) Math.round(oy - 2.5 * u * Math.sin(b))};
        int[] between = {(int) Math.round(ox + 2.5 * u * Math.cos(a)), (int) Math.round(oy - 2.5 * u * Math.sin(a))};
        BufferedImage page = FrameEntries.paint(view);
        assertTrue(FrameEntries.paintedNear(page, line[0], line[1]));
        assertFalse(FrameEntries.paintedNear(page, cell[0], cell[1]));
        // as a polar system its grid is the circles about the origin a unit apart and the rays every
        // 15 degrees: on the circle of radius 2 between two rays, on the ray at 60 degrees, not
        // between them, and no longer on the square grid's line
        FrameEntries.menu(TOOLS, "\u7ec4\u5408", "\u6781\u5750\u6807\u7cfb");
        page = FrameEntries.paint(view);
        assertTrue(FrameEntries.paintedNear(page, circle[0], circle[1]) && FrameEntries.paintedNear(page, ray[0], ray[1]));
        assertFalse(FrameEntries.paintedNear(page, between[0], between[1]));
        assertFalse(FrameEntries.paintedNear(page, line[0], line[1]));
        // 方形网格 again takes the grid away; the system and its axes stay
        FrameEntries.menu(TOOLS, "\u65b9\u5f62\u7f51\u683c");
        page = FrameEntries.paint(view);
        assertEquals(system, controller.getDocument().getCurrentModel());
        assertFalse(FrameEntries.paintedNear(page, circle[0], circle[1]) || FrameEntries.paintedNear(page, ray[0], ray[1]));
        assertTrue(FrameEntries.paintedNear(page, line[0], (int) Math.round(oy)));
    }

    @Test
    public void labelEntryNamesTheSelectedPointsAndShowsTheirLabels() throws Exception {
        launch();
        SketchShape first = selectedPoint(820, 160);
        SketchShape second = selectedPoint(880, 160);
        // both are taken by a frame dragged round them on the page
        drag(800, 140, 900, 180, 901, 181);
        assertEquals(2, controller.getElements().size());
        FrameEntries.menu(EDIT, "\u6807\u7b7e");
        JDialog dialog = SketchDialogsTest.showing(LabelDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            SketchDialogsTest.all(dialog.getContentPane(), JTextComponent.class, new ArrayList<>()).get(0).setText("Q1");
            SketchDialogsTest.button(dialog.getContentPane(), "\u786e\u5b9a").doClick();
        });
        assertEquals("Q1", first.getFillColorRef().getText());
        assertEquals("Q2", second.getFillColorRef().getText());
        assertFalse(first.isShadowEnabled() || second.isShadowEnabled());
        // the page draws each label beside its point
        BufferedImage page = FrameEntries.paint(view);
        assertTrue(labelBeside(page, 820, 160) && labelBeside(page, 880, 160));
        // for one point it opens the point's properties, on their label tab, and nothing else; the
        // point stays selected, so their OK applies to it: its label no longer shown is not drawn
        FrameEntries.click(view, 820, 160, MouseEvent.BUTTON1);
        FrameEntries.menu(EDIT, "\u6807\u7b7e");
        JDialog properties = SketchDialogsTest.showing(PropertyDialog.class);
        // the tab's 标签(L): stands over the frame round the label's field, not hidden by its gap: the
        // tab shows as much of its ink as the label painted alone has, in whatever font draws it
        JLabel name = SketchDialogsTest.all(properties.getContentPane(), JLabel.class, new ArrayList<>()).stream()
                .filter(l -> "\u6807\u7b7e(L):".equals(l.getText())).findFirst().get();
        BufferedImage tab = FrameEntries.paint(name.getParent());
        BufferedImage alone = new BufferedImage(name.getWidth(), name.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            Graphics g = alone.getGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, alone.getWidth(), alone.getHeight());
            name.paint(g);
            g.dispose();
        });
        int ink = SketchDialogsTest.dark(tab, name.getX(), name.getY(), name.getWidth(), name.getHeight());
        int own = SketchDialogsTest.dark(alone, 0, 0, name.getWidth(), name.getHeight());
        assertTrue("ink " + ink + " of " + own, own > 50 && ink >= own * 9 / 10);
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                assertFalse(w instanceof LabelDialog && w.isShowing());
            }
            SketchDialogsTest.button(properties.getContentPane(), "\u663e\u793a\u6807\u7b7e(S)").doClick();
            SketchDialogsTest.button(properties.getContentPane(), "\u786e\u5b9a").doClick();
        });
        assertTrue(first.isShadowEnabled());
        page = FrameEntries.paint(view);
        assertTrue(!labelBeside(page, 820, 160) && labelBeside(page, 880, 160));
    }

    @Test
    public void aFrameDraggedRoundAPointInOneStepSelectsIt() throws Exception {
        launch();
        SketchShape point = selectedPoint(940, 120);
        deselect();
        drag(920, 100, 960, 140);
        assertEquals(List.of(point), controller.toObjects(controller.getElements()));
    }

    @Test
    public void labelEntryOpensThePropertiesOfAMeasureThatHasNoLabelTab() throws Exception {
        launch();
        selectedPoint(800, 500);
        // 度量 → 坐标: the point's coordinates, a measure that gets no label tab
        FrameEntries.menu("\u5ea6\u91cf", "\u5750\u6807");
        SwingUtilities.invokeAndWait(() -> { });
        SketchShape coordinates = null;
        for (SketchShape s : FrameEntries.shapes(controller.getDocument())) {
            coordinates = s.getStyleId() == 458757 ? s : coordinates;
        }
        deselect();
        assertEquals(1, clickSelects((int) coordinates.getX() + 5, (int) coordinates.getY() + 5).size());
        FrameEntries.menu(EDIT, "\u6807\u7b7e");
        JDialog properties = SketchDialogsTest.showing(PropertyDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            JTabbedPane tabs = SketchDialogsTest.all(properties.getContentPane(), JTabbedPane.class, new ArrayList<>()).get(0);
            assertEquals(-1, tabs.indexOfTab("\u6807\u7b7e"));
            SketchDialogsTest.button(properties.getContentPane(), "\u53d6\u6d88").doClick();
        });
    }

    /**
     * Whether dark pixels, a label's text, stand right of and below the point at (x, y), clear of
     * the point and its selection ring.
     */
    private static boolean labelBeside(BufferedImage image, int x, int y) {
        int dark = 0;
        for (int i = x + 7; i < x + 25; i++) {
            for (int j = y + 7; j < y + 20; j++) {
                Color c = new Color(image.getRGB(i, j));
                dark += c.getRed() + c.getGreen() + c.getBlue() < 400 ? 1 : 0;
            }
        }
        return dark >= 5;
    }

    @Test
    public void showOrHideLabelsEntryShowsTheLabelsThenHidesThem() throws Exception {
        launch();
        segment(780, 560, 860, 560);
        selectedPoint(900, 560);
        selectedPoint(960, 560);
        List<SketchShape> made = FrameEntries.shapes(controller.getDocument());
        made.removeAll(before);
        int[] xs = {780, 860, 900, 960};
        for (int shown = 1; shown >= 0; shown--) {
            // the segment, its end points and the two free points, taken by a frame round them
            drag(770, 540, 980, 590, 981, 591);
            assertEquals(5, controller.getElements().size());
            FrameEntries.menu(EDIT, "\u663e\u793a\u6216\u9690\u85cf\u6807\u7b7e");
            BufferedImage page = FrameEntries.paint(view);
            for (SketchShape shape : made) {
                assertEquals(shown == 0, shape.isShadowEnabled());
            }
            for (int x : xs) {
                assertEquals(shown == 1, labelBeside(page, x, 560));
            }
        }
    }

    @Test
    public void hiddenPointComesBackAndALockedPointStaysPutWhenDragged() throws Exception {
        launch();
        SketchShape point = selectedPoint(930, 220);
        FrameEntries.menu(EDIT, "\u9690\u85cf\u5bf9\u8c61");
        // hidden: a click there selects nothing
        assertTrue(clickSelects(930, 220).isEmpty());
        FrameEntries.menu(EDIT, "\u663e\u793a\u6240\u6709\u5bf9\u8c61");
        assertEquals(List.of(point), clickSelects(930, 220));
        // undone, the point is hidden again; redone, it is back (and selected, as the redo
        // leaves it: a click on it would deselect it, so the page is clicked elsewhere first)
        FrameEntries.menu(EDIT, "\u64a4\u9500");
        assertTrue(clickSelects(930, 220).isEmpty());
        FrameEntries.menu(EDIT, "\u91cd\u505a");
        deselect();
        assertEquals(List.of(point), clickSelects(930, 220));
        FrameEntries.menu(EDIT, "\u9501\u5b9a\u5bf9\u8c61");
        drag(930, 220, 960, 250);
        assertEquals(930, point.getX(), 0.01);
        assertEquals(220, point.getY(), 0.01);
        // the entry is checked: a second click unlocks the point, which then follows a drag
        int checked = checkMark("\u9501\u5b9a\u5bf9\u8c61");
        FrameEntries.click(view, 930, 220, MouseEvent.BUTTON1);
        FrameEntries.menu(EDIT, "\u9501\u5b9a\u5bf9\u8c61");
        drag(930, 220, 960, 250);
        assertEquals(960, point.getX(), 0.01);
        assertEquals(250, point.getY(), 0.01);
        assertTrue(checked > checkMark("\u9501\u5b9a\u5bf9\u8c61") + 10);
    }

    /**
     * The dark pixels left of the label of the 编辑 menu's entry, painted while the menu is opened
     * for the look (then closed again by its menu): its check mark. The entry spans the popup.
     */
    private static int checkMark(String entry) throws Exception {
        Menu menu = FrameEntries.barMenu(EDIT);
        FrameEntries.click(menu, menu.getWidth() / 2, menu.getHeight() / 2, MouseEvent.BUTTON1);
        BufferedImage image = new BufferedImage(14, 20, BufferedImage.TYPE_INT_ARGB);
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : menu.getPopupComponents()) {
                if (c instanceof AbstractButton && entry.equals(((AbstractButton) c).getText())) {
                    // as wide as its popup (within the border), not as its label: one even column
                    Insets in = ((JComponent) c.getParent()).getInsets();
                    assertEquals(c.getParent().getWidth() - in.left - in.right, c.getWidth());
                    Graphics g = image.getGraphics();
                    g.translate(0, 10 - c.getHeight() / 2);
                    c.paint(g);
                    g.dispose();
                }
            }
        });
        FrameEntries.click(menu, menu.getWidth() / 2, menu.getHeight() / 2, MouseEvent.BUTTON1);
        int n = 0;
        for (int x = 0; x < 14; x++) {
            for (int y = 0; y < 20; y++) {
                n += image.getRGB(x, y) >>> 24 > 128 && (image.getRGB(x, y) & 0xff) < 128 ? 1 : 0;
            }
        }
        return n;
    }

    /** The rows of the page's picture, from y - 10 to y + 10, that are not white at x. */
    private int drawnWidth(int x, int y) throws Exception {
        BufferedImage page = FrameEntries.paint(view);
        int n = 0;
        for (int j = y - 10; j <= y + 10; j++) {
            n += page.getRGB(x, j) != Color.white.getRGB() ? 1 : 0;
        }
        return n;
    }

    /**
     * 格式 → 线型 → 6 磅 (the drawing bar's menu 568, command 367) on the selected segment draws it 8
     * pixels wide (and some shading), and 撤销 draws it as thin as before.
     */
    @Test
    public void lineWeightFromTheFormatMenuWidensTheSegmentAndUndoNarrowsIt() throws Exception {
        launch();
        segment(800, 540, 980, 540);
        deselect();
        int thin = drawnWidth(890, 540);
        assertTrue(thin > 0 && thin <= 2);
        assertEquals(65536, ((SketchShape) clickSelects(890, 540).get(0)).getStyleId());
        FrameEntries.menu(FORMAT, "\u7ebf\u578b", "6 \u78c5");
        deselect();
        assertTrue(drawnWidth(890, 540) >= 8);
        FrameEntries.menu(EDIT, "\u64a4\u9500");
        deselect();
        assertEquals(thin, drawnWidth(890, 540));
    }

    @Test
    public void reflectEntryMirrorsThePointInTheSegmentMarkedFromThePopup() throws Exception {
        launch();
        // a first segment, which reflect would take as its mirror if none were marked
        segment(990, 400, 990, 460);
        segment(800, 280, 980, 280);
        FrameEntries.popup(view, 890, 280, "\u6807\u8bb0\u955c\u9762");
        selectedPoint(900, 240);
        List<SketchShape> before = FrameEntries.shapes(controller.getDocument());
        FrameEntries.menu(TRANSFORM, "\u53cd\u5c04");
        SketchShape image = added(before);
        assertEquals(900, image.getX(), 0.01);
        assertEquals(320, image.getY(), 0.01);
    }

    @Test
    public void translateEntryMovesThePointByTheMarkedVector() throws Exception {
        launch();
        selectedPoint(820, 420);
        selectedPoint(880, 380);
        drag(810, 370, 890, 430, 891, 431);
        FrameEntries.menu(TRANSFORM, "\u6807\u8bb0\u5411\u91cf");
        selectedPoint(840, 480);
        List<SketchShape> before = FrameEntries.shapes(controller.getDocument());
        FrameEntries.menu(TRANSFORM, "\u5e73\u79fb");
        JDialog dialog = SketchDialogsTest.showing(TranslateDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            SketchDialogsTest.button(dialog.getContentPane(), "\u6807\u8bb0(K)").doClick();
            SketchDialogsTest.button(dialog.getContentPane(), "\u5e73\u79fb(T)").doClick();
        });
        SketchShape image = added(before);
        assertEquals(900, image.getX(), 0.01);
        assertEquals(440, image.getY(), 0.01);
        // undone back to the vector's first point, the mark goes with its second point (as 删除
        // takes it): a new translate offers no mark, and its image paints
        for (int i = 0; i < 3; i++) {
            FrameEntries.menu(EDIT, "\u64a4\u9500");
        }
        assertEquals(this.before.size() + 1, FrameEntries.shapes(controller.getDocument()).size());
        selectedPoint(860, 500);
        FrameEntries.menu(TRANSFORM, "\u5e73\u79fb");
        JDialog again = SketchDialogsTest.showing(TranslateDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(SketchDialogsTest.button(again.getContentPane(), "\u6807\u8bb0(K)").isEnabled());
            SketchDialogsTest.button(again.getContentPane(), "\u5e73\u79fb(T)").doClick();
        });
        FrameEntries.paint(view);
    }

    /**
     * A point on a segment set moving both ways (双向) in the 动画 dialog turns at the segment's end and
     * comes back along it, each step a small one (moving forward it jumps back to the start).
     */
    @Test
    public void twoWayAnimationTurnsThePointBackAtTheEndOfItsSegment() throws Exception {
        launch();
        segment(860, 700, 980, 700);
        SketchShape point = selectedPoint(960, 700);
        startMotion(2, "\u53cc\u5411");
        // read on each tick (or as often as the machine lets) until it is 20 px back from its furthest place
        float last = point.getX(), furthest = last;
        for (int i = 0; i < 500 && last > furthest - 20; i++) {
            Thread.sleep(20);
            SwingUtilities.invokeAndWait(() -> { });
            float x = point.getX();
            assertTrue(last + " to " + x, Math.abs(x - last) < 30);
            last = x;
            furthest = Math.max(furthest, x);
        }
        assertTrue(furthest > 970);
        assertTrue(last <= furthest - 20);
    }

    /**
     * A point on a segment set moving freely (自由) in the 动画 dialog jumps from place to place on the
     * segment, at medium speed once a second (it jumped once, then stayed).
     */
    @Test
    public void freeAnimationMovesThePointToNewPlacesOnItsSegmentSteadily() throws Exception {
        launch();
        segment(800, 760, 980, 760);
        SketchShape point = selectedPoint(900, 760);
        startMotion(3, "\u81ea\u7531");
        // polled until it has stood at three places (its start and two jumps), for at most 5 s
        List<Float> places = new ArrayList<>();
        places.add(point.getX());
        long jumped = 0, least = Long.MAX_VALUE;
        for (int i = 0; i < 250 && places.size() < 3; i++) {
            Thread.sleep(20);
            SwingUtilities.invokeAndWait(() -> { });
            float x = point.getX();
            if (x != places.get(places.size() - 1)) {
                long now = System.currentTimeMillis();
                if (jumped != 0) {
                    least = Math.min(least, now - jumped);
                }
                jumped = now;
                places.add(x);
                assertTrue(x + " off the segment", x >= 799 && x <= 981);
                assertEquals(760, point.getY(), 1);
            }
        }
        assertEquals(places.toString(), 3, places.size());
        assertTrue(least + " ms between jumps", least > 300);
    }

    /**
     * Sets the selected point moving in the 动画 dialog the way that stands at index at of its kinds,
     * named kind, and presses the button that the dialog makes.
     */
    private void startMotion(int at, String kind) throws Exception {
        FrameEntries.menu(ANIMATION, ANIMATION);
        JDialog dialog = SketchDialogsTest.showing(PropertyDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            for (JComboBox<?> box : SketchDialogsTest.all(dialog.getContentPane(), JComboBox.class,
                    new ArrayList<JComboBox>())) {
                if (box.getItemCount() > at && kind.equals(box.getItemAt(at).toString())) {
                    box.setSelectedIndex(at);
                }
            }
            SketchDialogsTest.button(dialog.getContentPane(), "\u786e\u5b9a").doClick();
        });
        SketchShape button = (SketchShape) controller.toObjects(controller.getElements()).get(0);
        FrameEntries.click(view, (int) button.getX() + 30, (int) button.getY() + 16, MouseEvent.BUTTON1);
    }

    /** Which way (1 or -1) the point goes along x, read once it has gone 3 px (polled for at most 3 s). */
    private static float heading(SketchShape point) throws Exception {
        float x = point.getX();
        for (int i = 0; i < 150 && Math.abs(point.getX() - x) < 3; i++) {
            Thread.sleep(20);
            SwingUtilities.invokeAndWait(() -> { });
        }
        return Math.signum(point.getX() - x);
    }

    /**
     * How far the point goes along x in a step of its motion: the middle one of the moves seen
     * between looks at it on the event thread over 300 milliseconds. The motion's timer moves it a
     * step a tick, however late the ticks come on a busy machine; a look now and then comes after
     * two ticks, and a step at the end of its segment is cut short.
     */
    private static float moved(SketchShape point) throws Exception {
        List<Float> moves = new ArrayList<>();
        float[] x = {point.getX()};
        for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end; Thread.sleep(5)) {
            float before = x[0];
            SwingUtilities.invokeAndWait(() -> x[0] = point.getX());
            if (x[0] != before) {
                moves.add(Math.abs(x[0] - before));
            }
        }
        moves.sort(null);
        return moves.isEmpty() ? 0 : moves.get(moves.size() / 2);
    }

    @Test
    public void cutEntryStopsTheMotionOfTheMovingPoint() throws Exception {
        launch();
        segment(760, 600, 980, 600);
        SketchShape point = selectedPoint(780, 600);
        FrameEntries.menu(ANIMATION, "\u5f00\u59cb\u6216\u7ed3\u675f\u8fd0\u52a8");
        assertNotEquals(0, heading(point), 0);
        // the moving point, taken, is cut: its motion ends with it (no timer left running)
        clickMoving(point);
        assertEquals(List.of(point), controller.toObjects(controller.getElements()));
        FrameEntries.menu(EDIT, "\u526a\u5207(T)");
        assertFalse(controller.getMoveHandler().isRunning());
    }

    @Test
    public void animationEntriesReverseStopSlowDownAndSpeedUpTheMotion() throws Exception {
        launch();
        segment(760, 640, 980, 640);
        SketchShape point = selectedPoint(780, 640);
        // its image 1 cm above it, which moves with it
        List<SketchShape> shapes = FrameEntries.shapes(controller.getDocument());
        FrameEntries.menu(TRANSFORM, "\u5e73\u79fb");
        JDialog dialog = SketchDialogsTest.showing(TranslateDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            SketchDialogsTest.button(dialog.getContentPane(), "\u76f4\u89d2\u5750\u6807(S)").doClick();
            List<JTextComponent> fields = SketchDialogsTest.all(dialog.getContentPane(), JTextComponent.class,
                    new ArrayList<>());
            fields.get(0).setText("0");
            fields.get(1).setText("1");
            SketchDialogsTest.button(dialog.getContentPane(), "\u5e73\u79fb(T)").doClick();
        });
        SketchShape image = added(shapes);
        deselect();
        FrameEntries.click(view, 780, 640, MouseEvent.BUTTON1);
        FrameEntries.menu(ANIMATION, "\u5f00\u59cb\u6216\u7ed3\u675f\u8fd0\u52a8");
        float heading = heading(point);
        assertNotEquals(0, heading, 0);
        // the moving point's image is taken, then 反向: it turns back the point it is the image of
        clickMoving(image);
        assertEquals(image, controller.toObjects(controller.getElements()).get(0));
        FrameEntries.menu(ANIMATION, "\u53cd\u5411");
        assertEquals(-heading, heading(point), 0);
        // with nothing taken, the end entry stops every animation
        deselect();
        FrameEntries.menu(ANIMATION, "\u7ed3\u675f");
        assertFalse(controller.getMoveHandler().isRunning());
        FrameEntries.click(view, (int) point.getX(), 640, MouseEvent.BUTTON1);
        FrameEntries.menu(ANIMATION, "\u5f00\u59cb\u6216\u7ed3\u675f\u8fd0\u52a8");
        float normal = moved(point);
        clickMoving(point);
        FrameEntries.menu(ANIMATION, "\u51cf\u901f");
        float slow = moved(point);
        FrameEntries.menu(ANIMATION, "\u52a0\u901f");
        float fast = moved(point);
        assertTrue(slow < normal);
        assertTrue(fast > slow * 2);
        assertNotEquals(0, fast, 0.01);
    }
}
