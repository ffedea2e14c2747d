/*
 * Declares the text editor used inside a sketch, built on TextEditor. It moves the caret, cuts,
 * pastes, selects all and undoes typing, and handles keys for a Menu and mouse events. It is
 * attached with install and detached with uninstall or dispose.
 */
package emo.sketchapp.editor2;

import emo.ebeans.Menu;
import emo.writer.model.TextEditor;

import java.awt.event.MouseEvent;

public interface SketchTextHandler extends TextEditor {
    void setCaretPosition(int textPosition);

    void clearTextSelection();

    boolean handleKey(Menu menu, int key);

    void setTextEditable(boolean editable);

    void cut();

    void paste();

    void selectAll();

    void undoTyping();

    void install();

    void uninstall();

    void refreshState();

    void setHandlesEnabled(boolean enabled);

    void clearHandles();

    void handleEvent(MouseEvent e);

    void showPopup(MouseEvent e);

    void dispose();
}
