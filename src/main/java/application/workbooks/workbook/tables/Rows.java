/*
 * Exposes a rectangular CellRange of a table as a row collection for macro code. Each method first
 * checks that the range is still live, then reads its start and end rows and columns and hands the
 * work to the TableModel of the owning Table. Per-row properties go through one
 * Cells/CellAttribute pair that is written back after every row. Single-row access goes through
 * getRow, which rejects rows broken by vertical merges. Once the last row is removed the range
 * becomes null, and later calls to the checking methods throw NullPointerException.
 */
package application.workbooks.workbook.tables;

import application.exceptions.MacroRunException;
import application.workbooks.workbook.style.border.BorderAttribute;
import application.workbooks.workbook.style.border.ShadingAttribute;

import emo.document.style.ShadingData;
import emo.document.style.BorderData;
import emo.document.table.TableModel;
import emo.document.table.CellRange;
import emo.document.table.CellFormat;
import emo.ss.formula.LengthConverter;

public class Rows {
    /**
     * Owning table; every model call goes through its TableModel.
     */
    private Table table;
    /**
     * Rows covered, inclusive at both ends. It becomes null once the last row is removed, and
     * removeRow decrements its endRow in place, so it may be the very object the table model
     * holds.
     */
    private CellRange mcellrange;

    /**
     * The range is stored as given, not copied; removeRow relies on comparing it by identity with
     * the table's own range.
     */
    public Rows(Table table, CellRange cellRange) {
        this.table = table;
        this.mcellrange = cellRange;
    }

    /**
     * Package-level accessor; it returns the live range and does not check for null.
     */
    CellRange getMRows() {
        return this.mcellrange;
    }

    /**
     * 在指定行的前面或后面添加一行.
     *
     * @param beforeRow    一个 Row 参数,在此参数的前面或后面添加一行
     * @param insertBefore 一个 InsertBehavior 常量
     * @return 一个 Row 对象，使用它可引用新添加的行
     */
    public Row addRow(Row beforeRow, int insertBefore) {
        checkIsNull();

        // A null reference row is refused before insertBefore is looked at.
        if (beforeRow == null) {
            throw new MacroRunException("参数不能为空: beforeRow");
        }

        // Only 0 and 1 are accepted: 0 inserts before the reference row, 1 inserts after it.
        if (insertBefore < 0 || insertBefore > 1) {
            throw new MacroRunException("常量不存在: " + insertBefore);
        }

        // The insertion runs in the model of the reference row's table, not this.table's.
        TableModel mTableModel = beforeRow.getTable().getMTable();
        boolean before = insertBefore == 0;
        CellRange mRow = beforeRow.getMRow();
        // The reference row's full bounds are passed; a null result from the model is returned as
        // null rather than raising an error.
        CellRange added = mTableModel.insertRow(before,
                mRow.getStartRow(), mRow.getStartCol(),
                mRow.getEndRow(), mRow.getEndCol());

        return added == null ? null : new Row(this.table, added);
    }

    /**
     * 返回指定的一行
     *
     * @param index 从0开始计数
     * @return Row 对象
     */
    public Row getRow(int index) {
        checkIsNull();

        // The index is relative to the range; for rows 3..6 the count is 4, so indexes 0 to 3 are
        // valid.
        if (index < 0 || index > this.getCount() - 1) {
            throw new MacroRunException("参数越界: " + index);
        }

        TableModel mTable = this.table.getMTable();
        // Turns the relative index into a table row; with rows 3..6, index 2 gives row 5.
        int row = this.mcellrange.getStartRow() + index;
        CellRange mRow = mTable.getRowRange(row);

        //判断该行是否为合并的行，合并的行不允许访问
        if (mRow == null || !mTable.isSingleRow(row)) {
            // A missing row range is refused with the same message as a merged row.
            throw new MacroRunException("必须满足前置条件：无法访问此集合中单独的行，因为表格中有纵向合并的单元格");
        }

        return new Row(this.table, mRow);
    }

