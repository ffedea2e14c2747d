/*
 * Modal dialog for entering a point as Cartesian (x, y) or polar (r, angle in degrees)
 * coordinates, backed by a DisplayOptions object. loadValues copies the mode flags and the two
 * scale values into the radios and fields, and switching radios converts the field contents in
 * place. The draw button writes changes back through saveValues and reports to the callback with
 * pointIndex. The done button clears the point's flags and closes, and extraAction reports type 2.
 */
package emo.sketchapp.dialog;

import emo.ebeans.AngleDial;
import emo.ebeans.BaseDialog;
import emo.ebeans.BasePanel;
import emo.ebeans.ComponentOwner;
import emo.ebeans.MnemonicButton;
import emo.ebeans.SkinRadioButton;
import emo.ebeans.TextLabel;
import emo.ebeans.Theme;
import emo.common.event.listener.FontChangeListener;
import emo.text.font.FontFactory;
import emo.text.font.FontInfo;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PointDrawDialog extends BaseDialog implements ActionListener, ChangeListener {

	/**
	 * Static, so the value returned by init is handed to the next instance.
	 */
	private static int windowState;
	private Frame parent;
	private DisplayOptions point;
	private int pointIndex;
	private FontChangeListener callback;
	private int width,height;
	private SkinRadioButton cartesianRadio, polarRadio;
	private ComponentOwner radioGroup;
	private AngleDial xField, yField;
	private TextLabel unitLabel;
	
	public PointDrawDialog(Frame parent, DisplayOptions point, int pointIndex, FontChangeListener callback) {
		super(parent,true);
		this.parent = parent;
		this.point = point;
		this.pointIndex = pointIndex;
		this.callback = callback;
		initComponents();
		addListeners();
		windowState = init(windowState, width, height);
	}
	
	private void initComponents() {
		// Width is fixed at 354; the buttons sit at y 88, so height ends at 110.
		width = 354;
		add(contentPanel);
		FontInfo info = (FontInfo)FontFactory.getFontMetrics(Theme.DIALOG_FONT);
		BasePanel panel = new BasePanel("\u7ed8\u5236\u53c2\u6570", 345, 80);
		panel.added(contentPanel, 2, 0);
		int x = 16, y = 20;
		cartesianRadio = new SkinRadioButton("\u76f4\u89d2\u5750\u6807(R)(x,y)",true,'R');
		cartesianRadio.placeIn(contentPanel, x, y);
		x = width / 2 + 8;
		polarRadio = new SkinRadioButton("\u6781\u5750\u6807(P)(r,\u03b8)",false,'P');
		polarRadio.placeIn(contentPanel, x, y);
		radioGroup = new ComponentOwner();
		radioGroup.addButton(cartesianRadio);
		radioGroup.addButton(polarRadio);
		// Places "(" so the comma lands at the horizontal center, with a 65-pixel field on each
		// side.
		x = width / 2 - info.stringWidth(",") / 2 - 65 - info.stringWidth("(");
		y = y + 26;
		TextLabel label = new TextLabel("(");
		label.placeIn(contentPanel, x, y);
		x = x + info.stringWidth("(");
		xField = new AngleDial(1.0,0.1,65,5, null, this);
		// Each field accepts values from -1e8 to 1e8.
		xField.setLimit(-1e8, 1e8, true, false, 1d);
		xField.enableCheck();
		xField.updateDisplay();
		xField.placeIn(contentPanel, x, y, null, -1, this);
		x = x + 65;
		label = new TextLabel(",");
		label.placeIn(contentPanel, x, y);
		x = x + info.stringWidth(",");
		yField = new AngleDial(1.0,0.1,65,5, null, this);
		yField.setLimit(-1e8, 1e8, true, false, 1d);
		yField.enableCheck();
		yField.updateDisplay();
		yField.placeIn(contentPanel, x, y, null, -1, this);
		x = x + 65;
		// unitLabel doubles as the mode marker: ")" in Cartesian mode, the degree suffix in polar
		// mode; actionPerformed converts only when the marker shows the other mode.
		unitLabel = new TextLabel("    ");
		unitLabel.placeIn(contentPanel, x, y);
		
		x = width - 148 - 8;
		y = 88;
		extraButton = new MnemonicButton("\u7ed8\u5236(T)",'T', contentPanel, x, y, this);
		x = width - 74;
		doneButton = new MnemonicButton("\u5b8c\u6210(D)", 'D', contentPanel, x, y, this);
		
		height = y + 22;
		
		setTitle("\u7ed8\u5236\u70b9");
		setSize(width, height);
		loadValues();
	}
	
	private void loadValues(){
		// Mode comes from isEnabled (Cartesian) and isLocked (polar); if neither is set the label
		// keeps its blank text.
		cartesianRadio.setSelected(point.isEnabled());
		polarRadio.setSelected(point.isLocked());
		if (cartesianRadio.isSelected()){
			unitLabel.setText(")");
		} else if (polarRadio.isSelected()){
			unitLabel.setText("\u5ea6)");
		}
		
		xField.setValue(point.getScaleX());
		yField.setValue(point.getScaleY());
	}
	
	private void addListeners(){
		cartesianRadio.addActionListener(this);
		polarRadio.addActionListener(this);
		extraButton.addActionListener(this);
		doneButton.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == cartesianRadio) {
			if (unitLabel.getText() != ")"){
				double r = xField.getValue();
				double angle = yField.getValue();
				double x, y;
				// Results are rounded to three decimals: r 2, angle 90 gives x 0.0 and y 2.0.
				x = Math.round(r * Math.cos(angle * Math.PI / 180) * 1000) / 1000D;
				y = Math.round(r * Math.sin(angle * Math.PI / 180) * 1000) / 1000D;
				xField.setValue(x);
				yField.setValue(y);
			}
			unitLabel.setText(")");
		} else if (source == polarRadio) {
			if (unitLabel.getText() != "\u5ea6)"){
				double x = xField.getValue();
				double y = yField.getValue();
				double r, angle;
				// Point (1, 1) gives r 1.414 and angle 45.0; atan2 keeps angles within -180 to
				// 180.
				r = Math.round(Math.sqrt(x * x + y * y) * 1000) / 1000D;
				// atan2 保留象限，便于与直角坐标互相转换
				angle = Math.round(180 * Math.atan2(y, x) / Math.PI * 1000) / 1000D;
				xField.setValue(r);
				yField.setValue(angle);
			}
			unitLabel.setText("\u5ea6)");
		} else if (source == extraButton) {
			// Drawing saves without closing and returns focus to the first field for the next
			// point.
			saveValues();
			xField.requestFocus();
		} else if (source == doneButton) {
			point.clearFlags();
			close();
		}
	}

	@Override
	public void stateChanged(ChangeEvent event) {

	}
		
	@Override
	public void extraAction() {
		// The callback receives type 2 before listeners are detached and point is cleared.
		callback.handleDialogResult(point, pointIndex, 2);
		if (cartesianRadio != null) {
			cartesianRadio.removeActionListener(this);
			cartesianRadio = null;
		} else if (polarRadio != null) {
			polarRadio.removeActionListener(this);
			polarRadio = null;
		} else if (extraButton != null) {
			extraButton.removeActionListener(this);
			extraButton = null;
		} else if (doneButton != null) {
			doneButton.removeActionListener(this);
			doneButton = null;
		}
		point = null;
	}
	
	/**
	 * Writes back only values that differ from point, setting a matching flag before each:
	 * setHidden for the Cartesian choice, setInverted for polar, setNegated for x, setSquared for
	 * y. The callback then receives type 0 even when nothing changed.
	 */
	public void saveValues(){
		boolean changed = cartesianRadio.isSelected();
		if (changed != point.isEnabled()){
			point.setHidden(true);
			point.setEnabled(changed);
		}
		changed = polarRadio.isSelected();
		if (changed != point.isLocked()){
			point.setInverted(true);
			point.setLocked(changed);
		}
		double value = xField.getValue();
		if (value != point.getScaleX()){
			point.setNegated(true);
			point.setScaleX(value);
		}
		value = yField.getValue();
		if (value != point.getScaleY()){
			point.setSquared(true);
			point.setScaleY(value);
		}
		callback.handleDialogResult(point, pointIndex, 0);
		
	}

}
