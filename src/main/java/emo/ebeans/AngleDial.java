package emo.ebeans;

import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Numeric spin field: a text field showing the value (with its decimals and unit) and up and
 * down arrows that step it by the step size within the limits. Listeners are told each time the
 * value changes, by the arrows, by typing or by setValue.
 */
public class AngleDial extends JPanel {

    protected JTextField textField = new JTextField();
    private JButton up = new BasicArrowButton(SwingConstants.NORTH);
    private JButton down = new BasicArrowButton(SwingConstants.SOUTH);
    private Vector<ChangeListener> listeners = new Vector<ChangeListener>();
    private JLabel label;
    private BaseDialog dialog;

    private double value;
    protected double increment;
    private int decimals;
    private String unit;
    /**
     * -MAX_VALUE, not MIN_VALUE, which is the smallest positive double: by default the whole range
     * is allowed.
     */
    private double min = -Double.MAX_VALUE;
    private double max = Double.MAX_VALUE;
    /** Values outside the limits are brought back to them. */
    private boolean clamp;
    /** Stepping past one limit goes on from the other. */
    private boolean wrap;
    /** Typed text is checked and brought within the limits when the field loses focus. */
    private boolean checked;
    private boolean stepUp;
    private boolean adjusting;
    private double defaultValue;
    /** The field holds no number. */
    protected boolean valueUndefined;
    protected boolean keepUndefined;
    /** 0 for a plain step; above 0 a step goes to the maximum, below 0 to the minimum. */
    protected int limitStep;
    /** The text the dial last put in the field. */
    protected String lastText = "";
    private int fieldWidth;

