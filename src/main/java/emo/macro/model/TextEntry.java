/*
 * Serializable macro text with an enabled flag; the flag-only constructor starts with empty text,
 * and MacroDocument creates its help entry disabled.
 */
package emo.macro.model;

import java.io.Serializable;

public class TextEntry implements Serializable {
	
	protected String text;
	protected boolean enabled = true;
	
	public TextEntry(String text, boolean enabled) {
		this.text = text;
		this.enabled = enabled;
	}
	
	public TextEntry(boolean enabled) {
		text = "";
		this.enabled = enabled;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public String getText() {
		return text;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
}
