// Stand-in for the word processor's hyperlinks of a text: the word processor is not here, so a
// text may take a link and has no link data to show.
package emo.wp.link;

import emo.text.control.DocumentContext;

public class LinkManager {

    private static final LinkManager INSTANCE = new LinkManager();

    public static LinkManager getInstance() {
        return INSTANCE;
    }

    public boolean canLink(DocumentContext context) {
        return true;
    }

    public Object getLinkData(DocumentContext context) {
        return null;
    }
}
