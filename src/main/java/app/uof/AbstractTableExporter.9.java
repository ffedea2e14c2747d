package app.uof;

import emo.fc.util.IntPairList;
import emo.model.AngleUnit;
import emo.doc.style.list.NumberingLevel;
import emo.doc.attr.AreaRef;
import emo.doc.attr.AttributeWriter;
import emo.doc.attr.CharUtil;
import emo.doc.attr.FontSource;
import emo.text.attr.ArrayUtil;
import emo.text.attr.Attributes;

import java.awt.Color;
import java.util.Stack;
import java.util.Vector;
import org.dom4j.Element;

public abstract class AbstractTableExporter {

	protected FontSource context;

	protected AttributeWriter attrHelper;

	protected AngleUnit auxModel;

	protected AngleUnit attributeModel;

	
	private Attributes attributes;
	private boolean flag;
	protected boolean hasFlag;

	protected Vector<Long> elementIds;

	protected IntPairList bodyRanges;

	protected IntPairList altIntSet;

	protected Vector<Boolean> boolFlags;

	
	protected int count;

	protected int count2;

	protected UofStyleContext cellInfo;

	protected Vector<UOFField> fields;

	
	protected Vector<String> names;

	private boolean dirty;

	private String currentSectionName;

	/**
	 * 用于 nextId() 生成唯一 id 的计数器
	 */
	private int idCounter;

	private int[] bounds;

	/**
	 * 保存进入嵌套区域之前的状态，由 pushState 压入、endBlock 弹出
	 */
	protected Stack<State> stateStack = new Stack<State>();

	/**
	 * 当前状态
	 */
	private int currentState = 0;

	  protected int mode;
	
	private int lastWidth;

	private int lastBracketType;

	private int sentenceCount;

	protected String currentId;

	private Vector<int[]> pendingBlocks;

	private int extra;

	private IntPairList blockTracker;

