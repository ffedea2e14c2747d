package emo.system;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import emo.app.AppContext;
import emo.common.BarKey;
import emo.doc.AngleUnit;
import emo.ss.model.AttributeStore;
import emo.ss.model.Sheet;

/**
 * Brings the windows of a document up to date, and keeps the objects that a document registers
 * under keys.
 */
public class DocumentUpdater {
    /**
     * One updater per document, found by the BarKey's equals and hashCode.
     */
    private static final Map<BarKey, DocumentUpdater> updaters = new HashMap<BarKey, DocumentUpdater>();

    private final Map<Integer, Object> objects = new HashMap<Integer, Object>();

    /** The updater of a document, or null when the document registered nothing. */
    public static DocumentUpdater forBar(BarKey key) {
        return updaters.get(key);
    }

    public Object lookup(Object owner, int key) {
        // The int key is boxed to match the map's Integer keys; null when nothing is registered
        // under it.
        return objects.get(key);
    }

    /** The handlers of the open windows of the given mode. */
    public static ApplicationContext[] getHandlers(int mode) {
        ArrayList<ApplicationContext> list = new ArrayList<ApplicationContext>();
        for (DrawContext f : AppState.getFrames(mode, false)) {
            // Windows without a handler are left out, so the array can be shorter than the window
            // list.
            if (f.handler != null) {
                list.add(f.handler);
            }
        }
        return list.toArray(new ApplicationContext[0]);
    }

    /** Whether a window (of the given document, or any for null) is busy. */
    public static boolean isBusy(BarKey key) {
        for (DrawContext f : AppState.frames) {
            // Documents are compared by identity, not equals.
            if ((key == null || f.document == key) && f.busy) {
                return true;
            }
        }
        return false;
    }

    public static void refresh(BarKey key) {
        for (DrawContext f : AppState.getViews(key, -1, null)) {
            f.repaint();
        }
    }

    public static void update(BarKey key, Object[] state) {
        for (DrawContext f : AppState.getViews(key, -1, null)) {
            // Every view gets the same array, not a copy, so a change through one view is seen by
            // all.
            f.state = state;
            f.repaint();
        }
    }

    /**
     * Checks a sheet name: 0 when valid, 1 when empty, 2 when longer than 31 characters, 3 when
     * it holds one of the characters [ ] : * ? / \.
     */
    public static int validateName(Object owner, Object sheet, String name) {
        // A name of only spaces counts as empty, but the length check below uses the untrimmed
        // name, so 30 letters plus two spaces returns 2.
        if (name == null || name.trim().length() == 0) {
            return 1;
        }
        if (name.length() > 31) {
            return 2;
        }
        for (int i = 0; i < name.length(); i++) {
            // The first forbidden character found decides; the other rules were checked before.
            if ("[]:*?/\\".indexOf(name.charAt(i)) >= 0) {
                return 3;
            }
        }
        return 0;
    }

    /** Brings the views of the active document up to date after the unit's names changed. */
    public static void rebuild(AngleUnit root, AngleUnit unit) {
        refresh(AppContext.getBar());
    }

    /** Shows a new document: its windows are brought up to date. */
    public static void display(BarKey key) {
        refresh(key);
    }

    /** Makes sheet the active sheet of the document's book; null clears the sheet selection. */
    public static void select(BarKey key, Sheet sheet) {
        AttributeStore book = key.getAttributes();
        if (book != null) {
            if (sheet != null) {
                book.setActiveIndex(book.indexOfSheet(sheet));
            } else {
                book.selectSheets(new int[0], 0L);
            }
        }
        // The views are repainted even when the document has no book.
        refresh(key);
    }

    /** Writes the view's pending edits into the content: edits go straight into the text here. */
    public static void flush(Object content, emo.text.control.DocumentContext view) {
    }

    /** Inserts text at the start of the view's selection. */
    public static void insertText(Object content, emo.text.control.DocumentContext view, String text) {
        view.insertString(view.getStart(), text, null);
    }

    public static void showView(BarKey key, Object view) {
        // A view that is not a DrawContext is left as it is.
        if (view instanceof DrawContext) {
            ((DrawContext) view).activate(true);
        }
    }
}
