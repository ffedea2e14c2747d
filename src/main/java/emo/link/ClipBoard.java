/*
 * Keeps one process-wide list of clip items. addClip inserts at the front, so index 0, which
 * getClip reads, is always the newest item. getClipItem gives null for any index out of range,
 * including every index on an empty board.
 */
package emo.link;

import java.util.ArrayList;

/**
 * The program's clipboard: the items copied, the latest first.
 */
public class ClipBoard {

    private static final ArrayList<ClipItem> clips = new ArrayList<ClipItem>();
    private static int useState;

    public static void init() {
        clips.clear();
        useState = 0;
    }

    public static ClipItem createClipItem() {
        return new ClipItem();
    }

    public static void addClip(ClipItem item) {
        clips.add(0, item);
    }

    public static ClipItem getClip() {
        return getClipItem(0);
    }

    public static ClipItem getClipItem(int index) {
        return index >= 0 && index < clips.size() ? clips.get(index) : null;
    }

    public static int getClipAmount() {
        return clips.size();
    }

    public static void setUseState(int state) {
        useState = state;
    }
}
