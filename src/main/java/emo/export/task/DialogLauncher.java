package emo.export.task;

/**
 * An export running for an export dialog; the dialog cancels it when closed.
 */
public class DialogLauncher {

    /**
     * Volatile, so a write from one thread is seen by a reader in another.
     */
    private volatile boolean cancelled;

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
