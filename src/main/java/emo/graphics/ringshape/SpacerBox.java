package emo.graphics.ringshape;

import emo.undo.Item;

/**
 * The layout of an empty item: a slot still to be filled, which keeps the item's own box.
 */
public class SpacerBox extends ChildLayout {

    public SpacerBox(Item item) {
        // A spacer is made only for an item without sub-items, so it always takes the item's own
        // box at its zoom.
        super(item);
    }
}
