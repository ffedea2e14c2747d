/*
 * Builds entries from a moving name, a path name and a kind code, then sets a direction, repeat
 * count or range and compares the sentence that toString produces. The parse methods map words
 * back to codes.
 */
package emo.sketchapp.model.attribute;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The animation entries that the motion dialogs list and the animator plays.
 */
public class AnimationEntryTest {

    @Test
    public void pointRoundACircleTurnsClockwiseAndAlongASegmentMovesForward() {
        // 262146 is a circle (kind 4), 65536 a segment
        AnimationEntry round = new AnimationEntry("A", "c1", 262146);
        AnimationEntry along = new AnimationEntry("B", "AB", 65536);
        round.setDirection(0);
        along.setDirection(0);
        assertEquals("A顺时针围绕c1以快速运动。", round.toString());
        assertEquals("B向前沿着AB以快速运动。", along.toString());
        // Direction 1 turns forward into backward, and a repeat count of 2 changes the speed word
        // from the fast one.
        along.setDirection(1);
        along.setRepeatCount(2);
        assertEquals("B向后沿着AB以慢速运动。", along.toString());
    }

    @Test
    public void parameterEntryDescribesItsRange() {
        AnimationEntry t = new AnimationEntry("t", null, 458752);
        t.setStartValue(-1);
        t.setEndValue(1);
        t.setDirection(0);
        assertEquals("t 连续(C)从:-1.0渐增到(T)1.0", t.toString());
    }

    @Test
    public void spokenDirectionsAndSpeedsAreParsedAndUnknownTextIsRejected() {
        AnimationEntry e = new AnimationEntry("A", "c1", 262146);
        assertEquals(1, e.parseDirection("渐减"));
        assertEquals(3, e.parseDirection("自由"));
        // Unknown direction text gives -1, while unknown speed text gives 3 rather than an error
        // code.
        assertEquals(-1, e.parseDirection("sideways"));
        assertEquals(2, e.parseSpeed("慢速"));
        assertEquals(3, e.parseSpeed("very fast"));
    }
}
