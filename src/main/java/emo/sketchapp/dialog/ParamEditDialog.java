/*
 * Modal dialog for a parameter's name and value, backed by a ParamAttributes object. Mode 277 adds
 * a unit panel with none, angle and length radios whose captions depend on the document's paint
 * style; mode 278 shows only the name and value row. loadValues fills the fields and converts the
 * stored value for display by unit type, while radio clicks only change the caption beside the
 * value. OK copies changed fields back and sets their flags; Cancel clears all change flags;
 * extraAction reports with code 2.
 */
package emo.sketchapp.dialog;

import emo.ebeans.BasePanel;
import emo.ebeans.BaseDialog;
import emo.ebeans.AngleDial;
import emo.ebeans.ComponentOwner;
import emo.ebeans.KeyHandlerComponent;
import emo.ebeans.MnemonicButton;
import emo.ebeans.SkinRadioButton;
import emo.ebeans.TextLabel;
import emo.ebeans.Theme;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.measure.FormulaUtil;
import emo.common.event.listener.FontChangeListener;
import emo.text.font.FontFactory;
import emo.text.font.FontInfo;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 此类功能是编辑或新建参数对象
 */

public class ParamEditDialog extends BaseDialog implements ChangeListener,
ActionListener {
	
	private Frame parent;

	//被编辑的参数属性
	private ParamAttributes params;
	private int mode;
	private FontChangeListener callback;
	/**
	 * Static, so each instance passes the previous id to init and keeps what it returns.
	 */
	private static int windowId;
	private int width;
	private int height;
	private TextLabel unitLabel; 
	private KeyHandlerComponent nameField;
	private AngleDial valueField;
	private SkinRadioButton noneRadio;
	private SkinRadioButton angleRadio;
	private SkinRadioButton pixelRadio;
	private ComponentOwner unitGroup;
	
	//用于取得文档的绘制样式
	private SketchController docContext;

	/**
	 * 参数对话框的构造方法。
	 * @param owner 此对话框的拥有者
	 * @param param 参数类实例
	 * @param mode 对话框的模式（新建和编辑）
	 */
	public ParamEditDialog(Frame owner, SketchController docCtx,
			ParamAttributes param, int mode, FontChangeListener callback) {
		super(owner, true);
		parent = owner;
		docContext = docCtx;
    	params = param;
		this.mode = mode;
		this.callback = callback;
		layoutComponents();
		attachListeners();
		// init runs after layoutComponents so that width and height are already set.
		windowId = init(windowId, width, height);
	}

	private void layoutComponents() {
		width = 244;
		add(contentPanel);
		FontInfo context = (FontInfo) FontFactory.getFontMetrics(Theme.DEFAULT_FONT);
		int horizontalInterval = 2;
		int verticalInterval = 0;
		TextLabel nameLabel = new TextLabel("名称(N)", 'N');
		nameLabel.placeIn(contentPanel, horizontalInterval, verticalInterval);
		// The value label's x is 76 plus the width of " = ", three pixels right of where the value
		// field starts.
		horizontalInterval = horizontalInterval + (76 + context.stringWidth(" = "));
		TextLabel valueLabel = new TextLabel("值(V)", 'V');
		valueLabel.placeIn(contentPanel, horizontalInterval, verticalInterval);
		horizontalInterval = 2;
		// The second row, at y 20, holds the name field, the equals sign, the value field and the
		// unit caption.
		verticalInterval = +20;
		nameField = new KeyHandlerComponent("t_1", 70);
		nameField.setLabel(nameLabel);
		nameField.addChangeListener(this);
		nameField.placeIn(contentPanel, horizontalInterval, verticalInterval);
		horizontalInterval = horizontalInterval + 73;
		TextLabel equalLabel = new TextLabel(" = ");
		equalLabel.placeIn(contentPanel, horizontalInterval, verticalInterval);
		horizontalInterval = horizontalInterval + context.stringWidth(" = ");
		valueField = new AngleDial(1, 0.1, 83, 6, null, this);
		valueField.setLabel(valueLabel);
		valueField.addChangeListener(this);
		valueField.setLimit(-1000, 1000, true, true, 1);
		valueField.placeIn(contentPanel, horizontalInterval, verticalInterval);
		horizontalInterval = horizontalInterval + 86;
		unitLabel = new TextLabel("          ");
		unitLabel.placeIn(contentPanel, horizontalInterval, verticalInterval);
    	
		// Only mode 277 creates the unit panel, the radios and unitGroup; in other modes they stay
		// null.
		if (mode == 277) {
			horizontalInterval = 2;
    		verticalInterval += 26;
    		BasePanel unitPanel = new BasePanel("单位", 236, 50);
    		unitPanel.setMnemonic('U');
    		unitPanel.added(contentPanel, horizontalInterval, verticalInterval);
    		verticalInterval = verticalInterval + 32;
    		horizontalInterval = horizontalInterval + 8;
    		// The radio row lands at 46 + 32 - 16 = 62, inside the panel placed at y 46.
    		verticalInterval = verticalInterval - 16;
    		noneRadio = new SkinRadioButton("无(O)", true, 'O');
    		noneRadio.placeIn(contentPanel, horizontalInterval, verticalInterval);
    		// The radios split the width into thirds with integer division: x 10, 81 + 8 = 89 and
    		// 162 + 8 = 170.
    		horizontalInterval = width / 3 + 8;
    		String text = "度";
    		// getIntDefault with 20 and a default of 1 picks the angle caption: 1 or 2 gives 度,
    		// and anything else gives 弧度.
    		switch (SketchUtils.getIntDefault(docContext.getDocument().getPaintStyle(),
    				20, 1)) {
    			case 1: 
    			case 2: 
    				text = "度";
    				break;
    			default: text = "弧度";
    		}
        	// Captions end with the mnemonic in parentheses; loadValues and actionPerformed cut
        	// the text at '(' to get the bare unit, so 度(A) becomes 度.
        	angleRadio = new SkinRadioButton(
        			new StringBuilder(String.valueOf(text)).append("(A)").toString(), 
        			false, 'A');
        	angleRadio.placeIn(contentPanel, horizontalInterval, verticalInterval);
        	horizontalInterval = width / 3 * 2 + 8;
        	String derault_ = "厘米";
        	// Same lookup with a default of 3: 1 gives 厘米, 2 gives 英寸, and anything else gives 像素.
        	switch (SketchUtils.getIntDefault(docContext.getDocument().getPaintStyle(),
        			20, 3)) {
			case 1:
				derault_ = "厘米";
				break;
			case 2:
				derault_ = "英寸";
				break;
			default: derault_ = "像素";
			}
        	pixelRadio = new SkinRadioButton(
        			new StringBuilder(String.valueOf(derault_)).append("(C)").toString(), 
        			false, 'C');
        	pixelRadio.placeIn(contentPanel, horizontalInterval, verticalInterval);
        	// The group index doubles as the stored unit type: 0 none, 1 angle, 2 length.
        	unitGroup = new ComponentOwner();
        	unitGroup.addButton(noneRadio);
        	unitGroup.addButton(angleRadio);
        	unitGroup.addButton(pixelRadio);
		}
		okButton = new MnemonicButton("确定");
    	cancelButton = new MnemonicButton("取消");
    	if (mode == 277) {
    		horizontalInterval = width - 148 - 8;
            // Mode 277 puts the buttons below the unit panel at y 104 (height 126); mode 278 uses
            // y 54 (height 76); both use x 88 and 170.
            verticalInterval = 104;
    		okButton.placeIn(contentPanel, horizontalInterval, verticalInterval);
            horizontalInterval = width - 74;
            cancelButton.placeIn(contentPanel, horizontalInterval, verticalInterval);
            height = verticalInterval + 22;
            setTitle("新建参数");
    	} else if (mode == 278) {
    		horizontalInterval = width - 148 - 8;
            verticalInterval = 54;
    		okButton.placeIn(contentPanel, horizontalInterval, verticalInterval);
            horizontalInterval = width - 74;
            cancelButton.placeIn(contentPanel, horizontalInterval, verticalInterval);
            height = verticalInterval + 22;
    		setTitle("编辑参数");
    	}
        // Runs after the buttons exist and before setSize; it reads unitGroup when present, and
        // the radios for unit types 1 and 2, which need mode 277.
        loadValues();
        setSize(width, height);
    }

	//按参数的单位类型显示单位并换算显示值
	private void loadValues() {
		// showUnit sets a fixed caption first; the switch below replaces it with a blank for type
		// 0 and with the radio's caption for the other types.
		nameField.setText(params.getLabel());
		double v = params.getValue();
		showUnit(params.getUnitType());
		if (unitGroup != null) {
			unitGroup.setSelectedIndex(params.getUnitType());
		}
    	String unit = " ";
		switch (params.getUnitType()) {
		case 0: 
			unitLabel.setText(unit);
			break;
		case 1:
			String degree = angleRadio.getText();
			unit = degree.substring(0, degree.indexOf('('));
			unitLabel.setText(unit);
			// Angle values are converted with the paint style before display.
			v = FormulaUtil.angleToDegreesRaw(v, docContext.getDocument().getPaintStyle());
			break;
		default:
			String cm = pixelRadio.getText();
			unit = cm.substring(0,  cm.indexOf('('));
			unitLabel.setText(unit);
			// Any type other than 0 or 1 is treated as a length: the value is cast to float,
			// converted from document units, then to the display unit.
			v = FormulaUtil.toDisplayLength(SketchUtils.fromDocumentUnits((float) v), 
					docContext.getDocument().getPaintStyle());
			break;
		}
        valueField.setValue(v);
	 }
	
	private void attachListeners() {
		if (mode == 277) {
			noneRadio.addActionListener(this);
			angleRadio.addActionListener(this);
			pixelRadio.addActionListener(this);
		}
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}
	
	//对话框对命名、值的变化监听
	public void stateChanged(ChangeEvent e) {
		// Change events are ignored; the fields are read only when OK runs applyChanges.
		return;
	}

	//对话框对事件的监听
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		String unit = " ";
		// Radio clicks update only the caption; the unit type is read from unitGroup when OK is
		// pressed.
		if (source == noneRadio) {
			unitLabel.setText(unit);
		} else if (source == angleRadio) {
			String degree = angleRadio.getText();
			unit = degree.substring(0, degree.indexOf('('));
			unitLabel.setText(unit);
		} else if (source == pixelRadio) {
			String cm = pixelRadio.getText();
			unit = cm.substring(0,  cm.indexOf('('));
			unitLabel.setText(unit);
		} else if (source == okButton) {
			applyChanges();
			close();
		} else if (source == cancelButton) {
			// Clearing the six change flags makes isModified report false for a cancelled edit.
			params.setAllChanged(false);
			close();
		}
	}

	@Override
	public void extraAction() {
		// Runs before params is cleared, so the callback still receives the object.
		callback.handleDialogResult(params, mode, 2);
		if (noneRadio != null) {
			noneRadio.removeActionListener(this);
			noneRadio = null;
		} else if (angleRadio != null) {
			angleRadio.removeActionListener(this);
			angleRadio = null;
		} else if (pixelRadio != null) {
			pixelRadio.removeActionListener(this);
			pixelRadio = null;
		} else if (okButton != null) {
			okButton.removeActionListener(this);
			okButton = null;
		} else if (cancelButton != null) {
			cancelButton.removeActionListener(this);
			cancelButton = null;
		}
		params = null;
	}
	
	public void applyChanges() {
		String newLabel = null;
		newLabel = nameField.getText();
		// Label and value are written, and their flags set, only when they differ; an unchanged
		// field leaves its flag as it was.
		if (!newLabel.equals(params.getLabel())) {
			params.setLabelChanged(true);
			params.setLabel(newLabel);
		}
		double newValue = valueField.getValue();
		if (newValue != params.getValue()) {
			params.setValueChanged(true);
			params.setValue(newValue);
		}
		params.setUnitType(unitGroup.getSelectedIndex());
    	callback.handleDialogResult(params, 277, 0);
	}
	
	private int getUnitIndex() {
		int index = -1;
		if (mode == 277) {
			if (unitLabel.getText() == " ") {
				index = 0;
			} else if (unitLabel.getText() == "度") {
				index = 1;
			} else if (unitLabel.getText() == "厘米") {
				index = 2;
			} else {
				index = -1;
			}
		}
		return index;
	}
	
	/**
	 * Sets a fixed caption for indexes 0, 1, 2 and -1; any other index leaves the caption
	 * unchanged.
	 */
	private void showUnit(int index) {
		if (index == 0) {
			unitLabel.setText(" ");
		} else if (index == 1) {
			unitLabel.setText("度");
		} else if (index == 2) {
			unitLabel.setText("厘米");
		} else if (index == -1) {
			unitLabel.setText("ERROR");
		}
	}
	
}
