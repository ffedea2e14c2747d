package emo.system.dispatch;

import emo.ebeans.MenuItemButton;
import emo.ebeans.data.Dispatcher;

/**
 * The dialog commands of the active view (the format dialog, reset, double click, the side
 * panels). Each is a hook that the view's handler overrides; here it does nothing.
 */
public class ToolbarController extends Dispatcher {

    /**
     * Empty; the view's handler overrides the hooks it needs.
     */
    public void handle(int command, int drawArg1, MenuItemButton handler, int arg0, int arg1) {}

    public void openFormatDialog() {}

    /**
     * A separate overload: overriding one openFormatDialog does not change the other.
     */
    public void openFormatDialog(int tabIndex) {}

    public void onReset() {}

    public void onDoubleClick() {}

    public void resetSelection() {}

    public void showPanel(int panel) {}
}
