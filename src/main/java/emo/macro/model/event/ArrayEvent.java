/*
 * Event describing a change to a list of items, tagged with one of the TYPE_ constants; its source
 * is always an empty string.
 */
package emo.macro.model.event;

import java.util.EventObject;

public class ArrayEvent extends EventObject {

    public static final int TYPE_ADD = 0;

    public static final int TYPE_REMOVE_ALL = 1;

    public static final int TYPE_UPDATE = 2;

    /**
     * -1 matches no TYPE_ constant, but the constructor always overwrites it.
     */
    private int type = -1;

    private Object[] items;

    public ArrayEvent(int type, Object[] items){
        super("");
        this.items = items;
        this.type = type;
    }

    public Object[] getItems(){
        return items;
    }

    public int getType(){
        return type;
    }
}
