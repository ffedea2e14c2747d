package ui.listcell;

import java.awt.BasicStroke;

/**
 * Builds the lines of a border style: styles 20 and above are two lines with a gap between them,
 * every other style one solid line. The scale is the line width, at least one pixel.
 */
public class StrokeStyles {

    public static StrokeSet getStrokeSet(int style, float scale) {
        float width = Math.max(1f, scale);
        BasicStroke stroke = new BasicStroke(width);
        if (style >= 20) {
            // The gap between the two lines is as wide as a line.
            return new StrokeSet(new BasicStroke[] { stroke, stroke },
                    new float[] { width / 2f, width * 2.5f }, (int) Math.ceil(width * 3));
        }
        return new StrokeSet(new BasicStroke[] { stroke }, new float[] { width / 2f },
                (int) Math.ceil(width));
    }
}
