/*
 * Static helpers that edit a formula document through its DocumentEditor and AttributeWriter. They
 * insert paired START_MARK and END_MARK nodes and walk node cursors to find kind 10001 nodes and
 * the markers that link nodes. They delete or remove ranges while keeping the kind 10001 and 10006
 * boundary nodes consistent, record marker spans into StyleSpans and re-create them, classify
 * characters into style codes, and set size attributes on the selection. Links between nodes are
 * marker indices resolved with markerOffset, so text must change through the editor for links to
 * follow it. The shared static flags strictMode and latinBoundary change results for every caller.
 */
package emo.formula.convert;

import emo.doc.protect.Protection;
import app.format.symbols.SymbolTable;
import emo.ebeans.ui.EditListener;
import emo.doc.AngleUnit;
import app.formula.LayoutMetrics;
import emo.system.ErrorHandler;
import emo.wp.editor.AppContext;
import emo.app.ui.ViewRefresher;
import emo.doc.model.AttributeWriter;
import emo.doc.model.FontSource;
import emo.app.model.FormulaSegment;
import emo.common.data.ObjectName;
import emo.app.model.StyleSpans;
import emo.text.control.DocumentContext;
import emo.text.model.Attributes;
import emo.text.model.AttrSet;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;
import emo.text.model.NodeCursor;

import java.util.ArrayList;

/**
 * 公式编辑辅助类
 * 提供各种编辑操作的静态方法
 *
 * 主要类别:
 * - 节点插入/删除
 * - 文本处理 (字符分类/样式应用)
 * - 范围操作 (删除/移除/合并检测)
 * - 段落/子节点定位与遍历
 * - 大小/样式设置
 * - 查找与导航
 * - 控制字符归一化
 */
public class EditHelper {
	/**
	 * When set, applyRangeStyles marks reset ranges with kind 10004 instead of Integer.MIN_VALUE
	 * and clears each kind 10006 or 10001 node it meets; being static, it affects every later
	 * call.
	 */
	public static boolean strictMode;

	// ============ 节点插入 ============

	public static void insertNewline(DocumentContext doc, long pos) {
		// Inserts a START_MARK node of kind 10001 at pos and an END_MARK node of kind 10006 after
		// it, links the start mark to a marker just past the pair, and leaves the caret between
		// the two marks.
		DocumentEditor editor = doc.getDocument();
		AttributeWriter w = editor.getAttributes();
		AttrSet attrs = doc.getDocument().get(pos);
		// The header codes go into the shared set first, so the end mark, whose set is copied from
		// it below, carries them too.
		writeHeaderCodes(attrs);

		// When the current type is 10 and the span around pos is exactly one unit long, a space is
		// inserted and removed again, so the text is unchanged, before the marks go in.
		if (editor.getCurrentType() == 10
				&& editor.getEnd(pos) - editor.getOffset(pos) == 1) {
			editor.insertString(pos, " ", attrs);
			editor.remove(pos, 1);
		}
		w.setKind(attrs, 10001);
		editor.insert(pos, SymbolTable.START_MARK, attrs);

		// Copied after the start mark's kind is set and then given kind 10006, so the two marks
		// differ only in kind.
		AttrSet endMarkAttrs = new AttrSet(attrs, editor);
		w.setKind(endMarkAttrs, 10006);
		editor.insert(pos + 1, SymbolTable.END_MARK, endMarkAttrs);
		// pos + 2 is just past both inserted marks; the marker index is stored on the start mark's
		// set, which is then reapplied to that one-unit node so the link takes effect.
		w.setIndex(attrs, editor.addMarker(pos + 2, false));
		editor.applyAttrs(pos, 1, attrs);
		doc.getCaret().setDot(pos + 1);
	}

	public static void insertText(DocumentContext doc, long pos, int runType,
			String[] text) {
		// Delegates to FormulaEditor.writeItems, whose argument order puts runType before pos.
		FormulaEditor.writeItems(doc, runType, pos, text);
	}

	/**
	 * 空操作
	 */
	public static void skipRange(long start, long caretPos) {
	}

	// ============ 段落/子节点定位 ============

	/**
	 * 获取下一个段落起始节点
	 */
	public static FormulaNode nextParagraph(DocumentEditor editor, long pos) {
		FormulaNode node = editor.getNode(pos);
		// Integer.MIN_VALUE means the node carries no next link, so null is returned instead of
		// resolving that value as a marker.
		int nextIdx = editor.getAttributes().getNextIndex(node.getAttrs());
		if (nextIdx == Integer.MIN_VALUE) {
			return null;
		}
		return editor.getNode(editor.markerOffset(nextIdx));
	}

	/**
	 * 查找指定偏移所在段落的起始节点
	 */
	public static FormulaNode findParagraphStart(DocumentEditor editor,
			long pos) {
		// Walks the cursor with next() from pos and returns the first kind 10001 node, which may
		// be the node at pos itself; null when the walk runs out.
		AttributeWriter w = editor.getAttributes();
		NodeCursor cursor = editor.getCursor(pos);
		while (cursor != null) {
			FormulaNode node = cursor.node();
			if (w.typeOf(node.getAttrs()) == 10001) {
				return node;
			}
			cursor = cursor.next();
		}
		return null;
	}

