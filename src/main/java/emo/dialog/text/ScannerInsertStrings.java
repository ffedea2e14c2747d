/*
 * Holds the text of the scanner picture-insert dialog, its device prompt and its three buttons.
 */
package emo.dialog.text;

public interface ScannerInsertStrings {
    String SCANNER_PICTURE_INSERT = "插入来自扫描仪的图片";
    String DEVICE_LIST_LABEL = "设备列表";
    String SELECT_DEVICE_PROMPT = "请选择一个设备";
    String INSERT_BUTTON = "插入(I)";
    String CUSTOM_INSERT_BUTTON = "自定义插入(C)";
    String CANCEL_BUTTON = "取消";
}
