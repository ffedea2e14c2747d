/*
 * Holds the state behind a color-settings dialog, each value behind a getter and setter: plain
 * switches, colors with defaults, fade values, stroke-style values, durations and a scale factor.
 * Three groups of switches are summarized by isGroupOneActive, isGroupTwoActive and
 * isGroupThreeActive. Each of these recomputes an OR over a fixed set of fields on every call and
 * caches the result in a field, and isAnyEnabled ORs the three. Each setGroup method writes
 * exactly the fields its matching check reads, so passing true makes that check return true and
 * passing false makes it return false. Group-two colors are paired with flags that
 * ColorSettingsPanel.saveSettings raises when the user changes a value, and isGroupTwoActive reads
 * those flags rather than the colors.
 */
package emo.sketchapp.K01V.dialog;

import java.awt.Color;

/**
 * 颜色设置数据模型
 */
public class ColorSettings {

	/** 任一组是否启用 */
	private boolean anyEnabled;

	/*
	 * 第一组
	 */

	/** 第一组是否启用 */
	private boolean groupOneActive;

	/** 显示阴影 */
	private boolean shadowEnabled;
	/** 显示边框 */
	private boolean borderEnabled;
	/** 显示网格 */
	private boolean gridEnabled;
	/** 显示标尺 */
	private boolean rulerEnabled;
	/** 显示参考线 */
	private boolean guideEnabled;

	/** 启用吸附 */
	private boolean snapEnabled;
	/** 启用发光 */
	private boolean glowEnabled;
	/** 启用蒙版 */
	private boolean maskEnabled;
	/** 启用剪切 */
	private boolean clipEnabled;
	/** 启用模糊 */
	private boolean blurEnabled;

	/*
	 * 第二组
	 */

	/** 第二组是否启用 */
	private boolean groupTwoActive;

	/** 使用新颜色时自动更新 */
	private boolean overlayEnabled;

	/** 显示点 */
	private boolean pointVisible;

	// ===== 第二组: 颜色组 (含背景和选中对比) =====

	/** 点颜色 */
	private Color pointColor = new Color(255, 0, 0); // 红
	/** 点颜色是否已设置 */
	private boolean pointColorSet;
	/** 线颜色 */
	private Color lineColor = new Color(0, 0, 255); // 蓝
	/** 线颜色是否已设置 */
	private boolean lineColorSet;
	/** 圆颜色 */
	private Color circleColor = new Color(0, 128, 0); // 绿
	/** 圆颜色是否已设置 */
	private boolean circleColorSet;
	/** 内部颜色 */
	private Color innerColor = new Color(255, 255, 0); // 黄
	/** 内部颜色是否已设置 */
	private boolean innerColorSet;
	/** 轨迹颜色 */
	private Color traceColor = new Color(128, 0, 0); // 暗红
	/** 轨迹颜色是否已设置 */
	private boolean traceColorSet;
	/** 绘制颜色 */
	private Color drawColor = new Color(128, 0, 128); // 紫
	/** 绘制颜色是否已设置 */
	private boolean drawColorSet;
	/** 背景颜色 */
	private Color backgroundColor = new Color(255, 255, 255);
	/** 背景颜色是否已设置 */
	private boolean backgroundColorSet;
	/** 选中对比颜色 */
	private Color selectedContrastColor = new Color(0xCC, 0x99, 0xFF);
	/** 选中对比颜色是否已设置 */
	private boolean selectedContrastSet;

	// ===== 第二组: 淡入淡出效果组 =====

	/** 淡入淡出效果启用 */
	private boolean fadeEnabled;
	/** 淡入淡出效果是否已设置 */
	private boolean fadeEnabledSet;
	/** 淡入淡出时间 (0-100) */
	private int fadeTime;
	/** 淡入淡出时间是否已设置 */
	private boolean fadeTimeSet;

	// ===== 第二组: 判断组 — 各颜色属性是否被调整 =====

	/** 色调是否已调整 */
	private boolean hueAdjusted;
	/** 饱和度是否已调整 */
	private boolean saturationAdjusted;
	/** 亮度是否已调整 */
	private boolean brightnessAdjusted;
	/** 透明度是否已调整 */
	private boolean alphaAdjusted;

	/*
	 * 第三组
	 */

