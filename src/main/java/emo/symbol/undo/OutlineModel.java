package emo.symbol.undo;

import emo.doc.AngleUnit;
import emo.graphics.paint.FillPaintCache;
import emo.undo.AttributeRecord;
import emo.undo.EditTarget;

import java.awt.geom.GeneralPath;

/**
 * The model of an outlined symbol: its outline, hatch and fill paths (the default ones stand in
 * when no outline is set), how far up the hatch fills it (0 to 1, 0 draws none), the attribute
 * table its fill and line entries are read from, the drawing object it is shown in, and a paint
 * cache for each part.
 */
public class OutlineModel extends AttributeRecord {

    private final GeneralPath outline;
    private final GeneralPath hatch;
    private final GeneralPath fill;
    private final GeneralPath defaultOutline;
    private final GeneralPath defaultHatch;
    private final GeneralPath defaultFill;
    /**
     * The range 0 to 1 is not checked here; the value is stored as given.
     */
    private final float hatchOffset;
    private final AngleUnit attributes;
    private final EditTarget editTarget;
    /**
     * Each part gets its own cache, created with the model and never replaced.
     */
    private final FillPaintCache fillCache = new FillPaintCache();
    private final FillPaintCache hatchCache = new FillPaintCache();
    private final FillPaintCache outlineCache = new FillPaintCache();

    /**
     * The paths are stored as passed, not copied, so later changes to a passed GeneralPath show in
     * this model.
     */
    public OutlineModel(GeneralPath outline, GeneralPath hatch, GeneralPath fill, GeneralPath defaultOutline,
            GeneralPath defaultHatch, GeneralPath defaultFill, float hatchOffset, AngleUnit attributes,
            EditTarget editTarget) {
        this.outline = outline;
        this.hatch = hatch;
        this.fill = fill;
        this.defaultOutline = defaultOutline;
        this.defaultHatch = defaultHatch;
        this.defaultFill = defaultFill;
        this.hatchOffset = hatchOffset;
        this.attributes = attributes;
        this.editTarget = editTarget;
    }

    /**
     * Returns null when no outline is set; the default is not substituted here.
     */
    public GeneralPath getOutline() {
        return outline;
    }

    /**
     * Null when no hatch is set, like the outline; getDefaultHatch holds the fallback.
     */
    public GeneralPath getHatch() {
        return hatch;
    }

    public GeneralPath getFill() {
        return fill;
    }

    public GeneralPath getDefaultOutline() {
        return defaultOutline;
    }

    public GeneralPath getDefaultHatch() {
        return defaultHatch;
    }

    public GeneralPath getDefaultFill() {
        return defaultFill;
    }

    public float getHatchOffset() {
        return hatchOffset;
    }

    public AngleUnit getAttributes() {
        return attributes;
    }

    /**
     * The drawing object the symbol is shown in.
     */
    public EditTarget getEditTarget() {
        return editTarget;
    }

    public FillPaintCache getFillCache() {
        return fillCache;
    }

    public FillPaintCache getHatchCache() {
        return hatchCache;
    }

    public FillPaintCache getOutlineCache() {
        return outlineCache;
    }
}
