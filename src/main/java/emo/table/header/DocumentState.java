package emo.table.header;

/**
 * The state of the document dialogs: how they were opened and with which title (shared), and
 * for one document its application type, category, browse and edit modes and whether saving
 * was confirmed.
 */
public class DocumentState {

	public static int openMode;

	/**
	 * Starts empty rather than null, so setTitle never gets null from it.
	 */
	public static String title = "";

	public static int currentType;

	public int appType;

	public int category;

	public boolean browseMode;

	public boolean editMode;

	/**
	 * False until setSaveConfirmed(true) is called.
	 */
	private boolean saveConfirmed;

	public boolean isSaveConfirmed() {
		return saveConfirmed;
	}

	public void setSaveConfirmed(boolean saveConfirmed) {
		this.saveConfirmed = saveConfirmed;
	}
}
