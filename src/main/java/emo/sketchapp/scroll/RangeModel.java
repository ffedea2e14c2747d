/*
 * Holds a scroll range (value, extent, minimum, maximum) plus a pixel offset for the view, and
 * notifies ChangeListeners on edits. The setters funnel into setRangeProperties, which widens the
 * range to fit instead of rejecting input. setValue and stepValue also move offset, while
 * setDragOffset and setMaximumSilently change the range without notifying. direction and
 * sizeAdjusting are written through ScrollBar.setDirection and decide whether a negative setValue
 * stretches or shrinks maximum.
 */
package emo.sketchapp.scroll;

import java.util.EventListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class RangeModel
{
    protected transient ChangeEvent changeEvent = null;
    protected EventListenerList listenerList =  new EventListenerList();

    private int value = 0;
    private int extent = 0;
    private int minimum = 0;
    private int maximum = 100;
    private boolean valueIsAdjusting = false;
    private int offset; // 视图滚动的像素数
    /**
     * Last value recorded by setValue; the difference between it and a new value is what offset
     * moves by.
     */
    private int dragOffset;
    int direction;
    boolean sizeAdjusting;

    public RangeModel() {
    }

    /**
     * Throws unless min ≤ value and value + extent ≤ max; the value + extent ≥ value test rejects
     * negative extents and int overflow.
     */
    public RangeModel(int value, int extent, int minimum, int maximum) {
        if ((maximum >= minimum)
            && (value >= minimum)
            && (((value + extent) >= value) && ((value + extent) <= maximum)))
        {
            this.value = value;
            this.extent = extent;
            this.minimum = minimum;
            this.maximum = maximum;
        }
        else {
            throw new IllegalArgumentException("invalid range properties");
        }
    }

    public int getValue() {
        return value;
    }

    public int getExtent() {
        return extent;
    }

    public int getMinimum() {
        return minimum;
    }

    public int getMaximum() {
        return maximum;
    }

    public void setValue(int value) {
        // Caps the value so that value + extent cannot pass Integer.MAX_VALUE. newValue, which is
        // not raised to minimum, drives offset below, and clampedValue is what gets stored.
        int newValue = Math.min(value, Integer.MAX_VALUE - extent);
        int clampedValue = Math.max(newValue, minimum);
        if (offset >= 0) {
            int currentExtent = extent;
            int currentMaximum = maximum;
        }
        // A negative value is turned into offset. With value -5 and offset 0, offset becomes 5,
        // and a dragOffset of 8 drops to 3 (never below 0). With no dragOffset while size
        // adjusting, maximum grows by 5 for direction -1 and shrinks by 5 otherwise.
        if (newValue < 0) {
            offset -= newValue;
            if (dragOffset > 0) {
                dragOffset += newValue;
                dragOffset = dragOffset < 0 ? 0 : dragOffset;
            }
            else if (sizeAdjusting && dragOffset == 0) {
                if (direction == -1) {
                    maximum += Math.abs(newValue);
                }
                else {
                    maximum -= Math.abs(newValue);
                }
            }
        }
        else {
            // Otherwise offset moves by the change since the last value: dragOffset 20 and value
            // 30 lower offset by 10 and record 30.
            offset += (dragOffset - newValue);
            dragOffset = clampedValue;
        }
        setRangeProperties(clampedValue, extent, minimum, maximum, valueIsAdjusting, true);
    }

    public void stepValue(int direction) {
        // 调整滚动的偏移量
        int adjustValue;
        if (direction > 0) {
            adjustValue = 10;
        }
        else {
            adjustValue = -10;
        }
        // Only offset moves, by 10 pixels against the direction: a positive direction lowers it,
        // and zero or negative raises it. value is left alone.
        offset -= adjustValue;
        
        fireStateChanged();
    }

    public void setExtent(int extent) {
        int newExtent = Math.max(0, extent);
        // Keeps value + extent ≤ maximum: value 80, maximum 100 and extent 30 give an extent of
        // 20.
        if ((value + newExtent) > maximum) {
            newExtent = maximum - value;
        }
        setRangeProperties(value, newExtent, minimum, maximum, valueIsAdjusting, true);
    }

    public void setMinimum(int minimum) {
        // A new minimum above maximum or value pulls them up to it, and extent shrinks to fit.
        int newMaximum = Math.max(minimum, maximum);
        int newValue = Math.max(minimum, value);
        int newExtent = Math.min(newMaximum - newValue, extent);
        setRangeProperties(newValue, newExtent, minimum, newMaximum, valueIsAdjusting, true);
    }

    public void setMaximum(int maximum) {
        // Value is pulled down to fit the extent: maximum 50, extent 10 and value 45 give value
        // 40.
        int newMinimum = Math.min(maximum, minimum);
        int newExtent = Math.min(maximum - newMinimum, extent);
        int newValue = Math.min(maximum - newExtent, value);
        setRangeProperties(newValue, newExtent, newMinimum, maximum, valueIsAdjusting, true);
    }

    public void setValueIsAdjusting(boolean b) {
        setRangeProperties(value, extent, minimum, maximum, b, true);
    }
    
    public boolean getValueIsAdjusting() {
        return valueIsAdjusting;
    }

    public void setRangeProperties(int newValue, int newExtent, int newMin, int newMax,
        boolean adjusting, boolean notify) {
        // Inconsistent arguments widen the range instead of failing: value 120, extent 10 and
        // maximum 100 end with maximum 130. The sum is taken in long so that a large extent cannot
        // wrap negative.
        if (newMin > newMax) {
            newMin = newMax;
        }
        if (newValue > newMax) {
            newMax = newValue;
        }
        if (newValue < newMin) {
            newMin = newValue;
        }
        if ((long) newValue + (long) newExtent > (long) newMax) {
            newMax = newValue + newExtent;
        }
        if (newExtent < 0) {
            newExtent = 0;
        }
        // notify counts as a change, so a notifying call always stores and fires; a silent call
        // stores only when something differs.
        boolean changed = (newValue != value) || (newExtent != extent) || (newMin != minimum)
            || (newMax != maximum) || (adjusting != valueIsAdjusting) || notify;
        if (changed) {
            value = newValue;
            extent = newExtent;
            minimum = newMin;
            maximum = newMax;
            valueIsAdjusting = adjusting;
            if (notify) {
                fireStateChanged();
            }
        }
    }

    public void addChangeListener(ChangeListener l) {
        listenerList.add(javax.swing.event.ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(javax.swing.event.ChangeListener.class, l);
    }

    public ChangeListener[] getChangeListeners() {
        return listenerList.getListeners(javax.swing.event.ChangeListener.class);
    }

    protected void fireStateChanged() {
        Object[] listeners = listenerList.getListenerList();
        // Listener entries are class/listener pairs walked from the end, so the last-added
        // listener hears first. One ChangeEvent is created lazily and reused.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ChangeListener.class) {
                if (changeEvent == null) {
                    changeEvent = new ChangeEvent(this);
                }
                ((ChangeListener) listeners[i + 1]).stateChanged(changeEvent);
            }
        }
    }

    @Override
    public String toString() {
        String s = "value=" + getValue() + ", " + "extent=" + getExtent() + ", " + "min="
            + getMinimum() + ", " + "max=" + getMaximum() + ", " + "adj="
            + getValueIsAdjusting();
        return getClass().getName() + "[" + s + "]";
    }

    public <T extends EventListener> T[] getListeners(Class<T> listenerType) {
        return listenerList.getListeners(listenerType);
    }

    public int getOffset() {
        return offset;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setSizeAdjusting(boolean sizeAdjusting) {
        this.sizeAdjusting = sizeAdjusting;
    }

    public int getDragOffset() {
        return dragOffset;
    }

    /**
     * Grows maximum to cover dragOffset + extent without notifying; extent and value are
     * untouched.
     */
    public void setDragOffset(int dragOffset) {
        this.dragOffset = dragOffset;
        if ((this.dragOffset + extent) > maximum) {
            maximum = this.dragOffset + extent;
        }
    }

    /**
     * Same clamping as setMaximum but with notify false, so scroll listeners are not run.
     */
    public void setMaximumSilently(int maximum) {
        int newMinimum = Math.min(maximum, minimum);
        int newExtent = Math.min(maximum - newMinimum, extent);
        int newValue = Math.min(maximum - newExtent, value);
        setRangeProperties(newValue, newExtent, newMinimum, maximum, valueIsAdjusting, false);
    }
}
