/*
 * Collects the constants for drawing modes, default sizes, editing margins and the "new" menu. A
 * class that implements this interface can use them without qualification. The menu arrays are
 * parallel and must stay the same length and order. newItemIds is the one value computed at run
 * time: it calls SketchActions.getAppId when the interface is initialized.
 */
package emo.sketchapp.menu;

import emo.sketchapp.editor.SketchActions;

/**
 * 新建菜单项常量定义
 */
public interface NewItemConstants
{
    // ========== 绘图模式常量 ==========
    /** 空模式 */
    int modeNone = 0;

    /** 选择模式 */
    int modeSelect = 1;

    /** 绘制模式 */
    int modeDraw = 2;

    /** 编辑/移动模式 */
    int modeEdit = 3;
    /**
     * modeMove has the same value as modeEdit (3), so code cannot tell the two modes apart by
     * value.
     */
    int modeMove = 3;

    /** 旋转模式 */
    int modeRotate = 5;

    // ========== 图形默认参数 ==========
    /** 默认线宽像素 */
    int defaultPenWidth = 9;

    /** 默认描边宽度 */
    int defaultStrokeWidth = 9;

    /** 创建手柄点数量 */
    int handleCount = 2;

    /** 默认字号 */
    int defaultFontSize = 11;

    /** 默认行高 */
    int defaultLineHeight = 11;

    // ========== 编辑标记位 ==========
    /** 无标记 */
    int flagNone = 0;

    // ========== 编辑边界常量 ==========
    /** 拾取容差 */
    int hitTolerance = 16;

    /** 变换后的边距（像素） */
    int marginPx = 38;

    /** 选择框边框宽度 */
    int selectionRadius = 8;

    /** 缩放比例步长 */
    float zoomStep = 0.8f;

    // ========== 新建菜单 ==========
    /** 新建菜单的起始命令 ID = 0x2000 */
    int cmdNewBase = 0x2000;

    /**
     * cmdNewDocument equals cmdNewBase, and the next three ids step by one from it.
     */
    int cmdNewDocument = 0x2000;
    int cmdNewShow = 0x2001;
    int cmdNewDrawing = 0x2002;
    int cmdNewOther = 0x2003;

    /**
     * The fourth entry is evaluated once, when the interface's constants are first initialized.
     */
    int[] newItemIds = {
        0, 1, 2, SketchActions.getAppId()
    };

    /**
     * newItemCommands, newItemLabels, menuMnemonics and menuItemIds each hold three entries that
     * line up by position. The commands start at cmdNewShow, so cmdNewDocument is not among them.
     */
    int[] newItemCommands = { cmdNewShow, cmdNewDrawing, cmdNewOther };

    String[] newItemLabels = { "新建科技文档(D)", "新建课件演示(P)", "新建几何作图(S)" };

    /**
     * Each mnemonic is the letter shown in parentheses in the label at the same position.
     */
    char[] menuMnemonics = { 'D', 'P', 'S' };

    int[] menuItemIds = { 5588, 5589, 5590 };

    int defaultWidth = 220;

    /** 默认网格大小 */
    int defaultGridSize = 25;

    /** 手柄半径 */
    int handleRadius = 5;

    int maxUndoSteps = 100;
}
