/*
 * Declares the full model of one sketch object on top of ISketchObj. It covers identity, level and
 * layer; geometry such as position, size, rotation, shear, pivot and insets; stroke, fill and
 * shadow style; text and font attributes; grid and margin values; and the tree of child, selected
 * and sub objects. Colors are read as Color values, or resolved for a given AngleUnit. Style can
 * be copied, merged or swapped between objects.
 */
package emo.sketchapp.editor2;

import emo.graphics.objects.DrawingObject;
import emo.graphics.objects.SolidObject;
import emo.doc.AngleUnit;
import emo.model.ClonedObject;
import emo.sketchapp.isketch.ISketchObj;
import emo.common.data.ObjectName;

import java.awt.Color;
import java.util.List;

public interface StyledObject extends ISketchObj {
    int getObjectId();

    int getLevel();

    int getLayerIndex();

    int getStyleId();

    void setStyleId(int styleId);

    float getOpacity();

    void setOpacity(float opacity);

    float getRotation();

    void setRotation(float rotation);

    double getScaleX();

    void setScaleX(double scaleX);

    /**
     * Child access comes as several lists: index lists, direct children, selected children, all
     * children and sub objects; setChildList and normalizeChildren act on the children.
     */
    List<Integer> getIndexList();

    List<ISketchObj> getChildren();

    void normalizeChildren();

    List<ISketchObj> getSelectedChildren();

    void copyStyleFrom(StyledObject source);

    void mergeStyleFrom(StyledObject source);

    ObjectName getFillColorRef();

    void setFillColorRef(ObjectName ref);

    ObjectName getStrokeColorRef();

    void setStrokeColorRef(ObjectName ref);

    boolean isVisible();

    void setVisible(boolean visible);

    boolean isLocked();

    void setLocked(boolean locked);

    boolean isSelected();

    void setSelected(boolean selected);

    /**
     * Position and size are set as floats; the matching reads are getX, getY, getSizeX and
     * getSizeY2.
     */
    void setPosition(float x, float y);

    void setSize(float width, float height);

    float getSizeX();

    float getSizeY2();

    float getX();

    float getY();

    boolean isFlipped();

    void setFlipped(boolean flipped);

    boolean isClosed();

    void setClosed(boolean closed);

    int getWidthValue();

    void setWidthValue(int value);

    double getHeightValue();

    void setHeightValue(double value);

    double getCornerRadius();

    void setCornerRadius(double radius);

    double getMiterLimit();

    void setMiterLimit(double limit);

    double getDashOffset();

    void setDashOffset(double offset);

    double getShadowBlur();

    void setShadowBlur(double blur);

    double getShadowOffset();

    void setShadowOffset(double offset);

    boolean isShadowEnabled();

    void setShadowEnabled(boolean enabled);

    int getLineCap();

    void setLineCapStyle(int lineCap);

    double getLineWidth();

    void setLineWidth(double width);

    int getLineJoin();

    void setLineJoin(int lineJoin);

    int getFontSize();

    void setFontSize(int size);

    String getText();

    void setText(String text);

    String getFontName();

    void setFontName(String fontName);

    int getAlignment();

    void setAlignment(int alignment);

    double getSpacing();

    void setSpacing(double spacing);

    double getLetterSpacing();

    void setLetterSpacing(double spacing);

    boolean isBold();

    void setBold(boolean bold);

    boolean isItalic();

    void setItalic(boolean italic);

    boolean isUnderline();

    void setUnderline(boolean underline);

    int getWeight();

    void setWeight(int weight);

    boolean isStrikethrough();

    void setStrikethrough(boolean strikethrough);

    boolean isHidden();

    void setHidden(boolean hidden);

    int getBlendMode();

    void setBlendMode(int mode);

    boolean isMasked();

    void setMasked(boolean masked);

    int getPriority();

    /**
     * The place of the object in the order of its kind; -1 when it has none.
     */
    int getPriorityOrder();

    void setPriority(int priority);

    int getGroupId();

    void setGroupId(int groupId);

    int getZOrder();

    void setZOrder(int zOrder);

    void setTransparencyMode(int mode);

    int getTransparencyMode();

    int getRevision();

    void setRevision(int revision);

    int getAnchorIndex();

    void setAnchorIndex(int index);

    int getDepth();

    void setDepth(int depth);

    float getTolerance();

    void setTolerance(float tolerance);

    Object getUserData();

    void setUserData(Object data);

    int getStepCount();

    void setStepCount(int count);

    int getSides();

    void setSides(int sides);

    void setStartAngle(int angle);

    int getStartAngle();

    /**
     * Fill and stroke each have a plain getter, a getter that takes an AngleUnit (the same type
     * getPaintStyle returns) and an ObjectName reference.
     */
    Color getFillColor();

    Color getFillColorFor(AngleUnit unit);

    void setFillColor(Color color);

    Color getStrokeColor();

    Color getStrokeColorFor(AngleUnit unit);

    void setStrokeColor(Color color);

    int getArrowType();

    void setArrowType(int type);

