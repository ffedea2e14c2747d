/*
 * Renders ListItem values through StyledListCellRenderer and judges each result by painting its
 * icon into an image. The count of pixels in the line colour measures line thickness, and the full
 * pixel array tells the styles apart.
 */
package ui.listcell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.border.LineBorder;

import org.junit.Test;

public class StyledListCellRendererTest {

    /**
     * Counts only pixels exactly equal to the colour's ARGB value; the image starts fully
     * transparent, so untouched pixels never match.
     */
    private static int paintedPixels(Icon icon, Color color) {
        BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        icon.paintIcon(new JLabel(), image.createGraphics(), 0, 0);
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (image.getRGB(x, y) == color.getRGB()) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void eachEntryIsShownAsASampleOfItsBorderStyle() {
        StyledListCellRenderer renderer = new StyledListCellRenderer();
        JList list = new JList();
        Object single = renderer.getListCellRendererComponent(list, new ListItem(0, 1f, Color.blue), 0, false, false);
        assertSame(renderer, single);
        assertEquals("", renderer.getText());
        int thin = paintedPixels(renderer.getIcon(), Color.blue);
        assertNotEquals(0, thin);

        renderer.getListCellRendererComponent(list, new ListItem(0, 3f, Color.blue), 1, true, false);
        // Width 3 should paint about three times the width-1 pixels, within one width-1 count; for
        // example, thin 100 accepts 200 to 400.
        assertEquals(3 * thin, paintedPixels(renderer.getIcon(), Color.blue), thin);
        assertSame(LineBorder.class, renderer.getBorder().getClass());
    }

    @Test
    public void noBorderIsShownAsTextWithoutLines() {
        StyledListCellRenderer renderer = new StyledListCellRenderer();
        // Style -1, with focus, draws no pixel in the line colour.
        renderer.getListCellRendererComponent(new JList(), new ListItem(-1, 1f, Color.blue), 0, false, true);
        assertEquals(0, paintedPixels(renderer.getIcon(), Color.blue));
    }

    @Test
    public void eachStyleBelowTheDoubleLinesHasASampleOfItsOwn() {
        StyledListCellRenderer renderer = new StyledListCellRenderer();
        Set<String> samples = new HashSet<String>();
        for (int style = 0; style < 20; style++) {
            renderer.getListCellRendererComponent(new JList(), new ListItem(style, 1f, Color.blue), 0, false, false);
            // A fixed 117 by 22 image gives every style the same grid, so equal pixel arrays mean
            // equal samples. A repeated sample makes add return false and fails with that style's
            // number.
            BufferedImage image = new BufferedImage(117, 22, BufferedImage.TYPE_INT_ARGB);
            renderer.getIcon().paintIcon(renderer, image.createGraphics(), 0, 0);
            assertTrue("style " + style, samples.add(Arrays.toString(image.getRGB(0, 0, 117, 22, null, 0, 117))));
        }
    }
}
