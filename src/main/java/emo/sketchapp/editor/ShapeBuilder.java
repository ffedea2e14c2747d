/*
 * Builds derived sketch objects from a selection and wires them into the document's object graph;
 * it also drives label display, edit-state selection and shared style attributes. Most builders
 * check the style ids or layer indices of the input, then ask SketchActions.findMatchingGroup for
 * an existing group of the wanted style over the same inputs and return it if found. Otherwise
 * they create a SketchShape of that style, register it with the EditContext through createEdit,
 * and hang the inputs under it with SketchUtils.reparentNode. Rejected input usually yields null,
 * while accepted input with nothing to build can yield an empty list, so callers must tell the two
 * apart. Several builders share the static scratchList buffer, several chain into others
 * (buildCurvePoints leaves a center at the end of its list for splitCurve, buildCurveQuad and
 * createCircleLines to read), and several build a frame when the document has no current model and
 * then read getCurrentModel again as the frame reference.
 */
package emo.sketchapp.editor;

import application.util.Dialogs;

import emo.common.MathConstants;
import emo.doc.AngleUnit;
import emo.link.attr.HyperlinkAttribute;
import emo.sketchapp.model.attribute.DisplayState;
import emo.sketchapp.model.attribute.ViewOptions;
import emo.sketchapp.model.attribute.EditorState;
import emo.sketchapp.model.attribute.AnimationEntry;
import emo.sketchapp.transform.TransformState;
import emo.sketchapp.transform.RotateOptions;
import emo.sketchapp.transform.RotateState;
import emo.sketchapp.isketch.ISketchElement;
import emo.sketchapp.isketch.ISketchObj;
import emo.sketchapp.SketchPanel;
import emo.sketchapp.measure.PointState;
import emo.sketchapp.animation.motion.PathBuilder;
import emo.sketchapp.measure.GeometryUtil;
import emo.sketchapp.measure.FormulaUtil;
import emo.sketchapp.geoobj.AnimationUtil;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.geoobj.SketchShape;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.editor2.SketchController;
import emo.sketchapp.editor2.EditContext;
import emo.common.data.ObjectName;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 图形构造工具方法。
 */
public class ShapeBuilder {

	/**
	 * One static list that many builders reuse to hand small two- or three-item lists to
	 * findMatchingGroup and createGroupShape. Each use clears it first and again afterwards, so
	 * its contents mean something only inside one method step; a builder that called another
	 * scratchList user in the middle of a step would lose its own entries.
	 */
	private static List<ISketchObj> scratchList = new ArrayList<>();

	/**
	 * Wraps each non-primitive item through controller.wrapNode and makes an element for it with
	 * SketchActions.createElementAt against the controller's document. Primitive-style items are
	 * skipped, so the result can be shorter than the input. A null list gives null rather than an
	 * empty list.
	 */
	public static List convertSelected(emo.sketchapp.editor.SketchController controller, List data) {
		if (data == null) {
			return null;
		}
		int len = data.size();
		// The size is only a capacity hint; the list starts empty and grows as non-primitive items
		// are found.
		List result = new ArrayList(len);
		EditContext doc = controller.getDocument();
		for (int i = 0; i < len; i++) {
			if (!SketchUtils.isPrimitiveType(((StyledObject) data.get(i)).getStyleId())) {
				result.add(SketchActions.createElementAt(null, controller.wrapNode((StyledObject) data.get(i)), doc));
			}
		}
		return result;
	}

	/**
	 * Gives every style-65536 item its own style-2 group, reusing one that findMatchingGroup finds
	 * over that single item; other items are skipped. Example: [style 65536, style 1, style 65536]
	 * yields two entries, in input order.
	 */
	public static List buildPathGroups(emo.sketchapp.editor.SketchController controller, List data) {
		if (data == null) {
			return null;
		}
		int len = data.size();
		List result = new ArrayList(len);
		// Cleared on entry because another builder may have left entries in the shared buffer.
		scratchList.clear();
		for (int i = 0; i < len; i++) {
			StyledObject shape = (StyledObject) data.get(i);
			if (shape.getStyleId() == 65536) {
				scratchList.add(shape);
				// The lookup list holds only the current item, so a match is a style-2 group over
				// exactly that item.
				StyledObject pair = SketchActions.findMatchingGroup(scratchList, 2);
				if (pair == null) {
					result.add(createGroupShape(2, scratchList, controller));
				} else {
					result.add(pair);
				}
				// Emptied after every item so that the next lookup again sees a single item.
				scratchList.clear();
			}
		}
		return result;
	}

	/**
	 * Needs exactly two items, each of anchor or conic kind. Two anchors give one style-3 group,
	 * two conics give groups of style 14 and 15, and one of each gives groups of style 9 and 10. A
	 * list of another size gives null, while two items of other kinds give an empty list.
	 */
	public static List buildPairConnectors(emo.sketchapp.editor.SketchController controller, List data) {
		if (data == null) {
			return null;
		}
		if (data.size() == 2) {
			List result = new ArrayList();
			StyledObject a = (StyledObject) data.get(0);
			StyledObject b = (StyledObject) data.get(1);
			int aId = a.getStyleId();
			int bId = b.getStyleId();
			// Both items must pass this filter; otherwise the still-empty result list is returned.
			if ((SketchUtils.isAnchorKind(aId) || SketchUtils.isConicKind(aId))
					&& (SketchUtils.isAnchorKind(bId) || SketchUtils.isConicKind(bId))) {
				if (SketchUtils.isAnchorKind(aId) && SketchUtils.isAnchorKind(bId)) {
					// findMatchingGroup runs on the caller's whole list here, which is known to
					// hold just the two items.
					StyledObject pair = SketchActions.findMatchingGroup(data, 3);
					if (pair == null) {
						result.add(createGroupShape(3, data, controller));
					} else {
						result.add(pair);
					}
				} else if (SketchUtils.isConicKind(aId) && SketchUtils.isConicKind(bId)) {
					// Two conic items get both groups, 14 and 15, each reused when it already
					// exists, so the result always holds two entries here.
					StyledObject pair = SketchActions.findMatchingGroup(data, 14);
					if (pair == null) {
						result.add(createGroupShape(14, data, controller));
					} else if (pair != null) {
						result.add(pair);
					}
					StyledObject pair2 = SketchActions.findMatchingGroup(data, 15);
					if (pair2 == null) {
						result.add(createGroupShape(15, data, controller));
					} else if (pair2 != null) {
						result.add(pair2);
					}
				} else {
					// The mixed case, one anchor and one conic in either order, gives groups of
					// style 9 then 10.
					StyledObject pair = SketchActions.findMatchingGroup(data, 9);
					if (pair == null) {
						result.add(createGroupShape(9, data, controller));
					} else if (pair != null) {
						result.add(pair);
					}
					StyledObject pair2 = SketchActions.findMatchingGroup(data, 10);
					if (pair2 == null) {
						result.add(createGroupShape(10, data, controller));
					} else if (pair2 != null) {
						result.add(pair2);
					}
				}
			}
			return result;
		}
		return null;
	}

	/**
	 * Like buildPairConnectors, but builds a single group whose style GeometryUtil.findSnapKind
	 * picks from the two items and the location. A snap result of -1 gives null, and so do a wrong
	 * list size or wrong item kinds.
	 */
	public static List buildPointConnector(emo.sketchapp.editor.SketchController controller, List data, Point2D location) {
		if (data == null) {
			return null;
		}
		if (data.size() == 2) {
			StyledObject a = (StyledObject) data.get(0);
			StyledObject b = (StyledObject) data.get(1);
			int aId = a.getStyleId();
			int bId = b.getStyleId();
			if ((SketchUtils.isAnchorKind(aId) || SketchUtils.isConicKind(aId))
					&& (SketchUtils.isAnchorKind(bId) || SketchUtils.isConicKind(bId))) {
				List result = new ArrayList();
				if (SketchUtils.isAnchorKind(aId) && SketchUtils.isAnchorKind(bId)) {
					// For two anchors the snap kind only gates the call; the group style is fixed
					// at 3.
					if (GeometryUtil.findSnapKind(controller, data, location) == -1) {
						return null;
					}
					// A style-3 group is made only when the two anchors share no child; if they do
					// share one, the result is an empty list.
					if (SketchActions.findCommonChild(data) == null) {
						result.add(createGroupShape(3, data, controller));
					}
				} else {
					// The snap result doubles as the group style passed to findMatchingGroup and
					// createGroupShape; for example, a result of 10 looks up or builds a style-10
					// group.
					int segIdx = GeometryUtil.findSnapKind(controller, data, location);
					if (segIdx == -1) {
						return null;
					}
					StyledObject pair = SketchActions.findMatchingGroup(data, segIdx);
					if (pair == null) {
						result.add(createGroupShape(segIdx, data, controller));
					} else if (pair != null) {
						result.add(pair);
					}
				}
				return result;
			}
		}
		return null;
	}

	/**
	 * Links the items in a ring of style-65536 groups: one group per consecutive pair, plus a
	 * closing pair from the last item back to the first when there are more than two items. Any
	 * non-primitive item rejects the whole list with null. Example: [A,B,C,D] yields groups AB,
	 * BC, CD and DA; [A,B] yields only AB; one item yields an empty list.
	 */
	public static List buildClosedLoops(emo.sketchapp.editor.SketchController controller, List data) {
		if (data == null) {
			return null;
		}
		int len = data.size();
		// All items are checked before anything is built, so a rejected list creates nothing in
		// the document.
		for (int i = 0; i < len; i++) {
			if (!SketchUtils.isPrimitiveType(((StyledObject) data.get(i)).getStyleId())) {
				return null;
			}
		}
		List result = new ArrayList();
		scratchList.clear();
		// Pairs are built in list order with the earlier item first, and each pair is looked up
		// before a new group is made.
		for (int i = 0; i < len - 1; i++) {
			scratchList.add((StyledObject) data.get(i));
			scratchList.add((StyledObject) data.get(i + 1));
			StyledObject polygon = SketchActions.findMatchingGroup(scratchList, 65536);
			if (polygon == null) {
				result.add(createGroupShape(65536, scratchList, controller));
			} else {
				result.add(polygon);
			}
			scratchList.clear();
		}
		// With exactly two items the closing pair would hold the same two items as the first pair,
		// so it is only added for three or more.
		if (len > 2) {
			scratchList.add((StyledObject) data.get(len - 1));
			scratchList.add((StyledObject) data.get(0));
			StyledObject polygon = SketchActions.findMatchingGroup(scratchList, 65536);
			if (polygon == null) {
				result.add(createGroupShape(65536, scratchList, controller));
			} else {
				result.add(polygon);
			}
			scratchList.clear();
		}
		return result;
	}

	/**
	 * Same ring walk as buildClosedLoops but with style-131072 groups: consecutive pairs in list
	 * order, plus last-to-first when there are more than two items. Non-primitive items give null.
	 * Example: [A,B,C] yields AB, BC and CA.
	 */
	public static List buildLoops131072(emo.sketchapp.editor.SketchController controller, List data) {
		if (data == null) {
			return null;
		}
		int len = data.size();
		for (int i = 0; i < len; i++) {
			if (!SketchUtils.isPrimitiveType(((StyledObject) data.get(i)).getStyleId())) {
				return null;
			}
		}
		List result = new ArrayList();
		scratchList.clear();
		for (int i = 0; i < len - 1; i++) {
			scratchList.add((StyledObject) data.get(i));
			scratchList.add((StyledObject) data.get(i + 1));
			StyledObject polygon = SketchActions.findMatchingGroup(scratchList, 131072);
			if (polygon == null) {
				result.add(createGroupShape(131072, scratchList, controller));
			} else {
				result.add(polygon);
			}
			scratchList.clear();
		}
		// Skipped for two items, whose only pair is already covered.
		if (len > 2) {
			scratchList.add((StyledObject) data.get(len - 1));
			scratchList.add((StyledObject) data.get(0));
			StyledObject polygon = SketchActions.findMatchingGroup(scratchList, 131072);
			if (polygon == null) {
				result.add(createGroupShape(131072, scratchList, controller));
			} else {
				result.add(polygon);
			}
			scratchList.clear();
		}
		return result;
	}

	/**
	 * Same ring walk with style-196608 groups: [A,B,C,D] yields AB, BC, CD and DA, and any
	 * non-primitive item gives null.
	 */
	public static List buildLoops196608(emo.sketchapp.editor.SketchController controller, List data) {
		if (data == null) {
			return null;
		}
		int len = data.size();
		for (int i = 0; i < len; i++) {
			if (!SketchUtils.isPrimitiveType(((StyledObject) data.get(i)).getStyleId())) {
				return null;
			}
		}
		List result = new ArrayList();
		scratchList.clear();
		for (int i = 0; i < len - 1; i++) {
			scratchList.add((StyledObject) data.get(i));
			scratchList.add((StyledObject) data.get(i + 1));
			StyledObject polygon = SketchActions.findMatchingGroup(scratchList, 196608);
			if (polygon == null) {
				result.add(createGroupShape(196608, scratchList, controller));
			} else {
				result.add(polygon);
			}
			scratchList.clear();
		}
		// The closing last-to-first pair, added only when there are at least three items.
		if (len > 2) {
			scratchList.add((StyledObject) data.get(len - 1));
			scratchList.add((StyledObject) data.get(0));
			StyledObject polygon = SketchActions.findMatchingGroup(scratchList, 196608);
			if (polygon == null) {
				result.add(createGroupShape(196608, scratchList, controller));
			} else {
				result.add(polygon);
			}
			scratchList.clear();
		}
		return result;
	}

	/**
	 * Splits the items into points (layer 0) and line-like items (layer 1, 2 or 3, or style 524288
	 * or 524289), and rejects anything else with null. It then pairs every point with every line
	 * in a style-196609 group, point first, reusing existing groups. At least one side must hold
	 * exactly one item. Example: one point and three lines give three groups; two points and one
	 * line give two.
	 */
	public static List combinePointsWithLines196609(emo.sketchapp.editor.SketchController controller, List data) {
		if (data == null) {
			return null;
		}
		List lineData = new ArrayList();
		List pointData = new ArrayList();
		int len = data.size();
		for (int i = 0; i < len; i++) {
			StyledObject shape = (StyledObject) data.get(i);
			int kind = shape.getLayerIndex();
			int styleId = shape.getStyleId();
			if (kind == 0) {
				pointData.add(shape);
			} else {
				// A non-point item must match one of these layers or styles; otherwise the whole
				// list is refused.
				if (kind != 1 && kind != 2 && kind != 3 && styleId != 524288 && styleId != 524289) {
					return null;
				}
				lineData.add(shape);
			}
		}
		int lineLen = lineData.size();
		int pointLen = pointData.size();
		// Gives null unless there is exactly one line or exactly one point. Two points with two
		// lines are refused, while one point with no lines passes and yields an empty list.
		if (lineLen != 1 && pointLen != 1) {
			return null;
		}
		List result = new ArrayList();
		scratchList.clear();
		for (int i = 0; i < pointLen; i++) {
			StyledObject point = (StyledObject) pointData.get(i);
			for (int j = 0; j < lineLen; j++) {
				// The point always goes in first, so lookups and new groups see the order (point,
				// line).
				scratchList.add(point);
				scratchList.add((StyledObject) lineData.get(j));
				StyledObject pair = SketchActions.findMatchingGroup(scratchList, 196609);
				if (pair == null) {
					result.add(createGroupShape(196609, scratchList, controller));
				} else {
					result.add(pair);
				}
				scratchList.clear();
			}
		}
		return result;
	}

	/**
	 * Same classification and pairing as combinePointsWithLines196609, with style-196610 groups.
	 * Each point is paired with each line-like item, point first, and at least one side must hold
	 * exactly one item. Example: two points and one line give two groups.
	 */
	public static List combinePointsWithLines196610(emo.sketchapp.editor.SketchController controller, List data) {
		if (data == null) {
			return null;
		}
		List lineData = new ArrayList();
		List pointData = new ArrayList();
		int len = data.size();
		for (int i = 0; i < len; i++) {
			StyledObject shape = (StyledObject) data.get(i);
			int kind = shape.getLayerIndex();
			int styleId = shape.getStyleId();
			if (kind == 0) {
				pointData.add(shape);
			} else {
				if (kind != 1 && kind != 2 && kind != 3 && styleId != 524288 && styleId != 524289) {
					return null;
				}
				lineData.add(shape);
			}
		}
		int lineLen = lineData.size();
		int pointLen = pointData.size();
		// Refuses selections where neither side has exactly one item, such as two points with two
		// lines.
		if (lineLen != 1 && pointLen != 1) {
			return null;
		}
		List result = new ArrayList();
		scratchList.clear();
		for (int i = 0; i < pointLen; i++) {
			StyledObject point = (StyledObject) pointData.get(i);
			for (int j = 0; j < lineLen; j++) {
				scratchList.add(point);
				scratchList.add((StyledObject) lineData.get(j));
				StyledObject pair = SketchActions.findMatchingGroup(scratchList, 196610);
				if (pair == null) {
					result.add(createGroupShape(196610, scratchList, controller));
				} else {
					result.add(pair);
				}
				scratchList.clear();
			}
		}
		return result;
	}

	/**
	 * Returns an existing style-131073 group over the whole list, whatever its size. Only when
	 * none exists does it require exactly three primitive items and build a new group over them in
	 * list order. Other input gives null.
	 */
	public static List buildCircleOrLine(emo.sketchapp.editor.SketchController controller, List data) {
		if (data == null) {
			return null;
		}
		List result = new ArrayList();
		// The lookup runs before any size check, so a matching group is returned even for lists
		// that could not build one.
		StyledObject pair = SketchActions.findMatchingGroup(data, 131073);
		if (pair != null) {
			result.add(pair);
			return result;
		}
		int len = data.size();
		if (len != 3) {
			return null;
		}
		for (int i = 0; i < len; i++) {
			if (!SketchUtils.isPrimitiveType(((StyledObject) data.get(i)).getStyleId())) {
				return null;
			}
		}
		result.add(createGroupShape(131073, data, controller));
		return result;
	}

