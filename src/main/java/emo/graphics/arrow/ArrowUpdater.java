package emo.graphics.arrow;

/**
 * Brings the arrows of a view up to date with the objects they join.
 */
public class ArrowUpdater {

    /**
     * all is not read; a null view is ignored, any other is fully repainted.
     */
    public static void update(ViewHolder view, boolean all) {
        if (view != null) {
            view.refreshView();
        }
    }
}
