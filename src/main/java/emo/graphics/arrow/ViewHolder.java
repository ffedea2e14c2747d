package emo.graphics.arrow;

import emo.core.undo.Command;
import emo.doc.AngleUnit;
import emo.doc.action.Edit;
import emo.graphics.DocumentView;
import emo.graphics.DrawingHost;
import emo.graphics.DrawingView;
import emo.graphics.EditorView;
import emo.graphics.MeasureValue;
import emo.graphics.ObjectList;
import emo.graphics.PointerEvent;
import emo.graphics.ToolState;
import emo.graphics.ViewDrawUtil;
import emo.graphics.objects.DrawingObject;
import emo.graphics.objects.ObjectBox;
import emo.office.document.DocumentModel;
import emo.undo.info.ObjectInfo;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Optional;

import javax.swing.JComponent;

/**
 * Holds the drawing objects of a view and their selection: the objects in drawing order, the
 * selected ones, the drawing state of the selection, the view that shows them and the host it
 * is attached to. Views of particular documents extend it and answer their own commands.
 */
public class ViewHolder {

    protected ObjectList shapes;
    /**
     * Not set by this class; it is passed to the events made by selectObject.
     */
    protected DocumentView view;

    /**
     * Drawing order: index 0 is at the back and the last is on top, where inserts go.
     */
    private final ArrayList<DrawingObject> objects = new ArrayList<DrawingObject>();
    /**
     * Each object here also has its selected flag set; addSelection, deselect and clearSelection
     * keep the list and the flags in step.
     */
    private final ArrayList<DrawingObject> selection = new ArrayList<DrawingObject>();
    private ViewDrawUtil state;
    private DrawingHost host;
    private AngleUnit model;
    private int modeIndex;
    private int selectionMode;
    private int editMode;
    private int flags;
    private boolean active;
    private boolean busy;
    private boolean suspended;
    private boolean flag;
    private boolean redrawEnabled = true;
    private boolean editingMode;
    private boolean enabledFlag;
    private int penColor;
    /**
     * -1 until the first command is sent.
     */
    private int lastCommand = -1;
    /**
     * addUndoEntry adds a name without a record, so the indexes of the two lists need not match.
     */
    private final ArrayList<String> undoEntries = new ArrayList<String>();
    private final ArrayList<Object> undoRecords = new ArrayList<Object>();
    private final ToolState toolState = new ToolState();
    private final EditSession session = new EditSession();
    /**
     * editor and document get this before any subclass field is set.
     */
    private final EditorView editor = new EditorView(this, false);
    private final DocumentModel document = new DocumentModel(this);

    /**
     * The editing session of the view: the tool mode, the object whose content is being edited
     * in place, and whether a drag is in progress.
     */
    public class EditSession {

        private int mode;
        private int modeKind;
        private boolean dragging;
        private DrawingObject editing;

        public int getMode() {
            return mode;
        }

        public int getModeKind() {
            return modeKind;
        }

        public boolean isEditing() {
            return editing != null;
        }

        /**
         * True when the content being edited is edited as text.
         */
        public boolean isTextEditing() {
            return getTarget() instanceof emo.text.control.DocumentContext;
        }

        /**
         * Starts editing the content of the object in place, ending the editing of another.
         */
        public void startEditing(DrawingObject object) {
            // Another object's editing ends first; for the same object it is not stopped, but its
            // content is told again to begin.
            if (editing != object) {
                stopEditing();
            }
            editing = object;
            // The edited object joins the selection without clearing it.
            addSelection(object);
            if (object.getContent() != null) {
                object.getContent().beginEdit(editingView(), object.getX(), object.getY(),
                        object.getWidth(), object.getHeight(), object.getRotation(), 1);
            }
        }

        /**
         * The editor of the content being edited, or null (also once the content has stopped).
         */
        public Object getTarget() {
            // Null also when the content has stopped editing by itself while editing is still set.
            return editing != null && editing.getContent() != null && editing.getContent().isEditing()
                    ? editing.getContent().getEditor() : null;
        }

