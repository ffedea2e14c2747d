/*
 * Keeps one Vector of links, created empty; getLinks returns that Vector itself, not a copy.
 */
package emo.doc.object.ole;

import java.util.Vector;

/**
 * 文档中OLE链接的列表
 */
public class OleLinkSource {
    private Vector links = new Vector();

    public Vector getLinks() {
        return links;
    }
}
