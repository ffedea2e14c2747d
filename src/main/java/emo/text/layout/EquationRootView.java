/*
 * Lays out and paints one formula root: the run of formula nodes from just after the root's first
 * position up to an end position that the editor reports for the root's attributes, possibly split
 * over several lines. Each of the three layout methods walks the nodes, makes a text atom for
 * plain runs or a child block that lays out its own children, and charges each child's extent plus
 * the gap between formula types against the remaining room. A walk stops with a status code when
 * room runs out or a break character is met. The layoutState field records which ends of the root
 * this view covers, and getStartOffset, getHiddenCount, getOffsetAt and seekOffset all read it, so
 * a layout call must come first. After the walk the children are measured and placed on a common
 * baseline, and painting and hit testing use those offsets.
 */
package emo.text.layout;

import emo.image.util.ImageUtil;
import emo.group.view.GroupRenderer;
import emo.spacing.SpacingInfo;
import emo.calc.settings.CalcSettings;
import app.formula.HoverHighlighter;
import app.formula.LayoutMetrics;
import emo.formula.convert.EditHelper;
import emo.ss.model.ColorPalette;
import emo.system.MessageBox;
import emo.system.AppState;
import emo.system.ErrorLog;
import emo.layout.render.DecorationHelper;
import emo.layout.render.selection.SelectionPainter;
import emo.layout.render.frame.FrameRenderer;
import emo.layout.render.symbol.SymbolPainter;
import emo.layout.render.content.ContentPainter;
import emo.layout.core.RenderMode;
import emo.wp.editor.AppContext;
import emo.core.layout.GraphicsFactory;
import emo.core.layout.LayoutFlags;
import emo.doc.layout.MeasureUtil;
import emo.layout.view.LayoutDispatcher;
import emo.layout.view.FormulaElement;
import emo.doc.model.AttributeWriter;
import emo.text.control.DocumentContext;
import emo.text.core.SelectionRange;
import emo.text.font.GraphicsContext;
import emo.text.font.PrintGraphics;
import emo.text.view.TextAtom;
import emo.text.layout.LayoutParams;
import emo.text.view.HitRect;
import emo.text.view.Decoration;
import emo.text.layout.LayoutContext;
import emo.text.view.ElementInfo;
import emo.text.layout.LayoutOptions;
import emo.text.layout.LayoutNode;
import emo.text.model.FormulaNode;
import emo.text.model.Attributes;
import emo.text.model.AttrSet;
import emo.text.model.DocumentEditor;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * A LayoutBlock whose children are the atoms and blocks of one formula root; childCount tracks how
 * many the latest layout pass added, and the last of them may be hidden from measuring, painting
 * and hit testing.
 */
