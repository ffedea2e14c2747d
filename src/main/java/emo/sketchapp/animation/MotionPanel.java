/*
 * Builds and drives a property panel that edits a list of animation entries, each either a motion
 * entry (direction, speed) or a value-change entry (continuous or stepwise change over a numeric
 * range). The constructor lays out every control, fills them from the first entry of the
 * AnimationList, and only then attaches listeners, so the initial filling does not write back into
 * entries. Selecting a list row copies that entry into the controls and stores its row in the
 * model. Later control edits write into the entry at the model's stored row. saveItems hands the
 * edited vector back to the model.
 */
package emo.sketchapp.animation;

import emo.ebeans.Theme;
import emo.ebeans.ComponentOwner;
import emo.ebeans.CheckBox;
import emo.ebeans.BasePanel;
import emo.ebeans.ComboChooser;
import emo.ebeans.SkinRadioButton;
import emo.ebeans.BaseDialog;
import emo.ebeans.TextLabel;
import emo.ebeans.FileTypeList;
import emo.ebeans.AngleDial;
import emo.sketchapp.model.attribute.AnimationEntry;
import emo.sketchapp.model.attribute.AnimationList;
import emo.sketchapp.dlg.attribute.attr.AniInfo;
import emo.sketchapp.isketch.ISketchObj;
import emo.sketchapp.geoobj.SketchUtils;
import emo.common.event.listener.FontChangeListener;
import emo.text.font.FontInfo;
import emo.text.font.FontFactory;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 动画属性面板
 */
