/*
 * Edits the font part of an ElementStyle through absolutely placed Swing controls: a name field
 * over the installed-font list, a style combo, a size field and eight effect check boxes. The
 * controls are built lazily, and an empty component list stands for "not built", so the hasInvalid
 * checks report nothing before then. initValues copies the style into the controls and applyValues
 * copies them back. Each listened control change rebuilds the preview by running applyValues into
 * a fresh default style.
 */
package emo.fonts;

import emo.chart.model.ChartInfo;
import emo.ebeans.BaseDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 字体选项卡: font name, style, size and effects of the dialog's ElementStyle, with a preview.
 * The controls are built on the first initComponents call.
 */
public class FontPanel extends JPanel implements ActionListener, ListSelectionListener
{
    /**
     * The table {0, 2, 1, 3} is its own inverse, so the same array maps a combo index to a font
     * style and a font style back to an index: 倾斜 at index 1 gives style 2, and bold style 1
     * selects index 2, 加粗.
     */
    private static final String[] STYLES = {"常规", "倾斜", "加粗", "加粗 倾斜"};
    // ElementStyle holds the java.awt.Font style of each entry above (1 bold, 2 italic)
    private static final int[] STYLE_VALUES = {0, 2, 1, 3};

    /**
     * The style being edited; updatePreview briefly swaps it for a scratch style, and release sets
     * it to null.
     */
    private ElementStyle cellData;

    /**
     * Null until initComponents runs; release tests it to tell whether the listeners were
     * attached.
     */
    private NameSelector nameSelector;
    private JTextField sizeField;
    private JComboBox<String> styleBox;
    private JCheckBox strikeBox;
    private JCheckBox doubleStrikeBox;
    private JCheckBox superscriptBox;
    private JCheckBox subscriptBox;
    private JCheckBox underlineBox;
    private JCheckBox shadowBox;
    private JCheckBox embossBox;
    private JCheckBox hiddenBox;

    // 预览
    public FontPreview preview;

    public FontPanel(BaseDialog dialog, ElementStyle cellData, int mode)
    {
        this(dialog, cellData, mode, null);
    }

    public FontPanel(BaseDialog dialog, ElementStyle cellData, int mode, ChartInfo chartInfo)
    {
        // A null layout, so each control is placed by the setBounds calls in initComponents.
        super(null);
        this.cellData = cellData;
    }

    /**
     * A second call would add a second set of controls over the first; initValues calls this only
     * while the panel has no components.
     */
    public void initComponents()
    {
        nameSelector = new NameSelector();
        addLabel("字体(F):", 10, 10);
        nameSelector.field.setBounds(10, 28, 180, 22);
        add(nameSelector.field);
        JScrollPane scroll = new JScrollPane(nameSelector.list);
        scroll.setBounds(10, 50, 180, 110);
        add(scroll);
        // Picking a list entry copies it into the field and refreshes the preview through
        // valueChanged.
        nameSelector.list.addListSelectionListener(this);

        addLabel("字形(Y):", 200, 10);
        styleBox = new JComboBox<String>(STYLES);
        styleBox.setBounds(200, 28, 100, 22);
        styleBox.addActionListener(this);
        add(styleBox);

        addLabel("字号(S):", 310, 10);
        sizeField = new JTextField();
        sizeField.setBounds(310, 28, 80, 22);
        // A text field fires its action only on Enter, so a typed size reaches the preview when
        // Enter is pressed.
        sizeField.addActionListener(this);
        add(sizeField);

        strikeBox = addCheck("删除线(K)", 10, 170);
        doubleStrikeBox = addCheck("双删除线(G)", 10, 192);
        superscriptBox = addCheck("上标(P)", 10, 214);
        subscriptBox = addCheck("下标(B)", 10, 236);
        underlineBox = addCheck("下划线(U)", 200, 170);
        shadowBox = addCheck("阴影(W)", 200, 192);
        embossBox = addCheck("阳文(E)", 200, 214);
        hiddenBox = addCheck("隐藏文字(H)", 200, 236);

        preview = new FontPreview();
        preview.setBounds(10, 270, 380, 70);
        add(preview);
    }

