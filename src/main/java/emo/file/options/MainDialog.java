/*
 * Dialog for embedding the file settings page; it only passes the parent and modality on.
 */
package emo.file.options;

import emo.ebeans.BaseDialog;

import java.awt.Frame;

/**
 * 嵌入文件设置页的对话框：SaveOptionsPanel 在其中不显示格式和打开选项。
 */
public class MainDialog extends BaseDialog {

    public MainDialog(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
