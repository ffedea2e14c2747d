/*
 * Holds a bookmark's type, name, and start and end offsets as long positions. The fields are set
 * only by the constructor and never change afterwards.
 */
package emo.doc.element.bookmark;

/**
 * 书签：类型、名称及起止位置
 */
public class Bookmark {
    private int type;
    private String name;
    private long startPos;
    private long endPos;

    public Bookmark(int type, String name, long startPos, long endPos) {
        this.type = type;
        this.name = name;
        this.startPos = startPos;
        this.endPos = endPos;
    }

    public int type() {
        return type;
    }

    public String name() {
        return name;
    }

    public long startPos() {
        return startPos;
    }

    public long endPos() {
        return endPos;
    }
}
