package app.uof;

import emo.shape.model.TableShapeUtil;
import emo.shape.model.TextTableShape;
import emo.fc.util.ErrorLogger;
import app.uof.CellAttributeHelper;
import emo.graphics.paint.FillStyleUtil;
import emo.attr.AngleUnit;
import emo.attr.BarKey;
import emo.attr.CellRange;
import emo.attr.AttrStore;
import emo.ss.model.Cell;
import emo.ss.model.style.CellStyle;
import emo.ss.model.style.StyleRepository;
import emo.ss.model.Sheet;
import emo.table.model.AreaRef;
import emo.table.model.FontSource;
import emo.table.model.AttributeWriter;
import emo.text.model.ArrayUtil;
import emo.text.model.FormulaNode;
import emo.text.model.Attributes;

import java.awt.Color;
import java.util.Vector;
import org.dom4j.Element;
import org.dom4j.io.EXMLWriter;

public abstract class AbstractTableExporter {
    protected FontSource context;
    protected AttributeWriter attrHelper;
    protected AngleUnit attributeModel;
    protected BarKey documentContext;
    private StyleRepository styleTable;
    protected AttrStore colorContext;

    /**
     * Writes one text-table shape as a 文字表 element, row by row. When writer is non-null, each
     * finished part is streamed and then detached so the in-memory tree does not keep rows that
     * were already written. Any exception is logged and swallowed, so output may stop part-way
     * through the table.
     */
    private void writeShape(Element parent, Object[] args, EXMLWriter writer){

        try{
            Object param = args[0];
            // The node's own attribute 16048 selects which entry of attribute list 89 holds the
            // shape. A negative value means the node has no shape, and nothing is written.
            int i = ArrayUtil.getIntAttribute(((FormulaNode)param).getOwnAttributes(), 16048);
            if(i < 0 || i >(this.attributeModel.getAttributeCount(89)))
                return;

            Object shape = this.attributeModel.getAttribute(89, i);
            if(!(shape instanceof TextTableShape))
                return;

            TextTableShape textTable = (TextTableShape)shape;
            if (documentContext == null || documentContext.getBook() == null) {
                return;
            }
            int index = textTable.getSheetIndex();
            Sheet sheet = documentContext.getBook().getSheet(index);
            if (sheet == null) {
                return;
            }

            AngleUnit theSource = sheet.getAttributes();
            if (theSource == null) {
                return;
            }

            if (styleTable == null) {
                styleTable = documentContext.getBook().getStyleRepository();
            }

            int st = 0;

            // Works on a clone because matched ranges are removed as their last row is passed.
            // Removing from the sheet's own list would change the sheet itself.
            Vector ranges = null;
            if (sheet.getMergedRanges() != null) {
                ranges = (Vector) sheet.getMergedRanges().clone();
            }

            st = textTable.getRowCount();
            int ed = textTable.getColumnCount() - 1;

            float[] colWidth = new float[ed];
            for (int x = 0; x < ed; x++) {
                // Integer.MAX_VALUE means no width is set; it is replaced by 25000. Widths are
                // divided by 1000, so 25000 becomes 25.0 and 12500 becomes 12.5.
                int cWidth = sheet.getColumnWidth(x, 16263);
                if (Integer.MAX_VALUE == cWidth) {
                    cWidth = 25000;
                }
                colWidth[x] = ((float) cWidth / 1000);
            }

            Element e = XmlElementHelper.addElement(parent, "文字表", "t0128", "类型");

            if (writer != null) {
                writer.writeBeginElement(e);

            }

            Attributes tableAttr = ((FormulaNode)param).getAttributes();
            int eventTrigger = CellAttributeHelper.resolveTableFormat(tableAttr, theSource, attrHelper.getLayoutMode(tableAttr) == 1, context , attrHelper);

            int[] parameter = CellAttributeHelper.getTableIndexes(theSource);

            CellStyle defStyle = styleTable.getStyle(sheet.getStyleIndex());

            Element props = buildTextTableProperties(e, theSource,  sheet, eventTrigger, parameter, tableAttr, textTable, colWidth);
            if (writer != null) {
                writer.write(props);
                props.detach();

            }

            // flag is true when table attribute 203/0 is present and nonzero. flag11 is true only
            // when 203/12 equals exactly 1. Both are passed unchanged to every cell.
            boolean flag = false;
            Integer code = (Integer) theSource.getAttribute(203, 0);
            if (code != null && code != 0) {
                flag = true;
            }

            boolean flag11 = false;
            if (Integer.valueOf(1).equals(theSource.getAttribute(203, 12))) {
                flag11 = true;
            }
            for(int y = 0; y <st; y++){
                Element row = buildRowProperties(e, y, sheet);
                // cont turns true at the first content cell of the row. Columns before it are
                // collapsed into one span cell of width added, which is x minus spanNullCell. For
                // example, if the first content is at x = 4 and one earlier cell is marked merged,
                // the span is 3.
                boolean cont = false;
                int added = 0;
                int spanNullCell = 0;
                // rea is the row's end column. Cells at or after it are not written as content.
                int rea = CellAttributeHelper.getRowEndColumn(y, ed, sheet);
                int x = 0;
                while (x < ed) {
                    Cell ccell = sheet.getCell(y, x);
                    boolean br = false;
                    if (ccell != null && (TableShapeUtil.getCellContent(sheet, y, x)) instanceof AreaRef) {
                        if (x < rea) {
                            CellStyle style = styleTable.getStyle(ccell.getAttrIndex());

                            // The leading span is emitted only once per row, and only if it covers
                            // at least one column.
                            if (cont == false) {
                                cont = true;
                                added = x - spanNullCell;

                                if (added > 0) {
                                    addColumnSpan(row, added);
                                }
                            }
                            // A cell whose style index has no entry is treated as having a
                            // default, unmerged style.
                            if (style == null) {
                                style = new CellStyle();
                            }

                            // Merged cells are matched against the remaining ranges by start
                            // column. On the range's first row the whole range is written as one
                            // cell. On the rows below it, its columns are skipped. On its last
                            // row, the range is also dropped from the list.
                            if (ranges != null && style.mergeSet && style.merged) {
                                br = false;
                                int count = ranges.size();
                                for (int n = 0; n <count; n++) {
                                    CellRange cellRange = (CellRange) ranges.get(n);
                                    if (cellRange != null && x == cellRange.getStartColumn()) {
                                        int uu = cellRange.getStartRow();
                                        if (y == uu) {
                                            Cell temp = sheet.getCell(cellRange.getEndRow(), x);
                                            if(temp != null){
                                                CellStyle cellStyle = styleTable.getStyle(temp.getAttrIndex());
                                                if(cellStyle != null){
                                                    // The style is cloned before its bottom border is
                                                    // replaced. The repository style is shared with
                                                    // other cells and must not change.
                                                    style = (CellStyle)style.clone();
                                                    // A merged block shows the bottom edge of its last
                                                    // row, so that row's bottom border is copied onto
                                                    // the top-left style.
                                                    style.bottomBorder = cellStyle.bottomBorder;
                                                    style.bottomColor = cellStyle.bottomColor;
                                                    style.bottomType = cellStyle.bottomType;
                                                    style.bottomWidth = cellStyle.bottomWidth;

                                                }
                                            }
                                            style = CellAttributeHelper.applyRangeStyle(style, styleTable, sheet, y, cellRange.getEndColumn());
                                            buildCellProperties(row,theSource, sheet, y,  x, st,rea,style,cellRange,flag11, flag, parameter, defStyle);

                                            // Skips every column the merged cell covers so they
                                            // are not written again.
                                            x += cellRange.getColumnSpan();
                                            // A range that is only one row high is finished here,
                                            // and it is removed so later rows do not match it.
                                            if (uu == cellRange.getEndRow()) {
                                                ranges.remove(n);
                                            }
                                            br = true;
                                            break;
                                        } else if (y > uu && y < cellRange.getEndRow()) {
                                            x += cellRange.getColumnSpan();
                                            br = true;
                                            break;
                                        } else if (y == cellRange.getEndRow()) {
                                            x += cellRange.getColumnSpan();
                                            ranges.remove(n);
                                            br = true;
                                            break;
                                        }
                                    }
                                }

                                // The style says merged but no remaining range starts at this
                                // column. The cell is written as an ordinary single cell, using a
                                // cloned style with the merge flags cleared.
                                if (br == false) {
                                    style = (CellStyle) style.clone();
                                    style.merged = false;
                                    style.mergeSet = false;
                                    buildCellProperties(row, theSource, sheet, y, x, st, rea,style,null,flag11, flag,parameter,defStyle);

                                    x += 1;
                                }
                                continue;
                            } else {
                                buildCellProperties(row, theSource, sheet, y, x, st, rea, style, null,flag11, flag,parameter,defStyle);
                                x += 1;
                                continue;
                            }

                        }
                    }

                    // Until the first content cell is found, columns are only counted. Merged
                    // cells among them are tallied in spanNullCell and subtracted from the leading
                    // span.
                    if (cont == false) {
                        x++;
                        if (ccell != null) {
                            if (styleTable.getStyle(ccell.getAttrIndex()) != null) {
                                if (styleTable.getStyle(ccell.getAttrIndex()).merged == true) {
                                    spanNullCell++;
                                }
                            }
                        }
                        continue;
                    }
                    // After content has started, the first empty cell or the end column closes the
                    // row. All remaining columns (ed - x) go into one trailing span cell.
                    if (ccell == null || x >= rea) {
                    	br = false;
                        addColumnSpan(row, ed - x);
                        break;
                    } else {
                        x++;
                        continue;
                    }
                }

                if (row.nodeCount() < 2) { // 没有有效的单元格,加一个span=1的扩展列性
                    addColumnSpan(row, 1);
                }

                if (writer != null) {
                    writer.write(row);
                    row.detach();

                }

            }

            if (writer != null) {
                writer.writeEndElement(e);
                writer.flush();
                e.detach();

            }

        }catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Adds a placeholder cell. A span of 1 or less writes only an empty 单元格属性 with no 跨列 child, so
     * the cell covers one column.
     */
    private void addColumnSpan(Element parent, int span){
        Element cell = XmlElementHelper.addElement(parent,"单元格","t0148");
        Element p = XmlElementHelper.addElement(cell, "单元格属性", "t0149");
        try {
            if(span > 1){
                Element colSpan = XmlElementHelper.addElement(p, "跨列", "t0156", "值");

                XmlElementHelper.setAttribute(colSpan, "t0156", "值", Integer.toString(span));
            }
        }catch (Exception e) {
            ErrorLogger.log(e);
        }

    }

    /**
     * Only edges whose flag is set and whose type is not -1 are written. A null style writes
     * nothing, not even the 边框 element.
     */
    private void writeBorders(Element parent, CellStyle style){
        if(style == null){
            return;
        }
        Element e = XmlElementHelper.addElement(parent, "边框", "t0137");
        if(style.leftBorder && style.leftType != -1){
            Element d = XmlElementHelper.addElement(e, "左", "u0057", "类型 宽度 边距 颜色 阴影");
            writeBorderLine(style.leftColor, style.leftType, style.leftWidth, d);
        }

        if(style.topBorder && style.topType != -1){
            Element d = XmlElementHelper.addElement(e, "上", "u0058", "类型 宽度 边距 颜色 阴影");
            writeBorderLine(style.topColor, style.topType, style.topWidth, d);
        }

        if(style.rightBorder && style.rightType != -1){
            Element d = XmlElementHelper.addElement(e, "右", "u0059", "类型 宽度 边距 颜色 阴影");
            writeBorderLine(style.rightColor, style.rightType, style.rightWidth, d);
        }

        if(style.bottomBorder && style.bottomType != -1){
            Element d = XmlElementHelper.addElement(e, "下", "u0060", "类型 宽度 边距 颜色 阴影");
            writeBorderLine(style.bottomColor, style.bottomType, style.bottomWidth, d);
        }

        if(style.diagonal1Border && style.diagonal1Type != -1){
            Element d = XmlElementHelper.addElement(e, "对角线1", "u0061", "类型 宽度 边距 颜色 阴影");
            writeBorderLine(style.diagonal1Color, style.diagonal1Type, style.diagonal1Width, d);
        }

        if(style.diagonal2Border && style.diagonal2Type != -1){
            Element d = XmlElementHelper.addElement(e, "对角线2", "u0062", "类型 宽度 边距 颜色 阴影");
            writeBorderLine(style.diagonal2Color, style.diagonal2Type, style.diagonal2Width, d);
        }


    }



    /**
     * Resolves each edge of a cell. The cell's own border is used when present. Otherwise an outer
     * edge takes the default style's border, and an inner edge takes the table-wide grid line.
     * When sscCase is true, every edge falls back to the grid line.
     */
    private void writeBordersWithDefaults(Element parent, CellStyle style,CellStyle defStyle, final int x, final int y, final int numOfCols,final int numOfRows, AngleUnit theSource, boolean sscCase, int lastCol, int lastRow){

        if (defStyle == null) {
            defStyle = CellAttributeHelper.getDefaultStyle(theSource);
        }
        // -2 marks an absent grid line. Horizontal lines come from attributes 203/18–20, and
        // vertical lines from 203/21–23. A missing width counts as 0, which writeBorderLine turns
        // into "none".
        int h = -2;
        Float hWidth = 0F;
        Color hColor = null;
        Integer temp = (Integer) theSource.getAttribute(203, 18);
        if(temp != null && temp != -2){
            h = temp;
            temp = (Integer) theSource.getAttribute(203, 19);
            if(temp != null){
                hColor = TableShapeUtil.toColor(temp);
            }
            hWidth =(Float) theSource.getAttribute(203, 20);

            if(hWidth != null){
                hWidth = (float) hWidth;
            }
            else{
                hWidth = 0F;
            }
        }

        int v = -2;
        Float vWidth = 0F;
        Color vColor = null;

        temp = (Integer) theSource.getAttribute(203, 21);
        if(temp != null && temp != -2){
            v = temp;
            temp = (Integer) theSource.getAttribute(203, 22);
            if(temp != null){
                vColor = TableShapeUtil.toColor(temp);
            }
            vWidth =(Float) theSource.getAttribute(203, 23);

            if(vWidth != null){
                vWidth = (float) vWidth;
            }
            else{
                vWidth = 0F;
            }
        }

        Element e = XmlElementHelper.addElement(parent, "边框", "t0152");
        if(style.leftBorder && style.leftType != -1){
            Element d = XmlElementHelper.addElement(e, "左", "u0057", "类型 宽度 边距 颜色 阴影");
            writeBorderLine(style.leftColor, style.leftType, style.leftWidth, d);
        }
        else{
            if(defStyle != null){

                // Left and top are outer edges only at column 0 and row 0. Right and bottom are
                // outer when lastCol or lastRow equals the column or row count.
                if(x == 0 && !sscCase){
                    // In the default style, -2 rather than -1 marks an unset edge.
                    if(defStyle.leftBorder && defStyle.leftType != -2){
                        Element d = XmlElementHelper.addElement(e, "左", "u0057", "类型 宽度 边距 颜色 阴影");
                        writeBorderLine(defStyle.leftColor, defStyle.leftType, defStyle.leftWidth, d);
                    }
                }
                else{
                    // An inner edge always gets an element, even when no grid line is set. In that
                    // case v is -2, so it is written as "none".
                    writeBorderLine(vColor, v, vWidth, XmlElementHelper.addElement(e, "左", "u0057", "类型 宽度 边距 颜色 阴影"));
                }
            }
        }


        if(style.topBorder && style.topType != -1){
            Element d = XmlElementHelper.addElement(e, "上", "u0058", "类型 宽度 边距 颜色 阴影");
            writeBorderLine(style.topColor, style.topType, style.topWidth, d);
        }
        else{
            if(defStyle != null){
                if(y == 0 && !sscCase){
                    if(defStyle.topBorder && defStyle.topType != -2){
                        Element d = XmlElementHelper.addElement(e, "上", "u0058", "类型 宽度 边距 颜色 阴影");
                        writeBorderLine(defStyle.topColor, defStyle.topType, defStyle.topWidth, d);
                    }
                }
                else{
                    writeBorderLine(hColor, h, hWidth, XmlElementHelper.addElement(e, "上", "u0058", "类型 宽度 边距 颜色 阴影"));
                }
            }
        }

        if(style.rightBorder && style.rightType != -1){
            Element d = XmlElementHelper.addElement(e, "右", "u0059", "类型 宽度 边距 颜色 阴影");
            writeBorderLine(style.rightColor, style.rightType, style.rightWidth, d);
        }
        else{
            if(defStyle != null){
                if(lastCol == numOfCols && !sscCase){
                    if(defStyle.rightBorder && defStyle.rightType != -2){
                        Element d = XmlElementHelper.addElement(e, "右", "u0059", "类型 宽度 边距 颜色 阴影");
                        writeBorderLine(defStyle.rightColor, defStyle.rightType, defStyle.rightWidth, d);
                    }
                }
                else{
                    writeBorderLine(vColor, v, vWidth, XmlElementHelper.addElement(e, "右", "u0059", "类型 宽度 边距 颜色 阴影"));
                }
            }
        }


        if(style.bottomBorder && style.bottomType != -1){
            Element d = XmlElementHelper.addElement(e, "下", "u0060", "类型 宽度 边距 颜色 阴影");
            writeBorderLine(style.bottomColor, style.bottomType, style.bottomWidth, d);
        }
        else{
            if(defStyle != null){
                if(lastRow == numOfRows && !sscCase){
                    if(defStyle.bottomBorder && defStyle.bottomType != -2){
                        Element d = XmlElementHelper.addElement(e, "下", "u0060", "类型 宽度 边距 颜色 阴影");
                        writeBorderLine(defStyle.bottomColor, defStyle.bottomType, defStyle.bottomWidth, d);
                    }
                }
                else{
                    writeBorderLine(hColor, h, hWidth, XmlElementHelper.addElement(e, "下", "u0060", "类型 宽度 边距 颜色 阴影"));
                }


            }
        }

        if(style.diagonal1Border && style.diagonal1Type != -1){
            Element d = XmlElementHelper.addElement(e, "对角线1", "u0061", "类型 宽度 边距 颜色 阴影");
            writeBorderLine(style.diagonal1Color, style.diagonal1Type, style.diagonal1Width, d);
        }
        else{
            if(defStyle != null){
                // Diagonals have no grid-line fallback and take only the default style's
                // diagonals.
                if(defStyle.diagonal1Border && defStyle.diagonal1Type != -2){
                    Element d = XmlElementHelper.addElement(e, "对角线1", "u0061", "类型 宽度 边距 颜色 阴影");
                    writeBorderLine(defStyle.diagonal1Color, defStyle.diagonal1Type, defStyle.diagonal1Width, d);
                }

            }
        }

        if(style.diagonal2Border && style.diagonal2Type != -1){
            Element d = XmlElementHelper.addElement(e, "对角线2", "u0062", "类型 宽度 边距 颜色 阴影");
            writeBorderLine(style.diagonal2Color, style.diagonal2Type, style.diagonal2Width, d);
        }
        else{
            if(defStyle != null){
                if(defStyle.diagonal2Border && defStyle.diagonal2Type != -2){
                    Element d = XmlElementHelper.addElement(e, "对角线2", "u0062", "类型 宽度 边距 颜色 阴影");
                    writeBorderLine(defStyle.diagonal2Color, defStyle.diagonal2Type, defStyle.diagonal2Width, d);
                }

            }
        }

    }

    /**
     * The type is "none" when the width is 0 or less or the type is -2. Colour and width are still
     * written in every case.
     */
    private void writeBorderLine(Color color, int type, float width, Element d){

        String style = "none";

        if(!(width <= 0) && type != -2){
            style = typeName(type);
        }
        XmlElementHelper.setAttribute(d, "u", "类型", style);
        XmlElementHelper.setAttribute(d, "u", "颜色", UofAttributeUtil.toHexColor(color));
        XmlElementHelper.setAttribute(d, "u", "宽度", Float.toString(width));
    }

    /**
     * Writes a fill only for fill type 2 with a pattern index from 0 to 60. A fill index of 0 or
     * an unset fill writes nothing.
     */
    private void writeFillPattern(Element e, CellStyle style, boolean withPosition){
        if(style == null || style.fillSet == false || style.fillIndex == 0 ){
            return;
        }

        if(FillStyleUtil.hasFill(colorContext, 268435479, style.fillIndex)){
            if(FillStyleUtil.getFillType(colorContext, 268435479, style.fillIndex) == 2){
                Color backColor = FillStyleUtil.getBackColor(colorContext, 268435479, style.fillIndex);
                int styleIndex = FillStyleUtil.getPatternType(colorContext, 268435479, style.fillIndex);
                if(styleIndex < 0 || styleIndex > 60){
                    return;
                }

                // withPosition only changes the tag: t0138 is used when it is true, t0153 when it
                // is false.
                Element d = XmlElementHelper.addElement(e, (withPosition == false) ?"填充":"填充", withPosition ? "t0138" : "t0153");
                d = XmlElementHelper.addElement(d, "图案", "g0036", "类型 图形引用 前景色 背景色");
                // Pattern 0 writes only the background colour. Pattern 1 writes both colours with
                // no 类型. Higher patterns also write a named 类型.
                if(styleIndex == 0){
                    XmlElementHelper.setAttribute(d, "g0036", "背景色", UofAttributeUtil.toHexColor(backColor));
                }
                else{
                    Color forceColor = FillStyleUtil.getForeColor(colorContext, 268435479, style.fillIndex);
                    if(styleIndex == 1){
                        XmlElementHelper.setAttribute(d, "g0036", "前景色", UofAttributeUtil.toHexColor(forceColor));
                        XmlElementHelper.setAttribute(d, "g0036", "背景色", UofAttributeUtil.toHexColor(backColor));
                    }
                    else{
                        XmlElementHelper.setAttribute(d, "g0036", "类型", UofAttributeUtil.getNumberFormatName(styleIndex));
                        XmlElementHelper.setAttribute(d, "g0036", "前景色", UofAttributeUtil.toHexColor(forceColor));
                        XmlElementHelper.setAttribute(d, "g0036", "背景色", UofAttributeUtil.toHexColor(backColor));
                    }
                }
            }
        }
    }

}
