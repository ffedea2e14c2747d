/*
 * Mutable layout settings; everything starts at null or zero except visible, which starts as true.
 */
package emo.text.layout;

import emo.core.layout.style.StyleInfo;

/**
 * 排版参数：对齐、显示方式、样式，以及是否显示。
 */
public class LayoutParams {

	public byte alignment;

	public byte displayMode;

	public StyleInfo styleInfo;

	public StyleInfo blockStyle;

	public boolean visible = true;
}
