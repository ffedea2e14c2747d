package emo.system;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JFrame;

/**
 * The program's main frame: a JFrame that tells whether it is minimised. It is also the command
 * bar that takes the keyboard commands while it has the focus.
 */
public class MainFrame extends JFrame {
    /** The main frame as the bar that runs keyboard commands. */
    public static MainFrame commandBar;
    /** Features of the main frame (0x40: the view menu offers the drop-down items). */
    public static int features;

    MainFrame(String title) {
        super(title);
        // The last frame made becomes the command bar.
        commandBar = this;
    }

    /** Runs the keyboard command with the given id when it is enabled. */
    public void execute(int command) {
        Action action = ControlSystem.menuProvider.getAction(command);
        // A command with no action or a disabled one is ignored without error.
        if (action != null && action.isEnabled()) {
            action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
        }
    }

    public boolean isIcon() {
        // The extended state is a bit set; a frame can be iconified and maximised at once, so the
        // bit is masked.
        return (getExtendedState() & Frame.ICONIFIED) != 0;
    }

    /** The number of modal dialogs showing; keyboard commands wait while there is one. */
    public static int getModalCount() {
        int count = 0;
        for (Window w : Window.getWindows()) {
            // Only modal dialogs that are showing count; hidden ones that still exist do not.
            if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing()) {
                count++;
            }
        }
        return count;
    }
}
