package emo.writer.media.image;

import emo.graphics.objects.DrawingObject;
import emo.text.control.DocumentContext;

/**
 * A view that can take a picture into its text.
 */
public interface ImageHost {

    /**
     * Inserts the object as a picture at the offset (-1: at the caret), at the given size
     * (-1: its own size).
     */
    void insertPicture(DocumentContext txc, long offset, DrawingObject object, float width, float height,
            int wrap, boolean select, boolean undo);
}
