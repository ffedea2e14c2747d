/*
 * Turns linear formula text typed into a document into structured formula objects, and can also
 * flatten a structured formula back into linear text. convertBracket handles one construct: it
 * bounds the scan with computeOffset, finds the operator that starts the construct with
 * findOperatorStart, checks that braces balance, and hands the span to one convert method chosen
 * by the operator's symbol class. Each convert method copies its operands out as ClipItems using
 * the bracket-matching helpers, removes the typed run (plus a whitespace fence), and asks
 * FormulaEditor to write the object at the run's start. convertText and convertRange call
 * convertBracket repeatedly, using document markers to keep positions valid while the text
 * shrinks, and a static flag shows other code that a conversion is running. convertSelection goes
 * the other way through collectItems and insertClipItems.
 */
package emo.formula.convert;

import emo.link.ClipItem;
import emo.equation.input.autoformat.ConvertStep;
import emo.doc.layout.MeasureUtil;
import emo.doc.model.AttributeWriter;
import emo.text.control.DocumentContext;
import emo.text.font.FontFlags;
import emo.text.layout.LayoutNode;
import emo.text.model.AttrSet;
import emo.text.model.DocumentEditor;
import emo.text.model.NodeCursor;
import emo.text.model.FormulaNode;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Converts linear formula input (fractions, scripts, brackets, operators and
 * similar constructs) into structured formula objects.
 */
public class FormulaConverter {

    /**
     * The document being edited; every scan, copy, removal and marker call goes through it.
     */
    private DocumentEditor model;

    /**
     * Attribute access for the document, used to tell whether a character is in text mode
     * (text-mode brackets and operators are ignored) and to read node kinds and markers.
     */
    private AttributeWriter styles;

    private DocumentContext editor;

    /**
     * The position of the last character before the fence; convertBracket scans backwards from it,
     * and convertText and convertSpan move it before each call.
     */
    private long offset;

    /**
     * The character that ended the input: a space, CR or LF fence is removed together with the
     * converted run (see trailingSpaceCount), and a '}' fence makes convertBracket keep its scan
     * inside the matching brace group.
     */
    private char fence;

    /**
     * Caches the document and its attributes from the context; offset and fence describe the
     * conversion this object performs, though convertText and convertSpan move offset later.
     */
    public FormulaConverter(DocumentContext editor, long offset, char fence) {
        this.editor = editor;
        this.model = editor.getDocument();
        this.styles = model.getAttributes();
        this.offset = offset;
        this.fence = fence;
    }

    /**
     * Converts the construct that ends at offset. It returns false when no operator is found, when
     * the operator is the last character, when the braces are unbalanced, or when the chosen
     * converter rejects the span.
     */
    public boolean convertBracket() {
        // computeOffset gives the first position inside the enclosing formula or item; despite the
        // variable's name, this becomes the lower bound of every backward scan here.
        long right = computeOffset(model, offset + 1);
        // A '}' fence closes a group whose '{' lies before offset, and raising the bound to that
        // '{' keeps the construct inside the braces; a brace directly after ├ or ┤ is a delimiter
        // character rather than a group, so nothing converts.
        if (fence == '}') {
            char ch = model.charAt(offset);
            if (ch == '├' || ch == '┤')
                return false;
            long end1 = findMatchingOpen(offset + 1, '{', right);
            if (end1 == -1)
                return false;
            right = Math.max(right, end1);
        }

        // open is the operator's offset; when it equals offset, nothing follows the operator that
        // could serve as an operand.
        long open = findOperatorStart(offset, right);
        if (open == -1 || open == offset)
            return false;
        // Only the count of non-text braces between the operator and offset is compared, so a run
        // with a dangling '{' or '}' is left as typed.
        if (!isBalanced(open, offset)) {
            return false;
        }

        // The shared flag stays set through the whole dispatch, so code that reacts to the edits
        // can ask isConverting.
        setConverting(true);

        boolean doOk = false;
        char ch = model.charAt(open);
        // The class comes from MathSymbols.symbolLevels for the operator character; a class other
        // than 11, 12, 13, 15, 16 or 17 leaves doOk false, and nothing is converted.
        switch (symbolClass(ch)) {
        case 11:
            boolean isArrow = false;
            // A bar character followed by ┬ or ┴ is a stacked form for convertFraction even if it
            // is also an arrow; any other arrow character becomes an arrow with text above or
            // below.
            if (isSpecialBar(ch)) {
                char ch1 = model.charAt(open + 1);
                if (ch1 == '┬' || ch1 == '┴') {
                    isArrow = true;
                }
            }
            if (!isArrow && isArrowChar(ch))
                doOk = convertArrow(open, offset, right);
            else
                doOk = convertFraction(open, offset, right);
            break;
        case 12:
            doOk = convertBigOperator(open, offset, right);
            break;
        case 13:
            doOk = convertEnclosure(open, offset, right);
            break;
        case 15:
            doOk = convertBox(open, offset, right);
            break;
        case 16:
            doOk = convertMatrix(open, offset, right);
            break;
        case 17:
            doOk = convertBracedScript(open, offset, right);
            break;
        }

        // The flag is cleared whichever converter ran and whatever it returned.
        setConverting(false);
        return doOk;
    }

    /**
     * Inserts s at offset and converts it piece by piece, treating each space in s as a fence that
     * ends one construct. Example: at offset 100 with s = "a/b c/d ", the first space is at index
     * 3, so offset becomes 102 (the 'b'); after that step the marker placed at 104 gives where the
     * next piece starts, and the second space at index 7 moves offset on by 7-3-2 to the 'd'.
     */
    public void convertText(String s) {
        int oldOff;
        ConvertStep cvt = (ConvertStep) editor.getDocument().getContext(10);
        // suppressLayout is set only around the raw insertion and is cleared before styles are
        // applied and any conversion runs.
        FontFlags.suppressLayout = true;
        editor.insertString(offset, s, null);
        FontFlags.suppressLayout = false;
        EditHelper.applyCharStyles(offset, model, s);
        for (int oldOff1 = 0; oldOff1 < s.length();) {
            // The search starts at oldOff1 + 1, so a space at index 0 never ends a piece.
            oldOff = s.indexOf(' ', oldOff1 + 1);
            if (oldOff == -1)
                break;
            // The first piece starts at index 0. Each later piece starts just after the previous
            // space, where offset already sits through the marker, so subtracting 2 lands offset
            // on the character before the next space.
            if (oldOff1 == 0) {
                offset += (oldOff - 1);
            } else {
                offset += (oldOff - oldOff1 - 2);
            }
            oldOff1 = oldOff;

            // The marker sits just past the space and shifts as the conversion removes or adds
            // text, so it shows where the next piece begins.
            int oldOff2 = model.addMarker(offset + 2, true);

            // The autoformat step runs first; convertBracket runs afterwards only when
            // ConvertStep.isSkipping reports false.
            cvt.convertAt(editor, offset + 1, fence);
            if (!ConvertStep.isSkipping()) {
                convertBracket();
            }

            offset = model.markerOffset(oldOff2);
            cvt.setActive(false);

            // A space that is the last character of s ends the loop, because no piece follows it.
            if (oldOff1 >= s.length() - 1)
                break;
        }
    }

    /**
     * Converts every construct in left..right, nested groups first; spans shorter than two
     * characters are left alone. The caret goes to the right end as adjusted by the conversions.
     */
    public void convertRange(long left, long right) {
        if (right <= left + 1)
            return;
        editor.beginEdit();
        editor.beginEdit();

        ConvertStep cvt = (ConvertStep) editor.getDocument().getContext(10);
        FontFlags.suppressLayout = true;
        // convertSpan returns the new right end after the conversions have shrunk or grown the
        // text.
        right = convertSpan(left, right, cvt);
        FontFlags.suppressLayout = false;
        editor.endEdit();

        editor.getCaret().setDot(right);
        editor.setInputText("");
    }

    /**
     * Converts left..right and returns its new right end. Each conversion changes the span's
     * length, so right is corrected after every step; for example, if a group from 10 to 20
     * shrinks so that its inner end becomes 15, right drops by 5.
     */
    private long convertSpan(long left, long right, ConvertStep cvt) {
        if (right <= left + 1)
            return right;
        // converts bracketed groups innermost first, from right to left
        for (long off = right - 1; off >= left; off--) {
            char ch = model.charAt(off);
            boolean isLatin = styles.isTextMode(model.nodeAt(off));
            // A closing bracket right after ├ or ┤ is a delimiter character, not a group, and is
            // passed over.
            if (ch == '}' && !isLatin) {
                char ch1 = model.charAt(off - 1);
                if (ch1 == '├' || ch1 == '┤')
                    continue;
                long start = findMatchingOpen(off, '{', left);
                if (start != -1) {
                    // The inside of the group is converted by recursion, and the loop then resumes
                    // left of the opening bracket, so the group is not scanned again.
                    right -= (off - convertSpan(start + 1, off, cvt));
                    off = start - 1;
                }
            }

            else if (ch == ']' && !isLatin) {
                char ch1 = model.charAt(off - 1);
                if (ch1 == '├' || ch1 == '┤')
                    continue;

                long start = findMatchingOpen(off, '[', left);
                if (start != -1) {
                    right -= (off - convertSpan(start + 1, off, cvt));
                    off = start - 1;
                }
            }

            else if (ch == ')' && !isLatin) {
                char ch1 = model.charAt(off - 1);
                if (ch1 == '├' || ch1 == '┤')
                    continue;
                long start = findMatchingOpen(off, '(', left);
                if (start != -1) {
                    right -= (off - convertSpan(start + 1, off, cvt));
                    off = start - 1;
                }
            }
        }

        // Second pass: each position, from right to left, is tried as the end of a construct, so
        // the innermost and right-most constructs convert before the ones that contain them.
        for (long off = right - 1; off >= left; off--) {
            // The marker two places past off records where the tried position ends up after the
            // autoformat step and convertBracket have changed the text.
            int oldOff2 = model.addMarker(off + 2, true);
            this.offset = off;

            // The autoformat step is given offset + 2, while convertBracket works back from offset
            // itself.
            cvt.convertAt(editor, offset + 2, fence);

            if (!ConvertStep.isSkipping()) {
                convertBracket();
                long newOff = model.markerOffset(oldOff2);
                // If the marker moved back, text before it was removed, so right shrinks by the
                // same amount. If the character two before the marker is 0x10, the scan resumes
                // left of the position skipBoundary returns for it.
                if (newOff != off + 2) {
                    right -= (off + 2 - newOff);
                    if (model.charAt(newOff - 2) == (char) 0x10)
                        off = skipBoundary(newOff - 2, true) - 1;
                }
            } else {
                // When the autoformat step reports skipping and the text grew, right grows by the
                // same amount, and the scan continues from the same character at its shifted
                // place.
                long newOff = model.markerOffset(oldOff2);
                if (newOff != off + 2) {
                    right += (newOff - off - 2);
                    off = newOff - 1;
                }
            }
            cvt.setActive(false);
        }
        return right;
    }

