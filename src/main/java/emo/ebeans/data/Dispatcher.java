/*
 * dispatch offers each command to tryHandle and calls the abstract handle only when it returns
 * false; tryHandle declines by default, and its three-argument form passes zero for arg0 and arg1,
 * so a subclass that overrides nothing gets every command in handle.
 */
package emo.ebeans.data;

import emo.ebeans.MenuItemButton;

public abstract class Dispatcher {
	protected Dispatcher () {
	}

	public void dispatch (int command, int drawArg1, MenuItemButton handler, int arg0, int arg1) {
		if (!tryHandle (command, drawArg1, handler, arg0, arg1)) {
			handle (command, drawArg1, handler, arg0, arg1);
		}
	}

	public boolean tryHandle (int command, int drawArg1, MenuItemButton handler, int arg0, int arg1) {
		return false;
	}

	public boolean tryHandle (int command, int drawArg1, MenuItemButton handler) {
		return tryHandle (command, drawArg1, handler, 0, 0);
	}

	public void handleItem (int command,  int pattern, Object item) {
	}

	public abstract void handle (int command, int drawArg1, MenuItemButton handler, int arg0, int arg1);
}
