// Stand-in: renders a page of a table view's text with the word processor engine, which is not
// part of this program; no page is rendered, so there are no bytes.
package emo.table.model;

import emo.text.model.DocumentEditor;

public class PageRenderer {

    public static byte[] getPageBytes(DocumentEditor editor, int page) {
        return null;
    }
}
