// Stand-in: a range of rows of a table view in the word processor engine, which is not part of this program.
package emo.table.ops;

import emo.api.table.RowRange;
import emo.text.control.DocumentContext;

public class RowRangeSpan implements RowRange {

    public RowRangeSpan(DocumentContext view, long start, long end) {
    }
}
