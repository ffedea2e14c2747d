/*
 * Paints a small page preview: a framed page with a drop shadow, filled with horizontal rows that
 * stand for text in one or more columns. paintComponent draws equal columns of ragged rows when
 * multiColumn is set. Otherwise drawRuleLines draws rows sized from the given column and gap
 * widths, optionally with lighter header and footer bands chosen by pattern. The margins passed to
 * the second constructor and the width lists are divided by the unitScale set there. A nonzero
 * orientation turns the page a quarter. It does this by swapping the size and margin fields for
 * one paint and putting them back afterwards.
 */
package emo.ruler.scale;

import emo.ebeans.Theme;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;

import javax.swing.JPanel;

public class RulerPanel extends JPanel {
   private int width;
   private int height;
   /**
    * Page width minus both margins, in pixels. Only the scaled constructor sets it, and
    * drawRuleLines shrinks the columns to fit it.
    */
   private int innerWidth;
   private int leftMargin;
   private int rightMargin;
   private int topMargin;
   private int bottomMargin;
   private static final int SHADOW_SIZE = 4;
   /**
    * 0 leaves the page empty. -1 is rewritten to 1 the first time a multi-column preview is
    * painted.
    */
   private int columnCount = 1;
   /**
    * Values already divided by unitScale. drawRuleLines reads columnCount entries here and
    * columnCount - 1 entries from gapWidths.
    */
   private ArrayList<Float> columnWidths;
   private ArrayList<Float> gapWidths;
   private boolean showMarks;
   private boolean showGuides;
   private boolean flipped;
   private float unitScale;
   /**
    * Shrink factor set by drawRuleLines, reset to 1 on each multi-column draw.
    */
   private float scaleFactor = 0.0F;
   private boolean multiColumn = false;
   private boolean suppressed;
   private boolean highlighted;
   private boolean readOnly;
   private int pattern;
   private int orientation;

   /**
    * Uses fixed 10-pixel margins and leaves unitScale and innerWidth at 0.
    */
   public RulerPanel(int width, int height) {
      this.width = width;
      this.height = height;
      this.bottomMargin = 10;
      this.topMargin = 10;
      this.rightMargin = 10;
      this.leftMargin = 10;
   }

   public RulerPanel(float unitScale, int width, int height, float left, float right, float top, float bottom) {
      this.unitScale = unitScale;
      this.width = width;
      this.height = height;
      // Margins are truncated to whole pixels. For example, unitScale 2 with left and right 20
      // gives margins of 10, and a width of 200 then leaves innerWidth 180.
      this.leftMargin = (int)(left / this.unitScale);
      this.rightMargin = (int)(right / this.unitScale);
      this.topMargin = (int)(top / this.unitScale);
      this.bottomMargin = (int)(bottom / this.unitScale);
      this.innerWidth = width - this.leftMargin - this.rightMargin;
   }

