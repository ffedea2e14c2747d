// Stand-in: the layout of a table view in the word processor engine, which is not part of this program.
package emo.table.ops;

import emo.api.table.TableLayout;
import emo.text.control.DocumentContext;

public class TableLayoutImpl implements TableLayout {

    public TableLayoutImpl(DocumentContext view, int index) {
    }
}