public class EquationRootView
  extends LayoutBlock
{
  /**
   * layoutState starts as MODE_NONE and rootOffset at zero until a layout method sets them.
   */
  public EquationRootView(FormulaNode paramFormulaNode)
  {
    super(paramFormulaNode);
  }
  
  @Override
  public int getType()
  {
    return 50;
  }
  
  @Override
  String getTypeName()
  {
    return "ROOT";
  }
  
  /**
   * Lays out the root along a horizontal line from paramLong2, never past paramLong3, with
   * paramFloat4 as the room left. Returns -1 when the start is not before the limit, 9 when the
   * first child does not fit and paramBoolean2 forbids keeping it, and otherwise a status: 1 when
   * the root goes on to a later line, 2 after a break character, or what the last text layout
   * returned. Reaching the root's end forces 0.
   */
  public int layoutHorizontal(DocumentEditor paramDocumentEditor, LayoutParams paramLayoutParams, LayoutOptions paramLayoutOptions, LayoutContext paramLayoutContext, FormulaNode paramFormulaNode, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, byte paramByte, int paramInt1, long paramLong1, long paramLong2, long paramLong3, int paramInt2, boolean paramBoolean1, int paramInt3, boolean paramBoolean2)
  {
    // rootOffset is found from whatever position this line starts at, so a continuation line still
    // knows the first position of its root.
    this.rootOffset = EditHelper.getParagraphOffset(paramDocumentEditor, paramLong2);
    // l1 keeps the incoming start; after the walk it tells whether this line began on the root's
    // first position.
    long l1 = paramLong2;
    // bool is false when flag 14 is set and is handed to isWrapAllowed; b1 is 0 when flag 29 is
    // set, which lets every non-empty node through the filter below whatever isWrapAllowed says.
    boolean bool = !LayoutFlags.hasFlag(paramInt2, 14);
    int b1 = LayoutFlags.hasFlag(paramInt2, 29) ? 0 : 1;
    Attributes localAttributes = paramFormulaNode.getAttributes();
    AttributeWriter localAttributeWriter = paramDocumentEditor.getAttributeWriter();
    // l2 is the root's end: markerOffset for the index that follows the root's attributes. The
    // end-marker atom takes the position l2 - 1, as the checks against l2 - 1 below show.
    long l2 = paramDocumentEditor.markerOffset(localAttributeWriter.getNextIndex(paramDocumentEditor.getFormulaAt(this.rootOffset).getAttributes()));
    // A line that starts on the root's first position steps over it, because that position gets no
    // child; MODE_LEFT records that this view covers the root's start, which getStartOffset counts
    // back in by subtracting one.
    if (this.rootOffset == paramLong2)
    {
      paramLong2 += 1L;
      this.layoutState = LayoutConstants.MODE_LEFT;
    }
    // l3 caps the walk at whichever comes first, the caller's limit or the root end. Example: root
    // end 40 and line limit 35 give l3 = 35, so the root goes on to a later line.
    long l3 = Math.min(paramLong3, l2);
    // An empty range means offsets and model disagree; the error is logged, with a message box too
    // when debugLayout is on, and -1 is returned with only rootOffset and layoutState changed.
    if (paramLong2 >= l3)
    {
      if (LineLayout.debugLayout) {
        MessageBox.show("发生不可恢复的致命错误" + paramLong2 + " >= " + l3 + ",公式startOffset大于等于endOffset！请保留现场，立刻联系dev01或dev02重现！");
      }
      ErrorLog.log("EQURoot model is wrong，startOffset >= endOffset");
      return -1;
    }
    // childCount restarts at zero and counts every child this pass adds, end atoms included; it
    // drops again when an overflowing block is removed.
    this.childCount = 0;
    // unitSize is the width measured at the root times 1.54, and f, that unit times defaultScale,
    // is the factor every spacing gap below is multiplied by.
    this.unitSize = (LayoutMetrics.computeScaledWidth(paramDocumentEditor, this, this.rootOffset) * 1.54F);
    float f = this.unitSize * LayoutConstants.defaultScale;
    // Starting at 0 means the gap before the first child is read from row 0 of transitionTable.
    this.prevSpacingType = 0;
    // The label lets the inner character scan leave the whole walk at once; each pass handles the
    // node covering paramLong2 and moves paramLong2 to where laying out stopped.
    outer:
    while (paramLong2 < l3)
    {
      FormulaNode localFormulaNode = paramDocumentEditor.getFormulaAt(paramLong2);
      // l4 and l5 are that node's start and end; l4 can lie before paramLong2 when an earlier line
      // broke inside the node.
      long l4 = paramDocumentEditor.getOffset(paramLong2);
      long l5 = paramDocumentEditor.getEnd(paramLong2);
      int m = paramLayoutParams.styleInfo.kind;
      // Style kinds 14, 16 and 26 skip the dispatcher's prepare step; every other kind lets it
      // prepare the node before it is measured.
      if ((m != 14) && (m != 16) && (m != 26)) {
        LayoutDispatcher.getInstance().prepare(paramDocumentEditor, paramLayoutParams, paramLayoutOptions, paramLayoutContext, paramFormulaNode, localFormulaNode, this, l4, l5, paramInt2, 0);
      }
      Attributes localAttributes1 = localFormulaNode.getAttributes();
      // A node is laid out only when its attributes are non-empty and either isWrapAllowed returns
      // false or flag 29 is set; any other node is stepped over whole by jumping to its end.
      boolean bool1 = (!localAttributeWriter.isEmpty(localAttributes1)) && ((!localAttributeWriter.isWrapAllowed(localAttributes1, localAttributes, paramLayoutParams, bool)) || (b1 == 0));
      if (!bool1)
      {
        paramLong2 = l5;
        continue;
      }
      // ViewFactory returns null for plain text, which is cut into atoms here, and a block for
      // structured nodes, which lays out its own children.
      LayoutNode localLayoutNode = ViewFactory.create(paramDocumentEditor, localFormulaNode);
      LayoutBlock localLayoutBlock = null;
      // n, the node's formula type, picks the spacing column for the gap before this child and,
      // when it is 5, limits the text to one character.
      int n = LayoutUtil.getFormulaType(localAttributeWriter, localFormulaNode.getAttributes());
      if (localLayoutNode == null)
      {
        // The scan uses indexes into the node's text: i1 is where the pending run starts and i2
        // where the scan ends, both cut at l3. Example: a node at 20..30 with paramLong2 24 and l3
        // 27 gives i1 = 4 and i2 = 7.
        char[] arrayOfChar = localFormulaNode.getText().toCharArray();
        long l7 = l5 > l3 ? l3 : l5;
        int i1 = paramLong2 > l4 ? (int)(paramLong2 - l4) : 0;
        int i2 = (int)(l7 - l4);
        // A type 5 node contributes only the character at paramLong2, so l7 and i2 are pulled in
        // to one past it.
        if (n == 5)
        {
          l7 = paramLong2 + 1L;
          i2 = i1 + 1;
        }
        for (int i3 = i1; i3 < i2; i3++) {
          // each '\020' character is laid out as an atom of its own
          if (arrayOfChar[i3] == '\020')
          {
            // Text before the break character, from i1 up to i3, goes out first as its own atom;
            // if layoutText ends it short of i3 the run did not fit and the whole walk stops with
            // status 1.
            if (i3 != i1)
            {
              LayoutNode localLayoutNode1 = GraphicsFactory.createAtom(localFormulaNode, (short)0, paramDocumentEditor);
              LayoutFlags.layoutText(paramDocumentEditor, paramLayoutParams, paramLayoutOptions, paramLayoutContext, paramFormulaNode, this, (TextAtom)localLayoutNode1, paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramByte, 0, l4 + i1, l4 + i3, paramLong1, paramInt2, true, l4);
              this.childCount += 1;
              paramLong2 = localLayoutNode1.getEndOffset(paramDocumentEditor);
              i1 = i3;
              if (paramLong2 != l4 + i3)
              {
                paramInt3 = 1;
                break outer;
              }
              // A fitted atom charges its width plus the gap before it. Example: width 10, a table
              // entry of 2, thresholdDynamic 0.25 and f 12 take 10 + 6 = 16 off paramFloat4.
              paramFloat4 -= localLayoutNode1.getWidth();
              paramFloat4 -= LayoutConstants.transitionTable[this.prevSpacingType][n] * LayoutConstants.thresholdDynamic * f;
              this.prevSpacingType = n;
            }
            localLayoutNode = GraphicsFactory.createAtom(localFormulaNode, (short)0, paramDocumentEditor);
            paramInt3 = LayoutFlags.layoutText(paramDocumentEditor, paramLayoutParams, paramLayoutOptions, paramLayoutContext, paramFormulaNode, this, (TextAtom)localLayoutNode, paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramByte, 0, l4 + i3, l4 + i3 + 1L, paramLong1, paramInt2, true, l4);
            this.childCount += 1;
            paramLong2 += 1L;
            i1++;
            // Unless the break character sat on l2 - 1, the last position of the root, the walk
            // stops right after it with status 2 and breakPending set, which makes getHiddenCount
            // treat the last child as hidden.
            if (l4 + i1 < l2)
            {
              this.breakPending = true;
              paramInt3 = 2;
              break outer;
            }
            paramFloat4 -= localLayoutNode.getWidth();
            paramFloat4 -= LayoutConstants.transitionTable[this.prevSpacingType][n] * LayoutConstants.thresholdDynamic * f;
            this.prevSpacingType = n;
          }
        }
        // Text left after the last break character, from i1 to l7, becomes one atom; layoutText
        // may end it early, and an end short of l7 means the rest belongs on the next line, so the
        // walk stops with status 1.
        if (l4 + i1 < l7)
        {
          localLayoutNode = GraphicsFactory.createAtom(localFormulaNode, (short)0, paramDocumentEditor);
          paramInt3 = LayoutFlags.layoutText(paramDocumentEditor, paramLayoutParams, paramLayoutOptions, paramLayoutContext, paramFormulaNode, this, (TextAtom)localLayoutNode, paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramByte, 0, l4 + i1, l7, paramLong1, paramInt2, true, l4);
          this.childCount += 1;
          paramLong2 = localLayoutNode.getEndOffset(paramDocumentEditor);
          if (paramLong2 != l7)
          {
            paramInt3 = 1;
            break;
          }
          paramFloat4 -= localLayoutNode.getWidth();
          paramFloat4 -= LayoutConstants.transitionTable[this.prevSpacingType][n] * LayoutConstants.thresholdDynamic * f;
          this.prevSpacingType = n;
        }
      }
      else
      {
        // Role 0 is set here, while layoutVertical and layoutStacked set roles 2 and 3 and call
        // justifyChildren and alignChildren in place of formatChildren.
        localLayoutNode.setRole((short)0);
        localLayoutBlock = (LayoutBlock)localLayoutNode;
        addElement(localLayoutBlock);
        // The block gets the same remaining room and the capped limit l3; its width and gap are
        // then charged as for text, and its end offset becomes the new position.
        localLayoutBlock.formatChildren(paramDocumentEditor, paramLayoutParams, paramLayoutOptions, paramLayoutContext, paramFormulaNode, paramFloat1, paramFloat4, paramByte, paramInt1, paramLong1, paramLong2, l3, paramInt2, paramBoolean1, paramInt3);
        paramFloat4 -= localLayoutNode.getWidth();
        paramFloat4 -= LayoutConstants.transitionTable[this.prevSpacingType][n] * LayoutConstants.thresholdDynamic * f;
        this.prevSpacingType = n;
        this.childCount += 1;
        paramLong2 = localLayoutNode.getEndOffset(paramDocumentEditor);
      }
      // i becomes 1 when an end atom is added in this pass, so the first-child tests below count
      // it in.
      int i = 0;
      // When the position lands on l2 - 1, that single position becomes its own atom laid out with
      // flag 4; paramInt2 keeps flag 4 for the rest of the walk.
      if (paramLong2 == l2 - 1L)
      {
        i = 1;
        paramInt2 = LayoutFlags.setFlag(paramInt2, 4, true);
        localLayoutNode = GraphicsFactory.createAtom(paramDocumentEditor.getFormulaAt(paramLong2), (short)0, paramDocumentEditor);
        LayoutFlags.layoutText(paramDocumentEditor, paramLayoutParams, paramLayoutOptions, paramLayoutContext, paramFormulaNode, this, (TextAtom)localLayoutNode, paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramByte, 0, paramLong2, paramLong2 + 1L, paramLong1, paramInt2, true, paramLong2);
        this.childCount += 1;
        paramLong2 += 1L;
        this.prevSpacingType = n;
      }
      // While the room is not negative the walk goes on; only an overflow reaches the handling
      // below.
      if (!(paramFloat4 < 0.0F)) {
        continue;
      }
      // Overflow on the first child, or on the only child plus the end atom, cannot be cured by
      // moving it down a line: with paramBoolean2 false the method returns 9 and leaves the
      // children in place, otherwise it keeps the child and stops with status 1. For a text node
      // two children still count as the first.
      if ((localLayoutNode.getPrevSibling() == this) || (this.childCount == 1 + i) || ((localLayoutBlock == null) && (this.childCount == 2 + i)))
      {
        if (!paramBoolean2) {
          return 9;
        }
        paramInt3 = 1;
        break;
      }
      // Overflowing text is not removed here; the loop goes on from the position where layoutText
      // ended it.
      if (localLayoutBlock == null) {
        continue;
      }
      // An overflowing block is taken back out. If the end atom followed it, that atom goes first
      // and the position steps back one, then it steps back by the block's length. Example: block
      // 30..38 and end atom at 38 leave paramLong2 at 39; removing both gives 30.
      if (paramLong2 == l2)
      {
        LayoutNode localLayoutNode1 = localLayoutNode.getPrevSibling();
        paramLong2 -= 1L;
        removeChild(localLayoutNode, false);
        this.childCount -= 1;
        localLayoutNode = localLayoutNode1;
      }
      paramLong2 -= localLayoutNode.getEndOffset(paramDocumentEditor) - localLayoutNode.getStartOffset(paramDocumentEditor);
      removeChild(localLayoutNode, false);
      this.childCount -= 1;
      paramInt3 = 1;
      break;
    }
    // When the root end lies past the caller's limit, one more atom with flag 4 is appended at the
    // stop position. A line that did not begin on the root's first position is set to MODE_NONE
    // here, which the state checks below then replace.
    if (l2 != l3)
    {
      if (l1 != this.rootOffset) {
        this.layoutState = LayoutConstants.MODE_NONE;
      }
      int m = LayoutFlags.setFlag(paramInt2, 4, true);
      // This method builds that atom from the node at l2 - 1 and does not take its status, while
      // the vertical and stacked methods use the node at the stop position and keep the status.
      LayoutFlags.layoutText(paramDocumentEditor, paramLayoutParams, paramLayoutOptions, paramLayoutContext, paramFormulaNode, this, (TextAtom)GraphicsFactory.createAtom(paramDocumentEditor.getFormulaAt(l2 - 1L), (short)0, paramDocumentEditor), paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramByte, 0, paramLong2, paramLong2 + 1L, paramLong1, m, true, paramLong2);
      this.childCount += 1;
      paramLong2 += 1L;
    }
    // The view's length runs from paramLong1 to the final position, so it covers every atom added
    // above.
    setLength((int)(paramLong2 - paramLong1));
    // layoutState ends as one of four values: MODE_NONE when the root starts and ends in this
    // view, MODE_LEFT when it starts here and goes on, MODE_RIGHT when it started earlier and ends
    // here, MODE_CENTER when neither end is here.
    if ((paramInt3 == 0) || (paramLong2 == l2))
    {
      paramInt3 = 0;
      if (this.layoutState == LayoutConstants.MODE_LEFT) {
        this.layoutState = LayoutConstants.MODE_NONE;
      } else {
        this.layoutState = LayoutConstants.MODE_RIGHT;
      }
    }
    else if (this.layoutState != LayoutConstants.MODE_LEFT)
    {
      this.layoutState = LayoutConstants.MODE_CENTER;
    }
    // Measuring pass: ascent and descent take the largest part of any visible child above and
    // below its baseline, and sumWidth adds widths and gaps. Example: height 10 with ratio 0.8 and
    // height 20 with ratio 0.5 give ascent max(8, 10) = 10 and descent max(2, 10) = 10.
    this.ascent = 0.0F;
    this.descent = 0.0F;
    this.sumWidth = 0.0F;
    // advance(this, 0) yields the first child; the trailing child counted by getHiddenCount is
    // left out of the sums.
    LayoutNode localLayoutNode = LayoutUtil.advance(this, 0);
    this.prevSpacingType = 0;
    int i4 = getHiddenCount();
    float f1 = localLayoutNode.getHeight();
    float f2 = localLayoutNode.getBaselineRatio(1);
    // With no visible child the root is still one unit f wide and takes ascent and descent from
    // the first child, which may be the hidden one.
    if (this.childCount - i4 == 0)
    {
      this.sumWidth = f;
      this.ascent = (f1 * f2);
      this.descent = (f1 * (1.0F - f2));
    }
    for (int i5 = 0; i5 < this.childCount - i4; i5++) {
      if (localLayoutNode != null)
      {
        int m = LayoutUtil.getFormulaType(localAttributeWriter, localLayoutNode.getFormulaNode().getAttributes());
        float f3 = localLayoutNode.getHeight();
        float f4 = localLayoutNode.getBaselineRatio(1);
        this.ascent = Math.max(this.ascent, f3 * f4);
        this.descent = Math.max(this.descent, f3 * (1.0F - f4));
        this.sumWidth += localLayoutNode.getWidth() + LayoutConstants.transitionTable[this.prevSpacingType][m] * LayoutConstants.thresholdDynamic * f;
        this.prevSpacingType = m;
        localLayoutNode = localLayoutNode.getNextSibling();
      }
    }
    this.sumHeight = (this.ascent + this.descent);
    // alignOffset places the root on its line: 0 for mode 0, half the height for 1, the ascent for
    // 2 and 4, the full height for 3; any other mode leaves the earlier value.
    if (paramLayoutContext.alignMode == 0)
    {
      this.alignOffset = 0.0F;
    }
    else if (paramLayoutContext.alignMode == 1)
    {
      this.alignOffset = (this.sumHeight / 2.0F);
    }
    else if ((paramLayoutContext.alignMode == 2) || (paramLayoutContext.alignMode == 4))
    {
      this.alignOffset = this.ascent;
    }
    else if (paramLayoutContext.alignMode == 3)
    {
      this.alignOffset = this.sumHeight;
    }
    // Placement pass: each visible child's top is set so its baseline sits at ascent, and its x is
    // the running total of earlier widths plus the gap before it. With the example above the first
    // child gets y = 10 - 8 = 2 and the second y = 0.
    this.prevSpacingType = 0;
    float f3 = 0.0F;
    localLayoutNode = LayoutUtil.advance(this, 0);
    for (int i6 = 0; i6 < this.childCount - i4; i6++) {
      if (localLayoutNode != null)
      {
        int m = LayoutUtil.getFormulaType(localAttributeWriter, localLayoutNode.getFormulaNode().getAttributes());
        localLayoutNode.setOffsetY(this.ascent - localLayoutNode.getHeight() * localLayoutNode.getBaselineRatio(1));
        float f4 = f3 + LayoutConstants.transitionTable[this.prevSpacingType][m] * LayoutConstants.thresholdDynamic * f;
        localLayoutNode.setOffsetX(f4);
        f3 = f4 + localLayoutNode.getWidth();
        this.prevSpacingType = m;
        localLayoutNode = localLayoutNode.getNextSibling();
      }
    }
    // The loop leaves localLayoutNode on the hidden child, if any; it is parked at the end x on
    // the same baseline, so it has a position without adding to the width.
    if (localLayoutNode != null)
    {
      localLayoutNode.setOffsetX(f3);
      localLayoutNode.setOffsetY(this.ascent - localLayoutNode.getHeight() * localLayoutNode.getBaselineRatio(1));
    }
    return paramInt3;
  }
  
  /**
   * The same walk as layoutHorizontal with the axes swapped: heights are charged against
   * paramFloat4, text goes through layoutTextVertical, blocks get role 2 and justifyChildren, and
   * each child's width is its cross size.
   */
  public int layoutVertical(DocumentEditor paramDocumentEditor, LayoutParams paramLayoutParams, LayoutOptions paramLayoutOptions, LayoutContext paramLayoutContext, FormulaNode paramFormulaNode, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, byte paramByte, int paramInt1, long paramLong1, long paramLong2, long paramLong3, int paramInt2, boolean paramBoolean1, int paramInt3, boolean paramBoolean2)
  {
    this.rootOffset = EditHelper.getParagraphOffset(paramDocumentEditor, paramLong2);
    long l1 = paramLong2;
    boolean bool = !LayoutFlags.hasFlag(paramInt2, 14);
    int b1 = LayoutFlags.hasFlag(paramInt2, 29) ? 0 : 1;
    Attributes localAttributes = paramFormulaNode.getAttributes();
    AttributeWriter localAttributeWriter = paramDocumentEditor.getAttributeWriter();
    long l2 = paramDocumentEditor.markerOffset(localAttributeWriter.getNextIndex(paramDocumentEditor.getFormulaAt(this.rootOffset).getAttributes()));
    if (this.rootOffset == paramLong2)
    {
      paramLong2 += 1L;
      this.layoutState = LayoutConstants.MODE_LEFT;
    }
    long l3 = Math.min(paramLong3, l2);
    if (paramLong2 >= l3)
    {
      if (LineLayout.debugLayout) {
        MessageBox.show("发生不可恢复的致命错误" + paramLong2 + " >= " + l3 + ",公式startOffset大于等于endOffset！请保留现场，立刻联系dev01或dev02重现！");
      }
      ErrorLog.log("EQURoot model is wrong，startOffset >= endOffset");
      return -1;
    }
    this.childCount = 0;
    this.unitSize = (LayoutMetrics.computeScaledWidth(paramDocumentEditor, this, this.rootOffset) * 1.54F);
    float f = this.unitSize * LayoutConstants.defaultScale;
    this.prevSpacingType = 0;
    // The walk keeps every rule of the horizontal one; only the measured extent along the flow is
    // the height.
    outer:
    while (paramLong2 < l3)
    {
      FormulaNode localFormulaNode = paramDocumentEditor.getFormulaAt(paramLong2);
      long l4 = paramDocumentEditor.getOffset(paramLong2);
      long l5 = paramDocumentEditor.getEnd(paramLong2);
      int m = paramLayoutParams.styleInfo.kind;
      if ((m != 14) && (m != 16) && (m != 26)) {
        LayoutDispatcher.getInstance().prepare(paramDocumentEditor, paramLayoutParams, paramLayoutOptions, paramLayoutContext, paramFormulaNode, localFormulaNode, this, l4, l5, paramInt2, 0);
      }
      Attributes localAttributes1 = localFormulaNode.getAttributes();
      boolean bool1 = (!localAttributeWriter.isEmpty(localAttributes1)) && ((!localAttributeWriter.isWrapAllowed(localAttributes1, localAttributes, paramLayoutParams, bool)) || (b1 == 0));
      if (!bool1)
      {
        paramLong2 = l5;
        continue;
      }
      LayoutNode localLayoutNode = ViewFactory.create(paramDocumentEditor, localFormulaNode);
      LayoutBlock localLayoutBlock = null;
      int n = LayoutUtil.getFormulaType(localAttributeWriter, localFormulaNode.getAttributes());
      if (localLayoutNode == null)
      {
        char[] arrayOfChar = localFormulaNode.getText().toCharArray();
        long l7 = l5 > l3 ? l3 : l5;
        int i1 = paramLong2 > l4 ? (int)(paramLong2 - l4) : 0;
        int i2 = (int)(l7 - l4);
        if (n == 5)
        {
          l7 = paramLong2 + 1L;
          i2 = i1 + 1;
        }
        for (int i3 = i1; i3 < i2; i3++) {
          // each '\020' character is laid out as an atom of its own
          if (arrayOfChar[i3] == '\020')
          {
            if (i3 != i1)
            {
              LayoutNode localLayoutNode1 = GraphicsFactory.createAtom(localFormulaNode, (short)0, paramDocumentEditor);
              LayoutFlags.layoutTextVertical(paramDocumentEditor, paramLayoutParams, paramLayoutOptions, paramLayoutContext, paramFormulaNode, this, (TextAtom)localLayoutNode1, paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramByte, 0, l4 + i1, l4 + i3, paramLong1, paramInt2, true, l4);
              this.childCount += 1;
              paramLong2 = localLayoutNode1.getEndOffset(paramDocumentEditor);
              i1 = i3;
              if (paramLong2 != l4 + i3)
              {
                paramInt3 = 1;
                break outer;
              }
              // Heights, not widths, are taken off the room, each with the gap before it from the
              // same transitionTable.
              paramFloat4 -= localLayoutNode1.getHeight();
              paramFloat4 -= LayoutConstants.transitionTable[this.prevSpacingType][n] * LayoutConstants.thresholdDynamic * f;
              this.prevSpacingType = n;
            }
            localLayoutNode = GraphicsFactory.createAtom(localFormulaNode, (short)0, paramDocumentEditor);
            paramInt3 = LayoutFlags.layoutTextVertical(paramDocumentEditor, paramLayoutParams, paramLayoutOptions, paramLayoutContext, paramFormulaNode, this, (TextAtom)localLayoutNode, paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramByte, 0, l4 + i3, l4 + i3 + 1L, paramLong1, paramInt2, true, l4);
            this.childCount += 1;
            paramLong2 += 1L;
            i1++;
            if (l4 + i1 < l2)
            {
              this.breakPending = true;
              paramInt3 = 2;
              break outer;
            }
            paramFloat4 -= localLayoutNode.getHeight();
            paramFloat4 -= LayoutConstants.transitionTable[this.prevSpacingType][n] * LayoutConstants.thresholdDynamic * f;
            this.prevSpacingType = n;
          }
        }
        if (l4 + i1 < l7)
        {
          localLayoutNode = GraphicsFactory.createAtom(localFormulaNode, (short)0, paramDocumentEditor);
          paramInt3 = LayoutFlags.layoutTextVertical(paramDocumentEditor, paramLayoutParams, paramLayoutOptions, paramLayoutContext, paramFormulaNode, this, (TextAtom)localLayoutNode, paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramByte, 0, l4 + i1, l7, paramLong1, paramInt2, true, l4);
          this.childCount += 1;
          paramLong2 = localLayoutNode.getEndOffset(paramDocumentEditor);
          if (paramLong2 != l7)
          {
            paramInt3 = 1;
            break;
          }
          paramFloat4 -= localLayoutNode.getHeight();
          paramFloat4 -= LayoutConstants.transitionTable[this.prevSpacingType][n] * LayoutConstants.thresholdDynamic * f;
          this.prevSpacingType = n;
        }
      }
      else
      {
        // Role 2 and justifyChildren lay out a nested block for this axis.
        localLayoutNode.setRole((short)2);
        localLayoutBlock = (LayoutBlock)localLayoutNode;
        addElement(localLayoutBlock);
        localLayoutBlock.justifyChildren(paramDocumentEditor, paramLayoutParams, paramLayoutOptions, paramLayoutContext, paramFormulaNode, paramFloat1, paramFloat4, paramByte, paramInt1, paramLong1, paramLong2, l3, paramInt2, paramBoolean1, paramInt3);
        paramFloat4 -= localLayoutNode.getHeight();
        paramFloat4 -= LayoutConstants.transitionTable[this.prevSpacingType][n] * LayoutConstants.thresholdDynamic * f;
        this.prevSpacingType = n;
        this.childCount += 1;
        paramLong2 = localLayoutNode.getEndOffset(paramDocumentEditor);
      }
      int i = 0;
      if (paramLong2 == l2 - 1L)
      {
        i = 1;
        paramInt2 = LayoutFlags.setFlag(paramInt2, 4, true);
        localLayoutNode = GraphicsFactory.createAtom(paramDocumentEditor.getFormulaAt(paramLong2), (short)0, paramDocumentEditor);
        // Unlike the horizontal method, the end atom's layout status is kept in paramInt3, so it
        // feeds the final state check.
        paramInt3 = LayoutFlags.layoutTextVertical(paramDocumentEditor, paramLayoutParams, paramLayoutOptions, paramLayoutContext, paramFormulaNode, this, (TextAtom)localLayoutNode, paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramByte, 0, paramLong2, paramLong2 + 1L, paramLong1, paramInt2, true, paramLong2);
        this.childCount += 1;
        paramLong2 += 1L;
        this.prevSpacingType = n;
      }
      if (!(paramFloat4 < 0.0F)) {
        continue;
      }
      if ((localLayoutNode.getPrevSibling() == this) || (this.childCount == 1 + i) || ((localLayoutBlock == null) && (this.childCount == 2 + i)))
      {
        if (!paramBoolean2) {
          return 9;
        }
        paramInt3 = 1;
        break;
      }
      if (localLayoutBlock == null) {
        continue;
      }
      if (paramLong2 == l2)
      {
        LayoutNode localLayoutNode1 = localLayoutNode.getPrevSibling();
        paramLong2 -= 1L;
        removeChild(localLayoutNode, false);
        this.childCount -= 1;
        localLayoutNode = localLayoutNode1;
      }
      paramLong2 -= localLayoutNode.getEndOffset(paramDocumentEditor) - localLayoutNode.getStartOffset(paramDocumentEditor);
      removeChild(localLayoutNode, false);
      this.childCount -= 1;
      paramInt3 = 1;
      break;
    }
    if (l2 != l3)
    {
      if (l1 != this.rootOffset) {
        this.layoutState = LayoutConstants.MODE_NONE;
      }
      int m = LayoutFlags.setFlag(paramInt2, 4, true);
      // The extra atom past the limit is built from the node at the stop position, and its status
      // is kept.
      paramInt3 = LayoutFlags.layoutTextVertical(paramDocumentEditor, paramLayoutParams, paramLayoutOptions, paramLayoutContext, paramFormulaNode, this, (TextAtom)GraphicsFactory.createAtom(paramDocumentEditor.getFormulaAt(paramLong2), (short)0, paramDocumentEditor), paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramByte, 0, paramLong2, paramLong2 + 1L, paramLong1, m, true, paramLong2);
      this.childCount += 1;
      paramLong2 += 1L;
    }
    setLength((int)(paramLong2 - paramLong1));
    if ((paramInt3 == 0) || (paramLong2 == l2))
    {
      paramInt3 = 0;
      if (this.layoutState == LayoutConstants.MODE_LEFT) {
        this.layoutState = LayoutConstants.MODE_NONE;
      } else {
        this.layoutState = LayoutConstants.MODE_RIGHT;
      }
    }
    else if (this.layoutState != LayoutConstants.MODE_LEFT)
    {
      this.layoutState = LayoutConstants.MODE_CENTER;
    }
    // Measuring: ascent and descent now split each child's width at its baseline ratio, sumHeight
    // adds heights and gaps, and sumWidth becomes ascent plus descent.
    this.ascent = 0.0F;
    this.descent = 0.0F;
    this.sumHeight = 0.0F;
    LayoutNode localLayoutNode = LayoutUtil.advance(this, 0);
    this.prevSpacingType = 0;
    int i4 = getHiddenCount();
    float f1 = localLayoutNode.getWidth();
    float f2 = localLayoutNode.getBaselineRatio(1);
    if (this.childCount - i4 == 0)
    {
      this.sumHeight = f;
      this.ascent = (f1 * f2);
      this.descent = (f1 * (1.0F - f2));
    }
    for (int i5 = 0; i5 < this.childCount - i4; i5++) {
      if (localLayoutNode != null)
      {
        int m = LayoutUtil.getFormulaType(localAttributeWriter, localLayoutNode.getFormulaNode().getAttributes());
        float f3 = localLayoutNode.getWidth();
        float f4 = localLayoutNode.getBaselineRatio(1);
        this.ascent = Math.max(this.ascent, f3 * f4);
        this.descent = Math.max(this.descent, f3 * (1.0F - f4));
        this.sumHeight += localLayoutNode.getHeight() + LayoutConstants.transitionTable[this.prevSpacingType][m] * LayoutConstants.thresholdDynamic * f;
        this.prevSpacingType = m;
        localLayoutNode = localLayoutNode.getNextSibling();
      }
    }
    this.sumWidth = (this.ascent + this.descent);
    // In page modes 1 and 5, align mode 4 is handled as mode 1, so the offset is half the width
    // instead of the ascent; only this method remaps it.
    byte b2 = paramLayoutContext.alignMode;
    if (((paramLayoutOptions.pageMode == 1) || (paramLayoutOptions.pageMode == 5)) && (b2 == 4)) {
      b2 = 1;
    }
    if (b2 == 0)
    {
      this.alignOffset = 0.0F;
    }
    else if (b2 == 1)
    {
      this.alignOffset = (this.sumWidth / 2.0F);
    }
    else if ((b2 == 2) || (b2 == 4))
    {
      this.alignOffset = this.ascent;
    }
    else if (b2 == 3)
    {
      this.alignOffset = this.sumWidth;
    }
    this.prevSpacingType = 0;
    float f3 = 0.0F;
    localLayoutNode = LayoutUtil.advance(this, 0);
    // Placement: offsetX is descent minus the part of the child's width past its baseline, lining
    // all baselines up at x = descent; y advances by height and gap. Example: descent 10 and a
    // child 12 wide with ratio 0.5 give offsetX 10 - 6 = 4.
    for (int i6 = 0; i6 < this.childCount - i4; i6++) {
      if (localLayoutNode != null)
      {
        int m = LayoutUtil.getFormulaType(localAttributeWriter, localLayoutNode.getFormulaNode().getAttributes());
        localLayoutNode.setOffsetX(this.descent - localLayoutNode.getWidth() * (1.0F - localLayoutNode.getBaselineRatio(1)));
        float f4 = f3 + LayoutConstants.transitionTable[this.prevSpacingType][m] * LayoutConstants.thresholdDynamic * f;
        localLayoutNode.setOffsetY(f4);
        f3 = f4 + localLayoutNode.getHeight();
        this.prevSpacingType = m;
        localLayoutNode = localLayoutNode.getNextSibling();
      }
    }
    // The hidden child is parked at the end y, on the same baseline.
    if (localLayoutNode != null)
    {
      localLayoutNode.setOffsetY(f3);
      localLayoutNode.setOffsetX(this.descent - localLayoutNode.getWidth() * (1.0F - localLayoutNode.getBaselineRatio(1)));
    }
    return paramInt3;
  }
  
  /**
   * The same walk as layoutVertical, with role 3 blocks laid out by alignChildren, but children
   * are placed from a bottom edge upward instead of from the top down.
   */
  public int layoutStacked(DocumentEditor paramDocumentEditor, LayoutParams paramLayoutParams, LayoutOptions paramLayoutOptions, LayoutContext paramLayoutContext, FormulaNode paramFormulaNode, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, byte paramByte, int paramInt1, long paramLong1, long paramLong2, long paramLong3, int paramInt2, boolean paramBoolean1, int paramInt3, boolean paramBoolean2)
  {
    this.rootOffset = EditHelper.getParagraphOffset(paramDocumentEditor, paramLong2);
    long l1 = paramLong2;
    boolean bool = !LayoutFlags.hasFlag(paramInt2, 14);
    int b1 = LayoutFlags.hasFlag(paramInt2, 29) ? 0 : 1;
    Attributes localAttributes = paramFormulaNode.getAttributes();
    AttributeWriter localAttributeWriter = paramDocumentEditor.getAttributeWriter();
    long l2 = paramDocumentEditor.markerOffset(localAttributeWriter.getNextIndex(paramDocumentEditor.getFormulaAt(this.rootOffset).getAttributes()));
    if (this.rootOffset == paramLong2)
    {
      paramLong2 += 1L;
      this.layoutState = LayoutConstants.MODE_LEFT;
    }
    long l3 = Math.min(paramLong3, l2);
    if (paramLong2 >= l3)
    {
      if (LineLayout.debugLayout) {
        MessageBox.show("发生不可恢复的致命错误" + paramLong2 + " >= " + l3 + ",公式startOffset大于等于endOffset！请保留现场，立刻联系dev01或dev02重现！");
      }
      ErrorLog.log("EQURoot model is wrong，startOffset >= endOffset");
      return -1;
    }
    this.childCount = 0;
    this.unitSize = (LayoutMetrics.computeScaledWidth(paramDocumentEditor, this, this.rootOffset) * 1.54F);
    float f = this.unitSize * LayoutConstants.defaultScale;
    // f5 keeps the room on entry, before the walk uses up paramFloat4; it becomes the bottom edge
    // the children stack up from.
    float f5 = paramFloat4;
    this.prevSpacingType = 0;
    outer:
    while (paramLong2 < l3)
    {
      FormulaNode localFormulaNode = paramDocumentEditor.getFormulaAt(paramLong2);
      long l4 = paramDocumentEditor.getOffset(paramLong2);
      long l5 = paramDocumentEditor.getEnd(paramLong2);
      int m = paramLayoutParams.styleInfo.kind;
      if ((m != 14) && (m != 16) && (m != 26)) {
        LayoutDispatcher.getInstance().prepare(paramDocumentEditor, paramLayoutParams, paramLayoutOptions, paramLayoutContext, paramFormulaNode, localFormulaNode, this, l4, l5, paramInt2, 0);
      }
      Attributes localAttributes1 = localFormulaNode.getAttributes();
      boolean bool1 = (!localAttributeWriter.isEmpty(localAttributes1)) && ((!localAttributeWriter.isWrapAllowed(localAttributes1, localAttributes, paramLayoutParams, bool)) || (b1 == 0));
      if (!bool1)
      {
        paramLong2 = l5;
        continue;
      }
      LayoutNode localLayoutNode = ViewFactory.create(paramDocumentEditor, localFormulaNode);
      LayoutBlock localLayoutBlock = null;
      int n = LayoutUtil.getFormulaType(localAttributeWriter, localFormulaNode.getAttributes());
      if (localLayoutNode == null)
      {
        char[] arrayOfChar = localFormulaNode.getText().toCharArray();
        long l7 = l5 > l3 ? l3 : l5;
        int i1 = paramLong2 > l4 ? (int)(paramLong2 - l4) : 0;
        int i2 = (int)(l7 - l4);
        if (n == 5)
        {
          l7 = paramLong2 + 1L;
          i2 = i1 + 1;
        }
        for (int i3 = i1; i3 < i2; i3++) {
          // each '\020' character is laid out as an atom of its own
          if (arrayOfChar[i3] == '\020')
          {
            if (i3 != i1)
            {
              LayoutNode localLayoutNode1 = GraphicsFactory.createAtom(localFormulaNode, (short)0, paramDocumentEditor);
              LayoutFlags.layoutTextVertical(paramDocumentEditor, paramLayoutParams, paramLayoutOptions, paramLayoutContext, paramFormulaNode, this, (TextAtom)localLayoutNode1, paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramByte, 0, l4 + i1, l4 + i3, paramLong1, paramInt2, true, l4);
              this.childCount += 1;
              paramLong2 = localLayoutNode1.getEndOffset(paramDocumentEditor);
              i1 = i3;
              if (paramLong2 != l4 + i3)
              {
                paramInt3 = 1;
                break outer;
              }
              paramFloat4 -= localLayoutNode1.getHeight();
              paramFloat4 -= LayoutConstants.transitionTable[this.prevSpacingType][n] * LayoutConstants.thresholdDynamic * f;
              this.prevSpacingType = n;
            }
            localLayoutNode = GraphicsFactory.createAtom(localFormulaNode, (short)0, paramDocumentEditor);
            paramInt3 = LayoutFlags.layoutTextVertical(paramDocumentEditor, paramLayoutParams, paramLayoutOptions, paramLayoutContext, paramFormulaNode, this, (TextAtom)localLayoutNode, paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramByte, 0, l4 + i3, l4 + i3 + 1L, paramLong1, paramInt2, true, l4);
            this.childCount += 1;
            paramLong2 += 1L;
            i1++;
            if (l4 + i1 < l2)
            {
              this.breakPending = true;
              paramInt3 = 2;
              break outer;
            }
            paramFloat4 -= localLayoutNode.getHeight();
            paramFloat4 -= LayoutConstants.transitionTable[this.prevSpacingType][n] * LayoutConstants.thresholdDynamic * f;
            this.prevSpacingType = n;
          }
        }
        if (l4 + i1 < l7)
        {
          localLayoutNode = GraphicsFactory.createAtom(localFormulaNode, (short)0, paramDocumentEditor);
          paramInt3 = LayoutFlags.layoutTextVertical(paramDocumentEditor, paramLayoutParams, paramLayoutOptions, paramLayoutContext, paramFormulaNode, this, (TextAtom)localLayoutNode, paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramByte, 0, l4 + i1, l7, paramLong1, paramInt2, true, l4);
          this.childCount += 1;
          paramLong2 = localLayoutNode.getEndOffset(paramDocumentEditor);
          if (paramLong2 != l7)
          {
            paramInt3 = 1;
            break;
          }
          paramFloat4 -= localLayoutNode.getHeight();
          paramFloat4 -= LayoutConstants.transitionTable[this.prevSpacingType][n] * LayoutConstants.thresholdDynamic * f;
          this.prevSpacingType = n;
        }
      }
      else
      {
        // Role 3 and alignChildren lay out a nested block for the stacked arrangement.
        localLayoutNode.setRole((short)3);
        localLayoutBlock = (LayoutBlock)localLayoutNode;
        addElement(localLayoutBlock);
        localLayoutBlock.alignChildren(paramDocumentEditor, paramLayoutParams, paramLayoutOptions, paramLayoutContext, paramFormulaNode, paramFloat1, paramFloat4, paramByte, paramInt1, paramLong1, paramLong2, l3, paramInt2, paramBoolean1, paramInt3);
        paramFloat4 -= localLayoutNode.getHeight();
        paramFloat4 -= LayoutConstants.transitionTable[this.prevSpacingType][n] * LayoutConstants.thresholdDynamic * f;
        this.prevSpacingType = n;
        this.childCount += 1;
        paramLong2 = localLayoutNode.getEndOffset(paramDocumentEditor);
      }
      int i = 0;
      if (paramLong2 == l2 - 1L)
      {
        i = 1;
        paramInt2 = LayoutFlags.setFlag(paramInt2, 4, true);
        localLayoutNode = GraphicsFactory.createAtom(paramDocumentEditor.getFormulaAt(paramLong2), (short)0, paramDocumentEditor);
        paramInt3 = LayoutFlags.layoutTextVertical(paramDocumentEditor, paramLayoutParams, paramLayoutOptions, paramLayoutContext, paramFormulaNode, this, (TextAtom)localLayoutNode, paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramByte, 0, paramLong2, paramLong2 + 1L, paramLong1, paramInt2, true, paramLong2);
        this.childCount += 1;
        paramLong2 += 1L;
        this.prevSpacingType = n;
      }
      if (!(paramFloat4 < 0.0F)) {
        continue;
      }
      if ((localLayoutNode.getPrevSibling() == this) || (this.childCount == 1 + i) || ((localLayoutBlock == null) && (this.childCount == 2 + i)))
      {
        if (!paramBoolean2) {
          return 9;
        }
        paramInt3 = 1;
        break;
      }
      if (localLayoutBlock == null) {
        continue;
      }
      if (paramLong2 == l2)
      {
        LayoutNode localLayoutNode1 = localLayoutNode.getPrevSibling();
        paramLong2 -= 1L;
        removeChild(localLayoutNode, false);
        this.childCount -= 1;
        localLayoutNode = localLayoutNode1;
      }
      paramLong2 -= localLayoutNode.getEndOffset(paramDocumentEditor) - localLayoutNode.getStartOffset(paramDocumentEditor);
      removeChild(localLayoutNode, false);
      this.childCount -= 1;
      paramInt3 = 1;
      break;
    }
    if (l2 != l3)
    {
      if (l1 != this.rootOffset) {
        this.layoutState = LayoutConstants.MODE_NONE;
      }
      int m = LayoutFlags.setFlag(paramInt2, 4, true);
      paramInt3 = LayoutFlags.layoutTextVertical(paramDocumentEditor, paramLayoutParams, paramLayoutOptions, paramLayoutContext, paramFormulaNode, this, (TextAtom)GraphicsFactory.createAtom(paramDocumentEditor.getFormulaAt(paramLong2), (short)0, paramDocumentEditor), paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramByte, 0, paramLong2, paramLong2 + 1L, paramLong1, m, true, paramLong2);
      this.childCount += 1;
      paramLong2 += 1L;
    }
    setLength((int)(paramLong2 - paramLong1));
    if ((paramInt3 == 0) || (paramLong2 == l2))
    {
      paramInt3 = 0;
      if (this.layoutState == LayoutConstants.MODE_LEFT) {
        this.layoutState = LayoutConstants.MODE_NONE;
      } else {
        this.layoutState = LayoutConstants.MODE_RIGHT;
      }
    }
    else if (this.layoutState != LayoutConstants.MODE_LEFT)
    {
      this.layoutState = LayoutConstants.MODE_CENTER;
    }
    // Measuring matches layoutVertical: widths give the cross size, heights and gaps give
    // sumHeight.
    this.ascent = 0.0F;
    this.descent = 0.0F;
    this.sumHeight = 0.0F;
    LayoutNode localLayoutNode = LayoutUtil.advance(this, 0);
    this.prevSpacingType = 0;
    int i4 = getHiddenCount();
    float f1 = localLayoutNode.getWidth();
    float f2 = localLayoutNode.getBaselineRatio(1);
    if (this.childCount - i4 == 0)
    {
      this.sumHeight = f;
      this.ascent = (f1 * f2);
      this.descent = (f1 * (1.0F - f2));
    }
    for (int i5 = 0; i5 < this.childCount - i4; i5++) {
      if (localLayoutNode != null)
      {
        int m = LayoutUtil.getFormulaType(localAttributeWriter, localLayoutNode.getFormulaNode().getAttributes());
        float f3 = localLayoutNode.getWidth();
        float f4 = localLayoutNode.getBaselineRatio(1);
        this.ascent = Math.max(this.ascent, f3 * f4);
        this.descent = Math.max(this.descent, f3 * (1.0F - f4));
        this.sumHeight += localLayoutNode.getHeight() + LayoutConstants.transitionTable[this.prevSpacingType][m] * LayoutConstants.thresholdDynamic * f;
        this.prevSpacingType = m;
        localLayoutNode = localLayoutNode.getNextSibling();
      }
    }
    // Alignment uses the context's mode directly; the page-mode remapping of layoutVertical is not
    // done here.
    this.sumWidth = (this.ascent + this.descent);
    if (paramLayoutContext.alignMode == 0)
    {
      this.alignOffset = 0.0F;
    }
    else if (paramLayoutContext.alignMode == 1)
    {
      this.alignOffset = (this.sumWidth / 2.0F);
    }
    else if ((paramLayoutContext.alignMode == 2) || (paramLayoutContext.alignMode == 4))
    {
      this.alignOffset = this.ascent;
    }
    else if (paramLayoutContext.alignMode == 3)
    {
      this.alignOffset = this.sumWidth;
    }
    this.prevSpacingType = 0;
    float f4 = 0.0F;
    localLayoutNode = LayoutUtil.advance(this, 0);
    // A view holding the root's end (MODE_RIGHT or MODE_NONE) stacks from its own height, so its
    // top child lands at y = 0 and baselineShift is 0; otherwise baselineShift is how far the
    // content sits below the top, and paintHighlight adds it to the box.
    if ((this.layoutState == LayoutConstants.MODE_RIGHT) || (this.layoutState == LayoutConstants.MODE_NONE)) {
      f5 = this.sumHeight;
    }
    this.baselineShift = (f5 - this.sumHeight);
    // Each child's offsetY is f5 minus the running total including its own height, so the first
    // child sits lowest. Example: f5 100 and heights 10 and 20 with no gaps give 90 and 70.
    // offsetX is ascent minus the part of the width before the baseline.
    for (int i6 = 0; i6 < this.childCount - i4; i6++) {
      if (localLayoutNode != null)
      {
        int m = LayoutUtil.getFormulaType(localAttributeWriter, localLayoutNode.getFormulaNode().getAttributes());
        localLayoutNode.setOffsetX(this.ascent - localLayoutNode.getWidth() * localLayoutNode.getBaselineRatio(1));
        f4 += localLayoutNode.getHeight() + LayoutConstants.transitionTable[this.prevSpacingType][m] * LayoutConstants.thresholdDynamic * f;
        localLayoutNode.setOffsetY(f5 - f4);
        this.prevSpacingType = m;
        localLayoutNode = localLayoutNode.getNextSibling();
      }
    }
    // The hidden child goes at the top edge reached, f5 minus the full total.
    if (localLayoutNode != null)
    {
      localLayoutNode.setOffsetY(f5 - f4);
      localLayoutNode.setOffsetX(this.ascent - localLayoutNode.getWidth() * localLayoutNode.getBaselineRatio(1));
    }
    return paramInt3;
  }
  
  // trailing children left out when measuring and painting
  private int getHiddenCount()
  {
    // RIGHT and NONE are the states reached when the walk got to the root end; in them, or after a
    // break character, the count is 1 and the last child is skipped by measuring, painting, caret
    // and hit tests.
    return (this.breakPending) || (this.layoutState == LayoutConstants.MODE_RIGHT) || (this.layoutState == LayoutConstants.MODE_NONE) ? 1 : 0;
  }
  
  /**
   * Narrows the clip, paints content and the editor's decoration layers, calls LayoutBlock.paint,
   * then paints child spacing, overlay and frame, and restores the original clip.
   */
  @Override
  public void paint(GraphicsContext paramGraphicsContext, float paramFloat1, float paramFloat2, float paramFloat3)
  {
    int i = 1;
    if (this.hidden) {
      return;
    }
    // Without a root editor no offset can be resolved, so painting stops before the clip is
    // changed.
    DocumentEditor localDocumentEditor = getRoot();
    if (localDocumentEditor == null) {
      return;
    }
    // The incoming clip is saved so the narrowing below can be undone by setClip at the end.
    Shape localShape = paramGraphicsContext.getClip();
    Rectangle localRectangle1 = localShape.getBounds();
    // Margins are applied once, the first time the view is painted.
    if (!this.initialized)
    {
      setMargins(this.marginX, this.marginY);
      this.initialized = true;
    }
    long l1 = getStartOffset(localDocumentEditor);
    long l2 = getEndOffset(localDocumentEditor);
    // f1 and f2 are extra spacing before and after the root across the line; they stay zero unless
    // this view holds the root's first or last position, and they are passed on to the child
    // spacing painter.
    float f1 = 0.0F;float f2 = 0.0F;
    // The parent supplies spacing info and a type; type 2 turns on the overhang clip below.
    LayoutNode localLayoutNode = getParent();
    SpacingInfo localSpacingInfo = (SpacingInfo)localLayoutNode.getSpacing();
    int k = localLayoutNode.getType();
    ElementInfo localElementInfo = getElementInfo();
    if ((this.writingMode == 0) || (this.writingMode == 1))
    {
      // Horizontal modes clip a band from alignOffset minus top spacing to alignOffset plus extent
      // plus bottom spacing, scaled and padded by a pixel. Example: y 100, alignOffset 5, extent
      // 20, scale 2, no spacing: top 209, height 250 - 210 + 2 = 42.
      if ((this.clipTop < 0.0F) || (this.clipBottom < 0.0F) || (this.forceClip))
      {
        float f3 = getAlignOffset((byte)1);
        if (l1 == getRootStart(localDocumentEditor)) {
          f1 = localLayoutNode.getTopSpacing() + (localSpacingInfo != null ? localSpacingInfo.getTopSpacing() + localSpacingInfo.topExtra : 0.0F);
        }
        if (l2 >= getRootEnd(localDocumentEditor)) {
          f2 = localLayoutNode.getBottomSpacing() + (localSpacingInfo != null ? localSpacingInfo.getBottomSpacing() + localSpacingInfo.bottomExtra : 0.0F);
        }
        // An element of type 17 is clipped only when inline; any other element, or none, is
        // clipped whenever this branch runs.
        if ((localElementInfo != null) && (localElementInfo.getType() == 17))
        {
          if (((FormulaElement)localElementInfo).isInline()) {
            paramGraphicsContext.clipRect(localRectangle1.x, (int)((paramFloat2 + f3 - f1) * paramFloat3) - 1, localRectangle1.width, (int)((paramFloat2 + f3 + getExtent((byte)1) + f2) * paramFloat3) - (int)((paramFloat2 + f3 - f1) * paramFloat3) + 2);
          }
        }
        else {
          paramGraphicsContext.clipRect(localRectangle1.x, (int)((paramFloat2 + f3 - f1) * paramFloat3) - 1, localRectangle1.width, (int)((paramFloat2 + f3 + getExtent((byte)1) + f2) * paramFloat3) - (int)((paramFloat2 + f3 - f1) * paramFloat3) + 2);
        }
      }
      // Under a parent of type 2 with a positive overhang, the right edge is cut at x plus marginX
      // minus start spacing plus overhang.
      if ((k == 2) && (this.overhang > 0.0F)) {
        paramGraphicsContext.clipRect(localRectangle1.x, localRectangle1.y, (int)((paramFloat1 + this.marginX - getStartSpacing() + this.overhang) * paramFloat3) - localRectangle1.x, localRectangle1.height);
      }
    }
    else
    {
      // Vertical modes clip across x instead. In mode 3 the root's first position takes the start
      // spacing on the near edge and its last the end spacing on the far edge; mode 2 swaps the
      // edges.
      if ((this.clipStart < 0.0F) || (this.clipEnd < 0.0F) || (this.forceClip))
      {
        float f3 = getAlignOffset((byte)0);
        boolean bool = l1 == getRootStart(localDocumentEditor);
        boolean bool2 = l2 >= getRootEnd(localDocumentEditor);
        if (((bool) && (this.writingMode == 3)) || ((bool2) && (this.writingMode == 2))) {
          f1 = localLayoutNode.getStartSpacing() + (localSpacingInfo != null ? localSpacingInfo.getStartSpacing() + localSpacingInfo.startExtra : 0.0F);
        }
        if (((bool) && (this.writingMode == 2)) || ((bool2) && (this.writingMode == 3))) {
          f2 = localLayoutNode.getEndSpacing() + (localSpacingInfo != null ? localSpacingInfo.getEndSpacing() + localSpacingInfo.endExtra : 0.0F);
        }
        if ((localElementInfo != null) && (localElementInfo.getType() == 17))
        {
          if (((FormulaElement)localElementInfo).isInline()) {
            paramGraphicsContext.clipRect((int)((paramFloat1 + f3 - f1) * paramFloat3) - 1, localRectangle1.y, (int)((paramFloat1 + f3 + getExtent((byte)0) + f2) * paramFloat3) - (int)((paramFloat1 + f3 - f1) * paramFloat3) + 2, localRectangle1.height);
          }
        }
        else {
          paramGraphicsContext.clipRect((int)((paramFloat1 + f3 - f1) * paramFloat3) - 1, localRectangle1.y, (int)((paramFloat1 + f3 + getExtent((byte)0) + f2) * paramFloat3) - (int)((paramFloat1 + f3 - f1) * paramFloat3) + 2, localRectangle1.height);
        }
      }
      // With overhang, mode 2 keeps everything above y plus marginY minus top spacing plus
      // overhang; the other vertical mode keeps only a strip overhang high at the bottom of the
      // extent.
      if ((k == 2) && (this.overhang > 0.0F)) {
        if (this.writingMode == 2) {
          paramGraphicsContext.clipRect(localRectangle1.x, localRectangle1.y, localRectangle1.width, (int)((paramFloat2 + this.marginY - getTopSpacing() + this.overhang) * paramFloat3) - localRectangle1.y);
        } else {
          paramGraphicsContext.clipRect(localRectangle1.x, (int)((paramFloat2 + this.marginY + getExtent((byte)1) - this.overhang) * paramFloat3), localRectangle1.width, (int)(this.overhang * paramFloat3));
        }
      }
    }
    // Content is painted only with element info, a type other than 26, no PrintGraphics and no
    // image export; a printer context then goes through GroupRenderer and a screen through the
    // editor's ContentPainter extension 21.
    boolean bool1 = paramGraphicsContext instanceof PrintGraphics;
    int m = localElementInfo != null ? localElementInfo.getType() : 0;
    if ((localElementInfo != null) && (m != 26) && (!bool1) && (!ImageUtil.isExporting())) {
      if (paramGraphicsContext.isPrinter()) {
        GroupRenderer.paintGroup(paramGraphicsContext, getStartOffset(localDocumentEditor), getEndOffset(localDocumentEditor), (DocumentContext)getContext(), this, paramFloat1, paramFloat2, paramFloat3);
      } else {
        ((ContentPainter)localDocumentEditor.getExtension(21)).paintContent(paramGraphicsContext, l1, l2, (DocumentContext)getContext(), this, paramFloat1, paramFloat2, paramFloat3);
      }
    }
    // Highlight, border and selection are painted ahead of LayoutBlock.paint and the decoration
    // layers, which draw over them.
    paintHighlight(paramGraphicsContext, paramFloat1, paramFloat2, paramFloat3);
    paintBorder(paramGraphicsContext, paramFloat1, paramFloat2, paramFloat3);
    SelectionPainter.paintSelection(paramGraphicsContext, this, paramFloat1, paramFloat2, paramFloat3);
    // bool3 gates decoration layers 4 and 3 and the symbol painter: off when a read-only document
    // is exported, and when printing it also follows the element's visible flag.
    boolean bool3 = true;
    if ((AppContext.isReadOnly(localDocumentEditor.getDocument())) && (ImageUtil.isExporting())) {
      bool3 = false;
    }
    if ((bool3) && (bool1) && (localElementInfo != null)) {
      bool3 &= localElementInfo.getParams().visible;
    }
    if (bool3)
    {
      DecorationHelper.paintLayer(paramGraphicsContext, l1, l2, this, 4, paramFloat1, paramFloat2, paramFloat3);
      // The symbol painter needs a non-zero width, content at the start position, layer 3 present
      // and a type other than 26.
      if ((this.sumWidth > 0.0F) && (DecorationHelper.hasContent(localDocumentEditor, l1)) && (DecorationHelper.hasLayer(3, localDocumentEditor)) && (m != 26)) {
        ((SymbolPainter)localDocumentEditor.getExtension(3)).paintSymbol(paramGraphicsContext, l1, l2, (DocumentContext)getContext(), localDocumentEditor, this, paramFloat1, paramFloat2, paramFloat3);
      }
    }
    boolean bool4 = CalcSettings.getMode() == 1;
    if ((i == 0) && (!bool1) && (bool4) && (DecorationHelper.hasLayer(0, localDocumentEditor)) && (m != 26)) {
      MeasureUtil.paintCaret(paramGraphicsContext, l1, l2, (DocumentContext)getContext(), localDocumentEditor, this, paramFloat1, paramFloat2, paramFloat3);
    }
    // Markers are drawn at the margin-adjusted origin and are skipped in preview.
    if ((!AppContext.isPreview()) && (localElementInfo != null)) {
      MeasureUtil.paintMarker(paramGraphicsContext, this, localDocumentEditor, localElementInfo, paramFloat1 + this.marginX, paramFloat2 + this.marginY, paramFloat3);
    }
    super.paint(paramGraphicsContext, paramFloat1, paramFloat2, paramFloat3);
    // Each child with spacing info has it painted with the root-level f1 and f2 found above.
    for (LayoutNode localLayoutNode1 = getFirstChild(); localLayoutNode1 != null; localLayoutNode1 = localLayoutNode1.getNextSibling())
    {
      SpacingInfo localSpacingInfo1 = (SpacingInfo)localLayoutNode1.getSpacing();
      if (localSpacingInfo1 != null) {
        paintChildSpacing(paramGraphicsContext, paramFloat1, paramFloat2, paramFloat3, localSpacingInfo1, f1, f2);
      }
    }
    if (this.overlay != null) {
      this.overlay.paint(paramGraphicsContext, paramFloat1, paramFloat2, paramFloat3);
    }
    // b is the display mode from the element's params, 0 when there are none; it decides below
    // whether layer -1 is painted when printing.
    byte b = 0;
    Decoration localDecoration = null;
    if (localElementInfo != null)
    {
      localDecoration = localElementInfo.getDecoration();
      LayoutParams localLayoutParams = localElementInfo.getParams();
      if (localLayoutParams != null) {
        b = localLayoutParams.displayMode;
      }
    }
    if ((i == 0) && (!bool1))
    {
      if (localDecoration != null) {
        localDecoration.paintDecoration(localDocumentEditor, paramGraphicsContext, this, paramFloat1, paramFloat2, l1, l2, paramFloat3);
      }
      if (!MeasureUtil.isPending(this)) {
        DecorationHelper.paintLayer(paramGraphicsContext, l1, l2, this, 0, paramFloat1, paramFloat2, paramFloat3);
      }
    }
    // Layer -1 always paints on screen; when printing it needs display mode 1 outside legacy
    // rendering, or display mode 0 with AppState.mode -1 or 1.
    if ((!bool1) || ((b == 1) && (!RenderMode.isLegacy())) || ((b == 0) && ((AppState.mode == -1) || (AppState.mode == 1)))) {
      DecorationHelper.paintLayer(paramGraphicsContext, l1, l2, this, -1, paramFloat1, paramFloat2, paramFloat3);
    }
    if (bool3) {
      DecorationHelper.paintLayer(paramGraphicsContext, l1, l2, this, 3, paramFloat1, paramFloat2, paramFloat3);
    }
    // Editor flag 19 turns on FrameRenderer for this view.
    if (localDocumentEditor.hasFlag(19)) {
      FrameRenderer.paintFrame(paramGraphicsContext, this, paramFloat1, paramFloat2, paramFloat3);
    }
    // Every clipRect above only narrowed the current clip, so without restoring it whatever is
    // painted after this view would be cut off.
    paramGraphicsContext.setClip(localShape);
  }
  
  /**
   * Draws the root's box when the selection lies inside it or the hover highlighter points at it;
   * nothing happens unless isFastPathAllowed.
   */
  void paintHighlight(GraphicsContext paramGraphicsContext, float paramFloat1, float paramFloat2, float paramFloat3)
  {
    if (!LayoutUtil.isFastPathAllowed(this)) {
      return;
    }
    DocumentEditor localDocumentEditor = getRoot();
    SelectionRange localSelectionRange = ((DocumentContext)getContext()).getSelection();
    long l1 = localSelectionRange.getFrom();
    long l2 = localSelectionRange.getTo();
    // Both selection ends must be content positions whose paragraph offset equals rootOffset; then
    // an outline one pixel larger on each side is drawn in colour 150, 150, 240.
    if ((EditHelper.isContentAt(localDocumentEditor, l1)) && (EditHelper.isContentAt(localDocumentEditor, l2)) && (EditHelper.getParagraphOffset(localDocumentEditor, l1) == this.rootOffset) && (EditHelper.getParagraphOffset(localDocumentEditor, l2) == this.rootOffset))
    {
      // Scaling by the zoom lets the rectangle use unscaled layout units; the inverse scale undoes
      // it before the early return.
      paramGraphicsContext.scale(paramFloat3, paramFloat3);
      paramGraphicsContext.setColor(ColorPalette.rgb(150, 150, 240));
      // baselineShift, set only by layoutStacked, moves the box down with the stacked content.
      this.highlightRect.setRect(paramFloat1 + this.marginX - 1.0F, paramFloat2 + this.marginY - 1.0F + this.baselineShift, getWidth() + 2.0F, getHeight() + 2.0F);
      paramGraphicsContext.draw(this.highlightRect);
      paramGraphicsContext.scale(1.0F / paramFloat3, 1.0F / paramFloat3);
      return;
    }
    paramGraphicsContext.scale(paramFloat3, paramFloat3);
    // Hover state 2 outlines the enlarged box in light grey, 1 fills the exact box with 215, 220,
    // 240, and 3 fills the enlarged box in light grey; other states draw nothing.
    if (HoverHighlighter.getHighlightRoot() == this.rootOffset)
    {
      int i = HoverHighlighter.getHighlightState();
      if (i == 2)
      {
        paramGraphicsContext.setColor(Color.LIGHT_GRAY);
        this.highlightRect.setRect(paramFloat1 + this.marginX - 1.0F, paramFloat2 + this.marginY - 1.0F + this.baselineShift, getWidth() + 2.0F, getHeight() + 2.0F);
        paramGraphicsContext.draw(this.highlightRect);
      }
      else if (i == 1)
      {
        paramGraphicsContext.setColor(ColorPalette.rgb(215, 220, 240));
        this.highlightRect.setRect(paramFloat1 + this.marginX, paramFloat2 + this.marginY + this.baselineShift, getWidth(), getHeight());
        paramGraphicsContext.fill(this.highlightRect);
      }
      else if (i == 3)
      {
        paramGraphicsContext.setColor(Color.LIGHT_GRAY);
        this.highlightRect.setRect(paramFloat1 + this.marginX - 1.0F, paramFloat2 + this.marginY - 1.0F + this.baselineShift, getWidth() + 2.0F, getHeight() + 2.0F);
        paramGraphicsContext.fill(this.highlightRect);
      }
    }
    // The inverse scale runs whether or not a hover box was drawn, matching the scale applied
    // before the hover check.
    paramGraphicsContext.scale(1.0F / paramFloat3, 1.0F / paramFloat3);
  }
  
  /**
   * Paints only visible children whose bounds meet the clip, with the origin moved by the margins.
   */
  @Override
  void paintChildren(GraphicsContext paramGraphicsContext, float paramFloat1, float paramFloat2, float paramFloat3)
  {
    if (this.hidden) {
      return;
    }
    if (getRoot() == null) {
      return;
    }
    Rectangle localRectangle = paramGraphicsContext.getClipBounds();
    float f1 = paramFloat1 + this.marginX;
    float f2 = paramFloat2 + this.marginY;
    // The clip is moved into the children's frame by subtracting the scaled origin, then divided
    // by the scale for intersects. Example: clip x 300, origin 100 with margin 10, scale 2: 300 -
    // 220 = 80 pixels, 40 in layout units.
    localRectangle.x = ((int)(localRectangle.x - f1 * paramFloat3));
    localRectangle.y = ((int)(localRectangle.y - f2 * paramFloat3));
    LayoutNode localLayoutNode = getFirstChild();
    int k = getHiddenCount();
    // The loop runs to childCount minus the hidden count, so the trailing hidden child is never
    // painted; it relies on that many siblings existing.
    for (int m = 0; m < this.childCount - k; m++)
    {
      if (localLayoutNode.intersects(localRectangle.x / paramFloat3, localRectangle.y / paramFloat3, localRectangle.width / paramFloat3, localRectangle.height / paramFloat3)) {
        localLayoutNode.paint(paramGraphicsContext, f1, f2, paramFloat3);
      }
      localLayoutNode = localLayoutNode.getNextSibling();
    }
  }
  
  /**
   * Maps a point in the parent's frame to a document offset; paramArrayOfBoolean[0] is set true
   * here only when the end offset is returned, and otherwise the hit child sets it.
   */
  @Override
  public long getOffsetAt(float paramFloat1, float paramFloat2, boolean[] paramArrayOfBoolean, boolean paramBoolean)
  {
    paramFloat1 -= this.marginX;
    paramFloat2 -= this.marginY;
    DocumentEditor localDocumentEditor = getRoot();
    // With no visible child the answer is the start, moved one past the root's first position when
    // this view holds it (MODE_NONE or MODE_LEFT), so the caret lands inside the root.
    if (this.childCount - getHiddenCount() == 0)
    {
      paramArrayOfBoolean[0] = false;
      if ((this.layoutState == LayoutConstants.MODE_NONE) || (this.layoutState == LayoutConstants.MODE_LEFT)) {
        return getStartOffset(localDocumentEditor) + 1L;
      }
      return getStartOffset(localDocumentEditor);
    }
    // When the point hits no child, the nearer half decides: x against half the width in modes 0
    // and 1, y in mode 2, y reversed in mode 3. Example: width 40 and x 25 in mode 0 return the
    // end offset.
    int i = childIndexAt(paramFloat1, paramFloat2);
    if (i == -1)
    {
      boolean bool = true;
      if ((this.writingMode == 0) || (this.writingMode == 1)) {
        bool = paramFloat1 >= getWidth() / 2.0F;
      } else if (this.writingMode == 2) {
        bool = paramFloat2 >= getHeight() / 2.0F;
      } else {
        bool = paramFloat2 < getHeight() / 2.0F;
      }
      if (bool)
      {
        paramArrayOfBoolean[0] = true;
        return getEndOffset(localDocumentEditor);
      }
      paramArrayOfBoolean[0] = false;
      if ((this.layoutState == LayoutConstants.MODE_NONE) || (this.layoutState == LayoutConstants.MODE_LEFT)) {
        return getStartOffset(localDocumentEditor) + 1L;
      }
      return getStartOffset(localDocumentEditor);
    }
    // Otherwise the child at that index answers for the same point, already shifted by the
    // margins.
    LayoutNode localLayoutNode = LayoutUtil.advance(this, i);
    return localLayoutNode.getOffsetAt(paramFloat1, paramFloat2, paramArrayOfBoolean, paramBoolean);
  }
  
  /**
   * Returns the band of the child at index paramInt across the whole root; the same hitRect object
   * is overwritten by every call.
   */
  @Override
  public final HitRect getCaretRect(int paramInt)
  {
    LayoutNode localLayoutNode1 = LayoutUtil.advance(this, paramInt);
    // The horizontal band runs from the child's x to the next child's x, so it includes the gap
    // after it; the last child uses its own width. Example: child at 10 and next at 26 give width
    // 16.
    if ((this.writingMode == 0) || (this.writingMode == 1)) {
      if (this.childCount - getHiddenCount() == 0) {
        this.hitRect.set(0.0F, 0.0F, getWidth(), getHeight());
      } else if (localLayoutNode1.getNextSibling() != null) {
        this.hitRect.set(localLayoutNode1.getOffsetX(), 0.0F, localLayoutNode1.getNextSibling().getOffsetX() - localLayoutNode1.getOffsetX(), getHeight());
      } else {
        this.hitRect.set(localLayoutNode1.getOffsetX(), 0.0F, localLayoutNode1.getWidth(), getHeight());
      }
    } else if (this.writingMode == 2) {
      if (this.childCount - getHiddenCount() == 0) {
        this.hitRect.set(0.0F, 0.0F, getWidth(), getHeight());
      } else if (localLayoutNode1.getNextSibling() != null) {
        this.hitRect.set(0.0F, localLayoutNode1.getOffsetY(), getWidth(), localLayoutNode1.getNextSibling().getOffsetY() - localLayoutNode1.getOffsetY());
      } else {
        this.hitRect.set(0.0F, localLayoutNode1.getOffsetY(), getWidth(), localLayoutNode1.getHeight());
      }
    } else if (this.childCount - getHiddenCount() == 0) {
      this.hitRect.set(0.0F, 0.0F, getWidth(), getHeight());
    } else if (localLayoutNode1.getPrevSibling() != null) {
      this.hitRect.set(0.0F, localLayoutNode1.getOffsetY(), getWidth(), localLayoutNode1.getPrevSibling().getOffsetY() - localLayoutNode1.getOffsetY());
    } else {
      this.hitRect.set(0.0F, localLayoutNode1.getOffsetY(), getWidth(), localLayoutNode1.getHeight());
    }
    return this.hitRect;
  }
  
  /**
   * The end is the last child's end, which includes any end atom or trailing hidden atom.
   */
  @Override
  public long getEndOffset(DocumentEditor paramDocumentEditor)
  {
    return getLastChild().getEndOffset(paramDocumentEditor);
  }
  
  /**
   * When this view holds the root's first position (MODE_LEFT or MODE_NONE), no child covers it,
   * so the start is one before the first child's start.
   */
  @Override
  public long getStartOffset(DocumentEditor paramDocumentEditor)
  {
    if ((this.layoutState != LayoutConstants.MODE_LEFT) && (this.layoutState != LayoutConstants.MODE_NONE)) {
      return getFirstChild().getStartOffset(paramDocumentEditor);
    }
    return getFirstChild().getStartOffset(paramDocumentEditor) - 1L;
  }
  
  /**
   * Moves the caret from paramLong in the direction of paramBoolean1 (true follows next siblings).
   * As input, -1 and -2 ask for the root's end or start; as output they hand a move that leaves
   * this view back to the caller.
   */
  @Override
  public long seekOffset(long paramLong, boolean paramBoolean1, boolean paramBoolean2, boolean[] paramArrayOfBoolean, boolean paramBoolean3)
  {
    DocumentEditor localDocumentEditor = getRoot();
    // -1 yields the position before the end and clears the flag.
    if (paramLong == -1L)
    {
      paramArrayOfBoolean[0] = false;
      return getEndOffset(localDocumentEditor) - 1L;
    }
    // -2 yields the start itself with the flag cleared when seekMode is 1 and paramBoolean3 is
    // false, otherwise one past the start with the flag set.
    if (paramLong == -2L)
    {
      if ((this.seekMode == 1) && (!paramBoolean3))
      {
        paramArrayOfBoolean[0] = false;
        return getStartOffset(localDocumentEditor);
      }
      paramArrayOfBoolean[0] = true;
      return getStartOffset(localDocumentEditor) + 1L;
    }
    Object localObject = null;
    long l1 = getStartOffset(localDocumentEditor);
    long l2 = getEndOffset(localDocumentEditor);
    // l1 and l2 are widened to the outer positions: one before the start when the root's first
    // position lies on an earlier line, one after the end when the root goes on to a later line.
    // Example: MODE_CENTER with children 50..60 gives l1 49 and l2 61.
    if ((this.layoutState == LayoutConstants.MODE_CENTER) || (this.layoutState == LayoutConstants.MODE_RIGHT)) {
      l1 -= 1L;
    }
    if ((this.layoutState == LayoutConstants.MODE_LEFT) || (this.layoutState == LayoutConstants.MODE_CENTER)) {
      l2 += 1L;
    }
    // Arriving at l1 while moving forward enters the root at its first child.
    if ((paramLong == l1) && (paramBoolean1))
    {
      if (LineLayout.wrapEnabled) {
        System.out.println("R:::::+1进R:" + getFirstChild().getStartOffset(localDocumentEditor));
      }
      return getFirstChild().getStartOffset(localDocumentEditor);
    }
    // Arriving at l2 while moving backward enters at the last child: its start when it is hidden,
    // its end otherwise.
    if ((paramLong == l2) && (!paramBoolean1))
    {
      long l3 = getHiddenCount() == 1 ? getLastChild().getStartOffset(localDocumentEditor) : getLastChild().getEndOffset(localDocumentEditor);
      if (LineLayout.wrapEnabled) {
        System.out.println("R:::::-1进R:" + l3);
      }
      return l3;
    }
    // One step inside an edge and moving outward leaves the root: to the near edge of the
    // neighbouring sibling if there is one, else one past the last child's end or to one before
    // the first child's start.
    if (((paramLong == l2 - 1L) && (paramBoolean1)) || ((paramLong == l1 + 1L) && (!paramBoolean1)))
    {
      LayoutNode localLayoutNode1 = paramBoolean1 ? getNextSibling() : getPrevSibling();
      if (localLayoutNode1 != null)
      {
        if (LineLayout.wrapEnabled) {
          System.out.println("R:::::出R，找到相邻节点，取其相应起点或终点offset1:" + (paramBoolean1 ? localLayoutNode1.getStartOffset(localDocumentEditor) : localLayoutNode1.getEndOffset(localDocumentEditor)));
        }
        return paramBoolean1 ? localLayoutNode1.getStartOffset(localDocumentEditor) : localLayoutNode1.getEndOffset(localDocumentEditor);
      }
      long l4 = paramBoolean1 ? getLastChild().getEndOffset(localDocumentEditor) : getFirstChild().getStartOffset(localDocumentEditor) - 1L;
      if (LineLayout.wrapEnabled) {
        System.out.println("R:::::出R，找不到相邻结点，直接取start或last子节点相应offset+-1出R:" + l4);
      }
      return paramBoolean1 ? l4 + 1L : l4;
    }
    // Already on an outer edge and moving away, the move is handed back as -2 going forward or -1
    // going backward.
    if (((paramLong == l1) && (!paramBoolean1)) || ((paramLong == l2) && (paramBoolean1)))
    {
      LayoutNode localLayoutNode2 = paramBoolean1 ? getNextSibling() : getPrevSibling();
      if (LineLayout.wrapEnabled) {
        System.out.println("R:::::本身不在此视图范围内，又是远离此视图，由相邻视图处理，但当前视图找不到相邻视图，返回-1或者-2，由上层处理");
      }
      return paramBoolean1 ? -2L : -1L;
    }
    // Otherwise children are searched in the direction of travel. A BaseDivision takes positions
    // before it going forward, after it going backward, or strictly inside, clamped to its edge
    // first; any other child takes positions strictly inside, past its end going backward, or at
    // or before its start going forward.
    for (LayoutNode localLayoutNode3 = paramBoolean1 ? getFirstChild() : getLastChild(); localLayoutNode3 != null; localLayoutNode3 = paramBoolean1 ? localLayoutNode3.getNextSibling() : localLayoutNode3.getPrevSibling())
    {
      long l5 = localLayoutNode3.getStartOffset(localDocumentEditor);
      long l6 = localLayoutNode3.getEndOffset(localDocumentEditor);
      if ((localLayoutNode3 instanceof BaseDivision))
      {
        if (((paramLong <= l5) && (paramBoolean1)) || ((paramLong >= l6) && (!paramBoolean1)) || ((paramLong >= l5 + 1L) && (paramLong <= l6 - 1L)))
        {
          if ((paramLong < l5) && (paramBoolean1)) {
            paramLong = l5;
          }
          if ((paramLong > l6) && (!paramBoolean1)) {
            paramLong = l6;
          }
          if (LineLayout.wrapEnabled) {
            System.out.print("R:::::R中找到子,子是T:" + paramLong + " | ");
          }
          return localLayoutNode3.seekOffset(paramLong, paramBoolean1, paramBoolean2, paramArrayOfBoolean, paramBoolean3);
        }
      }
      else if (((l5 < paramLong) && (paramLong < l6)) || ((l6 <= paramLong) && (!paramBoolean1)) || ((l5 >= paramLong) && (paramBoolean1)))
      {
        if (LineLayout.wrapEnabled) {
          System.out.println("R:R中找到子,子是普通LEAF");
        }
        return localLayoutNode3.seekOffset(paramLong, paramBoolean1, paramBoolean2, paramArrayOfBoolean, paramBoolean3);
      }
    }
    if (LineLayout.wrapEnabled) {
      System.out.println("@@@@@@@@@@@@@@@R:::::R处理失败！！,转由SUPER处理:" + paramLong);
    }
    // No child matched, so LayoutBlock's seek handles the position.
    return super.seekOffset(paramLong, paramBoolean1, paramBoolean2, paramArrayOfBoolean, paramBoolean3);
  }
  
  /**
   * Both paint entry points subtract the margins because paint adds marginX and marginY back
   * itself; the whole root is painted.
   */
  @Override
  public void paintRange(GraphicsContext paramGraphicsContext, float paramFloat1, float paramFloat2, float paramFloat3, long paramLong1, long paramLong2, AttrSet paramAttrSet)
  {
    paint(paramGraphicsContext, paramFloat1 - this.marginX, paramFloat2 - this.marginY, paramFloat3);
  }
  
  @Override
  public void paintAt(GraphicsContext paramGraphicsContext, float paramFloat1, float paramFloat2, float paramFloat3, AttrSet paramAttrSet)
  {
    paint(paramGraphicsContext, paramFloat1 - this.marginX, paramFloat2 - this.marginY, paramFloat3);
  }
  
  // The root's extent is kept in sumWidth and sumHeight, split at the baseline into ascent and
  // descent.
  @Override
  public float getWidth()
  {
    return this.sumWidth;
  }
  
  @Override
  public float getHeight()
  {
    return this.sumHeight;
  }
  
  /**
   * Ascent plus descent is sumHeight after horizontal layout and sumWidth after the other two;
   * when both are zero the float division gives NaN.
   */
  @Override
  public float getAscentRatio(int paramInt)
  {
    return this.ascent / (this.ascent + this.descent);
  }
  
  /**
   * The root's first position as found by the latest layout call; zero before any layout.
   */
  public long getRootOffset()
  {
    return this.rootOffset;
  }
  
  /**
   * One of the LayoutConstants modes, settled at the end of each layout call.
   */
  public int getLayoutState()
  {
    return this.layoutState;
  }
  
  /**
   * Set only by layoutStacked; zero for a view in MODE_RIGHT or MODE_NONE.
   */
  protected float getBaselineShift()
  {
    return this.baselineShift;
  }
  
  /**
   * Formula type of the child handled last; each pass resets it to 0, so the gap before the first
   * child comes from row 0 of transitionTable.
   */
  int prevSpacingType = 0;
  /**
   * Becomes MODE_LEFT when a layout begins on the root's first position and is settled after the
   * walk.
   */
  private int layoutState = LayoutConstants.MODE_NONE;
  /**
   * Set when a layout stops after a break character; while true, getHiddenCount treats the last
   * child as hidden.
   */
  private boolean breakPending;
  /**
   * Compared with the paragraph offsets of selection ends and with the hover root in
   * paintHighlight.
   */
  private long rootOffset;
  private float baselineShift;
}
