/*
 * Edits a `TransformState` through three controls: a six-entry precision combo bound to
 * `getRotation`, a three-button label group bound to `getHandleIndex`, and a value field. The
 * value field is editable and filled only when `mode` equals one specific constant. In that mode
 * `refreshState` chooses a unit by the snap index and a paint-style setting of the session's
 * document, converts the stored scale for display and queues a focus request. `saveSettings`
 * writes the combo and group back, and writes the value only in the same mode. The session comes
 * from the owning `PropertyDialog`.
 */
package emo.sketchapp.animation;

import emo.ebeans.AngleDial;
import emo.ebeans.BaseDialog;
import emo.ebeans.BasePanel;
import emo.ebeans.ComboChooser;
import emo.ebeans.ComponentOwner;
import emo.ebeans.SkinRadioButton;
import emo.ebeans.TextLabel;
import emo.sketchapp.model.attribute.TransformState;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.measure.FormulaUtil;
import emo.sketchapp.geoobj.SketchUtils;
import emo.common.event.listener.FontChangeListener;

import javax.swing.SwingUtilities;

/**
 * “精确度”设置面板
 */

public class PrecisionPanel extends BasePanel implements Runnable{

    /**
     * 当前所属的对话框
     */
    private BaseDialog parent;
    /** 显示属性 */
    private TransformState settings;
    /** 链接类型 */
    private int mode;
    /**
     * 面板的大小
     */
    private int width, height;
    /** 精度下拉框 */
    private ComboChooser unitCombo;
    /** 下拉组合框的选项 */
    private Object[] unitNames = {"单位","十分之一","百分之一","千分之一","万分之一","十万分之一"};
    /** 原标签 */
    private SkinRadioButton originalTagCheckBox;
    /** 无标签 */
    private SkinRadioButton noTagCheckBox;
    /** 当前标签 */
    private SkinRadioButton currentTagCheckBox;
    // 标签组
    private ComponentOwner tagGroup;
    // 值文本框
    private AngleDial valueField;
    // 标识值信息，确定单位
    private TextLabel unitLabel;

    /**
     * Obtained in the constructor from the parent cast to `PropertyDialog`, so any other dialog
     * type fails there.
     */
    private SketchController session;

    public PrecisionPanel(BaseDialog parent,
            TransformState settings,
            int mode,
            FontChangeListener frame){
        this.parent = parent;
        session = ((PropertyDialog)parent).getInteractionManager();
        this.settings = settings;
        this.mode = mode;
        buildUi();
    }

    /**
     * 构建度量面板
     */
    public void buildUi(){
        width = 362;
        int x = 6, y = 0;
        // 设置精度下拉框
        unitCombo = new ComboChooser(unitNames, 100);
        x = 16;
        y += 6;
        // Places the combo together with its caption and the 'P' mnemonic; the owning dialog is
        // passed as the last argument.
        unitCombo.place(this, x, y, new TextLabel("精确度(P):", 'P'), 100, parent);
        //设置整行要素的面板
        x = 6;
        y += 26;
        // Frames the radio row with a titled box 346 pixels wide.
        BasePanel linePanel = new BasePanel("显示:", 346, 50);
        linePanel.added(this, x, y);
        // 设置显示单选按钮
        x = 12; y += 20;
        originalTagCheckBox = new SkinRadioButton("原标签(O)", false, 'O');
        originalTagCheckBox.placeIn(this, x, y);
        // Spreads the buttons over thirds of the width: 362 / 3 = 120, and 120 * 2 = 240.
        x = width / 3;
        noTagCheckBox = new SkinRadioButton("无标签(N)", true, 'N');
        noTagCheckBox.placeIn(this, x, y);
        x = width / 3 * 2;
        currentTagCheckBox = new SkinRadioButton("当前标签(C)", false, 'C');
        currentTagCheckBox.placeIn(this, x, y);
        // The group makes the three buttons exclusive, and its `setSelectedIndex` and
        // `getSelectedIndex` calls are how the handle index is exchanged with the settings.
        tagGroup = new ComponentOwner();
        tagGroup.addButton(originalTagCheckBox);
        tagGroup.addButton(noTagCheckBox);
        tagGroup.addButton(currentTagCheckBox);
        tagGroup.bindDialog(parent);
        // 初始化“值”标签和文本框
        x = 16; y += 36;
        valueField = new AngleDial(1.0, 0.1, 100, 6, null, null);
        // Limits the value field to the range -10000 to 10000.
        valueField.setLimit(-10000, 10000, true, false, 1);
        valueField.placeIn(this, x, y, new TextLabel("值(V):  ", 'V'), 100, parent);
        // 设置面板高度
        height = 162;
        // 如果不是修改模式，则设置文本框不可编辑
        if(mode != 458752)
            valueField.setEnabled(false);
        // The blank caption reserves room for the unit text, which `refreshState` writes 205
        // pixels to the right of the field.
        unitLabel = new TextLabel("          ");
        unitLabel.placeIn(this, x + 205, y);
        refreshState();
    }

