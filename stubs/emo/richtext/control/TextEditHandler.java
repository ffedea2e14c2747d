// Stand-in for the rich text engine's edit handler of a document: the edit commands run on the
// text being edited in an object. The engine is not here: cut and delete take the selected text
// out of the document, the clipboard, copy, paste, font size and paper size commands do nothing.
package emo.richtext.control;

import emo.text.control.DocumentContext;

public class TextEditHandler {

    public void pasteClip(DocumentContext doc, int type) {
    }

    public void beginAction(DocumentContext doc, int kind) {
    }

    public void endAction(DocumentContext doc, int kind) {
    }

    public void deleteText(DocumentContext doc) {
        doc.remove(doc.getStart(), doc.getSelectionLength());
        doc.select(doc.getStart(), doc.getStart());
    }

    public void cutText(DocumentContext doc) {
        deleteText(doc);
    }

    public void copyText(DocumentContext doc) {
    }

    public void pasteText(DocumentContext doc) {
    }

    public void changeFontSize(DocumentContext doc, boolean larger) {
    }

    public void setFontSizeIndex(DocumentContext doc, int size) {
    }

    public void setPaperSize(DocumentContext doc, int size) {
    }
}
