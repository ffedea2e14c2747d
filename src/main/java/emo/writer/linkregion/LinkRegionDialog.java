/*
 * Builds a Swing dialog for positioning a link region and writes the user's choices back into a
 * LinkRegionData object. The constructor builds the controls, attaches this dialog as their
 * listener, loads the current values from the data, and then shows the dialog. Each position box
 * accepts either one of three preset words or a typed length, and each has a companion box for
 * what the position is relative to. Four spinner-like fields hold the top, bottom, left and right
 * distances. Listeners set bits in the data's changeFlags as controls change, and OK writes back
 * only when at least one of those bits is set.
 */
package emo.writer.linkregion;

import emo.common.MathConstants;
import emo.ebeans.AngleDial;
import emo.ebeans.BaseDialog;
import emo.ebeans.ComboChooser;
import emo.ebeans.MessageBar;
import emo.ebeans.MnemonicButton;
import emo.ebeans.TextLabel;
import emo.ebeans.Theme;
import emo.calc.settings.CalcSettings;
import emo.ss.util.NumberRounder;
import emo.ss.formula.UnitConverter;
import emo.document.model.link.LinkRegionData;
import emo.text.font.FontFactory;
import emo.text.font.FontInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 链接区域定位对话框, 用于改变链接区域的位置.
 */
public class LinkRegionDialog extends BaseDialog implements ActionListener, ChangeListener
{
  /**
   * The field comments below give the role of each control; stored lengths are converted to the
   * unit shown on screen and back.
   */
  private static final long serialVersionUID = 1L;
  /** 链接区域的数据源. */
  private Object linkData;
  /** 记录父窗体对象. */
  private EditorFrame parent;
  //水平定位部分
  /** 水平: 左侧, 居中, 右侧. */
  private ComboChooser horizontalBox;
  /** 水平, 相对于页边距, 页面, 栏. */
  private ComboChooser horizontalRelativeBox;
  //垂直定位部分
  /** 垂直: 顶端, 居中, 底端. */
  private ComboChooser verticalBox;
  /** 垂直, 相对于页边距, 页面, 段落. */
  private ComboChooser verticalRelativeBox;
  //距正文边距
  /** 上,下,左,右 四个边距设置组件. */
  private AngleDial marginFields[];

  /** 水平位置的自定义值. */
  private float horizontalValue;
  /** 垂直位置的自定义值. */
  private float verticalValue;
  /** 上, 下, 左, 右边距值. */
  private float margins[] = new float[4];
  /** 记录当前单位. */
  private int unitType;
  /** 记录当前公英制单位后缀字符串. */
  private String unitSuffix;
  /** 记录单位间距, 公英制下单位间距都不同. */
  private double[] stepValues = {0.05, 0.1, 1, 3.6, 0.3};
  /**
   * True when CalcSettings reports point units; values are then shown as rounded integers with no
   * unit conversion.
   */
  private boolean pointMode;
  /** 记录位置最小值.*/
  private float minValue = -2111;
  /** 记录位置最大值.*/
  private float maxValue = 2112;
  /** init 返回的对话框状态. */
  private static int initFlags;
  /** 水平方向选择项. */
  private String horizontalOptions[] = { "左侧", "居中", "右侧" };
  /** 垂直方向选择项. */
  private String verticalOptions[] = { "顶端", "居中", "底端" };
  /** 水平相对位置. */
  private String horizontalRelativeOptions[] = { "页边距", "页面", "栏" };
  /** 垂直方向相对位置. */
  private String verticalRelativeOptions[] = { "页边距", "页面", "段落" };
  /** 边距数字输入框.上,下,左,右. */
  private String[] marginLabels = { "上(T):", "下(B):", "左(L):", "右(R):" };
  /** 边距数字输入框对应的助记符.上,下,左,右. */
  private char[] marginKeys = { 'T', 'B', 'L', 'R' };

