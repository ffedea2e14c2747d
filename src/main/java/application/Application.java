package application;

/**
 * The macro API's application: the open workbooks, the system folders and the toolbars.
 */
public class Application {
    /**
     * A single workbooks collection is shared for the whole process.
     */
    private static final Workbooks workbooks = new Workbooks();
    private static final java.util.BitSet visibleToolbars = new java.util.BitSet();

    public static Workbooks getWorkbooks() {
        return workbooks;
    }

    /** The system folder of the given id: the user's folder, under which the program keeps its files. */
    public static String getSystemPath(int id) {
        return System.getProperty("user.home");
    }

    public static void setToolbarVisible(int id, boolean visible) {
        // The BitSet grows as needed; a negative id throws IndexOutOfBoundsException.
        visibleToolbars.set(id, visible);
    }
}
