/*
 * Holds a dock panel reference; release empties the panel and drops that reference.
 */
package emo.ebeans.data;

import javax.swing.JPanel;

/**
 * 溢出菜单中属于工具栏的面板，菜单关闭时释放
 */
class LevelPanel extends JPanel {
	private DockPanel dock;

	LevelPanel(DockPanel dock) {
		this.dock = dock;
	}

	void release() {
		removeAll();
		dock = null;
	}
}
