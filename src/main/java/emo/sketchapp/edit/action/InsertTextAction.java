package emo.sketchapp.edit.action;

import emo.core.action.EditUnit;
import emo.core.action.GroupEdit;
import emo.doc.AngleUnit;
import emo.system.StateDispatcher;
import emo.richtext.model.RichTextContainer;
import emo.text.edit.UndoSupport;

public class InsertTextAction extends UndoSupport{

	public InsertTextAction( AngleUnit control ) {
		RichTextContainer.getHandler( control, 26 ).register( this );
	}
	
    /**
     * Every edit recorded here is wrapped in a GroupEdit, so a pending group absorbs the incoming
     * edit and is cleared after one use.
     */
    public void insertText(EditUnit o, String text) {
        if (pendingGroup != null) {
            GroupEdit group = (GroupEdit)pendingGroup;
            group.reopen();
            if( o instanceof GroupEdit ){
            	((GroupEdit)o).end();
                group.appendEdit((EditUnit)o);
                group.end();
                o = group;
                pendingGroup = null;
            }
            else{
            	group.appendEdit(o);
            	group.end();
            	o = group;
            	pendingGroup = null;
            }
        } else if( o instanceof GroupEdit ){
        	((GroupEdit)o).reopen();
        	((GroupEdit)o).end();
        }
        else{
	        // A plain edit is wrapped so the undo history always receives a GroupEdit carrying the
	        // label.
	        GroupEdit go = new GroupEdit();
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
