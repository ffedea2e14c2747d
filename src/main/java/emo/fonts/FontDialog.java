/*
 * Shows a font settings dialog that edits one ElementStyle through a font tab and, in most modes,
 * a character spacing tab, then passes the result to a FontChangeListener. Every constructor
 * stores its arguments and calls initDialog. initDialog titles the window by mode, builds the
 * buttons and tabs, loads values into the first tab shown and, if asked, shows the dialog. The
 * static currentTab and dialogBounds are shared by all instances, so the tab left open and the
 * stored bounds carry over to the next dialog. Tab panels are built lazily, and a panel's
 * component count tells whether it was built before it is checked, applied or released.
 */
package emo.fonts;

import emo.chart.model.ChartInfo;
import emo.ebeans.BaseDialog;
import emo.ebeans.MnemonicButton;
import emo.ebeans.TabbedPane;
import emo.calc.settings.CalcSettings;
import emo.system.ControlSystem;
import emo.system.MessageBox;
import emo.app.AppContext;
import emo.doc.core.FontQuery;
import emo.common.event.listener.FontChangeListener;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 字体对话框类
 */
public class FontDialog extends BaseDialog
implements ChangeListener, ActionListener
{
	// 是否立即显示对话框
	private boolean showOnInit = true;

	// 字体改变的监听器
	private FontChangeListener listener;
	// 是否使用图表信息
	private boolean useChartInfo;
	// 只读
	private boolean readOnly;
	//图表信息
	private ChartInfo chartInfo;
	// 单元格的数据对象
	private ElementStyle cellData;
	// 字体模式
	private int mode;
	// 是否重新设置当前选项卡显示项
	private boolean resetTab;
	// 是否是查找
	private boolean findMode;
	// 默认按钮
	private MnemonicButton defaultButton;
	// 选项卡
	private TabbedPane tabPane;
	// 字体面板
	private FontPanel fontPanel;

	/**
	 * Stays null in modes 7, 8, 11, 12, 13, 17 and 19, where no spacing tab is added; every use
	 * either checks for null or runs only when the tab exists.
	 */
	private SpacingPanel spacingPanel;
	
	/**
	 * Set while stateChanged forces the selection back to a tab that failed validation, so the
	 * change event raised by that call skips validation and lazy building.
	 */
	private boolean adjusting;
	
	/**
	 * Static index of the selected tab (0 font, 1 spacing), kept across dialogs; it is reset to 0
	 * when resetTab is set or the spacing tab is missing or disabled.
	 */
	private static int currentTab;

	private static final long serialVersionUID = 1L;

	/**
	 * Static value handed to BaseDialog.init and replaced by its result, so every instance reads
	 * what the previous one stored.
	 */
	private static int dialogBounds;

	/**
	 * The chain from the Frame constructors without ChartInfo passes -1; other constructors leave
	 * it at 0. Only the mode 15 title reads it.
	 */
	private int dialogType;

    public FontDialog(Frame parent, boolean modal, Object data, int mode, FontChangeListener listener) {
    	this(parent, modal, data, mode, listener, false);
    }

    public FontDialog(Frame parent, boolean modal, Object data, int mode, FontChangeListener listener, boolean resetTab) {
    	this(parent, modal, data, mode, listener, resetTab, true);
    }

    public FontDialog(Frame parent, boolean modal, Object data, int mode, FontChangeListener listener, boolean resetTab, boolean showOnInit) {
    	this(parent, modal, data, mode, listener, resetTab, showOnInit, -1);
    }

    /**
     * A null data is replaced by new ElementStyle(true), and any non-null data must be an
     * ElementStyle or the cast throws.
     */
    public FontDialog(Frame parent, boolean modal, Object data, int mode, FontChangeListener listener, boolean resetTab, boolean showOnInit, int dialogType) {
        super(parent, modal);
        this.mode = mode;
        this.showOnInit = showOnInit;
        this.resetTab = resetTab;
        if (data == null) {
        	data = new ElementStyle(true);
        }
        this.cellData = (ElementStyle) data;
        this.listener = listener;
        useChartInfo = false;
        this.dialogType = dialogType;
        initDialog();
    }

    public FontDialog(BaseDialog parent, boolean modal, Object data, int mode, FontChangeListener listener) {
        super(parent, modal);
        this.mode = mode;
        if (data == null) {
        	data = new ElementStyle(true);
        }
        this.cellData = (ElementStyle) data;
        this.listener = listener;
        useChartInfo = false;
        initDialog();
    }

    public FontDialog(BaseDialog parent, boolean modal, Object data, int mode, FontChangeListener listener, boolean findMode) {
        super(parent, modal);
        this.findMode = findMode;
        this.mode = mode;
        if (data == null) {
        	data = new ElementStyle(true);
        }
        this.cellData = (ElementStyle) data;
        this.listener = listener;
        useChartInfo = false;
        initDialog();
    }

    // 使用图表信息的构造函数
    public FontDialog(BaseDialog parent, boolean modal, Object data, int mode, FontChangeListener listener, ChartInfo chartInfo) {
    	this(parent, modal, data, mode, listener, chartInfo, 0);
    }

    public FontDialog(BaseDialog parent, boolean modal, Object data, int mode, FontChangeListener listener, ChartInfo chartInfo, int resetTab) {
        super(parent, modal);
        this.mode = mode;
        // Only the value 1 turns resetTab on; the ChartInfo constructors without this argument
        // pass 0.
        this.resetTab = resetTab == 1;
        this.chartInfo = chartInfo;
        if (data == null) {
        	data = new ElementStyle(true);
        }
        this.cellData = (ElementStyle) data;
        this.useChartInfo = true;
        this.listener = listener;
        initDialog();
    }

    // 使用图表信息的构造函数
    public FontDialog(Frame frame, boolean modal, Object data, int mode, FontChangeListener listener, ChartInfo chartInfo) {
    	this(frame, modal, data, mode, listener, chartInfo, 0);
    }

    public FontDialog(Frame frame, boolean modal, Object data, int mode, FontChangeListener listener, ChartInfo chartInfo, int resetTab) {
        super(frame, modal);
        this.mode = mode;
        this.resetTab = resetTab == 1;
        this.chartInfo = chartInfo;
        this.cellData = (ElementStyle) data;
        this.useChartInfo = true;
        this.listener = listener;
        initDialog();
    }
    // 是否只读
    public FontDialog(Frame parent, boolean modal, Object data, int mode, FontChangeListener listener, ChartInfo chartInfo, boolean readOnly) {
        super(parent, modal);
        // readOnly disables the default button and stops OK from notifying the listener.
        this.readOnly = readOnly;
        this.mode = mode;
        this.chartInfo = chartInfo;
        this.cellData = (ElementStyle) data;
        useChartInfo = true;
        this.listener = listener;
        initDialog();
    }
    /**
     * 初始化对话框
     */
    private void initDialog() {
    	// 设置对话框的标题
        if (mode == 3 || mode == 13) {
            setTitle(findMode?"查找字体":"替换字体");
        }
        else if(mode == 12)
        	setTitle("字体条件");
        else if (mode == 15) {
        	// In mode 15, dialogType picks one of three specific titles, and any other value,
        	// including the defaults -1 and 0, gets the fourth.
        	if(dialogType == 7)
        		setTitle("图表标题格式");
        	else if(dialogType == 9 || dialogType == 8 || dialogType == 23){
        		setTitle("坐标轴标题格式");
        	}
        	else if(dialogType == 15 || dialogType == 16 || dialogType == 25 || dialogType == 24){
        		setTitle("坐标轴刻度标题格式");
        	}else{
        		setTitle("设置数据标志格式");
        	}
        }
        else {
        	setTitle("字体");
        }

    	// Clearing currentTab before buildComponents makes the font tab the one selected and
    	// initialized.
    	if (resetTab) currentTab = 0;

        // 创建各个组件
        buildComponents();

    	// Only the tab shown first gets its values loaded here; buildComponents has already forced
    	// currentTab to 0 when no usable spacing tab exists.
    	if (currentTab == 0) {
        	// 初始化选项卡
        	fontPanel.initValues(resetTab);
    	} else {
    		spacingPanel.initValues();
    	}

        // With showOnInit false, the caller must show the dialog itself.
        if (showOnInit)  show();
    }

    /**
     * 设置当前默认显示的选项卡
     */
    public static void setCurrentTab(int tab) {
    	// Takes effect on the next dialog built, unless that dialog resets the tab or has no
    	// usable spacing tab.
    	currentTab = tab;
    }

    /**
     * 创建各个组件
     */
    private void buildComponents() {
    	// Base height 418 grows by 54 to 472 when CalcSettings mode is 1 or 2 and the dialog mode
    	// is not 10, 11, 12 or 17. Buttons sit 22 pixels above the bottom, for example at y 450
    	// for a height of 472, and the tab pane is height - 26 tall.
    	int height = 418;
    	if ((CalcSettings.getMode() == 1 || CalcSettings.getMode() == 2)) {
		    if (mode != 10 && mode != 11 && mode != 17 && mode != 12) height += 54;
		}

    	okButton = new MnemonicButton("确定", mainPanel, 255, height - 22, this);
        okButton.addActionListener(this);

        cancelButton = new MnemonicButton("取消", mainPanel, 336, height - 22, this);

        defaultButton = new MnemonicButton("默认(D)...", 'D', mainPanel, 0, height - 22, this);

        // Modes 0, 14 and 19 still reach the fallback branch below, so their hidden button gets
        // the listener.
        if (mode == 14 || mode == 0 || mode == 19) {
        	defaultButton.setVisible(false);
        }
        if (mode == 2 || mode == 3 ||
                mode == 4 || mode == 5 ||
                mode == 16 || mode == 7 ||
                mode == 9 || mode == 10 ||
                mode == 17 || mode == 11 ||
                mode == 15 || readOnly) {
        	// No action listener is attached in this branch, so a button disabled here never
        	// reaches actionPerformed.
        	defaultButton.setEnabled(false);
        }
    	else if (mode == 12 || mode == 13) {
    		defaultButton.addActionListener(this);
    		// In modes 12 and 13 the button clears the fields instead of applying defaults.
    		defaultButton.setText("清除(R)");
    		defaultButton.setMnemonic('R');
    	}
    	else {
    		defaultButton.addActionListener(this);
    		// Disabled whenever the current app type differs from ControlSystem.mainAppType,
    		// though the listener is already attached.
    		if (ControlSystem.mainAppType != ControlSystem.getAppType()) {
        		defaultButton.setEnabled(false);
        	}
    	}
    	
    	// Runs after the listener was attached; it disables the button in mode 1 when FontQuery
    	// reports type 4 for the active editor.
    	if(mode == 1 && FontQuery.getType(AppContext.getInstance().getActiveEditor()) == 4){
    		defaultButton.setEnabled(false);
    	}

        tabPane = new TabbedPane();
        tabPane.setDoubleBuffered(true);
        tabPane.setBounds(0, 0, 410, height - 22 - 4);
        mainPanel.add(tabPane);
        // chartInfo reaches FontPanel only when a chart constructor set useChartInfo.
        if (useChartInfo) {
        	fontPanel = new FontPanel(this, cellData, mode, chartInfo);
        }
        else {
        	fontPanel = new FontPanel(this, cellData, mode);
        }
        tabPane.addTab("字体", fontPanel);
        if (mode != 7 && mode != 12 && mode != 13 && mode != 11 &&
				mode != 17 && mode != 8 && mode != 19) {
	        spacingPanel = new SpacingPanel(this, cellData, mode, chartInfo);
			tabPane.addTab("字符间距", spacingPanel);
			// Disabled in modes 0, 10, 14 and 15; OK checks isEnabledAt(1), so a disabled spacing
			// tab is never validated or applied.
			tabPane.setEnabledAt(tabPane.indexOfTab("字符间距"), !(mode == 0 ||
					mode == 15 || mode == 10 || mode == 14));
	        // The change listener is registered only where the spacing tab exists, so stateChanged
	        // can use spacingPanel without a null check.
	        tabPane.addChangeListener(this);
	        spacingPanel.setSpacing(cellData.getSpacing());
		}

        // Forcing index 0 keeps a static index of 1 from selecting a missing or disabled tab.
        if (spacingPanel == null ||
				mode == 0 || mode == 10 || mode == 14 || mode == 15) {
			currentTab = 0;
		}
        tabPane.setSelectedIndex(currentTab);

        // 初始化选项卡
        initTab(currentTab);

        // 改变Dialog的大小及位置
        dialogBounds = init(dialogBounds, 410, height);

    }

    // 初始化
    private void initTab(int lastIndex) {
    	// Builds a panel's controls the first time its tab is shown, with an empty panel meaning
    	// unbuilt; indexes other than 0 and 1 do nothing.
    	if (lastIndex == 0 && fontPanel.getComponentCount() == 0) {
    		fontPanel.initComponents();
    	} else if (lastIndex == 1 && spacingPanel.getComponentCount() == 0) {
    		spacingPanel.initComponents();
    	}
    }

    /**
     * 选项卡改变的响应事件
     */
    @Override
	public void stateChanged(ChangeEvent e) {
    	// The selection has already changed while currentTab still holds the tab being left, so
    	// validation checks the old tab.
    	if (e.getSource() == tabPane) {
    		if (!adjusting) {
	    		if (currentTab == 0) {
	    			// 检测上一个选项卡
		    		if (fontPanel.hasInvalidName() || fontPanel.hasInvalidSize()) {
		            	// Re-selecting the old tab raises a nested stateChanged; the flag makes
		            	// that call skip validation and only resync currentTab and the preview.
		            	adjusting = true;
		    			tabPane.setSelectedIndex(currentTab);
		            	adjusting = false;
		            	return;
		            }
	    		} else if (currentTab == 1 && spacingPanel.getComponentCount() > 0) {
	            	// The spacing tab is validated only if its controls were built.
	            	if (!spacingPanel.isSpacingValid()||!spacingPanel.isPositionValid()) {
	                	adjusting = true;
	                	tabPane.setSelectedIndex(currentTab);
	                	adjusting = false;
	                	return;
	                }
	    		}

	    		// 初始化选项卡
	    		initTab(tabPane.getSelectedIndex());
    		}

    		// After a change, the preview of the newly shown tab is pointed at the shared
    		// cellData.
    		currentTab = tabPane.getSelectedIndex();
    		if (currentTab == 1) {//选择了字符间距，应该同步字符间距对象
    			spacingPanel.setSpacing(cellData.getSpacing());
    			spacingPanel.preview.setElementStyle(cellData);
    		}
    		else //选择了字体对象
    		    fontPanel.preview.setElementStyle(cellData);
    	}
    }

    /**
     * 按钮事件的响应
     */
    @Override
	public void actionPerformed(ActionEvent e) {
    	Object obj = e.getSource();
    	// 点击默认按钮的响应
    	if (obj == defaultButton) {
    		// The clear action applies font values and stops if the name selector is invalid. It
    		// then resets the controls and previews a default style with empty font names, leaving
    		// the dialog open without notifying the listener.
    		if(mode == 12 || mode == 13){
    			fontPanel.applyValues();
               if(!fontPanel.getNameSelector().isValid())
             	  return;
               fontPanel.resetControls();
               fontPanel.getNameSelector().clearSelection();
               fontPanel.getNameSelector().resetText();
               ElementStyle defCellData = ElementStyle.createDefault();
               defCellData.clear();
               defCellData.setFontName("");
               defCellData.setEastAsianFontName("");
               defCellData.setComplexFontName("");
               fontPanel.preview.setElementStyle(defCellData);
               fontPanel.repaint();
    			return ;
    		}
    		// Only the current tab is validated here, unlike OK, which validates every built
    		// panel.
    		if (currentTab == 0) {
    			// 检测上一个选项
    			if (fontPanel.hasInvalidName() || fontPanel.hasInvalidSize() ||
    					fontPanel.hasInvalidStyle()||fontPanel.hasInvalidEffect())
    				return;
    		} else if (currentTab == 1) {
            	if (!spacingPanel.isSpacingValid()||!spacingPanel.isPositionValid())
	                return;
    		}

    		// Values from every built panel are applied, whichever tab is showing.
    		if (fontPanel != null && fontPanel.getComponentCount() > 0) {
    			fontPanel.applyValues();
    		}
    		if (spacingPanel != null && spacingPanel.getComponentCount() > 0) {
    			spacingPanel.applyValues();
    		}

            // 是否设置字体为默认格式
            int tname = 0;
            // In mode 1 the user must confirm, and the dialog stays open unless showConfirm
            // returns 0.
            if (mode == 1) {
                String description = "\u202a" + FontList.getFontDescription(tname, cellData);
                if (MessageBox.showConfirm(this, "q50184", description, "") != 0) {
                	return;
                }
            }

            // The listener gets 1 as the last argument here, while OK passes 0.
            close();
            // 字体改变的事件
            listener.handleDialogResult(cellData, 1, 1 );
    	}
    	// 点击确定按钮的响应
    	else if (obj == okButton) {
    		// An invalid field on either built panel cancels OK before anything is closed.
    		if (fontPanel != null && fontPanel.getComponentCount() > 0) {
    			if (fontPanel.hasInvalidSize()||
    					fontPanel.hasInvalidName() || fontPanel.hasInvalidStyle()||
    					fontPanel.hasInvalidEffect()) return;
        		fontPanel.applyValues();
    		}
    		if (spacingPanel != null && spacingPanel.getComponentCount() > 0 && tabPane.isEnabledAt(1)) {
            	if (!spacingPanel.isSpacingValid()||!spacingPanel.isPositionValid()) return;
        		spacingPanel.applyValues();
    		}

    		close();
    		// close runs first, so mode 7 and read-only dialogs close without notifying the
    		// listener.
    		if(mode == 7 || readOnly)
    			return ;
    		// 字体改变的事件
			listener.handleDialogResult(cellData, 1, 0);
    	}
    }
    /**
     * 获得字体设置对象
     */
    public ElementStyle getCellData() {
    	// Returns null once extraAction has run.
    	return cellData;
    }
    // 释放资源
    @Override
    protected void extraAction()
    {
    	// Detaches this dialog from its controls, releases only the panels that were built, and
    	// drops references so later getters return null.
    	tabPane.removeChangeListener(this);
    	defaultButton.removeActionListener(this);
    	okButton.removeActionListener(this);
    	tabPane.setAutoscrolls( false );

        if (fontPanel != null && fontPanel.getComponentCount() > 0) {
        	fontPanel.release();
        }
        fontPanel = null;
        if (spacingPanel != null && spacingPanel.getComponentCount() > 0) {
        	spacingPanel.release();
        }
        spacingPanel = null;
        chartInfo = null;
        cellData = null;
        tabPane = null;
        defaultButton = null;
    }

    /**
	 * 获取字符间距面板
	 */
	public SpacingPanel getSpacingPanel() {
		return spacingPanel;
	}
}
