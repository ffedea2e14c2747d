/*
 * Receives requests from the external shell process and runs them on the Swing event thread.
 * openSelectedFile waits until the application is idle, then queues a ShellMethods instance whose
 * run method treats the arguments as a "?x?" quit message, a "/p" print request with a path, or a
 * list of files to open. Static helpers send exit messages to the shell over named mail slots,
 * test whether processes are running (native calls on Windows, pgrep on Linux), close the welcome
 * windows and extract the number from the CPU frequency string. Static fields hold process-wide
 * state such as the print thread and the quick-quit flag.
 */
package emo.system;

import emo.core.print.PrintThread;
import emo.ebeans.Theme;
import emo.enative.ENativeMethods;
import emo.graphics.GraphicsState;
import emo.common.BarKey;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * 跟壳做进程间通信的一些方法
 */
public class ShellMethods implements Runnable {

    /**
     * Copy of the arguments given to openSelectedFile; only run reads it.
     */
    private String[] name;
    private static int hWelcomeWnd;
    /**
     * 欢迎窗
     */
    private static JWindow startWindow = null;
    /**
     * CPU主频
     */
    private static String cpuFreq;
    /**
     * 是否为快速退出
     */
    private static boolean isFromQuickQuit = false;
    
    /**
     * 主框架是否显示了
     */
    private static boolean isMainFrameShow = false;

	/**
	 * 打印线程
	 */
	private static PrintThread rightThread;

    /**
     * 打开关联的文档
     */
    public static void openSelectedFile(String[] name) {
        if (ControlSystem.isClosing || GraphicsState.locked || ControlSystem.mainFrame == null) {
        	return;
        }
        // 等待当前操作及打印线程结束
        while (RunState.busy || ControlSystem.pendingCount != 0 || rightThread != null && rightThread.isAlive()) {
            try {
                Thread.sleep(500);
            } catch(Exception e) {
            }
        }
        // prepareOpen runs for everything except a three-character "?x?" quit message, including a
        // null array; a non-null array must have at least one element.
        if (name == null || name[0].length() != 3 ||
                name[0].charAt(0) != '?' || name[0].charAt(2) != '?') {
            ControlSystem.prepareOpen();
        }
        if (name == null) {
            return;
        }
        ShellMethods hdEvent = new ShellMethods();
        // The array is cloned so that later changes by the caller do not affect the queued
        // request.
        hdEvent.name = name.clone();
        SwingUtilities.invokeLater(hdEvent);
    }

    /**
     * 响应接收事件
     */
    public void run() {
        if (name[0].charAt(0) == '?' && name[0].charAt(2) == '?') { // ?x?退出消息
            if (name[0].equals("?0?")) {
                // isFromQuickQuit is true only while handleQuit runs for "?0?", so a closeShell
                // call made during that quit sends nothing to the shell.
                isFromQuickQuit = true;
            }
            DrawContext context = AppState.current;
            BarKey quit = context == null ? null : context.barKey;

            // The quit goes ahead unless a bar key exists in a non-zero state; "?2?" forces it
            // regardless of that state.
            if (quit == null || name[0].equals("?2?") || quit.getState() == 0)
            { // if quit == null or "?2?" or normal state
                ControlSystem.handleQuit(name[0]);
            }
            isFromQuickQuit = false;
        } else if (name.length > 1 && name[0].equalsIgnoreCase("/p")) {
            if (!canPrint()) {
                return;
            }
			// The print thread is kept in rightThread so openSelectedFile can wait for it; it runs
			// directly on the event thread because invokeAndWait cannot be called from there.
			rightThread = new PrintThread(name[1], true);
            if( SwingUtilities.isEventDispatchThread() ){
            	rightThread.run();
            }else{
            try {
                SwingUtilities.invokeAndWait(rightThread);
            } catch (Exception ex) {
                ErrorLog.log(ex);
            }
            }
        } else if (!RunState.isRestricted() && AppState.checkPermission(511)) {
            // Any other argument list opens files, but only when the same two checks that canPrint
            // starts with both pass.
            ControlSystem.openFiles(name);
        }
    }

