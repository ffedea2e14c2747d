/*
 * Static helpers for laying out text and equations: walking a block's child nodes by count or by
 * document offset, testing whether a range covers a node of type 50 or 56, computing spacing and
 * bracket widths, mapping a style name to a numeric formula kind, and snapshotting equations into
 * images. collectImages walks the views over a range and, for each type-50 node lying wholly
 * inside it, has addEquationImage paint the whole view into an offscreen image. The static
 * snapshotting flag is set around that paint, and isFastPathAllowed answers false while it is set.
 */
package emo.text.layout;

import emo.system.AppState;
import emo.unit.Units;
import emo.system.SystemEnv;
import emo.doc.layout.ViewFinder;
import emo.doc.model.AttributeWriter;
import emo.text.view.TextView;
import emo.text.layout.LayoutNode;
import emo.text.model.Attributes;
import emo.text.model.TextDocument;

public class LayoutUtil {

	// set while an equation is painted into an offscreen image
	private static boolean snapshotting;

	/**
	 * Returns the child dist steps after the first, so dist 0 gives the first child and dist 2
	 * gives the third; dist is not checked against the child count.
	 */
	public static LayoutNode advance(LayoutNode n, int dist) {
		LayoutNode result = n.getFirstChild();
		for (; dist > 0; dist--)
			result = result.getNextSibling();
		return result;
	}

	/**
	 * Returns the index of the first node whose end lies past offset. It returns -1 when offset
	 * lies before the first node and -2 when it is at or past the last node's end. Example: for
	 * nodes 0-5 and 5-9, offset 7 gives 1 and offset 9 gives -2.
	 */
	public static int findBlockIndex(TextDocument seq, LayoutBlock b, long offset) {
		int count = b.getNodeCount();
		LayoutNode n = b.getFirstNode();
		if (offset < n.getStartOffset(seq))
			return -1;
		for (int i = 0; i < count; i++) {
			if (offset < n.getEndOffset(seq))
				return i;
			n = n.getNextSibling();
		}
		return -2;
	}

	/**
	 * Like findBlockIndex, but returns the node itself. It returns null when offset falls before a
	 * node's start, which covers a gap or a position ahead of the block, and when offset lies
	 * beyond every node.
	 */
	public static LayoutNode findNodeAt(TextDocument seq, LayoutBlock b, long offset) {
		int count = b.getNodeCount();
		LayoutNode n = b.getFirstNode();
		for (int i = 0; i < count; i++) {
			long start = n.getStartOffset(seq), end = n.getEndOffset(seq);
			if (offset >= start && offset < end)
				return n;
			if (offset < start)
				return null;
			n = n.getNextSibling();
		}
		return null;
	}

	public static boolean isSpecialType(LayoutNode n) {
		int type = n.getType();
		return (type == 50 || type == 56);
	}

	/**
	 * Only types 50 and 56 can be covered. For type 50, it is enough that start or end falls
	 * inside the node. Otherwise the range must enclose the whole node. The scan then returns
	 * false only when a child that starts before ovStart and reaches ovEnd has a non-zero type,
	 * and any child starting after ovStart ends the scan with true.
	 */
	public static boolean isRangeCovered(LayoutNode ov,
			long ovStart, long ovEnd,
			long start, long end) {
		if (!isSpecialType(ov))
			return false;
		if ((start >= ovStart && start < ovEnd
				|| end > ovStart && end <= ovEnd)
				&& ov.getType() == 50)
			return true;
		if (start <= ovStart && end >= ovEnd) {
			LayoutNode n = ov.getFirstChild();
			TextDocument seq = ov.getRoot();
			while (n != null) {
				long s = n.getStartOffset(seq);
				if (s > ovStart)
					return true;
				long ee = n.getEndOffset(seq);
				if (s < ovStart && ee >= ovEnd) {
					if (n.getType() == 0)
						n = n.getNextSibling();
					else
						return false;
				} else
					n = n.getNextSibling();
			}
			return true;
		}
		return false;
	}

	public final static float calcSpacing(float height, float line,
										  int space, boolean none) {
		switch (space) {
			case 0:
				float single = line;
				return single * 2 * 0.05f;
			case 2:
				if (none)
					return height / 3;
				return line / 3 + height / 8;
			case 3:
			case 4:
				return line / 4 + height / 10;
			case -1:
				return 0;
			default:
				return line / 4;
		}
	}

	/**
	 * The width of a bracket of the given kind beside content of the given height: -1 is no
	 * bracket; a bracket is 0.15 of the unit size wide (3 at unit size 20), and one beside several
	 * lines grows with their height.
	 */
	public static float computeBracketSize(float contentHeight, float unitSize, int kind,
			boolean singleChild) {
		if (kind == -1)
			return 0;
		float size = unitSize * 0.15f;
		// Example: unit size 20 and content 50 tall with several children give max(3, 4) = 4.
		return singleChild ? size : Math.max(size, contentHeight * 0.08f);
	}

