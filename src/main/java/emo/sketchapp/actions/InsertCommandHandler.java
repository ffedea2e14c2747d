/*
 * Handles insert, edit and hyperlink commands for the sketch panel. tryHandle maps menu ids to
 * methods, and several of the targets are empty hooks. Inserting a file needs a license check and
 * refreshes the selection state when the object count changes. Pictures are grouped into one
 * compound edit. handleItem and applyDialogResult take gallery items: a ShapeDataTable clip
 * becomes a tool on the panel's controller, and a two-string array is inserted as text. Hyperlink
 * removal either edits the single selected object with an undo record, or defers to the document's
 * operations.
 */
package emo.sketchapp.actions;

import emo.doc.AngleUnit;
import emo.license.LicenseChecker;
import emo.doc.undo.CompoundEditAction;
import emo.draw.util.ColorResolver;
import emo.ebeans.MenuItemButton;
import emo.office.control.SelectionHolder;
import emo.graphics.ViewDrawUtil;
import emo.graphics.arrow.InteractionGuard;
import emo.graphics.arrow.LinkUndoRecord;
import emo.graphics.arrow.ViewHolder;
import emo.graphics.objects.DrawingObject;
import emo.image.ImageFiles;
import emo.model.ShapeDataTable;
import emo.runtime.config.env.Environment;
import emo.sketchapp.SketchPanel;
import emo.sketchapp.clip.ShapeActions;
import emo.sketchapp.editor.SketchActions;
import emo.system.ControlSystem;
import emo.system.MessageBox;
import emo.system.StateDispatcher;
import emo.system.clip.ClipControl;
import emo.system.dispatch.InsertCommandBase;
import emo.text.control.DocumentContext;
import emo.ui.file.FileDialogs;
import emo.ui.find.FindDialog;
import emo.wp.editor.AppContext;
import emo.common.event.listener.FontChangeListener;
import emo.wp.doc.TextSheet;
import emo.wp.objects.support.LinkChecker;

