package emo.system.dispatch;

/**
 * The dialog commands of the active view (the format dialog, reset, double click, the side
 * panels). Each is a hook that the view's handler overrides; here it does nothing.
 */
public class ToolbarController {

    public void openFormatDialog() {}

    public void openFormatDialog(int tabIndex) {}

    public void onReset() {}

    public void onDoubleClick() {}

    public void showPanel(int panel) {}
}
