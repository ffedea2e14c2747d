/*
 * Holds a table style's label, text, mode, fill, line and layout codes, and mirrors each set value
 * into one of two attribute sets through StyleConverter, using the editor of the owning
 * StyleContext. Fill changes go into the left set; line, text and layout codes go into the right
 * set. A flag word carries mode bits set by setMode and content bits that getFlags adds for
 * whichever fields are set. reset clears those fields and bits and restores mode 2.
 */
package emo.table.ops;

import emo.api.attr.FillSpec;
import emo.api.attr.LineFormat;
import emo.api.table.LayoutSpec;
import emo.api.table.StyleSpec;
import emo.doc.paragraph.ParagraphAttribute;
import emo.fonts.ElementStyle;
import emo.table.model.style.StyleContext;
import emo.table.model.style.StyleConverter;
import emo.text.model.AttrSet;

public class TableStyle implements StyleSpec {
   private StyleContext owner;
   private String label;
   private String text;
   private int mode;
   private int flags;
   private AttrSet leftFormat;
   private AttrSet rightFormat;
   private FillSpec fillSpec;
   private LineFormat lineSpec;
   private LayoutSpec layout;
   private short[] codes;

   /**
    * The no-argument form creates its own StyleContext; the other form uses the one it is given.
    */
   public TableStyle() {
      this.label = "";
      this.text = "";
      this.mode = 2;
      this.flags = 8520192;
      this.leftFormat = new AttrSet();
      this.rightFormat = new AttrSet();
      this.owner = new StyleContext();
   }

   public TableStyle(StyleContext owner) {
      this.label = "";
      this.text = "";
      this.mode = 2;
      this.flags = 8520192;
      this.leftFormat = new AttrSet();
      this.rightFormat = new AttrSet();
      this.owner = owner;
   }

   public void reset() {
      // clear each content flag with its field, then restore mode 2
      this.flags &= -2049;
      this.text = "";
      this.flags &= -2097153;
      this.codes = null;
      this.flags &= -1048577;
      this.fillSpec = null;
      this.leftFormat = new AttrSet();
      this.flags &= -262145;
      this.lineSpec = null;
      this.rightFormat = new AttrSet();
      this.flags &= -524289;
      this.mode = 2;
      // These last two steps repeat the flag update that setMode(2) performs.
      this.flags &= -12582913;
      this.flags |= 8388608;
   }

   public void setLabel(String label) {
      this.label = label;
   }

   public String getLabel() {
      return this.label;
   }

   /**
    * The label is not considered; a style counts as empty only in mode 2 with no fill, line, codes
    * or text.
    */
   public boolean hasContent() {
      if (this.mode == 2 && this.fillSpec == null && this.lineSpec == null && this.codes == null && this.text.equals("")) {
         return false;
      }
      return true;
   }

   public void setFillSpec(FillSpec fillSpec) {
      this.fillSpec = fillSpec;
      // The converter's output is collected with takeResult right after applyFill, so these two
      // calls must stay in this order.
      StyleConverter.applyFill(this.owner.getEditor(), this.leftFormat, (ElementStyle)this.fillSpec);
      this.leftFormat = StyleConverter.takeResult();
   }

   public FillSpec getFillSpec() {
      return this.fillSpec;
   }

   public void setLineSpec(LineFormat lineSpec) {
      this.lineSpec = lineSpec;
      this.rightFormat = StyleConverter.applyLine(this.owner.getEditor(), this.rightFormat, (ParagraphAttribute)this.lineSpec);
   }

   public LineFormat getLineSpec() {
      return this.lineSpec;
   }

   public void setText(String text) {
      this.text = text;
      this.rightFormat = StyleConverter.applyText(this.owner.getEditor(), this.rightFormat, this.text);
   }

   public String getText() {
      return this.text;
   }

   public void setLayout(LayoutSpec layout) {
      this.layout = layout;
      // layout must not be null; its codes replace the stored ones and are merged into the right
      // set.
      this.codes = this.layout.getCodes();
      this.rightFormat = StyleConverter.applyCodes(this.owner.getEditor(), this.rightFormat, this.codes);
   }

   public LayoutSpec getLayout() {
      // A default layout created here does not set codes, so hasContent and getFlags still treat
      // the style as having no codes.
      if (this.layout == null) {
         this.layout = new DefaultLayout();
      }

      return this.layout;
   }

   public void setMode(int mode) {
      // Modes other than 0, 1 and 2 are stored but leave the flags unchanged.
      this.mode = mode;
      if (this.mode == 1) {
         this.flags &= -12582913;
         this.flags |= 4194304;
      } else if (this.mode == 0) {
         this.flags &= -12582913;
      } else if (this.mode == 2) {
         this.flags &= -12582913;
         this.flags |= 8388608;
      }

   }

   public int getMode() {
      return this.mode;
   }

   public int getFlags() {
      // each set field among fill, line, codes and text is flagged
      if (this.fillSpec != null) {
         this.flags |= 262144;
      }
      if (this.lineSpec != null) {
         this.flags |= 524288;
      }
      if (this.codes != null) {
         this.flags |= 1048576;
      }
      if (!this.text.equals("")) {
         this.flags |= 2097152;
      }

      if (this.hasContent()) {
         this.flags |= 2048;
      }

      // getFlags only ever sets bits, so they stay set until reset, even after a field goes back
      // to null.
      return this.flags;
   }

   public AttrSet getLeftFormat() {
      return this.leftFormat;
   }

   public AttrSet getRightFormat() {
      return this.rightFormat;
   }
}
