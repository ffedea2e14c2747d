package emo.graphics.arrow;

import emo.graphics.objects.DrawingObject;
import emo.graphics.objects.GroupObject;

/**
 * The commands of the Draw menu on the selection of a view: group, ungroup, regroup, order, align
 * and text editing.
 */
public class ViewCommands {
    /** The objects of the last group taken apart, for regroup. */
    private static DrawingObject[] lastUngrouped;
    /** The view the objects of the last group taken apart belong to. */
    private static ViewHolder lastUngroupedView;

    /** Joins the selected objects (two or more) into one group and selects it. */
    public static void group(ViewHolder view) {
        if (view == null) {
            return;
        }
        DrawingObject[] selected = view.getSelectedObjects();
        // With fewer than two selected objects nothing is grouped.
        if (selected == null || selected.length < 2) {
            return;
        }
        makeGroup(view, selected);
    }

    /** Takes the selected groups apart and selects their members. */
    public static void ungroup(ViewHolder view) {
        if (view == null || view.getSelectedObjects() == null) {
            return;
        }
        // getSelectedObjects gives a fresh array, so detaching and adding below do not disturb
        // this loop.
        for (DrawingObject object : view.getSelectedObjects()) {
            if (object instanceof GroupObject) {
                DrawingObject[] members = object.getChildren();
                // The group leaves first, then its members go on top; each addObject replaces the
                // selection, so the last member ends up selected.
                view.detachObjects(new DrawingObject[] {object});
                for (DrawingObject member : members) {
                    view.addObject(member, true);
                }
                // Only the last group taken apart is kept, and only with its view.
                lastUngrouped = members;
                lastUngroupedView = view;
            }
        }
    }

    /** Joins the objects of the last group taken apart again. */
    public static void regroup(ViewHolder view) {
        // Works once, and only in the view that took the group apart; the stored members are used
        // as they are now.
        if (view == null || lastUngrouped == null || view != lastUngroupedView) {
            return;
        }
        makeGroup(view, lastUngrouped);
        // Cleared so that a second regroup does nothing.
        lastUngrouped = null;
        lastUngroupedView = null;
    }

    private static void makeGroup(ViewHolder view, DrawingObject[] members) {
        // The members leave the holder before the group is added, so they are held only through
        // the group, which goes on top and becomes the selection.
        view.detachObjects(members);
        view.addObject(new GroupObject(view.getModel(), members, view), true);
    }

    /** Moves the selection in the drawing order: 0 to the back, 1 one back, 2 one forward, 3 to the front. */
    public static void arrange(ViewHolder view, int direction) {
        if (view != null) {
            view.arrange(direction, view.getSelectedObjects());
        }
    }

    /** Aligns the selected objects: 1 left edges, 2 right edges, 3 top edges, 4 bottom edges. */
    public static void align(ViewHolder view, int how) {
        if (view == null) {
            return;
        }
        DrawingObject[] selected = view.getSelectedObjects();
        if (selected == null || selected.length < 2) {
            return;
        }
        // Left and top take the smallest edge, right and bottom the largest; the start value loses
        // to any real edge. Left edges at 10, 40 and 25 all move to 10.
        float edge = how == 1 || how == 3 ? Float.MAX_VALUE : -Float.MAX_VALUE;
        for (DrawingObject o : selected) {
            float v = edgeOf(o, how);
            edge = how == 1 || how == 3 ? Math.min(edge, v) : Math.max(edge, v);
        }
        for (DrawingObject o : selected) {
            float d = edge - edgeOf(o, how);
            // 1 and 2 move along x only, 3 and 4 along y only.
            if (how <= 2) {
                o.moveBy(d, 0);
            } else {
                o.moveBy(0, d);
            }
        }
        // Repaints only the area of the selected objects.
        view.refreshView(selected);
    }

    private static float edgeOf(DrawingObject o, int how) {
        switch (how) {
            case 1:
                return o.getX();
            case 2:
                return o.getX() + o.getWidth();
            case 3:
                return o.getY();
            default:
                return o.getY() + o.getHeight();
        }
    }

    /** Starts (on) or ends (off) editing the text of the selected object in place. */
    public static void setTextMode(ViewHolder view, boolean on) {
        // view must not be null here.
        DrawingObject[] selected = view.getSelectedObjects();
        if (on) {
            // Editing starts only when exactly one object is selected; otherwise nothing happens.
            if (selected != null && selected.length == 1) {
                view.getSession().startEditing(selected[0]);
            }
        } else {
            // The empty array deselects nothing; stop set ends the editing while the selection
            // stays.
            view.getSession().clearSelection(new DrawingObject[0], true);
        }
    }
}
