// Stand-in for the rich text engine's clipboard: the import of a clip's text into a document
// belongs to the engine, which is not here, so nothing is imported.
package emo.richtext.control;

import emo.link.ClipItem;
import emo.text.control.DocumentContext;

public class TextClipboard {

    public static final TextClipboard HANDLER = new TextClipboard();

    public void importClip(DocumentContext doc, ClipItem item, Object options) {
    }
}
