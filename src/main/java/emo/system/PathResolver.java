/*
 * Resolves well-known folders (documents root, pictures, music, video, home, app data, temp,
 * config root and a few system folders) for three platform codes held in Env.osType. Each result
 * is cached in a static field, so later calls reuse it. Most branches pass the result through
 * ensureDirectory, which creates the folder or falls back to the home directory. App-data folders
 * are recorded once in a System/appdata list file through registerPath. The class also reports
 * install state, finds a backup folder and launches the link or unlink command.
 */
package emo.system;

import emo.upgrade.PathProvider;
import emo.ebeans.Env;
import emo.enative.ENativeMethods;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

public class PathResolver {
	/**
	 * Folder name appended to the app-data, temp, etc and backup paths.
	 */
	private static final String APP_FOLDER_NAME = "Science";
	
	public final static String USER_CONFIG_DIR	= "UserConfig";

	public static final String CONFIG_DIR = "Config";

	public static final String TEMPLATES_DIR = "Templates";

	public static final String SYSTEM_DIR = "System";
	
	public static final String USER_TEMPLATES_DIR = "UserTemplates";
	
	public static final String DUPLICATES_DIR = "Duplicates";

	private final static String TMP_DIR		= "tmp";
	private final static String ETC_DIR		= "etc";
	private final static String SHARE_DIR	= "share";
	private final static String PIXMAPS_DIR = "pixmaps";
	private final static String USR_DIR		= "usr";
	
	private final static String MY_PICTURES_DIR = "My Pictures";
	private final static String MY_MUSIC_DIR 	= "My Music";
	private final static String MY_VIDEO_DIR 	= "My Video";
	private final static String APP_DATA_DIR 	= "Application Data";
	private final static String DESKTOP_DIR 	= "Desktop";
	private final static String MY_DOCUMENTS_DIR = "My Documents";
	
	private final static String DOCUMENTS_DIR	= "Documents";
	private final static String PICTURES_DIR	= "Pictures";
	private final static String MUSIC_DIR		= "Music";
	private final static String MOVIES_DIR		= "Movies";
	
	/**
	 * Type codes for getPath; a code that a platform branch does not handle makes it return null.
	 */
	public final static int ROOT_DIR = 0;
	
	public final static int PICTURES = 1;
	
	public final static int MUSIC = 2;
	
	public final static int VIDEO = 3;
	
	public final static int APP_DATA = 4;
	
	public final static int USER_HOME = 5;
	
	public final static int TEMP = 6;
	
	public final static int DOCUMENTS = 7;
	
	public final static int SHARE = 8;
	
	public final static int PIXMAPS = 9;
	
	public final static int ETC = 10;
	
	/**
	 * Cached results, reused once set; findDocumentsFolder may also fill baseDir and the three
	 * media paths as a side effect.
	 */
	private static String myDocParsingPath;

	private static String baseDir;

	private static String picturesPath;

	private static String musicPath;

	private static String videoPath;

	private static String appDataScienceDir;

	private static String userHomeDir;

	private static String tempPath;

	private static String configRootPath;
	
