/*
 * Static helpers for a sketch model: they walk object graphs, classify style ids, move and
 * hit-test shapes, keep per-sheet settings and build drawing objects. Nodes link two ways, through
 * getChildren and getSelectedChildren. Most collect methods walk one of these depth-first and
 * append into a list the caller passes in, or a new one. They skip nodes already present
 * (containsNode, which uses equals), so results come out in pre-order with no repeats. Style ids
 * fall into families by their high 16 bits (196609 >> 16 = 3), and the is*Kind predicates test
 * those families. Sheet settings live in overlay attributes; several getters write a default there
 * the first time they are read.
 */
package emo.sketchapp.geoobj;

import emo.common.MathConstants;
import emo.fonts.ElementStyle;
import emo.doc.AngleUnit;
import emo.doc.AttrStore;
import emo.common.BarKey;
import emo.undo.ObjectFactory;
import emo.data.paste.PasteOptions;
import emo.common.data.ObjectName;
import emo.graphics.arrow.ViewHolder;
import emo.graphics.objects.DrawingObject;
import emo.link.ClipItem;
import emo.sketchapp.SketchPanel;
import emo.sketchapp.editor.ShapeBuilder;
import emo.sketchapp.editor2.EditContext;
import emo.sketchapp.editor2.SketchController;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.layout.clip.SketchLayoutUtil;
import emo.sketchapp.isketch.ISketchElement;
import emo.sketchapp.isketch.ISketchObj;
import emo.sketchapp.measure.GeometryUtil;
import emo.sketchapp.measure.PointState;
import emo.system.MessageBox;
import emo.text.model.ArrayUtil;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SketchUtils {
  /** 转换为文档单位（1点=20个文档单位） */
  public static float toDocumentUnits(float value) {
    // Divides by MathConstants.UNIT_RATIO and then multiplies by 20, so a value equal to
    // UNIT_RATIO becomes 20. fromDocumentUnits undoes this up to float rounding, and getOrigin and
    // setOrigin convert through this pair.
    return value / MathConstants.UNIT_RATIO * 20f;
  }

  /** 从文档单位转换为虚拟单位 */
  public static float fromDocumentUnits(float value) {
    return value / 20f * MathConstants.UNIT_RATIO;
  }

  /** 收集后代 */
  public static List<ISketchObj> collectDescendants(List<ISketchObj> shapes,
      List<ISketchObj> result,
      boolean self) {
    // Walks getChildren depth-first. Each shape not yet in result is added (top-level shapes only
    // when self is true, deeper ones always), then its children are walked. A shape already in
    // result is skipped along with everything below it, which also stops shared children from
    // being visited twice. A null shapes list returns result as passed, possibly null, and every
    // entry must be a SketchShape.
    int size;
    if (shapes == null) {
      return result;
    }
    if (result == null) {
      result = new ArrayList<ISketchObj>();
    }
    List<ISketchObj> children;
    ISketchObj current;
    size = shapes.size();
    for (int i = 0; i < size; i++) {
      current = shapes.get(i);
      if (containsNode(result, (SketchShape)current)) {
        continue;
      }
      if (self) {
        result.add(current);
      }
      children = ((SketchShape)current).getChildren();
      if (children != null) {
        collectDescendants(children, result, true);
      }
    }
    return result;
  }

  /** 收集节点及其全部后代 */
  public static List collectSubtree(StyledObject editObj, List transact, boolean self) {
    // Adds editObj when self is true and it is absent, then every node below it along getChildren
    // through collectDescendants, with no node added twice. A null editObj returns transact
    // untouched.
    if (editObj == null) {
      return transact;
    }
    if (transact == null) {
      transact = new ArrayList();
    }
    if (self && !containsNode(transact, editObj)) {
      transact.add(editObj);
    }
    //收集儿子
    List children = editObj.getChildren();
    if (children != null) {
      collectDescendants(children, transact, true);
    }
    return transact;
  }

  /** 收集叶子节点 */
  private static void collectLeafNodes(StyledObject editObj, List transact) {
    // Recurses down to nodes with no children and appends only those, once each. An inner node is
    // never added itself, and an empty children list counts as a leaf just as null does.
    List children = editObj.getChildren();
    if (children != null && children.size() > 0) {
      for (int i = 0; i < children.size(); i++) {
        collectLeafNodes((StyledObject)children.get(i), transact);
      }
      return;
    }
    if (!transact.contains(editObj)) {
      transact.add(editObj);
    }
    return;
  }

  /** 收集所有叶子节点 */
  public static List collectLeavesOf(StyledObject editObj, List transact) {
    // Collects the leaves under editObj, not editObj itself. When editObj has no children, null or
    // empty, transact is returned as passed, so a null argument stays null; a list is created only
    // once there is something to walk.
    if (editObj == null || editObj.getChildren() == null) {
      return transact;
    }
    List children = editObj.getChildren();
    if (children.size() > 0) {
      if (transact == null) {
        transact = new ArrayList();
      }
    }
    else {
      return transact;
    }
    //收集儿子节点
    for (int i = 0; i < children.size(); i++) {
      collectLeafNodes((StyledObject)children.get(i), transact);
    }
    return transact;
  }

  /** 收集儿子 */
  public static List<ISketchObj> gatherChildren(List<ISketchObj> input, List<ISketchObj> output) {
    // Goes one level down only: it appends the direct children of each input shape in order, with
    // no duplicate check, so a child shared by two inputs appears twice.
    if (input == null) {
      return output;
    }
    if (output == null) {
      output = new ArrayList<ISketchObj>();
    }
    List<ISketchObj> children;
    int size = input.size();
    for (int i = 0; i < size; i++) {
      children = ((SketchShape)input.get(i)).getChildren();
      if (children != null) {
        output.addAll(children);
      }
    }
    return output;
  }

  /** 收集子节点，普通点不再展开 */
  private static List collectVisibleSubtree(StyledObject editObj, List plaAxe, boolean self) {
    // Works like collectSubtree but stops below a node whose style id is 0 and whose index is 0:
    // that node is added, but its children are not. Example: a style-1 node with a style-0,
    // index-0 child gets the child added and none of the child's children.
    int shortType;
    if (editObj == null) {
      return plaAxe;
    }
    if (plaAxe == null) {
      plaAxe = new ArrayList();
    }
    if (self && !containsNode(plaAxe, editObj)) {
      plaAxe.add(editObj);
    }
    shortType = editObj.getStyleId();
    if (shortType == 0 && editObj.getIndex() == 0) {
      return plaAxe;
    }
    List children = editObj.getChildren();
    if (children != null) {
      collectVisibleNodes(children, plaAxe, true);
    }
    return plaAxe;
  }

  /** 收集子节点，普通点不再展开 */
  private static List<ISketchObj> collectVisibleNodes(List<ISketchObj> string, List<ISketchObj> shapes, boolean paintObj) {
    // List form of collectVisibleSubtree. It skips duplicates the same way as collectDescendants
    // and applies the style-0/index-0 stop to every node it reaches, at every depth.
    int size;
    if (string == null) {
      return shapes;
    }
    if (shapes == null) {
      shapes = new ArrayList<ISketchObj>();
    }
    List<ISketchObj> children;
    ISketchObj current;
    size = string.size();
    for (int i = 0; i < size; i++) {
      current = string.get(i);
      if (containsNode(shapes, (SketchShape)current)) {
        continue;
      }
      if (paintObj) {
        shapes.add(current);
      }
      int shortType = ((SketchShape)current).getStyleId();
      if (shortType == 0 && ((SketchShape)current).getIndex() == 0) {
        continue;
      }
      children = ((SketchShape)current).getChildren();
      if (children != null) {
        collectVisibleNodes(children, shapes, true);
      }
    }
    return shapes;
  }

  public static List<ISketchObj> collectVisibleDescendants(List<ISketchObj> shapes,
      List<ISketchObj> result,
      boolean selfKeep) {
    // Handles each shape not yet in result: it is added when selfKeep is true, the walk stops
    // there for style 0 with index 0, and otherwise its visible subtree is merged into result.
    // size is read before the loop, so shapes appended to result while the loop runs are not
    // iterated by this loop.
    ISketchObj current;
    int size;
    if (shapes == null) {
      return result;
    }
    if (result == null) {
      result = new ArrayList<ISketchObj>();
    }
    int shortType;
    size = shapes.size();
    for (int i = 0; i < size; i++) {
      current = shapes.get(i);
      if (containsNode(result, (SketchShape)current)) {
        continue;
      }
      if (selfKeep) {
        result.add(current);
      }
      shortType = ((SketchShape)current).getStyleId();
      if (shortType == 0 && ((SketchShape)current).getIndex() == 0) { //如果为0维点类型
        continue;
      }
      List xxMid = collectVisibleSubtree((StyledObject)current, result, true);
      if (xxMid != null) {
        collectVisibleDescendants(xxMid, result, true);
      }
    }
    return result;
  }

  /** 收集选择对象的相关对象
   *  @param s          选择内容
   *  @param result     结果
   *  @param self       是否需要当前对象
   *  @param directOnly 是否只收集直接相关的对象
   * **/
  public static List<ISketchObj> collectSelectionClosure(List<ISketchObj> s,
                                                        List<ISketchObj> result,
                                                        boolean self,
                                                        boolean directOnly) {
    // Handles each entry not yet in result: it is added when self is true, then its
    // selected-children tree is gathered. With directOnly, a node of that tree that has a
    // getChildren list is appended if absent. Without it, each node's visible subtree is merged
    // in, some nodes are marked collapsed, and after the inner loop the entry's own visible
    // subtree is merged too.
    ISketchObj current;
    List<ISketchObj> children;
    int shortType;
    ISketchObj child;
    List<ISketchObj> subArray;
    if (s == null) {
      return result;
    }
    if (result == null) {
      result = new ArrayList<ISketchObj>();
    }
    int size = s.size();
    for (int i = 0; i < size; i++) {
      current = s.get(i);
      if (containsNode(result, (SketchShape)current)) {
        continue;
      }
      if (self) {
        result.add(current);
      }
      shortType = ((SketchShape)current).getStyleId();
      // An entry with a primitive id (high half zero) and no selected children ends here; it is
      // added but nothing is gathered from it.
      if (isPrimitiveType(shortType)) {
        if (((SketchShape)current).getSelectedChildren() == null) {
          continue;
        }
      }
      // Gets a fresh list holding the entry plus everything reachable from it along
      // getSelectedChildren.
      children = collectChildTree((StyledObject)current, new ArrayList<ISketchObj>(), true);
      if (children != null) {
        int childCount = children.size();
        for (int i1 = 0; i1 < childCount; i1++) {
          child = children.get(i1);
          if (! directOnly) {
            subArray = collectVisibleSubtree((StyledObject)child, result, true);
            if (subArray != null) {
              collectVisibleDescendants(subArray, result, true);
            }
            // subArray is result here, so this scans everything collected so far. A node is
            // collapsed when it lies in the full subtree of the child tree (collectAllChildren),
            // is not itself in the child tree, and has a non-zero style id.
            for (StyledObject node : (List<StyledObject>)(List)subArray) {
              if (containsNode(collectAllChildren(children), node) &&
                  !containsNode(children, node) && node.getStyleId() != 0) {
                node.setCollapsed(true);
              }
            }
          }
          else {
            // Only children that have a getChildren list, even an empty one, are appended;
            // children whose list is null are left out.
            subArray = ((SketchShape)child).getChildren();
            if (subArray != null) {
              int grandCount = subArray.size();
              for (int i2 = 0; i2 < grandCount; i2++) {
                if (containsNode(result, (SketchShape)subArray.get(i2))) {
                }
              }
              if (!containsNode(result, (SketchShape)child)) {
                result.add(child);
              }
            }
          }
        }
      }
      // Runs after the child tree has been processed, so nodes reached through that tree come
      // before the rest of the entry's own visible subtree in result.
      if (!directOnly) {
        subArray = collectVisibleSubtree((StyledObject)current, result, true);
        if (subArray != null) {
          collectVisibleDescendants(subArray, result, true);
        }
      }
    }
    return result;
  }

  //收集所有儿子
  public static List<ISketchObj> collectAllChildren(List<ISketchObj> parents) {
    // For each parent it first adds the parent and its whole getChildren tree (collectSubtree),
    // then its selected-children tree without adding the parent again. Both passes append to one
    // accumulator, so overlaps appear once. Every element of parents must be a StyledObject.
    List<ISketchObj> collectAllChildren = new ArrayList<ISketchObj>();
    for (StyledObject parent : (List<StyledObject>)(List)parents) {
      collectAllChildren = collectChildTree(parent, collectSubtree(parent, collectAllChildren, true), false);
    }
    return collectAllChildren;
  }

  public static List collectVisibleFrom(StyledObject node) {
    List top;
    List collectVisibleFrom = new ArrayList();
    // Starts from node's selected-children tree, node included. For each node in that tree it
    // merges the node's visible getChildren subtree into the same list. collectNestedChildren and
    // collectVisibleFrom are one list, and size is fixed before the loop, so nodes appended during
    // the loop are not visited by it.
    List collectNestedChildren = collectChildTree(node, collectVisibleFrom, true);
    if (collectNestedChildren != null) {
      int size = collectNestedChildren.size();
      for (int i = 0; i < size; i++) {
        SketchShape mid = (SketchShape)collectNestedChildren.get(i);
        top = collectVisibleSubtree(mid, collectVisibleFrom, true);
        if (top != null) {
          collectVisibleDescendants(top, collectVisibleFrom, true);
        }
      }
    }
    else {
      return collectVisibleFrom;
    }
    return collectVisibleFrom;
  }

  //按类型收集儿子
  private static List resolveChildren(StyledObject node) {
    // Decides which children collectResolvedNodes expands; null means "do not expand". The two
    // line cases and case 262146 read children 0 and 1 without checking, so such nodes need at
    // least two children.
    int value = node.getStyleId();
    List children = node.getChildren();
    List picked;
    switch (value) {
      case 1:
        return null;
      case 196609: //平行线
      case 196610: //垂线
        picked = new ArrayList();
        // Chooses the child whose layer index is not a line kind. If child 0's layer index counts
        // as a line kind, child 1 is taken, otherwise child 0. Example: child 0 with layer index
        // 65536 (65536 >> 16 = 1) picks child 1.
        if (isAnchorKind( ( (StyledObject)children.get(0)).getLayerIndex())) {
          picked.add( (StyledObject)children.get(1));
        }
        else {
          picked.add( (StyledObject)children.get(0));
        }
        return picked;
      case 262146:
        picked = new ArrayList();
        // Takes child 0 when its layer index has a zero high half (isPrimitiveType), otherwise
        // child 1.
        picked.add( (StyledObject)children.get(isPrimitiveType( ( (StyledObject)children.get(0)).getLayerIndex()) ? 0 : 1));
        return picked;
    }
    // A node whose own style id is in family 7 is not expanded, and children in family 7 are
    // filtered out below.
    if (isSquareUnitKind(value)) {
      return null;
    }
    else {
      picked = new ArrayList();
      int count = children == null ? 0 : children.size();
      for (int i = 0; i < count; i++) {
        StyledObject mid = (StyledObject)children.get(i);
        if (! isSquareUnitKind(mid.getStyleId())) {
          picked.add(mid);
        }
        // With a non-zero index only the first child is looked at. It is kept only if it passes
        // the family-7 filter, so the result can be empty.
        if (node.getIndex() != 0) { //只收集第一个子对象
          return picked;
        }
      }
      return picked;
    }
  }

  public static List<ISketchObj> collectResolvedNodes(List<ISketchObj> shapes,
      List<ISketchObj> result,
      boolean self) {
    // Same pre-order walk and duplicate skip as collectDescendants, but it follows resolveChildren
    // instead of all children. Style-8 nodes, and nodes for which resolveChildren gives null, are
    // added but not expanded.
    List<ISketchObj> resolveChildren;
    int type;
    if (shapes == null) {
      return result;
    }
    if (result == null) {
      result = new ArrayList<ISketchObj>();
    }
    ISketchObj current;
    int size = shapes.size();
    for (int i = 0; i < size; i++) {
      current = shapes.get(i);
      if (containsNode(result, (StyledObject)current)) {
        continue;
      }
      if (self) {
        result.add(current);
      }
      type = ( (StyledObject)current).getStyleId();
      if (isUnitPointType(type)) {
        continue;
      }
      resolveChildren = resolveChildren( (StyledObject)current);
      if (resolveChildren != null) {
        collectResolvedNodes(resolveChildren, result, true);
      }
    }
    return result;
  }

  public static List<ISketchObj> collectNestedChildren(List<ISketchObj> s,
                                                      List<ISketchObj> result,
                                                      boolean self) {
    // Same walk as collectDescendants, but along getSelectedChildren, and null entries are skipped
    // instead of being cast.
    ISketchObj current;
    List subList;
    int size;
    if (s == null) {
      return result;
    }
    if (result == null) {
      result = new ArrayList<ISketchObj>();
    }
    size = s.size();
    for (int i = 0; i < size; i++) {
      current = s.get(i);
      if (current == null) {
        continue;
      }
      if (containsNode(result, (StyledObject)current)) {
        continue;
      }
      if (self) {
        result.add(current);
      }
      subList = ( (StyledObject)current).getSelectedChildren();
      if (subList != null) {
        collectNestedChildren(subList, result, true);
      }
    }
    return result;
  }

  public static List collectChildTree(StyledObject node, List result, boolean self) {
    // Entry point for a single node: it adds node when self is true and node is absent, then its
    // selected-children tree. With self false, node can still end up in the list if its own
    // selected children lead back to it.
    List subAxe;
    if (node == null) {
      return result;
    }
    if (result == null) {
      result = new ArrayList();
    }
    if (self && ! containsNode(result, node)) {
      result.add(node);
    }
    subAxe = node.getSelectedChildren();
    if (subAxe != null) {
      collectNestedChildren(subAxe, result, true);
    }
    return result;
  }

  public static List<ISketchObj> gatherSubItems(List<ISketchObj> input, List<ISketchObj> output) {
    // One level along getSelectedChildren, with no duplicate check; a child shared by two inputs
    // is appended twice.
    List childrens;
    if (input == null) {
      return output;
    }
    if (output == null) {
      output = new ArrayList<ISketchObj>();
    }
    int size = input.size();
    for (int i = 0; i < size; i++) {
      childrens = ( (SketchShape)input.get(i)).getSelectedChildren();
      if (childrens != null) {
        output.addAll(childrens);
      }
    }
    return output;
  }

  public static List<ISketchObj> collectSubItemTree(List<ISketchObj> input, List<ISketchObj> output, boolean self) {
    // Walks getSelectedChildren the way collectNestedChildren does. layoutAnchoredNodes calls it
    // with self false, but an input that is reachable from another input is still added.
    List subAxe;
    StyledObject editobj;
    if (input == null) {
      return output;
    }
    if (output == null) {
      output = new ArrayList<ISketchObj>();
    }
    int size = input.size();
    for (int i = 0; i < size; i++) {
      editobj = (StyledObject)input.get(i);
      if (editobj == null) {
        continue;
      }
      if (containsNode(output, editobj)) { //已经有了
        continue;
      }
      if (self) {
        output.add(editobj);
      }
      subAxe = editobj.getSelectedChildren();
      if (subAxe != null) {
        collectSubItemTree(subAxe, output, true);
      }
    }
    return output;
  }

  private static void assignDepth(SketchShape shape, int depth) {
    // Raises the depth stored in extraInt and passes depth+1 on to the selected children, but only
    // where the stored value is lower. A node already at that depth or deeper stops the walk.
    // Example: a child stored at 2 and reached with 4 becomes 4, and its children rise to at least
    // 5.
    if (shape.getExtraInt() < depth) {
      shape.setExtraInt(depth);
      List kids = shape.getSelectedChildren();
      int childCount = kids == null ? 0 : kids.size();
      for (int i = 0; i < childCount; i++) {
        assignDepth((SketchShape)kids.get(i), depth + 1);
      }
    }
    return;
  }

  public static boolean markPathTo(StyledObject start, StyledObject goal, List path, int depth) {
    // Searches depth-first from start for goal along getSelectedChildren; call it with depth 0.
    // extraByte holds the visit state: 0 unvisited, 1 on the current path, 2 finished. extraInt
    // keeps the largest depth seen. Returns true when goal is reachable; path then holds start,
    // goal and the nodes of each branch that led to goal.
    if (start == null || goal == null || path == null) {
      return false;
    }
    List children;
    SketchShape child;
    boolean result;
    // Only the top-level call resets the marks on start's whole tree; nested calls rely on the
    // marks set earlier in the same search.
    if (depth == 0) {
      List subtree = new ArrayList();
      collectChildTree(start, subtree, true);
      int i = 0;
      int count = subtree.size();
      while (i < count) {
        ( (SketchShape)subtree.get(i)).setExtraByte( (byte)0);
        i++;
      }
    }
    ((SketchShape)start).setExtraByte( (byte)1);
    path.add(start);
    result = false;
    children = start.getSelectedChildren();
    int count = children == null ? 0 : children.size();
    for (int i = 0; i < count; i++) {
      child = (SketchShape)children.get(i);
      if (child == goal) {
        if (child.getExtraByte() == 2) {
          if (child.getExtraInt() < depth) {
            child.setExtraInt(depth);
          }
        }
        else {
          child.setExtraInt(depth);
          child.setExtraByte( (byte)2);
          path.add(child);
        }
        result = true;
        continue;
      }
      // A child with layer index 6 is neither searched nor counted as reaching goal; goal itself
      // is tested before this, so a goal with that layer still matches.
      if (child.getLayerIndex() == 6) {
        continue;
      }
      // A child still marked 1 is an ancestor on the current path, so the links form a cycle; the
      // search stops with an Error instead of recursing forever.
      if (child.getExtraByte() == 1) { // 路径上的对象再次遇到,循环引用!
        throw new Error("循环引用错误！");
      }
      // A finished child is not searched again. Its depth is raised if this path is longer, and it
      // counts as reaching goal only if it is already in path, which happens when an earlier
      // branch through it succeeded.
      if (child.getExtraByte() == 2) { //再次出现
        if (child.getExtraInt() < depth) {
          assignDepth(child, depth);
        }
        if (path.contains(child)) {
          result = true;
        }
        continue;
      }
      child.setExtraInt(depth);
      // The path length is saved so a failed branch can be cut back exactly to it, leaving only
      // successful branches in path.
      int savedSize = path.size();
      int low = depth + 1;
      if (! (markPathTo(child, goal, path, low))) {
        while (path.size() > savedSize) {
          path.remove(savedSize);
        }
        continue;
      }
      result = true;
    }
    ((SketchShape)start).setExtraByte( (byte)2);
    return result;
  }

  /** 找出主孩子 */
  public static StyledObject findPrimaryChild(StyledObject parent) {
    // Scans the children in order and returns the first whose layer index is 1, 2 or 3. A child
    // with style 196609 or 196610 ends the scan, and that child's own primary child is returned,
    // even if it is null. An axis child (524288 or 524289) also ends the scan and is returned
    // itself. Other children are skipped, and no match gives null.
    int layer;
    SketchShape child;
    List children;
    int head;
    if (parent == null) {
      return null;
    }
    children = parent.getChildren();
    head = 0;
    int sibCount = children == null ? 0 : children.size();
    while (true) {
      if (head >= sibCount) {
        return null;
      }
      child = (SketchShape)children.get(head);
      layer = child.getLayerIndex(); //取得孩子的层
      if (layer == 1 || layer == 3 || layer == 2) {
        return child;
      }
      int styleId = child.getStyleId();
      if (styleId == 196609 || styleId == 196610) { //平行线、垂线
        return findPrimaryChild(child);
      }
      if (styleId == 524288 || styleId == 524289) { //轴
        break;
      }
      head++;
    }
    return child;
  }

  /** 按偏移移动所选对象及其相关对象，返回相关对象列表 */
  public static List layoutAnchoredNodes(List shape,
                                         float dx, float dy, boolean isTranslate,
                                         emo.sketchapp.editor.SketchController controller, boolean pick) {
    // Each element of shape must be a SketchController and is replaced by its model. The method
    // gathers their resolved dependency closure, then appends everything reachable through
    // selected children. With pick true that list is returned and nothing moves. A null or empty
    // input returns null.
    if (shape == null) {
      return null;
    }
    List kids = new ArrayList();
    List act = new ArrayList();
    Point2D.Double point = new Point2D.Double();
    List relateObjects = null;
    if (shape != null) {
      int size = shape.size();
      relateObjects = new ArrayList(size);
      for (int k = 0; k < size; k++) {
        SketchController sk = (SketchController)shape.get(k);
        relateObjects.add(sk.getModel());
      }
    }
    if (relateObjects == null || relateObjects.size() == 0) {
      return null;
    }
    collectResolvedNodes(relateObjects, kids, true);
    StyledObject obj;
    // Entries before singleEnd come from the resolved closure, and only they get the parameter,
    // radius and family-7 updates below. Appended entries get at most setPosition, for style 0
    // with index 0 and for style 1.
    int singleEnd = kids.size();
    //将所有相关的元素调入其中
    collectSubItemTree(kids, act, false);
    int subCount = act.size();
    for (int i = 0; i < subCount; i++) {
      obj = (StyledObject)act.get(i);
      if (! kids.contains(obj)) {
        kids.add(obj);
      }
    }
    if (pick) {
      return kids;
    }
    act.clear();
    int count = kids.size();
    for (int i = 0; i < count; i++) {
      ( (StyledObject)kids.get(i)).setSelected(true);
    }
    if (count > 0) {
      for (int i = 0; i < kids.size(); i++) {
        obj = (StyledObject)kids.get(i);
        // Uses one pass in list order. A node moves only if none of its children is still flagged
        // at that moment; a node that fails this test is just unflagged and not retried, so a
        // parent listed before its child does not move.
        if (obj.isSelected() && !hasFlaggedChild(obj)) {
          int st = obj.getStyleId();
          if (st == 0 && obj.getIndex() == 0) { //point type
            obj.setPosition(dx, dy);
          }
          else if (st == 1) {
            obj.setPosition(dx, dy);
            // For a style-1 node the position is set first. Then scaleX is recomputed against the
            // node's first child through a controller wrapped around that child.
            if (i < singleEnd) {
              StyledObject subPt = (StyledObject)obj.getChildren().get(0);
              SketchController view = controller.wrapNode(subPt);
              int childType = subPt.getStyleId();
              double division;
              if (childType == 262147) { //椭圆
                // While translating, the parameter steps by 0.02 against the larger drag component
                // and wraps at the ends. Example: scale 0.50, dx 3, dy 1 gives 0.48. A result
                // below 0 becomes 0.99 and one above 1 becomes 0.01. Otherwise the nearest handle
                // point is turned into a parameter.
                if (isTranslate) {
                  double scale = obj.getScaleX();
                  if (Math.abs(dx) > Math.abs(dy)) {
                    division = scale + (dx > 0.0F ? -0.02 : 0.02);
                  }
                  else {
                    division = scale + (dy > 0.0F ? 0.02 : -0.02);
                  }
                  if (division < 0.0) {
                    division = 0.99;
                  }
                  else if (division > 1.0) {
                    division = 0.01;
                  }
                }
                else {
                  view.findHandle(obj.getOpacity(), obj.getRotation(), point);
                  division = GeometryUtil.paramOfPoint(point, view);
                }
              }
              else if (!isAnchorKind(childType) && !isConicKind(st)) {
                // Projects the closest handle point found by findHandle for the node's
                // getOpacity/getRotation pair; the last branch hands that pair to paramOfPoint
                // directly.
                view.findHandle(obj.getOpacity(), obj.getRotation(), point);
                division = GeometryUtil.paramOfPoint(point, view);
              }
              else {
                division = GeometryUtil.paramOfPoint(obj.getOpacity(), obj.getRotation(), view);
              }
              obj.setScaleX(division);
            }
          }
          else if (st == 8) {
            if (i < singleEnd) {
              StyledObject sub = (StyledObject)obj.getChildren().get(0);
              // The radius is dx plus this node's getOpacity value minus its first child's, with a
              // floor of 1. Example: dx 5, own 40, child 30 gives 15; dx -20 would give -10, which
              // becomes 1.
              double rad = dx + obj.getOpacity() - sub.getOpacity();
              if (rad < 1.0) {
                rad = 1.0;
              }
              obj.setRadius((float)rad);
            }
          }
          else if (st != 6 && st != 7) {
            if (isSquareUnitKind(st) && i < singleEnd) {
              obj.setPosition(dx, dy);
            }
          }
          else if (i < singleEnd) {
            // For styles 6 and 7 the radius is -dy minus this node's getRotation value plus that
            // of its first child's first child, with a floor of 1. Example: dy -4, own 10,
            // grandchild 20 gives 4 - 10 + 20 = 14. Both levels of first children must exist.
            double rad = -dy - obj.getRotation()
                + ( (StyledObject)( (StyledObject)obj.getChildren().get(0)).getChildren().get(0)).getRotation();
            if (rad < 1.0) {
              rad = 1.0;
            }
            obj.setRadius((float)rad);
          }
          // The moved node is ungrouped and unflagged, so a parent later in the list no longer
          // sees it as a flagged child.
          obj.setGroup(false);
          obj.setSelected(false);
          count--;
        }
        else {
          obj.setSelected(false);
        }
      }
      return kids;
    }
    return kids;
  }

  public static boolean containsNode(List list, StyledObject item) {
    // Membership goes through List.indexOf and therefore equals, unlike containsIdentity, which
    // compares with ==. Each check is a linear scan of the list.
    if (list.indexOf(item) != - 1) {
      return true;
    }
    else {
      return false;
    }
  }

  public static boolean hasFlaggedChild(StyledObject parent) {
    SketchShape child;
    // True when any direct child (getChildren) is flagged selected; layoutAnchoredNodes uses it to
    // skip a parent while one of its children is still flagged.
    List children = parent.getChildren();
    int count = children == null ? 0 : children.size();
    for (int i = 0; i < count; i++) {
      child = (SketchShape)children.get(i);
      if (child.isSelected()) {
        return true;
      }
    }
    return false;
  }

  /** 用dest替换source */
  public static void replaceNode(StyledObject source,
                                 StyledObject dest, List transact) {
    // Every selected child of source gets swapStyles(source, dest), and dest then copies style
    // from that child; afterwards source's selected-children list is emptied.
    List li = source.getSelectedChildren();
    if (li != null) {
      int i = 0;
      int count = li.size();
      StyledObject mid;
      while (i < count) {
        mid = (StyledObject)li.get(i);
        mid.swapStyles(source, dest);
        dest.copyStyleFrom(mid);
        i++;
      }
      li.clear();
    }
    // If dest is already in transact, source is removed. Otherwise dest takes source's slot and
    // the order is kept; in that case source must be in transact, or set(-1, ...) throws.
    if (transact.indexOf(dest) != - 1) {
      transact.remove(source);
    }
    else {
      transact.set(transact.indexOf(source), dest);
    }
  }

  public static void attachNode(StyledObject parent, StyledObject child) {
    // Differs from adoptNode only in passing false as the second argument of addParentId.
    validateLinkPair(parent, child);
    ((SketchShape)child).addParentId(parent, false);
  }

  public static void reparentNode(StyledObject parent, StyledObject child) {
    // The parent copies style from the child before the child merges style from the parent, so the
    // merge runs on the parent's updated state.
    validateLinkPair(parent, child);
    ((SketchShape)parent).copyStyleFrom(child);
    ((SketchShape)child).mergeStyleFrom(parent);
  }

  public static void adoptNode(StyledObject parent, StyledObject child) {
    validateLinkPair(parent, child);
    ((SketchShape)child).addParentId(parent);
  }

  public static void validateLinkPair(StyledObject first, StyledObject second) {
  }

  public static void linkNodes(StyledObject editableKid,
                               StyledObject editableParent) {
    editableKid.removeSibling(editableParent);
    editableParent.addSibling(editableKid);
  }

  /** 是否为最原始类型 */
  public static boolean isPrimitiveType(int shortType) {
    // A zero high half means ids 0 to 65535. 65536 (>> 16 = 1) already belongs to a line family,
    // and a negative id shifts to -1, so it is not primitive.
    if (shortType >> 16 == 0) {
      return true;
    }
    else {
      return false;
    }
  }

  /** 是否为交点类型 */
  public static boolean isIntersectionKind(int styleId) {
    // Tests the exact ids 3 and 9 to 15, not a family.
    if (styleId == 3 || styleId == 9 || styleId == 10 || styleId == 14 ||
        styleId == 15 || styleId == 11 || styleId == 12 || styleId == 13) {
      return true;
    }
    else {
      return false;
    }
  }

  /** 是否为操作类按钮 */
  public static boolean isAuxiliaryKind(int styleId) {
    // Family 14, for example 917504 to 917509; isHelperKind runs the same test.
    if (styleId >> 16 == 14) {
      return true;
    }
    else {
      return false;
    }
  }

  /** 是否为线类型（线段、射线、直线、轴） */
  public static boolean isAnchorKind(int styleId) {
    // Families 1 to 3 (65536 to 262143) plus the two axis ids 524288 and 524289, which are in
    // family 8. Other family-8 ids, such as the coordinate systems, do not count.
    if (styleId >> 16 == 3 || styleId >> 16 == 1 || styleId >> 16 == 2 ||
        styleId == 524288 || styleId == 524289) {
      return true;
    }
    else {
      return false;
    }
  }

  /**构图类型 */
  public static boolean isConstructionKind(int styleId) {
    // Families 1 to 4, 10 and 11, the two axis ids, and 393216.
    int high = styleId >> 16;
    if (high == 3 || high == 1 || high == 2 || high == 4 ||
        high == 11 || high == 10 || styleId == 524288 ||
        styleId == 524289 || styleId == 393216) {
      return true;
    }
    else {
      return false;
    }
  }

  /** 是否为单位点 */
  public static boolean isUnitPointType(int styleId) {
    // Only the exact id 8. collectResolvedNodes uses it to stop expanding a node.
    if (styleId == 8) {
      return true;
    }
    else {
      return false;
    }
  }

  /** 是否为圆类型 */
  public static boolean isOriginKind(int styleId) {
    // Family 4, ids 262144 to 327679. This range includes 262147, which isConicKind also lists
    // separately.
    if (styleId >> 16 == 4) {
      return true;
    }
    else {
      return false;
    }
  }

  /** 是否为圆、圆弧或椭圆 */
  public static boolean isConicKind(int styleId) {
    // Family 4 or family 11, or the id 262147.
    if (isOriginKind(styleId) || isTangentKind(styleId) ||
        styleId == 262147) {
      return true;
    }
    else {
      return false;
    }
  }

  /** 是否可选择 */
  public static boolean isSelectableKind(int styleId) {
    // Lines, conics, family 5 and family 10. Family 6 is movable but not selectable (see
    // isMovableKind).
    if (isAnchorKind(styleId) || isConicKind(styleId) ||
        isDrawPointKind(styleId) ||
        styleId >> 16 == 10) { //函数图像
      return true;
    }
    else {
      return false;
    }
  }

  /** 是否可移动 */
  public static boolean isMovableKind(int styleId) {
    // Same set as isSelectableKind plus family 6, for example 393216.
    if (isAnchorKind(styleId) || isConicKind(styleId) ||
        isDrawPointKind(styleId) || styleId >> 16 == 10 ||
        styleId >> 16 == 6) {
      return true;
    }
    else {
      return false;
    }
  }

  /**判断是否是轨迹节点 */
  public static boolean isTrackMotionNode(StyledObject node) {
    // Only style 393216 can qualify, and only with at least three children where the one at index
    // 1 has a primitive style id. Any other node, or null, gives false.
    List children;
    if (node == null) {
      return false;
    }
    if (node.getStyleId() == 393216) { //轨迹
      children = node.getChildren();
      if (children != null && children.size() >= 3 &&
          isPrimitiveType(((StyledObject)children.get(1)).getStyleId())) {
        return true;
      }
    }
    return false;
  }

  /** 是否为圆弧 */
  public static boolean isTangentKind(int styleId) {
    // Family 11, for example 720896 to 720898.
    if (styleId >> 16 == 11) {
      return true;
    }
    else {
      return false;
    }
  }

  /** 是否为内部区域类型 */
  public static boolean isDrawPointKind(int styleId) {
    // Family 5, ids 327680 to 393215.
    if (styleId >> 16 == 5) {
      return true;
    }
    else {
      return false;
    }
  }

  public static boolean isPointLikeKind(int styleId) {
    // The broadest test: primitive ids, anything movable, or family 8. hitTestShape uses it as its
    // last fallback.
    if (isPrimitiveType(styleId) || isMovableKind(styleId) ||
        isUnitKind(styleId)) {
      return true;
    }
    else {
      return false;
    }
  }

  /** 是否为参数或度量类型 */
  public static boolean isSquareUnitKind(int styleId) {
    // Family 7, ids 458752 to 524287. resolveChildren neither expands such nodes nor returns them
    // as children.
    if (styleId >> 16 == 7) {
      return true;
    }
    return false;
  }

  public static boolean isHelperKind(int styleId) {
    if (styleId >> 16 == 14) {
      return true;
    }
    return false;
  }

  /** 是否为坐标轴或坐标系类型 */
  public static boolean isUnitKind(int styleId) {
    // Family 8, which covers the axes 524288 and 524289 and the coordinate systems 524290 to
    // 524292.
    if (styleId >> 16 == 8) {
      return true;
    }
    return false;
  }

  /** 是否为度量类型 */
  public static boolean isMeasurementKind(int styleId) {
    // An explicit list inside family 7; 458752 and 458768 are not on it, so family 7 alone is not
    // enough.
    if (styleId == 458762 || styleId == 458753 || styleId == 458754 ||
        styleId == 458756 || styleId == 458755 || styleId == 458765 ||
        styleId == 458769 || styleId == 458763 || styleId == 458764 ||
        styleId == 458765 || styleId == 458767 || styleId == 458757 ||
        styleId == 458758 || styleId == 458759 || styleId == 458766 ||
        styleId == 458760 || styleId == 458761) {
      return true;
    }
    else {
      return false;
    }
  }

  /** 是否为度量数值类型 */
  public static boolean isMeasureValueKind(int styleId) {
    // Same list as isMeasurementKind without 458757 and 458761.
    if (styleId == 458762 || styleId == 458753 || styleId == 458754 ||
        styleId == 458756 || styleId == 458755 || styleId == 458765 ||
        styleId == 458769 || styleId == 458763 || styleId == 458764 ||
        styleId == 458765 || styleId == 458767 || styleId == 458758 ||
        styleId == 458759 || styleId == 458766 || styleId == 458760) {
      return true;
    }
    else {
      return false;
    }
  }

  public static boolean isCoordinateSystemKind(int styleId) {
    // Only the three ids 524290 to 524292; the axes 524288 and 524289 do not count.
    if (styleId == 524290 || styleId == 524291 || styleId == 524292) {
      return true;
    }
    else {
      return false;
    }
  }

  public static String describeKind(int styleId) {
    // Gives a display label for an exact style id; any id without a case gets the default label.
    switch (styleId) {
      case 0:
      case 1:
        return "点";
      case 2:
        return "中点";
      case 3:
      case 9:
      case 10:
      case 14:
      case 15:
        return "交点";
      case 4:
        return "原点";
      case 5:
        return "绘制点";
      case 6:
        return "矩形单位点";
      case 7:
        return "方形单位点";
      case 8:
        return "单位点";
      case 11:
      case 12:
        return "切点";
      case 13:
        return "垂足";
      case 65536:
        return "线段";
      case 131072:
        return "射线";
      case 131073:
        return "角平分线";
      case 131074:
        return "延长线";
      case 196608:
        return "直线";
      case 196609:
        return "平行线";
      case 196610:
        return "垂线";
      case 262144:
      case 262145:
      case 262146:
        return "圆";
      case 262147:
        return "椭圆";
      case 327680:
        return "圆内部";
      case 327681:
        return "多边形内部";
      case 327682:
        return "扇形内部";
      case 327683:
        return "弓形内部";
      case 393216:
        return "轨迹";
      case 458752:
        return "参数";
      case 458753:
        return "度量(长度)";
      case 458754:
        return "度量(距离)";
      case 458755:
        return "度量(面积)";
      case 458756:
        return "度量(周长)";
      case 458757:
        return "坐标";
      case 458758:
        return "横坐标";
      case 458759:
        return "纵坐标";
      case 458760:
        return "斜率";
      case 458761:
        return "方程";
      case 458762:
        return "度量(角度)";
      case 458763:
        return "度量(弧长)";
      case 458764:
        return "度量(长度)";
      case 458765:
        return "度量(线段比)";
      case 458766:
        return "坐标距离";
      case 458767:
        return "计算";
      case 458768:
        return "函数";
      case 458770:
        return "参数方程";
      case 524288:
      case 524289:
        return "轴";
      case 524290:
        return "方型坐标系";
      case 524291:
        return "矩形坐标系";
      case 524292:
        return "极坐标系";
      case 655360:
      case 655361:
      case 655362:
        return "函数图像";
      case 720896:
      case 720897:
      case 720898:
        return "圆弧";
      case 917504:
      case 917505:
      case 917506:
      case 917507:
      case 917508:
      case 917509:
        return "操作类按钮";
      default:
        return "未知几何对象";
    }
  }

  /** 用 == 判断对象是否在列表中 */
  public static boolean containsIdentity(SketchShape a, List b) {
    // Compares references, so an equal but separate object is not found; contrast containsNode.
    int count = b.size();
    for (int i = 0; i < count; i++) {
      if (a == b.get(i)) {
        return true;
      }
    }
    return false;
  }

  /**
   * 清理无效的系统参数.
   * @param book BarKey
   */
  public static final void pruneStaleRefs(BarKey book) {
    // Reads an int[] of sheet ids from the book's sheet 600001 at (7, 15); if there is none,
    // nothing happens. For each listed sheet that exists and has group-112 slots, entries whose
    // getCurveMode value is missing from the id list at (113, 1) are set to null. If that list
    // itself is missing, group 112 is cleared completely. Slots are nulled, not removed, so the
    // surviving entries keep their indexes.
    Object refs = book.getAngleUnit(600001).getObject(7, 15);
    if (refs == null || ((int[]) refs).length == 0) {
      return;
    }
    int[] formIds = (int[]) refs;
    AngleUnit sheet2 = null;
    for (int i = 0; i < formIds.length; i++) {
      sheet2 = book.getAngleUnit(formIds[i]);
      if (sheet2 == null) {
        continue;
      }
      int parameterCount = sheet2.getAttrStore().getSlotCount(112);
      if (parameterCount == 0) {
        continue;
      }
      Object parameterIds = sheet2.getAttr(113, 1);
      if (parameterIds == null) {
        sheet2.clearAttr(112);
      }
      else {
        ArrayList list = (ArrayList) parameterIds;
        for (int j = 0; j < parameterCount; j++) {
          StyledObject param = (StyledObject) sheet2.getAttr(112, j);
          if (param == null) {
            continue;
          }
          // List.indexOf with a boxed Integer compares by value, so it matches the Integer ids
          // stored in the list.
          if (list.indexOf(Integer.valueOf(param.getCurveMode())) == -1) {
            sheet2.setAttr(112, j, null);
          }
        }
      }
    }
  }

  /**
   * 整理链接表格的数据.
   * @param sheet AngleUnit
   */
  public static final void refreshLinkedSheets(AngleUnit sheet) {
    // Each GeometryHost stored in group 48 names a content sheet by getContentId, and that sheet
    // is normalized. Null entries and entries of other types are skipped.
    int formCount = sheet.getAttrStore().getSlotCount(48);
    Object attrObj;
    AngleUnit sheet2;
    for (int i = 0; i < formCount; i++) {
      attrObj = sheet.getAttrStore().getAttr(48, i);
      if (attrObj == null || !(attrObj instanceof GeometryHost)) {
        continue;
      }
      GeometryHost editor = (GeometryHost) attrObj;
      sheet2 = sheet.getBook().getAngleUnit(editor.getContentId());
      normalizeSheetLinks(sheet2);
    }
  }

  /**
   * 整理表格的数据.
   * @param sheet AngleUnit
   */
  public static final void normalizeSheetLinks(AngleUnit sheet) {
    //升级旧的系统参数表格格式
    if (sheet.getAttr(113, 1) == null) {
      // Data moves only when the new slot is empty and the old value has the expected type
      // (ArrayList here, int[] for slot 0). The old entry is then removed, so the move happens
      // once.
      Object obj = sheet.getAttr(201, 1);
      if (obj != null && obj instanceof ArrayList) {
        sheet.setAttr(113, 1, obj);
        sheet.removeAttr(201, 1);
      }
    }
    if (sheet.getAttr(113, 0) == null) {
      Object obj = sheet.getAttr(201, 0);
      if (obj != null && obj instanceof int[]) {
        sheet.setAttr(113, 0, obj);
        sheet.removeAttr(201, 0);
      }
    }
    Object idObj = sheet.getAttr(113, 1);
    // Without the id list at (113, 1) nothing below runs, neither the pruning nor the copying of
    // default formats.
    if (idObj == null) {
      return;
    }
    ArrayList ids = (ArrayList) idObj;
    int objCount = sheet.getSlotCount(112);
    String str;
    StyledObject obj2;
    // Bits 0 and 1 of overlay attribute (22, 6) record that the text and formula rewrites have
    // already run. Each rewrite runs only while its bit is clear, and the bits are set after the
    // loop, so later calls skip the rewrites.
    boolean textFlag = getRefreshTextFlag(sheet) != 1;
    boolean formulaFlag = getRefreshFormulaFlag(sheet) != 1;
    for (int i = 0; i < objCount; i++) {
      StyledObject obj = (StyledObject) sheet.getAttr(112, i);
      if (obj == null) {
        continue;
      }
      // An object whose id is not listed is dropped from its slot before anything else is done
      // with it.
      if (ids.indexOf(Integer.valueOf(obj.getCurveMode())) == -1) {
        sheet.setAttr(112, i, null);
        continue;
      }
      // Each index names another slot in group 112. Live slots receive obj's style through
      // copyStyleFrom, and dead ones are taken off the list. After a removal, j and num both drop
      // by one so the element that shifted into j is not skipped: [4, 9] with slot 4 empty removes
      // 4 and then visits 9 at j = 0. An emptied list triggers normalizeChildren and ends the
      // loop.
      List indexes = obj.getIndexList();
      if (indexes != null) {
        int num = indexes.size();
        for (int j = 0; j < num; j++) {
          obj2 = (StyledObject) sheet.getAttr(112, (Integer) indexes.get(j));
          if (obj2 != null) {
            obj2.copyStyleFrom(obj);
          }
          else {
            indexes.remove(j);
            if (indexes.size() == 0) {
              obj.normalizeChildren();
              break;
            }
            j--;
            num--;
          }
        }
      }
      if (textFlag) {
        str = obj.getText();
        // Style 458752 is left out of both text rewrites; a null text or font name is left as it
        // is.
        if (str != null && obj.getStyleId() != 458752) {
          obj.setText(ShapeBuilder.expandBracketIndices(str, obj, false));
        }
        str = obj.getFontName();
        if (str != null && obj.getStyleId() != 458752) {
          obj.setFontName(ShapeBuilder.expandBracketIndices(str, obj, false));
        }
      }
      //替换关系式（仅处理函数）
      if (formulaFlag && obj.getStyleId() == 458768 && !obj.isWrapping()) {
        // Removes every literal (x), (y), (r) and (θ) from the name text. For example, "f(x)+g(x)"
        // becomes "f+g". Only style 458768 objects that are not wrapping are touched.
        ObjectName name = obj.getFillColorRef();
        if (name != null) {
          str = name.getText();
          if (str != null && str.length() > 0) {
            name.setChars(str.replaceAll("\\(x\\)|\\(y\\)|\\(r\\)|\\(θ\\)", "").toCharArray());
            obj.setFillColorRef(name);
          }
        }
      }
    }
    if (textFlag) {
      setRefreshFlags(sheet, 1);
    }
    if (formulaFlag) {
      setRefreshFlags(sheet, 2);
    }
    //未设置的格式取默认表格中的设置
    AngleUnit style = sheet.getBook().getAngleUnit(600001);
    // Overlay group 20 properties 1 to 23 that are still null take their value from group 20 of
    // sheet 600001. Values already set are kept, and null defaults are not copied.
    AngleUnit db = sheet.getOverlay();
    for (int i = 1; i < 24; i++) {
      if (db.getObject(20, i) == null) {
        Object value = style.getObject(20, i);
        if (value != null) {
          db.putAttr(20, i, value);
        }
      }
    }
  }

  public static boolean hitTestShape(double x, double y, SketchController controller) {
    // Hit test with a fixed tolerance of 5, chosen by style family. Lines, ellipses and point-like
    // kinds use controller.intersects. Primitive points compare the distance to their
    // getOpacity/getRotation pair. Circles and arcs compare the distance to the renderer's centre
    // against its scale. A null controller, a null centre or any other kind returns false.
    if (controller == null) {
      return false;
    }
    StyledObject subObj = controller.getModel();
    int shortType = subObj.getStyleId();
    if (isAnchorKind(shortType)) {
      return controller.intersects(x, y);
    }
    if (isPrimitiveType(shortType)) {
      if (Point2D.distance(x, y, subObj.getOpacity(), subObj.getRotation()) < 5.0) {
        return true;
      }
      return false;
    }
    if (isConicKind(shortType)) {
      if (shortType == 262147) {
        return controller.intersects(x, y);
      }
      double axisWidth = controller.getRenderer().getScale();
      Point2D centerPoint = controller.getRenderer().getCenterPoint();
      if (centerPoint == null) {
        return false;
      }
      // Ring test: true when |distance to centre - scale| < 5. With scale 50, a click 3 units
      // inside or outside the circle hits, and a click 6 units off misses.
      boolean isIntensitive = Math.abs(Point2D.distance(x, y, centerPoint.getX(), centerPoint.getY()) - axisWidth) < 5.0;
      if (isIntensitive && isTangentKind(shortType)) {
        PointState renderer = controller.getRenderer();
        // For arcs the allowed angles run from start to start plus getBendRadius. The two ends are
        // ordered, then the click angle is shifted by 360 when the range crosses 0 or 360.
        // Example: start -30, extent 60, click at 350: 350 > 330, so it becomes -10, and (-10 +
        // 30) * (-10 - 30) < 0 means inside.
        double start = renderer.getBendAngle();
        double over = start + renderer.getBendRadius();
        Point2D pt = renderer.getCenterPoint();
        double inx = GeometryUtil.toDegrees(GeometryUtil.angleOf(pt.getX(), pt.getY(), x, y));
        if (over < start) {
          double swap = start;
          start = over;
          over = swap;
        }
        if (start < 0.0 && inx > start + 360.0) {
          inx -= 360.0;
        }
        if (over > 360.0 && inx + 360.0 < over) {
          inx += 360.0;
        }
        // The product is positive only when inx is below both ends or above both, that is, outside
        // the arc.
        if ((inx - start) * (inx - over) > 0.0) {
          return false;
        }
      }
      return isIntensitive;
    }
    if (isPointLikeKind(shortType)) {
      return controller.intersects(x, y);
    }
    return false;
  }

  public static boolean hitTestPoint(Point2D pt, SketchController controller) {
    return hitTestShape(pt.getX(), pt.getY(), controller);
  }

  public static int incrementKindCount(AngleUnit sheet, int special) {
    // Increments a counter in attribute group 113 and returns the new value, starting at 1 when
    // the slot is empty. Only the low 24 bits of special are classified, so bits above 23 make no
    // difference. The tests run in order and the first match picks a slot from 10 to 20; for
    // example 196608 (family 3) is a line kind and goes to slot 11.
    int idx = -1;
    int type = special & 0xffffff;
    if (isPrimitiveType(type)) {
      idx = 10;
    }
    else if (isAnchorKind(type)) {
      idx = 11;
    }
    else if (isOriginKind(type)) {
      idx = 12;
    }
    else if (type == 262147) {
      idx = 13;
    }
    else if (isTangentKind(type)) {
      idx = 14;
    }
    else if (isDrawPointKind(type)) {
      idx = 15;
    }
    else if (type >> 16 == 6) {
      idx = 16;
    }
    else if (type >> 16 == 7) {
      idx = 17;
    }
    else if (type >> 16 == 10) {
      idx = 18;
    }
    else if (isAuxiliaryKind(type)) {
      idx = 19;
    }
    else if (type >> 16 == 8) {
      idx = 20;
    }
    Object obj = sheet.getAttr(113, idx);
    int count = 1;
    if (obj != null) {
      count = (Integer) obj;
      count++;
    }
    sheet.setAttr(113, idx, count);
    return count;
  }

  public static String getEmptyLabel(AngleUnit sheet, StyledObject obj) {
    return "";
  }

  public static String describeCommand(int action) {
    // Maps action codes 0 to 11 to labels; unknown codes get the same label as 0.
    switch (action) {
      case 0:
        return "构造";
      case 1:
        return "平移";
      case 2:
        return "显示";
      case 3:
        return "隐藏";
      case 4:
        return "缩放";
      case 5:
        return "旋转";
      case 6:
        return "格式化";
      case 7:
        return "动画";
      case 8:
        return "合并";
      case 9:
        return "分离";
      case 10:
        return "编辑";
      case 11:
        return "调整绘图尺寸";
      default:
        return "构造";
    }
  }

  public static String describeMoveAction(List<ISketchElement> views) {
    return "平移";
  }

  public static List<ISketchObj> sortById(List<ISketchObj> models) {
    // Exchange sort in place, ascending by getCurveMode, the value toIdList reports as the id. For
    // each i, later entries are compared from the end and swapped into i when they are smaller, so
    // position i ends up with the minimum of the rest. Equal values may change order, and the same
    // list is returned.
    StyledObject comp;
    int count = models.size();
    if (count > 1) {
      for (int i = 0; i < count - 1; i++) {
        for (int j = count - 1; j > i; j--) {
          if (((StyledObject) models.get(j)).getCurveMode() < ((StyledObject) models.get(i)).getCurveMode()) {
            comp = (StyledObject) models.get(i);
            models.set(i, (StyledObject) models.get(j));
            models.set(j, comp);
          }
        }
      }
    }
    return models;
  }

  //按层次快速排序
  private static int partitionByLevel(StyledObject[] arr, int l, int r) {
    // Hole-filling partition on extraInt. The pivot arr[l] is lifted out; smaller entries from the
    // right fill the left hole and larger entries from the left fill the right hole until l meets
    // r, where the pivot is placed. Example: levels [3, 5, 1] become [1, 3, 5] and 1 is returned.
    if (l >= arr.length) {
      return l;
    }
    //保存关键字
    int level = ((SketchShape) arr[l]).getExtraInt();
    SketchShape comp = (SketchShape) arr[l];
    while (l < r) {
      //从右向左找小于枢轴的关键字
      while (l < r && ((SketchShape) arr[r]).getExtraInt() >= level)
        --r;
      arr[l] = arr[r];
      //从左向右找大于枢轴的关键字
      while (l < r && ((SketchShape) arr[l]).getExtraInt() <= level)
        ++l;
      arr[r] = arr[l];
    }
    //将枢轴关键字放到l位置
    arr[l] = comp;
    return l;
  }

  public static void quickSortByLevel(StyledObject[] arr, int l, int r) {
    // Sorts arr[l..r], both ends included, ascending by the extraInt value that markPathTo and
    // assignDepth write. Call it with 0 and length - 1; a range of zero or one element returns at
    // once.
    if (l < r) {
      int pivotpos = partitionByLevel(arr, l, r);
      quickSortByLevel(arr, l, pivotpos - 1);
      quickSortByLevel(arr, pivotpos + 1, r);
    }
  }

  /**
   * 检查对象的内部sheet与编辑器使用的sheet是否一致.
   * @param editContext EditContext
   */
  public static void checkSheetConsistency(EditContext editContext) {
    // The context must be a SketchSelection. Each selected object whose own paint style differs
    // from the context's (by equals) raises a warning box, one per object. If the context sheet's
    // kind is 300000, every non-null group-112 object then runs warnIfParentMissing.
    AngleUnit selectSheet = ((SketchSelection) editContext).getPaintStyle();
    List selectList = editContext.getSelection();
    StyledObject subObj;
    StringBuilder sb;
    if (selectList != null) {
      for (Iterator it = selectList.iterator(); it.hasNext(); ) {
        subObj = (StyledObject) it.next();
        if (!((SketchShape) subObj).getPaintStyle().equals(selectSheet)) {
          sb = new StringBuilder();
          sb.append("几何图形对象内部变量sheet和几何图形应用的辅助sheet不符，可能造成不可预知的错误！！");
          sb.append("若你是开发本操作功能负责人，请根据上面提示修正。其他人员请保留现场，并通知CMD处 user012 调查此情况！谢谢合作。");
          MessageBox.show("Warning", -2, -1, sb.toString());
        }
      }
    }
    if (selectSheet.getKind() == 300000) {
      int count = selectSheet.getSlotCount(112);
      for (int i = 0; i < count; i++) {
        SketchShape shape = (SketchShape) selectSheet.getAttr(112, i);
        if (shape != null) {
          shape.warnIfParentMissing();
        }
      }
      return;
    }
  }

  /**
   * 克隆对象，沿用原对象的id.
   * @param objects
   * @return
   */
  public static List duplicateNodes(AngleUnit sheet, List objects) {
    // Copies each object into sheet with ObjectFactory.createObject. The copy is then also stored
    // under the original's getCurveMode value and given that value, so it answers to the original
    // id. Relations are copied only after all copies exist, pairing originals and copies by
    // position, so the two lists must stay in the same order.
    List duplicateNodes = new ArrayList();
    if (objects == null || objects.size() <= 0) {
      return duplicateNodes;
    }
    int id;
    StyledObject oldObj;
    SketchShape newObj;
    for (Iterator it = objects.iterator(); it.hasNext(); ) {
      oldObj = (StyledObject) it.next();
      id = ObjectFactory.createObject(oldObj.getPaintStyle(),
                                      oldObj.getPathIndex(),
                                      oldObj.getCurveMode(),
                                      sheet,
                                      oldObj.getPathIndex(),
                                      -1,
                                      oldObj.getPaintStyle().getKind());
      newObj = (SketchShape) sheet.getAttr(oldObj.getPathIndex(), id);
      sheet.setAttr(newObj.getPathIndex(), oldObj.getCurveMode(), newObj);
      newObj.setCurveMode(oldObj.getCurveMode());
      // An offsetX other than -1 names a group-107 entry in the copy's paint style, and that entry
      // is set to null.
      if (newObj.getOffsetX() != -1) {
        newObj.getPaintStyle().setAttr(107, newObj.getOffsetX(), null);
      }
      duplicateNodes.add(newObj);
    }
    SketchLayoutUtil.copyRelations(objects, duplicateNodes);
    return duplicateNodes;
  }

  /**
   * 克隆对象，使用新的id.
   * @param objects
   * @return
   */
  public static List duplicateNodesShallow(AngleUnit sheet, List objects) {
    // Creates copies the same way, but each copy keeps the fresh id from createObject as its
    // getCurveMode value and nothing is stored under the old id, so originals and copies coexist;
    // group 107 is not touched.
    List duplicateNodes = new ArrayList();
    if (objects == null || objects.size() <= 0) {
      return duplicateNodes;
    }
    int id;
    StyledObject oldObj;
    SketchShape newObj;
    for (Iterator it = objects.iterator(); it.hasNext(); ) {
      oldObj = (StyledObject) it.next();
      id = ObjectFactory.createObject(oldObj.getPaintStyle(),
                                      oldObj.getPathIndex(),
                                      oldObj.getCurveMode(),
                                      sheet,
                                      oldObj.getPathIndex(),
                                      -1,
                                      oldObj.getPaintStyle().getKind());
      newObj = (SketchShape) sheet.getAttr(oldObj.getPathIndex(), id);
      newObj.setCurveMode(id);
      duplicateNodes.add(newObj);
    }
    SketchLayoutUtil.copyRelations(objects, duplicateNodes);
    return duplicateNodes;
  }

  /**
   * 取默认值.
   * @param sheet AngleUnit
   * @param prop int
   * @return int
   */
  public static int getIntDefault(AngleUnit sheet, int group, int prop) {
    // When the overlay slot is empty, the default for prop is stored, the overlay is marked
    // modified and the default is returned: 1 for props 1, 3, 6 and 19; 2 for 2, 4, 5 and 18; 300,
    // 600, 1000 and 4000 for 20 to 23. Other props return 0 without storing anything, though the
    // modified flag is still set. group does not affect the default.
    AngleUnit db = sheet.getOverlay();
    if (db.getObject(group, prop) == null) {
      db.setModified(true);
      switch (prop) {
        case 1:
          db.putAttr(group, prop, 1);
          return 1;
        case 2:
        case 4:
        case 5:
          db.putAttr(group, prop, 2);
          return 2;
        case 3:
          db.putAttr(group, prop, 1);
          return 1;
        case 6:
          db.putAttr(group, prop, 1);
          return 1;
        case 18:
          db.putAttr(group, prop, 2);
          return 2;
        case 19:
          db.putAttr(group, prop, 1);
          return 1;
        case 20:
          db.putAttr(group, prop, 300);
          return 300;
        case 21:
          db.putAttr(group, prop, 600);
          return 600;
        case 22:
          db.putAttr(group, prop, 1000);
          return 1000;
        case 23:
          db.putAttr(group, prop, 4000);
          return 4000;
        default:
          return 0;
      }
    }
    return ((Integer) db.getObject(group, prop)).intValue();
  }

  /**
   * 取默认颜色.
   * @param sheet AngleUnit
   * @param prop int
   * @return Color
   */
  public static Color getColorDefault(AngleUnit sheet, int group, int prop) {
    // Colours are stored as packed RGB ints, and a stored Integer.MIN_VALUE means "no colour",
    // which gives null. Defaults for props 7 to 14 are written on first read. Prop 13 sets
    // modified back to false after writing its default.
    AngleUnit db = sheet.getOverlay();
    if (db.getObject(group, prop) == null) {
      db.setModified(true);
      switch (prop) {
        case 7:
          db.putAttr(group, prop, new Color(255, 0, 0).getRGB());
          return new Color(255, 0, 0);
        case 8:
          db.putAttr(group, prop, new Color(0, 0, 128).getRGB());
          return new Color(0, 0, 128);
        case 9:
          db.putAttr(group, prop, new Color(0, 128, 0).getRGB());
          return new Color(0, 128, 0);
        case 10:
          db.putAttr(group, prop, new Color(255, 255, 0).getRGB());
          return new Color(255, 255, 0);
        case 11:
          db.putAttr(group, prop, new Color(128, 0, 128).getRGB());
          return new Color(128, 0, 128);
        case 12:
          db.putAttr(group, prop, new Color(128, 0, 128).getRGB());
          return new Color(128, 0, 128);
        case 13:
          db.putAttr(group, prop, new Color(255, 255, 255).getRGB());
          db.setModified(false);
          return new Color(255, 255, 255);
        case 14:
          db.putAttr(group, prop, new Color(255, 0, 255).getRGB());
          return new Color(255, 0, 255);
        default:
          break;
      }
    }
    if (((Integer) db.getObject(group, prop)).intValue() == Integer.MIN_VALUE) {
      return null;
    }
    return new Color(((Integer) db.getObject(group, prop)).intValue());
  }

  /**
   * 取默认值.
   * @param sheet AngleUnit
   * @param group int
   * @param prop int
   * @return float
   */
  public static float getFloatDefault(AngleUnit sheet, int group, int prop) {
    // Writes and returns 0.75 for prop 16 or 3 for prop 24 on first read; any other prop must
    // already hold a Float.
    AngleUnit db = sheet.getOverlay();
    if (db.getObject(group, prop) == null) {
      db.setModified(true);
      if (prop == 16) {
        db.putAttr(group, prop, 0.75f);
        return 0.75f;
      }
      if (prop == 24) {
        db.putAttr(group, prop, 3f);
        return 3f;
      }
    }
    return ((Float) db.getObject(group, prop)).floatValue();
  }

  public static void setIntAttr(AngleUnit sheet, int group, int prop, int value) {
    AngleUnit db = sheet.getOverlay();
    // Writes straight into the overlay and marks it modified; the boxed type stored here must
    // match the cast in the matching getter.
    db.putAttr(group, prop, value);
    db.setModified(true);
  }

  public static void setFloatAttr(AngleUnit sheet, int group, int prop, float value) {
    AngleUnit db = sheet.getOverlay();
    db.putAttr(group, prop, value);
    db.setModified(true);
  }

  public static float getPageScale(AngleUnit sheet) {
    AngleUnit db = sheet.getOverlay();
    // Falls back to 100 without storing anything when (22, 1) is unset.
    if (db.getAttr(22, 1) == null) {
      return 100f;
    }
    return ((Float) db.getAttr(22, 1)).floatValue();
  }

  public static void setPageScale(AngleUnit sheet, float scale) {
    AngleUnit db = sheet.getOverlay();
    db.putAttr(22, 1, scale);
    db.setModified(true);
  }

  public static Point2D getOrigin(AngleUnit sheet, Point2D p) {
    // Fills p, or a new Point2D.Float when p is null, from (22, 2) and (22, 3), converted out of
    // document units. If either value is missing, the origin is (0, 0).
    if (p == null) {
      p = new Point2D.Float();
    }
    AngleUnit db = sheet.getOverlay();
    Object objx = db.getObject(22, 2);
    Object objy = db.getObject(22, 3);
    if (objx != null && objy != null) {
      p.setLocation(fromDocumentUnits(((Float) objx).floatValue()),
                    fromDocumentUnits(((Float) objy).floatValue()));
    }
    else {
      p.setLocation(0.0, 0.0);
    }
    return p;
  }

  public static void setOrigin(AngleUnit sheet, Point2D p) {
    AngleUnit db = sheet.getOverlay();
    // Stores document units, the reverse of getOrigin; each coordinate is narrowed to float first.
    db.putAttr(22, 2, toDocumentUnits((float) p.getX()));
    db.putAttr(22, 3, toDocumentUnits((float) p.getY()));
    db.setModified(true);
  }

  public static boolean isSnapEnabled(AngleUnit sheet) {
    // Only a stored 1 means on; a missing value means off.
    Object obj = sheet.getOverlay().getObject(22, 5);
    if (obj == null) {
      return false;
    }
    if (((Integer) obj).intValue() == 1) {
      return true;
    }
    return false;
  }

  public static void setSnapEnabled(AngleUnit sheet, boolean value) {
    AngleUnit db = sheet.getOverlay();
    db.putAttr(22, 5, value ? 1 : 0);
    db.setModified(true);
  }

  public static int getRefreshTextFlag(AngleUnit sheet) {
    Object obj = sheet.getOverlay().getObject(22, 6);
    // Bit 0 of (22, 6): a stored 3 gives 1, a stored 2 gives 0, and a missing value gives 0.
    return obj == null ? 0 : ((Integer) obj).intValue() & 1;
  }

  /**
   * ORs mask into (22, 6) and never clears bits: a stored 1 with mask 2 becomes 3.
   */
  public static void setRefreshFlags(AngleUnit sheet, int mask) {
    AngleUnit db = sheet.getOverlay();
    Object obj = db.getObject(22, 6);
    db.setObject(22, 6, obj == null ? mask : ((Integer) obj).intValue() | mask);
    db.setModified(true);
  }

  public static int getRefreshFormulaFlag(AngleUnit sheet) {
    Object obj = sheet.getOverlay().getObject(22, 6);
    // Bit 1 of (22, 6): a stored 2 or 3 gives 1.
    return obj == null ? 0 : ((Integer) obj).intValue() >> 1 & 1;
  }

  public static void setLabelVisible(AngleUnit sheet, boolean value) {
    AngleUnit db = sheet.getOverlay();
    db.putAttr(22, 7, value ? 1 : 0);
    db.setModified(true);
  }

  public static boolean isLabelVisible(AngleUnit sheet) {
    // Only a stored 1 means visible; a missing value means hidden.
    Object obj = sheet.getOverlay().getObject(22, 7);
    if (obj == null) {
      return false;
    }
    if (((Integer) obj).intValue() == 1) {
      return true;
    }
    return false;
  }

  public static void setLineStyleTable(AngleUnit sheet, short[][] table) {
    AngleUnit db = sheet.getOverlay();
    db.putAttr(22, 4, table);
    db.setModified(true);
  }

  public static short[][] getLineStyleTable(AngleUnit sheet) {
    // When nothing is stored, a new default table is built on every call and is not saved, so
    // changes to it are lost unless passed to setLineStyleTable.
    short[][] table = (short[][]) sheet.getOverlay().getObject(22, 4);
    if (table == null) {
      table = new short[][] {
          {25, 0x41, 0x5A, 0x41, -1, 0, 0, -1},
          {25, 0x6A, 0x7A, 0x6A, -1, 0, 0, -1},
          {25, 0x6A, 0x7A, 0x6A, -1, 0, 0, -1},
          {25, 0x6A, 0x7A, 0x6A, -1, 0, 0, -1},
          {-1, 1, 1, -1},
          {-1, 1, 1, -1},
          {-1, 1, 1, -1},
          {-1, 1, 1, -1},
          {}, {},
          {2, 0x66, 0x68, 0x66, -1, 0, 0, -1},
          {2, 0x66, 0x68, 0x66, -1, 0, 0, -1},
          {2, 0x66, 0x68, 0x66, -1, 0, 0, -1},
          {2, 0x66, 0x68, 0x66, -1, 0, 0, -1},
          {-1, 0, 1, -1, -1, 0, 1, -1},
          {-1, 0, 1, -1, -1, 0, 1, -1},
          {2, 0x66, 0x68, 0x66, -1, 0, 0, -1},
          {2, 0x66, 0x68, 0x66, -1, 0, 0, -1},
          {2, 0x66, 0x68, 0x66, -1, 0, 0, -1},
          {2, 0x66, 0x68, 0x66, -1, 0, 0, -1},
          {-1, 0, 1, -1, -1, 0, 1, -1},
          {-1, 0, 1, -1, -1, 0, 1, -1},
          {-1, 1, 1, -1},
          {}, {}, {}, {}, {},
          {-1, 1, 1, -1}
      };
    }
    return table;
  }

  /**
   * 创建默认文本风格.
   * @param sheet AngleUnit
   * @return ElementStyle
   */
  public static ElementStyle createDefaultTextStyle(AngleUnit sheet) {
    // Builds the style from the book-wide attribute store, not from the sheet's own attributes.
    AttrStore store = sheet.getBook().getAttrStore();
    return ArrayUtil.createStyle(store.addAttrs(new short[0], 268435470), store);
  }

  /**
   * 创建实体文档对象.
   *
   * @return DrawingObject
   */
  public static DrawingObject createGeometryObject(ViewHolder holder, int x, int y,
                                                   int width, int height) {
    // The host is built around sheet and the drawing is built with the host; only then is the
    // drawing handed back through setSolidObject, so each refers to the other. The rules are
    // computed after setBounds, so they use the new start, end and span.
    AngleUnit sheet = holder.getPageModel();
    //创建编辑器代理.
    GeometryHost host = new GeometryHost(sheet);
    //创建文档对象. 回调编辑器对象.
    DrawingObject drawing = new DrawingObject(sheet, host, false, holder);
    drawing.setBounds(x, y, width, height);
    //代理设置回调solid.
    host.setSolidObject(drawing);
    ((SketchPanel) host.getEditor()).getEditorPane().setSource(holder.getPageView().getSource());
    drawing.setHorizontalRule(drawing.getHorizontalRule().
                              computeRule(drawing.getStartX(),
                                          drawing.getStartY(),
                                          drawing.getEndX(),
                                          false));
    drawing.setVerticalRule(drawing.getVerticalRule().
                            computeRule(drawing.getStartX(),
                                        drawing.getStartY(),
                                        drawing.getSpan(),
                                        false));
    return drawing;
  }

  /**
   * 由剪贴内容创建实体文档对象.
   *
   * @return DrawingObject
   */
  public static DrawingObject createGeometryFromClip(ViewHolder holder, int x,
      int y,
      int width, int height,
      ClipItem clipItem) {
    // Copies into the new editor's sheet, in group 112, every root tagged 5373952, each with a
    // fresh id and an edit created in the context. Relations, group types and layout are restored
    // for these copies before the drawing is built. The clip is then also pasted through the grid
    // tool and the view is refreshed.
    AngleUnit sheet = holder.getPageModel();
    //创建编辑器代理.
    GeometryHost host = new GeometryHost(sheet);
    EditContext cxt = ((SketchPanel) host.getEditor()).getViewState();
    emo.sketchapp.editor.SketchController ferry = ((SketchPanel) host.getEditor()).getController();
    BarKey book = clipItem.getDataBinder();
    AngleUnit other = cxt.getPaintStyle();
    int[][] roots = clipItem.getRoots()[0];
    // The count sizes the two parallel lists; fromRoots and toRoots must pair up by position for
    // copyRelations.
    int rootCount = 0;
    for (int i = 0; i < roots.length; i++) {
      if (roots[i][1] == 5373952) {
        rootCount++;
      }
    }
    List fromRoots = new ArrayList(rootCount);
    List toRoots = new ArrayList(rootCount);
    int plotId, sobjId, headType, id;
    AngleUnit sheet2;
    StyledObject newObj;
    for (int i = 0; i < roots.length; i++) {
      int[] arr = roots[i];
      if (arr[1] == 5373952) {
        // In each tagged row, index 2 is the source sheet id, and indexes 3 and 4 are the two keys
        // passed to that sheet's getAttr to fetch the object to copy.
        plotId = arr[2];
        sobjId = arr[3];
        headType = arr[4];
        sheet2 = book.getAngleUnit(plotId);
        fromRoots.add((StyledObject) sheet2.getAttr(sobjId, headType));
        id = ObjectFactory.createObject(sheet2, sobjId, headType, other, 112, -1, 536870912);
        newObj = (StyledObject) other.getAttr(112, id);
        newObj.setCurveMode(id);
        // Same group-107 clearing as in duplicateNodes.
        if (newObj.getOffsetX() != -1) {
          newObj.getPaintStyle().setAttr(107, newObj.getOffsetX(), null);
        }
        cxt.createEdit(newObj, false);
        toRoots.add(newObj);
      }
    }
    // Skipped when no root matched, so no relation, group or layout work runs on an empty list.
    if (rootCount != 0) {
      SketchLayoutUtil.copyRelations(fromRoots, toRoots);
      SketchLayoutUtil.updateGroupTypes(toRoots);
      SketchLayoutUtil.distributeSketchObjects(ferry, toRoots);
    }
    //创建文档对象. 回调编辑器对象.
    DrawingObject drawing = new DrawingObject(sheet, host, false, holder);
    drawing.setBounds(x, y, width, height);
    //代理设置回调solid.
    host.setSolidObject(drawing);
    ((SketchPanel) host.getEditor()).getEditorPane().setSource(holder.getPageView().getSource());
    drawing.setHorizontalRule(drawing.getHorizontalRule().
                              computeRule(drawing.getStartX(),
                                          drawing.getStartY(),
                                          drawing.getEndX(),
                                          false));
    drawing.setVerticalRule(drawing.getVerticalRule().
                            computeRule(drawing.getStartX(),
                                        drawing.getStartY(),
                                        drawing.getSpan(),
                                        false));
    PasteOptions undo = new PasteOptions();
    ((SketchPanel) host.getEditor()).getEditorPane().getController().getGridTool()
        .pasteFromClip(clipItem);
    ferry.getEditor().getUi().refreshView();
    return drawing;
  }

  public static void copyAttributes(StyledObject obj1, StyledObject subObj) {
    if (obj1 != null && subObj != null) {
      // Copies eight display properties from obj1 onto subObj; getOpacityLevel feeds setOpacity.
      // Nothing happens when either argument is null.
      subObj.setOpacity(obj1.getOpacityLevel());
      subObj.setFillColor(obj1.getFillColor());
      subObj.setBorderStyle(obj1.getBorderStyle());
      subObj.setStartAngle(obj1.getStartAngle());
      subObj.setArrowType(obj1.getArrowType());
      subObj.setColumnCount(obj1.getColumnCount());
      subObj.setStrokeColor(obj1.getStrokeColor());
      subObj.setHandleMode(obj1.getHandleMode());
      return;
    }
  }

  /**
   * 取上下文中被冻结的操作对象列表.
   * @param editContext EditContext
   * @return List
   */
  public static List getSelectedNodes(EditContext editContext) {
    // Scans every group-112 slot of the context's sheet and keeps the non-null frozen objects in
    // slot order. Returns null, not an empty list, when the group has no array.
    Object[] objs = editContext.getPaintStyle().getObjects(112);
    if (objs != null) {
      List list = new ArrayList();
      for (int i = 0; i < objs.length; i++) {
        if (objs[i] != null && ((StyledObject) objs[i]).isFrozen()) {
          list.add((StyledObject) objs[i]);
        }
      }
      return list;
    }
    return null;
  }

  /**
   * 取上下文中被激活的操作对象列表.
   * @param editContext EditContext
   * @return List
   */
  public static List getEditableNodes(EditContext editContext) {
    // Same scan as getSelectedNodes, keeping pinned objects instead; also null when the group has
    // no array.
    Object[] objs = editContext.getPaintStyle().getObjects(112);
    if (objs != null) {
      List list = new ArrayList();
      for (int i = 0; i < objs.length; i++) {
        if (objs[i] != null && ((StyledObject) objs[i]).isPinned()) {
          list.add((StyledObject) objs[i]);
        }
      }
      return list;
    }
    return null;
  }

  public static int setBit(int val, int bit, boolean flag) {
    // setBit(5, 1, true) gives 7 and setBit(7, 0, false) gives 6. Java masks the shift count to 5
    // bits, so bit 33 acts as bit 1.
    int b = 1 << bit;
    return flag ? val | b : val & ~b;
  }

  public static boolean isBitSet(int val, int bit) {
    // isBitSet(6, 1) is true and isBitSet(6, 0) is false.
    return (1 << bit & val) != 0;
  }

  public static StyledObject findAnchorNode(List nodes) {
    // Only nodes with index 0 are considered, in list order. A style-8 node returns its first
    // child. An axis, a coordinate system, or a style 6 or 7 node returns the first child of the
    // first style-8 node in its getChildren subtree. Other nodes are skipped, and null means no
    // match.
    for (Iterator it = nodes.iterator(); it.hasNext(); ) {
      StyledObject obj = (StyledObject) it.next();
      if (obj.getIndex() != 0) {
        continue;
      }
      int styleId = obj.getStyleId();
      if (styleId == 8) { //单位点
        return (StyledObject) obj.getChildren().get(0);
      }
      if (styleId != 524288 && styleId != 7 && styleId != 524289 && styleId != 524292 &&
          styleId != 524290 && styleId != 6 && styleId != 524291) {
        continue;
      }
      List list = collectSubtree(obj, new ArrayList(), true);
      for (Iterator it2 = list.iterator(); it2.hasNext(); ) {
        StyledObject subObj = (StyledObject) it2.next();
        if (subObj.getStyleId() == 8) {
          return (StyledObject) subObj.getChildren().get(0);
        }
      }
    }
    return null;
  }

  /**
   * 取对象的id列表
   * @return List
   */
  public static List<Integer> toIdList(List<ISketchObj> nodes) {
    // Keeps the order of nodes; each id is the node's getCurveMode value, the same key sortById
    // sorts on.
    List<Integer> newList = new ArrayList<Integer>();
    StyledObject comp;
    for (int k = 0; k < nodes.size(); k++) {
      comp = (StyledObject) nodes.get(k);
      newList.add(Integer.valueOf(comp.getCurveMode()));
    }
    return newList;
  }
}
