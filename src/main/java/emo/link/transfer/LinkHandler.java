package emo.link.transfer;

import emo.link.ClipItem;

/**
 * Makes the link that pasting a clip item as a link inserts.
 */
public class LinkHandler {

    public LinkData createLink(ClipItem item, int position) {
        // The position passes through unchanged, so -1 still means the caret.
        return new LinkData(item, position);
    }
}
