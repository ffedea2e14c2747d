/*
 * Edits a LabelSettings object through a start-tag text field, a preview panel, a show-all check
 * box and two buttons, then fills them from the settings. Typing in the field runs textChanged,
 * which enables or disables OK and rebuilds a preview of generated names. OK copies the field and
 * check box back into the settings, reports to the FontChangeListener with code 0 and closes.
 * extraAction detaches the text listener, drops component references and reports with code 2.
 */
package emo.sketchapp.dialog;

import emo.ebeans.BaseDialog;
import emo.ebeans.BasePanel;
import emo.ebeans.CheckBox;
import emo.ebeans.KeyHandlerComponent;
import emo.ebeans.MnemonicButton;
import emo.ebeans.TextLabel;
import emo.ebeans.Theme;
import emo.sketchapp.editor.SketchActions;
import emo.common.event.listener.FontChangeListener;
import emo.text.event.TextChangeEvent;
import emo.text.event.TextChangeListener;
import emo.text.font.FontFactory;
import emo.text.font.FontInfo;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class LabelDialog extends BaseDialog implements ActionListener, TextChangeListener {

	/**
	 * Shared by all instances: init receives the last id and its return value replaces it.
	 */
	private static int windowId;
	private Frame parent;
	private LabelSettings labels;
	private int mode;
	private FontChangeListener callback;
	private int width;
	private int height;
	private FontInfo metrics;
	private KeyHandlerComponent tagField;
	private TextLabel exampleLabel;
	private CheckBox showAllCheck;
	
	String pendingText = null;

	/**
	 * Create a dialog
	 * @param parentFrame Owner of the dialog
	 * @param en Label settings to edit
	 * @param modal Is the dialog modal or not
	 * @param callback Handle callbacks
	 */
	public LabelDialog(Frame parentFrame, LabelSettings en, boolean modal, 
			int mode, FontChangeListener callback) {
		// layoutComponents must run first because it creates the controls and sets the width and
		// height that init needs; listeners attach to those controls, and values load last.
		super(parentFrame, modal);
		parent = parentFrame;
		labels = en;
		this.mode = mode;
		this.callback = callback;
		layoutComponents();
		attachListeners();
		windowId = init(windowId, width, height);
		loadValues();
		this.setTitle("多个对象的标签");
	}

	/**
	 * Layout main components of the dialog
	 */
	private void layoutComponents() {
		// Fixed width 354; rows are placed at y 0, 40, 86 and 112, which gives a height of 112 +
		// 22 = 134.
		width = 354;
		add(contentPanel);
		metrics = (FontInfo) FontFactory.getFontMetrics(Theme.DEFAULT_FONT);

		int horizontalInterval = 2;
		int verticalInterval = 0;
		// The field fills the rest of the row after its label: the dialog width minus the label
		// width minus a 16-pixel margin.
		tagField = new KeyHandlerComponent(
				"", width - metrics.stringWidth("起始标签:") - 16);
        tagField.placeIn(contentPanel, horizontalInterval, verticalInterval,
        		 new TextLabel("起始标签:"),metrics.stringWidth("起始标签:"), this);

		verticalInterval += 40;
		BasePanel examplePanel = new BasePanel("", width - 16, 40);
        examplePanel.setBorder(BorderFactory.createEtchedBorder());
        examplePanel.added(contentPanel, horizontalInterval, verticalInterval);

        exampleLabel = new TextLabel("                                               ");
        exampleLabel.setHorizontalAlignment(JLabel.CENTER);
        exampleLabel.placeIn(examplePanel, horizontalInterval, 6);
        exampleLabel.setText("示例:");

        verticalInterval = verticalInterval + 46;
        showAllCheck = new CheckBox("显示所有被选中对象的标签", true, 'o');
        showAllCheck.placeIn(contentPanel, horizontalInterval, verticalInterval);

        verticalInterval = verticalInterval + 26;
        // Buttons are right-aligned: OK at 354 - 156 = 198 and Cancel at 354 - 74 = 280.
        horizontalInterval = width - 148 - 8;
        okButton = new MnemonicButton("确定", contentPanel,
                horizontalInterval, verticalInterval, this);
        horizontalInterval = width - 74;
        cancelButton = new MnemonicButton("取消", contentPanel,
                horizontalInterval, verticalInterval, this);
        height = verticalInterval + 22;
	}

	
	/**
	 * Attach listeners for components
	 */
	private void attachListeners() {
		tagField.setTextListener(this);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}

	/**
	 * Load previous tag values
	 */
	private void loadValues() {
		tagField.setText(labels.getLabelText());
		showAllCheck.setSelected(labels.isShowAll());
	}

	/**
	 * Handle events
	 * @param e The generated fired event
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
        if (source == okButton) {
            applyChanges();
            close();
        } else if (source == cancelButton) {
        	close();
        }
	}

	/**
	 * @see BaseDialog#extraAction()
	 */
	@Override
	public void extraAction() {
		if (tagField != null) {
			tagField.removeTextListener(this);
			tagField = null;
		}
		exampleLabel = null;
		showAllCheck = null;
		callback.handleDialogResult(labels, mode, 2);
	}

	/**
	 * Apply changes on the label settings
	 */
	public void applyChanges() {
		// Writes both controls into the settings object before the callback reads it.
		labels.setShowAll(showAllCheck.isSelected());
		labels.setLabelText(tagField.getText());
		callback.handleDialogResult(labels, mode, 0);
	}

	/**
	 * 标签对话框输入文字后触发，对标签文字处理
	 * @param e 文本事件
	 */
	public void textChanged(TextChangeEvent e) {
		String VargetText = tagField.getText();
		// OK is enabled only for non-null, non-empty text, so an empty tag cannot be applied.
		if (VargetText != null && !VargetText.equals("")) {
			okButton.setEnabled(true);
		} else {
			okButton.setEnabled(false);
		}
		// Asks for six sample names from the typed text and skips null entries. Each kept name is
		// followed by ", ", so names A and B give 示例:A, B, ... and no names clear the label.
		String[] names = SketchActions.generateNames(VargetText, 6);//生成标签示例
		String libText = "";//连接词临时变量
		for (int f = 0; f < names.length; f++) {
			if (names[f] != null) {
				libText = libText + names[f] + ", ";//变量连接
			}
		}
		if (libText != "") {
			exampleLabel.setText("示例:" + libText + "...");//加入连接省略号
		} else {
			exampleLabel.setText("");
		}
	}
}
