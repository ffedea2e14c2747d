// Stand-in for the word processor's editing context: the text view component and its controller
// around one document. It holds the document's text (a DocumentEditor), the selection, the edit
// and undo bookkeeping and the view's switches, and takes the characters typed into it; the
// engine's text layout is not here, so it paints no text and its layout calls do nothing.
package emo.text.control;

import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JTextField;

import emo.common.BarKey;
import emo.doc.model.AreaRef;
import emo.doc.model.AttributeWriter;
import emo.doc.model.FontSource;
import emo.formula.convert.EditHelper;
import emo.formula.convert.FormulaEditor;
import emo.graphics.arrow.ViewHolder;
import emo.graphics.objects.DrawingObject;
import emo.resource.Navigator;
import emo.richtext.control.TextEditHandler;
import emo.richtext.node.TextObjectNode;
import emo.text.edit.UndoSupport;
import emo.text.model.AttrSet;
import emo.text.model.Attributes;
import emo.text.model.DocumentEditor;
import emo.text.model.TextRange;
import emo.textbox.view.TextCaret;
import emo.writer.media.image.ImageHost;
import emo.wp.doc.TextSheet;

public class DocumentContext extends JComponent {

    /**
     * The view's controller: it turns pages. The caret moves and marks that follow the text's
     * layout are not here.
     */
    public static class Controller {

        public void goToPage(DocumentContext txc, int page, float zoomPercent) {
            txc.page = Math.max(0, page);
            txc.zoom = zoomPercent;
        }

        public void stepPage(DocumentContext txc, boolean forward) {
            goToPage(txc, txc.page + (forward ? 1 : -1), txc.zoom);
        }

        public void moveCaret(DocumentContext txc, int how) {
        }

        public void applyMark(DocumentContext txc, int mark) {
        }
    }

    /**
     * The drawing layer of the view: a picture put into the text is kept here as one of its
     * objects.
     */
    private static class PictureLayer extends ViewHolder implements ImageHost {

        public void insertPicture(DocumentContext txc, long offset, DrawingObject object, float width, float height,
                int wrap, boolean select, boolean undo) {
            addObject(object, select);
        }
    }

    /** The revisions recorded while the text is edited; undo takes back the last text edit. */
    public static class History {
        private final ArrayList<Long> revisions = new ArrayList<Long>();

        public void record(long revision) {
            revisions.add(revision);
        }

        public void undo(DocumentContext txc) {
            if (!revisions.isEmpty()) {
                revisions.remove(revisions.size() - 1);
            }
            txc.undoSupport.undo();
        }
    }

    /**
     * The actions of the view that the table API calls: edits, refresh, zoom and removing the
     * text. The engine's events, headers and document objects are not here, so those do nothing.
     */
    public static class Actions implements emo.table.view.TableActions {

        public void fireEvent(DocumentContext txc, java.util.Vector args) {
        }

        public void fireNameEvent(DocumentContext txc, java.util.Vector args) {
        }

        public void beginEdit(DocumentContext txc) {
            txc.beginEdit();
        }

        public void endEdit(DocumentContext txc) {
            txc.endEdit();
        }

        public void refresh(DocumentContext txc) {
            txc.refreshView();
        }

        /** Removes the text from offset to the end. */
        public void removeContent(DocumentContext txc, long offset) {
            txc.remove(offset, txc.getDocument().getLength(0) - offset);
        }

        /** Sets the zoom in percent. */
        public void setZoom(DocumentContext txc, int zoom) {
            txc.zoom = zoom / 100f;
        }

        public void prepareDocumentObject(DocumentContext txc) {
        }

        public void setHeadersVisible(DocumentContext txc, boolean visible) {
        }

        public void setHeaderState(DocumentContext txc, boolean visible, boolean update) {
        }
    }

    /** The document's styles: here only the default attributes, those that new text takes. */
    public class StyleManager {
        public AttrSet getDefaultAttributes() {
            return getInputAttributes();
        }
    }

