package emo.table.model.style;

import emo.doc.paragraph.ParagraphAttribute;
import emo.fonts.ElementStyle;
import emo.text.model.AttrSet;
import emo.text.model.DocumentEditor;

/**
 * Builds the attribute sets of a table style: each call copies the given set and puts the fill,
 * line format, text or codes into the copy. applyFill leaves its result for takeResult.
 */
public class StyleConverter {

   /** Codes under which the fill, the line format and the text stand in a style's set. */
   public static final int FILL = 0, LINE = 1, TEXT = 2;

   private static AttrSet result;

   public static void applyFill(DocumentEditor editor, AttrSet set, ElementStyle fill) {
      // The result is not returned but kept in a static field. A later applyFill overwrites it if
      // it has not been taken.
      result = put(set, FILL, fill);
   }

   public static AttrSet takeResult() {
      // Hands the result out once: a second call returns null until applyFill runs again.
      AttrSet r = result;
      result = null;
      return r;
   }

   public static AttrSet applyLine(DocumentEditor editor, AttrSet set, ParagraphAttribute line) {
      return put(set, LINE, line);
   }

   public static AttrSet applyText(DocumentEditor editor, AttrSet set, String text) {
      return put(set, TEXT, text);
   }

   public static AttrSet applyCodes(DocumentEditor editor, AttrSet set, short[] codes) {
      AttrSet r = new AttrSet(set);
      // Null codes give a plain copy of the set.
      if (codes != null) {
         for (short c : codes) {
            r.addCode(c);
         }
      }
      return r;
   }

   private static AttrSet put(AttrSet set, int code, Object value) {
      AttrSet r = new AttrSet(set);
      r.setAttribute(code, value);
      return r;
   }
}
