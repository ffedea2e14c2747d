/*
 * Holds the picture of one drawing object. setPath reads the file with ImageIO and falls back to a
 * 1×1 transparent image, so size queries and paint still work when the file is unreadable. paint
 * stretches the picture over the rectangle it is given. Names are kept per document, keyed by the
 * AngleUnit, so one content can carry a different name in each document. The editing and event
 * hooks of SolidContentInterface do nothing, and its type queries give 0.
 */
package emo.image;

import emo.doc.AngleUnit;
import emo.graphics.objects.SolidContentInterface;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

/**
 * A picture held by a drawing object: the image read from its file, painted into the object's
 * bounds, and the name it is kept under in the document.
 */
public class ImageContent implements SolidContentInterface {

    private String path;
    private Image image;
    private AngleUnit model;
    private Object solidObject;
    /**
     * One name per document: setImageName replaces the name a document already had, and
     * getImageRef gives null for a document that was never named.
     */
    private final HashMap<AngleUnit, String> names = new HashMap<AngleUnit, String>();

    public ImageContent(String path) {
        setPath(path);
    }

    /**
     * Reads the picture of the file; a file that cannot be read gives an empty picture.
     */
    public void setPath(String path) {
        this.path = path;
        try {
            image = ImageIO.read(new File(path));
        } catch (Exception e) {
            // ImageIO.read also gives null when no installed reader accepts the file, so both
            // failures end in the check below.
            image = null;
        }
        if (image == null) {
            image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        }
    }

    public void attach(AngleUnit model) {
        this.model = model;
    }

    /**
     * The name the picture is kept under in the document, or null.
     */
    public String getImageRef(AngleUnit model) {
        return names.get(model);
    }

    public void setImageName(AngleUnit model, String name) {
        names.put(model, name);
    }

    public double getWidth() {
        return image.getWidth(null);
    }

    public double getHeight() {
        return image.getHeight(null);
    }

    public void paint(Graphics g, float x, float y, float w, float h, float leftBottom, int device,
            float scaleX, float scaleY, boolean selected, int paintMode, boolean viewShape) {
        // Bounds are truncated to whole pixels: x 10.7 and w 50.9 draw at 10 with width 50. The
        // scale, device and mode arguments play no part.
        g.drawImage(image, (int) x, (int) y, (int) w, (int) h, null);
    }

    public Image getImage() {
        return image;
    }

    public boolean hasContent() {
        // True once a path is set, even if its file could not be read and the picture is the 1×1
        // fallback.
        return path != null;
    }

    public void applyFormat(int kind) {
    }

    public boolean canEdit() {
        return false;
    }

    public void beginEdit(JComponent view, float x, float y, float w, float h, double rect, float zoom) {
    }

    public void stopEdit(JComponent owner) {
    }

    public void clear(AngleUnit model, int start, int len) {
    }

    public void clearContent() {
        // The path stays, so hasContent still reports content after clearing.
        image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
    }

    public void dispatchEvent(MouseEvent e, JComponent owner, float x, float y, float w, float h, double rect,
            float margin, float zoom) {
    }

    public void dispose() {
        // After dispose the picture is null, so getWidth, getHeight and paint must not be called
        // again.
        image = null;
        model = null;
    }

    public void fireAttrChange(int attrType) {
    }

    public int getClickMode() {
        return 0;
    }

    public int getContentType() {
        return 0;
    }

    public JComponent getEditor() {
        return null;
    }

    public Point2D getEditorOffset() {
        return null;
    }

    public Object getSolidObject() {
        return solidObject;
    }

    public boolean isEditing() {
        return false;
    }

    public void resetSize(float width, float height) {
    }

    public void resetSize(float x, float y, float width, float height, double rect) {
    }

    public void setSolidObject(Object obj) {
        solidObject = obj;
    }

    public int getInternalType() {
        return 0;
    }

    public int getDoorsObjectType() {
        return 0;
    }
}
