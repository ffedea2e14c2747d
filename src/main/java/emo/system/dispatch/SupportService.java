/*
 * Serves the help and support menu. It starts separate Java processes for the help launcher and
 * the help viewer, sends them text commands through their standard input, and shows the
 * registration, license, about and upgrade screens. The help-opening actions first check
 * LicenseChecker.isAvailable; when that fails they show a platform-dependent message or page
 * instead. The launcher and viewer processes are held in ControlSystem: sendRaw writes bytes to
 * the launcher as given, while sendText appends the command terminator and writes to the viewer.
 * The static ready flag and the per-instance busy flag stop launchSupport from running its
 * fallback or its start-up twice at once.
 */
package emo.system.dispatch;

import emo.help.topics.RegistrationStrings;
import emo.ui.license.RegistrationDialog;
import emo.ui.license.LicenseInfoDialog;
import emo.upgrade.UpgradeDialog;
import app.about.HelpStrings;
import app.about.AboutDialog;
import emo.ebeans.Theme;
import emo.ebeans.data.Dispatcher;
import emo.ebeans.MenuItemButton;
import emo.enative.ENativeMethods;
import emo.app.AppContext;
import emo.license.LicenseChecker;
import emo.system.dispatch.MacroController;
import emo.web.browser.BrowserLauncher;
import emo.system.ControlSystem;
import emo.system.PathResolver;
import emo.system.HelpTextResources;
import emo.system.MessageBox;
import emo.system.ErrorLog;

import java.io.File;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 科教之星帮助
 */
public class SupportService extends Dispatcher {

    /**
     * Message shown when help is unavailable on platforms other than 1.
     */
    private final static String MESSAGE_ID_1 = "w10599";

    /**
     * Message shown on platform 1 when help is unavailable, including by launchSupport's fallback.
     */
    private final static String MESSAGE_ID_2 = "w11018";

    public static int status;

    /**
     * Shared across instances and cleared while launchSupport's fallback message or page is up, so
     * a second call made in the meantime does nothing.
     */
    private static boolean ready = true;

    /**
     * Set for the whole of a launchSupport start-up, so a repeated call returns at once.
     */
    private boolean busy = false;

    /**
     * 拼写启动帮助或呼叫帮助的命令行
     *
     * @param main 主类名
     * @return 命令行
     */
    private String buildCommand(String main) {
        // Builds one command line in this order: the Java executable, platform flags, the class
        // path to the application jar, JVM options, the main class, and finally the install
        // directory as an argument.
        StringBuffer o = new StringBuffer();

        String str = PathResolver.getPath(7);
        // The trailing separator is dropped so the joins below do not double it; for example, an
        // install path ending in "App" plus a separator becomes "App", and the jar is placed
        // directly under it.
        if (str.endsWith(File.separator)) {
            str = str.substring(0, str.length() - 1);
        }
        String EIOfficeJarDir = str + File.separator
                + "EIOffice.jar";
        // On platform 0 the javaw path is wrapped in quotes, so a java.home containing spaces
        // stays one token.
        if (Theme.platform == 0) {
            if (System.getProperty("java.home") != null) {
                o.append("\"");
                o.append(System.getProperty("java.home"));
                o.append(File.separatorChar);
                o.append("bin");
                o.append(File.separatorChar);
                o.append("javaw.exe").append("\" ");
            } else {
                o.append("javaw.exe ");
            }
            // lans is set to 1 here, so the zh/CN locale flags are the ones appended.
            int lans = 1;
            if (lans == 1) {
                o.append("-Duser.language=zh -Duser.country=CN");
            } else if (lans == 2) {
                o.append("-Duser.language=zh -Duser.country=TW");
            } else if (lans == 3) {
                o.append("-Duser.language=ja -Duser.country=JP");
            }
            // Class path is ".", then ';', then the jar path, all inside one
            // pair of quotes.
            o.append(" -cp \".;").append(
                    EIOfficeJarDir).append("\"");
        } else if (Theme.platform == 1) {
            if (System.getProperty("java.home") != null) {
                o.append(System.getProperty("java.home"));
                o.append(File.separatorChar);
                o.append("bin");
                o.append(File.separatorChar);
            }
            o.append("java ");
            // On the other platforms the class path is a separator character followed by the jar
            // path, without quotes.
            o.append("-classpath ").append(File.separatorChar).append(
                    EIOfficeJarDir);
        } else {
            o.append("java ");
            o.append("-classpath ").append(File.separatorChar).append(
                    EIOfficeJarDir);
        }
        o.append(" -noverify ");
        o.append(" -Dsun.java2d.noddraw=true ");
        String mx = Theme.toJvmArgs();
        // main arrives padded with spaces, which separate it from the JVM options and from the
        // trailing separator plus install directory.
        o.append(mx).append(main)
                .append(File.separatorChar).append(str);
        return o.toString();
    }

