package emo.system;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The program's folder (user.dir) keeps in System/appdata the app data folders it has used; for
 * a test run that folder is the build's, so nothing is written into the checkout.
 */
public class PathResolverTest {

    @Test
    public void theAppDataFolderIsListedInTheProgramsFolderOutsideTheCheckout() throws Exception {
        // The DOCUMENTS path is the program's folder here. Its System/appdata file lists app data
        // folders one per line, and a missing pom.xml shows it is not the checkout root.
        String appData = PathResolver.getPath(PathResolver.APP_DATA);
        File folder = new File(PathResolver.getPath(PathResolver.DOCUMENTS));
        assertTrue(Files.readAllLines(new File(folder, "System/appdata").toPath()).contains(appData));
        assertFalse(new File(folder, "pom.xml").exists());
    }
}
