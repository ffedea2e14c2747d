package app.uof;

import emo.core.constants.FontConstants;
import emo.fc.log.ErrorLogger;
import emo.fc.util.IntPairList;
import emo.model.AngleUnit;
import emo.model.IndexedMap;
import emo.doc.list.numbering.NumberingLevel;
import emo.doc.list.numbering.NumberingFormat;
import emo.doc.attr.FontSource;
import emo.doc.attr.AttributeWriter;
import emo.text.attr.ArrayUtil;
import emo.text.attr.Attributes;
import emo.text.attr.AttrSet;
import org.dom4j.Element;

/**
 * 将格式模型的段落属性和句属性生成UOF的样式表 的抽象类。
 */
public abstract class AbstractTableExporter {

	protected static final int MODE_DB = 0;

	protected static final int MODE_AUTO = 1;

	protected static final int MODE_EXAM = 2;

	protected FontSource context;

	protected AttributeWriter attrHelper;

	protected AngleUnit attributeModel;

	protected Attributes defaultAttrs = new AttrSet(FontConstants.DEFAULT_STYLE);

	protected boolean hasContent;

	protected int mode;

	protected IndexedMap attrSource;

	protected Element bodyElement2;

	private IntPairList autoNumberedFlags;
	
	protected void applyStyle(Element parent, Attributes attrs) {
		Element styleRef = XmlElementHelper.addChildWithAttributes(parent, "段落属性", "t0052", "式样引用");
		int id = attrHelper.getStyleIndex(attrs);
		// In exam mode a missing or zero style index is forced to 1, so exam output always
		// references a real style; other modes clamp only negatives to 0.
		if (id <= 0 && mode == 2)
			id = 1;
		if (id < 0)
			id = 0;
		// In auto mode the style attributes are cached in attrSource by index, so repeated
		// paragraphs with the same style share one AttrSet; this cached object also becomes
		// defaultAttrs for later sentence and numbering lookups.
		if (mode == MODE_AUTO) {
			defaultAttrs = (Attributes) attrSource.get(id);
			if (defaultAttrs == null) {
				defaultAttrs = new AttrSet(attrHelper.getStyleAttributes(id));
				attrSource.put(id, defaultAttrs);
			}
			XmlElementHelper.setAttribute(styleRef, "t0052", "式样引用",
					new StringBuilder("id").append(id).toString());
		} else {
			// Outside auto mode defaultAttrs is rebuilt on every call, and only exam mode writes
			// the reference; database mode leaves the style-reference attribute unset.
			defaultAttrs = new AttrSet(attrHelper.getStyleAttributes(id));
			if (mode == MODE_EXAM) {
				XmlElementHelper.setAttribute(styleRef, "t0052", "式样引用",
						UofAttributeUtil.padId(UofConstants.ID_ATTRIBUTE_NAMES[5], id));
			}
		}

		// In every mode the paragraph properties are written under the style-reference element
		// with fullWrite false, so only attributes explicitly present in attrs are emitted.
		writeParagraphProperties(styleRef, attrs, false, null);
	}

