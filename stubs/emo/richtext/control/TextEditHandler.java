// Stand-in for the rich text engine's edit handler: the paste of the clipboard into the text
// being edited.
package emo.richtext.control;

import emo.text.control.DocumentContext;

public interface TextEditHandler {

    void pasteClip(DocumentContext doc, int type);
}
