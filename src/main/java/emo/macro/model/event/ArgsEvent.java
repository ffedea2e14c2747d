/*
 * Event carrying an argument array and one value for listeners; its source is always an empty
 * string.
 */
package emo.macro.model.event;

import java.util.EventObject;

public class ArgsEvent extends EventObject {

    private Object[] args;

    private Object value;

    public ArgsEvent(Object[] args, Object value){
        super("");
        this.args = args;
        this.value = value;
    }

    public Object[] getArgs(){
        return args;
    }

    public Object getValue(){
        return value;
    }
}
