package emo.wp.editor;

import emo.common.event.listener.FontChangeListener;
import emo.graphics.arrow.ViewHolder;
import emo.system.ControlSystem;
import emo.text.control.DocumentContext;
import emo.text.model.DocumentEditor;
import emo.writer.model.TextEditor;

/**
 * The text-editing context: the text document being edited (null when no text is being edited)
 * under the names the parts use, and what the text layout asks of it.
 */
public class AppContext {

    /** The text being edited in place in the active view (its editing session's), or null. */
    public static DocumentContext getDocument() {
        ViewHolder view = ControlSystem.getActiveView();
        // Null when there is no active view. Only a DocumentContext target counts as text being
        // edited.
        Object editor = view != null ? view.getSession().getTarget() : null;
        return editor instanceof DocumentContext ? (DocumentContext) editor : null;
    }

    /** The text editor (the active tool) that edits the document, or null. */
    public static TextEditor getEditorFor(DocumentContext document) {
        Object tool = ControlSystem.getActiveTool();
        // Identity compare: the active tool counts only when it edits this very document, not an
        // equal one.
        if (tool instanceof TextEditor && ((TextEditor) tool).getDocument() == document) {
            return (TextEditor) tool;
        }
        return null;
    }

    /**
     * Gives the selected text the preset style at the index. The word processor's style table is
     * not here (see the DocumentContext stand-in), so the text keeps its format.
     */
    public static void applyPresetStyle(DocumentContext document, int index, FontChangeListener listener,
            DocumentContext.View view) {
    }

    /** The view being edited in. */
    public static ViewHolder getCurrentView() {
        return ControlSystem.getActiveView();
    }

    /** Moves the caret of the text to the offset. */
    public static void moveCaret(DocumentContext document, long offset, boolean scroll) {
        // An empty selection at the offset places the caret there; the scroll flag does not reach
        // this call.
        document.select(offset, offset);
    }

    /** The start of the last paragraph of the text. */
    public static long getLastParagraphPos(DocumentContext document) {
        // The paragraph start of the text length is the start of the paragraph that holds the end
        // of the text.
        return document.getDocument().getParaStart(document.getDocument().getLength(0));
    }

    /** Takes the last paragraph out of the text, with the paragraph end before it. */
    public static void removeLastParagraph(DocumentContext document) {
        long start = getLastParagraphPos(document);
        long end = document.getDocument().getLength(0);
        // A start of 0 means the text is one paragraph, and nothing is removed. Otherwise the
        // removal begins one before the start to take the paragraph end with it. With length 20
        // and the last paragraph at 12, 9 characters go from 11, covering 11 to 19.
        if (start > 0) {
            document.remove(start - 1, end - start + 1);
        }
    }

    /** The row (paragraph) of the text that holds the offset. */
    public static int getRowAt(DocumentContext document, long offset) {
        // One row per paragraph element; the index is whatever getElementIndex returns for the
        // offset.
        return document.getDocument().getElementIndex(offset, true);
    }

    /**
     * The part of the text an offset lies in, from its top four bits: 0 the body, 1 a header,
     * 2 a footer, 3 a note, 4 a comment, 5 a shape.
     */
    public static int getPositionType(long offset) {
        // The unsigned shift keeps the result in 0 to 15 even when the top bit is set. For
        // example, 0x1000000000000005 gives 1, a header.
        return (int) (offset >>> 60);
    }

    /**
     * Commits the text an input method is composing in the document; no input method composes
     * text here, so there is none.
     */
    public static void commitInput(DocumentContext document) {
    }

    /** Drops the input method's composing state for the document; there is none here. */
    public static void resetInput(DocumentContext document) {
    }

    /**
     * Steps the font size of the text from start to end one size up (larger) or down. The word
     * processor's size steps are not here (as the TextEditHandler stand-in's changeFontSize), so
     * the text keeps its size.
     */
    public static void changeRichTextSize(DocumentEditor editor, long start, long end, boolean larger) {
    }

    /** Whether a text document is open for editing. */
    public static boolean isOpen() {
        return getDocument() != null;
    }

    /** Whether the text is laid out for a print preview: no preview is shown here. */
    public static boolean isPreview() {
        return false;
    }

    /** Whether the model is read-only: nothing here is. */
    public static boolean isReadOnly(Object model) {
        return false;
    }

    /** Whether the model is hidden: nothing here is. */
    public static boolean isHidden(Object model) {
        return false;
    }

    /** Whether the element type is a special one: none is. */
    public static boolean isSpecial(int type) {
        return false;
    }
}
