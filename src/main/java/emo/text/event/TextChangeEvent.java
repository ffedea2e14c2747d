package emo.text.event;

import java.util.EventObject;

/**
 * An edit of a text field's text; the source is the field.
 */
public class TextChangeEvent extends EventObject {

    public TextChangeEvent(Object source) {
        // EventObject rejects a null source with IllegalArgumentException.
        super(source);
    }
}
