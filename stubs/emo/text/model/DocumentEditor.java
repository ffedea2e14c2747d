// Stand-in for the word processor's editing engine (text, formula and table documents). It holds
// the text and the attributes of each character, the paragraphs as elements, the runs (characters
// next to each other with equal attributes) as its nodes, and the markers set in it; the engine's
// formula trees, layout, renderers and tools are not here, so those lookups give none.
package emo.text.model;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.WeakHashMap;

import emo.doc.AngleUnit;
import emo.doc.model.AttributeWriter;
import emo.doc.model.FontSource;
import emo.link.ClipItem;
import emo.text.event.DocEvent;
import emo.text.event.DocListener;

public class DocumentEditor implements FontSource {

    private final StringBuilder text = new StringBuilder();
    private final ArrayList<AttrSet> attrs = new ArrayList<AttrSet>();
    private final ArrayList<Long> markers = new ArrayList<Long>();
    private final WeakHashMap<ClipItem, AttrText> clips = new WeakHashMap<ClipItem, AttrText>();
    private final BitSet flags = new BitSet();
    private final ArrayList<DocListener> listeners = new ArrayList<DocListener>();
    private final AttributeWriter writer = new AttributeWriter(null, -1);
    private final AngleUnit document = new AngleUnit();
    private int currentType;

    private static class AttrText {
        String text;
        ArrayList<AttrSet> attrs;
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
            this.end = DocumentEditor.this.getEnd(offset);
            this.attrs = get(offset);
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
            return textOf(start, end - start);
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
        return (int) Math.max(0, Math.min(offset, text.length()));
    }

    public void insertString(long offset, String s, Attributes a) {
        if (s == null || s.length() == 0) {
            return;
        }
        int at = pos(offset);
        Attributes base = a != null ? a : (at > 0 ? attrs.get(at - 1) : new AttrSet());
        text.insert(at, s);
        for (int i = 0; i < s.length(); i++) {
            attrs.add(at + i, new AttrSet(base));
        }
        for (int i = 0; i < markers.size(); i++) {
            if (markers.get(i) >= at) {
                markers.set(i, markers.get(i) + s.length());
            }
        }
        currentType = writer.resolveKind(base);
        fire(0);
    }

    public void insert(long offset, String s, Attributes a) {
        insertString(offset, s, a);
    }

    public void insertText(long offset, String s, Attributes a) {
        insertString(offset, s, a);
    }

    public void remove(long offset, long length) {
        int from = pos(offset);
        int to = pos(offset + length);
        if (to <= from) {
            return;
        }
        text.delete(from, to);
        attrs.subList(from, to).clear();
        for (int i = 0; i < markers.size(); i++) {
            long m = markers.get(i);
            if (m >= to) {
                markers.set(i, m - (to - from));
            } else if (m > from) {
                markers.set(i, (long) from);
            }
        }
        fire(1);
    }

    public void deleteChars(long offset, long length) {
        remove(offset, length);
    }

    public void deleteRange(long offset, long length) {
        remove(offset, length);
    }

    public void deleteText(long offset, long length) {
        remove(offset, length);
    }

    public void replaceText(int offset, int length, String s) {
        AttrSet a = offset < attrs.size() ? attrs.get(offset) : null;
        remove(offset, length);
        insertString(offset, s, a);
    }

    public char charAt(long offset) {
        return text.charAt((int) offset);
    }

    public char charAt2(int offset) {
        return text.charAt(offset);
    }

    public String textOf(long offset, long length) {
        return text.substring(pos(offset), pos(offset + length));
    }

    public String getTextRange(long offset, long length) {
        return textOf(offset, length);
    }

    public long getLength(long base) {
        return text.length();
    }

    public String getText(long offset, int length) {
        return textOf(offset, length);
    }

    public String getText(long offset, long length) {
        return textOf(offset, length);
    }

    public void replace(long offset, int length, String s, Attributes a) {
        remove(offset, length);
        insertString(offset, s, a);
    }

    public void clearRange(long offset, int length) {
        remove(offset, length);
    }

    /**
     * Inserts a mark with its attributes at offset.
     */
    public void insertAttrs(long offset, String mark, AttrSet a) {
        insertString(offset, mark, a);
    }

