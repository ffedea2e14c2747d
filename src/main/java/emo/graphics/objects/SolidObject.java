package emo.graphics.objects;

/**
 * An object that holds solid content on a page or sheet (drawing objects, comments).
 */
public interface SolidObject {
}
