// Stand-in for the host application's editing session that the program runs inside when it is
// embedded in another document (formula mode, or an object being edited in place). Running on
// its own, there is no such session: it is never active, editing or in formula mode, and the
// calls that would hand text or objects to the host do nothing.
package emo.office.control;

import emo.doc.AngleUnit;
import emo.text.control.DocumentContext;

public class SelectionHolder {

    private static final SelectionHolder INSTANCE = new SelectionHolder();

    private final DocumentContext container = new DocumentContext();

    public static SelectionHolder getInstance() {
        return INSTANCE;
    }

    public boolean isActive() {
        return false;
    }

    public boolean isEditing() {
        return false;
    }

    public boolean isFormulaMode() {
        return false;
    }

    public DocumentContext getContainer() {
        return container;
    }

    public void insert(Object[] objects) {
    }

    public void insertText(String search, String value) {
    }

    public void insertSymbol(Object symbol) {
    }

    public void applyUnit(AngleUnit unit, short kind) {
    }

    public void onPaperSizeChanged(int flags, Object color) {
    }

    public void cutSelected() {
    }

    public void deleteSelected() {
    }

    public void process() {
    }

    public void cancel() {
    }
}
