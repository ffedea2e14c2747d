package ui.listcell;

import emo.ebeans.Theme;

import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * Borders that mark the focused and the selected entry of a list.
 */
public class BorderUtil {

    /** A line of the given thickness in the focus colour; rounded is 1 for rounded corners. */
    public static Border createFocusBorder(int thickness, int rounded) {
        // Only 1 gives rounded corners; any other value gives square ones. The theme colour is
        // read on each call, so borders made earlier keep their colour.
        return new LineBorder(Theme.focusDark, thickness, rounded == 1);
    }

    /** A line of the given thickness in the selection colour; rounded is 1 for rounded corners. */
    public static Border createSelectionBorder(int thickness, int rounded) {
        // Same rule for rounded as the focus border; the selection colour is read on each call.
        return new LineBorder(Theme.selectionLight, thickness, rounded == 1);
    }
}
