package emo.graphics.objects;

import emo.doc.AngleUnit;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JComponent;

/**
 * The content held by a drawing object (text, picture, chart, macro or geometry): it paints
 * itself into the object's bounds, is edited in place in an editor component and reports its
 * kind.
 */
public interface SolidContentInterface {

    void applyFormat(int kind);

    boolean canEdit();

    void beginEdit(JComponent view, float x, float y, float w, float h, double rect, float zoom);

    void stopEdit(JComponent owner);

    boolean hasContent();

    void clear(AngleUnit model, int start, int len);

    void clearContent();

    /**
     * Takes the same bounds, rect and zoom arguments as beginEdit, plus a margin.
     */
    void dispatchEvent(MouseEvent e, JComponent owner, float x, float y, float w, float h, double rect,
            float margin, float zoom);

    void dispose();

    void fireAttrChange(int attrType);

    int getClickMode();

    int getContentType();

    JComponent getEditor();

    Point2D getEditorOffset();

    Image getImage();

    Object getSolidObject();

    boolean isEditing();

    void paint(Graphics g, float x, float y, float w, float h, float leftBottom, int device,
            float scaleX, float scaleY, boolean selected, int paintMode, boolean viewShape);

    void resetSize(float width, float height);

    /**
     * Overload that also takes the position and the same rect value beginEdit and dispatchEvent
     * take.
     */
    void resetSize(float x, float y, float width, float height, double rect);

    void setSolidObject(Object obj);

    int getInternalType();

    int getDoorsObjectType();
}
