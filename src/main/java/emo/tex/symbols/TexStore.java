package emo.tex.symbols;

import java.util.Vector;

/**
 * Holds the TeX replacement entries (code and text, kept in code order), the recognised math
 * function names, and whether TeX parsing is on.
 */
public class TexStore {

    private static boolean parseEnabled = true;

    // each row is a Vector of the code and the text it is replaced with
    private static Vector entries = new Vector();

    private static Vector functions = new Vector();

    public static boolean isParseEnabled() {
        return parseEnabled;
    }

    public static void setParseEnabled(boolean enabled) {
        parseEnabled = enabled;
    }

    public static Vector getEntries() {
        return entries;
    }

    public static void addEntry(String code, String text) {
        int i = 0;
        while (i < entries.size()
                && code.compareToIgnoreCase((String) ((Vector) entries.get(i)).get(0)) > 0) {
            i++;
        }
        Vector row = new Vector(2);
        row.add(code);
        row.add(text);
        entries.insertElementAt(row, i);
    }

    public static void replaceEntry(String code, String text) {
        for (int i = 0; i < entries.size(); i++) {
            Vector row = (Vector) entries.get(i);
            if (code.equals(row.get(0))) {
                row.set(1, text);
                return;
            }
        }
    }

    public static void removeEntry(String code) {
        for (int i = 0; i < entries.size(); i++) {
            if (code.equals(((Vector) entries.get(i)).get(0))) {
                entries.remove(i);
                return;
            }
        }
    }

    public static Vector getFunctions() {
        return functions;
    }

    public static void addFunction(String name) {
        if (!functions.contains(name)) {
            functions.add(name);
        }
    }

    public static void removeFunction(String name) {
        functions.remove(name);
    }
}
