/*
 * Models one shape in a sketch document: its position, its type code and many attributes. The
 * attributes are packed into the short array attrData through AttrOps, and each getter swaps in
 * its own default when a key is absent (Integer.MAX_VALUE for ints, NaN for floats). Doubles,
 * strings, string arrays, color references and id lists live in numbered object tables of the
 * AngleUnit document, and the attribute keeps only the table id that addObject or setObject
 * returns. Colors and a few styles are kept in the book's shared AttrStore instead and are applied
 * with applyAttr. Shapes refer to one another through Integer id lists with lazily rebuilt
 * transient caches, and because document and shapeKind are transient, adjustAfterOpen or
 * prepareMove must set them before any document-backed attribute is used.
 */
package emo.sketchapp.geoobj;

import emo.io.lz77.stream.DataWriter;
import emo.common.MathConstants;
import emo.graphics.arrow.CurveUtil;
import emo.graphics.objects.DrawingObject;
import emo.graphics.objects.SolidObject;
import emo.doc.AngleUnit;
import emo.kernel.AttrOps;
import emo.doc.AttrStore;
import emo.model.ClonedObject;
import emo.kernel.SketchItem;
import emo.kernel.TitleSource;
import emo.sketchapp.isketch.ISketchObj;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.codes.LevelConstants;
import emo.system.MessageBox;
import emo.common.data.ObjectName;
import emo.text.font.ScaledFont;
import emo.text.font.FontFactory;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * 几何图形对象
 */
public class SketchShape extends TitleSource implements SketchItem, StyledObject {

    // 文档
    private transient AngleUnit document;

    // 存储在内核中的唯一ID值
    private int registeredId = -1;

    /**
     * Table number under which shapes are registered in the document; getChildren, getSubObjects,
     * getAllChildren and the parent checks resolve ids through this same number.
     */
    private static int OBJ_TYPE_ID = 112;

    /**
     * Table number holding Integer id lists: the parentListId list and the lists whose ids sit
     * under keys 0x7f93, 0x7f94 and 0x7f95.
     */
    private static int LIST_TYPE_ID = 107;

    /**
     * Holds the per-kind count returned by SketchUtils.incrementKindCount at construction and in
     * the cross-document clone; getCount and setCount expose it.
     */
    private int parentId = -1;

    private float pointX = -1;

    /**
     * Same unit and -1 rule as pointX; getRotation and getY convert it back.
     */
    private float pointY = -1;

    // 比例
    private double ratio;

    // 关联的几何图形对象列表ID
    private int parentListId = -1;

    // 所在的图层索引ID
    private transient int shapeKind = -1;
    // 图形种类ID
    private int shapeType = -1;

    /**
     * In-memory list filled by copyStyleFrom, trimmed by removeSibling and emptied by
     * clearSelection; it is not saved, and clone drops it.
     */
    private transient List<ISketchObj> children;

    // 锁定几何图形
    private boolean locked;

    // 扩展信息用来存储信息
    private transient short[] extraData;

    // 是否分组
    private transient boolean visible;

    // 是否为堆叠状态
    transient boolean highlighted;

    // 点的位置
    transient Point2D cachedPoint;

    /**
     * Built lazily by getChildren from the parentListId list; every method that changes that list
     * sets it to null so the next read rebuilds it.
     */
    private transient List<ISketchObj> childCache = null;

    transient boolean collapsed;
    transient boolean frozen;
    /**
     * Line width for the type codes listed in getCornerDistance and setLineWidth; being transient
     * it is not written out, and clone resets it to 0.
     */
    transient double value;
    /**
     * Backs isFlippedFlag, isRotated and setRotated; it is separate from the 0x404e attribute read
     * by isRotatedFlag.
     */
    transient boolean flippedFlag = false;
    /**
     * Previous X and Y handed to setOpacity and setRotation, used to work out how far attached
     * objects must follow.
     */
    transient float lastX;
    transient float lastY;
    transient boolean pinned;

    /**
     * Same role as childCache, but built by getAllChildren from the 0x7f95 list.
     */
    private transient List<ISketchObj> childCache2 = null;

    /**
     * -999999 means no movement delta is armed yet; setOpacity computes a delta only after
     * setRotation has replaced this value with 0, so the first positioning never drags attached
     * objects.
     */
    transient float deltaX = -999999;

    /**
     * Leaves document null, so anything that reaches the document must wait until adjustAfterOpen
     * or setPaintStyle sets it; the group flag starts true as in the other constructor.
     */
    public SketchShape() {
        visible = true;
    }

    /**
     * 几何对象类构造方法
     * @param document 文档对象
     * @param pointX 位置的X坐标
     * @param pointY 位置的Y坐标
     * @param shapeType 图形类型ID
     */
    public SketchShape(AngleUnit document, float pointX, float pointY, int shapeType) {
        // The document has to be set first, because every later step here registers or reads
        // through it.
        this.document = document;
        this.pointX = SketchUtils.toDocumentUnits(pointX);
        this.pointY = SketchUtils.toDocumentUnits(pointY);
        // The kind is bits 16 to 23 of the type code: 0x70003 gives 7 and 0x40002 gives 4.
        this.shapeKind = (shapeType & 0xff0000) >> 16;
        this.shapeType = shapeType;
        // The id returned for table OBJ_TYPE_ID becomes registeredId, which is the id other shapes
        // put in their lists.
        registeredId = document.addObject(OBJ_TYPE_ID, this);
        visible = true;
        parentId = SketchUtils.incrementKindCount(document, shapeType);
        // When the shared store has no explicit stroke color, the default that getStrokeColor
        // derives from shapeKind is written back, so it stays fixed on the shape. Kind 4, for
        // example, stores getColorDefault(document, 20, 9). With a column count of 1 that default
        // is null, and setStrokeColor(null) removes the entry instead.
        AttrStore store = document.getBook().getAttrStore();
        int attrIndx = store.getAttr(getAttrType(), getSharedAttrIndex(), 19, -229);
        if (attrIndx == Integer.MAX_VALUE) {
            setStrokeColor(getStrokeColor());
        }
        // Same for fill: a missing fill entry receives getFillColor's default, or is removed when
        // the row count is 1 and the default is null.
        attrIndx = store.getAttr(getAttrType(), getSharedAttrIndex(), 27, -151);
        if (attrIndx == Integer.MAX_VALUE) {
            setFillColor(getFillColor());
        }

        // Type codes 9 and 10 start with opacity level 1; other codes leave 0x40a5 unset, and
        // getOpacityLevel then returns Integer.MAX_VALUE.
        if (shapeType == 9 || shapeType == 10) {
            setOpacityLevel(1);
        }
    }

    /**
     * Returns the highlighted field, which also makes getStrokeColorFor and getFillColorFor take
     * their defaults from the document passed to them.
     */
    public boolean isStacked() {
        return highlighted;
    }

    public void setStacked(boolean highlighted) {
        this.highlighted = highlighted;
    }

    // 加载混合模式
    public int getBlendMode() {
        // No default is substituted, so an unset blend mode reads as Integer.MAX_VALUE; the same
        // holds for the other plain getInt getters without a ternary.
        return AttrOps.getInt(attrData, 0x4060);
    }

    // 获取图片底边距
    public float getBottomInset() {
        float bottomInset = AttrOps.getFloat(attrData, 0x4068);
        // NaN counts as unset: an unset bottom inset reads 100, top -100, and left and right 1.
        return Float.isNaN(bottomInset) ? 100 : bottomInset;
    }

    // 判断文本框是否可以扩展
    public boolean isExpanded() {
        // The encoding is inverted: setExpanded stores 0 for true and 1 for false, and an unset
        // key also counts as expanded.
        int con = AttrOps.getInt(attrData, 0x4064);
        return con == Integer.MAX_VALUE || con == 0;
    }

    // 底部边距
    public int getMarginBottom() {
        // Unlike getMarginLeft and getMarginTop, which default to 3, this getter and
        // getMarginRight return the raw value, Integer.MAX_VALUE when unset.
        return AttrOps.getInt(attrData, 0x40a1);
    }

    // 获取图片右边距
    public int getMarginRight() {
        return AttrOps.getInt(attrData, 0x40a2);
    }

    // 底部边距
    public void setMarginBottom(int value) {
        attrData = AttrOps.putInt(attrData, 0x40a1, value, false);
    }

    // 右边距
    public void setMarginRight(int value) {
        attrData = AttrOps.putInt(attrData, 0x40a2, value, false);
    }

    // 获取图片右边距
    public float getRightInset() {
        float rightInset = AttrOps.getFloat(attrData, 0x4066);
        return Float.isNaN(rightInset) ? 1 : rightInset;
    }

    // 获取图片顶边距
    public float getTopInset() {
        float topInset = AttrOps.getFloat(attrData, 0x4067);
        return Float.isNaN(topInset) ? -100 : topInset;
    }

    // 获取图片左边距
    public float getLeftInset() {
        float leftInset = AttrOps.getFloat(attrData, 0x4065);
        return Float.isNaN(leftInset) ? 1 : leftInset;
    }

    // 设置底边距
    public void setBottomInset(float value) {
        attrData = AttrOps.putFloat(attrData, 0x4068, value, false);
    }

    // 文本控件是否可以扩展
    public void setExpanded(boolean value) {
        // True is stored as 0 so that it matches the unset state that isExpanded also treats as
        // expanded.
        attrData = AttrOps.putInt(attrData, 0x4064, value ? 0 : 1, false);
    }

    // 设置右边距
    public void setRightInset(float value) {
        attrData = AttrOps.putFloat(attrData, 0x4066, value, false);
    }

    // 设置顶边距
    public void setTopInset(float value) {
        attrData = AttrOps.putFloat(attrData, 0x4067, value, false);
    }

    // 设置左边距
    public void setLeftInset(float value) {
        attrData = AttrOps.putFloat(attrData, 0x4065, value, false);
    }

    public boolean isMasked() {
        // Only an explicit 1 counts; an unset key reads false, as in the other flag getters that
        // compare to 1.
        return AttrOps.getInt(attrData, 0x4061) == 1;
    }

    public int getPriority() {
        return AttrOps.getInt(attrData, 0x4062);
    }

    public int getGroupId() {
        return AttrOps.getInt(attrData, 0x4063);
    }

    public boolean isStrikethrough() {
        return AttrOps.getInt(attrData, 0x405e) == 1;
    }

    public float getMiterValue() {
        // Passes raw false, so an unset value reads 0.
        return getMiterValueFor(false);
    }


    public float getMiterValueFor(boolean raw) {
        float ret = AttrOps.getFloat(attrData, 0x4093);
        // With raw true an unset value comes back as NaN, so callers can tell unset apart from a
        // stored 0.
        if (raw) return ret;
        return Float.isNaN(ret) ? 0 : ret;
    }

    public void setMiterValue(float value) {
        attrData = AttrOps.putFloat(attrData, 0x4093, value, false);
    }


    public int getWeight() {
        return AttrOps.getInt(attrData, 0x405d);
    }

    public boolean isHidden() {
        return AttrOps.getInt(attrData, 0x405f) == 1;
    }

