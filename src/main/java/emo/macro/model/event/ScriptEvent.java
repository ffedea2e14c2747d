/*
 * Event reporting a script call in a macro model: the arguments, a location string stored as the
 * name, and a result and value held in both single and array form. The model is the event source,
 * so it must not be null.
 */
package emo.macro.model.event;

import emo.macro.model.MacroModel;

import java.util.EventObject;

public class ScriptEvent extends EventObject {

    private Object[] args;

    private String name;

    private Object value;
    private Object[] values;

    private Object[] results;
    private Object result;

    public ScriptEvent(MacroModel model, Object[] args, String location, Object result, Object value){
        super(model);

        this.args = args;
        // The location is what getName returns.
        this.name = location;
        this.value = value;
        // The single form wraps value and result in one-element arrays, so getValues returns an
        // array even when the value is null.
        this.values = new Object[]{this.value};
        this.result = result;
        this.results = new Object[]{this.result};
    }

    public ScriptEvent(Object[] args, String location, Object[] results, Object[] values, MacroModel model){
        super(model);

        this.args = args;
        this.name = location;
        this.values = values;
        // In the array form, the first entries become the single value and result; null or empty
        // arrays leave them null.
        if(this.values!=null && this.values.length>0){
            this.value = this.values[0];
        }

        this.results = results;
        if(this.results!=null && this.results.length>0){
            this.result = this.results[0];
        }
    }

    public Object[] getArgs(){
        return args;
    }

    public Object[] getValues(){
        return values;
    }

    public String getName(){
        return name;
    }

    public Object getValue(){
        return value;
    }

    public Object getResult(){
        return result;
    }
}