    private final DocumentEditor editor = new DocumentEditor();
    private final History history = new History();
    private final StyleManager styleManager = new StyleManager();
    private final JTextField formulaBar = new JTextField();
    private UndoSupport undoSupport = new UndoSupport();
    private final ArrayList<String> undoNames = new ArrayList<String>();
    private final TextCaret caret = new TextCaret();
    private final Controller controller = new Controller();
    private final PictureLayer pictures = new PictureLayer();
    private long selStart;
    private long selEnd;
    private int editDepth;
    private long revision;
    private long savedRevision;
    private String actionName;
    private String statusText;
    private boolean blockMode;
    private boolean markMode;
    private boolean suppressed;
    private boolean active = true;
    private boolean locked;
    private int type;
    private int state;
    private int page;
    private int sheetId;
    private float zoom = 1f;
    private final Actions actions = new Actions();
    private final Operations operations = new Operations();
    private final TextSheet sheet = new TextSheet();

    public DocumentContext() {
        // the document's selected text is that of this view's caret
        editor.getDocument().showIn(editor, caret);
    }

    // ---- the document ----

    public DocumentEditor getDocument() {
        return editor;
    }

    public FontSource getSource() {
        return editor;
    }

    /**
     * The attributes that typed text takes: those at the caret.
     */
    public AttrSet getInputAttributes() {
        return editor.get(selStart);
    }

    public void insertString(long offset, String s, Attributes a) {
        editor.insertString(offset, s, a);
        revision++;
    }

    public void insertText(long offset, String s, Attributes a) {
        insertString(offset, s, a);
    }

    /**
     * Replaces every occurrence of the searched text with the value.
     */
    public void insertText(String search, String value) {
        String text = editor.textOf(0, editor.getLength(0));
        int i = text.lastIndexOf(search);
        while (i >= 0) {
            editor.remove((long) i, (long) search.length());
            editor.insertString((long) i, value, null);
            i = i == 0 ? -1 : text.lastIndexOf(search, i - 1);
        }
        revision++;
    }

    public void setInputText(String s) {
        editor.remove(0, editor.getLength(0));
        editor.insertString(0L, s, null);
        revision++;
    }

    public void remove(long offset, long length) {
        editor.remove(offset, length);
        revision++;
    }

    public void deleteChars(long offset, long length, boolean undo, boolean adjust, boolean notify) {
        remove(offset, length);
    }

    /**
     * Takes a typed character at the caret, as the engine's text view does. In a formula it goes
     * into the formula item whose text the caret ends, or else into a new item of the formula;
     * elsewhere into the text (Enter starts a new paragraph). A backspace takes back the character
     * before the caret when it is text, with its item when it was the item's only character.
     */
    public void type(char c) {
        long dot = caret.getDot();
        AttributeWriter writer = editor.getAttributes();
        int before = dot > 0 ? writer.typeOf(editor.getNode(dot - 1).getAttrs()) : 0;
        if (c == '\b') {
            if (before == 10004 && writer.typeOf(editor.getNode(dot - 2).getAttrs()) == 10003
                    && writer.typeOf(editor.getNode(dot).getAttrs()) == 10005) {
                remove(dot - 2, 3);
                dot -= 2;
            } else if (dot > 0 && (before <= 0 || before == 10004)) {
                remove(--dot, 1);
            }
        } else if (before == 10004) {
            insertString(dot, String.valueOf(c), editor.get(dot - 1));
            EditHelper.applyCharStyles(dot++, editor, String.valueOf(c));
        } else if (EditHelper.isContentAt(editor, dot)) {
            FormulaEditor.writeItems(this, -1, dot, new Object[] {String.valueOf(c)});
            dot += 2;
        } else if (c >= ' ' || c == '\n') {
            insertString(dot++, String.valueOf(c), new AttrSet());
        }
        select(dot, dot);
    }

    // ---- selection ----

