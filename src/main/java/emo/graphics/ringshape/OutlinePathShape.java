/*
 * Renders a symbol from three model paths: an outline, a hatch region and a fill region, all taken
 * from the model's defaults when it has no outline of its own. attach loads the paths and sizes
 * the shape from the outline's bounds. drawShape paints the fill, then a partial hatch fill
 * clipped by the model's hatch offset, then strokes the outline. It compensates for the edit
 * target's scale and the solid object's rotation and flips, and restores the transform and paint
 * afterwards. clearState drops the model and all paths, after which drawShape draws nothing.
 */
package emo.graphics.ringshape;

import emo.render.helper.PaintHelper;
import emo.chart.model.ChartInfo;
import emo.image.util.ImageUtil;
import emo.symbol.edit.EditSession;
import emo.symbol.util.ModelAccess;
import emo.graphics.util.SizeUtil;
import emo.undo.AttributeRecord;
import emo.undo.AttributeValue;
import emo.undo.EditTarget;
import emo.symbol.undo.OutlineModel;
import emo.graphics.objects.DrawingObject;
import emo.graphics.objects.PenColorCodec;
import emo.graphics.arrow.ArrowMath;
import emo.graphics.paint.FillPaintCache;
import emo.graphics.paint.FillStyleUtil;
import emo.graphics.paint.LineAttrs;
import emo.doc.AttrStore;
import emo.style.PaintTypes;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public class OutlinePathShape extends BaseShape {

    private OutlineModel model;
    /**
     * hatchPath and fillPath may each be null on their own, and drawShape then skips the matching
     * step.
     */
    private GeneralPath outline, hatchPath, fillPath;
    /**
     * Outline bounds, used for sizing and as the pivot for hatch rotation; only refreshed when an
     * outline exists.
     */
    private Rectangle2D bounds;

    public OutlinePathShape(OutlineModel model) {
        this.model = model;
    }

    @Override
    public void attach(LayoutBox layout) {
        this.layout = layout;
        this.updatePaths();
    }

    private void updatePaths() {
        this.outline = model.getOutline();
        this.hatchPath = model.getHatch();
        this.fillPath = model.getFill();
        // Defaults replace all three paths together, so a custom hatch or fill without a custom
        // outline is not used.
        if (this.outline == null) {
            this.outline = this.model.getDefaultOutline();
            this.hatchPath = this.model.getDefaultHatch();
            this.fillPath = this.model.getDefaultFill();
        }
        // With no outline at all, width and halfHeight keep their earlier values, yet anchorY is
        // still copied from halfHeight.
        if (this.outline != null) {
            this.bounds = this.outline.getBounds2D();
            this.width = (float) this.bounds.getWidth();
            this.halfHeight = (float) this.bounds.getHeight() / 2.0f;
        }
        this.anchorY = this.halfHeight;
    }

    @Override
    public AttributeRecord getModel() {
        return this.model;
    }

    @Override
    public void drawShape(Graphics2D g, Rectangle2D.Float bounds, boolean pen, int penIndex, boolean forRendering) {
        if (this.outline == null) {
            return;
        }
        Paint savePaint = g.getPaint();
        // Antialiasing is turned on here and switched off at the end, not restored to its former
        // value.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        AffineTransform savedTransform = g.getTransform();
        g.translate(bounds.x, bounds.y);
        ChartInfo chartInfo = null;
        float rotationDegrees = 0.0f;
        EditTarget target = SizeUtil.getEditTarget(this.model);
        EditSession session = target.getSession();
        // Rotation and chart info are taken only from a session that exists and is not editing;
        // otherwise rotation stays 0.
        if (session != null && !session.isEditing()) {
            DrawingObject dobj = (DrawingObject) session.getSolidObject();
            rotationDegrees = dobj.getRotation();
            FlipState tvs = target.getFlipState();
            // Flips mirror the angle: with 30°, a vertical flip gives 330° and adding a horizontal
            // flip gives 180 − 330 = −150°.
            if (tvs.flipVertical) {
                rotationDegrees = 360.0f - rotationDegrees;
            }
            if (tvs.flipHorizontal) {
                rotationDegrees = 180.0f - rotationDegrees;
            }
            if (dobj.getKind() == 2) {
                chartInfo = dobj.getChartInfo();
            }
        }
        float rotationRadians = (float) (rotationDegrees * 0.017453292519943295d);
        double oldScX = target.getScaleX();
        double oldScY = target.getScaleY();
        // Zero scales become 1 because they are later used as divisors in 1/oldScX and 1/oldScY.
        if (oldScX == 0.0d) {
            oldScX = 1.0d;
        }
        if (oldScY == 0.0d) {
            oldScY = 1.0d;
        }
        // The current transform, rotated back by the object's angle, yields the device scale along
        // the object's axes. It is used only for the non-rendering outline stroke, and it is
        // forced to 1 when ImageUtil.fixedScale is set.
        AffineTransform atx = g.getTransform();
        atx.rotate(-rotationRadians, 0.0d, 0.0d);
        double scaleX = atx.getScaleX();
        double scaleY = atx.getScaleY();
        if (ImageUtil.fixedScale) {
            scaleX = 1.0d;
            scaleY = 1.0d;
        }
        if (scaleX == 0.0d) {
            scaleX = 1.0d;
        }
        if (scaleY == 0.0d) {
            scaleY = 1.0d;
        }
        AttrStore attrs = ModelAccess.attrStoreOf(this.model.getAttributes());
        int index = ModelAccess.getInt(this.model, 166);
        Paint fillPaint = null;
        // Transparency is a percentage turned into alpha, so tp 25 draws at 0.75; it only applies
        // when the fill type is non-zero.
        if (this.fillPath != null && FillStyleUtil.hasFill(attrs, 268435479, index)) {
            int style = FillStyleUtil.getFillType(attrs, 268435479, index);
            int tp = FillStyleUtil.getTransparency(attrs, 268435479, index);
            if (tp != 0 && style != 0) {
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (100.0f - tp) / 100.0f));
            }
            // The graphics is shrunk by the target scale while the path is enlarged by it, so the
            // drawn size is unchanged but the paint cache builds its paint against the scaled
            // path.
            g.scale(1.0d / oldScX, 1.0d / oldScY);
            AffineTransform scaleAtx = AffineTransform.getScaleInstance(oldScX, oldScY);
            GeneralPath tmp = new GeneralPath(scaleAtx.createTransformedShape(this.fillPath));
            fillPaint = this.model.getFillCache().getPaint(attrs, 268435479, index, tmp, false, chartInfo, penIndex, false, 1);
            g.setPaint(fillPaint);
            boolean shade = forRendering && style == 3 && FillStyleUtil.getPatternMode(attrs, 268435479, index) == 2;
            PenColorCodec.paintFill(g, style, fillPaint, tmp, forRendering, shade);
            g.scale(oldScX, oldScY);
            if (tp != 0 && style != 0) {
                g.setComposite(AlphaComposite.SrcOver);
            }
        }
        // Hatch runs only when the offset is non-zero. The graphics is rotated back while the path
        // is rotated forward about the outline centre, so the hatch stays in place while its
        // bounds and clip are measured on the rotated path.
        if (this.hatchPath != null) {
            double centerX = this.bounds.getX() + (this.bounds.getWidth() / 2.0d);
            double centerY = this.bounds.getY() + (this.bounds.getHeight() / 2.0d);
            float hatchOffset = this.model.getHatchOffset();
            if (hatchOffset != 0.0f) {
                Paint hatchSavedPaint = g.getPaint();
                Shape savedClip = g.getClip();
                g.scale(1.0d / oldScX, 1.0d / oldScY);
                g.rotate(-rotationRadians, centerX, centerY);
                // Absolute device scale, forced to 1 when rendering; the path is enlarged by it
                // and the graphics shrunk by it, so the clip box is in device units.
                double sx = Math.abs(g.getTransform().getScaleX());
                double sy = Math.abs(g.getTransform().getScaleY());
                if (sx == 0.0d || forRendering) {
                    sx = 1.0d;
                }
                if (sy == 0.0d || forRendering) {
                    sy = 1.0d;
                }
                AffineTransform scaleAtx2 = AffineTransform.getScaleInstance(oldScX, oldScY);
                GeneralPath tmp2 = new GeneralPath(scaleAtx2.createTransformedShape(this.hatchPath));
                AffineTransform rotAtx = AffineTransform.getRotateInstance(rotationRadians, centerX, centerY);
                tmp2 = new GeneralPath(rotAtx.createTransformedShape(tmp2));
                AffineTransform scAtx = AffineTransform.getScaleInstance(sx, sy);
                GeneralPath scaledPath = new GeneralPath(scAtx.createTransformedShape(tmp2));
                // Example: with bounds at y 0, height 100 and offset 0.25, the shift below moves
                // the clip top to 75, so only the lowest quarter of the hatch path gets filled.
                Rectangle2D hatchBounds = scaledPath.getBounds2D();
                // 按比例下移裁剪区域，只保留下方部分
                hatchBounds.setRect(hatchBounds.getX(), hatchBounds.getY() + (hatchBounds.getHeight() * (1.0f - hatchOffset)), hatchBounds.getWidth(), hatchBounds.getHeight());
                FillPaintCache fillCache = this.model.getHatchCache();
                fillCache.setFillMode(ModelAccess.getInt(this.model, -71));
                int hatchIndex = ModelAccess.getInt(this.model, 165);
                Paint fillLevelPaint = fillCache.getPaint(attrs, 268435479, hatchIndex, hatchBounds, false, null, penIndex, false, 1);
                // The hatch is only filled when a fill path also exists; otherwise the transforms
                // are still undone.
                if (this.fillPath != null) {
                    g.scale(1.0d / sx, 1.0d / sy);
                    g.clip(hatchBounds);
                    if (fillLevelPaint != null) {
                        int style2 = FillStyleUtil.getFillType(attrs, 268435479, hatchIndex);
                        g.setPaint(fillLevelPaint);
                        boolean shade2 = forRendering && style2 == 3 && FillStyleUtil.getPatternMode(attrs, 268435479, hatchIndex) == 2;
                        PenColorCodec.paintFill(g, style2, fillLevelPaint, scaledPath, forRendering, shade2);
                    }
                    g.scale(sx, sy);
                }
                // Undoes the rotation and scale in reverse order, then restores the paint and clip
                // saved before the hatch step.
                g.rotate(rotationRadians, centerX, centerY);
                g.scale(oldScX, oldScY);
                g.setPaint(hatchSavedPaint);
                g.setClip(savedClip);
            }
        }
        // Width and dash come from the line attributes; if no stroke is built, the graphics keeps
        // its current stroke.
        int strokeAttrs = ModelAccess.getInt(this.model, 167);
        BasicStroke stroke = ArrowMath.createStroke(LineAttrs.getWidth(attrs, 268435483, strokeAttrs), LineAttrs.getDash(attrs, 268435483, strokeAttrs), 0);
        if (stroke != null) {
            g.setStroke(stroke);
        }
        int outlineIndex = ModelAccess.getInt(this.model, 164);
        if (PaintTypes.isPaintable(outlineIndex)) {
            Paint outlinePaint = this.model.getOutlineCache().getPaint(attrs, 268435479, outlineIndex, null, false, chartInfo, penIndex, false, 2);
            // Render mode 2 lets the outline be drawn even when the cache yields no paint.
            if (outlinePaint != null || ImageUtil.getRenderMode() == 2) {
                g.setPaint(outlinePaint);
                // When rendering with a paint that is not an opaque Color, the stroke's outline
                // shape becomes the clip and its bounds are filled, instead of calling draw.
                if (forRendering && (!(outlinePaint instanceof Color) || ((Color) outlinePaint).getAlpha() != 255)) {
                    Shape strokeShape = stroke.createStrokedShape(this.outline);
                    Shape oldClip = g.getClip();
                    g.clip(strokeShape);
                    PaintHelper.fillBounds(g, strokeShape.getBounds());
                    g.setClip(oldClip);
                } else if (forRendering) {
                    g.draw(this.outline);
                } else {
                    // Shrinking the graphics by the device scale while enlarging the outline by it
                    // keeps the stroke width in device pixels at any zoom.
                    AffineTransform scaleForStroke = AffineTransform.getScaleInstance(scaleX, scaleY);
                    g.scale(1.0d / scaleX, 1.0d / scaleY);
                    g.draw(scaleForStroke.createTransformedShape(this.outline));
                    g.scale(scaleX, scaleY);
                }
            }
        }
        g.translate(-bounds.x, -bounds.y);
        // Restores the transform saved at the start, covering every scale and rotation made above.
        g.setTransform(savedTransform);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setPaint(savePaint);
    }

    @Override
    public boolean onChange(AttributeValue aval) {
        // Paths are not reloaded on attribute change; only attach refreshes them.
        return false;
    }

    @Override
    public boolean acceptsDrop(AttributeValue e) {
        return false;
    }

    @Override
    public boolean canSelect(AttributeValue e) {
        return false;
    }

    /**
     * Afterwards getModel returns null and drawShape returns at once because the outline is null.
     */
    public void clearState() {
        this.model = null;
        this.outline = null;
        this.hatchPath = null;
        this.fillPath = null;
        this.bounds = null;
    }

    @Override
    public final Rectangle2D.Float getBounds(int penIndex, Rectangle2D.Float r) {
        return null;
    }
}
