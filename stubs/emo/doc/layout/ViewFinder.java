// Stand-in for the text layout engine: view lookup by offset is not here, so no view is found.
package emo.doc.layout;

import emo.text.layout.LayoutNode;
import emo.text.view.TextView;

public class ViewFinder {

    public static LayoutNode findView(TextView view, long offset, boolean leading) {
        return null;
    }
}
