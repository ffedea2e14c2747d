/*
 * Revision tab of the options dialog: the constructor keeps nothing, buildContent sets the layout,
 * and the input check passes.
 */
package emo.file.options;

import emo.ebeans.BaseDialog;
import emo.ebeans.BasePanel;

/**
 * 选项对话框的修订标签页。首次显示时由 buildContent 构建；OK 时只保存已构建的页。
 */
public class RevisionTabPanel extends BasePanel {

    public RevisionTabPanel(BaseDialog parent, int mode) {
    }

    /** 构建本页的控件。 */
    public void buildContent() {
        setLayout(null);
    }

    /** 本页有无效的输入时为 true。 */
    public boolean hasInvalidInput() {
        // The result is false for every call, so this page never reports invalid input.
        return false;
    }

    /** 保存本页的设置。 */
    public void save() {
    }
}
