package app.uof;

import emo.fc.log.ErrorLogger;
import emo.fc.fat.format.DateFormatNames;
import emo.fc.util.BitUtil;
import emo.fc.util.FontUtil;
import emo.fc.util.IntPairList;
import emo.data.AngleUnit;
import emo.data.AttrStore;
import emo.doc.element.bookmark.Bookmark;
import emo.doc.element.run.RunProperties;
import emo.doc.object.ole.OleLinkSource;
import emo.doc.attr.AttributeWriter;
import emo.doc.attr.FontSource;
import emo.doc.attr.StyleUtil;
import emo.text.font.CharClass;
import emo.text.attr.AttrSet;
import emo.text.attr.Attributes;
import emo.text.attr.FormulaNode;

import java.awt.Color;
import java.util.Vector;
import org.dom4j.Element;

public abstract class AbstractTableExporter {
    protected FontSource context;
    protected AttributeWriter attrHelper;
    protected AngleUnit attributeModel;
    private Attributes attributes;


    /** Indicates whether there are any field positions to be written. */
    protected boolean hasFlag;
    /** Vector of field insertion positions. */
    protected Vector<Long> elementIds;
    /** List of field element types. */
    protected IntPairList bodyRanges;
    /** List of field indices. */
    protected IntPairList altIntSet;
    /** Vector of lock indicators for fields. */
    protected Vector<Boolean> boolFlags;
    /** Field counter. */
    protected int count;

    /** Counter for nested field depth. */
    protected int count2;
    /** Current field being processed. */
    protected UofStyleContext cellInfo;
    /** Stores nested field contexts. */
    protected Vector<UOFField> fields;
    /** Field name strings. */
    protected Vector<String> names;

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
    protected int mode;
    /** Bookmark element. */
    protected Element bookmarkParent;
    private int sentenceCount;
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
        XmlElementHelper.setAttr(fieldElement, "t0079", "\u7c7b\u578b", type);
        XmlElementHelper.setAttr(fieldElement, "t0079", "\u9501\u5b9a", locked ? UofConstants.BOOLEAN_NAMES[1] : UofConstants.BOOLEAN_NAMES[0]);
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
            int count = model.countItems(type);
            if (count < 1) {
                return;
            }
            Object[] items = this.attributeModel.getItems(type);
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
                int splitPos = (int) this.attrHelper.getSplitIndex(attrs);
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

}
