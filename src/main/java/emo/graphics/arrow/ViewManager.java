package emo.graphics.arrow;

import emo.doc.action.Edit;
import emo.graphics.objects.DrawingObject;
import emo.graphics.objects.ObjectBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The box editing mode of the views: a view can enter the box among its selected objects, and
 * while the mode is active, arranging and inserting act on the members of that box.
 */
public class ViewManager {

    private static boolean active;
    private static ViewHolder current;
    private static ObjectBox box;

    public static boolean isActive() {
        return active;
    }

    public static void toggle() {
        active = !active;
    }

    public static void restore(boolean wasActive) {
        active = wasActive;
    }

    /**
     * Enters the box selected in the view.
     */
    public static void enter(ViewHolder view) {
        // Without a selected box the mode and the current view stay as they were.
        ObjectBox selected = view.getObjectBox();
        if (selected != null) {
            current = view;
            box = selected;
            active = true;
        }
    }

    public static void exit(ViewHolder view) {
        // Only the view that entered can leave; calls from other views change nothing.
        if (view == current) {
            current = null;
            box = null;
            active = false;
        }
    }

    public static boolean contains(ObjectBox candidate) {
        // Null never matches, even while no box is entered.
        return candidate != null && candidate == box;
    }

    /**
     * The box the object is a member of, or null.
     */
    public static ObjectBox findContainer(DrawingObject object) {
        // The search starts at the owner, so an object that is itself a box is not its own
        // container.
        for (DrawingObject o = object != null ? object.getOwner() : null; o != null; o = o.getOwner()) {
            if (o instanceof ObjectBox) {
                return (ObjectBox) o;
            }
        }
        return null;
    }

    /**
     * While a box is entered, moves the objects among the members of the box (0 to the back,
     * 3 to the front, 1 and 2 one step) and answers true; otherwise answers false.
     */
    public static boolean tryArrange(ViewHolder view, DrawingObject[] objects, int direction, String name) {
        // Only the view that entered the box can arrange its members; any other call leaves the
        // ordinary arranging to the caller.
        if (!active || box == null || view != current) {
            return false;
        }
        ArrayList<DrawingObject> members = new ArrayList<DrawingObject>(Arrays.asList(box.getChildren()));
        // A snapshot of the starting order, because members is changed while the loop runs and the
        // sort must rank by the original positions.
        final ArrayList<DrawingObject> order = new ArrayList<DrawingObject>(members);
        DrawingObject[] sorted = objects.clone();
        Arrays.sort(sorted, new Comparator<DrawingObject>() {
            public int compare(DrawingObject a, DrawingObject b) {
                return order.indexOf(a) - order.indexOf(b);
            }
        });
        for (int k = 0; k < sorted.length; k++) {
            // Back moves work from the back-most selected object forward, front moves from the
            // front-most backward, so each moved object keeps its place relative to the others.
            DrawingObject o = sorted[direction < 2 ? k : sorted.length - 1 - k];
            int i = members.indexOf(o);
            // Members is a local copy, so giving up here leaves the box's children as they were.
            if (i < 0) {
                return false;
            }
            members.remove(i);
            // For members [A,B,C,D], moving {B} to the front removes it to [A,C,D] and puts it at
            // 3 - 0 = 3, giving [A,C,D,B]. The bounds k keep later objects from passing those
            // already moved.
            int to = direction == 0 ? k : direction == 1 ? Math.max(i - 1, k)
                    : direction == 2 ? Math.min(i + 1, members.size() - k) : members.size() - k;
            members.add(to, o);
        }
        box.setChildren(members.toArray(new DrawingObject[members.size()]));
        view.refreshView(box);
        return true;
    }

    /**
     * An edit that puts the object into the box as its last member.
     */
    public static Edit buildInsertEdit(final ViewHolder view, final ObjectBox target, final DrawingObject object) {
        // The change is made at once; the returned edit only undoes and redoes it.
        final DrawingObject[] before = target.getChildren();
        // A box without children gets a one-member array.
        final DrawingObject[] after = before != null ? Arrays.copyOf(before, before.length + 1) : new DrawingObject[1];
        after[after.length - 1] = object;
        target.setChildren(after);
        // Sets the box as owner of each member and renumbers the members.
        target.prepareGroup();
        view.refreshView(target);
        return new Edit() {
            public boolean undo() {
                if (!super.undo()) {
                    return false;
                }
                target.setChildren(before);
                view.refreshView(target);
                return true;
            }

            public boolean redo() {
                if (!super.redo()) {
                    return false;
                }
                target.setChildren(after);
                target.prepareGroup();
                view.refreshView(target);
                return true;
            }
        };
    }
}
