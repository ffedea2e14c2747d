package emo.macro.modules.beans;

/**
 * Pairs a macro name with an enabled flag, which starts false.
 */
public final class MacroBinding {

    private final String macroName;

    private boolean enabled;

    public MacroBinding(String macroName) {
        this.macroName = macroName;
    }

    public final String getMacroName() {
        return this.macroName;
    }

    /**
     * The name is fixed at construction; only this flag can change.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
