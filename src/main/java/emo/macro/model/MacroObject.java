package emo.macro.model;

/**
 * Base of the macro-side objects: holds the object's macro document.
 */
public class MacroObject {

	protected AbstractMacroDocument document;

	public AbstractMacroDocument getDocument() {
		return document;
	}

	public void dispose() {
		if (document != null) {
			document.dispose();
		}
		// Cleared even when already null, so dispose can be called twice.
		document = null;
	}

}
