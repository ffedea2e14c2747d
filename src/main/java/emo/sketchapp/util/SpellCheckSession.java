/*
 * Supplies a spell checker with sentence-sized pieces of the rich text held by a sketch's drawing
 * objects, and writes its corrections back. collectTargets lists the top-level objects and direct
 * group children whose text has a misspelled sentence, then makes the first one current.
 * nextMisspelling keeps searching the current object and then moves down the list. findMisspelling
 * and extractSentence leave sentence bounds in baseOffset and wordStart, and the edit methods
 * compute document offsets as baseOffset + wordStart + pos, so a search must run before any edit.
 * stop and resetPosition share the started flag.
 */
package emo.sketchapp.util;

import emo.document.model.PositionUtil;
import emo.graphics.objects.DrawingObject;
import emo.graphics.objects.GroupObject;
import emo.graphics.objects.SolidContentInterface;
import emo.graphics.objects.SolidObject;
import emo.sketchapp.editor.SketchController;
import emo.spelling.checker.SpellCheckClient;
import emo.spelling.checker.SpellCheckState;
import emo.spelling.checker.SpellChecker;
import emo.system.ErrorLog;
import emo.system.MessageBox;
import emo.text.model.ArrayUtil;
import emo.text.model.AttrSet;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;
import emo.text.control.DocumentContext;
import emo.doc.model.AreaRef;
import emo.richtext.model.RichTextContainer;
import emo.textbox.view.TextCaret;

import java.util.ArrayList;
import java.util.List;

public class SpellCheckSession implements SpellCheckClient {
    /**
     * Provides the editor, the view holder and the drawing document whose objects are checked.
     */
    private SketchController host;
    /**
     * Stored by collectTargets; if it is still null when findMisspelling runs, a new checker is
     * created there.
     */
    private SpellChecker spellChecker;
    /**
     * Objects whose text had a misspelled sentence when collectTargets ran. targetIndex points at
     * the current one.
     */
    private List<SolidObject> targets;
    private int targetIndex;
    /**
     * Set to null by nextMisspelling before it searches later targets, and stays null if none of
     * them has a misspelling. resetPosition then only refreshes the view.
     */
    private DocumentContext currentView;
    private AreaRef layout;
    private TextCaret cursor;
    /**
     * Document offset that stop restores the caret to. It starts at the caret position of the
     * current object and is moved to each word that selectRange selects.
     */
    private long selectionStart;
    /**
     * Document offset where the current text range starts, set on every call to extractSentence.
     */
    private long baseOffset;
    /**
     * Holds the range's end offset, not a length, so textLength - baseOffset is the range length.
     */
    private long textLength;
    /**
     * Sentence bounds measured from baseOffset: wordStart is the first character, and wordEnd is
     * one past the last.
     */
    private int wordStart;
    private int wordEnd;
    /**
     * Document offset just after the most recent replaceWord replacement. It stays 0 until a
     * replacement has been made.
     */
    private long replaceEnd;
    private boolean started;

    public SpellCheckSession(SketchController host) {
        this.host = host;
    }

