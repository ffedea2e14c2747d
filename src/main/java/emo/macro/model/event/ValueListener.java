/*
 * Callbacks for changes to a set of values: addition, removal, clearing, moving, renaming,
 * enabling, disabling and selection, each passed a ValueEvent with the affected value.
 */
package emo.macro.model.event;

import java.util.EventListener;

public interface ValueListener extends EventListener {

    public void onAdded(ValueEvent evt);

    public void onRemoved(ValueEvent evt);

    public void onCleared(ValueEvent evt);

    public void onMoved(ValueEvent evt);

    public void onRenamed(ValueEvent evt);

    public void onEnabled(ValueEvent evt);

    public void onDisabled(ValueEvent evt);

    public void onSelected(ValueEvent evt);

}
