/*
 * Turns an in-memory presentation into an XML tree with Chinese element names. buildBody first
 * writes the shared rules (unit, page setup, color schemes, page layouts, text styles, last view,
 * zoom and show setup), then a body of masters and slides. Drawing output goes through the
 * inherited xmlWriter into a temporary object.xml file. The container nodes for schemes, layouts
 * and text styles, and the page-setup id, are created first and then filled or referenced while
 * masters and slides are written, so that order must stay. The currentScheme field follows
 * whichever master, slide or notes page is being written, and getColorTheme hands it to the
 * inherited property writers. After the body, empty sections are detached and writeSlideShow adds
 * an extension node holding show and header/footer settings.
 */
package app.uof;

import emo.presentation.page.HandoutMaster;
import emo.presentation.page.TitleMaster;
import emo.presentation.page.LayoutType;
import emo.presentation.page.MasterWithNotes;
import emo.presentation.page.Master;
import emo.presentation.page.PageBase;
import emo.presentation.page.Slide;
import emo.presentation.page.NotesPage;
import emo.presentation.page.AnimationTiming;
import emo.presentation.page.TextStyleMaster;
import emo.chart.model.ChartInfo;
import emo.draw.util.ColorResolver;
import emo.presentation.animation.AnimationEffect;
import emo.presentation.effect.EffectCatalog;
import emo.sheet.data.CustomShow;
import emo.sheet.data.CustomShowList;
import emo.presentation.model.Presentation;
import emo.fc.log.ErrorLogger;
import emo.fc.presentation.util.PresentationUtil;
import emo.fc.util.BitUtil;
import emo.fc.util.IntPairList;
import emo.graphics.objects.DrawingObject;
import emo.editor.model.PresentationContext;
import emo.editor.model.SlideObject;
import emo.text.model.AttrSet;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;

/**
 * Presentation exporter built on the table exporter base. The constructor fills the inherited
 * fields (auxModel, attributeModel, context, attrHelper) that every writer here uses without null
 * checks. Inherited flags such as hasContent, isReadOnly and defaultAttrs are raised and restored
 * around the calls that need them.
 */
public class UofPresentationExporter extends AbstractTableExporter {

	// 演示文稿对象
	private Presentation presentation;

	// 配色方案列表节点
	private Element colorSchemesNode;

	// 页面和文本样式列表节点
	private Element pageStylesNode;
	/**
	 * Both this node and pageStylesNode are created in buildBody before writeMasters and
	 * writeSlides run. writeTextStyle and writePageLayout append children to them, so calling
	 * those methods earlier would hit a null parent.
	 */
	private Element textStylesNode;

	// 页面设置ID
	private String pageSettingsId;

	/**
	 * Color scheme of the page now being written. It is set by writeSlide, writeMaster and
	 * writeTextStyle, switched for notes pages, and returned by getColorTheme to the inherited
	 * style and drawing writers.
	 */
	private ChartInfo currentScheme;

	/**
	 * Stream on the temporary object.xml file. buildBody opens it and hands it to xmlWriter, then
	 * closes it once masters and slides are done.
	 */
	private FileOutputStream outputStream;
    /**
     * Lazily created cache used by resolveColorScheme, mapping an attribute-model color scheme
     * index to the id of the scheme node already written for it. It is cleared and dropped in
     * reset.
     */
    private HashMap<Integer, String> colorSchemeNames;

    /**
     * Passes 2 and the attribute version of the presentation to the base constructor. It then
     * takes the aux model, its attribute table, the context and that context's attribute helper
     * from the presentation. The context is cast to PresentationContext, so a presentation with
     * any other context type fails here with a ClassCastException.
     */
    public UofPresentationExporter(Presentation presentation) {
        super(2, presentation.getAttributes().getVersion());
        this.presentation = presentation;
        this.auxModel = presentation.getAuxModel();
        this.attributeModel = auxModel.getAttributes();
		this.context = (PresentationContext)presentation.getContext();
        this.attrHelper = context.getAttrHelper();
    }

    @Override
    public void reset() {
        // Base state is reset first, then every reference held by this class is dropped and the
        // scheme cache is emptied. After this the instance has no presentation to export.
        super.reset();
        presentation = null;
        colorSchemesNode = null;
        pageSettingsId = null;
        outputStream = null;
        if (colorSchemeNames != null) {
        	colorSchemeNames.clear();
        	colorSchemeNames = null;
        }
        textStylesNode = null;
        pageStylesNode = null;
        currentScheme = null;
    }

