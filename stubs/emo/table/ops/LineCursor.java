// Stand-in: a cursor over the lines of a table view in the word processor engine, which is not part of this program.
package emo.table.ops;

import emo.api.table.Cursor;
import emo.text.control.DocumentContext;

public class LineCursor implements Cursor {

    public LineCursor(DocumentContext view, boolean forward) {
    }
}
