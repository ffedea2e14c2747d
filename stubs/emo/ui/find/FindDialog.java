// Stand-in for the word processor's find dialog of a text document: the word processor is not
// here, so it shows nothing.
package emo.ui.find;

import java.awt.Frame;

import emo.text.control.DocumentContext;

public class FindDialog {

    public FindDialog(Frame owner, boolean modal, DocumentContext context) {
    }

    public void show() {
    }
}
