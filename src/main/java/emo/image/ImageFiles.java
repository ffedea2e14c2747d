package emo.image;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Lets the user choose the picture files to insert.
 */
public class ImageFiles {

    /**
     * The paths of the chosen pictures, or null when the dialog is cancelled.
     */
    public static String[] chooseFiles(Frame owner) {
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(true);
        // The chooser keeps its accept-all filter, so other files can still be chosen.
        chooser.setFileFilter(new FileNameExtensionFilter("*.jpg;*.jpeg;*.png;*.gif;*.bmp", "jpg", "jpeg", "png", "gif", "bmp"));
        if (chooser.showOpenDialog(owner) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File[] files = chooser.getSelectedFiles();
        // Absolute paths, in the order the chooser gives the files.
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        return paths;
    }
}
