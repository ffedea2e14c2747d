package app.uof;

import org.dom4j.Element;

/**
 * 图表导出用的UOF元素帮助类，与XmlElementHelper写法相同
 */
public class XmlHelper extends XmlElementHelper {
}
