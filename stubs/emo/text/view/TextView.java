// Stand-in for the text layout engine: the document text view is not here. It shows its document
// and keeps its draft-mode flag; positions map to empty boxes and painting draws nothing.
package emo.text.view;

import java.awt.Graphics;
import java.awt.Rectangle;

import emo.text.model.TextDocument;

public class TextView {

    private TextDocument model;
    private boolean draftMode;

    public TextView(TextDocument model) {
        this.model = model;
    }

    public TextDocument getModel() {
        return model;
    }

    public boolean isDraftMode() {
        return draftMode;
    }

    public void setDraftMode(boolean draftMode) {
        this.draftMode = draftMode;
    }

    public Rectangle modelToView(long offset, boolean leading) {
        return new Rectangle();
    }

    public void paint(Graphics g) {
    }
}
