/*
 * Callback interface through which listeners receive LayoutEvent notifications of layout changes.
 */
package emo.macro.model.event;

import java.util.EventListener;

public interface ModuleChangeListener extends EventListener {

    public void onLayoutChanged(LayoutEvent lv);
}
