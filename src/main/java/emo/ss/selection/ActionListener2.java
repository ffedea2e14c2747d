/*
 * Listener contract receiving an EditEvent with an int mode, named values MODE_CLEAR and MODE_ADD.
 */
package emo.ss.selection;

import emo.ss.edit.EditEvent;

import java.util.EventListener;

public interface ActionListener2 extends EventListener
{
  public static final int MODE_CLEAR = 0;
  
  public static final int MODE_ADD = 1;

  public void handleAction(EditEvent e, int mode);
}
