/*
 * Event describing a layout change in a macro model for a unit. It holds the macro array before
 * the change and the array after it, together with an array of rectangles. The event source is an
 * empty string rather than the model, so listeners reach the model through getModel.
 */
package emo.macro.model.event;

import emo.common.BarKey;
import emo.macro.model.MacroBean;
import emo.macro.model.MacroModel;

import java.awt.Rectangle;
import java.util.EventObject;

public class LayoutEvent extends EventObject {

    private BarKey unit;

    private MacroModel model;

    private MacroBean[] oldMacros;

    private MacroBean[] macros;

    private Rectangle[] bounds;

    public LayoutEvent(BarKey unit, MacroModel model, MacroBean[] oldMacros, MacroBean[] macros, Rectangle[] bounds){
        super("");
        this.unit = unit;
        this.model = model;
        this.oldMacros = oldMacros;
        this.macros = macros;
        this.bounds = bounds;
    }

    public MacroBean[] getMacros(){
        return macros;
    }

    public Rectangle[] getBounds(){
        return bounds;
    }

    public MacroModel getModel(){
        return model;
    }
}
