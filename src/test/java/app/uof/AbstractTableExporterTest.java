/*
 * Checks that an exporter made for an empty presentation writes two text runs into a paragraph
 * element as one text-string element each, in the order they were written. The paragraph is
 * serialized and parsed back, so the assertions read the written XML. collect walks that tree
 * depth first and adds a match before its children, which keeps document order.
 */
package app.uof;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

import emo.common.data.ObjectName;
import emo.doc.AngleUnit;
import emo.presentation.model.Presentation;
import emo.text.model.AttrSet;

public class AbstractTableExporterTest {

    private static void collect(Element e, String name, List<Element> found) {
        if (e.getName().equals(name)) {
            found.add(e);
        }
        for (Object o : e.elements()) {
            collect((Element) o, name, found);
        }
    }

    /** A run of plain text with an attribute set of its own. */
    private static ObjectName run(String text, AngleUnit document) {
        ObjectName run = new ObjectName(-1, text, document);
        run.setAttributes(new AttrSet());
        return run;
    }

    @Test
    public void textRunsAreWrittenInOrderIntoTheParagraph() throws Exception {
        AbstractTableExporter exporter = new UofPresentationExporter(new Presentation());
        exporter.initialize();
        AngleUnit document = new AngleUnit();
        Element paragraph = DocumentHelper.createElement("段落");
        // The int argument is 0 for the first run and 3 for the second, which is the length of the
        // first run's three-character text.
        exporter.writeTextRun(paragraph, run("第一句", document), 0, "第一句");
        exporter.writeTextRun(paragraph, run("第二句", document), 3, "第二句");

        // Parsing the text back fails if the written XML is not well formed.
        Element parsed = DocumentHelper.parseText(paragraph.asXML()).getRootElement();
        List<Element> found = new ArrayList<Element>();
        collect(parsed, "文本串", found);
        assertEquals(2, found.size());
        assertEquals("第一句", found.get(0).getText());
        assertEquals("第二句", found.get(1).getText());
    }
}