        public Object getEditingComponent() {
            return getTarget();
        }

        /**
         * Takes the objects out of the selection; with stop set their editing ends too.
         */
        public void clearSelection(DrawingObject[] objects, boolean stop) {
            deselect(objects);
            // Without stop, editing still ends when its object is no longer selected.
            if (stop || (editing != null && !selection.contains(editing))) {
                stopEditing();
            }
        }

        public boolean isDragging() {
            return dragging;
        }

        public void setDragging(boolean dragging) {
            this.dragging = dragging;
        }
    }

    public ViewHolder() {
    }

    public ViewHolder(ObjectList shapes) {
        this.shapes = shapes;
    }

    /**
     * Attaches the holder to the host that shows its objects; with show set the host is
     * repainted.
     */
    public void attach(DrawingHost host, boolean show) {
        // A host that is not a Component makes every repaint below a no-op.
        this.host = host;
        if (show) {
            repaintAll();
        }
    }

    // ---- objects ----

    public DrawingObject[] getObjects() {
        // A fresh array each call; changing it does not change the holder.
        return objects.toArray(new DrawingObject[objects.size()]);
    }

    /**
     * The objects of a kind: 0 all, 1 the top-level ones, 2 the selected ones.
     */
    public DrawingObject[] getObjects(int kind) {
        // Any kind other than 1 or 2 gives all objects.
        if (kind == 2) {
            return getSelectedObjects();
        }
        if (kind == 1) {
            ArrayList<DrawingObject> top = new ArrayList<DrawingObject>();
            for (DrawingObject o : objects) {
                // Top-level means not inside a group.
                if (!o.isGrouped()) {
                    top.add(o);
                }
            }
            return top.toArray(new DrawingObject[top.size()]);
        }
        return getObjects();
    }

    public DrawingObject[] getDrawingObjects() {
        // Null rather than an empty array when there are no objects.
        return objects.isEmpty() ? null : getObjects();
    }

    public int indexOf(DrawingObject object) {
        return objects.indexOf(object);
    }

    /** Inserts an object and gives what undoing the insertion needs. (equation) */
    public ObjectInfo insertObject(DrawingObject object) {
        // Added on top, not selected, and its area repainted.
        addObject(object, false);
        return new ObjectInfo(object);
    }

    public void addObject(DrawingObject object, boolean select) {
        insertObject(object, select, false, true);
    }

    /**
     * Adds the object on top; with select set it becomes the selection, with clear set the
     * rest of the selection is dropped first, and with repaint set the view is repainted.
     */
    public void insertObject(DrawingObject object, boolean select, boolean clear, boolean repaint) {
        // Added on top even when already held, so adding twice lists it twice.
        objects.add(object);
        // Clear runs before select; since select replaces the selection anyway, clear matters only
        // when select is off.
        if (clear) {
            clearSelection();
        }
        if (select) {
            setSelectedObjects(object);
        }
        if (repaint) {
            refreshView(object);
        }
    }

    /**
     * Takes the objects out of the holder and its selection.
     */
    public void detachObjects(DrawingObject[] detached) {
        // An object not held is skipped by remove but still has its selected flag cleared; one
        // full repaint follows.
        for (DrawingObject o : detached) {
            objects.remove(o);
            selection.remove(o);
            o.setSelected(false);
        }
        refreshView();
    }

    /**
     * Removes the selected objects; the returned edit puts them back when undone.
     */
    public Edit deleteSelection(boolean undoable) {
        // Sorted into drawing order so the places rise; undo puts them back lowest first, so each
        // lands at its old index. Removing 1 and 3 from five objects, undo puts one back at 1,
        // then the other at 3.
        final DrawingObject[] removed = selection.toArray(new DrawingObject[selection.size()]);
        java.util.Arrays.sort(removed, java.util.Comparator.comparingInt(objects::indexOf));
        final int[] places = new int[removed.length];
        for (int i = 0; i < removed.length; i++) {
            // Indexes are read before detaching, while they still hold; a selected object that is
            // not held gets -1.
            places[i] = objects.indexOf(removed[i]);
        }
        // The objects are removed even when no edit is wanted.
        detachObjects(removed);
        if (!undoable) {
            return null;
        }
        return new ObjectsEdit(removed, places);
    }

