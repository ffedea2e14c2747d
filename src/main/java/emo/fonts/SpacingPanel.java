/*
 * Edits character spacing and vertical position, each a signed point value shown as a direction
 * combo plus a magnitude field. Spacing is held in this panel: it is set through setSpacing and
 * written back by applyValues. Position is read from and written to the ElementStyle. The controls
 * are built on the first initValues call, and the preview shows the style as loaded.
 */
package emo.fonts;

import emo.chart.model.ChartInfo;
import emo.ebeans.BaseDialog;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 字符间距选项卡: character spacing (标准/加宽/紧缩 by so many points) and position
 * (标准/提升/降低), with a preview. The controls are built on the first initComponents call.
 */
public class SpacingPanel extends JPanel
{
    private ElementStyle cellData;
    /**
     * Signed spacing in points, kept apart from cellData until applyValues.
     */
    private float spacing;

    private JComboBox<String> spacingBox;
    private JTextField spacingField;
    private JComboBox<String> positionBox;
    private JTextField positionField;

    // 预览
    public FontPreview preview;

    public SpacingPanel(BaseDialog dialog, ElementStyle cellData, int mode, ChartInfo chartInfo)
    {
        super(null);
        this.cellData = cellData;
    }

    public void initComponents()
    {
        addLabel("间距(S):", 10, 20);
        spacingBox = new JComboBox<String>(new String[] {"标准", "加宽", "紧缩"});
        spacingBox.setBounds(90, 18, 120, 22);
        add(spacingBox);
        addLabel("磅值(B):", 220, 20);
        spacingField = new JTextField();
        spacingField.setBounds(290, 18, 80, 22);
        add(spacingField);

        addLabel("位置(P):", 10, 56);
        positionBox = new JComboBox<String>(new String[] {"标准", "提升", "降低"});
        positionBox.setBounds(90, 54, 120, 22);
        add(positionBox);
        addLabel("磅值(Y):", 220, 56);
        positionField = new JTextField();
        positionField.setBounds(290, 54, 80, 22);
        add(positionField);

        preview = new FontPreview();
        preview.setBounds(10, 270, 380, 70);
        add(preview);
    }

    private void addLabel(String text, int x, int y)
    {
        JLabel label = new JLabel(text);
        label.setBounds(x, y, 80, 18);
        add(label);
    }

    // 间距的磅值, 正为加宽, 负为紧缩
    public void setSpacing(float spacing)
    {
        this.spacing = spacing;
        // Before the controls exist, the value is only stored, and initValues shows it later.
        if (spacingField != null)
        {
            show(spacing, spacingBox, spacingField);
        }
    }

    public void initValues()
    {
        if (getComponentCount() == 0)
        {
            initComponents();
        }
        show(spacing, spacingBox, spacingField);
        show(cellData.getCharacterPosition(), positionBox, positionField);
        preview.setElementStyle(cellData);
    }

    private static void show(float value, JComboBox<String> box, JTextField field)
    {
        // The sign picks the combo entry and the field shows the magnitude: -1.5 selects index 2,
        // 紧缩, with "1.5", and 0 selects 标准 with "0".
        box.setSelectedIndex(value > 0 ? 1 : value < 0 ? 2 : 0);
        float a = Math.abs(value);
        field.setText(a == (int) a ? String.valueOf((int) a) : String.valueOf(a));
    }

    public boolean isSpacingValid()
    {
        return read(spacingField) >= 0;
    }

    public boolean isPositionValid()
    {
        return read(positionField) >= 0;
    }

    // 磅值须为 0 到 1584 之间的数, 否则返回 -1
    private static float read(JTextField field)
    {
        try
        {
            // Empty text fails to parse and so counts as invalid.
            float value = Float.parseFloat(field.getText().trim());
            return value >= 0 && value <= 1584 ? value : -1;
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }

    public void applyValues()
    {
        float s = read(spacingField);
        // The combo gives the sign: with 2 in the field, 紧缩 stores -2, 加宽 stores 2, and 标准 stores
        // 0 whatever the field holds. read gives -1 for text the valid checks reject.
        spacing = spacingBox.getSelectedIndex() == 2 ? -s : spacingBox.getSelectedIndex() == 1 ? s : 0;
        cellData.setSpacing(spacing);
        float p = read(positionField);
        cellData.setCharacterPosition(positionBox.getSelectedIndex() == 2 ? -p : positionBox.getSelectedIndex() == 1 ? p : 0);
    }

    public void release()
    {
        removeAll();
        preview = null;
        cellData = null;
    }
}