    /**
     * 刷新状态
     */
    private void refreshState(){
        // The combo index comes straight from `getRotation` and the radio index from
        // `getHandleIndex`.
        unitCombo.setSelectedIndex(settings.getRotation());
        tagGroup.setSelectedIndex(settings.getHandleIndex());
        if(mode == 458752){
            // 单位
            String unit = " ";
            double value = settings.getScale();
            // Snap index 0 shows the raw scale with a blank unit. Index 1 treats the value as an
            // angle: a paint-style setting of 1 or 2 (default 1) shows degrees, anything else
            // shows radians, and the value goes through `angleToDegreesRaw`. Any other index
            // treats the value as a length: the setting picks centimetres for 1, inches for 2 and
            // pixels otherwise (default 3 gives pixels), and the value is converted from document
            // units to display length.
            switch(settings.getSnapIndex()){
                case 0:
                    unitLabel.setText(unit);
                    break;
                case 1:
                    unit = "度";
                    switch(SketchUtils.getIntDefault(session.getDocument().getPaintStyle(), 20, 1)){
                        case 1:
                        case 2:
                            unit = "度";
                            break;
                        default:
                            unit = "弧度";
                    }
                    unitLabel.setText(unit);
                    value = FormulaUtil.angleToDegreesRaw(value, session.getDocument().getPaintStyle());
                    break;
                default:
                    unit = "厘米";
                    switch(SketchUtils.getIntDefault(session.getDocument().getPaintStyle(), 20, 3)){
                        case 1:
                            unit = "厘米";
                            break;
                        case 2:
                            unit = "英寸";
                            break;
                        default:
                            unit = "像素";
                    }
                    unitLabel.setText(unit);
                    value = FormulaUtil.toDisplayLength(SketchUtils.fromDocumentUnits((float) value), session.getDocument().getPaintStyle());
            }
            valueField.setValue(value);
            // 选择文本框中的内容
            SwingUtilities.invokeLater(this);
            valueField.selectAll();
        }
    }

    /**
     * 释放组件
     */
    public void dispose(){
        // Only drops the control references, so calling `refreshState` or `saveSettings`
        // afterwards would fail.
        unitCombo = null;
        originalTagCheckBox = null;
        noTagCheckBox = null;
        currentTagCheckBox = null;
        tagGroup = null;
        valueField = null;
        unitLabel = null;
        unitNames = null;
    }

    /**
     * 保存设置
     */
    public void saveSettings(){
        // A changed precision index sets the scaling flag before it is stored, while the handle
        // index is always written.
        int rotation = unitCombo.getSelectedIndex();
        if(rotation != settings.getRotation()){
            settings.setScaling(true);
            settings.setRotation(rotation);
        }
        settings.setHandleIndex(tagGroup.getSelectedIndex());
        if(mode == 458752){
            // The value is narrowed to float and compared with the stored scale, and only a
            // difference sets the translating flag and stores it.
            float scale = (float)valueField.getValue();
            if(scale != settings.getScale()){
                settings.setTranslating(true);
                settings.setScale(scale);
            }
        }
    }

    public int getPanelHeight() {
        return height;
    }

    public int getPanelWidth() {
        return width;
    }

    /**
     * 设置标签选择项
     * @param index 选中项的索引
     */
    public void setTagSelection(int index){
        tagGroup.setSelectedIndex(index);
    }

    /**
     * Runs on the event thread through the `invokeLater` call in `refreshState`.
     */
    public void run() {
        valueField.requestFocus();
    }
}
