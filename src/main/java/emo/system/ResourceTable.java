/*
 * Wraps rows of menu resource data loaded once from MenuPluginLoader, with one ResourceTable per
 * row holding that row's group id from column 3. Ids come in two forms. A high half of 16384 or
 * more names table row (id >> 16) - 16384, and a smaller high half names a 1-based position in a
 * per-bar Vector of {name, text, text} entries stored through BarKey. resolveIndex and
 * registerEntry convert between the two forms, resolveValue reads through either, and getValue
 * resolves stored strings, caching most results back into the row.
 */
package emo.system;

import emo.common.BarKey;
import emo.ebeans.data.MenuPluginLoader;
import emo.ebeans.data.PropertySource;

import java.util.Hashtable;
import java.util.Vector;

public class ResourceTable {

	private static Object[][] dataRows;
	private static Hashtable indexByName;
	/**
	 * 0 means not yet loaded, a positive value is the row count, and -1 means loading produced no
	 * rows, after which loadTable returns 0 without retrying.
	 */
	private static int count;
	private static ResourceTable[] entries;
	private int rowIndex;
	private int groupId;
	public Object[] extraValues;

	private ResourceTable(int rowIndex, int groupId) {
		this.rowIndex = rowIndex;
		this.groupId = groupId;
	}

	public static int loadTable() {
		int n = count;
		if (n != 0) {
			return n > 0 ? n : 0;
		}
		// The loader may return an array of rows, one row or a Vector of rows; any other result
		// leaves n at 0.
		Object data = MenuPluginLoader.dispatchCall(16, (Object) null, (Object) null);
		if (data != null) {
			Object[][] rows = (Object[][]) null;
			if (data instanceof Object[][]) {
				rows = (Object[][]) data;
				n = rows.length;
			} else if (data instanceof Object[]) {
				rows = new Object[][]{(Object[]) data};
				n = 1;
			} else if (data instanceof Vector) {
				Vector vector = (Vector) data;
				n = vector.size();
				if (n > 0) {
					rows = new Object[n][];
					vector.toArray(rows);
				}
			}
			if (n > 0) {
				dataRows = rows;
				entries = new ResourceTable[n];
				indexByName = new Hashtable();
				for (int i = 0; i < n; ++i) {
					Object[] row = rows[i];
					Object name = row[0];
					indexByName.put(name, Integer.valueOf(i));
					entries[i] = new ResourceTable(i, ((Integer) row[3]).intValue());
				}
			}
		}
		count = n > 0 ? n : -1;
		return n;
	}

	public Object getValue(Object source, int field) {
		int intValue;
		// Only the low 16 bits pick the case, while the default branch range-checks the full field
		// value.
		switch ((short) field) {
			case 1:
			case 2: {
				String text = (String) dataRows[rowIndex][field];
				int code = parseCode(text);
				// A numeric code lets a PropertySource supply replacement text, which is stored in
				// the row when it differs from the original.
				if (code >= 0 && source instanceof PropertySource) {
					Object info = ((PropertySource) source).getInfo(9 | (groupId | 0x4000) << 8, code);
					if (info != text && info instanceof String) {
						dataRows[rowIndex][field] = info;
						return info;
					}
				}
				return text;
			}
			case 4: {
				try {
					// Any Throwable from the plugin call or the cast yields null.
					return (ApplicationContext) MenuPluginLoader.dispatchCall(groupId << 8 | 0xc, (Object) null, dataRows[rowIndex][4]);
				} catch (Throwable ignored) {
					return null;
				}
			}
			case 8: {
				// Fields 8 to 11 hold a String until first read; the plugin call's result then
				// replaces it, so later reads return that stored value without another call.
				Object value = dataRows[rowIndex][8];
				if (value instanceof String) {
					value = MenuPluginLoader.dispatchCall(77, groupId, value);
					dataRows[rowIndex][8] = value;
				}
				return value;
			}
			case 9: {
				Object value = dataRows[rowIndex][9];
				if (value instanceof String) {
					value = MenuPluginLoader.dispatchCall(78, groupId, value);
					dataRows[rowIndex][9] = value;
				}
				return value;
			}
			case 10: {
				Object value = dataRows[rowIndex][10];
				if (value instanceof String) {
					value = MenuPluginLoader.dispatchCall(groupId << 8 | 0x11, (Object) null, value);
					dataRows[rowIndex][10] = value;
				}
				return value;
			}
			case 11: {
				Object value = dataRows[rowIndex][11];
				if (value instanceof String) {
					value = MenuPluginLoader.dispatchCall(groupId << 8 | 0x12, (Object) null, value);
					dataRows[rowIndex][11] = value;
				}
				return value;
			}
			case 12:
			case 13:
			case 14:
			case 15: {
				// Unlike fields 8 to 11, these are resolved on every call and never stored back.
				Object value = dataRows[rowIndex][field];
				if (value != null) {
					return MenuPluginLoader.dispatchCall(groupId << 8 | 0x12, (Object) null, value);
				}
				return null;
			}
			case 20:
			case 21:
			case 22:
			case 23: {
				// the high half of field selects a variant of the default icon slot
				int index = (short) field;
				if (index == 20) {
					// Field 20 | (2 << 16) reads slot 22, while fields 21 to 23 ignore the high
					// half.
					index += field >> 16;
				}
				Object value = dataRows[rowIndex][index];
				if (value instanceof String) {
					int code = parseCode((String) value);
					if (code >= 0 && source instanceof PropertySource) {
						value = ((PropertySource) source).getIcon(code | (groupId | 0x4000) << 16);
					} else {
						value = MenuPluginLoader.dispatchCall(groupId << 8 | 0, (Object) null, value);
					}
					dataRows[rowIndex][index] = value;
				}
				// A slot that resolved to null falls back to the default icon in slot 20. Slot 20
				// stores its own null first, so the recursion stops there.
				if (value == null && dataRows[rowIndex][20] != null) {
					return getValue(source, 20);
				}
				return value;
			}
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32: {
				String text = (String) dataRows[rowIndex][field];
				// A code above zero is returned as an Integer; "0", "\0" and non-code text come
				// back unchanged.
				if (text != null && (intValue = parseCode(text)) > 0) {
					return Integer.valueOf(intValue);
				}
				return text;
			}
			default: {
				if (field >= 0 && field < 36) {
					return dataRows[rowIndex][field];
				}
				return null;
			}
		}
	}

