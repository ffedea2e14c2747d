package emo.symbol.undo;

import emo.undo.AttributeRecord;

/**
 * The model of a ring symbol: its shape kind (-63), proportional flag (-62) and the drawing mode
 * of each segment (kind 97, key 0x2000003A).
 */
public class RingModel extends AttributeRecord {
}
