/*
 * Extra tab of the options dialog; neither the constructor nor save changes any state.
 */
package emo.file.options;

import emo.ebeans.BaseDialog;
import emo.ebeans.BasePanel;
import emo.common.BarKey;

/**
 * 选项对话框的独有标签页。OK 时只保存有控件的页。
 */
public class ExtraTabPanel extends BasePanel {

    public ExtraTabPanel(BaseDialog parent, int mode, BarKey document) {
    }

    /** 保存本页的设置。 */
    public void save() {
    }
}