    /**
     * 启动科教之星。
     */
    public void launchSupport() {
        // Without a license, the fallback opens help page 2 in a browser, except on platform 1,
        // where message 2 is shown instead.
        if (!LicenseChecker.isAvailable(0, 0, null)) {
            // ready stays false while that fallback runs, so overlapping calls skip it instead of
            // opening it twice.
            if (ready) {
                ready = false;
                if (Theme.platform != 1) {
                    BrowserLauncher.openUrl(HelpTextResources.getUrl(2));
                } else {
                    MessageBox.show(ControlSystem.getMainFrame(), MESSAGE_ID_2);
                }
                ready = true;
            }
            return;
        }
        // 防止重复启动
        if (busy) {
            return;
        }
        busy = true;

        try {
            // The launch command goes to the viewer through sendText, which does nothing when no
            // viewer process exists.
            sendText(HelpStrings.launchCommand.getBytes(HelpStrings.encodings[1]));
        } catch (UnsupportedEncodingException e) {
        }

        // 启动帮助
        try {
            // Starts the launcher only when it is not already running; otherwise the running help
            // is brought up with showHelp.
            if (!ControlSystem.isHelpRunning(true)) {
                // Macros are suspended before the launcher process starts.
                MacroController.setSuspended(true);
                String cmd = buildCommand(" emo.R7k3.g55T ");
                Process process = Runtime.getRuntime().exec(cmd);
                // The new process reports window ids, and the first four are handed to
                // HelpStrings.initLauncher together with 13040.
                int[] ids = ControlSystem.readWindowIds(process, true);
                HelpStrings.initLauncher(ids[0],
                        ids[1], ids[2], ids[3], 13040);
                // The first message to a fresh launcher is the topic prefix, two field separators
                // and the terminator. It is sent raw because it already carries its own
                // terminator.
                String msg = HelpStrings.topicPrefix
                        + HelpStrings.fieldSeparator
                        + HelpStrings.fieldSeparator
                        + HelpStrings.commandTerminator;
                sendRaw(msg.getBytes(HelpStrings.encodings[1]));
            } else {
                ControlSystem.showHelp(true, true);
            }
            // The one-second pause keeps busy set a little longer, so a quick repeat call is
            // ignored.
            Thread.sleep(1000);
        } catch (Exception ex) {

        }
        // Exceptions are caught above, so busy is cleared after a failed start as well as a
        // successful one.
        busy = false;
    }

    /**
     * 打开科教之星的指定主题的帮助内容。
     *
     * @param which 打开帮助时呼叫的内容类型
     */
    public void openHelp(int which) {
        // A license failure shows message 1, or message 2 on platform 1, and nothing is opened.
        if (!LicenseChecker.isAvailable(0, 0, null)) {
            if (Theme.platform != 1) {
                MessageBox.show(ControlSystem.getMainFrame(), MESSAGE_ID_1);
            } else {
                MessageBox.show(ControlSystem.getMainFrame(), MESSAGE_ID_2);
            }
            return;
        }
        openHelp(true, which);
    }

