/*
 * Builds BasicStroke objects for the solid lines that symbols are drawn with.
 */
package emo.symbol.util;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * Solid strokes of symbols.
 */
public class StrokeFactory {

    public static Stroke createStroke(float width, int cap, int join) {
        return new BasicStroke(width, cap, join);
    }
}
