package emo.ebeans.data;

import emo.ebeans.BinaryHandle;
import emo.ebeans.GraphicsUtil;
import emo.ebeans.MenuItemButton;
import emo.ebeans.Menu;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class MenuItemData implements Cloneable {
	public short itemId;
	public short actionCode;
	public short iconId;
	public int flags;
	public char mnemonic;
	public short options;
	public Object value;
	/** Tool tip text of the item. */
	public String description;
	public int offset;
	public transient char keyChar;
	public transient PropertySource context;
	public transient short cacheIndex;

	public static MenuItemData createItem(int actionCode, int iconId, int flags, String value, int key, int options) {
		MenuItemData data = new MenuItemData();
		data.actionCode = (short) actionCode;
		data.iconId = (short) iconId;
		data.flags = flags;
		data.value = value;
		data.keyChar = (char) (data.offset = (0xff & key));
		data.mnemonic = (char) (key >> 8);
		data.options = (short) options;
		return data;
	}

	/**
	 * Reads an item record from a packed menu table.
	 */
	public static MenuItemData readItem(int lookupId, int itemId, byte[] data, int offset, int options) {
		int flags = (char) readShort(data, offset) | ((int) readShort(data, offset + 2) << 16);
		MenuItemData item;
		if ((flags & 8) == 0) {
			item = new MenuItemData();
		} else {
			ActionItem actionItem = new ActionItem();
			int pos = offset + 12;
			pos += 2 + readShort(data, pos);
			int cnt = readShort(data, pos);
			if (cnt >= 0) {
				short[] shorts = new short[cnt];
				actionItem.data = shorts;
				for (int i = 0; i < cnt; i++) {
					pos += 2;
					shorts[i] = readShort(data, pos);
				}
			} else if (cnt == (short) 0x8000) {
				cnt = readShort(data, pos + 2);
				pos += 4;
				Object[] objs = null;
				if (cnt == 0) {
					actionItem.data = (int) readShort(data, pos);
				} else {
					objs = new Object[cnt];
					actionItem.data = objs;
				}
				for (int i = 0; i < cnt; i++) {
					short ntype = readShort(data, pos);
					pos += 2;
					Object obj;
					switch (ntype) {
					case 10:
						int l = (char) readShort(data, pos) | ((int) readShort(data, pos + 2) << 16);
						int h = readShort(data, pos + 4);
						if (lookupId > 0) {
							h |= lookupId;
						}
						obj = new Long((long) h << 32 | (l & 0xffffffffL));
						pos += 8;
						break;
					case 4:
						obj = (int) readShort(data, pos);
						pos += 2;
						break;
					case 0:
						int len = readShort(data, pos);
						pos += 2;
						char[] chars = new char[len];
						for (int j = 0; j < len; j++) {
							chars[j] = (char) readShort(data, pos);
							pos += 2;
						}
						if (chars[0] == 0 && lookupId > 0) {
							chars[2] |= lookupId;
						}
						obj = new String(chars);
						break;
					case 5:
						int tag = (char) readShort(data, pos) | ((int) readShort(data, pos + 2) << 16);
						pos += 4;
						obj = tag;
						break;
					default:
						obj = null;
					}
					objs[i] = obj;
				}
			} else if (cnt != (short) -1) {
				int size = cnt & 0x7fff;
				int[] ints = new int[size];
				actionItem.data = ints;
				for (int i = 0; i < size; i++) {
					pos += 2;
					int l = (char) readShort(data, pos);
					pos += 2;
					int h = readShort(data, pos);
					ints[i] = l | (h << 16);
				}
			}
			item = actionItem;
		}
		item.actionCode = readShort(data, offset + 4);
		item.iconId = readShort(data, offset + 6);
		item.mnemonic = (char) readShort(data, offset + 8);
		item.options = (short) options;
		item.value = data;
		item.offset = offset + 12;
		item.flags = flags;
		item.itemId = (short) itemId;
		if (lookupId >= 0) {
			item.cacheIndex = (short) (0x4000 | lookupId);
		}
		return item;
	}

	static protected short readShort(byte[] data, int offset) {
		return (short) ((data[offset] & 0xff) | ((int) data[offset + 1] << 8));
	}

	/**
	 * Finds the entry matching mask and code in the entry list at offset.
	 * @return position of the entry or 0
	 */
	public static int findEntry(byte[] data, int offset, int mask, int code) {
		int pos = offset + 2;
		int length = pos + readShort(data, offset);
		while (pos < length) {
			if ((data[pos] & mask) != 0 && (mask < 64 ? code <= (data[pos + 1] & 0xff) : (byte) code == data[pos + 1])) {
				if (data[pos] >= 0) {
					return pos;
				} else if (data[pos + 3] == 0) {
					code = data[pos + 2] & 0xff;
					pos += 4;
				} else {
					int off = (readShort(data, pos + 4) << 2) + 4;
					if (off < 0) {
						return 0;
					}
					offset = (char) readShort(data, off) | ((int) readShort(data, off + 2) << 16);
					return findEntry(data, offset + 12, mask, 0);
				}
			} else {
				byte len = data[pos + 3];
				int skip = 4 + (len < 0 ? (len & 0x7f) : len << 1);
				pos += skip;
			}
		}
		if (code < 0 || code == 255 || mask >= 16) {
			return 0;
		} else {
			return findEntry(data, offset, mask, -1);
		}
	}

	/**
	 * Returns cached action instance.
	 */
	public Action getAction() {
		int code = actionCode;
		if (code == -1) {
			return null;
		}
		if (code >= '\u7000') {
			if (code == '\u7fff') {
				Object o = value;
				if (o instanceof byte[]) {
					byte[] b = (byte[]) o;
					int offset = findEntry(b, this.offset, 64, 1);
					if (offset > 0) {
						return (Action) context.getInfo(1 | (cacheIndex & 0x1fff) << 8, readString(b, offset));
					}
				}
				return (Action) getSubString('\1');
			} else if (code < '\u7f00') {
				code |= getLookupId() << 16;
			}
		}
		return context.getAction(code);
	}

	public String getLabel(int option) {
		if ((flags & 512) != 0) {
			String label = (String) context.getProperty(0, actionCode, itemId, option);
			if (label != null) {
				return label;
			}
		}
		return getLabel(option, option == 5 || option == 6 ? -1 : 0, null);
	}

	/**
	 * Returns label and updates key
	 * @param option - flags for AT, SMALL
	 * @param code - bit order or >4:index,3:bit#(0-7)
	 * @param action - for accel
	 */
	protected String getLabel(int option, int code, Action action) {
		Object o = value;
		if (!(o instanceof byte[])) {
			if (code == 255) {
				return null;
			}
			keyChar = (char) offset;
			if ((flags & 0x10000000) != 0) {
				return (String) getSubString((char) 9);
			}
			return (String) o;
		}
		if ((flags & 0x1000000) != 0) {
			o = context.getInfo(-1, this.context);
			code = o instanceof Integer ? (Integer) o : 0;
		} else if (code < 0) {
			code = 0;
			if ((flags & 0x20000) != 0) {
				if (action != null || (action = getAction()) != null) {
					if (action instanceof BinaryHandle) {
						if ((flags & 0x200000) != 0) {
							if (((BinaryHandle) action).isChecked()) {
								code = 1;
							}
						} else {
							code = ((BinaryHandle) action).state;
							if ((flags & 0x100000) != 0) {
								code = (code >> mnemonic) & 1;
							}
						}
					}
				}
			}
		}
		byte[] data = (byte[]) value;
		int pos = findEntry(data, offset, (option & 2) == 0 ? 2 : (option & 3) == 3 ? 4 : 1, code);
		if (pos > 0) {
			keyChar = (char) data[pos + 2];
			return readString(data, pos);
		}
		keyChar = 0;
		return null;
	}

	static String readString(byte[] data, int offset) {
		if (offset > 0) {
			byte encoding = data[offset + 3];
			String text;
			if (encoding < 0) {
				text = new String(data, 0, offset + 4, encoding & 0x7f);
			} else {
				char[] temp = new char[encoding];
				for (int j = 0, b = offset + 4; j < encoding; j++, b += 2) {
					temp[j] = (char) readShort(data, b);
				}
				text = new String(temp, 0, encoding);
			}
			return text;
		}
		return null;
	}

	static String findString(int key, byte[] data, int option, int code) {
		int offset = (key << 2) + 4;
		offset = ((char) readShort(data, offset) | ((int) readShort(data, offset + 2) << 16)) + 12;
		offset = findEntry(data, offset, (option & 2) == 0 ? 2 : (option & 3) == 3 ? 4 : 1, code);
		if (offset > 0) {
			return readString(data, offset);
		}
		return null;
	}

	public int getNumber(char code) {
		int result = 0;
		Object o = value;
		if (o instanceof byte[]) {
			byte[] data = (byte[]) o;
			if (code == 5) {
				int offset = findEntry(data, this.offset, 32, 0);
				if (offset > 0) {
					result = readShort(data, offset + 1);
				}
			} else {
				int offset = findEntry(data, this.offset, 64, code);
				if (offset > 0) {
					result = data[offset + 2];
				}
			}
		} else if (o instanceof String) {
			String str = (String) o;
			for (int i = 0, n = str.length(); i < n;) {
				if (str.charAt(i++) == code && i < n) {
					result = str.charAt(i);
					break;
				}
			}
		}
		return result;
	}

	public MenuItemButton createCheckBox(PropertySource source, boolean check) {
		String label = getLabel(5);
		if (label != null) {
			label = GraphicsUtil.formatLabel(label, (flags & 512) == 0 ? 3 : 7);
		}
		MenuItemButton button = MenuItemButton.obtain(label, getIcon(source, 5, 0, null), 16, 4);
		button.setSelected(check);
		return button;
	}

	public boolean checkEnabled(PropertySource source, Object o) {
		if ((source == null && (source = this.context) == null) || (o == null && (o = source.getProperty(10, actionCode, 0, 0)) == null)) {
			return false;
		}
		if (!(o instanceof Integer)) {
			return true;
		}
		int index = (Integer) o;
		if (index < 0) {
			if ((index & (1 << mnemonic)) != 0) {
				return true;
			}
			return false;
		} else {
			if (index == mnemonic) {
				return true;
			}
		}
		return false;
	}

	public Icon getIcon(PropertySource source, int option, int code, Action action) {
		int icon = iconId;
		if (icon >= 0 && (flags & 0xf) != 12) {
			if ((flags & 0x40000) != 0) {
				if ((flags & 0x1000000) != 0) {
					Object o = source.getInfo(-1, source);
					code = o instanceof Integer ? (Integer) o : 0;
				} else if (code < 0) {
					if (action != null || (action = getAction()) != null) {
						if (action instanceof BinaryHandle) {
							if ((flags & 0x200000) != 0) {
								code = ((BinaryHandle) action).isChecked() ? 1 : 0;
							} else {
								code = ((BinaryHandle) action).state;
								if ((flags & 0x100000) != 0) {
									code = (code >> mnemonic) & 1;
								}
							}
						}
					}
				}
				if (code > 0) {
					if ((flags & 0x80000) == 0) {
						icon += code;
					} else if (this.value instanceof byte[]) {
						int offset = findEntry((byte[]) this.value, this.offset, 16, 0);
						if (offset > 0 && (offset += (code << 1) + 2) <= ((byte[]) this.value).length - 2) {
							icon = readShort((byte[]) this.value, offset);
						}
					} else {
						String str = (String) getSubString((char) 0);
						if (str != null && code <= str.length()) {
							icon = str.charAt(code - 1);
						}
					}
				}
			}
			if (icon != 0x7fff) {
				if (icon >= 0x7000 && icon < 0x7f00) {
					icon |= getLookupId() << 16;
				}
				return source.getIcon(icon);
			} else if (this.value instanceof byte[]) {
				byte[] data = (byte[]) this.value;
				int offset = findEntry(data, this.offset, 64, 0);
				if (offset > 0) {
					return (Icon) source.getInfo(((cacheIndex & 0x1fff) << 8) | 0, readString(data, offset));
				}
			} else {
				Object o = getSubString((char) 0);
				if (o instanceof Icon) {
					return (Icon) o;
				}
			}
			return (Icon) source.getProperty(1, actionCode, itemId, option);
		}
		return null;
	}

	/**
	 * Returns properties including both 16bit and 32bit id's.
	 * @param key id | (option << 16)
	 */
	public Object getProperty(int key) {
		int option = key >> 16;
		key = (short) key;
		if (key == 13) {
			if ((flags & 0x20000) != 0) {
				return getLabel(1, option, null);
			}
			return null;
		} else if (key == 269) {
			if ((flags & 0x40000) != 0) {
				return getIcon(context, 0, option, null);
			}
			return null;
		} else if ((key == 4 || key == 0) && (flags & 0x200) == 0) {
			String label = getLabel(option, -1, null);
			if (label != null) {
				return label;
			}
		}
		Object result = context.getProperty(key, actionCode, itemId, option);
		if (result == null) {
			if (key == 4 || key == 0) {
				return getLabel(option, -1, null);
			} else if (key == 14) {
				return getLabel(option, 255, null);
			}
		}
		return result;
	}

	public Object getVisibleItem(PropertySource source, int option) {
		int subId = options & 0x8fff;
		if (subId == 4095) {
			int j = getLookupId();
			if (j > 0 && (source != null || (source = context) != null)) {
				Object o = source.getInfo(0, source);
				if (o instanceof Integer && (j & 0x1fff) == (Integer) o) {
					return this;
				}
			}
		} else if ((subId & (option >> 5 | 0x8000)) == 0) {
			return this;
		}
		return "";
	}


	/**
	 * Returns visible component from pointer.
	 */
	public static Object resolveValue(Object o, PropertySource source, int option, int align) {
		if (o instanceof Short) {
			o = source.getMenuData(((Short) o).intValue(), option);
		} else if (o instanceof Integer) {
			int i = (Integer) o;
			if (i != (short) i) {
				if (((i >> 16) & (option >> 5)) != 0) {
					return "";
				}
				align = (i >> 16) & 0x3000;
			}
			o = source.getMenuData((short) i, option);
		} else if (o instanceof Long) {
			Long code = (Long) o;
			int i = code.intValue();
			align = (i >> 16) & 0x3000;
			o = source.getInfo((option << 8) | 0xff, o);
			if (o == null || o == code) {
				return "";
			} else if (o instanceof Number) {
				return resolveValue(o, source, option, align);
			}
		}
		if (o instanceof MenuItemData) {
			MenuItemData data = (MenuItemData) o;
			if (data.getVisibleItem(source, option) != o) {
				return "";
			}
			return data.createComponent(source, option & 15, align);
		} else if (o instanceof String) {
			String str = (String) o;
			if (str.length() == 0) {
				return "";
			}
			o = source.getInfo((option << 8) | 0xff, str);
			if (o == null || o == str || o == "") {
				return "";
			} else {
				if (align == 0 && (str.charAt(0) == 0)) {
					align = str.charAt(1) & 0x3000;
				}
				return resolveValue(o, source, option, align);
			}
		} else if (o != null && !(o instanceof Component) && !(o instanceof Component[]) && o != "") {
			return resolveValues(o, source, option);
		}
		return o;
	}

	public static Object[] resolveValues(Object o, PropertySource source, int option) {
		short[] shorts = null;
		int[] ints = null;
		Object[] pointers = null;
		Vector vector = null;
		int nsize;
		if (o instanceof short[]) {
			shorts = (short[]) o;
			nsize = shorts.length;
		} else if (o instanceof int[]) {
			ints = (int[]) o;
			nsize = ints.length;
		} else if (o instanceof Object[]) {
			pointers = (Object[]) o;
			nsize = pointers.length;
		} else if (o instanceof Vector) {
			vector = (Vector) o;
			nsize = vector.size();
		} else {
			return null;
		}
		Object[] temp = new Object[nsize];
		int k = 0;
		int flag = source != null ? source.getFlag() : 0;
		option |= flag << 5;
		for (int i = 0; i < nsize; i++) {
			int align = 0;
			Object value;
			if (shorts != null) {
				value = source.getMenuData(shorts[i], option);
			} else if (ints != null) {
				int code = ints[i];
				if (code != (short) code) {
					if (((code >> 16) & flag) != 0) {
						value = "";
					} else {
						value = source.getMenuData((short) code, option);
						align = (code >> 16) & 0x3000;
					}
				} else {
					value = source.getMenuData((short) code, option);
				}
			} else if (pointers != null) {
				value = pointers[i];
			} else {
				value = vector.get(i);
			}
			if (value != "") {
				value = resolveValue(value, source, option, align);
			}
			if (value instanceof Object[]) {
				Object[] objs = (Object[]) value;
				int m = objs.length;
				if (m > 1) {
					Object[] newtemp = new Object[temp.length + m - 1];
					System.arraycopy(temp, 0, newtemp, 0, k);
					temp = newtemp;
				}
				if (m > 0) {
					System.arraycopy(objs, 0, temp, k, m);
					k += m;
				}
			} else {
				temp[k++] = value;
			}
		}
		if (vector != null) {
			vector.clear();
		}
		for (int i = k, n = temp.length; i < n; i++) {
			temp[i] = "";
		}
		return temp;
	}

	public static Component createMenuItem(String label, ActionListener listener, int type, int align, int key) {
		MenuItemButton item;
		if ((byte) type == 8) {
			Menu m = new Menu(label, 0, 4);
			m.setActionListener(listener);
			item = m;
		} else {
			int mode = 0;
			if ((byte) type != 0) {
				mode = 32;
			}
			MenuItemButton btn = MenuItemButton.obtain(label, null, mode, 4);
			if (listener instanceof Action) {
				btn.setAction((Action) listener);
			} else {
				btn.addActionListener(listener);
				if (!btn.isEnabled()) {
					btn.setEnabled(true);
				}
			}
			if ((short) type == 257) {
				btn.setSelected(true);
			}
			item = btn;
		}
		item.itemIndex = type >> 16;
		item.setMnemonic(key);
		if (align == 3) {
			item.styleFlags |= 0x80;
		}
		return item;
	}

	public void setItemId(int id) {
		itemId = (short) id;
		if (id < 0) {
			mnemonic = (char) ((id & 0x7f) + ((id & 0x7f80) << 1));
		}
	}

	public int getItemId() {
		return itemId;
	}

	protected Component buildComponent(int type, String label, Icon icon, int align) {
		int flags = this.flags & 0x3400;
		if (type > 0 && type <= 3) {
			flags |= 0x20;
		}
		int pref = 0;
		int code = 0;
		if ((align & 2) == 0) {
			flags |= 0x4000;
			code = align >>> 16;
			if (code == 0 && (this.flags & 0x40000000) != 0) {
				code = getNumber('\5');
			}
			if (label == null) {
				if (type == 4) {
					pref = 0x20000088;
				} else {
					pref = 0x4088;
				}
			} else {
				if ((this.flags & 0x800000) != 0) {
					flags |= 0x20000000;
				}
				pref = 0x1c8;
			}
		} else {
			if (align == 3) {
				flags |= 0x80;
			}
			if (type == 0 && actionCode == -1) {
				pref = 0x20000;
			}
		}
		MenuItemButton button = MenuItemButton.obtain(label, icon, flags, pref);
		if (align == 2) {
			Object accel = null;
			if (itemId >= 0x7000 && itemId < 0x7f00) {
				int j = getLookupId();
				if (j > 0) {
					accel = context.getInfo((itemId << 8) | 0xfe, j & 0x1fff);
				}
			}
			if (accel == null) {
				accel = context.getAccelerator(actionCode, itemId);
			}
			if (accel != null) {
				button.setAccelerator((KeyStroke) accel);
			}
		} else if (code > 0) {
			button.setPackedPreferredSize(code & 0xff, code >>> 8);
		}
		return button;
	}

	public Component createComponent(PropertySource source, int align, int type) {
		context = source;
		int flags = this.flags;
		int kind = flags & 0xf;
		Action action = getAction();
		if (kind == 6) {
			return source.getCustomItem(itemId, this, getLabel(align, 0, null), getIcon(source, align, 0, null), action, align);
		}
		byte variant = (byte) type;
		type &= 0x3000;
		if (type == 0) {
			type = (options & 0x3000);
		}
		String text = null;
		if ((type & 0x1000) != 0 || (align & 2) != 0 || iconId < 0) {
			if ((flags & 0x200) != 0) {
				if (action != null) {
					text = (String) action.getValue("name");
				}
				if (text == null) {
					text = (String) source.getProperty(0, actionCode, itemId, align);
				}
				if (text != null && keyChar == 0 && (this.value instanceof byte[])) {
					keyChar = (char) ((byte[]) value)[offset + 4];
				}
			}
			if (text == null) {
				text = getLabel(align, -1, action);
			}
			if (text != null && variant != 0) {
				text = GraphicsUtil.formatLabel(text, variant);
			}
		}
		Icon icon = null;
		if (type == 0x3000 || type == 0 || (type != 0x1000 && (align & 2) == 0)) {
			icon = getIcon(source, align, -1, action);
		}
		Component comp;
		if (kind == 7 || kind == 15) {
			comp = source.getCustomItem(itemId, this, text, icon, action, align);
		} else {
			comp = buildComponent(kind, text, icon, align);
		}
		char code = mnemonic;
		if (comp instanceof MenuItemButton) {
			MenuItemButton button = (MenuItemButton) comp;
			button.itemModel = this;
			if (action != null) {
				if (kind == 13) {
					button.applyProperty(9, action.getValue("color"));
				} else if (kind == 12) {
					button.applyProperty(7, action.getValue("selected"));
					type = (flags & 0x3400);
					if (type != 0) {
						button.styleFlags |= type;
					}
				}
				if ((flags & 0x800) != 0) {
					button.styleFlags |= 0x800;
					Object o = action.getValue("zero");
					if (o != null && checkEnabled(source, o)) {
						button.applyProperty(10, Boolean.TRUE);
					}
				}
				if (kind == 13 || kind == 10) {
					type = (flags & 0x3400);
					if (type != 0) {
						button.styleFlags |= type;
						if ((flags & 0x1000) != 0) {
							button.applyProperty(8, action.getValue("pressed"));
						}
					}
				}
				button.setAction(action);
			} else if ((flags & 0x80000000) != 0) {
				button.setEnabled(false);
			}
			if (text != null) {
				if (variant != 0) {
					button.styleFlags |= 0x40000000;
				} else {
					button.setMnemonic(keyChar & 0xff);
				}
			}
			button.itemIndex = code;
			if (getSelectedState(action, code) == Boolean.TRUE) {
				button.setSelected(true);
			}
			if ((flags & 0x100) != 0) {
				source.setProperty(button, this.actionCode, this.itemId, code, align);
			}
		}
		return comp;
	}

	public void toggle(Action action, int index) {
		int kind = flags & 0xf;
		if ((kind == 2 || kind == 3) && action instanceof BinaryHandle) {
			BinaryHandle binary = (BinaryHandle) action;
			if (kind == 2) {
				binary.setSelected(!binary.isChecked());
			} else {
				if (index < 0) {
					index = mnemonic;
				}
				if ((flags & 0x1000) == 0 && binary.getIndex() == index) {
					index = -1;
				}
				binary.setIndex(index);
			}
		}
	}

	public Object getSelectedState(Action action, int index) {
		switch (flags & 0xf) {
		case 1:
			return context.getSelected(actionCode, itemId, index) ? Boolean.TRUE : Boolean.FALSE;

		case 2:
			return (action instanceof BinaryHandle) ? (((BinaryHandle) action).isChecked() ? Boolean.TRUE : Boolean.FALSE) : null;

		case 3:
			if (action instanceof BinaryHandle) {
				return ((BinaryHandle) action).getIndex() == index ? Boolean.TRUE : Boolean.FALSE;
			}
			return null;

		default:
			return null;
		}
	}

	public void fire(Dispatcher obj, Action action, int eventId) {
		char key = mnemonic;
		int state;
		if ((flags & 0xf) == 10 && action != null) {
			state = (action.getValue("pressed") == Boolean.TRUE) ? 0 : 1;
		} else {
			state = (getSelectedState(action, key) == Boolean.FALSE) ? 1 : 0;
		}
		toggle(action, key);
		obj.dispatch(eventId, itemId, null, key, state);
	}

	@Override
	public boolean equals(Object anObject) {
		if (anObject == this) {
			return true;
		}
		if (anObject instanceof MenuItemData) {
			MenuItemData o = (MenuItemData) anObject;
			if (itemId == o.itemId && actionCode == o.actionCode && iconId == o.iconId && mnemonic == o.mnemonic && options == o.options && offset == o.offset && flags == o.flags && (value == o.value || (value != null && value.equals(o.value)))) {
				return true;
			}
		}
		return false;
	}

	public boolean isSameItem(MenuItemData item, int option) {
		if (item == this) {
			return true;
		}
		if (itemId == item.itemId && actionCode == item.actionCode && iconId == item.iconId && mnemonic == item.mnemonic && (short) ((flags ^ item.flags) & ~0x200) == 0) {
			if ((option & 0x20) != 0 || (value == item.value && offset == item.offset)) {
				return true;
			} else {
				String label = getLabel(option);
				String label2 = item.getLabel(option);
				if (keyChar == item.keyChar && (label == label2 || (label != null && label.equals(label2)))) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean matchesCode(int code, int menuCacheIndex) {
		if (itemId == (short) code) {
			int menuId = (code < 0) ? 0 : (code >> 16) & 0xfff;
			short opts = options;
			if ((opts & 0x4000) == 0) {
				opts = 0;
			}
			if (menuId == (opts & 0xfff)) {
				return menuCacheIndex == getLookupId();
			}
		}
		return false;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return this;
	}

	public int getLookupId() {
		if (cacheIndex > 0) {
			return cacheIndex;
		} else if (value instanceof String && (flags & 0x10000000) != 0) {
			int i = ((String) value).indexOf(8, 0);
			if (i >= 0 && i + 1 < ((String) value).length()) {
				return ((String) value).charAt(i + 1);
			}
		}
		return 0;
	}

	public Object getSubString(char id) {
		if (value instanceof String) {
			String label = (String) value;
			int j = 0;
			int n = label.length();
			if (id < '\t') {
				while (j < n) {
					if (label.charAt(j++) == id) {
						break;
					}
				}
			}
			int p = j;
			while (j < n && label.charAt(j) >= '\t') {
				j++;
			}
			if (j == p && j < n) {
				j++;
			}
			if (p < j) {
				String str = label.substring(p, j);
				switch (id) {
				case 0:
					if ((flags & 0x80000) != 0) {
						return str;
					}
					break;
				case 2:
				case 3:
				case 8:
				case 9:
					return str;
				default:
					break;
				}
				if (context != null) {
					int cacheIndex = getLookupId();
					if (cacheIndex > 0) {
						if (id == 1 && str.length() == 1) {
							char c = str.charAt(0);
							if (c >= '\u7000' && c < '\u7f00') {
								Action action = context.getAction(c | (cacheIndex << 16));
								if (action != null) {
									return action;
								}
							}
						}
						cacheIndex &= 0x1fff;
					}
					return context.getInfo((cacheIndex << 8) | id, str);
				}
			}
		}
		return null;
	}

	/**
	 * Sets the part of the value selected by the low byte of intvalue.
	 */
	public void setValue(int intvalue, Object stuff, char key) {
		String o = null;
		int n = -1;
		if (stuff instanceof Integer) {
			n = (Integer) stuff;
		} else {
			o = String.valueOf(stuff);
		}
		char id = (char) (intvalue & 0xff);
		int flags = this.flags;
		Object value = this.value;
		char code = key;
		if (this.value instanceof String) {
			if (id != 9) {
				code = (char) offset;
			}
		} else {
			byte[] data = (byte[]) value;
			if (id == 9) {
				value = o;
			} else {
				value = getLabel(intvalue >> 8);
				code = keyChar;
			}
			int iconPos = 0, actionPos = 0, size = 0, lookup = cacheIndex;
			if (id != 0 && iconId >= 0) {
				if (iconId == 0x7fff) {
					iconPos = findEntry(data, offset, 64, 0);
				} else if ((flags & 0x80000) != 0) {
					iconPos = findEntry(data, offset, 16, 0);
				}
			}
			if (actionCode == 0x7fff && id != 1) {
				actionPos = findEntry(data, offset, 64, 1);
			}
			if ((flags & 0x40000000) != 0) {
				size = getNumber('\5');
			}
			int custom = 0;
			if ((flags & 0xf) == 7 || (flags & 0xf) == 15) {
				custom = getNumber('\4');
			}
			if ((iconPos | actionPos | size | custom | lookup) != 0) {
				StringBuilder temp = new StringBuilder((String) value);
				if (iconPos > 0) {
					temp.append('\u0000').append(readString(data, iconPos));
				}
				if (actionPos > 0) {
					temp.append('\1').append(readString(data, actionPos));
				}
				if (size > 0) {
					temp.append('\5').append((char) size);
				}
				if (custom != 0) {
					temp.append('\4').append((char) custom);
				}
				if (lookup != 0) {
					temp.append('\u0008').append((char) lookup);
				}
				value = temp;
			}
		}
		if ((flags & 0x10000000) != 0 && value == this.value) {
			int p = 0;
			String str = (String) value;
			int n2 = str.length();
			if (id == 9) {
				while (p < n2 && str.charAt(p) >= '\t') {
					p++;
				}
				if (p == n2) {
					value = o;
				} else {
					value = o.concat(str.substring(p));
				}
			} else {
				while (p < n2 && str.charAt(p) != id) {
					p++;
				}
				int start, end;
				if (p < n2) {
					start = p++;
					while (p < n2 && str.charAt(p) >= '\t') {
						p++;
					}
					end = p;
				} else {
					start = end = n2;
				}
				StringBuilder temp = new StringBuilder();
				if (start == n2) {
					temp.append(str);
				} else {
					temp.append(str, 0, start);
				}
				if (o != null) {
					temp.append(id).append(o);
				}
				if (end < n2) {
					temp.append(str, end, n2);
				}
				value = temp;
			}
		} else if (id != 9 && o != null) {
			if (!(value instanceof StringBuilder)) {
				value = new StringBuilder((String) value);
			}
			((StringBuilder) value).append(id).append(o);
		}
		if (id == 0) {
			iconId = o == null ? (short) n : (short) 0x7fff;
			flags &= ~0x40000;
		} else if (id == 1) {
			actionCode = o == null ? (short) n : (short) 0x7fff;
		}
		this.value = value instanceof StringBuilder ? value.toString() : value;
		this.flags = (value instanceof StringBuilder) ? (flags | 0x10000000) & ~0x200 : flags & ~0x200;
		keyChar = code;
		offset = code;
	}
}
