package emo.base.font;

/**
 * 字体属性常量
 */
public class FontConstants {
    /**
     * 缺省的字体属性码（没有单独设置的属性）
     */
    public static final short[] DEFAULT_ATTRS = {};
}
