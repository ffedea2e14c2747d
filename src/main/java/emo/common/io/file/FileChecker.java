package emo.common.io.file;

import java.io.File;

/**
 * Checks a file before it is read.
 */
public class FileChecker {

    /**
     * True for an existing, readable, non-empty file.
     */
    public static boolean isValid(File file) {
        // A directory, a missing file or an empty file all give false.
        return file.isFile() && file.canRead() && file.length() > 0;
    }
}
