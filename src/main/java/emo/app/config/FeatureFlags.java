package emo.app.config;

/**
 * The optional modules of this build: none is present.
 */
public class FeatureFlags {

    /**
     * Both are fixed at false; nothing in this class turns them on.
     */
    public static boolean hasFormModule() {
        return false;
    }

    public static boolean isEnabled() {
        return false;
    }
}
