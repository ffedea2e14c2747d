/*
 * Event carrying a single int value; its source is always an empty string.
 */
package emo.macro.model.event;

import java.util.EventObject;

public class IntEvent extends EventObject {

    private int value;

    public IntEvent(int value){
        super("");
        this.value = value;
    }

    public int getValue(){
        return value;
    }
}