	public static String getPath(int type) {
		// On platform 0, the native documents path and app-data folder are fetched on the first
		// call whatever the type, so TEMP and APP_DATA normally come from these native values.
		if (Env.osType == 0) {
			String root = null;
			if(myDocParsingPath == null){
				myDocParsingPath = ENativeMethods.getMyDocForParsing();
				// A trailing separator is ensured, so ROOT_DIR can strip exactly one character.
				if(!myDocParsingPath.endsWith("\\") && !myDocParsingPath.endsWith("/")){
					myDocParsingPath = myDocParsingPath.concat(File.separator);
				}
			}
			
			if (appDataScienceDir == null) {
				appDataScienceDir = ENativeMethods.getAppDataPath();
				// If the native app-data path is null, APP_DATA and TEMP later build a path under
				// the home folder instead.
				if (appDataScienceDir != null) {
					appDataScienceDir = appDataScienceDir.concat(File.separator).concat(APP_FOLDER_NAME);
					registerPath(appDataScienceDir);
					root = ensureDirectory(appDataScienceDir);
					// The native long form of the path is preferred; null keeps what
					// ensureDirectory returned, which is the home folder if creation failed.
					tempPath = ENativeMethods.getLongPath(root);
					if (tempPath == null) {
						tempPath = root;
					}
				}
			}
			
			switch (type) {
			case ROOT_DIR:
				if (baseDir == null) {
					// For D:\Docs the cached value is D:\Docs\ and the result is D:\Docs.
					PathResolver.baseDir = myDocParsingPath.substring(0, myDocParsingPath.length() - 1);
				}
				return PathResolver.baseDir;
			case PICTURES:
				if (picturesPath == null) {
					picturesPath = ENativeMethods.getMyPicturesPath();
				}

				// The cached value stays the native path even when ensureDirectory returns the
				// home folder, so creation is retried on each call.
				return ensureDirectory(picturesPath);
			case MUSIC:
				if (musicPath == null) {
					musicPath = ENativeMethods.getMyMusicPath();
				}

				return ensureDirectory(musicPath);

			case VIDEO:
				if (videoPath == null) {
					videoPath = ENativeMethods.getMyVideoPath();
				}

				return ensureDirectory(videoPath);

			case USER_HOME:
				if (userHomeDir == null) {
					userHomeDir = System.getProperty("user.home");

					// One trailing separator is dropped, so a home of /h/ is returned as /h.
					int len = userHomeDir.length();
					if (userHomeDir != null
							&& (userHomeDir.substring(len - 1))
									.equals(File.separator)) {
						userHomeDir = userHomeDir.substring(0, len - 1);
					}
				}

				return userHomeDir;
			case APP_DATA:
				// Only reached when the native app-data path was null; the home-based path is
				// registered instead.
				if (appDataScienceDir == null) {
					appDataScienceDir = System.getProperty("user.home")
							.concat(File.separator).concat(APP_DATA_DIR)
							.concat(File.separator).concat(APP_FOLDER_NAME);
					registerPath(appDataScienceDir);
				}

				return ensureDirectory(appDataScienceDir);
			case TEMP:
				if (tempPath == null) {
					// Also reached only without a native app-data path; the folder is created
					// before its long form is taken.
					root = ensureDirectory(System.getProperty("user.home")
							.concat(File.separator).concat(APP_DATA_DIR)
							.concat(File.separator).concat(APP_FOLDER_NAME));
					tempPath = ENativeMethods.getLongPath(root);
					if(tempPath == null){
						tempPath = root;
					}
				}
				return tempPath;
			case DOCUMENTS:
				if (configRootPath == null) {
					configRootPath = PathProvider.getConfigRootPath();
					int len = configRootPath.length();
					// Slashes become backslashes, then one trailing separator is removed.
					if (configRootPath.indexOf(47) != -1) {
						configRootPath = configRootPath.replace('/', '\\');
					}
					if (configRootPath != null
							&& (configRootPath.substring(len - 1))
									.equals(File.separator)) {
						configRootPath = configRootPath.substring(0, len - 1);
					}
				}
				return configRootPath;
			}
		} else if (Env.osType == 1) {
			String root = null;
			switch (type) {

			case ROOT_DIR:
				if (baseDir == null) {
					// Returns the first existing candidate with a trailing separator, so
					// /home/u/Documents/ gives baseDir /home/u/Documents; on null it has already
					// set baseDir to the desktop or home folder.
					root = findDocumentsFolder();
					if (root != null && root.endsWith(File.separator)) {
						PathResolver.baseDir = root.substring(0, root.length() - 1);
					}
				}

				return ensureDirectory(PathResolver.baseDir);
			case PICTURES:
				if (picturesPath == null) {
					root = findDocumentsFolder();
					if (root != null) {
						// The folder name is appended to the documents path, which keeps its
						// separator, giving /home/u/Documents/My Pictures; with no documents
						// folder, picturesPath was already set to baseDir.
						PathResolver.picturesPath = root.concat(PathResolver.MY_PICTURES_DIR);
					}
				}

				return ensureDirectory(picturesPath);
			case MUSIC:
				if (musicPath == null) {
					root = findDocumentsFolder();
					if (root != null) {
						musicPath = root.concat(MY_MUSIC_DIR);
					}
				}

				return ensureDirectory(musicPath);

			case VIDEO:
				if (videoPath == null) {
					root = findDocumentsFolder();
					if (root != null) {
						videoPath = root.concat(MY_VIDEO_DIR);
					}
				}

				return ensureDirectory(videoPath);

			case USER_HOME:
				if (userHomeDir == null) {
					userHomeDir = System.getProperty("user.home");

					int len = userHomeDir.length();
					if (userHomeDir != null
							&& (userHomeDir.substring(len - 1))
									.equals(File.separator)) {
						userHomeDir = userHomeDir.substring(0, len - 1);
					}
				}

				return ensureDirectory(userHomeDir);
			case APP_DATA:
				if (appDataScienceDir == null) {
					// On this platform app data is home/Science, registered once when first built.
					appDataScienceDir = System.getProperty("user.home")
							.concat(File.separator).concat(APP_FOLDER_NAME);
					registerPath(appDataScienceDir);
				}

				return ensureDirectory(appDataScienceDir);
			case TEMP:
				if (tempPath == null) {
					// Temp lives in home/tmp/Science here, not under the app-data folder.
					tempPath = System.getProperty("user.home")
							.concat(File.separator).concat(TMP_DIR)
							.concat(File.separator).concat(APP_FOLDER_NAME);
				}

				return ensureDirectory(tempPath);
			case DOCUMENTS:
				if (configRootPath == null) {
					configRootPath = PathProvider.getConfigRootPath();
					int len = configRootPath.length();
					// The reverse of branch 0: backslashes become slashes before one trailing
					// separator is trimmed.
					if (configRootPath.indexOf('\\') != -1) {
						configRootPath = configRootPath.replace('\\', '/');
					}
					if (configRootPath != null
							&& configRootPath.substring(len - 1).equals(
									File.separator)) {
						configRootPath = configRootPath.substring(0, len - 1);
					}
				}

				return configRootPath;
			case SHARE:
				// Fixed system paths are not cached, and ensureDirectory may return home if they
				// can't be created.
				return ensureDirectory(File.separator.concat(USR_DIR)
						.concat(File.separator).concat(SHARE_DIR));
			case PIXMAPS:
				return ensureDirectory(File.separator.concat(USR_DIR)
						.concat(File.separator).concat(SHARE_DIR)
						.concat(File.separator).concat(PIXMAPS_DIR));
			case ETC:
				return ensureDirectory(File.separator.concat(ETC_DIR).concat(
						File.separator).concat(APP_FOLDER_NAME));
			}

		} else if(Env.osType == 2){
			switch (type) {

			case ROOT_DIR:
				if (baseDir == null) {
					// Platform 2 builds each media folder directly under home, such as
					// home/Documents, home/Pictures and home/Movies.
					PathResolver.baseDir = System.getProperty("user.home")
							.concat(File.separator).concat(DOCUMENTS_DIR);
				}

				return ensureDirectory(PathResolver.baseDir);
			case PICTURES:
				if (PathResolver.picturesPath == null) {
					PathResolver.picturesPath = System.getProperty("user.home")
							.concat(File.separator).concat(PICTURES_DIR);
				}

				return ensureDirectory(PathResolver.picturesPath);
			case MUSIC:
				if (PathResolver.musicPath == null) {
					PathResolver.musicPath = System.getProperty("user.home")
							.concat(File.separator).concat(MUSIC_DIR);
				}

				return ensureDirectory(musicPath);

			case VIDEO:
				if (videoPath == null) {
					videoPath = System.getProperty("user.home")
							.concat(File.separator).concat(MOVIES_DIR);
				}

				return ensureDirectory(videoPath);

			case USER_HOME:
				if (userHomeDir == null) {
					// A separator is appended and then stripped, so /Users/a comes back unchanged,
					// while a home already ending in a separator keeps it.
					userHomeDir = System.getProperty("user.home")
							.concat(File.separator);


					if (userHomeDir != null
							&& (userHomeDir.substring(userHomeDir.length() - 1))
									.equals(File.separator)) {
						userHomeDir = userHomeDir.substring(0, userHomeDir.length() - 1);
					}
				}

				return ensureDirectory(userHomeDir);
			case APP_DATA:
				if (appDataScienceDir == null) {
					appDataScienceDir = System.getProperty("user.home")
							.concat(File.separator).concat(APP_FOLDER_NAME);
					registerPath(appDataScienceDir);
				}

				return ensureDirectory(appDataScienceDir);
			case TEMP:
				if (tempPath == null) {
					tempPath = System.getProperty("user.home")
							.concat(File.separator).concat(TMP_DIR)
							.concat(File.separator).concat(APP_FOLDER_NAME);
				}

				return ensureDirectory(tempPath);
			case DOCUMENTS:
				if (configRootPath == null) {
					configRootPath = PathProvider.getConfigRootPath();
					if (configRootPath.indexOf('\\') != -1) {
						configRootPath = configRootPath.replace('\\', '/');
					}
					if (configRootPath != null
							&& configRootPath.substring(configRootPath.length() - 1).equals(
									File.separator)) {
						configRootPath = configRootPath.substring(0, configRootPath.length() - 1);
					}
				}

				return configRootPath;
			case ETC:
				// No etc folder exists for this platform.
				return null;
			
			}

		
		}
		
		// Unknown platform codes and unhandled types end here.
		return null;
	}
	
