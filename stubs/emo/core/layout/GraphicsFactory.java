// Stand-in for the text layout engine's factory: the engine's views and atoms are not here. It
// wraps a Graphics2D in the GraphicsContext that text is painted with.
package emo.core.layout;

import java.awt.Graphics2D;

import emo.text.font.GraphicsContext;
import emo.text.layout.FloatPoint;

public class GraphicsFactory {

    public static GraphicsContext create(Graphics2D g) {
        return new GraphicsContext(g);
    }

    public static GraphicsContext wrap(Graphics2D g) {
        return new GraphicsContext(g);
    }

    public static FloatPoint obtainPoint() {
        return new FloatPoint();
    }
}