   @Override
   public void paintComponent(Graphics g) {
      AffineTransform savedTransform = ((Graphics2D)g).getTransform();
      super.paintComponent(g);
      // The size and margin fields are copied because the rotated case overwrites them. The early
      // return below comes before any overwrite, so nothing needs restoring there.
      int savedWidth = this.width;
      int savedHeight = this.height;
      int savedTop = this.topMargin;
      int savedBottom = this.bottomMargin;
      int savedLeft = this.leftMargin;
      int savedRight = this.rightMargin;
      g.setColor(Color.black);
      // The shadow strips are SHADOW_SIZE pixels wide and sit outside the page rectangle on the
      // right and bottom.
      g.drawRect(0, 0, this.width + 1, this.height + 1);
      g.fillRect(this.width, 2, SHADOW_SIZE, this.height + 1);
      g.fillRect(2, this.height, this.width + 1, SHADOW_SIZE);
      g.setColor(Theme.PANEL_BACKGROUND);
      g.fillRect(1, 1, this.width, this.height);
      g.setColor(Theme.PANEL_FOREGROUND);
      if (this.readOnly || this.suppressed || this.columnCount == 0) {
         return;
      }

      if (this.orientation != 0) {
         // draw a quarter turn rotated, with page size and margins swapped accordingly
         this.width = savedHeight;
         this.height = savedWidth;
         this.leftMargin = savedTop;
         this.rightMargin = savedBottom;
         this.topMargin = savedRight;
         this.bottomMargin = savedLeft;
         // The turn is about the centre of the unrotated page. The halving is integer division
         // done before widening to double, so an odd size drops its half pixel.
         double centerX = (double)(savedWidth / 2);
         double centerY = (double)(savedHeight / 2);
         ((Graphics2D)g).rotate(1.5707963267948966, centerX, centerY);
         ((Graphics2D)g).translate(14, -14);
      }

      if (this.multiColumn) {
         g.setColor(Theme.PANEL_FOREGROUND);
         if (this.columnCount == -1) {
            this.columnCount = 1;
         }

         // For a width of 240 and 2 columns, the indent is 30, the gap 20 and the shortening 2 *
         // 240 / 2 / 3 = 80.
         int indent = this.width / 8;
         int gap = this.width / 12;
         int shortening = 2 * this.width / this.columnCount / 3;
         // With these start values the first three rows are drawn shortened, the fourth row is
         // skipped, and every row after that runs full width.
         int indentCounter = 5;
         int shortCounter = 2;
         int fullCounter = 1;
         if (this.columnCount == 1) {
            for(int y = this.topMargin; y < this.height - this.bottomMargin; y += 5) {
               if (indentCounter / 5 == 0) {
                  g.drawLine(this.leftMargin + indent, y, this.width - this.rightMargin, y);
               } else if (shortCounter / 5 == 0) {
                  g.drawLine(this.leftMargin, y, this.width - this.rightMargin - shortening, y);
               } else if (fullCounter / 5 != 0) {
                  g.drawLine(this.leftMargin, y, this.width - this.rightMargin, y);
               }

               indentCounter++;
               shortCounter++;
               fullCounter++;
            }
         } else {
            // With width 240, margins of 10 and 2 columns, each column is (240 - 20 - 20) / 2 =
            // 100 pixels. The second column starts 120 pixels right of the left margin.
            int offset = 0;
            // The gaps are taken off the total width before it is shared among the columns.
            int columnWidth = (this.width - this.leftMargin - this.rightMargin - gap * (this.columnCount - 1)) / this.columnCount;

            for(int y = this.topMargin; y < this.height - this.bottomMargin; y += 5) {
               if (indentCounter / 5 == 0) {
                  g.drawLine(this.leftMargin + indent, y, this.leftMargin + columnWidth, y);
               } else if (shortCounter / 5 == 0) {
                  g.drawLine(this.leftMargin, y, this.leftMargin + columnWidth - shortening, y);
               } else if (fullCounter / 5 != 0) {
                  g.drawLine(this.leftMargin, y, this.leftMargin + columnWidth, y);
               }

               indentCounter++;
               shortCounter++;
               fullCounter++;
            }

            // The second column's rows start from the same counter values as the first column's.
            int nextIndentCounter = 5;
            int nextShortCounter = 2;
            int nextFullCounter = 1;

            for(int i = 1; i < this.columnCount; ++i) {
               // Each column starts one column width and one gap after the previous column's start,
               // and spans one column width.
               int start = offset + columnWidth + gap;
               int span = columnWidth;

               for(int y = this.topMargin; y < this.height - this.bottomMargin; y += 5) {
                  if (nextIndentCounter / 5 == 0) {
                     g.drawLine(this.leftMargin + start + indent, y, this.leftMargin + start + span, y);
                  } else if (nextShortCounter / 5 == 0) {
                     g.drawLine(this.leftMargin + start, y, this.leftMargin + start + span - shortening, y);
                  } else if (nextFullCounter / 5 != 0) {
                     g.drawLine(this.leftMargin + start, y, this.leftMargin + start + span, y);
                  }

                  nextIndentCounter++;
                  nextShortCounter++;
                  nextFullCounter++;
               }

               // offset holds the previous column's start relative to leftMargin. With columnWidth
               // 100 and gap 20, the starts are 0, 120, 240 and so on.
               offset = start;
            }
         }
      } else {
         if (this.pattern != 0) {
            if (this.pattern == 1) {
               g.setColor(Color.LIGHT_GRAY);
               // Header band: light rows every 2 pixels from the top margin down to 2/5 of the
               // height less the bottom margin, with every third row shortened by width/8.
               int lineNumber = 1;

               for(int y = this.topMargin; y < 2 * this.height / 5 - this.bottomMargin; y += 2) {
                  if (lineNumber % 3 == 0) {
                     g.drawLine(this.leftMargin, y, this.width - this.rightMargin - this.width / 8, y);
                  } else {
                     g.drawLine(this.leftMargin, y, this.width - this.rightMargin, y);
                  }

                  ++lineNumber;
               }

               g.setColor(Theme.PANEL_FOREGROUND);
               int top = this.topMargin;
               // The rules start 4 pixels under the band. topMargin is lent to drawRuleLines and
               // restored at once. With height 200 and bottom 10, the band stops before y 70 and
               // the rules begin at 74.
               this.topMargin = 2 * this.height / 5 - this.bottomMargin + 4;
               this.drawRuleLines(g);
               this.topMargin = top;
            } else {
               // Any other nonzero pattern draws a header band in the top third and a footer band
               // height/7 tall just above the bottom margin.
               g.setColor(Color.LIGHT_GRAY);
               int lineNumber = 1;

               for(int y = this.topMargin; y < this.height / 3 - this.bottomMargin; y += 2) {
                  if (lineNumber % 3 == 0) {
                     g.drawLine(this.leftMargin, y, this.width - this.rightMargin - this.width / 8, y);
                     ++lineNumber;
                  } else {
                     g.drawLine(this.leftMargin, y, this.width - this.rightMargin, y);
                     ++lineNumber;
                  }
               }

               g.setColor(Theme.PANEL_FOREGROUND);
               int top = this.topMargin;
               int bottom = this.bottomMargin;
               // For height 210 and bottom margin 10, the header stops before y 60 and the rules
               // run from 64 to 170. The footer then fills 174 up to 200.
               this.topMargin = this.height / 3 - this.bottomMargin + 4;
               this.bottomMargin += this.height / 7;
               this.drawRuleLines(g);
               this.topMargin = top;
               this.bottomMargin = bottom;
               g.setColor(Color.LIGHT_GRAY);
               int footerLine = 1;

               // This uses the restored bottomMargin, so the footer sits in the strip that the
               // enlarged margin kept free of rules.
               for(int y = this.height - this.bottomMargin - this.height / 7 + 4; y < this.height - this.bottomMargin; y += 2) {
                  if (footerLine % 3 == 0) {
                     g.drawLine(this.leftMargin, y, this.width - this.rightMargin - this.width / 8, y);
                     ++footerLine;
                  } else {
                     g.drawLine(this.leftMargin, y, this.width - this.rightMargin, y);
                     ++footerLine;
                  }
               }
            }
         } else {
            this.drawRuleLines(g);
         }
      }

      if (this.orientation != 0) {
         // Puts back the swapped fields and the transform so that later paints and setters see the
         // unrotated page.
         this.width = savedWidth;
         this.height = savedHeight;
         this.topMargin = savedTop;
         this.bottomMargin = savedBottom;
         this.leftMargin = savedLeft;
         this.rightMargin = savedRight;
         ((Graphics2D)g).setTransform(savedTransform);
      }

   }

