package app.uof;

import emo.document.resources.DocumentInfoStrings;
import emo.base.font.FontConstants;
import emo.wp.model.ParagraphTypes;
import emo.fc.log.ErrorLogger;
import emo.fc.util.BitUtil;
import emo.fc.util.IntPairList;
import emo.graphics.objects.SolidObject;
import emo.doc.AngleUnit;
import emo.common.BarKey;
import emo.app.props.DocumentProperties;
import emo.util.IndexedMap;
import emo.doc.AttrStore;
import emo.ss.model.style.StyleRepository;
import emo.richtext.model.RichTextContainer;
import emo.doc.model.AreaRef;
import emo.common.data.ObjectName;
import emo.doc.model.FontSource;
import emo.doc.model.AttributeWriter;
import emo.doc.model.ParagraphNode;
import emo.text.font.PanoseObject;
import emo.text.model.FormulaNode;
import emo.text.model.Attributes;
import emo.text.model.AttrSet;
import emo.graphics.objects.DrawingObject;
import emo.text.model.ArrayUtil;
import emo.doc.range.mark.BoundedRange;
import emo.fc.res.SoundFiles;
import emo.fc.util.FontUtil;
import emo.link.attr.HyperlinkAttribute;
import emo.show.action.ActionSetting;
import emo.show.media.SoundCatalog;
import emo.show.sound.SoundTable;
import emo.system.dispatch.LinkConverter;
import emo.fc.fat.format.DateFormatNames;
import emo.doc.element.bookmark.Bookmark;
import emo.doc.element.run.RunProperties;
import emo.doc.object.ole.OleLinkSource;
import emo.doc.attr.StyleUtil;
import emo.text.font.CharClass;
import emo.doc.list.numbering.NumberingLevel;
import emo.doc.list.numbering.NumberingFormat;
import emo.text.font.StringUtil;
import emo.fc.util.ByteUtil;
import emo.text.font.FontInfo;
import emo.text.model.AttributeChecker;
import emo.wp.model.CharUtil;
import emo.graphics.objects.SolidContentInterface;
import emo.ss.model.SheetObject;
import emo.shape.model.TableShapeUtil;
import emo.shape.model.TextTableShape;
import app.uof.CellAttributeHelper;
import emo.graphics.paint.FillStyleUtil;
import emo.common.CellRange;
import emo.ss.model.Cell;
import emo.ss.model.style.CellStyle;
import emo.ss.model.Sheet;
import emo.units.UnitConstants;
import emo.table.CellSpan;
import emo.doc.model.LeafElement;
import emo.doc.model.ParagraphElement;
import emo.chart.model.ChartInfo;
import emo.fc.util.ValueFormatter;
import emo.graphics.shapes.ConnectorShape;
import emo.system.ControlSystem;
import emo.wp.model.numbering.NumberingList;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.io.EXMLWriter;
import org.dom4j.io.OutputFormat;
import java.awt.Color;

/**
 * 将格式模型的段落属性和句属性生成UOF的样式表 的抽象类。
 *
 * Base class for UOF exporters.
 *
 * Base for UOF exporters: writes character formatting and keeps a font registry whose "font_N" IDs
 * must match the order of fontObjects, because writeFontTable rebuilds the IDs from list
 * positions.
 *
 * UOF格式导出抽象类，主要实现一些共同的功能
 *
 * Writes sound, hyperlink and range-marker nodes, and collects bookmark and annotation ranges.
 */
public abstract class AbstractTableExporter {
	private int bufferSize = 1024;

	/**
	 * 上下文
	 */
	protected FontSource context;

	/**
	 * 属性帮助对象
	 */
	protected AttributeWriter attrHelper;
	
	protected AngleUnit auxModel;

	/**
	 * 属性解析对象
	 */
	protected AngleUnit attributeModel;

	// ================================================================
	// Font Registry (UOF fontName indirection)
	// ================================================================
	/** Registered font names (maps font name → "font_N" ID). */
	private Vector<String> fontNames = new Vector<String>();
	/** Font objects indexed in parallel with fontNames. */
	private Vector<PanoseObject> fontObjects = new Vector<PanoseObject>();
	
	protected AttrSet defaultFontAttr = new AttrSet(FontConstants.DEFAULT_ATTRS);
	/** Default character attributes used when resolving colors. */
	protected Attributes defaultAttrs = new AttrSet(FontConstants.DEFAULT_ATTRS);


	protected boolean hasContent;

	protected Attributes currentRunStyle;
	
	private Attributes attributes;

	/**
	 * true 表明没有拟写入的文字片段了
	 */
	private boolean flag;
	protected boolean hasFlag; // 标志

	protected Vector<Long> elementIds; // 位置列表

	/** List of field element types. */
	protected IntPairList bodyRanges;

	/** List of field indices. */
	protected IntPairList altIntSet;
	protected Vector<Boolean> boolFlags; // 布尔值列表
	/** Field counter. */
	protected int count;
	/** Counter for nested field depth. */
	protected int count2;
	/** Current field being processed. */
	protected UofStyleContext cellInfo;

	protected Vector<UOFField> fields; // 域对象
	protected Vector<Long> positions; // 位置信息
	protected IntPairList pageRefs;
	
	protected IntPairList paraRanges;
	protected Vector<Boolean> enabledFlags; // 布尔值列表
	protected Vector<String> names; // 名称列表
	protected Vector<String> positionNames; // 名称列表


	/**
	 * 是否有书签
	 */
	private boolean hasBookmarks;
	/**
	 * 书签起始位置列表
	 */
	private Vector<Long> activePositions;
	/**
	 * 书签终止位置列表
	 */
	private Vector<Long> bookmarkEnds;
	/**
	 * 书签名称列表
	 */
	private Vector<String> bookmarkNames;
	private Vector<String> bookmarkIds;
	/**
	 * 书签结束标识
	 */
	private Vector<String> bookmarkRefNames;

	/**
	 * 是否有批注
	 */
	private boolean hasAnnotations;
	private Vector<Long> indexIds;
	private Vector<Long> countIds;
	private Vector<String> ids;
	private IntPairList boundRanges;
	
	protected String basePath; // 文件路径
	
	private boolean checkPrimaryRun;

	private boolean checkSecondaryRun;

	/**
	 * 批注起始位置
	 */
	private Vector<Long> activeAnnotations;
	/**
	 * 批注结束位置
	 */
	private Vector<Long> ends;
	/**
	 * 批注id
	 */
	private Vector<String> commentIds;
	/**
	 * 批注引用id
	 */
	private Vector<String> commentRefIds;
	/**
	 * 是否有批注范围
	 */
	private boolean hasCommentRanges;
	/**
	 * 是否为空白区
	 */
	private boolean isBlank;
	/**
	 * 是否在区域内
	 */
	private boolean inBlock;
	private int revisionCounter;

	protected int columnCount;
	
	protected int minListCount;

	/**
	 * 区域开始后为真，区域结束后为假
	 */
	private boolean dirty;
	
	private String currentSectionName;
	/**
	 * 用于 nextId() 生成唯一 id 的计数器
	 */
	private int idCounter;

	/**
	 * 当前区域对应的属性键
	 */
	private int[] bounds;
	private final int STATE_ROOT = 0;

	private final int STATE_BODY = 1;

	private final int STATE_NO = 2;

	private char[] buffer;
	/**
	 * 当前字符类别：0 文本 1 空格 2 换行 3 制表 4 分栏 5 分页
	 */
	private int bufferPos;
	
	private final int MODE_NONE = 0;
	
	private final int MODE_PARA = 1;
	
	private final int MODE_TABLE = 2;

	private final int MODE_SHAPE = 3;

	private final int MODE_CHART = 4;
	
	private final int MODE_TEXTBOX = 5;
	
	/**
	 * 保存进入嵌套区域之前的状态，由 pushState 压入、endBlock 弹出
	 */
	protected Stack<UofElementState> stateStack = new Stack<UofElementState>();

	/**
	 * 轮转段和句子的关联数组,分别占用三个位置存储相关属性的索引号
	 */
	private int[] currentKey = new int[3];
	
	/** The shared document context for font table lookups. */
	protected BarKey documentContext;
	private final int STATE_NONE = 0;
	/**
	 * 当前状态
	 */
	private int currentState = 0;
	
	protected final int KIND_PARA = 1;
	protected final int KIND_TABLE = 2;
	private final int KIND_SHAPE = 3;
	private final int KIND_CHART = 4;;
	private final int KIND_TEXTBOX = 5;
	/**
	 * 输出模式
	 * Export mode; mode 2 writes resolved colors.
	 */
	protected int mode;

	/**
	 * 整个DOM
	 */	
	protected Document document;

	/**
	 * 主体节点
	 */
	protected Element root;

	protected String currentPath;
	
	/**
	 * 书签
	 */
	protected Element bookmarkParent;
	
	/**
	 * 链接集
	 */
	protected Element fontElement;

	/**
	 * 自动编号集
	 */
	protected Element numberingElement;
	protected Element colorElement;
	/** The parent element of the font declarations. */
	protected Element borderElement;
	
	/**
	 * 对象集
	 */
	protected Element objectsElement;
	
	/**
	 * 用户数据集
	 */
	protected Element userDataSet;
	
	/**
	 * 用户数据
	 */
	protected Element relationParent;
	/** 插入图片及绘图对象的导出帮助类*/
	protected FillWriter imageWriter;
	
	protected Element bodyElement;
	
	private StyleRepository styleTable;
	
	/**
	 * -1 means no cell end offset is active. It holds a real offset only while the last paragraph
	 * of a spanned cell is being written.
	 */
	private long cellOffset = -1;
	
	public static Hashtable<String, String> idMap;
	
	protected AttrStore colorContext;
	protected boolean isReadOnly;
	protected IndexedMap attrSource;
	public boolean dirty2;
	protected EXMLWriter xmlWriter;


	private int paragraphCount;
	protected int[] columnWidths;
	protected Element headerElement;
	protected Element extensionElement;
	protected Element bodyElement2;
	protected Element colorIndexRoot;
	private int blockCount;
	private int lastWidth;
	private int elementCount;
	private IntPairList bookmarkRefs = new IntPairList();
	private int lastBracketType = -1;
	private int sentenceCount;
	protected String currentId;
	private IntPairList autoNumberedFlags;
	public ArrayList<SolidObject> shapes = new ArrayList<SolidObject>();
	protected boolean skipHidden;
	private Vector<int[]> pendingBlocks = new Vector<int[]>();
	private int extra;
	private IntPairList blockTracker = new IntPairList();
	/**
	 * 用户数据区域标识符（"GW"后缀）计数
	 */
	private int chunkSize = 1024;

	protected static final int MODE_DB = 0;

	protected static final int MODE_AUTO = 1;

	protected static final int MODE_EXAM = 2;
	
	public AbstractTableExporter(int productType, BarKey documentContext) {
		// Output format setup failures are swallowed, leaving the writer with whatever defaults it
		// had.
		try {
			xmlWriter = new EXMLWriter();

			// 格式化输出
			OutputFormat ex = xmlWriter.getOutputFormat();
			ex.setNewlines(false);
			ex.setEncoding("UTF-8");
			ex.setTrimText(false);
		} catch (Exception ex) {
		}
		this.documentContext = documentContext;
		// Product type must be set before initDocument, which reads mode to choose the MIME type
		// attribute.
		setProductType(productType);
		this.currentPath = "cn";
		initDocument();

		// Shared defaults are created lazily on first construction and reused by later instances.
		if (BitUtil.defaults == null) {
			BitUtil.initDefaults();
		}
		this.headerElement = writeMetadata(this.root);
		this.bookmarkParent = XmlElementHelper.addElement(this.root, "\u4e66\u7b7e\u96c6", "u0027");
		this.fontElement = XmlElementHelper.addElement(this.root, "\u94fe\u63a5\u96c6", "u0031");
		this.colorElement = XmlElementHelper.addElement(this.root, "\u5f0f\u6837\u96c6", "u0039");
		this.objectsElement = XmlElementHelper.addElement(this.root, "\u5bf9\u8c61\u96c6", "u0033");

		// Only product type 1 gets the user data set; for other types relationParent stays null
		// when handed to FillWriter.
		if (productType == 1) {
			// schame文件
			this.userDataSet = XmlElementHelper.addElement(this.root, "\u7528\u6237\u6570\u636e\u96c6", "u0068");
			this.relationParent = XmlElementHelper.addElement(this.userDataSet, "\u7528\u6237\u6570\u636e", "u0069",
					"schema \u6587\u4ef6\u540d");
		}
		this.imageWriter = new FillWriter(this, this.objectsElement, this.relationParent);
		this.dirty2 = false;
		this.borderElement = XmlElementHelper.addElement(this.colorElement, "\u5b57\u4f53\u96c6", "u0040");
		this.numberingElement = XmlElementHelper.addElement(this.colorElement, "\u81ea\u52a8\u7f16\u53f7\u96c6", "u0042");
		// The extension element is created without a parent, so it is not part of the document
		// until attached elsewhere.
		this.extensionElement = XmlElementHelper.addElement(null, "\u6269\u5c55\u533a", "u0050");
	}

	private void initDocument() {
		document = DocumentHelper.createDocument();
		root = document.addElement("uof:UOF");

		// substring(0, 3) yields "uof", and the one-character substrings below yield the
		// single-character prefixes, so each prefix is the text before the colon.
		Namespace uofNs = DocumentHelper.createNamespace("uof:".substring(0, 3), "http://schemas.uof.org/cn/2003/uof");
		XmlElementHelper.uofNamespace = uofNs;
		root.add(uofNs);

		Namespace graphNs = DocumentHelper.createNamespace("\u56fe:".substring(0, 1), "http://schemas.uof.org/cn/2003/graph");
		XmlElementHelper.graphNamespace = graphNs;
		root.add(graphNs);

		Namespace wordprocNs = DocumentHelper.createNamespace("\u5b57:".substring(0, 1), "http://schemas.uof.org/cn/2003/uof-wordproc");
		XmlElementHelper.wordprocNamespace = wordprocNs;
		root.add(wordprocNs);

		Namespace spreadsheetNs = DocumentHelper.createNamespace("\u8868:".substring(0, 1), "http://schemas.uof.org/cn/2003/uof-spreadsheet");
		XmlElementHelper.spreadsheetNamespace = spreadsheetNs;
		root.add(spreadsheetNs);

		Namespace slideshowNs = DocumentHelper.createNamespace("\u6f14:".substring(0, 1), "http://schemas.uof.org/cn/2003/uof-slideshow");
		XmlElementHelper.slideshowNamespace = slideshowNs;
		root.add(slideshowNs);

		Namespace xsi = DocumentHelper.createNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
		root.add(xsi);
		
		root.addAttribute("xsi:schemaLocation", "http://schemas.uof.org/cn/2003/uof D:\\UOF\\uof_schema\\uof.xsd");

		XmlElementHelper.setAttribute(root, "uof:", "language", currentPath);
		XmlElementHelper.setAttribute(root, "uof:", "version", "1.0");
		String mm = UofConstants.MIME_TYPES[0];
		// This reads mode before the constructor's setProductType has run only if initDocument is
		// called elsewhere; from the constructor, mode is already set, so 0 and 2 pick their own
		// MIME entries and 1 keeps entry 0.
		if (this.mode == 0) {
			mm = UofConstants.MIME_TYPES[1];
		} else if (this.mode == 2) {
			mm = UofConstants.MIME_TYPES[2];
		}
		XmlElementHelper.setAttribute(root, "uof:", "mimetype", mm);
		XmlElementHelper.setAttribute(root, "uof:", "locID", "u0000");
	}

	public Document getDocument() {
		return document;
	}

	public abstract void buildBody();


	/**
	 * Accepts only 0, 1 or 2; any other value throws IllegalArgumentException before any element
	 * is built.
	 */
	protected void setProductType(int mode) {
		if (mode >= 0 && mode <= 2) {
			this.mode = mode;
		} else {
			throw new IllegalArgumentException("\u975e\u6cd5\u4ea7\u54c1\u7c7b\u578b\u53c2\u6570" + mode);
		}
	}

	public Element addExtension(String s) {
		Element extension = XmlElementHelper.addElement(this.extensionElement, "\u6269\u5c55", "u0051");
		Element softwareName = XmlElementHelper.addElement(extension, "\u8f6f\u4ef6\u540d\u79f0", "u0052");
		softwareName.addText("EIOffice");
		Element softwareVersion = XmlElementHelper.addElement(extension, "\u8f6f\u4ef6\u7248\u672c", "u0053");
		softwareVersion.addText("v1.33");
		Element extensionContent = XmlElementHelper.addElement(extension, "\u6269\u5c55\u5185\u5bb9", "u0054");

		// A non-empty path wins; otherwise the path text depends on mode, with mode 1 falling to
		// the last branch.
		if (s != null && s.length() > 0) {
			Element path = XmlElementHelper.addElement(extensionContent, "\u8def\u5f84", "u0065");
			path.addText(s);
		} else if (this.mode == 0) {
			Element path = XmlElementHelper.addElement(extensionContent, "\u8def\u5f84", "u0065");
			path.addText("电子表格");
		} else if (this.mode == 2) {
			Element path = XmlElementHelper.addElement(extensionContent, "\u8def\u5f84", "u0065");
			path.addText("演示文稿");
		} else {
			Element path = XmlElementHelper.addElement(extensionContent, "\u8def\u5f84", "u0065");
			path.addText("文字处理");
		}

		return XmlElementHelper.addElement(extensionContent, "\u5185\u5bb9", "u0056");
	}

	public Element writeMetadata(Element parent) {
		Element header = XmlElementHelper.addElement(parent, "\u5143\u6570\u636e", "u0001");
		// Without a document context only the empty metadata element is returned.
		if (this.documentContext == null) {
			return header;
		}
		String title = DocumentProperties.getTitle(documentContext);
		XmlElementHelper.setText(header, XmlElementHelper.addElement(header, "\u6807\u9898", "u0002"), title);
		String theme = DocumentProperties.getSubject(documentContext);
		XmlElementHelper.setText(header, XmlElementHelper.addElement(header, "\u4e3b\u9898", "u0003"), theme);

		String author = DocumentProperties.getAuthor(documentContext);
		XmlElementHelper.setText(header, XmlElementHelper.addElement(header, "\u4f5c\u8005", "u0005"), author);

		String lastAuthor = DocumentProperties.getLastAuthor(documentContext);
		XmlElementHelper.setText(header, XmlElementHelper.addElement(header, "\u6700\u540e\u4f5c\u8005", "u0006"), lastAuthor);

		String summary = DocumentProperties.getSummary(documentContext);
		XmlElementHelper.setText(header, XmlElementHelper.addElement(header, "\u6458\u8981", "u0007"), summary);

		String createTime = UofAttributeUtil.formatIsoDateTime(DocumentProperties.getCreationDate(documentContext));
		XmlElementHelper.setText(header, XmlElementHelper.addElement(header, "\u521b\u5efa\u65e5\u671f", "u0008"), createTime);

		int editCount = DocumentProperties.getEditCount(documentContext);
		Element editCountElement = XmlElementHelper.addElement(header, "\u7f16\u8f91\u6b21\u6570", "u0009");
		XmlElementHelper.setText(editCountElement, Integer.toString(editCount));

		long editTime = DocumentProperties.getEditTime(documentContext);
		// The edit time element is written only when the formatted creation date is non-null, even
		// though its value comes from the edit time.
		if (createTime != null) {
			XmlElementHelper.setText(header, XmlElementHelper.addElement(header, "\u7f16\u8f91\u65f6\u95f4", "u0010"), UofAttributeUtil.toIsoDuration(editTime));
		}
		Element creatorApp = XmlElementHelper.addElement(header, "\u521b\u5efa\u5e94\u7528\u7a0b\u5e8f", "u0011");
		XmlElementHelper.setText(creatorApp, "EIOffice 2009");
		String category = DocumentProperties.getCategory(documentContext);
		XmlElementHelper.setText(header, XmlElementHelper.addElement(header, "\u5206\u7c7b", "u0012"), category);

		String keywords = DocumentProperties.getKeywords(documentContext);
		// Only a non-null keyword string produces the keyword set, holding a single keyword
		// element with the whole string.
		if (keywords != null) {
			XmlElementHelper.addElement(XmlElementHelper.addElement(header, "\u5173\u952e\u5b57\u96c6", "u0014"), "\u5173\u952e\u5b57", "u0015").addText(keywords);
		}

		String[] theNames = documentContext.getCustomPropertyNames();
		// A null names array is treated as no custom properties, so no set element is written.
		int dataCount = theNames == null ? 0 : theNames.length;
		if (dataCount > 0) {
			Element customDataSet = XmlElementHelper.addElement(header, "\u7528\u6237\u81ea\u5b9a\u4e49\u5143\u6570\u636e\u96c6", "u0016");
			for (int i = 0; i < dataCount; i++) {
				Element customData = XmlElementHelper.addElement(customDataSet, "\u7528\u6237\u81ea\u5b9a\u4e49\u5143\u6570\u636e", "u0017", "\u540d\u79f0 \u7c7b\u578b");
				XmlElementHelper.setAttribute(customData, "\u7528\u6237\u81ea\u5b9a\u4e49\u5143\u6570\u636e", "\u540d\u79f0", theNames[i]);

				String tempItem = theNames[i].concat(".type");
				String typeName = (String) documentContext.getProperty(tempItem);
				// Indexes 0 and 2 are swapped to map the source type order onto DATA_TYPES; a
				// missing type (negative index) or one above 3 falls back to index 2.
				int tempIndex = UofAttributeUtil.indexOfString(DocumentInfoStrings.fieldTypeNames, typeName);
				if (tempIndex == 0) {
					tempIndex = 2;
				} else if (tempIndex == 2) {
					tempIndex = 0;
				}
				if (tempIndex < 0 || tempIndex > 3) {
					tempIndex = 2;
				}
				XmlElementHelper.setAttribute(customData, "\u7528\u6237\u81ea\u5b9a\u4e49\u5143\u6570\u636e", "\u7c7b\u578b", UofConstants.DATA_TYPES[tempIndex]);
				XmlElementHelper.setText(customData, (String) documentContext.getProperty(theNames[i].concat(".value")));
			}
		}

		String company = DocumentProperties.getCompany(documentContext);
		XmlElementHelper.setText(header, XmlElementHelper.addElement(header, "\u516c\u53f8\u540d\u79f0", "u0018"), company);
		String manager = DocumentProperties.getManager(documentContext);
		XmlElementHelper.setText(header, XmlElementHelper.addElement(header, "\u7ecf\u7406\u540d\u79f0", "u0019"), manager);
		return header;
	}


	public void writeRange(Element parent, AreaRef range) {
		writeRange(parent, range, -1);
	}

	public void writeRange(Element parent, AreaRef range, int contentFlag) {
		if (range != null) {
			// The pushed state is balanced by endBlock below; both run only when range is
			// non-null.
			pushState(5);
			filterByRange(range.getStartOffset(this.context), range.getEndOffset(this.context));
			// In mode 2 the counter restarts per range, so identifiers repeat across ranges and
			// stay unique only together with the contentFlag prefix.
			if (this.mode == 2) {
				this.paragraphCount = 0;
			}
			writeRangeItems(parent, range, contentFlag);
			endBlock();
		}
	}

	public void writeRangeItems(Element parent, AreaRef range) {
		writeRangeItems(parent, range, -1);
	}

