package emo.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import emo.app.AppContext;
import emo.calc.settings.CalcSettings;

/**
 * The recent files list: newest first, a name opened again moves to the front (names compare
 * without case), the oldest drops off past the limit, and a removed name closes the gap.
 */
public class RecentFilesTest {

    @Test
    public void orderLimitAndRemove() {
        // Limit 3, so a fourth distinct name pushes out the oldest.
        CalcSettings.setRecentFileCount(3);
        // Empties stored entries 1 to 5 so the list starts with no names.
        for (int i = 1; i <= 5; i++) {
            AppContext.put(0, 4, i, null);
        }
        RecentFiles.removeRecent("none");
        // Removing an absent name is no error, and an empty list gives null, not an empty array.
        assertNull(RecentFiles.getRecentNames());
        RecentFiles.addRecent("/d/a.egs");
        RecentFiles.addRecent("/d/b.egs");
        RecentFiles.addRecent("/d/c.egs");
        // Matches "/d/a.egs" without case, moves it to the front, and keeps the new spelling.
        RecentFiles.addRecent("/D/A.egs");
        assertArrayEquals(new String[] {"/D/A.egs", "/d/c.egs", "/d/b.egs"}, RecentFiles.getRecentNames());
        RecentFiles.addRecent("/d/e.egs");
        assertArrayEquals(new String[] {"/d/e.egs", "/D/A.egs", "/d/c.egs"}, RecentFiles.getRecentNames());
        // Removal also ignores case, and the names after the gap move up.
        RecentFiles.removeRecent("/d/a.EGS");
        assertArrayEquals(new String[] {"/d/e.egs", "/d/c.egs"}, RecentFiles.getRecentNames());
    }
}
