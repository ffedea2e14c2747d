/*
 * Holds one page or sheet object: its float bounds, rotation, flags and the many table indexes
 * that start at -1, plus the content that paints it and the model whose attribute store it reads.
 * Building an object with content binds that content back to the object and takes its type from
 * it. A group is an object whose children array is set; prepareGroup must follow setChildren so
 * each child knows its owner and position, refresh then fits the group's bounds around the
 * children, and moveBy carries the children along. Drawing is handed to the content, using the
 * object's width and height.
 */
package emo.graphics.objects;

import emo.doc.AngleUnit;
import emo.chart.model.ChartInfo;
import emo.common.BarKey;
import emo.doc.AttrStore;
import emo.graphics.arrow.ViewHolder;
import emo.image.EncodedImage;
import emo.richtext.model.RichTextContainer;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * An object on a page or sheet: its bounds, rotation and state, the content it shows, the
 * model it belongs to, and for a group its children.
 */
public class DrawingObject implements SolidObject {

    /**
     * The model whose attribute store getAttributes reads; while it is null getAttributes answers
     * null.
     */
    private AngleUnit model;
    private SolidContentInterface content;
    private ViewHolder view;
    private Object sheetObject;
    private Object textBox;
    private Shape shape;
    private EncodedImage image;
    private ChartInfo chartInfo;

    /**
     * Set from the content's type by the first constructor and overwritten by the second; isChart
     * tests it against 3.
     */
    private int objectType;
    private int shapeType;
    private int subType;
    private int kind;
    private int id = -1;
    private String name;
    /**
     * Creation time in milliseconds, fixed when the object is built; nothing here changes it.
     */
    private long timestamp = System.currentTimeMillis();

    private float x;
    private float y;
    private float width;
    private float height;
    private float rotation;
    /**
     * Kept in the order left, top, right, bottom, as setMargins writes them.
     */
    private float[] margins = new float[4];

    /**
     * A non-null array marks a group, even when it is empty; each child's owner and groupIndex are
     * set only by prepareGroup.
     */
    private DrawingObject[] children;
    private DrawingObject owner;
    private int groupIndex = -1;

    /**
     * Returned by getIndex; stays -1 until setSlot is called.
     */
    private int slot = -1;
    private int state;
    private int layer;
    /**
     * isHidden tests only for 0, so any other value counts as shown.
     */
    private int visible = 1;
    private Rule horizontalRule = new Rule();
    private Rule verticalRule = new Rule();
    private byte drawState;
    private byte layoutType;
    private int wrapStyle;
    private int lineType;
    private int startArrow;
    private int endArrow;
    private int arrowSize;
    private int textLimit = Integer.MAX_VALUE;
    private boolean closed;
    private boolean selected;
    private boolean active;
    private boolean locked;
    private boolean flag;
    private boolean previewing;

    private int row;
    private int column;
    private int displayState;
    private int authorIndex;
    /**
     * These indexes start at -1. Here they are only read by their getters, except linkIndex, which
     * setHyperlink also writes.
     */
    private int elementIndex = -1;
    private int startAnchor;
    private int endAnchor;
    private int moveMode;
    private int direction;
    private int linkIndex = -1;
    private int imageId = -1;
    private int imageIndex = -1;
    private int contentId = -1;
    private int registeredId = -1;
    private int dataIndex = -1;
    private int textIndex = -1;
    private int styleIndex = -1;
    private int baseStyleIndex = -1;
    private int formatIndex = -1;
    private int layoutIndex = -1;
    private int propertyIndex = -1;
    private int sharedAttrIndex = -1;
    private int extraIndex = -1;

    /**
     * The content is bound to this object before its type is read. With null content, objectType
     * stays 0 and nothing is bound.
     */
    public DrawingObject(AngleUnit model, SolidContentInterface content, boolean selected, ViewHolder view) {
        this.model = model;
        this.content = content;
        this.selected = selected;
        this.view = view;
        if (content != null) {
            content.setSolidObject(this);
            this.objectType = content.getContentType();
        }
    }

    /**
     * Delegates to the first constructor with selected false, then replaces the type taken from
     * the content with the given objectType.
     */
    public DrawingObject(AngleUnit model, int objectType, int shapeType, SolidContentInterface content, ViewHolder view) {
        this(model, content, false, view);
        this.objectType = objectType;
        this.shapeType = shapeType;
    }

    // ---- content and model ----

    public SolidContentInterface getContent() {
        return content;
    }

    /**
     * Unlike the constructor, this does not call setSolidObject on the new content, and objectType
     * keeps its previous value.
     */
    public void setSolidContent(SolidContentInterface content) {
        this.content = content;
    }

    /** The text the object holds: its content when that is rich text, else null. */
    public RichTextContainer getTextBody() {
        return content instanceof RichTextContainer ? (RichTextContainer) content : null;
    }

    /**
     * The same reference as getContent, typed as Object.
     */
    public Object getData() {
        return content;
    }

    public boolean isChart() {
        return objectType == 3;
    }

    public AngleUnit getModel() {
        return model;
    }

