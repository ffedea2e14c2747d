/*
 * Callback interface through which listeners receive IntEvent notifications of int values.
 */
package emo.macro.model.event;

import java.util.EventListener;

public interface IntListener extends EventListener {

    public void onIntEvent(IntEvent evt);
}
