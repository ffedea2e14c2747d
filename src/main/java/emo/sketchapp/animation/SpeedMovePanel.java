/*
 * Edits two fields of a `DisplayState`: a speed choice from a four-entry combo, kept in the scale
 * field, and a move behaviour from a two-button radio group, kept in the offset field. `buildUi`
 * lays the controls out at fixed pixel positions and then calls `refreshState` to load both
 * indexes. `saveSettings` writes both back unconditionally.
 */
package emo.sketchapp.animation;

import emo.ebeans.BaseDialog;
import emo.ebeans.BasePanel;
import emo.ebeans.ComboChooser;
import emo.ebeans.ComponentOwner;
import emo.ebeans.SkinRadioButton;
import emo.ebeans.TextLabel;
import emo.ebeans.Theme;
import emo.sketchapp.model.attribute.DisplayState;
import emo.common.event.listener.FontChangeListener;
import emo.text.font.FontInfo;
import emo.text.font.FontFactory;

import javax.swing.BorderFactory;

/**
 * 移动速度与移动行为设置面板
 */
public class SpeedMovePanel extends BasePanel {
    /**
     * 当前所属的对话框
     */
    private BaseDialog parent;
    /** 显示属性 */
    private DisplayState settings;
    /** 链接类型 */
    private int mode;
    /** 字体改变监听器 */
    private FontChangeListener frame;
    /**
     * 面板的大小
     */
    private int width, height;

    /**
     * Its selected index, 0 to 3 for the four speed names, is what gets stored as the scale.
     */
    private ComboChooser speedCombo;
    private Object[] speedNames = {"慢速","中速","快速","高速"};
    private SkinRadioButton followCheckBox;
    private SkinRadioButton returnCheckBox;
    private ComponentOwner moveGroup;

    public SpeedMovePanel(BaseDialog parent,
            DisplayState settings,
            int mode,
            FontChangeListener frame){
        this.parent = parent;
        this.settings = settings;
        this.mode = mode;
        this.frame = frame;
        buildUi();
    }

    /**
     * 构造链接界面
     */
    private void buildUi() {
        width = 362;

        FontInfo f = (FontInfo)FontFactory.getFontMetrics(Theme.DEFAULT_FONT); // 获取默认字体
        int x = 6, y = 0;
        BasePanel speedPanel = new BasePanel("速度", 346, 50);
        speedPanel.setTitleMode('N');
        speedPanel.added(this, x, y);
        x += f.stringWidth("速度") + 3;
        // Centres the 90-pixel combo in the 362-pixel panel: (362 - 90) / 2 = 136.
        x = (width - 90) / 2;
        y += 20;
        // 初始化下拉组合框的选择项
        speedCombo = new ComboChooser(speedNames, 90);
        speedCombo.placeIn(this, x, y);
        // 初始化整行要素
        x = 6;
        y = 64;
        // An etched box at y = 64, 86 pixels tall, frames the prompt and both radio buttons placed
        // inside it.
        BasePanel movePanel = new BasePanel("", 346, 86);
        movePanel.setBorder(BorderFactory.createEtchedBorder());
        movePanel.added(this, x, y);
        // 设置移动行为的描述文本
        x = 24;
        y = 70;
        new TextLabel("如果指定点开始移动:").placeIn(this, x, y);
        x += 16;
        y += 26;
        followCheckBox = new SkinRadioButton("跟随移动到新的目的地(F)", true, 'F');
        followCheckBox.placeIn(this, x, y);
        y += 26;
        returnCheckBox = new SkinRadioButton("移动到初始的目的地(M)", false, 'M');
        returnCheckBox.placeIn(this, x, y);
        // 初始化移动单选按钮的组
        moveGroup = new ComponentOwner();
        moveGroup.addButton(followCheckBox);
        moveGroup.addButton(returnCheckBox);
        // 设置面板高度
        height = 157;
        refreshState(); // 刷新
    }

    /**
     * 刷新
     */
    private void refreshState(){
        speedCombo.setSelectedIndex(settings.getScale());
        moveGroup.setSelectedIndex(settings.getOffset());
    }

    /**
     * 保存设置
     */
    public void saveSettings(){
        // Both values are written every time, without the change check used in the other panels.
        settings.setScale(speedCombo.getSelectedIndex());
        settings.setOffset(moveGroup.getSelectedIndex());
    }

    /**
     * Only the settings reference is dropped, so `saveSettings` must run before `dispose`.
     */
    public void dispose(){
        settings = null;
    }

    public int getPanelHeight() {
        return height;
    }

    public int getPanelWidth() {
        return width;
    }
}