	/**
	 * 将边框属性写入 element 元素中。
	 * 
	 * @param element
	 * @param attr
	 * @param source
	 */
	protected void writeBorders(Element element, Attributes attr, int source) {
		
			short[] tbParam = attrHelper.getBorderParams(attr);
			boolean matchesTB = attrHelper.hasShadow(tbParam);
			
			short[] lr = null;
			Element eBorders = null;
			
			
			if (source == 0) {
				
				eBorders = XmlElementHelper.addChild(element, "边框", "t0047");
				
				lr = attrHelper.getLeftBorder(attr);
				if (lr != null && lr.length > 0) {
					Element eLeft = XmlElementHelper.addChild(eBorders, "左", "u0057",
							"类型 宽度 边距 颜色 阴影");
					writeBorderSide(eLeft, lr, matchesTB, attrHelper.getLeftSpacing(tbParam, false));
				}
				lr = attrHelper.getTopBorder(attr);
				if (lr != null && lr.length > 0) {
					Element eTop = XmlElementHelper.addChild(eBorders, "上", "u0058",
							"类型 宽度 边距 颜色 阴影");
					writeBorderSide(eTop, lr, matchesTB, attrHelper.getTopSpacing(tbParam, false));
				}
				lr = attrHelper.getRightBorder(attr);
				if (lr != null && lr.length > 0) {
					Element eRight = XmlElementHelper.addChild(eBorders, "右", "u0059",
							"类型 宽度 边距 颜色 阴影");
					writeBorderSide(eRight, lr, matchesTB, attrHelper.getRightSpacing(tbParam, false));

				}
				lr = attrHelper.getBottomBorder(attr);
				if (lr != null && lr.length > 0) {
					Element eBottom = XmlElementHelper.addChild(eBorders, "下", "u0060",
							"类型 宽度 边距 颜色 阴影");
					writeBorderSide(eBottom, lr, matchesTB, attrHelper.getBottomSpacing(tbParam, false));
				}
		} else if (source == 1) {
			// Only the cell branch returns on null attr; the other branches call attr directly.
			if (attr == null)
				return;
			short[] selectMask = attr.getMask(context);
			eBorders = XmlElementHelper.addChild(element, "边框", "t0065");
			if (ArrayUtil.contains(selectMask, 49)) {
				lr = attrHelper.getCellLeftBorder(attr);
				Element eLeft = XmlElementHelper.addChild(eBorders, "左", "u0057",
						"类型 宽度 边距 颜色 阴影");
				writeBorderSide(eLeft, lr, matchesTB, attrHelper.getLeftSpacing(tbParam, true));
			}
			if (ArrayUtil.contains(selectMask, 47)) {
				lr = attrHelper.getCellTopBorder(attr);
				Element eTop = XmlElementHelper.addChild(eBorders, "上", "u0058",
						"类型 宽度 边距 颜色 阴影");
				writeBorderSide(eTop, lr, matchesTB, attrHelper.getTopSpacing(tbParam, true));
			}
			if (ArrayUtil.contains(selectMask, 50)) {
				lr = attrHelper.getCellRightBorder(attr);
				Element eRight = XmlElementHelper.addChild(eBorders, "右", "u0059",
						"类型 宽度 边距 颜色 阴影");
				writeBorderSide(eRight, lr, matchesTB, attrHelper.getRightSpacing(tbParam, true));
			}
			// With mode 0 the bottom cell border is always written, even when mask 48 is absent;
			// otherwise it is written only when the mask contains 48.
			if (mode == 0) {
				lr = attrHelper.getCellBottomBorder(attr);
				Element eBottom = XmlElementHelper.addChild(eBorders, "下", "u0060",
						"类型 宽度 边距 颜色 阴影");
				writeBorderSide(eBottom, lr, matchesTB, attrHelper.getBottomSpacing(tbParam, true));
			} else if (ArrayUtil.contains(selectMask, 48)) {
				lr = attrHelper.getCellBottomBorder(attr);
				Element eBottom = XmlElementHelper.addChild(eBorders, "下", "u0060",
						"类型 宽度 边距 颜色 阴影");
				writeBorderSide(eBottom, lr, matchesTB, attrHelper.getBottomSpacing(tbParam, true));
			}
		} else {
			if (ArrayUtil.contains(attr.getMask(context), 51)) {
				Element eFrame = XmlElementHelper.addChild(element, "边框", "t0092",
						"类型 宽度 边距 颜色 阴影");
				writeBorderSide(eFrame, attrHelper.getTextBorder(attr), matchesTB, -1);
			}
		}
		
		// An empty border container is detached; the text-border branch never sets eBorders, so it
		// is not affected.
		if (eBorders != null && eBorders.elements().size() == 0) {
			eBorders.detach();
		}
	}

	/**
	 * 向一个UOF边框元素，填写边框属性
	 * 
	 * @param element
	 *            边框元素
	 * @param param
	 *            边框属性
	 * @param shadow
	 *            是否有阴影标记
	 * @param borderValue
	 *            边距，小于 0 时不写
	 */
	private void writeBorderSide(Element element, short[] param,
			boolean shadow, float borderValue) {
		// A side with no parameters is still written, with type "none", so the side appears
		// explicitly.
		if (param == null || param.length == 0) {
			XmlElementHelper.setAttribute(element, "u", "类型",
					"none");
			return;
		}
		int borderType = attrHelper.getBorderType(param);
		Color color = attrHelper.getBorderColor(param);
		float borderWidth = attrHelper.getBorderWidth(param);
		XmlElementHelper.setAttribute(element, "u", "类型",
				typeName(borderType));
		if (borderWidth >= 0) {
			XmlElementHelper.setAttribute(element, "u", "宽度",
					Float.toString(borderWidth));
		}
		// A negative spacing, such as the -1 passed for text borders, leaves the spacing attribute
		// out.
		if (borderValue >= 0) {
			XmlElementHelper.setAttribute(element, "u", "边距", Float
					.toString(borderValue));
		}
		if (color != null) {
			XmlElementHelper.setAttribute(element, "u", "颜色", UofAttributeUtil
					.toHexColor(color));
		} else {
			XmlElementHelper.setAttribute(element, "u", "颜色",
					"auto");
		}
		if (shadow) {
			XmlElementHelper.setAttribute(element, "u", "阴影",
					"true");
		}
	}

