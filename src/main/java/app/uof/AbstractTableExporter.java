package app.uof;

import emo.document.resources.DocumentInfoStrings;
import emo.base.font.FontConstants;
import emo.wp.model.ParagraphTypes;
import emo.fc.log.ErrorLogger;
import emo.fc.util.BitUtil;
import emo.fc.util.IntPairList;
import emo.graphics.objects.SolidObject;
import emo.core.AngleUnit;
import emo.core.BarKey;
import emo.core.props.DocumentProperties;
import emo.core.IndexedMap;
import emo.core.AttrStore;
import emo.ss.model.style.StyleRepository;
import emo.doc.container.RichTextContainer;
import emo.doc.model.AreaRef;
import emo.doc.model.ObjectName;
import emo.doc.model.FontSource;
import emo.doc.model.AttributeWriter;
import emo.doc.model.ParagraphNode;
import emo.text.font.PanoseObject;
import emo.text.model.FormulaNode;
import emo.text.model.Attributes;
import emo.text.model.AttrSet;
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

public abstract class AbstractTableExporter {
	private int bufferSize = 1024;

	/**
	 * 上下文
	 */
	protected FontSource context;

	protected AttributeWriter attrHelper;
	
	protected AngleUnit auxModel;

	protected AngleUnit attributeModel;

	private Vector<String> fontNames = new Vector<String>();
	private Vector<PanoseObject> fontObjects = new Vector<PanoseObject>();
	
	protected AttrSet defaultFontAttr = new AttrSet(FontConstants.DEFAULT_ATTRS);
	protected Attributes defaultAttrs = new AttrSet(FontConstants.DEFAULT_ATTRS);


	protected boolean hasContent;

	protected Attributes currentRunStyle;
	
	private Attributes attributes;

	/**
	 * true 表明没有拟写入的文字片段了
	 */
	private boolean flag;
	protected boolean hasFlag;

	protected Vector<Long> elementIds;

	protected IntPairList bodyRanges;

	protected IntPairList altIntSet;
	protected Vector<Boolean> boolFlags;
	protected int count;
	protected int count2;
	protected UofStyleContext cellInfo;

	protected Vector<UOFField> fields;
	protected Vector<Long> positions;
	protected IntPairList pageRefs;
	
	protected IntPairList paraRanges;
	protected Vector<Boolean> enabledFlags;
	protected Vector<String> names;
	protected Vector<String> positionNames;


	private boolean hasBookmarks;
	private Vector<Long> activePositions;
	private Vector<Long> bookmarkEnds;
	private Vector<String> bookmarkNames;
	private Vector<String> bookmarkIds;
	private Vector<String> bookmarkRefNames;

	private boolean hasAnnotations;
	private Vector<Long> indexIds;
	private Vector<Long> countIds;
	private Vector<String> ids;
	private IntPairList boundRanges;
	
	protected String basePath;
	
	private boolean checkPrimaryRun;

	private boolean checkSecondaryRun;

	private Vector<Long> activeAnnotations;
	private Vector<Long> ends;
	private Vector<String> commentIds;
	private Vector<String> commentRefIds;
	private boolean hasCommentRanges;
	private boolean isBlank;
	private boolean inBlock;
	private int revisionCounter;

	protected int columnCount;
	
	protected int minListCount;

	private boolean dirty;
	
	private String currentSectionName;
	private int idCounter;

	private int[] bounds;
	private final int STATE_ROOT = 0;

	private final int STATE_BODY = 1;

	private final int STATE_NO = 2;

	private char[] buffer;
	private int bufferPos;
	
	private final int MODE_NONE = 0;
	
	private final int MODE_PARA = 1;
	
	private final int MODE_TABLE = 2;

	private final int MODE_SHAPE = 3;

	private final int MODE_CHART = 4;
	
	private final int MODE_TEXTBOX = 5;
	
	protected Stack<State> stateStack = new Stack<State>();

	private int[] currentKey = new int[3];
	
	protected BarKey documentContext;
	private final int STATE_NONE = 0;
	private int currentState = 0;
	
	protected final int KIND_PARA = 1;
	protected final int KIND_TABLE = 2;
	private final int KIND_SHAPE = 3;
	private final int KIND_CHART = 4;;
	private final int KIND_TEXTBOX = 5;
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
	protected FillWriter imageWriter;
	
	protected Element bodyElement;
	
