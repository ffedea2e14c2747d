package emo.resource.control;

/**
 * The program's preference keys and their defaults.
 */
public class PrefKeys {

    /** The default level (count 221 of the button registry). */
    public static int getDefaultLevel() {
        // Always 0, whatever state the program is in.
        return 0;
    }
}
