/*
 * Edits seven formula sizes as percentages in text fields, filled from sizeTable times 100 and
 * rounded to halves. OK and Apply check that every value lies between minSize and maxSize, then
 * pass each value divided by 100 to EditHelper.applyCustomSize; OK with the default box checked
 * also stores each value times 10 as an int through LayoutMetrics.setScaleTable. The enlarge and
 * shrink buttons multiply every field by 1.2 or its inverse, clamp at the limits and enable or
 * disable themselves, while text edits enable both again. Clicking a label or focusing a field in
 * the first five rows swaps the preview image.
 */
package emo.bracket;

import emo.ebeans.Theme;
import emo.ebeans.CheckBox;
import emo.ebeans.BasePanel;
import emo.ebeans.GraphicsUtil;
import emo.ebeans.BaseDialog;
import emo.ebeans.TextLabel;
import emo.ebeans.KeyHandlerComponent;
import emo.ebeans.MnemonicButton;
import app.formula.LayoutMetrics;
import emo.formula.convert.EditHelper;
import emo.system.ImageLoader;
import emo.system.MessageBox;
import emo.text.event.DocEvent;
import emo.text.event.DocListener;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * "调整全部大小"对话框。
 */
public class SizeSettingsDialog extends BaseDialog implements ActionListener, MouseListener, DocListener {
	private static final long serialVersionUID = 1L;

	/** 最大公式缩放率。 */
	final float maxSize = 1638f;
	/** 最小公式缩放率。 */
	final float minSize = 2f;

	/**
	 * sizeFields, percentLabels and optionItems share row indexes 0 to 6, which readSize,
	 * validateInputs and the preview code all rely on.
	 */
	private TextLabel preview;
	private BasePanel panel;
	private KeyHandlerComponent[] sizeFields = new KeyHandlerComponent[7];
	private TextLabel[] percentLabels = new TextLabel[7];
	private TextLabel[] separators = new TextLabel[7];
	/** 项目标签（其中“自定义大小1~2”无预览图）。 */
	private TextLabel[] optionItems = new TextLabel[7];
	/** 相关按钮（字体放大、缩小、应用、初始设置）。 */
	private MnemonicButton[] actionButtons = new MnemonicButton[4];
	private CheckBox defaultCheck;
	/**
	 * Kept across instances: each constructor passes it to init and stores the result.
	 */
	static private int initState;

	/** 标记大小设置是否已应用。 */
	private boolean applied;
	private int panelHeight;

	/**
	 * The array is kept without copying and must hold at least seven entries, one per row, or
	 * buildSizeFields throws ArrayIndexOutOfBoundsException.
	 */
	private float[] initialSizes;

	public SizeSettingsDialog(Frame owner, boolean modal, float[] sizeTable) {
		super(owner, modal);
		setTitle("大小设置");
		setResizable(false);

		// Enabling these masks lets the dialog receive mouse, key and focus events even without a
		// registered listener of that kind.
		this.enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		this.enableEvents(AWTEvent.KEY_EVENT_MASK);
		this.enableEvents(AWTEvent.FOCUS_EVENT_MASK);

		initialSizes = sizeTable;
		initLayout();
		
		initState = init(initState, 495, panel.getY() + panel.getHeight());
	}

	private void initLayout() {
		panelHeight = 220;

		panel = new BasePanel("", 230, panelHeight);
		panel.added(contentPane, 0, 10);
		panel.setBorder(BorderFactory.createLineBorder(Color.black));

		// 添加预览窗口组件
		buildPreview();

		// 添加各个标签和文本框
		buildSizeFields();

		// 添加分隔符
		buildSeparators();

		// 添加确定、取消、应用等按钮
		buildButtons(contentPane);
	}

	/**
	 * 构造预览窗口面板。
	 */
	public void buildPreview() {
		ImageIcon imageIcon = ImageLoader.load(1041);
		preview = new TextLabel(imageIcon);
		preview.setHorizontalAlignment(SwingConstants.CENTER);
		preview.setOpaque(true);
		preview.setBackground(Theme.frameBackground);
		preview.setBorder(BorderFactory.createLineBorder(Color.black));
		GraphicsUtil.addComponent(preview, contentPane, 250, 10, 138, 138);

		// “设置为默认大小”复选框
		defaultCheck = new CheckBox("设置为默认大小(D)", false, 'D', this);
		defaultCheck.placeIn(contentPane, 250, 153);
	}

