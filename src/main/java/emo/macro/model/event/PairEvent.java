/*
 * Event carrying two objects, optionally with a unit, whose source is always an empty string. The
 * constructor without a unit sets the unit to null.
 */
package emo.macro.model.event;

import emo.common.BarKey;

import java.util.EventObject;

public class PairEvent extends EventObject {

    private BarKey unit;

    private Object first;

    private Object second;

    public PairEvent(Object o1, Object o2){
        super("");
        this.unit = null;
        this.first = o1;
        this.second = o2;
    }

    public PairEvent(BarKey unit, Object o1, Object o2){
        super("");
        this.unit = unit;
        this.first = o1;
        this.second = o2;
    }

    public Object getSecond(){
        return second;
    }
}
