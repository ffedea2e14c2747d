package application.workbooks.workbook.autotext;

import application.exceptions.MacroRunException;

import emo.system.config.autocorrect.AutoCorrectData;
import emo.system.config.autocorrect.RowSearch;

/**
 * Wraps adding or deleting automatic text entries and the display of
 * AutoText tips.
 */
public class AutoText {

    /**
     * Adds an AutoText entry to the AutoText list. The value is added only if
     * it does not already exist in the list.
     * 
     * @param s
     *            the AutoText entry (String)
     */
    public static void addAutoTextEntry(String s) {
        // Whitespace-only input is rejected, but s is stored untrimmed, so " a" and "a" become
        // separate entries.
        if (s == null || s.trim().equals("")) {

            throw new MacroRunException("参数不能为空: ");
        }
        // An entry already in the list is skipped without error.
        if (!AutoCorrectData.getAutoTextEntries(false).contains(s)) {
            AutoCorrectData.addAutoTextEntry(s);
        }
    }

    /**
     * Deletes an AutoText entry if it exists in the AutoText list.
     * 
     * @param s
     *            the AutoText entry (String)
     */
    public static void deleteAutoTextEntry(String s) {
        // Deleting an entry that is not listed does nothing, unlike the exception-list deletes,
        // which throw.
        if (AutoCorrectData.getAutoTextEntries(false).contains(s)) {
            AutoCorrectData.deleteAutoTextEntry(s);
        }
    }

    /**
     * Sets a Show dynamic AutoComplete tips as you type flag indicating whether
     * dynamic AutoComplete tips display as you enter text.
     * 
     * @param b
     *            whether dynamic AutoComplete tips display as you enter text
     *            (<code>boolean</code>)
     */
    public static void setShowAutoTextTip(boolean b) {
        RowSearch.setShowAutoTextTip(b);
    }
}