	public void writeRangeItems(Element parent, AreaRef range, int contentFlag) {
		try {
			String tempPath = BitUtil.createTempPath(".tmp");
			EXMLWriter xmlWriter = new EXMLWriter(new FileOutputStream(tempPath), "UTF-8");
			int start = range.getStartParagraph(this.context);
			int end = range.getEndParagraph(this.context);
			AngleUnit mode = range.getModel();
			int wrote = 0;
			// The end index is exclusive: paragraphs start through end - 1 are written, and only
			// the final one gets last = true so a pending section marker is closed once.
			for (int i = start; i < end; i++) {
				wrote = 1;
				writeParagraph(parent, mode.getParagraph(i), mode.getParagraphLength(i), xmlWriter, contentFlag, i == end - 1);
			}
			// The reference text is added only when at least one paragraph went to the temporary
			// file; an empty range leaves the parent without a "#RefFile" entry.
			if (wrote != 0) {
				StringBuffer buffer = new StringBuffer("#RefFile");
				buffer.append("@noEncode").append(tempPath);
				parent.addText(buffer.toString());
			}
			xmlWriter.flush();
			xmlWriter.close();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	protected void writeParagraph(Element parent, Object[] data, int startOffset,
			EXMLWriter xmlWriter, int contentFlag) {
		writeParagraph(parent, data, startOffset, xmlWriter, contentFlag, false);
	}

	/**
	 * 写入段落
	 */
	protected void writeParagraph(Element parent, Object[] data, int startOffset,
			EXMLWriter xmlWriter, int contentFlag, boolean last) {
		try {
			if (data != null && data[0] != null) {
				if (ParagraphTypes.isShapeParagraph((FormulaNode) data[0], context)) {
					writeShape(parent, data, xmlWriter);
				} else {
					Element paragraph = XmlElementHelper.addElement(parent, "\u6bb5\u843d", "t0051", "\u6807\u8bc6\u7b26");
					// Identifiers come from the shared paragraphCount: mode 1 gives "p0", "p1",
					// ...; mode 2 with contentFlag 3 gives "shp3graphc0", "shp3graphc1", ... Other
					// modes write no identifier.
					if (this.mode == 1) {
						this.currentId = new StringBuilder("p").append(this.paragraphCount ++).toString();
						XmlElementHelper.setAttribute(paragraph, "t0051", "\u6807\u8bc6\u7b26", this.currentId);
					} else if (this.mode == 2) {
						if (contentFlag != -1) {
							StringBuffer tempCount = new StringBuffer("shp");
							tempCount.append(contentFlag);
							tempCount.append("graphc");
							tempCount.append(this.paragraphCount ++);
							this.currentId = tempCount.toString();
						} else {
							this.currentId = new StringBuilder("p").append(this.paragraphCount ++).toString();
						}
						XmlElementHelper.setAttribute(paragraph, "t0051", "\u6807\u8bc6\u7b26", this.currentId);
					}
					FormulaNode rdp = (ParagraphNode) data[0];
					this.attributes = rdp.getAttributes();
					// When the helper reports changed attributes for this paragraph, the
					// attributes are taken from the color context by the paragraph's attribute id
					// instead of from the node itself.
					if (this.attrHelper.getChangedAttributes(rdp) != null) {
						int id = rdp.getAttributeId();
						this.attributes = new AttrSet(this.colorContext.getObject(268435469, id));
					}
					applyStyle(paragraph, this.attributes);
					this.lastWidth = 0;
					this.blockCount++;
					this.elementCount++;
					this.sentenceCount = 0;
					long startDstOffset = rdp.getStartOffset(this.context);
					Object lastData = null;
					int i = 1;
					
					Element currentTarget = paragraph;
					
					// Slot 0 holds the paragraph node, so runs start at index 1; the loop stops at
					// startOffset or at the first null slot, whichever comes first.
					while(i < startOffset) {
						if(data[i] == null) {
							break;
						}
						lastData = data[i];
						ObjectName rdc = (ObjectName) lastData;

						// 电子表格中可跳过隐藏的文字片段
						if (this.mode != 0 || !this.skipHidden || !RichTextContainer.getContext(this.context
								.getDocument(), 12).getSource().getAttributeFilter().isHidden(rdc.getAttributes())) {
							// The flag marks the final run, detected either by reaching the slot
							// before startOffset or by a null next slot; it is reset to false
							// right after the loop.
							if (i == startOffset - 1 || data[i + 1] == null) {
								this.flag = true;
							}

							currentTarget = writeTextRun(currentTarget, rdc, startDstOffset,
									rdc.getText());

							startDstOffset += rdc.getLength();
						}
						i++;
					}
					this.flag = false;
					if (xmlWriter != null) {
						// A pending section marker is written only on the last paragraph of the
						// range, then all section state is reset so the next range starts clean.
						if (this.dirty && last) {
							writeMarker(getTopElement(paragraph), 2,
									this.currentSectionName);
							this.dirty = false;
							this.currentSectionName = null;
							this.bounds = null;
						}
						// Each paragraph is serialized to the temporary stream and then detached,
						// so the in-memory DOM keeps no paragraph bodies; the parent only receives
						// the file reference added after the loop.
						xmlWriter.write(paragraph);
						xmlWriter.flush();
						paragraph.detach();
						// Field contexts may still point at the detached paragraph's elements;
						// clearing them after each write keeps later runs from adding to an
						// element that is no longer in the tree.
						if (this.fields != null) {
							int fieldsSize = this.fields.size();
							for (i = 0; i < fieldsSize; i++) {
								((UofStyleContext) this.fields.elementAt(i)).element = null;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public Element writeTextRun(Element element, FormulaNode formula, long pos,
			String text) {
		try {
			Attributes attrs = formula.getAttributes();
			boolean dirty = readStyleIndexes(attrs, currentKey);
			if (!dirty && mode == 1) {
				int idx = resolveNumericAttr(attrs, pos);
				if (idx > -1 && idx != Integer.MAX_VALUE) {
					dirty = true;
					currentKey[0] = attrHelper.getIntAttribute(attrs.getStyle(), 32727);
					currentKey[1] = attrHelper.getIntAttribute(attrs.getStyle(), 32726);
					currentKey[2] = idx;
				}
			}
			if (this.dirty) {
				if (dirty) {
					if (!arraysEqual(bounds, currentKey)) {
						writeMarker(element, 2, currentSectionName);
						currentSectionName = nextId();
						bounds = copyArray(currentKey);
						this.dirty = dirty;
						writeRangeStart(element, 2, rangeTypeName(2),
								currentSectionName);
					}
				} else {
					writeMarker(element, 2, currentSectionName);
					this.dirty = dirty;
					currentSectionName = null;
					bounds = null;
				}
			} else if (dirty) {
				currentSectionName = nextId();
				bounds = copyArray(currentKey);
				this.dirty = dirty;
				writeRangeStart(element, 2, rangeTypeName(2), currentSectionName);
			}

			if (hasAnnotations) {
				closeOleLink(element, attrs, pos, 1);
				closeOleLink(element, attrs, pos, 0);
			}
			int[] rev = attrHelper.getRevisionData(attrs);
			if (rev != null) {
				updateRevisions(element, rev);
			} else if (extra != 0) {
				for (int i = extra - 1; i >= 0; i--) {
					int id = blockTracker.get(i);
					writeRevisionEnd(element, id);
				}
				extra = 0;
				blockTracker.clear();
				pendingBlocks.clear();
			}

			if (hasFlag && attrHelper.hasMarkInfo(formula.getAttributes())) {
				// 标记信息输出
				element = writeMarkedText(element, formula, pos, text);
			} else {
				writeTextSegment(element, formula, pos, text, null);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}

		return element;
	}

	public void writeTextSegment(Element element, FormulaNode formula,
			long pos, String text, UofStyleContext style) throws Exception {
		Attributes attrs = formula.getAttributes();
		if (attrHelper.getJustifyEquation(attrs) != null) {
			writeMarkersAt(element, pos);
			writeJustifyEquation(element, attrs, text);
		} else {
			if (attrHelper.getArrayEquationCount(attrs) > 0) {
				writeMarkersAt(element, pos);
				writeArrayEquation(element, attrs, text, 0);
			} else {
				if (attrHelper.isArrayEquation(attrs)) {
					writeMarkersAt(element, pos);
					writeArrayEquation(element, attrs, text, 1);
				} else {
					boolean userDataRange = false;
					if (style != null && style.index == 48) {
						userDataRange = true;
						Element newElement = XmlElementHelper
								.addElement(element, "句", "t0085");
						sentenceCount++;
						Element elementNew = XmlElementHelper
								.addElement(newElement, "区域开始", "t0121", "标识符 名称 类型");
						XmlElementHelper.setAttribute(elementNew, "t0121", "标识符",
								"GW" + chunkSize);
						XmlElementHelper.setAttribute(elementNew, "t0121", "类型",
								"user-data");
						Element elementNew2 = XmlElementHelper.addElement(
								relationParent, "关系", "u0073", "名称");
						XmlElementHelper.setAttribute(elementNew2, "u0073", "名称",
								style.elementName);
						Element elementNew3 = XmlElementHelper.addElement(elementNew2,
								"UOF", "u0072", "用户数据引用 引用类型");
						XmlElementHelper.setAttribute(elementNew3, "u0072", "用户数据引用",
								"GW" + chunkSize);
					}
					Element elementNew = XmlElementHelper.addElement(element, "句",
							"t0085");
					sentenceCount++;
					int[] revision = attrHelper.getRevisionData(attrs);
					boolean styleChanged = false;
					if (revision != null) {
						styleChanged = writeStyleChanges(elementNew, revision, attrs);
					}
					if (!styleChanged && !isBlank && !inBlock) {
						writeSentenceProperties(elementNew, attrs);
					}
					writeRunContent(elementNew, formula, pos, text);
					if (userDataRange) {
						Element elementNew2 = XmlElementHelper.addElement(element,
								"句", "t0085");
						sentenceCount++;
						Element elementNew3 = XmlElementHelper
								.addElement(elementNew2, "区域结束", "t0122", "标识符引用");
						XmlElementHelper.setAttribute(elementNew3, "t0122", "标识符引用",
								"GW" + chunkSize++);
					}
				}
			}
		}
	}

	/**
	 * run的元素内容
	 */
	public boolean writeRunContent(Element element, FormulaNode formula,
			long pos, String text) {
		boolean dirty = true;
		Attributes attrs = formula.getAttributes();
		int n = -2;
		if (mode == 1 || mode == 0) {
			n = attrHelper.getDrawingIndex(attrs);// 获取formula所对应的浮动图形索引号
		}

		if (n != -2) {// 判断formula是否为浮动图形
			writeMarkersAt(element, pos);
			writeDrawingObject(element, n, 0, pos);
		} else if (ArrayUtil.hasAttributeValue(attrs, 16040, 2, context)) {
			writeNotedText(element, text, pos, attrs, true);
		} else if (ArrayUtil.hasAttributeValue(attrs, 16040, 1, context)) {
			writeNotedText(element, text, pos, attrs, false);
		} else {
			boolean hasMore = false;
			if (checkPrimaryRun) {
				int r5 = attrHelper.getAnchoredDrawingIndex(attrs);
				if (r5 > 0) {
					writeMarkersAt(element, pos);
					writeDrawingObject(element, r5, 1, pos);
					applyPendingAt(element, pos + 1);
					hasMore = true;
				}
			}
			if (checkSecondaryRun && attributes != null
					&& attrHelper.getObjectType(attributes) == 0xFFFFFFD0) {
				int n2 = attrHelper.getEmbeddedIndex(attributes);
				if (n2 >= 0) {
					writeMarkersAt(element, pos);
					writeDrawingObject(element, n2, 2, pos);
					applyPendingAt(element, pos + 1);
					hasMore = true;
				}
			}

			dirty = hasMore | writeCharRange(element, pos, text);
		}
		return dirty;
	}

	/**
	 * 处理区间内字符流
	 */
	protected boolean writeCharRange(Element element, long pos, String text) {
		boolean dirty = false;
		if (!isBlank && !inBlock) {
			int row2 = text.length();
			long k = pos;
			int start = 0;
			boolean data = this.flag;
			this.flag = false;
			int j = 0;
			while (j < row2) {
				if (hasCommentRanges) {// 处理批注范围
					int l = 0;
					while (l < activeAnnotations.size()) {
						if (k == activeAnnotations.get(l).longValue()) {
							if (start != j) {
								while (start < j && text.charAt(start) == '\u0007') {
									start++;
								}
								if (start != j) {
									writeTextChunk(element, text.substring(start, j));
								}
								start = j;
								dirty = true;
							}
							writeRangeStart(element, 1, rangeTypeName(1),
									commentIds.get(l));
							removeMarker(1, l, true);
							continue;
						}
						l++;
					}
					int m = 0;
					while (m < ends.size()) {
						if (k == ends.get(m).longValue()) {
							if (start != j) {
								while (start < j && text.charAt(start) == '\u0007') {
									start++;
								}
								if (start != j) {
									writeTextChunk(element, text.substring(start, j));
								}
								start = j;
								dirty = true;
							}
							writeMarker(element, 1, commentRefIds.get(m));
							removeMarker(1, m, false);
							continue;
						}
						m++;
					}
				}
				if (hasBookmarks) {// 处理书签
					int l = 0;
					while (l < activePositions.size()) {
						if (k == activePositions.get(l).longValue()) {
							if (start != j) {
								writeTextChunk(element, text.substring(start, j));
								start = j;
								dirty = true;
							}
							writeRangeStart(element, 0, bookmarkNames.get(l),
									bookmarkIds.get(l));
							removeMarker(0, l, true);
							continue;
						}
						l++;
					}
					int m = 0;
					while (m < bookmarkEnds.size()) {
						if (k == bookmarkEnds.get(m).longValue()) {
							if (start != j) {
								writeTextChunk(element, text.substring(start, j));
								start = j;
								dirty = true;
							}
							writeMarker(element, 0, bookmarkRefNames.get(m));
							removeMarker(0, m, false);
							continue;
						}
						m++;
					}
				}
				j++;
				k += 1L;
			}
			if (start != row2) {
				this.flag = data;
				if (mode == 2 && isReadOnly) {
					return dirty;
				}
				while (start < row2 && text.charAt(start) == '\u0007') {
					start++;
				}
				if (start < row2) {
					String str = text.substring(start);
					dirty |= writeTextChunk(element, str) != 2;
				}
			}
			return dirty;
		} else if (isBlank) {
			isBlank = false;
			return dirty;
		} else {
			inBlock = false;
			writeMarkersAt(element, pos);
		}
		return dirty;
	}

	/**
	 * 写入文本字符串
	 */
	protected int writeTextChunk(Element element, String str) {
		int fallback = 1;
		if (str == null || str.length() < 1) {
			return 0; // 字符串为空或长度小于1，直接返回0
		}

		int len = str.length();

		// 特殊控制字符单独处理
		if (len == 1) {
			char c = str.charAt(0);
			if (c == '\n' || c == '\r') {
				// 单独一个换行或回车
				if (!flag) {
					// 非特殊模式下，写成文本节点
					writeTextNode(element, String.valueOf(c));
					return 1;
				} else {
					return 2; // 特殊模式下返回2
				}
			} else if (c == '\f') {
				return 3; // 换页符，返回3
			}
		}

		if (buffer == null || buffer.length < len) {
			buffer = new char[len];
		}

		int i = len - 1;
		char c = str.charAt(i);
		if (flag && (c == '\n' || c == '\r' || c == '\f')) {
			// flag 特殊，去除末尾换行、回车或换页
			len--;
		}
		str.getChars(0, len, buffer, 0);
		writeChunkCharacters(element, buffer, 0, len);

		return fallback;
	}

	private void writeChunkCharacters(Element element, char[] chunk,
			int offset, int length) {
		if (length <= 0) {
			return;
		}
		int end = offset + length;
		int i;
		int trimStart = offset;
		if (chunk[trimStart] == ' ') {
			// 跳过连续空格
			for (i = trimStart + 1; i < end && chunk[i] == ' '; i++)
				;
			writeSpaceRun(element, i - trimStart);
			trimStart = i;
		}
		int trimEnd = end;
		while (trimStart < end && chunk[end - 1] == ' ') {
			end--;
		}
		bufferPos = 0; // 0 文本 1 空格 2 换行 3 制表 4 分栏 5 分页
		int savePoint = bufferPos;
		int textPoint = trimStart;
		i = trimStart;
		while (i < end) {
			char c = chunk[i];
			switch (c) {
			case '\f':
			case '\n':// 换行符
				savePoint = bufferPos;
				bufferPos = 2;
				if (savePoint == 0) {
					if (i > textPoint) {
						writeTextNode(element,
								String.valueOf(chunk, textPoint, i - textPoint));
					}
				} else if (savePoint == 1 && i - textPoint > 0) {
					writeSpaceRun(element, i - textPoint);
				}
				writeTextNode(element, String.valueOf(c));
				textPoint = i + 1;
				break;
			case '\u000e':// 分栏符
				savePoint = bufferPos;
				bufferPos = 4;
				if (savePoint == 0) {
					if (i > textPoint) {
						writeTextNode(element,
								String.valueOf(chunk, textPoint, i - textPoint));
					}
				} else if (savePoint == 1 && i - textPoint > 0) {
					writeSpaceRun(element, i - textPoint);
				}
				XmlElementHelper.addElement(element, "分栏符", "t0125");
				textPoint = i + 1;
				break;
			case '\u000b':
			case '\r':// 回车
				savePoint = bufferPos;
				bufferPos = 2;
				if (savePoint == 0) {
					if (i > textPoint) {
						writeTextNode(element,
								String.valueOf(chunk, textPoint, i - textPoint));
					}
				} else if (savePoint == 1 && i - textPoint > 0) {
					writeSpaceRun(element, i - textPoint);
				}
				XmlElementHelper.addElement(element, "换行符", "t0124");
				textPoint = i + 1;
				break;
			case '\u000f':
				savePoint = bufferPos;
				bufferPos = 5;
				if (savePoint == 0) {
					if (i > textPoint) {
						writeTextNode(element,
								String.valueOf(chunk, textPoint, i - textPoint));
					}
				} else if (savePoint == 1 && i - textPoint > 0) {
					writeSpaceRun(element, i - textPoint);
				}
				XmlElementHelper.addElement(element, "分页符", "t0127");
				textPoint = i + 1;
				break;
			case '\t':
				savePoint = bufferPos;
				bufferPos = 3;
				if (savePoint == 0) {
					if (i > textPoint) {
						writeTextNode(element,
								String.valueOf(chunk, textPoint, i - textPoint));
					}
				} else if (savePoint == 1 && i - textPoint > 0) {
					writeSpaceRun(element, i - textPoint);
				}
				XmlElementHelper.addElement(element, "制表符", "t0123");
				textPoint = i + 1;
				break;
			case ' ':
				if (bufferPos != 0 && bufferPos != 1) {
					if (i > textPoint) {
						writeTextNode(element,
								String.valueOf(chunk, textPoint, i - textPoint));
					}
					savePoint = bufferPos;
					bufferPos = 1;
					textPoint = i;
				}
				break;
			default:
				if (bufferPos != 0) {
					if (i - textPoint > 0) {
						writeSpaceRun(element, i - textPoint);
					}
					savePoint = bufferPos;
					bufferPos = 0;
					textPoint = i;
				}
				break;
			}
			i++;
		}
		if (textPoint < end) {
			if (bufferPos == 0) {
				writeTextNode(element,
						String.valueOf(chunk, textPoint, end - textPoint));
			} else if (bufferPos == 1) {
				writeSpaceRun(element, end - textPoint);
			} else {
				throw new Error("还有未预料的情况");
			}
		}
		if (end < trimEnd) {
			writeSpaceRun(element, trimEnd - end);
		}
	}

	private int resolveNumericAttr(Attributes attrs, long position) {
		try {
			int idx = attrHelper.getDrawingIndex(attrs);
			if (idx != -2) {
				DrawingObject d = ((DrawingObject) attributeModel.getObject(49,
						idx));
				if (d != null) {
					if (d.getTextBox() != null) {
						return Integer.MAX_VALUE;
					}
					int type = d.getShapeType();
					if (d.getLayoutType() != 6) {
						return Integer.MAX_VALUE;
					}
					switch (type) {
					case 0:
					case 24:
					case 8:
						if ((d.getRotation() == 0f) || position >= 0x3000000000000000L) {
							return d.getImageIndex();
						} else {
							return Integer.MAX_VALUE;
						}

					case 1:
						if (d.getRotation() == 0 && ErrorLogger.getObjectKind(d) == 3) {
							return d.getImageIndex();
						} else {
							return Integer.MAX_VALUE;
						}

					case 2:
						return d.getImageIndex();
					case 27:
					case 15:
						if (d.getRotation() == 0) {
							return d.getImageIndex();
						} else {
							return Integer.MAX_VALUE;
						}

					case 18:
					case 28:
					case 7:
						return Integer.MAX_VALUE;
					case 22:
					case 21:
						return Integer.MAX_VALUE;
					}
					return d.getImageIndex();
				}

			}
		} catch (Exception ex) {
		}

		return Integer.MAX_VALUE;
	}

	private void writeSpaceRun(Element element, int length) {
		Element ele = XmlElementHelper
				.addElement(element, "空格符", "t0126", "个数");
		XmlElementHelper.setAttribute(ele, "t0126", "个数", String.valueOf(length));
	}

	protected void writeTextNode(Element element, String content) {
		Element ele = XmlElementHelper.addElement(element, "文本串", "t0109", "标识符");
		XmlElementHelper.setText(ele, content);
	}

	protected void writeBookmark(String name, String ref) {
		if (name == null || ref == null) {
			return;
		}
		if (name.charAt(0) < ':' && name.charAt(0) > '/') {
			name = "bk_" + name;
		}
		Element elem = XmlElementHelper
				.addElement(bookmarkParent, "书签", "u0028", "名称");
		XmlElementHelper.setAttribute(elem, "u0028", "名称", name);
		elem = XmlElementHelper.addElement(elem, "文本位置", "u0029", "区域引用");
		XmlElementHelper.setAttribute(elem, "t", "区域引用", ref);
	}

	protected void writeMarkersAt(Element element, long pos) {
		writeMarkersAt(element, pos, pos + 1L);
	}

	protected void writeMarkersAt(Element element, long startPos, long endPos) {
		String internalId = null;
		Vector<Long> positions = selectPositions(false, 0);
		int i;
		long k;
		if ((positions != null) && (positions.size() > 0)) {
			i = 0;
			while (i < positions.size()) {
				boolean isMatch = false;
				k = positions.get(i).longValue();
				for (long j = startPos; j < endPos; j++) {
					if (k == j) {
						internalId = bookmarkRefNames.get(i);
						writeMarker(element, 0, internalId);
						removeMarker(0, i, false);
						isMatch = true;
						break;
					}
				}
				if (!isMatch) {
					i++;
				}
			}
		}
		positions = selectPositions(false, 1);
		if ((positions != null) && (positions.size() > 0)) {
			i = 0;
			while (i < positions.size()) {
				boolean isMatch = false;
				k = positions.get(i).longValue();
				for (long j = startPos; j < endPos; j++) {
					if (k == j) {
						String internalIdRef = commentRefIds.get(i);
						writeMarker(element, 1, internalIdRef);
						removeMarker(1, i, false);
						isMatch = true;
						break;
					}
				}
				if (!isMatch) {
					i++;
				}
			}
		}
		positions = selectPositions(true, 0);
		if ((positions != null) && (positions.size() > 0)) {
			i = 0;
			while (i < positions.size()) {
				boolean isMatch = false;
				k = positions.get(i).longValue();
				for (long j = startPos; j < endPos; j++) {
					if (k == j) {
						internalId = bookmarkIds.get(i);
						writeRangeStart(element, 0, bookmarkNames.get(i),
								internalId);
						removeMarker(0, i, true);
						isMatch = true;
						break;
					}
				}
				if (!isMatch) {
					i++;
				}
			}
		}
		positions = selectPositions(true, 1);
		if ((positions != null) && (positions.size() > 0)) {
			i = 0;
			while (i < positions.size()) {
				boolean isMatch = false;
				k = positions.get(i).longValue();
				for (long j = startPos; j < endPos; j++) {
					if (k == j) {
						internalId = commentIds.get(i);
						writeRangeStart(element, 1, commentIds.get(i),
								internalId);
						removeMarker(1, i, true);
						isMatch = true;
						break;
					}
				}
				if (!isMatch) {
					i++;
				}
			}
		}
	}

	private void removeMarker(int category, int index, boolean isStart) {
		switch (category) {
		case 0:
			if (isStart) {
				bookmarkNames.remove(index);
				activePositions.remove(index);
				bookmarkIds.remove(index);
			} else {
				bookmarkEnds.remove(index);
				bookmarkRefNames.remove(index);
			}
			break;

		case 1:
			if (isStart) {
				commentIds.remove(index);
				activeAnnotations.remove(index);
			} else {
				commentRefIds.remove(index);
				ends.remove(index);
			}
			break;
		default:
			throw new IllegalArgumentException("参数错误！");
		}
	}

	/**
	 * Writes an end marker for each pending bookmark that ends at this position, then drops it
	 * from both lists. The index only advances when nothing is removed, because removal shifts the
	 * next entry into slot i.
	 */
	private void applyPendingAt(Element element, long position) {
		if (bookmarkEnds == null || bookmarkEnds.size() <= 0)
			return;
		for (int i = 0; i < bookmarkEnds.size();) {
			if (position == bookmarkEnds.elementAt(i)) {
				writeMarker(element, 0,
						bookmarkRefNames.elementAt(i));
				// bookmarkEnds and bookmarkRefNames are parallel lists, so they must be removed at
				// the same index together.
				bookmarkEnds.remove(i);
				bookmarkRefNames.remove(i);
			} else
				i++;
		}
	}

	// 取得句节点；传入段落时先在其下新建一个句.
	private Element getTopElement(Element element) {
		// Only a paragraph (t0051) or sentence (t0085) node is accepted. Any other node throws, so
		// callers must pass one of these two.
		String locId = element.attribute("locID").getValue();
		if (locId.equals("t0051")) { // 段落开始标签
			Element sentence = XmlElementHelper.addChild(element, "句", "t0085");
			sentenceCount++;
			XmlElementHelper.addElement(sentence, "句属性", "t0086", "式样引用");
			return sentence;
		} else if (locId.equals("t0085")) { // 句开始
			return element;
		}
		throw new IllegalArgumentException("传人的参数错误（只能为段落和句节点）");
	}

	/**
	 * The three indexes are filled only when an action, style or hyperlink is present. Otherwise
	 * the array keeps whatever it held before.
	 */
	private boolean readStyleIndexes(Attributes attributes, int[] indexes) {
		boolean flag = attrHelper.getAction(attributes) != null
				|| attrHelper.getStyle(attributes) != null
				|| attrHelper.getHyperlink(attributes) != null;
		if (flag) {
			indexes[0] = attrHelper.getIndex(attributes.getValues(), 32727); // 动作设置索引
			indexes[1] = attrHelper.getIndex(attributes.getValues(), 32726);
			indexes[2] = attrHelper.getIndex(attributes.getValues(), 32728); // 超连接索引
		}
		return flag;
	}

	/**
	 * Sound values 0 and 1 and any value below the predefined table length are written as
	 * predefined sounds. Larger values index the custom list after that table, so with a table of
	 * length 20, sound 22 selects custom entry 2. Negative values and out-of-range custom values
	 * return false.
	 */
	public boolean addSoundNode(SoundCatalog catalog, Element element, int sound) {
		if (sound > 1) {
			String[] definedSounds = catalog.getCustomSounds();
			if (sound < SoundTable.PREDEFINED.length) {
				return writeSound(element, sound, null);
			} else if (definedSounds == null || definedSounds.length == 0)
				return false;
			else if (sound - SoundTable.PREDEFINED.length < definedSounds.length) {
				return writeSound(element, 21, definedSounds[sound
						- SoundTable.PREDEFINED.length]);
			}
		} else if (sound >= 0) {
			return writeSound(element, sound, null);
		}

		return false;

	}

	private boolean writeSound(Element element, int sound, String path) {
		try {
			if (sound < 0)
				return false;

			Element soundNode = XmlElementHelper.addElement(element, "声音",
					"p0061", "预定义声音 自定义声音");
			String ref = null;
			// Values 0 and 1 resolve directly to a mode name. Other predefined values are turned
			// into a resource path and written through imageWriter, which yields the reference.
			if (path == null || sound <= 19) {
				if (sound < 2) {
					ref = UofConstants.SOUND_MODES[sound];
				} else {
					path = "/emo/A01o/img/presentation/sound/".concat(SoundFiles.NAMES[sound]);
				}
			}
			if (path != null) {
				ref = imageWriter.writeResource(null, path, false);
			}

			// No attribute is set and false is returned when neither a mode name nor a written
			// resource produced a reference.
			if (ref != null) {
				XmlElementHelper.setAttribute(soundNode, "p0061", "自定义声音", ref);
				return true;
			}

		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return false;
	}

	protected String buildHyperlink(int[] indexes, String source) {
		String tip = null;
		// Mode 2 resolves an action setting first, and otherwise converts a hyperlink attribute
		// into one. It writes the link itself and always returns null. Other modes use only the
		// hyperlink index, and return the generated id only when mode is 0.
		if (mode == 2) {
			ActionSetting action = null;
			HyperlinkAttribute hyperlinkAttribute = null;
			// Integer.MAX_VALUE marks an unset index and is treated like a negative one.
			if (indexes[0] >= 0 && indexes[0] != Integer.MAX_VALUE) {
				action = (ActionSetting) attributeModel
						.getObject(29, indexes[0]);
				if (action == null)
					return null;
			} else if (indexes[2] >= 0 && indexes[2] != Integer.MAX_VALUE) {
				hyperlinkAttribute = (HyperlinkAttribute) attributeModel
						.getObject(30,
								indexes[2]);
				if (hyperlinkAttribute == null)
					return null;
				action = LinkConverter.toActionSetting(
						attributeModel, hyperlinkAttribute);
				tip = hyperlinkAttribute.getTip();
			} else
				return null;
			// This local mode shadows the field mode from here to the end of this branch. The
			// switch below reads the action type, not the export mode.
			int mode = action.getType();
			int linkType = action.getAction();
			if (hyperlinkAttribute == null)
				hyperlinkAttribute = action.getLinkAttribute();
			String target = action.getTarget();
			int linkKind = -1;
			if (hyperlinkAttribute != null)
				linkKind = hyperlinkAttribute.getLinkType();
			// A jump-type action whose hyperlink targets kind 2 is remapped to a concrete link
			// type: jump kind 2 uses the stored action code, 0 becomes 7, and 1 becomes 6.
			if (mode == 1 && linkType == 11 && hyperlinkAttribute != null) {
				int flag = hyperlinkAttribute.getTargetKind();
				if (linkKind == 1 && flag == 2) {
					int jumpKind = hyperlinkAttribute.getJumpKind();
					mode = 1;
					if (jumpKind == 2)
						linkType = hyperlinkAttribute.getActionCode();
					else if (jumpKind == 0)
						linkType = 7;
					else if (jumpKind == 1)
						linkType = 6;
				}
			}
			String text = null;
			switch (mode) {
			case 2:
				text = target;
				break;

			case 1:
				switch (linkType) {
				default:
					break;

				case 0:
					text = UofConstants.HYPERLINK_ACTIONS[0];
					break;

				case 1:
					text = UofConstants.HYPERLINK_ACTIONS[1];
					break;

				case 2:
					text = UofConstants.HYPERLINK_ACTIONS[2];
					break;

				case 3:
					text = UofConstants.HYPERLINK_ACTIONS[3];
					break;

				case 5:
					text = UofConstants.HYPERLINK_ACTIONS[4];
					break;

				case 6:
					text = (new StringBuilder(
							String.valueOf(UofConstants.HYPERLINK_ACTIONS[6])))
							.append(target).toString();
					break;

				case 7:
					int slide = action.getSlideIndex();
					if (slide == -1 && hyperlinkAttribute != null)
						slide = hyperlinkAttribute.getSlideIndex();
					// When neither the action nor the hyperlink gives a slide, it falls back to
					// slide 0 so that an id can still be built.
					if (slide == -1)
						slide = 0;
					text = (new StringBuilder(
							String.valueOf(UofConstants.HYPERLINK_ACTIONS[7])))
							.append(UofAttributeUtil.padId(
									UofConstants.ID_ATTRIBUTE_NAMES[0], slide)).toString();
					break;

				case 8:
					if (hyperlinkAttribute != null && linkKind == 3)
						text = (new StringBuilder(
								String.valueOf(UofConstants.HYPERLINK_ACTIONS[8])))
								.append(target).toString();
					else
						text = target;
					break;

				case 9:
				case 10:
				case 11:
					if (hyperlinkAttribute != null && linkKind == 3)
						text = (new StringBuilder(
								String.valueOf(UofConstants.HYPERLINK_ACTIONS[8])))
								.append(target).toString();
					else {
						// For type 10 the target is cut right after the ".eio" extension, so any
						// text following it is dropped.
						if (linkType == 10) {
							int j = target.lastIndexOf(".eio");
							if (j != -1)
								target = target.substring(0, j + 4);
						}
						text = target;
					}
					break;
				}
				break;

			case 4:
				text = " ";
				break;
			}
			// Link kind 3 overrides whatever text the switch produced.
			if (hyperlinkAttribute != null && linkKind == 3)
				text = (new StringBuilder(
						String.valueOf(UofConstants.HYPERLINK_ACTIONS[8])))
						.append(target).toString();
			if (text != null) {
				String markId = UofAttributeUtil.generateId();
				writeHyperlink(fontElement, markId, text,
						null, null, null, tip, source);
			}
		} else {
			if (indexes[2] < 0 || indexes[2] == 0x7fffffff)
				return null;
			HyperlinkAttribute hyperlinkAttribute = (HyperlinkAttribute) attributeModel
					.getObject(30, indexes[2]);
			if (hyperlinkAttribute == null)
				return null;
			String target = hyperlinkAttribute.resolveTarget(basePath);
			if (target == null)
				target = " ";
			String promptText = null;
			int type = hyperlinkAttribute.getLinkType();
			// In mode 1 an address such as "#name" with no dot is treated as an internal link. A
			// target whose second character is ':' gets a leading '/'.
			if (mode == 1 && (type == 0 || type == 2)) {
				String address = hyperlinkAttribute.getAddress();
				if (address.startsWith("#") && address.indexOf(".") < 0)
					type = 1;
				else if (target.indexOf(":") == 1)
					target = "/" + target;
			}
			if (type == 1 && mode == 1) {
				int flag = hyperlinkAttribute.getTargetKind();
				if (flag == 1) {
					promptText = hyperlinkAttribute.getBookmark();
					if (promptText == null
							&& hyperlinkAttribute.getAnchor() == 0)
						promptText = "_Top";
				} else if (flag == 0 || flag == 2)
					promptText = target;
				else
					promptText = " ";
				if (promptText == null || promptText.length() == 0)
					promptText = " ";
				// Internal links carry only a bookmark, so the target is cleared.
				target = null;
			} else if (type == 3)
				target = new StringBuilder(String.valueOf(UofConstants.HYPERLINK_ACTIONS[8])).append(target).toString();
			else if (mode == 0 && type == 1 && target.indexOf('!') < 0)
				promptText = target;
			String markId = hyperlinkAttribute.getTip();
			if (target != null && target.length() > 0 || promptText != null) {
				String tmpMarkId = UofAttributeUtil.generateId();
				writeHyperlink(fontElement, tmpMarkId, target,
						promptText, null, null, markId, source);
				if (mode == 0)
					return tmpMarkId;
			}
		}
		return null;
	}

	protected void writeHyperlink(Element element, String id, String target,
			String bookmark, String style, String visitedStyle, String tip, String source) {
		Element link = XmlElementHelper.addElement(element,"超级链接", "u0032",
				"标识符 目标 书签 式样引用 已访问式样引用 提示 链源");
		XmlElementHelper.setAttribute(link, "u0032", "标识符", id);
		XmlElementHelper.setAttribute(link, "u0032", "目标", target);
		XmlElementHelper.setAttribute(link, "u0032", "书签", bookmark);
		XmlElementHelper.setAttribute(link, "u0032", "式样引用", style);
		XmlElementHelper.setAttribute(link, "u0032", "已访问式样引用", visitedStyle);
		XmlElementHelper.setAttribute(link, "u0032", "提示", tip);
		XmlElementHelper.setAttribute(link, "u0032", "链源", source);
	}

	private void writeRangeStart(Element element, int type, String name,
			String id) {
		Element topElement = getTopElement(element);
		// 写入标识符、名称和类型
		String rangeType = rangeTypeName(type);
		Element localElement = XmlElementHelper.addElement(topElement, "区域开始",
				"t0121", "标识符 名称 类型");
		XmlElementHelper.setAttribute(localElement, "t0121", "标识符", id);
		XmlElementHelper.setAttribute(localElement, "t0121", "名称", name);
		XmlElementHelper.setAttribute(localElement, "t0121", "类型", rangeType);
	}

	/**
	 * For a hyperlink (type 2) the link node is built from the indexes in bounds before the end
	 * marker is written.
	 */
	protected void writeMarker(Element element, int type, String id) {
		if (type == 2) { // 超链接
			buildHyperlink(bounds, id);
		}
		Element topElement = getTopElement(element);
		Element localElement = XmlElementHelper.addElement(topElement, "区域结束",
				"t0122", "标识符引用");
		XmlElementHelper.setAttribute(localElement, "t0122", "标识符引用", id);
	}

	private Vector<Long> selectPositions(boolean flag, int type) {
		switch (type) {
		case 0: // 书签
			return flag ? activePositions : bookmarkEnds;

		case 1: // 批注
			return flag ? activeAnnotations : ends;

		case 2:
			return null;
		}
		throw new IllegalArgumentException("传入参数错误");
	}

	private String rangeTypeName(int type) {
		String s = null;
		switch (type) {
		case 0:
			s = "bookmark";
			break;

		case 1:
			s = "annotation";
			break;

		case 2:
			s = "hyperlink";
			break;
		default:
			throw new IllegalArgumentException("写区域开始时，传递的参数不正确");
		}
		return s;
	}

	public void initialize() {
		elementIds = new Vector<Long>();
		bodyRanges = new IntPairList();
		altIntSet = new IntPairList();
		boolFlags = new Vector<Boolean>();
		names = new Vector<String>();

		positions = new Vector<Long>();
		pageRefs = new IntPairList();
		paraRanges = new IntPairList();
		enabledFlags = new Vector<Boolean>();
		positionNames = new Vector<String>();
		fields = new Vector<UOFField>();

		collectRanges(positions, pageRefs, paraRanges, enabledFlags,
				positionNames, 64);
	}

	/**
	 * Builds, per range, parallel entries in positionList, types, kinds, flagList and nameList at
	 * one shared index. Entry i of every list describes the same point, so every insert or append
	 * here must touch all five lists alike.
	 */
	private void collectRanges(Vector positionList, IntPairList types,
			IntPairList kinds, Vector flagList, Vector nameList,
			int category) {
		try {
			if (attributeModel == null)
				return;
			int total = attributeModel.getSlotCount(category);
			if (total < 1)
				return;
			int found = 0;
			long first = -1L;
			long second = -1L;
			long third = -1L;
			int insertAt = -1;
			Object[] rangePositions = attributeModel.getObjects(category);
			for (int index = 0; index < total; index++) {
				BoundedRange boundedRange = (BoundedRange) rangePositions[index];
				if (boundedRange == null)
					continue;
				int rangeType = boundedRange.getType();
				boolean flag = boundedRange.isEnabled();
				String name = boundedRange.getName();
				long start = context.toOffset(boundedRange
						.getStart());
				long middle = context.toOffset(boundedRange
						.getMiddle()) - 1L;
				long end = context.toOffset(boundedRange
						.getEnd()) - 1L;
				// A three-part range needs start < middle < end, with start non-negative. Middle
				// and end are taken one back from their offsets (minus 1), so an end offset of 10
				// is stored as 9.
				if (end > middle && middle > start && start >= 0) {
					int size = positionList.size();
					// This finds an insertion slot: before the first entry when the whole range
					// ends before it, or between two entries when the range fits strictly inside
					// their gap. If no slot is found, insertAt stays -1 and the points are
					// appended.
					for (int k = 0; k < size - 1; k++) {
						long current = ((Long) positionList.elementAt(k))
								.longValue();
						long next = ((Long) positionList.elementAt(k + 1))
								.longValue();
						if (k == 0 && end < current) {
							insertAt = k; // 插在最前面
							break;
						}
						if (start > current && end < next) {
							insertAt = k + 1; // 插在两个位置之间
							break;
						}
					}
					if (insertAt >= 0) {
						positionList.insertElementAt(Long.valueOf(start), insertAt);
						// 19, 20 and 21 tag the start, middle and end points of a range in the
						// types list.
						types.insertAt(19,
								insertAt);
						kinds.insertAt(rangeType, insertAt);
						flagList.insertElementAt(Boolean.valueOf(flag),
								insertAt);
						nameList.insertElementAt(name, insertAt);
						positionList.insertElementAt(Long.valueOf(middle), insertAt + 1);
						types.insertAt(20, insertAt + 1);
						kinds.insertAt(rangeType, insertAt + 1);
						flagList.insertElementAt(Boolean.valueOf(flag),
								insertAt + 1);
						nameList.insertElementAt(name, insertAt + 1);
						positionList.insertElementAt(Long.valueOf(end), insertAt + 2);
						types.insertAt(21, insertAt + 2);

						kinds.insertAt(rangeType, insertAt + 2);
						flagList.insertElementAt(Boolean.valueOf(flag),
								insertAt + 2);
						nameList.insertElementAt(name, insertAt + 2);
					} else {
						positionList.addElement(Long.valueOf(start));
						positionList.addElement(Long.valueOf(middle));
						positionList.addElement(Long.valueOf(end));
						types.add(19);
						types.add(20);
						types.add(21);
						kinds.add(rangeType);
						kinds.add(rangeType);
						kinds.add(rangeType);
						flagList.addElement(Boolean.valueOf(flag));
						flagList.addElement(Boolean.valueOf(flag));
						flagList.addElement(Boolean.valueOf(flag));
						nameList.addElement(name);
						nameList.addElement(name);
						nameList.addElement(name);
					}
				} else if (FontUtil.isOpenRangeType(rangeType) && middle < 0L
						&& end > start && start >= 0) {
					// 没有中间位置的区域
					int size = positionList.size();
					for (int k = 0; k < size - 1; k++) {
						long current = ((Long) positionList.elementAt(k))
								.longValue();
						long next = ((Long) positionList.elementAt(k + 1))
								.longValue();
						if (k == 0 && end < current) {
							insertAt = k; // 插在最前面
							break;
						}
						if (start > current && end < next) {
							insertAt = k + 1; // 插在两个位置之间
							break;
						}
					}
					if (insertAt >= 0) {
						positionList.insertElementAt(Long.valueOf(start), insertAt); // 插入起点
						types.insertAt(19,
								insertAt);
						kinds.insertAt(rangeType, insertAt);
						flagList.insertElementAt(Boolean.valueOf(flag),
								insertAt);
						nameList.insertElementAt(name, insertAt);
						positionList.insertElementAt(Long.valueOf(end), insertAt + 1); // 插入终点
						types.insertAt(21,
								insertAt + 1);
						kinds.insertAt(rangeType, insertAt + 1);
						flagList.insertElementAt(Boolean.valueOf(flag),
								insertAt + 1);
						nameList.insertElementAt(name, insertAt + 1);
					} else {
						positionList.addElement(Long.valueOf(start));
						positionList.addElement(Long.valueOf(end));
						types.add(19);
						types.add(21);
						kinds.add(rangeType);
						kinds.add(rangeType);
						flagList.addElement(Boolean.valueOf(flag));
						flagList.addElement(Boolean.valueOf(flag));
						nameList.addElement(name);
						nameList.addElement(name);
					}
				}
				// insertAt is reset for each range, so a slot found for one range does not carry
				// over to the next.
				insertAt = -1;
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Copies into elementIds and the lists beside it the entries whose position lies in [from,
	 * to). hasFlag ends true only when at least two entries fall in that window. With fewer than
	 * two collected positions, the working lists keep their earlier contents.
	 */
	public void filterByRange(long from, long to) {
		try {
			hasFlag = false;
			int size = positions.size();
			if (size < 2)
				return;
			elementIds.clear();
			bodyRanges.clear();
			altIntSet.clear();
			boolFlags.clear();
			names.clear();
			count = 0;
			count2 = 0;
			fields.clear();
			long last = -1L;
			// The index i reads positions, pageRefs, paraRanges, enabledFlags and positionNames
			// together, which relies on collectRanges keeping them the same length.
			for (int i = 0; i < size; i++) {
				long position = positions.elementAt(i);
				if (position >= from && position < to) {
					elementIds.addElement(position);
					bodyRanges.add(pageRefs.get(i));
					altIntSet.add(paraRanges.get(i));
					boolFlags.addElement(enabledFlags.elementAt(i));
					names.addElement(positionNames.elementAt(i));
				}
			}
			if (elementIds.size() >= 2)
				hasFlag = true;
		} catch (Exception e) {
			hasFlag = false;
			ErrorLogger.log(e);
		}
	}
    /**
     * Recursively sends marked text nodes to the writing module.
     * @param paragraph paragraph element
     * @param charAttrs character attributes
     * @param startPos starting position of the text
     * @param text text content
     * @return the paragraph element
     * @throws Exception if writing fails
     */
    private Element writeMarkedText(Element paragraph,
            FormulaNode charAttrs, long startPos, String text) throws Exception {
        // Once every marker has been consumed, the rest of the text is written plain and marker
        // tracking is switched off.
        if (count >= elementIds.size()) {
            hasFlag = false;
            writeTextSegment(paragraph, charAttrs, startPos, text, null);
            return paragraph;
        }

        long pos = elementIds.elementAt(count).longValue();
        long nextPos = startPos;
        String remaining = text;

        // When the next stored marker sits exactly at the current position, it is consumed here.
        // Bookmark and link markers at that position are written first, so they come before any
        // field markup.
        if (nextPos == pos) {
            writeMarkersAt(paragraph, nextPos);
            int elemType = bodyRanges.get(count);
            int idx = altIntSet.get(count);
            boolean locked = boolFlags.elementAt(count).booleanValue();
            String fieldName = names.elementAt(count);

            // Type 19 pushes a new field context onto the stack, with count2 as the depth. Only
            // block fields open markup, and they save the outer paragraph so later markers can
            // return to it.
            if (elemType == 19) {
                count2++;
                cellInfo = new UofStyleContext();
                cellInfo.index = idx;
                cellInfo.depth = elemType;
                cellInfo.elementName = fieldName;
                cellInfo.startId = nextPos;
                ((Vector) fields).addElement(cellInfo);
                if (FontUtil.isBlockField(cellInfo.index)) {
                    cellInfo.element = paragraph;
                    openFieldBlock(paragraph,
                            UofAttributeUtil.fieldTypeKeyword(cellInfo.index).toLowerCase(),
                            locked);
                    // From here until the matching type 20 or 21 marker, text goes into the
                    // paragraph nested inside the field code element, not into the caller's
                    // paragraph.
                    paragraph = openFieldParagraph(paragraph);
                }
            } else if (elemType == 20) {
                flushFieldResult(paragraph, charAttrs, nextPos);
                if (count2 > 0) {
                    cellInfo = (UofStyleContext) fields.elementAt(count2 - 1);
                    cellInfo.depth = 20;
                    if (cellInfo.element != null && FontUtil.isBlockField(cellInfo.index)) {
                        paragraph = cellInfo.element;
                    }
                }
            } else if (elemType == 21) {
                if (count2 > 0) {
                    cellInfo = (UofStyleContext) fields.elementAt(count2 - 1);
                    if (FontUtil.isBlockField(cellInfo.index)) {
                        // The saved outer paragraph is restored only for date fields. Other block
                        // fields close inside whatever paragraph is current at this point.
                        if (cellInfo.element != null && FontUtil.isDateField(cellInfo.index)) {
                            paragraph = cellInfo.element;
                        }
                        closeFieldBlock(paragraph);
                    }
                    fields.removeElementAt(--count2);
                    cellInfo = null;
                }
            }
            count++;
            nextPos += 1L;
            // The marker occupies exactly one character position, so the text and the position
            // both advance by one before recursing on the rest.
            remaining = remaining.substring(1);
            // Once the last marker has been consumed, hasFlag is cleared so that callers stop
            // routing text through this method.
            if (count == elementIds.size()) {
                hasFlag = false;
            }
        } else if (nextPos < pos) {
            // If the text ends at or before the next marker, it is written whole. Otherwise it is
            // cut at the marker. For example, with startPos 10, the marker at 13 and "abcdef",
            // "abc" is written and the method recurses with "def" at 13.
            if (nextPos + remaining.length() <= pos) {
                writeFieldText(paragraph, charAttrs, nextPos, remaining);
                return paragraph;
            }
            int delta = (int) (pos - nextPos);
            writeFieldText(paragraph, charAttrs, nextPos, remaining.substring(0, delta));
            nextPos += delta;
            remaining = remaining.substring(delta);
        } else if (nextPos > pos) {
            if (count >= elementIds.size() - 1) {
                writeTextSegment(paragraph, charAttrs, nextPos, remaining, null);
                hasFlag = false;
                return paragraph;
            }
            writeTextSegment(paragraph, charAttrs, nextPos, remaining, null);
            count++;
            return paragraph;
        }

        // Recursion continues only while text remains. Each call either consumes a marker or
        // writes up to one, so the depth is bounded by the text length plus the marker count.
        if (remaining.length() > 0) {
            paragraph = writeMarkedText(paragraph, charAttrs, nextPos, remaining);
        }
        return paragraph;
    }

    /**
     * Writes a text segment, taking the enclosing field into account.
     * @param parent parent element
     * @param charAttrs character attributes
     * @param pos position
     * @param text text content
     * @throws Exception if writing fails
     */
    private void writeFieldText(Element parent,
            FormulaNode charAttrs, long pos, String text) throws Exception {
        long startPos;
        String remaining;
        Attributes attrs = charAttrs.getAttributes();

        if (count2 > 0) {
            cellInfo = (UofStyleContext) fields.elementAt(count2 - 1);
            startPos = cellInfo.startId;
            if (FontUtil.isBlockField(cellInfo.index)) {
                if (cellInfo.depth == 19) {
                    if (FontUtil.isTextField(cellInfo.index)) {
                        // For a text field, the first code character sits one position after the
                        // field start. The leading keyword up to the first space (or just its
                        // first character when there is no space) is written out, and the rest is
                        // held in label so flushFieldResult can rewrite it later.
                        if (pos == startPos + 1 && text.length() > 0) {
                            String processed = BitUtil.normalize(text);
                            if (processed.length() > 0) {
                                int spaceIdx = processed.indexOf(" ");
                                if (spaceIdx > 0) {
                                    writeTextSegment(parent, charAttrs, pos, processed.substring(0, spaceIdx), null);
                                    remaining = processed.substring(spaceIdx);
                                } else {
                                    writeTextSegment(parent, charAttrs, pos, processed.substring(0, 1), null);
                                    remaining = processed.substring(1);
                                }
                                // label collects the field's instruction text across several
                                // calls. It must be non-null when the context is created, because
                                // concat is called on it directly.
                                cellInfo.label = cellInfo.label.concat(remaining);
                                cellInfo.runInfo = attrs;
                            }
                        } else {
                            cellInfo.label = cellInfo.label.concat(text);
                            cellInfo.runInfo = attrs;
                        }
                    } else if (cellInfo.index == 92) {
                        // The 12 skipped characters are the length of "FILENAMEPATH", so for
                        // example "FILENAMEPATH x" becomes "FileName \p x".
                        int idx = text.toUpperCase().indexOf("FILENAMEPATH");
                        if (idx >= 0) {
                            text = new StringBuilder("FileName \\p").append(text.substring(12 + idx)).toString();
                        }
                        writeTextSegment(parent, charAttrs, pos, text, null);
                    } else if (cellInfo.index == 86) {
                        // The text after the \l switch is removed from the code. It is added back
                        // only when it starts with a quote, and then the first three characters
                        // after the switch are dropped.
                        int lIdx = text.toLowerCase().indexOf("\\l");
                        if (lIdx >= 0) {
                            remaining = text.substring(lIdx + 2).trim();
                            text = text.substring(0, lIdx);
                            if (remaining.startsWith("\"")) {
                                text = text.concat(remaining.substring(3).trim());
                            }
                        }
                        if (text.length() > 0) {
                            writeTextSegment(parent, charAttrs, pos, text, null);
                        }
                    } else {
                        writeTextSegment(parent, charAttrs, pos, text, null);
                    }
                } else if (cellInfo.depth == 20) {
                    writeTextSegment(parent, charAttrs, pos, text, null);
                }
            } else if (cellInfo.depth == 20) {
                writeTextSegment(parent, charAttrs, pos, text, cellInfo);
            } else {
                int depth = cellInfo.depth;
            }
        } else if (!attrHelper.isTableCell(attrs)) {
            writeTextSegment(parent, charAttrs, pos, text, null);
        }
    }

    /**
     * Flushes the result text of a field.
     * @param paragraph the paragraph element
     * @param charAttrs attribute set
     * @param position the position
     * @throws Exception if writing fails
     */
    private void flushFieldResult(Element paragraph,
            FormulaNode charAttrs, long position) throws Exception {
        if (count2 > 0) {
            cellInfo = (UofStyleContext) fields.elementAt(count2 - 1);
            if (FontUtil.isTextField(cellInfo.index)) {
                String result = convertDateFormat(cellInfo.label);
                if (result.length() > 0) {
                    // The start position is moved back by the result's length, so the rewritten
                    // text lines up where the original code text ended.
                    writeTextSegment(paragraph, charAttrs, position - result.length(), result, null);
                }
            }
        }
    }

    /**
     * Converts a date/time field format string.
     * @param original the original format string
     * @return the converted string
     */
    private String convertDateFormat(String original) {
        try {
            String initial = original.trim();
            if (initial.toUpperCase().endsWith("\\* MERGEFORMAT")) {
                // Fourteen is the length of "\* MERGEFORMAT". That switch is stripped before the
                // \@ format is examined.
                initial = initial.substring(0, initial.length() - 14).trim();
            }
            StringBuffer buf = new StringBuffer();
            int idx = initial.indexOf("\\@");
            if (idx >= 0) {
                // When \@ opens the string, a leading space is added so the keyword is still
                // separated from what precedes it.
                if (idx == 0) {
                    buf.append(" ");
                }
                buf.append(initial.substring(0, idx + 2)).append(" ");
                // The format after \@ has one surrounding quote pair removed. buildDateFormatArg
                // adds quotes back, so quoting is normalised to exactly one pair.
                String formatPart = initial.substring(idx + 2).trim();
                if (formatPart.startsWith("\"")) {
                    formatPart = formatPart.substring(1);
                }
                if (formatPart.endsWith("\"")) {
                    formatPart = formatPart.substring(0, formatPart.length() - 1);
                }
                return buildDateFormatArg(buf.toString(), formatPart.trim());
            }
            return original;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            return original;
        }
    }

    /**
     * Builds the date/time format argument string.
     * @param prefix leading string
     * @param formatPart format part
     * @return the formatted string
     */
    private String buildDateFormatArg(String prefix, String formatPart) {
        // An empty format returns just the prefix, with no empty quotes added.
        if (formatPart.length() < 1) {
            return prefix;
        }
        String token = formatPart;
        boolean matched = false;
        // This local count shadows the marker counter field and leaves it unchanged. Lookup stops
        // at the first match, ignoring case. sourceFormats and targetFormats are read in parallel,
        // so they must have the same length.
        int count = DateFormatNames.sourceFormats.length;
        for (int i = 0; i < count; i++) {
            if (token.equalsIgnoreCase(DateFormatNames.sourceFormats[i])) {
                token = DateFormatNames.targetFormats[i];
                matched = true;
                break;
            }
        }
        if (!matched) {
            // The matched token is five characters long, which is why five characters are skipped
            // when it is replaced by AMPM.
            int k = token.indexOf("\u4e0a\u5348/\u4e0b\u5348");
            if (k >= 0) {
                token = new StringBuilder(token.substring(0, k)).append("AMPM").append(token.substring(5 + k)).toString();
            }
        }
        return new StringBuilder(String.valueOf(prefix)).append("\"").append(token).append("\"").toString();
    }

    /**
     * Opens a block field.
     * @param parent the parent element
     * @param type the field type
     * @param locked lock indicator
     */
    private void openFieldBlock(Element parent, String type, boolean locked) {
        Element fieldElement = XmlElementHelper.addElement(parent, "\u57df\u5f00\u59cb", "t0079", "\u7c7b\u578b \u9501\u5b9a");
        XmlElementHelper.setAttribute(fieldElement, "t0079", "\u7c7b\u578b", type);
        XmlElementHelper.setAttribute(fieldElement, "t0079", "\u9501\u5b9a", locked ? UofConstants.BOOLEAN_NAMES[1] : UofConstants.BOOLEAN_NAMES[0]);
    }

    /**
     * Creates a paragraph inside a field.
     * @param parent the parent element
     * @return the paragraph element
     */
    private Element openFieldParagraph(Element parent) {
        Element fieldCode = XmlElementHelper.addElement(parent, "\u57df\u4ee3\u7801", "t0080");
        return XmlElementHelper.addElement(fieldCode, "\u6bb5\u843d", "t0051", "\u6807\u8bc6\u7b26");
    }

    /**
     * Closes a block field.
     * @param parent the parent element
     */
    private void closeFieldBlock(Element parent) {
        XmlElementHelper.addElement(parent, "\u57df\u7ed3\u675f", "t0081");
    }

    /**
     * Initializes bookmark positions.
     */
    public void initBookmarks() {
        activePositions = new Vector<>();
        bookmarkEnds = new Vector<>();
        bookmarkNames = new Vector<>();
        bookmarkIds = new Vector<>();
        bookmarkRefNames = new Vector<>();
        // All bookmark vectors must be created before loadOleLinks runs, because that method
        // appends to them.
        loadBookmarks(0x3f);
    }

    /**
     * Loads bookmarks of the specified type.
     * @param type the bookmark type
     */
    private void loadBookmarks(int type) {
        try {
            AngleUnit model = this.attributeModel;
            if (model == null) {
                return;
            }
            int count = model.getSlotCount(type);
            if (count < 1) {
                return;
            }
            Object[] items = this.attributeModel.getObjects(type);
            for (int i = 0; i < count; i++) {
                Bookmark bm = (Bookmark) items[i];
                // Bookmarks of type 7 and null entries are skipped. Positions are converted to
                // output units before they are stored.
                if (bm == null || bm.type() == 7) {
                    continue;
                }
                long startPos = this.context.toUnit(bm.startPos());
                long endPos = this.context.toUnit(bm.endPos());
                String name = bm.name();
                this.activePositions.addElement(startPos);
                this.bookmarkEnds.addElement(endPos);
                this.bookmarkNames.addElement(name);
                // The id and the reference name are the same "bk_" + name string, stored in two
                // parallel vectors. Every vector here gets exactly one entry per bookmark, so
                // indexes stay aligned.
                String refName = new StringBuilder("bk_").append(name).toString();
                this.bookmarkIds.addElement(refName);
                this.bookmarkRefNames.addElement(refName);
            }
            return;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Writes stored bookmarks to the output.
     */
    public void writeBookmarks() {
        // When there are no bookmarks, the placeholder parent element is detached so that no empty
        // container is left in the output.
        this.hasBookmarks = bookmarkIds.size() > 0;
        if (this.hasBookmarks) {
            int size = bookmarkIds.size();
            for (int i = 0; i < size; i++) {
                writeBookmark(bookmarkNames.get(i), bookmarkIds.get(i));
            }
        } else if (bookmarkParent != null) {
            bookmarkParent.detach();
        }
    }

    /**
     * Loads OLE links.
     */
    public void loadOleLinks() {
        try {
            OleLinkSource source = (OleLinkSource) this.context.getSection(1);
            Vector vector = source.getLinks();
            int size = vector.size();
            if (size <= 0) {
                return;
            }
            this.indexIds = new Vector<>(size);
            this.countIds = new Vector<>(size);
            this.ids = new Vector<>(size);
            this.boundRanges = new IntPairList(size);
            int count = 1;

            int bcount = this.bookmarkNames.size();
            int s = 0;
            for (int i = 0; i < size; i++) {
                long[] link = (long[]) vector.elementAt(i);
                // A null link stops processing all later links, and hasAnnotations stays unset.
                if (link == null) {
                    return;
                }
                // A link is used only when it has five values, non-negative starts and ranges that
                // are not empty. Values 0 and 1 give the bookmark span, 2 and 3 the field span,
                // and 4 the link type.
                if (link.length == 5 && link[1] > link[0] && link[3] > link[2]
                        && link[0] > -1 && link[2] > -1) {
                    String linkName = new StringBuilder("OLE_LINK").append(count++).toString();
                    // With no existing bookmarks, the generated name cannot collide, so it is
                    // added directly.
                    if (bcount == 0) {
                        this.activePositions.addElement(link[0]);
                        this.bookmarkEnds.addElement(link[1]);
                        this.bookmarkNames.addElement(linkName);
                        String refName = new StringBuilder("bk_").append(linkName).toString();
                        this.bookmarkIds.addElement(refName);
                        this.bookmarkRefNames.addElement(refName);
                    } else {
                        // Names are generated as OLE_LINK1, OLE_LINK2 and so on. When a name
                        // already exists (ignoring case), the next number is tried and the scan
                        // restarts from index 0. The new bookmark is added only once the name
                        // differs from every existing one.
                        s = this.bookmarkNames.size();
                        for (int j = 0; j < s; j++) {
                            if (!linkName.equalsIgnoreCase(this.bookmarkNames.elementAt(j))) {
                                if (j == s - 1) {
                                    this.activePositions.addElement(link[0]);
                                    this.bookmarkEnds.addElement(link[1]);
                                    this.bookmarkNames.addElement(linkName);
                                    String newId = new StringBuilder("bk_").append(linkName).toString();
                                    this.bookmarkIds.addElement(newId);
                                    this.bookmarkRefNames.addElement(newId);
                                }
                            } else {
                                linkName = new StringBuilder("OLE_LINK").append(count++).toString();
                                j = -1;
                                continue;
                            }
                        }
                    }
                    // These four collections are parallel and hold one entry per accepted link.
                    // closeOleLink and writeOleLinkField remove entries by the same index.
                    this.indexIds.addElement(link[2]);
                    this.countIds.addElement(link[3]);
                    this.ids.addElement(linkName);
                    this.boundRanges.add((int) link[4]);
                }
            }
            if (this.indexIds.size() > 0) {
                this.hasAnnotations = true;
            }
        } catch (Exception ex) {
            this.hasAnnotations = false;
            ErrorLogger.log(ex);
        }
    }

    /**
     * Writes the start or the end of an OLE link field at the given position.
     * @param parent parent element
     * @param attrs attributes
     * @param pos position
     * @param flag position flag
     */
    private void closeOleLink(Element parent, Attributes attrs, long pos, int flag) {
        // Flag 0 matches a field start and flag 1 a field end. Each position is consumed once by
        // removing it, so a repeated position writes only one field.
        if (flag == 0) {
            int size = this.indexIds.size();
            for (int i = 0; i < size; i++) {
                long id = this.indexIds.elementAt(i).longValue();
                if (pos == id) {
                    this.indexIds.removeElementAt(i);
                    writeOleLinkField(parent, attrs, i, 0);
                    return;
                }
            }
        } else if (flag == 1) {
            int size = this.countIds.size();
            for (int i = 0; i < size; i++) {
                long id = this.countIds.elementAt(i).longValue();
                if (pos == id) {
                    this.countIds.removeElementAt(i);
                    writeOleLinkField(parent, attrs, i, 1);
                    return;
                }
            }
        }
    }

    /**
     * Writes the OLE object field.
     * @param parent parent element
     * @param attrs attributes
     * @param index index
     * @param flag position flag
     */
    private void writeOleLinkField(Element parent, Attributes attrs, int index, int flag) {
        if (flag == 0) {
            openFieldBlock(parent, "Link", false);
            Element para = openFieldParagraph(parent);
            String linkName = this.ids.elementAt(index);
            int type = this.boundRanges.get(index);
            // The name and type are removed together with the start id, keeping the parallel
            // collections in step by index.
            this.ids.removeElementAt(index);
            this.boundRanges.removeAt(index);
            StringBuffer sb = new StringBuffer("LINK Word.Document.8 \"");
            StringBuffer p = new StringBuffer();
            int length = this.basePath.length();
            for (int i = 0; i < length; i++) {
                char ch = this.basePath.charAt(i);
                // Backslashes in the path are doubled so that they survive inside the quoted field
                // argument. For example, C:\a becomes C:\\a.
                if (ch == '\\') {
                    p.append('\\');
                }
                p.append(ch);
            }
            sb.append(p);
            sb.append("\" ");
            sb.append(linkName);
            // Type 1 adds \r and any other type adds \t, both after \a.
            if (type == 1) {
                sb.append(" \\a \\r");
            } else {
                sb.append(" \\a \\t");
            }
            Element sentence = XmlElementHelper.addElement(para, "\u53e5", "t0085");
            this.sentenceCount++;
            writeSentenceProperties(sentence, attrs);
            writeTextNode(sentence, sb.toString());
        } else if (flag == 1) {
            closeFieldBlock(parent);
            // After the last link end is written, annotation handling is switched off.
            if (this.countIds.size() == 0) {
                this.hasAnnotations = false;
            }
        }
    }

    /**
     * Writes an EQ overlay field that raises the run's text above the given text.
     * @param parent the parent element
     * @param attrs style attributes
     * @param eqField base text of the field
     */
    private void writeJustifyEquation(Element parent, Attributes attrs, String eqField) {
        try {
            AttrStore attrStore = StyleUtil.createStore(this.context);
            RunProperties run = this.attrHelper.getRunProperties(attrs);
            String before = eqField;
            String text = run.text();
            int justify = run.justify();
            float scale = run.spacing();
            Color color = run.color(attrStore);
            if (color == null) {
                if (this.attributes != null) {
                    color = this.attrHelper.getColor(attrs, this.attributes);
                } else {
                    color = this.attrHelper.getColor(attrs);
                }
            }
            String fontName = run.fontName(attrStore);
            float fontSize = run.fontSize(attrStore);
            StringBuffer eqStart = new StringBuffer("EQ \\* jc");
            // A justify value of 0 stays 0, and any other value is offset by 2. For example, 1
            // becomes jc3.
            eqStart.append(justify == 0 ? 0 : justify + 2);
            eqStart.append(" \\* \"Font:");
            eqStart.append(fontName);
            eqStart.append("\"");
            eqStart.append(" \\* hps");
            // hps takes half-points, so a 10.5 pt font gives 21.
            eqStart.append((int) (fontSize * 2.0f));
            eqStart.append(" \\o\\ad(\\s\\up ");
            // The raise amount is the run's font size plus spacing, minus one, then truncated. For
            // example, 12 + 0.5 - 1 gives 11.
            eqStart.append((int) ((this.attrHelper.getFontSize(attrs, this.attributes) + scale) - 1.0f));
            eqStart.append("(");
            openFieldBlock(parent, "Eq", false);
            Element para = openFieldParagraph(parent);
            Element sentence1 = XmlElementHelper.addElement(para, "\u53e5", "t0085");
            this.sentenceCount++;
            writeSentenceProperties(sentence1, attrs);
            writeTextNode(sentence1, eqStart.toString());
            Element sentence2 = XmlElementHelper.addElement(para, "\u53e5", "t0085");
            this.sentenceCount++;
            AttrSet rStore = new AttrSet(attrs, this.context);
            this.attrHelper.setColor(rStore, color);
            // In mode 2, the raised run also gets a position of -1.
            if (this.mode == 2) {
                this.attrHelper.setPosition(rStore, -1);
            }
            writeSentenceProperties(sentence2, rStore);
            writeTextNode(sentence2, text);
            // The field closes as "),base)", so the run text sits above the given base text.
            StringBuffer eqEnd = new StringBuffer("),");
            eqEnd.append(before);
            eqEnd.append(")");
            Element sentence3 = XmlElementHelper.addElement(para, "\u53e5", "t0085");
            this.sentenceCount++;
            writeSentenceProperties(sentence3, attrs);
            writeTextNode(sentence3, eqEnd.toString());
            closeFieldBlock(parent);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Writes support characters using eq and symbol fields.
     * @param paragraph the paragraph element
     * @param attrs style attributes
     * @param text text to be converted
     * @param alignment alignment mode
     */
    private void writeArrayEquation(Element paragraph, Attributes attrs, String text, int alignment) {
        try {
            openFieldBlock(paragraph, "Eq", false);
            Element fieldPara = openFieldParagraph(paragraph);
            if (alignment == 0) {
                String formatted = this.attrHelper.getText(attrs);
                float fontSize = this.attrHelper.getFontSize(attrs, this.attributes);
                Element eqSentence1 = XmlElementHelper.addElement(fieldPara, "\u53e5", "t0085");
                this.sentenceCount++;
                writeSentenceProperties(eqSentence1, attrs);
                writeTextNode(eqSentence1, "eq \\o\\ac(");
                Element eqSentence2 = XmlElementHelper.addElement(fieldPara, "\u53e5", "t0085");
                this.sentenceCount++;
                if (this.attrHelper.getLayoutType(attrs) == 2) {
                    AttrSet superStore = new AttrSet(attrs, this.context);
                    this.attrHelper.setSizeType(superStore, 2);
                    this.attrHelper.setOffset(superStore, -2.0f);
                    // For layout type 2 the enclosed character is enlarged by the scale ratio.
                    // Layout type 1 instead shrinks the enclosing text by the same ratio.
                    float superSize = fontSize * this.attrHelper.getScaleRatio(attrs);
                    this.attrHelper.setFontSize(superStore, superSize);
                    writeSentenceProperties(eqSentence2, superStore);
                } else {
                    writeSentenceProperties(eqSentence2, attrs);
                }
                writeTextNode(eqSentence2, formatted);
                StringBuffer posText = new StringBuffer();
                posText.append(",");
                posText.append(text);
                posText.append(")");
                Element eqSentence3 = XmlElementHelper.addElement(fieldPara, "\u53e5", "t0085");
                this.sentenceCount++;
                if (this.attrHelper.getLayoutType(attrs) == 1) {
                    AttrSet subStore = new AttrSet(attrs, this.context);
                    float subSize = fontSize / this.attrHelper.getScaleRatio(attrs);
                    this.attrHelper.setFontSize(subStore, subSize);
                    writeSentenceProperties(eqSentence3, subStore);
                } else {
                    writeSentenceProperties(eqSentence3, attrs);
                }
                writeTextNode(eqSentence3, posText.toString());
            } else if (alignment == 1) {
                String topPart;
                String bottomPart;
                int splitPos = this.attrHelper.getSplitIndex(attrs);
                // When the split index is out of range, all the text goes on top and the bottom
                // gets a single ideographic space, so neither part is empty.
                if (splitPos >= text.length() || splitPos <= 0) {
                    topPart = text;
                    bottomPart = "\u3000";
                } else {
                    topPart = text.substring(0, splitPos);
                    bottomPart = text.substring(splitPos);
                }
                float widthF = this.attrHelper.getCharWidth(attrs);
                int w = (int) widthF;
                StringBuffer fieldStr = new StringBuffer();
                fieldStr.append("eq \\o(\\s\\up ");
                fieldStr.append(w);
                fieldStr.append("(");
                fieldStr.append(topPart);
                fieldStr.append("),\\s\\do ");
                // The lower offset is the width divided by three, rounded up. For example, a width
                // of 10 gives 4 and a width of 9 gives 3.
                fieldStr.append(w % 3 == 0 ? w / 3 : (w / 3) + 1);
                fieldStr.append("(");
                fieldStr.append(bottomPart);
                fieldStr.append(")");
                fieldStr.append(")");
                Element eqSentence = XmlElementHelper.addElement(fieldPara, "\u53e5", "t0085");
                this.sentenceCount++;
                AttrSet splitStore = new AttrSet(attrs, this.context);
                // The font is chosen from the class of the first top character. topPart is never
                // empty here provided text is not empty.
                if (CharClass.isEastAsian(topPart.charAt(0))) {
                    this.attrHelper.setFontName(splitStore, this.attrHelper.getFontName(attrs));
                    this.attrHelper.setEastAsian(splitStore, true);
                } else {
                    this.attrHelper.setLatinFont(splitStore, this.attrHelper.getLatinFontName(attrs));
                    this.attrHelper.setEastAsian(splitStore, false);
                }
                this.attrHelper.setFontSize(splitStore, widthF);
                writeSentenceProperties(eqSentence, splitStore);
                writeTextNode(eqSentence, fieldStr.toString());
            }
            closeFieldBlock(paragraph);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
	
	protected void applyStyle(Element parent, Attributes attrs) {
		Element styleRef = XmlElementHelper.addElement(parent, "段落属性", "t0052", "式样引用");
		int id = attrHelper.getStyleIndex(attrs);
		// In exam mode a missing or zero style index is forced to 1, so exam output always
		// references a real style; other modes clamp only negatives to 0.
		if (id <= 0 && mode == 2)
			id = 1;
		if (id < 0)
			id = 0;
		// In auto mode the style attributes are cached in attrSource by index, so repeated
		// paragraphs with the same style share one AttrSet; this cached object also becomes
		// defaultAttrs for later sentence and numbering lookups.
		if (mode == MODE_AUTO) {
			defaultAttrs = (Attributes) attrSource.get(id);
			if (defaultAttrs == null) {
				defaultAttrs = new AttrSet(attrHelper.getStyleAttributes(id));
				attrSource.put(id, defaultAttrs);
			}
			XmlElementHelper.setAttribute(styleRef, "t0052", "式样引用",
					new StringBuilder("id").append(id).toString());
		} else {
			// Outside auto mode defaultAttrs is rebuilt on every call, and only exam mode writes
			// the reference; database mode leaves the style-reference attribute unset.
			defaultAttrs = new AttrSet(attrHelper.getStyleAttributes(id));
			if (mode == MODE_EXAM) {
				XmlElementHelper.setAttribute(styleRef, "t0052", "式样引用",
						UofAttributeUtil.padId(UofConstants.ID_ATTRIBUTE_NAMES[5], id));
			}
		}

		// In every mode the paragraph properties are written under the style-reference element
		// with fullWrite false, so only attributes explicitly present in attrs are emitted.
		writeParagraphProperties(styleRef, attrs, false, null);
	}

	protected void writeParagraphProperties(Element parent, Attributes attrs, boolean fullWrite, String name) {
		try {
			short[] definedAttrs = attrs.getAttributeKeys(context);

			if (mode == MODE_EXAM) {
				Element element = XmlElementHelper.addChild(parent, "大纲级别", "t0054");
				int v = attrHelper.getOutlineLevel(attrs);
				// Exam mode always writes an outline level, using the raw value and 0 as fallback,
				// while other modes write it only when -328 is defined, shifting down by one and
				// using 9 as fallback. For example a stored 3 is written as 3 in exam mode but as
				// 2 otherwise.
				if (v >= 0 && v <= 8)
					XmlElementHelper.setText(element, Integer.toString(v));
				else
					XmlElementHelper.setText(element, "0");
			} else if (ArrayUtil.contains(definedAttrs, -328)) {
				Element element = XmlElementHelper.addChild(parent, "大纲级别", "t0054");
				int v = attrHelper.getOutlineLevel(attrs) - 1;
				if (v >= 0 && v <= 8)
					XmlElementHelper.setText(element, Integer.toString(v));
				else
					XmlElementHelper.setText(element, "9");
			}

			int hAlign = -1;
			// Database mode always queries horizontal alignment; the other modes do so only when
			// -329 is defined.
			if (mode == MODE_DB)
				hAlign = attrHelper.getHorizontalAlignment(attrs);
			else if (ArrayUtil.contains(definedAttrs, -329))
				hAlign = attrHelper.getHorizontalAlignment(attrs);

			int vAlign = -1;
			if (ArrayUtil.contains(definedAttrs, -317))
				vAlign = attrHelper.getTextAlignment(attrs);

			// The alignment element is created if either value was read, but each attribute is set
			// only for an index in 0..4, so an out-of-range value leaves an element with that
			// attribute unset.
			if (hAlign != -1 || vAlign != -1) {
				Element element = XmlElementHelper.addElement(parent, "对齐", "t0055", "水平对齐 文字对齐");
				if (hAlign >= 0 && hAlign <= 4)
					XmlElementHelper.setAttribute(element, "t0055", "水平对齐", UofConstants.TEXT_JUSTIFY_MODES[hAlign]);
				if (vAlign >= 0 && vAlign <= 4)
					XmlElementHelper.setAttribute(element, "t0055", "文字对齐", UofConstants.TEXT_ANCHORS[vAlign]);
			}

			Element indents = XmlElementHelper.addChild(parent, "缩进", "t0056");

			if (ArrayUtil.contains(definedAttrs, -327)) {
				Element left = XmlElementHelper.addChild(indents, "左", "t0182");
				float val = attrHelper.getLeftIndent(attrs);
				if (attrHelper.isLeftIndentRelative(attrs))
					XmlElementHelper.setAttribute(XmlElementHelper.addElement(left, "相对", "t0186", "值"), "t0186", "值",
							Float.toString(val));
				else
					XmlElementHelper.setAttribute(XmlElementHelper.addElement(left, "绝对", "t0185", "值"), "t0185", "值",
							Float.toString(val));
			}
			if (ArrayUtil.contains(definedAttrs, -326)) {
				Element right = XmlElementHelper.addChild(indents, "右", "t0183");
				float val = attrHelper.getRightIndent(attrs);
				if (attrHelper.isRightIndentRelative(attrs))
					XmlElementHelper.setAttribute(XmlElementHelper.addElement(right, "相对", "t0188", "值"), "t0188", "值",
							Float.toString(val));
				else
					XmlElementHelper.setAttribute(XmlElementHelper.addElement(right, "绝对", "t0187", "值"), "t0187", "值",
							Float.toString(val));
			}
			if (ArrayUtil.contains(definedAttrs, -325)) {
				Element firstLine = XmlElementHelper.addChild(indents, "首行", "t0184");
				int type = attrHelper.getFirstLineIndentType(attrs);
				float val = attrHelper.getFirstLineIndent(attrs);
				// First-line indent type 2 is written as a negative value, for example 12.0
				// becomes -12.0, so one field carries both first-line and hanging indents.
				if (type == 2)
					val = -val;
				if (attrHelper.isFirstLineIndentRelative(attrs))
					XmlElementHelper.setAttribute(XmlElementHelper.addElement(firstLine, "相对", "t0190", "值"), "t0190", "值",
							Float.toString(val));
				else
					XmlElementHelper.setAttribute(XmlElementHelper.addElement(firstLine, "绝对", "t0189", "值"), "t0189", "值",
							Float.toString(val));
			}
			// The indent element is created up front and removed again when none of its three
			// children was added, avoiding an empty element.
			if (indents.elements().size() == 0)
				indents.detach();

			if (ArrayUtil.contains(definedAttrs, -322) || ArrayUtil.contains(definedAttrs, -321)) {
				int type = attrHelper.getLineSpacingType(attrs);
				float val = attrHelper.getLineSpacing(attrs);
				Element e = XmlElementHelper.addElement(parent, "行距", "t0057", "类型 值");
				// Types 1 and 2 write the fixed multipliers 1.5 and 2 and ignore the stored
				// spacing value; any unknown type falls back to single spacing, written as 1.
				if (type == 1) {
					XmlElementHelper.setAttribute(e, "t0057", "类型", "multi-lines");
					XmlElementHelper.setAttribute(e, "t0057", "值", "1.5");
				} else if (type == 2) {
					XmlElementHelper.setAttribute(e, "t0057", "类型", "multi-lines");
					XmlElementHelper.setAttribute(e, "t0057", "值", "2");
				} else if (type == 3) {
					XmlElementHelper.setAttribute(e, "t0057", "类型", "at-least");
					XmlElementHelper.setAttribute(e, "t0057", "值", Float.toString(val));
				} else if (type == 4) {
					XmlElementHelper.setAttribute(e, "t0057", "类型", "fixed");
					XmlElementHelper.setAttribute(e, "t0057", "值", Float.toString(val));
				} else if (type == 5) {
					XmlElementHelper.setAttribute(e, "t0057", "类型", "multi-lines");
					XmlElementHelper.setAttribute(e, "t0057", "值", Float.toString(val));
				} else {
					XmlElementHelper.setAttribute(e, "t0057", "类型", "multi-lines");
					XmlElementHelper.setAttribute(e, "t0057", "值", "1");
				}
			}

			Element wrapper = XmlElementHelper.addChild(parent, "段间距", "t0058");
			boolean hasGap = false;
			if (ArrayUtil.contains(definedAttrs, -324)) {
				hasGap = true;
				Element e = XmlElementHelper.addChild(wrapper, "段前距", "t0196");
				if (ArrayUtil.contains(definedAttrs, -309)
						&& attrHelper.isSpaceBeforeAuto(attrs)) {
					XmlElementHelper.addChild(e, "自动", "t0198");
				} else {
					float val = attrHelper.getSpaceBefore(attrs);
					// Negative spacing is clamped to 0 before it is written.
					if (val < 0.0f)
						val = 0.0f;
					if (attrHelper.isSpaceBeforeRelative(attrs)) {
						XmlElementHelper.setAttribute(XmlElementHelper.addElement(e, "相对值", "t0200", "值"), "t0200", "值",
								Float.toString(val));
					} else {
						XmlElementHelper.setAttribute(XmlElementHelper.addElement(e, "绝对值", "t0199", "值"), "t0199", "值",
								Float.toString(val));
					}
				}
			}
			if (ArrayUtil.contains(definedAttrs, -323)) {
				hasGap = true;
				Element e = XmlElementHelper.addChild(wrapper, "段后距", "t0197");

				if (ArrayUtil.contains(definedAttrs, -308)
						&& attrHelper.isSpaceAfterAuto(attrs)) {
					XmlElementHelper.addChild(e, "自动", "t0201");
				} else {
					float val = attrHelper.getSpaceAfter(attrs);
					if (val < 0.0f)
						val = 0.0f;
					if (attrHelper.isSpaceAfterRelative(attrs)) {
						XmlElementHelper.setAttribute(XmlElementHelper.addElement(e, "相对值", "t0203", "值"), "t0203", "值",
								Float.toString(val));
					} else {
						XmlElementHelper.setAttribute(XmlElementHelper.addElement(e, "绝对值", "t0202", "值"), "t0202", "值",
								Float.toString(val));
					}
				}
			}

			// The spacing wrapper is detached when neither before nor after spacing was defined.
			if (!hasGap)
				wrapper.detach();

			if (ArrayUtil.contains(definedAttrs, -10) || ArrayUtil.contains(definedAttrs, -54)
					|| ArrayUtil.contains(definedAttrs, -312)) {
				int id = attrHelper.getNumberingId(attrs);

				int level = 0;
				
				// The format entry is fetched before id is checked, so getEntry may be called with
				// a negative id.
				NumberingFormat fmt = (NumberingFormat) attributeModel.getObject(52, id);
				int startId = -1;
				if (id > -1 && fmt != null) {

					if (!attrHelper.isNumberingSuppressed(definedAttrs)) {

						level = attrHelper.getNumberingLevel(definedAttrs);
						if (level >= 0 && level <= 8) {
							if (fmt.isRestartable()) {
								if (autoNumberedFlags == null)
									autoNumberedFlags = new IntPairList();

								// the restart value is written only for the first paragraph of a list
								if (!autoNumberedFlags.contains(id)) {
									autoNumberedFlags.add(id);

									NumberingLevel nLevel = (NumberingLevel) attributeModel.getObject(
											53 + level, id);
									if (nLevel != null) {
										startId = nLevel.getStartValue();
										// A negative start number from the level is clamped to 0,
										// which still counts as a restart because startId > -1.
										if (startId < 0)
											startId = 0;
									}
								}
							}
						} else
							level = -1;

						level++;
					}
				} else { 
					id = attrHelper.getNumberingId(defaultAttrs);
					if (id > -1 && attributeModel.getObject(52, id) == null)
						id = -1;
				}
				if (id > -1) {
					Element e = XmlElementHelper.addElement(parent, "自动编号信息", "t0059", "编号引用 编号级别 重新编号 起始编号");
					XmlElementHelper.setAttribute(e, "t0059", "编号引用", new StringBuilder("bn").append(id).toString());
					XmlElementHelper.setAttribute(e, "t0059", "编号级别", Integer.toString(level));
					if (startId > -1) {
						XmlElementHelper.setAttribute(e, "t0059", "重新编号", Boolean.toString(true));
						XmlElementHelper.setAttribute(e, "t0059", "起始编号", Integer.toString(startId));
					}
				}
			}

			// With fullWrite, boolean flags such as this one are written only when true; without
			// it they are written with either value, but only when the matching bit flag is
			// defined.
			if (fullWrite) {
				if (attrHelper.isWidowControl(attrs)) {
					Element e = XmlElementHelper.addChild(parent, "孤行控制", "t0060");
					XmlElementHelper.setText(e, "1");
				}
			} else if (ArrayUtil.containsFlag(definedAttrs, -319, 64)) {
				Element e = XmlElementHelper.addChild(parent, "孤行控制", "t0060");
				XmlElementHelper.setText(e, attrHelper.isWidowControl(attrs) ? "1" : "0");
			}

			if (ArrayUtil.containsFlag(definedAttrs, -319, 128)) {
				XmlElementHelper.addBooleanChild(parent, "段中不分页", "t0062", "值",
						attrHelper.isKeepLinesTogether(attrs));
			}
			if (ArrayUtil.containsFlag(definedAttrs, -319, 256)) {
				XmlElementHelper.addBooleanChild(parent, "与下段同页", "t0063", "值",
						attrHelper.isKeepWithNext(attrs));
			}
			if (ArrayUtil.containsFlag(definedAttrs, -319, 512)) {
				XmlElementHelper.addBooleanChild(parent, "段前分页", "t0064", "值",
						attrHelper.isPageBreakBefore(attrs));
			}

			writeBorders(parent, attrs, 1);
			writeFill(parent, attrs, 1);
			writeTabStops(parent, attrs);

			if (fullWrite) {
				if (attrHelper.isSnapToGrid(attrs)) {
					XmlElementHelper.addBooleanChild(parent, "对齐网格", "t0069", "值", true);
				}
			} else if (ArrayUtil.containsFlag(definedAttrs, -320, 32)) {
				XmlElementHelper.addBooleanChild(parent, "对齐网格", "t0069", "值",
						attrHelper.isSnapToGrid(attrs));
			}

			if (ArrayUtil.containsFlag(definedAttrs, -319, 2048)) {
				XmlElementHelper.addBooleanChild(parent, "取消断字", "t0071", "值",
						attrHelper.isHyphenationSuppressed(attrs));
			}
			if (ArrayUtil.containsFlag(definedAttrs, -319, 1024)) {
				XmlElementHelper.addBooleanChild(parent, "取消行号", "t0072", "值",
						attrHelper.isLineNumbersSuppressed(attrs));
			}
			if (ArrayUtil.containsFlag(definedAttrs, -318, 128)) {
				XmlElementHelper.addBooleanChild(parent, "允许单词断字", "t0073", "值",
						attrHelper.isWordHyphenationAllowed(attrs));
			}

			if (fullWrite) {
				if (attrHelper.isPunctuationControl(attrs)) {
					XmlElementHelper.addBooleanChild(parent, "行首尾标点控制", "t0074", "值", true);
				}
			} else if (ArrayUtil.containsFlag(definedAttrs, -318, 256)) {
				XmlElementHelper.addBooleanChild(parent, "行首尾标点控制", "t0074", "值",
						attrHelper.isPunctuationControl(attrs));
			}

			if (ArrayUtil.containsFlag(definedAttrs, -318, 512)) {
				XmlElementHelper.addBooleanChild(parent, "是否行首标点压缩", "t0075", "值",
						attrHelper.isLeadingPunctuationCompressed(attrs));
			}

			if (fullWrite) {
				if (attrHelper.isChineseLineBreakRules(attrs)) {
					XmlElementHelper.addBooleanChild(parent, "中文习惯首尾字符", "t0076", "值", true);
				}
				if (attrHelper.isAutoSpaceChineseEnglish(attrs)) {
					XmlElementHelper.addBooleanChild(parent, "自动调整中英文字符间距", "t0077", "值", true);
				}
				if (attrHelper.isAutoSpaceChineseDigits(attrs)) {
					XmlElementHelper.addBooleanChild(parent, "自动调整中文与数字间距", "t0078", "值", true);
				}
				if (attrHelper.isAutoAdjustRightIndentWithGrid(attrs)) {
					XmlElementHelper.addBooleanChild(parent, "有网格自动调整右缩进", "t0195", "值", true);
				}
			} else {
				if (ArrayUtil.containsFlag(definedAttrs, -318, 64)) {
					XmlElementHelper.addBooleanChild(parent, "中文习惯首尾字符", "t0076", "值",
							attrHelper.isChineseLineBreakRules(attrs));
				}
				if (ArrayUtil.containsFlag(definedAttrs, -318, 1024)) {
					XmlElementHelper.addBooleanChild(parent, "自动调整中英文字符间距", "t0077", "值",
							attrHelper.isAutoSpaceChineseEnglish(attrs));
				}
				if (ArrayUtil.containsFlag(definedAttrs, -318, 2048)) {
					XmlElementHelper.addBooleanChild(parent, "自动调整中文与数字间距", "t0078", "值",
							attrHelper.isAutoSpaceChineseDigits(attrs));
				}
				if (ArrayUtil.containsFlag(definedAttrs, -320, 16)) {
					XmlElementHelper.addBooleanChild(parent, "有网格自动调整右缩进", "t0195", "值",
							attrHelper.isAutoAdjustRightIndentWithGrid(attrs));
				}
			}

			// This setting is written under bodyElement2 rather than the paragraph, and only in
			// auto mode once hasContent is set; name becomes the style reference, so it should not
			// be null here.
			if (hasContent && mode == MODE_AUTO && ArrayUtil.containsFlag(definedAttrs, -320, 8)) {
				Element e = XmlElementHelper.addElement(bodyElement2,
						"在相同样式的段落间不添加空格", "w0002", "段落式样引用 值");
				XmlElementHelper.setAttribute(e, "w0002", "段落式样引用", name);
				XmlElementHelper.setAttribute(e, "w0002", "值", Boolean.toString(attrHelper.isNoSpaceBetweenSameStyle(attrs)));
			}

		} catch (Exception e) {
			// Any exception is logged and swallowed, so the parent may be left with a partly
			// written set of properties.
			ErrorLogger.log(e);
		}
	}

	/**
	 * 写样式的句属性：fullWrite 时写出全部属性，否则只写与缺省属性不同的属性。
	 * 基式样引用(parentId)由调用者写在样式元素上。
	 */
	protected void writeSentenceProperties(Element parent, Attributes attrs, boolean fullWrite, String parentId) {
		writeCharFormat(parent, attrs, fullWrite ? new AttrSet() : this.defaultAttrs);
	}

	/**
	 * 写样式的段落属性，只写attrs中有的属性
	 */
	protected void writeParagraphProperties(Element parent, Attributes attrs) {
		writeParagraphProperties(parent, attrs, false, null);
	}

	protected void writeSentenceProperties(Element parent, Attributes attrs) {
		Element sentenceProps = XmlElementHelper.addElement(parent, "句属性",
				"t0086", "式样引用");
		Attributes attrs2 = this.defaultAttrs;
		// In auto mode before content starts, a run carrying its own style (-307) takes its base
		// attributes from that style, cached in attrSource, instead of the current paragraph
		// defaults.
		if (mode == MODE_AUTO && !this.hasContent && ArrayUtil.hasAttribute(attrs, -307, context)) {
			int id = attrHelper.getStyleIndex(attrs);
			if (id > -1) {
				attrs2 = (Attributes) this.attrSource.get(id);
				if (attrs2 == null) {
					attrs2 = new AttrSet(attrHelper.getStyleAttributes(id));
					this.attrSource.put(id, attrs2);
				}
				XmlElementHelper.setAttribute(sentenceProps, "t0086", "式样引用",
						new StringBuilder("id").append(Integer.toString(id))
								.toString());
			}
		}
		// attrs2 serves as the base that the character format is written against.
		writeCharFormat(sentenceProps, attrs, attrs2);
	}

    /**
     * Write character-level formatting.
     *
     * @param parent    parent element
     * @param textAttrs text attributes
     * @param charAttrs character attributes
     */
    protected void writeCharFormat(Element parent, Attributes textAttrs, Attributes charAttrs) {
        // Any exception is logged and swallowed. Elements already added to parent before the
        // failure stay in place, so output can be partial.
        try {
            short[] attrIds = textAttrs.getAttributeIds(context);

            // The font element is opened up front and removed again if none of the font properties
            // below are written.
            Element fontElem = XmlElementHelper.addElement(parent, "字体", "t0088",
                    "西文字体引用 中文字体引用 特殊字体引用 西文绘制 字号 相对字号 颜色");
            int fontCount = 0;

            if (ArrayUtil.contains(attrIds, 106)) {
                fontCount++;
                XmlElementHelper.setAttribute(fontElem, "t0088", "西文字体引用",
                        registerFont(attrHelper.getWesternFontName(textAttrs)));
            }

            if (ArrayUtil.contains(attrIds, 107)) {
                fontCount++;
                XmlElementHelper.setAttribute(fontElem, "t0088", "中文字体引用",
                        registerFont(attrHelper.getEastAsiaFontName(textAttrs)));
            }

            if (ArrayUtil.contains(attrIds, 109)) {
                String specialFont = attrHelper.getSpecialFontName(textAttrs);
                if (StringUtil.isNotEmpty(specialFont)) {
                    fontCount++;
                    XmlElementHelper.setAttribute(fontElem, "t0088", "特殊字体引用", registerFont(specialFont));
                }
            }

            // The written value is the negation of isWesternDrawn.
            if (ArrayUtil.contains(attrIds, -58)) {
                fontCount++;
                XmlElementHelper.setAttribute(fontElem, "t0088", "西文绘制",
                        Boolean.toString(!attrHelper.isWesternDrawn(textAttrs)));
            }

            if (ArrayUtil.contains(attrIds, -304)) {
                fontCount++;
                XmlElementHelper.setAttribute(fontElem, "t0088", "字号",
                        String.valueOf(attrHelper.getFontSize(textAttrs)));
            }

            // Colour precedence. In mode 2, with -303 or -7 present (looked up through context),
            // resolveColor decides, and a null result writes no colour. Otherwise, mode 0 with
            // dirty set always writes blue. Otherwise a plain -303 writes the text colour.
            if (mode == 2
                    && (ArrayUtil.contains(textAttrs, -303, context)
                    || ArrayUtil.contains(textAttrs, -7, context))) {
                Color color = resolveColor(textAttrs, charAttrs, false);
                if (color != null) {
                    fontCount++;
                    XmlElementHelper.setAttribute(fontElem, "t0088", "颜色", UofAttributeUtil.toHexColor(color));
                }
            } else if (mode == 0 && dirty) {
                fontCount++;
                XmlElementHelper.setAttribute(fontElem, "t0088", "颜色", UofAttributeUtil.toHexColor(Color.BLUE));
            } else if (ArrayUtil.contains(attrIds, -303)) {
                fontCount++;
                XmlElementHelper.setAttribute(fontElem, "t0088", "颜色",
                        UofAttributeUtil.toHexColor(attrHelper.getTextColor(textAttrs)));
            }

            // Keeps an empty 字体 element out of the output.
            if (fontCount == 0) {
                fontElem.detach();
            }

            if (ArrayUtil.contains(attrIds, -306)) {
                XmlElementHelper.addBooleanChild(parent, "粗体", "t0089", "值", attrHelper.getBold(textAttrs));
            }

            if (ArrayUtil.contains(attrIds, -305)) {
                XmlElementHelper.addBooleanChild(parent, "斜体", "t0090", "值", attrHelper.getItalic(textAttrs));
            }

            if (ArrayUtil.contains(attrIds, -287)) {
                XmlElementHelper.setAttribute(
                        XmlElementHelper.addElement(parent, "突出显示", "t0091", "颜色"),
                        "t0091", "颜色", UofAttributeUtil.toHexColor(attrHelper.getHighlightColor(textAttrs))
                );
            }

            // Borders and fill are written between the font properties and strikethrough. The
            // order here sets the child order under parent.
            writeBorders(parent, textAttrs, 2);
            writeFill(parent, textAttrs, 2);

            if (ArrayUtil.contains(attrIds, -298)) {
                Element elem = XmlElementHelper.addElement(parent, "删除线", "t0094", "类型");
                int lineType = attrHelper.getDeleteLineType(textAttrs);
                // Out-of-range strikethrough types fall back to index 0, so the array lookup
                // cannot overflow.
                if (lineType < 0 || lineType > 2) {
                    lineType = 0;
                }
                XmlElementHelper.setAttribute(elem, "t0094", "类型", UofConstants.UNDERLINE_STYLES[lineType]);
            }

            // Mode 0 with dirty set overrides any underline in the attributes with style index 1
            // and colour "auto".
            if (mode == 0 && dirty) {
                Element elem = XmlElementHelper.addElement(parent, "下划线", "t0095", "类型 颜色 字下划线");
                XmlElementHelper.setAttribute(elem, "t0095", "类型", UofConstants.BORDER_LINE_STYLES[1]);
                XmlElementHelper.setAttribute(elem, "t0095", "颜色", "auto");
            } else {
                Element elem = XmlElementHelper.addElement(parent, "下划线", "t0095", "类型 颜色 字下划线");
                boolean hasUnderline = false;
                int lineType = 0;

                if (ArrayUtil.contains(attrIds, -301)) {
                    lineType = attrHelper.getUnderlineType(textAttrs);
                    // Underline types outside the style table are not written and leave
                    // hasUnderline false.
                    if (lineType >= 0 && lineType < UofConstants.BORDER_LINE_STYLES.length) {
                        hasUnderline = true;
                        XmlElementHelper.setAttribute(elem, "t0095", "类型", UofConstants.BORDER_LINE_STYLES[lineType]);
                    }
                }

                if (mode == 2
                        && (ArrayUtil.contains(textAttrs, -299, context)
                        || ArrayUtil.contains(textAttrs, -266, context))) {
                    Color color = resolveColor(textAttrs, charAttrs, true);
                    if (color != null) {
                        // When textAttrs gave no usable underline type, the type is taken from
                        // charAttrs so that the colour is not written without a style.
                        if (!hasUnderline) {
                            lineType = attrHelper.getUnderlineType(charAttrs);
                            if (lineType >= 0 && lineType < UofConstants.BORDER_LINE_STYLES.length) {
                                XmlElementHelper.setAttribute(elem, "t0095", "类型", UofConstants.BORDER_LINE_STYLES[lineType]);
                            }
                        }
                        hasUnderline = true;
                        XmlElementHelper.setAttribute(elem, "t0095", "颜色", UofAttributeUtil.toHexColor(color));
                    }
                } else if (ArrayUtil.contains(attrIds, -299)) {
                    if (!hasUnderline) {
                        lineType = attrHelper.getUnderlineType(charAttrs);
                        if (lineType >= 0 && lineType < UofConstants.BORDER_LINE_STYLES.length) {
                            XmlElementHelper.setAttribute(elem, "t0095", "类型", UofConstants.BORDER_LINE_STYLES[lineType]);
                        }
                    }
                    hasUnderline = true;
                    XmlElementHelper.setAttribute(elem, "t0095", "颜色",
                            UofAttributeUtil.toHexColor(attrHelper.getUnderlineColor(textAttrs)));
                }

                // Type 1, from either source, also sets 字下划线. This alone keeps the element from
                // being detached.
                if (lineType == 1) {
                    hasUnderline = true;
                    XmlElementHelper.setAttribute(elem, "t0095", "字下划线", "true");
                }

                // The underline element is removed when no property was written.
                if (!hasUnderline) {
                    elem.detach();
                }
            }

            if (ArrayUtil.contains(attrIds, -279)) {
                Element elem = XmlElementHelper.addElement(parent, "着重号", "t0096", "类型 颜色 字着重号");
                int markType = attrHelper.getEmphasisType(textAttrs);
                // Only emphasis types 0 and 1 are kept, and anything else becomes 0.
                if (markType < 0 || markType > 1) {
                    markType = 0;
                }
                XmlElementHelper.setAttribute(elem, "t0096", "类型", UofConstants.EMPHASIS_MARKS[markType]);
            }

            if (ArrayUtil.contains(attrIds, -294)) {
                XmlElementHelper.addBooleanChild(parent, "隐藏文字", "t0097", "值", attrHelper.getHiddenText(textAttrs));
            }

            // Outline, shadow and emboss come from combining the shadow mode of textAttrs with
            // that of charAttrs when charAttrs also carries -296. The charAttrs value decides
            // which properties are written explicitly as false and when emboss index 2 is added.
            // In the shadow 8 and 4 cases, emboss is always written, with index 1 or 0
            // respectively.
            if (ArrayUtil.contains(attrIds, -296)) {
                short[] attrIds1 = charAttrs.getAttributeIds(context);
                int shadow = attrHelper.getShadowMode(textAttrs);
                if (shadow == 2) {
                    if (ArrayUtil.contains(attrIds1, -296)) {
                        int shadow2 = attrHelper.getShadowMode(charAttrs);
                        if (shadow2 == 1) {
                            XmlElementHelper.addBooleanChild(parent, "空心", "t0098", "值", true);
                            XmlElementHelper.addBooleanChild(parent, "阴影", "t0100", "值", false);
                        } else if (shadow2 == 3) {
                            XmlElementHelper.addBooleanChild(parent, "阴影", "t0100", "值", false);
                        } else if (shadow2 == 8 || shadow2 == 4) {
                            XmlElementHelper.addBooleanChild(parent, "空心", "t0098", "值", true);
                            XmlElementHelper.setAttribute(
                                    XmlElementHelper.addElement(parent, "浮雕", "t0099", "类型"),
                                    "t0099", "类型", UofConstants.EMBOSS_TYPES[2]
                            );
                        } else {
                            XmlElementHelper.addBooleanChild(parent, "空心", "t0098", "值", true);
                        }
                    } else {
                        XmlElementHelper.addBooleanChild(parent, "空心", "t0098", "值", true);
                    }
                } else if (shadow == 1) {
                    if (ArrayUtil.contains(attrIds1, -296)) {
                        int shadow2 = attrHelper.getShadowMode(charAttrs);
                        if (shadow2 == 2) {
                            XmlElementHelper.addBooleanChild(parent, "空心", "t0098", "值", false);
                            XmlElementHelper.addBooleanChild(parent, "阴影", "t0100", "值", true);
                        } else if (shadow2 == 3) {
                            XmlElementHelper.addBooleanChild(parent, "空心", "t0098", "值", false);
                        } else if (shadow2 == 8 || shadow2 == 4) {
                            XmlElementHelper.setAttribute(
                                    XmlElementHelper.addElement(parent, "浮雕", "t0099", "类型"),
                                    "t0099", "类型", UofConstants.EMBOSS_TYPES[2]
                            );
                            XmlElementHelper.addBooleanChild(parent, "阴影", "t0100", "值", true);
                        } else {
                            XmlElementHelper.addBooleanChild(parent, "阴影", "t0100", "值", true);
                        }
                    } else {
                        XmlElementHelper.addBooleanChild(parent, "阴影", "t0100", "值", true);
                    }
                } else if (shadow == 3) {
                    if (ArrayUtil.contains(charAttrs, -296, context)) {
                        int shadow2 = attrHelper.getShadowMode(charAttrs);
                        if (shadow2 == 2) {
                            XmlElementHelper.addBooleanChild(parent, "阴影", "t0100", "值", true);
                        } else if (shadow2 == 1) {
                            XmlElementHelper.addBooleanChild(parent, "空心", "t0098", "值", true);
                        } else if (shadow2 == 8 || shadow2 == 4) {
                            XmlElementHelper.addBooleanChild(parent, "空心", "t0098", "值", true);
                            XmlElementHelper.setAttribute(
                                    XmlElementHelper.addElement(parent, "浮雕", "t0099", "类型"),
                                    "t0099", "类型", UofConstants.EMBOSS_TYPES[2]
                            );
                            XmlElementHelper.addBooleanChild(parent, "阴影", "t0100", "值", true);
                        } else {
                            XmlElementHelper.addBooleanChild(parent, "空心", "t0098", "值", true);
                            XmlElementHelper.addBooleanChild(parent, "阴影", "t0100", "值", true);
                        }
                    } else {
                        XmlElementHelper.addBooleanChild(parent, "空心", "t0098", "值", true);
                        XmlElementHelper.addBooleanChild(parent, "阴影", "t0100", "值", true);
                    }
                } else if (shadow == 8) {
                    if (ArrayUtil.contains(attrIds1, -296)) {
                        int shadow2 = attrHelper.getShadowMode(charAttrs);
                        if (shadow2 == 2) {
                            XmlElementHelper.addBooleanChild(parent, "空心", "t0098", "值", false);
                            XmlElementHelper.setAttribute(
                                    XmlElementHelper.addElement(parent, "浮雕", "t0099", "类型"),
                                    "t0099", "类型", UofConstants.EMBOSS_TYPES[1]
                            );
                        } else if (shadow2 == 1) {
                            XmlElementHelper.setAttribute(
                                    XmlElementHelper.addElement(parent, "浮雕", "t0099", "类型"),
                                    "t0099", "类型", UofConstants.EMBOSS_TYPES[1]
                            );
                            XmlElementHelper.addBooleanChild(parent, "阴影", "t0100", "值", false);
                        } else if (shadow2 == 3) {
                            XmlElementHelper.addBooleanChild(parent, "空心", "t0098", "值", false);
                            XmlElementHelper.setAttribute(
                                    XmlElementHelper.addElement(parent, "浮雕", "t0099", "类型"),
                                    "t0099", "类型", UofConstants.EMBOSS_TYPES[1]
                            );
                            XmlElementHelper.addBooleanChild(parent, "阴影", "t0100", "值", false);
                        } else {
                            XmlElementHelper.setAttribute(
                                    XmlElementHelper.addElement(parent, "浮雕", "t0099", "类型"),
                                    "t0099", "类型", UofConstants.EMBOSS_TYPES[1]
                            );
                        }
                    } else {
                        XmlElementHelper.setAttribute(
                                XmlElementHelper.addElement(parent, "浮雕", "t0099", "类型"),
                                "t0099", "类型", UofConstants.EMBOSS_TYPES[1]
                        );
                    }
                } else if (shadow == 4) {
                    if (ArrayUtil.contains(attrIds1, -296)) {
                        int shadow2 = attrHelper.getShadowMode(charAttrs);
                        if (shadow2 == 2) {
                            XmlElementHelper.addBooleanChild(parent, "空心", "t0098", "值", false);
                            XmlElementHelper.setAttribute(
                                    XmlElementHelper.addElement(parent, "浮雕", "t0099", "类型"),
                                    "t0099", "类型", UofConstants.EMBOSS_TYPES[0]
                            );
                        } else if (shadow2 == 1) {
                            XmlElementHelper.setAttribute(
                                    XmlElementHelper.addElement(parent, "浮雕", "t0099", "类型"),
                                    "t0099", "类型", UofConstants.EMBOSS_TYPES[0]
                            );
                            XmlElementHelper.addBooleanChild(parent, "阴影", "t0100", "值", false);
                        } else if (shadow2 == 3) {
                            XmlElementHelper.addBooleanChild(parent, "空心", "t0098", "值", false);
                            XmlElementHelper.setAttribute(
                                    XmlElementHelper.addElement(parent, "浮雕", "t0099", "类型"),
                                    "t0099", "类型", UofConstants.EMBOSS_TYPES[0]
                            );
                            XmlElementHelper.addBooleanChild(parent, "阴影", "t0100", "值", false);
                        } else {
                            XmlElementHelper.setAttribute(
                                    XmlElementHelper.addElement(parent, "浮雕", "t0099", "类型"),
                                    "t0099", "类型", UofConstants.EMBOSS_TYPES[0]
                            );
                        }
                    } else {
                        XmlElementHelper.setAttribute(
                                XmlElementHelper.addElement(parent, "浮雕", "t0099", "类型"),
                                "t0099", "类型", UofConstants.EMBOSS_TYPES[0]
                        );
                    }
                } else {
                    // With any other textAttrs shadow mode, output appears only when charAttrs
                    // carries -296.
                    if (ArrayUtil.contains(attrIds1, -296)) {
                        int shadow2 = attrHelper.getShadowMode(charAttrs);
                        if (shadow2 == 2) {
                            XmlElementHelper.addBooleanChild(parent, "空心", "t0098", "值", false);
                        } else if (shadow2 == 1) {
                            XmlElementHelper.addBooleanChild(parent, "阴影", "t0100", "值", false);
                        } else if (shadow2 == 3) {
                            XmlElementHelper.addBooleanChild(parent, "空心", "t0098", "值", false);
                            XmlElementHelper.addBooleanChild(parent, "阴影", "t0100", "值", false);
                        } else if (shadow2 == 8 || shadow2 == 4) {
                            XmlElementHelper.setAttribute(
                                    XmlElementHelper.addElement(parent, "浮雕", "t0099", "类型"),
                                    "t0099", "类型", UofConstants.EMBOSS_TYPES[2]
                            );
                        }
                    }
                }
            }

            if (ArrayUtil.contains(attrIds, -295)) {
                int capMode = attrHelper.getCapitalsMode(textAttrs);
                // Capitals modes outside 0 to 2 fall back to 0.
                if (capMode < 0 || capMode > 2) {
                    capMode = 0;
                }
                XmlElementHelper.setAttribute(
                        XmlElementHelper.addElement(parent, "醒目字体", "t0101", "类型"),
                        "t0101", "类型", UofConstants.CAPITALS_MODES[capMode]
                );
            }

            if (ArrayUtil.contains(attrIds, -292)) {
                int posType = attrHelper.getPositionDirection(textAttrs);
                float posValue = attrHelper.getPositionValue(textAttrs);
                // Direction 2 negates the offset. Example: value 3.0 with direction 2 is written
                // as "-3.0 100".
                if (posType == 2) {
                    posValue = -posValue;
                }
                XmlElementHelper.setText(
                        XmlElementHelper.openChild(parent, "位置", "t0102"),
                        posValue + " 100"
                );
            }

            if (ArrayUtil.contains(attrIds, -290)) {
                // The ratio is scaled to a percentage and truncated. Example: 0.755 becomes 75.
                XmlElementHelper.setText(
                        XmlElementHelper.openChild(parent, "缩放", "t0103"),
                        Integer.toString((int) (attrHelper.getScaleRatio(textAttrs) * 100.0F))
                );
            }

            if (ArrayUtil.contains(attrIds, -293)) {
                int spacingType = attrHelper.getSpacingDirection(textAttrs);
                float spacingValue = attrHelper.getSpacingValue(textAttrs);
                // Direction 2 negates the spacing, the same way as position.
                if (spacingType == 2) {
                    spacingValue = -spacingValue;
                }
                XmlElementHelper.setText(
                        XmlElementHelper.openChild(parent, "字符间距", "t0104"),
                        Float.toString(spacingValue)
                );
            }

            if (ArrayUtil.contains(attrIds, -288)) {
                XmlElementHelper.setText(
                        XmlElementHelper.openChild(parent, "调整字间距", "t0105"),
                        Float.toString(attrHelper.getAdjustSpacing(textAttrs))
                );
            }

            if (ArrayUtil.contains(attrIds, -289)) {
                XmlElementHelper.addBooleanChild(parent, "字符对齐网格", "t0106", "值", attrHelper.getGridAlign(textAttrs));
            }

            if (ArrayUtil.contains(attrIds, -297)) {
                Element elem = XmlElementHelper.addElement(parent, "上下标", "t0205", "值");
                int scriptType = attrHelper.getScriptPosition(textAttrs);
                // Script positions outside 0 to 2 fall back to 0.
                if (scriptType < 0 || scriptType > 2) {
                    scriptType = 0;
                }
                XmlElementHelper.setAttribute(elem, "t0205", "值", UofConstants.SCRIPT_POSITIONS[scriptType]);
            }

            // When hasContent is set, only the mode 2 colour index is exported. The bracket, width
            // and header/footer sentence properties are skipped, and so are the counter updates.
            if (hasContent) {
                if (mode == 2 && ArrayUtil.contains(attrIds, -7)) {
                    int colorIdx = attrHelper.getColorIndex(textAttrs);
                    // Colour indexes outside 0 to 7 are ignored without any output.
                    if (colorIdx >= 0 && colorIdx <= 7) {
                        if (colorIndexRoot == null) {
                            colorIndexRoot = addExtension("简报制作样式中的颜色索引");
                        }
                        Element elem = XmlElementHelper.addElement(colorIndexRoot, "句属性", "w0027", "引用 序号");
                        // currentId links the extension entry back to the run being written, so it
                        // must be set before this call.
                        XmlElementHelper.setAttribute(elem, "w0027", "引用", currentId);
                        XmlElementHelper.setAttribute(
                                XmlElementHelper.addElement(elem, "颜色索引", "w0030", "值"),
                                "w0030", "值", Integer.toString(colorIdx)
                        );
                    }
                }
            } else if (mode == 1) {
                boolean hasContent2 = false;
                Element bracketElem = null;
                Element widthElem = null;

                if (attrHelper.getBracketCount(textAttrs) > 0) {
                    hasContent2 = true;
                    // Created with no parent. It is attached under a 句属性 element only when
                    // hasContent2 ends up true, otherwise it is dropped.
                    bracketElem = XmlElementHelper.addElement(null, "双行合一", "w0028", "标识符 括号类型");

                    int bracketType = attrHelper.getBracketType(textAttrs);
                    if (bracketType < 0 || bracketType > 4) {
                        bracketType = 0;
                    }

                    // Bracket identifier without an explicit id (-489). elementCount only advances
                    // when the bracket type differs from the previous one, so adjacent runs of the
                    // same type share an id. It then skips any value already taken by an explicit
                    // id. Example: elementCount 3, type changes, bookmarkRefs holds 4, so the id
                    // becomes 5.
                    if (!ArrayUtil.contains(attrIds, -489)) {
                        if (bracketType != lastBracketType) {
                            elementCount++;
                            lastBracketType = bracketType;
                        }
                        while (bookmarkRefs.contains(elementCount)) {
                            elementCount++;
                        }
                        XmlElementHelper.setAttribute(bracketElem, "w0028", "标识符", Integer.toString(elementCount));
                    } else {
                        // An explicit id is written as is and recorded, so later generated ids
                        // step over it.
                        int bookmarkId = attrHelper.getIdentifierValue(textAttrs);
                        XmlElementHelper.setAttribute(bracketElem, "w0028", "标识符", Integer.toString(bookmarkId));
                        bookmarkRefs.add(bookmarkId);
                    }

                    XmlElementHelper.setAttribute(bracketElem, "w0028", "括号类型", borderShapeName(bracketType));
                } else {
                    // A run without brackets still advances elementCount. The next bracketed run
                    // of the same type therefore gets a new id instead of joining the earlier
                    // group.
                    ++elementCount;
                }

                if (ArrayUtil.contains(textAttrs.getAttributeKeys(), 16428)) {
                    short width = attrHelper.getWidthValue(textAttrs);
                    // A zero or negative width writes nothing and leaves blockCount and lastWidth
                    // unchanged.
                    if (width > 0) {
                        hasContent2 = true;
                        widthElem = XmlElementHelper.addElement(null, "调整宽度", "w0029", "标识符 宽度");
                        // Consecutive runs with the same width share one blockCount id, and a
                        // different width takes the next id. Example: widths 20, 20, 30 give ids
                        // n, n, n+1 when lastWidth was 0 beforehand.
                        if (width == lastWidth) {
                            XmlElementHelper.setAttribute(widthElem, "w0029", "标识符", Integer.toString(blockCount));
                        } else {
                            XmlElementHelper.setAttribute(widthElem, "w0029", "标识符", Integer.toString(++blockCount));
                            lastWidth = width;
                        }
                        XmlElementHelper.setAttribute(widthElem, "w0029", "宽度", Integer.toString(width));
                    }
                } else {
                    // A run without its own 16428 attribute ends the current width block.
                    // Resetting lastWidth to 0 forces the next width run onto a new id, even if
                    // its width matches the one before.
                    ++blockCount;
                    lastWidth = 0;
                }

                if (hasContent2) {
                    // The extension root is created lazily, once, and reused for every later run.
                    if (bodyElement2 == null) {
                        bodyElement2 = addExtension(null);
                    }
                    Element elem = XmlElementHelper.addElement(bodyElement2, "句属性", "w0027", "引用 序号");
                    XmlElementHelper.setAttribute(elem, "w0027", "引用", currentId);
                    // sentenceCount is written as is. It is not changed anywhere in this method.
                    XmlElementHelper.setAttribute(elem, "w0027", "序号", Integer.toString(sentenceCount));
                    if (bracketElem != null) {
                        elem.add(bracketElem);
                    }
                    if (widthElem != null) {
                        elem.add(widthElem);
                    }
                }
            } else if (mode == 2) {
                boolean hasContent2 = false;
                Element bracketElem = null;
                Element colorIndexElem = null;
                Element pageHeaderElem = null;

                if (attrHelper.getBracketCount(textAttrs) > 0) {
                    hasContent2 = true;
                    bracketElem = XmlElementHelper.addElement(null, "双行合一", "w0028", "标识符 括号类型");

                    int bracketType = attrHelper.getBracketType(textAttrs);
                    if (bracketType < 0 || bracketType > 4) {
                        bracketType = 0;
                    }

                    // Same identifier rules as the mode 1 branch, sharing elementCount,
                    // lastBracketType and bookmarkRefs.
                    if (!ArrayUtil.contains(attrIds, -489)) {
                        if (bracketType != lastBracketType) {
                            elementCount++;
                            lastBracketType = bracketType;
                        }
                        while (bookmarkRefs.contains(elementCount)) {
                            elementCount++;
                        }
                        XmlElementHelper.setAttribute(bracketElem, "w0028", "标识符", Integer.toString(elementCount));
                    } else {
                        int bookmarkId = attrHelper.getIdentifierValue(textAttrs);
                        XmlElementHelper.setAttribute(bracketElem, "w0028", "标识符", Integer.toString(bookmarkId));
                        bookmarkRefs.add(bookmarkId);
                    }

                    XmlElementHelper.setAttribute(bracketElem, "w0028", "括号类型", borderShapeName(bracketType));
                } else {
                    elementCount++;
                }

                if (ArrayUtil.contains(attrIds, -7)) {
                    int colorIdx = attrHelper.getColorIndex(textAttrs);
                    if (colorIdx >= 0 && colorIdx <= 7) {
                        hasContent2 = true;
                        colorIndexElem = XmlElementHelper.addElement(null, "颜色索引", "w0030", "值");
                        XmlElementHelper.setAttribute(colorIndexElem, "w0030", "值", Integer.toString(colorIdx));
                    }
                }

                if (ArrayUtil.contains(attrIds, -272)) {
                    int pageType = attrHelper.getHeaderFooterType(textAttrs);
                    // Only types 1 to 4 are written, mapped to HEADER_FOOTER_TYPES indexes 0 to 3.
                    // Other values add nothing.
                    if (pageType >= 1 && pageType <= 4) {
                        hasContent2 = true;
                        pageHeaderElem = XmlElementHelper.addElement(null, "页眉页脚类型", "w0031", "类型");
                        XmlElementHelper.setAttribute(pageHeaderElem, "w0031", "类型", UofConstants.HEADER_FOOTER_TYPES[pageType - 1]);
                    }
                }

                if (hasContent2) {
                    if (bodyElement2 == null) {
                        bodyElement2 = addExtension(null);
                    }
                    Element elem = XmlElementHelper.addElement(bodyElement2, "句属性", "w0027", "引用 序号");
                    XmlElementHelper.setAttribute(elem, "w0027", "引用", currentId);
                    XmlElementHelper.setAttribute(elem, "w0027", "序号", Integer.toString(sentenceCount));
                    if (bracketElem != null) {
                        elem.add(bracketElem);
                    }
                    if (colorIndexElem != null) {
                        elem.add(colorIndexElem);
                    }
                    if (pageHeaderElem != null) {
                        elem.add(pageHeaderElem);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

	// ================================================================
	// Character Attribute Writing
	// ================================================================
	/**
	 * Writes all character-level attributes (font, bold, italic, color, size, etc.)
	 * from the given short[] as child elements of parent.
	 *
	 * @param parent       the parent element (<w0064>, <w0026>, etc.)
	 * @param attrValues   the short[] attribute collection
	 * @param wenzhangElem the element receiving the sentence properties with the
	 *                     color index in mode 2
	 * @return true if a color index was written
	 */
	protected boolean writeCharFormat(Element parent, short[] attrValues, Element wenzhangElem) {
		// Any exception is logged and swallowed, so a failure partway leaves the elements already
		// added under parent and the method returns false.
		try {
			Attributes attrs = new AttrSet(attrValues);

			boolean anyAttr = false;

			// The font element is created up front and detached later if no font-level attribute
			// was written, so no empty element stays in the output.
			Element fontElement = XmlElementHelper.addElement(parent, "字体", "t0088",
					"西文字体引用 中文字体引用 特殊字体引用 西文绘制 字号 相对字号 颜色");

			if (AttributeChecker.hasAttribute(attrValues, 106)) {
				anyAttr = true;
				String fontName = attrHelper.getLatinFont(attrs);
				XmlElementHelper.setAttribute(fontElement, "t0088", "西文字体引用", registerFont(fontName));
			}

			if (AttributeChecker.hasAttribute(attrValues, 107)) {
				anyAttr = true;
				String fontName = attrHelper.getEastAsianFont(attrs);
				XmlElementHelper.setAttribute(fontElement, "t0088", "中文字体引用", registerFont(fontName));
			}

			// The flag is written negated, so a stored true becomes "false" in the output.
			if (AttributeChecker.hasAttribute(attrValues, -58)) {
				anyAttr = true;
				boolean latinDrawn = attrHelper.getLatinDrawFlag(attrs);
				// 西文绘制 is written as the inverse of the stored flag
				XmlElementHelper.setAttribute(fontElement, "t0088", "西文绘制", Boolean.toString(!latinDrawn));
			}

			if (AttributeChecker.hasAttribute(attrValues, -304)) {
				anyAttr = true;
				float fontSize = attrHelper.getFontSize(attrs);
				XmlElementHelper.setAttribute(fontElement, "t0088", "字号", String.valueOf(fontSize));
			}

			// In mode 2 the color is resolved against defaultAttrs when either attribute -303 or
			// -7 resolves; otherwise only an explicit -303 writes the stored font color.
			if (mode == 2
					&& (AttributeChecker.hasResolvedAttribute(attrs, -303, context)
					|| AttributeChecker.hasResolvedAttribute(attrs, -7, context))) {
				anyAttr = true;
				java.awt.Color color = resolveColor(attrs, defaultAttrs, false);
				if (color != null) {
					// This branch writes the color under "t0095" while the else branch uses
					// "t0088"; both use the attribute name 颜色.
					XmlElementHelper.setAttribute(fontElement, "t0095", "颜色", UofAttributeUtil.toHexColor(color));
				}
			} else if (AttributeChecker.hasAttribute(attrValues, -303)) {
				anyAttr = true;
				XmlElementHelper.setAttribute(fontElement, "t0088", "颜色", UofAttributeUtil.toHexColor(attrHelper.getFontColor(attrs)));
			}

			// Detaching removes the element added at the start, so callers see no 字体 child when
			// nothing was set.
			if (!anyAttr) {
				fontElement.detach();
			}

			if (AttributeChecker.hasAttribute(attrValues, -306)) {
				XmlElementHelper.addBooleanChild(parent, "粗体", "t0089", "值", attrHelper.isBold(attrs));
			}

			if (AttributeChecker.hasAttribute(attrValues, -305)) {
				XmlElementHelper.addBooleanChild(parent, "斜体", "t0090", "值", attrHelper.isItalic(attrs));
			}

			if (AttributeChecker.hasAttribute(attrValues, -298)) {
				Element child = XmlElementHelper.addElement(parent, "删除线", "t0094", "类型");
				int type = attrHelper.getStrikeType(attrs);
				// Out-of-range values fall back to index 0, so the array lookup below cannot go
				// out of bounds.
				if (type < 0 || type > 2)
					type = 0;
				XmlElementHelper.setAttribute(child, "t0094", "类型", UofConstants.UNDERLINE_STYLES[type]);
			}

			if (AttributeChecker.hasAttribute(attrValues, -301)) {
				int type = attrHelper.getUnderlineType(attrs);
				// Unlike the neighbouring attributes, an out-of-range underline type writes no
				// element at all instead of falling back to 0.
				if (type >= 0 && type < UofConstants.BORDER_LINE_STYLES.length) {
					Element child = XmlElementHelper.addElement(parent, "下划线", "t0095",
							"类型 颜色 字下划线");
					XmlElementHelper.setAttribute(child, "t0095", "类型", UofConstants.BORDER_LINE_STYLES[type]);

					if (mode == 2) {
						java.awt.Color color = resolveColor(attrs, defaultAttrs, true);
						if (color != null) {
							XmlElementHelper.setAttribute(child, "t0095", "颜色", UofAttributeUtil.toHexColor(color));
						}
					} else {
						if (AttributeChecker.hasAttribute(attrValues, -299)) {
							XmlElementHelper.setAttribute(child, "t0095", "颜色", UofAttributeUtil.toHexColor(attrHelper.getUnderlineColor(attrs)));
						}
					}

					// Type 1 also sets 字下划线 to "true".
					if (type == 1) {
						XmlElementHelper.setAttribute(child, "t0095", "字下划线", "true");
					}
				}
			}

			if (AttributeChecker.hasAttribute(attrValues, -279)) {
				Element child = XmlElementHelper.addElement(parent, "着重号", "t0096",
						"类型 颜色 字着重号");
				int type = attrHelper.getEmphasisType(attrs);
				// Only values 0 and 1 are accepted; any other value becomes 0.
				if (type < 0 || type > 1)
					type = 0;
				XmlElementHelper.setAttribute(child, "t0096", "类型", UofConstants.EMPHASIS_MARKS[type]);
			}

			if (AttributeChecker.hasAttribute(attrValues, -294)) {
				XmlElementHelper.addBooleanChild(parent, "隐藏文字", "t0097", "值", attrHelper.isHidden(attrs));
			}

			// hollow [空心, relief [浮雕, shadow [阴影
			if (AttributeChecker.hasAttribute(attrValues, -296)) {
				int type = attrHelper.getOutlineFlags(attrs);
				// Every branch writes all three elements, so all of 空心, 浮雕 and 阴影 appear whenever
				// the attribute is set. Values not listed here, including combinations with 4 or
				// 8, fall to the final branch.
				if (type == 2) {
					// hollow only
					XmlElementHelper.addBooleanChild(parent, "空心", "t0098", "值", true);
					XmlElementHelper.setAttribute(XmlElementHelper.addElement(parent, "浮雕", "t0099", "类型"), "t0099", "类型", UofConstants.EMPHASIS_TYPES[2]);
					XmlElementHelper.addBooleanChild(parent, "阴影", "t0100", "值", false);
				} else if (type == 1) {
					// shadow only
					XmlElementHelper.addBooleanChild(parent, "空心", "t0098", "值", false);
					XmlElementHelper.setAttribute(XmlElementHelper.addElement(parent, "浮雕", "t0099", "类型"), "t0099", "类型", UofConstants.EMPHASIS_TYPES[2]);
					XmlElementHelper.addBooleanChild(parent, "阴影", "t0100", "值", true);
				} else if (type == 3) {
					// shadow + hollow
					XmlElementHelper.addBooleanChild(parent, "空心", "t0098", "值", true);
					XmlElementHelper.setAttribute(XmlElementHelper.addElement(parent, "浮雕", "t0099", "类型"), "t0099", "类型", UofConstants.EMPHASIS_TYPES[2]);
					XmlElementHelper.addBooleanChild(parent, "阴影", "t0100", "值", true);
				} else if (type == 8) {
					XmlElementHelper.addBooleanChild(parent, "空心", "t0098", "值", false);
					XmlElementHelper.setAttribute(XmlElementHelper.addElement(parent, "浮雕", "t0099", "类型"), "t0099", "类型", UofConstants.EMPHASIS_TYPES[1]);
					XmlElementHelper.addBooleanChild(parent, "阴影", "t0100", "值", false);
				} else if (type == 4) {
					XmlElementHelper.addBooleanChild(parent, "空心", "t0098", "值", false);
					XmlElementHelper.setAttribute(XmlElementHelper.addElement(parent, "浮雕", "t0099", "类型"), "t0099", "类型", UofConstants.EMPHASIS_TYPES[0]);
					XmlElementHelper.addBooleanChild(parent, "阴影", "t0100", "值", false);
				} else {
					// none
					XmlElementHelper.addBooleanChild(parent, "空心", "t0098", "值", false);
					XmlElementHelper.setAttribute(XmlElementHelper.addElement(parent, "浮雕", "t0099", "类型"), "t0099", "类型", UofConstants.EMPHASIS_TYPES[2]);
					XmlElementHelper.addBooleanChild(parent, "阴影", "t0100", "值", false);
				}
			}

			if (AttributeChecker.hasAttribute(attrValues, -295)) {
				int type = attrHelper.getCapsType(attrs);
				if (type < 0 || type > 2)
					type = 0;
				XmlElementHelper.setAttribute(XmlElementHelper.addElement(parent, "醒目字体", "t0101", "类型"), "t0101", "类型", UofConstants.CAPITALS_MODES[type]);
			}

			// [位置: offset, negated when lowered, followed by " 100"
			if (AttributeChecker.hasAttribute(attrValues, -292)) {
				int type = attrHelper.getPositionMode(attrs);
				float offset = attrHelper.getPositionOffset(attrs);
				// Mode 2 negates the offset; for example an offset of 3.0 becomes "-3.0 100".
				if (type == 2) {
					offset = -offset;
				}
				XmlElementHelper.setText(XmlElementHelper.addSimpleChild(parent, "位置", "t0102"), Float.toString(offset) + " 100");
			}

			// [缩放 as a percentage
			if (AttributeChecker.hasAttribute(attrValues, -290)) {
				// The scale is multiplied by 100 and truncated, not rounded; for example 0.956
				// gives 95.
				XmlElementHelper.setText(XmlElementHelper.addSimpleChild(parent, "缩放", "t0103"), Integer.toString((int) (attrHelper.getScale(attrs) * 100.0F)));
			}

			// [字符间距, negated when condensed
			if (AttributeChecker.hasAttribute(attrValues, -293)) {
				int lsm = attrHelper.getSpacingMode(attrs);
				float val = attrHelper.getSpacing(attrs);
				// Mode 2 negates the spacing, so 1.5 is written as "-1.5".
				if (lsm == 2) {
					val = -val;
				}
				XmlElementHelper.setText(XmlElementHelper.addSimpleChild(parent, "字符间距", "t0104"), Float.toString(val));
			}

			if (AttributeChecker.hasAttribute(attrValues, -288)) {
				XmlElementHelper.setText(XmlElementHelper.addSimpleChild(parent, "调整字间距", "t0105"), Float.toString(attrHelper.getKerning(attrs)));
			}

			if (AttributeChecker.hasAttribute(attrValues, -289)) {
				XmlElementHelper.addBooleanChild(parent, "字符对齐网格", "t0106", "值", attrHelper.isSnapToGrid(attrs));
			}

			if (AttributeChecker.hasAttribute(attrValues, -297)) {
				Element child = XmlElementHelper.addElement(parent, "上下标", "t0205", "值");
				int type = attrHelper.getScriptType(attrs);
				if (type < 0 || type > 2)
					type = 0;
				XmlElementHelper.setAttribute(child, "t0205", "值", UofConstants.SCRIPT_POSITIONS[type]);
			}

			// Color index written into the sentence properties
			if (mode == 2 && AttributeChecker.hasAttribute(attrValues, -7)) {
				int paperTab = attrHelper.getColorIndex(attrs);
				// Only indices 0 to 7 are written; any other value falls through and the method
				// returns false.
				if (paperTab >= 0 && paperTab <= 7) {
					XmlElementHelper.setAttribute(XmlElementHelper.addElement(
									XmlElementHelper.addElement(wenzhangElem, "句属性", "w0027", "引用 序号"), "颜色索引", "w0030", "值"),
							"w0030", "值", Integer.toString(paperTab));
					// Returning here skips nothing else, since this is the last step; true tells
					// the caller a color index was added to wenzhangElem.
					return true;
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return false;
	}

	/**
	 * Codes 1 to 5 map to family names; any other code, including 0, gives "auto".
	 */
	private String fontFamilyName(int familyCode) {
		switch (familyCode) {
			case 1:
				return "roman";
			case 2:
				return "swiss";
			case 3:
				return "modern";
			case 4:
				return "script";
			case 5:
				return "decorative";
			default:
				return "auto";
		}
	}

	// ================================================================
	// Font Registration
	// ================================================================
	/**
	 * Registers a font name and returns its UOF font identifier. Incremental ID
	 * is assigned per unique font name.
	 */
	protected String registerFont(String fontName) {
		// Null or empty names are not registered and give null, which the caller passes straight
		// to setAttribute.
		if (fontName == null || fontName.length() == 0) {
			return null;
		}
		// indexOf matches by equals, so each distinct name gets exactly one ID. The lookup is
		// linear, so cost grows with the number of distinct fonts.
		int idx = fontNames.indexOf(fontName);
		if (idx == -1) {
			fontNames.addElement(fontName);
			((Vector) fontObjects).addElement(FontUtil.getFontObject(documentContext, fontName));
			// The new ID is the index of the last element, which keeps fontNames and fontObjects
			// in step as long as both always grow together here.
			idx = fontNames.size() - 1;
		}
		// For example, the third distinct font registered gets "font_2".
		return "font_" + Integer.toString(idx);
	}

	/**
	 * Writes the font declarations and font information of all registered fonts.
	 */
	protected void writeFontTable() {
		// Declarations go under borderElement, while font information goes under the extension
		// node; both are keyed by the same "font_j" ID.
		Element fontSetElement = addExtension("UOF/式样集/字体集");
		int count = fontObjects.size();
		for (int j = 0; j < count; j++) {
			// This cast assumes every object from FontUtil.getFontObject is a FontInfo; a
			// different type would throw ClassCastException, which this method does not catch.
			FontInfo fc = (FontInfo) fontObjects.get(j);
			String fontName = fc.getName();
			String fontId = "font_" + j;
			Element declElement = XmlElementHelper.addElement(borderElement, "字体声明",
					"u0041", "标识符 名称 字体族");
			XmlElementHelper.setAttribute(declElement, "u0041", "标识符", fontId);
			XmlElementHelper.setAttribute(declElement, "u0041", "名称", fontName);
			XmlElementHelper.setAttribute(declElement, "u0041", "字体族", fontName);
			byte fontFamily = fc.getFamily();
			byte[] panose = fc.getPanose();
			String altFont = fc.getAltName();
			// With no alternative name, the font's own name is used as its substitute.
			if (altFont == null) { altFont = fontName; }
			byte[] sigBytes = fc.getSignature();

			Element infoElement = XmlElementHelper.addElement(fontSetElement, "字体信息",
					"w0032", "标识符引用 替换字体 编码集 字体族");
			XmlElementHelper.setAttribute(infoElement, "w0032", "标识符引用", fontId);
			XmlElementHelper.setAttribute(infoElement, "w0032", "替换字体", altFont);
			if (sigBytes != null && sigBytes.length > 0) {
				// Byte 0 is read as an unsigned value, so 0xFF is written as 255 rather than -1.
				XmlElementHelper.setAttribute(infoElement, "w0032", "编码集", Integer.toString(sigBytes[0] & 0xFF));
			}
			XmlElementHelper.setAttribute(infoElement, "w0032", "字体族", fontFamilyName(fontFamily));
			// Ten PANOSE bytes are needed; shorter arrays skip the whole element. Values are
			// written signed by Byte.toString.
			if (panose != null && panose.length >= 10) {
				Element panoseElement = XmlElementHelper.addElement(infoElement, "panose信息",
						"w0033", "族类 线型 粗细度 比例 对比度 笔画变化 笔画类型 字形 中线 水平高度");
				XmlElementHelper.setAttribute(panoseElement, "w0033", "族类", Byte.toString(panose[0]));
				XmlElementHelper.setAttribute(panoseElement, "w0033", "线型", Byte.toString(panose[1]));
				XmlElementHelper.setAttribute(panoseElement, "w0033", "粗细度", Byte.toString(panose[2]));
				XmlElementHelper.setAttribute(panoseElement, "w0033", "比例", Byte.toString(panose[3]));
				XmlElementHelper.setAttribute(panoseElement, "w0033", "对比度", Byte.toString(panose[4]));
				XmlElementHelper.setAttribute(panoseElement, "w0033", "笔画变化", Byte.toString(panose[5]));
				XmlElementHelper.setAttribute(panoseElement, "w0033", "笔画类型", Byte.toString(panose[6]));
				XmlElementHelper.setAttribute(panoseElement, "w0033", "字形", Byte.toString(panose[7]));
				XmlElementHelper.setAttribute(panoseElement, "w0033", "中线", Byte.toString(panose[8]));
				XmlElementHelper.setAttribute(panoseElement, "w0033", "水平高度", Byte.toString(panose[9]));
			}
			// At least 25 bytes are needed, since byte 0 is the charset and bytes 1 to 24 hold six
			// 4-byte integers.
			if (sigBytes != null && sigBytes.length > 24) {
				Element sig = XmlElementHelper.addElement(infoElement, "signature信息",
						"w0034", "编码范围1 编码范围2 编码范围3 编码范围4 代码页1 代码页2");
				// bytes 1-16: four code ranges, bytes 17-24: two code pages
				XmlElementHelper.setAttribute(sig, "w0034", "编码范围1",
						Integer.toString(ByteUtil.toInt(sigBytes[1], sigBytes[2], sigBytes[3], sigBytes[4])));
				XmlElementHelper.setAttribute(sig, "w0034", "编码范围2",
						Integer.toString(ByteUtil.toInt(sigBytes[5], sigBytes[6], sigBytes[7], sigBytes[8])));
				XmlElementHelper.setAttribute(sig, "w0034", "编码范围3",
						Integer.toString(ByteUtil.toInt(sigBytes[9], sigBytes[10], sigBytes[11], sigBytes[12])));
				XmlElementHelper.setAttribute(sig, "w0034", "编码范围4",
						Integer.toString(ByteUtil.toInt(sigBytes[13], sigBytes[14], sigBytes[15], sigBytes[16])));
				XmlElementHelper.setAttribute(sig, "w0034", "代码页1",
						Integer.toString(ByteUtil.toInt(sigBytes[17], sigBytes[18], sigBytes[19], sigBytes[20])));
				XmlElementHelper.setAttribute(sig, "w0034", "代码页2",
						Integer.toString(ByteUtil.toInt(sigBytes[21], sigBytes[22], sigBytes[23], sigBytes[24])));
			}
		}
	}

	/**
	 * Maps a style code to its shape name.
	 */
	private String borderShapeName(int linestyle) {
		// Codes 1 to 4 have names; all others map to "none".
		switch (linestyle) {
			case 1:
				return "round";
			case 2:
				return "square";
			case 3:
				return "angle";
			case 4:
				return "curly";
			default:
				return "none";
		}
	}

	/**
	 * Writes text that may hold footnote or endnote references, one run at a time.
	 */
	private void writeNotedText(Element parent, String text, long range, Attributes attrs,
			boolean footnote) {
		// The loop writes one run per pass and stops when a run length is zero, exceeds the
		// remaining text, or nothing remains, so a bad length cannot overrun the text. inMainText
		// is 1 only when the section type of the starting range is 0.
		for (int remaining = text.length(), inMainText = CharUtil.getSectionType(range) == 0L ? 1 : 0,
				 refType = attrHelper.getNoteReferenceType(attrs),
				 runLength = FontUtil.getNoteRunLength(context, refType, range, remaining, footnote);
			 remaining > 0 && runLength > 0 && runLength <= remaining;
			 remaining -= runLength, runLength = FontUtil.getNoteRunLength(context, refType, range, remaining, footnote)) {
			String refText = context.getText(range, runLength);

			// Markers at the run start are written before the run itself, so they come first in
			// document order.
			writeMarkersAt(parent, range);

			// Notes are looked up only in main text. Elsewhere, refType 1 gives a bare reference
			// symbol and anything else gives plain text.
			if (inMainText != 0) {

				FormulaNode note;
				if (footnote) {
					note = context.getFootnote(range);
				} else {
					note = context.getEndnote(range);
				}

				if (note != null) {
					if (footnote) {
						Element noteElement = XmlElementHelper.addElement(parent, "脚注",
								"t0107", "引文体");
						// Only refType 2 stores the reference text as 引文体.
						if (refType == 2) {
							XmlElementHelper.setAttribute(noteElement, "t0107", "引文体", refText);
						}
						writeNoteBody(noteElement, (AreaRef) note, footnote);
					} else {
						Element noteElement = XmlElementHelper.addElement(parent, "尾注",
								"t0108", "引文体");
						if (refType == 2) {
							XmlElementHelper.setAttribute(noteElement, "t0108", "引文体", refText);
						}
						writeNoteBody(noteElement, (AreaRef) note, footnote);
					}
				} else if (refType == 1) {
					XmlElementHelper.addSimpleChild(parent, "引文符号",
							"t0204");

				} else {
					writeCharRange(parent, range, refText);
				}
			} else if (refType == 1) {
				XmlElementHelper.addSimpleChild(parent, "引文符号",
						"t0204");
			} else {
				writeCharRange(parent, range, refText);
			}
			// Advancing range keeps the next lookup aligned with the remaining count reduced in
			// the loop update.
			range += runLength;
		}
	}

	/**
	 * Writes the body of a footnote (state 3) or endnote (state 4).
	 */
	private void writeNoteBody(Element quoteEl, AreaRef note, boolean footnote) {
		// The pushed state must be balanced by endBlock; an exception between them would leave it
		// pushed.
		pushState(footnote ? 3 : 4);
		long start = note.getStart(context);
		long end = note.getEnd(context);
		// Items are limited to the note's own span before writing, so the body does not pull in
		// surrounding text.
		filterByRange(start, end);
		writeRangeItems(quoteEl, note);
		endBlock();
	}

	protected void loadFlags() {
		if (attributeModel.getSlotCount(86) > 0)
			checkPrimaryRun = true;
		if (attributeModel.getSlotCount(91) > 0)
			checkSecondaryRun = true;
	}

	/**
	 * Writes a drawing object: kind 0 takes a stored object, kind 1 creates one
	 * at the cursor, kind 2 wraps an embedded sheet object.
	 */
	private void writeDrawingObject(Element parent, int i, int k, long cursor) {
		DrawingObject obj = null;
		try {
			if (k == 0) {
				obj = (DrawingObject) attributeModel.getObject(49, i);
				if (obj != null && obj.getOwner() != null) {
					return;
				}
			} else if (k == 1) {
				obj = FontUtil.createDrawingObject(attributeModel, context, i, cursor);
			} else if (k == 2) {
				SheetObject shapeRef = (SheetObject)attributeModel.getObject(91, i);
				if (shapeRef != null) {
					obj = new DrawingObject(attributeModel, 17,
							1, null, null);
					obj.setSheetObject(shapeRef);
					obj.setSize(shapeRef.getWidth(), shapeRef.getHeight());
					if (attrHelper.hasTextFlow(attributes)) {
						obj.setLayoutType((byte)0);
					}
					else {
						obj.setLayoutType((byte)6);
					}
				}
			}
			if (obj != null) {
				Element textbox = null;
				if (mode != 2) {
					textbox = imageWriter.getCurrentElement();
				}
				imageWriter.writeObject(obj, 1, parent);
				if (textbox != null) {
					imageWriter.restoreElement(mode, textbox);
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	protected void writeCommentRanges(Element parent) {
		Object[] objs = attributeModel.getObjects(65);
		if (objs == null) {
			return;
		}

		Element comments = XmlElementHelper.addElement(parent, "\u6279\u6ce8\u96c6", "t0014");

		DrawingObject scr = null;
		AreaRef areaRef = null;
		FormulaNode formula = null;
		String rangeRef = null;
		long totalCharCount = context.getLength(0L);
		long start = -1;
		long end = -1;
		activeAnnotations = new Vector<Long>();
		ends = new Vector<Long>();
		commentIds = new Vector<String>();
		commentRefIds = new Vector<String>();

		int count = 0;
		for (int i = 0, size = objs.length; i < size; i++) {
			if (objs[i] == null) {
				continue;
			}

			scr = (DrawingObject) objs[i];
			String date = UofAttributeUtil.formatIsoDateTime(scr.getTimestamp());
			String authorname = null;
			SolidContentInterface sc = scr.getContent();
			if (sc != null && sc instanceof RichTextContainer) {
				areaRef = ((RichTextContainer) sc).getRange();
				if (areaRef != null) {
					rangeRef = "cmt_" + Integer.toString(i);
					commentIds.add(rangeRef);
					commentRefIds.add(rangeRef);
					Element comment = XmlElementHelper.addElement(comments, "\u6279\u6ce8",
							"t0015",
							"\u533a\u57df\u5f15\u7528 \u4f5c\u8005 \u65e5\u671f \u4f5c\u8005\u7f29\u5199");

					XmlElementHelper.setAttribute(comment, "t0015", "\u533a\u57df\u5f15\u7528",
							rangeRef);

					XmlElementHelper.setAttribute(comment, "t0015", "\u4f5c\u8005", "aut_"
							+ Integer.toString(scr.getAuthorIndex() + 1));

					XmlElementHelper.setAttribute(comment, "t0015", "\u65e5\u671f", date);

					count++;

					formula = (FormulaNode) attributeModel.getObject(
							areaRef.getNodeIndex(context), 1);
					if (formula != null) {
						String tempStr = formula.getText();
						if (tempStr != null) {
							// the author initials sit between "[" and the trailing comment number
							int left = tempStr.indexOf("[") + 1;
							if (left > 0) {
								// Author initials end this many characters before the end of the
								// text: two, plus the digits of the running comment count. For
								// example, with text "[AB12]" and count 12, right is 6-2-2=2 and
								// left is 1, so nothing is taken. With "[ABC1]" and count 1, right
								// is 3, giving "AB".
								int right = tempStr.length() - 2
										- Integer.toString(count).length();
								// Bounds check so substring cannot throw. When no "[" is found,
								// left is 0 and the branch above is skipped, leaving the initials
								// attribute unset.
								if (left < right && right <= tempStr.length()) {
									authorname = tempStr.substring(left, right);
									XmlElementHelper.setAttribute(comment, "t0015",
											"\u4f5c\u8005\u7f29\u5199",
											authorname);
								}
							}
						}
					}

					start = context.toOffset(scr.getStartAnchor());
					end = context.toOffset(scr.getEndAnchor());

					// The anchors may resolve in reverse order; swap them so start is never after
					// end before clamping.
					if (end < start) {
						long tempPos = start;
						start = end;
						end = tempPos;
					}
					// Both ends are clamped into [0, totalCharCount]. An out-of-range start
					// collapses the range to an empty one at that edge, e.g. start 120 with length
					// 100 gives 100..100.
					if (start >= 0 && end <= totalCharCount) {
						activeAnnotations.add(Long.valueOf(start));
						ends.add(Long.valueOf(end));
					} else {
						if (start < 0) {
							start = 0;
						} else if (start > totalCharCount) {
							start = end = totalCharCount;
						}

						if (end < 0) {
							end = start = 0;
						} else if (end > totalCharCount) {
							end = totalCharCount;
						}

						activeAnnotations.add(Long.valueOf(start));
						ends.add(Long.valueOf(end));
					}

					// These two flags are set only while the comment's own range is written.
					// writeStyleChanges reads them to suppress the sentence properties it would
					// otherwise emit.
					isBlank = true;
					inBlock = true;
					writeRange(comment, areaRef);
					isBlank = false;
					inBlock = false;
				}
			}
		}

		// Range tracking is turned on only when at least one comment produced an anchored span.
		if (activeAnnotations.size() > 0) {
			hasCommentRanges = true;
		}
	}

	private void writeRevisionInfo(int a, String date) {
		Element reviseinfo = XmlElementHelper.addElement(bodyElement, "\u4fee\u8ba2\u4fe1\u606f",
				"t0013", "\u6807\u8bc6\u7b26 \u4f5c\u8005 \u65e5\u671f");
		XmlElementHelper.setAttribute(reviseinfo, "t0013", "\u6807\u8bc6\u7b26", "rev_"
				+ Integer.toString(revisionCounter));
		XmlElementHelper.setAttribute(reviseinfo, "t0013", "\u4f5c\u8005", "aut_"
				+ Integer.toString(a));
		XmlElementHelper.setAttribute(reviseinfo, "t0013", "\u65e5\u671f", date);
	}

	/**
	 * Two revision records match only if all four ints in the key are equal. ranks holds 4 ints
	 * per record, so record b starts at 4*b.
	 */
	private boolean sameRunKey(int[] seen, int[] ranks, int b) {
		if (seen[0] != ranks[4 * b])
			return false;
		if (seen[1] != ranks[4 * b + 1])
			return false;
		if (seen[2] != ranks[4 * b + 2])
			return false;
		if (seen[3] != ranks[4 * b + 3])
			return false;
		return true;
	}

	/**
	 * Closes the pending insert/delete revisions that no longer apply and
	 * opens the new ones found in the given revision records.
	 */
	private void updateRevisions(Element parent, int[] ranks) {
		int count = attrHelper.getRevisionCount(ranks);
		IntPairList visited = new IntPairList();
		// Walk the open revisions from the end so removeElementAt does not shift indexes still to
		// be visited. An open revision with no matching 4-int key in the new records is closed.
		// Every matched record index is kept in visited so it is not reopened below.
		if (extra != 0) {
			int aa;
			for (int a = extra - 1; a >= 0; a--) {
				boolean equal = false;
				int[] seen = pendingBlocks.get(a);
				for (int b = count - 1; b >= 0; b--) {
					if (sameRunKey(seen, ranks, b)) {
						equal = true;
						visited.add(b);
						break;
					}
				}
				if (!equal) {
					aa = blockTracker.get(a);
					writeRevisionEnd(parent, aa);
					pendingBlocks.removeElementAt(a);
					// Here extra tracks the size of pendingBlocks. blockTracker is trimmed at the
					// same index, so index a is read before the removal.
					blockTracker.removeAt(a);
					extra--;
				}
			}
		}

		String date = null;
		int aa = 0;
		int[] seen = null;
		// Only records not matched above are new. Only types 1 and 2 are kept open across runs;
		// their 4-int key is copied so later calls can compare against it.
		for (int a = count - 1; a >= 0; a--) {
			if (visited.contains(a))
				continue;
			byte xType = (byte) attrHelper.getRevisionType(ranks, a);
			// Revision authors are written as "aut_" with a 1-based index, because writeUsers
			// reserves aut_0 for "Unknown".
			aa = ranks[4 * a] + 1;
			date = UofAttributeUtil.formatIsoDateTime(attrHelper.getRevisionDate(ranks, a));
			if (xType == 2 || xType == 1) {
				writeRevisionStart(parent, aa, date, xType);
				// writeRevisionStart has just pre-incremented revisionCounter, so this stores the
				// id of the start element that was just written.
				blockTracker.add(revisionCounter);
				seen = new int[4];
				seen[0] = ranks[4 * a];
				seen[1] = ranks[4 * a + 1];
				seen[2] = ranks[4 * a + 2];
				seen[3] = ranks[4 * a + 3];
				pendingBlocks.add(seen);
				extra++;
			}
		}
	}

	/**
	 * Writes a start/end pair for every type-12 record, carrying the run properties before and
	 * after the change. Returns whether any type-12 record was seen.
	 */
	private boolean writeStyleChanges(Element parent, int[] ranks,
			Attributes reference) {
		int count = attrHelper.getRevisionCount(ranks);
		byte pType = 0;
		int aa = 0;
		String date = null;
		short[] attributes = null;
		int j;
		boolean flag = false;
		for (int a = count - 1; a >= 0; a--) {
			int i;
			pType = (byte) attrHelper.getRevisionType(ranks, a);
			aa = ranks[4 * a] + 1;
			date = UofAttributeUtil.formatIsoDateTime(attrHelper.getRevisionDate(ranks, a));
			if (pType == 12) {
				flag = true;
				j = ArrayUtil.getIntAttribute(reference.getAttributeData(), 16362);
				attributes = documentContext.getAttrStore().getAttributes(
						268435470, j);
				if (attributes != null) {
					if (!isBlank && !inBlock) {
						writeSentenceProperties(parent, new AttrSet(
								attributes));
					}
				} else {
					// This also runs while a comment range is being written, unlike the non-null
					// case above.
					writeSentenceProperties(parent, new AttrSet());
				}

				writeRevisionStart(parent, aa, date, (byte) 12);
				short[] runAttrs;
				runAttrs = reference.resolve(context);
				if (reference instanceof FormulaNode) {
					i = ((FormulaNode) reference).getStyleIndex();
					runAttrs = colorContext.getAttributes(268435470,
							i);
				}

				runAttrs = ArrayUtil.diff(runAttrs, attributes, this.attributes
						.resolve(context), context);

				if (runAttrs != null) {
					writeSentenceProperties(parent, new AttrSet(
							runAttrs));
				}
				// Type-12 revisions open and close at once, so the end refers to the counter value
				// just set by writeRevisionStart.
				writeRevisionEnd(parent, revisionCounter);
			}
		}
		return flag;
	}

	/**
	 * Each start pre-increments revisionCounter, so ids begin at xd1 and rev_1. The paired
	 * revision info element is given the same number.
	 */
	private void writeRevisionStart(Element parent, int rank, String date,
			byte kind) {
		Element start = XmlElementHelper.addElement(parent, "\u4fee\u8ba2\u5f00\u59cb",
				"t0206", "\u6807\u8bc6\u7b26 \u7c7b\u578b \u4fee\u8ba2\u4fe1\u606f\u5f15\u7528");
		XmlElementHelper.setAttribute(start, "t0206", "\u6807\u8bc6\u7b26", "xd"
				+ Integer.toString(++revisionCounter));
		String reserved = "format";
		if (kind == 2) {
			reserved = "delete";
		} else if (kind == 1) {
			reserved = "insert";
		}
		XmlElementHelper.setAttribute(start, "t0206", "\u7c7b\u578b", reserved);

		XmlElementHelper.setAttribute(start, "t0206", "\u4fee\u8ba2\u4fe1\u606f\u5f15\u7528", "rev_"
				+ Integer.toString(revisionCounter));
		writeRevisionInfo(rank, date);
	}

	private void writeRevisionEnd(Element parent, int counter) {
		Element end = XmlElementHelper.addElement(parent, "\u4fee\u8ba2\u7ed3\u675f", "t0207",
				"\u5f00\u59cb\u6807\u8bc6\u5f15\u7528");
		XmlElementHelper.setAttribute(end, "t0207", "\u5f00\u59cb\u6807\u8bc6\u5f15\u7528", "xd"
				+ Integer.toString(counter));
	}

	protected void writeGridSettings(Element pParent, Attributes sourceAttr,
			float width, float height, int common) {
		short[] reference = attrHelper.getSectionAttributes(sourceAttr);
		float em = 10.5f;
		if (currentRunStyle != null)
			em = attrHelper.getFontSize(currentRunStyle);

		int cellType = 1;
		if (ArrayUtil.contains(reference, -36))
			cellType = attrHelper.getGridType(reference);

		float marginX = em;
		if (ArrayUtil.contains(reference, -34))
			marginX = attrHelper.getCharPitch(reference);
		// Columns = width / char pitch / common, rounded down after adding a small epsilon that
		// guards against float error. For example, 415.3/10.5/1 ≈ 39.55 gives 39.
		int columnNumber = (int) ((width / marginX) / common + 0.0045);

		float marginY = attrHelper.getLinePitch(reference);
		// Line pitch is kept within [em*1.36, 1584]. With the default em of 10.5 the floor is
		// 14.28.
		if (marginY > 1584)
			marginY = 1584;
		else if (marginY < em * 1.36f)
			marginY = em * 1.36f;
		int rowNumber = (int) (height / marginY + 0.0045);
		// The grid always has at least one row.
		rowNumber = Math.max(1, rowNumber);

		boolean showGrid = true;
		int grid = attrHelper.getGridDisplay(sourceAttr);
		if (grid == 0 || grid == 1)
			showGrid = false;
		boolean printGrid = false;
		Element type = XmlElementHelper.addElement(pParent, "\u7f51\u683c\u8bbe\u7f6e", "t0044",
				"\u7f51\u683c\u7c7b\u578b \u5bbd\u5ea6 \u9ad8\u5ea6 \u663e\u793a\u7f51\u683c \u6253\u5370\u7f51\u683c");
		// Types outside 0..3 fall back to 0 so the LINE_BREAK_MODES lookup stays in bounds.
		if (cellType > 3 || cellType < 0)
			cellType = 0;
		XmlElementHelper.setAttribute(type, "t0044", "\u7f51\u683c\u7c7b\u578b", UofConstants.LINE_BREAK_MODES[cellType]);

		XmlElementHelper.setAttribute(type, "t0044", "\u5bbd\u5ea6", Integer.toString(columnNumber));

		XmlElementHelper.setAttribute(type, "t0044", "\u9ad8\u5ea6", Integer.toString(rowNumber));

		XmlElementHelper.setAttribute(type, "t0044", "\u663e\u793a\u7f51\u683c", Boolean.toString(showGrid));

		XmlElementHelper.setAttribute(type, "t0044", "\u6253\u5370\u7f51\u683c", Boolean.toString(printGrid));
	}

	protected void writePaperSettings(Element pParent, Attributes paperAttr,
			int direction) {
		int pageType = attrHelper.getPaperType(paperAttr);
		// The paper element is written only for paper types 1 and 2; the type table is indexed
		// from 0, hence pageType - 1.
		if (pageType == 1 || pageType == 2) {
			Element paperSettings = XmlElementHelper
					.addElement(
							pParent,
							"\u7a3f\u7eb8\u8bbe\u7f6e",
							"t0211",
							"\u7c7b\u578b \u683c\u5f0f \u7ebf\u578b \u989c\u8272 \u65b9\u5411");

			XmlElementHelper.setAttribute(paperSettings, "t0211", "\u7c7b\u578b",
					UofConstants.PAPER_TYPES[pageType - 1]);

			int pagePatten = attrHelper.getPaperFormat(paperAttr);
			// Format 4 is written as 2, and any other value outside 0..3 becomes 0, so GEAR_TYPES
			// is never indexed out of range.
			if (pagePatten == 4) {
				pagePatten = 2;
			} else if (pagePatten < 0 || pagePatten > 3) {
				pagePatten = 0;
			}
			XmlElementHelper.setAttribute(paperSettings, "t0211", "\u683c\u5f0f",
					UofConstants.GEAR_TYPES[pagePatten]);

			int lineType = attrHelper.getPaperLineType(paperAttr);
			if (lineType < 0 || lineType > 1)
				lineType = 0;
			XmlElementHelper.setAttribute(paperSettings, "t0211", "\u7ebf\u578b",
					UofConstants.LINE_STYLES[lineType]);

			XmlElementHelper.setAttribute(paperSettings, "t0211", "\u989c\u8272",
					UofAttributeUtil.toHexColor(attrHelper
							.getPaperColor(paperAttr)));

			if (direction < 0 || direction > 3)
				direction = 0;
			XmlElementHelper.setAttribute(paperSettings, "t0211", "\u65b9\u5411",
					UofConstants.TEXT_DIRECTIONS_2[direction]);
		}
	}

	protected void writeLineNumbers(Element pParent, Attributes sourceAttr) {
		boolean show = false;
		int pagePatten = 0;
		int space = 1;
		int startNumber = 1;
		float around = 0f;
		if (attrHelper.hasLineNumbers(sourceAttr)) {
			show = true;
			short[] reference = sourceAttr.resolve(context);

			// The keys tested here are negative: 8191 minus the constant, giving -347 through
			// -350.
			if (ArrayUtil.contains(reference, 8191 - 8538))
				pagePatten = attrHelper.getLineNumberMode(sourceAttr);

			if (pagePatten > 2 || pagePatten < 0) {
				pagePatten = 0;
			}

			if (ArrayUtil.contains(reference, 8191 - 8541))
				startNumber = attrHelper.getLineNumberStart(sourceAttr);

			if (ArrayUtil.contains(reference, 8191 - 8540))
				around = attrHelper.getLineNumberDistance(sourceAttr);

			if (ArrayUtil.contains(reference, 8191 - 8539))
				space = attrHelper.getLineNumberInterval(sourceAttr);
		}

		Element lineNumber = XmlElementHelper.addElement(pParent, "\u884c\u53f7\u8bbe\u7f6e", "t0043",
				"\u4f7f\u7528\u884c\u53f7 \u7f16\u53f7\u65b9\u5f0f \u8d77\u59cb\u7f16\u53f7 \u8ddd\u8fb9\u754c \u884c\u53f7\u95f4\u9694");

		XmlElementHelper.setAttribute(lineNumber, "t0043", "\u4f7f\u7528\u884c\u53f7", Boolean.toString(show));

		XmlElementHelper.setAttribute(lineNumber, "t0043", "\u7f16\u53f7\u65b9\u5f0f", UofConstants.WRAP_MODES[pagePatten]);

		XmlElementHelper.setAttribute(lineNumber, "t0043", "\u8d77\u59cb\u7f16\u53f7", Integer.toString(startNumber));

		XmlElementHelper.setAttribute(lineNumber, "t0043", "\u8ddd\u8fb9\u754c", Float.toString(around));

		XmlElementHelper.setAttribute(lineNumber, "t0043", "\u884c\u53f7\u95f4\u9694", Integer.toString(space));
	}

	protected void writeUsers(Element parent) {
		int a = 0;
		String[] userlist = (String[]) auxModel.getObject(19, 0);
		// User ids are shifted by one: aut_0 is always "Unknown" and stored user k becomes
		// aut_(k+1). A null list still writes the single "Unknown" user.
		int length = userlist == null ? 1 : userlist.length;
		String[] nameStr = null;
		if (userlist == null) {
			nameStr = new String[1];
		} else {
			nameStr = new String[userlist.length + 1];
		}
		nameStr[0] = "Unknown";
		if (userlist != null) {
			System.arraycopy(userlist, 0, nameStr, 1, userlist.length);
		}

		Element users = XmlElementHelper.addElement(parent, "\u7528\u6237\u96c6", "t0010");
		for (a = 0, length = nameStr.length; a < length; a++) {
			Element user = XmlElementHelper.addElement(users, "\u7528\u6237", "t0011",
					"\u6807\u8bc6\u7b26 \u59d3\u540d");
			XmlElementHelper.setAttribute(user, "t0011", "\u6807\u8bc6\u7b26", "aut_"
					+ Integer.toString(a));
			XmlElementHelper.setAttribute(user, "t0011", "\u59d3\u540d", nameStr[a]);
		}
	}

	protected String getListStyleName(int type) {
		if (type < 0) {
			return "";
		}

		// Types 0..8 map straight to the same index. Higher types use the table below, and
		// unlisted or negative types give "".
		if (type < 9) {
			return UofConstants.PAGE_NUMBER_FORMATS[type];
		}

		switch (type) {
		case 18:
			return UofConstants.PAGE_NUMBER_FORMATS[11];
		case 11:
		case 17:
			return UofConstants.PAGE_NUMBER_FORMATS[18];
		case 9:
			return UofConstants.PAGE_NUMBER_FORMATS[0];
		case 14:
			return UofConstants.PAGE_NUMBER_FORMATS[9];
		case 26:
			return UofConstants.PAGE_NUMBER_FORMATS[12];
		case 27:
			return UofConstants.PAGE_NUMBER_FORMATS[13];
		case 30:
			return UofConstants.PAGE_NUMBER_FORMATS[16];
		case 29:
			return UofConstants.PAGE_NUMBER_FORMATS[15];
		case 28:
			return UofConstants.PAGE_NUMBER_FORMATS[14];
		case 31:
			return UofConstants.PAGE_NUMBER_FORMATS[17];
		case 34:
			return UofConstants.PAGE_NUMBER_FORMATS[19];
		case 35:
		case 37:
			return UofConstants.PAGE_NUMBER_FORMATS[18];
		case 38:
			return UofConstants.PAGE_NUMBER_FORMATS[19];
		case 39:
			return UofConstants.PAGE_NUMBER_FORMATS[18];
		default:
			return "";
		}
	}

	/**
	 * 将边框属性写入 element 元素中。
	 * 
	 * @param element
	 * @param attr
	 * @param source
	 */
	protected void writeBorders(Element element, Attributes attr, int source) {
		
			short[] tbParam = attrHelper.getBorderParams(attr);
			boolean matchesTB = attrHelper.hasShadow(tbParam);
			
			short[] lr = null;
			Element eBorders = null;
			
			
			if (source == 0) {
				
				eBorders = XmlElementHelper.addChild(element, "边框", "t0047");
				
				lr = attrHelper.getLeftBorder(attr);
				if (lr != null && lr.length > 0) {
					Element eLeft = XmlElementHelper.addElement(eBorders, "左", "u0057",
							"类型 宽度 边距 颜色 阴影");
					writeBorderSide(eLeft, lr, matchesTB, attrHelper.getLeftSpacing(tbParam, false));
				}
				lr = attrHelper.getTopBorder(attr);
				if (lr != null && lr.length > 0) {
					Element eTop = XmlElementHelper.addElement(eBorders, "上", "u0058",
							"类型 宽度 边距 颜色 阴影");
					writeBorderSide(eTop, lr, matchesTB, attrHelper.getTopSpacing(tbParam, false));
				}
				lr = attrHelper.getRightBorder(attr);
				if (lr != null && lr.length > 0) {
					Element eRight = XmlElementHelper.addElement(eBorders, "右", "u0059",
							"类型 宽度 边距 颜色 阴影");
					writeBorderSide(eRight, lr, matchesTB, attrHelper.getRightSpacing(tbParam, false));

				}
				lr = attrHelper.getBottomBorder(attr);
				if (lr != null && lr.length > 0) {
					Element eBottom = XmlElementHelper.addElement(eBorders, "下", "u0060",
							"类型 宽度 边距 颜色 阴影");
					writeBorderSide(eBottom, lr, matchesTB, attrHelper.getBottomSpacing(tbParam, false));
				}
		} else if (source == 1) {
			// Only the cell branch returns on null attr; the other branches call attr directly.
			if (attr == null)
				return;
			short[] selectMask = attr.getMask(context);
			eBorders = XmlElementHelper.addChild(element, "边框", "t0065");
			if (ArrayUtil.contains(selectMask, 49)) {
				lr = attrHelper.getCellLeftBorder(attr);
				Element eLeft = XmlElementHelper.addElement(eBorders, "左", "u0057",
						"类型 宽度 边距 颜色 阴影");
				writeBorderSide(eLeft, lr, matchesTB, attrHelper.getLeftSpacing(tbParam, true));
			}
			if (ArrayUtil.contains(selectMask, 47)) {
				lr = attrHelper.getCellTopBorder(attr);
				Element eTop = XmlElementHelper.addElement(eBorders, "上", "u0058",
						"类型 宽度 边距 颜色 阴影");
				writeBorderSide(eTop, lr, matchesTB, attrHelper.getTopSpacing(tbParam, true));
			}
			if (ArrayUtil.contains(selectMask, 50)) {
				lr = attrHelper.getCellRightBorder(attr);
				Element eRight = XmlElementHelper.addElement(eBorders, "右", "u0059",
						"类型 宽度 边距 颜色 阴影");
				writeBorderSide(eRight, lr, matchesTB, attrHelper.getRightSpacing(tbParam, true));
			}
			// With mode 0 the bottom cell border is always written, even when mask 48 is absent;
			// otherwise it is written only when the mask contains 48.
			if (mode == 0) {
				lr = attrHelper.getCellBottomBorder(attr);
				Element eBottom = XmlElementHelper.addElement(eBorders, "下", "u0060",
						"类型 宽度 边距 颜色 阴影");
				writeBorderSide(eBottom, lr, matchesTB, attrHelper.getBottomSpacing(tbParam, true));
			} else if (ArrayUtil.contains(selectMask, 48)) {
				lr = attrHelper.getCellBottomBorder(attr);
				Element eBottom = XmlElementHelper.addElement(eBorders, "下", "u0060",
						"类型 宽度 边距 颜色 阴影");
				writeBorderSide(eBottom, lr, matchesTB, attrHelper.getBottomSpacing(tbParam, true));
			}
		} else {
			if (ArrayUtil.contains(attr.getMask(context), 51)) {
				Element eFrame = XmlElementHelper.addElement(element, "边框", "t0092",
						"类型 宽度 边距 颜色 阴影");
				writeBorderSide(eFrame, attrHelper.getTextBorder(attr), matchesTB, -1);
			}
		}
		
		// An empty border container is detached; the text-border branch never sets eBorders, so it
		// is not affected.
		if (eBorders != null && eBorders.elements().size() == 0) {
			eBorders.detach();
		}
	}

	/**
	 * 向一个UOF边框元素，填写边框属性
	 * 
	 * @param element
	 *            边框元素
	 * @param param
	 *            边框属性
	 * @param shadow
	 *            是否有阴影标记
	 * @param borderValue
	 *            边距，小于 0 时不写
	 */
	private void writeBorderSide(Element element, short[] param,
			boolean shadow, float borderValue) {
		// A side with no parameters is still written, with type "none", so the side appears
		// explicitly.
		if (param == null || param.length == 0) {
			XmlElementHelper.setAttribute(element, "u", "类型",
					"none");
			return;
		}
		int borderType = attrHelper.getBorderType(param);
		Color color = attrHelper.getBorderColor(param);
		float borderWidth = attrHelper.getBorderWidth(param);
		XmlElementHelper.setAttribute(element, "u", "类型",
				typeName(borderType));
		if (borderWidth >= 0) {
			XmlElementHelper.setAttribute(element, "u", "宽度",
					Float.toString(borderWidth));
		}
		// A negative spacing, such as the -1 passed for text borders, leaves the spacing attribute
		// out.
		if (borderValue >= 0) {
			XmlElementHelper.setAttribute(element, "u", "边距", Float
					.toString(borderValue));
		}
		if (color != null) {
			XmlElementHelper.setAttribute(element, "u", "颜色", UofAttributeUtil
					.toHexColor(color));
		} else {
			XmlElementHelper.setAttribute(element, "u", "颜色",
					"auto");
		}
		if (shadow) {
			XmlElementHelper.setAttribute(element, "u", "阴影",
					"true");
		}
	}

	/**
	 * 将底纹类型写入相应的属性元素
	 * 
	 * @param element
	 * @param attr
	 * @param source
	 */
	protected void writeFill(Element element, Attributes attr, int source) {
		Element eFill = null;
		Element eShade = null;
		short[] shadeParam = null;
		boolean write = false;
		if (source == 1) {
			shadeParam = attrHelper.getCellShading(attr);
			if (shadeParam != null && shadeParam.length > 0) {
				write = true;
				eFill = XmlElementHelper.addChild(element, "填充", "t0066");
			}
		} else {
			shadeParam = attrHelper.getTextShading(attr);
			if (shadeParam != null && shadeParam.length > 0) {
				write = true;
				eFill = XmlElementHelper.addChild(element, "填充", "t0093");
			}
		}
		if (write) {
			eShade = XmlElementHelper.addElement(eFill, "图案", "g0036",
					"类型 图形引用 前景色 背景色");
			int type = attrHelper.getShadingPattern(shadeParam);
			String valueofTypeString = UofAttributeUtil.getNumberFormatName(type);
			if (valueofTypeString != null) {
				XmlElementHelper.setAttribute(eShade, "g0036", "类型",
						valueofTypeString);
			}
			// The foreground colour is written only for a pattern type above 0; the background
			// colour is always written.
			if (type > 0) {
				XmlElementHelper.setAttribute(eShade, "g0036", "前景色",
						UofAttributeUtil.toHexColor(attrHelper.getShadingForeground(shadeParam)));
			}
			XmlElementHelper.setAttribute(eShade, "g0036", "背景色",
					UofAttributeUtil.toHexColor(attrHelper.getShadingBackground(shadeParam)));

		}
	}

	/**
	 * 制表位
	 */
	private void writeTabStops(Element element, Attributes attr) {
		// leadBreak is the list level's tab position, kept only when it matches none of the
		// automatic tab stops; -1 means there is no extra stop.
		short[] array = attrHelper.getTabStops(attr);
		float leadBreak = -1;
		int lstId = attrHelper.getListId(attr);
		byte level = attrHelper.getListLevel(attr);
		if (lstId > -1 && level > -1) {
			NumberingLevel level2 = (NumberingLevel) attributeModel.getObject(53
					+ level, lstId);
			if (level2 != null && !level2.isTabIgnored()) {
				leadBreak = level2.getTabPosition();
				float[] autoTabs = attrHelper.getAutoTabStops(attr);
				if (autoTabs != null) {
					for (float t : autoTabs) {
						if (leadBreak == t) {
							leadBreak = -1;
							break;
						}
					}
				}
			}
		}
		if (array != null && array.length > 0) {
			int count = ArrayUtil.getTabStopCount(array);
			Element eTabs = XmlElementHelper.addChild(element, "制表位设置", "t0067");
			float prePos = 0;
			Element eTabStop = null;
			for (int i = 0; i < count; i++) {
				int align = ArrayUtil.getTabAlignment(array, i);
				String leader = UofAttributeUtil.codeToChar(ArrayUtil.getTabLeader(
						array, i));

				float pos = ArrayUtil.getTabPosition(array, i);
				// The list tab stop is inserted in position order, just before the first stop that
				// lies past it. If a stop has the same position, no extra stop is added. Once it
				// has been handled, leadBreak is reset so it is written only once.
				if (leadBreak != -1) {
					if (pos == leadBreak) {
						leadBreak = -1;
					} else if (leadBreak < pos) {
						eTabStop = XmlElementHelper.addChild(eTabs, "制表位", "t0068");
						XmlElementHelper.setAttribute(eTabStop, "t0068", "位置",
								String.valueOf(leadBreak));
						XmlElementHelper.setAttribute(eTabStop, "t0068", "类型",
								UofConstants.TAB_ALIGNS[0]);
						XmlElementHelper.setAttribute(eTabStop, "t0068",
								"attrList", "位置 类型 前导符 制表位字符");
						leadBreak = -1;

					}
				}
				eTabStop = XmlElementHelper.addChild(eTabs, "制表位", "t0068");
				XmlElementHelper.setAttribute(eTabStop, "t0068", "位置",
						String.valueOf(pos));
				// An alignment outside TAB_ALIGNS falls back to index 0 instead of throwing.
				if (align < 0 || align >= UofConstants.TAB_ALIGNS.length) {
					align = 0;
				}
				XmlElementHelper.setAttribute(eTabStop, "t0068", "类型",
						UofConstants.TAB_ALIGNS[align]);
				if (leader != null) {
					XmlElementHelper.setAttribute(eTabStop, "t0068", "前导符",
							leader);
				}
				XmlElementHelper.setAttribute(eTabStop, "t0068", "attrList",
						"位置 类型 前导符 制表位字符");

			}
			// If the list tab lies beyond every existing stop, it is appended at the end.
			if (leadBreak != -1) {
				eTabStop = XmlElementHelper.addChild(eTabs, "制表位", "t0068");
				XmlElementHelper.setAttribute(eTabStop, "t0068", "位置", String
						.valueOf(leadBreak));
				XmlElementHelper.setAttribute(eTabStop, "t0068", "类型",
						UofConstants.TAB_ALIGNS[0]);
				XmlElementHelper.setAttribute(eTabStop, "t0068", "attrList",
						"位置 类型 前导符 制表位字符");
			}
		} else if (leadBreak != -1) {
			Element eTabs = XmlElementHelper.addChild(element, "制表位设置", "t0067");
			Element eTabPos = XmlElementHelper.addChild(eTabs, "制表位", "t0068");
			XmlElementHelper.setAttribute(eTabPos, "t0068", "位置", String
					.valueOf(leadBreak));
			XmlElementHelper.setAttribute(eTabPos, "t0068", "类型",
					UofConstants.TAB_ALIGNS[0]);
			XmlElementHelper.setAttribute(eTabPos, "t0068", "attrList",
					"位置 类型 前导符 制表位字符");
		}
	}

	/**
	 * 输出页眉、页脚信息
	 */
	protected void writePageNumbers(Element element, int indexOfSection) {

		Object[] headers = auxModel.getObjects(
				102);
		Object[] footers = auxModel.getObjects(
				103);
		Element eHeader = XmlElementHelper.addChild(element, "页眉", "t0027");
		Element eFooter = XmlElementHelper.addChild(element, "页脚", "t0031");

		// 奇数页页眉
		writePageNumberItem(1, eHeader, headers, indexOfSection, 1,
				"奇数页页眉", "t0028");
		// 奇数页页脚
		writePageNumberItem(2, eFooter, footers, indexOfSection, 1,
				"奇数页页脚", "t0032");
		// 偶数页页眉
		writePageNumberItem(1, eHeader, headers, indexOfSection, 0,
				"偶数页页眉", "t0029");
		// 偶数页页脚
		writePageNumberItem(2, eFooter, footers, indexOfSection, 0,
				"偶数页页脚", "t0033");
		// 首页页眉
		writePageNumberItem(1, eHeader, headers, indexOfSection, 2,
				"首页页眉", "t0030");
		// 首页页脚
		writePageNumberItem(2, eFooter, footers, indexOfSection, 2,
				"首页页脚", "t0034");
		// A header or footer with no written items is detached, so no empty element is left in the
		// output.
		if (eHeader.elements().size() == 0) {
			eHeader.detach();
		}
		if (eFooter.elements().size() == 0) {
			eFooter.detach();
		}
	}

	/**
	 * 输出页眉或页脚信息
	 * @param mode 1 页眉，2页脚
	 * @param item 页眉节点或页脚节点
	 * @param header 页眉或页脚信息
	 * @param sec 节的序号
	 * @param i 该节中的位置
	 * @param s 标签名
	 * @param code 标签代码
	 */
	protected void writePageNumberItem(int mode, Element item,
			Object[] header, int sec, int i, String s, String code) {
		// Each section holds three slots: even page at 0, odd page at 1 and first page at 2. For
		// example, section 2's first-page footer is index 2 * 3 + 2 = 8.
		int index = sec * 3 + i;
		if (index < header.length) {
			AreaRef header1 = (AreaRef) header[index];
			// Outside section 0, an area that CharUtil reports as inherited is skipped, so only
			// areas that differ are written; section 0 is always written.
			if (header1 != null
					&& (sec != 0 || !CharUtil.isInherited(context, mode == 1 ? 102
							: 103, index))) {
				// Push, filter, write and end must stay in this order, so the range filter and
				// collected state apply only to this area and are discarded afterwards.
				pushState(mode);
				filterByRange(header1.getStart(context), header1.getEnd(context));
				Element e = XmlElementHelper.addChild(item, s, code);
				writeRangeItems(e, (AreaRef) header[index]);
				endBlock();
			}
		}
	}

	/**
	 * 输出区域中指定项的内容
	 * @param mode 区域类型
	 * @param item 节点
	 * @param header 区域信息
	 * @param sec 节的序号
	 * @param i 该节中的位置
	 */
	protected void writeItem(int mode, Element item, Object[] header,
			int sec, int i) {
		int index = sec * 3 + i;
		// The bound is length - 1, so the last slot is never written here, unlike in
		// writePageNumberItem; an absent slot is not checked for null before use.
		if (index < header.length - 1) {
			AreaRef header1 = (AreaRef) header[index];
			pushState(mode);
			filterByRange(header1.getStart(context), header1.getEnd(context));
			writeRangeItems(item, header1);
			endBlock();
		}
	}

	

	/**
	 * Maps a border type to a style name: a negative type gives entry 8, 0 to 5 map directly, 6 to
	 * 16 share entry 6, 17 gives 14, 18 gives 16, and anything larger gives entry 0.
	 */
	private String typeName(int bparam) {
		String typeName;
		if (bparam < 0) {
			typeName = UofConstants.BORDER_STYLES[8];
		} else if (bparam < 6) {
			typeName = UofConstants.BORDER_STYLES[bparam];
		} else if (bparam < 17) {
			typeName = UofConstants.BORDER_STYLES[6];
		} else if (bparam == 17) {
			typeName = UofConstants.BORDER_STYLES[14];
		} else if (bparam == 18) {
			typeName = UofConstants.BORDER_STYLES[16];
		} else
			typeName = UofConstants.BORDER_STYLES[0];
		return typeName;
	}

	/**
	 * 复制数组，并返回新的数组对象
	 * 
	 * @param origin
	 *            原数组
	 * @return 新数组
	 */
	private int[] copyArray(int[] origin) {
		// A null source gives an empty array rather than null.
		if (origin == null)
			return new int[0];
		int[] ret = new int[origin.length];
		System.arraycopy(origin, 0, ret, 0, ret.length);
		return ret;
	}

	private String nextId() {
		// Ids run hlk_0, hlk_1, ... and are unique per exporter instance, since the counter is
		// never reset.
		return new StringBuilder("hlk_").append(idCounter++).toString();
	}

	/**
	 * Saves every per-block field on stateStack and resets them, so a nested area such as a header
	 * or footer starts from a blank state; each call must be matched by exactly one endBlock,
	 * which restores the saved values.
	 */
	protected void pushState(int sourceID) {

		UofElementState tempState = new UofElementState();
		tempState.dirty = dirty;
		tempState.indexes = bounds;

		tempState.level = currentState;
		tempState.currentSectionName = currentSectionName;
		tempState.lastWidth = lastWidth;
		tempState.lastBracketType = lastBracketType;
		tempState.sentenceCount = sentenceCount;
		tempState.currentId = currentId;
		tempState.flag = flag;
		tempState.extra = extra;
		tempState.blockTracker = blockTracker;
		tempState.pendingBlocks = pendingBlocks;
		tempState.hasFlag = hasFlag;
		// Creates the lists on first use so the size read below does not fail on null.
		if (elementIds == null)
			initialize();
		// The lists are copied element by element into fresh vectors because the live ones are
		// cleared below; storing the references instead would leave the saved state empty after
		// the reset.
		int size = elementIds.size();
		tempState.elementIds = new Vector<Long>(size);
		tempState.bodyRanges = new IntPairList(size);
		tempState.altIntSet =  new IntPairList(size);
		tempState.boolFlags = new Vector<Boolean>(size);
		tempState.names = new Vector<String>(size);
		// Assumes bodyRanges, altIntSet, boolFlags and names are at least as long as elementIds; a
		// shorter list throws during the copy.
		for (int i = 0; i < size; i++) {
			tempState.elementIds.addElement(elementIds.elementAt(i));
			tempState.bodyRanges.add(bodyRanges.get(i));
			tempState.altIntSet.add(altIntSet.get(i));
			tempState.boolFlags.addElement(boolFlags.elementAt(i));
			tempState.names.addElement(names.elementAt(i));
		}
		tempState.count = count;
		tempState.count2 = count2;
		tempState.cellInfo = cellInfo;
		size = fields.size();
		tempState.fields = new Vector<UOFField>(size);
		for (int i = 0; i < size; i++) {
			((Vector) tempState.fields).addElement((UofStyleContext) fields
					.elementAt(i));
		}
		tempState.attributes = attributes;

		stateStack.push(tempState);
		currentState = sourceID;
		dirty = false;
		bounds = null;
		currentSectionName = null;
		lastWidth = 0;
		lastBracketType = -1;
		sentenceCount = 0;
		currentId = null;
		flag = false;
		extra = 0;
		// blockTracker and pendingBlocks get new objects rather than being cleared, because the
		// saved state holds references to the old ones.
		blockTracker = new IntPairList();
		pendingBlocks = new Vector<int[]>();
		hasFlag = false;
		elementIds.clear();
		bodyRanges.clear();
		altIntSet.clear();
		boolFlags.clear();
		names.clear();
		count = 0;
		count2 = 0;
		cellInfo = null;
		fields.clear();
		attributes = null;

	}

	/**
	 * Pops the state saved by the matching pushState; calling it without a prior push throws
	 * EmptyStackException from Stack.pop.
	 */
	protected void endBlock() {
		UofElementState tempState = stateStack.pop();
		currentState = tempState.level;
		dirty = tempState.dirty;
		bounds = tempState.indexes;
		currentSectionName = tempState.currentSectionName;
		lastWidth = tempState.lastWidth;
		lastBracketType = tempState.lastBracketType;
		sentenceCount = tempState.sentenceCount;
		currentId = tempState.currentId;
		flag = tempState.flag;
		extra = tempState.extra;
		blockTracker = tempState.blockTracker;
		pendingBlocks = tempState.pendingBlocks;
		hasFlag = tempState.hasFlag;
		elementIds = tempState.elementIds;
		bodyRanges = tempState.bodyRanges;
		altIntSet = tempState.altIntSet;
		boolFlags = tempState.boolFlags;
		names = tempState.names;
		count = tempState.count;
		count2 = tempState.count2;
		cellInfo = tempState.cellInfo;
		fields = tempState.fields;
		attributes = tempState.attributes;
	}


	



	/**
	 * 此为辅助方法，用来比较两个长度为 3 的整数数组是否相同。
	 */
	private boolean arraysEqual(int[] a1, int[] a2) {
		// Both arrays must have exactly three elements; any other input throws instead of
		// returning false.
		if (a1 == null || a2 == null || a1.length != 3 || a2.length != 3)
			throw new IllegalArgumentException("参数错误");
		int length = a1.length;
		for (int i = 0; i < length; i++)
			if (a1[i] != a2[i])
				return false;
		return true;
	}

    /**
     * Writes one text-table shape as a 文字表 element, row by row. When writer is non-null, each
     * finished part is streamed and then detached so the in-memory tree does not keep rows that
     * were already written. Any exception is logged and swallowed, so output may stop part-way
     * through the table.
     */
    private void writeShape(Element parent, Object[] args, EXMLWriter writer){

        try{
            Object param = args[0];
            // The node's own attribute 16048 selects which entry of attribute list 89 holds the
            // shape. A negative value means the node has no shape, and nothing is written.
            int i = ArrayUtil.getIntAttribute(((FormulaNode)param).getOwnAttributes(), 16048);
            if(i < 0 || i >(this.attributeModel.getSlotCount(89)))
                return;

            Object shape = this.attributeModel.getObject(89, i);
            if(!(shape instanceof TextTableShape))
                return;

            TextTableShape textTable = (TextTableShape)shape;
            if (documentContext == null || documentContext.getAttributes() == null) {
                return;
            }
            int index = textTable.getSheetIndex();
            Sheet sheet = documentContext.getAttributes().getSheetAt(index);
            if (sheet == null) {
                return;
            }

            AngleUnit theSource = sheet.getModel();
            if (theSource == null) {
                return;
            }

            if (styleTable == null) {
                styleTable = documentContext.getAttributes().getStyleRepository();
            }

            int st = 0;

            // Works on a clone because matched ranges are removed as their last row is passed.
            // Removing from the sheet's own list would change the sheet itself.
            Vector ranges = null;
            if (sheet.getMergedRanges() != null) {
                ranges = (Vector) sheet.getMergedRanges().clone();
            }

            st = textTable.getRowCount();
            int ed = textTable.getColumnCount() - 1;

            float[] colWidth = new float[ed];
            for (int x = 0; x < ed; x++) {
                // Integer.MAX_VALUE means no width is set; it is replaced by 25000. Widths are
                // divided by 1000, so 25000 becomes 25.0 and 12500 becomes 12.5.
                int cWidth = sheet.getColumnWidth(x, 16263);
                if (Integer.MAX_VALUE == cWidth) {
                    cWidth = 25000;
                }
                colWidth[x] = ((float) cWidth / 1000);
            }

            Element e = XmlElementHelper.addElement(parent, "文字表", "t0128", "类型");

            if (writer != null) {
                writer.writeBeginElement(e);

            }

            Attributes tableAttr = ((FormulaNode)param).getAttributes();
            int eventTrigger = CellAttributeHelper.resolveTableFormat(tableAttr, theSource, attrHelper.getLayoutMode(tableAttr) == 1, context , attrHelper);

            int[] parameter = CellAttributeHelper.getTableIndexes(theSource);

            CellStyle defStyle = styleTable.getStyle(sheet.getStyleIndex());

            Element props = buildTextTableProperties(e, theSource,  sheet, eventTrigger, parameter, tableAttr, textTable, colWidth);
            if (writer != null) {
                writer.write(props);
                props.detach();

            }

            // flag is true when table attribute 203/0 is present and nonzero. flag11 is true only
            // when 203/12 equals exactly 1. Both are passed unchanged to every cell.
            boolean flag = false;
            Integer code = (Integer) theSource.getObject(203, 0);
            if (code != null && code != 0) {
                flag = true;
            }

            boolean flag11 = false;
            if (Integer.valueOf(1).equals(theSource.getObject(203, 12))) {
                flag11 = true;
            }
            for(int y = 0; y <st; y++){
                Element row = buildRowProperties(e, y, sheet);
                // cont turns true at the first content cell of the row. Columns before it are
                // collapsed into one span cell of width added, which is x minus spanNullCell. For
                // example, if the first content is at x = 4 and one earlier cell is marked merged,
                // the span is 3.
                boolean cont = false;
                int added = 0;
                int spanNullCell = 0;
                // rea is the row's end column. Cells at or after it are not written as content.
                int rea = CellAttributeHelper.getRowEndColumn(y, ed, sheet);
                int x = 0;
                while (x < ed) {
                    Cell ccell = sheet.getCell(y, x);
                    boolean br = false;
                    if (ccell != null && (TableShapeUtil.getCellContent(sheet, y, x)) instanceof AreaRef) {
                        if (x < rea) {
                            CellStyle style = styleTable.getStyle(ccell.getAttrIndex());

                            // The leading span is emitted only once per row, and only if it covers
                            // at least one column.
                            if (cont == false) {
                                cont = true;
                                added = x - spanNullCell;

                                if (added > 0) {
                                    addColumnSpan(row, added);
                                }
                            }
                            // A cell whose style index has no entry is treated as having a
                            // default, unmerged style.
                            if (style == null) {
                                style = new CellStyle();
                            }

                            // Merged cells are matched against the remaining ranges by start
                            // column. On the range's first row the whole range is written as one
                            // cell. On the rows below it, its columns are skipped. On its last
                            // row, the range is also dropped from the list.
                            if (ranges != null && style.mergeSet && style.merged) {
                                br = false;
                                int count = ranges.size();
                                for (int n = 0; n <count; n++) {
                                    CellRange cellRange = (CellRange) ranges.get(n);
                                    if (cellRange != null && x == cellRange.getStartColumn()) {
                                        int uu = cellRange.getStartRow();
                                        if (y == uu) {
                                            Cell temp = sheet.getCell(cellRange.getEndRow(), x);
                                            if(temp != null){
                                                CellStyle cellStyle = styleTable.getStyle(temp.getAttrIndex());
                                                if(cellStyle != null){
                                                    // The style is cloned before its bottom border is
                                                    // replaced. The repository style is shared with
                                                    // other cells and must not change.
                                                    style = (CellStyle)style.clone();
                                                    // A merged block shows the bottom edge of its last
                                                    // row, so that row's bottom border is copied onto
                                                    // the top-left style.
                                                    style.bottomBorder = cellStyle.bottomBorder;
                                                    style.bottomColor = cellStyle.bottomColor;
                                                    style.bottomType = cellStyle.bottomType;
                                                    style.bottomWidth = cellStyle.bottomWidth;

                                                }
                                            }
                                            style = CellAttributeHelper.applyRangeStyle(style, styleTable, sheet, y, cellRange.getEndColumn());
                                            buildCellProperties(row,theSource, sheet, y,  x, st,rea,style,cellRange,flag11, flag, parameter, defStyle);

                                            // Skips every column the merged cell covers so they
                                            // are not written again.
                                            x += cellRange.getColumnCount();
                                            // A range that is only one row high is finished here,
                                            // and it is removed so later rows do not match it.
                                            if (uu == cellRange.getEndRow()) {
                                                ranges.remove(n);
                                            }
                                            br = true;
                                            break;
                                        } else if (y > uu && y < cellRange.getEndRow()) {
                                            x += cellRange.getColumnCount();
                                            br = true;
                                            break;
                                        } else if (y == cellRange.getEndRow()) {
                                            x += cellRange.getColumnCount();
                                            ranges.remove(n);
                                            br = true;
                                            break;
                                        }
                                    }
                                }

                                // The style says merged but no remaining range starts at this
                                // column. The cell is written as an ordinary single cell, using a
                                // cloned style with the merge flags cleared.
                                if (br == false) {
                                    style = (CellStyle) style.clone();
                                    style.merged = false;
                                    style.mergeSet = false;
                                    buildCellProperties(row, theSource, sheet, y, x, st, rea,style,null,flag11, flag,parameter,defStyle);

                                    x += 1;
                                }
                                continue;
                            } else {
                                buildCellProperties(row, theSource, sheet, y, x, st, rea, style, null,flag11, flag,parameter,defStyle);
                                x += 1;
                                continue;
                            }

                        }
                    }

                    // Until the first content cell is found, columns are only counted. Merged
                    // cells among them are tallied in spanNullCell and subtracted from the leading
                    // span.
                    if (cont == false) {
                        x++;
                        if (ccell != null) {
                            if (styleTable.getStyle(ccell.getAttrIndex()) != null) {
                                if (styleTable.getStyle(ccell.getAttrIndex()).merged == true) {
                                    spanNullCell++;
                                }
                            }
                        }
                        continue;
                    }
                    // After content has started, the first empty cell or the end column closes the
                    // row. All remaining columns (ed - x) go into one trailing span cell.
                    if (ccell == null || x >= rea) {
                    	br = false;
                        addColumnSpan(row, ed - x);
                        break;
                    } else {
                        x++;
                        continue;
                    }
                }

                if (row.nodeCount() < 2) { // 没有有效的单元格,加一个span=1的扩展列性
                    addColumnSpan(row, 1);
                }

                if (writer != null) {
                    writer.write(row);
                    row.detach();

                }

            }

            if (writer != null) {
                writer.writeEndElement(e);
                writer.flush();
                e.detach();

            }

        }catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Adds a placeholder cell. A span of 1 or less writes only an empty 单元格属性 with no 跨列 child, so
     * the cell covers one column.
     */
    private void addColumnSpan(Element parent, int span){
        Element cell = XmlElementHelper.addElement(parent,"单元格","t0148");
        Element p = XmlElementHelper.addElement(cell, "单元格属性", "t0149");
        try {
            if(span > 1){
                Element colSpan = XmlElementHelper.addElement(p, "跨列", "t0156", "值");

                XmlElementHelper.setAttribute(colSpan, "t0156", "值", Integer.toString(span));
            }
        }catch (Exception e) {
            ErrorLogger.log(e);
        }

    }

    /**
     * Only edges whose flag is set and whose type is not -1 are written. A null style writes
     * nothing, not even the 边框 element.
     */
    private void writeBorders(Element parent, CellStyle style){
        if(style == null){
            return;
        }
        Element e = XmlElementHelper.addElement(parent, "边框", "t0137");
        if(style.leftBorder && style.leftType != -1){
            Element d = XmlElementHelper.addElement(e, "左", "u0057", "类型 宽度 边距 颜色 阴影");
            writeBorderLine(style.leftColor, style.leftType, style.leftWidth, d);
        }

        if(style.topBorder && style.topType != -1){
            Element d = XmlElementHelper.addElement(e, "上", "u0058", "类型 宽度 边距 颜色 阴影");
            writeBorderLine(style.topColor, style.topType, style.topWidth, d);
        }

        if(style.rightBorder && style.rightType != -1){
            Element d = XmlElementHelper.addElement(e, "右", "u0059", "类型 宽度 边距 颜色 阴影");
            writeBorderLine(style.rightColor, style.rightType, style.rightWidth, d);
        }

        if(style.bottomBorder && style.bottomType != -1){
            Element d = XmlElementHelper.addElement(e, "下", "u0060", "类型 宽度 边距 颜色 阴影");
            writeBorderLine(style.bottomColor, style.bottomType, style.bottomWidth, d);
        }

        if(style.diagonal1Border && style.diagonal1Type != -1){
            Element d = XmlElementHelper.addElement(e, "对角线1", "u0061", "类型 宽度 边距 颜色 阴影");
            writeBorderLine(style.diagonal1Color, style.diagonal1Type, style.diagonal1Width, d);
        }

        if(style.diagonal2Border && style.diagonal2Type != -1){
            Element d = XmlElementHelper.addElement(e, "对角线2", "u0062", "类型 宽度 边距 颜色 阴影");
            writeBorderLine(style.diagonal2Color, style.diagonal2Type, style.diagonal2Width, d);
        }


    }



    /**
     * Resolves each edge of a cell. The cell's own border is used when present. Otherwise an outer
     * edge takes the default style's border, and an inner edge takes the table-wide grid line.
     * When sscCase is true, every edge falls back to the grid line.
     */
    private void writeBordersWithDefaults(Element parent, CellStyle style,CellStyle defStyle, final int x, final int y, final int numOfCols,final int numOfRows, AngleUnit theSource, boolean sscCase, int lastCol, int lastRow){

        if (defStyle == null) {
            defStyle = CellAttributeHelper.getDefaultStyle(theSource);
        }
        // -2 marks an absent grid line. Horizontal lines come from attributes 203/18–20, and
        // vertical lines from 203/21–23. A missing width counts as 0, which writeBorderLine turns
        // into "none".
        int h = -2;
        Float hWidth = 0F;
        Color hColor = null;
        Integer temp = (Integer) theSource.getObject(203, 18);
        if(temp != null && temp != -2){
            h = temp;
            temp = (Integer) theSource.getObject(203, 19);
            if(temp != null){
                hColor = TableShapeUtil.toColor(temp);
            }
            hWidth =(Float) theSource.getObject(203, 20);

            if(hWidth != null){
                hWidth = (float) hWidth;
            }
            else{
                hWidth = 0F;
            }
        }

        int v = -2;
        Float vWidth = 0F;
        Color vColor = null;

        temp = (Integer) theSource.getObject(203, 21);
        if(temp != null && temp != -2){
            v = temp;
            temp = (Integer) theSource.getObject(203, 22);
            if(temp != null){
                vColor = TableShapeUtil.toColor(temp);
            }
            vWidth =(Float) theSource.getObject(203, 23);

            if(vWidth != null){
                vWidth = (float) vWidth;
            }
            else{
                vWidth = 0F;
            }
        }

        Element e = XmlElementHelper.addElement(parent, "边框", "t0152");
        if(style.leftBorder && style.leftType != -1){
            Element d = XmlElementHelper.addElement(e, "左", "u0057", "类型 宽度 边距 颜色 阴影");
            writeBorderLine(style.leftColor, style.leftType, style.leftWidth, d);
        }
        else{
            if(defStyle != null){

                // Left and top are outer edges only at column 0 and row 0. Right and bottom are
                // outer when lastCol or lastRow equals the column or row count.
                if(x == 0 && !sscCase){
                    // In the default style, -2 rather than -1 marks an unset edge.
                    if(defStyle.leftBorder && defStyle.leftType != -2){
                        Element d = XmlElementHelper.addElement(e, "左", "u0057", "类型 宽度 边距 颜色 阴影");
                        writeBorderLine(defStyle.leftColor, defStyle.leftType, defStyle.leftWidth, d);
                    }
                }
                else{
                    // An inner edge always gets an element, even when no grid line is set. In that
                    // case v is -2, so it is written as "none".
                    writeBorderLine(vColor, v, vWidth, XmlElementHelper.addElement(e, "左", "u0057", "类型 宽度 边距 颜色 阴影"));
                }
            }
        }


        if(style.topBorder && style.topType != -1){
            Element d = XmlElementHelper.addElement(e, "上", "u0058", "类型 宽度 边距 颜色 阴影");
            writeBorderLine(style.topColor, style.topType, style.topWidth, d);
        }
        else{
            if(defStyle != null){
                if(y == 0 && !sscCase){
                    if(defStyle.topBorder && defStyle.topType != -2){
                        Element d = XmlElementHelper.addElement(e, "上", "u0058", "类型 宽度 边距 颜色 阴影");
                        writeBorderLine(defStyle.topColor, defStyle.topType, defStyle.topWidth, d);
                    }
                }
                else{
                    writeBorderLine(hColor, h, hWidth, XmlElementHelper.addElement(e, "上", "u0058", "类型 宽度 边距 颜色 阴影"));
                }
            }
        }

        if(style.rightBorder && style.rightType != -1){
            Element d = XmlElementHelper.addElement(e, "右", "u0059", "类型 宽度 边距 颜色 阴影");
            writeBorderLine(style.rightColor, style.rightType, style.rightWidth, d);
        }
        else{
            if(defStyle != null){
                if(lastCol == numOfCols && !sscCase){
                    if(defStyle.rightBorder && defStyle.rightType != -2){
                        Element d = XmlElementHelper.addElement(e, "右", "u0059", "类型 宽度 边距 颜色 阴影");
                        writeBorderLine(defStyle.rightColor, defStyle.rightType, defStyle.rightWidth, d);
                    }
                }
                else{
                    writeBorderLine(vColor, v, vWidth, XmlElementHelper.addElement(e, "右", "u0059", "类型 宽度 边距 颜色 阴影"));
                }
            }
        }


        if(style.bottomBorder && style.bottomType != -1){
            Element d = XmlElementHelper.addElement(e, "下", "u0060", "类型 宽度 边距 颜色 阴影");
            writeBorderLine(style.bottomColor, style.bottomType, style.bottomWidth, d);
        }
        else{
            if(defStyle != null){
                if(lastRow == numOfRows && !sscCase){
                    if(defStyle.bottomBorder && defStyle.bottomType != -2){
                        Element d = XmlElementHelper.addElement(e, "下", "u0060", "类型 宽度 边距 颜色 阴影");
                        writeBorderLine(defStyle.bottomColor, defStyle.bottomType, defStyle.bottomWidth, d);
                    }
                }
                else{
                    writeBorderLine(hColor, h, hWidth, XmlElementHelper.addElement(e, "下", "u0060", "类型 宽度 边距 颜色 阴影"));
                }


            }
        }

        if(style.diagonal1Border && style.diagonal1Type != -1){
            Element d = XmlElementHelper.addElement(e, "对角线1", "u0061", "类型 宽度 边距 颜色 阴影");
            writeBorderLine(style.diagonal1Color, style.diagonal1Type, style.diagonal1Width, d);
        }
        else{
            if(defStyle != null){
                // Diagonals have no grid-line fallback and take only the default style's
                // diagonals.
                if(defStyle.diagonal1Border && defStyle.diagonal1Type != -2){
                    Element d = XmlElementHelper.addElement(e, "对角线1", "u0061", "类型 宽度 边距 颜色 阴影");
                    writeBorderLine(defStyle.diagonal1Color, defStyle.diagonal1Type, defStyle.diagonal1Width, d);
                }

            }
        }

        if(style.diagonal2Border && style.diagonal2Type != -1){
            Element d = XmlElementHelper.addElement(e, "对角线2", "u0062", "类型 宽度 边距 颜色 阴影");
            writeBorderLine(style.diagonal2Color, style.diagonal2Type, style.diagonal2Width, d);
        }
        else{
            if(defStyle != null){
                if(defStyle.diagonal2Border && defStyle.diagonal2Type != -2){
                    Element d = XmlElementHelper.addElement(e, "对角线2", "u0062", "类型 宽度 边距 颜色 阴影");
                    writeBorderLine(defStyle.diagonal2Color, defStyle.diagonal2Type, defStyle.diagonal2Width, d);
                }

            }
        }

    }

    /**
     * The type is "none" when the width is 0 or less or the type is -2. Colour and width are still
     * written in every case.
     */
    private void writeBorderLine(Color color, int type, float width, Element d){

        String style = "none";

        if(!(width <= 0) && type != -2){
            style = typeName(type);
        }
        XmlElementHelper.setAttribute(d, "u", "类型", style);
        XmlElementHelper.setAttribute(d, "u", "颜色", UofAttributeUtil.toHexColor(color));
        XmlElementHelper.setAttribute(d, "u", "宽度", Float.toString(width));
    }

    /**
     * Writes a fill only for fill type 2 with a pattern index from 0 to 60. A fill index of 0 or
     * an unset fill writes nothing.
     */
    private void writeFillPattern(Element e, CellStyle style, boolean withPosition){
        if(style == null || style.fillSet == false || style.fillIndex == 0 ){
            return;
        }

        if(FillStyleUtil.hasFill(colorContext, 268435479, style.fillIndex)){
            if(FillStyleUtil.getFillType(colorContext, 268435479, style.fillIndex) == 2){
                Color backColor = FillStyleUtil.getBackColor(colorContext, 268435479, style.fillIndex);
                int styleIndex = FillStyleUtil.getPatternType(colorContext, 268435479, style.fillIndex);
                if(styleIndex < 0 || styleIndex > 60){
                    return;
                }

                // withPosition only changes the tag: t0138 is used when it is true, t0153 when it
                // is false.
                Element d = XmlElementHelper.addElement(e, (withPosition == false) ?"填充":"填充", withPosition ? "t0138" : "t0153");
                d = XmlElementHelper.addElement(d, "图案", "g0036", "类型 图形引用 前景色 背景色");
                // Pattern 0 writes only the background colour. Pattern 1 writes both colours with
                // no 类型. Higher patterns also write a named 类型.
                if(styleIndex == 0){
                    XmlElementHelper.setAttribute(d, "g0036", "背景色", UofAttributeUtil.toHexColor(backColor));
                }
                else{
                    Color forceColor = FillStyleUtil.getForeColor(colorContext, 268435479, style.fillIndex);
                    if(styleIndex == 1){
                        XmlElementHelper.setAttribute(d, "g0036", "前景色", UofAttributeUtil.toHexColor(forceColor));
                        XmlElementHelper.setAttribute(d, "g0036", "背景色", UofAttributeUtil.toHexColor(backColor));
                    }
                    else{
                        XmlElementHelper.setAttribute(d, "g0036", "类型", UofAttributeUtil.getNumberFormatName(styleIndex));
                        XmlElementHelper.setAttribute(d, "g0036", "前景色", UofAttributeUtil.toHexColor(forceColor));
                        XmlElementHelper.setAttribute(d, "g0036", "背景色", UofAttributeUtil.toHexColor(backColor));
                    }
                }
            }
        }
    }

    private Element buildTextTableProperties(Element element, AngleUnit textTable, Sheet tableModel, int align, int[] pad, Attributes attributes, TextTableShape position, float[] columnWidths) {
        // The indent stays 0 when the attribute is absent.
        float indent = 0.0F;
        Integer indentValue = (Integer) textTable.getObject(203, 10);
        if (indentValue != null) {
            indent = FontUtil.convertLength(indentValue) / 1000.0F;
        }
        Element tableElement = XmlElementHelper.addElement(element, "文字表属性", "t0129", "式样引用");
        try {
            Integer i = (Integer) textTable.getObject(203, 5);
            if (i != null && i > 0) {
                Element wElement = XmlElementHelper.addElement(tableElement, "宽度", "t0130", "绝对宽度 相对宽度");
                int widthValue = i;
                Object obj = textTable.getObject(203, 8);
                if (obj != null && ((Integer) obj).intValue() == 1) {
                    // 如果宽度为百分比，则显示百分比
                    float widthPercent = (float) widthValue / 1000;
                    // The percentage is the stored value divided by 1000 and capped at 600; for
                    // example, 50000 becomes 50.0.
                    if (widthPercent > 600) {
						widthPercent = 600;
					}
                    XmlElementHelper.setAttribute(wElement, "t0130", "相对宽度", Float.toString(widthPercent));
                } else {
                    // The converted absolute width is capped at 1584 after dividing by 1000.
                    float widthM = (float) FontUtil.convertLength(widthValue) / 1000;
                    if (widthM > 1584) {
						widthM = 1584;
					}
                    XmlElementHelper.setAttribute(wElement, "t0130", "绝对宽度", Float.toString(widthM));
                }
            }
            Element widthsElement =  XmlElementHelper.addElement(tableElement, "列宽集", "t0131");
            int len = columnWidths.length;
            for (int		k	=	0	;	k	<	len	;		k++)	{
				XmlElementHelper.setText(XmlElementHelper.addElement(widthsElement, "列宽", "t0132"), Float.toString(columnWidths[k]));
			}
            // Wrap, wrap margins and position are written only for a floating table whose
            // attribute 11 equals 1. Otherwise alignment and left indent are written instead.
            boolean wrap = attrHelper.isFloatingTable(attributes)
                    && Integer.valueOf(1).equals(textTable.getObject(203, 11));
            if (wrap)	{
				XmlElementHelper.setAttribute(XmlElementHelper.addElement(tableElement, "绕排", "t0135", "值"),
                        "t0135", "值", "around");
                if (wrap) {
                    Element aroundElement = XmlElementHelper.addElement(tableElement, "绕排边距", "t0139", "上 左 右 下");
                    float top = position.getTopDistance();
                    // Only positive distances are written; each one is converted to points.
                    if (top > 0.0F) {
                        XmlElementHelper.setAttribute(aroundElement, "t0139", "上", Float.toString(top / UnitConstants.UNITS_PER_POINT));
                    }
                    float left = position.getLeftDistance();
                    if (left > 0.0F) {
                        XmlElementHelper.setAttribute(aroundElement, "t0139", "左", Float.toString(left / UnitConstants.UNITS_PER_POINT));
                    }
                    float right = position.getRightDistance();
                    if (right > 0.0F) {
                        XmlElementHelper.setAttribute(aroundElement, "t0139", "右", Float.toString(right / UnitConstants.UNITS_PER_POINT));
                    }
                    float bottom = position.getBottomDistance();
                    if (bottom > 0.0F) {
                        XmlElementHelper.setAttribute(aroundElement, "t0139", "下", Float.toString(bottom / UnitConstants.UNITS_PER_POINT));
                    }
                }
                Element positionElement = XmlElementHelper.addElement(tableElement, "位置", "t0136");
                Element horizontalElement = XmlElementHelper.addElement(positionElement, "水平", "t0176", "相对于");
                byte hRelation = position.getHorizontalRelation();
                // Relation 0 is written as margin, 1 as page, and any other value as column.
                XmlElementHelper.setAttribute(horizontalElement, "t0176", "相对于",
                        hRelation == 0 ? "margin" : (hRelation == 1 ? "page" : "column"));
                byte hAlign = position.getHorizontalAlignment();
				// Alignment -1 writes an absolute position in points; any other value writes a
				// relative reference point instead.
				if (hAlign == -1) {
					XmlElementHelper.setAttribute(XmlElementHelper.addElement(horizontalElement, "绝对", "t0177", "值"),
                            "t0177", "值", Float.toString(position.getHorizontalPosition() / UnitConstants.UNITS_PER_POINT));
				} else {
					Element alignElement2 = XmlElementHelper.addElement(horizontalElement,
                            "相对", "t0178", "参考点 值");
					switch (hAlign) {
					case 1:
						XmlElementHelper.setAttribute(alignElement2, "t0178", "参考点",
								"center");
						break;
					case 2:
						XmlElementHelper.setAttribute(alignElement2, "t0178", "参考点",
								"right");
						break;
					case 4:
						XmlElementHelper.setAttribute(alignElement2, "t0178", "参考点",
								"right");
						break;
					default:
						XmlElementHelper.setAttribute(alignElement2, "t0178", "参考点",
								"left");
						break;
					}
				}// 水平位置结束

                Element verticalElement = XmlElementHelper.addElement(positionElement, "垂直", "t0179", "相对于");
                byte vRelation = position.getVerticalRelation();
				XmlElementHelper.setAttribute(verticalElement,
                        "t0179", "相对于", (vRelation == 0)?("margin"):((vRelation == 1)?("page"):("paragraph")));
                byte vAlign = position.getVerticalAlignment();
                if (vAlign == -1) {
                    XmlElementHelper.setAttribute(XmlElementHelper.addElement(verticalElement, "绝对", "t0180", "值"),
                            "t0180", "值", Float.toString(position.getVerticalPosition() / UnitConstants.UNITS_PER_POINT));
                } else {
                    Element vAlignElement = XmlElementHelper.addElement(verticalElement, "相对", "t0181", "参考点 值");
                    switch (vAlign) {
                    case 0:
                        XmlElementHelper.setAttribute(vAlignElement, "t0181", "参考点", "top");
                        break;
                    case 1:
                        XmlElementHelper.setAttribute(vAlignElement, "t0181", "参考点", "center");
                        break;
                    case 2:
                        XmlElementHelper.setAttribute(vAlignElement, "t0181", "参考点", "bottom");
                        break;
                    case 4:
                        XmlElementHelper.setAttribute(vAlignElement, "t0181", "参考点", "right");
                        break;
                    default:
                        XmlElementHelper.setAttribute(vAlignElement, "t0181", "参考点", "top");
                    }
                }// 垂直位置结束
			} else {
                // An out-of-range align falls back to 0 so the HORIZONTAL_ALIGNS lookup stays in
                // bounds. The left indent is written only when align is 0.
                if (align < 0 || align > 2) {
                    align = 0;
                }
                XmlElementHelper.setText(XmlElementHelper.addElement(tableElement, "对齐", "t0133"),
                        UofConstants.HORIZONTAL_ALIGNS[align]);
                if (align == 0) {
                    XmlElementHelper.setText(
                            XmlElementHelper.addElement(tableElement, "左缩进", "t0134"), Float.toString(indent));
                }
            }
			// Borders fall back to the default cell style when the table has none. The fill
			// pattern is looked up from the table again and gets that style as is.
			CellStyle style = styleTable.getStyle(tableModel.getStyleIndex());
            if (style == null) {
                style = FontUtil.getDefaultCellStyle(textTable);
            }
			writeBorders(tableElement, style);
            writeFillPattern(tableElement, styleTable.getStyle(tableModel.getStyleIndex()), true);
            Object isAutoFill = textTable.getObject(203, 6);
            // A missing attribute counts as auto-fit.
            if (isAutoFill == null || Integer.valueOf(1).equals(isAutoFill)) {
                XmlElementHelper.setAttribute(XmlElementHelper.addElement(tableElement, "自动调整大小", "t0140", "值"), "t0140", "值", "true");
            }

            // pad is ordered top, left, bottom, right, so index 3 is written as right and index 2
            // as bottom. Any array that is not exactly four long writes no default margin element,
            // and non-positive entries are written as "0".
            if (pad != null && pad.length == 4) {
                Element gapElement = XmlElementHelper.addElement(tableElement, "默认单元格边距", "t0141", "上 左 右 下");
                XmlElementHelper.setAttribute(gapElement, "t0141", "上", pad[0] > 0 ? Float.toString(pad[0] / 1000.0F) : "0");
                XmlElementHelper.setAttribute(gapElement, "t0141", "左", pad[1] > 0 ? Float.toString(pad[1] / 1000.0F) : "0");
                XmlElementHelper.setAttribute(gapElement, "t0141", "右", pad[3] > 0 ? Float.toString(pad[3] / 1000.0F) : "0");
                XmlElementHelper.setAttribute(gapElement, "t0141", "下", pad[2] > 0 ? Float.toString(pad[2] / 1000.0F) : "0");
            }
            Integer rowGap = (Integer) textTable.getObject(203, 0);
            // -1 is kept and written as a gap of 0. Zero and other negative values write no
            // spacing element.
            if(rowGap!=null&&(rowGap.intValue()>0||rowGap.intValue()==-1))	{
				float	gap	=	rowGap.intValue()==-1?0:(float)FontUtil.convertLength(rowGap.intValue())/1000;
				XmlElementHelper.setText(XmlElementHelper.addElement(tableElement,"默认单元格间距","t0142"),Float.toString(gap));
			}
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return tableElement;
    }


    /**
     * 生成行属性
     */
    private Element buildRowProperties(Element	rowsElement,	int row,	Sheet	tableModel)	throws Exception {
        Element	rowElement	=	XmlElementHelper.addElement(rowsElement,	"行",	"t0143");
        Element	rowPropElement	=	XmlElementHelper.addElement(rowElement,	"表行属性",	"t0144");
        try	{
            int	height	=	tableModel.getRowAttribute(row,	16260);
            // Integer.MAX_VALUE stands for no height and is treated like 0, so no height element
            // is written.
            if	(height	==	Integer.MAX_VALUE)	{
				height	=	0;
			}
            if	(height	>	0)	{
				String	heightStr	=	Float.toString((float)height/1000);
                Element	hElement	=	XmlElementHelper.addElement(rowPropElement, "高度", "t0145", "固定值 最小值");
                if (Integer.valueOf(1).equals(tableModel.getRowAttribute(row, 16269))) {
                    XmlElementHelper.setAttribute(hElement,	"t0145", "固定值", heightStr);
				} else {
					XmlElementHelper.setAttribute(hElement,	"t0145", "最小值", heightStr);
				}
			}
            if	(tableModel.getRowAttribute(row,	16261)	==	1)	{
				XmlElementHelper.setAttribute(XmlElementHelper.addElement(rowPropElement, "跨页", "t0146", "值"),
                        "t0146", "值", "true");
			}
            if	(tableModel.getRowAttribute(row,	16262)	==	1)	{
				XmlElementHelper.setAttribute(XmlElementHelper.addElement(rowPropElement, "表头行", "t0147", "值"),
                        "t0147", "值", "true");
			}
        }	catch	(Exception	e)	{
			ErrorLogger.log(e);
		}
        return rowElement;
    }


    /**
     * 创建单元格属性
     */
    private void buildCellProperties(Element	cellsElement,	AngleUnit	textTable,	Sheet	tableModel,	int	row,	int	col,int	numrow, int numcol, CellStyle frontCellStyle,
                                     CellRange span, boolean relativeWidth, boolean canEditCanIncONLY, int[] padData, CellStyle rowattrCellStyle) throws Exception {
        Element	cellElement	=	XmlElementHelper.addElement(cellsElement,	"单元格",	"t0148");
        Element	cellPropElement	=	XmlElementHelper.addElement(cellElement,	"单元格属性",	"t0149");
        try	{
            int	colWidth	=	tableModel.getCellAttribute(row,	col,	16265);
            // Integer.MAX_VALUE or a non-positive width writes no width element.
            if	(colWidth	!=	Integer.MAX_VALUE	&&	colWidth	>	0)	{
				Element	colWElement	=	XmlElementHelper.addElement(cellPropElement, "宽度", "t0150", "绝对值 相对值");
				if	(!relativeWidth)	{
                    int width = FontUtil.convertLength(colWidth);
					// The converted width is capped at 1584000 before dividing by 1000, which
					// matches the 1584 cap on the absolute table width.
					if	(width	>	1584000)	{
						width	=	1584000;
					}
                    XmlElementHelper.setAttribute(colWElement, "t0150", "绝对值", Float.toString(width/1000.0F));
				}	else	{
					// The relative width is capped at 100000, which is 100.0 after dividing by
					// 1000.
					if	(colWidth>100000){
						colWidth=100000;
					}
					XmlElementHelper.setAttribute(colWElement,	"t0150",	"相对值",	Float.toString((float)colWidth/1000));
				}
			}
            Element	marginElement	=	XmlElementHelper.addElement(cellPropElement, "单元格边距", "t0151", "上 左 右 下");
            // When attribute 16267 is 0, padding comes from the cell style, with a missing side
            // written as "0". Otherwise padData is used, read at indexes 0 to 3 in the same top,
            // left, bottom, right order as pad.
            if (tableModel.getCellAttribute(row, col, 16267) == 0) {
                XmlElementHelper.setAttribute(marginElement, "t0151", "上", frontCellStyle.hasTopPadding ? Float.toString(FontUtil.convertLength(frontCellStyle.topPadding) / 1000.0F) : "0");
                XmlElementHelper.setAttribute(marginElement, "t0151", "左", frontCellStyle.hasLeftPadding ? Float.toString(FontUtil.convertLength(frontCellStyle.leftPadding) / 1000.0F) : "0");
                XmlElementHelper.setAttribute(marginElement, "t0151", "右", frontCellStyle.hasRightPadding ? Float.toString(FontUtil.convertLength(frontCellStyle.rightPadding) / 1000.0F) : "0");
                XmlElementHelper.setAttribute(marginElement, "t0151", "下", frontCellStyle.hasBottomPadding ? Float.toString(FontUtil.convertLength(frontCellStyle.bottomPadding) / 1000.0F) : "0");
            } else if (padData != null && padData.length > 0) {
                XmlElementHelper.setAttribute(marginElement, "t0151", "上", Float.toString(padData[0] / 1000.0F));
                XmlElementHelper.setAttribute(marginElement, "t0151", "左", Float.toString(padData[1] / 1000.0F));
                XmlElementHelper.setAttribute(marginElement, "t0151", "右", Float.toString(padData[3] / 1000.0F));
                XmlElementHelper.setAttribute(marginElement, "t0151", "下", Float.toString(padData[2] / 1000.0F));
            }
            // 合并单元格的跨行跨列及结束位置
            int spanRow = 1, spanCol = 1;
            // tempRow and tempCol are the exclusive end row and end column of the cell, one past
            // row and col when there is no span. For example, row 2 with a row span of 3 gives 5.
            int tempRow = row + 1, tempCol = col + 1;
            if (span != null) {
                spanRow = span.getRowCount();
                if (spanRow > 1) {
                    tempRow = row + spanRow;
                }
                spanCol = span.getColumnCount();
                if (spanCol > 1) {
                    tempCol = col + spanCol;
                }
            }
			writeBordersWithDefaults(cellPropElement, frontCellStyle,
                    styleTable.getStyle(tableModel.getStyleIndex()), col, row, numcol, numrow, textTable, canEditCanIncONLY, tempCol, tempRow);
			writeFillPattern(cellPropElement, frontCellStyle, false);
            int valign = 0;
            // The cell's own vertical alignment wins over the row's. An out-of-range value falls
            // back to 0 so the VERTICAL_ALIGNS lookup stays in bounds, and 0 is used when neither
            // style sets one.
            if (frontCellStyle.hasVerticalAlign) {
                valign		=		frontCellStyle.verticalAlign;
                if (valign >= UofConstants.VERTICAL_ALIGNS.length || valign < 0) {
                    valign	=	0;
                }
            } else if (rowattrCellStyle != null && rowattrCellStyle.hasVerticalAlign) {
                valign	=	rowattrCellStyle.verticalAlign;
                if (valign >= UofConstants.VERTICAL_ALIGNS.length || valign < 0) {
                    valign	=	0;
                }
            }
            XmlElementHelper.setText(XmlElementHelper.addElement(cellPropElement, "垂直对齐方式", "t0154"),
                    UofConstants.VERTICAL_ALIGNS[valign]);
            // Spans of 1 are not written.
            if	(spanRow	>	1)	{
				XmlElementHelper.setAttribute(XmlElementHelper.addElement(cellPropElement, "跨行", "t0155", "值"),
						"t0155",	"值",	Integer.toString(spanRow));
			}
            if	(spanCol	>	1)	{
				XmlElementHelper.setAttribute(XmlElementHelper.addElement(cellPropElement, "跨列", "t0156", "值"),
						"t0156",	"值",	Integer.toString(spanCol));
			}
            XmlElementHelper.addBooleanChild(cellPropElement,	"自动换行",	"t0157",	"值",
					frontCellStyle.hasWrapText && frontCellStyle.wrapText);
            XmlElementHelper.addBooleanChild(cellPropElement, "适应文字", "t0158", "值",
                    frontCellStyle.hasShrinkToFit && frontCellStyle.shrinkToFit);
        }	catch	(Exception	e)	{
			ErrorLogger.log(e);
		}
        // Content paragraphs are written after the cell properties. Only content that is a
        // CellSpan, with a table present, produces paragraphs here; the span's row count gives the
        // number of paragraphs to read.
        Object	quote	=	TableShapeUtil.getCellContent(tableModel,	row,	col);
        if	(quote	instanceof	CellSpan	&&	textTable	!=	null)	{
			CellSpan	sp	=	(CellSpan)quote;
			int	start	=	sp.getStartIndex();
			int	end	=	start	+	sp.getRowSpan();
			for	(;	start	<	end;	start++)	{
				Object[]	runs	=	textTable.getParagraph(start);
				int	serial	=	textTable.getParagraphLength(start);
                // cellOffset is set only while the last paragraph of the span is written, so
                // writeParagraph sees the end offset of the cell there. It is reset to -1 after
                // every paragraph, so all earlier paragraphs see -1.
                if (start == end - 1) {
                    // 最后一个段落: 起始偏移加上各子元素长度
                    cellOffset = ((ParagraphElement)runs[0]).getStartOffset(context);
                    // Index 0 of runs holds the paragraph element, and the leaf runs follow it; a
                    // null entry ends the list. For example, a start offset of 40 with runs of
                    // length 3 and 5 gives 48.
                    for (int m = 1, mlen = runs.length; m < mlen; m++) {
                        LeafElement cds = (LeafElement)runs[m];
                        if (cds == null) {
                            break;
                        }
						cellOffset += cds.getLength();
					}
				}
				writeParagraph(cellElement, runs, serial, null, -1);
				cellOffset	=	-1;
			}
		}
    }

	protected void writeAutoNumbering(){
		// Key 52 holds numbering lists; a list that is null is skipped, but its index still sets
		// the id "bn" + i, so ids follow model positions and may have gaps.
		int listCount = attributeModel.getSlotCount(52);
		if(listCount <= 0)
			return;
		
		String parent_autoNumber = "UOF/式样集/自动编号集";
		Element parent = null;
		for(int i = 0; i < listCount; i++){
			NumberingList list = (NumberingList)attributeModel.getObject(52, i);
			if(list == null)
				continue;
			
			String listId = "bn" + i;
			Element elem_autoNumber = XmlElementHelper.addElement(numberingElement, "自动编号", "t0169", "标识符 名称 父编号引用 多级编号");
			XmlElementHelper.setAttribute(elem_autoNumber, "t0169", "标识符", listId);
			XmlElementHelper.setAttribute(elem_autoNumber, "t0169", "名称", listId);

			int fatherId = list.getParentIndex();
			// The parent reference is written only when the parent list index exists in the model,
			// so no reference points to an absent list.
			if(fatherId >= 0 && attributeModel.getObject(52, fatherId) != null)
				XmlElementHelper.setAttribute(elem_autoNumber, "t0169", "父编号引用", "bn" + fatherId);
			XmlElementHelper.setAttribute(elem_autoNumber, "t0169", "多级编号", (list.getLevelMode() == 0) ? "true" : "false");
			Element parent1 = null;
			// A single-level list exports one level, otherwise all nine; level j is read from
			// attribute key 53 + j.
			int max = list.isSingleLevel() ? 1 : 9;
			for(int j = 0; j < max; j++){
				Object attrObj = attributeModel.getObject(53 + j, i);
				NumberingLevel level = null;
				// When this level has no entry of its own, the list's first level (key 53) is used
				// instead. If both are null, level stays null and the getter below throws into the
				// catch, so that level is logged and skipped.
				if(attrObj != null)
					level = (NumberingLevel)attrObj;
				else{
					attrObj = attributeModel.getObject(53, i);
					if(attrObj != null)
						level = (NumberingLevel)attrObj;
				}
				try{
					Element elem_levels = XmlElementHelper.addElement(elem_autoNumber, "级别", "t0159", "级别值 编号对齐方式 尾随字符");
					XmlElementHelper.setAttribute(elem_levels, "t0159", "级别值", Integer.toString(j + 1));
					Element elem_levelExts = XmlElementHelper.addElement(null, "级别扩充", "w0004", "级别值 编号大小百分比 重新编号的级别");
					XmlElementHelper.setAttribute(elem_levelExts, "w0004", "级别值", Integer.toString(j + 1));
					boolean aFlag = false;

					//对齐方式
					byte b = level.getAlignment();
					// An out-of-range alignment code falls back to index 0 so the table lookup
					// never throws; the follow-char lookup below does the same.
					if((b < 0) || (b >= UofConstants.ALIGNMENTS.length))
						b = 0;
					XmlElementHelper.setAttribute(elem_levels, "t0159", "编号对齐方式", UofConstants.ALIGNMENTS[b]);
					//尾随符
					b = level.getFollowChar();
					if((b < 0) || (b >= UofConstants.FOLLOW_CHARS.length))
						b = 0;
					XmlElementHelper.setAttribute(elem_levels, "t0159", "尾随字符", UofConstants.FOLLOW_CHARS[b]);
					//是否是符号项目符号，图形项目符号
					boolean imageBullet = false;
					if(level.getNumberType() == 23){
						imageBullet = true;

						if(!level.isPictureBullet()){
							Element elem_numberBulletStyle = XmlElementHelper.createElement(elem_levels, "项目符号", "t0171");
							String style = String.valueOf(level.getFormatChars());
							XmlElementHelper.setText(elem_numberBulletStyle, style);
						}
					}
					short[] sArray = level.getFontAttributes();
					if((sArray != null) && (sArray.length > 0)){
						Element elem_fontStyles = XmlElementHelper.addElement(elem_levels, "符号字体", "t0160", "式样引用");
						if(writeCharFormat(elem_fontStyles, sArray, elem_levelExts) && !aFlag)
							aFlag = true;
					}

					//链接式样
					int styleId = level.getLinkedStyleId();
					// In mode 1 a linked style is referenced only when its id appears in
					// columnWidths; a repeated id adds one reference per match.
					if((mode == 1) && (styleId != -1) && (columnWidths != null)){
						int num = columnWidths.length;
						for(int k = 0; k < num; k++)
							if(styleId == columnWidths[k]){
								Element elem_style = XmlElementHelper.createElement(elem_levels, "链接式样引用", "t0161");
								XmlElementHelper.setText(elem_style, "id" + Integer.toString(styleId));
							}
					}

					if(imageBullet){
						//图形项目符号引用
						if(level.isPictureBullet()){
							String path = level.getPicturePath();
							// Picture bullets with no path write no picture reference. A relative
							// path is resolved against the base path before the format check, and
							// unsupported formats are converted first.
							if((path != null) && (path.length() > 0)){
								if(!level.isAbsolutePath())
									path = ControlSystem.getBasePath().concat(path);
								if(!ValueFormatter.isSupportedImage(path)){
									//图片格式不支持时，转换图片后保存
									path = ValueFormatter.convertImage(level, 2);
								}
								String id = imageWriter.writeResource(null, path, false);
								Element elem_pictureBulletRef = XmlElementHelper.addElement(elem_levels, "图片符号引用", "t0164", "宽度 高度");
								XmlElementHelper.setText(elem_pictureBulletRef, id);
							}
						}
					}else{
						//非图形项目符号(-号项目符号或数字编号)
						if(((b = level.getNumberType()) > -1) && (b != 127)){
							String style = getListStyleName(b);

							if(style.length() == 0)
								style = UofConstants.NUMBER_FORMATS[0];
							Element elem_numberStyle = XmlElementHelper.createElement(elem_levels, "编号格式", "t0162");
							XmlElementHelper.setText(elem_numberStyle, style);
						}

						//编号格式表示:
						char[] chars = level.getFormatChars();
						if((chars != null) && (chars.length > 0)){
							Element elem_numberDisplayExpression = XmlElementHelper.createElement(elem_levels, "编号格式表示", "t0163");
							StringBuffer temp = new StringBuffer();
							// Format chars 0 to 8 are placeholders for level numbers and are
							// written as %1 to %9; for example chars {0,'.',1} become "%1.%2". Any
							// other char is copied as literal text.
							for(int k = 0, lng = chars.length; k < lng; k++)
								if((chars[k] >= 0) && (chars[k] <= 8))
									temp.append("%" + (chars[k] + 1));
								else
									temp.append(chars[k]);
							XmlElementHelper.setText(elem_numberDisplayExpression, temp.toString());
						}
					}

					//缩进:
					Element elem_position = XmlElementHelper.createElement(elem_levels, "缩进", "t0165");
					Element elem_left = XmlElementHelper.createElement(elem_position, "左", "t0182");
					Element elem_absolute_left = XmlElementHelper.addElement(elem_left, "绝对", "t0185", "值");
					float f = level.getLeftIndent();
					XmlElementHelper.setAttribute(elem_absolute_left, "t0185", "值", Float.toString(f));

					Element elem_rowHead = XmlElementHelper.createElement(elem_position, "首行", "t0184");
					Element elem_absolute_rowHead = XmlElementHelper.addElement(elem_rowHead, "绝对", "t0189", "值");
					// The first-line value is the left indent minus the hanging indent; for
					// example a left indent of 21.0 with a hanging indent of 21.0 gives 0.0.
					f = level.getLeftIndent() - level.getHangingIndent();
					XmlElementHelper.setAttribute(elem_absolute_rowHead, "t0189", "值", Float.toString(f));

					//制表符位置:
					Element elem_tabPlaceStop = XmlElementHelper.createElement(elem_levels, "制表符位置", "t0166");
					f = level.getTabPosition();
					XmlElementHelper.setText(elem_tabPlaceStop, Float.toString(f));

					//起始编号:
					Element elem_startNumber = XmlElementHelper.createElement(elem_levels, "起始编号", "t0167");
					int num = level.getStartValue();
					// A negative start value is written as 1.
					num = (num < 0)? 1 : num;
					XmlElementHelper.setText(elem_startNumber, Integer.toString(num));

					//正规格式:
					if(level.isLegalFormat()){
						XmlElementHelper.addBooleanChild(elem_levels, "正规格式", "t0168", "值", true);
					}

					//编号大小百分比：
					num = level.getSizePercent();
					if(num > 0){
						XmlElementHelper.setAttribute(elem_levelExts, "w0004", "编号大小百分比", Integer.toString(num));
						aFlag = true;
					}
					//重新编号级别:
					if(level.isRestartAfterLevel()){
						b = level.getRestartLevel();
						// The restart level is written only when it is above 0 and below the
						// current level index j; otherwise nothing is written for it.
						if((b > 0) && (b < j)){
							XmlElementHelper.setAttribute(elem_levelExts, "w0004", "重新编号的级别", Integer.toString(b));
							aFlag = true;
						}
					}else if(j > 0){
						XmlElementHelper.setAttribute(elem_levelExts, "w0004", "重新编号的级别", Integer.toString(0));
						aFlag = true;
					}
					// The extension element for a level is attached only when something was
					// written to it. The parent extension nodes are created lazily, once for the
					// whole method and once per list, so lists with no extension data add nothing.
					if(aFlag){
						if (parent1 == null){
							if(parent == null)
								parent = addExtension(parent_autoNumber);
							parent1 = XmlElementHelper.addElement(parent, "自动编号扩充", "w0003", "编号引用");
							XmlElementHelper.setAttribute(parent1, "w0003", "编号引用", listId);
						}
						parent1.add(elem_levelExts);
					}
				}
				catch(Exception e){
					ErrorLogger.log(e);
				}
			}
		}

	}
	
	/**
	 * 获取前景色和背景色
	 * @param attr	属性
	 * @param attr_display	显示属性
	 * @param foregroundAttr	是否前景色
	 */
	protected Color resolveColor(Attributes attr, Attributes attr_display, boolean foregroundAttr){
		// attr不为空的时候，无论显示属性是否存在背景色或前景色，attr的优先级高
		if (attr != null){
			// Explicit colour keys in attr take priority over attr_display. A theme index in 0 to
			// 7 with a theme available gives the theme colour; otherwise the direct colour of attr
			// is returned.
			if ((foregroundAttr && (ArrayUtil.hasAttribute(attr, -299, context) 
					|| ArrayUtil.hasAttribute(attr, -266, context)))
					|| (!foregroundAttr && (ArrayUtil.hasAttribute(attr, -303, context) 
							|| ArrayUtil.hasAttribute(attr, -7, context)))) {
				int value = (foregroundAttr ? attrHelper.getForegroundThemeIndex(attr) : attrHelper.getBackgroundThemeIndex(attr));
				ChartInfo colorTheme = getColorTheme();
				if (colorTheme != null && value >= 0 && value <= 7)	//主题颜色的代码应该在0到7之间
					return colorTheme.getColor(value);
				else
					return foregroundAttr ? attrHelper.getForegroundColor(attr) : attrHelper.getBackgroundColor(attr);
			}

			if ((foregroundAttr && ArrayUtil.hasAttribute(attr_display, -266, context)) 
					|| (!foregroundAttr && ArrayUtil.hasAttribute(attr_display, -7, context))) {
				int value = (foregroundAttr ? attrHelper.getForegroundThemeIndex(attr_display) : attrHelper.getBackgroundThemeIndex(attr_display));
				ChartInfo colorTheme = getColorTheme();
				if (colorTheme != null && value >= 0 && value <= 7)	//主题颜色的代码应该在0到7之间
					return colorTheme.getColor(value);
			}else if ((foregroundAttr && !ArrayUtil.hasAttribute(attr_display, -299, context)) || (!foregroundAttr && !ArrayUtil.hasAttribute(attr_display, -303, context))) {
				int style = attrHelper.getStyleIndex(attr_display);
				if (style > 0) {
					short[] atrs = (short[]) attributeModel
							.getObject(50, style);
					if (atrs != null){
						attr = new AttrSet(atrs);
						if ((foregroundAttr && ArrayUtil.hasAttribute(attr, -266, context)) 
								|| (!foregroundAttr && ArrayUtil.hasAttribute(attr, -7, context))){
							int value = (foregroundAttr ? attrHelper.getForegroundThemeIndex(attr) : attrHelper.getBackgroundThemeIndex(attr));
							ChartInfo colorTheme = getColorTheme();
							if (colorTheme != null && value >= 0 && value <= 7)	//主题颜色的代码应该在0到7之间
								return colorTheme.getColor(value);
						}
					}
				}
			}
		}

		// Null means no colour could be resolved, including every case where attr is null.
		return null;
	}



	/**
	 * 子类需要提供颜色主题信息才能支持根据颜色主题取颜色
	 */
	protected ChartInfo getColorTheme(){
		return null;
	}
	
	protected void setModel(AngleUnit attrModel){
		attributeModel = attrModel;
	}

	/**
	 * 导出连接线规则
	 */
	public void writeConnectorRules(){
		if(shapes == null)
			return;
		int count = shapes.size();
		if(count == 0)
			return;
		// Every entry in shapes is cast to a connector below, so the list may hold only objects
		// whose shape is a ConnectorShape.
		DrawingObject[] object = new DrawingObject[count];
		shapes.toArray(object);
		Element connector = null;
		String parent = "连接线规则";
		// The extension node is created only when at least one connector exists.
		connector = addExtension(parent);

		for( int i = 0; i < object.length; i++){
			DrawingObject obj = object[i];
			Element elem_connect = XmlElementHelper.createElement(connector, "连接线规则", "o004");
			int tempId = obj.getId();  //对象id
			// Object ids are mapped through the image writer, so it must have exported these
			// objects before this runs.
			XmlElementHelper.setAttribute(elem_connect, "o004", "对象id", imageWriter.objectIds.get(tempId));

			ConnectorShape sl = (ConnectorShape) obj.getShape();
			DrawingObject beginOb = sl.getStartObject();
			DrawingObject endOb = sl.getEndObject();
			int beginPort = sl.getStartPort();
			int endPort = sl.getEndPort();
			if(beginOb != null){
				tempId = beginOb.getId();
				XmlElementHelper.setAttribute(elem_connect, "o004", "连接线始端对象id", imageWriter.objectIds.get(tempId));
			}
			if(endOb != null){
				tempId = endOb.getId();
				XmlElementHelper.setAttribute(elem_connect, "o004", "连接线终端对象id", imageWriter.objectIds.get(tempId));
			}

			XmlElementHelper.setAttribute(elem_connect, "o004", "始端对象连接点索引", Integer.toString(beginPort));
			XmlElementHelper.setAttribute(elem_connect, "o004", "终端对象连接点索引", Integer.toString(endPort));
		}
	}
	
	/**
	 * 清空
	 */
	public void reset(){
		// In mode 1, entries for keys 48 and 26 added past columnCount and minListCount are
		// removed, from the end backwards so the remaining indices stay valid.
		if(mode == 1){
			if(attributeModel != null){
				int count = attributeModel.getSlotCount(48);
				if(count > columnCount)
					for(int i = count - 1; i >= columnCount; i--)
						attributeModel.removeAttr(48, i);
				count = attributeModel.getSlotCount(26);
				if(count > minListCount)
					for(int i = count - 1; i >= minListCount; i--)
						attributeModel.removeAttr(26, i);
			}
		}

		documentContext = null;
		root = null;
		currentPath = null;
		bookmarkParent = null;
		fontElement = null;
		numberingElement = null;
		colorElement = null;
		borderElement = null;
		objectsElement = null;
		bodyElement = null;
		headerElement = null;
		extensionElement = null;
		bodyElement2 = null;
		colorIndexRoot = null;
		currentId = null;
		context = null;
		auxModel = null;
		attributeModel = null;
		attrHelper = null;
		// The image writer is reset before it is released.
		if(imageWriter != null){
			imageWriter.reset();
			imageWriter = null;
		}
		if(fontNames != null){
			fontNames.clear();
			fontNames = null;
		}
		if(fontObjects != null){
			fontObjects.clear();
			fontObjects = null;
		}
		if(bookmarkRefs != null){
			bookmarkRefs.clear();
			bookmarkRefs = null;
		}
		defaultAttrs = null;
		defaultFontAttr = null;
		attributes = null;
		currentRunStyle = null;
		if(elementIds != null){
			elementIds.clear();
			elementIds = null;
		}
		if(bodyRanges != null){
			bodyRanges.clear();
			bodyRanges = null;
		}
		if(altIntSet != null){
			altIntSet.clear();
			altIntSet = null;
		}
		if(boolFlags != null){
			boolFlags.clear();
			boolFlags = null;
		}
		cellInfo = null;
		if(fields != null){
			fields.clear();
			fields = null;
		}
		if(positions != null){
			positions.clear();
			positions = null;
		}
		if(pageRefs != null){
			pageRefs.clear();
			pageRefs = null;
		}
		if(paraRanges != null){
			paraRanges.clear();
			paraRanges = null;
		}
		if(enabledFlags != null){
			enabledFlags.clear();
			enabledFlags = null;
		}
		if(names != null){
			names.clear();
			names = null;
		}
		if(positionNames != null){
			positionNames.clear();
			positionNames = null;
		}
		if(activePositions != null){
			activePositions.clear();
			activePositions = null;
		}
		if(bookmarkEnds != null){
			bookmarkEnds.clear();
			bookmarkEnds = null;
		}
		if(bookmarkNames != null){
			bookmarkNames.clear();
			bookmarkNames = null;
		}
		if(bookmarkIds != null){
			bookmarkIds.clear();
			bookmarkIds = null;
		}
		if(bookmarkRefNames != null){
			bookmarkRefNames.clear();
			bookmarkRefNames = null;
		}
		if(indexIds != null){
			indexIds.clear();
			indexIds = null;
		}
		if(countIds != null){
			countIds.clear();
			countIds = null;
		}
		if(ids != null){
			ids.clear();
			ids = null;
		}
		if(boundRanges != null){
			boundRanges.clear();
			boundRanges = null;
		}
		if(activeAnnotations != null){
			activeAnnotations.clear();
			activeAnnotations = null;
		}
		if(ends != null){
			ends.clear();
			ends = null;
		}
		if(commentIds != null){
			commentIds.clear();
			commentIds = null;
		}
		if(commentRefIds != null){
			commentRefIds.clear();
			commentRefIds = null;
		}
		if(autoNumberedFlags != null){
			autoNumberedFlags.clear();
			autoNumberedFlags = null;
		}
		styleTable = null;
		// idMap is static, so clearing it here also clears it for every other instance of this
		// class.
		if(idMap != null){
			idMap.clear();
			idMap = null;
		}
		colorContext = null;
		xmlWriter = null;
		columnWidths = null;
		if(shapes != null){
			shapes.clear();
			shapes = null;
		}
		if(pendingBlocks != null){
			pendingBlocks.clear();
			pendingBlocks = null;
		}
		if(blockTracker != null){
			blockTracker.clear();
			blockTracker = null;
		}
	}
}
