package emo.macro.codegen.handler;

/**
 * Routes the commands of the macro editor while it is open.
 */
public class MacroCommandHandler {
    /**
     * Nothing in this class clears it once activate has run.
     */
    static boolean active;

    /** Called when the macro editor opens: its commands go to the editor from now on. */
    public static void activate() {
        active = true;
    }
}
