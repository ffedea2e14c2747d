/*
 * A JPanel that only carries the public keyTarget field.
 */
package emo.ebeans;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * 对话框的根面板；焦点不在对话框内时，按键转给 keyTarget
 */
public class RootMenuPane extends JPanel {
	public Component keyTarget;
}
