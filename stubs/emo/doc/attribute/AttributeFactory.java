// Stand-in for the word processor's list and style factory: the engine that reads the numbered
// paragraphs of a document and turns their level formats into character formats is not here. No
// paragraph here is numbered, so there are no levels, and a level's format is the default one.
package emo.doc.attribute;

import emo.doc.list.numbering.NumberingLevel;
import emo.doc.model.AttributeWriter;
import emo.fonts.ElementStyle;
import emo.table.model.style.StyleContext;

public class AttributeFactory {

    public static ElementStyle createFontAttribute(StyleContext context, NumberingLevel level) {
        return ElementStyle.createDefault();
    }

    public static NumberingLevel[] getLevels(AttributeWriter writer, int start, int end, boolean all) {
        return new NumberingLevel[0];
    }

    public static ElementStyle createStyle(AttributeWriter writer, NumberingLevel level) {
        return ElementStyle.createDefault();
    }
}
