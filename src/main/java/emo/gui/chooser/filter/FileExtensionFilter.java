package emo.gui.chooser.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Lets folders and the files whose names end with the extension through, under a description.
 */
public class FileExtensionFilter extends FileFilter {

    private String extension;
    private String description;

    public FileExtensionFilter(String extension, String description) {
        // The extension is lowercased once, so the match ignores case.
        this.extension = extension.toLowerCase();
        this.description = description;
    }

    public boolean accept(File f) {
        // Folders always pass, so that the user can browse into them.
        return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);
    }

    public String getDescription() {
        return description;
    }
}
