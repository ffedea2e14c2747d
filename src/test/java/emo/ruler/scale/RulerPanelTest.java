package emo.ruler.scale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import emo.ebeans.Theme;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * The page preview of the column settings: two columns are drawn as ruled lines with the gap
 * between them left blank, and columns too wide for the page are shrunk to fit; narrowing the
 * columns keeps each at least 36 wide.
 */
public class RulerPanelTest {

	/** Paints a 120 x 160 page with margins of 10 and the given column widths and gap. */
	private BufferedImage paint(float first, float second, float gap) {
		// Scale 1, a 120 x 160 page and margins of 10 give an inner width of 100, from x = 10 to x
		// = 110.
		RulerPanel panel = new RulerPanel(1f, 120, 160, 10f, 10f, 10f, 10f);
		panel.setSize(130, 170);
		panel.setColumnCount(2);
		panel.setColumnWidths(new ArrayList<Float>(Arrays.asList(first, second)));
		panel.setGapWidths(new ArrayList<Float>(Arrays.asList(gap)));
		// The image is the size of the panel, so every pixel the panel paints can be read.
		BufferedImage image = new BufferedImage(130, 170, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		// Called directly: no window has to show for the picture to be made.
		panel.paintComponent(g);
		g.dispose();
		return image;
	}

	private static boolean ruled(BufferedImage image, int x) {
		// the first ruled line is at the top margin
		return image.getRGB(x, 10) == Theme.PANEL_FOREGROUND.getRGB();
	}

	@Test
	public void twoColumnsAreRuledWithTheGapBlank() {
		BufferedImage image = paint(40f, 40f, 20f);
		// first column 10..50, gap 50..70, second column 70..110
		assertEquals(true, ruled(image, 30));
		assertEquals(false, ruled(image, 60));
		assertEquals(true, ruled(image, 90));
	}

	@Test
	public void columnsWiderThanThePageAreShrunk() {
		// 80 + 20 + 80 do not fit into the inner width of 100: the columns are halved to 40
		BufferedImage image = paint(80f, 80f, 20f);
		// Halved: first column 10..50, gap 50..70, second column 70..110; 100 lies in the second
		// column and 115 lies past the right margin.
		assertEquals(true, ruled(image, 100));
		assertEquals(false, ruled(image, 115));
	}

	@Test
	public void narrowingKeepsEachColumnAtLeast36() {
		ColumnSpacing spacing = new ColumnSpacing(new float[] {200f, 40f}, new float[] {20f, 0f}, false, false,
				false);
		spacing.rescale(0.5f);
		// 40 halves to 20 and is lifted to 36; the 16 it took come from the other column
		assertArrayEquals(new float[] {84f, 36f}, spacing.getWidths(), 0.001f);
		// The gap halves too, from 20 to 10, and the total halves from 260 to 130: 84 + 10 + 36.
		assertArrayEquals(new float[] {10f, 0f}, spacing.getSpacings(), 0.001f);
	}
}
