/*
 * Checks that MenuSelectionController.handleMnemonic runs only the item in
 * FocusManager.activeWindow. Two frames each get a DockPanel with one MenuItemButton, both with
 * mnemonic S, whose action adds the frame's name to ran. With the second frame active, S must run
 * only "second", and Q, which no item has, must return false. Setup and the key calls run in one
 * invokeAndWait; activeWindow is reset and both frames are disposed in finally.
 */
package emo.ebeans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import emo.ebeans.data.DockPanel;

public class FocusManagerTest {

    static {
        new MouseEvent(new javax.swing.JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false);
    }

    /**
     * An instance field; JUnit makes a new instance for each test, so the list starts empty.
     */
    private final List<String> ran = new ArrayList<String>();

    private JFrame frameWithBar(final String name, char mnemonic) {
        JFrame frame = new JFrame(name);
        DockPanel bar = new DockPanel(1, null, 0, 0);
        MenuItemButton item = new MenuItemButton(name, mnemonic);
        item.setAction(new AbstractAction(name) {
            public void actionPerformed(ActionEvent e) {
                ran.add(name);
            }
        });
        item.setMnemonic(mnemonic);
        bar.add(item);
        frame.getContentPane().add(bar);
        frame.setSize(300, 100);
        frame.setVisible(true);
        return frame;
    }

    @Test
    public void aMnemonicRunsTheItemOfTheActiveWindowOnly() throws Exception {
        final JFrame[] frames = new JFrame[2];
        final boolean[] unknownKey = new boolean[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frames[0] = frameWithBar("first", 'S');
                frames[1] = frameWithBar("second", 'S');
                // Setting activeWindow directly picks the window handleMnemonic searches without
                // waiting for real focus.
                FocusManager.activeWindow = frames[1];
                MenuSelectionController.handleMnemonic(null, KeyEvent.VK_S, true);
                // a key that no item of the window carries does nothing
                unknownKey[0] = MenuSelectionController.handleMnemonic(null, KeyEvent.VK_Q, true);
            }
        });
        try {
            // Exactly one action ran, and it was the second frame's.
            assertEquals("[second]", ran.toString());
            assertFalse(unknownKey[0]);
        } finally {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    FocusManager.activeWindow = null;
                    frames[0].dispose();
                    frames[1].dispose();
                }
            });
        }
    }
}
