/*
 * Builds a panel of new-animation settings: a continuous/discrete radio pair and five numeric
 * spinners, all backed by a BorderSettings object. The constructor lays out the controls from
 * measured label widths and then loads the stored values. saveSettings always writes the radio
 * choice. Each numeric value is written only when it differs from the stored one, and the matching
 * boolean flag (left, top, right, bottom, centered) is set at the same time. The stored fields map
 * as spacing to speed, width to step, height to range start, radius to range end and angle to
 * keyboard step.
 */
package emo.sketchapp.animation;

import emo.ebeans.Theme;
import emo.ebeans.ComponentOwner;
import emo.ebeans.BasePanel;
import emo.ebeans.SkinRadioButton;
import emo.ebeans.BaseDialog;
import emo.ebeans.TextLabel;
import emo.ebeans.AngleDial;
import emo.sketchapp.model.attribute.BorderSettings;
import emo.common.event.listener.FontChangeListener;
import emo.text.font.FontInfo;
import emo.text.font.FontFactory;

/**
 * 新建动画存储特征对话框
 */
public class AnimationDialog extends BasePanel{
    //父对话框
    private BaseDialog parent;

    /**
     * This is read by loadSettings during construction and written by saveSettings; dispose clears
     * it, so saveSettings must come first.
     */
    private BorderSettings settings;
    private int pageCount;
    private FontChangeListener context;

    //对话框宽度(只读)
    private int dialogWidth;
    //对话框高度(只读)
    private int dialogHeight;

    private SkinRadioButton continuousCheck;
    private SkinRadioButton discreteCheck;
    private ComponentOwner typeGroup;
    
    private AngleDial speedSpinner;
    private AngleDial stepSpinner;
    private AngleDial rangeFromSpinner;
    private AngleDial rangeToSpinner;
    private AngleDial keyStepSpinner;

    /**
     * 构造函数
     * @param parent parent frame
     * @param settings borderSetting to be saved
     * @param pageCount the number of pages
     * @param context the font changed event listener
     */
    public AnimationDialog(BaseDialog parent, BorderSettings settings, int pageCount, FontChangeListener context) {
        super();
        this.parent = parent;
        this.settings = settings;
        this.pageCount = pageCount;

        buildUi();
    }

    /**
     *        对话框UI界面
     */
    public void buildUi() {
        //对话框的宽度
        this.dialogWidth = 362;

        // The dialog font's metrics measure each caption, so every following control starts just
        // past the text before it.
        FontInfo f = (FontInfo) FontFactory.getFontMetrics(Theme.DIALOG_FONT);
		BasePanel labelPanel =new BasePanel("新建动画", 346, 104);
	    labelPanel.setTitleMode('N');
	    labelPanel.added(this, 6, 0);
		// The three rows share a 24 px left margin and sit 26 px apart at y 20, 46 and 72.
		int x1 = 24;
		int x2 = 24;
		int x3=24;
		int y1 = 20;
		int y2 = 46;
		int y3 = 72;
        TextLabel frameTypeLabel = new TextLabel("变化: "); 
        frameTypeLabel.placeIn(this, x1, y1);
		int l1 = f.stringWidth("变化: ");
		
		x1 += l1 + 8;
		this.continuousCheck = new SkinRadioButton("连续(C)", true, 'C');
		this.continuousCheck.placeIn(this, x1, y1);
		
		
		l1=f.stringWidth("连续(C)");
		// The second radio starts 20 + caption width + 40 past the first one's start; for example,
		// a 40 px caption moves it 100 px right.
		x1+=20+l1+40;
		this.discreteCheck = new SkinRadioButton("不连续(N)", false, 'N');
		this.discreteCheck.placeIn(this, x1, y1);
		
		// The add order gives continuous index 0 and discrete index 1, which loadSettings and
		// saveSettings rely on.
		this.typeGroup = new ComponentOwner();
        this.typeGroup.addButton(this.continuousCheck);
        this.typeGroup.addButton(this.discreteCheck);
		
		speedSpinner = new AngleDial(1.0, 0.1, 70, 2, null, null);
		speedSpinner.setLimit(1.0, 100.0, true, false, 1.0);
		speedSpinner.enableCheck();
		speedSpinner.updateDisplay();
		// The label width plus 3 is passed as the label's space, so the spinner begins 3 px after
		// its caption.
		speedSpinner.placeIn(this, x2, y2, new TextLabel("速度(B):", 'B'), f.stringWidth("速度(B):") + 3, parent);
        // The advance covers the caption, its 3 px gap, the 70 passed to the spinner constructor
        // and another 3 px, which places the unit label right after the spinner.
        x2 += f.stringWidth("速度(B):") + 3 + 70 + 3;
		TextLabel speedLabel = new TextLabel("单位"); 
        speedLabel.placeIn(this, x2, y2);

		int l2 = f.stringWidth("单位");
		// An extra 6 + 18 px separates the unit label from the next caption.
		x2 += l2 + 6 + 18;
        stepSpinner = new AngleDial(1.0, 0.5, 70, 2, null, null);
        stepSpinner.setLimit(1.0, 100.0, true, false, 1.0);
        stepSpinner.enableCheck();
        stepSpinner.updateDisplay();
        stepSpinner.placeIn(this, x2, y2, new TextLabel("每(P)", 'P'), f.stringWidth("每(P)") + 3, parent);
        x2 += f.stringWidth("每(P)") + 3 + 70 + 3;
        TextLabel speedLabel2 = new TextLabel("秒"); 
        speedLabel2.placeIn(this, x2, y2);

        // The range spinners start at -100 and 100 and are given the wider ±10000 limits, while
        // speed and step are given 1 and 100.
        rangeFromSpinner = new AngleDial(-100.0, 0.1, 70, 2, null, null);
        rangeFromSpinner.setLimit(-10000.0, 10000.0, true, false, -100.0);
        rangeFromSpinner.enableCheck();
        rangeFromSpinner.updateDisplay();
        rangeFromSpinner.placeIn(this, x3, y3, new TextLabel("范围(D):", 'D'), f.stringWidth("范围(D):") + 3, parent);
        // An 8 px gap here, plus the 8 px caption offset below, separates the start spinner from
        // the end spinner.
        x3 += f.stringWidth("范围(D):") + 3 + 70 + 8;

        rangeToSpinner = new AngleDial(100.0, 0.1, 70, 2, null, null);
        rangeToSpinner.setLimit(-10000.0, 10000.0, true, false, 100.0);
        rangeToSpinner.enableCheck();
        rangeToSpinner.updateDisplay();
        rangeToSpinner.placeIn(this, x3, y3, new TextLabel("到(T)", 'T'), f.stringWidth("到(T)") + 8, parent);

		x3 = 24;
		// The keyboard-step row goes to 72 + 36 = 108, a wider gap than the 26 px spacing of the
		// rows above.
		y3 = y3 + 36;
        keyStepSpinner = new AngleDial(1.0, 1.0, 70, 2, null, null);
        keyStepSpinner.setLimit(-100.0, 100.0, true, false, 1.0);
        keyStepSpinner.enableCheck();
        keyStepSpinner.updateDisplay();
        keyStepSpinner.placeIn(this, x3, y3, new TextLabel("键盘调节(+/-)(K):", 'K'), f.stringWidth("键盘调节(+/-)(K):")+16, parent);
        x3 += f.stringWidth("键盘调节(+/-)(K):")+16+70+3;
		TextLabel speedLabel3 = new TextLabel("单位"); 
        speedLabel3.placeIn(this, x3, y3);
        //set the dialog's height to the corresponding value
        dialogHeight = 176;

        loadSettings();
    }

