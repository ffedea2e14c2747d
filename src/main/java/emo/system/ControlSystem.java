package emo.system;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.BitSet;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.undo.UndoManager;

import emo.common.BarKey;
import emo.common.Options;
import emo.doc.AngleUnit;
import emo.ebeans.FocusManager;
import emo.ebeans.Theme;
import emo.ebeans.data.Dispatcher;
import emo.ebeans.data.MenuPluginLoader;
import emo.gallery.ExportHelper;
import emo.gallery.ResourceBrowser;
import emo.gallery.ResourceListPanel;
import emo.graphics.DrawingHost;
import emo.enative.Neighborhood;
import emo.graphics.TargetView;
import emo.graphics.arrow.ViewHolder;
import emo.ss.edit.EditEvent;
import emo.ss.model.AttributeStore;
import emo.ss.view.panel.StatusPanel;
import emo.system.actions.DispatchBase;
import emo.system.dispatch.MacroController;
import emo.system.dispatch.NavigationService;

/**
 * The program's hub: holds the main frame and the state that the parts read.
 */
public class ControlSystem {
    /** The program's main frame, made by the first launch. */
    public static MainFrame mainFrame;
    /** The arguments that the program was started with, or null. */
    static String[] startupArgs;
    /** The action code of the last launch (1, 1073741824 or 2); also the view type. */
    public static int appMode;

    /** The type of the application that has the focus, and of the main application. */
    public static int appType;
    public static int activeAppType;
    public static int mainAppType;
    public static int mainAppId;
    public static int activeAppIndex;
    public static int appKind;
    public static int productType;
    /** The application mode of the active window (0-2 built in, else a plug-in's launch code). */
    public static int mode;
    /** The mode of the active view's tool (the sketch's: 1 drawing, 4 selecting). */
    static int toolMode;
    public static int controlMode;
    public static int layoutMode;
    public static int activeBank;
    public static int currentPage;
    public static int fillMode;
    public static int options;
    public static int pendingCount;
    public static boolean isClosing;
    public static boolean isLocked;
    public static boolean editingActive;
    static int editingVariant;
    static boolean macroActive;
    static boolean macroMode;
    static boolean busy;
    static boolean dragging;
    static Object dragContent;
    static int cursorMode;
    /** The tool state: the tool id, then its two parameters. */
    static int[] toolState = {0, -1, -1};
    /** The main frame's command dispatcher: a command number runs its command. */
    public static Dispatcher dispatcher;

    /** The component of the active view (set by the state dispatcher). */
    static JComponent activeComponent;
    static AngleUnit angleUnit;
    /** The edit in progress in the active sheet, or null. */
    static EditEvent editEvent;
    static Neighborhood neighborhood;
    /** Product and user information by id (35 serial number, 38 user, 39 organisation). */
    static String[] info = new String[64];

    /** The main menu data: the main frame's menu provider. */
    public static MenuProvider menuProvider;

    /** The toolbars of the main frame. */
    public static ToolBarManager toolBarManager;
    /** The saved state of the main bar's actions. */
    public static PersistentState actionState;

    public static Container contentPane;
    public static Container panelContainer;
    public static Window activePanel;
    public static Component sidePanel;
    public static Component keyStatusTarget;
    public static StatusPanel statusPanel;
    public static NavigationService navigationService;
    public static DispatchBase primaryService;
    public static ImageLoader imageManager = new ImageLoader();
    public static Process helpLauncher;
    public static Process helpViewer;
    public static Commands commands = new Commands();
    public static Progress progress = new Progress();
    public static UndoHistory undoManager = new UndoHistory();
    public static ViewSwitcher viewSwitcher = new ViewSwitcher();
    public static Settings settings = new Settings();
    public static Overlay overlay;
    public static PrintService printService = new PrintService();

    private static ControlSystem instance;
    private int state;
    private TargetView activeTarget;
    private MacroController macroManager;

    /** The selected state of the commands, by index. */
    public static class Commands {
        private final BitSet selected = new BitSet();

        public boolean isSelected(int index) {
            return selected.get(index);
        }

        public void setSelected(int index, boolean on) {
            selected.set(index, on);
        }
    }

    /** A progress bar in a small window over the main frame. */
    public static class Progress {
        private JWindow window;
        private JProgressBar bar;