   /**
    * Draws body rows every 2 pixels between the top and bottom margins, either as one block or as
    * columns built from columnWidths and gapWidths. The columns are shrunk when they do not fit
    * innerWidth. A flipped panel is turned half a turn about the page centre, and the transform is
    * restored at the end.
    */
   private void drawRuleLines(Graphics g) {
      AffineTransform savedTransform = ((Graphics2D)g).getTransform();
      if (this.flipped) {
         double centerX = (double)(this.width / 2);
         double centerY = (double)(this.height / 2);
         ((Graphics2D)g).rotate(Math.PI, centerX, centerY);
      }

      if (this.columnCount == 1) {
         for(int y = this.topMargin; y < this.height - this.bottomMargin; y += 2) {
            if (this.orientation != 0) {
               // In the rotated page, each row keeps only half the right margin at its end.
               g.drawLine(this.leftMargin, y, this.width - this.rightMargin / 2, y);
            } else {
               g.drawLine(this.leftMargin, y, this.width - this.rightMargin, y);
            }
         }
      } else {
         int nextWidth = 0;
         int offset = 0;
         float gapTotal = 0.0F;
         this.scaleFactor = 1.0F;
         float widthTotal = (float)((int)(this.columnWidths.get(0) + 0.5));

         for(int i = 1; i < this.columnCount; ++i) {
            // Widths and gaps are rounded to whole pixels for the fit test, and each gap counts as
            // at least 3.
            gapTotal += (float)Math.max(3, (int)(this.gapWidths.get(i - 1) + 0.5));
            widthTotal += (float)((int)(this.columnWidths.get(i) + 0.5));
         }

         // shrink the columns when they do not fit into the inner width
         if ((float)this.innerWidth - gapTotal < widthTotal) {
            // For example, innerWidth 200, widths 120 and 120, and gap 10 give 190 < 240, so the
            // factor is 190/240. Each column becomes 95 pixels and the second one ends at 95 + 10
            // + 95 = 200. A non-positive room falls back to 0.1.
            this.scaleFactor = ((float)this.innerWidth - gapTotal) / widthTotal > 0.0F ? ((float)this.innerWidth - gapTotal) / widthTotal : 0.1F;
         }

         int x = (int)(this.columnWidths.get(0) * this.scaleFactor + 0.5);
         if (this.columnWidths.size() > 1) {
            nextWidth = (int)(this.columnWidths.get(1) * this.scaleFactor + 0.5);
         }

         for(int y = this.topMargin; y < this.height - this.bottomMargin; y += 2) {
            g.drawLine(this.leftMargin, y, this.leftMargin + x, y);
         }

         for(int i = 1; i < this.columnCount; ++i) {
            // Gaps are drawn at least 4 pixels wide and are never multiplied by scaleFactor; only
            // the columns shrink.
            int gap = Math.max(4, (int)(this.gapWidths.get(i - 1) + 0.5));
            if (this.showGuides) {
               // Guide line down the middle of the gap, from the top margin to one pixel above the
               // bottom margin.
               g.drawLine(this.leftMargin + x + gap / 2, this.topMargin, this.leftMargin + x + gap / 2, this.height - this.bottomMargin - 1);
            }

            int start = x + gap;
            if (this.columnWidths.size() > 1) {
               nextWidth = (int)(this.columnWidths.get(i) * this.scaleFactor + 0.5);
            }

            for(int y = this.topMargin; y < this.height - this.bottomMargin; y += 2) {
               g.drawLine(this.leftMargin + start, y, this.leftMargin + start + nextWidth, y);
            }

            // x is where the column just drawn ends, relative to leftMargin; the next column
            // starts one gap after it.
            x = start + nextWidth;
         }
      }

      if (this.flipped) {
         ((Graphics2D)g).setTransform(savedTransform);
      }

   }

