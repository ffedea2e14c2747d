/*
 * Combines callbacks for selection start and end, indexed, property change, script and argument
 * events, so one implementor can receive all six kinds.
 */
package emo.macro.model.event;

import java.beans.PropertyChangeEvent;
import java.util.EventListener;

public interface MultiListener extends EventListener {

    public void onSelectionStart(MacroSelectionEvent evt);

    public void onSelectionEnd(MacroSelectionEvent evt);

    public void onIndexed(IndexedEvent evt);

    public void onPropertyChange(PropertyChangeEvent evt);

    public void onScript(ScriptEvent evt);

    public void onArgs(ArgsEvent evt);


}