    private void addLabel(String text, int x, int y)
    {
        JLabel label = new JLabel(text);
        label.setBounds(x, y, 100, 18);
        add(label);
    }

    private JCheckBox addCheck(String text, int x, int y)
    {
        JCheckBox box = new JCheckBox(text);
        box.setBounds(x, y, 180, 20);
        box.addActionListener(this);
        add(box);
        return box;
    }

    /**
     * Loads the controls from cellData; reset first clears the name selection.
     */
    public void initValues(boolean reset)
    {
        // An empty panel means the controls have not been built.
        if (getComponentCount() == 0)
        {
            initComponents();
        }
        if (reset)
        {
            nameSelector.clearSelection();
        }
        nameSelector.setText(cellData.getFontFamily());
        // The & 3 keeps only the bold and italic bits, so any stored style maps into the
        // four-entry table.
        styleBox.setSelectedIndex(STYLE_VALUES[cellData.getFontStyle() & 3]);
        // An unset or zero size shows an empty field; 12.0 shows as 12 and 10.5 as 10.5.
        sizeField.setText(cellData.getFontSize() > 0 ? trim(cellData.getFontSize()) : "");
        strikeBox.setSelected(cellData.getStrikethrough() > 0);
        doubleStrikeBox.setSelected(cellData.getDoubleStrikeThrough() > 0);
        superscriptBox.setSelected(cellData.getSuperscript() > 0);
        subscriptBox.setSelected(cellData.getSubscript() > 0);
        underlineBox.setSelected(cellData.getUnderline() > 0);
        shadowBox.setSelected(cellData.getShadow() > 0);
        embossBox.setSelected(cellData.getEmboss() > 0);
        hiddenBox.setSelected(cellData.getHidden() > 0);
        // Setting the name selects it in the list, and setting the style fires the combo's action,
        // so listeners may redraw the preview partway through loading; this final call replaces
        // that with the stored style.
        preview.setElementStyle(cellData);
    }

    private static String trim(float f)
    {
        return f == (int) f ? String.valueOf((int) f) : String.valueOf(f);
    }

    public NameSelector getNameSelector()
    {
        return nameSelector;
    }

    // 字体名不在已安装字体中
    public boolean hasInvalidName()
    {
        // Before the controls exist, no name counts as invalid.
        return getComponentCount() > 0 && !nameSelector.isValid();
    }

    // 字号不是 1 到 1638 之间的数
    public boolean hasInvalidSize()
    {
        if (getComponentCount() == 0)
        {
            return false;
        }
        // An empty field is valid and means the stored size is kept.
        String text = sizeField.getText().trim();
        if (text.length() == 0)
        {
            return false;
        }
        try
        {
            float size = Float.parseFloat(text);
            // The range is inclusive: 1 and 1638 pass, 0.5 and 1638.5 fail, and text such as
            // "12pt" fails to parse and is invalid.
            return size < 1 || size > 1638;
        }
        catch (NumberFormatException e)
        {
            return true;
        }
    }

    public boolean hasInvalidStyle()
    {
        // Index -1 follows resetControls, which clears the combo.
        return getComponentCount() > 0 && styleBox.getSelectedIndex() < 0;
    }

    // 上标和下标不能同时选中
    public boolean hasInvalidEffect()
    {
        return getComponentCount() > 0 && superscriptBox.isSelected() && subscriptBox.isSelected();
    }

