/*
 * Checks the macro source the generator appends to the application's recorded buffer: tab stops
 * built from packed shorts, positions written in the current measure unit, and hyperlink values
 * written as escaped Java string literals.
 */
package emo.macro.codegen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

import emo.app.AppContext;
import emo.calc.settings.CalcSettings;
import emo.doc.AngleUnit;
import emo.link.attr.HyperlinkAttribute;
import emo.model.tab.TabStop;

public class MacroCodeGeneratorTest {

    /**
     * The buffer is a private static field, so it is read by reflection with a null receiver and
     * is shared by every test.
     */
    private static StringBuilder recorded() throws Exception {
        Field f = AppContext.class.getDeclaredField("macroText");
        f.setAccessible(true);
        return (StringBuilder) f.get(null);
    }

    @Before
    public void clearRecording() throws Exception {
        // Emptying the buffer and resetting the units before each test keeps one test's output out
        // of the next; measure unit 3 is the one whose positions the first test expects in points.
        recorded().setLength(0);
        CalcSettings.setCharUnits(false);
        CalcSettings.setMeasureUnit(0, 3);
    }

    @Test
    public void recordedTabStopsBecomeMacroSource() throws Exception {
        // packed as position, alignment, leader per stop.
        TabStop[] stops = MacroCodeGenerator.buildTabStops(new short[] {72, 1, 1, 144, 4, 2});
        // Six shorts make two stops: 72 with alignment 1 and leader 1, written as center and dots,
        // and 144 with alignment 4, written as a perpendicular tab.
        MacroCodeGenerator.writeTabStops(null, stops);
        String code = recorded().toString();
        assertTrue(code.startsWith("\tTabStop[] tabStop = new TabStop[2];\n"));
        assertTrue(code.contains("tabStop[0].setPosition(72.0f,UnitConstants.POINT);"));
        assertTrue(code.contains("tabStop[0].setAlignment(TabStopConstants.ALIGNMENT_CENTER);"));
        assertTrue(code.contains("tabStop[0].setLeader(TabStopConstants.DOTS);"));
        assertTrue(code.contains("tabStop[1].setAlignment(TabStopConstants.ALIGNMENT_PERPENDICULAR);"));
        // a bar tab gets no leader line.
        assertFalse(code.contains("tabStop[1].setLeader"));
    }

    @Test
    public void positionsAreWrittenInTheMeasureUnit() throws Exception {
        CalcSettings.setMeasureUnit(0, 0);
        MacroCodeGenerator.writeTabStops(null, MacroCodeGenerator.buildTabStops(new short[] {144, 0, 0}));
        // With unit 0 positions are written in inches, 144 points giving 144 / 72 = 2.0.
        assertTrue(recorded().toString().contains("tabStop[0].setPosition(2.0f,UnitConstants.INCH);"));
    }

    @Test
    public void noTabStopsGiveNoArray() {
        assertNull(MacroCodeGenerator.buildTabStops(new short[0]));
        assertNull(MacroCodeGenerator.buildTabStops(null));
    }

    @Test
    public void quotesInRecordedTextAreEscaped() throws Exception {
        HyperlinkAttribute link = new HyperlinkAttribute(new AngleUnit());
        link.setValue(0, "C:\\docs\\a.txt");
        link.setValue(3, "say \"hi\"");
        // Slot 0 is written as the address and slot 3 as the shown text, each backslash doubled
        // and each quote escaped; the screen tip, never set, writes no line.
        MacroCodeGenerator.writeHyperlinkAttribute("\tlink", link);
        String code = recorded().toString();
        assertTrue(code.contains("link.setShowText(\"say \\\"hi\\\"\");"));
        assertTrue(code.contains("link.setAddress(\"C:\\\\docs\\\\a.txt\");"));
        assertEquals(-1, code.indexOf("setScreenTip"));
    }
}
