package app.uof;

import emo.data.AngleUnit;
import emo.doc.model.AttributeWriter;
import emo.doc.model.FontSource;
import emo.doc.range.mark.BoundedRange;
import emo.fc.log.ErrorLogger;
import emo.fc.res.SoundFiles;
import emo.fc.util.FontUtil;
import emo.fc.util.IntPairList;
import emo.link.attr.HyperlinkAttribute;
import emo.show.action.ActionSetting;
import emo.show.media.SoundCatalog;
import emo.show.sound.SoundTable;
import emo.system.dispatch.LinkConverter;
import emo.text.attrs.Attributes;
import java.util.Vector;
import org.dom4j.Element;

// Writes sound, hyperlink and range-marker nodes, and collects bookmark and annotation ranges.
public abstract class AbstractTableExporter {

	protected FontSource context;
	protected AttributeWriter attrHelper;
	protected AngleUnit attributeModel;
	protected boolean hasFlag; // 标志
	protected Vector<Long> elementIds; // 位置列表
	protected IntPairList bodyRanges;
	protected IntPairList altIntSet;
	protected Vector<Boolean> boolFlags; // 布尔值列表
	protected int count;
	protected int count2;
	protected Vector<UOFField> fields; // 域对象
	protected Vector<Long> positions; // 位置信息
	protected IntPairList pageRefs;
	protected IntPairList paraRanges;
	protected Vector<Boolean> enabledFlags; // 布尔值列表
	protected Vector<String> names; // 名称列表
	protected Vector<String> positionNames; // 名称列表

	protected String basePath; // 文件路径
	private Vector<Long> activePositions; // 书签开始位置列表
	private Vector<Long> bookmarkEnds; // 书签结束位置列表
	private Vector<String> bookmarkRefNames; // 书签id列表

	private Vector<Long> activeAnnotations; // 批注开始位置列表
	private Vector<Long> ends; // 批注结束位置列表
	private boolean dirty;
	private int[] bounds;
	protected int mode; // 超链接取值方式
	protected Element fontElement;
	protected FillWriter imageWriter;
	private int sentenceCount;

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
			XmlElementHelper.addChild(sentence, "句属性", "t0086", "式样引用");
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

			Element soundNode = XmlElementHelper.addChild(element, "声音",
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
						.getItem(29, indexes[0]);
				if (action == null)
					return null;
			} else if (indexes[2] >= 0 && indexes[2] != Integer.MAX_VALUE) {
				hyperlinkAttribute = (HyperlinkAttribute) attributeModel
						.getItem(30,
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
						slide = hyperlinkAttribute.getTargetSlide();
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
					.getItem(30, indexes[2]);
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
		Element link = XmlElementHelper.addChild(element,"超级链接", "u0032",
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
		Element localElement = XmlElementHelper.addChild(topElement, "区域开始",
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
		Element localElement = XmlElementHelper.addChild(topElement, "区域结束",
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
			int total = attributeModel.getItemCount(category);
			if (total < 1)
				return;
			int found = 0;
			long first = -1L;
			long second = -1L;
			long third = -1L;
			int insertAt = -1;
			Object[] rangePositions = attributeModel.getItems(category);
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

}
