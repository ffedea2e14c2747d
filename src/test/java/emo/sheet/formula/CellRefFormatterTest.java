/*
 * Checks that row and column indexes counted from zero format to cell text, with a one-cell range
 * printed as a single cell, that parsing goes back the other way, and that text with a part that
 * is no cell parses to no ranges.
 */
package emo.sheet.formula;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import emo.common.CellRange;
import emo.formula.RangeParser;

public class CellRefFormatterTest {

    @Test
    public void cellTextAndRowColumnGoBothWays() {
        assertEquals("B3", CellRefFormatter.formatRange(2, 1, 2, 1));
        CellRange[] ranges = RangeParser.parse(null, "B3,$AA$10:AB12", null);
        assertEquals(2, ranges.length);
        assertEquals(2, ranges[0].getStartRow());
        assertEquals(1, ranges[0].getStartColumn());
        // Only indexes reach the formatter, so the dollar signs of $AA$10 do not come back.
        assertEquals("AA10:AB12", CellRefFormatter.formatRange(ranges[1].getStartRow(), ranges[1].getStartColumn(),
                ranges[1].getEndRow(), ranges[1].getEndColumn()));
    }

    @Test
    public void textThatIsNoCellGivesNoRange() {
        assertEquals(0, RangeParser.parse(null, "B0", null).length);
        // One bad part, 3B, empties the whole result, not just its own range.
        assertEquals(0, RangeParser.parse(null, "A1,3B", null).length);
    }
}
