/*
 * A modal dialog that shows a ScriptStepPanel for a list of sketch objects and stands between that
 * panel and the caller's listener. It passes itself to the panel as the listener, and
 * handleDialogResult forwards every call and return value unchanged to the caller's callback.
 */
package emo.sketchapp.script;

import emo.common.event.listener.FontChangeListener;
import emo.ebeans.BaseDialog;
import emo.sketchapp.isketch.ISketchObj;

import java.awt.Frame;
import java.util.List;

public class ScriptViewDialog extends BaseDialog implements FontChangeListener {

	private ScriptStepPanel scriptPanel;
	
	private List<ISketchObj> sketchObjects;
	
	private FontChangeListener callback;

	/**
	 * Static, so the value init returns is reused as the starting value by the next instance of
	 * this dialog.
	 */
	private static int dialogBounds;

	private int dialogWidth = 250;
	
	private int dialogHeight = 300;
	
	public ScriptViewDialog(Frame parent , FontChangeListener callback , List sketchObjects){
		super(parent, true);	
		this.sketchObjects = sketchObjects;
		this.callback = callback;
		setTitle("脚本视图");
		buildPanel();
		dialogBounds = init(dialogBounds, dialogWidth, dialogHeight);	
	}
	
	private void buildPanel(){
		scriptPanel = new ScriptStepPanel(contentPanel ,
				                          sketchObjects , this);
		contentPanel.add(scriptPanel);
	}

	@Override
	protected void extraAction() {
		// When the dialog closes, the caller receives null with codes -1 and 2.
		scriptPanel = null;
		callback.handleDialogResult(null, -1, 2);
	}

	public Object handleDialogResult(Object val, int objType, int propType) {
		return callback.handleDialogResult(val, objType, propType);
	}

}
