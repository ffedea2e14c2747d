/*
 * Lays out, hit-tests and paints a table cell divided by diagonal lines into two to four regions.
 * The cell's elements are scanned once, and that scan sets flatLayout. When flatLayout is false,
 * every override defers to CompositeNode. When it is true, prepare or createLayout makes the first
 * two, three or four elements into PathNode children. layoutContent then rewinds the shared
 * cursor, lets layoutCells write each path's corner points and handles for the configured shape
 * and direction, and lays out every child in element order. Hit tests move coordinates by the
 * group's origin, and paint draws the diagonal lines over the children.
 */
package emo.layout.group;

import emo.text.view.ElementInfo;
import emo.layout.model.ElementStyles;
import emo.layout.model.LayoutParent;
import emo.layout.model.LayoutRequest;
import emo.table.factory.NodeFactory;
import emo.core.layout.GraphicsFactory;
import emo.core.layout.LayoutFlags;
import emo.core.layout.TableNode;
import emo.doc.model.AttributeWriter;
import emo.text.font.GraphicsContext;
import emo.graphics.ringshape.LayoutBox;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutNode;
import emo.text.layout.LayoutOptions;
import emo.text.layout.LayoutParams;
import emo.text.event.DocEvent;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;
import emo.doc.model.ParagraphElement;

import java.awt.Color;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Vector;

/**
 * A composite node with two modes chosen by flatLayout: its own diagonal-split handling, or the
 * plain CompositeNode behaviour for every overridden call except getKind.
 */
public class GroupNode extends CompositeNode {
    /**
     * Starts true. prepare resets it to true before its scan, while createLayout only ever clears
     * it. It is cleared when any element classifies as 0, 1 or -48. It decides whether PathNode
     * children are made, whether the superclass handles layout and hit tests, and whether setKind
     * gets 36 or 34.
     */
    private boolean flatLayout = true;

    /**
     * Only hands the arguments to CompositeNode, so flatLayout keeps its initial true until
     * prepare or createLayout scans the elements.
     */
    public GroupNode(LayoutParent parent, int shape, LayoutEnv env) {
        super(parent, shape, env);
    }

    /**
     * In flat mode the first child, in sibling order, whose matches(extent, shape) is true answers
     * the query. Its box is then moved from the group's local space into the parent's space by
     * adding this node's X and Y.
     */
    @Override
    public LayoutBox hitTest(long extent, boolean shape, LayoutBox result) {
        LayoutNode n;
        // Without the flat split, the children's positions are handled by CompositeNode, so the
        // whole query is delegated unchanged.
        if (this.flatLayout) {
            for (n = getFirstChild(); n != null; n = n.nextSibling()) {
                if (n.matches(extent, shape)) {
                    LayoutBox box = n.hitTest(extent, shape, result);
                    if (box != null) {
                        // Example: a child box at (5, 7) inside a group placed at (100, 40) comes
                        // back as (105, 47). The box returned by the child is shifted in place.
                        box.x = box.x + getX();
                        box.y = box.y + getY();
                    }
                    // The first matching child ends the search even when its own answer is null,
                    // so later siblings are never tried.
                    return box;
                }
            }
            // When no child matches, the first child answers instead, so a caret can still be
            // placed in a group whose extent lies outside every child; a null box2 is returned
            // as is.
            if (getFirstChild() != null) {
                LayoutBox box2 = getFirstChild().hitTest(extent, shape, result);
                if (box2 != null) {
                    box2.x = box2.x + getX();
                    box2.y = box2.y + getY();
                }
                return box2;
            }
            // Reached only when the group has no children at all, and then the caller's result
            // comes back untouched.
            return result;
        }
        // Non-flat groups use the inherited child walk and coordinate handling.
        return super.hitTest(extent, shape, result);
    }

    /**
     * The reverse of hitTest: the caller's bounds are turned from parent space into group-local
     * space before the matching child refines the result. bounds is modified in place, and only
     * when some child matches. With no match, bounds keeps its values and result is returned as
     * given.
     */
    @Override
    public LayoutBox hitTestReturn(long extent, LayoutBox bounds, boolean shape, LayoutBox result) {
        if (this.flatLayout) {
            for (LayoutNode n = getFirstChild(); n != null; n = n.nextSibling()) {
                if (n.matches(extent, shape)) {
                    // Example: a bounds.x of 120 in a group at X 100 becomes 20 before the child
                    // sees it. The caller still holds the shifted value afterwards.
                    bounds.x -= getX();
                    bounds.y -= getY();
                    return n.hitTestReturn(extent, bounds, shape, result);
                }
            }
            return result;
        }
        return super.hitTestReturn(extent, bounds, shape, result);
    }

    /**
     * Maps a point to an element position. In flat mode the point is first made group-local. The
     * first child that contains it answers. If none does, the first PathNode on the nextNode chain
     * answers, and 0L is returned when that chain has no PathNode.
     */
    @Override
    public long findElementAt(float x, float y, boolean[] begin, boolean left) {
        if (this.flatLayout) {
            // The parameters themselves are shifted, so both the child lookup and the fallback
            // below get group-local coordinates. Example: a point (130, 55) in a group at (100,
            // 40) is tested as (30, 15).
            x -= getX();
            y -= getY();
            int index = 0;
            for (LayoutNode child = getFirstChild(); child != null; child = child.nextSibling()) {
                // Children are tried in sibling order, so where regions overlap the earlier
                // sibling takes the point.
                if (child.containsPoint(x, y)) {
                    return child.findElementAt(x, y, begin, left);
                }
                index++;
            }
            // The fallback walks from firstNode() along nextNode() rather than the sibling chain,
            // skipping every node that is not a PathNode.
            LayoutNode n = firstNode();
            while (n != null && !(n instanceof PathNode)) {
                n = n.nextNode();
            }
            // 0L is the answer when no PathNode exists, for example in a group whose elements were
            // all made by GraphicsFactory.
            if (n == null) {
                return 0L;
            }
            return n.findElementAt(x, y, begin, left);
        }
        return super.findElementAt(x, y, begin, left);
    }