	/**
	 * 将底纹类型写入相应的属性元素
	 * 
	 * @param element
	 * @param attr
	 * @param source
	 */
	protected void writeFill(Element element, Attributes attr, int source) {
		Element eFill = null;
		Element eShade = null;
		short[] shadeParam = null;
		boolean write = false;
		if (source == 1) {
			shadeParam = attrHelper.getCellShading(attr);
			if (shadeParam != null && shadeParam.length > 0) {
				write = true;
				eFill = XmlElementHelper.addChild(element, "填充", "t0066");
			}
		} else {
			shadeParam = attrHelper.getTextShading(attr);
			if (shadeParam != null && shadeParam.length > 0) {
				write = true;
				eFill = XmlElementHelper.addChild(element, "填充", "t0093");
			}
		}
		if (write) {
			eShade = XmlElementHelper.addChild(eFill, "图案", "g0036",
					"类型 图形引用 前景色 背景色");
			int type = attrHelper.getShadingPattern(shadeParam);
			String valueofTypeString = UofAttributeUtil.getNumberFormatName(type);
			if (valueofTypeString != null) {
				XmlElementHelper.setAttribute(eShade, "g0036", "类型",
						valueofTypeString);
			}
			// The foreground colour is written only for a pattern type above 0; the background
			// colour is always written.
			if (type > 0) {
				XmlElementHelper.setAttribute(eShade, "g0036", "前景色",
						UofAttributeUtil.toHexColor(attrHelper.getShadingForeground(shadeParam)));
			}
			XmlElementHelper.setAttribute(eShade, "g0036", "背景色",
					UofAttributeUtil.toHexColor(attrHelper.getShadingBackground(shadeParam)));

		}
	}

