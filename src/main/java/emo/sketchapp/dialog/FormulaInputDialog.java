/*
 * Runs a calculator-style dialog for entering a formula for a sketch document. dialogType decides
 * the controls: 280 and 281 get one input field, 288 gets x and y fields with coordinate radio
 * buttons, and other types add type, coordinate and variable combos plus equals and space keys.
 * Keypad keys, the function list and sketch selections insert into the field named by activeIndex;
 * validateExpression then reparses it, paints the error tail red and enables OK only on success.
 * OK copies the fields into the FormulaData and calls the callback with status 0; cancel sends 1
 * and extraAction 2.
 */
package emo.sketchapp.dialog;

import emo.formula.script.common.FormulaConstants;
import emo.formula.expr.FormulaEvaluator;
import emo.ebeans.Theme;
import emo.ebeans.ComponentOwner;
import emo.ebeans.ComboChooser;
import emo.ebeans.ExtraActionHandler;
import emo.ebeans.SkinRadioButton;
import emo.ebeans.BaseDialog;
import emo.ebeans.TextLabel;
import emo.ebeans.MnemonicButton;
import emo.sketchapp.editor.ShapeBuilder;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.editor.ToolManager;
import emo.sketchapp.dlg.ListInfo;
import emo.sketchapp.measure.GeometryUtil;
import emo.sketchapp.measure.FormulaUtil;
import emo.sketchapp.geoobj.ModelListener;
import emo.sketchapp.geoobj.AnimationUtil;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.editor2.ElementView;
import emo.system.ControlSystem;
import emo.doc.model.AttributeWriter;
import emo.common.event.listener.FontChangeListener;
import emo.text.editor.FocusInfo;
import emo.text.editor.ResultCallback;
import emo.text.font.FontInfo;
import emo.text.font.FontFactory;
import emo.text.model.FormulaNode;
import emo.text.model.AttrSet;
import emo.text.model.DocumentEditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

