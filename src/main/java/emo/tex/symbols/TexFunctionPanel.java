/*
 * Edits a table of TeX codes, each paired with a replacement text, inside the auto-correct dialog.
 * Typing in the code field searches the table and selects the matching row. Typing in the
 * replacement field decides which of Add, Replace and Delete apply. Moving through the table with
 * keys or the mouse copies the chosen row back into both fields. Add, replace and delete go
 * through TexStore, and the table model is then rebuilt from the rows vector. The manualSelect and
 * movingSelection flags keep document events raised by these code-driven updates from starting a
 * new search.
 */
package emo.tex.symbols;

import emo.headerfooter.AutoCorrectDialog;
import emo.headerfooter.Tables;
import emo.ebeans.Theme;
import emo.ebeans.CheckBox;
import emo.ebeans.BasePanel;
import emo.ebeans.TextLabel;
import emo.ebeans.KeyHandlerComponent;
import emo.ebeans.MnemonicButton;
import emo.system.MessageBox;
import emo.system.config.autocorrect.RowSearch;
import emo.text.event.DocEvent;
import emo.text.event.DocListener;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Listens to its own buttons, check box, text fields and table; each handler tells them apart by
 * comparing the event source with the fields.
 */
public class TexFunctionPanel extends BasePanel implements ActionListener, DocListener, MouseListener, FocusListener, KeyListener {

    private static final long serialVersionUID = 1L;
    private AutoCorrectDialog father;
    private CheckBox cbParse;
    public KeyHandlerComponent ktfTexCode;
    private KeyHandlerComponent ktfNewName;
    private JScrollPane scrollPane;
    /**
     * Two columns: the code in column 0 and its replacement in column 1.
     */
    private Tables.Table table;
    private MnemonicButton buttonRecog;
    private MnemonicButton replaceButton;
    private MnemonicButton addButton;
    private MnemonicButton deleteButton;
    /**
     * Entries from TexStore; every table model in this class is built from this vector and names.
     */
    private Vector rows;
    /**
     * Two column identifiers, both a single space, since the table header is removed.
     */
    private Vector names;
    private DefaultTableModel tableModel;

    // set while a row is selected from code, so document events are ignored
    private boolean manualSelect;
    // set while the user moves through the table with the mouse or keys
    private boolean movingSelection;

    /**
     * Replacement text of the row last reached by moveSelection.
     */
    private String newName;

    public TexFunctionPanel(AutoCorrectDialog father, int size) {
        this.father = father;
        initUi();
        // At start OK is the only default button; later steps pass the cancel button as well.
        father.setDefaultButtons(father.okButton, null);
    }