   public void setColumnCount(int columnCount) {
      this.columnCount = columnCount;
   }

   /**
    * When set, paintComponent draws equal-width columns and ignores the width lists, pattern and
    * flipped.
    */
   public void setMultiColumn(boolean multiColumn) {
      this.multiColumn = multiColumn;
   }

   /**
    * Fills a new list with each value divided by unitScale; the passed list itself is not kept.
    */
   public void setColumnWidths(ArrayList<Float> widths) {
      this.columnWidths = new ArrayList<>();
      int size = widths.size();

      for(int i = 0; i < size; ++i) {
         float value = widths.get(i);
         value = value / this.unitScale;
         this.columnWidths.add(value);
      }

   }

   /**
    * Returns the live list of pixel values, not the values originally passed in.
    */
   public ArrayList<Float> getColumnWidths() {
      return this.columnWidths;
   }

   public void setGapWidths(ArrayList<Float> gaps) {
      this.gapWidths = new ArrayList<>();
      int size = gaps.size();

      for(int i = 0; i < size; ++i) {
         float value = gaps.get(i);
         value = value / this.unitScale;
         this.gapWidths.add(value);
      }

   }

   public void setShowGuides(boolean showGuides) {
      this.showGuides = showGuides;
   }

   public void setFlipped(boolean flipped) {
      this.flipped = flipped;
   }

   public void setShowMarks(boolean showMarks) {
      this.showMarks = showMarks;
   }

   public boolean isShowMarks() {
      return this.showMarks;
   }

   public boolean isSuppressed() {
      return this.suppressed;
   }

   public void setSuppressed(boolean suppressed) {
      this.suppressed = suppressed;
   }

   public boolean isHighlighted() {
      return this.highlighted;
   }

   public void setHighlighted(boolean highlighted) {
      this.highlighted = highlighted;
   }

   public void setReadOnly(boolean readOnly) {
      this.readOnly = readOnly;
   }

   public boolean isReadOnly() {
      return this.readOnly;
   }

   public int getPattern() {
      return this.pattern;
   }

   /**
    * 0 draws plain rules, 1 adds a top band, and any other value adds top and bottom bands. This
    * is read only when multiColumn is off.
    */
   public void setPattern(int pattern) {
      this.pattern = pattern;
   }

   public int getOrientation() {
      return this.orientation;
   }

   /**
    * Any nonzero value paints the page turned a quarter, with its size and margins swapped for
    * that paint.
    */
   public void setOrientation(int orientation) {
      this.orientation = orientation;
   }
}
