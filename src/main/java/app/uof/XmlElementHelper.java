/*
 * Builds dom4j elements for UOF output. The first letter of the locID chooses the namespace of an
 * element and of its attributes. Every element gets a uof locID, and an attrList when one is
 * given. The static namespaces must be set before use; otherwise names fall back to no namespace.
 * The many add/create/open methods all delegate to the four-argument addElement.
 */
package app.uof;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

/**
 * UOF元素的创建与赋值。元素和属性的名字空间由标识符(locID)的首字母决定：
 * "g" 图，"t"和"w" 字，"s" 表，"p" 演，其余为 uof。
 * 每个元素都写上 uof:locID，有属性表时再写 uof:attrList。
 */
public class XmlElementHelper {
    /**
     * These start null. namespaceOf then gives NO_NAMESPACE, so names are written without a prefix
     * until they are set.
     */
    public static Namespace uofNamespace;
    public static Namespace graphNamespace;
    public static Namespace wordprocNamespace;
    public static Namespace spreadsheetNamespace;
    public static Namespace slideshowNamespace;

    /**
     * 按标识符首字母取名字空间
     */
    static Namespace namespaceOf(String id) {
        // A null or empty id is treated like 'u' and falls back to the uof namespace.
        char c = id == null || id.length() == 0 ? 'u' : id.charAt(0);
        Namespace ns;
        switch (c) {
        case 'g':
            ns = graphNamespace;
            break;
        case 't':
        case 'w':
            ns = wordprocNamespace;
            break;
        case 's':
            ns = spreadsheetNamespace;
            break;
        case 'p':
            ns = slideshowNamespace;
            break;
        default:
            ns = uofNamespace;
        }
        return ns == null ? Namespace.NO_NAMESPACE : ns;
    }

    public static Element addElement(Element parent, String name, String id) {
        return addElement(parent, name, id, null);
    }

    public static Element openChild(Element parent, String name, String id, String attrList) {
        return addElement(parent, name, id, attrList);
    }

    public static Element addElement(Element parent, String name, String id, String attrList) {
        // The element takes its namespace from id, but locID and attrList are always put in the
        // uof namespace.
        Element e = DocumentHelper.createElement(QName.get(name, namespaceOf(id)));
        e.addAttribute(QName.get("locID", namespaceOf("u")), id);
        if (attrList != null) {
            e.addAttribute(QName.get("attrList", namespaceOf("u")), attrList);
        }
        // A null parent leaves the element detached, and the caller must attach it. writeGraphic
        // relies on this.
        if (parent != null) {
            parent.add(e);
        }
        return e;
    }

    public static Element addChild(Element parent, String name, String id) {
        return addElement(parent, name, id, null);
    }

    public static Element addChild(Element parent, String name, String id, String attrList) {
        return addElement(parent, name, id, attrList);
    }

    public static Element addSimpleChild(Element parent, String name, String id) {
        return addElement(parent, name, id, null);
    }

    public static Element createElement(Element parent, String name, String id) {
        return addElement(parent, name, id, null);
    }

    public static Element createElement(Element parent, String name, String id, String attrList) {
        return addElement(parent, name, id, attrList);
    }

    public static Element openChild(Element parent, String name, String id) {
        return addElement(parent, name, id, null);
    }

    /**
     * 写一个只有一个布尔属性的子元素
     */
    public static Element addBooleanChild(Element parent, String name, String id, String attr, boolean value) {
        // attr is both the single name in attrList and the attribute that is set, so the two
        // always agree.
        Element e = addElement(parent, name, id, attr);
        setAttribute(e, id, attr, value ? "true" : "false");
        return e;
    }

    /**
     * 属性的名字空间由id的首字母决定
     */
    public static void setAttribute(Element e, String id, String attr, String value) {
        e.addAttribute(QName.get(attr, namespaceOf(id)), value);
    }

    /**
     * A null text leaves any existing text in place.
     */
    public static void setText(Element e, String text) {
        if (text != null) {
            e.setText(text);
        }
    }

    /**
     * 文字为空时把子元素从父元素中去掉，不写空元素
     */
    public static void setText(Element parent, Element child, String text) {
        // A null or empty text removes the child, so no empty element is written. The child must
        // already belong to parent.
        if (text == null || text.length() == 0) {
            parent.remove(child);
        } else {
            child.setText(text);
        }
    }

}
