package emo.macro.model;

/**
 * Change state of one macro module.
 */
public class ModuleState {

	/** A module tracks its changes from when it is made. */
	private boolean tracking = true;

	private boolean changed;

	public boolean isTracking() {
		return tracking;
	}

	/**
	 * Only records the flag given; tracking is never turned off here.
	 */
	public void markChanged(boolean changed) {
		this.changed = changed;
	}

}
