package emo.ss.model.command;

/**
 * The sheet commands that stay in force across clicks (such as copying a format to several cells).
 */
public class SheetCommands {
    /** The id of the command in force, 0 when none. */
    static int pending;

    /** Ends the command in force. */
    public static void reset() {
        // 0 means no command is in force.
        pending = 0;
    }
}
