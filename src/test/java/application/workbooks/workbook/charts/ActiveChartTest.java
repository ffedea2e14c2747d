/*
 * Checks that setting the bar type through ActiveChart throws MacroRunException when no chart is
 * active; nothing in this test opens one.
 */
package application.workbooks.workbook.charts;

import static org.junit.Assert.fail;

import org.junit.Test;

import application.exceptions.MacroRunException;

public class ActiveChartTest {

    @Test
    public void withNoActiveChartTheCallIsRefused() {
        try {
            ActiveChart.setChartBarType(1);
            fail();
        } catch (MacroRunException e) {
        }
    }
}
