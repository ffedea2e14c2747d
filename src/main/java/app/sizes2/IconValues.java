package app.sizes2;

/**
 * Holds three icon ints, ordered ICON_INSET 10, ICON_MEDIUM 40, ICON_LARGE 200.
 */
public interface IconValues {
    int ICON_LARGE = 200;
    int ICON_INSET = 10;
    int ICON_MEDIUM = 40;
}
