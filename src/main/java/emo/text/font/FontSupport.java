package emo.text.font;

import emo.common.BarKey;

/**
 * The fonts a document carries with it (embedded in its file), which the options' tools tab
 * lists. The document model here keeps no embedded fonts, so a document carries none.
 */
public class FontSupport {

    public static String[] getDocumentFonts(BarKey document) {
        return new String[0];
    }

    public static boolean hasDocumentFonts(BarKey document) {
        // A null document gives false without a lookup. Since none are listed, any other document
        // gives false too.
        return document != null && getDocumentFonts(document).length > 0;
    }
}
