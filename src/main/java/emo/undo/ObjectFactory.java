package emo.undo;

import emo.doc.AngleUnit;
import emo.doc.model.AreaRef;
import emo.graphics.EditorView;
import emo.graphics.arrow.ViewHolder;
import emo.graphics.objects.DrawingObject;
import emo.kernel.TitleSource;
import emo.richtext.model.RichTextContainer;
import emo.text.model.DocumentEditor;
import emo.wp.model.CharUtil;

/**
 * Makes the objects that edits insert into documents.
 */
public class ObjectFactory {

    /**
     * The object type and shape type of a text box (a page paints the objects of type 0, its text
     * boxes), and the kind of text it holds (the sketch's text, 26).
     */
    private static final int TEXT_OBJECT = 0;
    /**
     * The same TEXT_KIND must reach createArea, getContext and the container, so that all three
     * describe one kind of text.
     */
    private static final int TEXT_BOX = 1;
    private static final int TEXT_KIND = 26;

    /**
     * A new empty text box for the view, on the view's page. Its text is its own: the text context
     * of a unit made for it.
     */
    public static DrawingObject createTextObject(EditorView editor, ViewHolder view) {
        // A fresh unit for every box, so two text boxes never share text.
        AngleUnit text = new AngleUnit();
        // The area is built on the document of the new unit's own text context, not on the view's
        // document.
        AreaRef area = CharUtil.createArea(TEXT_KIND, RichTextContainer.getContext(text, TEXT_KIND).getDocument());
        RichTextContainer content = new RichTextContainer(area, null, null, text, TEXT_KIND);
        return new DrawingObject(view.getModel(), TEXT_OBJECT, TEXT_BOX, content, view);
    }

    /**
     * Copies the object of the source kind and id into the destination under its kind: at the
     * index, or appended when the index is -1. A drawn object is copied for the destination;
     * any other value is shared. Returns the copy's index.
     */
    public static int createObject(AngleUnit source, int sourceKind, int sourceId, AngleUnit dest,
            int destKind, int destIndex, int mode) {
        Object object = source.getAttr(sourceKind, sourceId);
        // Only a TitleSource is cloned into dest. Any other value is one shared instance, so a
        // later change to it shows in both units.
        if (object instanceof TitleSource) {
            object = ((TitleSource) object).clone(source, 0, dest, 0, mode);
        }
        // Any negative index appends. The returned index is whatever addObject or setObject
        // reports.
        return destIndex < 0 ? dest.addObject(destKind, object) : dest.setObject(destKind, destIndex, object);
    }

    /**
     * A reference to a new object of the kind for the document; the object itself is made when
     * the reference is inserted.
     */
    public static ObjectRef createObject(DocumentEditor document, int kind) {
        // Every call gives a distinct new reference.
        return new ObjectRef();
    }

    public static ObjectRef createFrame(DocumentEditor document) {
        return new ObjectRef();
    }

    public static ObjectRef createCaption(DocumentEditor document) {
        return new ObjectRef();
    }

    public static ObjectRef createNote(DocumentEditor document) {
        return new ObjectRef();
    }

    public static ObjectRef createMark(DocumentEditor document) {
        return new ObjectRef();
    }
}
