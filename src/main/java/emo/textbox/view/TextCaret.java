package emo.textbox.view;

/**
 * 文本插入点：dot 为插入点位置，mark 为选择的另一端。
 */
public class TextCaret {

    private long dot;
    private long mark;

    public long getDot() {
        return dot;
    }

    /**
     * 移动插入点并取消选择。
     */
    public void setDot(long dot) {
        this.dot = dot;
        this.mark = dot;
    }

    /**
     * 移动插入点，mark 不动，二者之间为选择。
     */
    public void moveDot(long dot) {
        this.dot = dot;
    }

    public long getSelectionStart() {
        return Math.min(dot, mark);
    }
}
