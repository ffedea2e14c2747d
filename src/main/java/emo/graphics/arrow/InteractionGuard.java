package emo.graphics.arrow;

import emo.doc.AngleUnit;
import emo.graphics.objects.DrawingObject;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.IdentityHashMap;

/**
 * Guards the interaction with drawing objects: which objects of a selection take part in a
 * command, which may be edited, whether pointer and keyboard input are held back, and the links
 * between objects and the copies made of them.
 */
public class InteractionGuard {

    /** Set while a batch of objects is changed, so that each change is not handled alone. */
    public static boolean batchActive;

    /**
     * All state here is static, so every view and page shares it.
     */
    private static boolean blocked;
    private static boolean modifierLocked;
    private static boolean pointerLocked;
    private static AffineTransform transform = new AffineTransform();
    private static final IdentityHashMap<DrawingObject, DrawingObject> copies = new IdentityHashMap<DrawingObject, DrawingObject>();

    public static boolean isBlocked() {
        return blocked;
    }

    public static boolean isModifierLocked() {
        return modifierLocked;
    }

    public static boolean isPointerLocked() {
        return pointerLocked;
    }

    /**
     * Starts painting a page with its transform; the held input is released.
     */
    public static void reset(AffineTransform pageTransform, Object state, Object owner) {
        // A null transform becomes the identity; only blocked is released, while the modifier and
        // pointer locks keep their values.
        transform = pageTransform != null ? pageTransform : new AffineTransform();
        blocked = false;
    }

    /**
     * Whether a page painted on g uses the screen's rendering hints: on screen it does, when
     * printed it does not.
     */
    public static boolean getState(java.awt.Graphics g) {
        // Any Graphics that does not implement PrintGraphics counts as on screen.
        return !(g instanceof java.awt.PrintGraphics);
    }

    /**
     * A unit whose objects were replaced starts with no input held and no copy links.
     */
    public static void rebuild(AngleUnit unit) {
        // Unlike reset, this clears every lock and every copy link; unit is not read.
        blocked = false;
        modifierLocked = false;
        pointerLocked = false;
        copies.clear();
    }

    // ---- selections ----

    /**
     * The objects without the missing and hidden ones.
     */
    public static DrawingObject[] filter(DrawingObject[] objects) {
        // Null stays null, unlike filterSelection, which turns it into one empty slot.
        if (objects == null) {
            return null;
        }
        ArrayList<DrawingObject> kept = new ArrayList<DrawingObject>();
        for (DrawingObject o : objects) {
            if (o != null && !o.isHiddenObj()) {
                kept.add(o);
            }
        }
        return kept.toArray(new DrawingObject[kept.size()]);
    }

    /**
     * True when there are objects to act on.
     */
    public static boolean check(DrawingObject[] objects) {
        return objects != null && objects.length > 0;
    }

    /**
     * The selection that a command acts on: the shown objects, or one empty slot when there are
     * none, so the first entry can always be read.
     */
    public static DrawingObject[] filterSelection(DrawingObject[] objects) {
        DrawingObject[] kept = filter(objects);
        // For a null, empty or all-hidden selection this is a one-element array holding null, so
        // callers must check the first entry before using it.
        return kept == null || kept.length == 0 ? new DrawingObject[1] : kept;
    }

    /** A copy of the objects; null when there are none. */
    public static DrawingObject[] toObjectArray(DrawingObject[] objects) {
        // A shallow copy: the array is new, the objects are the same.
        return objects != null && objects.length > 0 ? objects.clone() : null;
    }

    /**
     * Each grouped object replaced by the group at the top of its owners.
     */
    public static DrawingObject[] expandSelection(DrawingObject[] objects) {
        // objects must not be null; null entries stay null. Two members of one group both map to
        // that group, so it appears twice.
        DrawingObject[] top = new DrawingObject[objects.length];
        for (int i = 0; i < objects.length; i++) {
            DrawingObject o = objects[i];
            while (o != null && o.getOwner() != null) {
                o = o.getOwner();
            }
            top[i] = o;
        }
        return top;
    }

