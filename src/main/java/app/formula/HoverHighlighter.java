/*
 * Tracks which paragraph the mouse is over and picks its highlight: a background fill, a thin
 * outline, or none. onMouseMoved decides the kind from the hit position, the current selection and
 * any multi-range selection, then calls setHighlight. setHighlight records the choice in static
 * fields and repaints. All state is static, so it is shared by every caller, and painting code
 * reads it back through getHighlightState and getHighlightRoot.
 */
package app.formula;

import emo.formula.convert.EditHelper;
import emo.doc.model.AttributeWriter;
import emo.text.control.DocumentContext;
import emo.text.model.DocumentEditor;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

/**
 * 负责在鼠标悬停时对公式内容进行背景色高亮
 */
public class HoverHighlighter {

    /**
     * Paragraph offset of the current highlight, used to skip repeated identical requests; it goes
     * back to -1 whenever the highlight is cleared.
     */
    private static long lastHighlightId = -1L;
    private static int highlightKind = 0; // 0=无, 1=bg, 2=outline
    private static long highlightRoot = -1L;
    /**
     * Set to the same kind as highlightKind, but before the repaint rather than after it.
     */
    private static int highlightState = 0;

    /**
     * 清除当前的背景色高亮（如果有）
     */
    public static void refreshHighlight(DocumentContext context) {
        // Only a background highlight (state 1) is cleared here, so an outline stays visible.
        if (highlightState == 1) {
            setHighlight(context, highlightRoot, 0);
        }
    }

    /**
     * 处理鼠标移动事件，对ROOT对象进行背景色或框线高亮
     */
    public static void onMouseMoved(DocumentContext context, MouseEvent event) {
        long hitId = context.getView().getModel().getSelectionModel().getHitRootId(false);
        if (hitId < 0L) {
            return;
        }
        DocumentEditor documentEditor = context.getDocument();

        boolean debug = false;

        // Off content, a highlight that is still showing is erased once; later moves find kind 0
        // and return at once.
        if (!EditHelper.isContentAt(documentEditor, hitId)) {
            if (highlightKind != 0) {
                // 重绘一次擦除原lastRootMouse绘制
                if (debug)
                System.out.println("重绘一次擦除原lastRootMouse绘制");
                setHighlight(context, lastHighlightId, 0);
                return;
            } else {
                return;
            }
        }

        // Highlights are keyed by paragraph start offset, so all hits inside one paragraph compare
        // equal.
        long paraId = EditHelper.getParagraphOffset(documentEditor, hitId);
        // 普通鼠标悬停
        long[] rootIds = context.getHighlightRootIds();
        // A null array means there is no multi-range selection.
        if (rootIds == null) {
            long selStart = context.getSelectionRange().getStart();
            // No background when the caret's selection start is already on content in this same
            // paragraph.
            if (EditHelper.isContentAt(documentEditor, selStart) && paraId == EditHelper.getParagraphOffset(documentEditor, selStart)) {
                return;
            }
            if (lastHighlightId == paraId && highlightKind == 1) {
                return;
            }
            if (debug)
            System.out.println("ROOT背景色");
            setHighlight(context, paraId, 1);
            return;
        }

        // 多选区域焦点鼠标悬停多选项
        ArrayList paraIds = collectRootIds(documentEditor, rootIds);
        // Hovering a paragraph inside the multi-range selection gets an outline instead of a fill.
        if (paraIds.contains(paraId)) {
            if (lastHighlightId == paraId && highlightKind == 2) {
                return;
            }
            // With a single selected paragraph whose selection start and end are both on content,
            // no outline is drawn.
            if (paraIds.size() == 1) {
                long selStart = context.getSelectionRange().getStart();
                long selEnd = context.getSelectionRange().getEnd();
                if (EditHelper.isContentAt(documentEditor, selStart) && EditHelper.isContentAt(documentEditor, selEnd)) {
                    return;
                }
            }
            if (debug)
            System.out.println("ROOT细边框");
            setHighlight(context, paraId, 2);
            return;
        }

        if (lastHighlightId == paraId && highlightKind == 1) {
            return;
        }

        if (debug)
        System.out.println("ROOT背景色");
        setHighlight(context, paraId, 1);
    }

    private static void setHighlight(DocumentContext context, long paraId, int kind) {
        // Kind 3 changes nothing and does not repaint.
        if (kind == 3) {
            return;
        }

        // Root and state are written before repaint(), so anything that calls the getters during
        // the repaint sees the new target.
        highlightRoot = paraId;
        highlightState = kind;
        context.repaint();
        highlightKind = kind;
        lastHighlightId = kind == 0 ? -1L: paraId;
    }

    // 收集多选区域ROOT对象ID
    public static ArrayList collectRootIds(DocumentEditor documentEditor, long[] rootIds) {
        ArrayList result = new ArrayList();
        AttributeWriter attributeWriter = documentEditor.getAttributeWriter();
        // rootIds[0] holds the range count and the ranges are start/end pairs from index 2. With a
        // count of 2, i is 2 and then 4, reading the pairs (2,3) and (4,5).
        for (int i = 2; i < 2L + rootIds[0] * 2L; i += 2) {
            long paraId = rootIds[i];
            while (paraId <= rootIds[i + 1]) {
                if (EditHelper.isContentAt(documentEditor, paraId)) {
                    long paraStart = EditHelper.getParagraphOffset(documentEditor, paraId);
                    result.add(Long.valueOf(paraStart));
                    // Jumps to the paragraph's end, so each paragraph is added once per range
                    // rather than once per offset.
                    paraId = LayoutMetrics.getEndOffset(documentEditor, attributeWriter, paraStart);
                    if (paraId > rootIds[i + 1]) {
                        // Stepping past the range end stops the scan of this range.
                        ++paraId;
                        break;
                    }
                }
                ++paraId;
            }
        }
        return result;
    }

    public static int getHighlightState() {
        return highlightState;
    }

    public static long getHighlightRoot() {
        return highlightRoot;
    }
}
