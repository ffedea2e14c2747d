package emo.macro.modules.form;

/**
 * Whether the forms being designed take edits; they do not while a macro's code is edited.
 */
public class FormUtils {

    private static boolean enabled = true;

    /**
     * Pass false while a macro's code is edited, and true afterwards.
     */
    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
