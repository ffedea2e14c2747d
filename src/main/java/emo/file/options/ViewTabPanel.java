/*
 * View tab of the options dialog: the constructor keeps nothing, buildContent sets the layout, and
 * save leaves the given store unchanged.
 */
package emo.file.options;

import emo.ebeans.BaseDialog;
import emo.ebeans.BasePanel;
import emo.ss.model.AttributeStore;

/**
 * 选项对话框的视图标签页。首次显示时由 buildContent 构建；OK 时只保存已构建的页。
 */
public class ViewTabPanel extends BasePanel {

    public ViewTabPanel(BaseDialog parent, int mode) {
    }

    /** 构建本页的控件。 */
    public void buildContent() {
        setLayout(null);
    }

    /** 保存本页对文档的设置。 */
    public void save(AttributeStore store) {
    }
}
