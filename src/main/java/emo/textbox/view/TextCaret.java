/*
 * Keeps the caret position (dot) and the selection's other end (mark) as plain offsets. The
 * selection is the span between them and is empty when they are equal. setAnchor moves both ends
 * together, and moveTo moves only dot.
 */
package emo.textbox.view;

/**
 * 文本插入点：dot 为插入点位置，mark 为选择的另一端。
 */
public class TextCaret implements emo.text.view.Caret {

    private long dot;
    private long mark;
    private boolean adjusting;

    public long getDot() {
        return dot;
    }

    /**
     * 移动插入点并取消选择。
     */
    public void setDot(long dot) {
        this.dot = dot;
        // Setting mark to the same value as dot is what cancels the selection.
        this.mark = dot;
    }

    /**
     * 移动插入点，mark 不动，二者之间为选择。
     */
    public void moveDot(long dot) {
        this.dot = dot;
    }

    /**
     * 只移动选择的另一端。
     */
    public void setMark(long mark) {
        this.mark = mark;
    }

    /** 程序正在调整插入点（不是用户移动的）。 */
    public void setAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
    }

    public long getSelectionStart() {
        // Example: dot 8 and mark 3 give start 3 and end 8, no matter which end moved last.
        return Math.min(dot, mark);
    }

    public long getSelectionEnd() {
        return Math.max(dot, mark);
    }

    /** 选择从 position 开始：插入点移到那里并取消选择。 */
    public void setAnchor(long position) {
        setDot(position);
    }

    /** 把选择延伸到 position；toLimit 表示到了行的边界，插入点不记行信息，所以不用它。 */
    public void moveTo(long position, boolean toLimit) {
        moveDot(position);
    }

    /** 插入点在折行处属于哪一行：没有排版，所以没有。 */
    public Object getLineHint() {
        return null;
    }
}