  /**
   * The caller must pass a LinkRegionData as linkData, since every handler casts it to that type.
   */
  public LinkRegionDialog(EditorFrame parent, boolean modal, Object linkData)
  {
    super(parent, modal);
    this.linkData = linkData;
    this.parent = parent;

    setTitle("链接区域定位");

    initControls();

    // initFlags is static, so the state returned by init is passed back in by the next instance of
    // this dialog.
    initFlags = init(initFlags, 250, 243);

    populateFromData();

    show();
  }

  /**
   * 初始化界面组件.
   */
  private void initControls()
  {
    int x, y;

    x = y = 0;

    /** 设置公英制, 各项单位, 所有单位设置基本放在此处. */
    pointMode = CalcSettings.isPointUnit();
    // The unit type also indexes stepValues, so with a unit type of 0 the margin step is 0.05.
    unitType = CalcSettings.getUnitType();
    unitSuffix = pointMode ? MathConstants.getUnitSuffix() : MathConstants
        .getUnitSuffix(unitType);
    /** 设置公英制有关参数. */
    maxValue = pointMode ? maxValue : Math.round(UnitConverter.toDisplay(
        unitType, maxValue) * 100) / 100f;
    // Like maxValue just above, minValue stays in points in point mode and is otherwise converted
    // to display units and rounded to hundredths, which are the limits parseLength enforces on OK.
    minValue = pointMode ? minValue : Math.round(UnitConverter.toDisplay(
        unitType, minValue) * 100) / 100f;

    /** 水平 */
    new MessageBar("水平", 250).placeIn(this.dialogPane, x, y);

    y += 20;
    this.horizontalBox = new ComboChooser(this.horizontalOptions, 90);
    this.horizontalBox.setEditable(true);
    this.horizontalBox.place(this.dialogPane, x, y, new TextLabel("位置(S):",
        'S'), -1, this);
    x += 160;
    this.horizontalRelativeBox = new ComboChooser(
        this.horizontalRelativeOptions, 90);
    this.horizontalRelativeBox.place(this.dialogPane, x, y, new TextLabel(
        "相对于(V):", 'V'), -1, this);
    x = 0;

    y += 46;
    new MessageBar("垂直", 250).placeIn(this.dialogPane, x, y);

    x = 0;
    y += 20;
    this.verticalBox = new ComboChooser(this.verticalOptions, 90);
    this.verticalBox.setEditable(true);
    this.verticalBox.place(this.dialogPane, x, y, new TextLabel("位置(I):",
        'I'), -1, this);
    x += 160;
    this.verticalRelativeBox = new ComboChooser(this.verticalRelativeOptions,
        90);
    this.verticalRelativeBox.place(this.dialogPane, x, y, new TextLabel(
        "相对于(E):", 'E'), -1, this);
    x = 0;

    y += 46;
    new MessageBar("距正文", 250).placeIn(this.dialogPane, x, y);
    y += 26;
    int w2 = 80;

    FontInfo font = (FontInfo) FontFactory.getFontMetrics(Theme.defaultFont);
    int labelWidth = 0;
    // The shared label width is the widest of the four margin labels in the default font plus 2
    // pixels, so the four input fields line up.
    for (int ia = 0; ia < 4; ia++)
    {
      labelWidth = Math.max(labelWidth, font.stringWidth(marginLabels[ia]) + 2);
    }
    double twoInches;
    if (pointMode)
    {
      twoInches = (int) (1584f * (MathConstants.unitFactor) + 0.5);
    }
    else
    {
      // Outside point mode the upper margin limit is rounded to 2 decimals, or to 1 decimal when
      // the unit type is 2.
      twoInches = NumberRounder.roundTo(MathConstants.convertUnit(1584f,
          unitType), 2 - (unitType == 2 ? 1 : 0));
    }

    /** 设置边距设置组件. */
    this.marginFields = new AngleDial[4];

    for (int i = 0; i < 4; i++)
    {
      if (pointMode)
      {
        // In point mode the step is stepValues[2], which is 1.
        this.marginFields[i] = new AngleDial(1.0, stepValues[2], w2, 2,
            MathConstants.getUnitSuffix(), this);
      }
      else
      {
        this.marginFields[i] = new AngleDial(1.0, stepValues[unitType], w2, 2,
            MathConstants.getUnitSuffix(unitType), this);
      }
      this.marginFields[i].setLimit(0.0, twoInches, true, false, 0.0);
      this.marginFields[i].enableCheck();
      // i / 2 picks the column and i % 2 the row, so top sits at (0,0), bottom at (0,23), left at
      // (125,0) and right at (125,23) from the section origin.
      this.marginFields[i].placeIn(this.dialogPane, x + (i / 2) * 125, y + i % 2
          * 23, new TextLabel(marginLabels[i], marginKeys[i]), labelWidth, this);
    }
    int buttonX = 94;
    int buttonY = 220;
    this.okButton = new MnemonicButton("确定", this.dialogPane, buttonX, buttonY,
        this);
    this.okButton.addActionListener(this);
    this.cancelButton = new MnemonicButton("取消", this.dialogPane, buttonX + 82,
        buttonY, this);
    this.cancelButton.addActionListener(this);

    /** 各项设置组件添加监听器. */
    for (AngleDial field : this.marginFields)
      field.addChangeListener(this);

    this.horizontalBox.addActionListener(this);
    this.horizontalRelativeBox.addActionListener(this);
    this.verticalBox.addActionListener(this);
    this.verticalRelativeBox.addActionListener(this);
  }

