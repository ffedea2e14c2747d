package emo.document.model.link;

/**
 * 链接区域的位置: horizontal and vertical position (a preset index, or -1 with a custom margin
 * in points) relative to margin, page or column/paragraph, the distances to the text, and the
 * bits of what the dialog changed.
 */
public class LinkRegionData
{
    public byte horizontalIndex;
    /**
     * Read only while horizontalIndex is -1; verticalMargin likewise depends on verticalIndex.
     */
    public float horizontalMargin;
    public byte horizontalRelativeIndex;
    public byte verticalIndex;
    public float verticalMargin;
    public byte verticalRelativeIndex;
    public float topMargin;
    public float bottomMargin;
    public float leftMargin;
    public float rightMargin;
    public int changeFlags;
    public boolean changed;
}
