/*
 * Builds and runs the save-and-open options page of an options dialog. buildLayout first pulls the
 * current values from CalcSettings into fields through loadSettings and loadPasswords, then
 * creates check boxes, the format combo, the file-location list and two password fields seeded
 * with those values. The loaded fields stay as the baseline: applySettings writes back only the
 * options whose control now differs and, for many of them, mirrors the change through
 * RemoteSettingsSync when ControlSystem reports remote mode. Passwords take a separate path:
 * validatePasswords confirms or verifies typed text into the passwords array, and savePasswords,
 * called at the end of applySettings, stores what changed. dispose detaches the list, button and
 * password-field listeners and drops component references.
 */
package emo.file.options;

import emo.gui.chooser.filter.FileExtensionFilter;
import emo.gui.chooser.dialog.FileChooserDialog;
import emo.common.MathConstants;
import emo.util.render.FileTypeCellRenderer;
import emo.ebeans.BaseDialog;
import emo.ebeans.BasePanel;
import emo.ebeans.CheckBox;
import emo.ebeans.ComboChooser;
import emo.ebeans.FileTypeList;
import emo.ebeans.MessageBar;
import emo.ebeans.MnemonicButton;
import emo.ebeans.PasswordField;
import emo.ebeans.TextLabel;
import emo.ebeans.AngleDial;
import emo.ebeans.Theme;
import emo.common.BarKey;
import emo.calc.settings.CalcSettings;
import emo.macro.codegen.RemoteSettingsSync;
import emo.system.ControlSystem;
import emo.system.MessageBox;
import emo.text.font.FontFactory;
import emo.text.event.DocEvent;
import emo.text.event.DocListener;

import java.awt.AWTEvent;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Options panel for saving and opening files and for file passwords.
 */
