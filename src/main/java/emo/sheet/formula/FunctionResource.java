package emo.sheet.formula;

import emo.system.MessageBox;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Looks up function text in a resource bundle, with keys matched after spaces are removed.
 */
public class FunctionResource {

	private static ResourceBundle bundle;

	static {
		try {
			// If the bundle is missing, this is ignored and bundle stays null; getBundle reports
			// the missing bundle and lookupEntry then fails with a NullPointerException.
			bundle = ResourceBundle.getBundle("emo/A01o/R3k7/r3d3/function");
		} catch (MissingResourceException _e) {
			;
		}
	}

	public String lookupEntry(String key) {
		try {
			return bundle.getString(stripSpaces(key));
		} catch (MissingResourceException _e) {
			return null;
		}
	}

	/**
	 * Splits an entry on '>'. An absent key gives null. Empty parts are skipped, so "a>>b" gives
	 * two tokens.
	 */
	public String[] getTokens(String key) {
		String entry = lookupEntry(key);
		if (entry == null) {
			return null;
		}
		StringTokenizer tokenizer = new StringTokenizer(entry, ">");
		String[] tokens = new String[tokenizer.countTokens()];
		int i = 0;
		while (tokenizer.hasMoreTokens()) {
			tokens[i] = tokenizer.nextToken();
			i++;
		}
		return tokens;
	}

	/**
	 * Rows are split on '~' and cells on '>'. The column count comes from the first row only, so
	 * when it has several cells a later row with more cells throws ArrayIndexOutOfBoundsException.
	 */
	public String[][] getTokenTable(String key) {
		String entry = lookupEntry(key);
		if (entry == null) {
			return null;
		}
		// A leading space keeps the first, empty cell from being skipped by StringTokenizer, so
		// the columns stay aligned.
		if (entry.startsWith(">")) {
			entry = " ".concat(entry);
		}
		StringTokenizer tokenizer = new StringTokenizer(entry, "~");
		String[] rows = new String[tokenizer.countTokens()];
		int rowCount = 0;
		while (tokenizer.hasMoreTokens()) {
			rows[rowCount] = tokenizer.nextToken();
			rowCount++;
		}
		StringTokenizer tokenizer1 = new StringTokenizer(rows[0], ">");
		String[][] table = new String[rowCount][tokenizer1.countTokens()];
		if (tokenizer1.countTokens() > 1) {
			for (int r = 0; r < rows.length; r++) {
				StringTokenizer tokenizer2 = new StringTokenizer(rows[r], ">");
				int c = 0;
				while (tokenizer2.hasMoreTokens()) {
					table[r][c] = tokenizer2.nextToken();
					c++;
				}
			}
			return table;
		}
		// If the first row has only one cell, each row is kept whole in its single cell.
		for (int r = 0; r < rows.length; r++) {
			table[r][0] = rows[r];
		}
		return table;
	}

	private String stripSpaces(String key) {
		if (key != null) {
			String result = new String();
			for (int i = 0; i < key.length(); i++) {
				String ch = key.substring(i, i + 1);
				if (!ch.equals(" ")) {
					result = new StringBuilder(String.valueOf(result)).append(ch).toString();
				}
			}
			return result;
		}
		return null;
	}

	public static ResourceBundle getBundle() {
		if (bundle == null) {
			MessageBox.showMessage("w10019");
		}
		return bundle;
	}
}
