/*
 * Static helpers for the animation package: resolving node style ids, collecting top-level or
 * owner elements, moving elements and their dependents by an offset, and computing a pair of shape
 * parameters for a controller. Several methods reuse static lists and a scratch point rather than
 * allocating, so their calls must not overlap. A list returned by collectOwnerElements is refilled
 * by the next call.
 */
package emo.sketchapp.anim;

import emo.sketchapp.editor2.SketchController;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.isketch.ISketchElement;
import emo.sketchapp.isketch.ISketchObj;
import emo.sketchapp.measure.GeometryUtil;
import emo.sketchapp.measure.PointState;
import emo.sketchapp.animation.motion.PathBuilder;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

public class SketchUtils {
    /**
     * Work queue for relayoutElements, cleared at the start and end of each call.
     */
    private static List<ISketchObj> layoutQueue = new ArrayList();
    /**
     * Holds dependents found by collectSubItemTree before they are merged into layoutQueue.
     */
    private static List<ISketchObj> tempList = new ArrayList();
    private static List<ISketchObj> cachedOwnerList = null;
    /**
     * relayoutElements replaces this with whatever transformPoint returns, so it is not a fixed
     * instance.
     */
    private static Point2D scratchPoint = new Point2D.Double();
    /**
     * Used as the third value of edge rows 1 and 3 in intersectBoundaryPoint. It goes to
     * intersectLines in the slot where the line's slope goes; TINY_EPSILON fills rows 0 and 2.
     */
    public static double LARGE_LIMIT = 1000000.0D;
    public static double TINY_EPSILON = 1.0E-7D;

