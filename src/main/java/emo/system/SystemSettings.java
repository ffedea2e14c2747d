package emo.system;

import java.awt.Component;
import java.awt.Window;
import java.util.HashMap;

/**
 * The main window's settings: the features switched on, the window flags and the window's
 * properties by id.
 */
public class SystemSettings {
    /** Features switched on: 8 navigation history, 32 selection broadcast, 64 template table. */
    public static int features;
    /** 2: a window of its own is on top of the main window. */
    public static int windowFlags;
    /** That window, when windowFlags has 2. */
    public static Window mainWindow;
    /**
     * Keyed by property id. HashMap is not synchronized, so reach it from one thread only.
     */
    public static HashMap<Integer, Object> properties = new HashMap<Integer, Object>();

    /** Shows the component of the active view. */
    public static void showComponent(Component component) {
        // Only makes the component visible; nothing is added or laid out here.
        component.setVisible(true);
    }
}
