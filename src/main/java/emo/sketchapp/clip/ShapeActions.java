/*
 * Connects a ShapeList to a DocumentView and turns user commands into undoable edits: context
 * menus, stacking-order changes, ending chart text editing, display names, and inserting pictures,
 * word art and diagrams centred in the visible page area. Most operations follow the same path.
 * They build an Edit through the list's create*Edit methods, hand it to submitEdit, then refresh
 * and select the object or fire a change event. The editing-mode flag is kept as attribute (14,1)
 * of registry item 600001 in the document model. ShapeList.getSelectedObjects reads that same flag
 * to decide whether to hide protected objects.
 */
package emo.sketchapp.clip;

import emo.doc.AngleUnit;
import emo.doc.undo.CompoundEditAction;
import emo.doc.action.Edit;
import emo.graphics.DocumentView;
import emo.graphics.PointerEvent;
import emo.graphics.ViewDrawUtil;
import emo.graphics.arrow.InteractionGuard;
import emo.graphics.arrow.ViewEdits;
import emo.graphics.arrow.ViewHolder;
import emo.graphics.arrow.ViewManager;
import emo.graphics.objects.DrawingObject;
import emo.graphics.objects.ObjectBox;
import emo.graphics.render.shape.GraphPainter;
import emo.image.ImageContent;
import emo.shape.media.GraphicsModel;
import emo.sketchapp.editor.PageView;
import emo.system.ButtonRegistry;
import emo.system.ToolMenuBuilder;
import emo.chart.model.ChartObject;
import emo.document.core.DocumentInfo;
import emo.text.view.TextEditView;
import emo.common.MathConstants;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.File;

public class ShapeActions extends ViewHolder implements GraphicsModel {

	private ViewHolder parent;
	/**
	 * Read only through getBounds; it stays null until setBounds is called.
	 */
	private Rectangle bounds;

	public ShapeActions(ShapeList list,
			DocumentView view) {
		super(list);
		this.view = view;
	}

	/**
	 * The page model and the document model are the same AngleUnit, taken from the list.
	 */
	@Override
	public AngleUnit getPageModel() {
		return ((ShapeList) shapes).getModel();
	}
	@Override
	public AngleUnit getDocModel() {
		return ((ShapeList) shapes).getModel();
	}

	/**
	 * Does nothing when the event carries no object. Event codes 21 to 24 on an active view open
	 * the painter's menu (command 18). Otherwise, a selection that has one object of type 21, 27
	 * or above 10000, or an event object with children, falls back to the inherited menu. Any
	 * other selection gets command 3.
	 */
	@Override
	public void showContextMenu(PointerEvent e, Point point,
			boolean forceFontMenu, boolean forceObjListRefresh) {
		DrawingObject object = e.getObject();
		if (object != null) {
			DrawingObject[] items = getSelectedObjects();
			// Codes are strictly between 20 and 25. The content is cast to GraphPainter without a
			// check.
			if (view.isActive() && e.getCode() > 20
					&& e.getCode() < 25) {
				GraphPainter content = (GraphPainter) object.getContent();
				new ToolMenuBuilder(content.getFlagA(), content.getFlagB(),
						content.getFlagC(), isSpecial(items))
						.handleCommand(18, (Component) view, point.x, point.y);
			} else if (items != null) {
				// With more than one selected object the type is -1, so only the child-count test
				// can route a multi-selection to the inherited menu.
				int type = object != null && items.length == 1 ? object
						.getType() : -1;
				if (type == 21 || type == 27 || type > 10000
						|| (object != null && object.getChildCount() > 0)) {
					super.showContextMenu(e, point, forceFontMenu,
							forceObjListRefresh);
					return;
				}
				boolean special = isSpecial(items);
				new ToolMenuBuilder(view.getViewMode() != 0, special)
						.handleCommand(3, (Component) view, point.x, point.y);
			}
		}
	}

