/*
 * Edits a RotateOptions object for a translation (平移) of sketch shapes in one of three modes:
 * polar (distance plus angle), cartesian (horizontal plus vertical distance) or marker (from one
 * marked point to another). The constructor registers the dialog on the document, reads the length
 * and angle units and builds every control. refreshFromModel then copies the options into the
 * controls, and updateModeView shows only the set for the chosen mode. Spinner edits, radio group
 * changes and canvas picks all write into the same options object, call applyTargets and repaint
 * the editor as a live preview. Translate reports result 0, Cancel clears the options and reports
 * 1, and extraAction reports 2 and unregisters the dialog.
 */
package emo.sketchapp.transform;

import emo.common.MathConstants;
import emo.ebeans.BaseDialog;
import emo.ebeans.BasePanel;
import emo.ebeans.ComponentOwner;
import emo.ebeans.ExtraActionHandler;
import emo.ebeans.AngleDial;
import emo.ebeans.MnemonicButton;
import emo.ebeans.SkinRadioButton;
import emo.ebeans.TextLabel;
import emo.ebeans.UIConstants;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.editor.ShapeBuilder;
import emo.sketchapp.editor.ToolManager;
import emo.sketchapp.geoobj.AnimationUtil;
import emo.sketchapp.geoobj.ModelListener;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.measure.FormulaUtil;
import emo.sketchapp.isketch.ISketchElement;
import emo.sketchapp.editor2.StyledObject;
import emo.common.event.listener.FontChangeListener;
import emo.text.font.FontFactory;
import emo.text.font.FontInfo;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Buttons reach actionPerformed, spinners reach stateChanged, and document events reach
 * modelChanged. Every handler mutates the shared transform object, not a copy.
 */
