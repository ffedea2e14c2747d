/*
 * Event reporting a changed option as a type code, a key and a value, optionally with a name; its
 * source is always an empty string.
 */
package emo.macro.model.event;

import java.util.EventObject;

public class OptionEvent extends EventObject {

    private int type;

    private Object key;

    private Object value;

    private String name;

    /**
     * Records which constructor built the event: true only when a name was supplied.
     */
    private boolean named;

    public OptionEvent(int type, Object key, Object value){
        super("");
        this.type = type;
        this.key = key;
        this.value = value;

        // Events built without a name return null from getName.
        this.named = false;
    }

    public OptionEvent(int type, String name, Object key, Object value){
        super("");
        this.type = type;
        this.key = key;
        this.value = value;

        this.named = true;
        this.name = name;
    }

    public int getType(){
        return type;
    }

    public Object getKey(){
        return key;
    }

    public Object getValue(){
        return value;
    }

    public String getName(){
        return name;
    }
}
