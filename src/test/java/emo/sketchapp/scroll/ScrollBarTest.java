package emo.sketchapp.scroll;

import static org.junit.Assert.assertEquals;

import java.awt.Adjustable;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Test;

/**
 * The sketch view's scroll bars: a wheel notch (ScrollPane's wheel listener calls
 * ScrollBarUI.setScrollValueOf) moves the view by 10 pixels and tells the bar's listeners, which
 * scroll the page.
 */
public class ScrollBarTest {

    @Test
    public void aWheelNotchMovesTheViewTenPixels() {
        // Vertical bar: value 0, extent 20, range 0 to 200.
        ScrollBar bar = new ScrollBar(Adjustable.VERTICAL, 0, 20, 0, 200);
        final int[] changes = new int[1];
        bar.getModel().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                changes[0]++;
            }
        });
        int offset = bar.getModel().getOffset();
        // One notch moves the offset by 10 whatever the third argument. Here 3 gives no more than
        // 10.
        ScrollBarUI.setScrollValueOf(bar, 1, 3);
        assertEquals(offset - 10, bar.getModel().getOffset());
        ScrollBarUI.setScrollValueOf(bar, -1, 3);
        ScrollBarUI.setScrollValueOf(bar, -1, 3);
        assertEquals(offset + 10, bar.getModel().getOffset());
        // Each call fires exactly one change event: three calls, three events.
        assertEquals(3, changes[0]);
        // the wheel moves the view, not the bar's value
        assertEquals(0, bar.getValue());
    }

    @Test
    public void aValueBeforeTheStartStaysAtTheMinimumAndMovesTheViewBack() {
        ScrollBar bar = new ScrollBar(Adjustable.HORIZONTAL, 0, 20, 0, 200);
        int offset = bar.getModel().getOffset();
        // The value clamps to the minimum 0, and the 15 it fell short by moves the view offset
        // back by 15.
        bar.setValue(-15);
        assertEquals(0, bar.getValue());
        assertEquals(offset + 15, bar.getModel().getOffset());
    }
}
