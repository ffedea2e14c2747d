package emo.system.config.autocorrect;

import java.util.Vector;

/**
 * Holds the AutoCorrect lexicon, the AutoText entries and the three
 * exception lists. The getters return the lists themselves, so a caller that
 * removes from them changes the stored data.
 */
public class AutoCorrectData {

    // each row is a Vector: element 0 the typed word, element 1 its replacement
    private static Vector lexicon = new Vector();

    private static Vector autoTextEntries = new Vector();

    private static Vector firstExceptions = new Vector();

    private static Vector secondExceptions = new Vector();

    private static Vector thirdExceptions = new Vector();

    public static Vector getLexicon() {
        return lexicon;
    }

    /**
     * Appends without looking for the typed word, so one word may get two rows. Replace and delete
     * then act on the first of them.
     */
    public static void addLexiconEntry(String typed, String replacement) {
        Vector row = new Vector();
        row.add(typed);
        row.add(replacement);
        lexicon.add(row);
    }

    /**
     * Changes only the first row whose typed word is equal, with case counted. No row is added
     * when none matches, and a null word matches nothing.
     */
    public static void replaceLexiconEntry(String typed, String replacement) {
        for (int i = 0; i < lexicon.size(); i++) {
            Vector row = (Vector) lexicon.get(i);
            if (typed != null && typed.equals(row.get(0))) {
                row.set(1, replacement);
                return;
            }
        }
    }

    /**
     * Removes only the first matching row and returns at once, so the shifted indexes after it are
     * never read.
     */
    public static void deleteLexiconEntry(String typed) {
        for (int i = 0; i < lexicon.size(); i++) {
            Vector row = (Vector) lexicon.get(i);
            if (typed != null && typed.equals(row.get(0))) {
                lexicon.remove(i);
                return;
            }
        }
    }

    // the flag is false at every call; the same list is returned either way
    public static Vector getAutoTextEntries(boolean b) {
        return autoTextEntries;
    }

    public static void addAutoTextEntry(String s) {
        autoTextEntries.add(s);
    }

    public static void deleteAutoTextEntry(String s) {
        // Vector.remove(Object) drops only the first equal entry; a missing entry changes nothing.
        autoTextEntries.remove(s);
    }

    public static Vector getFirstExceptions() {
        return firstExceptions;
    }

    public static void addFirstException(String s) {
        firstExceptions.add(s);
    }

    public static Vector getSecondExceptions() {
        return secondExceptions;
    }

    public static void addSecondException(String s) {
        secondExceptions.add(s);
    }

    public static Vector getThirdExceptions() {
        return thirdExceptions;
    }

    public static void addThirdException(String s) {
        thirdExceptions.add(s);
    }
}