    /**
     * 判断是否可以打印
     */
    public static boolean canPrint() {
        // Printing also requires either no active view or button 14 to be enabled.
        return !RunState.isRestricted() && AppState.checkPermission(511) &&
                (ControlSystem.getActiveView() == null ||
                		ButtonRegistry.isEnabled3(14));
    }

    /**
     * 判断指定进程是否运行
     */
    public static boolean isProgramRun(String name) {
        // 平台: 0 为 Windows, 1 为 Linux
        if (Theme.platform == 0) {
            return ENativeMethods.isProgramRun(name + ".exe");

        } else if (Theme.platform == 1) {
            return isLinuxProgramRun(name);
        }
        return false;
    }

    /**
     * Any output from pgrep counts as a match: up to 128 bytes are read and only the first
     * character is tested against NUL, so no output or any exception yields false.
     */
    private static boolean isLinuxProgramRun(String name) {
        try {
            Runtime rt = Runtime.getRuntime();
            Process p = rt.exec(new String[] { "pgrep", "-f", "--", String.valueOf(name) });
            byte[] o = new byte[128];
            p.getInputStream().read(o);
            String s = new String(o);
            if (s != null && s.codePointAt(0) != 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断EIOffice是否运行
     */
    public static boolean isEIOfficeRuning() {
        if (Theme.platform == 0) {
            return ENativeMethods.isProgramRun("EIOffice.exe");
        } else if (Theme.platform == 1) {
            return isLinuxProgramRun("EIOffice.bin");
        }
        // Platforms other than 0 and 1 report true here, while isProgramRun reports false for
        // them.
        return true;
    }

    public static boolean closeShell() {
        if (!isFromQuickQuit) {
            // Returns the native send result; during a quick quit nothing is sent and true is
            // returned.
            return ENativeMethods.sendMsgToShell("?exit?", "EvermoreEduMailSlot");
        }
        return true;
    }

    /**
     * Method to close the file convert program.
     */
    public static boolean closeEIOFileConvert() {
        return ENativeMethods.sendMsgToShell("?exit?", "FileConvertMailSlot");
    }

    
    /**
     * 欢迎窗
     */
    private static void showSplash(String splashName) {
        Image splash = Toolkit.getDefaultToolkit().getImage(splashName);
        if (splash == null) {
            return;
        }
        JLabel head = new JLabel(new ImageIcon(splash));
        if (head == null) {
            return;
        }
        Dimension size = head.getPreferredSize();
        startWindow = new JWindow();
        startWindow.getContentPane().add(head);
        Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the window on the screen using the label's preferred size, then pauses the
        // calling thread for 100 ms.
        startWindow.setBounds((screensize.width - size.width) / 2, (screensize.height - size.height) / 2, size.width, size.height);
        startWindow.setVisible(true);
        try {
            Thread.sleep(100);
        } catch (Exception e) {
        }
    }

    public static void closeSplash() {
        // Marks the main frame as shown, then closes the Java splash window and the native welcome
        // window if either exists.
        isMainFrameShow = true;
        if (startWindow != null) {
            startWindow.dispose();
            startWindow = null;
        }
        if (hWelcomeWnd != 0) {
            ENativeMethods.closeStartImageWin(hWelcomeWnd);
        }
    }

    /**
     * Returns the first run of digits and dots; for example " 2.40GHz" is trimmed to "2.40GHz" and
     * gives "2.40". The trimmed value is stored back. The result is null when cpuFreq is null or
     * contains no digit or dot.
     */
    public static String getCpuFreq() {
        if( cpuFreq == null){
            return null;
        }
        if( cpuFreq.contains(" ")){
            cpuFreq = cpuFreq.trim();
        }
        int len = cpuFreq.length();
        char c;
        int from = 0;
        boolean isStart = false;
        for(int i=0; i<len; i++) {
            c = cpuFreq.charAt(i);
            if( '0' <= c && c <= '9' || c== '.' ){
                if( !isStart ){
                    from = i;
                    isStart = true;
                }
            }else if( isStart ){
                return cpuFreq.substring(from, i);
            }
        }
        if( !isStart ){
            return null;
        }
        return cpuFreq.substring(from, len);
    }
}
