package app.uof;

import org.dom4j.Element;

/**
 * 图表导出用的UOF元素帮助类，与XmlElementHelper写法相同
 */
public class XmlHelper extends XmlElementHelper {
    public static Element addElementWithAttributes(Element parent, String name, String id, String attrList) {
        return addElement(parent, name, id, attrList);
    }
}
