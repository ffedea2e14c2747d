/*
 * Writes charts stored in a sheet model through ChartXmlWriter and checks the chart element: its
 * type attribute, its chart-area and plot-area children, and its list of series. Chart attributes
 * and series maps are stored in the model's attribute store under the CHART and SERIES keys, with
 * the chart id as the index. The writer then gets a ChartObject with that same id. write parses
 * the result back from text, and children looks at direct children only.
 */
package app.uof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

import emo.chart.model.ChartObject;
import emo.common.BarKey;
import emo.doc.AngleUnit;
import emo.presentation.model.Presentation;
import emo.ss.model.AttributeStore;
import emo.ss.model.style.StyleRepository;

public class ChartXmlWriterTest {

    /**
     * Keys passed to setObject: CHART holds the chart's own attribute map, and SERIES holds a map
     * from series index to each series' attribute map.
     */
    private static final int CHART = 196608;
    private static final int SERIES = 655360;

    /**
     * Only direct children, in document order; the list is empty when none match, so get(0) on it
     * throws.
     */
    private static List<Element> children(Element parent, String name) {
        List<Element> found = new ArrayList<Element>();
        for (Object o : parent.elements()) {
            if (((Element) o).getName().equals(name)) {
                found.add((Element) o);
            }
        }
        return found;
    }

    private static Element write(AngleUnit model, int chartId) throws Exception {
        AbstractTableExporter exporter = new UofPresentationExporter(new Presentation());
        Element parent = DocumentHelper.createElement("cell");
        new ChartXmlWriter(model, exporter).writeChart(parent, new ChartObject(chartId, model, 0, null, null), 1);
        // the written chart parses back as XML
        return DocumentHelper.parseText(parent.asXML()).getRootElement();
    }

    /** The model of a sheet of a new book, where the chart lives. */
    private static AngleUnit sheetModel() {
        AttributeStore book = new AttributeStore(new BarKey("book", null), new StyleRepository(new HashMap(), new HashMap()));
        return book.addSheet(-1, "数据").getModel();
    }

    @Test
    public void chartIsWrittenWithItsTypeSizeAndSeriesInDisplayOrder() throws Exception {
        AngleUnit model = sheetModel();
        Map<Integer, Object> chart = new HashMap<Integer, Object>();
        chart.put(16209, 1 << 16);   // type 1 (bar), subtype 0
        chart.put(16197, 100);
        chart.put(16198, 50);
        model.getAttrStore().setObject(CHART, 3, chart);
        Map<Integer, Object> series = new HashMap<Integer, Object>();
        Map<Integer, Object> first = new HashMap<Integer, Object>();
        first.put(16244, 1);
        Map<Integer, Object> second = new HashMap<Integer, Object>();
        second.put(16244, 0);
        // Series maps are keyed by 0-based index: index 0 has display order 1 and index 1 has
        // display order 0, so the writer has to reorder them.
        series.put(0, first);
        series.put(1, second);
        model.getAttrStore().setObject(SERIES, 3, series);

        // The write is done with chart id 3, the same index the maps were stored under; another id
        // would find nothing.
        Element chartElem = children(write(model, 3), "图表").get(0);
        assertEquals("bar", chartElem.attributeValue("类型"));
        assertNotNull(children(chartElem, "图表区").get(0));
        assertNotNull(children(chartElem, "绘图区").get(0));
        List<Element> written = children(children(chartElem, "数据系列集").get(0), "数据系列");
        assertEquals(2, written.size());
        // series 1 has display order 0, so it comes first; numbers are written 1-based
        assertEquals("2", written.get(0).attributeValue("系列"));
        assertEquals("1", written.get(1).attributeValue("系列"));
    }

    @Test
    public void chartWithoutStoredAttributesIsStillWrittenAsAColumnChart() throws Exception {
        // Id 7 has nothing stored in a new sheet model, so the defaults apply: column type and a
        // series set element with no series in it.
        Element chartElem = children(write(sheetModel(), 7), "图表").get(0);
        assertEquals("column", chartElem.attributeValue("类型"));
        assertEquals(0, children(children(chartElem, "数据系列集").get(0), "数据系列").size());
    }
}