	// Appends the path to System/appdata unless it is already listed there.
	private static void registerPath(String path){
		if(path == null || path.length() <= 0){
			return;
		}
		
		// Any failure is swallowed, including a null native path hitting concat, and leaves the
		// path unregistered.
		try {
			File fTest = null;
			String strTest = null;
			// On platform 0 the list goes under two nested folders created in the native all-users
			// app-data path; elsewhere it goes under the DOCUMENTS path, whose branch never calls
			// registerPath, so there is no recursion.
			if (Env.osType == 0) {
				strTest = ENativeMethods.getAllUsersCommonAppData();
				strTest = strTest.concat("\\ExampleCorp");
				fTest = new File(strTest);
				if (!fTest.exists()) {
					fTest.mkdir();
				}
				strTest = strTest.concat("\\EIOffice");
				fTest = new File(strTest);
				if (!fTest.exists()) {
					fTest.mkdir();
				}
			} else {
				strTest = getPath(PathResolver.DOCUMENTS);
			}
			if (strTest != null) {
				String str = strTest + File.separator + PathResolver.SYSTEM_DIR;
				fTest = new File(str);
				if (!fTest.exists()) {
					fTest.mkdir();
				}
				str = str + File.separator +"appdata";
				RandomAccessFile dbFile = new RandomAccessFile(str, "rw");
				long fileLength = dbFile.length();
				String line = null;
				
				if (fileLength > 0) {
					dbFile.seek(0);
					line = dbFile.readLine();
					// Reads line by line until a match or the end of file; afterwards line is null
					// only if the path is absent or the file was empty.
					while (!path.equals(line) && line != null) {
						line = dbFile.readLine();
					}
				}
				if (line == null) {
					// Appends the path plus the platform line separator at the end, so each entry
					// takes one line.
					dbFile.seek(dbFile.length());
					dbFile.write(path.getBytes());
					dbFile.write(System.getProperty("line.separator").getBytes());
				}
				dbFile.close();
				dbFile = null;
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Returns the path unchanged when it is already a directory or mkdirs creates it, and null
	 * stays null. If creation fails or is refused, the home folder is returned instead, so callers
	 * may get a different folder than they asked for.
	 */
	private static String ensureDirectory(final String path){
		if(path == null){
			return null;
		}
		File temp = new File(path);
		// A plain file at the path also triggers mkdirs, which then fails and yields the home
		// folder.
		if(!temp.exists() || !temp.isDirectory()){
			try{
				if(!temp.mkdirs()){
					return System.getProperty("user.home");
				}
			}catch(SecurityException e){
				return System.getProperty("user.home");
			}
			
		}
		temp = null;
		return path;
	}
	
	// When no documents folder is found, the media paths fall back to the desktop or home folder.
	private static String findDocumentsFolder(){
		StringBuffer sb = new StringBuffer(System.getProperty("user.home")).append(File.separator);
		// Candidates are tried in this order relative to home; the first existing directory wins.
		String [] path = new String[] { "Desktop/My Documents", "Desktop/MyDocuments",
				"Desktop/MyDocument", "Desktop/My Document",
				"Desktop/Mydocument", "Desktop/My document",
				"Desktop/myDocument", "Desktop/my Document",
				"Desktop/mydocument", "Desktop/my document",
				"Desktop/我的文档", "Documents", "documents", "My Documents",
				"my documents" };
		File temp = null;
		int i = 0, count = path.length;
		String strPrefix = sb.toString();
		for (i = 0; i < count; i++) {
			temp = new File(new StringBuilder(strPrefix).append(path[i]).toString());
			if (temp.exists() && temp.isDirectory()) {
				return sb.append(path[i]).append(File.separator).toString();
			}
		}
		
		// sb already ends with a separator, so this is home/Desktop; if that is not a directory,
		// baseDir becomes home with its trailing separator.
		baseDir = sb + PathResolver.DESKTOP_DIR;
		temp = new File(PathResolver.baseDir);
	
		if (!temp.exists() || !temp.isDirectory()) {
			PathResolver.baseDir = sb.toString();
		}
		// The media paths share the fallback folder, and the null checks in getPath keep these
		// values.
		picturesPath = PathResolver.baseDir;
		musicPath = PathResolver.baseDir;
		videoPath = PathResolver.baseDir;
		temp = null;
		
		return null;
			
	}
	
	public static boolean isInstalled(){
		boolean ret = false;
		int osType = Env.osType;
		// Platform 0 asks the native layer; 1 looks for a non-empty System/msfilelink.conf under
		// the config root; any other code reports false.
		if (osType == 0) {
			ret = ENativeMethods.getInstallStatus();
		} else if (osType == 1) {
			String path = getPath(DOCUMENTS);
			File spFile = new File(path.concat(File.separator).concat(PathResolver.SYSTEM_DIR)
								.concat(File.separator).concat("msfilelink.conf"));
			if(spFile.exists() && spFile.length() > 0){
				ret = true;
			}
		}
		return ret;
	}
	
	public static String getInstallBackupPath(){
		String backupPath = null;
		if (Env.osType == 0) {
			backupPath = ENativeMethods.getInstallBackupPath();
		} else {
			// Off platform 0, the backup folder is the first line of /tmp/filebackup; a missing or
			// empty file gives null.
			File spFile = new File("/tmp/filebackup");
			if (spFile.exists() && spFile.length() > 0) {
				BufferedReader reader = null;
				try {
					reader = new BufferedReader(new InputStreamReader(
							new FileInputStream(spFile)));
					backupPath = reader.readLine();
					// Opening the named file and closing it at once only tests that it is
					// readable. On failure the catch uses home/Science/Duplicates, or home with a
					// separator if that folder can't be created.
					new BufferedReader(new InputStreamReader(
							new FileInputStream(backupPath))).close();
				} catch (Exception e) {
					backupPath = System.getProperty("user.home")
							.concat(File.separator).concat(APP_FOLDER_NAME).concat(File.separator)
							.concat(DUPLICATES_DIR);
					File duplicateFolder = new File(backupPath);
					if (!duplicateFolder.exists()) {
						if (!duplicateFolder.mkdirs()) {
							backupPath = System.getProperty("user.home").concat(
									File.separator);
						}
					}
				}
			}

		}
		
		return backupPath;
	}
	
	public static boolean setLinked(boolean isLink){
		boolean success = true;
		String cmd = "";
		// Platform 1 runs a fixed command; every other code runs an executable from System under
		// the config root with a link or unlink switch.
		if(Env.osType == 1){
			if (isLink) {
				cmd = "/usr/bin/eiolink";
			} else {
				cmd = "/usr/bin/unlinkeio";
			}
		}else{
			String path = getPath(PathResolver.DOCUMENTS).concat(File.separator).concat("System")
			.concat(File.separator);
			if (isLink) {
				cmd = path.concat("EIOMisc.exe -SetLink");
			} else {
				cmd = path.concat("EIOMisc.exe -UnLink");
			}
		}
		
		// Success only means the process was started: exec does not wait, the exit code is not
		// checked, and only IOException turns into false.
		try {
			Runtime.getRuntime().exec(cmd);
		} catch (IOException e) {
			success = false;
		}
		return success;
	}
}
