// Stand-in for the word processor's font effects dialog (of a text being edited): the word
// processor is not here, so opening it shows nothing.
package emo.dialogs.font;

import java.awt.Frame;

import emo.common.event.listener.FontChangeListener;

public class FontEffectDialog {

    public FontEffectDialog(Frame owner, boolean modal, Object effects, FontChangeListener listener) {
    }
}