    /*
     * 返回表格中的行数.
     */
    public int getCount() {
        checkIsNull();
        // The count is inclusive: rows 2..5 give 5 - 2 + 1 = 4. Nothing clamps the result, so a
        // range whose end lies before its start gives zero or less.
        int startRow = this.mcellrange.getStartRow();
        int endRow = this.mcellrange.getEndRow();
        return endRow - startRow + 1;
    }

    /*
     * 选定表格中的所有行,必须要有Table对象
     */
    public void select() {
        checkIsNull();
        TableModel table = this.table.getMTable();
        int startRow = this.mcellrange.getStartRow();
        int endRow = this.mcellrange.getEndRow();
        // The column bounds are passed too, so only the range's rectangle is selected.
        table.select(startRow, this.mcellrange.getStartCol(), endRow, this.mcellrange.getEndCol());
    }

    /**
     * 删除表格中的所有行
     */
    public void delete() {
        checkIsNull();
        // It always removes index 0. The null test stops the loop once removeRow clears the range,
        // so getCount is never reached on a null range.
        while (this.mcellrange != null && this.getCount() > 0) {
            this.removeRow(0);
        }
    }

    public void removeRow(int index) {
        checkIsNull();
        TableModel mTable = this.table.getMTable();

        // Same bounds check as getRow. getRow still throws afterwards if the row is part of a
        // vertical merge, so delete stops there too.
        if (index < 0 || index > this.getCount() - 1) {
            throw new MacroRunException("参数越界: " + index);
        }

        Row row = this.getRow(index);
        // The Row deletes the row from the model; the bookkeeping below only fixes this
        // collection's own range.
        row.delete();
        row = null;
        // The table shrinks its own range; a range over part of it shrinks here.
        if (this.mcellrange != mTable.getRange())
            this.mcellrange.endRow--;

        // A one-row range such as 4..4 drops to endRow 3, giving a count of 0, and is then
        // cleared.
        if (this.getCount() == 0)
            this.mcellrange = null;
    }

    /**
     * 均分表格所有行的行高.
     */
    public void averageRowHeight() {
        checkIsNull();

        TableModel mTable = this.table.getMTable();
        int startRow = this.mcellrange.getStartRow();
        int endRow = this.mcellrange.getEndRow();
        // The first argument is passed as true together with the range rectangle, so only these
        // rows are evened out.
        mTable.averageRows(true, startRow, this.mcellrange.getStartCol(), endRow, this.mcellrange.getEndCol());
    }

    /**
     * 设置表格中所有行的行高
     *
     * @param heightInPoints 行高值（磅）
     */
    public void setRowHeight(float heightInPoints) {
        checkIsNull();

        // Heights from 0 to 1584 points, both inclusive, are accepted.
        if (heightInPoints < 0 || heightInPoints > 1584) {
            throw new MacroRunException("参数越界: " + heightInPoints);
        }

        TableModel mTable = this.table.getMTable();
        int startRow = this.mcellrange.getStartRow();
        int endRow = this.mcellrange.getEndRow();
        // One Cells wrapper and one CellAttribute serve the whole loop. Each row's value is set on
        // that attribute and written back at once.
        Cells mCells = new Cells(this.table, this.mcellrange);
        CellAttribute mAttribute = mCells.getCellAttribute();

        for (int row = startRow; row <= endRow; row++) {
            // The same input converts to the same value on every pass.
            float newSize = LengthConverter.convert(3, heightInPoints);
            mAttribute.getMCellAttribute().setRowHeight(newSize, row);
            mCells.setCellAttribute(mAttribute);
        }
    }

