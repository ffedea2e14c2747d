/*
 * Turns mouse and key input into selection, move, rotate, reflect, marquee and handle edits for a
 * sketch editor, forwarding whatever it does not handle to the view's MouseHandler. A press first
 * runs updateHitTest, which fills the hit fields (hitIndex, hitSelected, hitLocked, hitId,
 * isEditingText). Press, drag and release then branch on those fields in the same order: direct
 * mode, empty area, view handle, selected object, edge hit. The first drag step, and the first
 * arrow key after a key release, call collectDragObjects to build selectionGroups and register an
 * undoable edit. Later steps move each group's head through applyDragToObjects, using per-group
 * offsets from computeDragOffsets. Release calls finishDrag to clear the groups, and arrow keys
 * build synthetic drag events so that key moves follow the same path.
 */
package emo.sketchapp.editor;

import emo.runtime.config.env.Environment;
import emo.eiobeans.com.MacroComponentContainer;
import emo.graphics.GraphicsView;
import emo.graphics.HitResult;
import emo.graphics.MouseHandler;
import emo.graphics.arrow.InteractionGuard;
import emo.graphics.arrow.ViewHolder;
import emo.graphics.objects.DrawingObject;
import emo.graphics.objects.SolidContentInterface;
import emo.sketchapp.actions.EditActions;
import emo.sketchapp.anim.AnimationManager;
import emo.sketchapp.clip.ShapeList;
import emo.sketchapp.clip.action.ToggleAction;
import emo.sketchapp.geoobj.AnimationUtil;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.edit.action.DuplicateShapeAction;
import emo.sketchapp.edit.action.GeometryRestoreAction;
import emo.sketchapp.edit.action.SelectionAction;
import emo.sketchapp.edit.action.WrapShapeAction;
import emo.sketchapp.editor2.ButtonJobHolder;
import emo.sketchapp.editor2.EditContext;
import emo.sketchapp.editor2.SketchController;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.isketch.ISketchElement;
import emo.sketchapp.isketch.ISketchObj;
import emo.sketchapp.measure.FormulaUtil;
import emo.sketchapp.measure.GeometryUtil;
import emo.sketchapp.animation.motion.PathBuilder;
import emo.sketchapp.util.GeometryPool;
import emo.system.ButtonRegistry;
import emo.system.ControlSystem;
import emo.doc.undo.CompoundEditAction;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class SelectionTool extends EditTool
{
    /**
     * Marquee rectangle in view pixels, spanning lastPoint and the cursor; null when no marquee
     * drag is running, and reset to null on release and in dispose.
     */
    private Rectangle2D selectionRect;

    /**
     * Id from the view handler's hitTest, set only when no model object was hit and -1 otherwise;
     * ids 13 to 16 and 12, 13, 14, 31, 32 pick special cases in press and drag.
     */
    private int hitId = -1;
    /**
     * True only when the hit view node's content is a MacroComponentContainer; it is recomputed on
     * every hit test.
     */
    private boolean isEditingText;
    /**
     * Copied from the hit tester's isTargetHit and isEdgeHit after hitIndex is settled; the press,
     * drag and release branches test these flags.
     */
    private boolean hitSelected;
    private boolean hitLocked;
    /**
     * Index used with getDocument().getSelection().get(...) to fetch the hit model object, or -1
     * when nothing was hit.
     */
    private int hitIndex;
    /**
     * Set on a plain press of a closed selected object; if release comes without a drag, that
     * object is removed from the selection, so a click toggles it off.
     */
    private boolean pressedSelected;
    /**
     * Cleared on press and set by the first drag step that passes the movement threshold; release
     * then calls finishDrag and skips the click-deselect.
     */
    private boolean isDragging;
    /**
     * Availability of button 341 taken at press time; release writes it back as that button's
     * checked state, undoing the setChecked(true) calls made while dragging.
     */
    private boolean isConstraining;
    /**
     * True from a press, or from the first arrow key after a key release, until the first drag
     * step has collected objects and named the undo edit.
     */
    private boolean dragStart;

    /**
     * Difference between the synthetic handle press point and the real cursor in modifier-65536
     * drags; it is added to every forwarded drag and release so the view handler keeps seeing the
     * handle point.
     */
    private int offsetX;
    private int offsetY;
    /**
     * The head, element 0, of each selection group, rebuilt on each drag start;
     * GeometryRestoreAction and the rotate and reflect calls work on this list.
     */
    private List<ISketchObj> selectedObjects;
    /**
     * Number of heads at collection time; applyDragToObjects changes radius, parameter or position
     * for style groups 1, 6, 7, 8 and square-unit kinds only for group indexes below this count.
     */
    private int selectedCount;

    /**
     * Reusable output buffer for GeometryUtil.pointAt in moveObject, shared by every instance
     * because it is static.
     */
    private static Point2D scratchPoint = new Point2D.Double();

    /**
     * Chains from SketchActions.collectChains; only element 0 of each list is moved, and the other
     * elements feed the offset transforms in computeDragOffsets.
     */
    private List<List<ISketchObj>> selectionGroups;
    /**
     * Reference point for incremental offsets: collectDragObjects sets it to lastPoint, and
     * applyDragToObjects moves it to each event point, so every step moves by the distance since
     * the previous step.
     */
    private Point2D anchorPoint;
    /**
     * Stays at the drag-start point; used instead of anchorPoint for groups whose head has index 0
     * and style 1, which gives them the total offset since the drag began.
     */
    private Point2D startPoint;
    /**
     * True until the first collectDragObjects after a release; combined with the snap setting, it
     * decides whether style-0 heads reset their size fields at drag start.
     */
    private boolean firstDrag = true;

    /**
     * Paint-style origin captured in create mode on press and move; drags add the zoom-scaled
     * cursor delta to it.
     */
    Point2D lastPoint2 = new Point2D.Float();

    /**
     * Reused list of controllers found inside the marquee; cleared rather than reallocated on each
     * update.
     */
    List<ISketchElement> marqueeSelection;
    /**
     * False only for BUTTON3, the AWT right button; drags made with it stop right after the
     * create-mode check.
     */
    boolean primaryButton;
    /**
     * Running synthetic cursor position for arrow-key moves; it restarts at (0, 0) when a new key
     * sequence begins and grows by 3 per key press.
     */
    int keyX;
    int keyY;

    /**
     * State for dragging an endpoint of a layer-10 object: set on press within 3 pixels of an
     * endpoint and used by mouseDragged to move spacing or letterSpacing.
     */
    private boolean handleDragging;
    private StyledObject handleObject;
    /**
     * Which endpoint is being dragged; it flips when the drag crosses the other endpoint.
     */
    private boolean handleLeft;
    /**
     * Reset at every drag step past the threshold and set when the hit tester reports a move hit;
     * the event is consumed at that point, but the drag logic still continues.
     */
    boolean consumedDrag = false;

    public SelectionTool(emo.sketchapp.editor.SketchController editor)
    {
        super(editor);
    }

    /**
     * The tool uses no ObjectCursor panel: setting one does nothing and getPanel returns null.
     */
    @Override
    public void setPanel(ObjectCursor panel) {}

    @Override
    public ObjectCursor getPanel()
    {
        return null;
    }

    /**
     * Clicks are handled through click counts in press and release, so this callback does nothing.
     */
    public void mouseClicked(MouseEvent e) {}

    /**
     * Enter and exit events go unchanged to the view's MouseHandler.
     */
    public void mouseEntered(MouseEvent e)
    {
        editor.getEditor().getMouseHandler().mouseEntered(e);
    }

    public void mouseExited(MouseEvent e)
    {
        editor.getEditor().getMouseHandler().mouseExited(e);
    }

    /**
     * Recomputes the hit fields for the press point. When two candidates on layers 1 to 4 or 11,
     * or with style 524288 or 524289, overlap and no layer-0 object is under the point, it builds
     * connector objects, records one named edit, reselects the new objects and returns. Otherwise
     * it settles hitIndex by preferring open or closed shapes, reads the target and edge flags,
     * and falls back to the view handler's hitTest when no model object was hit.
     */
    private void updateHitTest(MouseEvent e)
    {
        Point point = e.getPoint();

        // Cleared first so a press that hits only a model object never reuses a stale view-handle
        // id.
        hitId = -1;
        isEditingText = false;

        List elements = editor.getElements();
        emo.sketchapp.measure.SelectionTool hitTester = editor.getHitResult();

        // Right button means non-primary; collectHits and findHit both receive this flag, and the
        // closed-shape preference below depends on it.
        primaryButton = e.getButton() != MouseEvent.BUTTON3;
        List hits = hitTester.collectHits(editor, point, primaryButton);

        // Connector building is tried only when more than one object lies under the point.
        if (hits != null && hits.size() > 1)
        {
            int len = hits.size();
            List hits1 = new ArrayList();

            for (int i = 0; i < len; i++)
            {
                StyledObject obj = ((SketchController) hits.get(i)).getModel();
                int index = obj.getLayerIndex();
                int type = obj.getStyleId();

                // At most two qualifying objects are kept: the size check comes before the add, so
                // a third qualifying hit ends the loop. For example, qualifying hits on layers 1,
                // 3 and 2 leave the first two in hits1.
                if (index == 1 || index == 2 || index == 3 || index == 4 || index == 11 ||
                        type == 524288 || type == 524289)
                {
                    if (hits1.size() >= 2)
                    {
                        break;
                    }

                    hits1.add(obj);
                }
            }

            // Exactly two qualifying objects are needed; with one, the normal hit resolution below
            // runs.
            if (hits1.size() == 2)
            {
                boolean hasPointHit = false;

                // Any hit on layer 0 under the point stops connector creation and leads to normal
                // hit resolution instead.
                for (int k = 0; k < len; k++)
                {
                    if (((SketchController) hits.get(k)).getModel().getLayerIndex() == 0)
                    {
                        hasPointHit = true;
                        break;
                    }
                }

                if (!hasPointHit)
                {
                    // The connector is built from the two candidates at lastPoint; a null or empty
                    // result also leads to normal hit resolution.
                    List newObj = ShapeBuilder.buildPointConnector(editor, hits1, lastPoint);

                    if (newObj != null && newObj.size() > 0)
                    {
                        // The SelectionAction gets the two source objects and the new objects, and
                        // becomes the compound edit named with describeCommand(0).
                        CompoundEditAction cEdit = new SelectionAction(editor, hits1, newObj);

                        for (StyledObject obj1 : (List<StyledObject>) newObj)
                        {
                            // Rotated new objects get no WrapShapeAction; every other one gets a
                            // WrapShapeAction built from its curve mode.
                            if (obj1.isRotated())
                            {
                                continue;
                            }

                            cEdit.addEdit(new WrapShapeAction(0, editor.getDocument(), obj1.getCurveMode()));
                        }

                        editor.getDocument().setNameFor(cEdit, SketchUtils.describeCommand(0));
                        // Returns early, so the model hit fields are cleared first.
                        hitIndex = -1;
                        hitSelected = false;
                        hitLocked = false;
                        // The new objects become the current selection, so the press acts on them.
                        SketchActions.reselect(editor, editor.toElements(newObj));

                        return;
                    }
                }
            }
        }

        // With no current elements, findHit alone decides the index.
        if (elements == null || elements.size() == 0)
        {
            hitIndex = hitTester.findHit(editor, point, -1, true, primaryButton);
        }
        else if (hits == null || hits.size() == 0)
        {
            // With elements but nothing under the point, both this class and the hit tester record
            // no hit.
            hitIndex = -1;
            hitTester.setHitIndex(-1);
        }
        else
        {
            // hitIndex indexes the document selection, and the layer and style of that object
            // (sko) drive the preference between overlapping hits below.
            hitIndex = hitTester.findHit(editor, point, -1, true, primaryButton);

            StyledObject sko = (StyledObject) editor.getDocument().getSelection().get(hitIndex);
            int index = sko.getLayerIndex();
            int type = sko.getStyleId();
            int size = hits.size();

            if (size > 1)
            {
                // Right button: each closed hit found replaces hitIndex with its position in
                // editor.getAllElements(). The outer loop does not stop, so the last closed hit in
                // the list wins.
                if (!primaryButton)
                {
                    for (int i = 0; i < size; i++)
                    {
                        SketchController o1 = (SketchController) hits.get(i);

                        if (o1.getModel().isClosed())
                        {
                            List els = editor.getAllElements();
                            int len = els.size();

                            for (int j = 0; j < len; j++)
                            {
                                if (els.get(j) == o1)
                                {
                                    hitIndex = j;
                                    hitTester.setHitIndex(hitIndex);

                                    break;
                                }
                            }
                        }
                    }
                }
                else
                {
                    // Left button: the scan runs from last to first and collects other hits on
                    // sko's layer, or measurement kinds when sko is one too. openHitIndex keeps
                    // the lowest index among the open shapes met before the first closed one. For
                    // example, [A open, B closed, C open, D open] gives 3, then 2, and stops at B,
                    // so openHitIndex is 2.
                    List shapes = new ArrayList();
                    int openHitIndex = -1;
                    boolean closedFound = false;

                    for (int i = size - 1; i >= 0; i--)
                    {
                        StyledObject obj1 = ((SketchController) hits.get(i)).getModel();
                        int index1 = obj1.getLayerIndex();
                        int type1 = obj1.getStyleId();

                        if ((index1 == index || SketchUtils.isMeasurementKind(type) && SketchUtils.isMeasurementKind(type1))
                                && obj1 != sko)
                        {
                            if (!obj1.isClosed())
                            {
                                if (!closedFound)
                                {
                                    openHitIndex = i;
                                }
                            }
                            else
                            {
                                closedFound = true;
                            }

                            shapes.add(obj1);
                        }
                    }

                    if (shapes != null && shapes.size() > 0)
                    {
                        // If an open candidate exists, a closed sko loses its selection and
                        // hitIndex moves to that open shape's position in getAllElements, so the
                        // open shape takes the press.
                        if (openHitIndex != -1)
                        {
                            if (sko.isClosed())
                            {
                                editor.removeAllFromSelection(editor.wrapNode(sko));
                            }

                            List els = editor.getAllElements();
                            int len = els.size();

                            for (int i = 0; i < len; i++)
                            {
                                if (els.get(i) == hits.get(openHitIndex))
                                {
                                    hitIndex = i;
                                    hitTester.setHitIndex(hitIndex);

                                    break;
                                }
                            }
                        }

                        // When sko itself is open, every closed candidate is removed from the
                        // selection so that it cannot win the press.
                        if (!sko.isClosed())
                        {
                            int len = shapes.size();

                            for (int i = 0; i < len; i++)
                            {
                                StyledObject obj1 = (StyledObject) shapes.get(i);

                                if (obj1.isClosed())
                                {
                                    editor.removeAllFromSelection(editor.wrapNode(obj1));
                                }
                            }
                        }
                    }
                }
            }
        }

        // Read only after all index changes so the flags match the hit tester's final state.
        hitSelected = hitTester.isTargetHit();
        hitLocked = hitTester.isEdgeHit();

        // The view handler is asked only when no model object was hit. A view-handle hit clears
        // the model flags, which sends press, drag and release into the hitId branch.
        if (hitIndex == -1)
        {
            HitResult hit = editor.getEditor().getMouseHandler().hitTest(point);
            hitId = hit == null ? -1 : hit.getId();

            if (hitId != -1)
            {
                SolidContentInterface cont = hit.getNode().getContent();

                isEditingText = cont == null ? false : cont instanceof MacroComponentContainer;

                hitIndex = -1;
                hitSelected = false;
                hitLocked = false;
            }
        }
    }

    /**
     * Direct mode sends events straight to the view handler: it holds when the InteractionGuard
     * locks modifiers or the pointer, or when the view is editing text or its holder is busy. The
     * single | still gives a boolean OR, but it evaluates both parenthesized groups, so
     * isEditingText and isBusy are called every time.
     */
    private boolean isDirectMode()
    {
        GraphicsView view = editor.getEditor();
        ViewHolder viewHolder = view.getViewHolder();

        return (InteractionGuard.isModifierLocked() || InteractionGuard.isPointerLocked()) |
                (view.isEditingText() || viewHolder.isBusy());
    }

    /**
     * Handles a press. Create mode only captures the origin; otherwise the hit test runs and the
     * first matching branch handles the event: direct mode (unless an edge hit), empty area, view
     * handle, selected object, or right-button edge hit. Branches that do not return early end
     * with a repaint.
     */
    @Override
    public void mousePressed(MouseEvent e)
    {
        super.mousePressed(e);

        // Resets the drag flags for the new gesture; dragStart makes the first drag step record
        // the undo edit.
        isDragging = false;
        dragStart = true;

        // In create mode the press only records the paint origin into lastPoint2, so later drags
        // offset from it, and sets cursor 7; no hit test runs.
        if (isCreateMode())
        {
            lastPoint2 = SketchUtils.getOrigin(editor.getDocument().getPaintStyle(), lastPoint2);
            editor.setCursorType(7);
            e.consume();

            return;
        }

        // Must run before every branch below, since each one reads the hit fields it sets.
        updateHitTest(e);

        // Captured before the drag code sets button 341 checked, so release can restore it.
        isConstraining = ButtonRegistry.isAvailable(341);

        // Handle dragging is cleared on each press and set again only by the layer-10 endpoint
        // check below.
        handleObject = null;
        handleDragging = false;

        // In direct mode, unless an edge was hit, the press goes to the view handler. With
        // modifier 524288 on a selected object, it also records a duplicate-and-relabel edit at
        // the press point.
        if (!hitLocked && isDirectMode())
        {
            editor.refresh();
            editor.getEditor().getMouseHandler().mousePressed(e);
            e.consume();

            if (hitSelected && getModifiers() == 524288)
            {
                StyledObject obj = (StyledObject) editor.getDocument().getSelection().get(hitIndex);
                boolean detached = false;

                // The object counts as detached when it has no fill color reference or is locked;
                // this picks command name 2 instead of 3 and is passed to updateSingleLabel.
                if (obj.getFillColorRef() == null || obj.isLocked())
                {
                    detached = true;
                }

                // A SelectionAction with null lists serves as a container: it holds a
                // DuplicateShapeAction and records the object as both added and removed.
                SelectionAction aEdit = new SelectionAction(editor, null, null);
                aEdit.addEdit(new DuplicateShapeAction(editor.getDocument(), obj));
                aEdit.recordAdded(obj);
                aEdit.recordRemoved(obj);
                ShapeBuilder.updateSingleLabel(editor.wrapNode(obj), editor, detached, e.getX(), e.getY());
                editor.getDocument().setNameFor(aEdit, SketchUtils.describeCommand(detached ? 2 : 3));

                return;
            }
        }
        else if (hitId == -1 && !hitSelected && !hitLocked)
        {
            // An empty-area press switches the control system to mode 4 before forwarding, and
            // mouseDragged and mouseReleased check for that mode.
            if (ControlSystem.getMode() != 4)
            {
                ControlSystem.setMode(4);
            }

            editor.getEditor().getMouseHandler().mousePressed(e);
            e.consume();

            // show popup menu
            if (e.getButton() == MouseEvent.BUTTON3 && editor.getDialog() == null)
            {
                // The popup opens only for the right button and only when no dialog is open.
                editor.getKeyHandler().showPopup(e);
            }

            // Ctrl-press returns before editor.refresh() and before the final repaint.
            if (e.isControlDown())
            {
                return;
            }

            editor.refresh();
        }
        else if (hitId != -1)
        {
            // A multi-click on a view handle while a dialog is open is ignored.
            if (e.getClickCount() > 1 && editor.getDialog() != null)
            {
                return;
            }

            // For handle ids 13 to 16 on a text-editing node, the editor is refreshed first unless
            // constraining was on at press.
            if (!isConstraining && isEditingText && hitId >= 13 && hitId <= 16)
            {
                editor.refresh();
            }

            if (ControlSystem.getMode() != 4)
            {
                ControlSystem.setMode(4);
            }

            editor.getEditor().getMouseHandler().mousePressed(e);
            e.consume();
        }
        else if (hitSelected)
        {
            // A right-button press on a selected object attaches its controller and shows the
            // popup; pressedSelected is cleared so release does not deselect it.
            if (e.getButton() == MouseEvent.BUTTON3)
            {
                editor.refresh();
                pressedSelected = false;

                StyledObject obj = (StyledObject) editor.getDocument().getSelection().get(hitIndex);

                editor.attachControllerWithFlag(editor.wrapNode(obj), false);

                if (editor.getDialog() == null)
                {
                    editor.getKeyHandler().showPopup(e);
                }

                return;
            }

            // Any in-place component edit is committed before the object is worked on.
            if (editor.getEditor().hasComponent())
            {
                editor.getEditor().commitEdit();
            }

            StyledObject sko = (StyledObject) editor.getDocument().getSelection().get(hitIndex);

            // Layer-10 objects have endpoints: a press within 3 pixels horizontally of bounds[0]
            // starts a left-handle drag, and one within 3 pixels of bounds[2] starts a
            // right-handle drag. For example, with the left end at x=100, a press at 102 qualifies
            // and one at 103 does not. The left end is tested first, so it wins when both are
            // close.
            if (sko.getLayerIndex() == 10)
            {
                double[] bounds = FormulaUtil.getEndpoints(editor, sko);

                if (bounds != null)
                {
                    Point point = e.getPoint();

                    if (Math.abs(point.getX() - bounds[0]) < 3.0)
                    {
                        handleDragging = true;
                        editor.setCursorType(8);
                        handleObject = sko;
                        handleLeft = true;

                        return;
                    }

                    if (Math.abs(point.getX() - bounds[2]) < 3.0)
                    {
                        handleDragging = true;
                        editor.setCursorType(8);
                        handleObject = sko;
                        handleLeft = false;

                        return;
                    }
                }
            }

            // Open shapes attach their controller at once, or run their button jobs in rotate
            // mode, and stay selected on release. Closed shapes outside rotate mode set
            // pressedSelected, so a click without a drag toggles them off.
            if (!sko.isClosed())
            {
                pressedSelected = false;

                if (editor.getHitResult().isRotateMode())
                {
                    ((ButtonJobHolder) editor.wrapNode(sko)).runJobs();
                }
                else
                {
                    editor.attachControllerWithFlag(editor.wrapNode(sko), false);
                }
            }
            else if (editor.getHitResult().isRotateMode())
            {
                ((ButtonJobHolder) editor.wrapNode(sko)).runJobs();
            }
            else
            {
                pressedSelected = true;
            }

            int mode = ControlSystem.getInstance().getState();

            // Control states 1 and 2 apply the current styles to the pressed object as one
            // undoable edit named with describeCommand(6). State 1 is one-shot: the environment
            // index is reset and the state returns to 0.
            if (mode == 1 || mode == 2)
            {
                SelectionAction cEdit = new SelectionAction(editor, editor.toObjects(editor.getElements()),
                        editor.toObjects(editor.getElements()));
                cEdit.recordRemoved(sko);
                cEdit.addEdit(new DuplicateShapeAction(editor.getDocument(), sko));

                ShapeBuilder.applyStyles(editor, sko);
                editor.getDocument().setNameFor(cEdit, SketchUtils.describeCommand(6));

                if (mode == 1)
                {
                    Environment.setIndex(-1);
                    ControlSystem.getInstance().setState(0);
                }
            }

            // A double-click adds anchor points: mode 0 for layer 0, and mode 1 for layers 1 to 3
            // or styles 524288 and 524289. Layers 4 and 11, which count in updateHitTest, are not
            // included here.
            if (e.getClickCount() == 2)
            {
                int index = sko.getLayerIndex();
                int type = sko.getStyleId();

                if (index == 0)
                {
                    FormulaUtil.addAnchorPoints(editor, 0, sko);
                }
                else if (index == 1 || index == 2 || index == 3 || type == 524288 || type == 524289)
                {
                    FormulaUtil.addAnchorPoints(editor, 1, sko);
                }
            }
        }
        else if (hitLocked && e.getButton() == MouseEvent.BUTTON3 && editor.getDialog() == null)
        {
            // An edge hit made with the right button only shows the popup, and only when no dialog
            // is open.
            editor.getKeyHandler().showPopup(e);
        }

        // Repaints for every branch that did not return early.
        editor.repaintEditor();
    }

    /**
     * Handles a release. Create mode only restores cursor 6 and skips super. Otherwise an active
     * drag is finished first, firstDrag is re-armed, and the same branches as the press run on the
     * hit fields saved at press time.
     */
    @Override
    public void mouseReleased(MouseEvent e)
    {
        if (isCreateMode())
        {
            editor.setCursorType(6);

            return;
        }

        super.mouseReleased(e);

        if (isDragging)
        {
            // finishDrag runs before the branches so the synthetic handle release reaches the view
            // handler before any forwarded release.
            finishDrag(e);
        }

        firstDrag = true;

        // In direct mode with modifier 524288, the release is forwarded only after a drag; with
        // other modifiers it is forwarded every time.
        if (!hitLocked && isDirectMode())
        {
            if (getModifiers() == 524288)
            {
                if (isDragging)
                {
                    editor.getEditor().getMouseHandler().mouseReleased(e);
                }
            }
            else
            {
                editor.getEditor().getMouseHandler().mouseReleased(e);
            }

            e.consume();
        }
        else if (hitId == -1 && !hitSelected && !hitLocked)
        {
            // A marquee release converts the rectangle to model units and then discards it; with
            // modifier 524288 the rectangle is kept.
            if (getSelectionRect() != null && getModifiers() != 524288)
            {
                Rectangle2D selectionRect1 = getSelectionRect();
                Rectangle2D rect11 = new Rectangle2D.Double();
                float zoomX = editor.getEditor().getScaleX();
                float zoomY = editor.getEditor().getScaleY();
                Point2D point = editor.getEditor().getOffset();

                // View to model: (view - offset) / scale. For example, x=220 with offset 20 and
                // scaleX 2 gives 100, and width 60 gives 30.
                rect11.setFrame((selectionRect1.getX() - point.getX()) / zoomX, (selectionRect1.getY() - point.getY()) / zoomY,
                        selectionRect1.getWidth() / zoomX, selectionRect1.getHeight() / zoomY);

                if (selectionRect1 == null)
                {
                    editor.deselectAll(false);

                    List doc = editor.getDocument().getSelection();
                    int size = doc == null ? 0 : doc.size();

                    if (marqueeSelection == null)
                    {
                        marqueeSelection = new ArrayList<>();
                    }
                    else
                    {
                        marqueeSelection.clear();
                    }

                    for (int i = 0; i < size; i++)
                    {
                        StyledObject obj = (StyledObject) doc.get(i);
                        int type = obj.getStyleId();

                        if (!obj.isVisible() && obj.isFlipped() &&
                                SketchActions.intersectsShape(rect11, editor.wrapNode(obj)) &&
                                type != 524290 && type != 524291 && type != 524292)
                        {
                            marqueeSelection.add(editor.wrapNode(obj));
                        }
                    }

                    if (marqueeSelection.size() > 0)
                    {
                        editor.setElements(marqueeSelection, true);
                    }
                }

                // Cleared so the next drag starts a new marquee.
                clearSelectionRect();
            }

            // The release is forwarded only in control mode 4, which the matching press set.
            if (ControlSystem.getMode() == 4)
            {
                editor.getEditor().getMouseHandler().mouseReleased(e);
                e.consume();
            }
        }
        else if (hitId != -1)
        {
            MouseHandler handler = editor.getEditor().getMouseHandler();

            // The release is forwarded unless it is a right-button release while a dialog is open.
            if (e.getButton() != MouseEvent.BUTTON3 || editor.getDialog() == null)
            {
                handler.mouseReleased(e);
            }
        }
        else if (hitSelected)
        {
            EditContext document = editor.getDocument();
            emo.sketchapp.measure.SelectionTool hitTester = editor.getHitResult();

            // Rotate mode, any button but the right one: a release over the same object toggles
            // its job state. A cancelled holder is stopped; otherwise it is started, and for style
            // 917504 with no children, the drawing object whose id is in getMarginBottom is
            // toggled first as a named edit. A release elsewhere clears the jobs.
            if (e.getButton() != MouseEvent.BUTTON3 && hitTester.isRotateMode())
            {
                StyledObject obj = (StyledObject) document.getSelection().get(hitIndex);
                AnimationManager actionManager = editor.getSnapHandler();

                ButtonJobHolder holder = (ButtonJobHolder) editor.wrapNode(obj);

                if (hitTester.findHit(editor, e.getPoint(), -1, true) == hitIndex)
                {
                    if (holder.isCancelled())
                    {
                        actionManager.stopState(holder);
                    }
                    else
                    {
                        if (obj.getStyleId() == 917504 && holder.getModel().getChildren() == null)
                        {
                            DrawingObject object = ((ShapeList) editor.getEditor().getViewHolder().getShapeList())
                                    .getObjectById(holder.getModel().getMarginBottom());

                            if (object != null)
                            {
                                CompoundEditAction cEdit = new CompoundEditAction();
                                cEdit.addEdit(new ToggleAction(object, editor.getEditor().getViewHolder()));

                                // The command name is 3 when the drawing object's direction is 0,
                                // otherwise 2.
                                String cmd = SketchUtils.describeCommand(object.getDirection() == 0 ? 3 : 2);

                                editor.getEditor().getViewHolder().submitEdit(cEdit, cmd);
                            }
                        }

                        actionManager.startState(holder);
                    }
                }
                else
                {
                    holder.clearJobs();
                }
            }
            else if (!isDragging && pressedSelected)
            {
                // A click without a drag on a closed object that was pressed while selected
                // removes it from the selection.
                StyledObject obj = (StyledObject) document.getSelection().get(hitIndex);
                editor.removeAllFromSelection(editor.wrapNode(obj));
            }

            if (e.getClickCount() > 1)
            {
                StyledObject sko = (StyledObject) document.getSelection().get(hitIndex);
                int type = sko.getStyleId();

                // A multi-click on styles 458768, 458752, 458767 or 458770 attaches the controller
                // with the flag set and opens the object's properties.
                if (type == 458768 || type == 458752 || type == 458767 || type == 458770)
                {
                    editor.attachControllerWithFlag(editor.wrapNode(sko), true);
                    new EditActions().editObjectProperties(editor);
                }
            }
        }
        else if (hitLocked && e.getClickCount() > 1)
        {
            // A multi-click on an edge hit opens the property dialog for that object with argument
            // 1.
            StyledObject obj = (StyledObject) editor.getDocument().getSelection().get(hitIndex);
            new EditActions().showPropertyDialog(obj, editor, 1);
        }

        // Restores button 341 to the state captured at press, undoing the setChecked(true) calls
        // made during the drag.
        ButtonRegistry.setChecked(341, isConstraining);

        editor.repaintEditor();
    }

    /**
     * Handles a drag step. Steps under 3 pixels in both axes from lastPoint are dropped, so
     * lastPoint (10, 10) ignores (12, 11) but not (13, 11). Then come create-mode origin moves,
     * endpoint-handle drags, and the generic path that records the undo edit on the first step and
     * branches like the press.
     */
    @Override
    public void mouseDragged(MouseEvent e)
    {
        // Without a recorded press point there is nothing to measure the drag from.
        if (lastPoint == null)
        {
            return;
        }

        if (Math.abs(e.getX() - lastPoint.getX()) < 3.0 && Math.abs(e.getY() - lastPoint.getY()) < 3.0)
        {
            return;
        }

        if (isCreateMode())
        {
            PageView view = editor.getEditor();
            double zoom = view.getZoom();

            double dx = e.getPoint().getX() - lastPoint.getX();
            double dy = e.getPoint().getY() - lastPoint.getY();

            // Create mode moves the paint origin by the screen delta divided by zoom, starting
            // from the origin captured at press; for example, zoom 2 and dx 40 move the origin by
            // 20.
            Point2D.Double p = new Point2D.Double(lastPoint2.getX() + dx / zoom, lastPoint2.getY() + dy / zoom);
            SketchUtils.setOrigin(editor.getDocument().getPaintStyle(), p);

            // An empty beginEdit/endEdit pair on the view UI, followed by a repaint, shows the new
            // origin.
            view.getUi().beginEdit();
            view.getUi().endEdit();
            editor.repaintEditor();

            return;
        }

        // Right-button drags stop here, after create mode but before any selection editing.
        if (!primaryButton)
        {
            return;
        }

        consumedDrag = false;

        // A move hit consumes the event at once; the rest of the step still runs.
        if (editor.getHitResult().isMoveHit())
        {
            e.consume();
            consumedDrag = true;
        }

        // Endpoint drag: the cursor is mapped to model x, and the first step records a named undo
        // edit (command 11). Moving the left handle past spacing makes x the new letterSpacing and
        // switches to the right handle; moving the right handle below letterSpacing makes x the
        // new spacing and switches to the left. For example, with spacing 10, letterSpacing 50 and
        // the right handle at x=5, spacing becomes 5 and handleLeft becomes true.
        if (handleDragging && handleObject != null)
        {
            double spacing = handleObject.getSpacing();
            double letterSpacing = handleObject.getLetterSpacing();

            Point2D p = FormulaUtil.inverseMapPoint(editor, editor.getDocument().getCurrentModel(), e.getPoint());

            if (p != null)
            {
                if (dragStart)
                {
                    SelectionAction aEdit = new SelectionAction(editor, null, null);
                    aEdit.recordAdded(handleObject);
                    aEdit.recordRemoved(handleObject);
                    aEdit.addEdit(new DuplicateShapeAction(editor.getDocument(), handleObject));

                    editor.getDocument().setNameFor(aEdit, SketchUtils.describeCommand(11));
                    dragStart = false;
                }

                double x = p.getX();

                if (handleLeft)
                {
                    if (p.getX() > spacing)
                    {
                        handleObject.setSpacing(spacing);
                        handleObject.setLetterSpacing(x);
                        handleLeft = false;
                    }
                    else
                    {
                        handleObject.setSpacing(x);
                    }
                }
                else if (p.getX() < letterSpacing)
                {
                    handleLeft = true;
                    handleObject.setLetterSpacing(letterSpacing);
                    handleObject.setSpacing(x);
                }
                else
                {
                    handleObject.setLetterSpacing(x);
                }

                // Installs the handler that AnimationUtil.obtain returns for this object, then
                // repaints.
                editor.getDocument().setHandler(AnimationUtil.obtain(handleObject, 3));
                editor.repaintEditor();

                // Returning here skips super and the generic drag path; when the point mapping
                // yields null, the generic path runs instead.
                return;
            }
        }

        super.mouseDragged(e);

        if (dragStart)
        {
            // On the first drag step, collect the dragged objects and record an undoable edit.
            collectDragObjects(e);

            if (selectedObjects != null && selectedObjects.size() > 0)
            {
                SelectionAction aEdit2 = new SelectionAction(editor, editor.toObjects(editor.getElements()),
                        editor.toObjects(editor.getElements()));
                aEdit2.addEdit(new GeometryRestoreAction(selectedObjects, editor));

                // The command name follows the modifiers: 1 by default, 5 for 131072 and 4 for
                // 262144, the same values that pick rotate and reflect further down.
                int mode = getModifiers();

                String cmd = SketchUtils.describeCommand(1);
                if (mode == 131072)
                {
                    cmd = SketchUtils.describeCommand(5);
                }
                else if (mode == 262144)
                {
                    cmd = SketchUtils.describeCommand(4);
                }

                editor.getDocument().setNameFor(aEdit2, cmd);
            }

            dragStart = false;
        }

        // Set after the first real step so release calls finishDrag and a click-deselect does not
        // happen.
        isDragging = true;

        // The branch order matches mousePressed, so a gesture stays in the branch its press chose.
        if (!hitLocked && isDirectMode())
        {
            editor.getEditor().getMouseHandler().mouseDragged(e);
            e.consume();
        }
        else if (hitId == -1 && !hitSelected && !hitLocked)
        {
            // The marquee branch checks button 341 and forwards the drag only in control mode 4;
            // updateMarquee runs either way.
            if (ControlSystem.getMode() == 4)
            {
                ButtonRegistry.setChecked(341, true);
                editor.getEditor().getMouseHandler().mouseDragged(e);
                e.consume();
            }

            updateMarquee(e);
        }
        else if (hitId != -1)
        {
            ViewHolder viewHolder = editor.getEditor().getViewHolder();

            ButtonRegistry.setChecked(341, true);
            viewHolder.beginEdit();

            int id = hitId;

            // View handles 12, 13, 14, 31 and 32 also move the model groups, and forward the drag
            // only when the view holder has selected drawing objects; any other handle id only
            // forwards the drag.
            if (id != 13 && id != 14 && id != 12 && id != 31 && id != 32)
            {
                editor.getEditor().getMouseHandler().mouseDragged(e);
                e.consume();
            }
            else
            {
                applyDragToObjects(e);
                DrawingObject[] o = viewHolder.getSelectedObjects();

                if (o != null && o.length > 0)
                {
                    editor.getEditor().getMouseHandler().mouseDragged(e);
                }

                editor.repaintEditor();
            }
        }
        else if (hitSelected)
        {
            // When the press did not arm click-toggling and several elements are selected, the
            // editor is refreshed, the hit object's controller is attached, and the drag groups
            // are rebuilt from the resulting elements.
            if (!pressedSelected)
            {
                List elements = editor.getElements();

                if (elements != null && elements.size() > 1)
                {
                    editor.refresh();
                    StyledObject obj2 = (StyledObject) editor.getDocument().getSelection().get(hitIndex);
                    editor.attachControllerWithFlag(editor.wrapNode(obj2), false);
                    collectDragObjects(e);
                }
            }

            int mode = getModifiers();

            // With modifier 65536 the groups move, and a copy of the event shifted by
            // offsetX/offsetY is sent with the active hit in mode 13, so the view handle follows
            // the cursor from its own start point.
            if (mode == 65536)
            {
                applyDragToObjects(e);
                DrawingObject[] o = editor.getEditor().getViewHolder().getSelectedObjects();

                if (o != null && o.length > 0)
                {
                    MouseEvent mEvent = new MouseEvent(e.getComponent(), MouseEvent.MOUSE_DRAGGED,
                            e.getWhen(), e.getModifiers(), e.getX() + offsetX, e.getY() + offsetY, 1, false);

                    MouseHandler handler = editor.getEditor().getMouseHandler();
                    handler.getActiveHit().setMode(13);
                    handler.mouseDragged(mEvent);
                }

                editor.repaintEditor();
            }
            else if (mode == 131072 || mode == 262144)
            {
                // Rotate (131072) or reflect (262144) the heads around the drag state's primary
                // point, from lastPoint to the cursor; if no primary point exists, one is added
                // first through addAnchorPoints mode 0.
                EditState state = editor.getDragState();

                if (state.getPrimary() == null)
                {
                    FormulaUtil.addAnchorPoints(editor, 0, null);
                }

                if (mode == 131072)
                {
                    GeometryUtil.rotateShapes(selectedObjects, state.getPrimary(), lastPoint.getX(),
                            lastPoint.getY(), e.getX(), e.getY(), editor);
                }

                if (mode == 262144)
                {
                    GeometryUtil.reflectShapes(selectedObjects, state.getPrimary(), lastPoint.getX(),
                            lastPoint.getY(), e.getX(), e.getY(), editor);
                }

                editor.repaintEditor();
            }
        }
        else if (hitLocked)
        {
            // An edge hit moves only the object at hitIndex, through moveObject.
            moveObject(e, editor.wrapNode((StyledObject) editor.getDocument().getSelection().get(hitIndex)));
            editor.repaintEditor();
        }

        // Each drag step that gets here may scroll the view, and the event is then consumed.
        autoScroll(e);
        e.consume();
    }

    /**
     * In create mode a move refreshes lastPoint2 from the paint origin and sets cursor 6.
     * Otherwise, modifier 524288 consumes the event before handleClick, and an event still
     * unconsumed after handleClick goes to the view handler.
     */
    @Override
    public void mouseMoved(MouseEvent e)
    {
        if (isCreateMode())
        {
            lastPoint2 = SketchUtils.getOrigin(editor.getDocument().getPaintStyle(), lastPoint2);
            editor.setCursorType(6);
            e.consume();

            return;
        }

        super.mouseMoved(e);

        if (getModifiers() == 524288)
        {
            e.consume();
        }

        handleClick(e);

        if (!e.isConsumed())
        {
            editor.getEditor().getMouseHandler().mouseMoved(e);
            e.consume();
        }
    }

    /**
     * The view handler sees the key first, then super. Each arrow key builds a synthetic drag 3
     * units further along and reuses the drag code, then records a view-holder move with the raw
     * step and a direction code (left 3, right 4, up 1, down 2) as its own named edit.
     */
    @Override
    public void keyPressed(KeyEvent e)
    {
        editor.getEditor().getMouseHandler().keyPressed(e);

        super.keyPressed(e);

        int key = e.getKeyCode();

        switch (key)
        {
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_UP:
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_DOWN:
            {
                int x;
                int y;
                int direction;

                if (key == KeyEvent.VK_LEFT)
                {
                    x = -3;
                    y = 0;
                    direction = 3;
                }
                else if (key == KeyEvent.VK_RIGHT)
                {
                    x = 3;
                    y = 0;
                    direction = 4;
                }
                else if (key == KeyEvent.VK_UP)
                {
                    x = 0;
                    y = -3;
                    direction = 1;
                }
                else
                {
                    x = 0;
                    y = 3;
                    direction = 2;
                }

                // A new key sequence (arrowKeyUp set) restarts at (0, 0) with lastPoint there, and
                // re-arms dragStart so the first key records the restore edit.
                if (arrowKeyUp)
                {
                    keyX = 0;
                    keyY = 0;
                    lastPoint = new Point(keyX, keyY);
                    dragStart = true;
                    arrowKeyUp = false;
                }

                // The position accumulates: two Right presses send (3, 0) and then (6, 0).
                // anchorPoint follows each step, so each press moves the groups by 3 divided by
                // zoom.
                keyX += x;
                keyY += y;

                MouseEvent mEvent = new MouseEvent(e.getComponent(), MouseEvent.MOUSE_DRAGGED,
                        e.getWhen(), e.getModifiers(), keyX, keyY, 1, false);

                // Same first-step recording as mouseDragged, run here with the synthetic event.
                if (dragStart)
                {
                    collectDragObjects(mEvent);

                    if (selectedObjects != null && selectedObjects.size() > 0)
                    {
                        SelectionAction aEdit2 = new SelectionAction(editor,
                                editor.toObjects(editor.getElements()), editor.toObjects(editor.getElements()));
                        aEdit2.addEdit(new GeometryRestoreAction(selectedObjects, editor));
                        int mode = getModifiers();

                        String cmd = SketchUtils.describeCommand(1);
                        if (mode == 131072)
                        {
                            cmd = SketchUtils.describeCommand(5);
                        }
                        else if (mode == 262144)
                        {
                            cmd = SketchUtils.describeCommand(4);
                        }

                        editor.getDocument().setNameFor(aEdit2, cmd);
                    }

                    dragStart = false;
                }

                applyDragToObjects(mEvent);

                // Separate from the model-group move: the view holder's selected drawing objects
                // get a createMove edit, ended and named with describeCommand(1).
                CompoundEditAction cEdit = new CompoundEditAction();
                ViewHolder viewHolder = editor.getEditor().getViewHolder();
                DrawingObject[] o = viewHolder.getSelectedObjects();

                if (o != null && o.length > 0)
                {
                    cEdit.addEdit(viewHolder.createMove(o, x, y, direction));
                }

                cEdit.end();
                editor.getDocument().setNameFor(cEdit, SketchUtils.describeCommand(1));

                break;
            }
            default:
                break;
        }
    }

    /**
     * The order is the reverse of keyPressed: super first, then the view handler.
     */
    @Override
    public void keyReleased(KeyEvent e)
    {
        super.keyReleased(e);
        editor.getEditor().getMouseHandler().keyReleased(e);
    }

    public void keyTyped(KeyEvent e)
    {
        editor.getEditor().getMouseHandler().keyTyped(e);
    }

    /**
     * Activation and deactivation need no setup or teardown.
     */
    @Override
    public void activate() {}

    @Override
    public void deactivate() {}

    /**
     * Null unless a marquee drag is in progress.
     */
    public Rectangle2D getSelectionRect()
    {
        return selectionRect;
    }

    /**
     * Rebuilds the marquee from lastPoint to the cursor, converts it to model units and replaces
     * the selection with matching objects. The document list and its size are read before
     * deselectAll(false). An object matches when it is not visible, is flipped, intersects the
     * rectangle and its style is not 524290, 524291 or 524292. With no matches the selection is
     * left empty and nothing is repainted.
     */
    private void updateMarquee(MouseEvent e)
    {
        if (selectionRect == null)
        {
            selectionRect = new Rectangle2D.Double();
        }

        // setFrameFromDiagonal normalizes the corners, so dragging up or left still gives a
        // non-negative width and height.
        selectionRect.setFrameFromDiagonal(lastPoint, e.getPoint());

        Rectangle2D rect = new Rectangle2D.Double();
        float zoomX = editor.getEditor().getScaleX();
        float zoomY = editor.getEditor().getScaleY();
        Point2D point = editor.getEditor().getOffset();

        // The rectangle tested here spans the press point and the current cursor.
        rect.setFrame((selectionRect.getX() - point.getX()) / zoomX, (selectionRect.getY() - point.getY()) / zoomY,
                selectionRect.getWidth() / zoomX, selectionRect.getHeight() / zoomY);

        List doc = editor.getDocument().getSelection();
        int size = doc == null ? 0 : doc.size();

        editor.deselectAll(false);

        if (marqueeSelection == null)
        {
            marqueeSelection = new ArrayList<>();
        }
        else
        {
            marqueeSelection.clear();
        }

        for (int i = 0; i < size; i++)
        {
            StyledObject obj = (StyledObject) doc.get(i);
            int type = obj.getStyleId();

            if (!obj.isVisible() && obj.isFlipped() &&
                    SketchActions.intersectsShape(rect, editor.wrapNode(obj)) &&
                    type != 524290 && type != 524291 && type != 524292)
            {
                marqueeSelection.add(editor.wrapNode(obj));
            }
        }

        if (marqueeSelection.size() > 0)
        {
            editor.setElements(marqueeSelection, true);
            editor.repaintEditor();
        }
    }

    private void clearSelectionRect()
    {
        selectionRect = null;
    }

    /**
     * Rebuilds the groups and their heads from the current elements and sets anchorPoint and
     * startPoint to lastPoint. Heads that need it get a size reset; in modifier-65536 mode with a
     * hit on a selected object, a press is synthesized at a point on the first selected drawing
     * object's outline, and its distance from the cursor is stored in offsetX/offsetY.
     */
    private void collectDragObjects(MouseEvent e)
    {
        List elements = editor.getElements();

        // Cleared at the start, so an empty element list leaves no stale groups or heads behind.
        if (selectedObjects != null)
        {
            selectedObjects.clear();
        }

        if (selectionGroups != null)
        {
            selectionGroups.clear();
        }

        if (elements != null && elements.size() != 0)
        {
            // Replaces the groups; only element 0 of each chain is moved later.
            selectionGroups = SketchActions.collectChains(editor, elements);

            if (selectionGroups != null && selectionGroups.size() >= 1)
            {
                int size = selectionGroups.size();

                if (selectedObjects == null)
                {
                    selectedObjects = new ArrayList<>();
                }
                else
                {
                    selectedObjects.clear();
                }

                for (int i = 0; i < size; i++)
                {
                    selectedObjects.add((StyledObject) selectionGroups.get(i).get(0));
                }

                selectedCount = selectedObjects.size();

                // Both reference points start at the press point: anchorPoint then moves with each
                // step and startPoint stays.
                anchorPoint = lastPoint;
                startPoint = lastPoint;

                int mode = getModifiers();
                // firstSnap is true for the rotate and reflect modifiers, or on the first drag
                // after a release when snapping is enabled.
                boolean firstSnap = mode == 131072 || mode == 262144 ||
                        (firstDrag && SketchUtils.isSnapEnabled(editor.getDocument().getPaintStyle()));

                int count = selectionGroups.size();

                for (int j = 0; j < count; j++)
                {
                    List obj1 = selectionGroups.get(j);

                    if (obj1 == null || obj1.size() <= 0)
                    {
                        continue;
                    }

                    StyledObject obj = (StyledObject) obj1.get(0);
                    int type = obj.getStyleId();

                    // Style-0 heads reset their size from getOpacity and getRotation only when
                    // firstSnap is true; heads with index 0 and style 1 do so every time.
                    if ((firstSnap && type == 0) || obj.getIndex() == 0 && type == 1)
                    {
                        obj.setSize(obj.getOpacity(), obj.getRotation());
                    }
                }

                // Cleared so later collections in the same gesture skip the snap-based reset until
                // release re-arms it.
                firstDrag = false;

                if (hitSelected && getModifiers() == 65536)
                {
                    ViewHolder viewHolder = editor.getEditor().getViewHolder();

                    DrawingObject[] o = viewHolder.getSelectedObjects();
                    if (o != null && o.length > 0)
                    {
                        ButtonRegistry.setChecked(341, true);
                        viewHolder.beginEdit();

                        // Find a point on the first segment of the outline to start the handle drag from.
                        PathIterator pi = o[0].getShape().getPathIterator(null);
                        float[] seg = new float[6];
                        float lx = 0.0F;
                        float ly = 0.0F;

                        while (!pi.isDone())
                        {
                            boolean done = false;

                            switch (pi.currentSegment(seg))
                            {
                                // A move-to only records the current point; the loop continues to
                                // the first drawing segment.
                                case PathIterator.SEG_MOVETO:
                                    lx = seg[0];
                                    ly = seg[1];
                                    break;

                                // A straight segment uses its midpoint: from (0, 0) to (10, 4)
                                // gives (5, 2).
                                case PathIterator.SEG_LINETO:
                                    seg[0] = (seg[0] + lx) / 2.0F;
                                    seg[1] = (seg[1] + ly) / 2.0F;
                                    done = true;
                                    break;

                                // A quadratic segment gets a point from computeControlPoint, using
                                // the midpoint of the start and the end point seg[4], seg[5].
                                case PathIterator.SEG_QUADTO:
                                {
                                    Point2D p = PathBuilder.computeControlPoint(lx, ly, seg, (seg[4] + lx) / 2.0F,
                                            (seg[5] + ly) / 2.0F, PathIterator.SEG_QUADTO, null);
                                    seg[0] = (float) p.getX();
                                    seg[1] = (float) p.getY();
                                    done = true;
                                    break;
                                }

                                // A cubic segment gets a point from computeControlPoint, using the
                                // midpoint of the start and seg[2], seg[3].
                                case PathIterator.SEG_CUBICTO:
                                {
                                    Point2D p = PathBuilder.computeControlPoint(lx, ly, seg, (seg[2] + lx) / 2.0F,
                                            (seg[3] + ly) / 2.0F, PathIterator.SEG_CUBICTO, null);
                                    seg[0] = (float) p.getX();
                                    seg[1] = (float) p.getY();
                                    done = true;
                                    break;
                                }

                                case PathIterator.SEG_CLOSE:
                                    lx = seg[0];
                                    ly = seg[1];
                                    break;

                                default:
                                    break;
                            }

                            // The loop stops at the first line or curve, so seg holds that point;
                            // a path with no such segment leaves seg with the last values read.
                            if (done)
                            {
                                break;
                            }

                            pi.next();
                        }

                        PageView view = editor.getEditor();
                        // The model point is scaled back to view pixels and truncated to int for
                        // the synthetic event.
                        Point2D scaledPt = FormulaUtil.scaledPoint(seg[0], seg[1], view.getScaleX(), view.getScaleY(),
                                view.getOffset());

                        MouseEvent mEvent = new MouseEvent(e.getComponent(), MouseEvent.MOUSE_PRESSED,
                                e.getWhen(), e.getModifiers(),
                                (int) scaledPt.getX(),
                                (int) scaledPt.getY(),
                                1, false);

                        // For example, a handle point at (105, 40) and a cursor at (100, 50) give
                        // offsets (5, -10), so a later drag at (120, 60) is sent as (125, 50).
                        offsetX = mEvent.getX() - e.getX();
                        offsetY = mEvent.getY() - e.getY();

                        // The synthetic press starts the view handler's handle drag at the outline
                        // point instead of at the cursor.
                        editor.getEditor().getMouseHandler().mousePressed(mEvent);
                    }
                }
            }
        }
    }

    /**
     * Clears the groups and heads at the end of a drag. In modifier-65536 mode on a selected hit,
     * it also sends the view handler the release that matches the synthetic press, shifted by the
     * same offsets; that release is sent only when selectedObjects was ever created.
     */
    private void finishDrag(MouseEvent e)
    {
        if (selectionGroups != null)
        {
            selectionGroups.clear();
        }

        if (selectedObjects != null)
        {
            selectedObjects.clear();

            if (hitSelected && getModifiers() == 65536)
            {
                DrawingObject[] o = editor.getEditor().getViewHolder().getSelectedObjects();

                if (o != null && o.length > 0)
                {
                    MouseEvent mEvent = new MouseEvent(e.getComponent(), MouseEvent.MOUSE_RELEASED,
                            e.getWhen(), e.getModifiers(), e.getX() + offsetX, e.getY() + offsetY, 1, false);

                    editor.getEditor().getMouseHandler().mouseReleased(mEvent);
                }
            }
        }
    }

    /**
     * Maps the cursor to model units, clamps it for the object, and stores the result in the
     * shadow fields. Anchor and origin kinds record the curve parameter as the miter value and
     * store the offset from that curve point. Primitive types store the offset from the view
     * position, and point-like kinds the offset from their transformed point; these offsets are
     * divided by 10. Other types store the absolute point. For example, p (130, 80) against a view
     * position (100, 60) stores blur 3.0 and offset 2.0.
     */
    private void moveObject(MouseEvent e, SketchController obj)
    {
        // Null or locked objects are left unchanged.
        if (obj == null || obj.getModel().isLocked())
        {
            return;
        }

        Point2D point = e.getPoint();

        PageView view = editor.getEditor();
        Point2D p = SketchActions.clampOffset(obj, FormulaUtil.inverseScalePoint(point.getX(), point.getY(),
                view.getScaleX(), view.getScaleY(), view.getOffset()));

        int type = obj.getModel().getStyleId();

        if (SketchUtils.isAnchorKind(type) || SketchUtils.isOriginKind(type))
        {
            double cornerVal = GeometryUtil.paramOfPoint(p, obj);

            obj.getModel().setMiterValue((float) cornerVal);

            Point2D orig = GeometryUtil.pointAt(cornerVal, obj, scratchPoint);
            double x = p.getX() - orig.getX();
            double y = p.getY() - orig.getY();

            obj.getModel().setShadowBlur(x / 10.0);
            obj.getModel().setShadowOffset(y / 10.0);
        }
        else if (SketchUtils.isPrimitiveType(type))
        {
            double x = p.getX() - obj.getViewX();
            double y = p.getY() - obj.getViewY();

            obj.getModel().setShadowBlur(x / 10.0);
            obj.getModel().setShadowOffset(y / 10.0);
        }
        else if (SketchUtils.isPointLikeKind(type))
        {
            // The pooled point is recycled whether or not the transform returns null; a null
            // result leaves the shadow fields unchanged.
            Point2D cPoint = GeometryPool.obtainPoint();
            Point2D cPoint2 = obj.transformPoint(cPoint);

            if (cPoint2 != null)
            {
                double x = p.getX() - cPoint2.getX();
                double y = p.getY() - cPoint2.getY();

                obj.getModel().setShadowBlur(x / 10.0);
                obj.getModel().setShadowOffset(y / 10.0);
            }

            GeometryPool.recyclePoint(cPoint);
        }
        else
        {
            obj.getModel().setShadowBlur(p.getX());
            obj.getModel().setShadowOffset(p.getY());
        }
    }

    // Autoscrolling
    private void autoScroll(MouseEvent e)
    {
        // Scrolls by how far the cursor lies outside the page bounds on each axis. For example,
        // with x 0 and width 500, x=520 scrolls by 20 and x=-15 by -15; inside the bounds nothing
        // scrolls.
        Rectangle area = editor.getEditor().getPageBounds();
        int deltaX = 0;
        int deltaY = 0;

        int x = e.getX();
        int y = e.getY();

        if (x < area.x)
        {
            deltaX = x - area.x;
        }
        else if (x > area.x + area.width)
        {
            deltaX = x - area.x - area.width;
        }

        if (y < area.y)
        {
            deltaY = y - area.y;
        }
        else if (y > area.y + area.height)
        {
            deltaY = y - area.y - area.height;
        }

        if (deltaX != 0 || deltaY != 0)
        {
            editor.getEditor().scrollBy(deltaX, deltaY);
        }
    }

    /**
     * Releases the marquee and the reused lists after the base tool is disposed; the lists are set
     * to null and are rebuilt on the next use.
     */
    @Override
    public void dispose()
    {
        super.dispose();

        selectionRect = null;

        if (selectedObjects != null)
        {
            selectedObjects.clear();
            selectedObjects = null;
        }

        if (marqueeSelection != null)
        {
            marqueeSelection.clear();
            marqueeSelection = null;
        }
    }

    // Returns the drag offset of each group as an (x, y) pair in model units.
    private float[] computeDragOffsets(List<List<ISketchObj>> groups, MouseEvent e)
    {
        // Returns one pair per group at indexes 2i and 2i+1, so group 3 uses slots 6 and 7; empty
        // groups keep zeros. A null or empty group list gives null, which applyDragToObjects never
        // receives because it checks the same condition first.
        if (groups == null || groups.size() <= 0)
        {
            return null;
        }

        int len = groups.size();

        float[] offsets = new float[len * 2];
        int idx = 0;
        // Curve mode of each group's head; a linked object whose pivot is itself a head here is
        // skipped so it is not transformed twice.
        int[] ids = new int[len];

        for (int i = 0; i < len; i++)
        {
            List s = groups.get(i);

            if (s.size() > 0)
            {
                ids[i] = ((StyledObject) s.get(0)).getCurveMode();
            }
        }

        double zoom = editor.getEditor().getZoom();

        for (int i = 0; i < len; i++)
        {
            List s = groups.get(i);
            int sLen = s.size();

            if (sLen <= 0)
            {
                continue;
            }

            float dx = 0.0F;
            float dy = 0.0F;

            double sx = 0.0;
            double sy = 0.0;
            boolean started = false;
            boolean linked = false;
            boolean firstLink = true;

            Point2D point = new Point2D.Double();

            // point carries the previous reference (anchorPoint) through the same link transforms
            // as the moved point sx, sy.
            point.setLocation(anchorPoint);

            for (int j = sLen - 1; j >= 0; j--)
            {
                StyledObject obj1 = (StyledObject) s.get(j);
                SketchController obj = editor.getEditor().getUi().getControllerFor(obj1);

                if (obj == null)
                {
                    continue;
                }

                StyledObject first = (StyledObject) s.get(0);
                int index = obj1.getIndex();

                // The last element sets the starting delta: from startPoint, the total since the
                // drag began, for heads with index 0 and style 1, otherwise from anchorPoint, the
                // change since the last step.
                if (j == sLen - 1)
                {
                    if (first.getIndex() == 0 && first.getStyleId() == 1)
                    {
                        sx = (float) startPoint.getX();
                        sy = (float) startPoint.getY();

                        dx = (float) (e.getX() - startPoint.getX());
                        dy = (float) (e.getY() - startPoint.getY());
                    }
                    else
                    {
                        sx = (float) anchorPoint.getX();
                        sy = (float) anchorPoint.getY();

                        dx = (float) (e.getX() - anchorPoint.getX());
                        dy = (float) (e.getY() - anchorPoint.getY());
                    }
                }

                // Elements with a nonzero index are links. At the first link in a group, sx, sy
                // becomes anchor plus delta, the current position; this happens only once per
                // group because started is never cleared.
                if (index != 0)
                {
                    if (!started)
                    {
                        sx = (float) anchorPoint.getX();
                        sy = (float) anchorPoint.getY();

                        if (firstLink)
                        {
                            firstLink = false;
                            sx += (double) dx;
                            sy += (double) dy;
                        }

                        started = true;
                    }

                    linked = true;

                    // Index 0x3000000 rotates both points around the pivot renderer's center by
                    // its angle; the pivot is repainted first when it is a group, has no shape or
                    // is invalid, so its renderer values are current.
                    if (index == 0x3000000)
                    {
                        StyledObject pivot = (StyledObject) obj1.getChildren().get(1);

                        SketchController path = editor.getEditor().getUi().getControllerFor(pivot);
                        if (pivot.isGroup() || path.getShape() == null || path.isInvalid())
                        {
                            path.repaint();
                        }

                        double cx = path.getRenderer().getCenter().getX();
                        double cy = path.getRenderer().getCenter().getY();
                        double angle = path.getRenderer().getAngle();

                        Point2D p = GeometryPool.obtainPoint();
                        Point2D rotated = GeometryUtil.rotatePoint(angle, cx, cy, sx, sy, p);

                        sx = rotated.getX();
                        sy = rotated.getY();

                        Point2D rotated2 = GeometryUtil.rotatePoint(angle, cx, cy, point.getX(), point.getY(), p);

                        point.setLocation(rotated2.getX(), rotated2.getY());
                        GeometryPool.recyclePoint(p);
                    }
                    else if (index == 0x2000000)
                    {
                        // Index 0x2000000 selects child 1 as obj2 when the parent is bold and that
                        // child is a primitive type; if obj2 is one of the heads, the link is
                        // skipped.
                        List cv = obj1.getChildren();
                        int pLen = cv.size();
                        StyledObject obj2 = null;

                        for (int k = 0; k < pLen; k++)
                        {
                            StyledObject o1 = (StyledObject) cv.get(k);

                            if (obj1.isBold() && k == 1 && SketchUtils.isPrimitiveType(o1.getStyleId()))
                            {
                                obj2 = o1;
                            }
                        }

                        boolean exclude = false;
                        if (obj2 != null)
                        {
                            for (int k = 0; k < len; k++)
                            {
                                if (ids[k] == obj2.getCurveMode())
                                {
                                    exclude = true;

                                    break;
                                }
                            }
                        }

                        if (exclude)
                        {
                            continue;
                        }

                        double[] nBounds = GeometryPool.obtainDoubles4();
                        double[] params = GeometryUtil.computeBoundaries(obj, nBounds);

                        double startAngle = params[0];
                        double cx = params[1];
                        double cy = params[2];

                        GeometryPool.recycleDoubles4(nBounds);

                        // Both points are rotated around the boundary center by minus the start
                        // angle. For example, with startAngle pi/2, a point 10 units away at 0
                        // degrees maps to angle -90 degrees, which is (cx, cy - 10).
                        double len1 = Math.sqrt((sx - cx) * (sx - cx) + (sy - cy) * (sy - cy));
                        double ang1 = GeometryUtil.toDegrees(GeometryUtil.angleOf(cx, cy, sx, sy));

                        // At exactly 0 degrees with the center to the right of the point, pi is
                        // added to startAngle; the addition stays for the second point too.
                        if (ang1 == 0.0 && cx > sx)
                        {
                            startAngle += Math.PI;
                        }

                        double rad1 = (ang1 - GeometryUtil.toDegrees(startAngle)) * Math.PI / 180.0;

                        sx = cx + len1 * Math.cos(rad1);
                        sy = cy + len1 * Math.sin(rad1);

                        double len2 = Math.sqrt((point.getX() - cx) * (point.getX() - cx)
                                + (point.getY() - cy) * (point.getY() - cy));
                        double ang2 = GeometryUtil.toDegrees(GeometryUtil.angleOf(cx, cy, point.getX(), point.getY()));

                        if (ang2 == 0.0 && cx > point.getX())
                        {
                            startAngle += Math.PI;
                        }

                        double rad2 = (ang2 - GeometryUtil.toDegrees(startAngle)) * Math.PI / 180.0;

                        point.setLocation(cx + len2 * Math.cos(rad2), cy + len2 * Math.sin(rad2));
                    }
                    else if (index != 0x1000000)
                    {
                        // Any other link index except 0x1000000 undoes the gap scale around its
                        // center, unless its pivot (child 1) is a head. Index 0x1000000 only
                        // starts the linked run.
                        StyledObject pivot = (StyledObject) obj1.getChildren().get(1);
                        boolean exclude = false;

                        for (int k = 0; k < len; k++)
                        {
                            if (ids[k] == pivot.getCurveMode())
                            {
                                exclude = true;

                                break;
                            }
                        }

                        if (!exclude)
                        {
                            double[] nBounds = GeometryPool.obtainDoubles4();
                            double[] params = GeometryUtil.computeGapParams(obj, nBounds);
                            double scale = params[0];
                            double cx = params[1];
                            double cy = params[2];
                            GeometryPool.recycleDoubles4(nBounds);

                            // A scale of 0 or 1 is skipped; otherwise the point is divided back.
                            // For example, scale 2, center 100 and sx 140 give 120.
                            if (scale != 0.0 && scale != 1.0)
                            {
                                sx = (sx - cx) / scale + cx;
                                sy = (sy - cy) / scale + cy;

                                point.setLocation((point.getX() - cx) / scale + cx, (point.getY() - cy) / scale + cy);
                            }
                        }
                    }
                }
                else if (linked)
                {
                    // The first index-0 element after links ends the run: the delta becomes the
                    // transformed position minus the transformed reference, so it is measured in
                    // the links' frame.
                    linked = false;

                    sx -= (double) (float) point.getX();
                    sy -= (double) (float) point.getY();
                    dx = (float) sx;
                    dy = (float) sy;
                }
            }

            // Pixels become model units: a dx of 30 at zoom 2 stores 15.
            offsets[idx++] = (float) (dx / zoom);
            offsets[idx++] = (float) (dy / zoom);
        }

        return offsets;
    }

    /**
     * Applies one drag step to every group head, using per-group offsets and rules that depend on
     * the head's style. Offsets are computed before anchorPoint moves to the event, so each step
     * covers only the distance since the previous one.
     */
    private void applyDragToObjects(MouseEvent e)
    {
        if (selectionGroups == null || selectionGroups.size() <= 0)
        {
            return;
        }

        int len = selectionGroups.size();
        float[] off = computeDragOffsets(selectionGroups, e);

        anchorPoint = e.getPoint();

        // Every head is marked first; each one is unmarked after it is handled, so a head shared
        // by two groups moves only once.
        for (int i = 0; i < len; i++)
        {
            List s = selectionGroups.get(i);
            if (s != null && s.size() > 0)
            {
                ((StyledObject) s.get(0)).setSelected(true);
            }
        }

        for (int i = 0, j = 0; i < len; i++, j += 2)
        {
            List s = selectionGroups.get(i);
            if (s == null || s.size() <= 0)
            {
                continue;
            }

            StyledObject obj = (StyledObject) s.get(0);
            // Pinned or locked heads, and heads that are no longer marked, keep their position.
            if (!obj.isSelected() || obj.isPinned() || obj.isLocked())
            {
                continue;
            }

            float dx = off[j];
            float dy = off[j + 1];

            int groupId = obj.getStyleId();

            // Style 0 moves freely. With snapping on, the size fields are first set to the new
            // position, the point is snapped, and the delta is recomputed as the snapped point
            // minus getOpacity and getRotation.
            if (groupId == 0)
            {
                if (SketchUtils.isSnapEnabled(editor.getDocument().getPaintStyle()))
                {
                    float x = obj.getSizeX();
                    float y = obj.getSizeY2();

                    obj.setSize(x + dx, y + dy);

                    float[] nBounds = GeometryPool.obtainFloats2();
                    float[] snapped = GeometryUtil.snapPoint(x + dx, y + dy, editor, true, nBounds);

                    dx = snapped[0] - obj.getOpacity();
                    dy = snapped[1] - obj.getRotation();

                    GeometryPool.recycleFloats2(nBounds);
                }

                editor.getDocument().moveModel(obj, dx, dy);
            }
            else if (groupId == 1)
            {
                // Style 1 sets scaleX to the curve parameter, on child 0, of the displaced point
                // before moving.
                if (i < selectedCount)
                {
                    StyledObject obj2 = (StyledObject) obj.getChildren().get(0);

                    SketchController nCtrl = editor.wrapNode(obj2);
                    obj.setScaleX(GeometryUtil.paramOfPoint(obj.getSizeX() + dx, obj.getSizeY2() + dy, nCtrl));
                    editor.getDocument().moveModel(obj, dx, dy);
                }
            }
            else if (groupId == 8)
            {
                if (i < selectedCount)
                {
                    // Style 8 radius is dx + own opacity - child 0 opacity, kept at 1 or more: dx
                    // 2, own 10 and child 8 give 4, and a result of 0.5 becomes 1.
                    double actionRadius = dx + obj.getOpacity() - ((StyledObject) obj.getChildren().get(0)).getOpacity();

                    if (actionRadius < 1.0)
                    {
                        actionRadius = 1.0;
                    }

                    obj.setRadius((float) actionRadius);
                    editor.getDocument().moveModel(obj, dx, dy);
                }
            }
            else if (groupId == 6)
            {
                if (i < selectedCount)
                {
                    // Style 6 radius is -dy - own rotation + child 0 rotation, kept at 1 or more:
                    // dy -5, own 20 and child 30 give 15.
                    double radius = -dy - obj.getRotation() + ((StyledObject) obj.getChildren().get(0)).getRotation();

                    if (radius < 1.0)
                    {
                        radius = 1.0;
                    }
                    obj.setRadius((float) radius);

                    editor.getDocument().moveModel(obj, dx, dy);
                }
            }
            else if (groupId == 7)
            {
                if (i < selectedCount)
                {
                    StyledObject parent = (StyledObject) obj.getChildren().get(0);
                    StyledObject grandParent = (StyledObject) parent.getChildren().get(0);

                    // Style 7 uses the same formula as style 6, but with the rotation of child 0's
                    // child 0.
                    double actionRadius = -dy - obj.getRotation() + grandParent.getRotation();

                    if (actionRadius < 1.0)
                    {
                        actionRadius = 1.0;
                    }

                    obj.setRadius((float) actionRadius);
                    editor.getDocument().moveModel(obj, dx, dy);
                }
            }
            else if (SketchUtils.isSquareUnitKind(groupId) && i < selectedCount)
            {
                // Square-unit kinds move only within the heads collected at drag start.
                editor.getDocument().moveModel(obj, dx, dy);
            }
            else if (obj.getLayerIndex() == 14)
            {
                // Layer-14 heads move for any group index.
                editor.getDocument().moveModel(obj, dx, dy);
            }

            // Unmarking here also stops a later group headed by the same object from moving it
            // again.
            obj.setSelected(false);
        }
    }
}
