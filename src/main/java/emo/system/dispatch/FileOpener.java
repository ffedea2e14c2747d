package emo.system.dispatch;

import emo.system.ControlSystem;

/**
 * Opens a document file in the main window.
 */
public class FileOpener {

    public static void open(String path, int mode, int count, String password) {
        // The single path is wrapped as a one-element array for openFiles.
        ControlSystem.openFiles(new String[] {path});
    }
}
