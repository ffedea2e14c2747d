package emo.macro.model;

import emo.common.BarKey;
import emo.macro.modules.editor.CodeDocument;
import emo.system.ErrorLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.event.DocumentEvent;
import javax.swing.text.Position;

/**
 * Base of the macro documents: the method map, the positions of the methods in the code document,
 * and their offsets and text kept for when no code document exists.
 */
public abstract class AbstractMacroDocument {

	protected String name;

	protected BarKey barKey;

	protected int order;

	protected HashMap methodMap;

	protected HashMap positionMap;

	protected HashMap offsetMap;

	protected String text;

	protected CodeDocument codeDocument;

	/** Keeps offsets and text and drops the positions, which belong to the code document. */
	public void dispose() {
		refreshPositions();
		positionMap = new HashMap();
	}

	/** Copies the current offset of each position and the code document text. */
	protected void refreshPositions() {
		if (codeDocument == null) {
			return;
		}
		if (positionMap != null && offsetMap != null) {
			for (Iterator it = positionMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				offsetMap.put(e.getKey(), Integer.valueOf(((Position) e.getValue()).getOffset()));
			}
		}
		try {
			text = codeDocument.getText(0, codeDocument.getLength());
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void insertUpdate(DocumentEvent e) {
		refreshPositions();
	}

	public void removeUpdate(DocumentEvent e) {
		refreshPositions();
	}

	protected void showHelpText() {
	}

	/** Appends the entry's text to the end of the code. */
	protected void addEntry(TextEntry entry) {
		if (codeDocument == null) {
			text = (text == null ? "" : text) + entry.getText();
			return;
		}
		try {
			codeDocument.insertString(codeDocument.getLength(), entry.getText(), null);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
		refreshPositions();
	}

	public String getName() {
		return name;
	}

	public HashMap getMethodMap() {
		return methodMap;
	}

	public HashMap getOffsetMap() {
		return offsetMap;
	}

	public String getText() {
		return text;
	}

	public abstract String[] getGeneratedNames();

	public abstract int getOrder();

	public abstract int getDoorsObjectType();

	public abstract int getInternalType();

}
