/*
 * Event reporting a selection of one or more macros, with the macro model as its source.
 */
package emo.macro.model.event;

import emo.common.BarKey;
import emo.macro.model.MacroBean;
import emo.macro.model.MacroModel;

import java.util.EventObject;

public class MacroSelectionEvent extends EventObject {

    private BarKey unit;

    private MacroBean macro;

    private MacroBean[] macros;

    public MacroSelectionEvent(BarKey unit, MacroModel model, MacroBean macro){
        super(model);

        this.macro = macro;
        // The single-macro form wraps the macro in a one-element array, so getMacros returns an
        // array even when the macro is null.
        this.macros = new MacroBean[]{this.macro};
        this.unit = unit;
    }

    public MacroSelectionEvent(MacroModel model, MacroBean[] macros){
        super(model);

        this.macros = macros;
        // The unit is read from the model here, so the model must not be null; EventObject also
        // rejects a null source.
        this.unit = model.getUnit();
        // A null or empty array leaves the single macro null; otherwise the first entry becomes
        // it.
        if(macros !=null && macros.length>0){
            this.macro = this.macros[0];
        }
    }

    public MacroBean[] getMacros(){
        return macros;
    }

    public MacroBean getMacro(){
        return macro;
    }
}