    // 获取用户数据对象
    public Object getUserData() {
        // The attribute holds only an id into document table 30, written by setUserData.
        int objId = AttrOps.getInt(attrData, 0x7f99);
        return document.getObject(30, objId);
    }

    // 获取z轴顺序
    public int getZOrder() {
        return AttrOps.getInt(attrData, 0x4069);
    }

    public int getStepCount() {
        return AttrOps.getInt(attrData, 0x406f);
    }

    // 用户图形标注文字修订次数
    public int getRevision() {
        return AttrOps.getInt(attrData, 0x406b);
    }

    // 当前点在图形顶点锚点的索引值
    public int getAnchorIndex() {
        return AttrOps.getInt(attrData, 0x406c);
    }

    public int getDepth() {
        return AttrOps.getInt(attrData, 0x406d);
    }

    public float getTolerance() {
        return AttrOps.getFloat(attrData, 0x406e);
    }

    // 获取尺寸数字
    public int getWidthValue() {
        int iValue = AttrOps.getInt(attrData, 0x4047);
        return iValue == Integer.MAX_VALUE ? 0 : iValue;
    }

    // 获取间隔
    public float getGapValue() {
        float iValue = AttrOps.getFloat(attrData, 0x404c);
        return Float.isNaN(iValue) ? 0 : iValue;
    }

    // 对象版本
    public int getVersion() {
        int iValue = AttrOps.getInt(attrData, 0x404a);
        return iValue == Integer.MAX_VALUE ? 0 : iValue;
    }

    public float getWeightValue() {
        float iValue = AttrOps.getFloat(attrData, 0x404b);
        // An unset weight value reads 1.3.
        return Float.isNaN(iValue) ? 1.3f : iValue;
    }

    // 字体大小
    public int getFontSize() {
        // An explicit size wins. Otherwise a document default is chosen from getPriorityOrder (key
        // 0x4071, written by setLineJoin): order 0 uses level 5, 1 uses 2, and 2 or 3 use 4. Order
        // 1, for example, returns SketchUtils.getIntDefault(document, 20, 2).
        int iValue = AttrOps.getInt(attrData, 0x4072);
        if (iValue == Integer.MAX_VALUE) {
            int lineLevel = -1;
            int type = getPriorityOrder();
            if (type == 0) {
                lineLevel = 5;
            } else if (type == 1) {
                lineLevel = 2;
            } else if (type == 2 || type == 3) {
                lineLevel = 4;
            }
            // Any other order, including -1 for unset, leaves iValue at Integer.MAX_VALUE, which
            // is returned as is.
            if (lineLevel != -1) {
                iValue = SketchUtils.getIntDefault(document, 20, lineLevel);
            }
        }
        return iValue;
    }

    // 获取斜接值
    public double getMiterLimit() {
        int iValue = AttrOps.getInt(attrData, 0x4052);
        // Double attributes store an id into table 109, and the value is unboxed from the Double
        // held there; unset reads 0. getDashOffset, getShadowBlur, getShadowOffset, getHeightValue
        // and getCornerRadius follow the same pattern.
        return iValue == Integer.MAX_VALUE ? 0 : ((Double) document.getObject(109, iValue)).doubleValue();
    }

    public double getDashOffset() {
        int iValue = AttrOps.getInt(attrData, 0x4053);
        return iValue == Integer.MAX_VALUE ? 0 : ((Double) document.getObject(109, iValue)).doubleValue();
    }

    // 几何图形得文本内容
    public String getText() {
        int iValue = AttrOps.getInt(attrData, 0x7f9e);
        // The text is a String in table 24 under the id stored at 0x7f9e; null when it was never
        // set.
        return iValue == Integer.MAX_VALUE ? null : (String) document.getObject(24, iValue);
    }

    // 获取字体名称
    public String getFontName() {
        int iValue = AttrOps.getInt(attrData, 0x7f9d);
        return iValue == Integer.MAX_VALUE ? null : (String) document.getObject(24, iValue);
    }

    // 设置字体名称
    public void setFontName(String value) {
        // Reuses the existing table 24 slot when there is one; otherwise it adds the string and
        // records the new id under 0x7f9d.
        int fontNameId = AttrOps.getInt(attrData, 0x7f9d);
        if (fontNameId != Integer.MAX_VALUE) {
            document.setObject(24, fontNameId, value);
        } else {
            fontNameId = document.addObject(24, value);
            attrData = AttrOps.putInt(attrData, 0x7f9d, fontNameId, false);
        }
    }

    // 获取标签数组
    public String[] getTags() {
        String[] tags = null;
        int valueId = AttrOps.getInt(attrData, 0x7f9c);
        if (valueId != Integer.MAX_VALUE) {
            // Tags are a String[] in table 45, and aliases use the same table under key 0x7f9b;
            // both read null when unset.
            tags = (String[]) document.getObject(45, valueId);
        }
        return tags;
    }

    /*获取别名数组*/
    public String[] getAliases() {
        String[] aliases = null;
        int valueId = AttrOps.getInt(attrData, 0x7f9b);
        if (valueId != Integer.MAX_VALUE) {
            aliases = (String[]) document.getObject(45, valueId);
        }
        return aliases;
    }

    public int getSpacingY() {
        int iValue = AttrOps.getInt(attrData, 0x409e);
        return iValue == Integer.MAX_VALUE ? 0 : iValue;
    }

    public int getMarginLeft() {
        int iValue = AttrOps.getInt(attrData, 0x40a0);
        // Unset left and top margins read 3, while unset spacings read 0.
        return iValue == Integer.MAX_VALUE ? 3 : iValue;
    }

    public int getSpacingX() {
        int iValue = AttrOps.getInt(attrData, 0x409d);
        return iValue == Integer.MAX_VALUE ? 0 : iValue;
    }

    public int getMarginTop() {
        int iValue = AttrOps.getInt(attrData, 0x409f);
        return iValue == Integer.MAX_VALUE ? 3 : iValue;
    }

    public void setSpacingY(int value) {
        attrData = AttrOps.putInt(attrData, 0x409e, value, false);
    }

    public void setMarginLeft(int value) {
        attrData = AttrOps.putInt(attrData, 0x40a0, value, false);
    }

    public void setSpacingX(int value) {
        attrData = AttrOps.putInt(attrData, 0x409d, value, false);
    }

    public void setMarginTop(int value) {
        attrData = AttrOps.putInt(attrData, 0x409f, value, false);
    }

    public boolean isResizable() {
        return AttrOps.getInt(attrData, 0x4048) == 1;
    }

    public void setResizable(boolean resizable) {
        attrData = AttrOps.putInt(attrData, 0x4048, resizable ? 1 : 0, false);
    }

    // 设置标签数组
    public void setTags(String[] val) {
        // Like setFontName: the table 45 slot is overwritten if it exists, otherwise a new slot is
        // added and its id recorded.
        int valueId = AttrOps.getInt(attrData, 0x7f9c);
        if (valueId != Integer.MAX_VALUE) {
            document.setObject(45, valueId, val);
        } else {
            valueId = document.addObject(45, val);
            attrData = AttrOps.putInt(attrData, 0x7f9c, valueId, false);
        }
    }

    // 设置别名数组
    public void setAliases(String[] val) {
        int valueId = AttrOps.getInt(attrData, 0x7f9b);
        if (valueId != Integer.MAX_VALUE) {
            document.setObject(45, valueId, val);
        } else {
            valueId = document.addObject(45, val);
            attrData = AttrOps.putInt(attrData, 0x7f9b, valueId, false);
        }
    }

    // 获取几何图形对象数组
    public List<ISketchObj> getChildren() {
        // The cache is built once per invalidation: parentListId leads to an Integer list in table
        // 107, and each id in it is looked up in table OBJ_TYPE_ID.
        if (childCache == null) {
            childCache = new ArrayList<ISketchObj>();
            List<Integer> idxArray = getIndexList();
            if (idxArray != null && idxArray.size() != 0) {
                int size = idxArray.size();
                for (int i = 0; i < size; i++) {
                    // Each id is added as looked up, with no filtering of missing shapes, unlike
                    // getAllChildren.
                    childCache.add((StyledObject) document.getObject(OBJ_TYPE_ID, idxArray.get(i)));
                }
            }
        }
        // An empty result is reported as null rather than an empty list; the empty cache stays, so
        // later calls skip the rebuild until something invalidates it.
        if (childCache.size() == 0) {
            return null;
        }
        return childCache;
    }

    // 获取几何图形对象的索引ID列表
    public List<Integer> getIndexList() {
        // -1 means no list has been stored; a table entry that is not a List also reads as null.
        if (parentListId == -1) {
            return null;
        }
        Object objs = document.getObject(LIST_TYPE_ID, parentListId);
        return objs instanceof List ? (List<Integer>) objs : null;
    }

    public double getLetterSpacing() {
        // 字体间距
        int iValue = AttrOps.getInt(attrData, 0x4059);
        // Unlike the other double getters, an unset value returns Integer.MAX_VALUE widened to
        // 2147483647.0, so callers must test for that rather than 0; getSpacing behaves the same
        // way.
        return iValue == Integer.MAX_VALUE ? iValue : ((Double) document.getObject(109, iValue)).doubleValue();
    }

    public double getSpacing() {
        int iValue = AttrOps.getInt(attrData, 0x4058);
        return iValue == Integer.MAX_VALUE ? iValue : ((Double) document.getObject(109, iValue)).doubleValue();
    }

    // 获取文本对齐方式
    public int getAlignment() {
        int iValue = AttrOps.getInt(attrData, 0x4057);
        return iValue == Integer.MAX_VALUE ? 0 : iValue;
    }

    // 填充颜色引用
    public ObjectName getFillColorRef() {
        // The key holds an id into table 74 of ObjectName entries; the result is null when the key
        // is unset or the slot is empty.
        int colorId = AttrOps.getInt(attrData, 0x7f9f);
        if (colorId != Integer.MAX_VALUE) {
            Object ref = document.getObject(74, colorId);
            if (ref != null) {
                return (ObjectName) ref;
            }
        }
        return null;
    }

    public int getOrientation() {
        int value = AttrOps.getInt(attrData, 0x4092);
        // Only type code 0x60000 with no stored value takes its default from its children. With at
        // least three children, the second child's style id decides: 300 when
        // SketchUtils.isPrimitiveType accepts it, 150 otherwise. Fewer children, or a null second
        // child, give 300.
        if (shapeType == 0x60000 && value == Integer.MAX_VALUE) {
            int ret = 300;
            List<ISketchObj> shapes = getChildren();
            if (shapes != null && shapes.size() >= 3) {
                StyledObject shape = (StyledObject) shapes.get(1);
                if (shape == null)
                    return ret;
                if (SketchUtils.isPrimitiveType(shape.getStyleId()))
                    ret = 300;
                else
                    ret = 150;
                return ret;
            } else return ret;
        } else {
            // All other cases return the stored value, or 600 when unset.
            return value == Integer.MAX_VALUE ? 600 : value;
        }
    }