    /**
     * Flattens the structured formula that covers left..right back into linear text. It finds a
     * top-level layout node of type 50 that spans the whole range, collects its contents as clips
     * and nested lists, removes the range, writes the collected items back at left, and leaves the
     * caret after them.
     */
    public void convertSelection(long left, long right) {
        if (right <= left + 1)
            return;
        editor.beginEdit();

        LayoutNode top = null;
        // Measuring from left gives the layout whose top-level siblings are searched; a formula
        // that covers only part of the range does not qualify.
        top = MeasureUtil.measure(editor, left, false).getRootNode();

        LayoutNode fml = null;
        while (top != null) {
            long left1 = top.startIn(model);
            long right1 = top.endIn(model);

            if (top.getType() == 50 && left1 <= left
                    && right1 >= right) {
                fml = top;
                break;
            }
            top = top.next();
        }
        if (fml == null)
            return;

        editor.beginEdit();

        ArrayList list = new ArrayList();

        setConverting(true);

        FontFlags.suppressLayout = true;
        // collectItems only copies; the document changes only after it returns.
        collectItems(fml, left, right, list);
        FontFlags.suppressLayout = false;

        // The marker at right moves to left when the range is removed, and then past the inserted
        // items, which gives the caret position.
        int oldOff = model.addMarker(right, true);

        // Everything in the range goes before reinsertion, so the clips written back replace the
        // structured objects.
        model.remove(left, right - left);

        insertClipItems(list, left);

        setConverting(false);

        editor.endEdit();
        left = model.markerOffset(oldOff);

        editor.getCaret().setDot(left);
        editor.setInputText("");
    }

    /**
     * Writes the list items in order at ni: strings go in as text of kind 10004, ClipItems are
     * pasted back, and nested lists are written by recursion at the current marker position.
     */
    private void insertClipItems(ArrayList list, long ni) {
        if (list == null || list.size() == 0)
            return;
        // One attribute set marks every inserted string with kind 10004, the same kind
        // collectItems copies out.
        AttrSet as = new AttrSet();
        styles.setKind(as, 10004);
        // each item goes in after the one before it: the marker moves past what is put in at it
        int end = model.addMarker(ni, true);
        for (int i = 0; i < list.size(); i++) {
            Object ob = list.get(i);
            ni = model.markerOffset(end);
            if (ob instanceof String) {
                model.insertString(ni, (String) ob, as);
            } else {
                if (ob instanceof ClipItem) {
                    model.insertClip(ni, (ClipItem) ob);
                } else {
                    if (ob instanceof ArrayList) {
                        insertClipItems((ArrayList) ob, ni);
                    }
                }
            }
        }
    }

    /**
     * Walks the children of ele and appends to list what insertClipItems needs to rebuild linear
     * text. Leaf runs of kind 10004 become clips, node types 51, 52, 53, 57 and 58 become nested
     * lists built by the matching collect method, and any other node is handled by recursing into
     * its own children.
     */
    private void collectItems(LayoutNode ele, long left, long right, ArrayList list) {
        LayoutNode n = ele.firstChild();
        while (n != null) {
            long right1;
            long left1 = n.startIn(model);
            right1 = n.endIn(model);

            switch (n.getType()) {
            // Types 0 and 13 are copied whole, but only when their object is of kind 10004; other
            // leaves add nothing.
            case 0:
                if (styles.kindOf(n.getObject()) == 10004) {
                    ClipItem ni = new ClipItem();
                    model.fillClip(n.startIn(model), n.endIn(model)
                            - n.startIn(model), ni);
                    list.add(ni);
                }
                break;
            case 13:
                if (styles.kindOf(n.getObject()) == 10004) {
                    ClipItem ni = new ClipItem();
                    model.fillClip(n.startIn(model), n.endIn(model)
                            - n.startIn(model), ni);
                    list.add(ni);
                }
                break;

            case 51:
                collectScript(n, left, right, list);
                break;

            case 52:
                collectLargeOp(n, left, right, list);
                break;

            case 53:
                collectGroup(n, left, right, list);
                break;

            case 57:
                collectSimpleGroup(n, left, right, list);
                break;

            case 58:
                collectAccent(n, left, right, list);
                break;

            default:
                // An unrecognised node passes its own start and end as the range for its children.
                collectItems(n, left1, right1, list);
                break;
            }
            n = n.nextSibling();
        }
    }

    /**
     * Puts a group's contents in a nested list of its own, between three string entries on each
     * side.
     */
    private void collectGroup(LayoutNode ele, long left, long right, ArrayList list) {
        ArrayList ni = new ArrayList();
        LayoutNode n = ele.firstChild();
        ni.add("");
        ni.add("");
        ni.add("");

        collectItems(n, left, right, ni);

        ni.add("");
        ni.add("");
        ni.add("");
        list.add(ni);
    }

    /**
     * Puts the contents of a simple group in a nested list followed by one string entry.
     */
    private void collectSimpleGroup(LayoutNode ele, long left, long right,
            ArrayList list) {
        ArrayList ni = new ArrayList();

        collectItems(ele.firstChild(), left, right, ni);
        ni.add("");

        list.add(ni);
    }

    /**
     * Builds the nested list for a script node. The stack type decides the extra string entries:
     * type 0 adds one after the base, and types 1, 2 and 4 add one at the end. A second child,
     * when present, gets an entry on each side.
     */
    private void collectScript(LayoutNode ele, long left, long right, ArrayList list) {
        ArrayList ni = new ArrayList();
        LayoutNode n = ele.firstChild();

        FormulaNode fn = ele.getObject();
        int type = styles.stackType(fn);

        ni.add("");

        collectItems(n, left, right, ni);
        ni.add("");
        if (type == 0)
            ni.add("");

        n = n.nextSibling();
        if (n != null) {
            ni.add("");
            collectItems(n, left, right, ni);
            ni.add("");
        }

        if (type == 1)
            ni.add("");
        else {
            if (type == 2) {
                ni.add("");
            } else {
                if (type == 4) {
                    ni.add("");
                }
            }
        }

        list.add(ni);
    }

    /**
     * Builds the nested list for a large operator from scriptSlots, a four-entry array where -1
     * marks an unused slot, and from the root node's slot flag. j starts at 3 and counts down as
     * slots are used, and each child after the first gets an entry on each side unless j has
     * reached 0 and the flag is clear. Example: slots {0,1,2,3} with the flag clear put entries
     * around the second and third children and one extra after each of them, but none around the
     * fourth.
     */
    private void collectLargeOp(LayoutNode ele, long left, long right, ArrayList list) {
        ArrayList ni = new ArrayList();
        LayoutNode n = ele.firstChild();
        FormulaNode op = ele.getObject();
        byte[] lm = styles.scriptSlots(op);

        FormulaNode fn = ele.getRootNode().getNode();
        boolean under = styles.hasSlotFlag(fn);

        ni.add("");
        collectItems(n, left, right, ni);
        ni.add("");

        n = n.nextSibling();
        // When slot 3 is unused, one entry is added for the highest used slot below it, and j
        // moves past that slot; when slot 3 is used, j simply drops to 2.
        int j = 3;
        if (lm[j] == -1) {
            j--;
            if (lm[j] == -1) {
                j--;
                if (lm[j] != -1) {
                    ni.add("");
                    j--;
                }
            } else {
                ni.add("");
                j--;
            }
        } else {
            j--;
        }
        if (n != null) {
            if (j != 0 || under)
                ni.add("");
            collectItems(n, left, right, ni);
            if (j != 0 || under)
                ni.add("");

            if (j == 2 && lm[j] != -1) {
                ni.add("");
                j--;
            } else {
                if (j == 1 && lm[j] != -1) {
                    ni.add("");
                    j--;
                }
            }

            n = n.nextSibling();
        }

        if (n != null) {
            if (j != 0 || under)
                ni.add("");
            collectItems(n, left, right, ni);
            if (j != 0 || under)
                ni.add("");

            if (j == 1) {
                ni.add("");
                j--;
            }

            n = n.nextSibling();
        }

        if (n != null) {
            if (j != 0 || under)
                ni.add("");
            collectItems(n, left, right, ni);
            if (j != 0 || under)
                ni.add("");
        }

        // An operator whose last slot is used and whose flag is set closes with one more entry.
        if (lm[3] != -1 && under)
            ni.add("");

        list.add(ni);
    }

    /**
     * Builds the nested list for an accent node: the first child with an entry on each side, the
     * second child likewise when present, and one closing entry.
     */
    private void collectAccent(LayoutNode ele, long left, long right, ArrayList list) {
        ArrayList ni = new ArrayList();
        LayoutNode n = ele.firstChild();

        ni.add("");
        collectItems(n, left, right, ni);
        ni.add("");

        n = n.nextSibling();
        if (n != null) {
            ni.add("");
            collectItems(n, left, right, ni);
            ni.add("");
        }

        ni.add("");

        list.add(ni);
    }

    /**
     * Shared by all instances; set while convertBracket dispatches and while convertSelection
     * rewrites, and cleared when they finish.
     */
    private static boolean converting;

    public static boolean isConverting() {
        return converting;
    }

    private static void setConverting(boolean b) {
        converting = b;
    }

