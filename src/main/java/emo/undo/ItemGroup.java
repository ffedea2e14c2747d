package emo.undo;

/**
 * A node of the formula model that holds items: the text offsets it spans and the id of its
 * path in the model tree.
 */
public class ItemGroup extends AttributeRecord {

    private final Item[] items;
    private final int startOffset;
    private final int endOffset;
    private final int pathId;

    public ItemGroup(int pathId, int startOffset, int endOffset, Item[] items) {
        this.pathId = pathId;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        // The array is kept as passed, not copied; getItems returns that same array.
        this.items = items;
    }

    public Item[] getItems() {
        return items;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public int getPathId() {
        return pathId;
    }

    /**
     * The index of the item whose span holds the offset (an offset between two items belongs to
     * the later one), or -1 when none does.
     */
    public int getChildIndex(int offset) {
        // Searching from the last item sends a shared boundary to the later item. For example,
        // with items 0..5 and 5..9, offset 5 gives index 1.
        for (int i = items.length - 1; i >= 0; i--) {
            if (offset >= items[i].getStartOffset() && offset <= items[i].getEndOffset()) {
                return i;
            }
        }
        return -1;
    }
}
