/*
 * Holds a grid size of 10 and a default shape size of 80 by 80.
 */
package app.config.sizing;

public interface ShapeMetrics {
    int GRID_SIZE = 10;

    int DEFAULT_SHAPE_WIDTH = 80;
    int DEFAULT_SHAPE_HEIGHT = 80;
}
