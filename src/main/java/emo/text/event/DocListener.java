package emo.text.event;

/**
 * Is told of the changes to a document: text put in or taken out, attributes changed, and the
 * element structure changed.
 */
public interface DocListener {

    void insertUpdate(DocEvent e);

    void removeUpdate(DocEvent e);

    void changedUpdate(DocEvent e);

    /**
     * Told of element structure changes, apart from text and attribute changes.
     */
    void updateStructure(DocEvent e);
}