    private void initUi() {
        setBorder(null);

        // y is the running top edge; each row of controls advances it by fixed pixel steps.
        int y = 6;
        final int cbHei = 20;
        final int leftX = 8;
        boolean parse = TexStore.isParseEnabled();
        cbParse = new CheckBox("允许Tex语言解析(T)", parse, 'T', father);
        cbParse.placeIn(this, leftX, y);
        cbParse.addActionListener(this);

        y += cbHei;

        int colWidth = 120;

        ktfTexCode = new KeyHandlerComponent("", colWidth);
        ktfTexCode.placeIn(this, leftX, y, new TextLabel("Tex码(E):", 'E'), -1, father);

        int wid = 380;

        // The replacement field starts just right of the 120-pixel code field: 8 + 120 + 4 = 132,
        // so its width is 380 - 132 - 8 = 240.
        int leftX2 = (leftX + colWidth + 4);
        // Prefilled with the text selected in the dialog's format panel, or null when the dialog
        // has no such panel.
        String matchName = father.getFormatPanel() == null ? null : father.getFormatPanel().getSelectedText();
        ktfNewName = new KeyHandlerComponent(matchName, wid - leftX2 - leftX);
        ktfNewName.placeIn(this, leftX2, y, new TextLabel("替换为(W):", 'w'), -1, father);

        y += cbHei + 27;

        scrollPane = new JScrollPane();
        add(scrollPane);
        // The list is 380 - 2 * 8 = 364 pixels wide and 240 high.
        scrollPane.setBounds(leftX, y, wid - leftX * 2, 60 * 4);

        table = new Tables.Table(15, 2);
        table.setRowSelectionAllowed(true);
        table.setCellSelectionEnabled(false);
        names = new Vector(2);
        rows = TexStore.getEntries();
        String[] nameArr = {" ", " "};
        for (int i = 0; i < nameArr.length; i++) {
            names.addElement(nameArr[i]);
        }
        tableModel = new DefaultTableModel(rows, names);
        table.setModel(tableModel);
        table.setFont(new Font("Dialog", Font.PLAIN, 13));
        // Column 0 is pinned to the code field's width plus 4 so codes line up under that field.
        // addEntry and deleteEntry repeat this after setModel, because JTable recreates its
        // columns for a new model.
        table.getColumnModel().getColumn(0).sizeWidthToFit();
        table.getColumnModel().getColumn(0).setMaxWidth(ktfTexCode.getWidth() + 4);
        table.getColumnModel().getColumn(0).setMinWidth(ktfTexCode.getWidth() + 4);

        table.setRowHeight(17);
        table.setRowSelectionAllowed(true);
        // Single selection, since delete and the field updates each read one selected row.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setTableHeader(null);
        table.setBackground(Theme.TABLE_BACKGROUND);
        table.setForeground(Theme.TABLE_FOREGROUND);
        table.setSelectionBackground(Theme.SELECTION_BACKGROUND);
        table.setSelectionForeground(Theme.SELECTION_FOREGROUND);
        scrollPane.getViewport().add(table, null);

        y += 246;

        int wid1 = getFontMetrics(Theme.DIALOG_FONT).stringWidth("可识别的函数(F)...") + 16;
        buttonRecog = new MnemonicButton("可识别的函数(F)...", 'F', this, 8, y, wid1, father);

        // Add and Replace share one x position, 380 - 8 - 76 - 72 - 8 = 216, and the code keeps
        // only one of them visible at a time.
        addButton = new MnemonicButton("添加(A)", 'A', this, wid - 8 - 76 - 72 - 8, y, father);
        replaceButton = new MnemonicButton("替换(A)", 'a', this, addButton.getX(), y, father);
        deleteButton = new MnemonicButton("删除(D)", 'd', this, wid - 8 - 74, y, father);

        ktfTexCode.addKeyListener(this);
        ktfTexCode.getDocument().addDocumentListener(this);
        ktfTexCode.requestFocus();
        ktfNewName.addKeyListener(this);
        ktfNewName.getDocument().addDocumentListener(this);
        buttonRecog.addActionListener(this);
        addButton.addActionListener(this);
        deleteButton.addActionListener(this);
        replaceButton.addActionListener(this);
        table.addKeyListener(this);
        table.addFocusListener(this);
        table.addMouseListener(this);
        // Starts in add mode with nothing enabled; updateButtons and selectMatch turn buttons on
        // once the fields hold usable text.
        replaceButton.setVisible(false);
        addButton.setEnabled(false);
        deleteButton.setEnabled(false);
    }

    /**
     * Saves the check box state as the parse setting.
     */
    public void saveParseState() {
        TexStore.setParseEnabled(cbParse.isSelected());
    }

