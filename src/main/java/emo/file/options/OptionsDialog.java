/*
 * Hosts a tabbed set of preference panels and writes changed values back to CalcSettings when OK
 * is pressed. The constructor measures label widths, sizes the pane and creates the panel objects
 * that suit the mode, but a tab's controls are only built the first time it is shown; a panel with
 * zero components is treated as never opened, so it is neither saved nor released. The general
 * tab's controls, its snapshot fields and its key, change and action handling live in this class:
 * load methods copy stored values into fields, and the save methods compare each control against
 * its snapshot. Only differences are written, and they are mirrored to RemoteSettingsSync while a
 * macro is being recorded. Tab switches and OK both run checkTabSwitch, which can veto a switch by
 * clearing tabChangeAllowed and reselecting the previous tab.
 */
package emo.file.options;

import emo.sheet.view.TextTool;
import emo.common.MathConstants;
import emo.fonts.FontList;
import emo.common.dialog.DocumentFontsDialog;
import emo.ebeans.Theme;
import emo.ebeans.ComponentOwner;
import emo.ebeans.CheckBox;
import emo.ebeans.BasePanel;
import emo.ebeans.ComboChooser;
import emo.ebeans.MessageBar;
import emo.ebeans.ExtraActionHandler;
import emo.ebeans.SkinRadioButton;
import emo.ebeans.BaseDialog;
import emo.ebeans.TextLabel;
import emo.ebeans.KeyHandlerComponent;
import emo.ebeans.TextArea;
import emo.ebeans.MnemonicButton;
import emo.ebeans.TabbedPane;
import emo.ebeans.AngleDial;
import emo.graphics.objects.DrawingObject;
import emo.doc.AngleUnit;
import emo.app.AppContext;
import emo.common.BarKey;
import emo.calc.settings.CalcSettings;
import emo.macro.codegen.RemoteSettingsSync;
import emo.ss.edit.EditEvent;
import emo.ss.model.AttributeStore;
import emo.ss.model.Sheet;
import emo.system.ControlSystem;
import emo.system.StateDispatcher;
import emo.system.HelpTextResources;
import emo.system.MessageBox;
import emo.system.ButtonRegistry;
import emo.system.AppState;
import emo.system.DefaultStyles;
import emo.common.event.listener.FontChangeListener;
import emo.text.font.FontInfo;
import emo.text.font.FontSupport;
import emo.text.font.FontFactory;
import emo.chart.model.ChartObject;
import emo.chart.model.AttributeReader;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 选项设置对话框。标签页包括：常规、视图、编辑、打印、文件、修订、拼写和中文版式。
 * 标签页在首次显示时才构建和加载。
 */

public class OptionsDialog extends BaseDialog implements ChangeListener, ActionListener, KeyListener, ExtraActionHandler {
    /** 内容宽度 */
    protected static int contentWidth = 460;

    /** 标签区域的高度 */
    protected static int frameHeight = 465;

    /**
     * Left inset in pixels for controls inside a tab; most checkboxes, spinners and combos in the
     * general, recalc and chart tabs start at this x.
     */
    int margin = 16;

    /**
     * Width given to every MessageBar group frame, set in initLayout to contentWidth minus 8.
     */
    int groupWidth;

    /**
     * Width of the tabbed pane, set in initLayout to contentWidth plus 16; the OK and Cancel
     * positions are computed from it.
     */
    int dialogWidth;

    // 标签页索引
    public static final int TAB_GENERAL = 0;
    /**
     * Besides matching the insertion order of tabs in buildTabs, these constants are also compared
     * with mode, so TAB_GENERAL through TAB_PRINT (0 to 3) double as mode values in buildTabs,
     * loadValues, updateGeneralEnabled and the save methods.
     */
    public static final int TAB_VIEW = 1;
    public static final int TAB_EDIT = 2;
    public static final int TAB_PRINT = 3;
    public static final int TAB_FILE = 4;
    public static final int TAB_REVISE = 5;
    public static final int TAB_SPELL = 6;
    public static final int TAB_CHINESE = 7;

    /**
     * May be null. After OK it receives handleDialogResult(null, 37, 0), and it is also handed to
     * DocumentFontsDialog.
     */
    FontChangeListener listener;

    /**
     * Evaluated once, when the dialog object is created, from whether
     * StateDispatcher.currentHandler is set.
     */
    boolean hasDocument = StateDispatcher.currentHandler != null;

    /** 为 true 时视图标签页不可用 */
    boolean featureDisabled = ButtonRegistry.isAvailable(662);

    /** 对话框窗口句柄 */
    private static int windowHandle;

    /** 是否打开过在线升级选项对话框 */
    private boolean fontDialogOpened;

    boolean changed;

    /** 对话框模式，决定构建哪些标签页 */
    private int mode;

    /** 常规标签页 */
    private BasePanel generalPanel;

    /** 用户信息标签页 */
    private BasePanel userInfoPanel;

    /** 视图标签页 */
    private ViewTabPanel viewPanel;

    /** 编辑标签页 */
    private CellEditOptionsPanel editPanel;

    /** 打印标签页 */
    private PrintTabPanel printPanel;

    /** 全局标签页 */
    private BasePanel globalPanel;

    /** 重计算标签页 */
    private BasePanel recalcPanel;

    /** 图表标签页 */
    private BasePanel chartPanel;

    /** 文件标签页 */
    private SaveOptionsPanel filePanel;

    /** 独有标签页 */
    private ExtraTabPanel extraPanel;

    /** 工具标签页 */
    private ToolsTabPanel toolsPanel;

    /** 修订选项标签页 */
    private BasePanel revisePanel;

    /** 拼写选项 */
    private SpellTabPanel spellPanel;
    /**
     * The tabs containing the preference panels
     */
    private TabbedPane tabs;

    /**
     * Created only when mode is not -1 and then added as the eighth tab, index 7 (TAB_CHINESE).
     */
    private ChineseTabPanel chinesePanel;

    /**
     * 宏标签页
     */
    private MacroTabPanel macroPanel;

    /**
     * Its state is compared with r1c1Saved in applyAndClose; updateGeneralEnabled enables it only
     * in mode 0.
     */
    private CheckBox r1c1Checkbox;

    /**
     * Written back only in modes 1 and 3, and only when its state differs from charUnitChecked.
     */
    private CheckBox charCellCheckbox;

    /**
     * Written back only in modes 1 and 3; updateGeneralEnabled enables it when mode is 1 or above
     * 2.
     */
    private CheckBox htmlPixelCheckbox;

    /**
     * Kept in step with recentCountSpinner by stateChanged, actionPerformed and keyReleased, so
     * that a blank count means the list is off.
     */
    private CheckBox recentFilesCheckbox;

    private CheckBox previewCheckbox;

    /**
     * Exists only when Theme.productType is not 1, and saveGeneral reads it under the same test,
     * so it is null in the other case.
     */
    private CheckBox startupLoadCheckbox;

    private CheckBox autoDrawCheckbox;

    /**
     * The kilobyte label placed to the right of maxFileSizeSpinner.
     */
    private TextLabel unitLabel;

    private TextLabel recentCountLabel;

    /**
     * Only toggled by updateGeneralEnabled together with sheetCountSpinner.
     */
    private TextLabel unitSuffixLabel;

    /**
     * Limited to 1..255 both by setLimit and by validateSpinner in checkTabSwitch.
     */
    private AngleDial sheetCountSpinner;

    /**
     * Its range is -1..9; going below 1 is allowed so that stateChanged can turn a non-positive
     * value into a blank field and an unchecked list box.
     */
    private AngleDial recentCountSpinner;

    /**
     * A size in kilobytes, limited to 0..50000 by setLimit and again by validateSpinner.
     */
    private AngleDial maxFileSizeSpinner;

    /**
     * Lists MathConstants.UNIT_NAMES; its selected index is the value stored by
     * CalcSettings.setMeasureUnit.
     */
    private ComboChooser measureUnitCombo;

    private ComboChooser templateCombo;

    /**
     * Filled from CalcSettings.getMenuFontNames; the item text is what gets saved.
     */
    private ComboChooser menuFontCombo;

    /**
     * Set to no selection by clearFontSelections in modes 1 to 3, so the index test in saveFonts
     * skips it.
     */
    private ComboChooser stdWesternFontCombo;

    private ComboChooser stdChineseFontCombo;

    /**
     * Uses fontSizeNamesShort, whose indices map directly into fontSizeValues.
     */
    private ComboChooser menuFontSizeCombo;

    private ComboChooser stdFontSizeCombo;

    /**
     * Created only when Theme.productType is 0; every other path checks for null before touching
     * it.
     */
    private ComboChooser fileTemplateCombo;

    /**
     * Opens FontDialog. Its visibility comes from bit value 4 of help property 17, and clicking it
     * sets fontDialogOpened.
     */
    private MnemonicButton onlineUpgradeButton;

    /**
     * Snapshot of the stored R1C1 flag, taken in loadFontSettings and compared on OK.
     */
    private boolean r1c1Saved;

    /**
     * Snapshot read at the start of buildGeneralTab, before the checkbox that shows it is created.
     */
    private boolean charUnitChecked;

    private boolean htmlPixelChecked;

    /**
     * Snapshot of the auto-canvas flag; a change is written only when autoDrawCheckbox is enabled.
     */
    private boolean autoDrawChecked;

    /**
     * Read only when Theme.productType is not 1, because only then does startupLoadCheckbox exist.
     */
    private boolean startupLoadChecked;

    private boolean recentFilesChecked;

    private boolean previewChecked;

    /**
     * Snapshot of the stored measure-unit index; saveGeneral writes only when the combo index
     * differs.
     */
    private int measureUnitIndex;

    private int templateIndex;

    /**
     * Snapshot of the stored new-workbook sheet count; written back only in mode 0, by saveFonts.
     */
    private int sheetCount;

    /**
     * maxRecentFiles is the stored count compared on save. recentCount tracks what the spinner
     * currently shows, with 0 meaning the field is blank.
     */
    private int maxRecentFiles, recentCount;

    private int maxFileSizeKb;

    /**
     * Point size obtained by dividing the stored size by CalcSettings.getFontSizeScale, so it is
     * comparable with fontSizeValues entries.
     */
    private int stdFontSize;

