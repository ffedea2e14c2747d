package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.Test;

import emo.calc.settings.CalcSettings;
import emo.common.Options;
import emo.ebeans.data.ComponentGroupPanel;
import emo.ebeans.data.DockPanel;
import emo.system.dispatch.MacroController;
import emo.system.dispatch.NavigationService;
import emo.system.dispatch.ToolbarController;
import emo.system.dispatch.ViewController;

/**
 * The first launch button builds
 * the main frame with its menu provider and bars: the bars dock round the desktop, the main bar's
 * first page of keys is read into the provider, and a command id with no action runs nothing.
 * While a sketch is open, each command slot that it names holds a dispatcher of the type that the
 * slot's callers cast it to. The active window's application gives the menu page, and the docked
 * panels (the menu bar, the bars) follow it.
 */
public class LaunchActionTest {

    @Test
    public void launchBuildsMenusAndBars() throws Exception {
        SwingUtilities.invokeAndWait(() -> ControlSystem.launchAction(1));
        MenuProvider provider = ControlSystem.menuProvider;
        assertNotNull(provider);
        assertSame(ToolBarManager.mainBar, ControlSystem.actionState);
        assertNotNull(ControlSystem.toolBarManager.getDockArea(0).getParent());
        // the shipped accelerator table is empty: no key runs a command yet
        assertNull(provider.getAccelerator(1, 0));
        ControlSystem.mainFrame.dispose();
    }

    @Test
    public void anOpenSketchFillsTheCommandSlots() throws Exception {
        SwingUtilities.invokeAndWait(() -> ControlSystem.launchAction(1073741824));
        assertTrue(StateDispatcher.loadObject(1) instanceof NavigationService);
        assertTrue(StateDispatcher.loadObject(4) instanceof ToolbarController);
        assertNotNull(StateDispatcher.loadObject(5));
        assertTrue(StateDispatcher.loadObject(6) instanceof MacroController);
        assertTrue(StateDispatcher.loadObject(11) instanceof ViewController);
        ControlSystem.mainFrame.dispose();
    }

    /** The mode flag set for the active window's mode while a sketch (a plug-in's mode) is active. */
    @Test
    public void aModeFlagForTheActiveSketchWindowsMode() throws Exception {
        SwingUtilities.invokeAndWait(() -> ControlSystem.launchAction(1073741824));
        try {
            SwingUtilities.invokeAndWait(() -> StateDispatcher.setModeFlag(-1, true));
        } finally {
            ControlSystem.mainFrame.dispose();
        }
    }

    @Test
    public void theActiveWindowsApplicationGivesTheMenuBarAndBars() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ControlSystem.launchAction(1073741824);
            StateDispatcher.flushUpdate();
        });
        ToolBarManager bars = ControlSystem.toolBarManager;
        // the built-in plug-in registered: its bars and popup items are read
        assertTrue((StartupConfig.flags & 0x10) != 0 && (Options.featureFlags & 16) != 0);
        assertEquals(2048, ControlSystem.menuProvider.getFlag());
        DockPanel menuBar = bars.getDock(0);
        JComponent top = bars.getDockArea(0);
        assertTrue(menuBar instanceof ComponentGroupPanel);
        assertSame(top, menuBar.getParent());
        assertEquals(top.getWidth(), menuBar.getWidth());
        assertTrue(top.getWidth() > 0 && menuBar.getHeight() >= 22);
        assertDockedAsShown(bars);
        assertEquals(CalcSettings.getPanelMode() == 1, ControlSystem.statusPanel.isVisible());
        // a press of the sketch's select tool changes its tool mode, not the application's
        SwingUtilities.invokeAndWait(() -> {
            ControlSystem.setMode(4);
            StateDispatcher.scheduleUpdate();
            StateDispatcher.flushUpdate();
        });
        assertEquals(1073741824, ControlSystem.activeAppIndex);
        // with no window the main page is back, and its bars
        SwingUtilities.invokeAndWait(() -> {
            ControlSystem.setMode(0);
            AppState.closeFrame(AppState.current);
            StateDispatcher.flushUpdate();
        });
        assertEquals(1, ControlSystem.menuProvider.getFlag());
        assertDockedAsShown(bars);
        ControlSystem.mainFrame.dispose();
    }

    @Test
    public void anOpenRequestWithNoFileNamesKeepsTheMainFrame() throws Exception {
        SwingUtilities.invokeAndWait(() -> ControlSystem.launchAction(1));
        // an open request from the shell that names no file
        ShellMethods.openSelectedFile(null);
        assertNotNull(ControlSystem.mainFrame);
        ControlSystem.mainFrame.dispose();
    }

    private static void assertDockedAsShown(ToolBarManager bars) {
        for (int id = 0; id < bars.customEnd; id++) {
            DockPanel dock = bars.getDock(id);
            assertEquals(bars.isShown(id) && bars.isItemEnabled(id), dock != null && dock.isShowing());
        }
    }
}
