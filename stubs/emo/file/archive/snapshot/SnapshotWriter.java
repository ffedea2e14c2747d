// Stand-in for the document archive (snapshot) writer engine, which is not in this tree.
// Only the members ZoomRegistry calls; it writes no document content.
package emo.file.archive.snapshot;

import java.io.File;
import java.io.IOException;

public class SnapshotWriter {

    public static File getSnapshotFile(int sheetNo) {
        return new File(System.getProperty("java.io.tmpdir"), "snapshot" + sheetNo);
    }

    public static Object getDefaultOptions() {
        return null;
    }

    public void write(File file, int sheetNo) throws IOException {
        file.createNewFile();
    }

    public void update(File file, int sheetNo, Object options) throws IOException {
    }
}