    public float getPivotX() {
        float value = AttrOps.getFloat(attrData, 0x4095);
        // An unset pivot X reads 100; the shears read 1 and the skew angle -100.
        return Float.isNaN(value) ? 100 : value;
    }

    public float getShearX() {
        float value = AttrOps.getFloat(attrData, 0x4098);
        return Float.isNaN(value) ? 1 : value;
    }

    public float getSkewAngle() {
        float value = AttrOps.getFloat(attrData, 0x4099);
        return Float.isNaN(value) ? -100 : value;
    }

    public float getShearY() {
        float value = AttrOps.getFloat(attrData, 0x409a);
        return Float.isNaN(value) ? 1 : value;
    }

    public boolean isSnapped() {
        int value = AttrOps.getInt(attrData, 0x4091);
        // An unset key counts as on; any stored value other than 1, such as the 0 written by
        // setSnapped(false), turns it off. isAligned works the same way.
        return value == Integer.MAX_VALUE || value == 1;
    }

    // 是否要垂直居中
    public boolean isAligned() {
        int value = AttrOps.getInt(attrData, 0x4096);
        return value == Integer.MAX_VALUE || value == 1;
    }

    public void setOrientation(int value) {
        attrData = AttrOps.putInt(attrData, 0x4092, value, false);
    }

    public void setSnapped(boolean value) {
        attrData = AttrOps.putInt(attrData, 0x4091, value ? 1 : 0, false);
    }

    public void setPivotX(float value) {
        attrData = AttrOps.putFloat(attrData, 0x4095, value, false);
    }

    // 设置垂直居中
    public void setAligned(boolean value) {
        attrData = AttrOps.putInt(attrData, 0x4096, value ? 1 : 0, false);
    }

    public void setShearX(float value) {
        attrData = AttrOps.putFloat(attrData, 0x4098, value, false);
    }

    public void setSkewAngle(float value) {
        attrData = AttrOps.putFloat(attrData, 0x4099, value, false);
    }

    public void setShearY(float value) {
        attrData = AttrOps.putFloat(attrData, 0x409a, value, false);
    }

    public ObjectName getStrokeColorRef() {
        // Reads the same key, 0x7f9f, that getFillColorRef and setFillColorRef use.
        int colorId = AttrOps.getInt(attrData, 0x7f9f);
        if (colorId != Integer.MAX_VALUE) {
            Object ref = document.getObject(74, colorId);
            if (ref != null) {
                return (ObjectName) ref;
            }
        }
        // With no stored reference, every call adds an empty attribute set to the book's AttrStore
        // and wraps it in a new ObjectName labelled by SketchUtils.getEmptyLabel; nothing is
        // written to attrData, so the result is not kept on the shape.
        short[] label = new short[0];
        AttrStore attrStore = document.getBook().getAttrStore();
        int labelId = attrStore.addAttrs(label, 0x1000000e);
        return new ObjectName(labelId, SketchUtils.getEmptyLabel(document, this), document);
    }

    public void setStrokeColorRef(ObjectName ref) {
        // setObject may return a different id; only then is the attribute rewritten. A first value
        // is added with addObject.
        int refId = AttrOps.getInt(attrData, 0x7f9f);
        if (refId != Integer.MAX_VALUE) {
            int ret = document.setObject(74, refId, ref);
            if (ret == refId) {
                // 不必重存
                return;
            }
            refId = ret;
        } else {
            refId = document.addObject(74, ref);
        }
        attrData = AttrOps.putInt(attrData, 0x7f9f, refId, false);
    }

    public double getShadowBlur() {
        // 阴影模糊
        int iValue = AttrOps.getInt(attrData, 0x4054);
        return iValue == Integer.MAX_VALUE ? 0 : ((Double) document.getObject(109, iValue)).doubleValue();
    }

    public double getShadowOffset() {
        // 阴影位移
        int iValue = AttrOps.getInt(attrData, 0x4055);
        return iValue == Integer.MAX_VALUE ? 0 : ((Double) document.getObject(109, iValue)).doubleValue();
    }

    /**
     * Returns the stored X coordinate converted back from document units; getX returns the same
     * value, and getRotation does the same for Y.
     */
    public float getOpacity() {
        return SketchUtils.fromDocumentUnits(pointX);
    }

    public float getRotation() {
        return SketchUtils.fromDocumentUnits(pointY);
    }

    public int getSides() {
        int iValue = AttrOps.getInt(attrData, 0x4046);
        return iValue == Integer.MAX_VALUE ? 100 : iValue;
    }

    public boolean isBold() {
        return AttrOps.getInt(attrData, 0x405a) == 1;
    }

    public boolean isItalic() {
        return AttrOps.getInt(attrData, 0x405b) == 1;
    }

    public boolean isUnderline() {
        return AttrOps.getInt(attrData, 0x405c) == 1;
    }

    /**
     * The kind byte taken from shapeType, not an attribute; it is recomputed by setStyleId and
     * adjustAfterOpen.
     */
    public int getLayerIndex() {
        return shapeKind;
    }

    /**
     * The low 24 bits of the type code, while getIndex keeps only the top byte: 0x01070003 gives
     * style 0x070003 and index 0x01000000.
     */
    public int getStyleId() {
        return shapeType & 0xffffff;
    }

    public int getIndex() {
        return shapeType & ~0xffffff;
    }

    /**
     * Reads 0x4097, which setPivotY writes and getPivotY also returns; unset reads 1.
     */
    public float getSizeY() {
        float height = AttrOps.getFloat(attrData, 0x4097);
        return Float.isNaN(height) ? 1 : height;
    }

    public void setPivotY(float val) {
        attrData = AttrOps.putFloat(attrData, 0x4097, val, false);
    }


    public int getLevel() {
        return shapeType;
    }

    public int getPriorityOrder() {
        // Unset reads -1 here rather than Integer.MAX_VALUE, which getFontSize depends on to skip
        // its defaults.
        return AttrOps.getInt(attrData, 0x4071) == Integer.MAX_VALUE ? -1 : AttrOps.getInt(attrData, 0x4071);
    }

    public int getCount() {
        return parentId;
    }

    public void setCount(int count) {
        parentId = count;
    }

    public double getCornerDistance() {
        // 这些类型的值只保存在内存中
        switch (shapeType) {
            // This case list must match the one in setLineWidth; a code in only one of the two
            // switches would read a value it never wrote.
            case 0x70001:
            case 0x70002:
            case 0x70003:
            case 0x70004:
            case 0x70006:
            case 0x70007:
            case 0x70008:
            case 0x7000a:
            case 0x7000b:
            case 0x7000c:
            case 0x7000d:
            case 0x7000e:
            case 0x7000f:
            case 0x70011: {
                return value;
            }
        }
        // Other types keep the width as a table 109 id under 0x4070, reading 0 when unset.
        int iValue = AttrOps.getInt(attrData, 0x4070);
        return iValue == Integer.MAX_VALUE ? 0 : ((Double) document.getObject(109, iValue)).doubleValue();
    }

    public double getHeightValue() {
        int iValue = AttrOps.getInt(attrData, 0x4051);
        return iValue == Integer.MAX_VALUE ? 0 : ((Double) document.getObject(109, iValue)).doubleValue();
    }

    public double getCornerRadius() {
        // 获取圆角矩形半径
        int iValue = AttrOps.getInt(attrData, 0x4050);
        return iValue == Integer.MAX_VALUE ? 0 : ((Double) document.getObject(109, iValue)).doubleValue();
    }

    // 几何图形是否为可见状态
    public boolean isVisible() {
        // Needs an explicit 1 under 0x404f, and SketchUtils.isLabelVisible(document) must also be
        // false. That check depends only on the document, so it gives the same answer for every
        // shape in it.
        if (AttrOps.getInt(attrData, 0x404f) != 1) {
            return false;
        }
        return !SketchUtils.isLabelVisible(document);
    }

    public boolean isDirty() {
        // Reads the same key as isVisible but without the document check; setVisible, setDirty and
        // setFlippedValue all write this key.
        return AttrOps.getInt(attrData, 0x404f) == 1;
    }

    // 加阴影
    public boolean isShadowEnabled() {
        int iValue = AttrOps.getInt(attrData, 0x4056);
        // Unset counts as enabled. setLineCapStyle writes the same key, so any code other than 1
        // turns the shadow off, while getShadowType and getLineCap return the raw value, 0 when
        // unset.
        return iValue == 1 || iValue == Integer.MAX_VALUE;
    }

    // 获取阴影状态
    public int getShadowType() {
        int iValue = AttrOps.getInt(attrData, 0x4056);
        return iValue == Integer.MAX_VALUE ? 0 : iValue;
    }

    // 是否进行翻转
    public boolean isFlipped() {
        int iValue = AttrOps.getInt(attrData, 0x4049);
        // Key 0x4049 is written by setTemplate and also read by isTemplate; an unset key counts as
        // true.
        return iValue == 1 || iValue == Integer.MAX_VALUE;
    }

    // 是否经过旋转
    public boolean isRotatedFlag() {
        int iValue = AttrOps.getInt(attrData, 0x404e);
        // Reads 0x404e, the key that setFlipped writes; an unset key counts as true.
        return iValue == 1 || iValue == Integer.MAX_VALUE;
    }

    public boolean isClosed() {
        // Returns the in-memory field locked, not the 0x404d attribute that isLocked reads; clone
        // resets it to false.
        return locked;
    }

    public boolean isEditable() {
        int val = AttrOps.getInt(attrData, 0x4094);
        // Unset counts as editable; only a stored 0 or another value turns it off.
        return val == 1 || val == Integer.MAX_VALUE;
    }

    public void setEditable(boolean value) {
        attrData = AttrOps.putInt(attrData, 0x4094, value ? 1 : 0, false);
    }

    public void setClosed(boolean value) {
        locked = value;
    }

    public boolean isLocked() {
        return AttrOps.getInt(attrData, 0x404d) == 1;
    }

    // 设置混合模式
    public void setBlendMode(int value) {
        attrData = AttrOps.putInt(attrData, 0x4060, value, false);
    }

    public int getHandleMode() {
        int iValue = AttrOps.getInt(attrData, 0x4073);
        return iValue == Integer.MAX_VALUE ? 0 : iValue;
    }

    public void setHandleMode(int mode) {
        attrData = AttrOps.putInt(attrData, 0x4073, mode, false);
    }

    // 是否为掩盖层
    public void setMasked(boolean value) {
        attrData = AttrOps.putInt(attrData, 0x4061, value ? 1 : 0, false);
    }

    public void setPriority(int value) {
        attrData = AttrOps.putInt(attrData, 0x4062, value, false);
    }

    public void setGroupId(int value) {
        attrData = AttrOps.putInt(attrData, 0x4063, value, false);
    }

    public void setStrikethrough(boolean value) {
        attrData = AttrOps.putInt(attrData, 0x405e, value ? 1 : 0, false);
    }

    public void setWeight(int value) {
        attrData = AttrOps.putInt(attrData, 0x405d, value, false);
    }

    // 隐藏
    public void setHidden(boolean hidden) {
        attrData = AttrOps.putInt(attrData, 0x405f, hidden ? 1 : 0, false);
    }

