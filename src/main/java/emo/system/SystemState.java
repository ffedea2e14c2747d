package emo.system;

/**
 * The state the system is in while a job holds it; null when none does.
 */
public class SystemState {

    /**
     * Null when no job holds the system, so check for null before use.
     */
    public static SystemState current;
}
