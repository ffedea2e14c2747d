package emo.system.dispatch;

import emo.ebeans.MenuItemButton;
import emo.ebeans.data.Dispatcher;
import emo.eiobeans.com.MacroComponentContainer;
import emo.macro.model.MacroEditState;
import emo.macro.model.MacroLayer;
import emo.system.ControlSystem;

import java.beans.EventSetDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs the macros: starting and stopping the recorder, opening the macro editor, and the switch
 * that suspends macros while another program (the help) runs.
 */
public class MacroController extends Dispatcher {
    /**
     * Static, so suspending applies to every controller at once.
     */
    private static boolean suspended;
    private String editedName;
    private MacroComponentContainer editedComponent;
    private MacroEditState editState;
    private final HashMap<MacroLayer, ArrayList<String>> layerMacros = new HashMap<MacroLayer, ArrayList<String>>();
    private final ArrayList<Object[]> layerHandlers = new ArrayList<Object[]>();
    private final ArrayList<Object[]> handlers = new ArrayList<Object[]>();

    public static void setSuspended(boolean on) {
        suspended = on;
    }

    public void handle(int command, int drawArg1, MenuItemButton handler, int arg0, int arg1) {}

    /** Starts recording, unless macros are suspended. */
    public void start() {
        // While suspended, start switches macros off rather than on.
        ControlSystem.setMacroActive(!suspended);
    }

    public void stop() {
        ControlSystem.setMacroActive(false);
    }

    /** Opens the editor on the macro of the given component. */
    public void openEditorFor(String name, MacroComponentContainer component) {
        // Only stores the name and the component.
        editedName = name;
        editedComponent = component;
    }

    /** Opens the editor on a new macro (no component for null). */
    public void openEditor(Object component) {
        editedName = null;
        // Anything that is not a MacroComponentContainer, null included, leaves no component.
        editedComponent = component instanceof MacroComponentContainer ? (MacroComponentContainer) component : null;
    }

    /** The macro whose code is being edited, or null. */
    public MacroEditState getEditState() {
        return editState;
    }

    /** Runs the named macro for the events of the layer. */
    public void attachMacro(MacroLayer layer, String name) {
        // The layer's list is made on first use. HashMap finds layers by equals and hashCode.
        ArrayList<String> names = layerMacros.get(layer);
        if (names == null) {
            names = new ArrayList<String>();
            layerMacros.put(layer, names);
        }
        // A name already attached is not added a second time.
        if (!names.contains(name)) {
            names.add(name);
        }
    }

    public void detachMacro(MacroLayer layer, String name) {
        ArrayList<String> names = layerMacros.get(layer);
        // Detaching from a layer never attached does nothing. An emptied list stays in the map.
        if (names != null) {
            names.remove(name);
        }
    }

    /** Handles the events of the form's layer with the method. */
    public void addLayerHandler(EventSetDescriptor events, Method method) {
        add(layerHandlers, events, method);
    }

    public void removeLayerHandler(EventSetDescriptor events, Method method) {
        remove(layerHandlers, events, method);
    }

    /** Handles the events of the selected form objects with the method. */
    public void addHandler(EventSetDescriptor events, Method method) {
        add(handlers, events, method);
    }

    public void removeHandler(EventSetDescriptor events, Method method) {
        remove(handlers, events, method);
    }

    /**
     * Removing first means a pair is stored at most once; adding it again moves it to the end.
     */
    private static void add(ArrayList<Object[]> list, EventSetDescriptor events, Method method) {
        remove(list, events, method);
        list.add(new Object[] {events, method});
    }

    private static void remove(ArrayList<Object[]> list, EventSetDescriptor events, Method method) {
        // Walks backward so that a removal does not skip the next entry.
        for (int i = list.size() - 1; i >= 0; i--) {
            // events is matched by identity and the method by equals. A null method throws once
            // the list has entries.
            if (list.get(i)[0] == events && method.equals(list.get(i)[1])) {
                list.remove(i);
            }
        }
    }
}