    /**
     * 打开帮助并呼叫指定内容
     *
     * @param show  是否发送默认主题
     * @param which 打开帮助时呼叫的内容类型
     */
    private void openHelp(boolean show, int which) {
        try {
            // The open command goes raw to the launcher before the viewer is checked, whether or
            // not the viewer is running.
            sendRaw(HelpStrings.openCommand.getBytes(HelpStrings.encodings[1]));
            // A missing viewer is started and initialized with its window ids. A running one gets
            // the same content command plus the activate command, which brings it forward.
            if (!ControlSystem.isHelpRunning(false)) {
                String cmd = buildCommand(" emo.R7k3.vH01 ");
                Process process = Runtime.getRuntime().exec(cmd);
                int[] ids = ControlSystem.readWindowIds(process, false);
                HelpStrings.initViewer(ids[0],
                        ids[1], ids[2], ids[3], 13040);

                // which 0 selects the new-features content; any other value selects the
                // introduction.
                if (which == 0) {
                    sendText(HelpStrings.newFeaturesCommand.getBytes(HelpStrings.encodings[1]));
                } else {
                    sendText(HelpStrings.introCommand.getBytes(HelpStrings.encodings[1]));
                }
            } else {
                if (which == 0) {
                    sendText(HelpStrings.newFeaturesCommand.getBytes(HelpStrings.encodings[1]));
                } else {
                    sendText(HelpStrings.introCommand.getBytes(HelpStrings.encodings[1]));
                }
                sendText(HelpStrings.activateCommand.getBytes(HelpStrings.encodings[1]));
            }
            // When show is set, the matching topic title is also sent with the topic prefix;
            // sendHelpText passes false because it sends its own title.
            if (show) {
                String category = null;
                if (which == 0) {
                    category = HelpStrings.topicPrefix;
                    category += "新增及改进功能概述";
                } else {
                    category = HelpStrings.topicPrefix;
                    category += "科教之星 简介";
                }

                try {
                    sendText(category.getBytes(HelpStrings.encodings[1]));
                } catch (UnsupportedEncodingException e) {
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * 显示关于帮助
     */
    public void showAbout() {
        // Delegates with a fixed category, which showAbout(String) then prefixes to form the
        // topic.
        showAbout("关于函数");
    }

    /**
     * 显示指定分类的关于帮助
     *
     * @param category String 参数
     */
    public void showAbout(String category) {
        if (!LicenseChecker.isAvailable(0, 0, null)) {
            if (Theme.platform != 1) {
                MessageBox.show(ControlSystem.getMainFrame(), MESSAGE_ID_1);
            } else {
                MessageBox.show(ControlSystem.getMainFrame(), MESSAGE_ID_2);
            }
            return;
        }
        // The category becomes a topic by prefixing HelpStrings.topicPrefix, then goes through
        // sendHelpText, which checks the license again.
        category = HelpStrings.topicPrefix + category;
        sendHelpText(category);
    }

    /**
     * 发送帮助文本
     *
     * @param docName String 参数
     */
    public void sendHelpText(String docName) {
        if (!LicenseChecker.isAvailable(0, 0, null)) {
            if (Theme.platform != 1) {
                MessageBox.show(ControlSystem.getMainFrame(), MESSAGE_ID_1);
            } else {
                MessageBox.show(ControlSystem.getMainFrame(), MESSAGE_ID_2);
            }
            return;
        }
        // Opens or activates the viewer with the new-features content but no default title, then
        // sends docName as the topic to show.
        openHelp(false, 0);
        try {
            sendText(docName.getBytes(HelpStrings.encodings[1]));
        } catch (Exception ex) {

        }
    }

    /**
     * 请求技术支持：把支持请求发给帮助
     *
     * @param command 支持请求
     */
    public void requestSupport(String command) {
        // Support requests take the same path as any help topic: the license check, opening the
        // viewer, then the text.
        sendHelpText(command);
    }

    /**
     * 向科教之星发送 text 中的文本
     */
    private void sendText(byte[] text) {
        if (ControlSystem.helpViewer != null) {
            try {
                // The bytes are decoded and re-encoded with encodings[1], so the terminator is
                // appended as text in the same encoding.
                String cmd = new String(text,
                        HelpStrings.encodings[1]) + HelpStrings.commandTerminator;
                OutputStream stream =
                        ControlSystem.helpViewer.getOutputStream();
                stream.write(cmd.getBytes(HelpStrings.encodings[1]));
                stream.flush();
            } catch (Exception e) {

            }
        }
    }

    /**
     * 向科教之星发送文本
     */
    private void sendRaw(byte[] text) {
        // Unlike sendText, this adds no terminator, so callers must include one where it is
        // needed.
        if (ControlSystem.helpLauncher != null) {
            try {
                OutputStream stream = ControlSystem.helpLauncher.getOutputStream();
                stream.write(text);
                stream.flush();
            } catch (Exception e) {

            }
        }
    }

    /**
     * 注册
     */
    public void showRegistration() {
        // Any non-null value at section 3, position (1, 3) is treated as an existing registration.
        Object obj = (Object) AppContext.getInstance()
                .getSection(3)
                .getValue(1, 3);
        if (obj != null) {
            // 您已经注册过了
            MessageBox.show("c10836");
            return;
        }

        new RegistrationDialog(ControlSystem.getMainFrame(), true);
    }

    /**
     * 注册信息
     */
    public void showLicenseInfo() {
        String obj = (String) AppContext.getInstance()
                .getSection(3)
                .getValue(1, 3);
        // 查看注册信息
        if (obj != null && !obj.equals("")) {
            // The stored value has the form index, '*', deadline. For example, "2*0" picks
            // licenseTypes[2], and because the deadline is "0" it shows the no-limit label.
            int iIndex = obj.indexOf(42);// '*'
            String license = RegistrationStrings.licenseTypes[Integer.valueOf(obj
                    .substring(0, iIndex)).intValue()];
            String deadline = obj.substring(iIndex + 1);
            if (deadline.equals("0")) {
                deadline = "无期限";
            }
            MessageBox.show("c10835", license, deadline, true);
        } else {
            // Without a stored value, the license info dialog opens instead.
            new LicenseInfoDialog(ControlSystem.getMainFrame(), true);
        }
    }

    /**
     * 电子帮助
     */
    public static void openHelpFile() {
        // Without a license, platforms other than 1 get an inline message box and platform 1 gets
        // message 2. Otherwise index.html in the install directory's HelpFiles folder opens in the
        // browser.
        if (!LicenseChecker.isAvailable(0, 0, null)) {
            if (Theme.platform != 1) {
                String msg = "科教之星没有安装帮助，请点击【帮助】-【在线教程】，到示例公司网站上下载最新帮助补丁并安装，然后再使用帮助，谢谢。";
                MessageBox.show("示例科教之星", -2, -1, msg,
                        -2);
            } else {
                MessageBox.show(ControlSystem.getMainFrame(), MESSAGE_ID_2);
            }
            return;
        }
        //打开操作手册文件
        String helpFile = PathResolver.getPath(7)
                .concat(File.separator)
                .concat("HelpFiles").concat(File.separator)
                .concat("index.html");
        BrowserLauncher.openFile(helpFile);
    }

    /**
     * 菜单项选择处理
     */
    @Override
    public void handle(int bar, int id, MenuItemButton button, int command,
                       int type) {
        // Dispatches on the bar code; within some bars, id or command then picks the action.
        switch (bar) {
            case 279:// 电子帮助
                openHelpFile();
                break;
            case 280: { //科教之星帮助
                // id 360 opens new-features help and id 362 the about topic. Command 2 opens the
                // local help file, and anything else opens the help-system topic.
                if (id == 360) { // 新增及改进功能概述
                    openHelp(0);
                } else if (id == 362) {
                    showAbout();
                } else if (command == 2) {
                    openHelpFile();
                } else {
                    sendHelpText(HelpStrings.topicPrefix
                            + "关于科教之星帮助系统");
                }
            }
            break;
            case 281:
                // Commands -1 and 7 both open help page 11; the others are matched below, and any
                // command not matched opens the about dialog.
                if (command != -1 && command != 7) {
                    if (command == -2) {
                        BrowserLauncher.openUrl(HelpTextResources.getUrl(12));
                    } else if (command == 9) {
                        BrowserLauncher.openUrl(HelpTextResources.getUrl(2));
                    } else if (command == 2) {
                        showRegistration();
                    } else if (command == 3) {
                        sendHelpText(HelpStrings.topicPrefix
                                + "隐私声明");
                    } else if (command == 4) {
                        sendHelpText(HelpStrings.topicPrefix
                                + "科教之星 的独特功能");
                    } else if (command == 5) {
                        String surl = "http://forum.example/post.php"
                                + "?action=newthread&fid=45";
                        BrowserLauncher.openUrl(surl);
                    } else if (command == 6) {
                        showLicenseInfo();
                    } else if (command == 10) {
                        BrowserLauncher.openUrl("http://forum.example/index.php");
                    } else if (command == 8) {
                        // When started from the menu, the upgrader runs without the -auto
                        // argument.
                        runUpgrade(false);
                    } else {
                        new AboutDialog(ControlSystem.getMainFrame());
                    }
                } else {
                    BrowserLauncher.openUrl(HelpTextResources.getUrl(11));
                }
                break;
            case 282:
                new AboutDialog(ControlSystem.getMainFrame());
                break;
            case 657: {
                new UpgradeDialog(ControlSystem.getMainFrame(), true, 0).show();
            }
            break;
            default:
                break;
        }
    }

    /**
     * 运行升级
     */
    public static boolean runUpgrade(boolean noask) {
        // Locates the upgrader in the install directory's Upgrade folder and starts it, returning
        // whether it was started.
        StringBuffer o = new StringBuffer();

        String str = PathResolver.getPath(7);
        if (str.endsWith(File.separator)) {
            str = str.substring(0, str.length() - 1);
        }
        String upgradeDir = str + File.separator +
                "Upgrade" + File.separator;
        // Platform 0 uses Upgrade.exe and platform 1 uses Upgrade.jar behind a "java -jar
        // -noverify" prefix. On any other platform the path stays the folder itself, and the
        // method later returns false.
        if (Theme.platform == 0) {
            upgradeDir += "Upgrade.exe";
        } else if (Theme.platform == 1) {
            if (System.getProperty("java.home") != null) {
                o.append(System.getProperty("java.home"));
                o.append(File.separatorChar);
                o.append("bin");
                o.append(File.separatorChar);
            }
            o.append("java ");
            o.append(" -jar");
            o.append(" -noverify ");
            upgradeDir += "Upgrade.jar";
        }
        // A missing executable or jar returns false without starting anything.
        if (!new File(upgradeDir).exists()) {
            return false;
        }
        if (Theme.platform == 0) {
            // noask adds the -auto argument; platform 0 starts the upgrader through the native
            // shell call and platform 1 through Runtime.exec.
            if (noask) {
                return ENativeMethods.shellExe(40, "open", upgradeDir, "-auto", 1);
            }
            return ENativeMethods.shellExe(40, "open", upgradeDir, "", 1);
        } else {
            if (Theme.platform == 1) {
                if (noask) {
                    upgradeDir += " -auto";
                }
                o.append(upgradeDir);
                try {
                    Runtime.getRuntime().exec(o.toString());
                    return true;
                } catch (Exception ex) {
                    // A failure to start is logged and reported as false.
                    ErrorLog.log(ex);
                    return false;
                }
            } else {
                return false;
            }
        }
    }

}
