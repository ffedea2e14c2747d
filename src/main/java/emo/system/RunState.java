package emo.system;

/**
 * The run state of the program: busy while an operation runs, and the user's permission mask.
 */
public class RunState {
    /**
     * Static, so one flag is shared by every window of the program.
     */
    public static boolean busy;
    /** The user's permission bits (0x40: templates are hidden). */
    public static int userMask;

    /** Whether the program runs restricted (opening and printing files refused): not so here. */
    public static boolean isRestricted() {
        return false;
    }
}