        public void show(int min, int max, Color fg, Color bg, String text, boolean indeterminate, String title) {
            bar = new JProgressBar(min, max);
            bar.setForeground(fg);
            bar.setBackground(bg);
            bar.setIndeterminate(indeterminate);
            bar.setString(title);
            bar.setStringPainted(true);
            window = new JWindow(mainFrame);
            window.getContentPane().add(bar, BorderLayout.CENTER);
            window.setSize(300, 40);
            window.setLocationRelativeTo(mainFrame);
            window.setVisible(true);
        }

        public void update(int value) {
            if (bar == null) {
                return;
            }
            bar.setValue(value);
            if (value >= bar.getMaximum()) {
                window.dispose();
                window = null;
                bar = null;
            }
        }
    }

    /** The program's undo history: the names of the steps to undo or redo, for the menus. */
    public static class UndoHistory extends UndoManager {

        public String getPresentationName(boolean undo) {
            return undo ? getUndoPresentationName() : getRedoPresentationName();
        }

        /** The names of the steps that undo (or redo) would take, the next one first. */
        public Object getHistory(boolean undo) {
            java.util.ArrayList<String> names = new java.util.ArrayList<String>();
            int next = edits.indexOf(editToBeUndone());
            if (undo) {
                for (int i = next; i >= 0; i--) {
                    names.add(edits.get(i).getPresentationName());
                }
            } else {
                for (int i = next + 1; i < edits.size(); i++) {
                    names.add(edits.get(i).getPresentationName());
                }
            }
            return names.toArray(new String[0]);
        }
    }

    /** Switches the view mode of the document windows. */
    public static class ViewSwitcher {

        public void switchTo(int viewMode) {
            AppState.viewMode = viewMode;
            AppState.refresh(null);
        }
    }

    /** The program's on/off options, by id. */
    public static class Settings {
        private final BitSet enabled = new BitSet();

        public boolean isEnabled(int id) {
            return enabled.get(id);
        }
    }

    /** An overlay drawn over a target view. */
    public static class Overlay {
        private Object target;

        public void setTarget(Object target) {
            this.target = target;
        }
    }

    /** Writes a new mail in the system's mail program. */
    public static class MailService {

