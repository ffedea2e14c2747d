package emo.graphics.ringshape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

import emo.symbol.undo.RingModel;
import emo.undo.Item;

public class HexRingSymbolTest {

    private static HexRingSymbol ring(int shape, int proportional) {
        Item item = new Item(1, 0, 1, new Item[0], 100);
        item.set(10, -0x130, 100);
        RingModel model = new RingModel();
        model.set(0, -63, shape);
        model.set(0, -62, proportional);
        model.set(97, 0x2000003A, new byte[] {1, 1, 1, 1, 1, 1, 0, 0, 0});
        HexRingSymbol symbol = new HexRingSymbol(model);
        ChildLayout layout = new ChildLayout(item);
        layout.attach(null);
        symbol.attach(layout);
        return symbol;
    }

    @Test
    public void proportionalHexagonTakesATwoByThreeBox() {
        HexRingSymbol symbol = ring(4, 1);
        assertEquals(20f, symbol.width, 0.001f);
        assertEquals(15f, symbol.halfHeight, 0.001f);
        assertEquals(symbol.halfHeight, symbol.anchorY, 0.001f);
    }

    @Test
    public void otherShapesAreDoubledBothWays() {
        HexRingSymbol symbol = ring(0, 1);
        assertEquals(20f, symbol.width, 0.001f);
        assertEquals(10f, symbol.halfHeight, 0.001f);
    }

    @Test
    public void hexagonIsDrawnInsideItsBox() {
        HexRingSymbol symbol = ring(4, 0);
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        symbol.drawShape(g, new Rectangle2D.Float(5, 5, 20, 20), false, 0, false);
        g.dispose();
        int painted = 0;
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 40; y++) {
                if ((image.getRGB(x, y) >>> 24) != 0) {
                    painted++;
                    assertTrue(x >= 4 && x <= 26 && y >= 4 && y <= 26);
                }
            }
        }
        assertTrue(painted > 20);
    }
}
