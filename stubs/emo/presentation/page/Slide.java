/*
 * Stand-in for the presentation engine's Slide, which is not part of this program: only the
 * members the UOF presentation export calls, returning plain values (no slides, no effects).
 */
package emo.presentation.page;

import emo.chart.model.ChartInfo;
import emo.graphics.objects.DrawingObject;

public class Slide extends PageBase {
    public ChartInfo getColorScheme() {
        return null;
    }

    public int getColorSchemeIndex() {
        return 0;
    }

    public LayoutType getLayoutType() {
        return null;
    }

    public Master getMaster() {
        return null;
    }

    public String getName() {
        return null;
    }

    public Object getShapeSource() {
        return null;
    }

    public boolean hidesBackgroundObjects() {
        return false;
    }

    public boolean isHidden() {
        return false;
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean isShown() {
        return true;
    }

    public boolean usesOwnColorScheme() {
        return false;
    }

    public DrawingObject[] getPlaceholders() {
        return new DrawingObject[0];
    }
}
