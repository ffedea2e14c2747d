package emo.sheet.control.protect;

/**
 * The bits of a workbook's protection setting.
 */
public class ProtectionFlags {

	/** the sheets (elements) may not be changed. */
	public static final int PROTECT_ELEMENTS = 1;
	/** sheets may not be added, removed, moved or copied. */
	public static final int PROTECT_STRUCTURE = 2;
}
