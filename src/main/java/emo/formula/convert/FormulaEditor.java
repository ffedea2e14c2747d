/*
 * Writes formula templates into the document as runs of marker characters. writeItems optionally
 * inserts a formula mark carrying element type 10002 and a template type code, then writes each
 * item as a start mark, its content and an end mark. It records each item's start marker index as
 * a child index on the first character at the starting offset. The public write methods call
 * writeItems with a fixed type code, then set more attributes on that first character or on child
 * start marks found through those indexes, so writeItems must run first.
 */
package emo.formula.convert;

import emo.common.formula.FormulaChars;
import emo.doc.model.AttributeWriter;
import emo.link.ClipItem;
import emo.text.control.DocumentContext;
import emo.text.font.FontFlags;
import emo.text.model.AttrSet;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;

import java.util.ArrayList;

public class FormulaEditor {
   public static void writeItems(DocumentContext context, int formulaType, long offset, Object[] items) {
      // Every piece inserted below copies these attributes, taken from the character already at
      // offset.
      AttrSet baseAttrs = context.getDocument().get(offset);
      EditHelper.writeHeaderCodes(baseAttrs);
      DocumentEditor editor = context.getDocument();
      AttributeWriter writer = editor.getAttributeWriter();
      ArrayList itemIndexes = new ArrayList();
      int formulaIndex = 0;
      // The start position is kept because offset advances as content is inserted; the child index
      // list is attached at start.
      long start = offset;
      // With -1 no formula mark is written, items begin right at offset, and each item gets parent
      // index 0.
      if(formulaType != -1) {
         AttrSet formulaAttrs = new AttrSet(baseAttrs, editor);
         writer.setElementType(formulaAttrs, 10002);
         writer.setFormulaType(formulaAttrs, formulaType);
         editor.insertString(offset, FormulaChars.FORMULA_MARK, formulaAttrs);
         // The returned marker index becomes the parent index stored on each item's start mark.
         formulaIndex = editor.addMarker(offset, true);
         offset += (long)FormulaChars.FORMULA_MARK.length();
      }

      // Each call returns the offset just past that item's end mark. For example, if the formula
      // mark, ITEM_START and ITEM_END are one character each, items {"ab", null} at offset o give
      // the mark at o, item one from o+1 to o+4, item two from o+5 to o+6, and end at o+7.
      for(int i = 0; i < items.length; ++i) {
         offset = writeItem(offset, baseAttrs, editor, writer, itemIndexes, formulaIndex, items[i]);
      }

      // With an empty items array no child index list is written.
      if(itemIndexes.size() > 0) {
         int[] indexes = new int[itemIndexes.size()];

         for(int i = 0; i < indexes.length; ++i) {
            indexes[i] = ((Integer)itemIndexes.get(i)).intValue();
         }

         AttrSet childAttrs = new AttrSet();
         writer.setChildIndexes(childAttrs, indexes);
         // Length 1 targets only the first character at start: the formula mark, or the first
         // item's start mark when formulaType is -1.
         editor.setAttributes(start, 1L, childAttrs);
      }

   }

   /**
    * Writes one item and returns the offset just past its end mark, appending the start marker's
    * index to itemIndexes.
    */
   private static long writeItem(long offset, AttrSet baseAttrs, DocumentEditor editor, AttributeWriter writer, ArrayList itemIndexes, int parentIndex, Object item) {
      AttrSet startAttrs = new AttrSet(baseAttrs, editor);
      writer.setElementType(startAttrs, 10003);
      writer.setParentIndex(startAttrs, parentIndex);
      long itemStart = offset;
      editor.insertString(offset, FormulaChars.ITEM_START, startAttrs);
      // Recording this marker lets callers find the item later through markerOffset, even after
      // later insertions shift positions.
      itemIndexes.add(Integer.valueOf(editor.addMarker(offset, true)));
      offset += (long)FormulaChars.ITEM_START.length();
      if(item != null) {
         if(item instanceof ClipItem) {
            // The clip's inserted length is not known here, so a marker is set at the insert point
            // and the new position is read back from it afterwards.
            int clipIndex = editor.addMarker(offset, true);
            editor.insertClip(offset, (ClipItem)item);
            offset = editor.markerOffset(clipIndex);
         } else {
            // Any non-null item that is not a ClipItem is cast to String, so other types throw
            // ClassCastException.
            String text = (String)item;
            // An empty string inserts nothing, leaving only the start and end marks.
            if(text.length() > 0) {
               AttrSet textAttrs = new AttrSet(baseAttrs, editor);
               writer.setElementType(textAttrs, 10004);
               // the flag is set only while the item text is inserted
               FontFlags.insertingText = true;
               editor.insertString(offset, text, textAttrs);
               FontFlags.insertingText = false;
               // Character styles are applied after insertion, over the text just placed at
               // offset.
               EditHelper.applyCharStyles(offset, editor, text);
               offset += (long)text.length();
            }
         }
      }

      AttrSet endAttrs = new AttrSet(baseAttrs, editor);
      writer.setElementType(endAttrs, 10005);
      editor.insertString(offset, FormulaChars.ITEM_END, endAttrs);
      offset += (long)FormulaChars.ITEM_END.length();
      // The end marker sits just past the end mark; its index is stored on the start mark below.
      int endIndex = editor.addMarker(offset, false);
      endAttrs = new AttrSet(baseAttrs, editor);
      writer.setEndIndex(endAttrs, endIndex);
      // Applying the end index over the start mark's range lets the start mark lead to its item's
      // end.
      editor.setAttributes(itemStart, FormulaChars.ITEM_START.length(), endAttrs);
      return offset;
   }

