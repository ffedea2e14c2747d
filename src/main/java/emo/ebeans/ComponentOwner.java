package emo.ebeans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;

/**
 * Group of radio buttons of which one is selected at a time. The index of a button is the order
 * it was added in. When the user selects another button the handlers are told.
 */
public class ComponentOwner implements ActionListener {

    private Vector<SkinRadioButton> buttons = new Vector<SkinRadioButton>();
    private ButtonGroup group = new ButtonGroup();
    private Vector<ExtraActionHandler> handlers = new Vector<ExtraActionHandler>();
    private BaseDialog dialog;
    /**
     * Index last reported to the handlers (-1 for none), so a repeated action on the same button
     * reports nothing.
     */
    private int lastIndex = -1;

    public ComponentOwner() {
    }

    public ComponentOwner(SkinRadioButton[] members, BaseDialog dialog, ExtraActionHandler handler) {
        this.dialog = dialog;
        for (SkinRadioButton b : members)
            addButton(b);
        // A null handler is skipped, so handlers never holds null from this constructor.
        if (handler != null)
            handlers.add(handler);
    }

    /** Makes dialog the one the buttons belong to. */
    public void bindDialog(BaseDialog dialog) {
        this.dialog = dialog;
        for (SkinRadioButton b : buttons)
            b.setOwner(this, dialog);
    }

    public void addButton(SkinRadioButton b) {
        buttons.add(b);
        group.add(b);
        b.setOwner(this, dialog);
        b.addActionListener(this);
        // A button added already selected becomes the starting index, so selecting it again fires
        // no handler.
        if (b.isSelected())
            lastIndex = buttons.size() - 1;
    }

    public void addChangeListener(ExtraActionHandler h) {
        handlers.add(h);
    }

    public void addModeListener(ExtraActionHandler h) {
        handlers.add(h);
    }

    public void addListener(ExtraActionHandler h) {
        handlers.add(h);
    }

    /** The index of the selected button, -1 when none is. */
    public int getSelectedIndex() {
        // buttons is null after dispose; the group then reports no selection.
        if (buttons == null)
            return -1;
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).isSelected())
                return i;
        }
        return -1;
    }

    /** Selects the button at index; an index out of range clears the selection. */
    public void setSelectedIndex(int index) {
        if (index >= 0 && index < buttons.size())
            buttons.get(index).setSelected(true);
        else
            group.clearSelection();
        // The new index is recorded without calling the handlers, so a change made here never
        // reaches onModeSelected.
        lastIndex = getSelectedIndex();
    }

    public void actionPerformed(ActionEvent e) {
        int index = getSelectedIndex();
        // A click on the button already selected still fires an action; only a real change is
        // passed on.
        if (index == lastIndex)
            return;
        lastIndex = index;
        for (int i = 0; i < handlers.size(); i++)
            handlers.get(i).onModeSelected(this, index);
    }

    /** Releases the buttons and handlers; the buttons are disposed with the group. */
    public void dispose() {
        Vector<SkinRadioButton> list = buttons;
        if (list == null)
            return;
        // Cleared first so a second dispose returns at once.
        buttons = null;
        handlers.clear();
        dialog = null;
        for (SkinRadioButton b : list) {
            b.removeActionListener(this);
            group.remove(b);
            b.dispose();
        }
    }
}