    /**
     * Selects from start to end; the caret goes to end, with its mark at start.
     */
    public void select(long start, long end) {
        selStart = Math.min(start, end);
        selEnd = Math.max(start, end);
        caret.setDot(start);
        caret.moveDot(end);
    }

    public TextCaret getCaret() {
        return caret;
    }

    /** The selection from dot to mark; the caret stays at dot. (equation) */
    public class SelectionModel {
        public void select(boolean keep, long dot, long mark, boolean extend, boolean scroll) {
            DocumentContext.this.select(mark, dot);
        }

        /** The formula root under the mouse; no view maps the mouse onto formulas here. */
        public long getHitRootId(boolean exact) {
            return -1L;
        }
    }

    /** The view of the document; its model keeps the selection model. (equation) */
    public class View {
        public View getModel() {
            return this;
        }

        public SelectionModel getSelectionModel() {
            return selectionModel;
        }
    }

    private final SelectionModel selectionModel = new SelectionModel();
    private final View view = new View();

    public SelectionModel getSelectionModel() {
        return selectionModel;
    }

    public View getView() {
        return view;
    }

    /** The selected range (equation). */
    public emo.text.core.SelectionRange getSelection() {
        return new emo.text.core.SelectionRange(selStart, selEnd);
    }

    public UndoSupport getUndoSupport() {
        return undoSupport;
    }

    /**
     * The selection, as a range that reads and moves it.
     */
    public TextRange getSelectionRange() {
        return new TextRange() {
            public long getStart() {
                return selStart;
            }

            public long getEnd() {
                return selEnd;
            }

            public void setStart(long start) {
                selStart = start;
            }

            public void setEnd(long end) {
                selEnd = end;
            }

            public boolean isValid() {
                return selStart <= selEnd;
            }
        };
    }

    /**
     * The navigator open on the view; none is opened on this one.
     */
    public Navigator getNavigator() {
        return null;
    }

    public Controller getController() {
        return controller;
    }

    public ViewHolder getViewHolder() {
        return pictures;
    }

    public Actions getActions() {
        return actions;
    }

    /**
     * The text commands of the format dialogs and toolbars. A character format (the font
     * dialog's) is given to the selected text; the engine's lists, panels, frames, sizes, links
     * and styles are not here, so those commands do nothing.
     */
    public static class Operations {

        public void applyProperty(DocumentContext txc, ViewHolder view, Object data) {
            if (data instanceof AttrSet) {
                txc.getDocument().setAttributes(txc.getStart(), txc.getEnd() - txc.getStart(), (AttrSet) data);
            }
        }

        public void applyValue(DocumentContext txc, ViewHolder view, Object data) {
        }

        public void setIndex(int index, DocumentContext txc, ViewHolder view) {
        }

        public void setPanel(DocumentContext txc, Object data) {
        }

        public void setFrame(DocumentContext txc, Object data) {
        }

        public void setColorIndex(DocumentContext txc, Integer index, DrawingObject object) {
        }

        public void applyFontEffect(DocumentContext txc, Object data) {
        }

        public void applyFontSize(DocumentContext txc, Object data) {
        }

        public void applyLinkValue(DocumentContext txc, Object data) {
        }

        public void applyFontSizeReset(DocumentContext txc, Object data) {
        }

        public void applyLinkReset(DocumentContext txc, Object data) {
        }

        public void removeLink(DocumentContext txc) {
        }

        public void clearFormat(DocumentContext txc) {
        }

        public void updateItem(DocumentContext txc, Object data) {
        }

        public void removeHyperlink(DocumentContext txc) {
        }

        public void runEditAction(DocumentContext txc) {
        }
    }

    public Operations getOperations() {
        return operations;
    }

    /** The sheet of the text (the unit its objects and links belong to). */
    public TextSheet getSheet() {
        return sheet;
    }

    public long getStart() {
        return selStart;
    }

    public long getEnd() {
        return selEnd;
    }

    public long getSelectionLength() {
        return selEnd - selStart;
    }