    // 设置用户数据对象
    public void setUserData(Object val) {
        int valueId = AttrOps.getInt(attrData, 0x7f99);
        if (valueId != Integer.MAX_VALUE) {
            // The attribute is rewritten only when setObject hands back a new id.
            int ret = document.setObject(30, valueId, val);
            if (ret == valueId) {
                return;
            }
            valueId = ret;
        } else {
            valueId = document.addObject(30, val);
        }
        attrData = AttrOps.putInt(attrData, 0x7f99, valueId, false);
    }

    public void setZOrder(int val) {
        attrData = AttrOps.putInt(attrData, 0x4069, val, false);
    }

    public void setStepCount(int val) {
        attrData = AttrOps.putInt(attrData, 0x406f, val, false);
    }

    // 用户图形标注文字修订次数
    public void setRevision(int val) {
        attrData = AttrOps.putInt(attrData, 0x406b, val, false);
    }

    // 当前点在图形顶点锚点的索引值
    public void setAnchorIndex(int val) {
        attrData = AttrOps.putInt(attrData, 0x406c, val, false);
    }

    public void setDepth(int val) {
        attrData = AttrOps.putInt(attrData, 0x406d, val, false);
    }

    public void setTolerance(float val) {
        attrData = AttrOps.putFloat(attrData, 0x406e, val, false);
    }

    // 获取透明模式
    public int getTransparencyMode() {
        return AttrOps.getInt(attrData, 0x406a);
    }

    // 透明设置
    public void setTransparencyMode(int val) {
        attrData = AttrOps.putInt(attrData, 0x406a, val, false);
    }

    // 设置尺寸大小
    public void setWidthValue(int val) {
        attrData = AttrOps.putInt(attrData, 0x4047, val, false);
    }

    // 设置间距
    public void setGapValue(float val) {
        attrData = AttrOps.putFloat(attrData, 0x404c, val, false);
    }

    // 设置对象版本
    public void setVersion(int val) {
        attrData = AttrOps.putInt(attrData, 0x404a, val, false);
    }

    public void setWeightValue(float val) {
        attrData = AttrOps.putFloat(attrData, 0x404b, val, false);
    }


    // 设置字体大小
    public void setFontSize(int val) {
        attrData = AttrOps.putInt(attrData, 0x4072, val, false);
    }


    // 设置斜接值设置
    public void setMiterLimit(double val) {
        int valueId = AttrOps.getInt(attrData, 0x4052);
        if (valueId != Integer.MAX_VALUE) {
            int ret = document.setObject(109, valueId, val);
            if (ret == (registeredId))
                return;

            valueId = ret;
        } else {
            valueId = document.addObject(109, val);
        }
        attrData = AttrOps.putInt(attrData, 0x4052, valueId, false);
    }

    // 虚线的起始偏移量
    public void setDashOffset(double val) {
        int valueId = AttrOps.getInt(attrData, 0x4053);
        if (valueId != Integer.MAX_VALUE) {
            int ret = document.setObject(109, valueId, val);
            if (ret == (registeredId))
                return;
            valueId = ret;
        } else {
            valueId = document.addObject(109, val);
        }
        attrData = AttrOps.putInt(attrData, 0x4053, valueId, false);
    }

    public void setText(String val) {
        int valueId = AttrOps.getInt(attrData, 0x7f9e);
        if (valueId != Integer.MAX_VALUE) {
            int ret = document.setObject(24, valueId, val);
            if (ret == valueId) {
                return;
            }
            valueId = ret;
        } else {
            valueId = document.addObject(24, val);
        }
        attrData = AttrOps.putInt(attrData, 0x7f9e, valueId, false);
    }

    /**
     * Empties the parentListId slot in table 107, drops the cache and marks the list as absent;
     * normalizeChildren calls this.
     */
    public void clearChildIndexes() {
        childCache = null;
        document.setObject(LIST_TYPE_ID, parentListId, null);
        parentListId = -1;
    }

    // 设置字的间距
    public void setLetterSpacing(double val) {
        int iValue = AttrOps.getInt(attrData, 0x4059);
        if (iValue != Integer.MAX_VALUE) {
            int val2 = document.setObject(109, iValue, val);
            if (val2 == registeredId)
                return;
            iValue = val2;
        } else {
            iValue = document.addObject(109, val);
        }
        attrData = AttrOps.putInt(attrData, 0x4059, iValue, false);
    }

    // 设置行间距
    public void setSpacing(double val) {
        int iValue = AttrOps.getInt(attrData, 0x4058);
        if (iValue != Integer.MAX_VALUE) {
            int val2 = document.setObject(109, iValue, val);
            if (val2 == registeredId)
                return;
            iValue = val2;
        } else {
            iValue = document.addObject(109, val);
        }
        attrData = AttrOps.putInt(attrData, 0x4058, iValue, false);
    }


    // 设置文本对齐
    public void setAlignment(int val) {
        attrData = AttrOps.putInt(attrData, 0x4057, val, false);
    }

    // 设置是否可见
    public void setFlippedValue(boolean val) {
        // Writes 0x404f, the same key as setVisible and setDirty, so all three change isVisible
        // and isDirty.
        attrData = AttrOps.putInt(attrData, 0x404f, val ? 1 : 0, false);
    }

    public boolean isWrapping() {
        return AttrOps.getInt(attrData, 0x409c) == 1;
    }

    public void setWrapping(boolean wrapping) {
        attrData = AttrOps.putInt(attrData, 0x409c, wrapping ? 1 : 0, false);
    }

    public void setFillColorRef(ObjectName ref) {
        int refId = AttrOps.getInt(attrData, 0x7f9f);
        // A null reference empties the table 74 slot and removes the key, so getFillColorRef then
        // returns null.
        if (ref == null) {
            document.setObject(74, refId, null);
            attrData = AttrOps.remove(attrData, 0x7f9f);
            return;
        } else if (refId != Integer.MAX_VALUE) {
            int ret = document.setObject(74, refId, ref);
            if (ret == refId) {
                // 不必重存
                return;
            }
            refId = ret;
        } else {
            refId = document.addObject(74, ref);
        }
        attrData = AttrOps.putInt(attrData, 0x7f9f, refId, false);
    }

    public void setShadowEnabled(boolean enabled) {
        attrData = AttrOps.putInt(attrData, 0x4056, enabled ? 1 : 0, false);
    }

    // 设置阴影状态
    public void setLineCapStyle(int val) {
        // Shares key 0x4056 with setShadowEnabled; see isShadowEnabled for how the two interact.
        attrData = AttrOps.putInt(attrData, 0x4056, val, false);
    }

    /**
     * Writes 0x4049, the key read by isFlipped and isTemplate.
     */
    public void setTemplate(boolean val) {
        attrData = AttrOps.putInt(attrData, 0x4049, val ? 1 : 0, false);
    }

    // 设置阴影模糊
    public void setShadowBlur(double val) {
        // When the entry exists, the key takes the id that setObject returns.
        int id = AttrOps.getInt(attrData, 0x4054);
        if (id != Integer.MAX_VALUE) {
            int ret = document.setObject(109, id, Double.valueOf(val));
            if (ret == registeredId)
                return;
            id = ret;
        } else {
            id = document.addObject(109, val);
        }
        attrData = AttrOps.putInt(attrData, 0x4054, id, false);
    }

    // 设置阴影位移
    public void setShadowOffset(double value) {
        int valueId = AttrOps.getInt(attrData, 0x4055);
        int ret;
        if (valueId != Integer.MAX_VALUE) {
            ret = document.setObject(109, valueId, value);
            if (ret == registeredId)
                return;
        } else {
            ret = document.addObject(109, value);
        }
        attrData = AttrOps.putInt(attrData, 0x4055, ret, false);
    }

    public void setOpacity(float width) {
        // The delta is measured against the previous raw width in lastX: with lastX 10 and a new
        // width of 15, deltaX becomes 5.
        if (deltaX != -999999) {
            deltaX = width - lastX;
        }
        lastX = width;
        // pointX holds document units, while lastX keeps the raw value for the next delta.
        pointX = SketchUtils.toDocumentUnits(width);
    }

    /**
     * Moves attached solid objects and sub-objects by the pending X delta and the change in Y
     * since the last call, then stores the new Y. After arming, setPosition(5, 3) from X 10 and Y
     * 20 makes deltaX 5, calls moveBy(5, 3) on each solid, and calls setPosition(5, 3) on each
     * unclosed sub-object.
     */
    public void setRotation(float height) {
        boolean hasDelta = true;

        List objects = getSolidObjects();
        if (objects != null && objects.size() > 0) {
            // The first call with solids present finds the sentinel and moves nothing; deltaX
            // becomes 0 to arm later calls, and hasDelta stops the sub-object loop from moving
            // anything this time.
            if (deltaX != -999999) {
                int size = objects.size();
                for (int i = 0; i < size; i++) {
                    DrawingObject shape = (DrawingObject) objects.get(i);
                    shape.moveBy(deltaX, height - lastY);
                }
            } else {
                hasDelta = false;
                deltaX = 0;
            }
        }
        List<ISketchObj> children = getSubObjects();
        if (children == null || children.size() <= 0) { // 没有图形
        } else {
            // Without solids the sentinel is replaced here; when neither solids nor sub-objects
            // exist, deltaX keeps the sentinel and no delta is ever computed.
            if (deltaX == -999999 || !hasDelta) {
                deltaX = 0;
            } else {
                // Sub-objects of layer index 7 never move, and closed ones (isClosed true) are
                // skipped; setPosition on a sub-object runs this same logic for that object.
                if (getLayerIndex() != 7) {
                    int count = children.size();
                    for (int i = 0; i < count; i++) {
                        StyledObject obj = (StyledObject) children.get(i);
                        if (!obj.isClosed()) {
                            obj.setPosition(deltaX, height - lastY);
                        }
                    }

                }
            }
        }
        // lastY is updated only after the moves, because they use the old value.
        lastY = height;

        pointY = SketchUtils.toDocumentUnits(height);
    }

    public void setSides(int val) {
        attrData = AttrOps.putInt(attrData, 0x4046, val, false);
    }

    public void setFlipped(boolean value) {
        attrData = AttrOps.putInt(attrData, 0x404e, value ? 1 : 0, false);
    }

    // 设置粗体
    public void setBold(boolean val) {
        attrData = AttrOps.putInt(attrData, 0x405a, val ? 1 : 0, false);
    }

    public void setItalic(boolean val) {
        attrData = AttrOps.putInt(attrData, 0x405b, val ? 1 : 0, false);
    }

    public void setUnderline(boolean val) {
        attrData = AttrOps.putInt(attrData, 0x405c, val ? 1 : 0, false);
    }

    public void setLocked(boolean locked) {
        attrData = AttrOps.putInt(attrData, 0x404d, locked ? 1 : 0, false);
    }

    public void setStyleId(int typeId) {
        // The top byte of typeId is dropped before storing, so a later getIndex returns 0;
        // shapeKind is recomputed from bits 16 to 23.
        shapeType = typeId & 0xffffff;
        shapeKind = (typeId & 0xff0000) >> 16;
    }

