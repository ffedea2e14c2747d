/*
 * Callback interface through which listeners receive EditEvent notifications of edits.
 */
package emo.macro.model.event;

import java.util.EventListener;

public interface EditListener extends EventListener {

    public void onEdit(EditEvent evt);

}
