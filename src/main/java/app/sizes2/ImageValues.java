package app.sizes2;

/**
 * Holds image ints; IMAGE_AREA_WIDTH 340 is exactly five times THUMBNAIL_WIDTH 68.
 */
public interface ImageValues {
    int IMAGE_AREA_WIDTH = 340;
    int IMAGE_GAP = 10;
    int THUMBNAIL_WIDTH = 68;
    int IMAGE_WIDTH = 128;
    int THUMBNAIL_HEIGHT = 65;
    int CAPTION_WIDTH = 80;
    int CAPTION_LEFT = 75;
    int CAPTION_GAP = 8;
}
