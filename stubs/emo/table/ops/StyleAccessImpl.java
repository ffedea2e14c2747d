// Stand-in: the styles of a table view in the word processor engine, which is not part of this program.
package emo.table.ops;

import emo.api.table.StyleAccess;
import emo.text.control.DocumentContext;

public class StyleAccessImpl implements StyleAccess {

    public StyleAccessImpl(DocumentContext view) {
    }
}