    /**
     * Replace clears Delete first; replaceEntry enables it again only when the entry actually
     * changes.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == buttonRecog) {
            new RecognizeDialog(father, true);
        } else if (source == replaceButton) {
            deleteButton.setEnabled(false);
            replaceEntry();
        } else if (source == addButton) {
            addEntry();
        } else if (source == deleteButton) {
            deleteEntry();
        }

    }

    /**
     * Accepts ASCII letters after one optional leading backslash. A backslash followed by alpha
     * passes, and so does beta alone. A lone backslash (empty after the strip) fails, as does a
     * backslash then a1. Callers check separately that the backslash is present.
     */
    protected static boolean isValidTexName(String name) {
        if (name.length() < 1) return false;
        // Only one backslash is stripped, so a second leading backslash fails the letter test.
        if (name.startsWith("\\")) name = name.substring(1);
        int len = name.length();
        if (len < 1) return false;
        for (int i = 0; i < len; i++) {
            char c = name.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) continue;
            return false;
        }
        return true;
    }

    /**
     * Validates the code and asks for confirmation. It writes the new replacement only when it
     * differs from the one in the table ignoring case, so a change of letter case alone is not
     * saved.
     */
    private void replaceEntry() {
        String strCode = ktfTexCode.getText();
        if (!strCode.startsWith("\\") || !isValidTexName(strCode)) {
            MessageBox.showMessage("c11452");
            ktfTexCode.requestFocus();
            ktfTexCode.selectAll();
            return;
        }
        String str = ktfNewName.getText();
        int re = MessageBox.showConfirm(father, "q50571", "", strCode);
        // Declining still relabels the cancel button, as each finished action here does, but
        // leaves the entry untouched.
        if (re != JOptionPane.YES_OPTION) {
            father.getCancelButton().setText("关闭");
            return;
        }
        int index = RowSearch.findRow(strCode, rows, true);
        String cmp = table.getValueAt(index, 1).toString();
        if (!str.equalsIgnoreCase(cmp)) {
            TexStore.replaceEntry(strCode, str);
            tableModel = new DefaultTableModel(rows, names);
            table.repaint();
            replaceButton.setEnabled(false);
            deleteButton.setEnabled(true);
        }
        father.getCancelButton().setText("关闭");
    }

    /**
     * Adds the code and replacement unless the code already exists ignoring case. In that case it
     * selects the existing row and switches to replace mode instead of adding a duplicate.
     */
    private void addEntry() {
        String strCode = ktfTexCode.getText().toString();
        if (!strCode.startsWith("\\") || !isValidTexName(strCode)) {
            MessageBox.showMessage("c11452");
            ktfTexCode.requestFocus();
            ktfTexCode.selectAll();
            return;
        }

        String str = ktfNewName.getText();
        int index = RowSearch.findRow(strCode, rows, false);
        String cmp = table.getValueAt(index, 0).toString();
        if (strCode.compareToIgnoreCase(cmp) == 0) {
            father.getCancelButton().setText("关闭");
            manualSelect = true;
            selectMatch(strCode);
            manualSelect = false;
            addButton.setVisible(false);
            replaceButton.setVisible(true);
            replaceButton.setEnabled(false);
            deleteButton.setEnabled(true);
            ktfTexCode.requestFocus();
            ktfTexCode.selectAll();
            return;
        }
        TexStore.addEntry(strCode, str);
        tableModel = new DefaultTableModel(rows, names);
        table.setModel(tableModel);
        table.getColumnModel().getColumn(0).setMaxWidth(ktfTexCode.getWidth() + 4);
        table.getColumnModel().getColumn(0).setMinWidth(ktfTexCode.getWidth() + 4);
        table.repaint();
        // Looked up again because the insertion shifts row indices.
        index = RowSearch.findRow(strCode, rows, false);
        // Inside a viewport the table's y bound is minus its scroll offset, so Math.abs(r.y) is
        // how far the view is scrolled. With row height 17 and the new row at index 10, the row's
        // top is 170. A view scrolled less than that aims at y 187, one row below; a view scrolled
        // further aims at y 153.
        Rectangle r = table.getBounds();
        int height = table.getRowHeight();
        if (Math.abs(r.y) < height * index) { // down
            r.setBounds(0, height * index + height, 0, 0);
        } else if (Math.abs(r.y) > height * index) { // up
            r.setBounds(0, height * index - height, 0, 0);
        }
        table.scrollRectToVisible(r);

        // After adding, the panel behaves as in the duplicate branch: the row is selected and
        // Replace takes Add's place.
        father.getCancelButton().setText("关闭");
        manualSelect = true;
        selectMatch(strCode);
        manualSelect = false;
        addButton.setVisible(false);
        replaceButton.setVisible(true);
        replaceButton.setEnabled(false);
        deleteButton.setEnabled(true);
        ktfTexCode.requestFocus();
        ktfTexCode.selectAll();
    }

    /**
     * Works on the selected row and reads both cells before removal, since the model is rebuilt
     * right after. The removed replacement goes back into its field, so the entry can be added
     * again straight from the fields.
     */
    private void deleteEntry() {
        int row = table.getSelectedRow();
        String strCode = table.getValueAt(row, 0).toString();
        String strName = table.getValueAt(row, 1).toString();
        TexStore.removeEntry(strCode);
        tableModel = new DefaultTableModel(rows, names);
        table.setModel(tableModel);
        table.getColumnModel().getColumn(0).setMaxWidth(ktfTexCode.getWidth() + 4);
        table.getColumnModel().getColumn(0).setMinWidth(ktfTexCode.getWidth() + 4);
        addButton.setEnabled(true);
        addButton.setVisible(true);
        replaceButton.setEnabled(false);
        replaceButton.setVisible(false);
        deleteButton.setEnabled(false);
        ktfTexCode.grabFocus();
        ktfNewName.setText(strName);
        father.getCancelButton().setText("关闭");
        father.setDefaultButtons(father.okButton, father.getCancelButton());
        table.repaint();
    }


    /**
     * Escape in the table closes the dialog, and Tab and Shift+Tab leave the table in fixed
     * directions. Arrow and page keys move the selection.
     */
    public void keyPressed(KeyEvent e) {
        Object source = e.getSource();
        int keyCode = e.getKeyCode();

        if (source == table && e.getKeyCode() == KeyEvent.VK_ESCAPE)
            father.close();
        else if (source == table && e.getModifiers() == InputEvent.SHIFT_MASK && keyCode == KeyEvent.VK_TAB) {
            if (!ktfNewName.isVisible()) {
                ktfTexCode.grabFocus();
            } else {
                ktfNewName.grabFocus();
            }
            e.consume();
        } else if (keyCode == KeyEvent.VK_TAB && source == table) {
            if (deleteButton.isEnabled())
                deleteButton.grabFocus();
            else if (addButton.isEnabled())
                addButton.grabFocus();
            e.consume();
        } else if (keyCode == KeyEvent.VK_UP && source != ktfNewName) { // up
            addButton.setVisible(false);
            replaceButton.setVisible(true);
            replaceButton.setEnabled(false);
            movingSelection = true;
            moveSelection("Up");
            movingSelection = false;
        } else if (keyCode == KeyEvent.VK_PAGE_UP && source != ktfNewName) { // page up
            addButton.setVisible(false);
            movingSelection = true;
            replaceButton.setVisible(true);
            replaceButton.setEnabled(false);
            moveSelection("Page_Up");
            movingSelection = false;
        } else if (keyCode == KeyEvent.VK_DOWN && source != ktfNewName) { // down
            addButton.setVisible(false);
            replaceButton.setVisible(true);
            replaceButton.setEnabled(false);
            movingSelection = true;
            moveSelection("Down");
            movingSelection = false;
        } else if (keyCode == KeyEvent.VK_PAGE_DOWN && source != ktfNewName) { // page down
            addButton.setVisible(false);
            replaceButton.setVisible(true);
            replaceButton.setEnabled(false);
            movingSelection = true;
            moveSelection("Page_Down");
            movingSelection = false;
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * A press starts a mouse move. movingSelection stays set until the release, which copies the
     * clicked row into the fields.
     */
    public void mousePressed(MouseEvent e) {
        movingSelection = true;
        addButton.setVisible(true);
        addButton.setEnabled(false);
    }

    public void mouseReleased(MouseEvent e) {
        // An empty direction keeps the row the table selected on the press and skips the scrolling
        // step.
        moveSelection("");
        movingSelection = false;
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
    }

    /**
     * Edits in the replacement field only re-evaluate the buttons, while edits in the code field
     * search the table. Both are skipped while either flag shows the change came from this class.
     */
    public void changedUpdate(DocEvent de) {
        if (manualSelect || movingSelection) {
            return;
        }
        if (de.getDocument() == ktfNewName.getDocument()) {
            updateButtons();
        } else if (de.getDocument() == ktfTexCode.getDocument()) {
            String text = ktfTexCode.getText();
            selectMatch(text);
        }
    }

    /**
     * Same handling as changedUpdate, for insertions.
     */
    public void insertUpdate(DocEvent de) {
        if (manualSelect || movingSelection) {
            return;
        }
        if (de.getDocument() == ktfNewName.getDocument()) {
            updateButtons();
        } else if (de.getDocument() == ktfTexCode.getDocument()) {
            String text = ktfTexCode.getText();
            selectMatch(text);
        }
    }

    /**
     * Same handling as changedUpdate, for removals.
     */
    public void removeUpdate(DocEvent de) {
        if (manualSelect || movingSelection) {
            return;
        }
        if (de.getDocument() == ktfNewName.getDocument()) {
            updateButtons();
        } else if (de.getDocument() == ktfTexCode.getDocument()) {
            String text = ktfTexCode.getText();
            selectMatch(text);
        }
    }

    public void updateStructure(DocEvent de) {
    }

    /**
     * Moves by one row for Up and Down or by 13 for the page keys, clamped to the table, then
     * copies that row into both fields. With 5 rows and row 3 selected, Page_Down gives 16,
     * clamped to 4. With no selection the index starts at -1, so Down gives 0 and Up gives -2,
     * clamped to 0.
     */
    private void moveSelection(String dir) {
        if (table.getRowCount() <= 0)
            return;
        int index = table.getSelectedRow();
        // With no selected row, focus moves to the table before the index is adjusted.
        if (index < 0)
            table.grabFocus();
        addButton.setVisible(false);
        replaceButton.setVisible(true);
        replaceButton.setEnabled(false);
        deleteButton.setEnabled(true);
        if (dir.equalsIgnoreCase("Up"))
            index--;
        else if (dir.equalsIgnoreCase("Page_Up"))
            index -= 13;
        else if (dir.equalsIgnoreCase("Down"))
            index++;
        else if (dir.equalsIgnoreCase("Page_Down"))
            index += 13;
        if (index >= table.getRowCount())
            index = table.getRowCount() - 1;
        if (index < 0)
            index = 0;
        table.setRowSelectionInterval(index, index);
        if (dir.length() > 0) {
            Rectangle r = table.getBounds();
            int height = table.getRowHeight();
            // A row below the scroll offset aims one row past its top, so the whole row shows;
            // otherwise the row's top edge is the target.
            if (Math.abs(r.y) < height * index) { // down
                r.setBounds(0, height * index + height, 0, 0);
            } else if (Math.abs(r.y) >= height * index) { // up
                r.setBounds(0, height * index, 0, 0);
            }
            table.scrollRectToVisible(r);
            table.requestFocus();
        }
        // The caller sets movingSelection before this point, so these setText calls do not fire
        // selectMatch and undo the selection just made.
        ktfTexCode.setText((String) table.getValueAt(index, 0));
        ktfTexCode.requestFocus();
        ktfTexCode.selectAll();
        newName = (String) table.getValueAt(index, 1);

        ktfNewName.setVisible(true);
        ktfNewName.repaint();
        ktfNewName.setText(newName); // update new name
        father.setDefaultButtons(father.okButton, father.getCancelButton());
    }

    /**
     * Searches for the code, preferring an exact-case match. A found row is selected in replace
     * mode. An absent code scrolls the view near where it would sit and offers Add when a
     * replacement is typed.
     */
    private void selectMatch(String strCode) {
        replaceButton.setVisible(false);
        deleteButton.setEnabled(false);
        addButton.setVisible(true);
        addButton.setEnabled(false);

        String text = strCode;
        // Empty text, or text with a leading or trailing space, matches nothing: the selection is
        // cleared and the buttons stay in add mode, disabled.
        if (text.length() < 1 || text.startsWith(" ") || text.endsWith(" ")) {
            table.clearSelection();
            return;
        }

        String strName = ktfNewName.getText().toString();
        int row = RowSearch.findRow(text, rows, true);
        // the found row may differ in case; look for an exact match among its neighbours
        String str = RowSearch.getCode(row, rows, true);
        if (!text.equals(str)) {
            // combo records a hit in the forward scan so the backward scan is skipped. Each scan
            // stops at the first neighbour that differs from the text even ignoring case.
            boolean combo = false;
            for (int r = row + 1; r < rows.size(); r++) {
                str = RowSearch.getCode(r, rows, true);
                if (text.equals(str)) {
                    row = r;
                    combo = true;
                    break;
                }
                if (!text.equalsIgnoreCase(str)) // past the rows that differ only in case
                    break;
            }

            // look before, if didn't find one
            for (int r = row - 1; r >= 0 && !combo; r--) {
                str = RowSearch.getCode(r, rows, true);
                if (text.equals(str)) {
                    row = r;
                    break;
                }
                if (!text.equalsIgnoreCase(str))
                    break;
            }
        }
        Rectangle r = table.getBounds();
        int height = table.getRowHeight();
        // code not in the table: scroll near it and offer adding
        if (text.compareToIgnoreCase(table.getValueAt(row, 0).toString()) != 0) {
            // With row height 17 and row 4, a view scrolled less than 85 aims at y 17 * 19 = 323,
            // well past the spot; one scrolled further aims at y 85.
            if (Math.abs(r.y) < height * (row + 1)) { // down
                r.setBounds(0, height * (row + 15), 0, 0);
            } else if (Math.abs(r.y) > height * (row + 1)) { // up
                r.setBounds(0, height * (row + 1), 0, 0);
            }
            // When the offset equals the target neither branch runs, and r.y still holds the
            // negative bound; Math.abs turns it into the current offset.
            r.y = Math.abs(r.y);
            table.scrollRectToVisible(r);
            table.clearSelection();
            // Add needs a replacement text; without one all three buttons stay off.
            if (strName == null || strName.length() <= 0) {
                replaceButton.setEnabled(false);
                addButton.setEnabled(false);
                deleteButton.setEnabled(false);
            } else {
                addButton.setEnabled(true);
                father.setDefaultButtons(addButton, father.getCancelButton());
            }
        } else { // code found: select its row
            if (Math.abs(r.y) < height * row) { // down
                // A row below the view aims eight rows further down less one pixel; row 20 gives
                // 17 * 28 - 1 = 475.
                r.setBounds(0, height * (row + 8) - 1, 0, 0);
            } else if (Math.abs(r.y) > height * row) { // up
                r.setBounds(0, height * row, 0, 0);
            }
            r.y = Math.abs(r.y);
            table.scrollRectToVisible(r);
            table.setRowSelectionInterval(row, row);

            replaceButton.setVisible(true);
            replaceButton.setEnabled(false);
            addButton.setVisible(false);
            addButton.setEnabled(false);
            deleteButton.setEnabled(true);
            father.setDefaultButtons(father.okButton, father.getCancelButton());
            // updateButtons then decides from the typed replacement whether Replace is enabled.
            updateButtons();

        }
    }

    /**
     * Enables Replace when the code exists and the typed replacement differs from the stored one
     * ignoring case, or Add when the code is new, and picks the matching default button. A stored
     * code mapped to x with y typed enables Replace; with X typed Replace stays off, as case alone
     * is no difference.
     */
    private void updateButtons() {
        String code = ktfTexCode.getText();
        String name = ktfNewName.getText();
        replaceButton.setEnabled(false);
        addButton.setEnabled(false);
        // If either field is unusable, both actions stay disabled and OK is the default.
        if (code.length() < 1 || code.startsWith(" ") || code.endsWith(" ") || name.length() < 1) {
            father.setDefaultButtons(father.okButton, father.getCancelButton());
            return;
        }
        replaceButton.setVisible(false);
        addButton.setVisible(true);
        deleteButton.setEnabled(false);

        int row = RowSearch.findRow(code, rows, true);

        if (code.compareToIgnoreCase(table.getValueAt(row, 0).toString()) == 0) {
            addButton.setVisible(false);
            replaceButton.setVisible(true);
            replaceButton.setEnabled(false);
            deleteButton.setEnabled(true);
            if (name.length() > 0 && name.compareToIgnoreCase(table.getValueAt(row, 1).toString()) != 0) {
                replaceButton.setEnabled(true);
                father.setDefaultButtons(replaceButton, father.getCancelButton());
            }
            deleteButton.setEnabled(true);
        } else {
            deleteButton.setEnabled(false);
            if (!"".equals(ktfNewName.getText())) {
                addButton.setEnabled(true);
                father.setDefaultButtons(addButton, father.getCancelButton());
            } else {
                addButton.setEnabled(false);
                father.setDefaultButtons(father.okButton, father.getCancelButton());
            }
            replaceButton.setVisible(false);
        }
    }

    /**
     * Only the check box listener is removed; afterwards the panel's references are dropped.
     */
    public void release() {
        cbParse.removeActionListener(this);
        cbParse = null;
        table = null;
        scrollPane = null;
        ktfNewName = null;
        ktfTexCode = null;
        tableModel = null;
        names = null;
        rows = null;
        buttonRecog = null;
        replaceButton = null;
        addButton = null;
        deleteButton = null;
    }
}
