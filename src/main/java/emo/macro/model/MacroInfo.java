package emo.macro.model;

import java.util.HashSet;

/**
 * Stored macro information of a component: its label, listener types and code text.
 */
public class MacroInfo {

	private String label;

	private HashSet listenerTypes;

	private String text;

	/**
	 * Stored as given; the listener type set is shared with the caller, not copied.
	 */
	public MacroInfo(String label, HashSet listenerTypes, String text) {
		this.label = label;
		this.listenerTypes = listenerTypes;
		this.text = text;
	}

	public String getLabel() {
		return label;
	}

	public HashSet getListenerTypes() {
		return listenerTypes;
	}

	public String getText() {
		return text;
	}

}
