package emo.sketchapp.menu;

import emo.common.BarKey;

import javax.swing.JComponent;

/**
 * 缩放工具栏宿主接口
 */
public interface ZoomBarHost {

    /**
     * 在指定位置显示页签。
     */
    void showSheetAt(BarKey sheet, int selectedIdx);

    /**
     * 获取工具栏组件
     */
    JComponent getZoomControl();

    /**
     * 设置启用状态
     */
    void setEnabledState(boolean enabled);

    /**
     * 获取是否处于活动状态
     */
    boolean isActive();
}
