package emo.system;

import emo.common.BarKey;

/**
 * Brings the windows that show a document in line with it.
 */
public class ViewSync {

    /** Repaints each window of the document (what is 2: the contents). */
    public static void sync(BarKey document, int what) {
        // A null document has no windows, so nothing is repainted.
        if (document == null) {
            return;
        }
        for (DrawContext frame : AppState.frames) {
            // Matched by identity, not equals: only windows holding this very object repaint.
            if (frame.document == document) {
                frame.repaint();
            }
        }
    }
}
