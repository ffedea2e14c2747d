package emo.link;

import java.util.ArrayList;

import emo.doc.AngleUnit;
import emo.link.transfer.LinkData;

/**
 * The links of a document: each is inserted with the unit and panes it goes into, its place
 * (-1: at the caret) and the name of the edit that inserted it.
 */
public class LinkManager {

    private final ArrayList<LinkData> links = new ArrayList<LinkData>();

    public void insertLink(AngleUnit unit, Object source, Object target, LinkData link, long position, String editName) {
        // Only the link is kept, in insertion order; unit, panes, position and edit name are not
        // stored.
        links.add(link);
    }
}