    public void setModel(AngleUnit model) {
        this.model = model;
    }

    public AttrStore getAttributes() {
        return model != null ? model.getAttrStore() : null;
    }

    public void setOwnerView(ViewHolder view) {
        this.view = view;
    }

    public Object getTextBox() {
        return textBox;
    }

    public void setSheetObject(Object sheetObject) {
        this.sheetObject = sheetObject;
    }

    public void setChartInfo(ChartInfo chartInfo) {
        this.chartInfo = chartInfo;
    }

    public ChartInfo getChartInfo() {
        return chartInfo;
    }

    public void setImage(EncodedImage image) {
        this.image = image;
    }

    /**
     * Takes the object out of the table of the model it is kept in.
     */
    public void clear(AngleUnit owner, int type, int index) {
        // The owner must not be null; type and index pick the table entry that is set to null.
        owner.setObject(type, index, null);
    }

    /**
     * Paints the content at (x, y) of the view, scaled.
     */
    public void draw(Graphics2D g, double x, double y, Point2D offset, boolean selected, boolean viewShape,
            int paintMode, boolean printing, float scale) {
        // The content is painted at the cast float position with the object's width and height and
        // the same scale on both axes. It is drawn selected when either the argument or the
        // object's own flag is set.
        if (content != null) {
            content.paint(g, (float) x, (float) y, width, height, 0, 0, scale, scale, selected || this.selected,
                    paintMode, viewShape);
        }
    }

    public void unbindRichText() {
        if (content != null) {
            content.setSolidObject(null);
        }
    }

    public void dispose() {
        if (content != null) {
            content.dispose();
        }
        // Dropping the references after disposing the content leaves getContent null, and isGroup
        // false from then on.
        content = null;
        children = null;
        owner = null;
    }

    // ---- kind and name ----

    public int getType() {
        return objectType;
    }

    public int getShapeType() {
        return shapeType;
    }

    public int getSubType() {
        return subType;
    }

    public int getKind() {
        return kind;
    }

