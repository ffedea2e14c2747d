package app.uof;

import emo.fc.util.ErrorLogger;
import emo.fc.common.FontUtil;
import emo.fc.common.IntPairList;
import emo.graphics.objects.DrawingObject;
import emo.graphics.objects.SolidContentInterface;
import emo.data.AngleUnit;
import emo.data.BarKey;
import emo.data.AttrStore;
import emo.ss.model.SheetObject;
import emo.doc.content.RichTextContainer;
import emo.doc.model.AreaRef;
import emo.doc.model.FontSource;
import emo.doc.model.AttributeWriter;
import emo.text.model.ArrayUtil;
import emo.text.model.FormulaNode;
import emo.text.model.Attributes;
import emo.text.model.AttrSet;
import java.util.Vector;
import org.dom4j.Element;

public abstract class AbstractTableExporter {
	protected FontSource context;

	protected AttributeWriter attrHelper;

	protected AngleUnit attributeModel;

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

	protected void loadFlags() {
		if (attributeModel.getCount(86) > 0)
			checkPrimaryRun = true;
		if (attributeModel.getCount(91) > 0)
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
				if (obj != null && obj.getParentObject() != null) {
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
			SolidContentInterface sc = scr.getSolidContent();
			if (sc != null && sc instanceof RichTextContainer) {
				areaRef = ((RichTextContainer) sc).getAreaRef();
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

	protected BarKey documentContext;

	protected int mode;

	protected FillWriter imageWriter;

	protected Element bodyElement;

	protected AttrStore colorContext;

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
					// Here extra tracks the size of pendingBlocks. blockTracker is not trimmed at
					// the same time, so index a is read before the removal.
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

	private Attributes attributes;

	private Vector<int[]> pendingBlocks;

	private int extra;

	private IntPairList blockTracker;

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
				j = ArrayUtil.getInt(reference.getAttributeData(), 16362);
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

	protected Attributes currentRunStyle;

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

	protected AngleUnit auxModel;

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
}
