package emo.system;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Test;

import emo.system.dispatch.MacroController;
import emo.system.dispatch.NavigationService;
import emo.system.dispatch.ToolbarController;
import emo.system.dispatch.ViewController;

/**
 * The first launch button builds
 * the main frame with its menu provider and bars: the bars dock round the desktop, the main bar's
 * first page of keys is read into the provider, and a command id with no action runs nothing.
 * While a sketch is open, each command slot that it names holds a dispatcher of the type that the
 * slot's callers cast it to.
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
}
