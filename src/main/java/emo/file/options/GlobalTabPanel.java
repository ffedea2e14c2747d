/*
 * Global tab of the options dialog (mode 0); neither its constructor nor save changes any state.
 */
package emo.file.options;

import emo.ebeans.BaseDialog;
import emo.ebeans.BasePanel;

/**
 * 选项对话框的全局标签页（模式 0）。OK 时只保存有控件的页。
 */
public class GlobalTabPanel extends BasePanel {

    public GlobalTabPanel(BaseDialog parent) {
    }

    /** 保存本页的设置。 */
    public void save(boolean apply) {
    }
}
