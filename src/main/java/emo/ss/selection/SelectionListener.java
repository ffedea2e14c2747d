/*
 * Callback notified with the shared event when a selection changes.
 */
package emo.ss.selection;

import java.util.EventListener;

public interface SelectionListener extends EventListener
{
    public void selectionChanged(SelectionChangeEvent e);
}
