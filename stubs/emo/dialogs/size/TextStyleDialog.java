// Stand-in for the word processor's text style dialog of the selected range: the word processor
// is not here, so opening it shows nothing.
package emo.dialogs.size;

import java.awt.Frame;
import java.util.List;

import emo.common.event.listener.FontChangeListener;
import emo.text.model.TextRange;

public class TextStyleDialog {

    public TextStyleDialog(Frame owner, boolean modal, List data, FontChangeListener listener, TextRange range) {
    }
}
