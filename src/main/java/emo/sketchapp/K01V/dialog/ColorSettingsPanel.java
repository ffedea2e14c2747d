/*
 * Builds a fixed-size panel of color buttons, two check boxes and a fade-time slider, fills the
 * controls from a ColorSettings in loadSettings, and writes them back in saveSettings. The
 * constructor calls buildUi, which places the controls at computed pixel positions and ends with
 * loadSettings, so the panel shows the model's values as soon as it exists. saveSettings copies
 * only values that differ from the model and raises the matching changed-marker for each;
 * ColorSettings.isGroupTwoActive later reads those markers. release drops the model reference, so
 * it must come after the last saveSettings.
 */
package emo.sketchapp.K01V.dialog;

import emo.ebeans.BasePanel;
import emo.ebeans.BaseDialog;
import emo.ebeans.CheckBox;
import emo.ebeans.ColorButton;
import emo.ebeans.GraphicsUtil;
import emo.ebeans.TextLabel;
import emo.ebeans.Theme;
import emo.ebeans.SliderBarUI;
import emo.common.event.listener.FontChangeListener;
import emo.text.font.FontFactory;
import emo.text.font.FontInfo;

import java.awt.Color;

import javax.swing.JScrollBar;

/**
 * 颜色设置面板
 */
public class ColorSettingsPanel extends BasePanel {

	/** 父对话框 */
	private BaseDialog parent;

	/** 颜色设置 */
	private ColorSettings settings;

	/** 宽度 */
	private int width;

	/** 高度 */
	private int height;

	/** 当使用新颜色时自动更新复选框 */
	private CheckBox autoUpdateCheck;

	/** 点颜色按钮 */
	private ColorButton pointColorButton;

	/** 线颜色按钮 */
	private ColorButton lineColorButton;

	/** 圆颜色按钮 */
	private ColorButton circleColorButton;

	/** 内部颜色按钮 */
	private ColorButton innerColorButton;

	/** 轨迹颜色按钮 */
	private ColorButton traceColorButton;

	/** 绘制颜色按钮 */
	private ColorButton drawColorButton;

	/** 背景颜色按钮 */
	private FillColorButton backgroundColorButton;

	/** 选中对比颜色按钮 */
	private ColorButton selectedContrastButton;

	/** 淡入淡出效果启用复选框 */
	private CheckBox fadeEnabledCheck;

	/** 淡入淡出时间滑块 */
	private JScrollBar fadeTimeSlider;

	public ColorSettingsPanel(BaseDialog parent, ColorSettings settings, int width,
			FontChangeListener fontChangeListener) {
		this.parent = parent;
		this.settings = settings;
		// settings is assigned before this call because buildUi finishes with loadSettings, which
		// reads it.
		buildUi();
	}

