/*
 * Builds a non-modal control panel for the animation described by a CurveSettings model: a target
 * combo, start, end, reverse and pause buttons, and a speed field. loadValues fills the widgets
 * from the model at construction. Afterwards handleDialogResult keeps them in step with messages
 * tagged 279, while user actions go out through the callback with the same tag and an operation
 * code. Selection, speeds and button states are all recomputed from the model's segments, sample
 * count and style elements. Speeds are stored in the model's items list as alternating object,
 * speed pairs.
 */
package emo.sketchapp.dialog;

import emo.ebeans.BaseDialog;
import emo.ebeans.ComboChooser;
import emo.ebeans.MnemonicButton;
import emo.ebeans.TextLabel;
import emo.ebeans.Theme;
import emo.resource.sketch.constants.SketchResource;
import emo.sketchapp.SketchPanel;
import emo.sketchapp.anim.PlayState;
import emo.sketchapp.anim.SketchUtils;
import emo.sketchapp.K01V.options.CurveSettings;
import emo.sketchapp.editor2.SketchController;
import emo.sketchapp.isketch.ISketchElement;
import emo.sketchapp.isketch.ISketchObj;
import emo.common.event.listener.FontChangeListener;
import emo.text.font.FontFactory;
import emo.text.font.FontInfo;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MotionControlDialog extends BaseDialog implements ActionListener, ChangeListener, ItemListener, FontChangeListener {

	private CurveSettings model;
	private FontChangeListener callback;
	/**
	 * Static, so the value returned by init is passed back in by the next instance constructed.
	 */
	private static int windowState;
	/**
	 * Starting values only: initComponents resets width to 167 and sets height to the laid-out
	 * bottom edge before init reads them.
	 */
	private int width = 400 , height = 400;
	private ComboChooser objectCombo;
	private int comboWidth;
	private MnemonicButton startButton, endButton, reverseButton, pauseButton;
	private NumericInputField speedSlider;
	/**
	 * Speed field range is 0 to 1000 in steps of 0.05, shown with 4 decimals; these statics are
	 * read at construction, so changes affect only dialogs built afterwards.
	 */
	public static double defaultSpeed = 1.0;
	public static double maxSpeed = 1000;
	public static double minSpeed = 0;
	public static double speedStep = 0.05;
	public static int speedDecimals = 4;
	public static final String multiSelectLabel = SketchResource.LABELS[0];
	
	/**
	 * Order matters: components must exist before addListeners, and init runs last because it
	 * reads the width and height computed in initComponents.
	 */
	public MotionControlDialog(Frame parent, CurveSettings model, int pointIndex, FontChangeListener callback) {
		super(parent,false);
		this.model = model;
		this.callback = callback;
		initComponents();
		addListeners();
		windowState = init(windowState, width, height);
	}

	private void initComponents() {
		width = 167;
		add(contentPanel);
		
		// Label widths come from the dialog font metrics so the combo fills the remaining width:
		// comboWidth = 167 - labelWidth - 3 - 4.
		FontInfo info = (FontInfo)FontFactory.getFontMetrics(Theme.DIALOG_FONT);
		int x = 2, y = 0;
		comboWidth = width - info.stringWidth("\u9009\u53d6:") - 3 - 4;
		// 独立出来的Tag中的文字（目标）
		TextLabel label = new TextLabel("\u76ee\u6807:");
		label.placeIn(contentPanel, x, y);
		
		
		x = x + (info.stringWidth("\u76ee\u6807:") + 3);
		comboWidth = width - info.stringWidth("\u9009\u53d6:") - 3 - 4;
		objectCombo = new ComboChooser(comboWidth);
		objectCombo.setEditable(true);
		objectCombo.placeIn(contentPanel, x, y);
		
		x = 2;
		// Rows stack as combo at y 0, buttons at 26, speed field at 58, and height ends at 78.
		y = y + 26;
		startButton = new MnemonicButton("\u5f00\u59cb", contentPanel, x, y, this);
		startButton.setToolTipText("\u5f00\u59cb");
		startButton.setSize(40, 26);
		
		x = x + 40;
		endButton = new MnemonicButton("\u7ed3\u675f", contentPanel, x, y, this);
		endButton.setToolTipText("\u7ed3\u675f");
		endButton.setSize(40, 26);
		endButton.setNextFocusableComponent(startButton);

		x = x + 3 + 40;
		reverseButton = new MnemonicButton("\u53cd\u5411", contentPanel, x, y, this);
		reverseButton.setToolTipText("\u53cd\u5411");
		reverseButton.setSize(40, 26);
		
		x = x + 40;
		// The initial pause label is chosen from model.isEnabled(); updateButtonStates later sets
		// text and tooltip again from the same flag.
		if (!model.isEnabled()){
			pauseButton = new MnemonicButton("\u6682\u505c", contentPanel, x, y, this);
			pauseButton.setToolTipText("\u6682\u505c");
		} else {
			pauseButton = new MnemonicButton("\u7ee7\u7eed", contentPanel, x, y, this);
			pauseButton.setToolTipText("\u7ee7\u7eed");
		}
		pauseButton.setToolTipText("\u6682\u505c");
		pauseButton.setSize(40, 26);
		
		x = 2;
		y = y + 32;
		
		speedSlider = new NumericInputField(defaultSpeed, speedStep,
				width - info.stringWidth("\u901f\u5ea6(S)") - 3 - 4, speedDecimals, null, null);
		speedSlider.setLimit(minSpeed, maxSpeed, true, true, defaultSpeed);
		speedSlider.placeIn(contentPanel, x, y, new TextLabel("\u901f\u5ea6(S)"), 
				info.stringWidth("\u901f\u5ea6(S)") + 3, this);
		speedSlider.setValue(defaultSpeed);
		// Starts disabled; updateButtonStates enables it only together with reverseButton.
		speedSlider.setEnabled(false);
		
		y = y + 20;
		height = y;
		
		// loadValues runs before addListeners attaches the combo listeners, so filling and
		// selecting the combo here cannot reach itemStateChanged or the callback.
		loadValues();
		setTitle("\u8fd0\u52a8\u63a7\u5236\u53f0");
	}
	
	/**
	 * An empty owner list disables the combo; target text, speeds and button enablement are then
	 * derived from the current style elements.
	 */
	private void loadValues() {
		// 首先将Model代表的动画包含的对象加载到objectCombo中
		List<ISketchObj> topElems = SketchUtils.collectOwnerElements(model.getSegments(), model.getSampleCount());
		if (topElems == null || topElems.size() == 0) {
			objectCombo.setEnabled(false);
		} else {
			fillObjectCombo(topElems);
		}
		// 根据当前所选择模型的情况设定目标
		List<ISketchElement> roots = model.getStyle().getElements();
		updateObjectSelection(roots);
		// 根据当前所选择的模型设定显示速度
		updateSpeeds(roots);
		
		updateButtonStates();

	}
	
	private void addListeners() {
		startButton.addActionListener(this);
		endButton.addActionListener(this);
		reverseButton.addActionListener(this);
		pauseButton.addActionListener(this);
		speedSlider.addChangeListener(this);
		objectCombo.addItemListener(this);
		objectCombo.addActionListener(this);
	}
	
	private void fillObjectCombo(List<ISketchObj> topElems) {
		// The item listener is detached while the list is rebuilt so removeAllItems and addItem do
		// not run itemStateChanged and overwrite the model's items.
		objectCombo.removeItemListener(this);
		objectCombo.removeAllItems();
		if (topElems == null || topElems.size() == 0) {
			objectCombo.setEnabled(false);
		} else {
			SketchPanel activePanel = SketchPanel.getActivePanel();
			if (activePanel == null) {
				return;
			}
			// Entries are whatever the active panel's controller maps the owners to; with no
			// active panel the combo is left empty.
			List visibleElements = activePanel.getController().toElements(topElems);
			for (int i = 0; i < visibleElements.size(); i++) {
				objectCombo.addItem(visibleElements.get(i));
			}
		}
		objectCombo.addItemListener(this);
	}
	
	/**
	 * Shows the current selection as combo text or index; selecting index -1 first clears any
	 * previous entry before free text is written into the editor.
	 */
	private void updateObjectSelection(List<ISketchElement> roots) {
		SketchController toSelObj;
		if (roots == null || roots.size() == 0) {
			// Nothing selected: the editor shows multiSelectLabel if the animation has segments,
			// otherwise empty text.
			if (model.getSampleCount() > 0) {
				objectCombo.setSelectedIndex(-1);
				objectCombo.editor.setAdjusting(true);
				objectCombo.editor.setText(multiSelectLabel);
				objectCombo.editor.setAdjusting(false);
			} else {
				objectCombo.setSelectedIndex(-1);
				objectCombo.editor.setAdjusting(true);
				objectCombo.editor.setText(""); // 没有选择到可使用的东西
				objectCombo.editor.setAdjusting(false);
			}
		} else {
			// One selected object selects the index of the first segment it owns; when it owns
			// none, no entry is selected and its text is shown instead.
			if (roots.size() == 1) {
				toSelObj = (SketchController) roots.get(0);
				PlayState[] ps = model.getSegments();
				int count = model.getSampleCount();
				int pos = -1;
				// 查看是否有那一个在动画中也被使用
				for (int i = 0; i < count; i++) {
					if (ps[i].getOwner() == toSelObj) {
						pos = i;
						break;
					}
				}
				if (pos == -1) {
					objectCombo.setSelectedIndex(pos);
					objectCombo.editor.setAdjusting(true);
					objectCombo.editor.setText(toSelObj.toString());
					objectCombo.editor.setAdjusting(false);
				} else {
					objectCombo.setSelectedIndex(pos);
				}
			} else {
				objectCombo.setSelectedIndex(-1);
				objectCombo.editor.setAdjusting(true);
				// Two roots show both names joined by a separator; more show first and last only,
				// so roots A, B, C give "A ... C".
				if (roots.size() == 2) {
					String objCombo = ((SketchController)roots.get(0)).toString() + "\u3001" + ((SketchController)roots.get(1)).toString();
					objectCombo.editor.setText(objCombo);
				} else {
					String objCombo = ((SketchController)roots.get(0)).toString() + " ... " + ((SketchController)roots.get(roots.size() - 1)).toString();
					objectCombo.editor.setText(objCombo);
				}
				objectCombo.editor.setAdjusting(false);
			}
		}
	}
	
	
	/**
	 * With a selection, only selected top-level objects that own a segment contribute; without
	 * one, every segment owner does. Each speed is abs(rate) / 5.0, so a rate of -10 gives 2.0,
	 * and items receives object then speed, e.g. [A, 2.0, B, 0.5].
	 */
	private void updateSpeeds(List<ISketchElement> roots) {
		// selectedElements is a scratch list reused across calls and cleared at the end.
		selectedElements = SketchUtils.collectTopLevelElements(roots, selectedElements);
		// The field's existing list and the model's items list are cleared and refilled in place,
		// then handed back through setValues and setItems.
		List<Double> modelSpeeds = speedSlider.getValues();
		if (modelSpeeds == null) {
			modelSpeeds = new ArrayList<Double>();
		} else {
			modelSpeeds.clear();
		}
		List modelItems = model.getItems();
		if (modelItems == null) {
			modelItems = new ArrayList();
		} else {
			modelItems.clear();
		}
		if (selectedElements.size() != 0) {
			double speed;
			PlayState ps = null;
			PlayState[] pss = model.getSegments();
			int count = model.getSampleCount();
			for (int i = 0; i < selectedElements.size(); i++) {
				SketchController sketchObj = (SketchController)selectedElements.get(i);
				ps = null;
				for (int j = 0; j < count; j++) {
					if (pss[j].getOwner() == sketchObj) {
						ps = pss[j];
						break;
					}
				}
				if (ps != null) {	// 当前onsketchobj确实被使用在动画中
					speed = java.lang.Math.abs(sketchObj.getPainter().getRate()) / 5.0;
					modelSpeeds.add(Double.valueOf(speed));
					modelItems.add(sketchObj);
					modelItems.add(Double.valueOf(speed));
				}
			}
		}
		else {
			int count = model.getSampleCount();
			if (count > 0) {
				double speed;
				PlayState[] plis = model.getSegments();
				for (int i = 0; i < count; i++) {
					SketchController obj = plis[i].getOwner();
					speed = Math.abs(obj.getPainter().getRate()) / 5.0;
					modelSpeeds.add(Double.valueOf(speed));
					modelItems.add(obj);
					modelItems.add(Double.valueOf(speed));
				}
			}
		}
		
		
		model.setItems(modelItems);
		speedSlider.setValues(modelSpeeds);
		selectedElements.clear();
	}
	
	/**
	 * Start is enabled when some selectable selected root owns no segment, end when one does, or
	 * when nothing is selected but segments exist. Reverse and the speed field need end enabled
	 * and model.isEnabled() false; pause needs end enabled or model.isEnabled() true.
	 */
	private void updateButtonStates() {
		boolean enabled = model.getSampleCount() > 0;			
		PlayState[] pss = model.getSegments();
		
		if (objectCombo.isEnabled() != enabled) {
			objectCombo.setEnabled(enabled);
		}
		// 开始按钮是否可用
		boolean isStartEnable = false;
		// 结束按钮是否可用
		boolean isEndEnable = false;
		int count = 0;
		SketchController sketchObj;
		//　首先得到测试元素集为选择集
		List<ISketchElement> roots = model.getStyle().getElements();
		if (roots == null || roots.size() <= 0) {
			if (model.getSampleCount() > 0) {
				isEndEnable = true;
			}
		} else {
			for (int i = 0; i < roots.size(); i++) {
				sketchObj = (SketchController)roots.get(i);
				// Roots that SketchUtils does not accept as selectable roots count toward neither
				// button.
				if (!SketchUtils.isSelectableRoot(sketchObj.getModel())) {
					continue;
				}
				while (sketchObj.getModel().getIndex() != 0) {
					sketchObj = sketchObj.copy();
				}
				count = model.getSampleCount();
				boolean find = false;
				for (int j = 0; j < count; j++) {
					if (sketchObj == pss[j].getOwner()) {
						find = true;
						break;
					}
				}
				if (find) {	// 选择集中的动画结点中能找到用户选择的结点
					isEndEnable = true;
				} else {
					isStartEnable = true;
				}
				// Once both flags are true, further roots cannot change the result.
				if (isStartEnable && isEndEnable) {
					break;
				}
			}
			
		}
		// 是否使能开始按钮
		if (startButton.isEnabled() != isStartEnable) {
			startButton.setEnabled(isStartEnable);
		}
		// 是否使能结束按钮
		if (endButton.isEnabled() != isEndEnable) {
			endButton.setEnabled(isEndEnable);
		}
		// 是否使能反向按钮
		boolean isReverseEnable = isEndEnable && !model.isEnabled();
		if (reverseButton.isEnabled() != isReverseEnable) {
			reverseButton.setEnabled(isReverseEnable);
		}
		// 是否使能暂停按钮
		if (pauseButton.isEnabled() != (isEndEnable || model.isEnabled())) {
			pauseButton.setEnabled(isEndEnable || model.isEnabled());
		}
		// Pause text and tooltip follow model.isEnabled(), so the label tracks the state toggled
		// in actionPerformed.
		if (model.isEnabled()) {
			pauseButton.setText("\u7ee7\u7eed");
			pauseButton.setToolTipText("\u7ee7\u7eed");
		} else {
			pauseButton.setText("\u6682\u505c");
			pauseButton.setToolTipText("\u6682\u505c");
		}
		// 是否可以调节速度
		if (speedSlider.isEnabled() != isReverseEnable) {
			speedSlider.setEnabled(isReverseEnable);
		}
	}
	
	/**
	 * True while handleDialogResult applies an incoming change, so a combo selection made during
	 * that update does not send type 301 back through the callback.
	 */
	private boolean updating = false;
	/**
	 * 如果本机接受到外部信息，更新信息，更新完毕时需要进行updating= false
	 * */
	@Override
	public Object handleDialogResult(Object name, int flag, int type) {
		// Messages are ignored while the dialog is hidden or unless flag is 279, the same tag this
		// dialog uses when notifying the callback.
		if (!isShowing()) {
			return null;
		}
		if (flag != 279) {
			return null;
		}
		updating = true;
		switch (type) {
			case 302:
				if (name instanceof CurveSettings) {
					// When another CurveSettings instance is passed, its style is copied into this
					// model first; when it is this model, only the widgets are refreshed.
					if (name != model) {
						CurveSettings dlg = (CurveSettings)name;
						model.setStyle(dlg.getStyle());
					}
					List<ISketchElement> roots = model.getStyle().getElements();
					updateObjectSelection(roots);
					updateSpeeds(roots);
				}
				updateButtonStates();
				break;
			case 303:
				if (name instanceof CurveSettings) {
					PlayState[] pis = ((CurveSettings)name).getSegments();
					int count = ((CurveSettings)name).getSampleCount();
					// Type 303 copies segments, sample count and enabled state, then rebuilds the
					// combo list from the new segment owners before reselecting.
					if (name != model) {
						this.model.setSegments(pis);
						this.model.setSampleCount(count);
						model.setEnabled(((CurveSettings) name).isEnabled());
					}
					List<ISketchObj> tops = SketchUtils.collectOwnerElements(pis,count);
					
					fillObjectCombo(tops);
					List<ISketchElement> roots = model.getStyle().getElements();
					updateObjectSelection(roots);
					updateSpeeds(roots);
				}
				updateButtonStates();
				break;
			case 299:
				if (name instanceof CurveSettings && name != model) {
					model.setEnabled(((CurveSettings)name).isEnabled());
				}
				// Types 299 and 300 match the codes actionPerformed sends after setting enabled to
				// true and false; buttons are refreshed only when the pause text differs from the
				// label updateButtonStates gives that state.
				if (!pauseButton.getText().equals("\u7ee7\u7eed")) {
					updateButtonStates();
				}
				break;
			case 300:
				if (name instanceof CurveSettings && name != model) {
					model.setEnabled(((CurveSettings)name).isEnabled());
				}
				if (!pauseButton.getText().equals("\u6682\u505c")) {
					updateButtonStates();
				}
				break;
			case 298:
				// Type 298, the code stateChanged sends, only recomputes speeds.
				updateSpeeds(model.getStyle().getElements());
				break;
			default:
				return null;
		}
		updating = false;
		return null;
	}

	private Object notifyCallback(Object source, int dest, int type) {
		return callback.handleDialogResult(source, dest, type);
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		// Start maps to 295, end to 296 and reverse to 297. The pause button flips
		// model.isEnabled() first and sends 300 when it turned it off, 299 when on, so the
		// callback sees the new state. Other sources, such as the combo's action events, are
		// forwarded with -1.
		Object control = event.getSource();
		int operation = -1;
		if (control == startButton) {
			operation = 295;
		} else if (control == endButton) {
			operation = 296;
		} else if (control == reverseButton) {
			operation = 297;
		} else if (control == pauseButton) {
			if (model.isEnabled()) {
				model.setEnabled(false);
				operation = 300;
			} else {
				model.setEnabled(true);
				operation = 299;
			}
			updateButtonStates();
		}
		notifyCallback(model, 279, operation);
	}
	
	@Override
	public void stateChanged(ChangeEvent event) {
		if (event.getSource() == speedSlider) {
			// Speed i is written to items index 2i+1, the speed slot of the i-th pair: speeds
			// [1.0, 0.5] with items [A, x, B, y] give [A, 1.0, B, 0.5]; the loop stops when either
			// list runs out.
			List<Double> speeds = speedSlider.getValues();
			// 更新几何对象速度，items 中按对象、速度成对存放
			List items = model.getItems();
			for (int i = 0; items != null && i < speeds.size() && i * 2 + 1 < items.size(); i++) {
				items.set(i * 2 + 1, speeds.get(i));
			}
			model.setItems(items);
			notifyCallback(model, 279, 298);
		}
	}

	public void itemStateChanged(ItemEvent event) {
		// A selection while the combo is enabled replaces items with one pair for the chosen
		// controller, e.g. rate 5 gives [obj, 1.0]. Any other event, including a selection while
		// the combo is disabled, sets items to null.
		if(event.getStateChange() ==  ItemEvent.SELECTED && objectCombo.isEnabled())
		{
			List items = model.getItems();
			SketchController toSelObj;
			if (items == null) {
				items = new ArrayList();
			} else {
				items.clear();
			}
			if (event.getItem() instanceof SketchController) {
				toSelObj = (SketchController) event.getItem();
				items.add(toSelObj);
				items.add(new Double(Math.abs(toSelObj.getPainter().getRate()) / 5.0));
				model.setItems(items);
				if (!updating) {
					notifyCallback(model, 279, 301);
				}
			}
		}else
		{
			model.setItems(null);
		}
	}
	
	@Override
	public void extraAction() {
		// The callback receives type 2 while model is still set; afterwards model is cleared and
		// getModel returns null.
		notifyCallback(model, 279, 2);
		if (startButton != null) {
			startButton.removeActionListener(this);
			startButton = null;
		} else if (endButton != null) {
			endButton.removeActionListener(this);
			endButton = null;
		} else if (reverseButton != null) {
			reverseButton.removeActionListener(this);
			reverseButton = null;
		} else if (pauseButton != null) {
			pauseButton.removeActionListener(this);
			pauseButton = null;
		} else if (speedSlider != null) {
			speedSlider.removeChangeListener(this);
			speedSlider = null;
		}
		model = null;
	}

	@Override
	public void close() {
		super.close();
	}
	
	public CurveSettings getModel(){
		return model;
	}
	
	private List<ISketchElement> selectedElements = new ArrayList<ISketchElement>();
	
}