	/**
	 * 制表位
	 */
	private void writeTabStops(Element element, Attributes attr) {
		// leadBreak is the list level's tab position, kept only when it matches none of the
		// automatic tab stops; -1 means there is no extra stop.
		short[] array = attrHelper.getTabStops(attr);
		float leadBreak = -1;
		int lstId = attrHelper.getListId(attr);
		byte level = attrHelper.getListLevel(attr);
		if (lstId > -1 && level > -1) {
			NumberingLevel level2 = (NumberingLevel) attributeModel.getItem(53
					+ level, lstId);
			if (level2 != null && !level2.isTabIgnored()) {
				leadBreak = level2.getTabPosition();
				float[] autoTabs = attrHelper.getAutoTabStops(attr);
				if (autoTabs != null) {
					for (float t : autoTabs) {
						if (leadBreak == t) {
							leadBreak = -1;
							break;
						}
					}
				}
			}
		}
		if (array != null && array.length > 0) {
			int count = ArrayUtil.getTabCount(array);
			Element eTabs = XmlElementHelper.addChild(element, "制表位设置", "t0067");
			float prePos = 0;
			Element eTabStop = null;
			for (int i = 0; i < count; i++) {
				int align = ArrayUtil.getTabAlign(array, i);
				String leader = UofAttributeUtil.codeToChar(ArrayUtil.getTabLeader(
						array, i));

				float pos = ArrayUtil.getTabPosition(array, i);
				// The list tab stop is inserted in position order, just before the first stop that
				// lies past it. If a stop has the same position, no extra stop is added. Once it
				// has been handled, leadBreak is reset so it is written only once.
				if (leadBreak != -1) {
					if (pos == leadBreak) {
						leadBreak = -1;
					} else if (leadBreak < pos) {
						eTabStop = XmlElementHelper.addChild(eTabs, "制表位", "t0068");
						XmlElementHelper.setAttribute(eTabStop, "t0068", "位置",
								String.valueOf(leadBreak));
						XmlElementHelper.setAttribute(eTabStop, "t0068", "类型",
								UofConstants.TAB_ALIGNS[0]);
						XmlElementHelper.setAttribute(eTabStop, "t0068",
								"attrList", "位置 类型 前导符 制表位字符");
						leadBreak = -1;

					}
				}
				eTabStop = XmlElementHelper.addChild(eTabs, "制表位", "t0068");
				XmlElementHelper.setAttribute(eTabStop, "t0068", "位置",
						String.valueOf(pos));
				// An alignment outside TAB_ALIGNS falls back to index 0 instead of throwing.
				if (align < 0 || align >= UofConstants.TAB_ALIGNS.length) {
					align = 0;
				}
				XmlElementHelper.setAttribute(eTabStop, "t0068", "类型",
						UofConstants.TAB_ALIGNS[align]);
				if (leader != null) {
					XmlElementHelper.setAttribute(eTabStop, "t0068", "前导符",
							leader);
				}
				XmlElementHelper.setAttribute(eTabStop, "t0068", "attrList",
						"位置 类型 前导符 制表位字符");

			}
			// If the list tab lies beyond every existing stop, it is appended at the end.
			if (leadBreak != -1) {
				eTabStop = XmlElementHelper.addChild(eTabs, "制表位", "t0068");
				XmlElementHelper.setAttribute(eTabStop, "t0068", "位置", String
						.valueOf(leadBreak));
				XmlElementHelper.setAttribute(eTabStop, "t0068", "类型",
						UofConstants.TAB_ALIGNS[0]);
				XmlElementHelper.setAttribute(eTabStop, "t0068", "attrList",
						"位置 类型 前导符 制表位字符");
			}
		} else if (leadBreak != -1) {
			Element eTabs = XmlElementHelper.addChild(element, "制表位设置", "t0067");
			Element eTabPos = XmlElementHelper.addChild(eTabs, "制表位", "t0068");
			XmlElementHelper.setAttribute(eTabPos, "t0068", "位置", String
					.valueOf(leadBreak));
			XmlElementHelper.setAttribute(eTabPos, "t0068", "类型",
					UofConstants.TAB_ALIGNS[0]);
			XmlElementHelper.setAttribute(eTabPos, "t0068", "attrList",
					"位置 类型 前导符 制表位字符");
		}
	}

	/**
	 * 输出页眉、页脚信息
	 */
	protected void writePageNumbers(Element element, int indexOfSection) {

		Object[] headers = auxModel.getAreas(
				102);
		Object[] footers = auxModel.getAreas(
				103);
		Element eHeader = XmlElementHelper.addChild(element, "页眉", "t0027");
		Element eFooter = XmlElementHelper.addChild(element, "页脚", "t0031");

		// 奇数页页眉
		writePageNumberItem(1, eHeader, headers, indexOfSection, 1,
				"奇数页页眉", "t0028");
		// 奇数页页脚
		writePageNumberItem(2, eFooter, footers, indexOfSection, 1,
				"奇数页页脚", "t0032");
		// 偶数页页眉
		writePageNumberItem(1, eHeader, headers, indexOfSection, 0,
				"偶数页页眉", "t0029");
		// 偶数页页脚
		writePageNumberItem(2, eFooter, footers, indexOfSection, 0,
				"偶数页页脚", "t0033");
		// 首页页眉
		writePageNumberItem(1, eHeader, headers, indexOfSection, 2,
				"首页页眉", "t0030");
		// 首页页脚
		writePageNumberItem(2, eFooter, footers, indexOfSection, 2,
				"首页页脚", "t0034");
		// A header or footer with no written items is detached, so no empty element is left in the
		// output.
		if (eHeader.elements().size() == 0) {
			eHeader.detach();
		}
		if (eFooter.elements().size() == 0) {
			eFooter.detach();
		}
	}

