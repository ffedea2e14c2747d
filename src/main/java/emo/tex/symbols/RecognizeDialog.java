/*
 * Keeps a user-editable list of function names that TexStore holds, with a text field for typing a
 * name and a list showing the stored names. Each keystroke in the field is checked with
 * TexFunctionPanel.isValidTexName and matched against the list items. That choice enables either
 * the add button (new name) or the delete button (exact match), and makes that button the default.
 * Selecting a list item copies its text into the field, and arrow or page keys in the field move
 * the list selection. The add and delete actions write to TexStore and then reload the list from
 * the functions vector.
 */
package emo.tex.symbols;

import emo.ebeans.BaseDialog;
import emo.ebeans.KeyHandlerComponent;
import emo.ebeans.MnemonicButton;
import emo.ebeans.FileTypeList;
import emo.ebeans.TextLabel;
import emo.ebeans.Theme;
import emo.system.MessageBox;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RecognizeDialog extends BaseDialog implements ActionListener, ListSelectionListener, KeyListener, MouseListener {
    private final int listWidth = 132;
    private final int dialogHeight = 208;
    /**
     * Static, so the value returned by init for one dialog is handed to the next dialog opened.
     */
    private static int initState = 0;
    private int textWidth;
    private KeyHandlerComponent expressionField;
    private FileTypeList functionList;
    private MnemonicButton addButton;
    private MnemonicButton deleteButton;
    private MnemonicButton okButton;
    private Vector functions;
    private int lastSelectedIndex = -1;

    /**
     * buildUi must run before updateButtons and init, because both read the components and
     * textWidth that it sets; show comes last.
     */
    public RecognizeDialog(BaseDialog owner, boolean modal) {
        super(owner, true);
        setTitle("可识别的数字函数");
        buildUi();
        updateButtons();
        initState = init(initState, textWidth, 208);
        show();
    }

    private void buildUi() {
        // i is the field and list width and j is the extra room beside it; their sum of 262 is the
        // least content width.
        int i = 180;
        int j = 82;
        textWidth = getFontMetrics(Theme.baseFont).stringWidth("下列表达式是可识别的数学表达式,它们不会自动倾斜.");
        // A wider label stretches the field and list: a 300-pixel label gives textWidth 300 and i
        // = 300 - 82 = 218.
        if (textWidth < i + j) {
            textWidth = i + j;
        } else {
            i = textWidth - j;
        }
        expressionField = new KeyHandlerComponent("", i);
        expressionField.placeIn(panel, 0, 0, new TextLabel("下列表达式是可识别的数学表达式,它们不会自动倾斜.", 'o'), -1, this);
        functions = TexStore.getFunctions();
        // Sorting a copy orders only the first display; later setListData calls show the vector's
        // own order.
        Object[] array = functions.toArray();
        Arrays.sort(array);
        int y = 46;

        functionList = new FileTypeList(array, i, 132, true);
        functionList.setFixedCellHeight(16);
        functionList.clearSelection();
        functionList.placeIn(panel, 0, y);
        // y is reused here, as i + 8, to place the add and delete buttons just past the list
        // width; both use the list's top of 46.
        y = i + 8;
        addButton = new MnemonicButton("添加(A)", 'a', panel, y, 46, this);
        deleteButton = new MnemonicButton("删除(D)", 'd', panel, y, addButton.getY() + 22 + 6, this);
        // OK and Cancel sit at the right edge of the content width at 186, 22 pixels above the 208
        // passed to init.
        okButton = new MnemonicButton("确定", panel, textWidth - 148 - 8, 186, this);
        cancelButton = new MnemonicButton("取消", panel, textWidth - 74, 186, this);
        okButton.addActionListener(this);
        addButton.addActionListener(this);
        deleteButton.addActionListener(this);
        functionList.addListSelectionListener(this);
        functionList.addKeyListener(this);
        functionList.addMouseListener(this);
        expressionField.addKeyListener(this);
        expressionField.setNextFocusableComponent(addButton);
        setResizable(false);
    }

    /**
     * Sets one of three states: empty field gives OK as the default button, text with no selection
     * offers Add when the name is valid, and a selected item offers Delete.
     */
    public void updateButtons() {
        String str = this.expressionField.getText().trim();
        if (str.length() == 0) {
            this.addButton.setEnabled(false);
            this.deleteButton.setEnabled(false);
            setDefaultButtons(this.okButton, this.cancelButton);
        } else if (this.functionList.getSelectedIndex() == -1) {
            this.addButton.setEnabled(TexFunctionPanel.isValidTexName(str));
            this.deleteButton.setEnabled(false);
            setDefaultButtons(this.addButton, this.cancelButton);
        } else {
            this.addButton.setEnabled(false);
            this.deleteButton.setEnabled(true);
            setDefaultButtons(this.deleteButton, this.cancelButton);
        }
    }

    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == this.addButton) {
            String str = this.expressionField.getText();
            // The raw text is checked, so a rejected name leaves the field and list unchanged and
            // only shows message c10068.
            if (!TexFunctionPanel.isValidTexName(str)) {
                MessageBox.showMessage("c10068", "", "");
                return;
            }
            this.addButton.setEnabled(false);
            if ((str != null) && (!str.trim().equals(""))) {
                this.expressionField.setText("");
                // A single leading backslash is dropped, so typing \foo stores foo.
                if (str.startsWith("\\")) {
                    str = str.substring(1);
                }
                TexStore.addFunction(str);
            }
            // Reloads the list from the vector, whether or not anything was added.
            this.functionList.setListData(this.functions);
            setDefaultButtons(this.okButton, this.cancelButton);
        } else if (source == this.deleteButton) {
            this.deleteButton.setEnabled(false);
            // Removes by the field text, which copySelectionToField or selectMatchingItem's exact
            // match put there, so it names the selected item.
            TexStore.removeFunction(this.expressionField.getText());
            this.functionList.setListData(this.functions);
            this.expressionField.setText("");
            this.functionList.ensureIndexIsVisible(0);
            setDefaultButtons(this.okButton, this.cancelButton);
        } else if (source == this.okButton) {
            close();
        }
    }

    /**
     * Shared by mouse and selection handlers: puts the selected item's text in the field and
     * switches to the delete state.
     */
    private void copySelectionToField(FileTypeList list, MnemonicButton addBtn, MnemonicButton deleteBtn, KeyHandlerComponent field) {
        String str = list.getSelectedValue().toString();
        addBtn.setEnabled(false);
        deleteBtn.setEnabled(true);
        setDefaultButtons(deleteBtn, this.cancelButton);
        field.setText(str);
    }

    private void selectMatchingItem(String text, MnemonicButton addBtn, MnemonicButton deleteBtn, FileTypeList list) {
        // Uppercasing both sides makes the match case-insensitive, but the field text itself is
        // left as typed.
        String upper = text.toUpperCase();
        if (upper.length() <= 0) {
            addBtn.setEnabled(false);
            deleteBtn.setEnabled(false);
            setDefaultButtons(addBtn, this.cancelButton);
            return;
        }
        // find the item sharing the longest case-insensitive prefix with the text
        int bestIndex = -1;
        int best = 0;
        // Only a strictly longer prefix replaces the best, so ties keep the earliest item; the
        // loop stops once the whole text matches. Example: "si" against COS, SIN, SINH gives 0,
        // then 2 for SIN, which ends the loop with bestIndex 1.
        for (int index = 0; index < list.getModel().getSize(); index++) {
            int prefix = commonPrefixLength(upper, list.getModel().getElementAt(index).toString().toUpperCase());
            if (prefix > best) {
                best = prefix;
                bestIndex = index;
                if (best == upper.length()) {
                    break;
                }
            }
        }
        if (bestIndex != -1) {
            // Only a full match selects; "SI" versus "SIN" clears the selection and offers Add
            // instead.
            if (upper.equals(list.getModel().getElementAt(bestIndex).toString().toUpperCase())) {
                list.setSelectedIndex(bestIndex);
                addBtn.setEnabled(false);
                deleteBtn.setEnabled(true);
                setDefaultButtons(deleteBtn, this.cancelButton);
            } else {
                list.clearSelection();
                addBtn.setEnabled(true);
                deleteBtn.setEnabled(false);
                setDefaultButtons(addBtn, this.cancelButton);
            }
            Rectangle bounds = list.getBounds();
            int cellHeight = list.getFixedCellHeight();
            // bounds.y of the list is zero or negative as it scrolls, so its magnitude is the
            // scrolled distance. When the match is at or below that, the target is five rows
            // further down so rows after it show; otherwise it is the match row. With 16-pixel
            // cells, bestIndex 10 and no scroll, 0 <= 160, so the target y is 240.
            if (Math.abs(bounds.y) <= cellHeight * bestIndex)
                bounds.setBounds(0, cellHeight * (bestIndex + 5), 0, 0);
            else if (Math.abs(bounds.y) > cellHeight * bestIndex)
                bounds.setBounds(0, cellHeight * bestIndex, 0, 0);
            list.scrollRectToVisible(bounds);
        } else {
            // No item shares even one leading character, so the text is treated as a new name.
            list.clearSelection();
            addBtn.setEnabled(true);
            deleteBtn.setEnabled(false);
            setDefaultButtons(addBtn, this.cancelButton);
        }
    }

    /**
     * Returns how many leading characters match, up to the shorter length: "SIN" and "SINH" give
     * 3, "COS" and "SIN" give 0.
     */
    private int commonPrefixLength(String first, String second) {
        int i = Math.min(first.length(), second.length());
        for (int j = 0; j < i; j++)
            if (first.charAt(j) != second.charAt(j))
                return j;
        return i;
    }

    public void keyTyped(KeyEvent event) {
    }

    public void mouseClicked(MouseEvent event) {
        // Copies only when the selection index equals the one last recorded by valueChanged, which
        // covers clicking an item that is already selected, where no selection event fires.
        if (event.getSource() == this.functionList)
            if ((this.functionList.getModel().getSize() > 0) && (this.functionList.getSelectedValue() != null))
                if (this.lastSelectedIndex == this.functionList.getSelectedIndex())
                    copySelectionToField(this.functionList, this.addButton, this.deleteButton, this.expressionField);
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

    public void mousePressed(MouseEvent event) {
    }

    public void mouseReleased(MouseEvent event) {
    }

    public void valueChanged(ListSelectionEvent event) {
        if (event.getSource() == this.functionList) {
            // Copies only on a real change of index; the index is recorded afterwards in every
            // case, including -1 after clearSelection.
            if ((this.functionList.getModel().getSize() > 0) && (this.functionList.getSelectedValue() != null))
                if (this.lastSelectedIndex != this.functionList.getSelectedIndex())
                    copySelectionToField(this.functionList, this.addButton, this.deleteButton, this.expressionField);
            this.lastSelectedIndex = this.functionList.getSelectedIndex();
        }
    }

    public void keyPressed(KeyEvent event) {
        Object source = event.getSource();
        if (source.equals(this.expressionField)) {
            // arrow and page keys in the field move the list selection
            int j = 0;
            int i = event.getKeyCode();
            // 38, 40, 33 and 34 are the AWT codes for Up, Down, Page Up and Page Down.
            if ((i == 38) || (i == 40) || (i == 33) || (i == 34)) {
                j = this.functionList.getSelectedIndex();
                if (i == 38) {
                    // With no selection, j starts at -1, so Up clamps to 0 and Down gives 0.
                    if (--j < 0)
                        j = 0;
                } else if (i == 40) {
                    if (++j > this.functionList.getModel().getSize() - 1)
                        j = this.functionList.getModel().getSize() - 1;
                } else if (i == 33) {
                    if ((j -= 7) < 0)
                        j = 0;
                } else if (i == 34) {
                    // Page Down from no selection starts at 0, so it lands on 7, or on the last
                    // item if the list is shorter.
                    if (j < 0)
                        j = 0;
                    if ((j += 7) > this.functionList.getModel().getSize() - 1)
                        j = this.functionList.getModel().getSize() - 1;
                }
                Rectangle cellBounds = this.functionList.getCellBounds(j, j);
                // Setting the index fires valueChanged, which copies the new item into the field
                // before focus returns to it.
                this.functionList.setSelectedIndex(j);
                this.functionList.scrollRectToVisible(cellBounds);
                this.expressionField.grabFocus();
                // Selects the field's text from the start so the next typed key replaces it.
                this.expressionField.setSelectionStart(0);
                this.expressionField.setSelectionEnd(this.expressionField.getWidth());
            }
        } else if (source.equals(this.functionList)) {
            int i = event.getKeyCode();
            // Paging keys pressed on the list itself send focus back to the field, with its text
            // selected.
            if ((i == 33) || (i == 34) || (i == 38) || (i == 40)) {
                this.expressionField.grabFocus();
                this.expressionField.setSelectionStart(0);
                this.expressionField.setSelectionEnd(this.expressionField.getWidth());
            }
        }
    }

    public void keyReleased(KeyEvent event) {
        // Runs after each key in the field, so the buttons and list selection follow the current
        // text.
        if (event.getSource().equals(this.expressionField)) {
            String str = this.expressionField.getText();
            if (TexFunctionPanel.isValidTexName(str)) {
                selectMatchingItem(str, this.addButton, this.deleteButton, this.functionList);
            } else {
                // Text that is not a valid name disables both edit buttons and restores OK as the
                // default.
                this.addButton.setEnabled(false);
                this.deleteButton.setEnabled(false);
                this.expressionField.requestFocus();
                this.functionList.clearSelection();
                setDefaultButtons(this.okButton, this.cancelButton);
            }
        }
    }

    @Override
    protected void extraAction() {
        if (this.functionList != null) {
            this.functionList.removeKeyListener(this);
            this.functionList.removeMouseListener(this);
            this.functionList.removeListSelectionListener(this);
            this.functionList = null;
        }
        if (this.functions != null)
            this.functions = null;
        if (this.expressionField != null) {
            this.expressionField.removeKeyListener(this);
            this.expressionField = null;
        }
        if (this.addButton != null) {
            this.addButton.removeActionListener(this);
            this.addButton = null;
        }
        if (this.deleteButton != null) {
            this.deleteButton.removeActionListener(this);
            this.deleteButton = null;
        }
        if (this.okButton != null)
            this.okButton = null;
        this.lastSelectedIndex = -1;
    }
}
