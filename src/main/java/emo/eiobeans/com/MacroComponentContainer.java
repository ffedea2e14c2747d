/*
 * Pairs an untyped component with untyped macro information; dispose clears both, after which both
 * getters return null.
 */
package emo.eiobeans.com;

/**
 * Holds a macro component and the macro information bound to it.
 */
public class MacroComponentContainer {
    private Object component;
    private Object macroInfo;

    public Object getComponent() {
        return component;
    }

    public void setEIOComponent(Object component) {
        this.component = component;
    }

    /**
     * Casts on read, so a value stored through setMacroInfo that is not a MacroInfo throws
     * ClassCastException here.
     */
    public emo.macro.model.MacroInfo getMacroInfo() {
        return (emo.macro.model.MacroInfo) macroInfo;
    }

    public void setMacroInfo(Object info) {
        macroInfo = info;
    }

    public void dispose() {
        component = null;
        macroInfo = null;
    }
}
