package app.uof;

import emo.fc.common.ErrorLogger;
import emo.fc.collections.IntPairList;
import emo.graphics.objects.DrawingObject;
import emo.model.AngleUnit;
import emo.doc.attr.AttributeWriter;
import emo.doc.attr.FontSource;
import emo.text.attr.ArrayUtil;
import emo.text.attr.Attributes;
import emo.text.attr.FormulaNode;
import java.util.Vector;
import org.dom4j.Element;

public abstract class AbstractTableExporter {
	/**
	 * 用户数据区域标识符（"GW"后缀）计数
	 */
	private int chunkSize = 1024;

	/**
	 * 上下文对象
	 */
	protected FontSource context;

	/**
	 * 属性帮助对象
	 */
	protected AttributeWriter attrHelper;

	/**
	 * 属性解析对象
	 */
	protected AngleUnit attributeModel;

	private Attributes attributes;

	/**
	 * 是否换行
	 */
	private boolean flag;

	protected boolean hasFlag;

	/**
	 * 是否有书签
	 */
	private boolean hasBookmarks;

	/**
	 * 书签起始位置列表
	 */
	private Vector<Long> activePositions;

	/**
	 * 书签终止位置列表
	 */
	private Vector<Long> bookmarkEnds;

	/**
	 * 书签名称列表
	 */
	private Vector<String> bookmarkNames;

	private Vector<String> bookmarkIds;

	/**
	 * 书签结束标识
	 */
	private Vector<String> bookmarkRefNames;

	/**
	 * 是否有批注
	 */
	private boolean hasAnnotations;

	private boolean checkPrimaryRun;

	private boolean checkSecondaryRun;

	/**
	 * 批注起始位置
	 */
	private Vector<Long> activeAnnotations;

	/**
	 * 批注结束位置
	 */
	private Vector<Long> ends;

	/**
	 * 批注id
	 */
	private Vector<String> commentIds;

	/**
	 * 批注引用id
	 */
	private Vector<String> commentRefIds;

	/**
	 * 是否有批注范围
	 */
	private boolean hasCommentRanges;

	/**
	 * 是否为空白区
	 */
	private boolean isBlank;

	/**
	 * 是否在区域内
	 */
	private boolean inBlock;

	/**
	 * 区域开始后为真，区域结束后为假
	 */
	private boolean dirty;

	private String currentSectionName;

	/**
	 * 当前区域对应的属性键
	 */
	private int[] bounds;

	private char[] buffer;

	/**
	 * 当前字符类别：0 文本 1 空格 2 换行 3 制表 4 分栏 5 分页
	 */
	private int bufferPos;

	private int sentenceCount;

	/**
	 * 轮转段和句子的关联数组,分别占用三个位置存储相关属性的索引号
	 */
	private int[] currentKey = new int[3];

	/**
	 * 输出模式
	 */
	protected int mode;

	protected Element bookmarkParent;

	protected Element relationParent;

	protected boolean isReadOnly;

	private Vector<int[]> pendingBlocks;

	private int extra;

	private IntPairList blockTracker;