	protected void writeParagraphProperties(Element parent, Attributes attrs, boolean fullWrite, String name) {
		try {
			short[] definedAttrs = attrs.getAttributeKeys(context);

			if (mode == MODE_EXAM) {
				Element element = XmlElementHelper.addChild(parent, "大纲级别", "t0054");
				int v = attrHelper.getOutlineLevel(attrs);
				// Exam mode always writes an outline level, using the raw value and 0 as fallback,
				// while other modes write it only when -328 is defined, shifting down by one and
				// using 9 as fallback. For example a stored 3 is written as 3 in exam mode but as
				// 2 otherwise.
				if (v >= 0 && v <= 8)
					XmlElementHelper.setText(element, Integer.toString(v));
				else
					XmlElementHelper.setText(element, "0");
			} else if (ArrayUtil.contains(definedAttrs, -328)) {
				Element element = XmlElementHelper.addChild(parent, "大纲级别", "t0054");
				int v = attrHelper.getOutlineLevel(attrs) - 1;
				if (v >= 0 && v <= 8)
					XmlElementHelper.setText(element, Integer.toString(v));
				else
					XmlElementHelper.setText(element, "9");
			}

			int hAlign = -1;
			// Database mode always queries horizontal alignment; the other modes do so only when
			// -329 is defined.
			if (mode == MODE_DB)
				hAlign = attrHelper.getHorizontalAlignment(attrs);
			else if (ArrayUtil.contains(definedAttrs, -329))
				hAlign = attrHelper.getHorizontalAlignment(attrs);

			int vAlign = -1;
			if (ArrayUtil.contains(definedAttrs, -317))
				vAlign = attrHelper.getTextAlignment(attrs);

			// The alignment element is created if either value was read, but each attribute is set
			// only for an index in 0..4, so an out-of-range value leaves an element with that
			// attribute unset.
			if (hAlign != -1 || vAlign != -1) {
				Element element = XmlElementHelper.addChildWithAttributes(parent, "对齐", "t0055", "水平对齐 文字对齐");
				if (hAlign >= 0 && hAlign <= 4)
					XmlElementHelper.setAttribute(element, "t0055", "水平对齐", UofConstants.TEXT_JUSTIFY_MODES[hAlign]);
				if (vAlign >= 0 && vAlign <= 4)
					XmlElementHelper.setAttribute(element, "t0055", "文字对齐", UofConstants.TEXT_ANCHORS[vAlign]);
			}

			Element indents = XmlElementHelper.addChild(parent, "缩进", "t0056");

			if (ArrayUtil.contains(definedAttrs, -327)) {
				Element left = XmlElementHelper.addChild(indents, "左", "t0182");
				float val = attrHelper.getLeftIndent(attrs);
				if (attrHelper.isLeftIndentRelative(attrs))
					XmlElementHelper.setAttribute(XmlElementHelper.addChildWithAttributes(left, "相对", "t0186", "值"), "t0186", "值",
							Float.toString(val));
				else
					XmlElementHelper.setAttribute(XmlElementHelper.addChildWithAttributes(left, "绝对", "t0185", "值"), "t0185", "值",
							Float.toString(val));
			}
			if (ArrayUtil.contains(definedAttrs, -326)) {
				Element right = XmlElementHelper.addChild(indents, "右", "t0183");
				float val = attrHelper.getRightIndent(attrs);
				if (attrHelper.isRightIndentRelative(attrs))
					XmlElementHelper.setAttribute(XmlElementHelper.addChildWithAttributes(right, "相对", "t0188", "值"), "t0188", "值",
							Float.toString(val));
				else
					XmlElementHelper.setAttribute(XmlElementHelper.addChildWithAttributes(right, "绝对", "t0187", "值"), "t0187", "值",
							Float.toString(val));
			}
			if (ArrayUtil.contains(definedAttrs, -325)) {
				Element firstLine = XmlElementHelper.addChild(indents, "首行", "t0184");
				int type = attrHelper.getFirstLineIndentType(attrs);
				float val = attrHelper.getFirstLineIndent(attrs);
				// First-line indent type 2 is written as a negative value, for example 12.0
				// becomes -12.0, so one field carries both first-line and hanging indents.
				if (type == 2)
					val = -val;
				if (attrHelper.isFirstLineIndentRelative(attrs))
					XmlElementHelper.setAttribute(XmlElementHelper.addChildWithAttributes(firstLine, "相对", "t0190", "值"), "t0190", "值",
							Float.toString(val));
				else
					XmlElementHelper.setAttribute(XmlElementHelper.addChildWithAttributes(firstLine, "绝对", "t0189", "值"), "t0189", "值",
							Float.toString(val));
			}
			// The indent element is created up front and removed again when none of its three
			// children was added, avoiding an empty element.
			if (indents.elements().size() == 0)
				indents.detach();

			if (ArrayUtil.contains(definedAttrs, -322) || ArrayUtil.contains(definedAttrs, -321)) {
				int type = attrHelper.getLineSpacingType(attrs);
				float val = attrHelper.getLineSpacing(attrs);
				Element e = XmlElementHelper.addChildWithAttributes(parent, "行距", "t0057", "类型 值");
				// Types 1 and 2 write the fixed multipliers 1.5 and 2 and ignore the stored
				// spacing value; any unknown type falls back to single spacing, written as 1.
				if (type == 1) {
					XmlElementHelper.setAttribute(e, "t0057", "类型", "multi-lines");
					XmlElementHelper.setAttribute(e, "t0057", "值", "1.5");
				} else if (type == 2) {
					XmlElementHelper.setAttribute(e, "t0057", "类型", "multi-lines");
					XmlElementHelper.setAttribute(e, "t0057", "值", "2");
				} else if (type == 3) {
					XmlElementHelper.setAttribute(e, "t0057", "类型", "at-least");
					XmlElementHelper.setAttribute(e, "t0057", "值", Float.toString(val));
				} else if (type == 4) {
					XmlElementHelper.setAttribute(e, "t0057", "类型", "fixed");
					XmlElementHelper.setAttribute(e, "t0057", "值", Float.toString(val));
				} else if (type == 5) {
					XmlElementHelper.setAttribute(e, "t0057", "类型", "multi-lines");
					XmlElementHelper.setAttribute(e, "t0057", "值", Float.toString(val));
				} else {
					XmlElementHelper.setAttribute(e, "t0057", "类型", "multi-lines");
					XmlElementHelper.setAttribute(e, "t0057", "值", "1");
				}
			}

			Element wrapper = XmlElementHelper.addChild(parent, "段间距", "t0058");
			boolean hasGap = false;
			if (ArrayUtil.contains(definedAttrs, -324)) {
				hasGap = true;
				Element e = XmlElementHelper.addChild(wrapper, "段前距", "t0196");
				if (ArrayUtil.contains(definedAttrs, -309)
						&& attrHelper.isSpaceBeforeAuto(attrs)) {
					XmlElementHelper.addChild(e, "自动", "t0198");
				} else {
					float val = attrHelper.getSpaceBefore(attrs);
					// Negative spacing is clamped to 0 before it is written.
					if (val < 0.0f)
						val = 0.0f;
					if (attrHelper.isSpaceBeforeRelative(attrs)) {
						XmlElementHelper.setAttribute(XmlElementHelper.addChildWithAttributes(e, "相对值", "t0200", "值"), "t0200", "值",
								Float.toString(val));
					} else {
						XmlElementHelper.setAttribute(XmlElementHelper.addChildWithAttributes(e, "绝对值", "t0199", "值"), "t0199", "值",
								Float.toString(val));
					}
				}
			}
			if (ArrayUtil.contains(definedAttrs, -323)) {
				hasGap = true;
				Element e = XmlElementHelper.addChild(wrapper, "段后距", "t0197");

				if (ArrayUtil.contains(definedAttrs, -308)
						&& attrHelper.isSpaceAfterAuto(attrs)) {
					XmlElementHelper.addChild(e, "自动", "t0201");
				} else {
					float val = attrHelper.getSpaceAfter(attrs);
					if (val < 0.0f)
						val = 0.0f;
					if (attrHelper.isSpaceAfterRelative(attrs)) {
						XmlElementHelper.setAttribute(XmlElementHelper.addChildWithAttributes(e, "相对值", "t0203", "值"), "t0203", "值",
								Float.toString(val));
					} else {
						XmlElementHelper.setAttribute(XmlElementHelper.addChildWithAttributes(e, "绝对值", "t0202", "值"), "t0202", "值",
								Float.toString(val));
					}
				}
			}

			// The spacing wrapper is detached when neither before nor after spacing was defined.
			if (!hasGap)
				wrapper.detach();

			if (ArrayUtil.contains(definedAttrs, -10) || ArrayUtil.contains(definedAttrs, -54)
					|| ArrayUtil.contains(definedAttrs, -312)) {
				int id = attrHelper.getNumberingId(attrs);

				int level = 0;
				
				// The format entry is fetched before id is checked, so getEntry may be called with
				// a negative id.
				NumberingFormat fmt = (NumberingFormat) attributeModel.getEntry(52, id);
				int startId = -1;
				if (id > -1 && fmt != null) {

					if (!attrHelper.isNumberingSuppressed(definedAttrs)) {

						level = attrHelper.getNumberingLevel(definedAttrs);
						if (level >= 0 && level <= 8) {
							if (fmt.isRestartable()) {
								if (autoNumberedFlags == null)
									autoNumberedFlags = new IntPairList();

								// the restart value is written only for the first paragraph of a list
								if (!autoNumberedFlags.contains(id)) {
									autoNumberedFlags.add(id);

									NumberingLevel nLevel = (NumberingLevel) attributeModel.getEntry(
											53 + level, id);
									if (nLevel != null) {
										startId = nLevel.getStartNumber();
										// A negative start number from the level is clamped to 0,
										// which still counts as a restart because startId > -1.
										if (startId < 0)
											startId = 0;
									}
								}
							}
						} else
							level = -1;

						level++;
					}
				} else { 
					id = attrHelper.getNumberingId(defaultAttrs);
					if (id > -1 && attributeModel.getEntry(52, id) == null)
						id = -1;
				}
				if (id > -1) {
					Element e = XmlElementHelper.addChildWithAttributes(parent, "自动编号信息", "t0059", "编号引用 编号级别 重新编号 起始编号");
					XmlElementHelper.setAttribute(e, "t0059", "编号引用", new StringBuilder("bn").append(id).toString());
					XmlElementHelper.setAttribute(e, "t0059", "编号级别", Integer.toString(level));
					if (startId > -1) {
						XmlElementHelper.setAttribute(e, "t0059", "重新编号", Boolean.toString(true));
						XmlElementHelper.setAttribute(e, "t0059", "起始编号", Integer.toString(startId));
					}
				}
			}

			// With fullWrite, boolean flags such as this one are written only when true; without
			// it they are written with either value, but only when the matching bit flag is
			// defined.
			if (fullWrite) {
				if (attrHelper.isWidowControl(attrs)) {
					Element e = XmlElementHelper.addChild(parent, "孤行控制", "t0060");
					XmlElementHelper.setText(e, "1");
				}
			} else if (ArrayUtil.containsFlag(definedAttrs, -319, 64)) {
				Element e = XmlElementHelper.addChild(parent, "孤行控制", "t0060");
				XmlElementHelper.setText(e, attrHelper.isWidowControl(attrs) ? "1" : "0");
			}

			if (ArrayUtil.containsFlag(definedAttrs, -319, 128)) {
				XmlElementHelper.addBooleanChild(parent, "段中不分页", "t0062", "值",
						attrHelper.isKeepLinesTogether(attrs));
			}
			if (ArrayUtil.containsFlag(definedAttrs, -319, 256)) {
				XmlElementHelper.addBooleanChild(parent, "与下段同页", "t0063", "值",
						attrHelper.isKeepWithNext(attrs));
			}
			if (ArrayUtil.containsFlag(definedAttrs, -319, 512)) {
				XmlElementHelper.addBooleanChild(parent, "段前分页", "t0064", "值",
						attrHelper.isPageBreakBefore(attrs));
			}

			writeBorders(parent, attrs, 1);
			writeFill(parent, attrs, 1);
			writeTabStops(parent, attrs);

			if (fullWrite) {
				if (attrHelper.isSnapToGrid(attrs)) {
					XmlElementHelper.addBooleanChild(parent, "对齐网格", "t0069", "值", true);
				}
			} else if (ArrayUtil.containsFlag(definedAttrs, -320, 32)) {
				XmlElementHelper.addBooleanChild(parent, "对齐网格", "t0069", "值",
						attrHelper.isSnapToGrid(attrs));
			}

			if (ArrayUtil.containsFlag(definedAttrs, -319, 2048)) {
				XmlElementHelper.addBooleanChild(parent, "取消断字", "t0071", "值",
						attrHelper.isHyphenationSuppressed(attrs));
			}
			if (ArrayUtil.containsFlag(definedAttrs, -319, 1024)) {
				XmlElementHelper.addBooleanChild(parent, "取消行号", "t0072", "值",
						attrHelper.isLineNumbersSuppressed(attrs));
			}
			if (ArrayUtil.containsFlag(definedAttrs, -318, 128)) {
				XmlElementHelper.addBooleanChild(parent, "允许单词断字", "t0073", "值",
						attrHelper.isWordHyphenationAllowed(attrs));
			}

			if (fullWrite) {
				if (attrHelper.isPunctuationControl(attrs)) {
					XmlElementHelper.addBooleanChild(parent, "行首尾标点控制", "t0074", "值", true);
				}
			} else if (ArrayUtil.containsFlag(definedAttrs, -318, 256)) {
				XmlElementHelper.addBooleanChild(parent, "行首尾标点控制", "t0074", "值",
						attrHelper.isPunctuationControl(attrs));
			}

			if (ArrayUtil.containsFlag(definedAttrs, -318, 512)) {
				XmlElementHelper.addBooleanChild(parent, "是否行首标点压缩", "t0075", "值",
						attrHelper.isLeadingPunctuationCompressed(attrs));
			}

			if (fullWrite) {
				if (attrHelper.isChineseLineBreakRules(attrs)) {
					XmlElementHelper.addBooleanChild(parent, "中文习惯首尾字符", "t0076", "值", true);
				}
				if (attrHelper.isAutoSpaceChineseEnglish(attrs)) {
					XmlElementHelper.addBooleanChild(parent, "自动调整中英文字符间距", "t0077", "值", true);
				}
				if (attrHelper.isAutoSpaceChineseDigits(attrs)) {
					XmlElementHelper.addBooleanChild(parent, "自动调整中文与数字间距", "t0078", "值", true);
				}
				if (attrHelper.isAutoAdjustRightIndentWithGrid(attrs)) {
					XmlElementHelper.addBooleanChild(parent, "有网格自动调整右缩进", "t0195", "值", true);
				}
			} else {
				if (ArrayUtil.containsFlag(definedAttrs, -318, 64)) {
					XmlElementHelper.addBooleanChild(parent, "中文习惯首尾字符", "t0076", "值",
							attrHelper.isChineseLineBreakRules(attrs));
				}
				if (ArrayUtil.containsFlag(definedAttrs, -318, 1024)) {
					XmlElementHelper.addBooleanChild(parent, "自动调整中英文字符间距", "t0077", "值",
							attrHelper.isAutoSpaceChineseEnglish(attrs));
				}
				if (ArrayUtil.containsFlag(definedAttrs, -318, 2048)) {
					XmlElementHelper.addBooleanChild(parent, "自动调整中文与数字间距", "t0078", "值",
							attrHelper.isAutoSpaceChineseDigits(attrs));
				}
				if (ArrayUtil.containsFlag(definedAttrs, -320, 16)) {
					XmlElementHelper.addBooleanChild(parent, "有网格自动调整右缩进", "t0195", "值",
							attrHelper.isAutoAdjustRightIndentWithGrid(attrs));
				}
			}

			// This setting is written under bodyElement2 rather than the paragraph, and only in
			// auto mode once hasContent is set; name becomes the style reference, so it should not
			// be null here.
			if (hasContent && mode == MODE_AUTO && ArrayUtil.containsFlag(definedAttrs, -320, 8)) {
				Element e = XmlElementHelper.addChildWithAttributes(bodyElement2,
						"在相同样式的段落间不添加空格", "w0002", "段落式样引用 值");
				XmlElementHelper.setAttribute(e, "w0002", "段落式样引用", name);
				XmlElementHelper.setAttribute(e, "w0002", "值", Boolean.toString(attrHelper.isNoSpaceBetweenSameStyle(attrs)));
			}

		} catch (Exception e) {
			// Any exception is logged and swallowed, so the parent may be left with a partly
			// written set of properties.
			ErrorLogger.log(e);
		}
	}

	protected void writeSentenceProperties(Element parent, Attributes attrs) {
		Element sentenceProps = XmlElementHelper.addChildWithAttributes(parent, "句属性",
				"t0086", "式样引用");
		Attributes attrs2 = this.defaultAttrs;
		// In auto mode before content starts, a run carrying its own style (-307) takes its base
		// attributes from that style, cached in attrSource, instead of the current paragraph
		// defaults.
		if (mode == MODE_AUTO && !this.hasContent && ArrayUtil.hasAttribute(attrs, -307, context)) {
			int id = attrHelper.getStyleIndex(attrs);
			if (id > -1) {
				attrs2 = (Attributes) this.attrSource.get(id);
				if (attrs2 == null) {
					attrs2 = new AttrSet(attrHelper.getStyleAttributes(id));
					this.attrSource.put(id, attrs2);
				}
				XmlElementHelper.setAttribute(sentenceProps, "t0086", "式样引用",
						new StringBuilder("id").append(Integer.toString(id))
								.toString());
			}
		}
		// attrs2 serves as the base that the character format is written against.
		writeCharFormat(sentenceProps, attrs, attrs2);
	}
}