    public int getDoorsObjectType() {
        // Prefers the content's answer and falls back to the stored objectType only when there is
        // no content.
        return content != null ? content.getDoorsObjectType() : objectType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIndex() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * True when the name is a word followed by a number, as in "Picture 3".
     */
    public boolean hasIndexedName() {
        // matches needs the whole name to fit: "Picture 3" is true, "Picture" is false, and "My
        // Picture 3" is false because \S+ cannot span the first space.
        return name != null && name.matches("\\S+ \\d+");
    }

    public long getTimestamp() {
        return timestamp;
    }

    // ---- bounds ----

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int getStartX() {
        // The cast truncates toward zero, so an x of -2.7 gives -2, not -3.
        return (int) x;
    }

    public int getStartY() {
        return (int) y;
    }

    public int getEndX() {
        // The sum is taken in float and then truncated: x 10.6 and width 5.6 give 16.2, so 16,
        // while getStartX gives 10.
        return (int) (x + width);
    }

    public int getEndY() {
        return (int) (y + height);
    }

    /**
     * The extent of the object across its vertical placing, its height.
     */
    public int getSpan() {
        return (int) height;
    }

    public Rule getHorizontalRule() {
        return horizontalRule;
    }

    public void setHorizontalRule(Rule rule) {
        horizontalRule = rule;
    }

    public Rule getVerticalRule() {
        return verticalRule;
    }

    public void setVerticalRule(Rule rule) {
        verticalRule = rule;
    }

    /**
     * How the object is placed along one direction of the page: the start, the position across
     * and the end it was worked out from, and whether they are relative to the anchor.
     */
    public static class Rule {
        private int start;
        private int across;
        private int end;
        private boolean relative;

        /**
         * Builds and returns a new Rule; the Rule it is called on is left unchanged.
         */
        public Rule computeRule(int start, int across, int end, boolean relative) {
            Rule rule = new Rule();
            rule.start = start;
            rule.across = across;
            rule.end = end;
            rule.relative = relative;
            return rule;
        }
    }

    public Rectangle2D.Float getShapeBounds() {
        return new Rectangle2D.Float(x, y, width, height);
    }

    /**
     * The outline of the object; an object without its own outline is its bounds.
     */
    public Shape getShape() {
        // Without an outline this returns a new rectangle on each call, so callers may change it
        // freely.
        return shape != null ? shape : getShapeBounds();
    }

    public GeneralPath getPath() {
        // The path is a copy, so editing it does not change the object's outline.
        return new GeneralPath(getShape());
    }

    public void setBounds(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setBounds(int x, int y, int width, int height) {
        setBounds((float) x, (float) y, (float) width, (float) height);
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void moveTo(float x, float y) {
        // Going through moveBy shifts the children by the same amount: moving from (10, 20) to
        // (15, 20) gives dx 5, dy 0, and each child moves 5 to the right.
        moveBy(x - this.x, y - this.y);
    }

    /**
     * Moves the object, and the children of a group with it.
     */
    public void moveBy(float dx, float dy) {
        x += dx;
        y += dy;
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                // Every child must be non-null here; the recursion also moves the children of
                // nested groups.
                children[i].moveBy(dx, dy);
            }
        }
    }

    /**
     * Turns a negative width or height into a positive one at the other corner.
     */
    public void normalize() {
        // A width of -30 at x 100 becomes x 70 and width 30, so the same span is covered from its
        // left edge.
        if (width < 0) {
            x += width;
            width = -width;
        }
        if (height < 0) {
            y += height;
            height = -height;
        }
    }

    public void setMargins(float left, float top, float right, float bottom, int unit) {
        margins = new float[] { left, top, right, bottom };
    }

    public float getRotation() {
        return rotation;
    }

    // ---- group ----

    public boolean isGroup() {
        return children != null;
    }

    public DrawingObject[] getChildren() {
        return children;
    }

    public int getChildCount() {
        return children != null ? children.length : 0;
    }

    public void setChildren(DrawingObject[] children) {
        // Owner and groupIndex of the new children are not touched; call prepareGroup afterwards,
        // as GroupObject and ViewManager do.
        this.children = children;
    }

    public DrawingObject getOwner() {
        return owner;
    }

    public boolean isGrouped() {
        return owner != null;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    /**
     * Makes this object the owner of each child and numbers the children in order.
     */
    public void prepareGroup() {
        // An object that is not a group has nothing to number.
        if (children == null) {
            return;
        }
        for (int i = 0; i < children.length; i++) {
            children[i].owner = this;
            children[i].groupIndex = i;
        }
    }

    /**
     * A group takes the bounds that enclose all its children.
     */
    public void refresh() {
        // With no children, the group keeps the bounds it already has.
        if (children == null || children.length == 0) {
            return;
        }
        // getShapeBounds returns a new rectangle, so growing it does not touch the child. For
        // example, children at (0, 0, 10, 10) and (20, 5, 10, 10) give (0, 0, 30, 15).
        Rectangle2D r = children[0].getShapeBounds();
        for (int i = 1; i < children.length; i++) {
            r.add(children[i].getShapeBounds());
        }
        setBounds((float) r.getX(), (float) r.getY(), (float) r.getWidth(), (float) r.getHeight());
    }

    // ---- state ----

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Tells the object that it was taken out of the store of the model (state 0) or put back into
     * it (state 5, the state the page gives an object it adds).
     */
    public void markRemoved(BarKey book, AngleUnit model, int type, AttrStore attributes, boolean removed, int flags) {
        // Only the removed flag decides the new state: true gives 0 and false gives 5.
        setState(removed ? 0 : 5);
    }

    public void setDrawState(byte drawState) {
        this.drawState = drawState;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public boolean isHidden() {
        return visible == 0;
    }

    public boolean isHiddenObj() {
        // Same test as isHidden: the object is hidden only when visible is 0.
        return visible == 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(byte layoutType) {
        this.layoutType = layoutType;
    }

    public int getWrapStyle() {
        return wrapStyle;
    }

    public int getDirection() {
        return direction;
    }

    public int getMoveMode() {
        return moveMode;
    }

    // ---- line ----

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public void setStartArrow(int startArrow) {
        this.startArrow = startArrow;
    }

    public void setEndArrow(int endArrow) {
        this.endArrow = endArrow;
    }

    public void setArrowSize(int arrowSize) {
        this.arrowSize = arrowSize;
    }

    public void setTextLimit(int textLimit) {
        this.textLimit = textLimit;
    }

    // ---- position in a sheet (comments) ----

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getDisplayState() {
        return displayState;
    }

    public int getAuthorIndex() {
        return authorIndex;
    }

    /**
     * The index of the text element the object is anchored to.
     */
    public int getElementIndex() {
        return elementIndex;
    }

    public int getStartAnchor() {
        return startAnchor;
    }

    public int getEndAnchor() {
        return endAnchor;
    }

    // ---- indexes into the attribute tables ----

    public int getLinkIndex() {
        return linkIndex;
    }

    /**
     * Points the object's hyperlink at the link entry newIndex in the table of the provider's
     * sheet (-1 takes the link away).
     */
    public void setHyperlink(int sheetId, AngleUnit provider, int type, int oldIndex, boolean undoable, int newIndex) {
        // Only newIndex is kept, so -1 leaves the object without a link index.
        linkIndex = newIndex;
    }

    public int getImageId() {
        return imageId;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public int getContentId() {
        return contentId;
    }

    public int getRegisteredId() {
        return registeredId;
    }

    public int getDataIndex() {
        return dataIndex;
    }

    public int getTextIndex() {
        return textIndex;
    }

    public int getStyleIndex() {
        return styleIndex;
    }

    public int getBaseStyleIndex() {
        return baseStyleIndex;
    }

    public int getFormatIndex() {
        return formatIndex;
    }

    public int getLayoutIndex() {
        return layoutIndex;
    }

    public int getPropertyIndex() {
        return propertyIndex;
    }

    public int getSharedAttrIndex() {
        return sharedAttrIndex;
    }

    public int getExtraIndex() {
        return extraIndex;
    }
}