    public boolean isGroup() {
        // Returns the field named visible, which both constructors set to true.
        return visible;
    }

    public void setGroup(boolean group) {
        visible = group;
    }

    // 设置线段末端类型
    public void setLineJoin(int val) {
        // Writes 0x4071, which getLineJoin (0 when unset) and getPriorityOrder (-1 when unset)
        // read, so it also changes getFontSize's default.
        attrData = AttrOps.putInt(attrData, 0x4071, val, false);
    }


    public void setLineWidth(double val) {
        // For these type codes the width is kept only in the transient field value, which
        // getCornerDistance and getLineWidth read.
        switch (shapeType) {
            case 0x70001:
            case 0x70002:
            case 0x70003:
            case 0x70004:
            case 0x70006:
            case 0x70007:
            case 0x70008:
            case 0x7000a:
            case 0x7000b:
            case 0x7000c:
            case 0x7000d:
            case 0x7000e:
            case 0x7000f:
            case 0x70011: {
                value = val;
                return;
            }
        }
        int iValue = AttrOps.getInt(attrData, 0x4070);
        if (iValue != Integer.MAX_VALUE) {
            int val2 = document.setObject(109, iValue, val);
            if (val2 == registeredId)
                return;
            iValue = val2;
        } else {
            iValue = document.addObject(109, val);
        }
        attrData = AttrOps.putInt(attrData, 0x4070, iValue, false);
    }

    public void setDistanceX(double val) {
        int valueId = AttrOps.getInt(attrData, 0x4051);
        if (valueId != Integer.MAX_VALUE) {
            int val2 = document.setObject(109, valueId, val);
            if (val2 == registeredId)
                return;
            valueId = val2;
        } else {
            valueId = document.addObject(109, val);
        }
        attrData = AttrOps.putInt(attrData, 0x4051, valueId, false);
    }

    // 圆角半径
    public void setCornerRadius(double val) {
        int valueId = AttrOps.getInt(attrData, 0x4050);
        if (valueId != Integer.MAX_VALUE) {
            int val2 = document.setObject(109, valueId, val);
            if (val2 == registeredId)
                return;
            valueId = val2;
        } else {
            valueId = document.addObject(109, val);
        }
        attrData = AttrOps.putInt(attrData, 0x4050, valueId, false);
    }

    // 边框颜色
    public Color getStrokeColor() {
        // A column count of 1 means no stroke and returns null. A count of 0, or a missing color,
        // falls back to the defaults for kinds 0, 4, 5 and 6; other kinds convert whatever
        // colorIndex was read through CurveUtil.toColor.
        int columnNum = getColumnCount();
        if (columnNum == 1) {
            return null;
        }
        AttrStore attrStore = document.getBook().getAttrStore();
        int colorIndex = attrStore.getAttr(getAttrType(), getSharedAttrIndex(), 19, -229);
        if (columnNum == 0 || colorIndex == Integer.MAX_VALUE) {
            // 元素边框的默认颜色
            switch (shapeKind) {
                case 0:
                    return SketchUtils.getColorDefault(document, 20, 7);
                case 4:
                    return SketchUtils.getColorDefault(document, 20, 9);
                case 5:
                    return SketchUtils.getColorDefault(document, 20, 10);
                case 6:
                    return SketchUtils.getColorDefault(document, 20, 11);
                default:
                    break;
            }
        }
        return CurveUtil.toColor(colorIndex);
    }

    // 填充颜色
    public Color getFillColor() {
        // A row count of 1 returns null, and a stored color is used only with a nonzero row count.
        // Otherwise each kind has a default: kinds 1 to 3 and unknown kinds share level 8, and
        // kind 10 uses 12.
        int rowNum = getRowCount();
        if (rowNum == 1) {
            return null;
        }
        AttrStore attrStore = document.getBook().getAttrStore();
        int colorIndex = attrStore.getAttr(getAttrType(), getSharedAttrIndex(), 27, -151);
        if (rowNum != 0 && colorIndex != Integer.MAX_VALUE) {
            return CurveUtil.toColor(colorIndex);
        }

        switch (shapeKind) {
            case 0:
                return SketchUtils.getColorDefault(document, 20, 7);
            case 1:
            case 2:
            case 3:
                return SketchUtils.getColorDefault(document, 20, 8);
            case 4:
                return SketchUtils.getColorDefault(document, 20, 9);
            case 5:
                return SketchUtils.getColorDefault(document, 20, 10);
            case 6:
                return SketchUtils.getColorDefault(document, 20, 11);
            case 10:
                return SketchUtils.getColorDefault(document, 20, 12);
            default:
                return SketchUtils.getColorDefault(document, 20, 8);
        }
    }

    // 获取边框样式
    public int getBorderStyle() {
        AttrStore attrStore = document.getBook().getAttrStore();
        int style = attrStore.getAttr(getAttrType(), getSharedAttrIndex(), 27, -201);
        // An unset border style reads 2; an unset start angle or arrow type reads 0.
        return style == Integer.MAX_VALUE ? 2 : style;
    }

    // 起始位置
    public int getStartAngle() {
        AttrStore attrStore = document.getBook().getAttrStore();
        int style = attrStore.getAttr(getAttrType(), getSharedAttrIndex(), 27, -202);
        return style == Integer.MAX_VALUE ? 0 : style;
    }

    // 获取箭头样式类型
    public int getArrowType() {
        AttrStore attrStore = document.getBook().getAttrStore();
        int type = attrStore.getAttr(getAttrType(), getSharedAttrIndex(), 27, -200);
        return type == Integer.MAX_VALUE ? 0 : type;
    }

    // 边框颜色
    public void setStrokeColor(Color color) {
        AttrStore attrStore = document.getBook().getAttrStore();
        int colorIndex;
        if (color == null) {
            // A null color removes the stroke entry. In both branches, the index that the
            // AttrStore returns is applied to this shape through applyAttr.
            colorIndex = attrStore.removeAttr(getAttrType(), getSharedAttrIndex(), 19, -229);
        } else {
            colorIndex = attrStore.setAttr(getAttrType(), getSharedAttrIndex(), 19, -229, color.getRGB());
        }
        applyAttr(attrStore, colorIndex, document.getIndex(), document.getIndex());
    }

    // 填充颜色
    public void setFillColor(Color color) {
        AttrStore attrStore = document.getBook().getAttrStore();
        int colorIndex;
        if (color == null) {
            colorIndex = attrStore.removeAttr(getAttrType(), getSharedAttrIndex(), 27, -151);
        } else {
            colorIndex = attrStore.setAttr(getAttrType(), getSharedAttrIndex(), 27, -151, color.getRGB());
        }
        applyAttr(attrStore, colorIndex, document.getIndex(), document.getIndex());
    }

    // 设置边框样式
    public void setBorderStyle(int style) {
        AttrStore attrStore = document.getBook().getAttrStore();
        int styleIndex = attrStore.setAttr(getAttrType(), getSharedAttrIndex(), 27, -201, style);
        applyAttr(attrStore, styleIndex, document.getIndex(), document.getIndex());
    }

    // 起始位置
    public void setStartAngle(int angle) {
        AttrStore attrStore = document.getBook().getAttrStore();
        int styleIndex = attrStore.setAttr(getAttrType(), getSharedAttrIndex(), 27, -202, angle);
        applyAttr(attrStore, styleIndex, document.getIndex(), document.getIndex());
    }

    /**
     * The row count under (27, -155) drives getFillColor, and the column count under (19, -231)
     * drives getStrokeColor; both read 0 when unset.
     */
    public int getRowCount() {
        AttrStore attrStore = document.getBook().getAttrStore();
        int type = attrStore.getAttr(getAttrType(), getSharedAttrIndex(), 27, -155);
        return type == Integer.MAX_VALUE ? 0 : type;
    }

    public int getColumnCount() {
        AttrStore attrStore = document.getBook().getAttrStore();
        int type = attrStore.getAttr(getAttrType(), getSharedAttrIndex(), 19, -231);
        return type == Integer.MAX_VALUE ? 0 : type;
    }

    public void setRowCount(int type) {
        AttrStore attrStore = document.getBook().getAttrStore();
        int typeIndex = attrStore.setAttr(getAttrType(), getSharedAttrIndex(), 27, -155, type);
        applyAttr(attrStore, typeIndex, document.getIndex(), document.getIndex());
    }

    public void setColumnCount(int type) {
        AttrStore attrStore = document.getBook().getAttrStore();
        int typeIndex = attrStore.setAttr(getAttrType(), getSharedAttrIndex(), 19, -231, type);
        applyAttr(attrStore, typeIndex, document.getIndex(), document.getIndex());
    }

    // 设置箭头样式类型
    public void setArrowType(int type) {
        AttrStore attrStore = document.getBook().getAttrStore();
        int typeIndex = attrStore.setAttr(getAttrType(), getSharedAttrIndex(), 27, -200, type);
        applyAttr(attrStore, typeIndex, document.getIndex(), document.getIndex());
    }

    public int getDoorsObjectType() {
        // Returns the same constant as getInternalType.
        return 5373952;
    }

    public void writeAttributes(DataWriter out, AngleUnit pdm, int docVer, int contentVer, boolean complete, int id) {
        // The header is written first, then the attribute triples; a partial write hands this
        // shape to the header, while a complete one passes null.
        out.writeHeader(pdm.getIndex(), docVer, contentVer, complete ? null : this);
        AttrOps.write(attrData, out, pdm, complete, id);
    }

    @Override
    public void adjustBeforeSave(AngleUnit pdm, int docVer, int contentVer) {
        super.adjustBeforeSave(pdm, docVer, contentVer);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Diagnostic text: the document's hash, the described kind of the low 24 bits, the
        // registered id, the raw document-unit position, the ratio and parentListId.
        sb.append("sheet:".concat(String.valueOf(document.hashCode())));
        sb.append(";type=".concat(String.valueOf(SketchUtils.describeKind(shapeType & 0xffffff))));
        sb.append(";column=".concat(String.valueOf(registeredId)));
        sb.append(";point=".concat(String.valueOf(pointX)).concat(",").concat(String.valueOf(pointY)));
        sb.append(";比例=".concat(String.valueOf(ratio)));
        sb.append(";父对象=".concat(String.valueOf(parentListId)));
        return sb.toString();
    }

    @Override
    public int getInternalType() {
        return 5373952;
    }

    @Override
    public void adjustAfterOpen(AngleUnit pdm, int contentVer, int appVersion) {
        // document and shapeKind are transient, so both are restored here from the loaded
        // shapeType before use; kind 14 has wrapping turned on after each open.
        super.adjustAfterOpen(pdm, contentVer, appVersion);
        document = pdm;
        shapeKind = (shapeType & 0xff0000) >> 16;

        if (shapeKind == 14) {
            setWrapping(true);
        }
    }

    @Override
    public void clear(AngleUnit pdm, int contentVer, int revision) {
        super.clear(pdm, contentVer, revision);
    }


