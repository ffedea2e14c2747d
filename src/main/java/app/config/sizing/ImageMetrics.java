/*
 * Holds five image integers, from IMAGE_COMPRESSION_RATE at 1 to MAX_IMAGE_WIDTH at 250.
 */
package app.config.sizing;

public interface ImageMetrics {
    int GRID_ROW_COUNT = 8;

    int MAX_IMAGE_WIDTH = 250;
    int STANDARD_IMAGE_SIZE = 80;
    int IMAGE_COMPRESSION_RATE = 1;
    int DEFAULT_ROTATION = 7;
}