    /**
     * The flat branch does a whole pass over the cell. It temporarily overrides options.level and
     * options.flags, builds a child flag word from box, and positions the paths with layoutCells.
     * It then lays out every child with a fresh LayoutContext in place of the caller's context,
     * restores options, and refreshes or cleans the owning composite. It returns an empty
     * LayoutBox, while the non-flat branch returns whatever CompositeNode computes.
     */
    @Override
    public LayoutBox layoutContent(DocumentEditor editor, LayoutParams params, LayoutOptions options, LayoutContext context, Vector marks, Vector range, long newShape, long begin, short index, int box, float node, boolean end, boolean start) {
        // Created on every call and shared by all child layouts of this pass. The attribute write
        // below fills it before any child uses it.
        LayoutContext tmp = new LayoutContext();
        if (this.flatLayout) {
            // Both level and flags of the shared options object are saved here and restored after
            // the loop, so the caller's options leave this method as they came in.
            int savedLevel = options.level;
            // Settings mode 14 forces level 0. Otherwise the computed level replaces the caller's
            // level unless layout support is enabled and the computed level is 0. Example: enabled
            // with computed level 0 keeps the saved level, enabled with 2 uses 2, and disabled
            // always uses the computed value.
            if (LayoutSupport.settings.mode == 14) {
                options.level = 0;
            } else {
                int nodeLevel = computeLevel();
                if (!LayoutSupport.isEnabled() || nodeLevel != 0) {
                    options.level = nodeLevel;
                }
            }
            // The node state changes before any child is laid out, and any pending marks from an
            // earlier pass are dropped.
            setState((short) 2);
            if (this.pending != null) {
                this.pending.clear();
            }
            // The child flag word starts from 0, so only bits 16 and 29 are carried over from box.
            // Bits 2 and 3 are then forced clear, and bits 15 and 22 are forced set. Example: a
            // box with bits 5, 16 and 29 set yields flags with 15, 16, 22 and 29, and bit 5 is
            // dropped.
            boolean dirtyRoot = LayoutFlags.hasFlag(box, 29);
            int flags = LayoutFlags.setFlag(0, 16, LayoutFlags.hasFlag(box, 16));
            if (dirtyRoot) {
                flags = LayoutFlags.setFlag(flags, 29, true);
            }
            flags = LayoutFlags.setFlag(flags, 2, false);
            flags = LayoutFlags.setFlag(flags, 15, true);
            flags = LayoutFlags.setFlag(flags, 3, false);
            flags = LayoutFlags.setFlag(flags, 22, true);
            // The same element list built the cursor in createLayout, so the i-th cursor entry
            // belongs to the i-th element in the loop below.
            ArrayList elements = LayoutSource.getElements();
            // Children are prepared before the cursor is rewound and layoutCells starts reading
            // it.
            prepareChildren();
            // layoutCells takes paths from the cursor with next(), so it must start at the first
            // child.
            this.cursor.seek(0);
            short direction = getFormat().getDirection();
            // laidOut is the count layoutCells returns. Elements with an index below it get path
            // layout, and the rest are laid out as table cells. Example: shape 1 in direction 0
            // with two PathNode children returns 2, so no cell branch runs.
            int laidOut = layoutCells(LayoutSource.getConfig().getShape(), elements, direction);
            // Rewound again because layoutCells advanced the cursor; the loop must walk the
            // children from the start.
            this.cursor.seek(0);
            // The cursor has to hold at least one child here, since its id is read next without a
            // null check.
            LayoutNode child = this.cursor.next();
            AttributeWriter writer = editor.getAttributes();
            int key = LayoutKeys.getKey();
            long nodeId = child.getId();
            // Attributes for the layout key and the first child's id are written into tmp. The
            // children laid out below then read them from that context.
            writer.write(key, nodeId, tmp);
            // Option flags are zeroed for the whole child loop, and the saved byte is put back
            // once the loop ends.
            byte savedFlags = options.flags;
            options.flags = 0;
            for (int i = 0; i < elements.size(); i++) {
                // In the path range, a child that is not a PathNode receives no layout call, but
                // it is still added below.
                if (i < laidOut) {
                    // The element is set on the path before its layout, so the path lays out that
                    // element's paragraph. The ParagraphElement cast must hold for every element
                    // in this range.
                    if (child instanceof PathNode) {
                        ((PathNode) child).setElement((ParagraphElement) elements.get(i));
                        ((PathNode) child).layoutContent(editor, params, options, tmp, marks, range, 0L, 0L, 0L, (short) 0, flags, node);
                    }
                } else {
                    // Children past laidOut are cast to TableNode, so in that range any other node
                    // type throws ClassCastException. Each one is marked clean once its cell
                    // layout returns.
                    LayoutFlags.layoutCell(editor, params, options, tmp, (TableNode) child, marks, range, 0.0f, 0.0f, 0.0f, 0.0f, 0L, true, flags);
                    child.setDirty(false);
                }
                // Every child, in either branch, is re-added in element order, and the cursor then
                // moves on to the next element's child.
                addChild(child);
                child = this.cursor.next();
            }
            // Restored only on the normal path; an exception in a child layout would leave the
            // overridden values in options.
            options.level = savedLevel;
            options.flags = savedFlags;
            CompositeNode n = null;
            // A top-level group refreshes itself, and a nested one acts on its owner so the
            // enclosing composite sees the new layout.
            if (isTopLevel()) {
                n = this;
            } else {
                n = getOwner();
            }
            // When start is true the target is refreshed; otherwise it is only marked clean.
            if (start) {
                n.refresh(false, false, true);
            } else {
                n.setDirty(false);
            }
            // With child flag bit 16 set and a non-empty marks list, the marks are kept as pending
            // and the node is invalidated. The next layoutContent call clears them at its start.
            if (LayoutFlags.hasFlag(flags, 16) && marks != null && marks.size() > 0) {
                setPending(marks);
                invalidate(false);
            }
            // Callers in flat mode always get a new, empty LayoutBox, never a measured box.
            return new LayoutBox();
        }
        // Non-flat groups pass every argument, including the caller's context, straight to
        // CompositeNode.
        return super.layoutContent(editor, params, options, context, marks, range, newShape, begin, index, box, node, end, start);
    }

    /**
     * Synchronized on the node, the same monitor that guards layoutCells. Painting therefore never
     * overlaps path geometry being rewritten by that method.
     */
    @Override
    public synchronized void paint(GraphicsContext gc, float x, float y, float scale) {
        // Children are painted first so the diagonal lines drawn next lie on top of their content.
        super.paint(gc, x, y, scale);
        if (this.flatLayout) {
            drawDiagonalBorders(gc, x, y, scale);
        }
    }

    /**
     * Rebuilds the children from the current elements. It resets and rescans flatLayout, then
     * creates one node per non-null element, skipping nulls in both loops. Null elements leave
     * null slots in the array given to attachChildren. The kind and the cursor limit are then
     * updated.
     */
    @Override
    public void prepare(DocEvent event) {
        // Resetting to true lets a cell whose elements no longer contain types 0, 1 or -48 return
        // to flat mode.
        this.flatLayout = true;
        DocumentEditor editor = event.getEditor();
        AttributeWriter writer = editor.getAttributes();
        ArrayList elements = LayoutSource.getElements();
        // The loops below read elements by index up to this size, so the list is taken to keep its
        // length for the rest of the method.
        int size = elements.size();
        for (int i = 0; i < size; i++) {
            FormulaNode fn = (FormulaNode) elements.get(i);
            if (fn != null) {
                // Each element's type is classified through the editor's attribute writer; the raw
                // type value itself is never compared.
                int type = writer.classify(fn.getType());
                // The scan stops at the first element of type 0, 1 or -48, since one such element
                // is enough to disable flat mode.
                if (type == 0 || type == 1 || type == -48) {
                    this.flatLayout = false;
                    break;
                }
            }
        }
        // Sized to the element list, so child slots line up with element indices.
        LayoutNode[] children = new LayoutNode[size];
        // The number of PathNode children follows the shape: 2 for shapes up to 2, 3 for shapes 3
        // to 6, and 4 for shapes 7 and above. Example: shape 5 gives 3.
        int pathCount = 2;
        int shape = LayoutSource.getConfig().getShape();
        if (shape > 2) {
            pathCount = shape >= 7 ? 4 : 3;
        }
        for (int i2 = 0; i2 < children.length; i2++) {
            FormulaNode fn2 = (FormulaNode) elements.get(i2);
            if (fn2 != null) {
                int type2 = writer.classify(fn2.getType());
                // Type 0 elements always become content nodes styled from ElementStyles, whatever
                // the mode. Such an element also turns flat mode off.
                if (type2 == 0) {
                    children[i2] = createElement(fn2, ElementStyles.styleFor(fn2, editor), false, this);
                } else if (this.flatLayout && type2 != 1 && type2 != -48 && i2 < pathCount) {
                    children[i2] = new PathNode(3, fn2);
                } else {
                    // Everything else, including every element in non-flat mode, is built by
                    // GraphicsFactory from the writer and the element.
                    children[i2] = GraphicsFactory.create(writer, fn2, editor);
                }
                // Each created node is registered and parented to this group before the whole
                // array is attached.
                LayoutSupport.register(children[i2]);
                children[i2].setParent(this);
            }
        }
        // The kind follows the mode just computed: 36 for flat, 34 otherwise.
        setKind(this.flatLayout ? 36 : 34);
        // The cursor's limit is set to span all of its current entries.
        this.cursor.setLimit(0, this.cursor.size());
        // The new children are attached from index 0 with argument 5. Null slots for null elements
        // are passed along as they are.
        LayoutSupport.attachChildren(this, 0, children, null, 5);
    }

    /**
     * Creates the initial children and a fresh cursor of the same size. Both are filled in element
     * order, which layoutContent relies on. Each element must be both a ParagraphElement and a
     * FormulaNode, since it is cast to each type. The method always returns null.
     */
    @Override
    public LayoutResult createLayout(LayoutRequest request) {
        ArrayList elements = LayoutSource.getElements();
        // The old cursor is replaced, so any position it held is lost, and the new one is sized to
        // the element count.
        this.cursor = new ChildCursor(elements.size());
        DocumentEditor editor = request.getEditor();
        AttributeWriter writer = editor.getAttributes();
        // Same rule as in prepare: 2 paths for shapes up to 2, 3 for shapes 3 to 6, and 4 for
        // shape 7 and above.
        int pathCount = 2;
        int shape = LayoutSource.getConfig().getShape();
        if (shape > 2) {
            pathCount = shape >= 7 ? 4 : 3;
        }
        int size = elements.size();
        // Unlike prepare, this scan has no break and never sets flatLayout back to true. A node
        // already cleared stays non-flat here.
        for (int i = 0; i < size; i++) {
            int type = writer.classify(((ParagraphElement) elements.get(i)).getType());
            if (type == 0 || type == 1 || type == -48) {
                this.flatLayout = false;
            }
        }
        for (int i = 0; i < size; i++) {
            int type = writer.classify(((ParagraphElement) elements.get(i)).getType());
            LayoutNode pathNode = null;
            // If any element classifies as 0, 1 or -48, flatLayout is already false from the scan
            // above, so no element is created as PathNode.
            if (type == 0 || type == 1 || type == -48) {
                this.flatLayout = false;
            }
            // Only the first pathCount elements become PathNodes, and only in flat mode. Example:
            // shape 3 with four elements gives PathNodes at indices 0 to 2 and a factory node at
            // 3.
            if (this.flatLayout && i < pathCount) {
                pathNode = new PathNode(3, (FormulaNode) elements.get(i));
            } else {
                pathNode = GraphicsFactory.create(writer, (FormulaNode) elements.get(i), editor);
            }
            LayoutSupport.register(pathNode);
            // New nodes start dirty so the first layout pass lays them out.
            pathNode.setDirty(true);
            addChild(pathNode);
            // Every node goes into both the child list and the cursor, in the same order, so
            // cursor position i maps to element i.
            this.cursor.add(pathNode);
            // Nodes reporting type 4 are treated as ContentNode, and their content is flagged.
            if (pathNode.getNodeType() == 4) {
                ((ContentNode) pathNode).getContent().setFlagged(true);
            }
        }
        // The kind follows the final mode, as in prepare.
        setKind(this.flatLayout ? 36 : 34);
        // Callers always get null; this method's work is done entirely through side effects on the
        // node.
        return null;
    }

