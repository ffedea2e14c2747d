/*
 * Tests how HexRingSymbol sizes and draws itself, and that OutlinePathShape paints its interior
 * with its fill colour. ring() passes a shape number and a proportional flag into a RingModel
 * along with a byte array, wraps the model in a HexRingSymbol and attaches that symbol to a
 * ChildLayout over an item spanning offsets 0 to 1 before any metric is read. The drawing tests
 * paint into a transparent 40 by 40 image and check the alpha or colour of single pixels.
 */
package emo.graphics.ringshape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

import emo.doc.AngleUnit;
import emo.graphics.paint.FillStyleUtil;
import emo.symbol.undo.OutlineModel;
import emo.symbol.undo.RingModel;
import emo.undo.EditTarget;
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
        // Shape 4 drawn proportionally is 20 wide and 2 * 15 = 30 high, a 2:3 box, and anchorY at
        // the half height puts the anchor at its vertical middle.
        assertEquals(20f, symbol.width, 0.001f);
        assertEquals(15f, symbol.halfHeight, 0.001f);
        assertEquals(symbol.halfHeight, symbol.anchorY, 0.001f);
    }

    @Test
    public void otherShapesAreDoubledBothWays() {
        HexRingSymbol symbol = ring(0, 1);
        // Shape 0 is 20 wide and 2 * 10 = 20 high.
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
                    // Every pixel that is not fully transparent lies within the 5..25 box,
                    // allowing one pixel of slack on each side.
                    assertTrue(x >= 4 && x <= 26 && y >= 4 && y <= 26);
                }
            }
        }
        // Requiring more than 20 painted pixels makes an empty drawing fail, since an empty
        // drawing would pass the bounds check.
        assertTrue(painted > 20);
    }

    @Test
    public void outlinedSymbolIsFilledWithItsFillColour() {
        GeneralPath square = new GeneralPath(new Rectangle2D.Float(0, 0, 20, 20));
        AngleUnit attributes = new AngleUnit();
        OutlineModel model = new OutlineModel(square, null, square, null, null, null, 0, attributes,
                new EditTarget(null, new FlipState(), 1, 1));
        // The red fill is set in the attributes' store through FillStyleUtil, and the value it
        // returns is stored on the model.
        model.set(0, 166, FillStyleUtil.setColor(attributes.getAttrStore(), 268435479, -1, Color.red));
        OutlinePathShape symbol = new OutlinePathShape(model);
        symbol.attach(null);
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        symbol.drawShape(g, new Rectangle2D.Float(5, 5, 20, 20), false, 0, false);
        g.dispose();
        // (15, 15) is the centre of the 5..25 box the square is drawn into, so it must carry
        // exactly the fill colour.
        assertEquals(Color.red.getRGB(), image.getRGB(15, 15));
    }
}