	// "\hex" or a decimal number; -1 when the text is not a code
	private int parseCode(String text) {
		// "\1F" gives 31 and "12" gives 12; null or empty text also ends at -1 because its
		// exception is caught.
		try {
			char first = text.charAt(0);
			if (first == '\\') {
				return Integer.parseInt(text.substring(1), 16);
			}
			if (first >= '0' && first <= '9') {
				return Integer.parseInt(text, 10);
			}
		} catch (Throwable ignored) {
			// not a code; fall through to -1
		}
		return -1;
	}

	public static int resolveIndex(Object key) {
		Object value = MenuPluginLoader.dispatchCall(75, key, (Object) null);
		return value != null ? ((Integer) value).intValue() : -1;
	}

	public static int resolveIndex(BarKey barKey, int id) {
		if (id >= 3 && id < 1073741824) {
			Object o = resolveValue(barKey, id, -1, null);
			// The table index is offset and shifted into the high half, so index 2 gives (2 +
			// 16384) << 16 = 1073872896. Ids below 3, or ids already in table form, come back
			// unchanged.
			return o != null ? ((Integer) o).intValue() + 16384 << 16 : -1;
		}
		return id;
	}

	public static int registerEntry(BarKey barKey, int id, boolean create) {
		// Maps a table-form id to a bar-local position. An entry with the same name returns (i +
		// 1) << 16. Otherwise, when create is true, a new entry replaces the last entry with a
		// null name or is appended.
		if (id >= 1073741824 && barKey != null) {
			Object[] row = dataRows[(id >> 16) - 16384];
			String name = (String) row[0];
			Object data = barKey.getData(600001, 9, 5);
			Vector vector = data instanceof Vector ? (Vector) data : null;
			int size = 0;
			int freeIndex = 0;
			if (vector != null) {
				freeIndex = size = vector.size();
				for (int i = 0; i < size; ++i) {
					String existing = ((String[]) vector.get(i))[0];
					if (existing == null) {
						freeIndex = i;
					} else if (name.equals(existing)) {
						return i + 1 << 16;
					}
				}
			}
			if (!create) {
				return -1;
			}
			String[] entry = new String[3];
			entry[0] = name;
			entry[1] = (String) row[1];
			entry[2] = (String) row[2];
			if (freeIndex >= size) {
				if (vector == null) {
					vector = new Vector();
				}
				vector.add(entry);
			} else {
				vector.set(freeIndex, entry);
			}
			barKey.setData(600001, 9, 5, vector);
			return freeIndex + 1 << 16;
		}
		return id;
	}

	public static Object resolveValue(BarKey barKey, int id, int field, Object flag) {
		int tableIndex = -1;
		int pos = id >> 16;
		// A high half below 16384 is a 1-based position in the bar's Vector, so it is decremented;
		// with no barKey, the id is read in table form instead.
		if (barKey != null && pos < 16384) {
			pos--;
			Object data = barKey.getData(600001, 9, 5);
			Vector vector = data instanceof Vector ? (Vector) data : null;
			String[] entry;
			if (vector != null && pos >= 0 && pos < vector.size() && (entry = (String[]) vector.get(pos)) != null) {
				String name = entry[0];
				if (name != null && indexByName != null) {
					Object mapped = indexByName.get(name);
					if (mapped instanceof Integer) {
						tableIndex = ((Integer) mapped).intValue();
					}
				}
				// A bar entry that has no table row still returns its own text when flag is
				// Boolean.TRUE and field indexes the entry.
				if (tableIndex < 0 && name != null && Boolean.TRUE.equals(flag) && field >= 0 && field < entry.length) {
					return entry[field];
				}
			}
		} else {
			pos -= 16384;
			if (pos >= 0 && pos < count) {
				tableIndex = pos;
			}
		}
		if (tableIndex >= 0) {
			// Field -1 returns the row index, -3 the ResourceTable object and any other negative
			// value the raw row. A field of 0 or more goes to getValue, with flag passed as the
			// source.
			if (field < 0) {
				if (field == -1) {
					return Integer.valueOf(tableIndex);
				}
				if (field == -3) {
					return entries[tableIndex];
				}
				return dataRows[tableIndex];
			}
			return entries[tableIndex].getValue(flag, field);
		}
		return null;
	}
}