	/**
	 * From exactly three primitive items, builds four shapes per item in turn and returns all
	 * twelve, in the order style 65536, 131073, 3, 65536 for each round. Any other input gives
	 * null.
	 */
	public static List buildTripleArcs(emo.sketchapp.editor.SketchController controller, List data) {
		if (data == null) {
			return null;
		}
		int len = data.size();
		if (len != 3) {
			return null;
		}
		for (int i = 0; i < len; i++) {
			if (!SketchUtils.isPrimitiveType(((StyledObject) data.get(i)).getStyleId())) {
				return null;
			}
		}
		for (int i = 0; i < len; i++) {
			if (!SketchUtils.isPrimitiveType(((StyledObject) data.get(i)).getStyleId())) {
				return null;
			}
		}
		List result = new ArrayList();
		// 循环下标表：0,1,2,0,1,2
		int[] indexs = new int[7];
		indexs[1] = 1;
		indexs[2] = 2;
		indexs[4] = 1;
		indexs[5] = 2;
		EditContext doc = controller.getDocument();
		// Each round i starts the cyclic walk at item i. The largest table index read in this loop
		// is i + j + 1 = 5, within the seven slots.
		for (int i = 0; i < len; i++) {
			// Round i groups item i with the next item cyclically, so round 2 groups items 2 and
			// 0.
			SketchShape parent = new SketchShape(controller.getDocument().getPaintStyle(), 0.0F, 0.0F, 65536);
			doc.createEdit(parent, false);
			SketchUtils.reparentNode((StyledObject) data.get(indexs[i]), parent);
			SketchUtils.reparentNode((StyledObject) data.get(indexs[i + 1]), parent);
			// Takes all three items, starting after item i; round 1, for example, adds items 2, 0
			// and 1 in that order.
			SketchShape parent3 = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 131073);
			doc.createEdit(parent3, false);
			for (int j = 0; j < len; j++) {
				SketchUtils.reparentNode((StyledObject) data.get(indexs[i + j + 1]), parent3);
			}
			// A style-3 shape over this round's two-item group and three-item group.
			SketchShape parent5 = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 3);
			doc.createEdit(parent5, false);
			SketchUtils.reparentNode(parent, parent5);
			SketchUtils.reparentNode(parent3, parent5);
			// Its children are attached before createEdit registers it, unlike the shapes above.
			SketchShape parent4 = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 65536);
			SketchUtils.reparentNode(parent5, parent4);
			// Item i + 2 cyclically, the one not in this round's two-item group; round 0 adds item
			// 2.
			SketchUtils.reparentNode((StyledObject) data.get(indexs[i + 2]), parent4);
			doc.createEdit(parent4, false);
			parent3.setVisible(true);
			result.add(parent);
			result.add(parent3);
			result.add(parent5);
			result.add(parent4);
		}
		return result;
	}

	/**
	 * Runs the first two rounds of the buildTripleArcs construction on exactly three primitive
	 * items and makes all eight shapes visible. It then joins the two style-131073 shapes of those
	 * rounds under one style-3 shape. The result holds nine shapes with the joining one last;
	 * other input gives null.
	 */
	public static List buildArcChain(emo.sketchapp.editor.SketchController controller, List data) {
		if (data == null) {
			return null;
		}
		int len = data.size();
		if (len != 3) {
			return null;
		}
		for (int i = 0; i < len; i++) {
			if (!SketchUtils.isPrimitiveType(((StyledObject) data.get(i)).getStyleId())) {
				return null;
			}
		}
		for (int i = 0; i < len; i++) {
			if (!SketchUtils.isPrimitiveType(((StyledObject) data.get(i)).getStyleId())) {
				return null;
			}
		}
		List result = new ArrayList();
		int[] indexs = new int[7];
		indexs[1] = 1;
		indexs[2] = 2;
		indexs[4] = 1;
		indexs[5] = 2;
		EditContext doc = controller.getDocument();
		SketchShape firstCircle = null;
		SketchShape secondCircle = null;
		// Only rounds 0 and 1 run, so the two-item groups cover items 0-1 and 1-2.
		for (int i = 0; i < len - 1; i++) {
			StyledObject parent = new SketchShape(controller.getDocument().getPaintStyle(), 0.0F, 0.0F, 65536);
			doc.createEdit(parent, false);
			SketchUtils.reparentNode((StyledObject) data.get(indexs[i]), parent);
			SketchUtils.reparentNode((StyledObject) data.get(indexs[i + 1]), parent);
			SketchShape parent3 = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 131073);
			doc.createEdit(parent3, false);
			for (int j = 0; j < len; j++) {
				SketchUtils.reparentNode((StyledObject) data.get(indexs[i + j + 1]), parent3);
			}
			SketchShape parent5 = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 3);
			doc.createEdit(parent5, false);
			SketchUtils.reparentNode(parent, parent5);
			SketchUtils.reparentNode(parent3, parent5);
			SketchShape parent4 = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 65536);
			SketchUtils.reparentNode(parent5, parent4);
			SketchUtils.reparentNode((StyledObject) data.get(indexs[i + 2]), parent4);
			doc.createEdit(parent4, false);
			parent3.setVisible(true);
			result.add(parent);
			result.add(parent3);
			result.add(parent5);
			result.add(parent4);
			parent.setVisible(true);
			parent3.setVisible(true);
			parent5.setVisible(true);
			parent4.setVisible(true);
			// Keeps each round's three-item group so that they can be joined after the loop; with
			// len fixed at 3, both are always set.
			if (i == 0) {
				firstCircle = parent3;
			} else if (i == 1) {
				secondCircle = parent3;
			}
		}
		// Joins the two three-item groups kept above; their order decides the child order under
		// the new shape.
		SketchShape crossing = new SketchShape(controller.getDocument().getPaintStyle(), 0.0F, 0.0F, 3);
		doc.createEdit(crossing, false);
		SketchUtils.reparentNode(firstCircle, crossing);
		SketchUtils.reparentNode(secondCircle, crossing);
		result.add(crossing);
		return result;
	}

	/**
	 * From exactly three primitive items, builds for each of the pairs 0-1 and 1-2 a style-65536
	 * group, a style-2 shape over it, and a style-196610 shape over both. It then joins the two
	 * style-196610 shapes under one style-3 shape. The result order is group, 196610, 2 for each
	 * pair, then the joining shape, seven shapes in all; other input gives null.
	 */
	public static List buildArcChainAlt(emo.sketchapp.editor.SketchController controller, List data) {
		if (data == null) {
			return null;
		}
		int len = data.size();
		if (len != 3) {
			return null;
		}
		for (int i = 0; i < len; i++) {
			if (!SketchUtils.isPrimitiveType(((StyledObject) data.get(i)).getStyleId())) {
				return null;
			}
		}
		for (int i = 0; i < len; i++) {
			if (!SketchUtils.isPrimitiveType(((StyledObject) data.get(i)).getStyleId())) {
				return null;
			}
		}
		List result = new ArrayList();
		int[] indexs = new int[7];
		indexs[1] = 1;
		indexs[2] = 2;
		indexs[4] = 1;
		indexs[5] = 2;
		EditContext doc = controller.getDocument();
		SketchShape firstBisector = null;
		SketchShape secondBisector = null;
		for (int i = 0; i < len - 1; i++) {
			StyledObject parent = new SketchShape(controller.getDocument().getPaintStyle(), 0.0F, 0.0F, 65536);
			doc.createEdit(parent, false);
			SketchUtils.reparentNode((StyledObject) data.get(indexs[i]), parent);
			SketchUtils.reparentNode((StyledObject) data.get(indexs[i + 1]), parent);
			// The style-2 shape depends only on this round's two-item group.
			SketchShape middle = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 2);
			doc.createEdit(middle, false);
			SketchUtils.reparentNode(parent, middle);
			// Takes the two-item group first and the style-2 shape second.
			SketchShape bisector = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 196610);
			doc.createEdit(bisector, false);
			SketchUtils.reparentNode(parent, bisector);
			SketchUtils.reparentNode(middle, bisector);
			result.add(parent);
			result.add(bisector);
			result.add(middle);
			parent.setVisible(true);
			bisector.setVisible(true);
			middle.setVisible(true);
			if (i == 0) {
				firstBisector = bisector;
			} else if (i == 1) {
				secondBisector = bisector;
			}
		}
		// Joins the style-196610 shapes from rounds 0 and 1.
		SketchShape crossing = new SketchShape(controller.getDocument().getPaintStyle(), 0.0F, 0.0F, 3);
		doc.createEdit(crossing, false);
		SketchUtils.reparentNode(firstBisector, crossing);
		SketchUtils.reparentNode(secondBisector, crossing);
		result.add(crossing);
		return result;
	}

	/**
	 * Splits the items into points (layer 0) and lines (layer 1, or layer 7 with line join 2), and
	 * refuses anything else with null. Two points alone yield a style-262144 group, or, when they
	 * are not both primitive, a style-262146 group under the stricter test described below. Three
	 * points alone yield the chain ending in a style-262144 shape. One point or one line on either
	 * side yields a style-262146 group per point-line pair, and other mixes give null.
	 */
	public static List buildCompositeShapes(emo.sketchapp.editor.SketchController controller, List data) {
		if (data == null) {
			return null;
		}
		List lineData = new ArrayList();
		List pointData = new ArrayList();
		int len = data.size();
		for (int i = 0; i < len; i++) {
			StyledObject shape = (StyledObject) data.get(i);
			int kind = shape.getLayerIndex();
			if (kind == 0) {
				pointData.add(shape);
			} else {
				// A layer-7 item counts as a line only with line join 2; a layer-7 item with any
				// other join rejects the list.
				if (kind != 1 && (kind != 7 || shape.getLineJoin() != 2)) {
					return null;
				}
				lineData.add(shape);
			}
		}
		int lineLen = lineData.size();
		int pointLen = pointData.size();
		List result = new ArrayList();
		// Both items here are points, so data holds exactly these two, in the caller's order.
		if (lineLen == 0 && pointLen == 2) {
			if (SketchUtils.isPrimitiveType(((StyledObject) data.get(0)).getStyleId())
					&& SketchUtils.isPrimitiveType(((StyledObject) data.get(1)).getStyleId())) {
				// An existing group is returned alone; otherwise a new one is built below.
				StyledObject pair = SketchActions.findMatchingGroup(data, 262144);
				if (pair != null) {
					result.add(pair);
					return result;
				}
				result.add(createGroupShape(262144, data, controller));
			} else {
				// For non-primitive points an existing style-262146 group is reused. A new one is
				// built only when the layer test below passes; otherwise the list stays empty.
				StyledObject pair = SketchActions.findMatchingGroup(data, 262146);
				if (pair != null) {
					result.add(pair);
					return result;
				}
				int kind0 = ((StyledObject) data.get(0)).getLayerIndex();
				int kind1 = ((StyledObject) data.get(1)).getLayerIndex();
				if (kind0 == 0 && kind1 == 7 && ((StyledObject) data.get(1)).getLineJoin() == 2
						|| kind1 == 0 && kind0 == 7 && ((StyledObject) data.get(0)).getLineJoin() == 2) {
					result.add(createGroupShape(262146, data, controller));
				}
			}
			return result;
		}
		// Reached with neither exactly one line nor exactly one point; past this point only three
		// bare points are accepted.
		if (lineLen != 1 && pointLen != 1) {
			if (lineLen == 0 && pointLen == 3) {
				// 三点确定外接圆：两条中垂线交点为圆心
				scratchList.clear();
				// Copies the three points into the shared buffer in selection order; the loop
				// below reads them through the cyclic table.
				scratchList.add((StyledObject) pointData.get(0));
				scratchList.add((StyledObject) pointData.get(1));
				scratchList.add((StyledObject) pointData.get(2));
				EditContext doc = controller.getDocument();
				int[] indexs = new int[7];
				indexs[1] = 1;
				indexs[2] = 2;
				indexs[4] = 1;
				indexs[5] = 2;
				StyledObject firstBisector = null;
				StyledObject secondBisector = null;
				// The same lookup list serves every findMatchingGroup call below and is cleared
				// before each one.
				List pair = new ArrayList();
				AngleUnit paintStyle = controller.getDocument().getPaintStyle();
				// Two rounds, for point pairs 0-1 and 1-2. Each round finds or builds the group
				// over the pair, the style-2 shape over that group, and the style-196610 shape
				// over both.
				for (int i = 0; i < 2; i++) {
					pair.clear();
					pair.add((StyledObject) scratchList.get(indexs[i]));
					pair.add((StyledObject) scratchList.get(indexs[i + 1]));
					StyledObject side = SketchActions.findMatchingGroup(pair, 65536);
					if (side == null) {
						side = new SketchShape(paintStyle, 0.0F, 0.0F, 65536);
						doc.createEdit(side, false);
						SketchUtils.reparentNode((StyledObject) scratchList.get(indexs[i]), side);
						SketchUtils.reparentNode((StyledObject) scratchList.get(indexs[i + 1]), side);
						side.setVisible(true);
						// Only newly created helper shapes go into the result; reused ones are
						// used but not returned.
						result.add(side);
					}
					pair.clear();
					pair.add(side);
					StyledObject middle = SketchActions.findMatchingGroup(pair, 2);
					if (middle == null) {
						middle = new SketchShape(paintStyle, 0.0F, 0.0F, 2);
						doc.createEdit(middle, false);
						SketchUtils.reparentNode(side, middle);
						middle.setVisible(true);
						result.add(middle);
					}
					pair.clear();
					pair.add(side);
					pair.add(middle);
					StyledObject bisector = SketchActions.findMatchingGroup(pair, 196610);
					if (bisector == null) {
						bisector = new SketchShape(paintStyle, 0.0F, 0.0F, 196610);
						doc.createEdit(bisector, false);
						SketchUtils.reparentNode(side, bisector);
						SketchUtils.reparentNode(middle, bisector);
						bisector.setVisible(true);
						result.add(bisector);
					}
					// The two style-196610 shapes, new or reused, feed the style-3 lookup after
					// the loop.
					if (i == 0) {
						firstBisector = bisector;
					} else if (i == 1) {
						secondBisector = bisector;
					}
				}
				pair.clear();
				pair.add(firstBisector);
				pair.add(secondBisector);
				// Unlike the helpers above, the style-3 shape and the final shape are added to the
				// result whether found or built.
				StyledObject center = SketchActions.findMatchingGroup(pair, 3);
				if (center == null) {
					center = new SketchShape(paintStyle, 0.0F, 0.0F, 3);
					doc.createEdit(center, false);
					SketchUtils.reparentNode(firstBisector, center);
					SketchUtils.reparentNode(secondBisector, center);
				}
				result.add(center);
				pair.clear();
				pair.add(center);
				// The final shape joins the style-3 shape with the first selected point.
				pair.add((StyledObject) scratchList.get(0));
				StyledObject circle = SketchActions.findMatchingGroup(pair, 262144);
				if (circle == null) {
					circle = new SketchShape(paintStyle, 0.0F, 0.0F, 262144);
					doc.createEdit(circle, false);
					SketchUtils.reparentNode(center, circle);
					SketchUtils.reparentNode((StyledObject) scratchList.get(0), circle);
				}
				result.add(circle);
				return result;
			}
			return null;
		}
		// Every point is paired with every line, point first; for example, one line and three
		// points give three style-262146 groups.
		scratchList.clear();
		for (int i = 0; i < pointLen; i++) {
			StyledObject point = (StyledObject) pointData.get(i);
			for (int j = 0; j < lineLen; j++) {
				scratchList.add(point);
				scratchList.add((StyledObject) lineData.get(j));
				StyledObject pair = SketchActions.findMatchingGroup(scratchList, 262146);
				if (pair == null) {
					result.add(createGroupShape(262146, scratchList, controller));
				} else {
					result.add(pair);
				}
				scratchList.clear();
			}
		}
		return result;
	}

	/**
	 * Accepts only points (layer 0) and layer-4 items, else null. Any layer-4 item together with
	 * exactly two points yields a style-720896 group over the whole list. Three points with no
	 * layer-4 item yield a style-720897 group. Each group is reused when it already exists, and
	 * other mixes give null.
	 */
	public static List buildSymbolCombos(emo.sketchapp.editor.SketchController controller, List data) {
		if (data == null) {
			return null;
		}
		StyledObject pivotPoint = null;
		List pointData = new ArrayList();
		int len = data.size();
		for (int i = 0; i < len; i++) {
			StyledObject shape = (StyledObject) data.get(i);
			int kind = shape.getLayerIndex();
			if (kind == 0) {
				pointData.add(shape);
			} else {
				if (kind != 4) {
					return null;
				}
				// Only the last layer-4 item is kept here, but the group built below still covers
				// every item in data.
				pivotPoint = shape;
			}
		}
		int pointLen = pointData.size();
		if (pivotPoint != null && pointLen == 2) {
			// The lookup and any new group use the caller's list order, not a sorted one.
			StyledObject pair = SketchActions.findMatchingGroup(data, 720896);
			List result = new ArrayList();
			if (pair != null) {
				result.add(pair);
				return result;
			}
			result.add(createGroupShape(720896, data, controller));
			return result;
		}
		if (pivotPoint == null && pointLen == 3) {
			StyledObject pair = SketchActions.findMatchingGroup(data, 720897);
			List result = new ArrayList();
			if (pair != null) {
				result.add(pair);
				return result;
			}
			result.add(createGroupShape(720897, data, controller));
			return result;
		}
		return null;
	}

	/**
	 * When any item is not primitive, the whole list goes to buildCurveSegments instead. Otherwise
	 * at least three primitive items are needed, and an existing style-327681 group over them is
	 * returned or a new one built. An empty list gives null.
	 */
	public static List buildRoundShape(emo.sketchapp.editor.SketchController controller, List data) {
		if (data == null) {
			return null;
		}
		int len = data.size();
		for (int i = 0; i < len; i++) {
			if (!SketchUtils.isPrimitiveType(((StyledObject) data.get(i)).getStyleId())) {
				// The first non-primitive item decides the hand-off; buildCurveSegments then
				// re-checks every item itself.
				return buildCurveSegments(controller, data);
			}
		}
		// Reached only when every item is primitive; fewer than three items give null.
		if (len < 3) {
			return null;
		}
		List result = new ArrayList();
		StyledObject pair = SketchActions.findMatchingGroup(data, 327681);
		if (pair != null) {
			result.add(pair);
			return result;
		}
		result.add(createGroupShape(327681, data, controller));
		return result;
	}

	/**
	 * An existing group is returned for any size. Creating a new one needs at least three items:
	 * one ellipse and points.
	 */
	public static List buildShape720898(emo.sketchapp.editor.SketchController controller, List data) {
		if (data == null) {
			return null;
		}
		List result = new ArrayList();
		StyledObject pair = SketchActions.findMatchingGroup(data, 720898);
		if (pair != null) {
			result.add(pair);
			return result;
		}
		if (data.size() < 3) {
			return null;
		}
		// 椭圆上的弧：一个椭圆，其余是点
		int ellipses = 0;
		// Counts style-262147 items; any other item that is not primitive ends the check with
		// null.
		for (int i = 0; i < data.size(); i++) {
			int style = ((StyledObject) data.get(i)).getStyleId();
			if (style == 262147) {
				ellipses++;
			} else if (!SketchUtils.isPrimitiveType(style)) {
				return null;
			}
		}
		// Exactly one such item is allowed, so, for example, two of them with points are refused.
		if (ellipses != 1) {
			return null;
		}
		result.add(createGroupShape(720898, data, controller));
		return result;
	}

	/**
	 * Gives each conic item its own single-item group, whose style depends on the item: 327684 for
	 * style 262147, 327680 for origin-kind items, and 327683 for the rest. An existing group is
	 * reused. Any non-conic item rejects the whole list with null.
	 */
	private static List buildCurveSegments(emo.sketchapp.editor.SketchController controller, List data) {
		if (data == null) {
			return null;
		}
		int len = data.size();
		for (int i = 0; i < len; i++) {
			if (!SketchUtils.isConicKind(((StyledObject) data.get(i)).getStyleId())) {
				return null;
			}
		}
		List result = new ArrayList();
		List tmpData = new ArrayList();
		for (int i = 0; i < len; i++) {
			tmpData.add((StyledObject) data.get(i));
			// Style 262147 is tested before origin kind, so it wins if both tests would match.
			int groupStyle = ((StyledObject) data.get(i)).getStyleId() == 262147 ? 327684
					: SketchUtils.isOriginKind(((StyledObject) data.get(i)).getStyleId()) ? 327680 : 327683;
			StyledObject pair = SketchActions.findMatchingGroup(tmpData, groupStyle);
			if (pair == null) {
				// Picks the same style, by the same two tests, as groupStyle above.
				if (((StyledObject) data.get(i)).getStyleId() == 262147) {
					result.add(createGroupShape(327684, tmpData, controller));
				} else if (SketchUtils.isOriginKind(((StyledObject) data.get(i)).getStyleId())) {
					result.add(createGroupShape(327680, tmpData, controller));
				} else {
					result.add(createGroupShape(327683, tmpData, controller));
				}
			} else {
				result.add(pair);
			}
			// The one-item lookup list is emptied so that the next item is looked up alone.
			tmpData.clear();
		}
		return result;
	}

	/**
	 * Gives each tangent-kind item its own style-327682 group, reusing an existing one; a single
	 * non-tangent item rejects the whole list with null. Example: three tangent items give three
	 * groups in input order.
	 */
	public static List buildTypeGroups(emo.sketchapp.editor.SketchController controller, List data) {
		if (data == null) {
			return null;
		}
		int len = data.size();
		for (int i = 0; i < len; i++) {
			if (!SketchUtils.isTangentKind(((StyledObject) data.get(i)).getStyleId())) {
				return null;
			}
		}
		List result = new ArrayList();
		List tmpData = new ArrayList();
		for (int i = 0; i < len; i++) {
			tmpData.add((StyledObject) data.get(i));
			StyledObject pair = SketchActions.findMatchingGroup(tmpData, 327682);
			if (pair == null) {
				result.add(createGroupShape(327682, tmpData, controller));
			} else {
				result.add(pair);
			}
			tmpData.clear();
		}
		return result;
	}

	/**
	 * Finds a vertex, an arm linked to it and a reference object, collects the path between vertex
	 * and arm, and returns a one-item list with the style-393216 group over them, reusing a
	 * matching group if found. A new group also gets a parameter range, set through setSpacing and
	 * setLetterSpacing, chosen by the reference's style. Input that cannot settle all three
	 * objects, or that has no path from vertex to arm, gives null.
	 */
	public static List buildOrthogonalFrame(emo.sketchapp.editor.SketchController controller, List data, double defaultLength, double defaultWidth) {
		if (data == null) {
			return null;
		}
		StyledObject vertex = null;
		StyledObject arm = null;
		StyledObject ref = null;
		int len = data.size();
		EditContext doc = controller.getDocument();
		// With other than two items, each primitive item is tried in turn as the vertex, with the
		// next two items, taken cyclically, as arm and reference candidates.
		if (len != 2) {
			for (int i = 0; i < len; i++) {
				vertex = (StyledObject) data.get(i);
				if (!SketchUtils.isPrimitiveType(vertex.getStyleId())) {
					continue;
				}
				// Cyclic neighbours: with three items [V,A,R] and i = 0 these are A and R; with i
				// = 2 they are items 0 and 1.
				StyledObject next = (StyledObject) data.get((i + 1) % len);
				StyledObject after = (StyledObject) data.get((i + 2) % len);
				scratchList.clear();
				// The shared buffer is cleared because collectChildTree fills it, and the returned
				// tree may be that same list.
				List tree = SketchUtils.collectChildTree(vertex, scratchList, true);
				// The arm must lie in the vertex's child tree, and the reference must lie outside
				// it and be of selectable kind; the first matching candidate ends the search. With
				// one item both neighbours are the item itself, so neither test can pass.
				if (tree.contains(next) && !tree.contains(after) && SketchUtils.isSelectableKind(after.getStyleId())) {
					arm = next;
					ref = after;
					break;
				}
				if (tree.contains(after) && !tree.contains(next) && SketchUtils.isSelectableKind(next.getStyleId())) {
					arm = after;
					ref = next;
					break;
				}
			}
			// No candidate matched, which includes the empty list; the vertex left by the loop is
			// discarded.
			if (arm == null || ref == null) {
				return null;
			}
		} else {
			// With two items, the vertex is a level-1 item found in its partner's subtree, and the
			// first item is tried first.
			StyledObject first = (StyledObject) data.get(0);
			StyledObject second = (StyledObject) data.get(1);
			if (first.getLevel() == 1) {
				scratchList.clear();
				if (SketchUtils.collectSubtree(second, scratchList, false).contains(first)) {
					vertex = first;
					arm = second;
				}
				// The shared buffer is cleared after each use as well as before.
				scratchList.clear();
			}
			if (vertex == null && second.getLevel() == 1) {
				scratchList.clear();
				if (SketchUtils.collectSubtree(first, scratchList, false).contains(second)) {
					vertex = second;
					arm = first;
				}
				scratchList.clear();
			}
			if (vertex == null) {
				return null;
			}
			// The reference is the vertex's first child, so a vertex found here must have at least
			// one child.
			ref = (StyledObject) vertex.getChildren().get(0);
		}
		List links = new ArrayList();
		// markPathTo fills links with the objects between vertex and arm; false means there is no
		// path, which gives null.
		if (!SketchUtils.markPathTo(vertex, arm, links, 0)) {
			return null;
		}
		// The array copy requires markPathTo to put only SketchShape objects into links; otherwise
		// toArray throws ArrayStoreException.
		SketchShape[] system = (SketchShape[]) links.toArray(new SketchShape[links.size()]);
		// Sorted by level so that the lookup list and the new group's children come in a stable
		// order.
		SketchUtils.quickSortByLevel(system, 0, system.length - 1);
		links.clear();
		// The lookup list is vertex, arm, reference, then the sorted path objects other than
		// vertex and arm.
		links.add(vertex);
		links.add(arm);
		links.add(ref);
		for (int j = 0; j < system.length; j++) {
			if (system[j] != vertex && system[j] != arm) {
				links.add(system[j]);
			}
		}
		// An existing group is returned as is; the parameter range below is set only on a newly
		// built group.
		StyledObject constellation = SketchActions.findMatchingGroup(links, 393216);
		links.clear();
		if (constellation == null) {
			constellation = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 393216);
			doc.createEdit(constellation, false);
			// Children are attached in the same order as the lookup list above.
			SketchUtils.reparentNode(vertex, constellation);
			SketchUtils.reparentNode(arm, constellation);
			SketchUtils.reparentNode(ref, constellation);
			for (int j = 0; j < system.length; j++) {
				if (system[j] != vertex && system[j] != arm) {
					SketchUtils.reparentNode(system[j], constellation);
				}
			}
			// 按参考对象类型设定参数范围
			int refStyle = ref.getStyleId();
			// A style-65536 reference gives the range 0 to 1.
			if (refStyle == 65536) {
				constellation.setSpacing(0.0);
				constellation.setLetterSpacing(1.0);
			} else if (refStyle != 196608 && refStyle != 196610 && refStyle != 196609 && refStyle != 524288
					&& refStyle != 524289) {
				// A style-131072 reference gives a range from 0 up to the larger curve parameter
				// of its two end points; parameters 0.3 and 2.5, for example, give 0 to 2.5.
				if (refStyle == 131072) {
					constellation.setSpacing(0.0);
					SketchController wrapped = controller.wrapNode(ref);
					PointState ends = wrapped.getRenderer();
					double start = GeometryUtil.paramOfPoint(ends.getStartPoint(), wrapped);
					double end = GeometryUtil.paramOfPoint(ends.getEndPoint(), wrapped);
					constellation.setLetterSpacing(start > end ? start : end);
				} else if (!SketchUtils.isOriginKind(refStyle) && refStyle != 327680) {
					PathBuilder path = (PathBuilder) controller.wrapNode(ref).getShape();
					int ptCount = path.getPointCount();
					int segCount = path.getTypeCount();
					float[] ptSegs = path.getCoords();
					byte[] segType = path.getSegmentTypes();
					// A trailing type-4 entry drops one point only when there are more than two
					// types and the angle from the coordinates at segCount - 2 and segCount - 1 to
					// the first pair is below 1.0. A trailing type-0 entry always drops one.
					// Example: 5 points ending in type 0 count as 4, giving a range of 0 to 3.
					if (segType != null && ptCount > 0) {
						if (segType[ptCount - 1] == 4) {
							if (segCount > 2 && GeometryUtil.angleOf(ptSegs[segCount - 2], ptSegs[segCount - 1], ptSegs[0], ptSegs[1]) < 1.0) {
								ptCount--;
							}
						} else if (segType[ptCount - 1] == 0) {
							ptCount--;
						}
					}
					constellation.setSpacing(0.0);
					constellation.setLetterSpacing(ptCount - 1);
				} else {
					// Origin-kind and style-327680 references give the range 0 to 1.
					constellation.setSpacing(0.0);
					constellation.setLetterSpacing(1.0);
				}
			} else {
				// Styles 196608, 196609, 196610, 524288 and 524289 take the curve parameters of
				// the reference's own start and end points.
				SketchController wrapped = controller.wrapNode(ref);
				PointState ends = wrapped.getRenderer();
				double start = GeometryUtil.paramOfPoint(ends.getStartPoint(), wrapped);
				double end = GeometryUtil.paramOfPoint(ends.getEndPoint(), wrapped);
				// Swapped so that spacing holds the smaller value: start 0.8 and end 0.2 give
				// spacing 0.2 and letter spacing 0.8.
				if (end < start) {
					double t = start;
					start = end;
					end = t;
				}
				constellation.setSpacing(start);
				constellation.setLetterSpacing(end);
			}
		}
		List result = new ArrayList();
		result.add(constellation);
		return result;
	}

	/**
	 * Returns an existing style-262147 group over the whole list, whatever its size. Otherwise it
	 * needs exactly three primitive items and builds a new group over them in list order. Other
	 * input gives null.
	 */
	public static List buildShape262147(emo.sketchapp.editor.SketchController controller, List data) {
		if (data == null) {
			return null;
		}
		List result = new ArrayList();
		StyledObject pair = SketchActions.findMatchingGroup(data, 262147);
		if (pair != null) {
			result.add(pair);
			return result;
		}
		int len = data.size();
		if (len != 3) {
			return null;
		}
		for (int i = 0; i < len; i++) {
			if (!SketchUtils.isPrimitiveType(((StyledObject) data.get(i)).getStyleId())) {
				return null;
			}
		}
		result.add(createGroupShape(262147, data, controller));
		return result;
	}

	/**
	 * Shared by most builders: makes a shape of the given style at the origin with the document's
	 * paint style, registers it with createEdit, then attaches each item as a child in list order.
	 * The list is only read, so callers may pass the shared scratchList and clear it afterwards.
	 * Returns the new shape.
	 */
	private static StyledObject createGroupShape(int style, List users, emo.sketchapp.editor.SketchController controller) {
		EditContext doc = controller.getDocument();
		SketchShape parent = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, style);
		int len = users.size();
		// Registration comes here before any child is attached.
		doc.createEdit(parent, false);
		for (int i = 0; i < len; i++) {
			SketchUtils.reparentNode((StyledObject) users.get(i), parent);
		}
		return parent;
	}

	/**
	 * Creates a label for one selected object when draw is set and the object has none. It then
	 * turns the screen point (x, y) into a stored label offset, sets the shadow flag to the
	 * opposite of draw, and fires event 12 when drawing or 13 otherwise. A null selc does nothing.
	 * Primitive and point-like objects store a tenth of the distance from their own position,
	 * anchor and origin kinds store a curve parameter plus a tenth of the distance from the point
	 * at that parameter, and all other kinds store the point itself.
	 */
	public static void updateSingleLabel(SketchController selc, emo.sketchapp.editor.SketchController controller, boolean draw, int x, int y) {
		if (selc == null) {
			return;
		}
		StyledObject users = selc.getModel();
		if (draw) {
			ObjectName name = users.getFillColorRef();
			// A missing name, or a name with empty text, counts as unlabelled.
			if (name == null || name.getText().equals("")) {
				EditContext doc = controller.getDocument();
				String description = SketchActions.getLabel(doc.getPaintStyle(), users, true);
				if (description != null) {
					int styleId = users.getStyleId();
					// The text-edit offsets and miter value depend on kind: 0.25 for primitive and
					// point-like objects, and 0.5 for anchor and origin kinds, whose miter value
					// is also set, to 0.5 and 0.125 respectively.
					if (SketchUtils.isPrimitiveType(styleId)) {
						doc.createTextEdit(users, description.toCharArray(), 0.25, 0.25, false);
					} else if (SketchUtils.isAnchorKind(styleId)) {
						doc.createTextEdit(users, description.toCharArray(), 0.5, 0.5, false);
						users.setMiterValue(0.5F);
					} else if (SketchUtils.isOriginKind(styleId)) {
						doc.createTextEdit(users, description.toCharArray(), 0.5, 0.5, false);
						users.setMiterValue(0.125F);
					} else if (SketchUtils.isPointLikeKind(styleId)) {
						doc.createTextEdit(users, description.toCharArray(), 0.25, 0.25, false);
					}
				}
			}
			PageView editor = controller.getEditor();
			// The screen point is mapped back through the editor's scale and offset and passed
			// through SketchActions.clampOffset for this object; this runs even when the object
			// already had a label.
			Point2D offset = SketchActions.clampOffset(selc,
					FormulaUtil.inverseScalePoint(x, y, editor.getScaleX(), editor.getScaleY(), editor.getOffset()));
			int styleId = users.getStyleId();
			if (!SketchUtils.isAnchorKind(styleId) && !SketchUtils.isOriginKind(styleId)) {
				if (SketchUtils.isPrimitiveType(styleId)) {
					// Example: view position (100, 50) and mapped point (130, 40) store 3.0 and
					// -1.0.
					double aposX = offset.getX() - selc.getViewX();
					double aposY = offset.getY() - selc.getViewY();
					double f13 = aposX / 10.0;
					double f20 = aposY / 10.0;
					users.setShadowBlur(f13);
					users.setShadowOffset(f20);
				} else if (SketchUtils.isPointLikeKind(styleId)) {
					// Point-like objects measure from transformPoint(null); when that returns
					// null, nothing is stored.
					Point2D storePoint = selc.transformPoint(null);
					if (storePoint != null) {
						double aposX = offset.getX() - storePoint.getX();
						double aposY = offset.getY() - storePoint.getY();
						double f13 = aposX / 10.0;
						double f20 = aposY / 10.0;
						users.setShadowBlur(f13);
						users.setShadowOffset(f20);
					}
				} else {
					// Any other kind stores the mapped point itself, not a difference.
					users.setShadowBlur(offset.getX());
					users.setShadowOffset(offset.getY());
				}
			} else {
				// For anchor and origin kinds, the curve parameter of the mapped point is kept as
				// the miter value, and the remaining offset is measured from the point at that
				// parameter.
				double distance = GeometryUtil.paramOfPoint(offset, selc);
				users.setMiterValue((float) distance);
				Point2D jumpPoint = GeometryUtil.pointAlong(distance, selc, null);
				double aposX = offset.getX() - jumpPoint.getX();
				double aposY = offset.getY() - jumpPoint.getY();
				double f13 = aposX / 10.0;
				double f20 = aposY / 10.0;
				users.setShadowBlur(f13);
				users.setShadowOffset(f20);
			}
		}
		// Cleared when drawing and set otherwise, the same way updateListLabels sets it per item.
		users.setShadowEnabled(!draw);
		controller.fireEvent(users, draw ? 12 : 13);
	}

	/**
	 * Shows (draw) or hides labels for a list of objects, and fires one event for the whole list,
	 * 12 or 13, only when at least one object changed. When drawing, unnamed objects other than
	 * style 655360 get a new label built as in updateSingleLabel, and named ones with the shadow
	 * flag set have it cleared. When hiding, the flag is set on objects that lack it. A null or
	 * empty list does nothing.
	 */
	public static void updateListLabels(List selc, emo.sketchapp.editor.SketchController controller, boolean draw) {
		if (selc != null && selc.size() != 0) {
			boolean success = false;
			EditContext doc = controller.getDocument();
			int len = selc.size();
			for (int i = 0; i < len; i++) {
				StyledObject users = (StyledObject) selc.get(i);
				ObjectName name = users.getFillColorRef();
				if (draw) {
					// Style-655360 objects never get a new label; they fall through to the flag
					// branch below.
					if (users.getStyleId() != 655360 && (name == null || name.getText().equals(""))) {
						String description = SketchActions.getLabel(doc.getPaintStyle(), users, true);
						if (description != null) {
							int type = users.getStyleId();
							if (SketchUtils.isPrimitiveType(type)) {
								doc.createTextEdit(users, description.toCharArray(), 0.25, 0.25, false);
							} else if (SketchUtils.isAnchorKind(type)) {
								doc.createTextEdit(users, description.toCharArray(), 0.5, 0.5, false);
								users.setMiterValue(0.5F);
							} else if (SketchUtils.isOriginKind(type)) {
								doc.createTextEdit(users, description.toCharArray(), 0.5, 0.5, false);
								users.setMiterValue(0.125F);
							} else if (SketchUtils.isPointLikeKind(type) && description != null && description.length() > 0) {
								doc.createTextEdit(users, description.toCharArray(), 0.25, 0.25, false);
							}
						}
						// Counts as a change whenever a label was attempted, even if getLabel
						// returned null.
						success = true;
					} else if (users.isShadowEnabled()) {
						users.setShadowEnabled(false);
						success = true;
					}
				} else if (!users.isShadowEnabled()) {
					users.setShadowEnabled(true);
					success = true;
				}
			}
			if (success) {
				controller.fireEvent(selc, draw ? 12 : 13);
			}
			return;
		}
	}

	/**
	 * Makes a style-458752 text shape from text and the value arrow. decimal picks how arrow is
	 * converted before being stored as the line width, and decimal itself is stored as the line
	 * join. Mode 1 converts arrow with FormulaUtil.angleToRadiansRaw, mode 2 converts a display
	 * length to document units, and any other mode keeps the value raw. Returns a one-item list.
	 */
	public static List createTextShape(emo.sketchapp.editor.SketchController controller, String text, double arrow, int decimal) {
		EditContext doc = controller.getDocument();
		SketchShape factor = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 458752);
		if (decimal == 1) {
			arrow = FormulaUtil.angleToRadiansRaw(arrow, controller.getDocument().getPaintStyle());
		} else if (decimal == 2) {
			arrow = SketchUtils.toDocumentUnits((float) FormulaUtil.fromDisplayLength(arrow, controller.getDocument().getPaintStyle()));
		}
		factor.setLineWidth(arrow);
		factor.setLineJoin(decimal);
		// Placed and given its text before createEdit registers it, the reverse of most builders
		// here.
		SketchActions.placeBelowLast(factor, controller);
		doc.createTextEdit(factor, text.toCharArray(), 0.0, 0.0, false);
		doc.createEdit(factor, false);
		List result = new ArrayList();
		result.add(factor);
		return result;
	}

	/**
	 * Makes a style-458767 text shape whose text is the title with each [id] rewritten by
	 * expandBracketIndices, which also attaches the referenced objects. Returns a one-item list.
	 */
	public static List createTitleText(emo.sketchapp.editor.SketchController controller, String title) {
		EditContext doc = controller.getDocument();
		SketchShape factor = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 458767);
		doc.createEdit(factor, false);
		SketchActions.placeBelowLast(factor, controller);
		// Runs after createEdit and placement, because it attaches the referenced objects to the
		// registered shape.
		title = expandBracketIndices(title, factor, true);
		SketchUtils.setRefreshFlags(controller.getDocument().getPaintStyle(), 1);
		factor.setText(title);
		List result = new ArrayList();
		result.add(factor);
		// Runs last, once the expanded text and its attached references are in place.
		factor.setLineJoin(FormulaUtil.getPolynomialDegree(factor));
		return result;
	}

	/**
	 * Builds a coordinate frame. It consists of an origin shape at the page center labelled "O"; a
	 * style-524288 shape labelled "x" over the origin and a second shape; a style-7 shape; a
	 * style-524289 shape labelled "y" over the origin and the style-7 shape; and a style-524290
	 * shape over the x and y shapes. A focus of style 458754 or 458752 serves as the second shape;
	 * otherwise a new style-8 shape over the origin serves and is returned too. The callers here
	 * read doc.getCurrentModel right after this call and use it as the frame reference.
	 */
	public static List createDefaultFrame(EditContext doc, SketchShape focus, int width, int height) {
		List result = new ArrayList();
		// Integer division centers the origin: width 801 and height 600 give (400, 300).
		SketchShape parentShape = new SketchShape(doc.getPaintStyle(), width / 2, height / 2, 0);
		ObjectName fColor = parentShape.getStrokeColorRef();
		// The label is the shape's stroke-colour name object with its characters replaced, then
		// set as the fill-colour name; a shape without such an object stays unnamed.
		if (fColor != null) {
			fColor.setChars("O".toCharArray());
			parentShape.setFillColorRef(fColor);
			parentShape.setShadowEnabled(false);
		}
		result.add(parentShape);
		doc.createEdit(parentShape, false);
		boolean validYAxis = false;
		SketchShape parentShape2;
		// A passed focus is reused rather than added to the result, so the list then holds five
		// shapes instead of six.
		if (focus != null && (focus.getStyleId() == 458754 || focus.getStyleId() == 458752)) {
			parentShape2 = focus;
			validYAxis = true;
		} else {
			parentShape2 = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 8);
			result.add(parentShape2);
			doc.createEdit(parentShape2, false);
			SketchUtils.reparentNode(parentShape, parentShape2);
		}
		SketchShape parentShape3 = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 524288);
		result.add(parentShape3);
		doc.createEdit(parentShape3, false);
		SketchUtils.reparentNode(parentShape, parentShape3);
		SketchUtils.reparentNode(parentShape2, parentShape3);
		fColor = parentShape3.getStrokeColorRef();
		if (fColor != null) {
			fColor.setChars("x".toCharArray());
			parentShape3.setFillColorRef(fColor);
			parentShape3.setShadowEnabled(false);
		}
		parentShape3.setHandleMode(4);
		SketchShape parentShape4 = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 7);
		result.add(parentShape4);
		doc.createEdit(parentShape4, false);
		// With a focus, the style-7 shape hangs on the x shape; without one, it hangs on the new
		// style-8 shape.
		if (validYAxis) {
			SketchUtils.reparentNode(parentShape3, parentShape4);
		} else {
			SketchUtils.reparentNode(parentShape2, parentShape4);
		}
		parentShape4.setVisible(true);
		SketchShape parentShape5 = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 524289);
		result.add(parentShape5);
		doc.createEdit(parentShape5, false);
		SketchUtils.reparentNode(parentShape, parentShape5);
		SketchUtils.reparentNode(parentShape4, parentShape5);
		fColor = parentShape5.getStrokeColorRef();
		if (fColor != null) {
			fColor.setChars("y".toCharArray());
			parentShape5.setFillColorRef(fColor);
			parentShape5.setShadowEnabled(false);
		}
		parentShape5.setHandleMode(4);
		SketchShape parentShape6 = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 524290);
		doc.createEdit(parentShape6, false);
		result.add(parentShape6);
		SketchUtils.reparentNode(parentShape3, parentShape6);
		SketchUtils.reparentNode(parentShape5, parentShape6);
		return result;
	}

	/**
	 * Builds the same frame as createDefaultFrame, except that the origin is registered before it
	 * is labelled and the top shape is style 524292 instead of 524290. A focus of style 458754 or
	 * 458752 replaces the style-8 shape and is not returned, so the result has five or six shapes.
	 */
	public static List createAxisFrame(EditContext doc, SketchShape focus, int width, int height) {
		List result = new ArrayList();
		SketchShape parentShape = new SketchShape(doc.getPaintStyle(), width / 2, height / 2, 0);
		result.add(parentShape);
		doc.createEdit(parentShape, false);
		ObjectName fColor = parentShape.getStrokeColorRef();
		if (fColor != null) {
			fColor.setChars("O".toCharArray());
			parentShape.setFillColorRef(fColor);
			parentShape.setShadowEnabled(false);
		}
		boolean validYAxis = false;
		SketchShape parentShape2;
		if (focus != null && (focus.getStyleId() == 458754 || focus.getStyleId() == 458752)) {
			parentShape2 = focus;
			validYAxis = true;
		} else {
			parentShape2 = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 8);
			result.add(parentShape2);
			doc.createEdit(parentShape2, false);
			SketchUtils.reparentNode(parentShape, parentShape2);
		}
		SketchShape parentShape3 = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 524288);
		result.add(parentShape3);
		doc.createEdit(parentShape3, false);
		SketchUtils.reparentNode(parentShape, parentShape3);
		SketchUtils.reparentNode(parentShape2, parentShape3);
		fColor = parentShape3.getStrokeColorRef();
		if (fColor != null) {
			fColor.setChars("x".toCharArray());
			parentShape3.setFillColorRef(fColor);
			parentShape3.setShadowEnabled(false);
		}
		parentShape3.setHandleMode(4);
		SketchShape parentShape4 = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 7);
		result.add(parentShape4);
		doc.createEdit(parentShape4, false);
		// Same choice as in createDefaultFrame: the x shape goes under the style-7 shape when a
		// focus is used, and the style-8 shape otherwise.
		if (validYAxis) {
			SketchUtils.reparentNode(parentShape3, parentShape4);
		} else {
			SketchUtils.reparentNode(parentShape2, parentShape4);
		}
		parentShape4.setVisible(true);
		SketchShape parentShape5 = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 524289);
		result.add(parentShape5);
		doc.createEdit(parentShape5, false);
		SketchUtils.reparentNode(parentShape, parentShape5);
		SketchUtils.reparentNode(parentShape4, parentShape5);
		fColor = parentShape5.getStrokeColorRef();
		if (fColor != null) {
			fColor.setChars("y".toCharArray());
			parentShape5.setFillColorRef(fColor);
			parentShape5.setShadowEnabled(false);
		}
		parentShape5.setHandleMode(4);
		SketchShape parentShape6 = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 524292);
		result.add(parentShape6);
		doc.createEdit(parentShape6, false);
		SketchUtils.reparentNode(parentShape3, parentShape6);
		SketchUtils.reparentNode(parentShape5, parentShape6);
		return result;
	}

	/**
	 * Builds the frame with a style-6 shape in place of the style-7 one and a style-524291 shape
	 * on top, accepting any StyledObject focus of style 458754 or 458752. The style-6 shape takes
	 * its line join from the focus or from the new style-8 shape, and it is not set visible.
	 */
	public static List createAxisFrameWithParam(EditContext doc, StyledObject focus, int width, int height) {
		List result = new ArrayList();
		SketchShape parentShape = new SketchShape(doc.getPaintStyle(), width / 2, height / 2, 0);
		result.add(parentShape);
		doc.createEdit(parentShape, false);
		ObjectName fColor = parentShape.getStrokeColorRef();
		if (fColor != null) {
			fColor.setChars("O".toCharArray());
			parentShape.setFillColorRef(fColor);
			parentShape.setShadowEnabled(false);
		}
		boolean validYAxis = false;
		StyledObject parentShape2;
		if (focus != null && (focus.getStyleId() == 458754 || focus.getStyleId() == 458752)) {
			parentShape2 = focus;
			validYAxis = true;
		} else {
			parentShape2 = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 8);
			result.add(parentShape2);
			doc.createEdit(parentShape2, false);
			SketchUtils.reparentNode(parentShape, parentShape2);
		}
		SketchShape parentShape3 = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 524288);
		result.add(parentShape3);
		doc.createEdit(parentShape3, false);
		SketchUtils.reparentNode(parentShape, parentShape3);
		SketchUtils.reparentNode(parentShape2, parentShape3);
		fColor = parentShape3.getStrokeColorRef();
		if (fColor != null) {
			fColor.setChars("x".toCharArray());
			parentShape3.setFillColorRef(fColor);
			parentShape3.setShadowEnabled(false);
		}
		parentShape3.setHandleMode(4);
		SketchShape parentShape4 = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 6);
		result.add(parentShape4);
		doc.createEdit(parentShape4, false);
		// Both branches copy the line join from parentShape2, which is the focus or the new
		// style-8 shape; only the attached child differs.
		if (validYAxis) {
			parentShape4.setLineJoin(parentShape2.getLineJoin());
			SketchUtils.reparentNode(parentShape3, parentShape4);
		} else {
			parentShape4.setLineJoin(parentShape2.getLineJoin());
			SketchUtils.reparentNode(parentShape2, parentShape4);
		}
		SketchShape parentShape5 = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 524289);
		result.add(parentShape5);
		doc.createEdit(parentShape5, false);
		SketchUtils.reparentNode(parentShape, parentShape5);
		SketchUtils.reparentNode(parentShape4, parentShape5);
		fColor = parentShape5.getStrokeColorRef();
		if (fColor != null) {
			fColor.setChars("y".toCharArray());
			parentShape5.setFillColorRef(fColor);
			parentShape5.setShadowEnabled(false);
		}
		parentShape5.setHandleMode(4);
		SketchShape parentShape6 = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 524291);
		result.add(parentShape6);
		doc.createEdit(parentShape6, false);
		SketchUtils.reparentNode(parentShape3, parentShape6);
		SketchUtils.reparentNode(parentShape5, parentShape6);
		return result;
	}

	/**
	 * Makes a style-458770 text shape aligned by arrow and gives it a label from
	 * SketchActions.getLabel. It stores tip as the text and label as the font name, after both
	 * pass through expandBracketIndices. Returns the shape, marked as a group.
	 */
	public static StyledObject createLabeledText(emo.sketchapp.editor.SketchController controller, String label, String tip, int arrow) {
		EditContext doc = controller.getDocument();
		SketchShape factor = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 458770);
		factor.setAlignment(arrow);
		doc.createEdit(factor, false);
		SketchActions.placeBelowLast(factor, controller);
		// getLabel's result is used directly, so it must not be null here.
		doc.createTextEdit(factor, SketchActions.getLabel(doc.getPaintStyle(), factor, true).toCharArray(), 0.25, 0.25, false);
		// tip is expanded before label, so referenced objects are attached in that order and the
		// index numbers reflect it.
		tip = expandBracketIndices(tip, factor, true);
		label = expandBracketIndices(label, factor, true);
		SketchUtils.setRefreshFlags(controller.getDocument().getPaintStyle(), 1);
		factor.setText(tip);
		factor.setFontName(label);
		factor.setGroup(true);
		return factor;
	}

	/**
	 * Makes a style-458772 text shape aligned by arrow, whose text is expanded by
	 * expandBracketIndices; unlike createLabeledText, it gets no label. Returns the shape, marked
	 * as a group.
	 */
	public static StyledObject createSimpleText(emo.sketchapp.editor.SketchController controller, String text, int arrow) {
		EditContext doc = controller.getDocument();
		SketchShape factor = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 458772);
		factor.setAlignment(arrow);
		doc.createEdit(factor, false);
		SketchActions.placeBelowLast(factor, controller);
		text = expandBracketIndices(text, factor, true);
		SketchUtils.setRefreshFlags(controller.getDocument().getPaintStyle(), 1);
		factor.setText(text);
		factor.setGroup(true);
		return factor;
	}

	/**
	 * Makes a style-458768 text shape aligned by arrow, with a label from SketchActions.getLabel
	 * and text expanded by expandBracketIndices, and raises refresh flags 1 and 2. Returns the
	 * shape, marked as a group.
	 */
	public static StyledObject createTextWithLabel(emo.sketchapp.editor.SketchController controller, String text, int arrow) {
		EditContext doc = controller.getDocument();
		SketchShape factor = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 458768);
		factor.setAlignment(arrow);
		doc.createEdit(factor, false);
		SketchActions.placeBelowLast(factor, controller);
		doc.createTextEdit(factor, SketchActions.getLabel(doc.getPaintStyle(), factor, true).toCharArray(), 0.25, 0.25, false);
		text = expandBracketIndices(text, factor, true);
		SketchUtils.setRefreshFlags(controller.getDocument().getPaintStyle(), 1);
		SketchUtils.setRefreshFlags(controller.getDocument().getPaintStyle(), 2);
		factor.setText(text);
		factor.setGroup(true);
		return factor;
	}

	/**
	 * 将文本中的 [id] 替换为被引用对象在宿主父节点列表中的下标。
	 */
	public static String expandBracketIndices(String dat, StyledObject host, boolean add) {
		// length is refreshed after each rewrite, because the replacing number can be longer or
		// shorter than the original digits.
		int length = dat.length();
		for (int i = 0; i < length; i++) {
			if (dat.charAt(i) == '[') {
				int start = i + 1;
				// Scans forward to the closing bracket. Every '[' must be followed by a ']' with
				// an integer between them, or charAt or parseInt throws.
				while (i < length) {
					i++;
					if (dat.charAt(i) == ']') {
						break;
					}
				}
				int id = Integer.parseInt(dat.substring(start, i));
				// With add set, the referenced object, fetched by table 112 and id from the host's
				// paint style, is attached before its index is looked up.
				if (add) {
					SketchUtils.reparentNode((SketchShape) host.getPaintStyle().getObject(112, id), host);
				}
				int index = host.getIndexList().indexOf(id);
				// An id missing from the index list is attached and then looked up again.
				if (index == -1) {
					SketchUtils.reparentNode((SketchShape) host.getPaintStyle().getObject(112, id), host);
					index = host.getIndexList().indexOf(id);
				}
				String substr = dat.substring(0, start);
				// Example: "A[12]B" with index list [5, 12] becomes "A[1]B"; the digits between
				// the brackets are replaced by the list position.
				String string = new StringBuilder(String.valueOf(substr)).append(index).toString();
				int prefixLength = string.length();
				dat = new StringBuilder(String.valueOf(string)).append(dat.substring(i)).toString();
				length = dat.length();
				// Resumes at the closing bracket of the rewritten text; the loop increment then
				// steps past it, so the inserted number is never rescanned.
				i = prefixLength;
			}
		}
		return dat;
	}

	/**
	 * Joins each selected text shape of style 458768, 458770 or 458772 with the document's current
	 * model, in a group of style 655360, 655361 or 655362 respectively, reusing an existing group.
	 * When there is no current model, a frame is built first and its shapes start the result. selc
	 * must not be null, and items of other styles are skipped.
	 */
	public static List linkedConnectors(EditContext doc, List selc, int width, int height) {
		StyledObject angle = doc.getCurrentModel();
		List result = new ArrayList();
		if (angle == null) {
			boolean validAxisFrame = false;
			// An axis frame is chosen when the first item's alignment is 2 or 3; an empty
			// selection gets the default frame.
			if (0 < selc.size()) {
				int alignment = ((StyledObject) selc.get(0)).getAlignment();
				if (alignment == 2 || alignment == 3) {
					validAxisFrame = true;
				}
			}
			if (!validAxisFrame) {
				result = createDefaultFrame(doc, null, width, height);
			} else {
				result = createAxisFrame(doc, null, width, height);
			}
			// Read again after the frame is built; this is the object every new group is joined
			// to.
			angle = doc.getCurrentModel();
		}
		int len = selc.size();
		for (int i = 0; i < len; i++) {
			StyledObject users = (StyledObject) selc.get(i);
			if (users.getStyleId() == 458768) {
				scratchList.clear();
				scratchList.add(users);
				// The text shape goes first and the frame model second, in both the lookup and the
				// new group.
				scratchList.add(angle);
				StyledObject link = SketchActions.findMatchingGroup(scratchList, 655360);
				scratchList.clear();
				if (link == null) {
					link = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 655360);
					doc.createEdit(link, false);
					SketchUtils.reparentNode(users, link);
					SketchUtils.reparentNode(angle, link);
				}
				result.add(link);
			} else if (users.getStyleId() == 458770) {
				scratchList.clear();
				scratchList.add(users);
				scratchList.add(angle);
				StyledObject link = SketchActions.findMatchingGroup(scratchList, 655361);
				scratchList.clear();
				if (link == null) {
					link = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 655361);
					doc.createEdit(link, false);
					SketchUtils.reparentNode(users, link);
					SketchUtils.reparentNode(angle, link);
				}
				result.add(link);
			} else if (users.getStyleId() == 458772) {
				scratchList.clear();
				scratchList.add(users);
				scratchList.add(angle);
				StyledObject link = SketchActions.findMatchingGroup(scratchList, 655362);
				scratchList.clear();
				if (link == null) {
					link = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 655362);
					doc.createEdit(link, false);
					SketchUtils.reparentNode(users, link);
					SketchUtils.reparentNode(angle, link);
				}
				result.add(link);
			}
		}
		return result;
	}

	/**
	 * Makes a style-5 shape with width value pts, first building a frame when the document has no
	 * current model: the default frame for pts 0, an axis frame otherwise. With more than one
	 * selected element, the shape is tied to the frame model and the first two elements. Otherwise
	 * it is tied to the frame model alone, with html and text expanded into its font name and
	 * text. Returns the frame shapes, if any, then the new shape.
	 */
	public static List createTimerShape(EditContext doc, emo.sketchapp.editor.SketchController controller, int pts, String html, String text) {
		StyledObject angle = doc.getCurrentModel();
		List lyrics = controller.getElements();
		List result;
		if (angle == null) {
			if (pts == 0) {
				result = createDefaultFrame(doc, null, controller.getView().getWidth(), controller.getView().getHeight());
			} else {
				result = createAxisFrame(doc, null, controller.getView().getWidth(), controller.getView().getHeight());
			}
			angle = doc.getCurrentModel();
		} else {
			result = new ArrayList();
		}
		SketchShape users = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 5);
		users.setWidthValue(pts);
		doc.createEdit(users, false);
		// Only the first two selected elements are used; any further ones are ignored.
		if (lyrics != null && lyrics.size() > 1) {
			SketchUtils.reparentNode(angle, users);
			SketchUtils.reparentNode(((SketchController) lyrics.get(0)).getModel(), users);
			SketchUtils.reparentNode(((SketchController) lyrics.get(1)).getModel(), users);
		} else {
			SketchUtils.reparentNode(angle, users);
			html = expandBracketIndices(html, users, true);
			text = expandBracketIndices(text, users, true);
			SketchUtils.setRefreshFlags(controller.getDocument().getPaintStyle(), 1);
			users.setFontName(html);
			users.setText(text);
		}
		result.add(users);
		return result;
	}

	/**
	 * Same as createTimerShape, with mode choosing the frame and stored as the width value. With
	 * at most one selected element, pts and r are stored as the height value and corner radius
	 * instead of text.
	 */
	public static List createTimerShapeNum(EditContext doc, emo.sketchapp.editor.SketchController controller, int mode, double pts, double r) {
		StyledObject angle = doc.getCurrentModel();
		List lyrics = controller.getElements();
		List result;
		if (angle == null) {
			if (mode == 0) {
				result = createDefaultFrame(doc, null, controller.getView().getWidth(), controller.getView().getHeight());
			} else {
				result = createAxisFrame(doc, null, controller.getView().getWidth(), controller.getView().getHeight());
			}
			angle = doc.getCurrentModel();
		} else {
			result = new ArrayList();
		}
		SketchShape users = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 5);
		users.setWidthValue(mode);
		doc.createEdit(users, false);
		if (lyrics != null && lyrics.size() > 1) {
			SketchUtils.reparentNode(angle, users);
			SketchUtils.reparentNode(((SketchController) lyrics.get(0)).getModel(), users);
			SketchUtils.reparentNode(((SketchController) lyrics.get(1)).getModel(), users);
		} else {
			users.setHeightValue(pts);
			users.setCornerRadius(r);
			SketchUtils.reparentNode(angle, users);
		}
		result.add(users);
		return result;
	}

	/**
	 * For each item, makes a frozen shape of the item's style with bit 0x1000000 set; 65536, for
	 * example, becomes 16842752. It lays the shape out from refresh through applyLayoutRules,
	 * copies the item's attributes and installs an animation handler for it. Returns the new
	 * shapes in order; a null list gives null.
	 */
	public static List copyWithFlagA(EditContext doc, List selc, RotateOptions refresh) {
		if (selc == null) {
			return null;
		}
		List result = new ArrayList();
		int size = selc.size();
		for (int i = 0; i < size; i++) {
			StyledObject users = (StyledObject) selc.get(i);
			StyledObject tObj = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, users.getStyleId() | 0x1000000);
			tObj.setFrozen(true);
			// Here the item is attached before createEdit, the reverse of copyWithFlagB and
			// copyWithFlagD.
			SketchUtils.reparentNode(users, tObj);
			doc.createEdit(tObj, false);
			applyLayoutRules(tObj, refresh);
			SketchUtils.copyAttributes(users, tObj);
			doc.setHandler(AnimationUtil.obtain(tObj, 1));
			result.add(tObj);
		}
		return result;
	}

	/**
	 * For each item, makes a frozen shape of the item's style with bit 0x2000000 set, attaches the
	 * item, lays it out through applyTextLayout, copies the attributes and installs an animation
	 * handler. The copy of the page's primary object becomes delta's center object. A null list
	 * gives null.
	 */
	public static List copyWithFlagB(EditContext doc, List selc, RotateState delta) {
		if (selc == null) {
			return null;
		}
		List result = new ArrayList();
		int size = selc.size();
		for (int i = 0; i < size; i++) {
			StyledObject users = (StyledObject) selc.get(i);
			SketchShape parent = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, users.getStyleId() | 0x2000000);
			parent.setFrozen(true);
			doc.createEdit(parent, false);
			SketchUtils.reparentNode(users, parent);
			applyTextLayout(parent, users, delta);
			SketchUtils.copyAttributes(users, parent);
			doc.setHandler(AnimationUtil.obtain(parent, 1));
			result.add(parent);
			// Compared by identity with the page's primary object.
			if (users == delta.getPage().getPrimary()) {
				delta.setCenterObject(parent);
			}
		}
		return result;
	}

	/**
	 * For each item, makes a shape of the item's style with bit 0x3000000 set through
	 * createSymbolCopy, which also attaches parameter's secondary object, then copies the item's
	 * attributes onto it. A null list gives null.
	 */
	public static List copyWithFlagC(EditContext doc, List selc, EditState parameter) {
		if (selc == null) {
			return null;
		}
		List result = new ArrayList();
		int size = selc.size();
		for (int i = 0; i < size; i++) {
			StyledObject users = (StyledObject) selc.get(i);
			StyledObject copy = createSymbolCopy(doc, users, parameter, users.getStyleId() | 0x3000000);
			SketchUtils.copyAttributes(users, copy);
			result.add(copy);
		}
		return result;
	}

	/**
	 * For each item, makes a frozen shape of the item's style with bit 0x4000000 set, attaches the
	 * item, lays it out through applyLayoutParams, copies the attributes and installs an animation
	 * handler. The copy of the selection's primary object becomes the active shape. A null list
	 * gives null.
	 */
	public static List copyWithFlagD(EditContext doc, List selc, TransformState pageState) {
		if (selc == null) {
			return null;
		}
		List result = new ArrayList();
		int size = selc.size();
		for (int i = 0; i < size; i++) {
			StyledObject users = (StyledObject) selc.get(i);
			SketchShape tObj = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, users.getStyleId() | 0x4000000);
			tObj.setFrozen(true);
			doc.createEdit(tObj, false);
			SketchUtils.reparentNode(users, tObj);
			// The return value is ignored, so the copy is kept even when applyLayoutParams returns
			// null for a missing primary object.
			applyLayoutParams(tObj, users, pageState);
			SketchUtils.copyAttributes(users, tObj);
			doc.setHandler(AnimationUtil.obtain(tObj, 1));
			result.add(tObj);
			if (users == pageState.getSelection().getPrimary()) {
				pageState.setActiveShape(tObj);
			}
		}
		return result;
	}

	/**
	 * Wraps one object in a new shape whose style is flag itself, attaching the object before
	 * createEdit. It then applies applyLayoutRules from refresh and installs an animation handler.
	 * Unlike copyWithFlagA, the shape is not frozen and gets no copied attributes.
	 */
	public static StyledObject createNodeWithMask(EditContext doc, StyledObject users, RotateOptions refresh, int flag) {
		SketchShape parent = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, flag);
		SketchUtils.reparentNode(users, parent);
		doc.createEdit(parent, false);
		applyLayoutRules(parent, refresh);
		doc.setHandler(AnimationUtil.obtain(parent, 1));
		return parent;
	}

	/**
	 * Sets a layout shape's flags and extra children from the options. Children after the first
	 * are turned into siblings and the layout is updated. Then mode 0, 1 or 2 stores a width value
	 * and sets line join, bold, italic, sizes or angles, attaching page objects when an index flag
	 * is 1. Other modes stop after the sibling step.
	 */
	public static void applyLayoutRules(StyledObject target, RotateOptions selected) {
		List lyrics = target.getChildren();
		// Starts at 1, so the first child stays a child; null slots are skipped.
		for (int i = 1; i < lyrics.size(); i++) {
			if (lyrics.get(i) != null) {
				target.addSibling((StyledObject) lyrics.get(i));
			}
		}
		target.updateLayout();
		if (selected.getMode() == 0) {
			target.setWidthValue(1);
			if (selected.getSelectedIndex() != 1) {
				target.setLineJoin(0);
				// The ratio is scaled by MathConstants.UNIT_SCALE and then converted to document
				// units.
				target.setHeightValue(SketchUtils.toDocumentUnits((float) (selected.getRatio() * MathConstants.UNIT_SCALE)));
				target.setBold(false);
			} else {
				target.setLineJoin(0);
				target.setBold(true);
				// With selected index 1, the page's last shape is attached and adopted instead of
				// a ratio being stored.
				SketchUtils.reparentNode(selected.getPage().getLastShape(), target);
				SketchUtils.adoptNode(selected.getPage().getLastShape(), target);
			}
			// Selection state 1 ends mode 0 here, with line join 1, italic set, and every
			// candidate attached and adopted.
			if (selected.getSelectionState() == 1) {
				target.setLineJoin(1);
				target.setItalic(true);
				List parameters = selected.getPage().getCandidates();
				for (int i = 0; i < parameters.size(); i++) {
					SketchUtils.reparentNode((StyledObject) parameters.get(i), target);
					SketchUtils.adoptNode((StyledObject) parameters.get(i), target);
				}
				return;
			}
			target.setItalic(false);
			target.setLineJoin(1);
			// The angle is multiplied by 0.017453293, so 90 stores about 1.5708.
			target.setCornerRadius(selected.getAngle() * 0.017453293);
		} else if (selected.getMode() == 1) {
			target.setWidthValue(0);
			if (selected.getSelectedIndex() != 1) {
				target.setLineJoin(0);
				target.setHeightValue(SketchUtils.toDocumentUnits((float) (selected.getRatio() * MathConstants.UNIT_SCALE)));
				target.setBold(false);
			} else {
				target.setLineJoin(0);
				target.setBold(true);
				SketchUtils.reparentNode(selected.getPage().getLastShape(), target);
				SketchUtils.adoptNode(selected.getPage().getLastShape(), target);
			}
			// Hit index 1 attaches the page's drag shape, or its last shape when there is no drag
			// shape. Otherwise the factor, scaled by UNIT_SCALE, becomes the corner radius.
			if (selected.getHitIndex() != 1) {
				target.setItalic(false);
				target.setLineJoin(0);
				target.setCornerRadius(SketchUtils.toDocumentUnits((float) (selected.getFactor() * MathConstants.UNIT_SCALE)));
			} else {
				target.setLineJoin(0);
				target.setItalic(true);
				StyledObject drag = selected.getPage().getDragShape();
				SketchUtils.reparentNode(drag == null ? selected.getPage().getLastShape() : drag, target);
				SketchUtils.adoptNode(drag == null ? selected.getPage().getLastShape() : drag, target);
			}
		} else if (selected.getMode() == 2) {
			target.setWidthValue(2);
			// Mode 2 attaches the page's anchor and then its focus, in that order, and adopts
			// both.
			SketchUtils.reparentNode(selected.getPage().getAnchor(), target);
			SketchUtils.reparentNode(selected.getPage().getFocus(), target);
			SketchUtils.adoptNode(selected.getPage().getAnchor(), target);
			SketchUtils.adoptNode(selected.getPage().getFocus(), target);
		}
	}

	/**
	 * Does nothing when the page has no primary object. Otherwise it marks the shape bold, turns
	 * children after the first into siblings, updates the layout and attaches the primary object.
	 * Selection state 1 then attaches and adopts every candidate with italic set; any other state
	 * stores the angle times 0.017453293 as the corner radius.
	 */
	public static void applyTextLayout(StyledObject target, StyledObject attr, RotateState selected) {
		if (selected.getPage().getPrimary() == null) {
			return;
		}
		target.setBold(true);
		List lyrics = target.getChildren();
		for (int i = 1; i < lyrics.size(); i++) {
			if (lyrics.get(i) != null) {
				target.addSibling((StyledObject) lyrics.get(i));
			}
		}
		target.updateLayout();
		SketchUtils.reparentNode(selected.getPage().getPrimary(), target);
		if (selected.getSelectionState() == 1) {
			target.setItalic(true);
			List parameters = selected.getPage().getCandidates();
			for (int i = 0; i < parameters.size(); i++) {
				SketchUtils.reparentNode((StyledObject) parameters.get(i), target);
				SketchUtils.adoptNode((StyledObject) parameters.get(i), target);
			}
			return;
		}
		target.setItalic(false);
		target.setCornerRadius(selected.getAngle() * 0.017453293);
	}

	/**
	 * Makes a shape of the given style, registers it, attaches the source and then parameter's
	 * secondary object in that order, and installs an animation handler.
	 */
	private static StyledObject createSymbolCopy(EditContext doc, StyledObject users, EditState parameter, int style_id) {
		SketchShape parent = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, style_id);
		doc.createEdit(parent, false);
		SketchUtils.reparentNode(users, parent);
		SketchUtils.reparentNode(parameter.getSecondary(), parent);
		doc.setHandler(AnimationUtil.obtain(parent, 1));
		return parent;
	}

	/**
	 * Turns children after the first into siblings and updates the layout, then returns null when
	 * the selection has no primary object. Otherwise it marks the shape bold and attaches the
	 * primary object. In mode 1 it also attaches either the excluded objects or the source and
	 * optional target shapes; in other modes it sets the line width to scale divided by ratio. In
	 * those cases it returns the target.
	 */
	public static StyledObject applyLayoutParams(StyledObject target, StyledObject source, TransformState pageState) {
		List lyrics = target.getChildren();
		for (int i = 1; i < lyrics.size(); i++) {
			if (lyrics.get(i) != null) {
				target.addSibling((StyledObject) lyrics.get(i));
			}
		}
		// The layout is updated before the primary check, so it happens even when null is
		// returned.
		target.updateLayout();
		if (pageState.getSelection().getPrimary() != null) {
			target.setBold(true);
			SketchUtils.reparentNode(pageState.getSelection().getPrimary(), target);
			if (pageState.getMode() == 1) {
				target.setItalic(true);
				// A non-null excluded list takes priority over the source and target shapes, and
				// sets underline.
				if (pageState.getSelection().getExcluded() != null) {
					target.setUnderline(true);
					List parameters = pageState.getSelection().getExcluded();
					int size = parameters.size();
					for (int i = 0; i < size; i++) {
						SketchUtils.reparentNode((StyledObject) parameters.get(i), target);
						SketchUtils.adoptNode((StyledObject) parameters.get(i), target);
					}
					return target;
				}
				// Without excluded objects, the source shape is always attached; underline records
				// whether a target shape was attached too.
				SketchUtils.reparentNode(pageState.getSelection().getSourceShape(), target);
				SketchUtils.adoptNode(pageState.getSelection().getSourceShape(), target);
				if (pageState.getSelection().getTargetShape() != null) {
					target.setUnderline(true);
					SketchUtils.reparentNode(pageState.getSelection().getTargetShape(), target);
					SketchUtils.adoptNode(pageState.getSelection().getTargetShape(), target);
				} else {
					target.setUnderline(false);
				}
			} else {
				target.setItalic(false);
				// Example: scale 2 and ratio 4 give a line width of 0.5.
				target.setLineWidth(pageState.getScale() / pageState.getRatio());
			}
			return target;
		}
		return null;
	}

	/**
	 * A 458753 shape is created and returned for every style-65536 entry, which is labelled and
	 * reparented into it; other entries are skipped.
	 */
	public static List createAnchorShapes(emo.sketchapp.editor.SketchController controller, List selc) {
		if (selc == null) {
			return null;
		}
		List result = new ArrayList();
		int len = selc.size();
		EditContext doc = controller.getDocument();
		for (int i = 0; i < len; i++) {
			StyledObject users = (StyledObject) selc.get(i);
			if (users.getStyleId() == 65536) {
				SketchShape vertex = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 458753);
				doc.createEdit(vertex, false);
				result.add(vertex);
				// An object at index 0 has its layer-0 children labelled; any other object is
				// labelled itself when its name or the name's text is missing.
				if (users.getIndex() == 0) {
					List lyrics = users.getChildren();
					List tmpData = new ArrayList();
					int size = lyrics.size();
					for (int j = 0; j < size; j++) {
						StyledObject usr = (StyledObject) lyrics.get(j);
						if (usr != null && usr.getLayerIndex() == 0 && (usr.getFillColorRef() == null || usr.getFillColorRef() == null)) {
							tmpData.add(usr);
							tmpData.add(usr);
						}
					}
					updateListLabels(tmpData, controller, true);
				} else if (users.getFillColorRef() == null || users.getFillColorRef().getText() == null) {
					List tmpData = new ArrayList();
					tmpData.add(users);
					updateListLabels(tmpData, controller, true);
				}
				// Line join, placement and attaching come after labelling, so the object is
				// attached to an already registered shape.
				vertex.setLineJoin(2);
				SketchActions.placeBelowLast(vertex, controller);
				SketchUtils.reparentNode(users, vertex);
			}
		}
		return result;
	}

	/**
	 * Makes a shape of style topics, places it with placeBelowLast, attaches each listed object in
	 * order, and registers it last with createEdit. A null list gives null.
	 */
	private static StyledObject createContainerShape(emo.sketchapp.editor.SketchController controller, List npoints, int topics) {
		if (npoints == null) {
			return null;
		}
		EditContext doc = controller.getDocument();
		SketchShape parent = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, topics);
		int len = npoints.size();
		// Placement and children come before createEdit here, the reverse of createGroupShape.
		SketchActions.placeBelowLast(parent, controller);
		for (int i = 0; i < len; i++) {
			SketchUtils.reparentNode((StyledObject) npoints.get(i), parent);
		}
		doc.createEdit(parent, false);
		return parent;
	}

	/**
	 * Needs exactly two objects, either both primitive or one primitive and one anchor kind in
	 * either order; any other input gives null. It labels both when either lacks a name, then
	 * returns a style-458754 shape with line join 2 over them in list order.
	 */
	public static StyledObject createConnectedPair(emo.sketchapp.editor.SketchController controller, List selc) {
		if (selc == null) {
			return null;
		}
		EditContext doc = controller.getDocument();
		if (selc.size() == 2) {
			StyledObject razor0 = (StyledObject) selc.get(0);
			int range0 = razor0.getStyleId();
			StyledObject razor1 = (StyledObject) selc.get(1);
			int range1 = razor1.getStyleId();
			if (SketchUtils.isPrimitiveType(range0) && SketchUtils.isPrimitiveType(range1)
					|| SketchUtils.isPrimitiveType(range0) && SketchUtils.isAnchorKind(range1)
					|| SketchUtils.isAnchorKind(range0) && SketchUtils.isPrimitiveType(range1)) {
				SketchShape parent = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 458754);
				parent.setLineJoin(2);
				SketchActions.placeBelowLast(parent, controller);
				// Both objects pass through updateListLabels when either has no name; that method
				// leaves alone any that already has named text.
				if (razor0.getFillColorRef() == null || razor1.getFillColorRef() == null) {
					List tmpData = new ArrayList();
					tmpData.add(razor0);
					tmpData.add(razor1);
					updateListLabels(tmpData, controller, true);
				}
				doc.createEdit(parent, false);
				SketchUtils.reparentNode(razor0, parent);
				SketchUtils.reparentNode(razor1, parent);
				return parent;
			}
		}
		return null;
	}

	/**
	 * A 458756 shape is created for every entry of the listed circle and curve styles, which is
	 * wired into it; other entries are skipped.
	 */
	public static List createSegmentShapes(emo.sketchapp.editor.SketchController controller, List ndata) {
		if (ndata == null) {
			return null;
		}
		List parameter = new ArrayList();
		int len = ndata.size();
		EditContext doc = controller.getDocument();
		for (int i = 0; i < len; i++) {
			StyledObject style = (StyledObject) ndata.get(i);
			int type = style.getStyleId();
			if (type == 262144 || type == 262145 || type == 262146 || type == 327680 || type == 327681 || type == 327682
					|| type == 327683) {
				SketchShape point = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 458756);
				doc.createEdit(point, false);
				parameter.add(point);
				// An object at index 0 has its children labelled: layer-11 children through
				// updateNodeLabels, which labels their own point children, and other children
				// directly. Any other object is labelled itself when its name or text is missing.
				if (style.getIndex() == 0) {
					List lyrics = style.getChildren();
					if (lyrics != null) {
						List tmpData = new ArrayList();
						int size = lyrics.size();
						for (int j = 0; j < size; j++) {
							StyledObject usr = (StyledObject) lyrics.get(j);
							if (usr != null && usr.getLayerIndex() == 11) {
								updateNodeLabels(usr, controller);
							} else if (usr != null && (usr.getFillColorRef() == null || usr.getFillColorRef() == null)) {
								tmpData.add(usr);
								tmpData.add(usr);
							}
						}
						updateListLabels(tmpData, controller, true);
					}
				} else if (style.getFillColorRef() == null || style.getFillColorRef().getText() == null) {
					List tmpData = new ArrayList();
					tmpData.add(style);
					updateListLabels(tmpData, controller, true);
				}
				// Line join 2 here; the style-458755 shapes of createSplitShapes use 3.
				point.setLineJoin(2);
				SketchActions.placeBelowLast(point, controller);
				SketchUtils.reparentNode(style, point);
			}
		}
		return parameter;
	}

	/**
	 * Needs exactly three primitive items; any other input gives null.
	 */
	public static StyledObject createAngleShape(emo.sketchapp.editor.SketchController controller, List selc) {
		if (selc == null) {
			return null;
		}
		if (selc.size() != 3) {
			return null;
		}
		EditContext doc = controller.getDocument();
		StyledObject parent = null;
		StyledObject razor0 = (StyledObject) selc.get(0);
		StyledObject razor1 = (StyledObject) selc.get(1);
		StyledObject razor2 = (StyledObject) selc.get(2);
		if (SketchUtils.isPrimitiveType(razor0.getStyleId()) && SketchUtils.isPrimitiveType(razor1.getStyleId())
				&& SketchUtils.isPrimitiveType(razor2.getStyleId())) {
			parent = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 458762);
			doc.createEdit(parent, false);
			parent.setLineJoin(1);
			SketchActions.placeBelowLast(parent, controller);
			// Labels are created first, because the text below reads all three names directly.
			if (razor0.getFillColorRef() == null || razor1.getFillColorRef() == null || razor2.getFillColorRef() == null) {
				List tmpData = new ArrayList();
				tmpData.add(razor0);
				tmpData.add(razor1);
				tmpData.add(razor2);
				updateListLabels(tmpData, controller, true);
			}
			// The text is a fixed prefix followed by the three labels in selection order; names A,
			// B and C, for example, give the prefix then "ABC".
			doc.createTextEdit(parent,
					new StringBuilder("m\u2220").append(razor0.getFillColorRef().getText())
							.append(razor1.getFillColorRef().getText()).append(razor2.getFillColorRef().getText())
							.toString().toCharArray(), 0.0, 0.0, false);
			SketchUtils.reparentNode(razor0, parent);
			SketchUtils.reparentNode(razor1, parent);
			SketchUtils.reparentNode(razor2, parent);
		}
		return parent;
	}

	/**
	 * For each object of style 262144, 262145, 262146 or 327680 to 327683, makes a style-458755
	 * shape with line join 3 and attaches the object after labelling it; other objects are
	 * skipped. Returns the new shapes; a null list gives null.
	 */
	public static List createSplitShapes(emo.sketchapp.editor.SketchController controller, List ndata) {
		if (ndata == null) {
			return null;
		}
		EditContext doc = controller.getDocument();
		List parameter = new ArrayList();
		int len = ndata.size();
		for (int i = 0; i < len; i++) {
			StyledObject curve = (StyledObject) ndata.get(i);
			int type = curve.getStyleId();
			if (type == 262144 || type == 262145 || type == 262146 || type == 327680 || type == 327681 || type == 327682
					|| type == 327683) {
				SketchShape curveShape = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 458755);
				doc.createEdit(curveShape, false);
				parameter.add(curveShape);
				// Style-262146 objects at index 0 skip the child labelling and are labelled
				// themselves instead.
				if (curve.getIndex() == 0 && type != 262146) {
					List lyrics = curve.getChildren();
					if (lyrics != null) {
						List tmpData = new ArrayList();
						int size = lyrics.size();
						for (int j = 0; j < size; j++) {
							StyledObject usr = (StyledObject) lyrics.get(j);
							if (usr != null && usr.getLayerIndex() == 11) {
								updateNodeLabels(usr, controller);
							} else if (usr != null && (usr.getFillColorRef() == null || usr.getFillColorRef() == null)) {
								tmpData.add(usr);
								tmpData.add(usr);
							}
						}
						updateListLabels(tmpData, controller, true);
					}
				} else if (curve.getFillColorRef() == null || curve.getFillColorRef().getText() == null) {
					List tmpData = new ArrayList();
					tmpData.add(curve);
					updateListLabels(tmpData, controller, true);
				}
				curveShape.setLineJoin(3);
				SketchActions.placeBelowLast(curveShape, controller);
				SketchUtils.reparentNode(curve, curveShape);
			}
		}
		return parameter;
	}

	/**
	 * If any kind-11 item other than style 720898 is found first, each kind-11 item gets its own
	 * 458769 shape. If a kind-4 item is found first, all items, at least three, go into one
	 * shape. Otherwise the result is null.
	 */
	public static List createPolyFrame(emo.sketchapp.editor.SketchController controller, List ndata) {
		if (ndata == null) {
			return null;
		}
		int len = ndata.size();
		StyledObject type = null;
		for (int i = 0; i < len; i++) {
			StyledObject candidate = (StyledObject) ndata.get(i);
			// The first layer-4 item, or the first layer-11 item not of style 720898, sets the
			// mode; later items do not change it.
			if (candidate.getLayerIndex() == 4 || candidate.getLayerIndex() == 11 && candidate.getStyleId() != 720898) {
				type = candidate;
				break;
			}
		}
		// 圆上的弧要圆和弧的两个端点
		if (type != null && (type.getLayerIndex() == 11 || len >= 3)) {
			List parameter = new ArrayList();
			if (type.getLayerIndex() == 11) {
				// Every layer-11 item gets its own shape here, including style-720898 items, which
				// could not set the mode.
				for (int j = 0; j < len; j++) {
					StyledObject curve = (StyledObject) ndata.get(j);
					if (curve.getLayerIndex() == 11) {
						if (curve.getIndex() == 0) {
							List lyrics = curve.getChildren();
							if (lyrics != null) {
								List tmpData = new ArrayList();
								int size = lyrics.size();
								for (int i = 0; i < size; i++) {
									StyledObject usr = (StyledObject) lyrics.get(i);
									if (usr != null && usr.getLayerIndex() == 0
											&& (usr.getFillColorRef() == null || usr.getFillColorRef() == null)) {
										tmpData.add(usr);
										tmpData.add(usr);
									}
								}
								updateListLabels(tmpData, controller, true);
							}
						} else if (curve.getFillColorRef() == null || curve.getFillColorRef().getText() == null) {
							List tmpData = new ArrayList();
							tmpData.add(curve);
							updateListLabels(tmpData, controller, true);
						}
						// Each per-item shape is registered with createEdit before it is placed
						// and its item attached.
						SketchShape c = new SketchShape(controller.getDocument().getPaintStyle(), 0.0F, 0.0F, 458769);
						controller.getDocument().createEdit(c, false);
						parameter.add(c);
						c.setLineJoin(1);
						SketchActions.placeBelowLast(c, controller);
						SketchUtils.reparentNode(curve, c);
					}
				}
				return parameter;
			}
			for (int j = 0; j < len; j++) {
				StyledObject curve = (StyledObject) ndata.get(j);
				// In the layer-4 mode every item is labelled first: points at index 0 themselves,
				// other index-0 items through their children, and other items when their name or
				// text is missing.
				if (curve.getIndex() == 0) {
					if (curve.getLayerIndex() == 0) {
						List tmpData = new ArrayList();
						if (curve != null && (curve.getFillColorRef() == null || curve.getFillColorRef() == null)) {
							tmpData.add(curve);
							tmpData.add(curve);
						}
						updateListLabels(tmpData, controller, true);
					} else {
						List children = curve.getChildren();
						if (children != null) {
							List tmpData = new ArrayList();
							int size = children.size();
							for (int i = 0; i < size; i++) {
								StyledObject child = (StyledObject) children.get(i);
								if (child != null && (child.getFillColorRef() == null || child.getFillColorRef() == null)) {
									tmpData.add(child);
									tmpData.add(child);
								}
							}
							updateListLabels(tmpData, controller, true);
						}
					}
				} else if (curve.getFillColorRef() == null || curve.getFillColorRef().getText() == null) {
					List tmpData = new ArrayList();
					tmpData.add(curve);
					updateListLabels(tmpData, controller, true);
				}
			}
			// One shape over all items in list order, placed after createGroupShape has registered
			// it.
			StyledObject point = createGroupShape(458769, ndata, controller);
			parameter.add(point);
			point.setLineJoin(1);
			SketchActions.placeBelowLast(point, controller);
			return parameter;
		}
		return null;
	}

	/**
	 * Uses the same selection rules as createPolyFrame: the first layer-4 item, or layer-11 item
	 * not of style 720898, sets the mode. In the layer-11 mode each layer-11 item gets its own
	 * style-458763 shape with line join 2. In the layer-4 mode, given at least three items, all
	 * items are labelled and go into one such shape. Otherwise the result is null.
	 */
	public static List createPolyFrameAlt(emo.sketchapp.editor.SketchController controller, List ndata) {
		if (ndata == null) {
			return null;
		}
		int len = ndata.size();
		StyledObject type = null;
		for (int i = 0; i < len; i++) {
			StyledObject candidate = (StyledObject) ndata.get(i);
			if (candidate.getLayerIndex() == 4 || candidate.getLayerIndex() == 11 && candidate.getStyleId() != 720898) {
				type = candidate;
				break;
			}
		}
		// 圆上的弧要圆和弧的两个端点
		if (type != null && (type.getLayerIndex() == 11 || len >= 3)) {
			List parameter = new ArrayList();
			if (type.getLayerIndex() == 11) {
				for (int j = 0; j < len; j++) {
					StyledObject curve = (StyledObject) ndata.get(j);
					if (curve.getLayerIndex() == 11) {
						if (curve.getIndex() == 0) {
							List lyrics = curve.getChildren();
							if (lyrics != null) {
								List tmpData = new ArrayList();
								int size = lyrics.size();
								for (int i = 0; i < size; i++) {
									StyledObject usr = (StyledObject) lyrics.get(i);
									if (usr != null && usr.getLayerIndex() == 0
											&& (usr.getFillColorRef() == null || usr.getFillColorRef() == null)) {
										tmpData.add(usr);
										tmpData.add(usr);
									}
								}
								updateListLabels(tmpData, controller, true);
							}
						} else if (curve.getFillColorRef() == null || curve.getFillColorRef().getText() == null) {
							List tmpData = new ArrayList();
							tmpData.add(curve);
							updateListLabels(tmpData, controller, true);
						}
						// Same per-item construction as createPolyFrame, with style 458763 and
						// line join 2.
						SketchShape c = new SketchShape(controller.getDocument().getPaintStyle(), 0.0F, 0.0F, 458763);
						controller.getDocument().createEdit(c, false);
						parameter.add(c);
						c.setLineJoin(2);
						SketchActions.placeBelowLast(c, controller);
						SketchUtils.reparentNode(curve, c);
					}
				}
				return parameter;
			}
			for (int j = 0; j < len; j++) {
				StyledObject curve = (StyledObject) ndata.get(j);
				if (curve.getIndex() == 0) {
					if (curve.getLayerIndex() == 0) {
						List tmpData = new ArrayList();
						if (curve != null && (curve.getFillColorRef() == null || curve.getFillColorRef() == null)) {
							tmpData.add(curve);
							tmpData.add(curve);
						}
						updateListLabels(tmpData, controller, true);
					} else {
						List children = curve.getChildren();
						if (children != null) {
							List tmpData = new ArrayList();
							int size = children.size();
							for (int i = 0; i < size; i++) {
								StyledObject child = (StyledObject) children.get(i);
								if (child != null && (child.getFillColorRef() == null || child.getFillColorRef() == null)) {
									tmpData.add(child);
									tmpData.add(child);
								}
							}
							updateListLabels(tmpData, controller, true);
						}
					}
				} else if (curve.getFillColorRef() == null || curve.getFillColorRef().getText() == null) {
					List tmpData = new ArrayList();
					tmpData.add(curve);
					updateListLabels(tmpData, controller, true);
				}
			}
			// One style-458763 shape over all items, with line join 2.
			StyledObject point = createGroupShape(458763, ndata, controller);
			parameter.add(point);
			point.setLineJoin(2);
			SketchActions.placeBelowLast(point, controller);
			return parameter;
		}
		return null;
	}

	/**
	 * Takes SketchController wrappers. For each model of the listed styles it makes a style-458764
	 * marker with line join 2, labels the model or its parts, and attaches the model. Other styles
	 * are skipped; a null list gives null.
	 */
	public static List createMeasureShapes(emo.sketchapp.editor.SketchController controller, List ndata) {
		if (ndata == null) {
			return null;
		}
		List parameter = new ArrayList();
		int len = ndata.size();
		EditContext doc = controller.getDocument();
		for (int i = 0; i < len; i++) {
			StyledObject curve = ((SketchController) ndata.get(i)).getModel();
			int type = curve.getStyleId();
			if (type == 720896 || type == 720897 || type == 262144 || type == 262145 || type == 262146 || type == 327680
					|| type == 327682 || type == 327683) {
				SketchShape marker = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 458764);
				doc.createEdit(marker, false);
				parameter.add(marker);
				if (curve.getIndex() == 0) {
					// For these three styles, the children of the first child are labelled, not
					// the object's own children.
					if (type == 327680 || type == 327682 || type == 327683) {
						curve = (StyledObject) curve.getChildren().get(0);
					}
					List lyrics = curve.getChildren();
					if (lyrics != null) {
						List tmpData = new ArrayList();
						int size = lyrics.size();
						for (int j = 0; j < size; j++) {
							StyledObject usr = (StyledObject) lyrics.get(j);
							if (usr != null && (usr.getFillColorRef() == null || usr.getFillColorRef() == null)) {
								tmpData.add(usr);
								tmpData.add(usr);
							}
						}
						updateListLabels(tmpData, controller, true);
					}
				} else if (curve.getFillColorRef() == null || curve.getFillColorRef().getText() == null) {
					List tmpData = new ArrayList();
					tmpData.add(curve);
					updateListLabels(tmpData, controller, true);
				}
				marker.setLineJoin(2);
				SketchActions.placeBelowLast(marker, controller);
				// The model is read again because curve may have been replaced by its first child
				// above; the marker must hold the selected object itself.
				SketchUtils.reparentNode(((SketchController) ndata.get(i)).getModel(), marker);
			}
		}
		return parameter;
	}

	/**
	 * Needs a non-null list of two segments or three points; other input gives null. With two,
	 * each item at index 0 has its first two children labelled.
	 */
	public static StyledObject createGroupBounds(emo.sketchapp.editor.SketchController controller, List selc) {
		if (selc.size() != 2 && selc.size() != 3) {
			return null;
		}
		// 两条线段之比，或三个点之比
		for (int i = 0; i < selc.size(); i++) {
			StyledObject item = ((SketchController) selc.get(i)).getModel();
			// Two items must both be style 65536; three items must all be points (layer 0).
			if (selc.size() == 2 ? item.getStyleId() != 65536 : item.getLayerIndex() != 0) {
				return null;
			}
		}
		EditContext doc = controller.getDocument();
		SketchShape parent = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 458765);
		doc.createEdit(parent, false);
		// Three points are labelled one by one when unnamed, then attached in list order.
		if (selc.size() != 2) {
			int len = selc.size();
			for (int i = 0; i < len; i++) {
				StyledObject users = ((SketchController) selc.get(i)).getModel();
				if (users.getFillColorRef() == null) {
					List tmpData = new ArrayList();
					tmpData.add(users);
					updateListLabels(tmpData, controller, true);
				}
				SketchUtils.reparentNode(users, parent);
			}
		} else {
			StyledObject first = ((SketchController) selc.get(0)).getModel();
			StyledObject second = ((SketchController) selc.get(1)).getModel();
			// A segment at index 0 has its first two children labelled, so it must hold at least
			// two; any other segment is labelled itself.
			if (first.getIndex() == 0) {
				StyledObject paramA = (StyledObject) first.getChildren().get(0);
				StyledObject paramB = (StyledObject) first.getChildren().get(1);
				if (paramA.getFillColorRef() == null || paramB.getFillColorRef() == null) {
					List dataList = new ArrayList();
					dataList.add(paramA);
					dataList.add(paramB);
					updateListLabels(dataList, controller, true);
				}
			} else if (first.getFillColorRef() == null || first.getFillColorRef().getText() == null) {
				List dataList = new ArrayList();
				dataList.add(first);
				updateListLabels(dataList, controller, true);
			}
			if (second.getIndex() == 0) {
				StyledObject paramA = (StyledObject) second.getChildren().get(0);
				StyledObject paramB = (StyledObject) second.getChildren().get(1);
				if (paramA.getFillColorRef() == null || paramB.getFillColorRef() == null) {
					List dataList = new ArrayList();
					dataList.add(paramA);
					dataList.add(paramB);
					updateListLabels(dataList, controller, true);
				}
			} else if (second.getFillColorRef() == null || second.getFillColorRef().getText() == null) {
				List dataList = new ArrayList();
				dataList.add(second);
				updateListLabels(dataList, controller, true);
			}
			SketchUtils.reparentNode(first, parent);
			SketchUtils.reparentNode(second, parent);
		}
		parent.setLineJoin(0);
		SketchActions.placeBelowLast(parent, controller);
		return parent;
	}

	/**
	 * A shape of parentType is created, registered and wired for each primitive item; other
	 * items are skipped. Type 458757 gets line join 4; others get 0.
	 */
	public static List createCenteredShapes(emo.sketchapp.editor.SketchController controller, List data, int parentType) {
		// A null list gives null rather than an empty list.
		if (data == null) {
			return null;
		}
		List dataList = new ArrayList();
		int len = data.size();
		EditContext doc = controller.getDocument();
		for (int i = 0; i < len; i++) {
			StyledObject users = ((SketchController) data.get(i)).getModel();
			if (SketchUtils.isPrimitiveType(users.getStyleId())) {
				SketchShape parent = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, parentType);
				doc.createEdit(parent, false);
				if (users.getFillColorRef() == null || users.getFillColorRef() == null) {
					List tmpData = new ArrayList();
					tmpData.add(users);
					updateListLabels(tmpData, controller, true);
				}
				StyledObject pair;
				// When there is no current model, a default frame is built from the active panel's
				// page bounds. Its shape list then becomes the returned list, and this round's
				// shape is appended after it.
				if (doc.getCurrentModel() == null) {
					Rectangle dim = SketchPanel.getActivePanel().getEditorPane().getPageBounds();
					dataList = createDefaultFrame(doc, null, dim.width, dim.height);
					pair = doc.getCurrentModel();
				} else {
					pair = doc.getCurrentModel();
				}
				// The frame model goes in first, then the point.
				SketchUtils.reparentNode(pair, parent);
				SketchUtils.reparentNode(users, parent);
				dataList.add(parent);
				if (parentType == 458757) {
					parent.setLineJoin(4);
				} else {
					parent.setLineJoin(0);
				}
				SketchActions.placeBelowLast(parent, controller);
			}
		}
		return dataList;
	}

	/**
	 * Needs a non-null list of exactly two controllers whose models are primitive; otherwise it
	 * returns null. It builds a style-458766 shape with line join 2 over the document's current
	 * model and both points, first building a default frame when there is no model. It then labels
	 * each point that lacks a name or text. Returns the frame shapes, if any, then the new shape.
	 */
	public static List createPairShape(emo.sketchapp.editor.SketchController controller, List selc) {
		if (selc.size() == 2 && SketchUtils.isPrimitiveType(((SketchController) selc.get(0)).getModel().getStyleId())
				&& SketchUtils.isPrimitiveType(((SketchController) selc.get(1)).getModel().getStyleId())) {
			List result = new ArrayList();
			EditContext doc = controller.getDocument();
			SketchShape parentShape = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 458766);
			doc.createEdit(parentShape, false);
			StyledObject tObjMod;
			if (doc.getCurrentModel() == null) {
				Rectangle dim = SketchPanel.getActivePanel().getEditorPane().getPageBounds();
				result = createDefaultFrame(doc, null, dim.width, dim.height);
				tObjMod = doc.getCurrentModel();
			} else {
				tObjMod = doc.getCurrentModel();
			}
			SketchUtils.reparentNode(tObjMod, parentShape);
			SketchUtils.reparentNode(((SketchController) selc.get(0)).getModel(), parentShape);
			SketchUtils.reparentNode(((SketchController) selc.get(1)).getModel(), parentShape);
			parentShape.setLineJoin(2);
			SketchActions.placeBelowLast(parentShape, controller);
			SketchController sc = (SketchController) selc.get(0);
			// Labelling happens after the points are attached, unlike in createConnectedPair.
			if (sc.getModel().getFillColorRef() == null || sc.getModel().getFillColorRef().getText() == null) {
				List tmpData = new ArrayList();
				tmpData.add(sc.getModel());
				updateListLabels(tmpData, controller, true);
			}
			SketchController sc2 = (SketchController) selc.get(1);
			if (sc2.getModel().getFillColorRef() == null || sc2.getModel().getFillColorRef().getText() == null) {
				List tmpData = new ArrayList();
				tmpData.add(sc2.getModel());
				updateListLabels(tmpData, controller, true);
			}
			result.add(parentShape);
			return result;
		}
		return null;
	}

	/**
	 * For each anchor-kind model, makes a style-458760 shape with line join 0, labels the model or
	 * its first two children, and attaches the model and then the document's current model. A
	 * default frame is built when there is no current model, and its shapes are appended to the
	 * result after this round's shape.
	 */
	public static List createTextShapes(emo.sketchapp.editor.SketchController controller, List ndata) {
		if (ndata == null) {
			return null;
		}
		List parameter = new ArrayList();
		int len = ndata.size();
		EditContext doc = controller.getDocument();
		for (int i = 0; i < len; i++) {
			StyledObject curve = ((SketchController) ndata.get(i)).getModel();
			int type = curve.getStyleId();
			if (SketchUtils.isAnchorKind(type)) {
				SketchShape curveShape = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 458760);
				doc.createEdit(curveShape, false);
				parameter.add(curveShape);
				curveShape.setLineJoin(0);
				// Index-0 objects other than styles 196609 and 196610 have their first two
				// children labelled, so they must hold at least two.
				if (curve.getIndex() == 0 && type != 196610 && type != 196609) {
					StyledObject r0 = (StyledObject) curve.getChildren().get(0);
					StyledObject r1 = (StyledObject) curve.getChildren().get(1);
					if (r0.getFillColorRef() == null || r1.getFillColorRef() == null) {
						List tmpData = new ArrayList();
						tmpData.add(r0);
						tmpData.add(r1);
						updateListLabels(tmpData, controller, true);
					}
				} else if (curve.getFillColorRef() == null || curve.getFillColorRef().getText() == null) {
					List tmpData = new ArrayList();
					tmpData.add(curve);
					updateListLabels(tmpData, controller, true);
				}
				SketchActions.placeBelowLast(curveShape, controller);
				SketchUtils.reparentNode(curve, curveShape);
				StyledObject link;
				if (doc.getCurrentModel() == null) {
					Rectangle dim = SketchPanel.getActivePanel().getEditorPane().getPageBounds();
					for (StyledObject of : (List<StyledObject>) createDefaultFrame(doc, null, dim.width, dim.height)) {
						parameter.add(of);
					}
					link = doc.getCurrentModel();
				} else {
					link = doc.getCurrentModel();
				}
				// The frame model is attached after the selected object, so it becomes the second
				// child.
				SketchUtils.reparentNode(link, curveShape);
			}
		}
		return parameter;
	}

	/**
	 * Builds the default frame once, up front, when the document has no current model. Then, for
	 * each model of style 196608, 196609, 196610, 524288 or 524289, or of origin kind, it makes a
	 * style-458761 shape with line join 4 over the frame model and the object. Returns the frame
	 * shapes, if any, then the new shapes; a null list gives null.
	 */
	public static List createMarkerLabels(emo.sketchapp.editor.SketchController controller, List selc) {
		if (selc == null) {
			return null;
		}
		List result = new ArrayList();
		EditContext doc = controller.getDocument();
		StyledObject tObjMod;
		if (doc.getCurrentModel() == null) {
			Rectangle dim = SketchPanel.getActivePanel().getEditorPane().getPageBounds();
			result = createDefaultFrame(doc, null, dim.width, dim.height);
			tObjMod = doc.getCurrentModel();
		} else {
			tObjMod = doc.getCurrentModel();
		}
		int len = selc.size();
		for (int i = 0; i < len; i++) {
			StyledObject users = ((SketchController) selc.get(i)).getModel();
			int styleId = users.getStyleId();
			if (styleId == 196608 || styleId == 196609 || styleId == 196610 || styleId == 524288 || styleId == 524289
					|| SketchUtils.isOriginKind(styleId)) {
				SketchShape parentShape3 = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 458761);
				doc.createEdit(parentShape3, false);
				SketchUtils.reparentNode(tObjMod, parentShape3);
				SketchUtils.reparentNode(users, parentShape3);
				result.add(parentShape3);
				parentShape3.setLineJoin(4);
				SketchActions.placeBelowLast(parentShape3, controller);
			}
		}
		return result;
	}

	/**
	 * Records line-join-2 selections as the edit state's last and drag shapes. A single such item
	 * fills the last shape, then the drag shape, then shifts: picking A, B and C in turn leaves
	 * (A, none), (A, B), then (B, C). It also starts animation 6 with the item's bounds. With
	 * several items the list is walked from the end: only the last item can become the last shape,
	 * other matches set the drag shape, and the walk stops after two matches. An empty list does
	 * nothing.
	 */
	public static void updateSelectionState(EditState pModel, List selList, emo.sketchapp.editor.SketchController controller) {
		int size = selList.size();
		if (size < 1) {
			return;
		}
		if (size == 1) {
			StyledObject temp = ((SketchController) selList.get(0)).getModel();
			if (temp.getLineJoin() == 2) {
				if (pModel.getLastShape() == null) {
					pModel.setLastShape(temp);
				} else if (pModel.getDragShape() == null) {
					pModel.setDragShape(temp);
				} else {
					pModel.setLastShape(pModel.getDragShape());
					pModel.setDragShape(temp);
				}
				List ndata = new ArrayList();
				ndata.add(FormulaUtil.computeShapeBounds(controller, (SketchController) selList.get(0)));
				controller.startAnimation(6, ndata);
				controller.attachController((SketchController) selList.get(0));
				controller.repaintEditor();
			}
		} else if (size > 1) {
			int aux = 0;
			// Walks backwards, so later selections are taken first.
			for (int i = size - 1; i >= 0; i--) {
				StyledObject temp = ((SketchController) selList.get(i)).getModel();
				if (temp.getLineJoin() == 2) {
					if (i == size - 1) {
						pModel.setLastShape(temp);
						aux++;
					} else {
						pModel.setDragShape(temp);
						aux++;
					}
					controller.attachController((SketchController) selList.get(i));
					controller.repaintEditor();
					if (aux >= 2) {
						return;
					}
				}
			}
			return;
		}
	}

	/**
	 * Prepares the edit state's candidate list and adds to it. A lone line-join-1 item is appended
	 * and highlighted with animation 6, while exactly three items start animation 2 and are all
	 * appended. A stored list of one or three candidates is emptied first, and other stored sizes
	 * are kept. Other selections do nothing beyond that trimming.
	 */
	public static void appendToSelection(EditState pModel, List selList, emo.sketchapp.editor.SketchController controller) {
		int size = selList.size();
		if (size < 1) {
			return;
		}
		List parameter = pModel.getCandidates();
		if (parameter == null) {
			parameter = new ArrayList();
		} else if (parameter.size() == 1) {
			// Removing from the end keeps the indexes valid: 2, then 1, then 0.
			parameter.remove(0);
		} else if (parameter.size() == 3) {
			parameter.remove(2);
			parameter.remove(1);
			parameter.remove(0);
		}
		StyledObject temp = ((SketchController) selList.get(0)).getModel();
		if (size == 1 && temp.getLineJoin() == 1) {
			parameter.add(temp);
			pModel.setCandidates(parameter);
			List ndata = new ArrayList();
			ndata.add(FormulaUtil.computeShapeBounds(controller, (SketchController) selList.get(0)));
			controller.startAnimation(6, ndata);
			controller.attachController((SketchController) selList.get(0));
			controller.repaintEditor();
			return;
		}
		if (size == 3) {
			// The rotation seed is computed from the three selected controllers at the editor's
			// horizontal scale and offset.
			controller.startAnimation(2, GeometryUtil.rotationSeed(selList, controller.getEditor().getScaleX(), controller.getEditor().getOffset()));
			for (int i = 0; i < 3; i++) {
				parameter.add(((SketchController) selList.get(i)).getModel());
			}
			pModel.setCandidates(parameter);
			return;
		}
	}

	/**
	 * Sets the edit state's anchor and focus from primitive selections. A lone point fills the
	 * anchor, then the focus, and after that shifts the focus to the anchor and takes the new
	 * point as focus. Two or more items whose first two are primitive set both at once, label them
	 * if needed, and start animation 4 with their screen positions; later items are ignored.
	 */
	public static void setConnectionPoints(EditState pModel, List selList, emo.sketchapp.editor.SketchController controller) {
		if (selList.size() == 1) {
			StyledObject temp = ((SketchController) selList.get(0)).getModel();
			if (SketchUtils.isPrimitiveType(temp.getStyleId())) {
				StyledObject qValue = pModel.getAnchor();
				StyledObject realValue = pModel.getFocus();
				if (qValue == null) {
					pModel.setAnchor(temp);
				} else if (realValue == null) {
					pModel.setFocus(temp);
				} else {
					pModel.setAnchor(pModel.getFocus());
					pModel.setFocus(temp);
				}
			}
		} else if (selList.size() >= 2) {
			StyledObject alias = ((SketchController) selList.get(0)).getModel();
			StyledObject expression = ((SketchController) selList.get(1)).getModel();
			if (SketchUtils.isPrimitiveType(alias.getStyleId()) && SketchUtils.isPrimitiveType(expression.getStyleId())) {
				pModel.setAnchor(alias);
				pModel.setFocus(expression);
				if (alias.getFillColorRef() == null || expression.getFillColorRef() == null) {
					List tmpData = new ArrayList();
					tmpData.add(alias);
					tmpData.add(expression);
					updateListLabels(tmpData, controller, true);
				}
				List selectionData = new ArrayList();
				double scale = controller.getEditor().getScaleX();
				Point2D offset = controller.getEditor().getOffset();
				// The screen position is the model position times the horizontal scale plus the
				// offset, truncated: x 10, scale 2 and offset 5 give 25.
				int x1 = (int) (alias.getX() * scale + offset.getX());
				int y1 = (int) (alias.getY() * scale + offset.getY());
				selectionData.add(x1);
				selectionData.add(y1);
				int x2 = (int) (expression.getX() * scale + offset.getX());
				int y2 = (int) (expression.getY() * scale + offset.getY());
				selectionData.add(x2);
				selectionData.add(y2);
				controller.startAnimation(4, selectionData);
			}
		}
	}

	/**
	 * Chooses the last primitive selected controller as the edit state's primary object, starts
	 * animation 0 at its screen position and attaches it. With an empty selList, it scans
	 * controller.getAllElements instead, up to the document's selection size. When no primitive is
	 * found, a message dialog is shown.
	 */
	public static void alignToCenter(EditState pModel, List selList, emo.sketchapp.editor.SketchController controller) {
		int size = selList.size();
		List refList = new ArrayList();
		if (size >= 1) {
			for (int i = 0; i < size; i++) {
				SketchController bp = (SketchController) selList.get(i);
				if (SketchUtils.isPrimitiveType(bp.getModel().getStyleId())) {
					refList.add(bp);
				}
			}
		} else {
			List refLists = controller.getAllElements();
			if (refLists != null) {
				// The bound is the document's selection size, but the items are read from the
				// all-elements list.
				for (int i = 0; i < controller.getDocument().getSelection().size(); i++) {
					SketchController bp = (SketchController) refLists.get(i);
					if (SketchUtils.isPrimitiveType(bp.getModel().getStyleId())) {
						refList.add(bp);
					}
				}
			}
		}
		int len = refList.size();
		if (len > 0) {
			SketchController bp = (SketchController) refList.get(len - 1);
			pModel.setPrimary(bp.getModel());
			List selectionData = new ArrayList();
			double scale = controller.getEditor().getScaleX();
			Point2D offset = controller.getEditor().getOffset();
			// Screen position from the controller's view coordinates, the editor scale and the
			// offset, truncated to int.
			int x = (int) (bp.getViewX() * scale + offset.getX());
			int y = (int) (bp.getViewY() * scale + offset.getY());
			selectionData.add(x);
			selectionData.add(y);
			controller.startAnimation(0, selectionData);
			controller.attachController(bp);
		} else {
			Dialogs.showMessageDialog("\u6ca1\u6709\u4e2d\u5fc3\u70b9");
		}
	}

	/**
	 * Chooses the last anchor-kind selected controller as the edit state's secondary object,
	 * attaches it, and starts animation 1 with the first two points from
	 * GeometryUtil.bezierControlPoints, truncated to int. An empty selList falls back to the
	 * all-elements list, as in alignToCenter. When nothing qualifies, a message dialog is shown.
	 */
	public static void alignToMirror(EditState pModel, List selList, emo.sketchapp.editor.SketchController controller) {
		int size = selList.size();
		List tmpList = new ArrayList();
		if (size >= 1) {
			for (int i = 0; i < size; i++) {
				SketchController bp = (SketchController) selList.get(i);
				if (SketchUtils.isAnchorKind(bp.getModel().getStyleId())) {
					tmpList.add(bp);
				}
			}
		} else {
			List refList = controller.getAllElements();
			if (refList != null) {
				for (int i = 0; i < controller.getDocument().getSelection().size(); i++) {
					SketchController bp = (SketchController) refList.get(i);
					if (SketchUtils.isAnchorKind(bp.getModel().getStyleId())) {
						tmpList.add(bp);
					}
				}
			}
		}
		int len = tmpList.size();
		if (len > 0) {
			SketchController bp = (SketchController) tmpList.get(len - 1);
			pModel.setSecondary(bp.getModel());
			controller.attachController(bp);
			List parameter = new ArrayList();
			Point2D[] place = GeometryUtil.bezierControlPoints(bp, controller.getEditor().getScaleX(), controller.getEditor().getOffset());
			parameter.add((int) place[0].getX());
			parameter.add((int) place[0].getY());
			parameter.add((int) place[1].getX());
			parameter.add((int) place[1].getY());
			controller.startAnimation(1, parameter);
		} else {
			Dialogs.showMessageDialog("\u6ca1\u6709\u6807\u8bb0\u955c\u9762");
		}
	}

	/**
	 * Sets the edit state's source, target and excluded objects from the selection. With several
	 * items it gathers measures (style 458765), segments (style 65536) and points (layer 0), and
	 * the first matching rule wins: measures with fewer than two segments, segments without
	 * measures, both together, or exactly three points. A single item with line join 0 becomes the
	 * source alone. Anything else leaves the state untouched.
	 */
	public static void handleDrawSelection(EditState pModel, List selList, emo.sketchapp.editor.SketchController controller) {
		int size = selList.size();
		if (size > 1) {
			List lines = new ArrayList();
			List measures = new ArrayList();
			List property = new ArrayList();
			for (int i = 0; i < size; i++) {
				StyledObject model = ((SketchController) selList.get(i)).getModel();
				int styleId = model.getStyleId();
				if (styleId == 458765) {
					measures.add((SketchController) selList.get(i));
				} else if (styleId == 65536) {
					lines.add((SketchController) selList.get(i));
				} else if (model.getLayerIndex() == 0) {
					// Points are kept as models, while measures and segments are kept as
					// controllers.
					property.add(((SketchController) selList.get(i)).getModel());
				}
			}
			// The last measure becomes the source; the target is left as it was.
			if (measures.size() > 0 && lines.size() < 2) {
				SketchController cl = (SketchController) measures.get(measures.size() - 1);
				pModel.setSourceShape(cl.getModel());
				pModel.setExcluded(null);
				controller.attachController(cl);
				controller.repaintEditor();
				return;
			}
			// Of the last two segments, the earlier one becomes the source and the later one the
			// target, shown with animation 3.
			if (measures.size() < 1 && lines.size() > 1) {
				SketchController proc = (SketchController) lines.get(lines.size() - 1);
				SketchController afc = (SketchController) lines.get(lines.size() - 2);
				pModel.setSourceShape(afc.getModel());
				pModel.setTargetShape(proc.getModel());
				pModel.setExcluded(null);
				controller.attachController(afc);
				controller.attachController(proc);
				controller.startAnimation(3, GeometryUtil.translationSeed(afc, proc, controller.getEditor().getScaleX(), controller.getEditor().getOffset()));
				return;
			}
			// Same source and target choice, but the editor is only repainted, with no animation.
			if (measures.size() > 0 && lines.size() > 1) {
				SketchController proc = (SketchController) lines.get(lines.size() - 1);
				SketchController afc = (SketchController) lines.get(lines.size() - 2);
				pModel.setSourceShape(afc.getModel());
				pModel.setTargetShape(proc.getModel());
				pModel.setExcluded(null);
				controller.attachController(afc);
				controller.attachController(proc);
				controller.repaintEditor();
				return;
			}
			// Reached only when no measure and fewer than two segments were found; the three
			// points replace the controller's elements.
			if (property.size() == 3) {
				pModel.setExcluded(property);
				pModel.setSourceShape(null);
				pModel.setTargetShape(null);
				controller.startAnimation(3, GeometryUtil.threePointSeed(property, controller.getEditor().getScaleX(), controller.getEditor().getOffset()));
				controller.setElements(controller.toElements(property), true);
				return;
			}
			return;
		}
		if (size != 1) {
			return;
		}
		SketchController aux = (SketchController) selList.get(0);
		// Only a line-join-0 item is taken as a lone source.
		if (aux.getModel().getLineJoin() != 0) {
			return;
		}
		pModel.setSourceShape(aux.getModel());
		pModel.setTargetShape(null);
		pModel.setExcluded(null);
		List ndata = new ArrayList();
		ndata.add(FormulaUtil.computeShapeBounds(controller, aux));
		controller.startAnimation(6, ndata);
		controller.repaintEditor();
	}

	/**
	 * Sets or clears the locked flag on every primitive or movable-kind object in the list; other
	 * objects, and a null list, are left alone.
	 */
	public static void lockPoints(List<ISketchObj> cControlPoints, boolean b) {
		int len = cControlPoints == null ? 0 : cControlPoints.size();
		for (int i = 0; i < len; i++) {
			StyledObject users = (StyledObject) cControlPoints.get(i);
			int styleId = users.getStyleId();
			if (SketchUtils.isPrimitiveType(styleId) || SketchUtils.isMovableKind(styleId)) {
				users.setLocked(b);
			}
		}
	}

	/**
	 * With selection set, hides each visible object except those of style 7, then selects only the
	 * objects just hidden. With selection clear, shows each hidden object and selects the whole
	 * list.
	 */
	public static void toggleSelectionFlag(emo.sketchapp.editor.SketchController controller, List elements, boolean selection, EditContext doc) {
		List cControlPoints = null;
		int len = elements == null ? 0 : elements.size();
		for (int i = 0; i < len; i++) {
			StyledObject users = ((SketchController) elements.get(i)).getModel();
			// isVisible() == selection picks visible objects when hiding and hidden ones when
			// showing, so each call flips only objects not already in the target state.
			if ((!selection || users.getStyleId() != 7) && users.isVisible() == selection) {
				users.setVisible(!selection);
				if (selection) {
					if (cControlPoints == null) {
						cControlPoints = new ArrayList();
					}
					cControlPoints.add((SketchController) elements.get(i));
				}
			}
		}
		if (!selection) {
			controller.setElements(elements, true);
		} else if (cControlPoints != null && cControlPoints.size() > 0) {
			controller.refresh();
			controller.setElements(cControlPoints, false);
		}
	}

	/**
	 * Needs exactly two controllers, one point (layer 0) and one layer-4 item; the scan stops at
	 * any other layer. For styles 262144 and 262146 it finds or builds a center, a style-131072
	 * shape over center and point, a style-10 shape over that and the layer-4 item, and a
	 * style-262144 shape over the point and the style-10 shape. Other styles give an empty list,
	 * and a missing point or layer-4 item gives null.
	 */
	public static List splitCurve(emo.sketchapp.editor.SketchController controller, List ndata) {
		if (ndata == null) {
			return null;
		}
		int len = ndata.size();
		if (len != 2) {
			return null;
		}
		StyledObject point = null;
		StyledObject curve = null;
		for (int i = 0; i < len; i++) {
			StyledObject users = ((SketchController) ndata.get(i)).getModel();
			int kind = users.getLayerIndex();
			if (kind == 0) {
				point = users;
			} else {
				if (kind != 4) {
					break;
				}
				curve = users;
			}
		}
		if (point != null && curve != null) {
			List parameter = new ArrayList();
			int style = curve.getStyleId();
			if (style == 262144 || style == 262146) {
				StyledObject center = null;
				// For an index-0 item the first child is taken as center; otherwise
				// buildCurvePoints constructs one, and its whole output starts the result.
				if (curve.getIndex() == 0) {
					center = (StyledObject) curve.getChildren().get(0);
				} else {
					List curves = new ArrayList();
					curves.add(curve);
					parameter = buildCurvePoints(controller, curves);
					if (parameter != null && parameter.size() > 0) {
						center = (StyledObject) parameter.get(parameter.size() - 1);
						// The built center is shown unless isRotated returns true.
						if (center != null && !center.isRotated()) {
							center.setVisible(true);
						}
					}
				}
				// With no usable center, or a center that is the point itself, whatever was built
				// so far is returned.
				if (center == null || center == point) {
					return parameter;
				}
				List pair = new ArrayList();
				pair.add(center);
				pair.add(point);
				StyledObject radius = SketchActions.findMatchingGroup(pair, 131072);
				boolean useSame = false;
				StyledObject end = null;
				EditContext doc = controller.getDocument();
				if (radius == null) {
					radius = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 131072);
					doc.createEdit(radius, false);
					SketchUtils.reparentNode(center, radius);
					SketchUtils.reparentNode(point, radius);
					useSame = true;
					radius.setVisible(true);
				}
				parameter.add(radius);
				// The radius ray runs from the center through the point, so the crossing on it is
				// the one that the line meets second (10). An existing style-10 group is reused only
				// when the radius group also already existed.
				if (!useSame) {
					pair.clear();
					pair.add(radius);
					pair.add(curve);
					end = SketchActions.findMatchingGroup(pair, 10);
					if (end == null) {
						useSame = true;
					}
				}
				if (useSame) {
					end = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 10);
					doc.createEdit(end, false);
					SketchUtils.reparentNode(radius, end);
					SketchUtils.reparentNode(curve, end);
				}
				parameter.add(end);
				pair.clear();
				pair.add(point);
				pair.add(end);
				// The final shape pairs the point with the style-10 shape, reused when one exists.
				StyledObject users = SketchActions.findMatchingGroup(pair, 262144);
				if (users == null) {
					users = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 262144);
					doc.createEdit(users, false);
					SketchUtils.reparentNode(point, users);
					SketchUtils.reparentNode(end, users);
				}
				parameter.add(users);
			}
			return parameter;
		}
		return null;
	}

	/**
	 * Needs a point (layer 0) and a layer-4 item among the controllers; the scan stops at any
	 * other layer. When one is a child of the other, layer-4 items of style 262144 or 262146 get a
	 * style-65536 shape from center to point and a style-196610 shape over that and the point, and
	 * other styles give null. Otherwise it builds styles 11 and 12 over the item and the point,
	 * plus a style-65536 shape joining the point to each of them.
	 */
	public static List buildCurveQuad(emo.sketchapp.editor.SketchController controller, List ndata) {
		if (ndata == null) {
			return null;
		}
		StyledObject point = null;
		StyledObject curve = null;
		int len = ndata.size();
		for (int i = 0; i < len; i++) {
			SketchController element = (SketchController) ndata.get(i);
			if (element.getModel().getLayerIndex() == 4) {
				curve = element.getModel();
			} else {
				if (element.getModel().getLayerIndex() != 0) {
					break;
				}
				point = element.getModel();
			}
		}
		if (point != null && curve != null) {
			List parameter = new ArrayList();
			EditContext doc = controller.getDocument();
			List lyrics = curve.getChildren();
			List edges = point.getChildren();
			int style = curve.getStyleId();
			boolean validCircle = style == 262144 || style == 262146;
			// Membership is tested in both directions, so either parent-child link counts.
			if (lyrics != null && lyrics.contains(point) || edges != null && edges.contains(curve)) {
				if (validCircle) {
					StyledObject center = null;
					// For an index-0 item the first child is taken as center; otherwise
					// buildCurvePoints builds one, and its output starts the result.
					if (curve.getIndex() == 0) {
						center = (StyledObject) lyrics.get(0);
					} else {
						List curves = new ArrayList();
						curves.add(curve);
						parameter = buildCurvePoints(controller, curves);
						if (parameter != null && parameter.size() > 0) {
							center = (StyledObject) parameter.get(parameter.size() - 1);
							if (center != null && !center.isRotated()) {
								center.setVisible(true);
							}
						}
					}
					if (center != null && center != point) {
						SketchShape radius = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 65536);
						doc.createEdit(radius, false);
						SketchUtils.reparentNode(center, radius);
						SketchUtils.reparentNode(point, radius);
						parameter.add(radius);
						radius.setVisible(true);
						SketchShape tangent = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 196610);
						doc.createEdit(tangent, false);
						SketchUtils.reparentNode(radius, tangent);
						SketchUtils.reparentNode(point, tangent);
						parameter.add(tangent);
						return parameter;
					}
					return null;
				}
				return null;
			}
			// All four shapes are made up front, and each is registered just before its children
			// are attached.
			SketchShape parentShape3 = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 11);
			SketchShape parentShape5 = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 12);
			SketchShape parentShape6 = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 65536);
			SketchShape parentShape7 = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 65536);
			doc.createEdit(parentShape3, false);
			SketchUtils.reparentNode(curve, parentShape3);
			SketchUtils.reparentNode(point, parentShape3);
			parameter.add(parentShape3);
			doc.createEdit(parentShape5, false);
			SketchUtils.reparentNode(curve, parentShape5);
			SketchUtils.reparentNode(point, parentShape5);
			parameter.add(parentShape5);
			doc.createEdit(parentShape6, false);
			// Each style-65536 shape takes the point first and one of the two shapes above second.
			SketchUtils.reparentNode(point, parentShape6);
			SketchUtils.reparentNode(parentShape3, parentShape6);
			parameter.add(parentShape6);
			doc.createEdit(parentShape7, false);
			SketchUtils.reparentNode(point, parentShape7);
			SketchUtils.reparentNode(parentShape5, parentShape7);
			parameter.add(parentShape7);
			return parameter;
		}
		return null;
	}

	/**
	 * Describes a selection. It returns null for a null or empty list, SketchUtils.describeKind of
	 * the style when every item shares one style, and a fixed generic string as soon as two
	 * neighbouring items differ. Example: styles [1, 1, 1] give describeKind(1), while [1, 2, 1]
	 * stops at index 1 with the generic string.
	 */
	private static String describeSelectionType(List<ISketchElement> selc) {
		if (selc != null && selc.size() > 0) {
			String strType = null;
			SketchController selModel = (SketchController) selc.get(0);
			int size = selc.size();
			if (size != 1) {
				for (int i = 1; i < size; i++) {
					SketchController elem = (SketchController) selc.get(i);
					if (selModel.getModel().getStyleId() != elem.getModel().getStyleId()) {
						// Pushing i past size ends the loop after this round, and also keeps the
						// last-index test below from overwriting the generic string.
						i = size + 1;
						strType = "\u5bf9\u8c61";
					}
					selModel = elem;
					// Only on the final round, which is reached only when no neighbours differed.
					if (i == size - 1) {
						strType = SketchUtils.describeKind(selModel.getModel().getStyleId());
					}
				}
				return strType;
			}
			strType = SketchUtils.describeKind(selModel.getModel().getStyleId());
			return strType;
		}
		return null;
	}

	/**
	 * Makes an operation shape of style 917504 plus type for types 0 to 5, and returns null for
	 * any other type. Each shape gets a name object, reused from the shape or newly made, whose
	 * characters describe the operation, and most take settings from the editor state model. Types
	 * 0, 2, 3 and 5 wrap the selected objects through createContainerShape, type 1 wraps selected
	 * roots matched one-to-one with animation entries, and type 4 is a standalone link shape.
	 */
	public static StyledObject createOperationShape(EditContext doc, emo.sketchapp.editor.SketchController controller, int type, EditorState model) {
		if (type == 0) {
			StyledObject aux;
			// With a selection, the container holds the selected objects. Without one, a
			// standalone shape is made, and the editor must then have at least one selected
			// object, whose index is stored.
			if (controller.getElements() != null && controller.getElements().size() > 0) {
				aux = createContainerShape(controller, controller.toObjects(controller.getElements()), 917504);
				ObjectName name = aux.getFillColorRef();
				if (name == null) {
					short[] blank = new short[0];
					// A new name needs a table entry first; addObject with an empty array supplies
					// the id passed to ObjectName.
					int tableId = doc.getPaintStyle().addObject(268435470, blank);
					name = new ObjectName(tableId, SketchUtils.getEmptyLabel(doc.getPaintStyle(), aux), doc.getPaintStyle());
				}
				// The name is a fixed prefix followed by describeSelectionType of the selection.
				name.setChars(new StringBuilder("\u9690\u85cf").append(describeSelectionType(controller.getElements())).toString().toCharArray());
				aux.setFillColorRef(name);
			} else {
				aux = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 917504);
				SketchActions.placeBelowLast(aux, controller);
				aux.setMarginBottom(controller.getEditor().getSelectedObjects()[0].getIndex());
				aux.setMarginRight(49);
				doc.createEdit(aux, false);
				ObjectName name = aux.getFillColorRef();
				if (name == null) {
					short[] blank = new short[0];
					int tableId = doc.getPaintStyle().addObject(268435470, blank);
					name = new ObjectName(tableId, SketchUtils.getEmptyLabel(doc.getPaintStyle(), aux), doc.getPaintStyle());
				}
				name.setChars("\u9690\u85cf\u8bf4\u660e".toCharArray());
				aux.setFillColorRef(name);
			}
			// Both type-0 variants end with these same flags.
			aux.setWeight(2);
			aux.setHidden(true);
			aux.setStrikethrough(true);
			aux.setWrapping(true);
			return aux;
		}
		if (type == 1) {
			List selList = controller.getElements();
			ArrayList selNodeList = new ArrayList();
			int size = selList.size();
			for (int i = 0; i < size; i++) {
				SketchController anotherShape = (SketchController) selList.get(i);
				// Style-1 roots are replaced through copy() until the model's index is 0; each
				// distinct model is then kept once, in selection order.
				if (emo.sketchapp.anim.SketchUtils.isSelectableRoot(anotherShape.getModel())) {
					if (anotherShape.getModel().getStyleId() == 1) {
						while (anotherShape.getModel().getIndex() != 0) {
							anotherShape = anotherShape.copy();
						}
					}
					StyledObject node = anotherShape.getModel();
					if (!selNodeList.contains(node)) {
						selNodeList.add(node);
					}
				}
			}
			List lyrics = model.getAnimations().getAnimationInfos();
			// The roots must match the animation entries one for one; any count mismatch gives
			// null.
			if (selNodeList.size() != lyrics.size()) {
				return null;
			}
			StyledObject users = createContainerShape(controller, selNodeList, 917505);
			List children = users.getChildren();
			// The i-th child is paired with the i-th animation entry by position, so the
			// container's child order must follow selNodeList.
			for (int i = 0; i < children.size(); i++) {
				int styleId = ((StyledObject) children.get(i)).getStyleId();
				((StyledObject) children.get(i)).setBlendMode(((AnimationEntry) lyrics.get(i)).getDirection());
				((StyledObject) children.get(i)).setClosed(((AnimationEntry) lyrics.get(i)).isReversed());
				// Style-458752 children take the start and end values, continuity and scales; all
				// others take the repeat count and the speed truncated to int.
				if (styleId == 458752) {
					((StyledObject) children.get(i)).setTopInset(((AnimationEntry) lyrics.get(i)).getStartValue());
					((StyledObject) children.get(i)).setBottomInset(((AnimationEntry) lyrics.get(i)).getEndValue());
					((StyledObject) children.get(i)).setExpanded(((AnimationEntry) lyrics.get(i)).isContinuous());
					((StyledObject) children.get(i)).setLeftInset(((AnimationEntry) lyrics.get(i)).getScaleX());
					((StyledObject) children.get(i)).setRightInset(((AnimationEntry) lyrics.get(i)).getScaleY());
				} else {
					((StyledObject) children.get(i)).setPriority(((AnimationEntry) lyrics.get(i)).getRepeatCount());
					((StyledObject) children.get(i)).setGroupId((int) ((AnimationEntry) lyrics.get(i)).getSpeed());
				}
			}
			ObjectName name = users.getFillColorRef();
			if (name == null) {
				short[] blank = new short[0];
				int tableId = doc.getPaintStyle().addObject(268435470, blank);
				name = new ObjectName(tableId, SketchUtils.getEmptyLabel(doc.getPaintStyle(), users), doc.getPaintStyle());
			}
			name.setChars(new StringBuilder("\u8fd0\u52a8").append("\u70b9".trim()).toString().toCharArray());
			users.setFillColorRef(name);
			users.setWrapping(true);
			return users;
		}
		if (type == 2) {
			StyledObject aux = createContainerShape(controller, controller.toObjects(controller.getElements()), 917506);
			DisplayState textState = model.getTextState();
			aux.setRevision(textState.getScale());
			aux.setTransparencyMode(textState.getOffset());
			ObjectName name = aux.getFillColorRef();
			if (name == null) {
				short[] blank = new short[0];
				int tableId = doc.getPaintStyle().addObject(268435470, blank);
				name = new ObjectName(tableId, SketchUtils.getEmptyLabel(doc.getPaintStyle(), aux), doc.getPaintStyle());
			}
			name.setChars(new StringBuilder("\u79fb\u52a8").append(describeSelectionType(controller.getElements())).toString().toCharArray());
			aux.setFillColorRef(name);
			aux.setWrapping(true);
			return aux;
		}
		if (type == 3) {
			StyledObject users = createContainerShape(controller, controller.toObjects(controller.getElements()), 917507);
			ViewOptions fillState = model.getFillState();
			// The fill state's index also chooses between the two name prefixes below.
			users.setGapValue(fillState.getIndex());
			users.setDepth(fillState.getDepth());
			users.setTolerance(fillState.getZoom());
			ObjectName name = users.getFillColorRef();
			if (name == null) {
				short[] blank = new short[0];
				int tableId = doc.getPaintStyle().addObject(268435470, blank);
				name = new ObjectName(tableId, SketchUtils.getEmptyLabel(doc.getPaintStyle(), users), doc.getPaintStyle());
			}
			int count = 0;
			if (controller.getElements() != null) {
				count = controller.getElements().size();
			}
			// Example: three selected elements with index 1 give the first prefix, a space, "3", a
			// space and the suffix.
			if (fillState.getIndex() == 1) {
				name.setChars(new StringBuilder("\u987a\u5e8f ").append(count).append(" ").append("\u4e2a\u52a8\u4f5c")
						.toString().toCharArray());
				users.setFillColorRef(name);
			} else {
				name.setChars(new StringBuilder("\u7cfb\u5217 ").append(count).append(" ").append("\u4e2a\u52a8\u4f5c")
						.toString().toCharArray());
				users.setFillColorRef(name);
			}
			users.setWrapping(true);
			return users;
		}
		if (type == 4) {
			StyledObject aux = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 917508);
			SketchActions.placeBelowLast(aux, controller);
			String context = model.getShadowState().getHomepage();
			// A null homepage falls back to a fixed default address, which is also used as the
			// name.
			if (context == null) {
				context = "http://www.sketch.example";
			}
			HyperlinkAttribute ua = new HyperlinkAttribute(doc.getPaintStyle());
			ua.setValue(0, context);
			aux.setUserData(ua);
			doc.createEdit(aux, false);
			ObjectName name = aux.getFillColorRef();
			if (name == null) {
				short[] blank = new short[0];
				int tableId = doc.getPaintStyle().addObject(268435470, blank);
				name = new ObjectName(tableId, SketchUtils.getEmptyLabel(doc.getPaintStyle(), aux), doc.getPaintStyle());
			}
			name.setChars(context.toCharArray());
			aux.setFillColorRef(name);
			aux.setWrapping(false);
			return aux;
		}
		if (type == 5) {
			StyledObject users = createContainerShape(controller, controller.toObjects(controller.getElements()), 917509);
			// The border state's index becomes the step count.
			users.setStepCount(model.getBorderState().getIndex());
			ObjectName name = users.getFillColorRef();
			if (name == null) {
				short[] blank = new short[0];
				int tableId = doc.getPaintStyle().addObject(268435470, blank);
				name = new ObjectName(tableId, SketchUtils.getEmptyLabel(doc.getPaintStyle(), users), doc.getPaintStyle());
			}
			name.setChars("\u6eda\u52a8".toCharArray());
			users.setFillColorRef(name);
			users.setWrapping(true);
			return users;
		}
		return null;
	}

	/**
	 * Accepts the same points and line-like items as combinePointsWithLines196609, with the same
	 * rule that one side must hold exactly one item, and gives null otherwise. For every point and
	 * line it builds a style-13 shape over line and point and a style-65536 shape over that and
	 * the point, always new. Example: one line and two points give four shapes.
	 */
	public static List createDoubleLines(emo.sketchapp.editor.SketchController controller, List data) {
		if (data == null) {
			return null;
		}
		List lineData = new ArrayList();
		List pointData = new ArrayList();
		int len = data.size();
		for (int i = 0; i < len; i++) {
			StyledObject shape = (StyledObject) data.get(i);
			int kind = shape.getLayerIndex();
			int styleId = shape.getStyleId();
			if (kind == 0) {
				pointData.add(shape);
			} else {
				if (kind != 1 && kind != 2 && kind != 3 && styleId != 524288 && styleId != 524289) {
					return null;
				}
				lineData.add(shape);
			}
		}
		int lineLen = lineData.size();
		int pointLen = pointData.size();
		if (lineLen != 1 && pointLen != 1) {
			return null;
		}
		List result = new ArrayList();
		for (int i = 0; i < pointLen; i++) {
			StyledObject point = (StyledObject) pointData.get(i);
			for (int k = 0; k < lineLen; k++) {
				StyledObject line = (StyledObject) lineData.get(k);
				// The line goes in first here, unlike the point-first pairing of the combine
				// builders.
				SketchShape a = new SketchShape(controller.getDocument().getPaintStyle(), 0.0F, 0.0F, 13);
				controller.getDocument().createEdit(a, false);
				SketchUtils.reparentNode(line, a);
				SketchUtils.reparentNode(point, a);
				SketchShape s = new SketchShape(controller.getDocument().getPaintStyle(), 0.0F, 0.0F, 65536);
				controller.getDocument().createEdit(s, false);
				SketchUtils.reparentNode(a, s);
				SketchUtils.reparentNode(point, s);
				result.add(a);
				result.add(s);
			}
		}
		return result;
	}

	/**
	 * Two items, exactly one of anchor kind and one primitive, give a style-2 shape over the
	 * anchor and a style-65536 shape joining it to the primitive. Three primitive items give, for
	 * each item in turn, a style-65536 shape over it and the next item, a style-2 shape over that,
	 * and a style-65536 shape from there to the remaining item. Other input gives null.
	 */
	public static List createAngleBisectors(emo.sketchapp.editor.SketchController controller, List data) {
		if (data == null) {
			return null;
		}
		int len = data.size();
		if (len == 2) {
			int count = 0;
			StyledObject angle = null;
			for (int i = 0; i < len; i++) {
				if (SketchUtils.isAnchorKind(((StyledObject) data.get(i)).getStyleId())) {
					angle = (StyledObject) data.get(i);
					count++;
				} else if (!SketchUtils.isPrimitiveType(((StyledObject) data.get(i)).getStyleId())) {
					return null;
				}
			}
			// Two anchors, or a non-primitive non-anchor item, are refused.
			if (count != 1) {
				return null;
			}
			List result = new ArrayList();
			for (int i = 0; i < len; i++) {
				if (data.get(i) != angle) {
					SketchShape a = new SketchShape(controller.getDocument().getPaintStyle(), 0.0F, 0.0F, 2);
					controller.getDocument().createEdit(a, false);
					SketchUtils.reparentNode(angle, a);
					SketchShape s = new SketchShape(controller.getDocument().getPaintStyle(), 0.0F, 0.0F, 65536);
					controller.getDocument().createEdit(s, false);
					SketchUtils.reparentNode(a, s);
					SketchUtils.reparentNode((StyledObject) data.get(i), s);
					result.add(a);
					result.add(s);
				}
			}
			return result;
		}
		if (len == 3) {
			for (int i = 0; i < len; i++) {
				if (!SketchUtils.isPrimitiveType(((StyledObject) data.get(i)).getStyleId())) {
					return null;
				}
			}
			List result = new ArrayList();
			// Cyclic table 0,1,2,0,1,2; the largest index read below is 2 + 2 = 4.
			int[] indexs = new int[6];
			indexs[1] = 1;
			indexs[2] = 2;
			indexs[4] = 1;
			indexs[5] = 2;
			for (int i = 0; i < len; i++) {
				SketchShape a = new SketchShape(controller.getDocument().getPaintStyle(), 0.0F, 0.0F, 65536);
				controller.getDocument().createEdit(a, false);
				SketchUtils.reparentNode((StyledObject) data.get(indexs[i]), a);
				SketchUtils.reparentNode((StyledObject) data.get(indexs[i + 1]), a);
				SketchShape s = new SketchShape(controller.getDocument().getPaintStyle(), 0.0F, 0.0F, 2);
				controller.getDocument().createEdit(s, false);
				SketchUtils.reparentNode(a, s);
				SketchShape ms = new SketchShape(controller.getDocument().getPaintStyle(), 0.0F, 0.0F, 65536);
				controller.getDocument().createEdit(ms, false);
				SketchUtils.reparentNode(s, ms);
				// Item i + 2, taken cyclically, is the one not in this round's pair; round 1 pairs
				// items 1 and 2 and ends at item 0.
				SketchUtils.reparentNode((StyledObject) data.get(indexs[i + 2]), ms);
				// Added as style-2 shape, pair shape, then joining shape, in that order for each
				// round.
				result.add(s);
				result.add(a);
				result.add(ms);
			}
			return result;
		}
		return null;
	}

	/**
	 * Given a layer-4 item held in circle and its selected points, builds for each point a
	 * style-196608 shape over the point and the center, a style-10 shape over that and the circle,
	 * and a style-65536 shape over the style-10 shape and the point. Only points and layer-4 items
	 * are accepted, else null, and a list without a layer-4 item also gives null. With no points,
	 * a style-1 shape over the circle is made first and used as the only point.
	 */
	public static List createCircleLines(emo.sketchapp.editor.SketchController controller, List selc) {
		if (selc == null) {
			return null;
		}
		StyledObject circle = null;
		List pointData = new ArrayList();
		int len = selc.size();
		for (int i = 0; i < len; i++) {
			StyledObject pairShape = (StyledObject) selc.get(i);
			int kind = pairShape.getLayerIndex();
			if (kind == 0) {
				pointData.add(pairShape);
			} else {
				if (kind != 4) {
					return null;
				}
				circle = pairShape;
			}
		}
		List result = new ArrayList();
		if (circle != null) {
			StyledObject pointShape = circle;
			int type = pointShape.getStyleId();
			List lyrics = pointShape.getChildren();
			StyledObject center = null;
			// The center comes from buildCurvePoints for items not at index 0, from the
			// construction below for style 262145, and from the first child otherwise.
			if (pointShape.getIndex() != 0) {
				List curves = new ArrayList();
				curves.add(circle);
				result = buildCurvePoints(controller, curves);
				if (result != null && result.size() > 0) {
					center = (StyledObject) result.get(result.size() - 1);
				}
			} else if (type == 262145) {
				// 三角形外接圆：由两条中垂线求圆心
				int[] indexs = new int[7];
				indexs[1] = 1;
				indexs[2] = 2;
				indexs[4] = 1;
				indexs[5] = 2;
				EditContext doc = controller.getDocument();
				SketchShape firstBisector = null;
				SketchShape secondBisector = null;
				// Three rounds run over the child pairs 0-1, 1-2 and 2-0, but only the bisectors
				// of rounds 1 and 2 meet in the style-3 shape.
				for (int i = 0; i < 3; i++) {
					StyledObject side = new SketchShape(controller.getDocument().getPaintStyle(), 0.0F, 0.0F, 65536);
					doc.createEdit(side, false);
					SketchUtils.reparentNode((StyledObject) lyrics.get(indexs[i]), side);
					SketchUtils.reparentNode((StyledObject) lyrics.get(indexs[i + 1]), side);
					SketchShape middle = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 2);
					doc.createEdit(middle, false);
					SketchUtils.reparentNode(side, middle);
					SketchShape bisector = new SketchShape(doc.getPaintStyle(), 0.0F, 0.0F, 196610);
					doc.createEdit(bisector, false);
					SketchUtils.reparentNode(side, bisector);
					SketchUtils.reparentNode(middle, bisector);
					result.add(side);
					result.add(bisector);
					result.add(middle);
					side.setVisible(true);
					bisector.setVisible(true);
					middle.setVisible(true);
					if (i == 1) {
						firstBisector = bisector;
					} else if (i == 2) {
						secondBisector = bisector;
					}
				}
				SketchShape crossing = new SketchShape(controller.getDocument().getPaintStyle(), 0.0F, 0.0F, 3);
				doc.createEdit(crossing, false);
				SketchUtils.reparentNode(firstBisector, crossing);
				SketchUtils.reparentNode(secondBisector, crossing);
				result.add(crossing);
				center = crossing;
			} else {
				center = (StyledObject) lyrics.get(0);
			}
			int size = pointData.size();
			EditContext doc = controller.getDocument();
			if (size == 0) {
				StyledObject pair = new SketchShape(controller.getDocument().getPaintStyle(), 0.0F, 0.0F, 1);
				doc.createEdit(pair, false);
				SketchUtils.reparentNode(pointShape, pair);
				// Math.random gives a value in [0, 1), which is stored as the new point's scale x.
				pair.setScaleX(Math.random());
				result.add(pair);
				pointData.add(pair);
				size = pointData.size();
			}
			for (int i = 0; i < size; i++) {
				StyledObject pair = (StyledObject) pointData.get(i);
				StyledObject ms = new SketchShape(controller.getDocument().getPaintStyle(), 0.0F, 0.0F, 196608);
				doc.createEdit(ms, false);
				SketchUtils.reparentNode(pair, ms);
				// The point goes first and the center second.
				SketchUtils.reparentNode(center, ms);
				result.add(ms);
				SketchShape a = new SketchShape(controller.getDocument().getPaintStyle(), 0.0F, 0.0F, 10);
				doc.createEdit(a, false);
				SketchUtils.reparentNode(ms, a);
				SketchUtils.reparentNode(circle, a);
				result.add(a);
				SketchShape s = new SketchShape(controller.getDocument().getPaintStyle(), 0.0F, 0.0F, 65536);
				doc.createEdit(s, false);
				SketchUtils.reparentNode(a, s);
				SketchUtils.reparentNode(pair, s);
				result.add(s);
				ms.setVisible(true);
			}
			return result;
		}
		return null;
	}

	/**
	 * 为圆类工具对象求出圆心（必要时补足圆上的点）。
	 */
	public static List buildCurvePoints(emo.sketchapp.editor.SketchController controller, List selc) {
		// Returns the built points, helpers and centers in build order. Each center is the last
		// item added for its layer-4 item, which is why callers read the final entry. Items not of
		// layer 4 reject the list, and an empty list gives null.
		if (selc == null) {
			return null;
		}
		List curves = null;
		int len = selc.size();
		for (int i = 0; i < len; i++) {
			StyledObject shape = (StyledObject) selc.get(i);
			if (shape.getLayerIndex() != 4) {
				return null;
			}
			if (curves == null) {
				curves = new ArrayList();
			}
			curves.add(shape);
		}
		List result = new ArrayList();
		if (curves != null && curves.size() > 0) {
			int count = curves.size();
			for (int i = 0; i < count; i++) {
				StyledObject curve = (StyledObject) curves.get(i);
				int style = curve.getStyleId();
				List points = curve.getChildren();
				EditContext doc = controller.getDocument();
				// An item not at index 0 is free: it needs three points of its own, taken from
				// style-1 dependents or made new.
				boolean free = curve.getIndex() != 0;
				if (free) {
					List dependents = curve.getSelectedChildren();
					int depCount = dependents == null ? 0 : dependents.size();
					points = new ArrayList();
					if (depCount > 0) {
						for (int j = 0; j < depCount; j++) {
							StyledObject dependent = (StyledObject) dependents.get(j);
							if (dependent.getStyleId() == 1) {
								points.add(dependent);
								// Stops once three style-1 dependents have been collected.
								if (points.size() > 2) {
									break;
								}
							}
						}
					}
					int found = points.size();
					// Tops up with new style-1 shapes over the item, each with a random scale x;
					// for example, one dependent found gives two new points, which are returned
					// too.
					if (found < 3) {
						AngleUnit paintStyle = controller.getDocument().getPaintStyle();
						for (int j = 0; j < 3 - found; j++) {
							StyledObject point = new SketchShape(paintStyle, 0.0F, 0.0F, 1);
							doc.createEdit(point, false);
							SketchUtils.reparentNode(curve, point);
							point.setScaleX(Math.random());
							point.setVisible(true);
							result.add(point);
							points.add(point);
						}
					}
				}
				// Items at index 0 of other styles add nothing; a style-262145 item at index 0
				// uses its own children as the three points.
				if (free || style == 262145) {
					int[] indexs = new int[7];
					indexs[1] = 1;
					indexs[2] = 2;
					indexs[4] = 1;
					indexs[5] = 2;
					StyledObject firstBisector = null;
					StyledObject secondBisector = null;
					List pair = new ArrayList();
					AngleUnit paintStyle = controller.getDocument().getPaintStyle();
					// Two rounds, over point pairs 0-1 and 1-2; unlike in buildCompositeShapes,
					// reused helpers are also added to the result.
					for (int j = 0; j < 2; j++) {
						pair.clear();
						pair.add((StyledObject) points.get(indexs[j]));
						pair.add((StyledObject) points.get(indexs[j + 1]));
						StyledObject side = SketchActions.findMatchingGroup(pair, 65536);
						if (side == null) {
							side = new SketchShape(paintStyle, 0.0F, 0.0F, 65536);
							doc.createEdit(side, false);
							SketchUtils.reparentNode((StyledObject) points.get(indexs[j]), side);
							SketchUtils.reparentNode((StyledObject) points.get(indexs[j + 1]), side);
						}
						result.add(side);
						pair.clear();
						pair.add(side);
						StyledObject middle = SketchActions.findMatchingGroup(pair, 2);
						if (middle == null) {
							middle = new SketchShape(paintStyle, 0.0F, 0.0F, 2);
							doc.createEdit(middle, false);
							SketchUtils.reparentNode(side, middle);
						}
						result.add(middle);
						pair.clear();
						pair.add(side);
						pair.add(middle);
						StyledObject bisector = SketchActions.findMatchingGroup(pair, 196610);
						if (bisector == null) {
							bisector = new SketchShape(paintStyle, 0.0F, 0.0F, 196610);
							doc.createEdit(bisector, false);
							SketchUtils.reparentNode(side, bisector);
							SketchUtils.reparentNode(middle, bisector);
						}
						result.add(bisector);
						side.setVisible(true);
						bisector.setVisible(true);
						middle.setVisible(true);
						if (j == 0) {
							firstBisector = bisector;
						} else if (j == 1) {
							secondBisector = bisector;
						}
					}
					pair.clear();
					pair.add(firstBisector);
					pair.add(secondBisector);
					// The style-3 shape over the two bisectors, reused or new, is added last for
					// this item.
					StyledObject center = SketchActions.findMatchingGroup(pair, 3);
					if (center == null) {
						center = new SketchShape(paintStyle, 0.0F, 0.0F, 3);
						doc.createEdit(center, false);
						SketchUtils.reparentNode(firstBisector, center);
						SketchUtils.reparentNode(secondBisector, center);
					}
					result.add(center);
				}
			}
			return result;
		}
		return null;
	}

	/**
	 * 判断圆与线段所在直线的交点是否落在线段之外，返回对应的弧类型。
	 */
	private static int chooseArcSide(float x1, float y1, float x2, float y2, float cx, float cy, float radius) {
		int side;
		// Non-vertical segment: GeometryUtil picks the crossing x from the circle and the
		// segment's line. An x outside the segment's x-range gives 10; inside it gives 9.
		if (x1 != x2) {
			float slope = (y1 - y2) / (x1 - x2);
			float intercept = y2 - slope * x2;
			double x = GeometryUtil.lineCircleIntersectPick(cx, cy, radius, x1, y1, x2, y2, slope, null).getX();
			if (x < x1 && x < x2 || x > x1 && x > x2) {
				side = 10;
			} else {
				side = 9;
			}
		} else {
			// Vertical segment: y is cy - radius when y1 < y2, and cy + radius otherwise. Example:
			// segment (0,0) to (0,10) with center (0,5) and radius 2 gives y 3, inside, so 9;
			// radius 8 gives y -3, outside, so 10.
			double y = y1 < y2 ? cy - radius : cy + radius;
			if (y < y1 && y < y2 || y > y1 && y > y2) {
				side = 10;
			} else {
				side = 9;
			}
		}
		return side;
	}

	/**
	 * Needs exactly three points (layer 0); other input gives null. It finds or builds segments
	 * 0-1 and 1-2, wraps the middle point with createNodeWithMask at ratio 0.5, and finds or
	 * builds a style-262144 shape over the point and that wrapper. Then, for each segment, it
	 * finds or builds a style-9 or style-10 shape (chosen by chooseArcSide) over the segment and
	 * that shape, and finally a style-720896 shape over the two of them and the style-262144
	 * shape. Returns seven shapes.
	 */
	public static List buildTriangleGeometry(emo.sketchapp.editor.SketchController controller, List selc) {
		if (selc != null && selc.size() == 3) {
			for (int i = 0; i < selc.size(); i++) {
				if (((StyledObject) selc.get(i)).getLayerIndex() != 0) {
					return null;
				}
			}
			List result = new ArrayList();
			scratchList.clear();
			scratchList.add((StyledObject) selc.get(0));
			scratchList.add((StyledObject) selc.get(1));
			StyledObject segment01 = SketchActions.findMatchingGroup(scratchList, 65536);
			if (segment01 == null) {
				segment01 = createGroupShape(65536, scratchList, controller);
			}
			result.add(segment01);
			scratchList.clear();
			scratchList.add((StyledObject) selc.get(1));
			scratchList.add((StyledObject) selc.get(2));
			StyledObject segment12 = SketchActions.findMatchingGroup(scratchList, 65536);
			if (segment12 == null) {
				segment12 = createGroupShape(65536, scratchList, controller);
			}
			result.add(segment12);
			scratchList.clear();
			StyledObject point = (StyledObject) selc.get(1);
			RotateOptions options = controller.getGridSettings();
			// The grid settings are reset and given ratio 0.5 before being passed to
			// createNodeWithMask, which applies them through applyLayoutRules.
			options.reset();
			options.setRatio(0.5);
			// The style is the point's style with bit 0x1000000 set, the same marking as in
			// copyWithFlagA.
			StyledObject row211 = createNodeWithMask(controller.getDocument(), point, options, point.getStyleId() | 0x1000000);
			row211.setVisible(true);
			result.add(row211);
			scratchList.add(point);
			scratchList.add(row211);
			StyledObject row210 = SketchActions.findMatchingGroup(scratchList, 262144);
			if (row210 == null) {
				row210 = createGroupShape(262144, scratchList, controller);
				row210.setVisible(true);
			}
			result.add(row210);
			scratchList.clear();
			scratchList.add(segment01);
			scratchList.add(row210);
			StyledObject users = (StyledObject) segment01.getChildren().get(0);
			StyledObject ref = (StyledObject) segment01.getChildren().get(1);
			// The radius passed to chooseArcSide is 0.5 times MathConstants.UNIT_SCALE, and the
			// center is the middle point's position.
			int side01 = chooseArcSide(users.getX(), users.getY(), ref.getX(), ref.getY(), point.getX(),
					point.getY(), (float) (0.5 * MathConstants.UNIT_SCALE));
			StyledObject row_segment01 = SketchActions.findMatchingGroup(scratchList, side01);
			if (row_segment01 == null) {
				row_segment01 = createGroupShape(side01, scratchList, controller);
				row_segment01.setVisible(true);
			}
			result.add(row_segment01);
			scratchList.clear();
			scratchList.add(segment12);
			scratchList.add(row210);
			StyledObject users2 = (StyledObject) segment12.getChildren().get(0);
			StyledObject ref2 = (StyledObject) segment12.getChildren().get(1);
			int side12 = chooseArcSide(users2.getX(), users2.getY(), ref2.getX(), ref2.getY(), point.getX(),
					point.getY(), (float) (0.5 * MathConstants.UNIT_SCALE));
			StyledObject row_segment12 = SketchActions.findMatchingGroup(scratchList, side12);
			if (row_segment12 == null) {
				row_segment12 = createGroupShape(side12, scratchList, controller);
				row_segment12.setVisible(true);
			}
			result.add(row_segment12);
			scratchList.clear();
			scratchList.add(row_segment12);
			scratchList.add(row_segment01);
			scratchList.add(row210);
			// The second crossing goes first, then the first crossing, then the style-262144
			// shape.
			StyledObject row303BC = SketchActions.findMatchingGroup(scratchList, 720896);
			if (row303BC == null) {
				row303BC = createGroupShape(720896, scratchList, controller);
			}
			result.add(row303BC);
			scratchList.clear();
			return result;
		}
		return null;
	}

	/**
	 * Summarizes shared style values of the selected objects in a Hashtable under integer keys,
	 * for applyStyles to copy later. Text objects (layer 5) fill keys 0 and 1, and shape objects
	 * (layers 1, 2, 3, 4, 10 and 11) fill keys 2 to 6; a value is left out when the objects
	 * disagree. A null list gives null.
	 */
	public static Hashtable collectStyles(emo.sketchapp.editor.SketchController controller, List users) {
		if (users != null) {
			// The controller's own table is cleared and reused; when the controller has none, a
			// new table is returned to the caller.
			Hashtable cInfo = controller.getAttributes();
			if (cInfo != null) {
				cInfo.clear();
			} else {
				cInfo = new Hashtable();
			}
			int len = users.size();
			List pText = null;
			List pControlPoints = null;
			for (int i = 0; i < len; i++) {
				StyledObject tObj = ((SketchController) users.get(i)).getModel();
				int range = tObj.getLayerIndex();
				if (range == 5) {
					if (pText == null) {
						pText = new ArrayList();
					}
					pText.add(tObj);
				}
				if (range == 1 || range == 2 || range == 3 || range == 10 || range == 11 || range == 4) {
					if (pControlPoints == null) {
						pControlPoints = new ArrayList();
					}
					pControlPoints.add(tObj);
				}
			}
			if (pText != null) {
				int size = pText.size();
				Color color = null;
				int columnCount = -1;
				for (int i = 0; i < size; i++) {
					StyledObject tObj = (StyledObject) pText.get(i);
					Color ref = tObj.getStrokeColor();
					columnCount = tObj.getColumnCount();
					if (color == null) {
						color = ref;
					} else if (color != ref) {
						color = null;
						break;
					}
				}
				if (color != null) {
					cInfo.put(0, color);
				}
				// Key 1 is the column count of the last text object, and it is written even when
				// the colours differ.
				cInfo.put(1, columnCount);
			}
			if (pControlPoints != null) {
				int size = pControlPoints.size();
				Color color = null;
				int handleMode = -1;
				int borderStyle = -1;
				int startAngle = -1;
				int rowCount = -1;
				boolean multiFill = false;
				for (int i = 0; i < size; i++) {
					StyledObject tObj = (StyledObject) pControlPoints.get(i);
					// -1 means no value has been taken yet, and -100 means mixed. For example,
					// border styles 3, 3, 5 move the tracked value through -1, 3, 3, -100, so key
					// 4 is left out.
					Color ref = multiFill ? null : tObj.getFillColor();
					int mode = -1;
					if (tObj.getLayerIndex() != 4) {
						// Layer-4 objects contribute -1 as their handle mode.
						mode = tObj.getHandleMode();
					}
					int border = tObj.getBorderStyle();
					int angle = tObj.getStartAngle();
					rowCount = tObj.getRowCount();
					if (color == null) {
						color = ref;
					} else if (!multiFill && color != ref) {
						multiFill = true;
					}
					if (handleMode == -1) {
						handleMode = mode;
					} else if (handleMode != -100 && handleMode != mode) {
						handleMode = -100;
					}
					if (borderStyle == -1) {
						borderStyle = border;
					} else if (borderStyle != -100 && borderStyle != border) {
						borderStyle = -100;
					}
					if (startAngle == -1) {
						startAngle = angle;
					} else if (startAngle != -100 && startAngle != angle) {
						startAngle = -100;
					}
				}
				// Fill colour and row count share a gate, so key 3 is present whenever key 2 is;
				// the row count is the last object's.
				if (!multiFill) {
					if (color != null) {
						cInfo.put(2, color);
					}
					cInfo.put(3, rowCount);
				}
				if (borderStyle != -100) {
					cInfo.put(4, borderStyle);
				}
				if (startAngle != -100) {
					cInfo.put(5, startAngle);
				}
				if (handleMode != -100) {
					cInfo.put(6, handleMode);
				}
				return cInfo;
			}
			return cInfo;
		}
		return null;
	}

	/**
	 * Copies the values stored by collectStyles onto one object and repaints. Text objects take
	 * the stroke colour and column count; shape objects take the fill colour with row count,
	 * border style, start angle and, except on layer 4, handle mode. Missing keys leave those
	 * properties unchanged, and a null object does nothing.
	 */
	public static void applyStyles(emo.sketchapp.editor.SketchController controller, StyledObject cdp) {
		if (cdp != null) {
			// The controller's table must be present, so collectStyles must have filled it first.
			Hashtable attr = controller.getAttributes();
			int type = cdp.getLayerIndex();
			if (type == 5) {
				Color cTextColor = (Color) attr.get(0);
				Integer columnCount = (Integer) attr.get(1);
				if (cTextColor != null) {
					cdp.setStrokeColor(cTextColor);
					// Key 1 is unboxed here; collectStyles writes it whenever it writes key 0.
					cdp.setColumnCount(columnCount);
				}
			} else if (type == 1 || type == 2 || type == 3 || type == 10 || type == 11 || type == 4) {
				Color fillColor = (Color) attr.get(2);
				Integer rowCount = (Integer) attr.get(3);
				Integer borderStyle = (Integer) attr.get(4);
				Integer startAngle = (Integer) attr.get(5);
				Integer handleMode = (Integer) attr.get(6);
				if (fillColor != null) {
					cdp.setFillColor(fillColor);
					// Key 3 is unboxed here; collectStyles writes it whenever it writes key 2.
					cdp.setRowCount(rowCount);
				}
				if (borderStyle != null) {
					cdp.setBorderStyle(borderStyle);
				}
				if (startAngle != null) {
					cdp.setStartAngle(startAngle);
				}
				if (handleMode != null && type != 4) {
					cdp.setHandleMode(handleMode);
				}
			}
			controller.repaintEditor();
		}
	}

	/**
	 * Labels an object's points the same way the builders do inline: its layer-0 children when it
	 * is at index 0, and otherwise the object itself when its name or text is missing.
	 */
	private static void updateNodeLabels(StyledObject shape, emo.sketchapp.editor.SketchController controller) {
		if (shape.getIndex() == 0) {
			List children = shape.getChildren();
			if (children != null) {
				List tmpData = new ArrayList();
				int size = children.size();
				for (int i = 0; i < size; i++) {
					StyledObject child = (StyledObject) children.get(i);
					if (child != null && child.getLayerIndex() == 0 && (child.getFillColorRef() == null || child.getFillColorRef() == null)) {
						tmpData.add(child);
						tmpData.add(child);
					}
				}
				updateListLabels(tmpData, controller, true);
				return;
			}
		} else if (shape.getFillColorRef() == null || shape.getFillColorRef().getText() == null) {
			List tmpData = new ArrayList();
			tmpData.add(shape);
			updateListLabels(tmpData, controller, true);
		}
	}
}
