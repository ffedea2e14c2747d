/*
 * Event reporting an index together with a unit, a model reference and a source reference. The
 * source reference also becomes the EventObject source, so it must not be null, since EventObject
 * rejects a null source.
 */
package emo.macro.model.event;

import emo.common.BarKey;
import emo.macro.model.ModelRef;
import emo.macro.modules.x72V.SourceRef;

import java.util.EventObject;

public class IndexedEvent extends EventObject {

    private int index;

    private BarKey unit;

    private ModelRef model;

    private SourceRef source;

    public IndexedEvent(BarKey unit, ModelRef model, int index, SourceRef source){
        super(source);
        this.index = index;
        this.unit = unit;
        this.model = model;
        this.source = source;
    }

    public int getIndex(){
        return index;
    }

    public SourceRef getTarget(){
        return source;
    }
}