	/** 第三组是否启用 */
	private boolean groupThreeActive;
	/**
	 * Neither read by isGroupThreeActive nor written by setGroupThree, so changing it leaves the
	 * group-three summary as it was.
	 */
	private int stepCount;

	/** 启用描边 */
	private boolean strokeEnabled;
	/** 描边宽度 */
	private int strokeWidth;

	/** 启用虚线 */
	private boolean dashEnabled;
	/** 虚线长度 */
	private int dashLength;

	/** 启用平滑 */
	private boolean smoothEnabled;
	/** 平滑级别 */
	private int smoothLevel;

	/** 启用内阴影 */
	private boolean innerShadowEnabled;
	/** 内阴影大小 */
	private int innerShadowSize;

	/** 启用外发光 */
	private boolean outerGlowEnabled, outerGlowActive;

	/** 启用斜面 */
	private boolean bevelEnabled;

	/** 启用浮雕 */
	private boolean embossEnabled;

	/** 启用描边轮廓 */
	private boolean strokeOutlineEnabled;

	/*
	 * 时长设置
	 */
	/** 快速时长 */
	private int fastDuration = 300;
	/** 中速时长 */
	private int mediumDuration = 600;
	/** 慢速时长 */
	private int slowDuration = 1000;
	/** 极慢速时长 */
	private int verySlowDuration = 4000;

	/*
	 * 缩放设置
	 */
	/** 缩放倍率 */
	private double scaleFactor = 1.0;
	boolean dirtyA, dirtyB, dirtyC, dirtyD, dirtyE;

	/**
	 * The non-short-circuit | makes all three group checks run, so each refreshes its cached field
	 * even when an earlier one is already true. Example: with only dashEnabled on, the checks give
	 * false, false, true, and anyEnabled becomes true.
	 */
	public boolean isAnyEnabled() {
		if (isGroupOneActive() | isGroupTwoActive() | isGroupThreeActive()) {
			anyEnabled = true;
		} else {
			anyEnabled = false;
		}
		return anyEnabled;
	}

	/**
	 * Only border, ruler, snap, mask and blur count, so shadow, grid, guide, glow and clip can all
	 * be on while this returns false. The groupOneActive field is overwritten on every call, so it
	 * is current only right after a call.
	 */
	public boolean isGroupOneActive() {
		if (borderEnabled | rulerEnabled | snapEnabled | maskEnabled | blurEnabled) {
			groupOneActive = true;
		} else {
			groupOneActive = false;
		}
		return groupOneActive;
	}

	/**
	 * Writes the same five switches isGroupOneActive reads; the other five group-one switches keep
	 * their values.
	 */
	public void setGroupOne(boolean isActive) {
		setBorderEnabled(isActive);
		setRulerEnabled(isActive);
		setSnapEnabled(isActive);
		setBlurEnabled(isActive);
		setMaskEnabled(isActive);
	}

	public boolean getShadowEnabled() {
		return shadowEnabled;
	}

	public void setShadowEnabled(boolean shadowEnabled) {
		this.shadowEnabled = shadowEnabled;
	}

	public boolean getBorderEnabled() {
		return borderEnabled;
	}

	public void setBorderEnabled(boolean borderEnabled) {
		this.borderEnabled = borderEnabled;
	}

	public boolean getGridEnabled() {
		return gridEnabled;
	}

	public void setGridEnabled(boolean gridEnabled) {
		this.gridEnabled = gridEnabled;
	}

	public boolean getRulerEnabled() {
		return rulerEnabled;
	}

	public void setRulerEnabled(boolean rulerEnabled) {
		this.rulerEnabled = rulerEnabled;
	}

	public boolean getGuideEnabled() {
		return guideEnabled;
	}

	public void setGuideEnabled(boolean guideEnabled) {
		this.guideEnabled = guideEnabled;
	}

	public boolean getSnapEnabled() {
		return snapEnabled;
	}

	public void setSnapEnabled(boolean snapEnabled) {
		this.snapEnabled = snapEnabled;
	}

	public boolean getGlowEnabled() {
		return glowEnabled;
	}

	public void setGlowEnabled(boolean glowEnabled) {
		this.glowEnabled = glowEnabled;
	}

	public boolean getMaskEnabled() {
		return maskEnabled;
	}

