package emo.fc.util;

import emo.fc.DataFileWriter;

import java.io.File;
import java.io.IOException;

/**
 * Helpers on bit fields, lookup tables and the temporary files that exports write.
 */
public class BitUtil {

    /** Shared defaults, made once by initDefaults. */
    public static Object defaults;

    /**
     * Each call replaces the object, so earlier references see a different instance.
     */
    public static void initDefaults() {
        defaults = new Object();
    }

    /**
     * The field of len bits that starts at bit start of value.
     */
    public static short getBits(int start, int len, int value) {
        // E.g. start 4, len 3, value 0x1F0 gives 7. len must be below 32, and a field over 15 bits
        // may come out negative as a short.
        return (short) ((value >>> start) & ((1 << len) - 1));
    }

    public static boolean isBitSet(int value, int bit) {
        // Unsigned shift, so bit 31 works as well.
        return ((value >>> bit) & 1) != 0;
    }

    public static String elementAt(String[] table, int index) {
        // An index out of range gives null instead of an exception.
        return index >= 0 && index < table.length ? table[index] : null;
    }

    public static String normalize(String text) {
        return text.trim();
    }

    public static String getTempDir() {
        String dir = System.getProperty("java.io.tmpdir");
        // Adds a separator only when missing, so a name can be appended directly.
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }

    public static String resolvePath(String name) {
        return getTempDir() + name;
    }

    /**
     * A new path in the temporary folder, ending with the given name.
     */
    public static String createTempPath(String name) {
        // The nanoTime prefix keeps repeated calls with one name apart; no file is created.
        return getTempDir() + System.nanoTime() + name;
    }

    public static DataFileWriter openFile(String path, String mode) throws IOException {
        return new DataFileWriter(path, mode);
    }

    /** Copies count bytes from the source's position to the target. */
    public static void copy(DataFileWriter source, DataFileWriter target, int count) throws IOException {
        byte[] bytes = new byte[4096];
        while (count > 0) {
            // At most 4096 bytes a pass; a read of 0 or -1 before count is reached throws
            // IOException.
            int n = source.read(bytes, 0, Math.min(count, bytes.length));
            if (n <= 0) {
                throw new IOException();
            }
            target.writeBytes(bytes, 0, n);
            count -= n;
        }
    }
}
