/*
 * Stand-in for the presentation engine's NotesPage, which is not part of this program: only the
 * members the UOF presentation export calls, returning plain values (no slides, no effects).
 */
package emo.presentation.page;

import emo.chart.model.ChartInfo;

public class NotesPage extends PageBase {
    public ChartInfo getColorScheme() {
        return null;
    }

    public int getDefaultLayout() {
        return 0;
    }

    public void setDefaultLayout(int layout) {
    }
}
