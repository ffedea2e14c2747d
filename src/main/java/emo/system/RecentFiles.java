/*
 * Keeps the recent-file list in AppContext slots, where slot (0,4,1) holds the count and slot
 * (0,4,2+i) the i-th name, index 0 being the newest. The single instance caches the count and the
 * configured limit, and recentCount reads, clamps and stores that count. addRecent moves or
 * inserts a name at the front and may create a shell link, removeRecent closes the gap, and
 * actionPerformed opens the file for a clicked menu item.
 */
package emo.system;

import emo.app.AppContext;
import emo.calc.settings.CalcSettings;
import emo.ebeans.GraphicsUtil;
import emo.ebeans.MenuItemButton;
import emo.ebeans.data.MenuItemData;
import emo.enative.Neighborhood;
import emo.gui.chooser.dialog.FileChooserDialog;
import emo.office.file.shell.ShellLinks;
import emo.system.dispatch.FileOpener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractButton;

public class RecentFiles implements ActionListener {

	public static RecentFiles instance = new RecentFiles();
	private static int storedCount;
	private static int maxCount;
	private static Neighborhood linkService;

	/**
	 * Resetting the cache to -1 makes the first recentCount call recount the stored names.
	 */
	private RecentFiles() {
		storedCount = -1;
		recentCount(-1);
	}

	/**
	 * Returns null when the list is empty; the array has one slot more than the item count, and
	 * that last slot stays null.
	 */
	public Component[] createMenuItems(int groupIndex) {
		int count = recentCount(-1);
		if (count == 0) {
			return null;
		}
		Component[] components = new Component[count + 1];
		boolean enabled = ButtonRegistry.isEnabled3(1);
		while (count-- > 0) {
			// mnemonic '1', '2', ...
			char key = (char) (count + 49);
			Component component = components[count] = MenuItemData.createMenuItem(GraphicsUtil.formatLabel((String) AppContext.get(0, 4, 2 + count), null, 0.0f, key), this, 0, groupIndex, key);
			if (component instanceof MenuItemButton) {
				((MenuItemButton) component).extraFlags |= 0x10000000;
			}
			component.setEnabled(enabled);
		}
		return components;
	}

	public static String[] getRecentNames() {
		int count = instance.recentCount(-1);
		if (count == 0) {
			return null;
		}
		String[] names = new String[count];
		while (count-- > 0) {
			names[count] = (String) AppContext.get(0, 4, 2 + count);
		}
		return names;
	}

	/**
	 * A negative argument reads the count: it refreshes maxCount, then uses the cached value or
	 * else counts consecutive String slots up to the limit, and clamps the result. With a limit of
	 * 4 and names only in slots 2 to 4, it returns 3. Any value that differs from the cache is
	 * stored back.
	 */
	private int recentCount(int requested) {
		if (requested < 0) {
			int limit = CalcSettings.getRecentFileCount();
			maxCount = limit;
			requested = storedCount;
			if (requested < 0) {
				Object value = AppContext.get(0, 4, 1);
				if (value instanceof Number) {
					storedCount = ((Number) value).intValue();
				}
				for (requested = 0; requested < limit && AppContext.get(0, 4, 2 + requested) instanceof String; ++requested) {
					;
				}
			}
			if (requested > limit) {
				requested = limit;
			}
		}
		if (requested != storedCount) {
			storedCount = requested;
			AppContext.put(0, 4, 1, requested);
		}
		return requested;
	}

	public static void addRecent(String s) {
		int count = instance.recentCount(-1);
		String[] names = new String[count];
		for (int i = 0; i < count; ++i) {
			names[i] = (String) AppContext.get(0, 4, 2 + i);
		}
		int index = -1;
		for (int j = 0; j < count; ++j) {
			if (!s.equalsIgnoreCase(names[j])) {
				continue;
			}
			index = j;
			break;
		}
		// An unknown name grows the list while it is below maxCount; when the list is full, index
		// becomes count - 1, so the shift below drops the oldest name.
		if (index < 0) {
			index = count;
			if (count < maxCount) {
				instance.recentCount(index + 1);
			} else {
				--index;
			}
		}
		// Moves names[0..index-1] one slot later, overwriting a matched name's old slot, before
		// the new name takes slot 2.
		while (index-- > 0) {
			AppContext.put(0, 4, 3 + index, names[index]);
		}
		AppContext.put(0, 4, 2, s);
		linkService = linkService == null ? ControlSystem.getNeighborhood() : linkService;
		if (linkService.isLoad()) {
			int slot = -1;
			int lastIndexOf;
			if (s.startsWith("ftp://")) {
				lastIndexOf = s.lastIndexOf('/');
			} else {
				lastIndexOf = s.lastIndexOf(File.separatorChar);
			}
			// The link is named after the text following the last separator ('/' for ftp URLs);
			// with no separator, or one at position 0, the whole string is kept.
			String fileName = lastIndexOf > 0 ? s.substring(lastIndexOf + 1) : s;
			linkService.createLink(s, ShellLinks.getLinkFolder().concat(File.separator).concat(fileName).concat(".lnk"), "");
			ShellLinks.registerLink(fileName);
		}
	}

	public static void removeRecent(String s) {
		int count = instance.recentCount(-1);
		String[] names = new String[count];
		for (int i = 0; i < count; ++i) {
			names[i] = (String) AppContext.get(0, 4, 2 + i);
		}
		for (int i = 0; i < count; ++i) {
			if (!s.equalsIgnoreCase(names[i])) {
				continue;
			}
			// Each later name moves one slot earlier: for count 3 and a match at 0, slots 2 and 3
			// get names[1] and names[2], and slot 4 is cleared.
			while (++i < count) {
				AppContext.put(0, 4, 1 + i, names[i]);
			}
			AppContext.put(0, 4, 1 + i, null);
			instance.recentCount(count - 1);
			return;
		}
	}

	public void actionPerformed(ActionEvent event) {
		// '1' maps to 0; the char cast turns a negative result into a large value, so only indexes
		// 0 to 8 pass the test.
		int i = ((AbstractButton) event.getSource()).getText().charAt(0) - 49;
		if ((char) i < '\t') {
			Object value = AppContext.get(0, 4, 2 + i);
			if (value instanceof String) {
				openRecent((String) value);
			}
		}
	}

	public static void openRecent(String s) {
		if (s.toLowerCase().startsWith("ftp://")) {
			s = FileChooserDialog.resolveFtpPath(s);
		}
		FileOpener.open(s, 1, 1, "");
	}

	public static DrawContext findWindowByName(String s) {
		// Returns the first visible window whose document path matches ignoring case, else the
		// last hidden match, else null.
		DrawContext found = null;
		DrawContext[] windows = AppState.frames;
		for (DrawContext win : windows) {
			if (s.equalsIgnoreCase(win.document.getPath())) {
				if (win.isVisible()) {
					return win;
				}
				found = win;
			}
		}
		return found;
	}
}
