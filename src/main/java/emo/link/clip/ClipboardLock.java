package emo.link.clip;

/**
 * Marks the clipboard busy while a clip is being filled.
 */
public class ClipboardLock {

    /**
     * Stays set until setBusy(false) is called; nothing here clears it.
     */
    private static boolean busy;

    public static void setBusy(boolean on) {
        busy = on;
    }
}
