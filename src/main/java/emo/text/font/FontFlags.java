package emo.text.font;

import emo.text.control.DocumentContext;
import emo.text.model.AttrSet;

/**
 * The font switches of text editing, and the font attributes of the selected text that the font
 * dialogs start from.
 */
public class FontFlags {

    /** Set while an item's text is being inserted. */
    public static boolean insertingText;
    /** Set while a conversion holds back the layout. */
    public static boolean suppressLayout;

    /**
     * Static, so all contexts share one font spec and one effects set, and the last prepare wins.
     */
    private static AttrSet fontSpec;
    private static AttrSet effects;

    /**
     * Gives the text from start to end the font attributes.
     */
    public static void applyFont(DocumentContext context, AttrSet attrs, String text, long start,
            long end, boolean undo) {
        // The length is end minus start. The text and undo arguments have no effect here.
        context.getDocument().setAttributes(start, end - start, attrs);
    }

    /**
     * Reads the font attributes at the start of the selection for the font dialog.
     */
    public static void prepare(DocumentContext context) {
        fontSpec = new AttrSet(context.getDocument().get(context.getStart()));
    }

    /**
     * Returns what the last prepare read, whatever the context; null before any prepare.
     */
    public static AttrSet getFontSpec(DocumentContext context) {
        return fontSpec;
    }

    /**
     * Reads the font effects at the start of the selection for the effects dialog.
     */
    public static void prepareEffects(DocumentContext context) {
        effects = new AttrSet(context.getDocument().get(context.getStart()));
    }

    public static AttrSet getEffects(DocumentContext context) {
        return effects;
    }

    /**
     * The flags of a size value; the value is its own flags.
     */
    public static int toFlags(int value, boolean set) {
        // set has no effect; the value comes back unchanged.
        return value;
    }
}