	public void setMaskEnabled(boolean maskEnabled) {
		this.maskEnabled = maskEnabled;
	}

	public boolean getClipEnabled() {
		return clipEnabled;
	}

	public void setClipEnabled(boolean clipEnabled) {
		this.clipEnabled = clipEnabled;
	}

	public boolean getBlurEnabled() {
		return blurEnabled;
	}

	public void setBlurEnabled(boolean blurEnabled) {
		this.blurEnabled = blurEnabled;
	}

	/**
	 * Counts point visibility, the eight color-set flags, the two fade-set flags, and the alpha
	 * and saturation flags. The colors themselves, fadeEnabled, fadeTime, overlayEnabled, hue and
	 * brightness are not read. Example: if saveSettings changes only the line color, lineColorSet
	 * becomes true and this returns true.
	 */
	public boolean isGroupTwoActive() {
		if (pointVisible | pointColorSet | lineColorSet | circleColorSet | innerColorSet | traceColorSet | drawColorSet | backgroundColorSet
				| selectedContrastSet | fadeEnabledSet | fadeTimeSet | alphaAdjusted | saturationAdjusted) {
			groupTwoActive = true;
		} else {
			groupTwoActive = false;
		}
		return groupTwoActive;
	}

	/**
	 * Writes the same thirteen fields isGroupTwoActive reads, so passing false clears every
	 * changed-marker saveSettings may have raised, while the stored colors and fade values stay as
	 * they are.
	 */
	public void setGroupTwo(boolean isActive) {
		setPointVisible(isActive);
		setPointColorSet(isActive);
		setLineColorSet(isActive);
		setCircleColorSet(isActive);
		setInnerColorSet(isActive);
		setTraceColorSet(isActive);
		setDrawColorSet(isActive);
		setBackgroundColorSet(isActive);
		setSelectedContrastSet(isActive);
		setFadeEnabledSet(isActive);
		setFadeTimeSet(isActive);

		setSaturationAdjusted(isActive);
		setAlphaAdjusted(isActive);
	}

	/**
	 * Not counted by isGroupTwoActive; when saveSettings sees this value change, it raises
	 * pointVisible instead, and that flag is counted.
	 */
	public boolean getOverlayEnabled() {
		return overlayEnabled;
	}

	public void setOverlayEnabled(boolean overlayEnabled) {
		this.overlayEnabled = overlayEnabled;
	}

	public boolean getPointVisible() {
		return pointVisible;
	}

	public void setPointVisible(boolean pointVisible) {
		this.pointVisible = pointVisible;
	}

	/**
	 * Starts as opaque red (255, 0, 0). java.awt.Color is immutable, so handing out the stored
	 * reference cannot alter the model.
	 */
	public Color getPointColor() {
		return pointColor;
	}

	/**
	 * Stores the value without comparing it or touching pointColorSet; the matching flag is raised
	 * by callers such as saveSettings, not here.
	 */
	public void setPointColor(Color pointColor) {
		this.pointColor = pointColor;
	}

	/**
	 * Stays false until something sets it, so the default red alone never makes group two active.
	 */
	public boolean getPointColorSet() {
		return pointColorSet;
	}

