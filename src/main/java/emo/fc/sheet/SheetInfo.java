package emo.fc.sheet;

/**
 * 工作表信息
 */
public class SheetInfo {
}
