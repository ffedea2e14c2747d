/*
 * A panel with two radio buttons that choose a window position for an arrow and store the choice
 * as an index in a SelectionState. buildUi places a titled group box and both buttons, puts the
 * buttons in one ComponentOwner, then calls syncFromModel to select the stored index. applyOrder
 * writes the current selection back. release drops the model reference, after which neither sync
 * nor apply can be used.
 */
package emo.sketchapp.animation;

import emo.common.event.listener.FontChangeListener;
import emo.ebeans.BaseDialog;
import emo.ebeans.BasePanel;
import emo.ebeans.ComponentOwner;
import emo.ebeans.SkinRadioButton;
import emo.ebeans.Theme;
import emo.sketchapp.model.attribute.SelectionState;
import emo.text.font.FontFactory;
import emo.text.font.FontInfo;

public class ArrowWindowOrderPanel extends BasePanel {
	
	private BaseDialog parent;
	
	private SelectionState arrowAttrs;
	
	private int arrowId;
	
	private FontChangeListener callback;
	
	private int panelWidth;
	
	private int panelHeight;
	
	private SkinRadioButton frontRadio;
	
	private SkinRadioButton centerRadio;
	
	private ComponentOwner radioGroup;
	
	public ArrowWindowOrderPanel(BaseDialog parent, SelectionState arrowAttrs, int id , FontChangeListener callback) {	
		this.parent = parent;
		this.arrowAttrs = arrowAttrs;		
		this.arrowId = id;
		this.callback = callback;
		buildUi();
	}
	
	private void buildUi() {
		panelWidth = 362;
		FontInfo fInfo = (FontInfo) FontFactory.getFontMetrics(Theme.baseFont);
		int x = 6, y = 0; 
		BasePanel moveOrderPanel = new BasePanel("\u6eda\u52a8", 346, 80);
		moveOrderPanel.setTitleMode('N');
		moveOrderPanel.added(this, x, y);
		x = x + (fInfo.stringWidth("\u6eda\u52a8"))+3;
		// The fixed x of 104 replaces the value measured on the line above, so both radio buttons
		// start at x 104, at y 20 and 46.
		x = 104;
		y = 20;
		frontRadio = new SkinRadioButton("窗口左上方(T)",true,'T');
		frontRadio.placeIn(this, x, y);
		y = y + 26;
		centerRadio = new SkinRadioButton("窗口中央(C)", false,'C');
		centerRadio.placeIn(this, x, y);
		// Both buttons go into one owner, and its selected index is the value that syncFromModel
		// and applyOrder exchange with the model.
		radioGroup = new ComponentOwner();
		radioGroup.addButton(frontRadio);
		radioGroup.addButton(centerRadio);
		panelHeight = 83;
		// Runs last, so the model's index overrides the initial true selection given to
		// frontRadio.
		syncFromModel();
	}
	
	private void syncFromModel(){
		radioGroup.setSelectedIndex(arrowAttrs.getIndex());
	}
	
	public void applyOrder(){
		arrowAttrs.setIndex(radioGroup.getSelectedIndex());
	}
	
	public void release(){
		arrowAttrs = null;
	}
	
	public int getPanelHeight(){
		return panelHeight;
	}

	public int getPanelWidth(){
		return panelWidth;
	}
}