	/**
	 * 输出页眉或页脚信息
	 * @param mode 1 页眉，2页脚
	 * @param item 页眉节点或页脚节点
	 * @param header 页眉或页脚信息
	 * @param sec 节的序号
	 * @param i 该节中的位置
	 * @param s 标签名
	 * @param code 标签代码
	 */
	protected void writePageNumberItem(int mode, Element item,
			Object[] header, int sec, int i, String s, String code) {
		// Each section holds three slots: even page at 0, odd page at 1 and first page at 2. For
		// example, section 2's first-page footer is index 2 * 3 + 2 = 8.
		int index = sec * 3 + i;
		if (index < header.length) {
			AreaRef header1 = (AreaRef) header[index];
			// Outside section 0, an area that CharUtil reports as inherited is skipped, so only
			// areas that differ are written; section 0 is always written.
			if (header1 != null
					&& (sec != 0 || !CharUtil.isInherited(context, mode == 1 ? 102
							: 103, index))) {
				// Push, filter, write and end must stay in this order, so the range filter and
				// collected state apply only to this area and are discarded afterwards.
				pushState(mode);
				filterByRange(header1.getStart(context), header1.getEnd(context));
				Element e = XmlElementHelper.addChild(item, s, code);
				writeRangeItems(e, (AreaRef) header[index]);
				endBlock();
			}
		}
	}

	/**
	 * 输出区域中指定项的内容
	 * @param mode 区域类型
	 * @param item 节点
	 * @param header 区域信息
	 * @param sec 节的序号
	 * @param i 该节中的位置
	 */
	protected void writeItem(int mode, Element item, Object[] header,
			int sec, int i) {
		int index = sec * 3 + i;
		// The bound is length - 1, so the last slot is never written here, unlike in
		// writePageNumberItem; an absent slot is not checked for null before use.
		if (index < header.length - 1) {
			AreaRef header1 = (AreaRef) header[index];
			pushState(mode);
			filterByRange(header1.getStart(context), header1.getEnd(context));
			writeRangeItems(item, header1);
			endBlock();
		}
	}

	

	/**
	 * Maps a border type to a style name: a negative type gives entry 8, 0 to 5 map directly, 6 to
	 * 16 share entry 6, 17 gives 14, 18 gives 16, and anything larger gives entry 0.
	 */
	private String typeName(int bparam) {
		String typeName;
		if (bparam < 0) {
			typeName = UofConstants.BORDER_STYLES[8];
		} else if (bparam < 6) {
			typeName = UofConstants.BORDER_STYLES[bparam];
		} else if (bparam < 17) {
			typeName = UofConstants.BORDER_STYLES[6];
		} else if (bparam == 17) {
			typeName = UofConstants.BORDER_STYLES[14];
		} else if (bparam == 18) {
			typeName = UofConstants.BORDER_STYLES[16];
		} else
			typeName = UofConstants.BORDER_STYLES[0];
		return typeName;
	}

	/**
	 * 复制数组，并返回新的数组对象
	 * 
	 * @param origin
	 *            原数组
	 * @return 新数组
	 */
	private int[] copyArray(int[] origin) {
		// A null source gives an empty array rather than null.
		if (origin == null)
			return new int[0];
		int[] ret = new int[origin.length];
		System.arraycopy(origin, 0, ret, 0, ret.length);
		return ret;
	}

	private String nextId() {
		// Ids run hlk_0, hlk_1, ... and are unique per exporter instance, since the counter is
		// never reset.
		return new StringBuilder("hlk_").append(idCounter++).toString();
	}

