package emo.format.dialog;

/**
 * The format dialogs a DialogLauncher shows.
 */
public class DialogKind {

    /**
     * Plain int codes, so each kind must keep a distinct value.
     */
    public static final int FONT = 0;
    public static final int PARAGRAPH = 1;
}