	/**
	 * 构建UI
	 */
	public void buildUi() {
		// Fixed size of 378 by 180 pixels; the outer frame and the right-aligned fast label are
		// derived from these numbers.
		width = 378;
		height = 180;

		FontInfo fi = (FontInfo) FontFactory.getFontMetrics(Theme.dialogFont);

		// ============ 外框 ============

		BasePanel frame = new BasePanel("颜色", width - 8, height - 50);
		// The frame is 370 by 130 pixels, placed at x 6.
		frame.added(this, 6, 0);

		// ============ 颜色区域 ============
		int pad = 16;
		// Rows step down by 26 pixels: the check box sits at y 20, and the first column's point,
		// line and circle rows sit at y 46, 72 and 98.
		int py = pad + 4;

		// 使用新颜色时自动更新
		autoUpdateCheck = new CheckBox("当使用新颜色时自动更新", true, '\0');
		autoUpdateCheck.placeIn(this, pad, py);
		py += 26;

		// 标签宽度计算
		int labelW = Math.max(Math.max(fi.stringWidth("点："), fi.stringWidth("线：")), fi.stringWidth("圆"));
		int colW = 65;

		// 第一列: 点、线、圆
		pointColorButton = new ColorButton(colW, 0);
		pointColorButton.setMoreColors("其他颜色(M)...", "其他颜色", 'M');
		pointColorButton.addTo(this, pad, py, new TextLabel("点："), labelW, parent);
		py += 26;

		lineColorButton = new ColorButton(colW, 0);
		lineColorButton.setMoreColors("其他颜色(M)...", "其他颜色", 'M');
		lineColorButton.addTo(this, pad, py, new TextLabel("线："), labelW, parent);
		py += 26;

		circleColorButton = new ColorButton(colW, 0);
		circleColorButton.setMoreColors("其他颜色(M)...", "其他颜色", 'M');
		circleColorButton.addTo(this, pad, py, new TextLabel("圆："), labelW, parent);

		// 第二列: 内部、轨迹、绘制
		int px1 = pad + labelW + colW + 16;
		// px1 starts after the first column's label and button plus a 16-pixel gap, and y goes
		// back to 46 so this column's rows line up with point, line and circle.
		py = 46;

		int labelW2 = Math.max(Math.max(fi.stringWidth("内部："), fi.stringWidth("轨迹："))
				, fi.stringWidth("绘制："));

		innerColorButton = new ColorButton(colW, 0);
		innerColorButton.setMoreColors("其他颜色(M)...", "其他颜色", 'M');
		innerColorButton.addTo(this, px1, py, new TextLabel("内部："), labelW2, parent);
		py += 26;

		traceColorButton = new ColorButton(colW, 0);
		traceColorButton.setMoreColors("其他颜色(M)...", "其他颜色", 'M');
		traceColorButton.addTo(this, px1, py, new TextLabel("轨迹："), labelW2, parent);
		py += 26;

		drawColorButton = new ColorButton(colW, 0);
		drawColorButton.setMoreColors("其他颜色(M)...", "其他颜色", 'M');
		drawColorButton.addTo(this, px1, py, new TextLabel("绘制："), labelW2, parent);

		// 第三列: 背景、选中对比
		int px2 = px1 + labelW2 + colW + 16;
		// Same layout rule again: the third column starts after the second column's label, button
		// and gap, and its two rows align with the first two.
		py = 46;

		int labelW3 = Math.max(fi.stringWidth("背景："), fi.stringWidth("选中对比："));

		// Unlike the other buttons, this one can report no color; saveSettings handles a null from
		// it.
		backgroundColorButton = new FillColorButton(colW, false);
		backgroundColorButton.setMoreColors("其他颜色(M)...", "其他颜色", 'M');
		backgroundColorButton.addTo(this, px2, py, new TextLabel("背景："), labelW3, parent);
		py += 26;

		selectedContrastButton = new ColorButton(colW, 0);
		selectedContrastButton.setMoreColors("其他颜色(M)...", "其他颜色", 'M');
		selectedContrastButton.addTo(this, px2, py, new TextLabel("选中对比："), labelW3, parent);

		// ============ 淡入淡出效果区域 ============
		int fadeY = 140;

		// 淡入淡出效果时间 复选框
		fadeEnabledCheck = new CheckBox("淡入淡出效果时间", false, '\0');
		fadeEnabledCheck.placeIn(this, pad, fadeY);

		// 慢/快标签 (右侧)
		int slowWidth = fi.stringWidth("慢");
		int fastWidth = fi.stringWidth("快");
		int sliderW = 150;

		// The fast label sits 6 px from the right edge, the slider ends 3 px before it, and the
		// slow label ends 3 px before the slider. This follows because slowX + slowWidth = fastX -
		// 156 = sliderX - 3.
		int fastX = width - 6 - fastWidth;

		// 滑块
		int sliderX = fastX - 3 - sliderW;
		// With extent 1 and maximum 101, the reachable values are 0 to 100, matching the fade-time
		// range. The initial 50 is replaced by loadSettings.
		fadeTimeSlider = new JScrollBar(JScrollBar.HORIZONTAL, 50, 1, 0, 101);
		fadeTimeSlider.setUI(new SliderBarUI());
		GraphicsUtil.addComponent(fadeTimeSlider, this, sliderX, fadeY, sliderW, 20);

		// 慢标签
		int slowX = fastX - 6 - sliderW - slowWidth;
		new TextLabel("慢").placeIn(this, slowX, fadeY);

		// 快标签 (最右)
		new TextLabel("快").placeIn(this, fastX, fadeY);

		// 加载设置
		loadSettings();
	}

