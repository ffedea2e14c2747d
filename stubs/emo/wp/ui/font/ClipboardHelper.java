// Stand-in for the word processor's text transfer helper, which is not part of this program: the
// selected text of a document, as plain text.
package emo.wp.ui.font;

import emo.text.control.DocumentContext;

public class ClipboardHelper {

    public static String getSelectionText(DocumentContext document) {
        return document.getDocument().textOf(document.getStart(), document.getEnd() - document.getStart());
    }
}
