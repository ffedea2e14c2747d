/*
 * Builds and runs an options page whose check boxes, combos and spinners show editing preferences
 * held in CalcSettings and, in mode 1, layout flags of the current document. buildControls must
 * run first: it snapshots the settings into the saved fields, creates the controls from those
 * snapshots, selects combo indexes and sets which control groups are enabled for the mode.
 * saveOptions later compares each control with its snapshot and writes only the changes, either
 * through CalcSettings or through one AttrSet applied to the document, and mirrors most changes to
 * RemoteSettingsSync while a macro is recording. actionPerformed keeps dependent controls enabled
 * in step with their check boxes, and clearReferences detaches listeners and drops the control
 * references.
 */
package emo.file.options;

import emo.ui.renderer.IconTextRenderer;
import emo.ebeans.Theme;
import emo.ebeans.CheckBox;
import emo.ebeans.BasePanel;
import emo.ebeans.ComboChooser;
import emo.ebeans.MessageBar;
import emo.ebeans.BaseDialog;
import emo.ebeans.TextLabel;
import emo.ebeans.MnemonicButton;
import emo.ebeans.AngleDial;
import emo.graphics.paste.ImagePasteStyles;
import emo.calc.settings.CalcSettings;
import emo.macro.codegen.RemoteSettingsSync;
import emo.system.ControlSystem;
import emo.system.MessageBox;
import emo.wp.editor.AppContext;
import emo.doc.model.FontSource;
import emo.doc.model.AttributeWriter;
import emo.text.control.DocumentContext;
import emo.text.font.FontInfo;
import emo.text.font.FontFactory;
import emo.text.model.AttrSet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CellEditOptionsPanel extends BasePanel implements ActionListener {
    /**
     * Set at the end of buildControls; clearReferences removes listeners only when this is true,
     * because before building the listened controls are still null.
     */
    boolean initialized;
    private BaseDialog parent;
    /**
     * Drives the whole panel: 0 enables the cell-editing group, 2 enables the text group only, 1
     * and any other value enable the text group plus the image paste and compatibility controls;
     * it also picks which image layout setting is loaded and saved and which undo count is used.
     */
    private int mode;
    private MessageBar editCellLabel;
    private MessageBar textEditLabel;
    private MessageBar otherLabel;
    private CheckBox editInCellBox;
    private CheckBox extendedListBox;
    private CheckBox allowDragBox;
    private CheckBox autoPercentBox;
    private CheckBox warnOverwriteBox;
    private CheckBox moveAfterEnterBox;
    private ComboChooser directionCombo;
    private ComboChooser batchDirectionCombo;
    private ComboChooser spareCombo;
    private CheckBox autoDecimalBox;
    private AngleDial decimalSpinner;
    private CheckBox replaceContentBox;
    private CheckBox dragTextBox;
    private CheckBox memoryInputBox;
    private CheckBox formulaMemoryBox;
    private CheckBox copyFormatBox;
    private CheckBox insPasteBox;
    private CheckBox spareBox;
    private CheckBox reservedBox;
    private CheckBox singleClickOpenBox;
    private AngleDial undoSpinner;
    private ComboChooser imagePasteCombo;
    private MnemonicButton currencyFormatButton;
    /**
     * Entries for imagePasteCombo: in modes 1 and 3 each entry is an {icon, label} pair taken from
     * ImagePasteStyles, otherwise three plain strings.
     */
    private Object[] comboItems;
    /**
     * Snapshot fields, filled before any control is created; the controls start from these values,
     * and saveOptions writes a setting only when its control no longer matches its snapshot.
     */
    private boolean savedEditInCell;
    private boolean savedExtendedList;
    private boolean savedAllowDrag;
    private boolean savedAutoPercent;
    private boolean savedWarnOverwrite;
    private boolean savedMoveAfterEnter;
    private boolean savedAutoDecimal;
    private boolean savedMemoryInput;
    private boolean savedFormulaMemory;
    private boolean savedCopyFormat;
    private boolean savedReplaceContent;
    private boolean savedDragText;
    private boolean savedInsPaste;
    private boolean savedSpare1;
    private boolean savedSpare2;
    private boolean savedSingleClickOpen;
    private int savedSpare3;
    private int savedDirection;
    private int savedBatchDirection;
    private int savedDecimals;
    private int savedUndoCount;
    private int savedImagePaste;
    /**
     * In mode 0 buildControls overwrites this with the combo index, so from then on it is compared
     * with the combo selection rather than with the stored value.
     */
    private int savedImagePasteMode;
    private MessageBar compatibilityLabel;
    private CheckBox noHtmlAdjustBox;
    private CheckBox halfWidthBox;
    private CheckBox rowHeightBox;
    private CheckBox noWrapTableBox;
    private CheckBox independentAlignBox;
    MnemonicButton fontReplaceButton;
    /**
     * Set only in mode 1 when AppContext returns a document; it stays null otherwise, and
     * saveOptions then skips every document attribute.
     */
    private FontSource currentSheet;
    private AttributeWriter sheetSettings;
    /**
     * Per-document snapshots read through sheetSettings; they stay false when no document was
     * loaded.
     */
    private boolean savedNoHtmlAdjust;
    private boolean savedHalfWidth;
    private boolean savedRowHeight;
    private boolean savedNoWrapTable;
    private boolean savedIndependentAlign;

    /**
     * Only stores the owner dialog and mode; no control exists until buildControls runs.
     */
    public CellEditOptionsPanel(BaseDialog baseDialog, int mode) {
        this.parent = baseDialog;
        this.mode = mode;
    }

    /**
     * Reads each global setting once. The image layout comes from the primary setting in mode 1
     * and from the secondary one in mode 3; in other modes savedImagePaste keeps its default 0.
     * The undo count is read for this panel's mode.
     */
    private void loadSavedOptions() {
        this.savedEditInCell = CalcSettings.isEditInCell();
        this.savedAllowDrag = CalcSettings.isAllowCellDrag();
        this.savedWarnOverwrite = CalcSettings.isWarnBeforeOverwrite();
        this.savedAutoPercent = CalcSettings.isAutoPercentEntry();
        this.savedExtendedList = CalcSettings.isExtendListFormat();
        this.savedMoveAfterEnter = CalcSettings.isMoveAfterEnter();
        this.savedAutoDecimal = CalcSettings.isAutoDecimal();
        this.savedSingleClickOpen = CalcSettings.isSingleClickOpen();
        this.savedBatchDirection = CalcSettings.getBatchInsertDirection();
        this.savedDirection = CalcSettings.getMoveDirection();
        this.savedDecimals = CalcSettings.getDecimalPlaces();
        this.savedMemoryInput = CalcSettings.isMemoryInput();
        this.savedFormulaMemory = CalcSettings.isFormulaMemoryInput();
        this.savedCopyFormat = CalcSettings.isCopyWithFormat();
        this.savedReplaceContent = CalcSettings.isReplaceSelection();
        this.savedDragText = CalcSettings.isDragTextEdit();
        this.savedInsPaste = CalcSettings.isInsKeyPaste();
        this.savedSpare1 = CalcSettings.isSpareOption();
        this.savedSpare2 = CalcSettings.isSecondSpareOption();
        if (this.mode == 1) {
            this.savedImagePaste = CalcSettings.getImageLayoutMode();
        } else if (this.mode == 3) {
            this.savedImagePaste = CalcSettings.getSecondaryImageLayoutMode();
        }
        this.savedImagePasteMode = CalcSettings.getCellImagePasteMode();
        this.savedUndoCount = CalcSettings.getUndoCount(this.mode);
        this.savedSpare3 = CalcSettings.getSpareValue();
    }

    /**
     * Outside mode 1 it sets the wrap, half-width and HTML flags to false and leaves currentSheet
     * null. In mode 1 it casts the active document to FontSource and reads five flags through its
     * AttributeWriter, each call passing the document itself.
     */
    private void loadSheetOptions() {
        if (this.mode != 1) {
            this.savedNoWrapTable = false;
            this.savedHalfWidth = false;
            this.savedHalfWidth = false;
            this.savedNoHtmlAdjust = false;
        } else {
            DocumentContext documentContext = AppContext.getDocument();
            if (documentContext != null) {
                this.currentSheet = (FontSource)documentContext.getDocument();
                this.sheetSettings = this.currentSheet.getAttributeWriter();
                this.savedNoHtmlAdjust = this.sheetSettings.isNoHtmlSpacingAdjust(this.currentSheet);
                this.savedHalfWidth = this.sheetSettings.isHalfWidthDistinguished(this.currentSheet);
                this.savedRowHeight = this.sheetSettings.isRowHeightToGrid(this.currentSheet);
                this.savedNoWrapTable = this.sheetSettings.isNoWrapTableSplit(this.currentSheet);
                this.savedIndependentAlign = this.sheetSettings.isIndependentRowAlign(this.currentSheet);
            }
        }
    }

    /**
     * The two load calls must come before the controls, since every constructor below takes its
     * snapshot value. Controls are positioned by hand in pixels because the layout is null.
     */
    protected void buildControls() {
        int n2;
        this.setLayout(null);
        this.loadSavedOptions();
        this.loadSheetOptions();
        // Four entries shared by directionCombo and batchDirectionCombo; the selected index is the
        // value passed to setMoveDirection and setBatchInsertDirection.
        String[] stringArray = new String[]{"\u5411\u4e0b", "\u5411\u53f3", "\u5411\u4e0a", "\u5411\u5de6"};
        // The icons array must be at least as long as labels, since the loop indexes both with the
        // same i.
        if (this.mode == 1 || this.mode == 3) {
            n2 = ImagePasteStyles.labels.length;
            this.comboItems = new Object[n2][2];
            for (int i = 0; i < n2; ++i) {
                this.comboItems[i] = new Object[]{ImagePasteStyles.icons[i], ImagePasteStyles.labels[i]};
            }
        } else {
            this.comboItems = new Object[]{"\u6d6e\u4e8e\u5de5\u4f5c\u8868\u4e0a\u65b9", "\u5d4c\u5165\u5355\u5143\u683c\uff08\u663e\u793a\u56fe\u6807\uff09", "\u5d4c\u5165\u5355\u5143\u683c\uff08\u663e\u793a\u5bf9\u8c61\uff09"};
        }
        // 16 pixels is the left indent for most controls and also the right margin of the font
        // replace button.
        n2 = 16;
        int barWidth = OptionsDialog.contentWidth - 8;
        FontInfo fontInfo = FontFactory.getFontMetrics(Theme.dialogFont);
        // Half the content width, used to decide where the right-hand column starts.
        int n5 = OptionsDialog.contentWidth / 2;
        // Widest of five left-column labels, one of them padded by an extra 20, plus 20 for the
        // box; with label widths 120, 100, 140, 110+20 and 90 this gives 140 + 20 = 160.
        int leftWidth = Math.max(Math.max(fontInfo.stringWidth("\u76f4\u63a5\u5728\u5355\u5143\u683c\u5185\u7f16\u8f91(C)"), Math.max(fontInfo.stringWidth("\u5141\u8bb8\u5355\u5143\u683c\u62d6\u653e(A)"), fontInfo.stringWidth("\u8f93\u5165\u5185\u5bb9\u66ff\u6362\u6240\u9009\u5185\u5bb9(T)"))), Math.max(fontInfo.stringWidth("\u8986\u76d6\u5185\u5bb9\u524d\u63d0\u51fa\u8b66\u544a(B)") + 20, fontInfo.stringWidth("\u81ea\u52a8\u8fdb\u884c\u767e\u5206\u6bd4\u8f93\u5165(E)"))) + 20;
        int rightWidth = 20 + Math.max(180, fontInfo.stringWidth("\u4f7f\u7528 Ins \u952e\u7c98\u8d34(K)"));
        // x position of the right-hand column of check boxes
        int rightX = leftWidth > n5 ? leftWidth + n2 : (rightWidth > n5 ? OptionsDialog.contentWidth - rightWidth : Math.min(Math.max(leftWidth + 24, n5), OptionsDialog.contentWidth - Math.max(rightWidth, n5)));
        // Running vertical position: each check box row adds 20 pixels, each spinner or combo row
        // adds 23.
        int y = 0;
        this.editCellLabel = new MessageBar("\u7f16\u8f91\u5355\u5143\u683c", barWidth);
        this.editInCellBox = new CheckBox("\u76f4\u63a5\u5728\u5355\u5143\u683c\u5185\u7f16\u8f91(C)", this.savedEditInCell, 'C', this.parent);
        this.moveAfterEnterBox = new CheckBox("\u6309 Enter \u952e\u540e\u79fb\u52a8(M)", this.savedMoveAfterEnter, 'm', this.parent);
        this.allowDragBox = new CheckBox("\u5141\u8bb8\u5355\u5143\u683c\u62d6\u653e(A)", this.savedAllowDrag, 'A', this.parent);
        this.directionCombo = new ComboChooser(stringArray, 80);
        this.warnOverwriteBox = new CheckBox("\u8986\u76d6\u5185\u5bb9\u524d\u63d0\u51fa\u8b66\u544a(B)", this.savedWarnOverwrite, 'B', this.parent);
        this.autoDecimalBox = new CheckBox("\u81ea\u52a8\u8bbe\u7f6e\u5c0f\u6570\u70b9(F)", this.savedAutoDecimal, 'F', this.parent);
        this.autoPercentBox = new CheckBox("\u81ea\u52a8\u8fdb\u884c\u767e\u5206\u6bd4\u8f93\u5165(E)", this.savedAutoPercent, 'E', this.parent);
        // Starts at the saved number of decimals; setLimit is given -300 and 300 as its bounds.
        this.decimalSpinner = new AngleDial(this.savedDecimals, 1, 80);
        this.decimalSpinner.setLimit(-300.0D, 300.0D, true, false, 2.0D);
        this.decimalSpinner.enableCheck();
        this.extendedListBox = new CheckBox("\u6269\u5c55\u5217\u8868\u683c\u5f0f(X)", this.savedExtendedList, 'X', this.parent);
        this.textEditLabel = new MessageBar("\u6587\u672c\u7f16\u8f91", barWidth);
        // The section bar sits at x 8, half the indent of the controls beneath it.
        this.textEditLabel.placeIn(this, 8, y);
        y += 20;
        this.replaceContentBox = new CheckBox("\u8f93\u5165\u5185\u5bb9\u66ff\u6362\u6240\u9009\u5185\u5bb9(T)", this.savedReplaceContent, 'T', this.parent);
        this.replaceContentBox.placeIn(this, n2, y);
        this.insPasteBox = new CheckBox("\u4f7f\u7528 Ins \u952e\u7c98\u8d34(K)", this.savedInsPaste, 'K', this.parent);
        // Shares the row of replaceContentBox, in the right-hand column at rightX.
        this.insPasteBox.placeIn(this, rightX, y);
        this.dragTextBox = new CheckBox("\u62d6\u653e\u5f0f\u6587\u672c\u7f16\u8f91(G)", this.savedDragText, 'G', this.parent);
        // The y += 20 inside the call moves to the next row before placing.
        this.dragTextBox.placeIn(this, n2, y += 20);
        this.memoryInputBox = new CheckBox("\u8bb0\u5fc6\u5f0f\u952e\u5165(T)", this.savedMemoryInput, 'T', this.parent);
        // copyFormatBox exists only when productEdition is 0; every later use checks it for null.
        if (Theme.productEdition == 0) {
            this.copyFormatBox = new CheckBox("\u6570\u636e\u5e26\u683c\u5f0f\u590d\u5236\u5230\u5916\u90e8(N)", this.savedCopyFormat, 'N', this.parent);
            this.copyFormatBox.placeIn(this, rightX, y);
        }
        this.formulaMemoryBox = new CheckBox("\u516c\u5f0f\u8bb0\u5fc6\u5f0f\u8f93\u5165(R)", this.savedFormulaMemory, 'R', this.parent);
        y += 20;
        // Extra 3-pixel gap before the next section bar.
        y += 3;
        this.otherLabel = new MessageBar("\u5176\u4ed6", barWidth);
        this.otherLabel.placeIn(this, 8, y);
        y += 20;
        // Label width is the text width plus 20.
        int undoLabelWidth = 20 + fontInfo.stringWidth("\u53ef\u64a4\u6d88\u6b21\u6570(U):");
        this.undoSpinner = new AngleDial(this.savedUndoCount, 1, 80);
        // Undo count is given bounds 5 and 64.
        this.undoSpinner.setLimit(5.0D, 64.0D, true, false, 16.0D);
        this.undoSpinner.enableCheck();
        this.undoSpinner.placeIn(this, n2, y, new TextLabel("\u53ef\u64a4\u6d88\u6b21\u6570(U):", 'U'), undoLabelWidth, this.parent);
        y += 23;
        this.singleClickOpenBox = new CheckBox("\u5728\u5bfc\u822a\u9762\u677f\u4e2d\u901a\u8fc7\u5355\u51fb\u6253\u5f00\u6587\u6863(L)", this.savedSingleClickOpen, 'L', this.parent);
        int comboWidth = 180;
        // In mode 0 the combo shows plain text, so it is sized to the widest of the three entries
        // plus 40, but never below 180.
        if (this.mode == 0) {
            int textWidth = Math.max(fontInfo.stringWidth("\u6d6e\u4e8e\u5de5\u4f5c\u8868\u4e0a\u65b9"), fontInfo.stringWidth("\u5d4c\u5165\u5355\u5143\u683c\uff08\u663e\u793a\u56fe\u6807\uff09"));
            textWidth = Math.max(Math.max(fontInfo.stringWidth("\u5d4c\u5165\u5355\u5143\u683c\uff08\u663e\u793a\u5bf9\u8c61\uff09"), textWidth) + 40, 180);
            comboWidth = textWidth;
        }
        this.imagePasteCombo = new ComboChooser(this.comboItems, comboWidth);
        int imageLabelWidth = fontInfo.stringWidth("\u56fe\u7247\u63d2\u5165/\u7c98\u8d34\u65b9\u5f0f(I):") + 8;
        // Modes 1 and above 2 get the renderer that draws the icon and label pairs.
        if (this.mode == 1 || this.mode > 2) {
            this.imagePasteCombo.setRenderer(new IconTextRenderer());
        }
        this.imagePasteCombo.place(this, n2, y, new TextLabel("\u56fe\u7247\u63d2\u5165/\u7c98\u8d34\u65b9\u5f0f(I):", 'I'), imageLabelWidth, this.parent);
        y += 23;
        this.batchDirectionCombo = new ComboChooser(stringArray, 80);
        int n14 = fontInfo.stringWidth("\u6279\u91cf\u63d2\u5165\u5bf9\u8c61\u7684\u6392\u5217\u65b9\u5411(O):") + 8;
        this.batchDirectionCombo.setSelectedIndex(this.savedBatchDirection);
        n5 = 24 + fontInfo.stringWidth("\u81ea\u5b9a\u4e49\u8d27\u5e01\u683c\u5f0f(S)...");
        this.currencyFormatButton = new MnemonicButton("\u81ea\u5b9a\u4e49\u8d27\u5e01\u683c\u5f0f(S)...", 'S');
        this.compatibilityLabel = new MessageBar("\u517c\u5bb9\u6027\u9009\u9879", barWidth);
        this.compatibilityLabel.placeIn(this, 8, y);
        y += 20;
        this.noHtmlAdjustBox = new CheckBox("\u4e0d\u4f7f\u7528 HTML \u6bb5\u843d\u81ea\u52a8\u8c03\u6574\u95f4\u8ddd(H)", this.savedNoHtmlAdjust, 'H', this.parent);
        this.noHtmlAdjustBox.placeIn(this, n2, y);
        y += 20;
        this.halfWidthBox = new CheckBox("\u533a\u5206\u534a\u89d2\u5b57\u7b26\u4e0e\u5168\u89d2\u5b57\u7b26(B)", this.savedHalfWidth, 'B', this.parent);
        this.halfWidthBox.placeIn(this, n2, y);
        y += 20;
        this.rowHeightBox = new CheckBox("\u5728\u8868\u683c\u4e2d\u5c06\u884c\u9ad8\u8c03\u6574\u81f3\u7f51\u683c\u9ad8\u5ea6(T)", this.savedRowHeight, 'T', this.parent);
        this.rowHeightBox.placeIn(this, n2, y);
        y += 20;
        this.noWrapTableBox = new CheckBox("\u4e0d\u5141\u8bb8\u73af\u7ed5\u8868\u683c\u8de8\u9875(W)", this.savedNoWrapTable, 'W', this.parent);
        this.noWrapTableBox.placeIn(this, n2, y);
        y += 20;
        this.independentAlignBox = new CheckBox("\u72ec\u7acb\u5bf9\u9f50\u8868\u683c\u884c(A)", this.savedIndependentAlign, 'A', this.parent);
        this.independentAlignBox.placeIn(this, n2, y);
        // Button width is 16 plus the text width, at least 74; a text width of 60 gives 76.
        n14 = Math.max(74, n2 + fontInfo.stringWidth("\u5b57\u4f53\u66ff\u6362(S)..."));
        // Anchored to the dialog bottom rather than to y: frameHeight - 91.
        y = OptionsDialog.frameHeight - 66 - 25;
        this.fontReplaceButton = new MnemonicButton("\u5b57\u4f53\u66ff\u6362(S)...", 'S');
        // Right-aligned: x = contentWidth - n14 - 16, so the right edge stays 16 pixels from the
        // content edge.
        this.fontReplaceButton.placeButton(this, OptionsDialog.contentWidth - n14 - n2, y, n14, this.parent);
        // This click goes to the owner dialog, and only when the owner is an OptionsDialog.
        if (this.parent instanceof OptionsDialog) {
            this.fontReplaceButton.addActionListener((OptionsDialog)this.parent);
        }
        // These four are the only controls this panel listens to; clearReferences removes exactly
        // these.
        this.allowDragBox.addActionListener(this);
        this.moveAfterEnterBox.addActionListener(this);
        this.autoDecimalBox.addActionListener(this);
        this.currencyFormatButton.addActionListener(this);
        this.initialized = true;
        if (this.batchDirectionCombo != null) {
            this.batchDirectionCombo.setSelectedIndex(this.savedBatchDirection);
        }
        this.directionCombo.setSelectedIndex(this.savedDirection);
        // In mode 0 stored value 2 becomes index 0, while 0 and 1 become 1 and 2; saveCellOptions
        // applies the reverse mapping.
        if (this.mode == 0) {
            // the stored mode is shown shifted by one position in the combo
            this.savedImagePasteMode = this.savedImagePasteMode == 2 ? 0 : this.savedImagePasteMode + 1;
            this.imagePasteCombo.setSelectedIndex(this.savedImagePasteMode);
        } else if (this.mode == 1 || this.mode == 3) {
            this.imagePasteCombo.setSelectedIndex(this.savedImagePaste);
        } else {
            this.imagePasteCombo.setSelectedIndex(0);
        }
        // Runs last so the dependent controls see the final selections.
        this.updateEnabledStates();
    }

    /**
     * Enables each group by mode, then enables each dependent control only when its master box is
     * both enabled and selected; for example, warnOverwriteBox stays disabled in mode 2 even if
     * allowDragBox is checked.
     */
    private void updateEnabledStates() {
        boolean cellEditing = false;
        boolean textEditing = false;
        boolean imageAndCompatibility = false;
        if (this.mode == 0) {
            cellEditing = true;
        } else if (this.mode == 1) {
            textEditing = true;
            imageAndCompatibility = true;
        } else if (this.mode == 2) {
            textEditing = true;
        } else {
            textEditing = true;
            imageAndCompatibility = true;
        }
        this.editInCellBox.setEnabled(cellEditing);
        this.allowDragBox.setEnabled(cellEditing);
        this.moveAfterEnterBox.setEnabled(cellEditing);
        this.autoDecimalBox.setEnabled(cellEditing);
        this.autoPercentBox.setEnabled(cellEditing);
        if (this.batchDirectionCombo != null) {
            this.batchDirectionCombo.setEnabled(cellEditing);
        }
        this.extendedListBox.setEnabled(cellEditing);
        this.currencyFormatButton.setEnabled(cellEditing);
        this.replaceContentBox.setEnabled(textEditing);
        this.dragTextBox.setEnabled(textEditing);
        this.memoryInputBox.setEnabled(cellEditing);
        this.formulaMemoryBox.setEnabled(cellEditing);
        this.insPasteBox.setEnabled(textEditing);
        if (this.copyFormatBox != null) {
            // Copy-with-format is enabled in modes 0 and 1 only.
            this.copyFormatBox.setEnabled(cellEditing || this.mode == 1);
        }
        this.imagePasteCombo.setEnabled(imageAndCompatibility);
        this.warnOverwriteBox.setEnabled(this.allowDragBox.isEnabled() && this.allowDragBox.isSelected());
        this.directionCombo.setEnabled(this.moveAfterEnterBox.isEnabled() && this.moveAfterEnterBox.isSelected());
        this.decimalSpinner.setEnabled(this.autoDecimalBox.isEnabled() && this.autoDecimalBox.isSelected());
        this.noHtmlAdjustBox.setEnabled(imageAndCompatibility);
        this.halfWidthBox.setEnabled(imageAndCompatibility);
        this.rowHeightBox.setEnabled(imageAndCompatibility);
        this.noWrapTableBox.setEnabled(imageAndCompatibility);
        this.independentAlignBox.setEnabled(imageAndCompatibility);
    }

    /**
     * Dispatches to the mode's own group, then saves the undo count, single-click and copy-format
     * settings in every mode, and finally the document flags when a document was loaded.
     */
    protected void saveOptions() {
        int n;
        // Recording state is read once and passed down so each changed value is also recorded.
        boolean recording = ControlSystem.isMacroRecording();
        if (this.mode == 0) {
            this.saveCellOptions(recording);
        } else if (this.mode == 1 || this.mode == 2 || this.mode == 3) {
            this.saveTextOptions(recording);
        }
        // The spinner value is truncated to int before comparing with the snapshot.
        if (this.savedUndoCount != (n = (int)this.undoSpinner.getValue())) {
            CalcSettings.setUndoCount(n, this.mode);
            if (recording) {
                RemoteSettingsSync.recordUndoCount(n, this.mode);
            }
        }
        boolean copyFormat = false;
        boolean singleClickOpen = this.singleClickOpenBox.isSelected();
        if (this.savedSingleClickOpen != singleClickOpen) {
            CalcSettings.setSingleClickOpen(singleClickOpen);
            if (ControlSystem.isMacroRecording()) {
                RemoteSettingsSync.recordSingleClickOpen(singleClickOpen);
            }
        }
        // For booleans ^ is true exactly when the two differ; this change is written but not
        // recorded.
        if (this.copyFormatBox != null && this.savedCopyFormat ^ (copyFormat = this.copyFormatBox.isSelected())) {
            CalcSettings.setCopyWithFormat(copyFormat);
        }
        // Without a document nothing below applies, so the method ends here.
        if (this.currentSheet == null) {
            return;
        }
        // n is reused as a flag marking that at least one document attribute changed.
        n = 0;
        // All changed flags are gathered into one AttrSet so the document is updated by a single
        // applyAttributes call.
        AttrSet attrSet = new AttrSet();
        boolean selected = this.halfWidthBox.isSelected();
        if (this.savedHalfWidth != selected) {
            n = 1;
            this.sheetSettings.setHalfWidthDistinguished(attrSet, selected);
            if (recording) {
                RemoteSettingsSync.recordHalfWidthDistinguished(selected);
            }
        }
        if (this.savedNoHtmlAdjust != (selected = this.noHtmlAdjustBox.isSelected())) {
            n = 1;
            this.sheetSettings.setNoHtmlSpacingAdjust(attrSet, selected);
            if (recording) {
                RemoteSettingsSync.recordNoHtmlSpacingAdjust(selected);
            }
        }
        if (this.savedRowHeight != (selected = this.rowHeightBox.isSelected())) {
            n = 1;
            this.sheetSettings.setRowHeightToGrid(attrSet, selected);
            if (recording) {
                RemoteSettingsSync.recordRowHeightToGrid(selected);
            }
        }
        if (this.savedNoWrapTable != (selected = this.noWrapTableBox.isSelected())) {
            n = 1;
            this.sheetSettings.setNoWrapTableSplit(attrSet, selected);
            if (recording) {
                RemoteSettingsSync.recordNoWrapTableSplit(selected);
            }
        }
        if (this.savedIndependentAlign != (selected = this.independentAlignBox.isSelected())) {
            n = 1;
            // This flag is also written globally, besides the document attribute.
            CalcSettings.setIndependentRowAlign(selected);
            this.sheetSettings.setIndependentRowAlign(attrSet, selected);
            if (recording) {
                RemoteSettingsSync.recordIndependentRowAlign(selected);
            }
        }
        // When no flag changed the document is left untouched.
        if (n != 0) {
            this.currentSheet.applyAttributes(attrSet);
        }
    }

    /**
     * True when the spinner value, truncated to int, differs from the undo count read at build
     * time.
     */
    protected boolean isUndoCountChanged() {
        int n = (int)this.undoSpinner.getValue();
        return this.savedUndoCount != n;
    }

    /**
     * Shows the confirmation keyed by "w20342"; when it returns 2 focus moves to the undo spinner
     * and false is returned, any other answer returns true.
     */
    protected boolean validateInput() {
        int n = MessageBox.showConfirm(this.parent, "w20342");
        if (n == 2) {
            this.undoSpinner.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Writes the cell-editing group; each setting is written, and recorded when recording is on,
     * only if it differs from its snapshot.
     */
    private void saveCellOptions(boolean recording) {
        boolean selected = this.editInCellBox.isSelected();
        if (this.savedEditInCell != selected) {
            CalcSettings.setEditInCell(selected);
            if (recording) {
                RemoteSettingsSync.recordEditInCell(selected);
            }
        }
        if (this.savedAllowDrag != (selected = this.allowDragBox.isSelected())) {
            CalcSettings.setAllowCellDrag(selected);
            if (recording) {
                RemoteSettingsSync.recordAllowCellDrag(selected);
            }
        }
        if (this.savedWarnOverwrite != (selected = this.warnOverwriteBox.isSelected())) {
            CalcSettings.setWarnBeforeOverwrite(selected);
            if (recording) {
                RemoteSettingsSync.recordWarnBeforeOverwrite(selected);
            }
        }
        if (this.savedAutoPercent != (selected = this.autoPercentBox.isSelected())) {
            CalcSettings.setAutoPercentEntry(selected);
            if (recording) {
                RemoteSettingsSync.recordAutoPercentEntry(selected);
            }
        }
        if (this.savedExtendedList != (selected = this.extendedListBox.isSelected())) {
            CalcSettings.setExtendListFormat(selected);
            if (recording) {
                RemoteSettingsSync.recordExtendListFormat(selected);
            }
        }
        if (this.savedMoveAfterEnter != (selected = this.moveAfterEnterBox.isSelected())) {
            CalcSettings.setMoveAfterEnter(selected);
            if (recording) {
                RemoteSettingsSync.recordMoveAfterEnter(selected);
            }
        }
        int n = this.directionCombo.getSelectedIndex();
        // Index -1 is skipped, so no selection leaves the stored direction unchanged.
        if (n > -1 && this.savedDirection != n) {
            CalcSettings.setMoveDirection(n);
            if (recording) {
                RemoteSettingsSync.recordMoveDirection(n);
            }
        }
        // Both sides are combo indexes here; a change is mapped back before storing, so index 0
        // stores 2 and index 2 stores 1.
        if (this.savedImagePasteMode != (n = this.imagePasteCombo.getSelectedIndex())) {
            n = n == 0 ? 2 : n - 1;
            CalcSettings.setCellImagePasteMode(n);
            if (recording) {
                RemoteSettingsSync.recordCellImagePasteMode(n);
            }
        }
        if (this.batchDirectionCombo != null) {
            n = this.batchDirectionCombo.getSelectedIndex();
            if (n > -1 && this.savedBatchDirection != n) {
                CalcSettings.setBatchInsertDirection(n);
                if (recording) {
                    RemoteSettingsSync.recordBatchInsertDirection(n);
                }
            }
        }
        n = (int)this.decimalSpinner.getValue();
        selected = this.autoDecimalBox.isSelected();
        // A change to either the count or the check box writes both together in one call.
        if (this.savedDecimals != n || this.savedAutoDecimal != selected) {
            CalcSettings.setAutoDecimal(selected, n);
            if (recording) {
                RemoteSettingsSync.recordAutoDecimal(selected, n);
            }
        }
        // The two memory-input settings are written when changed but are not recorded.
        if (this.memoryInputBox.isSelected() ^ this.savedMemoryInput) {
            CalcSettings.setMemoryInput(this.memoryInputBox.isSelected());
        }
        if (this.formulaMemoryBox.isSelected() != this.savedFormulaMemory) {
            CalcSettings.setFormulaMemoryInput(this.formulaMemoryBox.isSelected());
        }
    }

    /**
     * Writes the text-editing group with the same compare-then-write rule as saveCellOptions.
     */
    private void saveTextOptions(boolean recording) {
        boolean selected = this.replaceContentBox.isSelected();
        if (this.savedReplaceContent != selected) {
            CalcSettings.setReplaceSelection(selected);
            if (recording) {
                RemoteSettingsSync.recordReplaceSelection(selected);
            }
        }
        if (this.savedDragText != (selected = this.dragTextBox.isSelected())) {
            CalcSettings.setDragTextEdit(selected);
            if (recording) {
                RemoteSettingsSync.recordDragTextEdit(selected);
            }
        }
        if (this.savedInsPaste != (selected = this.insPasteBox.isSelected())) {
            CalcSettings.setInsKeyPaste(selected);
            if (recording) {
                RemoteSettingsSync.recordInsKeyPaste(selected);
            }
        }
        // Unlike mode 0, the index is stored as is, without a shift.
        int n = this.imagePasteCombo.getSelectedIndex();
        // Although this method also runs in mode 2, only modes 1 and 3 write the image layout
        // here, each to the setting it was loaded from.
        if (n != this.savedImagePaste && this.mode == 1) {
            CalcSettings.setImageLayoutMode(n);
            if (recording) {
                RemoteSettingsSync.recordImageLayoutMode(n);
            }
        } else if (n != this.savedImagePaste && this.mode == 3) {
            CalcSettings.setSecondaryImageLayoutMode(n);
        }
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        Object object = actionEvent.getSource();
        if (object == this.allowDragBox) {
            // The source box can only be clicked while enabled, so its selection alone decides;
            // focus is returned to the box afterwards.
            this.warnOverwriteBox.setEnabled(this.allowDragBox.isSelected());
            this.allowDragBox.requestFocus();
        } else if (object == this.moveAfterEnterBox) {
            this.directionCombo.setEnabled(this.moveAfterEnterBox.isSelected());
            this.moveAfterEnterBox.requestFocus();
        } else if (object == this.autoDecimalBox) {
            this.decimalSpinner.setEnabled(this.autoDecimalBox.isSelected());
            this.autoDecimalBox.requestFocus();
        } else if (object == this.currencyFormatButton) {
            // A new dialog is created for each click, owned by this panel's dialog.
            CurrencyFormatDialog currencyDialog = new CurrencyFormatDialog();
            currencyDialog.showDialog(this.parent);
        }
    }

    @Override
    public void clearReferences() {
        if (this.initialized) {
            this.allowDragBox.removeActionListener(this);
            this.moveAfterEnterBox.removeActionListener(this);
            this.autoDecimalBox.removeActionListener(this);
            this.currencyFormatButton.removeActionListener(this);
        }
        this.parent = null;
        this.editCellLabel = null;
        this.textEditLabel = null;
        this.otherLabel = null;
        this.editInCellBox = null;
        this.extendedListBox = null;
        this.allowDragBox = null;
        this.autoPercentBox = null;
        this.warnOverwriteBox = null;
        this.moveAfterEnterBox = null;
        this.directionCombo = null;
        this.batchDirectionCombo = null;
        this.autoDecimalBox = null;
        this.decimalSpinner = null;
        this.replaceContentBox = null;
        this.dragTextBox = null;
        this.memoryInputBox = null;
        this.formulaMemoryBox = null;
        this.insPasteBox = null;
        this.singleClickOpenBox = null;
        this.undoSpinner = null;
        this.imagePasteCombo = null;
        this.currencyFormatButton = null;
        this.comboItems = null;
        this.copyFormatBox = null;
        this.compatibilityLabel = null;
        this.noHtmlAdjustBox = null;
        this.halfWidthBox = null;
        this.rowHeightBox = null;
        this.noWrapTableBox = null;
        this.fontReplaceButton = null;
    }
}