public class TranslateDialog extends BaseDialog implements ActionListener,
		ModelListener, ExtraActionHandler, ChangeListener {

	private static final long classVersion = 1L;
	/**
	 * Interaction manager of the controller. It is switched to another mode and marked busy while
	 * the dialog is open, and extraAction sets it back with setMode(1, 65536).
	 */
	private ToolManager docController;
	/**
	 * Shared by all instances. Each constructor passes the current value to init and stores what
	 * init returns.
	 */
	private static int windowHandle = 0;
	private Frame parent;
	/**
	 * Options being edited. Every handler writes into it, and extraAction sets it to null.
	 */
	private RotateOptions transform;
	/**
	 * Window id from the caller, passed back unchanged in each handleDialogResult call.
	 */
	private int itemIndex;
	private FontChangeListener resultListener;
	/**
	 * Scratch layout position shared by all layout and show methods. Each method sets it before
	 * placing anything, so no value carries over between methods.
	 */
	private int cursorX;
	private int cursorY;
	private FontInfo metrics;
	/**
	 * Width is fixed at 354. Height comes from the button row: 218 + 22 = 240.
	 */
	private int dialogWidth;
	private int dialogHeight;
	/**
	 * Upper section panel. Its title changes with the mode: 以 (polar), 水平方向 (cartesian) or 从
	 * (marker).
	 */
	private BasePanel firstLabel;
	/**
	 * Lower section panel. Its title is 以, 垂直方向 or 到, matching the upper one.
	 */
	private BasePanel secondLabel;
	/**
	 * Index 0 is polar, 1 is cartesian and 2 is marker, the same numbering that
	 * transform.getMode/setMode use.
	 */
	private ComponentOwner modeGroup;
	private SkinRadioButton polarRadio;
	private SkinRadioButton cartesianRadio;
	private SkinRadioButton markerRadio;
	/**
	 * Index 0 shows the distance spinner and 1 shows the marked measurement label. The index is
	 * stored in the options through setSelectedIndex.
	 */
	private ComponentOwner distanceModeGroup;
	private SkinRadioButton fixedDistanceRadio;
	private SkinRadioButton markerDistanceRadio;
	private AngleDial distanceSpinner;
	private TextLabel distanceUnitLabel;
	private TextLabel distanceValueLabel;
	/**
	 * Same 0 spinner / 1 label scheme for the angle row. The index is stored through
	 * setSelectionState.
	 */
	private ComponentOwner angleModeGroup;
	private SkinRadioButton fixedAngleRadio;
	private SkinRadioButton markerAngleRadio;
	private AngleDial angleSpinner;
	private TextLabel angleUnitLabel;
	private TextLabel angleValueLabel;
	/**
	 * Same scheme for the vertical row in cartesian mode. The index is stored through setHitIndex.
	 */
	private ComponentOwner verticalModeGroup;
	private SkinRadioButton fixedVerticalRadio;
	private SkinRadioButton markerVerticalRadio;
	private AngleDial verticalSpinner;
	private TextLabel verticalUnitLabel;
	private TextLabel verticalValueLabel;
	private TextLabel fromPointLabel;
	private TextLabel toPointLabel;
	SketchController controller;
	private RotateOptions snapshot = new RotateOptions();
	/**
	 * Length unit: 0 pixels, 1 centimetres, 2 inches, going by the label branches in
	 * initComponents. The constructor overwrites the default.
	 */
	private int unitIndex = 1;
	/**
	 * Angle unit: 0 shows radians, any other value shows degrees.
	 */
	private int angleUnitIndex = 1;
	/**
	 * Reused to build the 点 and ∠ label texts. It is emptied before each new text.
	 */
	private StringBuffer textBuffer = new StringBuffer();
	/** 校验是否对监听生效 */
	private boolean listening;

	/**
	 * Unit indices must be read before initComponents, because spinner construction and unit
	 * labels depend on them. init runs last because initComponents computes dialogWidth and
	 * dialogHeight.
	 */
	public TranslateDialog(Frame parent, RotateOptions stateObj, boolean modal,
			int windowId, FontChangeListener resultListener,
			SketchController baseController) {
		super(parent, modal);
		this.parent = parent;
		this.transform = stateObj;
		this.itemIndex = windowId;
		this.resultListener = resultListener;
		this.controller = baseController;
		// Makes modelChanged receive canvas picks. extraAction removes this listener again.
		baseController.getDocument().addListener(this);
		this.docController = baseController.getInteractionManager();

		unitIndex = SketchUtils.getIntDefault(baseController.getDocument()
				.getPaintStyle(), 20, 3);
		angleUnitIndex = SketchUtils.getIntDefault(baseController.getDocument()
				.getPaintStyle(), 20, 1);
		// Listeners are attached only after initComponents. The selections refreshFromModel makes
		// during setup therefore happen before this dialog is registered as a listener on the
		// groups and spinners.
		initComponents();
		addListeners();
		windowHandle = init(windowHandle, dialogWidth, dialogHeight);
	}

	/**
	 * Builds every control for all three modes, places them, and then lets refreshFromModel set
	 * values and visibility. The interaction manager is switched and marked busy last.
	 */
	private void initComponents() {

		listening = true;

		dialogWidth = 354;
		this.add(contentPane);
		metrics = (FontInfo) FontFactory.getMetrics(UIConstants.DIALOG_FONT);
		cursorX = 2;
		cursorY = 0;

		// Top panel, 346×50 at the origin, holding the three mode radios.
		BasePanel leftTitle = new BasePanel("平移变换:", 346, 50);
		leftTitle.setMnemonic('T');
		leftTitle.added(contentPane, cursorX, cursorY);

		cursorX += metrics.stringWidth("平移变换:") + 3;
		cursorX = 16;
		cursorY = 20;

		polarRadio = new SkinRadioButton("极坐标(P)", false, 'P');
		polarRadio.placeIn(contentPane, cursorX, cursorY);

		// The radios sit at thirds of the width: x = 16, 354 / 3 = 118 and 118 * 2 = 236.
		cursorX = dialogWidth / 3;
		cartesianRadio = new SkinRadioButton("直角坐标(S)", false, 'S');
		cartesianRadio.placeIn(contentPane, cursorX, cursorY);

		cursorX = dialogWidth / 3 * 2;
		markerRadio = new SkinRadioButton("标记(K)", false, 'K');
		markerRadio.placeIn(contentPane, cursorX, cursorY);

		modeGroup = new ComponentOwner();
		modeGroup.addButton(polarRadio);
		modeGroup.addButton(cartesianRadio);
		modeGroup.addButton(markerRadio);

		cursorX = 2;
		cursorY = 50;

		// Upper section panel spans y 50 to 130. The lower one starts at 130 with height 75,
		// ending at 205, just above the buttons at 218.
		firstLabel = new BasePanel("平移变换:", 346, 80);
		firstLabel.setMnemonic('T');
		firstLabel.added(contentPane, cursorX, cursorY);

		cursorX = -8;
		cursorY += 10;

		cursorX = 2;
		cursorY = 130;

		secondLabel = new BasePanel("平移变换:", 346, 75);
		secondLabel.setMnemonic('T');
		secondLabel.added(contentPane, cursorX, cursorY);

		cursorX = -8;
		cursorY += 10;

		fixedDistanceRadio = new SkinRadioButton("固定距离(F)", true, 'F');
		markerDistanceRadio = new SkinRadioButton("标记距离(M)", false, 'M');

		distanceModeGroup = new ComponentOwner();
		distanceModeGroup.addButton(fixedDistanceRadio);
		distanceModeGroup.addButton(markerDistanceRadio);

		distanceSpinner = new AngleDial(1d, 0.1d, 70, 3, null, null);
		distanceSpinner.setLimit(-100, 100, true, false, 1d);
		distanceSpinner.enableCheck();
		distanceSpinner.updateDisplay();

		// Any unitIndex other than 0 to 2 keeps the 厘米 text.
		String unitText = "厘米";
		if (unitIndex == 0) {// 标准. 像素
			unitText = "像素";
		} else if (unitIndex == 1) {// 公制. 厘米
			unitText = "厘米";
		} else if (unitIndex == 2) {// 英制. 英寸
			unitText = "英寸";
		}

		distanceUnitLabel = new TextLabel(unitText);


		// Shown in place of the spinner when the distance is taken from a marked measurement. Its
		// text is replaced by a FormulaUtil description.
		distanceValueLabel = new TextLabel(
				"\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000");
		distanceValueLabel.setHorizontalAlignment(SwingConstants.CENTER);

		fixedAngleRadio = new SkinRadioButton("固定角度(A)", true, 'A');
		markerAngleRadio = new SkinRadioButton("标记角度(D)", false, 'D');

		angleModeGroup = new ComponentOwner();
		angleModeGroup.addButton(fixedAngleRadio);
		angleModeGroup.addButton(markerAngleRadio);
		if (angleUnitIndex == 0) {
			angleSpinner = new AngleDial(90, 0.1d, 70, 3, null, null);
		} else {
			angleSpinner = new AngleDial(90, 1d, 70, 2, null, null);
		}
		angleSpinner.setLimit(-360, 360, true, false, 90d);
		angleSpinner.enableCheck();
		angleSpinner.updateDisplay();

		String suffixText;
		if (angleUnitIndex == 0) {
			suffixText = "弧度";
		} else {
			suffixText = "度";
		}

		angleUnitLabel = new TextLabel(suffixText);

		angleValueLabel = new TextLabel(
				"\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000");
		angleValueLabel.setHorizontalAlignment(SwingConstants.CENTER);

		// Vertical-distance row for cartesian mode. It occupies the same positions as the angle
		// row of polar mode.
		fixedVerticalRadio = new SkinRadioButton("固定距离(D)", true, 'D');
		markerVerticalRadio = new SkinRadioButton("标记距离(I)", false, 'I');

		verticalModeGroup = new ComponentOwner();
		verticalModeGroup.addButton(fixedVerticalRadio);
		verticalModeGroup.addButton(markerVerticalRadio);

		verticalSpinner = new AngleDial(1d, 0.1d, 70, 3, null, null);
		verticalSpinner.setLimit(-100, 100, true, false, 1d);
		verticalSpinner.enableCheck();
		verticalSpinner.updateDisplay();

		if (unitIndex == 0) {
			suffixText = "像素";
		} else if (unitIndex == 1) {// 公制
			suffixText = "厘米";
		} else if (unitIndex == 2) {
			suffixText = "英寸";
		}

		verticalUnitLabel = new TextLabel(suffixText);

		verticalValueLabel = new TextLabel(
				"\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000");

		verticalValueLabel.setHorizontalAlignment(SwingConstants.CENTER);

		// Hold "点" plus a point name in marker mode. They start blank and are centred by
		// layoutPointLabels.
		fromPointLabel = new TextLabel(
				"                                               ");
		fromPointLabel.setHorizontalAlignment(SwingConstants.CENTER);
		toPointLabel = new TextLabel(
				"                                               ");
		toPointLabel.setHorizontalAlignment(SwingConstants.CENTER);

		// 确定
		cursorX = dialogWidth - 148 - 8;
		cursorY = 218;
		translateButton = new MnemonicButton("平移(T)", 'T', contentPane, cursorX,
				cursorY, this);

		translateButton.setFocusable(true);

		// 取消
		cursorX = dialogWidth - 74;
		cancelButton = new MnemonicButton("取消(C)", 'C', contentPane, cursorX,
				cursorY, this);

		dialogHeight = cursorY + 22;

		// All three layouts are placed at overlapping positions, so only visibility separates
		// them. Each layout call also sets the section titles, which leaves 从/到 after the last
		// call until a show method sets them again.
		layoutPolarControls();

		layoutDirectionControls();

		layoutPointLabels();

		this.setTitle("平移"); //$NON-NLS-1$

		setSize(dialogWidth, dialogHeight);

		// Copies the options into the controls and shows the set for the current mode.
		refreshFromModel();

		// Puts the interaction manager into the mode used while the dialog is open. extraAction
		// undoes this.
		docController.setMode(3, 196608);
		docController.updateNode(1610612738, false);

		docController.setBusy(true);
	}

	/**
	 * Options store degrees. When the angle unit is radians (index 0), the value is scaled by
	 * π/180 for display, so 90 becomes 1.5707963…. Otherwise it passes through unchanged.
	 */
	private double convertToRadians(int unitIndex, double val) {
		if (unitIndex == 0) {
			val = val * 0.017453292519943295;
		}
		return val;
	}

	/**
	 * Inverse of convertToRadians. For unit 0 it scales by 180/π, so 1.5707963… becomes 90.
	 * Otherwise the value is unchanged.
	 */
	private double convertToDegrees(int unitIndex, double val) {
		if (unitIndex == 0) {
			val = val * 57.29577951308232;
		}
		return val;
	}

	/**
	 * Pushes the options into the controls. An index of -1 in the options means "not chosen yet"
	 * and falls back to 0, the fixed spinner. Marked choices are then enabled or disabled
	 * depending on what the options' page holds, and this may change both selections and the
	 * stored mode.
	 */
	private void refreshFromModel() {

		modeGroup.setSelectedIndex(transform.getMode());

		distanceModeGroup
				.setSelectedIndex(transform.getSelectedIndex() != -1 ? transform
						.getSelectedIndex() : 0);
		angleModeGroup.setSelectedIndex(transform.getSelectionState() != -1
				? transform.getSelectionState()
				: 0);
		verticalModeGroup
				.setSelectedIndex(transform.getHitIndex() != -1 ? transform
						.getHitIndex() : 0);

		// 注意当前单位
		distanceSpinner.setValue(MathConstants.toDisplayUnit(
				unitIndex,
				transform.getRatio()));
		angleSpinner.setValue(
                convertToRadians(angleUnitIndex, transform.getAngle()));
		verticalSpinner.setValue(MathConstants.toDisplayUnit(
				unitIndex,
				transform.getFactor()));

		// Marker mode needs both an anchor and a focus point. With both present and no mode chosen
		// yet, marker mode is selected and written back.
		if (transform.getPage().getAnchor() == null
				|| transform.getPage().getFocus() == null) {
			markerRadio.setEnabled(false);
		} else {
			markerRadio.setEnabled(true);
			if (transform.getMode() == -1) {
				modeGroup.setSelectedIndex(2);
				transform.setMode(2);
			}
			// Label text is 点 followed by the point's name text. For example, a name text of A
			// gives 点A.
			textBuffer.setLength(0);
			textBuffer.append("点");
			textBuffer.append(transform.getPage().getAnchor()
					.getStrokeColorRef().getText());
			fromPointLabel.setText(textBuffer.toString());
			textBuffer.setLength(0);

			textBuffer.append("点");
			textBuffer.append(transform.getPage().getFocus()
					.getStrokeColorRef().getText());
			toPointLabel.setText(textBuffer.toString());

		}

		// In polar mode a pending drag shape is moved into the last-shape slot of the controller's
		// drag state, and the drag slot is cleared, so polar mode works from a single measured
		// shape.
		StyledObject cmodel = transform.getPage().getLastShape();
		StyledObject cmodel1 = transform.getPage().getDragShape();
		if (modeGroup.getSelectedIndex() == 0 && cmodel1 != null) {
			controller.getDragState().setLastShape(cmodel1);
			controller.getDragState().setDragShape(null);
			cmodel = cmodel1;
			cmodel1 = null;
		}

		// Without any measured shape the marked distance choices are disabled, and both groups are
		// forced back to the spinner.
		if (cmodel == null && cmodel1 == null) {
			this.markerDistanceRadio.setEnabled(false);
			distanceModeGroup.setSelectedIndex(0);
			markerVerticalRadio.setEnabled(false);
			verticalModeGroup.setSelectedIndex(0);
		} else {
			markerDistanceRadio.setEnabled(true);
			// An unset distance choice defaults to the marked measurement whenever one exists.
			if (transform.getSelectedIndex() == -1) {
				distanceModeGroup.setSelectedIndex(1);
			}
			this.distanceValueLabel.setText(cmodel1 != null ? FormulaUtil
					.describe(cmodel1, false, false, null) : FormulaUtil
					.describe(cmodel, false, false, null));
			markerVerticalRadio.setEnabled(true);
			if (transform.getHitIndex() == -1) {
				verticalModeGroup.setSelectedIndex(1);
				this.verticalValueLabel
						.setText(cmodel1 != null ? FormulaUtil.describe(
								cmodel1,
								false,
								false,
								null) : FormulaUtil.describe(cmodel, false,
								false,
								null));
			}
		}
		// Angle candidates enable the marked-angle option. If the first candidate has no
		// description, a label such as ∠ABC is built from the name texts of the first three
		// candidates, which needs at least three entries.
		if (transform.getPage().getCandidates() != null) {
			markerAngleRadio.setEnabled(true);
			if (transform.getSelectionState() == -1) {
				angleModeGroup.setSelectedIndex(1);
			}
			String describe = FormulaUtil.describe(
					(StyledObject) transform.getPage().getCandidates().get(0),
					false,
					false,
					null);

			if (describe == null || describe.equals("")) {
				textBuffer.setLength(0);
				textBuffer.append("∠");
				textBuffer.append(((StyledObject) transform.getPage().getCandidates().get(0))
						.getStrokeColorRef().getText());
				textBuffer.append(((StyledObject) transform.getPage().getCandidates().get(1))
						.getStrokeColorRef().getText());
				textBuffer.append(((StyledObject) transform.getPage().getCandidates().get(2))
						.getStrokeColorRef().getText());
				describe = textBuffer.toString();
			}
			this.angleValueLabel.setText(describe);
		} else {
			markerAngleRadio.setEnabled(false);
			angleModeGroup.setSelectedIndex(0);
		}

		this.updateModeView();
	}

	/**
	 * Refreshes the measurement labels, then hides everything and shows the set for whichever mode
	 * radio is selected. If no mode radio is selected, visibility is left as it was.
	 */
	private void updateModeView() {
		StyledObject cmodel = transform.getPage().getLastShape();
		StyledObject cmodel1 = transform.getPage().getDragShape();

		// The distance label describes only the last shape. The vertical label prefers the drag
		// shape, so two picked shapes in cartesian mode give two different measurements.
		if (cmodel != null)
			distanceValueLabel.setText(FormulaUtil.describe(cmodel,
					false,
					false,
					null));
		if (cmodel != null || cmodel1 != null)
			verticalValueLabel.setText(cmodel1 != null ? FormulaUtil.describe(
					cmodel1,
					false,
					false,
					null) : FormulaUtil.describe(cmodel, false, false, null));

		if (polarRadio.isSelected()) {
			hideAllControls();
			showPolarControls();
		} else if (cartesianRadio.isSelected()) {
			hideAllControls();
			showCartesianControls();
		} else {
			if (markerRadio.isSelected()) {
				hideAllControls();
				showMarkerControls();
			}
		}
	}

	/**
	 * Polar layout: distance row in the upper section, angle row at y 150 (radios) and 176
	 * (spinner).
	 */
	private void layoutPolarControls() {
		// 以：

		firstLabel.setText("以:");
		layoutDistanceControls();

		secondLabel.setText("以:");
		cursorX = 16;
		cursorY = 150;

		fixedAngleRadio.placeIn(contentPane, cursorX, cursorY);

		cursorX = dialogWidth / 3 * 2;
		markerAngleRadio.placeIn(contentPane, cursorX, cursorY);

		cursorX = dialogWidth / 3 + 3;
		cursorY += 26;
		// Spinner at x = 118 + 3 = 121. Unit and value labels start at 121 + 73 = 194.
		angleSpinner.placeIn(contentPane, cursorX, cursorY, null, -1, this);
		cursorX += 73;
		angleUnitLabel.placeIn(this.contentPane, cursorX, cursorY);
		angleValueLabel.placeIn(this.contentPane, cursorX, cursorY);

		// The value label is recentred across the dialog. For example, a label 200 wide lands at
		// (354 - 200) / 2 = 77.
		cursorX = (dialogWidth - angleValueLabel.getWidth()) / 2;
		angleValueLabel.setLocation(cursorX, cursorY);
	}

	/**
	 * Cartesian layout: distance row in the upper section, with the vertical row placed exactly
	 * where polar mode puts the angle row.
	 */
	private void layoutDirectionControls() {
		// 水平方向：
		firstLabel.setText("水平方向:");
		layoutDistanceControls();

		// 垂直方向：
		secondLabel.setText("垂直方向:");
		cursorX = 16;
		cursorY = 150;

		fixedVerticalRadio.placeIn(contentPane, cursorX, cursorY);

		cursorX = dialogWidth / 3 * 2;
		markerVerticalRadio.placeIn(contentPane, cursorX, cursorY);
		cursorY += 26;
		cursorX = dialogWidth / 3 + 3;
		verticalSpinner.placeIn(contentPane, cursorX, cursorY, null, -1, this);

		cursorX += 73;
		verticalUnitLabel.placeIn(contentPane, cursorX, cursorY);
		verticalValueLabel.placeIn(contentPane, cursorX, cursorY);
		cursorX = (dialogWidth - verticalValueLabel.getWidth()) / 2;
		verticalValueLabel.setLocation(cursorX, cursorY);
	}

	/**
	 * Both point labels are centred using the width of the same blank string they start with. They
	 * sit at y 83 and 163, inside the upper and lower section panels.
	 */
	private void layoutPointLabels() {
		// 从：
		firstLabel.setText("从:");
		cursorX = (dialogWidth - metrics
				.stringWidth("                                               ")) / 2;
		cursorY = 83;
		fromPointLabel.placeIn(contentPane, cursorX, cursorY);

		// 到：
		secondLabel.setText("到:");
		cursorX = (dialogWidth - metrics
				.stringWidth("                                               ")) / 2;
		cursorY = 163;
		toPointLabel.placeIn(contentPane, cursorX, cursorY);
	}

	/**
	 * Shared distance row: radios at x 16 and 236 on y 70, and the spinner, unit label and value
	 * label on y 96.
	 */
	private void layoutDistanceControls() {
		cursorX = 16;
		cursorY = 70;

		fixedDistanceRadio.placeIn(contentPane, cursorX, cursorY);

		cursorX = dialogWidth / 3 * 2;
		markerDistanceRadio.placeIn(contentPane, cursorX, cursorY);

		cursorY += 26;
		cursorX = dialogWidth / 3 + 3;
		distanceSpinner.placeIn(this.contentPane, cursorX, cursorY, null, -1,
				this);
		cursorX += 73;
		distanceUnitLabel.placeIn(this.contentPane, cursorX, cursorY);
		distanceValueLabel.placeIn(this.contentPane, cursorX, cursorY);
		cursorX = (dialogWidth - distanceValueLabel.getWidth()) / 2;
		distanceValueLabel.setLocation(cursorX, cursorY);
	}

	/**
	 * Every mode set overlaps the others, so callers hide all of them before showing one set.
	 */
	private void hideAllControls() {
		firstLabel.setVisible(false);
		secondLabel.setVisible(false);

		fixedDistanceRadio.setVisible(false);
		markerDistanceRadio.setVisible(false);
		distanceSpinner.setVisible(false);
		distanceUnitLabel.setVisible(false);
		distanceValueLabel.setVisible(false);
		fixedAngleRadio.setVisible(false);
		markerAngleRadio.setVisible(false);
		angleSpinner.setVisible(false);
		angleUnitLabel.setVisible(false);
		angleValueLabel.setVisible(false);
		fixedVerticalRadio.setVisible(false);
		markerVerticalRadio.setVisible(false);
		verticalSpinner.setVisible(false);
		verticalUnitLabel.setVisible(false);
		verticalValueLabel.setVisible(false);
		fromPointLabel.setVisible(false);
		toPointLabel.setVisible(false);
	}

	// 控件显示:
	private void showPolarControls() {
		firstLabel.setText("以:");
		cursorX = 16 + metrics.stringWidth("以:");
		cursorY = 50;
		secondLabel.setText("以:");
		cursorX = 16 + metrics.stringWidth("以:");
		cursorY = 130;
		firstLabel.setVisible(true);
		fixedDistanceRadio.setVisible(true);
		markerDistanceRadio.setVisible(true);

		if (distanceModeGroup.getSelectedIndex() != 1) {
			showFixedDistanceSpinner();
		} else {
			showDistanceLabel();
		}
		secondLabel.setVisible(true);
		fixedAngleRadio.setVisible(true);
		markerAngleRadio.setVisible(true);
		if (angleModeGroup.getSelectedIndex() != 1) {
			showAngleSpinner();
		} else {
			// 标签
			showAngleLabel();
		}
	}

	private void showFixedDistanceSpinner() {
		distanceValueLabel.setVisible(false);
		distanceSpinner.setVisible(true);
		distanceUnitLabel.setVisible(true);
	}

	private void showDistanceLabel() {
		distanceSpinner.setVisible(false);
		distanceUnitLabel.setVisible(false);
		distanceValueLabel.setVisible(true);
	}

	private void showAngleSpinner() {
		angleValueLabel.setVisible(false);
		angleSpinner.setVisible(true);
		angleUnitLabel.setVisible(true);
	}

	private void showAngleLabel() {
		angleSpinner.setVisible(false);
		angleUnitLabel.setVisible(false);
		angleValueLabel.setVisible(true);
	}

	/**
	 * Unlike the polar case, this tests the radios directly. If neither radio of a row is
	 * selected, that row shows neither spinner nor label.
	 */
	private void showCartesianControls() {
		// 水平方向：
		firstLabel.setText("水平方向:");
		cursorX = 16 + metrics.stringWidth("水平方向:");
		cursorY = 50;

		// 垂直方向：
		secondLabel.setText("垂直方向:");
		cursorX = 16 + metrics.stringWidth("垂直方向:");
		cursorY = 130;
		firstLabel.setVisible(true);
		fixedDistanceRadio.setVisible(true);
		markerDistanceRadio.setVisible(true);

		if (fixedDistanceRadio.isSelected()) {
			showFixedDistanceSpinner();
		}
		if (markerDistanceRadio.isSelected()) {
			showDistanceLabel();
		}
		secondLabel.setVisible(true);
		fixedVerticalRadio.setVisible(true);
		markerVerticalRadio.setVisible(true);
		if (fixedVerticalRadio.isSelected()) {
			showVerticalSpinner();
		}
		if (markerVerticalRadio.isSelected()) {
			// 标签
			showVerticalLabel();
		}
	}

	private void showFixedDistanceSpinnerOnly() {
		distanceValueLabel.setVisible(false);
		distanceSpinner.setVisible(true);
		distanceUnitLabel.setVisible(true);
	}

	private void showVerticalSpinner() {
		verticalValueLabel.setVisible(false);
		verticalSpinner.setVisible(true);
		verticalUnitLabel.setVisible(true);
	}

	private void showVerticalLabel() {
		verticalSpinner.setVisible(false);
		verticalUnitLabel.setVisible(false);
		verticalValueLabel.setVisible(true);
	}

	/**
	 * Marker mode shows only the section titles and the two point labels; there are no editable
	 * values.
	 */
	private void showMarkerControls() {
		// 从：
		firstLabel.setText("从:");
		cursorX = 16 + metrics.stringWidth("从:");
		cursorY = 50;

		// 到：
		secondLabel.setText("到:");
		cursorX = 16 + metrics.stringWidth("到:");
		cursorY = 130;

		firstLabel.setVisible(true);
		fromPointLabel.setVisible(true);
		secondLabel.setVisible(true);
		this.toPointLabel.setVisible(true);
	}

	/**
	 * Groups and spinners register as change listeners, and the two buttons as action listeners,
	 * so actionPerformed sees them.
	 */
	private void addListeners() {
		modeGroup.addChangeListener(this);
		distanceModeGroup.addChangeListener(this);
		angleModeGroup.addChangeListener(this);
		verticalModeGroup.addChangeListener(this);
		distanceSpinner.addChangeListener(this);
		angleSpinner.addChangeListener(this);
		verticalSpinner.addChangeListener(this);
		// 确定
		translateButton.addActionListener(this);
		// 取消
		cancelButton.addActionListener(this);
	}

	/**
	 * Converts the changed spinner back to stored units: a length through MathConstants, and an
	 * angle to degrees. For example, 3.14159 radians is stored as about 180. The preview is
	 * refreshed for any source, including the radio groups.
	 */
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() == distanceSpinner) {
			transform.setRatio(MathConstants.fromDisplayUnit(unitIndex, distanceSpinner.getValue()));
		} else if (e.getSource() == angleSpinner) {
			transform.setAngle(
                    convertToDegrees(angleUnitIndex, angleSpinner.getValue()));
		} else if (e.getSource() == verticalSpinner) {
			transform.setFactor(MathConstants.fromDisplayUnit(unitIndex, verticalSpinner.getValue()));
		}
		transform.applyTargets();
		controller.getDocument().setHandler(AnimationUtil.obtain(transform.getSelectedIds(), 3));
		controller.repaintEditor();
	}

	/**
	 * The group decides which option field receives the index. In every detail group, 0 means
	 * spinner and 1 means marked label.
	 */
	public void onModeSelected(ComponentOwner pbg, int selected) {
		StyledObject cmodel = transform.getPage().getLastShape();
		StyledObject cmodel1 = transform.getPage().getDragShape();

		if (pbg == modeGroup) {
			hideAllControls();
			if (selected == 0) {
				showPolarControls();
			} else if (selected == 1) {
				showCartesianControls();
			} else if (selected == 2) {
				showMarkerControls();
			}

			// Repeats refreshFromModel's enabling rules on each mode switch, because a new mode
			// may have shapes available or missing.
			if (cmodel == null && cmodel1 == null) {
				this.markerDistanceRadio.setEnabled(false);
				distanceModeGroup.setSelectedIndex(0);
				markerVerticalRadio.setEnabled(false);
				verticalModeGroup.setSelectedIndex(0);
			} else {
				markerDistanceRadio.setEnabled(true);
				if (transform.getSelectedIndex() == -1) {
					distanceModeGroup.setSelectedIndex(1);
				}
				this.distanceValueLabel.setText(cmodel1 != null ? FormulaUtil
						.describe(
								cmodel1,
								false,
								false,
								null) : FormulaUtil.describe(
								cmodel,
								false,
								false,
								null));
				markerVerticalRadio.setEnabled(true);
				if (transform.getHitIndex() == -1) {
					verticalModeGroup.setSelectedIndex(1);
					this.verticalValueLabel
							.setText(cmodel1 != null ? FormulaUtil.describe(
									cmodel1,
									false,
									false,
									null) : FormulaUtil.describe(cmodel, false,
									false,
									null));
				}
			}
			// Stored after the controls are updated. updateModeView then reapplies visibility for
			// the selected mode radio.
			transform.setMode(selected);
		} else if (pbg == distanceModeGroup) {
			if (selected == 0) {
				showFixedDistanceSpinner();
			} else if (selected == 1) {
				showDistanceLabel();
			}
			transform.setSelectedIndex(selected);
		} else if (pbg == angleModeGroup) {
			if (selected == 0) {
				showAngleSpinner();
			} else if (selected == 1) {
				showAngleLabel();
			}
			transform.setSelectionState(selected);
		} else if (pbg == verticalModeGroup) {
			if (selected == 0) {
				showVerticalSpinner();
			} else if (selected == 1) {
				showVerticalLabel();
			}
			transform.setHitIndex(selected);
		}

		updateModeView();
		transform.applyTargets();
		controller.getDocument().setHandler(AnimationUtil.obtain(transform.getSelectedIds(), 3));
		controller.repaintEditor();
	}

	/**
	 * Reports result 2 with the current options before the reference is dropped. Afterwards
	 * transform and textBuffer are null, so no handler that reads them may run.
	 */
	@Override
	protected void extraAction() {
		this.resultListener.handleDialogResult(this.transform, this.itemIndex, 2);
		if (polarRadio != null) {
			polarRadio.removeActionListener(this);
			polarRadio = null;
		} else if (cartesianRadio != null) {
			cartesianRadio.removeActionListener(this);
			cartesianRadio = null;
		} else if (markerRadio != null) {
			markerRadio.removeActionListener(this);
			markerRadio = null;
		} else if (fixedDistanceRadio != null) {
			fixedDistanceRadio.removeActionListener(this);
			fixedDistanceRadio = null;
		} else if (markerDistanceRadio != null) {
			markerDistanceRadio.removeActionListener(this);

			markerDistanceRadio = null;

		} else if (fixedAngleRadio != null) {
			fixedAngleRadio.removeActionListener(this);

			fixedAngleRadio = null;

		} else if (markerAngleRadio != null) {
			markerAngleRadio.removeActionListener(this);

			markerAngleRadio = null;

		} else if (fixedVerticalRadio != null) {
			fixedVerticalRadio.removeActionListener(this);

			fixedVerticalRadio = null;

		} else if (markerVerticalRadio != null) {
			markerVerticalRadio.removeActionListener(this);

			markerVerticalRadio = null;

		} else if (translateButton != null) {
			translateButton.removeActionListener(this);

			translateButton = null;

		} else if (cancelButton != null) {
			cancelButton.removeActionListener(this);
			cancelButton = null;
		}
		transform = null;

		// Restores the interaction manager's mode and stops document notifications. This step is
		// skipped when there is no interaction manager.
		if (this.docController != null) {
			docController.setMode(1, 65536);
			this.controller.getDocument().removeListener(this);
		}
		snapshot = null;

		textBuffer.setLength(0);
		textBuffer = null;
	}

	/**
	 * Writes the group selections and converted spinner values into the options, then reports result
	 * code 0.
	 */
	protected void saveState() {
		transform.setMode(modeGroup.getSelectedIndex());
		transform.setSelectionState(angleModeGroup.getSelectedIndex());
		transform.setSelectedIndex(distanceModeGroup.getSelectedIndex());
		transform.setHitIndex(verticalModeGroup.getSelectedIndex());
		// Uses the same conversions as stateChanged, so the saved values match what the preview
		// showed.
		transform.setRatio(MathConstants.fromDisplayUnit(unitIndex, distanceSpinner.getValue()));
		transform.setAngle(convertToDegrees(angleUnitIndex, angleSpinner.getValue()));
		transform.setFactor(MathConstants.fromDisplayUnit(unitIndex, verticalSpinner.getValue()));

		this.resultListener.handleDialogResult(this.transform, this.itemIndex, 0);
	}

	/**
	 * listening is cleared first, so document events raised while the dialog closes cannot rewrite
	 * the options that are being reported.
	 */
	public void actionPerformed(ActionEvent e) {
		final Object src = e.getSource();
		if (src == translateButton) {
			listening = false;
			saveState();
			close();
		} else if (src == cancelButton) {
			listening = false;
			// Cancel clears the options before reporting result 1.
			transform.clearOptions();
			resultListener.handleDialogResult(transform, itemIndex, 1);
			close();
		}
	}

	/**
	 * Reacts only to event kind 4 while the dialog is visible and still listening. The first
	 * hovered element picks the branch: a primitive-type element sets the marker points,
	 * getLineJoin 1 feeds the angle, and getLineJoin 2 feeds the distance.
	 */
	public void modelChanged(AnimationUtil event) {
		if (!isShowing() || !listening) {
			return;
		}

		if (event.getKind() == 4) {
			// 取得选中的页面对象：
			List selected = controller.getHoverElements();
			if (selected != null && selected.size() > 0 && selected.get(0) != null && SketchUtils.isPrimitiveType(((ISketchElement) selected.get(0)).getModel().getStyleId())) {
				// 设置平移起止点
				ShapeBuilder.setConnectionPoints(transform.getPage(), selected,
						controller);
				// Switches to marker mode only when setConnectionPoints left both an anchor and a
				// focus. The options' page then becomes the controller's drag state.
				if (controller.getDragState().getAnchor() != null
						&& controller.getDragState().getFocus() != null) {
					transform.setPage(controller.getDragState());
					hideAllControls();
					markerRadio.setEnabled(true);
					modeGroup.setSelectedIndex(2);
					// The other mode radios are cleared explicitly alongside the group selection.
					polarRadio.setSelected(false);
					cartesianRadio.setSelected(false);
					firstLabel.setText("从:");
					firstLabel.setVisible(true);
					fromPointLabel.setVisible(true);
					fromPointLabel.setText("点"
							+ controller.getDragState().getAnchor()
									.getStrokeColorRef().getText());
					secondLabel.setText("到:");
					secondLabel.setVisible(true);
					toPointLabel.setVisible(true);
					toPointLabel.setText("点"
							+ controller.getDragState().getFocus()
									.getStrokeColorRef().getText());
					this.invalidate();
					transform.setMode(2);
				}
			} else if (selected != null && selected.size() > 0
					&& selected.get(0) != null
					&& ((ISketchElement) selected.get(0)).getModel().getLineJoin() == 1) {

				ShapeBuilder.appendToSelection(transform.getPage(), selected,
						controller);
				// From marker or cartesian mode, an angle pick switches to polar with the marked
				// angle. In polar mode only the angle row flips to its label. All paths end with
				// modeGroup at index 0.
				if (this.markerRadio.isSelected()) {
					transform.setMode(0);
					markerRadio.setSelected(false);
					angleModeGroup.setSelectedIndex(1);
					transform.setSelectionState(1);
					showPolarControls();
					fromPointLabel.setVisible(false);
					toPointLabel.setVisible(false);
					polarRadio.setSelected(true);
					markerAngleRadio.setEnabled(true);
					angleValueLabel.setVisible(true);
				} else if (this.cartesianRadio.isSelected()) {
					transform.setMode(0);
					angleModeGroup.setSelectedIndex(1);
					transform.setSelectionState(1);
					markerAngleRadio.setEnabled(true);
					angleValueLabel.setVisible(true);
					showPolarControls();
					// showPolarControls does not touch the vertical row, and that row overlaps the
					// angle row, so it is hidden here by hand.
					markerVerticalRadio.setVisible(false);
					markerVerticalRadio.setVisible(false);
					verticalValueLabel.setVisible(false);
					verticalSpinner.setVisible(false);
					verticalUnitLabel.setVisible(false);
					fixedVerticalRadio.setVisible(false);
				} else {
					this.fixedAngleRadio.setSelected(false);
					markerAngleRadio.setEnabled(true);
					markerAngleRadio.setSelected(true);
					angleSpinner.setVisible(false);
					angleUnitLabel.setVisible(false);
					angleValueLabel.setVisible(true);
					angleModeGroup.setSelectedIndex(1);
					transform.setSelectionState(1);
				}
				modeGroup.setSelectedIndex(0);
				angleValueLabel
						.setText(FormulaUtil.describe(
								(StyledObject) controller.getDragState()
										.getCandidates()
										.get(0),
								false,
								false,
								null));
			} else if (selected != null && selected.size() > 0
					&& selected.get(0) != null
					&& ((ISketchElement) selected.get(0)).getModel().getLineJoin() == 2) {

				// Outside cartesian mode both stored shapes are cleared before the new pick.
				// Cartesian mode keeps them, because its vertical label reads the drag shape when
				// one is set.
				if (!cartesianRadio.isSelected()) {
					controller.getDragState().setLastShape(null);
					controller.getDragState().setDragShape(null);
				}

				ShapeBuilder.updateSelectionState(transform.getPage(),
						selected, controller);
				if (markerRadio.isSelected()) {
					modeGroup.setSelectedIndex(0);
					transform.setMode(0);
					transform.setSelectedIndex(1);
					showPolarControls();
					fromPointLabel.setVisible(false);
					toPointLabel.setVisible(false);
					polarRadio.setSelected(true);
					markerDistanceRadio.setEnabled(true);
					markerDistanceRadio.setSelected(true);
					distanceValueLabel.setVisible(true);
					distanceSpinner.setVisible(false);
					distanceUnitLabel.setVisible(false);
					fixedDistanceRadio.setSelected(false);

				} else if (this.cartesianRadio.isSelected()
						&& controller.getDragState().getLastShape() != null) {
					markerDistanceRadio.setEnabled(true);
					markerDistanceRadio.setSelected(true);
					distanceValueLabel.setVisible(true);
					distanceSpinner.setVisible(false);
					distanceUnitLabel.setVisible(false);
					fixedDistanceRadio.setSelected(false);
					markerVerticalRadio.setEnabled(true);
					markerVerticalRadio.setSelected(true);
					verticalValueLabel.setVisible(true);
					verticalSpinner.setVisible(false);
					verticalUnitLabel.setVisible(false);
					fixedVerticalRadio.setSelected(false);
					verticalModeGroup.setSelectedIndex(1);
					transform.setHitIndex(1);
					transform.setSelectedIndex(1);
				} else {
					markerDistanceRadio.setEnabled(true);
					markerDistanceRadio.setSelected(true);
					distanceValueLabel.setVisible(true);
					distanceValueLabel
							.setText(FormulaUtil
									.describe(controller.getDragState()
											.getLastShape(),
											false,
											false,
											null));
					distanceSpinner.setVisible(false);
					distanceUnitLabel.setVisible(false);
					fixedDistanceRadio.setSelected(false);
					distanceModeGroup.setSelectedIndex(1);
					transform.setSelectedIndex(1);
				}
				// Labels are refreshed after every branch. The vertical label prefers the drag
				// shape and falls back to the last shape.
				distanceValueLabel.setText(FormulaUtil.describe(controller
						.getDragState()
						.getLastShape(), false, false, null));
				if (controller.getDragState().getDragShape() == null) {
					verticalValueLabel.setText(FormulaUtil.describe(controller
							.getDragState()
							.getLastShape(), false, false, null));
				} else {
					verticalValueLabel
							.setText(FormulaUtil.describe(controller.getDragState()
									.getDragShape(), false, false, null));
				}

			}
			// Skips the preview when the options have already been released or no targets are
			// selected.
			if (transform != null && transform.getSelectedIds() != null) {
				transform.applyTargets();
				controller.getDocument().setHandler(AnimationUtil.obtain(transform.getSelectedIds(), 3));
				controller.repaintEditor();
			}
		}
	}
}