        public void compose() {
            try {
                if (java.awt.Desktop.isDesktopSupported()
                        && java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.MAIL)) {
                    java.awt.Desktop.getDesktop().mail();
                }
            } catch (java.io.IOException e) {
                ErrorLog.log(e);
            }
        }
    }

    public static ControlSystem getInstance() {
        if (instance == null) {
            instance = new ControlSystem();
        }
        return instance;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public MailService getMailService() {
        return new MailService();
    }

    public FaxService getFaxService() {
        return new FaxService();
    }

    public TargetView getActiveTarget() {
        return activeTarget;
    }

    public static void setStartupArgs(String[] args) {
        startupArgs = args;
    }

    /**
     * Opens the main frame for the given action code (1, 1073741824 or 2 from the splash frame).
     */
    public static void launchAction(int code) {
        appMode = code;
        if (mainFrame == null) {
            // The skin's colours and fonts, from the style the start was given (else style 1).
            Theme.applyLookAndFeel(-1);
            mainFrame = new MainFrame("晨光学堂");
            mainFrame.setIconImage(ImageLoader.loadImage(5582, false));
            mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            // The desktop 1024 wide, and the gallery (160) beside it.
            mainFrame.setSize(1184, 740);
            mainFrame.setLocationRelativeTo(null);
            contentPane = mainFrame.getContentPane();
            // The built-in plug-in (the sketch, /emo/sketchapp/plugin.txt) and the table of the
            // applications it adds; a plug-in launch code picks its row. A plug-in that registers
            // (0x10) has its bars and menu items read by the bars and the popup menus.
            int plugins = MenuPluginLoader.loadPlugins("/emo/sketchapp/plugin.txt".toCharArray(), false);
            StartupConfig.flags |= plugins & 0x10;
            Options.featureFlags |= plugins & 0x10;
            ResourceTable.loadTable();
            // The menus and bars: one provider serves the menu data, actions, icons and keys; the
            // bar manager docks the bars round the desktop (the menu bar on top) and loads the main
            // bar, whose first page of keys goes to the provider.
            menuProvider = new MenuProvider();
            ButtonRegistry.initDefaults();
            JPanel barArea = new JPanel(new BorderLayout());
            contentPane.add(barArea, BorderLayout.CENTER);
            toolBarManager = new ToolBarManager(barArea);
            toolBarManager.prepare(null, 0, false);
            toolBarManager.update(-3);
            actionState = ToolBarManager.mainBar;
            barArea.add(AppState.desktop, BorderLayout.CENTER);
            // Mnemonics and accelerators reach the window that owns them through the focus manager.
            new FocusManager(AppState.desktop) {
            }.register(mainFrame);
            // The status area: shown as the status bar option says (panel mode 1, or 2 with one
            // view; 0, hidden, unless set).
            statusPanel = new StatusPanel();
            contentPane.add(statusPanel, BorderLayout.SOUTH);
            // The gallery beside the desktop: its section of column 0 (a group of no items yet)
            // keeps the tools that the sketch saves (工具 → 创建新工具).
            ResourceBrowser gallery = new ResourceBrowser();
            gallery.saveCache("0", null, new Object[] {null, null, null, null, null, null, null, new int[0],
                    new Object[0], new Object[0], new Object[0], new Object[0], new Object[0]});
            gallery.add(new ResourceListPanel(gallery, new Object[] {new Object[] {"几何作图"}, "0"}, 2, 0, 1,
                    new StringBuffer("0")));
            gallery.setPreferredSize(new Dimension(160, 0));
            contentPane.add(gallery, BorderLayout.EAST);
            ExportHelper.setGallery(gallery);
            StateDispatcher.updateVisibility(0);
            // The bars' layout is kept for the next run (saveAll saves on a negative code).
            mainFrame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    toolBarManager.saveAll(-1, null);
                }
            });
        }
        mainFrame.setVisible(true);
        if (code >= 3 && AppState.current == null) {
            // A plug-in's launch code (1073741824: the first plug-in, the sketch) opens a new
            // document of it in the desktop, showing the view that the plug-in's handler gives;
            // the document is the first sheet of a new workbook of its book.
            newDocument(code);
        }
    }

    /**
     * Opens a new document of a plug-in application (its launch code, 1073741824 for the sketch)
     * in the desktop, and makes it the active window.
     */
    public static void newDocument(int code) {
        BarKey book = new BarKey(null, null);
        AngleUnit sheet = new AttributeStore(book).addSheet(-1, null).getModel();
        DrawContext session = StateDispatcher.createSession(book, null, sheet, code, 0);
        if (session.handler instanceof Component) {
            session.getContentPane().add((Component) session.handler);
        }
        AppState.desktop.add(session);
        session.setSize(AppState.desktop.getSize());
        session.setVisible(true);
        AppState.switchContext(AppState.current, session, true);
    }

    /** Starts with arguments (files to open): opens the main frame as the first launch button does. */
    public static void runStartup(String[] args) {
        setStartupArgs(args);
        launchAction(1);
    }

    public static Frame getFrame() {
        return mainFrame;
    }

    public static MainFrame getMainFrame() {
        return mainFrame;
    }

    public static Window activeWindow() {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    }

    /** The active document window (AppCommands restores it when it is iconified). */
    public static DrawContext getActiveFrame() {
        return AppState.current;
    }

    public static JDesktopPane getDesktop() {
        return AppState.desktop;
    }

    public static int getAppType() {
        return appType;
    }

    public static int getViewType() {
        return appMode;
    }

    public static int getMode() {
        return toolMode;
    }

    public static void setMode(int m) {
        toolMode = m;
    }

    public static int getOperationMode() {
        return controlMode;
    }

    public static int getOptions() {
        return options;
    }

    public static void setOptions(int value) {
        options = value;
    }

    public static void setToolState(int[] state) {
        toolState = state;
    }

    public static int[] getModes() {
        return toolState;
    }

    public static void setActiveComponent(JComponent component) {
        activeComponent = component;
    }

    public static JComponent getDefaultComponent() {
        return mainFrame != null ? mainFrame.getRootPane() : null;
    }

    public static void clearCurrent() {
        activeComponent = null;
    }

    /**
     * The objects of the active view: those that its handler shows (query 18), else those of the
     * active component's drawing host, or null.
     */
    public static ViewHolder getActiveView() {
        ApplicationContext handler = StateDispatcher.currentHandler();
        Object view = handler != null ? handler.getApplicationInfo(18, null) : null;
        if (view instanceof ViewHolder) {
            return (ViewHolder) view;
        }
        return activeComponent instanceof DrawingHost ? ((DrawingHost) activeComponent).getViewHolder() : null;
    }

    /** The tool of the active view: its component. */
    public static Object getActiveTool() {
        return activeComponent;
    }

    /** The handler of the active view (StateDispatcher.currentHandler), or null. */
    public static ApplicationContext getActiveContext() {
        return StateDispatcher.currentHandler();
    }

    public static EditEvent getEditEvent() {
        return editEvent;
    }

    public static AngleUnit getAngleUnit() {
        return angleUnit;
    }

    public static Neighborhood getNeighborhood() {
        if (neighborhood == null) {
            neighborhood = new Neighborhood();
        }
        return neighborhood;
    }

    public static MacroController getMacroManager() {
        ControlSystem cs = getInstance();
        if (cs.macroManager == null) {
            cs.macroManager = new MacroController();
        }
        return cs.macroManager;
    }

    /** The program's folder, ending with a separator. */
    public static String getBasePath() {
        return System.getProperty("user.dir") + File.separator;
    }

    public static String getInfo(int id) {
        return info[id] != null ? info[id] : "";
    }

    public static boolean isReady() {
        return mainFrame != null && !busy;
    }

    public static boolean canContinue() {
        return !isClosing;
    }

    public static boolean checkPending(Object source, int mode) {
        return pendingCount != 0;
    }

    public static void setBusy(boolean on) {
        busy = on;
        if (mainFrame != null) {
            mainFrame.setCursor(java.awt.Cursor.getPredefinedCursor(on ? java.awt.Cursor.WAIT_CURSOR
                    : java.awt.Cursor.DEFAULT_CURSOR));
        }
    }

    public static void setCursorMode(int m) {
        cursorMode = m;
    }

    public static void setDragging(boolean on) {
        dragging = on;
    }

    public static void setDragContent(Object content) {
        dragContent = content;
    }

    public static void beginEditing(int variant) {
        editingVariant = variant;
        editingActive = true;
    }

    public static void commitEditing() {
        editingVariant = 0;
    }

    public static void stopEditing() {
        editingActive = false;
    }

    public static void enableMacroMode(boolean on) {
        macroMode = on;
    }

    public static void setMacroActive(boolean on) {
        macroActive = on;
    }

    /** Whether the macro recorder is on (started and not paused). */
    public static boolean isMacroRecording() {
        return macroActive;
    }

    /** Remote settings sync: nothing here is connected to a remote store. */
    public static boolean isRemoteEnabled() {
        return false;
    }

    public static boolean isHelpRunning(boolean launcher) {
        Process p = launcher ? helpLauncher : helpViewer;
        return p != null && p.isAlive();
    }

    /** Keeps the started help process; its four window ids are not known here. */
    public static int[] readWindowIds(Process process, boolean launcher) {
        if (launcher) {
            helpLauncher = process;
        } else {
            helpViewer = process;
        }
        return new int[4];
    }

    public static void showHelp(boolean launcher, boolean toFront) {
    }

    public static void refreshAll() {
        if (mainFrame != null) {
            mainFrame.repaint();
        }
    }

    public static void prepareOpen() {
        if (mainFrame == null) {
            launchAction(1);
        }
    }

    public static void openFiles(String[] names) {
        setStartupArgs(names);
        prepareOpen();
        mainFrame.toFront();
    }

    public static void openDocument() {
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(true);
        if (chooser.showOpenDialog(mainFrame) == JFileChooser.APPROVE_OPTION) {
            File[] files = chooser.getSelectedFiles();
            String[] names = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                names[i] = files[i].getPath();
            }
            openFiles(names);
        }
    }

    public static void openView(BarKey key, boolean activate, boolean hidden) {
        prepareOpen();
    }

    /** Quits the program on a quit command from the shell. */
    public static void handleQuit(String command) {
        isClosing = true;
        if (mainFrame != null) {
            mainFrame.dispose();
        }
        System.exit(0);
    }
}
