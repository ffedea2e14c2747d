/*
 * Receives OptionEvent changes, split into form options and script editor options.
 */
package emo.macro.model.event;

import java.util.EventListener;

public interface OptionListener extends EventListener {

    public void formOptionChanged(OptionEvent evt);

    public void scriptEditorOptionChanged(OptionEvent evt);
}
