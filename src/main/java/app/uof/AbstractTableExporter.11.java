package app.uof;
import emo.units.UnitConstants;
import emo.doctable.model.TableHelper;
import emo.doctable.model.TablePosition;
import emo.fc.log.ErrorLogger;
import emo.fc.util.FontUtil;
import emo.table.TextTable;
import emo.table.CellSpan;
import emo.ss.model.style.CellStyle;
import emo.ss.model.style.CellStyleTable;
import emo.ss.model.TableModel;
import emo.doc.model.LeafElement;
import emo.doc.model.TextDocument;
import emo.doc.model.AttributeHelper;
import emo.doc.model.ParagraphElement;
import emo.text.model.TextAttributes;
import org.dom4j.Element;

public abstract class AbstractTableExporter {

    protected TextDocument context;
    protected AttributeHelper attrHelper;
    private CellStyleTable styleTable;

    /**
     * -1 means no cell end offset is active. It holds a real offset only while the last paragraph
     * of a spanned cell is being written.
     */
    private long cellOffset = -1L;

    private Element buildTextTableProperties(Element element, TextTable textTable, TableModel tableModel, int align, int[] pad, TextAttributes attributes, TablePosition position, float[] columnWidths) {
        // The indent stays 0 when the attribute is absent.
        float indent = 0.0F;
        Integer indentValue = (Integer) textTable.getAttribute(203, 10);
        if (indentValue != null) {
            indent = FontUtil.convertLength(indentValue) / 1000.0F;
        }
        Element tableElement = XmlElementHelper.addElement(element, "文字表属性", "t0129", "式样引用");
        try {
            Integer i = (Integer) textTable.getAttribute(203, 5);
            if (i != null && i > 0) {
                Element wElement = XmlElementHelper.addElement(tableElement, "宽度", "t0130", "绝对宽度 相对宽度");
                int widthValue = i;
                Object obj = textTable.getAttribute(203, 8);
                if (obj != null && ((Integer) obj).intValue() == 1) {
                    // 如果宽度为百分比，则显示百分比
                    float widthPercent = (float) widthValue / 1000;
                    // The percentage is the stored value divided by 1000 and capped at 600; for
                    // example, 50000 becomes 50.0.
                    if (widthPercent > 600) {
						widthPercent = 600;
					}
                    XmlElementHelper.setAttribute(wElement, "t0130", "相对宽度", Float.toString(widthPercent));
                } else {
                    // The converted absolute width is capped at 1584 after dividing by 1000.
                    float widthM = (float) FontUtil.convertLength(widthValue) / 1000;
                    if (widthM > 1584) {
						widthM = 1584;
					}
                    XmlElementHelper.setAttribute(wElement, "t0130", "绝对宽度", Float.toString(widthM));
                }
            }
            Element widthsElement =  XmlElementHelper.addElement(tableElement, "列宽集", "t0131");
            int len = columnWidths.length;
            for (int		k	=	0	;	k	<	len	;		k++)	{
				XmlElementHelper.setText(XmlElementHelper.addElement(widthsElement, "列宽", "t0132"), Float.toString(columnWidths[k]));
			}
            // Wrap, wrap margins and position are written only for a floating table whose
            // attribute 11 equals 1. Otherwise alignment and left indent are written instead.
            boolean wrap = attrHelper.isFloatingTable(attributes)
                    && Integer.valueOf(1).equals(textTable.getAttribute(203, 11));
            if (wrap)	{
				XmlElementHelper.setAttribute(XmlElementHelper.addElement(tableElement, "绕排", "t0135", "值"),
                        "t0135", "值", "around");
                if (wrap) {
                    Element aroundElement = XmlElementHelper.addElement(tableElement, "绕排边距", "t0139", "上 左 右 下");
                    float top = position.getTopDistance();
                    // Only positive distances are written; each one is converted to points.
                    if (top > 0.0F) {
                        XmlElementHelper.setAttribute(aroundElement, "t0139", "上", Float.toString(top / UnitConstants.UNITS_PER_POINT));
                    }
                    float left = position.getLeftDistance();
                    if (left > 0.0F) {
                        XmlElementHelper.setAttribute(aroundElement, "t0139", "左", Float.toString(left / UnitConstants.UNITS_PER_POINT));
                    }
                    float right = position.getRightDistance();
                    if (right > 0.0F) {
                        XmlElementHelper.setAttribute(aroundElement, "t0139", "右", Float.toString(right / UnitConstants.UNITS_PER_POINT));
                    }
                    float bottom = position.getBottomDistance();
                    if (bottom > 0.0F) {
                        XmlElementHelper.setAttribute(aroundElement, "t0139", "下", Float.toString(bottom / UnitConstants.UNITS_PER_POINT));
                    }
                }
                Element positionElement = XmlElementHelper.addElement(tableElement, "位置", "t0136");
                Element horizontalElement = XmlElementHelper.addElement(positionElement, "水平", "t0176", "相对于");
                byte hRelation = position.getHorizontalRelation();
                // Relation 0 is written as margin, 1 as page, and any other value as column.
                XmlElementHelper.setAttribute(horizontalElement, "t0176", "相对于",
                        hRelation == 0 ? "margin" : (hRelation == 1 ? "page" : "column"));
                byte hAlign = position.getHorizontalAlignment();
				// Alignment -1 writes an absolute position in points; any other value writes a
				// relative reference point instead.
				if (hAlign == -1) {
					XmlElementHelper.setAttribute(XmlElementHelper.addElement(horizontalElement, "绝对", "t0177", "值"),
                            "t0177", "值", Float.toString(position.getHorizontalPosition() / UnitConstants.UNITS_PER_POINT));
				} else {
					Element alignElement2 = XmlElementHelper.addElement(horizontalElement,
                            "相对", "t0178", "参考点 值");
					switch (hAlign) {
					case 1:
						XmlElementHelper.setAttribute(alignElement2, "t0178", "参考点",
								"center");
						break;
					case 2:
						XmlElementHelper.setAttribute(alignElement2, "t0178", "参考点",
								"right");
						break;
					case 4:
						XmlElementHelper.setAttribute(alignElement2, "t0178", "参考点",
								"right");
						break;
					default:
						XmlElementHelper.setAttribute(alignElement2, "t0178", "参考点",
								"left");
						break;
					}
				}// 水平位置结束

                Element verticalElement = XmlElementHelper.addElement(positionElement, "垂直", "t0179", "相对于");
                byte vRelation = position.getVerticalRelation();
				XmlElementHelper.setAttribute(verticalElement,
                        "t0179", "相对于", (vRelation == 0)?("margin"):((vRelation == 1)?("page"):("paragraph")));
                byte vAlign = position.getVerticalAlignment();
                if (vAlign == -1) {
                    XmlElementHelper.setAttribute(XmlElementHelper.addElement(verticalElement, "绝对", "t0180", "值"),
                            "t0180", "值", Float.toString(position.getVerticalPosition() / UnitConstants.UNITS_PER_POINT));
                } else {
                    Element vAlignElement = XmlElementHelper.addElement(verticalElement, "相对", "t0181", "参考点 值");
                    switch (vAlign) {
                    case 0:
                        XmlElementHelper.setAttribute(vAlignElement, "t0181", "参考点", "top");
                        break;
                    case 1:
                        XmlElementHelper.setAttribute(vAlignElement, "t0181", "参考点", "center");
                        break;
                    case 2:
                        XmlElementHelper.setAttribute(vAlignElement, "t0181", "参考点", "bottom");
                        break;
                    case 4:
                        XmlElementHelper.setAttribute(vAlignElement, "t0181", "参考点", "right");
                        break;
                    default:
                        XmlElementHelper.setAttribute(vAlignElement, "t0181", "参考点", "top");
                    }
                }// 垂直位置结束
			} else {
                // An out-of-range align falls back to 0 so the HORIZONTAL_ALIGNS lookup stays in
                // bounds. The left indent is written only when align is 0.
                if (align < 0 || align > 2) {
                    align = 0;
                }
                XmlElementHelper.setText(XmlElementHelper.addElement(tableElement, "对齐", "t0133"),
                        UofConstants.HORIZONTAL_ALIGNS[align]);
                if (align == 0) {
                    XmlElementHelper.setText(
                            XmlElementHelper.addElement(tableElement, "左缩进", "t0134"), Float.toString(indent));
                }
            }
			// Borders fall back to the default cell style when the table has none. The fill
			// pattern is looked up from the table again and gets that style as is.
			CellStyle style = styleTable.getStyle(tableModel.getStyleIndex());
            if (style == null) {
                style = FontUtil.getDefaultCellStyle(textTable);
            }
			writeBorders(tableElement, style);
            writeFillPattern(tableElement, styleTable.getStyle(tableModel.getStyleIndex()), true);
            Object isAutoFill = textTable.getAttribute(203, 6);
            // A missing attribute counts as auto-fit.
            if (isAutoFill == null || Integer.valueOf(1).equals(isAutoFill)) {
                XmlElementHelper.setAttribute(XmlElementHelper.addElement(tableElement, "自动调整大小", "t0140", "值"), "t0140", "值", "true");
            }

            // pad is ordered top, left, bottom, right, so index 3 is written as right and index 2
            // as bottom. Any array that is not exactly four long writes no default margin element,
            // and non-positive entries are written as "0".
            if (pad != null && pad.length == 4) {
                Element gapElement = XmlElementHelper.addElement(tableElement, "默认单元格边距", "t0141", "上 左 右 下");
                XmlElementHelper.setAttribute(gapElement, "t0141", "上", pad[0] > 0 ? Float.toString(pad[0] / 1000.0F) : "0");
                XmlElementHelper.setAttribute(gapElement, "t0141", "左", pad[1] > 0 ? Float.toString(pad[1] / 1000.0F) : "0");
                XmlElementHelper.setAttribute(gapElement, "t0141", "右", pad[3] > 0 ? Float.toString(pad[3] / 1000.0F) : "0");
                XmlElementHelper.setAttribute(gapElement, "t0141", "下", pad[2] > 0 ? Float.toString(pad[2] / 1000.0F) : "0");
            }
            Integer rowGap = (Integer) textTable.getAttribute(203, 0);
            // -1 is kept and written as a gap of 0. Zero and other negative values write no
            // spacing element.
            if(rowGap!=null&&(rowGap.intValue()>0||rowGap.intValue()==-1))	{
				float	gap	=	rowGap.intValue()==-1?0:(float)FontUtil.convertLength(rowGap.intValue())/1000;
				XmlElementHelper.setText(XmlElementHelper.addElement(tableElement,"默认单元格间距","t0142"),Float.toString(gap));
			}
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return tableElement;
    }


    /**
     * 生成行属性
     */
    private Element buildRowProperties(Element	rowsElement,	int row,	TableModel	tableModel)	throws Exception {
        Element	rowElement	=	XmlElementHelper.addElement(rowsElement,	"行",	"t0143");
        Element	rowPropElement	=	XmlElementHelper.addElement(rowElement,	"表行属性",	"t0144");
        try	{
            int	height	=	tableModel.getRowAttribute(row,	16260);
            // Integer.MAX_VALUE stands for no height and is treated like 0, so no height element
            // is written.
            if	(height	==	Integer.MAX_VALUE)	{
				height	=	0;
			}
            if	(height	>	0)	{
				String	heightStr	=	Float.toString((float)height/1000);
                Element	hElement	=	XmlElementHelper.addElement(rowPropElement, "高度", "t0145", "固定值 最小值");
                if (Integer.valueOf(1).equals(tableModel.getRowAttribute(row, 16269))) {
                    XmlElementHelper.setAttribute(hElement,	"t0145", "固定值", heightStr);
				} else {
					XmlElementHelper.setAttribute(hElement,	"t0145", "最小值", heightStr);
				}
			}
            if	(tableModel.getRowAttribute(row,	16261)	==	1)	{
				XmlElementHelper.setAttribute(XmlElementHelper.addElement(rowPropElement, "跨页", "t0146", "值"),
                        "t0146", "值", "true");
			}
            if	(tableModel.getRowAttribute(row,	16262)	==	1)	{
				XmlElementHelper.setAttribute(XmlElementHelper.addElement(rowPropElement, "表头行", "t0147", "值"),
                        "t0147", "值", "true");
			}
        }	catch	(Exception	e)	{
			ErrorLogger.logException(e);
		}
        return rowElement;
    }


    /**
     * 创建单元格属性
     */
    private void buildCellProperties(Element	cellsElement,	TextTable	textTable,	TableModel	tableModel,	int	row,	int	col,int	numrow, int numcol, CellStyle frontCellStyle,
                                     CellSpan span, boolean relativeWidth, boolean canEditCanIncONLY, int[] padData, CellStyle rowattrCellStyle) throws Exception {
        Element	cellElement	=	XmlElementHelper.addElement(cellsElement,	"单元格",	"t0148");
        Element	cellPropElement	=	XmlElementHelper.addElement(cellElement,	"单元格属性",	"t0149");
        try	{
            int	colWidth	=	tableModel.getCellAttribute(row,	col,	16265);
            // Integer.MAX_VALUE or a non-positive width writes no width element.
            if	(colWidth	!=	Integer.MAX_VALUE	&&	colWidth	>	0)	{
				Element	colWElement	=	XmlElementHelper.addElement(cellPropElement, "宽度", "t0150", "绝对值 相对值");
				if	(!relativeWidth)	{
                    int width = FontUtil.convertLength(colWidth);
					// The converted width is capped at 1584000 before dividing by 1000, which
					// matches the 1584 cap on the absolute table width.
					if	(width	>	1584000)	{
						width	=	1584000;
					}
                    XmlElementHelper.setAttribute(colWElement, "t0150", "绝对值", Float.toString(width/1000.0F));
				}	else	{
					// The relative width is capped at 100000, which is 100.0 after dividing by
					// 1000.
					if	(colWidth>100000){
						colWidth=100000;
					}
					XmlElementHelper.setAttribute(colWElement,	"t0150",	"相对值",	Float.toString((float)colWidth/1000));
				}
			}
            Element	marginElement	=	XmlElementHelper.addElement(cellPropElement, "单元格边距", "t0151", "上 左 右 下");
            // When attribute 16267 is 0, padding comes from the cell style, with a missing side
            // written as "0". Otherwise padData is used, read at indexes 0 to 3 in the same top,
            // left, bottom, right order as pad.
            if (tableModel.getCellAttribute(row, col, 16267) == 0) {
                XmlElementHelper.setAttribute(marginElement, "t0151", "上", frontCellStyle.hasTopPadding ? Float.toString(FontUtil.convertLength(frontCellStyle.topPadding) / 1000.0F) : "0");
                XmlElementHelper.setAttribute(marginElement, "t0151", "左", frontCellStyle.hasLeftPadding ? Float.toString(FontUtil.convertLength(frontCellStyle.leftPadding) / 1000.0F) : "0");
                XmlElementHelper.setAttribute(marginElement, "t0151", "右", frontCellStyle.hasRightPadding ? Float.toString(FontUtil.convertLength(frontCellStyle.rightPadding) / 1000.0F) : "0");
                XmlElementHelper.setAttribute(marginElement, "t0151", "下", frontCellStyle.hasBottomPadding ? Float.toString(FontUtil.convertLength(frontCellStyle.bottomPadding) / 1000.0F) : "0");
            } else if (padData != null && padData.length > 0) {
                XmlElementHelper.setAttribute(marginElement, "t0151", "上", Float.toString(padData[0] / 1000.0F));
                XmlElementHelper.setAttribute(marginElement, "t0151", "左", Float.toString(padData[1] / 1000.0F));
                XmlElementHelper.setAttribute(marginElement, "t0151", "右", Float.toString(padData[3] / 1000.0F));
                XmlElementHelper.setAttribute(marginElement, "t0151", "下", Float.toString(padData[2] / 1000.0F));
            }
            // 合并单元格的跨行跨列及结束位置
            int spanRow = 1, spanCol = 1;
            // tempRow and tempCol are the exclusive end row and end column of the cell, one past
            // row and col when there is no span. For example, row 2 with a row span of 3 gives 5.
            int tempRow = row + 1, tempCol = col + 1;
            if (span != null) {
                spanRow = span.getRowSpan();
                if (spanRow > 1) {
                    tempRow = row + spanRow;
                }
                spanCol = span.getColumnSpan();
                if (spanCol > 1) {
                    tempCol = col + spanCol;
                }
            }
			writeBordersWithDefaults(cellPropElement, frontCellStyle,
                    styleTable.getStyle(tableModel.getStyleIndex()), col, row, numcol, numrow, textTable, canEditCanIncONLY, tempCol, tempRow);
			writeFillPattern(cellPropElement, frontCellStyle, false);
            int valign = 0;
            // The cell's own vertical alignment wins over the row's. An out-of-range value falls
            // back to 0 so the VERTICAL_ALIGNS lookup stays in bounds, and 0 is used when neither
            // style sets one.
            if (frontCellStyle.hasVerticalAlign) {
                valign		=		frontCellStyle.verticalAlign;
                if (valign >= UofConstants.VERTICAL_ALIGNS.length || valign < 0) {
                    valign	=	0;
                }
            } else if (rowattrCellStyle != null && rowattrCellStyle.hasVerticalAlign) {
                valign	=	rowattrCellStyle.verticalAlign;
                if (valign >= UofConstants.VERTICAL_ALIGNS.length || valign < 0) {
                    valign	=	0;
                }
            }
            XmlElementHelper.setText(XmlElementHelper.addElement(cellPropElement, "垂直对齐方式", "t0154"),
                    UofConstants.VERTICAL_ALIGNS[valign]);
            // Spans of 1 are not written.
            if	(spanRow	>	1)	{
				XmlElementHelper.setAttribute(XmlElementHelper.addElement(cellPropElement, "跨行", "t0155", "值"),
						"t0155",	"值",	Integer.toString(spanRow));
			}
            if	(spanCol	>	1)	{
				XmlElementHelper.setAttribute(XmlElementHelper.addElement(cellPropElement, "跨列", "t0156", "值"),
						"t0156",	"值",	Integer.toString(spanCol));
			}
            XmlElementHelper.addBooleanElement(cellPropElement,	"自动换行",	"t0157",	"值",
					frontCellStyle.hasWrapText && frontCellStyle.wrapText);
            XmlElementHelper.addBooleanElement(cellPropElement, "适应文字", "t0158", "值",
                    frontCellStyle.hasShrinkToFit && frontCellStyle.shrinkToFit);
        }	catch	(Exception	e)	{
			ErrorLogger.logException(e);
		}
        // Content paragraphs are written after the cell properties. Only content that is a
        // CellSpan, with a table present, produces paragraphs here; the span's row count gives the
        // number of paragraphs to read.
        Object	quote	=	TableHelper.getCellContent(tableModel,	row,	col);
        if	(quote	instanceof	CellSpan	&&	textTable	!=	null)	{
			CellSpan	sp	=	(CellSpan)quote;
			int	start	=	sp.getStartIndex();
			int	end	=	start	+	sp.getRowSpan();
			for	(;	start	<	end;	start++)	{
				Object[]	runs	=	textTable.getParagraph(start);
				int	serial	=	textTable.getParagraphType(start);
                // cellOffset is set only while the last paragraph of the span is written, so
                // writeParagraph sees the end offset of the cell there. It is reset to -1 after
                // every paragraph, so all earlier paragraphs see -1.
                if (start == end - 1) {
                    // 最后一个段落: 起始偏移加上各子元素长度
                    cellOffset = ((ParagraphElement)runs[0]).getStartOffset(context);
                    // Index 0 of runs holds the paragraph element, and the leaf runs follow it; a
                    // null entry ends the list. For example, a start offset of 40 with runs of
                    // length 3 and 5 gives 48.
                    for (int m = 1, mlen = runs.length; m < mlen; m++) {
                        LeafElement cds = (LeafElement)runs[m];
                        if (cds == null) {
                            break;
                        }
						cellOffset += cds.getLength();
					}
				}
				writeParagraph(cellElement, runs, serial, null, -1);
				cellOffset	=	-1;
			}
		}
    }
}
