package emo.link.transfer;

import emo.link.ClipItem;

/**
 * A link to the content of a clip item, to be inserted at a position (-1: where the caret is).
 */
public class LinkData {

    /**
     * The clip item is held by reference, not copied.
     */
    private final ClipItem source;
    private final int position;

    public LinkData(ClipItem source, int position) {
        this.source = source;
        this.position = position;
    }
}
