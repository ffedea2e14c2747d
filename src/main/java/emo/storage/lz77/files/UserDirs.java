package emo.storage.lz77.files;

import java.io.File;

import emo.system.PathResolver;

/**
 * The user's data folder, where the program keeps its own files.
 */
public class UserDirs {

    /** The application data folder, ending with a separator. */
    public static String dataDir() {
        // The separator is always appended, so a file name can follow directly.
        return PathResolver.getPath(PathResolver.APP_DATA).concat(File.separator);
    }

}
