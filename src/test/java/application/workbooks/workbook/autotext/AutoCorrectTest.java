/*
 * Exercises the macro-level autocorrect API against the data reached through AutoCorrectData's
 * static methods: lexicon words, exception words, autotext entries, and the title formatting flag
 * by application type. The tests do not clear that data, so the assertions look only at the
 * entries they add and at relative positions, not at total sizes. Invalid input is refused with
 * MacroRunException.
 */
package application.workbooks.workbook.autotext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.Test;

import application.exceptions.MacroRunException;
import emo.system.AppState;
import emo.system.config.autocorrect.AutoCorrectData;

public class AutoCorrectTest {

    @Test
    public void lexiconWordsAreAddedAndASecondAddReplaces() {
        AutoCorrect.addLexiconWord("teh", "the");
        AutoCorrect.addLexiconWord("adn", "and");
        // A second add with the same key replaces the replacement text instead of adding a row, so
        // one "teh" row holding "THE" remains.
        AutoCorrect.addLexiconWord("teh", "THE");
        int rows = 0;
        String replacement = null;
        // Each lexicon row is a Vector: element 0 is the word and element 1 is its replacement.
        for (Object o : AutoCorrectData.getLexicon()) {
            Vector row = (Vector) o;
            if ("teh".equals(row.get(0))) {
                rows++;
                replacement = (String) row.get(1);
            }
        }
        assertEquals(1, rows);
        assertEquals("THE", replacement);
        AutoCorrect.deleteLexiconWord("adn");
        try {
            // The same word with a leading space is refused.
            AutoCorrect.addLexiconWord(" teh", "the");
            fail();
        } catch (MacroRunException e) {
        }
    }

    @Test
    public void secondExceptionIsStoredWithTwoCapitals() {
        CorrectException.addSecondExceptionWord("abc");
        CorrectException.addSecondExceptionWord("xyz");
        // "abc" is stored as "ABc", its first two letters in upper case.
        assertTrue(AutoCorrectData.getSecondExceptions().contains("ABc"));
        try {
            // Deleting needs the stored form; the form that was added is refused.
            CorrectException.deleteSecondExceptionWord("abc");
            fail();
        } catch (MacroRunException e) {
        }
        CorrectException.deleteSecondExceptionWord("ABc");
        assertTrue(!AutoCorrectData.getSecondExceptions().contains("ABc"));
        try {
            CorrectException.addFirstExceptionWord("e.g.");
            fail();
        } catch (MacroRunException e) {
        }
    }

    @Test
    public void autoTextEntryIsAddedOnce() {
        AutoText.addAutoTextEntry("Best regards");
        AutoText.addAutoTextEntry("Best regards");
        AutoText.addAutoTextEntry("Yours");
        // The duplicate "Best regards" is kept once, so "Yours" comes right after it and the
        // indices differ by exactly 1.
        assertEquals(1, AutoCorrectData.getAutoTextEntries(false).indexOf("Yours")
                - AutoCorrectData.getAutoTextEntries(false).indexOf("Best regards"));
        try {
            // A text of only spaces is refused.
            AutoText.addAutoTextEntry("  ");
            fail();
        } catch (MacroRunException e) {
        }
    }

    @Test
    public void titleFormattingIsOnlyForThePresentationProduct() {
        // appType is static and shared, so it is restored in finally for the tests that follow.
        int type = AppState.appType;
        try {
            // With appType 1 the call is refused; with appType 2 it is accepted.
            AppState.appType = 1;
            try {
                AutoFormat.setAutoTitleTextFlag(true);
                fail();
            } catch (MacroRunException e) {
            }
            AppState.appType = 2;
            AutoFormat.setAutoTitleTextFlag(true);
        } finally {
            AppState.appType = type;
        }
    }
}
