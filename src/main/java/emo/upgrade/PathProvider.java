package emo.upgrade;

/**
 * Where the program is installed.
 */
public class PathProvider {

	/** The program's folder, which holds its System and Templates folders. */
	public static String getConfigRootPath() {
		// The JVM's working directory, so the result follows the directory the program was started
		// from.
		return System.getProperty("user.dir");
	}
}
