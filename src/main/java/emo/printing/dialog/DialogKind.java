package emo.printing.dialog;

/**
 * Whether the converter the print dialog hands its output to is there.
 */
public class DialogKind {

    private static boolean available;

    public static void refresh() {
        // Every assignment here is false, so isAvailable always answers false.
        available = false;
    }

    public static boolean isAvailable() {
        return available;
    }
}