    /** Moves the caret to the end of the selection, which it leaves empty. */
    public void moveToEnd() {
        select(selEnd, selEnd);
    }

    // ---- edits and undo ----

    /** The undo history that the text's edits go to. */
    public void register(UndoSupport undoSupport) {
        this.undoSupport = undoSupport;
    }

    public History getHistory() {
        return history;
    }

    private final TextEditHandler handler = new TextEditHandler();

    /** The engine's edit handler of the document (the sketch's text paste, cut and delete). */
    public TextEditHandler getHandler() {
        return handler;
    }

    /** Makes the clip nodes of the document's text areas (the engine's clip format is not here). */
    public static class ClipSupport {
        public TextObjectNode createNode(BarKey binder, AreaRef area) {
            return new TextObjectNode();
        }
    }

    public ClipSupport getClipSupport() {
        return new ClipSupport();
    }

    public StyleManager getStyleManager() {
        return styleManager;
    }

    /** The formula bar of the view: it shows the text of the paragraph being edited. */
    public JTextField getFormulaBar() {
        return formulaBar;
    }

    /** Opens an edit; returns how many edits are open now. */
    public long beginEdit() {
        return ++editDepth;
    }

    /** Closes an edit; returns how many edits are still open. */
    public long endEdit() {
        if (editDepth > 0) {
            editDepth--;
        }
        return editDepth;
    }

    /** Readies the open edit for a change of the selection's text; the engine's layout is not here. */
    public void prepareEdit() {
    }

    /** Drops the edit in progress. */
    public void cancelEdit() {
        editDepth = 0;
    }

    /** The view switches of the context: the flags it shows (grid, guides). */
    public static class Properties {
        private int[] flags = new int[0];

        public void setFlags(int[] flags) {
            this.flags = flags;
        }
    }

    private final Properties properties = new Properties();

    public Properties getProperties() {
        return properties;
    }

    public void ensureEditing() {
        if (editDepth == 0) {
            beginEdit();
        }
    }

    public void endCompoundEdit(String name) {
        endEdit();
        undoNames.add(name);
    }

    public void commit() {
        editDepth = 0;
    }

    public void close() {
        editDepth = 0;
        active = false;
    }

    public void addUndoEntry(String name) {
        undoNames.add(name);
    }

    public void fireUndoableEdit(String name) {
        undoNames.add(name);
    }

    public void setUndoName(String name) {
        undoNames.add(name);
    }

    public void setActionName(String name) {
        this.actionName = name;
    }

    public long getRevision() {
        return revision;
    }

    public long getSavedRevision() {
        return savedRevision;
    }

    public void syncRevision(long revision, long savedRevision) {
        this.revision = revision;
        this.savedRevision = savedRevision;
    }

    // ---- the view's switches ----

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isEditable() {
        return !locked;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isBlockMode() {
        return blockMode;
    }

    public void setBlockMode(boolean blockMode) {
        this.blockMode = blockMode;
    }

    public boolean isMarkMode() {
        return markMode;
    }

    public void setMarkMode(boolean markMode) {
        this.markMode = markMode;
    }

    public boolean isSuppressed() {
        return suppressed;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    public void setStatus(String text) {
        this.statusText = text;
    }

    public void setStatusText(String text) {
        this.statusText = text;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public int getPage() {
        return page;
    }

    public int getSheetId() {
        return sheetId;
    }

    public float getZoom() {
        return zoom;
    }

    public int getRowCount() {
        return editor.getElementIndex(editor.getLength(0), true) + 1;
    }

    public long[] getMarks() {
        return new long[] {selStart, selEnd};
    }

    public long[] getHighlightRootIds() {
        return new long[0];
    }

    // ---- no text view here ----

    public Rectangle getBounds(long offset, boolean after) {
        return new Rectangle();
    }

    public void relayout() {
    }

    public void updateView() {
    }

    public void refreshText() {
    }

    public void refreshView() {
    }

}