    public AngleDial(double value, double step, int width, int decimals, String unit, ChangeListener listener) {
        // Null layout: doLayout places the field and the arrows itself.
        super(null);
        this.value = value;
        this.increment = step;
        this.decimals = decimals;
        this.unit = unit;
        this.fieldWidth = width;
        setOpaque(false);
        textField.setMargin(new Insets(0, 1, 0, 1));
        add(textField);
        add(up);
        add(down);
        // The arrows take no focus, so clicking them leaves focus, and the check on leaving, with
        // the field.
        up.setFocusable(false);
        down.setFocusable(false);
        up.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stepValue(true);
            }
        });
        down.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stepValue(false);
            }
        });
        // Each keystroke is read as typing; the dial's own writes set adjusting so typed() skips
        // them.
        textField.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            public void insertUpdate(javax.swing.event.DocumentEvent e) {
                typed();
            }

            public void removeUpdate(javax.swing.event.DocumentEvent e) {
                typed();
            }

            // Attribute changes bring no new text.
            public void changedUpdate(javax.swing.event.DocumentEvent e) {
            }
        });
        textField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                // Text with no number is left as typed; only a number is brought within the
                // limits.
                if (checked && !Double.isNaN(getValue(true)))
                    applyLimit();
            }
        });
        textField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (checked && !Double.isNaN(getValue(true)))
                    applyLimit();
                // Enter limits the value first, then presses the dialog's enabled default button.
                if (dialog != null && dialog.defaultButton != null && dialog.defaultButton.isEnabled())
                    dialog.defaultButton.doClick();
            }
        });
        if (listener != null)
            listeners.add(listener);
        setSize(width, 20);
        updateDisplay();
    }

    public AngleDial(int value, int step, int width) {
        this(value, step, width, 0, null, null);
    }

    /** value with the given number of decimals, trailing zeros dropped. */
    public static String formatValue(int decimals, double value) {
        // Rounds the exact binary value of the double; example: decimals 2 turn 1.005 into 1,
        // since 1.005 is stored just below it, and 2.50 into 2.5.
        BigDecimal d = new BigDecimal(value).setScale(decimals, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        // Anything that rounds to zero, small negatives too, shows as plain 0.
        if (d.signum() == 0)
            return "0";
        // Plain form, since stripping zeros turns 1200 into 1.2E+3.
        return d.toPlainString();
    }

    public JTextField getTextField() {
        return textField;
    }

    public double getValue() {
        return value;
    }

    /**
     * With parse true the value is read from the text as it stands now (NaN when it holds no
     * number); else the current value is returned.
     */
    public double getValue(boolean parse) {
        if (!parse)
            return value;
        String text = textField.getText().trim();
        // The unit is cut off only as a suffix; with the unit anywhere else the text gives NaN.
        if (unit != null && text.endsWith(unit))
            text = text.substring(0, text.length() - unit.length()).trim();
        try {
            // parseDouble also takes forms such as 1e3 or Infinity; no limits are applied here.
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    public void setValue(double v) {
        // adjusting keeps the text change from reaching typed(), so listeners hear of the change
        // once, from changeValue.
        adjusting = true;
        try {
            changeValue(v);
            updateDisplay();
        } finally {
            adjusting = false;
        }
    }

    public void setValue(float v) {
        setValue((double) v);
    }

    public void setValue(int v) {
        setValue((double) v);
    }

    /** Whether the last change by the arrows went up. */
    public boolean isUp() {
        return stepUp;
    }

    public void setLimit(double min, double max, boolean clamp, boolean wrap, double value) {
        this.min = min;
        this.max = max;
        this.clamp = clamp;
        this.wrap = wrap;
        this.defaultValue = value;
        // Fires listeners when the default differs from the current value.
        setValue(value);
    }

    public double getDefaultValue() {
        return defaultValue;
    }

    public double getMinimum() {
        return min;
    }

    public double getMaximum() {
        return max;
    }

    public int getDecimals() {
        return decimals;
    }

    public void setMinValue(double min) {
        // Changing one limit does not bring the current value within it.
        this.min = min;
    }

    public void setMaxValue(double max) {
        this.max = max;
    }

    public void setIntegerMode() {
        decimals = 0;
        updateDisplay();
    }

    /** Turns on the check of typed values when the field is left. */
    public void enableCheck() {
        checked = true;
    }

    /** Brings the value within the limits and shows it. */
    public void applyLimit() {
        double v = getValue(true);
        if (Double.isNaN(v))
            v = value;
        // Applied whether or not clamp is on.
        if (v < min)
            v = min;
        if (v > max)
            v = max;
        setValue(v);
    }

    /** Shows the current value in the field. */
    public void updateDisplay() {
        showValue(value);
    }

    /** Shows v in the field, formatted, without changing the value. */
    protected void showValue(double v) {
        // Example: decimals 1 and unit "pt" show 45.25 as 45.3pt, with no space before the unit.
        String text = formatValue(decimals, v);
        showValue(unit != null ? text + unit : text);
    }

    /** Puts text in the field without changing the value. */
    protected void showValue(String text) {
        adjusting = true;
        try {
            textField.setText(text);
            lastText = text;
        } finally {
            adjusting = false;
        }
    }

    public void bindDialog(BaseDialog dialog) {
        this.dialog = dialog;
    }

    public void setLabel(JLabel label) {
        this.label = label;
        if (label != null)
            label.setLabelFor(textField);
    }

    /**
     * Adds the field to parent: the label (if any) at x, y and the field labelWidth further right
     * (just after the label when labelWidth is negative).
     */
    public void placeIn(Container parent, int x, int y, JLabel label, int labelWidth, BaseDialog dialog) {
        if (label != null) {
            setLabel(label);
            x = GraphicsUtil.placeLabel(label, parent, x, y, labelWidth);
        }
        bindDialog(dialog);
        GraphicsUtil.addComponent(this, parent, x, y, fieldWidth, 20);
    }

    public void placeIn(Container parent, int x, int y) {
        placeIn(parent, x, y, null, 0, null);
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    public void removeChangeListener(ChangeListener l) {
        listeners.remove(l);
    }

    public void requestFocus() {
        textField.requestFocus();
    }

    public void selectAll() {
        textField.selectAll();
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        textField.setEnabled(b);
        up.setEnabled(b);
        down.setEnabled(b);
        if (label != null)
            label.setEnabled(b);
    }

    public void setVisible(boolean b) {
        super.setVisible(b);
        if (label != null)
            label.setVisible(b);
    }

    public void doLayout() {
        int w = getWidth(), h = getHeight();
        // Arrows are at most 14 wide and at most a third of the width: width 60 gives 14 and a
        // 46-wide field, width 30 gives 10 and 20.
        int bw = Math.min(14, w / 3);
        textField.setBounds(0, 0, w - bw, h);
        up.setBounds(w - bw, 0, bw, h / 2);
        // The lower arrow takes the rest, so an odd height loses no pixel: height 21 gives 10 up
        // and 11 down.
        down.setBounds(w - bw, h / 2, bw, h - h / 2);
    }

    protected void beforeStep(boolean raise) {
        stepUp = raise;
    }

    protected int getStepModifiers() {
        return 0;
    }

    protected void stepValue(boolean upward) {
        if (!isEnabled())
            return;
        // stepUp is set before the value changes, so listeners calling isUp see this step's
        // direction.
        beforeStep(upward);
        double v = getValue(true);
        // Text with no number steps from the last value.
        if (Double.isNaN(v))
            v = value;
        v += upward ? increment : -increment;
        // Wrapping jumps to the other limit itself, dropping the overshoot: with limits 0 to 359
        // and step 10, 355 goes up to 0 and 5 goes down to 359.
        if (wrap) {
            if (v > max)
                v = min;
            else if (v < min)
                v = max;
        } else if (clamp) {
            v = Math.max(min, Math.min(max, v));
        }
        // With neither wrap nor clamp a step may leave the limits.
        setValue(v);
    }

    private void typed() {
        if (adjusting)
            return;
        double v = getValue(true);
        // Text with no number marks the value undefined but keeps the last number.
        valueUndefined = Double.isNaN(v);
        if (!valueUndefined)
            changeValue(v);
    }

    private void changeValue(double v) {
        // Exact equality: the same value fires nothing, so setting the shown value again is
        // silent.
        if (v == value)
            return;
        value = v;
        fireStateChanged();
    }

    protected void fireStateChanged() {
        ChangeEvent e = new ChangeEvent(this);
        // Newest listener first; counting down lets a listener remove itself while it is being
        // told.
        for (int i = listeners.size(); i-- > 0;)
            listeners.get(i).stateChanged(e);
    }
}