    /**
     * Puts removed objects back at their places, or removes them again.
     */
    private class ObjectsEdit extends Edit {

        private final DrawingObject[] removed;
        private final int[] places;

        ObjectsEdit(DrawingObject[] removed, int[] places) {
            this.removed = removed;
            this.places = places;
        }

        public boolean undo() {
            if (!super.undo()) {
                return false;
            }
            for (int i = 0; i < removed.length; i++) {
                // Places are clamped to 0 through size, so -1 goes to the back and a shorter list
                // still takes the object; the selection is not brought back.
                objects.add(Math.min(Math.max(places[i], 0), objects.size()), removed[i]);
            }
            refreshView();
            return true;
        }

        public boolean redo() {
            if (!super.redo()) {
                return false;
            }
            // Redo removes them again with a full repaint.
            detachObjects(removed);
            return true;
        }
    }

    public String getObjectName(DrawingObject object) {
        // Without a name, "Object " and the id is used, such as Object 7.
        return object.getName() != null ? object.getName() : "Object " + object.getId();
    }

    /**
     * The objects that stand with the selection in the role given: 2 the text objects.
     */
    public DrawingObject[] getPartner(int role) {
        ArrayList<DrawingObject> found = new ArrayList<DrawingObject>();
        for (DrawingObject o : selection) {
            // Role 2 keeps only objects with content; any other role keeps the whole selection.
            if (role != 2 || o.getContent() != null) {
                found.add(o);
            }
        }
        return found.toArray(new DrawingObject[found.size()]);
    }

    public ObjectList getShapeList() {
        return shapes;
    }

    /**
     * True when the objects are one object inside a group.
     */
    public boolean isSpecial(DrawingObject[] selected) {
        // Only a single selected object that is inside a group counts.
        return selected != null && selected.length == 1 && selected[0] != null && selected[0].isGrouped();
    }

    /**
     * The box among the selected objects, or null.
     */
    public ObjectBox getObjectBox() {
        // The first box in selection order.
        for (DrawingObject o : selection) {
            if (o instanceof ObjectBox) {
                return (ObjectBox) o;
            }
        }
        return null;
    }

    public void placeObject(DrawingObject object) {
        // Drops the old selection, adds the object on top, selects it and repaints its area.
        insertObject(object, true, true, true);
    }

    public void insertDiagram(ObjectBox box) {
        placeObject(box);
    }

    /**
     * Moves the objects in the drawing order: 0 to the back, 1 one back, 2 one forward, 3 to
     * the front.
     */
    public void arrange(int direction, DrawingObject[] moving) {
        DrawingObject[] sorted = moving.clone();
        // Sorted by current drawing position; objects not held sort first and are skipped below.
        java.util.Arrays.sort(sorted, java.util.Comparator.comparingInt(objects::indexOf));
        int placed = 0;
        for (int k = 0; k < sorted.length; k++) {
            // Back moves start from the rearmost object and forward moves from the frontmost, so
            // the moved objects keep their order among themselves.
            DrawingObject o = sorted[direction < 2 ? k : sorted.length - 1 - k];
            int i = objects.indexOf(o);
            if (i < 0) {
                continue;
            }
            objects.remove(i);
            // placed stops each object from passing one moved before it. Moving b and d of
            // a,b,c,d,e to the back gives b,d,a,c,e; one back from index 0 stays at 0.
            int to = direction == 0 ? placed : direction == 1 ? Math.max(i - 1, placed)
                    : direction == 2 ? Math.min(i + 1, objects.size() - placed) : objects.size() - placed;
            objects.add(to, o);
            placed++;
        }
        // Only the area of the moved objects is repainted.
        refreshView(moving);
    }

