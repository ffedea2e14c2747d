/*
 * Lays out formula children in a single run along one axis and paints the result. The format,
 * justify and align passes measure the block: they set unitSize, sum child extents plus
 * type-dependent gaps along the main axis, and take the largest split of each child around its
 * baseline on the cross axis (leftWidth, rightWidth). The arrange methods then place the children
 * using those stored values, so a measuring pass must run before them. paint narrows the clip,
 * draws content and decoration layers around the base paint, and restores the clip at the end. A
 * range where start equals end - 1 is handled as an empty placeholder with a fixed size and a
 * dashed outline.
 */
package emo.text.layout;

import emo.image.util.ImageUtil;
import app.formula.LayoutMetrics;
import emo.formula.convert.EditHelper;
import emo.spacing.SpacingInfo;
import emo.calc.settings.CalcSettings;
import emo.group.view.GroupRenderer;
import emo.ss.model.ColorPalette;
import emo.system.AppState;
import emo.layout.render.DecorationHelper;
import emo.layout.render.selection.SelectionPainter;
import emo.layout.render.frame.FrameRenderer;
import emo.layout.render.symbol.SymbolPainter;
import emo.layout.render.content.ContentPainter;
import emo.wp.editor.AppContext;
import emo.app.config.FeatureFlags;
import emo.layout.view.FormulaElement;
import emo.doc.layout.MeasureUtil;
import emo.doc.model.AttributeWriter;
import emo.common.data.ObjectName;
import emo.text.control.DocumentContext;
import emo.text.font.GraphicsContext;
import emo.text.font.PrintGraphics;
import emo.text.view.ElementInfo;
import emo.text.layout.HitResult;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutNode;
import emo.text.layout.LayoutOptions;
import emo.text.layout.LayoutParams;
import emo.text.view.Decoration;
import emo.text.view.HitRect;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class LineChartElement extends LayoutBlock {

    /**
     * Reused scratch transform that drawDashedRect sets to a pure translation, so the outline is
     * stroked with no scaling, and which it resets to a zero translation afterward.
     */
    static AffineTransform identityTransform = new AffineTransform();
    /**
     * A 1-unit stroke with a 2-on, 2-off dash pattern and butt caps; because drawDashedRect
     * removes the scale first, the dashes keep the same device size at any magnification.
     */
    static BasicStroke dashStroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1,
            new float[] { 2, 2 }, 0);
    /**
     * Formula type of the previously visited child during a measuring or arranging pass; each pass
     * resets it to 0, so the first child's gap is read from row 0 of transitionTable.
     */
    private int lastLevel;

    LineChartElement(FormulaNode fn) {
        super(fn);
    }

    @Override
    public int getType() {
        return 56;
    }

    @Override
    String getTypeName() {
        return "fn_line";
    }

    /**
     * Order matters: clip, content, highlight, border, selection, layers 4 and 3, base paint,
     * child spacing, overlay, decoration, layers 0, -1 and 3, frame. Every clipRect only
     * intersects the current clip, and the clip saved at the start is restored at the end; the
     * early returns come before any clip change.
     */
    @Override
    public void paint(GraphicsContext g, float dx, float dy, float magScale) {
        boolean print = true;
        if (hidden) {
            return;
        }

        DocumentEditor ed = getRoot();
        if (ed == null) {
            return;
        }

        // Saved before any narrowing so that setClip at the end can undo all the clipRect
        // intersections made below.
        Shape oldclip = g.getClip();
        Rectangle clip = oldclip.getBounds();

        // Margins are taken from offsetX and offsetY only once, on the first paint.
        if (!initialized) {
            setMargins(offsetX, offsetY);
            initialized = true;
        }

        long pstart = getStart(ed);
        long pend = getEnd(ed);

        // Extra room before (lm) and after (rm) the element along the banded axis; both stay 0
        // unless the element touches the root's start or end, and both are later passed to
        // paintChildSpacing.
        float lm = 0, rm = 0;
        LayoutNode pn = getParent();
        SpacingInfo block = (SpacingInfo) pn.getSpacing();
        int type = pn.getType();
        ElementInfo cn = getElementInfo();
        // For directions 0 and 1 the band is limited along y, using extent index 1 and the top and
        // bottom spacing; other directions band along x, using extent index 0 and the start and
        // end spacing.
        if (direction == 0 || direction == 1) {
            // Both clip bounds set (non-negative) and no forced clip means the current clip is
            // kept as is.
            if (clipTop >= 0 && clipBottom >= 0 && !forceClip) {
                // no clipping needed
            } else {
                float cp = getAlignOffset((byte) 1);
                // first and last tell whether this element begins at the root's start or reaches
                // its end, which decides whether the parent's and block's spacing widens the band.
                boolean first = (pstart == getRootStart(ed));
                boolean last = (pend >= getRootEnd(ed));
                if (first) {
                    lm = pn.getTopSpacing()
                            + ((block != null) ? block.getTopSpacing() + block.topExtra : 0);
                }
                if (last) {
                    rm = pn.getBottomSpacing()
                            + ((block != null) ? block.getBottomSpacing() + block.bottomExtra : 0);
                }

                // The band is skipped only when the element info is type 17 and that formula
                // element reports itself inline.
                if (cn == null || cn.getType() != 17
                        || !((FormulaElement) cn).isInline()) {
                    // Example: dy=10, cp=2, lm=3, extent=20, rm=0, magScale=2 gives y1=18 and
                    // y2=64, so the clip runs from y=17 with height 48, one pixel of slack on each
                    // side to absorb truncation.
                    int y1 = (int) ((dy + cp - lm) * magScale);
                    int y2 = (int) ((dy + cp + getExtent((byte) 1) + rm) * magScale);
                    g.clipRect(clip.x, y1 - 1, clip.width, y2 - y1 + 2);

                }
            }
            // With a parent of type 2 and a positive overhang, the clip width is cut to end
            // overhang units past the element's start spacing.
            if (type == 2
                    && overhang > 0) {
                g.clipRect(clip.x, clip.y,
                        (int) ((dx + offsetX - getStartSpacing() + overhang) * magScale)
                                - clip.x,
                        clip.height);
            }
        } else {
            if (clipStart >= 0 && clipEnd >= 0 && !forceClip) {
                // no clipping needed
            } else {
                float cp = getAlignOffset((byte) 0);
                boolean first = (pstart == getRootStart(ed));
                boolean last = (pend >= getRootEnd(ed));
                // Direction 3 takes the leading margin from the first element, while direction 2
                // takes it from the last; the trailing margin at 137 mirrors this.
                if (first && direction == 3 || last && direction == 2) {
                    lm = pn.getStartSpacing()
                            + ((block != null) ? block.getStartSpacing() + block.startExtra : 0);
                }
                if (first && direction == 2 || last && direction == 3) {
                    rm = pn.getEndSpacing()
                            + ((block != null) ? block.getEndSpacing() + block.endExtra : 0);
                }

                if (cn == null || cn.getType() != 17
                        || !((FormulaElement) cn).isInline()) {
                    int x1 = (int) ((dx + cp - lm) * magScale);
                    int x2 = (int) ((dx + cp + getExtent((byte) 0) + rm) * magScale);
                    g.clipRect(x1 - 1, clip.y, x2 - x1 + 2, clip.height);
                }
            }
            if (type == 2
                    && overhang > 0) {
                if (direction == 2) {
                    // Direction 2 keeps the top part up to the overhang; the other direction keeps
                    // a strip of overhang height that ends at the element's far edge.
                    g.clipRect(clip.x, clip.y, clip.width,
                            (int) ((dy + offsetY - getTopSpacing() + overhang)
                                    * magScale) - clip.y);
                } else {
                    g.clipRect(clip.x, (int) ((dy + offsetY + getExtent((byte) 1) - overhang)
                            * magScale), clip.width, (int) (overhang * magScale));
                }
            }
        }

        // Content and decoration layers work on the parent's range, not on this element's own
        // range.
        long cstart = getParent().getStart(ed);
        long cend = getParent().getEnd(ed);

        boolean isPrinter = g instanceof PrintGraphics;
        int ctype = 0;
        if (cn != null) {
            ctype = cn.getType();
        }
        // Content is painted only when element info exists, its type is not 26, the graphics is
        // not a PrintGraphics, and no preview is active; within that, g.isPrinter() selects the
        // group renderer over renderer 21.
        if( cn != null && (ctype != 26)
            && !isPrinter && !ImageUtil.isPreview() ){

            if (  g.isPrinter()   ) {

                GroupRenderer.paintGroup( g,  getStart(ed) , getEnd(ed) ,(DocumentContext) getContext(), this , dx, dy, magScale);

            } else {
                ContentPainter painter = (ContentPainter) ed.getRenderer(21);

                painter.paintContent(g, cstart, cend, (DocumentContext) getContext(), this,
                        dx, dy, magScale);
            }
        }
        paintHighlight(g, dx, dy, magScale);
        paintBorder(g, dx, dy, magScale);

        SelectionPainter.paintSelection(g, this, dx, dy, magScale);

        // visible gates layers 4 and 3 and the symbol painter: it is cleared for a hidden document
        // shown in preview, and printing also honours the element's params.visible flag.
        boolean visible = true;
        if (visible && AppContext.isHidden(ed.getDocument()) && ImageUtil.isPreview()) {
            visible = false;
        }
        if (visible && isPrinter && cn != null) {
            visible = visible && cn.getParams().visible;
        }

        if (visible) {
            DecorationHelper.paintLayer(g, cstart, cend, this, 4,
                    dx, dy, magScale);

            // Symbols need a positive width, content at cstart, and layer 3 present in the editor.
            if ((width > 0) && DecorationHelper.hasContent(ed, cstart) && DecorationHelper.hasLayer(
                    3, ed)) {
                if ((ctype != 26)) {
                    SymbolPainter lp = (SymbolPainter) ed
                            .getRenderer(3);
                    lp.paintSymbol(g, cstart, cend, (DocumentContext) getContext(), ed, this,
                            dx, dy, magScale);
                }
            }
        }
        boolean isTS = (CalcSettings.getDisplayMode() == 1);
        if (!print) {
            if (!isPrinter && isTS
                    && DecorationHelper.hasLayer(0, ed)
                    && (ctype != 26)) {

                MeasureUtil.paintMeasure(g, cstart, cend, (DocumentContext) getContext(), ed,
                        this, dx, dy, magScale);
            }
        }

        // The measure overlay is offset by offsetX/offsetY, unlike the layers, which receive the
        // raw dx/dy.
        if (!AppContext.isPreview() && cn != null) {
            MeasureUtil.paintOverlay(g, this, ed, cn, dx + offsetX, dy + offsetY, magScale);
        }

        super.paint(g, dx, dy, magScale);

        // Each child that carries spacing info gets its spacing painted, using the lm/rm computed
        // during clipping.
        LayoutNode p1 = getFirstChild();
        while (p1 != null) {

            SpacingInfo pb = (SpacingInfo) p1.getSpacing();
            if (pb != null) {
                paintChildSpacing(g, dx, dy, magScale, pb, lm, rm);
            }
            p1 = p1.getNext();
        }

        if (overlay != null) {
            overlay.paint(g, dx, dy, magScale);
        }
        // align stays 0 when there is no element info or no params, which affects the printer test
        // below.
        byte align = 0;
        Decoration decorator = null;
        if (cn != null) {
            decorator = cn.getDecoration();
            LayoutParams p = cn.getParams();
            if (p != null) {
                align = p.alignment;
            }
        }
        if (!print && !isPrinter) {
            if (decorator != null) {
                decorator.paintDecoration(ed, g, this, dx, dy, cstart, cend, magScale);
            }
            if (!MeasureUtil.hasOverlay(this)) {
                DecorationHelper.paintLayer(g, cstart, cend, this, 0, dx,
                        dy, magScale);
            }
        }

        // Layer -1 is always painted on screen; on a printer it is painted only for align 1 with
        // the feature flag off, or for align 0 when AppState.mode is -1 or 1.
        if (!isPrinter || (align == 1 && !FeatureFlags.isEnabled())
                || (align == 0
                && (AppState.mode == -1
                || AppState.mode == 1))) {

            DecorationHelper.paintLayer(g, cstart, cend, this, -1,
                    dx, dy, magScale);
        }

        if (visible) {
            DecorationHelper.paintLayer(g, cstart, cend, this, 3, dx, dy,
                    magScale);
        }
        if (ed.hasFlag(19)) {
            FrameRenderer.paintFrame(g, this, dx, dy, magScale);
        }
        // Restores the clip saved at the start, undoing every intersection above.
        g.setClip(oldclip);
    }

    // Fills the element background when the caret sits on it and nothing is selected.
    void paintHighlight(GraphicsContext g, float dx, float dy, float magScale) {

        // Returns before any scaling, so the scale/unscale pair below stays balanced.
        if (!LayoutUtil.isFastPathAllowed(this)) {
            return;
        }

        // Scales so the fill can use unscaled layout coordinates; the reverse scale at the end
        // restores the previous transform.
        g.scale(magScale, magScale);

        DocumentEditor ed = getRoot();
        DocumentContext ctx = (DocumentContext) getContext();

        if (ctx.getSelection() == null) {
            long pos = ctx.getCaret().getDot();
            if (EditHelper.isContentAt(ed, pos)) {
                long start = getStart(ed);
                long end = getEnd(ed);
                // The caret must lie within this element's range, end exclusive; for example, with
                // start 10 and end 15, a dot at 15 is not highlighted.
                if (pos >= start && pos < end) {
                    LayoutNode node = LayoutUtil.findNodeAt(ed, this, pos);
                    if (node != null) {
                        // A nested block is highlighted only when the caret sits on its start or
                        // end boundary; any other kind of node is always highlighted.
                        if (!(node instanceof LayoutBlock) || node.getStart(ed) == pos
                                || node.getEnd(ed) == pos) {
                            g.setColor(ColorPalette.getColor(215, 225, 240));
                            highlightRect.setRect(dx + getX(), dy + getY(),
                                    getWidth(), getHeight());
                            g.fill(highlightRect);
                        }
                    }
                }
            }
        }

        g.scale(1 / magScale, 1 / magScale);
    }

    @Override
    void paintChildren(GraphicsContext g, float dx, float dy, float magScale) {
        // offsetX/offsetY are added once here, so children receive positions that already include
        // this element's offset.
        Graphics2D g2d = g;
        dx += offsetX;
        dy += offsetY;
        DocumentEditor ed = getRoot();
        long start = getStart(ed);
        long end = getEnd(ed);
        // A one-position range is the empty placeholder: its device-space rectangle is outlined
        // with dashes instead of painting children.
        if (start == end - 1) {
            highlightRect.setRect(dx * magScale, dy * magScale, getWidth() * magScale,
                    getHeight() * magScale);
            drawDashedRect(g2d, highlightRect);
        } else {
            LayoutNode p = getFirstChild();
            // Children are painted up to, but not including, the child that starts at end - 1; for
            // example, with end 15 the loop stops at the child that starts at 14.
            while (p != null && p.getStart(ed) != end - 1) {
                p.paint(g, dx, dy, magScale);
                p = p.getNext();
            }
        }
    }

    /**
     * Keeps only the translation of the current transform and applies the scale to the rectangle
     * by hand, so the dashed stroke is not magnified; any rotation or shear is dropped. r is
     * modified in place: with scale 2, (3,4,10,6) becomes (6,8,20,12). The stroke and transform
     * are restored afterward, and the colour is left black.
     */
    private void drawDashedRect(Graphics2D g1, Rectangle2D.Float r) {
        AffineTransform atr = g1.getTransform();
        Stroke stroke = g1.getStroke();
        double dx = atr.getTranslateX();
        double dy = atr.getTranslateY();
        double scale_x = atr.getScaleX();
        double scale_y = atr.getScaleY();
        identityTransform.setToTranslation(dx, dy);
        g1.setTransform(identityTransform);
        g1.setStroke(dashStroke);
        g1.setColor(Color.BLACK);
        r.x *= scale_x;
        r.y *= scale_y;
        r.width *= scale_x;
        r.height *= scale_y;
        g1.draw(r);
        g1.setStroke(stroke);
        identityTransform.setToTranslation(0, 0);
        g1.setTransform(atr);
    }

    /**
     * Horizontal measuring pass that sets width, height, leftWidth, rightWidth, unitSize and
     * lastLevel, which the arrange methods read later. It expects at least one child.
     */
    @Override
    final void formatChildren(DocumentEditor ed, LayoutParams p, LayoutOptions ctx,
            LayoutContext lctx, FormulaNode node,
            float dx, float dy, byte alignment, int aleft, long pstart, long pend,
            long nextBreak, int align, boolean fitContent, int length) {

        // The range end is taken from the pend argument, whereas getEnd gives the last child's
        // end.
        long docstart = pend;
        long docend = getEnd(ed);

        // unitSize is stored on the element because the arrange methods reuse it to compute gaps
        // without measuring again.
        unitSize = LayoutMetrics.computeScaledWidth(ed, this, getParent().getStart(ed)) * 1.54F;
        float std = unitSize * LayoutConstants.defaultScale;
        // Placeholder case: width is std, and the first child's height is split at its baseline.
        // For example, height 12 with ratio 0.75 gives leftWidth 9 and rightWidth 3, so height
        // becomes 12.
        if (docstart == docend - 1) {
            width = std;
            LayoutNode node1 = getFirstChild();
            float chunkHeight = node1.getHeight();
            float chunkRatio = node1.getBaselineRatio(1);
            leftWidth = chunkHeight * chunkRatio;
            rightWidth = chunkHeight * (1 - chunkRatio);

        } else {
            width = 0;
            lastLevel = 0;
            int tlevel;
            AttributeWriter m = ed.getAttributes();
            LayoutNode p1 = getFirstChild();
            while (p1 != null && p1.getStart(ed) != docend - 1) {
                tlevel = LayoutUtil.getFormulaType(m, p1.getObject().getAttributes());
                float chunkHeight = p1.getHeight();
                float chunkRatio = p1.getBaselineRatio(1);
                // leftWidth and rightWidth only grow within this loop; they start from whatever
                // values they held before the call.
                leftWidth = Math.max(leftWidth, chunkHeight * chunkRatio);
                rightWidth = Math.max(rightWidth,
                        chunkHeight * (1 - chunkRatio));
                // Each gap is transitionTable[previous type][current type] * thresholdDynamic *
                // std. For example, widths 8 and 6 with table entries 0 then 1 and
                // thresholdDynamic*std = 2 give width 8 + 0 + 6 + 2 = 16. The child starting at
                // docend - 1 is not counted.
                width += p1.getWidth()
                        + LayoutConstants.transitionTable[lastLevel][tlevel]
                                * LayoutConstants.thresholdDynamic * std;
                lastLevel = tlevel;
                p1 = p1.getNext();
            }
        }
        // The cross extent is the largest part above the baseline plus the largest part below it,
        // so every child fits once baselines are aligned.
        height = leftWidth + rightWidth;

    }

    /**
     * Vertical counterpart of formatChildren: height sums child heights plus gaps, and
     * leftWidth/rightWidth split child widths at their baseline ratio, giving width. It expects at
     * least one child.
     */
    @Override
    final void justifyChildren(DocumentEditor ed, LayoutParams p, LayoutOptions ctx,
            LayoutContext lctx, FormulaNode node,
            float dx, float dy, byte alignment, int aleft, long pstart, long pend,
            long nextBreak, int align, boolean fitContent, int length) {

        long docstart = pend;
        long docend = getEnd(ed);
        LayoutNode p1 = getFirstChild();

        unitSize = LayoutMetrics.computeScaledWidth(ed, this, getParent().getStart(ed)) * 1.54F;
        float std = unitSize * LayoutConstants.defaultScale;
        if (docstart == docend - 1) {
            height = std;
            float chunkHeight = p1.getWidth();
            float chunkRatio = p1.getBaselineRatio(1);
            leftWidth = chunkHeight * chunkRatio;
            rightWidth = chunkHeight * (1 - chunkRatio);

        } else {
            height = 0;
            lastLevel = 0;
            int tlevel;
            AttributeWriter m = ed.getAttributes();
            while (p1 != null && p1.getStart(ed) != docend - 1) {
                tlevel = LayoutUtil.getFormulaType(m, p1.getObject().getAttributes());
                float chunkHeight = p1.getWidth();
                float chunkRatio = p1.getBaselineRatio(1);
                leftWidth = Math.max(leftWidth, chunkHeight * chunkRatio);
                rightWidth = Math.max(rightWidth,
                        chunkHeight * (1 - chunkRatio));
                height += p1.getHeight()
                        + LayoutConstants.transitionTable[lastLevel][tlevel]
                                * LayoutConstants.thresholdDynamic * std;
                lastLevel = tlevel;
                p1 = p1.getNext();
            }
        }
        width = leftWidth + rightWidth;

    }

    /**
     * Performs the same vertical measurement as justifyChildren, step for step.
     */
    @Override
    void alignChildren(DocumentEditor ed, LayoutParams p, LayoutOptions ctx,
            LayoutContext lctx, FormulaNode node,
            float dx, float dy, byte alignment, int aleft, long pstart, long pend,
            long nextBreak, int align, boolean fitContent, int length) {

        long docstart = pend;
        long docend = getEnd(ed);
        LayoutNode p1 = getFirstChild();

        unitSize = LayoutMetrics.computeScaledWidth(ed, this, getParent().getStart(ed)) * 1.54F;
        float std = unitSize * LayoutConstants.defaultScale;
        if (docstart == docend - 1) {
            height = std;
            float chunkHeight = p1.getWidth();
            float chunkRatio = p1.getBaselineRatio(1);
            leftWidth = chunkHeight * chunkRatio;
            rightWidth = chunkHeight * (1 - chunkRatio);

        } else {
            height = 0;
            lastLevel = 0;
            int tlevel;
            AttributeWriter m = ed.getAttributes();
            while (p1 != null && p1.getStart(ed) != docend - 1) {
                tlevel = LayoutUtil.getFormulaType(m, p1.getObject().getAttributes());
                float chunkHeight = p1.getWidth();
                float chunkRatio = p1.getBaselineRatio(1);
                leftWidth = Math.max(leftWidth, chunkHeight * chunkRatio);
                rightWidth = Math.max(rightWidth,
                        chunkHeight * (1 - chunkRatio));
                height += p1.getHeight()
                        + LayoutConstants.transitionTable[lastLevel][tlevel]
                                * LayoutConstants.thresholdDynamic * std;
                lastLevel = tlevel;
                p1 = p1.getNext();
            }
        }
        width = leftWidth + rightWidth;

    }

    /**
     * Places children left to right with their baselines on the line y = leftWidth, so a measuring
     * pass must have set unitSize and leftWidth first. For example, leftWidth 9 and a child of
     * height 8 with ratio 0.5 gives y = 5, which puts its baseline at 9.
     */
    void arrangeForward() {
        DocumentEditor ed = getRoot();
        AttributeWriter a = ed.getAttributes();
        float offset = 0, coffset = 0;
        LayoutNode p1 = getFirstChild();
        long docstart = getStart(ed);
        long docend = getEnd(ed);



        if (docstart != docend - 1) {
            float std = unitSize * LayoutConstants.defaultScale;
            int tlevel;
            lastLevel = 0;
            while (p1 != null) {
                tlevel = LayoutUtil.getFormulaType(a, p1.getObject().getAttributes());
                p1.setY(coffset + (leftWidth - p1.getHeight() * p1.getBaselineRatio(1)));
                // The gap is added before a child's x, except for the child starting at docend -
                // 1, which is still placed, directly after its predecessor.
                if (p1.getStart(ed) != docend - 1) {
                    offset += LayoutConstants.transitionTable[lastLevel][tlevel]
                            * LayoutConstants.thresholdDynamic * std;
                }
                p1.setX(offset);
                offset += p1.getWidth();
                lastLevel = tlevel;
                p1 = p1.getNext();
            }
        } else {
            // Placeholder: its single child goes at the origin.
            p1.setX(offset);
            p1.setY(coffset);
        }
        // height is recomputed from the measured split, so it matches what the last measuring pass
        // produced.
        height = leftWidth + rightWidth;
    }

    /**
     * Stacks children top to bottom, setting each x so that x + width * (1 - ratio) equals
     * rightWidth. For example, rightWidth 6, width 8 and ratio 0.75 give x = 4.
     */
    void arrangeReverse() {
        DocumentEditor ed = getRoot();
        AttributeWriter a = ed.getAttributes();
        float offset = 0, coffset = 0;
        LayoutNode p1 = getFirstChild();
        long docstart = getStart(ed);
        long docend = getEnd(ed);


        if (docstart != docend - 1) {
            float std = unitSize * LayoutConstants.defaultScale;
            int tlevel;
            lastLevel = 0;
            while (p1 != null) {
                tlevel = LayoutUtil.getFormulaType(a, p1.getObject().getAttributes());
                p1.setX(offset + (rightWidth - p1.getWidth() * (1 - p1.getBaselineRatio(1))));
                // Same gap rule as arrangeForward, applied to the y coordinate.
                if (p1.getStart(ed) != docend - 1) {
                    coffset += LayoutConstants.transitionTable[lastLevel][tlevel]
                            * LayoutConstants.thresholdDynamic * std;
                }
                p1.setY(coffset);
                coffset += p1.getHeight();
                lastLevel = tlevel;
                p1 = p1.getNext();
            }
        } else {
            p1.setY(offset);
            p1.setX(coffset);
        }
        width = leftWidth + rightWidth;
    }

    /**
     * Stacks children bottom to top, measuring down from height, so height must already be set by
     * justifyChildren or alignChildren. For example, height 30 and a first child of height 10 with
     * no gap gives y = 20.
     */
    void arrangeBackward() {
        DocumentEditor ed = getRoot();
        AttributeWriter a = ed.getAttributes();
        LayoutNode p1 = getFirstChild();
        long docstart = getStart(ed);
        long docend = getEnd(ed);

        if (docstart != docend - 1) {
            float std = unitSize * LayoutConstants.defaultScale;
            float coffset = 0;
            int tlevel;
            lastLevel = 0;
            while (p1 != null) {
                tlevel = LayoutUtil.getFormulaType(a, p1.getObject().getAttributes());
                // Each child's x is set so that its point at width * ratio falls on the line x =
                // leftWidth.
                p1.setX(leftWidth - p1.getWidth() * p1.getBaselineRatio(1));
                if (p1.getStart(ed) != docend - 1) {
                    coffset += LayoutConstants.transitionTable[lastLevel][tlevel]
                            * LayoutConstants.thresholdDynamic * std;
                }
                coffset += p1.getHeight();
                p1.setY(height - coffset);
                lastLevel = tlevel;
                p1 = p1.getNext();
            }
        } else {
            p1.setY(0);
            p1.setX(0);
        }
    }

    /**
     * @return position of the last name child containing a decimal point, or 0
     */
    final float getDecimalOffset() {
        LayoutNode p = getLastChild();
        while (p != null) {
            // Only type 0 children are checked, scanning from the last child backward, so the
            // match closest to the end wins.
            if (p.getType() == 0) {
                String s = ((ObjectName) p.getObject()).getText();
                char[] c = s.toCharArray();
                for (int i = 0; i < c.length; i++) {
                    if (c[i] == '.') {
                        // The returned coordinate follows the main axis: x for directions 0 and 1,
                        // y otherwise.
                        if (direction == 0
                                || direction == 1) {
                            return p.getX();
                        }
                        return p.getY();
                    }
                }
            }
            p = p.getPrevious();
        }
        return 0;
    }

    /**
     * @return position of the last name child containing a relation operator, or 0
     */
    final float getOperatorOffset() {
        // A child matches when any of its characters appears in this set; the scan and the axis
        // choice are the same as in getDecimalOffset.
        final String str = "=\u2260\u2261\u2248\u224c\u223c\u2264\u2265\u226e\u226f\u221d\u22b2\u22b3\u225c\u2259\u2243\u2245\u227a\u227b<>\u223c\u226a\u226b";
        LayoutNode p = getLastChild();
        while (p != null) {
            if (p.getType() == 0) {
                String s = ((ObjectName) p.getObject()).getText();
                char[] c = s.toCharArray();
                for (int i = 0; i < c.length; i++) {
                    if (str.indexOf(c[i]) >= 0) {
                        if (direction == 0
                                || direction == 1) {
                            return p.getX();
                        }
                        return p.getY();
                    }
                }
            }
            p = p.getPrevious();
        }
        return 0;
    }

    /**
     * The cast expects every sibling to be a LineChartElement; any other sibling type throws
     * ClassCastException.
     */
    @Override
    public LineChartElement getNext() {
        return (LineChartElement) super.getNext();
    }

    @Override
    public LineChartElement getPrevious() {
        return (LineChartElement) super.getPrevious();
    }

    /**
     * The range is taken from the children, so getEnd and getStart both need at least one child.
     */
    @Override
    public long getEnd(DocumentEditor ed) {
        return getLastChild().getEnd(ed);
    }

    @Override
    public long getStart(DocumentEditor ed) {
        return getFirstChild().getStart(ed);
    }

    @Override
    public synchronized Bounds getCharBounds(long offset, boolean leading,
            Bounds r) {
        // A negative index passes r to expandBounds unchanged; otherwise the child at that index
        // fills in the bounds for the offset first.
        int i = LayoutUtil.findBlockIndex(getRoot(), this, offset);
        return (i < 0) ? expandBounds(i, r) : expandBounds(i, LayoutUtil.advance(this,
                i).getCharBounds(offset, leading, r));
    }

    /**
     * childCount is kept in step with the children added here, and locateRange relies on it.
     */
    @Override
    public void addElement(LayoutNode node) {
        super.addElement(node);
        childCount++;
    }

    /**
     * The rectangle runs from child i's position to the next child's position along the main axis,
     * so it also covers the gap after the child; the last child falls back to its own size.
     */
    @Override
    public HitRect getCaretRect(int i) {
        LayoutNode p = LayoutUtil.advance(this, i);
        DocumentEditor ed = getRoot();
        long start = getStart(ed);
        long end = getEnd(ed);

        if (direction == 0
                || direction == 1) {

            if (start == end - 1) {
                hitRect.set(0, 0, getWidth(), getHeight());
            } else {
                if (p.getNext() != null) {
                    hitRect.set(p.getX(), 0, p.getNext().getX() - p.getX(),
                            getHeight());
                } else {
                    hitRect.set(p.getX(), 0, p.getWidth(), getHeight());
                }
            }
        } else if (direction == 2) {
            if (start == end - 1) {
                hitRect.set(0, 0, getWidth(), getHeight());
            } else if (p.getNext() != null) {
                hitRect.set(0, p.getY(), getWidth(), p.getNext().getY() - p.getY());
            } else {
                hitRect.set(0, p.getY(), getWidth(), p.getHeight());
            }
        } else {
            if (start == end - 1) {
                hitRect.set(0, 0, getWidth(), getHeight());
            } else if (p.getPrevious() != null) {
                hitRect.set(0, p.getY(), getWidth(), p.getPrevious().getY() - p.getY());
            } else {
                hitRect.set(0, p.getY(), getWidth(), p.getHeight());
            }
        }

        return hitRect;
    }

    @Override
    public long getOffsetAt(float x, float y, boolean[] trailing,
            boolean forceSearch) {
        // Converts the point into local coordinates before the child lookup, matching the offset
        // applied in paintChildren.
        x -= offsetX;
        y -= offsetY;
        int i = childIndexAt(x, y);
        DocumentEditor ed = getRoot();
        long start = getStart(ed);
        long end = getEnd(ed);

        // Outside all children, the point snaps by halves: for example, width 40 and x = 25
        // returns end - 1, while x = 15 returns start. Direction 3 reverses the vertical test
        // because it stacks upward.
        if (i == -1) {
            int result = 1;
            if (direction == 0
                    || direction == 1) {
                result = (x >= (getWidth() / 2)) ? 1 : 0;
            } else if (direction == 2) {
                result = (y >= (getHeight() / 2)) ? 1 : 0;
            } else {
                result = (y < (getHeight() / 2)) ? 1 : 0;
            }
            if (result == 1) {
                return end - 1;
            }
            return start;
        }
        // The placeholder has no real content position, so any hit on it maps to start.
        if (start == end - 1) {
            return start;
        }
        return LayoutUtil.advance(this, i).getOffsetAt(x, y, trailing, forceSearch);
    }

    @Override
    public void locateRange(DocumentEditor ed, long[] m, long start,
            long end) {
        // Only a block with exactly one child records a style code; any other count falls back to
        // the base behaviour.
        if (childCount != 1) {
            super.locateRange(ed, m, start, end);
            return;
        }
        // The recorded position is clamped so that it is not earlier than this element's start.
        long s = Math.max(getStart(ed), start);
        int type = LayoutMetrics.computeStyleCode(ed, this, getParent().getStart(ed));
        // m[0] holds the code recorded so far (-1 for none) and m[1] its position. 100 always
        // wins; 101 wins unless 100 or 101 is held; 102 only over -1 or 102; 103 only over -1; 104
        // unless 100, 101 or 104 is held. For example, a held 103 is replaced by 101 but kept when
        // the new code is 102.
        switch (type) {
            case 100:
                m[0] = type;
                m[1] = s;
                break;
            case 101:
                if (!(m[0] == 100
                        || m[0] == 101)) {
                    m[0] = type;
                    m[1] = s;
                }
                break;
            case 102:
                if (m[0] == -1
                        || m[0] == 102) {
                    m[0] = type;
                    m[1] = s;
                }
                break;
            case 103:
                if (m[0] == -1) {
                    m[0] = type;
                    m[1] = s;
                }
                break;
            case 104:
                if (m[0] != 100
                        && m[0] != 101
                        && m[0] != 104) {
                    m[0] = type;
                    m[1] = s;
                }
                break;
            default:
                break;
        }
    }
}
