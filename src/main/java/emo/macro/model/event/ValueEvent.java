/*
 * Event carrying a single value and optionally a unit; the value-only constructor sets the unit to
 * null, and the source is always an empty string.
 */
package emo.macro.model.event;

import emo.common.BarKey;

import java.util.EventObject;

public class ValueEvent extends EventObject {

    private BarKey unit;

    private Object value;

    public ValueEvent(BarKey unit, Object value){
        super("");
        this.unit = unit;
        this.value = value;
    }

    public ValueEvent(Object value){
        super("");
        this.unit = null;
        this.value = value;
    }

    public Object getValue(){
        return value;
    }
}
