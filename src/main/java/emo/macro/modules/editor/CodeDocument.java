package emo.macro.modules.editor;

import javax.swing.text.PlainDocument;

/**
 * Document holding macro code, made with the class of the syntax it follows.
 */
public class CodeDocument extends PlainDocument {

	private Class syntaxClass;

	/**
	 * The syntax class is only stored here.
	 */
	public CodeDocument(Class syntaxClass) {
		this.syntaxClass = syntaxClass;
	}

}
