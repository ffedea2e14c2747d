/*
 * Writes a workbook's calculation options, named ranges, cell styles and every sheet into an XML
 * element tree, then adds an extension block of per-sheet view, grouping, scenario, consolidation
 * and color-filter settings. buildBody drives the export. It writes named ranges and styles first,
 * so that sheet, column, row and cell elements can refer to style names. It then walks the sheets,
 * pointing the shared attributeModel, context and attrHelper at each sheet before writing it. Row
 * XML of each sheet is streamed to a temporary file by a second writer, and the file's path is
 * left in the tree as marker text. Per-sheet settings are gathered into hashtables keyed by sheet
 * id; writeCalcSettings turns them into extension elements at the end and clears them.
 */
package app.uof;

import emo.common.page.PageSetup;
import emo.common.page.UnitUtil;
import emo.io.encoding.XmlEncodings;
import emo.fc.log.ErrorLogger;
import emo.fc.util.BitUtil;
import emo.fc.util.IntPairList;
import emo.fc.util.ValueFormatter;
import emo.graphics.objects.DrawingObject;
import emo.graphics.objects.SolidObject;
import emo.registry.ClassRegistry;
import emo.doc.AngleUnit;
import emo.doc.AttrStore;
import emo.common.CellRange;
import emo.util.IndexedMap;
import emo.doc.TextValue;
import emo.calc.settings.CalcSettings;
import emo.ss.formula.FormulaFormatter;
import emo.ss.model.SheetFlags;
import emo.ss.model.Cell;
import emo.ss.model.ColorPalette;
import emo.ss.model.value.CellValueHolder;
import emo.ss.model.value.CellValueInfo;
import emo.ss.model.value.NamedRange;
import emo.ss.model.value.RichText;
import emo.ss.model.AttributeStore;
import emo.ss.model.style.CellStyle;
import emo.ss.model.util.FontFactory;
import emo.ss.model.style.StyleRepository;
import emo.ss.model.Sheet;
import emo.graphics.objects.ObjectUtil;
import emo.richtext.model.RichTextContainer;
import emo.doc.model.AreaRef;
import emo.doc.model.FontSource;
import emo.common.data.ObjectName;
import emo.text.model.Attributes;
import emo.text.model.FormulaNode;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;
import org.dom4j.io.EXMLWriter;
import org.dom4j.io.OutputFormat;

import compat.text.IntHashtable;

/**
 * Reads and writes state inherited from AbstractTableExporter: root, xmlWriter, imageWriter,
 * attributeModel, context, attrHelper, dirty2, and the container elements colorElement,
 * borderElement, fontElement, bookmarkParent, objectsElement and extensionElement. buildBody
 * detaches each of these containers at the end if it is still empty.
 */
public class UofSheetExporter extends AbstractTableExporter {
	/**
	 * Workbook being exported. It supplies the sheets, styles, named ranges and book-level
	 * attribute models, and writeCalcSettings and the scenario helpers look sheets up in it by id.
	 */
	private AttributeStore workbook;
	/**
	 * Cell style repository, set by initStyles; writeFormatCondition also fetches conditional
	 * styles from it.
	 */
	private StyleRepository cellStyles;
	/**
	 * Attribute store. Its slot 268435484 gives the number of cell styles, and its slot 268435479
	 * holds the fills passed to imageWriter.writeFill.
	 */
	private AttrStore attrStore;
	/**
	 * Sheet currently being written. buildBody sets it before writeSheet, and most write methods
	 * read it instead of taking a parameter.
	 */
	private Sheet currentSheet;
	/**
	 * Maps each exported CellStyle to its element name, "CELLSTYLE_" plus its slot index. It is
	 * reached through styleIndex, so a reference resolves as
	 * styleNames.get(styleIndex.get(index)).
	 */
	private Hashtable<CellStyle, String> styleNames;
	/**
	 * Maps a slot index to its CellStyle. It is filled only for slots that hold both an attribute
	 * object and a repository style; when an entry is missing, callers fall back to another style
	 * or to "DEFSTYLE".
	 */
	private IndexedMap styleIndex;
	/**
	 * Conditional-format style indexes already written as "CFSTYLE_n" elements. It is created
	 * lazily and keeps each such style from being written twice across all sheets.
	 */
	private IndexedMap conditionalStyleIndex;
	private OutputFormat outputFormat;
	/**
	 * Workbook-level s0122 container for the array and table formulas of all sheets; buildBody
	 * detaches it when nothing was added.
	 */
	private Element areaFormulaContainer;
	/**
	 * Table formula ranges of the current sheet, as {first row, first column, last row, last
	 * column}, as compared and spanned by writeTableFormula. loadTableFormulas reloads it for each
	 * sheet.
	 */
	private int[][] tableFormulas;
	/**
	 * Array formula ranges of the current sheet. loadArrayFormulas reloads it for each sheet, and
	 * it is null when the sheet has none.
	 */
	private CellRange[] arrayFormulas;
	/**
	 * Second writer, used only by writeRows to stream row elements to a temporary file, one file
	 * per sheet. The constructor sets it to UTF-8, with no newlines and no text trimming.
	 */
	protected EXMLWriter xmlWriter2;
	/**
	 * Names of the styles whose distributed flag is set. writeStyle collects them, and
	 * writeCalcSettings writes them as ss001 extension elements and then discards the list.
	 */
	private Vector<String> lockedStyleNames;
	/**
	 * One int array per sheet that has views: {sheet id, five 1/0 flags}. Flag 1 comes from
	 * activeViewAttr[3], 2 from activeViewAttr[1], 3 from activeViewAttr[2], 4 from viewAttr[5]
	 * and 5 from viewAttr[9]; all start at 1.
	 */
	private Vector<int[]> viewSettings;
	/**
	 * Maps a sheet id to {SheetFlags.isSummaryBelow, SheetFlags.isSummaryRight}, written later as
	 * the two ss004 attributes.
	 */
	private Hashtable<Integer, boolean[]> sheetFlags;
	/**
	 * Maps a sheet id to the resource name that imageWriter.writeResource returned for the sheet's
	 * background image.
	 */
	private Hashtable<Integer, String> backgroundImages;
	/**
	 * Maps a sheet id to the int array read from slot (210, 11); writeCalcSettings passes each id
	 * in it to writeScenario.
	 */
	private Hashtable<Integer, int[]> validationLists;
	/**
	 * Maps a sheet id to the int array from slot (210, 13). An entry is stored only when slot
	 * (221, 1) is a positive Integer, and each id is later passed to writeExternalRef.
	 */
	private Hashtable<Integer, int[]> mergeFormulas;
	/**
	 * Maps a sheet id to a flat array of (column, filter slot index) pairs, which writeConditions
	 * gathers for filter types 11 and 12.
	 */
	private Hashtable<Integer, int[]> colorFilters;
	/**
	 * Per-sheet lookup from "r<row>c<column>" (0-based) to the drawing objects of type 10 listed
	 * in slot (201, 43). writeSheetContent builds it and clears it after each sheet's rows;
	 * writeCell reads it.
	 */
	private Hashtable<String, SolidObject> commentsByPosition;

	/**
	 * Sets up xmlWriter2 and stores the workbook, then calls prepareExport on the store before any
	 * buildBody call can read it. Any exception while configuring xmlWriter2 is swallowed.
	 */
	public UofSheetExporter(AttributeStore attributeStore) {
		super(0, attributeStore.getDocument());

		try {
			this.xmlWriter2 = new EXMLWriter();
			OutputFormat outputFormat = this.xmlWriter2.getOutputFormat();
			outputFormat.setNewlines(false);
			outputFormat.setEncoding("UTF-8");
			outputFormat.setTrimText(false);
		} catch (Exception ignored) {
		}

		this.workbook = attributeStore;

		attributeStore.prepareExport();
	}

