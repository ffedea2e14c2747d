/*
 * Looks up workbook styles by index in two separate maps, one for plain styles and one for
 * conditional-format styles; an unknown index gives null.
 */
package emo.ss.model.style;

import java.util.HashMap;
import java.util.Map;

/**
 * 工作簿的单元格式样表：按序号存放的式样及条件格式的式样
 */
public class StyleRepository {
    private Map<Integer, CellStyle> styles;
    private Map<Integer, CellStyle> conditionalStyles;

    /**
     * Null maps become empty HashMaps so lookups never throw; maps that are passed in are kept by
     * reference, so later changes by the caller show here.
     */
    public StyleRepository(Map<Integer, CellStyle> styles, Map<Integer, CellStyle> conditionalStyles) {
        this.styles = styles != null ? styles : new HashMap<Integer, CellStyle>();
        this.conditionalStyles = conditionalStyles != null ? conditionalStyles : new HashMap<Integer, CellStyle>();
    }

    /**
     * 序号对应的式样，没有时为null
     */
    public CellStyle getStyle(int index) {
        return styles.get(index);
    }

    public CellStyle getConditionalStyle(int index) {
        return conditionalStyles.get(index);
    }
}
