// Stand-in: the host's native command bar bridge (banks and slots of command entries, menu items
// shown by the host) is not part of this program. Every call gives the plain answer (null, -1)
// of a system without the bridge, and every write does nothing.
package emo.system;

public class NativeCellApi {

    public static int registerEntry(int bank, String name, char symbol) {
        return -1;
    }

    public static void putBankEntry(int code, int value, Object extra) {
    }

    public static void putSlotEntry(int code, int value, int mask, Object extra) {
    }

    public static void applyBankEntry(int code, int value) {
    }

    public static void applyBankTarget(int code, Object target) {
    }

    public static void applySlotEntry(int code, int value) {
    }

    public static void applySlotTarget(int code, Object target) {
    }

    public static Object queryEntry(int code, int value, int key, boolean bank) {
        return null;
    }

    public static Object queryTarget(int code, Object target, int key, boolean bank) {
        return null;
    }

    public static void updateEntry(int code, int value, int key, Object extra) {
    }

    public static void updateTarget(int code, Object target, int key, Object extra) {
    }

    public static void sendEntry(int code, int value, int key, Object extra) {
    }

    public static void sendTarget(int code, Object target, int key, Object extra) {
    }

    public static void refresh() {
    }

    public static void setMenuState(int mask, int column, int row, int state) {
    }

    public static void setMenuPosition(int mask, int column, int row, int x, int y) {
    }

    public static String getMenuText(int id, int bit) {
        return null;
    }

    public static void removeMenuItem(int flag, int column, int row) {
    }
}