	/**
	 * 添加各个组件（标签、文本框）。
	 */
	public void buildSizeFields() {
		float[] sizeTable = initialSizes;
		int y = 10;

		optionItems[0] = new TextLabel("全长(F)", 'F');
		optionItems[1] = new TextLabel("上/下标(S)", 'S');
		optionItems[2] = new TextLabel("次上/下标(U)", 'U');
		optionItems[3] = new TextLabel("符号(Y)", 'Y');
		optionItems[4] = new TextLabel("次符号(M)", 'M');
		optionItems[5] = new TextLabel("自定义大小1(T)", 'T');
		optionItems[6] = new TextLabel("自定义大小2(H)", 'H');

		for (int i = 0; i < 7; i++) {
			// 文本框
			sizeFields[i] = new KeyHandlerComponent();
			// 小标签"%"
			percentLabels[i] = new TextLabel("%");

			// x, i0 and i1 are fixed, so every field call receives 145 and every percent label
			// 205, with rows 30 pixels apart starting at y 10.
			int x = 5;
			int i0 = 0;
			int i1 = 2;

			sizeFields[i].placeIn(panel, 10, y, optionItems[i], 120 + 10 * i1 + x, this);
			percentLabels[i].placeIn(panel, 165 + 20 * i1 + i0, y);

			sizeFields[i].setSize(45, 20);

			// A stored scale of 1.0 shows as 100.0, and 0.583 becomes 58.3, rounded to 58.5.
			sizeFields[i].setText(String.valueOf(roundSize(sizeTable[i] * 100)));
			sizeFields[i].getDocument().addDocumentListener(this);
			optionItems[i].addMouseListener(this);

			y += 30;
		}
	}

	/**
	 * 构造分隔符。并将其置于各自的组件面板内。
	 */
	public void buildSeparators() {
		int x = 2;
		// Six one-pixel lines start at y 34 and step by 30, so each falls between two of the seven
		// rows placed from y 10.
		int y = 34;

		separators[0] = new TextLabel();
		separators[1] = new TextLabel();
		separators[2] = new TextLabel();
		separators[3] = new TextLabel();
		separators[4] = new TextLabel();
		separators[5] = new TextLabel();

		for (int i = 0; i < 6; i++) {
			separators[i].setBackground(Color.black);
			separators[i].setForeground(Color.black);
			separators[i].setBounds(x, y, 230, 1);
			separators[i].setOpaque(true);

			panel.add(separators[i]);

			y += 30;
		}
	}

	/** 构造确定、取消、字体放大、字体缩小、应用、初始设置等按钮。 */
	private void buildButtons(Container container) {
		int x = 418;
		int y = 7;
		// Buttons stack in one column at x 418, 29 pixels apart from y 7; actionPerformed and
		// updateButtons index actionButtons in this order: enlarge, shrink, apply, reset.
		int i0 = 29;

		okButton = new MnemonicButton("确定", container, x, y, this);
		cancelButton = new MnemonicButton("取消", container, x, y + i0, this);
		actionButtons[0] = new MnemonicButton("字体放大(I)", 'I', container, x, y + i0 * 2, 74, this);
		actionButtons[1] = new MnemonicButton("字体缩小(O)", 'O', container, x, y + i0 * 3, 74, this);
		actionButtons[2] = new MnemonicButton("应用(A)", 'A', container, x, y + i0 * 4, 74, this);
		actionButtons[3] = new MnemonicButton("初始设置(N)", 'N', container, x, y + i0 * 5, 74, this);

		okButton.setBounds(x, y, 74, 22);
		cancelButton.setBounds(x, y + i0, 74, 22);

		for (int i = 0; i < 4; i++) {
			actionButtons[i].addActionListener(this);
		}

		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}

