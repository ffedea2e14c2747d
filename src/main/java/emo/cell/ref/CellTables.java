package emo.cell.ref;

/**
 * The command codes of the banks and slots and, for each, the names it is found by (the first is
 * its display name). The host fills no entries here.
 */
public class CellTables {

    /**
     * Index i of a codes array pairs with index i of its names array. All four arrays start empty.
     */
    public static int[] bankCodes = {};

    public static String[][] bankNames = {};

    public static int[] slotCodes = {};

    public static String[][] slotNames = {};
}
