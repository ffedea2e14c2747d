// Stand-in: a selected range of a table view in the word processor engine, which is not part of this program.
package emo.table.ops;

import emo.api.table.Selection;
import emo.text.control.DocumentContext;

public class RangeSelection implements Selection {

    public RangeSelection(DocumentContext view, long start, long end) {
    }
}