	/**
	 * Looks up the name of the style at the style index of a. It maps no name to 8, each of the
	 * listed names to 1 through 7 (two names share 4), and any other name to 0.
	 */
	public final static int getFormulaType(AttributeWriter servo, Attributes a) {
		String formulaFlag = servo.getStyleName(servo.getStyleIndex(a));
		if (formulaFlag == null)
			return 8;
		if (formulaFlag.equals("\u516c\u5f0f\u6837\u5f0f \u6587\u672c"))
			return 1;
		if (formulaFlag.equals("\u516c\u5f0f\u6837\u5f0f \u51fd\u6570"))
			return 2;
		if (formulaFlag.equals("\u516c\u5f0f\u6837\u5f0f \u53d8\u91cf"))
			return 3;
		if (formulaFlag.equals("\u516c\u5f0f\u6837\u5f0f \u5c0f\u5199\u5e0c\u814a\u5b57\u6bcd")
				|| formulaFlag.equals("\u516c\u5f0f\u6837\u5f0f \u5927\u5199\u5e0c\u814a\u5b57\u6bcd"))
			return 4;
		if (formulaFlag.equals("\u516c\u5f0f\u6837\u5f0f \u7b26\u53f7"))
			return 5;
		if (formulaFlag.equals("\u516c\u5f0f\u6837\u5f0f \u77e2\u91cf\u77e9\u9635"))
			return 6;
		if (formulaFlag.equals("\u516c\u5f0f\u6837\u5f0f \u6570\u5b57"))
			return 7;
		return 0;
	}

	public static boolean isFastPathAllowed(LayoutNode n) {
		if (snapshotting)
			return false;
		// Outside a snapshot, the fast path also needs SystemEnv.mode 0, AppState not suspended,
		// and the owning container's settings not locked.
		return SystemEnv.mode == 0 && !AppState.suspended
			&& !n.getRoot().getOwner().getContainer().getSettings().isLocked();
	}

	/**
	 * The list holds pairs: each image is followed by its equation's extent divided by
	 * Units.SCALE.
	 */
	public static java.util.ArrayList collectImages(TextView view, long start, long end) {
		java.util.ArrayList result = new java.util.ArrayList();
		TextDocument seq = view.getModel();
		LayoutNode n = ViewFinder.findView(view, start, false);
		while (n != null) {
			if (n.getEndOffset(seq) <= start)
				n = n.getNextSibling();
			else
				n = n.getFirstChild();
			if (n == null || n.getStartOffset(seq) >= end)
				break;
			if (n.getType() != 50)
				continue;
			long ns = n.getStartOffset(seq), ne = n.getEndOffset(seq);
			if (ns < start || ne > end)
				continue;
			addEquationImage(view, result, (EquationRootView) n, ns);
			if (ne == end)
				break;
			// When the node ends where its parent ends, the walk moves on to the parent's next
			// sibling.
			if (ne == n.getParent().getEndOffset(seq))
				n = n.getParent().getNextSibling();
		}
		return result;
	}

	/**
	 * Finds the equation's corner in view coordinates from the rectangle at offset, shifted by
	 * alignment unless the render mode is MODE_NONE or MODE_LEFT. It then paints the whole view
	 * into a w by h image, translated so that corner lands at the origin.
	 */
	private static void addEquationImage(TextView view,
			java.util.ArrayList result,
			EquationRootView r, long offset) {
		java.awt.Rectangle alloc = view.modelToView(offset, false);
		short align = r.getAlign();
		int x = alloc.x, y = alloc.y;
		int renderMode = r.getLayoutState();
		// zoom is the first child's alignment on axis 1, used as the fraction of the rectangle's
		// height or width in the shifts below.
		float zoom = r.getFirstChild().getAlignment(1);
		if (renderMode == LayoutConstants.MODE_NONE
				|| renderMode == LayoutConstants.MODE_LEFT) {
			// do nothing
		} else if (align == 0
					|| align == 1)
			y = (int) (alloc.y - r.offset
					+ zoom * alloc.getHeight());
		else if (align == 2)
			x = (int) (alloc.x - r.extent
					+ (1 - zoom) * alloc.getWidth());
		else
			x = (int) (alloc.x - r.offset
					+ zoom * alloc.getWidth());
		int w = (int) r.getWidth(), h = (int) r.getHeight();
		java.awt.image.BufferedImage img
			= new java.awt.image.BufferedImage(
				w, h, java.awt.image.BufferedImage.TYPE_3BYTE_BGR);
		java.awt.Graphics g = img.getGraphics();
		g.clipRect(0, 0, w, h);
		if (align == 3) {
			if (renderMode == LayoutConstants.MODE_NONE
					|| renderMode == LayoutConstants.MODE_LEFT)
				g.translate(-x, (int) (-y - r.getBaselineShift() + r.getHeight()));
			else
				g.translate(-x, -y + h);
		} else
			g.translate(-x, -y);
		// Draft mode and snapshotting are switched on only around the paint and then put back, so
		// later painting takes its normal path.
		boolean originDraftMode = view.isDraftMode();
		view.setDraftMode(true);
		snapshotting = true;
		view.paint(g);
		view.setDraftMode(originDraftMode);
		snapshotting = false;
		result.add(img);
		result.add(r.extent / Units.SCALE);
	}

}
