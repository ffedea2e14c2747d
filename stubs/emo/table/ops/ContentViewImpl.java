// Stand-in: the content view of a table view in the word processor engine, which is not part of this program.
package emo.table.ops;

import emo.api.table.ContentView;
import emo.text.control.DocumentContext;

public class ContentViewImpl implements ContentView {

    public ContentViewImpl(DocumentContext view) {
    }
}