    @Override
    public Object clone() {
        // The super clone copies fields shallowly. The resets that follow keep the copy from
        // sharing the source's registration, id lists, caches and in-memory line width.
        SketchShape copy = (SketchShape) super.clone();
        copy.pointX = pointX;
        copy.pointY = pointY;
        copy.shapeType = shapeType;
        copy.children = null;
        copy.parentListId = -1;
        // -1 marks the copy as not registered in any document table.
        copy.registeredId = -1;
        copy.locked = false;
        copy.collapsed = collapsed;
        copy.childCache = null;
        copy.childCache2 = null;
        copy.value = 0;

        return copy;
    }


    @Override
    public ClonedObject clone(AngleUnit src, int srcVer, AngleUnit dest, int destVer, int mode) {
        // Builds a copy for the destination document: it points the copy at dest, takes a fresh
        // kind count there and copies the shared AttrStore attributes. It then either clones
        // attrData as is or remaps its table ids into dest.
        SketchShape copy = (SketchShape) clone();
        copy.setPaintStyle(dest);
        // The copy is not registered in dest here; registeredId stays -1 until the caller sets it.
        copy.registeredId = -1;
        copy.setCount(SketchUtils.incrementKindCount(dest, copy.shapeType));

        // 复制属性
        int attrType = getAttrType();
        // getAttrType in this class returns a positive constant, so this branch runs unless a
        // subclass overrides it.
        if (attrType > 0) {
            AttrStore store1 = src.getBook().getAttrStore();
            AttrStore store2 = dest.getBook().getAttrStore();
            int offset = AttrStore.copyAttrs(store1, store2, attrType, getSharedAttrIndex(), mode);
            copy.applyAttr(store2, offset, mode, mode);
        }

        int level = getCopyLevel(mode);
        // At copy level 3 the array is copied unchanged, so its table ids still refer to entries
        // in the source document's tables.
        if (level == 3) {
            if (attrData != null) {
                copy.attrData = attrData.clone();
            }
            return copy;
        }

        // 处理数组
        copy.parentListId = -1;
        // Otherwise AttrOps.copy builds the array for dest, and the loop below patches the ids
        // that point into document tables.
        copy.attrData = AttrOps.copy(attrData, getAttrContext(src), getAttrContext(dest), mode);

        if (attrData != null) {
            // Each entry is three shorts: the key, then the two halves of an int. The patch writes
            // into the copy at the same offset i + 1, which requires AttrOps.copy to keep entries
            // in the same positions.
            for (int i = 0, len = attrData.length; i < len; i += 3) {
                short key = attrData[i];
                int valueId = AttrOps.toInt(attrData[i + 1], attrData[i + 2]);

                // These keys hold ids of Doubles in table 109; each Double is copied into dest,
                // and the new id replaces the old one.
                if (key == 0x4070 || key == 0x4050 || key == 0x4051 || key == 0x4052
                        || key == 0x4053 || key == 0x4054 || key == 0x4055
                        || key == 0x4058 || key == 0x4059) {
                    // value是个double对象
                    valueId = AttrOps.copyObject(document, 109, valueId, dest, 109, -1, mode);
                    AttrOps.setInt(copy.attrData, i + 1, valueId);
                } else if (key == 0x40a1) {
                    valueId = AttrOps.copyObject(document, 49, valueId, dest, 49, -1, 0x10000000);
                    AttrOps.setInt(copy.attrData, i + 1, valueId);
                } else if (key == 0x7f93 || key == 0x7f94) {
                    copy.setAttrData(AttrOps.remove(copy.attrData, key));
                }
            }
        }

        return copy;
    }

    @Override
    public void prepareMove(AngleUnit oldDocument, int oldVersion, AngleUnit newDocument, int newVersion,
                            int code, int copyOptions) {
        // Runs when the shape moves to another document; after the super call, every table lookup
        // goes to newDocument.
        super.prepareMove(oldDocument, oldVersion, newDocument, newVersion, code, copyOptions);

        // 替换内核
        this.document = newDocument;
    }

    @Override
    public int getAttrType() {
        return 268435525;
    }

    // 删除子节点
    public void removeSibling(StyledObject sibling) {
        // List.remove(Object) takes out only the first equal entry.
        if (children != null) {
            children.remove(sibling);
        }
    }


    // 从组中设置对象列表
    public void setChildList(List<ISketchObj> list) {
        children = list;
    }

    // 获取组中被选中的对象列表
    public List<ISketchObj> getSelectedChildren() {
        return children;
    }


    public void clearSelection() {
        // Each selected shape first removes this shape's id from its own parent list through
        // addSibling, then the selection is emptied and dropped; every entry must be a SketchShape
        // or the cast fails.
        List<ISketchObj> content = getSelectedChildren();
        if (content == null)
            return;

        int count = content.size();
        for (int i = 0; i < count; i++) {
            SketchShape movable = (SketchShape) content.get(i);
            movable.addSibling(this);
        }

        content.clear();
        setChildList(null);
    }

    public int getExtraInt() {
        // Keys come from LevelConstants and use the same triple layout as attrData. extraData is
        // transient, so these values are not saved, and release clears them.
        int ret = AttrOps.getInt(extraData, LevelConstants.valueSeven);
        return ret == Integer.MAX_VALUE ? 0 : ret;
    }

    public void setExtraInt(int ret) {
        extraData = AttrOps.putInt(extraData, LevelConstants.valueSeven, ret, false);
    }

    public void setExtraByte(byte b) {
        extraData = AttrOps.putInt(extraData, LevelConstants.valueEight, b, false);
    }

    public byte getExtraByte() {
        int ret = AttrOps.getInt(extraData, LevelConstants.valueEight);
        return ret == Integer.MAX_VALUE ? (byte) 0 : (byte) ret;
    }

    // 该组对象是否为选中状态
    public boolean isSelected() {
        return AttrOps.getInt(extraData, LevelConstants.valueOne) == 1;
    }

    // 设置组合对象的选中状态
    public void setSelected(boolean value) {
        extraData = AttrOps.putInt(extraData, LevelConstants.valueOne, value ? 1 : 0, false);
    }

    public void swapStyles(StyledObject oldStyle, StyledObject newStyle) {
        // Replaces only the first occurrence of the old id with the new one and stores the list;
        // nothing changes when the old id is absent or there is no list.
        childCache = null;
        List<Integer> ids = getIndexList();
        if (ids != null) {
            for (int i = 0; i < ids.size(); i++) {
                int value = ids.get(i).intValue();
                if (value == oldStyle.getObjectId()) {
                    ids.set(i, newStyle.getObjectId());
                    setParentList(ids);
                    return;
                }
            }
        } else {
            return;
        }
    }

    public void addSibling(StyledObject sibling) {
        // Removes the sibling's registeredId from this shape's parent list and stores the list
        // back; nothing happens when there is no list.
        childCache = null;
        List<Integer> idxArray = getIndexList();
        if (idxArray != null) {
            // Integer.valueOf makes List.remove match the id by value instead of treating it as a
            // position.
            idxArray.remove(Integer.valueOf(((SketchShape) sibling).registeredId));
            setParentList(idxArray);
        }
    }

    public void resetBounds() {
        // Takes this shape out of the selection list of every shape in its parent list, then
        // clears the list and releases it through setParentList(null).
        childCache = null;
        List<Integer> idxes = getIndexList();
        if (idxes == null)
            return;

        int size = idxes.size();
        for (int i = 0; i < size; i++) {
            SketchShape p = (SketchShape) document.getObject(SketchShape.OBJ_TYPE_ID, idxes.get(i));
            if (p != null)
                p.removeSibling(this);
        }
        idxes.clear();
        setParentList(null);
    }

    public void mergeStyleFrom(StyledObject sibling) {
        childCache = null;
        List<Integer> idxArray = getIndexList();
        if (idxArray != null) {
            // Adds the sibling's id only once; a missing list is created with that id as its only
            // entry.
            if (idxArray.indexOf(Integer.valueOf(((SketchShape) sibling).getObjectId())) == -1) {
                idxArray.add(Integer.valueOf(((SketchShape) sibling).getObjectId()));
            }
            setParentList(idxArray);
        } else {
            List<Integer> indexList = new ArrayList<Integer>();
            indexList.add(Integer.valueOf(((SketchShape) sibling).getObjectId()));
            setParentList(indexList);
        }
    }

    public void copyStyleFrom(StyledObject obj) {
        // A null or empty selection is replaced by a new list holding only obj.
        if (getSelectedChildren() == null || getSelectedChildren().size() == 0) {
            children = new ArrayList<ISketchObj>();
            children.add(obj);
        } else {
            boolean equal = false;
            int count = children.size();
            for (int i = 0; i < count; i++) {
                if (children.get(i) == null) {
                    continue;
                }
                // The same id with a different hash means another instance of that shape, which
                // replaces the old one and ends the method. The same instance is left alone, and
                // an id not found is appended.
                if (((StyledObject) children.get(i)).getObjectId() == obj.getObjectId()) {
                    equal = true;
                    if (((StyledObject) children.get(i)).getObjectId() == obj.getObjectId() &&
                            ((StyledObject) children.get(i)).hashCode() != obj.hashCode()) {
                        children.set(i, obj);
                        return;
                    }
                }
            }
            if (!equal) {
                children.add(obj);
            }
        }
    }

    public void setParentList(List<Integer> list) {
        // setObject may return a new id for the list, and that id is kept; storing null also
        // forgets the id. With id 5 and a null list, slot 5 is set to null and parentListId
        // becomes -1.
        childCache = null;
        if (parentListId > -1) {
            parentListId = document.setObject(LIST_TYPE_ID, parentListId, list);
            if (list == null) {
                parentListId = -1;
            }
        } else {
            if (list == null) {
                parentListId = -1;
            } else {
                parentListId = document.addObject(LIST_TYPE_ID, list);
            }
        }
    }

    public void setCachedTextWidth(double width) {
        // The measured text size is cached as floats in extraData and read back by getTextWidth
        // and getTextHeight.
        extraData = AttrOps.putFloat(extraData, LevelConstants.valueFive, (float) width, false);
    }

    public double getCachedTextWidth() {
        float width = AttrOps.getFloat(extraData, LevelConstants.valueFive);
        return Float.isNaN(width) ? 0 : width;
    }

    public void setCachedTextHeight(double height) {
        extraData = AttrOps.putFloat(extraData, LevelConstants.valueSix, (float) height, false);
    }

    public double getCachedTextHeight() {
        float height = AttrOps.getFloat(extraData, LevelConstants.valueSix);
        return Float.isNaN(height) ? 0.0f : height;
    }

    public double getTextPaddingX() {
        // The padding is a tenth of the cached size on each side.
        return getCachedTextWidth() / (double) 10;
    }

    public double getTextPaddingY() {
        return getCachedTextHeight() / (double) 10;
    }