    /**
     * Writes the controls into cellData.
     */
    public void applyValues()
    {
        // Reads the controls directly, so initComponents must have run. An empty name leaves both
        // the font name and the East Asian font name unchanged; a non-empty one sets both to the
        // same text.
        String name = nameSelector.field.getText().trim();
        if (name.length() > 0)
        {
            cellData.setFontName(name);
            cellData.setEastAsianFontName(name);
        }
        // A cleared combo, index -1, leaves the stored style unchanged.
        if (styleBox.getSelectedIndex() >= 0)
        {
            cellData.setFontStyle((byte) STYLE_VALUES[styleBox.getSelectedIndex()]);
        }
        String size = sizeField.getText().trim();
        // An empty or invalid size leaves the stored size as it is.
        if (size.length() > 0 && !hasInvalidSize())
        {
            cellData.setFontSize(Float.parseFloat(size));
        }
        // Every effect is written, as 1 when its box is checked and 0 otherwise.
        cellData.setStrikethrough(flag(strikeBox));
        cellData.setDoubleStrikethrough(flag(doubleStrikeBox));
        cellData.setSuperscript(flag(superscriptBox));
        cellData.setSubscript(flag(subscriptBox));
        cellData.setUnderline(flag(underlineBox));
        cellData.setShadow(flag(shadowBox));
        cellData.setEmboss(flag(embossBox));
        cellData.setHidden(flag(hiddenBox));
    }

    private static byte flag(JCheckBox box)
    {
        return (byte) (box.isSelected() ? 1 : 0);
    }

    // 清除所有控件
    public void resetControls()
    {
        // The name field keeps its text. With a cleared combo and an empty size, applyValues keeps
        // the stored style and size, while the unchecked boxes write 0 for every effect.
        styleBox.setSelectedIndex(-1);
        sizeField.setText("");
        JCheckBox[] boxes = {strikeBox, doubleStrikeBox, superscriptBox, subscriptBox,
            underlineBox, shadowBox, embossBox, hiddenBox};
        for (JCheckBox box : boxes)
        {
            box.setSelected(false);
        }
    }

    public void release()
    {
        // nameSelector is null only when initComponents never ran, and then no listeners were
        // attached.
        if (nameSelector != null)
        {
            nameSelector.list.removeListSelectionListener(this);
            styleBox.removeActionListener(this);
            sizeField.removeActionListener(this);
        }
        removeAll();
        preview = null;
        cellData = null;
    }

    // 控件改变时刷新预览
    @Override
    public void actionPerformed(ActionEvent e)
    {
        updatePreview();
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        // Clearing the selection, as initValues does on reset, fires this with no selected value;
        // the field text is then kept.
        if (nameSelector.list.getSelectedValue() != null)
        {
            nameSelector.field.setText(nameSelector.list.getSelectedValue());
        }
        updatePreview();
    }

    private void updatePreview()
    {
        // Half-typed or out-of-range input leaves the last preview in place.
        if (hasInvalidName() || hasInvalidSize() || hasInvalidStyle())
        {
            return;
        }
        // applyValues writes into cellData, so cellData points at a scratch default style for the
        // call and is then restored; the edited style stays untouched until applyValues is called
        // directly.
        ElementStyle sample = ElementStyle.createDefault();
        ElementStyle saved = cellData;
        cellData = sample;
        applyValues();
        cellData = saved;
        preview.setElementStyle(sample);
    }

    /**
     * The font name: a text field over the list of installed fonts. The name is valid when empty
     * or one of the installed fonts.
     */
    public static class NameSelector
    {
        /**
         * Installed family names are read once per selector; the list shows them and isValid
         * checks against them.
         */
        private String[] names = FontList.getFontNames();
        JTextField field = new JTextField();
        JList<String> list = new JList<String>(names);

        void setText(String name)
        {
            field.setText(name == null ? "" : name);
            if (name != null)
            {
                // Passing true also scrolls the list to the name; a name not in the list leaves
                // the selection as it was.
                list.setSelectedValue(name, true);
            }
        }

        public boolean isValid()
        {
            String name = field.getText().trim();
            // Matching is exact and case-sensitive after trimming: "serif" does not match "Serif".
            return name.length() == 0 || Arrays.asList(names).contains(name);
        }

        public void clearSelection()
        {
            list.clearSelection();
        }

        public void resetText()
        {
            field.setText("");
        }
    }
}
