// Stand-in for the rich text engine that holds the text of text boxes, cells and chart titles.
// Each document unit has one text context per kind, made when first asked for; a container is an
// area of that text. The engine's text views, layout and clip support are not here.
package emo.richtext.model;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.HashMap;

import javax.swing.JComponent;

import emo.doc.AngleUnit;
import emo.doc.model.AreaRef;
import emo.document.TitleSource;
import emo.graphics.objects.SolidContentInterface;
import emo.text.control.DocumentContext;

public class RichTextContainer implements TitleSource, SolidContentInterface {

    private static final HashMap<AngleUnit, HashMap<Integer, DocumentContext>> contexts =
            new HashMap<AngleUnit, HashMap<Integer, DocumentContext>>();

    private AreaRef area;
    private DocumentContext context;
    private int containerType;
    private Object solidObject;

    public RichTextContainer(AreaRef area, Object layout, Object attributes, AngleUnit unit, int type) {
        this.area = area;
        this.containerType = type;
        this.context = getContext(unit, type);
    }

    /**
     * The text context of the unit for the kind, made when first asked for.
     */
    public static synchronized DocumentContext getContext(AngleUnit unit, int kind) {
        HashMap<Integer, DocumentContext> kinds = contexts.get(unit);
        if (kinds == null) {
            kinds = new HashMap<Integer, DocumentContext>();
            contexts.put(unit, kinds);
        }
        DocumentContext context = kinds.get(kind);
        if (context == null) {
            context = new DocumentContext();
            kinds.put(kind, context);
        }
        return context;
    }

    public void setContainerType(int type) {
        this.containerType = type;
    }

    public AreaRef getRange() {
        return area;
    }

    public DocumentContext getEditor() {
        return context;
    }

    public long getStartOffset() {
        return area == null ? -1 : area.getStartOffset(context.getDocument());
    }

    public long getEndOffset() {
        return area == null ? -1 : area.getEndOffset(context.getDocument());
    }

    public void dispose() {
        area = null;
        context = null;
    }

    // ---- as the content of a drawing object: the text shows in its view, edited in place ----

    public int getContentType() {
        return containerType;
    }

    public Object getSolidObject() {
        return solidObject;
    }

    public void setSolidObject(Object object) {
        this.solidObject = object;
    }

    public boolean hasContent() {
        return area != null && getEndOffset() > getStartOffset();
    }

    public boolean canEdit() {
        return context != null;
    }

    public boolean isEditing() {
        return false;
    }

    public void beginEdit(JComponent view, float x, float y, float w, float h, double rect, float zoom) {
    }

    public void stopEdit(JComponent owner) {
    }

    public void dispatchEvent(MouseEvent e, JComponent owner, float x, float y, float w, float h,
            double rect, float margin, float zoom) {
    }

    public Point2D getEditorOffset() {
        return new Point2D.Float();
    }

    public int getClickMode() {
        return 0;
    }

    public void applyFormat(int kind) {
    }

    public void fireAttrChange(int attrType) {
    }

    public void clear(AngleUnit model, int start, int len) {
    }

    public void clear(int start) {
    }

    public void clearContent() {
    }

    public Image getImage() {
        return null;
    }

    public void paint(Graphics g, float x, float y, float w, float h, float leftBottom, int device,
            float scaleX, float scaleY, boolean selected, int paintMode, boolean viewShape) {
    }

    public void resetSize(float width, float height) {
    }

    public void resetSize(float x, float y, float width, float height, double rect) {
    }

    public int getInternalType() {
        return containerType;
    }

    public int getDoorsObjectType() {
        return containerType;
    }
}
