/*
 * All four public methods go through one synchronized record step, so entries from different
 * threads are added to the in-memory list and printed one at a time. With no message, the entry is
 * the throwable's text, or "null" when both are null.
 */
package emo.system;

import java.util.ArrayList;
import java.util.List;

/**
 * The program's error log: records each message and exception and writes it to the error
 * stream.
 */
public class ErrorLog {
    private static final List<String> entries = new ArrayList<String>();

    private static synchronized void record(String message, Throwable t) {
        String entry = message != null ? message : String.valueOf(t);
        entries.add(entry);
        System.err.println(entry);
        if (t != null) {
            t.printStackTrace();
        }
    }

    public static void log(String message) {
        record(message, null);
    }

    public static void log(Throwable t) {
        record(null, t);
    }

    public static void log(String message, Throwable t) {
        record(message, t);
    }

    public static void error(String message) {
        record(message, null);
    }
}
