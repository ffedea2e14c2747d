package emo.macro.model;

import java.util.HashMap;

/**
 * Macro session: the module states, keyed by bar key.
 */
public class MacroSession {

	/** Each bar key has its module state, made when first asked for. */
	private HashMap moduleStates = new HashMap() {
		@Override
		public Object get(Object barKey) {
			// Tested with containsKey, not a null check, so a key mapped to null keeps its null.
			// Any key asked for gets an entry.
			if (!containsKey(barKey)) {
				put(barKey, new ModuleState());
			}
			return super.get(barKey);
		}
	};

	public HashMap getModuleStates() {
		return moduleStates;
	}

}
