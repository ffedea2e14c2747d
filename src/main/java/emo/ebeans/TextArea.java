package emo.ebeans;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import emo.text.editor.FocusInfo;
import emo.text.editor.ResultCallback;
import emo.text.model.AttrSet;
import emo.text.model.DocumentEditor;

/**
 * Multi-line text of a dialog, shown width by height in a scroll pane (with scroll bars when it
 * is scrollable). A range of it can be a link that calls a listener when clicked.
 */
public class TextArea extends JTextPane {

    private int areaWidth;
    private int areaHeight;
    private boolean scrollable;
    private boolean lineWrap = true;
    private JScrollPane scroller;
    private JLabel label;
    private Border savedBorder;

    public TextArea(String text, int width, int height, boolean scrollable) {
        this.areaWidth = width;
        this.areaHeight = height;
        this.scrollable = scrollable;
        // Set before the text, so the text goes into the DocumentEditor.
        setDocument(new DocumentEditor());
        setText(text);
        // The caret is put at the start so the area opens at the top.
        setCaretPosition(0);
    }

    public TextArea(int width, int height, boolean scrollable) {
        this("", width, height, scrollable);
    }

    public void setScrollable(boolean b) {
        scrollable = b;
    }

    /** The listener is told each time the area gains the focus. */
    public void setInputListener(final ResultCallback listener) {
        // Each call adds another focus listener; earlier ones stay.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                listener.onFocusChanged(new FocusInfo(TextArea.this));
            }
        });
    }

    public void setLineWrap(boolean b) {
        lineWrap = b;
        revalidate();
    }

    /** Mode 0 keeps each paragraph on one line; any other mode wraps it at the width. */
    public void setLineWrapMode(int mode) {
        setLineWrap(mode != 0);
    }

    public boolean getScrollableTracksViewportWidth() {
        // True makes the text follow the viewport width and wrap; false lets lines run wider than
        // the view.
        return lineWrap;
    }

    public void setBorderVisible(boolean b) {
        if (b) {
            // Showing restores the border saved when hiding; nothing changes if none was saved.
            if (savedBorder != null)
                setBorder(savedBorder);
        } else {
            if (getBorder() != null)
                savedBorder = getBorder();
            setBorder(BorderFactory.createEmptyBorder());
        }
    }

    /** The text model the area shows. */
    public DocumentEditor getDocumentEditor() {
        return (DocumentEditor) getDocument();
    }

    /** Puts text with the attributes in place of start to end and leaves the caret after it. */
    public void insertAttributed(String text, long start, long end, AttrSet attrs) {
        // an end before start (a caret pulled back from the text's end) replaces nothing
        getDocumentEditor().replace(start, (int) Math.max(0, end - start), text, attrs);
        // Clamped to the length: start 5 and text "ab" leave the caret at 7.
        setCaretPosition((int) Math.min(start + text.length(), getDocument().getLength()));
    }

    /** The caret of the area, moved by text offset. */
    public class TextCaret {
        public void moveTo(long offset) {
            // Clamped to 0 through length, so any offset is accepted.
            setCaretPosition((int) Math.max(0, Math.min(offset, getDocument().getLength())));
        }
    }

    public TextCaret getTextCaret() {
        // A new caret object on each call; it keeps no state of its own.
        return new TextCaret();
    }

    /** Selects length characters from start. */
    public void selectRange(long start, int length) {
        // Offsets are cast to int; select keeps them within the text.
        select((int) start, (int) start + length);
    }

    /** Puts the caret at offset with nothing selected. */
    public void collapseTo(int offset) {
        setCaretPosition(Math.max(0, Math.min(offset, getDocument().getLength())));
    }

    /** Gives the area a new size (and its line wrap mode). */
    public void configure(int width, int height, int wrapMode) {
        areaWidth = width;
        areaHeight = height;
        setLineWrapMode(wrapMode);
        // Sized through the scroll pane once placeIn has made one, and the area itself before
        // that.
        java.awt.Component c = scroller != null ? scroller : this;
        c.setSize(width, height);
        c.revalidate();
    }

    /** Shows the text of the document anew. */
    public void refreshText() {
        revalidate();
        repaint();
    }

    /** The view that draws the document: the area itself. */
    public TextArea getDocumentView() {
        return this;
    }

    /** Inserts image, scaled to width by height, at offset pos of area's text. */
    public void insertImage(TextArea area, int pos, Object attributes, Image image, int width, int height,
            int align, boolean b1, boolean b2) {
        // insertIcon inserts at the caret, so the caret is moved to pos and then put back, clamped
        // to the new length.
        int caret = area.getCaretPosition();
        area.setCaretPosition(Math.max(0, Math.min(pos, area.getDocument().getLength())));
        area.insertIcon(new ImageIcon(image.getScaledInstance(width, height, Image.SCALE_SMOOTH)));
        area.setCaretPosition(Math.min(caret, area.getDocument().getLength()));
    }

    /** Shows length characters from start as a link; a click on them calls listener with null. */
    public void addLink(int start, int length, final ActionListener listener) {
        // The range is fixed here; later edits before it do not move it.
        final int end = start + length;
        final int from = start;
        SimpleAttributeSet link = new SimpleAttributeSet();
        StyleConstants.setUnderline(link, true);
        StyleConstants.setForeground(link, Color.blue);
        // false adds the underline and colour to the existing attributes rather than replacing
        // them.
        getStyledDocument().setCharacterAttributes(start, length, link, false);
        // Each link adds its own mouse listener to the area.
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A click is on the link when its nearest offset is from start up to, but not
                // including, end.
                int pos = viewToModel2D(e.getPoint());
                if (pos >= from && pos < end)
                    listener.actionPerformed(null);
            }
        });
    }

    /** Adds the area, in its scroll pane (with scroll bars as needed when scrollable), to parent. */
    public void placeIn(Container parent, int x, int y) {
        // One scroll pane is kept, so placing the area again moves that same pane.
        if (scroller == null)
            scroller = new JScrollPane(this);
        scroller.setVerticalScrollBarPolicy(scrollable ? JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
                : JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        // Never a horizontal bar: with wrapping off, lines wider than the area are cut off.
        scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        GraphicsUtil.addComponent(scroller, parent, x, y, areaWidth, areaHeight);
    }

    /**
     * Adds the label (if any) at x, y and the area labelWidth further right (just after the label
     * when labelWidth is negative).
     */
    public void placeIn(Container parent, int x, int y, JLabel label, int labelWidth, BaseDialog dialog) {
        if (label != null) {
            this.label = label;
            label.setLabelFor(this);
            x = GraphicsUtil.placeLabel(label, parent, x, y, labelWidth);
        }
        placeIn(parent, x, y);
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        if (label != null)
            label.setEnabled(b);
    }

    public Dimension getPreferredScrollableViewportSize() {
        // A width of 0 or less falls back to the text pane's own size.
        return areaWidth > 0 ? new Dimension(areaWidth, areaHeight) : super.getPreferredScrollableViewportSize();
    }
}
