package emo.ebeans;

import javax.swing.JWindow;

/**
 * 弹出内容的窗口；焦点移到它上时，原窗口不收回焦点
 */
public class PopupWindow extends JWindow {
}