	/**
	 * Directions 1 to 4 each pick an edit name; any other direction keeps the empty name.
	 */
	@Override
	public void arrange(int direction, DrawingObject[] selection) {
		String option = "";
		if (direction == 3)
			option = "\u7f6e\u4e8e\u5e95\u5c42";
		else if (direction == 2)
			option = "\u4e0a\u79fb\u4e00\u5c42";
		else if (direction == 1)
			option = "\u4e0b\u79fb\u4e00\u5c42";
		else if (direction == 4)
			option = "\u7f6e\u4e8e\u9876\u5c42";
		if (selection == null)
			selection = getSelectedObjects();
		// ViewManager.tryArrange gets the first chance. The edit is built and submitted, and
		// listeners told, only when it returns false.
		if (!ViewManager.tryArrange(this, selection, direction, option)) {
			shapes.submitEdit(
					createArrangeEdit((ShapeList) shapes, selection, direction), option);
			fireChange(ViewDrawUtil.createEvent(view, getSelectedObjects()));
		}
	}
	/**
	 * Returns null when the list's object count equals the number of objects to move. Each object
	 * is removed with direction 2, which keeps its store slot, and then reinserted. Its id is
	 * saved before removal and restored afterwards, so reinsertion does not hand out a fresh id.
	 */
	private Edit createArrangeEdit(ShapeList list, DrawingObject[] objects, int ordering) {
		if (list.getSelectedObjects().length == objects.length)
			return null;
		CompoundEditAction cx = new ViewEdits.ArrangeEdit(this, objects,
				objects);
		CompoundEditAction inner = new CompoundEditAction();
		// Walks backwards, inserting each object at position 0, so the group keeps its order. For
		// A,B: B goes to 0, then A to 0, giving A,B at the bottom.
		if (ordering == 3) {
			for (int i = objects.length - 1; i >= 0; i--) {
				int id = objects[i].getId();
				inner.addEdit(list.createRemoveEdit(objects[i],
						2));
				objects[i].setId(id);
				inner.addEdit(list.createInsertEdit(0, objects[i], true));
			}
			inner.end();
		} else if (ordering == 2) {
			int n = objects.length;
			for (int i = 0; i < n; i++) {
				int index = list.indexOfObject(objects[i]);
				int id = objects[i].getId();
				inner.addEdit(list.createRemoveEdit(objects[i],
						2));
				objects[i].setId(id);
				int pos = 0;
				DrawingObject[] selections = list
						.getSelectedObjects();
				if (selections != null) {
					int total = selections.length;
					if (index < total - 1) {
						pos = index + 1;
					} else
						pos = total;
				}
				inner.addEdit(list.createInsertEdit(pos, objects[i],
						true));
			}
			inner.end();
		} else if (ordering == 1) {
			for (int i = objects.length - 1; i >= 0; i--) {
				int index = list.indexOfObject(objects[i]);
				int id = objects[i].getId();
				inner.addEdit(list.createRemoveEdit(objects[i],
						2));
				objects[i].setId(id);
				int pos = 0;
				if (index > 0)
					pos = index - 1;
				inner.addEdit(list.createInsertEdit(pos, objects[i],
						true));
			}
			inner.end();
		} else if (ordering == 4) {
			for (int i = 0; i < objects.length; i++) {
				int id = objects[i].getId();
				inner.addEdit(list.createRemoveEdit(objects[i],
						2));
				objects[i].setId(id);
				inner.addEdit(list.createInsertEdit(list.getIds().length,
						objects[i], true));
			}
			inner.end();
		}
		// The inner compound is wrapped in the ArrangeEdit, so the whole move undoes as one step.
		cx.addEdit(inner);
		cx.end();
		return cx;
	}
	
	
	/**
	 * Clears the flag on every selected object. For type-3 objects holding a chart, it also stops
	 * editing through the view, resets the chart's document index to -1 and refreshes it. This
	 * requires the view to be a TextEditView.
	 */
	public void endTextEditing() {

		DrawingObject[] items = getSelectedObjects();
		if (items != null) {
			for (int i = 0, n = items.length; i < n; i++) {
				items[i].setFlag(false);
				if (items[i].getType() == 3
						&& items[i].getContent() instanceof ChartObject) {
					ChartObject chart = (ChartObject) items[i].getContent();
					DocumentInfo dl = chart.getDocInfo();
					chart.stopEdit(((TextEditView) view));
					dl.setIndex(-1);
					dl.refresh();
				}
			}
		}
	}
	/**
	 * A grouped object is first replaced by the first result of InteractionGuard.expandSelection.
	 * An indexed name is rebuilt from its first word plus the id and written back, so "Rectangle
	 * 7" with id 12 becomes "Rectangle 12".
	 */
	public String getDisplayName(DrawingObject object) {
		if (object.isGrouped())
			object = InteractionGuard.expandSelection(new DrawingObject[] {
					object })[0];
		if (object.hasIndexedName()) {
			String name = firstWord(object.getName()) + " " + object.getId();
			object.setName(name);
			return name;
		}
		return object.getName();
	}

