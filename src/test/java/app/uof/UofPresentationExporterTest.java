/*
 * Builds the body of an export for an empty Presentation and checks the document after a round
 * trip through XML text. The root must be UOF and hold a presentation element. That element must
 * hold shared rules, with pt as the measure unit and a page settings set, and also a body element.
 * child returns the first direct child with the given name, or null when there is none.
 */
package app.uof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

import emo.presentation.model.Presentation;

public class UofPresentationExporterTest {

    private static Element child(Element parent, String name) {
        for (Object o : parent.elements()) {
            if (((Element) o).getName().equals(name)) {
                return (Element) o;
            }
        }
        return null;
    }

    @Test
    public void presentationExportWritesWellFormedUofWithItsRules() throws Exception {
        UofPresentationExporter exporter = new UofPresentationExporter(new Presentation());
        exporter.buildBody();
        // Parsing asXML() again fails if the built document is not well formed.
        Document parsed = DocumentHelper.parseText(exporter.getDocument().asXML());
        Element root = parsed.getRootElement();
        assertEquals("UOF", root.getName());
        Element presentation = child(root, "演示文稿");
        assertNotNull(presentation);
        Element rules = child(presentation, "公用处理规则");
        // child returns null when the rules element is missing, so this line would throw rather
        // than fail the assertion.
        assertEquals("pt", child(rules, "度量单位").getText());
        assertNotNull(child(rules, "页面设置集"));
        assertNotNull(child(presentation, "主体"));
    }
}
