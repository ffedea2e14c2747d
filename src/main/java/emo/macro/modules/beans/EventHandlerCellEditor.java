/*
 * Edits an event handler cell in a table. Each edit refills a panel with a new combo box whose
 * first entry is the bound handler's name and whose second is Remove Event Handler. The cell value
 * is a MacroBinding when the workspace's first selected object is a MacroLayer, and a
 * MethodBinding otherwise. Choosing an entry attaches or detaches the handler through the macro
 * manager, sets the binding's enabled flag and then tells CellEditorListeners that editing
 * stopped. getTableCellEditorComponent must run before actionPerformed, because it stores the
 * value and builds the chooser that the action reads.
 */
package emo.macro.modules.beans;

import emo.ebeans.ComboChooser;
import emo.macro.model.MacroEditState;
import emo.macro.model.MacroLayer;
import emo.macro.modules.form.Layer;
import emo.macro.modules.form.FormUtils;
import emo.app.ui.ViewRefresher;
import emo.app.AppContext;
import emo.system.ControlSystem;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.EventSetDescriptor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.EventObject;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

public final class EventHandlerCellEditor implements TableCellEditor, PropertyChangeListener, ActionListener
{

    private final EventListenerList listeners = new EventListenerList();
    /**
     * Created on first use and then reused for every stop and cancel notification, since it
     * carries only this editor as its source.
     */
    private ChangeEvent changeEvent;

    /**
     * Kept for the editor's whole life; buildChooser empties and refills it on each edit.
     */
    private final JPanel panel = new JPanel();
    private ComboChooser chooser;

    /**
     * The binding handed in by the table, returned unchanged by getCellEditorValue, because a
     * choice changes the binding's flag and the macro manager rather than replacing the value.
     */
    private Object value;
    private int row;
    private int column;

    public EventHandlerCellEditor()
    {
        this.panel.setLayout(new BoxLayout(this.panel, BoxLayout.X_AXIS));
        // Listens to the panel's own properties, so its ancestor changes reach propertyChange.
        this.panel.addPropertyChangeListener(this);
    }

    public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        // Stored before buildChooser, which casts this value.
        this.value = value;
        this.row = row;
        this.column = column;

