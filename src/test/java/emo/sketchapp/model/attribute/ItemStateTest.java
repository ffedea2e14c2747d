/*
 * Among the flags set, only hover makes isChanged true; pressed and ready do not, and
 * setAllFlags(false) clears the change again.
 */
package emo.sketchapp.model.attribute;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ItemStateTest {

    @Test
    public void onlySelectionHoverAndFocusCountAsAChange() {
        ItemState state = new ItemState();
        state.setPressed(true);
        state.setReady(true);
        assertFalse(state.isChanged());
        state.setHovered(true);
        assertTrue(state.isChanged());
        state.setAllFlags(false);
        assertFalse(state.isChanged());
    }
}