    // ---- selection ----

    /** The selected objects; null when none is selected. */
    public DrawingObject[] getSelectedObjects() {
        // Null, not an empty array, when nothing is selected.
        return selection.isEmpty() ? null : selection.toArray(new DrawingObject[selection.size()]);
    }

    /** Whether the selection is one group. */
    public boolean isGroupSelected() {
        return selection.size() == 1 && selection.get(0).isGroup();
    }

    public void setSelectedObjects(DrawingObject[] selected) {
        // Replaces the whole selection: null entries are skipped, duplicates kept once, and
        // nothing is repainted.
        clearSelection();
        if (selected != null) {
            for (DrawingObject o : selected) {
                if (o != null) {
                    addSelection(o);
                }
            }
        }
    }

    public void setSelectedObjects(DrawingObject selected) {
        setSelectedObjects(new DrawingObject[] { selected });
    }

    public void selectObject(DrawingObject object) {
        setSelectedObjects(object);
    }

    /**
     * Selects the object, added to the selection when add is set; with repaint set the view is
     * repainted.
     */
    public void selectObject(DrawingObject object, boolean repaint, boolean add) {
        if (!add) {
            // Without add, the old selection is dropped first.
            clearSelection();
        }
        addSelection(object);
        if (repaint) {
            refreshView(object);
        }
    }

    public void selectObject(DrawingObject object, boolean repaint, boolean add, boolean notify) {
        selectObject(object, repaint, add);
        if (notify) {
            // The event is made after the change, so it carries the selection as it now is.
            fireChange(ViewDrawUtil.createEvent(view, getSelectedObjects(), false));
        }
    }

    public void addSelection(DrawingObject object) {
        // An object already selected is not added twice.
        if (!selection.contains(object)) {
            selection.add(object);
            object.setSelected(true);
        }
    }

    public void setSelected(DrawingObject object, boolean selected) {
        if (selected) {
            addSelection(object);
        } else {
            deselect(object);
        }
    }

    public void select(DrawingObject[] selected) {
        setSelectedObjects(selected);
        repaintAll();
    }

    public void deselect(DrawingObject[] deselected) {
        if (deselected != null) {
            for (DrawingObject o : deselected) {
                deselect(o);
            }
        }
    }

    public void deselect(DrawingObject object) {
        // The flag is cleared only for an object that was selected.
        if (selection.remove(object)) {
            object.setSelected(false);
        }
    }

    public void selectAll() {
        setSelectedObjects(getObjects());
        repaintAll();
    }

    public void deselectAll() {
        clearSelection();
        repaintAll();
    }

    /**
     * The key under which the selection of this holder is published; the holder itself.
     */
    public Object getSelectionKey() {
        return this;
    }