	/**
	 * Saves every per-block field on stateStack and resets them, so a nested area such as a header
	 * or footer starts from a blank state; each call must be matched by exactly one endBlock,
	 * which restores the saved values.
	 */
	protected void pushState(int sourceID) {

		UofElementState tempState = new UofElementState();
		tempState.dirty = dirty;
		tempState.indexes = bounds;

		tempState.level = currentState;
		tempState.currentSectionName = currentSectionName;
		tempState.lastWidth = lastWidth;
		tempState.lastBracketType = lastBracketType;
		tempState.sentenceCount = sentenceCount;
		tempState.currentId = currentId;
		tempState.flag = flag;
		tempState.extra = extra;
		tempState.blockTracker = blockTracker;
		tempState.pendingBlocks = pendingBlocks;
		tempState.hasFlag = hasFlag;
		// Creates the lists on first use so the size read below does not fail on null.
		if (elementIds == null)
			initialize();
		// The lists are copied element by element into fresh vectors because the live ones are
		// cleared below; storing the references instead would leave the saved state empty after
		// the reset.
		int size = elementIds.size();
		tempState.elementIds = new Vector<Long>(size);
		tempState.bodyRanges = new IntPairList(size);
		tempState.altIntSet =  new IntPairList(size);
		tempState.boolFlags = new Vector<Boolean>(size);
		tempState.names = new Vector<String>(size);
		// Assumes bodyRanges, altIntSet, boolFlags and names are at least as long as elementIds; a
		// shorter list throws during the copy.
		for (int i = 0; i < size; i++) {
			tempState.elementIds.addElement(elementIds.elementAt(i));
			tempState.bodyRanges.add(bodyRanges.get(i));
			tempState.altIntSet.add(altIntSet.get(i));
			tempState.boolFlags.addElement(boolFlags.elementAt(i));
			tempState.names.addElement(names.elementAt(i));
		}
		tempState.count = count;
		tempState.count2 = count2;
		tempState.cellInfo = cellInfo;
		size = fields.size();
		tempState.fields = new Vector<UOFField>(size);
		for (int i = 0; i < size; i++) {
			((Vector) tempState.fields).addElement((UofStyleContext) fields
					.elementAt(i));
		}
		tempState.attributes = attributes;

		((Stack) stateStack).push(tempState);
		currentState = sourceID;
		dirty = false;
		bounds = null;
		currentSectionName = null;
		lastWidth = 0;
		lastBracketType = -1;
		sentenceCount = 0;
		currentId = null;
		flag = false;
		extra = 0;
		// blockTracker and pendingBlocks get new objects rather than being cleared, because the
		// saved state holds references to the old ones.
		blockTracker = new IntPairList();
		pendingBlocks = new Vector<int[]>();
		hasFlag = false;
		elementIds.clear();
		bodyRanges.clear();
		altIntSet.clear();
		boolFlags.clear();
		names.clear();
		count = 0;
		count2 = 0;
		cellInfo = null;
		fields.clear();
		attributes = null;

	}

	/**
	 * Pops the state saved by the matching pushState; calling it without a prior push throws
	 * EmptyStackException from Stack.pop.
	 */
	protected void endBlock() {
		UofElementState tempState = (UofElementState) stateStack.pop();
		currentState = tempState.level;
		dirty = tempState.dirty;
		bounds = tempState.indexes;
		currentSectionName = tempState.currentSectionName;
		lastWidth = tempState.lastWidth;
		lastBracketType = tempState.lastBracketType;
		sentenceCount = tempState.sentenceCount;
		currentId = tempState.currentId;
		flag = tempState.flag;
		extra = tempState.extra;
		blockTracker = tempState.blockTracker;
		pendingBlocks = tempState.pendingBlocks;
		hasFlag = tempState.hasFlag;
		elementIds = tempState.elementIds;
		bodyRanges = tempState.bodyRanges;
		altIntSet = tempState.altIntSet;
		boolFlags = tempState.boolFlags;
		names = tempState.names;
		count = tempState.count;
		count2 = tempState.count2;
		cellInfo = tempState.cellInfo;
		fields = tempState.fields;
		attributes = tempState.attributes;
	}


	



	/**
	 * 此为辅助方法，用来比较两个长度为 3 的整数数组是否相同。
	 */
	private boolean arraysEqual(int[] a1, int[] a2) {
		// Both arrays must have exactly three elements; any other input throws instead of
		// returning false.
		if (a1 == null || a2 == null || a1.length != 3 || a2.length != 3)
			throw new IllegalArgumentException("参数错误");
		int length = a1.length;
		for (int i = 0; i < length; i++)
			if (a1[i] != a2[i])
				return false;
		return true;
	}
}
