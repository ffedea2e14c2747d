package emo.system.dispatch;

import emo.eiobeans.com.MacroComponentContainer;
import emo.system.ControlSystem;

/**
 * Runs the macros: starting and stopping the recorder, opening the macro editor, and the switch
 * that suspends macros while another program (the help) runs.
 */
public class MacroController {
    private static boolean suspended;
    private String editedName;
    private MacroComponentContainer editedComponent;

    public static void setSuspended(boolean on) {
        suspended = on;
    }

    /** Starts recording, unless macros are suspended. */
    public void start() {
        ControlSystem.setMacroActive(!suspended);
    }

    public void stop() {
        ControlSystem.setMacroActive(false);
    }

    /** Opens the editor on the macro of the given component. */
    public void openEditorFor(String name, MacroComponentContainer component) {
        editedName = name;
        editedComponent = component;
    }

    /** Opens the editor on a new macro (no component for null). */
    public void openEditor(Object component) {
        editedName = null;
        editedComponent = component instanceof MacroComponentContainer ? (MacroComponentContainer) component : null;
    }
}