    @Override
    public void buildBody() {
    	// Fixed pipeline: initialize, open object.xml, paragraph styles, auto numbering, shared
    	// rules, then masters and slides. The temporary file is closed next, followed by the font
    	// table, detaching of empty sections, and finally the extension node. Any exception is
    	// logged and swallowed, so a failure part way leaves whatever tree was built so far.
    	try {
            initialize();
            
            // 创建新文件
            String objectFile = BitUtil.resolvePath("object.xml");
            // Opened before any style or drawing is written, because xmlWriter must already point
            // at this stream when masters and slides produce object output.
            outputStream = new FileOutputStream(new File(objectFile));
            xmlWriter.setOutputStream(outputStream);

            // 初始化段落样式
            initStyles();

            // Inherited; it runs after initStyles and before the presentation node is added under
            // root.
            writeAutoNumbering();

            // 演示文稿节点
            Element presentationNode = XmlElementHelper.addElement(root, "演示文稿", "u0048");

            // 公用处理规则节点
            Element ruleNode = XmlElementHelper.addElement(presentationNode, "公用处理规则",
                "p0000");

            // 度量单位节点
            Element element = XmlElementHelper.addElement(ruleNode, "度量单位", "p0055");
            // Measurement unit node whose text is the literal "pt".
            element.addText("pt");

            // 页面设置集节点
            Element pageSettingsNode = XmlElementHelper.addElement(ruleNode, "页面设置集",
                "p0001");

            // 写页面设置
            writePageSettings(pageSettingsNode);

            // 配色方案集节点
            colorSchemesNode = XmlElementHelper.addElement(ruleNode, "配色方案集", "p0007");

            // 页面版式集节点
            pageStylesNode = XmlElementHelper.addElement(ruleNode, "页面版式集", "p0017");

            // 文本式样集节点
            textStylesNode = XmlElementHelper.addElement(ruleNode, "文本式样集", "p0131");

            // 写最后视图和显示比例
            writeLastView(ruleNode);
            // writeZoom may add nothing; see its own conditions.
            writeZoom(ruleNode);

            // 写放映设置
            writeShowSetup(ruleNode);

            // 主体节点
            Element mainNode = XmlElementHelper.addElement(presentationNode, "主体", "p0034");

            // 母版集节点
            writeMasters(mainNode);

            // 幻灯片集节点
            writeSlides(mainNode);

            // 写对象节点
        	if (dirty2) {
                // The inherited dirty2 flag marks that object output was produced. The objects
                // node then gets the marker text "#RefFile@noEncode" followed by the temporary
                // file path. Without the flag the node is detached further down.
                objectsElement.addText("#RefFile@noEncode" + objectFile);
        	}
        	
        	// 关闭临时文件
            outputStream.close();
            // Object output ends here, before the font table and the empty-section cleanup that
            // follow.
            xmlWriter.close();

            // 字体声明节点
            writeFontTable();

            // 字体声明节点为空时删除它
            if (fontElement.elements().size() == 0)
                fontElement.detach();

            // 如果没有对象时删除对象节点
            if (!dirty2)
                objectsElement.detach();

            // 自定义编号列表集节点为空时删除它
            if (numberingElement.elements().size() == 0)
                numberingElement.detach();

            // 边框列表节点为空时删除它
            if (borderElement.elements().size() == 0)
                borderElement.detach();

            // 书签节点为空时删除它
            if (bookmarkParent.elements().size() == 0)
                bookmarkParent.detach();
            
            // 页面版式集节点为空时删除它
            if (pageStylesNode.elements().size() == 0)
            	pageStylesNode.detach();

            // Runs last, after the detaches, so that its extension node is decided only after
            // every other section is final.
            writeSlideShow();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    /**
     * Builds the extension section under the path "uof/演示文稿". The narration flag and the global
     * header/footer entry are written unconditionally; play type, start number and slide-fold
     * entries depend on the model. At the end, extensionElement is attached to root only if
     * anything was added, after writeConnectorRules has had its turn.
     */
    public void writeSlideShow() {
        Element presentationShowNode = addExtension("uof/演示文稿");
        Element narrationNode = XmlElementHelper.addElement(presentationShowNode, "旁白声音",
        	    "up001");
        XmlElementHelper.setText(narrationNode, presentation.isShowNarration() ? "true" : "false");
        
        // Only show type 1 produces a play-type node, valued PRESENTER_TYPES[1]. Every other show
        // type writes nothing here.
        if (presentation.getShowType() == 1) {
        	Element showType = XmlElementHelper.addElement(presentationShowNode, "播放类型", "up002", "类型");
        	XmlElementHelper.setAttribute(showType, "up002", "类型", UofConstants.PRESENTER_TYPES[1]);
        }
        
        int startSlideNumber = presentation.getFirstSlideNumber();
        // A start number of 1 is left out. For example, a first slide number of 5 writes the text
        // "5".
        if (startSlideNumber != 1) {
        	Element startSlideNumberNode = XmlElementHelper.addElement(presentationShowNode, "幻灯片起始编号",
            	    "up003");
        	XmlElementHelper.setText(startSlideNumberNode, Integer.toString(startSlideNumber));
        }
        
        Slide[] slides = presentation.getSlides();
        if (slides != null) {
	        for (int i = 0; i < slides.length; i++) {
	        	// Each slide index is turned into a slide id through ColorResolver and the
	        	// context, and its slide object is looked up. A missing object, or one the
	        	// attribute helper does not report as referenced, gets no fold entry. The
	        	// reference uses the same padded form with ID_ATTRIBUTE_NAMES[0] and the slide id
	        	// that writeSlide uses for its 标识符.
	        	SlideObject slideObject = (SlideObject)context.getSlideObject(ColorResolver.getSlideId(i, context));
	        	if (slideObject != null && attrHelper.isReferenced(slideObject)) {
	        		Element slideShow = XmlElementHelper.addElement(presentationShowNode, "幻灯片折叠", "up004", "幻灯片引用");
	        		XmlElementHelper.setAttribute(slideShow, "up004", "幻灯片引用", 
	        			UofAttributeUtil.padId(UofConstants.ID_ATTRIBUTE_NAMES[0], slides[i].getId()));
	        	}
	        }
        }
        
        // A null page selects the presentation-wide header/footer entry.
        writeHeaderFooter(presentationShowNode, null);
        
        // The handout master, when present, gets its own entry.
        if (presentation.getHandout() != null)
            writeHeaderFooter(presentationShowNode, presentation.getHandout());
        if (slides != null) {
	        for (int i = 0; i < slides.length; i++) {
	            // Only slides whose isShown returns false get their own header/footer entry here.
	            // Other slides get none.
	            if (slides[i].isShown() == false)
	        	    writeHeaderFooter(presentationShowNode, slides[i]);
	        }
        }
        
        // If the extension node stayed empty, the last child of extensionElement is removed. This
        // relies on addExtension having appended that node as the last child, and on nothing being
        // appended since.
        if (presentationShowNode.elements().size() <= 0) {
        	List<Element> list = extensionElement.elements();
        	list.remove(list.size() - 1);
        }     

        // Connector rules may add to extensionElement, so the emptiness test below must come after
        // this call.
        writeConnectorRules();
        
        // An empty extension element is cleared and set to null instead of being attached.
        if (extensionElement.elements().size() > 0)
            root.add(extensionElement);
        else {
        	extensionElement.clearContent();
        	extensionElement = null;

        }
    }
    
    /**
     * Adds one header/footer node to the extension section, declaring its attributes in a fixed
     * order. The kind is PRINT_KINDS[0] for the global case (null page) and PRINT_KINDS[2] for
     * pages of type 3. Any other page gets PRINT_KINDS[1] plus a slide reference. The attribute
     * values then follow three policies: global, type 4, and the rest.
     */
    private void writeHeaderFooter(Element headerFooterNode, PageBase page) {
    	Element showNode = XmlElementHelper.addElement(headerFooterNode, "页眉页脚", "up005", 
        	    "类型 幻灯片引用 日期和时间 自动更新 页眉 编号 页脚 标题幻灯片 格式索引 语言 页眉内容 页脚内容 日期时间内容");
    	
    	if (page == null)
    		XmlElementHelper.setAttribute(showNode, "up005", "类型", UofConstants.PRINT_KINDS[0]);
        else if (page.getType() == 3) {
        	XmlElementHelper.setAttribute(showNode, "up005", "类型", UofConstants.PRINT_KINDS[2]);
        } else {
        	XmlElementHelper.setAttribute(showNode, "up005", "类型", UofConstants.PRINT_KINDS[1]);
        	XmlElementHelper.setAttribute(showNode, "up005", "幻灯片引用", 
        			UofAttributeUtil.padId(UofConstants.ID_ATTRIBUTE_NAMES[0], page.getId()));
        	
        }
            
    	// Global case: a flag is written only when it differs from its omitted default. The
    	// title-slide flag is written only when false, and texts only when non-empty.
    	if (page == null) { // 全局页眉页脚
    		if (presentation.isShowDateTime()) {
            	XmlElementHelper.setAttribute(showNode, "up005", "日期和时间", "true");
            }
            if (presentation.isAutoUpdate()) {
            	XmlElementHelper.setAttribute(showNode, "up005", "自动更新", "true");
            }
            if (presentation.isShowNumber()) {
            	XmlElementHelper.setAttribute(showNode, "up005", "编号", "true");
            }
            if (presentation.isShowFooter()) {
            	XmlElementHelper.setAttribute(showNode, "up005", "页脚", "true");
            }
            if (presentation.isShowTitleSlide() == false) {
            	XmlElementHelper.setAttribute(showNode, "up005", "标题幻灯片", "false");
            }
            
            // A format index of 0 or less is left out in the global case.
            if (presentation.getFormatIndex() > 0)
            	XmlElementHelper.setAttribute(showNode, "up005", 
            		"格式索引", Integer.toString(presentation.getFormatIndex()));
            // The language is always written, as the numeric id returned by
            // PresentationUtil.toLanguageId.
            XmlElementHelper.setAttribute(showNode, "up005", 
        		"语言", Integer.toString(PresentationUtil.toLanguageId(
        			presentation.getLanguage())));
            
            String value = presentation.getFooterText();
            // Null and empty footer text are both skipped.
            if (value != null && value.length() > 0) {
            	XmlElementHelper.setAttribute(showNode, "up005", "页脚内容", value);
            }
    	    value = presentation.getDateTimeText();
            if (value != null && value.length() > 0) {
            	XmlElementHelper.setAttribute(showNode, "up005", "日期时间内容", value);
            }
    	} else if (page.getType() == 4) {
    		// Pages of type 4 write all four flags explicitly as "true" or "false", not only the
    		// true ones.
    		XmlElementHelper.setAttribute(showNode, "up005", "日期和时间", 
    			Boolean.toString(page.isShowDateTime()));
    		XmlElementHelper.setAttribute(showNode, "up005", "自动更新", 
        			Boolean.toString(page.isAutoUpdate()));
    		XmlElementHelper.setAttribute(showNode, "up005", "编号", 
    			Boolean.toString(page.isShowNumber()));
    		XmlElementHelper.setAttribute(showNode, "up005", "页脚", 
    			Boolean.toString(page.isShowFooter()));
    		// Here a format index of 0 is written, because the test is >= 0, unlike the > 0 test
    		// used by the other two branches. For example, index 0 gives "0" here but is omitted
    		// for a slide.
    		if (page.getFormatIndex() >= 0)
            	XmlElementHelper.setAttribute(showNode, "up005", 
            		"格式索引", Integer.toString(page.getFormatIndex()));
    		XmlElementHelper.setAttribute(showNode, "up005", 
            		"语言", Integer.toString(PresentationUtil.toLanguageId(page.getLanguage())));
    		
    		String value = page.getFooterText();
    		// Only null is skipped in this branch, so an empty footer or date text is still
    		// written as an empty attribute.
    		if (value != null)
    			XmlElementHelper.setAttribute(showNode, "up005", "页脚内容", value);
    		value = page.getDateTimeText();
    		if (value != null)
    			XmlElementHelper.setAttribute(showNode, "up005", "日期时间内容", value);
    	} else {
    		// Remaining pages, such as slides and type 3 pages: only true flags are written.
    		if (page.isShowDateTime()) {
            	XmlElementHelper.setAttribute(showNode, "up005", "日期和时间", "true");
            }
            if (page.isAutoUpdate()) {
            	XmlElementHelper.setAttribute(showNode, "up005", "自动更新", "true");
            }
            // The header flag exists only for type 3 pages; no other kind writes it.
            if (page.getType() == 3 && page.isShowHeader()) {
            	XmlElementHelper.setAttribute(showNode, "up005", "页眉", "true");
            }
            if (page.isShowNumber()) {
            	XmlElementHelper.setAttribute(showNode, "up005", "编号", "true");
            }
            if (page.isShowFooter()) {
            	XmlElementHelper.setAttribute(showNode, "up005", "页脚", "true");
            }
            if (page.getFormatIndex() > 0)
            	XmlElementHelper.setAttribute(showNode, "up005", 
            		"格式索引", Integer.toString(page.getFormatIndex()));
            XmlElementHelper.setAttribute(showNode, "up005", 
        		"语言", Integer.toString(PresentationUtil.toLanguageId(page.getLanguage())));
            
            // Header text is read only for type 3 pages and is written only when non-empty.
            if (page.getType() == 3) {
                String value = page.getHeaderText();
                if (value != null && value.length() > 0)
                	XmlElementHelper.setAttribute(showNode, "up005", "页眉内容", value);
            }

            String value = page.getFooterText();
            if (value != null && value.length() > 0) {
            	XmlElementHelper.setAttribute(showNode, "up005", "页脚内容", value);
            }
    	    value = page.getDateTimeText();
            if (value != null && value.length() > 0) {
            	XmlElementHelper.setAttribute(showNode, "up005", "日期时间内容", value);
            }
    	}
    }

    /**
     * 初始化段落样式
     */
    private void initStyles() {
        // 预先创建全部的段落样式
    	hasContent = true;
    	// With hasContent raised and defaultAttrs pointing at the default font attributes, the
    	// inherited sentence and paragraph writers run in style-definition mode. Both are restored
    	// at the end of this method.
    	defaultAttrs = defaultFontAttr;
        // Writes style indexes 10 to 17 (i + 9 for i = 1..8) as ANNOTATION_TARGETS[1]. They go
        // under the inherited colorElement with definePara true, so each uses the u0044 tag.
        for (int i = 1; i < 9; i++) {
            AttrSet attrs = readParaStyle(i + 9);
            writeParaStyle(colorElement, attrs, UofConstants.ANNOTATION_TARGETS[1], 
            		i + 9, true);
        }
        
        // Writes style indexes 1 to 8 as ANNOTATION_TARGETS[2], into the same parent and with the
        // same tag.
        for (int i = 1; i < 9; i++) {
            AttrSet attrs = readParaStyle(i);
            writeParaStyle(colorElement, attrs, 
            		UofConstants.ANNOTATION_TARGETS[2], i, true);
        }

    	// hasContent is lowered and currentId cleared, the same restore that writeTextStyle
    	// performs.
    	hasContent = false;
    	currentId = null;
    }

    /**
     * 写文本式样（母版）
     */
    private String writeTextStyle(TextStyleMaster master) {
    	// The master's scheme becomes the current theme, so color lookups in the styles below
    	// resolve against this master.
    	hasContent = true;
        currentScheme = master.getColorScheme();
    	
        // The master level offsets every style index read below.
        int level = master.getLevel();

        // Each call appends a new text style under textStylesNode with a freshly generated id. The
        // id is returned so writeMaster can reference it.
        Element textStyleNode = XmlElementHelper.addElement(textStylesNode, "文本式样", "p0132",
                "标识符 名称");
        String id = UofAttributeUtil.generateId();
        XmlElementHelper.setAttribute(textStyleNode, "p", "标识符", id);
        
        // 写9个段落样式
        for (int i = 0; i < 9; i++) {
            // First group: indexes level + 9 through level + 17, written as ANNOTATION_TARGETS[0].
            // For level 0 that is 9..17.
            AttrSet attrs = readParaStyle(level + 9 + i);
            writeParaStyle(textStyleNode, attrs, UofConstants.ANNOTATION_TARGETS[0],
                level + 9 + i, false);
        }
        
        // When the master has a notes master, the second group resolves colors against the notes
        // master's scheme instead.
        MasterWithNotes noteMaster = master.getNotesMaster();
        if (noteMaster != null)
        	currentScheme = noteMaster.getColorScheme();
        for (int i = 0; i < 9; i++) {
        	// For each i, the style at level + 9 + i becomes the base defaults, and the style at
        	// level + i is written against it. For example, with level 0 and i = 2, defaults come
        	// from index 11 and index 2 is written as ANNOTATION_TARGETS[3].
        	AttrSet attrs = readParaStyle(level + 9 + i);
        	defaultAttrs = attrs;
        	attrs = readParaStyle(level + i);
        	writeParaStyle(textStyleNode, attrs, UofConstants.ANNOTATION_TARGETS[3],
        			level + i, false);
        }
        // Restores the defaults that initStyles also uses, so later writers do not inherit the
        // last base style.
        defaultAttrs = defaultFontAttr;

    	hasContent = false;
    	currentId = null;
        return id;
    }

    /**
     * 写段落样式
     */
    private void writeParaStyle(Element parent, AttrSet attrs, String name, int styleIndex,
            boolean definePara) {
        // 写段落样式节点
    	Element element;
        // definePara selects the u0044 tag, which also declares a 后继式样引用 attribute. Otherwise the
        // p0135 tag is used without it.
        if (definePara) {
        	element = XmlElementHelper.addElement(parent, "段落式样", "u0044",
        		"标识符 名称 类型 别名 基式样引用 后继式样引用");
        } else
        	element = XmlElementHelper.addElement(parent, "段落式样", "p0135",
        		"标识符 名称 类型 别名 基式样引用");

        // 写样式标识符
        String styleId = UofAttributeUtil.padId(UofConstants.ID_ATTRIBUTE_NAMES[5], styleIndex);
        // The identifier is the padded form of ID_ATTRIBUTE_NAMES[5] and the style index. Base
        // references below use the same form, so they point at these ids.
        XmlElementHelper.setAttribute(element, "t", "标识符", styleId);

        // 写样式名称
        XmlElementHelper.setAttribute(element, "t", "名称", name);
        
        // 段落样式类型
        XmlElementHelper.setAttribute(element, "t", "类型", UofConstants.SIZE_MODES[0]);

        // 写基式样引用，基式样指定支配当前段落的样式
        int parentStyleIndex = attrHelper.findStyleIndex(attrs);
        // A negative result or Integer.MAX_VALUE means no base style was found. With a base,
        // sentence properties are written relative to the parent id (flag false). Without one,
        // they are written in full (flag true, no parent).
        if (parentStyleIndex >= 0 && parentStyleIndex != Integer.MAX_VALUE) {
            String parentId = UofAttributeUtil.padId(UofConstants.ID_ATTRIBUTE_NAMES[5], parentStyleIndex);
            XmlElementHelper.setAttribute(element, "t", "基式样引用", parentId);
            // 写句属性
            writeSentenceProperties(element, attrs, false, parentId);
        } else {
            // 写句属性
            writeSentenceProperties(element, attrs, true, null);
        }

        // 写段落属性
        writeParagraphProperties(element, attrs);
    }

    /**
     * Reads the raw short array stored under key 50 at the given index in the attribute table. It
     * never returns null: a missing entry gives an empty AttrSet.
     */
    public AttrSet readParaStyle(int styleIndex) {
        short[] styleValue = (short[])attributeModel.getObject(50, styleIndex);
        AttrSet attrs;
        if (styleValue != null)
            attrs = new AttrSet(styleValue);
        else
            attrs = new AttrSet();

        return attrs;
    }

    /**
     * 写幻灯片集
     */
    protected void writeSlides(Element parentNode) {
        // The slide-set node is added even when the presentation has no slides.
        Element slidesNode = XmlElementHelper.addElement(parentNode, "幻灯片集", "p0039");

        Slide[] slides = presentation.getSlides();
        if (slides == null)
            return;

        // Each slide is written inside its own try, so an exception on one slide is logged and the
        // remaining slides are still exported. The index is passed on to find the matching notes
        // page.
        for (int i = 0; i < slides.length; i++) {
            try {
                writeSlide(slidesNode, slides[i], i);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * 写幻灯片
     */
    protected void writeSlide(Element slidesNode, Slide slide, int index) {
        // The slide scheme is made current before any content is written. It is swapped to the
        // notes scheme and back further down.
        currentScheme = slide.getColorScheme();
        Element element = XmlElementHelper.addElement(slidesNode, "幻灯片", "p0040",
            "名称 标识符 母版引用 配色方案引用 页面版式引用 显示 显示背景 显示背景对象");

        // The identifier pads ID_ATTRIBUTE_NAMES[0] with the slide id. The master reference pads
        // ID_ATTRIBUTE_NAMES[1] with the master id, matching the ids writeMasters gives to normal
        // and notes masters.
        XmlElementHelper.setAttribute(element, "p0040", "标识符", UofAttributeUtil
            .padId(UofConstants.ID_ATTRIBUTE_NAMES[0], slide.getId()));
        XmlElementHelper.setAttribute(element, "p0040", "名称", slide.getName());

        XmlElementHelper.setAttribute(element, "p0040", "母版引用", UofAttributeUtil
            .padId(UofConstants.ID_ATTRIBUTE_NAMES[1], slide.getMaster().getId()));

        // Only slides that do not use their own scheme get a scheme reference. The index is
        // resolved through the cache, so several slides with the same index share one written
        // scheme.
        if (!slide.usesOwnColorScheme()) {
            String colorSchemeId = resolveColorScheme(slide.getColorSchemeIndex());
            if (colorSchemeId != null)
                XmlElementHelper.setAttribute(element, "p0040", "配色方案引用", colorSchemeId);
        }

        // A slide whose layout type has no mapped name gets no layout reference.
        String layoutId = writePageLayout(slide);
        if (layoutId != null) {
            XmlElementHelper.setAttribute(element, "p0040", "页面版式引用", layoutId);
        }

        // Visibility attributes are written only with the value "false". A visible slide carries
        // neither attribute.
        if (slide.isHidden())
            XmlElementHelper.setAttribute(element, "p0040", "显示", "false");
        
        if (slide.hidesBackgroundObjects())
            XmlElementHelper.setAttribute(element, "p0040", "显示背景对象", "false");

        // 对象群聚节点
        ImageWriter.writeDrawings(slide, 2, element);

        // 写动画节点
        if (slide.getAnimation() != null)
            writeAnimations(element, slide);

        // 写备注节点
        NotesPage notes = presentation.getNotesPage(index);
        // With a notes page, its scheme becomes current. If it lacks a placeholder found with type
        // 12 but the slide needs a notes page, its default layout is re-applied before writing, so
        // the placeholders exist in the output.
        if (notes != null) {
            currentScheme = notes.getColorScheme();
            if (PresentationUtil.findPlaceholder(notes, 12, false) == null) {
                if (PresentationUtil.needsNotesPage(slide, auxModel)) {
	            	// 重新应用备注页的默认版式
	            	notes.setDefaultLayout(notes.getDefaultLayout());
                }
            }

            // For read-only slides, the inherited isReadOnly flag is raised only while the notes
            // are written, then lowered again.
            if (slide.isReadOnly()) isReadOnly = true;
            writeNotes(element, notes);
            if (slide.isReadOnly()) isReadOnly = false;

            // Restored because the background and transition that follow belong to the slide.
            currentScheme = slide.getColorScheme();
        } else if (PresentationUtil.needsNotesPage(slide, auxModel)) {
            Element onEndPrint = XmlElementHelper.addElement(element,
                "幻灯片备注", "p0054", "备注母版引用");
            // 创建文本框对象以容纳备注
            DrawingObject textBox = PresentationUtil.createDrawingObject(
            	slide.getShapeSource(), presentation);
            textBox.setSize(528.0F, 432.0F);
            textBox.moveTo(96.00001F, 456.0F);

            if (slide.isReadOnly()) isReadOnly = true;
            ImageWriter.currentPage = presentation.getHandout();
            ImageWriter.writeDrawing(textBox, 2, onEndPrint);
            if (slide.isReadOnly()) isReadOnly = false;
        }

        // ImageWriter.currentPage is static shared state. It must point back at the slide before
        // the background is written, because the branch above may have left it on the handout.
        ImageWriter.currentPage = slide;
        // 背景节点
        Element bgNode = XmlElementHelper.addElement(element, "背景", "p0057");
        // If no fill is written, writeBackground detaches this 背景 node again.
        writeBackground(bgNode, slide);

        // 写切换节点
        writeTransition(element, slide);
    }

    /**
     * 写页面版式，返回页面版式引用
     */
    protected String writePageLayout(Slide slide) {
        // A layout type with no mapped name writes nothing and returns null. Otherwise every call
        // adds a new layout entry with a fresh id, even when earlier slides used the same layout
        // type.
        String layout = layoutTypeName(slide.getLayoutType());
        if (layout != null) {
            Element pageLayoutNode = XmlElementHelper.addElement(pageStylesNode,
                "页面版式", "p0018", "标识符 名称");

            String styleId = UofAttributeUtil.generateId();
            XmlElementHelper.setAttribute(pageLayoutNode, "p0018", "标识符", styleId);
            
            Element layoutNode = XmlElementHelper.addElement(pageLayoutNode,
        	        "布局", "p0129", "类型");
    	    XmlElementHelper.setAttribute(layoutNode, "p0129", "类型", layout);
    	    
        	// 对象群聚节点
            ImageWriter.writeLayout(presentation, slide, 2, pageLayoutNode);
            // The returned id becomes the slide's 页面版式引用.
            return styleId;
        } else
            return null;
    }

    /**
     * 写背景节点
     */
    protected void writeBackground(Element parent, PageBase page) {
	    // 填充节点
    	if (!ImageWriter.writeFill(page.getFillSource(), 
    			268435479, page.getFillId(), parent))
    	    parent.detach();		
    }

    /**
     * 写切换节点
     */
    protected void writeTransition(Element parent, PageBase page) {
        // The effect is written only for indexes from 1 up to the table length minus one, so index
        // 0 and out-of-range values leave the attribute out. The speed accepts 0 as well.
        Element element = XmlElementHelper.addElement(parent, "切换", "p0058", "效果 速度");

        int transitionIndex = page.getEffectIndex();
        if (transitionIndex > 0 && transitionIndex < UofConstants.TRANSITION_EFFECTS.length)
            XmlElementHelper.setAttribute(element, "p0058", "效果", UofConstants.TRANSITION_EFFECTS[transitionIndex]);

        int speedIndex = page.getSpeedIndex();
        if (speedIndex >= 0 && speedIndex < UofConstants.TRANSITION_SPEEDS.length)
            XmlElementHelper.setAttribute(element, "p0058", "速度", UofConstants.TRANSITION_SPEEDS[speedIndex]);

        // 声音
        int music = page.getSoundId();
        // A sound id of 0 or less adds no sound node.
        if (music > 0)
    	    addSoundNode(presentation, element, music);

        // 写方式节点
        Element styleNode = XmlElementHelper.addElement(element, "方式", "p0062");
        // The click flag is always written. The time interval is written only when the page
        // reports one.
        XmlElementHelper.addElement(styleNode, "单击鼠标", "p0065").addText(page.isOnClick() ? 
        	"true" : "false");
        if (page.hasTimeInterval()) {
            XmlElementHelper.addElement(styleNode, "时间间隔", "p0066").addText(
                Integer.toString(page.getTimeInterval()));
        }
    }

    /**
     * 解析配色方案，返回配色方案引用
     */
    protected String resolveColorScheme(int index) {
        // A negative index or Integer.MAX_VALUE means no scheme and returns null. Otherwise the
        // cache is checked, and on a miss the scheme stored under key 36 is written with type
        // SHOW_TYPES[1] and its new id is cached. If no scheme is stored, null is returned and
        // nothing is cached, so a later call looks it up again.
        if (index >= 0 && index != Integer.MAX_VALUE) {
            String id = null;
            
            // 缓存已写出的配色方案引用，避免重复写出
            if (colorSchemeNames == null) {
            	// The first call creates the map and, having nothing to look up yet, writes the
            	// scheme directly.
            	colorSchemeNames = new HashMap<Integer, String>();
                ChartInfo colorInfo = (ChartInfo)attributeModel.getObject(36, index);
                if (colorInfo != null) {
                    id = UofAttributeUtil.generateId();
                    writeColorScheme(colorInfo, id, UofConstants.SHOW_TYPES[1], null);
                    colorSchemeNames.put(index, id);
                }
            } else {
            	id = colorSchemeNames.get(index);
            	if (id == null) {
            		ChartInfo colorInfo = (ChartInfo)attributeModel.getObject(36, index);
                    if (colorInfo != null) {
                        id = UofAttributeUtil.generateId();
                        writeColorScheme(colorInfo, id, UofConstants.SHOW_TYPES[1], null);
                        colorSchemeNames.put(index, id);
                    }
            	}
            }

            return id;
        } else
            return null;
    }

    /**
     * 写配色方案节点
     */
    protected void writeColorScheme(ChartInfo colorInfo, String id, String type,
        String name) {
        // Slots 0 to 7 of the returned color array map in order to fixed child nodes. A null slot
        // is skipped, so a scheme may have fewer than eight children.
        Color[] colors = colorInfo.toColors();

        // The node goes under colorSchemesNode, which buildBody creates before any master or slide
        // is written.
        Element element = XmlElementHelper.addElement(colorSchemesNode, "配色方案", "p0008",
            "标识符 名称 类型");

        // 写颜色方案标识符
        XmlElementHelper.setAttribute(element, "p0008", "标识符", id);

        // 写颜色方案的名称
        if (name != null)
            XmlElementHelper.setAttribute(element, "p0008", "名称", name);

        // 写类型属性
        XmlElementHelper.setAttribute(element, "p0008", "类型", type);

        if (colors[0] != null) {
            XmlElementHelper.addElement(element, "背景色", "p0009").addText(
                UofAttributeUtil.toHexColor(colors[0]));
        }

        if (colors[1] != null) {
            XmlElementHelper.addElement(element, "文本和线条", "p0010").addText(
                UofAttributeUtil.toHexColor(colors[1]));
        }

        if (colors[2] != null) {
            XmlElementHelper.addElement(element, "阴影", "p0011").addText(
                UofAttributeUtil.toHexColor(colors[2]));
        }

        if (colors[3] != null) {
            XmlElementHelper.addElement(element, "标题文本", "p0012").addText(
                UofAttributeUtil.toHexColor(colors[3]));
        }

        if (colors[4] != null) {
            XmlElementHelper.addElement(element, "填充", "p0013").addText(
                UofAttributeUtil.toHexColor(colors[4]));
        }

        if (colors[5] != null) {
            XmlElementHelper.addElement(element, "强调", "p0014").addText(
                UofAttributeUtil.toHexColor(colors[5]));
        }

        if (colors[6] != null) {
            XmlElementHelper.addElement(element, "强调和超级链接", "p0015").addText(
                UofAttributeUtil.toHexColor(colors[6]));
        }

        if (colors[7] != null) {
            XmlElementHelper.addElement(element, "强调和尾随超级链接", "p0016").addText(
                UofAttributeUtil.toHexColor(colors[7]));
        }
    }

    /**
     * 写幻灯片备注
     */
    protected void writeNotes(Element parent, NotesPage notes) {
        // The notes node receives the page's drawings, then a background that is detached again if
        // no fill is written.
        Element notesNode = XmlElementHelper.addElement(parent, "幻灯片备注", "p0054",
            "备注母版引用");

    	// 对象群聚节点
    	ImageWriter.writeDrawings(notes, 2, notesNode);

        // 背景节点
        Element bgNode = XmlElementHelper.addElement(notesNode, "背景", "p0057");
        writeBackground(bgNode, notes);
    }

    /**
     * 写母版集
     */
    protected void writeMasters(Element parent) {
        // The loop writes only masters of type 0. For each, the text style is written first,
        // because its id is evaluated as an argument before writeMaster runs. Then all of that
        // master's schemes follow, then its notes master if any. Type 0 masters are cast to
        // MasterWithNotes and TextStyleMaster, so any other class there fails with a
        // ClassCastException.
        Element mastersNode = XmlElementHelper.addElement(parent, "母版集", "p0035");

        int count = presentation.getMasterCount();
        // 写所有的普通母版
        for (int i = 0; i < count; i++) {
            Master master = presentation.getMaster(i);
            if (master.getType() == 0) {
                // 写文本式样
                writeMaster(mastersNode, master, UofAttributeUtil.padId(
                		UofConstants.ID_ATTRIBUTE_NAMES[1], master.getId()),
                	UofConstants.SLIDE_TYPES[0], 
                	((MasterWithNotes)master).getName(), writeTextStyle((TextStyleMaster)master));

                // 写配色方案
                writeMasterColorSchemes(master);
                
                // Notes masters are written with no type and no text style reference, and with the
                // same padded id form as normal masters.
                Master notesMaster = ((MasterWithNotes)master).getNotesMaster();
                if (notesMaster != null) {
                	writeMaster(mastersNode, notesMaster, UofAttributeUtil.padId(
                    	UofConstants.ID_ATTRIBUTE_NAMES[1], notesMaster.getId()),
                    	null, ((MasterWithNotes)notesMaster).getName(), null);
                }
            }
        }

        // 标题母版
        TitleMaster master = presentation.getTitleMaster();
        // The title master and the handout get generated ids rather than padded model ids. So the
        // header/footer reference in writeHeaderFooter, which pads the page id, does not reuse
        // these values.
        if (master != null) {
            writeMaster(mastersNode, master, UofAttributeUtil.generateId(),
                UofConstants.SLIDE_TYPES[2], null, null);
        }

        HandoutMaster handoutMaster = presentation.getHandout();
        if (handoutMaster != null) {
            writeMaster(mastersNode, handoutMaster, UofAttributeUtil.generateId(),
                UofConstants.SLIDE_TYPES[3], null, null);
        }
    }

    /**
     * 写母版
     */
    protected void writeMaster(Element parent, Master master, String id,
        String type, String name, String textStyleId) {
        // The scheme is resolved before the master node is created, so a scheme written on a cache
        // miss lands in colorSchemesNode first.
        currentScheme = master.getColorScheme();
        String colorSchemeId = resolveColorScheme(master.getColorSchemeIndex());
        Element element = XmlElementHelper.addElement(parent, "母版", "p0036",
            "标识符 名称 类型 页面设置引用 配色方案引用 页面版式引用 文本式样引用");

        XmlElementHelper.setAttribute(element, "p0036", "标识符", id);
        XmlElementHelper.setAttribute(element, "p0036", "名称", name);
        XmlElementHelper.setAttribute(element, "p0036", "类型", type);

        // Every master refers to the single page setting whose id writePageSettings stored earlier
        // in buildBody. Before that call, the value is null.
        XmlElementHelper.setAttribute(element, "p0036", "页面设置引用", pageSettingsId);

        if (colorSchemeId != null)
            XmlElementHelper.setAttribute(element, "p0036", "配色方案引用", colorSchemeId);

        if (textStyleId != null)
            XmlElementHelper.setAttribute(element, "p0036", "文本式样引用", textStyleId);

        // 对象群聚节点
        ImageWriter.writeDrawings(master, 2, element);

        // 背景节点
        Element bgNode = XmlElementHelper.addElement(element, "背景", "p0057");
        writeBackground(bgNode, master);
    }

    /**
     * 写页面设置
     */
    protected void writePageSettings(Element parent) {
        Element element = XmlElementHelper.addElement(parent, "页面设置", "p0002", "标识符 名称");
        // The id is stored in a field because writeMaster reads it later.
        pageSettingsId = UofAttributeUtil.generateId();
        XmlElementHelper.setAttribute(element, "p0002", "标识符", pageSettingsId);

        Element paper = XmlElementHelper.addElement(element, "纸张", "p0003", "宽度 高度 纸型");
        // 写页面宽度和高度
        XmlElementHelper.setAttribute(paper, "u", "宽度", Integer.toString(presentation.getWidth()
            / 1000));
        XmlElementHelper.setAttribute(paper, "u", "高度", Integer.toString(presentation.getHeight()
            / 1000));
    }

    /**
     * 写配色方案集
     */
    protected void writeMasterColorSchemes(Master master) {
        // Every scheme of the master is written with type SHOW_TYPES[0] and a fresh id. No id is
        // kept, so nothing here refers back to these entries. The array must not be null.
        ChartInfo[] colorSchemes = master.getColorSchemes();
        // 写所有的配色方案
        for (int i = 0; i < colorSchemes.length; i++) {
            String id = UofAttributeUtil.generateId();
            writeColorScheme(colorSchemes[i], id, UofConstants.SHOW_TYPES[0], null);
        }
    }

    /**
     * 写最后视图
     */
    protected void writeLastView(Element ruleNode) {
        Element element = XmlElementHelper.addElement(ruleNode, "最后视图", "p0136", "类型");
        // Maps view codes 3, 5, 7, 8 and 9 to VIEW_KINDS[1], [2], [3], [4] and [5]. Code 0 and any
        // unlisted code fall back to VIEW_KINDS[0].
        switch (presentation.getLastViewType()) {
            case 3:
                XmlElementHelper.setAttribute(element, "p", "类型", UofConstants.VIEW_KINDS[1]);
                break;
            case 5:
                XmlElementHelper.setAttribute(element, "p", "类型", UofConstants.VIEW_KINDS[2]);
                break;
            case 8:
                XmlElementHelper.setAttribute(element, "p", "类型", UofConstants.VIEW_KINDS[4]);
                break;
            case 9:
                XmlElementHelper.setAttribute(element, "p", "类型", UofConstants.VIEW_KINDS[5]);
                break;
            case 7:
                XmlElementHelper.setAttribute(element, "p", "类型", UofConstants.VIEW_KINDS[3]);
                break;
                
            case 0:
            default:
            	XmlElementHelper.setAttribute(element, "p", "类型", UofConstants.VIEW_KINDS[0]);
                break;
        }
    }

    /**
     * 写显示比例
     */
    protected void writeZoom(Element ruleNode) {
        int zoom = presentation.getZoom();
        // Zoom is written only when fit-to-window is off and the value lies from 10 to 200
        // inclusive. For example, 75 is written, while 250 or a fit-to-window view writes no node.
        if (!presentation.isFitToWindow() && zoom >= 10 && zoom <= 200) {
            Element element = XmlElementHelper.addElement(ruleNode, "显示比例", "p0020");
            XmlElementHelper.setText(element, Integer.toString(zoom));
        }
    }

    /**
     * 写放映设置
     */
    protected void writeShowSetup(Element ruleNode) {
        // Writes the custom show sequences, then a start-to-end range sequence, then the show
        // order with its loop, manual and animation flags.
        Element element = XmlElementHelper.addElement(ruleNode, "放映设置", "p0021");

        // 写自定义序列
        CustomShowList lists = presentation.getCustomShows();
        String showId = null;
        if (lists != null && lists.getCount() > 0) {
            CustomShow[] customs = lists.getShows();
            // The custom show at this position supplies the order reference, unless the show mode
            // overrides it below.
            int lastShow = presentation.getStartShowIndex();
            for (int i = 0; i < customs.length; i++) {
                // The id pads ID_ATTRIBUTE_NAMES[3] with the show's position. Positions are
                // counted even for shows skipped later, so ids can have gaps.
                String id = UofAttributeUtil.padId(UofConstants.ID_ATTRIBUTE_NAMES[3], i);
                String name = customs[i].getName();

                if (lastShow == i)
                    showId = id;

                // 根据幻灯片引用数组写此序列
                int[] slides = customs[i].getPageIndexes();
                // Entries for which getSlideIndex returns -1 are dropped. For example, [4, 9, 12]
                // with 9 not found becomes [4, 12]. A show left empty writes no sequence.
                IntPairList temp = new IntPairList();
                for (int j = 0; j < slides.length; j++) {
                    if (presentation.getSlideIndex(slides[j]) != -1)
                        temp.add(slides[j]);
                }

                slides = temp.toArray();

                if (slides != null && slides.length > 0)
                    writeSlideSequence(element, slides, id, name, true);
            }
        }

        // 写起止幻灯片序列
        int first = presentation.getFirstSlideNumber();
        int end = presentation.getEndSlideNumber();
        int start = presentation.getStartSlideNumber();
        // Start and end numbers are made relative to the first slide number. For example, first 1,
        // start 2 and end 5 look up positions 1 and 4. The pair is stored end first, then start,
        // and is written only when both numbers are positive and both slides exist.
        Slide endSlide = presentation.getSlideAt(end - first);
        Slide startSlide = presentation.getSlideAt(start - first);
        if (end > 0 && start > 0 && endSlide != null && startSlide != null) {
            int[] slides = { endSlide.getId(), startSlide.getId() };
            writeSlideSequence(element, slides, UofConstants.ID_ATTRIBUTE_NAMES[7], null, false);
        }

        // 写放映顺序
        String orderName = showId;
        // Mode 1 plays the range sequence and mode 0 writes no order. Any other mode uses the
        // custom show id picked above, which stays null if the start index matched no show.
        int mode = presentation.getShowMode();
        if (mode == 1)
            orderName = UofConstants.ID_ATTRIBUTE_NAMES[7];
        else if (mode == 0)
            orderName = null;

        writeShowOrder(element, orderName, null);
    }

    /**
     * 写放映顺序
     */
    protected void writeShowOrder(Element parent, String orderRef, String showId) {
        // The order node is written only for a non-null reference. Its 名称 comes from the third
        // parameter, which writeShowSetup passes as null. The three flags after it are always
        // written.
        Element element;

        // 写序列引用和名称
        if (orderRef != null) {
            element = XmlElementHelper.addElement(parent, "放映顺序", "p0023", "名称 序列引用");
            XmlElementHelper.setAttribute(element, "p0023", "名称", showId);
            XmlElementHelper.setAttribute(element, "p0023", "序列引用", orderRef);
        }

        // 写循环放映标志
        element = XmlElementHelper.addElement(parent, "循环放映", "p0025");
        XmlElementHelper.setText(element, (presentation.isLoop() ? "true" : "false"));

        // 写手动方式标志
        element = XmlElementHelper.addElement(parent, "手动方式", "p0027");
        XmlElementHelper.setText(element, (presentation.isManual() ? "true" : "false"));

        // 写放映动画标志
        element = XmlElementHelper.addElement(parent, "放映动画", "p0030");
        XmlElementHelper.setText(element, (presentation.isAnimated() ? "true" : "false"));
    }

    /**
     * 写幻灯片序列（包括幻灯片引用）
     */
    protected void writeSlideSequence(Element parent, int[] slides, String identifer,
        String name, boolean custom) {
        // The sequence text is built from slide indexes, not ids. Each entry is the padded
        // ID_ATTRIBUTE_NAMES[0] form of getSlideIndex, followed by a space except after the last
        // entry.
        Element element = XmlElementHelper.addElement(parent, "幻灯片序列", "p0022",
            "标识符 名称 自定义");
        XmlElementHelper.setAttribute(element, "p0022", "标识符", identifer);
        XmlElementHelper.setAttribute(element, "p0022", "名称", name);
        XmlElementHelper.setAttribute(element, "p0022", "自定义", Boolean.toString(custom));

        int length = slides.length;
        for (int i = 0; i < length; i++) {
            if (i < length - 1) {
                XmlElementHelper.setText(element, UofAttributeUtil.padId(
                    UofConstants.ID_ATTRIBUTE_NAMES[0], presentation.getSlideIndex(slides[i]))
                    + " ");
            } else {
                XmlElementHelper.setText(element, UofAttributeUtil.padId(
                    UofConstants.ID_ATTRIBUTE_NAMES[0], presentation.getSlideIndex(slides[i])));
            }
        }
    }

    /**
     * Maps a layout code to a layout name. Code 16 and every unlisted code, such as 2 to 6 or 12,
     * return null, which makes writePageLayout skip the slide.
     */
    public String layoutTypeName(LayoutType layout) {
        switch (layout.getCode()) {
            case 0:
                return UofConstants.SLIDE_LAYOUTS[1];
            case 1:
                return UofConstants.SLIDE_LAYOUTS[2];
            case 7:
                return UofConstants.SLIDE_LAYOUTS[0];
            case 8:
                return UofConstants.SLIDE_LAYOUTS[3];
            case 9:
                return UofConstants.SLIDE_LAYOUTS[7];
            case 10:
                return UofConstants.SLIDE_LAYOUTS[8];
            case 11:
                return UofConstants.SLIDE_LAYOUTS[9];
            case 13:
                return UofConstants.SLIDE_LAYOUTS[10];
            case 14:
                return UofConstants.SLIDE_LAYOUTS[11];
            case 15:
                return UofConstants.SLIDE_LAYOUTS[6];
            case 16:
                return null;
            case 17:
                return UofConstants.SLIDE_LAYOUTS[5];
            case 18:
                return UofConstants.SLIDE_LAYOUTS[4];
            default:
                return null;
        }
    }

    /**
     * Gives the inherited writers the scheme set by whichever writer ran most recently.
     */
    @Override
    protected ChartInfo getColorTheme() {
        return currentScheme;
    }
    
    /**
     * Writes one sequence per effect of the page's animation timing. The target shape is fetched
     * from the attribute table under key 49 using the shape id for that position, and its name
     * comes from the static ImageWriter.shapeNames. If no sequence was added, the animation node
     * is removed again.
     */
    private void writeAnimations(Element parent, PageBase page) {
    	Element animations = XmlElementHelper.addElement(parent, "动画", "p0042");
    	
    	AnimationTiming timing = page.getAnimation().getTiming();
    	Vector effects = timing.getEffects();
    	
    	for (int i = 0; i < effects.size(); i++) {
    		DrawingObject shape = (DrawingObject)auxModel.getAttributes().
				getObject(49, timing.getShapeId(i));
    		writeAnimationSequence(animations, (AnimationEffect)effects.get(i), ImageWriter.shapeNames.get(timing.getShapeId(i)),
    			shape);
    	}
    	
    	// 空的动画节点应删除
		if (animations.elements().size() == 0)
			parent.remove(animations);
    }
    
    /**
	 * 写动画序列
	 */
	private void writeAnimationSequence(Element parent, AnimationEffect effect, 
		String name, DrawingObject shape) {
	    // The paragraph reference is written only when the effect has a graphic id other than -1
	    // and the shape was found. For example, shape id 12 and graphic id 3 give "shp12graphc3".
	    Element element = XmlElementHelper.addElement(parent, "序列", "p0043", "段落引用 动画对象");
	    int id = effect.getGraphicId();
	    if (id != -1 && shape != null) {
	    	int shapeId = shape.getId();
	    	StringBuffer paraId = new StringBuffer();
	    	paraId.append("shp");
	    	paraId.append(shapeId);
	    	paraId.append("graphc");
	    	paraId.append(id);
		    XmlElementHelper.setAttribute(element, "p0043", "段落引用", paraId.toString());
	    }
	    XmlElementHelper.setAttribute(element, "p0043", "动画对象", name);
	    
	    // 定时节点
	    Element topTiming = XmlElementHelper.addElement(element, "定时", "p0067", 
	    	"事件 延时 速度 重复 回卷");
	    // Start mode 1 is "with previous" and 2 is "after previous". Any other value, including 0,
	    // becomes "on click".
	    int event = effect.getStartMode();
	    String value = "on click";
	    if (event == 1)
	    	value = "with previous";
	    else if (event == 2)
	    	value = "after previous";
	    XmlElementHelper.setAttribute(topTiming, "p0067", "事件", value);
	    XmlElementHelper.setAttribute(topTiming, "p0067", "延时", String.valueOf(effect.getDelay()));
	    // Speeds 0, 1, 3 and 4 are named here, and 2 or any other value becomes "medium".
	    // speedName instead maps unknown values to "very fast".
	    int speed = effect.getSpeed();
	    value = "medium";
	    if (speed == 0)
	    	value = "very slow";
	    else if (speed == 1)
	    	value = "slow";
	    else if (speed == 3)
	    	value = "fast";
	    else if (speed == 4)
	    	value = "very fast";
	    XmlElementHelper.setAttribute(topTiming, "p0067", "速度", value);
	    // Repeat modes 1 to 5 give the counts 2, 3, 4, 5 and 10. Modes 6 and 7 give the "until"
	    // keywords, and anything else gives "none".
	    int cycle = effect.getRepeatMode();
	    switch (cycle) {
	        case 1:
	        	value = "2";
	        	break;
	        case 2:
	        	value = "3";
	        	break;
	        case 3:
	        	value = "4";
	        	break;
	        case 4:
	        	value = "5";
	        	break;
	        case 5:
	        	value = "10";
	        	break;   
	        case 6:
	        	value = "until next click";
	        	break;
	        case 7:
	            value = "until end of slide";
	        	break;
	        default:
	        	value = "none";
	    }
	    XmlElementHelper.setAttribute(topTiming, "p0067", "重复", value);
	    XmlElementHelper.setAttribute(topTiming, "p0067", "回卷", String.valueOf(effect.isRewind()));
	    
	    // 增强节点
	    writeAnimationText(XmlElementHelper.addElement(element, "增强", "p0068"), effect);
	    
	    // 效果节点
	    writeEffect(XmlElementHelper.addElement(element, "效果", "p0069"), effect);
	}
	
	/**
	 * 写动画文本
	 */
	private void writeAnimationText(Element parent, AnimationEffect effect) {
		// 颜色、变暗、播放后隐藏、单击后隐藏节点
		Element afterNode = XmlElementHelper.addElement(parent, "动画播放后", "p0070", 
			"颜色 变暗 播放后隐藏 单击后隐藏");
		// java.awt.Color(int) takes only the low 24 bits as RGB with full alpha, so any high bits
		// of the stored value do not reach the hex string.
		XmlElementHelper.setAttribute(afterNode, "p0070", "颜色", 
			UofAttributeUtil.toHexColor(new Color(effect.getBackgroundColor())));
		// One after-effect code drives three exclusive flags: 2 dims, 3 hides after play, 4 hides
		// on click. Any other code writes all three as "false".
		int mode = effect.getAfterEffect();
		XmlElementHelper.setAttribute(afterNode, "p0070", "变暗", 
			String.valueOf(mode == 2));
		XmlElementHelper.setAttribute(afterNode, "p0070", "播放后隐藏", 
				String.valueOf(mode == 3));
		XmlElementHelper.setAttribute(afterNode, "p0070", "单击后隐藏", 
				String.valueOf(mode == 4));
		
		// 动画文本节点
		Element textNode = XmlElementHelper.addElement(parent, "动画文本", "p0071", 
			"发送 间隔 动画形状 相反顺序");
		// Build unit 1 sends the text by word and 2 by letter. Every other value sends it all at
		// once.
		mode = effect.getBuildUnit();
		String value = "all at once";
		if (mode == 1)
			value = "by word";
		else if (mode == 2)
			value = "by letter";
		XmlElementHelper.setAttribute(textNode, "p0071", "发送", value);
		// The interval attribute appears only when the effect reports one.
		if (effect.hasInterval()) {
			XmlElementHelper.setAttribute(textNode, "p0071", "间隔", 
				String.valueOf(effect.getInterval()));
		}
		XmlElementHelper.setAttribute(textNode, "p0071", "动画形状", String.valueOf(effect.getShape()));
		XmlElementHelper.setAttribute(textNode, "p0071", "相反顺序", 
			String.valueOf(effect.isReverseOrder()));
		
		// 添加声音
		int delay = effect.getGraphicDelay();
		// The sound id is the graphic delay. If that is -1, the build delay is used, shifted past
		// the entrance-effect catalog. For example, with a 20-entry catalog a build delay of 2
		// gives 22. A final value of 0 or less, including -1, adds no sound.
		if (delay == -1) {
			delay = effect.getBuildDelay();
			if (delay != -1)
				delay = EffectCatalog.ENTRANCE_EFFECTS.length + delay;
		}
		if (delay > 0)
	        addSoundNode(presentation, parent, delay);
	}
	
    /**
	 * 写效果
	 */
	private void writeEffect(Element parent, AnimationEffect effect) {
		// Categories 0, 1, 2 and 3 map to entrance, emphasis, exit and motion path. Any other
		// category leaves the 效果 node empty.
		int category = effect.getEffectCategory();
		if (category == 0)
			writeEntranceEffect(XmlElementHelper.addElement(parent, "进入", "p0073"), effect);
		else if (category == 2)
			writeExitEffect(XmlElementHelper.addElement(parent, "退出", "p0074"), effect);
		else if (category == 1)
			writeEmphasisEffect(XmlElementHelper.addElement(parent, "强调", "p0075"), effect);
		else if (category == 3) {
			// The path comes from the shape stored under key 49 for the effect's target id. If no
			// shape is found, the node is left without a 路径 attribute.
			Element motionPath = XmlElementHelper.addElement(parent, "动作路径", "p0133", "路径");
			DrawingObject shape = (DrawingObject)auxModel.getAttributes().
				getObject(49, effect.getTargetId());
			if (shape != null)
	            XmlElementHelper.setAttribute(motionPath, "p0133", "路径", 
	        		ImageWriter.toPath(shape.getPath(), true));
		}
	}
	
	/**
	 * 写进入效果
	 */
	private void writeEntranceEffect(Element parent, AnimationEffect effect) {
		// Each entrance id from 0 to 18 maps to one element and tag; unknown ids write nothing. A
		// direction code outside a case's listed values keeps the initial "horizontal". For
		// example, a wipe with direction 9 writes "horizontal".
		int id = effect.getEffectId();
		int direction = effect.getDirection();
		String value = "horizontal";
		switch (id) {
		    case 0: // 百叶窗
		        Element blinds = XmlElementHelper.addElement(parent, "百叶窗", "p0080", "速度 方向");
		        XmlElementHelper.setAttribute(blinds, "p0080", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "horizontal";
		        else if (direction == 1)
		        	value = "vertical";
		        XmlElementHelper.setAttribute(blinds, "p0080", "方向", value);
		        break;
		    case 1: // 擦除
		        Element wipe = XmlElementHelper.addElement(parent, "擦除", "p0090", "速度 方向");
		        XmlElementHelper.setAttribute(wipe, "p0090", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "from bottom";
		        else if (direction == 1)
		        	value = "from left";
		        else if (direction == 2)
		        	value = "from right";
		        else if (direction == 3)
		        	value = "from top";
		        XmlElementHelper.setAttribute(wipe, "p0090", "方向", value);
		        break;
		    case 2: // 出现
		    	XmlElementHelper.addElement(parent, "出现", "p0081");
		        break;
		    case 3: // 飞入
		        Element flyIn = XmlElementHelper.addElement(parent, "飞入", "p0091", "速度 方向");
		        XmlElementHelper.setAttribute(flyIn, "p0091", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "from bottom";
		        else if (direction == 1)
		        	value = "from left";
		        else if (direction == 2)
		        	value = "from right";
		        else if (direction == 3)
		        	value = "from top";
		        else if (direction == 4)
		        	value = "from bottom-left";
		        else if (direction == 5)
		        	value = "from bottom-right";
		        else if (direction == 6)
		        	value = "from top-left";
		        else if (direction == 7)
		        	value = "from top-right";
		        XmlElementHelper.setAttribute(flyIn, "p0091", "方向", value);
		        break;
		    case 4: // 盒状
		    	Element box = XmlElementHelper.addElement(parent, "盒状", "p0082", "速度 方向");
		        XmlElementHelper.setAttribute(box, "p0082", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "in";
		        else if (direction == 1)
		        	value = "out";
		        XmlElementHelper.setAttribute(box, "p0082", "方向", value);
		        break;
		    case 5: // 缓慢进入
		    	Element slowlyIn = XmlElementHelper.addElement(parent, "缓慢进入", "p0092", "速度 方向");
		        XmlElementHelper.setAttribute(slowlyIn, "p0092", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "from bottom";
		        else if (direction == 1)
		        	value = "from left";
		        else if (direction == 2)
		        	value = "from right";
		        else if (direction == 3)
		        	value = "from top";
		        XmlElementHelper.setAttribute(slowlyIn, "p0092", "方向", value);
		        break;
		    case 6: // 阶梯状
		    	Element ladder = XmlElementHelper.addElement(parent, "阶梯状", "p0083", "速度 方向");
		        XmlElementHelper.setAttribute(ladder, "p0083", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "left down";
		        else if (direction == 1)
		        	value = "left up";
		        else if (direction == 2)
		        	value = "right down";
		        else if (direction == 3)
		        	value = "right up";
		        XmlElementHelper.setAttribute(ladder, "p0083", "方向", value);
		        break;
		    case 7: // 菱形
		    	Element diamond = XmlElementHelper.addElement(parent, "菱形", "p0093", "速度 方向");
		        XmlElementHelper.setAttribute(diamond, "p0093", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "in";
		        else if (direction == 1)
		        	value = "out";
		        XmlElementHelper.setAttribute(diamond, "p0093", "方向", value);
		        break;
		    case 8: // 轮子
		    	// The wheel writes a spoke count, not a direction: codes 0 to 4 give "1", "2",
		    	// "3", "4" and "8".
		    	Element wheel = XmlElementHelper.addElement(parent, "轮子", "p0084", "速度 辐射状");
		        XmlElementHelper.setAttribute(wheel, "p0084", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "1";
		        else if (direction == 1)
		        	value = "2";
		        else if (direction == 2)
		        	value = "3";
		        else if (direction == 3)
		        	value = "4";
		        else if (direction == 4)
		        	value = "8";
		        XmlElementHelper.setAttribute(wheel, "p0084", "辐射状", value);
		        break;
		    case 9: // 劈裂
		    	Element cleave = XmlElementHelper.addElement(parent, "劈裂", "p0094", "速度 方向");
		        XmlElementHelper.setAttribute(cleave, "p0094", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "horizontal in";
		        else if (direction == 1)
		        	value = "vertical in";
		        else if (direction == 2)
		        	value = "horizontal out";
		        else if (direction == 3)
		        	value = "vertical out";
		        XmlElementHelper.setAttribute(cleave, "p0094", "方向", value);
		        break;
		    case 10: // 棋盘
		    	Element checkerboard = XmlElementHelper.addElement(parent, "棋盘", "p0085", "速度 方向");
		        XmlElementHelper.setAttribute(checkerboard, "p0085", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "across";
		        else if (direction == 1)
		        	value = "down";
		        XmlElementHelper.setAttribute(checkerboard, "p0085", "方向", value);
		        break;
		    case 11: // 切入
		    	Element cut = XmlElementHelper.addElement(parent, "切入", "p0095", "速度 方向");
		        XmlElementHelper.setAttribute(cut, "p0095", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "from bottom";
		        else if (direction == 1)
		        	value = "from left";
		        else if (direction == 2)
		        	value = "from right";
		        else if (direction == 3)
		        	value = "from top";
		        XmlElementHelper.setAttribute(cut, "p0095", "方向", value);
		        break;
		    case 12: // 闪烁一次
		    	XmlElementHelper.setAttribute(XmlElementHelper.addElement(parent, "闪烁一次", "p0086", "速度"), 
		    		"p0086", "速度", speedName(effect.getSpeed()));
		        break;
		    case 13: // 扇形展开
		    	XmlElementHelper.setAttribute(XmlElementHelper.addElement(parent, "扇形展开", "p0096", "速度"), 
			    	"p0096", "速度", speedName(effect.getSpeed()));
			    break;
		    case 14: // 十字形扩展
		    	Element cross = XmlElementHelper.addElement(parent, "十字形扩展", "p0087", "速度 方向");
		        XmlElementHelper.setAttribute(cross, "p0087", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "in";
		        else if (direction == 1)
		        	value = "out";
		        XmlElementHelper.setAttribute(cross, "p0087", "方向", value);
		        break;
		    case 15: // 随机线条
		    	Element lines = XmlElementHelper.addElement(parent, "随机线条", "p0097", "速度 方向");
		        XmlElementHelper.setAttribute(lines, "p0097", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "horizontal";
		        else if (direction == 1)
		        	value = "vertical";
		        XmlElementHelper.setAttribute(lines, "p0097", "方向", value);
		        break;
		    case 16: // 随机效果
		    	XmlElementHelper.addElement(parent, "随机效果", "p0088");
		        break;
		    case 17: // 向内溶解
		    	XmlElementHelper.setAttribute(XmlElementHelper.addElement(parent, "向内溶解", "p0098", "速度"), 
			    	"p0098", "速度", speedName(effect.getSpeed()));
			    break;
		    case 18: // 圆形扩展
		    	Element circleExpansion = XmlElementHelper.addElement(parent, "圆形扩展", "p0089", 
		    		"速度 方向");
		        XmlElementHelper.setAttribute(circleExpansion, "p0089", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "in";
		        else if (direction == 1)
		        	value = "out";
		        XmlElementHelper.setAttribute(circleExpansion, "p0089", "方向", value);
		        break;
		}
	}
	
	/**
	 * 写退出效果
	 */
	private void writeExitEffect(Element parent, AnimationEffect effect) {
		// Same scheme as the entrance effects, but the ids shift: 2 is fly-out (there is no appear
		// case), and 17 is disappear. Directions use "to" rather than "from", and tags run from
		// p0100 to p0118.
		int id = effect.getEffectId();
		int direction = effect.getDirection();
		String value = "horizontal";
		switch (id) {
		    case 0: // 百叶窗
		        Element blinds = XmlElementHelper.addElement(parent, "百叶窗", "p0100", "速度 方向");
		        XmlElementHelper.setAttribute(blinds, "p0100", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "horizontal";
		        else if (direction == 1)
		        	value = "vertical";
		        XmlElementHelper.setAttribute(blinds, "p0100", "方向", value);
		        break;
		    case 1: // 擦除
		        Element wipe = XmlElementHelper.addElement(parent, "擦除", "p0110", "速度 方向");
		        XmlElementHelper.setAttribute(wipe, "p0110", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "from bottom";
		        else if (direction == 1)
		        	value = "from left";
		        else if (direction == 2)
		        	value = "from right";
		        else if (direction == 3)
		        	value = "from top";
		        XmlElementHelper.setAttribute(wipe, "p0110", "方向", value);
		        break;
		    case 2: // 飞出
		        Element flyIn = XmlElementHelper.addElement(parent, "飞出", "p0101", "速度 方向");
		        XmlElementHelper.setAttribute(flyIn, "p0101", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "to bottom";
		        else if (direction == 1)
		        	value = "to left";
		        else if (direction == 2)
		        	value = "to right";
		        else if (direction == 3)
		        	value = "to top";
		        else if (direction == 4)
		        	value = "to bottom-left";
		        else if (direction == 5)
		        	value = "to bottom-right";
		        else if (direction == 6)
		        	value = "to top-left";
		        else if (direction == 7)
		        	value = "to top-right";
		        XmlElementHelper.setAttribute(flyIn, "p0101", "方向", value);
		        break;
		    case 3: // 盒状
		    	Element box = XmlElementHelper.addElement(parent, "盒状", "p0111", "速度 方向");
		        XmlElementHelper.setAttribute(box, "p0111", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "in";
		        else if (direction == 1)
		        	value = "out";
		        XmlElementHelper.setAttribute(box, "p0111", "方向", value);
		        break;
		    case 4: // 缓慢移出
		    	Element slowlyOut = XmlElementHelper.addElement(parent, "缓慢移出", "p0102", "速度 方向");
		        XmlElementHelper.setAttribute(slowlyOut, "p0102", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "to bottom";
		        else if (direction == 1)
		        	value = "to left";
		        else if (direction == 2)
		        	value = "to right";
		        else if (direction == 3)
		        	value = "to top";
		        XmlElementHelper.setAttribute(slowlyOut, "p0102", "方向", value);
		        break;
		    case 5: // 阶梯状
		    	Element ladder = XmlElementHelper.addElement(parent, "阶梯状", "p0112", "速度 方向");
		        XmlElementHelper.setAttribute(ladder, "p0112", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "left down";
		        else if (direction == 1)
		        	value = "left up";
		        else if (direction == 2)
		        	value = "right down";
		        else if (direction == 3)
		        	value = "right up";
		        XmlElementHelper.setAttribute(ladder, "p0112", "方向", value);
		        break;
		    case 6: // 菱形
		    	Element diamond = XmlElementHelper.addElement(parent, "菱形", "p0103", "速度 方向");
		        XmlElementHelper.setAttribute(diamond, "p0103", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "in";
		        else if (direction == 1)
		        	value = "out";
		        XmlElementHelper.setAttribute(diamond, "p0103", "方向", value);
		        break;
		    case 7: // 轮子
		    	Element wheel = XmlElementHelper.addElement(parent, "轮子", "p0113", "速度 辐射状");
		        XmlElementHelper.setAttribute(wheel, "p0113", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "1";
		        else if (direction == 1)
		        	value = "2";
		        else if (direction == 2)
		        	value = "3";
		        else if (direction == 3)
		        	value = "4";
		        else if (direction == 4)
		        	value = "8";
		        XmlElementHelper.setAttribute(wheel, "p0113", "辐射状", value);
		        break;
		    case 8: // 劈裂
		    	Element cleave = XmlElementHelper.addElement(parent, "劈裂", "p0104", "速度 方向");
		        XmlElementHelper.setAttribute(cleave, "p0104", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "horizontal in";
		        else if (direction == 1)
		        	value = "vertical in";
		        else if (direction == 2)
		        	value = "horizontal out";
		        else if (direction == 3)
		        	value = "vertical out";
		        XmlElementHelper.setAttribute(cleave, "p0104", "方向", value);
		        break;
		    case 9: // 棋盘
		    	Element checkerboard = XmlElementHelper.addElement(parent, "棋盘", "p0114", "速度 方向");
		        XmlElementHelper.setAttribute(checkerboard, "p0114", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "across";
		        else if (direction == 1)
		        	value = "down";
		        XmlElementHelper.setAttribute(checkerboard, "p0114", "方向", value);
		        break;
		    case 10: // 切出
		    	Element cut = XmlElementHelper.addElement(parent, "切出", "p0105", "速度 方向");
		        XmlElementHelper.setAttribute(cut, "p0105", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "to bottom";
		        else if (direction == 1)
		        	value = "to left";
		        else if (direction == 2)
		        	value = "to right";
		        else if (direction == 3)
		        	value = "to top";
		        XmlElementHelper.setAttribute(cut, "p0105", "方向", value);
		        break;
		    case 11: // 闪烁一次
		    	XmlElementHelper.setAttribute(XmlElementHelper.addElement(parent, "闪烁一次", "p0115", "速度"), 
		    		"p0115", "速度", speedName(effect.getSpeed()));
		        break;
		    case 12: // 扇形展开
		    	XmlElementHelper.setAttribute(XmlElementHelper.addElement(parent, "扇形展开", "p0106", "速度"), 
			    	"p0106", "速度", speedName(effect.getSpeed()));
			    break;
		    case 13: // 十字形扩展
		    	Element cross = XmlElementHelper.addElement(parent, "十字形扩展", "p0116", "速度 方向");
		        XmlElementHelper.setAttribute(cross, "p0116", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "in";
		        else if (direction == 1)
		        	value = "out";
		        XmlElementHelper.setAttribute(cross, "p0116", "方向", value);
		        break;
		    case 14: // 随机线条
		    	Element lines = XmlElementHelper.addElement(parent, "随机线条", "p0107", "速度 方向");
		        XmlElementHelper.setAttribute(lines, "p0107", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "horizontal";
		        else if (direction == 1)
		        	value = "vertical";
		        XmlElementHelper.setAttribute(lines, "p0107", "方向", value);
		        break;
		    case 15: // 随机效果
		    	XmlElementHelper.addElement(parent, "随机效果", "p0117");
		        break;
		    case 16: // 向内溶解
		    	XmlElementHelper.setAttribute(XmlElementHelper.addElement(parent, "向内溶解", "p0108", "速度"), 
			    	"p0108", "速度", speedName(effect.getSpeed()));
			    break;
		    case 17: // 消失
		    	XmlElementHelper.addElement(parent, "消失", "p0118");
		        break;
		    case 18: // 圆形扩展
		    	Element circleExpansion = XmlElementHelper.addElement(parent, "圆形扩展", "p0109", 
		    		"速度 方向");
		        XmlElementHelper.setAttribute(circleExpansion, "p0109", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "in";
		        else if (direction == 1)
		        	value = "out";
		        XmlElementHelper.setAttribute(circleExpansion, "p0109", "方向", value);
		        break;
		}
	}
	
	/**
	 * 写强调效果
	 */
	private void writeEmphasisEffect(Element parent, AnimationEffect effect) {
		// Handles emphasis ids 0 to 3 and 5 to 8. Id 4 and any other id write nothing. customMode
		// is declared in case 0 and reused by cases 3 and 7, each of which assigns it before use.
		int id = effect.getEffectId();
		int direction = effect.getDirection();
		String value = "horizontal";
		switch (id) {
		    case 0: // 缩放
		        Element zoom = XmlElementHelper.addElement(parent, "缩放", "p0120", 
		        	"速度 方向 预定义尺寸 自定义尺寸");
		        XmlElementHelper.setAttribute(zoom, "p0120", "速度", speedName(effect.getSpeed()));
		        if (direction == 0)
		        	value = "horizontal";
		        else if (direction == 1)
		        	value = "vertical";
		        else if (direction == 2)
		        	value = "both";
		        XmlElementHelper.setAttribute(zoom, "p0120", "方向", value);
		        // A preset index of -1 means a custom size, written as the raw custom value.
		        // Presets 0 to 3 give tiny, smaller, larger and huge, and other presets keep
		        // "tiny".
		        int customMode = effect.getPresetIndex();
		        if (customMode != -1) {
		        	value = "tiny";
		        	if (customMode == 0)
		        		value = "tiny";
		        	else if (customMode == 1)
		        		value = "smaller";
		        	else if (customMode == 2)
		        		value = "larger";
		        	else if (customMode == 3)
		        		value = "huge";
		        	XmlElementHelper.setAttribute(zoom, "p0120", "预定义尺寸", value);
		        } else
		            XmlElementHelper.setAttribute(zoom, "p0120", "自定义尺寸", 
		            	String.valueOf(effect.getCustomValue()));
		        break;
		    case 1: // 更改填充颜色
		    	Element fillColor = XmlElementHelper.addElement(parent, "更改填充颜色", "p0124", "速度 颜色");
		        XmlElementHelper.setAttribute(fillColor, "p0124", "速度", speedName(effect.getSpeed()));
		        XmlElementHelper.setAttribute(fillColor, "p0124", "颜色", 
		            UofAttributeUtil.toHexColor(new Color(effect.getColorValue())));
		        break;
		    case 2: // 更改线条颜色
		    	Element lineColor = XmlElementHelper.addElement(parent, "更改线条颜色", "p0121", "速度 颜色");
		        XmlElementHelper.setAttribute(lineColor, "p0121", "速度", speedName(effect.getSpeed()));
		        XmlElementHelper.setAttribute(lineColor, "p0121", "颜色", 
		            UofAttributeUtil.toHexColor(new Color(effect.getColorValue())));
		        break;
		    case 3: // 更改字号
		    	Element fontSize = XmlElementHelper.addElement(parent, "更改字号", "p0125", 
		    		"速度 预定义尺寸 自定义尺寸");
		        XmlElementHelper.setAttribute(fontSize, "p0125", "速度", speedName(effect.getSpeed()));
		        customMode = effect.getPresetIndex();
		        if (customMode != -1) {
		        	value = "tiny";
		        	if (customMode == 0)
		        		value = "tiny";
		        	else if (customMode == 1)
		        		value = "smaller";
		        	else if (customMode == 2)
		        		value = "larger";
		        	else if (customMode == 3)
		        		value = "huge";
	        		XmlElementHelper.setAttribute(fontSize, "p0125", "预定义尺寸", value);
		        } else 
		            XmlElementHelper.setAttribute(fontSize, "p0125", "自定义尺寸", 
		            	String.valueOf(effect.getCustomValue()));
		        break;
		    case 5: // 更改字体颜色
		    	Element textColor = XmlElementHelper.addElement(parent, "更改字体颜色", "p0126", "速度 颜色");
		        XmlElementHelper.setAttribute(textColor, "p0126", "速度", 
		        	speedName(effect.getSpeed()));
		        XmlElementHelper.setAttribute(textColor, "p0126", "颜色", 
		            UofAttributeUtil.toHexColor(new Color(effect.getColorValue())));
		        break;
		    case 6: // 更改字形
		    	Element font = XmlElementHelper.addElement(parent, "更改字形", "p0122", "字形 期间");
		    	XmlElementHelper.setAttribute(font, "p0122", "字形", effect.getFontName());
		    	XmlElementHelper.setAttribute(font, "p0122", "期间", durationName(
			    		effect.getPeriodIndex()));
		        break;
		    case 7: // 透明
		    	Element opacity = XmlElementHelper.addElement(parent, "透明", "p0127", 
		    		"预定义透明度 自定义透明度 期间");
		    	// Presets 0 to 3 give opacity "25", "50", "75" and "100". Other presets keep "50",
		    	// and -1 writes the custom value instead.
		    	customMode = effect.getPresetIndex();
		        if (customMode != -1) {
		        	value = "50";
		        	if (customMode == 0)
		        		value = "25";
		        	else if (customMode == 1)
		        		value = "50";
		        	else if (customMode == 2)
		        		value = "75";
		        	else if (customMode == 3)
		        		value = "100";
		        	XmlElementHelper.setAttribute(opacity, "p0127", "预定义透明度", value);
		        } else
		            XmlElementHelper.setAttribute(opacity, "p0127", "自定义透明度", 
		            	String.valueOf(effect.getCustomValue()));
		    	// The duration here comes from the effect speed, while the font-change case reads
		    	// getPeriodIndex.
		    	XmlElementHelper.setAttribute(opacity, "p0127", "期间", durationName(
			    		effect.getSpeed()));
		        break;
		    case 8: // 陀螺形
		    	Element gyration = XmlElementHelper.addElement(parent, "陀螺形", "p0123", 
		    		"速度 顺时针方向 预定义角度 自定义角度");
		        XmlElementHelper.setAttribute(gyration, "p0123", "速度", speedName(effect.getSpeed()));
		        // Clockwise is written as true only when the rotation direction is 0.
		        XmlElementHelper.setAttribute(gyration, "p0123", "顺时针方向", 
		        	String.valueOf(effect.getRotationDirection() == 0));
		        // The preset index is held in a float, but comparisons with whole numbers behave
		        // the same. -1 again selects the custom angle.
		        float customAngle = effect.getPresetIndex();
		        if (customAngle != -1) {
		        	value = "quarter spin";
		        	if (customAngle == 0)
		        		value = "quarter spin";
		        	else if (customAngle == 1)
		        		value = "half spin";
		        	else if (customAngle == 2)
		        		value = "full spin";
		        	else if (customAngle == 3)
		        		value = "two spins";
		        	XmlElementHelper.setAttribute(gyration, "p0123", "预定义角度", value);
		        } else 
		            XmlElementHelper.setAttribute(gyration, "p0123", "自定义角度", 
		            	String.valueOf(effect.getCustomValue()));
		        break;
		}
	}

	/**
	 * 根据期间索引返回期间名称
	 */
	private String durationName(int intensity) {
		// Indexes 0 to 4 give durations of 5.0, 3.0, 2.0, 1.0 and 0.5. Index 5 gives "until next
		// click", and anything else gives "until end of slide".
		String value = "until end of slide";
		switch (intensity) {
		    case 0:
		    	value = "5.0";
		    	break;
		    case 1:
		    	value = "3.0";
		    	break;
		    case 2:
		    	value = "2.0";
		    	break;
		    case 3:
		    	value = "1.0";
		    	break;
		    case 4:
		    	value = "0.5";
		    	break;
		    case 5:
		    	value = "until next click";
		    	break;
		}
		
		return value;
	}

	/**
	 * 根据速度返回速度名称
	 */
	private String speedName(int speed) {
		// Speeds 0 to 3 map to very slow, slow, medium and fast. 4, negatives and any other value
		// all give "very fast".
		String value = "very fast";
		if (speed == 0)
			value = "very slow";
		else if (speed == 1)
			value = "slow";
		else if (speed == 2)
			value = "medium";
		else if (speed == 3)
			value = "fast";
		
		return value;
	}
}