	public void actionPerformed(ActionEvent evt) {
		Object obj = evt.getSource();

		if (obj == okButton) { // 确定
			// Kind 1 accepts both limits inclusive; only then are the values applied, so 150 is
			// passed as 1.5.
			if (validateInputs(1)) { // 检查输入值合法性
				EditHelper.applyCustomSize(readSize(0) / 100, readSize(1) / 100, readSize(2) / 100, readSize(3) / 100,
						readSize(4) / 100, readSize(5) / 100, readSize(6) / 100);

				applied = true;

				// 设置为默认大小
				if (applied && defaultCheck.isSelected()) {
					// The default table holds tenths of a percent as ints, so 150.5 is stored as
					// 1505; the cast drops any finer fraction.
					LayoutMetrics.setScaleTable(new int[] { (int) (readSize(0) * 10), (int) (readSize(1) * 10),
							(int) (readSize(2) * 10), (int) (readSize(3) * 10), (int) (readSize(4) * 10),
							(int) (readSize(5) * 10), (int) (readSize(6) * 10) });
				}

				close();
			}
		} else if (obj == cancelButton) { // 取消
			close();
		} else if (obj == actionButtons[0]) { // 字体放大(I)
			// Enlarging needs every value below maxSize and shrinking every value above minSize,
			// so a single field already at a limit blocks the whole move.
			if (validateInputs(2)) {// 检查输入值合法性
				scaleSizes(1.2f);
			}
		} else if (obj == actionButtons[1]) { // 字体缩小(O)
			if (validateInputs(3)) // 检查输入值合法性
				scaleSizes(1 / 1.2f);
		} else if (obj == actionButtons[2]) { // 应用(A)
			if (validateInputs(1)) { // 检查输入值合法性
				EditHelper.applyCustomSize(readSize(0) / 100, readSize(1) / 100, readSize(2) / 100, readSize(3) / 100,
						readSize(4) / 100, readSize(5) / 100, readSize(6) / 100);

				applied = true;
			}
		} else if (obj == actionButtons[3]) { // 初始设置(N)
			// The keys follow field order, except that field 1 reads key 102 and field 3 reads key
			// 101; this only rewrites the text and applies nothing.
			float[] sizeTable = { LayoutMetrics.getScale(100), LayoutMetrics.getScale(102),
					LayoutMetrics.getScale(103), LayoutMetrics.getScale(101),
					LayoutMetrics.getScale(104), LayoutMetrics.getScale(105),
					LayoutMetrics.getScale(106) };

			for (int i = 0; i < 7; i++) {
				sizeFields[i].setText(String.valueOf(roundSize(sizeTable[i] * 100)));
			}
		}

	}

	private float readSize(int index) {
		// An unreadable field yields 0 instead of an exception, and a parsed value is rounded to
		// halves.
		float size = 0;
		try {
			size = roundSize((float) this.sizeFields[index].parseValue(this.sizeFields[index].getText(), -1));
		} catch (Exception e) {
		}

		return size;
	}

	/** 检查输入值合法性 */
	private boolean validateInputs(int actionId) {
		int count = 0;

		// Stops at the first bad field: a message is shown, the field's text is selected and
		// focused, and false is returned, so later fields go unchecked. NaN, infinity and parse
		// failures share one message, and out-of-range values get another.
		for (int index = 0; index < 7; index++) {
			try {
				float value = (float) sizeFields[index].parseValue(sizeFields[index].getText(), -1);
				if (Float.isNaN(value) || Float.isInfinite(value)) {
					MessageBox.show(this, "w10326");
					sizeFields[index].selectAll();
					sizeFields[index].requestFocus();
					return false;
				}

				switch (actionId) {
				case 1: { // “应用、确定”按钮
					if (value > maxSize || value < minSize) {
						MessageBox.show(this, "w10796");
						sizeFields[index].selectAll();
						sizeFields[index].requestFocus();
						return false;
					}

					break;
				}
				case 2: { // “字体放大”按钮
					if (value >= maxSize || value < minSize) {
						MessageBox.show(this, "w10796");
						sizeFields[index].selectAll();
						sizeFields[index].requestFocus();
						return false;
					}

					break;
				}
				case 3: { // “字体缩小”按钮
					if (value > maxSize || value <= minSize) {
						MessageBox.show(this, "w10796");
						sizeFields[index].selectAll();
						sizeFields[index].requestFocus();
						return false;
					}
				}
				}
			} catch (Exception e) {
				MessageBox.show(this, "w10326");
				sizeFields[index].selectAll();
				sizeFields[index].requestFocus();
				return false;
			}

		}

		return true;
	}

	// 单击“字体放大/缩小”
	private void scaleSizes(float scale) {
		int state = 1;

		// Runs from the last field to the first and calls updateButtons once at the end, after
		// every field is written. Shrinking 2.5 gives 2.083, rounded to 2.0, which equals minSize
		// and sets state 2; enlarging 1400 gives 1680, written as 1638.0 with state 3. A result
		// below minSize other than exactly 2 leaves its field unchanged.
		for (int index = 6; index >= 0; index--) {
			float value = roundSize(readSize(index) * scale);
			if (value < maxSize && value > minSize) {
				sizeFields[index].setText(String.valueOf(value));
			} else if (value >= maxSize) {
				sizeFields[index].setText(String.valueOf(maxSize));
				state = 3;
			} else if (value == minSize) {
				sizeFields[index].setText(String.valueOf(minSize));
				state = 2;
			}
		}

		updateButtons(state);
	}

