package application.workbooks.workbook.autotext;

import application.exceptions.MacroRunException;

import emo.system.config.autocorrect.AutoCorrectData;
import emo.system.config.autocorrect.RowSearch;

import java.util.Vector;

/**
 * The AutoCorrect object has a number of properties that allow you to
 * programmatically specify how the word processor automatically formats the text
 * you type. This includes the lists of exceptions for AutoCorrect.
 */
public class CorrectException {

    /**
     * This method adds a word to the list of AutoCorrect exceptions for
     * beginning capital letters.
     * 
     * @param str
     *            the word added
     */
    public static void addFirstExceptionWord(String str) {

        // A null str throws NullPointerException inside indexSpecial. An empty word, or one with
        // any non-letter character, throws MacroRunException.
        if (CorrectException.indexSpecial(str)) {
            throw new MacroRunException(" 范围内有效");
        }

        Vector vec = AutoCorrectData.getFirstExceptions();
        // A word already in the list is ignored rather than added again.
        if (!vec.contains(str)) {
            AutoCorrectData.addFirstException(str);
        }
    }

    /**
     * This method deletes a beginning capital letter AutoCorrect exception.
     * 
     * @param str
     *            the beginning capital letter exception deleted
     */
    public static void deleteFirstExceptionWord(String str) {
        Vector vec = AutoCorrectData.getFirstExceptions();
        if (vec.contains(str)) {
            // A word not in the list throws, although adding a duplicate is silent.
            vec.remove(str);
        } else {
            throw new MacroRunException(" 范围内有效");
        }
    }

    /**
     * This method adds a word to the list of AutoCorrect exceptions for two
     * initial capital letters.
     * 
     * @param str
     *            the word added
     */
    public static void addSecondExceptionWord(String str) {
        // At least three letters are required, so "ab" is rejected. Spaces already fail
        // indexSpecial, so trim() changes nothing here.
        if (str.trim().length() < 3 || CorrectException.indexSpecial(str)) {
            throw new MacroRunException(" 范围内有效");
        }
        // The first two letters are uppercased and the rest kept: "abc" is stored as "ABc",
        // "hEllo" as "HEllo".
        String str1 = str.substring(0, 2).toUpperCase();
        String str2 = str1 + str.substring(2);

        Vector vec = AutoCorrectData.getSecondExceptions();
        if (!vec.contains(str2)) {
            AutoCorrectData.addSecondException(str2);
        }
    }

    /**
     * This method deletes a two initial capital letters AutoCorrect exception.
     * 
     * @param str
     *            the word exception deleted
     */
    public static void deleteSecondExceptionWord(String str) {
        // The match is exact against the stored form. After adding "abc", deleting "abc" throws;
        // "ABc" must be passed.
        Vector vec = AutoCorrectData.getSecondExceptions();
        if (vec.contains(str)) {
            vec.remove(str);
        }else {
            throw new MacroRunException(" 范围内有效");
        }
    }

    /**
     * This method adds a word to the list of AutoCorrect exceptions for
     * automatically adding words.
     * 
     * @param str
     *            the word added
     */
    public static void addThirdExceptionWord(String str) {

        if (CorrectException.indexSpecial(str)) {
            throw new MacroRunException(" 范围内有效");
        }

        Vector vec = AutoCorrectData.getThirdExceptions();
        if (!vec.contains(str)) {

            AutoCorrectData.addThirdException(str);

        }
    }

    /**
     * This method deletes an AutoCorrect exception for automatically adding
     * words.
     * 
     * @param str
     *            the word deleted
     */
    public static void deleteThirdExceptionWord(String str) {
        Vector vec = AutoCorrectData.getThirdExceptions();
        if (vec.contains(str)) {
            vec.remove(str);
        } else {
            throw new MacroRunException(" 范围内有效");
        }
    }

    /**
     * This method sets whether the first exception list is used.
     * 
     * @param b
     *            whether the first exception list is used (<code>boolean</code>)
     */
    public static void setFirstExceptionFlag(boolean b) {
        RowSearch.setFirstExceptionFlag(b);
    }

    /**
     * This method sets whether the second exception list is used.
     * 
     * @param b
     *            whether the second exception list is used (<code>boolean</code>)
     */
    public static void setSecondExceptionFlag(boolean b) {
        RowSearch.setSecondExceptionFlag(b);
    }

    /**
     * This method sets whether the third exception list is used.
     * 
     * @param b
     *            whether the third exception list is used (<code>boolean</code>)
     */
    public static void setThirdExceptionFlag(boolean b) {
        RowSearch.setThirdExceptionFlag(b);
    }

    // true if the string is empty or contains a character other than an ASCII letter
    private static boolean indexSpecial(String str) {
        int len = str.length();
        if (len == 0) {
            return true;
        }

        for (int i = 0; i < len; i++) {
            char ch = str.charAt(i);
            // 97..122 is 'a'..'z' and 65..90 is 'A'..'Z'. Digits, punctuation and accented letters
            // such as the 'é' in "café" count as special.
            if (!((ch >= 97 && ch <= 122) || (ch >= 65 && ch <= 90))) {
                return true;
            }
        }
        return false;
    }
}
