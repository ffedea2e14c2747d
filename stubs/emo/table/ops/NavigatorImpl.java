// Stand-in: the navigator of a table view in the word processor engine, which is not part of this program.
package emo.table.ops;

import emo.resource.Navigator;
import emo.text.control.DocumentContext;

public class NavigatorImpl extends Navigator {

    public NavigatorImpl(DocumentContext view) {
        super(view);
    }
}
