package app.uof;

import emo.fc.log.ErrorLogger;
import emo.fc.collection.IntPairList;
import emo.style.attr.FontSource;
import emo.style.attr.AttributeWriter;
import emo.text.font.StringUtil;
import emo.text.attr.ArrayUtil;
import emo.text.attr.Attributes;

import java.awt.Color;
import org.dom4j.Element;

/**
 * Base class for UOF exporters.
 */
public abstract class AbstractTableExporter {
    protected FontSource context;
    protected AttributeWriter attrHelper;

    protected boolean hasContent;
    private boolean dirty;
    protected int mode;
    protected Element bodyElement2;
    protected Element colorIndexRoot;
    private int blockCount;
    private int lastWidth;
    private int elementCount;
    private IntPairList bookmarkRefs;
    private int lastBracketType;
    private int sentenceCount;
    protected String currentId;

    /**
     * Write character-level formatting.
     *
     * @param parent    parent element
     * @param textAttrs text attributes
     * @param charAttrs character attributes
     */
    protected void writeCharFormat(Element parent, Attributes textAttrs, Attributes charAttrs) {
        // Any exception is logged and swallowed. Elements already added to parent before the
        // failure stay in place, so output can be partial.
        try {
            short[] attrIds = textAttrs.getAttributeIds(context);

            // The font element is opened up front and removed again if none of the font properties
            // below are written.
            Element fontElem = XmlElementHelper.openChild(parent, "字体", "t0088",
                    "西文字体引用 中文字体引用 特殊字体引用 西文绘制 字号 相对字号 颜色");
            int fontCount = 0;

            if (ArrayUtil.contains(attrIds, 106)) {
                fontCount++;
                XmlElementHelper.setProperty(fontElem, "t0088", "西文字体引用",
                        registerFont(attrHelper.getWesternFontName(textAttrs)));
            }

            if (ArrayUtil.contains(attrIds, 107)) {
                fontCount++;
                XmlElementHelper.setProperty(fontElem, "t0088", "中文字体引用",
                        registerFont(attrHelper.getEastAsiaFontName(textAttrs)));
            }

            if (ArrayUtil.contains(attrIds, 109)) {
                String specialFont = attrHelper.getSpecialFontName(textAttrs);
                if (StringUtil.isNotEmpty(specialFont)) {
                    fontCount++;
                    XmlElementHelper.setProperty(fontElem, "t0088", "特殊字体引用", registerFont(specialFont));
                }
            }

            // The written value is the negation of isWesternDrawn.
            if (ArrayUtil.contains(attrIds, -58)) {
                fontCount++;
                XmlElementHelper.setProperty(fontElem, "t0088", "西文绘制",
                        Boolean.toString(!attrHelper.isWesternDrawn(textAttrs)));
            }

            if (ArrayUtil.contains(attrIds, -304)) {
                fontCount++;
                XmlElementHelper.setProperty(fontElem, "t0088", "字号",
                        String.valueOf(attrHelper.getFontSize(textAttrs)));
            }

            // Colour precedence. In mode 2, with -303 or -7 present (looked up through context),
            // resolveColor decides, and a null result writes no colour. Otherwise, mode 0 with
            // dirty set always writes blue. Otherwise a plain -303 writes the text colour.
            if (mode == 2
                    && (ArrayUtil.contains(textAttrs, -303, context)
                    || ArrayUtil.contains(textAttrs, -7, context))) {
                Color color = resolveColor(textAttrs, charAttrs, false);
                if (color != null) {
                    fontCount++;
                    XmlElementHelper.setProperty(fontElem, "t0088", "颜色", UofAttributeUtil.toHexColor(color));
                }
            } else if (mode == 0 && dirty) {
                fontCount++;
                XmlElementHelper.setProperty(fontElem, "t0088", "颜色", UofAttributeUtil.toHexColor(Color.BLUE));
            } else if (ArrayUtil.contains(attrIds, -303)) {
                fontCount++;
                XmlElementHelper.setProperty(fontElem, "t0088", "颜色",
                        UofAttributeUtil.toHexColor(attrHelper.getTextColor(textAttrs)));
            }

            // Keeps an empty 字体 element out of the output.
            if (fontCount == 0) {
                fontElem.detach();
            }

            if (ArrayUtil.contains(attrIds, -306)) {
                XmlElementHelper.setValue(parent, "粗体", "t0089", "值", attrHelper.getBold(textAttrs));
            }

            if (ArrayUtil.contains(attrIds, -305)) {
                XmlElementHelper.setValue(parent, "斜体", "t0090", "值", attrHelper.getItalic(textAttrs));
            }

            if (ArrayUtil.contains(attrIds, -287)) {
                XmlElementHelper.setProperty(
                        XmlElementHelper.openChild(parent, "突出显示", "t0091", "颜色"),
                        "t0091", "颜色", UofAttributeUtil.toHexColor(attrHelper.getHighlightColor(textAttrs))
                );
            }

            // Borders and fill are written between the font properties and strikethrough. The
            // order here sets the child order under parent.
            writeBorders(parent, textAttrs, 2);
            writeFill(parent, textAttrs, 2);

            if (ArrayUtil.contains(attrIds, -298)) {
                Element elem = XmlElementHelper.openChild(parent, "删除线", "t0094", "类型");
                int lineType = attrHelper.getDeleteLineType(textAttrs);
                // Out-of-range strikethrough types fall back to index 0, so the array lookup
                // cannot overflow.
                if (lineType < 0 || lineType > 2) {
                    lineType = 0;
                }
                XmlElementHelper.setProperty(elem, "t0094", "类型", UofConstants.UNDERLINE_STYLES[lineType]);
            }

            // Mode 0 with dirty set overrides any underline in the attributes with style index 1
            // and colour "auto".
            if (mode == 0 && dirty) {
                Element elem = XmlElementHelper.openChild(parent, "下划线", "t0095", "类型 颜色 字下划线");
                XmlElementHelper.setProperty(elem, "t0095", "类型", UofConstants.BORDER_LINE_STYLES[1]);
                XmlElementHelper.setProperty(elem, "t0095", "颜色", "auto");
            } else {
                Element elem = XmlElementHelper.openChild(parent, "下划线", "t0095", "类型 颜色 字下划线");
                boolean hasUnderline = false;
                int lineType = 0;

                if (ArrayUtil.contains(attrIds, -301)) {
                    lineType = attrHelper.getUnderlineType(textAttrs);
                    // Underline types outside the style table are not written and leave
                    // hasUnderline false.
                    if (lineType >= 0 && lineType < UofConstants.BORDER_LINE_STYLES.length) {
                        hasUnderline = true;
                        XmlElementHelper.setProperty(elem, "t0095", "类型", UofConstants.BORDER_LINE_STYLES[lineType]);
                    }
                }

                if (mode == 2
                        && (ArrayUtil.contains(textAttrs, -299, context)
                        || ArrayUtil.contains(textAttrs, -266, context))) {
                    Color color = resolveColor(textAttrs, charAttrs, true);
                    if (color != null) {
                        // When textAttrs gave no usable underline type, the type is taken from
                        // charAttrs so that the colour is not written without a style.
                        if (!hasUnderline) {
                            lineType = attrHelper.getUnderlineType(charAttrs);
                            if (lineType >= 0 && lineType < UofConstants.BORDER_LINE_STYLES.length) {
                                XmlElementHelper.setProperty(elem, "t0095", "类型", UofConstants.BORDER_LINE_STYLES[lineType]);
                            }
                        }
                        hasUnderline = true;
                        XmlElementHelper.setProperty(elem, "t0095", "颜色", UofAttributeUtil.toHexColor(color));
                    }
                } else if (ArrayUtil.contains(attrIds, -299)) {
                    if (!hasUnderline) {
                        lineType = attrHelper.getUnderlineType(charAttrs);
                        if (lineType >= 0 && lineType < UofConstants.BORDER_LINE_STYLES.length) {
                            XmlElementHelper.setProperty(elem, "t0095", "类型", UofConstants.BORDER_LINE_STYLES[lineType]);
                        }
                    }
                    hasUnderline = true;
                    XmlElementHelper.setProperty(elem, "t0095", "颜色",
                            UofAttributeUtil.toHexColor(attrHelper.getUnderlineColor(textAttrs)));
                }

                // Type 1, from either source, also sets 字下划线. This alone keeps the element from
                // being detached.
                if (lineType == 1) {
                    hasUnderline = true;
                    XmlElementHelper.setProperty(elem, "t0095", "字下划线", "true");
                }

                // The underline element is removed when no property was written.
                if (!hasUnderline) {
                    elem.detach();
                }
            }

            if (ArrayUtil.contains(attrIds, -279)) {
                Element elem = XmlElementHelper.openChild(parent, "着重号", "t0096", "类型 颜色 字着重号");
                int markType = attrHelper.getEmphasisType(textAttrs);
                // Only emphasis types 0 and 1 are kept, and anything else becomes 0.
                if (markType < 0 || markType > 1) {
                    markType = 0;
                }
                XmlElementHelper.setProperty(elem, "t0096", "类型", UofConstants.EMPHASIS_MARKS[markType]);
            }

            if (ArrayUtil.contains(attrIds, -294)) {
                XmlElementHelper.setValue(parent, "隐藏文字", "t0097", "值", attrHelper.getHiddenText(textAttrs));
            }

            // Outline, shadow and emboss come from combining the shadow mode of textAttrs with
            // that of charAttrs when charAttrs also carries -296. The charAttrs value decides
            // which properties are written explicitly as false and when emboss index 2 is added.
            // In the shadow 8 and 4 cases, emboss is always written, with index 1 or 0
            // respectively.
            if (ArrayUtil.contains(attrIds, -296)) {
                short[] attrIds1 = charAttrs.getAttributeIds(context);
                int shadow = attrHelper.getShadowMode(textAttrs);
                if (shadow == 2) {
                    if (ArrayUtil.contains(attrIds1, -296)) {
                        int shadow2 = attrHelper.getShadowMode(charAttrs);
                        if (shadow2 == 1) {
                            XmlElementHelper.setValue(parent, "空心", "t0098", "值", true);
                            XmlElementHelper.setValue(parent, "阴影", "t0100", "值", false);
                        } else if (shadow2 == 3) {
                            XmlElementHelper.setValue(parent, "阴影", "t0100", "值", false);
                        } else if (shadow2 == 8 || shadow2 == 4) {
                            XmlElementHelper.setValue(parent, "空心", "t0098", "值", true);
                            XmlElementHelper.setProperty(
                                    XmlElementHelper.openChild(parent, "浮雕", "t0099", "类型"),
                                    "t0099", "类型", UofConstants.EMBOSS_TYPES[2]
                            );
                        } else {
                            XmlElementHelper.setValue(parent, "空心", "t0098", "值", true);
                        }
                    } else {
                        XmlElementHelper.setValue(parent, "空心", "t0098", "值", true);
                    }
                } else if (shadow == 1) {
                    if (ArrayUtil.contains(attrIds1, -296)) {
                        int shadow2 = attrHelper.getShadowMode(charAttrs);
                        if (shadow2 == 2) {
                            XmlElementHelper.setValue(parent, "空心", "t0098", "值", false);
                            XmlElementHelper.setValue(parent, "阴影", "t0100", "值", true);
                        } else if (shadow2 == 3) {
                            XmlElementHelper.setValue(parent, "空心", "t0098", "值", false);
                        } else if (shadow2 == 8 || shadow2 == 4) {
                            XmlElementHelper.setProperty(
                                    XmlElementHelper.openChild(parent, "浮雕", "t0099", "类型"),
                                    "t0099", "类型", UofConstants.EMBOSS_TYPES[2]
                            );
                            XmlElementHelper.setValue(parent, "阴影", "t0100", "值", true);
                        } else {
                            XmlElementHelper.setValue(parent, "阴影", "t0100", "值", true);
                        }
                    } else {
                        XmlElementHelper.setValue(parent, "阴影", "t0100", "值", true);
                    }
                } else if (shadow == 3) {
                    if (ArrayUtil.contains(charAttrs, -296, context)) {
                        int shadow2 = attrHelper.getShadowMode(charAttrs);
                        if (shadow2 == 2) {
                            XmlElementHelper.setValue(parent, "阴影", "t0100", "值", true);
                        } else if (shadow2 == 1) {
                            XmlElementHelper.setValue(parent, "空心", "t0098", "值", true);
                        } else if (shadow2 == 8 || shadow2 == 4) {
                            XmlElementHelper.setValue(parent, "空心", "t0098", "值", true);
                            XmlElementHelper.setProperty(
                                    XmlElementHelper.openChild(parent, "浮雕", "t0099", "类型"),
                                    "t0099", "类型", UofConstants.EMBOSS_TYPES[2]
                            );
                            XmlElementHelper.setValue(parent, "阴影", "t0100", "值", true);
                        } else {
                            XmlElementHelper.setValue(parent, "空心", "t0098", "值", true);
                            XmlElementHelper.setValue(parent, "阴影", "t0100", "值", true);
                        }
                    } else {
                        XmlElementHelper.setValue(parent, "空心", "t0098", "值", true);
                        XmlElementHelper.setValue(parent, "阴影", "t0100", "值", true);
                    }
                } else if (shadow == 8) {
                    if (ArrayUtil.contains(attrIds1, -296)) {
                        int shadow2 = attrHelper.getShadowMode(charAttrs);
                        if (shadow2 == 2) {
                            XmlElementHelper.setValue(parent, "空心", "t0098", "值", false);
                            XmlElementHelper.setProperty(
                                    XmlElementHelper.openChild(parent, "浮雕", "t0099", "类型"),
                                    "t0099", "类型", UofConstants.EMBOSS_TYPES[1]
                            );
                        } else if (shadow2 == 1) {
                            XmlElementHelper.setProperty(
                                    XmlElementHelper.openChild(parent, "浮雕", "t0099", "类型"),
                                    "t0099", "类型", UofConstants.EMBOSS_TYPES[1]
                            );
                            XmlElementHelper.setValue(parent, "阴影", "t0100", "值", false);
                        } else if (shadow2 == 3) {
                            XmlElementHelper.setValue(parent, "空心", "t0098", "值", false);
                            XmlElementHelper.setProperty(
                                    XmlElementHelper.openChild(parent, "浮雕", "t0099", "类型"),
                                    "t0099", "类型", UofConstants.EMBOSS_TYPES[1]
                            );
                            XmlElementHelper.setValue(parent, "阴影", "t0100", "值", false);
                        } else {
                            XmlElementHelper.setProperty(
                                    XmlElementHelper.openChild(parent, "浮雕", "t0099", "类型"),
                                    "t0099", "类型", UofConstants.EMBOSS_TYPES[1]
                            );
                        }
                    } else {
                        XmlElementHelper.setProperty(
                                XmlElementHelper.openChild(parent, "浮雕", "t0099", "类型"),
                                "t0099", "类型", UofConstants.EMBOSS_TYPES[1]
                        );
                    }
                } else if (shadow == 4) {
                    if (ArrayUtil.contains(attrIds1, -296)) {
                        int shadow2 = attrHelper.getShadowMode(charAttrs);
                        if (shadow2 == 2) {
                            XmlElementHelper.setValue(parent, "空心", "t0098", "值", false);
                            XmlElementHelper.setProperty(
                                    XmlElementHelper.openChild(parent, "浮雕", "t0099", "类型"),
                                    "t0099", "类型", UofConstants.EMBOSS_TYPES[0]
                            );
                        } else if (shadow2 == 1) {
                            XmlElementHelper.setProperty(
                                    XmlElementHelper.openChild(parent, "浮雕", "t0099", "类型"),
                                    "t0099", "类型", UofConstants.EMBOSS_TYPES[0]
                            );
                            XmlElementHelper.setValue(parent, "阴影", "t0100", "值", false);
                        } else if (shadow2 == 3) {
                            XmlElementHelper.setValue(parent, "空心", "t0098", "值", false);
                            XmlElementHelper.setProperty(
                                    XmlElementHelper.openChild(parent, "浮雕", "t0099", "类型"),
                                    "t0099", "类型", UofConstants.EMBOSS_TYPES[0]
                            );
                            XmlElementHelper.setValue(parent, "阴影", "t0100", "值", false);
                        } else {
                            XmlElementHelper.setProperty(
                                    XmlElementHelper.openChild(parent, "浮雕", "t0099", "类型"),
                                    "t0099", "类型", UofConstants.EMBOSS_TYPES[0]
                            );
                        }
                    } else {
                        XmlElementHelper.setProperty(
                                XmlElementHelper.openChild(parent, "浮雕", "t0099", "类型"),
                                "t0099", "类型", UofConstants.EMBOSS_TYPES[0]
                        );
                    }
                } else {
                    // With any other textAttrs shadow mode, output appears only when charAttrs
                    // carries -296.
                    if (ArrayUtil.contains(attrIds1, -296)) {
                        int shadow2 = attrHelper.getShadowMode(charAttrs);
                        if (shadow2 == 2) {
                            XmlElementHelper.setValue(parent, "空心", "t0098", "值", false);
                        } else if (shadow2 == 1) {
                            XmlElementHelper.setValue(parent, "阴影", "t0100", "值", false);
                        } else if (shadow2 == 3) {
                            XmlElementHelper.setValue(parent, "空心", "t0098", "值", false);
                            XmlElementHelper.setValue(parent, "阴影", "t0100", "值", false);
                        } else if (shadow2 == 8 || shadow2 == 4) {
                            XmlElementHelper.setProperty(
                                    XmlElementHelper.openChild(parent, "浮雕", "t0099", "类型"),
                                    "t0099", "类型", UofConstants.EMBOSS_TYPES[2]
                            );
                        }
                    }
                }
            }

            if (ArrayUtil.contains(attrIds, -295)) {
                int capMode = attrHelper.getCapitalsMode(textAttrs);
                // Capitals modes outside 0 to 2 fall back to 0.
                if (capMode < 0 || capMode > 2) {
                    capMode = 0;
                }
                XmlElementHelper.setProperty(
                        XmlElementHelper.openChild(parent, "醒目字体", "t0101", "类型"),
                        "t0101", "类型", UofConstants.CAPITALS_MODES[capMode]
                );
            }

            if (ArrayUtil.contains(attrIds, -292)) {
                int posType = attrHelper.getPositionDirection(textAttrs);
                float posValue = attrHelper.getPositionValue(textAttrs);
                // Direction 2 negates the offset. Example: value 3.0 with direction 2 is written
                // as "-3.0 100".
                if (posType == 2) {
                    posValue = -posValue;
                }
                XmlElementHelper.setText(
                        XmlElementHelper.openChild(parent, "位置", "t0102"),
                        posValue + " 100"
                );
            }

            if (ArrayUtil.contains(attrIds, -290)) {
                // The ratio is scaled to a percentage and truncated. Example: 0.755 becomes 75.
                XmlElementHelper.setText(
                        XmlElementHelper.openChild(parent, "缩放", "t0103"),
                        Integer.toString((int) (attrHelper.getScaleRatio(textAttrs) * 100.0F))
                );
            }

            if (ArrayUtil.contains(attrIds, -293)) {
                int spacingType = attrHelper.getSpacingDirection(textAttrs);
                float spacingValue = attrHelper.getSpacingValue(textAttrs);
                // Direction 2 negates the spacing, the same way as position.
                if (spacingType == 2) {
                    spacingValue = -spacingValue;
                }
                XmlElementHelper.setText(
                        XmlElementHelper.openChild(parent, "字符间距", "t0104"),
                        Float.toString(spacingValue)
                );
            }

            if (ArrayUtil.contains(attrIds, -288)) {
                XmlElementHelper.setText(
                        XmlElementHelper.openChild(parent, "调整字间距", "t0105"),
                        Float.toString(attrHelper.getAdjustSpacing(textAttrs))
                );
            }

            if (ArrayUtil.contains(attrIds, -289)) {
                XmlElementHelper.setValue(parent, "字符对齐网格", "t0106", "值", attrHelper.getGridAlign(textAttrs));
            }

            if (ArrayUtil.contains(attrIds, -297)) {
                Element elem = XmlElementHelper.openChild(parent, "上下标", "t0205", "值");
                int scriptType = attrHelper.getScriptPosition(textAttrs);
                // Script positions outside 0 to 2 fall back to 0.
                if (scriptType < 0 || scriptType > 2) {
                    scriptType = 0;
                }
                XmlElementHelper.setProperty(elem, "t0205", "值", UofConstants.SCRIPT_POSITIONS[scriptType]);
            }

            // When hasContent is set, only the mode 2 colour index is exported. The bracket, width
            // and header/footer sentence properties are skipped, and so are the counter updates.
            if (hasContent) {
                if (mode == 2 && ArrayUtil.contains(attrIds, -7)) {
                    int colorIdx = attrHelper.getColorIndex(textAttrs);
                    // Colour indexes outside 0 to 7 are ignored without any output.
                    if (colorIdx >= 0 && colorIdx <= 7) {
                        if (colorIndexRoot == null) {
                            colorIndexRoot = addExtension("简报制作样式中的颜色索引");
                        }
                        Element elem = XmlElementHelper.openChild(colorIndexRoot, "句属性", "w0027", "引用 序号");
                        // currentId links the extension entry back to the run being written, so it
                        // must be set before this call.
                        XmlElementHelper.setProperty(elem, "w0027", "引用", currentId);
                        XmlElementHelper.setProperty(
                                XmlElementHelper.openChild(elem, "颜色索引", "w0030", "值"),
                                "w0030", "值", Integer.toString(colorIdx)
                        );
                    }
                }
            } else if (mode == 1) {
                boolean hasContent2 = false;
                Element bracketElem = null;
                Element widthElem = null;

                if (attrHelper.getBracketCount(textAttrs) > 0) {
                    hasContent2 = true;
                    // Created with no parent. It is attached under a 句属性 element only when
                    // hasContent2 ends up true, otherwise it is dropped.
                    bracketElem = XmlElementHelper.openChild(null, "双行合一", "w0028", "标识符 括号类型");

                    int bracketType = attrHelper.getBracketType(textAttrs);
                    if (bracketType < 0 || bracketType > 4) {
                        bracketType = 0;
                    }

                    // Bracket identifier without an explicit id (-489). elementCount only advances
                    // when the bracket type differs from the previous one, so adjacent runs of the
                    // same type share an id. It then skips any value already taken by an explicit
                    // id. Example: elementCount 3, type changes, bookmarkRefs holds 4, so the id
                    // becomes 5.
                    if (!ArrayUtil.contains(attrIds, -489)) {
                        if (bracketType != lastBracketType) {
                            elementCount++;
                            lastBracketType = bracketType;
                        }
                        while (bookmarkRefs.contains(elementCount)) {
                            elementCount++;
                        }
                        XmlElementHelper.setProperty(bracketElem, "w0028", "标识符", Integer.toString(elementCount));
                    } else {
                        // An explicit id is written as is and recorded, so later generated ids
                        // step over it.
                        int bookmarkId = attrHelper.getIdentifierValue(textAttrs);
                        XmlElementHelper.setProperty(bracketElem, "w0028", "标识符", Integer.toString(bookmarkId));
                        bookmarkRefs.add(bookmarkId);
                    }

                    XmlElementHelper.setProperty(bracketElem, "w0028", "括号类型", borderShapeName(bracketType));
                } else {
                    // A run without brackets still advances elementCount. The next bracketed run
                    // of the same type therefore gets a new id instead of joining the earlier
                    // group.
                    ++elementCount;
                }

                if (ArrayUtil.contains(textAttrs.getOwnAttributeIds(), 16428)) {
                    short width = attrHelper.getWidthValue(textAttrs);
                    // A zero or negative width writes nothing and leaves blockCount and lastWidth
                    // unchanged.
                    if (width > 0) {
                        hasContent2 = true;
                        widthElem = XmlElementHelper.openChild(null, "调整宽度", "w0029", "标识符 宽度");
                        // Consecutive runs with the same width share one blockCount id, and a
                        // different width takes the next id. Example: widths 20, 20, 30 give ids
                        // n, n, n+1 when lastWidth was 0 beforehand.
                        if (width == lastWidth) {
                            XmlElementHelper.setProperty(widthElem, "w0029", "标识符", Integer.toString(blockCount));
                        } else {
                            XmlElementHelper.setProperty(widthElem, "w0029", "标识符", Integer.toString(++blockCount));
                            lastWidth = width;
                        }
                        XmlElementHelper.setProperty(widthElem, "w0029", "宽度", Integer.toString(width));
                    }
                } else {
                    // A run without its own 16428 attribute ends the current width block.
                    // Resetting lastWidth to 0 forces the next width run onto a new id, even if
                    // its width matches the one before.
                    ++blockCount;
                    lastWidth = 0;
                }

                if (hasContent2) {
                    // The extension root is created lazily, once, and reused for every later run.
                    if (bodyElement2 == null) {
                        bodyElement2 = addExtension(null);
                    }
                    Element elem = XmlElementHelper.openChild(bodyElement2, "句属性", "w0027", "引用 序号");
                    XmlElementHelper.setProperty(elem, "w0027", "引用", currentId);
                    // sentenceCount is written as is. It is not changed anywhere in this method.
                    XmlElementHelper.setProperty(elem, "w0027", "序号", Integer.toString(sentenceCount));
                    if (bracketElem != null) {
                        elem.add(bracketElem);
                    }
                    if (widthElem != null) {
                        elem.add(widthElem);
                    }
                }
            } else if (mode == 2) {
                boolean hasContent2 = false;
                Element bracketElem = null;
                Element colorIndexElem = null;
                Element pageHeaderElem = null;

                if (attrHelper.getBracketCount(textAttrs) > 0) {
                    hasContent2 = true;
                    bracketElem = XmlElementHelper.openChild(null, "双行合一", "w0028", "标识符 括号类型");

                    int bracketType = attrHelper.getBracketType(textAttrs);
                    if (bracketType < 0 || bracketType > 4) {
                        bracketType = 0;
                    }

                    // Same identifier rules as the mode 1 branch, sharing elementCount,
                    // lastBracketType and bookmarkRefs.
                    if (!ArrayUtil.contains(attrIds, -489)) {
                        if (bracketType != lastBracketType) {
                            elementCount++;
                            lastBracketType = bracketType;
                        }
                        while (bookmarkRefs.contains(elementCount)) {
                            elementCount++;
                        }
                        XmlElementHelper.setProperty(bracketElem, "w0028", "标识符", Integer.toString(elementCount));
                    } else {
                        int bookmarkId = attrHelper.getIdentifierValue(textAttrs);
                        XmlElementHelper.setProperty(bracketElem, "w0028", "标识符", Integer.toString(bookmarkId));
                        bookmarkRefs.add(bookmarkId);
                    }

                    XmlElementHelper.setProperty(bracketElem, "w0028", "括号类型", borderShapeName(bracketType));
                } else {
                    elementCount++;
                }

                if (ArrayUtil.contains(attrIds, -7)) {
                    int colorIdx = attrHelper.getColorIndex(textAttrs);
                    if (colorIdx >= 0 && colorIdx <= 7) {
                        hasContent2 = true;
                        colorIndexElem = XmlElementHelper.openChild(null, "颜色索引", "w0030", "值");
                        XmlElementHelper.setProperty(colorIndexElem, "w0030", "值", Integer.toString(colorIdx));
                    }
                }

                if (ArrayUtil.contains(attrIds, -272)) {
                    int pageType = attrHelper.getHeaderFooterType(textAttrs);
                    // Only types 1 to 4 are written, mapped to HEADER_FOOTER_TYPES indexes 0 to 3.
                    // Other values add nothing.
                    if (pageType >= 1 && pageType <= 4) {
                        hasContent2 = true;
                        pageHeaderElem = XmlElementHelper.openChild(null, "页眉页脚类型", "w0031", "类型");
                        XmlElementHelper.setProperty(pageHeaderElem, "w0031", "类型", UofConstants.HEADER_FOOTER_TYPES[pageType - 1]);
                    }
                }

                if (hasContent2) {
                    if (bodyElement2 == null) {
                        bodyElement2 = addExtension(null);
                    }
                    Element elem = XmlElementHelper.openChild(bodyElement2, "句属性", "w0027", "引用 序号");
                    XmlElementHelper.setProperty(elem, "w0027", "引用", currentId);
                    XmlElementHelper.setProperty(elem, "w0027", "序号", Integer.toString(sentenceCount));
                    if (bracketElem != null) {
                        elem.add(bracketElem);
                    }
                    if (colorIndexElem != null) {
                        elem.add(colorIndexElem);
                    }
                    if (pageHeaderElem != null) {
                        elem.add(pageHeaderElem);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
