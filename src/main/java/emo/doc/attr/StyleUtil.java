package emo.doc.attr;

import java.util.WeakHashMap;

import emo.doc.AttrStore;
import emo.doc.model.FontSource;
import emo.text.control.DocumentContext;
import ui.listcell.BorderAttribute2;
import ui.listcell.ShadingAttribute2;

/**
 * Where a document keeps its styles: the attribute store of its text, and the border and shading
 * of the page that a document's sections are printed with (none set until the dialog sets them).
 */
public class StyleUtil {

    /**
     * Weak keys let an entry go once its DocumentContext is unreachable elsewhere. WeakHashMap is
     * not synchronized, so the getters are.
     */
    private static final WeakHashMap<DocumentContext, BorderAttribute2> borders =
            new WeakHashMap<DocumentContext, BorderAttribute2>();
    private static final WeakHashMap<DocumentContext, ShadingAttribute2> shadings =
            new WeakHashMap<DocumentContext, ShadingAttribute2>();

    public static AttrStore createStore(FontSource source) {
        return source.getDocument().getAttrStore();
    }

    /**
     * Never null: a default border is made and kept on first request, so changes to it last for
     * that context.
     */
    public static synchronized BorderAttribute2 getBorder(DocumentContext context) {
        BorderAttribute2 border = borders.get(context);
        if (border == null) {
            border = new BorderAttribute2();
            borders.put(context, border);
        }
        return border;
    }

    /**
     * Same rule as getBorder: a kept default shading per context.
     */
    public static synchronized ShadingAttribute2 getShading(DocumentContext context) {
        ShadingAttribute2 shading = shadings.get(context);
        if (shading == null) {
            shading = new ShadingAttribute2();
            shadings.put(context, shading);
        }
        return shading;
    }
}
