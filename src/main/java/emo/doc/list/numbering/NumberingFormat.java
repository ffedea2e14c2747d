/*
 * Holds one flag, fixed by the constructor, that tells whether numbering in this format may
 * restart.
 */
package emo.doc.list.numbering;

/**
 * 编号格式
 */
public class NumberingFormat {
    private boolean restartable;

    public NumberingFormat(boolean restartable) {
        this.restartable = restartable;
    }

    /**
     * 编号是否可以重新开始
     */
    public boolean isRestartable() {
        return restartable;
    }
}
