/*
 * Builds a modal dialog with one labelled text field and OK and Cancel buttons, all at fixed pixel
 * positions in a panel 300 wide. The constructor lays out the components first, because that step
 * sets the width and height that init receives. Pressing OK stores the field's text before the
 * dialog closes. Any other action closes it without storing, so getInputText stays null unless OK
 * was pressed.
 */
package emo.sketchapp.dialog.util;

import emo.ebeans.BaseDialog;
import emo.ebeans.KeyHandlerComponent;
import emo.ebeans.MnemonicButton;
import emo.ebeans.TextLabel;
import emo.ebeans.Theme;
import emo.text.font.FontFactory;
import emo.text.font.FontInfo;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Modal dialog that asks for one line of text: the name of the entry added to the current column.
 */
public class TextInputDialog extends BaseDialog implements ActionListener {

	private static int windowId;
	private KeyHandlerComponent nameField;
	private String inputText;
	private int width;
	private int height;

	public TextInputDialog(Frame parentFrame) {
		super(parentFrame, true);
		layoutComponents();
		// windowId is static, so each new dialog passes in the id kept from the last init and
		// stores the one it returns.
		windowId = init(windowId, width, height);
		this.setTitle("输入名称");
	}

	private void layoutComponents() {
		width = 300;
		add(contentPanel);
		FontInfo metrics = (FontInfo) FontFactory.getFontMetrics(Theme.DEFAULT_FONT);
		int horizontalInterval = 2;
		int verticalInterval = 0;
		nameField = new KeyHandlerComponent("", width - metrics.stringWidth("名称:") - 16);
		nameField.placeIn(contentPanel, horizontalInterval, verticalInterval,
				new TextLabel("名称:"), metrics.stringWidth("名称:"), this);

		verticalInterval += 40;
		// The buttons sit near the right edge: OK at 300 - 148 - 8 = 144 and Cancel at 300 - 74 =
		// 226. The dialog height then comes to 40 + 22 = 62.
		horizontalInterval = width - 148 - 8;
		okButton = new MnemonicButton("确定", contentPanel,
				horizontalInterval, verticalInterval, this);
		horizontalInterval = width - 74;
		cancelButton = new MnemonicButton("取消", contentPanel,
				horizontalInterval, verticalInterval, this);
		height = verticalInterval + 22;
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}

	/**
	 * The text entered when the dialog was closed with OK, else null.
	 */
	public String getInputText() {
		return inputText;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			inputText = nameField.getText();
		}
		close();
	}
}
