package emo.sketchapp.menu;

import emo.file.archive.snapshot.SnapshotWriter;
import emo.macro.codegen.EventNotifier;
import emo.app.AppContext;
import emo.system.AppState;
import emo.system.ControlSystem;

import java.io.File;

import javax.swing.JPanel;

/**
 * ZoomBar toolbar accessors and snapshot export.
 *
 * @see ZoomWindow
 */
public class ZoomRegistry {

    private static RecentFilesBar toolbarInstance;
    private static ZoomSlider sliderInstance;

    /**
     * Get the toolbar object.
     * <p>
     * Lazy init singleton: create on first call.
     * </p>
     *
     * @return {@link ZoomBarHost} instance
     */
    public static ZoomBarHost getToolbar() {
        if (toolbarInstance == null) {
            // Shared by ZoomToolbarPanel and ZoomWindow; created lazily and not synchronized, so
            // it is meant for a single thread.
            toolbarInstance = new RecentFilesBar(new SheetBridgeImpl(), true, true);
        }
        return toolbarInstance;
    }

    /**
     * Create ZoomBar panel for desktop toolbar.
     *
     * @return toolbar panel
     */
    public static JPanel createToolbarPanel() {
        return new ZoomToolbarPanel();
    }

    /**
     * Get the slider part object of the ZoomBar.
     * <p>
     * Lazy init singleton: create on first call.
     * </p>
     *
     * @return {@link ZoomSlider} instance
     */
    public static ZoomSlider getSlider() {
        if (sliderInstance == null) {
            sliderInstance = new ZoomSlider(new ZoomListenerImpl());
        }
        return sliderInstance;
    }

    /**
     * Export current document snapshot.
     * <p>
     * Event callbacks are switched off while exporting when they are enabled.
     * </p>
     *
     * @return exported file path, or {@code null} for failure
     */
    public static String exportSnapshotFile() {
        ControlSystem.setBusy(true);
        String outPath = null;
        try {
            int sheetNo = AppState.current == null ? 1 : AppState.current.sheetNumber;
            File file = SnapshotWriter.getSnapshotFile(sheetNo);
            // Events are turned back on only if this call turned them off.
            boolean isUnsuspended = EventNotifier.isEnabled();
            if (isUnsuspended) {
                AppContext.getInstance().setEventsEnabled(false);
            }

            // Files over 20 bytes are treated as existing snapshots and updated; others are
            // written fresh.
            try {
                if (file.length() > 20L) {
                    new SnapshotWriter().update(file, sheetNo, SnapshotWriter.getDefaultOptions());
                } else {
                    new SnapshotWriter().write(file, sheetNo);
                }
                outPath = file.getPath();
            } finally {
                if (isUnsuspended) {
                    AppContext.getInstance().setEventsEnabled(true);
                }
            }

            if (isUnsuspended) {
                EventNotifier.fireDocumentChanged(sheetNo);
            }
        } catch (Throwable ignore) {
            // swallow all exceptions
        }
        // Busy is cleared on both success and failure.
        ControlSystem.setBusy(false);
        return outPath;
    }

    /**
     * Maps a mode to 0, 1 or 2.
     */
    public static int mapMode(int mode) {
        // 0 and 1 map to themselves; every other value, including negatives, maps to 2.
        int out = -1;
        switch (mode) {
            case 0:
                out = 0;
                break;
            case 1:
                out = 1;
                break;
            default:
                out = 2;
                break;
        }
        return out;
    }
}
