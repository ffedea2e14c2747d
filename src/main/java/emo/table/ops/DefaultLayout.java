package emo.table.ops;

import emo.api.table.LayoutSpec;

/**
 * The layout of a style that was given none: it carries no codes.
 */
public class DefaultLayout implements LayoutSpec {

   /**
    * Returns null, not an empty array, so callers must check for null before reading codes.
    */
   public short[] getCodes() {
      return null;
   }
}
