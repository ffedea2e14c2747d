/*
 * Keeps the drawing order of a page as an array of store slots, the indices under which objects
 * sit in attribute 49 of the model's store. The array is written back to model attribute (113,0)
 * after every change. The create*Edit methods change this order immediately and return ClipAction
 * edits that record what was done. submitEdit passes edits to the host, which must be set through
 * setHost first. New object ids come from a counter at store attribute (78,2). Change events go to
 * the registered ShapeListeners and then to ViewDrawUtil.dispatch.
 */
package emo.sketchapp.clip;

import emo.doc.AngleUnit;
import emo.doc.undo.CompoundEditAction;
import emo.doc.action.Edit;
import emo.graphics.ObjectList;
import emo.graphics.ShapeListener;
import emo.graphics.ViewDrawUtil;
import emo.graphics.arrow.InteractionGuard;
import emo.graphics.objects.DrawingObject;
import emo.graphics.objects.GroupObject;
import emo.sketchapp.edit.action.ClipAction;
import emo.sketchapp.edit.action.InsertTextAction;
import emo.ss.model.ObjectArrays;

import java.awt.Point;
import java.awt.geom.Point2D;

import javax.swing.event.EventListenerList;

public class ShapeList implements ObjectList  {

	private AngleUnit model;
	private EventListenerList listeners;
	/**
	 * Holds store slots (object indices), not object ids. Only the first count entries are valid;
	 * spare capacity is trimmed by saveIds.
	 */
	private int[] ids;
	private int count;
	private InsertTextAction host;

	/**
	 * Reuses the order array saved in the model, or creates an empty one and saves it.
	 */
	public ShapeList(AngleUnit store) {
		this.model = store;
		ids = (int[]) store.getObject(113, 0);
		if (ids == null) {
			ids = new int[0];
			store.setAttribute(113, 0, ids);
		} else
			count = ids.length;
		listeners = new EventListenerList();
	}

	public AngleUnit getModel() {
		return this.model;
	}

	/**
	 * Reads the last issued id, stores and returns the next one; the first call returns 1. Being
	 * synchronized, concurrent callers get distinct ids.
	 */
	public synchronized int nextId() {
		AngleUnit s = model.getStore();
		int id = 1;
		Object unit = s.getObject(78, 2);
		if (unit != null)
			id = (Integer) unit + 1;
		s.setAttribute(78, 2, id);
		return id;
	}


	/**
	 * Looks in the model itself, whereas findObjectById looks in the model's store.
	 */
	public DrawingObject getObjectById(int id) {
		return (DrawingObject) model.getObject(49, id);
	}

	/**
	 * Finds the object's slot under attribute 49 and records it on the object, which later returns
	 * it from getIndex.
	 */
	private int storeObject(DrawingObject obj) {
		int index = model.getStore().findAttributeIndex(49, obj);
		obj.setSlot(index);
		return index;
	}

	/**
	 * Returns the position the slot was appended at.
	 */
	private int appendId(int id) {
		if (ids == null || ids.length == 0) {
			ids = new int[1];
			ids[0] = id;
			count = 1;
		} else {
			ids = ensureCapacity(ids, count + 1);
			ids[count] = id;
			count++;
		}
		saveIds();
		return count - 1;
	}

	/**
	 * Grows to twice the requested size, so needing 5 slots in a 4-slot array gives 10. Negative
	 * sizes leave the array unchanged.
	 */
	private int[] ensureCapacity(int[] ids, int count) {
		if (count < 0)
			return ids;
		if (ids.length < count) {
			int[] array = new int[count * 2];
			System.arraycopy(ids, 0, array, 0, ids.length);
			return array;
		}
		return ids;
	}

	public Edit createInsertEdit(int destId, DrawingObject obj, int direction,
			boolean forUndo) {
		return createInsertEdit(destId, obj, direction, forUndo, true);
	}

	/**
	 * Returns null for a negative position or a null object. Objects with id -1 get fresh ids,
	 * including -1 children of a group. The edit kind is 0 when the object was just stored and 2
	 * otherwise. destId is used as a position in the order.
	 */
	public Edit createInsertEdit(int destId, DrawingObject obj, int direction,
			boolean forUndo, boolean refocus) {
		if (destId < 0 || obj == null)
			return null;
		if (obj.getId() == -1) {
			assignId(obj);
			if (obj instanceof GroupObject) {
				DrawingObject[] items = ((GroupObject) obj).getChildren();
				for (int i = 0; i < items.length; i++)
					if (items[i].getId() == -1)
						assignId(items[i]);
			}
		}

		obj.setState(5);
		int index = obj.getIndex();
		Edit entry;
		// A grouped object inserted with direction 1 is re-stored only when its slot holds another
		// object and refocus is set.
		if (direction == 1 && obj.isGrouped() && !forUndo) {
			Object source = model.getStore()
					.getObject(49, obj.getIndex());
			if (source != obj && refocus) {
				index = storeObject(obj);
			}
			entry = new ClipAction(2, -1, this, destId, index);
		} else {
			if (!forUndo
					&& (index == -1 || obj != model.getStore().getObject(
							49, index))) {
				if (refocus) {
					index = storeObject(obj);
				}
				entry = new ClipAction(0, -1, this, destId, index);
			} else {
				entry = new ClipAction(2, -1, this, destId, index);
			}
		}
		// The position is taken in the order whichever edit kind was chosen.
		insertIdAt(destId, index);
		return entry;
	}

