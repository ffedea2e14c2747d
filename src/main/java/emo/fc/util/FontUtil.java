package emo.fc.util;

import java.awt.Font;

import emo.common.BarKey;
import emo.doc.AngleUnit;
import emo.doc.model.FontSource;
import emo.graphics.objects.DrawingObject;
import emo.ss.model.style.CellStyle;
import emo.text.font.FontInfo;

/**
 * What the converters need to know about fields, fonts, lengths and notes while writing a
 * document.
 */
public class FontUtil {

    /**
     * Whether a bounded range of this type may lack its middle position. Every range type may.
     */
    public static boolean isOpenRangeType(int rangeType) {
        return true;
    }

    /**
     * Whether the field is written as a field block with its code; every field is.
     */
    public static boolean isBlockField(int fieldType) {
        return true;
    }

    /**
     * The date and time fields (CreateDate 75 to Time 80), whose code text carries a date
     * format.
     */
    public static boolean isTextField(int fieldType) {
        // Inclusive: 75, 76, 77, 78, 79 and 80.
        return fieldType >= 75 && fieldType <= 80;
    }

    /**
     * The fields that show a date or time: CreateDate, Date, PrintDate, SaveDate and Time (not
     * EditTime, 77, which is a count of minutes).
     */
    public static boolean isDateField(int fieldType) {
        return isTextField(fieldType) && fieldType != 77;
    }

    /**
     * A length in thousandths of the output unit; the document keeps lengths in that unit.
     */
    public static int convertLength(int length) {
        // Returned unchanged.
        return length;
    }

    /**
     * The font table entry for a font name.
     */
    public static FontInfo getFontObject(BarKey documentContext, String fontName) {
        // Every name gets plain 12 point; entries differ only by name.
        return new FontInfo(new Font(fontName, Font.PLAIN, 12));
    }

    /**
     * The length of the next run of note reference text: the rest of the text, as one run.
     */
    public static int getNoteRunLength(FontSource context, int referenceType, long offset,
            int remaining, boolean footnote) {
        // The whole remainder, so callers always make a single run.
        return remaining;
    }

    /**
     * The drawing object anchored in the text at the offset; the text here anchors none.
     */
    public static DrawingObject createDrawingObject(AngleUnit model, FontSource context, int index,
            long offset) {
        // Always null, whatever the offset.
        return null;
    }

    public static CellStyle getDefaultCellStyle(AngleUnit table) {
        // A new style on every call; callers do not share one instance.
        return new CellStyle();
    }
}
