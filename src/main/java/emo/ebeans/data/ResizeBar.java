package emo.ebeans.data;

import emo.ebeans.Menu;

/**
 * 工具栏末端的溢出按钮，弹出放不下的按钮
 */
class ResizeBar extends Menu {
	/** 0 无溢出, 1 存在溢出, 2 存在不拉伸 */
	int overflowMode;
}
