package emo.doc.layout.size;

import emo.text.control.DocumentContext;

/**
 * Sizes of a text view.
 */
public class SizeHelper {

    /** The zoom of the view in percent (100 = actual size). */
    public static float getZoomPercent(DocumentContext txc) {
        // getZoom is a factor: 1.5 gives 150.
        return txc.getZoom() * 100f;
    }
}
