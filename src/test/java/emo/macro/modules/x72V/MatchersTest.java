package emo.macro.modules.x72V;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MatchersTest {

    @Test
    public void stringSearcherRecordsEveryMatchIgnoringCase() {
        // "Sub" at 0 and "sub" at 10 both match "SUB" with case ignored, giving spans 0 to 3 and
        // 10 to 13.
        char[] text = "Sub Main: sub x".toCharArray();
        Matchers.StringSearcher searcher = new Matchers.StringSearcher("SUB", false);
        // Only the first six entries are compared: the two spans and the closing pair.
        searcher.scan(0, text, 0, text.length, 0, text.length);
        // spans as flat pairs, closed by (-1, -1)
        assertArrayEquals(new int[] {0, 3, 10, 13, -1, -1}, java.util.Arrays.copyOf(searcher.getResults(), 6));
    }

    @Test
    public void wordStartSearchGoesOnPastAMatchEndingAtTheEnd() {
        char[] text = "Sub Main: sub x".toCharArray();
        Matchers.WordStartSearcher searcher = new Matchers.WordStartSearcher(new CharClass(), "sub", false);
        // the first match ends on the last char before end; the window goes on to the text's end
        searcher.scan(0, text, 0, text.length, 0, 3);
        // The second match, 10 to 13, lies past the given end of 3, so the search went on after
        // the first match.
        assertArrayEquals(new int[] {0, 3, 10, 13, -1, -1}, java.util.Arrays.copyOf(searcher.getResults(), 6));
    }

    @Test
    public void columnLimitCountsTabsToTheNextStop() {
        char[] text = "a\tbcdef".toCharArray();
        Matchers.ColumnLimitMatcher matcher = new Matchers.ColumnLimitMatcher();
        matcher.setTabWidth(4);
        matcher.setLimit(6);
        // a: column 1, tab: column 4, b: 5, c: 6, so d is the first char at the limit
        assertEquals(4, matcher.scan(0, text, 0, text.length, 0, text.length));
        // The 4 returned by scan is the index of d in the text.
        assertTrue(matcher.isHitEnd());
    }
}