    /**
     * Point size derived the same way as stdFontSize.
     */
    private int menuFontSize;

    private int fileTemplateIndex;

    /**
     * Stored user name, read when the user info controls are built; saveUserInfo compares the
     * trimmed field text with it.
     */
    private String userNameValue;

    private String abbrevValue;

    private String addressValue;

    /**
     * After setSelectedItem, each name is read back from its combo, so the snapshot equals what
     * the combo shows and a save reports a change only when the user picks another entry.
     */
    private String stdWesternFont, stdChineseFont, menuFont;

    /**
     * While false, actionPerformed ignores recentFilesCheckbox. It is cleared around programmatic
     * setSelected calls so that they do not reset or refocus the spinner.
     */
    private boolean recentListEnabled = true;

    /**
     * Set by keyPressed or keyTyped for editing keys and cleared by keyReleased. While it is set,
     * stateChanged records the typed count as it is, with no clamping or checkbox changes.
     */
    private boolean keyEdited;

    /**
     * Labels for the standard font size combo; entry i names the point size fontSizeValues[i].
     */
    private String[] fontSizeNames = {
            "6", "8", "9", "10", "11", "12", "14", "16", "18", "20",
            "22", "24", "26", "28", "36", "48", "72"
    };

    /**
     * The first twelve entries of fontSizeNames (6 to 24), used for the menu font size. As a
     * prefix of the same list, its indices still map into fontSizeValues.
     */
    private String[] fontSizeNamesShort = {
            "6", "8", "9", "10", "11", "12", "14", "16", "18", "20",
            "22", "24"
    };
    /**
     * Selected combo indices are turned into sizes through this array; for example index 5 gives
     * 12 and index 16 gives 72.
     */
    private int[] fontSizeValues = {
            6, 8, 9, 10, 11, 12, 14, 16, 18, 20,
            22, 24, 26, 28, 36, 48, 72
    };

    /**
     * Comma-joined names of the font settings changed by this save. It is reset at the start of
     * saveGeneralPrefs, and a non-empty value triggers message w10486 and a full refresh.
     */
    private String changedItems;

    /**
     * “设置”组框
     */
    private MessageBar settingsGroup;

    /**
     * 空单元格图表标签及单选框
     */
    private TextLabel emptyCellLabel;
    /**
     * Indices 0, 1 and 2 in chartRadioGroup, in this order, are the empty-cell mode stored in
     * emptyCellMode and passed to setChartOptions.
     */
    private SkinRadioButton noDrawRadio, zeroValueRadio, interpolateRadio;

    /**
     * 只绘制可见单元格内的数据
     */
    private CheckBox visibleOnlyCheckbox;

    /**
     * “随窗口调整图表大小”选项
     */
    private CheckBox resizeChartCheckbox;

    /**
     * 显示名称的选项
     */
    private CheckBox showNameCheckbox;

    /**
     * 显示值的选项
     */
    private CheckBox showValueCheckbox;

    /**
     * 三个单选框
     */
    private ComponentOwner chartRadioGroup;

    /**
     * 图表空单元格显示的模式
     */
    private int emptyCellMode;

    /**
     * 只绘制可见单元格中的数据
     */
    private boolean visibleOnlyChecked;

    /**
     * 随窗口调整图表大小
     */
    private boolean resizeChecked;

    /**
     * 显示图表名称
     */
    private boolean nameChecked;

    /**
     * 显示值
     */
    private boolean valueChecked;

    /**
     * Stays -1 when loadChartSelection finds no chart, and updateChartEnabled then disables every
     * empty-cell option.
     */
    private int chartType = -1;
    /**
     * Set by loadChartSelection to 1 for a chart taken from a selected or active drawing object, 2
     * for one taken from the active cell, and 3 for a chart sheet with no single chart object
     * picked. It is passed to setChartOptions.
     */
    private int chartSource;
    /**
     * Set only in the chart-sheet fallback of loadChartSelection; it is what enables
     * resizeChartCheckbox.
     */
    private boolean hasChartSelection;
    private ChartObject chartObject;

    /**
     * Group indices 0, 1 and 2 follow this order and are the calc mode; index 1 (manual) is the
     * only one that enables recalcOnSaveCheckbox.
     */
    private SkinRadioButton autoRecalcRadio, manualRecalcRadio, recalcExceptRadio;

    private CheckBox recalcOnSaveCheckbox;

    /**
     * 重算所有工作表的按钮
     */
    private MnemonicButton recalcAllButton;

    /**
     * 重算当前工作表的按钮
     */
    private MnemonicButton recalcCurrentButton;

    private CheckBox precisionCheckbox;

    private CheckBox dateSystemCheckbox;

    /**
     * Created with this dialog as its listener, so onModeSelected sees its selection changes.
     */
    private ComponentOwner recalcGroup;

    /**
     * Snapshot of CalcSettings.getCalcMode, compared with the group index in saveRecalc.
     */
    private int recalcMode;

    /**
     * Read from the document only when one exists; otherwise it stays false.
     */
    private boolean precisionChecked;

    private boolean dateSystem1904Checked;

    private boolean autoRecalcOnSaveChecked;

    /**
     * 用户信息组件
     */
    private MessageBar userInfoGroup;
    /**
     * Built either on the general tab or by buildUserInfoTab; input is capped at 50 characters.
     */
    private KeyHandlerComponent userNameField;
    private KeyHandlerComponent abbrevField;
    private TextArea addressArea;

    /** 标签页是否允许改变，也即对标签页是否完全操作成功 */
    private boolean tabChangeAllowed;

    /**
     * 记忆上次设置的标签页
     */
    private static int selectedTab;

    // 为 false 时切换标签页不做检查
    private boolean tabSwitchEnabled = true;

    // 中文版式标签页的模式
    private int chineseTabMode;

    /**
     * 当前操作的文档
     */
    private BarKey document = AppContext.getBar();

    /**
     * 初始化选项对话框。
     *
     * @param parent   父窗口
     * @param modal    是否使之为模式窗口
     * @param mode     对话框模式
     * @param listener 确定后接收通知的监听器
     * @param tabIndex 要显示的标签，小于 0 时显示上次的标签
     */
    public OptionsDialog(Frame parent, boolean modal, int mode, FontChangeListener listener, int tabIndex) {
        super(parent, modal);

        setTitle("选项");
        this.mode = mode;
        this.listener = listener;

        // A non-negative tabIndex overwrites the static selectedTab, while -1 keeps the tab
        // remembered from an earlier dialog. buildTabs still falls back to 0 if that tab is
        // missing or disabled.
        if (tabIndex > -1)
            selectedTab = tabIndex;

        // initLayout builds the tabs, places the buttons and ends with show().
        initLayout();
    }

    /**
     * Delegates with no listener and a tab index of -1, so the remembered tab is reused.
     */
    public OptionsDialog(Frame parent, boolean modal, int mode) {
        this(parent, modal, mode, null, -1);
    }

    /** 不属于表格或文字文档的窗口（模式 -1）：只有常规、文件和宏标签页。 */
    public OptionsDialog(Frame parent, boolean modal) {
        // Mode -1 skips the document-specific panels in buildTabs and leaves most tabs disabled.
        this(parent, modal, -1);
    }

    /**
     * 初始化界面。
     */
    private void initLayout() {
        FontInfo uiFont = FontFactory.getFontMetrics(Theme.dialogFont);

        // 根据各标签页的内容调整宽度
        contentWidth = 460;
        // contentWidth is static, so it is reset to 460 just above before each dialog adjusts it
        // again. Each adjustWidth call receives the width so far plus an index (0, 1, 2, 5), so
        // later calls see the results of earlier ones.
        contentWidth = OptionsLayout.adjustWidth(contentWidth, uiFont, 0);
        contentWidth = OptionsLayout.adjustWidth(contentWidth, uiFont, 1);
        contentWidth = OptionsLayout.adjustWidth(contentWidth, uiFont, 2);
        contentWidth = OptionsLayout.adjustWidth(contentWidth, uiFont, 5);
        // 为组框留出左右边框
        groupWidth = contentWidth - 8;
        // 为按钮留出边框
        dialogWidth = contentWidth + 16;

        // The pane gets a provisional height first, because the number of tab rows is only known
        // after buildTabs has added the tabs.
        tabs = new TabbedPane();
        tabs.setBounds(0, 0, dialogWidth, frameHeight);
        // 生成当前要显示的标签
        buildTabs();
        // Each tab row beyond two adds 20 pixels: three rows give 465 + 20 = 485, and a single row
        // gives 445.
        int contentHeight = frameHeight + 20 * (tabs.getTabRunCount() - 2);
        // 设置总的标签的大小
        tabs.setBounds(0, 0, dialogWidth, contentHeight);
        contentPanel.add(tabs);
        // OK sits at dialogWidth - 155 and Cancel 81 pixels further right (a 74-wide button plus a
        // 7 gap). With dialogWidth 476 that gives x = 321 and x = 402, both 8 pixels below the
        // tabs.
        okButton = new MnemonicButton("确定", contentPanel, dialogWidth - 148 - 7, contentHeight + 8, this);
        cancelButton = new MnemonicButton("取消", contentPanel, dialogWidth - 148 - 7 + 7 + 74, okButton.getY(), this);

        // The handle from any earlier dialog is passed in and the returned one is kept in the
        // static field; the window height ends 22 pixels below the buttons' top.
        windowHandle = init(windowHandle, dialogWidth, okButton.getY() + 22);
        okButton.addActionListener(this);
        show();
    }