public class SaveOptionsPanel extends BasePanel implements ActionListener,
		MouseListener, PopupMenuListener, KeyListener, MouseMotionListener, DocListener {

	/**
	 * True when the parent dialog is a MainDialog; the format combo and the open options are then
	 * neither loaded, built nor applied.
	 */
	boolean isEmbedded;

	// message arguments for the keep-original-format warning
	private String closePromptText = "关闭文件时提示保存青禾学堂文件(C)";
	/**
	 * Both texts lose their last three characters in buildLayout, the mnemonic suffix, before
	 * actionPerformed passes them to the message box.
	 */
	private String openConvertText = "读入 .doc、.xls、.ppt、.uof、.html 文件保存为原格式(S)";

	/**
	 * Set as the last step of buildLayout; dispose removes listeners only when it is true, because
	 * before that the components it touches do not exist.
	 */
	boolean initialized;

	/* File types and labels in settings panel */
	static final String[] fileTypeLabels = { "打开文件\n", "用户模板\n",
			"图片文件\n", "声音文件\n", "电影文件\n"
	};

	private int viewMode;
	/**
	 * Per-file key passed to the CalcSettings accessors for the read-only flag and the passwords.
	 */
	private BarKey settings;
	/**
	 * Owner for check boxes, buttons, choosers and message boxes; commitInterval casts it to
	 * OptionsDialog, and its close button is relabelled after a location change.
	 */
	private BaseDialog parent;

	private MessageBar fileLocationLabel;
	private CheckBox alwaysBackupCheck;
	private CheckBox promptPropsCheck;
	private CheckBox saveMacroCheck;
	private CheckBox autoCompressCheck;
	private CheckBox closePromptCheck;
	private CheckBox openConvertCheck;
	private CheckBox timedSaveCheck;
	private CheckBox pendingCheck;
	private ComboChooser formatCombo;
	private CheckBox sendCurrentOnlyCheck;
	/**
	 * Minutes between timed saves; enabled only while timedSaveCheck is selected, and
	 * applySettings and commitInterval read it only when enabled.
	 */
	private AngleDial intervalSpinner;
	/**
	 * Each row is a label from fileTypeLabels joined to the matching entry of filePaths;
	 * changeFileLocation rewrites the row at the selected index.
	 */
	private FileTypeList fileTypeList;
	private DefaultListModel fileTypeModel;
	private MnemonicButton changeLocationButton;

	private MessageBar openOptionsLabel;
	private MessageBar saveOptionsLabel;
	private CheckBox openDocCheck;
	private CheckBox openRtfCheck;
	private MessageBar encryptOptionsLabel;
	private MessageBar shareOptionsLabel;
	/**
	 * PAGE_GENERAL and PAGE_FILE_TYPES also serve as password indexes: 0 selects the open password
	 * and 1 the modify password, in passwordFields and in confirmPassword.
	 */
	private static final int PAGE_GENERAL = 0;
	private static final int PAGE_FILE_TYPES = 1;
	private static final int PAGE_SECURITY = 2;
	/**
	 * Bit 1 is set once the open field is built; bit 2 is set by removeUpdate when text is deleted
	 * from the masked modify field, which makes validateModifyPassword treat the field as changed
	 * and stops selectPasswordOnFocus from reselecting it.
	 */
	private int passwordFlags;
	private PasswordField[] passwordFields;
	private CheckBox readOnlyCheck;
	/**
	 * Index 0 holds the open password and 1 the modify password, as loaded or as last accepted by
	 * validation; null means none.
	 */
	private String[] passwords;
	/**
	 * Code tests for it by reference (==), so only this exact constant, never an equal string read
	 * back from a field, marks the masked state.
	 */
	private static final String MASK_PLACEHOLDER = "                ";
	private static final String EMPTY = "";
	/**
	 * Index 0 is the document path; each index k above 0 maps to settings slot k + 1, e.g. index 2
	 * to slot 3.
	 */
	private String[] filePaths = new String[fileTypeLabels.length];

	/* Saving file settings */
	private boolean alwaysBackup;
	/**
	 * These fields keep the values loadSettings read, the baseline that applySettings compares
	 * each control against to decide what to write.
	 */
	private boolean promptProps;
	private boolean saveMacro;
	private boolean autoCompress;
	private boolean closePrompt;
	private boolean openConvert;
	private boolean sendCurrentOnly;
	private boolean timedSave;
	private boolean unusedFlag;
	/**
	 * Minutes, seeded into the dial; setLimit on the dial uses the bounds 1 to 120.
	 */
	private int saveInterval;
	/**
	 * Scratch value shared by several methods: applySettings stores the format index and then the
	 * dial minutes in it, and changeFileLocation stores the list row.
	 */
	private int selectedIndex;
	/**
	 * Loaded only when not embedded, so it stays 0 otherwise; canSelectFormat and applySettings
	 * compare the combo index with it.
	 */
	private int initialFormatIndex;
	/**
	 * Together with openConvert it decides whether closePromptCheck is enabled: value 1 enables it
	 * on its own.
	 */
	private int formatMode;
	private int unusedCounter;

	/* Opening file settings */
	private boolean openDocInApp;
	private boolean openRtf;
	private boolean visibleFlag = true;
	private boolean popupCanceled;
	/**
	 * Loaded read-only flag; savePasswords writes the check box state only when it differs from
	 * this.
	 */
	private boolean readOnly;
	/**
	 * Becomes EMPTY rather than null when the settings hold no file password.
	 */
	private String filePassword;
	/**
	 * Attempt counter for verifyOldPassword: it starts at 1 and is reset to 1 on a match. The
	 * third miss disables the field, and a cancel leaves the count as it is, so a later
	 * verification continues from there.
	 */
	private int retryCount = 1;

	/*********************************************************************************************
	 * Creates the panel for specifying save options.
	 ********************************************************************************************/
	public SaveOptionsPanel(BaseDialog parent, int viewMode,
			BarKey settings) {
		// Only stores the arguments; the components and loaded values come later from buildLayout.
		this.parent = parent;
		this.viewMode = viewMode;
		this.settings = settings;
		// Decides once which parts of the page exist; the later methods test this flag and expect
		// it not to change.
		isEmbedded = this.parent instanceof MainDialog;
	}

	/*********************************************************************************************
	 * Retrieves saving and opening file settings.
	 ********************************************************************************************/
	private void loadSettings() {
		/* Settings for saving files */
		alwaysBackup = CalcSettings.isAlwaysBackup();
		promptProps = CalcSettings.isPromptProps();
		saveMacro = CalcSettings.isSaveMacro();
		autoCompress = CalcSettings.isAutoCompress();
		timedSave = CalcSettings.isTimedSave();
		saveInterval = CalcSettings.getSaveInterval();
		// The format index is read only outside MainDialog, the only case in which a combo exists
		// to seed.
		if (!isEmbedded)
			initialFormatIndex = CalcSettings.getInitialFormat();
		formatMode = CalcSettings.getFormatMode();
		closePrompt = CalcSettings.isClosePrompt();
		openConvert = CalcSettings.isOpenConvert();
		sendCurrentOnly = CalcSettings.isSendCurrentOnly();
		// A fresh model on each call; buildLayout passes it to fileTypeList.
		fileTypeModel = new DefaultListModel();
		int count = fileTypeLabels.length;

		// Row 0 comes from its own accessor, and the other rows come from numbered slots that
		// start at 2, so slot 1 is skipped.
		filePaths[0] = CalcSettings.getDocPath();

		for (int k = 1; k < count; ++k)
			filePaths[k] = CalcSettings.getPath(k + 1);

		// Each label ends in a newline, so every row text is the label, a line break, then the
		// path.
		for (int k = 0; k < count; ++k)
			fileTypeModel.addElement(fileTypeLabels[k].concat(filePaths[k]));

		/* Settings for opening files */
		if (!isEmbedded) {
			openDocInApp = CalcSettings.isOpenDocInApp();
			openRtf = CalcSettings.isOpenRtf();
		}
	}

	/*********************************************************************************************
	 * Retrieves file password settings.
	 ********************************************************************************************/
	private void loadPasswords() {
		/* Initializes password fields */

		passwordFields = new PasswordField[2];
		passwords = new String[2];

		/* Retrieves existing passwords from settings */
		readOnly = CalcSettings.isReadOnly(settings);
		if ((filePassword = CalcSettings.getFilePassword(settings)) == null)
			filePassword = EMPTY;
		// Slot 0 takes the stored open password as is, null included; the repeat read below
		// assigns it again only when it is non-null.
		passwords[0] = CalcSettings.getOpenPassword(settings);

		String openPwd;
		if ((openPwd = CalcSettings.getOpenPassword(settings)) != null)
			passwords[0] = openPwd;
		String modifyPwd;
		// A non-empty stored modify password is kept as is, an empty one becomes MASK_PLACEHOLDER,
		// and a null one leaves slot 1 null. Only the placeholder case makes buildLayout attach
		// edit tracking.
		if ((modifyPwd = CalcSettings.getModifyPassword(settings)) != null)
			passwords[1] = (modifyPwd.length() != 0) ? modifyPwd : MASK_PLACEHOLDER;

	}

	/*********************************************************************************************
	 * Updates settings associated with file passwords.
	 ********************************************************************************************/
	private void savePasswords() {
		/* Saves read-only setting to settings */
		boolean check = readOnlyCheck.isSelected();
		// This reads the passwords array, not the fields, so typed text reaches the settings only
		// after validatePasswords copied it there. The XOR is true only when the check box differs
		// from the loaded flag, e.g. checked against loaded false.
		if (check ^ readOnly)
			CalcSettings.setReadOnly(settings, check);

		/* Saves open password to settings */
		String oldOpenPwd = CalcSettings.getOpenPassword(settings);

		// The two-sided test treats null and a string as different and two nulls as equal; a
		// cleared password is stored as EMPTY, not null.
		if ((passwords[0] != null && !passwords[0].equals(oldOpenPwd))
				|| (oldOpenPwd != null && !oldOpenPwd.equals(passwords[0])))
			CalcSettings.setOpenPassword(settings, passwords[0] != null ? passwords[0] : EMPTY);

		/* Saves modify password to settings */
		String oldModifyPwd = CalcSettings.getModifyPassword(settings);

		// Skipped while slot 1 still holds MASK_PLACEHOLDER, so an untouched masked password is
		// not written back; otherwise the same null-aware comparison as for the open password
		// applies.
		if (passwords[1] != MASK_PLACEHOLDER && ((passwords[1] != null && !passwords[1].equals(oldModifyPwd))
				|| (oldModifyPwd != null && !oldModifyPwd.equals(passwords[1])))) {
			CalcSettings.setModifyPassword(settings, passwords[1] != null ? passwords[1] : EMPTY);
			/* Saves to settings file */
			CalcSettings.save();
		} // end if
	}

	/*********************************************************************************************
	 * Construct a layout for the panel.
	 ********************************************************************************************/
	protected void buildLayout() {
		// No layout manager: every component gets explicit coordinates through placeIn.
		setLayout(null);
		// Loading must come first, because the controls below are created from the loaded values,
		// and passwordFields is allocated in loadPasswords.
		loadSettings();
		loadPasswords();
		int xMargin = 16;
		// Section headers span the content width minus 8; the list is indented by the 16-pixel
		// margin and narrowed by the same amount.
		int availableWidth = OptionsDialog.contentWidth - 8;
		int listWidth = OptionsDialog.contentWidth - xMargin;

		FontMetrics fontMetrics = FontFactory.getFontMetrics(Theme.DEFAULT_FONT);
		int rowY = 0;

		/*
		 * ----------------------------Saving file options------------------------------
		 */
		saveOptionsLabel = new MessageBar("保存选项", availableWidth);
		saveOptionsLabel.placeIn(this, 8, rowY);

		// speHeight is the x of a second column: half the content width, or 52 plus the wider of
		// two check labels if that is larger. For example, contentWidth 400 with a widest label of
		// 120 gives max(200, 172) = 200.
		int speHeight = Math
				.max(OptionsDialog.contentWidth / 2,
						52
								+ Math.max(fontMetrics.stringWidth("总是创建备份文件(R)"),
										fontMetrics.stringWidth("保存宏运行文件(E)")));

		// Option rows are spaced 20 pixels apart.
		rowY += 20;
		alwaysBackupCheck = new CheckBox("总是创建备份文件(R)", alwaysBackup, 'R', parent);
		promptPropsCheck = new CheckBox("提示保存文件属性(T)", promptProps, 't', parent);
		promptPropsCheck.placeIn(this, xMargin, rowY);

		rowY += 20;
		saveMacroCheck = new CheckBox("保存宏运行文件(E)", saveMacro, 'e', parent);
		autoCompressCheck = new CheckBox("自动进行文件压缩(A)", autoCompress, 'A', parent);
		autoCompressCheck.placeIn(this, xMargin, rowY);

		rowY += 20;
		timedSaveCheck = new CheckBox("定时保存时间间隔(I):", timedSave, 'I', parent);
		timedSaveCheck.addActionListener(this);
		timedSaveCheck.placeIn(this, xMargin, rowY);
		intervalSpinner = new AngleDial(saveInterval, 1, 60);
		// The bounds given here, 1.0 and 120.0, match the range commitInterval validates against.
		intervalSpinner.setLimit(1.0, 120.0, true, false, saveInterval);

		// the spinner goes right of the check box, or at the second column if that is further
		int checkRight = xMargin + timedSaveCheck.getWidth();
		// With margin 16 and a check box 150 wide, checkRight is 166: against speHeight 200 the
		// dial goes at 200, against speHeight 160 it goes at 174.
		intervalSpinner.placeIn(this, checkRight > speHeight ? checkRight + 8 : speHeight, rowY, null, 0,
				parent);
		// Starts disabled unless timed saving is on; actionPerformed then keeps it in step with
		// the check box.
		intervalSpinner.setEnabled(timedSave);

		TextLabel label4 = new TextLabel("分钟(U)", 'U');
		// The unit label starts 68 pixels right of the dial's x: 60 pixels for the dial plus an
		// 8-pixel gap.
		label4.placeIn(this, intervalSpinner.getX() + 60 + 8, rowY);
		// Binds the label's mnemonic to the dial, so the key moves focus there.
		label4.setLabelFor(intervalSpinner);

		rowY += 20;
		openConvertCheck = new CheckBox("读入 .doc、.xls、.ppt、.uof、.html 文件保存为原格式(S)", openConvert, 'S', parent);

		// strips the trailing mnemonic such as "(C)"
		closePromptText = closePromptText.substring(0, closePromptText.length() - 3);
		// These trimmed texts become the arguments of the warning shown when openConvertCheck is
		// selected.
		openConvertText = openConvertText.substring(0, openConvertText.length() - 3);
		// Each format label drops its last three characters, the mnemonic suffix, by using the
		// literal's own length.
		String NATIVE_FORMAT = "星河办公 格式(*.eio)(E)"
				.substring(0, "星河办公 格式(*.eio)(E)".length() - 3);
		String MSOFFICE_FORMAT = "全部 Microsoft Office 格式(*.doc;*.xls;*.ppt)(A)".substring(0,
				"全部 Microsoft Office 格式(*.doc;*.xls;*.ppt)(A)".length() - 3);
		String NATIVE_AND_MS_FORMAT = "星河办公 格式和全部 Microsoft Office 格式(I)".substring(0,
				"星河办公 格式和全部 Microsoft Office 格式(I)".length() - 3);
		String PDF_FORMAT = "Adobe PDF 格式(*.pdf)(P)".substring(0, "Adobe PDF 格式(*.pdf)(P)".length() - 3);
		String UOF_FORMAT = "版式信息方式(T)".substring(0, "版式信息方式(T)".length() - 3);
		String USER_SELECTED_FORMAT = "按照用户选择类型";
		// The array order gives the combo indexes; index 4 is the one canSelectFormat asks about
		// before accepting.
		String[] formatLabels = { NATIVE_FORMAT, MSOFFICE_FORMAT, NATIVE_AND_MS_FORMAT, PDF_FORMAT, UOF_FORMAT,USER_SELECTED_FORMAT
		};

		String[] items = { "星河办公 文件(*.eio)", "Microsoft Office 文件(*.doc;*.xls;*.ppt)",
				"中文办公软件格式(*.uof)"
		};
		// The combo width is the widest of the first five labels plus 40; e.g. widths 120, 210,
		// 180, 140 and 90 give 250.
		int width = Math.max(fontMetrics.stringWidth(formatLabels[0]),
				Math.max(fontMetrics.stringWidth(formatLabels[1]),
						Math.max(fontMetrics.stringWidth(formatLabels[2]),
								Math.max(fontMetrics.stringWidth(formatLabels[3]), fontMetrics.stringWidth(formatLabels[4])))));
		width += 40;

		int x = OptionsDialog.contentWidth - xMargin - width;

		closePromptCheck = new CheckBox("关闭文件时提示保存青禾学堂文件(C)", closePrompt, 'C', parent);

		// Created only outside MainDialog; canSelectFormat, applySettings and focusWhenVisible
		// read it, and only focusWhenVisible checks it for null.
		if (!isEmbedded)
			formatCombo = new ComboChooser(formatLabels, width);

		sendCurrentOnlyCheck = new CheckBox("仅发送当前文档(O)", sendCurrentOnly, 'O', parent);

		fileLocationLabel = new MessageBar("文件位置", availableWidth);
		fileLocationLabel.placeIn(this, 8, rowY);

		// The list row starts 23 pixels below the section header.
		rowY += 23;

		TextLabel label = new TextLabel("修改位置");
		label.placeIn(this, xMargin + listWidth / 2, rowY);

		changeLocationButton = new MnemonicButton("修改(M)...", 'M');

		// The button sits 74 pixels in from the content's right edge and 6 pixels above the list
		// row.
		changeLocationButton.placeIn(this, OptionsDialog.contentWidth - 74,
				rowY - 6, parent);

		// The list is 100 pixels tall; rowY later grows by 123, which is this height plus a
		// 23-pixel gap before the security section.
		fileTypeList = new FileTypeList(fileTypeModel, listWidth, 100, false);
		// The renderer is installed before initLayout and placeIn.
		fileTypeList.setCellRenderer(new FileTypeCellRenderer());
		fileTypeList.initLayout();

		label = new TextLabel("文件类型(F)", 'f');
		fileTypeList.placeIn(this, xMargin, rowY, label, -1, parent);

		/*
		 * ----------------------Opening files options-------------------------
		 */
		if (!isEmbedded) {
			// Created only outside MainDialog; applySettings and dispose guard these with the same
			// flag.
			openOptionsLabel = new MessageBar("打开选项", availableWidth);
			openDocCheck = new CheckBox("用青禾学堂打开 doc和 ppt 文件(N)", openDocInApp, 'N', parent);
			openRtfCheck = new CheckBox("用青禾学堂打开 rtf 文件(L)", openRtf, 'L', parent);
		}
		rowY += 123;

		/*
		 * -----------------File security options-----------
		 */
		int maxWidth = Math.max(fontMetrics.stringWidth("内容主控密码(C):"),
				Math.max(fontMetrics.stringWidth("文件打开密码(O):"), fontMetrics.stringWidth("文件修改密码(M):"))) + 16;
		// maxWidth above is the widest of the three password captions plus 16, so both password
		// fields line up behind their captions.
		encryptOptionsLabel = new MessageBar("此文件加密选项", availableWidth);
		encryptOptionsLabel.placeIn(this, 8, rowY);

		// The open password field is 150 wide and accepts at most 16 characters.
		passwordFields[PAGE_GENERAL] = new PasswordField(150);
		passwordFields[0].setMaxLength(16);
		passwordFields[PAGE_GENERAL].placeIn(this, xMargin + 8,
				encryptOptionsLabel.getY() + 20,
				new TextLabel("文件打开密码(O):", 'O'), maxWidth, parent);
		passwordFields[0].setText(passwords[0]);
		// Bit 1 records that the open field exists; removeUpdate uses bit 2 for the modify field.
		passwordFlags |= 1;

		shareOptionsLabel = new MessageBar("此文件共享选项", availableWidth);
		// The share header sits 23 pixels below the open field: one 20-pixel row plus 3.
		shareOptionsLabel.placeIn(this, xMargin,
				passwordFields[0].getY() + 20 + 3);
		passwordFields[1] = new PasswordField(150);
		passwordFields[1].setMaxLength(16);
		passwordFields[1].placeIn(this, xMargin + 8,
				shareOptionsLabel.getY() + 20,
				new TextLabel("文件修改密码(M):", 'M'), maxWidth, parent);
		// This may show MASK_PLACEHOLDER rather than the stored modify password.
		passwordFields[1].setText(passwords[1]);

		readOnlyCheck = new CheckBox("建议以只读方式打开文件(E)", readOnly, 'E', parent);
		// Placed one row plus 3 below the modify field, at the fields' x minus 2.
		readOnlyCheck.placeIn(this, xMargin + 8 - 2,
				passwordFields[1].getY() + 20 + 3);

		/* --------------------------------------------------- */

		closePromptCheck.setEnabled((formatMode == 1 || openConvert));

		// dispose removes the list, button and password-field listeners registered from here when
		// initialized is true.
		fileTypeList.addMouseListener(this);
		changeLocationButton.addActionListener(this);
		// A selected row is needed by changeFileLocation, which indexes filePaths with the
		// selection.
		fileTypeList.setSelectedIndex(0);
		openConvertCheck.addActionListener(this);

		// an existing modify password is shown masked; track edits of it
		if (passwords[1] == MASK_PLACEHOLDER) {
			// Mouse and motion events on the masked field feed selectPasswordOnFocus, and the
			// document listener's removeUpdate sets bit 2 of passwordFlags.
			passwordFields[1].addMouseListener(this);
			passwordFields[1].addMouseMotionListener(this);
			passwordFields[1].addKeyListener(this);
			passwordFields[1].getDocument().addDocumentListener(this);
		}

		// Must stay last, so that dispose only detaches listeners from a panel whose build ran to
		// completion.
		initialized = true;
	}

	/*********************************************************************************************
	 * Asks for confirmation when the layout information format is newly selected.
	 ********************************************************************************************/
	protected boolean canSelectFormat() {
		// Any change other than one to index 4, or no change at all, is allowed without asking.
		boolean canSelect = true;
		int selectedIndex = formatCombo.getSelectedIndex();
		if (initialFormatIndex != selectedIndex) {
			if (selectedIndex == 4) {
				int selection = MessageBox.show("w51073");
				// Button 0 of the message box accepts the choice; any other result rejects it.
				if (selection == 0) {
					canSelect = true;
				} else {
					canSelect = false;
				}
			}
		}

		return canSelect;
	}

	protected void onShow() {
	}

	/*********************************************************************************************
	 * Passes the focus to the format combo box once the panel is visible.
	 ********************************************************************************************/
	protected void focusWhenVisible() {
		// Runs on its own thread so the caller is not blocked while the panel is still hidden; it
		// polls every 100 ms.
		new Thread(new Runnable() {

			public void run() {

				try {
					// The loop also ends once parent becomes null, which dispose sets, so a
					// disposed panel does not keep the thread waiting.
					while (!isVisible() && parent != null) {
						Thread.sleep(100);
					}
				} catch (InterruptedException e) {
					// After an interruption the stack trace is printed and focus is still
					// requested.
					e.printStackTrace();
				}

				// formatCombo is null for an embedded panel, so focus is then not moved.
				if (formatCombo != null) {
					formatCombo.requestFocus();
				}

			}
		}).start();
	}

	/*********************************************************************************************
	 * Updates settings associated with general options.
	 ********************************************************************************************/
	protected void applySettings() {
		// Save general options
		boolean newValue = alwaysBackupCheck.isSelected();
		// Each option follows the same pattern: write only when the control differs from the
		// loaded value, e.g. loaded false and now checked writes true; remote mirroring follows
		// only where a RemoteSettingsSync call is present.
		if (alwaysBackup != newValue) {
			CalcSettings.setAlwaysBackup(newValue);
			if (ControlSystem.isRemoteEnabled())
				RemoteSettingsSync.syncAlwaysBackup(newValue);
		}

		newValue = promptPropsCheck.isSelected();
		if (promptProps != newValue) {
			CalcSettings.setPromptProps(newValue);
			if (ControlSystem.isRemoteEnabled())
				RemoteSettingsSync.syncPromptProps(newValue);
		}

		newValue = saveMacroCheck.isSelected();
		if (saveMacro != newValue) {
			CalcSettings.setSaveMacro(newValue);
			if (ControlSystem.isRemoteEnabled())
				RemoteSettingsSync.syncSaveMacro(newValue);
		}

		newValue = autoCompressCheck.isSelected();
		if (autoCompress != newValue) {
			CalcSettings.setAutoCompress(newValue);
			if (ControlSystem.isRemoteEnabled())
				RemoteSettingsSync.syncAutoCompress(newValue);
		}

		newValue = closePromptCheck.isSelected();
		if (closePrompt != newValue) {
			CalcSettings.setClosePrompt(newValue);
			if (ControlSystem.isRemoteEnabled())
				RemoteSettingsSync.syncClosePrompt(newValue);
		}

		newValue = sendCurrentOnlyCheck.isSelected();
		if (sendCurrentOnly != newValue) {
			CalcSettings.setSendCurrentOnly(newValue);
			ControlSystem.isRemoteEnabled();
		}

		newValue = openConvertCheck.isSelected();
		if (openConvert != newValue) {
			CalcSettings.setOpenConvert(newValue);
			if (ControlSystem.isRemoteEnabled())
				RemoteSettingsSync.syncOpenConvert(newValue);
		}
		if (!isEmbedded) {
			// The combo index goes into the shared selectedIndex field and is written when it
			// differs from the loaded one, e.g. 0 loaded and 2 chosen writes 2.
			selectedIndex = formatCombo.getSelectedIndex();
			if (initialFormatIndex != selectedIndex) {
				CalcSettings.setFormat(selectedIndex);
				if (ControlSystem.isRemoteEnabled()) {
					RemoteSettingsSync.syncFormat(selectedIndex);
				}
			}

			newValue = openDocCheck.isSelected();
			if (openDocInApp != newValue) {
				CalcSettings.setOpenDocInApp(newValue);
				if (ControlSystem.isRemoteEnabled())
					RemoteSettingsSync.syncOpenDocInApp(newValue);
			}

			newValue = openRtfCheck.isSelected();
			if (openRtf != newValue) {
				CalcSettings.setOpenRtf(newValue);
				ControlSystem.isRemoteEnabled();
			}
		}

		newValue = timedSaveCheck.isSelected();
		if (timedSave != newValue) {
			CalcSettings.setTimedSave(newValue);
			ControlSystem.isRemoteEnabled();
		}

		// The interval is applied only while the dial is enabled, that is while timed saving is
		// checked; the int cast truncates, so 15.7 would become 15.
		if (intervalSpinner.isEnabled()) {
			selectedIndex = (int) intervalSpinner.getValue();
			if (saveInterval != selectedIndex) {
				CalcSettings.setSaveInterval(selectedIndex);
				ControlSystem.isRemoteEnabled();
			}
		}

		// Passwords come last; savePasswords reads the array that validatePasswords filled.
		savePasswords();
	}

	/*********************************************************************************************
	 * Lets the user choose a new location for the selected file type.
	 ********************************************************************************************/
	protected boolean changeFileLocation() {
		// Relies on a selected row; buildLayout selects row 0 at the start.
		selectedIndex = fileTypeList.getSelectedIndex();
		FileChooserDialog chooser = new FileChooserDialog(parent,
				filePaths[selectedIndex], true);
		chooser.addFilter(new FileExtensionFilter("    ",
				"All EIO files"));
		chooser.setSelectedFile(filePaths[selectedIndex]);
		chooser.setTitle("修改位置");
		chooser.setFilesOnly();
		chooser.setChooseMode();
		chooser.show();

		/*
		 * Retrieves the file and displays it afterwards
		 */
		File file = chooser.getSelectedFile();
		// The chooser is disposed before its result is used; the chosen file is already held in a
		// local.
		chooser.dispose();
		// Null means nothing was chosen: no state changes and false is returned.
		if (file != null) {
			String newLocation = file.toString();
			filePaths[selectedIndex] = newLocation;
			// The list row is rebuilt from its label and the new path.
			fileTypeModel.setElementAt(fileTypeLabels[selectedIndex].concat(newLocation),
					selectedIndex);
			newLocation = filePaths[selectedIndex];
			// the settings skip index 1 for the types after the first
			if (selectedIndex == 0) {
				CalcSettings.setPath(newLocation, selectedIndex);
				if (ControlSystem.isRemoteEnabled())
					RemoteSettingsSync.syncFilePath(newLocation, selectedIndex);
			} else {
				CalcSettings.setPath(newLocation, selectedIndex + 1);
				if (ControlSystem.isRemoteEnabled())
					RemoteSettingsSync.syncFilePath(newLocation, selectedIndex + 1);
			}
			// True makes both callers relabel the parent's close button.
			return true;
		} // end if
		return false;
	}

	/*********************************************************************************************
	 * Checks if the interval between two saves is valid.
	 ********************************************************************************************/
	protected boolean commitInterval(boolean silent) {
		// Only an enabled dial is checked. In silent mode the parent dialog validates it and its
		// result is ignored, so true is returned.
		if (intervalSpinner.isEnabled()) {
			// validates here, or lets the dialog validate without using its result
			if (!silent)
				return validateSpinnerValue(intervalSpinner, 1, 120, false);
			((OptionsDialog) parent).validateSpinner(intervalSpinner, 1, 120, false);
		}
		return true;
	}

	// Validates the contents of the spinner, with undesired content
	// selected.
	private boolean validateSpinnerValue(AngleDial spinner, int start, int end,
			boolean emptyAllowed) {
		// The raw text is checked for a decimal point, and the parsed value for NaN.
		String content = spinner.getTextField().getText().trim();
		float value = (float) spinner.getValue(true);

		// Makes sure the given text is a valid integer.
		if (content.indexOf('.') > -1
				|| (String.valueOf(value).trim().equals("NaN") && (content.length() > 0 || !emptyAllowed))) {
			// Reached for text such as "2.5", or when the value is NaN and the text is non-empty
			// or empty text is not allowed; the text is selected so the user can retype it.
			spinner.getTextField().selectAll();
			MessageBox.show("w10085");
			spinner.requestFocus();
			return false;

			// Shows a warning and request focus if value is outside range.
		} else {
			// A NaN only gets here when the text is empty and emptyAllowed is true; both
			// comparisons are then false, so it passes. For text "130", 130 > 120 fails and the
			// range message is shown.
			if (value > end || value < start) {
				spinner.getTextField().selectAll();
				MessageBox.show("w10327",
						MathConstants.formatRange(start, end), EMPTY);
				spinner.requestFocus();
				return false;
			} else
				return true;
		}
	}

	/*********************************************************************************************
	 * {@inheritDoc}
	 ********************************************************************************************/

	public void actionPerformed(ActionEvent e) {
		// One listener serves three sources, and each branch returns after handling its own.
		Object source = e.getSource();

		// Command buttons
		if (source == changeLocationButton) {
			if (changeFileLocation())
				parent.closeButton.setText("关闭");
			return;
		}

		// Options checkbox
		if (source == openConvertCheck) {
			boolean selected = openConvertCheck.isSelected();
			// The warning appears only when the box is checked, not when it is cleared, and the
			// box keeps the state the user set.
			if (selected) {
				MessageBox.show(parent, "w10997", openConvertText, closePromptText, true);
			}
			return;
		}

		// Interval spinner check
		if (source == timedSaveCheck) {
			boolean selected = timedSaveCheck.isSelected();
			// Keeps the dial usable only while timed saving is checked, which also controls
			// whether applySettings reads it.
			intervalSpinner.setEnabled(selected);
			return;
		}
	}

	/*********************************************************************************************
	 * {@inheritDoc}
	 ********************************************************************************************/
	public void mouseClicked(MouseEvent e) {
	}

	/*********************************************************************************************
	 * {@inheritDoc}
	 ********************************************************************************************/
	public void mousePressed(MouseEvent e) {
		// On the file list a double press opens the location chooser, then activates the change
		// button and moves focus to it.
		if (e.getClickCount() == 2) {
			if (changeFileLocation())
				parent.closeButton.setText("关闭");
			changeLocationButton.activate(parent);
			changeLocationButton.requestFocus();
		}
		// Runs on every press; it only acts on the masked modify field.
		selectPasswordOnFocus(e);
	}

	/*********************************************************************************************
	 * {@inheritDoc}
	 ********************************************************************************************/
	public void mouseReleased(MouseEvent e) {
		selectPasswordOnFocus(e);
	}

	/*********************************************************************************************
	 * {@inheritDoc}
	 ********************************************************************************************/
	public void mouseEntered(MouseEvent e) {
	}

	/*********************************************************************************************
	 * {@inheritDoc}
	 ********************************************************************************************/
	public void mouseExited(MouseEvent e) {
	}

	/*********************************************************************************************
	 * {@inheritDoc}
	 ********************************************************************************************/
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	}

	/*********************************************************************************************
	 * {@inheritDoc}
	 ********************************************************************************************/
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	/*********************************************************************************************
	 * {@inheritDoc}
	 ********************************************************************************************/
	public void popupMenuCanceled(PopupMenuEvent e) {
		// Only records the cancel; no other state changes.
		popupCanceled = true;
	}

	/*********************************************************************************************
	 * {@inheritDoc}
	 ********************************************************************************************/
	public void keyTyped(KeyEvent e) {
	}

	/*********************************************************************************************
	 * {@inheritDoc}
	 ********************************************************************************************/
	public void keyPressed(KeyEvent e) {
	}

	/*********************************************************************************************
	 * {@inheritDoc}
	 ********************************************************************************************/
	public void keyReleased(KeyEvent e) {
	}

	/*********************************************************************************************
	 * {@inheritDoc}
	 ********************************************************************************************/
	public void mouseDragged(MouseEvent e) {
		// While the masked field is unedited, dragging in it reselects its whole text instead of
		// part of it.
		selectPasswordOnFocus(e);
	}

	/*********************************************************************************************
	 * {@inheritDoc}
	 ********************************************************************************************/
	public void mouseMoved(MouseEvent e) {
	}

	/*********************************************************************************************
	 * {@inheritDoc}
	 ********************************************************************************************/
	public void insertUpdate(DocEvent e) {
	}

	/*********************************************************************************************
	 * {@inheritDoc}
	 ********************************************************************************************/
	public void removeUpdate(DocEvent e) {
		/*
		 * User has modified the modify password, which is already validated.
		 */
		if (e.getDocument() == passwordFields[1].getDocument()
				&& passwords[1] == MASK_PLACEHOLDER)
			passwordFlags |= 2;
	}

	/*********************************************************************************************
	 * {@inheritDoc}
	 ********************************************************************************************/
	public void changedUpdate(DocEvent e) {
	}

	/*********************************************************************************************
	 * {@inheritDoc}
	 ********************************************************************************************/
	public void updateStructure(DocEvent e) {
	}

	/*********************************************************************************************
	 * Commit and validate all passwords.
	 ********************************************************************************************/
	protected boolean validatePasswords() {
		// Short-circuits: the modify password is checked only after the open password passes, so a
		// cancelled open confirmation never reaches the modify dialogs.
		return validateOpenPassword() && validateModifyPassword() ? true : false;
	}

	/*********************************************************************************************
	 * Verifies the old password depending on its type.
	 * 
	 * @param type
	 *            the index of the password field
	 ********************************************************************************************/
	private boolean verifyOldPassword(int type) {
		PasswordDialog dialog;
		String title;
		String oldPassword;
		boolean match;
		// The slot value decides which kind of check is used below.
		oldPassword = passwords[type];

		// Initializes dialog parameters depending on the type
		switch (type) {
		case 1:
			title = "请输入文件修改旧密码(O):";
			break;
		default:
			// Any type other than 1 leaves the prompt null; this class only passes 1.
			title = null;
		}

		// Keeps asking user for password until it's correct or cancel button
		// pressed.
		do {
			// A new dialog is created for each attempt.
			dialog = new PasswordDialog(parent, true, "密码验证", title,
					"警告！输入三次错误后，将自动结束当前操作。", 'O');
			String str = dialog.getPassword();
			// Null from the dialog means cancel: the method fails without touching retryCount.
			if (str == null)
				return false;
			else {
				// A masked slot holds no comparable text, so CalcSettings.isValidPassword judges
				// the entry; otherwise the entry must equal the held password exactly.
				match = oldPassword == MASK_PLACEHOLDER ? CalcSettings.isValidPassword(str)
						: oldPassword.equals(str);
				if (match) {
					retryCount = 1;
					return true;
				} // end if
			} // end else

			// Prompts for retrying
			if (retryCount < 3) {
				// On the first two misses the counter goes from 1 to 2 and then to 3, with a retry
				// message each time.
				++retryCount;
				MessageBox.show(parent, "e10053");
			} // end if

			// Fails and disables the password field if max counts reached.
			else {
				// On the third miss the field is emptied and disabled, so a later
				// validateModifyPassword returns true at once without asking again.
				passwordFields[type].setText(EMPTY);
				passwordFields[type].setEnabled(false);
				MessageBox.show(parent, "w11044");
				return false;
			}
		}
		while (true);
	}

	/*********************************************************************************************
	 * Validates the open password.
	 ********************************************************************************************/
	private boolean validateOpenPassword() {
		// Disabled password.
		if (!passwordFields[PAGE_GENERAL].isEnabled())
			return true;
		// A disabled open field is not validated.
		char[] chs = passwordFields[0].getPassword();
		// Empty input becomes null so that it equals a null slot; nothing typed and no stored
		// password means no change.
		String str = chs.length > 0 ? new String(chs) : null;
		/* Validates the new password. */
		if ((str != null && !str.equals(passwords[0])) || (passwords[0] != null && !passwords[0].equals(str))) {
			/*
			 * If new password is not null, confirms it before updating.
			 */
			if (str != null && !confirmPassword(PAGE_GENERAL))
				return false;

			// Only here does typed text enter the array; a cleared field stores null, which
			// savePasswords writes as EMPTY.
			passwords[0] = str;
		} // end if
		return true;
	}

	/*********************************************************************************************
	 * Validates the modify password.
	 ********************************************************************************************/
	private boolean validateModifyPassword() {
		if (!passwordFields[1].isEnabled())
			return true;
		char[] chs = passwordFields[1].getPassword();
		// As for the open field, empty input is treated as null.
		String str = chs.length > 0 ? new String(chs) : null;
		/*
		 * Validates modify password.
		 * 
		 * 1. New password is different from the old one. 2. Old password
		 * verification required and secure.
		 */
		if ((str != null && !str.equals(passwords[1]))
				|| (passwords[1] != null && (!passwords[1].equals(str) || (passwords[1] == MASK_PLACEHOLDER && (passwordFlags & 2) != 0))))
		{
			// An untouched masked field returns the placeholder text, which equals the slot, so
			// this branch runs only after an edit set bit 2. An empty entry, or one
			// CalcSettings.isPasswordAllowed rejects, then needs the old password verified; an
			// allowed entry is taken at once without confirmation.
			if (passwords[1] == MASK_PLACEHOLDER) {
				if (str == null || !CalcSettings.isPasswordAllowed(str)) {
					if (!verifyOldPassword(1))
						return false;
				} else {
					passwords[1] = str;
					return true; // Note: Returns here since further checking
									// unnecessary.
				}
			}

			/*
			 * If new password is not null, confirms it before updating.
			 */
			if (str != null && !confirmPassword(PAGE_FILE_TYPES))
				return false;

			// After any required verification, a null entry clears the slot, and a non-null one
			// has already been confirmed.
			passwords[1] = str;
		} // end if

		return true;
	}

	/*********************************************************************************************
	 * Asks the user to enter the new password again and compares the two.
	 * 
	 * @param type
	 *            the index of the password field
	 ********************************************************************************************/
	private boolean confirmPassword(int type) {
		PasswordDialog dialog;
		PasswordField tempField;
		String message = null;
		String newPassword;

		// Initializes dialog parameters depending on the type
		switch (type) {
		// The type picks the prompt text; any other value leaves it null.
		case 0:
			message = "请再次输入文件打开密码(R):";
			break;
		case 1:
			message = "请再次输入文件修改密码(R):";
			break;
		}

		// The repeat entry is compared with what the field holds now, not with the passwords
		// array.
		tempField = passwordFields[type];
		char[] chs = tempField.getPassword();
		newPassword = chs.length > 0 ? new String(chs) : null;

		dialog = new PasswordDialog(parent, true, "确认密码", message,
				"警告！密码若被遗忘或丢失，将无法恢复。建议将密码清单保存到安全位置。", 'R');
		String str = dialog.getPassword();
		// Cancel returns false and puts focus back on the field with its text selected for
		// retyping.
		if (str == null) {
			tempField.requestFocus();
			tempField.selectAll();
			return false;
		}

		// Pops up a warning if password not identical
		if (!str.equals(newPassword)) {
			// On a mismatch the field is refocused and selected the same way, so validation stops
			// and slot values stay unchanged.
			MessageBox.show(parent,"w10158");
			tempField.requestFocus();
			tempField.selectAll();
			return false;
		}
		return true;
	}

	/*********************************************************************************************
	 * Selects the masked modify password while it is still unedited.
	 ********************************************************************************************/
	private void selectPasswordOnFocus(AWTEvent e) {
		// All three conditions must hold: the slot is still masked, the event came from the modify
		// field, and bit 2 is unset, meaning nothing has been deleted from it yet.
		Object source = e.getSource();
		if (passwords[1] == MASK_PLACEHOLDER && source == passwordFields[1]
				&& (passwordFlags & 2) == 0)
			passwordFields[1].selectAll();
	}

	/*********************************************************************************************
	 * Disposes the panel and releases its listeners and components.
	 ********************************************************************************************/
	@Override
	public void dispose() {
		// Removing listeners needs the built components, hence the guard; an unbuilt panel only
		// has its references cleared.
		if (initialized) {
			fileTypeList.removeMouseListener(this);
			changeLocationButton.removeActionListener(this);
			// The document listener is removed only if the field still has a document.
			if (passwordFields[1].getDocument() != null)
				passwordFields[1].getDocument().removeDocumentListener(this);
			passwordFields[1].removeKeyListener(this);
			passwordFields[1].removeMouseListener(this);
			passwordFields[1].removeMouseMotionListener(this);
			passwords = null;
			passwordFields = null;
		}
		// Clearing parent also ends the polling loop in focusWhenVisible.
		parent = null;
		saveOptionsLabel = null;
		alwaysBackupCheck = null;
		promptPropsCheck = null;
		saveMacroCheck = null;
		autoCompressCheck = null;
		closePromptCheck = null;
		openConvertCheck = null;
		pendingCheck = null;
		// These were created only when not embedded.
		if (!isEmbedded) {
			formatCombo = null;
			openOptionsLabel = null;
			openDocCheck = null;
			openRtfCheck = null;
		}
		fileTypeList = null;
		fileTypeModel = null;
		changeLocationButton = null;
		filePaths = null;
		encryptOptionsLabel = null;
		shareOptionsLabel = null;
		readOnlyCheck = null;
	}
}