	public Element writeTextRun(Element element, FormulaNode formula, long pos,
			String text) {
		try {
			Attributes attrs = formula.getAttributes();
			boolean dirty = readStyleIndexes(attrs, currentKey);
			if (!dirty && mode == 1) {
				int idx = resolveNumericAttr(attrs, pos);
				if (idx > -1 && idx != Integer.MAX_VALUE) {
					dirty = true;
					currentKey[0] = attrHelper.getIntAttribute(attrs.getStyle(), 32727);
					currentKey[1] = attrHelper.getIntAttribute(attrs.getStyle(), 32726);
					currentKey[2] = idx;
				}
			}
			if (this.dirty) {
				if (dirty) {
					if (!arraysEqual(bounds, currentKey)) {
						writeMarker(element, 2, currentSectionName);
						currentSectionName = nextId();
						bounds = copyArray(currentKey);
						this.dirty = dirty;
						writeRangeStart(element, 2, rangeTypeName(2),
								currentSectionName);
					}
				} else {
					writeMarker(element, 2, currentSectionName);
					this.dirty = dirty;
					currentSectionName = null;
					bounds = null;
				}
			} else if (dirty) {
				currentSectionName = nextId();
				bounds = copyArray(currentKey);
				this.dirty = dirty;
				writeRangeStart(element, 2, rangeTypeName(2), currentSectionName);
			}

			if (hasAnnotations) {
				closeOleLink(element, attrs, pos, 1);
				closeOleLink(element, attrs, pos, 0);
			}
			int[] rev = attrHelper.getRevisionData(attrs);
			if (rev != null) {
				updateRevisions(element, rev);
			} else if (extra != 0) {
				for (int i = extra - 1; i >= 0; i--) {
					int id = blockTracker.get(i);
					writeRevisionEnd(element, id);
				}
				extra = 0;
				blockTracker.clear();
				pendingBlocks.clear();
			}

			if (hasFlag && attrHelper.hasMarkInfo(formula.getAttributes())) {
				// 标记信息输出
				element = writeMarkedText(element, formula, pos, text);
			} else {
				writeTextSegment(element, formula, pos, text, null);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}

		return element;
	}

	public void writeTextSegment(Element element, FormulaNode formula,
			long pos, String text, UofStyleContext style) throws Exception {
		Attributes attrs = formula.getAttributes();
		if (attrHelper.getJustifyEquation(attrs) != null) {
			writeMarkersAt(element, pos);
			writeJustifyEquation(element, attrs, text);
		} else {
			int tmp1 = attrHelper.getArrayEquationCount(attrs);
			if (tmp1 > 0) {
				writeMarkersAt(element, pos);
				writeArrayEquation(element, attrs, text, 0);
			} else {
				boolean tmp2 = attrHelper.isArrayEquation(attrs);
				if (tmp2) {
					writeMarkersAt(element, pos);
					writeArrayEquation(element, attrs, text, 1);
				} else {
					boolean tmp3 = false;
					if (style != null && style.index == 48) {
						tmp3 = true;
						Element newElement = XmlElementHelper
								.addElement(element, "句", "t0085");
						sentenceCount++;
						Element elementNew = XmlElementHelper
								.addElement(newElement, "区域开始", "t0121", "标识符 名称 类型");
						XmlElementHelper.setAttribute(elementNew, "t0121", "标识符",
								"GW" + chunkSize);
						XmlElementHelper.setAttribute(elementNew, "t0121", "类型",
								"user-data");
						Element elementNew2 = XmlElementHelper.addElement(
								relationParent, "关系", "u0073", "名称");
						XmlElementHelper.setAttribute(elementNew2, "u0073", "名称",
								style.elementName);
						Element elementNew3 = XmlElementHelper.addElement(elementNew2,
								"UOF", "u0072", "用户数据引用 引用类型");
						XmlElementHelper.setAttribute(elementNew3, "u0072", "用户数据引用",
								"GW" + chunkSize);
					}
					Element elementNew = XmlElementHelper.addElement(element, "句",
							"t0085");
					sentenceCount++;
					int[] revision = attrHelper.getRevisionData(attrs);
					boolean tmp = false;
					if (revision != null) {
						tmp = writeStyleChanges(elementNew, revision, attrs);
					}
					if (!tmp && !isBlank && !inBlock) {
						writeSentenceProperties(elementNew, attrs);
					}
					writeRunContent(elementNew, formula, pos, text);
					if (tmp3) {
						Element elementNew2 = XmlElementHelper.addElement(element,
								"句", "t0085");
						sentenceCount++;
						Element elementNew3 = XmlElementHelper
								.addElement(elementNew2, "区域结束", "t0122", "标识符引用");
						XmlElementHelper.setAttribute(elementNew3, "t0122", "标识符引用",
								"GW" + chunkSize++);
					}
				}
			}
		}
	}

	/**
	 * run的元素内容
	 */
	public boolean writeRunContent(Element element, FormulaNode formula,
			long pos, String text) {
		boolean dirty = true;
		Attributes attrs = formula.getAttributes();
		int n = -2;
		if (mode == 1 || mode == 0) {
			n = attrHelper.getDrawingIndex(attrs);// 获取formula所对应的浮动图形索引号
		}

		if (n != -2) {// 判断formula是否为浮动图形
			writeMarkersAt(element, pos);
			writeDrawingObject(element, n, 0, pos);
		} else if (ArrayUtil.hasAttributeValue(attrs, 16040, 2, context)) {
			writeNotedText(element, text, pos, attrs, true);
		} else if (ArrayUtil.hasAttributeValue(attrs, 16040, 1, context)) {
			writeNotedText(element, text, pos, attrs, false);
		} else {
			boolean hasMore = false;
			if (checkPrimaryRun) {
				int r5 = attrHelper.getAnchoredDrawingIndex(attrs);
				if (r5 > 0) {
					writeMarkersAt(element, pos);
					writeDrawingObject(element, r5, 1, pos);
					applyPendingAt(element, pos + 1);
					hasMore = true;
				}
			}
			if (checkSecondaryRun && attributes != null
					&& attrHelper.getObjectType(attributes) == 0xFFFFFFD0) {
				int n2 = attrHelper.getEmbeddedIndex(attributes);
				if (n2 >= 0) {
					writeMarkersAt(element, pos);
					writeDrawingObject(element, n2, 2, pos);
					applyPendingAt(element, pos + 1);
					hasMore = true;
				}
			}

			dirty = hasMore | writeCharRange(element, pos, text);
		}
		return dirty;
	}

	/**
	 * 处理区间内字符流
	 */
	protected boolean writeCharRange(Element element, long pos, String text) {
		boolean dirty = false;
		if (!isBlank && !inBlock) {
			int row2 = text.length();
			long k = pos;
			int start = 0;
			boolean data = this.flag;
			this.flag = false;
			int j = 0;
			while (j < row2) {
				if (hasCommentRanges) {// 处理批注范围
					int l = 0;
					while (l < activeAnnotations.size()) {
						if (k == activeAnnotations.get(l).longValue()) {
							if (start != j) {
								while (start < j && text.charAt(start) == '\u0007') {
									start++;
								}
								if (start != j) {
									writeTextChunk(element, text.substring(start, j));
								}
								start = j;
								dirty = true;
							}
							writeRangeStart(element, 1, rangeTypeName(1),
									commentIds.get(l));
							removeMarker(1, l, true);
							continue;
						}
						l++;
					}
					int m = 0;
					while (m < ends.size()) {
						if (k == ends.get(m).longValue()) {
							if (start != j) {
								while (start < j && text.charAt(start) == '\u0007') {
									start++;
								}
								if (start != j) {
									writeTextChunk(element, text.substring(start, j));
								}
								start = j;
								dirty = true;
							}
							writeMarker(element, 1, commentRefIds.get(m));
							removeMarker(1, m, false);
							continue;
						}
						m++;
					}
				}
				if (hasBookmarks) {// 处理书签
					int l = 0;
					while (l < activePositions.size()) {
						if (k == activePositions.get(l).longValue()) {
							if (start != j) {
								writeTextChunk(element, text.substring(start, j));
								start = j;
								dirty = true;
							}
							writeRangeStart(element, 0, bookmarkNames.get(l),
									bookmarkIds.get(l));
							removeMarker(0, l, true);
							continue;
						}
						l++;
					}
					int m = 0;
					while (m < bookmarkEnds.size()) {
						if (k == bookmarkEnds.get(m).longValue()) {
							if (start != j) {
								writeTextChunk(element, text.substring(start, j));
								start = j;
								dirty = true;
							}
							writeMarker(element, 0, bookmarkRefNames.get(m));
							removeMarker(0, m, false);
							continue;
						}
						m++;
					}
				}
				j++;
				k += 1L;
			}
			if (start != row2) {
				this.flag = data;
				if (mode == 2 && isReadOnly) {
					return dirty;
				}
				while (start < row2 && text.charAt(start) == '\u0007') {
					start++;
				}
				if (start < row2) {
					String str = text.substring(start);
					dirty |= writeTextChunk(element, str) != 2;
				}
			}
			return dirty;
		} else if (isBlank) {
			isBlank = false;
			return dirty;
		} else {
			inBlock = false;
			writeMarkersAt(element, pos);
		}
		return dirty;
	}

	/**
	 * 写入文本字符串
	 */
	protected int writeTextChunk(Element element, String str) {
		int fallback = 1;
		if (str == null || str.length() < 1) {
			return 0; // 字符串为空或长度小于1，直接返回0
		}

		int len = str.length();

		// 特殊控制字符单独处理
		if (len == 1) {
			char c = str.charAt(0);
			if (c == '\n' || c == '\r') {
				// 单独一个换行或回车
				if (!flag) {
					// 非特殊模式下，写成文本节点
					writeTextNode(element, String.valueOf(c));
					return 1;
				} else {
					return 2; // 特殊模式下返回2
				}
			} else if (c == '\f') {
				return 3; // 换页符，返回3
			}
		}

		if (buffer == null || buffer.length < len) {
			buffer = new char[len];
		}

		int i = len - 1;
		char c = str.charAt(i);
		if (flag && (c == '\n' || c == '\r' || c == '\f')) {
			// flag 特殊，去除末尾换行、回车或换页
			len--;
		}
		str.getChars(0, len, buffer, 0);
		writeChunkCharacters(element, buffer, 0, len);

		return fallback;
	}

	private void writeChunkCharacters(Element element, char[] chunk,
			int offset, int length) {
		if (length <= 0) {
			return;
		}
		int end = offset + length;
		int i;
		int trimStart = offset;
		if (chunk[trimStart] == ' ') {
			// 跳过连续空格
			for (i = trimStart + 1; i < end && chunk[i] == ' '; i++)
				;
			writeSpaceRun(element, i - trimStart);
			trimStart = i;
		}
		int trimEnd = end;
		while (trimStart < end && chunk[end - 1] == ' ') {
			end--;
		}
		bufferPos = 0; // 0 文本 1 空格 2 换行 3 制表 4 分栏 5 分页
		int savePoint = bufferPos;
		int textPoint = trimStart;
		i = trimStart;
		while (i < end) {
			char c = chunk[i];
			switch (c) {
			case '\f':
			case '\n':// 换行符
				savePoint = bufferPos;
				bufferPos = 2;
				if (savePoint == 0) {
					if (i > textPoint) {
						writeTextNode(element,
								String.valueOf(chunk, textPoint, i - textPoint));
					}
				} else if (savePoint == 1 && i - textPoint > 0) {
					writeSpaceRun(element, i - textPoint);
				}
				writeTextNode(element, String.valueOf(c));
				textPoint = i + 1;
				break;
			case '\u000e':// 分栏符
				savePoint = bufferPos;
				bufferPos = 4;
				if (savePoint == 0) {
					if (i > textPoint) {
						writeTextNode(element,
								String.valueOf(chunk, textPoint, i - textPoint));
					}
				} else if (savePoint == 1 && i - textPoint > 0) {
					writeSpaceRun(element, i - textPoint);
				}
				XmlElementHelper.addElement(element, "分栏符", "t0125");
				textPoint = i + 1;
				break;
			case '\u000b':
			case '\r':// 回车
				savePoint = bufferPos;
				bufferPos = 2;
				if (savePoint == 0) {
					if (i > textPoint) {
						writeTextNode(element,
								String.valueOf(chunk, textPoint, i - textPoint));
					}
				} else if (savePoint == 1 && i - textPoint > 0) {
					writeSpaceRun(element, i - textPoint);
				}
				XmlElementHelper.addElement(element, "换行符", "t0124");
				textPoint = i + 1;
				break;
			case '\u000f':
				savePoint = bufferPos;
				bufferPos = 5;
				if (savePoint == 0) {
					if (i > textPoint) {
						writeTextNode(element,
								String.valueOf(chunk, textPoint, i - textPoint));
					}
				} else if (savePoint == 1 && i - textPoint > 0) {
					writeSpaceRun(element, i - textPoint);
				}
				XmlElementHelper.addElement(element, "分页符", "t0127");
				textPoint = i + 1;
				break;
			case '\t':
				savePoint = bufferPos;
				bufferPos = 3;
				if (savePoint == 0) {
					if (i > textPoint) {
						writeTextNode(element,
								String.valueOf(chunk, textPoint, i - textPoint));
					}
				} else if (savePoint == 1 && i - textPoint > 0) {
					writeSpaceRun(element, i - textPoint);
				}
				XmlElementHelper.addElement(element, "制表符", "t0123");
				textPoint = i + 1;
				break;
			case ' ':
				if (bufferPos != 0 && bufferPos != 1) {
					if (i > textPoint) {
						writeTextNode(element,
								String.valueOf(chunk, textPoint, i - textPoint));
					}
					savePoint = bufferPos;
					bufferPos = 1;
					textPoint = i;
				}
				break;
			default:
				if (bufferPos != 0) {
					if (i - textPoint > 0) {
						writeSpaceRun(element, i - textPoint);
					}
					savePoint = bufferPos;
					bufferPos = 0;
					textPoint = i;
				}
				break;
			}
			i++;
		}
		if (textPoint < end) {
			if (bufferPos == 0) {
				writeTextNode(element,
						String.valueOf(chunk, textPoint, end - textPoint));
			} else if (bufferPos == 1) {
				writeSpaceRun(element, end - textPoint);
			} else {
				throw new Error("还有未预料的情况");
			}
		}
		if (end < trimEnd) {
			writeSpaceRun(element, trimEnd - end);
		}
	}

	private int resolveNumericAttr(Attributes attrs, long position) {
		try {
			int idx = attrHelper.getDrawingIndex(attrs);
			if (idx != -2) {
				DrawingObject d = ((DrawingObject) attributeModel.getObject(49,
						idx));
				if (d != null) {
					if (d.getTextBox() != null) {
						return Integer.MAX_VALUE;
					}
					int type = d.getShapeType();
					if (d.getLayoutType() != 6) {
						return Integer.MAX_VALUE;
					}
					switch (type) {
					case 0:
					case 24:
					case 8:
						if ((d.getRotation() == 0f) || position >= 0x3000000000000000L) {
							return d.getImageIndex();
						} else {
							return Integer.MAX_VALUE;
						}

					case 1:
						if (d.getRotation() == 0 && ErrorLogger.getObjectKind(d) == 3) {
							return d.getImageIndex();
						} else {
							return Integer.MAX_VALUE;
						}

					case 2:
						return d.getImageIndex();
					case 27:
					case 15:
						if (d.getRotation() == 0) {
							return d.getImageIndex();
						} else {
							return Integer.MAX_VALUE;
						}

					case 18:
					case 28:
					case 7:
						return Integer.MAX_VALUE;
					case 22:
					case 21:
						return Integer.MAX_VALUE;
					}
					return d.getImageIndex();
				}

			}
		} catch (Exception ex) {
		}

		return Integer.MAX_VALUE;
	}

	private void writeSpaceRun(Element element, int length) {
		Element ele = XmlElementHelper
				.addElement(element, "空格符", "t0126", "个数");
		XmlElementHelper.setAttribute(ele, "t0126", "个数", String.valueOf(length));
	}

	protected void writeTextNode(Element element, String content) {
		Element ele = XmlElementHelper.addElement(element, "文本串", "t0109", "标识符");
		XmlElementHelper.setText(ele, content);
	}

	protected void writeBookmark(String name, String ref) {
		if (name == null || ref == null) {
			return;
		}
		if (name.charAt(0) < ':' && name.charAt(0) > '/') {
			name = "bk_" + name;
		}
		Element elem = XmlElementHelper
				.addElement(bookmarkParent, "书签", "u0028", "名称");
		XmlElementHelper.setAttribute(elem, "u0028", "名称", name);
		elem = XmlElementHelper.addElement(elem, "文本位置", "u0029", "区域引用");
		XmlElementHelper.setAttribute(elem, "t", "区域引用", ref);
	}

	protected void writeMarkersAt(Element element, long pos) {
		writeMarkersAt(element, pos, pos + 1L);
	}

	protected void writeMarkersAt(Element element, long startPos, long endPos) {
		String internalId = null;
		Vector<Long> positions = selectPositions(false, 0);
		int i;
		long k;
		if ((positions != null) && (positions.size() > 0)) {
			i = 0;
			while (i < positions.size()) {
				boolean isMatch = false;
				k = ((Long) positions.get(i)).longValue();
				for (long j = startPos; j < endPos; j++) {
					if (k == j) {
						internalId = (String) bookmarkRefNames.get(i);
						writeMarker(element, 0, internalId);
						removeMarker(0, i, false);
						isMatch = true;
						break;
					}
				}
				if (!isMatch) {
					i++;
				}
			}
		}
		positions = selectPositions(false, 1);
		if ((positions != null) && (positions.size() > 0)) {
			i = 0;
			while (i < positions.size()) {
				boolean isMatch = false;
				k = ((Long) positions.get(i)).longValue();
				for (long j = startPos; j < endPos; j++) {
					if (k == j) {
						String internalIdRef = (String) commentRefIds.get(i);
						writeMarker(element, 1, internalIdRef);
						removeMarker(1, i, false);
						isMatch = true;
						break;
					}
				}
				if (!isMatch) {
					i++;
				}
			}
		}
		positions = selectPositions(true, 0);
		if ((positions != null) && (positions.size() > 0)) {
			i = 0;
			while (i < positions.size()) {
				boolean isMatch = false;
				k = ((Long) positions.get(i)).longValue();
				for (long j = startPos; j < endPos; j++) {
					if (k == j) {
						internalId = (String) bookmarkIds.get(i);
						writeRangeStart(element, 0, bookmarkNames.get(i),
								internalId);
						removeMarker(0, i, true);
						isMatch = true;
						break;
					}
				}
				if (!isMatch) {
					i++;
				}
			}
		}
		positions = selectPositions(true, 1);
		if ((positions != null) && (positions.size() > 0)) {
			i = 0;
			while (i < positions.size()) {
				boolean isMatch = false;
				k = ((Long) positions.get(i)).longValue();
				for (long j = startPos; j < endPos; j++) {
					if (k == j) {
						internalId = (String) commentIds.get(i);
						writeRangeStart(element, 1, commentIds.get(i),
								internalId);
						removeMarker(1, i, true);
						isMatch = true;
						break;
					}
				}
				if (!isMatch) {
					i++;
				}
			}
		}
	}

	private void removeMarker(int category, int index, boolean isStart) {
		switch (category) {
		case 0:
			if (isStart) {
				bookmarkNames.remove(index);
				activePositions.remove(index);
				bookmarkIds.remove(index);
			} else {
				bookmarkEnds.remove(index);
				bookmarkRefNames.remove(index);
			}
			break;

		case 1:
			if (isStart) {
				commentIds.remove(index);
				activeAnnotations.remove(index);
			} else {
				commentRefIds.remove(index);
				ends.remove(index);
			}
			break;
		default:
			throw new IllegalArgumentException("参数错误！");
		}
	}

}
