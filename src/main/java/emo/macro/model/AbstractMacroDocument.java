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

	protected String comment;

	protected String description;

	protected String hint;

	/** Brings offsets and text up to date with the code document. */
	public void reset() {
		refreshPositions();
	}

	/** Takes the component's name and renames the methods named after the old one. */
	public void rename(java.awt.Component c, String oldName) {
		String newName = c.getName();
		if (newName == null || newName.equals(oldName)) {
			return;
		}
		name = newName;
		if (oldName == null) {
			return;
		}
		methodMap = renameKeys(methodMap, oldName, newName);
		offsetMap = renameKeys(offsetMap, oldName, newName);
		positionMap = renameKeys(positionMap, oldName, newName);
		if (codeDocument != null) {
			try {
				String code = codeDocument.getText(0, codeDocument.getLength());
				for (int i = code.lastIndexOf(oldName + "_"); i >= 0; i = code.lastIndexOf(oldName + "_", i - 1)) {
					codeDocument.insertString(i + oldName.length(), newName, null);
					codeDocument.remove(i, oldName.length());
				}
			} catch (Exception e) {
				ErrorLog.log(e);
			}
			refreshPositions();
		} else if (text != null) {
			text = text.replace(oldName + "_", newName + "_");
		}
	}

	private static HashMap renameKeys(HashMap map, String oldName, String newName) {
		if (map == null) {
			return null;
		}
		HashMap result = new HashMap();
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			Object key = e.getKey();
			if (key instanceof String && ((String) key).startsWith(oldName + "_")) {
				key = newName + ((String) key).substring(oldName.length());
			}
			result.put(key, e.getValue());
		}
		return result;
	}

	/** The entry of a method by name, or null when the document has none. */
	public MacroEntry findEntry(String methodName) {
		refreshPositions();
		Object offset = offsetMap == null ? null : offsetMap.get(methodName);
		if (offset == null) {
			return null;
		}
		return new MacroEntry(methodName, ((Integer) offset).intValue());
	}

	/** The entry of the component itself: its first method, else the start of the code. */
	public MacroEntry findComponentEntry(String componentName) {
		refreshPositions();
		int first = -1;
		if (offsetMap != null) {
			for (Iterator it = offsetMap.values().iterator(); it.hasNext();) {
				int o = ((Integer) it.next()).intValue();
				if (first < 0 || o < first) {
					first = o;
				}
			}
		}
		return new MacroEntry(componentName, first < 0 ? 0 : first);
	}

	/**
	 * Records the method with its body and appends the body to the code; in an open code document
	 * the method's position follows later edits.
	 */
	public void addMethod(java.lang.reflect.Method mtd, String body) {
		String key = name + "_" + mtd.getName();
		if (methodMap.containsKey(key)) {
			return;
		}
		int offset = codeDocument != null ? codeDocument.getLength() : (text == null ? 0 : text.length());
		methodMap.put(key, body);
		offsetMap.put(key, Integer.valueOf(offset));
		addEntry(new TextEntry(body, true));
		if (codeDocument != null) {
			try {
				positionMap.put(key, codeDocument.createPosition(offset));
			} catch (Exception e) {
				ErrorLog.log(e);
			}
		}
	}

	/**
	 * Forgets the method and takes its text out of the code: from its offset to the next method's,
	 * or to the end of the code.
	 */
	public void removeMethod(Object owner, java.lang.reflect.Method mtd) {
		String key = name + "_" + mtd.getName();
		refreshPositions();
		methodMap.remove(key);
		Object offset = offsetMap.remove(key);
		positionMap.remove(key);
		if (offset == null) {
			return;
		}
		int start = ((Integer) offset).intValue();
		int end = codeDocument != null ? codeDocument.getLength() : (text == null ? 0 : text.length());
		for (Iterator it = offsetMap.values().iterator(); it.hasNext();) {
			int o = ((Integer) it.next()).intValue();
			if (o > start && o < end) {
				end = o;
			}
		}
		if (codeDocument != null) {
			try {
				codeDocument.remove(start, end - start);
			} catch (Exception e) {
				ErrorLog.log(e);
			}
			refreshPositions();
		} else if (text != null) {
			text = text.substring(0, start) + text.substring(end);
			for (Iterator it = offsetMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				int o = ((Integer) e.getValue()).intValue();
				if (o >= end) {
					e.setValue(Integer.valueOf(o - (end - start)));
				}
			}
		}
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	/** Takes the stored code text; the positions are rebuilt from the offsets. */
	public void applyMacroInfo(MacroInfo mi) {
		if (mi.getText() != null) {
			text = mi.getText();
		}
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
