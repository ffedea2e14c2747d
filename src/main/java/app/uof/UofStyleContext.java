/*
 * Carries per-element context, including a dom4j Element and attribute sets; because it implements
 * UOFField, an instance can be added to the Vector<UOFField> fields of either state class.
 */
package app.uof;

import emo.text.model.ESimpleAttributeSet;
import emo.text.model.Attributes;

import java.util.Vector;

import org.dom4j.Element;

/**
 * 样式上下文数据容器
 * 保存当前正在处理的样式/元素的上下文信息
 */
public class UofStyleContext implements UOFField {
    public Vector<String> stringList;
    public Vector<emo.text.model.ESimpleAttributeSet> attributeSets;
    public Element element;
    public String label;
    public String elementName;
    public Attributes runInfo;
    public boolean open;
    public boolean closed;
    /**
     * -1 marks an id or index that has not been set; element, elementName and runInfo stay null
     * after construction.
     */
    public long startId = -1L;
    public long endId = -1L;
    public int index = -1;
    public int depth;
    public long parentId = -1L;

    public UofStyleContext() {
        this.stringList = new Vector<>();
        this.attributeSets = new Vector<>();
        this.label = "";
    }
}
