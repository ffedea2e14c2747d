// Stand-in for the spreadsheet engine's clip paste support, as far as the sketch's paste calls it:
// whether a clip holds drawing objects, and the paste of a clip's rich text into a text object,
// which belongs to the rich text engine (not here: the step recorded moves no text).
package emo.ss.model.layout;

import emo.doc.action.Edit;
import emo.graphics.objects.DrawingObject;
import emo.link.ClipItem;
import emo.richtext.model.RichTextContainer;
import emo.richtext.model.TextNode;

public class ClipPasteUtil {

    /**
     * True when a root of the clip is a drawing object (kind 49).
     */
    public static boolean isObjectClip(ClipItem item) {
        int[][][] roots = item.getRoots();
        if (roots == null) {
            return false;
        }
        for (int[][] set : roots) {
            if (set == null) {
                continue;
            }
            for (int[] root : set) {
                if (root != null && root.length > 3 && root[3] == 49) {
                    return true;
                }
            }
        }
        return false;
    }

    public static Edit pasteTextContent(RichTextContainer container, TextNode node, DrawingObject object,
            boolean link, Object attributes, boolean undoable) {
        return new Edit();
    }
}