	/**
	 * 加载设置到控件
	 */
	private void loadSettings() {
		// Runs only after buildUi has created every control, since each line dereferences one.
		autoUpdateCheck.setSelected(settings.getOverlayEnabled());

		pointColorButton.setColor(settings.getPointColor());
		lineColorButton.setColor(settings.getLineColor());
		circleColorButton.setColor(settings.getCircleColor());
		innerColorButton.setColor(settings.getInnerColor());
		traceColorButton.setColor(settings.getTraceColor());
		drawColorButton.setColor(settings.getDrawColor());
		backgroundColorButton.setColor(settings.getBackgroundColor());
		selectedContrastButton.setColor(settings.getSelectedContrastColor());

		fadeEnabledCheck.setSelected(settings.getFadeEnabled());
		fadeTimeSlider.setValue(settings.getFadeTime());
	}

	/**
	 * 保存设置
	 */
	public void saveSettings() {
		// Each control is compared with the model and written only when it differs, with its
		// changed-marker raised at the same time. Markers are never cleared here, so they stay set
		// until setGroupTwo(false) or a direct setter clears them.
		boolean newOverlay = autoUpdateCheck.isSelected();
		if (newOverlay != settings.getOverlayEnabled()) {
			settings.setPointVisible(true);
			settings.setOverlayEnabled(newOverlay);
		}

		// 淡入淡出效果
		boolean newFade = fadeEnabledCheck.isSelected();
		// 淡入淡出启用状态变化 → 标记淡入淡出设置已调整
		if (newFade != settings.getFadeEnabled()) {
			settings.setFadeEnabledSet(true);
			settings.setFadeEnabled(newFade);
		}
		// 亮度调整与淡入淡出开关同步
		if (newFade != settings.getBrightnessAdjusted()) {
			settings.setAlphaAdjusted(true);
			settings.setBrightnessAdjusted(newFade);
		}

		// 点颜色 → 变化时标记已设置
		Color c = pointColorButton.getColor();
		if (!c.equals(settings.getPointColor())) {
			settings.setPointColorSet(true);
			settings.setPointColor(c);
		}
		c = lineColorButton.getColor();
		if (!c.equals(settings.getLineColor())) {
			settings.setLineColorSet(true);
			settings.setLineColor(c);
		}
		c = circleColorButton.getColor();
		if (!c.equals(settings.getCircleColor())) {
			settings.setCircleColorSet(true);
			settings.setCircleColor(c);
		}
		c = innerColorButton.getColor();
		if (!c.equals(settings.getInnerColor())) {
			settings.setInnerColorSet(true);
			settings.setInnerColor(c);
		}
		c = traceColorButton.getColor();
		if (!c.equals(settings.getTraceColor())) {
			settings.setTraceColorSet(true);
			settings.setTraceColor(c);
		}
		c = drawColorButton.getColor();
		if (!c.equals(settings.getDrawColor())) {
			settings.setDrawColorSet(true);
			settings.setDrawColor(c);
		}
		Color bgc = backgroundColorButton.getColor();
		// Null against a stored color counts as a change, and so does a color against a stored
		// null, because equals(null) is false. Null against null does not count.
		if ((bgc == null && settings.getBackgroundColor() != null) || (bgc != null && !bgc.equals(settings.getBackgroundColor()))) {
			settings.setBackgroundColorSet(true);
			settings.setBackgroundColor(bgc);
		}
		c = selectedContrastButton.getColor();
		if (!c.equals(settings.getSelectedContrastColor())) {
			settings.setSelectedContrastSet(true);
			settings.setSelectedContrastColor(c);
		}

		int ft = fadeTimeSlider.getValue();
		// Any slider move to a different value from 0 to 100 marks fadeTimeSet, which makes group
		// two active.
		if (ft != settings.getFadeTime()) {
			settings.setFadeTimeSet(true);
			settings.setFadeTime(ft);
		}
	}

	/**
	 * 释放资源
	 */
	public void release() {
		// After this, loadSettings and saveSettings would dereference null, so saveSettings has to
		// run first.
		settings = null;
	}
}
