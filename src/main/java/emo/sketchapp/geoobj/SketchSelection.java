/*
 * Keeps the current selection of sketch shapes as a list of integer object ids, which is stored in
 * the document under attribute 113, key 1, and rewritten there after each change. Shapes are
 * resolved from those ids through the document's 112 lookup. A focus object is chosen only among
 * selected shapes whose style id is 524290, 524291 or 524292. Add and remove operations change the
 * id list, build Edit objects and unlink removed shapes from their neighbours, and each change
 * reaches the registered ModelListeners through setHandler. undo and redo only toggle a flag that
 * mutes listeners while a batch loop runs.
 */
package emo.sketchapp.geoobj;

import emo.ebeans.Theme;
import emo.api.view.SelectionModel;
import emo.doc.action.Edit;
import emo.doc.undo.CompoundEditAction;
import emo.doc.AngleUnit;
import emo.sketchapp.isketch.ISketchObj;
import emo.sketchapp.edit.action.InsertTextAction;
import emo.sketchapp.edit.action.WrapShapeAction;
import emo.sketchapp.edit.action.LinkShapesAction;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.editor2.EditContext;
import emo.common.data.ObjectName;
import emo.doc.model.AttributeWriter;
import emo.text.model.AttrSet;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * 选择管理类。<br>
 * 在选择管理类中维护当前所有的选择的图形。添加选择的图形、删除选择的图形以及对选择图形的操作都由该类来完成。创建图形编辑的命令对象也是由该类来提供。
 */

public class SketchSelection implements EditContext {

	/**
	 * The model that every id lookup and attribute write goes through; release sets it to null.
	 */
	private AngleUnit document;
	
	/**
	 * Receives edits through setNameFor and addEdit; only setToolListener assigns it, so it must
	 * be called before either of those.
	 */
	private InsertTextAction owner;
	
	/**
	 * Holds only shapes of the three focus style ids, but it can fall out of the selection until
	 * flush or getCurrentModel checks it against selectedIds again.
	 */
	private StyledObject focusObject;
	/**
	 * 文字格式化对象
	 */
	private AttributeWriter textStyle;
	
	/**
	 * The same list instance that was stored in the document attribute; it is changed in place and
	 * then stored again.
	 */
	private ArrayList<Integer> selectedIds;
	
	private EventListenerList listeners;
	
	/**
	 * While true, setHandler skips the listeners but still marks the document modified and
	 * recycles the event.
	 */
	private boolean suspended = false;
	
	private SelectionModel selectionModel = new SelectionModel();
	
	/**
	 * 创建选择管理对象
	 * @param document 绘图模型
	 */
	public SketchSelection(AngleUnit document) {
		this.document = document;
		// Reuses the list already stored in the document, so a selection that exists when this
		// object is created is kept.
		this.selectedIds = (ArrayList<Integer>) document.getObject(113, 1);
		// An empty stored list is handled like a missing one: a new list replaces it and is
		// written back.
		if(selectedIds == null || selectedIds.size() < 1) {
			selectedIds = new ArrayList<Integer>();
			document.setAttribute(113, 1, selectedIds);
		} else {
			// The focus becomes the first focus-kind shape in list order; the later flush keeps it
			// because it is still in the list.
			ArrayList<StyledObject> objs = (ArrayList<StyledObject>) (ArrayList) getSelection();
			for(StyledObject obj : objs) {
				int kind = obj.getStyleId();
				// 可作为当前图形的类型
				if(kind == 524290 ||
						kind == 524291 ||
						kind == 524292) {
					focusObject = obj;
					break;
				}
			}
		}
		// Text formatter with the document's style sheet, used by createTextEdit.
		textStyle = new AttributeWriter(null, -1);
		textStyle.setStyleSheet(document.getSettings().getStyleSheet());
		listeners = new EventListenerList();
		flush();
	}
	
	public AngleUnit getPaintStyle() {
		return document;
	}
	
	public SelectionModel getSelectionModel() {
		return selectionModel;
	}
	
	@Override
    public ArrayList<ISketchObj> getSelection() {
        // Returns null rather than an empty list when nothing is selected, and callers here test
        // for null.
        if (selectedIds == null || selectedIds.size() < 1) {
            return null;
        }
        ArrayList<ISketchObj> collection = new ArrayList<ISketchObj>();
        for (int i = 0; i < selectedIds.size(); i++) {
            SketchShape obj = (SketchShape) document.getObject(
                    112,
                    selectedIds.get(i));
            collection.add(obj);
        }
        return collection;
    }
	
