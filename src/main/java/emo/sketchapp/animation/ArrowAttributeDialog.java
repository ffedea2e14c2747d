/*
 * A modal dialog that edits the start and end shape and size of one arrow, kept in a Bounds
 * object. That object's left, width, top and height fields hold the start shape, start size, end
 * shape and end size. The constructor builds four label-and-combo rows, then loadAttributes copies
 * the stored values into the combos. actionPerformed keeps each size combo enabled and matched to
 * the shape chosen in its row. OK writes the combos back into the Bounds and reports to the
 * FontChangeListener with code 0, cancel reports with code 2, and extraAction detaches the
 * listeners and releases the combos.
 */
package emo.sketchapp.animation;

import emo.common.event.listener.FontChangeListener;
import emo.ebeans.BaseDialog;
import emo.ebeans.GraphicsUtil;
import emo.ebeans.MnemonicButton;
import emo.ebeans.Theme;
import emo.graphics.arrow.ArrowShapeCombo;
import emo.graphics.arrow.ArrowSizeCombo;
import emo.graphics.arrow.SkinLabel;
import emo.sketchapp.model.attribute.Bounds;
import emo.text.font.FontFactory;
import emo.text.font.FontInfo;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ArrowAttributeDialog extends BaseDialog implements ActionListener{

	private SkinLabel shapeLabel;
	private SkinLabel endShapeLabel;
	private SkinLabel startSizeLabel;
	private SkinLabel endSizeLabel;
	private ArrowShapeCombo startShapeCombo;
	private ArrowShapeCombo endShapeCombo;
	private ArrowSizeCombo startSizeCombo;
	private ArrowSizeCombo endSizeCombo;
	/**
	 * Static, so the value returned by init is handed to the next instance of this dialog.
	 */
	private static int dialogBounds;//保存对话框尺寸
	private int dialogWidth = 200;//对话框初始宽度
	private int dialogHeight = 180;//对话框初始高度
	private Bounds arrowAttrs;
	private FontChangeListener callback;
	/**
	 * Passed back unchanged with every callback, so the listener can tell which arrow the result
	 * belongs to.
	 */
	private int arrowId;

	/**
	 * The order matters: buildUi must create the combos before loadAttributes selects values in
	 * them, and init runs last with the 200 by 180 defaults, after buildUi has called setSize.
	 */
	public ArrowAttributeDialog(Frame parent , Bounds arrowAttrs , int id , FontChangeListener callback) {
		super(parent,true);
		this.arrowAttrs = arrowAttrs;
		this.callback = callback;
		arrowId = id;
		buildUi();
		loadAttributes();
		dialogBounds = init(dialogBounds, dialogWidth, dialogHeight);
	}
	
	/**
	 * Labels sit at a fixed x of 10 and the 98-pixel combos at 10 plus the label column width.
	 * Rows start at y 10 and step by 32, so the four rows sit at 10, 42, 74 and 106, and the
	 * buttons go 41 lower, at 147.
	 */
	private void buildUi() {
		FontInfo fInfo = (FontInfo) FontFactory.getFontMetrics(Theme.baseFont);
		String[] array = {"\u59cb\u7aef\u5927\u5c0f(R):" , "\u59cb\u7aef\u5f62\u72b6(A):" ,
				"\u672b\u7aef\u5927\u5c0f(Z):" , "\u672b\u7aef\u5927\u5c0f(Z):"};
		// The label column width is the largest base-font width among the first three texts in
		// array, so all four combos line up in one column.
		int labelWidth = Math.max(fInfo.stringWidth(array[0]), fInfo.stringWidth(array[1]));
		labelWidth = Math.max(labelWidth, fInfo.stringWidth(array[0]));
	    labelWidth = Math.max(labelWidth, fInfo.stringWidth(array[2]));
		int gap = 10;
		int startY = 10;
		final int btnSpaceGap = 32;
		final int rulerSpaceGap = 41;
		shapeLabel = new SkinLabel("\u59cb\u7aef\u5f62\u72b6(A):");
		shapeLabel.setDisplayedMnemonic('A');
		GraphicsUtil.addComponent(shapeLabel, contentPanel, gap, startY, labelWidth, 20);
		startShapeCombo = new ArrowShapeCombo(0);
		GraphicsUtil.addComponent(startShapeCombo, contentPanel, gap+labelWidth, startY, 98, 22);
		startShapeCombo.addActionListener(this);
		shapeLabel.setLabelFor(startShapeCombo);
		startY = startY + btnSpaceGap;
		startSizeLabel = new SkinLabel("\u59cb\u7aef\u5927\u5c0f(R):");
		startSizeLabel.setDisplayedMnemonic('R');
		GraphicsUtil.addComponent(startSizeLabel, contentPanel, gap, startY, labelWidth, 20);
		startSizeCombo = new ArrowSizeCombo(0);
		// This runs before loadAttributes, so the size combo first takes whatever index the new
		// shape combo starts with; loadAttributes sets the shape again from the model.
		startSizeCombo.setArrowShape(getStartShapeIndex());
		GraphicsUtil.addComponent(startSizeCombo, contentPanel, gap+labelWidth, startY, 98, 22);
		startSizeCombo.addActionListener(this);
		startSizeLabel.setLabelFor(startSizeCombo);
		startY = startY + btnSpaceGap;	
		endShapeLabel = new SkinLabel("\u672b\u7aef\u5f62\u72b6(E):");
		endShapeLabel.setDisplayedMnemonic('E');
		GraphicsUtil.addComponent(endShapeLabel, contentPanel, gap, startY, labelWidth, 20);
		endShapeCombo = new ArrowShapeCombo(1);
		GraphicsUtil.addComponent(endShapeCombo, contentPanel, gap+labelWidth, startY, 98, 22);
		endShapeCombo.addActionListener(this);
		endShapeLabel.setLabelFor(endShapeCombo);
		startY = startY + btnSpaceGap;
		endSizeLabel = new SkinLabel("\u672b\u7aef\u5927\u5c0f(Z):");
		endSizeLabel.setDisplayedMnemonic('Z');
		GraphicsUtil.addComponent(endSizeLabel, contentPanel, gap, startY, labelWidth, 20);
		endSizeCombo = new ArrowSizeCombo(1);
		endSizeCombo.setArrowShape(getEndShapeIndex());
		GraphicsUtil.addComponent(endSizeCombo, contentPanel, gap+labelWidth, startY, 98, 22);
		endSizeCombo.addActionListener(this);
		endSizeLabel.setLabelFor(endSizeCombo);
		startY = startY + rulerSpaceGap;
		okButton = new MnemonicButton("\u786e\u5b9a", contentPanel , 15 , startY , this);       
        cancelButton = new MnemonicButton("\u53d6\u6d88", contentPanel , 110 , startY , this);
		okButton.addActionListener(this);
        cancelButton.addActionListener(this);		
		setTitle("\u7bad\u5934\u5c5e\u6027");
		setSize(dialogWidth , dialogHeight);
	}

	/**
	 * Shape 0 disables that row's size controls and leaves the size combo untouched. Any other
	 * shape enables them, gives the size combo that shape and selects the stored size. For
	 * example, getLeft 0 and getTop 2 disable the start size row and select getHeight in the end
	 * size combo drawn for shape 2.
	 */
	private void loadAttributes(){
		startShapeCombo.setSelectedShape(arrowAttrs.getLeft());
		if (arrowAttrs.getLeft() == 0)
			setStartSizeEnabled(false);
		else{
			setStartSizeEnabled(true);
		    startSizeCombo.setArrowShape( arrowAttrs.getLeft());
		    startSizeCombo.setSelectedSize( arrowAttrs.getWidth());
		}
		endShapeCombo.setSelectedShape( arrowAttrs.getTop());
		if ( arrowAttrs.getTop() == 0)
			setEndSizeEnabled(false);
		else{
			setEndSizeEnabled(true);
			endSizeCombo.setArrowShape( arrowAttrs.getTop());
			endSizeCombo.setSelectedSize( arrowAttrs.getHeight());
		}
	}
	
	protected int getStartShapeIndex() {
		return startShapeCombo.getSelectedIndex();
	}
	
	protected int getEndShapeIndex() {
		return endShapeCombo.getSelectedIndex();
	}
	
	public void setStartSizeEnabled(boolean enable){
		startSizeLabel.setEnabled(enable);
		startSizeCombo.setEnabled(enable);
	}
	
	/**
	 * Forces size index -1 while no start shape is selected; otherwise selects the given index.
	 */
	protected void updateStartSize(int index){
		if (startShapeCombo.getSelectedIndex() == -1)
			startSizeCombo.setSelectedSize(-1);
		else
		    startSizeCombo.setSelectedSize(index);
	}
	
	public void setEndSizeEnabled(boolean enable){
		endSizeLabel.setEnabled(enable);
		endSizeCombo.setEnabled(enable);
	}
	
	protected int getEndSizeValue() {
		return endSizeCombo.getSelectedIndex();
	}
	
	protected void updateEndSize(int index){
		if (endShapeCombo.getSelectedIndex() == -1)
			endSizeCombo.setSelectedSize(-1);
		else
		    endSizeCombo.setSelectedSize(index);
	}
	
	/**
	 * Each branch matches the event source by identity, so only this dialog's own combos and
	 * buttons are handled.
	 */
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == startShapeCombo){
			// Shape index 0 turns the size row off. Any other shape redraws the sizes for that
			// shape and, if no size is chosen yet, falls back to size index 3.
			if (startShapeCombo.getSelectedIndex() == 0)
				setStartSizeEnabled(false);
			else{
				setStartSizeEnabled(true);
				startSizeCombo.setArrowShape(getStartShapeIndex());
				if (startSizeCombo.getSelectedIndex() == -1)
					updateStartSize(3);
			}
		}
		else if (event.getSource() == startSizeCombo){
			// A size pick made while no start shape is selected resets the size combo's shape to
			// -1.
			if (startShapeCombo.getSelectedIndex() == -1)
				startSizeCombo.setArrowShape(-1);			
		}
		else if (event.getSource() == endShapeCombo){
			if (endShapeCombo.getSelectedIndex() == 0)
			   setEndSizeEnabled(false);
			else{
				setEndSizeEnabled(true);
				endSizeCombo.setArrowShape(getEndShapeIndex());
				if (getEndSizeValue() == -1)
					updateEndSize(3);
			}
		}
		else if (event.getSource() == endSizeCombo){
			if (endShapeCombo.getSelectedIndex() == -1)
				endSizeCombo.setArrowShape(-1);			
		}
		else if (event.getSource() == okButton) {
			// The model must be written before the callback, which receives this same Bounds
			// object with code 0.
			saveAttributes();
			callback.handleDialogResult(arrowAttrs, arrowId, 0);
			close();
        }
		else if (event.getSource() == cancelButton) {
        	callback.handleDialogResult(arrowAttrs, arrowId, 2);
         	close();
        }
	}
	
	/**
	 * Stores the raw combo indexes, so a disabled size row still saves whatever index its combo
	 * holds, including -1.
	 */
	private void saveAttributes(){
		 arrowAttrs.setLeft(startShapeCombo.getSelectedIndex());
		 arrowAttrs.setWidth( startSizeCombo.getSelectedIndex());	
		 arrowAttrs.setTop(endShapeCombo.getSelectedIndex());
		 arrowAttrs.setHeight(endSizeCombo.getSelectedIndex());
	}
	
	@Override
    protected void extraAction()
    {
		// Reports with code 2, the same code as cancel. It then detaches this dialog from every
		// combo and button and drops its references to the model and the buttons.
		callback.handleDialogResult(arrowAttrs, arrowId, 2);
		startShapeCombo.removeActionListener(this);
		startShapeCombo.release();
		endShapeCombo.removeActionListener(this);
		endShapeCombo.release();
		startSizeCombo.removeActionListener(this);
		startSizeCombo.release();
		endSizeCombo.removeActionListener(this);
		endSizeCombo.release();
		okButton.removeActionListener(this);
		okButton = null;
		cancelButton.removeActionListener(this);
		cancelButton = null;
		arrowAttrs = null;
	}
	
}
