// Stand-in: the Windows shell's recent-documents links (used only when the native link library is loaded).
package emo.office.file.shell;

public class ShellLinks {

    /** The shell's folder of recent-document links. */
    public static String getLinkFolder() {
        return System.getProperty("user.home");
    }

    public static void registerLink(String name) {
    }
}
