/*
 * Acts as the sketch's clip source and handles link, auto-filter and redispatch commands. current
 * reports the gallery's selected item only when it is a ShapeDataTable, which lets the insert
 * handler turn it into a tool. tryHandle routes link options either to the text context that is
 * the session target, or to the active sheet's active cell. The auto-fill start and end hooks both
 * call the same toggle, which marks or unmarks the first object selected inside a rich-text
 * container's editor.
 */
package emo.sketchapp.actions;

import emo.app.Workspace;
import emo.ebeans.MenuItemButton;
import emo.gallery.ExportHelper;
import emo.graphics.arrow.InteractionGuard;
import emo.graphics.arrow.ViewHolder;
import emo.graphics.objects.DrawingObject;
import emo.link.action.LinkCommands;
import emo.model.ShapeDataTable;
import emo.document.core.CurrentDocument;
import emo.ss.model.Sheet;
import emo.ss.model.action.LinkRemover;
import emo.ss.model.action.LinkUtil;
import emo.system.ControlSystem;
import emo.system.clip.ClipControl;
import emo.system.dispatch.CommandHandlerBase;
import emo.text.control.DocumentContext;
import emo.richtext.model.RichTextContainer;
import emo.common.event.listener.FontChangeListener;
import emo.wp.objects.support.MarkUtil;

public class ToolbarCommandHandler extends CommandHandlerBase implements
		FontChangeListener, ClipControl {

	/**
	 * The sketch's clip in use: the tool selected in the gallery (what it saved, a
	 * ShapeDataTable), which a double-click on its picture inserts; null for any other item.
	 */
	public Object current() {
		// Gallery item -1 is read; any item that is not a ShapeDataTable yields null, so the
		// insert handler treats the item as text.
		Object item = ExportHelper.getItem(-1);
		return item instanceof ShapeDataTable ? item : null;
	}

	/** The sketch draws no picture of its own for a clip: the gallery shows the item's. */
	public Object resolve(Object content) {
		return null;
	}

	public Object handleDialogResult(Object data, int type, int option) {
		DocumentContext context = CurrentDocument.getInstance().getDocument();
		// Applies the data as a property on the current document with no view, whatever the type
		// and option.
		context.getOperations().applyProperty(context, null, data);
		return null;
	}
	
	@Override
	public boolean tryHandle(int id, int category, MenuItemButton button, int option, int id2) {
        // Id -52 and unknown ids return false; id -16 starts auto filter and reports handled.
        switch (id) {
        case -52:
        	return false;

        case -16:
            onAutoFilter();
            return true;
        case -14:
        case 555:
        case 556:
            // A nonzero option is redispatched as a command id, for example option 120 dispatches
            // id 120; option 0 does nothing but still counts as handled.
            if(option !=0)
                ControlSystem.dispatcher.dispatch(option, 0, null, 0, 0);
        	return true;

        case 554:
            switch (option) {
            case 4:
                ViewHolder holder = ControlSystem.getActiveView();
                // A text context as the session target loses its link; otherwise the link is
                // removed from the active sheet's active cell, if a sheet exists.
                if(null != holder && holder.getSession().getTarget() instanceof DocumentContext) {
                    DocumentContext context = (DocumentContext) holder.getSession().getTarget();
                    context.getOperations().removeLink(context);
                    
                } else{
                    Sheet sheet = Workspace.getInstance().getWorkbook().getActiveSheet();
                    if(null != sheet){
                        LinkRemover.removeLink(sheet, sheet.getActiveRow(),sheet.getActiveColumn());
                    }
                }
                return true;
            case 3:
                ViewHolder holder2 = ControlSystem.getActiveView();
                // Clears formatting on a text context target; otherwise reapplies the cell's link
                // with false as the last argument.
                if(null != holder2 && holder2.getSession().getTarget() instanceof DocumentContext) {
                    DocumentContext context = (DocumentContext) holder2.getSession().getTarget();
                    context.getOperations().clearFormat(context);
                } else{
                    Sheet sheet = Workspace.getInstance().getWorkbook().getActiveSheet();
                    if(null != sheet){
                        LinkUtil.applyLink(sheet, sheet.getActiveRow(), sheet.getActiveColumn(), false);
                    }
                }
                return true;
            case 2:
			    LinkCommands.removeLinks();
				return true;
			case 1:
				LinkCommands.openLinkSettings();
				return true;

			// Option 0 is accepted with no action; an unrecognised option returns false.
			case 0:
			    return true;
			default:
			    return false;
            }
        default:
            return false;
        }
    }
	
	@Override
	public void onEditAction() {
		final ViewHolder view = ControlSystem.getActiveView();
        // Expects an active view with a non-null selection array.
        DrawingObject[] gos = view.getSelectedObjects();
        // While editing a single rich-text object, the edit action goes to its inner editor's view
        // holder; otherwise the view handles it.
        if (view.getSession().isEditing() && gos.length == 1 && gos[0].getContent() instanceof RichTextContainer) {
            ((RichTextContainer) gos[0].getContent()).getEditor().getViewHolder().onEditAction();
        } else {
            view.onEditAction();
        }
    }

	@Override
	public void onAutoFillStart() {
		// Start and end call the same toggle, so a start followed by an end marks and then
		// unmarks.
		toggleAutoFill();	
	}

	@Override
	public void onAutoFillEnd() {
		toggleAutoFill();
	}

	private void toggleAutoFill() {
		// Does nothing until the control system reports ready.
		if (!ControlSystem.isReady()) {
		    return;
		}
		ViewHolder holder = ControlSystem.getActiveView();
		if (holder != null) {
		    DrawingObject[] go = holder.getSelectedObjects();
		    go = InteractionGuard.filterSelection(go);
		    if (go != null) {
		        // Only the first filtered object is checked; for a rich-text container, the inner
		        // editor's selection replaces it.
		        if (go[0].getContent() instanceof RichTextContainer) {
		            RichTextContainer content = (RichTextContainer) go[0].getContent();
		            go = content.getEditor().getViewHolder().getSelectedObjects();
		            if (go != null && (go[0].getType() == 5 || go[0].getType() == 6)) {
		                // An unmarked type 5 or 6 object is marked; when it is already marked,
		                // unmark is called with no argument.
		                if (!MarkUtil.isMarked(go[0])) {
		                    MarkUtil.mark(go[0]);
		                } else {
		                    MarkUtil.unmark();
		                }
		            }
		        }
		    }
		}
	}

}
