/*
 * Keeps print settings per product type, creating a PrintSettings the first time a type is
 * requested and returning that same instance afterwards. It also holds a print-to-file flag and a
 * listener list, and turns page range text into a Vector of Integer page numbers. The constructor
 * is protected, so instances come from subclasses or from this package.
 */
package emo.printing.dialog;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import emo.office.print.PrintSettingsData;

/**
 * The print dialog's settings: kept per product type, with the print-to-file switch, the page list
 * read from a range text, and the listeners told of changes.
 */
public class DialogLauncher {

    private final HashMap<Integer, PrintSettingsData> settings = new HashMap<Integer, PrintSettingsData>();
    private final EventListenerList listeners = new EventListenerList();
    private boolean printToFile;

    protected DialogLauncher() {
    }

    public PrintSettingsData loadSettings(int productType) {
        PrintSettingsData data = settings.get(productType);
        // On the first request for a type, a new object is created and stored, so loadSettings(2)
        // called twice returns the same object.
        if (data == null) {
            data = new PrintSettings();
            settings.put(productType, data);
        }
        return data;
    }

    public void setPrintToFileEnabled(boolean enabled) {
        this.printToFile = enabled;
    }

    /**
     * Reads pages such as "1,3-5" into their page numbers, in order.
     */
    public Vector buildPageList(boolean duplex, String pages) {
        Vector list = new Vector();
        if (pages == null) {
            return list;
        }
        // For example, " 3, 5-7" splits into " 3" and " 5-7", which yields 3, 5, 6, 7 in that
        // order.
        String[] parts = pages.split(",");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            // Empty parts, as in "1,,2" or after a trailing comma, are skipped.
            if (part.length() == 0) {
                continue;
            }
            int dash = part.indexOf('-');
            if (dash < 0) {
                list.addElement(Integer.valueOf(Integer.parseInt(part)));
            } else {
                int from = Integer.parseInt(part.substring(0, dash).trim());
                int to = Integer.parseInt(part.substring(dash + 1).trim());
                // A reversed range such as 5-3 adds nothing. Text that is not a number makes
                // parseInt throw NumberFormatException.
                for (int p = from; p <= to; p++) {
                    list.addElement(Integer.valueOf(p));
                }
            }
        }
        return list;
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(ChangeListener.class, listener);
    }
}