    public double getTextWidth() {
        // Measures only when the shadow flag is off and either cached size is 0. The characters
        // come from the fill color reference, the font from that reference's id, and both sizes
        // are cached together. The result is 1.2 times the cached width: 50 gives 50 + 5 × 2 = 60.
        if (!isShadowEnabled() && (getCachedTextWidth() == 0 || getCachedTextHeight() == 0)) {
            ObjectName ref = getFillColorRef();
            ScaledFont mkFont = ref == null ? null : FontFactory.getFont(ref.getId(), document.getBook());
            char[] strChars = ref == null ? null : ref.getChars();
            if (mkFont != null && strChars != null) {
                FontMetrics metrics = FontFactory.getFontMetrics((Font) mkFont);
                setCachedTextWidth(metrics.charsWidth(strChars, 0, strChars.length));
                setCachedTextHeight(metrics.getHeight());
            }
        }
        return getCachedTextWidth() + getTextPaddingX() * 2;
    }

    public double getTextHeight() {
        // Uses the same measuring as getTextWidth, so either call fills both caches; a cached
        // height of 20 gives 24.
        if (!isShadowEnabled() && (getCachedTextWidth() == 0 || getCachedTextHeight() == 0)) {
            ObjectName ref = getFillColorRef();
            ScaledFont mkFont = ref == null ? null : FontFactory.getFont(ref.getId(), document.getBook());
            char[] strChars = ref == null ? null : ref.getChars();
            if (mkFont != null && strChars != null) {
                FontMetrics metrics = FontFactory.getFontMetrics((Font) mkFont);
                setCachedTextWidth(metrics.charsWidth(strChars, 0, strChars.length));
                setCachedTextHeight(metrics.getHeight());
            }
        }
        return getCachedTextHeight() + getTextPaddingY() * 2;
    }

    public void setSize(float sizeX, float sizeY) {
        // Both sizes go to extraData; getSizeX and getSizeY2 return 0 for any value that
        // AttrOps.isValid rejects.
        extraData = AttrOps.putFloat(extraData, LevelConstants.valueNine, sizeX, false);
        extraData = AttrOps.putFloat(extraData, LevelConstants.valueTen, sizeY, false);
    }

    // 获取图形X方向缩放长度
    public float getSizeX() {
        float sizeX = AttrOps.getFloat(extraData, LevelConstants.valueNine);
        return AttrOps.isValid(sizeX) ? sizeX : 0;
    }

    public float getRadius() {
        float radius = AttrOps.getFloat(attrData, 0x409b);
        // The radius is stored in document units; an unset value returns
        // MathConstants.DEFAULT_RADIUS without conversion.
        return Float.isNaN(radius) ?
                (float) MathConstants.DEFAULT_RADIUS : SketchUtils.fromDocumentUnits(radius);
    }

    public void setRadius(float val) {
        attrData = AttrOps.putFloat(attrData, 0x409b, SketchUtils.toDocumentUnits(val), false);
    }


    public float getSizeY2() {
        float sizeY = AttrOps.getFloat(extraData, LevelConstants.valueTen);
        return AttrOps.isValid(sizeY) ? sizeY : 0;
    }

    public void setPosition(float dx, float dy) {
        // The order matters: setOpacity computes the X delta that setRotation then applies to
        // attached objects together with the Y change.
        setOpacity(getOpacity() + dx);
        setRotation(getRotation() + dy);
    }

    public AngleUnit getDocument() {
        return document;
    }

    public void setPaintStyle(AngleUnit doc) {
        document = doc;
    }


    public int getObjectId() {
        return registeredId;
    }

    public void setObjectId(int oid) {
        registeredId = oid;
    }


    public int getPathIndex() {
        return OBJ_TYPE_ID;
    }


    public Point2D getPoint() {
        // Returns one shared Point2D that is updated in place, so a caller that keeps it sees
        // later positions; the coordinates are in document units, unlike getX and getY. When
        // either coordinate is -1 the point stays as it was, which is null before any valid
        // position.
        if (pointX != -1 && pointY != -1) {
            if (cachedPoint == null) {
                cachedPoint = new Point2D.Double();
            }
            cachedPoint.setLocation(pointX, pointY);
        }
        return cachedPoint;
    }

    // 释放当前对象
    public void release() {
        // After this, any method that reaches the document throws a NullPointerException until
        // setPaintStyle or adjustAfterOpen sets it again.
        document = null;
        if (children != null) {
            children.clear();
            children = null;
        }
        if (childCache != null) {
            childCache.clear();
            childCache = null;
        }
        extraData = null;
    }

