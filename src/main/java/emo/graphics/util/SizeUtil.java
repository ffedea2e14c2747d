package emo.graphics.util;

import emo.fonts.ElementStyle;
import emo.text.layout.LayoutConstants;
import emo.symbol.undo.OutlineModel;
import emo.symbol.util.ModelAccess;
import emo.undo.EditTarget;
import emo.undo.ItemGroup;

/**
 * Holds the character format that the font dialog edits for the current cell.
 */
public class SizeUtil {

    /**
     * One format is shared by all callers; the last one set wins. It is null until set.
     */
    private static ElementStyle cellData;

    public static ElementStyle getCellData() {
        return cellData;
    }

    public static void setCellData(ElementStyle data) {
        cellData = data;
    }

    /**
     * The character size of a formula group at full zoom: its size attribute (kind 10, key
     * -0x130) is in tenths of a point, as the ring symbol reads it.
     */
    public static float getDefaultSize(ItemGroup group) {
        // A size attribute of 120 gives 12 times unitScale.
        return ModelAccess.getIntAttr(group, 10, -0x130) * LayoutConstants.unitScale / 10f;
    }

    /** The drawing object an outlined symbol is shown in. */
    public static EditTarget getEditTarget(OutlineModel model) {
        return model.getEditTarget();
    }
}
