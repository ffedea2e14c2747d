/*
 * A mutable holder of rotation options: three option flags, mode, ratio, angle, factor, two
 * indices, a selection state, an edit page and parallel lists of source and target objects.
 * hasAnyOption recomputes and caches whether any flag is set, and clearOptions resets the flags.
 * getSelectedIds maps each source object to its curve-mode value, and applyTargets passes each
 * non-null source object, together with these options, to ShapeBuilder's layout rules. reset
 * restores the numeric defaults and drops the lists but keeps the page, while clearReferences
 * drops both the lists and the page.
 */
package emo.sketchapp.transform;

import emo.sketchapp.editor.EditState;
import emo.sketchapp.editor.ShapeBuilder;
import emo.sketchapp.isketch.ISketchObj;
import emo.sketchapp.editor2.StyledObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RotateOptions
{
    private boolean active;
    /**
     * Starts at -1, but reset sets it to 0.
     */
    private int mode = -1;
    private double ratio = 1.0D;
    private boolean fixedAngle;
    private double angle = 90D;
    private boolean markAngle;
    private double factor = 1.0D;
    private boolean centerSelected;
    /**
     * -1 marks an unset index or state here and on the next two fields, and reset restores these
     * values.
     */
    private int selectedIndex = -1;
    private int hitIndex = -1;
    private int selectionState = -1;
    private EditState page;
    private List<ISketchObj> sourceObjects;
    private List<ISketchObj> targetObjects;

    public RotateOptions()
    {
    }

    /**
     * True when any of fixedAngle, markAngle or centerSelected is set; the result is also stored
     * in active.
     */
    public boolean hasAnyOption()
    {
        if (this.fixedAngle || this.markAngle || this.centerSelected)
        {
            this.active = true;
        }
        else
        {
            this.active = false;
        }
        return active;
    }

    /**
     * Leaves the cached active value alone until hasAnyOption is called again.
     */
    public void clearOptions()
    {
        this.fixedAngle = false;
        this.markAngle = false;
        this.centerSelected = false;
    }

    public int getMode()
    {
        return mode;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public double getRatio()
    {
        return ratio;
    }

    public void setRatio(double ratio)
    {
        this.ratio = ratio;
    }

    public boolean isFixedAngle()
    {
        return fixedAngle;
    }

    public void setFixedAngle(boolean fixedAngle)
    {
        this.fixedAngle = fixedAngle;
    }

    public double getAngle()
    {
        return angle;
    }

    public void setAngle(double angle)
    {
        this.angle = angle;
    }

    public boolean isMarkAngle()
    {
        return markAngle;
    }

    public void setMarkAngle(boolean markAngle)
    {
        this.markAngle = markAngle;
    }

    public double getFactor()
    {
        return factor;
    }

    public void setFactor(double factor)
    {
        this.factor = factor;
    }

    public boolean isCenterSelected()
    {
        return centerSelected;
    }

    public void setCenterSelected(boolean centerSelected)
    {
        this.centerSelected = centerSelected;
    }

    public EditState getPage()
    {
        return this.page;
    }

    public void setPage(EditState page)
    {
        this.page = page;
    }

    /**
     * Builds a new list on each call, holding one value per source object in list order. It throws
     * if sourceObjects is null or holds something other than a StyledObject.
     */
    public List<Integer> getSelectedIds()
    {
        ArrayList ids = new ArrayList();
        Iterator iterator = this.sourceObjects.iterator();
        while (iterator.hasNext())
        {
            StyledObject object = (StyledObject) iterator.next();
            ids.add(Integer.valueOf(object.getCurveMode()));
        }
        return ids;
    }

    public void setSourceObjects(List<ISketchObj> sourceObjects)
    {
        this.sourceObjects = sourceObjects;
    }

    public List<ISketchObj> getTargetObjects()
    {
        return this.targetObjects;
    }

    public void setTargetObjects(List<ISketchObj> targetObjects)
    {
        this.targetObjects = targetObjects;
    }

    /**
     * The loop runs to the target list's size but indexes the source list, so the source list must
     * be at least as long. Null source entries are skipped.
     */
    public void applyTargets()
    {
        int size = this.targetObjects.size();
        for (int i = 0; i < size; ++i)
        {
            if (this.sourceObjects.get(i) != null)
            {
                ShapeBuilder.applyLayoutRules((StyledObject) this.sourceObjects.get(i), this);
            }
        }
    }

    /**
     * Restores angle 90 and ratio and factor 1. The three flags and the page are not touched.
     */
    public void reset()
    {
        this.mode = 0;
        this.ratio = 1.0D;
        this.ratio = 1.0D;
        this.angle = 90D;
        this.factor = 1.0D;
        this.selectedIndex = -1;
        this.hitIndex = -1;
        this.selectionState = -1;
        this.sourceObjects = null;
        this.targetObjects = null;
    }

    public void clearReferences()
    {
        this.sourceObjects = null;
        this.targetObjects = null;
        this.page = null;
    }

    public int getHitIndex()
    {
        return this.hitIndex;
    }

    public void setHitIndex(int hitIndex)
    {
        this.hitIndex = hitIndex;
    }

    public int getSelectedIndex()
    {
        return this.selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex)
    {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectionState()
    {
        return this.selectionState;
    }

    public void setSelectionState(int selectionState)
    {
        this.selectionState = selectionState;
    }
}
