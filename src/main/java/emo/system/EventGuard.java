package emo.system;

/**
 * Holds back mouse input from the panels while the program is busy with a task.
 */
public class EventGuard {

    /** Non-zero when a mouse event of the given id must be dropped. */
    public static int check(Object source, int id) {
        // The id itself is returned, so an event with id 0 is never dropped, even while busy.
        return ControlSystem.busy ? id : 0;
    }

    /** Non-zero when mouse motion must be dropped. */
    public static int checkMotion() {
        return ControlSystem.busy ? 1 : 0;
    }
}
