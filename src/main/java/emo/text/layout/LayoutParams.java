package emo.text.layout;

/**
 * 排版参数：对齐和显示方式。
 */
public class LayoutParams {

	public byte alignment;

	public byte displayMode;
}
