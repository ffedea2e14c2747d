/*
 * Lays out a sampling tab with a sample-count dial and a continuous/discrete radio pair, fills
 * them from a ToolState at construction, and writes them back when applyValues is called, as
 * PropertyDialog.applyEdits does. panelWidth and panelHeight are set during layout for callers to
 * read.
 */
package emo.sketchapp.animation;

import emo.ebeans.BasePanel;
import emo.ebeans.BaseDialog;
import emo.ebeans.ComponentOwner;
import emo.ebeans.SkinRadioButton;
import emo.ebeans.TextLabel;
import emo.ebeans.AngleDial;
import emo.ebeans.Theme;
import emo.sketchapp.model.attribute.ToolState;
import emo.common.event.listener.FontChangeListener;
import emo.text.font.FontFactory;
import emo.text.font.FontInfo;

/**
 * 采样面板
 */
public class SamplingPanel extends BasePanel {

    /**
     * Passed to the dial's placeIn.
     */
    private BaseDialog parent;
    private ToolState samplingSettings;                  // 采样设置，用于读写采样属性
    private int objectType;                        // 当前对象类型，不同类型展示不同属性页
    private FontChangeListener editHandler;        // 编辑回调处理器，用于属性修改后通知外部

    private int panelWidth;                        // 面板宽度
    private int panelHeight;                        // 面板高度
    private AngleDial sampleCountField;                // 采样点数
    private SkinRadioButton continuousRadio;               // 连续模式单选按钮
    private SkinRadioButton discreteRadio;               // 离散模式单选按钮
    private ComponentOwner radioGroup;             // 显示模式单选组

    /**
     * 采样面板
     * @param parent 父窗口
     * @param samplingSettings 采样设置
     * @param objectType 当前对象类型
     * @param editHandler 编辑回调处理器
     */
    public SamplingPanel(BaseDialog parent, ToolState samplingSettings, int objectType, FontChangeListener editHandler) {
        this.parent = parent;
        this.samplingSettings = samplingSettings;
        this.objectType = objectType;
        this.editHandler = editHandler;
        buildControls();
    }

    /**
     * 构建采样面板控件
     * 包含：采样点数设置、显示模式选择（连续/离散）
     */
    public void buildControls() {
        // Fixed width that also positions the second radio button.
        panelWidth = 362;

        FontInfo fm = (FontInfo) FontFactory.getMetrics(Theme.DEFAULT_FONT);

        // 采样点数
        int sampleLabelY = 20;
        int nameWidth = 24;
        TextLabel sampleLabel = new TextLabel("采样数量(N)", 'N');
        sampleLabel.placeIn(this, nameWidth, sampleLabelY);

        // The dial starts 16 pixels past the label text: 24 + width of "采样数量(N)" in the default
        // font + 16.
        int sampleFieldX = nameWidth + (fm.stringWidth("采样数量(N)") + 16);
        sampleCountField = new AngleDial(500, 1, 75);
        // Bounds the dial at 1 and 10000; its shown value is replaced by loadValues at the end of
        // buildControls.
        sampleCountField.setLimit(1.0D, 10000.0D, true, false, 500.0D);
        sampleCountField.enableCheck();
        sampleCountField.updateDisplay();
        sampleCountField.placeIn(this, sampleFieldX, sampleLabelY, null, -1, parent);
        sampleCountField.setLabel(sampleLabel);

        // 显示模式分组
        int SHAPE_MATH_GROUP_Y = 50;
        BasePanel displayModeGroup = new BasePanel("显示为", 346, 50);
        displayModeGroup.setMnemonic('S');
        displayModeGroup.added(this, 6, SHAPE_MATH_GROUP_Y);

        int STYLE_ABANDONED_SET_Y = 70;
        int radioGroupLabelWidth = 40;
        continuousRadio = new SkinRadioButton("连续(C)", true, 'C');
        continuousRadio.placeIn(this, radioGroupLabelWidth, STYLE_ABANDONED_SET_Y);
        // 362 / 2 + 8 = 189, just past the panel's midpoint.
        int discreteRadioX = panelWidth / 2 + 8;
        discreteRadio = new SkinRadioButton("离散的(I)", false, 'I');
        discreteRadio.placeIn(this, discreteRadioX, STYLE_ABANDONED_SET_Y);

        // Group index 0 is the continuous button and 1 the discrete one, following addButton
        // order; the mode stored in samplingSettings uses these indices.
        radioGroup = new ComponentOwner();
        radioGroup.addButton(continuousRadio);
        radioGroup.addButton(discreteRadio);

        // 70 + 36 = 106, leaving room below the radio row.
        panelHeight = STYLE_ABANDONED_SET_Y + 36;

        // Must run last, once both the dial and the radio group exist.
        loadValues();
    }

    /**
     * 从状态提供者加载值到面板
     */
    private void loadValues() {
        // The sample count is stored in the settings' maxHeight.
        sampleCountField.setValue(samplingSettings.getMaxHeight());
        radioGroup.setSelectedIndex(samplingSettings.getMode());
    }

    /**
     * 将面板修改内容回写到状态提供者
     */
    public void applyValues() {
        // The cast drops any fraction; the selectable flag and the count are written only when the
        // count differs from the stored one, while the mode is written every time.
        int newCount = (int) sampleCountField.getValue();
        if (newCount != samplingSettings.getMaxHeight()) {
            samplingSettings.setSelectable(true);
            samplingSettings.setMaxHeight(newCount);
        }
        samplingSettings.setMode(radioGroup.getSelectedIndex());
    }

    /**
     * 释放资源
     */
    public void release() {
        // applyValues must not run after this, since it reads the cleared settings.
        samplingSettings = null;
    }

    public int getPanelHeight() {
        return panelHeight;
    }

    public int getPanelWidth() {
        return panelWidth;
    }
}
