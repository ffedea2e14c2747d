package emo.model.tab;

/**
 * A tab stop of a paragraph: its position, alignment and leader.
 */
public interface TabStop {

    /** The position in points. */
    float getPosition();

    /** The position in a measure unit: 0 inch, 1 centimetre, 2 millimetre, 3 point, 4 pica. */
    float getPosition(int unit);

    /** 0 left, 1 centre, 2 right, 3 decimal, 4 bar. */
    int getAlignment();

    /** 0 spaces, 1 dots, 2 dashes, 3 lines, 4 middle dots. */
    int getLeader();
}
