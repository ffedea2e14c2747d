/*
 * Keeps a Swing UI delegate for a PageView that holds one element view per selected model object
 * and paints them in layered passes over an optional cached ARGB image. installUI registers the
 * delegate as a listener on the controller's document. modelChanged then only sets flags
 * (initialized, needsRefresh, dirty) and marks objects. The next paintPanel or getDirtyBounds acts
 * on those flags through syncElements, refreshElements and updateViewport. While the interaction
 * state's X position is 2, paintPanel also builds temporary overlay views from the current tool's
 * cursor, paints them and releases them in the same call. updateCache and beginEdit manage the
 * cached image, and uninstallUI, clearElements and dispose2 release the view list.
 */
package emo.sketchapp.measure;

import emo.ebeans.Theme;
import emo.doc.AngleUnit;
import emo.sketchapp.editor.ObjectCursor;
import emo.sketchapp.editor.PageView;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.editor2.EditContext;
import emo.sketchapp.editor2.ElementView;
import emo.sketchapp.editor2.SketchPanel;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.isketch.ISketchElement;
import emo.sketchapp.isketch.ISketchObj;
import emo.sketchapp.animation.motion.MoveJob;
import emo.sketchapp.animation.motion.ShapeElementUI;
import emo.sketchapp.codes.DrawStyles;
import emo.sketchapp.geoobj.AnimationUtil;
import emo.sketchapp.geoobj.ModelListener;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.scroll.RenderTarget;
import emo.system.display.DisplayInfo;
import emo.text.font.GraphicsContext;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class SketchLayerUI extends ComponentUI implements ModelListener, SketchPanel {
    /**
     * Drawn by paintPanel at cachedBounds.x/y after translating by the page origin; null until
     * updateCache runs and again after beginEdit or dispose2.
     */
    private BufferedImage cachedImage;
    /**
     * Its x and y hold the negated page origin from the last updateCache, so an unchanged origin
     * puts the image at the component's top-left corner.
     */
    private Rectangle cachedBounds;
    /**
     * Objects gathered from the tool cursor in paintPanel; indexOfNode searches this list. It is
     * replaced on each overlay paint but not cleared afterwards.
     */
    private ArrayList<ISketchObj> sketchObjects;
    /**
     * Views kept at the same positions as the selection list; getControllerFor and getElementsFor
     * pick entries by the index model.indexOf returns. Null when nothing has been built or after
     * clearing.
     */
    private ArrayList<ISketchElement> elementViews;
    private JComponent component;
    private EditContext model;
    private Rectangle clipBounds;
    /**
     * Component-pixel union of the element bounds, stored by updateViewport and returned by
     * getVisibleBounds.
     */
    private Rectangle lastBounds;
    /**
     * Gate for syncElements: set by installUI and by the re-sync kinds in modelChanged, cleared by
     * the first sync that sees a non-empty selection, so views are rebuilt once per change.
     */
    private boolean initialized;
    /**
     * Set by syncElements, modelChanged and refreshView; consumed by refreshElements, which
     * repaints every view once.
     */
    private boolean needsRefresh;
    /**
     * Set by endEdit; the next paintPanel or getDirtyBounds runs updateViewport and clears it.
     */
    private boolean needsLayout;
    /**
     * Reset on every model notification and set only after a kind 3 or 7 change, so isDirty
     * reports whether the latest change marked objects.
     */
    private boolean dirty;
    /**
     * Palette colour at alpha 100, computed lazily and recomputed on a kind 8 change.
     */
    private Color fallbackColor;
    /**
     * Exists only inside paintPanel's overlay block; it is released and nulled before that block
     * ends.
     */
    private ArrayList<ISketchElement> overlayElements;

    /**
     * Only the two rectangles are allocated here; model stays null until installUI, so hasObjects
     * returns false before then.
     */
    public SketchLayerUI(JComponent proxy) {
        this.clipBounds = new Rectangle();
        this.lastBounds = new Rectangle();
        this.component = proxy;
    }

    @Override
    public void installUI(JComponent proxy) {
        this.component = proxy;
        // Any component other than a PageView fails this cast.
        PageView sketchPanel = (PageView) this.component;
        SketchController controller = sketchPanel.getController();
        this.model = controller.getDocument();
        // From here on the document calls modelChanged on this delegate.
        this.model.addListener(this);
        // Lets the first paint build views for a selection that already exists.
        this.initialized=true;
    }

    @Override
    public void uninstallUI(JComponent proxy) {
        // Requires installUI to have run, since model is dereferenced before anything else.
        this.model.removeListener(this);
        this.model = null;
        this.component = null;
        if (this.elementViews != null) {
            int count = this.elementViews.size();
            for (int i = 0; i < count; ++i) {
                // Each view is released before the list is dropped, so views do not outlive the
                // delegate.
                ElementView element = (ElementView) this.elementViews.get(i);
                element.release();
            }
            this.elementViews.clear();
            this.elementViews = null;
        }
        this.clipBounds = null;
    }

    public void paintPanel(Graphics g, JComponent c, boolean useHints, int opacity, float colorAlpha, float scale) {
        GraphicsContext gc = (GraphicsContext) g;
        // Saved so the hints changed just below can be restored at the end of the method.
        RenderingHints oldHints = gc.getRenderingHints();
        gc.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        gc.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        // The translate cancels the negated origin stored in cachedBounds: with origin (30, 40),
        // cachedBounds starts at (-30, -40), the graphics shift by (30, 40), and the image lands
        // at (0, 0).
        if (this.cachedImage != null) {
            PageView view = (PageView) this.component;
            Point2D point = view.getOrigin();
            int x = (int) point.getX();
            int y = (int) point.getY();
            g.translate(x, y);
            g.drawImage(this.cachedImage, this.cachedBounds.x, this.cachedBounds.y, null);
            g.translate(-x, -y);
        }
        // With an empty selection the views are released so stale ones are never painted.
        if (this.hasObjects()) {
            List selected = this.model.getSelection();
            // The order matters: sync the views to the selection, repaint them, and only then
            // union their bounds in updateViewport.
            this.syncElements(selected);
            this.refreshElements();
            if (this.needsLayout) {
                this.updateViewport();
                this.needsLayout = false;
            }
            Point2D origin = this.getOrigin();
            // Converts the origin to points: at 96 dpi the factor is 72/96 = 0.75, so an origin of
            // (100, 40) becomes (75, 30).
            if (useHints && Theme.scaleMode != 1) {
                float factorPt72 = 72.0f / DisplayInfo.dpi[0];
                origin.setLocation(origin.getX() * factorPt72, origin.getY() * factorPt72);
            }
            // The selection's views are painted with the converted origin.
            this.paintLayers(gc, this.getVisibleBounds2(), this.elementViews, colorAlpha, scale, origin, useHints, opacity);
        } else {
            this.clearElements();
        }
        SketchController mc = ((PageView) component).getController();
        // Overlays are built only when the interaction state's getXPos returns 2.
        if (mc.getInteractionManager().getState().getXPos() == 2) {
            ObjectCursor objectPointer = mc.getInteractionManager().getCurrentTool().getPanel();
            if (objectPointer != null) {
                // Fresh objects and views are created on every such paint; getOverlayElementView
                // can find them only until the release loop below runs.
                this.sketchObjects = new ArrayList<>();
                objectPointer.collectUntilNext(this.sketchObjects);
                this.overlayElements = new ArrayList<>();
                int size = this.sketchObjects.size();
                for (int i = 0; i < size; ++i) {
                    ElementView element = createElementView((StyledObject) this.sketchObjects.get(i));
                    ((ArrayList) this.overlayElements).add(element);
                }
                // Every overlay view is repainted before any is painted.
                for (int i = 0; i < size; ++i) {
                    ((ElementView) this.overlayElements.get(i)).repaint();
                }
                // Unlike the selection pass, the overlay pass uses the raw origin from getOrigin,
                // with no points conversion.
                this.paintLayers(gc, this.getVisibleBounds2(), this.overlayElements, colorAlpha, scale, this.getOrigin(), useHints, opacity);
            }
            ElementView focal = mc.getFocusElement();
            // Draws a dashed outline of the focus element in screen space unless its style is a
            // square-unit kind.
            if (focal != null && focal.getModel() != null && !SketchUtils.isSquareUnitKind(focal.getModel().getStyleId())) {
                // setColor replaces the paint, so the old paint and stroke are saved and restored
                // to keep later drawing unaffected.
                Paint op = gc.getPaint();
                gc.setColor(DrawStyles.colorBrownAlpha);
                Stroke os = gc.getStroke();
                gc.setStroke(DrawStyles.dashStroke);
                Shape refLine = focal.getShape();
                // The element's shape is mapped through the X scale, Y scale and origin into
                // component coordinates.
                refLine = FormulaUtil.transformShape(refLine, this.getZoom(), this.getScroll(), this.getOrigin());
                gc.draw(refLine);
                gc.setStroke(os);
                gc.setPaint(op);
            }
            if (this.overlayElements != null) {
                // Releases the overlays so they exist only for this one paint.
                int count = this.overlayElements.size();
                for (int i = 0; i < count; ++i) {
                    ElementView controller = (ElementView) this.overlayElements.get(i);
                    if (controller != null) {
                        controller.release();
                    }
                }
                this.overlayElements.clear();
                this.overlayElements = null;
            }
        }
        // Restores the hints saved at the top.
        gc.setRenderingHints(oldHints);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        // Returning null makes JComponent fall back to its own size computation; the minimum and
        // maximum sizes below do the same.
        return null;
    }

    @Override
    public Dimension getMinimumSize(JComponent c) {
        return this.getPreferredSize(c);
    }

    @Override
    public Dimension getMaximumSize(JComponent c) {
        return this.getPreferredSize(c);
    }

    public static ComponentUI createUI(JComponent c) {
        // Swing factory method that creates one delegate per component.
        return new SketchLayerUI(c);
    }

    private boolean hasObjects() {
        // False before installUI, after uninstallUI or dispose2, and whenever the selection is
        // null or empty.
        if (this.model == null || this.model.getSelection() == null || this.model.getSelection().size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Brings elementViews in line with the selection by position. Example: with 3 views and 5
     * selected objects, positions 0–2 are reused or replaced and 3–4 appended. With 1 selected
     * object, positions 1–2 are released and removed.
     */
    private void syncElements(List<ISketchObj> selected) {
        int count = selected.size();
        // An empty selection returns without clearing initialized, so a later call with objects
        // still syncs.
        if (count <= 0 || !this.initialized) {
            return;
        }
        this.initialized = false;
        // Ensures refreshElements repaints whatever this sync produced.
        this.needsRefresh = true;
        if (this.elementViews == null || this.elementViews.size() == 0) {
            ElementView element;
            if (this.elementViews == null) {
                this.elementViews = new ArrayList<>();
            }
            for (int i = 0; i < count; ++i) {
                StyledObject sketchObject = (StyledObject) selected.get(i);
                // Each synced object gets setGroup(true) before its view is built or reused.
                sketchObject.setGroup(true);
                element = createElementView(sketchObject);
                ((ArrayList) this.elementViews).add(element);
                // New auxiliary views also get a snap-handler state; a view reused in the loop
                // below gets no new state.
                if (SketchUtils.isAuxiliaryKind(sketchObject.getStyleId())) {
                    SketchController mc = ((PageView) component).getController();
                    mc.getSnapHandler().createState(mc, sketchObject);
                }
            }
            return;
        }
        // Reuse existing views where the kind matches, replace the others
        int min = Math.min(this.elementViews.size(), count);
        for (int i = 0; i < min; ++i) {
            ElementView view = (ElementView) this.elementViews.get(i);
            StyledObject sketchObject2 = (StyledObject) selected.get(i);
            sketchObject2.setGroup(true);
            // A view is kept only if it has the same view class that createElementView would
            // choose for the new object.
            if (this.canReuse(view.getModel(), sketchObject2)) {
                view.setModel(sketchObject2);
            } else {
                view.release();
                ElementView newView = createElementView(sketchObject2);
                ((ArrayList) this.elementViews).set(i, newView);
                if (SketchUtils.isAuxiliaryKind(sketchObject2.getStyleId())) {
                    SketchController mc2 = ((PageView) component).getController();
                    mc2.getSnapHandler().createState(mc2, sketchObject2);
                }
            }
        }
        int col = this.elementViews.size();
        if (count > col) {
            for (int i = col; i < count; ++i) {
                StyledObject sketchObject2 = (StyledObject) selected.get(i);
                sketchObject2.setGroup(true);
                ElementView view = createElementView(sketchObject2);
                ((ArrayList) this.elementViews).add(view);
                if (SketchUtils.isAuxiliaryKind(sketchObject2.getStyleId())) {
                    SketchController mc3 = ((PageView) component).getController();
                    mc3.getSnapHandler().createState(mc3, sketchObject2);
                }
            }
        } else if (count < col) {
            // i is not advanced because remove shifts the next view into position i; the loop ends
            // once the size equals count.
            for (int i = count; i < this.elementViews.size();) {
                ElementView view = (ElementView) this.elementViews.get(i);
                view.release();
                this.elementViews.remove(i);
            }
        }
    }

    /**
     * Null-tolerant: does nothing if no list exists and skips null entries.
     */
    private void clearElements() {
        if (this.elementViews != null) {
            int count = this.elementViews.size();
            for (int i = 0; i < count; ++i) {
                ElementView element = (ElementView) this.elementViews.get(i);
                if (element != null) {
                    element.release();
                }
            }
            this.elementViews.clear();
            this.elementViews = null;
        }
    }

    private boolean canReuse(StyledObject existing, StyledObject newObject) {
        // True when both objects are auxiliary, both are square-unit, or neither is either kind.
        // An auxiliary object replacing a square-unit one returns false, so the view is rebuilt.
        if (SketchUtils.isAuxiliaryKind(existing.getStyleId()) && SketchUtils.isAuxiliaryKind(newObject.getStyleId()) || SketchUtils.isSquareUnitKind(existing.getStyleId()) && SketchUtils.isSquareUnitKind(newObject.getStyleId()) || !SketchUtils.isAuxiliaryKind(existing.getStyleId()) && !SketchUtils.isSquareUnitKind(existing.getStyleId()) && !SketchUtils.isAuxiliaryKind(newObject.getStyleId()) && !SketchUtils.isSquareUnitKind(newObject.getStyleId())) {
            return true;
        }
        return false;
    }

    private ElementView createElementView(StyledObject sketchObject) {
        // Auxiliary is tested first, so an object that matches both kinds gets a MoveJob.
        if (SketchUtils.isAuxiliaryKind(sketchObject.getStyleId())) {
            return new MoveJob(sketchObject, this);
        }
        if (SketchUtils.isSquareUnitKind(sketchObject.getStyleId())) {
            return new ShapeElementUI(sketchObject, this);
        }
        return new ArcPathTool(sketchObject, this);
    }

    private void refreshElements() {
        if (this.elementViews == null || this.elementViews.size() == 0) {
            return;
        }
        // Repaints at most once per needsRefresh signal, however often the method is called.
        if (!this.needsRefresh) {
            return;
        }
        this.needsRefresh = false;
        int count = this.elementViews.size();
        for (int i = 0; i < count; ++i) {
            ElementView view = (ElementView) this.elementViews.get(i);
            view.repaint();
        }
        if (count > 0) {
            // Bounds are recomputed after the repaints so they reflect the refreshed views.
            this.updateViewport();
        }
    }

    private void updateViewport() {
        // Unions the views' bounds in model units, then scales them to component pixels with the X
        // scale, Y scale and origin.
        Rectangle bounds = this.unionBounds(this.elementViews, null);
        int width = this.component.getWidth();
        int height = this.component.getHeight();
        PageView view = (PageView) this.component;
        bounds = FormulaUtil.scaledRectangle(bounds.x, bounds.y, bounds.width, bounds.height, this.getZoom(), this.getScroll(), this.getOrigin());
        // True when the rectangle starts left of or above the component, or its extent reaches
        // past the right or bottom edge.
        if ((Math.abs(bounds.x) + bounds.width > width || Math.abs(bounds.y) + bounds.height > height || bounds.x < 0 || bounds.y < 0)) {
            // Overflow on the left/top and on the right/bottom of the component
            double i_x0 = 0.0;
            double extraX = 0.0;
            double i_y0 = 0.0;
            double extraY = 0.0;
            double xx = bounds.getX();
            double yy = bounds.getY();
            if (xx < 0.0) {
                i_x0 = Math.abs(xx);
            }
            if (yy < 0.0) {
                i_y0 = Math.abs(yy);
            }
            double x0 = width;
            double y0 = height;
            double right = bounds.getX() + bounds.getWidth();
            double bottom = bounds.getY() + bounds.getHeight();
            double spX = right - x0;
            double spY = bottom - y0;
            if (spX > 0.0) {
                extraX += spX;
            }
            if (spY > 0.0) {
                extraY += spY;
            }
            // Example: component 800x600 and bounds (-50, 20, 900, 100) give i_x0 50, extraX 850 −
            // 800 = 50, no vertical overflow, so the call is setSelectionRect(50, 900, 0, 600).
            view.setSelectionRect((int) i_x0, (int) (extraX + i_x0 + width), (int) i_y0, (int) (extraY + i_y0 + height));
        } else {
            view.clearSelection();
        }
        // Stored in component pixels, unlike the model-unit union that getDirtyBounds returns.
        this.lastBounds = bounds;
    }

    public void endEdit() {
        // Defers the viewport update to the next paintPanel or getDirtyBounds.
        this.needsLayout = true;
    }

    public void refreshView() {
        // Marks objects only and sets needsRefresh; the actual repaint waits for the next
        // refreshElements.
        if (this.elementViews == null || this.elementViews.size() <= 0) {
            return;
        }
        int count = this.elementViews.size();
        for (int i = 0; i < count; ++i) {
            ElementView view = (ElementView) this.elementViews.get(i);
            StyledObject sketchObject = view.getModel();
            int mode = sketchObject.getStyleId();
            // Unit kinds always qualify; anchor kinds qualify except style id 65536.
            if (SketchUtils.isUnitKind(mode) || SketchUtils.isAnchorKind(mode) && mode != 65536) {
                sketchObject.setGroup(true);
                this.needsRefresh = true;
            }
        }
    }

    // Paints in layers: draw points, coordinate systems, other kinds, helpers, primitives last
    private void paintLayers(Graphics2D g2d,
                             Rectangle bounds,
                             List<ISketchElement> elements,
                             float colorAlpha,
                             float scale,
                             Point2D origin,
                             boolean isScale,
                             int p2p) {
        // Each pass skips views whose model is null. The passes test kinds independently, and the
        // third pass takes only objects that every other pass's predicate rejects.
        if (elements == null) {
            return;
        }
        int count = elements.size();
        for (int i = 0; i < count; ++i) {
            StyledObject sketchObject = ((ElementView) elements.get(i)).getModel();
            if (sketchObject != null && SketchUtils.isDrawPointKind(sketchObject.getStyleId())) {
                this.paintElement(g2d, bounds, (ElementView) elements.get(i), colorAlpha, scale, origin, isScale, p2p);
            }
        }
        for (int i = 0; i < count; ++i) {
            StyledObject sketchObject = ((ElementView) elements.get(i)).getModel();
            if (sketchObject != null && SketchUtils.isCoordinateSystemKind(sketchObject.getStyleId())) {
                this.paintElement(g2d, bounds, (ElementView) elements.get(i), colorAlpha, scale, origin, isScale, p2p);
            }
        }
        for (int i = 0; i < count; ++i) {
            StyledObject sketchObject = ((ElementView) elements.get(i)).getModel();
            if (sketchObject != null && !SketchUtils.isPrimitiveType(sketchObject.getStyleId()) && !SketchUtils.isCoordinateSystemKind(sketchObject.getStyleId()) && !SketchUtils.isDrawPointKind(sketchObject.getStyleId()) && !SketchUtils.isHelperKind(sketchObject.getStyleId())) {
                this.paintElement(g2d, bounds, (ElementView) elements.get(i), colorAlpha, scale, origin, isScale, p2p);
            }
        }
        for (int i = 0; i < count; ++i) {
            StyledObject sketchObject = ((ElementView) elements.get(i)).getModel();
            if (sketchObject != null && SketchUtils.isHelperKind(sketchObject.getStyleId())) {
                this.paintElement(g2d, bounds, (ElementView) elements.get(i), colorAlpha, scale, origin, isScale, p2p);
            }
        }
        for (int i = 0; i < count; ++i) {
            StyledObject sketchObject = ((ElementView) elements.get(i)).getModel();
            if (sketchObject != null && SketchUtils.isPrimitiveType(sketchObject.getStyleId())) {
                this.paintElement(g2d, bounds, (ElementView) elements.get(i), colorAlpha, scale, origin, isScale, p2p);
            }
        }
    }

    private void paintElement(Graphics2D g2d, Rectangle bounds, ElementView elementView, float colorAlpha, float scale, Point2D origin, boolean isScale, int p2p) {
        // Each element is drawn at 0.8 times the current alpha, so an existing 0.5 gives 0.4.
        Composite oldComp = g2d.getComposite();
        float a = 1.0f;
        if (oldComp != null) {
            // The current composite must be an AlphaComposite or this cast fails.
            a = ((AlphaComposite) oldComp).getAlpha();
        }
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f * a));
        elementView.paintView(g2d, p2p, isScale, false, colorAlpha, scale, origin);
        // Restoring the composite keeps the fade from compounding across elements.
        g2d.setComposite(oldComp);
    }

    public Rectangle getVisibleBounds2() {
        // Offsets the page bounds by the origin and divides by the scales. Example: (0, 0, 1000,
        // 800), origin (100, 50) and scales 2 give (50, 25, 500, 400).
        Rectangle bounds = ((PageView) this.component).getPageBounds();
        Point2D origin = this.getOrigin();
        float zoomW = this.getZoom();
        float zoomH = this.getScroll();
        // A zero scale skips the division and only offsets, leaving width and height unscaled.
        if (this.getZoom() == 0.0f || this.getScroll() == 0.0f) {
            bounds.x = (int) (bounds.getX() + origin.getX());
            bounds.y = (int) (bounds.getY() + origin.getY());
        } else {
            bounds.x = (int) ((bounds.getX() + origin.getX()) / zoomW);
            bounds.y = (int) ((bounds.getY() + origin.getY()) / zoomH);
            bounds.width = (int) (bounds.getWidth() / zoomW);
            bounds.height = (int) (bounds.getHeight() / zoomH);
        }
        return bounds;
    }

    public List<ISketchElement> getElements() {
        // Returns the live list itself, which may be null.
        return this.elementViews;
    }

    public void modelChanged(AnimationUtil change) {
        // Cleared on every notification, so only the kind 3 and 7 path below leaves dirty true.
        this.dirty = false;
        int type = change.getKind();
        switch (type) {
            case 1:
            case 2:
            case 6:
            case 9:
                // Kinds 1, 2, 6 and 9 reopen the sync gate and rebuild or clear the views
                // immediately.
                this.initialized = true;
                if (type == 2) {
                    SketchController mc = ((PageView) this.component).getController();
                    // Kind 2 first removes all of the controller's elements from the selection
                    // before re-syncing.
                    mc.removeAllFromSelection(mc.getElements());
                }
                if (this.hasObjects()) {
                    List selected = this.model.getSelection();
                    this.syncElements(selected);
                } else {
                    this.clearElements();
                }
                if (type == 6) {
                    this.component.repaint();
                }
                if (this.fallbackColor == null) {
                    // The colour is computed only if none is cached yet; kind 8 forces a
                    // recompute.
                    this.fallbackColor = this.computeFallbackColor(this.model.getPaintStyle());
                    return;
                }
                return;
            case 3:
            case 7:
                List targets = change.getIds();
                int count = targets.size();
                // An empty id list returns with dirty still false and needsRefresh unchanged.
                if (targets == null || count == 0) {
                    return;
                }
                for (int i = 0; i < count; ++i) {
                    StyledObject sketchObject = this.model.getModelAt((Integer) targets.get(i));
                    // Kind 3 marks every target; kind 7 skips measurement kinds.
                    if ((type == 7 && !SketchUtils.isMeasurementKind(sketchObject.getStyleId())) || type == 3) {
                        sketchObject.setGroup(true);
                        this.markDescendants(sketchObject);
                        int styleId = sketchObject.getStyleId();
                        // For an object at index 0 with one of two specific style ids, the other
                        // child found under its first selected child is marked as well.
                        if (sketchObject.getIndex() == 0 && (styleId == 524288 || styleId == 524289)) {
                            // Also mark the first sibling under the same parent
                            List children = ((StyledObject) sketchObject.getSelectedChildren().get(0)).getChildren();
                            int c = children.size();
                            for (int j = 0; j < c; ++j) {
                                StyledObject child = (StyledObject) children.get(j);
                                if (child != sketchObject) {
                                    // Setting j to c ends the loop after the first child that is
                                    // not the object itself.
                                    j = c;
                                    child.setGroup(true);
                                    this.markDescendants(child);
                                }
                            }
                        }
                    }
                }
                // The marked objects are redrawn on the next refresh, and isDirty now returns
                // true.
                this.needsRefresh = true;
                this.dirty = true;
                return;
            case 8:
                this.fallbackColor = this.computeFallbackColor(this.model.getPaintStyle());
                return;
        }
    }

    /**
     * Recurses through getSelectedChildren depth-first and skips null lists and null entries; the
     * recursion depth equals the depth of the tree.
     */
    private void markDescendants(StyledObject sketchObject) {
        if (sketchObject == null) {
            return;
        }
        List parentChildren = sketchObject.getSelectedChildren();
        if (parentChildren == null) {
            return;
        }
        int count = parentChildren.size();
        for (int i = 0; i < count; ++i) {
            StyledObject child = (StyledObject) parentChildren.get(i);
            if (child != null) {
                child.setGroup(true);
                this.markDescendants(child);
            }
        }
    }

    private void handleNoop(AnimationUtil change) {
    }

    /**
     * Returns null for a null list and (0, 0, 0, 0) for an empty one. The first view's bounds
     * replace the seed rather than being unioned with it. Example: (10, 10, 20, 20) and (50, 0,
     * 10, 10) give (10, 0, 50, 30). Both callers pass null as the seed.
     */
    private Rectangle unionBounds(List<ISketchElement> elements, Rectangle bounds) {
        if (elements == null) {
            return null;
        }
        int count = elements.size();
        if (bounds == null) {
            bounds = new Rectangle(0, 0, 0, 0);
        }
        for (int i = 0; i < count; ++i) {
            ElementView element = (ElementView) elements.get(i);
            if (element != null) {
                if (i == 0) {
                    bounds.setBounds(element.getBounds2());
                    continue;
                }
                bounds.add(element.getBounds2());
            }
        }

        return bounds;
    }

    public Rectangle getVisibleBounds() {
        // Starts as an empty rectangle and becomes null after dispose2.
        return this.lastBounds;
    }

    /**
     * Runs the same sync, refresh and layout steps as paintPanel, so the result matches the
     * current selection even before a paint. Returns the model-unit union, or null when nothing is
     * selected.
     */
    public Rectangle getDirtyBounds() {
        if (this.hasObjects()) {
            List selected = this.model.getSelection();
            this.syncElements(selected);
            this.refreshElements();
            if (this.needsLayout) {
                this.updateViewport();
                this.needsLayout = false;
            }
            Rectangle bounds = this.unionBounds(this.elementViews, null);
            return bounds;
        }
        return null;
    }

    public emo.sketchapp.editor2.SketchController getControllerFor(StyledObject sketchObject) {
        // Stacked objects resolve to overlay views, which exist only inside paintPanel's overlay
        // block; at other times this returns null.
        if (sketchObject.isStacked()) {
            return (emo.sketchapp.editor2.SketchController) this.getOverlayElementView(sketchObject);
        }
        if (this.elementViews == null || this.model == null) {
            return null;
        }
        int count = this.elementViews.size();
        int modelIndex = this.model.indexOf(sketchObject);
        // Other objects map to the view at the index model.indexOf reports; an index outside the
        // view list yields null.
        if (count > 0 && modelIndex >= 0 && modelIndex < count) {
            return (emo.sketchapp.editor2.SketchController) this.elementViews.get(modelIndex);
        }
        return null;
    }

    public ElementView getOverlayElementView(StyledObject styledObject) {
        if (this.overlayElements == null || this.sketchObjects == null) {
            return null;
        }
        int number = this.overlayElements.size();
        // Overlays are matched by curve mode, not by identity.
        int index = this.indexOfNode(styledObject);
        if (number > 0 && index >= 0 && index < number) {
            return (ElementView) this.overlayElements.get(index);
        }
        return null;
    }

    private int indexOfNode(StyledObject styledObject) {
        // Returns the first position whose object has the same curve mode, or -1. Callers must
        // ensure sketchObjects is non-null.
        int cm = styledObject.getCurveMode();
        for (int i = 0; i < this.sketchObjects.size(); ++i) {
            if (cm == ((StyledObject) this.sketchObjects.get(i)).getCurveMode()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Objects without a matching view are skipped, so the result can be shorter than the input and
     * its positions may not line up with it. An empty input gives an empty list.
     */
    public List<ISketchElement> getElementsFor(List<ISketchObj> list) {
        if (list == null || this.elementViews == null || this.model == null) {
            return null;
        }
        int count = list.size();
        ArrayList views = new ArrayList<>(count);
        for (int i = 0; i < count; ++i) {
            StyledObject node = (StyledObject) list.get(i);
            int modelIndex = this.model.indexOf(node);
            // The index is checked against elementViews.size().
            if (count > 0 && modelIndex >= 0 && modelIndex < this.elementViews.size()) {
                views.add((ElementView) this.elementViews.get(modelIndex));
            }
        }
        return views;
    }

    public EditContext getModel() {
        return this.model;
    }

    public void setEditContext(EditContext model) {
    }

    public void repaintRegion(int x, int y, int w, int h) {
        // Does nothing once uninstallUI or dispose2 has cleared component.
        if (this.component != null) {
            this.component.repaint(x, y, w, h);
        }
    }

    public Point2D getOrigin() {
        PageView mp = (PageView) this.component;
        Point2D point = mp.getOrigin();
        return point;
    }

    public float getZoom() {
        // Returns the page view's X scale; getVisibleBounds2 divides horizontal values by it.
        PageView mp = (PageView) this.component;
        return mp.getScaleX();
    }

    public float getScroll() {
        // Returns the page view's Y scale, used for vertical values in the same way.
        PageView mp = (PageView) this.component;
        return mp.getScaleY();
    }

    /**
     * Keeps the cache sized to the viewport, at least 1x1, and positioned at the negated origin.
     * It allocates when missing, regrows when too small, shrinks when more than 1.2 times too
     * large, and shifts when only the origin moved; in each of those changes it copies the overlap
     * of the old and new areas.
     */
    public BufferedImage updateCache() {
        PageView mp = (PageView) this.component;
        RenderTarget graphicsObject = mp.getPageModel().getViewport();
        int width = graphicsObject.getWidth();
        if (width <= 0) {
            width = 1;
        }
        int height = graphicsObject.getHeight();
        if (height <= 0) {
            height = 1;
        }
        Point2D mO = this.getOrigin();
        Point point = new Point((int) (-mO.getX()), (int) (-mO.getY()));
        // set when a fresh cache image has been created
        boolean realloc = false;
        // Only first allocation sets realloc, so event 0 is not fired on a resize or shift.
        if (this.cachedImage == null) {
            // The image is TYPE_INT_ARGB, so uncovered areas stay transparent.
            this.cachedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            this.cachedImage.getGraphics().dispose();
            this.cachedBounds = new Rectangle(point.x, point.y, width, height);
            realloc = true;
        } else if (this.cachedImage.getWidth() < width || this.cachedImage.getHeight() < height) {
            // cache too small: copy the overlapping part into a larger image
            BufferedImage newGo = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            BufferedImage oldGo = this.cachedImage;
            Graphics g2d = newGo.getGraphics();
            Color oldColor = g2d.getColor();
            int x1 = point.x;
            int y1 = point.y;
            int x2 = this.cachedBounds.x;
            int y2 = this.cachedBounds.y;
            int w1 = x1 + width;
            int h1 = y1 + height;
            int w2 = x2 + this.cachedBounds.width;
            int h2 = y2 + this.cachedBounds.height;
            // Clamps to the intersection of the old and new areas. Example: old (0, 0, 400, 300)
            // and new origin (-100, -50) at 500x400 copy source (0, 0)–(400, 300) to destination
            // (100, 50)–(500, 350).
            if (x1 < x2) {
                x1 = x2;
            }
            if (y1 < y2) {
                y1 = y2;
            }
            if (w1 > w2) {
                w1 = w2;
            }
            if (h1 > h2) {
                h1 = h2;
            }
            if (w1 > x1 && h1 > y1) {
                g2d.drawImage(oldGo, x1 - point.x, y1 - point.y, w1 - point.x, h1 - point.y, x1 - this.cachedBounds.x, y1 - this.cachedBounds.y, w1 - this.cachedBounds.x, h1 - this.cachedBounds.y, null);
            }
            g2d.setColor(oldColor);
            g2d.dispose();
            this.cachedImage = newGo;
            this.cachedBounds.setRect(point.x, point.y, width, height);
        } else if (cachedImage.getWidth() > 1.2 * width || cachedImage.getHeight() > 1.2 * height) {
            // cache much larger than needed: shrink it
            BufferedImage newGo = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            BufferedImage oldGo = this.cachedImage;
            Graphics g2d = newGo.getGraphics();
            Color oldColor = g2d.getColor();
            int x1 = point.x;
            int y1 = point.y;
            int x2 = this.cachedBounds.x;
            int y2 = this.cachedBounds.y;
            int w1 = x1 + width;
            int h1 = y1 + height;
            int w2 = x2 + this.cachedBounds.width;
            int h2 = y2 + this.cachedBounds.height;
            if (x1 < x2) {
                x1 = x2;
            }
            if (y1 < y2) {
                y1 = y2;
            }
            if (w1 > w2) {
                w1 = w2;
            }
            if (h1 > h2) {
                h1 = h2;
            }
            if (w1 > x1 && h1 > y1) {
                g2d.drawImage(oldGo, x1 - point.x, y1 - point.y, w1 - point.x, h1 - point.y, x1 - this.cachedBounds.x, y1 - this.cachedBounds.y, w1 - this.cachedBounds.x, h1 - this.cachedBounds.y, null);
            }
            g2d.setColor(oldColor);
            g2d.dispose();
            this.cachedImage = newGo;
            this.cachedBounds.setRect(point.x, point.y, width, height);
        } else if (point.x != this.cachedBounds.x || point.y != this.cachedBounds.y) {
            // same size but the origin moved: shift the cached content
            int x1 = point.x;
            int y1 = point.y;
            int x2 = this.cachedBounds.x;
            int y2 = this.cachedBounds.y;
            int w1 = x1 + width;
            int h1 = y1 + height;
            int w2 = x2 + this.cachedBounds.width;
            int h2 = y2 + this.cachedBounds.height;
            if (x1 < x2) {
                x1 = x2;
            }
            if (y1 < y2) {
                y1 = y2;
            }
            if (w1 > w2) {
                w1 = w2;
            }
            if (h1 > h2) {
                h1 = h2;
            }
            BufferedImage newGo = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics g2d = newGo.getGraphics();
            Color oldColor = g2d.getColor();
            g2d.setColor(this.component.getBackground());
            // With no overlap the new image is filled with the component's background instead of
            // being left transparent.
            if (w1 > x1 && h1 > y1) {
                FormulaUtil.drawImageClipped(g2d, this.cachedImage, x1 - point.x, y1 - point.y, w1 - point.x, h1 - point.y, x1 - this.cachedBounds.x, y1 - this.cachedBounds.y, w1 - this.cachedBounds.x, h1 - this.cachedBounds.y);
            } else {
                g2d.fillRect(0, 0, this.cachedBounds.width, this.cachedBounds.height);
            }
            g2d.setColor(oldColor);
            g2d.dispose();
            this.cachedImage = newGo;
            // Only the position changes here; the recorded width and height stay as before.
            this.cachedBounds.setRect(point.x, point.y, this.cachedBounds.width, this.cachedBounds.height);
        }
        if (realloc) {
            ((PageView) this.component).getController().fireEvent(this, 0);
        }
        return this.cachedImage;
    }

    public Rectangle getCacheBounds() {
        // Null before the first updateCache and after beginEdit or dispose2.
        return this.cachedBounds;
    }

    public void beginEdit() {
        // Drops the cache and fires event 1; the next updateCache reallocates and fires event 0.
        this.cachedBounds = null;
        this.cachedImage = null;
        ((PageView) this.component).getController().fireEvent(this, 1);
    }

    public boolean isEditing() {
        // True exactly when a cached image is held, so this returns false between beginEdit and
        // the next updateCache.
        if (this.cachedImage != null) {
            return true;
        }
        return false;
    }

    protected AngleUnit getContext() {
        // Reads the document's paint style through the controller rather than the cached model
        // field.
        return ((PageView) this.component).getController().getDocument().getPaintStyle();
    }

    protected Color getFallbackColor() {
        if (this.fallbackColor == null) {
            this.fallbackColor = this.computeFallbackColor(this.model.getPaintStyle());
        }
        return this.fallbackColor;
    }

    private Color computeFallbackColor(AngleUnit context) {
        // Uses the palette colour's RGB at alpha 100 of 255, or magenta at the same alpha when the
        // palette gives null.
        Color palette = SketchUtils.getColorDefault(context, 20, 14);
        Color fallback;
        if (palette == null) {
            fallback = new Color(255, 0, 255, 100);
        } else {
            fallback = new Color(palette.getRed(), palette.getGreen(), palette.getBlue(), 100);
        }
        return fallback;
    }

    protected boolean isDirty() {
        // Reports whether the most recent notification was a kind 3 or 7 change.
        return this.dirty;
    }

    /**
     * Releases the views and drops the cache and bounds like uninstallUI, but does not remove this
     * delegate from the model's listeners.
     */
    public void dispose2() {
        this.clipBounds = null;
        this.cachedImage = null;
        this.cachedBounds = null;
        this.clipBounds = null;
        this.lastBounds = null;
        if (this.elementViews != null) {
            int count = this.elementViews.size();
            for (int i = 0; i < count; ++i) {
                ElementView element = (ElementView) this.elementViews.get(i);
                if (element != null) {
                    element.release();
                }
            }
            this.elementViews.clear();
            this.elementViews = null;
        }
        this.component = null;
        this.model = null;
    }
}
