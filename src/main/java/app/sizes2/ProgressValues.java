package app.sizes2;

/**
 * Holds three progress ints; PROGRESS_TOP 120 plus PROGRESS_HEIGHT 200 gives 320.
 */
public interface ProgressValues {
    int PROGRESS_WIDTH = 300;
    int PROGRESS_HEIGHT = 200;
    int PROGRESS_TOP = 120;
}