	/**
	 * Returns the text before the first space, or the whole name when there is no space.
	 */
	private String firstWord(String name) {
		int loc = name.indexOf(" ");
		if (loc < 0)
			return name;
		return name.substring(0, name.indexOf(" "));
	}

	public ViewHolder getParent() {
		return this.parent;
	}

	public void setParent(ViewHolder parent) {
		this.parent = parent;

	}

	/**
	 * Builds a new drawing object, points its image content at the path, sizes it to fit the
	 * visible page area and selects it. It returns the add edit without submitting it.
	 */
	public Edit insertImage(String picturePath) {
		ShapeList shapes = (ShapeList) getShapeList();
		PageView page = (PageView) getPageView();
		AngleUnit model = shapes.getModel();
		DrawingObject item = new DrawingObject(model, 0,
				1, null, this);
		ImageContent content = (ImageContent) item.getContent();
		if (content == null)
			content = new ImageContent(picturePath);
		else
			content.setPath(picturePath);
		content.attach(model);
		// Gives 0 when the path has no separator. With "/" as separator, "/tmp/cat.png" yields the
		// name "cat".
		int fileNameIndex = picturePath.lastIndexOf(File.separator) + 1;
		int extensionIndex = picturePath.lastIndexOf(".");
		// a file name without extension keeps its full name
		if (extensionIndex < fileNameIndex)
			extensionIndex = picturePath.length();
		// The name is set only when the content has no image reference in the model yet.
		if (content.getImageRef(model) == null)
			content.setImageName(model, picturePath.substring(fileNameIndex,
					extensionIndex));
		double pictureW = content.getWidth();
		double pictureH = content.getHeight();
		Rectangle viewBounds = page.getVisibleBounds();
		// Centres the picture and shrinks it, keeping its aspect ratio, to leave margins of 40 at
		// the sides and 30 at top and bottom. For a 1000x500 picture in an 800x600 view:
		// left=-100, so width becomes 720, height 360, and top=(600-360)/2=120.
		double left = (viewBounds.width - pictureW) / 2.0;
		double ratio = pictureW / pictureH;
		if (left <= 0) {
			left = 40;
			pictureW = viewBounds.width - 80;
			pictureH = pictureW / ratio;
		}
		double top = (viewBounds.height - pictureH) / 2.0;
		if (top <= 0) {
			top = 30;
			pictureH = viewBounds.height - 60;
			pictureW = pictureH * ratio;
		}
		item.setBounds((float) (viewBounds.x + left),
				(float) (viewBounds.y + top), (float) pictureW,
				(float) pictureH);
		Edit edit = shapes.createAddEdit(item);
		selectObject(item, true, false);
		refreshView(item);
		return edit;
	}

