/*
 * Holds the titles, field labels and default prompt text of the WordArt style gallery and text
 * editor dialogs.
 */
package emo.dialog.text;

public interface WordArtStrings {
    // 对话框标题
    String WORDART_GALLERY = "艺术字库";
    String SELECT_WORDART_STYLE = "选择艺术字风格(S):";
    String EDIT_WORDART_TEXT = "编辑艺术字文本";
    
    // 标签
    String FONT_LABEL = "字体(F):";
    String SIZE_LABEL = "大小(S):";
    String TEXT_LABEL = "文本(T):";
    
    // 提示文本
    String TYPE_HERE_PROMPT = "请在此键入内容";
}
