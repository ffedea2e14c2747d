/*
 * Checks UofAttributeUtil's conversions: edit time in seconds to and from duration text, number
 * parsing with a fallback value, and colours to and from six-digit hex text.
 */
package app.uof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;

import org.junit.Test;

public class UofAttributeUtilTest {

    @Test
    public void editTimeRoundTripsThroughTheDurationText() {
        // 90061 s = 86400 (1 day) + 3600 (1 h) + 60 (1 min) + 1 s, so the years and months are
        // written as 0.
        String text = UofAttributeUtil.toIsoDuration(90061);
        assertEquals("P0Y0M1DT1H1M1S", text);
        assertEquals(90061, UofAttributeUtil.parseIsoDuration(text));
    }

    @Test
    public void durationWithoutLeadingPIsZero() {
        assertEquals(0, UofAttributeUtil.parseIsoDuration("1DT1H"));
    }

    @Test
    public void unparsableNumbersGiveTheDefault() {
        assertEquals(7, UofAttributeUtil.parseIntOr("12x", 7));
        assertEquals(12, UofAttributeUtil.parseIntOr("12", 7));
        assertEquals(1.5, UofAttributeUtil.parseDoubleOr(null, 1.5), 0.0);
    }

    @Test
    public void colorsAreWrittenAsSixHexDigits() {
        assertEquals("#0aff00", UofAttributeUtil.toHexColor(new Color(10, 255, 0)));
        assertEquals("auto", UofAttributeUtil.toHexColor(null));
        // Only the leading hex colour is read and the text after the space is ignored; "auto"
        // gives null, the inverse of toHexColor(null).
        assertEquals(new Color(10, 255, 0), UofAttributeUtil.parseColor("#0aff00 extra"));
        assertNull(UofAttributeUtil.parseColor("auto"));
    }
}