    public void clearSelection() {
        // Flags are cleared before the list is emptied.
        for (DrawingObject o : selection) {
            o.setSelected(false);
        }
        selection.clear();
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    // ---- drawing state and changes ----

    public ViewDrawUtil getState() {
        return state;
    }

    public void setState(ViewDrawUtil state) {
        this.state = state;
    }

    public void applyState(ViewDrawUtil state) {
        setState(state);
        // Only the area of the selected objects is repainted, computed with the new state.
        refreshView(getSelectedObjects());
    }

    public void fireChange(ViewDrawUtil event) {
        ViewDrawUtil.dispatch(event);
    }

    /**
     * An edit that moves the objects by (dx, dy); direction 0 moves them at once.
     */
    public Edit createMove(final DrawingObject[] moving, final int dx, final int dy, int direction) {
        // With direction 0 the move happens now; otherwise the caller moves the objects, and the
        // edit assumes they end up moved by dx and dy.
        if (direction == 0) {
            for (DrawingObject o : moving) {
                o.moveBy(dx, dy);
            }
        }
        return new Edit() {
            public boolean undo() {
                if (!super.undo()) {
                    return false;
                }
                for (DrawingObject o : moving) {
                    // Undo moves them back by the same amounts, so undo and redo must alternate.
                    o.moveBy(-dx, -dy);
                }
                refreshView(moving);
                return true;
            }

            public boolean redo() {
                if (!super.redo()) {
                    return false;
                }
                for (DrawingObject o : moving) {
                    o.moveBy(dx, dy);
                }
                refreshView(moving);
                return true;
            }
        };
    }

    /**
     * Adds the object on top; the returned edit takes it out again when undone.
     */
    public Edit createAddEdit(final DrawingObject object) {
        // The insertion happens here, before the edit is returned.
        insertObject(object, false, false, true);
        return new Edit() {
            public boolean undo() {
                if (!super.undo()) {
                    return false;
                }
                detachObjects(new DrawingObject[] { object });
                return true;
            }

            public boolean redo() {
                if (!super.redo()) {
                    return false;
                }
                // Redo puts the object on top, whatever its earlier place.
                insertObject(object, false, false, true);
                return true;
            }
        };
    }

    /**
     * An edit that brings back the bounds the selected objects have now.
     */
    public Edit snapshot(boolean selectedOnly) {
        // With selectedOnly false every object is saved. Bounds are read now, so this must be
        // called before the change.
        final DrawingObject[] saved = !selectedOnly ? getObjects()
                : selection.toArray(new DrawingObject[selection.size()]);
        final java.awt.geom.Rectangle2D.Float[] bounds = new java.awt.geom.Rectangle2D.Float[saved.length];
        for (int i = 0; i < saved.length; i++) {
            bounds[i] = saved[i].getShapeBounds();
        }
        final java.awt.geom.Rectangle2D.Float[] changed = new java.awt.geom.Rectangle2D.Float[saved.length];
        return new Edit() {
            public boolean undo() {
                if (!super.undo()) {
                    return false;
                }
                for (int i = 0; i < saved.length; i++) {
                    // The bounds found at undo time are kept for redo.
                    changed[i] = saved[i].getShapeBounds();
                    saved[i].setBounds(bounds[i].x, bounds[i].y, bounds[i].width, bounds[i].height);
                }
                refreshView(saved);
                return true;
            }

            public boolean redo() {
                if (!super.redo()) {
                    return false;
                }
                for (int i = 0; i < saved.length; i++) {
                    // Before any undo these are null and redo changes nothing.
                    if (changed[i] != null) {
                        saved[i].setBounds(changed[i].x, changed[i].y, changed[i].width, changed[i].height);
                    }
                }
                refreshView(saved);
                return true;
            }
        };
    }

    // ---- models and views ----

    /**
     * The model of the page whose objects the holder keeps.
     */
    public AngleUnit getPageModel() {
        // Null until setModel is called.
        return model;
    }

    public void setModel(AngleUnit model) {
        this.model = model;
    }

    public AngleUnit getModel() {
        return getPageModel();
    }

    public AngleUnit getDocModel() {
        return getPageModel();
    }

    public Optional<Object> getDocumentOwner() {
        // Empty while no host is attached.
        return Optional.ofNullable((Object) host);
    }

    public DrawingView getDrawingView() {
        // Null for a host of any other type.
        return host instanceof DrawingView ? (DrawingView) host : null;
    }

    public MeasureValue getPageView() {
        return host instanceof MeasureValue ? (MeasureValue) host : null;
    }

    public Component getComponent() {
        return host instanceof Component ? (Component) host : null;
    }

    /**
     * The object being edited, or null.
     */
    public Object getCurrent() {
        // The first selected object whose content is editing.
        for (DrawingObject o : selection) {
            if (o.getContent() != null && o.getContent().isEditing()) {
                return o;
            }
        }
        return null;
    }

    public Rectangle getBounds() {
        Component c = getComponent();
        // Null when the host is not a Component.
        return c != null ? c.getBounds() : null;
    }

    /**
     * No menu is shown by this class.
     */
    public void showContextMenu(PointerEvent e, Point point, boolean forceFontMenu, boolean refreshList) {
    }

    // ---- modes and flags ----

    /**
     * The document the page of this holder belongs to.
     */
    public DocumentModel getDocument() {
        return document;
    }

    public EditorView getEditor() {
        return editor;
    }

    public EditSession getSession() {
        return session;
    }

    public ToolState getToolState() {
        return toolState;
    }

    public int getEditMode() {
        return editMode;
    }

    public void setModeIndex(int index) {
        modeIndex = index;
    }

    public void setMode(int mode) {
        editMode = mode;
    }

    public void sendCommand(int command) {
        lastCommand = command;
    }

    public void updateFlag(int flag) {
        flags = flag;
    }

    public void updateFlags(boolean a, boolean b) {
        flags = (a ? 1 : 0) | (b ? 2 : 0);
    }

    public void setEnabledFlag(boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isBusy() {
        return busy;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isEditingMode() {
        return editingMode;
    }

    public void setEditingMode(boolean editingMode) {
        this.editingMode = editingMode;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    /**
     * Starts editing the content of the selected object.
     */
    public void beginEdit() {
        // Only marks the holder busy; in-place editing starts through EditSession.startEditing.
        busy = true;
    }

    /**
     * Ends the in-place editing of the selected object's content.
     */
    public void stopEditing() {
        // The content stops in the host's component, as it began; editing and busy are reset even
        // without content.
        if (session.editing != null && session.editing.getContent() != null) {
            session.editing.getContent().stopEdit(editingView());
        }
        session.editing = null;
        busy = false;
    }

    /** The host's component, where contents are edited in place, or null. */
    private JComponent editingView() {
        return host instanceof JComponent ? (JComponent) host : null;
    }

    public void finishEdit() {
        stopEditing();
    }

    public void onEditAction() {
        busy = false;
    }

    public void reset() {
        busy = false;
        // The drawing state is dropped; refreshView then computes its areas without one.
        state = null;
    }

    // ---- painting ----

    public void setRedrawEnabled(boolean enabled) {
        redrawEnabled = enabled;
        // Turning redraw on repaints everything, so what was skipped while off is shown.
        if (enabled) {
            repaintAll();
        }
    }

    public void refreshView() {
        repaintAll();
    }

    public void refreshView(DrawingObject object) {
        if (object != null) {
            refreshView(new DrawingObject[] { object });
        }
    }

    public void refreshView(DrawingObject[] changed) {
        // A null area means nothing is repainted.
        Rectangle area = ViewDrawUtil.computeBounds(state, changed, true, 2);
        if (area != null) {
            invalidateArea(area);
        }
    }

    public void invalidateArea(Rectangle area) {
        Component c = getComponent();
        // Skipped while redraw is off or when the host is not a Component.
        if (c != null && redrawEnabled && area != null) {
            c.repaint(area.x, area.y, area.width, area.height);
        }
    }

    /**
     * Records an undo entry named after the object and the action.
     */
    public void addUndoEntry(String objectName, String action) {
        undoEntries.add(action + " " + objectName);
    }

    /**
     * Records the edit as one undoable step under the name.
     */
    public void submitEdit(Edit edit, String name) {
        // Only recorded; the edit is neither run nor undone here.
        undoRecords.add(edit);
        undoEntries.add(name);
    }

    /**
     * Records the command as one undoable step under the name.
     */
    public void execute(Command command, String name) {
        undoRecords.add(command);
        undoEntries.add(name);
    }

    /**
     * Records the link change as one undoable step under the name.
     */
    public void recordAction(LinkUndoRecord record, String name) {
        undoRecords.add(record);
        undoEntries.add(name);
    }

    public void repaintAll() {
        Component c = getComponent();
        if (c != null && redrawEnabled) {
            c.repaint();
        }
    }

    public void updateLayout() {
        Component c = getComponent();
        if (c != null) {
            // Layout is redone only when the host is a Component.
            c.revalidate();
        }
    }
}
