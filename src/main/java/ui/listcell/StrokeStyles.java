package ui.listcell;

import java.awt.BasicStroke;

/**
 * Builds the lines of a border style: 0 single; 1 dotted; 2 and 3 dashed with a small and a large
 * gap; 4 dot-dash; 5 dot-dot-dash; 6 double; 7 triple; 8 to 16 thin-thick, thick-thin and
 * thin-thick-thin, with a gap of one (8 to 10), two (11 to 13) or four (14 to 16) thin lines;
 * 17 to 19 the band that the sample fills with the style's pattern; 20 and above two lines with a
 * gap between them. The scale is the width of a thin line, at least one pixel; a thick line is
 * three thin ones.
 */
public class StrokeStyles {

    public static StrokeSet getStrokeSet(int style, float scale) {
        // A thin line is never under one pixel: a scale of 0.5 still gives width 1.
        float width = Math.max(1f, scale);
        // A thick line is three thin ones, so width 2 gives 6.
        float thick = width * 3;
        switch (style) {
        case 1:
            return lines(new float[] { width }, 0, new float[] { width, width * 2 });
        case 2:
            return lines(new float[] { width }, 0, new float[] { width * 4, width * 2 });
        case 3:
            return lines(new float[] { width }, 0, new float[] { width * 4, width * 4 });
        case 4:
            return lines(new float[] { width }, 0, new float[] { width * 4, width * 2, width, width * 2 });
        case 5:
            return lines(new float[] { width }, 0,
                    new float[] { width * 4, width * 2, width, width * 2, width, width * 2 });
        case 6:
            return lines(new float[] { width, width }, width, null);
        case 7:
            return lines(new float[] { width, width, width }, width, null);
        case 17:
        case 18:
        case 19:
            // The pattern is four lines high and draws its line in the middle.
            return lines(new float[] { width * 4 }, 0, null);
        }
        if (style >= 8 && style <= 16) {
            // Shift binds looser than division, so this is 1 << ((style - 8) / 3). Styles 8 to 10
            // give a gap of 1 width, 11 to 13 give 2, and 14 to 16 give 4; for style 14, (14 - 8)
            // / 3 = 2 and 1 << 2 = 4.
            float gap = width * (1 << (style - 8) / 3);
            // 0 is thin-thick, 1 is thick-thin and 2 is thin-thick-thin. For style 13, (13 - 8) %
            // 3 = 2.
            int kind = (style - 8) % 3;
            return lines(kind == 0 ? new float[] { width, thick } : kind == 1 ? new float[] { thick, width }
                    : new float[] { width, thick, width }, gap, null);
        }
        if (style >= 20) {
            // The gap between the two lines is as wide as a line.
            return lines(new float[] { width, width }, width, null);
        }
        // Style 0, negative styles and any other unlisted style fall back to a single solid line.
        return lines(new float[] { width }, 0, null);
    }

    /** Lines of the widths from the top down, gap apart, solid or dashed by the pattern. */
    private static StrokeSet lines(float[] widths, float gap, float[] dash) {
        BasicStroke[] strokes = new BasicStroke[widths.length];
        float[] offsets = new float[widths.length];
        float top = 0;
        for (int i = 0; i < widths.length; i++) {
            strokes[i] = dash == null ? new BasicStroke(widths[i])
                    : new BasicStroke(widths[i], BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash, 0f);
            // A stroke is centred on its path, so each line is placed half its width below its
            // top.
            offsets[i] = top + widths[i] / 2f;
            top += widths[i] + gap;
        }
        // The last gap is not part of the band. Style 6 at width 1 has offsets 0.5 and 2.5, top
        // ends at 4, and the height is 3. A width of 1.5 for style 0 gives ceil(1.5) = 2.
        return new StrokeSet(strokes, offsets, (int) Math.ceil(top - gap));
    }
}
