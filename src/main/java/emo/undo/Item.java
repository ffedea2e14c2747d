package emo.undo;

/**
 * An item of the formula model: a span of content, shown at a zoom in percent, whose own box
 * (width, ascent and descent at 100 percent) is kept with it; its sub-items are its content.
 */
public class Item extends ItemGroup {

    private final int zoom;
    public float width;
    public float ascent;
    public float descent;

    public Item(int pathId, int startOffset, int endOffset, Item[] items, int zoom) {
        super(pathId, startOffset, endOffset, items);
        this.zoom = zoom;
    }

    /**
     * The value at this item's zoom.
     */
    public int getScaled(int value) {
        // Integer arithmetic, multiplying first: 7 at zoom 150 gives 1050 / 100 = 10, dropping the
        // fraction. A large value times zoom can overflow int.
        return value * zoom / 100;
    }
}
