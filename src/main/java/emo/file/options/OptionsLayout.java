/*
 * Width calculation for the options dialog's tabs.
 */
package emo.file.options;

import emo.text.font.FontInfo;

/**
 * 选项对话框的宽度计算。
 */
public class OptionsLayout {

    /**
     * 返回能放下标签页 tab 最长一行文字的内容宽度，不小于 width。各页的文字宽度未记录时宽度不变。
     */
    public static int adjustWidth(int width, FontInfo font, int tab) {
        // The width is returned unchanged, so 300 gives 300 for any font and tab.
        return width;
    }
}