    /**
     * 构建标签页。
     */
    private void buildTabs() {
        // Always an empty panel; its controls are added by ensureTabLoaded the first time the
        // general tab is shown.
        generalPanel = new BasePanel(null);
        // Mode 0 gets a GlobalTabPanel with a plain revise panel, and modes 1 to 3 get a
        // RevisionTabPanel with a plain global panel; any other mode leaves both fields null.
        if (mode == TAB_GENERAL) {
            globalPanel = new GlobalTabPanel(this);
            revisePanel = new BasePanel(null);
        } else if (mode == TAB_VIEW || mode == TAB_EDIT || mode == TAB_PRINT) {
            globalPanel = new BasePanel(null);
            revisePanel = new RevisionTabPanel(this, mode);
        }
        // File, user info and macro panels are created in every mode, including -1.
        filePanel = new SaveOptionsPanel(this, mode, null);
        userInfoPanel = new BasePanel(null);
        macroPanel = new MacroTabPanel(this, mode);

        // 模式为 -1 时不构建其它选项页面
        if (mode != -1) {
            // For mode -1 these stay null, and the matching tabs are added with null content and
            // disabled below.
            viewPanel = new ViewTabPanel(this, mode);
            editPanel = new CellEditOptionsPanel(this, mode);
            printPanel = new PrintTabPanel(this, mode);
            recalcPanel = new BasePanel(null);
            chartPanel = new BasePanel(null);
            extraPanel = new ExtraTabPanel(this, mode, null);
            toolsPanel = new ToolsTabPanel(this, mode);
            spellPanel = new SpellTabPanel(this, mode);
        }

        // Tabs are added in a fixed order so that their indices equal the TAB_ constants used by
        // ensureTabLoaded and checkTabSwitch.
        tabs.addTab("常规", generalPanel);
        tabs.addTab("视图", viewPanel);
        tabs.addTab("编辑", editPanel);
        tabs.addTab("打印", printPanel);
        tabs.addTab("文件", filePanel);
        tabs.addTab("修订", revisePanel);
        tabs.addTab("拼写", spellPanel);
        // The view tab also requires AppState.appType 0 and featureDisabled to be false; the
        // revise tab (index 5) is enabled only in mode 1.
        tabs.setEnabledAt(1, AppState.appType == 0 && mode != -1 && !featureDisabled);
        tabs.setEnabledAt(2, mode != -1);
        tabs.setEnabledAt(3, mode != -1);
        tabs.setEnabledAt(5, mode == TAB_VIEW);
        tabs.setEnabledAt(6, mode != -1);
        if (mode != -1) {
            chinesePanel = new ChineseTabPanel(this, mode);
            tabs.addTab("中文版式", chinesePanel);
            int editMode = mode;
            // The Chinese layout tab is enabled in mode 2, and in mode 1 unless chineseTabMode
            // equals TAB_VIEW.
            boolean enable = (mode == 1 && chineseTabMode != TAB_VIEW) || mode == 2;
            tabs.setEnabledAt(7, enable);

        }
        // In mode 2 the spell tab's state is replaced by the active tool's answer, which requires
        // the active tool in that mode to be a TextTool.
        if (mode == 2) {
            TextTool tool = (TextTool) ControlSystem.getActiveTool();
            boolean enable = tool.isSpellCheckAvailable();
            // 由当前工具决定拼写标签页是否可用
            tabs.setEnabledAt(6, enable);
        }
        // Reuses the remembered tab only if it exists and is enabled. For example, a remembered 7
        // in mode -1, where only seven tabs exist, falls back to 0.
        if (selectedTab < tabs.getTabCount() && tabs.isEnabledAt(selectedTab)) {
            tabs.setSelectedIndex(selectedTab);
        } else {
            selectedTab = 0;
            tabs.setSelectedIndex(selectedTab);
        }
        // Only the first visible tab is built now; every other tab is built on demand from
        // stateChanged.
        ensureTabLoaded(selectedTab);
        // 选项卡选中之后再增加 ChangeListener
        tabs.addChangeListener(this);
    }

    /**
     * Handles both tab switches and value changes of recentCountSpinner.
     */
    public void stateChanged(ChangeEvent e) {
        Object src = e.getSource();

        if (src == tabs) {
            // Assumes the switch is allowed; checkTabSwitch or validateSpinner clears the flag
            // when the tab being left holds bad input.
            tabChangeAllowed = true;

            // tabSwitchEnabled is false when this event comes from code that is putting the
            // previous tab back, so validation is skipped once and the flag is restored just
            // after.
            if (tabSwitchEnabled) {
                // selectedTab still names the tab being left here, since it is only updated below;
                // the file panel gets its onShow call before leaving.
                if (selectedTab == TAB_FILE)
                    filePanel.onShow();

                // Validation needs a document; without one every switch is allowed.
                if (document != null)
                    checkTabSwitch(document.getAttributes(), selectedTab);
            }

            tabSwitchEnabled = true;
            // When the switch was vetoed, selectedTab keeps the old index and the pane has already
            // been sent back to it.
            if (tabChangeAllowed) {
                int index = tabs.getSelectedIndex();
                selectedTab = index;
                ensureTabLoaded(index);
            }
        } else if (src == recentCountSpinner) {
            // While the user is typing, the raw value is only recorded; clamping and checkbox sync
            // wait for keyReleased and later validation.
            int value = (int) recentCountSpinner.getValue(true);
            if (keyEdited) {
                recentCount = value;
                return;
            }

            boolean commit;
            // isUp tells whether the change came from the up arrow, which decides what a value of
            // zero or below means.
            commit = recentCountSpinner.isUp();

            // A positive count switches the list on and is clamped at 9; for example, 12 becomes
            // 9.
            if (value > 0) {
                if (!recentFilesCheckbox.isSelected()) {
                    // 选中“最近使用文件列表”复选框
                    recentFilesCheckbox.setSelected(true);
                    recentListEnabled = true;
                }
                if (value >= 9) {
                    recentCountSpinner.setValue(9.0);
                    recentCount = 9;
                } else
                    recentCount = value;
            } else {
                // A non-positive value reached by the up arrow jumps to 1 and checks the list box,
                // with recentListEnabled cleared so the checkbox handler does not react.
                if (commit) {
                    // 选中“最近使用文件列表”复选框
                    recentListEnabled = false;
                    recentFilesCheckbox.setSelected(true);
                    recentListEnabled = true;
                    // 自动调整为1
                    recentCountSpinner.setValue(1.0);
                    recentCount = 1;
                } else {
                    if (recentFilesCheckbox.isSelected()) {
                        if (recentCount == 0) {
                            recentListEnabled = true;
                        }
                    }
                    recentCountSpinner.getTextField().setText("");
                    recentFilesCheckbox.setSelected(false);
                    recentCount = 0;
                }
            }
        }
    }

    /**
     * A panel with zero components has never been built, so each tab is built only once.
     * applyAndClose and extraAction use the same count to decide whether to save or release a
     * panel.
     */
    private void ensureTabLoaded(int tab) {
        // 加载页面
        if (tab == TAB_GENERAL) {
            if (generalPanel.getComponentCount() == 0) {
                // The controls must exist before loadValues fills them and before
                // updateGeneralEnabled sets their enabled state.
                buildGeneralTab();
                loadValues();
                updateGeneralEnabled();
            }
        } else if (tab == TAB_VIEW) {
            if (viewPanel.getComponentCount() == 0)
                viewPanel.buildContent();
        } else if (tab == TAB_EDIT) {
            if (editPanel.getComponentCount() == 0)
                editPanel.buildControls();
        } else if (tab == TAB_PRINT) {
            if (printPanel.getComponentCount() == 0)
                printPanel.buildContent();
        } else if (tab == TAB_FILE) {
            if (filePanel.getComponentCount() == 0)
                filePanel.buildLayout();
        } else if (tab == TAB_REVISE) {
            if (revisePanel.getComponentCount() == 0)
                ((RevisionTabPanel) revisePanel).buildContent();
        } else if (tab == TAB_SPELL) {
            if (spellPanel.getComponentCount() == 0)
                spellPanel.buildContent();

        } else if (tab == TAB_CHINESE) {
            if (chinesePanel.getComponentCount() == 0)
                chinesePanel.buildContent();
        }
    }

    /**
     * 加载当前设置的值。
     */
    private void loadValues() {
        // General values are always loaded. Mode 0 also loads the standard fonts, modes 1 to 3
        // clear the font combos instead, and mode -1 leaves them as built.
        loadGeneralSettings();
        if (mode == TAB_GENERAL)
            loadFontSettings();
        else if (mode == TAB_VIEW || mode == TAB_EDIT || mode == TAB_PRINT)
            clearFontSelections();
    }

    /**
     * 加载常规设置。
     */
    private void loadGeneralSettings() {
        // Each stored value is kept in a snapshot field as well as shown, so the save step can
        // write only what changed.
        sheetCount = CalcSettings.getSheetCount();
        sheetCountSpinner.setValue(sheetCount);

        recentFilesChecked = CalcSettings.isRecentFileListOn();
        recentFilesCheckbox.setSelected(recentFilesChecked);

        previewChecked = CalcSettings.isFontPreviewOn();
        previewCheckbox.setSelected(previewChecked);

        // The count is shown only when the list is on and the stored value is 1..9; a stored 12 or
        // 0 leaves the field blank with recentCount 0.
        maxRecentFiles = CalcSettings.getRecentFileCount();
        fileTemplateIndex = CalcSettings.getFileTemplateIndex();
        if (recentFilesCheckbox.isSelected()) {
            if (maxRecentFiles > 0 && maxRecentFiles < 10) {
                recentCountSpinner.setValue(maxRecentFiles);
                recentCount = maxRecentFiles;
            } else {
                recentCountSpinner.getTextField().setText("");
                recentCount = 0;
            }
        } else {
            recentCountSpinner.getTextField().setText("");
            recentCount = 0;
        }


        measureUnitIndex = CalcSettings.getMeasureUnit();
        measureUnitCombo.setSelectedIndex(measureUnitIndex);

        if (fileTemplateCombo != null) {
            fileTemplateCombo.setSelectedIndex(fileTemplateIndex);
        }
        templateIndex = CalcSettings.getStartupDocType();
        templateCombo.setSelectedIndex(templateIndex);

        // Reading the item back makes menuFont equal to what the combo actually selected, even if
        // the stored name was not in its list.
        menuFont = CalcSettings.getMenuFont();
        menuFontCombo.setSelectedItem(menuFont);
        menuFont = menuFontCombo.getSelectedItem().toString();

        // Dividing by the scale turns the stored value into points, so the string matches an entry
        // such as "12" in the size combo.
        menuFontSize = CalcSettings.getMenuFontSize() / CalcSettings.getFontSizeScale();
        menuFontSizeCombo.setSelectedItem(String.valueOf(menuFontSize));

        maxFileSizeKb = CalcSettings.getMaxMediaSize();
        maxFileSizeSpinner.setValue(maxFileSizeKb);
    }

