package emo.sketchapp.view.widget.combo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The labelled combo of the property dialog's object tab (ParentChildPanel): its label greys and
 * comes back with the combo, and it opens its own popup list.
 */
public class ComboFieldTest {

    @Test
    public void theLabelFollowsTheComboOnAndOff() throws Exception {
        final boolean[] seen = new boolean[3];
        // Built and read on the event thread; the results go into the array so they can be
        // asserted outside it.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ComboField combo = new ComboField(new Object[] {"A", "B"}, 120, 22);
                combo.setLabel("\u7236\u5bf9\u8c61");
                // The label is the combo's JLabel child; if there were several, the last would be
                // taken.
                JLabel label = null;
                for (Component c : combo.getComponents()) {
                    if (c instanceof JLabel) {
                        label = (JLabel) c;
                    }
                }
                // Disabling the combo disables the label, and enabling it enables the label again.
                combo.setEnabled(false);
                seen[0] = label.isEnabled();
                combo.setEnabled(true);
                seen[1] = label.isEnabled();
                seen[2] = combo.getPopup() instanceof ComboPopupList;
            }
        });
        assertFalse(seen[0]);
        assertTrue(seen[1]);
        assertTrue(seen[2]);
    }
}
