/*
 * Holds a column layout as two index-aligned arrays: column widths and the spacing after each
 * column. It also keeps flags for equal widths, a separating line and right-to-left order, plus
 * display fields reached only through plain accessors. Positions are worked out on demand:
 * getOffset sums the widths and spacings before a column, and getAverageSpacing reasons from the
 * first column alone. rescale multiplies every size by a factor. When it shrinks, it lifts any
 * width under the 36 minimum back to 36 and takes that added room from the wider columns, then
 * from the spacings. equals and clone look only at the arrays and the three layout flags.
 */
package emo.ruler.scale;

import emo.calc.settings.CalcSettings;

public class ColumnSpacing {
   /**
    * Spacing after each column. It is read by the same index as widths, while getColumnCount
    * measures widths alone, so both arrays are expected to have the same length.
    */
   private float[] spacings;
   private float[] widths;
   private boolean equalWidths;
   private boolean lineBetween;
   private boolean rightToLeft;
   private boolean highlighted;
   private boolean selected;
   private boolean inverted;
   private boolean readOnly;
   private int decimals;
   private boolean vertical;
   private int align;
   private int indent;
   private boolean snapToGrid;
   private boolean autoFit;
   /**
    * Shared single-column default that clone returns when copying fails. It is one instance, so a
    * change made through its setters is seen by every holder.
    */
   public static final ColumnSpacing EMPTY = new ColumnSpacing();

   /**
    * Both arrays are kept by reference, so later edits by the caller show up here. Outside locale
    * modes 1 and 2, rightToLeft stays false whatever is passed.
    */
   public ColumnSpacing(float[] widths, float[] spacings, boolean equalWidths, boolean lineBetween, boolean rightToLeft) {
      this.widths = widths;
      this.spacings = spacings;
      this.equalWidths = equalWidths;
      this.lineBetween = lineBetween;
      // right-to-left is only taken over in locale modes 1 and 2
      if (CalcSettings.getLocaleMode() == 1 || CalcSettings.getLocaleMode() == 2) {
         this.rightToLeft = rightToLeft;
      }

   }

   public ColumnSpacing() {
      this.widths = new float[1];
      this.spacings = new float[1];
      this.equalWidths = true;
      this.lineBetween = false;
      this.rightToLeft = false;
   }

   /**
    * Creates count columns, each with zero width and zero spacing. A negative count throws
    * NegativeArraySizeException.
    */
   public ColumnSpacing(int count) {
      this.widths = new float[count];
      this.spacings = new float[count];
      this.equalWidths = true;
      this.lineBetween = false;
      this.rightToLeft = false;
   }

   /**
    * Gives 0 when widths is null; spacings is not consulted.
    */
   public int getColumnCount() {
      return this.widths != null ? this.widths.length : 0;
   }

   public float getOffset(int index) {
      // Sums every width and spacing before index, recursing once per earlier column. For example,
      // widths {100, 100} and spacings {20, 0} give getOffset(1) = 100 + 20 + 0 = 120.
      return index > 0 ? this.widths[index - 1] + this.spacings[index - 1] + this.getOffset(index - 1) : 0.0F;
   }

   public float getWidth(int index) {
      return this.widths[index];
   }

   public void setWidth(int index, float width) {
      this.widths[index] = width;
   }

   public void setSpacing(int index, float spacing) {
      this.spacings[index] = spacing;
   }

   public boolean isSelected() {
      return this.selected;
   }

   public void setSelected(boolean selected) {
      this.selected = selected;
   }

   public void setReadOnly(boolean readOnly) {
      this.readOnly = readOnly;
   }

   public boolean isReadOnly() {
      return this.readOnly;
   }

   public int getDecimals() {
      return this.decimals;
   }

   public void setDecimals(int decimals) {
      this.decimals = decimals;
   }

   public boolean isVertical() {
      return this.vertical;
   }

   public void setVertical(boolean vertical) {
      this.vertical = vertical;
   }

   public float getSpacing(int index) {
      return this.spacings[index];
   }

   public boolean isEqualWidths() {
      return this.equalWidths;
   }

   public boolean isLineBetween() {
      return this.lineBetween;
   }