    // scans backwards from start for the operator that begins the construct
    private long findOperatorStart(long start, long left) {
        // lastScript records the kind of the last script sign seen (1 for '_', 2 for '^') and
        // sciOff its offset. Two of the same kind in a row end the scan at the first one found;
        // for a_b_c scanned from 'c', the '_' before 'c' is returned, so only _c converts.
        long lastScript = 0;
        long sciOff = -1;
        for (long off = start; off >= left; off--) {
            char ch = model.charAt(off);
            boolean isLatin = styles.isTextMode(model.nodeAt(off));
            // Brace groups and square groups are jumped over whole; an unmatched one means the
            // span cannot convert.
            if (ch == '}' && !isLatin) {
                char ch1 = model.charAt(off - 1);
                if (ch1 != '├' && ch1 != '┤') {
                    off = findMatchingOpen(off, '{', left);
                    if (off == -1)
                        return -1;
                }
            }

            else if (ch == ']' && !isLatin) {
                char ch1 = model.charAt(off - 1);
                if (ch1 != '├' && ch1 != '┤') {
                    off = findMatchingOpen(off, '[', left);
                    if (off == -1)
                        return -1;
                }
            }

            else {
                // An unmatched ')' is not an error here; it falls through and is treated like any
                // other character.
                if (ch == ')' && !isLatin) {
                    char ch1 = model.charAt(off - 1);
                    if (ch1 == '├' || ch1 == '┤')
                        continue;
                    long open = findMatchingOpen(off, '(', left);
                    if (open != -1) {
                        off = open;
                        continue;
                    }
                }

                // A 0x10 character is given to skipBoundary, which moves off to the start of the
                // 10003 item ending there, so the item's content is not scanned.
                if (ch == (char) 0x10) {
                    off = skipBoundary(off, true);
                } else if (isBreakChar(ch) || (ch == '{' && !isLatin)) {
                    if (ch == '{') {
                        char ch1 = model.charAt(off - 1);
                        if (ch1 == '├' || ch1 == '┤')
                            continue;
                    }
                    return sciOff;
                } else if (isOperatorChar(ch) && !isLatin) {
                    if (ch == '_') {
                        if (lastScript == 1) {
                            return sciOff;
                        } else {
                            sciOff = off;
                            lastScript = 1;
                        }
                    }
                    if (ch == '^') {
                        if (lastScript == 2) {
                            return sciOff;
                        } else {
                            sciOff = off;
                            lastScript = 2;
                        }
                    }
                    // Any other operator decides the start. With no script sign seen, the operator
                    // itself is the start. After a script sign, an operator of class 12 or a brace
                    // character takes the script as its limits, an arrow directly before the sign
                    // takes it as text over or under, and otherwise the script sign alone begins
                    // the construct.
                    if (ch != '_' && ch != '^') {
                        long pos = off;
                        if (sciOff != -1) {
                            if (symbolClass(ch) == 12
                                    || isBraceChar(ch)) {
                                pos = off;
                            } else if (off == sciOff - 1 && isArrowChar(ch)) {
                                pos = off;
                            } else {
                                pos = sciOff;
                            }
                        }
                        return pos;
                    }
                }
            }
        }
        return sciOff;
    }

    /**
     * Returns true when the non-text braces in left..right, inclusive, pair up in count; braces
     * right after ├ or ┤ are delimiter characters and are not counted.
     */
    private boolean isBalanced(long left, long right) {
        long delta = 0;
        for (long off = left; off <= right; off++) {
            char ch = model.charAt(off);
            boolean isLatin = styles.isTextMode(model.nodeAt(off));

            if (ch == '{' && !isLatin) {
                char ch1 = model.charAt(off - 1);
                if (ch1 == '├' || ch1 == '┤')
                    continue;
                delta++;
            }
            if (ch == '}' && !isLatin) {
                char ch1 = model.charAt(off - 1);
                if (ch1 == '├' || ch1 == '┤')
                    continue;
                delta--;
            }
        }

        if (delta == 0)
            return true;
        else
            return false;
    }

    /**
     * Finds ch's index in MathSymbols.symbolChars by linear search and returns the class stored at
     * the same index of symbolLevels; every caller here passes a character already accepted by
     * isOperatorChar or found as a script sign.
     */
    private int symbolClass(char ch) {

        int i = -1;
        for (int j = 0; j < MathSymbols.symbolChars.length; j++) {
            if (ch == MathSymbols.symbolChars[j]) {
                i = j;
                break;
            }
        }
        if (i == -1) {
            System.out.println("");
        }
        return MathSymbols.symbolLevels[i];
    }

    // scans backwards from right for the bracket that opens the one at right
    private long findMatchingOpen(long right, char open, long left) {
        char close = open == '(' ? ')' : (char) (open + 2);
        long off = right - 1;
        int nest = 1;

        if (off < 0) {
            System.out.println("");
            return right;
        }

        while (off >= left) {
            char ch = model.charAt(off);
            if (ch == (char) 0x10) {
                off = skipBoundary(off, true) - 1;
                continue;
            }
            boolean isLatin = styles.isTextMode(model.nodeAt(off));

            if (ch == close) {
                if (!isLatin)
                    nest++;
            } else if (ch == open) {
                if (!isLatin && --nest == 0)
                    break;
            }
            off--;
        }

        if (nest > 0) {
            System.out.println("");
            return -1;
        }
        return off;
    }

    // scans forwards from left for the bracket that closes the one at left
    private long findMatchingClose(long left, long right, char open) {
        // Returns the offset of the matching close, -1 when none is found up to right, or left
        // when left is already at or beyond right.
        char close = open == '(' ? ')' : (char) (open + 2);
        long off = left + 1;
        long nest = 1;

        if (off > right) {
            System.out.println("");
            return left;
        }

        while (off <= right) {
            char ch = model.charAt(off);
            // Items starting with 0x12 or 0x13 are jumped to their end, so brackets inside them
            // are ignored.
            if (ch == (char) 0x13 || ch == (char) 0x12) {
                off = findEndOfItem(off);
                continue;
            }
            boolean isLatin = styles.isTextMode(model.nodeAt(off));
            if (ch == close) {
                if (!isLatin)
                    nest--;
                if (nest == 0)
                    break;
            } else if (ch == open) {
                if (!isLatin)
                    nest++;
            }
            off++;
        }

        if (nest > 0) {
            System.out.println("");
            return -1;
        }
        return off;
    }

