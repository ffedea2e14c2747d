package emo.print.core.setup;

/**
 * Labels of the page setup items. Their texts are not part of this source.
 */
public class SetupLabels {
    /**
     * Empty, so any index into it throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] ITEM_NAMES = {};
}
