/*
 * Exports workbooks built in memory through UofSheetExporter and checks the sheets, rows and cell
 * data in the written XML. export calls buildBody, writes the document through EXMLWriter into a
 * byte buffer, then parses that UTF-8 text. As the comment there notes, rows only reach the output
 * during that write, so the assertions run on the parsed text and not on the document object. The
 * tests cover value kinds, formula cells, row heights and their defaults, hidden rows, more than
 * one sheet and merged areas.
 */
package app.uof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.EXMLWriter;
import org.junit.Test;

import emo.common.BarKey;
import emo.common.CellRange;
import emo.ss.model.AttributeStore;
import emo.ss.model.Cell;
import emo.ss.model.Sheet;
import emo.ss.model.style.StyleRepository;
import emo.ss.model.value.CellValueHolder;
import emo.ss.model.value.CellValueInfo;
import emo.ss.model.value.RichText;

public class UofSheetExporterTest {

    private static void collect(Element e, String name, List<Element> found) {
        if (e.getName().equals(name)) {
            found.add(e);
        }
        for (Object o : e.elements()) {
            collect((Element) o, name, found);
        }
    }

    /**
     * Collects matches at any depth in document order, including the start element itself.
     */
    private static List<Element> all(Element root, String name) {
        List<Element> found = new ArrayList<Element>();
        collect(root, name, found);
        return found;
    }

    private static AttributeStore newBook() {
        return new AttributeStore(new BarKey("book", null), new StyleRepository(new HashMap(), new HashMap()));
    }

    private static Element export(AttributeStore book) throws Exception {
        UofSheetExporter exporter = new UofSheetExporter(book);
        exporter.buildBody();
        // the rows were streamed to a temporary file; the writer puts them back in place
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        EXMLWriter writer = new EXMLWriter(out, "UTF-8");
        writer.write(exporter.getDocument());
        writer.close();
        // The text is decoded with the same UTF-8 the writer used; another charset would garble
        // the Chinese element names and values.
        return DocumentHelper.parseText(out.toString("UTF-8")).getRootElement();
    }

    @Test
    public void sheetExportWritesWellFormedXmlHoldingTheCells() throws Exception {
        AttributeStore book = newBook();
        Sheet sheet = book.addSheet(-1, "预算");
        // row 0 and column 0 of the grid are the column and row headers
        sheet.setCell(1, 1, new Cell("收入", -1));
        // A Double becomes type number and a String becomes type text; for the RichText cell only
        // the text is checked, not its type.
        sheet.setCell(1, 2, new Cell(Double.valueOf(1250.5), -1));
        sheet.setCell(2, 1, new Cell(new RichText("备注"), -1));

        Element root = export(book);

        List<Element> sheets = all(root, "工作表");
        assertEquals(1, sheets.size());
        assertEquals("预算", sheets.get(0).attributeValue("名称"));
        List<String> values = new ArrayList<String>();
        for (Element data : all(root, "数据")) {
            values.add(data.attributeValue("数据类型") + ":" + data.getStringValue());
        }
        // Data elements come row by row and then by column: (1,1), (1,2), (2,1).
        assertEquals(3, values.size());
        assertEquals("text:收入", values.get(0));
        assertEquals("number:1250.5", values.get(1));
        assertTrue(values.get(2).endsWith(":备注"));
    }

    @Test
    public void aFormulaCellShowsItsValueAndOnlyRowsWithCellsAreWrittenInPoints() throws Exception {
        AttributeStore book = newBook();
        Sheet sheet = book.addSheet(-1, "合计");
        // Cells sit in rows 2, 3, 4 and 6 only, so four row elements are written and row 6 is the
        // fourth, at index 3.
        sheet.setCell(2, 2, new Cell(Double.valueOf(2), -1));
        sheet.setCell(3, 2, new Cell(Double.valueOf(3), -1));
        sheet.setCell(4, 2, new Cell(new CellValueHolder("=B2+B3", 0, Double.valueOf(5)), -1));
        // row 6 is 20 points high (model lengths are thousandths of a point); rows 1 and 5 are empty
        sheet.setCell(6, 0, new Cell(new CellValueInfo(0, 20000, false), -1));
        sheet.setCell(6, 1, new Cell("end", -1));

        Element root = export(book);
        Element content = all(root, "工作表内容").get(0);
        // No row or column sizes are set on the sheet, so the written defaults are 15.0 and 64.0.
        assertEquals("15.0", content.attributeValue("缺省行高"));
        assertEquals("64.0", content.attributeValue("缺省列宽"));
        List<Element> rows = all(content, "行");
        assertEquals(4, rows.size());
        assertEquals("6", rows.get(3).attributeValue("行号"));
        assertEquals("20.0", rows.get(3).attributeValue("行高"));
        // rows.get(2) is row 4, the formula cell: its stored value 5.0 is written as number text,
        // and the formula text is written separately.
        Element sum = all(rows.get(2), "数据").get(0);
        assertEquals("number", sum.attributeValue("数据类型"));
        assertEquals("5.0", all(sum, "文本串").get(0).getText());
        assertEquals("=B2+B3", all(sum, "公式").get(0).getText());
    }

    @Test
    public void hiddenRowsAreMarkedAndAValueOfUnknownKindIsWrittenWithoutAType() throws Exception {
        AttributeStore book = newBook();
        book.addSheet(-1, "一月").setCell(1, 1, new Cell("甲", -1));
        Sheet second = book.addSheet(-1, "二月");
        // column 0 of a row holds the row's own data: height and hidden state
        second.setCell(1, 0, new Cell(new CellValueInfo(0, 20, true), -1));
        // A Point is not text, a number or rich text, so its data element gets no type attribute
        // and no content.
        second.setCell(1, 1, new Cell(new java.awt.Point(1, 2), -1));

        Element root = export(book);
        assertEquals(2, all(root, "工作表").size());
        // Index 1 is the second sheet; its first row element is row 1.
        List<Element> rows = all(all(root, "工作表").get(1), "行");
        assertEquals("true", rows.get(0).attributeValue("隐藏"));
        Element data = all(rows.get(0), "数据").get(0);
        assertNull(data.attributeValue("数据类型"));
        assertEquals("", data.getStringValue());
    }

    @Test
    public void cellsCoveredByAMergedTitleAreNotWritten() throws Exception {
        AttributeStore book = newBook();
        Sheet sheet = book.addSheet(-1, "标题");
        sheet.setCell(1, 1, new Cell("年度报表", -1));
        sheet.setCell(1, 2, new Cell("", -1));
        sheet.setCell(1, 3, new Cell("", -1));
        // merged areas count from 0, the grid from 1: the title spans columns 1 to 3 of row 1
        sheet.getMergedRanges().add(new CellRange(0, 0, 0, 2));

        // Row 1 of the only sheet is the first row element in the whole document.
        List<Element> cells = all(all(export(book), "行").get(0), "单元格");
        assertEquals(1, cells.size());
        assertEquals("1", cells.get(0).attributeValue("列号"));
    }
}
