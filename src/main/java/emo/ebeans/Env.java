package emo.ebeans;

/**
 * The system the program runs on.
 */
public class Env {
	/** 0 Windows, 1 Linux and other Unix systems, 2 Mac OS. */
	public static int osType;

	static {
		String os = System.getProperty("os.name").toLowerCase();
		// The name is lower-cased so the prefix tests ignore case; any system not starting with
		// windows or mac counts as 1.
		osType = os.startsWith("windows") ? 0 : os.startsWith("mac") ? 2 : 1;
	}
}
