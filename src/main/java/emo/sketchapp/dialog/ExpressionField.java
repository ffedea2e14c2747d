package emo.sketchapp.dialog;

import application.util.Dialogs;

import emo.formula.expr.FormulaEvaluator;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class ExpressionField extends JTextField {

	private int caretPos;
	private int keyCode;
	private Character pressedChar;
	private boolean result;
	private Document document;
	private boolean beforeOk;
	private boolean afterOk;


	ExpressionField() {
		document = this.getDocument();
	}

	public void processKeyEvent(KeyEvent e)
	{
		caretPos = this.getCaretPosition();
		if (e.getID() == KeyEvent.KEY_PRESSED)
		{
			keyCode = e.getKeyCode();
			pressedChar = e.getKeyChar();
			if (isControlKey(keyCode))
			{
				super.processKeyEvent(e);
			}
		}
		else if (e.getID() == KeyEvent.KEY_TYPED)
		{

			caretPos = this.getCaretPosition();
			if (isDigit(pressedChar) && canStartNumber())
				insertAt(pressedChar.toString(), caretPos);
			else if ((isOperator(pressedChar) && isBetweenOperands()) ||
                    (pressedChar.charValue()=='-'))
				insertAt(pressedChar.toString(), caretPos);
			else if (pressedChar.equals('.') && canInsertDecimalPoint())
				insertAt(pressedChar.toString(), caretPos);
			else if (pressedChar.equals('(') && canOpenParen())
			{
				insertAt(pressedChar.toString(), caretPos);
				insertAt(")", this.getCaretPosition());
				this.setCaretPosition(this.getCaretPosition() - 1);
			}
			else if (pressedChar.equals(')') && canCloseParen())
				insertAt(pressedChar.toString(), caretPos);
			else if (pressedChar.equals('='))
				calculateAndAppend(pressedChar.toString());

			else if (pressedChar.equals('p'))
			{
				if (canInsertConstant())
					insertAt("\u03c0", caretPos);
				else
				{
					Dialogs.showMessageDialog("非法输入！");
					placeCaret(caretPos);
				}
			}
			else if (pressedChar.equals('e'))
			{
				if (canInsertConstant())
					insertAt("e", caretPos);
				else
				{
					Dialogs.showMessageDialog("非法输入！");
					placeCaret(caretPos);
				}
			}
		}
	}

	public boolean canInsertConstant()
	{
		char ch = charAt(caretPos - 1);
        if(ch=='x'||ch=='y'||ch=='r'||ch=='o'||ch=='.'||ch==')')
			beforeOk = false;
		else
		{
			beforeOk = true;
			afterOk = true;
		}
		pressedChar = charAt(caretPos);
		if ((ch == '0') || (ch == '1') || (ch == '2') || (ch == '3') || (ch == '4')
			|| (ch == '5') || (ch == '6') || (ch == '7') || (ch == '8') || (ch == '9')
			|| (ch == '.') || (ch == '('))
			afterOk = false;
		else
			afterOk = true;
		if (beforeOk && afterOk)
			result = true;
		else
			result = false;
		return result;
	}

	private void placeCaret(int pos)
	{
		this.requestFocus();
		this.setFocusable(true);
		this.setCaretPosition(pos);
	}

	public boolean isBetweenOperands()
	{
		caretPos = this.getCaretPosition();
        if (caretPos > 0)
        {
            char ch = charAt(caretPos - 1);
            if ((ch == '+') || (ch == '-') || (ch == '*') ||
                (ch == '/') || (ch == '^') || (ch == '(') 
                    || (ch == '=') || (ch == '.'))
            {
				beforeOk = false;
			}
            else
            {
                beforeOk = true;
				afterOk = true;
			}
            char ch2 = charAt(caretPos);
			if ((ch2 == '+') || (ch2 == '-') || (ch2 == '*') ||
				(ch2 == '/') || (ch2 == '^') || (ch2  == '(') || (ch2 == '.'))
				afterOk = false;
			else
				afterOk = true;
        }
        else
        {
            beforeOk = false;
			afterOk = false;
        }
        if (beforeOk && afterOk)
            return true;
         else
            return false;
    }

    // the number around the caret may contain only one decimal point
    public boolean canInsertDecimalPoint()
	{
		caretPos = this.getCaretPosition();
		String expression = getText();
		if (caretPos > 0)
		{
			char ch = charAt(caretPos - 1);
			if ((ch == '1') || (ch == '2') || (ch == '3') || (ch == '4') ||
				(ch == '5') || (ch == '6') || (ch == '7') || (ch == '8') ||
				(ch == '9') || (ch == '0'))
			{
				Vector vSign = new Vector();
				int sign = expression.indexOf("+", caretPos);
				if (sign > -1)
					vSign.add(Integer.valueOf(sign));
				sign = expression.indexOf("-", caretPos);
				if (sign > -1)
					vSign.add(Integer.valueOf(sign));
                sign = expression.indexOf("*", caretPos);
				if (sign > -1)
					vSign.add(Integer.valueOf(sign));
                sign = expression.indexOf("/", caretPos);
				if (sign > -1)
					vSign.add(Integer.valueOf(sign));
                sign = expression.indexOf("^", caretPos);
				if (sign > -1)
					vSign.add(Integer.valueOf(sign));
                sign = expression.indexOf("=", caretPos);
				if (sign > -1)
					vSign.add(Integer.valueOf(sign));
                sign = expression.indexOf("(", caretPos);
				if (sign > -1)
					vSign.add(Integer.valueOf(sign));
                   sign = expression.indexOf(")", caretPos);
				if (sign > -1)
					vSign.add(Integer.valueOf(sign));
                 sign = expression.indexOf("s", caretPos);
				if (sign > -1)
					vSign.add(Integer.valueOf(sign));
                sign = expression.indexOf("c", caretPos);
				if (sign > -1)
					vSign.add(Integer.valueOf(sign));
                sign = expression.indexOf("t", caretPos);
				if (sign > -1)
					vSign.add(Integer.valueOf(sign));
                sign = expression.indexOf("A", caretPos);
				if (sign > -1)
					vSign.add(Integer.valueOf(sign));
                  sign = expression.indexOf("a", caretPos);
				if (sign > -1)
					vSign.add(Integer.valueOf(sign));
                   sign = expression.indexOf("l", caretPos);
				if (sign > -1)
					vSign.add(Integer.valueOf(sign));
                  sign = expression.indexOf("r", caretPos);
				if (sign > -1)
					vSign.add(Integer.valueOf(sign));
                  sign = expression.indexOf("t", caretPos);
				if (sign > -1)
					vSign.add(Integer.valueOf(sign));
				int post = expression.length();
                if (vSign.size() > 0)
				{
					int[] intSigns = new int[vSign.size()];
					for (int i = 0; i < vSign.size(); i++)
						intSigns[i] = ((Integer)vSign.elementAt(i)).intValue();
					Arrays.sort(intSigns);
					post = intSigns[0];
				}

				Vector vPre = new Vector();
				sign = expression.lastIndexOf("+", caretPos);
				if (sign > 0)
					vPre.add(Integer.valueOf(sign));
				sign = expression.lastIndexOf("-", caretPos);
				if (sign > 0)
					vPre.add(Integer.valueOf(sign));
                sign = expression.lastIndexOf("*", caretPos);
				if (sign > 0)
					vPre.add(Integer.valueOf(sign));
                sign = expression.lastIndexOf("/", caretPos);
				if (sign > 0)
					vPre.add(Integer.valueOf(sign));
                sign = expression.lastIndexOf("^", caretPos);
				if (sign > 0)
					vPre.add(Integer.valueOf(sign));
                sign = expression.lastIndexOf("(", caretPos);
				if (sign > 0)
					vPre.add(Integer.valueOf(sign));
				int pre = 0;
                if (vPre.size() > 0)
				{
					int[] intSigns = new int[vPre.size()];
					for (int i = 0; i < vPre.size(); i++)
						intSigns[i] = ((Integer)vPre.elementAt(i)).intValue();
					Arrays.sort(intSigns);
					pre = intSigns[vPre.size() - 1];
				}
				if (expression.substring(pre, post).indexOf(".", 0) == -1)
                    return true;
                else
                    return false;
            }
            else
                return false;
        }
        else
            return false;
    }

	public boolean canOpenParen()
	{
		caretPos = this.getCaretPosition();
		if (this.getText().length() > caretPos)
		{
			char ch2 = charAt(caretPos);
			if ((ch2 == '+') || (ch2 == '-') || (ch2 == '*') ||
			(ch2 == '/') || (ch2 == '^'))
				afterOk = false;
			else
				afterOk = true;
		}
		else
			afterOk = true;
        if (caretPos > 0)
        {
            char ch = charAt(caretPos - 1);
            if ((ch == '+') || (ch == '-') || (ch == '*') ||
                (ch == '/') || (ch == '^') || (ch == '(') || (ch == '='))
                beforeOk = true;
            else
                beforeOk = false;
        }
        else
            beforeOk = true;
        if (afterOk && beforeOk)
            return true;
        else
           return false;
	}

    public boolean canCloseParen()
	{
		caretPos = this.getCaretPosition();
		if (this.getText().length() > caretPos)
		{
			char ch2 = charAt(caretPos);
			if ((ch2 == '+') || (ch2 == '-') || (ch2 == '*') || (ch2 == '/') ||
                (ch2 == '^') || (ch2 == '=') || (ch2 == ')'))
				afterOk = true;
			else
				afterOk = false;
		}
		else
			afterOk = true;
        if (caretPos > 0)
        {
            char ch = charAt(caretPos - 1);
            if ((ch == '+') || (ch == '-') || (ch == '*') || (ch == '/') ||
                (ch == '^') || (ch == '='))
                beforeOk = false;
            else
                beforeOk = true;
        }
       else
            beforeOk = false;
        if (afterOk && beforeOk)
            return true;
        else
           return false;
	}

	public void calculateAndAppend(String equal)
	{
		caretPos = this.getCaretPosition();
		StringBuffer errorMessage = new StringBuffer();
		Point errorLocation = new Point();
		FormulaEvaluator evaluator = FormulaEvaluator.getInstance();
		if (evaluator.parseExpression(this.getText(), errorMessage,
										   errorLocation) == 0)
		{
			float result = evaluator.evaluate(0.0F);
			insertAt(equal + result,caretPos);
			caretPos = this.getText().length();
			this.placeCaret(caretPos);
			this.setEnabled(false);
		}
		else
		{
			caretPos = this.getText().length();
			Dialogs.showMessageDialog(errorMessage.toString());
			this.placeCaret(caretPos);
		}
	}

	private boolean isOperator(char letter) {
		if ((letter == '+') || (letter == '-') || (letter == '*')
			|| (letter == '/') || (letter == '^'))
			result = true;
		else
			result = false;
		return result;
	}

    public boolean canStartNumber()
    {
        caretPos = this.getCaretPosition();
        if(caretPos > 0)
        {
            char ch = charAt(caretPos - 1);
            if(ch == ')' || ch == 'e' || ch == 'x' || ch == 'y'||ch=='o'||ch=='r')
            {
                beforeOk = false;
            } else
            {
                beforeOk = true;
            }
        } else
        {
            beforeOk = true;
        }
        if(beforeOk)
            return true;
        else
            return false;
    }

	private boolean isDigit(char letter)
    {

		if ((letter == '0') || (letter == '1')
            || (letter == '2') || (letter == '3')
		 	|| (letter == '4') || (letter == '5')
            || (letter == '6') || (letter == '7')
		 	|| (letter == '8') || (letter == '9'))
       	{
        	result = true;
		}
        else
			result = false;
		return result;
	}

    private boolean isControlKey(int keyCode) {
		if (keyCode == KeyEvent.VK_LEFT
			|| keyCode == KeyEvent.VK_RIGHT
			|| keyCode == KeyEvent.VK_KP_LEFT
			|| keyCode == KeyEvent.VK_KP_RIGHT
			|| keyCode == KeyEvent.VK_KP_LEFT
			|| keyCode == KeyEvent.VK_KP_RIGHT
			|| keyCode == KeyEvent.VK_DELETE
			|| keyCode == KeyEvent.VK_BACK_SPACE
		    || keyCode == KeyEvent.VK_LEFT
		    || keyCode == KeyEvent.VK_RIGHT)
            result = true;
		else
			result = false;
		return result;
	}

	public char charAt(int pos) {
		String tmp = "";
		try
		{
			tmp  = document.getText(pos, 1);
		}
		catch (Exception e)
		{
			return '\u0000';
		}
		return tmp.charAt(0);
	}

	public void insertAt(String str, int pos)
	{
		try
		{
			document.insertString(pos, str, null);
		}
		catch (Exception e)
		{
		}
	}

	public int getCaretPosition()
	{
		return getCaret().getDot();
	}

}
