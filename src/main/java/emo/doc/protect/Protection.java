package emo.doc.protect;

/**
 * Whether the document is protected against changes to its formulas' structure.
 */
public class Protection {

    /**
     * Static, so one flag covers every document; nothing in this class sets it.
     */
    private static boolean protectedMode;

    public static boolean isProtected() {
        return protectedMode;
    }
}
