package emo.graphics;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The mouse and key handling of a host's view, told of the changes of the host's properties.
 */
public class BaseController extends MouseHandler implements PropertyChangeListener {

    public BaseController(DrawingHost host) {
        super(host);
    }

    /**
     * Does nothing here; a subclass that needs the host's property changes reacts to them.
     */
    public void propertyChange(PropertyChangeEvent e) {
    }
}
