package emo.about;

/**
 * The colour style that the product's branding follows: the style chosen in the options.
 */
public class Branding {

    /**
     * Holds the last index passed to applyOption; starts at zero.
     */
    static int option;

    public static void applyOption(int index) {
        option = index;
    }
}
