package emo.graphics.ringshape;

import emo.undo.AttributeRecord;
import emo.undo.AttributeValue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * A symbol drawn in a formula: the layout box it is attached to, its width and half height,
 * and the height of its anchor (where it sits on the baseline) from its top.
 */
public abstract class BaseShape extends LayoutBox {

    protected LayoutBox layout;
    protected float halfHeight;
    protected float anchorY;

    public abstract void attach(LayoutBox layout);

    public abstract AttributeRecord getModel();

    public abstract void drawShape(Graphics2D g, Rectangle2D.Float bounds, boolean printing, int renderMode,
            boolean forRendering);

    /**
     * Sets the colour the symbol is drawn in.
     */
    public void paintSymbol(Graphics2D g, Rectangle2D.Float bounds, boolean printing, int renderMode) {
        // Only sets the colour; drawing is left to drawShape.
        g.setColor(Color.black);
    }

    /**
     * Tells the symbol that its model changed; true when it must be drawn again.
     */
    public abstract boolean onChange(AttributeValue value);

    public abstract boolean acceptsDrop(AttributeValue value);

    public abstract boolean canSelect(AttributeValue value);

    public abstract Rectangle2D.Float getBounds(int penIndex, Rectangle2D.Float rect);
}