   /**
    * Uses template type 17; only when exactly two items are given does the first child's start
    * mark get item style 102.
    */
   public static void writeFraction(DocumentContext context, DocumentEditor editor, AttributeWriter writer, long offset, Object[] items) {
      writeItems(context, 17, offset, items);
      if(items.length == 2) {
         FormulaNode node = editor.getFormulaNode(offset);
         // The first child index comes from the list that writeItems stored on the formula node.
         long childOffset = editor.markerOffset(editor.getAttributeWriter().getChildIndexes(node.getAttributeSet())[0]);
         AttrSet attrs = new AttrSet();
         writer.setItemStyle(attrs, 102);
         editor.setAttributes(childOffset, 1L, attrs);
      }

   }

   /**
    * Uses template type 11 and stores rows and columns on the character at offset. Only the first
    * two itemStyles entries are used, each on the matching child's start mark; null skips styling.
    */
   public static void writeMatrix(DocumentContext context, DocumentEditor editor, AttributeWriter writer, long offset, Object[] items, int rows, int columns, int[] itemStyles) {
      AttrSet attrs = new AttrSet();
      writeItems(context, 11, offset, items);
      writer.setMatrixRows(attrs, rows);
      writer.setMatrixColumns(attrs, columns);
      editor.setAttributes(offset, 1L, attrs);
      FormulaNode node = editor.getFormulaNode(offset);
      int[] childIndexes = editor.getAttributeWriter().getChildIndexes(node.getAttributeSet());
      if(itemStyles != null) {
         long childOffset;
         if(itemStyles.length >= 1) {
            // childIndexes must hold at least as many entries as styles applied, so items needs at
            // least one or two entries here.
            childOffset = editor.markerOffset(childIndexes[0]);
            attrs = new AttrSet();
            writer.setItemStyle(attrs, itemStyles[0]);
            editor.setAttributes(childOffset, 1L, attrs);
         }

         if(itemStyles.length >= 2) {
            childOffset = editor.markerOffset(childIndexes[1]);
            attrs = new AttrSet();
            writer.setItemStyle(attrs, itemStyles[1]);
            editor.setAttributes(childOffset, 1L, attrs);
         }
      }

   }

   /**
    * Uses template type 13 and stores both bracket codes on the character at offset.
    */
   public static void writeBracket(DocumentContext context, DocumentEditor editor, AttributeWriter writer, long offset, Object[] items, int openBracket, int closeBracket) {
      AttrSet attrs = new AttrSet();
      writeItems(context, 13, offset, items);
      writer.setOpenBracket(attrs, openBracket);
      writer.setCloseBracket(attrs, closeBracket);
      editor.setAttributes(offset, 1L, attrs);
   }

   /**
    * Uses template type 15 with the radical type stored on the character at offset.
    */
   public static void writeRadical(DocumentContext context, DocumentEditor editor, AttributeWriter writer, long offset, Object[] items, int radicalType) {
      AttrSet attrs = new AttrSet();
      writeItems(context, 15, offset, items);
      writer.setRadicalType(attrs, radicalType);
      editor.setAttributes(offset, 1L, attrs);
   }

   /**
    * A limit with the base first and the part written under it second: template type 14.
    */
   public static void writeLimit(DocumentContext context, DocumentEditor editor, AttributeWriter writer, long offset, Object[] items) {
      writeItems(context, 14, offset, items);
   }

   /**
    * Uses template type 16, storing limit type and position on the character at offset.
    */
   public static void writeLimit(DocumentContext context, DocumentEditor editor, AttributeWriter writer, long offset, Object[] items, int limitType, int limitPosition) {
      AttrSet attrs = new AttrSet();
      writeItems(context, 16, offset, items);
      writer.setLimitType(attrs, limitType);
      writer.setLimitPosition(attrs, limitPosition);
      editor.setAttributes(offset, 1L, attrs);
   }

   /**
    * Uses template type 12. slots holds three entries, each an index into the child list or -1 to
    * skip. Slot 0 always gets scriptOption and, if styled, style 101; slots 1 and 2 get style 102.
    * For slots {0, -1, 1}, child 0 gets the option and child 1 gets style 102.
    */
   public static void writeScript(DocumentContext context, DocumentEditor editor, AttributeWriter writer, long offset, Object[] items, int scriptType, byte[] slots, boolean styled, boolean scriptOption) {
      AttrSet attrs = new AttrSet();
      writeItems(context, 12, offset, items);
      writer.setScriptType(attrs, scriptType);
      writer.setScriptSlots(attrs, slots);
      editor.setAttributes(offset, 1L, attrs);
      FormulaNode node = editor.getFormulaNode(offset);
      int[] childIndexes = editor.getAttributeWriter().getChildIndexes(node.getAttributeSet());
      long childOffset;
      // slots needs at least three entries, and each non-negative entry must be a valid index into
      // childIndexes.
      if(slots[0] != -1) {
         childOffset = editor.markerOffset(childIndexes[slots[0]]);
         attrs = new AttrSet();
         if(styled) {
            writer.setItemStyle(attrs, 101);
         }

         writer.setScriptOption(attrs, scriptOption);
         editor.setAttributes(childOffset, 1L, attrs);
      }

      if(slots[1] != -1) {
         childOffset = editor.markerOffset(childIndexes[slots[1]]);
         attrs = new AttrSet();
         writer.setItemStyle(attrs, 102);
         editor.setAttributes(childOffset, 1L, attrs);
      }

      if(slots[2] != -1) {
         childOffset = editor.markerOffset(childIndexes[slots[2]]);
         attrs = new AttrSet();
         writer.setItemStyle(attrs, 102);
         editor.setAttributes(childOffset, 1L, attrs);
      }

   }
}