    public static boolean isEditable(DrawingObject object) {
        // Locked objects and objects without content are never editable, whatever their content
        // allows.
        return object != null && !object.isLocked() && object.getContent() != null
                && object.getContent().canEdit();
    }

    public static boolean isProtected(DrawingObject object) {
        // Null gives false.
        return object != null && object.isLocked();
    }

    /**
     * Repaints the editor after the content of the object was taken away.
     */
    public static void applyRemoval(DrawingObject object, Object editor) {
        // object is not read; an editor that is not a Component gets no repaint.
        if (editor instanceof Component) {
            ((Component) editor).repaint();
        }
    }

    // ---- copies ----

    /**
     * Remembers for each source object the copy made of it, pair by pair.
     */
    public static void linkCopies(DrawingObject[] sources, DrawingObject[] copiesOf) {
        // Pairs run by index up to the shorter array; a pair with null on either side is skipped.
        // The map compares by identity, and a newer copy of the same source replaces the older
        // one.
        for (int i = 0; i < sources.length && i < copiesOf.length; i++) {
            if (sources[i] != null && copiesOf[i] != null) {
                copies.put(sources[i], copiesOf[i]);
            }
        }
    }

    /**
     * A picture of the objects: the images of their contents in their bounds.
     */
    public static Image createImage(DrawingObject[] objects, boolean opaque) {
        // area becomes the union of all the bounds; it stays null only for an empty array.
        Rectangle2D area = null;
        for (DrawingObject o : objects) {
            if (area == null) {
                area = o.getShapeBounds();
            } else {
                area.add(o.getShapeBounds());
            }
        }
        // Sizes round up and are at least 1, since BufferedImage rejects 0: a width of 10.2 gives
        // 11, and an empty array gives a 1 by 1 image.
        int w = area != null ? Math.max(1, (int) Math.ceil(area.getWidth())) : 1;
        int h = area != null ? Math.max(1, (int) Math.ceil(area.getHeight())) : 1;
        BufferedImage image = new BufferedImage(w, h, opaque ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        // The RGB image has no alpha, so it is filled white; the ARGB image starts transparent.
        if (opaque) {
            g.setColor(java.awt.Color.white);
            g.fillRect(0, 0, w, h);
        }
        for (DrawingObject o : objects) {
            Image content = o.getContent() != null ? o.getContent().getImage() : null;
            if (content != null) {
                // Placed relative to the union's corner: an object at x 120 in an area starting at
                // 100 is drawn at 20. Positions and sizes are truncated to whole pixels.
                g.drawImage(content, (int) (o.getX() - area.getX()), (int) (o.getY() - area.getY()),
                        (int) o.getWidth(), (int) o.getHeight(), null);
            }
        }
        g.dispose();
        return image;
    }

    /**
     * The objects written as text, one line each: id, type, x, y, width, height and name.
     */
    public static byte[] serialize(DrawingObject[] objects, boolean withChildren) {
        // Fields are joined by commas without quoting; a null name is written as an empty last
        // field.
        StringBuilder sb = new StringBuilder();
        for (DrawingObject o : objects) {
            write(sb, o, withChildren);
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void write(StringBuilder sb, DrawingObject o, boolean withChildren) {
        sb.append(o.getId()).append(',').append(o.getType()).append(',').append(o.getX()).append(',')
                .append(o.getY()).append(',').append(o.getWidth()).append(',').append(o.getHeight()).append(',')
                .append(o.getName() != null ? o.getName() : "").append('\n');
        // Children follow their parent depth first, one line each, with no mark of depth.
        if (withChildren && o.getChildren() != null) {
            for (DrawingObject c : o.getChildren()) {
                write(sb, c, true);
            }
        }
    }
}
