// Stand-in for the word processor's editing engine (text, formula and table documents). It is the
// Swing document of the text views that show it, and holds beside the text the attributes of each
// character, the paragraphs as elements, the runs (characters next to each other with equal
// attributes) as its nodes, and the markers set in it; the engine's formula trees, layout,
// renderers and tools are not here, so those lookups give none.
package emo.text.model;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Segment;

import app.format.symbols.SymbolTable;
import emo.doc.AngleUnit;
import emo.doc.model.AttributeWriter;
import emo.doc.model.FontSource;
import emo.equation.input.autoformat.ConvertStep;
import emo.link.ClipItem;
import emo.table.header.DocumentState;
import emo.text.event.DocEvent;
import emo.text.event.DocListener;

public class DocumentEditor extends DefaultStyledDocument implements FontSource, TextDocument {

    private final ArrayList<AttrSet> attrs = new ArrayList<AttrSet>();
    private final ArrayList<Long> markers = new ArrayList<Long>();
    // markers that stay before text put in at their offset (set with after false)
    private final BitSet staying = new BitSet();
    private final WeakHashMap<ClipItem, AttrText> clips = new WeakHashMap<ClipItem, AttrText>();
    private final BitSet flags = new BitSet();
    private final ArrayList<DocListener> listeners = new ArrayList<DocListener>();
    private final AttributeWriter writer = new AttributeWriter(null, -1);
    private final AngleUnit document = new AngleUnit();
    private int currentType;
    private Attributes pending;

    public DocumentEditor() {
        addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                fire(0);
            }

            public void removeUpdate(DocumentEvent e) {
                fire(1);
            }

