/*
 * Holds the fixed text pieces used to build command strings, the window ids and port of the help
 * launcher and the help viewer, and the logo icon for the about dialog. The two init methods fill
 * the id arrays.
 */
package app.about;

import emo.system.ImageLoader;

import javax.swing.Icon;

/**
 * 帮助程序的命令串及"关于"对话框的标志。
 */
public class HelpStrings
{
	/** 命令串所用的编码，发送时用 encodings[1]。 */
	public static final String[] encodings = {"GBK", "UTF-8"};

	public static final String commandTerminator = "\n";

	public static final String fieldSeparator = ";";

	public static final String topicPrefix = "topic:";

	public static final String supportPrefix = "support:";

	public static final String launchCommand = "launch";

	public static final String openCommand = "open";

	public static final String activateCommand = "activate";

	public static final String newFeaturesCommand = "newfeatures";

	public static final String introCommand = "intro";

	/** 帮助启动器与帮助窗口的窗口号及端口。 */
	static int[] launcherIds, viewerIds;

	/**
	 * The four ids and then the port go into one array, so index 4 is always the port. Each call
	 * replaces the previous array.
	 */
	public static void initLauncher(int id0, int id1, int id2, int id3, int port)
	{
		launcherIds = new int[] {id0, id1, id2, id3, port};
	}

	public static void initViewer(int id0, int id1, int id2, int id3, int port)
	{
		viewerIds = new int[] {id0, id1, id2, id3, port};
	}

	public static Icon getLogoIcon()
	{
		return ImageLoader.getImageIcon(2347, true);
	}
}
