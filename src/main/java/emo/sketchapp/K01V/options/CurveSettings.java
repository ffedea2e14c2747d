/*
 * A plain holder for a list of items, an array of PlayState segments, a sample count, an
 * ElementHolder style and an enabled flag. Setters store the given references without copying, so
 * callers share the list and the array with this object. A new instance starts with null
 * references, zero samples and enabled false.
 */
package emo.sketchapp.K01V.options;

import emo.sketchapp.anim.PlayState;
import emo.sketchapp.editor2.ElementHolder;

import java.util.List;

public class CurveSettings {
    private List items;
    private PlayState[] segments;
    private int sampleCount;
    private ElementHolder style;
    private boolean enabled;

    public List getItems() {
        return this.items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public PlayState[] getSegments() {
        return this.segments;
    }

    public void setSegments(PlayState[] segments) {
        this.segments = segments;
    }

    public int getSampleCount() {
        return this.sampleCount;
    }

    public void setSampleCount(int samples) {
        this.sampleCount = samples;
    }

    public ElementHolder getStyle() {
        return this.style;
    }

    public void setStyle(ElementHolder style) {
        this.style = style;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