    /**
     * 设置行高类型
     *
     * @param rule RowHeightRule 对象的常量
     */
    public void setRowHeightMeasure(int rule) {
        checkIsNull();

        if (rule < 0 || rule > 2) {
            throw new MacroRunException("常量不存在: " + rule);
        }

        TableModel mTable = this.table.getMTable();
        int startRow = this.mcellrange.getStartRow();
        int endRow = this.mcellrange.getEndRow();
        Cells mCells = new Cells(this.table, this.mcellrange);
        CellAttribute mAttribute = mCells.getCellAttribute();
        // Rule 0 takes the first branch; rules 1 and 2 take the second.
        boolean exactly = (rule == 0) ? false : true;

        if (!exactly) {//AutoRow
            for (int row = startRow; row <= endRow; row++) {
                // In the first branch each row's height is set to 0; the flag from the other
                // branch is not touched.
                mAttribute.getMCellAttribute().setRowHeight(0f, row);
                mCells.setCellAttribute(mAttribute);
            }
        } else {//Exactly or AtLeast
            // Rule 2 sets the height-auto flag to true and rule 1 sets it to false. The heights
            // themselves are left unchanged.
            boolean auto = rule == 2 ? true : false;
            for (int row = startRow; row <= endRow; row++) {
                mAttribute.getMCellAttribute().setHeightAuto(auto, row);
                mCells.setCellAttribute(mAttribute);
            }
        }
    }

    /**
     * 指定是否允许行中的单元格分页到下一页上
     *
     * @param allowBreakAcrossPages 是否允许跨页断行
     */
    public void setAllowRowSpan(boolean allowBreakAcrossPages) {
        checkIsNull();

        TableModel mTable = this.table.getMTable();
        int startRow = this.mcellrange.getStartRow();
        int endRow = this.mcellrange.getEndRow();
        Cells mCells = new Cells(this.table, this.mcellrange);
        CellAttribute mAttribute = mCells.getCellAttribute();
        // Same per-row pattern as setRowHeight: set the flag for one row, then write the whole
        // attribute back.
        for (int row = startRow; row <= endRow; row++) {
            mAttribute.getMCellAttribute().setAllowRowSpan(allowBreakAcrossPages, row);
            mCells.setCellAttribute(mAttribute);
        }
    }

    /**
     * 指定在拆分到下一页上时是否在起始行处重复行中文字信息
     *
     * @param repeat 是否作为标题行重复
     */
    public void setTitleRow(boolean repeat) {
        checkIsNull();

        TableModel mTable = this.table.getMTable();
        int startRow = this.mcellrange.getStartRow();
        int endRow = this.mcellrange.getEndRow();
        Cells mCells = new Cells(this.table, this.mcellrange);
        CellAttribute mAttribute = mCells.getCellAttribute();

        // Each row in the range gets the same repeat flag.
        for (int row = startRow; row <= endRow; row++) {
            mAttribute.getMCellAttribute().setTitleRow(repeat, row);
            mCells.setCellAttribute(mAttribute);
        }
    }

    public Row previousRow() {
        checkIsNull();

        int startRow = this.mcellrange.getStartRow();
        TableModel mTable = this.table.getMTable();
        // The search starts from the range's first row. Null comes back when the model has no
        // range for it.
        CellRange mRow = mTable.getRowRange(startRow);
        if (mRow == null) {
            return null;
        }
        Row current = new Row(this.table, mRow);
        Row previous = current.previousRow();
        // The row before is refused if vertical merges cover it, as getRow refuses such rows.
        if (mTable.isSingleRow(previous.getMRow().getStartRow()))
            return previous;
        else {
            throw new MacroRunException("必须满足前置条件：无法访问此集合中单独的行，因为表格中有纵向合并的单元格");
        }
    }

    public Row nextRow() {
        checkIsNull();

        int endRow = this.mcellrange.getEndRow();
        TableModel mTable = this.table.getMTable();
        // Mirrors previousRow, starting from the range's last row.
        CellRange mRow = mTable.getRowRange(endRow);
        if (mRow == null)
            return null;
        Row current = new Row(this.table, mRow);
        Row next = current.nextRow();
        if (mTable.isSingleRow(next.getMRow().getStartRow()))
            return next;
        else {
            throw new MacroRunException("必须满足前置条件：无法访问此集合中单独的行，因为表格中有纵向合并的单元格");
        }
    }

