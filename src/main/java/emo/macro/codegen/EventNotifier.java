package emo.macro.codegen;

/**
 * Tells the macro recorder of the commands, options and document changes that happen, while it
 * is enabled.
 */
public class EventNotifier {
    /**
     * Starts enabled; while disabled, events are dropped and the last recorded values stay.
     */
    private static boolean enabled = true;
    /**
     * -1 means no command, option or document has been recorded yet.
     */
    private static int lastCommand = -1;
    private static boolean lastState;
    private static int lastOption = -1;
    private static int changedDocument = -1;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void notifyCommand(int command, boolean state) {
        if (enabled) {
            lastCommand = command;
            lastState = state;
        }
    }

    public static void applyOption(int option) {
        if (enabled) {
            lastOption = option;
        }
    }

    public static void fireDocumentChanged(int document) {
        if (enabled) {
            changedDocument = document;
        }
    }
}
