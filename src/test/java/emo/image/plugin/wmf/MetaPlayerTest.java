/*
 * Checks that metafile header parsing reads the fixed header fields and takes the bounds from a
 * later window-extent record, that too short an input is refused, and that drawing commands replay
 * in order on a Java2D graphics, with earlier ones shaping later ones.
 */
package emo.image.plugin.wmf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.Test;

public class MetaPlayerTest {

    /**
     * Packs each value as a little-endian 16-bit word, low byte first: 0x300 becomes 0x00, 0x03,
     * and the byte casts drop any bits above 16.
     */
    private static byte[] words(int... w) {
        byte[] b = new byte[w.length * 2];
        for (int i = 0; i < w.length; i++) {
            b[2 * i] = (byte) w[i];
            b[2 * i + 1] = (byte) (w[i] >> 8);
        }
        return b;
    }

    @Test
    public void headerTakesTheWindowExtentFromTheRecords() {
        // the standard 18-byte header: type, header size, version, size (dword), objects, largest
        // record (dword), members; then a SetWindowExt record (5 words: y 200, x 300), an unknown
        // 3-word record and the end record.
        MetaInput in = new MetaInput(words(1, 9, 0x300, 100, 0, 2, 5, 0, 0,
                5, 0, 524, 200, 300,
                3, 0, 0x102,
                3, 0, 0));
        MetaHeader header = new MetaHeader();
        assertTrue(header.readHeader(in));
        assertEquals(new Rectangle(0, 0, 300, 200), header.getBounds());
        assertEquals(0x300, header.getFileVersion());
        assertEquals(100, header.getFileSize());
        assertEquals(2, header.getObjectCount());
        // The extent comes from a record past the header, yet the input is left just after the 18
        // header bytes.
        assertEquals(18, in.position());
    }

    @Test
    public void truncatedHeaderIsRefused() {
        // Five bytes cannot hold the 18-byte header.
        assertTrue(!new MetaHeader().readHeader(new MetaInput(new byte[5])));
    }

    @Test
    public void recordsReplayOnTheGraphics() {
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        MetaPlayer player = new MetaPlayer(g, 1);
        // The brush is selected before the rectangle, so the rectangle is filled red; the origin
        // shift moves it toward the top left, so (2, 2) is filled while (7, 7) keeps the black a
        // new TYPE_INT_RGB image starts with.
        player.play(Arrays.asList(new SetWindowOriginCommand(5, 5),
                new SelectBrushCommand(new Brush(Color.red)),
                new RectCommand(10, 10, 5, 5)));
        assertEquals(Color.red.getRGB(), image.getRGB(2, 2));
        assertEquals(Color.black.getRGB(), image.getRGB(7, 7));
    }
}
