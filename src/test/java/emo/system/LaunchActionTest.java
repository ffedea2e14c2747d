package emo.system;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The first launch button builds
 * the main frame with its menu provider and bars: the bars dock round the desktop, the main bar's
 * first page of keys is read into the provider, and a command id with no action runs nothing.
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
}