	/**
	 * 获取段落内的文本偏移
	 */
	public static long getParagraphOffset(DocumentEditor editor, long pos) {
		// Starts at the end of the run holding pos and subtracts the length of every visited node
		// up to and including the first kind 10001 node. Example: end 50 and visited lengths 4, 3,
		// then 1 for the 10001 node give 42. With no such node, all visited lengths are
		// subtracted.
		AttributeWriter w = editor.getAttributes();
		NodeCursor cursor = editor.getCursor(pos);
		long offset = editor.getParaEnd(pos);
		while (cursor != null) {
			FormulaNode node = cursor.node();
			offset -= node.length(editor);
			if (w.typeOf(node.getAttrs()) == 10001) {
				break;
			}
			cursor = cursor.next();
		}
		return offset;
	}

	/**
	 * 获取下一段落起始偏移
	 */
	public static long getNextParaStart(DocumentEditor editor, long pos) {
		FormulaNode node = editor.getNode(pos);
		// The next link goes straight to markerOffset, with no check for the Integer.MIN_VALUE
		// value that nextParagraph tests.
		return editor.markerOffset(editor.getAttributes().getNextIndex(node.getAttrs()));
	}

	// ============ 内容检测 ============

	/**
	 * 检测指定位置是否有内容 (非段首)
	 */
	public static boolean isContentAt(DocumentEditor editor, long pos) {
		// True only for a node of positive kind other than 10001. Kind zero or below, kind 10001,
		// or any exception while looking up pos all give false.
		try {
			FormulaNode node = editor.getNode(pos);
			AttributeWriter w = editor.getAttributes();
			return w.typeOf(node.getAttrs()) > 0
					&& w.typeOf(node.getAttrs()) != 10001;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 检测范围内是否有内容
	 */
	public static boolean hasContentIn(DocumentEditor editor, long start,
			long length) {
		try {
			// A range running past the document end is refused, and a zero length falls back to
			// isContentAt at start.
			if (start + length > editor.getEnd(start)) {
				return false;
			}
			if (length == 0) {
				return isContentAt(editor, start);
			}
			AttributeWriter w = editor.getAttributes();
			long pos = start;
			// Steps one run at a time via getParaEnd. The first positive-kind node counts as
			// content, except a kind 10001 node right at start, which is passed over so the runs
			// after it decide.
			while (pos < start + length) {
				FormulaNode node = editor.getNode(pos);
				if (w.typeOf(node.getAttrs()) > 0) {
					if (pos != start || w.typeOf(node.getAttrs()) != 10001) {
						return true;
					}
					pos = editor.getParaEnd(pos);
				} else {
					pos = editor.getParaEnd(pos);
				}
			}
			return false;
		} catch (Exception e) {
			// Any failure during the walk is reported as no content.
			return false;
		}
	}

	/**
	 * 首个片段的偏移加上其后各片段长度之和
	 */
	public static long sumSegmentLength(DocumentEditor editor,
			AngleUnit formula, int segIdx, int count) {
		// Example: count 3 gives the offset of segment 0 plus the lengths of segments 1 and 2. A
		// count of 1 or less returns only the offset, so segment 0's own length is never added.
		long sum = FormulaSegment.of(formula, segIdx, 0).offset(editor);
		for (int i = 1; i < count; i++) {
			sum += FormulaSegment.of(formula, segIdx, i).length(editor);
		}
		return sum;
	}

	/**
	 * 获取段落在父节点children中的索引
	 */
	public static int indexInParent(DocumentEditor editor, long pos) {
		// Follows the next link of the run start to the node that owns a child list, then returns
		// the index whose marker resolves exactly to the run start. No link, no child list or no
		// match gives -1.
		long parStart = editor.getParaStart(pos);
		FormulaNode node = nextParagraph(editor, parStart);
		if (node == null) {
			return -1;
		}
		int[] children = editor.getAttributes().getChildren(node.getAttrs());
		if (children == null) {
			return -1;
		}
		for (int i = 0; i < children.length; i++) {
			if (editor.markerOffset(children[i]) == parStart) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 获取子节点
	 */
	public static FormulaNode getChildAt(DocumentEditor editor, long pos,
			int childIdx) {
		FormulaNode node = editor.getNode(pos);
		// childIdx must lie within the child list of the node at pos; the list is indexed here
		// with no null or bounds check.
		return editor.getNode(
				editor.markerOffset(editor.getAttributes().getChildren(node.getAttrs())[childIdx]));
	}

	/**
	 * 获取子节点数量
	 */
	public static int getChildCount(DocumentEditor editor, long pos) {
		FormulaNode node = editor.getNode(pos);
		// A node with no child list counts as having zero children.
		int[] children = editor.getAttributes().getChildren(node.getAttrs());
		return children != null ? children.length : 0;
	}

	// ============ 字符分类 ============

	/**
	 * 符号类字符分类, 非符号返回 -1
	 */
	private static final int classifySymbol(char ch) {
		// Tested before the 401 group, so characters that meet both tests, such as '+' and '<',
		// get 405.
		if ((ch >= 8592 && ch < 9216) || "+-<=>±×÷₪€".indexOf(ch) >= 0) {
			return 405;
		}
		// Everything up to '@' except digits, the ASCII ranges '[' to '`' and '{' to '~', and
		// three further code point ranges give 401; all other characters fall through to -1.
		if ((ch <= 64 && !Character.isDigit(ch))
				|| (ch >= '[' && ch <= '`')
				|| (ch >= '{' && ch <= '~')
				|| (ch >= 0x2B0 && ch < 0x300)
				|| (ch >= 0x2000 && ch < 0x2070)
				|| (ch >= 0x2100 && ch < 0x2150)) {
			return 401;
		}
		return -1;
	}

	/**
	 * Called only for characters classifySymbol rejected. ASCII letters give 402 while
	 * latinBoundary is true and 400 when false. Digits give 407. Code points 0x370 to 0x3FF and
	 * 0x1F00 to 0x1FFF give 403 when lower case, else 404. Anything else gives 400.
	 */
	private static short classifyLetter(char ch) {
		if (('a' <= ch && ch <= 'z') || ('A' <= ch && ch <= 'Z')) {
			if (!latinBoundary) {
				return 400;
			}
			return 402;
		}
		if (Character.isDigit(ch)) {
			return 407;
		}
		if ((ch >= 0x370 && ch < 0x400) || (ch >= 0x1F00 && ch < 0x2000)) {
			if (Character.isLowerCase(ch)) {
				return 403;
			}
			return 404;
		}
		return 400;
	}

	/**
	 * 获取字符的分类码
	 */
	public static int classifyChar(char ch) {
		// Example with latinBoundary set: '+' gives 405, 'x' gives 402 and '7' gives 407, because
		// the symbol test skips digits.
		int type = classifySymbol(ch);
		if (type == -1) {
			type = classifyLetter(ch);
		}
		return type;
	}

	/**
	 * Read by classifyLetter and changed through setLatinBoundary, so one change affects
	 * classification for all later callers.
	 */
	private static boolean latinBoundary = true;

	// ============ 字符样式应用 ============

	/**
	 * 将字符样式应用到文本范围
	 */
	public static void applyCharStyles(long start, DocumentEditor editor,
			String text) {
		// Groups consecutive characters of equal class into runs and styles each run once.
		// Example: "ab+1" at offset 10 gives runs (10, 2) as 402, (12, 1) as 405 and (13, 1) as
		// 407, each mapped to a style id through getStyleId.
		AttributeWriter w = editor.getAttributes();
		int lastType = -1;
		long rangeStart = start;
		int charCount = 0;
		for (int i = 0; i < text.length(); i++) {
			int charType = classifyChar(text.charAt(i));
			if (i == 0) {
				lastType = charType;
				charCount++;
			} else if (lastType == charType) {
				charCount++;
			} else {
				// A class change flushes the run before it; the new run starts with a count of 1
				// for the current character.
				applyStyleRange(editor, rangeStart, charCount, w.getStyleId(lastType));
				rangeStart += charCount;
				charCount = 1;
				lastType = charType;
			}
		}
		// Flushes the trailing run; this is false only for empty text, which styles nothing.
		if (rangeStart < start + text.length()) {
			applyStyleRange(editor, rangeStart, start + text.length() - rangeStart,
					w.getStyleId(lastType));
		}
	}

	/**
	 * 应用样式范围
	 */
	public static void applyStyleRange(DocumentEditor editor, long offset,
			long length, int styleId) {
		// Applies a fresh set holding only the style over the range. For a non-negative id,
		// retainStyle and then releaseStyle are called in that order. Afterwards the error
		// handler's listener is refreshed when it is an enabled ViewRefresher.
		AttributeWriter w = editor.getAttributes();
		AttrSet attrs = new AttrSet();
		w.applyStyle(attrs, styleId);
		editor.applyAttrs(offset, length, attrs);
		if (styleId >= 0) {
			w.retainStyle(styleId);
			w.releaseStyle(styleId);
		}
		EditListener listener = ErrorHandler.getListener();
		if (listener != null && listener instanceof ViewRefresher
				&& ViewRefresher.enabled) {
			((ViewRefresher) listener).refresh();
		}
	}

	// ============ 边界合并 ============

	/**
	 * 根据相邻的关联节点调整选择范围
	 */
	public static boolean tryMergeBoundary(DocumentContext doc, long pos) {
		// Walks nodes from pos for a kind 10003 node whose previous link resolves to pos + 1. If
		// found, it selects from that node's next-link offset to pos + 1 when that offset is
		// positive, or else from relOffset + 1 to pos, and returns true. A 10003 node linked past
		// pos + 1 ends the search with false.
		DocumentEditor editor = doc.getDocument();
		AttributeWriter w = editor.getAttributes();
		long relOffset = -1;
		for (NodeCursor cursor = editor.getCursor(pos); cursor != null;
				cursor = cursor.next()) {
			FormulaNode node = cursor.node();
			// The first node leaves relOffset at pos, and each later node subtracts its length.
			// Example: pos 40 and later lengths 5 and 2 give 35, then 33.
			if (relOffset == -1) {
				relOffset = pos;
			} else {
				relOffset -= node.length(editor);
			}
			if (w.typeOf(node.getAttrs()) == 10003) {
				long prevStart = editor
						.markerOffset(w.getPrevIndex(node));
				if (prevStart == pos + 1) {
					long nextEnd = editor.markerOffset(w.getNextIndex(node));
					if (nextEnd > 0) {
						doc.select(nextEnd, pos + 1);
						return true;
					}
					doc.select(relOffset + 1, pos);
					return true;
				}
				if (prevStart > pos + 1) {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Selects from start to the previous-link offset of the node that concatNode's last child
	 * resolves to; concatNode needs a non-empty child list.
	 */
	public static void setRangeToParagraphEnd(DocumentContext doc, long start,
			FormulaNode concatNode, AttributeWriter w) {
		DocumentEditor editor = doc.getDocument();
		int[] children = w.getChildren(concatNode);
		doc.select(start, editor.markerOffset(
				w.getPrevIndex(editor.getNode(
						editor.markerOffset(children[children.length - 1])))));
	}

	// ============ 范围删除 ============

	/**
	 * 智能删除文本范围
	 */
	public static boolean deleteRange(DocumentContext doc, long start,
			long end) {
		// Deletes through deleteChars and uses the kinds of the first node and of the node at end
		// - 1. It returns false and changes nothing when both ends have non-positive kind, when
		// the only marked end is a mark itself, or when the ends lie in different runs and go from
		// a start mark to an end mark.
		DocumentEditor editor = doc.getDocument();
		AttributeWriter w = editor.getAttributes();
		FormulaNode startNode = editor.getNode(start);
		FormulaNode endNode = editor.getNode(end - 1);
		int startType = w.typeOf(startNode);
		int endType = w.typeOf(endNode);
		if (startType > 0) {
			if (endType > 0) {
				long startParaOffset = getParagraphOffset(editor, start);
				long endParaOffset = getParagraphOffset(editor, end - 1);
				// Both ends in one run: a range starting on the start mark keeps it (start++)
				// unless it also ends on the end mark, in which case the whole run and both marks
				// go. A range ending on the end mark alone keeps that mark (end--).
				if (startParaOffset == endParaOffset) {
					if (startType == 10001) {
						if (endType != 10006) start++;
					} else if (endType == 10006) {
						end--;
					}
					deleteBetween(doc, start, end);
					return true;
				}
				if (endType == 10006 && startType == 10001) {
					return false;
				}
				// Deletion runs back to front. The tail after the end run's start goes first, then
				// paraStart up to that run start, then the head, so earlier offsets are still
				// valid when each later deletion is made.
				long paraStart = editor.markerOffset(
						w.getPrevIndex(findParagraphStart(editor, start)));
				if (endType == 10006) end--;
				deleteBetween(doc, endParaOffset + 1, end);
				doc.deleteChars(paraStart, endParaOffset - paraStart, true, true, false);
				// A range starting on a start mark is deleted up to paraStart; any other start
				// stops one short, at paraStart - 1.
				if (startType == 10001) {
					deleteBetween(doc, start, paraStart);
				} else {
					deleteBetween(doc, start, paraStart - 1);
				}
				return true;
			}
			// Only the start side is marked content. Starting on a start mark is refused;
			// otherwise the part from paraStart on goes before the head.
			if (startType == 10001) return false;
			long paraStart = editor.markerOffset(
					w.getPrevIndex(findParagraphStart(editor, start)));
			doc.deleteChars(paraStart, end - paraStart, true, true, false);
			deleteBetween(doc, start, paraStart - 1);
			return true;
		}
		// Only the end side is marked content. Ending on an end mark is refused; otherwise the
		// tail after the end run's start goes first, then the part before it.
		if (endType > 0) {
			if (endType == 10006) return false;
			long endParaOffset = getParagraphOffset(editor, end - 1);
			deleteBetween(doc, endParaOffset + 1, end);
			doc.deleteChars(start, endParaOffset - start, true, true, false);
			return true;
		}
		return false;
	}

	/**
	 * 智能移除文本范围
	 */
	public static boolean removeRange(DocumentEditor editor, long start,
			long end) {
		// Follows the same cases and back-to-front order as deleteRange, but calls editor.remove
		// directly with (offset, length) pairs instead of deleteChars on the document context.
		AttributeWriter w = editor.getAttributes();
		FormulaNode startNode = editor.getNode(start);
		FormulaNode endNode = editor.getNode(end - 1);
		int startType = w.typeOf(startNode);
		int endType = w.typeOf(endNode);
		if (startType > 0) {
			if (endType > 0) {
				long startParaOffset = getParagraphOffset(editor, start);
				long endParaOffset = getParagraphOffset(editor, end - 1);
				if (startParaOffset == endParaOffset) {
					if (startType == 10001) {
						if (endType != 10006) start++;
					} else if (endType == 10006) {
						end--;
					}
					editor.remove(start, end - start);
					return true;
				}
				if (endType == 10006 && startType == 10001) {
					return false;
				}
				long paraStart = editor.markerOffset(
						w.getPrevIndex(findParagraphStart(editor, start)));
				if (endType == 10006) end--;
				// Example: endParaOffset 30 and end 36 remove 5 units at 31, the same span that
				// deleteBetween(31, 36) covers in deleteRange.
				editor.remove(endParaOffset + 1, end - endParaOffset - 1);
				editor.remove(paraStart, endParaOffset - paraStart);
				if (startType == 10001) {
					editor.remove(start, paraStart - start);
				} else {
					editor.remove(start, paraStart - 1 - start);
				}
				return true;
			}
			if (startType == 10001) return false;
			long paraStart = editor.markerOffset(
					w.getPrevIndex(findParagraphStart(editor, start)));
			editor.remove(paraStart, end - paraStart);
			editor.remove(start, paraStart - 1 - start);
			return true;
		}
		if (endType > 0) {
			if (endType == 10006) return false;
			long endParaOffset = getParagraphOffset(editor, end - 1);
			editor.remove(endParaOffset + 1, end - endParaOffset - 1);
			editor.remove(start, endParaOffset - start);
			return true;
		}
		return false;
	}

	/**
	 * 对 [start, end) 范围调用 deleteChars
	 */
	private static void deleteBetween(DocumentContext doc, long start,
			long end) {
		// Turns the half-open range into a length, so equal ends pass a length of 0.
		doc.deleteChars(start, end - start, true, true, false);
	}

	// ============ 样式范围操作 ============

	/**
	 * 收集范围内的样式信息
	 */
	public static void collectStyleSpans(DocumentEditor editor, long start,
			long length, StyleSpans spans) {
		// Records each run start's links as offsets relative to start, so that applyRangeStyles
		// can rebuild them at another base. A previous or next link becomes {-1, node offset,
		// target offset}, and a child list becomes {-2, node offset, child offsets...}. Example:
		// start 100 and a node at 104 linking to 110 give {-1, 4, 10}.
		AttributeWriter w = editor.getAttributes();
		ArrayList spanList = new ArrayList();
		for (long pos = start; pos < start + length;
				pos = editor.getParaEnd(pos)) {
			FormulaNode node = editor.getNode(pos);
			int htmlIdx = w.getPrevIndex(node);
			if (htmlIdx != Integer.MIN_VALUE) {
				long htmlOffset = editor.markerOffset(htmlIdx);
				spanList.add(new long[]{-1, pos - start, htmlOffset - start});
			}
			int bodyIdx = w.getNextIndex(node);
			if (bodyIdx != Integer.MIN_VALUE) {
				long bodyOffset = editor.markerOffset(bodyIdx);
				spanList.add(new long[]{-1, pos - start, bodyOffset - start});
			}
			int[] children = w.getChildren(node);
			if (children != null) {
				long[] childSpan = new long[children.length + 2];
				childSpan[0] = -2;
				childSpan[1] = pos - start;
				for (int j = 2; j < childSpan.length; j++) {
					childSpan[j] = editor.markerOffset(children[j - 2]) - start;
				}
				spanList.add(childSpan);
			}
		}
		// Spans and the repaint flag are set only when at least one link was found; otherwise
		// spans is left untouched.
		if (spanList.size() > 0) {
			spans.setSpans((long[][]) spanList.toArray(new long[0][]));
			// Repaint is requested when content lies at start or just past the range. The far end
			// is checked only when the range stops before the document end.
			boolean startHasContent = isContentAt(editor, start);
			boolean endHasContent = false;
			if (start + length < editor.getEnd(start)) {
				endHasContent = isContentAt(editor, start + length);
			}
			if (startHasContent || endHasContent) {
				spans.setRepaint(true);
			} else {
				spans.setRepaint(false);
			}
		}
	}

	/**
	 * 应用范围内的样式
	 */
	public static void applyRangeStyles(DocumentEditor editor, long start,
			long length, StyleSpans spans) {
		AttributeWriter w = editor.getAttributes();
		// A non-positive length is replaced by the stored span length, but only when the first
		// span is an int[][].
		if (length <= 0 && spans.getSpan(0) instanceof int[][]) {
			length = spans.getSpanLength(0);
		}
		// With no spans: nothing happens during conversion. Otherwise each kind 10006 or 10001
		// node is cleared, and unless protection is on, the whole range gets kind 10004 in strict
		// mode or Integer.MIN_VALUE otherwise.
		if (spans.getSpans() == null) {
			if (FormulaConverter.isConverting()) return;
			// Moves from the last position to one before each run start, so each run is visited
			// once, from back to front.
			for (long pos = start + length - 1; pos >= start;
					pos = editor.getParaStart(pos) - 1) {
				int type = w.typeOf(editor.getNode(pos));
				if (type == 10006 || type == 10001) {
					((FontSource) editor).clearRange(pos, 1);
				}
			}
			if (Protection.isProtected()) return;
			if (strictMode) {
				AttrSet finalAttrs = new AttrSet();
				w.setKind(finalAttrs, 10004);
				((FontSource) editor).setAttrsAt(start, length, finalAttrs);
			} else {
				AttrSet finalAttrs = new AttrSet();
				w.setKind(finalAttrs, Integer.MIN_VALUE);
				((FontSource) editor).setAttrsAt(start, length, finalAttrs);
			}
			return;
		}
		long[][] spanData = spans.getSpans();
		for (int i = 0; i < spanData.length; i++) {
			long[] span = spanData[i];
			AttrSet elementAttrs = new AttrSet();
			// Any tag other than -1 rebuilds a child list with one new marker per child offset; -1
			// rebuilds a single link.
			if (span[0] != -1) {
				int[] children = new int[span.length - 2];
				for (int j = 2; j < span.length; j++) {
					children[j - 2] = editor.addMarker(span[j] + start, true);
				}
				w.setChildren(elementAttrs, children);
			} else {
				// A target before the node's own offset is a backward link, added with the end
				// flag and stored by setIndexBefore. Example: {-1, 8, 2} at start 100 adds a
				// marker at 102 for the node at 108.
				boolean isEnd = span[2] < span[1];
				int childIdx = editor.addMarker(span[2] + start, isEnd);
				if (isEnd) {
					w.setIndexBefore(elementAttrs, childIdx);
				} else {
					w.setIndex(elementAttrs, childIdx);
				}
			}
			// Each span's rebuilt attributes go onto the single unit at its node offset.
			editor.applyAttrs(span[1] + start, 1, elementAttrs);
		}
		if (FormulaConverter.isConverting() || Protection.isProtected()) return;
		if (strictMode) {
			for (long pos = start + length - 1; pos >= start;
					pos = editor.getParaStart(pos) - 1) {
				FormulaNode node = editor.getNode(pos);
				int type = w.typeOf(node);
				if (type == 10006 || type == 10001) {
					((FontSource) editor).clearRange(pos, 1);
				} else if (type < 0) {
					AttrSet emptySeg = new AttrSet();
					w.setKind(emptySeg, 10004);
					((FontSource) editor).setAttrsAt(editor.getParaStart(pos),
							node.length(editor), emptySeg);
				}
			}
			return;
		}
		// Finds up to two places where the range enters marked runs (columns 0 and 1) and up to
		// two where it leaves them (columns 2 and 3). A 1 in column 1 or 3 means a start or end
		// mark is missing there, and -1 means one is already present.
		if (spans.isMulti()) {
			long[][] sortedSpans = new long[2][4];
			FormulaNode node = editor.getNode(start);
			int lastType = w.typeOf(node);
			// A range that starts inside marked content but not on a start mark records a missing
			// start mark at start in slot 0.
			if (lastType > 0 && lastType != 10001) {
				sortedSpans[0][0] = start;
				sortedSpans[0][1] = 1;
			}
			long paraEnd = editor.getParaEnd(start);
			long docEnd = editor.getEnd(start);
			for (; paraEnd <= start + length && paraEnd < docEnd;
					paraEnd = editor.getParaEnd(paraEnd)) {
				int currentType = w.typeOf(editor.getNode(paraEnd));
				if (lastType < 0 && currentType > 0) {
					// Slot 0 is filled first and later crossings use slot 1, so a third crossing
					// of the same direction overwrites slot 1.
					int li = sortedSpans[0][1] != 0 ? 1 : 0;
					if (currentType == 10001) {
						sortedSpans[li][1] = -1;
					} else {
						sortedSpans[li][1] = 1;
					}
					sortedSpans[li][0] = paraEnd;
				} else if (lastType > 0 && currentType < 0) {
					int li = sortedSpans[0][3] != 0 ? 1 : 0;
					if (lastType == 10006) {
						sortedSpans[li][3] = -1;
					} else {
						sortedSpans[li][3] = 1;
					}
					sortedSpans[li][2] = paraEnd;
				}
				lastType = currentType;
			}
			// Slot 1 holds the later offsets and is handled first, so insertions there leave slot
			// 0's stored offsets valid.
			for (int i = 1; i >= 0; i--) {
				if (sortedSpans[i][1] == 1 || sortedSpans[i][3] == 1) {
					// An end mark is inserted where the range leaves marked content, if the last
					// marked node there was not one already.
					if (sortedSpans[i][3] == 1) {
						AttrSet endMarkAttrs = new AttrSet();
						w.setKind(endMarkAttrs, 10006);
						((FontSource) editor).insertAttrs(
								sortedSpans[i][2], SymbolTable.END_MARK, endMarkAttrs);
					}
					if (sortedSpans[i][1] != 0) {
						// The new marker goes one past the leaving point, plus one more when a
						// start mark is inserted ahead of it, because that insertion shifts the
						// text by one.
						long insertPos = sortedSpans[i][2] + 1;
						if (sortedSpans[i][1] == 1) {
							// The inserted start mark copies font name, size and color from the
							// node it is placed in front of.
							Attributes bodyStyle = editor.getNode(sortedSpans[i][0])
									.getAttrs();
							FormulaNode bodyTemplate = editor
									.getNodeAt(sortedSpans[i][0]);
							AttrSet bodyAttrs = new AttrSet();
							w.setFontName(bodyAttrs, w.getFontName(bodyStyle, bodyTemplate));
							w.setFontSize(bodyAttrs, w.getFontSize(bodyStyle, bodyTemplate));
							w.setColor(bodyAttrs, w.getColor(bodyStyle, bodyTemplate));
							w.setKind(bodyAttrs, 10001);
							((FontSource) editor).insertAttrs(
									sortedSpans[i][0], SymbolTable.START_MARK, bodyAttrs);
							insertPos++;
						}
						int bodyIdx = editor.addMarker(insertPos, false);
						AttrSet finalAttrs = new AttrSet();
						w.setIndex(finalAttrs, bodyIdx);
						((FontSource) editor).setAttrsAt(sortedSpans[i][0], 1,
								finalAttrs);
					}
				}
			}
		}
	}

	/**
	 * 对属性集处理一组固定的属性代码
	 */
	public static void writeHeaderCodes(AttrSet h) {
		// Adds five fixed codes to h; insertNewline calls this before any kind is set.
		h.addCode(16524);
		h.addCode(-306);
		h.addCode(-305);
		h.addCode(107);
		h.addCode(106);
	}

	// ============ 大小/样式设置 ============

	/**
	 * 应用自定义尺寸
	 */
	public static void applyCustomSize(float charSize, float spaceBefore,
			float indentLeft, float spaceAfter, float indentRight,
			float firstLine, float align) {
		// Applies the seven values as one set over the selection, widened to whole marked runs. A
		// start in content moves to its run start and the end to that run's previous-link offset.
		// An end in content is pushed out to its own run's previous-link offset when that lies
		// further. Nothing happens without an open document.
		DocumentContext doc = AppContext.getDocument();
		if (doc == null) return;
		DocumentEditor editor = doc.getDocument();
		AttributeWriter w = editor.getAttributes();
		AttrSet styleAttrs = new AttrSet();
		w.setCharSize(styleAttrs, charSize);
		w.setSpaceAfter(styleAttrs, spaceAfter);
		w.setSpaceBefore(styleAttrs, spaceBefore);
		w.setIndentLeft(styleAttrs, indentLeft);
		w.setIndentRight(styleAttrs, indentRight);
		w.setFirstLine(styleAttrs, firstLine);
		w.setAlign(styleAttrs, align);
		// The two beginEdit calls are matched by the two endEdit calls below, so the calls must
		// stay paired.
		doc.beginEdit();
		doc.beginEdit();
		long start = doc.getStart();
		long end = doc.getEnd();
		if (isContentAt(editor, start)) {
			start = getParagraphOffset(editor, start);
			end = editor.markerOffset(w.getPrevIndex(editor.getNode(start)));
		}
		if (isContentAt(editor, end - 1)) {
			end = Math.max(end, editor.markerOffset(
					w.getPrevIndex(editor.getNode(getParagraphOffset(editor, end - 1)))));
		}
		editor.applyAttrs(start, end - start, styleAttrs);
		doc.endEdit();
		doc.endEdit();
		doc.setActionName("自定义大小");
	}

	/**
	 * 获取当前段落样式值 (7个参数)
	 */
	public static float[] getStyleValues() {
		// Reads the codes in the order 100, 102, 103, 101, 104, 105, 106, which is the order
		// changeSize maps its indices 0 to 6 onto. Returns null without an open document.
		DocumentContext doc = AppContext.getDocument();
		if (doc == null) return null;
		DocumentEditor editor = doc.getDocument();
		AttributeWriter w = editor.getAttributes();
		long start = doc.getStart();
		long end = doc.getEnd();
		// An empty selection is widened by one so that the run at the caret is checked.
		if (start == end) end++;
		for (long pos = start; pos < end; pos = editor.getParaEnd(pos)) {
			FormulaNode node = editor.getNode(pos);
			// The first run of positive kind supplies values from its kind 10001 node; when no run
			// qualifies, the defaults for the same codes are returned.
			if (w.typeOf(node) > 0) {
				FormulaNode paraStart = findParagraphStart(editor, pos);
				return new float[]{
					LayoutMetrics.getStyleScale(w, paraStart, 100),
					LayoutMetrics.getStyleScale(w, paraStart, 102),
					LayoutMetrics.getStyleScale(w, paraStart, 103),
					LayoutMetrics.getStyleScale(w, paraStart, 101),
					LayoutMetrics.getStyleScale(w, paraStart, 104),
					LayoutMetrics.getStyleScale(w, paraStart, 105),
					LayoutMetrics.getStyleScale(w, paraStart, 106)
				};
			}
		}
		return new float[]{
			LayoutMetrics.getDefaultScale(100),
			LayoutMetrics.getDefaultScale(102),
			LayoutMetrics.getDefaultScale(103),
			LayoutMetrics.getDefaultScale(101),
			LayoutMetrics.getDefaultScale(104),
			LayoutMetrics.getDefaultScale(105),
			LayoutMetrics.getDefaultScale(106)
		};
	}

	/**
	 * 规范化控制字符
	 */
	public static StringBuffer normalizeControlChars(String text) {
		// Tab and characters 20 and above pass through, 10 to 15 become character 16, character 2
		// becomes a space, and every other code up to 19 is dropped. Example: "a\r\nb" becomes a,
		// 16, 16, b.
		char[] chars = text.toCharArray();
		StringBuffer result = new StringBuffer(chars.length);
		for (char ch : chars) {
			if (ch <= 19 && ch != 9) {
				if (ch >= '\n' && ch < 16) {
					result.append((char) 16);
				} else if (ch == 2) {
					result.append(' ');
				}
			} else {
				result.append(ch);
			}
		}
		return result;
	}

	/**
	 * 过滤有效文本节点
	 */
	public static FormulaNode[] filterTextRuns(FormulaNode[] nodes,
			DocumentEditor editor) {
		// With protection on, the input array is returned as is. Otherwise only ObjectName nodes
		// are kept, in order, and a final newline, return, form feed or character 11, 14 or 15 in
		// the array from getChars is replaced with 16.
		if (Protection.isProtected()) {
			return nodes;
		}
		ArrayList validNodes = new ArrayList();
		for (int i = 0; i < nodes.length; i++) {
			if (!(nodes[i] instanceof ObjectName)) continue;
			char[] text = ((ObjectName) nodes[i]).getChars();
			char lastChar = text[text.length - 1];
			if (lastChar == '\n' || lastChar == '\r' || lastChar == '\f'
					|| lastChar == 11 || lastChar == 14 || lastChar == 15) {
				text[text.length - 1] = 16;
			}
			validNodes.add(nodes[i]);
		}
		FormulaNode[] result = new FormulaNode[validNodes.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = (FormulaNode) validNodes.get(i);
		}
		return result;
	}

	/**
	 * 查找包含选区的分组 13 或 16 的起始位置;
	 * 选区两端不在内容中返回 -1, 未找到返回 -2
	 */
	public static long findListItemStart(DocumentContext doc) {
		// Both selection ends must be content, or -1 is returned. The scan moves back from start
		// one run at a time, down to the run's start offset. A kind 10003 node jumps to its
		// next-link offset and is treated as kind 10002.
		if (doc == null) return -1;
		DocumentEditor editor = doc.getDocument();
		AttributeWriter w = editor.getAttributes();
		long start = doc.getStart();
		long end = doc.getEnd();
		if (!isContentAt(editor, start) || !isContentAt(editor, end)) {
			return -1;
		}
		long parStart = getParagraphOffset(editor, start);
		long pos = start;
		while (pos > parStart) {
			FormulaNode node = editor.getNode(pos);
			int type = w.typeOf(node);
			if (type == 10003) {
				long listStart = editor.markerOffset(w.getNextIndex(node));
				// A link that resolves to a negative offset ends the search with -2.
				if (listStart < 0) return -2;
				pos = listStart;
				type = 10002;
				node = editor.getNode(pos);
			}
			if (type != 10002) {
				pos = editor.getParaStart(pos) - 1;
				continue;
			}
			// The first kind 10002 node decides: its offset is returned only when its extent from
			// LayoutMetrics.getEndOffset reaches end and its group is 13 or 16; otherwise the
			// result is -2.
			if (LayoutMetrics.getEndOffset(editor, w, pos) >= end) {
				int listType = w.getGroup(node);
				if (listType == 16 || listType == 13) {
					return pos;
				}
			}
			return -2;
		}
		return -2;
	}

	/**
	 * 修改尺寸
	 */
	public static void changeSize(int fontIdx) {
		// Maps fontIdx 0 to 6 onto scale codes in the order getStyleValues reports them. Any other
		// index leaves the set empty, but it is still applied to the selection inside an edit.
		DocumentContext doc = AppContext.getDocument();
		if (doc == null) return;
		DocumentEditor editor = doc.getDocument();
		AttributeWriter w = editor.getAttributes();
		long start = doc.getStart();
		long end = doc.getEnd();
		AttrSet fontAttrs = new AttrSet();
		switch (fontIdx) {
		case 0: w.setScale(fontAttrs, 100); break;
		case 1: w.setScale(fontAttrs, 102); break;
		case 2: w.setScale(fontAttrs, 103); break;
		case 3: w.setScale(fontAttrs, 101); break;
		case 4: w.setScale(fontAttrs, 104); break;
		case 5: w.setScale(fontAttrs, 105); break;
		case 6: w.setScale(fontAttrs, 106); break;
		}
		doc.beginEdit();
		editor.applyAttrs(start, end - start, fontAttrs);
		doc.endEdit();
		doc.setActionName("改变尺寸");
	}

	/**
	 * Changes how classifyLetter codes ASCII letters for every later call from any caller.
	 */
	public static void setLatinBoundary(boolean v) {
		latinBoundary = v;
	}

	public static boolean getLatinBoundary() {
		return latinBoundary;
	}

	/**
	 * 检测范围内的节点是否都是普通节点或带特殊属性的节点
	 */
	public static boolean hasOnlyPlainChars(DocumentEditor editor,
			long start, long end) {
		// A one-unit range counts as plain without reading nodes. Otherwise the cursor moves with
		// prev() while its offset is below end - 1, and a node that is neither plain nor has a
		// special value makes the result false.
		if (start + 1 == end) {
			return true;
		}
		AttributeWriter w = editor.getAttributes();
		NodeCursor cursor = editor.getCursor(start);
		boolean plain = true;
		while (cursor != null && cursor.offset() < end - 1) {
			FormulaNode node = cursor.node();
			if (!w.isPlain(node) && w.getSpecial(node) == null) {
				plain = false;
				break;
			}
			cursor = cursor.prev();
		}
		return plain;
	}
}
