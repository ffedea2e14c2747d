/*
 * Builds tabs of the property dialog on the event thread, finds their controls by walking the
 * component tree, then applies each tab and checks the settings object that was given to its
 * constructor. The animation test sets every BorderSettings value first, so a value the tab wrote
 * back can be told apart from one it left alone. The scroll test checks that the index stays
 * unchanged until applyOrder is called. The execution test checks that a dial's value reaches the
 * frame rate. The motion test checks that a combo change lands on the list entry that is selected.
 */
package emo.sketchapp.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import emo.ebeans.AngleDial;
import emo.ebeans.ComboChooser;
import emo.ebeans.FileTypeList;
import emo.sketchapp.dlg.attribute.attr.AniInfo;
import emo.sketchapp.model.attribute.AnimationEntry;
import emo.sketchapp.model.attribute.AnimationList;
import emo.sketchapp.model.attribute.BorderSettings;
import emo.sketchapp.model.attribute.SelectionState;
import emo.sketchapp.model.attribute.ViewOptions;

/**
 * Tabs of the sketch's property dialog: what the user sets in a tab reaches the object's settings
 * when the dialog applies it.
 */
public class PropertyPanelsTest {

    /**
     * Walks the tree depth first and adds each descendant of the given type to found, in component
     * order, then returns that same list. A match is still searched into, so matches nested inside
     * it are collected as well.
     */
    private static <T> List<T> find(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                find((Container) child, type, found);
            }
        }
        return found;
    }

    /**
     * Returns the first button in that walk whose text equals the given text exactly, mnemonic
     * included. With no match it fails the test with an AssertionError instead of returning null.
     */
    private static AbstractButton button(Container c, String text) {
        for (AbstractButton b : find(c, AbstractButton.class, new ArrayList<AbstractButton>())) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void animationTabStoresOnlyTheValuesTheUserChanged() throws Exception {
        // Every value starts known and distinct, so the asserts below can show which ones
        // saveSettings changed. Reset starts true and is expected false afterwards.
        final BorderSettings settings = new BorderSettings();
        settings.setReset(true);
        settings.setSpacing(1f);
        settings.setWidth(2f);
        settings.setHeight(-5f);
        settings.setRadius(5f);
        settings.setAngle(1f);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                AnimationDialog tab = new AnimationDialog(null, settings, 0, null);
                List<AngleDial> dials = find(tab, AngleDial.class, new ArrayList<AngleDial>());
                // speed, step, range from, range to, keyboard step
                assertEquals(5, dials.size());
                // Dial 0 shows the spacing of 1 set above. Moving it to 2.5, and moving dial 3 to
                // 8, is expected to show up in the spacing and the radius.
                assertEquals(1.0, dials.get(0).getValue(), 0);
                dials.get(0).setValue(2.5);
                dials.get(3).setValue(8.0);
                button(tab, "\u4e0d\u8fde\u7eed(N)").doClick();
                tab.saveSettings();
            }
        });
        // Each changed value raises a flag: spacing raises left and radius raises bottom.
        assertFalse(settings.isReset());
        assertEquals(2.5f, settings.getSpacing(), 0f);
        assertTrue(settings.isLeft());
        assertEquals(8f, settings.getRadius(), 0f);
        assertTrue(settings.isBottom());
        // untouched values keep their change flags down
        assertEquals(2f, settings.getWidth(), 0f);
        assertFalse(settings.isTop());
        assertFalse(settings.isRight());
        assertFalse(settings.isCentered());
    }

    @Test
    public void scrollTabKeepsTheChoiceUntilApplied() throws Exception {
        final SelectionState state = new SelectionState();
        // An array holder, so the tab built on the event thread can still be used on the test
        // thread afterwards.
        final ArrowWindowOrderPanel[] tab = new ArrowWindowOrderPanel[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                tab[0] = new ArrowWindowOrderPanel(null, state, 273, null);
                button(tab[0], "\u7a97\u53e3\u4e2d\u592e(C)").doClick();
            }
        });
        // The click alone leaves the index at 0; only after applyOrder is it expected to be 1.
        assertEquals(0, state.getIndex());
        tab[0].applyOrder();
        assertEquals(1, state.getIndex());
    }

    @Test
    public void singleActionButtonKeepsTheStopTimeTheUserSees() throws Exception {
        // index -1: the button runs one action, stopping after the elapsed time
        final ViewOptions options = new ViewOptions();
        options.setDepth(2);
        options.setFrameRate(5f);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ExecutionOptionsPanel tab = new ExecutionOptionsPanel(null, options, 269, null);
                AngleDial elapsed = find(tab, AngleDial.class, new ArrayList<AngleDial>()).get(0);
                // The first dial shows the frame rate of 5 set above, and the new value 7 reaches
                // the options only through apply.
                assertEquals(5.0, elapsed.getValue(), 0);
                elapsed.setValue(7.0);
                tab.apply();
            }
        });
        assertEquals(7f, options.getFrameRate(), 0f);
    }

    @Test
    public void motionTabEditsTheEntryPickedWithTheKeys() throws Exception {
        final AnimationList animations = new AnimationList();
        final AnimationEntry first = new AnimationEntry("A", "a", 1);
        final AnimationEntry second = new AnimationEntry("B", "b", 1);
        Vector<AniInfo> entries = new Vector<AniInfo>();
        entries.add(first);
        entries.add(second);
        // The list holds the two entry objects themselves, so the asserts can read each change
        // straight from first and second.
        animations.setAnimationInfos(entries);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                MotionPanel tab = new MotionPanel(null, animations, 1, null, null);
                // the arrow keys select without the adjusting events of a mouse press
                find(tab, FileTypeList.class, new ArrayList<FileTypeList>()).get(0).setSelectedIndex(1);
                // direction, then speed
                find(tab, ComboChooser.class, new ArrayList<ComboChooser>()).get(1).setSelectedIndex(2);
            }
        });
        // Only the entry at index 1, picked in the list, changes: speed combo index 2 becomes its
        // repeat count of 2, while the first entry keeps 0.
        assertEquals(2, second.getRepeatCount());
        assertEquals(0, first.getRepeatCount());
    }
}
