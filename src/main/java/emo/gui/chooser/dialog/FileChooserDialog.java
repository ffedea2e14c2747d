package emo.gui.chooser.dialog;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Lets the user pick a file or folder, starting at a given path.
 */
public class FileChooserDialog {

    private Component parent;
    private JFileChooser chooser;
    private File selected;
    private boolean chooseMode;

    /**
     * @param open true for an open dialog, false for a save dialog
     */
    public FileChooserDialog(Component parent, String path, boolean open) {
        this.parent = parent;
        // A null path starts the chooser in the user's default folder.
        this.chooser = new JFileChooser(path);
        chooser.setDialogType(open ? JFileChooser.OPEN_DIALOG : JFileChooser.SAVE_DIALOG);
    }

    public void addFilter(FileFilter filter) {
        chooser.addChoosableFileFilter(filter);
    }

    public void setSelectedFile(String path) {
        chooser.setSelectedFile(new File(path));
    }

    public void setTitle(String title) {
        chooser.setDialogTitle(title);
    }

    public void setFilesOnly() {
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    }

    /**
     * The approve button chooses a location instead of opening or saving.
     */
    public void setChooseMode() {
        chooseMode = true;
    }

    public void show() {
        // Choose mode takes precedence over the dialog type and shows its own approve button.
        int result = chooseMode ? chooser.showDialog(parent, "选择")
                : chooser.getDialogType() == JFileChooser.SAVE_DIALOG ? chooser.showSaveDialog(parent)
                : chooser.showOpenDialog(parent);
        // A cancel or an error clears any earlier selection, so the result always comes from the
        // last show.
        selected = result == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }

    /**
     * The file the user approved, or null when the dialog was cancelled.
     */
    public File getSelectedFile() {
        return selected;
    }

    public void dispose() {
        // After this call, every method that uses the chooser throws NullPointerException.
        chooser = null;
    }

    /**
     * The path that opens an ftp:// address. No FTP client is here, so the address is opened as
     * it is given.
     */
    public static String resolveFtpPath(String path) {
        return path;
    }
}