  /**
   * 设置各项值.
   */
  private void populateFromData()
  {
    // A stored index of -1 means a typed length rather than a preset, so that length is shown as
    // text instead of a selected item.
    LinkRegionData lrd = (LinkRegionData) this.linkData;
    if (lrd.horizontalIndex == -1)
    {
      setHorizontalValue(lrd.horizontalMargin);
    }
    else
    {
      this.horizontalBox.setSelectedIndex(lrd.horizontalIndex);
    }
    if (lrd.verticalIndex == -1)
    {
      setVerticalValue(lrd.verticalMargin);
    }
    else
    {
      this.verticalBox.setSelectedIndex(lrd.verticalIndex);
    }
    this.horizontalRelativeBox.setSelectedIndex(lrd.horizontalRelativeIndex);
    this.verticalRelativeBox.setSelectedIndex(lrd.verticalRelativeIndex);

    setMargin(lrd.topMargin, 0);
    setMargin(lrd.bottomMargin, 1);
    setMargin(lrd.leftMargin, 2);
    setMargin(lrd.rightMargin, 3);

    // Listeners are already attached when the values are loaded, so this mask clears the flag bits
    // it does not keep (0x80 among them) after the programmatic setup.
    lrd.changeFlags &= 0xFFFFFF50;
  }

