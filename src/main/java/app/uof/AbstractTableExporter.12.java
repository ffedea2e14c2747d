package app.uof;
import emo.chart.model.ChartInfo;
import emo.base.constants.FontConstants;
import emo.fc.log.ErrorLogger;
import emo.fc.util.ValueFormatter;
import emo.fc.util.IntPairList;
import emo.graphics.objects.DrawingObject;
import emo.graphics.objects.SolidObject;
import emo.graphics.shapes.ConnectorShape;
import emo.model.AngleUnit;
import emo.model.BarKey;
import emo.model.AttrStore;
import emo.ss.model.style.StyleRepository;
import emo.system.ControlSystem;
import emo.wp.model.numbering.NumberingLevel;
import emo.wp.model.numbering.NumberingList;
import emo.wp.attr.FontSource;
import emo.wp.attr.AttributeWriter;
import emo.text.font.PanoseObject;
import emo.text.attr.ArrayUtil;
import emo.text.attr.Attributes;
import emo.text.attr.AttrSet;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import org.dom4j.Element;
import org.dom4j.io.EXMLWriter;

/**
 * UOF格式导出抽象类，主要实现一些共同的功能
 */
public abstract class AbstractTableExporter{

	protected FontSource context;
	protected AttributeWriter attrHelper;
	protected AngleUnit auxModel;
	protected AngleUnit attributeModel;
	private Vector<String> fontNames = new Vector<>();
	private Vector<PanoseObject> fontObjects = new Vector<>();
	protected AttrSet defaultFontAttr = new AttrSet(FontConstants.DEFAULT_ATTRS);
	protected Attributes defaultAttrs = new AttrSet(FontConstants.DEFAULT_ATTRS);
	protected Attributes currentRunStyle;
	private Attributes attributes;
	protected Vector<Long> elementIds;
	protected IntPairList bodyRanges;
	protected IntPairList altIntSet;
	protected Vector<Boolean> boolFlags;
	protected CellInfo cellInfo;
	protected Vector<UOFField> fields;
	protected Vector<Long> positions;
	protected IntPairList pageRefs;
	protected IntPairList paraRanges;
	protected Vector<Boolean> enabledFlags;
	protected Vector<String> names;
	protected Vector<String> positionNames;
	private Vector<Long> activePositions;
	private Vector<Long> bookmarkEnds;
	private Vector<String> bookmarkNames;
	private Vector<String> bookmarkIds;
	private Vector<String> bookmarkRefNames;
	private Vector<Long> indexIds;
	private Vector<Long> countIds;
	private Vector<String> ids;
	private IntPairList boundRanges;
	private Vector<Long> activeAnnotations;
	private Vector<Long> ends;
	private Vector<String> commentIds;
	private Vector<String> commentRefIds;
	protected int columnCount;
	protected int minListCount;
	protected BarKey documentContext;
	protected int mode;
	protected Element root;
	protected String currentPath;
	protected Element bookmarkParent;
	protected Element fontElement;
	protected Element numberingElement;
	protected Element colorElement;
	protected Element borderElement;
	protected Element objectsElement;
	/** 插入图片及绘图对象的导出帮助类*/
	protected UofImageWriter imageWriter;
	protected Element bodyElement;
	private StyleRepository styleTable;
	public static Hashtable<String, String> idMap;
	protected AttrStore colorContext;
	protected EXMLWriter xmlWriter;
	protected int[] columnWidths;
	protected Element headerElement;
	protected Element extensionElement;
	protected Element bodyElement2;
	protected Element colorIndexRoot;
	private IntPairList bookmarkRefs;
	protected String currentId;
	private IntPairList autoNumberedFlags;
	public ArrayList<SolidObject> shapes;
	private Vector<int[]> pendingBlocks;
	private IntPairList blockTracker;

