// Stand-in: the borders of a table view in the word processor engine, which is not part of this program.
package emo.table.ops;

import emo.api.table.BorderAccess;
import emo.text.control.DocumentContext;

public class BorderAccessImpl implements BorderAccess {

    public BorderAccessImpl(DocumentContext view) {
    }
}
