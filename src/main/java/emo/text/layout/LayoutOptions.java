/*
 * Mutable holder of layout settings; every field starts at zero.
 */
package emo.text.layout;

/**
 * 排版选项：对齐、标志、层级和页面模式。
 */
public class LayoutOptions {

	public byte align;

	public byte flags;

	public int level;

	public byte pageMode;
}
