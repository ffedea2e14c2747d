/*
 * A scroll bar component that keeps its orientation and step sizes itself and delegates value and
 * range to a RangeModel, installing ScrollBarUI in updateUI. setValue goes through the model's
 * notifying setValue, while setValues uses a silent setRangeProperties; both report an
 * AccessibleValue change when an accessible context exists. setDirection feeds the model's
 * direction and sizeAdjusting, and the adjusting flag is read and cleared by ScrollPane.
 */
package emo.sketchapp.scroll;

import emo.ss.model.ColorPalette;

import java.awt.Adjustable;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ScrollBar extends JComponent implements ChangeListener, Adjustable
{
    private static final long serialVersionUID = 1L;
    private static final String UI_CLASS_ID = "SolidScrollBarUI";
    private RangeModel model;
    private int orientation;
    protected int blockIncrement;
    protected int unitIncrement;
    private boolean adjusting = false;

    public ScrollBar(int orientation, int value, int extent, int min, int max) {
        this.orientation = orientation;
        model = new RangeModel(value, extent, min, max);
        // The page step defaults to the extent, or to 1 when the extent is 0, so it is never 0 at
        // construction.
        blockIncrement = (extent == 0) ? 1 : extent;
        unitIncrement = 1;
        // Mouse clicks on the bar do not request keyboard focus.
        setRequestFocusEnabled(false);
        updateUI();
    }

    public void stateChanged(ChangeEvent changeevent) {
        getValue();
        getOffset();
    }

    private int getOffset() {
        return getModel().getOffset();
    }

    public ScrollBarUI getUI() {
        return (ScrollBarUI) ui;
    }

    @Override
    public void updateUI() {
        // Always installs ScrollBarUI, whatever the look and feel; getUI casts on that basis.
        setUI(new ScrollBarUI());
    }

    @Override
    public String getUIClassID() {
        return "SolidScrollBarUI";
    }

    public void resetUI() {
        getUI().refreshColors();
    }

    public int getOrientation() {
        return orientation;
    }

    public RangeModel getModel() {
        return model;
    }

    public int getValue() {
        return getModel().getValue();
    }

    public void setValue(int value) {
        RangeModel model = getModel();
        // The old value is read before the model call, since RangeModel.setValue may clamp the
        // value and shift offset and dragOffset.
        int oldValue = model.getValue();
        model.setValue(value);
        if (accessibleContext != null)
            accessibleContext.firePropertyChange("AccessibleValue", ColorPalette.toInteger(oldValue), ColorPalette.toInteger(model.getValue()));
    }

    /**
     * -2 marks a release: size adjusting is switched off and stays off; any other direction
     * switches it on.
     */
    public void setDirection(int direction) {
        if (direction == -2) {
            getModel().setSizeAdjusting(false);
        }
        getModel().setDirection(direction);
        if (direction != -2)
            getModel().setSizeAdjusting(true);
    }

    protected void fireAdjustmentValueChanged(int id, int type, int value) {
        // Walks class/listener pairs from the end and builds one AdjustmentEvent lazily, shared by
        // all AdjustmentListeners.
        Object listeners[] = listenerList.getListenerList();
        AdjustmentEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i] == AdjustmentListener.class) {
                if (e == null)
                    e = new AdjustmentEvent(this, id, type, value);
                ((AdjustmentListener) listeners[i + 1]).adjustmentValueChanged(e);
            }
    }

    public void addAdjustmentListener(AdjustmentListener l) {
        listenerList.add(AdjustmentListener.class, l);
    }

    public int getBlockIncrement() {
        return blockIncrement;
    }

    public int getMaximum() {
        return getModel().getMaximum();
    }

    public int getMinimum() {
        return getModel().getMinimum();
    }

    public int getUnitIncrement() {
        return unitIncrement;
    }

    public int getVisibleAmount() {
        return getModel().getExtent();
    }

    public void removeAdjustmentListener(AdjustmentListener l) {
        listenerList.remove(AdjustmentListener.class, l);
    }

    public void setBlockIncrement(int b) {
        int oldValue = blockIncrement;
        // firePropertyChange sends nothing when the old and new values are equal.
        blockIncrement = b;
        firePropertyChange("blockIncrement", oldValue, blockIncrement);
    }

    public void setMaximum(int maximum) {
        getModel().setMaximum(maximum);
    }

    public void setMinimum(int minimum) {
        getModel().setMinimum(minimum);
    }

    public void setUnitIncrement(int u) {
        int oldValue = unitIncrement;
        unitIncrement = u;
        firePropertyChange("unitIncrement", oldValue, u);
    }

    public void setVisibleAmount(int extent) {
        getModel().setExtent(extent);
    }

    public void setValues(int newValue, int newExtent, int newMin, int newMax) {
        RangeModel model = getModel();
        int oldValue = model.getValue();
        // notify is false, so model ChangeListeners, such as ScrollPane's sync listeners, are not
        // run by this call; only the accessibility event is sent.
        model.setRangeProperties(newValue, newExtent, newMin, newMax, model.getValueIsAdjusting(), false);
        if (accessibleContext != null)
            accessibleContext.firePropertyChange("AccessibleValue", ColorPalette.toInteger(oldValue), ColorPalette.toInteger(model.getValue()));
    }

    /**
     * When true, ScrollPane.syncScrollBars resets this bar to value 0, with extent and maximum
     * taken from the viewport; the pane's sync listener sets it back to false.
     */
    public boolean isAdjusting() {
        return adjusting;
    }

    public void setAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
    }
}
