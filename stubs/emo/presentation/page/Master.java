/*
 * Stand-in for the presentation engine's Master, which is not part of this program: only the
 * members the UOF presentation export calls, returning plain values (no slides, no effects).
 */
package emo.presentation.page;

import emo.chart.model.ChartInfo;

public class Master extends PageBase {
    public ChartInfo getColorScheme() {
        return null;
    }

    public int getColorSchemeIndex() {
        return 0;
    }

    public ChartInfo[] getColorSchemes() {
        return null;
    }
}
