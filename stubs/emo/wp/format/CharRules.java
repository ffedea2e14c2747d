// Stand-in for the word processor's character rules, which are not part of this program. For the
// phonetic guide a plain character is one that takes no pinyin: anything but a Han character.
package emo.wp.format;

import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;

public class CharRules {

    public static boolean isPlainChar(DocumentEditor editor, char ch, FormulaNode node) {
        return Character.UnicodeScript.of(ch) != Character.UnicodeScript.HAN;
    }
}
