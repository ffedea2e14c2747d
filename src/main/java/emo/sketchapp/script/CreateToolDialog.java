/*
 * A modal dialog that asks for the name of a new tool. The constructor lays out a name label, a
 * text field, a disabled check box and OK and cancel buttons, then registers this dialog as the
 * buttons' listener. OK closes only after validateName accepts a non-blank name, and the caller
 * reads the trimmed name through getToolName.
 */
package emo.sketchapp.script;

import emo.ebeans.EDialog;

import emo.ebeans.CheckBox;
import emo.ebeans.KeyHandlerComponent;
import emo.ebeans.MnemonicButton;
import emo.ebeans.TextLabel;
import emo.system.MessageBox;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CreateToolDialog extends EDialog implements ActionListener {

	/**
	 * Shared by every instance: init receives the stored value and its result is written back, so
	 * later dialogs start from it.
	 */
	private static int dialogBounds;
	private static int rowGap = 20;
	
	private TextLabel nameLabel;
	
	private KeyHandlerComponent nameField;
	
	private CheckBox showScriptCheck;
	
	private String toolName;

	public CreateToolDialog(Frame parent){
		super(parent, true);
		setTitle("\u521b\u5efa\u65b0\u5de5\u5177");
		buildControls();
		initState();
		registerListeners();
		dialogBounds = init(dialogBounds, 160, 90);	
	}
	 	    
	private void buildControls(){
		int startX = 0, startY = 0;		
		nameLabel  = new TextLabel("\u5de5\u5177\u540d\u79f0:");
		nameLabel.placeIn(contentPanel, startX, startY);
		// Rows step down by rowGap, 20 pixels, placing the label, field and check box at y 0, 20
		// and 40. The buttons use a fixed y of 68 instead.
		startY += rowGap;
		nameField  = new KeyHandlerComponent("", 160);
		nameField.placeIn(contentPanel, startX, startY);
		nameField.setMaximumSize(new Dimension(100 , 10));
		startY += rowGap;
		showScriptCheck = new CheckBox("\u663e\u793a\u811a\u672c\u89c6\u56fe", false, 'S');
		showScriptCheck.placeIn(contentPanel,startX, startY);
		showScriptCheck.setEnabled(false);
		startY += rowGap;
		okButton = new MnemonicButton("\u786e\u5b9a", contentPanel, 5, 68, this);
		cancelButton = new MnemonicButton("\u53d6\u6d88", contentPanel, 86, 68, this);
	}
	
	private void initState(){
		
	}
	
	private void registerListeners(){
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}

	@Override
	protected void extraAction() {
	}
	
	/**
	 * Null until OK has been pressed at least once. After a rejected attempt it holds the empty
	 * string, even if cancel follows.
	 */
	public String getToolName(){
		return toolName;
	}

	public void actionPerformed(ActionEvent event) {
		Object sourceComp = event.getSource();
		if (sourceComp == okButton){
			if (validateName())
				close();
		}else if (sourceComp == cancelButton){
			close();
		}
	}
	
	/**
	 * The text is trimmed before it is tested, so a name made only of spaces is rejected: a
	 * message box is shown and the dialog stays open.
	 */
	private boolean validateName(){
		toolName = nameField.getText();
		toolName = toolName.trim();
		if (toolName != null && !toolName.equals("")){
			return true;
		}else{
			MessageBox.showMessage("图形演示程序", -2, -1, "请输入一个工具名称");
			return false;
		}
	}
}
