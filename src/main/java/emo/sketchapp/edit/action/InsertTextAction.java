package emo.sketchapp.edit.action;

import emo.doc.action.Edit;
import emo.doc.undo.CompoundEditAction;
import emo.doc.AngleUnit;
import emo.system.StateDispatcher;
import emo.richtext.model.RichTextContainer;
import emo.text.edit.UndoSupport;

public class InsertTextAction extends UndoSupport{

	public InsertTextAction( AngleUnit control ) {
		RichTextContainer.getContext( control, 26 ).register( this );
	}
	
    /**
     * Every edit recorded here is wrapped in a CompoundEditAction, so a pending group absorbs the incoming
     * edit and is cleared after one use.
     */
    public void insertText(Edit o, String text) {
        if (pendingGroup != null) {
            CompoundEditAction group = (CompoundEditAction)pendingGroup;
            group.reopen();
            if( o instanceof CompoundEditAction ){
            	((CompoundEditAction)o).end();
                group.addEdit(o);
                group.end();
                o = group;
                pendingGroup = null;
            }
            else{
            	group.addEdit(o);
            	group.end();
            	o = group;
            	pendingGroup = null;
            }
        } else if( o instanceof CompoundEditAction ){
        	((CompoundEditAction)o).reopen();
        	((CompoundEditAction)o).end();
        }
        else{
	        // A plain edit is wrapped so the undo history always receives a CompoundEditAction carrying the
	        // label.
	        CompoundEditAction go = new CompoundEditAction();
	        go.addEdit(o);
	        go.end();
	        o = go;
        }
        
        o.setLabel(text);

        addEdit(o);

        // Runs after addEdit so navigation state reflects the newly recorded edit.
        StateDispatcher.updateNavigationState();
    }
}
