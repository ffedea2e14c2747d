/*
 * Holds the rotation the dialog edits: an angle in degrees, an applied flag, a selection state,
 * the edit page, parallel source and target object lists and the source object chosen as the
 * rotation center. setAngle also writes the page's snap angle, so a page must be set first.
 * syncObjects walks the paired lists, lays out each source from its target through ShapeBuilder
 * and records which source pairs with the page's primary object. reset returns to defaults with no
 * page.
 */
package emo.sketchapp.transform;

import emo.sketchapp.editor.EditState;
import emo.sketchapp.editor.ShapeBuilder;
import emo.sketchapp.isketch.ISketchObj;
import emo.sketchapp.editor2.StyledObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RotateState
{
    /**
     * The default 90 degrees is restored by reset; the dialog converts it to radians only for
     * display.
     */
    private float angle = 90F;
    private boolean applied;
    /**
     * -1 means none; the dialog stores 0 for fixed angle and 1 for marked angle.
     */
    private int selectionState = -1;
    private EditState page = null;
    private List<ISketchObj> sourceObjects;
    private List<ISketchObj> targetObjects;
    private StyledObject centerObject;

    public RotateState()
    {
    }

    public boolean isApplied()
    {
        return this.applied;
    }

    public void clearApplied()
    {
        this.applied = false;
    }

    public float getAngle()
    {
        return this.angle;
    }

    public void setAngle(float angle)
    {
        this.angle = angle;
        // Throws if page is null, so setPage must be called first.
        this.page.setSnapAngle(angle);
    }

    /**
     * Returns the same flag as isApplied.
     */
    public boolean isPending()
    {
        return this.applied;
    }

    public void setApplied(boolean applied)
    {
        this.applied = applied;
    }

    /**
     * Pairs sources and targets by index up to the target list's size, skipping null sources. The
     * center is the source whose target is identical to the page's primary: with targets [A, P,
     * B], primary P and sources [a, p, b], the center is p. When nothing matches, the center is
     * cleared so that none from an earlier sync remains.
     */
    public void syncObjects()
    {
        boolean centerFound = false;
        int size = this.targetObjects.size();
        for (int i = 0; i < size; ++i)
        {
            if (this.sourceObjects.get(i) != null)
            {
                if (this.targetObjects.get(i) == this.getPage().getPrimary())
                {
                    this.setCenterObject((StyledObject) this.sourceObjects.get(i));
                    centerFound = true;
                }
                ShapeBuilder.applyTextLayout((StyledObject) this.sourceObjects.get(i), (StyledObject) this.targetObjects.get(i), this);
            }
        }
        if (!centerFound)
        {
            this.setCenterObject(null);
        }
    }

    public void reset()
    {
        this.selectionState = -1;
        this.angle = 90F;
        this.page = null;
        this.sourceObjects = null;
        this.targetObjects = null;
        this.centerObject = null;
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
     * Returns a new list each call, with one curve-mode value per source object; sourceObjects
     * must be set.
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

    public void setCenterObject(StyledObject centerObject)
    {
        this.centerObject = centerObject;
    }

    public StyledObject getCenterObject()
    {
        return this.centerObject;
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
