/*
 * Restricts a formula text area to the characters the owning FormulaInputDialog currently allows,
 * and evaluates the text on request. A key press records its key code and character. The following
 * KEY_TYPED event checks that character against the dialog's enabled buttons, then inserts it over
 * the selection, deletes, or clicks OK, and afterwards asks the dialog to revalidate. Mouse and
 * focus handlers keep savedCaret and savedAnchor current so the selection survives focus changes.
 * calculateAndAppend parses the whole text and, on success, appends the result and disables the
 * field.
 */
package emo.sketchapp.dialog;

import application.util.Dialogs;

import emo.formula.expr.FormulaEvaluator;
import emo.ebeans.TextArea;
import emo.doc.model.AttributeWriter;
import emo.text.model.AttrSet;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;

import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class CalcInputField extends TextArea
{

	/**
	 * Selection start and end, captured on mouse events, on focus loss and by placeCaret, and
	 * written back as the selection when focus returns.
	 */
	private long savedCaret;
	private long savedAnchor;
	/**
	 * Character of the last KEY_PRESSED; the KEY_TYPED branch filters on this rather than on the
	 * typed event's own character, and does nothing until a press has been seen.
	 */
	private Character pressedChar;
	private int keyCode;
	/**
	 * Scratch value shared by several predicates; it carries no meaning between calls.
	 */
	private boolean result;
	/**
	 * Owning dialog: its button enablement decides which keys are accepted, and its
	 * validateExpression runs after each edit.
	 */
	private FormulaInputDialog parent;

	public CalcInputField(int kb, int kb1, boolean replace, FormulaInputDialog parent)
	{
		super(kb, kb1, replace);
		this.parent = parent;
		// Input methods are turned off so characters arrive as ordinary key events that this class
		// filters.
		this.enableInputMethods(false);
	}

	protected void processMouseEvent(MouseEvent e)
	{
		// Recorded after the default handler so the saved selection reflects the click or drag
		// just processed.
		super.processMouseEvent(e);
		savedCaret = getSelectionStart();
		savedAnchor = getSelectionEnd();
	}

	/**
	 * Only navigation and clipboard keys reach the default handler; every typed character is
	 * filtered against the dialog's enabled buttons and inserted through insertAttributed.
	 */
	public void processKeyEvent(KeyEvent e)
	{
		savedCaret = getCaretPosition();
		if (e.getID() == KeyEvent.KEY_PRESSED)
		{
			keyCode = e.getKeyCode();
			pressedChar = e.getKeyChar();
			// Other presses are swallowed; their characters are handled only in the KEY_TYPED
			// branch below.
			if (isControlKey(keyCode))
			{
				super.processKeyEvent(e);
			}
		}
        else if (pressedChar != null)
        {
            if(e.getID() == KeyEvent.KEY_TYPED)
            {
                savedCaret = getCaretPosition();
                long ccpos = getSelectionEnd();
                // When the selection reaches the paragraph end reported by the editor, the
                // replaced range is pulled back one position so it stops before that end.
                if(ccpos >= getDocumentEditor().getParaEnd(getSelectionStart()))
                    ccpos = ccpos - 1 ;
                AttrSet paraAttr = new AttrSet();


                // '-' is accepted even while the minus button is disabled, and '.', '(' and ')'
                // need no button; 'p' and 'e' insert the π and e constants.
                if ( isDigitKeyEnabled(pressedChar) || isOperatorKeyEnabled(pressedChar) || pressedChar.charValue()=='-'
                        || pressedChar.equals('.') || pressedChar.equals('(')
                            || pressedChar.equals(')') ||isVariableKeyEnabled(pressedChar))
                     insertAttributed(pressedChar.toString(), getSelectionStart(), ccpos, paraAttr);
                else if (pressedChar.equals('p'))
                    insertAttributed("\u03c0", getSelectionStart(), ccpos, paraAttr);
                else if (pressedChar.equals('e'))
                    insertAttributed("e", getSelectionStart(), ccpos, paraAttr);
                else if(pressedChar.equals('\b'))
                    deleteSelectionOrChar(true);
                else if(keyCode == KeyEvent.VK_DELETE)
                    deleteSelectionOrChar(false);
                else if(pressedChar.equals('\n'))
                {
                    // Enter acts as the OK button only while that button is enabled, and it
                    // returns without revalidating.
                    if(!parent.okButton.isEnabled())
                        return;
                    parent.okButton.doClick();
                }
                else
                    return;
                parent.validateExpression();
            }
        }
	}
    /**
     * Deletes the selection, or, with an empty selection, one character or one whole type 1 node
     * before (reverse) or after the caret. It then moves the caret to the start of the removed
     * range and refreshes.
     */
    public void deleteSelectionOrChar(boolean reverse)
    {
        DocumentEditor editor = getDocumentEditor();
        long rpos = getSelectionStart();
        long lpos = getSelectionEnd();
        int length = getText().length();
        if(rpos == lpos)
        {
            // Nothing to delete forward at or past the text end, or backward at position 0.
            if(reverse == false && rpos >= length || reverse && rpos == 0)
                return;
            AttributeWriter writer = editor.getAttributeWriter();
            if(reverse)
            {
                FormulaNode tkn = editor.getNodeAt(rpos - 1);
                // type 1 tokens are removed as a whole
                if(writer.getNodeType(tkn) == 1)
                {
                    // The node ending at the caret is removed: with the caret at 5 and a node of
                    // length 3, positions 2 to 5 go and the caret lands at 2.
                    int offset = (int)tkn.getLength(editor);
                    editor.remove(rpos - offset, offset);
                    getTextCaret().moveTo(rpos - offset);
                }
                else
                {
                    editor.remove(rpos - 1, 1);
                    getTextCaret().moveTo(rpos - 1);
                }
            }
            else
            {
                FormulaNode tkn = editor.getNodeAt(rpos);
                if(writer.getNodeType(tkn) == 1)
                {
                	editor.remove(rpos, (int)tkn.getLength(editor));
                    getTextCaret().moveTo(rpos);
                }
                else
                {
                	editor.remove(rpos, 1);
                    getTextCaret().moveTo(rpos);
                }
            }
        }
        else
        {
        	// Start and end are ordered so either selection direction removes the same range; for
        	// example, 7 and 3 both remove 4 characters from 3.
        	editor.remove(rpos < lpos ? rpos : lpos, rpos < lpos ? lpos - rpos : rpos - lpos);
            getTextCaret().moveTo(rpos < lpos ? rpos : lpos);
        }
        refreshText();
    }


	private boolean isDigitKeyEnabled(char letter)
	{
		// Each digit is accepted only while its own dialog button is enabled.
		if ((letter == '0' && parent.zeroButton.isEnabled())
			|| (letter == '1' && parent.oneButton.isEnabled())
            || (letter == '2' && parent.twoButton.isEnabled())
		 	|| (letter == '3' && parent.threeButton.isEnabled())
            || (letter == '4' && parent.fourButton.isEnabled()) 
		 	|| (letter == '5' && parent.fiveButton.isEnabled())
            || (letter == '6' && parent.sixButton.isEnabled())
             || (letter == '7' && parent.sevenButton.isEnabled()) 
		 	|| (letter == '8' && parent.eightButton.isEnabled())
            || (letter == '9' && parent.nineButton.isEnabled()))
		{
			result = true;
		}
		else
		{
			result = false;
		}
		return result;
	}

	private boolean isVariableKeyEnabled(char letter)
	{
		// The spaceButton label names the one variable allowed: a typed x, y, θ, r or t passes
		// only if it equals that label and the button is enabled; with no spaceButton nothing
		// passes.
		if ((parent.spaceButton!=null &&( ((letter == 'x') && parent.spaceButton.getText().equals("x"))
			|| ((letter == 'y') && parent.spaceButton.getText().equals("y")) 
	        || ((letter == '\u03B8') && parent.spaceButton.getText().equals("\u03B8")) 
		    || ((letter == 'r') && parent.spaceButton.getText().equals("r"))
		    || ((letter == 't') && parent.spaceButton.getText().equals("t")))) 
	        && parent.spaceButton.isEnabled() )
		{
			return true;
		}
		else
		{
			return false;
		}
}

	private boolean isOperatorKeyEnabled(char letter)
	{
		if ((letter == '+' && parent.plusButton.isEnabled())
			|| (letter == '-' && parent.minusButton.isEnabled())
		 	|| (letter == '*' && parent.multiplyButton.isEnabled())
		 	|| (letter == '/' && parent.divideButton.isEnabled())
		 	|| (letter == '^' && parent.powerButton.isEnabled()))
		{
			result = true;
		}
		else
		{
			result = false;
		}
		return result;
	}

    private boolean isControlKey(int keyCode)
    {
		// Presses of these keys go to the default handler: arrows, Escape, Control, and the X, C
		// and A letter keys, whether or not a modifier is held.
		if (keyCode == KeyEvent.VK_LEFT
			|| keyCode == KeyEvent.VK_RIGHT
			|| keyCode == KeyEvent.VK_KP_LEFT
			|| keyCode == KeyEvent.VK_KP_RIGHT
			|| keyCode == KeyEvent.VK_LEFT
			|| keyCode == KeyEvent.VK_RIGHT
			|| keyCode == KeyEvent.VK_ESCAPE
            || keyCode == KeyEvent.VK_CONTROL
            || keyCode == KeyEvent.VK_X
            || keyCode == KeyEvent.VK_C
            || keyCode == KeyEvent.VK_A)
		{
			result = true;
		}
		else
		{
			result = false;
		}
		return result;
    }

	public void calculateAndAppend(String equal)
	{
		savedCaret = getCaretPosition();
		StringBuffer errorMessage = new StringBuffer();
		Point errorLocation = new Point();
		FormulaEvaluator evaluator = FormulaEvaluator.getInstance();
		// A return of 0 means the text parsed; otherwise errorMessage and errorLocation receive
		// the details.
		if (evaluator.parseExpression(this.getText(), errorMessage,
										   errorLocation) == 0)
		{
			float result = evaluator.evaluate(0.0F);
            AttrSet paraAttr = new AttrSet();
            // The result follows the given prefix as a float string: with prefix "=" and a value
            // of 3, the field ends with "=3.0".
            appendText(equal + result, paraAttr);
			savedCaret = this.getText().length();
			this.placeCaret((int)savedCaret);
			// Disabled after a successful calculation, so no further typing is taken until it is
			// re-enabled.
			this.setEnabled(false);
		}
		else
		{
			savedCaret = this.getText().length();
			// On a parse error the message is shown and the caret is put at the end of the text.
			Dialogs.showMessageDialog(errorMessage.toString());
			this.placeCaret((int)savedCaret);
		}
	}

	/**
	 * Focuses the field and collapses the caret and both saved positions to pos, so a later focus
	 * gain does not bring back an older selection.
	 */
	public void placeCaret(int pos)
	{
        this.requestFocus();
        this.setFocusable(true);
        getTextCaret().moveTo(pos);
        savedCaret = pos;
        savedAnchor = pos;
	}

	// restores the saved selection when the field regains focus
	protected void processFocusEvent(FocusEvent e)
	{
		if (e.getID() == FocusEvent.FOCUS_LOST)
		{
			// Saved before the default handler runs, while the selection is still the one the user
			// left.
			savedCaret = getSelectionStart();
			savedAnchor = getSelectionEnd();
		}
		super.processFocusEvent(e);
		if (e.getID() == FocusEvent.FOCUS_GAINED)
		{
			// Applied after the default handler has processed the gain; the saved long positions
			// are narrowed to int.
			setSelectionStart((int)savedCaret);
			setSelectionEnd((int)savedAnchor);
		}
	}

	/**
	 * Adds text with the attributes at the end of the field.
	 */
	public void appendText(String text, AttrSet attrs)
	{
		int end = getText().length();
		// Equal start and end mean nothing is replaced.
		insertAttributed(text, end, end, attrs);
	}

	public void appendText(String text)
	{
		appendText(text, new AttrSet());
	}
}
