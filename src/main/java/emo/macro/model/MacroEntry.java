package emo.macro.model;

/**
 * A named entry of a macro document and its offset in the code.
 */
public class MacroEntry {

	private String name;

	private int offset;

	/**
	 * The offset is taken as given and is not checked against the code.
	 */
	public MacroEntry(String name, int offset) {
		this.name = name;
		this.offset = offset;
	}

}
