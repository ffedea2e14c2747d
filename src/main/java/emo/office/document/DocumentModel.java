package emo.office.document;

import emo.doc.AngleUnit;
import emo.doc.io.save.SaveState;
import emo.graphics.arrow.ViewHolder;
import emo.graphics.objects.DrawingObject;
import emo.office.print.PrintContext;

/**
 * A document: its unit of content, its layout, its print context, and the objects of the view
 * that holds it.
 */
public class DocumentModel {

    /**
     * The layout of a document's pages: it knows whether the document can be saved in its own
     * file type.
     */
    public static class Layout {

        /**
         * One save state per layout, created with it and never replaced.
         */
        private final SaveState saveState = new SaveState();

        public SaveState getSaveState() {
            return saveState;
        }
    }

    /**
     * Unit, print context and layout are created with the model and never replaced.
     */
    private final AngleUnit unit = new AngleUnit();
    private final PrintContext printContext = new PrintContext();
    private final Layout layout = new Layout();
    /**
     * May be null, and then both object lists are empty.
     */
    private final ViewHolder holder;

    /**
     * A model without a view holder, whose object lists are always empty.
     */
    public DocumentModel() {
        this(null);
    }

    public DocumentModel(ViewHolder holder) {
        this.holder = holder;
    }

    public AngleUnit getUnit() {
        return unit;
    }

    public PrintContext getPrintContext() {
        return printContext;
    }

    public Layout getLayout() {
        return layout;
    }

    public DrawingObject[] getObjects() {
        // Without a holder this returns a new empty array on each call, not null.
        return holder == null ? new DrawingObject[0] : holder.getObjects();
    }

    public DrawingObject[] getSelectedObjects() {
        return holder == null ? new DrawingObject[0] : holder.getSelectedObjects();
    }
}
