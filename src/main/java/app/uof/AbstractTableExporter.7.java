package app.uof;

import emo.common.constants.FontConstants;
import emo.core.BarKey;
import emo.fc.font.FontUtil;
import emo.fc.log.ErrorLogger;
import emo.fc.util.ByteUtil;
import emo.text.font.FontInfo;
import emo.text.font.PanoseObject;
import emo.text.model.AttrSet;
import emo.text.model.AttributeChecker;
import emo.text.model.Attributes;
import emo.text.model.FormulaNode;
import emo.wp.model.AreaRef;
import emo.wp.model.AttributeHelper;
import emo.wp.model.CharUtil;
import emo.wp.model.TextDocument;

import java.awt.Color;
import java.util.Vector;
import org.dom4j.Element;

/**
 * Base for UOF exporters: writes character formatting and keeps a font registry whose "font_N" IDs
 * must match the order of fontObjects, because writeFontTable rebuilds the IDs from list
 * positions.
 */
public abstract class AbstractTableExporter {

	/** The text document being exported. */
	protected TextDocument context;

	/** Reads character attribute values from attribute sets. */
	protected AttributeHelper attrHelper;

	// ================================================================
	// Font Registry (UOF fontName indirection)
	// ================================================================
	/** Registered font names (maps font name → "font_N" ID). */
	private Vector<String> fontNames = new Vector<String>();

	/** Font objects indexed in parallel with fontNames. */
	private Vector<PanoseObject> fontObjects = new Vector<PanoseObject>();

	// ================================================================
	// Instance Fields
	// ================================================================
	/** Export mode; mode 2 writes resolved colors. */
	protected int mode;

	/** The shared document context for font table lookups. */
	protected BarKey documentContext;

	/** The parent element of the font declarations. */
	protected Element borderElement;

	/** Default character attributes used when resolving colors. */
	protected Attributes defaultAttrs = new AttrSet(FontConstants.DEFAULT_CHAR_ATTRIBUTES);

