// Stand-in for the word processor's font dialog (the font tab alone, Format > Font of a text
// being edited): the word processor is not here, so opening it shows nothing.
package emo.dialogs.font;

import java.awt.Frame;

import emo.common.event.listener.FontChangeListener;

public class FontPanelDialog {

    public FontPanelDialog(Frame owner, boolean modal, Object fontSpec, FontChangeListener listener) {
    }
}