	/**
	 * Sets the "selected" flag of the specified object and notifies the listeners.
	 * Locked or constraint objects are not set to selected.
	 * 
	 * @param object    The object to be updated.
	 * @param selected  The new "selected" flag.
	 */
	public void applyToModel(StyledObject object, boolean selected) {
        // Locked or frozen shapes are refused only when selecting; deselecting them still goes
        // ahead.
        if (selected)
        {
            if (object.isLocked() || object.isFrozen()) {
        	return;
            }
        }
        // The selected state is the one the select tool and the selection painting read
        // (isClosed); setSelected is the drag's own mark.
        object.setClosed(selected);
        // setHandler recycles the event, so it must not be used after that call.
        AnimationUtil event = AnimationUtil.obtain(object,
                4);
        setHandler(event);
    }
	
	@Override
	public void applyToModels(List<ISketchObj> objects, boolean flag) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		Integer id;
		// Every id goes into the event, including locked, unselectable or frozen shapes whose
		// state is left unchanged.
		for(int i = 0; i < objects.size(); i++) {
			StyledObject object = (StyledObject) objects.get(i);
			id = object.getObjectId();
			ids.add(id);
			if(object.isLocked()) {
				continue;
			}
			if(!object.isSelectable()) {
				continue;
			} else if(!object.isFrozen()) {
				object.setClosed(flag);
			}
		}
		AnimationUtil event = AnimationUtil.obtain(ids, 4);
		setHandler(event);
	}
	
	@Override
	public int getIndexAt(int id) {
		// Tests run in order and the first match wins. id >> 16 compares the upper 16 bits, e.g.
		// 393217 >> 16 is 6, giving slot 16. If nothing matches, the lookup uses key -1.
		int index = -1;
		if (SketchUtils.isPrimitiveType(id))
			index = 10;
		else if (SketchUtils.isAnchorKind(id))
			index = 11;
		else if (SketchUtils.isOriginKind(id))
			index = 12;
		else if (id == 262147)
			index = 13;
		else if (SketchUtils.isTangentKind(id))
			index = 14;
		else if (SketchUtils.isDrawPointKind(id))
			index = 15;
		else if (id >> 16 == 6)
			index = 16;
		else if (id >> 16 == 7)
			index = 17;
		else if (id >> 16 == 10)
			index = 18;
		else if (SketchUtils.isAuxiliaryKind(id))
			index = 19;
		else if (id >> 16 == 8)
			index = 20;
		// Returns the Integer stored at that key of attribute 113, or -1 when none is stored.
		Object object = document.getObject(
				113, index);
		if (object != null) {
			return (Integer) object;
		}
		return -1;
	}
	
	@Override
	public Edit createEdit(StyledObject object, boolean flag) {
		// The id is added before the focus check, and the focus is updated whether or not an edit
		// comes back.
		Edit edit = prepareAdd(object, flag);
		int kind = object.getStyleId();
		if(kind == 524290 || 
				kind == 524291 ||
				kind == 524292) {
			focusObject = object;
		}
		return edit;
	}
	
	/**
	 * 新增图形编辑的预准备
	 * @param object  要新增的图形
	 */
	private Edit prepareAdd(StyledObject object, boolean intransient) {
        SketchShape drawingShape = (SketchShape) object;
		int id = drawingShape.getObjectId();
		// Unlike setCount, this does not check for duplicates, so an id already present is added a
		// second time.
		selectedIds.add(id);
		document.setAttribute(113, 1, selectedIds);
		// An edit and a kind 1 notification are produced only for intransient shapes that are not
		// pinned; otherwise null is returned and no listener is told.
		if(intransient && !drawingShape.isPinned()) {
			WrapShapeAction iedit = new WrapShapeAction(0, this, drawingShape.getObjectId());
			setHandler(AnimationUtil.obtain(object, 1));
			return iedit;
		}else {
			return null;
		}
	}
	
	@Override
	public Edit createEditForList(List list, boolean intransient) {
		if(list == null || list.size() < 1) {
			return null;
		}
		// With listeners muted, the per-shape kind 1 events are dropped and one list event is sent
		// after the loop. Null children are passed to addEdit as well.
		CompoundEditAction edit = new CompoundEditAction();
		// 暂停监听通知
		undo();
		for(int i = 0; i < list.size(); i++) {
			Edit child = createEdit(
					(StyledObject) list.get(i), intransient);
			edit.addEdit(child);
		}
		edit.end();
		redo();
		setHandler(AnimationUtil.obtainFromList(list, 1));
		return edit;
	}
	
	@Override
	public Edit createRemoveEdit(List list) {
		// 暂停监听通知
		undo();
		// The link action is built from the list before any shape is detached.
		Edit edit = createRemoveAction(list);
		// 恢复监听通知
		redo();
		
		// After the removal, the focus moves to a remaining focus-kind shape, or to null.
		flush();
		setHandler(AnimationUtil.obtainFromList(list,
				2));
		return edit;
	}
	
	@Override
	public void removeEdit(StyledObject object) {
		detachObject(object);
		flush();
		
	}
	
	
	private Edit createRemoveAction(List list) {
		if(list == null) {
			return null;
		}
		int count = list.size();
		Edit action = new LinkShapesAction(this, list);
		// Detaches shapes from last to first.
		for(int i = count - 1; i > -1; i--) {
			StyledObject shape = (StyledObject) list.get(i);
			detachObject(shape);
		}
		return action;
	}
	
	private void detachObject(StyledObject shape) {
		if(shape == null) {
			return ;
		}
		// The ids are copied before each one is resolved through getModelAt, so linkNodes can
		// change the shape's own lists without disturbing this iteration.
		List successors = shape.getSubObjects();
		if(successors != null) {
			List ids = new ArrayList();
			Iterator it = successors.iterator();
			StyledObject object;
			while(it.hasNext()) {
				object = (StyledObject) it.next();
				ids.add(object.getObjectId());
			}
			it = ids.iterator();
			StyledObject for_remove;
			while(it.hasNext()) {
				for_remove = getModelAt((Integer)it.next());
				SketchUtils.linkNodes(shape, for_remove);
			}
		}
		// The predecessor ids are copied in the same way; here the shape is passed as the second
		// argument to linkNodes, not the first.
		List predecessors = shape.getIndexes();
		if(predecessors != null) {
			List list = new ArrayList();
			Iterator it = predecessors.iterator();
			int id;
			while(it.hasNext()) {
				id = ((Integer)it.next()).intValue();
				list.add(id);
			}
			it = list.iterator();
			StyledObject before;
			while(it.hasNext()) {
				before = getModelAt((Integer)it.next());
				SketchUtils.linkNodes(before, shape);
			}
		}
		// The objects it was built from no longer count it among the objects built on them, so
		// the same construction can be made again.
		List inputs = shape.getChildren();
		if(inputs != null) {
			// Iterates over a copy because removeSibling may change the children list.
			for(Object input : new ArrayList(inputs)) {
				((StyledObject) input).removeSibling(shape);
			}
		}
		shape.updateLayout();
		shape.clearSelection();
		// Removes by Integer value, not by index.
		selectedIds.remove(Integer.valueOf(((SketchShape)shape).getObjectId()));
		document.setAttribute(113, 1, selectedIds);
		// The event kind is 2, or 9 for a frozen shape.
		int child = 2;
		if(shape.isFrozen()) {
            child = 9;
        }
		AnimationUtil event = AnimationUtil.obtain(shape, child);
		setHandler(event);
	}
	
	/**
	 * Leaves selectedIds untouched; each given shape only receives updateLayout and
	 * clearSelection, as in detachObject.
	 */
	public void setSelection(List<ISketchObj> selection) {
		if(selection != null && selection.size() > 0) {
			Iterator it = selection.iterator();
			StyledObject shape;
			while(it.hasNext()) {
				shape = (StyledObject) it.next();
				((SketchShape) shape).updateLayout();
				((SketchShape) shape).clearSelection();
			}
		}
	}
	
	/**
	 * 该方法删除与id相同值的选择图形对象。
	 * @param id 图形对象的索引值
	 * @return 该图形在选择集合中的位置，未找到时为-1
	 */
	public int getCountAt(int id) {
		// Removes the first matching id and returns its former position, e.g. with ids [5, 8, 3]
		// and id 8 the list becomes [5, 3] and 1 is returned.
		for(int i = 0; i < selectedIds.size(); i++) {
			if(selectedIds.get(i).intValue() == id) {
				ArrayList<Integer> ids = selectedIds;
				ids.remove(Integer.valueOf(id));
				document.setAttribute(113, 1, ids);
				return i;
			}
		}
		return -1;
	}
	
	public void setCount(int i) {
		// indexOf boxes the int, so ids are compared by value and an id is added only once.
		if (selectedIds.indexOf(i) < 0) {
			ArrayList<Integer> ids = selectedIds;
			ids.add(Integer.valueOf(i));
			document.setAttribute(113, 1, ids);
		}
	}
	
	/**
	 * 添加模型监听
	 * @param listener 监听器
	 */
	public void addListener(ModelListener listener) {
		// Duplicates are found with equals. The count includes listeners of every class, while
		// only ModelListener entries are added here.
		boolean empty = true;
		int count = listeners.getListenerCount();
		for(int i = 0; i < count; i++) {
			ModelListener item = listeners.getListeners(ModelListener.class)[i];
			if(listener.equals(item)) {
				empty = false;
				break;
			}
		}
		if(empty) {
			listeners.add(ModelListener.class, listener);
		}
	}
	
	public void removeListener(ModelListener listener) {
		listeners.remove(ModelListener.class, listener);
	}
	
	/**
	 * 设置编辑实例的名称
	 * @param edit 图形编辑实例
	 * @param name 编辑实例名称
	 */
	public void setNameFor(Edit edit, String name) {
		owner.insertText(edit, name);
	}
	
	public void addEdit(Edit edit) {
		owner.addEdit(edit);
	}
	
	/**
	 * 通知监听器
	 * @param event 编辑事件
	 */
	public void setHandler(AnimationUtil event) {
		Object[] array = listeners.getListenerList();
		// EventListenerList keeps class and listener pairs, so this steps by 2 from the end and
		// notifies the most recently added listener first.
		for(int i = array.length -2; i >= 0; i -= 2) {
			if(array[i] == ModelListener.class) {
				if(!suspended) {
					((ModelListener) array[i + 1]).modelChanged(event);
				}
			}
		}
		// Runs even when suspended, so muted batches still mark the document modified.
		document.setModified(true);
		AnimationUtil.recycle(event);
	}
	
	/**
	 * 设置编辑处理类
	 * @param owner  编辑处理类
	 */
	public void setToolListener(InsertTextAction owner) {
		this.owner = owner;
	}
	
	/**
	 * 获取编辑处理类
	 * @return Editor 编辑处理类
	 */
	public InsertTextAction getToolListener() {
		return owner;
	}
	
	/**
	 * 根据索引从文档中获取图形对象
	 * @param key 图形索引
	 * @return 图形对象
	 */
	public StyledObject getModelAt(int key) {
		return (StyledObject) document.getObject(
				112, key);
	}
	 
	/**
	 * 获取某一图形对象在选择图形集合中的索引
	 * @param object 图形对象
	 * @return 索引值
	 */
	public int indexOf(StyledObject object) {
		// Matches by object id, not by identity.
		int id = object.getObjectId();
		for(int i = 0; i < selectedIds.size(); i++) {
			if(id == selectedIds.get(i).intValue()) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Returns true as soon as any selected shape is locked, and false for an empty or missing
	 * list.
	 */
	public boolean isModified() {
        if(selectedIds == null || selectedIds.size() < 1) {
			return false;
		} else {
			for(int i = 0; i < selectedIds.size(); i++) {
				SketchShape obj = (SketchShape)
				document.getObject(
						112,
						selectedIds.get(i));
				if(obj.isLocked()) {
					return true;
				}
			}
			return false;
		}
	}
	 
	/**
	 * 将选择集合中的某一图形对象设为当前图形
	 * @param object 图形对象
	 */
	public void addModel(StyledObject object) {
		// The focus changes only when the shape is already selected and has a focus style id.
		if(object != null && 
				selectedIds.contains(Integer.valueOf(object.getObjectId()))) {
			int kind = object.getStyleId();
			if(kind == 524290 ||
					kind == 524291 ||
					kind == 524292) {
				focusObject = object;
			}
		}
	}
	 
	/**
	 * 当前图形不在已选择图形中时，改用最后选择的可作为当前图形的对象，没有时置为空。
	 */
	public void flush() {
		// Scans from the newest id. Example: with ids [A, B], both focus kind, and focus A, B is
		// noted first and then A is found, so A stays. If the focus is not in the list, B becomes
		// the focus. An empty list returns early and leaves the focus as it was.
		boolean contains = false, canFind = false;
		SketchShape selection = null;
		if(selectedIds == null || selectedIds.size() < 1) {
			return;
		}
		int count = selectedIds.size();
		int id;
		SketchShape obj;
		int kind;
		for(int i = count - 1; i >= 0; i--) {
			id = selectedIds.get(i);
			obj = (SketchShape) document.getObject(
					112, id);
			kind = obj.getStyleId();
			if(kind == 524290
					|| kind == 524291
					|| kind == 524292) {
				if(!canFind) {
					canFind = true;
					selection = obj;
				}
				if(obj == focusObject) {
					contains = true;
					break;
				}
			}
		}
		if(!contains) {
			focusObject = selection;
		}
	}
	
	@Override
	public void clearModelSelection() {
		List list = getSelection();
		if(list == null) {
			return;
		}
		int count = list.size();
		StyledObject object;
		int kind;
		boolean flag;
		for(int i = 0; i < count ; i++) {
			object = (StyledObject) list.get(i);
			kind = object.getStyleId();
			flag = object.isLocked();
			if(kind == 524290 ||
					kind == 524291 ||
					kind == 524292) {
				// Locked focus-kind shapes become non-editable; afterwards the focus is made
				// editable even if it is locked.
				object.setEditable(!flag);
			}
		}
		if(focusObject != null) {
			focusObject.setEditable(true);
		}
	}
	
	public void commit() {
		List selection = getSelection();
		if(selection == null) {
			return;
		}
		int count = selection.size();
		StyledObject object;
		int kind;
		boolean flag;
		for(int i = 0; i < count ; i++) {
			object = (StyledObject) selection.get(i);
			kind = object.getStyleId();
			flag = object.isLocked();
			if(kind == 524290 ||
					kind == 524291 ||
					kind == 524292) {
				// The same pass as clearModelSelection, without forcing the focus to be editable.
				object.setEditable(!flag);
			}
		}
	}
	
	public void clearCurrentModel() {
		focusObject = null;
	}
	
	@Override
	public StyledObject getCurrentModel() {
		if(focusObject != null) {
			int key = focusObject.getObjectId();
			int index = selectedIds.indexOf(
					Integer.valueOf(key));
			// A focus that has left the selection is cleared and null is returned; a replacement
			// is searched for only on the next call.
			if(index == -1) {
				focusObject = null;
			}
			return focusObject;
		} else if (selectedIds != null && selectedIds.size() > 0) {
            // The search picks the oldest focus-kind id, whereas flush picks the newest.
            for (int i = 0; i < selectedIds.size(); i++) {
                Object o = document.getObject(112, selectedIds.get(i));
                StyledObject obj = (StyledObject) o;
                int kind = obj.getStyleId();
                if (kind == 524290 ||
                        kind == 524291 ||
                        kind == 524292) {
                    focusObject = obj;
                    break;
                }
            }
        }
		return focusObject;
	}
	
	@Override
	public ObjectName createTextEdit(StyledObject object, char[] text, double offX, double offY, boolean intransient) {
		// Fixed defaults: font names at Theme.FONT_NAMES indexes 0 and 2, black, size 10.
		AttrSet style = new AttrSet();
		textStyle.setFontName(style, Theme.FONT_NAMES[0]);
		textStyle.setWesternFontName(style, Theme.FONT_NAMES[2]);
		textStyle.setFontColor(style, Color.black);
		textStyle.setFontSize(style, 10f);
		// The text object is read from the shape, filled in and set back; the offsets and the flag
		// are stored through the shadow setters.
		ObjectName textEdit = object.getStrokeColorRef();
		textEdit.setChars(text);
		textEdit.setAttributes(style.getAttributes());
		object.setShadowBlur(offX);
		object.setShadowOffset(offY);
		object.setShadowEnabled(intransient);
		object.setStrokeColorRef(textEdit);
		return textEdit;
	}
	
	/**
	 * undo and redo only switch the listener-muting flag; no edit is reverted or reapplied.
	 */
	public void undo() {
		suspended = true;
	}
	
	public void redo() {
		suspended = false;
	}
	
	@Override
	public void moveModel(StyledObject obj, float offX, float offY) {
		// The offsets are passed to setPosition as given, and a kind 7 event follows.
		obj.setPosition(offX, offY);
		AnimationUtil event = AnimationUtil.obtain(
				obj, 7);
		setHandler(event);
	}
	
	public void release() {
		// After release the instance cannot be used again, because the document, the id list and
		// the listener list are all null.
		document = null;
		if (this.focusObject != null) {
			focusObject.release();
			focusObject = null;
		}
		if(textStyle != null) {
			textStyle.destroy();
			textStyle = null;
		}
		if(selectedIds != null) {
			selectedIds.clear();
			selectedIds = null;
		}
		listeners = null;
	}
}
