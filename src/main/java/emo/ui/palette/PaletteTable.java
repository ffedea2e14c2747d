/*
 * Holds the colour menus' palette as parallel arrays, where index i gives a colour and its name.
 */
package emo.ui.palette;

import java.awt.Color;

/**
 * The 40 colours of the colour menus (eight columns, five rows) and their names.
 */
public class PaletteTable {
    /**
     * Colours are stored row by row, eight per row, so index = row * 8 + column. For example, row
     * 1, column 1 is index 9 (0xFF6600), and the last index, 39, is white.
     */
    public static final Color[] COLORS = {
        Color.black, new Color(0x993300), new Color(0x333300), new Color(0x003300),
        new Color(0x003366), new Color(0x000080), new Color(0x333399), new Color(0x333333),
        new Color(0x800000), new Color(0xFF6600), new Color(0x808000), new Color(0x008000),
        new Color(0x008080), new Color(0x0000FF), new Color(0x666699), new Color(0x808080),
        new Color(0xFF0000), new Color(0xFF9900), new Color(0x99CC00), new Color(0x339966),
        new Color(0x33CCCC), new Color(0x3366FF), new Color(0x800080), new Color(0x969696),
        new Color(0xFF00FF), new Color(0xFFCC00), new Color(0xFFFF00), new Color(0x00FF00),
        new Color(0x00FFFF), new Color(0x00CCFF), new Color(0x993366), new Color(0xC0C0C0),
        new Color(0xFF99CC), new Color(0xFFCC99), new Color(0xFFFF99), new Color(0xCCFFCC),
        new Color(0xCCFFFF), new Color(0x99CCFF), new Color(0xCC99FF), Color.white
    };
    /** The same palette under the name the command handlers use. */
    public static final Color[] colors = COLORS;
    /**
     * Must stay the same length and order as COLORS, because COLOR_NAMES[i] labels COLORS[i].
     * Inserting a colour without its name shifts every later label.
     */
    public static final String[] COLOR_NAMES = {
        "黑色", "褐色", "橄榄色", "深绿", "深青", "深蓝", "靛蓝", "灰色-80%",
        "深红", "橙色", "深黄", "绿色", "青色", "蓝色", "蓝灰", "灰色-50%",
        "红色", "浅橙色", "酸橙色", "海绿", "水绿色", "浅蓝", "紫罗兰", "灰色-40%",
        "粉红", "金色", "黄色", "鲜绿", "青绿", "天蓝", "梅红", "灰色-25%",
        "玫瑰红", "茶色", "浅黄", "浅绿", "浅青绿", "淡蓝", "淡紫", "白色"
    };
}
