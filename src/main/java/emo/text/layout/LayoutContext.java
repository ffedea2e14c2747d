/*
 * Per-pass layout flags, read and written directly as fields.
 */
package emo.text.layout;

/**
 * 一次排版过程中的状态：是否中止、对齐方式和断行方式。
 */
public class LayoutContext {

	public boolean aborted;

	public byte alignMode;

	public byte breakMode;
}
