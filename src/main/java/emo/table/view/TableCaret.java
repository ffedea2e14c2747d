package emo.table.view;

import emo.text.layout.FloatPoint;

/**
 * The caret of a table view: its position, the side of the position it stands on, and where it
 * is drawn.
 */
public interface TableCaret {

    long getPosition();

    /**
     * The side of the position the caret stands on; pass it with getPosition to getLocation.
     */
    int getBias();

    /** The location of position with bias, put into point and returned, or null. */
    FloatPoint getLocation(long position, int bias, FloatPoint point);
}
