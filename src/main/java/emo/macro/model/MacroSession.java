package emo.macro.model;

import java.util.HashMap;

/**
 * Macro session: the module states, keyed by bar key.
 */
public class MacroSession {

	private HashMap moduleStates = new HashMap();

	public HashMap getModuleStates() {
		return moduleStates;
	}

}