    public long getLengthFrom(long offset) {
        return text.length() - pos(offset);
    }

    // ---- attributes ----

    public void setAttributes(long offset, long length, AttrSet a) {
        for (int i = pos(offset); i < pos(offset + length); i++) {
            attrs.set(i, new AttrSet(a));
        }
        fire(2);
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

    public void setAttrsAt(long offset, long length, AttrSet a) {
        setAttributes(offset, length, a);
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

    public void applyAttrsRange(long offset, long length, AttrSet a) {
        applyAttrs(offset, length, a);
    }

    public AttrSet get(long offset) {
        int i = pos(offset);
        return i < attrs.size() ? attrs.get(i) : (i > 0 ? attrs.get(i - 1) : null);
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

    public AttributeWriter getWriter() {
        return writer;
    }

    public AttributeWriter getStyles() {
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

    public long getPosStart(long offset) {
        return getOffset(offset);
    }

    public long getPosEnd(long offset) {
        return getEnd(offset);
    }

    public long getNodeStart(long offset) {
        return getOffset(offset);
    }

    public long getNodeEnd(long offset) {
        return getEnd(offset);
    }

    public int getRunType() {
        return currentType;
    }

    public int getCurrentType() {
        return currentType;
    }

    // ---- paragraphs, the elements of the text ----

    public long getParaStart(long offset) {
        int i = pos(offset);
        while (i > 0 && text.charAt(i - 1) != '\n') {
            i--;
        }
        return i;
    }

    public long getParaEnd(long offset) {
        int i = text.indexOf("\n", pos(offset));
        return i < 0 ? text.length() : i + 1;
    }

    public long getParagraphEnd(long offset) {
        return getParaEnd(offset);
    }

    public long getParentOffset(long offset) {
        return getParaStart(offset);
    }

    public int getElementIndex(long offset, boolean after) {
        int n = 0;
        int end = pos(offset);
        for (int i = 0; i < end; i++) {
            if (text.charAt(i) == '\n') {
                n++;
            }
        }
        return n;
    }

    public int getCellCount() {
        return getElementIndex(text.length(), true) + 1;
    }

    public int getRowIndex(long offset) {
        return getElementIndex(offset, true);
    }

    public int getIndexAt(long offset, boolean after) {
        return getElementIndex(offset, after);
    }

    public int indexOf(long offset, boolean after) {
        return getElementIndex(offset, after);
    }

    public int findIndex(long offset, boolean after) {
        return getElementIndex(offset, after);
    }

    public long getElementStart(int index) {
        int n = 0;
        for (int i = 0; i < text.length() && n < index; i++) {
            if (text.charAt(i) == '\n') {
                n++;
                if (n == index) {
                    return i + 1;
                }
            }
        }
        return index <= 0 ? 0 : text.length();
    }

    public long getElementOffset(int index) {
        return getElementStart(index);
    }

    public long toOffset(int index) {
        return getElementStart(index);
    }

    public long getOffsetOf(int index) {
        return getElementStart(index);
    }

    public long getCellOffset(int index) {
        return getElementStart(index);
    }

    public String getFormulaText(int index) {
        long start = getElementStart(index);
        String s = textOf(start, getParaEnd(start) - start);
        return s.endsWith("\n") ? s.substring(0, s.length() - 1) : s;
    }

    // ---- markers, which move with the text ----

    public int addMarker(long offset, boolean after) {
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
        c.attrs = new ArrayList<AttrSet>(attrs.subList(pos(offset), pos(offset + length)));
        clips.put(clip, c);
    }

    public void insertClip(long offset, ClipItem clip) {
        AttrText c = clips.get(clip);
        if (c == null) {
            return;
        }
        int at = pos(offset);
        for (int i = 0; i < c.text.length(); i++) {
            insertString(at + i, c.text.substring(i, i + 1), c.attrs.get(i));
        }
    }

    // ---- the document and the engine ----

    public AngleUnit getDocument() {
        return document;
    }

    public AngleUnit getDocumentModel() {
        return document;
    }

    public AngleUnit getModel() {
        return document;
    }

    public AngleUnit getUnit() {
        return document;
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

    public FormulaNode getNode(int index) {
        return new Run(index);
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

    public long itemStart(long offset) {
        return getOffset(offset);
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
}