	private StyleRepository styleTable;
	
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
		Element element = XmlElementHelper.addElement(this.extensionElement, "\u6269\u5c55", "u0051");
		Element element2 = XmlElementHelper.addElement(element, "\u8f6f\u4ef6\u540d\u79f0", "u0052");
		element2.addText("EIOffice");
		Element element3 = XmlElementHelper.addElement(element, "\u8f6f\u4ef6\u7248\u672c", "u0053");
		element3.addText("v1.33");
		Element element4 = XmlElementHelper.addElement(element, "\u6269\u5c55\u5185\u5bb9", "u0054");

		// A non-empty path wins; otherwise the path text depends on mode, with mode 1 falling to
		// the last branch.
		if (s != null && s.length() > 0) {
			Element element5 = XmlElementHelper.addElement(element4, "\u8def\u5f84", "u0065");
			element5.addText(s);
		} else if (this.mode == 0) {
			Element element5 = XmlElementHelper.addElement(element4, "\u8def\u5f84", "u0065");
			element5.addText("电子表格");
		} else if (this.mode == 2) {
			Element element5 = XmlElementHelper.addElement(element4, "\u8def\u5f84", "u0065");
			element5.addText("演示文稿");
		} else {
			Element element5 = XmlElementHelper.addElement(element4, "\u8def\u5f84", "u0065");
			element5.addText("文字处理");
		}

		Element element6 = XmlElementHelper.addElement(element4, "\u5185\u5bb9", "u0056");
		return element6;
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

		String lastSave = DocumentProperties.getLastAuthor(documentContext);
		XmlElementHelper.setText(header, XmlElementHelper.addElement(header, "\u6700\u540e\u4f5c\u8005", "u0006"), lastSave);

		String summary = DocumentProperties.getSummary(documentContext);
		XmlElementHelper.setText(header, XmlElementHelper.addElement(header, "\u6458\u8981", "u0007"), summary);

		String createTime = UofAttributeUtil.formatIsoDateTime(DocumentProperties.getCreationDate(documentContext));
		XmlElementHelper.setText(header, XmlElementHelper.addElement(header, "\u521b\u5efa\u65e5\u671f", "u0008"), createTime);

		int totalTime = DocumentProperties.getEditCount(documentContext);
		Element parent2 = XmlElementHelper.addElement(header, "\u7f16\u8f91\u6b21\u6570", "u0009");
		XmlElementHelper.setText(parent2, Integer.toString(totalTime));

		long totalTime2 = DocumentProperties.getEditTime(documentContext);
		// The edit time element is written only when the formatted creation date is non-null, even
		// though its value comes from the edit time.
		if (createTime != null) {
			Element element11 = XmlElementHelper.addElement(header, "\u7f16\u8f91\u65f6\u95f4", "u0010");
			XmlElementHelper.setText(header, element11, UofAttributeUtil.toIsoDuration(totalTime2));
		}
		Element item11 = XmlElementHelper.addElement(header, "\u521b\u5efa\u5e94\u7528\u7a0b\u5e8f", "u0011");
		XmlElementHelper.setText(item11, "EIOffice 2009");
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
			Element elment12 = XmlElementHelper.addElement(header, "\u7528\u6237\u81ea\u5b9a\u4e49\u5143\u6570\u636e\u96c6", "u0016");
			for (int i = 0; i < dataCount; i++) {
				Element element13 = XmlElementHelper.addElement(elment12, "\u7528\u6237\u81ea\u5b9a\u4e49\u5143\u6570\u636e", "u0017", "\u540d\u79f0 \u7c7b\u578b");
				XmlElementHelper.setAttribute(element13, "\u7528\u6237\u81ea\u5b9a\u4e49\u5143\u6570\u636e", "\u540d\u79f0", theNames[i]);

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
				XmlElementHelper.setAttribute(element13, "\u7528\u6237\u81ea\u5b9a\u4e49\u5143\u6570\u636e", "\u7c7b\u578b", UofConstants.DATA_TYPES[tempIndex]);
				XmlElementHelper.setText(element13, (String) documentContext.getProperty(theNames[i].concat(".value")));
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
						this.attributes = new AttrSet(this.colorContext.getAttribute(268435469, id));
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
						if (this.mode != 0 || !this.skipHidden || !RichTextContainer.getInstance(this.context
								.getDocument(), 12).getContent().getAttributeFilter().isHidden(rdc.getAttributes())) {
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
}