    /**
     * 将文件的信息反馈到对话框中
     */
    private void loadSettings() {
        // True reset selects index 0 (continuous), and false selects index 1 (discrete).
        this.typeGroup.setSelectedIndex(this.settings.isReset() ? 0 : 1);
		
        this.speedSpinner.setValue(this.settings.getSpacing());
		this.stepSpinner.setValue(this.settings.getWidth());

        this.rangeFromSpinner.setValue(this.settings.getHeight());
        this.rangeToSpinner.setValue(this.settings.getRadius());
        this.keyStepSpinner.setValue(this.settings.getAngle());
    }

	/**
     * 把对话框中的信息存储为属性
     */
    public void saveSettings() {
        // The choice is written unconditionally, unlike the numeric values below.
        this.settings.setReset(this.typeGroup.getSelectedIndex() == 0);

        // The spinner value is narrowed to float before the comparison, so an untouched value
        // equal to the stored one leaves both the value and its flag alone. Flags are only ever
        // set true here, so flags set on earlier saves stay set.
        float temp = (float)this.speedSpinner.getValue();
        if (temp != this.settings.getSpacing()) {
            this.settings.setLeft(true);
            this.settings.setSpacing(temp);
        }
 		
        temp = (float)this.stepSpinner.getValue();
        if (temp != this.settings.getWidth()) {
            this.settings.setTop(true);
            this.settings.setWidth(temp);
        }

        temp = (float)this.rangeFromSpinner.getValue();
        if (temp != this.settings.getHeight()) {
            this.settings.setRight(true);
            this.settings.setHeight(temp);
        }

        temp = (float)this.rangeToSpinner.getValue();
        if (temp != this.settings.getRadius()) {
            this.settings.setBottom(true);
            this.settings.setRadius(temp);
        }

        temp = (float)this.keyStepSpinner.getValue();
        if (temp != this.settings.getAngle()) {
            this.settings.setCentered(true);
            this.settings.setAngle(temp);
        }
    }

    public void dispose(){
        settings = null;
    }

	 /**
     * 得到对话框高度
     */
	public int getDialogHeight(){
		return dialogHeight;
	}

	/**
     * 得到对话框宽度
     */
	public int getDialogWidth(){
		return dialogWidth;
	}
}