	/**
	 * Shifts later entries right by one, so inserting 7 at position 1 into [5,8,9] gives
	 * [5,7,8,9].
	 */
	public void insertIdAt(int destId, int objectId) {
		if (ids == null || ids.length == 0) {
			ids = new int[1];
			ids[0] = objectId;
		} else {
			ids = ensureCapacity(ids, count + 1);
			for (int i = count; i > destId; i--)
				ids[i] = ids[i - 1];
			ids[destId] = objectId;
		}
		count++;
		saveIds();
	}

	/**
	 * Trims the array to count before saving, so the stored array has exactly count entries.
	 */
	private void saveIds() {
		if (ids == null)
			return;
		if (count < ids.length) {
			int[] array = new int[count];
			System.arraycopy(ids, 0, array, 0, count);
			ids = array;
		}
		model.setAttribute(113, 0, ids);
	}

	/**
	 * Removes the first entry equal to the slot and returns its former position, or -1 if absent.
	 * When the list becomes empty, the saved array is zero-length and the field is set to null.
	 */
	public int removeId(int id) {
		for (int i = 0; i < count; i++) {
			if (ids[i] == id) {
				int[] array = new int[count - 1];
				System.arraycopy(ids, 0, array, 0, i);
				System.arraycopy(ids, i + 1, array, i, count - i - 1);
				
				ids = array;
				count--;
				saveIds();
				if (count == 0)
					ids = null;
				return i;
			}
		}
		return -1;
	}

	private void clearObjectSlot(DrawingObject obj) {
		AngleUnit s = model.getStore();
		s.setAttribute(49, obj.getIndex(), null);
	}


	/**
	 * Returns null when the list is empty. With bit 0x10 in the mask, protected objects are
	 * dropped and the array is compacted.
	 */
	private DrawingObject[] getObjectsByFlags(int mask) {
		DrawingObject[] items = null;
		boolean modified = false;
		if (count > 0) {
			items = new DrawingObject[count];
			for (int i = 0; i < count; i++) {
				items[i] = findObjectById(ids[i]);
				if ((mask & 0x10) != 0 && InteractionGuard.isProtected(items[i])) {
					items[i] = null;
					modified = true;
				}
			}
		}
		if (modified)
			items = (DrawingObject[]) ObjectArrays.trimNulls(items);
		return items;
	}

	public DrawingObject findObjectById(int id) {

		if (model != null) {
			Object unit = model.getStore().getObject(49, id);
			if (unit != null)
				return (DrawingObject) unit;
		}
		return null;
	}

	public int indexOfObject(DrawingObject obj) {
		if (ids != null) {
			for (int i = 0; i < count; i++) {
				if (findObjectById(ids[i]).equals(obj))
					return i;
			}
			// returns -1 when the object is not listed
			return -1;
		}
		return -1;
	}


	/**
	 * Returns a copy of the valid entries, empty when there are none.
	 */
	public int[] getIds() {
		int[] array = new int[count];
		if (ids != null)
			System.arraycopy(ids, 0, array, 0, count);
		return array;
	}
	
	
	/**
	 * A listener equal to one already registered is not added again.
	 */
	public void addListener(ShapeListener listener) {

		boolean present = false;
		for (int i = 0, n = listeners.getListenerCount(); i < n; i++) {
			if (listener.equals(listeners.getListeners(ShapeListener.class)[i])) {
				present = true;
				break;
			}
		}
		if (!present)
			listeners.add(ShapeListener.class, listener);
	}

	public void removeListener(ShapeListener l) {
		listeners.remove(ShapeListener.class, l);
	}

	/**
	 * Listeners are called in reverse order of registration. The model is marked modified unless
	 * the event mode is one of the three listed kinds.
	 */
	public void fireChange(ViewDrawUtil e) {
		Object[] items = listeners.getListenerList();
		for (int i = items.length - 2; i >= 0; i -= 2) {
			if (items[i] == ShapeListener.class)
				((ShapeListener) items[i + 1]).onChange(e);
		}
		int what = e.getMode();
		if (what != ViewDrawUtil.KIND_ONE
		    && what != ViewDrawUtil.KIND_TWO
		    && what != ViewDrawUtil.KIND_THREE)
			model.setModified(true);
		ViewDrawUtil.dispatch(e);
	}