    /**
     * True when ch appears in MathSymbols.symbolChars, the same table symbolClass searches.
     */
    private boolean isOperatorChar(char ch) {
        for (int i = 0; i < MathSymbols.symbolChars.length; i++) {
            if (ch == MathSymbols.symbolChars[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when ch appears in MathSymbols.largeOperatorChars; such a character starts the limits
     * form of convertBigOperator.
     */
    private boolean isLargeOperator(char ch) {
        for (int i = 0; i < MathSymbols.largeOperatorChars.length; i++) {
            if (ch == MathSymbols.largeOperatorChars[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * These characters end an operand during the backward scan: whitespace, CR, relation and
     * arithmetic signs, the matrix separators '&' and '@', and the control characters 0 and 1.
     */
    private boolean isBreakChar(char ch) {

        switch (ch) {
        case '\r':
        case ' ':
        case '&':
        case '*':
        case '+':
        case '-':
        case ':':
        case ';':
        case '<':
        case '=':
        case '>':
        case '?':
        case '@':
        case '`':
        case '#':
        case '%':
        case '\1':
        case '\0':
            return true;
        default:
            return false;

        }
    }

    /**
     * Walks the items that enclose k1, subtracting each one's length from k1's offset. It stops at
     * the first formula item (kind 10001), or at the first 10003 item whose end lies beyond k1,
     * and returns the reduced offset plus one; if neither is found, the fully reduced offset is
     * returned.
     */
    private long computeOffset(DocumentEditor doc, long k1) {
        AttributeWriter sw = doc.getAttributes();
        NodeCursor item = doc.itemAt(k1);
        long off = doc.getOffset(k1);

        for (; item != null; item = item.next()) {
            FormulaNode fn = item.node();
            off -= fn.lengthIn(doc);
            int type = sw.kindOf(fn.getTypeId());

            if (type == 10001)
                return off + 1;
            if (type == 10003 && doc.markerOffset(sw.endMarker(fn)) > k1)
                return off + 1;
        }
        return off;
    }

    /**
     * Builds a fraction-like object, with the operator at left choosing the layout. ／, ∕, ―, 〒 and
     * – take both parts after the operator (type 1); a bar followed by ┬ or ┴ takes one part after
     * those (type 3); any other operator takes the numerator before it and the denominator after
     * it (type 2). A part is either a brace group, copied without its braces, or a bare run.
     */
    private boolean convertFraction(long left, long right, long right1) {
        // type is always 2 before the character checks, so 2 is the default layout.
        int type = -1;
        if (type == -1)
            type = 2;

        long start = left;
        int fracType = 0;

        int[] coord = null;
        byte accent = 0;
        char ch = model.charAt(left);
        if (ch == '\uff0f') {
            fracType = 1;
            type = 1;
        } else if (ch == '\u2215') {
            fracType = 2;
            type = 1;
        } else if (ch == '\u2015') {
            fracType = 0;
            type = 1;
            char ch1 = model.charAt(left + 1);
            if (ch1 == '┬' || ch1 == '┴') {
                // ┬ and ┴ give the stacked-form codes 12 and 11; without them, ― is an ordinary
                // prefix fraction.
                if (ch1 == '┬')
                    fracType = 12;
                else if (ch1 == '┴')
                    fracType = 11;
                type = 3;
            }
        } else if (ch == '\u3012') {
            fracType = 4;
            type = 1;
        } else if (ch == '\u2013') {
            fracType = 0;
            type = 1;
            // – keeps fraction type 0 but passes an alignment pair to writeMatrix.
            coord = new int[] { 102, 102 };
        } else if (isSpecialBar(ch)) {
            type = 3;

            char ch1 = model.charAt(left + 1);
            if (ch1 == '┬') {
                fracType = 12;
            } else if (ch1 == '┴') {
                fracType = 11;
            } else
                return false;
            // accent is the bar character's code, passed to writeMatrix together with the stacked
            // type.
            accent = symbolCode(ch);
        }
        long right0 = right;
        ClipItem num = null, den = null;

        if (type == 1) {
            char ch1 = model.charAt(left + 1);
            boolean isLatin = styles.isTextMode(model.nodeAt(left + 1));
            long numStart;
            // In type 1, the numerator is the brace group right after the operator, or the single
            // next character when no brace follows.
            if (ch1 == '{' && !isLatin)
                numStart = left + 2;
            else
                numStart = left + 1;
            long numEnd;
            if (numStart <= right0) {
                if (numStart == left + 2) {
                    // findMatchingClose is given the '{' itself, at numStart - 1.
                    numEnd = findMatchingClose(numStart - 1, right, '{');
                    if (numEnd == -1)
                        return false;
                    num = new ClipItem();
                    model.fillClip(numStart, numEnd - numStart, num);
                } else {
                    num = new ClipItem();
                    model.fillClip(numStart, 1, num);
                    numEnd = numStart;
                }
            } else {
                // With nothing after the operator, the numerator is absent and the denominator
                // search starts right after left.
                numEnd = left;
            }
            ch1 = model.charAt(numEnd + 1);
            isLatin = styles.isTextMode(model.nodeAt(numEnd + 1));
            long denStart;
            if (ch1 == '{' && !isLatin)
                denStart = numEnd + 2;
            else
                denStart = numEnd + 1;
            if (denStart <= right0) {
                if (denStart == numEnd + 2) {
                    // A braced denominator must close exactly at the end of the input; otherwise
                    // the run is not treated as a fraction.
                    long denEnd = findMatchingClose(denStart - 1, right, '{');
                    if (denEnd != right0)
                        return false;
                    den = new ClipItem();
                    model.fillClip(denStart, denEnd - denStart, den);
                } else {
                    den = new ClipItem();
                    // An unbraced denominator is everything up to and including right.
                    model.fillClip(denStart, right + 1 - denStart, den);
                }
            }
            // 〒 with no denominator becomes type 15 and writes only the numerator.
            if (fracType == 4 && den == null)
                fracType = 15;
        }

        else if (type == 2) {

            // In type 2, the numerator comes from before the operator, and start moves back to its
            // first character so it is removed too. Example: for "ab/c " at 0, left is 2 and
            // findSymbolStart returns 0, so num is "ab" and den is "c", and 3 - 0 + 1 + 1 = 5
            // characters are removed.
            if (left != 0) {
                char ch1 = model.charAt(left - 1);
                boolean isLatin = styles.isTextMode(model.nodeAt(left - 1));
                // A brace group before the operator gives its content; a 0x11 or 0x13 before the
                // operator leaves the numerator absent.
                if (ch1 == '}' && !isLatin) {
                    long open = findMatchingOpen(left - 1, '{', right1);
                    if (open == -1)
                        return false;
                    num = new ClipItem();
                    model.fillClip(open + 1, left - 1 - open - 1, num);
                    start = open;
                } else if (ch1 != (char) 0x11 && ch1 != (char) 0x13) {
                    long last = left - 1;
                    if (last >= 0) {
                        long newLeft;
                        // After a 0x10, the numerator starts where skipBoundary places it, so the
                        // whole item becomes the numerator.
                        if (ch1 == (char) 0x10) {
                            newLeft = skipBoundary(last, false);
                        } else {
                            newLeft = findSymbolStart(last, 0);
                        }
                        num = new ClipItem();
                        model.fillClip(newLeft, left - newLeft, num);
                        start = newLeft;
                    }
                }
            }

            if (left <= right0) {
                char ch1 = model.charAt(left + 1);
                boolean isLatin = styles.isTextMode(model.nodeAt(left + 1));
                if (ch1 == '{' && !isLatin) {
                    long close = findMatchingClose(left + 1, right, '{');
                    if (close == -1)
                        return false;
                    if (close != right0)
                        return false;
                    den = new ClipItem();
                    model.fillClip(left + 2, close - left - 2, den);
                } else {
                    den = new ClipItem();
                    model.fillClip(left + 1, right + 1 - (left + 1), den);
                }
            }
        }

        else if (type == 3) {
            // In type 3, the operand follows the ┬ or ┴ after the bar, so left moves past it
            // first.
            left++;
            char ch1 = model.charAt(left + 1);
            boolean isLatin = styles.isTextMode(model.nodeAt(left + 1));
            if (ch1 == '{' && !isLatin) {
                long close = findMatchingClose(left + 1, right, '{');

                if (close == -1)
                    return false;
                if (close != right0)
                    return false;
                den = new ClipItem();
                model.fillClip(left + 2, close - left - 2, den);
            } else {
                den = new ClipItem();
                model.fillClip(left + 1, right + 1 - (left + 1), den);
            }
        }

        // Attributes are read from the node at left (after type 3 has moved left) before the
        // removal; header codes are then written, and the set is applied to the new object's first
        // position.
        AttrSet es = new AttrSet(model.nodeAt(left).getTypeId(), model);
        EditHelper.writeHeaderCodes(es);

        int lh = 1;
        // The run from start to right inclusive is removed, plus one more position for a
        // whitespace fence.
        long len = right - start + lh + trailingSpaceCount();
        model.remove(start, len);

        // writeMatrix receives the numerator and then the denominator; type 3 passes only the
        // denominator, and type 15 only the numerator.
        Object[] objs = { num, den };
        if (type == 3)
            objs = new Object[] { den };
        if (fracType == 15)
            objs = new Object[] { num };
        FormulaEditor.writeMatrix(editor, model, styles, start, objs,
                fracType, accent, coord);
        model.applyAttrs(start, 1, es);
        return true;
    }

    /**
     * Builds objects with limits or scripts, in three forms: a large operator followed by scripts
     * and a body; ■ with its own content followed by scripts and a body; and a leading '^' or '_'
     * that attaches scripts to the base written before it. lm holds each part's index in the list
     * given to writeScript, or -1 when the part is absent: slot 0 is the content, 1 the
     * superscript, 2 the subscript and 3 the body.
     */
    private boolean convertBigOperator(long left, long right, long right1) {
        int type = -1;
        long lastBracket = right;
        long start = left;
        int lh = 1;

        ClipItem sup = null, sub = null, there = null;

        byte[] lm = { -1, -1, -1, -1 };
        char ch = model.charAt(left);
        styles.isTextMode(model.nodeAt(left));
        if (ch != '_' && ch != '^') {
            if (isLargeOperator(ch)) {
                ClipItem content = new ClipItem();
                model.fillClip(left, 1, content);
                lm[0] = 0;

                char lastChar = ch;
                // vOff starts as the operator's default placement, and a ╞ or ╨ after the operator
                // switches it through operatorKind.
                int vOff = operatorKind(lastChar, ch);
                long last = left;
                for (long off = left + 1; off <= lastBracket; off++) {
                    char ch1 = model.charAt(off);
                    boolean isLatin = styles.isTextMode(model.nodeAt(off));
                    if (ch1 == '╞' || ch1 == '╨') {
                        vOff = operatorKind(lastChar, ch1);
                        last = off;
                    } else if (ch1 == '(' && !isLatin) {
                        // a ^ or _ in round brackets belongs to the group
                        long close = findMatchingClose(off, right, '(');
                        if (close != -1)
                            off = close;
                    } else if (ch1 == '^' && !isLatin) {
                        sup = new ClipItem();
                        char ch2 = model.charAt(off + 1);
                        boolean isLatin2 = styles.isTextMode(model.nodeAt(off + 1));
                        if (ch2 == '{' && !isLatin2) {
                            long close = findMatchingClose(off + 1, right, '{');
                            if (close == -1)
                                return false;
                            model.fillClip(off + 2, close - (off + 2), sup);
                            off = close;
                            last = close;
                        } else if (off + 1 <= lastBracket) {
                            // An unbraced script is one token; last records the final consumed
                            // offset, so the body starts after it.
                            long end = findTokenEnd(off + 1, right + 1);
                            model.fillClip(off + 1, end - (off + 1), sup);
                            last = end - 1;
                        } else {
                            // A script sign at the very end of the input gets a zero-length clip.
                            model.fillClip(off + 1, 0, sup);
                        }
                    } else {
                        char ch2 = model.charAt(off);
                        boolean isLatin2 = styles.isTextMode(model.nodeAt(off));
                        if (ch2 == '_' && !isLatin2) {
                            sub = new ClipItem();
                            char ch3 = model.charAt(off + 1);
                            boolean isLatin3 = styles.isTextMode(model.nodeAt(off + 1));
                            if (ch3 == '{' && !isLatin3) {
                                long close = findMatchingClose(off + 1, right, '{');
                                if (close == -1)
                                    return false;
                                model.fillClip(off + 2, close - (off + 2), sub);
                                off = close;
                                last = close;
                            } else if (off + 1 <= lastBracket) {
                                long end = findTokenEnd(off + 1, right + 1);
                                model.fillClip(off + 1, end - (off + 1), sub);
                                last = end - 1;
                            } else {
                                model.fillClip(off + 1, 0, sub);
                            }
                        }
                    }
                }

                // Whatever follows the last consumed character is the body; a braced body also
                // extends the removal to its closing brace.
                if (last < right) {
                    long open = last + 1;
                    there = new ClipItem();
                    if (model.charAt(open) == '{' && !styles.isTextMode(model.nodeAt(open))) {
                        long close = findMatchingClose(open, right, '{');
                        if (close == -1)
                            return false;
                        model.fillClip(open + 1, close - (open + 1), there);
                        lastBracket = close;
                    } else {
                        model.fillClip(open, right + 1 - open, there);
                    }
                }

                removeRun(start, lastBracket, right, lh);

                ArrayList list = new ArrayList();
                list.add(content);
                // lm[3] ends as the body's index, which is 1 plus the number of scripts. Example:
                // with both scripts the list is content, sup, sub, body and lm is {0,1,2,3}; with
                // only a subscript, lm is {0,-1,1,2}.
                lm[3] = 1;
                if (sup != null) {
                    lm[1] = 1;
                    list.add(sup);
                    lm[3]++;
                }
                if (sub != null) {
                    lm[2] = (byte) (sup != null ? 2 : 1);
                    list.add(sub);
                    lm[3]++;
                }
                // A missing body is written as a string entry, so the list always has an element
                // at index lm[3].
                list.add(there == null ? "" : there);
                FormulaEditor.writeScript(editor, model, styles, start, list.toArray(),
                        vOff, lm, true, false);
                return true;
            }

            ch = model.charAt(left);

            boolean alone = false;
            int sciIndex = 1;
            // In the ■ form, the content is the brace group or token after ■. alone is set when
            // that content is a single large-operator character, and it decides both flags passed
            // to writeScript.
            if (ch == '■') {

                char ch2 = model.charAt(left + 1);
                boolean isLatin = styles.isTextMode(model.nodeAt(left + 1));
                ClipItem content = new ClipItem();
                long begin;
                if (ch2 == '{' && !isLatin) {
                    long close = findMatchingClose(left + 1, right, '{');
                    if (close == -1)
                        return false;
                    model.fillClip(left + 2, close - (left + 2), content);

                    if (close - (left + 2) == 1 && isLargeOperator(model.charAt(left + 2)))
                        alone = true;
                    begin = close + 1;
                } else if (ch2 != '_' && ch2 != '^') {
                    long end = findTokenEnd(left + 1, right + 1);
                    model.fillClip(left + 1, end - (left + 1), content);
                    begin = end;

                    if (end - (left + 1) == 1 && isLargeOperator(ch2))
                        alone = true;
                } else {
                    begin = left + 1;
                    model.fillClip(begin, 0, content);
                }

                for (long off = begin; off <= lastBracket; off++) {

                    char ch3 = model.charAt(off);
                    boolean isLatin3 = styles.isTextMode(model.nodeAt(off));

                    // ╞ switches the placement index to 2; ╨ is passed over without effect.
                    if (ch3 == '╞') {
                        sciIndex = 2;
                    } else if (ch3 != '╨') {
                        if (ch3 == '^' && !isLatin3) {

                            sup = new ClipItem();
                            char ch4 = model.charAt(off + 1);
                            boolean isLatin4 = styles.isTextMode(model.nodeAt(off + 1));
                            if (ch4 == '{' && !isLatin4) {
                                long close = findMatchingClose(off + 1, right, '{');
                                if (close == -1)
                                    return false;
                                model.fillClip(off + 2, close - (off + 2), sup);
                                off = close;
                            } else {
                                long end = findTokenEnd(off + 1, right + 1);
                                model.fillClip(off + 1, end - (off + 1), sup);
                                off = end - 1;
                            }
                        } else {

                            char ch4 = model.charAt(off);
                            boolean isLatin4 = styles.isTextMode(model.nodeAt(off));
                            // The first character that is neither a script sign nor ╞/╨ starts the
                            // body, which is a brace group or the rest through lastBracket, and
                            // the scan stops there.
                            if (ch4 != '_' || isLatin4) {
                                char ch5 = model.charAt(off);
                                boolean isLatin5 = styles.isTextMode(model.nodeAt(off));
                                there = new ClipItem();
                                if (ch5 == '{' && !isLatin5) {
                                    long close = findMatchingClose(off, right, '{');
                                    if (close == -1)
                                        return false;
                                    model.fillClip(off + 1, close - (off + 1), there);
                                    lastBracket = close;
                                    break;
                                }
                                model.fillClip(off, lastBracket + 1 - off, there);
                                break;
                            }

                            sub = new ClipItem();
                            char ch6 = model.charAt(off + 1);
                            boolean isLatin6 = styles.isTextMode(model.nodeAt(off + 1));
                            if (ch6 == '{' && !isLatin6) {
                                long close = findMatchingClose(off + 1, right, '{');
                                if (close == -1)
                                    return false;
                                model.fillClip(off + 2, close - (off + 2), sub);
                                off = close;
                            } else {
                                long end = findTokenEnd(off + 1, right + 1);
                                model.fillClip(off + 1, end - (off + 1), sub);
                                off = end - 1;
                            }
                        }
                    }
                }

                removeRun(start, lastBracket, right, lh);

                ArrayList list = new ArrayList();
                list.add(content);
                lm[0] = 0;
                if (sup != null) {
                    lm[1] = 1;
                    list.add(sup);
                }
                if (sub != null) {
                    lm[2] = (byte) (sup != null ? 2 : 1);
                    list.add(sub);
                }
                if (there != null) {
                    // The body index follows the last script, so with only a superscript it is 2.
                    lm[3] = (byte) (Math.max(lm[2], lm[1]) + 1);
                    list.add(there);
                }
                FormulaEditor.writeScript(editor, model, styles, start, list.toArray(),
                        sciIndex, lm, alone, !alone);
                return true;
            }
            return false;
        }

        // Third form: the run starts with a script sign. Scanning backwards from the end, the
        // first script met from the right takes everything up to right, and earlier ones take a
        // brace group, a token or a whole item.
        long pos1 = lastBracket;
        for (long off = lastBracket; off >= left; off--) {
            char ch1 = model.charAt(off);
            boolean isLatin = styles.isTextMode(model.nodeAt(off));
            if ((ch1 == ')' || ch1 == '}') && !isLatin) {
                // a ^ or _ in brackets or braces belongs to the group
                long open = findMatchingOpen(off, ch1 == ')' ? '(' : '{', left);
                if (open != -1)
                    off = open;
            } else if (ch1 == '^' && !isLatin) {
                sup = new ClipItem();
                char ch2 = model.charAt(off + 1);
                boolean isLatin2 = styles.isTextMode(model.nodeAt(off + 1));
                if (ch2 == '{' && !isLatin2) {
                    long close = findMatchingClose(off + 1, right, '{');
                    if (close == -1)
                        return false;
                    model.fillClip(off + 2, close - (off + 2), sup);
                    // A braced last script moves the end of the removal to its closing brace, so
                    // text typed after it stays in place after the object.
                    if (pos1 == lastBracket)
                        lastBracket = close;
                    pos1 = off;
                } else if (pos1 == lastBracket) {
                    model.fillClip(off + 1, right + 1 - (off + 1), sup);
                    pos1 = off;
                } else if (ch2 != (char) 0x12 && ch2 != (char) 0x13) {
                    if (off + 1 <= lastBracket) {
                        long end = findTokenEnd(off + 1, right + 1);
                        model.fillClip(off + 1, end - (off + 1), sup);
                    }
                } else {
                    long end = findEndOfItem(off + 1);
                    model.fillClip(off + 1, end - (off + 1), sup);
                }
            } else {
                char ch2 = model.charAt(off);
                boolean isLatin2 = styles.isTextMode(model.nodeAt(off));
                if (ch2 == '_' && !isLatin2) {
                    sub = new ClipItem();
                    char ch3 = model.charAt(off + 1);
                    boolean isLatin3 = styles.isTextMode(model.nodeAt(off + 1));
                    if (ch3 == '{' && !isLatin3) {
                        long close = findMatchingClose(off + 1, right, '{');
                        if (close == -1)
                            return false;
                        model.fillClip(off + 2, close - (off + 2), sub);
                        if (pos1 == lastBracket)
                            lastBracket = close;
                        pos1 = off;
                    } else if (pos1 == lastBracket) {
                        model.fillClip(off + 1, right + 1 - (off + 1), sub);
                        pos1 = off;
                    } else if (ch3 != (char) 0x12 && ch3 != (char) 0x13) {
                        if (off + 1 <= lastBracket) {
                            long end = findTokenEnd(off + 1, right + 1);
                            model.fillClip(off + 1, end - (off + 1), sub);
                        }
                    } else {
                        long end = findEndOfItem(off + 1);
                        model.fillClip(off + 1, end - (off + 1), sub);
                    }
                }
            }
        }

        ArrayList list = new ArrayList();
        lm[0] = 0;
        // start > right1 means there is text before the script sign inside the bound, so a base is
        // taken from it and start moves back to include it; otherwise the base is a string entry.
        if (start > right1) {
            char ch1 = model.charAt(start - 1);
            boolean isLatin = styles.isTextMode(model.nodeAt(start - 1));
            ClipItem content = new ClipItem();
            long off;
            // A braced base gives only its content, a parenthesized base keeps its brackets, a
            // 0x10 item is taken whole, and otherwise a run of letters or of digits is taken.
            // Example: for x2^3, findWordStart stops where letters turn to digits, so the base is
            // 2.
            if (ch1 == '}' && !isLatin) {
                off = findMatchingOpen(start - 1, '{', right1);
                if (off == -1)
                    return false;
                model.fillClip(off + 1, start - off - 2, content);
            } else if (ch1 == ')' && !isLatin) {
                off = findMatchingOpen(start - 1, '(', right1);
                if (off == -1)
                    return false;
                model.fillClip(off, start - off, content);
            } else if (ch1 == (char) 0x10) {
                off = skipBoundary(start - 1, true);
                model.fillClip(off, start - off, content);
            } else {
                off = findWordStart(start, right1);

                // If no letter or digit precedes start, the single character before it becomes the
                // base.
                if (start == off)
                    off = off - 1;
                model.fillClip(off, start - off, content);
            }
            list.add(content);
            start = off;
        } else {
            list.add("");
        }

        removeRun(start, lastBracket, right, lh);

        if (sup != null) {
            lm[1] = 1;
            list.add(sup);
        }
        if (sub != null) {
            lm[2] = (byte) (sup == null ? 1 : 2);
            list.add(sub);
        }
        // This form always uses placement 2, with the alone flag false and the other flag true.
        FormulaEditor.writeScript(editor, model, styles, start, list.toArray(),
                2, lm, false, true);
        return true;
    }

    /**
     * Builds a bracket object. ├ followed by a character gives the opening delimiter, ┤ followed
     * by one gives the closing delimiter, and the content is a brace group or a token; the
     * delimiters default to braces. Over- and under-brace operators are tried first through
     * convertOverBrace.
     */
    private boolean convertEnclosure(long left, long right, long left1) {
        @SuppressWarnings({ "unused" })
        int type = -1;
        int lh = 1;

        if (convertOverBrace(left, right, left1))
            return true;

        long start = left;

        ClipItem content = null;
        char open = '{', close = '}';

        AttrSet es = null;

        for (long off = left; off <= right; off++) {
            char ch = model.charAt(off);
            boolean isLatin = styles.isTextMode(model.nodeAt(off));

            if (ch == '┤') {
                close = model.charAt(off + 1);
                off++;
            } else if (ch == '├') {

                // The attributes of the opening delimiter character are kept and applied to the
                // new object after it is written.
                es = new AttrSet(model.nodeAt(off + 1).getTypeId(), model);

                open = model.charAt(off + 1);
                off++;
            } else if (ch == '{' && !isLatin) {

                // left is reused here as the end of the content, and the loop continues after it.
                left = findMatchingClose(off, right, '{');
                if (left == -1)
                    return false;
                content = new ClipItem();
                model.fillClip(off + 1, left - (off + 1), content);
                off = left;
            } else if (off < right) {

                content = new ClipItem();
                left = findTokenEnd(off, right + 1);
                model.fillClip(off, left - off, content);
                off = left - 1;
            }
        }

        long len = right - start + lh + trailingSpaceCount();
        model.remove(start, len);

        // openDelimiterCode and closeDelimiterCode turn the characters into bracket codes, where
        // '.' or an unknown character gives -1.
        FormulaEditor.writeBracket(editor, model, styles, start, new Object[] { content },
                openDelimiterCode(open), closeDelimiterCode(close));

        if (es != null) {
            EditHelper.writeHeaderCodes(es);
            model.applyAttrs(start, 1, es);
        }

        return true;
    }

    /**
     * Builds a limit object from the text after the operator: a square group gives the material
     * clip, and a brace group or the remaining text gives the under clip. A later group replaces
     * an earlier one of the same kind.
     */
    private boolean convertBracedScript(long left, long right, long right1) {
        int type = -1;

        long start = left, end = right;
        ClipItem material = null, under = null;
        long vOff;
        // Each step moves past the group or run just consumed; the bare-run branch takes
        // everything through right, which ends the loop.
        for (long off = left + 1; off <= end; off = vOff + 1) {
            char ch = model.charAt(off);
            boolean isLatin = styles.isTextMode(model.nodeAt(off));
            if (ch == '[' && !isLatin) {

                long close = findMatchingClose(off, right, '[');
                if (close == -1)
                    return false;
                material = new ClipItem();
                model.fillClip(off + 1, close - (off + 1), material);
                vOff = close;
            } else if (ch == '{' && !isLatin) {
                long close = findMatchingClose(off, right, '{');
                if (close == -1)
                    return false;
                under = new ClipItem();
                model.fillClip(off + 1, close - (off + 1), under);
                vOff = close;
            } else {

                long last = right + 1;
                under = new ClipItem();
                model.fillClip(off, last - off, under);
                vOff = last - 1;
            }
        }

        AttrSet es = new AttrSet(model.nodeAt(left).getTypeId(), model);
        EditHelper.writeHeaderCodes(es);

        int lh = 1;
        long len = right - start + lh + trailingSpaceCount();
        model.remove(start, len);

        // Without a square group only one object is passed, and a missing under part becomes a
        // string entry.
        Object obj = (under == null) ? "" : under;
        Object[] objs = (material == null) ? new Object[] { obj }
                : new Object[] { material, obj };
        FormulaEditor.writeLimit(editor, model, styles, start, objs);

        model.applyAttrs(start, 1, es);
        return true;
    }

    /**
     * Builds a matrix from the brace group after the operator, with '@' separating rows and '&'
     * separating cells; columns are counted only in the first row. Example: an operator followed
     * by {a&b@c&d} gives rows 2, cols 2 and the cells a, b, c, d in that order.
     */
    private boolean convertMatrix(long left, long region, long left1) {
        long start = left, off = region;
        ArrayList objs = new ArrayList();

        char ch = model.charAt(left + 1);
        styles.isTextMode(model.nodeAt(left + 1));
        if (ch != '{')
            return false;
        int rows = 1;
        int cols = 1;
        boolean green = false;
        for (left1 = left + 2; left1 < off; left1++) {

            char ch1 = model.charAt(left1);
            boolean isLatin1 = styles.isTextMode(model.nodeAt(left1));
            if (ch1 == '@') {
                rows++;
                green = true;
            } else if (ch1 == '&') {
                if (green == false)
                    cols++;
            } else if (ch1 == '{' && !isLatin1) {

                long right2 = findMatchingClose(left1, region, '{');
                if (right2 == -1)
                    return false;
                // An empty brace group becomes a string entry, so every cell keeps its place in
                // the order.
                if (right2 - (left1 + 1) > 0) {
                    ClipItem material = new ClipItem();
                    model.fillClip(left1 + 1, right2 - (left1 + 1), material);
                    objs.add(material);
                } else {
                    objs.add("");
                }

                left1 = right2;
            } else {
                // A bare cell is one token, so 'a' stops at the following '&'.
                long right = findTokenEnd(left1, off);
                ClipItem material = new ClipItem();
                model.fillClip(left1, right - left1, material);
                objs.add(material);
                left1 = right - 1;
            }
        }

        int lh = 1;
        long len = region - start + lh + trailingSpaceCount();
        model.remove(start, len);

        FormulaEditor.writeLimit(editor, model, styles, start, objs.toArray(),
                rows, cols);
        return true;
    }

    /**
     * Reduces left..right to a shape string in which each non-text brace group becomes 'a', then
     * returns the code stored for the first pattern of the given class (12, 13, 17 or 11) that
     * matches the whole string. It returns -1 when the braces are unbalanced or nothing matches.
     */
    private short classifyStructure(long left, long right, long left1, int type) {
        short ls = -1;

        if (!isBalanced(left, right))
            return ls;
        String lead = "";
        String group = "";
        String mark = "";
        String tail = "";
        String head = "";
        String close = "";

        String test = model.textOf(left, right - left);

        StringBuffer pat = new StringBuffer();
        if (type == 12) {

            Pattern[] ps = new Pattern[9];
            ps[0] = Pattern.compile("" + tail);
            ps[1] = Pattern.compile("" + tail);
            ps[2] = Pattern.compile("" + mark + "" + tail);
            ps[3] = Pattern.compile("" + mark + "" + tail);
            ps[4] = Pattern.compile(group + "" + group + mark + tail);
            ps[5] = Pattern.compile(group + "" + group + mark + tail);
            ps[6] = Pattern.compile(group + "" + group + mark + group + "" + group
                    + mark + tail);
            ps[7] = Pattern.compile(group + "" + group + mark + group + "" + group
                    + mark + tail);
            ps[8] = Pattern.compile(tail);

            // For class 12, when the span does not start with a script sign, the leading part is
            // left out of the shape and patterns 4 to 8 are tried, a one-character shape taking
            // the table's last code; otherwise the whole span is shaped and patterns 0 to 3 are
            // tried.
            if (test.charAt(0) != '_' && test.charAt(0) != '^') {
                long start;
                if (test.charAt(0) == '■') {
                    boolean isLatin = styles.isTextMode(model.nodeAt(left + 1));
                    if (test.charAt(1) == '{' && !isLatin) {
                        start = findMatchingClose(left + 1, right, '{') + 1;
                    } else
                        start = 2;
                } else
                    start = 1;

                if (start == -1 || start > right) {
                    System.out.println("");
                }

                StringBuffer pat1 = new StringBuffer();
                for (long off = start + left; off <= right; off++) {
                    char ch = model.charAt(off);
                    boolean isLatin = styles.isTextMode(model.nodeAt(off));
                    if (ch != '╞' && ch != '╨') {
                        if (ch != '_' && ch != '^' || isLatin) {
                            if (ch == '{' && !isLatin) {
                                off = findMatchingClose(off, right, '{');
                                pat1.append('a');
                            } else {
                                pat1.append('a');
                            }
                        } else {
                            pat1.append(ch);
                        }
                    } else {
                        pat1.append(ch);
                    }
                }
                String pas = pat1.toString();
                for (int j = 4; j < 9; j++) {
                    if (ps[j].matcher(pas).matches()) {
                        return MathSymbols.digits[j];
                    }
                }
                if (pas.length() == 1)
                    return MathSymbols.digits[MathSymbols.digits.length - 1];
            } else {

                for (long off = left; off <= right; off++) {
                    char ch = model.charAt(off);
                    boolean isLatin = styles.isTextMode(model.nodeAt(off));

                    if (ch != '_' && ch != '^' || isLatin) {
                        if (ch == '{' && !isLatin) {
                            off = findMatchingClose(off, right, '{');
                            pat.append('a');
                        } else {
                            pat.append('a');
                        }
                    } else {
                        pat.append(ch);
                    }
                }
                String pas = pat.toString();
                for (int j = 0; j < 4; j++) {
                    if (ps[j].matcher(pas).matches()) {
                        return MathSymbols.digits[j];
                    }
                }
            }
        }

        if (type == 13) {

            Pattern[] ps = { Pattern.compile("" + head + mark + "" + close),
                    Pattern.compile("" + mark + "" + mark + ""),
                    Pattern.compile("" + mark + "" + mark),
                    Pattern.compile("" + mark + "" + mark) };

            StringBuffer pat1 = new StringBuffer();
            for (left1 = left; left1 <= right; left1++) {
                char ch = model.charAt(left1);
                boolean isLatin = styles.isTextMode(model.nodeAt(left1));
                if (ch == '{' && !isLatin) {
                    left1 = findMatchingClose(left1, right, '{');
                    pat1.append('a');
                } else
                    pat1.append(ch);
            }

            String pas = pat1.toString();
            for (int j = 0; j < 4; j++) {
                if (ps[j].matcher(pas).matches()) {
                    return MathSymbols.altPairIds[j];
                }
            }
        }
        if (type == 17) {

            Pattern[] ps = { Pattern.compile("" + tail),
                    Pattern.compile("" + lead + "" + tail) };

            model.textOf(left, right - left);
            StringBuffer pat1 = new StringBuffer();
            for (left1 = left; left1 <= right; left1++) {
                char ch = model.charAt(left1);
                boolean isLatin = styles.isTextMode(model.nodeAt(left1));

                if (ch == '{' && !isLatin) {
                    pat1.append('a');
                    left1 = findMatchingClose(left1, right, '{');
                }

                else
                    pat1.append(ch);
            }
            String pas = pat1.toString();
            for (int j = 0; j < 2; j++) {
                if (ps[j].matcher(pas).matches()) {
                    return MathSymbols.pairIds[j];
                }
            }
        }

        if (type == 11) {

            Pattern[] ps = { Pattern.compile("" + tail + tail),
                    Pattern.compile("" + tail) };

            StringBuffer pat1 = new StringBuffer();
            for (left1 = left; left1 <= right; left1++) {
                char ch = model.charAt(left1);
                boolean isLatin = styles.isTextMode(model.nodeAt(left1));

                if (ch == '{' && !isLatin) {
                    pat1.append('a');
                    left1 = findMatchingClose(left1, right, '{');
                }

                else
                    pat1.append(ch);
            }

            String pas = pat1.toString();
            for (int j = 0; j < 2; j++) {
                if (ps[j].matcher(pas).matches()) {
                    return MathSymbols.smallSet[j];
                }
            }
            return -1;
        }

        return -1;
    }

    /**
     * Returns true for space, CR and LF; otherwise it runs a binary search of
     * MathSymbols.relationChars. Example with eight entries: mid is 3; if ch is greater, start
     * becomes 3 and mid 5; if ch is then smaller, limit becomes 5 and mid 4, and a match there
     * returns true.
     */
    public static boolean containsChar(char ch) {
        if (ch == ' ' || ch == '\r' || ch == '\n')
            return true;
        // binary search over the sorted character table
        int start = 0;
        int limit = MathSymbols.relationChars.length - 1;
        int mid = (limit + start) / 2;
        int i = 0;
        boolean rightOk = false;
        while (start < limit) {
            i++;
            // Adjacent bounds are compared directly, because mid would keep equalling start.
            if (limit == start + 1) {
                if (ch == MathSymbols.relationChars[start]
                        || ch == MathSymbols.relationChars[limit])
                    rightOk = true;
                break;
            }
            if (ch == MathSymbols.relationChars[mid]) {
                rightOk = true;
                break;
            }
            if (ch > MathSymbols.relationChars[mid])
                start = mid;
            if (ch < MathSymbols.relationChars[mid])
                limit = mid;

            mid = (limit + start) / 2;
        }
        return rightOk;
    }

    /**
     * Walks outwards through the items around off, looking for the 10003 item whose end marker is
     * at off + 1. When found, it returns that item's second marker offset if one is set, or else
     * off minus the lengths of the items walked. The walk stops at an item that ends further on or
     * at a formula item (10001); the result is then off when right is true, or off + 1 when it is
     * false.
     */
    public long skipBoundary(long off, boolean right) {
        long position = off;
        AttributeWriter styleWriter = model.getAttributes();
        NodeCursor item = model.itemAt(off);
        for (; item != null; item = item.next()) {
            FormulaNode fn = item.node();
            position = position - fn.lengthIn(model);
            int tag = styleWriter.kindOf(fn.getTypeId());

            if (tag == 10003) {
                int id = styleWriter.endMarker(fn);
                long off1 = model.markerOffset(id);
                if (off1 == off + 1) {
                    id = styleWriter.secondMarker(fn);
                    if (id != Integer.MIN_VALUE) {
                        position = model.markerOffset(id);
                    }
                    return position;
                } else {
                    if (off1 > off + 1)
                        break;
                }
            } else {
                if (styleWriter.kindOf(fn.getTypeId()) == 10001)
                    break;
            }
        }

        if (right)
            return off;
        else
            return off + 1;
    }

    /**
     * Returns the end-marker offset of the item at left or, when that item has child markers, the
     * end-marker offset of the node at its last child marker.
     */
    private long findEndOfItem(long left) {
        FormulaNode fn = null;
        int id = 0;
        fn = model.nodeAt(left);
        int[] boff = styles.childMarkers(fn);
        if (boff == null || boff.length <= 0) {
            id = styles.endMarker(fn);
            return model.markerOffset(id);
        } else {
            FormulaNode fn1 = null;
            fn1 = model.nodeAt(model.markerOffset(boff[boff.length - 1]));
            id = styles.endMarker(fn1);
            return model.markerOffset(id);
        }

    }

    /**
     * Scans backwards from left - 1 for the ├ that pairs with a ┤ after it, counting nested
     * non-text ┤/├ pairs; it returns that offset, or -1 when none is found before the start of the
     * document.
     */
    private long findPrevSeparator(long left) {
        int nest = 1;
        long off = left - 1;

        if (off < 0)
            System.out.println("");

        while (off >= 0) {
            char ch = model.charAt(off);
            boolean isLatin = styles.isTextMode(model.nodeAt(off));
            if (ch == '┤') {
                if (!isLatin)
                    nest++;
                off--;
            } else if (ch == '├') {
                if (!isLatin) {
                    nest--;
                    if (nest == 0) {
                        break;
                    } else {
                        off--;
                    }
                } else {
                    off--;
                }
            } else {
                off--;
            }
        }

        if (nest > 0) {
            System.out.println("");
        }

        return off;
    }

    /**
     * Returns where the run ending just before right begins, where a run is all letters or all
     * digits, and a switch between the two or any other character ends it. It returns right when
     * the character before right is neither, and left when the run reaches left.
     */
    private long findWordStart(long right, long left) {
        int lastType = -1;
        long off = right - 1;
        for (; off >= left; off--) {
            char ch = model.charAt(off);

            int type = 0;
            if (('a' <= ch && 'z' >= ch) || ('A' <= ch && 'Z' >= ch)) {
                type = 1;
            } else if (Character.isDigit(ch)) {
                type = 2;
            } else {
                return off + 1;
            }

            if (lastType == -1) {
                lastType = type;
            } else {
                if (lastType != type) {
                    return off + 1;
                }
            }
        }
        return left;
    }

    /**
     * Returns the first offset of the symbol ending at right: a matched parenthesized group, or a
     * run of letters and digits. When the character at right is neither, that character alone is
     * the symbol.
     */
    private long findSymbolStart(long right, long left) {
        // a group in round brackets is one symbol, brackets and all
        if (model.charAt(right) == ')' && !styles.isTextMode(model.nodeAt(right))) {
            long open = findMatchingOpen(right, '(', left);
            if (open != -1)
                return open;
        }
        long off = right;
        for (; off >= left; off--) {
            char ch = model.charAt(off);
            if (!(('a' <= ch && 'z' >= ch) || ('A' <= ch && 'Z' >= ch)
                    || Character.isDigit(ch))) {
                break;
            }
        }
        if (off < left)
            return left;
        // off stops on the first character that is not a letter or digit, so the symbol begins one
        // position after it.
        if (off == right)
            return off;
        else
            return ++off;
    }

    /**
     * Returns the offset just past the token starting at left, never beyond right: a matched
     * parenthesized group, or the first character (whatever it is) followed by any letters and
     * digits. Example: for "12+" at 0 with right 3, the result is 2.
     */
    private long findTokenEnd(long left, long right) {
        // a group in round brackets is one token, brackets and all
        if (model.charAt(left) == '(' && !styles.isTextMode(model.nodeAt(left))) {
            long close = findMatchingClose(left, right - 1, '(');
            if (close != -1)
                return close + 1;
        }
        for (long off = left + 1; off < right; off++) {
            char ch = model.charAt(off);

            if (('a' <= ch && 'z' >= ch) || ('A' <= ch && 'Z' >= ch)
                    || Character.isDigit(ch)) {
            } else {
                return off;
            }
        }
        return right;
    }

    /**
     * Maps an opening delimiter to the bracket code that writeBracket expects; a closing square
     * bracket used as an opener gets its own code 6, and '.' gives -1 like an unknown character.
     */
    private int openDelimiterCode(char open) {
        switch (open) {

        case '|':
            return 0;
        case '\u2016':
            return 1;
        case '{':
            return 3;
        case '(':
            return 4;
        case '[':
            return 5;
        case ']':
            return 6;
        case '.':
            return -1;
        case '\u2329':
            return 2;
        case '\u230a':
            return 8;
        case '\u2308':
            return 7;
        case '\u27e6':
            return 9;
        case '\u27e7':
            return 10;
        default:
            return -1;
        }
    }

    /**
     * Mirrors openDelimiterCode for the closing side, where '[' used as a closer gets code 6.
     */
    private int closeDelimiterCode(char close) {
        switch (close) {

        case '|':
            return 0;
        case '\u2016':
            return 1;
        case '}':
            return 3;
        case ')':
            return 4;
        case ']':
            return 5;
        case '[':
            return 6;
        case '.':
            return -1;
        case '\u232a':
            return 2;
        case '\u230b':
            return 8;
        case '\u2309':
            return 7;
        case '\u27e7':
            return 9;
        case '\u27e6':
            return 10;
        default:
            return -1;
        }
    }

    /**
     * Removes the converted run, start to end, and the space that ended the input after right;
     * what was typed between end and right stays, after the converted part.
     */
    private void removeRun(long start, long end, long right, int lh) {
        // The fence position after right is removed first, so that start and end still point at
        // the same characters when the earlier run is removed.
        model.remove(right + 1, trailingSpaceCount());
        model.remove(start, end - start + lh);
    }

    /**
     * One when the fence is a space, CR or LF, which sits just after right and is removed with the
     * run; zero for any other fence, which stays in the document.
     */
    public int trailingSpaceCount() {
        if (fence == ' ' || fence == '\r' || fence == '\n')
            return 1;
        else
            return 0;
    }

    /**
     * Chooses the placement passed to writeScript. For the sum and product family, ╞ gives 2 and
     * anything else 1; for the integral family, ╨ gives 1 and anything else 2. Each marker
     * therefore overrides its family's default, and any other operator gets 1.
     */
    private int operatorKind(char ch1, char ch2) {
        if (ch1 == '∏' || ch1 == '∐' || ch1 == '∑' || ch1 == '⋀' || ch1 == '⋁'
                || ch1 == '⋂' || ch1 == '⋃' || ch1 == '⨀' || ch1 == '⨁'
                || ch1 == '⨂' || ch1 == '⨄' || ch1 == '⨆') {
            if (ch2 == '╞')
                return 2;
            else
                return 1;
        }

        if (ch1 == '∫' || ch1 == '∬' || ch1 == '∭' || ch1 == '∮' || ch1 == '∯'
                || ch1 == '∰' || ch1 == '∲' || ch1 == '∳') {
            if (ch2 == '╨')
                return 1;
            else
                return 2;
        }

        return 1;
    }

    /**
     * True when ch appears in MathSymbols.accentChars; such a bar followed by ┬ or ┴ is handled as
     * a stacked form.
     */
    private boolean isSpecialBar(char ch) {
        for (int i = 0; i < MathSymbols.accentChars.length; i++) {
            if (ch == MathSymbols.accentChars[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a bar character to the accent code given to writeMatrix; '-' and unknown characters
     * both give 0, and ˘ and ⌒ share 14.
     */
    private byte symbolCode(char ch) {
        switch (ch) {
        case '-':
            return 0;
        case '~':
            return 15;
        case '\u02d8':
        case '\u2312':
            return 14;
        case '\u02d9':
            return 22;
        case '\u0308':
            return 23;
        case '\u20db':
            return 24;
        case '\u20dc':
            return 44;
        case '\u2190':
            return 2;
        case '\u2192':
            return 3;
        case '\u2194':
            return 4;
        case '\u21bd':
            return 10;
        case '\u21c0':
        case '\u21c1':
            return 11;
        default:
            return 0;
        }
    }

    /**
     * The arrows that convertBracket sends to convertArrow; the same set decides in
     * findOperatorStart whether an arrow directly before a script sign takes the script.
     */
    private boolean isArrowChar(char ch) {
        switch (ch) {
        case '→':
        case '⇄':
        case '←':
        case '⇌':
        case '↔':
            return true;
        default:
            return false;
        }
    }

    /**
     * Maps an arrow to its code for writeMatrix, with 11 for any other character.
     */
    private byte arrowCode(char ch) {
        switch (ch) {
        case '\u2190':
            return 2;
        case '\u2192':
            return 3;
        case '\u2194':
            return 4;
        case '\u21c4':
            return 39;
        case '\u21cc':
            return 27;
        default:
            return 11;
        }
    }

    /**
     * Builds an arrow with text above and below from the '^' and '_' parts after it. The first
     * script sets pos to 13 for '^' or 14 for '_', and a second script sets it back to 0; any
     * other character after the arrow rejects the run. Example: →^a_b gives pos 13 and then 0,
     * with upper a and lower b.
     */
    private boolean convertArrow(long left, long region, long right) {
        long vOff;
        long start = left;
        ClipItem upper = null, lower = null;
        int pos = 0;
        byte accent = arrowCode(model.charAt(left));
        // At least one character must lie between the arrow and region.
        if (left + 1 >= region)
            return false;
        for (long off = left + 1; off < region; off++) {
            char ch = model.charAt(off);
            boolean isLatin = styles.isTextMode(model.nodeAt(off));
            if (ch == '^' && !isLatin) {
                if (pos == 0)
                    pos = 13;
                else
                    pos = 0;

                upper = new ClipItem();
                char ch1 = model.charAt(off + 1);
                boolean isLatin1 = styles.isTextMode(model.nodeAt(off + 1));
                if (ch1 == '{' && !isLatin1) {
                    vOff = findMatchingClose(off + 1, region, '{');
                    if (vOff == -1)
                        return false;
                    model.fillClip(off + 2, vOff - (off + 2), upper);
                    off = vOff;
                } else if (ch1 != (char) 0x12 && ch1 != (char) 0x13) {
                    if (off + 1 <= region) {
                        // An unbraced part is one token, while an item starting with 0x12 or 0x13
                        // is taken whole through findEndOfItem.
                        vOff = findTokenEnd(off + 1, region + 1);
                        model.fillClip(off + 1, vOff - (off + 1), upper);
                        off = vOff - 1;
                    }
                } else {
                    vOff = findEndOfItem(off + 1);
                    model.fillClip(off + 1, vOff - (off + 1), upper);
                    off = vOff - 1;
                }
            } else {
                if (ch != '_' || isLatin)
                    return false;
                if (pos == 0)
                    pos = 14;
                else
                    pos = 0;

                lower = new ClipItem();
                char ch2 = model.charAt(off + 1);
                boolean isLatin2 = styles.isTextMode(model.nodeAt(off + 1));
                if (ch2 == '{' && !isLatin2) {
                    vOff = findMatchingClose(off + 1, region, '{');
                    if (vOff == -1)
                        return false;
                    model.fillClip(off + 2, vOff - (off + 2), lower);
                    off = vOff;
                } else if (ch2 != (char) 0x12 && ch2 != (char) 0x13) {
                    if (off + 1 <= region) {
                        vOff = findTokenEnd(off + 1, region + 1);
                        model.fillClip(off + 1, vOff - (off + 1), lower);
                        off = vOff - 1;
                    }
                } else {
                    vOff = findEndOfItem(off + 1);
                    model.fillClip(off + 1, vOff - (off + 1), lower);
                    off = vOff - 1;
                }
            }
        }

        int lh = 1;
        long len1 = region - start + lh + trailingSpaceCount();
        model.remove(start, len1);
        ArrayList objs = new ArrayList();
        if (upper != null)
            objs.add(upper);
        if (lower != null)
            objs.add(lower);
        // Each collected part gets alignment 103, and upper comes before lower in the object list.
        int[] alignCoord = new int[objs.size()];
        for (int i = 0; i < alignCoord.length; i++)
            alignCoord[i] = 103;
        FormulaEditor.writeMatrix(editor, model, styles, start, objs.toArray(),
                pos, accent, alignCoord);
        return true;
    }

    /**
     * Handles the over- and under-brace characters, each of which picks a bracket type and an
     * alignment pair. A brace group after the character is the lower part, and '^' or '_'
     * introduces the upper part, either braced or the rest of the input. Any other character
     * returns false, so convertEnclosure goes on with its own parsing.
     */
    private boolean convertOverBrace(long left, long right, long right1) {
        char ch = model.charAt(left);
        if (!isBraceChar(ch))
            return false;

        int overBracket = 3;
        int brType = 18;
        int[] alignCoord = null;
        if (ch == '⏞') {
            brType = 18;
            alignCoord = new int[] { 103, 100 };
        } else if (ch == '︸') {
            brType = 19;
            alignCoord = new int[] { 100, 103 };
        } else if (ch == '︹') {
            brType = 16;
            alignCoord = new int[] { 103, 100 };
        } else if (ch == '︺') {
            brType = 17;
            alignCoord = new int[] { 100, 103 };
        }

        long start = left;
        ClipItem upper = null, lower = null;
        long close;
        // close is set in both branches before the step uses it, except on the unbraced upper
        // path, which breaks out first.
        for (long off = left + 1; off <= right; off = close + 1) {
            char c1 = model.charAt(off);
            boolean isLatin = styles.isTextMode(model.nodeAt(off));

            if (c1 == '{' && !isLatin) {

                close = findMatchingClose(off, right, '{');

                if (close == -1)
                    return false;
                lower = new ClipItem();
                model.fillClip(off + 1, close - (off + 1), lower);
            } else {
                if (c1 != '^' && c1 != '_' || isLatin)
                    return false;
                char c2 = model.charAt(off + 1);
                boolean isLatin1 = styles.isTextMode(model.nodeAt(off + 1));
                if (c2 != '{' || isLatin1) {
                    upper = new ClipItem();
                    model.fillClip(off + 1, right + 1 - (off + 1), upper);
                    break;
                }
                close = findMatchingClose(off + 1, right, '{');

                if (close == -1)
                    return false;
                upper = new ClipItem();
                model.fillClip(off + 2, close - (off + 2), upper);
            }
        }

        AttrSet es = new AttrSet(model.nodeAt(left).getTypeId(), model);
        EditHelper.writeHeaderCodes(es);

        int lh = 1;
        long len = right - start + lh + trailingSpaceCount();
        model.remove(start, len);

        Object obj1 = (upper == null) ? "" : upper;
        Object obj2 = (lower == null) ? "" : lower;
        // The lower part comes before the upper part in the object array.
        FormulaEditor.writeMatrix(editor, model, styles, left, new Object[] { obj2,
                obj1 }, overBracket, brType, alignCoord);

        model.applyAttrs(start, 1, es);
        return true;
    }

    private boolean isBraceChar(char ch) {
        switch (ch) {
        case '⏞':
        case '︸':
        case '︹':
        case '︺':
            return true;
        default:
            return false;
        }
    }

    /**
     * Builds a boxed or bordered object through writeRadical. The box character picks a style from
     * 5 to 9, with 5 as the default, and the content is a brace group or a token after it; the
     * last one found is used.
     */
    private boolean convertBox(long left, long right, long right1) {
        long start = left;

        ClipItem content = null;
        AttrSet fs = null;
        char ch = model.charAt(left);
        int style = 5;
        switch (ch) {
        case '\u250d':
            style = 5;
            break;
        case '\u2511':
            style = 6;
            break;
        case '\u2515':
            style = 7;
            break;
        case '\u251b':
            style = 8;
            break;
        case '\u25a1':
            style = 9;
            break;
        default:
            break;
        }

        for (long off = left + 1; off <= right; off++) {
            char c1 = model.charAt(off);
            boolean isLatin = styles.isTextMode(model.nodeAt(off));
            if (c1 == '{' && !isLatin) {

                long close = findMatchingClose(off, right, '{');

                if (close == -1)
                    return false;
                content = new ClipItem();
                model.fillClip(off + 1, close - (off + 1), content);
                off = close;
            } else if (off < right) {

                content = new ClipItem();
                long end = findTokenEnd(off, right + 1);
                model.fillClip(off, end - off, content);
                off = end - 1;
            }
        }

        int lh = 1;
        long len = right - start + lh + trailingSpaceCount();
        model.remove(start, len);
        FormulaEditor.writeRadical(editor, model, styles, start, new Object[] { content },
                style);

        if (fs != null) {
            EditHelper.writeHeaderCodes(fs);
            model.applyAttrs(start, 1, fs);
        }

        return true;
    }
}
