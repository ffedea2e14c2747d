/*
 * Holds view display flags with defaults: level 10, visible and enabled true, all others false.
 * Snap, grid, guide, ruler and hidden form a group that hasAnyFlag tests and setAllFlags sets
 * together; visible, locked, enabled and selected are outside that group.
 */
package emo.sketchapp.transform;

public class ViewFlags
{
    /**
     * Written only by hasAnyFlag, so it can be stale after a setter call until hasAnyFlag runs
     * again.
     */
    private boolean anyFlag;
    private int level = 10;
    private boolean snap;
    private boolean visible = true;
    private boolean grid;
    private boolean locked;
    private boolean guide;
    private boolean enabled = true;
    private boolean ruler;
    private boolean selected;
    private boolean hidden;

    public ViewFlags()
    {
    }

    /**
     * True when any of the five grouped flags is set; the answer is also cached in anyFlag.
     */
    public boolean hasAnyFlag()
    {
        if (this.snap || this.grid || this.guide || this.ruler || this.hidden)
        {
            this.anyFlag = true;
        }
        else
        {
            this.anyFlag = false;
        }
        return this.anyFlag;
    }

    /**
     * Goes through the setters and leaves the anyFlag cache unchanged.
     */
    public void setAllFlags(boolean value)
    {
        this.setSnap(value);
        this.setGrid(value);
        this.setGuide(value);
        this.setRuler(value);
        this.setHidden(value);
    }

    public int getLevel()
    {
        return this.level;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public boolean isSnap()
    {
        return this.snap;
    }

    public void setSnap(boolean snap)
    {
        this.snap = snap;
    }

    public boolean isVisible()
    {
        return this.visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public boolean isGrid()
    {
        return this.grid;
    }

    public void setGrid(boolean grid)
    {
        this.grid = grid;
    }

    public boolean isLocked()
    {
        return this.locked;
    }

    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    public boolean isGuide()
    {
        return this.guide;
    }

    public void setGuide(boolean guide)
    {
        this.guide = guide;
    }

    public boolean isEnabled()
    {
        return this.enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isRuler()
    {
        return this.ruler;
    }

    public void setRuler(boolean ruler)
    {
        this.ruler = ruler;
    }

    public boolean isSelected()
    {
        return this.selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public boolean isHidden()
    {
        return this.hidden;
    }

    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }
}
