// Stand-in for the word processor's bullets and numbering dialog: the word processor is not here,
// so opening it shows nothing.
package emo.dialogs.list;

import java.awt.Frame;
import java.util.List;

import emo.common.event.listener.FontChangeListener;

public class ListDialog {

    public ListDialog(Frame owner, boolean modal, List data, FontChangeListener listener) {
    }
}
