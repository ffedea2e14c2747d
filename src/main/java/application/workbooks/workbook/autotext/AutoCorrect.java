package application.workbooks.workbook.autotext;

import application.exceptions.MacroRunException;

import emo.system.config.autocorrect.AutoCorrectData;
import emo.system.config.autocorrect.RowSearch;

import java.util.Vector;

/**
 * The AutoCorrect object has a number of properties that allow you to
 * programmatically specify how the word processor automatically formats your data
 * as you type it.
 */
public class AutoCorrect {

    /**
     * This method adds a word to the AutoCorrect lexicon.
     * 
     * @param str1
     *            The incorrectly typed word to replace
     * @param str2
     *            The word it will be replaced with
     */
    public static void addLexiconWord(String str1, String str2) {
        // Leading or trailing whitespace is rejected before the emptiness check. A whitespace-only
        // key such as "  " therefore fails here, because "  ".trim() is "" and differs from "  ".
        if (str1 != null && !str1.equals(str1.trim())) {
            throw new MacroRunException("首尾存在空格");
        }
        if (str1 == null || str1.trim().equals("")) {
            throw new MacroRunException("参数不能为空: str1");
        }
        // str2 is not trimmed, so a replacement of " " is accepted; only null or "" is refused.
        if (str2 == null || str2.equals("")) {
            throw new MacroRunException("参数不能为空: str2");
        }

        
        // 判断用户输入字符是否与已有字典字符重复(只要输入了就替换)
        // 重复就替换，不重复添加
        Vector dis=AutoCorrectData.getLexicon();
        int len=dis.size();
        Vector lex;
        Vector vlex1 = new Vector();
        // Each lexicon row is a Vector whose element 0 is the typed word, compared
        // case-sensitively. The first matching row turns the add into a replace and returns, so
        // the same key is never added twice.
        for(int i=0;i<len;i++)
        {
        	lex=(Vector) dis.get(i);
        	if(lex.get(0)!=null&&(lex.get(0)).equals(str1))
        	{
        		AutoCorrectData.replaceLexiconEntry(str1,str2);
        		return;
        	}
        }
		
			// Reached only when no row's element 0 equals str1.
			AutoCorrectData.addLexiconEntry(str1, str2);
        
        
        
        
    }

    /**
     * This method replaces an incorrectly typed word in the AutoCorrect lexicon
     * with a new word.
     * 
     * @param str1
     *            The word to be replaced
     * @param str2
     *            The new word
     */
    public static void replaceLexiconWord(String str1, String str2) {
        // Unlike addLexiconWord, this does no argument checks and passes the strings straight
        // through.
        AutoCorrectData.replaceLexiconEntry(str1, str2);

    }

    /**
     * This method deletes an incorrectly typed word from the AutoCorrect
     * lexicon.
     * 
     * @param str1
     *            The incorrectly typed word
     */
    public static void deleteLexiconWord(String str1) {
        AutoCorrectData.deleteLexiconEntry(str1);
    }

    /**
     * This method deletes a word from the AutoCorrect lexicon.
     * 
     * @param str1
     *            The incorrectly typed word to delete
     * @param str2
     *            Ignored
     */
    public static void deleteLexiconWord(String str1, String str2) {
        // The second argument is never read; this overload only delegates.
        deleteLexiconWord(str1);
    }

    /**
     * Sets an indicator for whether AutoCorrect will automatically change TWo
     * INitial CApitals to Two Initial Capitals.
     * 
     * @param b
     *            if <code>true</code>, corrects the problem, otherwise not
     *            correct.
     */
    public static void setTwoInitalCapFlag(boolean b) {
        RowSearch.setTwoInitalCapFlag(b);
    }

    /**
     * Sets an indicator for whether AutoCorrect will automatically capitalize
     * the first letter of each word typed into a document.
     * 
     * @param b
     *            if <code>true</code>, make the first word capitalize the
     *            first letter, otherwise not correct.
     */
    public static void setCapitalizeFirstWordFlag(boolean b) {
        RowSearch.setCapitalizeFirstWordFlag(b);
    }

    /**
     * Sets an indicator for whether AutoCorrect will automatically capitalize
     * the names of days typed into a document.
     * 
     * @param b
     *            if <code>true</code>, capitalized days, otherwise not change.
     */
    public static void setCapitalizeDaysFlag(boolean b) {
        RowSearch.setCapitalizeDaysFlag(b);
    }

    /**
     * Sets an indicator for whether AutoCorrect will correct cApitals lOCKED.
     * 
     * @param b
     *            if <code>true</code>, text accidentally typed with the Caps
     *            Lock key on is corrected, otherwise not change.
     */
    public static void setCapsKeyFlag(boolean b) {
        RowSearch.setCapsKeyFlag(b);
    }

    /**
     * Sets an indicator for whether AutoCorrect will automatically replace
     * misspelled words.
     * 
     * @param b
     *            if <code>true</code>, correct the words, otherwise not correct.
     */
    public static void setReplaceTextFlag(boolean b) {
        RowSearch.setReplaceTextFlag(b);
    }

    /**
     * Sets an indicator for whether AutoCorrect will determine whether to offer
     * suggestions for misspelled words.
     * 
     * @param b
     *            if <code>true</code>, do the offer suggestions, otherwise not
     *            correct.
     */
    public static void setSuggestionFlag(boolean b) {
        RowSearch.setSuggestionFlag(b);
    }
}
