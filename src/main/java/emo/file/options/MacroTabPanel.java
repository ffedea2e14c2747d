/*
 * Macro tab of the options dialog; save changes nothing, and release removes the page's child
 * components.
 */
package emo.file.options;

import emo.ebeans.BaseDialog;
import emo.ebeans.BasePanel;

/**
 * 选项对话框的宏标签页。OK 时只保存有控件的页。
 */
public class MacroTabPanel extends BasePanel {

    public MacroTabPanel(BaseDialog parent, int mode) {
    }

    /** 保存本页的设置。 */
    public void save() {
    }

    /** 释放本页。 */
    public void release() {
        removeAll();
    }
}
