package emo.storage.lz77.files;

import java.io.File;

/**
 * The user's data folder, where the program keeps its own files.
 */
public class UserDirs {

    /** The program's folder under the user's home, ending with a separator. */
    public static String dataDir() {
        File dir = new File(System.getProperty("user.home"), "Science");
        dir.mkdirs();
        return dir.getPath().concat(File.separator);
    }

    public static String getAppDataDir() {
        return dataDir();
    }
}
