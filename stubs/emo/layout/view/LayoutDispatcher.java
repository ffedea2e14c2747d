// Stand-in for the text layout engine: its per-node style preparation is not here.
package emo.layout.view;

import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutNode;
import emo.text.layout.LayoutOptions;
import emo.text.layout.LayoutParams;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;

/**
 * One shared instance; prepare ignores all its arguments and returns at once.
 */
public class LayoutDispatcher {

    private static final LayoutDispatcher instance = new LayoutDispatcher();

    public static LayoutDispatcher getInstance() {
        return instance;
    }

    public void prepare(DocumentEditor editor, LayoutParams params, LayoutOptions options,
            LayoutContext context, FormulaNode paragraph, FormulaNode node, LayoutNode view,
            long start, long end, int flags, int mode) {
    }
}