public class FormulaInputDialog extends BaseDialog
        implements ActionListener,
        MouseListener,
        ItemListener,
        FontChangeListener,
        ModelListener,
        ResultCallback,
        CellEditorListener,
        KeyListener,
        ExtraActionHandler {

    private static final long serialVersionUID = 1L;

    /**
     * Formula data being edited: populateFields reads its host, precision and level, the OK path
     * and applyInput write title, subtitle, precision and level, and extraAction sets it to null.
     */
    private FormulaData controller;
    /**
     * Chooses layout and behaviour everywhere: 280 and 281 have no header combos, 288 has the
     * radio buttons and two fields, and 282, 283 and 284 have the full header; 283 and 281 load an
     * existing host.
     */
    private int dialogType;

    /**
     * Receives handleDialogResult with this dialog's controller and dialogType, and a status of 0
     * after OK, 1 after cancel and 2 from extraAction.
     */
    private FontChangeListener callback;

    /**
     * Shared by every instance: the constructor passes the current value to init and stores what
     * init returns, so each new dialog starts from the value the previous one left.
     */
    private static int initCode = 0;
    /**
     * Set to 354 at the start of initComponents and used to place the right-hand buttons; height
     * is computed at the end of the same method from the final y position.
     */
    private int width;
    private int height;


    private TextLabel expressionTypeLabel;
    /**
     * Selected index picks the expression form: 0 is a single expression, 1 uses two fields (the
     * space key becomes t), 2 switches the variable list to bare names and disables the coordinate
     * combo, 3 shows the table. Null for 280, 281 and 288, which is why later code null-checks it.
     */
    private ComboChooser typeCombo;
    private TextLabel coordLabel;
    private ComboChooser coordCombo;
    private TextLabel hintLabel;

    /**
     * Primary input field; holds the x value in dialog 288 and the first component when the type
     * is 1. updateHeaderPrefix and the replace methods work on this field only.
     */
    private CalcInputField inputField;
    private JScrollPane tableScroll;
    /**
     * Second input field: placed on the panel in dialog 288 and when the type combo selects index
     * 1; for other layouts it is created but not added to the panel.
     */
    private CalcInputField secondInputField;
    /**
     * 0 routes insertions and validation to inputField, 1 to secondInputField; onFocusChanged sets
     * it and every insertion path reads it.
     */
    private int activeIndex;
    private TextLabel xLabel;
    private TextLabel yLabel;
    /**
     * Model behind the table shown for type index 3; its Cartesian flag is switched by the
     * coordinate combo.
     */
    private AxisTableModel tableModel;
    private JTable table;

    /**
     * Keypad buttons: each one's action command is the text inserted into the active field or
     * table cell by actionPerformed.
     */
    public MnemonicButton zeroButton;

    public MnemonicButton oneButton;
    public MnemonicButton twoButton;

    public MnemonicButton threeButton;

    public MnemonicButton fourButton;

    public MnemonicButton fiveButton;

    public MnemonicButton sixButton;

    public MnemonicButton sevenButton;

    public MnemonicButton eightButton;

    public MnemonicButton nineButton;

    public MnemonicButton decimalButton;

    public MnemonicButton equalsButton;

    public MnemonicButton plusButton;

    public MnemonicButton minusButton;


    public MnemonicButton multiplyButton;

    public MnemonicButton divideButton;

    public MnemonicButton powerButton;

    public MnemonicButton leftParenButton;

    public MnemonicButton rightParenButton;

    public MnemonicButton deleteButton;

    /**
     * Chooses which list fills functionCombo; refreshFunctionList maps its three category names to
     * the all, trigonometric and current item lists.
     */
    private ComboChooser categoryCombo;
    private ComboChooser functionCombo;
    private ComboChooser variableCombo;
    /**
     * Initial entries of the variable combo; most later code replaces the model with fresh arrays
     * of the same kind of names.
     */
    private Object[] variableOptions = new Object[]{"f(x)", "f(y)"};

    public MnemonicButton spaceButton;

    /**
     * Scratch caret position shared by insertSelectedFunction and updateHeaderPrefix; nothing
     * keeps it in step with the field between calls.
     */
    private int caretPos;
    private Character lastChar;
    private SketchController documentContext;
    private ToolManager commandHub;

    /**
     * True while a table cell was found in edit mode by mousePressed; together with type index 3
     * it routes keypad presses to cellEditor instead of the input fields. Reset whenever the type
     * combo changes.
     */
    private boolean cellEditing;
    /**
     * Editor component for table columns 1 and 2; mousePressed replaces it with the component
     * returned for the cell being edited.
     */
    private ExpressionField cellEditor;
    /**
     * Last list rebuilt by the controller for the function combo; category 2 does not update it.
     */
    private Vector<ListInfo> listItems;

    /**
     * Radio buttons and their group exist only in dialog 288; coordGroup stays null otherwise,
     * which applyInput and registerListeners check.
     */
    private SkinRadioButton rectRadio;
    private SkinRadioButton polarRadio;
    private ComponentOwner coordGroup;

    /**
     * Order matters: the controller's object list is cleared, this dialog registers as a document
     * listener so modelChanged sees sketch selections, components are built before
     * registerListeners dereferences them, init gets the size computed by initComponents, and
     * populateFields runs last because it drives combos whose listeners are already attached.
     */
    public FormulaInputDialog(Frame parent, boolean modal,
                              FormulaData data, int dialogType,
                              FontChangeListener callback,
                              SketchController documentContext) {
        super(parent, modal);
        this.controller = data;
        controller.clearObjects();
        this.dialogType = dialogType;
        this.callback = callback;
        this.documentContext = documentContext;
        documentContext.getDocument().addListener(this);
        commandHub = documentContext.getInteractionManager();
        initComponents();
        registerListeners();
        initCode = init(initCode, width, height);
        populateFields();
    }

    /**
     * Lays out every control with absolute positions; y is a running vertical cursor advanced
     * after each row, and the rows that exist depend on dialogType.
     */
    private void initComponents() {
        width = 354;

        add(contentPanel);

        int y = 5;
        int x = 8;
        int gap = 2;
        int controlWidth = -10;

        // 280, 281 and 288 skip the header row, leaving expressionTypeLabel, typeCombo and
        // coordCombo null.
        if (dialogType == 280 || dialogType == 281 || dialogType == 288) {

        } else {
            String exprTypeLabelText = "解析式类型";

            this.expressionTypeLabel = new TextLabel(exprTypeLabelText);

            this.expressionTypeLabel.placeIn(this.contentPanel, x, y);

            FontInfo headerFont = (FontInfo) FontFactory.getFontMetrics(Theme.defaultFont);

            // The combo starts right after the label's measured text width plus a 2-pixel gap.
            int typeComboX = x + headerFont.stringWidth(exprTypeLabelText) + 2;

            this.typeCombo = new ComboChooser(FormulaConstants.exprTypeNames, 90);

            this.typeCombo.placeIn(this.contentPanel, typeComboX, y);

            // 90 is the type combo's width, followed by a 20-pixel gap before the coordinate
            // label.
            int coordLabelX = typeComboX + 90 + 20;

            String coordLabelText = "坐标系";

            this.coordLabel = new TextLabel(coordLabelText);

            this.coordLabel.placeIn(this.contentPanel, coordLabelX, y);

            int coordComboX = coordLabelX + headerFont.stringWidth(coordLabelText) + 2;

            this.coordCombo = new ComboChooser(FormulaConstants.coordSystemNames, 125);

            this.coordCombo.placeIn(contentPanel, coordComboX, y);

            y += 25;

            // Starts out showing the first expression type name; validateExpression later replaces
            // it with parser messages or resets it.
            hintLabel = new TextLabel(FormulaConstants.exprTypeNames[0]);

            hintLabel.placeIn(contentPanel, x, y);

            hintLabel.setSize(300, hintLabel.getHeight());

            y += 20;
        }

        // 280 and 281 get the hint label without the header row above it.
        if (dialogType == 280 || dialogType == 281) {
            hintLabel = new TextLabel(FormulaConstants.exprTypeNames[0]);

            hintLabel.placeIn(contentPanel, x, y);

            hintLabel.setSize(300, hintLabel.getHeight());

            y += 20;
        }

        // Dialog 288 layout: radio buttons, hint label, then labelled x and y fields at fixed
        // heights.
        if (dialogType == 288) {
            this.rectRadio = new SkinRadioButton("直角坐标(R)(x,y)", true, 'R');

            this.rectRadio.placeIn(contentPanel, x, y);

            this.polarRadio = new SkinRadioButton("极坐标(P)(r,θ)", false, 'P');

            this.polarRadio.placeIn(contentPanel, width / 2 + 8, y);

            // The group reports selections back to this dialog, which handles them in
            // onModeSelected.
            this.coordGroup = new ComponentOwner(new SkinRadioButton[]{rectRadio, polarRadio}, this, this);

            // The radio selection starts from the controller's stored level; populateFields sets
            // it again after loading the host.
            this.coordGroup.setSelectedIndex(controller.getLevel());

            y += 22;

            hintLabel = new TextLabel("绘制点解析式");
            hintLabel.placeIn(this.contentPanel, x, y);

            hintLabel.setSize(300, this.hintLabel.getHeight());

            y += 25;

            xLabel = new TextLabel("x =");

            xLabel.setPreferredSize(new Dimension(20, 20));

            // The labels and fields here use fixed y values of 50 and 95 rather than the running
            // cursor; y is still advanced so the keypad lands below them.
            xLabel.placeIn(this.contentPanel, 8, 50);

            inputField = new CalcInputField(315, 38, false, this);

            inputField.placeIn(contentPanel, x + xLabel.getWidth() + 10, 50);

            inputField.setInputListener(this);

            inputField.setBackground(Color.white);

            // Advances 43 then 52 pixels, so the keypad begins 95 pixels below the hint row.
            y += 43;

            yLabel = new TextLabel("y =");

            yLabel.setPreferredSize(new Dimension(20, 20));

            yLabel.placeIn(this.contentPanel, 8, 95);

            secondInputField = new CalcInputField(315, 42, false, this);

            secondInputField.placeIn(contentPanel, x + xLabel.getWidth() + 10, 95);

            secondInputField.setInputListener(this);

            secondInputField.setBackground(Color.white);

            y += 52;

        } else {
            // Every other type starts with one large 340 by 90 field; the second field is created
            // unplaced so itemStateChanged can add it when type index 1 is chosen.
            inputField = new CalcInputField(340, 90, false, this);

            inputField.placeIn(this.contentPanel, x, y, null, 0, this);

            inputField.setInputListener(this);

            inputField.setBackground(Color.white);

            y += 100;

            // These labels are only placed later, when type index 1 is selected.
            xLabel = new TextLabel("x(t)=");

            yLabel = new TextLabel("θ(t)=");

            secondInputField = new CalcInputField(280, 42, false, this);

            secondInputField.setInputListener(this);
        }

        // Table built for type index 3; it is added to the panel only when that type is chosen.
        tableModel = new AxisTableModel();

        table = new JTable(tableModel);

        cellEditor = new ExpressionField();

        // One DefaultCellEditor wrapping the single ExpressionField serves both editable columns,
        // and this dialog listens for its editing events.
        TableCellEditor tableCellEditor = new DefaultCellEditor(cellEditor);

        tableCellEditor.addCellEditorListener(this);

        TableColumnModel tableColumnModel = table.getColumnModel();

        tableColumnModel.getColumn(1).setCellEditor(tableCellEditor);

        tableColumnModel.getColumn(2).setCellEditor(tableCellEditor);

        table.addMouseListener(this);

        tableScroll = new JScrollPane(table,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // Keypad grid: columns are 42 pixels apart (30-pixel key plus 12 gap) and rows 30 apart
        // (20-pixel key plus 10 gap). With x = 8 the columns sit at 8, 50, 92, 134 and 176, and
        // the rows at y, y+30, y+60 and y+90.
        int buttonX1 = x + 0;
        int buttonX2 = buttonX1 + 30 + 12;
        int buttonX3 = buttonX2 + 30 + 12;
        int buttonX4 = buttonX3 + 30 + 12;
        int buttonX5 = buttonX4 + 30 + 12;

        int buttonY1 = y + 0;
        int buttonY2 = buttonY1 + 20 + 10;
        int buttonY3 = buttonY2 + 20 + 10;
        int buttonY4 = buttonY3 + 20 + 10;

        Font baseFont = new Font("Arial", Font.PLAIN, 18);

        Font boldFont = new Font("Arial", Font.BOLD, 16);

        Font decimalFont = new Font("Arial", Font.BOLD, 18);

        this.oneButton = new MnemonicButton("1", this.contentPanel, buttonX1, buttonY1, this);

        this.oneButton.setSize(30, 20);

        this.oneButton.setFont(baseFont);


        this.twoButton = new MnemonicButton("2", this.contentPanel, buttonX2, buttonY1, this);

        this.twoButton.setSize(30, 20);

        this.twoButton.setFont(baseFont);


        this.threeButton = new MnemonicButton("3", this.contentPanel, buttonX3, buttonY1, this);

        this.threeButton.setSize(30, 20);

        this.threeButton.setFont(baseFont);

        this.plusButton = new MnemonicButton("+", this.contentPanel, buttonX4, buttonY1, this);

        this.plusButton.setSize(30, 20);

        this.plusButton.setFont(baseFont);

        this.powerButton = new MnemonicButton("^", this.contentPanel, buttonX5, buttonY1, this);

        this.powerButton.setSize(30, 20);

        this.powerButton.setFont(baseFont);

        this.fourButton = new MnemonicButton("4", this.contentPanel, buttonX1, buttonY2, this);

        this.fourButton.setSize(30, 20);

        this.fourButton.setFont(baseFont);

        this.fiveButton = new MnemonicButton("5", this.contentPanel, buttonX2, buttonY2, this);

        this.fiveButton.setSize(30, 20);

        this.fiveButton.setFont(baseFont);

        this.sixButton = new MnemonicButton("6", this.contentPanel, buttonX3, buttonY2, this);

        this.sixButton.setSize(30, 20);

        this.sixButton.setFont(baseFont);

        this.minusButton = new MnemonicButton("-", this.contentPanel, buttonX4, buttonY2, this);

        this.minusButton.setSize(30, 20);

        this.minusButton.setFont(baseFont);

        this.leftParenButton = new MnemonicButton("(", this.contentPanel, buttonX5, buttonY2, this);

        this.leftParenButton.setSize(30, 20);

        this.leftParenButton.setFont(boldFont);

        this.sevenButton = new MnemonicButton("7", this.contentPanel, buttonX1, buttonY3, this);

        this.sevenButton.setSize(30, 20);

        this.sevenButton.setFont(baseFont);

        this.eightButton = new MnemonicButton("8", this.contentPanel, buttonX2, buttonY3, this);

        this.eightButton.setSize(30, 20);

        this.eightButton.setFont(baseFont);

        this.nineButton = new MnemonicButton("9", this.contentPanel, buttonX3, buttonY3, this);

        this.nineButton.setSize(30, 20);

        this.nineButton.setFont(baseFont);

        this.multiplyButton = new MnemonicButton("*", this.contentPanel, buttonX4, buttonY3, this);

        this.multiplyButton.setSize(30, 20);

        this.multiplyButton.setFont(baseFont);

        this.rightParenButton = new MnemonicButton(")", this.contentPanel, buttonX5, buttonY3, this);

        this.rightParenButton.setSize(30, 20);

        this.rightParenButton.setFont(boldFont);

        this.zeroButton = new MnemonicButton("0", this.contentPanel, buttonX1, buttonY4, this);

        // Without the equals and space keys the zero key widens to 70 pixels and spans the first
        // two columns, so the decimal key moves to column three.
        if (dialogType == 280 || dialogType == 281 || dialogType == 288) {
            this.zeroButton.setSize(70, 20);
        } else {
            this.zeroButton.setSize(30, 20);
        }

        this.zeroButton.setFont(baseFont);

        if (dialogType == 280 || dialogType == 281 || dialogType == 288) {
            this.decimalButton = new MnemonicButton(".", this.contentPanel, buttonX3, buttonY4, this);
        } else {
            this.decimalButton = new MnemonicButton(".", this.contentPanel, buttonX2, buttonY4, this);
        }

        this.decimalButton.setSize(30, 20);

        this.decimalButton.setFont(decimalFont);

        // Equals and space both occupy column three of the last row; populateFields hides the
        // equals key, leaving the space key visible there.
        if (dialogType != 280 &&
                dialogType != 281 &&
                dialogType != 288) {

            this.equalsButton = new MnemonicButton("=", this.contentPanel, buttonX3, buttonY4, this);

            this.equalsButton.setSize(30, 20);

            this.equalsButton.setFont(baseFont);

            this.spaceButton = new MnemonicButton(" ", this.contentPanel, buttonX3, buttonY4, this);

            this.spaceButton.setSize(30, 20);

            this.spaceButton.setFont(boldFont);

        }

        this.divideButton = new MnemonicButton("/", contentPanel, buttonX4, buttonY4, this);

        this.divideButton.setSize(30, 20);

        this.divideButton.setFont(baseFont);

        this.deleteButton = new MnemonicButton("del", contentPanel, buttonX5, buttonY4, this);

        this.deleteButton.setSize(30, 20);

        this.deleteButton.setFont(baseFont);

        // With x = 8 this is 176 + 47 = 223, putting the three 125-pixel combos to the right of
        // the keypad.
        int listX = buttonX5 + 32 + 15;

        this.categoryCombo = new ComboChooser(FormulaConstants.categoryNames, 125);

        this.categoryCombo.placeIn(this.contentPanel, listX, y);

        y += 28;

        // The controller's full item list is rebuilt before functionCombo is built from
        // getAllValues, so combo index and item index line up.
        listItems = controller.rebuildAllItems();

        this.functionCombo = new ComboChooser(controller.getAllValues(), 125);

        this.functionCombo.place(this.contentPanel, listX, y, null, -1, this);

        y += 28;

        this.variableCombo = new ComboChooser(variableOptions, 125);

        this.variableCombo.placeIn(this.contentPanel, listX, y);

        // 354 - 148 - 8 = 198 for OK; cancel goes at 354 - 74 = 280, sharing the final row.
        int buttonOffset = width - 148 - 8;

        y += 63;

        this.okButton = new MnemonicButton("确定", 'S', this.contentPanel,
                buttonOffset, y, this);

        int cancelButtonX = width - 74;

        this.cancelButton = new MnemonicButton("取消", 'C', this.contentPanel,
                cancelButtonX, y, this);

        final int RESERVED_HEIGHT = 22;

        // The dialog height is the last row's y plus 22 pixels kept for that row of buttons.
        height = y + RESERVED_HEIGHT;

        // Title follows dialogType; any value not listed here leaves the title unset.
        if (dialogType == 280) {
            this.setTitle("新建计算");
        } else if (dialogType == 281) {
            this.setTitle("编辑计算");
        } else if (dialogType == 282) {
            this.setTitle("新建函数");
        } else if (dialogType == 283) {
            this.setTitle("编辑函数");
        } else if (dialogType == 284) {
            this.setTitle("新建函数");
        } else if (dialogType == 288) {
            this.setTitle("绘制点");
        }
    }

    /**
     * Fills the freshly built controls from the controller and document and sets the initial
     * enabled and visible states; it runs after registerListeners, so combo changes made here may
     * also pass through itemStateChanged.
     */
    private void populateFields() {
        Font font12 = new Font("Evermore Song", Font.PLAIN, 16);
        this.inputField.setFont(font12);
        this.secondInputField.setFont(font12);

        // Selecting category 1 starts the function list on the trigonometric items;
        // refreshFunctionList below rebuilds the combo model to match.
        this.categoryCombo.setSelectedIndex(1);

        listItems = controller.rebuildAllItems();

        // Editing a point: the host's font name is rendered into the x field and its text into the
        // y field, matching how the OK handler writes subtitle and title for 288.
        if (dialogType == 288 && controller.getHost() != null) {
            FormulaUtil.renderText(controller.getHost(),
                    controller.getHost().getFontName(), this.inputField);
            FormulaUtil.renderText(controller.getHost(),
                    controller.getHost().getText(), this.secondInputField);

            this.coordGroup.setSelectedIndex(controller.getLevel());
        } else if (dialogType == 283) {
            if (controller.getHost().getStyleId() == 458770) {
                typeCombo.setSelectedIndex(1);
                FormulaUtil.renderText(controller.getHost(),
                        controller.getHost().getFontName(), this.inputField);
                FormulaUtil.renderText(controller.getHost(),
                        controller.getHost().getText(), this.secondInputField);
                spaceButton.setText("t");
            } else if (controller.getHost().getStyleId() == 458768) {
                typeCombo.setSelectedIndex(0);
                FormulaUtil.describe(controller.getHost(), false, false,
                        this.inputField);
            }

            // Precision packs the coordinate and variable choices: 0 is Cartesian first variable,
            // 1 Cartesian second, 2 polar first, 3 polar second, the same mapping applyInput uses
            // to write it back.
            if (controller.getPrecision() == 0) {
                coordCombo.setSelectedIndex(0);
                variableCombo.setSelectedIndex(0);
            } else if (controller.getPrecision() == 1) {
                coordCombo.setSelectedIndex(0);
                variableCombo.setSelectedIndex(1);
            } else if (controller.getPrecision() == 2) {
                coordCombo.setSelectedIndex(1);
                variableCombo.setModel(new DefaultComboBoxModel<Object>(new Object[]{"θ", "r"}));
                variableCombo.setSelectedIndex(0);
            } else if (controller.getPrecision() == 3) {
                coordCombo.setSelectedIndex(1);
                variableCombo.setModel(new DefaultComboBoxModel<Object>(new Object[]{"θ", "r"}));
                variableCombo.setSelectedIndex(1);
            }

            // The expression type of an existing function cannot be changed.
            this.typeCombo.setEnabled(false);
        } else if (dialogType == 282 || dialogType == 284) {
            StyledObject hostCurve =
                    documentContext.getDocument().getCurrentModel();
            if (hostCurve != null && hostCurve.getStyleId() == 524292) {
                coordCombo.setSelectedIndex(1);
                this.variableCombo.setModel(new DefaultComboBoxModel<Object>(new Object[]{"f(θ)", "f(r)"}));
            } else {
                coordCombo.setSelectedIndex(0);
                this.variableCombo.setModel(new DefaultComboBoxModel<Object>(new Object[]{"f(x)", "f(y)"}));
            }

            this.variableCombo.setSelectedIndex(0);

            // With an empty field the caret is at 0, so this inserts the matching "f(x)=" style
            // prefix.
            updateHeaderPrefix(variableCombo.getSelectedItem());
        } else if (dialogType == 281) {
            FormulaUtil.describe(controller.getHost(), false, false,
                    this.inputField);
        } else {
            updateHeaderPrefix(variableCombo.getSelectedItem());
        }

        refreshFunctionList();

        disableFocusTraversal();

        // New entries start with OK disabled and a prompt; validateExpression enables OK once the
        // text parses. Edit dialogs 281 and 283 keep OK enabled.
        if (dialogType == 280 || dialogType == 282 ||
                dialogType == 288 || dialogType == 284) {
            this.okButton.setEnabled(false);

            hintLabel.setText("请输入表达式");
        }

        // The variable combo applies only to the function types; it is hidden for calculations and
        // points.
        this.variableCombo.setVisible(dialogType != 280 &&
                dialogType != 281 && dialogType != 288);

        if (this.equalsButton != null) {
            this.equalsButton.setVisible(false);
        }

        // For every type except the two-field form, the space key is shown and labelled with the
        // current variable.
        if (typeCombo != null && typeCombo.getSelectedIndex() != 1) {
            if (this.spaceButton != null) {
                this.spaceButton.setVisible(true);

                updateSpaceLabel(variableCombo.getSelectedItem());
            }
        }

        // The caret is placed after pending layout and focus events have run, using the position
        // read now.
        final int caretIndex = inputField.getCaretPosition();

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                inputField.placeCaret(caretIndex);
            }
        });
    }


    /**
     * Finishes OK after the field text has been stored: maps the combos to precision, trims the
     * header before "=", and passes the controller to the callback with status 0.
     */
    public void applyInput() {
        String exprTitle = "";
        String exprSubtitle = "";

        if (dialogType == 282 || dialogType == 283 || dialogType == 284) {
            this.controller.setSelectedIndex(this.typeCombo.getSelectedIndex());

            // The four combo combinations map to precision 0 to 3; any other state leaves
            // precision untouched.
            if (this.coordCombo.getSelectedIndex() == 0 &&
                    this.variableCombo.getSelectedIndex() == 0) {
                controller.setPrecision(0);
            } else if (this.coordCombo.getSelectedIndex() == 0 &&
                    this.variableCombo.getSelectedIndex() == 1) {
                controller.setPrecision(1);
            } else if (this.coordCombo.getSelectedIndex() == 1 &&
                    this.variableCombo.getSelectedIndex() == 0) {
                controller.setPrecision(2);
            } else if (this.coordCombo.getSelectedIndex() == 1 &&
                    this.variableCombo.getSelectedIndex() == 1) {
                controller.setPrecision(3);
            }

            // The cut point is one past the first "=" found in inputField's text, e.g. for
            // "f(x)=x^2" in both the field and title, indexOf returns 4 and the title becomes
            // "x^2".
            if (controller.getTitle().indexOf("=", 0) != -1) {
                exprTitle = controller.getTitle().substring(
                        this.inputField.getText().indexOf("=") + 1,
                        controller.getTitle().length());
            } else {
                exprTitle = controller.getTitle();
            }

            // Subtitle is checked for null first; without "=" it is passed through as it stands,
            // including null.
            if (controller.getSubtitle() != null &&
                    controller.getSubtitle().indexOf("=", 0) != -1) {
                exprSubtitle = controller.getSubtitle().substring(
                        this.inputField.getText().indexOf("=") + 1,
                        controller.getSubtitle().length());
            } else {
                exprSubtitle = controller.getSubtitle();
            }
        } else if (dialogType == 288) {
            exprTitle = controller.getTitle();
            exprSubtitle = controller.getSubtitle();
        } else {
            exprTitle = controller.getTitle();
            exprSubtitle = controller.getSubtitle();
        }

        // Only dialog 288 has the radio group; its selection becomes the stored level.
        if (this.coordGroup != null) {
            controller.setLevel(this.coordGroup.getSelectedIndex());
        }

        controller.setTitle(exprTitle);
        controller.setSubtitle(exprSubtitle);

        this.callback.handleDialogResult(controller, dialogType, 0);
    }


    /**
     * Attaches this dialog to the keypad, combos and field; controls that dialogType left null are
     * skipped.
     */
    private void registerListeners() {
        this.oneButton.addActionListener(this);
        this.twoButton.addActionListener(this);
        this.threeButton.addActionListener(this);
        this.fourButton.addActionListener(this);
        this.fiveButton.addActionListener(this);
        this.sixButton.addActionListener(this);
        this.sevenButton.addActionListener(this);
        this.eightButton.addActionListener(this);
        this.nineButton.addActionListener(this);
        this.zeroButton.addActionListener(this);
        this.plusButton.addActionListener(this);
        this.minusButton.addActionListener(this);
        this.multiplyButton.addActionListener(this);
        this.divideButton.addActionListener(this);
        this.powerButton.addActionListener(this);
        this.decimalButton.addActionListener(this);
        this.leftParenButton.addActionListener(this);
        this.rightParenButton.addActionListener(this);
        this.deleteButton.addActionListener(this);
        this.okButton.addActionListener(this);
        categoryCombo.addItemListener(this);
        this.variableCombo.addItemListener(this);

        // 280, 281 and 288 never created these controls, so registering on them would fail.
        if (dialogType == 280 || dialogType == 281 || dialogType == 288) {
        } else {
            this.coordCombo.addItemListener(this);
            this.typeCombo.addItemListener(this);
            this.equalsButton.addActionListener(this);
            this.spaceButton.addActionListener(this);
        }

        if (dialogType == 288) {
            this.coordGroup.addChangeListener(this);
        }

        functionCombo.addActionListener(this);
        inputField.addMouseListener(this);

        // Switches the interaction manager into the mode used while the dialog is open;
        // extraAction switches it to another mode on teardown.
        commandHub.setMode(3, 196608);

        commandHub.updateNode(262400, false);
    }

    /**
     * Radio group callback for dialog 288: level 0 labels the fields x and y, any other level
     * labels them r and θ, and the level is stored at once so applyInput and later loads agree.
     */
    public void onModeSelected(ComponentOwner group, int level) {
        if (level == 0) {
            this.xLabel.setText("x");

            this.yLabel.setText("y");
        } else {
            this.xLabel.setText("r");

            this.yLabel.setText("θ");
        }

        this.controller.setLevel(level);
    }

    /**
     * Single handler for keypad keys, OK, cancel and the function combo; each text-changing path
     * ends with validateExpression except the table branch.
     */
    public void actionPerformed(ActionEvent e) {
        Object sourceObj = e.getSource();
        // Combo action events with zero modifiers are dropped, so only events carrying modifier
        // bits reach the functionCombo branch.
        if ((e.getModifiers() == 0) && (e.getSource()
                instanceof ComboChooser)) return;

        // The dialog closes before the fields are copied into the controller and applyInput runs.
        if (sourceObj == this.okButton) {
            close();

            // For points the first field goes to the subtitle and the second to the title.
            if (dialogType == 288) {
                controller.setSubtitle(expressionToString(inputField.getDocumentEditor()));

                controller.setTitle(expressionToString(secondInputField.getDocumentEditor()));
            } else {
                if (dialogType == 280 || dialogType == 281) {
                    controller.setTitle(expressionToString(inputField.getDocumentEditor()));
                } else {
                    // Type 0 or 2 stores the single field as title; type 1 stores the first field
                    // as subtitle and the second as title; type 3 stores nothing here.
                    int selectedIndex = typeCombo.getSelectedIndex();

                    if (selectedIndex == 0 || selectedIndex == 2) {
                        controller.setTitle(expressionToString(inputField.getDocumentEditor()));
                    } else if (selectedIndex == 1) {
                        controller.setSubtitle(expressionToString(inputField.getDocumentEditor()));

                        controller.setTitle(expressionToString(secondInputField.getDocumentEditor()));
                    }
                }
            }

            applyInput();
        } else if (sourceObj == cancelButton) {
            // Cancel only reports status 1; the controller is left as loaded.
            this.callback.handleDialogResult(controller, dialogType, 1);
        } else if (sourceObj == functionCombo) {
            // Function text goes into whichever field last had focus.
            CalcInputField targetField = this.activeIndex == 0 ? inputField : secondInputField;

            int menuIndex = 0;

            if (this.categoryCombo.getSelectedName().equals(FormulaConstants.categoryNames[1])) {
                insertSelectedFunction();
            } else if (this.categoryCombo.getSelectedName().equals(FormulaConstants.categoryNames[2])) {
                // Each item's offset selects the action: 2 opens a parameter dialog, 1 inserts the
                // item name as plain text with attribute mode -1, and 0 inserts it as a function
                // with parentheses.
                menuIndex = ((Token2) controller.getCurrentItems().get(this.functionCombo.getSelectedIndex())).getOffset();

                if (menuIndex == 2) {

                    ParamAttributes paramAttrs = new ParamAttributes();

                    // The new parameter is named after the document count plus one: if getIndexAt
                    // returns 2 the label is "t_3", with value 1.0 and unit type 0.
                    int suffixIndex = documentContext.getDocument()
                            .getIndexAt(458752) +
                            1;

                    paramAttrs.setLabel("t_" + suffixIndex);

                    paramAttrs.setValue(1.0D);

                    paramAttrs.setUnitType(0);

                    (new ParamEditDialog(ControlSystem.getMainFrame(),
                            documentContext, paramAttrs,
                            277, this)).show();
                } else if (menuIndex == 1) {
                    insertText(this.functionCombo.getSelectedName(), -1, targetField);
                } else if (menuIndex == 0) {
                    insertSelectedFunction();
                }
            } else if (this.categoryCombo.getSelectedName().equals(FormulaConstants.categoryNames[0])) {
                // The all-items category uses the same offset rules, reading the full list instead
                // of the current one.
                menuIndex = ((Token2) controller.getAllItems().get(this.functionCombo.getSelectedIndex())).getOffset();

                if (menuIndex == 2) {

                    ParamAttributes paramAttrs = new ParamAttributes();

                    int suffixIndex = documentContext.getDocument()
                            .getIndexAt(458752) +
                            1;

                    paramAttrs.setLabel("t_" + suffixIndex);

                    paramAttrs.setValue(1.0D);

                    paramAttrs.setUnitType(0);

                    (new ParamEditDialog(ControlSystem.getMainFrame(),
                            documentContext, paramAttrs,
                            277, this)).show();
                } else if (menuIndex == 1) {
                    insertText(this.functionCombo.getSelectedName(), -1, targetField);
                } else if (menuIndex == 0) {
                    insertSelectedFunction();
                }
            }

            validateExpression();
        } else if (typeCombo != null &&
                typeCombo.getSelectedIndex() == 3 && cellEditing) {
            // A digit is inserted directly only when the editor says a number may start; otherwise
            // the press falls through to the operator and special checks below.
            if ((sourceObj != oneButton && sourceObj != twoButton &&
                    sourceObj != threeButton && sourceObj != fourButton &&
                    sourceObj != fiveButton && sourceObj != sixButton &&
                    sourceObj != sevenButton && sourceObj != eightButton &&
                    sourceObj != nineButton && sourceObj != zeroButton) ||
                    !cellEditor.canStartNumber()) {
                // An operator is inserted when the editor reports the caret between operands;
                // otherwise the special keys are tried, and a key failing every test is ignored.
                if ((sourceObj != plusButton &&
                        sourceObj != minusButton &&
                        sourceObj != multiplyButton &&
                        sourceObj != divideButton &&
                        sourceObj != powerButton) ||
                        !cellEditor.isBetweenOperands()) {
                    // Minus is inserted even where other operators are refused, so it can act as a
                    // sign.
                    if (e.getActionCommand() == "-") {
                        cellEditor.insertAt(e.getActionCommand(),
                                cellEditor.getCaretPosition());
                    } else if (sourceObj == decimalButton &&
                            cellEditor.canInsertDecimalPoint()) {
                        cellEditor.insertAt(e.getActionCommand(),
                                cellEditor.getCaretPosition());
                    } else if (sourceObj == leftParenButton &&
                            cellEditor.canOpenParen()) {
                        cellEditor.insertAt(e.getActionCommand(),
                                cellEditor.getCaretPosition());
                        // After "(" is inserted the caret is moved back by one position.
                        cellEditor.setCaretPosition(cellEditor.getCaretPosition() - 1);
                    } else if (sourceObj == rightParenButton &&
                            cellEditor.canCloseParen()) {
                        cellEditor.insertAt(e.getActionCommand(),
                                cellEditor.getCaretPosition());
                    } else if (sourceObj == deleteButton) {
                        // Delete is sent as a key-pressed event (id 401) with key code 8, the
                        // backspace code, so the editor deletes as if typed.
                        cellEditor.dispatchEvent(new KeyEvent(cellEditor,
                                401, 0L, 0, 8, ' ', 0));
                    } else if (sourceObj == equalsButton) {
                        cellEditor.calculateAndAppend(e.getActionCommand());
                    } else if (sourceObj == spaceButton) {
                        cellEditor.insertAt(e.getActionCommand(),
                                cellEditor.getCaretPosition());
                    }
                } else {
                    cellEditor.insertAt(e.getActionCommand(),
                            cellEditor.getCaretPosition());
                }
            } else {
                cellEditor.insertAt(e.getActionCommand(),
                        cellEditor.getCaretPosition());
            }
        } else {
            // Normal mode: keypad text replaces the selection in the active field.
            CalcInputField targetField = this.activeIndex == 0 ? inputField : secondInputField;

            AttrSet attrs = new AttrSet();

            long selectionEnd = targetField.getSelectionEnd();

            // When the selection end reaches the length reported from the selection start, it is
            // pulled back by one before the insertion.
            if (selectionEnd >= targetField.getDocumentEditor()
                    .getLengthFrom(targetField.getSelectionStart())) {
                selectionEnd--;
            }

            if (sourceObj == deleteButton) {
                // Removes the selection, or one character when nothing is selected.
                targetField.deleteSelectionOrChar(true);
            } else if (sourceObj == equalsButton) {
                targetField.calculateAndAppend(e.getActionCommand());
            } else {
                targetField.insertAttributed(e.getActionCommand(),
                        targetField.getSelectionStart(),
                        selectionEnd, attrs);

                // Re-placing the caret at its current position updates the caret shown after the
                // insertion.
                targetField.placeCaret(targetField.getCaretPosition());
            }

            validateExpression();
        }
    }

    /**
     * Reacts to category, type, variable and coordinate combo changes, rebuilding the layout or
     * variable names, then returns focus and caret to the active field.
     */
    public void itemStateChanged(ItemEvent e) {
        Object sourceObj = e.getSource();
        categoryCombo.setFocusable(false);

        if (sourceObj == categoryCombo) {
            refreshFunctionList();
        } else if (sourceObj == this.typeCombo) {
            this.okButton.setEnabled(false);

            this.contentPanel.remove(xLabel);

            this.contentPanel.remove(yLabel);

            // Fields are placed inside wrapper containers, so removing the grandparent removes the
            // whole field from the panel.
            this.contentPanel.remove(this.inputField.getParent().getParent());

            this.contentPanel.remove(this.secondInputField.getParent().getParent());

            this.variableCombo.setEnabled(true);

            this.coordCombo.setEnabled(true);

            this.contentPanel.remove(tableScroll);

            this.cellEditing = false;

            // Type 0: one 340 by 90 field, its text selected and caret at 0, so updateHeaderPrefix
            // inserts the new prefix at the start.
            if (this.typeCombo.getSelectedIndex() == 0) {
                this.inputField.placeIn(this.contentPanel, 8, 50, null, 0, this);

                this.inputField.setBounds(8, 50, 340, 90);

                this.inputField.getParent().getParent().setPreferredSize(new Dimension(340, 90));

                this.inputField.selectRange(0L, this.inputField.getText().length());

                this.inputField.setCaretPosition(0);

                if (this.coordCombo.getSelectedIndex() == 0) {
                    this.variableCombo.setModel(new DefaultComboBoxModel<Object>(new Object[]{"f(x)", "f(y)"}));
                } else {

                    this.variableCombo.setModel(new DefaultComboBoxModel<Object>(new Object[]{"f(θ)", "f(r)"}));
                }

                this.variableCombo.setSelectedIndex(0);

                updateSpaceLabel(variableCombo.getSelectedItem());

                updateHeaderPrefix(variableCombo.getSelectedItem());


            } else if (this.typeCombo.getSelectedIndex() == 2) {
                // Type 2 uses the same single field but bare variable names, and the coordinate
                // combo is locked.
                this.inputField.placeIn(contentPanel, 8, 50, null, 0, this);

                this.inputField.setBounds(8, 50, 340, 90);

                this.inputField.getParent().getParent().setPreferredSize(new Dimension(340, 90));

                this.inputField.selectRange(0L, inputField.getText().length());

                contentPanel.repaint();

                if (this.coordCombo.getSelectedIndex() == 0) {
                    this.variableCombo.setModel(new DefaultComboBoxModel<Object>(new Object[]{"x", "y"}));
                } else {
                    this.variableCombo.setModel(new DefaultComboBoxModel<Object>(new Object[]{"θ", "r"}));
                }

                this.variableCombo.setSelectedIndex(0);

                this.coordCombo.setEnabled(false);

                updateSpaceLabel(this.variableCombo.getSelectedItem());

                updateHeaderPrefix(this.variableCombo.getSelectedItem());
            } else if (this.typeCombo.getSelectedIndex() == 1) {
                // Type 1: two narrower fields with labels; the second label follows the coordinate
                // system, the variable combo is locked and the space key inserts t.
                hintLabel.setText("函数解析式");

                this.xLabel.placeIn(this.contentPanel, 8, 50);

                this.inputField.placeIn(this.contentPanel, 8 + this.xLabel.getWidth() + 10, 50);

                this.inputField.getParent().getParent().setPreferredSize(new Dimension(280, 42));

                this.inputField.selectRange(0L, this.inputField.getText().length());

                this.inputField.refreshText();

                this.inputField.configure(280, 38, 2);

                this.yLabel.setText((this.coordCombo.getSelectedIndex() == 0) ?
                        "y(t)=" : "θ(t)=");

                this.yLabel.placeIn(this.contentPanel, 8, 95);

                this.secondInputField.placeIn(this.contentPanel,
                        8 + this.xLabel.getWidth() + 10, 95);

                this.secondInputField.selectRange(0L,
                        this.secondInputField.getText().length());

                this.variableCombo.setEnabled(false);

                this.spaceButton.setText("t");
            } else if (this.typeCombo.getSelectedIndex() == 3) {
                // First column numbered 1 to 10, so row 0 shows 1 and row 9 shows 10.
                for (int i = 0; i < 10; i++) {
                    tableModel.setValueAt(i + 1, i, 0);
                }

                // The table takes the same 340 by 90 area the single field used.
                tableScroll.setBounds(8, 50, 340, 90);

                contentPanel.add(tableScroll);

                variableCombo.setEnabled(false);
            }

            contentPanel.repaint();
        } else if (sourceObj == variableCombo) {
            this.inputField.requestFocus();

            // Type 2 skips the prefix update; both paths relabel the space key.
            if (this.typeCombo.getSelectedIndex() != 2) {
                updateHeaderPrefix(variableCombo.getSelectedItem());
            }

            updateSpaceLabel(variableCombo.getSelectedItem());
        } else if (sourceObj == this.coordCombo) {
            // Coordinate change: rebuilds the variable list for the current type, relabels the
            // two-field form, or flips the table between Cartesian and polar.
            if (this.coordCombo.getSelectedIndex() == 0) {
                if (this.typeCombo.getSelectedIndex() == 0) {
                    this.variableCombo.setModel(new DefaultComboBoxModel<Object>(new Object[]{"f(x)", "f(y)"}));
                } else if (this.typeCombo.getSelectedIndex() == 2) {
                    this.variableCombo.setModel(new DefaultComboBoxModel<Object>(new Object[]{"x", "y"}));
                } else if (this.typeCombo.getSelectedIndex() == 1) {
                    yLabel.setText("y(t)=");

                    xLabel.setText("x(t)=");
                } else if (this.typeCombo.getSelectedIndex() == 3) {
                    tableModel.setCartesian(true);

                    TableColumnModel tableColumnModel = table.getColumnModel();

                    TableCellEditor cellEditor = tableColumnModel.getColumn(1).getCellEditor();

                    TableCellEditor cellEditor2 = tableColumnModel.getColumn(2).getCellEditor();

                    // A TableModelEvent with row -1 tells the JTable its structure changed, which
                    // recreates the columns and drops their custom editors, so the editors are
                    // read before and set again after.
                    table.tableChanged(new TableModelEvent(tableModel, -1));

                    tableColumnModel.getColumn(1).setCellEditor(cellEditor);

                    tableColumnModel.getColumn(2).setCellEditor(cellEditor2);
                }
            } else if (this.typeCombo.getSelectedIndex() == 0) {
                this.variableCombo.setModel(new DefaultComboBoxModel<Object>(new Object[]{"f(θ)", "f(r)"}));
            } else if (this.typeCombo.getSelectedIndex() == 2) {
                this.variableCombo.setModel(new DefaultComboBoxModel<Object>(new Object[]{"θ", "r"}));
            } else if (this.typeCombo.getSelectedIndex() == 1) {
                this.contentPanel.remove(this.yLabel);

                this.yLabel.setText("θ(t)=");

                this.yLabel.placeIn(this.contentPanel, 8, 95);

                this.xLabel.setText("r(t)=");

                this.contentPanel.repaint();
            } else if (this.typeCombo.getSelectedIndex() == 3) {
                this.tableModel.setCartesian(false);

                TableColumnModel tableColumnModel = table.getColumnModel();

                TableCellEditor cellEditor = tableColumnModel.getColumn(1).getCellEditor();

                TableCellEditor cellEditor2 = tableColumnModel.getColumn(2).getCellEditor();

                table.tableChanged(new TableModelEvent(tableModel, -1));

                tableColumnModel.getColumn(1).setCellEditor(cellEditor);

                tableColumnModel.getColumn(2).setCellEditor(cellEditor2);
            }

            // Resets to the first variable of the new list before the space key and prefix follow
            // it.
            this.variableCombo.setSelectedIndex(0);

            if (this.typeCombo.getSelectedIndex() != 1) {
                updateSpaceLabel(variableCombo.getSelectedItem());
            }

            updateHeaderPrefix(variableCombo.getSelectedItem());
        }

        // Combo clicks can take focus, so focus returns to the active field and the caret is
        // restored once queued events have run.
        CalcInputField targetField = (this.activeIndex == 0) ? this.inputField : this.secondInputField;

        final int caretIndex = targetField.getCaretPosition();

        targetField.requestFocus();

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                CalcInputField targetField = FormulaInputDialog.this.activeIndex == 0 ? inputField : secondInputField;
                targetField.setCaretPosition(caretIndex);

            }
        });
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Clicks on the table decide whether keypad presses go to a cell: with an edit under way, the
     * editor component for that cell becomes cellEditor and this dialog listens to its keys.
     */
    public void mousePressed(MouseEvent e) {
        if (e.getSource() == table) {
            int col = table.getEditingColumn();

            int row = table.getEditingRow();

            if (col >= 0 && row >= 0) {
                cellEditing = true;

                cellEditor = (ExpressionField) ((DefaultCellEditor) table.getCellEditor(row, col)).getTableCellEditorComponent(table, table.getValueAt(row, col), false, row, col);

                cellEditor.addKeyListener(this);
            } else {
                cellEditing = false;
            }
        }
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Remembers the caret, then inserts the selected function name into the active field.
     */
    private void insertSelectedFunction() {
        CalcInputField targetField = this.activeIndex == 0 ? inputField : secondInputField;

        this.caretPos = targetField.getCaretPosition();

        insertFunctionText(this.functionCombo.getSelectedItem()
                .toString(), targetField);
    }

    private void insertFunctionText(
            String name, CalcInputField targetField) {
        // π and e are inserted as plain symbols that replace the selection, without parentheses.
        if (name.equals("π") || name.equals("e")) {
            AttrSet attrs = new AttrSet();

            targetField.insertAttributed(name, targetField.getSelectionStart(),
                    targetField.getSelectionEnd(), attrs);

            targetField.placeCaret(targetField.getCaretPosition());
        } else {
            // Insert the name up to "(" and append the closing ")" at the end, keeping the caret inside.
            String functionName = name.substring(0, name.indexOf("(") + 1);

            // The attributes are opened with 1 and closed with -1 before insertion, so the
            // function name carries this marking.
            AttributeWriter writer = (targetField.getDocumentEditor())
                    .getAttributes();

            AttrSet attrs = new AttrSet();

            writer.beginAttrs(attrs, 1);

            writer.endAttrs(attrs, -1);

            targetField.insertAttributed(functionName, targetField.getSelectionStart(),
                    targetField.getSelectionEnd(), attrs);

            int caretPos = targetField.getCaretPosition();

            AttrSet attrs2 = new AttrSet();

            // The closing parenthesis is appended at the end of the whole text, not after the
            // caret: with "2*" and "sin(x)" chosen, the text becomes "2*sin()" and the caret goes
            // back between the parentheses.
            targetField.insertAttributed(")", targetField.getText().length(),
                    targetField.getText().length(), attrs2);

            targetField.placeCaret(caretPos);
        }
    }

    /**
     * Keeps functionCombo and the controller's item lists in step, because actionPerformed looks
     * items up by the combo's selected index.
     */
    private void refreshFunctionList() {
        if (this.categoryCombo.getSelectedName().equals(FormulaConstants.categoryNames[0])) {
            listItems = this.controller.rebuildAllItems();

            this.functionCombo.setModel(new DefaultComboBoxModel<>(this.controller.getAllValues()));
        } else if (this.categoryCombo.getSelectedName().equals(FormulaConstants.categoryNames[1])) {
            listItems = this.controller.rebuildTrigItems();

            this.functionCombo.setModel(new DefaultComboBoxModel<>(this.controller.getTrigValues()));
        } else if (this.categoryCombo.getSelectedName().equals(FormulaConstants.categoryNames[2])) {
            this.controller.rebuildCurrentItems();

            this.functionCombo.setModel(new DefaultComboBoxModel<>(this.controller.getCurrentValues()));
        }
    }

    /**
     * Keeps the variable header in inputField consistent with the chosen variable: at caret 0 it
     * inserts a prefix such as "f(x)=", otherwise it renames the other variables in the text.
     * Types 1 and 3, and dialogs without a type combo, are left alone.
     */
    private void updateHeaderPrefix(Object selectionItem) {
        if (typeCombo == null || typeCombo.getSelectedIndex() == 1 || typeCombo.getSelectedIndex() == 3) {
            return;
        }

        caretPos = inputField.getCaretPosition();

        // Only type 0 gets a prefix; a different type at caret 0 falls through to the renaming
        // branches.
        if (caretPos == 0 && typeCombo.getSelectedIndex() == 0) {
            AttrSet attrs = new AttrSet();

            if (selectionItem instanceof String && ((String) selectionItem == "f(x)" || (String) selectionItem == "x")) {
                inputField.insertAttributed("f(x)=", 0L, 0L, attrs);

                // After inserting the prefix the caret goes to the end of the text, e.g. "f(x)="
                // leaves it at 5 in an empty field.
                caretPos = inputField.getText().length();

                restoreCaret(caretPos, inputField);
            } else if (selectionItem instanceof String && ((String) selectionItem == "f(y)" || (String) selectionItem == "y")) {
                inputField.insertAttributed("f(y)=", 0L, 0L, attrs);

                caretPos = inputField.getText().length();

                restoreCaret(caretPos, inputField);
            } else if (selectionItem instanceof String && ((String) selectionItem == "f(θ)" || (String) selectionItem == "θ")) {
                inputField.insertAttributed("f(θ)=", 0L, 0L, attrs);

                caretPos = inputField.getText().length();

                restoreCaret(caretPos, inputField);
            } else if (selectionItem instanceof String && ((String) selectionItem == "f(r)" || (String) selectionItem == "r")) {
                inputField.insertAttributed("f(r)=", 0L, 0L, attrs);

                caretPos = inputField.getText().length();

                restoreCaret(caretPos, inputField);
            }
        } else if (selectionItem instanceof String && ((String) selectionItem == "f(x)" || (String) selectionItem == "x")) {
            // Renaming: switching to f(x) with "f(y)=y^2+1" turns every plain y, θ and r into x,
            // giving "f(x)=x^2+1".
            replaceYWith("x");

            replaceThetaWith("x");

            replaceRWith("x");
        } else if (selectionItem instanceof String && ((String) selectionItem == "f(y)" || (String) selectionItem == "y")) {
            replaceXWith("y");

            replaceThetaWith("y");

            replaceRWith("y");
        } else if (selectionItem instanceof String && ((String) selectionItem == "f(θ)" || (String) selectionItem == "θ")) {
            replaceXWith("θ");

            replaceYWith("θ");

            replaceRWith("θ");
        } else if (selectionItem instanceof String && ((String) selectionItem == "f(r)" || (String) selectionItem == "r")) {
            replaceXWith("r");

            replaceYWith("r");

            replaceThetaWith("r");
        }
    }

    /**
     * Rewrites each x in inputField that is not a reference node; one character is replaced by the
     * replacement, so with one-character names the length and loop index stay aligned.
     */
    private void replaceXWith(String replacement) {
        DocumentEditor document = (DocumentEditor) this.inputField.getDocument();

        for (int i = 0; i < document.getLengthFrom(0L); i++) {
            FormulaNode n = document.getNode(i);

            if (document.getAttributes().kindOf(n) != 1 &&
                    Character.valueOf(document.charAt2(i))
                            .equals(Character.valueOf('x'))) {
                document.replaceText(i, 1, replacement);
            }
        }

        this.inputField.refreshText();
    }

    /**
     * Same walk as replaceXWith, for y.
     */
    private void replaceYWith(String replacement) {
        DocumentEditor document = (DocumentEditor) this.inputField.getDocument();

        for (int i = 0; i < document.getLengthFrom(0L); i++) {
            FormulaNode n = document.getNode(i);

            if (document.getAttributes().kindOf(n) != 1 &&
                    Character.valueOf(document.charAt2(i))
                            .equals(Character.valueOf('y'))) {
                document.replaceText(i, 1, replacement);
            }
        }

        this.inputField.refreshText();
    }

    /**
     * Same walk for θ, except a node is rewritten only when the attributes do not report it as
     * plain.
     */
    private void replaceThetaWith(String replacement) {
        DocumentEditor document = (DocumentEditor) this.inputField.getDocument();

        for (int i = 0; i < document.getLengthFrom(0L); i++) {
            FormulaNode n = document.getNode(i);

            if (!document.getAttributes().isPlain(n) &&
                    Character.valueOf(document.charAt2(i))
                            .equals(Character.valueOf('θ'))) {
                document.replaceText(i, 1, replacement);
            }
        }

        this.inputField.refreshText();
    }

    /**
     * Same walk as replaceXWith, for r.
     */
    private void replaceRWith(String replacement) {
        DocumentEditor document = (DocumentEditor) this.inputField.getDocument();

        for (int i = 0; i < document.getLengthFrom(0L); i++) {
            FormulaNode n = document.getNode(i);

            if (document.getAttributes().kindOf(n) != 1 &&
                    Character.valueOf(document.charAt2(i))
                            .equals(Character.valueOf('r'))) {
                document.replaceText(i, 1, replacement);
            }
        }

        this.inputField.refreshText();
    }

    /**
     * Labels the space key with the bare variable; an item matching none of the four names leaves
     * the label unchanged.
     */
    private void updateSpaceLabel(Object selectionItem) {
        if (selectionItem instanceof String && ((String) selectionItem == "f(x)" || (String) selectionItem == "x")) {
            this.spaceButton.setText("x");
        } else if (selectionItem instanceof String && ((String) selectionItem == "f(y)" || (String) selectionItem == "y")) {
            this.spaceButton.setText("y");
        } else if (selectionItem instanceof String && ((String) selectionItem == "f(θ)" || (String) selectionItem == "θ")) {
            this.spaceButton.setText("θ");
        } else if (selectionItem instanceof String && ((String) selectionItem == "f(r)" || (String) selectionItem == "r")) {
            this.spaceButton.setText("r");
        }
    }

    /**
     * Inserts text as one marked run over the active selection; mode is passed to endAttrs (-1 for
     * function names, the element's curve mode for sketch selections). Does nothing while the
     * dialog is not shown.
     */
    private void insertText(String text, int mode, CalcInputField targetField) {
        if (!isShowing()) return;

        AttributeWriter writer = (targetField.getDocumentEditor())
                .getAttributes();

        AttrSet attrs = new AttrSet();

        writer.beginAttrs(attrs, 1);

        writer.endAttrs(attrs, mode);

        long selectionEnd = targetField.getSelectionEnd();

        // The same end adjustment as in actionPerformed: an end at or past the reported length is
        // pulled back by one.
        if (selectionEnd >= targetField.getDocumentEditor()
                .getLengthFrom(targetField.getSelectionStart())) {
            selectionEnd--;
        }

        targetField.insertAttributed(text, targetField.getSelectionStart(),
                selectionEnd, attrs);

        // The caret ends at the end of the text, not just after the inserted run.
        targetField.placeCaret(targetField.getText().length());
    }

    /**
     * Focus is requested before the caret is set so the new position applies to the focused field.
     */
    private void restoreCaret(int caretPos, CalcInputField targetField) {
        targetField.requestFocus();

        targetField.setFocusable(true);

        targetField.setCaretPosition(caretPos);
    }

    /**
     * Keypad keys and combos do not take focus, so clicking them leaves the input field focused
     * with its caret and selection intact.
     */
    private void disableFocusTraversal() {
        this.zeroButton.setFocusable(false);
        this.oneButton.setFocusable(false);
        this.twoButton.setFocusable(false);
        this.threeButton.setFocusable(false);
        this.fourButton.setFocusable(false);
        this.fiveButton.setFocusable(false);
        this.sixButton.setFocusable(false);
        this.sevenButton.setFocusable(false);
        this.eightButton.setFocusable(false);
        this.nineButton.setFocusable(false);
        this.decimalButton.setFocusable(false);
        this.plusButton.setFocusable(false);
        this.minusButton.setFocusable(false);
        this.multiplyButton.setFocusable(false);
        this.divideButton.setFocusable(false);
        this.powerButton.setFocusable(false);
        this.leftParenButton.setFocusable(false);
        this.rightParenButton.setFocusable(false);
        this.deleteButton.setFocusable(false);
        this.okButton.setFocusable(false);
        this.cancelButton.setFocusable(false);
        this.functionCombo.setFocusable(false);
        this.categoryCombo.setFocusable(false);

        // These four controls exist only outside 280, 281 and 288.
        if (dialogType != 280 && dialogType != 281 && dialogType != 288) {
            this.typeCombo.setFocusable(false);
            this.coordCombo.setFocusable(false);
            this.equalsButton.setFocusable(false);
            this.spaceButton.setFocusable(false);
        }
    }

    /**
     * Flattens a formula document to parser text by walking it node by node, each step advancing
     * by the node's span; e.g. "2*", a reference with index 0 and "+1" become "2*[0]+1".
     * FormulaUtil.substituteValues later turns the bracketed indexes into values.
     */
    private String expressionToString(DocumentEditor document) {
        long end = document.getLengthFrom(0L);

        StringBuffer text = new StringBuffer();

        FormulaNode n;

        // The loop runs while the position is at or below the end, so the node at the end position
        // is also read.
        for (long i = 0L; i <= end; i += n.getSpanLength(document)) {
            n = document.getNode(i);

            String s = n.getText();

            // Referenced objects are written as [index].
            if (document.getAttributes().kindOf(n) == 1) {
                int pIndex = document.getAttributes()
                        .indexOfRef(n.getRefId());

                // A reference the attributes cannot index is written as its own text.
                if (pIndex == -1) {
                    text.append(s);
                } else {
                    text.append('[');

                    text.append(pIndex);

                    text.append(']');
                }
            } else {
                text.append(s);
            }
        }

        return text.toString();
    }

    @Override
    public Object handleDialogResult(Object source, int id, int status) {
        if (documentContext == null) {
            return null;
        }

        if (id == 277 && status == 0) {
            ParamAttributes attrs = (ParamAttributes) source;

            List newShapes = ShapeBuilder.createTextShape(documentContext,
                    attrs.getLabel(), attrs.getValue(), attrs.getUnitType());

            for (StyledObject shape : (List<StyledObject>) newShapes) {
                shape.setPinned(true);

                // The shapes are tracked by the controller, whose list the constructor clears when
                // the dialog opens.
                controller.addObject(shape);
            }

            documentContext.getDocument().setHandler(AnimationUtil.obtainFromList(newShapes,
                    1));

            documentContext.setElements(documentContext.toElements(newShapes), false);

            documentContext.repaintEditor();

            // Focus returns to the active field after the document updates have been processed.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    CalcInputField field = FormulaInputDialog.this.activeIndex == 0 ? FormulaInputDialog.this.inputField : FormulaInputDialog.this.secondInputField;

                    field.requestFocus();

                }
            });
        }

        return null;
    }

    @Override
    public void extraAction() {
        this.callback.handleDialogResult(controller, dialogType, 2);

        if (this.okButton != null) {
            this.okButton.removeActionListener(this);

            this.okButton = null;
        } else if (this.cancelButton != null) {
            this.cancelButton.removeActionListener(this);

            this.cancelButton = null;
        }

        controller = null;

        if (this.commandHub != null) {
            this.commandHub.setMode(1, 65536);

            this.documentContext.getDocument().removeListener(this);
        }
    }


    /**
     * Parses the part after "=" in the active field and reflects the result: success enables OK
     * and restores the hint, failure paints the text from the error onward red, shows the parser
     * message and disables OK.
     */
    public void validateExpression() {
        FormulaEvaluator evaluator = GeometryUtil.getEvaluator();

        CalcInputField targetField = this.activeIndex == 0 ? inputField : secondInputField;
        DocumentEditor document = targetField.getDocumentEditor();

        String expression = expressionToString(document);

        // The header before the first "=" is not parsed: "f(x)=2*x" yields index 4 and the
        // expression "2*x". Without "=" the index is -1, so colouring later starts at document
        // position 0.
        int index = expression.indexOf("=");

        if (expression.indexOf("=", 0) != -1) {
            expression = expression.substring(index + 1, expression.length());
        }

        // Empty text after the header cannot be accepted.
        if (expression.isEmpty()) {
            this.okButton.setEnabled(false);
            return;
        }

        // For the two-field type and for points, both fields must be non-empty; these two checks
        // look at the field that is not active, and dialog 288 checks both.
        if ((typeCombo != null && typeCombo.getSelectedIndex() == 1 &&
                this.activeIndex == 0 && secondInputField != null) ||
                dialogType == 288) {
            if (secondInputField.getText().length() == 0) {
                this.okButton.setEnabled(false);

                return;
            }
        }

        if ((typeCombo != null && typeCombo.getSelectedIndex() == 1 &&
                this.activeIndex == 1 && inputField != null) ||
                dialogType == 288) {
            if (inputField.getText().length() == 0) {
                this.okButton.setEnabled(false);

                return;
            }
        }

        // The evaluator comes from GeometryUtil and is used by other code as well, so parsing
        // holds its lock.
        synchronized (evaluator) {
            // Bracketed references become their current values before parsing, so error offsets
            // refer to this substituted text.
            String v = FormulaUtil.substituteValues(
                    documentContext.getDocument(), expression);

            Point errorIndex = new Point();

            StringBuffer expr = new StringBuffer();

            long totalChars = document.getLengthFrom(0L);

            // Document positions are assumed to match string indexes up to the "=", so walking
            // starts one past it.
            long i = index + 1;

            AttributeWriter writer = document.getAttributes();

            AttrSet attrs = new AttrSet();


            evaluator.setLastExpr(null);

            // A non-zero result means a parse error; expr receives the message and errorIndex.x
            // the offset of the error within the substituted text.
            int result = evaluator.parseExpression(v, expr, errorIndex);

            // The whole tail is reset to black first so red from an earlier attempt does not
            // remain.
            writer.setColor(attrs, Color.BLACK);

            document.applyAttrs(i, totalChars - i, attrs);

            if (result != 0) {
                writer.setColor(attrs, Color.RED);

                int expectIndex = errorIndex.x;

                int status = 0;

                // An error at offset 0 marks the whole tail red.
                if (expectIndex == 0) {
                    document.applyAttrs(i,
                            totalChars - i, attrs);

                    targetField.refreshText();

                    hintLabel.setText(expr.toString());

                    this.okButton.setEnabled(false);

                    return;
                }

                // Walk the document up to the parser's error offset and colour the rest red;
                // π and e count as nine characters of the parsed text.
                do {
                    // Running past the end returns with the tail black, the hint unchanged and the
                    // OK button in its previous state.
                    if (i > totalChars) {
                        return;
                    }

                    FormulaNode n = document.getNode(i);

                    if (writer.kindOf(n) == 1) {
                        int index0 = (int) n.getSpanLength(document);

                        int index1 = writer.indexOfRef(n.getRefId());

                        // A reference without an index counts one parser character per document
                        // character.
                        if (index1 == -1) {
                            for (int j = 0; j < index0; j++) {
                                status++;

                                i++;

                                if (status == expectIndex) {
                                    document.applyAttrs(
                                            i + 1L,
                                            totalChars - i, attrs);

                                    targetField.refreshText();

                                    hintLabel.setText(expr.toString());

                                    this.okButton.setEnabled(false);

                                    return;
                                }
                            }
                        } else {
                            // An indexed reference counts as the length of its substituted value,
                            // e.g. a value of "3.5" adds 3.
                            String v0 = FormulaUtil.substituteValues(
                                    documentContext.getDocument(), "[" +
                                            index1 + "]");

                            String v1 = v0;

                            status += v1.length();

                            i += n.getSpanLength(document);

                            if (status == expectIndex) {
                                document.applyAttrs(i,
                                        totalChars - i, attrs);

                                targetField.refreshText();

                                hintLabel.setText(expr.toString());

                                this.okButton.setEnabled(false);
                                return;
                            }
                        }
                    } else {
                        int n1 = (int) n.getSpanLength(document);

                        for (int j = 0; j < n1; j++) {
                            String str = n.getText().substring(j, j + 1);

                            // Example: in "2*π" with the error at 11, the counts run 1, 2, then 11
                            // at π, so red starts just after π.
                            if (str.equals("π") || str.equals("e")) {
                                status += 9;

                                i++;
                            } else {
                                status++;

                                i++;
                            }

                            if (status >= expectIndex) {
                                document.applyAttrs(i,
                                        totalChars - i, attrs);

                                targetField.refreshText();

                                hintLabel.setText(expr.toString());

                                this.okButton.setEnabled(false);

                                return;
                            }
                        }
                    }
                } while (status != expectIndex);

                // Reached when a node ends exactly at the error offset: everything after it is
                // coloured red.
                document.applyAttrs(i,
                        totalChars - i, attrs);

                targetField.refreshText();

                hintLabel.setText(expr.toString());

                this.okButton.setEnabled(false);
            } else {
                targetField.refreshText();

                if (dialogType == 288) {
                    hintLabel.setText("绘制点解析式");
                } else {
                    hintLabel.setText(FormulaConstants.exprTypeNames[0]);
                }

                this.okButton.setEnabled(true);
            }
        }
    }

    @Override
    public void modelChanged(AnimationUtil selection) {
        CalcInputField targetField = this.activeIndex == 0 ? inputField : secondInputField;

        long selectionStart = targetField.getSelectionStart();

        long selectionEnd = targetField.getSelectionEnd();


        // Nothing is inserted next to an existing reference.
        if (selectionStart > 0L) {
            FormulaNode n = targetField.getDocumentEditor()
                    .getNode(selectionStart - 1L);

            if (targetField.getDocumentEditor()
                    .getAttributes().kindOf(n) == 1) {
                int ref = targetField.getDocumentEditor()
                        .getAttributes()
                        .indexOfRef(n.getRefId());

                if (ref != -1) {
                    return;
                }
            }
        }

        // The same check applies to the node just after the selection, so a selection is never
        // placed directly before an indexed reference.
        if (selectionEnd < targetField.getText().length()) {

            FormulaNode n = targetField.getDocumentEditor()
                    .getNode(selectionEnd);

            if (targetField.getDocumentEditor()
                    .getAttributes().kindOf(n) == 1) {
                int ref = targetField.getDocumentEditor()
                        .getAttributes()
                        .indexOfRef(n.getRefId());

                if (ref != -1) {
                    return;
                }
            }
        }

        // Nothing happens while the dialog is hidden or no element is selected.
        if (!isShowing() || documentContext.getElements() == null ||
                documentContext.getElements().size() <= 0) {
            return;
        }

        if (selection.getKind() == 4) {
            ElementView selectedElement =
                    (ElementView) documentContext.getElements().get(0);

            // The host being edited is never inserted into its own formula.
            if (controller.getHost() == selectedElement.getModel()) {
                return;
            }

            // For points, elements with the two style ids that populateFields loads as functions
            // are refused.
            if (dialogType == 288) {
                int type = selectedElement.getModel().getStyleId();

                if (type == 458768 || type == 458770) {
                    return;
                }
            }

            String exprText = FormulaUtil.describe(
                    selectedElement.getModel(), false, false);

            // Elements with no description add nothing.
            if (exprText == null || exprText.length() == 0) {
                return;
            }

            insertText(exprText, selectedElement.getModel().getCurveMode(),
                    targetField);

            validateExpression();

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    CalcInputField targetField = FormulaInputDialog.this.activeIndex == 0 ? inputField : secondInputField;

                    targetField.requestFocus();

                }
            });
        }
    }

    @Override
    public void onFocusChanged(FocusInfo event) {
        if (event.getTarget() == inputField) {
            if (secondInputField != null &&
                    secondInputField.getSelectionStart() !=
                            secondInputField.getSelectionEnd()) {
                secondInputField.collapseTo(secondInputField.getSelectionEnd());
            }

            this.activeIndex = 0;
        } else {
            if (this.inputField.getSelectionStart() != this.inputField.getSelectionEnd()) {
                inputField.collapseTo(inputField.getSelectionEnd());
            }

            this.activeIndex = 1;
        }
    }

    @Override
    public void editingCanceled(ChangeEvent e) {
    }

    @Override
    public void editingStopped(ChangeEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }
}
