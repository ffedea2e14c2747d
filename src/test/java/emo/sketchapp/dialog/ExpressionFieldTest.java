/*
 * Tests ExpressionField by calling its methods or feeding it key events on the event thread, then
 * reading back its text, caret and enabled state. The type helper turns each character into a
 * pressed and a typed event and passes all of them to processKeyEvent in one event-thread task.
 * The calculation tests call calculateAndAppend directly. For a well-formed expression the result
 * is expected after the "=" and the field disabled. For unbalanced brackets a modal message is
 * expected, which the test finds by polling open windows and closes, with the text left unchanged.
 */
package emo.sketchapp.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The calculator's expression cell (the editor of the formula dialog's table): typed keys pass
 * its filter, and "=" appends the value of the expression. Its caret follows edits made on the
 * event thread, so everything runs there; the key events are made on the test thread.
 */
public class ExpressionFieldTest {

    private static void type(final ExpressionField field, String keys) throws Exception {
        final List<KeyEvent> events = new ArrayList<KeyEvent>();
        for (char c : keys.toCharArray()) {
            // Each event carries VK_UNDEFINED as its key code, so the character reaches the field
            // only through the key char.
            events.add(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_UNDEFINED, c));
            events.add(new KeyEvent(field, KeyEvent.KEY_TYPED, 0L, 0, KeyEvent.VK_UNDEFINED, c));
        }
        // All events go in one invokeAndWait, so they are processed in typing order and finished
        // before the caller asserts.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (KeyEvent e : events) {
                    field.processKeyEvent(e);
                }
            }
        });
    }

    @Test
    public void equalsAppendsTheValueOfTheExpression() throws Exception {
        final ExpressionField field = new ExpressionField();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                field.setText("3+4*2^2");
                field.calculateAndAppend("=");
            }
        });
        // Worked value: 2^2 is 4, times 4 is 16, plus 3 gives 19, written as a double after the
        // "=" that was passed in.
        assertEquals("3+4*2^2=19.0", field.getText());
        // a worked-out cell takes no more input
        assertFalse(field.isEnabled());
    }

    @Test
    public void aNumberTakesOneDecimalPointOnly() throws Exception {
        ExpressionField field = new ExpressionField();
        // The second "." is dropped because 1.5 already holds a point, but the 2 after it still
        // goes in, giving 1.52.
        type(field, "1.5.2");
        assertEquals("1.52", field.getText());
    }

    @Test
    public void anOpeningBracketGetsItsClosingOneWithTheCaretBetween() throws Exception {
        ExpressionField field = new ExpressionField();
        type(field, "(7");
        // Typing "(" inserts the pair "()" with the caret between them. The 7 goes there, so the
        // caret ends at 2, before the ")".
        assertEquals("(7)", field.getText());
        assertEquals(2, field.getCaretPosition());
    }

    /**
     * Searches depth first for the first JOptionPane inside c and returns null when there is none.
     */
    private static JOptionPane pane(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JOptionPane) {
                return (JOptionPane) child;
            }
            if (child instanceof Container && pane((Container) child) != null) {
                return pane((Container) child);
            }
        }
        return null;
    }

    @Test
    public void anUnclosedBracketIsReportedAndNothingIsAppended() throws Exception {
        final ExpressionField field = new ExpressionField();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                field.setText("3*(2+1");
            }
        });
        // the message box is modal, so the calculation runs later on the event thread
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                field.calculateAndAppend("=");
            }
        });
        JOptionPane message = null;
        // Polls up to 100 times, 50 ms apart, so about 5 seconds. A showing dialog that holds an
        // option pane is disposed, which ends the modal wait so calculateAndAppend can return.
        for (int i = 0; i < 100 && message == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    message = pane((JDialog) w);
                    if (message != null) {
                        w.dispose();
                    }
                }
            }
        }
        // This empty task runs only after the queued calculation has finished, so the text and
        // enabled state below are read after it.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertEquals("\u62ec\u53f7\u6570\u76ee\u6216\u987a\u5e8f\u9519\u8bef", String.valueOf(message.getMessage()));
        // Unlike the worked-out case, nothing is appended and the field still takes input.
        assertEquals("3*(2+1", field.getText());
        assertTrue(field.isEnabled());
    }
}