	/**
	 * 根据缩放的结果，对按钮状态进行适当调整。
	 */
	private void updateButtons(int state) {
		// State values other than 1, 2 and 3 leave both buttons as they are.
		switch (state) {
		// “全部”
		case 1: {
			actionButtons[0].setEnabled(true);
			actionButtons[1].setEnabled(true);
			break;
		}
		// “放大”
		case 2: {
			actionButtons[0].setEnabled(true);
			actionButtons[1].setEnabled(false);
			break;
		}
		// “缩小”
		case 3: {
			actionButtons[0].setEnabled(false);
			actionButtons[1].setEnabled(true);
			break;
		}
		}
	}

	/** 以0.5为单位对数值取整。 */
	private float roundSize(float size) {
		// Splits the value into integer part and fraction: a fraction up to 0.224 rounds down, one
		// from 0.725 rounds up, and anything between becomes .5, so 12.2 gives 12.0, 12.3 gives
		// 12.5 and 12.8 gives 13.0. A negative input has a non-positive fraction and is cut toward
		// zero, so -3.7 gives -3.0.
		float i0;
		int i = (int) size;
		float j = size % 1;

		if (j <= 0.224f) {
			j = 0;
			i0 = (float) 0 / 2;

		} else if (j >= 0.725f) {
			j = 0;
			i0 = (float) 0 / 2;
			i++;
		} else {
			i0 = (float) 1 / 2;
			j = 0;
		}

		return i + i0 + j;
	}

	public void mouseClicked(MouseEvent event) {
	}

	public void mouseEntered(MouseEvent event) {
	}

	public void mouseExited(MouseEvent event) {
	}

	public void mousePressed(MouseEvent evt) {
		Object obj = evt.getSource();

		// Only rows 0 to 4 are checked, so pressing either custom-size label neither changes the
		// preview nor focuses its field.
		for (int i = 0; i < 5; i++) {
			if (obj == optionItems[i]) {
				if (i == 0)
					preview.setIcon(ImageLoader.load(1041));
				else if (i == 1)
					preview.setIcon(ImageLoader.load(1042));
				else if (i == 2)
					preview.setIcon(ImageLoader.load(1043));
				else if (i == 3)
					preview.setIcon(ImageLoader.load(1044));
				else if (i == 4)
					preview.setIcon(ImageLoader.load(1045));

				sizeFields[i].requestFocus();
			}
		}
	}

	public void mouseReleased(MouseEvent event) {
	}

	@Override
	protected boolean handleKeyNavigation(KeyEvent evt) {
		// VK_DOWN sets dir to 1 and falls through into the VK_UP case, which keeps -1. The focused
		// field's neighbour is clamped to 0..6, so down on the last field keeps it focused and
		// still consumes the key. With no field focused, the key goes to the superclass.
		int dir = -1;
		switch (evt.getKeyCode()) {
		case KeyEvent.VK_DOWN:
			dir = 1;
		case KeyEvent.VK_UP:
			for (int i = 0; i < 7; i++) {
				if (sizeFields[i].hasFocus()) {
					i += dir;
					if (i < 0)
						i = 0;
					else if (i > 6)
						i = 6;

					sizeFields[i].requestFocus();
					return true;
				}
			}
			break;
		}

		return super.handleKeyNavigation(evt);
	}

	@Override
	protected void onFocusChanged(Object comp, boolean gained) {
		// Runs on both focus gain and focus loss, and as in mousePressed only rows 0 to 4 change
		// the preview.
		for (int i = 0; i < 5; i++) {
			if (comp == sizeFields[i]) {
				if (i == 0)
					preview.setIcon(ImageLoader.load(1041));
				else if (i == 1)
					preview.setIcon(ImageLoader.load(1042));
				else if (i == 2)
					preview.setIcon(ImageLoader.load(1043));
				else if (i == 3)
					preview.setIcon(ImageLoader.load(1044));
				else if (i == 4)
					preview.setIcon(ImageLoader.load(1045));

				break;
			}
		}

		super.onFocusChanged(comp, gained);
	}

	@Override
	protected void extraAction() {
		// Detaches this dialog from all six buttons it listens to.
		okButton.removeActionListener(this);
		cancelButton.removeActionListener(this);
		for (int i = 0; i < 4; i++) {
			actionButtons[i].removeActionListener(this);
		}

		return;
	}

	// 以下代码实现监听sizeFields[i]文本框中的文本内容改变
	public void changedUpdate(DocEvent l) {
	}

	public void insertUpdate(DocEvent l) {
		// Any insertion or removal with a non-null editor resets the scale buttons to state 1,
		// enabling both again after a clamp.
		if (l.getEditor() != null) {
			updateButtons(1);
		}
	}

	public void removeUpdate(DocEvent l) {
		if (l.getEditor() != null) {
			updateButtons(1);
		}
	}

	public void updateStructure(DocEvent l) {
	}

}
