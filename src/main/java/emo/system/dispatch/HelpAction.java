package emo.system.dispatch;

import emo.system.ControlSystem;

/**
 * Shows the help viewer in front.
 */
public class HelpAction implements Runnable {

    public void run() {
        // Holds no state, so any thread or queue may run it more than once.
        ControlSystem.showHelp(false, true);
    }
}
