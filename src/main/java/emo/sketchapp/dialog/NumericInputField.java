package emo.sketchapp.dialog;

import emo.ebeans.AngleDial;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeListener;

/**
 * Dial field that can hold several values at once. Stepping or typing applies the change to every
 * value, and mixed values are shown as a range.
 */
public class NumericInputField extends AngleDial implements KeyListener {

	private List<Double> valueList;

	public NumericInputField(int min, int max, int value) {
		this(min, max, value, 0, null, null);
	}

	public NumericInputField(double min, double max, int value, int mode,
			String iconName, ChangeListener listener) {
		super(min, max, value, mode, iconName, listener);
		valueList = new ArrayList<Double>();
		// Starts with a single entry, the minimum, so stepping has a value to act on.
		valueList.add(min);
		// replace the text field's own key handling with this one
		KeyListener[] ls = textField.getKeyListeners();
		int len = ls == null ? 0 : ls.length;
		for (int i = 0; i < len; i++)
			textField.removeKeyListener(ls[i]);
		textField.addKeyListener(this);
	}

	/**
	 * The given list is kept by reference, not copied, so steps and typed input change the
	 * caller's list.
	 */
	public NumericInputField(List<Double> values, double max, int value,
			int mode, String iconName, ChangeListener listener) {
		// The minimum is fixed at 0 here, whatever values are passed in.
		super(0, max, value, mode, iconName, listener);
		valueList = values;
		// replace the text field's own key handling with this one
		KeyListener[] ls = textField.getKeyListeners();
		int len = ls == null ? 0 : ls.length;
		for (int i = 0; i < len; i++)
			textField.removeKeyListener(ls[i]);
		textField.addKeyListener(this);
	}

	/**
	 * Steps every value up or down by one increment.
	 * 
	 * @param raise
	 *            true to raise. False to lower.
	 */
	@Override
	protected void stepValue(boolean raise) {
		beforeStep(raise);
		double value = 0;
		if (valueList != null)
			valueList.size();
		for (int i = 0; i < valueList.size(); i++) {
			value = valueList.get(i).doubleValue();
			if ((!valueUndefined && value != Double.POSITIVE_INFINITY)) {
				if (limitStep != 0) {
					int modifiers = getStepModifiers();
					// With the 0x20 modifier set, a limit step resets to the default value instead
					// of jumping to a bound.
					if (((modifiers & 0x20) != 0)) {
						value = getDefaultValue();
						limitStep = 0;
					}
				}
				if (limitStep > 0)
					value = getMaximum();
				else if (limitStep < 0)
					value = getMinimum();
				else {
					double stepped = raise ? (value + increment) : (value - increment);
					float inc = (float) increment;
					if (inc > 0) {
						float val = (float) value;
						int t = (int) (val / inc);
						// The fraction of a step the value is off the grid. For example, with
						// increment 0.5 and value 1.2, t is 2 and t1 is 0.4, so raising snaps to
						// 1.5.
						float t1 = Math.abs((val - t * inc) / inc);
						// snap to the step grid when the value lies between steps
						if (t1 > 0.001 && t1 < 0.999)
							stepped = inc
									* (t + (raise ? (val < 0 ? 0 : 1)
											: (val > 0 ? 0 : -1)));
					}
					value = stepped;
					// Compared as floats so that rounding noise just past a bound still clamps to
					// it.
					if ((float) value > (float) getMaximum())
						value = getMaximum();
					else if ((float) value < (float) getMinimum())
						value = getMinimum();
				}
			} else {
				// Returns before setValues runs, so entries already stepped in this loop stay
				// changed but are not shown.
				if (keepUndefined)
					return;
				value = getDefaultValue();
			}
			valueList.set(i, value);
		}
		setValues(valueList);
		fireStateChanged();
	}

	/**
	 * Applies the typed text as the new value of every entry.
	 * 
	 * @param text
	 *            the text to be set
	 */
	protected void applyText(String text) {
		double newTValue = 0;
		if (text == null || text.equals(""))
			return;
		else {
			try {
				newTValue = Double.parseDouble(text);
			} catch (NumberFormatException ex) {
				return;
			}
		}
		if (!Double.isInfinite(newTValue) && !Double.isNaN(newTValue)) {
			if (newTValue < getMinimum())
				newTValue = getMinimum();
			else if (newTValue > getMaximum())
				newTValue = getMaximum();
			if (valueList != null)
				valueList.size();
			for (int i = 0; i < valueList.size(); i++) {
				valueList.set(i, newTValue);
			}
			// setValue is used here, not setValues, so the field shows only the one value typed.
			setValue(newTValue);
			fireStateChanged();
		}
	}

	/**
	 * Tests to see if a character is part of the accepted input set for in the
	 * text field.
	 * 
	 * @param e
	 *            the event to test for key value of.
	 * @return true if the character passed in the should be added to the text.
	 */
	private boolean isAllowedKey(KeyEvent e) {
		char keyChar = e.getKeyChar();
		if ((keyChar >= '0' && keyChar <= '9') || keyChar == '.'
				|| keyChar == KeyEvent.VK_BACK_SPACE || keyChar == '%'
				|| keyChar == '\'' || keyChar == '$' || keyChar == '#'
				|| keyChar == KeyEvent.VK_DELETE || keyChar == KeyEvent.VK_ENTER
				|| keyChar == KeyEvent.VK_ESCAPE) {
			return true;
		}
		return false;
	}

	/**
	 * This is used so we can consume characters that we don't like.
	 * 
	 * @param e
	 *            the KeyTyped event passed in to test
	 */
	public void keyTyped(KeyEvent e) {
		if (!isAllowedKey(e)) {
			// Consuming the event stops the character from reaching the text field.
			e.consume();
		}
	}

	/**
	 * Tests for the up and down event and steps accordingly
	 * 
	 * @param e
	 *            the event to test
	 */
	public void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		if (keyCode == KeyEvent.VK_UP) {
			stepValue(true);
		} else if (keyCode == KeyEvent.VK_DOWN) {
			stepValue(false);
		}
	}

	/**
	 * After the user has released the key we update the model from the text
	 * field.
	 * 
	 * @param e
	 *            the event to test
	 */
	public void keyReleased(KeyEvent e) {
		String newText = textField.getText();
		// Applies text only when it has changed, so key releases without an edit do not fire
		// change events.
		if (lastText.compareTo(newText) != 0) // update the model with the text
			// field value
		{
			lastText = newText;
			applyText(newText);
		}
	}

	public List<Double> getValues() {
		return valueList;
	}

	/**
	 * A single value is shown as is. Several different values are shown as "min ... max", and a
	 * null or empty list shows blank text.
	 */
	public void setValues(List<Double> values) {
		valueList = values;
		if (values != null && values.size() > 0) {
			if (values.size() == 1) {
				super.showValue(values.get(0));
				return;
			}
			// Starts from the widest bounds so the first value sets both the minimum and the
			// maximum.
			double minValue = Double.MAX_VALUE;
			double maxValue = -Double.MAX_VALUE;
			for (int i = 0; i < values.size(); i++) {
				double value = values.get(i);
				if (value < minValue)
					minValue = value;
				if (value > maxValue)
					maxValue = value;
			}
			int value = getDecimals();
			String text = minValue != maxValue ? formatValue(value, minValue)
					+ " ... " + formatValue(value, maxValue) : formatValue(value, minValue);
			super.showValue(text);
		} else
			super.showValue("");

	}
}
