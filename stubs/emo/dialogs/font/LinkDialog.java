// Stand-in for the word processor's hyperlink dialog (of a text being edited): the word processor
// is not here, so opening it shows nothing.
package emo.dialogs.font;

import java.awt.Frame;

import emo.common.event.listener.FontChangeListener;

public class LinkDialog {

    public LinkDialog(Frame owner, boolean modal, Object linkData, FontChangeListener listener) {
    }
}
