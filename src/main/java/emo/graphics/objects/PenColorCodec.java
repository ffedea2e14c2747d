package emo.graphics.objects;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.GeneralPath;

/**
 * Pen colour codes and the filling of outline paths.
 */
public class PenColorCodec {

    /**
     * Packs a palette row (high byte) and column (low byte) into one pen colour code.
     */
    public static int encode(int row, int column) {
        // Only the column is masked to 8 bits: encode(2, 5) is 0x205, and a row over 255 spills
        // into the higher bits.
        return (row << 8) | (column & 0xFF);
    }

    /**
     * Fills the path with the paint.
     */
    public static void paintFill(Graphics2D g, int style, Paint paint, GeneralPath path, boolean forRendering,
            boolean shade) {
        g.setPaint(paint);
        g.fill(path);
    }
}