  public void actionPerformed(ActionEvent e)
  {
    Object src = e.getSource();

    if (src == this.okButton)
    {
      LinkRegionData lrd = (LinkRegionData) this.linkData;

      // 如果没有修改就直接退出
      if ((lrd.changeFlags & 0x1FF80) == 0)
      {
        close();
        return;
      }

      // Text matching a preset word is stored as the selected index; any other text is parsed as a
      // length.
      if (this.horizontalBox.editor.getText().equals("左侧")
          || this.horizontalBox.editor.getText().equals("居中")
          || this.horizontalBox.editor.getText().equals("右侧"))
      {
        lrd.horizontalIndex = (byte) this.horizontalBox.getSelectedIndex();
      }
      else
      {
        double val = MathConstants.parseLength(this,
            this.horizontalBox.editor, this.minValue, this.maxValue);
        // An unparsable horizontal length keeps the dialog open with focus in the box; nothing has
        // been written to the data yet at this point.
        if (Double.isNaN(val) || Double.isInfinite(val))
        {
          this.horizontalBox.editor.requestFocus();
          return;
        }
        // A value of 12.345 display units is converted back to internal units and rounded to two
        // decimals through Math.round(x * 100) / 100f.
        lrd.horizontalMargin = (float) (pointMode ? (float) val : Math
            .round(UnitConverter.fromDisplay(unitType, (float) val) * 100) / 100f);
        lrd.horizontalIndex = -1;
      }

      lrd.horizontalRelativeIndex = (byte) this.horizontalRelativeBox
          .getSelectedIndex();
      if (this.verticalBox.editor.getText().equals("顶端")
          || this.verticalBox.editor.getText().equals("居中")
          || this.verticalBox.editor.getText().equals("底端"))
      {
        lrd.verticalIndex = (byte) this.verticalBox.getSelectedIndex();
      }
      else
      {
        double val = MathConstants.parseLength(this, this.verticalBox.editor,
            this.minValue, this.maxValue);
        // Returning here leaves the horizontal fields already written to the data, while the
        // vertical and margin fields keep their old values.
        if (Double.isNaN(val) || Double.isInfinite(val))
        {
          this.verticalBox.editor.requestFocus();
          return;
        }
        lrd.verticalMargin = (float) (pointMode ? (float) val : Math
            .round(UnitConverter.fromDisplay(unitType, (float) val) * 100) / 100f);
        lrd.verticalIndex = -1;
      }
      lrd.verticalRelativeIndex = (byte) this.verticalRelativeBox
          .getSelectedIndex();

      // getMargin returns -1 for an empty field, and that -1 is stored as the margin.
      lrd.topMargin = getMargin(0);
      lrd.bottomMargin = getMargin(1);
      lrd.leftMargin = getMargin(2);
      lrd.rightMargin = getMargin(3);

      // The parent receives 3 for a typed horizontal length and 0, 1 or 2 for a preset.
      this.parent.setHorizontalMode(lrd.horizontalIndex == -1 ? 3
          : lrd.horizontalIndex);

      lrd.changed = true;

      this.parent.dataStore.applyLinkRegion(this.linkData, 60, 0);

      close();
    }
    else
    {
      // Picking a preset vertical word while the relative box is on its third item (paragraph)
      // moves that box back to its first item.
      if (src == this.verticalBox)
      {// 垂直位置设置
        ((LinkRegionData) this.linkData).changeFlags |= 0x1000;
        // 如果字符串是字符串的预置值而且在设置页段的情况下
        if ((this.verticalBox.editor.getText().equals("顶端")
            || this.verticalBox.editor.getText().equals("居中") || this.verticalBox.editor
            .getText().equals("底端"))
            && this.verticalRelativeBox.getSelectedIndex() == 2)
        {
          this.verticalRelativeBox.setSelectedIndex(0);
        }
      }
      else if (src == this.verticalRelativeBox)
      {// 相对位置设置
        ((LinkRegionData) this.linkData).changeFlags |= 0x100;
        // 如果为段落定义下的设置
        if (this.verticalRelativeBox.getSelectedIndex() == 2)
        {
          // Switching the relative box to its third item replaces the vertical text with the
          // stored vertical length, even if a preset word was showing.
          setVerticalValue(((LinkRegionData) this.linkData).verticalMargin);
        }
      }
      else if (src == this.horizontalBox)
      {// 水平位置设置
        ((LinkRegionData) this.linkData).changeFlags |= 0x800;
      }
      else if (src == this.horizontalRelativeBox)
      {// 水平相对位置设置
        ((LinkRegionData) this.linkData).changeFlags |= 0x80;
      }
      else if (src == this.cancelButton)
      {
      }
    }
  }