    int getBorderStyle();

    void setBorderStyle(int style);

    boolean isGroup();

    void setGroup(boolean group);

    /**
     * Takes two objects rather than one, so the receiver does not appear among the swapped styles
     * in the signature.
     */
    void swapStyles(StyledObject first, StyledObject second);

    int getCurveMode();

    void setCurveMode(int mode);

    void setHandleMode(int mode);

    int getHandleMode();

    int getPathIndex();

    AngleUnit getPaintStyle();

    void setPaintStyle(AngleUnit style);

    int getCount();

    void setCount(int count);

    void setRadius(float radius);

    float getRadius();

    void resetBounds();

    /**
     * Siblings are added and removed one StyledObject at a time, unlike the children, which are
     * set as a whole list.
     */
    void addSibling(StyledObject sibling);

    void clearSelection();

    void removeSibling(StyledObject sibling);

    int getIndex();

    int getTreeLevel();

    boolean isEditable();

    void setEditable(boolean editable);

    int getOrientation();

    void setOrientation(int orientation);

    boolean isSnapped();

    void setSnapped(boolean snapped);

    boolean isAligned();

    void setAligned(boolean aligned);

    float getShearX();

    void setShearX(float shearX);

    float getShearY();

    void setShearY(float shearY);

    float getSkewAngle();

    void setSkewAngle(float angle);

    float getPivotX();

    void setPivotX(float pivotX);

    float getPivotY();

    void setPivotY(float pivotY);

    float getMiterValue();

    /**
     * The miter value has a plain getter and one chosen by a boolean; setMiterValue takes a single
     * float.
     */
    float getMiterValueFor(boolean flag);

    void setMiterValue(float value);

    boolean isCollapsed();

    void setCollapsed(boolean collapsed);

    void setExpanded(boolean expanded);

    boolean isExpanded();

    void setLeftInset(float inset);

    float getLeftInset();

    void setRightInset(float inset);

    float getRightInset();

    void setTopInset(float inset);

    float getTopInset();

    void setBottomInset(float inset);

    float getBottomInset();

    boolean isResizable();

    void setResizable(boolean resizable);

    String[] getTags();

    void setTags(String[] tags);

    String[] getAliases();

    void setAliases(String[] aliases);

    boolean isTemplate();

    void setTemplate(boolean template);

    int getVersion();

    void setVersion(int version);

    float getWeightValue();

    void setWeightValue(float value);

    float getGapValue();

    void setGapValue(float value);

    void setRowCount(int count);

    int getRowCount();

    void setColumnCount(int count);

    int getColumnCount();

    void setWrapping(boolean wrapping);

    boolean isWrapping();

    void setStacked(boolean stacked);

    boolean isStacked();

    boolean isFrozen();

    void setFrozen(boolean frozen);

    boolean isPinned();

    void setPinned(boolean pinned);

    int getSpacingX();

    void setSpacingX(int spacing);

    int getSpacingY();

    void setSpacingY(int spacing);

    int getMarginTop();

    void setMarginTop(int margin);

    int getMarginLeft();

    void setMarginLeft(int margin);

    int getMarginRight();

    int getMarginBottom();

    void setMarginRight(int margin);

    void setMarginBottom(int margin);

    void setChildList(List<ISketchObj> children);

    /**
     * The plain clone returns Object, so a caller must cast the result to use it as a
     * StyledObject.
     */
    Object clone();

    /**
     * This clone form takes a source and a target AngleUnit, each with an int index, plus int
     * flags, and returns a ClonedObject instead of Object.
     */
    ClonedObject clone(AngleUnit sourceUnit, int sourceIndex, AngleUnit targetUnit, int targetIndex, int flags);

    void release();

    /**
     * Solid objects and sub objects are replaced as whole lists through their setters, while
     * DrawingObject shapes are added or removed one at a time.
     */
    List<SolidObject> getSolidObjects();

    void setSolidObjects(List<SolidObject> objects);

    List<ISketchObj> getSubObjects();

    void setSubObjects(List<ISketchObj> objects);

    void addShape(DrawingObject shape);

    /**
     * attachTo and detachFrom take the other StyledObject as their target.
     */
    void attachTo(StyledObject target);

    void detachFrom(StyledObject target);

    void removeShape(DrawingObject shape);

    List<Integer> getIndexes();

    List<ISketchObj> getAllChildren();

    void updateLayout();

    int getOffsetX();

    void setOffsetX(int offset);

    /**
     * The offsets differ in type: the x offset is an int and the y offset a double.
     */
    void setOffsetY(double offset);

    double getOffsetY();

    boolean isRotated();

    void setRotated(boolean rotated);

    int getOpacityLevel();

    void setOpacityLevel(int level);

    /**
     * The dirty, pressed and ready flags are plain booleans, each with its own setter.
     */
    boolean isDirty();

    void setDirty(boolean dirty);

    boolean isSelectable();

    boolean isPressed();

    void setPressed(boolean value);

    boolean isReady();

    void setReady(boolean value);
}
