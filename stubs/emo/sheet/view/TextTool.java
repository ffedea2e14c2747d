// Stand-in for the text tool of the word processor and slide engine: the editing tool that
// holds the documents being edited (main and secondary text), its mode and tool type, and the
// view switches it is asked about. The engine's command execution is not here: commands and
// actions are recorded as the last one given, and a reset clears them.
package emo.sheet.view;

import emo.api.view.SelectionModel;
import emo.graphics.EditorView;
import emo.text.control.DocumentContext;
import emo.ui.dialog.ParentDialog;

public class TextTool {

    private final DocumentContext primary = new DocumentContext();
    private DocumentContext secondary;
    private EditorView editorView;
    private int mode;
    private int toolType;
    private int layoutType;
    private int selectedIndex = -1;
    private boolean autoRecalc = true;
    private boolean printable = true;
    private boolean spellCheckAvailable;
    private int lastCommand = -1;

    public DocumentContext getDocument() {
        return primary;
    }

    public DocumentContext getSecondaryContext() {
        return secondary;
    }

    public EditorView getEditorView() {
        return editorView;
    }

    public int getMode() {
        return mode;
    }

    public int getToolType() {
        return toolType;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setActiveIndex(int index) {
        selectedIndex = index;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public boolean isAutoRecalc() {
        return autoRecalc;
    }

    public void setAutoRecalc(boolean autoRecalc) {
        this.autoRecalc = autoRecalc;
    }

    public boolean isPrintable() {
        return printable;
    }

    public void setPrintable(boolean printable) {
        this.printable = printable;
    }

    public boolean isSpellCheckAvailable() {
        return spellCheckAvailable;
    }

    public void executeCommand(int command, boolean flag) {
        lastCommand = command;
    }

    public void executeAction(int action) {
        lastCommand = action;
    }

    public void resetView() {
        lastCommand = -1;
    }

    private final PageActions pageActions = new PageActions();
    private final SelectionModel selectionModel = new SelectionModel();
    private ParentDialog parentDialog;

    public PageActions getPageActions() {
        return pageActions;
    }

    public SelectionModel getSelectionModel() {
        return selectionModel;
    }

    /** The dialog the tool edits in, or null when it edits in a view. */
    public ParentDialog getParentDialog() {
        return parentDialog;
    }
}
