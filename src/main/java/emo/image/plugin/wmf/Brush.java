package emo.image.plugin.wmf;

import java.awt.Paint;

/**
 * A brush: the paint that fills shapes.
 */
public class Brush extends MetaObject {

    /**
     * The paint is held as given, not copied.
     */
    private Paint paint;

    public Brush(Paint paint) {
        this.paint = paint;
    }

    public Paint getPaint() {
        return paint;
    }
}
