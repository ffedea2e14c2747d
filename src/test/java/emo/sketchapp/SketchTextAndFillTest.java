package emo.sketchapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import app.format.symbols.SymbolTable;
import emo.common.formula.FormulaChars;
import emo.graphics.objects.DrawingObject;
import emo.sketchapp.editor.PageView;
import emo.sketchapp.geoobj.SketchShape;
import emo.system.AppState;
import emo.system.ControlSystem;
import emo.text.model.DocumentEditor;

/**
 * The sketch's text box and fill effect, used through the launched frame's entries (FrameEntries):
 * the tool bar's 文本框 and a click on the page make a text box that takes typed text, and 编辑 →
 * 插入数学公式 puts a formula into it, which takes the keys typed next; 格式 → 填充效果 gives the
 * selected interior the fill colour chosen in its dialog. The sketch stays open for the other sketch
 * tests, so these work at a place of their own, left of the constructions' objects.
 */
public class SketchTextAndFillTest {

    private PageView view;

    private void openSketch() throws Exception {
        SwingUtilities.invokeAndWait(() -> ControlSystem.launchAction(1073741824));
        view = ((SketchPanel) AppState.current.handler).getEditorPane();
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> ControlSystem.getMainFrame().dispose());
    }

    /**
     * Types the characters as a user's keys go, once the page has the keyboard focus: to the frame,
     * whose focus manager hands them to its focus owner (the page, once a menu entry has closed its
     * menu), each at the time it is typed.
     */
    private void type(String keys) throws Exception {
        new Robot().waitForIdle();
        FrameEntries.awaitInput(view, view);
        for (char c : keys.toCharArray()) {
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new KeyEvent(ControlSystem.getMainFrame(),
                    KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
        }
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** The number of dark pixels the page paints in the rectangle. */
    private int dark(int x, int y, int w, int h) throws Exception {
        BufferedImage image = FrameEntries.paint(view);
        int n = 0;
        for (int i = x; i < x + w; i++) {
            for (int j = y; j < y + h; j++) {
                n += (image.getRGB(i, j) & 0xff) < 128 ? 1 : 0;
            }
        }
        return n;
    }

    private static <T> T waitFor(java.util.function.Supplier<T> found) throws Exception {
        for (int i = 0; i < 100; i++) {
            T t = found.get();
            if (t != null) {
                return t;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not reached");
    }

    @Test(timeout = 60000)
    public void textBoxTakesTypedTextAndAFormula() throws Exception {
        openSketch();
        FrameEntries.bar("\u6587\u672c\u6846");
        FrameEntries.click(view, 340, 450, MouseEvent.BUTTON1);
        DrawingObject[] boxes = view.getViewHolder().getObjects();
        assertTrue(boxes.length > 0);
        DrawingObject box = boxes[boxes.length - 1];
        assertEquals(340, box.getX(), 0.5);
        assertEquals(450, box.getY(), 0.5);
        // (the caret stands at its left)
        assertEquals(0, dark(346, 452, 60, 22));
        type("ab");
        // the text shows in the box
        assertTrue(dark(346, 452, 60, 22) > 10);
        DocumentEditor text = box.getTextBody().getEditor().getDocument();
        // the save prompt about the formula (yes, no or cancel) is answered no when it opens
        AWTEventListener answer = e -> {
            Window w = ((WindowEvent) e).getWindow();
            if (e.getID() == WindowEvent.WINDOW_OPENED && w instanceof JDialog
                    && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).setValue(Integer.valueOf(1));
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(answer, AWTEvent.WINDOW_EVENT_MASK);
        try {
            FrameEntries.menu("\u7f16\u8f91(E)", "\u63d2\u5165\u6570\u5b66\u516c\u5f0f");
            waitFor(() -> text.textOf(0, text.getLength()).contains(SymbolTable.START_MARK) ? text : null);
        } finally {
            Toolkit.getDefaultToolkit().removeAWTEventListener(answer);
        }
        type("x");
        // the x is the text of an item of the formula after ab
        assertEquals("ab" + SymbolTable.START_MARK + FormulaChars.ITEM_START + "x" + FormulaChars.ITEM_END
                + SymbolTable.END_MARK, text.textOf(0, text.getLength()));
        // a click beside it with the select tool ends the editing: keys typed then go nowhere
        FrameEntries.bar("\u9009\u62e9");
        FrameEntries.click(view, 900, 600, MouseEvent.BUTTON1);
        type("y");
        assertTrue(!text.textOf(0, text.getLength()).contains("y"));
    }

    /**
     * 插入数学公式 into a new, empty box, with its save prompt answered 是 as a user answers it, with a
     * click of the mouse on its button once the prompt has the focus: the caret stands in the new
     * formula in the box, and the keys typed next go into it.
     */
    @Test(timeout = 60000)
    public void formulaAfterYesToItsPromptTakesTheKeysTypedNext() throws Exception {
        openSketch();
        FrameEntries.bar("\u6587\u672c\u6846");
        FrameEntries.click(view, 340, 300, MouseEvent.BUTTON1);
        DrawingObject[] boxes = view.getViewHolder().getObjects();
        DocumentEditor text = boxes[boxes.length - 1].getTextBody().getEditor().getDocument();
        // (the caret stands at its left)
        int shown = dark(340, 302, 80, 30);
        FrameEntries.menu("\u7f16\u8f91(E)", "\u63d2\u5165\u6570\u5b66\u516c\u5f0f");
        // 是, the first button of the prompt
        JButton yes = waitFor(() -> {
            Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
            return w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane
                    ? SketchDialogsTest.all(w, JButton.class, new ArrayList<>()).get(0) : null;
        });
        Robot robot = new Robot();
        // the prompt is laid out and placed, and takes input, before its button is clicked where it stands
        robot.waitForIdle();
        // (with no window manager the toolkit at times takes a new window to stand at 0, 0 while the
        // display shows it where it was placed; placing it again over its owner, as the prompt
        // places itself, makes the two agree, so the mouse goes where the button is seen)
        Window prompt = SwingUtilities.getWindowAncestor(yes);
        SwingUtilities.invokeAndWait(() -> prompt.setLocationRelativeTo(prompt.getOwner()));
        FrameEntries.awaitInput(yes, prompt);
        Point at = yes.getLocationOnScreen();
        robot.mouseMove(at.x + yes.getWidth() / 2, at.y + yes.getHeight() / 2);
        // the mouse rests on it, its window the one under the mouse, before it is pressed
        waitFor(() -> yes.getMousePosition());
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        waitFor(() -> text.textOf(0, text.getLength()).contains(SymbolTable.START_MARK) ? text : null);
        // the caret shows again, now in the formula
        assertEquals(shown, dark(340, 302, 80, 30));
        type("x");
        assertEquals(SymbolTable.START_MARK + FormulaChars.ITEM_START + "x" + FormulaChars.ITEM_END
                + SymbolTable.END_MARK, text.textOf(0, text.getLength()));
        // the editing ends with a click beside the box, as the sketch stays open for the other tests
        FrameEntries.bar("\u9009\u62e9");
        FrameEntries.click(view, 900, 600, MouseEvent.BUTTON1);
    }

    private static JColorChooser chooser(Container c) {
        for (Component child : c.getComponents()) {
            JColorChooser found = child instanceof JColorChooser ? (JColorChooser) child
                    : child instanceof Container ? chooser((Container) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test(timeout = 60000)
    public void fillEffectGivesTheSelectedInteriorTheChosenColour() throws Exception {
        openSketch();
        SketchPanel panel = (SketchPanel) AppState.current.handler;
        FrameEntries.bar("\u4e24\u70b9\u5706");
        FrameEntries.click(view, 440, 610, MouseEvent.BUTTON1);
        FrameEntries.click(view, 480, 610, MouseEvent.BUTTON1);
        // the circle's interior (28784), whose entry is not among the sketch's: sent as a button sends it
        SwingUtilities.invokeAndWait(() -> CharObjectRegistry.getCharObject(28784 | Integer.MIN_VALUE)
                .actionPerformed(new ActionEvent(new JLabel(), ActionEvent.ACTION_PERFORMED, "")));
        List<?> selected = panel.getController().toObjects(panel.getController().getElements());
        SketchShape interior = (SketchShape) selected.get(0);
        assertEquals(5, interior.getLayerIndex());
        Color chosen = new Color(0, 128, 255);
        FrameEntries.menu("\u683c\u5f0f(O)", "\u586b\u5145\u6548\u679c");
        JDialog dialog = waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && "\u586b\u5145\u6548\u679c".equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> {
            chooser(dialog.getContentPane()).setColor(chosen);
            dialog.getRootPane().getDefaultButton().doClick();
        });
        assertEquals(chosen, waitFor(() -> chosen.equals(interior.getStrokeColor()) ? interior.getStrokeColor() : null));
        // the page paints the interior in that colour, laid lighter over the white page: each
        // channel as far below white as the colour's is, scaled alike (not the default yellow)
        Color inside = new Color(FrameEntries.paint(view).getRGB(440, 590));
        assertTrue(inside.toString(), inside.getRed() < 200);
        assertEquals(255 - (255 - inside.getRed()) * 127 / 255, inside.getGreen(), 2);
        assertEquals(255, inside.getBlue(), 2);
    }
}
