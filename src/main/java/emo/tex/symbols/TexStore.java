package emo.tex.symbols;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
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

    // the entries start with the TeX codes that come with the program: texcodes.txt beside this
    // class, one code, a space and its text a line (UTF-8)
    static {
        // A missing texcodes.txt gives a null stream, which the reader rejects, so class loading
        // fails. A read error is rethrown as IllegalStateException.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                TexStore.class.getResourceAsStream("texcodes.txt"), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                int space = line.indexOf(' ');
                // Lines with no space, or with a space first, are skipped. The text keeps
                // everything after the first space, further spaces included.
                if (space > 0) {
                    addEntry(line.substring(0, space), line.substring(space + 1));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isParseEnabled() {
        return parseEnabled;
    }

    public static void setParseEnabled(boolean enabled) {
        parseEnabled = enabled;
    }

    /**
     * This is the live list, not a copy. Adding rows to it directly bypasses the code ordering
     * that addEntry keeps.
     */
    public static Vector getEntries() {
        return entries;
    }

    public static void addEntry(String code, String text) {
        // Walks to the first code that is not greater when case is ignored, so a new entry goes
        // before equal codes and duplicates are kept.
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

    // the row of the code, or else the first whose code differs from it only in letter case, as
    // the math autocorrect page finds it
    public static void replaceEntry(String code, String text) {
        Vector found = null;
        for (int i = 0; i < entries.size(); i++) {
            Vector row = (Vector) entries.get(i);
            // An exact match always wins, even over an earlier case-insensitive one. If a code
            // repeats exactly, the last such row is changed.
            if (code.equals(row.get(0)) || found == null && code.equalsIgnoreCase((String) row.get(0))) {
                found = row;
            }
        }
        if (found != null) {
            found.set(1, text);
        }
    }

    /**
     * Removes only the first exact match; letter case is not ignored here.
     */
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

    /**
     * Keeps names unique by equals; the list stays in insertion order.
     */
    public static void addFunction(String name) {
        if (!functions.contains(name)) {
            functions.add(name);
        }
    }

    public static void removeFunction(String name) {
        functions.remove(name);
    }
}