    // Sets up the split paths of the cell for the given diagonal shape; returns how many paths were consumed.
    private synchronized int layoutCells(int shape, ArrayList<ParagraphElement> elements) {
        // count is the number of leading elements placed as paths, and layoutContent splits path
        // and cell layout at it. A size of 0, or a shape outside 1 to 7, returns 0 without moving
        // the cursor. Each stage reads one more child with cursor.next() and stops as soon as
        // count reaches the element count.
        int count = 0;
        int size = elements.size();
        // Points are placed in the box from computeBox, while handles use the node's own width and
        // height measured from 0. Example: a box x 2, y 3, w 96, h 34 in a node 100 by 40 puts a
        // top-right point at (98, 3) and its handle at (100, 0).
        LayoutBox bounds = computeBox(0.0f, 0.0f, this.width, this.height, 1.0f);
        float w = bounds.getWidth();
        float h = bounds.getHeight();
        float x = bounds.getX();
        float y = bounds.getY();
        // Every case writes corner points in the box and matching handles in node space. Triangles
        // get fill and stroke mode 3, and the four-point regions in shapes 3 and 4 get mode 4.
        switch (shape) {
            // Shape 1 splits the cell along the top-left to bottom-right diagonal. The first path
            // is the upper-right triangle: top-right, top-left, bottom-right. The second is the
            // lower-left triangle and reuses p3 from this block. Both are set open.
            case 1: {
                if (count >= size) {
                    break;
                }
                float p1x = x + w;
                float p1y = y;
                float p2x = x;
                float p2y = y;
                float p3x = p1x;
                float p3y = y + h;
                // Handles repeat the three points in node-local coordinates, from 0 to width and 0
                // to height, independent of the box's offset.
                float h1x = this.width;
                float h1y = 0.0f;
                float h2x = 0.0f;
                float h2y = 0.0f;
                float h3x = h1x;
                float h3y = this.height;
                LayoutNode first = this.cursor.next();
                if (first instanceof PathNode) {
                    PathNode path = (PathNode) first;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    path.setClosed(false);
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p1x, p1y);
                    path.setPoint(pointIdx++, p2x, p2y);
                    path.setPoint(pointIdx++, p3x, p3y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h1x, h1y);
                    path.setHandle(handleIdx++, h2x, h2y);
                    path.setHandle(handleIdx++, h3x, h3y);
                }
                // count reaches 1 after the first child whatever its type. The second child adds
                // one only when it is a PathNode, so shape 1 returns 1 or 2.
                if (++count >= size) {
                    break;
                }
                // The second triangle's points are ordered bottom-left, top-left, bottom-right,
                // and its handles follow the same order.
                LayoutNode second = this.cursor.next();
                if (second instanceof PathNode) {
                    PathNode path = (PathNode) second;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    path.setClosed(false);
                    // count goes up only when this child is a PathNode. A non-path second child is
                    // therefore laid out later as a table cell.
                    count++;
                    float p4x = x;
                    float p4y = y;
                    float p5x = x;
                    float p5y = y + h;
                    float h4x = 0.0f;
                    float h4y = 0.0f;
                    float h5x = 0.0f;
                    float h5y = this.height;
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p5x, p5y);
                    path.setPoint(pointIdx++, p4x, p4y);
                    path.setPoint(pointIdx++, p3x, p3y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h5x, h5y);
                    path.setHandle(handleIdx++, h4x, h4y);
                    path.setHandle(handleIdx++, h3x, h3y);
                }
                break;
            }
            // Shape 2 splits along the top-right to bottom-left diagonal. The first path is the
            // upper-left triangle: top-left, top-right, bottom-left. The second is the lower-right
            // triangle, which reuses p2 and p3 from the first.
            case 2: {
                if (count >= size) {
                    break;
                }
                LayoutNode first = this.cursor.next();
                float p1x = x;
                float p1y = y;
                float p2x = x + w;
                float p2y = y;
                float p3x = p1x;
                float p3y = y + h;
                float h1x = 0.0f;
                float h1y = 0.0f;
                float h2x = this.width;
                float h2y = 0.0f;
                float h3x = h1x;
                float h3y = this.height;
                if (first instanceof PathNode) {
                    PathNode path = (PathNode) first;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    path.setClosed(false);
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p1x, p1y);
                    path.setPoint(pointIdx++, p2x, p2y);
                    path.setPoint(pointIdx++, p3x, p3y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h1x, h1y);
                    path.setHandle(handleIdx++, h2x, h2y);
                    path.setHandle(handleIdx++, h3x, h3y);
                }
                if (++count >= size) {
                    break;
                }
                // The fourth point is the bottom-right corner. With p2 top-right and p3
                // bottom-left, it closes the lower-right triangle.
                float p4x = x + w;
                float p4y = y + h;
                float h4x = this.width;
                float h4y = this.height;
                LayoutNode second = this.cursor.next();
                if (second instanceof PathNode) {
                    PathNode path = (PathNode) second;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    path.setClosed(false);
                    count++;
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p4x, p4y);
                    path.setPoint(pointIdx++, p2x, p2y);
                    path.setPoint(pointIdx++, p3x, p3y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h4x, h4y);
                    path.setHandle(handleIdx++, h2x, h2y);
                    path.setHandle(handleIdx++, h3x, h3y);
                }
                break;
            }
            // Shape 3 draws two lines into the bottom-right corner: from the top midpoint and from
            // the left-side midpoint. The first region is the triangle bottom-right, top-right,
            // top-mid. The second is a four-point region reaching the top-left corner. The third
            // is the triangle bottom-right, bottom-left, left-mid.
            case 3: {
                float p1x = x + w;
                float p1y = y + h;
                float p2x = p1x;
                float p2y = y;
                // The top-mid x is (x + w) / 2, and its handle uses width / 2. Example: x 0 and w
                // 100 give 50.
                float p3x = (x + w) / 2.0f;
                float p3y = p2y;
                float h1x = this.width;
                float h1y = this.height;
                float h2x = h1x;
                float h2y = 0.0f;
                float h3x = this.width / 2.0f;
                float h3y = h2y;
                if (count >= size) {
                    break;
                }
                LayoutNode first = this.cursor.next();
                if (first instanceof PathNode) {
                    PathNode path = (PathNode) first;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    int pointIdx = 0;
                    // Point order depends on which leg of the triangle is longer. If the top leg,
                    // top-right to top-mid, is no longer than the right leg, order is p1, p2, p3;
                    // otherwise p3, p1, p2. Example: x 0, y 0, w 100, h 40 compares 50 with 40 and
                    // takes p3, p1, p2.
                    if (Math.abs(p2x - p3x) <= Math.abs(p1y - p2y)) {
                        path.setPoint(pointIdx++, p1x, p1y);
                        path.setPoint(pointIdx++, p2x, p2y);
                        path.setPoint(pointIdx++, p3x, p3y);
                    } else {
                        path.setPoint(pointIdx++, p3x, p3y);
                        path.setPoint(pointIdx++, p1x, p1y);
                        path.setPoint(pointIdx++, p2x, p2y);
                    }
                    int handleIdx = 0;
                    // The handles run the same test on width and height, so handle order can
                    // differ from point order only when box and node sizes differ.
                    if (Math.abs(h2x - h3x) <= Math.abs(h1y - h2y)) {
                        path.setHandle(handleIdx++, h1x, h1y);
                        path.setHandle(handleIdx++, h2x, h2y);
                        path.setHandle(handleIdx++, h3x, h3y);
                    } else {
                        path.setHandle(handleIdx++, h3x, h3y);
                        path.setHandle(handleIdx++, h1x, h1y);
                        path.setHandle(handleIdx++, h2x, h2y);
                    }
                }
                // After the first path count is 1, and after the second it is 2 regardless of the
                // child types. The third child adds one only if it is a PathNode.
                if (++count >= size) {
                    break;
                }
                // p4 repeats the top midpoint. p5 is the left-side point at height (y + h) / 2,
                // and p6 is the top-left corner.
                float p4x = p3x;
                float p4y = p3y;
                float p5x = x;
                float p5y = (y + h) / 2.0f;
                float p6x = x;
                float p6y = y;
                float h4x = h3x;
                float h4y = h3y;
                float h5x = 0.0f;
                float h5y = this.height / 2.0f;
                float h6x = 0.0f;
                float h6y = 0.0f;
                LayoutNode second = this.cursor.next();
                if (second instanceof PathNode) {
                    PathNode path = (PathNode) second;
                    // The middle region has four points, bottom-right, top-mid, top-left and
                    // left-mid, and uses mode 4 for both fill and stroke.
                    path.setFillMode(4);
                    path.setStrokeMode(4);
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p1x, p1y);
                    path.setPoint(pointIdx++, p4x, p4y);
                    path.setPoint(pointIdx++, p6x, p6y);
                    path.setPoint(pointIdx++, p5x, p5y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h1x, h1y);
                    path.setHandle(handleIdx++, h4x, h4y);
                    path.setHandle(handleIdx++, h6x, h6y);
                    path.setHandle(handleIdx++, h5x, h5y);
                }
                if (++count >= size) {
                    break;
                }
                LayoutNode third = this.cursor.next();
                if (third instanceof PathNode) {
                    PathNode path = (PathNode) third;
                    path.setFillMode(3);
                    count++;
                    float p7x = p5x;
                    float p7y = y + h;
                    float h7x = h5x;
                    float h7y = this.height;
                    int pointIdx = 0;
                    // Same longer-leg rule for the bottom triangle. If its left leg, left-mid to
                    // bottom-left, is no longer than its bottom edge, order is p1, p7, p5;
                    // otherwise p5, p1, p7. Example: 0, 0, 100, 40 compares 20 with 100 and keeps
                    // p1, p7, p5.
                    if (Math.abs(p7y - p5y) <= Math.abs(p1x - p7x)) {
                        path.setPoint(pointIdx++, p1x, p1y);
                        path.setPoint(pointIdx++, p7x, p7y);
                        path.setPoint(pointIdx++, p5x, p5y);
                    } else {
                        path.setPoint(pointIdx++, p5x, p5y);
                        path.setPoint(pointIdx++, p1x, p1y);
                        path.setPoint(pointIdx++, p7x, p7y);
                    }
                    int handleIdx = 0;
                    if (Math.abs(h7y - h5y) <= Math.abs(h1x - h7x)) {
                        path.setHandle(handleIdx++, h1x, h1y);
                        path.setHandle(handleIdx++, h7x, h7y);
                        path.setHandle(handleIdx++, h5x, h5y);
                    } else {
                        path.setHandle(handleIdx++, h5x, h5y);
                        path.setHandle(handleIdx++, h1x, h1y);
                        path.setHandle(handleIdx++, h7x, h7y);
                    }
                }
                break;
            }
            // Shape 4 draws two lines from the top-left corner: to the right-side midpoint and to
            // the bottom midpoint. The regions are the top triangle, a four-point middle region,
            // and the left triangle.
            case 4: {
                float p1x = x;
                float p1y = y;
                float p2x = x + w;
                float p2y = (y + h) / 2.0f;
                float p3x = x + w;
                float p3y = y;
                float h1x = 0.0f;
                float h1y = 0.0f;
                float h2x = this.width;
                float h2y = this.height / 2.0f;
                float h3x = this.width;
                float h3y = 0.0f;
                if (count >= size) {
                    break;
                }
                LayoutNode first = this.cursor.next();
                if (first instanceof PathNode) {
                    PathNode path = (PathNode) first;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    int pointIdx = 0;
                    // If the top edge, p1 to p3, is at least as long as the right leg, p2 to p3,
                    // order is p1, p2, p3; otherwise p2, p3, p1. Example: w 100 and h 40 give 100
                    // against 20, so p1, p2, p3.
                    if (Math.abs(p1x - p3x) >= Math.abs(p2y - p3y)) {
                        path.setPoint(pointIdx++, p1x, p1y);
                        path.setPoint(pointIdx++, p2x, p2y);
                        path.setPoint(pointIdx++, p3x, p3y);
                    } else {
                        path.setPoint(pointIdx++, p2x, p2y);
                        path.setPoint(pointIdx++, p3x, p3y);
                        path.setPoint(pointIdx++, p1x, p1y);
                    }
                    int handleIdx = 0;
                    if (Math.abs(h1x - h3x) >= Math.abs(h2y - h3y)) {
                        path.setHandle(handleIdx++, h1x, h1y);
                        path.setHandle(handleIdx++, h2x, h2y);
                        path.setHandle(handleIdx++, h3x, h3y);
                    } else {
                        path.setHandle(handleIdx++, h2x, h2y);
                        path.setHandle(handleIdx++, h3x, h3y);
                        path.setHandle(handleIdx++, h1x, h1y);
                    }
                }
                // In shapes 4 to 7, count gains one for each child reached, plus a final increment
                // after the last block, so every child is counted whatever its type. Example:
                // shape 4 with two elements returns 2, and with three it returns 3.
                if (++count >= size) {
                    break;
                }
                LayoutNode second = this.cursor.next();
                if (second instanceof PathNode) {
                    PathNode path = (PathNode) second;
                    path.setFillMode(4);
                    path.setStrokeMode(4);
                    // p3 and h3 are overwritten here with the bottom midpoint. The third region
                    // reads these new values, so it relies on this block having run, that is, on
                    // the second child being a PathNode.
                    p3x = (x + w) / 2.0f;
                    p3y = y + h;
                    float p4x = x + w;
                    float p4y = y + h;
                    h3x = this.width / 2.0f;
                    h3y = this.height;
                    float h4x = this.width;
                    float h4y = this.height;
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p1x, p1y);
                    path.setPoint(pointIdx++, p2x, p2y);
                    path.setPoint(pointIdx++, p4x, p4y);
                    path.setPoint(pointIdx++, p3x, p3y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h1x, h1y);
                    path.setHandle(handleIdx++, h2x, h2y);
                    path.setHandle(handleIdx++, h4x, h4y);
                    path.setHandle(handleIdx++, h3x, h3y);
                }
                // The third region, the left triangle p1, bottom-left, bottom-mid, can use the
                // corrected p3 only because this assignment ran first.
                if (++count >= size) {
                    break;
                }
                LayoutNode third = this.cursor.next();
                if (third instanceof PathNode) {
                    PathNode path = (PathNode) third;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    float p5x = x;
                    float p5y = y + h;
                    float h5x = 0.0f;
                    float h5y = this.height;
                    int pointIdx = 0;
                    // Here the test compares the left edge (the full height) with the top distance
                    // from p1 to the moved p3. Example: x 0, w 100, h 40 compares 40 with 50 and
                    // takes the order p3, p1, p5.
                    if (Math.abs(p1y - p5y) >= Math.abs(p1x - p3x)) {
                        path.setPoint(pointIdx++, p1x, p1y);
                        path.setPoint(pointIdx++, p5x, p5y);
                        path.setPoint(pointIdx++, p3x, p3y);
                    } else {
                        path.setPoint(pointIdx++, p3x, p3y);
                        path.setPoint(pointIdx++, p1x, p1y);
                        path.setPoint(pointIdx++, p5x, p5y);
                    }
                    int handleIdx = 0;
                    if (Math.abs(h1y - h5y) >= Math.abs(h1x - h3x)) {
                        path.setHandle(handleIdx++, h1x, h1y);
                        path.setHandle(handleIdx++, h5x, h5y);
                        path.setHandle(handleIdx++, h3x, h3y);
                    } else {
                        path.setHandle(handleIdx++, h3x, h3y);
                        path.setHandle(handleIdx++, h1x, h1y);
                        path.setHandle(handleIdx++, h5x, h5y);
                    }
                }
                // This increment counts the last stage even when size stopped the method before
                // it, so count ends equal to size or 3.
                count++;
                break;
            }
            // Shape 5 draws lines from the top-left corner to the bottom-right corner and to the
            // right-side midpoint. Its three triangles are the top one, the one between the two
            // lines, and the bottom-left one.
            case 5: {
                float p1x = x;
                float p1y = y;
                float p2x = x + w;
                float p2y = (y + h) / 2.0f;
                float p3x = x + w;
                float p3y = y;
                float h1x = 0.0f;
                float h1y = 0.0f;
                float h2x = this.width;
                float h2y = this.height / 2.0f;
                float h3x = this.width;
                float h3y = 0.0f;
                if (count >= size) {
                    break;
                }
                LayoutNode first = this.cursor.next();
                if (first instanceof PathNode) {
                    PathNode path = (PathNode) first;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p1x, p1y);
                    path.setPoint(pointIdx++, p2x, p2y);
                    path.setPoint(pointIdx++, p3x, p3y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h1x, h1y);
                    path.setHandle(handleIdx++, h2x, h2y);
                    path.setHandle(handleIdx++, h3x, h3y);
                }
                if (++count >= size) {
                    break;
                }
                LayoutNode second = this.cursor.next();
                if (second instanceof PathNode) {
                    PathNode path = (PathNode) second;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    // p3 is moved from top-right to bottom-right. The third triangle reuses that
                    // value as its first point, so the order of these blocks matters.
                    p3x = x + w;
                    p3y = y + h;
                    h3x = this.width;
                    h3y = this.height;
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p1x, p1y);
                    path.setPoint(pointIdx++, p2x, p2y);
                    path.setPoint(pointIdx++, p3x, p3y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h1x, h1y);
                    path.setHandle(handleIdx++, h2x, h2y);
                    path.setHandle(handleIdx++, h3x, h3y);
                }
                if (++count >= size) {
                    break;
                }
                LayoutNode third = this.cursor.next();
                if (third instanceof PathNode) {
                    PathNode path = (PathNode) third;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    float p4x = x;
                    float p4y = y + h;
                    float h4x = 0.0f;
                    float h4y = this.height;
                    int pointIdx = 0;
                    // The bottom-left triangle runs from bottom-right to top-left to bottom-left,
                    // using the moved p3.
                    path.setPoint(pointIdx++, p3x, p3y);
                    path.setPoint(pointIdx++, p1x, p1y);
                    path.setPoint(pointIdx++, p4x, p4y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h3x, h3y);
                    path.setHandle(handleIdx++, h1x, h1y);
                    path.setHandle(handleIdx++, h4x, h4y);
                }
                count++;
                break;
            }
            // Shape 6 draws lines from the top-left corner to the bottom-right corner and to the
            // bottom midpoint. First comes the upper-right triangle top-left, top-right,
            // bottom-right. Then the triangle between the lines, then the triangle bottom-left,
            // bottom-mid.
            case 6: {
                float p1x = x;
                float p1y = y;
                float p2x = x + w;
                float p2y = y + h;
                float p3x = x + w;
                float p3y = y;
                float h1x = 0.0f;
                float h1y = 0.0f;
                float h2x = this.width;
                float h2y = this.height;
                float h3x = this.width;
                float h3y = 0.0f;
                if (count >= size) {
                    break;
                }
                LayoutNode first = this.cursor.next();
                if (first instanceof PathNode) {
                    PathNode path = (PathNode) first;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p1x, p1y);
                    path.setPoint(pointIdx++, p3x, p3y);
                    path.setPoint(pointIdx++, p2x, p2y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h1x, h1y);
                    path.setHandle(handleIdx++, h3x, h3y);
                    path.setHandle(handleIdx++, h2x, h2y);
                }
                if (++count >= size) {
                    break;
                }
                LayoutNode second = this.cursor.next();
                if (second instanceof PathNode) {
                    PathNode path = (PathNode) second;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    // p3 becomes the bottom midpoint here, and the third triangle reuses it, so
                    // that triangle depends on this block running.
                    p3x = (x + w) / 2.0f;
                    p3y = y + h;
                    h3x = this.width / 2.0f;
                    h3y = this.height;
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p1x, p1y);
                    path.setPoint(pointIdx++, p2x, p2y);
                    path.setPoint(pointIdx++, p3x, p3y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h1x, h1y);
                    path.setHandle(handleIdx++, h2x, h2y);
                    path.setHandle(handleIdx++, h3x, h3y);
                }
                if (++count >= size) {
                    break;
                }
                LayoutNode third = this.cursor.next();
                if (third instanceof PathNode) {
                    PathNode path = (PathNode) third;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    float p4x = x;
                    float p4y = y + h;
                    float h4x = 0.0f;
                    float h4y = this.height;
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p1x, p1y);
                    path.setPoint(pointIdx++, p4x, p4y);
                    path.setPoint(pointIdx++, p3x, p3y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h1x, h1y);
                    path.setHandle(handleIdx++, h4x, h4y);
                    path.setHandle(handleIdx++, h3x, h3y);
                }
                count++;
                break;
            }
            // Shape 7 has three lines from the top-left corner: to the right midpoint, to the
            // bottom-right corner and to the bottom midpoint. That gives four triangles, the top
            // one first and then clockwise down to the bottom-left.
            case 7: {
                float p1x = x;
                float p1y = y;
                float p2x = x + w;
                float p2y = (y + h) / 2.0f;
                float p3x = x + w;
                float p3y = y;
                float h1x = 0.0f;
                float h1y = 0.0f;
                float h2x = this.width;
                float h2y = this.height / 2.0f;
                float h3x = this.width;
                float h3y = 0.0f;
                if (count >= size) {
                    break;
                }
                LayoutNode first = this.cursor.next();
                if (first instanceof PathNode) {
                    PathNode path = (PathNode) first;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p1x, p1y);
                    path.setPoint(pointIdx++, p2x, p2y);
                    path.setPoint(pointIdx++, p3x, p3y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h1x, h1y);
                    path.setHandle(handleIdx++, h2x, h2y);
                    path.setHandle(handleIdx++, h3x, h3y);
                }
                if (++count >= size) {
                    break;
                }
                LayoutNode second = this.cursor.next();
                if (second instanceof PathNode) {
                    PathNode path = (PathNode) second;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    // p3 and h3 move to the bottom-right corner. The third and fourth paths build
                    // their points from these updated values.
                    p3x = x + w;
                    p3y = y + h;
                    h3x = this.width;
                    h3y = this.height;
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p1x, p1y);
                    path.setPoint(pointIdx++, p2x, p2y);
                    path.setPoint(pointIdx++, p3x, p3y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h1x, h1y);
                    path.setHandle(handleIdx++, h2x, h2y);
                    path.setHandle(handleIdx++, h3x, h3y);
                }
                if (++count >= size) {
                    break;
                }
                LayoutNode third = this.cursor.next();
                if (third instanceof PathNode) {
                    PathNode path = (PathNode) third;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    // p2x and h2x are moved to the horizontal midpoint. Paired with y + h and
                    // height, they give the bottom midpoint for the third and fourth triangles.
                    p2x = (x + w) / 2.0f;
                    float p4y = y + h;
                    h2x = this.width / 2.0f;
                    float h4y = this.height;
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p1x, p1y);
                    path.setPoint(pointIdx++, p2x, p4y);
                    path.setPoint(pointIdx++, p3x, p3y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h1x, h1y);
                    path.setHandle(handleIdx++, h2x, h4y);
                    path.setHandle(handleIdx++, h3x, h3y);
                }
                if (++count >= size) {
                    break;
                }
                // The fourth triangle uses top-left, bottom-mid and (x, p3y), where p3y was moved
                // to y + h. Only the assignments in the earlier blocks make this the bottom-left
                // corner.
                LayoutNode fourth = this.cursor.next();
                if (fourth instanceof PathNode) {
                    PathNode path = (PathNode) fourth;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    count++;
                    float p5x = x;
                    float p5y = y + h;
                    float h5x = 0.0f;
                    float h5y = this.height;
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p1x, p1y);
                    // Here too count rises only for a PathNode, so shape 7 returns 3 or 4 once
                    // four or more elements exist.
                    path.setPoint(pointIdx++, p2x, p5y);
                    path.setPoint(pointIdx++, p5x, p3y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h1x, h1y);
                    path.setHandle(handleIdx++, h2x, h5y);
                    path.setHandle(handleIdx++, h5x, h3y);
                }
                break;
            }
            default:
                break;
        }
        // The box from computeBox is released once all geometry has been copied into the paths.
        if (bounds != null) {
            bounds.release();
        }
        // Returned count splits layoutContent's loop between path layout and table-cell layout.
        return count;
    }

    // Mirrored variant of the split paths, used when the direction is not 0.
    private synchronized int layoutCells(int shape, ArrayList<ParagraphElement> elements, int orientation) {
        // Direction 0 uses the unmirrored geometry. Any other value selects the left-right mirror
        // below, where each shape keeps the same stage and count rules.
        if (orientation == 0) {
            return layoutCells(shape, elements);
        }
        // Stages, cursor use and count rules match the unmirrored method. In cases 4 to 7 every
        // stage declares its own points, so no stage depends on values moved by an earlier one.
        int count = 0;
        int size = elements.size();
        LayoutBox bounds = computeBox(0.0f, 0.0f, this.width, this.height, 1.0f);
        float w = bounds.getWidth();
        float h = bounds.getHeight();
        float x = bounds.getX();
        float y = bounds.getY();
        switch (shape) {
            // Mirrored shape 1 uses exactly the geometry of unmirrored shape 2: the upper-left
            // triangle, then the lower-right one. Its painted diagonal also matches shape 2 in
            // direction 0.
            case 1: {
                if (count >= size) {
                    break;
                }
                LayoutNode first = this.cursor.next();
                float p1x = x;
                float p1y = y;
                float p2x = x + w;
                float p2y = y;
                float p3x = p1x;
                float p3y = y + h;
                float h1x = 0.0f;
                float h1y = 0.0f;
                float h2x = this.width;
                float h2y = 0.0f;
                float h3x = h1x;
                float h3y = this.height;
                if (first instanceof PathNode) {
                    PathNode path = (PathNode) first;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    path.setClosed(false);
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p1x, p1y);
                    path.setPoint(pointIdx++, p2x, p2y);
                    path.setPoint(pointIdx++, p3x, p3y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h1x, h1y);
                    path.setHandle(handleIdx++, h2x, h2y);
                    path.setHandle(handleIdx++, h3x, h3y);
                }
                if (++count >= size) {
                    break;
                }
                float p4x = x + w;
                float p4y = y + h;
                float h4x = this.width;
                float h4y = this.height;
                LayoutNode second = this.cursor.next();
                if (second instanceof PathNode) {
                    PathNode path = (PathNode) second;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    path.setClosed(false);
                    count++;
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p4x, p4y);
                    path.setPoint(pointIdx++, p2x, p2y);
                    path.setPoint(pointIdx++, p3x, p3y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h4x, h4y);
                    path.setHandle(handleIdx++, h2x, h2y);
                    path.setHandle(handleIdx++, h3x, h3y);
                }
                break;
            }
            // Mirrored shape 2 uses exactly the geometry of unmirrored shape 1: the upper-right
            // triangle, then the lower-left one.
            case 2: {
                if (count >= size) {
                    break;
                }
                float p1x = x + w;
                float p1y = y;
                float p2x = x;
                float p2y = y;
                float p3x = p1x;
                float p3y = y + h;
                float h1x = this.width;
                float h1y = 0.0f;
                float h2x = 0.0f;
                float h2y = 0.0f;
                float h3x = h1x;
                float h3y = this.height;
                LayoutNode first = this.cursor.next();
                if (first instanceof PathNode) {
                    PathNode path = (PathNode) first;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    path.setClosed(false);
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p1x, p1y);
                    path.setPoint(pointIdx++, p2x, p2y);
                    path.setPoint(pointIdx++, p3x, p3y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h1x, h1y);
                    path.setHandle(handleIdx++, h2x, h2y);
                    path.setHandle(handleIdx++, h3x, h3y);
                }
                if (++count >= size) {
                    break;
                }
                LayoutNode second = this.cursor.next();
                if (second instanceof PathNode) {
                    PathNode path = (PathNode) second;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    path.setClosed(false);
                    count++;
                    float p4x = x;
                    float p4y = y;
                    float p5x = x;
                    float p5y = y + h;
                    float h4x = 0.0f;
                    float h4y = 0.0f;
                    float h5x = 0.0f;
                    float h5y = this.height;
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p5x, p5y);
                    path.setPoint(pointIdx++, p4x, p4y);
                    path.setPoint(pointIdx++, p3x, p3y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h5x, h5y);
                    path.setHandle(handleIdx++, h4x, h4y);
                    path.setHandle(handleIdx++, h3x, h3y);
                }
                break;
            }
            // The mirror of shape 3 fans the two lines into the bottom-left corner. The regions
            // are the triangle bottom-left, top-left, top-mid; a four-point region through
            // top-right; and the triangle bottom-left, bottom-right, right-mid.
            case 3: {
                float p1x = x;
                float p1y = y + h;
                float p2x = x;
                float p2y = y;
                float p3x = (x + w) / 2.0f;
                float p3y = y;
                float h1x = 0.0f;
                float h1y = this.height;
                float h2x = 0.0f;
                float h2y = 0.0f;
                float h3x = this.width / 2.0f;
                float h3y = 0.0f;
                if (count >= size) {
                    break;
                }
                LayoutNode first = this.cursor.next();
                if (first instanceof PathNode) {
                    PathNode path = (PathNode) first;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    int pointIdx = 0;
                    if (Math.abs(p2x - p3x) <= Math.abs(p1y - p2y)) {
                        path.setPoint(pointIdx++, p1x, p1y);
                        path.setPoint(pointIdx++, p2x, p2y);
                        path.setPoint(pointIdx++, p3x, p3y);
                    } else {
                        path.setPoint(pointIdx++, p3x, p3y);
                        path.setPoint(pointIdx++, p1x, p1y);
                        path.setPoint(pointIdx++, p2x, p2y);
                    }
                    int handleIdx = 0;
                    if (Math.abs(h2x - h3x) <= Math.abs(h1y - h2y)) {
                        path.setHandle(handleIdx++, h1x, h1y);
                        path.setHandle(handleIdx++, h2x, h2y);
                        path.setHandle(handleIdx++, h3x, h3y);
                    } else {
                        path.setHandle(handleIdx++, h3x, h3y);
                        path.setHandle(handleIdx++, h1x, h1y);
                        path.setHandle(handleIdx++, h2x, h2y);
                    }
                }
                if (++count >= size) {
                    break;
                }
                // The middle region joins the bottom-left corner, the top midpoint, the top-right
                // corner and the right-side midpoint.
                float p4x = (x + w) / 2.0f;
                float p4y = y;
                float p5x = x + w;
                float p5y = y;
                // p6 and h6 lie at the midpoint of the right edge.
                float p6x = x + w;
                float p6y = (y + h) / 2.0f;
                float h4x = this.width / 2.0f;
                float h4y = 0.0f;
                float h5x = this.width;
                float h5y = 0.0f;
                float h6x = this.width;
                float h6y = this.height / 2.0f;
                LayoutNode second = this.cursor.next();
                if (second instanceof PathNode) {
                    PathNode path = (PathNode) second;
                    path.setFillMode(4);
                    path.setStrokeMode(4);
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p1x, p1y);
                    path.setPoint(pointIdx++, p4x, p4y);
                    path.setPoint(pointIdx++, p5x, p5y);
                    path.setPoint(pointIdx++, p6x, p6y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h1x, h1y);
                    path.setHandle(handleIdx++, h4x, h4y);
                    path.setHandle(handleIdx++, h5x, h5y);
                    path.setHandle(handleIdx++, h6x, h6y);
                }
                if (++count >= size) {
                    break;
                }
                LayoutNode third = this.cursor.next();
                if (third instanceof PathNode) {
                    PathNode path = (PathNode) third;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    count++;
                    float p7x = x + w;
                    float p7y = y + h;
                    float p8x = x + w;
                    float p8y = (y + h) / 2.0f;
                    float h7x = this.width;
                    float h7y = this.height;
                    float h8x = this.width;
                    float h8y = this.height / 2.0f;
                    int pointIdx = 0;
                    // If the right leg, bottom-right to right-mid, is no longer than the bottom
                    // edge, order is p1, p7, p8; otherwise p8, p1, p7. Example: x 0, y 0, w 100, h
                    // 40 compares 20 with 100 and keeps p1, p7, p8.
                    if (Math.abs(p7y - p8y) <= Math.abs(p1x - p7x)) {
                        path.setPoint(pointIdx++, p1x, p1y);
                        path.setPoint(pointIdx++, p7x, p7y);
                        path.setPoint(pointIdx++, p8x, p8y);
                    } else {
                        path.setPoint(pointIdx++, p8x, p8y);
                        path.setPoint(pointIdx++, p1x, p1y);
                        path.setPoint(pointIdx++, p7x, p7y);
                    }
                    int handleIdx = 0;
                    if (Math.abs(h7y - h8y) <= Math.abs(h1x - h7x)) {
                        path.setHandle(handleIdx++, h1x, h1y);
                        path.setHandle(handleIdx++, h7x, h7y);
                        path.setHandle(handleIdx++, h8x, h8y);
                    } else {
                        path.setHandle(handleIdx++, h8x, h8y);
                        path.setHandle(handleIdx++, h1x, h1y);
                        path.setHandle(handleIdx++, h7x, h7y);
                    }
                }
                break;
            }
            // The mirror of shape 4 draws lines from the top-right corner to the left midpoint and
            // to the bottom midpoint. The regions are the top triangle, a four-point region
            // through the bottom-left, and the right triangle.
            case 4: {
                float p1x = x + w;
                float p1y = y;
                float p2x = x;
                float p2y = (y + h) / 2.0f;
                float p3x = x;
                float p3y = y;
                float h1x = this.width;
                float h1y = 0.0f;
                float h2x = 0.0f;
                float h2y = this.height / 2.0f;
                float h3x = 0.0f;
                float h3y = 0.0f;
                if (count >= size) {
                    break;
                }
                LayoutNode first = this.cursor.next();
                if (first instanceof PathNode) {
                    PathNode path = (PathNode) first;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    int pointIdx = 0;
                    // The top edge is compared with the left leg. With w 100 and h 40 it is 100
                    // against 20, so the order stays p1, p2, p3.
                    if (Math.abs(p1x - p3x) >= Math.abs(p2y - p3y)) {
                        path.setPoint(pointIdx++, p1x, p1y);
                        path.setPoint(pointIdx++, p2x, p2y);
                        path.setPoint(pointIdx++, p3x, p3y);
                    } else {
                        path.setPoint(pointIdx++, p2x, p2y);
                        path.setPoint(pointIdx++, p3x, p3y);
                        path.setPoint(pointIdx++, p1x, p1y);
                    }
                    int handleIdx = 0;
                    if (Math.abs(h1x - h3x) >= Math.abs(h2y - h3y)) {
                        path.setHandle(handleIdx++, h1x, h1y);
                        path.setHandle(handleIdx++, h2x, h2y);
                        path.setHandle(handleIdx++, h3x, h3y);
                    } else {
                        path.setHandle(handleIdx++, h2x, h2y);
                        path.setHandle(handleIdx++, h3x, h3y);
                        path.setHandle(handleIdx++, h1x, h1y);
                    }
                }
                if (++count >= size) {
                    break;
                }
                LayoutNode second = this.cursor.next();
                if (second instanceof PathNode) {
                    PathNode path = (PathNode) second;
                    path.setFillMode(4);
                    path.setStrokeMode(4);
                    // The four-point region runs top-right, bottom-mid, bottom-left, left-mid,
                    // with fill and stroke mode 4.
                    float p4x = x + w;
                    float p4y = y;
                    float p5x = (x + w) / 2.0f;
                    float p5y = y + h;
                    float p6x = x;
                    float p6y = y + h;
                    float p7x = x;
                    float p7y = (y + h) / 2.0f;
                    float h4x = this.width;
                    float h4y = 0.0f;
                    float h5x = this.width / 2.0f;
                    float h5y = this.height;
                    float h6x = 0.0f;
                    float h6y = this.height;
                    float h7x = 0.0f;
                    float h7y = this.height / 2.0f;
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p4x, p4y);
                    path.setPoint(pointIdx++, p5x, p5y);
                    path.setPoint(pointIdx++, p6x, p6y);
                    path.setPoint(pointIdx++, p7x, p7y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h4x, h4y);
                    path.setHandle(handleIdx++, h5x, h5y);
                    path.setHandle(handleIdx++, h6x, h6y);
                    path.setHandle(handleIdx++, h7x, h7y);
                }
                if (++count >= size) {
                    break;
                }
                LayoutNode third = this.cursor.next();
                if (third instanceof PathNode) {
                    PathNode path = (PathNode) third;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    float p4x = x + w;
                    float p4y = y;
                    float p5x = (x + w) / 2.0f;
                    float p5y = y + h;
                    float p6x = x + w;
                    float p6y = y + h;
                    float h4x = this.width;
                    float h4y = 0.0f;
                    float h5x = this.width / 2.0f;
                    float h5y = this.height;
                    float h6x = this.width;
                    float h6y = this.height;
                    int pointIdx = 0;
                    // p4 and p6 share the same x, so the right-hand side of the test is 0. The
                    // first order is taken whenever the height is not negative.
                    if (Math.abs(p4y - p5y) >= Math.abs(p4x - p6x)) {
                        path.setPoint(pointIdx++, p4x, p4y);
                        path.setPoint(pointIdx++, p5x, p5y);
                        path.setPoint(pointIdx++, p6x, p6y);
                    } else {
                        path.setPoint(pointIdx++, p6x, p6y);
                        path.setPoint(pointIdx++, p4x, p4y);
                        path.setPoint(pointIdx++, p5x, p5y);
                    }
                    int handleIdx = 0;
                    if (Math.abs(h4y - h5y) >= Math.abs(h4x - h6x)) {
                        path.setHandle(handleIdx++, h4x, h4y);
                        path.setHandle(handleIdx++, h5x, h5y);
                        path.setHandle(handleIdx++, h6x, h6y);
                    } else {
                        path.setHandle(handleIdx++, h6x, h6y);
                        path.setHandle(handleIdx++, h4x, h4y);
                        path.setHandle(handleIdx++, h5x, h5y);
                    }
                }
                count++;
                break;
            }
            // The mirror of shape 5 draws lines from the top-right corner to the bottom-left
            // corner and to the left midpoint. The last triangle is bottom-left, bottom-right,
            // top-right.
            case 5: {
                float p1x = x + w;
                float p1y = y;
                float p2x = x;
                float p2y = (y + h) / 2.0f;
                float p3x = x;
                float p3y = y;
                float h1x = this.width;
                float h1y = 0.0f;
                float h2x = 0.0f;
                float h2y = this.height / 2.0f;
                float h3x = 0.0f;
                float h3y = 0.0f;
                if (count >= size) {
                    break;
                }
                LayoutNode first = this.cursor.next();
                if (first instanceof PathNode) {
                    PathNode path = (PathNode) first;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p1x, p1y);
                    path.setPoint(pointIdx++, p2x, p2y);
                    path.setPoint(pointIdx++, p3x, p3y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h1x, h1y);
                    path.setHandle(handleIdx++, h2x, h2y);
                    path.setHandle(handleIdx++, h3x, h3y);
                }
                if (++count >= size) {
                    break;
                }
                LayoutNode second = this.cursor.next();
                if (second instanceof PathNode) {
                    PathNode path = (PathNode) second;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    float p4x = x + w;
                    float p4y = y;
                    float p5x = x;
                    float p5y = (y + h) / 2.0f;
                    float p6x = x;
                    float p6y = y + h;
                    float h4x = this.width;
                    float h4y = 0.0f;
                    float h5x = 0.0f;
                    float h5y = this.height / 2.0f;
                    float h6x = 0.0f;
                    float h6y = this.height;
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p4x, p4y);
                    path.setPoint(pointIdx++, p5x, p5y);
                    path.setPoint(pointIdx++, p6x, p6y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h4x, h4y);
                    path.setHandle(handleIdx++, h5x, h5y);
                    path.setHandle(handleIdx++, h6x, h6y);
                }
                if (++count >= size) {
                    break;
                }
                LayoutNode third = this.cursor.next();
                if (third instanceof PathNode) {
                    PathNode path = (PathNode) third;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    // Fresh locals here mean this triangle's corners do not depend on the earlier
                    // blocks having run.
                    float p4x = x;
                    float p4y = y + h;
                    float p5x = x + w;
                    float p5y = y + h;
                    float p6x = x + w;
                    float p6y = y;
                    float h4x = 0.0f;
                    float h4y = this.height;
                    float h5x = this.width;
                    float h5y = this.height;
                    float h6x = this.width;
                    float h6y = 0.0f;
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p4x, p4y);
                    path.setPoint(pointIdx++, p5x, p5y);
                    path.setPoint(pointIdx++, p6x, p6y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h4x, h4y);
                    path.setHandle(handleIdx++, h5x, h5y);
                    path.setHandle(handleIdx++, h6x, h6y);
                }
                count++;
                break;
            }
            // The mirror of shape 6 draws lines from the top-right corner to the bottom-left
            // corner and to the bottom midpoint. The triangles are upper-left, middle and
            // bottom-right.
            case 6: {
                float p1x = x + w;
                float p1y = y;
                float p2x = x;
                float p2y = y + h;
                float p3x = x;
                float p3y = y;
                float h1x = w;
                float h1y = 0.0f;
                float h2x = 0.0f;
                float h2y = this.height;
                float h3x = 0.0f;
                float h3y = 0.0f;
                if (count >= size) {
                    break;
                }
                LayoutNode first = this.cursor.next();
                if (first instanceof PathNode) {
                    PathNode path = (PathNode) first;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p1x, p1y);
                    path.setPoint(pointIdx++, p3x, p3y);
                    path.setPoint(pointIdx++, p2x, p2y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h1x, h1y);
                    path.setHandle(handleIdx++, h3x, h3y);
                    path.setHandle(handleIdx++, h2x, h2y);
                }
                if (++count >= size) {
                    break;
                }
                LayoutNode second = this.cursor.next();
                if (second instanceof PathNode) {
                    PathNode path = (PathNode) second;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    float p4x = x + w;
                    float p4y = y;
                    float p5x = x;
                    float p5y = y + h;
                    // The bottom midpoint is (x + w) / 2 at y + h, shared by the middle and right
                    // triangles.
                    float p6x = (x + w) / 2.0f;
                    float p6y = y + h;
                    float h4x = this.width;
                    float h4y = 0.0f;
                    float h5x = 0.0f;
                    float h5y = this.height;
                    float h6x = this.width / 2.0f;
                    float h6y = this.height;
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p4x, p4y);
                    path.setPoint(pointIdx++, p5x, p5y);
                    path.setPoint(pointIdx++, p6x, p6y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h4x, h4y);
                    path.setHandle(handleIdx++, h5x, h5y);
                    path.setHandle(handleIdx++, h6x, h6y);
                }
                if (++count >= size) {
                    break;
                }
                LayoutNode third = this.cursor.next();
                if (third instanceof PathNode) {
                    PathNode path = (PathNode) third;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    float p4x = x + w;
                    float p4y = y;
                    float p5x = x + w;
                    float p5y = y + h;
                    float p6x = (x + w) / 2.0f;
                    float p6y = y + h;
                    float h4x = this.width;
                    float h4y = 0.0f;
                    float h5x = this.width;
                    float h5y = this.height;
                    float h6x = this.width / 2.0f;
                    float h6y = this.height;
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p4x, p4y);
                    path.setPoint(pointIdx++, p5x, p5y);
                    path.setPoint(pointIdx++, p6x, p6y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h4x, h4y);
                    path.setHandle(handleIdx++, h5x, h5y);
                    path.setHandle(handleIdx++, h6x, h6y);
                }
                count++;
                break;
            }
            // The mirror of shape 7 draws three lines from the top-right corner: to the left
            // midpoint, the bottom-left corner and the bottom midpoint. That gives four triangles,
            // from the top one round to the bottom-right one.
            case 7: {
                float p1x = x + w;
                float p1y = y;
                float p2x = x;
                float p2y = (y + h) / 2.0f;
                float p3x = x;
                float p3y = y;
                float h1x = this.width;
                float h1y = 0.0f;
                float h2x = 0.0f;
                float h2y = this.height / 2.0f;
                float h3x = 0.0f;
                float h3y = 0.0f;
                if (count >= size) {
                    break;
                }
                LayoutNode first = this.cursor.next();
                if (first instanceof PathNode) {
                    PathNode path = (PathNode) first;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p1x, p1y);
                    path.setPoint(pointIdx++, p2x, p2y);
                    path.setPoint(pointIdx++, p3x, p3y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h1x, h1y);
                    path.setHandle(handleIdx++, h2x, h2y);
                    path.setHandle(handleIdx++, h3x, h3y);
                }
                if (++count >= size) {
                    break;
                }
                LayoutNode second = this.cursor.next();
                if (second instanceof PathNode) {
                    PathNode path = (PathNode) second;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    float p4x = x + w;
                    float p4y = y;
                    float p5x = x;
                    float p5y = (y + h) / 2.0f;
                    float p6x = x;
                    float p6y = y + h;
                    float h4x = this.width;
                    float h4y = 0.0f;
                    float h5x = 0.0f;
                    float h5y = this.height / 2.0f;
                    float h6x = 0.0f;
                    float h6y = this.height;
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p4x, p4y);
                    path.setPoint(pointIdx++, p5x, p5y);
                    path.setPoint(pointIdx++, p6x, p6y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h4x, h4y);
                    path.setHandle(handleIdx++, h5x, h5y);
                    path.setHandle(handleIdx++, h6x, h6y);
                }
                if (++count >= size) {
                    break;
                }
                LayoutNode third = this.cursor.next();
                if (third instanceof PathNode) {
                    PathNode path = (PathNode) third;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    // The third triangle is top-right, bottom-mid, bottom-left; the fourth, below,
                    // is top-right, bottom-mid, bottom-right.
                    float p4x = x + w;
                    float p4y = y;
                    float p5x = (x + w) / 2.0f;
                    float p5y = y + h;
                    float p6x = x;
                    float p6y = y + h;
                    float h4x = this.width;
                    float h4y = 0.0f;
                    float h5x = this.width / 2.0f;
                    float h5y = this.height;
                    float h6x = 0.0f;
                    float h6y = this.height;
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p4x, p4y);
                    path.setPoint(pointIdx++, p5x, p5y);
                    path.setPoint(pointIdx++, p6x, p6y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h4x, h4y);
                    path.setHandle(handleIdx++, h5x, h5y);
                    path.setHandle(handleIdx++, h6x, h6y);
                }
                if (++count >= size) {
                    break;
                }
                // As in the unmirrored case, the fourth stage adds to count only for a PathNode,
                // giving 3 or 4.
                LayoutNode fourth = this.cursor.next();
                if (fourth instanceof PathNode) {
                    PathNode path = (PathNode) fourth;
                    path.setFillMode(3);
                    path.setStrokeMode(3);
                    count++;
                    float p4x = x + w;
                    float p4y = y;
                    float p5x = (x + w) / 2.0f;
                    float p5y = y + h;
                    float p6x = x + w;
                    float p6y = y + h;
                    float h4x = this.width;
                    float h4y = 0.0f;
                    float h5x = this.width / 2.0f;
                    float h5y = this.height;
                    float h6x = this.width;
                    float h6y = this.height;
                    int pointIdx = 0;
                    path.setPoint(pointIdx++, p4x, p4y);
                    path.setPoint(pointIdx++, p5x, p5y);
                    path.setPoint(pointIdx++, p6x, p6y);
                    int handleIdx = 0;
                    path.setHandle(handleIdx++, h4x, h4y);
                    path.setHandle(handleIdx++, h5x, h5y);
                    path.setHandle(handleIdx++, h6x, h6y);
                }
                break;
            }
            default:
                break;
        }
        if (bounds != null) {
            bounds.release();
        }
        // Returned count has the same meaning as in the unmirrored method.
        return count;
    }

    /**
     * Draws the split lines in black with antialiasing on, then restores the previous color and
     * hint. Endpoints come from a box offset by this node's position plus the paint origin, and
     * are truncated to int pixels. Shapes outside 1 to 7 draw nothing.
     */
    private void drawDiagonalBorders(GraphicsContext gc, float x, float y, float scale) {
        // The context's current color and antialiasing hint are saved so painting leaves the
        // context as it was.
        Color color = gc.getColor();
        gc.setColor(Color.BLACK);
        Object oldQuality = gc.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        gc.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int shape = LayoutSource.getConfig().getShape();
        short dir = getFormat().getDirection();
        // The box uses heightFor(scale) for the height. Example: origin sum (10, 20), width 100
        // and height 40 give ex 110, ey 60, mx 60 and my 40, assuming computeBox returns those
        // bounds unchanged.
        LayoutBox bounds = computeBox(getX() + x, getY() + y, getWidth(), heightFor(scale), scale);
        float sx = bounds.x;
        float sy = bounds.y;
        float ex = sx + bounds.width;
        float ey = sy + bounds.height;
        float mx = (sx + ex) / 2.0f;
        float my = (sy + ey) / 2.0f;
        // In direction 0, shapes 4 to 7 fan their lines from the top-left corner and shape 3 fans
        // into the bottom-right corner. Any other direction mirrors these, to the top-right corner
        // and into the bottom-left corner, matching the path geometry.
        switch (shape) {
            // A single line for shapes 1 and 2; each of the two is the other's mirror.
            case 1:
                if (dir == 0) {
                    gc.drawLine((int) sx, (int) sy, (int) ex, (int) ey);
                    break;
                } else {
                    gc.drawLine((int) ex, (int) sy, (int) sx, (int) ey);
                    break;
                }
            case 2:
                if (dir == 0) {
                    gc.drawLine((int) ex, (int) sy, (int) sx, (int) ey);
                    break;
                } else {
                    gc.drawLine((int) sx, (int) sy, (int) ex, (int) ey);
                    break;
                }
            // Two lines meeting at the bottom-right corner, from the left midpoint and from the
            // top midpoint. The mirror meets at the bottom-left corner.
            case 3:
                if (dir == 0) {
                    gc.drawLine((int) sx, (int) my, (int) ex, (int) ey);
                    gc.drawLine((int) mx, (int) sy, (int) ex, (int) ey);
                    break;
                } else {
                    gc.drawLine((int) sx, (int) ey, (int) mx, (int) sy);
                    gc.drawLine((int) sx, (int) ey, (int) ex, (int) my);
                    break;
                }
            // Shapes 4 to 6 each draw two lines from one top corner, differing in whether they end
            // at midpoints or at the far corner.
            case 4:
                if (dir == 0) {
                    gc.drawLine((int) sx, (int) sy, (int) mx, (int) ey);
                    gc.drawLine((int) sx, (int) sy, (int) ex, (int) my);
                    break;
                } else {
                    gc.drawLine((int) ex, (int) sy, (int) mx, (int) ey);
                    gc.drawLine((int) ex, (int) sy, (int) sx, (int) my);
                    break;
                }
            case 5:
                if (dir == 0) {
                    gc.drawLine((int) sx, (int) sy, (int) ex, (int) ey);
                    gc.drawLine((int) sx, (int) sy, (int) ex, (int) my);
                    break;
                } else {
                    gc.drawLine((int) ex, (int) sy, (int) sx, (int) my);
                    gc.drawLine((int) ex, (int) sy, (int) sx, (int) ey);
                    break;
                }
            case 6:
                if (dir == 0) {
                    gc.drawLine((int) sx, (int) sy, (int) ex, (int) ey);
                    gc.drawLine((int) sx, (int) sy, (int) mx, (int) ey);
                    break;
                } else {
                    gc.drawLine((int) ex, (int) sy, (int) sx, (int) ey);
                    gc.drawLine((int) ex, (int) sy, (int) mx, (int) ey);
                    break;
                }
            // Shape 7 draws three lines from one top corner: to the bottom midpoint, the side
            // midpoint and the opposite corner.
            case 7:
                if (dir == 0) {
                    gc.drawLine((int) sx, (int) sy, (int) mx, (int) ey);
                    gc.drawLine((int) sx, (int) sy, (int) ex, (int) my);
                    gc.drawLine((int) sx, (int) sy, (int) ex, (int) ey);
                    break;
                } else {
                    gc.drawLine((int) ex, (int) sy, (int) sx, (int) my);
                    gc.drawLine((int) ex, (int) sy, (int) mx, (int) ey);
                    gc.drawLine((int) ex, (int) sy, (int) sx, (int) ey);
                    break;
                }
            default:
                break;
        }
        // The saved color and hint are put back even when no line was drawn.
        gc.setColor(color);
        gc.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldQuality);
        // The computed box is released after drawing, as in layoutCells.
        if (bounds != null) {
            bounds.release();
        }
    }

    /**
     * Used by prepare for type 0 elements. A spec of kind 2 gets its node from NodeFactory, and
     * any other kind gets a plain ContentNode built from the same four arguments.
     */
    private ContentNode createElement(FormulaNode formulaNode, ElementInfo info, boolean flag, CompositeNode compositeNode) {
        if (info.getSpec().getKind() == 2) {
            return NodeFactory.create(formulaNode, info, flag, compositeNode);
        }
        return new ContentNode(formulaNode, info, flag, compositeNode);
    }

    /**
     * Always returns 0, whichever value setKind received in prepare or createLayout.
     */
    @Override
    public byte getKind() {
        return 0;
    }
}