        buildChooser();
        return this.panel;
    }

    public final Object getCellEditorValue()
    {
        return this.value;
    }

    /**
     * Any event, such as a single click, starts editing.
     */
    public final boolean isCellEditable(EventObject evt)
    {
        return true;
    }

    public final boolean shouldSelectCell(EventObject evt)
    {
        return true;
    }

    /**
     * Always succeeds; listeners are told before true is returned.
     */
    public final boolean stopCellEditing()
    {
        fireEditingStopped();

        return true;
    }

    public final void cancelCellEditing()
    {
        fireEditingCanceled();
    }

    private static void onAncestorAdded()
    {
    }

    public final void addCellEditorListener(CellEditorListener l)
    {
        this.listeners.add(CellEditorListener.class, l);
    }

    public final void removeCellEditorListener(CellEditorListener l)
    {
        this.listeners.remove(CellEditorListener.class, l);
    }

    public final void propertyChange(PropertyChangeEvent evt)
    {
        // Reacts only when the panel gains an ancestor; Swing reports removal from a hierarchy
        // with a null new value, which is ignored here.
        if (evt.getPropertyName().equals("ancestor") && (evt.getNewValue() != null))
        {
            onAncestorAdded();
        }
    }

    /**
     * getListenerList stores class and listener in alternating slots, so the loop starts at
     * length-2 and steps by two; with two listeners the length is 4, and indices 2 then 0 are
     * visited.
     */
    private void fireEditingStopped()
    {
        // Guaranteed to return a non-null array
        Object[] listeners = this.listeners.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2)
        {
            if (listeners[i]==CellEditorListener.class)
            {
                // Lazily create the event:
                if (this.changeEvent == null)
                {
                    this.changeEvent = new ChangeEvent(this);
                }
                ((CellEditorListener)listeners[i+1]).editingStopped(this.changeEvent);
            }
        }
    }

    /**
     * Same traversal as fireEditingStopped, calling editingCanceled and sharing the same cached
     * event.
     */
    private void fireEditingCanceled()
    {
        // Guaranteed to return a non-null array
        Object[] listeners = this.listeners.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2)
        {
            if (listeners[i]==CellEditorListener.class)
            {
                // Lazily create the event:
                if (this.changeEvent == null)
                {
                    this.changeEvent = new ChangeEvent(this);
                }
                ((CellEditorListener)listeners[i+1]).editingCanceled(this.changeEvent);
            }
        }
    }

    private void buildChooser()
    {
        // Drops the chooser from any earlier edit, so the panel shows only one combo box.
        this.panel.removeAll();

        // A new combo box on each edit means the action listener added below is registered once on
        // it.
        this.chooser = new ComboChooser();
        this.chooser.setBackground(Color.white);
        this.panel.add(this.chooser);
        // the cell value is a macro binding for macro layers, a method binding otherwise
        if(AppContext.getWorkspace().getSelectionModel().getSelectedObjects()[0] instanceof MacroLayer){
            // Needs a non-empty selection; a value of the other binding type would throw
            // ClassCastException here.
            MacroBinding macroBinding = (MacroBinding)this.value;
            this.chooser.addItem(macroBinding.getMacroName());
        }else{
            MethodBinding mb = (MethodBinding)this.value;
            this.chooser.addItem(mb.getMethod().getName());
        }
        this.chooser.addItem("Remove Event Handler");
        this.chooser.addActionListener(this);

        // While a macro edit state exists, form editing is switched off and that state's view is
        // refreshed each time the editor is built.
        MacroEditState editState = ControlSystem.getMacroManager().getEditState();
        if (editState != null) {
            FormUtils.setEnabled(false);
            ViewRefresher.refresh(editState);
        }
    }

    public final void actionPerformed(ActionEvent evt)
    {
        // index 0 is the handler itself, any other entry removes it
        boolean macroAvaiable = (this.chooser.getSelectedIndex() == 0);

        // The selection is read again when the user chooses, not kept from buildChooser.
        Object[] selection = AppContext.getWorkspace().getSelectionModel().getSelectedObjects();
        if(selection[0] instanceof MacroLayer){
            MacroBinding macroBinding = (MacroBinding)this.value;
            // Closes the popup before the manager call and before editing stops.
            this.chooser.setPopupVisible(false);
            if (macroAvaiable) {
                // Macro layers are attached and detached by macro name; the binding's enabled flag
                // mirrors the choice.
                ControlSystem.getMacroManager().attachMacro((MacroLayer)selection[0], macroBinding.getMacroName());
                macroBinding.setEnabled(true);
            } else {
                ControlSystem.getMacroManager().detachMacro((MacroLayer)selection[0], macroBinding.getMacroName());
                macroBinding.setEnabled(false);
            }
            // Ends the edit after either choice, so the table removes this editor.
            fireEditingStopped();
        }else{
            MethodBinding mb = (MethodBinding)this.value;
            this.chooser.setPopupVisible(false);
            EventSetDescriptor esd = mb.getEventSet();
            Method m = mb.getMethod();
            // A single selected Layer uses the layer handler calls; any other selection, including
            // several objects, uses the plain handler calls.
            if(selection.length == 1 && selection[0] instanceof Layer){
                if (macroAvaiable) {
                    ControlSystem.getMacroManager().addLayerHandler(esd, m);
                    mb.setEnabled(true);
                } else {
                    ControlSystem.getMacroManager().removeLayerHandler(esd, m);
                    mb.setEnabled(false);
                    // Only removing a layer handler refreshes the edit state view afterwards.
                    MacroEditState state = ControlSystem.getMacroManager().getEditState();
                    if(state!=null){
                        FormUtils.setEnabled(false);
                        ViewRefresher.refresh(state);
                    }
                }
            }else{
                if (macroAvaiable) {
                    ControlSystem.getMacroManager().addHandler(esd, m);
                    mb.setEnabled(true);
                } else {
                    ControlSystem.getMacroManager().removeHandler(esd, m);
                    mb.setEnabled(false);
                }
            }
            fireEditingStopped();
        }
    }
}
