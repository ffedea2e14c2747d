package emo.render.editor;

/**
 * The fonts shared by the editors; cleared when the last sketch panel closes. No font is kept
 * between documents.
 */
public class FontCache {

    /**
     * The body is empty: no font is held here, so there is nothing to clear.
     */
    public static void clearAll() {
    }
}