	protected void writeAutoNumbering(){
		// Key 52 holds numbering lists; a list that is null is skipped, but its index still sets
		// the id "bn" + i, so ids follow model positions and may have gaps.
		int listCount = attributeModel.getCount(52);
		if(listCount <= 0)
			return;
		
		String parent_autoNumber = "UOF/式样集/自动编号集";
		Element parent = null;
		for(int i = 0; i < listCount; i++){
			NumberingList list = (NumberingList)attributeModel.getAttribute(52, i);
			if(list == null)
				continue;
			
			String listId = "bn" + i;
			Element elem_autoNumber = XmlElementHelper.createElement(numberingElement, "自动编号", "t0169", "标识符 名称 父编号引用 多级编号");
			XmlElementHelper.setAttribute(elem_autoNumber, "t0169", "标识符", listId);
			XmlElementHelper.setAttribute(elem_autoNumber, "t0169", "名称", listId);

			int fatherId = list.getParentIndex();
			// The parent reference is written only when the parent list index exists in the model,
			// so no reference points to an absent list.
			if(fatherId >= 0 && attributeModel.getAttribute(52, fatherId) != null)
				XmlElementHelper.setAttribute(elem_autoNumber, "t0169", "父编号引用", "bn" + fatherId);
			XmlElementHelper.setAttribute(elem_autoNumber, "t0169", "多级编号", (list.getLevelMode() == 0) ? "true" : "false");
			Element parent1 = null;
			// A single-level list exports one level, otherwise all nine; level j is read from
			// attribute key 53 + j.
			int max = list.isSingleLevel() ? 1 : 9;
			for(int j = 0; j < max; j++){
				Object attrObj = attributeModel.getAttribute(53 + j, i);
				NumberingLevel level = null;
				// When this level has no entry of its own, the list's first level (key 53) is used
				// instead. If both are null, level stays null and the getter below throws into the
				// catch, so that level is logged and skipped.
				if(attrObj != null)
					level = (NumberingLevel)attrObj;
				else{
					attrObj = attributeModel.getAttribute(53, i);
					if(attrObj != null)
						level = (NumberingLevel)attrObj;
				}
				try{
					Element elem_levels = XmlElementHelper.createElement(elem_autoNumber, "级别", "t0159", "级别值 编号对齐方式 尾随字符");
					XmlElementHelper.setAttribute(elem_levels, "t0159", "级别值", Integer.toString(j + 1));
					Element elem_levelExts = XmlElementHelper.createElement(null, "级别扩充", "w0004", "级别值 编号大小百分比 重新编号的级别");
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
						Element elem_fontStyles = XmlElementHelper.createElement(elem_levels, "符号字体", "t0160", "式样引用");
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
								String id = imageWriter.writeImage(null, path, false);
								Element elem_pictureBulletRef = XmlElementHelper.createElement(elem_levels, "图片符号引用", "t0164", "宽度 高度");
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
					Element elem_absolute_left = XmlElementHelper.createElement(elem_left, "绝对", "t0185", "值");
					float f = level.getLeftIndent();
					XmlElementHelper.setAttribute(elem_absolute_left, "t0185", "值", Float.toString(f));

					Element elem_rowHead = XmlElementHelper.createElement(elem_position, "首行", "t0184");
					Element elem_absolute_rowHead = XmlElementHelper.createElement(elem_rowHead, "绝对", "t0189", "值");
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
						XmlElementHelper.addBooleanElement(elem_levels, "正规格式", "t0168", "值", true);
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
							parent1 = XmlElementHelper.createElement(parent, "自动编号扩充", "w0003", "编号引用");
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
							.getAttribute(50, style);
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
			int tempId = obj.getObjectId();  //对象id
			// Object ids are mapped through the image writer, so it must have exported these
			// objects before this runs.
			XmlElementHelper.setAttribute(elem_connect, "o004", "对象id", imageWriter.objectIds.get(tempId));

			ConnectorShape sl = (ConnectorShape) obj.getShape();
			DrawingObject beginOb = sl.getStartObject();
			DrawingObject endOb = sl.getEndObject();
			int beginPort = sl.getStartPort();
			int endPort = sl.getEndPort();
			if(beginOb != null){
				tempId = beginOb.getObjectId();
				XmlElementHelper.setAttribute(elem_connect, "o004", "连接线始端对象id", imageWriter.objectIds.get(tempId));
			}
			if(endOb != null){
				tempId = endOb.getObjectId();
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
				int count = attributeModel.getCount(48);
				if(count > columnCount)
					for(int i = count - 1; i >= columnCount; i--)
						attributeModel.remove(48, i);
				count = attributeModel.getCount(26);
				if(count > minListCount)
					for(int i = count - 1; i >= minListCount; i--)
						attributeModel.remove(26, i);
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