	// ================================================================
	// Character Attribute Writing
	// ================================================================
	/**
	 * Writes all character-level attributes (font, bold, italic, color, size, etc.)
	 * from the given short[] as child elements of parent.
	 *
	 * @param parent       the parent element (<w0064>, <w0026>, etc.)
	 * @param attrValues   the short[] attribute collection
	 * @param wenzhangElem the element receiving the sentence properties with the
	 *                     color index in mode 2
	 * @return true if a color index was written
	 */
	protected boolean writeCharFormat(Element parent, short[] attrValues, Element wenzhangElem) {
		// Any exception is logged and swallowed, so a failure partway leaves the elements already
		// added under parent and the method returns false.
		try {
			Attributes attrs = new AttrSet(attrValues);

			boolean anyAttr = false;

			// The font element is created up front and detached later if no font-level attribute
			// was written, so no empty element stays in the output.
			Element fontElement = XmlElementHelper.addChild(parent, "字体", "t0088",
					"西文字体引用 中文字体引用 特殊字体引用 西文绘制 字号 相对字号 颜色");

			if (AttributeChecker.hasAttribute(attrValues, 106)) {
				anyAttr = true;
				String fontName = attrHelper.getLatinFont(attrs);
				XmlElementHelper.setAttribute(fontElement, "t0088", "西文字体引用", registerFont(fontName));
			}

			if (AttributeChecker.hasAttribute(attrValues, 107)) {
				anyAttr = true;
				String fontName = attrHelper.getEastAsianFont(attrs);
				XmlElementHelper.setAttribute(fontElement, "t0088", "中文字体引用", registerFont(fontName));
			}

			// The flag is written negated, so a stored true becomes "false" in the output.
			if (AttributeChecker.hasAttribute(attrValues, -58)) {
				anyAttr = true;
				boolean latinDrawn = attrHelper.getLatinDrawFlag(attrs);
				// 西文绘制 is written as the inverse of the stored flag
				XmlElementHelper.setAttribute(fontElement, "t0088", "西文绘制", Boolean.toString(!latinDrawn));
			}

			if (AttributeChecker.hasAttribute(attrValues, -304)) {
				anyAttr = true;
				float fontSize = attrHelper.getFontSize(attrs);
				XmlElementHelper.setAttribute(fontElement, "t0088", "字号", String.valueOf(fontSize));
			}

			// In mode 2 the color is resolved against defaultAttrs when either attribute -303 or
			// -7 resolves; otherwise only an explicit -303 writes the stored font color.
			if (mode == 2
					&& (AttributeChecker.hasResolvedAttribute(attrs, -303, context)
					|| AttributeChecker.hasResolvedAttribute(attrs, -7, context))) {
				anyAttr = true;
				java.awt.Color color = resolveColor(attrs, defaultAttrs, false);
				if (color != null) {
					// This branch writes the color under "t0095" while the else branch uses
					// "t0088"; both use the attribute name 颜色.
					XmlElementHelper.setAttribute(fontElement, "t0095", "颜色", UofAttributeUtil.toHexColor(color));
				}
			} else if (AttributeChecker.hasAttribute(attrValues, -303)) {
				anyAttr = true;
				XmlElementHelper.setAttribute(fontElement, "t0088", "颜色", UofAttributeUtil.toHexColor(attrHelper.getFontColor(attrs)));
			}

			// Detaching removes the element added at the start, so callers see no 字体 child when
			// nothing was set.
			if (!anyAttr) {
				fontElement.detach();
			}

			if (AttributeChecker.hasAttribute(attrValues, -306)) {
				XmlElementHelper.addBooleanChild(parent, "粗体", "t0089", "值", attrHelper.isBold(attrs));
			}

			if (AttributeChecker.hasAttribute(attrValues, -305)) {
				XmlElementHelper.addBooleanChild(parent, "斜体", "t0090", "值", attrHelper.isItalic(attrs));
			}

			if (AttributeChecker.hasAttribute(attrValues, -298)) {
				Element child = XmlElementHelper.addChild(parent, "删除线", "t0094", "类型");
				int type = attrHelper.getStrikeType(attrs);
				// Out-of-range values fall back to index 0, so the array lookup below cannot go
				// out of bounds.
				if (type < 0 || type > 2)
					type = 0;
				XmlElementHelper.setAttribute(child, "t0094", "类型", UofConstants.UNDERLINE_STYLES[type]);
			}

			if (AttributeChecker.hasAttribute(attrValues, -301)) {
				int type = attrHelper.getUnderlineType(attrs);
				// Unlike the neighbouring attributes, an out-of-range underline type writes no
				// element at all instead of falling back to 0.
				if (type >= 0 && type < UofConstants.BORDER_LINE_STYLES.length) {
					Element child = XmlElementHelper.addChild(parent, "下划线", "t0095",
							"类型 颜色 字下划线");
					XmlElementHelper.setAttribute(child, "t0095", "类型", UofConstants.BORDER_LINE_STYLES[type]);

					if (mode == 2) {
						java.awt.Color color = resolveColor(attrs, defaultAttrs, true);
						if (color != null) {
							XmlElementHelper.setAttribute(child, "t0095", "颜色", UofAttributeUtil.toHexColor(color));
						}
					} else {
						if (AttributeChecker.hasAttribute(attrValues, -299)) {
							XmlElementHelper.setAttribute(child, "t0095", "颜色", UofAttributeUtil.toHexColor(attrHelper.getUnderlineColor(attrs)));
						}
					}

					// Type 1 also sets 字下划线 to "true".
					if (type == 1) {
						XmlElementHelper.setAttribute(child, "t0095", "字下划线", "true");
					}
				}
			}

			if (AttributeChecker.hasAttribute(attrValues, -279)) {
				Element child = XmlElementHelper.addChild(parent, "着重号", "t0096",
						"类型 颜色 字着重号");
				int type = attrHelper.getEmphasisType(attrs);
				// Only values 0 and 1 are accepted; any other value becomes 0.
				if (type < 0 || type > 1)
					type = 0;
				XmlElementHelper.setAttribute(child, "t0096", "类型", UofConstants.EMPHASIS_MARKS[type]);
			}

			if (AttributeChecker.hasAttribute(attrValues, -294)) {
				XmlElementHelper.addBooleanChild(parent, "隐藏文字", "t0097", "值", attrHelper.isHidden(attrs));
			}

			// hollow [空心, relief [浮雕, shadow [阴影
			if (AttributeChecker.hasAttribute(attrValues, -296)) {
				int type = attrHelper.getOutlineFlags(attrs);
				// Every branch writes all three elements, so all of 空心, 浮雕 and 阴影 appear whenever
				// the attribute is set. Values not listed here, including combinations with 4 or
				// 8, fall to the final branch.
				if (type == 2) {
					// hollow only
					XmlElementHelper.addBooleanChild(parent, "空心", "t0098", "值", true);
					XmlElementHelper.setAttribute(XmlElementHelper.addChild(parent, "浮雕", "t0099", "类型"), "t0099", "类型", UofConstants.EMPHASIS_TYPES[2]);
					XmlElementHelper.addBooleanChild(parent, "阴影", "t0100", "值", false);
				} else if (type == 1) {
					// shadow only
					XmlElementHelper.addBooleanChild(parent, "空心", "t0098", "值", false);
					XmlElementHelper.setAttribute(XmlElementHelper.addChild(parent, "浮雕", "t0099", "类型"), "t0099", "类型", UofConstants.EMPHASIS_TYPES[2]);
					XmlElementHelper.addBooleanChild(parent, "阴影", "t0100", "值", true);
				} else if (type == 3) {
					// shadow + hollow
					XmlElementHelper.addBooleanChild(parent, "空心", "t0098", "值", true);
					XmlElementHelper.setAttribute(XmlElementHelper.addChild(parent, "浮雕", "t0099", "类型"), "t0099", "类型", UofConstants.EMPHASIS_TYPES[2]);
					XmlElementHelper.addBooleanChild(parent, "阴影", "t0100", "值", true);
				} else if (type == 8) {
					XmlElementHelper.addBooleanChild(parent, "空心", "t0098", "值", false);
					XmlElementHelper.setAttribute(XmlElementHelper.addChild(parent, "浮雕", "t0099", "类型"), "t0099", "类型", UofConstants.EMPHASIS_TYPES[1]);
					XmlElementHelper.addBooleanChild(parent, "阴影", "t0100", "值", false);
				} else if (type == 4) {
					XmlElementHelper.addBooleanChild(parent, "空心", "t0098", "值", false);
					XmlElementHelper.setAttribute(XmlElementHelper.addChild(parent, "浮雕", "t0099", "类型"), "t0099", "类型", UofConstants.EMPHASIS_TYPES[0]);
					XmlElementHelper.addBooleanChild(parent, "阴影", "t0100", "值", false);
				} else {
					// none
					XmlElementHelper.addBooleanChild(parent, "空心", "t0098", "值", false);
					XmlElementHelper.setAttribute(XmlElementHelper.addChild(parent, "浮雕", "t0099", "类型"), "t0099", "类型", UofConstants.EMPHASIS_TYPES[2]);
					XmlElementHelper.addBooleanChild(parent, "阴影", "t0100", "值", false);
				}
			}

			if (AttributeChecker.hasAttribute(attrValues, -295)) {
				int type = attrHelper.getCapsType(attrs);
				if (type < 0 || type > 2)
					type = 0;
				XmlElementHelper.setAttribute(XmlElementHelper.addChild(parent, "醒目字体", "t0101", "类型"), "t0101", "类型", UofConstants.CAPITALS_MODES[type]);
			}

			// [位置: offset, negated when lowered, followed by " 100"
			if (AttributeChecker.hasAttribute(attrValues, -292)) {
				int type = attrHelper.getPositionMode(attrs);
				float offset = attrHelper.getPositionOffset(attrs);
				// Mode 2 negates the offset; for example an offset of 3.0 becomes "-3.0 100".
				if (type == 2) {
					offset = -offset;
				}
				XmlElementHelper.setText(XmlElementHelper.addSimpleChild(parent, "位置", "t0102"), Float.toString(offset) + " 100");
			}

			// [缩放 as a percentage
			if (AttributeChecker.hasAttribute(attrValues, -290)) {
				// The scale is multiplied by 100 and truncated, not rounded; for example 0.956
				// gives 95.
				XmlElementHelper.setText(XmlElementHelper.addSimpleChild(parent, "缩放", "t0103"), Integer.toString((int) (attrHelper.getScale(attrs) * 100.0F)));
			}

			// [字符间距, negated when condensed
			if (AttributeChecker.hasAttribute(attrValues, -293)) {
				int lsm = attrHelper.getSpacingMode(attrs);
				float val = attrHelper.getSpacing(attrs);
				// Mode 2 negates the spacing, so 1.5 is written as "-1.5".
				if (lsm == 2) {
					val = -val;
				}
				XmlElementHelper.setText(XmlElementHelper.addSimpleChild(parent, "字符间距", "t0104"), Float.toString(val));
			}

			if (AttributeChecker.hasAttribute(attrValues, -288)) {
				XmlElementHelper.setText(XmlElementHelper.addSimpleChild(parent, "调整字间距", "t0105"), Float.toString(attrHelper.getKerning(attrs)));
			}

			if (AttributeChecker.hasAttribute(attrValues, -289)) {
				XmlElementHelper.addBooleanChild(parent, "字符对齐网格", "t0106", "值", attrHelper.isSnapToGrid(attrs));
			}

			if (AttributeChecker.hasAttribute(attrValues, -297)) {
				Element child = XmlElementHelper.addChild(parent, "上下标", "t0205", "值");
				int type = attrHelper.getScriptType(attrs);
				if (type < 0 || type > 2)
					type = 0;
				XmlElementHelper.setAttribute(child, "t0205", "值", UofConstants.SCRIPT_POSITIONS[type]);
			}

			// Color index written into the sentence properties
			if (mode == 2 && AttributeChecker.hasAttribute(attrValues, -7)) {
				int paperTab = attrHelper.getColorIndex(attrs);
				// Only indices 0 to 7 are written; any other value falls through and the method
				// returns false.
				if (paperTab >= 0 && paperTab <= 7) {
					XmlElementHelper.setAttribute(XmlElementHelper.addChild(
									XmlElementHelper.addChild(wenzhangElem, "句属性", "w0027", "引用 序号"), "颜色索引", "w0030", "值"),
							"w0030", "值", Integer.toString(paperTab));
					// Returning here skips nothing else, since this is the last step; true tells
					// the caller a color index was added to wenzhangElem.
					return true;
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return false;
	}

	/**
	 * Codes 1 to 5 map to family names; any other code, including 0, gives "auto".
	 */
	private String fontFamilyName(int familyCode) {
		switch (familyCode) {
			case 1:
				return "roman";
			case 2:
				return "swiss";
			case 3:
				return "modern";
			case 4:
				return "script";
			case 5:
				return "decorative";
			default:
				return "auto";
		}
	}

	// ================================================================
	// Font Registration
	// ================================================================
	/**
	 * Registers a font name and returns its UOF font identifier. Incremental ID
	 * is assigned per unique font name.
	 */
	protected String registerFont(String fontName) {
		// Null or empty names are not registered and give null, which the caller passes straight
		// to setAttribute.
		if (fontName == null || fontName.length() == 0) {
			return null;
		}
		// indexOf matches by equals, so each distinct name gets exactly one ID. The lookup is
		// linear, so cost grows with the number of distinct fonts.
		int idx = fontNames.indexOf(fontName);
		if (idx == -1) {
			fontNames.addElement(fontName);
			((Vector) fontObjects).addElement(FontUtil.getFontObject(documentContext, fontName));
			// The new ID is the index of the last element, which keeps fontNames and fontObjects
			// in step as long as both always grow together here.
			idx = fontNames.size() - 1;
		}
		// For example, the third distinct font registered gets "font_2".
		return "font_" + Integer.toString(idx);
	}

	/**
	 * Writes the font declarations and font information of all registered fonts.
	 */
	protected void writeFontTable() {
		// Declarations go under borderElement, while font information goes under the extension
		// node; both are keyed by the same "font_j" ID.
		Element fontSetElement = addExtension("UOF/式样集/字体集");
		int count = fontObjects.size();
		for (int j = 0; j < count; j++) {
			// This cast assumes every object from FontUtil.getFontObject is a FontInfo; a
			// different type would throw ClassCastException, which this method does not catch.
			FontInfo fc = (FontInfo) fontObjects.get(j);
			String fontName = fc.getName();
			String fontId = "font_" + j;
			Element declElement = XmlElementHelper.addChild(borderElement, "字体声明",
					"u0041", "标识符 名称 字体族");
			XmlElementHelper.setAttribute(declElement, "u0041", "标识符", fontId);
			XmlElementHelper.setAttribute(declElement, "u0041", "名称", fontName);
			XmlElementHelper.setAttribute(declElement, "u0041", "字体族", fontName);
			byte fontFamily = fc.getFamily();
			byte[] panose = fc.getPanose();
			String altFont = fc.getAltName();
			// With no alternative name, the font's own name is used as its substitute.
			if (altFont == null) { altFont = fontName; }
			byte[] sigBytes = fc.getSignature();

			Element infoElement = XmlElementHelper.addChild(fontSetElement, "字体信息",
					"w0032", "标识符引用 替换字体 编码集 字体族");
			XmlElementHelper.setAttribute(infoElement, "w0032", "标识符引用", fontId);
			XmlElementHelper.setAttribute(infoElement, "w0032", "替换字体", altFont);
			if (sigBytes != null && sigBytes.length > 0) {
				// Byte 0 is read as an unsigned value, so 0xFF is written as 255 rather than -1.
				XmlElementHelper.setAttribute(infoElement, "w0032", "编码集", Integer.toString(sigBytes[0] & 0xFF));
			}
			XmlElementHelper.setAttribute(infoElement, "w0032", "字体族", fontFamilyName(fontFamily));
			// Ten PANOSE bytes are needed; shorter arrays skip the whole element. Values are
			// written signed by Byte.toString.
			if (panose != null && panose.length >= 10) {
				Element panoseElement = XmlElementHelper.addChild(infoElement, "panose信息",
						"w0033", "族类 线型 粗细度 比例 对比度 笔画变化 笔画类型 字形 中线 水平高度");
				XmlElementHelper.setAttribute(panoseElement, "w0033", "族类", Byte.toString(panose[0]));
				XmlElementHelper.setAttribute(panoseElement, "w0033", "线型", Byte.toString(panose[1]));
				XmlElementHelper.setAttribute(panoseElement, "w0033", "粗细度", Byte.toString(panose[2]));
				XmlElementHelper.setAttribute(panoseElement, "w0033", "比例", Byte.toString(panose[3]));
				XmlElementHelper.setAttribute(panoseElement, "w0033", "对比度", Byte.toString(panose[4]));
				XmlElementHelper.setAttribute(panoseElement, "w0033", "笔画变化", Byte.toString(panose[5]));
				XmlElementHelper.setAttribute(panoseElement, "w0033", "笔画类型", Byte.toString(panose[6]));
				XmlElementHelper.setAttribute(panoseElement, "w0033", "字形", Byte.toString(panose[7]));
				XmlElementHelper.setAttribute(panoseElement, "w0033", "中线", Byte.toString(panose[8]));
				XmlElementHelper.setAttribute(panoseElement, "w0033", "水平高度", Byte.toString(panose[9]));
			}
			// At least 25 bytes are needed, since byte 0 is the charset and bytes 1 to 24 hold six
			// 4-byte integers.
			if (sigBytes != null && sigBytes.length > 24) {
				Element sig = XmlElementHelper.addChild(infoElement, "signature信息",
						"w0034", "编码范围1 编码范围2 编码范围3 编码范围4 代码页1 代码页2");
				// bytes 1-16: four code ranges, bytes 17-24: two code pages
				XmlElementHelper.setAttribute(sig, "w0034", "编码范围1",
						Integer.toString(ByteUtil.toInt(sigBytes[1], sigBytes[2], sigBytes[3], sigBytes[4])));
				XmlElementHelper.setAttribute(sig, "w0034", "编码范围2",
						Integer.toString(ByteUtil.toInt(sigBytes[5], sigBytes[6], sigBytes[7], sigBytes[8])));
				XmlElementHelper.setAttribute(sig, "w0034", "编码范围3",
						Integer.toString(ByteUtil.toInt(sigBytes[9], sigBytes[10], sigBytes[11], sigBytes[12])));
				XmlElementHelper.setAttribute(sig, "w0034", "编码范围4",
						Integer.toString(ByteUtil.toInt(sigBytes[13], sigBytes[14], sigBytes[15], sigBytes[16])));
				XmlElementHelper.setAttribute(sig, "w0034", "代码页1",
						Integer.toString(ByteUtil.toInt(sigBytes[17], sigBytes[18], sigBytes[19], sigBytes[20])));
				XmlElementHelper.setAttribute(sig, "w0034", "代码页2",
						Integer.toString(ByteUtil.toInt(sigBytes[21], sigBytes[22], sigBytes[23], sigBytes[24])));
			}
		}
	}

	/**
	 * Maps a style code to its shape name.
	 */
	private String borderShapeName(int linestyle) {
		// Codes 1 to 4 have names; all others map to "none".
		switch (linestyle) {
			case 1:
				return "round";
			case 2:
				return "square";
			case 3:
				return "angle";
			case 4:
				return "curly";
			default:
				return "none";
		}
	}

	/**
	 * Writes text that may hold footnote or endnote references, one run at a time.
	 */
	private void writeNotedText(Element parent, String text, long range, Attributes attrs,
			boolean footnote) {
		// The loop writes one run per pass and stops when a run length is zero, exceeds the
		// remaining text, or nothing remains, so a bad length cannot overrun the text. inMainText
		// is 1 only when the section type of the starting range is 0.
		for (int remaining = text.length(), inMainText = CharUtil.getSectionType(range) == 0L ? 1 : 0,
				 refType = attrHelper.getNoteReferenceType(attrs),
				 runLength = FontUtil.getNoteRunLength(context, refType, range, remaining, footnote);
			 remaining > 0 && runLength > 0 && runLength <= remaining;
			 remaining -= runLength, runLength = FontUtil.getNoteRunLength(context, refType, range, remaining, footnote)) {
			String refText = context.getText(range, runLength);

			// Markers at the run start are written before the run itself, so they come first in
			// document order.
			writeMarkersAt(parent, range);

			// Notes are looked up only in main text. Elsewhere, refType 1 gives a bare reference
			// symbol and anything else gives plain text.
			if (inMainText != 0) {

				FormulaNode note;
				if (footnote) {
					note = context.getFootnote(range);
				} else {
					note = context.getEndnote(range);
				}

				if (note != null) {
					if (footnote) {
						Element noteElement = XmlElementHelper.addChild(parent, "脚注",
								"t0107", "引文体");
						// Only refType 2 stores the reference text as 引文体.
						if (refType == 2) {
							XmlElementHelper.setAttribute(noteElement, "t0107", "引文体", refText);
						}
						writeNoteBody(noteElement, (AreaRef) note, footnote);
					} else {
						Element noteElement = XmlElementHelper.addChild(parent, "尾注",
								"t0108", "引文体");
						if (refType == 2) {
							XmlElementHelper.setAttribute(noteElement, "t0108", "引文体", refText);
						}
						writeNoteBody(noteElement, (AreaRef) note, footnote);
					}
				} else if (refType == 1) {
					XmlElementHelper.addSimpleChild(parent, "引文符号",
							"t0204");

				} else {
					writeCharRange(parent, range, refText);
				}
			} else if (refType == 1) {
				XmlElementHelper.addSimpleChild(parent, "引文符号",
						"t0204");
			} else {
				writeCharRange(parent, range, refText);
			}
			// Advancing range keeps the next lookup aligned with the remaining count reduced in
			// the loop update.
			range += runLength;
		}
	}

	/**
	 * Writes the body of a footnote (state 3) or endnote (state 4).
	 */
	private void writeNoteBody(Element quoteEl, AreaRef note, boolean footnote) {
		// The pushed state must be balanced by endBlock; an exception between them would leave it
		// pushed.
		pushState(footnote ? 3 : 4);
		long start = note.getStart(context);
		long end = note.getEnd(context);
		// Items are limited to the note's own span before writing, so the body does not pull in
		// surrounding text.
		filterByRange(start, end);
		writeRangeItems(quoteEl, note);
		endBlock();
	}

}