public class MotionPanel extends BasePanel implements ItemListener,
		ChangeListener, ListSelectionListener, ActionListener {
	/**	 父组件对应的Dialog  */
	private BaseDialog parent;

	/** 接受外部传递过来的值  */
	private AnimationList model;

	/** 选中的对象的类型  */
	private int mode;
	/**
	 * Stored from the constructor; no method here reads it.
	 */
	private FontChangeListener target;

	/**	 整个panel的高度  */
	private int height;

	/**	 动画内容的高度  */
	private int contentHeight;

	/**
	 * Metrics of the default theme font, used to size label columns so each control starts just
	 * after its label text.
	 */
	private FontInfo metrics;

	/**
	 * Framed group around the value-change controls; it is visible only when mode is 458752.
	 */
	private BasePanel valuePanel;

	/**	 显示动画列表  */
	private FileTypeList animList;

	/**	 记录选中的动画项  */
	private AnimationEntry selectedItem;

	/**
	 * Placed over the direction row but hidden at build time and hidden again on every list
	 * selection.
	 */
	private TextLabel hintLabel;

	/**
	 * Direction chooser over directionOptions; its selected index is stored as the entry's
	 * direction, and index 2 disables playOnceBox.
	 */
	private ComboChooser directionBox;

	/**
	 * Mirrors the entry's reversed flag.
	 */
	private CheckBox playOnceBox;

	/**
	 * Speed chooser over speedOptions; its index is stored as the entry's repeat count, and index
	 * 3 enables customSpeed.
	 */
	private ComboChooser speedBox;

	/**
	 * Free speed value, enabled only while speedBox is at index 3.
	 */
	private AngleDial customSpeed;

	/**
	 * Continuous and discrete radios write the entry's continuous flag, true for this one and
	 * false for the other.
	 */
	private SkinRadioButton continuousRadio;

	private SkinRadioButton discreteRadio;

	/**
	 * Groups the two radios so they act as one choice.
	 */
	private ComponentOwner radioGroup;

	/**
	 * Edits the entry's scaleX; it shares its position with changeHint, and the two are shown
	 * alternately.
	 */
	private AngleDial valueSpinner;

	private TextLabel unitLabel;

	/**
	 * Edits the entry's scaleY.
	 */
	private AngleDial perSpinner;

	private TextLabel secondLabel;

	/**
	 * rangeMin and rangeMax hold the entry's start and end values; stateChanged keeps the stored
	 * start below the stored end.
	 */
	private AngleDial rangeMin;

	private AngleDial rangeMax;
	/**
	 * randomHint sits at the same spot as continuousRadio and changeHint at the same spot as
	 * valueSpinner; they replace those controls when direction index 3 is chosen in value-change
	 * mode.
	 */
	private TextLabel randomHint;

	private TextLabel changeHint;

	/**
	 * Stored from the constructor; no method here reads it.
	 */
	private List<ISketchObj> objects;

	/**
	 * Four speed choices, each built from 306 and an index 0 to 3, so a chooser index equals the
	 * stored repeat count.
	 */
	private Object[] speedOptions = new Object[]{
			new AnimationEntry(306, 0), new AnimationEntry(306, 1),
			new AnimationEntry(306, 2), new AnimationEntry(306, 3)};

	/**
	 * Four direction choices; updateVisibility and loadFromModel retype the first two according to
	 * the kind of entry.
	 */
	private Object[] directionOptions = new Object[]{
			new AnimationEntry(305, 0), new AnimationEntry(305, 1),
			new AnimationEntry(305, 2), new AnimationEntry(305, 3)};
	/**
	 * Starts as an empty vector for building the list, then loadFromModel replaces it with the
	 * model's entries.
	 */
	private Vector<AniInfo> items;

	public MotionPanel(BaseDialog parent, AnimationList model, int mode,
					   FontChangeListener target, List objects) {
		this.items = new Vector();
		this.parent = parent;
		this.model = model;
		this.mode = mode;
		this.target = target;
		this.objects = objects;
		// Listeners are added last, so the setSelectedIndex and setValue calls in loadFromModel do
		// not trigger the handlers that write into entries.
		this.buildLayout();
		this.loadFromModel();
		this.addListeners();
	}

	private void buildLayout() {
		// Fixed panel height reported by getPanelHeight.
		this.height = 362;
		int nStartY = 0;
		this.metrics = (FontInfo) FontFactory.getFontMetrics(Theme.DEFAULT_FONT);
		// Label widths plus a small gap give each chooser or spinner its label column.
		int lab1W = this.metrics.stringWidth("方向(D)") + 3;
		int lab2W = this.metrics.stringWidth("以:") + 3;
		int lab3W = this.metrics.stringWidth("每(P)") + 3;
		int lab4W = this.metrics.stringWidth("到(T)") + 8;
		int nSpeedX = 6;
		(new TextLabel("运动:")).placeIn(this, nSpeedX,
				nStartY);
		nStartY += 20;
		this.animList = new FileTypeList(this.items, 352, 86, true);
		this.animList.placeIn(this, nSpeedX, nStartY);
		nStartY += 86;
		BasePanel aniPanel = new BasePanel("", 352, 40);
		aniPanel.setBorder(BorderFactory.createEtchedBorder());
		aniPanel.added(this, nSpeedX, nStartY + 6);
		int nAniX = 24;
		// The list ends at y 106, so fixed rows start at 126 and 156 instead of following nStartY.
		nStartY = 126;
		this.hintLabel = new TextLabel("此独立点在平面上自由的运动。");
		this.hintLabel.placeIn(this, nAniX,
				nStartY);
		this.hintLabel.setVisible(false);
		this.directionBox = new ComboChooser(this.directionOptions, 90);
		this.directionBox.place(this, nAniX,
				nStartY, new TextLabel("方向(D)", 'D'), lab1W, this.parent);
		this.playOnceBox = new CheckBox("只播放一次(O)", false, 'O');
		this.playOnceBox.placeIn(this,
				lab1W + 90 + 48, nStartY);
		nAniX = 6;
		nStartY = 156;
		this.valuePanel = new BasePanel("数值变化", 352, 100);
		this.valuePanel.added(this, nAniX, nStartY);
		nAniX = 64;
		nStartY += 20;
		this.continuousRadio = new SkinRadioButton("连续(C)", true, 'C');
		this.continuousRadio.placeIn(this, nAniX,
				nStartY);
		this.randomHint = new TextLabel("在区域里随机变化");
		this.randomHint.placeIn(this, nAniX,
				nStartY);
		this.randomHint.setVisible(false);
		// Moves past the first radio's text plus room for its button and a gap.
		nAniX += 20 + this.metrics.stringWidth("连续(C)") + 56;
		this.discreteRadio = new SkinRadioButton("不连续(N)", false, 'N');
		this.discreteRadio.placeIn(this, nAniX,
				nStartY);
		this.radioGroup = new ComponentOwner();
		this.radioGroup.addButton(this.continuousRadio);
		this.radioGroup.addButton(this.discreteRadio);
		nAniX = 40;
		nStartY += 26;
		this.changeHint = new TextLabel("改变一次数值");
		this.changeHint.placeIn(this, nAniX,
				nStartY);
		this.changeHint.setVisible(false);
		this.valueSpinner = new AngleDial(1.0D, 1.0D, 70, 2, null, null);
		this.valueSpinner.setLimit(1.0D, 100.0D, true, false, 1.0D);
		this.valueSpinner.enableCheck();
		this.valueSpinner.updateDisplay();
		this.valueSpinner.placeIn(this, nAniX,
				nStartY, new TextLabel("以:", 'B'), lab2W, this.parent);
		nAniX += lab2W + 70 + 3;
		this.unitLabel = new TextLabel("单位");
		this.unitLabel.placeIn(this, nAniX, nStartY);
		nAniX += this.metrics.stringWidth("单位") + 24;
		this.perSpinner = new AngleDial(1.0D, 0.5D, 70, 2, null, null);
		this.perSpinner.setLimit(1.0D, 100.0D, true, false, 1.0D);
		this.perSpinner.enableCheck();
		this.perSpinner.updateDisplay();
		this.perSpinner.placeIn(this, nAniX,
				nStartY, new TextLabel("每(P)"), lab3W, this.parent);
		nAniX += lab3W + 70 + 3;
		this.secondLabel = new TextLabel("秒");
		this.secondLabel.placeIn(this, nAniX,
				nStartY);
		nAniX = 40;
		nStartY += 26;
		this.rangeMin = new AngleDial(-100.0D, 1.0D, 70, 2, null, null);
		this.rangeMin.setLimit(-10000.0D, 10000.0D, true, false, -100.0D);
		this.rangeMin.enableCheck();
		this.rangeMin.updateDisplay();
		this.rangeMin.placeIn(this, nAniX,
				nStartY, new TextLabel("范围:"), this.metrics.stringWidth("范围:") + 3, this.parent);
		nAniX += this.metrics.stringWidth("范围:") + 3 + 70 + 8;
		this.rangeMax = new AngleDial(100.0D, 1.0D, 70, 2, null, null);
		this.rangeMax.setLimit(-10000.0D, 10000.0D, true, false, 100.0D);
		this.rangeMax.enableCheck();
		this.rangeMax.updateDisplay();
		this.rangeMax.placeIn(this, nAniX,
				nStartY, new TextLabel("到(T)"), lab4W, this.parent);
		this.contentHeight = 260;
		nSpeedX = 24;
		// The speed row reuses y 156 plus 8, inside the value panel's area; this works because
		// updateVisibility shows only one of the two groups.
		nStartY = 156;
		nStartY += 8;
		this.speedBox = new ComboChooser(this.speedOptions, 90);
		this.speedBox.place(this, nSpeedX,
				nStartY, new TextLabel("速度(S)", 'S'), this.metrics.stringWidth("速度(S)") + 3, this.parent);
		nSpeedX += 233;
		this.customSpeed = new AngleDial(1.0D, 0.1D, 70, 2, null, null);
		this.customSpeed.setLimit(0.0D, 1000.0D, true, false, 1.0D);
		this.customSpeed.enableCheck();
		this.customSpeed.updateDisplay();
		this.customSpeed.placeIn(this, nSpeedX,
				nStartY, null, -1, this.parent);
		this.customSpeed.setEnabled(false);
		this.contentHeight = 200;
		// Passing -1 never matches 3, so both hint labels start hidden; before the panel has a
		// parent, the dialog lookup finds nothing and the title refresh is skipped.
		this.updateVisibility(-1);
	}

	/**
	 * Switches between the value-change layout (mode 458752) and the motion layout, retypes the
	 * first two direction options, sets contentHeight, then refreshes the enclosing dialog.
	 * speedCount equal to 3 shows the hint labels.
	 */
	private void updateVisibility(int speedCount) {

		// 458752 类型显示数值变化面板
		if(mode == 458752) {
			this.speedBox.setVisible(false);
			this.customSpeed.setVisible(false);
			this.valuePanel.setVisible(true);
			this.continuousRadio.setVisible(true);
			if(speedCount == 3) {
				this.randomHint.setVisible(true);
				this.changeHint.setVisible(true);
			} else {
				this.randomHint.setVisible(false);
				this.changeHint.setVisible(false);
			}

			this.discreteRadio.setVisible(true);
			this.valueSpinner.setVisible(true);
			this.unitLabel.setVisible(true);
			this.perSpinner.setVisible(true);
			this.secondLabel.setVisible(true);
			this.rangeMin.setVisible(true);
			this.rangeMax.setVisible(true);
			((AnimationEntry) this.directionBox.getItemAt(0)).setType(6);
			((AnimationEntry) this.directionBox.getItemAt(1)).setType(7);
			// The value-change layout is 60 pixels taller than the motion layout's 200.
			this.contentHeight = 260;
		} else {
			this.speedBox.setVisible(true);
			this.customSpeed.setVisible(true);
			this.valuePanel.setVisible(false);
			this.continuousRadio.setVisible(false);
			this.randomHint.setVisible(false);
			this.discreteRadio.setVisible(false);
			this.changeHint.setVisible(false);
			this.valueSpinner.setVisible(false);
			this.unitLabel.setVisible(false);
			this.perSpinner.setVisible(false);
			this.secondLabel.setVisible(false);
			this.rangeMin.setVisible(false);
			this.rangeMax.setVisible(false);
			// Origin-kind modes use types 4 and 5 for the first two direction options; other
			// motion modes use 0 and 1.
			if(SketchUtils.isOriginKind(this.mode)) {
				((AnimationEntry) this.directionBox.getItemAt(0)).setType(4);
				((AnimationEntry) this.directionBox.getItemAt(1)).setType(5);
			} else {
				((AnimationEntry) this.directionBox.getItemAt(0)).setType(0);
				((AnimationEntry) this.directionBox.getItemAt(1)).setType(1);
			}

			this.contentHeight = 200;
		}

		Container container = this.getParent();

		// Climbs the parent chain to the first BaseDialog, which is cast to PropertyDialog to
		// refresh its title after the layout change.
		while(container != null && !(container instanceof BaseDialog)) {
			container = container.getParent();
		}

		if(container != null) {
			((PropertyDialog) container).refreshTitle();
			container.repaint();
		}

	}

	/**
	 * Reads the model's entries and copies entry 0 into the controls; the list must hold at least
	 * one entry, because get(0) is called.
	 */
	private void loadFromModel() {
		this.items = this.model.getAnimationInfos();
		AnimationEntry item = (AnimationEntry) this.items.get(0);
		this.animList.setListData(this.items);
		this.animList.setSelectedIndex(0);
		this.directionBox.setSelectedIndex(item.getDirection());
		this.playOnceBox.setSelected(item.isReversed());
		// The option types are chosen from the entry's own type here, while updateVisibility
		// chooses them from mode.
		if(SketchUtils.isOriginKind(item.getType())) {
			((AnimationEntry) this.directionBox.getItemAt(0)).setType(4);
			((AnimationEntry) this.directionBox.getItemAt(1)).setType(5);
		} else {
			((AnimationEntry) this.directionBox.getItemAt(0)).setType(0);
			((AnimationEntry) this.directionBox.getItemAt(1)).setType(1);
		}

		if(this.mode == 458752) {
			this.continuousRadio.setSelected(item.isContinuous());
			this.discreteRadio.setSelected(!item.isContinuous());
			this.valueSpinner.setValue(item.getScaleX());
			this.perSpinner.setValue(item.getScaleY());
			this.rangeMin.setValue(item.getStartValue());
			this.rangeMax.setValue(item.getEndValue());
		} else {
			// Clamps the repeat count to the last chooser index; for example, a count of 7 with
			// four options selects index 3.
			this.speedBox.setSelectedIndex(item.getRepeatCount() >= this.speedBox.getItemCount() ? this.speedBox.getItemCount() - 1 : item.getRepeatCount());
			this.customSpeed.setValue(item.getSpeed());
			if(this.speedBox.getSelectedIndex() == 3) {
				this.customSpeed.setEnabled(true);
			} else {
				this.customSpeed.setEnabled(false);
			}
		}

	}

	/**
	 * Passes the edited vector back to the model; entries were already changed in place by the
	 * handlers.
	 */
	public void saveItems() {
		this.animList.getSelectedIndex();
		this.model.setAnimationInfos(this.items);
	}

	/**
	 * Each registration is guarded by a null check, so controls that release cleared are skipped.
	 */
	private void addListeners() {
		if(this.animList != null) {
			this.animList.addListSelectionListener(this);
		}

		if(this.directionBox != null) {
			this.directionBox.addItemListener(this);
		}

		if(this.speedBox != null) {
			this.speedBox.addItemListener(this);
		}

		if(this.customSpeed != null) {
			this.customSpeed.addChangeListener(this);
		}

		if(this.continuousRadio != null) {
			this.continuousRadio.addActionListener(this);
		}

		if(this.discreteRadio != null) {
			this.discreteRadio.addActionListener(this);
		}

		if(this.rangeMin != null) {
			this.rangeMin.addChangeListener(this);
		}

		if(this.rangeMax != null) {
			this.rangeMax.addChangeListener(this);
		}

		if(this.valueSpinner != null) {
			this.valueSpinner.addChangeListener(this);
		}

		if(this.perSpinner != null) {
			this.perSpinner.addChangeListener(this);
		}

		if(this.playOnceBox != null) {
			this.playOnceBox.addActionListener(this);
		}

	}

	/**
	 * Loads the selected row into the controls. mode follows the selected entry on every event,
	 * but the controls are filled only once the selection stops adjusting.
	 */
	public void valueChanged(ListSelectionEvent evt) {
		Object source = evt.getSource();
		boolean adjusting = evt.getValueIsAdjusting();
		if(source == this.animList) {
			int index = this.animList.getSelectedIndex();
			this.selectedItem = (AnimationEntry) this.animList.getModel().getElementAt(index);
			this.mode = this.selectedItem.getType();
			// The entry's values are pushed into the controls once the selection event is no
			// longer adjusting.
			if(!adjusting) {
				// The row is stored first because the item handlers triggered by the
				// setSelectedIndex calls below read model.getIndex to choose which entry to write.
				this.model.setIndex(index);
				this.hintLabel.setVisible(false);
				this.directionBox.setVisible(true);
				this.playOnceBox.setVisible(true);
				this.updateVisibility(this.selectedItem.getRepeatCount());
				int direction = this.selectedItem.getDirection();
				if(direction != this.directionBox.getSelectedIndex()) {
					this.directionBox.setSelectedIndex(direction);
					// Returning focus to the list and reselecting the row keeps the list current.
					// stateChanged ignores spinner changes while the list has focus, so the
					// setValue calls that follow are not written back as edits.
					this.animList.requestFocus();
					this.animList.setSelectedIndex(index);
					this.playOnceBox.setEnabled(direction != 2);
				}

				boolean isPlayOnce = this.selectedItem.isReversed();
				this.playOnceBox.setSelected(isPlayOnce);
				if(this.mode == 458752) {
					if(this.selectedItem.isContinuous()) {
						this.continuousRadio.setSelected(true);
						this.discreteRadio.setSelected(false);
					} else {
						this.discreteRadio.setSelected(true);
						this.continuousRadio.setSelected(false);
					}

					double dspinnerVal = this.selectedItem.getStartValue();
					this.rangeMin.setValue(dspinnerVal);
					double endValue = this.selectedItem.getEndValue();
					this.rangeMax.setValue(endValue);
					double xvalue = this.selectedItem.getScaleX();
					this.valueSpinner.setValue(xvalue);
					double yvalue = this.selectedItem.getScaleY();
					this.perSpinner.setValue(yvalue);
				} else {
					// The speed index comes from the entry's own speed description rather than
					// straight from its repeat count.
					String dcri = this.selectedItem.describeSpeed();
					int speedIndex = this.selectedItem.parseSpeed(dcri);
					if(speedIndex != this.speedBox.getSelectedIndex()) {
						this.speedBox.setSelectedIndex(speedIndex);
						this.animList.requestFocus();
						this.animList.setSelectedIndex(index);
					}

					this.customSpeed.setValue(this.selectedItem.getSpeed());
					this.customSpeed.setEnabled(speedIndex == 3);
				}
			}

		}
	}

	/**
	 * Writes chooser changes into the entry at the model's stored row and repaints the list so its
	 * row text updates.
	 */
	public void itemStateChanged(ItemEvent evt) {
		Object source = evt.getSource();
		String item = evt.getItem().toString();
		int index = this.model.getIndex();
		if(source == this.speedBox && source != this.animList) {
			if(this.speedBox.getSelectedIndex() == 3) {
				this.customSpeed.setEnabled(true);
			} else {
				this.customSpeed.setEnabled(false);
			}

			this.selectedItem = (AnimationEntry) this.animList.getModel().getElementAt(index);
			this.selectedItem.setRepeatCount(this.speedBox.getSelectedIndex());
			this.animList.repaint();
		} else if(source == this.directionBox && source != this.animList) {
			this.selectedItem = (AnimationEntry) this.animList.getModel().getElementAt(index);
			this.selectedItem.setDirection(this.directionBox.getSelectedIndex());
			this.animList.repaint();
			// Direction index 2 disables the play-once option, the same rule valueChanged applies.
			if(this.directionBox.getSelectedIndex() == 2) {
				this.playOnceBox.setEnabled(false);
			} else {
				this.playOnceBox.setEnabled(true);
			}

			if(this.mode == 458752) {
				// In value-change mode, direction index 3 replaces the step controls with the two
				// hint labels that share their positions.
				if(this.directionBox.getSelectedIndex() == 3) {
					this.continuousRadio.setVisible(false);
					this.discreteRadio.setVisible(false);
					this.valueSpinner.setVisible(false);
					this.unitLabel.setVisible(false);
					this.randomHint.setVisible(true);
					this.changeHint.setVisible(true);
				} else {
					this.continuousRadio.setVisible(true);
					this.discreteRadio.setVisible(true);
					this.valueSpinner.setVisible(true);
					this.unitLabel.setVisible(true);
					this.randomHint.setVisible(false);
					this.changeHint.setVisible(false);
				}
			}
		}

	}

	/**
	 * Copies spinner values into the stored row's entry. Each branch is skipped while the list has
	 * focus, so values pushed in by valueChanged are not echoed back.
	 */
	public void stateChanged(ChangeEvent ce) {
		Object source = ce.getSource();
		int index = this.model.getIndex();
		if(source == this.customSpeed && source != this.animList && !this.animList.hasFocus()) {
			this.selectedItem = (AnimationEntry) this.animList.getModel().getElementAt(index);
			this.selectedItem.setSpeed((float) this.customSpeed.getValue());
			this.animList.repaint();
		} else if(source == this.rangeMin && source != this.animList && !this.animList.hasFocus()) {
			this.selectedItem = (AnimationEntry) this.animList.getModel().getElementAt(index);
			// Equal bounds store an end one above the start; for example, both at 5 store 5 and 6.
			if(this.rangeMin.getValue() == this.rangeMax.getValue()) {
				this.selectedItem.setStartValue((float) this.rangeMin.getValue());
				this.selectedItem.setEndValue((float) this.rangeMax.getValue() + 1.0F);
			} else if(this.rangeMin.getValue() > this.rangeMax.getValue()) {
				this.selectedItem.setStartValue((float) this.rangeMax.getValue());
				this.selectedItem.setEndValue((float) this.rangeMin.getValue());
			} else {
				// In the normal case only the edited bound is written, and the other keeps its
				// stored value.
				this.selectedItem.setStartValue((float) this.rangeMin.getValue());
			}

			this.animList.repaint();
		} else if(source == this.rangeMax && source != this.animList && !this.animList.hasFocus()) {
			this.selectedItem = (AnimationEntry) this.animList.getModel().getElementAt(index);
			if(this.rangeMin.getValue() == this.rangeMax.getValue()) {
				this.selectedItem.setStartValue((float) this.rangeMin.getValue());
				this.selectedItem.setEndValue((float) this.rangeMax.getValue() + 1.0F);
			} else if(this.rangeMin.getValue() > this.rangeMax.getValue()) {
				this.selectedItem.setStartValue((float) this.rangeMax.getValue());
				this.selectedItem.setEndValue((float) this.rangeMin.getValue());
			} else {
				this.selectedItem.setEndValue((float) this.rangeMax.getValue());
			}

			this.animList.repaint();
		} else if(source == this.valueSpinner && source != this.animList && !this.animList.hasFocus()) {
			this.selectedItem = (AnimationEntry) this.animList.getModel().getElementAt(index);
			this.selectedItem.setScaleX((float) this.valueSpinner.getValue());
			this.animList.repaint();
		} else if(source == this.perSpinner && source != this.animList && !this.animList.hasFocus()) {
			this.selectedItem = (AnimationEntry) this.animList.getModel().getElementAt(index);
			this.selectedItem.setScaleY((float) this.perSpinner.getValue());
			this.animList.repaint();
		}

	}

	/**
	 * Writes the radio choice or the play-once flag into the stored row's entry; the radio
	 * branches also repaint the list.
	 */
	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
		int index = this.model.getIndex();
		if(source == this.continuousRadio) {
			this.selectedItem = (AnimationEntry) this.animList.getModel().getElementAt(index);
			this.selectedItem.setContinuous(true);
			this.animList.repaint();
		} else if(source == this.discreteRadio) {
			this.selectedItem = (AnimationEntry) this.animList.getModel().getElementAt(index);
			this.selectedItem.setContinuous(false);
			this.animList.repaint();
		} else if(source == this.playOnceBox) {
			this.selectedItem = (AnimationEntry) this.animList.getModel().getElementAt(index);
			this.selectedItem.setReversed(this.playOnceBox.isSelected());
		}

	}

	/**
	 * The else-if chain detaches and clears only the first control in it that is still held, on
	 * each call. playOnceBox is always released, and the held entry vector is emptied and dropped.
	 */
	public void release() {
		if(this.speedBox != null) {
			this.speedBox.removeItemListener(this);
			this.speedBox = null;
		} else if(this.customSpeed != null) {
			this.customSpeed.removeChangeListener(this);
			this.customSpeed = null;
		} else if(this.directionBox != null) {
			this.directionBox.removeItemListener(this);
			this.directionBox = null;
		} else if(this.continuousRadio != null) {
			this.continuousRadio.removeActionListener(this);
			this.continuousRadio = null;
		} else if(this.discreteRadio != null) {
			this.discreteRadio.removeActionListener(this);
			this.discreteRadio = null;
		} else if(this.rangeMin != null) {
			this.rangeMin.removeChangeListener(this);
			this.rangeMin = null;
		} else if(this.rangeMax != null) {
			this.rangeMax.removeChangeListener(this);
			this.rangeMax = null;
		} else if(this.valueSpinner != null) {
			this.valueSpinner.removeChangeListener(this);
			this.valueSpinner = null;
		} else if(this.perSpinner != null) {
			this.perSpinner.removeChangeListener(this);
			this.perSpinner = null;
		}

		if(this.playOnceBox != null) {
			this.playOnceBox.removeActionListener(this);
			this.playOnceBox = null;
		}

		if(this.items != null) {
			this.items.removeAllElements();
			this.items = null;
		}

	}

	/**
	 * Height of the visible control group: 260 in value-change mode, 200 otherwise, as last set by
	 * updateVisibility.
	 */
	public int getContentHeight() {
		return this.contentHeight;
	}

	/**
	 * Always 362, set in buildLayout.
	 */
	public int getPanelHeight() {
		return this.height;
	}
}