    /**
     * True for style 458752 and for style-1 nodes at index 0. Any other style-1 node qualifies
     * only if the first index-0 node on its first-child chain also has style 1. The chain walk
     * needs each node on it to have at least one child.
     */
    public static boolean isSelectableRoot(StyledObject node) {
        int styleId = node.getStyleId();
        if (styleId == 458752) {
            return true;
        } else if (styleId == 1) {
            if (node.getIndex() == 0) {
                return true;
            } else {
                // Follow the first-child chain down to the first node at index 0.
                for(node = (StyledObject)node.getChildren().get(0); node != null; node = (StyledObject)node.getChildren().get(0)) {
                    if (node.getIndex() == 0) {
                        break;
                    }
                }

                return node != null && node.getStyleId() == 1;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns a fixed label for a non-empty list and the empty string for null or empty.
     */
    public static String describeSelection(List<ISketchElement> elements) {
        return elements != null && elements.size() != 0 ? "对象" : "";
    }

    /**
     * Direct items occupy the first directCount queue slots, and dependents follow. Only direct
     * items are resized, or moved by isMovableKind; style 0 moves wherever it sits.
     */
    public static void relayoutElements(emo.sketchapp.editor.SketchController editor, List elements, float dx, float dy, boolean flag) {
        if (elements == null) {
            return;
        }

        layoutQueue.clear();
        tempList.clear();
        emo.sketchapp.geoobj.SketchUtils.collectDescendants(elements, layoutQueue, true);
        int directCount = layoutQueue.size();
        emo.sketchapp.geoobj.SketchUtils.collectSubItemTree(layoutQueue, tempList, false);
        int dependentCount = tempList.size();

        // contains is a linear scan, so merging is quadratic in queue size.
        for(int i = 0; i < dependentCount; ++i) {
            StyledObject obj = (StyledObject)tempList.get(i);
            if (!layoutQueue.contains(obj)) {
                layoutQueue.add(obj);
            }
        }

        tempList.clear();
        int remaining = layoutQueue.size();

        // From here the selected flag means still pending; each handled object clears it and
        // decrements remaining.
        for(int i = 0; i < remaining; ++i) {
            ((StyledObject)layoutQueue.get(i)).setSelected(true);
        }

        // Keep passing over the queue until every pending element has been handled.
        while(remaining > 0) {
            for(int i = 0; i < layoutQueue.size(); ++i) {
                StyledObject obj = (StyledObject)layoutQueue.get(i);
                if (obj.isSelected() && !obj.isLocked()) {
                    int styleId = obj.getStyleId();
                    if (styleId == 0) {
                        obj.setPosition(dx, dy);
                    } else if (styleId == 8) {
                        if (i < directCount) {
                            // Radius is dx plus own opacity minus the first child's opacity,
                            // floored at 1. For example, dx 5, opacity 20 and child 12 give 13,
                            // while dx -30 gives -22, clamped to 1.
                            double extent = dx + obj.getOpacity() - ((StyledObject)obj.getChildren().get(0)).getOpacity();
                            if (extent < 1.0D) {
                                extent = 1.0D;
                            }

                            obj.setRadius((float)extent);
                        }
                    } else if (styleId != 6 && styleId != 7) {
                        if (emo.sketchapp.geoobj.SketchUtils.isMovableKind(styleId) && i < directCount) {
                            obj.setPosition(dx, dy);
                        }
                    } else if (i < directCount) {
                        // Styles 6 and 7: radius is -dy minus own rotation plus the first
                        // grandchild's rotation, floored at 1. For example, dy -4, rotation 2 and
                        // grandchild 10 give 12.
                        double extent = -dy - obj.getRotation() + ((StyledObject)((StyledObject)obj.getChildren().get(0)).getChildren().get(0)).getRotation();
                        if (extent < 1.0D) {
                            extent = 1.0D;
                        }

                        obj.setRadius((float)extent);
                    }

                    // Every handled unlocked object has its group flag cleared, whether or not it
                    // moved.
                    obj.setGroup(false);
                    // Only objects with a fill colour reference get their shadow pair shifted by
                    // (dx, dy) and mapped through their wrapper.
                    if (obj.getFillColorRef() != null) {
                        scratchPoint.setLocation(obj.getShadowBlur() + dx, obj.getShadowOffset() + dy);
                        // transformPoint may return a different Point2D, so the scratch point is replaced
                        // with the result.
                        scratchPoint = editor.wrapNode(obj).transformPoint(scratchPoint);
                        obj.setShadowBlur(scratchPoint.getX());
                        obj.setShadowOffset(scratchPoint.getY());
                    }

                    obj.setSelected(false);
                    --remaining;
                } else if (obj.isSelected()) {
                    obj.setSelected(false);
                    --remaining;
                }
            }
        }

        // Cleared so the static queue keeps no references between calls.
        layoutQueue.clear();
    }

    /**
     * Fills result (cleared, or new when null) with distinct controllers. Each element is replaced
     * by copy() until its model's index is 0, and duplicates are dropped by contains. Every
     * element must be a SketchController.
     */
    public static List<ISketchElement> collectTopLevelElements(List<ISketchElement> elements, List<ISketchElement> result) {
        if (result == null) {
            result = new ArrayList();
        } else {
            result.clear();
        }

        int count = elements == null ? 0 : elements.size();

        for(int i = 0; i < count; ++i) {
            SketchController controller;

            for(controller = (SketchController)elements.get(i); controller.getModel().getIndex() != 0; controller = controller.copy()) {
            }

            if (!result.contains(controller)) {
                result.add(controller);
            }
        }

        return result;
    }

    /**
     * Reads the first min(length, limit) states and skips null slots. For example, five states
     * with limit 3 read indices 0 to 2, and a negative limit yields an empty list.
     */
    public static List collectOwnerElements(PlayState[] states, int limit) {
        if (cachedOwnerList == null) {
            cachedOwnerList = new ArrayList();
        } else {
            cachedOwnerList.clear();
        }

        int count = states == null ? 0 : Math.min(states.length, limit);

        for(int i = 0; i < count; ++i) {
            if (states[i] != null) {
                cachedOwnerList.add(states[i].getOwner().getModel());
            }
        }

        return cachedOwnerList;
    }

    /**
     * Styles 1 and 393216 are containers: the method recurses into the first child until another
     * style appears. A childless container gives 0. For example, style 1 holding 393216 holding 8
     * yields 8.
     */
    public static int resolveLeafType(StyledObject node) {
        int styleId = node.getStyleId();
        if (styleId == 1 || styleId == 393216) {
            List children = node.getChildren();
            if (children == null || children.size() == 0) {
                return 0;
            }

            styleId = resolveLeafType((StyledObject)children.get(0));
        }

        return styleId;
    }

    /**
     * Returns a parameter pair stored as x and y, chosen by style. Boundary styles 131072, 196608,
     * 524288 and 524289 may give null. 65536, origin kinds and 327680 give (0,1), and 131073 pairs
     * 0 with the end point's parameter. 196609 and 196610 give both handle parameters, and other
     * anchor kinds keep (0,0). Anything else is read as a PathBuilder path.
     */
    public static Point2D computeAnchorPoint(Rectangle bounds, SketchController controller) {
        Point2D anchor = new Point2D.Double();
        int styleId = controller.getModel().getStyleId();
        if (emo.sketchapp.geoobj.SketchUtils.isAnchorKind(styleId)) {
            if (styleId != 131072 && styleId != 196608 && styleId != 524288 && styleId != 524289) {
                if (styleId == 65536) {
                    if (anchor == null) {
                        anchor = new Point2D.Double();
                    }

                    anchor.setLocation(0.0D, 1.0D);
                } else {
                    Point2D point;
                    double param;
                    if (styleId == 131073) {
                        point = controller.getRenderer().getEndPoint();
                        param = GeometryUtil.paramOfPoint(point.getX(), point.getY(), controller);
                        if (anchor == null) {
                            anchor = new Point2D.Double();
                        }

                        anchor.setLocation(0.0D, param);
                    } else if (styleId == 196610 || styleId == 196609) {
                        PointState renderer = controller.getRenderer();
                        Point2D handleA = renderer.getHandleA();
                        Point2D handleB = renderer.getHandleB();
                        double paramA = GeometryUtil.paramOfPoint(handleA.getX(), handleA.getY(), controller);
                        param = GeometryUtil.paramOfPoint(handleB.getX(), handleB.getY(), controller);
                        if (anchor == null) {
                            anchor = new Point2D.Double();
                        }

                        anchor.setLocation(paramA, param);
                    }
                }
            } else {
                // Null when neither tried edge row yields a contained hit.
                anchor = intersectBoundaryPoint(bounds, controller);
            }
        } else if (emo.sketchapp.geoobj.SketchUtils.isOriginKind(styleId) || styleId == 327680) {
            if (anchor == null) {
                anchor = new Point2D.Double();
            }

            anchor.setLocation(0.0D, 1.0D);
        } else {
            PathBuilder path = (PathBuilder)controller.getShape();
            int typeCount = path.getTypeCount();
            int coordCount = path.getCoordCount();
            float[] coords = path.getCoords();
            byte[] types = path.getSegmentTypes();
            // A closing segment whose end meets the start, or a trailing move, does not count.
            if (types != null && typeCount > 0) {
                if (types[typeCount - 1] == 4) {
                    // coordCount above 2 makes sure both the last and the first coordinate pairs
                    // exist.
                    if (coordCount > 2 && GeometryUtil.distance(coords[coordCount - 2], coords[coordCount - 1], coords[0], coords[1]) < 1.0D) {
                        --typeCount;
                    }
                } else if (types[typeCount - 1] == 0) {
                    --typeCount;
                }
            }

            // For example, move, two lines and a close ending within 1 unit of the start give
            // typeCount 3 and (0, 2). An empty path gives (0, -1).
            anchor.setLocation(0.0D, (double)(typeCount - 1));
        }

        return anchor;
    }

    /**
     * Follows a line through the renderer's start point with slope tan(rotation). The first of
     * edge rows 0 and 1 whose hit lies inside the bounds is kept. The result pairs that hit's
     * parameter with the parameter of the hit on row index + 2. Without a renderer, no hit is
     * computed and null is returned.
     */
    private static Point2D intersectBoundaryPoint(Rectangle bounds, SketchController controller) {
        Point2D result = null;
        double[][] edges = new double[][]{{bounds.getX(), bounds.getY(), TINY_EPSILON}, {bounds.getX() + bounds.getWidth(), bounds.getY(), LARGE_LIMIT}, {bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight(), TINY_EPSILON}, {bounds.getX(), bounds.getY() + bounds.getHeight(), LARGE_LIMIT}};
        double slope = 0.0D;
        Point2D start = null;
        if (controller.getRenderer() != null) {
            // Math.tan takes radians, so the rotation is used as radians.
            slope = Math.tan(controller.getRenderer().getRotation());
            start = controller.getRenderer().getStartPoint();
        }

        Point2D hit = null;
        int edgeIndex = -1;
        double width = bounds.getWidth();
        double height = bounds.getHeight();
        // Grow the bounds slightly so hits lying on the border are contained.
        bounds.setRect(bounds.getX(), bounds.getY(), width + 0.01D, height + 0.01D);

        // Only rows 0 and 1 are tried; rows 2 and 3 serve only as partners for the second hit.
        for(int i = 0; i < 2; ++i) {
            if (start != null) {
                hit = GeometryUtil.intersectLines(start.getX(), start.getY(), slope, edges[i][0], edges[i][1], edges[i][2], new Point2D.Double());
            }

            if (hit != null && bounds.contains(hit)) {
                edgeIndex = i;
                break;
            }
        }

        // Restores the caller's rectangle, which was widened in place.
        bounds.setRect(bounds.getX(), bounds.getY(), width, height);
        if (hit != null && edgeIndex != -1) {
            result = new Point2D.Double();
            double firstParam = GeometryUtil.paramOfPoint(hit, controller);
            if (start != null) {
                hit = GeometryUtil.intersectLines(start.getX(), start.getY(), slope, edges[edgeIndex + 2][0], edges[edgeIndex + 2][1], edges[edgeIndex + 2][2], new Point2D.Double());
            }

            // A missing second hit gives 0 as the second parameter.
            double secondParam = hit == null ? 0.0D : GeometryUtil.paramOfPoint(hit, controller);
            result.setLocation(firstParam, secondParam);
        }

        return result;
    }
}