    // 父对象找不到时给出警告
    public void warnIfParentMissing() {
        List<Integer> idxes = getIndexList();
        if (idxes == null) return;
        StringBuilder msg;
        // Shows one warning box for each id in the parent list that no longer resolves in the
        // shape table; shows nothing when there is no list.
        for (int parentId : idxes) {
            SketchShape p = (SketchShape) document.getObject(SketchShape.OBJ_TYPE_ID, parentId);
            if (p == null) {
                msg = new StringBuilder();
                msg.append("几何图形对象的父对象找不到，可能造成不可预知的错误！！");
                msg.append("若你是开发本操作功能负责人，请根据上面提示修正。其他人员请保留现场，并通知CMD处 user012 调查此情况！谢谢合作。");
                MessageBox.show("Warning", -2, -1, msg.toString());
            }
        }
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean value) {
        collapsed = value;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public void setFrozen(boolean value) {
        frozen = value;
    }


    // 获取边框颜色
    public Color getStrokeColorFor(AngleUnit doc) {
        // When highlighted, the defaults come from doc, but the explicit color is still read from
        // this shape's own document store; kinds outside 0, 4, 5 and 6 then fall through to
        // getStrokeColor.
        if (highlighted) {
            int columnNum = getColumnCount();
            if (columnNum == 1) {
                return null;
            }
            AttrStore attrStore = document.getBook().getAttrStore();
            int colorIndex = attrStore.getAttr(getAttrType(), getSharedAttrIndex(), 19, -229);
            if (columnNum == 0 || colorIndex == Integer.MAX_VALUE) {
                // 元素边框的默认颜色
                switch (shapeKind) {
                    case 0:
                        return SketchUtils.getColorDefault(doc, 20, 7);
                    case 4:
                        return SketchUtils.getColorDefault(doc, 20, 9);
                    case 5:
                        return SketchUtils.getColorDefault(doc, 20, 10);
                    case 6:
                        return SketchUtils.getColorDefault(doc, 20, 11);
                    default:
                        break;
                }
            }
        }
        return getStrokeColor();
    }

    public Color getFillColorFor(AngleUnit doc) {
        // When highlighted, this mirrors getFillColor with defaults taken from doc, and every path
        // in this branch returns there.
        if (highlighted) {
            int rowNum = getRowCount();
            if (rowNum == 1) {
                return null;
            }
            AttrStore attrStore = document.getBook().getAttrStore();
            int colorIndex = attrStore.getAttr(getAttrType(), getSharedAttrIndex(), 27, -151);
            if (rowNum != 0 && colorIndex != Integer.MAX_VALUE) {
                return CurveUtil.toColor(colorIndex);
            }

            switch (shapeKind) {
                case 0:
                    return SketchUtils.getColorDefault(doc, 20, 7);
                case 1:
                case 2:
                case 3:
                    return SketchUtils.getColorDefault(doc, 20, 8);
                case 4:
                    return SketchUtils.getColorDefault(doc, 20, 9);
                case 5:
                    return SketchUtils.getColorDefault(doc, 20, 10);
                case 6:
                    return SketchUtils.getColorDefault(doc, 20, 11);
                case 10:
                    return SketchUtils.getColorDefault(doc, 20, 12);
                default:
                    return SketchUtils.getColorDefault(doc, 20, 8);
            }
        }
        return getFillColor();
    }

    // 获取内部填充实体
    public List<SolidObject> getSolidObjects() {
        // Key 0x7f94 holds the id of an Integer list in table 107; each entry is looked up in
        // table 49, and missing objects are skipped. The result is null for no list or an empty
        // one.
        int idx = AttrOps.getInt(attrData, 0x7f94);
        if (idx == Integer.MAX_VALUE)
            return null;

        Object objs = document.getObject(LIST_TYPE_ID, idx);
        if (objs instanceof List) {
            List<Integer> indexes = (ArrayList<Integer>) objs;
            if (indexes == null || indexes.size() == 0)
                return null;

            List shapes = new ArrayList<SolidObject>();
            int size = indexes.size();
            for (int i = 0; i < size; i++) {
                int index = indexes.get(i);
                Object shape = document.getObject(49, index);
                if (shape != null) {
                    shapes.add((DrawingObject) shape);
                }
            }
            return shapes;
        }
        return null;
    }

    // 设置实体填充对象
    public void setSolidObjects(List<SolidObject> shapes) {
        int objIdList = AttrOps.getInt(attrData, 0x7f94);
        // Stores the objects' getIndex values and reuses the list slot when one exists; a null or
        // empty list clears the slot and removes the key.
        if (shapes != null && shapes.size() > 0) {
            List<Integer> indexes = new ArrayList<Integer>();
            for (DrawingObject shape : (List<DrawingObject>) (List) shapes) {
                indexes.add(shape.getIndex());
            }
            int ret;
            // An absent key reads as Integer.MAX_VALUE; in that case a new list is added.
            if (objIdList != Integer.MAX_VALUE) {
                ret = document.setObject(LIST_TYPE_ID, objIdList, indexes);
            } else {
                ret = document.addObject(LIST_TYPE_ID, indexes);
            }
            attrData = AttrOps.putInt(attrData, 0x7f94, ret, false);
        } else {
            document.setObject(LIST_TYPE_ID, objIdList, null);
            attrData = AttrOps.remove(attrData, 0x7f94);
        }
    }

    // 添加实体对象
    public void addShape(DrawingObject shape) {
        int objIdList = AttrOps.getInt(attrData, 0x7f94);
        List<Integer> indexes;
        if (objIdList == Integer.MAX_VALUE) {
            indexes = new ArrayList<Integer>();
        } else {
            // The stored list is fetched and changed directly, then stored again; duplicates are
            // not checked.
            indexes = (ArrayList<Integer>) document.getObject(LIST_TYPE_ID, objIdList);
        }
        indexes.add(shape.getIndex());
        int ret;
        if (objIdList != Integer.MAX_VALUE) {
            ret = document.setObject(LIST_TYPE_ID, objIdList, indexes);
        } else {
            ret = document.addObject(LIST_TYPE_ID, indexes);
        }
        attrData = AttrOps.putInt(attrData, 0x7f94, ret, false);
    }

    // 移除内部由实体填充的对象
    public void removeShape(DrawingObject shape) {
        List<SolidObject> shapes = getSolidObjects();
        if (shapes == null || shapes.size() == 0)
            return;
        // The id list is rebuilt from the objects that still resolve, so ids of missing objects
        // are dropped too when a match is removed. Only the first match goes, and nothing is
        // written when there is no match.
        List<Integer> indexes = new ArrayList<Integer>();
        for (DrawingObject shape2 : (List<DrawingObject>) (List) shapes) {
            indexes.add(shape2.getIndex());
        }
        int idx = indexes.indexOf(shape.getIndex());
        if (idx != -1) {
            indexes.remove(idx);
            int objIdList = AttrOps.getInt(attrData, 0x7f94);
            int ret = document.setObject(LIST_TYPE_ID, objIdList, indexes);
            attrData = AttrOps.putInt(attrData, 0x7f94, ret, false);
        }
    }

    // 获取图形对象得子对象数组
    public List<ISketchObj> getSubObjects() {
        int idx = AttrOps.getInt(attrData, 0x7f93);
        if (idx == Integer.MAX_VALUE)
            return null;

        Object objs = document.getObject(LIST_TYPE_ID, idx);
        if (objs instanceof List) {
            List<Integer> indexes = (ArrayList<Integer>) objs;
            if (indexes == null || indexes.size() == 0)
                return null;

            List shapes = new ArrayList<ISketchObj>();
            int size = indexes.size();
            for (int i = 0; i < size; i++) {
                int index = indexes.get(i);
                StyledObject shape = (StyledObject) document.getObject(OBJ_TYPE_ID, index);
                if (shape != null) {
                    shapes.add(shape);
                }
            }
            return shapes;
        }
        return null;
    }

    // 设置图形对象的子对象数组
    public void setSubObjects(List<ISketchObj> shapes) {
        int objIdList = AttrOps.getInt(attrData, 0x7f93);
        if (shapes != null && shapes.size() > 0) {
            List<Integer> indexes = new ArrayList<Integer>();
            for (StyledObject shape : (List<StyledObject>) (List) shapes) {
                indexes.add(shape.getObjectId());
            }
            int ret;
            if (objIdList != Integer.MAX_VALUE)
                ret = document.setObject(LIST_TYPE_ID, objIdList, indexes);
            else
                ret = document.addObject(LIST_TYPE_ID, indexes);

            attrData = AttrOps.putInt(attrData, 0x7f93, ret, false);
        } else {
            document.setObject(LIST_TYPE_ID, objIdList, null);
            attrData = AttrOps.remove(attrData, 0x7f93);
        }
    }

    // 添加内部子对象
    public void attachTo(StyledObject shape2) {
        // Appends the shape's object id to the 0x7f93 list, creating the list on first use;
        // duplicates are not checked.
        int objIdList = AttrOps.getInt(attrData, 0x7f93);
        List<Integer> indexes;
        if (objIdList == Integer.MAX_VALUE) {
            indexes = new ArrayList<Integer>();
        } else {
            indexes = (ArrayList<Integer>) document.getObject(LIST_TYPE_ID, objIdList);
        }
        indexes.add(shape2.getObjectId());
        int ret;
        if (objIdList != Integer.MAX_VALUE) {
            ret = document.setObject(LIST_TYPE_ID, objIdList, indexes);
        } else {
            ret = document.addObject(LIST_TYPE_ID, indexes);
        }
        attrData = AttrOps.putInt(attrData, 0x7f93, ret, false);
    }


    // 用户移除内部子对象
    public void detachFrom(StyledObject shape2) {
        // Uses the same rebuild-and-remove steps as removeShape, on the 0x7f93 list and the shape
        // table.
        List<ISketchObj> shapes = getSubObjects();
        if (shapes == null || shapes.size() == 0)
            return;
        List<Integer> indexes = new ArrayList<Integer>();
        for (StyledObject shape1 : (List<StyledObject>) (List) shapes) {
            indexes.add(shape1.getObjectId());
        }
        int idx = indexes.indexOf(shape2.getObjectId());
        if (idx != -1) {
            indexes.remove(idx);
            int objIdList = AttrOps.getInt(attrData, 0x7f93);
            int ret = document.setObject(LIST_TYPE_ID, objIdList, indexes);
            attrData = AttrOps.putInt(attrData, 0x7f93, ret, false);
        }
    }

    public int getOffsetX() {
        // Key 0x7f95 holds the id of the second parent list that getIndexes and getAllChildren
        // use; -1 means none.
        int offsetX = AttrOps.getInt(attrData, 0x7f95);
        return offsetX == Integer.MAX_VALUE ? -1 : offsetX;
    }

    public void setOffsetX(int offsetX) {
        attrData = AttrOps.putInt(attrData, 0x7f95, offsetX, false);
    }

    public void addParentId(StyledObject sibling) {
        addParentId(sibling, true);
    }

    /**
     * With unique true an id already in the list is not added again; false allows duplicates, and
     * the one-argument form passes true.
     */
    public void addParentId(StyledObject sibling, boolean unique) {
        childCache2 = null;
        List<Integer> idxArray = getIndexes();
        if (idxArray == null) {
            idxArray = new ArrayList<Integer>();
        }
        if (unique) {
            if (idxArray.indexOf(Integer.valueOf(((SketchShape) sibling).getObjectId())) == -1) {
                idxArray.add(Integer.valueOf(((SketchShape) sibling).getObjectId()));
            }
        } else {
            idxArray.add(Integer.valueOf(((SketchShape) sibling).getObjectId()));
        }
        setParentIds(idxArray);
    }

    public void setParentIds(List<Integer> list) {
        childCache2 = null;
        // A null list only resets the reference to -1. A non-null list replaces the slot's content
        // and stores the id setObject returns, or is added as a new slot when none exists.
        if (getOffsetX() > -1) {
            if (list == null) {
                setOffsetX(-1);
                return;
            }
            int id = document.setObject(SketchShape.LIST_TYPE_ID, getOffsetX(), list);
            setOffsetX(id);
        } else if (list != null) {
            int id = document.addObject(SketchShape.LIST_TYPE_ID, list);
            setOffsetX(id);
        } else {
            setOffsetX(-1);
        }
    }

    public List<ISketchObj> getAllChildren() {
        // Built like getChildren, but from the 0x7f95 list and skipping ids that no longer
        // resolve; an empty result gives null.
        if (childCache2 == null) {
            childCache2 = new ArrayList<ISketchObj>();
            List<Integer> idxes = getIndexes();
            if (idxes != null && idxes.size() != 0) {
                int size = idxes.size();
                for (int i = 0; i < size; i++) {
                    int id = idxes.get(i).intValue();
                    Object shape = document.getObject(OBJ_TYPE_ID, id);
                    if (shape != null) {
                        childCache2.add((StyledObject) shape);
                    }
                }
            }
        }
        if (childCache2.size() == 0) {
            return null;
        }
        return childCache2;
    }

    public List<Integer> getIndexes() {
        if (getOffsetX() == -1) return null;
        Object objs = document.getObject(SketchShape.LIST_TYPE_ID, getOffsetX());
        return objs instanceof List ? (List<Integer>) objs : null;
    }


    public void updateLayout() {
        // Mirrors resetBounds for the 0x7f95 list: detach from each listed shape, clear, then
        // release the reference.
        List<Integer> idxes = getIndexes();
        if (idxes == null)
            return;

        int size = idxes.size();
        for (int i = 0; i < size; i++) {
            SketchShape p = (SketchShape) document.getObject(SketchShape.OBJ_TYPE_ID, idxes.get(i));
            if (p != null)
                p.removeSibling(this);
        }
        idxes.clear();
        setParentIds(null);
    }

    public double getOffsetY() {
        return ratio;
    }

    public void setOffsetY(double ratio) {
        this.ratio = ratio;
    }

    public double getScaleX() {
        // No default is substituted here, unlike the other float getters, so callers receive
        // whatever getFloat yields for an unset key.
        return AttrOps.getFloat(attrData, 0x40a3);
    }

    public void setScaleX(double val) {
        attrData = AttrOps.putFloat(attrData, 0x40a3, (float) val, false);
    }

    public boolean isFlippedFlag() {
        return flippedFlag;
    }

    public void setRotated(boolean val) {
        flippedFlag = val;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public int getOpacityLevel() {
        return AttrOps.getInt(attrData, 0x40a5);
    }

    public void setOpacityLevel(int level) {
        attrData = AttrOps.putInt(attrData, 0x40a5, level, false);
    }

    public boolean isSelectable() {
        // Absent counts as selectable, as with the other flags that default to on (isFlipped,
        // isEditable); nothing sets it, and select all and new objects are selected through it.
        int iValue = AttrOps.getInt(attrData, 0x40a6);
        return iValue == 1 || iValue == Integer.MAX_VALUE;
    }

    // 设置图形是否可点击
    public void setShapeSelectable(boolean selectable) {
        attrData = AttrOps.putInt(attrData, 0x40a6, selectable ? 1 : 0, false);
    }

    // StyledObject 的名称，读写与上面同一份数据
    public AngleUnit getPaintStyle() {
        return document;
    }

    public float getX() {
        return getOpacity();
    }

    public float getY() {
        return getRotation();
    }

    public int getCurveMode() {
        // Reads and writes registeredId, the same field as getObjectId and setObjectId, so setting
        // it changes the id other shapes store.
        return registeredId;
    }

    public void setCurveMode(int mode) {
        registeredId = mode;
    }

    public int getTreeLevel() {
        // Returns getExtraInt, so it reads 0 when unset and is not saved.
        return getExtraInt();
    }

    public void normalizeChildren() {
        clearChildIndexes();
    }

    public double getLineWidth() {
        // Reads through getCornerDistance, so the type codes listed there return the in-memory
        // value.
        return getCornerDistance();
    }

    public int getLineJoin() {
        int iValue = AttrOps.getInt(attrData, 0x4071);
        return iValue == Integer.MAX_VALUE ? 0 : iValue;
    }

    public int getLineCap() {
        // Returns the 0x4056 value that getShadowType also reads.
        return getShadowType();
    }

    public void setHeightValue(double value) {
        // Writes 0x4051 through setDistanceX, the key getHeightValue reads.
        setDistanceX(value);
    }

    public float getPivotY() {
        return getSizeY();
    }

    // 坐标轴的“刻度显示”，与 isFlipped 同一个键：没有设过时为开（GridSettings 的初值）
    public boolean isTemplate() {
        return isFlipped();
    }

    public boolean isRotated() {
        // Returns the in-memory flippedFlag, not the 0x404e attribute.
        return flippedFlag;
    }

    public void setVisible(boolean visible) {
        // setVisible and setDirty write the same key and are interchangeable.
        attrData = AttrOps.putInt(attrData, 0x404f, visible ? 1 : 0, false);
    }

    public void setDirty(boolean dirty) {
        attrData = AttrOps.putInt(attrData, 0x404f, dirty ? 1 : 0, false);
    }

    public void setAttrData(short[] data) {
        // Replaces the whole array without copying it; the cross-document clone uses it to store
        // the array with a key removed.
        attrData = data;
    }

    public boolean isPressed() {
        // Only an explicit 1 counts; the same applies to isReady.
        return AttrOps.getInt(attrData, 0x4074) == 1;
    }

    public void setPressed(boolean value) {
        attrData = AttrOps.putInt(attrData, 0x4074, value ? 1 : 0, false);
    }

    public boolean isReady() {
        return AttrOps.getInt(attrData, 0x4075) == 1;
    }

    public void setReady(boolean value) {
        attrData = AttrOps.putInt(attrData, 0x4075, value ? 1 : 0, false);
    }
}
