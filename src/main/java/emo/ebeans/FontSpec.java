package emo.ebeans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;

/**
 * Tool bar box whose value is typed in its editor or picked from its menu: a font name, a size,
 * a zoom. Enter in the editor runs the box's action with the typed value.
 */
public class FontSpec extends Menu {

    /** The text field where the value is typed. */
    public class Editor extends KeyHandlerComponent {
        Editor() {
            super("", 0);
            addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The typed text becomes the selected value before the action runs, so
                    // handlers reading getSelectedValue see it.
                    selectedValue = getText();
                    // The event comes from the box, not the editor, with the typed text as its
                    // command.
                    FontSpec.this.fireActionPerformed(new ActionEvent(FontSpec.this, ActionEvent.ACTION_PERFORMED, getText()));
                }
            });
        }
    }

    public Editor editorComponent;
    /** Id of the list of values the box offers. */
    private int valueId;
    private Object selectedValue;

    public FontSpec(String text, Icon icon, int valueId) {
        super(text, icon, '\0');
        this.valueId = valueId;
        editorComponent = new Editor();
    }

    /** The value as typed. */
    public Object getValue() {
        // Read from the editor now, so it may hold text not yet entered, unlike getSelectedValue.
        return editorComponent.getText();
    }

    public void setValue(String value) {
        editorComponent.setText(value);
        selectedValue = value;
    }

    /** The value picked or entered last. */
    public Object getSelectedValue() {
        return selectedValue;
    }
}