	/**
	 * A dropped picture file: inserted as a picture in the middle of the view, as one edit.
	 */
	public DrawingObject insertImage(String fileName, int x, int y) {
		shapes.submitEdit(insertImage(fileName), "\u63d2\u5165\u56fe\u7247");
		DrawingObject[] selected = getSelectedObjects();
		// Returns the object insertImage just selected.
		return selected.length > 0 ? selected[0] : null;
	}

	public DrawingObject insertFile(String fileName, int x, int y) {
		return insertImage(fileName, x, y);
	}



	/**
	 * When an object box larger than the object in both dimensions exists, the object is submitted
	 * as an insert into that box. An object still without an owner is then centred in the visible
	 * area, added and selected.
	 */
	@Override
	public void placeObject(DrawingObject obj) {
		Rectangle2D bounds = obj.getShapeBounds();
		PageView view = (PageView) getPageView();
		ObjectBox rect = getObjectBox();
		if (rect != null) {
			if (rect.getWidth() > bounds.getWidth()
					&& rect.getHeight() > bounds.getHeight()) {
				shapes.submitEdit(ViewManager
						.buildInsertEdit(this, rect, obj), "插入艺术字");
			}
		}
		if (obj != null && obj.getOwner() == null) {
			Rectangle vb = view.getVisibleBounds();
			obj.moveTo(vb.x + (float) (vb.width - bounds.getWidth()) / 2f,
					vb.y + (float) (vb.height - bounds.getHeight()) / 2f);
			shapes.submitEdit(createAddEdit(obj), "插入艺术字");
			selectObject(obj, true, false);
		}
		refreshView(obj);
	}

	/**
	 * Starts from 15.21 cm by 7.6 cm converted to pixels via DPI/2.54 (about 575 by 287 at 96
	 * DPI), then applies the same centring and fit as insertImage.
	 */
	@Override
	public void insertDiagram(ObjectBox box) {
		double w = (float) (15.21 * MathConstants.DPI / 2.54);
		double h = (float) (7.6 * MathConstants.DPI / 2.54);
		PageView view = (PageView) this.getPageView();
		Rectangle vb = view.getVisibleBounds();
		double left = (vb.width - w) / 2.0;
		double ratio = w / h;
		if (left <= 0) {
			left = 40;
			w = vb.width - 80;
			h = w / ratio;
		}
		double top = (vb.height - h) / 2.0;
		if (top <= 0) {
			top = 30;
			h = vb.height - 60;
			w = h * ratio;
		}
		box.setBounds((float) (vb.x + left), (float) (vb.y + top), (float) w,
				(float) h);
		submitEdit(createAddEdit(box), "插入图示");
		selectObject(box, true, false, true);
	}
	/**
	 * Stores 1 or 0 in the registry flag that isEditingMode and the list's getSelectedObjects
	 * read. Buttons 403 and 528 are checked, and 527 enabled, only while the mode is off.
	 */
	@Override
	public void setEditingMode(boolean enabled) {
		getDocModel().getRegistry().findItem(
				600001).setObject(14, 1,
				enabled ? 1 : 0);
		ButtonRegistry.setChecked(403, !enabled);
		ButtonRegistry.setChecked(528, !enabled);
		ButtonRegistry.setEnabled2(527, !enabled);
		if (enabled)
			updateFlags(false, false);
		DrawingObject[] objects = getSelectedObjects();
		refreshView(objects);
		fireChange(ViewDrawUtil.createEvent(getPageView(),
				objects, true));
	}
	/**
	 * A missing value counts as editing mode off.
	 */
	@Override
	public boolean isEditingMode() {
		
		Object unit = getDocModel().getRegistry().findItem(600001)
				.getObject(14, 1);
		if (unit == null)
			return false;
		return (Integer) unit == 1;
	}


	@Override
	public Rectangle getBounds() {
		return this.bounds;
	}
	public void setBounds(Rectangle bounds) {
		this.bounds = bounds;
	}
}
