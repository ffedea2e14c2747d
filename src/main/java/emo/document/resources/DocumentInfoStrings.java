package emo.document.resources;

/**
 * 文档信息用到的字符串
 */
public class DocumentInfoStrings {
    /**
     * 自定义属性的类型名：文本、日期、数字、是或否
     */
    public static final String[] fieldTypeNames = {"文本", "日期", "数字", "是或否"};
}
