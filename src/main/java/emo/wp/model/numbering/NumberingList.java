/*
 * Holds a numbering list's parent index, level mode and single-level flag, each set only by the
 * constructor.
 */
package emo.wp.model.numbering;

/**
 * 编号列表：父列表、多级方式
 */
public class NumberingList {
    private int parentIndex;
    private int levelMode;
    private boolean singleLevel;

    public NumberingList(int parentIndex, int levelMode, boolean singleLevel) {
        this.parentIndex = parentIndex;
        this.levelMode = levelMode;
        this.singleLevel = singleLevel;
    }

    /**
     * 父列表的序号，没有时为负
     */
    public int getParentIndex() {
        return parentIndex;
    }

    /**
     * 0 为多级编号
     */
    public int getLevelMode() {
        return levelMode;
    }

    /**
     * Returned exactly as passed to the constructor; nothing here derives it from levelMode.
     */
    public boolean isSingleLevel() {
        return singleLevel;
    }
}
