// Stand-in: the native Windows bridge (the shell, registry, special folders and mail slots of the
// host system) is not part of this program. Every call gives the plain answer (null, false or 0,
// an empty list of PDF viewers) that lets its callers go on as on a system without the bridge.
package emo.enative;

import java.util.Vector;

public class ENativeMethods {

    public static void closeStartImageWin(int hWnd) {
    }

    public static String getAllUsersCommonAppData() {
        return null;
    }

    public static String getAppDataPath() {
        return null;
    }

    public static String getInstallBackupPath() {
        return null;
    }

    public static boolean getInstallStatus() {
        return false;
    }

    public static String getLongPath(String path) {
        return null;
    }

    public static String getMyDocForParsing() {
        return null;
    }

    public static String getMyMusicPath() {
        return null;
    }

    public static String getMyPicturesPath() {
        return null;
    }

    public static String getMyVideoPath() {
        return null;
    }

    public static Vector getPDFList() {
        return new Vector();
    }

    public static boolean isProgramRun(String name) {
        return false;
    }

    public static boolean isQuickStartRunFlagSet() {
        return false;
    }

    public static boolean sendMsgToShell(String msg, String slot) {
        return false;
    }

    public static String sendString(String s) {
        return null;
    }

    public static boolean shellExe(int flags, String verb, String file, String params, int show) {
        return false;
    }

    public static void shellExeSetRegVal(String value) {
    }
}
