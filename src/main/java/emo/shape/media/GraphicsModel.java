package emo.shape.media;

import emo.graphics.objects.DrawingObject;

/**
 * The objects of a view that take picture files dropped at a point.
 */
public interface GraphicsModel {

    /**
     * x and y are the drop point; the result is the object made from the file.
     */
    DrawingObject insertFile(String fileName, int x, int y);

    DrawingObject insertImage(String fileName, int x, int y);
}
