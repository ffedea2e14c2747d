// Stand-in for the word processor's phonetic guide dialog, which is not part of this program
// (its formatter is a stand-in too): it opens no window and reports no choice.
package emo.common.dialog;

import emo.common.event.listener.FontChangeListener;

import java.awt.Frame;
import java.util.Vector;

public class ChoiceDialog {

    public ChoiceDialog(Frame owner, boolean modal, Vector data, FontChangeListener listener) {
    }
}
