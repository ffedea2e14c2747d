package emo.app.props;

import emo.calc.settings.CalcSettings;

/**
 * The summary properties of a document (title, author, dates, counts). A document here carries
 * none of its own: the author is the user, the rest is empty or zero.
 */
public class DocumentProperties {

    public static String getTitle(Object doc) {
        return "";
    }

    public static String getSubject(Object doc) {
        return "";
    }

    /**
     * Author and last author both read the current user name, so setUserName changes them for
     * every document.
     */
    public static String getAuthor(Object doc) {
        return CalcSettings.getUserName();
    }

    public static String getLastAuthor(Object doc) {
        return CalcSettings.getUserName();
    }

    public static String getSummary(Object doc) {
        return "";
    }

    public static String getCategory(Object doc) {
        return "";
    }

    public static String getKeywords(Object doc) {
        return "";
    }

    public static String getCompany(Object doc) {
        return "";
    }

    public static String getManager(Object doc) {
        return "";
    }

    /**
     * Zero means no date or time here, as the counts below are zero.
     */
    public static long getCreationDate(Object doc) {
        return 0;
    }

    public static long getCreateTime(Object doc) {
        return 0;
    }

    public static long getLastPrintTime(Object doc) {
        return 0;
    }

    public static int getEditCount(Object doc) {
        return 0;
    }

    public static long getEditTime(Object doc) {
        return 0;
    }
}
