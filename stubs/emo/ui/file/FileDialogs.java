// Stand-in for the licensed insert-file dialog of the sketch (Insert > File): its only caller runs
// it after LicenseChecker, which always refuses, so it is never opened; it shows nothing.
package emo.ui.file;

import java.awt.Frame;

public class FileDialogs {

    public static void openFileDialog(Frame owner, Object panel, String path, int kind, int appId, boolean multiple) {
    }
}