    /**
     * Called only in mode 0. It follows the same pattern as the menu font: each font name is read
     * back from its combo after selection.
     */
    private void loadFontSettings() {
        stdWesternFont = CalcSettings.getWesternFont();
        stdWesternFontCombo.setSelectedItem(stdWesternFont);
        stdWesternFont = stdWesternFontCombo.getSelectedItem().toString();

        stdFontSize = CalcSettings.getStandardFontSize() / CalcSettings.getFontSizeScale();
        stdFontSizeCombo.setSelectedItem(String.valueOf(stdFontSize));

        stdChineseFont = CalcSettings.getChineseFont();
        stdChineseFontCombo.setSelectedItem(stdChineseFont);
        stdChineseFont = stdChineseFontCombo.getSelectedItem().toString();

        r1c1Saved = CalcSettings.isR1C1();
        r1c1Checkbox.setSelected(r1c1Saved);
    }

    /**
     * An index of -1 means no selection; saveFonts skips a combo whose index is -1.
     */
    private void clearFontSelections() {
        stdWesternFontCombo.setSelectedIndex(-1);
        stdFontSizeCombo.setSelectedIndex(-1);
        stdChineseFontCombo.setSelectedIndex(-1);
    }

    /**
     * 构建常规标签页。
     */
    private void buildGeneralTab() {
        // These snapshots are read first because the checkboxes are constructed with them as their
        // initial state.
        autoDrawChecked = CalcSettings.isAutoCanvas();
        charUnitChecked = CalcSettings.isCharUnits();
        htmlPixelChecked = CalcSettings.isHtmlPixels();

        // 获取文字的宽度，为界面布局作准备
        FontMetrics uiFont = FontFactory.getFontMetrics(Theme.dialogFont);
        // Label column width for the combos: the widest of five label texts plus 8.
        int labelWidth = Math.max(Math.max(uiFont.stringWidth("度量单位(M):"),
                uiFont.stringWidth("启动时新建文档类型(P):")),
                Math.max(uiFont.stringWidth("用户标准西文字体(A):"),
                        Math.max(uiFont.stringWidth("用户标准中文字体(N):"),
                                uiFont.stringWidth("系统右键新建类型(N):")))) + 8;

        int sendWidth = contentWidth / 2;

        // Widest left-hand label of the first rows, adding 20 for the box of each checkbox label.
        int maxWidth1 = Math.max(Math.max(uiFont.stringWidth("R1C1 引用格式(Y)"),
                uiFont.stringWidth("最近使用文件列表(F):")) + 20,
                Math.max(uiFont.stringWidth("保存多媒体文件最大为(U):"),
                        uiFont.stringWidth("新电子表格文档的工作表数目(H):")));
        int previewWidth = 20 + uiFont.stringWidth("在字体列表中预览字体(V)");

        // 数值框的横坐标
        int comboWidth;
        // Picks the x of the spinners. With contentWidth 460 (half is 230), maxWidth1 150 and
        // previewWidth 170, the last branch applies: max(174, 230) = 230 and contentWidth - 230 =
        // 230, so the spinners start at 230.
        if (maxWidth1 > sendWidth) {
            comboWidth = maxWidth1 + margin + 8;
        } else if (previewWidth > sendWidth) {
            comboWidth = contentWidth - previewWidth;
        } else {
            int smallWidth = Math.max(previewWidth, sendWidth);
            comboWidth = Math.min(Math.max(maxWidth1 + 24, sendWidth), contentWidth - smallWidth);
        }

        // y runs down the tab: checkbox rows add 20 and spinner or combo rows add 23.
        int y = 0;

        settingsGroup = new MessageBar("设置", groupWidth);
        settingsGroup.placeIn(generalPanel, 8, y);

        y += 20;

        r1c1Checkbox = new CheckBox("R1C1 引用格式(Y)", false, 'y', this);

        previewCheckbox = new CheckBox("在字体列表中预览字体(V)", true, 'V', this);
        previewCheckbox.placeIn(generalPanel, margin, y);

        y += 20;

        recentFilesCheckbox = new CheckBox("最近使用文件列表(F):", true, 'F', this);
        recentFilesCheckbox.placeIn(generalPanel, margin, y);

        recentCountSpinner = new AngleDial(4, 1, 60);
        // The range -1..9 lets the down arrow go below 1, which stateChanged turns into a blank
        // field and an unchecked list box.
        recentCountSpinner.setMaxValue(9.0);
        recentCountSpinner.setMinValue(-1.0);

        recentCountSpinner.placeIn(generalPanel, comboWidth, y, null, 0, this);

        // One x for the unit labels of both spinner rows, 68 pixels right of comboWidth.
        int labelX = 8 + comboWidth + 60;
        recentCountLabel = new TextLabel("个(E)", 'e');
        recentCountLabel.placeIn(generalPanel, labelX, y);
        recentCountLabel.setLabelFor(recentCountSpinner);
        y += 23;

        maxFileSizeSpinner = new AngleDial(100, 1, 60);
        // Upper limit 50000, matching the range validateSpinner enforces when the general tab is
        // left.
        maxFileSizeSpinner.setLimit(0.0, 50000.0, true, false, 100.0);
        maxFileSizeSpinner.placeIn(generalPanel, margin, y,
                new TextLabel("保存多媒体文件最大为(U):", 'U'), comboWidth - margin, this);

        unitLabel = new TextLabel("千字节");
        unitLabel.placeIn(generalPanel, labelX, y);

        y += 23;

        sheetCountSpinner = new AngleDial(3, 1, 60);
        sheetCountSpinner.setLimit(1.0, 255.0, true, false, 1.0);

        unitSuffixLabel = new TextLabel("个");
        // The startup loading option exists only when Theme.productType is not 1.
        if (Theme.productType != 1) {
            startupLoadChecked = CalcSettings.isLoadOnStartup();
            startupLoadCheckbox = new CheckBox("系统启动时载入学习助手(R)", startupLoadChecked, 'R', this);
        }
        // Starts checked only in the modes where updateGeneralEnabled enables it (1, or above 2),
        // so a disabled box shows as unchecked. saveGeneral also requires it to be enabled before
        // writing.
        autoDrawCheckbox = new CheckBox("插入“自选图形”时自动创建绘图画布(C)",
                (mode == TAB_VIEW || mode > TAB_EDIT) ? autoDrawChecked : false, 'C', this);
        autoDrawCheckbox.placeIn(generalPanel, margin, y);

        y += 23;

        measureUnitCombo = new ComboChooser(MathConstants.UNIT_NAMES, 129);
        measureUnitCombo.place(generalPanel, margin, y, new TextLabel("度量单位(M):", 'M'), labelWidth, this);

        y += 20;

        htmlPixelCheckbox = new CheckBox("为 HTML 功能显示像素(X)", htmlPixelChecked, 'X', this);
        htmlPixelCheckbox.placeIn(generalPanel, margin + labelWidth, y);

        y += 20;

        charCellCheckbox = new CheckBox("使用字符单位(H)", charUnitChecked, 'H', this);
        charCellCheckbox.placeIn(generalPanel, margin + labelWidth, y);

        y += 23;

        // Width shared by the template and font combos: the widest template name plus 20, and at
        // least 140.
        int comboWidth3 = Math.max(Math.max(uiFont.stringWidth("无"), uiFont.stringWidth("电子表格")),
                Math.max(uiFont.stringWidth("科技文档"),
                        uiFont.stringWidth("课件演示")));
        String templateNames[] = {"无", "电子表格", "科技文档", "课件演示"};
        comboWidth3 += 20;
        comboWidth3 = Math.max(comboWidth3, 140);
        templateCombo = new ComboChooser(templateNames, comboWidth3);

        int comboX4 = uiFont.stringWidth("字号(S):") + 20;
        // The font size combos start at x 320 at least, or further right when the template combo's
        // right edge plus 20 is larger.
        int comboX2 = Math.max(templateCombo.getX() + comboWidth3 + 20, 320);

        // The file template combo is created only when Theme.productType is 0; loadGeneralSettings
        // and saveGeneral check it for null.
        if (Theme.productType == 0) {
            String templateNames1[] = {"集成文件", "电子表格", "科技文档", "简报制作"};
            fileTemplateCombo = new ComboChooser(templateNames1, comboWidth3);
        }

        Vector vFontNames = CalcSettings.getMenuFontNames();

        menuFontCombo = new ComboChooser(vFontNames, comboWidth3);
        menuFontCombo.setMaximumRowCount(6);
        menuFontCombo.place(generalPanel, margin, y, new TextLabel("菜单字体(T):", 't'), labelWidth, this);

        menuFontSizeCombo = new ComboChooser(fontSizeNamesShort, 40);
        menuFontSizeCombo.setMaximumRowCount(6);
        menuFontSizeCombo.place(generalPanel, comboX2, y, new TextLabel("字号(Z):", 'z'), comboX4, this);

        y += 23;

        String[] fontNames = FontList.getFontNames();

        stdWesternFontCombo = new ComboChooser(fontNames, comboWidth3);
        stdWesternFontCombo.setMaximumRowCount(6);

        stdFontSizeCombo = new ComboChooser(fontSizeNames, 40);
        stdFontSizeCombo.setMaximumRowCount(6);
        stdFontSizeCombo.putClientProperty("help.count", "2");

        stdChineseFontCombo = new ComboChooser(fontNames, comboWidth3);
        stdChineseFontCombo.setMaximumRowCount(6);

        int width = Math.max(74, 16 + uiFont.stringWidth("在线升级选项(U)..."));
        int maxwidth = stdFontSizeCombo.getX() - (width - 40);

        onlineUpgradeButton = new MnemonicButton("在线升级选项(U)...", 'U');

        // 准备用户信息
        userNameValue = CalcSettings.getUserName();
        abbrevValue = CalcSettings.getUserInitials();
        addressValue = CalcSettings.getUserAddress();

        // 构建组，设置组位置和组宽度
        userInfoGroup = new MessageBar("用户信息", groupWidth);
        userInfoGroup.placeIn(generalPanel, 8, y);

        // 构建名称输入
        int compWidth = Math.max(Math.max(uiFont.stringWidth("用户名(U):"), uiFont.stringWidth("缩写(I):")),
                uiFont.stringWidth("通讯地址(D):")) + 8;
        userNameField = new KeyHandlerComponent(userNameValue, 250);
        userNameField.placeIn(generalPanel, margin, userInfoGroup.getY() + 20,
                new TextLabel("用户名(U):", 'U'), compWidth, this);
        userNameField.setMaxLength(50);

        // 构建缩写输入
        abbrevField = new KeyHandlerComponent(abbrevValue, 74);
        abbrevField.placeIn(generalPanel, margin, userNameField.getY() + 20 + 3,
                new TextLabel("缩写(I):", 'I'), compWidth, this);
        abbrevField.setMaxLength(50);

        // 构建地址输入
        addressArea = new TextArea(addressValue, 250, 65, false);
        addressArea.setScrollable(true);
        addressArea.setLineWrap(true);
        addressArea.placeIn(generalPanel, margin, abbrevField.getY() + 20 + 3,
                new TextLabel("通讯地址(D):", 'd'), compWidth, this);


        // These handlers are the ones extraAction later removes; the other controls received this
        // dialog through their constructors.
        recentFilesCheckbox.addActionListener(this);

        recentCountSpinner.addChangeListener(this);
        maxFileSizeSpinner.addChangeListener(this);
        recentCountSpinner.getTextField().addKeyListener(this);
        // The button is hidden when bit value 4 of the integer in help property 17 is set: "5"
        // hides it (5 & 4 = 4) and "3" shows it. A non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        onlineUpgradeButton.setVisible((Integer.valueOf(
                HelpTextResources.getProperty(17)).intValue() & 4) == 0);
        onlineUpgradeButton.addActionListener(this);

    }

    private void updateGeneralEnabled() {
        // R1C1, the sheet count and the standard font controls can be edited only in mode 0, whose
        // loadFontSettings filled them.
        boolean enable = mode == TAB_GENERAL;
        r1c1Checkbox.setEnabled(enable);
        sheetCountSpinner.setEnabled(enable);
        unitSuffixLabel.setEnabled(enable);
        stdWesternFontCombo.setEnabled(enable);
        stdFontSizeCombo.setEnabled(enable);
        stdChineseFontCombo.setEnabled(enable);

        // Auto-canvas, character units and HTML pixels are enabled when mode is 1 or above 2;
        // charCellCheckbox follows the same test.
        boolean flag = mode == TAB_VIEW || mode > TAB_EDIT;
        boolean flag2 = mode == TAB_PRINT;
        autoDrawCheckbox.setEnabled(flag);
        if (charCellCheckbox != null) {
            charCellCheckbox.setEnabled(flag || flag2);
        }
        htmlPixelCheckbox.setEnabled(flag);
    }

    /**
     * 保存常规设置标签页的内容。
     */
    private void saveGeneralPrefs() {
        // The macro recording state is read once and passed down, so every setting saved in this
        // call is mirrored or not as a whole.
        boolean sync = ControlSystem.isMacroRecording();

        // saveGeneral and saveFonts append font names here, so it must be emptied before either
        // runs.
        changedItems = "";

        saveGeneral(sync);

        // Mode 0 saves the sheet count and standard fonts; modes 1 and 3 save the HTML pixel and
        // character unit flags; mode 2 and mode -1 save neither.
        if (mode == TAB_GENERAL) {
            saveFonts(sync);
        } else if (mode == TAB_VIEW || mode == TAB_PRINT) {
            boolean value = htmlPixelCheckbox.isSelected();
            // 当值改变时才去设置
            if (htmlPixelChecked != value) {
                CalcSettings.setHtmlPixels(value);
                if (sync)
                    RemoteSettingsSync.recordHtmlPixels(value);
            }
            if (charCellCheckbox != null) {
                value = charCellCheckbox.isSelected();
                if (charUnitChecked != value) {
                    CalcSettings.setCharUnits(value);
                    if (sync)
                        RemoteSettingsSync.recordCharUnits(value);
                }
            }
        }

        // Only font changes add to changedItems, so message w10486 lists them and then all views
        // are refreshed.
        if (changedItems.length() > 0) {
            // 字体改变后提示用户
            MessageBox.showMessage(this,
                    "w10486", changedItems, "");
            ControlSystem.refreshAll();
        }

    }

    /**
     * Every setting is written only when the control differs from the snapshot taken at load time.
     */
    private void saveGeneral(boolean sync) {
        boolean flag = recentFilesCheckbox.isSelected();
        if (recentFilesChecked != flag)
            CalcSettings.setRecentFileListOn(flag);

        flag = previewCheckbox.isSelected();
        if (previewChecked != flag) {
            CalcSettings.setFontPreviewOn(flag);
            if (sync)
                RemoteSettingsSync.recordFontPreview(flag);
        }

        if (Theme.productType != 1) {
            flag = startupLoadCheckbox.isSelected();
            if (startupLoadChecked != flag) {
                CalcSettings.setLoadOnStartup(flag);
                if (sync)
                    RemoteSettingsSync.recordLoadOnStartup(flag);
            }
        }

        flag = autoDrawCheckbox.isSelected();
        // The enabled test keeps the setting unchanged in modes where the box was shown disabled
        // and unchecked.
        if (autoDrawChecked != flag && autoDrawCheckbox.isEnabled()) {
            CalcSettings.setAutoCanvas(flag);
            if (sync)
                RemoteSettingsSync.recordAutoCanvas(flag);
        }

        int value = (int) recentCountSpinner.getValue();
        if (maxRecentFiles != value) {
            CalcSettings.setRecentFileCount(value);
            if (sync)
                RemoteSettingsSync.recordRecentFileCount(value);
        }

        // An index of -1 means nothing is selected, so no unit is written.
        int index = measureUnitCombo.getSelectedIndex();
        if (index > -1) {
            if (measureUnitIndex != index) {
                // The unit is stored together with the current mode.
                CalcSettings.setMeasureUnit(mode, index);
                if (sync)
                    RemoteSettingsSync.recordMeasureUnit(mode, index);
            }
        }

        int selected = templateCombo.getSelectedIndex();
        if (selected > -1) {
            if (templateIndex != selected) {
                CalcSettings.setStartupDocType(selected);
                if (sync)
                    RemoteSettingsSync.recordStartupDocType(selected);
            }
        }

        String fontName = "";
        boolean dirty = false;
        if (menuFontCombo.getSelectedIndex() > -1) {
            fontName = menuFontCombo.getSelectedItem().toString();
            if (!menuFont.equals(fontName)) {
                dirty = true;
                CalcSettings.setMenuFont(fontName);
                if (sync)
                    RemoteSettingsSync.recordMenuFont(fontName);
            }
        }

        if (menuFontSizeCombo.getSelectedIndex() > -1) {
            // The short list is a prefix of fontSizeValues, so its index maps directly into it;
            // index 3 gives 10. The result is compared with the point size loaded earlier.
            int fontSize = fontSizeValues[menuFontSizeCombo.getSelectedIndex()];
            if (menuFontSize != fontSize) {
                dirty = true;
                CalcSettings.setMenuFontSize(fontSize);
                if (sync)
                    RemoteSettingsSync.recordMenuFontSize(fontSize);
            }
        }

        // "菜单字体" is appended once, even when both the menu font and its size changed.
        if (dirty) {
            if (changedItems.length() > 0) {
                changedItems = changedItems.concat(",");
            }
            changedItems = changedItems.concat("菜单字体");
        }

        value = (int) maxFileSizeSpinner.getValue();
        if (maxFileSizeKb != value) {
            CalcSettings.setMaxMediaSize(value);
            if (sync)
                RemoteSettingsSync.recordMaxMediaSize(value);
        }
        if (fileTemplateCombo != null) {
            int fileTemplateIndex2 = fileTemplateCombo.getSelectedIndex();
            if (fileTemplateIndex != fileTemplateIndex2) {
                CalcSettings.setFileTemplateIndex(fileTemplateIndex2);
                sync = ControlSystem.isMacroRecording();
            }
        }
    }

    /**
     * Called only in mode 0, where the sheet count and standard font controls are enabled.
     */
    private void saveFonts(boolean sync) {
        int sheets = (int) sheetCountSpinner.getValue();
        if (sheetCount != sheets) {
            CalcSettings.setSheetCount(sheets);
            if (sync)
                RemoteSettingsSync.recordSheetCount(sheets);
        }
        String fontName = "";
        // 0 means nothing changed, 1 means a font name changed and 2 means only the size changed.
        // A size change sets 2 only while dirty is still 0, so a western name change plus a size
        // change reports just the western font.
        int dirty = 0;
        if (stdWesternFontCombo.getSelectedIndex() > -1) {
            fontName = stdWesternFontCombo.getSelectedItem().toString();
            if (!stdWesternFont.equals(fontName)) {
                dirty = 1;
                CalcSettings.setWesternFont(fontName);
                if (sync)
                    RemoteSettingsSync.recordWesternFont(fontName);
            }
        }
        if (stdFontSizeCombo.getSelectedIndex() > -1) {
            int fontSize = fontSizeValues[stdFontSizeCombo.getSelectedIndex()];
            if (stdFontSize != fontSize) {
                if (dirty == 0)
                    dirty = 2;
                CalcSettings.setStandardFontSize(fontSize);
                if (sync)
                    RemoteSettingsSync.recordStandardFontSize(fontSize);
            }
        }
        if (dirty == 1) {
            if (changedItems.length() > 0) {
                changedItems = changedItems.concat(",");
            }
            changedItems = changedItems.concat("用户标准西文字体");
        }

        // A Chinese font change adds its own label and sets dirty to 1, so a size-only label is no
        // longer appended after it. For example, a Chinese font change plus a size change lists
        // only "用户标准中文字体".
        if (stdChineseFontCombo.getSelectedIndex() > -1) {
            fontName = stdChineseFontCombo.getSelectedItem().toString();
            if (!stdChineseFont.equals(fontName)) {
                dirty = 1;
                CalcSettings.setChineseFont(fontName);
                if (sync)
                    RemoteSettingsSync.recordChineseFont(fontName);
                if (changedItems.length() > 0) {
                    changedItems = changedItems.concat(",");
                }
                changedItems = changedItems.concat("用户标准中文字体");
            }
        }
        if (dirty == 2) {
            if (changedItems.length() > 0) {
                changedItems = changedItems.concat(",");
            }
            changedItems = changedItems.concat("用户标准字型大小");
        }
    }

    /**
     * 构建用户信息标签页。
     */
    private void buildUserInfoTab() {
        // 准备用户信息
        userNameValue = CalcSettings.getUserName();
        abbrevValue = CalcSettings.getUserInitials();
        addressValue = CalcSettings.getUserAddress();

        // 构建组，设置组位置和组宽度
        userInfoGroup = new MessageBar("用户信息", groupWidth);
        userInfoGroup.placeIn(userInfoPanel, 8, 0);

        // 构建名称输入
        userNameField = new KeyHandlerComponent(userNameValue, 250);
        userNameField.placeIn(userInfoPanel, margin, userInfoGroup.getY() + 20,
                new TextLabel("用户名(U):", 'U'), -1, this);
        userNameField.setMaxLength(50);

        // 构建缩写输入
        abbrevField = new KeyHandlerComponent(abbrevValue, 74);
        abbrevField.placeIn(userInfoPanel, margin, userNameField.getY() + 20 + 3,
                new TextLabel("缩写(I):", 'I'), -1, this);
        abbrevField.setMaxLength(50);

        // 构建地址输入
        addressArea = new TextArea(addressValue, 250, 65, false);
        addressArea.setScrollable(true);
        addressArea.setLineWrap(true);
        addressArea.placeIn(userInfoPanel, margin, abbrevField.getY() + 20 + 3,
                new TextLabel("通讯地址(D):", 'd'), -1, this);
    }

    /**
     * 保存用户信息。
     */
    private void saveUserInfo() {
        boolean sync = ControlSystem.isMacroRecording();

        // Only the user name is trimmed before comparison and storage; the initials and address
        // are taken as typed.
        String userName = userNameField.getText().trim();
        if (!userNameValue.equals(userName)) {
            // setUserName returns the previous name, and that previous name is what gets recorded
            // for the macro.
            String oldName = CalcSettings.setUserName(userName);
            if (sync)
                RemoteSettingsSync.recordUserName(oldName);
        }

        String abbrev = abbrevField.getText();
        if (!abbrevValue.equals(abbrev)) {
            CalcSettings.setUserInitials(abbrev);
            if (sync)
                RemoteSettingsSync.recordUserInitials(abbrev);
        }

        String address = addressArea.getText();
        if (!addressValue.equals(address)) {
            CalcSettings.setUserAddress(address);
            if (sync)
                RemoteSettingsSync.recordUserAddress(address);
        }
    }

    private void buildRecalcTab() {
        // Precision and the 1904 date system are per-document settings; without a document both
        // snapshots stay false.
        if (document != null) {
            precisionChecked = CalcSettings.isPrecisionAsDisplayed(document);
            dateSystem1904Checked = CalcSettings.isDate1904(document);
        }

        FontMetrics uiFont = FontFactory.getFontMetrics(Theme.dialogFont);

        // The calc mode is an index into the radio order auto, manual, except.
        recalcMode = CalcSettings.getCalcMode();
        autoRecalcOnSaveChecked = CalcSettings.isRecalcBeforeSave();

        MessageBar group1 = new MessageBar("重运算", groupWidth);
        group1.placeIn(recalcPanel, 8, 0);

        int x = margin - 3;

        //重算策略
        autoRecalcRadio = new SkinRadioButton("自动重算(A)", true, 'A');
        autoRecalcRadio.placeIn(recalcPanel, x, 23);

        manualRecalcRadio = new SkinRadioButton("手动重算(M)", false, 'M');
        manualRecalcRadio.placeIn(recalcPanel, x, autoRecalcRadio.getY() + 20);

        recalcOnSaveCheckbox = new CheckBox("保存前自动重算(U)", autoRecalcOnSaveChecked, 'U', this);
        recalcOnSaveCheckbox.placeIn(recalcPanel, x + 20, manualRecalcRadio.getY() + 20);

        recalcExceptRadio = new SkinRadioButton("除假设分析表外自动重算(T)", false, 'T');
        recalcExceptRadio.placeIn(recalcPanel, x, recalcOnSaveCheckbox.getY() + 20);

        // The group is created with this class as listener, so onModeSelected keeps the
        // save-recalc checkbox in step with the selected mode.
        recalcGroup = new ComponentOwner(new SkinRadioButton[]{autoRecalcRadio, manualRecalcRadio,
                recalcExceptRadio}, this, this);

        // Both recalc buttons share one width: the wider caption plus 28.
        int maxWidth = 28 + Math.max(uiFont.stringWidth("重算所有工作表(F9)(N)"),
                uiFont.stringWidth("重算当前工作表(S)"));
        recalcAllButton = new MnemonicButton("重算所有工作表(F9)(N)",
                'N', recalcPanel, margin, 120, maxWidth, this);

        recalcCurrentButton = new MnemonicButton("重算当前工作表(S)",
                'S', recalcPanel, margin, 149, maxWidth, this);


        MessageBar group2 = new MessageBar("电子表格选项", groupWidth);
        group2.placeIn(recalcPanel, 8, 190);

        precisionCheckbox = new CheckBox("精确度以显示值为准(P)", precisionChecked, 'P', this);
        precisionCheckbox.placeIn(recalcPanel, margin, 210);

        dateSystemCheckbox = new CheckBox("1904 年日期系统(D)", dateSystem1904Checked, 'D', this);
        dateSystemCheckbox.placeIn(recalcPanel, (contentWidth - margin) / 2, precisionCheckbox.getY());

        // The group selection is set after all of its buttons exist, and the save-recalc box
        // starts enabled only for manual mode (index 1).
        recalcGroup.setSelectedIndex(recalcMode);
        recalcOnSaveCheckbox.setEnabled(recalcMode == 1);

        recalcAllButton.addActionListener(this);
        recalcCurrentButton.addActionListener(this);

    }

    private void saveRecalc() {
        // This local mode is the selected radio index and hides the dialog-mode field.
        int mode = recalcGroup.getSelectedIndex();
        if (recalcMode != mode) {
            CalcSettings.setCalcMode(mode);
            if (ControlSystem.isMacroRecording())
                RemoteSettingsSync.recordCalcMode(mode);
        }
        boolean flag = dateSystemCheckbox.isSelected();
        // The date system is written only when a document is open, but it is still recorded for
        // the macro either way.
        if (flag != dateSystem1904Checked) {
            //保存日期系统到文档设置
            if (document != null)
                CalcSettings.setDate1904(document, flag);
            if (ControlSystem.isMacroRecording())
                RemoteSettingsSync.recordDate1904(flag);
        }
        //保存保存时重算到用户设置
        flag = recalcOnSaveCheckbox.isSelected();
        if (flag != autoRecalcOnSaveChecked) {
            CalcSettings.setRecalcBeforeSave(flag);
            if (ControlSystem.isMacroRecording())
                RemoteSettingsSync.recordRecalcBeforeSave(flag);
        }
    }

    /**
     * 构建图表标签页。
     */
    private void buildChartTab() {
        // The chart's current values must be loaded first, because the controls created below are
        // initialised from them.
        loadChartSelection();
        nameChecked = CalcSettings.isShowChartName();
        valueChecked = CalcSettings.isShowChartValue();
        FontMetrics uiFont = FontFactory.getFontMetrics(Theme.dialogFont);

        // 组一：当前图表
        MessageBar group1 = new MessageBar("当前图表", groupWidth);
        group1.placeIn(chartPanel, 8, 0);

        // 空单元格标签
        emptyCellLabel = new TextLabel("空单元格的绘制方式为:");
        emptyCellLabel.placeIn(chartPanel, margin, 20);

        // Fixed gap added to the label width to get the x of the radio column.
        int rightMargin = 49;

        // 选项：不绘制（留空距）
        int comp2X = rightMargin + uiFont.stringWidth("空单元格的绘制方式为:");
        noDrawRadio = new SkinRadioButton("不绘制(留空距)(D)", true, 'D');
        noDrawRadio.placeIn(chartPanel, comp2X, emptyCellLabel.getY());

        // 选项：用零值表示
        zeroValueRadio = new SkinRadioButton("用零值表示(Z)", false, 'Z');
        zeroValueRadio.placeIn(chartPanel, comp2X, noDrawRadio.getY() + 20);

        // 选项：以内插值替换
        interpolateRadio = new SkinRadioButton("以内插值替换(I)", false, 'I');
        interpolateRadio.placeIn(chartPanel, comp2X, zeroValueRadio.getY() + 20);

        // 组合所有单选框
        chartRadioGroup = new ComponentOwner(new SkinRadioButton[]{noDrawRadio,
                zeroValueRadio, interpolateRadio}, this, null);

        // 只绘制可见单元格内的数据
        visibleOnlyCheckbox = new CheckBox("只绘制可见单元格内的数据(P)", visibleOnlyChecked, 'P', this);
        visibleOnlyCheckbox.placeIn(chartPanel, margin,
                interpolateRadio.getY() + 3 + 20);

        // 随窗口调整图表大小
        resizeChartCheckbox = new CheckBox("随窗口调整图表大小(C)", resizeChecked, 'C', this);
        resizeChartCheckbox.placeIn(chartPanel, margin, visibleOnlyCheckbox.getY() + 20);

        // 组二：图表信息
        MessageBar group2 = new MessageBar("图表信息", groupWidth);
        // The second group starts at the resize checkbox's y plus the empty-cell label's y, which
        // is 20 pixels below that checkbox.
        group2.placeIn(chartPanel, 8, resizeChartCheckbox.getY() + emptyCellLabel.getY());
        // 显示名称
        showNameCheckbox = new CheckBox("显示名称(S)", nameChecked, 'S', this);
        showNameCheckbox.placeIn(chartPanel, margin, resizeChartCheckbox.getY() + 20 + 20 + 3);

        // 显示值
        showValueCheckbox = new CheckBox("显示值(H)", valueChecked, 'H', this);
        showValueCheckbox.placeIn(chartPanel, margin,
                showNameCheckbox.getY() + 20);
        chartRadioGroup.setSelectedIndex(emptyCellMode);
        // Controls are enabled according to the chart type found, or all empty-cell options are
        // disabled when it is -1.
        updateChartEnabled(chartType);
    }

    /**
     * 按图表类型调整控件的可用状态。
     */
    private void updateChartEnabled(int chartType) {
        // -1 means no chart. For other types the cases are: no-draw is off for 3, 5 and 6; zero is
        // off for 3 and 6; interpolate is on only for 2, 4, 5, 7 and 9. For example, type 5 allows
        // zero and interpolate but not no-draw.
        if (chartType == -1) {
            emptyCellLabel.setEnabled(false);
            noDrawRadio.setEnabled(false);
            zeroValueRadio.setEnabled(false);
            interpolateRadio.setEnabled(false);
        } else {
            noDrawRadio.setEnabled(chartType != 3 && chartType != 5 && chartType != 6);
            zeroValueRadio.setEnabled(chartType != 3 && chartType != 6);
            interpolateRadio.setEnabled(chartType == 2 || chartType == 4 || chartType == 5
                    || chartType == 7 || chartType == 9);
        }
        visibleOnlyCheckbox.setEnabled(chartType > -1);
        // Resizing with the window is offered only in the chart-sheet fallback of
        // loadChartSelection.
        resizeChartCheckbox.setEnabled(hasChartSelection);
    }

    /**
     * 对话框“确定”后，存储数值。
     */
    private void saveChart() {
        // changed collects whether any of the five chart controls differs from its snapshot. The
        // name and value flags are also saved individually.
        boolean flag = showNameCheckbox.isSelected();
        boolean changed = flag != nameChecked;
        if (flag != nameChecked) {
            CalcSettings.setShowChartName(flag);
        }
        flag = showValueCheckbox.isSelected();
        if (flag != valueChecked) {
            changed = true;
            CalcSettings.setShowChartValue(flag);
        }
        int mode = chartRadioGroup.getSelectedIndex();

        boolean flag2 = visibleOnlyCheckbox.isSelected();
        boolean flag3 = resizeChartCheckbox.isSelected();

        if (!changed) {
            changed = mode != emptyCellMode;
            if (!changed) {
                changed = flag2 != visibleOnlyChecked ||
                        (flag3 != resizeChecked);
            }
        }
        // The chart's own options are written in one call, with the chart and source found by
        // loadChartSelection.
        if (changed)
            CalcSettings.setChartOptions(chartObject, chartSource, mode, flag2, flag3);
        // During macro recording all chart values are recorded, whether or not they changed.
        if (ControlSystem.isMacroRecording()) {
            RemoteSettingsSync.recordShowChartName(showNameCheckbox.isSelected());
            RemoteSettingsSync.recordShowChartValue(showValueCheckbox.isSelected());

            RemoteSettingsSync.recordChartOptions(mode, flag2, flag3);
        }
    }

    /**
     * 检查当前标签页的输入，无效时不允许切换标签页。
     */
    private void checkTabSwitch(AttributeStore attributes, int tab) {
        // Only the general, file and revise tabs are checked; leaving any other tab is always
        // allowed.
        switch (tab) {
            case TAB_GENERAL: {
                // The recent count is checked only while the list is on and is then required. Each
                // later spinner is checked only if the earlier ones passed, so only the first bad
                // value gets a message.
                if (recentFilesCheckbox.isSelected())
                    validateSpinner(recentCountSpinner, 1, 9, true);
                if (tabChangeAllowed) {
                    validateSpinner(maxFileSizeSpinner, 0, 50000, false);
                    if (tabChangeAllowed)
                        validateSpinner(sheetCountSpinner, 1, 255, false);
                }
                break;
            }

            case TAB_FILE: {
                // A failed interval commit or format check puts the file tab back without clearing
                // tabSwitchEnabled.
                if (!filePanel.commitInterval(true) || !filePanel.canSelectFormat()) {
                    tabChangeAllowed = false;
                    tabs.setSelectedIndex(selectedTab);
                }

                break;
            }

            case TAB_REVISE: {
                if (((RevisionTabPanel) revisePanel).hasInvalidInput()) {
                    // tabSwitchEnabled is cleared so that the stateChanged caused by reselecting
                    // the tab skips validation.
                    tabSwitchEnabled = false;
                    tabChangeAllowed = false;
                    tabs.setSelectedIndex(selectedTab);
                }

                break;
            }
        }
    }

    /**
     * 如果为单个图表或单个图表对象，抽取相关信息用于控件显示值。
     */
    private void loadChartSelection() {
        // Without a document, attributes or an active view, chartType stays -1 and the chart
        // controls are disabled.
        if (document == null || document.getAttributes() == null ||
                ControlSystem.getActiveView() == null)
            return;

        AttributeStore attributes = document.getAttributes();
        Sheet sheet = attributes.getActiveSheet();
        AngleUnit unit = attributes.getSheetSettings(sheet.getIndex());

        EditEvent event = ControlSystem.getEditEvent();

        DrawingObject[] objects = null;
        if (event != null)
            objects = event.getSelectionModel().getSelectedObjects();

        // A single selected drawing object of type 3 supplies the chart directly, with source 1.
        if (objects != null && objects.length == 1
                && objects[0].getType() == 3) {
            chartObject = (ChartObject) objects[0].getData();
            chartSource = 1;
        } else if (sheet.isChartSheet() && !DefaultStyles.current.readOnly) {
            chartObject = attributes.getChartSheetChart(attributes.getActiveSheet().getIndex());

            DrawingObject[] sheetObjects = AttributeReader.findObjects(chartObject.getSheetRef(), chartObject.getObjectRef());
            DrawingObject[] groups = null;
            boolean isGroupObj = false;

            if (event != null && event.getEditingGroup() != null) {
                groups = event.getEditingGroup().getGroupSelection().getSelectedObjects();
                isGroupObj = event.getEditingGroup().getGroupSelection().isGroupSelected();
            }

            if (sheetObjects != null && sheetObjects.length == 1 && sheetObjects[0].getType() == 3
                    && sheetObjects[0].isActive() && !isGroupObj) {
                chartObject = (ChartObject) sheetObjects[0].getData();
                chartSource = 1;
            } else if (groups != null && groups.length == 1 && groups[0].getType() == 3 && !isGroupObj) {
                chartObject = (ChartObject) groups[0].getData();
                chartSource = 1;
            } else {
                chartSource = 3;
                hasChartSelection = true;
            }
        } else {
            // On an ordinary sheet, the object at the active cell is used when it is a
            // ChartObject, with source 2.
            Object obj = sheet.getObjectAt(sheet.getActiveRow(), sheet.getActiveColumn());
            if (obj instanceof ChartObject) {
                chartObject = (ChartObject) obj;
                chartSource = 2;
            }
        }

        // The chart's options are read with the active sheet's settings, and only when a chart was
        // found and the current style is not read-only.
        if (chartObject != null && !DefaultStyles.current.readOnly) {
            chartType = chartObject.getChartType(unit);
            emptyCellMode = chartObject.getEmptyCellMode(unit);
            visibleOnlyChecked = chartObject.isVisibleCellsOnly(unit);
            resizeChecked = chartObject.isResizeWithWindow(unit);
        }
    }

    /**
     * 事件处理
     */

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        // applyAndClose may return without closing when validation fails; the listener call
        // follows it either way.
        if (source == okButton) {
            applyAndClose();
            if (listener != null)
                listener.handleDialogResult(null, 37, 0);
        } else if (source == recentFilesCheckbox) {
            // Checking the list with a count of 0 restores 9 and focuses the selected field;
            // unchecking it blanks the field.
            if (recentListEnabled) {
                if (recentFilesCheckbox.isSelected()) {
                    if (recentCount == 0) {
                        recentCount = 9;
                    }
                    recentCountSpinner.setValue(recentCount);
                    recentCountSpinner.getTextField().selectAll();
                    recentCountSpinner.requestFocus();
                } else {
                    recentCountSpinner.getTextField().setText("");
                }
            }
        } else if (source == recalcAllButton) {
            // Both recalc buttons call document.getAttributes directly, so they require an open
            // document.
            CalcSettings.recalcAll(document.getAttributes());
            if (ControlSystem.isMacroRecording()) {
                RemoteSettingsSync.recordRecalcAll();
            }
        } else if (source == recalcCurrentButton) {
            CalcSettings.recalcSheet(document.getAttributes());
            if (ControlSystem.isMacroRecording()) {
                RemoteSettingsSync.recordRecalcSheet();
            }
        } else if (source == onlineUpgradeButton) {
            // The flag makes applyAndClose compare FontDialog's static selected and initial values
            // when OK is pressed.
            fontDialogOpened = true;
            new FontDialog(this, true);
        } else if (source == toolsPanel.fontsButton) {
            // The document fonts dialog opens only when the document has fonts to list; otherwise
            // message w11004 is shown.
            if (FontSupport.hasDocumentFonts(document)) {
                new DocumentFontsDialog(this, true,
                        FontSupport.getDocumentFonts(document),
                        document, listener);
            } else {
                MessageBox.showMessage(this, "w11004");
            }
        }
    }

    /**
     * 保存所有参数标签页的设置。
     */
    protected void applyAndClose() {
        // The tab currently shown is validated the same way as on a tab switch; a veto leaves the
        // dialog open.
        tabChangeAllowed = true;

        if (document != null)
            checkTabSwitch(document.getAttributes(), selectedTab);

        if (!tabChangeAllowed)
            return;

        if (selectedTab == TAB_FILE)
            filePanel.onShow();
        // 以下为保存修改的数据或提示操作的逻辑
        if (editPanel != null && editPanel.getComponentCount() != 0 &&
                editPanel.isUndoCountChanged() && !editPanel.validateInput()) {
            if (selectedTab != TAB_EDIT) {
                selectedTab = TAB_EDIT;
                tabs.setSelectedIndex(selectedTab);
            }
            return;
        }
        if (filePanel != null && filePanel.getComponentCount() != 0) {
            // A password failure moves to the file tab and stops; otherwise the file settings are
            // applied here, before the dialog is hidden.
            if (!filePanel.validatePasswords()) {
                selectedTab = TAB_FILE;
                tabs.setSelectedIndex(selectedTab);
                filePanel.focusWhenVisible();
                return;
            } else
                filePanel.applySettings();
        }
        // Past this point nothing can cancel: the dialog is hidden and every built panel saves in
        // turn.
        setVisible(false);
        if (viewPanel != null && viewPanel.getComponentCount() != 0) {
            // Saving the view tab reads the document's attributes, so it requires an open
            // document.
            viewPanel.save(document.getAttributes());
        }

        if (editPanel != null && editPanel.getComponentCount() != 0) {
            editPanel.saveOptions();
        }

        if (printPanel != null && printPanel.getComponentCount() != 0) {
            printPanel.save();
        }

        if (macroPanel != null && macroPanel.getComponentCount() != 0) {
            macroPanel.save();
        }

        if (globalPanel != null && globalPanel.getComponentCount() != 0) {
            ((GlobalTabPanel) globalPanel).save(true);
        }

        if (recalcPanel != null && recalcPanel.getComponentCount() != 0) {
            saveRecalc();
        }

        if (chartPanel != null && chartPanel.getComponentCount() != 0) {
            saveChart();
        }

        if (revisePanel != null && revisePanel.getComponentCount() != 0) {
            ((RevisionTabPanel) revisePanel).save();
        }

        if (userInfoPanel != null && userInfoPanel.getComponentCount() != 0) {
            saveUserInfo();
        }

        if (extraPanel != null && extraPanel.getComponentCount() != 0) {
            extraPanel.save();
        }

        if (toolsPanel != null && toolsPanel.getComponentCount() != 0) {
            toolsPanel.save();
        }

        if (spellPanel != null && spellPanel.getComponentCount() != 0) {
            spellPanel.save();
        }

        if (chinesePanel != null && chinesePanel.getComponentCount() != 0) {
            chinesePanel.save();
        }
        // 保存常规标签中的设置。
        if (generalPanel != null && generalPanel.getComponentCount() != 0) {
            saveGeneralPrefs();
            saveUserInfo();
            boolean r1c1Flagin = r1c1Checkbox.isSelected();
            if (r1c1Saved != r1c1Flagin) {
                CalcSettings.setR1C1(r1c1Flagin);
                RemoteSettingsSync.recordR1C1(r1c1Flagin);
            }
        }
        // 保存在线升级选项
        if (fontDialogOpened) {
            boolean sync = ControlSystem.isMacroRecording();
            // FontDialog keeps its choices in static fields, so they are still readable after that
            // dialog has closed.
            if (FontDialog.selectedOption != FontDialog.initialOption) {
                CalcSettings.setUpdateOption(FontDialog.selectedOption);
                if (sync)
                    RemoteSettingsSync.recordUpdateOption(FontDialog.selectedOption);
            }
            if (FontDialog.selectedInterval != FontDialog.initialInterval) {
                CalcSettings.setUpdateInterval(FontDialog.selectedInterval);
                if (sync)
                    RemoteSettingsSync.recordUpdateInterval(FontDialog.selectedInterval);
            }

        }

        boolean precisionNow = false;
        boolean precisionChanged = false;
        // 保存计算精度
        if (recalcPanel != null && recalcPanel.getComponentCount() != 0) {
            precisionNow = precisionCheckbox.isSelected();
            // Turning precision off is applied to the document at once. Turning it on is postponed
            // until the dialog has closed and message w20548 has been confirmed with 0.
            if (precisionNow != precisionChecked) {
                // 改为以显示值为准时，关闭对话框后再确认
                if (precisionNow) {
                    precisionChanged = true;
                } else {
                    if (document != null) {
                        CalcSettings.setPrecisionAsDisplayed(precisionNow, document);
                    }
                    RemoteSettingsSync.recordPrecisionAsDisplayed(precisionNow);

                }
            }
        }
        // All settings written above are persisted in a single call.
        CalcSettings.saveSettings();

        // The dialog closes before the precision confirmation, so that message appears on its own.
        close();
        if (precisionChanged) {
            if (MessageBox.showMessage("w20548") == 0) {
                //保存计算精度
                CalcSettings.setPrecisionAsDisplayed(precisionNow);
                RemoteSettingsSync.recordPrecisionAsDisplayed(precisionNow);
            }
        }
    }

    /**
     * Arrow, Enter and Alt keys do not count as editing, so spinning with the arrow keys still
     * clamps and syncs in stateChanged.
     */
    public void keyPressed(KeyEvent event) {
        // 方向键、回车键和 Alt 键不算编辑
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.VK_DOWN ||
                keyCode == KeyEvent.VK_UP ||
                keyCode == KeyEvent.VK_ENTER ||
                keyCode == KeyEvent.VK_ALT) {
            return;
        }
        keyEdited = true;
    }

    /**
     * Typing '(' or '&', or the Enter or Alt character codes, does not mark the field as edited.
     */
    public void keyTyped(KeyEvent event) {
        char ch = event.getKeyChar();

        // 非数字键的处理
        if (ch == '(' || ch == '&'
                || ch == KeyEvent.VK_ENTER || ch == KeyEvent.VK_ALT) {
            return;
        }
        keyEdited = true;
    }

    /**
     * After every key release, the list checkbox follows whether the count field holds text; for
     * example, deleting all digits unchecks it. The checkbox handler is muted while this happens.
     */
    public void keyReleased(KeyEvent event) {
        // 根据输入框是否有内容同步复选框
        String text = recentCountSpinner.getTextField().getText().trim();
        keyEdited = false;
        recentListEnabled = false;
        recentFilesCheckbox.setSelected(text.length() > 0);
        recentListEnabled = true;
    }

    /**
     * 输入数值范围检查。如果无效，重置控件值同时不允许进行选项卡切换。
     *
     * @param spinner  数值控件。
     * @param min      最小允许值。
     * @param max      最大允许值。
     * @param required 是否强制输入数值必须存在。
     */
    protected void validateSpinner(AngleDial spinner, int min, int max, boolean required) {
        // A decimal point or an unparsable value gives message w10085, and an out-of-range value
        // gives w10327 with the range. For example, "3.5" fails the first test, and 300 in the
        // sheet count spinner (1..255) fails the second.
        String text = spinner.getTextField().getText().trim();
        float value = (float) spinner.getValue(true);
        if (text.indexOf('.') > -1 || (String.valueOf(value).trim().equals("NaN")
                && (text.length() > 0 || !required))) {
            tabChangeAllowed = false;
            // tabSwitchEnabled is cleared around setSelectedIndex so that the stateChanged it
            // triggers does not validate again.
            tabSwitchEnabled = false;
            tabs.setSelectedIndex(selectedTab);
            tabSwitchEnabled = true;
            spinner.getTextField().selectAll();
            MessageBox.showMessage(this, "w10085");
            spinner.requestFocus();

        } else if (value > max || value < min) {
            tabChangeAllowed = false;
            tabSwitchEnabled = false;
            tabs.setSelectedIndex(selectedTab);
            tabSwitchEnabled = true;
            spinner.getTextField().selectAll();
            MessageBox.showMessage(this, "w10327",
                    MathConstants.formatRange(min, max), "");
            spinner.requestFocus();
        }
    }

    /**
     * 资源释放
     */

    @Override
    protected void extraAction() {
        // Listeners are removed and fields cleared only for the panels that were actually built.
        tabs.setAutoscrolls(false);
        tabs = null;
        if (generalPanel != null && generalPanel.getComponentCount() != 0) {
            measureUnitCombo.removeActionListener(this);
            templateCombo.removeActionListener(this);
            recentFilesCheckbox.removeActionListener(this);
            recentCountSpinner.getTextField().removeKeyListener(this);
            recentCountSpinner.removeChangeListener(this);
            sheetCountSpinner.removeChangeListener(this);
            maxFileSizeSpinner.removeChangeListener(this);
            onlineUpgradeButton.removeActionListener(this);

            r1c1Checkbox = null;
            charCellCheckbox = null;
            htmlPixelCheckbox = null;
            recentFilesCheckbox = null;
            recentCountSpinner = null;
            sheetCountSpinner = null;
            previewCheckbox = null;
            startupLoadCheckbox = null;
            autoDrawCheckbox = null;
            measureUnitCombo = null;
            templateCombo = null;
            recentCountLabel = null;
            unitLabel = null;
            menuFontCombo = null;
            stdWesternFontCombo = null;
            stdChineseFontCombo = null;
            menuFontSizeCombo = null;
            stdFontSizeCombo = null;
            maxFileSizeSpinner = null;
            onlineUpgradeButton = null;
            generalPanel = null;
        }

        if (recalcPanel != null && recalcPanel.getComponentCount() != 0) {
            recalcAllButton.removeActionListener(this);
            recalcCurrentButton.removeActionListener(this);

            autoRecalcRadio = null;

            manualRecalcRadio = null;
            recalcExceptRadio = null;
            recalcOnSaveCheckbox = null;

            dateSystemCheckbox = null;
            recalcGroup = null;
            recalcCurrentButton = null;
            recalcAllButton = null;
            recalcPanel = null;

            precisionCheckbox = null;
        }

        if (chartPanel != null && chartPanel.getComponentCount() != 0) {
            settingsGroup = null;
            emptyCellLabel = null;

            noDrawRadio = null;
            zeroValueRadio = null;
            interpolateRadio = null;

            visibleOnlyCheckbox = null;
            resizeChartCheckbox = null;

            showNameCheckbox = null;
            showValueCheckbox = null;

            chartRadioGroup = null;
        }

        if (userInfoPanel != null && userInfoPanel.getComponentCount() != 0) {
            userInfoGroup = null;

            userNameField = null;

            addressArea = null;
        }

        if (macroPanel != null && macroPanel.getComponentCount() != 0) {
            macroPanel.release();
        }

        // The base dialog is released last, after this class's own references have been dropped.
        releaseDialog();
    }


    /**
     * 单选组的选中项改变时调用。
     *
     * @param cg       发出消息的单选组
     * @param selected 选中项的索引
     */
    public void onModeSelected(ComponentOwner cg, int selected) {
        // Only the recalc group reports here. Manual mode (index 1) is the only one that enables
        // the save-recalc checkbox.
        if (cg == recalcGroup) {
            recalcOnSaveCheckbox.setEnabled(selected == 1);
        }
    }

}
