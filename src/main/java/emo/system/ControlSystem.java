package emo.system;

import java.awt.Frame;

import javax.swing.JFrame;

/**
 * The program's hub: holds the main frame and the state that the parts read.
 */
public class ControlSystem {
    /** The program's main frame, made by the first launch. */
    public static JFrame mainFrame;
    /** The arguments that the program was started with, or null. */
    static String[] startupArgs;
    /** The action code of the last launch. */
    public static int appMode;

    public static void setStartupArgs(String[] args) {
        startupArgs = args;
    }

    /**
     * Opens the main frame for the given action code (1, 1073741824 or 2 from the splash frame).
     */
    public static void launchAction(int code) {
        appMode = code;
        if (mainFrame == null) {
            mainFrame = new JFrame("晨光学堂");
            mainFrame.setIconImage(ImageLoader.loadImage(5582, false));
            mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            mainFrame.setSize(1024, 740);
            mainFrame.setLocationRelativeTo(null);
        }
        mainFrame.setVisible(true);
    }

    /** Starts with arguments (files to open): opens the main frame as the first launch button does. */
    public static void runStartup(String[] args) {
        setStartupArgs(args);
        launchAction(1);
    }

    public static Frame getFrame() {
        return mainFrame;
    }
}
