/*
 * Static helpers for a geometry sketch editor: creating shapes at a pointer position, hit-testing
 * a selection rectangle against shape outlines, folding one to three selected elements into one
 * undoable SelectionAction, testing how lines, circles and arcs meet, deriving names and labels,
 * tracing chains of linked models, and pushing text-style changes onto the editable part of a
 * selection. Several methods share static scratch state (tempObjects, two scratch points, three
 * chain tables) and clear or refill it before use. The style setters share one cycle:
 * filterEditable picks views, each ElementStyle is read, changed and written back through
 * FormulaUtil, then the handler is set, event 18 fired and the editor repainted.
 */
package emo.sketchapp.editor;

import emo.fonts.FontList;
import emo.fonts.ElementStyle;
import emo.ebeans.FontSpec;
import emo.graphics.MeasureValue;
import emo.graphics.objects.DrawingObject;
import emo.doc.AngleUnit;
import emo.sketchapp.isketch.ISketchElement;
import emo.sketchapp.isketch.ISketchObj;
import emo.sketchapp.SketchPanel;
import emo.sketchapp.measure.PointState;
import emo.sketchapp.animation.motion.PathBuilder;
import emo.sketchapp.measure.GeometryUtil;
import emo.sketchapp.measure.FormulaUtil;
import emo.sketchapp.edit.action.ReorderShapesAction;
import emo.sketchapp.edit.action.MoveShapesAction;
import emo.sketchapp.edit.action.WrapShapeAction;
import emo.sketchapp.edit.action.DuplicateShapeAction;
import emo.sketchapp.edit.action.SelectionAction;
import emo.sketchapp.edit.action.GroupAction;
import emo.sketchapp.geoobj.AnimationUtil;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.geoobj.SketchShape;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.editor2.ElementHolder;
import emo.sketchapp.editor2.ElementView;
import emo.sketchapp.editor2.EditContext;
import emo.sketchapp.codes.PathConstants;
import emo.system.ResourceTable;
import emo.system.ControlSystem;
import emo.system.ButtonRegistry;
import emo.system.DefaultStyles;
import emo.common.data.ObjectName;
import emo.text.font.FontFileParseKit;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SketchActions {
    /**
     * Scratch list shared by isNotContained, isNotDescendant, isOnBoundary and isInsideOf; each
     * clears it before filling it with a subtree, and the last two replace it with the list
     * SketchUtils returns.
     */
    private static List<ISketchObj> tempObjects = new ArrayList<>();
    /**
     * Buffers handed to GeometryUtil as the last argument in areIntersecting; being static, the
     * same two instances serve every call.
     */
    private static Point2D.Double scratchPoint1 = new Point2D.Double();
    private static Point2D.Double scratchPoint2 = new Point2D.Double();
    /**
     * -1 marks the application index as not yet resolved; getAppId fills it on first use.
     */
    private static int cachedAppId = -1;

    /**
     * Widens the AWT Point to Point2D so the EditContext overload below does the work; the new
     * shape is registered with the model and hung under the view's model.
     */
    public static StyledObject createElementAt(Point loc, ElementView ctrl, EditContext model) {
        return SketchActions.createElement((Point2D)loc, ctrl, model);
    }

    /**
     * Builds a SketchShape from the model's paint style at (0, 0), registers it through createEdit
     * before reparenting it under the view's model, and stores in scaleX the position of loc along
     * the view as computed by GeometryUtil.paramOfPoint.
     */
    protected static StyledObject createElement(Point2D loc, ElementView ctrl, EditContext model) {
        StyledObject obj = new SketchShape(model.getPaintStyle(), 0.0f, 0.0f, 1);
        model.createEdit(obj, false);
        SketchUtils.reparentNode(ctrl.getModel(), obj);
        // Without a location the parameter is a random value in [0, 1) from Math.random.
        if (loc == null) {
            obj.setScaleX(Math.random());
        } else {
            obj.setScaleX(GeometryUtil.paramOfPoint(loc, ctrl));
        }
        return obj;
    }

    /**
     * Same construction driven by raw coordinates; unlike the overload above it makes no
     * createEdit call and takes the paint style from the view's own model.
     */
    protected static StyledObject createElement(double mx, double my, ElementView ctrl) {
        StyledObject obj = new SketchShape(ctrl.getModel().getPaintStyle(), 0.0f, 0.0f, 1);
        SketchUtils.reparentNode(ctrl.getModel(), obj);
        obj.setScaleX(GeometryUtil.paramOfPoint(mx, my, ctrl));
        return obj;
    }

    /**
     * Tells whether a selection rectangle touches the view's shape; a view with no shape never
     * hits.
     */
    public static boolean intersectsShape(Rectangle2D rect, ElementView ctrl) {
        boolean hit = false;
        Shape shape = ctrl.getShape();
        if (shape != null) {
            // Only a PathBuilder whose final segment type is 4 skips the segment test below; every
            // other shape, closed or not, goes through the containment and edge-crossing checks.
            boolean needsTest = true;
            // closed paths are tested by area, open ones by their segments
            if (shape instanceof PathBuilder) {
                PathBuilder path = (PathBuilder)shape;
                byte[] types = path.getSegmentTypes();
                int size = path.getTypeCount();
                if (size > 0 && types[size - 1] == 4) {
                    needsTest = false;
                }
            }
            if (needsTest) {
                Rectangle2D bBox = shape.getBounds2D();
                // Rectangle2D.contains rejects a zero width or height, so a flat bounding box,
                // such as that of a horizontal line, is given Double.MIN_VALUE instead; this lets
                // a fully enclosed straight line count as a hit.
                if (rect.contains(bBox.getX(), bBox.getY(), bBox.getWidth() != 0.0 ? bBox.getWidth() : Double.MIN_VALUE, bBox.getHeight() != 0.0 ? bBox.getHeight() : Double.MIN_VALUE)) {
                    return true;
                }
                // Each rectangle edge is tested against the path in turn, top edge first; a fresh
                // PathIterator is needed for each because one pass uses an iterator up.
                if (SketchActions.pathCrossesRect(shape.getPathIterator(null), rect.getX(), rect.getY(), rect.getX() + rect.getWidth(), rect.getY())) {
                    return true;
                }
                // Right edge, from top-right to bottom-right.
                if (SketchActions.pathCrossesRect(shape.getPathIterator(null), rect.getX() + rect.getWidth(), rect.getY(), rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight())) {
                    return true;
                }
                // Bottom edge, from bottom-left to bottom-right.
                if (SketchActions.pathCrossesRect(shape.getPathIterator(null), rect.getX(), rect.getY() + rect.getHeight(), rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight())) {
                    return true;
                }
                // Left edge, from bottom-left back up to top-left.
                if (SketchActions.pathCrossesRect(shape.getPathIterator(null), rect.getX(), rect.getY() + rect.getHeight(), rect.getX(), rect.getY())) {
                    return true;
                }
            } else if (!rect.contains(shape.getBounds2D()) && (!shape.intersects(rect) || shape.contains(rect))) {
                hit = false;
            } else {
                return true;
            }
        }
        return hit;
    }

    /**
     * Walks the path once and reports whether any of its segments crosses the segment from (x1,
     * y1) to (x2, y2); the switch codes are PathIterator's SEG_MOVETO through SEG_CLOSE, 0 to 4.
     */
    private static boolean pathCrossesRect(PathIterator iterator, double x1, double y1, double x2, double y2) {
        // The subpath start and the pen position begin at (0, 0), which only matters for a path
        // that draws before its first move.
        double beginX = 0.0;
        double beginY = 0.0;
        double currentX = 0.0;
        double currentY = 0.0;
        double[] coords = new double[6];
        while (!iterator.isDone()) {
            switch (iterator.currentSegment(coords)) {
                // A move starts a new subpath, so both the start (needed by a later close) and the
                // pen jump to the point.
                case 0: {
                    beginX = currentX = coords[0];
                    beginY = currentY = coords[1];
                    break;
                }
                case 1: {
                    double newX = coords[0];
                    double newY = coords[1];
                    if (GeometryUtil.segmentsIntersect(x1, y1, x2, y2, currentX, currentY, newX, newY)) {
                        return true;
                    }
                    currentX = newX;
                    currentY = newY;
                    break;
                }
                // Quadratic segment: coords 0 and 1 hold the control point, 2 and 3 the end point
                // that becomes the new pen position.
                case 2: {
                    double newX = coords[2];
                    double newY = coords[3];
                    if (GeometryUtil.quadIntersectsSegment(x1, y1, x2, y2, currentX, currentY, coords[0], coords[1], coords[2], coords[3])) {
                        return true;
                    }
                    currentX = newX;
                    currentY = newY;
                    break;
                }
                // Cubic segment: two control points in coords 0 to 3, end point in 4 and 5.
                case 3: {
                    double newX = coords[4];
                    double newY = coords[5];
                    if (GeometryUtil.cubicIntersectsSegment(x1, y1, x2, y2, currentX, currentY, coords[0], coords[1], coords[2], coords[3], coords[4], coords[5])) {
                        return true;
                    }
                    currentX = newX;
                    currentY = newY;
                    break;
                }
                // Close draws an implicit line from the pen back to the subpath start, so that
                // edge is tested too and the pen returns to the start.
                case 4: {
                    if (GeometryUtil.segmentsIntersect(x1, y1, x2, y2, currentX, currentY, beginX, beginY)) {
                        return true;
                    }
                    currentX = beginX;
                    currentY = beginY;
                    break;
                }
                default:
                    break;
            }
            iterator.next();
        }
        return false;
    }

    /**
     * Combines the selected elements into one compound edit, choosing one of four modes from how
     * many elements are selected and their levels and style ids; mode stays -1 when nothing
     * matches or the count is not 1, 2 or 3, and then nothing else happens. The SelectionAction is
     * built from the current selection before any model is touched; each mode adds its sub-edits,
     * ends it, names it, then fires event 17 and repaints.
     */
    public static void combineSelection(ElementHolder caller, SketchController editor) {
        List list = editor.getElements();
        if (list == null) {
            return;
        }
        SelectionAction newAction = new SelectionAction(editor, editor.toObjects(list), null);
        int count = list.size();
        StyledObject node1 = null;
        StyledObject node2 = null;
        int mode = -1;
        // A single primitive element: if it has children, mode 2 is chosen as soon as one child is
        // of movable kind and the node's own level is 1, 2 or an intersection kind; the level test
        // does not depend on the child, so it only matters that some movable child exists.
        if (count == 1) {
            node1 = ((ElementView)list.get(0)).getModel();
            if (SketchUtils.isPrimitiveType(node1.getStyleId())) {
                List nestedNodes = node1.getChildren();
                List selections = node1.getSelectedChildren();
                if (nestedNodes != null && nestedNodes.size() > 0) {
                    int len = nestedNodes.size();
                    for (int ni = 0; ni < len; ++ni) {
                        if (SketchUtils.isMovableKind(((StyledObject)nestedNodes.get(ni)).getStyleId())) {
                            int level = node1.getLevel();
                            if (level == 1 || level == 2 || SketchUtils.isIntersectionKind(level)) {
                                mode = 2;
                                break;
                            }
                        }
                    }
                } else if (selections != null && selections.size() > 1) {
                    boolean hasIntersections = false;
                    for (int si = 0; si < selections.size(); ++si) {
                        int level = ((StyledObject)selections.get(si)).getLevel();
                        if (level != 524288 && level != 524289) continue;
                        hasIntersections = true;
                        break;
                    }
                    if (!hasIntersections) {
                        mode = 3;
                    }
                }
            }
        } else if (count == 2) {
            node1 = ((ElementView)list.get(0)).getModel();
            int level1 = node1.getLevel();
            node2 = ((ElementView)list.get(1)).getModel();
            int level2 = node2.getLevel();
            if (SketchUtils.isPrimitiveType(level1) && SketchUtils.isPrimitiveType(level2)) {
                mode = 0;
            } else if (level1 == 0 && (SketchUtils.isSelectableKind(level2) || SketchUtils.isTrackMotionNode(node2)) || level2 == 0 && (SketchUtils.isSelectableKind(level1) || SketchUtils.isTrackMotionNode(node1))) {
                StyledObject parentNode = level1 == 0 ? node1 : node2;
                StyledObject temp = level1 == 0 ? node2 : node1;
                node1 = parentNode;
                node2 = temp;
                mode = 1;
            } else if (level1 == 1 && SketchUtils.isMovableKind(level2) || level2 == 1 && SketchUtils.isMovableKind(level1)) {
                StyledObject parentNode = level1 == 1 ? node1 : node2;
                StyledObject temp = level1 == 1 ? node2 : node1;
                node1 = parentNode;
                node2 = temp;
                mode = 2;
            }
        } else if (count == 3) {
            StyledObject first = ((ElementView)list.get(0)).getModel();
            StyledObject second = ((ElementView)list.get(1)).getModel();
            StyledObject third = ((ElementView)list.get(2)).getModel();
            node1 = SketchUtils.isIntersectionKind(first.getLevel()) ? first : (SketchUtils.isIntersectionKind(second.getLevel()) ? second : third);
            mode = 2;
        }
        // Mode 0 merges node1 into node2; node1 and node2 are read again from the list, which for
        // two primitives is the same pair chosen above.
        if (mode == 0) {
            List models = new ArrayList<>();
            node1 = ((ElementView)list.get(0)).getModel();
            node2 = ((ElementView)list.get(1)).getModel();
            List nestedNodes = node1.getChildren();
            List selections = node1.getSelectedChildren();
            // Copies are taken because the loops below change node1's relations while
            // MoveShapesAction holds on to these lists.
            List nestedChildren = new ArrayList<>();
            List selectedChildren = new ArrayList<>();
            if (nestedNodes != null) {
                // MoveShapesAction receives the nested children first, then the selected children.
                for (StyledObject node : (List<StyledObject>)nestedNodes) {
                    nestedChildren.add(node);
                }
            }
            if (selections != null) {
                for (StyledObject node : (List<StyledObject>)selections) {
                    selectedChildren.add(node);
                }
            }
            MoveShapesAction moveAction = new MoveShapesAction(editor, node1, node2, nestedChildren, selectedChildren);
            newAction.addEdit(moveAction);
            List pair = new ArrayList<>();
            pair.add(node1);
            pair.add(node2);
            // The pair is recorded both as added and as removed on the compound action.
            newAction.recordAdded(pair);
            newAction.recordRemoved(pair);
            // Each child of node1 takes node2's style, drops node1 as a sibling and has its style
            // merged into node2; node1's bounds are reset once after the loop.
            if (nestedNodes != null && nestedNodes.size() > 0) {
                int size = nestedNodes.size();
                for (int i = 0; i < size; ++i) {
                    StyledObject node = (StyledObject)nestedNodes.get(i);
                    node.copyStyleFrom(node2);
                    node.removeSibling(node1);
                    node2.mergeStyleFrom(node);
                }
                node1.resetBounds();
            }
            if (selections != null && selections.size() > 0) {
                int size = selections.size();
                List node2Selections = node2.getSelectedChildren();
                // diff is only used as a flag: the count of node2's selected children, or -1 when
                // it has none, so the containment test below is skipped entirely in that case.
                int diff = node2Selections != null && node2Selections.size() > 0 ? node2Selections.size() : -1;
                for (int i = 0; i < size; ++i) {
                    StyledObject node = (StyledObject)selections.get(i);
                    // A selected child that node2 already has is not transferred; its curve-mode
                    // id is handed to the move action as excluded instead.
                    if (diff > 0 && node2Selections.contains(node)) {
                        editor.getDocument().getCountAt(node.getCurveMode());
                        moveAction.addExcludedId(node.getCurveMode());
                        continue;
                    }
                    // Other selected children go through swapStyles with node1 and node2, and
                    // node2 copies their style; afterwards node1's child list is cleared.
                    node.swapStyles(node1, node2);
                    node2.copyStyleFrom(node);
                }
                node1.setChildList(null);
            }
            // Only node1 becomes the drag object; the controller for node2 is attached before the
            // action is ended and named with command 8.
            models.add(node1);
            editor.getDragState().setDragObjects(models);
            editor.getDocument().getCountAt(node1.getCurveMode());
            editor.getDocument().setHandler(AnimationUtil.obtain(node1, 2));
            editor.attachControllerWithFlag(editor.wrapNode(node2), true);
            newAction.end();
            editor.getDocument().setNameFor(newAction, SketchUtils.describeCommand(8));
            editor.fireEvent(models, 17);
            editor.repaintEditor();
        } else if (mode == 1) {
            for (StyledObject node : (List<StyledObject>)editor.toObjects(list)) {
                newAction.addEdit(new DuplicateShapeAction(editor.getDocument(), node));
            }
            newAction.recordRemoved(node1);
            newAction.end();
            editor.getDocument().setNameFor(newAction, SketchUtils.describeCommand(8));
            node2.copyStyleFrom(node1);
            node1.mergeStyleFrom(node2);
            // node1 is turned into style id 1 after the two style exchanges, and groupId is read
            // after that call, so the kind checks below see node1's new style id.
            node1.setStyleId(1);
            int typeId = node2.getStyleId();
            ElementView newEditor = editor.wrapNode(node2);
            int groupId = node1.getStyleId();
            double scale;
            // node1's position is its getOpacity/getRotation pair, as elsewhere in this class;
            // unless node2 is an anchor kind or node1 an origin or tangent kind, that position is
            // first snapped to a handle on node2's view, then converted into a parameter along
            // node2 and stored in scaleX.
            if (!SketchUtils.isAnchorKind(typeId) && !SketchUtils.isOriginKind(groupId) && !SketchUtils.isTangentKind(groupId)) {
                Point2D.Double handle = new Point2D.Double();
                newEditor.findHandle(node1.getOpacity(), node1.getRotation(), handle);
                scale = GeometryUtil.paramOfPoint(handle, newEditor);
            } else {
                scale = GeometryUtil.paramOfPoint(node1.getOpacity(), node1.getRotation(), newEditor);
            }
            node1.setScaleX(scale);
            // Nudges node1 by one unit on each axis after re-parameterising it.
            editor.getDocument().moveModel(node1, 1.0f, 1.0f);
            List models = new ArrayList<>();
            models.add(node1);
            editor.fireEvent(models, 17);
            editor.repaintEditor();
        } else if (mode == 2) {
            List nestedChildren = node1.getChildren();
            List children = new ArrayList<>();
            if (nestedChildren != null) {
                for (StyledObject node : (List<StyledObject>)nestedChildren) {
                    children.add(node);
                }
            }
            newAction.addEdit(new GroupAction(node1, children, editor.getDocument()));
            newAction.recordRemoved(node1);
            newAction.end();
            editor.getDocument().setNameFor(newAction, SketchUtils.describeCommand(9));
            // A null nestedChildren list is treated as having no children.
            int size = nestedChildren == null ? 0 : nestedChildren.size();
            for (int i = 0; i < size; ++i) {
                StyledObject node = (StyledObject)nestedChildren.get(i);
                node.removeSibling(node1);
                node1.addSibling(node);
            }
            node1.setStyleId(0);
            editor.getDocument().moveModel(node1, (int)(Math.random() * 20.0), (int)(Math.random() * 20.0));
            List models = new ArrayList<>();
            models.add(node1);
            editor.fireEvent(models, 17);
            editor.repaintEditor();
        } else if (mode == 3) {
            List nestedChildren = node1.getSelectedChildren();
            List children = new ArrayList<>();
            for (StyledObject node : (List<StyledObject>)nestedChildren) {
                children.add(node);
            }
            EditContext context = editor.getDocument();
            ReorderShapesAction reorderAction = new ReorderShapesAction(node1, children, editor.getDocument());
            newAction.recordRemoved(node1);
            if (nestedChildren != null) {
                int size = nestedChildren.size();
                int[] newOrder = new int[size];
                // Index 0 is skipped; for the others a new shape is placed on a half circle of
                // radius 20 around node1 at angle i·π/(size − 1): with size 3, i = 2 lands at (x −
                // 20, y) and i = 1 at (x, y + 20).
                for (int i = size - 1; i > 0; --i) {
                    float x = (float)(node1.getOpacity() + 20.0 * Math.cos((double)i * Math.PI / (double)(size - 1)));
                    float y = (float)(node1.getRotation() + 20.0 * Math.sin((double)i * Math.PI / (double)(size - 1)));
                    StyledObject subNode = new SketchShape(context.getPaintStyle(), x, y, 0);
                    context.createEdit(subNode, false);
                    StyledObject node = (StyledObject)nestedChildren.get(i);
                    // The original child hands its styles to the new shape and is unlinked from
                    // node1; the new shape's curve-mode id goes into newOrder and gets a
                    // WrapShapeAction, while newOrder[0] stays 0.
                    node.swapStyles(node1, subNode);
                    subNode.copyStyleFrom(node);
                    node1.removeSibling(node);
                    newOrder[i] = subNode.getCurveMode();
                    newAction.addEdit(new WrapShapeAction(0, context, newOrder[i]));
                }
                reorderAction.setNewIndexes(newOrder);
            }
            newAction.addEdit(reorderAction);
            newAction.end();
            editor.getDocument().setNameFor(newAction, SketchUtils.describeCommand(9));
            new ArrayList<>().add(node1);
            // Unlike the other modes, the event is fired with node1 itself rather than a list.
            editor.fireEvent(node1, 17);
            editor.repaintEditor();
        }
    }

    /**
     * Replaces the editor's selection only when the new one is non-empty; null or an empty list
     * leaves the current selection untouched.
     */
    public static void reselect(SketchController editor, List newSelection) {
        if (newSelection != null && newSelection.size() > 0) {
            editor.clearSelection();
            editor.setElements(newSelection, false);
        }
    }

    /**
     * Switches a node among the three line types 524290, 524291 and 524292; nodes of any other
     * style id are left alone. The node is hidden first in every accepted case, even when type
     * matches its current style or is none of the three.
     */
    public static void setLineType(StyledObject node, int type, EditContext model) {
        if (node == null || node.getStyleId() != 524290 && node.getStyleId() != 524291 && node.getStyleId() != 524292) {
            return;
        }
        node.setVisible(false);
        if (type == 524290 && node.getStyleId() != type) {
            node.setStyleId(type);
            node.setGroup(false);
            // The inner node is the second child of the node's second child, so both levels need
            // at least two children or get(1) throws IndexOutOfBoundsException.
            StyledObject theNode = (StyledObject)((StyledObject)node.getChildren().get(1)).getChildren().get(1);
            theNode.setStyleId(7);
            theNode.setVisible(true);
            theNode.setGroup(false);
        } else if (type == 524291 && node.getStyleId() != type) {
            node.setStyleId(type);
            node.setGroup(false);
            StyledObject theNode = (StyledObject)((StyledObject)node.getChildren().get(1)).getChildren().get(1);
            // Type 524291 sets the inner node to style 6 and hides it, while the other two types
            // set style 7 and show it.
            theNode.setStyleId(6);
            theNode.setVisible(false);
            theNode.setGroup(false);
        } else if (type == 524292 && node.getStyleId() != type) {
            node.setStyleId(type);
            node.setGroup(false);
            StyledObject theNode = (StyledObject)((StyledObject)node.getChildren().get(1)).getChildren().get(1);
            theNode.setStyleId(7);
            theNode.setVisible(true);
            theNode.setGroup(false);
        }
    }

    /**
     * Limits how far an offset point may lie from an origin, clamping it to 10 units along the
     * direction from the origin; the same point object is changed and returned. A null view or
     * point returns the point unchanged.
     */
    public static Point2D clampOffset(ElementView ctrl, Point2D point) {
        if (ctrl == null || point == null) {
            return point;
        }
        double offsetY;
        double offsetX;
        double originY;
        double originX;
        originX = 0.0;
        originY = 0.0;
        offsetX = 0.0;
        offsetY = 0.0;
        int typeId = ctrl.getModel().getStyleId();
        // A primitive's origin is its position (getOpacity, getRotation) and the point is the
        // offset.
        if (SketchUtils.isPrimitiveType(typeId)) {
            originX = ctrl.getModel().getOpacity();
            originY = ctrl.getModel().getRotation();
            offsetX = point.getX();
            offsetY = point.getY();
        } else if (SketchUtils.isPointLikeKind(typeId)) {
            if (ctrl == null) {
                return point;
            }
            offsetX = point.getX();
            offsetY = point.getY();
            ctrl.findHandle(offsetX, offsetY, point);
            originX = point.getX();
            originY = point.getY();
        }
        double newX = offsetX;
        double newY = offsetY;
        double viewW = ctrl.getViewX();
        double viewH = ctrl.getViewY();
        // The angle is taken to the centre of a box of view width and height placed at the offset,
        // and picks one of four quadrants bounded at π/2, π and 3π/2; any angle below 0 would also
        // fall into the third branch.
        double angle = GeometryUtil.angleOf(originX, originY, newX + viewW / 2.0, newY + viewH / 2.0);
        // Example, assuming angleOf gives 0 for a point straight to the right: origin (100, 100),
        // offset (130, 100) with a 0 by 0 view gives angle 0; 130 − 100 = 30 exceeds 10·cos 0, so
        // newX becomes 110, and newY stays 100 because 0 is not above 10·sin 0.
        if (angle >= 0.0 && angle <= 1.5707963267948966) {
            if (newX - originX > 10.0 * Math.cos(angle)) {
                newX = originX + 10.0 * Math.cos(angle);
            }
            if (newY - originY > 10.0 * Math.sin(angle)) {
                newY = originY + 10.0 * Math.sin(angle);
            }
        } else if (angle > 1.5707963267948966 && angle <= Math.PI) {
            if (newX + viewW - originX < 10.0 * Math.cos(angle)) {
                newX = originX + 10.0 * Math.cos(angle) - viewW;
            }
            if (newY - originY > 10.0 * Math.sin(angle)) {
                newY = originY + 10.0 * Math.sin(angle);
            }
        } else if (angle <= 4.71238898038469) {
            if (newX + viewW - originX < 10.0 * Math.cos(angle)) {
                newX = originX + 10.0 * Math.cos(angle) - viewW;
            }
            // In the third and fourth branches the y test likewise uses newY + viewH and subtracts
            // viewH when it clamps.
            if (newY + viewH - originY < 10.0 * Math.sin(angle)) {
                newY = originY + 10.0 * Math.sin(angle) - viewH;
            }
        } else {
            if (newX - originX > 10.0 * Math.cos(angle)) {
                newX = originX + 10.0 * Math.cos(angle);
            }
            if (newY + viewH - originY < 10.0 * Math.sin(angle)) {
                newY = originY + 10.0 * Math.sin(angle) - viewH;
            }
        }
        point.setLocation(newX, newY);
        return point;
    }

    /**
     * Scans all elements from last to first and returns the integer bounds of the first one, other
     * than model, whose style is square-unit or helper kind; null when there is no element list or
     * no such element.
     */
    protected static Rectangle findPreviousBounds(StyledObject model, SketchController ctrl) {
        List allChildren = ctrl.getAllElements();
        if (allChildren == null) {
            return null;
        }
        int index = allChildren.size() - 1;
        while (index >= 0) {
            ElementView sketch = (ElementView)allChildren.get(index--);
            if (sketch.getModel() == model || !SketchUtils.isSquareUnitKind(sketch.getModel().getStyleId()) && !SketchUtils.isHelperKind(sketch.getModel().getStyleId())) continue;
            return sketch.getShape().getBounds();
        }
        return null;
    }

    /**
     * Positions model below the most recent square-unit or helper element, or near the top-left of
     * the visible editor area when there is none; the document handler is set before the position
     * changes. Example: previous bounds at x 40, y 60, height 30 put the model at (40, 95), 5
     * units below; with no previous element and a visible area starting at (0, 0) it goes to (20,
     * 20).
     */
    public static void placeBelowLast(StyledObject model, SketchController ctrl) {
        ctrl.getDocument().setHandler(AnimationUtil.obtain(model, 1));
        Rectangle bounds = SketchActions.findPreviousBounds(model, ctrl);
        if (bounds != null) {
            model.setOpacity(bounds.x);
            model.setRotation(bounds.y + bounds.height + 5);
        } else {
            Rectangle client_bounds = SketchPanel.getActivePanel().getEditorPane().getVisibleBounds();
            model.setOpacity(client_bounds.x + 20);
            model.setRotation(client_bounds.y + 20);
        }
    }

    /**
     * True when the running application type equals this sketch application's resolved index.
     */
    public static boolean isCurrentSystem() {
        if (ControlSystem.getAppType() == SketchActions.getAppId()) {
            return true;
        }
        return false;
    }

    /**
     * Same comparison against ControlSystem.mainAppId.
     */
    public static boolean isSpecialSystem() {
        if (ControlSystem.mainAppId == SketchActions.getAppId()) {
            return true;
        }
        return false;
    }

    /**
     * Resolves the application index once and caches it; if resolveIndex returns -1 the lookup is
     * repeated on the next call.
     */
    public static int getAppId() {
        if (cachedAppId == -1) {
            cachedAppId = ResourceTable.resolveIndex("com.evermore.sketch");
        }
        return cachedAppId;
    }

    /**
     * Returns true when either view's model is at level 0 and its child tree does not include the
     * other model; false when both such checks fail or neither model is at level 0. tempObjects is
     * cleared on every exit of each check.
     */
    public static boolean isNotContained(ElementView model, ElementView anchor) {
        if (model.getModel().getLevel() == 0) {
            tempObjects.clear();
            SketchUtils.collectChildTree(model.getModel(), tempObjects, false);
            if (!tempObjects.contains(anchor.getModel())) {
                tempObjects.clear();
                return true;
            }
            tempObjects.clear();
        }
        if (anchor.getModel().getLevel() == 0) {
            tempObjects.clear();
            SketchUtils.collectChildTree(anchor.getModel(), tempObjects, false);
            if (!tempObjects.contains(model.getModel())) {
                tempObjects.clear();
                return true;
            }
            tempObjects.clear();
        }
        return false;
    }

    /**
     * True when anchor's model is absent from the child tree collected from model's model; unlike
     * isNotContained, no level check is made.
     */
    public static boolean isNotDescendant(ElementView model, ElementView anchor) {
        tempObjects.clear();
        SketchUtils.collectChildTree(model.getModel(), tempObjects, false);
        StyledObject node = anchor.getModel();
        if (!tempObjects.contains(node)) {
            tempObjects.clear();
            return true;
        }
        tempObjects.clear();
        return false;
    }

    /**
     * Tells whether two drawn objects meet, covering a line with a circle or arc, two lines, and
     * two circles or arcs; any other pairing gives false. Lines come from the first four
     * dash-pattern values, fed to slopeOf as two coordinate pairs; circles and arcs from their
     * PointState centre and getScale radius.
     */
    public static boolean areIntersecting(ElementView controller, ElementView am1) {
        int styleId1 = controller.getModel().getStyleId();
        int styleId2 = am1.getModel().getStyleId();
        if ((SketchUtils.isTangentKind(styleId1) || SketchUtils.isOriginKind(styleId1)) && SketchUtils.isAnchorKind(styleId2) || (SketchUtils.isTangentKind(styleId2) || SketchUtils.isOriginKind(styleId2)) && SketchUtils.isAnchorKind(styleId1)) {
            // a line against a circle or an arc
            ElementView alpha;
            ElementView beta;
            // alpha is the anchor-kind view (the line) and beta the circle or arc, whichever order
            // they were passed in.
            if (SketchUtils.isAnchorKind(styleId1)) {
                alpha = controller;
                beta = am1;
            } else {
                alpha = am1;
                beta = controller;
            }
            PointState pointState = beta.getRenderer();
            Point2D point = pointState.getCenterPoint();
            float[] pattern = alpha.getDashPattern();
            double len = GeometryUtil.slopeOf(pattern[0], pattern[1], pattern[2], pattern[3]);
            Point2D p1 = GeometryUtil.lineCircleIntersectPick(point.getX(), point.getY(), pointState.getScale(), pattern[0], pattern[1], pattern[2], pattern[3], len, scratchPoint1);
            // When no first crossing exists the line misses the circle; the opposite crossing is
            // only computed once the first is known.
            if (p1 == null) {
                return false;
            }
            Point2D p2 = GeometryUtil.lineCircleIntersectPickOpposite(point.getX(), point.getY(), pointState.getScale(), pattern[0], pattern[1], pattern[2], pattern[3], len, scratchPoint2);
            // A crossing counts for the line only if isSnappable accepts it on the line's view.
            boolean intersects1 = GeometryUtil.isSnappable(alpha, p1.getX(), p1.getY());
            boolean intersects2 = GeometryUtil.isSnappable(alpha, p2.getX(), p2.getY());
            if (!intersects1 && !intersects2) {
                return false;
            }
            // For an arc the crossing must also lie within its sweep: getBendAngle is the start
            // and getBendRadius the signed sweep in degrees, and a negative sweep becomes a range
            // ending at the start. Example: start 350°, sweep 40° gives a span of 40; a crossing
            // at 10° is 10 − 350 = −340, wrapped to 20, which lies within 40, while one at 90°
            // wraps to 100 and misses.
            if (SketchUtils.isTangentKind(beta.getModel().getStyleId())) {
                double angle1 = GeometryUtil.angleOf(point.getX(), point.getY(), p1.getX(), p1.getY()) * 180.0 / Math.PI;
                double angle2 = GeometryUtil.angleOf(point.getX(), point.getY(), p2.getX(), p2.getY()) * 180.0 / Math.PI;
                double minAngle = pointState.getBendAngle();
                double sweep = pointState.getBendRadius();
                double maxAngle;
                if (sweep >= 0.0) {
                    maxAngle = minAngle + sweep;
                } else {
                    maxAngle = minAngle;
                    minAngle += sweep;
                }
                double delta = maxAngle - minAngle;
                delta = delta < 0.0 ? delta + 360.0 : (delta > 360.0 ? delta - 360.0 : delta);
                double cmp1 = angle1 - minAngle;
                cmp1 = cmp1 < 0.0 ? cmp1 + 360.0 : (cmp1 > 360.0 ? cmp1 - 360.0 : cmp1);
                double cmp2 = angle2 - minAngle;
                cmp2 = cmp2 < 0.0 ? cmp2 + 360.0 : (cmp2 > 360.0 ? cmp2 - 360.0 : cmp2);
                // Each candidate must pass both its snap test and the arc test; a snappable point
                // off the arc does not rescue the other.
                if (intersects1 && cmp1 <= delta || intersects2 && cmp2 <= delta) {
                    return true;
                }
                return false;
            }
            return true;
        }
        if (SketchUtils.isAnchorKind(styleId1) && SketchUtils.isAnchorKind(styleId2)) {
            // two lines
            float[] pattern1 = controller.getDashPattern();
            double slope1 = GeometryUtil.slopeOf(pattern1[0], pattern1[1], pattern1[2], pattern1[3]);
            float[] pattern2 = am1.getDashPattern();
            double slope2 = GeometryUtil.slopeOf(pattern2[0], pattern2[1], pattern2[2], pattern2[3]);
            // The crossing is found from each line's first point and slope; null means the lines
            // do not cross, and otherwise the point must be snappable on both views.
            Point2D crossing = GeometryUtil.intersectLines(pattern1[0], pattern1[1], slope1, pattern2[0], pattern2[1], slope2, scratchPoint1);
            if (crossing == null) {
                return false;
            }
            if (GeometryUtil.isSnappable(controller, crossing.getX(), crossing.getY()) && GeometryUtil.isSnappable(am1, crossing.getX(), crossing.getY())) {
                return true;
            }
            return false;
        }
        if ((SketchUtils.isOriginKind(styleId1) || SketchUtils.isTangentKind(styleId1)) && (SketchUtils.isOriginKind(styleId2) || SketchUtils.isTangentKind(styleId2))) {
            // two circles or arcs
            PointState pointState1 = controller.getRenderer();
            PointState pointState2 = am1.getRenderer();
            Point2D point1 = pointState1.getCenterPoint();
            Point2D point2 = pointState2.getCenterPoint();
            double radius1 = pointState1.getScale();
            double radius2 = pointState2.getScale();
            // Upper and lower crossing points of the two circles; when there is no upper point the
            // circles do not meet.
            Point2D p1 = GeometryUtil.circleCircleUpper(point1.getX(), point1.getY(), radius1, point2.getX(), point2.getY(), radius2, scratchPoint1);
            if (p1 == null) {
                return false;
            }
            Point2D p2 = GeometryUtil.circleCircleLower(point1.getX(), point1.getY(), radius1, point2.getX(), point2.getY(), radius2, scratchPoint2);
            boolean isTangent1 = true;
            boolean isTangent2 = true;
            // For a first arc each crossing is flagged by whether it lies in that arc's sweep,
            // using the same wrap into 0 to 360 degrees as the line case; if neither does, there
            // is no hit.
            if (SketchUtils.isTangentKind(styleId1)) {
                double angle1 = GeometryUtil.angleOf(point1.getX(), point1.getY(), p1.getX(), p1.getY()) * 180.0 / Math.PI;
                double angle2 = GeometryUtil.angleOf(point1.getX(), point1.getY(), p2.getX(), p2.getY()) * 180.0 / Math.PI;
                double minAngle = pointState1.getBendAngle();
                double delta = pointState1.getBendRadius();
                double maxAngle;
                if (delta >= 0.0) {
                    maxAngle = minAngle + delta;
                } else {
                    maxAngle = minAngle;
                    minAngle += delta;
                }
                double span = maxAngle - minAngle;
                span = span < 0.0 ? span + 360.0 : (span > 360.0 ? span - 360.0 : span);
                double cmp1 = angle1 - minAngle;
                cmp1 = cmp1 < 0.0 ? cmp1 + 360.0 : (cmp1 > 360.0 ? cmp1 - 360.0 : cmp1);
                double cmp2 = angle2 - minAngle;
                cmp2 = cmp2 < 0.0 ? cmp2 + 360.0 : (cmp2 > 360.0 ? cmp2 - 360.0 : cmp2);
                isTangent1 = cmp1 <= span;
                isTangent2 = cmp2 <= span;
                if (!isTangent1 && !isTangent2) {
                    return false;
                }
            }
            // For a second arc a crossing survives only if it is inside this sweep and was not
            // already rejected by the first arc, so a hit needs one point lying on both.
            if (SketchUtils.isTangentKind(styleId2)) {
                double angle1 = GeometryUtil.angleOf(point2.getX(), point2.getY(), p1.getX(), p1.getY()) * 180.0 / Math.PI;
                double angle2 = GeometryUtil.angleOf(point2.getX(), point2.getY(), p2.getX(), p2.getY()) * 180.0 / Math.PI;
                double minAngle = pointState2.getBendAngle();
                double delta = pointState2.getBendRadius();
                double maxAngle;
                if (delta >= 0.0) {
                    maxAngle = minAngle + delta;
                } else {
                    maxAngle = minAngle;
                    minAngle += delta;
                }
                double span = maxAngle - minAngle;
                span = span < 0.0 ? span + 360.0 : (span > 360.0 ? span - 360.0 : span);
                double cmp1 = angle1 - minAngle;
                cmp1 = cmp1 < 0.0 ? cmp1 + 360.0 : (cmp1 > 360.0 ? cmp1 - 360.0 : cmp1);
                double cmp2 = angle2 - minAngle;
                cmp2 = cmp2 < 0.0 ? cmp2 + 360.0 : (cmp2 > 360.0 ? cmp2 - 360.0 : cmp2);
                if ((cmp1 > span || !isTangent1) && (cmp2 > span || !isTangent2)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Tells whether the pivot's position lies outside the other view's figure; kinds other than
     * those tested below give false.
     */
    public static boolean isPointOutside(ElementView pivotController, ElementView pointController) {
        int targetTypeId = pointController.getModel().getStyleId();
        // Style 262147 is tested by plain shape containment, so a point the shape contains is not
        // outside.
        if (targetTypeId == 262147) {
            if (!pointController.getShape().contains(pivotController.getModel().getOpacity(), pivotController.getModel().getRotation())) {
                return true;
            }
            return false;
        }
        if (SketchUtils.isOriginKind(targetTypeId)) {
            PointState pointState = pointController.getRenderer();
            Point2D originPt = pointState.getCenterPoint();
            double radius = pointState.getScale();
            // Distance and radius are both truncated to int before comparing: at radius 50.9, a
            // pivot 50.7 away gives 50 ≥ 50 and counts as outside, while one 49.9 away gives 49
            // and does not.
            int originDist = (int)GeometryUtil.distance(originPt.getX(), originPt.getY(), pivotController.getModel().getOpacity(), pivotController.getModel().getRotation());
            int intLen = (int)radius;
            if (originDist >= intLen) {
                return true;
            }
            return false;
        }
        // For an arc the pivot must be at least a radius from the centre, and then angleSpan,
        // measured about the centre between each arc end point and the pivot, must be at most π/2
        // for both ends; a pivot inside the radius is never outside.
        if (SketchUtils.isTangentKind(targetTypeId)) {
            PointState pointState = pointController.getRenderer();
            Point2D originPt = pointState.getCenterPoint();
            double radius = pointState.getScale();
            double dist = GeometryUtil.distance(originPt.getX(), originPt.getY(), pivotController.getModel().getOpacity(), pivotController.getModel().getRotation());
            if (dist >= radius) {
                // End points are built from the start angle and from start plus sweep, converted
                // from degrees to radians.
                double angle1 = pointState.getBendAngle() / 180.0 * Math.PI;
                double angle2 = (pointState.getBendAngle() + pointState.getBendRadius()) / 180.0 * Math.PI;
                double x1 = originPt.getX() + radius * Math.cos(angle1);
                double y1 = originPt.getY() + radius * Math.sin(angle1);
                double x2 = originPt.getX() + radius * Math.cos(angle2);
                double y2 = originPt.getY() + radius * Math.sin(angle2);
                double angleToStart = GeometryUtil.angleSpan(originPt.getX(), originPt.getY(), x1, y1, pivotController.getModel().getOpacity(), pivotController.getModel().getRotation());
                double angleToEnd = GeometryUtil.angleSpan(originPt.getX(), originPt.getY(), x2, y2, pivotController.getModel().getOpacity(), pivotController.getModel().getRotation());
                if (angleToStart <= 1.5707963267948966 && angleToEnd <= 1.5707963267948966) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Passes the three models' positions to GeometryUtil.isBetween in the order ctrl, am1, point.
     */
    public static boolean isBetween(ElementView ctrl, ElementView am1, ElementView point) {
        return GeometryUtil.isBetween(ctrl.getModel().getOpacity(), ctrl.getModel().getRotation(), am1.getModel().getOpacity(), am1.getModel().getRotation(), point.getModel().getOpacity(), point.getModel().getRotation());
    }

    /**
     * True when the pivot lies on the circle of the other view, within 0.01 of its radius, and its
     * model belongs either to the other model's subtree or to its child tree; a view without a
     * centre point gives false.
     */
    public static boolean isOnBoundary(ElementView pivotController, ElementView pointController) {
        PointState pointState = pointController.getRenderer();
        Point2D originPt = pointState.getCenterPoint();
        if (originPt == null) {
            return false;
        }
        boolean isOnBoun = Math.abs(GeometryUtil.distance(originPt.getX(), originPt.getY(), pivotController.getModel().getOpacity(), pivotController.getModel().getRotation()) - pointState.getScale()) < 0.01;
        if (isOnBoun) {
            StyledObject oldLink = pivotController.getModel();
            StyledObject node = pointController.getModel();
            tempObjects.clear();
            // tempObjects is replaced by the list collectSubtree returns, and on a true result it
            // is left filled.
            tempObjects = SketchUtils.collectSubtree(node, tempObjects, false);
            if (tempObjects.contains(oldLink)) {
                return true;
            }
            tempObjects.clear();
            tempObjects = SketchUtils.collectChildTree(node, tempObjects, false);
            if (tempObjects.contains(oldLink)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same relation test as isOnBoundary, but the position test is the target view's intersects
     * check on the source position instead of a circle distance.
     */
    public static boolean isInsideOf(ElementView from, ElementView to) {
        if (to.intersects(from.getModel().getOpacity(), from.getModel().getRotation())) {
            StyledObject oldLink = from.getModel();
            StyledObject node = to.getModel();
            tempObjects.clear();
            tempObjects = SketchUtils.collectSubtree(node, tempObjects, false);
            if (tempObjects.contains(oldLink)) {
                return true;
            }
            tempObjects.clear();
            tempObjects = SketchUtils.collectChildTree(node, tempObjects, false);
            if (tempObjects.contains(oldLink)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds child to a list of top-level entries: first any entry found in child's child tree is
     * removed, then child is left out if any entry is found in its subtree, and otherwise appended
     * once. A null list or child returns the list as it was; an empty list skips both tree checks.
     */
    private static List addUniqueTopLevel(List topLevel, StyledObject child) {
        if (topLevel == null || child == null) {
            return topLevel;
        }
        if (topLevel.size() > 0) {
            List children = SketchUtils.collectChildTree(child, null, false);
            if (children != null) {
                int len = children.size();
                for (int i = 0; i < len; ++i) {
                    StyledObject node = (StyledObject)children.get(i);
                    if (!topLevel.contains(node)) continue;
                    topLevel.remove(node);
                }
            }
            List subtree = SketchUtils.collectSubtree(child, null, false);
            if (children != null) {
                int len = subtree.size();
                for (int i = 0; i < len; ++i) {
                    StyledObject node = (StyledObject)subtree.get(i);
                    if (!topLevel.contains(node)) continue;
                    return topLevel;
                }
            }
        }
        if (!topLevel.contains(child)) {
            topLevel.add(child);
        }
        return topLevel;
    }

    /**
     * Lowercase a to z followed by uppercase A to Z, so a letter's successor is the next index;
     * 'z' and 'Z' are handled apart, so the step from 'z' to 'A' is not taken.
     */
    private static String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    // Derives newCount names from the seed by counting up its number, numeric suffix or last letter
    public static String[] generateNames(String seed, int newCount) {
        // Returns newCount entries, leaving nulls when the seed is null or empty or its numeric
        // suffix cannot be parsed; newCount must be at least 1 wherever index 0 or newCount − 1 is
        // written.
        String temp = seed;
        String[] returnNames = new String[newCount];
        if (seed == null || seed.length() <= 0) {
            return returnNames;
        }
        char ending = seed.charAt(seed.length() - 1);
        int intValue;
        try {
            // A seed that is a whole integer counts up from it, e.g. "007" with 3 gives "7", "8",
            // "9" since the parsed value is reprinted; a seed of "-1" parses to the same value as
            // a failed parse and takes the text paths below.
            intValue = Integer.valueOf(seed);
        }
        catch (Exception parseException) {
            intValue = -1;
        }
        if (intValue != -1) {
            returnNames[0] = "" + intValue;
            for (int i = 1; i < newCount; ++i) {
                returnNames[i] = "" + (intValue + i);
            }
            returnNames[newCount - 1] = "" + (intValue + (newCount - 1));
            return returnNames;
        }
        // Entered when the last character is a digit or anything other than an ASCII letter;
        // digitBase ends at the last non-digit character, e.g. "P12" with 3 splits into "P" and
        // "12" and yields "P12", "P13", "P14".
        if (Character.isDigit(ending) || (ending > 'z' || ending < 'a') && (ending > 'Z' || ending < 'A')) {
            int seedSize = seed.length();
            int digitBase = 0;
            for (int s = seedSize - 1; s >= 0; --s) {
                if (!Character.isDigit(seed.charAt(s))) {
                    digitBase = s;
                    s = -1;
                }
            }
            // When the seed ends in a non-digit, such as "x-", digitBase is its last index and
            // numbers are appended to the whole seed instead: "x-", "x-1", "x-2".
            if (digitBase != -1 && digitBase != seedSize - 1) {
                String partialSeed = seed.substring(0, digitBase + 1);
                String digits = seed.substring(digitBase + 1, seedSize);
                int suffix;
                try {
                    suffix = Integer.valueOf(digits);
                }
                catch (Exception parseException) {
                    suffix = -1;
                }
                if (suffix != -1) {
                    returnNames[0] = seed;
                    for (int i = 1; i < newCount; ++i) {
                        returnNames[i] = partialSeed + (suffix + i);
                    }
                    returnNames[newCount - 1] = partialSeed + (suffix + (newCount - 1));
                    return returnNames;
                }
                // A digit suffix too long for an int fails to parse and the array comes back all
                // null.
                return returnNames;
            }
            returnNames[0] = seed;
            // Index 1 onwards is written only when more than one name is asked for.
            if (newCount > 1) {
                returnNames[1] = temp + 1;
                for (int i = 2; i < newCount; ++i) {
                    returnNames[i] = temp + i;
                }
                returnNames[newCount - 1] = temp + (newCount - 1);
            }
            return returnNames;
        }
        // An ASCII letter ending below 'z' or 'Z' steps through the following letters, and once
        // 'z' or 'Z' is reached it switches to that letter plus a counter; e.g. "x" with 4 gives
        // "x", "y", "z", "z1".
        if (Character.isLetter(ending)) {
            int index = LETTERS.indexOf(ending);
            if (index != -1) {
                if (ending != 'z' && ending != 'Z') {
                    char nextChar = LETTERS.charAt(index + 1);
                    String partialSeed = seed.substring(0, seed.length() - 1);
                    returnNames[0] = seed;
                    boolean bp = false;
                    char bc = nextChar;
                    int bi = 0;
                    for (int i = 1; i < newCount; ++i) {
                        // The test looks at the letter from the previous round, or the seed's
                        // successor at first, so for "y" the switch is immediate: "y", "z1", "z2",
                        // "z3"; bi records where numbering began so its counter starts at 1.
                        if (nextChar != 'z' && nextChar != 'Z') {
                            if (!bp) {
                                nextChar = LETTERS.charAt(index + i);
                                returnNames[i] = partialSeed + nextChar;
                            } else {
                                returnNames[i] = partialSeed + bc + (i - bi + 1);
                            }
                        } else {
                            bi = i;
                            bc = nextChar;
                            nextChar = ' ';
                            bp = true;
                            returnNames[i] = partialSeed + bc + (i - bi + 1);
                        }
                    }
                    return returnNames;
                }
                // A seed ending in 'z' or 'Z' just gets the index appended: "z" with 3 gives "z",
                // "z1", "z2".
                returnNames[0] = seed;
                for (int i = 1; i < newCount; ++i) {
                    returnNames[i] = seed + i;
                }
                return returnNames;
            }
        }
        return returnNames;
    }

    /**
     * Returns 1 when type appears in PathConstants.flagList and -1 otherwise, never a position;
     * findMatchingGroup uses the result as a match mode.
     */
    public static int indexOfType(int type) {
        int[] listTypes = PathConstants.flagList;
        for (int i : listTypes) {
            if (i == type) {
                return 1;
            }
        }
        return -1;
    }

    /**
     * Searches the first member's selected children for a node of the given style id whose
     * children match members one for one; the match is marked hidden and rotated before being
     * returned, and null means none.
     */
    public static StyledObject findMatchingGroup(List members, int type) {
        if (members == null) {
            return null;
        }
        int len = members.size();
        if (len > 0) {
            List children = ((StyledObject)members.get(0)).getSelectedChildren();
            if (children == null) {
                return null;
            }
            int csize = children.size();
            int mode = SketchActions.indexOfType(type);
            for (int i = 0; i < csize; ++i) {
                StyledObject node = (StyledObject)children.get(i);
                if (node.getStyleId() != type) continue;
                List nested = node.getChildren();
                if (nested == null) continue;
                int ns = nested.size();
                if (ns != len) continue;
                int matchCount = 0;
                // Mode 1 demands the same object at every position, mode -1 only that each member
                // occurs among the children; counting stops at the first miss, so with members [A,
                // B] and children [B, A] mode 1 counts 0 while mode -1 counts 2.
                for (int j = 0; j < ns && (mode == 1 && members.get(j) == nested.get(j) || mode == -1 && nested.contains(members.get(j))); ++j) {
                    ++matchCount;
                }
                if (matchCount != len) continue;
                if (node.isVisible()) {
                    node.setVisible(false);
                }
                node.setRotated(true);
                return node;
            }
            return null;
        }
        return null;
    }

    /**
     * For exactly two selected nodes, returns the first layer-0 child of the first node, taken
     * from its selected children before its children, that the second node also holds, checking
     * the second node's selected children before its children; the found node is hidden.
     */
    public static StyledObject findCommonChild(List selection) {
        if (selection == null || selection.size() != 2) {
            return null;
        }
        StyledObject node = (StyledObject)selection.get(0);
        List list = node.getSelectedChildren();
        ArrayList<StyledObject> list2 = new ArrayList<StyledObject>();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; ++i) {
                StyledObject elem = (StyledObject)list.get(i);
                if (elem.getLayerIndex() != 0) continue;
                list2.add(elem);
            }
        }
        if ((list = node.getChildren()) != null) {
            int size = list.size();
            for (int i = 0; i < size; ++i) {
                StyledObject elem = (StyledObject)list.get(i);
                if (elem.getLayerIndex() != 0) continue;
                list2.add(elem);
            }
        }
        int size = list2.size();
        if (size == 0) {
            return null;
        }
        node = (StyledObject)selection.get(1);
        list = node.getSelectedChildren();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < size; ++i) {
                StyledObject elem = list2.get(i);
                if (!list.contains(elem)) continue;
                if (elem.isVisible()) {
                    elem.setVisible(false);
                }
                return elem;
            }
        }
        if ((list = node.getChildren()) != null && list.size() > 0) {
            for (int i = 0; i < size; ++i) {
                StyledObject elem = list2.get(i);
                if (!list.contains(elem)) continue;
                if (elem.isVisible()) {
                    elem.setVisible(false);
                }
                return elem;
            }
            return null;
        }
        return null;
    }

    /**
     * Produces a display label for node: a primed or unprimed variant of a related object's name
     * when one applies, else a label built from the node's kind via buildLabel; with update true
     * the label counters are advanced.
     */
    public static final String getLabel(AngleUnit aU, StyledObject node, boolean update) {
        if (node == null) {
            return null;
        }
        // A node with non-zero index is labelled after its first child, which must exist.
        boolean matchChild = node.getIndex() != 0;
        if (matchChild) {
            StyledObject alpha = (StyledObject)node.getChildren().get(0);
            if (alpha != null) {
                ObjectName name = alpha.getFillColorRef();
                if (name != null) {
                    String lName = name.getText();
                    // A wrapping child just gets a prime appended; otherwise the prime goes before
                    // the last underscore (char 95), e.g. "A_1" becomes "A'_1", and a name without
                    // one, "B", becomes "B'".
                    if (alpha.isWrapping()) {
                        return lName + "'";
                    }
                    int index = lName.lastIndexOf(95);
                    if (index != -1) {
                        return lName.substring(0, index) + "'" + lName.substring(index);
                    }
                    return lName + "'";
                }
            }
        } else {
            // For an index-0 node the label comes from a non-wrapping selected child whose first
            // child is this node, with its prime (char 39) removed: "A'" gives "A" and "A'_1"
            // gives "A_1".
            List list = node.getSelectedChildren();
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; ++i) {
                    StyledObject styledObject = (StyledObject)list.get(i);
                    if (styledObject.getIndex() == 0 || styledObject.getChildren().get(0) != node) continue;
                    ObjectName name = styledObject.getFillColorRef();
                    if (name == null) continue;
                    String lName = name.getText();
                    if (styledObject.isWrapping()) continue;
                    int index = lName.lastIndexOf(39);
                    int length = lName.length();
                    if (index == -1 || length <= 1) continue;
                    if (index == length - 1) {
                        return lName.substring(0, index);
                    }
                    return lName.substring(0, index) + lName.substring(index + 1);
                }
            }
        }
        int toolStyle = node.getStyleId();
        // Styles 524288 and 524289 are labelled "x" and "y" outright.
        if (toolStyle == 524288) {
            return "x";
        }
        if (toolStyle == 524289) {
            return "y";
        }
        int type = node.getLayerIndex();
        // Measure-value kinds use type 17 regardless of layer index.
        if (SketchUtils.isMeasureValueKind(toolStyle)) {
            type = 17;
        }
        int lineType = type;
        // Style 458752 keeps the type itself as the table row; types 7 and 10 look the row up by
        // tool index from the style plus the alignment shifted left 8 bits, e.g. style 100 with
        // alignment 2 looks up 612, keeping the type when the lookup gives -1; other types map
        // through PathConstants.typeTable.
        if (toolStyle != 458752) {
            if (type != 7 && type != 10) {
                lineType = PathConstants.typeTable[lineType];
            } else {
                int alignment;
                if (type == 7) {
                    alignment = node.getAlignment();
                } else {
                    // Type 10 is only labelled for style 655361, and reads the alignment of the
                    // node's first child.
                    if (toolStyle != 655361) {
                        return null;
                    }
                    alignment = ((StyledObject)node.getChildren().get(0)).getAlignment();
                }
                int value = SketchController.findToolIndex(toolStyle + (alignment << 8));
                if (value != -1) {
                    lineType = value;
                }
            }
        }
        return SketchActions.buildLabel(aU, toolStyle, type, lineType, matchChild, update);
    }

    /**
     * Fills a per-angle-unit label template: each '?' in PathConstants.formulaLabels[lineType]
     * takes the next group of four shorts from the style table row, and each prime is kept only
     * when matchChild is set. Returns null when the row is null or empty.
     */
    public static final String buildLabel(AngleUnit aU, int style, int layerIndex, int lineType, boolean matchChild, boolean update) {
        short[][] table = SketchUtils.getLineStyleTable(aU);
        short[] indexSet = table[lineType];
        if (indexSet != null && indexSet.length > 0) {
            char[] charSet = PathConstants.formulaLabels[lineType];
            String label = "";
            if (charSet != null) {
                // These styles overwrite the template's first character in the shared
                // PathConstants array, so the change carries over to later calls for this row.
                if (style == 327680) {
                    charSet[0] = 'C';
                } else if (style == 327681) {
                    charSet[0] = 'P';
                } else if (style == 327682 || style == 327683) {
                    charSet[0] = 'A';
                }
                int length = charSet.length;
                int index = 0;
                for (int i = 0; i < length; ++i) {
                    if (charSet[i] != '?') {
                        if (charSet[i] != '\'' || matchChild) {
                            label = label + charSet[i];
                        }
                    } else {
                        // A group whose first value is not -1 contributes its second value as a
                        // character; a -1 group contributes "_" and its second value as a number
                        // unless that is 0. Example: a template "?'" with the group {65, 66, 70,
                        // 70} gives "B'" when matchChild is set, else "B".
                        if (indexSet[index] != -1) {
                            label = label + (char)indexSet[index + 1];
                        } else if (indexSet[index + 1] != 0) {
                            label = label + "_" + indexSet[index + 1];
                        }
                        index += 4;
                    }
                }
            }
            if (update) {
                // advance the stored counters for the next label
                int length = indexSet.length / 4;
                String[] parts = new String[length];
                for (int i = 0; i < length; ++i) {
                    parts[i] = "";
                    if (indexSet[i * 4] != -1) {
                        short current = indexSet[i * 4 + 1];
                        short last = indexSet[i * 4 + 2];
                        short next;
                        // A character counter counts up to the third value, then wraps to third
                        // minus first; if it lands on the fourth value and a later group exists,
                        // that group's counter is bumped. Example: {25, 90, 90, 65} wraps 90 to 90
                        // − 25 = 65, which equals the fourth value and carries.
                        if (current < last) {
                            next = (short)(current + 1);
                        } else {
                            next = (short)(indexSet[i * 4 + 2] - indexSet[i * 4]);
                        }
                        indexSet[i * 4 + 1] = next;
                        parts[i] = "" + (char)next;
                        if (next == indexSet[i * 4 + 3] && i < length - 1) {
                            indexSet[(i + 1) * 4 + 1] = (short)(indexSet[(i + 1) * 4 + 1] + 1);
                        }
                    } else {
                        parts[i] = "";
                        short current = indexSet[i * 4 + 1];
                        if (current != 0) {
                            parts[i] = "" + indexSet[i * 4 + 1];
                        }
                        if (indexSet[i * 4 + 2] != 0) {
                            indexSet[i * 4 + 1] = (short)(current + 1);
                        }
                    }
                }
                // The advanced row is stored back through setLineStyleTable for this angle unit.
                table[lineType] = indexSet;
                SketchUtils.setLineStyleTable(aU, table);
                return label;
            }
            return label;
        }
        return null;
    }

    /**
     * Case-insensitive check of the file name against five extensions; null gives false.
     */
    public static boolean isSupportedFile(String fName) {
        if (fName == null) {
            return false;
        }
        fName = fName.toLowerCase();
        if (!(fName.endsWith(".tsd") || fName.endsWith(".tst") || fName.endsWith(".ecp") || fName.endsWith(".eet") || fName.endsWith(".gce"))) {
            return false;
        }
        return true;
    }

    /**
     * Same check limited to the .tst and .eet extensions.
     */
    public static boolean isTextFile(String fName) {
        if (fName == null) {
            return false;
        }
        fName = fName.toLowerCase();
        if (!(fName.endsWith(".tst") || fName.endsWith(".eet"))) {
            return false;
        }
        return true;
    }

    // returns true on the first visit of the node
    private static boolean markVisited(StyledObject ctrl, int hashCode, List visitedItems, Hashtable visitedTable, Hashtable revisitedTable) {
        // Records that ctrl was reached from the node whose hash is hashCode (-1 for a top-level
        // start): revisitedTable maps ctrl's hash to the list of such parent hashes and
        // visitedTable maps it to ctrl. Both are keyed by hashCode(), so lookups must use the same
        // key; the first visit starts a list of one, later visits append.
        int hash = ctrl.hashCode();
        List v;
        if (visitedItems.contains(ctrl)) {
            v = (List)revisitedTable.get(ctrl.hashCode());
            v.add(Integer.valueOf(hashCode));
            revisitedTable.put(hash, v);
        } else {
            visitedItems.add(ctrl);
            v = new ArrayList<>();
            v.add(Integer.valueOf(hashCode));
            revisitedTable.put(hash, v);
        }
        visitedTable.put(hash, ctrl);
        if (v.size() < 2) {
            return true;
        }
        return false;
    }

    /**
     * Undoes a revisited node's chain: a -1 parent entry drops the node from visitedTable and
     * offChain only if it is the only entry, and every other recorded parent found in visitedTable
     * is unmarked recursively and removed from offChain; the node's own parent list is removed
     * last.
     */
    private static void unmarkVisited(StyledObject ctrl, List offChain, Hashtable visitedTable, Hashtable revisitedTable) {
        int hash = ctrl.hashCode();
        List revisits = (List)revisitedTable.get(hash);
        if (revisits != null) {
            int rSize = revisits.size();
            for (int i = 0; i < rSize; ++i) {
                Integer revisit = (Integer)revisits.get(i);
                if (revisit.intValue() == -1) {
                    if (rSize != 1) continue;
                    visitedTable.remove(Integer.valueOf(hash));
                    offChain.remove(ctrl);
                    continue;
                }
                StyledObject node = (StyledObject)visitedTable.get(revisit);
                if (node == null) continue;
                unmarkVisited(node, offChain, visitedTable, revisitedTable);
                offChain.remove(node);
            }
            revisitedTable.remove(Integer.valueOf(hash));
        }
    }

    /**
     * Chain tables reused by collectChains and cleared at each call: parent hashes per node hash,
     * nodes in visit order, and node per hash.
     */
    private static Hashtable<Integer, List<Integer>> hashToIndices;
    private static List<ISketchObj> nodeList;
    private static Hashtable<Integer, ISketchObj> indexToNode;

    /**
     * Groups connected models into chains: traverseChains visits the views and collects open
     * items, nodes reached from more than one parent are unmarked, and each open item is then
     * followed through its first recorded parent until a top-level (-1) entry or a missing node
     * ends the walk. Returns one list per open item, starting with that item, or null for no
     * views.
     */
    public static List collectChains(SketchController ctrl, List controllers) {
        if (controllers != null && controllers.size() > 0) {
            if (indexToNode == null) {
                indexToNode = new Hashtable<>();
            } else {
                indexToNode.clear();
            }
            if (hashToIndices == null) {
                hashToIndices = new Hashtable<>();
            } else {
                hashToIndices.clear();
            }
            if (nodeList == null) {
                nodeList = new ArrayList<>();
            } else {
                nodeList.clear();
            }
            // The starting parent hash -1 marks the given views as top level, which is where each
            // walk stops.
            List openItems = SketchActions.traverseChains(ctrl, controllers, null, -1, nodeList, indexToNode, hashToIndices);
            if (openItems != null) {
                int size = nodeList.size();
                int i = 0;
                while (i < size) {
                    StyledObject node = (StyledObject)nodeList.get(i);
                    List<Integer> skipChecks = hashToIndices.get(node.hashCode());
                    // A node whose parent list holds more than one hash was reached along several
                    // paths and is taken back out of the chain tables.
                    if (skipChecks != null && skipChecks.size() > 1) {
                        SketchActions.unmarkVisited(node, nodeList, indexToNode, hashToIndices);
                    }
                    // unmarkVisited can shrink nodeList, so its size is read again each round.
                    size = nodeList.size();
                    ++i;
                }
                int openCount = openItems.size();
                List returnLists = new ArrayList<>();
                for (int controllerIndex = 0; controllerIndex < openCount; ++controllerIndex) {
                    List newLine = new ArrayList<>();
                    StyledObject startItem = (StyledObject)openItems.get(controllerIndex);
                    boolean traversalDone = false;
                    newLine.add(startItem);
                    while (!traversalDone) {
                        int startNode = startItem.hashCode();
                        List<Integer> nodeIndices = hashToIndices.get(startNode);
                        if (nodeIndices != null && nodeIndices.size() != 0) {
                            Integer idx = nodeIndices.get(0);
                            if (idx.intValue() != -1) {
                                StyledObject successor = (StyledObject)indexToNode.get(idx);
                                if (successor != null) {
                                    // A successor already in the line is not added again, but the
                                    // walk still moves on to it.
                                    if (!newLine.contains(successor)) {
                                        newLine.add(successor);
                                    }
                                    startItem = successor;
                                    continue;
                                }
                                traversalDone = true;
                                continue;
                            }
                            traversalDone = true;
                            if (!newLine.contains(startItem)) {
                                newLine.add(startItem);
                            }
                            continue;
                        }
                        traversalDone = true;
                        if (!newLine.contains(startItem)) {
                            newLine.add(startItem);
                        }
                    }
                    returnLists.add(newLine);
                }
                return returnLists;
            }
        }
        return null;
    }

    /**
     * Recursive step of collectChains: each view's model is marked as visited from the parent hash
     * and then, depending on its index and style, offered to openList or descended into; the list
     * is created on first use and returned.
     */
    private static List traverseChains(SketchController ctrl, List controllers, List openList, int hashCode, List visitedItems, Hashtable visitedTable, Hashtable revisitedTable) {
        if (controllers == null) {
            return openList;
        }
        int contrCount = controllers.size();
        if (openList == null) {
            openList = new ArrayList<>();
        }
        for (int i = 0; i < contrCount; ++i) {
            StyledObject styledObject = ((ElementView)controllers.get(i)).getModel();
            if (styledObject.getIndex() == 0) {
                int styleId = styledObject.getStyleId();
                int layerId = styledObject.getLayerIndex();
                int[] typeTable = PathConstants.lookupTable;
                int typeLen = typeTable.length;
                int t2 = -1;
                // lookupTable holds (style id, category) pairs; the scan keeps going after a hit,
                // so the last pair for a style id wins.
                for (int j = 0; j < typeLen; j += 2) {
                    if (typeTable[j] != styleId) continue;
                    t2 = typeTable[j + 1];
                }
                if (t2 != -1) {
                    switch (t2) {
                        // Category 0 is offered to openList through addUniqueTopLevel in every
                        // case, category 1 only on layer 0.
                        case 0: {
                            SketchActions.markVisited(styledObject, hashCode, visitedItems, visitedTable, revisitedTable);
                            openList = SketchActions.addUniqueTopLevel(openList, styledObject);
                            break;
                        }
                        case 1: {
                            SketchActions.markVisited(styledObject, hashCode, visitedItems, visitedTable, revisitedTable);
                            if (layerId != 0) break;
                            openList = SketchActions.addUniqueTopLevel(openList, styledObject);
                            break;
                        }
                        // Category 2 descends into all children, but only on the model's first
                        // visit, which stops repeated descent through shared nodes.
                        case 2: {
                            boolean visited = SketchActions.markVisited(styledObject, hashCode, visitedItems, visitedTable, revisitedTable);
                            if (!visited) break;
                            List childList = styledObject.getChildren();
                            if (childList == null || childList.size() <= 0) break;
                            openList = SketchActions.traverseChains(ctrl, ctrl.toElements(childList), openList, styledObject.hashCode(), visitedItems, visitedTable, revisitedTable);
                            break;
                        }
                        // Category 3 descends, also on first visit only, into its first layer-0
                        // child alone.
                        case 3: {
                            boolean visited = SketchActions.markVisited(styledObject, hashCode, visitedItems, visitedTable, revisitedTable);
                            if (!visited) break;
                            List childList = styledObject.getChildren();
                            if (childList == null || childList.size() <= 0) break;
                            int children = childList.size();
                            for (int k = 0; k < children; ++k) {
                                StyledObject child = (StyledObject)childList.get(k);
                                if (child.getLayerIndex() != 0) continue;
                                List newCtrls = new ArrayList<>();
                                newCtrls.add(ctrl.wrapNode(child));
                                openList = SketchActions.traverseChains(ctrl, newCtrls, openList, styledObject.hashCode(), visitedItems, visitedTable, revisitedTable);
                                break;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                } else if (!openList.contains(styledObject) && styledObject.isClosed()) {
                    openList.add(styledObject);
                }
            } else {
                // A model with non-zero index is descended into through a copy of its view, with
                // its own hash as parent, on its first visit only.
                List newCtrls = new ArrayList<>();
                newCtrls.add(((ElementView)controllers.get(i)).copy());
                boolean visited = SketchActions.markVisited(styledObject, hashCode, visitedItems, visitedTable, revisitedTable);
                if (visited) {
                    openList = SketchActions.traverseChains(ctrl, newCtrls, openList, styledObject.hashCode(), visitedItems, visitedTable, revisitedTable);
                }
            }
        }
        return openList;
    }

    /**
     * Passes the measure's value, as a float, to the button registry under id 294; null is
     * ignored.
     */
    public static void reportSize(MeasureValue sz) {
        if (sz != null) {
            ButtonRegistry.setZoomPercent(294, (float)sz.getValue());
        }
    }

    /**
     * Keeps, in a new list, the views whose model is square-unit kind, or has a fill colour
     * reference and a line cap other than 1, or sits on layer 14; null models are dropped and a
     * null input gives an empty list.
     */
    public static List filterEditable(List<ISketchElement> controllers) {
        List list = new ArrayList<>();
        if (controllers == null) {
            return list;
        }
        int size = controllers == null ? 0 : controllers.size();
        for (int i = 0; i < size; ++i) {
            ElementView controller = (ElementView)controllers.get(i);
            StyledObject mdl = controller.getModel();
            if (mdl == null || !SketchUtils.isSquareUnitKind(mdl.getStyleId()) && (mdl.getFillColorRef() == null || mdl.getLineCap() == 1) && mdl.getLayerIndex() != 14) continue;
            list.add(controller);
        }
        return list;
    }

    /**
     * Links selected joints to an anchor: layer-7 models are joints and the last layer-0 model
     * becomes the anchor; without one nothing changes. Joints without sub-objects are attached
     * both ways, then every drawing object of the view holder that no layer-0 curve in the
     * document selection already lists as solid is added to the anchor.
     */
    public static void linkAnchors(SketchController ctrl) {
        List elements = ctrl.getElements();
        if (elements == null || elements.size() <= 0) {
            return;
        }
        StyledObject anchor = null;
        List joints = null;
        int size = elements.size();
        for (int i = 0; i < size; ++i) {
            StyledObject node = ((ElementView)elements.get(i)).getModel();
            int lIndex = node.getLayerIndex();
            if (lIndex == 7) {
                if (joints == null) {
                    joints = new ArrayList<>();
                }
                joints.add(node);
                continue;
            }
            if (lIndex != 0) continue;
            anchor = node;
        }
        if (anchor == null) {
            return;
        }
        if (joints != null) {
            size = joints.size();
            for (int i = 0; i < size; ++i) {
                StyledObject joint = (StyledObject)joints.get(i);
                List childList = joint.getSubObjects();
                if (childList == null || childList.size() == 0) {
                    anchor.attachTo(joint);
                    joint.attachTo(anchor);
                }
            }
        }
        DrawingObject[] an = ctrl.getEditor().getViewHolder().getObjects();
        if (an == null) {
            return;
        }
        int dlen = an.length;
        List selCurves = ctrl.getDocument().getSelection();
        int sels = selCurves.size();
        for (int i = 0; i < dlen; ++i) {
            DrawingObject element = an[i];
            boolean isCommon = false;
            for (int j = 0; j < sels; ++j) {
                StyledObject curve = (StyledObject)selCurves.get(j);
                if (curve.getLayerIndex() != 0) continue;
                List solids = curve.getSolidObjects();
                if (solids == null || solids.size() <= 0) continue;
                int solidCount = solids.size();
                for (int k = 0; k < solidCount; ++k) {
                    if (solids.get(k) != element) continue;
                    isCommon = true;
                    break;
                }
            }
            if (isCommon) continue;
            anchor.addShape(element);
        }
    }

    /**
     * Each selected model detaches its sub-objects and drops its sub and solid lists, then every
     * drawing object is removed from the solid list of the first layer-0 document-selection node
     * that holds it.
     */
    public static void unlinkAll(SketchController sketch) {
        List controllers = sketch.getElements();
        if (controllers != null && controllers.size() > 0) {
            int size = controllers.size();
            for (int i = 0; i < size; ++i) {
                StyledObject node = ((ElementView)controllers.get(i)).getModel();
                List joints = node.getSubObjects();
                if (joints != null && joints.size() > 0) {
                    int jlen = joints.size();
                    for (int j = 0; j < jlen; ++j) {
                        ((StyledObject)joints.get(j)).detachFrom(node);
                    }
                    node.setSubObjects(null);
                }
                List solids = node.getSolidObjects();
                if (solids != null && solids.size() > 0) {
                    node.setSolidObjects(null);
                }
            }
        }
        DrawingObject[] an = sketch.getEditor().getViewHolder().getObjects();
        if (an == null) {
            return;
        }
        int dlen = an.length;
        List nodes = sketch.getDocument().getSelection();
        int sels = nodes.size();
        for (int i = 0; i < dlen; ++i) {
            DrawingObject element = an[i];
            for (int j = 0; j < sels; ++j) {
                StyledObject node = (StyledObject)nodes.get(j);
                if (node.getLayerIndex() != 0) continue;
                List solids = node.getSolidObjects();
                if (solids == null || solids.size() <= 0 || !solids.contains(element)) continue;
                solids.remove(element);
                break;
            }
        }
    }

    /**
     * Sets or clears bit 0 of the style flags of each editable view; the handler, event 18 and
     * repaint only follow when filterEditable kept at least one view.
     */
    public static void setStyleBitZero(SketchController ctrl, List controllers, boolean state) {
        if (ctrl == null || controllers == null) {
            return;
        }
        List rel_controllers = SketchActions.filterEditable(controllers);
        for (int i = 0; i < rel_controllers.size(); ++i) {
            ElementView c = (ElementView)rel_controllers.get(i);
            ElementStyle estyle = FormulaUtil.getShapeFont(c);
            int data = estyle.getFlags();
            data = SketchUtils.setBit(data, 0, state);
            estyle.setFlags(data);
            FormulaUtil.setShapeFont(c, estyle);
        }
        if (rel_controllers.size() > 0) {
            ctrl.getDocument().setHandler(AnimationUtil.obtainFromList(ctrl.toObjects(rel_controllers), 3));
            ctrl.fireEvent(ctrl, 18);
            ctrl.repaintEditor();
        }
    }

    /**
     * Same as setStyleBitZero for bit 1.
     */
    public static void setStyleBitOne(SketchController ctrl, List controllers, boolean state) {
        if (ctrl == null || controllers == null) {
            return;
        }
        List rel_controllers = SketchActions.filterEditable(controllers);
        for (int i = 0; i < rel_controllers.size(); ++i) {
            ElementView c = (ElementView)rel_controllers.get(i);
            ElementStyle estyle = FormulaUtil.getShapeFont(c);
            int data = estyle.getFlags();
            data = SketchUtils.setBit(data, 1, state);
            estyle.setFlags(data);
            FormulaUtil.setShapeFont(c, estyle);
        }
        if (rel_controllers.size() > 0) {
            ctrl.getDocument().setHandler(AnimationUtil.obtainFromList(ctrl.toObjects(rel_controllers), 3));
            ctrl.fireEvent(ctrl, 18);
            ctrl.repaintEditor();
        }
    }

    /**
     * Replaces the text colour of each editable view.
     */
    public static void setColor(SketchController ctrl, List controllers, Color color, int flag) {
        if (ctrl == null || controllers == null) {
            return;
        }
        List rel_controllers = SketchActions.filterEditable(controllers);
        for (int i = 0; i < rel_controllers.size(); ++i) {
            ElementView c = (ElementView)rel_controllers.get(i);
            ElementStyle estyle = FormulaUtil.getShapeFont(c);
            estyle.setColor(color);
            FormulaUtil.setShapeFont(c, estyle);
        }
        if (rel_controllers.size() > 0) {
            ctrl.getDocument().setHandler(AnimationUtil.obtainFromList(ctrl.toObjects(rel_controllers), 3));
            ctrl.fireEvent(ctrl, 18);
            ctrl.repaintEditor();
        }
    }

    /**
     * Sets the given size on each editable view; fSpec only has to be non-null.
     */
    public static void setFontSize(SketchController ctrl, List controllers, FontSpec fSpec, float size) {
        if (ctrl == null || controllers == null || fSpec == null) {
            return;
        }
        List rel_controllers = SketchActions.filterEditable(controllers);
        for (int i = 0; i < rel_controllers.size(); ++i) {
            ElementView c = (ElementView)rel_controllers.get(i);
            ElementStyle estyle = FormulaUtil.getShapeFont(c);
            estyle.setFontSize(size);
            FormulaUtil.setShapeFont(c, estyle);
        }
        if (rel_controllers.size() > 0) {
            ctrl.getDocument().setHandler(AnimationUtil.obtainFromList(ctrl.toObjects(rel_controllers), 3));
            ctrl.fireEvent(ctrl, 18);
            ctrl.repaintEditor();
        }
    }

    /**
     * obj must be a String or a FontSpec whose value is the name. The name is used only if it
     * equals, ignoring case, an installed font name from FontList, and is stored as given; an
     * unknown name changes no style but the handler, event and repaint still run.
     */
    public static void setFontName(SketchController ctrl, List controllers, Object obj) {
        if (ctrl == null || controllers == null || obj == null) {
            return;
        }
        List rel_controllers = SketchActions.filterEditable(controllers);
        String newFont = null;
        String fName = obj instanceof String ? (String)obj : (String)((FontSpec)obj).getValue();
        String[] fontList = FontList.getFontNames();
        for (int i = 0; i < fontList.length; ++i) {
            if (!fName.equalsIgnoreCase(fontList[i])) continue;
            newFont = fName;
        }
        if (newFont != null) {
            for (int i = 0; i < rel_controllers.size(); ++i) {
                ElementView c = (ElementView)rel_controllers.get(i);
                ElementStyle estyle = FormulaUtil.getShapeFont(c);
                // A CJK font is also set as the East Asian font and an Arabic font as the
                // complex-script font.
                if (FontFileParseKit.isCJKFont(newFont)) {
                    estyle.setEastAsianFont(newFont);
                    estyle.setFontName(newFont);
                } else if (FontFileParseKit.isArabicFont(newFont)) {
                    estyle.setFontName(newFont);
                    estyle.setComplexFont(newFont);
                } else {
                    estyle.setFontName(newFont);
                }
                FormulaUtil.setShapeFont(c, estyle);
            }
        }
        if (rel_controllers.size() > 0) {
            ctrl.getDocument().setHandler(AnimationUtil.obtainFromList(ctrl.toObjects(rel_controllers), 3));
            ctrl.fireEvent(ctrl, 18);
            ctrl.repaintEditor();
        }
    }

    public static void setEdgeStyle(SketchController ctrl, List controllers, int style, boolean flag) {
        if (ctrl == null || controllers == null) {
            return;
        }
        List rel_controllers = SketchActions.filterEditable(controllers);
        for (int i = 0; i < rel_controllers.size(); ++i) {
            ElementView c = (ElementView)rel_controllers.get(i);
            ElementStyle estyle = FormulaUtil.getShapeFont(c);
            // Turning an effect on writes 2 to it and 0 to the effects it excludes; turning it off
            // clears only that effect. The underline codes 1, 7, 8 and 9 exclude one another, as
            // do superscript and subscript (5, 6) and shadow and emboss (10, 11); code 4 clears
            // double strikethrough. Unknown codes leave the style as read but still write it back.
            switch (style) {
                case 1: {
                    if (flag) {
                        estyle.setUnderline((byte)2);
                        estyle.setDoubleUnderline((byte)0);
                        estyle.setWavyUnderline((byte)0);
                        estyle.setDottedUnderline((byte)0);
                        break;
                    }
                    estyle.setUnderline((byte)0);
                    break;
                }
                case 4: {
                    if (flag) {
                        estyle.setStrikethrough((byte)2);
                        estyle.setDoubleStrikethrough((byte)0);
                        break;
                    }
                    estyle.setStrikethrough((byte)0);
                    break;
                }
                case 5: {
                    if (flag) {
                        estyle.setSuperscript((byte)2);
                        estyle.setSubscript((byte)0);
                        break;
                    }
                    estyle.setSuperscript((byte)0);
                    break;
                }
                case 6: {
                    if (flag) {
                        estyle.setSuperscript((byte)0);
                        estyle.setSubscript((byte)2);
                        break;
                    }
                    estyle.setSubscript((byte)0);
                    break;
                }
                case 7: {
                    if (flag) {
                        estyle.setUnderline((byte)0);
                        estyle.setDoubleUnderline((byte)2);
                        estyle.setWavyUnderline((byte)0);
                        estyle.setDottedUnderline((byte)0);
                        break;
                    }
                    estyle.setDoubleUnderline((byte)0);
                    break;
                }
                case 8: {
                    if (flag) {
                        estyle.setUnderline((byte)0);
                        estyle.setDoubleUnderline((byte)0);
                        estyle.setWavyUnderline((byte)0);
                        estyle.setDottedUnderline((byte)2);
                        break;
                    }
                    estyle.setDottedUnderline((byte)0);
                    break;
                }
                case 9: {
                    if (flag) {
                        estyle.setUnderline((byte)0);
                        estyle.setDoubleUnderline((byte)0);
                        estyle.setWavyUnderline((byte)2);
                        estyle.setDottedUnderline((byte)0);
                        break;
                    }
                    estyle.setWavyUnderline((byte)0);
                    break;
                }
                case 10: {
                    if (flag) {
                        estyle.setShadow((byte)2);
                        estyle.setEmboss((byte)0);
                        break;
                    }
                    estyle.setShadow((byte)0);
                    break;
                }
                case 11: {
                    if (flag) {
                        estyle.setShadow((byte)0);
                        estyle.setEmboss((byte)2);
                        break;
                    }
                    estyle.setEmboss((byte)0);
                    break;
                }
                case 12: {
                    estyle.setHidden((byte)(flag ? 2 : 0));
                    break;
                }
                default:
                    break;
            }
            FormulaUtil.setShapeFont(c, estyle);
        }
        if (rel_controllers.size() > 0) {
            ctrl.getDocument().setHandler(AnimationUtil.obtainFromList(ctrl.toObjects(rel_controllers), 3));
            ctrl.fireEvent(ctrl, 18);
            ctrl.repaintEditor();
        }
    }

    /**
     * Sets mark mode 2 when indent is true and 0 otherwise on each editable view.
     */
    public static void setIndentFlag(SketchController ctrl, List controllers, boolean indent) {
        if (ctrl == null || controllers == null) {
            return;
        }
        List rel_controllers = SketchActions.filterEditable(controllers);
        for (int i = 0; i < rel_controllers.size(); ++i) {
            ElementView c = (ElementView)rel_controllers.get(i);
            ElementStyle estyle = FormulaUtil.getShapeFont(c);
            estyle.setMarkMode(indent ? 2 : 0);
            FormulaUtil.setShapeFont(c, estyle);
        }
        if (rel_controllers.size() > 0) {
            ctrl.getDocument().setHandler(AnimationUtil.obtainFromList(ctrl.toObjects(rel_controllers), 3));
            ctrl.fireEvent(ctrl, 18);
            ctrl.repaintEditor();
        }
    }

    /**
     * Flags 2, 3 and 4 first store the mode and/or colour in DefaultStyles as both current and
     * saved values; flag 1 then applies mode 0 with no colour, 2 the mode, 3 mode and colour, and
     * 4 the colour, switching the mode to 2 as well when the current mode is 0. Other flags do
     * nothing.
     */
    public static void setDefaultColorMode(SketchController ctrl, List controllers, int indentMode, Color color, int flag) {
        if (ctrl == null || controllers == null) {
            return;
        }
        if (flag == 2) {
            DefaultStyles.markMode = indentMode;
            DefaultStyles.savedMarkMode = indentMode;
        } else if (flag == 3) {
            DefaultStyles.markMode = indentMode;
            DefaultStyles.savedMarkMode = indentMode;
            DefaultStyles.markColor = color;
            DefaultStyles.savedMarkColor = color;
        } else if (flag == 4) {
            DefaultStyles.markColor = color;
            DefaultStyles.savedMarkColor = color;
        }
        if (flag == 1) {
            SketchActions.applyLevelAndColor(ctrl, controllers, 0, null);
        }
        if (flag == 2) {
            SketchActions.applyLevel(ctrl, controllers, indentMode);
        } else if (flag == 3) {
            SketchActions.applyLevelAndColor(ctrl, controllers, indentMode, color);
        } else if (flag == 4) {
            if (DefaultStyles.markMode == 0) {
                SketchActions.applyLevelAndColor(ctrl, controllers, 2, color);
            } else {
                SketchActions.applyColor(ctrl, controllers, color);
            }
        }
    }

    /**
     * Sets the current, not saved, default mode and colour, then applies both to each editable
     * view.
     */
    private static void applyLevelAndColor(SketchController ctrl, List controllers, int indentMode, Color color) {
        DefaultStyles.markMode = indentMode;
        DefaultStyles.markColor = color;
        List rel_controllers = SketchActions.filterEditable(controllers);
        for (int i = 0; i < rel_controllers.size(); ++i) {
            ElementView c = (ElementView)rel_controllers.get(i);
            ElementStyle estyle = FormulaUtil.getShapeFont(c);
            estyle.setMarkMode(indentMode);
            estyle.setMarkColor(color);
            FormulaUtil.setShapeFont(c, estyle);
        }
        if (rel_controllers.size() > 0) {
            ctrl.getDocument().setHandler(AnimationUtil.obtainFromList(ctrl.toObjects(rel_controllers), 3));
            ctrl.fireEvent(ctrl, 18);
            ctrl.repaintEditor();
        }
    }

    /**
     * Mode-only variant of applyLevelAndColor.
     */
    private static void applyLevel(SketchController ctrl, List controllers, int indentMode) {
        DefaultStyles.markMode = indentMode;
        List rel_controllers = SketchActions.filterEditable(controllers);
        for (int i = 0; i < rel_controllers.size(); ++i) {
            ElementView c = (ElementView)rel_controllers.get(i);
            ElementStyle estyle = FormulaUtil.getShapeFont(c);
            estyle.setMarkMode(indentMode);
            FormulaUtil.setShapeFont(c, estyle);
        }
        if (rel_controllers.size() > 0) {
            ctrl.getDocument().setHandler(AnimationUtil.obtainFromList(ctrl.toObjects(rel_controllers), 3));
            ctrl.fireEvent(ctrl, 18);
            ctrl.repaintEditor();
        }
    }

    /**
     * Colour-only variant of applyLevelAndColor.
     */
    private static void applyColor(SketchController ctrl, List controllers, Color color) {
        DefaultStyles.markColor = color;
        List rel_controllers = SketchActions.filterEditable(controllers);
        for (int i = 0; i < rel_controllers.size(); ++i) {
            ElementView c = (ElementView)rel_controllers.get(i);
            ElementStyle estyle = FormulaUtil.getShapeFont(c);
            estyle.setMarkColor(color);
            FormulaUtil.setShapeFont(c, estyle);
        }
        if (rel_controllers.size() > 0) {
            ctrl.getDocument().setHandler(AnimationUtil.obtainFromList(ctrl.toObjects(rel_controllers), 3));
            ctrl.fireEvent(ctrl, 18);
            ctrl.repaintEditor();
        }
    }
}
