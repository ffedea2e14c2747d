package application.workbooks.workbook.documents;

/**
 * A text document of the macro API: it can be made the active one, and it keeps its revision
 * tracking state.
 */
public class Document {
    /**
     * Static, so activate() on any document replaces the single active document for the whole
     * class.
     */
    private static Document active;
    /**
     * Final, so each document keeps the same TrackChanges object for its whole life.
     */
    private final TrackChanges trackChanges = new TrackChanges();

    /** The revision tracking of a document: whether changes are tracked and how they are shown. */
    public static class TrackChanges {
        private boolean tracking;
        private int viewType;

        public void beginTrackChange() {
            tracking = true;
        }

        public void stopTrackChange() {
            tracking = false;
        }

        /** 0 shows the marked changes, 1 the final text, 3 the original text. */
        public void setViewType(int type) {
            viewType = type;
        }

        public void acceptAllRevisions() {
        }

        public void rejectAllRevisions() {
        }
    }

    public void activate() {
        active = this;
    }

    public TrackChanges getTrackChanges() {
        return trackChanges;
    }
}