	public void setPointColorSet(boolean pointColorSet) {
		this.pointColorSet = pointColorSet;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	public boolean getLineColorSet() {
		return lineColorSet;
	}

	public void setLineColorSet(boolean lineColorSet) {
		this.lineColorSet = lineColorSet;
	}

	public Color getCircleColor() {
		return circleColor;
	}

	public void setCircleColor(Color circleColor) {
		this.circleColor = circleColor;
	}

	public boolean getCircleColorSet() {
		return circleColorSet;
	}

	public void setCircleColorSet(boolean circleColorSet) {
		this.circleColorSet = circleColorSet;
	}

	public Color getInnerColor() {
		return innerColor;
	}

	public void setInnerColor(Color innerColor) {
		this.innerColor = innerColor;
	}

	public boolean getInnerColorSet() {
		return innerColorSet;
	}

	public void setInnerColorSet(boolean innerColorSet) {
		this.innerColorSet = innerColorSet;
	}

	public Color getTraceColor() {
		return traceColor;
	}

	public void setTraceColor(Color traceColor) {
		this.traceColor = traceColor;
	}

	public boolean getTraceColorSet() {
		return traceColorSet;
	}

	public void setTraceColorSet(boolean traceColorSet) {
		this.traceColorSet = traceColorSet;
	}

	public Color getDrawColor() {
		return drawColor;
	}

	public void setDrawColor(Color drawColor) {
		this.drawColor = drawColor;
	}

	public boolean getDrawColorSet() {
		return drawColorSet;
	}

	public void setDrawColorSet(boolean drawColor) {
		this.drawColorSet = drawColor;
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * Can receive null when the background button reports no color; getBackgroundColor then
	 * returns null, and the saveSettings comparison handles that.
	 */
	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public boolean getBackgroundColorSet() {
		return backgroundColorSet;
	}

	public void setBackgroundColorSet(boolean backgroundColorSet) {
		this.backgroundColorSet = backgroundColorSet;
	}

	/**
	 * Defaults to (204, 153, 255).
	 */
	public Color getSelectedContrastColor() {
		return selectedContrastColor;
	}

	/**
	 * 设置选中对比颜色
	 */
	public void setSelectedContrastColor(Color color) {
		this.selectedContrastColor = color;
	}

	public boolean getSelectedContrastSet() {
		return selectedContrastSet;
	}

	public void setSelectedContrastSet(boolean selectedContrastSet) {
		this.selectedContrastSet = selectedContrastSet;
	}

	public boolean getFadeEnabled() {
		return fadeEnabled;
	}

	public void setFadeEnabled(boolean fadeEnabled) {
		this.fadeEnabled = fadeEnabled;
	}

	public boolean getFadeEnabledSet() {
		return fadeEnabledSet;
	}

	public void setFadeEnabledSet(boolean fadeEnabledSet) {
		this.fadeEnabledSet = fadeEnabledSet;
	}

	/**
	 * Defaults to 0 and accepts any int here; the panel's slider only produces values from 0 to
	 * 100.
	 */
	public int getFadeTime() {
		return fadeTime;
	}

	public void setFadeTime(int fadeTime) {
		this.fadeTime = fadeTime;
	}

	public boolean getFadeTimeSet() {
		return fadeTimeSet;
	}

	public void setFadeTimeSet(boolean fadeTimeSet) {
		this.fadeTimeSet = fadeTimeSet;
	}

	/**
	 * Not read by isGroupTwoActive, and not written by setGroupTwo or saveSettings.
	 */
	public boolean getHueAdjusted() {
		return hueAdjusted;
	}

	public void setHueAdjusted(boolean hueAdjusted) {
		this.hueAdjusted = hueAdjusted;
	}

	public boolean getSaturationAdjusted() {
		return saturationAdjusted;
	}

	public void setSaturationAdjusted(boolean saturationAdjusted) {
		this.saturationAdjusted = saturationAdjusted;
	}

	/**
	 * saveSettings keeps this equal to the fade switch and raises alphaAdjusted, not this flag,
	 * when it has to change it. Brightness itself is not counted by isGroupTwoActive.
	 */
	public boolean getBrightnessAdjusted() {
		return brightnessAdjusted;
	}

	public void setBrightnessAdjusted(boolean brightnessAdjusted) {
		this.brightnessAdjusted = brightnessAdjusted;
	}

	public boolean getAlphaAdjusted() {
		return alphaAdjusted;
	}

	public void setAlphaAdjusted(boolean alphaAdjusted) {
		this.alphaAdjusted = alphaAdjusted;
	}

	/**
	 * Reads stroke, dash, smooth, inner shadow, outer glow enabled, bevel and stroke outline;
	 * emboss and outerGlowActive are not counted. The widths, lengths and levels are not read
	 * either.
	 */
	public boolean isGroupThreeActive() {
		if (strokeEnabled | dashEnabled | smoothEnabled | innerShadowEnabled | outerGlowEnabled | bevelEnabled | strokeOutlineEnabled) {
			groupThreeActive = true;
		} else {
			groupThreeActive = false;
		}
		return groupThreeActive;
	}

	/**
	 * Writes the seven switches isGroupThreeActive reads; the numeric values such as strokeWidth
	 * are left untouched.
	 */
	public void setGroupThree(boolean isActive) {
		setStrokeEnabled(isActive);
		setDashEnabled(isActive);
		setSmoothEnabled(isActive);
		setInnerShadowEnabled(isActive);
		setOuterGlowEnabled(isActive);
		setBevelEnabled(isActive);
		setStrokeOutlineEnabled(isActive);
	}

	public int getStepCount() {
		return stepCount;
	}

	public void setStepCount(int stepCount) {
		this.stepCount = stepCount;
	}

	public boolean getStrokeEnabled() {
		return strokeEnabled;
	}

	public void setStrokeEnabled(boolean strokeEnabled) {
		this.strokeEnabled = strokeEnabled;
	}

	public int getStrokeWidth() {
		return strokeWidth;
	}

	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public boolean getDashEnabled() {
		return dashEnabled;
	}

	public void setDashEnabled(boolean dashEnabled) {
		this.dashEnabled = dashEnabled;
	}

	public int getDashLength() {
		return dashLength;
	}

	public void setDashLength(int dashLength) {
		this.dashLength = dashLength;
	}

	public boolean getSmoothEnabled() {
		return smoothEnabled;
	}

	public void setSmoothEnabled(boolean smoothEnabled) {
		this.smoothEnabled = smoothEnabled;
	}

	public int getSmoothLevel() {
		return smoothLevel;
	}

	public void setSmoothLevel(int smoothLevel) {
		this.smoothLevel = smoothLevel;
	}

	public boolean getInnerShadowEnabled() {
		return innerShadowEnabled;
	}

	public void setInnerShadowEnabled(boolean innerShadowEnabled) {
		this.innerShadowEnabled = innerShadowEnabled;
	}

	public int getInnerShadowSize() {
		return innerShadowSize;
	}

	public void setInnerShadowSize(int innerShadowSize) {
		this.innerShadowSize = innerShadowSize;
	}

	public boolean getOuterGlowEnabled() {
		return outerGlowEnabled;
	}

	public void setOuterGlowEnabled(boolean outerGlowEnabled) {
		this.outerGlowEnabled = outerGlowEnabled;
	}

	/**
	 * Separate from outerGlowEnabled: only outerGlowEnabled is counted by isGroupThreeActive or
	 * written by setGroupThree.
	 */
	public boolean getOuterGlowActive() {
		return outerGlowActive;
	}

	public void setOuterGlowActive(boolean outerGlowActive) {
		this.outerGlowActive = outerGlowActive;
	}

	public boolean getBevelEnabled() {
		return bevelEnabled;
	}

	public void setBevelEnabled(boolean bevelEnabled) {
		this.bevelEnabled = bevelEnabled;
	}

	/**
	 * Not part of isGroupThreeActive or setGroupThree, so turning emboss on alone leaves group
	 * three inactive.
	 */
	public boolean isEmbossEnabled() {
		return embossEnabled;
	}

	public void setEmbossEnabled(boolean embossEnabled) {
		this.embossEnabled = embossEnabled;
	}

	public boolean getStrokeOutlineEnabled() {
		return strokeOutlineEnabled;
	}

	public void setStrokeOutlineEnabled(boolean strokeOutlineEnabled) {
		this.strokeOutlineEnabled = strokeOutlineEnabled;
	}

	/*
	 * 时长 getter
	 */
	public int getFastDuration() {
		// Defaults rise 300, 600, 1000 and 4000 from fast to very slow; the setters do not check
		// the range or keep that order.
		return fastDuration;
	}

	public int getMediumDuration() {
		return mediumDuration;
	}

	public int getSlowDuration() {
		return slowDuration;
	}

	public int getVerySlowDuration() {
		return verySlowDuration;
	}

	/*
	 * 缩放 getter
	 */
	public double getScaleFactor() {
		// Defaults to 1.0, and its setter stores any double without a range check.
		return scaleFactor;
	}

	/*
	 * 时长 setter
	 */
	public void setFastDuration(int fastDuration) {
		this.fastDuration = fastDuration;
	}

	public void setMediumDuration(int mediumDuration) {
		this.mediumDuration = mediumDuration;
	}

	public void setSlowDuration(int slowDuration) {
		this.slowDuration = slowDuration;
	}

	public void setVerySlowDuration(int verySlowDuration) {
		this.verySlowDuration = verySlowDuration;
	}

	/*
	 * 缩放 setter
	 */
	public void setScaleFactor(double scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	public void reset() {}
}
