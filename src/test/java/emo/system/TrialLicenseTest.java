/*
 * Points user.home at a new temporary folder for the class and runs a background thread that
 * closes any dialog the refusal shows. It calls checkUsageLimit with document names made unique by
 * System.nanoTime. Each test deletes the two files kept per document under UserDirs.dataDir(), and
 * tearDown stops the thread and restores user.home.
 */
package emo.system;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import emo.app.AppContext;
import emo.storage.lz77.files.UserDirs;

/**
 * The trial check stays in force: the usage count of a document refuses past its limit, and a
 * count file that was changed by hand refuses at once.
 */
public class TrialLicenseTest {
    private static Thread closer;
    private static String home;

    @BeforeClass
    public static void setUp() throws Exception {
        // The original value is saved first so that tearDown can put it back.
        home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("trial").toString());
        // The refusal shows a modal message; close every dialog that shows.
        closer = new Thread(() -> {
            // Polls every 100 ms and closes dialogs through invokeLater, so each one is disposed
            // on the event thread. An interrupt ends the loop through the return below.
            while (true) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof Dialog && w.isShowing()) {
                        SwingUtilities.invokeLater(w::dispose);
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // As a daemon, the thread does not keep the JVM alive if tearDown never runs.
        closer.setDaemon(true);
        closer.start();
    }

    @AfterClass
    public static void tearDown() {
        closer.interrupt();
        System.setProperty("user.home", home);
    }

    private static void delete(String doc) {
        new File(UserDirs.dataDir() + doc + "view.ini").delete();
        new File(UserDirs.dataDir() + doc + "back.dll").delete();
    }

    @Before
    public void clearCount() {
        // Runs before each test and writes null to that AppContext slot.
        AppContext.put(0, 3, 1, null);
    }

    @Test
    public void usageLimitRefusesPastLimit() {
        String doc = "limit" + System.nanoTime();
        assertTrue(TrialLicense.checkUsageLimit(doc, 2));
        assertTrue(TrialLicense.checkUsageLimit(doc, 2));
        // With a limit of 2, the first two uses pass and every later one is refused.
        assertFalse(TrialLicense.checkUsageLimit(doc, 2));
        assertFalse(TrialLicense.checkUsageLimit(doc, 2));
        delete(doc);
    }

    @Test
    public void changedCountFileRefuses() throws Exception {
        String doc = "changed" + System.nanoTime();
        assertTrue(TrialLicense.checkUsageLimit(doc, 5));
        try (FileWriter w = new FileWriter(new File(UserDirs.dataDir() + doc + "view.ini"))) {
            // Overwrites the count after only one use of five, so the refusal comes from the
            // altered file and not from reaching the limit.
            w.write("13");
        }
        assertFalse(TrialLicense.checkUsageLimit(doc, 5));
        delete(doc);
    }
}