    public void stop() {
        // Setting started makes the next resetPosition skip its repositioning and its finish
        // message. This method needs cursor and currentView to be non-null. setDot followed by
        // moveDot to the same offset collapses any selection.
        this.started = true;
        this.cursor.setDot(this.selectionStart);
        this.cursor.moveDot(this.selectionStart);
        this.currentView.updateView();
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void deleteText(int pos, int len) {
        this.currentView.beginEdit();
        // pos is relative to the sentence start. With baseOffset 100, wordStart 5, pos 3 and len
        // 2, offsets 108 and 109 are removed, and wordEnd drops by 2 so it still marks the
        // sentence end.
        this.wordEnd -= len;
        this.currentView.getDocument().remove(this.baseOffset + ((long) pos) + ((long) this.wordStart), len);
        this.currentView.relayout();
        this.currentView.endCompoundEdit("更改拼写");
    }

    public void resetPosition() {
        // After stop, this only clears the sentence bounds, clears the flag and puts the caret
        // back at selectionStart.
        if (this.started) {
            this.wordStart = 0;
            this.wordEnd = 0;
            this.started = false;
            this.cursor.setDot(this.selectionStart);
            return;
        }
        if (this.currentView == null) {
            this.host.getEditor().getViewHolder().refreshView();
        } else {
            DocumentEditor editor = this.currentView.getDocument();
            this.cursor = this.currentView.getCaret();
            // If the range's last character is editable, the caret goes to replaceEnd. Otherwise
            // it goes to that last character.
            if (PositionUtil.isEditablePosition(editor, this.layout.getEndOffset(this.currentView.getDocument()) - 1)) {
                // When no replacement has been made, replaceEnd is 0, which is not past the range
                // start, so the caret goes to the start of the range.
                if (this.replaceEnd <= this.layout.getStartOffset(this.currentView.getDocument())) {
                    this.cursor.setDot(this.layout.getStartOffset(this.currentView.getDocument()));
                } else {
                    this.cursor.setDot(this.replaceEnd);
                }
            } else {
                this.cursor.setDot(this.layout.getEndOffset(this.currentView.getDocument()) - 1);
            }
            this.currentView.updateView();
        }
        this.wordStart = 0;
        this.wordEnd = 0;
        if (SpellCheckState.isCheckFinished()) {
            MessageBox.showMessage("c10542");
        }
    }

    /**
     * The passed checker is stored first, so the findMisspelling calls below use it. Those calls
     * also overwrite the sentence fields and the checker's state. Only direct children of groups
     * are examined, not deeper nesting.
     */
    public boolean collectTargets(SpellChecker checker) {
        this.spellChecker = checker;
        DrawingObject[] dos = this.host.getEditor().getViewHolder().getDocument().getObjects();
        // A document without objects counts as zero objects, so no targets are found and the check
        // is marked finished.
        int objCount = dos == null ? 0 : dos.length;
        boolean result = false;
        if (this.targets == null) {
            this.targets = new ArrayList<>();
        } else {
            this.targets.clear();
        }
        int i = 0;
        while (true) {
            if (i >= objCount) {
                break;
            }
            DrawingObject dObj = dos[i];
            if (dObj.isGroup()) {
                DrawingObject[] objs = ((GroupObject) dObj).getChildren();
                for (int j = 0; j < objs.length; j++) {
                    SolidContentInterface c = objs[j].getContent();
                    if (c instanceof RichTextContainer) {
                        RichTextContainer container = (RichTextContainer) c;
                        DocumentContext dv = container.getEditor();
                        AreaRef layout = container.getRange();
                        // Ranges of length 0 or 1 are skipped without being checked.
                        if (dv != null && layout.getLength(dv.getDocument()) > 1 && findMisspelling(layout, dv) != null) {
                            ((List) this.targets).add(objs[j]);
                            result = true;
                        }
                    }
                }
            } else {
                SolidContentInterface c2 = dObj.getContent();
                if (c2 instanceof RichTextContainer) {
                    RichTextContainer container2 = (RichTextContainer) c2;
                    DocumentContext dv2 = container2.getEditor();
                    AreaRef layout2 = container2.getRange();
                    if (dv2 != null && layout2.getLength(dv2.getDocument()) > 1 && findMisspelling(layout2, dv2) != null) {
                        ((List) this.targets).add(dObj);
                        result = true;
                    }
                }
            }
            i++;
        }
        if (result) {
            this.targetIndex = 0;
            // The first target is selected and scrolled into view only if it is not already
            // selected. Its caret dot then becomes the position that stop returns to.
            DrawingObject dObj2 = (DrawingObject) this.targets.get(0);
            if (!dObj2.isSelected()) {
                this.host.getEditor().getViewHolder().setSelected(dObj2, true);
                this.host.getEditor().ensureVisible(dObj2);
            }
            this.currentView = ((RichTextContainer) dObj2.getContent()).getEditor();
            this.layout = ((RichTextContainer) dObj2.getContent()).getRange();
            this.cursor = this.currentView.getCaret();
            this.selectionStart = this.cursor.getDot();
        } else {
            SpellCheckState.setCheckFinished(true);
        }
        return result;
    }

    public void selectRange(int pos, String word) {
        this.cursor = this.currentView.getCaret();
        // With baseOffset 100, wordStart 5, pos 3 and word "teh", this selects offsets 108 to 111
        // and sets selectionStart to 108.
        this.cursor.setDot(this.baseOffset + ((long) pos) + ((long) this.wordStart));
        this.cursor.moveDot(this.baseOffset + ((long) pos) + ((long) word.length()) + ((long) this.wordStart));
        this.selectionStart = ((long) pos) + this.baseOffset + ((long) this.wordStart);
    }

    public boolean isReplaceable(int pos, String word) {
        return false;
    }

    public String getCurrentWord() {
        return null;
    }

    public String nextMisspelling() {
        // The current object is searched again from its caret, so a sentence that still holds an
        // unfixed word is found first.
        String result = findMisspelling(this.layout, this.currentView);
        if (result == null) {
            this.currentView = null;
            while (true) {
                // targetIndex is advanced before it is compared, so when the list runs out it ends
                // equal to targets.size().
                int i = this.targetIndex + 1;
                this.targetIndex = i;
                if (i >= this.targets.size()) {
                    break;
                }
                DrawingObject dObj = (DrawingObject) this.targets.get(this.targetIndex);
                RichTextContainer container = (RichTextContainer) dObj.getContent();
                DocumentContext dv = container.getEditor();
                AreaRef layout = container.getRange();
                result = findMisspelling(layout, dv);
                if (result != null) {
                    if (!dObj.isSelected()) {
                        this.host.getEditor().getViewHolder().setSelected(dObj, true);
                        this.host.getEditor().ensureVisible(dObj);
                    }
                    this.currentView = dv;
                    this.layout = layout;
                    this.cursor = this.currentView.getCaret();
                    this.selectionStart = this.cursor.getDot();
                    break;
                }
            }
        }
        return result;
    }

    public boolean replaceWord(int pos, int len, String word) {
        this.currentView.beginEdit();
        // The element at the word's start is read before the edit, so its attribute keys describe
        // the original text.
        FormulaNode atr = this.currentView.getDocument().getElement(this.baseOffset + ((long) pos) + ((long) this.wordStart));
        this.currentView.getDocument().insertString(this.baseOffset + ((long) pos) + ((long) this.wordStart), word, this.currentView.getDocument().getElement(this.baseOffset + ((long) pos) + ((long) this.wordStart)).getAttributes());
        // The new word is inserted in front of the old one, so the old len characters now start
        // word.length() positions further on. Replacing "teh" with "the" at 108 inserts at 108,
        // removes three characters at 111, and sets replaceEnd to 111.
        this.currentView.getDocument().remove(((this.baseOffset + ((long) pos)) + ((long) this.wordStart)) + ((long) word.length()), len);
        this.replaceEnd = this.baseOffset + ((long) pos) + ((long) this.wordStart) + ((long) word.length());
        short[] oldAttr = atr.getAttributeKeys();
        // If the original element carried any of these three attribute keys, an AttrSet built from
        // the old keys is applied again over the new word.
        if (ArrayUtil.contains(oldAttr, 32728) || ArrayUtil.contains(oldAttr, 32726) || ArrayUtil.contains(oldAttr, 32727)) {
            this.currentView.getDocument().setAttributes(this.baseOffset + ((long) pos) + ((long) this.wordStart), word.length(), new AttrSet(oldAttr));
        }
        this.currentView.relayout();
        this.cursor.setDot(this.replaceEnd);
        this.currentView.endCompoundEdit("更改拼写");
        return true;
    }

    public void onSkip(int pos, String word) {
    }

    public void onCancel(int pos, String word) {
    }

    public void replaceAt(long pos, String replacement, String original) {
        // Replaces original.length() characters at the computed offset, using the attributes of
        // the element found there.
        this.currentView.getDocument().replace(this.baseOffset + pos + ((long) this.wordStart), original.length(), replacement, this.currentView.getDocument().getElement(this.baseOffset + pos + ((long) this.wordStart)).getAttributes());
        this.currentView.relayout();
    }

    // Scans sentence by sentence from the caret, wrapping around, until a misspelled one is found.
    private String findMisspelling(AreaRef layout, DocumentContext dv) {
        String miss;
        if (dv == null) {
            return null;
        }
        long tLength = layout.getLength(dv.getDocument());
        long selStart = dv.getCaret().getSelectionStart();
        long offset = layout.getStartOffset(dv.getDocument());
        // A caret at or before the range start means the search starts at position 0 of the range.
        int searchStart = selStart > offset ? (int) (selStart - offset) : 0;
        long totalScanned = 0;
        while (true) {
            miss = extractSentence(searchStart, layout, dv);
            if (miss == null) {
                return null;
            }
            do {
                if (this.spellChecker == null) {
                    this.spellChecker = new SpellChecker();
                }
                this.spellChecker.check(miss);
                // The whole sentence text is returned, not a single word, as soon as the checker
                // reports a misspelling in it.
                if (this.spellChecker.hasMisspelling()) {
                    return miss;
                }
            } while (this.spellChecker.hasMisspelling() && miss != null);
            // Each clean sentence adds its length to totalScanned, and the scan continues just
            // after its end. Once the total reaches the range length, the search stops with null
            // instead of looping forever.
            totalScanned += (long) miss.length();
            searchStart = this.wordEnd + 1;
            if (searchStart >= tLength) {
                // The wrap goes to 1, but the backward scan in extractSentence first steps to 0,
                // so the range's first sentence is still covered.
                searchStart = 1;
            }
            if (totalScanned >= tLength) {
                return null;
            }
        }
    }

    // Widens the range around cursor to the enclosing sentence (bounded by ". ", "! ", "? " or a line break)
    // and returns its text.
    private String extractSentence(int cursor, FormulaNode node, DocumentContext dv) {
        this.wordStart = cursor;
        this.wordEnd = cursor;
        // Both values are fresh document offsets for the range, read on every call.
        this.baseOffset = node.getStartOffset(dv.getDocument());
        this.textLength = node.getEndOffset(dv.getDocument());
        // Keeps the start inside the range when the caret lies past its end.
        if (((long) this.wordStart) > this.textLength - this.baseOffset) {
            this.wordStart = (int) (this.textLength - this.baseOffset);
        }
        // Walks backward until it reaches ".", "!" or "?" followed by a space, or a line break,
        // then steps forward one character. The space after the terminator therefore belongs to
        // this sentence.
        while (this.wordStart > 0) {
            this.wordStart--;
            char c = charAt(((long) this.wordStart) + this.baseOffset, dv);
            if ((isSentenceEnd(c) && charAt(this.baseOffset + ((long) this.wordStart) + 1, dv) == ' ') || c == '\n' || c == '\r') {
                this.wordStart++;
                break;
            }
        }
        // wordEnd moves past each character it reads, so a terminator or line break ends up inside
        // the sentence, while the space after a terminator is left out.
        while (((long) this.wordEnd) < this.textLength - this.baseOffset) {
            int i = this.wordEnd;
            this.wordEnd = i + 1;
            char c2 = charAt(this.baseOffset + ((long) i), dv);
            if ((isSentenceEnd(c2) && charAt(((long) this.wordEnd) + this.baseOffset, dv) == ' ') || c2 == '\n' || c2 == '\r') {
                break;
            }
        }
        if (((long) cursor) == this.textLength - this.baseOffset) {
            // With the caret at the end of the range, the end is set one past the caret.
            this.wordEnd = cursor + 1;
        }
        // For range text "Hi. Yo. Ok" and cursor 5, wordStart stops at 3 and wordEnd at 7, giving
        // " Yo.". An empty span, or a start at or past the range end, gives "" rather than null.
        return (((long) this.wordStart) >= this.textLength - this.baseOffset || this.wordEnd <= this.wordStart) ? "" : dv.getDocument().getText(((long) this.wordStart) + this.baseOffset, (long) (this.wordEnd - this.wordStart)).toString();
    }

    private char charAt(long pos, DocumentContext dv) {
        char c = 'a';
        try {
            c = dv.getDocument().getText(pos, 1L).first();
        } catch (StringIndexOutOfBoundsException exception) {
            ErrorLog.log("WP021090", exception);
        }
        return c;
    }

    private boolean isSentenceEnd(char c) {
        if (c != '.' && c != '!' && c != '?') {
            return false;
        }
        return true;
    }
}
