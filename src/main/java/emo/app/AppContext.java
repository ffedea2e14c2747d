package emo.app;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import emo.common.BarKey;
import emo.doc.AngleUnit;
import emo.core.frame.main.MainControl;
import emo.ss.model.AttributeStore;
import emo.system.AppState;
import emo.system.DrawContext;
import emo.text.control.DocumentContext;
import emo.text.model.DocumentEditor;

/**
 * The application's context: its settings store (values under three keys: group, section and
 * entry), the keys of the open documents and the text that the macro recorder writes.
 */
public class AppContext {
    private static final AppContext instance = new AppContext();
    /**
     * Static, so every instance and Section reads the same values; a key never put gives null.
     */
    private static final Map<Long, Object> store = new HashMap<Long, Object>();
    private static final StringBuilder macroText = new StringBuilder();
    private static final emo.macro.model.MacroSession session = new emo.macro.model.MacroSession();
    /**
     * Starts true; setEventsEnabled is the only place that changes it.
     */
    private boolean eventsEnabled = true;

    public static AppContext getInstance() {
        return instance;
    }

    public static emo.macro.model.MacroSession getSession() {
        return session;
    }

    /**
     * Packs the three ints into one long: group from bit 40 up, section and entry masked to 20
     * bits each. Group 3, section 1, entry 2 give (3 << 40) | (1 << 20) | 2 = 3298535931906. A
     * section or entry above 0xfffff loses its high bits and can share a key with a smaller one.
     */
    private static Long key(int group, int section, int entry) {
        return Long.valueOf(((long) group << 40) | ((long) (section & 0xfffff) << 20) | (entry & 0xfffff));
    }

    public static Object get(int group, int section, int entry) {
        return store.get(key(group, section, entry));
    }

    public static void put(int group, int section, int entry, Object value) {
        store.put(key(group, section, entry), value);
    }

    /**
     * The document of the file loaded into a unit. There is no reader of slide files here, so
     * the unit stays empty.
     */
    public static AngleUnit loadFile(File file) {
        return new AngleUnit();
    }

    /** Appends recorded macro code. */
    public static void write(String code) {
        // The text only grows; nothing in this class clears it.
        macroText.append(code);
    }

    private static int created;

    /** The key of a new empty document made in the main control. */
    public static BarKey createContext(MainControl control, int kind) {
        // The counter only grows, so each new name differs from earlier ones in this run.
        return new BarKey("工作簿" + (++created), null);
    }

    /** The key of the open workbook of that name (its getBook() is the book), or null. */
    public static BarKey findWorkbook(String name) {
        // Names are compared exactly, case included, and the first match wins; name must not be
        // null.
        for (BarKey key : AttributeStore.getManager().getBooks()) {
            if (name.equals(key.getName())) {
                return key;
            }
        }
        return null;
    }

    public static Workspace getWorkspace() {
        return Workspace.getInstance();
    }

    /** The key of the active document, or null. */
    public static BarKey getBar() {
        // AppState.current is the active frame; with no frame, no document.
        return AppState.current != null ? AppState.current.document : null;
    }

    /** The text model of the text being edited, or null. */
    public DocumentEditor getActiveEditor() {
        // emo.wp.editor.AppContext is a different class from this one, despite the name.
        DocumentContext txc = emo.wp.editor.AppContext.getDocument();
        return txc != null ? txc.getDocument() : null;
    }

    /** The keys of the open documents. */
    public static Vector getAll() {
        Vector keys = new Vector();
        // A document shown in several frames is listed once, in the order of its first frame;
        // frames with no document are skipped.
        for (DrawContext f : AppState.frames) {
            if (f.document != null && !keys.contains(f.document)) {
                keys.add(f.document);
            }
        }
        return keys;
    }

    /** The file of the active document; its name while it has no path yet; null with none open. */
    public String getFilePath() {
        BarKey bar = getBar();
        if (bar == null) {
            return null;
        }
        return bar.getPath() != null ? bar.getPath() : bar.getName();
    }

    public void setEventsEnabled(boolean on) {
        eventsEnabled = on;
    }

    /**
     * Each call makes a new Section that keeps only the section number and reads the shared store.
     */
    public Section getSection(int section) {
        return new Section(section);
    }

    /** One section of the settings store. */
    public static class Section {
        private final int section;

        Section(int section) {
            this.section = section;
        }

        public Object getValue(int group, int entry) {
            return get(group, section, entry);
        }
    }
}
