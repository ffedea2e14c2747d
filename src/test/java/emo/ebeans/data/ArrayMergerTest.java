package emo.ebeans.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.JPanel;

import org.junit.Test;

/**
 * The bar state: a set of bar flags in the bar file reads back as ToolBarManager.saveAll writes
 * it, and a bar that floats keeps its place in the registry when its docked form goes.
 */
public class ArrayMergerTest {

    @Test
    public void aSavedSetOfBarFlagsReadsBack() throws IOException {
        // saveAll: set tag 9 and its 5 rows; a row is null (0) or tag 8, a short length, the ints
        short[] file = {9, 5, 0, 8, 2, 0, 0x104, 0, 4, 0, 0, 0};
        ArrayMerger bars = new ArrayMerger(null) {
            // Counts the shorts handed out; readShort is overridden so no stream is needed behind
            // ArrayMerger(null).
            int pos;

            protected short readShort() {
                return file[pos++];
            }
        };
        int[][] set = (int[][]) bars.readObject();
        assertEquals(5, set.length);
        assertNull(set[0]);
        assertArrayEquals(new int[] {0x104, 4}, set[1]);
    }

    @Test
    public void aFloatingBarStaysRegisteredWhenItsDockedFormGoes() {
        ArrayMerger bars = new ArrayMerger(null);
        bars.initContainer(new JPanel(new BorderLayout()));
        // The third argument 0 builds the docked form, -1 the floating one below.
        DockPanel docked = new DockPanel(5, bars, 0, 0);
        docked.refresh();
        // as a double-click on a docked bar does: its floating form, then the docked one goes
        DockPanel floating = new DockPanel(5, bars, -1, 0);
        // Removing the docked form must leave the floating one registered under the same id 5.
        docked.reset();
        assertSame(floating, bars.getDock(5));
        // Registering null under id 5 with -1 clears the entry.
        bars.registerPanel(null, 5, -1);
        assertNull(bars.getDock(5));
    }

    @Test
    public void aFloatingBarShowsItsTitle() {
        ArrayMerger bars = new ArrayMerger(null) {
            // Overridden so the title text does not depend on loading resources.
            public String getString(int id) {
                return "Drawing";
            }
        };
        bars.initContainer(new JPanel(new BorderLayout()));
        DockPanel floating = new DockPanel(5, bars, -1, 0);
        floating.setSize(120, 40);
        BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        floating.paint(image.getGraphics());
        // the title is drawn in white on the title strip, rows 3 to 17
        int white = 0;
        // Rows 3 to 17 and columns 5 to 99 of the 120 x 40 image.
        for (int y = 3; y < 18; y++) {
            for (int x = 5; x < 100; x++) {
                if (image.getRGB(x, y) == Color.white.getRGB()) {
                    white++;
                }
            }
        }
        assertTrue(white > 0);
    }
}
