// Stand-in for the printer graphics the engine paints on when printing: printing is not here.
package emo.text.font;

import java.awt.Graphics2D;

public class PrintGraphics extends GraphicsContext {

    public PrintGraphics(Graphics2D g) {
        super(g);
    }
}