            public void changedUpdate(DocumentEvent e) {
                fire(2);
            }
        });
    }

    private static class AttrText {
        String text;
        ArrayList<AttrSet> attrs;
        // the markers that stand in the text, by id, with their distance from its start
        final HashMap<Integer, Long> marks = new HashMap<Integer, Long>();
    }

    /**
     * A run of the text, as a node: where it starts and ends when it was looked up.
     */
    private class Run implements FormulaNode {
        private final long start;
        private final long end;
        private final AttrSet attrs;

        Run(long offset) {
            this.start = DocumentEditor.this.getOffset(offset);
            // at the end of the text, the node is the paragraph's end mark
            this.end = Math.max(DocumentEditor.this.getEnd(offset), start + 1);
            this.attrs = get(offset);
        }

        Run(long start, long end) {
            this.start = start;
            this.end = end;
            this.attrs = get(start);
        }

        public int getType() {
            return writer.resolveKind(attrs);
        }

        public int getId() {
            return attrs == null ? -1 : writer.findStyleIndex(attrs);
        }

        public Attributes getAttributes() {
            return attrs != null ? attrs : new AttrSet();
        }

        public String getText() {
            return end > DocumentEditor.this.getLength() ? "\n" : textOf(start, end - start);
        }

        public long getStart(DocumentEditor editor) {
            return start;
        }

        public long getEnd(DocumentEditor editor) {
            return end;
        }

        public long getStartOffset(FontSource source) {
            return start;
        }
    }

    // ---- listeners ----

    public void addDocListener(DocListener l) {
        listeners.add(l);
    }

    private void fire(int kind) {
        DocEvent e = new DocEvent(this);
        for (DocListener l : new ArrayList<DocListener>(listeners)) {
            if (kind == 0) {
                l.insertUpdate(e);
            } else if (kind == 1) {
                l.removeUpdate(e);
            } else {
                l.changedUpdate(e);
            }
        }
    }

    // ---- text ----

    private int pos(long offset) {
        return (int) Math.max(0, Math.min(offset, getLength()));
    }

    private String text() {
        return textOf(0, getLength());
    }

    /**
     * Keeps the attributes and markers in step with text put in, through this class or the view.
     */
    @Override
    protected void insertUpdate(DefaultDocumentEvent chng, AttributeSet attr) {
        int at = chng.getOffset();
        int n = chng.getLength();
        Attributes base = pending != null ? pending : typedAt(at);
        for (int i = 0; i < n; i++) {
            attrs.add(at + i, new AttrSet(base));
        }
        for (int i = 0; i < markers.size(); i++) {
            long m = markers.get(i);
            if (m > at || (m == at && !staying.get(i))) {
                markers.set(i, m + n);
            }
        }
        currentType = writer.resolveKind(base);
        super.insertUpdate(chng, attr);
    }

    /**
     * The attributes of text put in at offset without its own: those of the character before it,
     * but after a mark of a formula's parts the text is that formula's content (kind 10004), and
     * after the mark that ends a formula row (10006) it is outside the formula.
     */
    private AttrSet typedAt(int at) {
        AttrSet a = new AttrSet(at > 0 ? attrs.get(at - 1) : new AttrSet());
        int kind = writer.resolveKind(a);
        if (kind > 10000 && kind != 10004) {
            writer.setKind(a, kind == 10006 ? 0 : 10004);
        }
        return a;
    }

    @Override
    protected void removeUpdate(DefaultDocumentEvent chng) {
        int from = chng.getOffset();
        int to = from + chng.getLength();
        attrs.subList(from, to).clear();
        for (int i = 0; i < markers.size(); i++) {
            long m = markers.get(i);
            if (m >= to) {
                markers.set(i, m - (to - from));
            } else if (m > from) {
                markers.set(i, (long) from);
            }
        }
        super.removeUpdate(chng);
    }

    public void insertString(long offset, String s, Attributes a) {
        if (s == null || s.length() == 0) {
            return;
        }
        pending = a;
        try {
            super.insertString(pos(offset), s, null);
        } catch (BadLocationException e) {
        } finally {
            pending = null;
        }
    }

    public void remove(long offset, long length) {
        int from = pos(offset);
        int to = pos(offset + length);
        if (to <= from) {
            return;
        }
        try {
            super.remove(from, to - from);
        } catch (BadLocationException e) {
        }
    }

    public void replaceText(int offset, int length, String s) {
        AttrSet a = offset < attrs.size() ? attrs.get(offset) : null;
        remove((long) offset, (long) length);
        insertString((long) offset, s, a);
    }

    public char charAt(long offset) {
        return textOf(offset, 1).charAt(0);
    }

    public char charAt2(int offset) {
        return charAt((long) offset);
    }

    public String textOf(long offset, long length) {
        int from = pos(offset);
        try {
            return super.getText(from, pos(offset + length) - from);
        } catch (BadLocationException e) {
            return "";
        }
    }

    /**
     * The length of the part of the text that starts at base; the text here is all one part, at
     * base 0, so the others are empty.
     */
    public long getLength(long base) {
        return base == 0L ? getLength() : 0L;
    }

    public String getText(long offset, int length) {
        return textOf(offset, length);
    }

    public Segment getText(long offset, long length) {
        String t = textOf(offset, length);
        return new Segment(t.toCharArray(), 0, t.length());
    }

    public void replace(long offset, int length, String s, Attributes a) {
        remove(offset, (long) length);
        insertString(offset, s, a);
    }

    public void clearRange(long offset, int length) {
        remove(offset, (long) length);
    }

    /**
     * Inserts a mark with its attributes at offset.
     */
    public void insertAttrs(long offset, String mark, AttrSet a) {
        insertString(offset, mark, a);
    }

    public long getLengthFrom(long offset) {
        return getLength() - pos(offset);
    }

    // ---- attributes ----

    public void setAttributes(long offset, long length, AttrSet a) {
        applyAttrs(offset, length, a);
    }

    public void setAttrsAt(long offset, long length, AttrSet a) {
        setAttributes(offset, length, a);
    }

    public void applyAttrs(long offset, long length, AttrSet a) {
        for (int i = pos(offset); i < pos(offset + length); i++) {
            AttrSet merged = new AttrSet(attrs.get(i));
            for (short key : a.getAttributeKeys()) {
                merged.setAttribute(key, a.getAttribute(key));
            }
            attrs.set(i, merged);
        }
        fire(2);
    }

    /**
     * Applies document-wide attributes (settings): they go into the document's default set.
     */
    public void applyAttributes(AttrSet a) {
        AttrSet defaults = document.getDefaultSet();
        for (short key : a.getAttributeKeys()) {
            defaults.setAttribute(key, a.getAttribute(key));
        }
        fire(2);
    }

    /**
     * A copy of the attributes at offset: changing it changes no character. At the end of the text
     * they are those of the paragraph's end mark: the last character's, or plain ones in an empty text.
     */
    public AttrSet get(long offset) {
        int i = pos(offset);
        AttrSet a = i < attrs.size() ? attrs.get(i) : (i > 0 ? attrs.get(i - 1) : new AttrSet());
        return new AttrSet(a);
    }

    public AttrSet getAttributes(long offset) {
        return get(offset);
    }

    public FormulaNode getElement(long offset) {
        return new Run(offset);
    }

    public AttributeWriter getAttributeWriter() {
        return writer;
    }

    public AttributeWriter getAttributes() {
        return writer;
    }

    // ---- runs: characters next to each other with equal attributes ----

    public long getOffset(long offset) {
        int i = pos(offset);
        if (i >= attrs.size()) {
            return i;
        }
        while (i > 0 && attrs.get(i - 1).equals(attrs.get(i))) {
            i--;
        }
        return i;
    }

    public long getEnd(long offset) {
        int i = pos(offset);
        if (i >= attrs.size()) {
            return i;
        }
        AttrSet a = attrs.get(i);
        while (i < attrs.size() && attrs.get(i).equals(a)) {
            i++;
        }
        return i;
    }

    public int getCurrentType() {
        return currentType;
    }

    // ---- paragraphs, the elements of the text ----

    /** A paragraph ends with a line end, or with the mark that opens or closes a formula row. */
    private static boolean endsParagraph(char c) {
        return c == '\n' || c == SymbolTable.CH_SYMBOL_11 || c == SymbolTable.END_MARK.charAt(0);
    }

    public long getParaStart(long offset) {
        String t = text();
        int i = pos(offset) - 1;
        while (i >= 0 && !endsParagraph(t.charAt(i))) {
            i--;
        }
        return i + 1;
    }

    public long getParaEnd(long offset) {
        String t = text();
        int i = pos(offset);
        while (i < t.length() && !endsParagraph(t.charAt(i))) {
            i++;
        }
        return i < t.length() ? i + 1 : t.length();
    }

    public int getElementIndex(long offset, boolean after) {
        String t = text();
        int n = 0;
        int end = pos(offset);
        for (int i = 0; i < end; i++) {
            if (t.charAt(i) == '\n') {
                n++;
            }
        }
        return n;
    }

    public int getCellCount() {
        return getElementIndex(getLength(), true) + 1;
    }

    public int getRowIndex(long offset) {
        return getElementIndex(offset, true);
    }

    public long getElementStart(int index) {
        String t = text();
        int n = 0;
        for (int i = 0; i < t.length() && n < index; i++) {
            if (t.charAt(i) == '\n') {
                n++;
                if (n == index) {
                    return i + 1;
                }
            }
        }
        return index <= 0 ? 0 : t.length();
    }

    public String getFormulaText(int index) {
        long start = getElementStart(index);
        String s = textOf(start, getParaEnd(start) - start);
        return s.endsWith("\n") ? s.substring(0, s.length() - 1) : s;
    }

    // ---- markers, which move with the text ----

    /**
     * A marker at offset: with after it moves on with the character after it when text is put in
     * at its offset, without it it stays before that text. The formula parts keep markers as the
     * indexes of their children, parents and ends.
     */
    public int addMarker(long offset, boolean after) {
        staying.set(markers.size(), !after);
        markers.add(offset);
        return markers.size() - 1;
    }

    public long markerOffset(int id) {
        return markers.get(id);
    }

    // ---- clips ----

    public void fillClip(long offset, long length, ClipItem clip) {
        AttrText c = new AttrText();
        c.text = textOf(offset, length);
        int from = pos(offset);
        int to = pos(offset + length);
        c.attrs = new ArrayList<AttrSet>(attrs.subList(from, to));
        for (int i = 0; i < markers.size(); i++) {
            long m = markers.get(i);
            if ((m > from || (m == from && !staying.get(i))) && (m < to || (m == to && staying.get(i)))) {
                c.marks.put(i, m - from);
            }
        }
        clips.put(clip, c);
    }

    public void insertClip(long offset, ClipItem clip) {
        AttrText c = clips.get(clip);
        if (c == null) {
            return;
        }
        int at = pos(offset);
        for (int i = 0; i < c.text.length(); i++) {
            insertString((long) at + i, c.text.substring(i, i + 1), c.attrs.get(i));
        }
        // the markers of the formula parts in the clip move with them
        for (Map.Entry<Integer, Long> m : c.marks.entrySet()) {
            markers.set(m.getKey(), at + m.getValue());
        }
    }

    // ---- the document and the engine ----

    public AngleUnit getDocument() {
        return document;
    }

    /**
     * Ends the edit in progress; the text model keeps none open, every change is made at once.
     */
    public void commit() {
    }

    public boolean hasFlag(int flag) {
        return flags.get(flag);
    }

    public void setFlag(int flag, boolean on) {
        flags.set(flag, on);
    }

    public int getCommentIndex(long offset) {
        return 0;
    }

    public int getNoteIndex(long offset) {
        return 0;
    }

    /** The view's docked component by index (the table, its rows, its cells): the engine's, none here. */
    public Object getDockArea(int index) {
        return null;
    }

    /** Whether an object of the text is selected: the engine's selection is not here. */
    public boolean hasSelection() {
        return false;
    }

    /** The page border node of the text: the engine's, none here. */
    public Object getBorderNode() {
        return null;
    }

    /** Puts a formula template's styles at offset: the formula engine is not here, so nothing changes. */
    public void applyStyles(long offset, emo.draw.model.StyleAssistant styles) {
    }

    public FormulaNode getFootnote(long offset) {
        return null;
    }

    public FormulaNode getEndnote(long offset) {
        return null;
    }

    public Object getSection(int index) {
        return null;
    }

    public FormulaNode getNode(long offset) {
        return new Run(offset);
    }

    /**
     * Row index of the text, a line with its line end, as a node.
     */
    public FormulaNode getNode(int index) {
        long start = getElementStart(index);
        return new Run(start, getParaEnd(start));
    }

    public FormulaNode getNodeAt(long offset) {
        return new Run(offset);
    }

    public FormulaNode nodeAt(long offset) {
        return new Run(offset);
    }

    public FormulaNode getFormulaNode(long offset) {
        return new Run(offset);
    }

    public FormulaNode getFormulaAt(long offset) {
        return new Run(offset);
    }

    public Object getLayoutInfo(long offset) {
        return null;
    }

    public Object getExtension(int id) {
        return null;
    }

    public Object getRenderer(int id) {
        return null;
    }

    public Object getTool(int id) {
        return null;
    }
    public long toOffset(int index) {
        return getElementStart(index);
    }

    // ---- formulas (equation) ----

    /** The runs of the paragraph holding pos and those before it, from the paragraph's last back. */
    public NodeCursor getCursor(long pos) {
        return new NodeCursor(this, getParaEnd(pos) - 1);
    }

    /**
     * The runs before the one at pos, from the nearest back: the items that linear formula input
     * looks back through; null at the start of the text.
     */
    public NodeCursor itemAt(long pos) {
        long start = getOffset(pos);
        return start > 0 ? new NodeCursor(this, start - 1) : null;
    }

    /** The conversion step of linear formula input (kind 10), one per document; others none. */
    public Object getContext(int kind) {
        if (kind != 10) {
            return null;
        }
        if (convertStep == null) {
            convertStep = new ConvertStep();
        }
        return convertStep;
    }

    public void insert(long pos, String s, AttrSet a) {
        insertString(pos, s, a);
    }

    public Attributes getAttribute(long pos) {
        return get(pos);
    }

    /** The root of the document: its host keeps the state of the document's file. */
    public class Root {
        public Root getHost() {
            return this;
        }

        public DocumentState getDocumentState() {
            return documentState;
        }
    }

    /** The owner of the document: its container's settings say whether it is locked. */
    public class Owner {
        public Owner getContainer() {
            return this;
        }

        public Owner getSettings() {
            return this;
        }

        public boolean isLocked() {
            return false;
        }
    }

    private Object convertStep;
    private final DocumentState documentState = new DocumentState();

    public Root getRoot() {
        return new Root();
    }

    public Owner getOwner() {
        return new Owner();
    }

    /**
     * Puts the text of a clip node at the area; the engine's clip format is not here, so nothing
     * is put.
     */
    public void insertNode(emo.richtext.model.TextNode node, emo.doc.model.AreaRef area) {
    }

    /**
     * Hands the selected text of the document to the clipboard; the engine's clipboard is not
     * here.
     */
    public void transfer(emo.text.control.DocumentContext doc) {
    }
}