	/**
	 * Start -1 appends every item; otherwise items go to consecutive positions from start. The
	 * inserts are built with forUndo false, and this method's forUndo is passed on as refocus.
	 * When apply is false the compound is killed and null returned, but the list changes made
	 * while building it remain.
	 */
	public Edit createBatchEdit(DrawingObject[] items, int start,
			int direction, boolean apply, boolean forUndo) {
		CompoundEditAction cx = new CompoundEditAction();
		for (int i = 0; i < items.length; i++) {
			if (start == -1) {
				cx.addEdit(createAddEdit(items[i], true, forUndo));
			} else {
				cx.addEdit(createInsertEdit(start++, items[i], direction, false,
						forUndo));
			}
		}
		cx.end();
		if (apply)
			return cx;
		cx.die();
		return null;
	}

	public Edit createBatchEdit(DrawingObject[] items, int start,
			int direction, boolean apply) {
		return createBatchEdit(items, start, direction, apply, true);
	}

	public Edit createDetachEdit(DrawingObject[] items, int direction) {
		CompoundEditAction cx = new CompoundEditAction();
		for (int i = 0; i < items.length; i++) {
			cx.addEdit(createRemoveEdit(items[i], direction));
		}
		cx.end();
		return cx;
	}

	public Edit createAddEdit(DrawingObject obj) {
		return createAddEdit(obj, true);
	}

	private Edit createAddEdit(DrawingObject obj, boolean refocus) {
		return createAddEdit(obj, refocus, true);
	}

	/**
	 * With refocus, fresh ids are always assigned, unlike createInsertEdit, which only replaces -1
	 * ids. The edit records the last position and the object's slot.
	 */
	private Edit createAddEdit(DrawingObject obj, boolean refocus,
			boolean forUndo) {
		if (obj == null)
			return null;
		if (refocus) {
			if (obj instanceof GroupObject) {
				assignId(obj);
				DrawingObject[] items = ((GroupObject) obj).getChildren();
				for (int i = 0; i < items.length; i++)
					assignId(items[i]);
			} else
				assignId(obj);
		}
		obj.setState(5);
		int index = obj.getIndex();
		if (forUndo) {
			index = storeObject(obj);
		}
		appendId(index);
		return new ClipAction(0, -1, this, count - 1, obj.getIndex());
	}

	public Edit createInsertEdit(int destId, DrawingObject obj, int direction) {
		return createInsertEdit(destId, obj, direction, false);
	}

	public Edit createInsertEdit(int destId, DrawingObject obj,
			boolean forUndo) {
		return createInsertEdit(destId, obj, 0, forUndo);
	}

	/**
	 * Returns null when the object's slot is not in the list. Type-10 objects are normalized for
	 * any nonzero direction. The store slot is cleared unless direction is 2, which the arrange
	 * code relies on to reinsert the same object.
	 */
	public Edit createRemoveEdit(DrawingObject obj, int direction) {
		if (obj == null)
			return null;
		int index = removeId(obj.getIndex());
		if (direction != 0) {
			if (obj.getType() == 10)
				obj.normalize();
		}
		CompoundEditAction cx = new CompoundEditAction();
		if (index == -1) {
			cx = null;
		} else {
			cx.addEdit(new ClipAction(1, direction, this, index,
					obj.getIndex()));
			cx.end();
		}
		if (direction != 2)
			clearObjectSlot(obj);
		return cx;
	}


	/**
	 * Returns every listed object; when the editing-mode flag is 1, protected objects are left out
	 * (mask 16 is bit 0x10).
	 */
	public DrawingObject[] getSelectedObjects() {

		Object unit = model.getRegistry().findItem(600001).getObject(14, 1);
		
		if (unit != null && (Integer) unit == 1) {
			return getObjectsByFlags(16);
		} 
		return getObjectsByFlags(0);
	}

	public void submitEdit(Edit e, String name) {
		host.insertText(e, name);
	}

	public void assignId(DrawingObject obj) {
		obj.setId(nextId());
	}

	/**
	 * The list uses a fixed origin, unit scale, no mirroring and is never locked.
	 */
	public Point2D getOrigin() {
		return new Point(0, 0);
	}

	public double getScaleX() {
		return 1.0;
	}

	public double getScaleY() {
		return 1.0;
	}

	public boolean isMirrored() {
		return false;
	}

	public boolean isLocked() {
		return false;
	}
	public void setHost(InsertTextAction host) {
		this.host = host;
	}
	
	public InsertTextAction getHost() {
		return this.host;
	}

}
