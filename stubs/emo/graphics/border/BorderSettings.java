// Stand-in: the page border settings of the word processor engine, which is not part of this
// program; the visibility is not kept.
package emo.graphics.border;

public class BorderSettings {

    public static void setVisibility(Object borderNode, int mode) {
    }
}
