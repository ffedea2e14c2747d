/*
 * Callback interface through which listeners receive ArrayEvent notifications of item changes.
 */
package emo.macro.model.event;

import java.util.EventListener;

public interface ArrayEventListener extends EventListener {

    public void onArrayEvent(ArrayEvent evt);
}