   public boolean isRightToLeft() {
      return this.rightToLeft;
   }

   public final float getMinimumWidth() {
      return 36.0F;
   }

   public final float getAverageSpacing() {
      float result = 0.0F;
      float minimumWidth = this.getMinimumWidth();
      int count = this.getColumnCount();
      if (count <= 1) {
         return 0.0F;
      } else {
         float width = this.getWidth(0);
         float spacing = this.getSpacing(0);
         // Takes the total span as if every column matched column 0, subtracts count minimum
         // widths, and spreads the rest over the count - 1 gaps. For example, 3 columns with width
         // 100 and spacing 20 give (300 + 40 - 108) / 2 = 116.
         result = (width * count + spacing * (count - 1) - count * minimumWidth) / (count - 1);
         return result;
      }
   }

   /**
    * Selection, read-only, decimals, alignment and the other display fields play no part in
    * equality. Arrays are compared element by element up to this object's column count.
    */
   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof ColumnSpacing)) {
         return false;
      } else {
         ColumnSpacing other = (ColumnSpacing)o;
         if (this.equalWidths != other.equalWidths) {
            return false;
         } else if (this.lineBetween != other.lineBetween) {
            return false;
         } else if (this.rightToLeft != other.rightToLeft) {
            return false;
         } else {
            int count = this.getColumnCount();
            if (count != other.getColumnCount()) {
               return false;
            } else {
               for(int i = 0; i < count; ++i) {
                  if (this.spacings[i] != other.spacings[i]) {
                     return false;
                  }

                  if (this.widths[i] != other.widths[i]) {
                     return false;
                  }
               }

               return true;
            }
         }
      }
   }

   @Override
   public Object clone() {
      try {
         // Builds a new instance instead of calling Object.clone, so the display fields come back
         // at their defaults. The arrays are copied element by element, so the copy can change
         // without affecting this one.
         ColumnSpacing copy = new ColumnSpacing();
         copy.equalWidths = this.equalWidths;
         copy.lineBetween = this.lineBetween;
         copy.rightToLeft = this.rightToLeft;
         if (this.spacings != null && this.widths != null) {
            copy.spacings = new float[this.spacings.length];
            System.arraycopy(this.spacings, 0, copy.spacings, 0, this.spacings.length);
            copy.widths = new float[this.widths.length];
            System.arraycopy(this.widths, 0, copy.widths, 0, this.widths.length);
         } else {
            copy.spacings = null;
            copy.widths = null;
         }

         return copy;
      } catch (Exception e) {
         return EMPTY;
      }
   }

   public static ColumnSpacing createDefault() {
      return new ColumnSpacing();
   }

   /**
    * Changes all widths and spacings in place by factor. The shrinking branch keeps the total of
    * widths plus spacings where plain scaling put it, as long as the spacings can absorb the
    * leftover.
    */
   public void rescale(float factor) {
      // The factor is judged at thousandths, so 0.9995 becomes 999 and takes the shrinking branch,
      // while 1.0 scales directly.
      if ((int)(factor * 1000.0F) >= 1000) {
         for(int i = this.spacings.length - 1; i >= 0; --i) {
            this.spacings[i] *= factor;
         }

         for(int i = this.widths.length - 1; i >= 0; --i) {
            this.widths[i] *= factor;
         }

      } else {
         // width added to reach the minimum, to be taken back from the other columns and spacings
         float excess = 0.0F;
         boolean adjusted = false;
         int remaining = this.widths.length;

         for(int i = remaining - 1; i >= 0; --i) {
            this.widths[i] *= factor;
            // Compared in hundredths, so 35.999 counts as below 36 and is raised, while 36.001 is
            // left as it is.
            if ((int)(this.widths[i] * 100.0F) < 3600) {
               excess += 36.0F - this.widths[i];
               this.widths[i] = 36.0F;
               adjusted = true;
               --remaining;
            }
         }

         float share = 0.0F;
         if (adjusted && remaining > 0) {
            // Each pass splits the excess evenly over the columns still above the minimum, until
            // none can give or less than 0.01 is left. For example, with widths {100, 40}, spacing
            // {20} and factor 0.5, the widths become 50 and 20. The 20 is raised to 36 for an
            // excess of 16, and the 50 can only give 14 before reaching 36.
            while(adjusted && remaining > 0 && (int)(excess * 100.0F) > 0) {
               adjusted = false;
               share = excess / (float)remaining;
               // remaining is recounted within the pass, so the next share is split only among the
               // columns that still have room.
               remaining = this.widths.length;

               for(int i = remaining - 1; i >= 0; --i) {
                  if ((int)((this.widths[i] - share) * 100.0F) > 3600) {
                     this.widths[i] -= share;
                     excess -= share;
                     adjusted = true;
                  } else {
                     // A column that cannot give a full share is set to 36 and gives only what it
                     // had above 36; for a column already at 36 this subtracts nothing.
                     excess -= this.widths[i] - 36.0F;
                     this.widths[i] = 36.0F;
                     --remaining;
                  }
               }
            }
         }

         share = 0.0F;

         for(int i = this.spacings.length - 1; i >= 0; --i) {
            this.spacings[i] *= factor;
         }

         int spacingCount = this.spacings.length;
         // Whatever excess the widths could not absorb comes off the scaled spacings. In the
         // example above, the spacing 10 gives up the remaining 2 and ends at 8, so the total
         // stays 36 + 36 + 8 = 80, as after plain scaling.
         while(spacingCount > 0 && (int)(excess * 100.0F) > 0) {
            share = excess / (float)spacingCount;
            spacingCount = this.spacings.length;

            for(int i = this.spacings.length - 1; i >= 0; --i) {
               this.spacings[i] -= share;
               excess -= share;
               // A spacing cannot go below zero; its overshoot is added back to excess and is
               // spread over the other spacings on the next pass.
               if (this.spacings[i] < 0.0F) {
                  excess -= this.spacings[i];
                  this.spacings[i] = 0.0F;
                  --spacingCount;
               }
            }
         }

      }
   }

   @Override
   public String toString() {
      // Lists the spacing count and values, then the width count and values, then the three layout
      // flags. Both arrays must be non-null here.
      String text = "";
      int count = this.spacings.length;
      text = text + "spacings count[ " + count + "]";

      int i;
      for(i = 0; i < count; ++i) {
         text = text + "[ " + this.spacings[i] + "]";
      }

      count = this.widths.length;
      text = text + "widths count[ " + count + "]";

      for(i = 0; i < count; ++i) {
         text = text + "[ " + this.widths[i] + "]";
      }

      text = text + "equals width";
      text = text + this.equalWidths;
      text = text + "line between";
      text = text + this.lineBetween;
      text = text + "rightToLeft";
      text = text + this.rightToLeft;
      return text;
   }

   /**
    * Returns the live array, not a copy, so a caller editing it changes this layout directly.
    */
   public float[] getSpacings() {
      return this.spacings;
   }

   public float[] getWidths() {
      return this.widths;
   }

   public void setSpacings(float[] spacings) {
      this.spacings = spacings;
   }

   public void setWidths(float[] widths) {
      this.widths = widths;
   }

   public void setEqualWidths(boolean equalWidths) {
      this.equalWidths = equalWidths;
   }

   public void setLineBetween(boolean lineBetween) {
      this.lineBetween = lineBetween;
   }

   public void setRightToLeft(boolean rightToLeft) {
      this.rightToLeft = rightToLeft;
   }

   public int getAlign() {
      return this.align;
   }

   public void setAlign(int align) {
      this.align = align;
   }

   public int getIndent() {
      return this.indent;
   }

   public void setIndent(int indent) {
      this.indent = indent;
   }

   public boolean isHighlighted() {
      return this.highlighted;
   }

   public void setHighlighted(boolean highlighted) {
      this.highlighted = highlighted;
   }

   public void setInverted(boolean inverted) {
      this.inverted = inverted;
   }

   public boolean isInverted() {
      return this.inverted;
   }

   public boolean isSnapToGrid() {
      return this.snapToGrid;
   }

   public void setSnapToGrid(boolean snapToGrid) {
      this.snapToGrid = snapToGrid;
   }

   public boolean isAutoFit() {
      return this.autoFit;
   }

   public void setAutoFit(boolean autoFit) {
      this.autoFit = autoFit;
   }
}