	/**
	 * Builds the whole workbook tree. Anything written through the inherited xmlWriter goes to a
	 * temporary object.xml file. Any exception is logged and stops the export at the point
	 * reached.
	 */
	@Override
	public void buildBody() {
		try {
			String path = BitUtil.createTempPath("object.xml");
			FileOutputStream stream = new FileOutputStream(new File(path));
			this.xmlWriter.setOutputStream(stream);
			Element workbookElement;

			// Named ranges and styles come before the sheets, because writeSheet, writeColumns,
			// writeRows and writeCell look up style names in the maps that initStyles fills.
			this.writeNamedRanges();

			this.initStyles();

			// Top-level u0049 element. Its s0000 child holds the calculation flags and the shared
			// containers that every sheet appends to.
			workbookElement = XmlElementHelper.addChild(this.root, "\u7535\u5b50\u8868\u683c", "u0049");
			Element calcOptions = XmlElementHelper.addChild(workbookElement, "\u516c\u7528\u5904\u7406\u89c4\u5219", "s0000");
			// The s0002 and s0003 flags are written only when true. s0124 below is always written,
			// as "true" or "false" from CalcSettings.isR1C1.
			if (CalcSettings.isPrecisionAsDisplayed(this.workbook.getDocument()))
				XmlElementHelper.setAttribute(XmlElementHelper.addElement(calcOptions, "\u7cbe\u786e\u5ea6\u4ee5\u663e\u793a\u503c\u4e3a\u51c6", "s0002", "\u503c"),
						"s0002", "\u503c", "true");

			if (CalcSettings.isDate1904(this.workbook.getDocument()))
				XmlElementHelper.setAttribute(XmlElementHelper.addElement(calcOptions, "\u65e5\u671f\u7cfb\u7edf-1904", "s0003", "\u503c"), "s0003", "\u503c",
						"true");

			// These three containers are created empty so that every sheet can append validations,
			// conditional formats and area formulas to them; each is removed further down if it
			// stays empty.
			Element validationContainer = XmlElementHelper.addChild(calcOptions, "\u6570\u636e\u6709\u6548\u6027\u96c6", "s0005");
			Element conditionalContainer = XmlElementHelper.addChild(calcOptions, "\u6761\u4ef6\u683c\u5f0f\u5316\u96c6", "s0016");
			this.areaFormulaContainer = XmlElementHelper.addChild(calcOptions, "\u533a\u57df\u516c\u5f0f\u96c6", "s0122");
			XmlElementHelper.setAttribute(XmlElementHelper.addElement(calcOptions, "\u662f\u5426RC\u5f15\u7528", "s0124", "\u503c"), "s0124", "\u503c",
					CalcSettings.isR1C1() ? "true" : "false");

			Element bodyElement = XmlElementHelper.addChild(workbookElement, "\u4e3b\u4f53", "s0024");
			Vector sheets = this.workbook.getSheets();
			// When the document has an AngleUnit for key 265537, its sheet model becomes the
			// working model and initialize runs once before the sheet loop; the loop then
			// overwrites attributeModel and context for each sheet.
			AngleUnit globalDrawingAttr = this.workbook.getDocument().getAngleUnit(265537);

			if (globalDrawingAttr != null) {
				this.attributeModel = globalDrawingAttr.getSheetModel();
				this.context = RichTextContainer.getContext(this.attributeModel, 7).getSource();
				this.initialize();
			}

			int count = sheets.size();

			for (int i = 0; i < count; i++) {
				// The working model, context and helper must be switched to this sheet before
				// anything is written. The array and table ranges must also be loaded first,
				// because writeCellValue looks formula anchors up in them.
				this.currentSheet = (Sheet) sheets.elementAt(i);
				this.attributeModel = this.currentSheet.getModel();
				this.context = RichTextContainer.getContext(this.attributeModel, 7).getSource();
				this.attrHelper = RichTextContainer.getContext(this.attributeModel, 7).getSource().getHelper();
				this.setModel(this.attributeModel);
				this.loadArrayFormulas(this.attributeModel);
				this.loadTableFormulas(this.attributeModel);
				// The sheet element is declared with five attribute names, which writeSheet fills.
				this.writeSheet(XmlElementHelper.addElement(bodyElement, "\u5de5\u4f5c\u8868", "s0025",
						"\u6807\u8bc6\u7b26 \u540d\u79f0 \u9690\u85cf \u80cc\u666f \u5f0f\u6837\u5f15\u7528"), validationContainer,
						conditionalContainer);

				// Per-sheet settings are only recorded here. writeCalcSettings writes them into
				// the extension block once all sheets are done.
				if (this.sheetFlags == null) {
					this.sheetFlags = new Hashtable();
				}

				this.sheetFlags.put(this.currentSheet.getId(), new boolean[]{SheetFlags.isSummaryBelow(this.attributeModel), SheetFlags.isSummaryRight(this.attributeModel)});
				Object backgroundValue = this.attributeModel.getObject(201, 26);

				// Only a TextValue in slot (201, 26) is treated as a background image. It is
				// formatted with ValueFormatter mode 3 and handed to imageWriter; nothing is
				// recorded when writeResource returns null.
				if ((backgroundValue != null) && (backgroundValue instanceof TextValue)) {
					String imageValue = ValueFormatter.format(backgroundValue, 3);
					String backgroundName = this.imageWriter.writeResource(null, imageValue, false);

					if (backgroundName != null) {
						if (this.backgroundImages == null) {
							this.backgroundImages = new Hashtable();
						}

						this.backgroundImages.put(this.currentSheet.getId(), backgroundName);
					}
				}

				// A non-null value must be an int array, since it is cast without a check.
				Object validationValue = this.attributeModel.getObject(210, 11);

				if (validationValue != null) {
					if (this.validationLists == null) {
						this.validationLists = new Hashtable();
					}

					this.validationLists.put(this.currentSheet.getId(), (int[]) validationValue);
				}

				Object mergeFlag = this.attributeModel.getObject(221, 1);

				// The Integer in slot (221, 1) must be positive for the id list in slot (210, 13)
				// to be kept; a null or zero value skips the sheet.
				if ((mergeFlag != null) && (((Integer) mergeFlag).intValue() > 0)) {
					Object mergeValue = this.attributeModel.getObject(210, 13);

					if (mergeValue != null) {
						if (this.mergeFormulas == null) {
							this.mergeFormulas = new Hashtable();
						}

						this.mergeFormulas.put(this.currentSheet.getId(), (int[]) mergeValue);
					}
				}
			}

			// When dirty2 is set, objectsElement gets marker text naming the temporary object.xml
			// file instead of inline content.
			if (this.dirty2) {
				this.objectsElement.addText("#RefFile@noEncode" + path);
			}

			// writeCalcSettings runs after the loop because it consumes the per-sheet tables. The
			// object stream is closed only after that, and writeFontTable then runs after every
			// registerFont call made while styles and sheets were written.
			this.writeCalcSettings();
			stream.close();
			stream = null;
			this.xmlWriter.close();
			this.writeFontTable();

			// Empty containers are detached so the output carries no empty elements. The area
			// formula container is tested with elements(); the others are tested with content(),
			// which also counts text such as the file marker.
			List validationItems = this.areaFormulaContainer.elements();

			if ((validationItems == null) || (validationItems.size() == 0)) {
				this.areaFormulaContainer.detach();
			}

			validationItems = validationContainer.content();

			if ((validationItems == null) || (validationItems.size() == 0)) {
				validationContainer.detach();
			}

			validationItems = conditionalContainer.content();

			if ((validationItems == null) || (validationItems.size() == 0)) {
				conditionalContainer.detach();
			}

			// The inherited containers can be null, so each one is checked before its content is
			// read.
			if (this.borderElement != null) {
				validationItems = this.borderElement.content();

				if ((validationItems == null) || (validationItems.size() == 0)) {
					this.borderElement.detach();
				}
			}

			if (this.colorElement != null) {
				validationItems = this.colorElement.content();

				if ((validationItems == null) || (validationItems.size() == 0)) {
					this.colorElement.detach();
				}
			}

			if (this.bookmarkParent != null) {
				validationItems = this.bookmarkParent.content();

				if ((validationItems == null) || (validationItems.size() == 0)) {
					this.bookmarkParent.detach();
				}
			}

			if (this.fontElement != null) {
				validationItems = this.fontElement.content();

				if ((validationItems == null) || (validationItems.size() == 0)) {
					this.fontElement.detach();
				}
			}

			if (this.objectsElement != null) {
				validationItems = this.objectsElement.content();

				if ((validationItems == null) || (validationItems.size() == 0)) {
					this.objectsElement.detach();
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Builds the extension scenario element from the data gathered during the sheet loop and
	 * clears each table once it is written, so it is meant to run once per export. The element
	 * returned by addExtension(null) receives all ss elements written here.
	 */
	private void writeCalcSettings() {
		Element scenario = null;

		// Each distributed-alignment style gets one ss001 element, which names the style and
		// carries the value "true".
		if (this.lockedStyleNames != null) {
			scenario = this.addExtension(null);
			int count = this.lockedStyleNames.size();

			for (int i = 0; i < count; i++) {
				Element styleElement = XmlElementHelper.addElement(scenario, "\u5355\u5143\u683c\u6837\u5f0f", "ss001",
						"\u6807\u8bc6\u7b26 \u4e24\u7aef\u5206\u6563\u5bf9\u9f50");
				XmlElementHelper.setAttribute(styleElement, "ss001", "\u6807\u8bc6\u7b26", this.lockedStyleNames.elementAt(i));
				XmlElementHelper.setAttribute(styleElement, "ss001", "\u4e24\u7aef\u5206\u6563\u5bf9\u9f50", "true");
			}

			this.lockedStyleNames.clear();
			this.lockedStyleNames = null;
		}

		// When there are no such styles, the extension element is created here, so scenario is
		// non-null for the rest of the method.
		if (scenario == null) {
			scenario = this.addExtension(null);
		}

		// ss002 is always written, with the calculation mode number and the
		// recalculate-before-save flag.
		Element viewElement = XmlElementHelper.addElement(scenario, "\u91cd\u65b0\u8ba1\u7b97", "ss002", "\u8ba1\u7b97\u6a21\u5f0f \u4fdd\u5b58\u91cd\u7b97");
		boolean recalcBeforeSave = CalcSettings.isRecalcBeforeSave();
		XmlElementHelper.setAttribute(viewElement, "ss002", "\u8ba1\u7b97\u6a21\u5f0f", Integer.toString(CalcSettings.getCalcMode()));
		XmlElementHelper.setAttribute(viewElement, "ss002", "\u4fdd\u5b58\u91cd\u7b97", recalcBeforeSave ? "true" : "false");

		if (this.viewSettings != null) {
			int count = this.viewSettings.size();

			for (int i = 0; i < count; i++) {
				int[] gridSettings;
				int[] settings = null;
				int[] viewPane = null;
				int[] freezePane = null;
				int[] zoomRatio = null;
				// Each entry is laid out as {sheet id, flag1..flag5}, and a flag is written as
				// "true" only when it equals 1. For example, {3, 1, 0, 1, 1, 1} writes sheetID 3
				// with the second attribute set to false.
				gridSettings = this.viewSettings.elementAt(i);
				int sheetId = gridSettings[0];
				Element sheetViewElement = XmlElementHelper.addElement(scenario, "\u5de5\u4f5c\u8868\u8bbe\u7f6e", "ss003",
						"sheetID \u663e\u793a\u5de5\u4f5c\u8868\u6807\u7b7e \u663e\u793a\u6c34\u5e73\u6eda\u52a8\u6761 \u663e\u793a\u5782\u76f4\u6eda\u52a8\u6761 \u663e\u793a\u884c\u53f7\u5217\u6807 \u663e\u793a\u96f6\u503c \u7b5b\u9009\u533a\u57df");
				XmlElementHelper.setAttribute(sheetViewElement, "ss003", "sheetID", Integer.toString(sheetId));
				XmlElementHelper.setAttribute(sheetViewElement, "ss003", "\u663e\u793a\u5de5\u4f5c\u8868\u6807\u7b7e", gridSettings[1] == 1 ? "true" : "false");
				XmlElementHelper.setAttribute(sheetViewElement, "ss003", "\u663e\u793a\u6c34\u5e73\u6eda\u52a8\u6761", gridSettings[2] == 1 ? "true" : "false");
				XmlElementHelper.setAttribute(sheetViewElement, "ss003", "\u663e\u793a\u5782\u76f4\u6eda\u52a8\u6761", gridSettings[3] == 1 ? "true" : "false");
				XmlElementHelper.setAttribute(sheetViewElement, "ss003", "\u663e\u793a\u884c\u53f7\u5217\u6807", gridSettings[4] == 1 ? "true" : "false");
				XmlElementHelper.setAttribute(sheetViewElement, "ss003", "\u663e\u793a\u96f6\u503c", gridSettings[5] == 1 ? "true" : "false");
				// The filter extent is read from the model of the sheet with this id, not from the
				// current attributeModel.
				AngleUnit sheetDrawingAttr = this.workbook.getSheetById(sheetId).getModel();

				int[] darkBorderExtent = (int[]) sheetDrawingAttr.getObject(216, 0);
				int[] strokeExtent = (int[]) sheetDrawingAttr.getObject(216, 1);

				// The filter extent attribute is written only when slot (216, 0) holds a non-empty
				// array.
				if ((darkBorderExtent != null) && (darkBorderExtent.length > 0)) {
					int[] rects = (int[]) sheetDrawingAttr.getObject(210, 9);

					// When there is an auto-filter list in slot (210, 9), the first range of its
					// first entry gives the start row. The end row is stretched to strokeExtent[1]
					// when that is larger: a range over rows 2 to 10 with strokeExtent {0, 15}
					// gives "2:15".
					if (rects != null) {
						CellRange range = (CellRange) sheetDrawingAttr.getObjects(rects[0])[0];

						if (range != null) {
							String extents;

							if ((strokeExtent != null) && (strokeExtent.length > 1)
									&& (strokeExtent[1] > range.getEndRow())) {
								extents = range.getStartRow() + ":" + strokeExtent[1];
							} else {
								extents = range.getStartRow() + ":" + range.getEndRow();
							}

							XmlElementHelper.setAttribute(sheetViewElement, "ss003", "\u7b5b\u9009\u533a\u57df", extents);
						}

						rects = null;
						darkBorderExtent = null;
					} else {
						// Without an auto-filter, the extent runs from the first array value minus
						// one to the last value, so {5, 8, 12} gives "4:12". The subtraction
						// happens before the string concatenation because the expression is
						// evaluated left to right.
						XmlElementHelper.setAttribute(sheetViewElement, "ss003", "\u7b5b\u9009\u533a\u57df",
								darkBorderExtent[0] - 1 + ":" + darkBorderExtent[(darkBorderExtent.length - 1)]);
					}
				}

				int[] sheetData = null;
				int[] groupSettings = null;
				Object autoFitSettings = null;

				// The summary-position flags recorded in buildBody become an ss004 child with two
				// true/false attributes.
				if (this.sheetFlags != null) {
					boolean[] autoFitSetting = this.sheetFlags.get(new Integer(sheetId));

					if (autoFitSetting != null) {
						Element groupElement = XmlElementHelper.addElement(sheetViewElement, "\u7ec4\u53ca\u5206\u7ea7\u663e\u793a", "ss004",
								"\u660e\u7ec6\u6570\u636e\u4e0b\u65b9 \u660e\u7ec6\u6570\u636e\u53f3\u4fa7");
						XmlElementHelper.setAttribute(groupElement, "ss004", "\u660e\u7ec6\u6570\u636e\u4e0b\u65b9", autoFitSetting[0] ? "true" : "false");
						XmlElementHelper.setAttribute(groupElement, "ss004", "\u660e\u7ec6\u6570\u636e\u53f3\u4fa7", autoFitSetting[1] ? "true" : "false");
					}
				}

				if (this.backgroundImages != null) {
					String backgroundName = this.backgroundImages.get(new Integer(sheetId));

					if (backgroundName != null) {
						Element imageElement = XmlElementHelper.addElement(sheetViewElement, "\u80cc\u666f\u56fe\u7247", "ss005",
								"\u56fe\u5f62\u5f15\u7528");
						XmlElementHelper.setAttribute(imageElement, "ss005", "\u56fe\u5f62\u5f15\u7528", backgroundName);
					}
				}

				// Each id recorded from slot (210, 11) becomes an ss010 scenario, all under one
				// ss008 element per sheet.
				if (this.validationLists != null) {
					int[] validationIds = this.validationLists.get(new Integer(sheetId));

					if (validationIds != null) {
						Element schemeElement = XmlElementHelper.addChild(sheetViewElement, "\u65b9\u6848\u96c6", "ss008");

						for (int scenarioId : validationIds) {
							this.writeScenario(schemeElement, scenarioId, sheetId);
						}
					}

					validationIds = null;
				}

				if (this.mergeFormulas != null) {
					int[] mergeIds = this.mergeFormulas.get(new Integer(sheetId));

					// The ss009 element first receives the option attributes from slot group 221,
					// then one ss012 child per recorded id.
					if (mergeIds != null) {
						Element mergeOptionsElement = XmlElementHelper.addElement(sheetViewElement, "\u5408\u5e76\u8ba1\u7b97", "ss009",
								"\u9996\u884c \u6700\u5de6\u5217 \u94fe\u63a5 \u51fd\u6570");
						this.writeMergeOptions(mergeOptionsElement, sheetId);

						for (int mergeId : mergeIds) {
							this.writeExternalRef(mergeOptionsElement, mergeId, sheetId);
						}
					}

					mergeIds = null;
				}

				if (this.colorFilters != null) {
					int[] colorFilterIds = this.colorFilters.get(new Integer(sheetId));

					// The color-filter array holds pairs, so j steps by two. For example, {2, 40,
					// 5, 41} writes one condition for column 2 with slot 40 and one for column 5
					// with slot 41.
					if (colorFilterIds != null) {
						Element colorFilterElement = XmlElementHelper.addChild(sheetViewElement, "\u989c\u8272\u7b5b\u9009", "ss013");
						int total = colorFilterIds.length;

						for (int j = 0; j < total; j += 2) {
							this.writeColorFilter(colorFilterElement, colorFilterIds[j], colorFilterIds[(j + 1)], sheetId);
						}
					}
				}
			}

			// These tables are cleared and dropped inside the viewSettings check, so they are
			// released only when at least one sheet had views.
			this.viewSettings.clear();
			this.viewSettings = null;

			if (this.sheetFlags != null) {
				this.sheetFlags.clear();
				this.sheetFlags = null;
			}

			if (this.colorFilters != null) {
				this.colorFilters.clear();
				this.colorFilters = null;
			}

			if (this.backgroundImages != null) {
				this.backgroundImages.clear();
				this.backgroundImages = null;
			}

			if (this.validationLists != null) {
				this.validationLists.clear();
				this.validationLists = null;
			}

			if (this.mergeFormulas != null) {
				this.mergeFormulas.clear();
				this.mergeFormulas = null;
			}
		}

		// writeConnectorRules may add further elements to the extension block after scenario.
		this.writeConnectorRules();

		// An empty scenario is removed by dropping the last element of extensionElement's element
		// list. dom4j returns that list backed by the element, so the removal changes the tree.
		if (scenario.elements().size() <= 0) {
			List extensionElements = this.extensionElement.elements();
			extensionElements.remove(extensionElements.size() - 1);
		}

		// The extension block is attached to root only when it has children; otherwise it is
		// emptied and the inherited field is set to null.
		if (this.extensionElement.elements().size() > 0) {
			this.root.add(this.extensionElement);
		} else {
			this.extensionElement.clearContent();
			this.extensionElement = null;
		}
	}

	/**
	 * Writes the default style as DEFSTYLE and one CELLSTYLE_i element per stored style, and fills
	 * styleIndex and styleNames for later lookups. When the style count is zero, both maps are
	 * created empty and no style element, not even DEFSTYLE, is written.
	 */
	private void initStyles() {
		this.cellStyles = this.workbook.getStyleRepository();
		this.attrStore = this.workbook.getAttrStore();

		int styleCount = this.attrStore.getSlotCount(268435484);

		if (styleCount == 0) {
			this.styleNames = new Hashtable();
			this.styleIndex = new IndexedMap();
			return;
		}

		// A capacity of count * 4 / 3 + 1 keeps the tables under the default 0.75 load factor; for
		// example, 30 styles give 41.
		this.styleNames = new Hashtable(styleCount * 4 / 3 + 1);
		this.styleIndex = new IndexedMap(styleCount * 4 / 3 + 1);
		// A missing default style is replaced by a new CellStyle, so a DEFSTYLE element is written
		// whenever the count is positive.
		CellStyle defaultStyle = this.workbook.getDefaultStyle();

		if (defaultStyle == null) {
			defaultStyle = new CellStyle();
		}

		this.writeStyle(defaultStyle, "DEFSTYLE", true);

		// Slots run from 1 to the count inclusive. An empty slot, or a null style from the
		// repository, gets no map entry, so references to it fall back to other styles.
		for (int i = 1; i <= styleCount; i++) {
			if (this.attrStore.getObject(268435484, i) != null) {
				CellStyle cellStyle = this.cellStyles.getStyle(i);

				if (cellStyle != null) {
					this.styleIndex.put(i, cellStyle);
					String styleName = "CELLSTYLE_" + i;
					this.writeStyle(cellStyle, styleName, true);
					((Hashtable) this.styleNames).put(cellStyle, styleName);
				}
			}
		}
	}

	/**
	 * Writes one u0046 style element under colorElement, then removes every child that ended up
	 * empty. includeFontAndAlignment is true for cell styles and false for conditional-format
	 * styles, which get no number-format attributes, font names, sizes or alignment. Exceptions
	 * are logged and leave the partly built element in place.
	 */
	private void writeStyle(CellStyle style, String styleName, boolean includeFontAndAlignment) {
		try {
			Element styleElement = XmlElementHelper.addElement(this.colorElement, "\u5355\u5143\u683c\u5f0f\u6837", "u0046",
					"\u6807\u8bc6\u7b26 \u540d\u79f0 \u7c7b\u578b");
			XmlElementHelper.setAttribute(styleElement, "s", "\u6807\u8bc6\u7b26", styleName);
			XmlElementHelper.setAttribute(styleElement, "s", "\u540d\u79f0", styleName);
			XmlElementHelper.setAttribute(styleElement, "s", "\u7c7b\u578b", UofConstants.SIZE_MODES[2]);
			Element fontElement = XmlElementHelper.addElement(styleElement, "\u5b57\u4f53\u683c\u5f0f", "s0113", "\u5f0f\u6837\u5f15\u7528");
			Element alignmentElement = XmlElementHelper.addChild(styleElement, "\u5bf9\u9f50\u683c\u5f0f", "s0114");
			Element formatElement = XmlElementHelper.addElement(styleElement, "\u6570\u5b57\u683c\u5f0f", "s0021", "\u5206\u7c7b\u540d\u79f0 \u683c\u5f0f\u7801");

			if (includeFontAndAlignment) {
				// The number category indexes NUMBER_CATEGORIES directly, and a null format code
				// falls back to that table's first entry.
				XmlElementHelper.setAttribute(formatElement, "s0021", "\u5206\u7c7b\u540d\u79f0", UofConstants.NUMBER_CATEGORIES[style.numberCategory]);
				XmlElementHelper.setAttribute(formatElement, "s0021", "\u683c\u5f0f\u7801", (style.formatCode == null ? UofConstants.NUMBER_CATEGORIES[0] : style.formatCode));
			}

			Element borderElement = XmlElementHelper.addChild(styleElement, "\u8fb9\u6846", "s0022");
			Element fillElement = XmlElementHelper.addChild(styleElement, "\u586b\u5145", "s0058");
			// The fill comes from slot 268435479 of the attribute store, at the style's fillIndex.
			this.imageWriter.writeFill(this.attrStore, 268435479, style.fillIndex, fillElement);
			this.writeFont(fontElement, style, includeFontAndAlignment);

			if (includeFontAndAlignment) {
				this.writeAlignment(alignmentElement, style);
			}

			this.writeBorders2(borderElement, style);

			// Distributed styles are remembered by name so that writeCalcSettings can emit their
			// ss001 extension elements.
			if (style.distributed) {
				if (this.lockedStyleNames == null) {
					this.lockedStyleNames = new Vector();
				}

				this.lockedStyleNames.addElement(styleName);
			}

			if (fontElement.elements().size() == 0) {
				fontElement.detach();
			}

			if (alignmentElement.elements().size() == 0) {
				alignmentElement.detach();
			}

			// The format element is kept only when it has exactly four attributes. That count
			// depends on addElement and on the two setAttribute calls above, which run only when
			// includeFontAndAlignment is true.
			if (formatElement.attributeCount() != 4) {
				formatElement.detach();
			}

			if (borderElement.elements().size() == 0) {
				borderElement.detach();
			}

			if (fillElement.elements().size() == 0) {
				fillElement.detach();
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Puts the t0088 font element, plus optional effect elements, directly under parent, which is
	 * the style's s0113 element. Each optional element is added only when its flag is set.
	 */
	private void writeFont(Element parent, CellStyle style, boolean includeFontAndAlignment) {
		Element fontElement = XmlElementHelper.addElement(parent, "\u5b57\u4f53", "t0088",
				"\u897f\u6587\u5b57\u4f53\u5f15\u7528 \u4e2d\u6587\u5b57\u4f53\u5f15\u7528 \u7279\u6b8a\u5b57\u4f53\u5f15\u7528 \u897f\u6587\u7ed8\u5236 \u5b57\u53f7 \u76f8\u5bf9\u5b57\u53f7 \u989c\u8272");

		// Font names go through registerFont, using the FontFactory defaults when the style names
		// no font. Both size attributes get the same fontSize value.
		if (includeFontAndAlignment) {
			XmlElementHelper.setAttribute(fontElement, "t0088", "\u897f\u6587\u5b57\u4f53\u5f15\u7528",
					this.registerFont(style.westernFont != null ? style.westernFont : FontFactory.DEFAULT_WESTERN_FONT));
			XmlElementHelper.setAttribute(fontElement, "t0088", "\u4e2d\u6587\u5b57\u4f53\u5f15\u7528",
					this.registerFont(style.eastAsianFont != null ? style.eastAsianFont : FontFactory.DEFAULT_EAST_ASIAN_FONT));
			XmlElementHelper.setAttribute(fontElement, "t0088", "\u5b57\u53f7", Float.toString(style.fontSize));
			XmlElementHelper.setAttribute(fontElement, "t0088", "\u76f8\u5bf9\u5b57\u53f7", Float.toString(style.fontSize));
		}

		// When hasFontColor is set but the color is null, the value "auto" is written.
		if (style.hasFontColor) {
			XmlElementHelper.setAttribute(fontElement, "t0088", "\u989c\u8272",
					style.fontColor != null ? UofAttributeUtil.toHexColor(style.fontColor) : "auto");
		}

		if (style.bold) {
			XmlElementHelper.setAttribute(XmlElementHelper.addElement(parent, "\u7c97\u4f53", "t0089", "\u503c"), "t0089", "\u503c",
					Boolean.toString(style.bold));
		}

		if (style.italic) {
			XmlElementHelper.setAttribute(XmlElementHelper.addElement(parent, "\u659c\u4f53", "t0090", "\u503c"), "t0090", "\u503c",
					Boolean.toString(style.italic));
		}

		if (style.strikethrough) {
			// Strikethrough types above 2 fall back to UNDERLINE_TYPES[1].
			XmlElementHelper.setAttribute(XmlElementHelper.addElement(parent, "\u5220\u9664\u7ebf", "t0094", "\u7c7b\u578b"), "t0094", "\u7c7b\u578b",
					UofConstants.UNDERLINE_TYPES[((style.strikethroughType > 2) ? 1 : style.strikethroughType)]);
		}

		if (style.underline) {
			// Underline types above 17 fall back to BORDER_LINE_STYLES[2]. Type 1 also sets the
			// third attribute to "true", and a color is added only when hasUnderlineColor is set.
			Element underlineElement = XmlElementHelper.addElement(parent, "\u4e0b\u5212\u7ebf", "t0095",
					"\u7c7b\u578b \u989c\u8272 \u5b57\u4e0b\u5212\u7ebf");
			XmlElementHelper.setAttribute(underlineElement, "t0095", "\u7c7b\u578b", UofConstants.BORDER_LINE_STYLES[((style.underlineType > 17) ? 2 : style.underlineType)]);

			if (style.hasUnderlineColor) {
				XmlElementHelper.setAttribute(underlineElement, "t0095", "\u989c\u8272", UofAttributeUtil.toHexColor(style.underlineColor));
			}

			if (style.underlineType == 1) {
				XmlElementHelper.setAttribute(underlineElement, "t0095", "\u5b57\u4e0b\u5212\u7ebf", "true");
			}
		}

		Element awakeElement;

		// Effect types 4 and 8 map to EMPHASIS_TYPES[0] and [1]; the initial value 2 is always
		// replaced, because only those two types enter this branch. Type 1 writes t0100, type 2
		// writes t0098, and type 3 writes both.
		if (style.hasEffect && ((style.effectType == 4) || (style.effectType == 8))) {
			awakeElement = XmlElementHelper.addElement(parent, "\u6d6e\u96d5", "t0099", "\u7c7b\u578b");
			int emphasisType = 2;

			if (style.effectType == 8) {
				emphasisType = 1;
			} else if (style.effectType == 4) {
				emphasisType = 0;
			}

			XmlElementHelper.setAttribute(awakeElement, "t0099", "\u7c7b\u578b", UofConstants.EMPHASIS_TYPES[emphasisType]);
		} else if (style.hasEffect && (style.effectType == 1)) {
			XmlElementHelper.setAttribute(XmlElementHelper.addElement(parent, "\u9634\u5f71", "t0100", "\u503c"), "t0100", "\u503c", "true");
		} else if (style.hasEffect && (style.effectType == 2)) {
			XmlElementHelper.setAttribute(XmlElementHelper.addElement(parent, "\u7a7a\u5fc3", "t0098", "\u503c"), "t0098", "\u503c", "true");
		} else if (style.hasEffect && (style.effectType == 3)) {
			XmlElementHelper.setAttribute(XmlElementHelper.addElement(parent, "\u7a7a\u5fc3", "t0098", "\u503c"), "t0098", "\u503c", "true");
			XmlElementHelper.setAttribute(XmlElementHelper.addElement(parent, "\u9634\u5f71", "t0100", "\u503c"), "t0100", "\u503c", "true");
		}

		// Caps type 2 maps to CAPS_TYPES[0] and type 1 maps to CAPS_TYPES[1]; any other value adds
		// no element.
		if (style.hasCaps && ((style.capsType == 2) || (style.capsType == 1))) {
			awakeElement = XmlElementHelper.addElement(parent, "\u9192\u76ee\u5b57\u4f53", "t0101", "\u7c7b\u578b");

			if (style.capsType == 2) {
				XmlElementHelper.setAttribute(awakeElement, "t0101", "\u7c7b\u578b", UofConstants.CAPS_TYPES[0]);
			} else if (style.capsType == 1) {
				XmlElementHelper.setAttribute(awakeElement, "t0101", "\u7c7b\u578b", UofConstants.CAPS_TYPES[1]);
			}
		}

		// Script type 1 maps to VERTICAL_POSITIONS[0] and type 2 to VERTICAL_POSITIONS[1]. Any
		// other value leaves the sentinel 2, and no element is written.
		if (style.hasScript) {
			int verticalPosition = 2;

			if (style.scriptType == 1) {
				verticalPosition = 0;
			} else if (style.scriptType == 2) {
				verticalPosition = 1;
			}

			if (verticalPosition != 2) {
				XmlElementHelper.setAttribute(XmlElementHelper.addElement(parent, "\u4e0a\u4e0b\u6807", "t0205", "\u503c"), "t0205", "\u503c", UofConstants.VERTICAL_POSITIONS[verticalPosition]);
			}
		}
	}

	/**
	 * Horizontal alignment, vertical alignment and text orientation are always written; the style
	 * values index the UofConstants tables directly.
	 */
	private void writeAlignment(Element parent, CellStyle style) {
		Element horizontalAlign = XmlElementHelper.addChild(parent, "\u6c34\u5e73\u5bf9\u9f50\u65b9\u5f0f", "s0115");
		XmlElementHelper.setText(parent, horizontalAlign, UofConstants.CELL_ALIGNS[style.horizontalAlign]);

		Element verticalAlign = XmlElementHelper.addChild(parent, "\u5782\u76f4\u5bf9\u9f50\u65b9\u5f0f", "s0116");
		XmlElementHelper.setText(parent, verticalAlign, UofConstants.CELL_VERTICAL_ALIGNS[style.verticalAlign]);
		Element indentSize;

		if (style.hasIndent) {
			indentSize = XmlElementHelper.addChild(parent, "\u7f29\u8fdb", "s0117");
			// Indents above 15 are written as 0.
			XmlElementHelper.setText(parent, indentSize, Integer.toString((style.indent > 15 ? 0 : style.indent)));
		}

		indentSize = XmlElementHelper.addChild(parent, "\u6587\u5b57\u65b9\u5411", "s0118");
		XmlElementHelper.setText(parent, indentSize,
				UofConstants.ORIENTATIONS[(style.verticalText ? 1 : 0)]);

		// Angles from 91 to 180 are shifted down by 90, and angles from -180 to -91 up by 90;
		// anything still outside -90..90 is dropped. For example, 135 becomes 45, -120 becomes
		// -30, and 200 writes no element.
		if (style.hasRotation) {
			int rotation = style.rotation;

			if ((rotation > 90) && (rotation <= 180)) {
				rotation -= 90;
			} else if ((rotation < -90) && (rotation >= -180)) {
				rotation += 90;
			}

			if ((rotation >= -90) && (rotation <= 90)) {
				Element rotationAngle = XmlElementHelper.addChild(parent, "\u6587\u5b57\u65cb\u8f6c\u89d2\u5ea6", "s0119");
				XmlElementHelper.setText(parent, rotationAngle, Integer.toString(rotation));
			}
		}

		if (style.wrapText) {
			Element autoWrapElement = XmlElementHelper.addElement(parent, "\u81ea\u52a8\u6362\u884c", "s0120", "\u503c");
			XmlElementHelper.setAttribute(autoWrapElement, "s0120", "\u503c", "true");
		}

		if (style.shrinkToFit) {
			Element shrinkElement = XmlElementHelper.addElement(parent, "\u7f29\u5c0f\u5b57\u4f53\u586b\u5145", "s0121", "\u503c");
			XmlElementHelper.setAttribute(shrinkElement, "s0121", "\u503c", "true");
		}
	}

	/**
	 * Writes up to six line elements, u0057 to u0062, in the order left, top, right, bottom, first
	 * diagonal, second diagonal. A line is written only when its has-flag is set and its style is
	 * non-negative; styles above 16 fall back to BORDER_STYLES[0].
	 */
	private void writeBorders2(Element parent, CellStyle style) {
		int borderStyle;

		Element leftElement;

		String leftEdge;

		float borderWidth;

		Color borderColor;

		if (style.hasLeftBorder && (style.leftBorderStyle >= 0)) {
			leftElement = XmlElementHelper.addElement(parent, "\u5de6", "u0057",
					"\u7c7b\u578b \u5bbd\u5ea6 \u8fb9\u8ddd \u989c\u8272 \u9634\u5f71");
			borderStyle = style.leftBorderStyle > 16 ? 0 : style.leftBorderStyle;
			leftEdge = UofConstants.BORDER_STYLES[borderStyle];
			borderWidth = style.leftBorderWidth;
			borderColor = style.leftBorderColor;
			this.writeBorderLine(leftElement, leftEdge, borderWidth, borderColor);
		}

		if (style.hasTopBorder && (style.topBorderStyle >= 0)) {
			leftElement = XmlElementHelper.addElement(parent, "\u4e0a", "u0058",
					"\u7c7b\u578b \u5bbd\u5ea6 \u8fb9\u8ddd \u989c\u8272 \u9634\u5f71");
			borderStyle = style.topBorderStyle > 16 ? 0 : style.topBorderStyle;
			leftEdge = UofConstants.BORDER_STYLES[borderStyle];
			borderWidth = style.topBorderWidth;
			borderColor = style.topBorderColor;
			this.writeBorderLine(leftElement, leftEdge, borderWidth, borderColor);
		}

		Element rightElement;

		if (style.hasRightBorder && (style.rightBorderStyle >= 0)) {
			rightElement = XmlElementHelper.addElement(parent, "\u53f3", "u0059",
					"\u7c7b\u578b \u5bbd\u5ea6 \u8fb9\u8ddd \u989c\u8272 \u9634\u5f71");
			borderStyle = style.rightBorderStyle > 16 ? 0 : style.rightBorderStyle;
			leftEdge = UofConstants.BORDER_STYLES[borderStyle];
			borderWidth = style.rightBorderWidth;
			borderColor = style.rightBorderColor;
			this.writeBorderLine(rightElement, leftEdge, borderWidth, borderColor);
		}

		if (style.hasBottomBorder && (style.bottomBorderStyle >= 0)) {
			rightElement = XmlElementHelper.addElement(parent, "\u4e0b", "u0060",
					"\u7c7b\u578b \u5bbd\u5ea6 \u8fb9\u8ddd \u989c\u8272 \u9634\u5f71");
			borderStyle = style.bottomBorderStyle > 16 ? 0 : style.bottomBorderStyle;
			leftEdge = UofConstants.BORDER_STYLES[borderStyle];
			borderWidth = style.bottomBorderWidth;
			borderColor = style.bottomBorderColor;
			this.writeBorderLine(rightElement, leftEdge, borderWidth, borderColor);
		}

		if (style.hasDiagonal1 && (style.diagonal1Style >= 0)) {
			rightElement = XmlElementHelper.addElement(parent, "\u5bf9\u89d2\u7ebf1", "u0061",
					"\u7c7b\u578b \u5bbd\u5ea6 \u8fb9\u8ddd \u989c\u8272 \u9634\u5f71");
			borderStyle = style.diagonal1Style > 16 ? 0 : style.diagonal1Style;
			leftEdge = UofConstants.BORDER_STYLES[borderStyle];
			borderWidth = style.diagonal1Width;
			borderColor = style.diagonal1Color;
			this.writeBorderLine(rightElement, leftEdge, borderWidth, borderColor);
		}

		if (style.hasDiagonal2 && (style.diagonal2Style >= 0)) {
			rightElement = XmlElementHelper.addElement(parent, "\u5bf9\u89d2\u7ebf2", "u0062",
					"\u7c7b\u578b \u5bbd\u5ea6 \u8fb9\u8ddd \u989c\u8272 \u9634\u5f71");
			borderStyle = style.diagonal2Style > 16 ? 0 : style.diagonal2Style;
			leftEdge = UofConstants.BORDER_STYLES[borderStyle];
			borderWidth = style.diagonal2Width;
			borderColor = style.diagonal2Color;
			this.writeBorderLine(rightElement, leftEdge, borderWidth, borderColor);
		}
	}

	/**
	 * The type attribute is always set. A negative width leaves out the width attribute, and a
	 * null color leaves out the color attribute: width 0.5 with no color writes only type and
	 * width.
	 */
	private void writeBorderLine(Element parent, String lineStype, float width,
								 Color color) {
		XmlElementHelper.setAttribute(parent, "u", "\u7c7b\u578b", lineStype);

		if (width >= 0.0F) {
			XmlElementHelper.setAttribute(parent, "u", "\u5bbd\u5ea6", Float.toString(width));
		}

		if (color != null) {
			XmlElementHelper.setAttribute(parent, "u", "\u989c\u8272", UofAttributeUtil.toHexColor(color));
		}


	}

	/**
	 * Writes one u0028 element under bookmarkParent for each NamedRange in slot 21 of the first
	 * book attribute model. Null entries are skipped, and a count below 1 writes nothing.
	 */
	private void writeNamedRanges() {
		AngleUnit globalDrawingAttr = this.workbook.getBookAttributes(0);
		int rangeCount = globalDrawingAttr.getSlotCount(21);

		if (rangeCount < 1) {
			return;
		}

		Element bookmarksRoot = this.bookmarkParent;
		Object namedObject = null;
		Element bookmarkElement = null;
		Element formulaElement = null;
		Object rangeValue = null;
		Object sheetValue = null;

		for (int i = 0; i < rangeCount; i++) {
			NamedRange namedRange = (NamedRange) globalDrawingAttr.getObject(21, i);

			if (namedRange != null) {
				String bookmarkName = namedRange.getName();
				Element bookmark = XmlElementHelper.addElement(bookmarksRoot, "\u4e66\u7b7e", "u0028", "\u540d\u79f0");
				XmlElementHelper.setAttribute(bookmark, "u0028", "\u540d\u79f0", bookmarkName);
				Element formula = XmlElementHelper.addElement(bookmark, "\u547d\u540d\u8868\u8fbe\u5f0f", "u0030", "\u884c\u5217\u533a\u57df \u5de5\u4f5c\u8868\u540d");
				String range = namedRange.getRangeText(this.workbook);

				// A range text of length 0 or 1 is left out, but the bookmark and its formula
				// element are still written.
				if ((range != null) && (range.length() > 1)) {
					XmlElementHelper.setAttribute(formula, "u0030", "\u884c\u5217\u533a\u57df", range);
				}

				// Only local names carry a sheet name, which is resolved from the sheet id; a null
				// name leaves the attribute out.
				if (namedRange.isLocal()) {
					String sheetName = this.workbook.getSheetName(namedRange.getSheetId());

					if (sheetName != null) {
						XmlElementHelper.setAttribute(formula, "u0030", "\u5de5\u4f5c\u8868\u540d", sheetName);
					}
				}
			}
		}
	}

	/**
	 * Writes the s0025 sheet element. Validations and conditional formats go into the
	 * workbook-level containers passed in, not under the sheet. A chart sheet gets only its
	 * properties and a chart written by ChartXmlWriter in mode 1.
	 */
	private void writeSheet(Element sheetContainer, Element validations,
							Element conditionalFormats) {
		String name = this.currentSheet.getName();

		XmlElementHelper.setAttribute(sheetContainer, "s0025", "\u6807\u8bc6\u7b26", "SHEET_" + this.currentSheet.getId());
		XmlElementHelper.setAttribute(sheetContainer, "s0025", "\u540d\u79f0", name);

		if (this.currentSheet.isHidden()) {
			XmlElementHelper.setAttribute(sheetContainer, "s0025", "\u9690\u85cf", "true");
		}

		// A non-negative sheet style index resolves through styleIndex and styleNames, and writes
		// nothing if it does not resolve; a negative index means DEFSTYLE.
		if (this.currentSheet.getStyleIndex() >= 0) {
			String styleName = this.styleNames.get(this.styleIndex.get(this.currentSheet.getStyleIndex()));

			if (styleName != null) {
				XmlElementHelper.setAttribute(sheetContainer, "s0025", "\u5f0f\u6837\u5f15\u7528", styleName);
			}
		} else {
			XmlElementHelper.setAttribute(sheetContainer, "s0025", "\u5f0f\u6837\u5f15\u7528", "DEFSTYLE");
		}

		this.writeSheetProperties(sheetContainer);

		int[] validationIds;
		String styleName;

		if (!this.currentSheet.isChartSheet()) {
			validationIds = (int[]) this.attributeModel.getObject(210, 10);

			if ((validationIds != null) && (validationIds.length > 0)) {
				for (int i = 0; i < validationIds.length; i++) {
					Element validationElement = XmlElementHelper.addChild(validations, "\u6570\u636e\u6709\u6548\u6027", "s0006");

					// A validation that writeValidation rejects is detached again, so the
					// container keeps only the entries that were written in full.
					if (!this.writeValidation(validationElement, validationIds[i], name)) {
						validationElement.detach();
					}
				}
			}

			int[] conditionalIds = (int[]) this.attributeModel.getObject(210, 7);

			if ((conditionalIds != null) && (conditionalIds.length > 0)) {
				for (int i = 0; i < conditionalIds.length; i++) {
					Element conditionalElement = XmlElementHelper.addChild(conditionalFormats, "\u6761\u4ef6\u683c\u5f0f\u5316", "s0017");
					this.writeFormatCondition(conditionalElement, conditionalIds[i], name);
				}
			}

			Element contentElement = XmlElementHelper.addElement(sheetContainer, "\u5de5\u4f5c\u8868\u5185\u5bb9", "s0018",
					"\u6700\u5927\u884c \u6700\u5927\u5217 \u7f3a\u7701\u884c\u9ad8 \u7f3a\u7701\u5217\u5bbd");
			this.writeSheetContent(contentElement);

			// The first object of the first auto-filter entry is the filter range; every entry
			// then adds its column conditions.
			int[] filterIds = (int[]) this.attributeModel.getObject(210, 9);

			if ((filterIds != null) && (filterIds.length > 0)) {
				Element filterElement = XmlElementHelper.addElement(sheetContainer, "\u7b5b\u9009", "s0101", "\u7c7b\u578b");
				XmlElementHelper.setAttribute(filterElement, "s0101", "\u7c7b\u578b", UofConstants.AUTO_MODES[0]);
				CellRange autoFilterRange = (CellRange) this.attributeModel.getObjects(filterIds[0])[0];
				Element filterRangeElement = XmlElementHelper.addChild(filterElement, "\u8303\u56f4", "s0102");
				// The arguments are start column, start row, column count and row count. The
				// variable styleName is reused here to hold the range text.
				styleName = this.formatRangeRef(name, autoFilterRange.getStartColumn(), autoFilterRange.getStartRow(), autoFilterRange.getColumnCount(), autoFilterRange.getRowCount());
				XmlElementHelper.setText(filterElement, filterRangeElement, styleName);

				for (int i = 0; i < filterIds.length; i++) {
					this.writeConditions(filterElement, filterIds[i]);
				}
			}

			// Page breaks are written after the content and the filter, so s0111 comes after them
			// in the sheet element.
			this.writePageBreaks(sheetContainer);
		} else {
			ChartXmlWriter chartXmlWriter = new ChartXmlWriter(this.currentSheet.getModel(), this);
			chartXmlWriter.writeChart(sheetContainer, this.currentSheet.getChart(), 1);
		}
	}

	/**
	 * Writes sheet dimensions, columns, rows, drawing objects and outline groups into the s0018
	 * element. The cell table is indexed [row][column]: row 0 holds column headers and column 0
	 * holds row headers, so data starts at index 1. A null table still gets the attributes,
	 * objects and groups. Exceptions are logged.
	 */
	private void writeSheetContent(Element contentElement) {
		try {
			Cell[][] cells = this.currentSheet.getCellTable().getCells();
			// The row attribute is the table length, or 0 when there is no table; the default
			// height and width are converted with UnitUtil.toUofLength.
			XmlElementHelper.setAttribute(contentElement, "s0018", "\u6700\u5927\u884c", Integer.toString(((cells == null) ? 0 : cells.length)));
			XmlElementHelper.setAttribute(contentElement, "s0018", "\u6700\u5927\u5217", Integer.toString(this.currentSheet.getMaxColumn()));
			XmlElementHelper.setAttribute(contentElement, "s0018", "\u7f3a\u7701\u884c\u9ad8", Double.toString(UnitUtil.toUofLength(this.currentSheet.getDefaultRowHeight())));
			XmlElementHelper.setAttribute(contentElement, "s0018", "\u7f3a\u7701\u5217\u5bbd", Double.toString(UnitUtil.toUofLength(this.currentSheet.getDefaultColumnWidth())));
			this.imageWriter.prepareSheet(this.currentSheet);

			if (cells != null) {
				int[] objectIds;
				DrawingObject commentObject;

				if (this.commentsByPosition == null) {
					this.commentsByPosition = new Hashtable();
				}

				// The comment lookup is filled before the rows are written, because writeCell
				// reads it. Only drawing objects of type 10 are kept, keyed by their 0-based row
				// and column, as in "r4c2".
				objectIds = (int[]) this.currentSheet.getModel().getObject(201, 43);

				if (objectIds != null) {
					int objectCount = objectIds.length;
					commentObject = null;

					for (int i = 0; i < objectCount; i++) {
						commentObject = (DrawingObject) this.attributeModel.getObject(49, objectIds[i]);

						if ((commentObject != null) && (commentObject.getType() == 10)) {
							((Hashtable) this.commentsByPosition).put("r" + commentObject.getRow() + "c" + commentObject.getColumn(), commentObject);
						}
					}

					commentObject = null;
				}

				// Row 0 of the table supplies the column properties; writeRows then streams rows 1
				// and up.
				this.writeColumns(contentElement, cells[0]);
				this.writeRows(contentElement, cells);

				// The lookup is cleared for each sheet, so comments of one sheet never match cells
				// of the next.
				if (this.commentsByPosition != null) {
					this.commentsByPosition.clear();
				}
			}

			this.imageWriter.writeObjects(0, contentElement);
			this.writeGroups(contentElement);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Writes the tab colors as hex, then the page setup and view elements; each color element is
	 * written only when its color is set.
	 */
	private void writeSheetProperties(Element parentElement) {
		Element sheetProperties = XmlElementHelper.addChild(parentElement, "\u5de5\u4f5c\u8868\u5c5e\u6027", "s0026");
		Color tabTextColor = this.currentSheet.getTabTextColor();

		if (tabTextColor != null) {
			Element tabTextElement = XmlElementHelper.addChild(sheetProperties, "\u6807\u7b7e\u524d\u666f\u8272", "s0027");
			XmlElementHelper.setText(sheetProperties, tabTextElement, UofAttributeUtil.toHexColor(tabTextColor));
		}

		Color tabBackColor = this.currentSheet.getTabColor();

		if (tabBackColor != null) {
			Element tabBackElement = XmlElementHelper.addChild(sheetProperties, "\u6807\u7b7e\u80cc\u666f\u8272", "s0028");
			XmlElementHelper.setText(sheetProperties, tabBackElement, UofAttributeUtil.toHexColor(tabBackColor));
		}

		// writeViews also records the sheet's view flags in viewSettings for writeCalcSettings.
		this.writePageSetup(sheetProperties);
		this.writeViews(sheetProperties);
	}

	/**
	 * Writes the s0029 page setup of the current sheet. A sheet without a PageSetup gets no
	 * element, and no header or footer.
	 */
	private void writePageSetup(Element parent) {
		PageSetup pageSetup = this.currentSheet.getPageSetup();

		if (pageSetup == null) {
			return;
		}

		Element pageSetupElement = XmlElementHelper.addElement(parent, "\u9875\u9762\u8bbe\u7f6e", "s0029", "\u540d\u79f0");
		XmlElementHelper.setAttribute(pageSetupElement, "s0029", "\u540d\u79f0", "\u9875\u9762\u8bbe\u7f6e");
		Element paperElement = XmlElementHelper.addElement(pageSetupElement, "\u7eb8\u5f20", "s0030", "\u7eb8\u578b \u5bbd\u5ea6 \u9ad8\u5ea6");
		XmlElementHelper.setAttribute(paperElement, "u", "\u7eb8\u578b", Integer.toString(pageSetup.getFormatIndex()));
		XmlElementHelper.setAttribute(paperElement, "u", "\u5bbd\u5ea6", Double.toString(pageSetup.getWidth()));
		XmlElementHelper.setAttribute(paperElement, "u", "\u9ad8\u5ea6", Double.toString(pageSetup.getHeightValue()));
		Element orientationElement = XmlElementHelper.addChild(pageSetupElement, "\u7eb8\u5f20\u65b9\u5411", "s0031");
		XmlElementHelper.setText(pageSetupElement, orientationElement, pageSetup.isLandscape() ? "landscape" : "portrait");
		Element scalingElement = XmlElementHelper.addChild(pageSetupElement, "\u7f29\u653e", "s0032");
		XmlElementHelper.setText(pageSetupElement, scalingElement, Integer.toString(pageSetup.getScale()));

		Element docMarginElement = XmlElementHelper.addElement(pageSetupElement, "\u9875\u8fb9\u8ddd", "s0033",
				"\u5de6 \u4e0a \u53f3 \u4e0b \u9875\u7709 \u9875\u811a");
		XmlElementHelper.setAttribute(docMarginElement, "u", "\u5de6", Double.toString(pageSetup.getMargin()));
		XmlElementHelper.setAttribute(docMarginElement, "u", "\u4e0a", Double.toString(pageSetup.getTopMargin()));
		XmlElementHelper.setAttribute(docMarginElement, "u", "\u53f3", Double.toString(pageSetup.getRightMargin()));
		XmlElementHelper.setAttribute(docMarginElement, "u", "\u4e0b", Double.toString(pageSetup.getBottomMargin()));
		XmlElementHelper.setAttribute(docMarginElement, "u", "\u9875\u7709", Double.toString(pageSetup.getHeaderMargin()));
		XmlElementHelper.setAttribute(docMarginElement, "u", "\u9875\u811a", Double.toString(pageSetup.getFooterMargin()));
		// Header and footer text lives in the document-level model, so attributeModel, context and
		// attrHelper are switched to it for writeItem and restored to the sheet's own model
		// afterwards. Code in between must not rely on the sheet model.
		AngleUnit globalDrawingAttr = this.workbook.getDocument().getAngleUnit(265537);

		if (globalDrawingAttr != null) {
			this.attributeModel = globalDrawingAttr.getSheetModel();
			this.context = (FontSource) ObjectUtil.unwrap(this.workbook.getDocument().getObject(22));
			this.attrHelper = this.context.getHelper();
			Object[] leftHeader = globalDrawingAttr.getObjects(102);
			// Each sheet owns three entries in slots 102 and 103, starting at sheetIndex * 3. Only
			// the entry at offset 1 is exported, as headerleft or footerleft; for sheet index 2
			// that is entry 7.
			int sheetIndex = this.workbook.indexOfSheet(this.currentSheet);
			List contentItems;

			if ((leftHeader != null) && (globalDrawingAttr.getObject(102, sheetIndex * 3 + 1) != null)
					&& this.isHeaderFooterValid(leftHeader, sheetIndex, 1, globalDrawingAttr)) {
				Element headerElement = XmlElementHelper.addElement(pageSetupElement, "\u9875\u7709\u9875\u811a", "s0034", "\u4f4d\u7f6e");
				XmlElementHelper.setAttribute(headerElement, "s0034", "\u4f4d\u7f6e", "headerleft");
				// Kind 1 is passed for headers and kind 2 for footers; an element left without
				// content is detached.
				this.writeItem(1, headerElement, leftHeader, sheetIndex, 1);
				contentItems = headerElement.content();

				if ((contentItems == null) || (contentItems.size() == 0)) {
					headerElement.detach();
				}
			}

			Object[] rightHeader = globalDrawingAttr.getObjects(103);

			if ((rightHeader != null) && (globalDrawingAttr.getObject(103, sheetIndex * 3 + 1) != null)
					&& this.isHeaderFooterValid(rightHeader, sheetIndex, 1, globalDrawingAttr)) {
				Element footerElement = XmlElementHelper.addElement(pageSetupElement, "\u9875\u7709\u9875\u811a", "s0034", "\u4f4d\u7f6e");
				XmlElementHelper.setAttribute(footerElement, "s0034", "\u4f4d\u7f6e", "footerleft");
				this.writeItem(2, footerElement, rightHeader, sheetIndex, 1);
				contentItems = footerElement.content();

				if ((contentItems == null) || (contentItems.size() == 0)) {
					footerElement.detach();
				}
			}

			this.attributeModel = this.currentSheet.getModel();
			this.context = RichTextContainer.getContext(this.attributeModel, 7).getSource();
			this.attrHelper = this.context.getHelper();
		}

		Element printElement = XmlElementHelper.addElement(pageSetupElement, "\u6253\u5370", "s0126",
				"\u7f51\u683c\u7ebf \u884c\u53f7\u5217\u6807 \u6309\u8349\u7a3f\u65b9\u5f0f \u5148\u5217\u540e\u884c");

		// Draft printing is always written as false, and the column-first attribute is the inverse
		// of isDownThenOver.
		if (pageSetup.isPrintGridlines()) {
			XmlElementHelper.setAttribute(printElement, "s0126", "\u7f51\u683c\u7ebf", "true");
		} else {
			XmlElementHelper.setAttribute(printElement, "s0126", "\u7f51\u683c\u7ebf", "false");
		}

		if (pageSetup.isPrintHeadings()) {
			XmlElementHelper.setAttribute(printElement, "s0126", "\u884c\u53f7\u5217\u6807", "true");
		} else {
			XmlElementHelper.setAttribute(printElement, "s0126", "\u884c\u53f7\u5217\u6807", "false");
		}

		XmlElementHelper.setAttribute(printElement, "s0126", "\u6309\u8349\u7a3f\u65b9\u5f0f", "false");

		if (pageSetup.isDownThenOver()) {
			XmlElementHelper.setAttribute(printElement, "s0126", "\u5148\u5217\u540e\u884c", "false");
		} else {
			XmlElementHelper.setAttribute(printElement, "s0126", "\u5148\u5217\u540e\u884c", "true");
		}

		Element commentElement = XmlElementHelper.addElement(pageSetupElement, "\u6253\u5370\u6279\u6ce8", "s0127", "\u6253\u5370\u65b9\u5f0f");
		// Comment modes 1 and 2 write sheet-end and in-place; error modes 1, 2 and 3 write blank,
		// dash and na. Any other value writes none.
		byte commentMode = pageSetup.getCommentsMode();

		if (commentMode == 1) {
			XmlElementHelper.setAttribute(commentElement, "s0127", "\u6253\u5370\u65b9\u5f0f", "sheet-end");
		} else if (commentMode == 2) {
			XmlElementHelper.setAttribute(commentElement, "s0127", "\u6253\u5370\u65b9\u5f0f", "in-place");
		} else {
			XmlElementHelper.setAttribute(commentElement, "s0127", "\u6253\u5370\u65b9\u5f0f", "none");
		}

		Element errorElement = XmlElementHelper.addElement(pageSetupElement, "\u6253\u5370\u9519\u8bef\u5355\u5143\u683c", "s0131", "\u6253\u5370\u65b9\u5f0f");
		byte errorMode = pageSetup.getErrorsMode();

		if (errorMode == 1) {
			XmlElementHelper.setAttribute(errorElement, "s0131", "\u6253\u5370\u65b9\u5f0f", "blank");
		} else if (errorMode == 2) {
			XmlElementHelper.setAttribute(errorElement, "s0131", "\u6253\u5370\u65b9\u5f0f", "dash");
		} else if (errorMode == 3) {
			XmlElementHelper.setAttribute(errorElement, "s0131", "\u6253\u5370\u65b9\u5f0f", "na");
		} else {
			XmlElementHelper.setAttribute(errorElement, "s0131", "\u6253\u5370\u65b9\u5f0f", "none");
		}

		Element verticalAlignElement = XmlElementHelper.addElement(pageSetupElement, "\u5782\u76f4\u5bf9\u9f50", "s0128", "\u5bf9\u9f50\u65b9\u5f0f");
		// Alignment values 0 and 1 map to the first two table entries; every other value maps to
		// entry 2.
		byte verticalAlign = pageSetup.getVerticalAlignment();

		if (verticalAlign == 0) {
			XmlElementHelper.setAttribute(verticalAlignElement, "s0128", "\u5bf9\u9f50\u65b9\u5f0f", UofConstants.VERTICAL_ALIGNS[0]);
		} else if (verticalAlign == 1) {
			XmlElementHelper.setAttribute(verticalAlignElement, "s0128", "\u5bf9\u9f50\u65b9\u5f0f", UofConstants.VERTICAL_ALIGNS[1]);
		} else {
			XmlElementHelper.setAttribute(verticalAlignElement, "s0128", "\u5bf9\u9f50\u65b9\u5f0f", UofConstants.VERTICAL_ALIGNS[2]);
		}

		Element horizontalAlignElement = XmlElementHelper.addElement(pageSetupElement, "\u6c34\u5e73\u5bf9\u9f50", "s0129", "\u5bf9\u9f50\u65b9\u5f0f");
		byte horizontalAlign = pageSetup.getAlignment();

		if (horizontalAlign == 0) {
			XmlElementHelper.setAttribute(horizontalAlignElement, "s0129", "\u5bf9\u9f50\u65b9\u5f0f", UofConstants.HORIZONTAL_ALIGNS[0]);
		} else if (horizontalAlign == 1) {
			XmlElementHelper.setAttribute(horizontalAlignElement, "s0129", "\u5bf9\u9f50\u65b9\u5f0f", UofConstants.HORIZONTAL_ALIGNS[1]);
		} else {
			XmlElementHelper.setAttribute(horizontalAlignElement, "s0129", "\u5bf9\u9f50\u65b9\u5f0f", UofConstants.HORIZONTAL_ALIGNS[2]);
		}

		Element scaleElement = XmlElementHelper.addElement(pageSetupElement, "\u8c03\u6574", "s0130", "\u9875\u9ad8\u500d\u6570 \u9875\u5bbd\u500d\u6570");
		XmlElementHelper.setAttribute(scaleElement, "s0130", "\u9875\u9ad8\u500d\u6570", Integer.toString(pageSetup.getFitHeight()));
		XmlElementHelper.setAttribute(scaleElement, "s0130", "\u9875\u5bbd\u500d\u6570", Integer.toString(pageSetup.getFitWidth()));
	}

	/**
	 * Tells whether entry i * 3 + j of a header or footer array holds real text. It returns false
	 * when the index is at or past the last element, when the entry is null, or when slot k has no
	 * objects. It also returns false for a span of zero or one with two objects whose second text
	 * is a lone CR or LF. For example, i = 1, j = 1 with an array of length 5 gives index 4, which
	 * is rejected.
	 */
	boolean isHeaderFooterValid(Object[] drawingValues, int i, int j,
								AngleUnit globalDrawingAttr) {
		int index = i * 3 + j;

		if (index >= drawingValues.length - 1) {
			return false;
		}

		AreaRef areaRef = (AreaRef) drawingValues[index];

		if (areaRef == null) {
			return false;
		}

		int k = areaRef.getStartIndex();
		int m = areaRef.getEndIndex();

		// a single paragraph holding only a line break counts as empty
		if (((m - k) == 1) || ((m - k) == 0)) {
			Object[] attr = globalDrawingAttr.getObjects(k);

			if (attr == null) {
				return false;
			}

			if (globalDrawingAttr.getSlotCount(k) == 2) {
				char[] eol = ((ObjectName) attr[1]).getText()
						.toCharArray();

				if ((eol.length == 1)
						&& (('\r' == eol[0]) || ('\n' == eol[0]))) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Writes one s0035 element per view id in slot (210, 1) and adds one settings entry for the
	 * sheet to viewSettings. A sheet without views adds no entry, so writeCalcSettings writes no
	 * ss003 element for it.
	 */
	private void writeViews(Element parent) {
		int[] viewIds = (int[]) this.attributeModel.getObject(210, 1);

		int count;

		if ((viewIds == null) || ((count = viewIds.length) == 0)) {
			return;
		}

		AngleUnit globalDrawingAttr = this.workbook.getBookAttributes(0);
		// The book-level window list in slot (11, 1) must exist whenever the sheet has views,
		// because its length is read without a null check.
		int[] activeIds = (int[]) globalDrawingAttr.getObject(11, 1);
		Object[] viewAttr = null;
		Object[] activeViewAttr = null;
		int i = 0;

		if (this.viewSettings == null) {
			this.viewSettings = new Vector();
		}

		// All views of the sheet share one settings array, starting at {sheet id, 1, 1, 1, 1, 1},
		// so a flag cleared by any view stays 0.
		int[] settings = {this.currentSheet.getId(), 1, 1, 1, 1, 1};

		for (int j = 0; j < count; j++) {
			Element viewElement = XmlElementHelper.addElement(parent, "\u89c6\u56fe", "s0035", "\u7a97\u53e3\u6807\u8bc6\u7b26");
			viewAttr = this.attributeModel.getObjects(viewIds[j]);

			// The cursor i is not reset between views, so each view takes the next window entry
			// whose sheet kind is 0; entries of other kinds are passed over and never revisited.
			while (i < activeIds.length) {
				activeViewAttr = globalDrawingAttr.getObjects(activeIds[i]);
				i++;
				int sheetId = ((Integer) activeViewAttr[0]).intValue();

				// The window id comes from element 7, or is "0" when that is null. The view is
				// marked selected only when the window's sheet id equals the current sheet's.
				if (FontFactory.getSheetKind(sheetId) == 0) {
					XmlElementHelper.setAttribute(
							viewElement,
							"s0035",
							"\u7a97\u53e3\u6807\u8bc6\u7b26",
							(activeViewAttr[7] == null) ? Integer
									.toString(0) : activeViewAttr[7]
									.toString());

					if (sheetId == this.currentSheet.getId()) {
						Element selectedElement = XmlElementHelper.addElement(
								viewElement, "\u9009\u4e2d", "s0036", "\u503c");
						XmlElementHelper.setAttribute(selectedElement, "s0036", "\u503c",
								"true");
					}

					// Only an explicit Boolean false clears a flag; null or any other type leaves
					// it at 1.
					if ((activeViewAttr[1] instanceof Boolean)
							&& !((Boolean) activeViewAttr[1]).booleanValue()) {
						settings[2] = 0;
					}

					if ((activeViewAttr[2] instanceof Boolean)
							&& !((Boolean) activeViewAttr[2]).booleanValue()) {
						settings[3] = 0;
					}

					if ((activeViewAttr[3] instanceof Boolean)
							&& !((Boolean) activeViewAttr[3]).booleanValue()) {
						settings[1] = 0;
					}
					break;
				}
			}

			int type = 0;

			// View types 1 to 3 write a split, with sizes converted by toUofLength and rounded by
			// adding 0.5 before truncation, so 12.6 becomes 13. Types above 3 write a freeze with
			// both sizes truncated to int. A size of zero leaves its attribute out.
			if (viewAttr[7] != null) {
				type = ((Integer) viewAttr[7]).intValue();
				float splitSize1 = 0.0F;

				if (viewAttr[0] != null) {
					splitSize1 = ((Float) viewAttr[0]).floatValue();
				}

				float splitSize2 = 0.0F;

				if (viewAttr[1] != null) {
					splitSize2 = ((Float) viewAttr[1]).floatValue();
				}

				Element customElement;
				if ((type > 0) && (type < 4)) {
					customElement = XmlElementHelper.addElement(viewElement, "\u62c6\u5206", "s0037", "\u5bbd\u5ea6 \u9ad8\u5ea6");

					if (splitSize1 > 0.0F) {
						XmlElementHelper.setAttribute(customElement, "s0037", "\u5bbd\u5ea6", Integer
								.toString((int) ((float) UnitUtil.toUofLength(splitSize1) + 0.5)));
					}

					if (splitSize2 > 0.0F) {
						XmlElementHelper.setAttribute(customElement, "s0037", "\u9ad8\u5ea6", Integer
								.toString((int) ((float) UnitUtil.toUofLength(splitSize2) + 0.5)));
					}
				} else if (type > 3) {
					customElement = XmlElementHelper.addElement(viewElement, "\u51bb\u7ed3", "s0038", "\u884c\u53f7 \u5217\u53f7");

					if (splitSize1 > 0.0F) {
						XmlElementHelper.setAttribute(customElement, "s0038", "\u5217\u53f7", Integer
								.toString((int) splitSize1));
					}

					if (splitSize2 > 0.0F) {
						XmlElementHelper.setAttribute(customElement, "s0038", "\u884c\u53f7", Integer
								.toString((int) splitSize2));
					}
				}
			}

			Object[] viewPosition = null;

			// The position entry holds the 0-based top row and left column, and 1 is added to
			// each, so row 0 is written as 1; a non-number is written as 1.
			if (viewAttr[13] != null) {
				viewPosition = this.attributeModel.getObjects(((Integer) viewAttr[13]).intValue());

				if ((viewPosition != null)
						&& ((viewPosition[0] instanceof Number))) {
					XmlElementHelper.addChild(viewElement, "\u6700\u4e0a\u884c",
							"s0039").addText(
							new Integer(((Integer) viewPosition[0])
									.intValue() + 1).toString());
				} else {
					XmlElementHelper.addChild(viewElement, "\u6700\u4e0a\u884c",
							"s0039").addText(new Integer(1).toString());
				}

				if ((viewPosition != null)
						&& ((viewPosition[1] instanceof Number))) {
					XmlElementHelper.addChild(viewElement, "\u6700\u5de6\u5217",
							"s0040").addText(
							new Integer(((Integer) viewPosition[1])
									.intValue() + 1).toString());
				} else {
					XmlElementHelper.addChild(viewElement, "\u6700\u5de6\u5217",
							"s0040").addText(new Integer(1).toString());
				}
			}

			if ((viewAttr[8] != null)
					&& ((Boolean) viewAttr[8]).booleanValue()) {
				Element current = XmlElementHelper.addElement(viewElement, "\u5f53\u524d\u89c6\u56fe", "s0041", "\u7c7b\u578b");
				XmlElementHelper.setAttribute(current, "s0041", "\u7c7b\u578b",
						UofConstants.VIEW_TYPES[1]);
			}

			Element formulaElement = XmlElementHelper.addElement(viewElement, "\u516c\u5f0f", "s0042", "\u503c");

			if ((viewAttr[6] != null)
					&& ((Boolean) viewAttr[6]).booleanValue()) {
				XmlElementHelper.setAttribute(formulaElement, "s0042", "\u503c", "true");
			} else {
				XmlElementHelper.setAttribute(formulaElement, "s0042", "\u503c", "false");
			}

			Element gridElement = XmlElementHelper.addElement(viewElement, "\u7f51\u683c", "s0043", "\u503c");

			// A null grid flag counts as shown.
			if ((viewAttr[3] == null)
					|| ((Boolean) viewAttr[3]).booleanValue()) {
				XmlElementHelper.setAttribute(gridElement, "s0043", "\u503c", "true");
			} else {
				XmlElementHelper.setAttribute(gridElement, "s0043", "\u503c", "false");
			}

			if (viewAttr[4] != null) {
				int color = ((Integer) viewAttr[4]).intValue();
				String colorValue = UofAttributeUtil
						.toHexColor(ColorPalette.getColor(color));

				// A palette color that converts to "auto" produces no grid color element.
				if (!"auto".equalsIgnoreCase(colorValue)) {
					XmlElementHelper.addChild(viewElement, "\u7f51\u683c\u989c\u8272",
							"s0044").addText(colorValue);
				}
			}

			if (viewAttr[11] != null) {
				float zoom = ((Number) viewAttr[11]).floatValue();

				// Zoom is written as stored only when it lies strictly between 0.09 and 4.001;
				// page zoom uses an upper limit of 4.01 instead.
				if ((zoom > 0.09) && (zoom < 4.001)) {
					XmlElementHelper.addChild(viewElement, "\u7f29\u653e",
							"s0045").addText(viewAttr[11].toString());
				}
			}

			if (viewAttr[10] != null) {
				float pageZoom = ((Number) viewAttr[10]).floatValue();

				if ((pageZoom > 0.09) && (pageZoom < 4.01)) {
					XmlElementHelper.addChild(viewElement, "\u5206\u9875\u7f29\u653e",
							"s0046").addText(viewAttr[10].toString());
				}
			}
			Object rangeValue;

			// Selection ranges come from element 4 of the position entry. Without them "$A$1" is
			// written, including when the view has no position entry at all.
			if ((viewPosition != null) && (viewPosition[4] != null)
					&& ((viewPosition[4] instanceof CellRange[]))) {
				rangeValue = (CellRange[]) viewPosition[4];
				String rangeString = this
						.joinRanges((CellRange[]) rangeValue);
				XmlElementHelper.addChild(viewElement, "\u9009\u4e2d\u533a\u57df",
						"s0047").addText(rangeString);
			} else {
				XmlElementHelper.addChild(viewElement, "\u9009\u4e2d\u533a\u57df",
						"s0047").addText("$A$1");
			}

			rangeValue = viewAttr[5];

			if ((rangeValue instanceof Boolean)
					&& !((Boolean) rangeValue).booleanValue()) {
				settings[4] = 0;
			}

			rangeValue = viewAttr[9];

			if ((rangeValue instanceof Boolean)
					&& !((Boolean) rangeValue).booleanValue()) {
				settings[5] = 0;
			}
		}

		// The entry is added after the loop, so each sheet contributes one entry however many
		// views it has.
		this.viewSettings.addElement(settings);
	}

	/**
	 * Joins the area strings of the non-null ranges with commas. Each string is prefixed with a
	 * comma and the first comma is cut off, so {r1, null, r2} gives "a1,a2", and an all-null array
	 * gives "".
	 */
	private String joinRanges(CellRange[] ranges) {
		int rangeCount = ranges.length;

		StringBuffer rangeString = new StringBuffer();

		for (int i = 0; i < rangeCount; i++) {
			CellRange ref;

			if ((ref = ranges[i]) != null) {
				rangeString.append(",");
				rangeString.append(FontFactory.toAreaString(ref.getStartColumn(),
						ref.getStartRow(), ref.getColumnCount(), ref.getRowCount()));
			}
		}

		return rangeString.length() > 1 ? rangeString.substring(1) : "";
	}

	/**
	 * Writes one s0048 element for each run of header cells, starting at index 1. Index 0 is
	 * skipped, and null entries produce no element.
	 */
	private void writeColumns(Element rowsElement, Cell[] headerRow) {
		if (headerRow == null) {
			return;
		}

		int columnCount = headerRow.length;
		double defaultColumnWidth = this.currentSheet.getDefaultColumnWidth();
		Cell lastCell = null;
		int repeatCount = 0;

		for (int i = 1; i < columnCount; ) {
			repeatCount = 0;
			Cell cell;

			if ((cell = headerRow[i]) == null) {
				i++;
			} else {
				// adjacent columns sharing one cell object are written as a span
				int k = i;
				// Runs compare references, not values. If columns 3, 4 and 5 hold the same Cell
				// object, one element is written with column 3 and span 2, and the scan resumes at
				// 6.
				for (k++; (k < columnCount) && (cell == headerRow[k]); k++) {
					repeatCount++;
				}

				Element columnElement = XmlElementHelper.addElement(rowsElement, "\u5217", "s0048",
						"\u5217\u53f7 \u9690\u85cf \u5217\u5bbd \u5f0f\u6837\u5f15\u7528 \u8de8\u5ea6");
				XmlElementHelper.setAttribute(columnElement, "s0048", "\u5217\u53f7", Integer.toString(i));
				i = k;
				CellValueInfo columnInfo;

				if ((columnInfo = (CellValueInfo) cell.getCellValue()) != null) {
					if (columnInfo.isHidden()) {
						XmlElementHelper.setAttribute(columnElement, "s0048", "\u9690\u85cf", "true");
					}

					double columnWidth;
					// A width of zero becomes the default width when the column is hidden and
					// stays 0 otherwise; a negative width means the default.
					if ((columnWidth = columnInfo.getWidth(true)) == 0.0D) {
						columnWidth = columnInfo.isHidden() ? defaultColumnWidth : 0.0D;
					} else if (columnWidth < 0.0D) {
						columnWidth = defaultColumnWidth;
					}

					XmlElementHelper.setAttribute(columnElement, "s0048", "\u5217\u5bbd", Double.toString(UnitUtil.toUofLength(columnWidth)));
				}

				// The column style falls back from the header cell's own index to the sheet style,
				// then to DEFSTYLE.
				int styleIndex = cell.getAttrIndex();

				if ((styleIndex >= 0) && (this.styleIndex.get(styleIndex) != null)) {
					XmlElementHelper.setAttribute(columnElement, "s0048", "\u5f0f\u6837\u5f15\u7528",
							this.styleNames.get(this.styleIndex.get(styleIndex)));
				} else {
					styleIndex = this.currentSheet.getStyleIndex();

					if ((styleIndex >= 0) && (this.styleIndex.get(styleIndex) != null)) {
						XmlElementHelper.setAttribute(columnElement, "s0048", "\u5f0f\u6837\u5f15\u7528",
								this.styleNames.get(this.styleIndex.get(styleIndex)));
					} else {
						XmlElementHelper.setAttribute(columnElement, "s0048", "\u5f0f\u6837\u5f15\u7528", "DEFSTYLE");
					}
				}

				if (repeatCount > 0) {
					XmlElementHelper.setAttribute(columnElement, "s0048", "\u8de8\u5ea6", Integer.toString(repeatCount));
				}
			}
		}
	}

	/**
	 * Streams each row element to a temporary file through xmlWriter2 and removes it from the
	 * tree, so only one row is held in memory; the tree keeps marker text naming the file. Merged
	 * ranges are first expanded into two lookups: one to skip covered cells, one to give anchors
	 * their spans.
	 */
	private void writeRows(Element rowsElement, Cell[][] grid)
			throws Exception {
		int k = 0;
		int rowCount = grid.length;
		Cell[] rowCells = null;
		int columnCount = 0;
		Element rowElement = null;
		int styleIndex = 0;
		Vector mergeAreas = this.currentSheet.getMergedRanges();
		IntHashtable mergedExtensions = new IntHashtable();
		IntHashtable mergeInfoTable = new IntHashtable();
		CellRange mergedCellRange = null;

		// keys are row * 1000 + column; covered cells map to 2, anchors to 1
		k = mergeAreas == null ? -1 : mergeAreas.size() - 1;
		// The keys assume 0-based coordinates, with column indexes and counts below 1000. A merge
		// at row 4, column 2 over 3 rows and 2 columns marks keys 4002 to 6003 as 2, resets 4002
		// to 1, and stores 3 * 1000 + 2 + 1 = 3003 in the info table.
		while (k >= 0) {
			mergedCellRange = (CellRange) mergeAreas.elementAt(k);
			int minRow = mergedCellRange.getStartRow();
			int minColumn = mergedCellRange.getStartColumn();
			int extensionKey;
			int maxRow = minRow + mergedCellRange.getRowCount() - 1;

			while (maxRow >= minRow) {
				int rowKey = maxRow * 1000;
				int maxColumn = minColumn + mergedCellRange.getColumnCount() - 1;

				while (maxColumn >= minColumn) {
					extensionKey = rowKey + maxColumn;
					mergedExtensions.put(extensionKey, 2);
					maxColumn--;
				}

				maxRow--;
			}

			extensionKey = minRow * 1000 + minColumn;
			mergedExtensions.put(extensionKey, 1);
			mergeInfoTable.put(extensionKey,
					mergedCellRange.getRowCount() * 1000
							+ mergedCellRange.getColumnCount() + 1);
			k--;
		}

		// A new temporary file is created for every sheet.
		String tempPath = BitUtil.createTempPath(".tmp");
		FileOutputStream stream = new FileOutputStream(tempPath);

		if (this.outputFormat == null) {
			this.outputFormat = new OutputFormat("  ", true);
			this.outputFormat.setEncoding(XmlEncodings.DEFAULT);
		}

		// xmlWriter2 is pointed at this sheet's file here and closed at the end of the method.
		this.xmlWriter2.setOutputStream(stream);
		boolean used = false;
		double defaultRowHeight = this.currentSheet.getDefaultRowHeight();

		for (int row = 1; row < rowCount; row++) {
			if ((rowCells = grid[row]) != null) {
				columnCount = rowCells.length;
				used = true;
				rowElement = XmlElementHelper.addElement(rowsElement, "\u884c", "s0049",
						"\u884c\u53f7 \u9690\u85cf \u884c\u9ad8 \u5f0f\u6837\u5f15\u7528 \u8de8\u5ea6");
				XmlElementHelper.setAttribute(rowElement, "s0049", "\u884c\u53f7", Integer.toString(row));
				// Grid rows and columns start at 1, so the merge keys use row - 1 and column - 1;
				// grid cell [5][3] checks key 4002.
				int rowOffset = (row - 1) * 1000;

				for (int column = 0; column < columnCount; column++) {
					Cell cell = rowCells[column];

					if (cell != null) {
						CellValueInfo rowInfo;

						// Column 0 holds the row header. Its value gives the hidden state and the
						// height (negative means the default), and its style index gives the row
						// style; it is never written as a cell.
						if (column == 0) {
							if ((rowInfo = (CellValueInfo) cell.getCellValue()) != null) {
								if (rowInfo.isHidden()) {
									XmlElementHelper.setAttribute(rowElement, "s0049", "\u9690\u85cf", "true");
								}

								double rowHeight;
								if ((rowHeight = rowInfo.getHeight(true)) < 0.0D) {
									rowHeight = defaultRowHeight;
								}

								XmlElementHelper.setAttribute(rowElement, "s0049", "\u884c\u9ad8", Double.toString(UnitUtil.toUofLength(rowHeight)));
							}

							if ((styleIndex = cell.getAttrIndex()) >= 0) {
								if (this.styleIndex.get(styleIndex) != null) {
									XmlElementHelper.setAttribute(rowElement, "s0049", "\u5f0f\u6837\u5f15\u7528",
											this.styleNames.get(this.styleIndex.get(styleIndex)));
								}
							}
						} else if (mergedExtensions.get(rowOffset + column - 1) != 2) {
							this.writeCell(rowElement, cell, row, column, mergeInfoTable);
						}
					}
				}

				// The row is written, emptied and removed, so its XML exists only in the temporary
				// file.
				this.xmlWriter2.write(rowElement);
				rowElement.clearContent();
				rowsElement.remove(rowElement);
				rowElement = null;
			}
		}

		this.xmlWriter2.flush();
		this.xmlWriter2.close();

		// The marker is added only when at least one row was written.
		if (used) {
			rowsElement.addText("#RefFile@noEncode" + tempPath);
		}
	}

	/**
	 * Writes one s0050 cell element. k and j are the 1-based grid row and column; the merge,
	 * comment and formula lookups use k - 1 and j - 1.
	 */
	private void writeCell(Element rowElement, Cell cell, int k, int j,
						   IntHashtable mergeInfoTable) {
		Element cellElement = XmlElementHelper.addElement(rowElement, "\u5355\u5143\u683c", "s0050",
				"\u5217\u53f7 \u5f0f\u6837\u5f15\u7528 \u8d85\u94fe\u63a5\u5f15\u7528 \u5408\u5e76\u5217\u6570 \u5408\u5e76\u884c\u6570");
		XmlElementHelper.setAttribute(cellElement, "s0050", "\u5217\u53f7", Integer.toString(j));
		int styleIndex = cell.getAttrIndex();

		// A resolvable own index is used directly. An index of -1 inherits the row style, then the
		// column style, then the sheet style, then DEFSTYLE. An index of -2 means DEFSTYLE, and
		// any other unresolved index writes no style attribute.
		if ((styleIndex >= 0) && (this.styleIndex.get(styleIndex) != null)) {
			XmlElementHelper.setAttribute(cellElement, "s0050", "\u5f0f\u6837\u5f15\u7528",
					this.styleNames.get(this.styleIndex.get(styleIndex)));
		} else if (styleIndex == -1) {
			styleIndex = this.currentSheet.getRowStyleIndex(k);

			if (styleIndex == -1) {
				styleIndex = this.currentSheet.getColumnStyleIndex(j);
			}

			if (styleIndex == -1) {
				styleIndex = this.currentSheet.getStyleIndex();
			}

			if ((styleIndex >= 0) && (this.styleIndex.get(styleIndex) != null)) {
				XmlElementHelper.setAttribute(cellElement, "s0050", "\u5f0f\u6837\u5f15\u7528",
						this.styleNames.get(this.styleIndex.get(styleIndex)));
			} else {
				XmlElementHelper.setAttribute(cellElement, "s0050", "\u5f0f\u6837\u5f15\u7528", "DEFSTYLE");
			}
		} else if (styleIndex == -2) {
			XmlElementHelper.setAttribute(cellElement, "s0050", "\u5f0f\u6837\u5f15\u7528", "DEFSTYLE");
		}

		// For the info value 3003 built in writeRows, mcs = 3003 % 1000 - 1 = 2 columns and mrs =
		// 3003 / 1000 = 3 rows; the + 1 added there is taken back here.
		int mergeInfo = mergeInfoTable.get((k - 1) * 1000 + j - 1);

		if (mergeInfo > 0) {
			int mcs = mergeInfo % 1000 - 1;

			if (mcs > 0) {
				XmlElementHelper.setAttribute(cellElement, "s0050", "\u5408\u5e76\u5217\u6570", Integer.toString(mcs));
			}

			int mrs = mergeInfo / 1000;

			if (mrs > 0) {
				XmlElementHelper.setAttribute(cellElement, "s0050", "\u5408\u5e76\u884c\u6570", Integer.toString(mrs));
			}
		}

		this.writeCellValue(cell, cellElement, k, j);

		// Hyperlinks and comments are written only for cells of object type 2822400. A link value
		// of Integer.MAX_VALUE means there is no link; otherwise it is passed as the third element
		// of {-1, -1, link}.
		if (cell.getDoorsObjectType() == 2822400) {
			int cellLink = cell.getExtAttrValue(32715);

			if (cellLink != Integer.MAX_VALUE) {
				int[] linkData = new int[3];
				linkData[0] = -1;
				linkData[1] = -1;
				linkData[2] = cellLink;
				String linkText = this.buildHyperlink(linkData, null);

				if (linkText != null) {
					XmlElementHelper.setAttribute(cellElement, "s0050", "\u8d85\u94fe\u63a5\u5f15\u7528", linkText);
				}
			}

			DrawingObject commentObject = (DrawingObject) this.commentsByPosition.get("r"
					+ Integer.toString(k - 1) + "c"
					+ Integer.toString(j - 1));

			if (commentObject != null) {
				Element commentElement = XmlElementHelper.addElement(cellElement, "\u6279\u6ce8", "s0053", "\u662f\u5426\u663e\u793a");

				// A comment is marked shown only when its display state is 1 and the object is not
				// hidden.
				if ((commentObject.getDisplayState() == 1)
						&& !commentObject.isHidden()) {
					XmlElementHelper.setAttribute(commentElement, "s0053", "\u662f\u5426\u663e\u793a", "true");
				}

				this.imageWriter.writeObject(commentObject, 0, commentElement);
			}
		}
	}

	/**
	 * Writes the s0051 data element, choosing the case by ClassRegistry.classHash of the value's
	 * class. Text goes into t0085/t0109 sentence children and the data type into an attribute. A
	 * null value writes nothing, while an unmatched hash leaves an empty s0051 element.
	 */
	private void writeCellValue(Cell cell, Element cellElement, int k, int j) {
		String textValue = null;
		String type = null;
		Object rawValue = null;
		DrawingObject drawingObject = null;
		if ((rawValue = cell.getCellValue()) == null) {
			return;
		}

		Element value = XmlElementHelper.addElement(cellElement, "\u6570\u636e",
				"s0051", "\u6570\u636e\u7c7b\u578b");
		int hashValue = ClassRegistry.classHash(rawValue.getClass());
		switch (hashValue) {
		case 2752512 :
			textValue = ((RichText) rawValue).getPlainText();
			type = UofConstants.CELL_VALUE_TYPES[3];
			break;
		case 995328 :
			type = UofConstants.CELL_VALUE_TYPES[0];
			// Rich text is written run by run by writeRichText, not as one plain string.
			this.writeRichText(value, (AreaRef) rawValue);
			break;
		case 1716224 :
		case 1 :
		case 65536 :
		case 1716480 :
		case 3080192 :
		case 1703936 :
			// These value classes become drawing objects: charts (type 3) go through
			// ChartXmlWriter in mode 2, and others through imageWriter. Afterwards the object's
			// entries in text slot 26 and data slot 48 are set to null in the sheet model, which
			// changes the document being exported.
			drawingObject = ErrorLogger
					.createCellObject(this.attributeModel, this.currentSheet,
							this.styleIndex, cell, k - 1, j - 1, rawValue,
							hashValue, true);

			if (drawingObject == null) {
				break;
			}

			if (drawingObject.getType() == 3) {
				ChartXmlWriter chartXmlWriter = new ChartXmlWriter(
						this.attributeModel, this);
				chartXmlWriter.writeChart(cellElement, drawingObject, 2);
			} else {
				this.imageWriter.writeObject(drawingObject, 0, cellElement);
			}

			int textIndex = drawingObject.getTextIndex();

			if ((textIndex >= 0) && (textIndex != Integer.MAX_VALUE)) {
				this.attributeModel.setObject(26, textIndex, null);
			}

			int dataIndex = drawingObject.getDataIndex();

			if ((dataIndex >= 0) && (dataIndex != Integer.MAX_VALUE)) {
				this.attributeModel.setObject(48, dataIndex, null);
			}
			break;
		case -1879048203 :
			textValue = rawValue.toString();
			type = UofConstants.CELL_VALUE_TYPES[4];
			break;
		case -1879048201 :
			textValue = rawValue.toString();
			type = UofConstants.CELL_VALUE_TYPES[0];
			break;
		case -1879048210 :
		case -1879048209 :
		case -1879048208 :
		case -1879048207 :
			textValue = rawValue.toString();
			type = UofConstants.CELL_VALUE_TYPES[1];
			break;
		case 2883584 :
			CellValueHolder holder = (CellValueHolder) rawValue;
			textValue = holder.toString();
			Object value1 = holder.getValue();

			// The data type follows the cached result: Double or Long, String, Boolean or
			// RichText. Any other result leaves type null, and no type attribute is written.
			if ((value1 instanceof Double) || (value1 instanceof Long)) {
				type = UofConstants.CELL_VALUE_TYPES[1];
			} else if (value1 instanceof String) {
				type = UofConstants.CELL_VALUE_TYPES[0];
			} else if (value1 instanceof Boolean) {
				type = UofConstants.CELL_VALUE_TYPES[4];
			} else if (value1 instanceof RichText) {
				type = UofConstants.CELL_VALUE_TYPES[3];
			}

			int mode = holder.getFormulaType();

			// Array (mode 2) and table (mode 3) formulas are written only as area formulas at
			// their anchor. The break keeps textValue, so the cached result is still written after
			// the switch, but no s0052 formula element is added.
			if (mode == 2) {
				this.writeArrayFormula(k - 1, j - 1, holder);
				break;
			}

			if (mode == 3) {
				this.writeTableFormula(k - 1, j - 1, holder);
				break;
			}

			if (textValue != null) {
				Element sentence = XmlElementHelper.addChild(value, "\u53e5",
						"t0085");
				Element textString = XmlElementHelper.addElement(sentence,
						"\u6587\u672c\u4e32", "t0109", "\u6807\u8bc6\u7b26");
				XmlElementHelper.setText(sentence, textString, textValue);
				// Cleared so that the shared code after the switch does not write the cached text
				// a second time.
				textValue = null;
			}

			Element element = XmlElementHelper.addChild(value, "\u516c\u5f0f",
					"s0052");
			// The formula is formatted relative to the cell's 0-based position.
			XmlElementHelper.setText(value, element, FormulaFormatter.format(holder, this.currentSheet, k - 1,
					j - 1));
			break;
		default :
			break;
		}

		if (textValue != null) {
			Element sentence = XmlElementHelper.addChild(value, "\u53e5",
					"t0085");
			Element textString = XmlElementHelper.addElement(sentence,
					"\u6587\u672c\u4e32", "t0109", "\u6807\u8bc6\u7b26");
			XmlElementHelper.setText(sentence, textString, textValue);
		}

		if (type != null) {
			XmlElementHelper.setAttribute(value, "s0051", "\u6570\u636e\u7c7b\u578b", type);
		}

	}

	/**
	 * Writes one sentence per run. For each paragraph slot from the start paragraph up to, but not
	 * including, the end paragraph, objects 1 and up are FormulaNode runs and object 0 is skipped.
	 * Null or empty text writes nothing.
	 */
	private void writeRichText(Element value, AreaRef room1Attr) {
		if (room1Attr == null) {
			return;
		}

		String text = room1Attr.getText();

		if ((text == null) || (text.length() == 0)) {
			return;
		}

		int startRoomIndex = room1Attr.getStartParagraph(null);
		int endRoomIndex = room1Attr.getEndParagraph(null);
		int roomAttrCount;
		FormulaNode room;
		String sentenceText;
		Attributes sentenceAttrs;
		Element sentence;
		Element textString;

		for (int i = startRoomIndex; i < endRoomIndex; i++) {
			roomAttrCount = this.attributeModel.getSlotCount(i);

			for (int j = 1; j < roomAttrCount; j++) {
				room = (FormulaNode) this.attributeModel.getObject(i, j);
				sentenceText = room.getText();
				sentenceAttrs = room.getAttributes();
				sentence = XmlElementHelper.addChild(value, "\u53e5", "t0085");
				// Run properties are written before the text element, so they come first in the
				// sentence.
				this.writeSentenceProperties(sentence, sentenceAttrs);
				textString = XmlElementHelper.addElement(sentence,
						"\u6587\u672c\u4e32", "t0109", "\u6807\u8bc6\u7b26");
				room = null;
				XmlElementHelper.setText(sentence, textString, sentenceText);
				sentence = null;
				textString = null;
			}
		}

	}

	/**
	 * Reads an auto-filter entry whose element 1 holds one mode per column and whose element 2
	 * holds one slot index per column. Columns are visited from last to first, and mode 0 means
	 * the column has no condition.
	 */
	private void writeConditions(Element autoFilterElement, int n) {
		Object[] attrs = this.attributeModel.getObjects(n);

		if (attrs == null) {
			return;
		}

		int[] modes = (int[]) attrs[1];
		int[] indexes = (int[]) attrs[2];

		if (indexes == null) {
			return;
		}

		int type;
		Element element;
		IntPairList l = null;

		Object[] filterValues = null;
		for (int i = indexes.length - 1; i >= 0; i--) {
			if ((type = modes[i]) != 0) {
				filterValues = this.attributeModel.getObjects(indexes[i]);

				// types 11 and 12 are color filters, written later per sheet
				if ((type == 11) || (type == 12)) {
					if (l == null) {
						l = new IntPairList();
					}

					// Pairs are stored flat, column then slot, in descending column order.
					l.add(i);
					l.add(indexes[i]);
				} else {
					element = XmlElementHelper.addElement(autoFilterElement, "\u6761\u4ef6",
							"s0103", "\u5217\u53f7");
					XmlElementHelper.setAttribute(element, "s0103", "\u5217\u53f7", Integer.toString(i));
					this.writeCustomCondition(element, filterValues, type);
				}
			}
		}

		if (l != null) {
			int k = 0;

			if (l.size() > 0) {
				if (this.colorFilters == null) {
					this.colorFilters = new Hashtable();
				}
				// One array is stored per sheet id, so a later filter entry of the same sheet that
				// also has color filters replaces the earlier array.
				this.colorFilters.put(
						new Integer(this.currentSheet.getId()),
						l.toArray());
			}

			if (l != null) {
				l.clear();
				l = null;
			}
		}

	}

	/**
	 * Types 2, 3, 5, 6, 8, 9 and 10 write a plain s0104 condition; all others write a custom s0105
	 * condition with up to two operator/value pairs. filterValues[4] is read for type 10 and for
	 * custom conditions, filterValues[1] for the other plain types.
	 */
	private void writeCustomCondition(Element element, Object[] filterValues,
									  int type) {
		if ((type == 5) || (type == 6) || (type == 3) || (type == 2)
				|| (type == 8) || (type == 9) || (type == 10)) {
			Element convElement = XmlElementHelper.addElement(element, "\u666e\u901a",
					"s0104", "\u7c7b\u578b \u503c");
			XmlElementHelper.setAttribute(convElement, "s0104", "\u7c7b\u578b", this
					.getConditionType(type));

			if ((type == 8) || (type == 9) || (type == 10)) {
				if (type == 8) {
					XmlElementHelper.setAttribute(convElement, "s0104", "\u503c",
							UofConstants.BLANK_MODES[0]);
				} else if (type == 9) {
					XmlElementHelper.setAttribute(convElement, "s0104", "\u503c",
							UofConstants.BLANK_MODES[1]);
				} else {
					XmlElementHelper.setAttribute(convElement, "s0104", "\u503c",
							filterValues[4].toString());
				}
			} else {
				XmlElementHelper.setAttribute(convElement, "s0104", "\u503c",
						filterValues[1].toString());
			}
		} else {
			Element autoFilterEle = XmlElementHelper.addElement(element, "\u81ea\u5b9a\u4e49",
					"s0105", "\u7c7b\u578b");
			XmlElementHelper.setAttribute(autoFilterEle, "s0105", "\u7c7b\u578b",
					((Boolean) filterValues[5]).booleanValue()
							? UofConstants.LOGIC_OPERATORS[1]
							: UofConstants.LOGIC_OPERATORS[0]);
			// An operator code of 1 maps to table entry 0, and any higher code n maps to n - 1, so
			// 3 writes entry 2; a code of 0 writes no pair. The logic type is LOGIC_OPERATORS[1]
			// when filterValues[5] is true.
			int filterOper0 = ((Integer) filterValues[3]).intValue();
			String filterValue0 = filterValues[4].toString();

			if ((filterOper0 > 0) && (filterValue0 != null)) {
				Element oper0Element = XmlElementHelper.addChild(autoFilterEle, "\u64cd\u4f5c\u6761\u4ef6",
						"s0106");
				XmlElementHelper.setText(XmlElementHelper.addChild(oper0Element, "\u64cd\u4f5c\u7801",
						"s0009"), UofConstants.VALIDATION_OPERATORS[(filterOper0 > 1
						? filterOper0 - 1
						: 0)]);
				XmlElementHelper.setText(XmlElementHelper.addChild(oper0Element, "\u503c",
								"s0107"), filterValue0);
			}

			// The second pair is optional, so null values in elements 6 and 7 are tolerated.
			int filterOper1 = filterValues[6] == null ? 0 : ((Integer) filterValues[6]).intValue();
			String filterValue1 = filterValues[7] == null ? null : filterValues[7].toString();

			if ((filterOper1 > 0) && (filterValue1 != null)) {
				Element oper1Element = XmlElementHelper.addChild(autoFilterEle, "\u64cd\u4f5c\u6761\u4ef6",
						"s0106");
				XmlElementHelper.setText(XmlElementHelper.addChild(oper1Element, "\u64cd\u4f5c\u7801",
						"s0009"), UofConstants.VALIDATION_OPERATORS[(filterOper1 > 1
						? filterOper1 - 1
						: 0)]);
				XmlElementHelper.setText(XmlElementHelper.addChild(oper1Element, "\u503c",
								"s0107"), filterValue1);
			}
		}
	}

	/**
	 * Maps filter types to TOP_BOTTOM_MODES entries: 5 to 0, 6 to 1, 2 to 2, 3 to 3, and 8, 9 and
	 * 10 to 4; any other type gives null.
	 */
	private String getConditionType(int condType) {
		switch (condType) {
			case 2 :
				return UofConstants.TOP_BOTTOM_MODES[2];
			case 3 :
				return UofConstants.TOP_BOTTOM_MODES[3];
			case 5 :
				return UofConstants.TOP_BOTTOM_MODES[0];
			case 6 :
				return UofConstants.TOP_BOTTOM_MODES[1];
			case 8 :
			case 9 :
			case 10 :
				return UofConstants.TOP_BOTTOM_MODES[4];
		}

		return null;
	}

	/**
	 * Writes row breaks from slot (201, 33), then column breaks from slot (201, 32), as s0112
	 * elements that each carry only one of their two attributes. No s0111 element is added when
	 * both lists are null or empty.
	 */
	private void writePageBreaks(Element parent) {
		int[] rowBreaks = (int[]) this.attributeModel.getObject(201, 33);
		int[] columnBreaks = (int[]) this.attributeModel.getObject(201, 32);
		int count = 0;

		if (((columnBreaks == null)
				|| ((count = columnBreaks.length) <= 0))
				&& ((rowBreaks == null) || ((count = rowBreaks.length) <= 0))) {
			return;
		}

		Element pageBreaksRoot = XmlElementHelper.addChild(parent, "\u5206\u9875\u7b26\u96c6",
				"s0111");
		Element breakElement = null;

		if ((rowBreaks != null) && ((count = rowBreaks.length) > 0)) {
			for (int i = 0; i < count; i++) {
				breakElement = XmlElementHelper.addElement(pageBreaksRoot, "\u5206\u9875\u7b26",
						"s0112", "\u884c\u53f7 \u5217\u53f7");
				XmlElementHelper.setAttribute(breakElement, "s0112", "\u884c\u53f7", (new Integer(rowBreaks[i]))
						.toString());
			}
		}

		if ((columnBreaks != null) && ((count = columnBreaks.length) > 0)) {
			for (int i = 0; i < count; i++) {
				breakElement = XmlElementHelper.addElement(pageBreaksRoot, "\u5206\u9875\u7b26",
						"s0112", "\u884c\u53f7 \u5217\u53f7");
				XmlElementHelper.setAttribute(breakElement, "s0112", "\u5217\u53f7", (new Integer(
						columnBreaks[i])).toString());
			}
		}

	}

	/**
	 * Writes outline groups from slot groups 218 and 217, where element 3 of each gives a level;
	 * nothing is written unless at least one level is 1 or more. Data from 218 (rowLevel) is
	 * written with tag s0099 and data from 217 (columnLevel) with tag s0100.
	 */
	private void writeGroups(Element parent) {
		Element groupsRoot = null;
		int rowLevel = 0;
		int columnLevel = 0;
		Object levelValue = this.attributeModel.getObject(217, 3);

		if (levelValue != null) {
			columnLevel = (Integer) levelValue;
		}

		levelValue = this.attributeModel.getObject(218, 3);

		if (levelValue != null) {
			rowLevel = (Integer) levelValue;
		}

		if ((rowLevel < 1) && (columnLevel < 1)) {
			return;
		}

		groupsRoot = XmlElementHelper.addChild(parent, "\u5206\u7ec4\u96c6", "s0098");

		int i;

		int total;

		if (rowLevel > 0) {
			// The group count is element 2 or, when that is absent, the slot count minus 5, since
			// groups start at element 5. Each group array holds its start and end in elements 0
			// and 1 and its flags in element 3.
			levelValue = this.attributeModel.getObject(218, 2);

			if (levelValue != null) {
				i = ((Integer) levelValue).intValue();
			} else {
				i = this.attributeModel.getSlotCount(218) - 5;
			}

			Element groupElement;
			int[] groupValues = null;
			String start;
			String end;
			String hide;

			for (total = 0; total < i; total++) {
				groupValues = (int[]) this.attributeModel.getObject(218, 5 + total);

				if (groupValues != null) {
					groupElement = XmlElementHelper.addElement(groupsRoot, "\u5217",
							"s0099", "\u8d77\u59cb \u7ec8\u6b62 \u9690\u85cf");
					start = Integer.toString(groupValues[0]);
					XmlElementHelper.setAttribute(groupElement, "s0099", "\u8d77\u59cb", start);
					end = Integer.toString(groupValues[1]);
					XmlElementHelper.setAttribute(groupElement, "s0099", "\u7ec8\u6b62", end);

					// Bit 0x2 of the flags marks a hidden group: flags 3 write the hidden
					// attribute, flags 1 do not.
					if ((groupValues[3] & 0x2) == 2) {
						hide = UofConstants.BOOLEAN_NAMES[1];
						XmlElementHelper.setAttribute(groupElement, "s0099", "\u9690\u85cf", hide);
					}
				}
			}
		}

		if (columnLevel > 0) {
			levelValue = this.attributeModel.getObject(217, 2);

			if (levelValue != null) {
				i = ((Integer) levelValue).intValue();
			} else {
				i = this.attributeModel.getSlotCount(217) - 5;
			}

			Element groupElement;
			int[] groupValues = null;
			String start;
			String end;
			String hide;

			for (total = 0; total < i; total++) {
				groupValues = (int[]) this.attributeModel.getObject(217, 5 + total);

				if (groupValues != null) {
					groupElement = XmlElementHelper.addElement(groupsRoot, "\u884c",
							"s0100", "\u8d77\u59cb \u7ec8\u6b62 \u9690\u85cf");
					start = Integer.toString(groupValues[0]);
					XmlElementHelper.setAttribute(groupElement, "s0100", "\u8d77\u59cb", start);
					end = Integer.toString(groupValues[1]);
					XmlElementHelper.setAttribute(groupElement, "s0100", "\u7ec8\u6b62", end);

					if ((groupValues[3] & 0x2) == 2) {
						hide = UofConstants.BOOLEAN_NAMES[1];
						XmlElementHelper.setAttribute(groupElement, "s0100", "\u9690\u85cf", hide);
					}
				}
			}
		}

	}

	/**
	 * Writes one validation rule into element and returns false when it cannot, so that writeSheet
	 * detaches it. Elements 1 to 4 of the entry give the area, and element 5, parsed from its
	 * text, gives the slot holding the rule's type, operator, operands, flags and messages.
	 */
	private boolean writeValidation(Element element, int validationIndex,
									String name) {
		Object[] values = this.attributeModel.getObjects(validationIndex);

		if ((values == null) || (values.length <= 0)) {
			return false;
		}

		int highRow = ((Integer) values[4]).intValue();
		int lowColumn = ((Integer) values[2]).intValue();
		int lowRow = ((Integer) values[3]).intValue();
		int highColumn = ((Integer) values[1]).intValue();

		int type;
		String areaText = this.formatRangeRef(name, lowColumn, highColumn,
				highRow - lowColumn + 1, lowRow - highColumn + 1);

		XmlElementHelper.setText(element, XmlElementHelper.addChild(element, "\u533a\u57df",
				"s0007"), areaText);

		Object[] styleInfo = this.attributeModel.getObjects(Integer.parseInt(values[5].toString()));

		// Types outside 0..7 are written as VALIDATION_TYPES[0].
		type = ((Integer) styleInfo[1]).intValue();
		XmlElementHelper.setText(
				element,
				XmlElementHelper.addChild(element, "\u6821\u9a8c\u7c7b\u578b", "s0008"),
				UofConstants.VALIDATION_TYPES[(type <= 7 && type >= 0
						? type
						: 0)]);
		int operator = ((Integer) styleInfo[2]).intValue();

		// An operator outside 0..7 rejects the rule after the area and type children were already
		// added; the caller's detach removes them along with the element.
		if ((operator < 0) || (operator > 7)) {
			return false;
		}
		Object formula0;

		// Types 0 and 3 get no operator element.
		if ((type != 3) && (type != 0)) {
			XmlElementHelper.setText(element, XmlElementHelper.addChild(element, "\u64cd\u4f5c\u7801",
							"s0009"),
					UofConstants.VALIDATION_OPERATORS_BETWEEN[operator]);
		}

		// The first operand element is always added and stays empty when the formula is null; the
		// second is added only when a formula is present.
		formula0 = styleInfo[3];
		Element formula0Ele = XmlElementHelper.addChild(element, "\u7b2c\u4e00\u64cd\u4f5c\u6570", "s0010");
		this.writeOperand(formula0Ele, formula0);
		Object formula1 = styleInfo[4];

		if (formula1 != null) {
			Element formula1Ele = XmlElementHelper.addChild(element, "\u7b2c\u4e8c\u64cd\u4f5c\u6570", "s0011");
			this.writeOperand(formula1Ele, formula1);
		}

		// The ignore-blank and drop-down elements are written only for an explicit false, and the
		// drop-down one only for type 3.
		if ((styleInfo[5] != null)
				&& !((Boolean) styleInfo[5]).booleanValue()) {
			XmlElementHelper.setAttribute(XmlElementHelper.addElement(element, "\u5ffd\u7565\u7a7a\u683c", "s0012", "\u503c"), "s0012", "\u503c", "false");
		}

		if ((type == 3) && (styleInfo[6] != null)
				&& !((Boolean) styleInfo[6]).booleanValue()) {
			XmlElementHelper.setAttribute(XmlElementHelper.addElement(element, "\u4e0b\u62c9\u7bad\u5934", "s0013", "\u503c"), "s0013", "\u503c", "false");
		}

		// The prompt and error children appear when their show flag is non-null. Missing titles
		// and texts become empty strings, and element 11 indexes VALIDATION_ALERT_STYLES.
		if (styleInfo[7] != null) {
			Element prompt = XmlElementHelper.addElement(element, "\u8f93\u5165\u63d0\u793a", "s0014",
					"\u663e\u793a \u6807\u9898 \u5185\u5bb9");
			String promptTitle = styleInfo[8] == null ? ""
					: styleInfo[8].toString();
			String promptText = styleInfo[9] == null ? ""
					: styleInfo[9].toString();

			if (((Boolean) styleInfo[7]).booleanValue()) {
				XmlElementHelper.setAttribute(prompt, "s0014", "\u663e\u793a", "true");
			} else {
				XmlElementHelper.setAttribute(prompt, "s0014", "\u663e\u793a", "false");
			}

			XmlElementHelper.setAttribute(prompt, "s0014", "\u6807\u9898", promptTitle);
			XmlElementHelper.setAttribute(prompt, "s0014", "\u5185\u5bb9", promptText);
		}

		if (styleInfo[10] != null) {
			Element error = XmlElementHelper.addElement(element, "\u9519\u8bef\u63d0\u793a", "s0015",
					"\u663e\u793a \u7c7b\u578b \u6807\u9898 \u5185\u5bb9");
			String title = UofConstants.VALIDATION_ALERT_STYLES[((Integer) styleInfo[11]).intValue()];
			String errorTitle = styleInfo[12] == null ? ""
					: styleInfo[12].toString();
			String message = styleInfo[13] == null ? "" : styleInfo[13]
					.toString();

			if (((Boolean) styleInfo[10]).booleanValue()) {
				XmlElementHelper.setAttribute(error, "s0015", "\u663e\u793a", "true");
			} else {
				XmlElementHelper.setAttribute(error, "s0015", "\u663e\u793a", "false");
			}

			XmlElementHelper.setAttribute(error, "s0015", "\u7c7b\u578b", title);
			XmlElementHelper.setAttribute(error, "s0015", "\u6807\u9898", errorTitle);
			XmlElementHelper.setAttribute(error, "s0015", "\u5185\u5bb9", message);
		}

		return true;
	}

	/**
	 * A formula operand is cloned and given offset 0 before being formatted at position 0, 0, so
	 * the stored formula object is left unchanged. Other values are written with toString, and
	 * null writes nothing.
	 */
	private void writeOperand(Element element, Object formula) {
		if (formula == null) {
			return;
		}

		if (formula instanceof CellValueHolder) {
			CellValueHolder holder = (CellValueHolder) formula;
			holder = (CellValueHolder) holder.clone();
			holder.setOffset(0);
			String formulaText = FormulaFormatter.format(holder,
					this.currentSheet, 0, 0);
			XmlElementHelper.setText(element, formulaText);
		} else {
			XmlElementHelper.setText(element, formula.toString());
		}
	}

	/**
	 * Writes the area of a conditional format, then one s0019 condition for each formula slot
	 * listed in element 5. An entry is skipped when its first operand is null, or when it has type
	 * 0 and an operator outside 0..7.
	 */
	private void writeFormatCondition(Element element, int formatIndex,
									  String name) {
		Object[] attr = this.attributeModel.getObjects(formatIndex);
		int highRow = Integer.parseInt(attr[1].toString());
		int highColumn = Integer.parseInt(attr[3].toString());
		int lowRow = Integer.parseInt(attr[2].toString());
		int lowColumn = Integer.parseInt(attr[4].toString());
		int[] formulaIndexes = (int[]) attr[5];
		int conditionCount = formulaIndexes.length;
		String range = this.formatRangeRef(name, lowRow, highRow,
				lowColumn, highColumn);
		XmlElementHelper.setText(element, XmlElementHelper.addChild(element, "\u533a\u57df",
						"s0007"), range);

		for (int i = 0; i < conditionCount; i++) {
			int type;
			Object formula0;
			Object formula1;

			Object[] formula = this.attributeModel.getObjects(formulaIndexes[i]);
			type = formula[1] == null ? 0
					: ((Integer) formula[1]).intValue();
			int operator = formula[2] == null ? 0
					: ((Integer) formula[2]).intValue();
			formula0 = formula[3];

			if ((formula0 == null) || ((type == 0) && ((operator < 0) || (operator > 7)))) {
				continue;

			}

			Element condition = XmlElementHelper.addElement(element, "\u6761\u4ef6",
					"s0019", "\u7c7b\u578b");
			// The type indexes VALIDATION_SOURCES; only type 0 carries an operator and a second
			// operand.
			XmlElementHelper.setAttribute(condition, "s0019", "\u7c7b\u578b", UofConstants.VALIDATION_SOURCES[type]);

			if (type == 0) {
				XmlElementHelper.setText(condition, XmlElementHelper.addChild(condition, "\u64cd\u4f5c\u7801",
								"s0009"),
						UofConstants.VALIDATION_OPERATORS_BETWEEN[operator]);
			}

			Element ope0 = XmlElementHelper.addChild(condition, "\u7b2c\u4e00\u64cd\u4f5c\u6570", "s0010");
			this.writeOperand(ope0, formula0);

			if (type == 0) {
				formula1 = formula[4];

				if (formula1 != null) {
					Element ope1 = XmlElementHelper.addChild(condition, "\u7b2c\u4e8c\u64cd\u4f5c\u6570", "s0011");
					this.writeOperand(ope1, formula1);
				}
			}

			// A style index in element 5 links the condition to a CFSTYLE_n element under
			// colorElement. That element is written without number format, font names or
			// alignment.
			int fontIndex = formula[5] == null ? -1 : ((Integer) formula[5])
					.intValue();

			if (fontIndex > -1) {
				Element format = XmlElementHelper.addElement(condition, "\u683c\u5f0f", "s0023",
						"\u5f0f\u6837\u5f15\u7528");
				String fontValue = "CFSTYLE_" + fontIndex;

				if (this.conditionalStyleIndex == null) {
					this.conditionalStyleIndex = new IndexedMap();
				}

				if (fontValue != null) {
					// each conditional style is written only once
					if (this.conditionalStyleIndex.get(fontIndex) == null) {
						CellStyle cellStyle = this.cellStyles.getConditionalStyle(fontIndex);
						this.writeStyle(cellStyle, fontValue, false);
						this.conditionalStyleIndex.put(fontIndex, fontValue);
					}

					XmlElementHelper.setAttribute(format, "s0023", "\u5f0f\u6837\u5f15\u7528", fontValue);
				}
			}
		}

	}

	/**
	 * Quotes the sheet name and appends FontFactory.toAreaString of the four numbers in the order
	 * given. Callers such as writeSheet pass start column, start row, column count and row count.
	 * A sheet named Data gives a string that starts with 'Data'!.
	 */
	private String formatRangeRef(String sheetName, int row, int column,
								  int width, int height) {
		return "'" + sheetName + "'!"
				+ FontFactory.toAreaString(row, column, width, height);
	}

	/**
	 * Replaces arrayFormulas with the ranges in slot 213 of the given model, keeping their order;
	 * the field is null when the slot is empty. It must run for each sheet before that sheet's
	 * cells are written.
	 */
	void loadArrayFormulas(AngleUnit attr) {
		this.arrayFormulas = null;
		int arrayCount = attr.getSlotCount(213);

		if (arrayCount == 0) {
			return;
		}

		this.arrayFormulas = new CellRange[arrayCount];
		Object[] rangeValues = attr.getObjects(213);

		for (int i = arrayCount - 1; i >= 0; i--) {
			this.arrayFormulas[i] = (CellRange) rangeValues[i];
		}

	}

	/**
	 * Writes a table area formula only for a cell that matches a loaded table range. The stored
	 * first row and column are compared with one less than the cell's 0-based row and column, so a
	 * cell at row 4, column 3 needs an entry starting {3, 2}. The area passes entries 1 and 0 with
	 * spans of entry 3 - entry 1 + 1 and entry 2 - entry 0 + 1.
	 */
	void writeTableFormula(int row, int column, CellValueHolder formula) {
		if (this.tableFormulas == null) {
			return;
		}

		int[] tableRange = null;
		int r = row - 1;
		int c = column - 1;
		boolean ok = false;

		for (int i = this.tableFormulas.length - 1; i >= 0; i--) {
			tableRange = this.tableFormulas[i];

			if ((r == tableRange[0]) && (c == tableRange[1])) {
				ok = true;
				break;
			}
		}

		if (!ok) {
			return;
		}

		Element element = XmlElementHelper.addElement(this.areaFormulaContainer,
				"\u533a\u57df\u516c\u5f0f", "s0123", "\u7c7b\u578b");
		XmlElementHelper.setAttribute(element, "s0123", "\u7c7b\u578b", "table");
		String areaText = this.formatRangeRef(this.currentSheet.getName(),
				tableRange[1], tableRange[0], tableRange[3] - tableRange[1]
						+ 1, tableRange[2] - tableRange[0] + 1);
		XmlElementHelper
				.addChild(element, "\u533a\u57df", "s0007").addText(areaText);
		// The formula is formatted at r + 1, c + 1, which is the cell's own 0-based position.
		String formulaText = FormulaFormatter.format(formula,
				this.currentSheet, r + 1, c + 1);
		XmlElementHelper.addChild(element, "\u516c\u5f0f", "s0125").addText(
				formulaText);
	}

	/**
	 * Writes an array area formula only at the anchor cell, the one whose 0-based row and column
	 * equal a range's start row and column; other cells of the array write nothing here. The
	 * formula is formatted at the anchor.
	 */
	void writeArrayFormula(int row, int column, CellValueHolder formula) {
		if (this.arrayFormulas == null) {
			return;
		}

		CellRange arrayRange = null;
		boolean ok = false;

		for (int i = this.arrayFormulas.length - 1; i >= 0; i--) {
			arrayRange = this.arrayFormulas[i];

			if ((arrayRange != null)
					&& (row == arrayRange.getStartRow())
					&& (column == arrayRange.getStartColumn())) {
				ok = true;
				break;
			}
		}

		if (!ok) {
			return;
		}

		Element element = XmlElementHelper.addElement(this.areaFormulaContainer,
				"\u533a\u57df\u516c\u5f0f", "s0123", "\u7c7b\u578b");
		XmlElementHelper.setAttribute(element, "s0123", "\u7c7b\u578b", "array");
		String areaText = this.formatRangeRef(this.currentSheet.getName(),
				arrayRange.getStartColumn(), arrayRange.getStartRow(), arrayRange
						.getColumnCount(), arrayRange.getRowCount());
		XmlElementHelper
				.addChild(element, "\u533a\u57df", "s0007").addText(areaText);
		String formulaText = FormulaFormatter.format(formula,
				this.currentSheet, row, column);
		// strip the surrounding braces of the array formula
		formulaText = formulaText.substring(1, formulaText.length() - 1);
		// For example, "{=A1:A3*2}" becomes "=A1:A3*2".
		XmlElementHelper.addChild(element,
				"\u516c\u5f0f", "s0125").addText(formulaText);
	}

	/**
	 * Loads one entry per id in slot (210, 14), copying elements 1 to 4 of the int array held in
	 * element 0 of each entry. An id without objects leaves its entry as all zeros. tableFormulas
	 * is null when the list is missing or empty.
	 */
	void loadTableFormulas(AngleUnit attr) {
		this.tableFormulas = null;
		int[] tableIndexAttr = (int[]) attr.getObject(210, 14);

		if ((tableIndexAttr == null) || (tableIndexAttr.length == 0)) {
			return;
		}

		int tableCount = tableIndexAttr.length;
		this.tableFormulas = new int[tableCount][4];

		for (int i = 0; i < tableCount; i++) {
			Object infos[] = attr.getObjects(tableIndexAttr[i]);

			if (infos != null) {
				int rc[] = (int[]) infos[0];
				this.tableFormulas[i][0] = rc[1];
				this.tableFormulas[i][1] = rc[2];
				this.tableFormulas[i][2] = rc[3];
				this.tableFormulas[i][3] = rc[4];
			}
		}

	}

	/**
	 * Writes one ss010 scenario from the given slot of the sheet whose id arrives as sheetIndex. A
	 * missing name, comment or area becomes a single space. Elements 5 and 6 must be Booleans and
	 * set their attributes only when true, and element 7 lists the slots of the changing cells.
	 */
	private void writeScenario(Element schemeElement, int s, int sheetIndex) {
		AngleUnit attr = this.workbook.getSheetById(sheetIndex).getModel();
		Object[] scenario = attr.getObjects(s);
		Element schemeNode = XmlElementHelper
				.addElement(
						schemeElement,
						"\u65b9\u6848",
						"ss010",
						"\u65b9\u6848\u540d \u5907\u6ce8 \u533a\u57df \u9632\u6b62\u66f4\u6539 \u9690\u85cf");
		String name = null;

		if (scenario[1] != null) {
			name = scenario[1].toString();
		} else {
			name = " ";
		}

		XmlElementHelper.setAttribute(schemeNode, "ss010", "\u65b9\u6848\u540d", name);
		String suggen = null;

		if (scenario[3] != null) {
			suggen = scenario[3].toString();
		} else {
			suggen = " ";
		}

		XmlElementHelper.setAttribute(schemeNode, "ss010", "\u5907\u6ce8", suggen);
		String area = null;

		if (scenario[2] != null) {
			area = scenario[2].toString();
		} else {
			area = " ";
		}

		XmlElementHelper.setAttribute(schemeNode, "ss010", "\u533a\u57df", area);

		if (((Boolean) scenario[5]).booleanValue()) {
			XmlElementHelper.setAttribute(schemeNode, "ss010", "\u9632\u6b62\u66f4\u6539",
					"true");
		}

		if (((Boolean) scenario[6]).booleanValue()) {
			XmlElementHelper.setAttribute(schemeNode, "ss010", "\u9690\u85cf", "true");
		}

		int[] change = (int[]) scenario[7];
		Object[] changeAttr = null;
		int length = change.length;

		for (int k = 0; k < length; k++) {
			Element cellNode = XmlElementHelper.addElement(schemeNode,
					"\u53ef\u53d8\u5355\u5143\u683c", "ss011",
					"\u5355\u5143\u683c\u503c \u884c \u5217");
			changeAttr = attr.getObjects(change[k]);
			Object obj = null;

			// Each changing cell takes its value from element 2, written as a space when null or
			// empty, and its row and column from elements 0 and 1.
			if ((changeAttr[2] != null)
					&& (!changeAttr[2].equals(""))) {
				obj = changeAttr[2].toString();
			} else {
				obj = " ";
			}

			XmlElementHelper.setAttribute(cellNode, "ss011", "\u5355\u5143\u683c\u503c",
					obj.toString());
			obj = null;

			if (changeAttr[0] != null) {
				obj = changeAttr[0].toString();
			} else {
				obj = " ";
			}

			XmlElementHelper.setAttribute(cellNode, "ss011", "\u884c", obj.toString());
			obj = null;

			if (changeAttr[1] != null) {
				obj = changeAttr[1].toString();
			} else {
				obj = " ";
			}

			XmlElementHelper.setAttribute(cellNode, "ss011", "\u5217", obj.toString());
			obj = null;
		}

		changeAttr = null;
		attr = null;
		change = null;
	}

	/**
	 * Writes one ss012 data reference from the given slot of the sheet with that id. The Boolean
	 * in element 2 decides which attributes appear: when false, the first attribute is set to
	 * "true" and the file name from element 6 is added; when true and element 4 is true, the name
	 * from element 5 is added.
	 */
	private void writeExternalRef(Element refElement, int refIndex,
								  int sheetIndex) {
		AngleUnit attr = this.workbook.getSheetById(sheetIndex).getModel();
		Element tablefunc = XmlElementHelper
				.addElement(
						refElement,
						"\u6570\u636e\u5f15\u7528",
						"ss012",
						"\u5916\u90e8\u5f15\u7528 \u533a\u57df  \u547d\u540d"
								+ " \u5de5\u4f5c\u8868\u540d sheetID \u8def\u5f84 \u6587\u4ef6\u540d");
		Object[] funC = attr.getObjects(refIndex);
		Object b = new Boolean(true);
		Boolean external = (Boolean) funC[2];

		if (!external.booleanValue()) {
			XmlElementHelper.setAttribute(tablefunc, "ss012", "\u5916\u90e8\u5f15\u7528",
					"true");
		}

		int[] range = (int[]) funC[0];
		String region = null;
		// The area passes range[2], range[0], range[3] - range[2] + 1 and range[1] - range[0] + 1
		// to toAreaString; for example, {0, 4, 1, 2} gives 1, 0, 2 and 5.
		region = FontFactory.toAreaString(range[2],
				range[0], range[3] - range[2] + 1, range[1] - range[0] + 1);
		XmlElementHelper.setAttribute(tablefunc, "ss012", "\u533a\u57df", region);

		Object nameFunc = null;
		if (funC[5] != null) {
			nameFunc = funC[5].toString();
		} else {
			nameFunc = " ";
		}

		if (((Boolean) funC[4]).booleanValue() && external.booleanValue()) {
			XmlElementHelper.setAttribute(tablefunc, "ss012", "\u547d\u540d",
					nameFunc.toString());
		}

		Object shName = null;
		// Sheet name, sheet id and path are always written, each as a space when missing; the path
		// uses element 5, the same element the name uses.
		if (funC[8] != null) {
			shName = funC[8].toString();
		} else {
			shName = " ";
		}

		XmlElementHelper.setAttribute(tablefunc, "ss012", "\u5de5\u4f5c\u8868\u540d",
				shName.toString());

		shName = null;
		if (funC[9] != null) {
			shName = funC[9].toString();
		} else {
			shName = " ";
		}

		XmlElementHelper.setAttribute(tablefunc, "ss012", "sheetID",
				shName.toString());

		shName = null;
		if (funC[5] != null) {
			shName = funC[5].toString();
		} else {
			shName = " ";
		}

		XmlElementHelper.setAttribute(tablefunc, "ss012", "\u8def\u5f84",
				shName.toString());

		if (!external.booleanValue()) {
			XmlElementHelper.setAttribute(tablefunc, "ss012", "\u6587\u4ef6\u540d",
					funC[6].toString());
		}

		funC = null;
		attr = null;
		shName = null;
		nameFunc = null;
		region = null;
		b = null;
	}

	/**
	 * Sets the ss009 option attributes from slots (221, 4), (221, 3) and (221, 5), each written
	 * only as "true", plus the function value from (221, 2) when present. The three Boolean slots
	 * must be non-null, because they are unboxed directly.
	 */
	private void writeMergeOptions(Element checkElement, int sheetIndex) {
		Element func = null;
		AngleUnit attr = this.workbook.getSheetById(sheetIndex).getModel();
		Boolean left = (Boolean) attr.getObject(221,
				4);
		Boolean top = (Boolean) attr.getObject(221,
				3);
		Boolean link = (Boolean) attr.getObject(221,
				5);
		func = null;

		Object funcNo = attr.getObject(221, 2);

		if (left.booleanValue()) {
			XmlElementHelper.setAttribute(checkElement, "ss009", "\u6700\u5de6\u5217",
					"true");
		}

		if (top.booleanValue()) {
			XmlElementHelper.setAttribute(checkElement, "ss009", "\u9996\u884c", "true");
		}

		if (link.booleanValue()) {
			XmlElementHelper.setAttribute(checkElement, "ss009", "\u94fe\u63a5", "true");
		}

		if (funcNo != null) {
			XmlElementHelper.setAttribute(checkElement, "ss009", "\u51fd\u6570",
					funcNo.toString());
		}

		funcNo = null;
		left = null;
		top = null;
		link = null;
		func = null;
		attr = null;
	}

	/**
	 * Writes one ss014 condition for a color-filter column, choosing its type from the Booleans in
	 * elements 8 and 10. Both true gives noFillFilter, only 8 gives fillFilter, only 10 gives
	 * autoFontFilter, and neither gives fontFilter; the two types not chosen by element 10 also
	 * carry element 9 as the value.
	 */
	private void writeColorFilter(Element colorFilterElement,
								  Integer colorfilterCol, int index2, int sheetIndex) {
		AngleUnit attr = this.workbook.getSheetById(sheetIndex).getModel();
		Object[] filter = attr.getObjects(index2);
		Element colorFilter = XmlElementHelper.addElement(colorFilterElement,
				"\u6761\u4ef6", "ss014", "\u5217\u53f7 \u7c7b\u578b \u503c");
		int typeIndex = 0;
		String typeValue = null;
		boolean isNo = ((Boolean) filter[8]).booleanValue();
		boolean isAuto = ((Boolean) filter[10]).booleanValue();
		XmlElementHelper.setAttribute(colorFilter, "ss014", "\u5217\u53f7",
				colorfilterCol.toString());

		if (isNo && isAuto) {
			XmlElementHelper.setAttribute(colorFilter, "ss014", "\u7c7b\u578b",
					"noFillFilter");
		} else if (isNo) {
			XmlElementHelper.setAttribute(colorFilter, "ss014", "\u7c7b\u578b",
					"fillFilter");
			XmlElementHelper.setAttribute(colorFilter, "ss014", "\u503c",
					filter[9].toString());
		} else if (isAuto) {
			XmlElementHelper.setAttribute(colorFilter, "ss014", "\u7c7b\u578b",
					"autoFontFilter");
		} else {
			XmlElementHelper.setAttribute(colorFilter, "ss014", "\u7c7b\u578b",
					"fontFilter");
			XmlElementHelper.setAttribute(colorFilter, "ss014", "\u503c",
					filter[9].toString());
		}

		typeIndex = 0;
		typeValue = null;
		filter = null;
		attr = null;
		colorFilter = null;
	}
}
