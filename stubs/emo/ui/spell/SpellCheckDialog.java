// Stand-in for the word processor's spelling dialog, which is not part of this program. The
// spelling engine (the SpellChecker stand-in) has no dictionary and finds no misspelling, so there
// is nothing for the dialog to show and it opens no window.
package emo.ui.spell;

import emo.spelling.checker.SpellCheckClient;

import java.awt.Frame;

public class SpellCheckDialog {

    public SpellCheckDialog(Frame owner, boolean modal, SpellCheckClient client) {
    }
}
