/*
 * Checks that TableLayoutPanel wraps its components by width. With three 100-pixel bars in a
 * 250-pixel panel the third does not fit and moves to x = 0 on a lower row; at 400 pixels all
 * three, 300 in all, fit on one row.
 */
package emo.ebeans.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;

import org.junit.Test;

public class TableLayoutPanelTest {

    private static JButton bar(int width) {
        JButton b = new JButton();
        b.setPreferredSize(new Dimension(width, 20));
        return b;
    }

    @Test
    public void barsThatDoNotFitTheWidthWrapToTheNextRow() {
        JButton a = bar(100), b = bar(100), c = bar(100);
        // The second argument is 0 here; the test depends on it only as given.
        TableLayoutPanel panel = new TableLayoutPanel(new Component[] { a, b, c }, 0);
        panel.setSize(250, 100);
        panel.doLayout();
        assertEquals(a.getY(), b.getY());
        assertTrue(b.getX() >= a.getX() + 100);
        assertEquals(0, c.getX());
        assertTrue(c.getY() >= a.getY() + 20);

        panel.setSize(400, 100);
        panel.doLayout();
        assertEquals(a.getY(), c.getY());
        assertTrue(c.getX() >= b.getX() + 100);
    }
}
