package emo.common;

import emo.app.AppContext;

/**
 * The program's options, kept in the settings store under group, section and entry.
 */
public class Options {
    /** Features switched on (16: menu items from plug-ins). */
    public static int featureFlags;

    private static final Options instance = new Options();

    public static Options getInstance() {
        return instance;
    }

    /**
     * Every option is read fresh from the settings store. Nothing is kept here.
     */
    public static Object get(int group, int section, int entry) {
        return AppContext.get(group, section, entry);
    }

    /** The state of an on/off option (entry id of group 0, section 0): 0 when it is off or unset. */
    public static int check(Object source, int id) {
        // source plays no part. A value that is missing or not an Integer counts as off.
        Object value = get(0, 0, id);
        return value instanceof Integer ? ((Integer) value).intValue() : 0;
    }
}
