/*
 * Tools tab of the options dialog; it declares a document font button field, which its code never
 * sets.
 */
package emo.file.options;

import emo.ebeans.BaseDialog;
import emo.ebeans.BasePanel;
import emo.ebeans.MnemonicButton;

/**
 * 选项对话框的工具标签页。OK 时只保存有控件的页。
 */
public class ToolsTabPanel extends BasePanel {

    public ToolsTabPanel(BaseDialog parent, int mode) {
    }

    /** 文档字体按钮 */
    MnemonicButton fontsButton;

    /** 保存本页的设置。 */
    public void save() {
    }
}
