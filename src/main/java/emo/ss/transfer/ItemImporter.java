package emo.ss.transfer;

import emo.gallery.ResourceListPanel;

import java.util.AbstractList;

/**
 * Takes items dropped on a gallery section into it.
 */
public class ItemImporter {

    /**
     * Imports the dropped list at x, y of the panel: each entry that is a gallery item list
     * (Object[] as the panel shows) becomes the panel's data.
     */
    public static void importList(ResourceListPanel panel, AbstractList list, int x, int y) {
        // Each Object[] entry replaces the data set before it, so only the last one stays.
        for (Object o : list) {
            if (o instanceof Object[])
                panel.setData((Object[]) o);
        }
    }
}
