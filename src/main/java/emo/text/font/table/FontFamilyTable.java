package emo.text.font.table;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

public class FontFamilyTable {

	/** The first 32 font families of the system, padded with the dialog font. */
	public static final String[] names = new String[32];

	static {
		String[] all = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		for (int i = 0; i < names.length; i++) {
			// Families past the first 32 are left out. The array is public, so its entries can be
			// overwritten.
			names[i] = i < all.length ? all[i] : Font.DIALOG;
		}
	}
}
