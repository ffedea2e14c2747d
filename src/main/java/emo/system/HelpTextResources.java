package emo.system;

/**
 * The product's texts, properties and web addresses by id. Their values are not part of this
 * source: a text or address is empty, and a property (a number) is 0.
 */
public class HelpTextResources {

    public static String getString(int id) {
        // Never null, so callers need no null check.
        return "";
    }

    public static String getText(int id) {
        return "";
    }

    public static String getProperty(int id) {
        return "0";
    }

    public static String getUrl(int id) {
        return "";
    }
}
