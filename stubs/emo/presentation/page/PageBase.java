/*
 * Stand-in for the presentation engine's PageBase, which is not part of this program: only the
 * members the UOF presentation export calls, returning plain values (no slides, no effects).
 */
package emo.presentation.page;

import emo.doc.AttrStore;
import emo.graphics.objects.DrawingObject;

/**
 * Each getter gives 0, null or false, and getDrawings gives a new empty array on each call, so a
 * page has no drawings, animation or fill source.
 */
public class PageBase {
    public AnimationTiming getAnimation() {
        return null;
    }

    public String getDateTimeText() {
        return null;
    }

    public int getEffectIndex() {
        return 0;
    }

    public int getFillId() {
        return 0;
    }

    public AttrStore getFillSource() {
        return null;
    }

    public String getFooterText() {
        return null;
    }

    public int getFormatIndex() {
        return 0;
    }

    public String getHeaderText() {
        return null;
    }

    public int getId() {
        return 0;
    }

    public int getLanguage() {
        return 0;
    }

    public int getSoundId() {
        return 0;
    }

    public int getSpeedIndex() {
        return 0;
    }

    public int getTimeInterval() {
        return 0;
    }

    public int getType() {
        return 0;
    }

    public boolean hasTimeInterval() {
        return false;
    }

    public boolean isAutoUpdate() {
        return false;
    }

    public boolean isOnClick() {
        return false;
    }

    public boolean isShowDateTime() {
        return false;
    }

    public boolean isShowFooter() {
        return false;
    }

    public boolean isShowHeader() {
        return false;
    }

    public boolean isShowNumber() {
        return false;
    }

    public DrawingObject[] getDrawings() {
        return new DrawingObject[0];
    }
}
