package emo.symbol.edit;

/**
 * The editing of a drawing object that holds a formula: the object, and whether its content is
 * being edited now.
 */
public class EditSession {

    private final Object solidObject;
    /**
     * Both fields are fixed at construction, so a change of state needs a new session.
     */
    private final boolean editing;

    public EditSession(Object solidObject, boolean editing) {
        this.solidObject = solidObject;
        this.editing = editing;
    }

    public Object getSolidObject() {
        return solidObject;
    }

    public boolean isEditing() {
        return editing;
    }
}