public class InsertCommandHandler extends InsertCommandBase implements
		FontChangeListener {

	public void onIdleAction() {
		
	}

	public void reflowSelection() {
		// A failed license check shows message w10602 and opens no file dialog.
		boolean result = LicenseChecker.checkLicense(1, 0, null);
		if (result) {
			SketchPanel panel = SketchPanel.getActivePanel();
			if (panel == null) {
				return;
			}
			ViewHolder holder = panel.getEditorPane().getViewHolder();
			DrawingObject[] ary = holder.getDocument().getObjects();
			// 插入文件前后对象个数不同时，重新设置当前选中对象的状态
			int oldObjectNum = ary == null ? 0 : ary.length; 
			FileDialogs.openFileDialog(ControlSystem.getMainFrame(), SketchPanel.getActivePanel(), null, 0, SketchActions.getAppId(), false);
			ary = holder.getDocument().getObjects();
			int newObjectNum = (ary == null ? 0 : ary.length);
			if (oldObjectNum != newObjectNum) {
				DrawingObject[] go = holder.getSelectedObjects();
				boolean selectEnable = true;
				// The state is rebuilt with selection enabled, and the same selection is set back
				// on the holder.
				holder.setState(ViewDrawUtil.buildState(holder.getSession(), go, selectEnable));
                holder.setSelectedObjects(go);
			}
		} else {
			MessageBox.show("w10602");
		}
	}

	@Override
	public void insertPictures() {
        // Files are chosen before the view type is checked, so the chooser opens even when the
        // active view is not a ShapeActions.
        String[] filenames = ImageFiles.chooseFiles(ControlSystem.getMainFrame());
        if (ControlSystem.getActiveView() instanceof ShapeActions) {
            ShapeActions view = (ShapeActions) ControlSystem.getActiveView();
            if (filenames != null && view != null) {
                // Each image insert is added to one CompoundEditAction, which is ended and then
                // submitted as a single named edit.
                CompoundEditAction c = new CompoundEditAction();
                int number = 0;
                for (int i = 0; i < filenames.length; i++) {
                    // Null names are skipped with one message each; for example, three names with
                    // one null give two inserts and one message.
                    if (filenames[i] != null) {
                        c.addEdit(view.insertImage(filenames[i]));
                    } else {
                        number++;
                        MessageBox.show("w10418");
                    }
                }
                c.end();
                view.submitEdit(c, "插入图片");
                DrawingObject[] gos = view.getSelectedObjects();
                // Refreshes the view state with selection enabled and restores the selection after
                // the inserts.
                view.setState(ViewDrawUtil.buildState(view.getSession(), gos, true));
                view.setSelectedObjects(gos);
                return;
            }

        }
    }

	public void onPreviewAction() {
	}

	public void onTableAction() {
		
	}

	public void onFormatAction() {
		
	}

	public void onZoomAction() {
		
	}

	public void onFilterAction() {
		
	}

	public void onRefreshAction() {
		
	}

	public Object handleDialogResult(Object data, int type, int option) {
		// Expects a current document whenever type is 17; other types do nothing and return null.
		DocumentContext context = AppContext.getDocument();
		if (type == 17) {
			// Option 0 updates the item with the dialog data; option 23 removes the hyperlink;
			// other options are ignored.
			if (option == 0) {
				TextSheet fs = context.getSheet();
				context.getOperations().updateItem(context, data);
			} else if (option == 23) {
				context.getOperations().removeHyperlink(context);
			}
		}
		return null;
	}

	@Override
	public void handleItem(int type, int option, Object value) {
		switch (type) {
		case 110:
			// A picture of the gallery hands on the sketch's clip in use (its ClipControl, slot
			// 13): the saved tool, whose objects the page makes; a text item is inserted as text.
			Object clip = value instanceof String[] ? null : ((ClipControl) StateDispatcher.loadObject(13)).current();
			SketchPanel panel = SketchPanel.getActivePanel();
			// With no panel, or a clip that is not a ShapeDataTable, the value goes to
			// applyDialogResult, which ignores anything that is not a String array.
			if (clip instanceof ShapeDataTable && panel != null) {
				panel.getController().insertTool((ShapeDataTable) clip);
			} else {
				applyDialogResult(value);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean tryHandle(int id, int category, MenuItemButton button, int option, int id2) {
		// Id 126 returns false so another handler can take it. Id 130 runs the table hook for
		// category 164 and the zoom hook for category 166, and reports handled for any category.
		switch (id) {
		case 113:
			onRefreshAction();
			return true;

		case 120:
			onIdleAction();
			return true;

		case 124:
			reflowSelection();
			return true;

		case 126:
			return false;

		case 130:
			if (category == 164) {
				onTableAction();
			} else if (category == 166) {
				onZoomAction();
			}
			return true;

		case 131:
			onFormatAction();
			return true;

		case 133:
			onFilterAction();
			return true;

		case 134:
			runEditAction();
			return true;

		case 135:
			removeHyperlink();
			return true;

		case 136:
			applyPresetStyle(option);
			return true;

		}

		return false;
	}

	public void applyPresetStyle(int index) {
		// Applies the preset style at the given index to the current document, with this handler
		// as listener and the document's view.
		DocumentContext context = AppContext.getDocument();
		AppContext.applyPresetStyle(context,index,this,context.getView());
	}

	public void runEditAction() {
		DocumentContext context = AppContext.getDocument();
		// Delegates the edit action to the current document's operations.
		context.getOperations().runEditAction(context);
	}

	public void removeHyperlink() {
		DocumentContext context = AppContext.getDocument();
		ViewHolder view = context.getViewHolder();
		DrawingObject[] selects = InteractionGuard.filterSelection(context.getViewHolder().getSelectedObjects());
		// 非编辑状态或选中对象带有链接时，直接移除对象上的超链接
		if(!view.getSession().isEditing() || (selects != null && LinkChecker.isLinked(selects[0]))) {
			// Re-reads the view's objects of kind 2; only exactly one object is edited here,
			// otherwise the document's operations remove the hyperlink.
			selects = InteractionGuard.filterSelection(view.getObjects(2));
			if(null != selects && selects.length == 1) {
				// The undo record is created before the object's layer, text and link are changed.
				LinkUndoRecord linkRecord = new LinkUndoRecord(view, selects, 2); 
				selects[0].setLayer(-1);
				if (selects[0].getTextBody() != null) {
					selects[0].getTextBody().clear(0);
				}
				
				AngleUnit provider = context.getSheet().getSheetContext();
				// Rewrites the object's link using the sheet context's sheet id and the object's
				// own link index.
				selects[0].setHyperlink(provider.getSheet().getId(), provider, 49, selects[0].getLinkIndex(), false, -1);
				view.recordAction(linkRecord, "删除超链接");
				// Rebuilds state and selection around the single edited object before returning,
				// which skips the document-level removal.
				view.setState(ViewDrawUtil.buildState(view.getSession(), selects[0]));
				view.setSelectedObjects(selects[0]);
				return;
			}
		}
		
		context.getOperations().removeHyperlink(context);
	}

	@Override
	public void openDialog() {
		// The find dialog opens only when an active document exists.
		DocumentContext context = ColorResolver.findActiveDocument();
		if(context!=null){
			FindDialog dlg = new FindDialog(ControlSystem.getMainFrame(), true, context);
			dlg.show();
		}
	}

	@Override
	public void applyDialogResult(Object values) {
		// Expects at least two strings, used as search and value. Any other value type is ignored.
		if (values instanceof String[]) {
			String search = ((String[])values)[0];
			String value = ((String[])values)[1];
			// Mode 1 with a set document id and an active SelectionHolder inserts through the
			// holder; otherwise the active document inserts the text if one exists.
			if (Environment.mode == 1 && Environment.docId != -1 && SelectionHolder
					.getInstance().isActive()) {
				SelectionHolder.getInstance().insertText(search, value);
			} else {
				DocumentContext context = ColorResolver.findActiveDocument();
				if(context!=null){
					context.insertText(search, value);
				}
			}
		}
	}

}