    /**
     * 返回 BorderAttribute 对象，该对象表示指定单元格的边框设置
     */
    public BorderAttribute getBorderAttribute() {
        checkIsNull();

        TableModel mTable = this.table.getMTable();
        int startRow = this.mcellrange.getStartRow();
        int startCol = this.mcellrange.getStartCol();
        int endRow = this.mcellrange.getEndRow();
        int endCol = this.mcellrange.getEndCol();
        // One CellFormat is read for the whole rectangle. Its border, if null, makes this method
        // return null.
        CellFormat format = mTable.getCellFormat(startRow, startCol, endRow, endCol);
        BorderData border = format.getBorder();
        if (border == null) {
            return null;
        }
        return new BorderAttribute(border);
    }

    /**
     * 用 BorderAttribute 对象指定指定单元格的边框设置
     *
     * @param borderAttribute 一个 BorderAttribute 对象
     */
    public void setBorderAttribute(BorderAttribute borderAttribute) {
        checkIsNull();

        if (borderAttribute == null) {
            throw new MacroRunException("参数不能为空: borderAttribute");
        }

        TableModel mTable = this.table.getMTable();
        int startRow = this.mcellrange.getStartRow();
        int startCol = this.mcellrange.getStartCol();
        int endRow = this.mcellrange.getEndRow();
        int endCol = this.mcellrange.getEndCol();
        CellFormat format = mTable.getCellFormat(startRow, startCol, endRow, endCol);
        BorderData border = borderAttribute.getMBorderAttribute();
        // A border with no lines is reset before it is applied.
        if (border.getLineCount() == 0)
            border.reset();
        // The type is set on the caller's BorderData before it is attached to the format and
        // written back over the whole rectangle.
        border.setType(2);
        format.setBorder(border);
        mTable.setCellFormat(startRow, startCol, endRow, endCol, format);
    }

    /**
     * 返回 ShadingAttribute 对象，用于指定表格单元格上指定的底纹格式。
     */
    public ShadingAttribute getShadingAttribute() {
        checkIsNull();

        TableModel mTable = this.table.getMTable();
        int startRow = this.mcellrange.getStartRow();
        int startCol = this.mcellrange.getStartCol();
        int endRow = this.mcellrange.getEndRow();
        int endCol = this.mcellrange.getEndCol();
        CellFormat format = mTable.getCellFormat(startRow, startCol, endRow, endCol);
        ShadingData shading = format.getShading();
        if (shading == null) {
            return null;
        }
        return new ShadingAttribute(shading);
    }

    /**
     * 利用 Shading 对象指定表格对象中指定单元格的底纹格式。
     *
     * @param shadingAttribute 一个 ShadingAttribute
     */
    public void setShadingAttribute(ShadingAttribute shadingAttribute) {
        checkIsNull();

        if (shadingAttribute == null) {
            throw new MacroRunException("参数不能为空: shadingAttribute");
        }

        TableModel mTable = this.table.getMTable();
        int startRow = this.mcellrange.getStartRow();
        int startCol = this.mcellrange.getStartCol();
        int endRow = this.mcellrange.getEndRow();
        int endCol = this.mcellrange.getEndCol();
        CellFormat format = mTable.getCellFormat(startRow, startCol, endRow, endCol);
        ShadingData shading = shadingAttribute.getMShadingAttribute();
        // Unlike the border setter, shading is never reset. Its type is set, and it is written
        // back over the rectangle.
        shading.setType(2);
        format.setShading(shading);
        mTable.setCellFormat(startRow, startCol, endRow, endCol, format);
    }

    /*
     * 返回对象的字符串表示形式。
     */
    @Override
    public String toString() {
        // After every row has been removed this returns null instead of a string; otherwise
        // Object's default form is used.
        if (this.mcellrange == null)
            return null;
        else {
            return super.toString();
        }
    }

    /**
     * Guard called first by every public method except toString; it throws a bare
     * NullPointerException once the range is null.
     */
    private void checkIsNull() {
        if (this.mcellrange == null) {
            throw new NullPointerException();
        }
    }
}
