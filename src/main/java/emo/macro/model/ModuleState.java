package emo.macro.model;

/**
 * Change state of one macro module.
 */
public class ModuleState {

	private boolean tracking;

	private boolean changed;

	public boolean isTracking() {
		return tracking;
	}

	public void markChanged(boolean changed) {
		this.changed = changed;
	}

}