  public void stateChanged(ChangeEvent e)
  {
    Object src = e.getSource();

    // Each margin field has its own flag bit: top 0x2000, bottom 0x4000, left 0x8000, right
    // 0x10000.
    for (int i = 0; i < this.marginFields.length; i++)
    {
      if (this.marginFields[i] != null && this.marginFields[i] == src)
      {
        switch (i)
        {
        case 0: // 上边距设置
          ((LinkRegionData) this.linkData).changeFlags |= 0x2000;
          break;
        case 1: // 下边距设置
          ((LinkRegionData) this.linkData).changeFlags |= 0x4000;
          break;
        case 2: // 左边距设置
          ((LinkRegionData) this.linkData).changeFlags |= 0x8000;
          break;
        case 3: // 右边距设置
          ((LinkRegionData) this.linkData).changeFlags |= 0x10000;
          break;
        }
      }
    }
  }

  public void setHorizontalValue(float value)
  {
    if (this.pointMode)
    {
      // Adding 0.5 and casting rounds positive values to nearest (12.6 becomes 13) but truncates
      // toward zero for negatives (-2.6 becomes -2).
      this.horizontalValue = (int) (value + 0.5F);
      this.horizontalBox.editor.setText((int) this.horizontalValue
          + this.unitSuffix);
    }
    else
    {
      this.horizontalValue = value;
      // The stored value stays in internal units; only the displayed text is converted and rounded
      // to hundredths.
      this.horizontalBox.editor.setText(AngleDial.formatValue(2, Math
          .round(UnitConverter.toDisplay(unitType, value) * 100) / 100f)
          + this.unitSuffix);
    }
  }

  public void setVerticalValue(float value)
  {
    if (this.pointMode)
    {
      // Same rounding as the horizontal case, with the integer followed by the point unit suffix.
      this.verticalValue = (int) (value + 0.5F);
      this.verticalBox.editor.setText((int) this.verticalValue
          + this.unitSuffix);
    }
    else
    {
      this.verticalValue = value;
      this.verticalBox.editor.setText(AngleDial.formatValue(2, Math
          .round(UnitConverter.toDisplay(unitType, value) * 100) / 100f)
          + this.unitSuffix);
    }
  }

  /**
   * type indexes both margins and marginFields in the order top, bottom, left, right, so it must
   * be 0 to 3.
   */
  public void setMargin(float value, int type)
  {
    if (this.pointMode)
    {
      this.margins[type] = (int) (value + 0.5F);
      this.marginFields[type].setValue((int) this.margins[type]);
    }
    else
    {
      // Unlike the position setters, margins[] keeps the converted display value, not the internal
      // one.
      this.margins[type] = Math
          .round(UnitConverter.toDisplay(unitType, value) * 100) / 100f;
      this.marginFields[type].setValue(this.margins[type]);
    }
  }

  public float getMargin(int type)
  {
    float result;
    // Whitespace-only text counts as empty and yields -1.
    if (this.marginFields[type].getTextField().getText().trim().length() < 1)
    {
      return -1f;
    }
    float margins = (float) this.marginFields[type].getValue(true);
    // Zero is returned directly without a unit conversion.
    if (margins == 0f)
    {
      result = 0.0f;
    }
    else
    {
      // Outside point mode the field value is converted from display units and rounded to
      // hundredths before it is stored.
      result = (pointMode ? margins : Math.round(UnitConverter.fromDisplay(
          unitType, margins) * 100) / 100f);
    }
    return result;
  }

  @Override
  protected void extraAction()
  {
    // Detaches this dialog from every control it listened to and then drops its references to them
    // and to the parent, so no handler here may run after this.
    this.marginFields[0].removeChangeListener(this);
    this.marginFields[1].removeChangeListener(this);
    this.marginFields[2].removeChangeListener(this);
    this.marginFields[3].removeChangeListener(this);

    this.horizontalBox.removeActionListener(this);
    this.horizontalRelativeBox.removeActionListener(this);
    this.verticalBox.removeActionListener(this);
    this.verticalRelativeBox.removeActionListener(this);

    this.parent = null;

    this.horizontalBox = null;
    this.horizontalRelativeBox = null;
    this.verticalBox = null;
    this.verticalRelativeBox = null;

    this.marginFields[0] = null;
    this.marginFields[1] = null;
    this.marginFields[2] = null;
    this.marginFields[3] = null;
  }

}
