/*
 * A panel that lists the steps of a script, one line per object, and plays them back through a
 * FontChangeListener. buildStepTexts turns each object into a line of text before buildControls
 * puts a title field, the step list and two buttons into the parent panel. The all-steps button
 * sends the whole list once. The next-step button walks stepIndex through the list, recording
 * original positions in stepPoints on the first press and sending one point per press. Each button
 * disables itself or the other as playback goes on.
 */
package emo.sketchapp.script;

import emo.common.event.listener.FontChangeListener;
import emo.ebeans.BasePanel;
import emo.ebeans.FileTypeList;
import emo.ebeans.KeyHandlerComponent;
import emo.ebeans.MnemonicButton;
import emo.ebeans.TextLabel;
import emo.ebeans.Theme;
import emo.sketchapp.SketchPanel;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.isketch.ISketchObj;
import emo.text.font.FontFactory;
import emo.text.font.FontInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ScriptStepPanel extends BasePanel implements ListSelectionListener , ActionListener{

	
	private FontChangeListener callback;
	
	private List<ISketchObj> steps;
	
	private JPanel parentPanel;
	
	private KeyHandlerComponent titleField;
	
	private FileTypeList stepList; 
	
	private TextLabel appLabel;
	
	private MnemonicButton nextStepButton;
	
	private MnemonicButton allStepsButton;
	
	private int originX = 0,originY = 0;
	
	private int gap = 5;
	
	private int rowHeight = 20;
	
	private int fieldWidth = 270; 

	private int listHeight = 240; 
	
	private int listWidth = 270;  
	
	private int labelHeight = 25; 
	
	private int buttonGap = 30;
	
	private String[] stepTexts;
	
	/**
	 * Index of the next step to send. It runs from 0 up to the number of step texts, and on
	 * reaching that number the next-step button is disabled.
	 */
	private int stepIndex = 0;
	
	/**
	 * Created on the first next-step press and set back to null once every step has been sent.
	 */
	private List<IndexedPoint> stepPoints;
		
	public ScriptStepPanel(JPanel parentPanel , List list , FontChangeListener callback){
		this.callback = callback;
		this.parentPanel = parentPanel;
		steps = list;
		buildStepTexts();
		buildControls();
		addListeners();
	}
	
	/**
	 * Every element of steps is cast to StyledObject here, so the list must hold only such
	 * objects. The resulting array keeps list order and fills the list widget.
	 */
	private void buildStepTexts(){
		Object[] stepObjs = steps.toArray();
		int size = stepObjs.length;
		stepTexts = new String[size];
		for (int i = 0 ; i < size ; i++){
			stepTexts[i] = describePoint((StyledObject)stepObjs[i]);
		}
	
	}
	
	private void buildControls(){
		FontInfo fInfo = (FontInfo) FontFactory.getFontMetrics(Theme.baseFont);
		int y = originY;
		titleField = new KeyHandlerComponent();
		titleField.placeIn(parentPanel,originX, y);
		titleField.setBounds(originX, y, fieldWidth, rowHeight);		
		// Each row moves down by its height plus a 5-pixel gap: the title field is at y 0, the
		// list at 25, and the label and buttons at 270.
		y = y + gap + rowHeight;
		stepList = new FileTypeList(stepTexts , listWidth,listHeight , true);
		stepList.setVisibleRowCount(7);
		stepList.placeIn(parentPanel,originX, y);
		y = y + gap + listHeight;
		appLabel = new TextLabel("应用: ");
		nextStepButton = new MnemonicButton("下一步骤");
		allStepsButton = new MnemonicButton("所有步骤");
		appLabel.placeIn(parentPanel,originX, y);
		int labelWidth = fInfo.stringWidth("应用: ");
		nextStepButton.placeIn(parentPanel,originX + 10 + buttonGap, y);
		// The all-steps button sits at the measured label width plus 90, while the next-step
		// button uses a fixed x of 40.
		allStepsButton.placeIn(parentPanel,originX + labelWidth + 3 * buttonGap, y);
		
	}
	
	private void addListeners(){
		stepList.addListSelectionListener(this);
		allStepsButton.addActionListener(this);
		nextStepButton.addActionListener(this);
	}
	
	/**
	 * Builds a line from the kind name followed by ->. For primitive types it then adds the
	 * getOpacity and getRotation values labelled x and y, and it adds the getScaleX value when
	 * that is not 0.0. A null object yields an empty string.
	 */
	private String describePoint(StyledObject obj){
		StringBuffer br = new StringBuffer();
		if (obj != null){
			br.append(SketchUtils.describeKind(obj.getStyleId())+"->");
			if(SketchUtils.isPrimitiveType(obj.getStyleId())){
				br.append(" x="+obj.getOpacity()+"y="+obj.getRotation());
			}
			double porportion = obj.getScaleX();
			if (porportion!= 0.0)
				br.append(" porportion="+obj.getScaleX());	
		}
		return br.toString();
	}

	public void valueChanged(ListSelectionEvent event) {
		int firstIndex = event.getFirstIndex();
		int lastIndex = event.getLastIndex();
		Object source = event.getSource();
		boolean valueChanged = event.getValueIsAdjusting();
	}

	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == nextStepButton){
			// Starting playback this way turns the all-steps button off for good.
			if(stepIndex < stepTexts.length){
				if (allStepsButton.isEnabled())
					allStepsButton.setEnabled(false);
				if(stepIndex == 0){
					// remember each step's original position, then move all steps to the first one
					float px = ((StyledObject)steps.get(0)).getOpacity();
					float py = ((StyledObject)steps.get(0)).getRotation();
					if (stepPoints == null)
						stepPoints = new ArrayList<IndexedPoint>();	
					int size = steps.size();
					SketchPanel.getActivePanel();
					StyledObject obj;
					for (int i = 0 ; i < size ; i++){
						obj = (StyledObject)steps.get(i);
						((List) stepPoints).add(new IndexedPoint(obj.getOpacity(), 
								                        obj.getRotation() , i));
						obj.setVisible(true);
						obj.setOpacity(px);
						obj.setRotation(py);						
					}				
					// The whole list is sent with codes 292 and 294 while every step is visible
					// and holds the first step's values.
					callback.handleDialogResult(steps, 
							                     292 , 294);
					// the steps are the saved tool's own objects: once copied, they go back as they were
					for (int i = 0 ; i < size ; i++){
						obj = (StyledObject)steps.get(i);
						obj.setVisible(false);
						obj.setOpacity((float)stepPoints.get(i).getX());
						obj.setRotation((float)stepPoints.get(i).getY());
					}
					// Only after the restore is the first recorded point sent, with codes 292 and
					// 293. Later presses send the point whose position matches stepIndex.
					callback.handleDialogResult(stepPoints.get(0), 
							                     292, 293);
				}else{
					callback.handleDialogResult(stepPoints.get(stepIndex) , 
								   292, 293);
				}
			    // The list row is selected before stepIndex moves on, so the highlighted row is
			    // the step just sent. With three steps, presses one, two and three send points 0,
			    // 1 and 2.
			    stepList.setSelectedIndex(stepIndex);
				stepIndex ++;
			}
			// Reaching the end sends null with 292 and 293, clears stepPoints and disables the
			// button. With an empty step list this happens on the first press, since 0 already
			// equals the length.
			if (stepIndex == stepTexts.length && nextStepButton.isEnabled()){
				callback.handleDialogResult(null, 
						292, 293);
				stepPoints = null;
				nextStepButton.setEnabled(false);
			}
		}
		else if(source == allStepsButton){
			// Sends the whole list once and disables itself, while the next-step button stays
			// usable.
			callback.handleDialogResult(steps, 
					                     292 , 294);
			if(allStepsButton.isEnabled()){
				allStepsButton.setEnabled(false);
			}
		}	   
	}
	
}
