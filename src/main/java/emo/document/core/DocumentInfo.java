package emo.document.core;

import java.lang.ref.WeakReference;

/**
 * What is known of the object being edited in a document: the index of its selected item (-1 for
 * none) and the sheet it sits on.
 */
public class DocumentInfo {

    /**
     * A weak reference, so the sheet can be collected while this info still points at it; get()
     * then returns null.
     */
    public WeakReference<Object> sheetRef = new WeakReference<Object>(null);
    private int index = -1;
    private final Options options = new Options();

    /** The options of the edited object; they allow its commands while isOk. */
    public static class Options {
        private boolean ok = true;

        public boolean isOk() {
            return ok;
        }
    }

    public Options getOptions() {
        return options;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Drops the sheet when no item is selected any more.
     */
    public void refresh() {
        // Only a negative index clears the sheet; a valid index keeps whatever sheet was set.
        if (index < 0) {
            sheetRef = new WeakReference<Object>(null);
        }
    }
}
