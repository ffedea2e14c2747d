/*
 * Builds a fixed-layout options panel with three mutually exclusive action radio buttons and two
 * checkboxes, all backed by one ToolFlags object. The constructor lays out the controls and then
 * loads the current ToolFlags values into them, and saveSettings writes the controls back. The
 * selected radio index maps to getCount/setCount, the select-after checkbox to the modified flag
 * and the fade checkbox to the locked flag. The width and height getters return fixed numbers that
 * the hosting dialog can size itself by. saveSettings must run before dispose, because dispose
 * drops the control references it reads.
 */
package emo.sketchapp.animation;

import emo.ebeans.Theme;
import emo.ebeans.ComponentOwner;
import emo.ebeans.CheckBox;
import emo.ebeans.BasePanel;
import emo.ebeans.SkinRadioButton;
import emo.ebeans.BaseDialog;
import emo.sketchapp.model.attribute.ToolFlags;
import emo.common.event.listener.FontChangeListener;
import emo.text.font.FontInfo;
import emo.text.font.FontFactory;

import javax.swing.BorderFactory;

/**
 * 动作选项对话框
 */
public class ActionOptionsDialog extends BasePanel {
    private BaseDialog parent;
    private ToolFlags settings;
    private int pageCount;
    private FontChangeListener context;

    private int dialogWidth;
    private int dialogHeight;

    private SkinRadioButton showAllCheck;
    private SkinRadioButton hideAllCheck;
    private SkinRadioButton toggleCheck;
    private ComponentOwner actionGroup;
    private CheckBox selectAfterCheck;
    private CheckBox fadeCheck;

    public ActionOptionsDialog(BaseDialog parent, ToolFlags settings, int pageCount, FontChangeListener context) {
        super();
        this.parent = parent;
        this.settings = settings;
        this.pageCount = pageCount;
        this.context = context;

        buildUi();
    }

    private void buildUi() {
        // The 346-wide boxes placed at x=6 end at 352, which leaves a 10 px margin inside this 362
        // width.
        this.dialogWidth = 362;

        FontInfo f = (FontInfo) FontFactory.getFontMetrics(Theme.DIALOG_FONT);
        int x = 6;
        int y = 0;
        // The radios are placed on this panel, not inside the group box, so their coordinates are
        // relative to this panel and sit 26 px apart at y 20, 46 and 72 within the 98-high box.
        BasePanel groupPanel = new BasePanel("动作:", 346, 98);
        groupPanel.setTitleMode('N');
        groupPanel.added(this, x, y);

        x = 64;
        y = 20;
        this.showAllCheck = new SkinRadioButton("总是显示对象(S)", false, 'S');
        this.showAllCheck.placeIn(this, x, y);

        y += 26;
        this.hideAllCheck = new SkinRadioButton("总是隐藏对象(H)", false, 'H');
        this.hideAllCheck.placeIn(this, x, y);

        y += 26;
        this.toggleCheck = new SkinRadioButton("切换显示/隐藏(T)", true, 'T');
        this.toggleCheck.placeIn(this, x, y);

        // The group makes the radios exclusive, and the order they are added gives their indices:
        // 0 show, 1 hide, 2 toggle. These are the values exchanged with the ToolFlags count, and
        // loadSettings replaces the default toggle selection.
        this.actionGroup = new ComponentOwner();
        this.actionGroup.addButton(this.showAllCheck);
        this.actionGroup.addButton(this.hideAllCheck);
        this.actionGroup.addButton(this.toggleCheck);

        x = 6;
        // The second box starts at 102, 4 px below the first box, which ends at 0 + 98.
        y = 102;
        BasePanel optionsPanel = new BasePanel("", 346, 80);
        optionsPanel.setBorder(BorderFactory.createEtchedBorder());
        optionsPanel.added(this, x, y);

        x = 64;
        y = 122;
        this.selectAfterCheck = new CheckBox("显示后选中对象(O)", true, 'O');
        this.selectAfterCheck.placeIn(this, x, y);
        y += 26;
        this.fadeCheck = new CheckBox("使用淡入淡出效果(F)", true, 'F');
        this.fadeCheck.placeIn(this, x, y);

        // The second box ends at 102 + 80 = 182, so 185 leaves a 3 px bottom margin.
        dialogHeight = 185;
        loadSettings();
    }

    private void loadSettings() {
        int status = this.settings.getCount();
        this.actionGroup.setSelectedIndex(status);

        boolean isChecked = this.settings.isModified();
        this.selectAfterCheck.setSelected(isChecked);

        isChecked = this.settings.isLocked();
        this.fadeCheck.setSelected(isChecked);
    }

    public void saveSettings() {
        int status = this.actionGroup.getSelectedIndex();
        this.settings.setCount(status);

        boolean isChecked = this.selectAfterCheck.isSelected();
        this.settings.setModified(isChecked);

        isChecked = this.fadeCheck.isSelected();
        this.settings.setLocked(isChecked);
    }

    public void dispose() {
        this.showAllCheck = null;
        this.hideAllCheck = null;
        this.toggleCheck = null;
        this.actionGroup = null;
        this.selectAfterCheck = null;
        this.fadeCheck = null;
    }

	public int getDialogHeight() {
		return this.dialogHeight;
	}

	public int getDialogWidth() {
		return this.dialogWidth;
	}
}
